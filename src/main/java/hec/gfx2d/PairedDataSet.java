/*
 * Adapts a PairedDataContainer for charting. setData pulls the ordinate arrays and metadata from
 * the container, derives the parameter ids and the unit system, switches probability or frequency
 * axes in percent units to the percent parameter, then clears the cached bounds and notifies
 * observers. getBounds builds the data rectangle on first use from valid values only. The axis
 * names and parameter ids honour the X/Y swap flag, so callers see them in on-screen axis order.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.WorldRect;
import hec.heclib.util.Unit;
import hec.io.PairedDataContainer;
import hec.lang.ClientAppCheck;

import java.util.Vector;

import rma.util.RMAConst;

/**
 * PairedDataSet basic representation for X-Y data.
 */

public class PairedDataSet extends G2dData implements G2dObject
{
	public Vector labels;
	public String xtype;
	public String ytype;

	public double[] xdata = null;
	/**
	 * Kept so the axis-name methods can read the container's raw unit strings later.
	 */
	public PairedDataContainer _pairedData;
	public double[][] ydata = null;
	
	public int curves =0;
	public int size = 0;

	boolean _loaded = false;

	public PairedDataSet(PairedDataContainer pairedDataContainer)
	{
		super();
		setData(pairedDataContainer);
	}
	
	public void setData(PairedDataContainer pairedDataContainer)
	{
		_pairedData = pairedDataContainer;

		// Array references are shared with the container, not copied, so later edits to its arrays
		// show up here.
		xdata = _pairedData.xOrdinates;
		ydata       = _pairedData.yOrdinates;
		curves      = _pairedData.numberCurves;
		size        = _pairedData.numberOrdinates;
		// These placeholder strings are the markers getXAxisName and getYAxisName test for before
		// they fall back to the container's own units.
		xunits      = "xunits";
		yunits      = "yunits";
		xtype       = _pairedData.xtype;
		ytype       = _pairedData.ytype;
		// Set before the parameter ids; the ids are stored in container order and swapped only by
		// the getters.
		setSwapXYValues(_pairedData.switchXyAxis);
		name        = "" + _pairedData.location + " " + _pairedData.other + " " + _pairedData.version + " " + _pairedData.date;
		setYParameterId(getParameterId(_pairedData.yparameter));
		setXParameterId(getParameterId(_pairedData.xparameter));		
		// Only the y units pick the unit system: 1 if the alias-resolved name is in the English
		// list, else 2 if it is in the SI list, otherwise left unchanged.
		String units = Units.getUnitsForAlias(_pairedData.yunits);
		if(units != null){
			String[] unitsList = Unit.getUnitsForSystem("English");		
			boolean foundInEnglish=false;
			for(int i=0; unitsList != null && i<unitsList.length; i++)
			{
				if(unitsList[i].equalsIgnoreCase(units))
				{
					setUnitSystem(1);
					foundInEnglish = true;
					break;
				}
			}
			if(!foundInEnglish)
			{
				unitsList = Unit.getUnitsForSystem("SI");
				for(int i=0; unitsList != null && i<unitsList.length; i++)
				{
					if(unitsList[i].equalsIgnoreCase(units))
					{
						setUnitSystem(2);
						break;
					}
				}
			}
		}


		// Example: xtype "Prob" with xunits "Percent" lowercases to "percent", which starts with
		// "perc", so the x parameter becomes PARAMID_PERCENT.
		if(	xtype != null &&
			(
			 xtype.equalsIgnoreCase("PROB")
			 || xtype.equalsIgnoreCase("FREQ") 
			)
			&& _pairedData.xunits != null && _pairedData.xunits.toLowerCase().indexOf("perc") == 0
			){
			setXParameterId(Parameter.PARAMID_PERCENT);
		}
		if(	ytype != null &&
			(
			 ytype.equalsIgnoreCase("PROB")
			 || ytype.equalsIgnoreCase("FREQ") 
			)
			&& _pairedData.yunits != null && _pairedData.yunits.toLowerCase().indexOf("perc") == 0
			){
				setYParameterId(Parameter.PARAMID_PERCENT);
		}

		// Clearing the cache makes the next getBounds recompute from the new arrays.
		bounds = null;
		setChanged();
		notifyObservers("reset data");
	}
	
	public int getCurveCount()
	{
		return curves;
	}

	private int getParameterId(String parameter)
	{
		// Null, unparsable and unrecognized names all map to -1, the "unknown parameter" value the
		// axis-name methods check.
		if (parameter == null)
			return -1;
        try
        {
	        Parameter param = new Parameter(parameter);
	        int paramId = param.getParameterId(); 
	        if (paramId == -1)
	        	return -1;
        	return paramId;
        }   
        catch(DataSetIllegalArgumentException e)
        {
        	return -1;
        }   
	}
	
	public void unload()
	{
	}

