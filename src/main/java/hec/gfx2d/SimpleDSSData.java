package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.geometry.WorldRect;
import hec.io.DSSIdentifier;
import hec.model.ModelVariable;

/**
 * Holds the manager and the identifier. Subclasses supply size, getBounds and, when needed, load.
 */
public abstract class SimpleDSSData extends  G2dData implements G2dObject
{
    BaseDSSManager  _dssManager = null;
    DSSIdentifier   _dssId = null;
    /**
     * Both axis types start at 0 until they are set.
     */
    int _xAxisType = 0;
    int _yAxisType = 0;
    /**
     * Stays null until setModelVariable is called. Nothing in this class reads it.
     */
    ModelVariable _modelVariable;

    /**
     * Constructor.
     * @param dssman an open connection to a DSS File handled by a DSSManager (rma)
     * @param dssId the identifier of the dss file and the path within that file that we want to "load"
     */
    public SimpleDSSData(BaseDSSManager dssman, DSSIdentifier dssId)
    {
	_dssManager = dssman;
	_dssId = dssId;
    }

    /**
     * The number of points in the loaded data, with 0 expected before loading.
     */
    public abstract int size();

    /**
     * Return the name along the bottom for the xaxis
     * @return x axis name
     */
    public String getXAxisName() 
    { 
	return "X Axis";
    }

    /**
     * Return the name along the left for the yaxis
     * @return y axis name
     */
    public String getYAxisName()
    {
	return "Y Axis";
    }

    /**
     * Set the Type for the x axis
     * @param xAxis x axis type
     */
    public void setXAxisType(int xAxis)
    {
	_xAxisType = xAxis;
    }

    /**
     * Return the X Axis Type
     * @return The integer defined x axis type 
     */
    public int getXAxisType()
    {
	return _xAxisType;
    }
	
    /**
     * Set the Type for the y axis
     * @param yAxis y axis type
     */
	
    public void setYAxisType(int yAxis)
    {
	_yAxisType = yAxis;
    }
	
    /**
     * Return the Y Axis Type
     * @return The integer defined Y axis type 
     */
	
    public int getYAxisType()
    {
	return _yAxisType;
    }
	
    /**
     * Load the data; does nothing by default.
     */
    public void load(){}

    /**
     * Unload the data; does nothing by default.
     */
    public void unload(){}

    /**
     *  Get the bounds of this data set.
     */
    public abstract WorldRect getBounds();

    /**
     * @return The DSS Identifier for this data
     */
    public DSSIdentifier getDSSIdentifer()
    { 
	return _dssId; 
    }
	
    
    public ModelVariable getModelVariable()
    {
	return _modelVariable;
    }
	
    public void setModelVariable(ModelVariable mv)
    {
      _modelVariable = mv;
    }
}
