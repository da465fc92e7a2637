package hec.watershed.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.server.AsciiRmiDataListImpl;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

/**
 * Server list of one kind of watershed data (projects, impact areas, computation points,
 * conditions), kept in the workspace's ASCII files. A workspace holds one study, so the objects
 * of a study are all the objects of the list.
 */
public class WatershedRmiDataListImpl extends AsciiRmiDataListImpl
	implements WatershedRmiDataList, RmiDataList
{
	public WatershedRmiDataListImpl(RmiDataListContainer rdlc, String clsType)
		throws RemoteException
	{
		super(rdlc, clsType);
	}

	public Object[] getObjects(long studyId)
	{
		return getObjects();
	}
}
