/*
 * Holds network nodes as parallel arrays indexed by node id: easting, northing and elevation.
 * Negative infinity marks an unset entry and also a min or max not yet found. The sized
 * constructor prefills that marker so ids never added stay recognisable. The array constructor
 * wraps arrays that a reader fills afterwards before calling calcMinMax. The transient x and y
 * arrays are allocated to match but are not filled here.
 */
package hec.map.nettin;

/**
  *********************************************************************
  *
  * NodeContainer.java
  * 
  ********************************************************************
  **/
public class NodeContainer {

  public double e[] = null;	// easting
  public double n[] = null;	// northing
  public float z[] = null;	// elevation
  /**
   * Logical length; with supplied arrays it is the shortest of the three, and addNode and
   * calcMinMax ignore indexes beyond it.
   */
  protected int _size;	// size of array
  public transient int x[] = null;
  public transient int y[] = null;
  public double max = Double.NEGATIVE_INFINITY;
  public double min = Double.NEGATIVE_INFINITY;
  
/**
  *********************************************************************
  *
  * NodeContainer
  * 
  ********************************************************************
  **/
  public NodeContainer(int size) {
    e = new double[size];
    n = new double[size];
    z = new float[size];
    _size = size;
    x = new int[e.length];
    y = new int[n.length];    
    // Only e, n and z get the unset marker; x and y stay zero-filled.
    for(int ii=0; ii<size; ii++) {
      e[ii] = Double.NEGATIVE_INFINITY;
      n[ii] = Double.NEGATIVE_INFINITY;
      z[ii] = Float.NEGATIVE_INFINITY;
    }
  }

/**
  *********************************************************************
  *
  * NodeContainer
  * 
  ********************************************************************
  **/
  public NodeContainer(double arge[], double argn[], float argz[]) {
    e = arge;
    n = argn;
    z = argz;
    x = new int[e.length];
    y = new int[n.length];
    _size = e.length;
    if(n.length < _size) {
      _size = n.length;
    }
    if(z.length < _size) {
      _size = z.length;
    }
  }

/**
  *********************************************************************
  *
  * addNode
  * 
  ********************************************************************
  **/
  public void addNode(int idx, double arge, double argn, float argz) {
    // Ids outside 0 to _size-1 are dropped silently. An elevation of negative infinity is stored
    // but left out of min and max.
    if((idx < 0) || (idx >= _size)) return;
    e[idx] = arge;
    n[idx] = argn;
    z[idx] = argz;
    if(argz == Float.NEGATIVE_INFINITY) return;
    if(max == Double.NEGATIVE_INFINITY) {
      max = argz;
    }
    else {
      if(argz > max) max = argz;
    }
    if(min == Double.NEGATIVE_INFINITY) {
      min = argz;
    }
    else {
      if(argz < min) min = argz;
    }
  }

/**
  *********************************************************************
  *
  * size
  * 
  ********************************************************************
  **/
  public int size() {
    return _size;
  }

/**
  *********************************************************************
  *
  * calcMinMax
  * 
  ********************************************************************
  **/
  public void calcMinMax() {
    // Folds into the current min and max rather than resetting them, so it gives the true range
    // only on a fresh container; for z values 3, negative infinity and 1 it ends with max 3 and
    // min 1.
    for(int ii=0; ii<_size; ii++) {
      if(z[ii] == Float.NEGATIVE_INFINITY) continue;
      if(max == Double.NEGATIVE_INFINITY) {
        max = z[ii];
      }
      else {
        if(z[ii] > max) max = z[ii];
      }
      if(min == Double.NEGATIVE_INFINITY) {
        min = z[ii];
      }
      else {
        if(z[ii] < min) min = z[ii];
      }
   }
    System.out.println("Max = "+max+"  Min = "+min);
  }
}
