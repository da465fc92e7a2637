package hec.geometry;

import hec.gfx2d.PropertiesSerializer;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 *  AxisProp contains all attributes necessary for drawing an axis on the screen.
 */

public class AxisProp implements ScaleProperties, AsciiSerializable
{
	/**
	 * Created with new so it is a distinct instance. writeProperties compares names by identity,
	 * so any name assigned elsewhere, even an empty one, counts as non-default and is written.
	 */
	private static final String DEFAULT_NAME = new String();
	private static final String DEFAULT_LABEL = null;
	private static final boolean IS_DEFAULT_LIMITS = true, DEFAULT_IS_REVERSED = false;
	private static final double DEFAULT_MIN = 1.0, DEFAULT_MAX = 10., 
		DEFAULT_MAJORTIC_INTERVAL = 10.0, DEFAULT_MINORTIC_INTERVAL = 1.0, 
		DEFAULT_ACT_MIN = 1.0, DEFAULT_ACT_MAX = 10.;
	/**
	 * -1 means the default tier count. readProperties and setNumTicLevels never produce it, so
	 * once changed it cannot be restored through them.
	 */
	private static final int DEFAULT_AXIS_TYPE = 0, DEFAULT_NUM_TIC_LAYERS = -1;
	private static final boolean DEFAULT_AUTO_MAX = true, DEFAULT_AUTO_MIN = true,
		DEFAULT_AUTOVIEW_MAX = true, DEFAULT_AUTOVIEW_MIN = true,
		DEFAULT_AUTOCOMPUTE_MAJOR_TIC= true, DEFAULT_AUTOCOMPUTE_MINOR_TIC = true;

    public String  name = DEFAULT_NAME;
    public String  label = DEFAULT_LABEL;
    public boolean isDefaultLimits = IS_DEFAULT_LIMITS; //true is using default min max from data
    public double  min = DEFAULT_MIN;
    public double  max = DEFAULT_MAX;
    public boolean isReversed = DEFAULT_IS_REVERSED; //have ability to reverse the axis, reverse min/max
    public double  majortic = DEFAULT_MAJORTIC_INTERVAL;
    public double  minortic = DEFAULT_MINORTIC_INTERVAL;
    public int     type = DEFAULT_AXIS_TYPE;
    public int     numTicLabelLayers = DEFAULT_NUM_TIC_LAYERS; // the number of tiers of tic labels, DEFAULT_NUM_TIC_LAYERS for default.
    public double  actmax = DEFAULT_ACT_MAX; // ZoomAxis, actual max of data.
    public double  actmin = DEFAULT_ACT_MIN; // ZoomAxis, actual min of data.
    public boolean automax = DEFAULT_AUTO_MAX, automin = DEFAULT_AUTO_MIN;
    /** if autoviewmax/min is true, then Min and Max is from data and (changes with data change).*/
    public boolean autoviewmax = DEFAULT_AUTOVIEW_MAX, autoviewmin = DEFAULT_AUTOVIEW_MIN;
    //autoviewmin/max means the min/max of view for the axis is from the min/max of the data.
    public boolean autocomputeMajorTics = DEFAULT_AUTOCOMPUTE_MAJOR_TIC,
    	autocomputeMinorTics = DEFAULT_AUTOCOMPUTE_MINOR_TIC;
    /**
     * Two rows of equal length. Row 1 is written and read as RatingX, row 0 as RatingY. The array
     * is shared, not copied, by set() and the copy constructor.
     */
    public double[][] ratingFunction = null;
    public boolean rateData = false, swapAxis;
    public boolean canSwapAxis = false;

    /** Constructor which sets all properties to default values */
    public AxisProp ()
    {
    }

    /**
     * Copies through set(), so the swap flags keep their defaults and ratingFunction is the same
     * array as in dp.
     */
    public AxisProp(AxisProp dp)
    {
        set(dp);
    }

    public boolean canSwapXYAxis()
    {
        return canSwapAxis;
    }

    public boolean swapXYAxis()
    {
        return swapAxis;
    }

    public void setSwapXYAxis(boolean b)
    {
        swapAxis = b;
    }

