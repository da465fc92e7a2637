package hec.geometry;

import hec.data.Parameter;
import hec.data.Units;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.EmptyStackException;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
Class to define an axis.

Axis data consists of the following:
<ul>
<li>Name - used for identification</li>
<li>label - default = name</li>
<li>parameter Id - CWMS parameter id</li>
<li>data unit system - English or SI</li>
<li>display unit system - English or SI</li>
<li>ScaleMin - smallest scale value</li>
<li>ScaleMax - largest scale value</li>
<li>ViewMin - smallest value viewable</li>
<li>ViewMax - largest value viewable</li>
<li>major tic interval</li>
<li>minor tic interval</li>
<li>number of tickmark label levels</li>
<li>invert axis</li>
<li>default range</li>
</ul>
*/
public class Axis extends Observable implements AdjustmentListener {
    
    /** Identifies the axis rating function */
    RatingFunction m_ratingFunction = null;
    
    /**
        Identifies if the axis should be rated.
    
        The following cases apply:<UL>
        <LI>If m_ratingFunction == null then rateAxis == false</LI>
        <LI>If m_ratingFunction == null then rateAxis == true, means a relationship exists, but is not known</LI>
        <LI>If m_ratingFunction != null then rateAxis == false, means the data (values in TimeSeries) are rated</LI>
        <LI>If m_ratingFunction != null then rateAxis == true, means the axis is rated</LI>
    </UL>
    */
    boolean m_rateAxis = false;
    
    /** List of observal objects */
    protected Vector m_observerList = new Vector();

    /** Flag to display debug messages */
    static private final boolean DEBUG = Boolean.getBoolean("DEBUG");
    
    /** Constant for identifying an X axis */
    public static final int XAXIS = 0;
    
    /** Constant for identifying a Y axis */
    public static final int YAXIS = 1;
    
    /** Constant for identifying an axis with linear scaling */
    public static final int LINEAR = 0;
    
    /** Constant for identifying a time axis */
    public static final int TIME = 1;
    
    /** Constant for identifying a seasonal axis */
    public static final int SEASONAL = 2;
    
    /** Constant for identifying a logarithmic axis */
    public static final int LOGARITHMIC = 3;
    
    /** Constant for identifying a probability axis */
    public static final int PROBABILITY = 4;
    
    /** name associated with the axis.  Should not be modified */
    String _name = new String();
    /** label associated with the axis */
    String _label = null;

    // World properties determined by axis widget
    /** Minimum scale value */
    double _min = 0;
    /** Maximum scale value */
    double _max = 10;
    /** Current zoom level */
    double _zoom = 1.0;
    /** Origin of screen in world coordinates */
    double _origin = 500;
    /** If true, an inverted axis is desired */
    boolean _isReversed = false;
    /** Number of pixels in local axes units */
    int _localRange = 100;
    /** Flag to identify if the default extents are the current extents */
    boolean _defaultExtents = true;
    /** Default maximum value */
    double _defaultMax = 10;
    /** Default minimum value */
    double _defaultMin = 1;
    /** Maximum value of data associated with the axis */
    double _dataMax = _max;
    /** Minimum value of data associated with the axis */
    double _dataMin = 1;
    /** Object for storing axis property information */
    protected AxisProp _axisProp = new AxisProp();
    /** Interval value of the major scale tickmarks */
    double _majortic = 2.0;
    /** Interval value of the minor scale tickmarks */
    double _minortic = 0.5;
    /**
        Number of levels of tickmark labels to apply to an axis.
        
        All is represented as -1.
    */
    int _numTicLabelLevels = -1;

    //These values don't need to be accessed except by axis widget.
    /** Minimum scale value to actually display */
    double _actmin = 0;
    /** Maximum scale value to actually display */
    double _actmax = 10;
    /** scaling between world and local coordinates */
    double _scale = 1.0;
    /** exponent value for SI prefix */
    double _thpow = 0.0;
    /** factor for SI prefix */
    double _thscl = 1.0;
    /** number of significant figures */
    int _sigfig = 1;

    /** Parameter id associated with the data on the axis */
    int _parameterId = -1;
    /** Units system of the data on the axis (English or SI) */
    int _dataUnitSystem = -1;
    /** Units system for the displayed data associated with the axis */
    int _displayUnitSystem = -1;
    /** previous units system for the displayed data associated with the axis */
    int _oldDisplayUnitSystem = -1;

    /** Scaling value used when getting the units abbreviation for currency */
    double _parameterScale = 1.0;

    /** Color used to draw the tickmarks */
    Color _ticColor = new Color(0,0,0);

    /** Color used to draw the tickmark text */
    Color _ticTextColor = new Color(0,0,0);

    //---------------------- STATIC DATA MEMBERS  ----------------------------
    /** String to identify that the axis scaling has been recomputed */
    static public final String COMPUTED_SCALE = new String("COMPUTED_SCALE");
    /** String to identify that newZoom parameters have been set */
    static public final String NEW_ZOOM = new String("NEW_ZOOM");
    /** Stack used to store labels */
    private transient Stack _labelStack = new Stack();
    //-------------------------- CONSTRUCTORS ------------------------------
    /**
    * Axis constructor
    * 
    * @param name name
    */
    public Axis (String name) {
        _name = name;
    }
    //-------------- PUBLIC METHODS (from interface) -------------------------
    // Minimum and maximum world extents.
    /**
        Set minimum and maximum values of axis.
    */
    public void setMinMax(double min, double max) {
        // Limits are taken as given, without nice rounding, and the current view is re-fitted
        // inside them.
        _max = max;
        _min = min;
        computeScaling(_min, _max);
    }
    //--------------- New Methods to get at internal Axis Limits ------------------------
    /**
        Sets the minimum and maximum data limits that define the data area of the plot.
        @param min The minimum value on the axis.
        @param max The maximum value on the axis.
    */
    public void setScaleLimits(double min, double max) {
        setMinMax(min, max);
        computeTicInterval();
        // setChanged must precede notifyObservers or Observable sends nothing.
        setChanged();
        notifyObservers(NEW_ZOOM);
    }
    
    /**
        Gets the minimum scale limit.
        @return The minimum of the axis (in world coordinates).
    */
    public double getScaleMin() {
        return getMin();
    }
    
    /**
        Gets the maximum scale limit.
        @return The maximum of the axis (in world coordinates).
    */
    public double getScaleMax() {
        return getMax();
    }
    
