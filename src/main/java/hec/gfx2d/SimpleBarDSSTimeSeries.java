package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.Unit;
import hec.io.DSSIdentifier;

import java.rmi.RemoteException;

/**
 *  DSS time series whose data is reshaped so it draws as bars.
 */
public class SimpleBarDSSTimeSeries extends SimpleDSSTimeSeries implements G2dObject 
{
    
    /**
     * Constructor.
     * @param dssman an open connection to a DSS File handled by a DSSManager (rma)
     * @param dssId the identifier of the dss file and the path within that file that we want to "load"
     */
    public SimpleBarDSSTimeSeries(BaseDSSManager dssman, DSSIdentifier dssId)
    {
	super(dssman, dssId);
    }
    
    /**
     * Zero before a successful read, and also after a failed one, because load clears _dssArray
     * first.
     */
    public int size()
    {
	if(_dssArray == null) return 0;
	return _dssArray.numberValues;
    }

    public void load()
    {
	// Only a load that reaches the end sets _loaded, so an empty or failed read is retried on the
	// next call.
	if(_loaded) return;
	if((_dssManager == null)||(_dssId == null)) return;
	
	String fullPathname = _dssId.getFileName() + "::" + _dssId.getDSSPath();
	_dssArray = null;
	try
	{
	    _dssArray = _dssManager.readTS(_dssId, true);
	}
	catch(RemoteException re)
	{
	    System.out.println("Error in SimpleDSSTimeSeries with DSSManager  " + re);
	    return;
	}
	
	if(_dssArray == null)
	{
	    System.out.println("Error in TSRecord. Empty record.");
	    return;
	}
	
	// These fields refer to the same arrays that were read, so a change through one shows in the
	// others.
	_dataArray.array = _dssArray.values;
        ydata = _dssArray.values;
        
	_timeArray.array = _dssArray.times;
	tdata = _dssArray.times;

        startIdx = 0;
	// If every value is missing, both loops leave these defaults: startIdx 0 and endIdx the last
	// index.
	endIdx = tdata.length - 1; // default this until can determine better below

	// Find the first good value, skipping missing data at the start
        for(int ii = 0; ii < tdata.length; ii++)
	{
	    double dy = ydata[ii];
	    // A value equal to any of these three sentinels counts as missing. The same test is used
	    // in the backward scan below.
	    if(dy != -3.4028234663852886E38 && dy != -5e-324 && dy != Double.NEGATIVE_INFINITY)
	    {
		startIdx = ii;
		break;
	    }
	}
	
	// Now find the true end of data, skipping all the -3.4E38 bad data from end
	for(int ii = (tdata.length-1); ii >= 0; ii--)
	{
	    double dy = ydata[ii];
	    if((dy != -3.4028234663852886E38)&&(dy != -5e-324)&&(dy != Double.NEGATIVE_INFINITY))
	    {
		endIdx = ii;
		break;
	    }
	}
        
	System.out.println("\n\n\nSTART = " + startIdx); 
	System.out.println("END = " + endIdx + "\n\n\n");
	
	yunits = _dssArray.units;
	ytype = _dssArray.type;
	
	System.out.println(fullPathname + " Number Read "+ _dssArray.numberValues);
	
	// The indices and units are already set at this point. An empty record still leaves _loaded
	// false.
	if(_dssArray.numberValues  <=  0)
	{
	    System.out.println("Data Set " + fullPathname + " is empty?");
	    return;
	}
	
	// The offset is applied only when the time zone ID is neither null nor empty.
	if(_dssArray.timeZoneID != null && !_dssArray.timeZoneID.equals(""))
	{ 
	    super.setGmtOffset(_dssArray.timeZoneRawOffset / (1000 * 60 * 60));
	} 
	
	try
	{
	    // An unknown name throws and is ignored. Integer.MIN_VALUE also leaves the current Y
	    // parameter ID unchanged.
	    Parameter param = new Parameter(_dssArray.parameter);
	    int paramId = param.getParameterId();
	    if(paramId != Integer.MIN_VALUE)
		setYParameterId(paramId);
	}
	catch(DataSetIllegalArgumentException e)
	{
	    // Not a default parameter -- can be custom
	}
	
	// Get System of units that this file was written out as?
	final String SI = "SI";
	final String ENGLISH = "English";
	// Sets 1 for an English unit and 2 for an SI unit, and leaves the system unchanged otherwise.
	// English is checked first, so a unit in both lists counts as English.
	String units = Units.getUnitsForAlias(_dssArray.units);
	if(units != null)
	{
	    String [] unitsList = Unit.getUnitsForSystem(ENGLISH);
	    boolean foundInEnglish = false;
	    for(int i = 0; ((unitsList != null)&&(i < unitsList.length)); i++)
	    {
		if(unitsList[i].equalsIgnoreCase(units))
		{
		    setUnitSystem(1);
		    foundInEnglish = true;
		    break;
		}
	    }
	    if(! foundInEnglish)
	    {
		unitsList = Unit.getUnitsForSystem(SI);
		for(int i = 0; ((unitsList != null)&&(i < unitsList.length)); i++)
		{
		    if(unitsList[i].equalsIgnoreCase(units))
		    {
			setUnitSystem(2);
			break;
		    }
		}
	    }
	}
	_loaded = true;
    }

    // Doubles each point so the series draws as bars
    public void fixData()
    {
	// Runs only after a successful load. It has no guard against a repeat, so each call doubles
	// the arrays again.
	if(!_loaded) return ;
        
	// Must run before fixYdata, which reads bounds.s.
	getBounds();
	
	System.out.println("y length "+ydata.length+" xdata length "+ tdata.length);
        
	ydata = fixYdata(ydata);
	tdata = fixTdata(tdata);
        
	System.out.println("fixed. y length "+ydata.length+" xdata length "+ tdata.length);
	// startIdx is left as it was. endIdx now spans the whole reshaped array.
	endIdx = tdata.length - 1;
    }
    
    /**
     * The result holds 2n+2 values: bounds.s, then each value twice, then bounds.s again. For
     * example, {5,7} with bounds.s = 0 gives {0,5,5,7,7,0}.
     */
    double[] fixYdata(double[] ydata)
    {
	int rows = 0;
	double[] newYdata = new double[2 * ydata.length + 2];
	newYdata[rows++] = bounds.s;
        
	for(int i = 0; i < ydata.length; ++i)
	{
	    newYdata[rows++]= ydata[i];
	    if(rows > 1) newYdata[rows++]= ydata[i];
	}
	newYdata[rows++]= bounds.s;
	return newYdata;
    }
    
    /**
     * The result holds 2n+2 times, and the last time is repeated to close the final bar. For
     * example, {10,20} gives {10,10,20,20,20,20}, which pairs with the Y example as (10,0) (10,5)
     * (20,5) (20,7) (20,7) (20,0).
     */
    int[] fixTdata(int[] tdata)
    {
	int rows = 0;
	int[] newTdata = new int[2 * tdata.length + 2];

	// Each time is used for both the left and the right side of its bar
	for(int i = 0; i < tdata.length; ++i)
	{
	    newTdata[rows++]= tdata[i];  // left
	    newTdata[rows++]= tdata[i]; // right
	}

	// Needs at least one time. With none, rows-1 is -1 and this line throws.
	newTdata[rows] = newTdata[rows-1]; 
	rows++; 
	newTdata[rows] = newTdata[rows-1]; 
	rows++; 
        
	return newTdata;
    }
    
}
