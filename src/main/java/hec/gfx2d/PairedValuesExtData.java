package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.model.PairedValuesExt;

import rma.util.RMAConst;

/**
 * A plot data object for the {@link hec.model.PairedValuesExt}
 * class.
 */
public class PairedValuesExtData extends G2dData implements G2dObject
{
	/**
	 * X Array to plot.
	 */
	public double[] xdata;
	/**
	 * Y values for each array. Each second dimension of this array is
	 * for a single line, or y-variable, to plot against the x-variable.
	 */
	public double[][] ydata;
	/**
	 * Per-curve labels taken from the paired values. The glyph indexes them by curve, and falls
	 * back to the curve number when this is null.
	 */
	public String[] curveLabels;
	/**
	 * Number of lines to plot of the x and y arrays.
	 */
	public int numberCurves = 0;
	/**
	 * Original X array. This will be the same as xdata unless the interpolation
	 *  type is step or cubic.
	 */
	public double[] xdataOrg;
	/**
	 * Original Y values. This will be the same as ydata unless the interpolation
	 *  type is step or cubic.
	 */
	public double[][] ydataOrg;

	int _xAxisType = 0;
	int _yAxisType = 0;

  /**
   * Source of the plot arrays. calcPlotArrays returns false while this is null, so only
   * setData(PairedValuesExt) makes the plot arrays computable.
   */
  protected PairedValuesExt _pv;
	/**
	 * Compared case-insensitively. Only linear, step and cubic produce plot arrays.
	 */
	protected String _interpolationType = "linear";
	/**
	 * When true, the parameter ids and the bounds are swapped so the x data is drawn on the
	 * vertical axis.
	 */
	boolean _plotXvsY = false;
  boolean _loaded = false;
  boolean _plotAll = true;

 	/**
 	 * Constructs a PairedValuesExtData object.
   * Will create default data on a sine curve.
 	 */

	public PairedValuesExtData( )
	{
		this( true );
	}

	/**
   * Constructs a PairedValuesExtData object.
   * @param createDefaults true to create default data on a sine curve.
	 */
 	public PairedValuesExtData( boolean createDefaults )
	{

		super();
		name = "Simple Table Data";
		this.xunits="xunits";
		this.yunits="yunits";

    if( createDefaults )
    {
		  this.createDefaultData();
    }

	}

  /**
   * Builds 100 points with x from 0 to 99 and y = 5 sin(pi x / 20). That gives amplitude 5 and a
   * period of 40 points, so y is 5 at x = 10 and 0 at x = 20.
   */
  protected void createDefaultData( )
  {

		xdata = new double[100];
		numberCurves = 1;
		ydata = new double[numberCurves][100];
    int i;

		for( i=0; i<100; i++)
		{
			xdata[i] = i;
			ydata[0][i] = 5*Math.sin( (Math.PI * i) / 20 );
		}
  }
	/**
   * Returns X axis label.
   * @return X axis label.
	 */
	public String getXAxisName( )
	{
			return xunits;
	}

	/**
   * Returns Y axis label.
   * @return Y axis label.
	 */
	public String getYAxisName( )
	{
			return yunits;
	}

	/**
	 * Returns X axis preferred axis type.
	 * This can be one of:
	 * <br> AXIS_LINEAR
	 * <br> AXIS_LOG
	 * <br> AXIS_PROBABILITY
	 * @return X axis preferred axis type.
	 */
 	public int getXAxisType()
	{
		return _xAxisType;
	}

	/**
 	 * Returns Y axis preferred axis type.
 	 * This can be one of:
 	 * <br> AXIS_LINEAR
 	 * <br> AXIS_LOG
 	 * <br> AXIS_PROBABILITY
 	 * @return Y axis preferred axis type.
 	 */
  	public int getYAxisType()
	{
		return _yAxisType;
	}

	/**
 	 * Set X axis preferred axis type.
	 * @param xAxis X axis preferred axis type.
 	 * This can be one of:
 	 * <br> AXIS_LINEAR
 	 * <br> AXIS_LOG
 	 * <br> AXIS_PROBABILITY
 	 */
  	public void setXAxisType( int xAxis )
	{
		_xAxisType = xAxis;
	}

