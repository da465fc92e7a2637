package hec.map.nettin;

/**
  *********************************************************************
  *
  * EdgeContainer.java
  * The edges of a network TIN: the ids of the nodes at the two ends of
  * each edge, and whether it lies on the boundary. Indexed by edge id.
  *
  ********************************************************************
  **/
public class EdgeContainer {

  public int intNodeIdA[] = null;
  public int intNodeIdB[] = null;
  public boolean boundary[] = null;
  protected int _size;	// size of array

/**
  *********************************************************************
  *
  * EdgeContainer
  *
  ********************************************************************
  **/
  public EdgeContainer(int size) {
    intNodeIdA = new int[size];
    intNodeIdB = new int[size];
    boundary = new boolean[size];
    _size = size;
    for(int ii=0; ii<size; ii++) {
      // Marks unset slots
      intNodeIdA[ii] = Integer.MIN_VALUE;
      intNodeIdB[ii] = Integer.MIN_VALUE;
    }
  }

/**
  *********************************************************************
  *
  * EdgeContainer
  * Uses the given arrays directly.
  *
  ********************************************************************
  **/
  public EdgeContainer(int argA[], int argB[], boolean argBoundary[]) {
    intNodeIdA = argA;
    intNodeIdB = argB;
    boundary = argBoundary;
    _size = Math.min(argA.length, Math.min(argB.length, argBoundary.length));
  }

/**
  *********************************************************************
  *
  * addEdge
  *
  ********************************************************************
  **/
  public void addEdge(int idx, int nodeA, int nodeB, boolean isBoundary) {
    // Ids outside 0.._size-1 are ignored without error.
    if((idx < 0) || (idx >= _size)) return;
    intNodeIdA[idx] = nodeA;
    intNodeIdB[idx] = nodeB;
    boundary[idx] = isBoundary;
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
}