    /**
        Set the view limits of the plot.
        Must be within the data region.
        This is typically called by the zoom-in.
        @param min The minimum world coordinate value within the view window.
        @param max The maximum world coordinate value within the view window.
    */
    public void setViewLimits(double min, double max) {
        zoomIn(min, max);
    }
    
    /**
        Get the minimum view coordinate value of the axis.
        @return The minimum view window coordinate value of the axis.
    */
    public double getViewMin() {
        return getActMin();
    }
    
    /**
        Get the view maximum value of the plot.
        @return The maximum view window coordinate value of the axis.
    */
    public double getViewMax() {
        return getActMax();
    }
    
    /**
        Unzoom the axis to it's maximum range.
    */
    public void unZoom() {
        // The first step fits the view to the full range. Doubling the zoom then pushes _zoom
        // toward its cap of 1.0, where the whole range is shown.
        zoomIn(_min, _max);
        this.zoomByFactor(2.0);
    }
    
    
    //------------- RATING METHODS
    
   /**
        Set the rating function to be used for displaying or computing rated values.
        If f == null, means the values are already rated (if evaluation is needed).
        <BR><B>NOTE: the assumed axis.rated is set to false.</B>
        @param ratingFunction the rating function
   */
   public void setRatingFunction(RatingFunction ratingFunction) {
        setRatingFunction(ratingFunction, false);
    }

    /**
        Set the rating function to be used for displaying or computing rated values.
        If f == null, means the values are already rated (if evaluation is needed).
        @param f the rating function
        @param axisObjectRating if true then the axis is drawn to be non-linear.
        If false, data values are considered rated when plotted.
    */
    public void setRatingFunction(RatingFunction f, boolean axisObjectRating) {
        this.m_ratingFunction = f;
        this.m_rateAxis = axisObjectRating;
    }
    
   /**
        Retrieve the rating function to be used to convert base values to rated values.
        @return the rating function
    */
    public RatingFunction getRatingFunction() {
        return m_ratingFunction;
    }
    
    /**
        Determine if the axis is rated or not.
        If true, means the axis is non-linear and this is shown by changing the coordinate computations.
        If f is true, data values are assumed to be unrated and f(unrated value) converts the value to a rated value.
        If false, a rating function is used to display non-rated values.
        @return m_rateAxis
    */
    public boolean rateAxis() {
        return m_rateAxis;
    }
    
    /**
        Convert a base value using the rating function.
        if m_ratingFunction == null return baseValue.
        @param baseValue the base value
        @return the rated value
    */
    private double getRatedValue(double baseValue) {
        // Without a rating function, values pass through unchanged and all conversions are linear.
        if (m_ratingFunction == null) {
            return baseValue;
        } 
        return m_ratingFunction.getRatedValue(baseValue);
    }
    
    /**
        Convert a rated value using the inverse of the rating function.
        if m_ratingFunction == null return ratedValue.
        @param ratedValue the rated value
        @return the base value
    */
    private double getUnRatedValue(double ratedValue) {
        if (m_ratingFunction == null) {
            return ratedValue;
        } 
        return m_ratingFunction.getBaseValue(ratedValue);
    }
    
    //------------- END RATING METHODS
    

    public Vector getObserverList() {
        // A shallow copy, so callers can change the returned list without changing the mirror.
        return (Vector) m_observerList.clone();
    }
    
