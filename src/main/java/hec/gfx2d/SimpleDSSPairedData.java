package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.Unit;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.PairedDataContainer;
import hec.lang.DSSPathString;

import java.rmi.RemoteException;
import java.util.Vector;

import rma.util.RMAConst;

/**
 * Paired data as an X ordinate array with one or more Y curves held in a Vector.
 */
public class SimpleDSSPairedData extends SimpleDSSData implements G2dObject
{
    /**
     * getXAxisName and getYAxisName compare against these same literals.
     */
    static final String DEFAULT_YUNITS = "yunits";
    static final String DEFAULT_XUNITS = "xunits"; 
    
    // Data
    public doubleArrayContainer xdata = null;
    public Vector ydata = null;
    public Vector labels; // String labels

    // types and units
    public String xtype;	    /**< Type for X-Axis */
    public String ytype;	    /**< Type for Y-Axis */
        
    /** Flag to know if  this data set has been "loaded" */
    boolean _loaded = false;
    
    /**
     * Constructor.
     * @param dssman an open connection to a DSS File handled by a DSSManager (rma)
     * @param dssId the identifier of the dss file and the path within that file that we want to "load"
     */
    public SimpleDSSPairedData(BaseDSSManager dssman, DSSIdentifier dssId)
    {
	super(dssman, dssId);
	
	name = "Simple Data";
	xunits = DEFAULT_XUNITS;
	yunits = DEFAULT_YUNITS;
	xtype = "x";
	ytype = "y";
	
	    // getPairedDataContainer calls load, so the constructor reads from the manager. If the
	    // read fails, the defaults stay and the constructor returns here.
	    PairedDataContainer pdc = getPairedDataContainer();
	    if(pdc == null) return;
	    try
	    {
		// If the X parameter throws, the Y parameter ID is not set either. The unit system is
		// still worked out below.
		Parameter p = new Parameter(pdc.xparameter);
		int paramId = p.getParameterId();
		setXParameterId(paramId);
		
		p = new Parameter(pdc.yparameter);
		paramId = p.getParameterId(); 
		setYParameterId(paramId);
	    }
	    catch (DataSetException e)
	    {
		System.out.println("ERROR <SimpleDSSPairedData.init()> : Error Finding paramaeter");
		System.out.println(e.getMessage());
		e.printStackTrace();
	    }
	    
	
	// Get System of units that this file was written out as?
	final String SI = "SI";
	final String ENGLISH = "English";
	// The unit system comes from the X units only. English is checked first, as in the time series
	// class.
	String unitx = Units.getUnitsForAlias(pdc.xunits);
	if(unitx != null)
	{
	    String [] unitsList = Unit.getUnitsForSystem(ENGLISH);
	    boolean foundInEnglish = false;
	    for(int i = 0; ((unitsList != null)&&(i < unitsList.length)); i++)
	    {
		if(unitsList[i].equalsIgnoreCase(unitx))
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
		    if(unitsList[i].equalsIgnoreCase(unitx))
		    {
			setUnitSystem(2);
			return;
		    }
		}
	    }
	}	
	return;
    }
        
    /**
     * Unload the data; does nothing.
     */
    public void unload() {}
    
    public WorldRect getBounds()
    {
	// Computed once and cached, so a later load does not refresh it. Needs loaded data whose first
	// curve is a doubleArrayContainer.
	if(bounds == null)
	{
	    doubleArrayContainer y = (doubleArrayContainer)ydata.elementAt(0);
	    bounds = new WorldRect(xdata.array[0], y.array[0], xdata.array[0], y.array[0]);
	    for(int i = 1; i < xdata.array.length; i++)
	    {
		if( RMAConst.isValidValue(xdata.array[i]))
		{
		    if (bounds.w > xdata.array[i]) bounds.w = xdata.array[i];
		    else
			if (bounds.e < xdata.array[i]) bounds.e = xdata.array[i];
		}
	    }
	
	    // The Y range covers every curve and skips elements of any other type. Invalid values are
	    // ignored.
	    for (int k = 0; k < ydata.size(); k++)
	    {
		if ( ydata.elementAt(k) instanceof doubleArrayContainer )
		{
		    doubleArrayContainer yd = (doubleArrayContainer)ydata.elementAt(k);
		    for (int j = 0; j < yd.array.length; j++)
		    {
			if( RMAConst.isValidValue(yd.array[j]) )
			{
			    if(bounds.s > yd.array[j]) bounds.s = yd.array[j];
			    else
				if(bounds.n < yd.array[j]) bounds.n = yd.array[j];
			}
		    }
		}
	    }
	}
	return bounds;
    }
    
    /**
     * Counts X ordinates. This is 0 before loading.
     */
    public int size()
    {
	if(xdata == null) return 0;
	return xdata.array.length;
    }
    
    public int numYCoord()
    {
	if(ydata == null) return 0;
	return ydata.size();
    }
    
    /**
     * Return the name along the bottom for the xaxis
     * @return x axis name
     */
    public String getXAxisName() 
    { 
	// Returns the literal "%S" when real units are known. Otherwise it returns the units text
	// itself, either "" or the default.
	if(!xunits.equals("") && !xunits.equals("xunits"))
	    return "%S";
	return xunits;
    }
    
    /**
     * Return the name along the left for the yaxis
     * @return y axis name
     */
    public String getYAxisName()
    {
	if(!yunits.equals("") && !yunits.equals("yunits"))
	    return "%S";
	return yunits;
    }
    
	/**
	 * Return the X Axis Type
	 * @return The integer defined x axis type 
	 */
	public int getXAxisType()
	{
		// Always 0, whatever setXAxisType stored.
		return 0;
	}

	/**
	 * Return the Y Axis Type
	 * @return The integer defined Y axis type 
	 */
	public int getYAxisType()
	{
		return 0;
	}

	/**
	 *	Routine to load the dss paired data object
	 */
    public void load()
    {
	if(_loaded) return;
	if((_dssManager == null) ||(_dssId == null))
	{
	    return;
	}
	
	String fullPathname = _dssId.getFileName() + "::" + _dssId.getDSSPath();
	DSSPairedDataContainer dssPDC = null;
	
	try 
	{
	    dssPDC = _dssManager.readPDContainer(_dssId);
	}
	catch(RemoteException re)
	{
	    System.out.println("Error in SimpleDSSPairedData with DSSManager  " + re);
	    return;
	}
    
	if (dssPDC == null)
	{
	    System.out.println("Error in Paired Data Record. Empty record.");
	    return;
	}
	
        xdata = dssPDC.xdata;
	ydata = dssPDC.ydata;
	    
	// Leaves labels, units and name unchanged and _loaded false, so each later call rereads.
	if(ydata == null || ydata.size() == 0)
	{
	    System.out.println("Error in Y-Data from Paired Data Read. Empty.");
	    return;
	}
	    
		// Read and set the paired data labels
	labels =  dssPDC.labels;

		//	Read and set the Y units and types
	if (dssPDC.yunits != null && !dssPDC.yunits.equals(""))
	{
	    yunits = dssPDC.yunits;
	}
        if (dssPDC.ytype != null && !dssPDC.ytype.equals(""))
	{
	    ytype = dssPDC.ytype;
	}

		//	Read and set the X units and types
	if (dssPDC.xunits != null && !dssPDC.xunits.equals(""))
	{
	    xunits = dssPDC.xunits;
	}
        if (dssPDC.xtype != null && !dssPDC.xtype.equals(""))
	{
	    xtype = dssPDC.xtype;
	}
		
		//  form the name
	String[] sa = hec.lang.DSSPathString.parsePathname(_dssId.getDSSPath());
	if(sa != null)
	{
	    // Joins parsed elements 1, 5, 2 and 4 with dots. sa must hold at least six entries.
	    name = sa[1] + "." + sa[5] + "." + sa[2] + "." + sa[4];
	}
		    
	// xdata, ydata and name are already replaced even though _loaded stays false.
	if(dssPDC.numberRead <= 0)
	{
	    System.out.println("Data Set " + fullPathname + " is empty?");
	    return;
	}
	    
	_loaded = true;
    }

        //==========================================================================
    //	PairedDataContainer   methods
    //==========================================================================
    public PairedDataContainer getPairedDataContainer()
    {
	// If the dataset has not been loaded, load it
	if(!_loaded)
	{
	    // Loads on demand. The result is null if the load still fails.
	    load();
	}
	if(!_loaded)
	{
	    System.out.println("Unable to retrieve data set: " + _dssId.getFileName() + "::" + _dssId.getDSSPath());
	    return null;
	}
	
	// Create the Containers
	PairedDataContainer pairedDataContainer = new PairedDataContainer();

		// Set Path  data
	pairedDataContainer.fileName = _dssId.getFileName();
	pairedDataContainer.fullName = _dssId.getDSSPath();

		// Set DataData
	pairedDataContainer.numberOrdinates = xdata.array.length;
	// Every curve must be a doubleArrayContainer, because this cast is not checked the way
	// getBounds checks. The rows share the curve arrays.
	pairedDataContainer.numberCurves = ydata.size();
	pairedDataContainer.xOrdinates = xdata.array;
	pairedDataContainer.yOrdinates = new double[pairedDataContainer.numberCurves][0];
	for(int i = 0; i < pairedDataContainer.numberCurves; i++)
	{
	    doubleArrayContainer yd = (doubleArrayContainer)ydata.elementAt(i);
	    pairedDataContainer.yOrdinates[i] = yd.array;
	}
	    
		// Set Labels
	if (labels.size() > 0)
	{
	    pairedDataContainer.labels =  new String [labels.size()];
	    for (int i = 0; i < labels.size(); i++)
	    {
		pairedDataContainer.labels[i] = (String)labels.elementAt(i);
	    }
	    pairedDataContainer.labelsUsed = true;
	}
	else
	    pairedDataContainer.labelsUsed = false;

		// Set for internal
	pairedDataContainer.xunits = xunits;
	pairedDataContainer.yunits = yunits;
	pairedDataContainer.xtype = xtype;
	pairedDataContainer.ytype = ytype;
	pairedDataContainer.xprecision = -1;
	pairedDataContainer.yprecision = -1;

		// Set the Pathname parts
	DSSPathname dssPathname = new DSSPathname(pairedDataContainer.fullName);
	
	pairedDataContainer.watershed = dssPathname.aPart();
	pairedDataContainer.location = dssPathname.bPart();
	pairedDataContainer.other = dssPathname.dPart();
	pairedDataContainer.date = dssPathname.ePart();
	pairedDataContainer.version = dssPathname.fPart();
	pairedDataContainer.subVersion = "";
	// The constructor builds the X and Y parameter IDs from these values.
	pairedDataContainer.xparameter = dssPathname.getPairedDataX();
	pairedDataContainer.yparameter = dssPathname.getPairedDataY();
        
        return pairedDataContainer;
    }
}
