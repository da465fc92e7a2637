package hec.gfx2d;

import hec.geometry.WorldRect;

import java.util.Observable;
import java.util.Observer;

import rma.util.RMAConst;

/**
	 * {@summary Abstract Data model from which plot data can be accessed.}
	 * Implementations of this interface provide the information needed to render data to the screen.
	 * The data is set up as follows:<br>
	 * For an x,y curve there is one value for x and one value for y.<br>
	 * For n curves there is assumed to be n y values for each x.
	 */
public abstract class G2dData extends Observable implements G2dObject {

    /**
     * Both Y defaults start at negative infinity until a setter runs; hasDefaultMaxYValue and
     * hasDefaultMinYValue judge them only through RMAConst.isValidValue.
     */
    private double _defaultMaxYValue = Double.NEGATIVE_INFINITY;
    private double _defaultMinYValue = Double.NEGATIVE_INFINITY;
    /**
     * The world rectangle representing the bounds of the data
     */
    public WorldRect bounds = null;
    /**
     * Optional name for use by the renderer
     */
    public String name = "";
    /**
     * X Units
     */
    public String xunits = "";
    /**
     * Y Units
     */
    public String yunits = "";
    private int _unitSystem = 0;
    private int _xParamId = -1;
    private int _yParamId = -1;
    /**
     * GMTOffset (in hours)
     */
    private int _gmtOffset = Integer.MIN_VALUE;
    /**
     * The name (or style) of the line.
     */
    public String lineStyleName = "";
    private boolean _swapXYAxis = false;

    /**
     * Add an Observer.
     */
    public void addObserver(Observer obs) {
        super.addObserver(obs);
    }

    /**
     * @return the name or label of the data.
     * This value should not be depended upon to uniquely identify the data
     * so it can vary with time or units or whatever...;
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return true if XY values can be swapped.
     */
    public boolean canSwapXYValues() {
        // The base class never allows swapping; subclasses that support it override this.
        return false;
    }

    /**
     *
     * @return true if values have been swapped.
     */
    public boolean swapXYValues() {
        return _swapXYAxis;
    }

    /**
     * set if values will be swapped.
     *
     * @param b true if XY values will be swapped.
     */
    public void setSwapXYValues(boolean b) {
        _swapXYAxis = b;
        // Clearing bounds drops any rectangle computed for the previous axis orientation, so it
        // must not be reused after a swap.
        bounds = null;
    }

    /**
     * @return the array of x values. <i><b>These should be sequential in the array</b></i>
     */
    public double[] getXValues() {
        // The base implementation has no data and returns null; subclasses supply the values.
        return null;
    }

    /**
     * @param curveNum the curve number
     * @return the y values for the curve number on demand. A null return value indicates there is no data.
     */
    public double[] getYValues(int curveNum) {
        return null;
    }

    /**
     * @return The number of curves represented by this data
     */
    public int getCurveCount() {
        // Defaults to one curve, matching the single x,y case described for the class.
        return 1;
    }

    /**
     * Set the name of the data.
     */
    public void setName(String n) {
        // A null name is ignored, so this setter never stores null and getName and toString keep
        // the previous value.
        if (n == null) {
            return;
        }
        name = n;
    }

    /**
     * @return the bounds of the data. This method must be overridden since there is no implementation.
     */
    public abstract WorldRect getBounds();

    /**
     * @return the unit system of the data
     */
    public int getUnitSystem() {
        return _unitSystem;
    }

    /**
     * set the unit system of the data
     */
    public void setUnitSystem(int system) {
        _unitSystem = system;
    }

    /**
     * set the x parameter id of the data
     */
    public void setXParameterId(int pId) {
        _xParamId = pId;
    }

    /**
     * @return the x parameter id of the data
     */
    public int getXParameterId() {
        return _xParamId;
    }

    /**
     * set the y parameter id of the data
     */
    public void setYParameterId(int pId) {
        _yParamId = pId;
    }

    /**
     * @return the y parameter id of the data
     */
    public int getYParameterId() {
        return _yParamId;
    }

    /**
     * @return the offset in hours of the timezone relative to GMT
     */
    public int getGmtOffset() {
        return _gmtOffset;
    }

    /**
     * set the offset in hours of the timezone relative to GMT
     */
    public void setGmtOffset(int offset) {
        // Integer.MIN_VALUE, the starting value, skips the range check. Any other offset must lie
        // in -11..14 inclusive, else IllegalArgumentException is thrown and the stored offset is
        // left unchanged.
        if (offset != Integer.MIN_VALUE && offset != Integer.MIN_VALUE) {
            if (offset < -11 || offset > 14) {
                throw new IllegalArgumentException("ERROR <G2dData.setGmtOffset()>"
                        + " : Invalid Offset " + offset + "! Offest must be either equal "
                        + "to undefinde (RMAConst.UNDEF_INT) or between the values of -11 and +14");
            }
        }
        _gmtOffset = offset;
    }

    /**
     * set the default max y plot value
     */
    public void setDefaultMaxYValue(double value) {
        _defaultMaxYValue = value;
    }

    /**
     * set the default min y plot value
     */
    public void setDefaultMinYValue(double value) {
        _defaultMinYValue = value;
    }

    /**
     * get the default min y plot value
     */
    public double getDefaultMinYValue() {
        return _defaultMinYValue;
    }

    /**
     * get the default max y plot value
     */
    public double getDefaultMaxYValue() {
        return _defaultMaxYValue;
    }

    /**
     * @return true if the default max y plot value has been set
     */
    public boolean hasDefaultMaxYValue() {
        return RMAConst.isValidValue(_defaultMaxYValue);
    }

    /**
     * @return true if the default min y plot value has been set
     */
    public boolean hasDefaultMinYValue() {
        return RMAConst.isValidValue(_defaultMinYValue);
    }

    /**
     * @return The default representation is the name
     */
    public String toString() {
        return getName();
    }

    /**
     * get line style name (optional)
     */
    public String getLineStyleName() {
        return lineStyleName;
    }
}