   /**
        Overriden to have a vector of observers.
   */
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        
        if (observer != null) {
            // The mirror keeps each observer once, as Observable itself does.
            if (!m_observerList.contains(observer)) {
                m_observerList.add(observer);
            }
        }
        
    }
    
   /**
        Overriden to have a vector of observers.
   */
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (observer != null) {
            m_observerList.remove(observer);
        }
    }

   /**
        Overriden to have a vector of observers.
   */
    public synchronized void deleteObservers() {
        super.deleteObservers();
        m_observerList.removeAllElements();
    }

    /**
        Set the units system for displayed data.
        @param system The units system (either English or SI).
    */
    public void setDisplayUnitSystem(int system) {
        // The previous display system is kept in _oldDisplayUnitSystem before the new one is
        // stored.
        _oldDisplayUnitSystem = _displayUnitSystem;
        _displayUnitSystem = system;
    }

    /**
        Set the units system data.
        Assumes that display units should be same.
        @param system The units system (either English or SI).
    */
    public void setDataUnitSystem(int system) {
        _dataUnitSystem = system;
        // Resets the previous display system to the data system, so the two start out equal.
        _oldDisplayUnitSystem = system;
    }
    
    /**
        Set the parameter id to calculate the units abrev.
        @param id The parameter Id.
    */
    public void setParameterId(int id) {
        _parameterId = id;
    }
    
    public void setDisplayScaleFactor(int paramId,double scale) {
        // Scale factors for any other parameter are ignored.
        if (paramId == _parameterId) {
            _parameterScale = scale;
        } else {
            return;
        }
    }

    /**
        Get the displayed units system for this axis.
        @return int the units system (either English or SI).
    */
    public int getDisplayUnitSystem() {
        return _displayUnitSystem;
    }

    /**
        Get the data units system for this axis.
        @return int the units system (either English or SI).
    */
    public int getDataUnitSystem() {
        return _dataUnitSystem;
    }
    
    /**
        Get the parameter Id of the data associated with the axis.
        @return int the parameter Id associated with the data on the axis.
    */
    public int getParameterId() {
        return _parameterId;
    }

    /**
        Get the reverse status.
        @return boolean reverse value
    */
    public boolean isReversed() {
        return _isReversed;
    }

    /**
        Get the units abbreviation string for the specified unit system.
        @param system The units system (either English or SI).
        @return A string that represents the units abbreviation.
    */
    public String getDisplayUnitsString(int system) {
        if (!Units.isValidUnitsSystem(system)) {
            if (DEBUG) {
                System.out.println("WARNING <Axis.getDisplayUnitsString()> : Invalid Unit System : "+system);
                System.out.println("WARNING <Axis.getDisplayUnitsString()> : Returning Blank String");
            }
            return "";
        }
        
        String unitsStr = Parameter.getUnitsStringForSystem(_parameterId,system);
        if (_parameterId == Parameter.PARAMID_CURENCY) {
            //--For currency the inverse of the scaling factor is appended to the units string.
            long currencyIndex = Math.round((1.0/_parameterScale));
            unitsStr += currencyIndex;
        } 
        return unitsStr;
    }

    public void setAxisProp(AxisProp prop) {
        if (prop == null) {
            return;
        }
        // The reversed flag is set before zooming because w2lE, used by zoomInUnMod, depends on
        // it.
        this.setReversed(prop.isReversed);
        this.setNumTicLabelLevels(prop.numTicLabelLayers);
        
        //make sure that max is greater than min
        double wmax = prop.automax ? getMax() : prop.max;
        double wmin = prop.automin ? getMin() : prop.min;
        // When min and max arrive swapped, their automatic flags are swapped too, so each flag
        // stays with its value.
        if (wmin > wmax) {
            //swap min and max
            double temp = wmin;
            wmin = wmax;
            wmax = temp;
            boolean tempBool = prop.automax;
            prop.automax = prop.automin;
            prop.automin = tempBool;
        }
        // Limits are set before the view, since zooming clamps the view to them.
        this.setWorldExtents(wmin, wmax);
        if (!prop.autoviewmax || !prop.autoviewmin) {
            //then not automatic view values
            double vmax = prop.autoviewmax ? getMax() : prop.actmax;
            double vmin = prop.autoviewmin ? getMin() : prop.actmin;
            this.zoomInUnMod(vmin, vmax);
        }
        this.setNumTicLabelLevels(prop.numTicLabelLayers);
        
        this._defaultExtents = prop.isDefaultLimits;
        this.m_rateAxis = prop.rateData;
        // Row 0 of the table holds base values and row 1 rated values, matching what getAxisProp
        // writes.
        if (prop.ratingFunction != null) {
            this.m_ratingFunction = new DefaultRatingFunction();
            ((DefaultRatingFunction)this.m_ratingFunction).setRatingFunction(prop.ratingFunction[0],
                                                                prop.ratingFunction[1]);
        } else {
            this.m_ratingFunction = null;
        }
        
        // Refreshes the stored properties from the axis before the automatic flags from prop are
        // copied back in.
        this.getAxisProp();
        this._axisProp.automax = prop.automax;
        this._axisProp.automin = prop.automin;
        this._axisProp.autoviewmax = prop.autoviewmax;
        this._axisProp.autoviewmin = prop.autoviewmin;
        
        if (prop.label != null) {
            setLabel(prop.label);
        }
    }
    

    protected void setDefaultExtents(double min,double max) {
        // Invalid bounds are dropped silently and the previous defaults stay.
        if (!isValidMinMax(min,max)) {
            return;
        }
        _defaultMin = min;
        _defaultMax = max;
    }

    public double getThousScale() {
        return _thscl;
    }

    public double getThousPow() {
        return _thpow;
    }

    public int getSigFig() {
        return _sigfig;
    }

    /**
     * Computes scrollbar position.
    */
    public int computeScrollPosition() {

        double max = this.getMax();
        double min = this.getMin();
        double actmax = this.getActMax();
        double actmin = this.getActMin();
        int ival;
        double ratedMax = getRatedValue(max);
        double ratedMin = getRatedValue(min);
        double worldRange = ratedMax - ratedMin;
        if (getReversed()) {
            // Scroll positions run 0..10000 as a fraction of the rated range. With limits 0..100
            // and a view starting at 25, the position is 2500. On a reversed axis the fraction is
            // measured down from max.
            ival = (int)(((ratedMax-getRatedValue(actmax))/worldRange)*10000.0);
        } else {
            ival = (int)(((getRatedValue(actmin)-ratedMin)/worldRange)*10000.0);
        }
        return ival;

    }

    /**
     * Computes the new world origin based on the scrollbar position.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (event.getID() == AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {

            int ival = event.getValue();
            if (_isReversed) {
                // Inverse of computeScrollPosition: the scroll value marks the view edge, and half
                // the view width is added to get the centre. With limits 0..100, value 2500 and a
                // view 20 wide, the origin is 35 and the view is 25..45.
                _origin= _max-((double)ival/10000.0)*(_max-_min)-0.5*(_actmax-_actmin);
            } else {
                _origin=((double)ival/10000.0)*(_max-_min)+_min+0.5*(_actmax-_actmin);
            }
 			// Keeps the current view width but re-centres it on the new origin, clamped to the
 			// limits.
 			computeScaling(_actmin,_actmax);
            _axisProp.actmax = _actmax;
            _axisProp.actmin = _actmin;
            computeAutoViewValues();
            // notify observers that scaling has changed.  Old scaling is now wrong
            setChanged();
            notifyObservers(COMPUTED_SCALE);
        }
    }
    
    /**
        Special case for rated functions. In this case they base axis
        scroll values are actually relative to other axis values and are in base values.
        For example, the U axis rated is Discharge and the base axis is Elevation,
        in this case the scroll range corresponds to the Elevation range, but the U axis
        values are actually the rated values.
    */
    public void updateRatedFunctionScroll(Axis baseAxis,AdjustmentEvent event) {
        RatingFunction rf = this.getRatingFunction();
        if (rf == null) {
            //then we do the standard scroll procedure.
            this.adjustmentValueChanged(event);
            return;
        }
        if (baseAxis == null) {
            //do nothing
            return;
        }
        // The view limits come from the base axis's view converted through the inverse rating. The
        // scroll position is read against this axis's own limits.
        double vmax = rf.getBaseValue(baseAxis.getActMax());
        double vmin = rf.getBaseValue(baseAxis.getActMin());
        double amax = this.getMax();
        double amin = this.getMin();
        int ival = event.getValue();
        if (this.isReversed()) {
            _origin= amax-((double)ival/10000.0)*(amax-amin)-0.5*(vmax-vmin);
        } else {
            _origin=((double)ival/10000.0)*(amax-amin)+amin+0.5*(vmax-vmin);
        }
        double wview = this.getRatedValue(vmax)-this.getRatedValue(vmin);
        if (wview == 0.0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
        }
        // Unlike computeScaling, the view taken from the base axis is not clamped to this axis's
        // limits.
        _scale = _localRange/wview;
        _actmax=vmax;
        _axisProp.actmax = vmax;
        _actmin=vmin;
        _axisProp.actmin = vmin;
        computeAutoViewValues();
        // notify observers that scaling has changed.  Old scaling is now wrong
        setChanged();
        notifyObservers(COMPUTED_SCALE);
    }

    /**
        Zoom into the specified world values without updating the actual max/min.
        When innitially displaying a plot we don't want to consider the actmin/max to
        be different unless they were explicitly set.
    */
    public void zoomInUnMod(double wmin, double wmax) {
        double imin;
        double imax;
        // Converting with the current scale gives the selection's pixel span. On a reversed axis
        // the ends are swapped so imax still exceeds imin.
        if (!_isReversed) {
            imin = w2lE(wmin);
            imax = w2lE(wmax);
        } else {
            imin = w2lE(wmax);
            imax = w2lE(wmin);
        }
        if (_localRange < 0) {
            return;
        }
        // An empty or inverted selection is ignored.
        if (imax <= imin) {
            return;
        }
        // With a 400-pixel axis and a 100-pixel selection, factor is 0.25 and _zoom drops from 1.0
        // to 0.25.
        double factor = (imax - imin) / (double) this._localRange;
        _origin = (wmax + wmin) / 2;
        // One step can narrow the view at most tenfold, and _zoom is kept between 1e-5 (fully in)
        // and 1.0 (fully out).
        if (factor < 0.1) {
            factor = 0.1;
        }
        double zm = _zoom * factor;
        if (zm < 1.0e-5) {
            zm = 1.0e-5;
        }
        if (zm > 1.0) {
            zm = 1.0;
        }
        _zoom = zm;
        // Unlike zoomIn, neither the stored property view limits nor the automatic view flags are
        // updated here.
        computeScaling(wmin, wmax);
        computeTicInterval();
        // notify observers that scaling has changed.  Old scaling is now wrong
        setChanged();
        notifyObservers(NEW_ZOOM);
    }

    /**
     * Zoom into the specified world values.<br>
     * Updates view values.
     * zoomInUnMod is same code but does not update the view max/min values.  See zoomInUnMod
     * for its use.
     */
    public void zoomIn(double wmin, double wmax) {
        double imin;
        double imax;
        if (!_isReversed) {
            imin = w2lE(wmin);
            imax = w2lE(wmax);
        } else {
            imin = w2lE(wmax);
            imax = w2lE(wmin);
        }
        if (_localRange < 0) {
            return;
        }
        if (imax <= imin) {
            return;
        }
        double factor = (imax - imin) / (double) this._localRange;
        _origin = (wmax + wmin) / 2;

        // Same clamping as zoomInUnMod: the factor never goes below 0.1 and _zoom stays within
        // 1e-5..1.0.
        if (factor < 0.1) {
            factor = 0.1;
        }

        double zm = _zoom * factor;
        if (zm < 1.0e-5) {
            zm = 1.0e-5;
        }
        if (zm > 1.0) {
            zm = 1.0;
        }
        _zoom = zm;

        computeScaling(wmin, wmax);
        computeTicInterval();
        // The automatic view flags and stored view limits are refreshed so the zoom is kept in the
        // properties.
        this.computeAutoViewValues();
        this._axisProp.actmax = this._actmax;
        this._axisProp.actmin = this._actmin;
        
        // notify observers that scaling has changed.  Old scaling is now wrong
        setChanged();
        notifyObservers(NEW_ZOOM);
    }

    /**
    * Zooms into axis given local coords in pixels.
    * @param imin min local coord
    * @param imax max local coord
    */
    public void zoomIn(int imin, int imax) {
        if (_localRange < 0) {
            return;
        }

        if (imax > imin) {
            // l2w(imax) is the larger world value on a normal axis and the smaller one on a
            // reversed axis, so the two are ordered before scaling. Spans under 1e-6 world units
            // are ignored.
            double t1 = l2w(imax);
            double t2 = l2w(imin);
            if (Math.abs(t1-t2)<0.000001) return;

            double factor = (double) (imax - imin) / (double) this._localRange;
            int mid = (imax + imin) / 2;
            _origin = (t2 + t1) / 2;
            
            if (factor < 0.1) factor = 0.1;

            double zm = _zoom * factor;
            if (zm < 1.0e-5) zm = 1.0e-5;
            if (zm > 1.0) zm = 1.0;
            _zoom = zm;

            if (t1 < t2) {
                computeScaling(t1, t2);
            } else {
                computeScaling(t2, t1);
            }

            computeTicInterval();
            this.computeAutoViewValues();
            this._axisProp.actmax = this._actmax;
            this._axisProp.actmin = this._actmin;

            // notify observers that scaling has changed.  Old scaling is now wrong
            setChanged();
            notifyObservers(NEW_ZOOM);
        }
    }

    /**
     * Zoom the axis by a factor applied to the current zoom level.
     * @param factor zoom factor; values above 1 widen the view.
     */
    public void zoomByFactor(double factor) {
        double rAMax = getRatedValue(_actmax);
        double rAMin = getRatedValue(_actmin);
        double vp = rAMax-rAMin;
        // The factor is scaled by the ratio of rated to unrated view span. With no rating function
        // the factor passes through unchanged.
        double sf = factor*vp/(_actmax-_actmin);
        factor = getRatedValue(sf);
        if (_localRange < 0) {
            return;
        }

        if (factor < 0.1) {
            factor = 0.1;
        }
        double zm = _zoom * factor;
        if (zm < 1.0e-5) {
            zm = 1.0e-5;
        }
        if (zm > 1.0) {
            zm = 1.0;
        }
        _zoom = zm;

        // Uses the no-argument form, so the view becomes _zoom times the full range around the
        // current _origin.
        computeScaling();
        computeTicInterval();
        //make sure that the current display view is up to date
        this._axisProp.actmax = this._actmax;
        this._axisProp.actmin = this._actmin;
        this.computeAutoViewValues();

        setChanged();
        notifyObservers(NEW_ZOOM);
    }
    /**
        Calculates the automatic-view flags that indicate if the view values equal the current scale values.
    */
    protected void computeAutoViewValues() {
        //small fudge to take rounding into account
        this._axisProp.autoviewmax = Math.abs(this._actmax-this._max) <= 0.000001;
        // A view edge within 1e-6 of the limit counts as automatic, so rounding does not turn an
        // automatic view into a fixed one.
        this._axisProp.autoviewmin = Math.abs(this._actmin-this._min) <= 0.000001;
    }

    /**
    * Turns reversed axis option on.
    */
    public void setReversedOn() {
        setReversed(true);
    }

    /**
    * Turns reversed axis option off.
    */
    public void setReversedOff() {
        setReversed(false);
    }

    /**
    * Sets reversed axis option.
    * @param reversed new value for reverse flag
    */
    public void setReversed(boolean reversed) {
        this._isReversed = reversed;
        _axisProp.isReversed = reversed;
    }

    /**
    * Returns value of reversed axis option
    * @return reverse option
    */
    public boolean getReversed() {
        return isReversed();
    }

    /**
    * Sets the number of axis tick labels to use.<br>
    * A value of -1 corresponds to all the labels on an axis.<br>
    * A value of 0 corresponds to no labels on the axis.
    * @param levels new value for tick label levels
    */
    public void setNumTicLabelLevels(int levels) {
        _numTicLabelLevels = levels;
    }


    /**
    * Gets the number of tick label levels
    * @return tick label levels
    */
    public int getNumTicLabelLevels() {
        return _numTicLabelLevels;
    }

     /**
    * Sets the axis label.
    * @param label new value for axis label
    */
     public void setLabel(String label) {
        _label = label;
        _axisProp.label = label;
     }

     /**
    * Gets the axis label.  If a label has not been set, returns the name.
    * @return axis label
    */
     public String getLabel() {
        if (_label != null) {
            return _label;
        }
        return getName();
    }

       /**
        * Pushes the current label on the stack.
        */
        public void pushLabel(){
            // A null label may be pushed; popping it makes getLabel fall back to the name again.
            _labelStack.push(_label);
        }

        /**
          Pops the top element of the stack and uses it as the label.
          If the stack is empty nothing happens.
        */
        public void popLabel(){
            try {
                // An empty stack leaves the label unchanged.
                setLabel((String)_labelStack.pop());
            } catch (EmptyStackException e){
            }
        }
    /**
    * Returns the name of the axis.  The name corresponds to the local
    * coordinate system of the axis.
    * @return axis name
    */
    public String getName() {
        return _name;
    }

    /**
    * Set the axis name. Axis names correspond to the local coordinate
    * system of the axis.
    * @param name new value for the axis name
    */
    public void setName(String name) {
        this._name=name;
    }

    /**
    * If label has units in names, then they get a scale power added to them.  Sets
    * unit SI scaling power. If scale factor is 0, nothing done.
    * @return label as a string with exponent
    */
    public String getScaledLabel() {
        if (_thpow == 0) {
            return getLabel();
        }
        // A power of 3 gives the label followed by " x10^3".
        return getLabel() + " x10^" + Integer.toString((int) _thpow);
    }

    /**
    * Get the current zoom factor.
    * @return zoom factor (1.0 is totally zoomed out and 1.0E-5 is totally zoomed in).
    */
    public double getZoom() {
        return _zoom;
    }

    /**
    * Returns range of world.
    * @return world range
    */
    public double getWorldRange() {
        return (_max - _min);
    }


    /**
    * Invalidate current world range.
    */
    public void invalidateWorldExtents() {

        _defaultExtents=true;
        this._axisProp.isDefaultLimits = true;

    }

    boolean isValidMinMax(double min,double max) {
        // NaN or infinite bounds are rejected so they never reach the scaling arithmetic.
        if (Double.isInfinite(min) || Double.isNaN(min)) return false;
        if (Double.isInfinite(max) || Double.isNaN(max)) return false;
        return true;
    }

    /**
    * Sets world extents. Current range set to defaults.
    * @param min new value for minimum
    * @param max new value for maximum
    */
    public void setWorldExtents(double min, double max) {
        if (!isValidMinMax(min,max)) return;
        // A span that is zero, or tiny relative to max, is widened so the scaling never divides by
        // a zero range. One power of ten of max, capped at 10, is added: 50..50 becomes 50..60,
        // 0.3..0.3 becomes 0.3..0.4, 500..500 becomes 500..510, and 0..0 becomes 0..1.
        if (Math.abs(max - min) <= 1.0e-10 * Math.abs(max)) {
            if (max == 0) {
                max = 1.0;
            } else {
                double mag = Math.floor(0.4342944819 * Math.log(Math.abs(max)));
                double step = Math.exp(mag * 2.302585093);
                if (step > 10) {
                    step = 10;
                }
                max = max + step;
            }
        }
        _dataMin = min;
        _dataMax = max;
        
        // Nice limits replace the raw data limits, while _dataMin and _dataMax keep the raw values
        // for later growth.
        computeNiceMinMax();
        // With the automatic view flags set, the view follows the new limits; otherwise the stored
        // view limits are restored.
        if (_axisProp.autoviewmin) {
            _actmin = _min;
            this._axisProp.actmin = _min;
        } else {
            _actmin = _axisProp.actmin;
        }
        
        if (_axisProp.autoviewmax) {
            _actmax = _max;
            this._axisProp.actmax = _max;
        } else {
            _actmax = _axisProp.actmax;
        }
        

        
        // With _zoom at 1 and _origin centred, computeScaling() below spreads the view over
        // exactly _min.._max.
        _origin=(_min+_max)*0.5;
        _zoom=1.0;
        _defaultExtents=false;

        computeScaling();
        computeTicInterval();
        // notify observers that scaling has changed.  Old scaling is now wrong
        this.setChanged();
        this.notifyObservers(COMPUTED_SCALE);
        // Observable clears its changed flag after each notification, so setChanged is needed
        // again before the second notice.
        setChanged();
        notifyObservers(NEW_ZOOM);
        
    }

    /** 
        Sets the maximum of the axis world extent.
        @param max maximum world value.
    */
    void setWorldMaxExtent(double max) {
        this.setWorldExtents(_min,max);
    }
    
    /**
        Sets the minimum of the axis world extent.
        @param min minimum world value.
    */
    public void setWorldMinExtent(double min) {
        this.setWorldExtents(min,_max);
    }

    /**
    * Grows world extents if data requires a bigger world.
    * @param min world minimum
    * @param max world maximum
    */
    public void growWorldExtents(double min, double max) {
        if (!isValidMinMax(min,max)) return;
        // Until extents have been set once, the first data range replaces the defaults instead of
        // growing them.
        if (_defaultExtents) {
            setWorldExtents(min,max);
            return;
        }

        // Data limits only widen here; a smaller range than before leaves them unchanged.
        if (_dataMin > min) {
            _dataMin = min;
        }
        if (_dataMax < max) {
            _dataMax = max;
        }
        
        computeNiceMinMax();

        // Fixed limits from the properties override the nice limits computed from the data.
        if (!_axisProp.automin)  _min = _axisProp.min;
        if (!_axisProp.automax)  _max = _axisProp.max;
        _origin=(_min+_max)*0.5;
                
        if (_axisProp.autoviewmin) {
            _actmin = _min;
        } else {
            _actmin = _axisProp.actmin;
        }
        if (_axisProp.autoviewmax) {
            _actmax = _max;
        } else {
            _actmax = _axisProp.actmax;
        }

        _zoom=1.0;
        _defaultExtents=false;
        // Re-fits the chosen view inside the current limits, clamping it to _min.._max.
        computeScaling(_actmin,_actmax);
        computeTicInterval();
        // notify observers that scaling has changed.  Old scaling is now wrong
        setChanged();
        notifyObservers(COMPUTED_SCALE);
        setChanged();
        notifyObservers(NEW_ZOOM);
    }

    /**
     * Returns a new WorldPt containing the world extents.
     */
    public WorldPt getWorldExtents() {
        return new WorldPt(_min, _max);
    }

    /**
    * Returns axis minimum
    * @return axis minimum
    */
    public double getMin() {
        return _min;
    }

    /**
    * Returns axis maximum
    * @return axis maximum
    */
    public double getMax() {
        return _max;
    }

    /**
    * Returns maximum data value associated with the axis.
    * @return max data value
    */
    public double getDataMax() {
        return _dataMax;
    }

    /**
     * Returns minimum data value associated with the axis.
    * @return min data value
    */
    public double getDataMin() {
        return _dataMin;
    }

    /**
    * Returns current minimum (clipped) axis world coordinate.
    * @return minimum (clipped) axis world coordinate
    */
    public double getActMin() {
        return _actmin;
    }

    /**
    * Returns current maximum (clipped) axis world coordinate.
    * @return maximum (clipped) axis world coordinate.
    */
    public double getActMax() {
        return _actmax;
    }

    /**
    * Returns value of major tic interval.
    * @return major tic interval.
    */
    public double getMajorTic() {
        return _majortic;
    }

    /**
    * Returns value of minor tic interval.
    * @return minor tic interval.
    */
    public double getMinorTic() {
        return _minortic;
    }

     public AxisProp getAxisProp() {
        this._axisProp.actmax = this._actmax;
        this._axisProp.actmin = this._actmin;
        this._axisProp.name = this._name;
        // The stored label includes the x10^ power suffix when one applies.
        this._axisProp.label = this.getScaledLabel();
        this._axisProp.max = this._max;
        this._axisProp.min = this._min;
        this._axisProp.majortic = this._majortic;
        this._axisProp.minortic = this._minortic;
        this._axisProp.numTicLabelLayers = this._numTicLabelLevels;
        this._axisProp.isReversed = this._isReversed;
        
        // When the axis itself is rated, the table is cleared. Only a DefaultRatingFunction is
        // written out as a table; other function types leave the stored table and rateData as they
        // were.
        if (this.m_rateAxis) {
            this._axisProp.rateData = this.m_rateAxis;
            this._axisProp.ratingFunction = null;
        } else if (this.m_ratingFunction != null && this.m_ratingFunction instanceof DefaultRatingFunction) {
            DefaultRatingFunction df = (DefaultRatingFunction) this.m_ratingFunction;
            double[][] ratingTable = new double[2][];
            ratingTable[0] = df.getBaseValues();
            ratingTable[1] = df.getRatedValues();
            this._axisProp.ratingFunction = ratingTable;
            this._axisProp.rateData = false;
        }
        
        return this._axisProp;
    }

    /**
    * Computes scaling factor given current world view.
    * This sets variable _scale and also recalculates actual limits.
    * @param min world minimum
    * @param max world maximum
    */
    public void computeScaling(double min, double max) {
        // Before the axis has a positive pixel length nothing is computed and the current view
        // stays.
        if (_localRange<=0)  return;
        double wview = max-min;
        if (wview == 0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
        }

        //Recalculate actmin and actmax so the view stays within the scale limits
        _scale = _localRange/wview;
        // worldWidth equals max - min here. The window of that width is centred on _origin and
        // then shifted back inside _min.._max. With limits 0..100, origin 95 and width 20, the
        // view becomes 80..100 and the origin 90.
        double worldWidth = (double) _localRange/_scale;
        _actmin=_origin-0.5*worldWidth;
        if (_actmin<_min){
            _actmin=_min;
            _origin=_actmin+0.5*worldWidth;
        }
        _actmax=_actmin+worldWidth;
        if (_actmax>_max){
            _actmax=_max;
            _origin=_actmax-0.5*worldWidth;
            _actmin=_actmax-worldWidth;
        }

        // The pixel scale is then taken in rated units, so w2l and l2w, which work on rated
        // values, span the same pixels. Without a rating function this equals the first scale.
        wview = this.getRatedValue(max)-this.getRatedValue(min);
        if (wview == 0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
        }
        _scale =  _localRange/wview;
    }

    /**
    * Computes scaling factor given current world view.
    * This sets variable _scale and also recalculates actual limits.
    * It uses the current min and max values.
    * Use computeScaling(min,max) for values different than mins and max.
    */
    public void computeScaling() {
        if (_localRange<=0)  return;
        double wview = _max - _min;
        // The view width is the full range times _zoom. At 1.0 the whole range is shown; at 0.25 a
        // quarter of it is shown around _origin.
        wview *= _zoom;

        if (wview == 0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
        }

        //Recalculate actmin and actmax so the view stays within the scale limits
        _scale = (double) _localRange/wview;
        double worldWidth = (double) _localRange/_scale;
        _actmin=_origin-0.5*worldWidth;
        if (_actmin<_min){
            _actmin=_min;
            _origin=_actmin+0.5*worldWidth;
        }
        _actmax=_actmin+worldWidth;
        if (_actmax>_max){
            _actmax=_max;
            _origin=_actmax-0.5*worldWidth;
            _actmin=_actmax-worldWidth;
        }


        wview = (this.getRatedValue(_max)-this.getRatedValue(_min))*_zoom;
        if (wview == 0.0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
        }
        _scale =  _localRange/wview;
    }

    /**
    * Computes scaling factor given local range in pixels.  Local
    * range corresponds to values on axis, measured in pixels.
    * @param viewRange world view range
    *
    */
    public void computeScaling(int viewRange) {
        _localRange = viewRange;
        // Stores the pixel length and re-fits the current view to it.
        computeScaling(_actmin, _actmax);
    }

    /**
    * Converts a world coordinate to a local one.
    * @param world the world coordinate
    * @return the local coordinate (as an integer)
    */
    public int w2l(double world) {
        if (_isReversed) {
            // The cast truncates toward zero. With a view of 0..100 on 400 pixels, _scale is 4 and
            // world 25 maps to 100; on a reversed axis it maps to 300.
            return (int) ((getRatedValue(_actmax) - getRatedValue(world)) * _scale);
        } else {
            return (int) ((getRatedValue(world) - getRatedValue(_actmin)) * _scale);
        }
    }

    /**
    * Converts world coordinate to local, returning a double.
    * @param world world coordinate
    * @return local coordinate
    */
    public double w2lE(double world) {
        if (_isReversed) {
            return ((getRatedValue(_actmax) - getRatedValue(world)) * _scale);
        } else {
            return ((getRatedValue(world) - getRatedValue(_actmin)) * _scale);
        }
    }

    /**
    * Converts local coordinate to world coordinate
    * @param level local coordinate
    * @return world coordinate
    */
    public double l2w(int level) {
        double val;
        if (_isReversed) {
            // Inverse of w2l in rated units, then mapped back through the rating function.
            val = getRatedValue(_actmax) - ((double) level) / _scale;
        } else {
            val = ((double) level) / _scale + getRatedValue(_actmin);
        }   
        return getUnRatedValue(val);
    }

    /**
    * Converts local coordinate to world coordinate, taking and returning
    * doubles.
    * @param level local coordinate
    * @return world coordinate
    */
    public double l2wE(double level) {
        double val;
        if (_isReversed) {
            val = getRatedValue(_actmax) - level / _scale;
        } else {
            val = level / _scale + getRatedValue(_actmin);
        }
        return getUnRatedValue(val);
    }

    /**
    * Computes nice scale limits and the major tic interval from the data range.
    */
    public void computeNiceMinMax() {
        _thpow = 0.0;
        _thscl = 1.0;
        double delta = _dataMax - _dataMin;

        // 0.4342944819 is log10(e) and 2.302585093 is ln(10), so den is the decade of the data
        // span and b is 10 to that power. For data 3..47, delta 44 gives den 1, b 10 and d 4.4.
        double den = Math.floor(0.4342944819 * Math.log(delta));
        double b = Math.exp((2.302585093) * den);

        if (b == 0) {
            new RuntimeException("B value is 0 in computeTicInterval");
        }
        // d of 4.4 falls in the (2.5, 5] band, so in that example the major tic is 5 and the
        // significant figures are 0.
        double d = delta / b;
        if (d > 10.0) {
            _majortic = 2.0 * b;
            _sigfig = (int) (-1*den + 0.0 + _thpow);
        } else if (d <= 10.0 && d > 5.0) {
            _majortic = b;
            _sigfig = (int) (-1*den + 0.0 + _thpow);     
        } else if (d <= 5.0 && d > 2.5) {
            _majortic = 0.5 * b;
            _sigfig = (int) (-1*den + 1.0 + _thpow);     
        } else if (d <= 2.5 && d > 1.0) {
            _majortic = .2 * b;
            _sigfig = (int) (-1*den + 1.0 + _thpow);     
        } else if (d <= 1.0 && d > 0.5) {
            _majortic = 0.1 * b;
            _sigfig = (int) (-1*den + 1.0 + _thpow);          
        } else if (d <= 0.5 && d > 0.25) {
            _majortic = 0.05 * b;
            _sigfig = (int) (-1* den + 2.0 + _thpow);
        } else if (d <= .25 && d > 0.1) {
            _majortic = .02 * b;
            _sigfig = (int) (-1* den + 2.0 + _thpow);
        } else if (d <= .1 && d > 0.05) {
            _majortic = .01 * b;
            _sigfig = (int) (-1* den + 2.0 + _thpow);
        } else {
              _majortic = b;
            _sigfig = (int) (-1*den + 0.0 + _thpow);
        }

        if (_sigfig < 0) {
            _sigfig = 0;
        }
        // If the formatted text cannot be parsed, the unrounded interval is kept.
        try
        {
            _majortic=Double.valueOf(RMAIO.setPrecision2(_majortic,_sigfig)).doubleValue();
        }
        catch(NumberFormatException nfe)
        {
        }
        // A user-set major interval overrides the computed one and is then used to round the
        // limits.
        if (!_axisProp.autocomputeMajorTics) _majortic = _axisProp.majortic;

        // The cast to long truncates toward zero. For positive data tmin lands at or below the
        // data, but for negative data it can land above it, and the else branch steps it down. For
        // 3..47 with tic 5, _min is 0; for a minimum of -3, tmin is 0 and _min becomes -5.
        double tmin = ((long) ((_dataMin) / _majortic)) * _majortic;
        if (tmin <= _dataMin) {
            _min = tmin;
        } else {
            _min = tmin - _majortic;
        }

        // Same rounding, upward: 47 / 5 truncates to 9, tmax 45 is below 47, so _max becomes 50.
        double tmax = ((long) (_dataMax / _majortic)) * _majortic;
        if (tmax >= _dataMax) {
            _max = tmax;
        } else {
            _max = tmax + _majortic;
        }

    }

    /**
    * Computes tic interval information
    */
    public void computeTicInterval() {
        _thpow = 0.0;
        _thscl = 1.0;
        double b;
        double d;
        double delta = _actmax - _actmin;

        // Same decade split as computeNiceMinMax, but over the visible range. For a view 0..50,
        // den is 1, b is 10 and d is 5, giving major 5, minor 1 and 0 significant figures.
        double den = Math.floor(0.4342944819 * Math.log(delta));
        b = Math.exp((2.302585093) * den);

        if (b == 0) {
            throw new RuntimeException("B value is 0 in computeTicInterval");
        }
        d = delta / b;
        if (d > 10.0) {
            _majortic = 2.0 * b;
            _minortic = 0.5 * b;
            _sigfig = (int) (-den + 0.0 + _thpow);
        } else if (d <= 10.0 && d > 5.0) {
            _majortic = b;
            _minortic = 0.2 * b;
            _sigfig = (int) (-den + 0.0 + _thpow);
        } else if (d <= 5.0 && d > 2.0) {
            _majortic = 0.5 * b;
            _minortic = 0.1 * b;
            _sigfig = (int) (-den + 1.0 + _thpow);
        } else if (d <= 2.0 && d > 1.0) {
            _majortic = .2 * b;
            _minortic = 0.05 * b;
            _sigfig = (int) (-den + 1.0 + _thpow);
        } else if (d <= 1.0 && d > 0.5) {
            _majortic = 0.1 * b;
            _minortic = 0.02 * b;
            _sigfig = (int) (-den + 1.0 + _thpow);
        } else if (d <= 0.5 && d > 0.2) {
            _majortic = 0.05 * b;
            _minortic = 0.01 * b;
            _sigfig = (int) (-den + 2.0 + _thpow);
        } else if (d <= .2 && d > 0.1) {
            _majortic = .02 * b;
            _minortic = .005 * b;
            _sigfig = (int) (-den + 2.0 + _thpow);
        } else if (d <= .1 && d > 0.05) {
            _majortic = .01 * b;
            _minortic = .002 * b;
            _sigfig = (int) (-den + 2.0 + _thpow);
        } else {
            _majortic = b;
            _minortic = .25 * b;
            _sigfig = (int) (-den + 0.0 + _thpow);
        }

        if (_sigfig < 0) {
            _sigfig = 0;
        }
        
        _majortic = RMAIO.parseDouble(RMAIO.setPrecision2(_majortic, _sigfig), 2.0);
        _minortic = RMAIO.parseDouble(RMAIO.setPrecision2(_minortic, _sigfig), 0.5);

        // User-set intervals are applied after rounding, so fixed values are kept exactly.
        if (!_axisProp.autocomputeMajorTics) _majortic = _axisProp.majortic;
        if (!_axisProp.autocomputeMinorTics) _minortic = _axisProp.minortic;
    }

    /**
    * Gets current tick color
    * @return tick color
    */
    public Color getTicColor() {
        return _ticColor;
    }

    /**
    * Gets the tick color as a hex string
    * @return tick color as a hex string
    */
    public String getTicColorString() {
        return RmaColor.color2String(_ticColor);

    }

    /**
    * Sets the tick color from a hex string
    * @param colorString tick color as a hex string
    */
    public void setTicColor(String colorString) {
        setTicColor(RmaColor.parseColorString(colorString));
    }

    /**
    * Sets the tick color
    * @param c tick color
    */
    public void setTicColor(Color c) {
        _ticColor = c;

    }

    /**
    * Gets the tick text color
    * @return tick text color
    */
    public Color getTicTextColor() {
        return _ticTextColor;
    }

    /**
    * Gets the tick text color as a hex string
    * @return tick text color as a hex string
    */
    public String getTicTextColorString() {
        return RmaColor.color2String(_ticTextColor);
    }

    /**
    * Sets the tick text color from a hex string
    * @param colorString tick text color as a hex string
    */
    public void setTicTextColor(String colorString) {
        setTicTextColor(RmaColor.parseColorString(colorString));
    }

    /**
    * Sets the tick text color.
    * @param c tick text color
    */
    public void setTicTextColor(Color c) {
        _ticTextColor = c;
    }


