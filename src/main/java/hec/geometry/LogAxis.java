/*
 * Axis whose world-to-pixel mapping is logarithmic, with _scale holding pixels per decade. w2lE
 * measures the log10 distance from _actmin, or from _actmax when reversed, and l2wE undoes it with
 * a power of ten. Both computeScaling overloads run the base class scaling first and then
 * overwrite _scale.
 */
package hec.geometry;

import rma.lang.RmaMath;

public class LogAxis extends Axis
{

public LogAxis(String n)
{
	super(n);
	_min = 1;
	_max = 100;
	_actmin = _min;
	_actmax = _max;
	_dataMax = _max;
	_dataMin = _min;
	_axisProp.type = 3;

} 

public void computeScaling(double min, double max)
{	
	if( _localRange <= 0 ) return;

	super.computeScaling( min, max );

	// Non-positive bounds have no logarithm, so they become 1. With _localRange 400 and bounds 1
	// and 100, the range spans two decades and _scale is 200.
	double tmin = min <= 0.0 ? 1.0 : min;
	double tmax = max <= 0.0 ? 1.0 : max;
	
	if( tmax - tmin == 0.0 )
	{
		_scale = _localRange;
	}
	else
	{
		_scale = _localRange / (RmaMath.log10(tmax) - (RmaMath.log10(tmin)));
	}

}

public void computeNiceMinMax() 
{
	int i = 0;
	// Rounds the data range out to whole decades, so data from 3 to 450 becomes 1 to 1000.
	double exp = Math.ceil(RmaMath.log10(_dataMax));
	_actmax = Math.pow(10, exp);
	_max = _actmax;
	
	i = 0;
	exp = Math.floor(RmaMath.log10(_dataMin));
	_actmin = Math.pow(10, exp);		
	_min = _actmin;		
			

}

/**
*
* Zoom in using pixel range as guide for new world coordinates.
* Note zoom factor is a direction indicator, not an absolute
* number (0 < mag < 1).
*
*/
public void zoomIn(int imin, int imax)
{
	if( _localRange < 0 || imax <= imin )
		return;
	
	double t1= l2w( imax );
	double t2= l2w( imin );

    if( Math.abs(t1-t2) < 0.000001 ) return;

	// Compares the selected world span with the whole axis. The factor is floored at 0.1, and the
	// resulting zoom is kept within [0.00001, 1].
	double factor = (t1-t2) / (_max - _min );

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

public void computeScaling() 
{	
	if( _localRange <= 0 ) return;

	super.computeScaling();

	double tmin = _min <= 0.0 ? 1.0 : _min;
	double tmax = _max <= 0.0 ? 1.0 : _max;
	
	if( tmax - tmin == 0.0 )
	{
		_scale = _localRange;
	}
	else
	{
		_scale = _localRange / (RmaMath.log10(tmax) - (RmaMath.log10(tmin)));
	}
}

public int w2l(double w)
{
	int l = (int) w2lE( w );
	return l;
}

public double l2w(int l)
{
	return l2wE( l );
}

public double w2lE(double w)
{
	if( _isReversed )
	{
		return (int)( (RmaMath.log10(_actmax) - RmaMath.log10(w)) * _scale );
	}
	
	// The result is truncated to whole pixels; with _actmin 1 and _scale 200, w = 10 maps to 200.
	return (int)( (RmaMath.log10(w) - RmaMath.log10(_actmin)) * _scale );
}

public double l2wE(double l)
{
	double val;
	
	if( _isReversed )
	{
		val = (RmaMath.log10( _actmax ) - l/_scale);
	}
	else
	{
		val = ((l/_scale) + RmaMath.log10( _actmin ));
	}
	
	return Math.pow( 10, val );
}

}
