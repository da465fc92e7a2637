package hec.watershed.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.server.AsciiRmiDataListImpl;

import java.rmi.RemoteException;

/**
 * Server list of the studies of a workspace, kept in the workspace's ASCII files.
 */
public class StudyRmiDataList extends AsciiRmiDataListImpl implements RmiDataList
{
	public StudyRmiDataList(RmiDataListContainer rdlc, String clsType)
		throws RemoteException
	{
		super(rdlc, clsType);
	}
}
