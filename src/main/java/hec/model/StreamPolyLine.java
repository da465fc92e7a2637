package hec.model;

import hec.map.WorldLine;
import hec.map.WorldLineSeg;
import hec.map.WorldPt;

import java.util.Collections;

/**
 * The line of a stream reach (StreamElement), its points being StreamPt.
 * Coordinates run from 0 at the first point to 1 at the last.
 */
public class StreamPolyLine extends WorldLine
{
	/** set when the points change after the line was read */
	protected boolean _modified = false;

	public StreamPolyLine()
	{
	}

	public WorldPt newPt()
	{
		return new StreamPt();
	}

	public void invalidate()
	{
		super.invalidate();
		_modified = true;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean flag)
	{
		_modified = flag;
	}

	public void parseString(String str)
	{
		super.parseString(str);
		_modified = false;
	}

	/**
	 * Puts the points in the opposite order.
	 */
	public void reverseDirection()
	{
		Collections.reverse(pts);
		invalidate();
	}

	/**
	 * Drops null points and points repeating the one before them.
	 */
	public void validate()
	{
		WorldPt last = null;
		for(int i=0; i<pts.size(); ) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if(pt == null || (last != null && pt.equals(last))) {
				pts.removeElementAt(i);
				continue;
			}
			last = pt;
			i++;
		}
		invalidate();
	}

	/**
	 * The part of the line between two coordinates, in the direction of the line.
	 */
	public StreamPolyLine getLineSegment(double downStreamCoord, double upStreamCoord)
	{
		StreamPolyLine seg = new StreamPolyLine();
		double c0 = Math.min(downStreamCoord, upStreamCoord);
		double c1 = Math.max(downStreamCoord, upStreamCoord);
		if(c0 < 0.)
			c0 = 0.;
		if(c1 > 1.)
			c1 = 1.;
		if(pts.size() < 2 || c0 > c1)
			return seg;
		getLength();
		seg.pts.addElement(getLocationByCoord(c0));
		for(int i=0; i<pts.size(); ++i) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if(pt != null && _coordAtPt[i] > c0 && _coordAtPt[i] < c1)
				seg.pts.addElement(new StreamPt(pt.e, pt.n));
		}
		WorldPt end = getLocationByCoord(c1);
		if(!end.equals((WorldPt)seg.pts.lastElement()))
			seg.pts.addElement(end);
		seg.invalidate();
		return seg;
	}

	/**
	 * The first segment of the line: its first two points.
	 */
	public WorldLine getFirstSegment()
	{
		StreamPolyLine seg = new StreamPolyLine();
		for(int i=0; i<pts.size() && seg.pts.size() < 2; ++i) {
			WorldPt pt = (WorldPt)pts.elementAt(i);
			if(pt != null)
				seg.pts.addElement(pt);
		}
		return seg;
	}

	/**
	 * Does this line cross line? The first crossing, going along this line,
	 * goes into intersectPt.
	 */
	public boolean intersects(WorldLine line, WorldPt intersectPt)
	{
		if(line == null || pts.size() < 2 || line.pts.size() < 2)
			return false;
		if(!getBounds().intersects(line.getBounds()))
			return false;
		for(int i=1; i<pts.size(); ++i) {
			WorldPt a0 = (WorldPt)pts.elementAt(i-1), a1 = (WorldPt)pts.elementAt(i);
			if(a0 == null || a1 == null)
				continue;
			WorldLineSeg sa = new WorldLineSeg(a0, a1);
			for(int j=1; j<line.pts.size(); ++j) {
				WorldPt b0 = (WorldPt)line.pts.elementAt(j-1), b1 = (WorldPt)line.pts.elementAt(j);
				if(b0 == null || b1 == null)
					continue;
				if(sa.intersect(new WorldLineSeg(b0, b1), intersectPt, null))
					return true;
			}
		}
		return false;
	}
}
