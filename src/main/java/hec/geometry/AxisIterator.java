package hec.geometry;

import rma.util.RMAIO;

/**
 * Steps through the tic values of an axis view, from the first multiple of the interval at or
 * below the view minimum up to the view maximum. next() must be called before the first value is
 * read.
 */
public class AxisIterator
{
  protected Axis _axis;
  /** interval between values, in world units */
  protected double _delta;
  protected double _min;
  protected double _max;
  protected double _curval;
  protected double _thscl = 1.0;
  protected int _sigfig = 1;

  public AxisIterator( Axis ax, double del )
  {
    _axis = ax;
    _delta = del;
    reset();
  }

  /**
   * @param ldel the interval in pixels, turned into world units at the current axis scaling
   */
  public AxisIterator( Axis ax, int ldel )
  {
    _axis = ax;
    _delta = Math.abs(ax.l2w(ldel) - ax.l2w(0));
    reset();
  }

  public void setInterval( double del )
  {
    _delta = del;
    reset();
  }

  public void reset()
  {
    _min = _axis.getActMin();
    _max = _axis.getActMax();
    _thscl = _axis.getThousScale();
    _sigfig = _axis.getSigFig();
    if( _delta <= 0 || Double.isNaN(_delta) || Double.isInfinite(_delta) )
    {
      _curval = _max;
      return;
    }
    // one step below the first value, so next() lands on it
    _curval = (Math.ceil( _min / _delta ) - 1) * _delta;
  }

  public boolean next()
  {
    if( _delta <= 0 || Double.isNaN(_delta) || Double.isInfinite(_delta) )
      return false;
    _curval += _delta;
    // a small tolerance keeps a value that lands on the maximum through rounding
    return _curval <= _max + 1e-9 * Math.abs(_delta);
  }

  public double getValue()
  {
    return _curval;
  }

  public int getLocalValue()
  {
    return _axis.w2l( getValue() );
  }

  public String getValueString()
  {
    double val = getValue();
    // values within rounding of zero are shown as zero rather than as 1E-17
    if( Math.abs(val) < 1e-9 * Math.abs(_delta) )
      val = 0;
    return RMAIO.setPrecision( val / _thscl, _sigfig );
  }
}
