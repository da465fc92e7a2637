/*
 * Builds a loaded DSS data object from a file name, pathname and time window. It asks the manager
 * what type of record the path holds, then creates and loads a time-series or paired-data object
 * to match.
 */
package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;

import java.rmi.RemoteException;

public class SimpleDSSDataFactory 
{
    BaseDSSManager _dssManager = null;
    
    public SimpleDSSDataFactory(BaseDSSManager dssman)
    {
	_dssManager = dssman;
    }
    
    public SimpleDSSData newSimpleDSSData(String filename, String path, String timewin)
    {
	if(_dssManager == null) return null;
	
	SimpleDSSData data = null;
	
	DSSIdentifier id =	new DSSIdentifier();
	id.setFileName(filename);
	id.setDSSPath(path);
	id.setTimeWindow(timewin);
	
	try
	{
	    String typstr = _dssManager.getPathType(id);
	    if(typstr == null) return null;
	    // Only these two type strings are handled; any other type leaves data null, so null is
	    // returned.
	    if(typstr.equals("TimeSeries")) 
	    {
		data = new SimpleDSSTimeSeries(_dssManager, id);
		data.load();
	    }
	   
	    else
		if(typstr.equals("PairedData")) 
		{
		    data = new SimpleDSSPairedData(_dssManager, id);
		    data.load();
		}
	}
	catch(RemoteException e)
	{
	    System.out.println("SimpleDSSDataFactory failed to create data");
	}
	return data;
    }
}
