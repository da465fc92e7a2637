package hec.io;

import java.io.Serializable;

/**
 * Container for paired data: one set of x ordinates and one or more curves of
 * y ordinates.
 *
 * @see hec.io.DataContainer
 */
public class PairedDataContainer extends DataContainer implements Cloneable, Serializable
{
    /** The number of x ordinates, and of values in each curve. */
    public int numberOrdinates = 0;
    /** The number of curves. */
    public int numberCurves = 0;
    /** The x ordinates; numberOrdinates long. */
    public double[] xOrdinates;
    /** The y ordinates, [curve][ordinate]. */
    public double[][] yOrdinates;

    public String xparameter = "";
    public String yparameter = "";
    public String xunits = "";
    public String yunits = "";
    public String xtype = "";
    public String ytype = "";
    /** The precision the values should be shown in; -1 when not set. */
    public int xprecision = -1;
    public int yprecision = -1;

    /** True when the curves have labels. */
    public boolean labelsUsed = false;
    /** The curve labels, one a curve, or null. */
    public String[] labels;

    /** The other (D part) and date (E part) of the identifier. */
    public String other = "";
    public String date = "";

    /** The datum, offset and shift of a rating stored as paired data. */
    public double datum = 0.;
    public double offset = 0.;
    public double shift = 0.;
    /** How the curves are interpolated between ordinates. */
    public int transformType = 0;
    /** True when the x and y axes are to be shown swapped. */
    public boolean switchXyAxis = false;

    public PairedDataContainer()
    {
        super();
    }

    public Object clone()
    {
        PairedDataContainer pdc = new PairedDataContainer();
        clone(pdc);
        return pdc;
    }

    /**
	 * Copies the data of this container (deep copy) into another one.
	 *
	 * @param pdc
	 *            The paired data container to copy into.
	 */
    public void clone(PairedDataContainer pdc)
    {
        super.clone(pdc);
        pdc.numberOrdinates = this.numberOrdinates;
        pdc.numberCurves = this.numberCurves;
        pdc.xOrdinates = this.xOrdinates == null ? null : this.xOrdinates.clone();
        if (this.yOrdinates == null)
            pdc.yOrdinates = null;
        else
        {
            pdc.yOrdinates = new double[this.yOrdinates.length][];
            for (int i = 0; i < this.yOrdinates.length; i++)
                pdc.yOrdinates[i] = this.yOrdinates[i] == null ? null : this.yOrdinates[i].clone();
        }
        pdc.xparameter = this.xparameter;
        pdc.yparameter = this.yparameter;
        pdc.xunits = this.xunits;
        pdc.yunits = this.yunits;
        pdc.xtype = this.xtype;
        pdc.ytype = this.ytype;
        pdc.xprecision = this.xprecision;
        pdc.yprecision = this.yprecision;
        pdc.labelsUsed = this.labelsUsed;
        pdc.labels = this.labels == null ? null : this.labels.clone();
        pdc.other = this.other;
        pdc.date = this.date;
        pdc.datum = this.datum;
        pdc.offset = this.offset;
        pdc.shift = this.shift;
        pdc.transformType = this.transformType;
        pdc.switchXyAxis = this.switchXyAxis;
    }
}
