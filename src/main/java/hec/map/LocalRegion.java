package hec.map;

import java.util.Vector;

/**
 * A polygon in local (pixel) coordinates, held as an ordered Vector of LocalPt vertices.
 */
public class LocalRegion
{
	public Vector pts = new Vector();

	public LocalRegion()
	{
	}

	/**
	 * Average of the vertices; an empty region gives (0,0).
	 */
	public LocalPt getCenterPt()
	{
		LocalPt cpt = new LocalPt();
		int npts = 0;
		long x = 0, y = 0;
		for (int i = 0; i < pts.size(); i++) {
			LocalPt pt = (LocalPt) pts.elementAt(i);
			if (pt == null)
				continue;
			x += pt.x;
			y += pt.y;
			npts++;
		}
		if (npts > 0)
			cpt.init((int) (x / npts), (int) (y / npts));
		return cpt;
	}
}
