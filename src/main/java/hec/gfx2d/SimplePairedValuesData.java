/*
 * Holds the x and y arrays a glyph plots, given either directly or built from a PairedValues.
 * setData(PairedValues) stores it and calls calcPlotArrays, which may swap its axes and expand the
 * arrays by step or cubic interpolation, keeping the unexpanded arrays in xdataOrg and ydataOrg.
 * Each successful data change clears the cached bounds and notifies observers with "reset data".
 * setInterpolationType and setPlotXvsY only store a choice, which calcPlotArrays applies when it
 * next runs.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.model.PairedValues;

import rma.util.RMAConst;

public class SimplePairedValuesData extends G2dData
    implements G2dObject{
    
    // these arrays are for plotting (data might be interpolated)
    public double []xdata, ydata;
    
    // these arrays are for the original data before interpolation
    public double []xdataOrg, ydataOrg;

    int _xAxisType = 0;
    int _yAxisType = 0;    
    
    /**
     * Null when the arrays were set with setData(double[], double[]), so calcPlotArrays then
     * returns false.
     */
    protected PairedValues _pv;
    protected String _interpolationType="linear";
    /**
     * When true, the PairedValues' Y array is plotted along x and its X array along y, and the
     * parameter Ids swap with them.
     */
    boolean _plotXvsY = false;
    boolean _loaded=false;

    public SimplePairedValuesData(){
        this(true);
    }

    /** constructor 
     *  @param createDefaults: true makes this object fill the arrays
     *  and set labels, else just set the labels, but not the data*/
     public SimplePairedValuesData(boolean createDefaults)
    {
        name = new String("Simple Table Data");
        xunits = new String("xunits");
        yunits = new String("yunits");
        if(createDefaults)
            createDefaultData();
    }

    protected void createDefaultData()
    {
        xdata = new double[100];
        ydata = new double[100];
        for(int i=0; i<100; i++)
        {
            xdata[i] = i;
            ydata[i] = 5.*Math.sin(Math.PI*(double)i/20.);
        }
    }

    public String getXAxisName()
    {return xunits;}

    public String getYAxisName()
    {return yunits;}


    public int getXAxisType() {
        return _xAxisType;
    }

    public int getYAxisType() {
        return _yAxisType;
    }

    public void setXAxisType(int xAxis) {
        _xAxisType = xAxis;
    }

    public void setYAxisType(int yAxis) {
        _yAxisType = yAxis;
    }

    /**
     * The given arrays are plotted as they are and replace any stored PairedValues, so
     * calcPlotArrays is not called; observers are notified.
     */
    public void setData(double[] xd, double[] yd)
    {
        // Null arrays are ignored, leaving the current data and PairedValues in place.
        if( xd == null || yd == null)   // invalid arrays
            return;
        xdata = xd;
        ydata = yd;
        _pv = null;
        bounds = null;
        setChanged();
        notifyObservers("reset data");
    }

    public void setData(PairedValues pv)
    {
        // Stored before the check, so an invalid PairedValues still replaces the old one, while
        // the arrays stay as they were and observers are not told.
        _pv = pv;
        if(_pv == null || 
            _pv.getXArray() == null ||
            _pv.getXArray().length < 2)   // invalid PairedValues
        {
          return;
        }

        xdata = _pv.getXArray();
        ydata = _pv.getYArray();
        
        setUnitSystem(_pv.getUnitSystem());
        bounds = null;
        if(!calcPlotArrays())  // to set parameter Ids from PairedValues
        {
            // On failure the arrays hold the PairedValues' unexpanded values and bounds is
            // cleared, but observers are not notified.
            System.out.println("ERROR <SimplePairedValuesData.setData(PairedValues)> : Error calculating new plot arrays");
            return;
        }
        setChanged();
        notifyObservers("reset data");
    }

    /**
     * Keeps the PairedValues, so calcPlotArrays can rebuild the arrays; getBounds returns null
     * until then.
     */
    public void resetData()
    {
        xdata = null;
        ydata = null;
        bounds = null;
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    
    public void setInterpolationType(String interpType)
    {
    	if(interpType.equalsIgnoreCase("linear") ||
    	   interpType.equalsIgnoreCase("step") ||
    	   interpType.equalsIgnoreCase("cubic") )
    	   {
    	   	_interpolationType = interpType;
    	   }
    }

    public void setPlotXvsY(boolean plotXvsY)
    {
        _plotXvsY = plotXvsY;
    }


    /**
     * Returns false when there is no PairedValues, when either chosen array is null or the one now
     * in xdata has fewer than two values, or when the interpolation type is unknown. It does not
     * clear bounds or notify observers; setData(PairedValues) does both after it.
     */
    public boolean calcPlotArrays()
    {
        if(_pv == null)
            return false;

        if(_plotXvsY)
        {
            xdata = _pv.getYArray();
            ydata = _pv.getXArray();

            setXParameterId(_pv.getParametersIds()[1]);
            setYParameterId(_pv.getParametersIds()[0]);
        }
        else
        {
            xdata = _pv.getXArray();
            ydata = _pv.getYArray();
            setXParameterId(_pv.getParametersIds()[0]);
            setYParameterId(_pv.getParametersIds()[1]);
        }
        // Assigned before the check below, so they change even when false is returned.
        xdataOrg = xdata;   //put a reference to the original arrays
        ydataOrg = ydata;

    	if( xdata == null || 
            ydata == null ||
            xdata.length < 2)   // invalid arrays
        {
            return false;
        }

        int npts = xdata.length;

        double[] pXarray = null;   //temp array
        double[] pYarray = null;   //temp array
        int numPts = 0;   //length temp array

        if(_interpolationType.equalsIgnoreCase("linear"))
        {
            numPts = npts;
            pXarray = new double[ numPts ];
            pYarray = new double[ numPts ];

        	System.arraycopy( xdata, 0, pXarray, 0, npts );
        	System.arraycopy( ydata, 0, pYarray, 0, npts );
        }
        else if(_interpolationType.equalsIgnoreCase("step"))
        {
            int i;

            // Each point but the last gets a corner point, so n points become 2n-1.
            numPts = npts * 2 - 1;
            pXarray = new double[ numPts ];
            pYarray = new double[ numPts ];

            if(_plotXvsY)
            {
                // When swapped, the corner is (x[i], y[i+1]), so each level runs along y, which
                // now carries the PairedValues' X values.
                for(i=0; i < npts-1; i++)
                {
                    pXarray[i*2] = xdata[i];
                    pYarray[i*2] = ydata[i];
                    pXarray[i*2+1] = xdata[i];
                    pYarray[i*2+1] = ydata[i+1];
                }
                
                pXarray[numPts-1] = xdata[npts-1];
                pYarray[numPts-1] = ydata[npts-1];
                    
            }
            else
            {
                // The corner is (x[i+1], y[i]). For example, x {0,1,2} with y {5,7,9} becomes
                // (0,5),(1,5),(1,7),(2,7),(2,9): level until the next x, then a vertical rise.
                for(i=0; i < npts-1; i++)
                {
                    pXarray[i*2] = xdata[i];
                    pYarray[i*2] = ydata[i];
                    pXarray[i*2+1] = xdata[i+1];
                    pYarray[i*2+1] = ydata[i];
                }
                
                pXarray[numPts-1] = xdata[npts-1];
                pYarray[numPts-1] = ydata[npts-1];
                    
            }
        }
        else if(_interpolationType.equalsIgnoreCase("cubic"))
        {
            int i;
            // Samples 101 evenly spaced values of the PairedValues' X array from its first to its
            // last element, with spacing span/100. For example, X from 0 to 50 gives steps of 0.5,
            // each paired with the spline value there.
            numPts = 101;

            pXarray = new double[ numPts ];
            pYarray = new double[ numPts ];
            // When swapped, that X array is ydata, so the samples run along y and the spline
            // results fill the x array.
            if(_plotXvsY)
            {
                double yval;
                
                double dy = (ydata[npts-1] - ydata[0]) / (numPts - 1);
                for(i = 0; i<numPts; i++)
                {
                    yval = ydata[0] + (double)i *dy;
                    pYarray[i] = yval;
                    pXarray[i] = _pv.interpolateValueCubicSpline(yval);
                }
            }
            else
            {
                double xval;
                
                double dx = (xdata[npts-1] - xdata[0]) / (numPts - 1);
                for(i = 0; i<numPts; i++)
                {
                    xval = xdata[0] + (double)i *dx;
                    pXarray[i] = xval;
                    pYarray[i] = _pv.interpolateValueCubicSpline(xval);
                }
            }            
        }
        else
            return false;

        xdata = pXarray;
        ydata = pYarray;

        return true;
    }


    public void load()
    {
    }
    
    public void unload()
    {
    }

    /**
     * Cached until the data is set or reset. Bounds are seeded from element 0 without a validity
     * check; later elements count only when isValidValue accepts them. The else-if cannot miss an
     * extreme because w<=e and s<=n hold throughout. ydata is read at each index of xdata, so it
     * must be at least as long.
     */
    public WorldRect getBounds()
    {
        if(xdata == null || 
            ydata == null ||
            xdata.length < 1 ||
            ydata.length < 1)   // invalid arrays
            return null;

        if(bounds == null)
        {
            bounds = new WorldRect(xdata[0], ydata[0],
                                      xdata[0], ydata[0]);
            for(int i=1; i<xdata.length; i++)
            {
                if(RMAConst.isValidValue(xdata[i]))
                {
                    if(bounds.w > xdata[i])
                        bounds.w = xdata[i];
                    else if(bounds.e < xdata[i])
                        bounds.e = xdata[i];
                }
                if(RMAConst.isValidValue(ydata[i]))
                {
                    if(bounds.s > ydata[i])
                        bounds.s = ydata[i];
                    else if(bounds.n < ydata[i])
                        bounds.n = ydata[i];                
                }
                
            }
        }

        return bounds;
    }
    
}
