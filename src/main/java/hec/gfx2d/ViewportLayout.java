package hec.gfx2d;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * One viewport of a PlotLayout: the plot objects on its Y1 and Y2 axes with their line
 * properties (null for the data type defaults), the axis labels, and the rating of the Y2 axis
 * from the Y1 axis.
 */
public class ViewportLayout
{
	List m_y1Data = new Vector();
	List m_y1DataProperties = new Vector();
	List m_y2Data = new Vector();
	List m_y2DataProperties = new Vector();
	Hashtable m_axisLabels = new Hashtable();
	/** row 0 the base (Y1) values, row 1 the rated (Y2) values */
	double[][] m_ratingFunction = null;
	boolean m_autoRatedAxis = false;

	public ViewportLayout()
	{
	}

	/**
	 * Adds a curve on the Y1 or Y2 axis ("Y1" or "Y2", any case; anything else is Y1).
	 *
	 * @param data a G2dObject, or a time series or paired data container
	 */
	public void addCurve(String axis, Object data)
	{
		addCurve(axis, data, null);
	}

	public void addCurve(String axis, Object data, G2dLineProperties lineProperties)
	{
		if (!(data instanceof G2dObject)) {
			java.util.Vector v = new java.util.Vector();
			v.add(data);
			v = G2dDialog.createPlotObjects(v);
			if (v.size() < 1)
				return;
			data = v.elementAt(0);
		}
		if ("Y2".equalsIgnoreCase(axis)) {
			m_y2Data.add(data);
			m_y2DataProperties.add(lineProperties);
		}
		else {
			m_y1Data.add(data);
			m_y1DataProperties.add(lineProperties);
		}
	}

	public boolean hasY1Data()
	{
		return m_y1Data.size() > 0;
	}

	public boolean hasY2Data()
	{
		return m_y2Data.size() > 0;
	}

	public List getY1Data()
	{
		return m_y1Data;
	}

	public List getY1DataProperties()
	{
		return m_y1DataProperties;
	}

	public List getY2Data()
	{
		return m_y2Data;
	}

	public List getY2DataProperties()
	{
		return m_y2DataProperties;
	}

	/**
	 * @param axis "X1", "X2", "Y1" or "Y2"
	 */
	public void setAxisLabel(String axis, String label)
	{
		if (axis == null)
			return;
		if (label == null)
			m_axisLabels.remove(axis.toUpperCase());
		else
			m_axisLabels.put(axis.toUpperCase(), label);
	}

	/**
	 * @return the label of the axis, or null for the default label
	 */
	public String getAxisLabel(String axis)
	{
		if (axis == null)
			return null;
		return (String)m_axisLabels.get(axis.toUpperCase());
	}

	/**
	 * Rates the Y2 axis from the Y1 axis with a table of base and rated values; autoRated draws
	 * the Y2 axis rated instead of rating the Y2 data.
	 */
	public void setRatingFunction(double[] baseValues, double[] ratedValues, boolean autoRated)
	{
		if (baseValues == null || ratedValues == null || baseValues.length != ratedValues.length) {
			m_ratingFunction = null;
			m_autoRatedAxis = false;
			return;
		}
		m_ratingFunction = new double[][] {baseValues.clone(), ratedValues.clone()};
		m_autoRatedAxis = autoRated;
	}

	public double[][] getRatingFunction()
	{
		return m_ratingFunction;
	}

	public boolean hasAutoRatedAxis()
	{
		return m_autoRatedAxis;
	}
}
