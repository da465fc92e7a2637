package hec.csinterface;

import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface BaseDSSManager extends Remote {

	/**
	 * readPD: Pathname is the record pathname to read.
	 */
	public Vector readPD(DSSIdentifier dssid) throws RemoteException;

	/**
	 * readPDLabels: Pathname is the record pathname to read.
	 */
	public Vector readPDLabels(DSSIdentifier dssid) throws RemoteException;

	/**
	 * readPDContainer: This method reads a PD record from a DSS file,
	 * given a pathname and filename in the identifier.
	 */
	public DSSPairedDataContainer readPDContainer(DSSIdentifier dssid) throws RemoteException;

	/**
	 * readTS: Pathname is the record pathname to read.
	 * readData should be false if all you want to do is read the start and end dates
	 */
	public TimeSeriesContainer readTS(DSSIdentifier dssid, boolean readData)
		throws RemoteException;

	/**
	 * readPairedDataContainer: This method reads a PairedDataContainer from a
	 * DSS file, given a pathname and filename in the identifier.
	 */
	public PairedDataContainer readPairedDataContainer(DSSIdentifier dssid)
		throws RemoteException;

	/**
	 * readStreamRatingContainer: This method reads a StreamRatingContainer from a
	 * DSS file, given a pathname and filename in the identifier.
	 */
	public StreamRatingContainer readStreamRatingContainer(DSSIdentifier dssid)
		throws RemoteException;

	/**
	 * readStreamRatingSeriesContainer: This method reads a StreamRatingSeriesContainer from a
	 * DSS file, given a pathname and filename in the identifier.
	 */
	public StreamRatingSeriesContainer readStreamRatingSeriesContainer(DSSIdentifier dssid)
		throws RemoteException;

	/**
	 * write: This method writes a container to a DSS file.
	 */
	public int write(DataContainer dc) throws RemoteException;

	public String getPathType(DSSIdentifier dssid) throws RemoteException;
	public String getUnitsType(DSSIdentifier dssid) throws RemoteException;
	public String getUnits(DSSIdentifier dssid) throws RemoteException;
}