	/**
 	 * Set Y axis preferred axis type.
	 * @param yAxis Y axis preferred axis type.
 	 * This can be one of:
 	 * <br> AXIS_LINEAR
 	 * <br> AXIS_LOG
 	 * <br> AXIS_PROBABILITY
 	 */
  	public void setYAxisType( int yAxis )
	{
		_yAxisType = yAxis;
	}

  /**
   * Returns the id describing the x data.  This can be used with
   * methods of the RMAConst class to get descriptions, units, etc.
   * Default is the x parameter id field.
   * @return the ID describing the x data.
  */
  public int getXParameterId()
  {
  	if( _plotXvsY )
    {
      return super.getYParameterId();
    }
    else
    {
      return super.getXParameterId();
    }
  }
  /**
   * Returns the id describing this Y data.
   * Default is the y parameter id field.
   * This can be used with
   * methods of the RMAConst class to get descriptions, units, etc.
   * @return the ID describing this Y data.
  */
  public int getYParameterId()
  {
  	if( _plotXvsY )
    {
      return super.getXParameterId();
    }
    else
    {
      return super.getYParameterId();
    }
  }

	/**
   * @return The number of curves to plot for the current data.
	 */
	public int getCurveCount( )
	{
		return numberCurves;
	}

	/**
	 * Sets the data to plot.
	 * @param xd X data.
	 * @param yd One or more sets of Y data for the X data.
	 */
	public void setData( double[] xd, double[][] yd )
	{

      // A null array leaves the current data, bounds and observers untouched.
      if ( ( xd == null ) || ( yd == null ) )
				return;

			this.xdata = xd;

      this.ydata = yd;
      this.numberCurves = yd.length;
      // The given arrays replace any stored paired values source.
      _pv = null;

    // now reset the bounds object
		bounds = null;

    // The given arrays are plotted as they are, so no plot arrays are calculated.
   	boolean calcArray = true;

		// calcPlotArrays is not called here: with no stored source it returns false without
		// touching xdata and ydata. numberCurves is taken from the given y data.
		if( ! calcArray )
    {
			System.out.println( "ERROR <SimplePairedValuesData.setData(PairedValues)> : Error calculating new plot arrays" );
      return;
    }

  // Notify all the view objects that the data is new. This will force
  // a graph update.
  this.setChanged();
  this.notifyObservers( "reset data" );

	} //setData

		/**
	 	 * Sets the data to plot.
	 	 * @param pv Paired values holding the X data and one or more sets of Y data.
	 	 */
		public void setData( PairedValuesExt pv )
		{

			// The source is kept before the checks, so a rejected argument still replaces the
			// previous one for later calcPlotArrays calls.
			_pv = pv;

			if(_pv == null )
			{
				return;
			}

			if( _pv != null )
			{
				if(_pv.getXArray() == null )
				{
					return;
				}
				// At least two x values are needed. With fewer, nothing else changes.
				if(_pv.getXArray().length < 2 )
				{
					return;
				}
			}

			this.xdata = _pv.getXArray( );
 			this.ydata = _pv.getYData( );
			// numberCurves must be set before calcPlotArrays, which sizes ydata by it.
			this.numberCurves = _pv.getNumberCurves();

			this.curveLabels = _pv.getCurveLabels();

			this.setUnitSystem( _pv.getUnitSystem() );

    // now reset the bounds object
    		this.bounds = null;

      	boolean calcArray = this.calcPlotArrays();


      	if( ! calcArray )
      	{
    		   	System.out.println( "ERROR <SimplePairedValuesData.setData(PairedValues)> : Error calculating new plot arrays" );
     		  	return;
      	}

  // Notify all the view objects that the data is new. This will force
  // a graph update.
 	 this.setChanged();
 	 this.notifyObservers( "reset data" );

	} //setData

	/**
	 * Removes the data.
	 */

   public void resetData()
  {
		this.xdata = null;
		this.ydata = null;
    this.bounds = null;
		this.setChanged();
  	this.notifyObservers( "reset data" );
    // Cleared after notifying, so a later notifyObservers call without setChanged sends nothing.
    this.clearChanged();
  }

