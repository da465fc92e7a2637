package hec.hecmath;

import hec.data.DataSetException;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Description: PairedDataMath manages the math functions for PairedData. It is a child
 * class of HecMath.
 */

public class PairedDataMath extends HecMath {

  /** 
   * Sets the PairedData container for the operations.
   * 
   * @param container The PairedData container to set. 
	 * This method clones the PairedDataContainer argument.
   * @throws HecMathException
   */
  public void setData( DataContainer container) throws HecMathException
  {
    if (container == null)
      throw new HecMathException("PairedDataMath.setData: Parameter is null");
    if ( !( container instanceof PairedDataContainer ) )
      throw new HecMathException(
              "PairedDataMath.setData: Parameter is not Paired Data");
    // A clone is kept, so later changes to the caller's container do not reach this object.
    PairedDataContainer pdc = (PairedDataContainer) container;
    _dc = new PairedDataContainer();
    pdc.clone((PairedDataContainer) _dc);
  }

  private PairedDataContainer getContainer()
  {
    return (PairedDataContainer) _dc;
  }

  private void setContainer(PairedDataContainer pdc)
    throws HecMathException
  {
    if (pdc == null)
      throw new HecMathException("PairedDataMath.setContainer: Parameter is null");
    _dc = pdc;
  }

  /**
   * Sets the container that is passed in to the data that this class represents.
   *
   * @param container The container that gets set.
   */
  public void getData( DataContainer container) 
			throws HecMathException
  {
    PairedDataContainer myPdc = getContainer();
    if ( myPdc == null ) return;
    PairedDataContainer pdc = (PairedDataContainer) container;
    if ( pdc == null ) pdc = new PairedDataContainer();
    myPdc.clone( pdc );
  }

  /**
   * Returns the data represented by this class as a container.  This clones a new container and
   * returns the new one<br>
   * <b>NOTE:</b> If the container is used for multiple things at the same time, use the <code>getData(DataContainer)</code> method.
   *
   * @return The container.
   * @see #getData(DataContainer)
   */
  public DataContainer getData() throws HecMathException
  {
    PairedDataContainer myPdc = getContainer();
    // No data gives null rather than an empty container.
    if ( myPdc == null ) return null;
    PairedDataContainer pdc = new PairedDataContainer();
    myPdc.clone( pdc );
    return pdc;
  }

  /**
   *  Sets the curve for operations.
   *
   * @param	curveName The curve identifier; must match the labels
   *						used for the curves.
   * @exception HecMathException
   */
  public void setCurve( String curveName )
		throws HecMathException
  {
    // Labels match when trimmed and ignoring case. A name that matches no label may still match
    // the x-parameter, giving -2, or the y-parameter, giving curve 0; those two compare exactly,
    // with case.
    if ( curveName == null || curveName.length() < 1 )
			throw new HecMathException("HecMath.setCurve : curve name is empty or blank");
    PairedDataContainer pdc = getContainer();
    // Labels are required even for a name that would match a parameter.
    if ( pdc.labels == null )
			throw new HecMathException("HecMath.setCurve : labels not defined in the PairedData");
    curveName = curveName.trim();
    for ( int i=0; i<pdc.labels.length; ++i )
      if ( pdc.labels[i].trim().equalsIgnoreCase( curveName ) )
      {
        _curveNumber = i;
        return;
      }
    if ( curveName.equals( pdc.xparameter) )
    {
      _curveNumber = -2;
      return;
    }
    if ( curveName.equals( pdc.yparameter) )
    {
      _curveNumber = 0;
      return;
    }
    throw new HecMathException(
			"HecMath.setCurve : could not match the curve name to available PairedData labels\n" +
			"curve name = " + curveName);
  }

  /**
   * Sets the curve number for operations (0 indexing).
   *
   * @param	curveNumber The index of the curve in the container (0-indexed)
   * @exception HecMathException
   */
  public void setCurve(int curveNumber)
          throws HecMathException
  {
    // The number is not range-checked here. In operate and mathFunction, 0..numberCurves-1 selects
    // one curve, -1 all curves, -2 the x-values, and -3 the x-values and all curves; any other
    // value leaves the result unchanged. roundOff throws for a value out of range.
    _curveNumber = curveNumber;
  }

  /**
   * Adding two paired data sets is not supported; always throws.
   *
   * @param math	The second paired data set
   * @throws HecMathException
   */
  public HecMath add(HecMath math)
          throws HecMathException
  {
    return operate(math, 1);
  }

  /**
   * Subtracting two paired data sets is not supported; always throws.
   *
   * @param math	The second paired data set
   * @throws HecMathException
   */
  public HecMath subtract(HecMath math)
          throws HecMathException
  {
    return operate(math, 2);
  }

  /**
   * Dividing two paired data sets is not supported; always throws.
   *
   * @param math	The second paired data set
   * @throws HecMathException
   */
  public HecMath divide(HecMath math)
          throws HecMathException
  {
    return operate(math, 4);
  }

  /**
   * Multiplying two paired data sets is not supported; always throws.
   *
   * @param math	The second paired data set
   * @throws HecMathException
   */
  public HecMath multiply(HecMath math)
          throws HecMathException
  {
    return operate(math, 3);
  }

  /**
   * Shared by the four operations between two data sets; it always throws with the name of the
   * operation.
   */
  private HecMath operate( HecMath math, int functionType )
    throws HecMathException
  {
    // Two Paired Data sets not supported
    String s = getFunctionName(functionType) + " of two paired data sets not supported for PairedDataMath";
    throw new HecMathException(s);
  }

  /**
   * Adds a constant to the y-values in a paired data set (specified by <code>setCurve(curveNumber)</code>).
   * A <code>curveNumber=-2</code> adds the constant to the x-values in the paired data set.
   * A <code>curveNumber=-1</code> adds the constant to the y-values of all curves in the paired data set.
   *
   * @param constant The constant to add to the paired data set
   * @return A new PairedDataMath with the new data
   * @throws HecMathException
   */
  public HecMath add( double constant)
			throws HecMathException
  {
    return operate( constant, 1);
  }

  /**
   * Subtracts a constant from the y-values in a paired data set (specified by <code>setCurve(curveNumber)</code>).
   * A <code>curveNumber=-2</code> subtracts the constant from the x-values in the paired data set.
   * A <code>curveNumber=-1</code> subtracts the constant from the y-values of all curves in the paired data set.
   *
   * @param constant The constant to subtract from the paired data set
   * @return A new PairedDataMath with the new data
   * @throws HecMathException
   */
  public HecMath subtract( double constant)
			throws HecMathException
  {
    return operate( constant, 2);
  }

  /**
   * Multiplies the y-values in a paired data set (specified by <code>setCurve(curveNumber)</code>) by a constant.
   * A <code>curveNumber=-2</code> multiples the x-values in the paired data set by the constant.
   * A <code>curveNumber=-1</code> multiplies the y-values for all curve in the paired data set by the constant.
   *
   * @param constant The constant to multiply the paired data set by
   * @return A new PairedDataMath with the new data
   * @throws HecMathException
   */
  public HecMath multiply( double constant)
			throws HecMathException
  {
    return operate( constant, 3);
  }

  /**
   * Divides the y-values in a paired data set (specified by <code>setCurve(curveNumber)</code>) by a constant.
   * A <code>curveNumber=-2</code> divides the x-values in the paired data set by the constant.
   * A <code>curveNumber=-1</code> divides the y-values for all curve in the paired data set by the constant.
   *
   * @param constant The constant to divide the paired data set by
   * @return A new PairedDataMath with the new data
   * @throws HecMathException
   */
  public HecMath divide( double constant)
			throws HecMathException
  {
    // Zero is rejected here because the inner loop divides without checking.
    if ( constant == 0. ) throw new HecMathException("HecMath.divide : zero divisor");
    return operate( constant, 4);
  }

  /**
   * Replaces a specific value in the paired data sets.
   *
   * @param valueToReplace Specific paired data value to replace
   * @param newValue New value to replace the specific value in paired data set
   * @return New PairedDataMath with new data
   * @throws HecMathException
   */
  public HecMath replaceSpecificValues( HecDouble valueToReplace,
    HecDouble newValue ) throws HecMathException
  {
    checkPairedData( getContainer() );

    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    // Values are replaced in the x-values and in every curve, whatever curve is selected.
    double tod = newValue.value();

    HecDoubleArray fromArray;
    fromArray = new HecDoubleArray(myPdc.xOrdinates);
		// Elements are compared as HecDouble values carrying the precision of the container.
		fromArray.setPrecision( myPdc.xprecision );
    for ( int i=0; i<myPdc.xOrdinates.length; ++i )
    {
      if ( valueToReplace.equals( fromArray.element( i ) ) )
        myPdc.xOrdinates[i] = tod;
    }
    for ( int j=0; j<myPdc.numberCurves; ++j )
    {
    	fromArray = new HecDoubleArray(myPdc.yOrdinates[j]);
			fromArray.setPrecision( myPdc.yprecision );
      for ( int i=0; i<myPdc.yOrdinates[j].length; ++i )
      {
        if ( valueToReplace.equals( fromArray.element( i ) ) )
          myPdc.yOrdinates[j][i] = tod;
      }
    }

    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( myPdc );

    return pdMath;
  }


  /**
   * The y-values in a paired data set (specified by <code>setCurve(curveNumber)</code>) are raised to the number representing the exponent.
   * Works like setting the y-value, y, to y^(exponent).
   *
   * Works like calling <code>pow()</code>
   * A <code>curveNumber=-2</code> raises the x-values to the number representing the exponent.
   * A <code>curveNumber=-1</code> raises the y-values for all curves to the number representing the exponent.
   *
   * @param	exponent The number that represents the exponent
   * @return HecMath The resultant HecMath with the exponentiated paired data.
   * @exception HecMathException
   */
  public HecMath exponentiation( double exponent )
		throws HecMathException
  {
    return operate( exponent, 5 );
  }

  // functionType: 1 add, 2 subtract, 3 multiply, 4 divide, 5 exponentiation
  private HecMath operate( double constant, int functionType )
		throws HecMathException
  {
    // The work is done on a clone, so this object's data is never changed; the result keeps the
    // curve selection.
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    // Any selection outside -3..numberCurves-1 matches no branch and returns an unchanged copy.
    if ( _curveNumber == -1 || _curveNumber == -3 )
      for ( int icurve=0; icurve<myPdc.numberCurves; ++icurve )
        operate( myPdc, constant, functionType, icurve );

    // Passing -2 or -3 through makes the inner operate work on the x-values, since any negative
    // curve number selects them.
    if ( _curveNumber == -2 || _curveNumber == -3 )
      operate( myPdc, constant, functionType, _curveNumber );

    if ( _curveNumber >= 0 && _curveNumber < myPdc.numberCurves )
      operate( myPdc, constant, functionType, _curveNumber );

    // return a copy of myPairedData
    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( myPdc );
    pdMath.setCurve( _curveNumber );

    return pdMath;
  }

