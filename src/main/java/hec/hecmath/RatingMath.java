package hec.hecmath;

import hec.data.rating.GeneralizedRating;

/**
 * Class which performs math on rating(s).
 *
 * @see hec.hecmath.HecMath
 */


public abstract class RatingMath
    extends HecMathAdaptor {
  /**
   * Tell if this object is equal to another object.
   * @param obj The other object.
   * @return true if the objects are equal, false otherwise.
   */
  public abstract boolean equals(Object obj);

  /**
   * Get the number of rating contained in this object.
   */
  public abstract int getRatingCount();

  /**
   * Return the GeneralizedRating object at the specified index.
   * @param index The index of the requested rating within this object.
   */
  public abstract GeneralizedRating getRating(int index);

  /**
   * Get version out of object
   * @return version
   */
  public abstract String getVersion();

  /**
   * Set version into object
   * @param uri version
   * @throws HecMathException
   */
  public abstract void setVersion(String uri) throws HecMathException;

  /**
   * Set specification ID (location) in object
   * @param specID spec ID
   * @throws HecMathException
   */
  public abstract void setLocation(String specID) throws HecMathException;

  /**
   * Get location (specification ID) out of object
   * @return specID location
   */
  public abstract String getLocation();

  /**
   * Get rated parameter out of object
   */
  public abstract String getRatedParameter();

  /**
   * Set rated parameter to object
   * @param ratedParameter name of rated parameter
   * @throws HecMathException
   */
  public abstract void setRatedParameter(String ratedParameter) throws
      HecMathException;

  /**
   * Get rated units of object
   * @return rated units
   */
  public abstract String getRatedUnits();

  /**
   * Set rated units into object
   * @param unit
   * @throws HecMathException
   */
  public abstract void setRatedUnits(String unit) throws HecMathException;

  /**
   * Get measured1 parameter out of object
   */
  public abstract String getMeasured1Parameter();

  /**
   * Set measured1 parameter into object
   * @param measured1Parameter name of measured1 parameter
   * @throws HecMathException
   */
  public abstract void setMeasured1Parameter(String measured1Parameter) throws
      HecMathException;

  /**
   * Get measured1 units out of object
   * @return measured1 units
   */
  public abstract String getMeasured1Units();

  /**
   * Set measured1 units into object
   * @param unit
   * @throws HecMathException
   */
  public abstract void setMeasured1Units(String unit) throws HecMathException;

  /**
   * Get measured2 parameter
   * @return measured2 parameter
   */
  public abstract String getMeasured2Parameter();

  /**
   * Set measured2 parameter into object
   * @param measured2Parameter
   * @throws HecMathException
   */
  public abstract void setMeasured2Parameter(String measured2Parameter) throws
      HecMathException;

  /**
   * Get measured2 units out of object
   * @return measured2 units
   */
  public abstract String getMeasured2Units();

  /**
   * Set measured2 units into object
   * @param unit measured2 units
   * @throws HecMathException
   */
  public abstract void setMeasured2Units(String unit) throws HecMathException;

  /**
   * Tell if the computation time is set.
   */
  public abstract boolean computationTimeIsSet();

  /**
   * Get computation time.
   */
  public abstract int getComputationTime() throws HecMathException;

  /**
   * Get string representation of computation time. Given data
   * must be set.
   * @return Return string representatino of computation time.
   */
  public abstract String getComputationTimeString(int timeFormat) throws
      HecMathException;

  /**
   * Set the computation time
   * @param mills
   * @exception HecMathException
   */
  public abstract void setComputationTime(int mills) throws HecMathException;

  /**
   * Set the computation time in milliseconds.
   * @exception HecMathException
   */
  public abstract void setComputationTime_millis(long millis) throws
      HecMathException;

  /**
   * Set the computation time from a string.
   * @param computationTimeStr As string representation of the computaion time.
   * @exception HecMathException
   */
  public abstract void setComputationTime(String computationTimeStr) throws
      HecMathException;

  /**
   * Unset the computation time from this object.
   * @exception HecMathException
   */
  public abstract void unsetComputationTime() throws HecMathException;

  /**
   * Tell if the selected index is set.
   */
  public abstract boolean selectedIndexIsSet();

  /**
   * Get selected index
   * @return selected index
   */
  public abstract int getSelectedIndex() throws HecMathException;

  /**
   * Set selected index into object
   * @param selectedIndex index of selected rating
   * @throws HecMathException
   */
  public abstract void setSelectedIndex(int selectedIndex) throws
      HecMathException;

  /**
   * Set data time into object.
   * @param dataTime data time
   */
  public abstract void setDataTime(int dataTime);

  /**
   * Set data time into object from a string.
   * @param dataTimeStr string representation of the data time
   */
  public abstract void setDataTime(String dataTimeStr);

  /**
   * Set data time into object in milliseconds.
   * @param millis data time in milliseconds
   */
  public abstract void setDataTime_millis(long millis);

  /**
   * Unset data time from the object.
   */
  public abstract void unsetDataTime();

  /**
   * Unset selected index from the object.
   */
  public abstract void unsetSelectedIndex(int index);

  /**
   * Get string representation of object at current selected index.
   */
  public abstract String toString();

  /**
   * Get string representation of object at specified index.
   * @param index The index of the rating to get the string representation of.
   */
  public abstract String toString(int index);

  /**
   * Get XML representation of object at current selected index.
   */
  public abstract String toXMLString();

  /**
   * Set underflow behavior.
   * @param optionUnderflow underflow option
   */
  public abstract void setUnderflowBehavior(int optionUnderflow) throws
      HecMathException;

  /**
   * Set underflow behavior from a string.
   * @param options underflow options
   */
  public abstract void setUnderflowBehavior(String options) throws
      HecMathException;

  /**
   * Set overflow behavior.
   * @param optionOverflow overflow option
   */
  public abstract void setOverflowBehavior(int optionOverflow) throws
      HecMathException;

  /**
   * Set overflow behavior from a string.
   * @param options overflow options
   */
  public abstract void setOverflowBehavior(String options) throws
      HecMathException;

  /**
   * Set interpolation behavior.
   * @param optionInterpolation interpolation option
   */
  public abstract void setInterpolateBehavior(int optionInterpolation) throws
      HecMathException;

  /**
   * Set interpolation behavior from a string.
   * @param options interpolation options
   */
  public abstract void setInterpolateBehavior(String options) throws
      HecMathException;

  /**
   * The unit conversion methods below are declared without documentation; each may throw
   * HecMathException.
   */
  public abstract void convertMeasured1Units(String measured1Units) throws
      HecMathException;

  public abstract void convertMeasured2Units(String measured2Units) throws
      HecMathException;

  public abstract void convertRatedUnits(String ratedUnits) throws
      HecMathException;

  /**
   * This returns a HecMath result, while convertUnitsInPlace declares no return value.
   */
  public abstract HecMath convertUnits(String newEUnits) throws
      HecMathException;

  public abstract void convertUnitsInPlace(String newEUnits) throws
      HecMathException;

  public abstract void convertToMetricUnitsInPlace() throws HecMathException;

  public abstract void convertToEnglishUnitsInPlace() throws HecMathException;

  /**
   * Prints each non-null exception with a shortened stack trace. A null array, or one holding only
   * nulls, prints nothing at all, not even the header.
   */
  public void printErrors(String ratingName, Exception[] exceptions) {
    // This caps the number of stack frames printed per exception, not the number of exceptions.
    int maxExceptions = 5;
    if (exceptions != null) {
      // The header is printed once, just before the first non-null exception.
      boolean daHeader = true;
      StackTraceElement ste[] = null;
      for (int i = 0; i < exceptions.length; i++) {
        if (exceptions[i] != null) {
          if (daHeader) {
            // The header uses this object's toString, which describes the rating at the current
            // selected index.
            System.out.println("Errors rating " + ratingName + " with " +
                               this.toString());
            daHeader = false;
          }
          // The count uses the array position, so null slots still use up numbers. For example, a
          // length-3 array with only element 1 set prints "2 of 3".
          System.out.println("  " + (i + 1) + " of " + exceptions.length +
                             " : " + exceptions[i].getMessage());
          ste = exceptions[i].getStackTrace();
          // At most maxExceptions frames are printed. With 8 frames, 5 are printed, followed by
          // "Plus 3 more."
          for (int k = 0; k < Math.min(ste.length, maxExceptions); k++) {
            System.out.println("\tat "
                               +ste[k].getClassName() + "." +
                               ste[k].getMethodName() + "(" +
                               ste[k].getFileName() + ":" +
                               ste[k].getLineNumber() + ")");
          }
          if (ste.length > maxExceptions) {
            System.out.println("\t...\n\tPlus " + (ste.length - maxExceptions) + " more.");
          }
        }
      }
    }
  }

}
