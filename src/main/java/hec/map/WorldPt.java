package hec.map;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * general 2D world point
 */
public class WorldPt implements Serializable, AsciiSerializable, Cloneable
{
  /**
   * Fixed so serialized points stay readable while the field layout stays compatible.
   */
  static final long serialVersionUID = 4430389367693211291L;
  /** coordinate */
  public double e = Double.NEGATIVE_INFINITY, n = Double.NEGATIVE_INFINITY;

  /**
  *   default constructor
  */
  public WorldPt() {}

  /**
  *   constructor
  */
  public WorldPt(double pe, double pn) { e = pe; n = pn; }

  /**
  *   constructor
  */
  public WorldPt(WorldPt p) { e = p.e; n = p.n; }

  /**
  *   Get a clone of this
  */
  @Override
  public synchronized Object clone()
  {
    try {
      // Cloneable is implemented, so the catch is not expected to run.
      WorldPt pt = (WorldPt)super.clone();
      pt.e = e;
      pt.n = n;
      return pt;
    }
    catch (CloneNotSupportedException exc) { return null; }
  }

  /**
  *   set the value of this point
  */
  public void init(double pe, double pn) { e = pe; n = pn; }

  /**
  *   initialize this point
  */
  public void init(WorldPt p) { e = p.e; n = p.n; }

  /**
   * get length of vector from origin to this
   * @return length from origin to this point
   */
  public double length() { return Math.sqrt(e*e + n*n); }

  /**
  *   transform into a unit vector
  */
  public void normalize()
  {
    // get length of vector from origin to pt
    double len = Math.sqrt(e*e + n*n);
    // leave if len is 0;
    if (len == 0) return;
    // transform into a unit vector
    e = e/len;
    // Both coordinates are divided by the same len, taken before e changed, so the direction is
    // kept. An unset point gives len infinite and NaN coordinates.
    n = n/len;
  }

  /**
  *   get a unit vector
  *   @return   unit vector
  */
  public WorldPt getNormal()
  {
    // get length of vector from origin to pt
    double len = Math.sqrt(e*e + n*n);
    // This always returns a new point and leaves this one unchanged. A zero vector yields a (0,0)
    // copy rather than a division by zero.
    WorldPt p = new WorldPt();
    // leave if len is 0;
    if (len == 0) p.init(this);
    // set new values for the point to indicate unit vector
    else p.init(e/len, n/len);
    return p;
  }

  /**
   *   get the distance from this point to a point
   *   @param pt - point to find distance to
   *   @return distance from this point to pt
   */
  public double distToPoint(WorldPt pt)
  {
    double dx = pt.e-e, dy = pt.n-n;
    // if this point and pt have the same location then 0
    if (dx == 0 && dy == 0) return(0.0);
    return Math.sqrt(dx*dx + dy*dy);
  }
  /**
   *   get the signed distance from this point to a line segment.<br>
   *   A positive number indicates that a viewer standing at pt0 looking toward pt1 sees the point to the right of the line. <br>
   *   A negative number indicates that the point would be to the left.
   *   @param pt0 - point representing one end of segment
   *   @param pt1 - point representing one end of segment
   *   @return distance from this point to line segment defined by pt0 and pt1
   */
  public double distToLineSegSigned(WorldPt pt0, WorldPt pt1)
  {
    // vector representing line segment pt0->pt1
    double dx = pt1.e-pt0.e, dy = pt1.n-pt0.n;
    // if pt0 and pt1 have the same location the segment is a single point
    if (dx == 0 && dy == 0)
    {
      // if this point and pt0 have the same location then distance is 0
      dx = e-pt0.e;
      dy = n-pt0.n;
      if (dx == 0 && dy == 0) return(0.0);
      // else return simple distance from this point to pt0
      return Math.sqrt(dx*dx + dy*dy);
    }
    // calculate location of this point along the line
    double t = ((e-pt0.e)*dx + (n-pt0.n)*dy)/(dx*dx + dy*dy);
    // if the point is past the end of the line, limit calculation to line point
    if (t < 0.0) t = 0.0;
    else if (t > 1.0) t = 1.0;

    // t is the projection of this point onto pt0->pt1 as a fraction of its length, and clamping it
    // picks the nearer endpoint. Example: pt0 (0,0), pt1 (10,0), this (15,3) gives t = 150/100 =
    // 1.5, clamped to 1, nearest (10,0), distance sqrt(34), about 5.83.
    double xc = pt0.e + t*dx, yc = pt0.n + t*dy;
    // calculate vector from point on the line to this point
    dx = e-xc; dy = n-yc;
    if (dx == 0 && dy == 0) return(0.0);
    // The sign is the cross product of (this - pt0) with (pt1 - pt0), taken against the infinite
    // line even when t was clamped. Example: pt0 (0,0), pt1 (0,1), this (1,0.5) gives 1*1 - 0.5*0
    // = 1, which is positive, to the right when facing north. A point on the extended line gives 0
    // and keeps a positive distance.
    double dist = Math.sqrt(dx*dx + dy*dy);
    // if the signed area of r to p0p1 is less than 0, then point is to the left of the line
    if ( (e-pt0.e)*(pt1.n-pt0.n) - (n-pt0.n)*(pt1.e-pt0.e) < 0) dist *= -1.0;
    return(dist);
  }
  /**
   *   get the distance from this point to a line segment
   *   @param pt0 - point representing one end of segment
   *   @param pt1 - point representing one end of segment
   *   @return distance from this point to line segment defined by pt0 and pt1
   */
  public double distToLineSeg(WorldPt pt0, WorldPt pt1)
  {
    // vector representing line segment pt0->pt1
    double dx = pt1.e-pt0.e, dy = pt1.n-pt0.n;
    // if pt0 and pt1 have the same location the segment is a single point
    if (dx == 0 && dy == 0)
    {
      // if this point and pt0 have the same location then distance is 0
      dx = e-pt0.e;
      dy = n-pt0.n;
      if (dx == 0 && dy == 0) return(0.0);
      // else return simple distance from this point to pt0
      return Math.sqrt(dx*dx + dy*dy);
    }
    // calculate location of this point along the line
    double t = ((e-pt0.e)*dx + (n-pt0.n)*dy)/(dx*dx + dy*dy);
    // if the point is past the end of the line, limit calculation to line point
    if (t < 0.0) t = 0.0;
    else if (t > 1.0) t = 1.0;

    double xc = pt0.e + t*dx, yc = pt0.n + t*dy;
    // calculate vector from point on the line to this point
    dx = e-xc; dy = n-yc;
    if (dx == 0 && dy == 0) return(0.0);
    return Math.sqrt(dx*dx + dy*dy);
  }/**
   *   get the distance from this point to a line segment
   *   @param l - line segment
   *   @return distance from this point to line segment
   */
  public double distToLineSeg(WorldLineSeg l) { return distToLineSeg(l.pt0,l.pt1); }

