package hec.watershed;

import hec.csinterface.RmiDataList;

import java.rmi.RemoteException;

/**
 * A remote data list of a watershed whose objects belong to studies: getObjects(id) hands back
 * only the objects of the study with that id.
 */
public interface WatershedRmiDataList extends RmiDataList
{
	public Object[] getObjects(long id) throws RemoteException;
}
