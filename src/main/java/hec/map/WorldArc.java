package hec.map;

import rma.util.RMAIO;

/**
 * This class is not finished: there is no built in way to convert an arc
 * into a set of lines, compute bounding boxes or compute distances.
 *
 * An Arc includes a center point, a radius and a range of angles.  The
 * radius is in WorldCoords.
 *
 * Another way of thinking of this class is as an arcSegment, a segment
 * of the circumference of a circle.
 *
 */
public class WorldArc
{
	public WorldPt pt = new WorldPt();
	/**
	 * NEGATIVE_INFINITY marks an unset value; isValid() rejects the arc while any field still
	 * holds it.
	 */
	public double radius = Double.NEGATIVE_INFINITY;
	public double startAngle = Double.NEGATIVE_INFINITY;
	public double endAngle = Double.NEGATIVE_INFINITY;

	/**
	 * Constructors to store information about an arcsegment.
	 */
	public WorldArc()
	{
		super();
	}

	public WorldArc(double pe, double pn, double r, double sa, double ea)
	{
		super();
		pt.e = pe;
	    pt.n = pn;
	    radius = r;
	    startAngle = sa;
	    endAngle = ea;
	}

	public WorldArc(WorldArc a)
	{
		// Copies values into this arc's own pt, so the two arcs never share a point.
		pt.e = a.pt.e;
		pt.n = a.pt.n;
		radius = a.radius;
		startAngle = a.startAngle;
		endAngle = a.endAngle;
	}

	/**
	 * Initialize this WorldArc with the passed in values.
	 */
	public void init(double pe, double pn, double r, double sa, double ea)
	{
		pt.e = pe;
	    pt.n = pn;
	    radius = r;
	    startAngle = sa;
	    endAngle = ea;
	}

	/**
	 * Initialize this WorldArc with the values in another WorldArc.
	 */
	public void init(WorldArc a)
	{
		pt.e = a.pt.e;
	    pt.n = a.pt.n;
	    radius = a.radius;
	    startAngle = a.startAngle;
	    endAngle = a.endAngle;
	}

	/**
	 *  Returns the length (in WorldUnits) of the arc.
	 */
	public double length()
	{
		// An invalid arc reports NEGATIVE_INFINITY, not zero.
		if (!isValid())
			return Double.NEGATIVE_INFINITY;
		double ea = endAngle;
		// Angles wrap through 360: start 350, end 10 spans 20 degrees, so radius 18 gives
		// 20/360*2*PI*18 = 2*PI. Equal angles give 0, never a full circle.
		if (ea < startAngle)
			ea += 360;
		// angles are in degrees
		double l = (ea - startAngle)/360*Math.PI*2*radius;
		return l;
	}

	/**
	 * Not implemented; always returns Double.NEGATIVE_INFINITY.
	 */
	public double distToPoint(WorldPt pt)
	{
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * Return whether this WorldArc is valid.
	 */
	public boolean isValid()
	{
		if (pt.n == Double.NEGATIVE_INFINITY
			|| pt.e == Double.NEGATIVE_INFINITY
			|| radius == Double.NEGATIVE_INFINITY
			|| startAngle == Double.NEGATIVE_INFINITY
			|| endAngle == Double.NEGATIVE_INFINITY)
			return false;
		else
			return true;
	}

	/**
	 * Return a string of this arc in "e, n, r, sa, ea" format.
	 */
	public String toString()
	{
		String str;
		str = RMAIO.toString(pt.e)+", "+RMAIO.toString(pt.n)+", "+RMAIO.toString(radius)+", "
			  +RMAIO.toString(startAngle)+", "+RMAIO.toString(endAngle);
		return str;
	}

	/**
	 * Parse a string and set this point to be at the coordinates found in the string. See toString().
	 * Returns the rest of the string after the n value, or null if there is none.
	 */
	public String parseString(String str)
	{	// only e and n are read in, r, sa, ea are ignored.
		int idx = str.indexOf(",");
		// Without a comma pt is left unchanged.
		if (idx < 0)
			return null;
		pt.e = RMAIO.parseDouble(str.substring(0,idx));
		String str2 = str.substring(idx+1);
		int idx2 = str2.indexOf(",");
		if (idx2 < 0) {
			pt.n = RMAIO.parseDouble(str2);
			return null;
		} else {
			pt.n = RMAIO.parseDouble(str2.substring(0,idx2));
			// For "1,2,3,4,5" this sets e and n from the first two values and returns "3,4,5".
			return str2.substring(idx2+1);
		}
	}
}