  private void operate( PairedDataContainer pdc, double constant, int functionType,
    int curveNumber ) throws HecMathException
  {
    checkPairedDataCurve( pdc, curveNumber );
    double[] array;
    if ( curveNumber >= 0 )
      array = pdc.yOrdinates[ curveNumber ];
    else
      array = pdc.xOrdinates;

    // Runtime errors, such as an index past a short curve, are rethrown as HecMathException.
    try {
    for (int i=0; i<array.length; ++i)
    {
      // Missing values are skipped, so they stay missing after any operation.
      if (!isValid(pdc, curveNumber, i) ) continue;

      if ( functionType == 1 )
        array[i] += constant;
      else if ( functionType == 2 )
        array[i] -= constant;
      else if ( functionType == 3 )
        array[i] *= constant;
      else if ( functionType == 4 )
        array[i] /= constant;
      else if ( functionType == 5 )
        array[i] = Math.pow( array[i], constant );
    }
    } catch(RuntimeException e) {
        e.printStackTrace();
        String functionName = getFunctionName(functionType);
        throw new HecMathException("HecMath." + functionName + " : " + e.toString() );
    }
  }

  /**
   * Takes the square root of the selected values; negative values yield MissingData.
   * @return HecMath The resultant HecMath of taken squareroot of paired data
   * @exception HecMathException
   */
  public HecMath sqrt()
  throws HecMathException
  {
  	return mathFunction( 11 );
  }

  /**
   * Takes the natural logarithm of the selected values; zero or negative values yield MissingData.
   * @return HecMath The resultant HecMath of taken natural logarithm of paired data
   * @exception HecMathException
   */
  public HecMath log()
  throws HecMathException
  {
  	return mathFunction( 13 );
  }

  /**
   * Takes the base 10 logarithm of the selected values; zero or negative values yield MissingData.
   * @return HecMath The resultant HecMath of taken logarithm (base 10) of paired data
   * @exception HecMathException
   */
  public HecMath log10()
  throws HecMathException
  {
  	return mathFunction( 12 );
  }

  /**
   * Called to take the absolute value of each Paired Data's Data block.
   * @return HecMath The resultant HecMath of the absolute value of paired data
   * @exception HecMathException
   */
  public HecMath abs()
  throws HecMathException
  {
  	return mathFunction( 14 );
  }

  /** Called to truncate each Paired Data Data block; decimal places are truncated, e.g.: 3.141592654 truncates to 3 */
  public HecMath truncate()
	throws HecMathException
  {
    return mathFunction( 15 );
  }

  /** Called to convert each Paired Data Data block to a nearest integer */
  public HecMath round()
	throws HecMathException
  {
    return mathFunction( 16 );
  }

  /** Called to take the sine of each Paired Data Data block */
  public HecMath sin()
	throws HecMathException
  {
    return mathFunction( 17 );
  }

  /** Called to take the cosine of each Paired Data Data block */
  public HecMath cos()
	throws HecMathException
  {
    return mathFunction( 18 );
  }

  /** Called to take the tangent of each Paired Data Data block */
  public HecMath tan()
	throws HecMathException
  {
    return mathFunction( 19 );
  }

  /** Called to inverse each Paired Data Data block; 1/data, except invalid if divide by 0 */
  public HecMath inverse()
  throws HecMathException
  {
  	return mathFunction( 20 );
  }

  // mathFunction: 11 sqrt, 12 log10, 13 log, 14 abs, 15 truncate, 16 round,
  // 17 sin, 18 cos, 19 tan, 20 inverse
  private HecMath mathFunction( int mathFunction )
  throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( _curveNumber == -1 || _curveNumber == -3 )
      for ( int icurve=0; icurve<myPdc.numberCurves; ++icurve )
        mathFunction( myPdc, mathFunction, icurve );

    if ( _curveNumber == -2 || _curveNumber == -3 )
      mathFunction( myPdc, mathFunction, _curveNumber );

    if ( _curveNumber >= 0 && _curveNumber < myPdc.numberCurves )
      mathFunction( myPdc, mathFunction, _curveNumber );

    // return a copy of myPairedData
    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( myPdc );
    pdMath.setCurve( _curveNumber );