    /**
     * Writes only values that differ from the defaults, one "key=value" per line, then endTag one
     * indent level out. readProperties does not reset anything first, so reading gives the same
     * object back only into one that starts from defaults.
     */
    public void writeProperties(BufferedWriter writer, String endTag)
    {
        if (writer == null)
            return;
        // Incremented before getIndent so body lines sit one level deeper than the end tag, which
        // is written after the decrement.
        PropertiesSerializer.incrementRecursion();
        String indent = PropertiesSerializer.getIndent();
        if (name != DEFAULT_NAME)
            RMAIO.fout(writer, indent+"name="+name);
        if (label != DEFAULT_LABEL && label != null)
            RMAIO.fout(writer, indent+"label="+label);
        if (isDefaultLimits != IS_DEFAULT_LIMITS)
            RMAIO.fout(writer, indent+"isDefaultLimits="+isDefaultLimits);
        if (min != DEFAULT_MIN)
            RMAIO.fout(writer, indent+"min="+min);
        if (max != DEFAULT_MAX)
            RMAIO.fout(writer, indent+"max="+max);
        if (isReversed != DEFAULT_IS_REVERSED)
            RMAIO.fout(writer, indent+"isReversed="+isReversed);
        if (majortic != DEFAULT_MAJORTIC_INTERVAL)
            RMAIO.fout(writer, indent+"majortic="+majortic );
        if (minortic != DEFAULT_MINORTIC_INTERVAL)
            RMAIO.fout(writer, indent+"minortic="+minortic);
        if (type != DEFAULT_AXIS_TYPE)
            RMAIO.fout(writer, indent+"type="+type);
        if (numTicLabelLayers != DEFAULT_NUM_TIC_LAYERS)
            RMAIO.fout(writer, indent+"numTicLabelLayers="+numTicLabelLayers);
        if (actmax != DEFAULT_ACT_MAX)
            RMAIO.fout(writer, indent+"actmax="+actmax);
        if (actmin != DEFAULT_ACT_MIN)
            RMAIO.fout(writer, indent+"actmin="+actmin);
        if (automax != DEFAULT_AUTO_MAX)
            RMAIO.fout(writer, indent+"automax="+automax);
        if (automin != DEFAULT_AUTO_MIN)
            RMAIO.fout(writer, indent+"automin="+automin);
        if (autoviewmax !=  DEFAULT_AUTOVIEW_MAX)
            RMAIO.fout(writer, indent+"autoviewmax="+autoviewmax);
        if (autoviewmin !=  DEFAULT_AUTOVIEW_MIN)
            RMAIO.fout(writer, indent+"autoviewmin="+autoviewmin);
        if (autocomputeMajorTics != DEFAULT_AUTOCOMPUTE_MAJOR_TIC)
            RMAIO.fout(writer, indent+
                    "autocomputeMajorTics="+autocomputeMajorTics);
        if (autocomputeMinorTics != DEFAULT_AUTOCOMPUTE_MINOR_TIC)
            RMAIO.fout(writer, indent+
                    "autocomputeMinorTics="+autocomputeMinorTics);
        // Row 1 goes out as RatingX and row 0 as RatingY, matching readRatingFunction, which fills
        // row 1 first. Both rows use the length of row 0. Example: {{0,5},{1,2}} gives
        // "RatingX=1.0,2.0" then "RatingY=0.0,5.0".
        if (ratingFunction != null)
        {
            StringBuffer buff = new StringBuffer();
            for(int i=0; i<ratingFunction.length; i++)
            {
                buff.append(i==0?"RatingX=":"RatingY=");
                for(int j=0; j<ratingFunction[0].length; j++)
                {
                    buff.append(ratingFunction[i==0?1:0][j]);
                    buff.append(',');
                }
                // Drops the trailing comma left by the inner loop.
                buff = new StringBuffer(buff.substring(0,buff.length()-1));
                buff.append("\n").append(indent);
            }
            if (buff!=null)
            {
                RMAIO.fout(writer, indent+buff.substring(0,buff.length()-1));
            }
        }
        // Written after the rating rows. On reading, RateVsLeftAxis clears ratingFunction and
        // RatingX clears rateData, so whichever of the two comes last wins.
        if (rateData)
            RMAIO.fout(writer, indent+"RateVsLeftAxis="+Boolean.toString(rateData));
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(writer, indent+endTag);
    }