	/**
	 * the total area of the graph
	 */
	public WorldRect getBounds()
	{
		// Bounds are computed once per data set and then reused on later calls.
		if(null==bounds)
		{
			//zero length data sets this can happen for unsaved data with possible logs
			for (int k=0; k<xdata.length; ++k)
			{
				// Seeds the rectangle from the first index where x and the first curve's y are
				// both valid, so the min/max passes start from a real point.
				if(RMAConst.isValidValue(xdata[k]) 
						&& RMAConst.isValidValue(ydata[0][k]) )
				{
					bounds=new WorldRect(xdata[k],ydata[0][k],xdata[k],ydata[0][k]);
					break;
				}
			}
			// With no valid seed point, for example empty arrays, a fixed unit-height rectangle is
			// used.
			if(null==bounds)
				bounds=new WorldRect(0,1,0,1);
			
			// Example: seed x of 5 and later x values 2 then 9 give w=2 and e=9; else-if is enough
			// because a value below w cannot also be above e.
			for (int i=0; i<size; ++i)
			{
				if(RMAConst.isValidValue(xdata[i]) )
				{
					if (bounds.w > xdata[i]) 			bounds.w = xdata[i];
					else if (bounds.e < xdata[i]) 	bounds.e = xdata[i];
				}
			}

			// The y range covers every curve, not just the first one used for the seed.
			for (int k=0; k<curves; ++k)
			{
				for (int j=0; j<size; ++j)
				{
					if(RMAConst.isValidValue(ydata[k][j]))
					{
						if (bounds.s > ydata[k][j])		bounds.s = ydata[k][j];
						else if (bounds.n < ydata[k][j])	bounds.n = ydata[k][j];
					}
				}
			}
			// On swap the x and y extents trade places, so w/e then hold the y range and s/n the x
			// range.
			if( swapXYValues() )
			{
				double tmp = bounds.w;
				bounds.w = bounds.s;
				bounds.s = tmp;
				tmp = bounds.e;
				bounds.e = bounds.n;
				bounds.n = tmp;
			}
		}
		return bounds;
	}

	/**
	 * the number of points
	 */
	public int size()
	{
		return size;
	}

	public int numYCoord()
	{
		return curves;
	}
	
	/**
	 * Get the X Axis name.
	 */
	public String getXAxisName()
	{
		// With a known unit system and parameter, the axis is named after the parameter; a percent
		// parameter is labelled "Probability".
		if(getUnitSystem() != 0 && getXParameterId() != -1){
			if(getXParameterId() == Parameter.PARAMID_PERCENT)
			{
				return "Probability";
			}
			String parameterdString = Parameter.getParamString(getXParameterId());
			if (ClientAppCheck.haveClientApp())
			{
				// With a client app the literal "%S" goes in place of the unit text.
				parameterdString += " (%S" + ") ";
			}
			else
			{
				String units = null;
			    units = Units.getUnitsForAlias(_pairedData.xunits);
			    if(units == null)
				units = _pairedData.xunits;			
			    parameterdString += " (" + units + ")";
			}
			return parameterdString;
		}
	    // If the placeholder was never replaced, the container's raw units are used, taken from
	    // the other axis when swapped.
	    if(xunits.equals("xunits"))
	    {
			if (swapXYValues())
				return _pairedData.yunits;
			else
				return _pairedData.xunits;
	    }
	    return xunits;
	}

	/**
	 * Get the Y Axis name.
	 */
	public String getYAxisName()
	{
		if(getUnitSystem() != 0 && getYParameterId() != -1){
			String parameterdString = Parameter.getParamString(getYParameterId());
			if (ClientAppCheck.haveClientApp())
			{
				parameterdString += " (%S" + ") ";
			}
			else
			{
				String units = null;
			    units = Units.getUnitsForAlias(_pairedData.yunits);
			    if(units == null) 
					units = _pairedData.yunits;			
			    parameterdString += " (" + units + ")";
			}
			return parameterdString;
		}
	    if(yunits.equals("yunits"))
	    {
	    	if (swapXYValues())
				return _pairedData.xunits;		    	
	    	else
	    		return _pairedData.yunits;
	    }
	    return yunits;
	}

	/**
	 * Is this x axis a log,prob, etc.
	 */
	public int getXAxisType()
	{
		// Axis type codes: LOG gives 3, PROB or FREQ gives 4, and null or anything else gives 0.
		if (xtype == null)
			return 0;
		if (xtype.equalsIgnoreCase("LOG"))
			return 3;
		else if (xtype.equalsIgnoreCase("PROB"))
			return 4;
		else if (xtype.equalsIgnoreCase("FREQ"))
			return 4;

		return 0;
	}

	/**
	 * Is this y axis a log,prob, etc.
	 */
	public int getYAxisType()
	{
		if (ytype == null)
			return 0;
		if (ytype.equalsIgnoreCase("LOG"))
			return 3;
		else if (ytype.equalsIgnoreCase("PROB"))
			return 4;
		else if (ytype.equalsIgnoreCase("FREQ"))
			return 4;
		else 
			return 0;		
	}

	public int getXParameterId()
	{
		// Returns the opposite stored id when swapped, so the result always matches the displayed
		// X axis.
		if (swapXYValues())
			return super.getYParameterId();		
		else
			return super.getXParameterId();

	}
	
	public int getYParameterId()
	{
		if (swapXYValues())
			return super.getXParameterId();		
		else
			return super.getYParameterId();
	}
	/**
	 * Load the data
	 */
	public void load()
	{
		// Only a flag is set; the data is already present from setData.
		if(_loaded)
			return;
		_loaded = true;
	}

	public void setSwapXYValues(boolean swap)
	{
		super.setSwapXYValues(swap);
	}
	
	public boolean canSwapXYValues()
	{
		return true;
	}

}
