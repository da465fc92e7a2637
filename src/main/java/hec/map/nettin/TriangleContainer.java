package hec.map.nettin;

import hec.map.WorldPt;

/**
  *********************************************************************
  *
  * TriangleContainer.java
  * The triangles of a network TIN: the ids of the three edges of each
  * triangle. Indexed by triangle id.
  *
  ********************************************************************
  **/
public class TriangleContainer {

  public int intEdgeIdA[] = null;
  public int intEdgeIdB[] = null;
  public int intEdgeIdC[] = null;
  protected int _size;	// size of array

/**
  *********************************************************************
  *
  * TriangleContainer
  *
  ********************************************************************
  **/
  public TriangleContainer(int size) {
    intEdgeIdA = new int[size];
    intEdgeIdB = new int[size];
    intEdgeIdC = new int[size];
    _size = size;
    for(int ii=0; ii<size; ii++) {
      // Marks unset slots
      intEdgeIdA[ii] = Integer.MIN_VALUE;
      intEdgeIdB[ii] = Integer.MIN_VALUE;
      intEdgeIdC[ii] = Integer.MIN_VALUE;
    }
  }

/**
  *********************************************************************
  *
  * TriangleContainer
  * Uses the given arrays directly.
  *
  ********************************************************************
  **/
  public TriangleContainer(int argA[], int argB[], int argC[]) {
    intEdgeIdA = argA;
    intEdgeIdB = argB;
    intEdgeIdC = argC;
    _size = Math.min(argA.length, Math.min(argB.length, argC.length));
  }

/**
  *********************************************************************
  *
  * addTriangle
  *
  ********************************************************************
  **/
  public void addTriangle(int idx, int edgeA, int edgeB, int edgeC) {
    // Ids outside 0.._size-1 are ignored without error.
    if((idx < 0) || (idx >= _size)) return;
    intEdgeIdA[idx] = edgeA;
    intEdgeIdB[idx] = edgeB;
    intEdgeIdC[idx] = edgeC;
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
  * getTriangleNodes
  * Puts the ids of the three corner nodes of triangle idx into nid.
  * Returns false if the triangle or its edges are not set.
  *
  ********************************************************************
  **/
  public boolean getTriangleNodes(int idx, EdgeContainer edges, int nid[]) {
    if((idx < 0) || (idx >= _size) || edges == null) return false;
    int ea = intEdgeIdA[idx];
    int eb = intEdgeIdB[idx];
    if((ea < 0) || (ea >= edges.size()) || (eb < 0) || (eb >= edges.size())) return false;
    int a0 = edges.intNodeIdA[ea];
    int a1 = edges.intNodeIdB[ea];
    int b0 = edges.intNodeIdA[eb];
    int b1 = edges.intNodeIdB[eb];
    if((a0 < 0) || (a1 < 0) || (b0 < 0) || (b1 < 0)) return false;
    // the corner not on edge A is the end of edge B that edge A lacks
    int c;
    if((b0 != a0) && (b0 != a1)) c = b0;
    else if((b1 != a0) && (b1 != a1)) c = b1;
    else return false;
    nid[0] = a0;
    nid[1] = a1;
    nid[2] = c;
    return true;
  }

/**
  *********************************************************************
  *
  * interpolateDepth
  * The elevation at pt on the plane through the corners of triangle idx.
  *
  ********************************************************************
  **/
  public float interpolateDepth(int idx, WorldPt pt, EdgeContainer edges, NodeContainer nodes) {
    int nid[] = new int[3];
    if(!getTriangleNodes(idx, edges, nid)) return Float.NEGATIVE_INFINITY;
    double e0 = nodes.e[nid[0]], n0 = nodes.n[nid[0]];
    double e1 = nodes.e[nid[1]], n1 = nodes.n[nid[1]];
    double e2 = nodes.e[nid[2]], n2 = nodes.n[nid[2]];
    float z0 = nodes.z[nid[0]], z1 = nodes.z[nid[1]], z2 = nodes.z[nid[2]];
    if((z0 == Float.NEGATIVE_INFINITY) || (z1 == Float.NEGATIVE_INFINITY) ||
      (z2 == Float.NEGATIVE_INFINITY)) return Float.NEGATIVE_INFINITY;
    double det = (e1 - e0)*(n2 - n0) - (e2 - e0)*(n1 - n0);
    if(det == 0.) return (z0 + z1 + z2)/3.f;
    // barycentric weights of corners 1 and 2
    double w1 = ((pt.e - e0)*(n2 - n0) - (e2 - e0)*(pt.n - n0))/det;
    double w2 = ((e1 - e0)*(pt.n - n0) - (pt.e - e0)*(n1 - n0))/det;
    return (float)(z0 + w1*(z1 - z0) + w2*(z2 - z0));
  }

/**
  *********************************************************************
  *
  * calcElevStats
  * For triangle idx puts into val: [0] the highest corner elevation,
  * [1] the lowest, [2] the mean, [3] the area.
  * Returns false if the triangle or an elevation is not set.
  *
  ********************************************************************
  **/
  public boolean calcElevStats(int idx, EdgeContainer edges, NodeContainer nodes, float val[]) {
    int nid[] = new int[3];
    if(!getTriangleNodes(idx, edges, nid)) return false;
    float z0 = nodes.z[nid[0]], z1 = nodes.z[nid[1]], z2 = nodes.z[nid[2]];
    if((z0 == Float.NEGATIVE_INFINITY) || (z1 == Float.NEGATIVE_INFINITY) ||
      (z2 == Float.NEGATIVE_INFINITY)) return false;
    double e0 = nodes.e[nid[0]], n0 = nodes.n[nid[0]];
    double e1 = nodes.e[nid[1]], n1 = nodes.n[nid[1]];
    double e2 = nodes.e[nid[2]], n2 = nodes.n[nid[2]];
    val[0] = Math.max(z0, Math.max(z1, z2));
    val[1] = Math.min(z0, Math.min(z1, z2));
    val[2] = (z0 + z1 + z2)/3.f;
    val[3] = (float)(Math.abs((e1 - e0)*(n2 - n0) - (e2 - e0)*(n1 - n0))/2.);
    return true;
  }
}
