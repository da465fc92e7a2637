/*
 * Steps through tick values of a LogAxis. reset takes the axis's visible range and starts at the
 * power of ten at or below its minimum. next then advances either a decade at a time (major) or by
 * the current decade's power (minor). Both modes share _curval and _exponent, and
 * iterateMinorScale only switches mode without calling reset.
 */
package hec.geometry;

import java.math.BigDecimal;

import rma.util.RMAIO;

public class LogAxisIterator extends AxisIterator
{
  private boolean _iterateMinorScale = false;
  private boolean _iterateMajorScale = true;
  private double _actCurVal = 0;
  private double _minorTicScale = 1;
  private double _oldVal;
  private double _minorTic = 1;
  private double _majorTic = 1;
  private int _exponent = 0;
  
public LogAxisIterator( LogAxis ax, double del ) 
{
   super( ax, del );
   reset();
   _iterateMajorScale = true;
   _oldVal = del;
   _majorTic = ax.getMajorTic();
   _minorTic = ax.getMinorTic();
}

  public void iterateMinorScale()
  {
    _iterateMinorScale = true;
    _iterateMajorScale = false;
  }
  
  public String getValueString()
  {
    System.out.println("LogAxisIterator.getValueString() - " + getValue());
    return RMAIO.setPrecision2( getValue(), _axis.getSigFig() );
  }
  
  public boolean next()
  {
    if( !_iterateMinorScale )
    {
      // Yields each power of ten up to and including _max, incrementing the exponent after taking
      // the value.
      if( Math.pow(10,_exponent) > _max )
        return false;
        
      _curval  = Math.pow(10,_exponent);
        
      _exponent++;
    }
    else
    {
      if( Math.pow(10,_exponent) >= _max )
        return false;
      else
      {
        // step by the current decade, moving to the next decade once its power of ten is reached
        BigDecimal tempDecimal = new BigDecimal( _curval );
        tempDecimal =  tempDecimal.add( new BigDecimal( Math.pow(10,_exponent) ) );
        // Rounding to |_exponent| decimals removes binary error from the double addition, so
        // reaching the next power of ten compares equal. Starting from 1, the steps run 2, 3, ...,
        // 10, then 20, 30 and so on.
        tempDecimal = tempDecimal.setScale( Math.abs(_exponent), BigDecimal.ROUND_HALF_EVEN );       
        
        BigDecimal bd = new BigDecimal ( Math.pow(10,_exponent + 1) );
        
        bd = bd.setScale( Math.abs(_exponent + 1), BigDecimal.ROUND_HALF_EVEN );

        int result = tempDecimal.compareTo(bd);
        
        if ( result == 0 )
          _exponent++;
        
        _curval = tempDecimal.doubleValue();
      }
    }
  
    return true;
  }
  
  public void reset()
  {
    _min = _axis.getActMin();
    _max = _axis.getActMax();
    _thscl = _axis.getThousScale();
    _sigfig = _axis.getSigFig();
    // For an actual minimum of 3, this gives exponent 0 and a start value of 1.
    _exponent = (int)Math.floor(Math.log( _min  ) / Math.log( 10 ));
    _curval = Math.pow(10,_exponent) ;

  }
  public double getValue()
  {
    return _curval;
  }
  
  public int getLocalValue()
  {
    return _axis.w2l( getValue() );
  }
}