//---------------------------- AXIS PROPERTY METHODS ----------------------------

    public void setUseDefaultLimitsOn(){
        this._axisProp.isDefaultLimits = true;
    }

    public void setUseDefaultLimitsOff(){
        this._axisProp.isDefaultLimits = false;
    }

    public boolean isUsingDefaultLimits(){
        return this._axisProp.isDefaultLimits;
    }

    //sets minimum limit of axis scale if automatic is off
    public void setMinimumLimit(double min){
        _axisProp.setMinScaleValue(min);
    }

    public void setMaximumLimit(double max){
        _axisProp.setMaxScaleValue(max);
    }

    public void setMajorTicInterval(double interval){
        _axisProp.setMajorTicInterval(interval);
    }

    public void setMinorTicInterval(double interval){
        _axisProp.setMinorTicInterval(interval);
    }

    public void setNumberOfTicLabelLayers(int layers){
        _axisProp.setNumTicLevels(layers);
    }
    
    //set ending value of axis graph area
    public void setActualMaximumValue(double value){
        _axisProp.setActualMaxScaleValue(value);
        // Sets the view edge directly; the scaling is not recomputed here.
        _actmax = value;
    }

    public void setOrigin(double origin){
        _origin = origin;
    }

    //set beginning value of axis graph area
    public void setActualMinimumValue(double value){
        _axisProp.setActualMinScaleValue(value);
        _actmin = value;
    }


    //use of automatic scale and actual values based on values determined from time series data
    public void setAutomaticMaximumOn(){
        _axisProp.setAutomaticMax(true);

    }

    public void setAutomaticMaximumOff(){
        _axisProp.setAutomaticMax(false);
    }

    public void setAutomaticMinimumOn(){
        _axisProp.setAutomaticMin(true);
    }

    public boolean isUsingAutomaticMinimum(){
        return _axisProp.automin;
    }


    public void setAutomaticMinimumOff(){
        _axisProp.setAutomaticMin(false);
    }

    public void setAutomaticViewMaximumOn(){
        _axisProp.setAutomaticViewMax(true);
    }

    public boolean isUsingAutomaticMaximum(){
        return _axisProp.automax;  
    }

    public void setAutomaticViewMaximumOff(){
        _axisProp.setAutomaticViewMax(false);
    }

    /**
        @return true if using the auto view max value flag.
    */
    public boolean isUsingAutomaticViewMaximum(){
        return _axisProp.autoviewmax;    
    }

    public void setAutomaticViewMinimumOn(){
        _axisProp.setAutomaticViewMin(true);
    }

    public void setAutomaticViewMinimumOff(){
        _axisProp.setAutomaticViewMin(false);
    }

    public boolean isUsingAutomaticViewMinimum(){
        return _axisProp.autoviewmin;
    }

    public void setComputeMajorTics(boolean state){
        _axisProp.setAutoComputeMajorTics(state);
    }

    public void setComputeMajorTicsOn() {
        this.setComputeMajorTics(true);
    }

    public void setComputeMajorTicsOff() {
        this.setComputeMajorTics(false);
    }
    public boolean isComputingMajorTics() {
            return _axisProp.autocomputeMajorTics;
        }

    public void setComputeMinorTics(boolean state){
        _axisProp.setAutoComputeMinorTics(state);
    }

    public void setComputeMinorTicsOn() {
        this.setComputeMinorTics(true);
    }

    public void setComputeMinorTicsOff() {
        this.setComputeMinorTics(false);
    }

    public boolean isComputingMinorTics() {
        return _axisProp.autocomputeMinorTics;
    }

    /**
    * Checks if glphy bounds contains new extend and grows axis if needed.
    */
    public void growToGlyphBounds(double min, double max) {
        
        double vmax;
        double vmin;
        if (_axisProp.automax) {
            vmax = max;
        } else {
            vmax = _axisProp.max;
        }

        if (_axisProp.automin) {
            vmin = min;
        } else {
            vmin = _axisProp.min;
        }
        
        // Fixed limits replace the glyph bounds before growing, so only the automatic ends follow
        // the data.
        growWorldExtents(vmin, vmax);
        
        //set the actual min and max values with either the automatic values or user set values
        
        if (!_axisProp.autoviewmax) {
            // Fixed view limits win; otherwise the view just computed by growWorldExtents is kept.
            vmax = _axisProp.actmax;
        } else {
            vmax = _actmax;
        }
        if (!_axisProp.autoviewmin) {
            vmin = _axisProp.actmin;
        } else {
            vmin = _actmin;
        }

        //Will have axis fit to specified max and min
        this.zoomInUnMod(vmin, vmax);
        
    }

}