    return pdMath;
  }

  private void mathFunction( PairedDataContainer pdc, int functionType, int curveNumber )
  throws HecMathException
  {
    checkPairedDataCurve( pdc, curveNumber );
    double[] array;
    if ( curveNumber >= 0 )
      array = pdc.yOrdinates[ curveNumber ];
    else
      array = pdc.xOrdinates;
    try {
    for (int i=0; i<array.length; ++i)
    {
      if ( !isValid( pdc, curveNumber, i) ) continue;

      // The cast to long truncates toward zero, so -2.7 becomes -2. rint rounds halves to the even
      // integer, so 2.5 becomes 2 and 3.5 becomes 4.
      if ( functionType == 11 )
      {
        // A negative input yields the missing marker rather than NaN.
        if ( array[i] >= 0 )
          array[i] = Math.sqrt( array[i] );
        else // take sqrt of a negative value
          array[i] = -Float.MAX_VALUE;
      }
      else if ( functionType == 12 )
      {
        // log10 is computed as ln(x)/ln(10): for example, 4.605/2.303 = 2 for x = 100.
        if ( array[i] > 0 )
          array[i] = Math.log( array[i] ) / Math.log( 10. );
        else // take the log of a zero or negative value
          array[i] = -Float.MAX_VALUE;
      }
      else if ( functionType == 13 )
      {
        if ( array[i] > 0 )
          array[i] = Math.log( array[i] );
        else // take the log of a zero or negative value
          array[i] = -Float.MAX_VALUE;
      }
      else if ( functionType == 14 )
        array[i] = Math.abs( array[i] );
      else if ( functionType == 15 )
          array[i] = (long)array[i];
      else if ( functionType == 16 )
        array[i] = Math.rint( array[i] );
      else if ( functionType == 17 )
          array[i] = Math.sin( array[i] );
      else if ( functionType == 18 )
          array[i] = Math.cos( array[i] );
      else if ( functionType == 19 )
        array[i] = Math.tan( array[i] );
      else if ( functionType == 20 )
      {
        if ( array[i] != 0. )
          array[i] = 1. / array[i];
        else // can't divide by zero
          array[i] = -Float.MAX_VALUE;
      }
    }
    } catch(RuntimeException e) {
        e.printStackTrace();
        String functionName = getFunctionName(functionType);
        throw new HecMathException("HecMath." + functionName + " : " + e.toString() );
    }
  }

  /**
   * Called to round off the Paired Data Data block to a
   * specified number of digits of precision.
   * <br>
   * @param digitsPrecision The number of digits of precision (limited to 1 through 8).
   * @param powerOfTensPlace The power of ten place to round to.
   */
  public HecMath roundOff( int digitsPrecision, int powerOfTensPlace )
    throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    try {

    int firstCurve, lastCurve;
    // -2 rounds only the x-values, -3 the x-values and all curves, and -1 all curves.
    if ( _curveNumber < -3 || _curveNumber >= myPdc.numberCurves )
      throw new HecMathException(
                "HecMath.roundOff : Paired Data curve number out of range\n" +
                "Number available curves = " + myPdc.numberCurves + "  " +
                "curve number = " + _curveNumber );
    firstCurve = 0;
    lastCurve = myPdc.numberCurves - 1;
    if ( _curveNumber != -1 && _curveNumber != -3 )
      firstCurve = lastCurve = _curveNumber;

    double val;
    int i;

    // Digits are clamped to 1..8 rather than rejected.
    if ( digitsPrecision < 1 ) digitsPrecision = 1;
    else if ( digitsPrecision > 8 ) digitsPrecision = 8;

    if ( _curveNumber == -2  || _curveNumber == -3 )
    {
      for ( i=0; i<myPdc.xOrdinates.length; ++i )
      {
        if ( isValid( myPdc, -2, i ) )
        {
          val = HecMath.roundOffValue( myPdc.xOrdinates[i],
            digitsPrecision, powerOfTensPlace );
          myPdc.xOrdinates[i] = val;
        }
      }
    }
    if ( _curveNumber != -2 )
    {
      for ( int icurve=firstCurve; icurve<=lastCurve; ++icurve )
      {
        // Each curve is walked over the x-value count, so curves must be as long as the x-values.
        for ( i=0; i<myPdc.xOrdinates.length; ++i )
        {
          if ( isValid( myPdc, icurve, i ) )
          {
            val = HecMath.roundOffValue( myPdc.yOrdinates[icurve][i],
              digitsPrecision, powerOfTensPlace );
            myPdc.yOrdinates[icurve][i] = val;
          }
        }
      }
    }

    } catch(RuntimeException e) {
        e.printStackTrace();
        throw new HecMathException("HecMath.roundOff : " + e.toString() );
    }

    // return a copy of the mathData
    PairedDataMath pdMath = new PairedDataMath();
    pdMath.setData( myPdc );
    pdMath.setCurve( _curveNumber );

    return pdMath;
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double min()
  throws HecMathException
  {
    throw new HecMathException( "min not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public int minDate()
  throws HecMathException
  {
    throw new HecMathException( "minDate not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double max()
  throws HecMathException
  {
    throw new HecMathException( "max not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public int maxDate()
  throws HecMathException
  {
    throw new HecMathException( "maxDate not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double mean()
  throws HecMathException
  {
    throw new HecMathException( "mean not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double sum()
		throws HecMathException
  {
    throw new HecMathException( "sum not supported for PairedDataMath" );
  }


  /**
   * Not supported for PairedDataMath.
   */
  public int numberValidValues()
  throws HecMathException
  {
    throw new HecMathException( "numberValidValues not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public int numberMissingValues()
  throws HecMathException
  {
    throw new HecMathException( "numberMissingValues not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double lastValidValue() throws HecMathException
  {
    throw new HecMathException( "lastValidValue not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public int lastValidDate() throws HecMathException
  {
    throw new HecMathException( "lastValidDate not supported for PairedDataMath" );
  }


  /**
   * Not supported for PairedDataMath.
   */
  public double standardDeviation() throws HecMathException
  {
    throw new HecMathException( "skewCoefficient not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public double skewCoefficient() throws HecMathException
  {
    throw new HecMathException( "skewCoefficient not supported for PairedDataMath" );
  }


	/**
	 * Not supported for PairedDataMath.
	 */
	public HecMath multipleRegression( HecMath[] tsMathArray,
		double minimumLimit, double maximumLimit)
	throws HecMathException
	{
		throw new HecMathException( "multipleRegression not supported for PairedDataMath" );
	}

	/**
	 * Not supported for PairedDataMath.
	 */
	public LinearRegressionStatistics correlationCoefficients( HecMath tsMath )
  throws HecMathException
  {
    throw new HecMathException( "correlationCoefficients not supported for PairedDataMath" );
  }

  /**
	 * Not supported for PairedDataMath.
	 */
  public HecMath[] cyclicAnalysis()
  throws HecMathException
  {
    throw new HecMathException( "cyclicAnalysis not supported for PairedDataMath" );
  }


  /**
   * Not supported for PairedDataMath.
   */
  public HecMath centeredMovingAverage(int numberValuesToAverageOver,
  boolean onlyValidValues, boolean useReduced)
  throws HecMathException
  {
  	throw new HecMathException( "centeredMovingAverage not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath olympicSmoothing(int numberValuesToAverageOver,
  boolean onlyValidValues, boolean useReduced)
  throws HecMathException
  {
  	throw new HecMathException( "olympicSmoothing not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath forwardMovingAverage(int numberValuesToAverageOver)
  throws HecMathException
  {
  	throw new HecMathException( "forwardMovingAverage not supported for PairedDataMath" );
  }

  /**
	 * Not supported for PairedDataMath.
	 */
	public HecMath extractTimeSeriesDataForTimeSpecification(
		String timeLevelString, String rangeString,
		boolean isInclusive, int intervalWindow,
		boolean setAsIrregular)
	throws HecMathException
	{
		throw new HecMathException( "extractTimeSeriesDataForTimeSpecification not supported for PairedDataMath" );
	}

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath interpolateDataAtRegularInterval(
  String timeIntervalString, String timeOffsetString)
  throws HecMathException
  {
  	throw new HecMathException( "interpolateDataAtRegularInterval not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath convertToIrregular(String timeIntervalString)
	throws HecMathException
  {
    throw new HecMathException( "timeIntervalString not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath mergeTimeSeries(HecMath tsMath )
  throws HecMathException
  {
    throw new HecMathException( "mergeTimeSeries not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath transformTimeSeries(
  String timeIntervalString, String timeOffset, String functionString )
  throws HecMathException
  {
    throw new HecMathException( "transformTimeSeries not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath transformTimeSeries(HecMath tsMath, String functionString )
  throws HecMathException
  {
    throw new HecMathException( "transformTimeSeries not supported for PairedDataMath" );
  }


  /**
   * Not supported for PairedDataMath.
   */
  public HecMath snapToRegularInterval(
  String timeIntervalString, String timeOffset,
  String timeBackwardString, String timeForwardString)
  throws HecMathException
  {
    throw new HecMathException( "transformTimeSeries not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath shiftInTime( String timeShiftString )
  throws HecMathException
  {
    throw new HecMathException( "shiftInTime not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath shiftAdjustment( HecMath adjustingMath )
  throws HecMathException
  {
    throw new HecMathException( "shiftAdjustment not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath periodConstants( HecMath periodMath )
  throws HecMathException
  {
    throw new HecMathException( "periodConstants not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath screenWithMaxMin(double minValueLimit, double maxValueLimit,
  double changeLimit, boolean setMissing, String displayDataQualityValue )
  throws HecMathException
  {
    throw new HecMathException( "screenWithMaxMin not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath screenWithForwardMovingAverage(int numberToAverageOver,
  double changeLimit, boolean setMissing, String displayDataQualityValue)
  throws HecMathException
  {
    throw new HecMathException( "screenWithForwardMovingAverage not supported for PairedDataMath" );
  }

  /*  Not supported for PairedDataMath.  */
  public HecMath generateDataPairs(HecMath tsMath, boolean sort)
  throws HecMathException
  {
    throw new HecMathException( "generateDataPairs not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath decayingBasinWetnessParameter(HecMath precipitationMath, double decayRate)
  throws HecMathException
  {
    throw new HecMathException( "decayingBasinWetnessParameter not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath flowAccumulatorGageProcessor(HecMath operatingMath)
  throws HecMathException
  {
    throw new HecMathException( "flowAccumulatorGageProcessor not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath muskingumRouting(int numberSubreaches, double muskingumK, double muskingumX)
  throws HecMathException
  {
    throw new HecMathException( "muskingumRouting not supported for PairedDataMath" );
  }


  /**
   * Not supported for PairedDataMath.
   */
  public HecMath straddleStaggerRouting( int numberToAverage, int numberToLag, int numberSubreaches )
  throws HecMathException
  {
    throw new HecMathException( "straddleStaggerRouting not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath estimateForMissingValues( int maxMissingAllowed )
  throws HecMathException
  {
    throw new HecMathException( "estimateForMissingValues not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath estimateForMissingPrecipValues( int maxMissingAllowed )
  throws HecMathException
  {
    throw new HecMathException( "estimateForMissingPrecipValues not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath accumulation()
  throws HecMathException
  {
    throw new HecMathException( "accumulation not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath successiveDifferences()
		throws HecMathException
  {
    throw new HecMathException( "successiveDifferences not supported for PairedDataMath" );
  }

  /**
   * Not supported for PairedDataMath.
   */
  public HecMath timeDerivative()
		throws HecMathException
  {
    throw new HecMathException( "timeDerivative not supported for PairedDataMath" );
  }

  /**
   * Converts the units in the PairedDataMath to metric units (System Intl.) If
   * they are already metric, it just returns a copy with the same units.
   *
   * @return HecMath	The resultant HecMath with converted units (if possible)
   * @exception HecMathException
   */
  public HecMath convertToMetricUnits()
		throws HecMathException
  {
    return convertUnits( 2 );
  }

  /**
   * Converts the units in the PairedDataMath to English units (System Eng.) If
   * they are already English, it just returns a copy with the same units.
   *
   * @return HecMath	The resultant HecMath with converted units (if possible)
   * @exception HecMathException
   */
  public HecMath convertToEnglishUnits()
		throws HecMathException
  {
    return convertUnits( 1 );
  }

  /**
   * Determines if the units of the path are in "System Intl" (metric) units
   *
   * @return boolean	True if the units are in metric units.
   * @exception HecMathException
   */
  public boolean isMetric() throws HecMathException
  {
    int unitSystem = getUnitSystem();
    // An unknown system throws rather than answering false.
    if ( unitSystem == 0 )
      throw new HecMathException("HecMath.isMetric : could not identify unit system");
    return (unitSystem == 2);
  }

  /**
   * Determines if the units of the path are in "System Eng" (english/U.S.) units
   *
   * @return boolean	True if the units are in english units
   * @exception HecMathException
   */
  public boolean isEnglish() throws HecMathException
  {
    int unitSystem = getUnitSystem();
    if ( unitSystem == 0 )
      throw new HecMathException("HecMath.isEnglish : could not identify unit system");
    return (unitSystem == 1);
  }

  /**
   * Determines if the path unit system can be determined.
   *
   * @return boolean True if the path unit system can be determined.
   */
  public boolean canDetermineUnitSystem()
  {
    // Any failure, including having no data, counts as not determinable.
    try {
      if (getUnitSystem() != 0)
        return true;
      else
        return false;
    } catch(Exception e) {
      return false;
    }
  }

  // Unit system: 0 unknown, 1 English, 2 SI
  private int getUnitSystem() throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = getContainer();
    // Only the y-units decide the unit system; the x-units are not consulted.
    String dataUnits = myPdc.yunits;
    int unitsSystem = HecDataConversion.getUnitSystem( dataUnits );
    // When the name is not recognized, an alias is mapped to its standard units and looked up
    // again.
    if ( unitsSystem == 0 )
    {
      String[] aliases = Units.getAliasesForUnits(dataUnits);
      if (aliases != null && aliases.length > 0)
      {
        dataUnits = Units.getUnitsForAlias(dataUnits);
      }
      unitsSystem = Units.getUnitSystemForUnits( dataUnits );
    }

    return unitsSystem;
  }

  /** Returns the units string of the data.
   *  If there is no data, the string will be "", not null. */
  public String getUnits()
  {
    PairedDataContainer myPdc = getContainer();
    if ( myPdc == null || myPdc.yunits == null || myPdc.yunits.length() < 1 )
    return "";

    String dataUnits = myPdc.yunits;
    return dataUnits;
  }

  /** Returns the standard units string of the data.
   *  If there is no data, the string will be "", not null. */
  public String getStandardUnits()
  {
    PairedDataContainer myPdc = getContainer();
    if ( myPdc == null || myPdc.yunits == null || myPdc.yunits.length() < 1 )
    return "";

    String dataUnits = myPdc.yunits;
    // Aliases map to their standard units; other names are returned as they are.
    if ( Units.getAliasesForUnits(dataUnits) != null )
    dataUnits = Units.getUnitsForAlias( dataUnits );

    return dataUnits;
  }

  /** Sets the units string for the data. */
  public void setUnits(String unitsString)
  {
    try {
      PairedDataContainer myPdc = getContainer();
      if ( myPdc == null ) return;

      // This changes the held container in place, and only the y-units are set.
      myPdc.yunits = unitsString;
      setContainer( myPdc );
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /** Converts the units of the Paired Data to the to system.
   *  @param toUnitSystem The unit system to use
   *  @return HecMath	The resultant converted math data (if possible)
   *  @throws HecMathException  */
  private HecMath convertUnits( int toUnitSystem )
  throws HecMathException
  {
    int fromUnitSystem = getUnitSystem();
    checkPairedData( getContainer() );
		PairedDataContainer myPdc = new PairedDataContainer();
		getContainer().clone( myPdc );

    // The same system returns an unchanged copy.
    if ( toUnitSystem != fromUnitSystem )
    {
      try {
      // convert the paired data used the HecDataConversion

      double[] testx = myPdc.xOrdinates.clone();
      // The x-values are converted on a copy only to learn whether the x-units can be converted;
      // the converted copy is discarded.
      stringContainer strcontainer = new stringContainer();
      strcontainer.string = myPdc.xunits;
      int xstatus = HecDataConversion.convertUnits( testx, testx.length,
        fromUnitSystem, toUnitSystem, strcontainer );

      int status = HecDataConversion.convertUnits( myPdc, toUnitSystem );
      // The manual path restarts from a fresh clone, so nothing from the first attempt carries
      // over.
      if ( status != 0 || xstatus != 0 )
      {
        // The conversion failed, try it manually
        myPdc = new PairedDataContainer();
        getContainer().clone( myPdc );

				Parameter xparam = new Parameter( myPdc.xparameter );
				int xparamId = xparam.getParameterId();
				// An unknown parameter (-1) leaves the values and units of that axis unconverted.
				if ( xparamId != -1 )
				{
					Units.convertUnits( myPdc.xOrdinates, xparamId, fromUnitSystem, toUnitSystem );
					myPdc.xunits = Parameter.getUnitsStringForSystem(xparamId, toUnitSystem);
				}

				Parameter yparam = new Parameter( myPdc.yparameter );
				int yparamId = yparam.getParameterId();
				if ( yparamId != -1 )
				{
					for ( int icurve=0; icurve<myPdc.numberCurves; ++icurve )
						Units.convertUnits( myPdc.yOrdinates[icurve], yparamId, fromUnitSystem, toUnitSystem );
					myPdc.yunits = Parameter.getUnitsStringForSystem(yparamId, toUnitSystem);
				}
      }
      } catch(DataSetException e) {
        e.printStackTrace();
              throw new HecMathException("HecMath.convertUnits : could not convert units. \n" +
                e.getMessage() );
      } catch(IllegalArgumentException e){
        e.printStackTrace();
              throw new HecMathException("HecMath.convertUnits : could not convert units. \n" +
                e.getMessage() );
      } catch ( RuntimeException e ) {
      	e.printStackTrace();
				throw new HecMathException("HecMath.convertUnits : " + e.toString() );
      }
    }

    // return a copy of myPairedData
    PairedDataMath pdMath = new PairedDataMath();
    // setContainer is used instead of setData because myPdc is already a private copy, so it is
    // not cloned again.
    pdMath.setContainer( myPdc );
    pdMath.setCurve( _curveNumber );

    return pdMath;
  }

  /*
   * Merges two paired data sets by appending the curves of the second
   * paired data set (all curves, or only its selected curve) after the
   * curves of this one.
   * <br>
   * The ordinate lists for the two paired data sets must be
   * identical, point for point.
   * <br>
   * The operation does not look at the labels of each curve to see if they
   * match, nor does it check the y-parameter or units for match-up.
   * If this data set uses labels, appended curves from a data set without
   * labels get an empty label.
   * <br>
   * @param pdMath The second data set to merge with this data set
   * (whose curve is specified earlier).
   * <br>
   * @return A PairedDataMath with the merged curves.
   */
  public HecMath mergePairedDataSets( HecMath pdMath )
  throws HecMathException
  {
    checkPairedData( getContainer() );

    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    checkPairedData( (PairedDataContainer) pdMath._dc );

    PairedDataContainer otherPdc = new PairedDataContainer();
    pdMath.getData( otherPdc );

    try {

    boolean noProblem = true;
    // The x-values must be equal exactly, with no tolerance.
    if ( myPdc.xOrdinates.length == otherPdc.xOrdinates.length )
    {
      for ( int i=0; i<myPdc.xOrdinates.length; ++i )
      {
        if ( myPdc.xOrdinates[i] != otherPdc.xOrdinates[i] )
        {
          noProblem = false;
          break;
        }
      }
    }
    else noProblem = false;

    if ( !noProblem )
      throw new HecMathException( "HecMath.mergePairedData :" +
        " x-values for the paired data sets must match point for point" );

    int selectedCurve = pdMath.getSelectedCurve();
    int newNumberCurves = myPdc.numberCurves;
    // A selection of -1 on the other set appends all its curves. Any other selection must be a
    // single valid curve, so -2 and -3 are rejected below.
    if ( selectedCurve == -1 )
      newNumberCurves += otherPdc.numberCurves;
    else
      newNumberCurves += 1;

    double[][] newYordinates = new double[newNumberCurves][];
    String[] newLabels = null;
    if ( myPdc.labelsUsed )
      newLabels = new String[newNumberCurves];

    for ( int icurve=0; icurve<myPdc.numberCurves; ++icurve )
    {
      // The curve arrays are shared with the local copies myPdc and otherPdc, and setData clones
      // the result again.
      newYordinates[icurve] = myPdc.yOrdinates[icurve];
      if ( myPdc.labelsUsed )
        newLabels[icurve] = myPdc.labels[icurve];
    }

    if ( selectedCurve == -1 )
    {
      for ( int icurve=0; icurve<otherPdc.numberCurves; ++icurve )
      {
        newYordinates[icurve + myPdc.numberCurves] = otherPdc.yOrdinates[icurve];
        if ( myPdc.labelsUsed )
        {
          if ( otherPdc.labelsUsed )
            newLabels[icurve + myPdc.numberCurves] = otherPdc.labels[icurve];
          else
            newLabels[icurve + myPdc.numberCurves] = "";
        }
      }
    }
    else
    {
      if ( selectedCurve < 0 || selectedCurve >= otherPdc.numberCurves )
        throw new HecMathException(
                  "HecMath.mergePairedData :" +
                  " Paired Data curve number out of range\n" +
                  "Number available curves = " + otherPdc.numberCurves + "  " +
                  "curve number = " + selectedCurve );
      newYordinates[newNumberCurves-1] = otherPdc.yOrdinates[selectedCurve];
      if ( myPdc.labelsUsed )
      {
        if ( otherPdc.labelsUsed )
          newLabels[newNumberCurves-1] = otherPdc.labels[selectedCurve];
        else
          newLabels[newNumberCurves-1] = "";
      }
    }
    myPdc.yOrdinates = newYordinates;
    myPdc.numberCurves = myPdc.yOrdinates.length;
    if ( myPdc.labelsUsed )
      myPdc.labels = newLabels;

    // return a copy of myPairedData
    PairedDataMath newPdMath = new PairedDataMath();
    newPdMath.setData( myPdc );

    return newPdMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.mergePairedData : " + e.toString() );
    }
  }

  /*
   * Conic interpolation of a time series of storage or elevation.
   * The first ordinate holds the first conic depth (x-value, computed if 0)
   * and the storage below it (y-value); the remaining ordinates are
   * elevation (x-values) and area (first y-curve).
   * <br>
   * @param tsMath The time series to interpolate.
   * @param inputType STORAGE or ELEVATION (only the first letter is checked).
   * @param outputType STORAGE, ELEVATION or AREA (only the first letter is checked).
   * @param storageScaleFactor Input storage is multiplied by it and output
   * storage divided by it; 0 or missing means 1.
   * <br>
   * @return The time series math of the output type.
   */
  public HecMath conicInterpolation( HecMath tsMath,
    String inputType, String outputType, double storageScaleFactor )
  throws HecMathException
  {
    checkPairedData( getContainer() );

    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( tsMath == null || !(tsMath instanceof TimeSeriesMath) )
      throw new HecMathException(
         "HecMath.conicInterpolation : Parameter is null or not a TimeSeriesMath");

    TimeSeriesContainer myTsc = new TimeSeriesContainer();
    ((TimeSeriesMath) tsMath).getData( myTsc );
    TimeSeriesMath.checkTimeSeries( myTsc );

    try {

    boolean inputIsStorage = false;
    boolean outputIsArea = false;

    if ( inputType == null || inputType.length() < 1
      || outputType == null || outputType.length() < 1 )
        throw new HecMathException(
         "HecMath.conicInterpolation: Input type or output type undefined" );

    // Only the first letter is compared, so STORAGE, Stor and S all name the same type.
    String inputTyp = inputType.trim().toUpperCase().substring(0,1);
    String outputTyp = outputType.trim().toUpperCase().substring(0,1);
    if ( inputTyp.equals( outputTyp ) )
      throw new HecMathException(
          "HecMath.conicInterpolation: Input type is the same as the output type" +
          "\ninput type = " + inputType + "\noutput type = " + outputType );

    if ( !(inputTyp.equals("E")) && !(inputTyp.equals("S")) )
      throw new HecMathException(
          "HecMath.conicInterpolation: Input type not defined as STORAGE or ELEVATION. " +
          "\ninput type = " + inputType );
    if ( !(outputTyp.equals("E")) && !(outputTyp.equals("S")) && !(outputTyp.equals("A")) )
      throw new HecMathException(
          "HecMath.conicInterpolation: Output type not defined as STORAGE, ELEVATION or AREA." +
          "\noutput type = " + outputType );

    if ( inputTyp.equals("S") ) inputIsStorage = true;
    if ( outputTyp.equals("A") ) outputIsArea = true;

    // A zero, missing or negative-infinity scale factor means no scaling. Input storage is
    // multiplied by the factor and output storage is divided by it, so the table stays in its own
    // units.
    if ( storageScaleFactor == -Float.MAX_VALUE ||
    		 storageScaleFactor == (double)Float.NEGATIVE_INFINITY ||
    		 storageScaleFactor == 0. )
    	storageScaleFactor = 1.;

		// Check for ascending values of x
		for ( int i=2; i<myPdc.xOrdinates.length; ++i )
			if ( myPdc.xOrdinates[i-1] >= myPdc.xOrdinates[i] )
					throw new HecMathException( "HecMath.conicInterpolation: " +
					"x-values are not in ascending order" );

    // Elevation and area drop the first ordinate, which holds the first conic depth and the
    // storage below it, so elevation[k] is xOrdinates[k+1]. That is also why the ascending check
    // above starts at i=2: only the elevations must rise strictly. At least three ordinates are
    // needed, since area[1] is read below.
    double[] elevation = new double[myPdc.xOrdinates.length-1];
    double[] area = new double[myPdc.xOrdinates.length-1];
    System.arraycopy( myPdc.xOrdinates, 1, elevation, 0, myPdc.xOrdinates.length-1 );
    System.arraycopy( myPdc.yOrdinates[0], 1, area, 0, myPdc.xOrdinates.length-1 );

    double storageBelowFirstConicDepth, firstConicDepth;
    firstConicDepth = myPdc.xOrdinates[0];
    // Cone model: area grows with the square of the height above the apex, so sqrt(A1/A0) = (h +
    // c)/c and c = h/(sqrt(A1/A0) - 1). For example, elevations 100 and 110 with areas 100 and 400
    // give sqrt(4) = 2, so c = 10/(2 - 1) = 10. A nonzero x[0] is used as given.
    if ( firstConicDepth == 0. && area[1] != 0. )
      firstConicDepth = (elevation[1] - elevation[0]) /
      (Math.sqrt( area[1]/area[0] ) - 1.);
    storageBelowFirstConicDepth = myPdc.yOrdinates[0][0];

    // Now calculate all the storage values corresponding
    // to the elevation values.
    double[] storage = new double[elevation.length];
    double h, conicDepth;
    storage[0] = storageBelowFirstConicDepth;
    for ( int i=1; i<elevation.length; ++i )
    {
      h = elevation[i] - elevation[i-1];
      if ( i == 1 )
        conicDepth = firstConicDepth;
      else
        conicDepth = h / (Math.sqrt( area[i]/area[i-1] ) - 1.);
      // The storage between two elevations is the cone up to the upper area minus the cone up to
      // the lower area: ((h + c)*A1 - c*A0)/3. With the numbers above this is (20*400 - 10*100)/3
      // = 2333.33, the same as the frustum formula h/3*(A0 + A1 + sqrt(A0*A1)). Storage
      // accumulates upward from the storage below the first conic depth.
      storage[i] = (h + conicDepth) * area[i] / 3.
        - conicDepth * area[i-1] / 3.
        + storage[i-1];
    }

    double[] newValues = new double[myTsc.times.length];
    double tsValue, areaInterp, elevInterp, storageInterp;
    double[] array;
    for ( int i=0; i<myTsc.times.length; ++i )
    {
      // Missing input, and input outside the table range, leave the missing marker, because there
      // is no extrapolation.
      newValues[i] = -Float.MAX_VALUE;
      if ( !((TimeSeriesMath)tsMath).isValid( myTsc, i ) ) continue;
      tsValue = myTsc.values[i];
      if ( inputIsStorage )
        { array = storage; tsValue *= storageScaleFactor; }
      else
        array = elevation;
      if ( tsValue < array[0] || tsValue > array[array.length-1] )
        continue; // outside known range of values in x (or y) ordinates
      int idx = bisearch( array, tsValue, array.length );
      // A value equal to the top entry is moved into the last interval, so idx+1 stays within the
      // arrays.
      if ( tsValue == array[array.length-1] )
        idx = array.length - 2;
      // The cone depth is recomputed for the interval found, the same way the storage table was
      // built, so the inversion below matches that table.
      h = elevation[idx+1] - elevation[idx];
      if ( idx == 0 )
        conicDepth = firstConicDepth;
      else
        conicDepth = h / (Math.sqrt(area[idx+1]/area[idx]) - 1.);
      if ( inputIsStorage )
      {
      	// This inverts the frustum storage. With d the height above the apex, the storage above
      	// storage[idx] plus c*area[idx]/3 equals d*A/3, and A = area[idx+1]*(d/(h+c))^2. That
      	// gives A^(3/2) = 3*sqrt(area[idx+1])*(that storage)/(h+c). In the example, storage
      	// 2333.33 above 0 gives 3*20*2666.67/20 = 8000, and 8000^(2/3) = 400.
      	areaInterp = 3. * Math.sqrt(area[idx+1]) *
          (tsValue - storage[idx] + conicDepth*area[idx]/3. ) /
          (h + conicDepth);
      	// 0.6666666667 is 2/3, which undoes the 3/2 power above.
      	areaInterp = Math.pow( areaInterp, 0.6666666667 );
        // The height above the apex scales with sqrt(A/area[idx+1]), and subtracting c converts it
        // back to an elevation. For A = 400 in the example: 1*20 + 100 - 10 = 110.
        elevInterp = Math.sqrt(areaInterp/area[idx+1])*(h+conicDepth) +
        	elevation[idx] - conicDepth;
        if ( outputIsArea )
          newValues[i] = areaInterp;
        else
          newValues[i] = elevInterp;
      }
      else
      {
        // The area at the input elevation follows the square of its height above the apex, and the
        // storage is the partial frustum up to that elevation.
        areaInterp = area[idx+1] * Math.pow(
          (tsValue - elevation[idx] + conicDepth)/(h + conicDepth), 2. );
        storageInterp =
          (tsValue - elevation[idx] + conicDepth) * areaInterp/3. -
          conicDepth*area[idx]/3. + storage[idx];
        if ( outputIsArea )
          newValues[i] = areaInterp;
        else
          newValues[i] = storageInterp / storageScaleFactor;
      }
    }
    myTsc.values = newValues;

    // Output area keeps the y-units and output elevation keeps the x-units; output storage gets
    // empty units.
    String newParam = "";
    String newUnits = "";
    if ( outputIsArea )
    {
      newParam = "AREA";
      newUnits = myPdc.yunits;
    }
    else if ( inputIsStorage )
    {
      newParam = "ELEV";
      newUnits = myPdc.xunits;
    }
    else
    {
      newParam = "STOR";
      newUnits = "";
    }
    myTsc.parameter = newParam;
    myTsc.units = newUnits;

    TimeSeriesMath newTsMath = new TimeSeriesMath();
    newTsMath.setData( myTsc );
    newTsMath.setParameterPart( newParam );

    return newTsMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.conicInterpolation : " + e.toString() );
    }
  }

  /*
	 * Performs a rating table interpolation.
	 *
	 * @return The HecMath object of the result.  Example:
   *   the result is flow at a gage as a function of elevation at the gage
	 *
   * @param tsMath
   *   the time series of elevation (x-values) at the gage
	 * @throws HecMathException
	 */
  public HecMath ratingTableInterpolation( HecMath tsMath )
  throws HecMathException
  {
    boolean doReverseInterpolation = false;
  	return ratingTableInterpolation( tsMath, doReverseInterpolation );
  }

	/**
	 * Performs a reverse rating table interpolation: the time series values
	 * are looked up in the y-values of the first curve to get x-values.
	 * The y-values need to be in ascending order.
	 * Values outside the range are extrapolated.
	 *
	 * @param tsMath The time series of y-values (e.g. flows).
	 * <br>
	 * @return The time series of x-values (e.g. elevations) corresponding
	 * to the input values.
	 * @throws HecMathException
	 */
	public HecMath reverseRatingTableInterpolation( HecMath tsMath )
  throws HecMathException
  {
    boolean doReverseInterpolation = true;
  	return ratingTableInterpolation( tsMath, doReverseInterpolation );
  }

  private HecMath ratingTableInterpolation( HecMath tsMath,
    boolean doReverseInterpolation )
	throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( tsMath == null || !(tsMath instanceof TimeSeriesMath) )
      throw new HecMathException(
      "HecMath.ratingTableInterpolation : Parameter is null or not a TimeSeriesMath");

    TimeSeriesContainer myTsc = new TimeSeriesContainer();
    ((TimeSeriesMath) tsMath).getData( myTsc );
    TimeSeriesMath.checkTimeSeries( myTsc );

    // extrap of flow is always on
    boolean doExtrapolation = true;
    try {

    int numXvalues = myPdc.xOrdinates.length;
    double datum = myPdc.datum;
    double shift = myPdc.shift;
    double offset = myPdc.offset;

    // check for set to global MissingData value
    if ( datum == -Float.MAX_VALUE ) datum = 0.;
    if ( shift == -Float.MAX_VALUE ) shift = 0.;
    if ( offset == -Float.MAX_VALUE ) offset = 0.;

    double[] xvalues;
    double[] yvalues;
    // Reverse lookup swaps the roles: the first curve becomes the search axis and the x-values
    // become the result, so that curve must rise strictly.
    if ( doReverseInterpolation )
    {
      // Check for ascending values of y
      if ( !checkAscendingOrder( myPdc.yOrdinates[0] ) )
        throw new HecMathException(
          "HecMath.ratingTableInterpolation : for reverse rating table interpolation,\n" +
          "y-values for rating table need to be in ascending order" );

      xvalues = myPdc.yOrdinates[0];
      yvalues = myPdc.xOrdinates;
    }
    else
    {
      // Check for ascending values of x
      if ( !checkAscendingOrder( myPdc.xOrdinates ) )
        throw new HecMathException(
          "HecMath.ratingTableInterpolation : for rating table interpolation,\n" +
          "x-values for rating table need to be in ascending order" );

      xvalues = myPdc.xOrdinates;
      yvalues = myPdc.yOrdinates[0];
    }

    // Log-log interpolation is used only when both axes are LOG; otherwise the interpolation is
    // linear.
    boolean isLogLog = false;
    if ( myPdc.xtype.trim().equalsIgnoreCase( "LOG" ) &&
    	 myPdc.ytype.trim().equalsIgnoreCase( "LOG" ) )
    	isLogLog = true;

    double tsValue;
    double[] newValues = new double[myTsc.times.length];
    intContainer lastIndex = new intContainer();
    lastIndex.value = 0;
    for ( int i=0; i<myTsc.times.length; ++i )
    {
      newValues[i] = -Float.MAX_VALUE;
      if ( !((TimeSeriesMath)tsMath).isValid( myTsc, i ) ) continue;
      tsValue = myTsc.values[i];
      // A forward lookup moves the stage to the table base. For example, datum 100 and shift 0.5
      // turn 102 into 2.5 before interpolation; the reverse case undoes the same shift on the
      // result.
      if ( !doReverseInterpolation )
      	tsValue += shift - datum; // x-value is original elevation
      if ( isLogLog )
      	newValues[i] = logLogInterpolate( xvalues, yvalues,
        	tsValue, offset, lastIndex, doExtrapolation, doReverseInterpolation );
      else
      	newValues[i] = linearInterpolate( xvalues, yvalues,
        	tsValue, lastIndex, doExtrapolation );
      if ( doReverseInterpolation )
        newValues[i] -= shift - datum; // new value is original elevation
    }

    // Units and parameter come from the axis being produced. An empty parameter keeps the
    // parameter of the input series.
    if ( doReverseInterpolation )
      myTsc.units = myPdc.xunits;
    else
      myTsc.units = myPdc.yunits;
    if ( doReverseInterpolation )
    {
      if ( myPdc.xparameter.length() > 0 )
        myTsc.parameter = myPdc.xparameter;
    }
    else
    {
      if ( myPdc.yparameter.length() > 0 )
        myTsc.parameter = myPdc.yparameter;
    }
    myTsc.values = newValues;

    TimeSeriesMath newTsMath = new TimeSeriesMath();
    newTsMath.setData( myTsc );
    if ( myTsc.parameter.length() > 0 )
      newTsMath.setParameterPart( myTsc.parameter );

  	return newTsMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.ratingTableInterpolation : " + e.toString() );
    }
  }

  /**
   * Linear interpolation of x in xarray to a value in yarray. With extrapolation, values past
   * either end use the slope of the end interval: x 0 and 10 with y 0 and 100 give 150 at x = 15.
   * Without it, an out-of-range x gives the missing marker. xarray needs at least two strictly
   * ascending values.
   */
  private double linearInterpolate( double[] xarray, double[] yarray,
    double x, intContainer lastIndex, boolean doExtrapolation )
  {
    int numValues = xarray.length;
  	int idx = findInterval( xarray, x, lastIndex.value );
    // include top node in last interval
    if ( x == xarray[numValues-1] ) idx = numValues - 2;
    // These overrides come before the range check, so with extrapolation on, the missing marker is
    // never returned for range.
    if ( doExtrapolation )
    {
  		if ( x < xarray[0] )
        idx = 0;
      else if ( x >= xarray[numValues-1] )
        idx = numValues - 2;
    }

  	if ( idx == Integer.MIN_VALUE ) // outside x-range
  	{
  		return -Float.MAX_VALUE;
  	}
    double fact = (x - xarray[idx]) / (xarray[idx+1] - xarray[idx]);
    double result = yarray[idx] + fact * (yarray[idx+1] - yarray[idx]);

  	return result;
  }

  /**
   * Power-law interpolation with an offset on the stage axis. Forward: y = y[idx]*((x -
   * offset)/(x[idx] - offset))^b, with b = ln(y1/y0)/ln((x1 - offset)/(x0 - offset)). With offset
   * 0, x 1 and 10, and y 10 and 1000, b = 2, so x = 5 gives 10*25 = 250. In reverse, xarray holds
   * the flows and yarray the stages, and the offset applies to yarray.
   */
  private double logLogInterpolate( double[] xarray, double[] yarray,
    double x, double offset, intContainer lastIndex,
    boolean doExtrapolation, boolean doReverseInterpolation )
  {
    int numValues = xarray.length;
  	int idx = findInterval( xarray, x, lastIndex.value );
    // include top node in last interval
    if ( x == xarray[numValues-1] ) idx = numValues - 2;
    if ( doExtrapolation )
    {
  		if ( x < xarray[0] )
        idx = 0;
      else if ( x >= xarray[numValues-1] )
        idx = numValues - 2;
    }

  	if ( idx == Integer.MIN_VALUE ) // outside x-range
  	{
  		return -Float.MAX_VALUE;
  	}

    double fact, tmp, result;
    if ( !doReverseInterpolation )
    {
      // A stage at or below the offset has no logarithm, so the result is missing.
      if ( xarray[idx] - offset <= 0. )
      	return -Float.MAX_VALUE;
      fact = Math.log( yarray[idx+1]/yarray[idx] ) /
      	Math.log((xarray[idx+1] - offset)/(xarray[idx]-offset) );
      tmp = (x-offset)/(xarray[idx]-offset);
      result = Math.pow( tmp, fact ) * yarray[idx];
    }
    else
    {
      if ( yarray[idx] - offset <= 0. )
      	return -Float.MAX_VALUE;
      fact = Math.log( (yarray[idx+1] - offset)/(yarray[idx]-offset) ) /
        Math.log(xarray[idx+1]/xarray[idx]);
      result = offset + (yarray[idx]-offset)*Math.pow( x/xarray[idx], fact );
    }

  	return result;
  }

  /*
	 * Performs a 2-dimensional rating table interpolation.  The curve labels
	 * give the z-value of each curve.
	 * <br>
   * @param tsMathX the HecMath of a time series of x-values.
	 * @param tsMathZ the HecMath of a time series of values for curve selection.
	 * @return The HecMath object of the resulting time series of
	 * the y-values at x corresponding to the z-values.
	 * @throws HecMathException
	 */
  public HecMath twoVariableRatingTableInterpolation( HecMath tsMathX, HecMath tsMathZ )
	throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( tsMathX == null || !(tsMathX instanceof TimeSeriesMath) )
      throw new HecMathException(
      "HecMath.TwoVariableRatingTableInterpolation : First Time Series Data is null or not a TimeSeriesMath");

    TimeSeriesContainer tscX = new TimeSeriesContainer();
    ((TimeSeriesMath) tsMathX).getData( tscX );
    TimeSeriesMath.checkTimeSeries( tscX );

    if ( tsMathZ == null || !(tsMathZ instanceof TimeSeriesMath) )
      throw new HecMathException(
      "HecMath.TwoVariableRatingTableInterpolation : Second Time Series Data is null or not a TimeSeriesMath");

    TimeSeriesContainer tscZ = new TimeSeriesContainer();
    ((TimeSeriesMath) tsMathZ).getData( tscZ );
    TimeSeriesMath.checkTimeSeries( tscZ );

    ((TimeSeriesMath) tsMathX).checkTimeSeriesMatch( tscZ );

    try {

    if ( !myPdc.labelsUsed || myPdc.labels == null )
    	throw new HecMathException("HecMath.TwoVariableRatingTableInterpolation : The curve labels are undefined for the Rating Table");

    // Each label is the z-value of its curve and must parse as a number. The values must rise
    // strictly so that curves can be bracketed.
    double[] curveValues = new double[myPdc.numberCurves];
    for ( int icurve=0; icurve<myPdc.numberCurves; ++icurve )
    {
      String curveLabel = myPdc.labels[icurve].trim();
      if ( curveLabel.length() < 1 )
        throw new HecMathException( "HecMath.TwoVariableRatingTableInterpolation : " +
        	"The label for curve " + (icurve+1) + " is empty" );
      try {
      	curveValues[icurve] = Double.valueOf( curveLabel );
      } catch(NumberFormatException nfe) {
        throw new HecMathException( "HecMath.TwoVariableRatingTableInterpolation : " +
        	"Could not parse the curve label " + curveLabel + " as a number" );
      }
    }
	  // check for ascending order
	  if ( !checkAscendingOrder( curveValues ) )
	    throw new HecMathException(
	      "HecMath.TwoVariableRatingTableInterpolation : " +
	      "The curve label values need to be in ascending order" );

    double tsValueX, tsValueZ;
    double[] newValues = new double[tscX.times.length];
    int indexX = 0;
    int icurve = 0;
    double fact, y0, y1;
    // Both series are read at the same index i. There is no extrapolation in x or z; an
    // out-of-range value gives missing.
    for ( int i=0; i<tscX.times.length; ++i )
    {
      newValues[i] = -Float.MAX_VALUE;
      if ( !((TimeSeriesMath)tsMathX).isValid( tscX, i ) ) continue;
      if ( !((TimeSeriesMath)tsMathZ).isValid( tscZ, i ) ) continue;
      tsValueX = tscX.values[i];
      // indexX carries over as a search hint. After an out-of-range value it is Integer.MIN_VALUE,
      // which findInterval resets to 0.
      indexX = findInterval( myPdc.xOrdinates, tsValueX, indexX );
      if ( indexX == Integer.MIN_VALUE ) continue; // x-value out of range
      // include top node in last interval
      if ( tsValueX == myPdc.xOrdinates[myPdc.xOrdinates.length-1] ) indexX = myPdc.xOrdinates.length - 2;
      // With one curve the z-series is ignored.
      if ( myPdc.numberCurves == 1 )
      {
        icurve = 0;
        y0 = myPdc.yOrdinates[icurve][indexX];
        y1 = myPdc.yOrdinates[icurve][indexX+1];
      }
      else
      {
        tsValueZ = tscZ.values[i];
        if ( tsValueZ < curveValues[0] || tsValueZ > curveValues[curveValues.length-1] )
          continue; // z-value out of range
        icurve = findInterval( curveValues, tsValueZ, icurve );
        if ( icurve == Integer.MIN_VALUE ) continue; // z-value out of range
        // A z equal to the top label is moved into the last pair of curves, so icurve+1 is valid.
        if ( icurve == curveValues.length - 1 ) --icurve;
        // y is first interpolated between the bracketing curves at both x-neighbours, then
        // linearly in x. For example, labels 1 and 3 with z = 2 give fact = 0.5, so y0 is the mean
        // of the two curves at indexX.
        fact = (tsValueZ - curveValues[icurve]) /
            (curveValues[icurve+1]-curveValues[icurve]);
        y0 = myPdc.yOrdinates[icurve][indexX] + fact *
            (myPdc.yOrdinates[icurve+1][indexX] - myPdc.yOrdinates[icurve][indexX]);
        y1 = myPdc.yOrdinates[icurve][indexX+1] + fact *
            (myPdc.yOrdinates[icurve+1][indexX+1] - myPdc.yOrdinates[icurve][indexX+1]);
      }
      newValues[i] = y0 + (y1-y0)*
        (tsValueX - myPdc.xOrdinates[indexX]) /
        (myPdc.xOrdinates[indexX+1] - myPdc.xOrdinates[indexX]);
    }

    // The result keeps the times and header of the x-series.
    TimeSeriesContainer newTsc = (TimeSeriesContainer) tscX.clone();

    newTsc.values = newValues;
    newTsc.units = myPdc.yunits;

    TimeSeriesMath newTsMath = new TimeSeriesMath();
    newTsMath.setData( newTsc );
    if ( myPdc.yparameter.length() > 0 )
      newTsMath.setParameterPart( myPdc.yparameter );

  	return newTsMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.TwoVariableRatingTableInterpolation : " + e.toString() );
    }
  }

	/**
	 * The PairedDataContainer x-values are considered to be the polynomial
	 * coefficients, starting with the linear coefficient.
	 * The polynomial equation is
	 * <br>
	 * y = sum ( xOrdinates[k] * (x-datum)^(k+1))<br>
	 * k = 0 to length-1<br>
	 *
	 * @param tsMath Time series of x-values.
	 * @return The resulting time series of y-values of the polynomial,
	 * with the x-parameter and x-units of the paired data.
	 * @throws HecMathException
	 */
  public HecMath polynomialTransformation( HecMath tsMath )
  throws HecMathException
  {
    boolean withIntegral = false;
  	return polynomialTransformation( tsMath, withIntegral );
  }


	/**
	 * The PairedDataContainer x-values are considered to be the polynomial
	 * coefficients, starting with the linear coefficient.
	 * The integral of the polynomial is computed:
	 * <br>
	 * y = sum ( xOrdinates[k] * (x-datum)^(k+2) / (k+2) )<br>
	 * k = 0 to length-1<br>
	 *
	 * @param tsMath Time series of x-values.
	 * @return The resulting time series of the integral values,
	 * with the x-parameter and x-units of the paired data.
	 * @throws HecMathException
	 */
  public HecMath polynomialTransformationWithIntegral( HecMath tsMath )
  throws HecMathException
  {
    boolean withIntegral = true;
  	return polynomialTransformation( tsMath, withIntegral );
  }

  private HecMath polynomialTransformation( HecMath tsMath,
  	boolean withIntegral )
  throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( tsMath == null || !(tsMath instanceof TimeSeriesMath) )
      throw new HecMathException(
      "HecMath.polynomialTransformation : Parameter is null or not a TimeSeriesMath");

    TimeSeriesContainer myTsc = new TimeSeriesContainer();
    ((TimeSeriesMath) tsMath).getData( myTsc );
    TimeSeriesMath.checkTimeSeries( myTsc );

    try {

    double[] polyCoefs = myPdc.xOrdinates;

    double tsValue;
    double[] newValues = new double[myTsc.times.length];
    double datum = myPdc.datum;

    // check for set to global MissingData value
    if ( datum == -Float.MAX_VALUE ) datum = 0.;

    // There is no constant term: the first coefficient multiplies (x - datum)^1. For example,
    // coefficients 2 and 3, datum 0 and x = 2 give 2*2 + 3*4 = 16; the integral gives 2*4/2 +
    // 3*8/3 = 12.
    for ( int i=0; i<myTsc.times.length; ++i )
    {
      newValues[i] = -Float.MAX_VALUE;
      if ( !((TimeSeriesMath)tsMath).isValid( myTsc, i ) ) continue;
      tsValue = myTsc.values[i] - datum;
      double sum = 0.;
      if ( withIntegral )
      {
				for ( int k=0; k<polyCoefs.length; ++k )
				{
					double rk = k + 1.;
					sum += polyCoefs[k] * Math.pow( tsValue, rk+1. ) / (rk+1.);
        }
      }
      else
      {
        for ( int k=0; k<polyCoefs.length; ++k )
        {
          double rk = k + 1.;
          sum += polyCoefs[k] * Math.pow( tsValue, rk );
        }
      }
      newValues[i] = sum;
    }
    myTsc.values = newValues;

    // The result takes the x-parameter and x-units, because the x-values hold the coefficients.
    myTsc.parameter = myPdc.xparameter;
    myTsc.units = myPdc.xunits;

    TimeSeriesMath newTsMath = new TimeSeriesMath();
    newTsMath.setData( myTsc );

  	return newTsMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.polynomialTransformation : " + e.toString() );
    }
  }

	/**
   * Applies multiple linear regression to a set of regular interval time series
   * using the constant and coefficients in the first curve of the paired data:
   * <br>
   * z = a0 + sum[ a_k * x_k ], k = 1,..,na
   * <br>Where x_k are the time series, a_k are the coefficients
   * and a_0 is the constant.
	 * There are na time series and na+1 paired data points.
	 * <br>
	 * @param startTime Start of the time window (inclusive).
	 * @param endTime End of the time window (inclusive).
	 * If startTime or endTime is empty or null, the time window common
	 * to all input time series is used.
	 * @param tsArray Array of TimeSeriesMaths for data that the
	 * coefficients are applied to, in the order of the coefficients.
	 * @param minimumLimit If both limits are set, results below this
	 * limit are set to missing.
	 * @param maximumLimit If both limits are set, results above this
	 * limit are set to missing.
	 * @return The computed time series.
	 * @throws HecMathException
	 */
	public HecMath applyMultipleLinearRegression( String startTime, String endTime,
		HecMath[] tsArray, double minimumLimit, double maximumLimit )
	throws HecMathException
	{
    try {

		if ( tsArray == null || tsArray.length < 1 )
			throw new HecMathException("HecMath.applyMultipleLinearRegression : " +
				"The set of time series data are empty" );

    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

		// Assuming that there are na time series and na+1 paired data points

		int expectedNumberOfTS = myPdc.numberOrdinates - 1;
		// yOrdinates[0] holds the constant followed by one coefficient per series, so n ordinates
		// take n - 1 series.
		if ( tsArray.length != myPdc.numberOrdinates - 1 )
			throw new HecMathException("HecMath.applyMultipleLinearRegression : " +
				"Expecting to have " + expectedNumberOfTS + " time series records.  \n" +
				"Have instead " + tsArray.length );

		int numberOfTs = tsArray.length;
		TimeSeriesContainer[] tscArray = new TimeSeriesContainer[numberOfTs];
		for ( int i=0; i<tsArray.length; ++i )
		{
			TimeSeriesMath tsMath = (TimeSeriesMath) tsArray[i];
			if ( tsMath == null || !(tsMath instanceof TimeSeriesMath) )
				throw new HecMathException("HecMath.applyMultipleLinearRegression : " +
					"A data set is empty or not a TimeSeries" );

			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsArray[i].getData( tsc );
			TimeSeriesMath.checkTimeSeries( tsc );
			tscArray[i] = tsc;
		}

		// Make sure that they are all regular-interval time series
		for ( int i=0; i<tscArray.length; ++i )
		{
			if ( tscArray[i].interval == 0 )
				throw new HecMathException("HecMath.applyMultipleLinearRegression: " +
					"The time series " + tscArray[i].fullName + " is not a regular interval time series.");
			if ( tscArray[i].interval != tscArray[0].interval )
				throw new HecMathException("HecMath.applyMultipleLinearRegression: " +
					"The time intervals are for the set of time series are not all the same.");
		}

		// The common window runs from the latest start to the earliest end over all series.
		int timeStartMax = tscArray[0].times[0];
		int timeEndMin = tscArray[0].times[tscArray[0].times.length-1];
		for ( int i=1; i<numberOfTs; ++i )
		{
			if ( tscArray[i].times[0] > timeStartMax )
				timeStartMax = tscArray[i].times[0];
			int last = tscArray[i].times.length-1;
			if ( tscArray[i].times[last] < timeEndMin )
				timeEndMin = tscArray[i].times[last];
		}

		// If either bound is empty, both are replaced by the common window.
		if ( startTime == null || startTime.length() < 1
			|| endTime == null || endTime.length() < 1 )
		{
			HecTime htime = new HecTime(1);
			htime.set( timeStartMax );
			startTime = htime.dateAndTime( 104 );
			htime.set( timeEndMin );
			endTime = htime.dateAndTime( 104 );
		}

		int timeInterval = tscArray[0].interval;
		int timeOffset = 0;
		double initValue = -Float.MAX_VALUE;

		// The output series starts all missing. Only points where every input is valid, and within
		// the limits when they are set, are filled.
		TimeSeriesMath newTsMath = (TimeSeriesMath)
			TimeSeriesMath.generateRegularIntervalTimeSeries( startTime, endTime,
				timeInterval, timeOffset, initValue );
		TimeSeriesContainer newTsc = (TimeSeriesContainer) newTsMath._dc;
		TimeSeriesMath.copyHeaderInfo( tscArray[0], newTsc );
		newTsc.version = "COMPUTED";

		// The window is also narrowed to the start and end of the generated series.
		if ( newTsc.startTime > timeStartMax )
			timeStartMax = newTsc.startTime;
		if ( newTsc.endTime < timeEndMin )
			timeEndMin = newTsc.endTime;

		// For example, a window from 1000 to 1240 with interval 60 gives 240/60 + 1 = 5 points.
		// All series share the interval, so offset k points at the same step in each.
		int numberPoints = (timeEndMin - timeStartMax) / newTsc.interval + 1;
		if ( numberPoints < 1 )
			throw new HecMathException("HecMath.applyMultipleLinearRegression: " +
				"There are problems with non-concurrent Time Windows for the time series");

		int[] startIndex = new int[numberOfTs];
		for ( int i=0; i<numberOfTs; ++i )
		{
			startIndex[i] = TimeSeriesMath.findInterval( tscArray[i].times, timeStartMax, 0 );
			if ( startIndex[i] == Integer.MIN_VALUE )
				throw new HecMathException("HecMath.applyMultipleLinearRegression: " +
					"There are problems with non-concurrent Time Windows for the time series");
		}
		int startNewTsc = TimeSeriesMath.findInterval( newTsc.times, timeStartMax, 0 );

		double[] coefs = myPdc.yOrdinates[0];
		for ( int k=0; k<numberPoints; ++k )
		{
			double sum = coefs[0];
			boolean isBad = false;
			for ( int i=0; i<numberOfTs; ++i )
			{
				int idx = startIndex[i] + k;
				if ( !TimeSeriesMath.isValid( tscArray[i], idx ) )
				{
					isBad = true;
					break;
				}
				sum += tscArray[i].values[idx] * coefs[i+1];
			}
			// Limits apply only when both are set; an unset limit is the missing marker.
			if ( minimumLimit != -Float.MAX_VALUE && maximumLimit != -Float.MAX_VALUE )
			{
				if ( isBad || sum < minimumLimit || sum > maximumLimit )
					isBad = true;
			}
			int idx = startNewTsc + k;
			// Filling stops at the end of the generated series.
			if ( idx >= newTsc.values.length )
				break;
			if ( isBad )
				continue;
			newTsc.values[idx] = sum;
		}

		return newTsMath;

		} catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.applyMultipleLinearRegression : " + e.toString() );
    }
	}

	/**
	 * Performs a Modified Puls routing of an inflow time series using the
	 * storage-flow table of this paired data.  One of the x- and y-parameters
	 * needs to be FLOW and the other STOR (or VOL).
	 *
	 * @param tsInflow The regular interval time series of inflow.
	 * @param numberSubreaches The number of subreaches; each subreach gets
	 * an equal share of the table storage.
	 * @param muskingumX The Muskingum x-weighting factor, between 0 and 0.5.
	 *
	 * @return The flow time series routed to the outlet.
	 * @throws HecMathException
	 */
  public HecMath modifiedPulsRouting( HecMath tsInflow,
  	int numberSubreaches, double muskingumX )
  throws HecMathException
  {
    checkPairedData( getContainer() );
    PairedDataContainer myPdc = new PairedDataContainer();
    getContainer().clone( myPdc );

    if ( tsInflow == null || !(tsInflow instanceof TimeSeriesMath) )
      throw new HecMathException(
      "HecMath.modifiedPulsRouting : Parameter is null or not a TimeSeriesMath");

    TimeSeriesContainer myTsc = new TimeSeriesContainer();
    ((TimeSeriesMath) tsInflow).getData( myTsc );
    TimeSeriesMath.checkTimeSeries( myTsc );

    try {

		// Only regular-interval series are accepted. The interval is in minutes, as the conversion
		// to hours below shows.
		if ( myTsc.interval <= 0 )
			throw new HecMathException( "HecMath.modifiedPulsRouting: " +
				"This function requires a regular interval time series.\n" +
				"The time series " + myTsc.fullName + " is not a regular interval time series." );

    // get the time step for the inflow time series in hours
    double deltaT = myTsc.interval / 60.; // hours

    if ( muskingumX < 0. || muskingumX > 0.5 )
    	throw new HecMathException("HecMath.modifiedPulsRouting: " +
    		"muskingumX value must be between 0.0 and 0.5\n" +
    		"muskingumX = " + muskingumX );

		if ( numberSubreaches <= 0 )
    	throw new HecMathException("HecMath.modifiedPulsRouting: " +
    		"Number of subreaches less than 1\n" +
    		"numberSubreaches = " + numberSubreaches );

    // Check for ascending values of x
    if ( !checkAscendingOrder( myPdc.xOrdinates ) )
      throw new HecMathException(
        "HecMath.modifiedPulsRouting : for storage-flow table interpolation,\n" +
        "x-values for table need to be in ascending order" );

    // Check for ascending values of y
    if ( !checkAscendingOrder( myPdc.yOrdinates[0] ) )
      throw new HecMathException(
        "HecMath.modifiedPulsRouting : for storage-flow table interpolation,\n" +
        "y-values for table need to be in ascending order" );

    Parameter xparam = null;
    Parameter yparam = null;
    String flowUnits = "";
    String storUnits = "";
    try {
    	String xParamString = myPdc.xparameter.trim().toUpperCase();
    	if ( xParamString.indexOf("STOR") > -1 || xParamString.indexOf("VOL") > -1 )
    		xParamString = "STOR";
      xparam = new Parameter( xParamString );
    } catch(DataSetIllegalArgumentException de) {
      throw new HecMathException(
        "HecMath.modifiedPulsRouting : Could not parse x-parameter name: " +
        myPdc.xparameter );
    }
    try {
			String yParamString = myPdc.yparameter.trim().toUpperCase();
    	if ( yParamString.indexOf("STOR") > -1 || yParamString.indexOf("VOL") > -1 )
    		yParamString = "STOR";
      yparam = new Parameter( yParamString );
    } catch(DataSetIllegalArgumentException de) {
      throw new HecMathException(
        "HecMath.modifiedPulsRouting : Could not parse y-parameter name: " +
        myPdc.yparameter );
    }
    if ( xparam.getParameterId() != Parameter.PARAMID_FLOW
        && xparam.getParameterId() != Parameter.PARAMID_STOR )
    	throw new HecMathException(
        "HecMath.modifiedPulsRouting : x-parameter needs to be either FLOW or STOR.  \n" +
        "x-parameter name: " + myPdc.xparameter );
    if ( yparam.getParameterId() != Parameter.PARAMID_FLOW
        && yparam.getParameterId() != Parameter.PARAMID_STOR )
    	throw new HecMathException(
        "HecMath.modifiedPulsRouting : y-parameter needs to be either FLOW or STOR.  \n" +
        "y-parameter name: " + myPdc.yparameter );
    if ( xparam.getParameterId() == yparam.getParameterId() )
    	throw new HecMathException(
        "HecMath.modifiedPulsRouting : x-parameter and y-parameter need to be either FLOW-STOR or STOR-FLOW.  \n" +
        "x-parameter name: " + myPdc.xparameter +
        "\ny-parameter name: " + myPdc.yparameter );

    double[] storageTable = null;
    double[] flowTable = null;

    if ( xparam.getParameterId() == Parameter.PARAMID_FLOW )
    {
      flowTable = myPdc.xOrdinates;
      storageTable = myPdc.yOrdinates[0];
      flowUnits = myPdc.xunits;
      storUnits = myPdc.yunits;
    }
    else
    {
    	flowTable = myPdc.yOrdinates[0];
    	storageTable = myPdc.xOrdinates;
    	flowUnits = myPdc.yunits;
    	storUnits = myPdc.xunits;
    }

    // The factor brings storage and flow to a common base, so storage per step becomes flow. With
    // a factor of 1 and a 60 minute interval, deltaT is 1 hour and dstor_dt_to_q is 1/3600, so
    // 3600 storage units over the step equal 1 flow unit.
    double storageToFlow = getStorageToFlowConversion(storUnits, flowUnits);
    double dstor_dt_to_q = storageToFlow / (deltaT * 3600.);

    // create a storage indication for each subreach, corresponding to the O ordinates
    double[] inflow = myTsc.values;
    double[] outflow = new double[inflow.length];
    // Routing starts at the first valid inflow. Leading missing values stay as they are in the
    // output copy.
    int istart = 0;
    for ( ; istart<myTsc.values.length; ++istart )
			if ( TimeSeriesMath.isValid( myTsc, istart ) )
				break;

    int numOrd = myPdc.numberOrdinates;
		if ( numberSubreaches < 1 ) numberSubreaches = 1;

    // The storage indication is S/dt + O/2, half of the usual 2S/dt + O, so the step update below
    // uses the average of the two inflows. Each subreach gets an equal share of the table storage,
    // reduced by the factor (1 - X).
    double[] storageIndication = new double[numOrd];
    double subreachStorage;
    double numreaches = (double)numberSubreaches;
    for ( int i=0; i<numOrd; ++i )
    {
    	subreachStorage = storageTable[i] / numreaches;
    	storageIndication[i] = subreachStorage * (1. - muskingumX) * dstor_dt_to_q
    		+ 0.5 * flowTable[i];
    }

    double q0, q1, qout, stori, qtemp, temp;
    double initialSubreachStorage, initialSubreachOutflow;
    boolean doExtrapolation = false; // the flow is always constrained to the input flow range
    intContainer lastIndex = new intContainer();
    // Each subreach starts in steady state: the outflow equals the first valid inflow, and its
    // storage indication is read from the table at that flow. A flow outside the table gives the
    // missing marker, since extrapolation is off.
    initialSubreachOutflow = myTsc.values[istart];
    initialSubreachStorage = linearInterpolate( flowTable, storageIndication,
        initialSubreachOutflow, lastIndex, doExtrapolation );

    // Any type without INST- is treated as period average.
    boolean isPeriodAverage = false;
    if ( myTsc.type.toUpperCase().indexOf("INST-") < 0 )
    	isPeriodAverage = true;

    // The outflow array is routed in place. Each subreach reads its inflow from the values the
    // previous subreach left there, so q1 must be read before outflow[i] is overwritten.
    System.arraycopy( inflow, 0, outflow, 0, myTsc.times.length );
    for ( int j=0; j<numberSubreaches; ++j )
    {
    	// q0 takes the value at istart from the previous pass before that slot is set to the
    	// initial outflow.
    	q0 = outflow[istart];
      outflow[istart] = initialSubreachOutflow;
      qout = initialSubreachOutflow;
      stori = initialSubreachStorage;
    	for ( int i=istart+1; i<myTsc.times.length; ++i )
      {
				// check for missing q0 or q1
      	q1 = outflow[i];
	    	// Once qout is missing it stays missing, so a single missing value makes the rest of
	    	// this subreach missing.
	    	if ( qout == -Float.MAX_VALUE ||
	    			 q0 == -Float.MAX_VALUE ||
	    			 q1 == -Float.MAX_VALUE )
		    {
      		stori = qout = outflow[i] = -Float.MAX_VALUE;
      		q0 = q1;
      		continue;
	      }
	    	// A period-average value already is the mean inflow over the step; instantaneous
	    	// values are averaged from both ends of the step. For example, indication 500, outflow
	    	// 100 and inflows 120 and 140 give 500 - 100 + 130 = 530.
	    	if ( isPeriodAverage )
	    		stori = stori - qout + q1;
	    	else
	    		stori = stori - qout + 0.5 * (q0 + q1);
	    	if ( stori < 0. ) stori = 0.;
				qout = linearInterpolate( storageIndication, flowTable,
					stori, lastIndex, doExtrapolation );
      	outflow[i] = qout;
      	// Muskingum X correction: O = qout - X/(1 - X)*(I - qout). With X = 0.2 the factor is
      	// 0.25, so qout 100 and inflow 120 give 95. Negative results are clipped to 0 below.
      	if ( muskingumX > 0. )
        	outflow[i] = qout - (muskingumX / (1. - muskingumX) ) * (q1 - qout);
        if ( outflow[i] < 0. )
			  	outflow[i] = 0.;
	      q0 = q1;
      }

      // For period-average input, the routed values are turned into the average of each value and
      // the one before it, before the next subreach reads them. For example, 100, 120, 140 become
      // 100, 110, 130; the first value is unchanged.
      if ( isPeriodAverage )
      {
      	// The interval average has to be taken
      	qtemp = outflow[istart];
      	for ( int i=istart+1; i<myTsc.times.length; ++i )
        {
        	temp = 0.5 * (qtemp + outflow[i]);
          qtemp = outflow[i];
          outflow[i] = temp;
        }
      }
    }
    myTsc.values = outflow;

    TimeSeriesMath newTsMath = new TimeSeriesMath();
    newTsMath.setData( myTsc );

  	return newTsMath;

    } catch(RuntimeException e) {
    	e.printStackTrace();
    	throw new HecMathException("HecMath.modifiedPulsRouting : " + e.toString() );
    }
  }

  // Factor to convert storage units to flow units times seconds; 1 if a scale is unknown
  private double getStorageToFlowConversion( String storageUnits, String flowUnits )
  throws HecMathException
  {
    double flowScale;
    double storeScale;
		try {
      flowUnits = flowUnits.toLowerCase();
      storageUnits = storageUnits.toLowerCase();
			flowScale = Units.getScalarFactor( flowUnits, "cms" );
			storeScale = Units.getScalarFactor( storageUnits, "m3" );
      // The test !(x > 0.) also catches NaN. An unknown scale gives a factor of 1, which leaves
      // the table values as they are.
      if ( !(flowScale > 0.) || !(storeScale > 0.) )
        return 1.;
    } catch(DataSetException de) {
		throw new HecMathException(
			"HecMath.modifiedPulsRouting : Could not convert Flow or Storage units." +
			"\nFlow units = " + flowUnits + "\nStorage units = " + storageUnits );
    }
    // This is the ratio of the storage and flow scale factors. As used, storage times this factor
    // over the seconds per step gives flow.
    return storeScale / flowScale;
  }

  /* Checks the PairedDataContainer and throws a HecMathException if it is not
   * valid.
   * @return True if the PairedDataContainer is valid paired data
   * @throws HecMathException
   */
  public static boolean checkPairedData( PairedDataContainer pdc )
    throws HecMathException
  {
    checkContainer(pdc);

  	try {
    if ( pdc == null )
      throw new HecMathException("Paired Data is null");
    if ( pdc.xOrdinates == null )
      throw new HecMathException("Paired Data x-value array is null");
    if ( pdc.xOrdinates.length < 1 )
      throw new HecMathException("Paired Data x-value array has 0 elements");
    if ( pdc.yOrdinates == null )
      throw new HecMathException("Paired Data Container y-value array is null");
  	} catch ( RuntimeException e ) {
  		e.printStackTrace();
  		throw new HecMathException("HecMath.checkPairedData : " + e.toString() );
  	}

    return true;
  }

  /* Checks the PairedDataContainer and throws a HecMathException if it is not
   * valid and checks the curve number is consistent.
   * @return True if the PairedDataContainer is valid for the specified curve
   * @throws HecMathException
   */
  public static boolean checkPairedDataCurve( PairedDataContainer pdc,
    int curveNumber )
    throws HecMathException
  {
    if ( pdc == null || pdc.yOrdinates == null )
      checkPairedData( pdc );
  	try {
    // -3 through -1 are accepted; for them only the x array is checked.
    if ( curveNumber < -3 || curveNumber >= pdc.yOrdinates.length )
      throw new HecMathException(
        "Paired Data Container: an operation requested y-curve no. " +
        curveNumber + ".  The number of y-value curves is " +
        pdc.yOrdinates.length );
    if ( curveNumber >= 0 )
		{
			if ( pdc.yOrdinates[curveNumber] == null )
      	throw new HecMathException("Paired Data Container y-value array is null " +
        	"for curve no. " + curveNumber );
		}
    else
		{
			if ( pdc.xOrdinates == null )
				throw new HecMathException("Paired Data Container x-value array is null" );
		}
  	} catch ( RuntimeException e ) {
  		e.printStackTrace();
  		throw new HecMathException("HecMath.checkPairedDataCurve : " + e.toString() );
  	}

    return true;
  }

  // Check for strictly ascending values; false for a null or empty array
  private static boolean checkAscendingOrder( double[] array )
  {
  	// Equal neighbours fail, and a null or empty array is never ascending.
  	if ( array == null || array.length < 1 ) return false;
		for ( int i=1; i<array.length; ++i )
			if ( array[i-1] >= array[i] )
					return false;
		return true;
  }

  /**
   * Used for internal algorithms.
   * Checks for whether or not the index into the paired data is
   * valid (i.e., not MissingData).
	 *
   * @param	container The PairedDataContainer to check.
	 * @param	index The index into the PairedDataContainer.xOrdinates to check for MissingData.
   * @return	True if not MissingData, false otherwise.
   */
	private boolean isValid( DataContainer container, int index )
  {
    PairedDataContainer pdc = (PairedDataContainer) container;
    if ( _curveNumber < -3 || _curveNumber >= pdc.numberCurves ) return false;
    return isValid( container, _curveNumber, index );
  }

  /**
   * Used for internal algorithms.
   * Checks for whether or not the value at the index of the selected curve is
   * valid (i.e., not MissingData).
   *
   * @param	index The index into the selected curve to check for MissingData.
   * @return	True if not MissingData, false otherwise.
   */
  public boolean isValid( int index )
  {
    PairedDataContainer pdc = getContainer();
    // An out-of-range selection counts as missing rather than throwing.
    if ( _curveNumber < -3 || _curveNumber >= pdc.numberCurves ) return false;
    return isValid( pdc, _curveNumber, index );
  }

  /**
   * Used for internal algorithms.
   * Checks for whether or not the index into the paired data values is
   * valid (i.e., not MissingData).
   *
   * @param	container The PairedDataContainer to check.
   * @param	icurve The index into the container.yOrdinates to check; negative checks the x-values.
   * @param	index The index into the values to check for MissingData.
   * @return	True if not MissingData, false otherwise.
   */
  private static boolean isValid( DataContainer container,
    int icurve, int index )
  {
    PairedDataContainer pdc = (PairedDataContainer) container;
    // Any negative curve number checks the x-values, so -1 and -3 test x too.
    if ( icurve < 0 )
    { if ( pdc.xOrdinates[index] != -Float.MAX_VALUE ) return true; }
    else
    { if ( pdc.yOrdinates[icurve][index] != -Float.MAX_VALUE ) return true; }
    return false;
  }

  /**
   * Creates a deep copy of this object and returns it as a HecMath.<br>
   * This can be used to store a copy of origional data before it is changed.
   *
   * @return A HecMath, exactly the same as this object.
   * 
   * @throws HecMathException
   */
  public HecMath copy() throws HecMathException {
    PairedDataMath pdMath = new PairedDataMath();
    PairedDataContainer pdc = new PairedDataContainer();
    PairedDataContainer myPdc = getContainer();
    myPdc.clone(pdc);
    pdMath.setData(pdc);
    pdMath.setCurve(_curveNumber);
    return pdMath;
  }

  // Find index into the xvalues such that xvalues[index] <= xvalue < xvalues[index+1]
  private int findInterval( double[] xvalues, double x, int lastIndex )
  {

  	// An x equal to the last value passes here but fails the strict upper tests below. Callers
  	// move such a value into the last interval themselves.
  	if ( x < xvalues[0] || x > xvalues[xvalues.length-1] )
    	return Integer.MIN_VALUE; // outside range

  	// lastIndex is a hint: the hinted interval and the one before it are tried before a binary
  	// search. For example, x-values 0, 10, 20 with x = 15 and hint 1 return 1 at once. A negative
  	// or too large hint, such as Integer.MIN_VALUE from an earlier miss, starts at 0.
  	int idx = lastIndex;
    if ( idx < 0 || idx >= xvalues.length - 1 )
      idx = 0;

    if ( idx < xvalues.length - 1 &&
    		 x >= xvalues[idx] && x < xvalues[idx+1] )
        return idx;

    if ( --idx >= 0 &&
    		 x >= xvalues[idx] && x < xvalues[idx+1] )
      return idx;

		idx = bisearch( xvalues, x, xvalues.length );

    return idx;
  }

}
