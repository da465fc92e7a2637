package hec.io;

import hec.heclib.util.doubleArrayContainer;

import java.io.Serializable;
import java.util.Vector;

/**
 * Paired data read from a DSS file by a DSS manager: the x ordinates, a Vector
 * of doubleArrayContainer curves, the curve labels and the units and types.
 */
public class DSSPairedDataContainer implements Serializable
{
    /** The x ordinates. */
    public doubleArrayContainer xdata;
    /** The curves, each a doubleArrayContainer. */
    public Vector ydata;
    /** The curve labels (Strings), or null. */
    public Vector labels;
    public String xunits = "";
    public String yunits = "";
    public String xtype = "";
    public String ytype = "";
    /** The number of ordinates read. */
    public int numberRead = 0;

    public DSSPairedDataContainer()
    {
    }
}
