/*
 * Exposes stream alignment data as an RmiDataList backed by the StreamAlignmentDataStorage
 * instance obtained for this list. getObjects collects the ids of stream elements, nodes and
 * junctions from that storage and returns them in one array, elements first, then nodes, then
 * junctions. Each getDataStorage call runs init on the storage before returning it.
 */
package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.io.DataStorage;
import hec.io.StreamAlignmentDataStorage;
import hec.model.DataObject;

import java.rmi.RemoteException;

public class StreamAlignmentRmiDataList 
	extends AbstractRmiDataList
	implements RmiDataList
{
	StreamAlignmentDataStorage _dataStorage;
	
	public StreamAlignmentRmiDataList(RmiDataListContainer rdlc, String clsType)
		throws RemoteException
	{
		super(rdlc);
		setObjectClass(clsType);
		_dataStorage = StreamAlignmentDataStorage.getInstance(this);
	}

        public DataStorage getDataStorage()
        {
		// init runs on every access, so one getObjects call initializes the storage three times.
		_dataStorage.init();
        	return _dataStorage;
        }

        public Object[] getObjects()
        {
		// The cast throws ClassCastException if the storage returns an array that is not a
		// DataObject array.
		DataObject [] lines = (DataObject []) 
			getDataStorage().getDataObjectIdList("hec.model.StreamElement");

		DataObject [] nodes = (DataObject []) 
			getDataStorage().getDataObjectIdList("hec.model.StreamNode");

		DataObject [] juncs = (DataObject []) 
			getDataStorage().getDataObjectIdList("hec.model.StreamJunction");

		// Example: 3 elements, 2 nodes and 1 junction give a 6-slot array with nodes at 3 and 4
		// and the junction at 5.
		DataObject [] objs = new DataObject[lines.length + nodes.length + juncs.length];

		System.arraycopy(lines, 0, objs, 0, lines.length);
		System.arraycopy(nodes, 0, objs, lines.length, nodes.length);
		System.arraycopy(juncs, 0, objs, lines.length + nodes.length, juncs.length);
        	return objs;
        }
}
