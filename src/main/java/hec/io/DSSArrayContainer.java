package hec.io;

import java.io.Serializable;

/**
 * Time series values read from or written to a DSS file by a DSS manager:
 * the times (minutes since 1970) and the values, with their units and type.
 */
public class DSSArrayContainer implements Serializable
{
    /** The times of the values. */
    public int[] timeArray;
    /** The values. */
    public double[] dataArray;
    /** The number of values held. */
    public int numberValues = 0;
    /** The number of values read; -1 when the reader did not set it. */
    public int numberRead = -1;
    /** The units of the values. */
    public String units = "";
    /** The data type of the values (such as INST-VAL). */
    public String type = "";

    public DSSArrayContainer()
    {
    }

    public String getUnits()
    {
        return units;
    }

    public String getType()
    {
        return type;
    }
}