	/**
	 * Set interpolation type.
	 * Can be linear, step or cubic
	 * @param interpType Interpolation type.
	 */

	public void setInterpolationType( String interpType )
	{
		// Any other value is ignored and the previous type is kept.
		if( interpType.equalsIgnoreCase( "linear" ) ||
				interpType.equalsIgnoreCase( "step"  ) ||
				interpType.equalsIgnoreCase( "cubic" ) )
		{
			_interpolationType = interpType;
		}
	}

	/**
	 * Set plot X vs Y. If false plot Y vs X. Default is false.
	 * @param tf True if plot X vs Y.
	 */

	public void setPlotXvsY( boolean tf )
	{
		_plotXvsY = tf;
	}

	/**
	 * Returns true if X vs Y, false if Y vs X.
	 */

	public boolean getPlotXvsY( )
	{
		return _plotXvsY;
	}

/**
 * Rebuilds xdata and ydata from _pv for the current interpolation type, keeping the source arrays
 * in xdataOrg and ydataOrg. Returns false when there is no source, fewer than two x values, no y
 * data or an unknown type.
 */
public boolean calcPlotArrays()
{

	if( _pv == null )
	{
		return false;
	}

	int icurve;

	double[] yvalues;
	double[] pXarray = null;
	double[] pYarray = null;
	double dx;

	// Parameter id 0 describes x and id 1 describes y.
	this.setXParameterId( _pv.getParametersIds()[0] );

	this.setYParameterId( _pv.getParametersIds()[1] );

	// Get new original arrays

	this.xdata = _pv.getXArray( );

	this.xdataOrg = _pv.getXArray();

	 this.ydataOrg = _pv.getYData( );

	// Set up new y arrays
	this.ydata = new double[numberCurves][];

  // Arrays OK?

  if ( ( ( this.xdata == null ) || ( this.xdata.length < 2 ) ||
	       this.ydataOrg == null ) )
	{
    return false;
	}


  for ( icurve = 0; icurve < numberCurves; icurve++ )
	{
      //get new y array
		 yvalues = _pv.getYArray( icurve );

  // xdata still holds the source x values here; it is only replaced after every curve has been
  // built.
  int npts = this.xdata.length;

	int numPts = 0;

	//This is the y array that ID we want to plot.

	pYarray = null;

	// Linear draws the source points as they are, so each y array needs at least npts values.
	if( _interpolationType.equalsIgnoreCase( "linear" ) )
	{

		numPts = npts;

		// reallocate memory for x array
	  pXarray = new double[numPts];

	  // reallocate memory for this curve array
	  pYarray = new double[numPts];

		//copy the original
		System.arraycopy( this.xdata, 0, pXarray, 0, npts );
		System.arraycopy( yvalues, 0, pYarray, 0, npts );
	}

  else if( _interpolationType.equalsIgnoreCase( "step" ) )
	{

    // Double in length 0,1,2,3, becomes 0,0,1,1,2,2,3

    // however, the first and last point remain

    //the number of points.
    numPts = npts*2-1;

	  // reallocate memory for x array
	  pXarray = new double[numPts];

	  // reallocate memory for this curve array
	  pYarray = new double[numPts];

	  // Step output has 2n-1 points, so 4 points give 7. When x is drawn vertically, x is held
	  // while y moves to the next value. After the axes are swapped, each step is then still a
	  // horizontal run followed by a vertical jump.
	  if ( _plotXvsY )
		{
    	for ( int i = 0; i < npts-1; i++ )
		  {
      	pXarray[i*2]   = xdata[i];
     		pYarray[i*2]   = yvalues[i];
      	pXarray[i*2+1] = xdata[i];
      	pYarray[i*2+1] = yvalues[i+1];

   	  }

      pXarray[numPts-1] = xdata[npts-1];
      pYarray[numPts-1] = yvalues[npts-1];

    }
    else
		{
    	// Y is held across each x interval: (x0,y0),(x1,y0),(x1,y1),(x2,y1)... The last source
    	// point closes the line.
    	for ( int i = 0; i < npts-1; i++ )
		  {
      		pXarray[i*2]   = this.xdata[i];
     		pYarray[i*2]   = yvalues[i];
      		pXarray[i*2+1] = this.xdata[i+1];
      		pYarray[i*2+1] = yvalues[i];
   	   }

      pXarray[numPts-1] = this.xdata[npts-1];
      pYarray[numPts-1] = yvalues[npts-1];

		}

	}
  else if( _interpolationType.equalsIgnoreCase( "cubic" ) )
	{

		// Cubic always yields 101 points, i.e. 100 equal intervals from the first to the last x.
		// For x from 0 to 50 that gives dx = 0.5.
		numPts = 101;

	    // reallocate memory for x array
		pXarray = new double[numPts];

			pYarray = new double[numPts];

		// These are the iterpolation values at the equal intervals.

		dx = (this.xdata[npts-1]-this.xdata[0])/(numPts-1);
  		double xval;
		for ( int i = 0; i < numPts; i++ )
		{

			  xval = this.xdata[0] + i*dx;
    		  pXarray[i] = xval;
    		  pYarray[i] = _pv.interpolateValueCubicSpline( xval );
		}

	}

	else
	{
		return false;
	}

	this.ydata[icurve] = pYarray;

 } //icurve

 	// Finally put this back on the xdata

	this.xdata = pXarray;

  return true;


} //calcPlotArrays

