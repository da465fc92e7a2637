package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Container for time-series data.
 * 
 * @see hec.io.DataContainer
 * 
 */
public class TimeSeriesContainer extends DataContainer implements Cloneable,
        Serializable
{
    /**
	 * Constructor. The value, time and quality arrays are all set to null. The
	 * total number of values is set to zero. The interval is set to zero. The
	 * start and end times are set to zero. The units, type, subLocation,
	 * parameter and subParameter strings are all set to empty strings, and
	 * timeZoneID is null. The precision is set to -1.
	 */
    public TimeSeriesContainer()
    {
        // These start null, so when numberValues is zero, clone(tsc) leaves the clone's arrays
        // null.
        this.values = null;
        this.times = null;
        this.quality = null;
    }

    /**
	 * The total number of values in the time-series. The default value is
	 * zero.
	 */
    public int numberValues = 0;

    /**
	 * An array of values in the time series. The default is null. The number of
	 * elements in the array should be equal to numberValues.
	 */
    public double[] values;

    /**
	 * An array of times for each value in the time series. The default is
	 * null. The number of elements in the array should be equal to
	 * numberValues.
	 */
    public int[] times;

    /**
	 * An array of quality codes for each value in the time series. The default
	 * is null.
	 */
    public int[] quality;

    /**
	 * The interval between times in the time series. The default is zero.
	 */
    public int interval = 0;

    /**
	 * The start time of the time series. The default value is zero.
	 */
    public int startTime = 0;

    /**
	 * The end time of the time series. The default value is zero.
	 */
    public int endTime = 0;

    /**
	 * A String for the units of the values. The default String is an empty
	 * string.
	 */
    public String units = "";

    /**
	 * A string for the data type. The default is an empty string.
	 */
    public String type = "";

    /**
	 * The precision that the data should be presented in. The default is -1.
	 */
    public int precision = -1;

    /**
	 * The sub-location of the identifier that applies to this time series. The
	 * default is an empty string.
	 */
    public String subLocation = "";

    /**
	 * The parameter of the identifier that applies to this time series. The
	 * default is an empty string.
	 */
    public String parameter = "";

    /**
	 * The sub-parameter of the identifier that applies to this time series. The
	 * default is an empty string.
	 */
    public String subParameter = "";

    /**
	 * The identifier associated with the time zone. The default is null.
	 */
    public String timeZoneID;

    /**
	 * The raw offset of the time zone. The default is zero.
	 */
    public int timeZoneRawOffset = 0;

    /**
	 * Clone method to create a new TimeSeriesContainer.
	 * 
	 * @return TimeSeriesContainer
	 */
    @Override
    public Object clone()
    {
        TimeSeriesContainer container = new TimeSeriesContainer();
        clone(container);
        return container;
    }

    /**
	 * Copies the data within the current object (deep copy) into another
	 * container.
	 * 
	 * @param tsc
	 *            The time series container to copy into.
	 * 
	 */
    public void clone(TimeSeriesContainer tsc)
    {
        // DataContainer copies its own fields into tsc before this class copies its fields.
        super.clone(tsc);

        tsc.numberValues = this.numberValues;
        // When numberValues is zero or less, the target's arrays are left untouched, so clone()
        // yields null arrays.
        if (this.numberValues > 0)
        {
            // Target arrays are sized by numberValues, not by the source lengths. With
            // numberValues 5 and a values array of 3, the copy holds the 3 values followed by two
            // zeros; longer source arrays are cut at numberValues. values and times must be
            // non-null here.
            tsc.values = new double[this.numberValues];
            tsc.times = new int[this.numberValues];

            // quality is optional; when the source has none, the target's quality is not touched.
            if (this.quality != null)
            {
                tsc.quality = new int[this.numberValues];
            }

            for (int i = 0; i < this.numberValues; i++)
            {
                if (i < this.values.length)
                {
                    tsc.values[i] = this.values[i];
                }

                if (i < this.times.length)
                {
                    tsc.times[i] = this.times[i];
                }

                if ((this.quality != null) && (i < this.quality.length))
                {
                    tsc.quality[i] = this.quality[i];
                }
            }
        }
        tsc.interval = this.interval;
        tsc.startTime = this.startTime;
        tsc.endTime = this.endTime;
        // These strings must be non-null, because new String throws on null; only timeZoneID is
        // checked.
        tsc.units = new String(this.units);
        tsc.type = new String(this.type);
        tsc.precision = this.precision;
        tsc.subLocation = new String(this.subLocation);
        tsc.parameter = new String(this.parameter);
        tsc.subParameter = new String(this.subParameter);
        if (this.timeZoneID != null)
        {
            tsc.timeZoneID = new String(this.timeZoneID);
        }
        else
        {
            tsc.timeZoneID = null;
        }
        tsc.timeZoneRawOffset = this.timeZoneRawOffset;
    }

    /**
	 * Loops through values array to find the minimum value, skipping missing
	 * values (-Float.MAX_VALUE).
	 * 
	 * @return double equal or less than any non-missing value in values array.
	 */
    public double minimumValue()
    {
        // Starting at positive infinity lets the first non-missing value win. If every value is
        // missing or the array is empty, positive infinity is returned.
        double min = Float.POSITIVE_INFINITY;

        // A null array returns the missing-value marker instead.
        if (this.values == null)
        {
            return (-Float.MAX_VALUE);
        }

        for (int i = 0; i < this.values.length; i++)
        {
            // A value counts as missing only if it equals -Float.MAX_VALUE widened to double; any
            // other value, however close, is included.
            if (this.values[i] != -Float.MAX_VALUE)
            {
                if (this.values[i] < min)
                {
                    min = this.values[i];
                }
            }
        }
        return (min);
    }

    /**
	 * Loops through values array to find maximum value, skipping missing
	 * values (-Float.MAX_VALUE).
	 * 
	 * @return double equal or greater than any non-missing value in the values
	 *         array.
	 */
    public double maxmimumValue()
    {
        // If every value is missing or the array is empty, negative infinity is returned.
        double max = Float.NEGATIVE_INFINITY;

        if (this.values == null)
        {
            return (-Float.MAX_VALUE);
        }

        for (int i = 0; i < this.values.length; i++)
        {
            if (this.values[i] != -Float.MAX_VALUE)
            {
                if (this.values[i] > max)
                {
                    max = this.values[i];
                }
            }
        }

        return (max);
    }

    /**
	 * Finds the mean of the non-missing values in values array
	 * 
	 * @return The mean value of all non-missing values in values array
	 */
    public double mean()
    {
        double mean = 0;
        int cnt = 0;

        if (this.values == null)
        {
            return (-Float.MAX_VALUE);
        }

        for (int i = 0; i < this.values.length; i++)
        {
            if (this.values[i] != -Float.MAX_VALUE)
            {
                mean += this.values[i];
                cnt++;
            }
        }
        // If no value is non-missing, cnt is zero and 0.0 / 0 gives NaN.
        return (mean / cnt);
    }

    /**
	 * Converts Location and Version and Parameter to a single string
	 * 
	 * @return a string equal to "location version parameter"
	 */
    public String getShortName()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(this.location);
        sb.append(" ");
        sb.append(this.version);
        sb.append(" ");
        sb.append(this.parameter);
        return sb.toString();
    }

    /**
	 * Returns a space separated String representation of the time series.
	 * 
	 * @return String
	 */
    public String getAsString()
    {
        HecTime htime = new HecTime();
        StringBuffer stb = new StringBuffer();
        stb.append("location " + this.fullName + "\n");
        if (this.values == null || this.times == null)
        {
            return (stb.toString());
        }
        // times must have at least as many entries as values, since both arrays are indexed by i.
        for (int i = 0; i < this.values.length; i++)
        {
            htime.set(this.times[i]);
            stb.append(" time " + htime.toString(104) + "  value "
                    + this.values[i] + "\n");
        }
        return (stb.toString());
    }

    /**
	 * Returns an XML String representation of the time series.
	 * 
	 * @return String
	 */
    public String getAsXML()
    {
        HecTime htime = new HecTime();
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\"?>\n");
        xml.append("<HECDSSTimeSeriesData>\n");
        xml.append("<location>" + this.fullName + "</location>\n");
        // Null arrays still produce a closed root element that holds only the location.
        if (this.values == null || this.times == null)
        {
            xml.append("</HECDSSTimeSeriesData>\n");
            return (xml.toString());
        }
        for (int i = 0; i < this.values.length; i++)
        {
            htime.set(this.times[i]);
            xml.append("<TimeSeriesRecord>\n");
            xml.append("<Time>" + htime.toString(104) + "</Time>\n");
            xml.append("<Value>" + this.values[i] + "</Value>\n");
            xml.append("</TimeSeriesRecord>\n");
        }
        xml.append("</HECDSSTimeSeriesData>\n");
        return (xml.toString());
    }

    /**
	 * Main java entry point
	 */
    public static void main(String[] args)
    {
        System.out.println(new TimeSeriesContainer().getAsXML());
    }
}
