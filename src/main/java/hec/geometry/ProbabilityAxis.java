package hec.geometry;

import rma.util.RMAIO;

/**
 * <p>Title: ProbabilityAxis</p>
 * <p>Description: Supports tics and labels on logarithmic values of 
 * probability axis for Frequency Plot.  Note, this is not 
 * the opposite of a LogAxis.</p>
 * 
 */
public class ProbabilityAxis extends Axis 
{
  public static final double[] PROBABILITY_AXIS_VALUES =
    new double[] {
    0.9999,
    0.999,
    0.99,
    0.9,
    0.5,
    0.1,
    0.01,
    0.001,
    0.0001};

  public static final String[] PROBABILITY_AXIS_LABELS =
    new String[] {
    "0.9999",
    "0.999",
    "0.99",
    "0.9",
    "0.5",
    "0.1",
    "0.01",
    "0.001",
    "0.0001"
};

  public static final double AXIS_MINIMUM = 0.0001;
  public static final double AXIS_MAXIMUM = 0.9999;


/**
 * All extents are stored as standard normal deviates, not probabilities. 0.0001 maps to about
 * +3.72 and 0.9999 to about -3.72, so the largest deviate comes from the smallest probability.
 */
public ProbabilityAxis(String n)
{
	super(n);
    _actmax = getNormalDistribution(AXIS_MINIMUM);
    _actmin = getNormalDistribution(AXIS_MAXIMUM);    
    _defaultMax = _actmax;
    _defaultMin = _actmin;
	_min = _actmin;
	_max = _actmax;
    // The deviate of 0.5 is about 0, the middle of the axis.
    _origin = getNormalDistribution(0.5);
}

public void computeNiceMinMax() 
{
	_min = getNormalDistribution(AXIS_MAXIMUM);
	_max = getNormalDistribution(AXIS_MINIMUM);

}

public void setAxisProp( AxisProp prop )
{
  if( prop == null ) return;
	setReversed( prop.isReversed );
	setNumTicLabelLevels( prop.numTicLabelLayers );
    double vmax = prop.autoviewmax ? getNormalDistribution(AXIS_MINIMUM) :
                  prop.actmax;
    double vmin = prop.autoviewmin ? getNormalDistribution(AXIS_MAXIMUM ):
                  prop.actmin;
    
    _actmax = vmax;
    _actmin = vmin;
    // Pixels per deviate for the chosen view. The origin is then recomputed so it stays centred in
    // that view.
    _scale = Math.abs( _localRange / (_actmax - _actmin) );

    // Now update origin based on new actmin
    double w = _localRange / _scale;
    _origin = _actmin + w * 0.5;

    _defaultExtents = prop.isDefaultLimits;
	getAxisProp();
  if( prop.label!= null )
    setLabel( prop.label );
}

/**
 * Scroll position on a 0..10000 scale, measured from whichever end the axis starts at.
 */
public int computeScrollPosition()
{
  double max = getNormalDistribution( getMax( )  );
  double min = getNormalDistribution( getMin( )  );
  double actmax = getNormalDistribution( getActMax( )  );
  double actmin = getNormalDistribution( getActMin( )  );
  double worldRange = max - min;
  int ival;

	if( getReversed() )
	{
		ival=(int) ( ((max-actmax)/worldRange)*10000. );
  }
	else
	{
		ival=(int) ( ((actmin-min)/(worldRange))*10000. );
  }

  return ival;

}


public int getSigFig()
{
  return 4;
}

public int w2l(double w)
{
	return (int) w2lE( w );
}

/**
 * A probability is turned into its deviate and then placed linearly by the base axis. l2wE undoes
 * both steps.
 */
public double w2lE(double w)
{
  return super.w2lE( getNormalDistribution( w ) );
}

public double l2w(int l)
{
	return l2wE( l );
}

public double l2wE(double l)
{
  return getInverseNormalDistribution( super.l2wE(l) );
}

/**
 * The extents are fixed at 0.9999..0.0001, so data never widens them.
 */
public void growWorldExtents( double min, double max )
{
  // do nothing
}

public void growToGlyphBounds( double min, double max )
{
  // do nothing
}

public void setWorldExtents( double min, double max )
{
  computeNiceMinMax( );
  setChanged();
	notifyObservers( COMPUTED_SCALE );

	setChanged();
	notifyObservers( NEW_ZOOM );
}

public void computeScaling(double min, double max)
{	
	if( _localRange <= 0 ) return;

    double tmin = min;
    double tmax = max;
  
	if( tmax - tmin == 0.0 )
	{
		_scale = _localRange;
	}
	else
	{
		_scale = Math.abs(_localRange / (tmax - tmin) );
	}

    // Now update origin based on new actmin
    double w = _localRange / _scale;
    // Keeps the view centred on _origin but slides it back inside _min.._max. With extents of
    // ±3.72, width 1 and origin 3.5, actmax would be 4.0, so the view becomes 2.72..3.72 with
    // origin 3.22.
    _actmin = _origin - w * .5;
    
    if( _actmin < _min )
    {
        _actmin = _min;   // correct actmin range for world
        _origin = _actmin + w * .5;   // correct origin
    }
    
    _actmax = _actmin + w;

    if( _actmax > _max )
    {
        _actmax = _max;
        _origin = _actmax - w*.5;
        _actmin = _actmax - w;
    }
        

}

public void computeScaling() 
{	
	if( _localRange <= 0 ) return;

    double tmin = _min;
    double tmax = _max;
    // _zoom is the visible fraction of the full range, where 1 shows everything.
    double wview = Math.abs( ( tmax - tmin ) * _zoom );
  
	_scale = _localRange / wview; 

    if( wview == 0 )
    {
        throw new RuntimeException( "WORLD VIEW EQUAL TO ZERO in computeScaling()" );
    }

    // Now update origin based on new actmin
    double w = _localRange / _scale;
    _actmin = _origin - w * .5;    
    
    if( _actmin < _min )
    {
        _actmin = _min;  // correct actmin range for world
        _origin = _actmin + w * .5;   // correct origin
    }
    
    _actmax = _actmin + w;
    if( _actmax > _max )
    {
        _actmax = _max;
        _origin = _actmax - w*.5;
        _actmin = _actmax - w;
    }       
}
    
    
/**
*
* Non-linear zoom in using pixel range as guide for new world coordinates.
* Note zoom factor is a direction indicator, not an absolute
* number (0 < mag < 1).
*
*/
public void zoomIn(int imin, int imax)
{
	if( _localRange < 0 || imax <= imin )
		return;
	
	// l2w returns probabilities, so both ends are turned back into deviates before the origin and
	// scale are set.
	double t1= getNormalDistribution( l2w( imax ) );
	double t2= getNormalDistribution( l2w( imin) );

    if( Math.abs(t1-t2) < 0.000001 ) return;

	// Unlike LogAxis, the factor here is the fraction of pixels selected: 100 of 500 gives 0.2.
	double factor = (double) (imax - imin ) / (double) _localRange;

  int x = (imax + imin)/2;
	_origin = (t2 + t1)/2.0;

	if( factor<0.1 )
		factor = 0.1;
	
	double zm = _zoom * factor;
	if( zm<0.00001 ) zm = 0.00001;
	if( zm>1 ) zm = 1;
	
	_zoom = zm;
	
	if( t1 < t2 )
		computeScaling( t1, t2 );
	else
		computeScaling( t2, t1 );
	
	computeTicInterval();

	// update _axisProp

	_axisProp.autoviewmax = _actmax==_max;
	_axisProp.autoviewmin = _actmin==_min;
	_axisProp.actmax = _actmax;
	_axisProp.actmin = _actmin;
		
	setChanged();
	notifyObservers( NEW_ZOOM );
	
}

/**
 *------------------------------------------------------------------
 * Solves the integral
 *
 *    1         _                             _
 *   _____  * e^ | - .5 * (x/sqrt(2*3.1415926) |
 *   S*sqrt(2)   -                             -
 *
 * using Power Series for S=1
 * and then normalizes the result
 * @param x double incoming deviate
 * @return double deviation from the mean in normal standard deviations
 */
public static double getInverseNormalDistribution( double x )
{
  // Returns the upper-tail probability of deviate x, rounded to 4 decimals. x = 0 gives 0.5, x =
  // 3.72 gives about 0.0001, and a negative x gives the complement. Beyond ±4 it returns the fixed
  // values 1e-5 or 0.99999.
  double U, y, i;
    U = Math.abs(x);
    
    // phi(4) is 3e-5 so return 1e-5;
    if( U > 4.0 )
    {
      if( x < 0 ) return .99999;
      return 1.0e-5;
    }
    
    int j;
    
    y = U*U;
    i = U;
    
    // Each term is the previous one times -U²(2j-1)/(2j(2j+1)), summing the series for the
    // integral of e^(-t²/2) from 0 to |x|. Dividing by sqrt(2π) gives the area between the mean
    // and |x|.
    for( j=1; j<40; j++ )
    {
        U = -U * y * (double)(2*j-1) / (double)(2*j*(2*j+1));
        i += U;
    }
    
    i /= Math.sqrt( 6.28318 );

    if( x < 0 )
      return RMAIO.round( .5+i, 4 );

    return RMAIO.round( .5-i, 4 );
}

/**
 * Solve for X from Normal density gaussian function
 * (1/S*sqrt(2pi) * e ^( -.5 * (x/S)^2 ) ) in terms
 * of cumulative freq (p): 
 *        p = 0.5 * (1+erf(x/(S*sqrt(2))))
 * erf is the error function, S is standard deviation
 *
 */
public static double getNormalDistribution( double p )
{
  // Rational approximation of the deviate whose upper-tail probability is p, reversing
  // getInverseNormalDistribution. p must lie strictly between 0 and 1. For example, p = 0.0001
  // gives t = 4.29 and a result of about 3.72, and p = 0.5 gives about 0.
  double c0 = 2.515517;
  double c1 = 0.802853;
  double c2 = 0.010328;
  double d1 = 1.432788;
  double d2 = 0.189269;
  double d3 = 0.001308;

  // algorithm only works if p < 0.5, so use
  // 1 - p, then negate result
  boolean one_minus = false;
  if( p > 0.5 )
  {
     p = 1 - p;
     one_minus = true;
  }

  // t = sqrt(-2 ln p).
  double t = Math.sqrt(Math.log(1.0 / (p*p)));
  double top = c0 + c1*t + c2*(t*t);
  double bot = 1.0 + d1*t + d2*(t*t) + d3*(t*t*t);
  double x = t - (top/bot);

  return (one_minus ? -x : x);
}

public static void main( String[] args )
{
}
/**
 * Returns the axis world extent.
 *
 */
public WorldPt getWorldExtents()
{
	return new WorldPt( getMin(), getMax() );
}
/**
 * Get the world range.
 * @return double returns the world range
 */
public double getWorldRange()
{
	// Difference of the probabilities of _min and _max, about 0.9999 - 0.0001 with the default
	// extents.
	return (getInverseNormalDistribution( _min ) - getInverseNormalDistribution( _max ));
}

/**
 * _min holds the smallest deviate, so this returns the largest probability. getMax likewise
 * returns the smallest.
 */
public double getMin()
{
    return getInverseNormalDistribution( _min );
}
public double getMax()
{
    return getInverseNormalDistribution( _max );
}
public double getDataMax()
{
    return getInverseNormalDistribution( _dataMax );
}
public double getDataMin()
{
    return getInverseNormalDistribution( _dataMin );
}
public double getActMin()
{
    return getInverseNormalDistribution( _actmin );
}
public double getActMax()
{
    return getInverseNormalDistribution( _actmax );
}
}