  /**
   * Loading is not used by this data object.
   */

  public void load( )
  {
  } // load

  /**
   * Unloading is not used by this data object.
   */
  public void unload( )
  {
  } // unload



  /**
   * Returns the bounds in world units of the current data.
   * @return The bounds in world units of the current data.
   */

  public WorldRect getBounds()
  {

	  if ( ( this.xdata == null ) || ( this.ydata == null ) ||
	       ( this.xdata.length < 1 ) || ( this.ydata.length < 1 ) )
	    return null;



   	// Bounds are cached until setData or resetData clears them.
   	if( this.bounds == null )
    {
      // The first x with at least one valid y among the curves seeds the rectangle. icurve keeps
      // the index of that curve after the break.
      for (int k = 0; k < this.xdata.length; k++ )
      {
        // find the first bound good point
        if( !RMAConst.isValidValue( this.xdata[k] ) )
          continue;
          boolean valid = false;
          int icurve;
      	  for ( icurve = 0; icurve < numberCurves; icurve++ )
    	  {
          	if( RMAConst.isValidValue( this.ydata[icurve][k] ) )
          	{
            		valid = true;
              		break;
            }
    	  }
      	if( valid )
        {
    		this.bounds = new WorldRect( this.xdata[k], this.ydata[icurve][k],
                                         this.xdata[k], this.ydata[icurve][k] );
          		break;
        }
      }

      // no valid point to bound
      if( this.bounds == null )
        return null;

      for (int i = 0; i < this.xdata.length; i++ )
      {
      	double dx = this.xdata[i];
        if( !RMAConst.isValidValue( dx ) )
          continue;

      	for ( int icurve = 0; icurve < numberCurves; icurve++ )
    	{
          double dy = this.ydata[icurve][i];
          if( !RMAConst.isValidValue( dy ) )
            continue;
          // else-if is enough here because the seed is a real point, so w never exceeds e and s
          // never exceeds n.
          if( this.bounds.w > dx )
     			this.bounds.w = dx;
     		else if( this.bounds.e < dx )
         		this.bounds.e = dx;
          if( this.bounds.s > dy )
       		   this.bounds.s = dy;
          else if( this.bounds.n < dy )
       		   this.bounds.n = dy;

        }

      }

      // With x drawn vertically the rectangle is swapped, so w/e hold y and s/n hold x.
      if( _plotXvsY )
      {
        double tmp = this.bounds.w;
        this.bounds.w = this.bounds.s;
        this.bounds.s = tmp;

        tmp = this.bounds.e;
        this.bounds.e = this.bounds.n;
        this.bounds.n = tmp;

      }

    }
		return this.bounds;
	}


}
