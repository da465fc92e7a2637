/*
 * Shared sentinel values and option codes. UNDEFINED_DOUBLE and UNDEFINED equal UNDEFINED_FLOAT
 * widened to double, so a missing float value stays equal after conversion. The byte codes fall
 * into interpolation modes (1–6) and out-of-range handling modes (11–17, no 15).
 */
package hec.script;

public interface Constants {
    static final double UNDEFINED_DOUBLE = -3.4028234663852886e+38;
    static final float UNDEFINED_FLOAT = -3.4028235e+38f;
    static final int UNDEFINED_INT = Integer.MIN_VALUE;
    static final long UNDEFINED_LONG = Long.MIN_VALUE;

    /**
     * UNDEFINED_TIME shares Long.MIN_VALUE with UNDEFINED_LONG, so the two can't be told apart by
     * value.
     */
    static final long UNDEFINED_TIME = Long.MIN_VALUE;
    static final double UNDEFINED = -3.4028234663852886e+38;
    static final byte LIN_INTERP = 1;
    static final byte LOG_INTERP = 2;
    static final byte STEP_PREV = 3;
    static final byte STEP_NEXT = 4;
    static final byte STEP_NEAREST = 5;
    static final byte USGS_INTERP = 6;
    
  static final byte NOT_ALLOWED = 11;
  static final byte EXTRAPOLATE = 12;
  static final byte USE_NEAREST = 13;
  static final byte USE_VALUE = 14;
  static final byte USE_NONE = 16;
  static final byte LIN_INTERP_TO_NONE = 17;
  
  /**
   * Integer flags, not booleans, for callers that pass truth values as 1 and 0.
   */
  static final int TRUE = 1;
  static final int FALSE = 0;
}