  /**
   *   get the distance from this point to a line segment
   *   @param pt0 - point representing one end of segment
   *   @param pt1 - point representing one end of segment
   *   @param ptn - returned closest point on the line
   *   @return distance from this point to line segment
   */
  public double ptNearLineSeg(WorldPt pt0, WorldPt pt1, WorldPt ptn)
  {
    // vector representing line segment pt0->pt1
    double dx = pt1.e-pt0.e, dy = pt1.n-pt0.n;
    // if pt0 and pt1 have the same location the segment is a single point
    if (dx == 0 && dy == 0)
    {
      // if this point and pt0 have the same location then distance is 0
      dx = e-pt0.e;
      dy = n-pt0.n;
      // For a segment of zero length, ptn is set to pt0, the only point of the segment.
      if (ptn != null) { ptn.e = pt0.e; ptn.n = pt0.n; }
      if (dx == 0 && dy == 0) return(0.0);
      // else return simple distance from this point to pt0
      return Math.sqrt(dx*dx + dy*dy);
    }
    // calculate location of this point along the line
    double t = ((e-pt0.e)*dx + (n-pt0.n)*dy)/(dx*dx + dy*dy);
    // if the point is past the end of the line, limit calculation to line point
    if (t < 0.0) t = 0.0;
    else if (t > 1.0) t = 1.0;

    double xc = pt0.e + t*dx, yc = pt0.n + t*dy;
    // calculate vector from point on the line to this point
    dx = e-xc; dy = n-yc;
    // ptn receives the clamped foot point, so it always lies on the segment between pt0 and pt1.
    if (ptn != null) { ptn.e = xc; ptn.n = yc; }

    if (dx == 0 && dy == 0) return(0.0);
    return Math.sqrt(dx*dx + dy*dy);
  }
/**
   *   get the signed distance from this point to a line segment.<br>
   *   A positive number indicates that a viewer standing at pt0 looking toward pt1 sees the point to the right of the line. <br>
   *   A negative number indicates that the point would be to the left.
   *   @param pt0 - point representing one end of segment
   *   @param pt1 - point representing one end of segment
   *   @param ptn - returned closest point on the line
   *   @return distance from this point to line segment
   */
  public double ptNearLineSegSigned(WorldPt pt0, WorldPt pt1, WorldPt ptn)
  {
    // vector representing line segment pt0->pt1
    double dx = pt1.e-pt0.e, dy = pt1.n-pt0.n;
    // if pt0 and pt1 have the same location the segment is a single point
    if (dx == 0 && dy == 0)
    {
      // if this point and pt0 have the same location then distance is 0
      dx = e-pt0.e;
      dy = n-pt0.n;
      if (ptn != null) { ptn.e = pt0.e; ptn.n = pt0.n; }
      if (dx == 0 && dy == 0) return(0.0);
      // else return simple distance from this point to pt0
      return Math.sqrt(dx*dx + dy*dy);
    }
    // calculate location of this point along the line
    double t = ((e-pt0.e)*dx + (n-pt0.n)*dy)/(dx*dx + dy*dy);
    // if the point is past the end of the line, limit calculation to line point
    if (t < 0.0) t = 0.0;
    else if (t > 1.0) t = 1.0;

    double xc = pt0.e + t*dx, yc = pt0.n + t*dy;
    // calculate vector from point on the line to this point
    dx = e-xc; dy = n-yc;
    if (ptn != null) { ptn.e = xc; ptn.n = yc; }

    if (dx == 0 && dy == 0) return(0.0);
    // This uses the same sign rule as distToLineSegSigned. ptn holds the nearest point whatever
    // the sign.
    double dist = Math.sqrt(dx*dx + dy*dy);
    // if the signed area of r to p0p1 is less than 0, then point is to the left of the line
    if ( (e-pt0.e)*(pt1.n-pt0.n) - (n-pt0.n)*(pt1.e-pt0.e) < 0) dist *= -1.0;
    return(dist);
  }
  /**
   *   get the distance from this point to a line segment
   *   @param l - line segment
   *   @param ptn - WorldPt, OUT parameter containing nearest point to this
   *   @return distance from this point to line segment
   */
  public double ptNearLineSeg(WorldLineSeg l, WorldPt ptn) { return ptNearLineSeg(l.pt0,l.pt1,ptn); }