    /**
     * Applies keys until endTag or end of input. Keys match without regard to case, and unknown
     * keys are ignored. Fields with no key in the input keep their current values.
     */
    public void readProperties(BufferedReader in, String endTag)
    {
        if(in == null)
            return;

        String line = "";
        String param = "";
        // This local hides the field of the same name, hence this.type below.
        String type = "";

        try
        {
            while ((line = in.readLine()) != null)
            {
                line.trim();
                param = RMAIO.getParam(line, "=");
                type = RMAIO.getType(line, "=");
                if (type.equalsIgnoreCase(endTag))
                    break;
                else if (type.equalsIgnoreCase("name"))
                    name = param;
                else if (type.equalsIgnoreCase("label"))
                    label = param;
                else if(type.equalsIgnoreCase("isDefaultLimits"))
                    isDefaultLimits = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("min"))
                {
                    // Any stored limit turns isDefaultLimits off, even after an
                    // isDefaultLimits=true line. Writing puts that flag before min, so a saved
                    // min, max, actmin or actmax always wins.
                    min = Double.valueOf(param).doubleValue();
                    isDefaultLimits = false;
                }
                else if (type.equalsIgnoreCase("max"))
                {
                    max = Double.valueOf(param).doubleValue();
                    isDefaultLimits = false;
                }
                else if(type.equalsIgnoreCase("isReversed"))
                    isReversed = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("majortic"))
                    majortic = Double.valueOf(param).doubleValue();
                else if (type.equalsIgnoreCase("minortic"))
                    minortic = Double.valueOf(param).doubleValue();
                else if (type.equalsIgnoreCase("type"))
                    this.type = Integer.valueOf(param).intValue();
                else if(type.equalsIgnoreCase("numTicLabelLayers"))
                {
                    numTicLabelLayers = Integer.valueOf(param).intValue();
                    // Out-of-range counts fall back to 2.
                    if (numTicLabelLayers <0 || numTicLabelLayers>3)
                        numTicLabelLayers = 2;
                }
                else if (type.equalsIgnoreCase("actmax"))
                {
                    actmax = Double.valueOf(param).doubleValue();
                    isDefaultLimits = false;
                }
                else if (type.equalsIgnoreCase("actmin"))
                {
                    actmin = Double.valueOf(param).doubleValue();
                    isDefaultLimits = false;
                }
                else if (type.equalsIgnoreCase("automax"))
                    automax = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("automin"))
                    automin = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("autoviewmax"))
                    autoviewmax = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("autoviewmin"))
                    autoviewmin = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("autocomputeMajorTics"))
                    autocomputeMajorTics = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("autocomputeMinorTics"))
                    autocomputeMinorTics = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase("RatingX"))
                    readRatingFunction(in, line);
                else if (type.equalsIgnoreCase("RateVsLeftAxis"))
                {
                    rateData = Boolean.valueOf(param).booleanValue();
                    ratingFunction = null;
                }
            }
        }
        catch(Exception e)
        {
            // A parse failure, such as a non-numeric min, abandons the rest of the block. Fields
            // read before it keep their new values, and the reader is left mid-block.
            System.out.println("Error in readProperties(BufferedReader)");
        }
    }

    /**
     * line is the RatingX line, already read. Its values fill row 1 and fix the length; the next
     * line from reader fills row 0. Extra values on that second line are dropped, and missing ones
     * stay 0.0. Example: "RatingX=1,2,3" then "RatingY=7,8" gives {{7,8,0},{1,2,3}}.
     */
    public void readRatingFunction(BufferedReader reader, String line)
    {
        String param = RMAIO.getParam(line, "=");
        StringTokenizer strTok = new StringTokenizer(param, ",",false);
        double[][] f;
        f = new double[2][strTok.countTokens()];
        int ctr=0;
        while(strTok.hasMoreTokens())
            f[1][ctr++] = RMAIO.parseDouble(strTok.nextToken());
        try
        {
            // The key of this second line is not checked; whatever follows is taken as the RatingY
            // row.
            line=reader.readLine();
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            ratingFunction = null;
            rateData = false;
            return;
        }
        param = RMAIO.getParam(line, "=");
        strTok = new StringTokenizer(param, ",",false);
        ctr=0;
        while(strTok.hasMoreTokens() && ctr < f[1].length)
            f[0][ctr++] = RMAIO.parseDouble(strTok.nextToken());
        ratingFunction = f;
        // A loaded rating function and rateData exclude each other; see RateVsLeftAxis in
        // readProperties.
        rateData = false;
    }

    /**
     * Falls back to the copy constructor if cloning is refused. Either way the copy shares
     * ratingFunction.
     */
    public Object getClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            return new AxisProp(this);
        }
    }

    /**
     * Copies every field except canSwapAxis and swapAxis, which stay as they are. ratingFunction
     * is shared by reference.
     */
    public void set(AxisProp dp)
    {
        name = dp.name;
        label = dp.label;
        isDefaultLimits = dp.isDefaultLimits;
        min = dp.min;
        max = dp.max;
        isReversed = dp.isReversed;
        majortic = dp.majortic;
        minortic = dp.minortic;
        type = dp.type;
        numTicLabelLayers = dp.numTicLabelLayers;
        automax = dp.automax;
        automin = dp.automin;
        actmax = dp.actmax;
        actmin = dp.actmin;
        autoviewmax = dp.autoviewmax;
        autoviewmin = dp.autoviewmin;
        autocomputeMajorTics = dp.autocomputeMajorTics;
        autocomputeMinorTics = dp.autocomputeMinorTics;
        rateData = dp.rateData;
        ratingFunction = dp.ratingFunction;
    }

    public double getMajorTicInterval()
    {
        return majortic;
    }

    public double getMaxScaleValue()
    {
        return max;
    }

    public double getMinScaleValue()
    {
        return min;
    }

    public double getMinorTicInterval()
    {
        return minortic;
    }

    public void setMajorTicInterval(double interval)
    {
        majortic = interval;
    }

    /**
     * Keeps actmax at or below max. Example: with actmax 10, setMaxScaleValue(8) makes actmax 8,
     * while setMaxScaleValue(12) leaves it at 10.
     */
    public void setMaxScaleValue(double val)
    {
        max = val;
        if(max<actmax)
            actmax = val;
    }

    /**
     * Keeps actmin at or above min, mirroring setMaxScaleValue.
     */
    public void setMinScaleValue(double val)
    {
        min = val;
        if(min>actmin)
            actmin = val;
    }

    public void setMinorTicInterval(double interval)
    {
        minortic = interval;
    }


    /**
     * Clamped to max only; a value below min is stored as given.
     */
    public void setActualMaxScaleValue(double val)
    {
        actmax = val;
        if(actmax>max)
            actmax = max;
    }

    /**
     * Clamped to min only; a value above max is stored as given.
     */
    public void setActualMinScaleValue(double val)
    {
        actmin = val;
        if(actmin < min)
            actmin = min;
    }

    /** Return the Actual Minimum (all plots included).
     This should only be used for fixed zooming limits.
     or for sliding window autoview, the actual extent of all plot should be
     less than the scalemax or the scalemin, this is used for the slider bar.
     Because this number is fixed, it doesn't change according to the Limits
	 of the current plot.  Because there is an option of autoview, which means
	 that the chart changes accordingly to the plotted data, for an example,I
	 have a chart with range .1 to .8.  I turn Autoview on, that is, scalemin
	 and scalemax of the chart are .1 to .8.  Then I plot data with range .25
	 to 1.5.  The actual max and actual min will have taken in this new data's
	 range.  The extent of the chart is now the actual max/min region.  If I
	 turn off autoview, the chart reverts back to .1 to .8.
	*/
    public double getActualMinScaleValue()
    {
        return actmin;
    }

    /** Return the Actual Maximum (all plots included).
     This should only be used for fixed zooming limits.
     or for sliding window autoview, the actual extent of all plot should be
     less than the scalemax or the scalemin, this is used for the slider bar.
     Because this number is fixed, it doesn't change according to the Limits
	 of the current plot.  Because there is an option of autoview, which means
	 that the chart changes accordingly to the plotted data, for an example,I
	 have a chart with range .1 to .8.  I turn Autoview on, that is, scalemin
	 and scalemax of the chart are .1 to .8.  Then I plot data with range .25
	 to 1.5.  The actual max and actual min will have taken in this new data's
	 range.  The extent of the chart is now the actual max/min region.  If I
	 turn off autoview, the chart reverts back to .1 to .8.
	*/
    public double getActualMaxScaleValue()
    {
        return actmax;
    }

    /** isAutomaticMin/Max refers to the data with the status.  In terms of
	axis scale, if isAutomaticMin/Max is true not just the ViewMin/Max adjusts
	accordingly, without being dependent on the viewing rectangle, but the drawn
	 data also adjusts without dependent on the draw area.*/
    public boolean isAutomaticMin()
    {
        return automin;
    }

    public boolean isAutomaticMax()
    {
        return automax;
    }

    public void setAutomaticMin(boolean m)
    {
        automin = m;
    }

    public void setAutomaticMax(boolean m)
    {
        automax = m;
    }

    /** isAutomaticViewMin/Max refers to the axis view with the status.*/
    public boolean isAutomaticViewMax()
    {
        return autoviewmax;
    }

    public boolean isAutomaticViewMin()
    {
        return autoviewmin;
    }

    public void setAutomaticViewMax(boolean m)
    {
        autoviewmax = m;
    }

    public void setAutomaticViewMin(boolean m)
    {
        autoviewmin = m;
    }

    /**Test whether axis reversed or not.*/
    public boolean isReversed()
    {
        return isReversed;
    }

    /**Set whether reversed or not.*/
    public void setReversed(boolean m)
    {
        isReversed = m;
    }

    public boolean isAutoComputeMajorTics()
    {
        return autocomputeMajorTics;
    }

    public boolean isAutoComputeMinorTics()
    {
        return autocomputeMinorTics;
    }

    public void setAutoComputeMajorTics(boolean m)
    {
        autocomputeMajorTics = m;
    }

    public void setAutoComputeMinorTics(boolean m)
    {
        autocomputeMinorTics = m;
    }

    /**
     * Get the number of tiers of tic labels (0 1 2 or 3)
     *
     * Return the value of the number of levels.
     *
     * @see    #setNumTicLevels
     * @return number of tiers of tic labels.
     */
     public int getNumTicLevels() { return numTicLabelLayers;}

    /**
     * Set the number of tiers of tic labels (1 2 or 3)
     * Default = DEFAULT_NUM_TIC_LAYERS
     *
     * 1 tier means, if the left label displays "Jan", then the axis only
     * shows label of max and min value.  e.g.  "1-MAR" and "15-AUG".
     *
     * 2 tiers means if the left label displays "Jan", then the axis displays
     * lower tier label too, e.g. "9:00E".
     *
     * 3 tiers means if the left label displays "Jan", then the axis display
     * labels at higher accuracy tier, e.g. "6/9/95 10:02:32"
     *
     * @param  level specifies the number of levels (between 1 and 3).
     */
    public void setNumTicLevels(int level)
    {
        // Values outside 1..3, including 0, are ignored and the current count stays.
        if (level>=1 && level<=3)
            numTicLabelLayers = level;
    }

    /**
     * Reads a field of this object by reflection. Returns null when access is refused, which looks
     * the same as a null field value.
     */
    public Object getFieldObject(Field fld)
    {
        try
        {
            Object obj = fld.get(this);
            return(obj);
        }
        catch(IllegalAccessException e)
        {
            return(null);
        }
    }

    /**
     * Returns false when access is refused or fobj does not fit the field's type.
     */
    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            fld.set(this, fobj);
            return(true);
        }
        catch(IllegalAccessException e)
        {
            return(false);
        }
        catch(IllegalArgumentException e)
        {
            return(false);
        }
    }


}