  /**
   *   get the signed distance from this point to a line segment
   *   @param l - line segment
   *   @param ptn - WorldPt, OUT parameter containing nearest point to this
   *   @return distance from this point to line segment
   */
  public double ptNearLineSegSigned(WorldLineSeg l, WorldPt ptn) { return ptNearLineSegSigned(l.pt0,l.pt1,ptn); }

  /**
  *   does this point have a value
  *   @return true if this point has a valid value
  */
  public boolean isValid()
  {
    // Only the exact NEGATIVE_INFINITY the fields start with counts as unset, so NaN or positive
    // infinity still pass.
    if (n != Double.NEGATIVE_INFINITY && e != Double.NEGATIVE_INFINITY) return(true);
    return(false);
  }

  /**
   *   provide PT representation as a string
   *   @return a string representing this point
   */
  public String toString()
  {
    String str = RMAIO.toString(e) + ", " + RMAIO.toString(n);
    return str;
  }
  /**
   parse a string representing a point
   @param str a string representing a point
   @return string containing data after WorldPt<br> null if no data remains
   */
  public String parseString(String str)
  {
    // Example: "1.5,2.5,3,4" sets e=1.5 and n=2.5 and returns "3,4" for the next parse.
    int idx = str.indexOf(",");
    // Without a comma nothing is parsed and this point is left unchanged.
    if (idx < 0) return null;
    e = RMAIO.parseDouble(str.substring(0,idx));
    String str2 = str.substring(idx+1);
    int idx2 = str2.indexOf(",");
    // With no second comma, the rest is all of n and nothing remains, so null is returned after
    // both fields are set.
    if (idx2 < 0)
    {
      n = RMAIO.parseDouble(str2);
      return null;
    }
    n = RMAIO.parseDouble(str2.substring(0,idx2));
    return str2.substring(idx2+1);
  }

  /**
  *   Get Interpolated point between two geographic points
  *   @param spt - point to interpolate toward
  *   @param dist - amount of point interpolation(0 - 1)
  *   @return   interpolated point
  */
  WorldPt interpolateLocation(WorldPt spt, double dist)
  {
    // dist 0 gives a copy of this and 1 gives spt; values outside 0..1 extrapolate. Example: (0,0)
    // toward (10,20) with 0.25 gives (2.5,5).
    double dx = spt.e - e;
    double dy = spt.n - n;
    WorldPt p = new WorldPt();
    p.e = e + dx*dist;
    p.n = n + dy*dist;
    return p;
  }

  /**
  *  Gets the value of the given field of this object
  */
  public Object getFieldObject(Field fld)
  {
    // A failed access is reported as null rather than thrown.
    try {
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e) { return null; }
  }


  /**
  *   Set the value of a field in the object
  *   @param fld - Field object to set
  *   @return true if sucessful
  */
  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      // A value of the wrong type for the field raises IllegalArgumentException, which is reported
      // as false.
      fld.set(this,fobj);
      return true;
    }
    catch (IllegalAccessException e) { return false; }
    catch (IllegalArgumentException e) { return false; }
  }

 /**
 *  compare with any object; only a WorldPt can be equal
 */
  @Override
  public boolean equals(Object obj)
  {
    // This routes to the tolerance-based overload, so equality is within 0.00001 on each axis, not
    // exact.
    if(obj instanceof WorldPt) return equals((WorldPt)obj);
    return false;
  }
  /**
   *   does this point have the same location as given point?
   *   @return - true if this point and wpt have the same location
   */
  public boolean equals(WorldPt wpt)
  {
    if (wpt == null) return(false);
    if (wpt == this) return true;
    // Bounds are inclusive per axis. Example: (1.0,2.0) equals (1.000009,2.0) but not
    // (1.00002,2.0).
    double emin=e-0.00001, emax=e+0.00001, nmin=n-0.00001, nmax=n+0.00001;
    return (wpt.e >= emin && wpt.e <= emax && wpt.n >= nmin && wpt.n <= nmax);
  }


}
