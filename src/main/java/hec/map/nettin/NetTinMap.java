/*
 * Loads a triangulated network of nodes, edges and triangles into three containers and answers
 * elevation queries against it. load picks the reader by extension: a binary file goes to loadBin,
 * while a text file is parsed twice by loadAsciiWriteBin, which also writes a binary copy that the
 * map identifier is then switched to. Both readers report failure only by printing and calling
 * init, so load detects failure by a null node container and throws. getElevation and crop both
 * walk each triangle through its edges back to its nodes.
 */
package hec.map.nettin;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
  *********************************************************************
  *
  * NetTinMap.java
  * 
  ********************************************************************
  **/
public class NetTinMap extends MapObject implements Serializable, 
  MapObjectInterface, ElevationMap
{

  /**
   * All three stay null until a read succeeds; init resets them, and that reset is how both
   * readers signal failure.
   */
  NodeContainer	_nodes = null;
  EdgeContainer	_edges = null;
  TriangleContainer	_triangles = null;
  
/**
  *********************************************************************
  *
  * constructor
  * 
  ********************************************************************
  **/
  public NetTinMap(MapIdentifier id) {
    super(id);
    init();
  }

/**
  *********************************************************************
  *
  * constructor
  * 
  ********************************************************************
  **/
  public NetTinMap() {
    // load takes its file from the map identifier, so one must be in place before a map built this
    // way is loaded.
    init();
  }


  void init(){
    // Clearing the loaded flag too means a later load rereads the file instead of returning at
    // once.
    _loaded = false;
    _nodes = null;
    _edges = null;
    _triangles = null;
  }
  
/**
  *********************************************************************
  *
  * load map
  * 
  ********************************************************************
  **/
  public void load() throws IOException {
  	// Does nothing when already loaded; _loaded is set only at the end, after the node container
  	// is confirmed non-null.
  	if(!_loaded) {
  		HecFile file = _mapId.getFile();
  			boolean binary = false;
  			String name = file.getName();
  			int idx = name.lastIndexOf(".");
  			if(idx > -1) {
  				String ext = name.substring(idx+1);
  				// Any extension containing bin counts as binary: a.netbin gives extension netbin
  				// and is read directly, while a.net, or a name with no dot at all, takes the text
  				// route.
  				if(ext.lastIndexOf("bin") > -1) {
  					binary = true;
  				}
  			}
  			if(binary) {
  				// load bin
  				loadBin(file);
  			}
  			else {
  				// load ascii, write bin
  				String pathname = _mapId.getPath()+"bin";
  				Identifier pathId = new Identifier(pathname);
  				pathId.setName(RMAIO.getFileFromPath(pathname));
  				// When the workspace returns no new file, the existing binary file is read as is,
  				// so an older binary copy is used in preference to the text file.
  				Identifier idOut = AppDaddy.getWorkspace().createFile(pathId);
          if(idOut == null) {
          	// binary file could not be created, open the existing one and load
  				  idOut = AppDaddy.getWorkspace().openFile(pathId, true);
  					if(idOut != null) {
  						loadBin(idOut.getFile());
  					}
          }
          else {
  				  loadAsciiWriteBin(file, idOut.getFile());
          }
          // Covers both a workspace that can neither create nor open the binary file and a reader
          // that failed and cleared the containers.
          if(idOut == null || _nodes == null) {
            throw new IOException("NetTinMap load failure  "+pathname);
          }
  				// Repointing the identifier at the binary file makes every load after an unload
  				// take the binary branch.
  				getMapIdentifier().setIdentifier(pathId);
  				getMapIdentifier().setFile(idOut.getFile());
  			}
     	// loadBin and loadAsciiWriteBin catch their own errors and clear the containers, so a read
     	// that stopped early is reported here.
     	if(_nodes == null) {
     	  throw new IOException("NetTinMap load failure  "+file.getName());
     	}
     	_loaded = true;
  	}
  }

/**
  *********************************************************************
  *
  * unload map
  * 
  ********************************************************************
  **/
  public void unload() {
    // Clears all three containers and the loaded flag, so the next load rereads the file.
    init();
  }

/**
  *********************************************************************
  *
  * read an ascii map file and write it as binary
  * 
  ********************************************************************
  **/
  protected void loadAsciiWriteBin(HecFile fileIn, HecFile fileOut) { 
  	// The first pass over the text only finds the largest id in each section to size the
  	// containers; the second pass fills them by id. All three containers are then written to
  	// fileOut in the layout loadBin reads. Any exception, such as a bad number, a short line or
  	// data before the first section header, is caught, printed and turned into init, leaving the
  	// containers null for load to report.
  	System.out.println("NetTinMap  "+fileIn.getName()+
      " starting ascii load.");
    long t1 = new Date().getTime();
    long t12 = new Date().getTime();
    BufferedReader in = null;
    DataOutputStream out = null;
    try {
    	// first pass through to determine array sizes
    	//--------------------------------------------
    	in = fileIn.getBufferedReader();
      // A section of -1 means no header has been seen yet; a data line in that state reaches the
      // default branch and aborts the load.
      int section = -1;
      int counter = 0;
      int nodesize = 0;
      int edgesize = 0;
      int trianglesize = 0;
      StringTokenizer st = null;
      String tok = null;
      String line = in.readLine();
      int id = Integer.MIN_VALUE;
      // Headers are found by substring, so any line containing NODES, EDGES or TRIANGLES switches
      // the section and is not itself parsed as data.
      while(line != null) {
      	// determine section start lines
        if(line.indexOf("NODES") >= 0) {
          section = 0;
          System.out.println("Reading Node IDs");
          line = in.readLine();
          counter++;
          continue;
        }
        else if(line.indexOf("EDGES") >= 0) {
          section = 1;
          System.out.println("Reading Edge IDs");
          line = in.readLine();
          counter++;
          continue;
        }
        else if(line.indexOf("TRIANGLES") >= 0) {
          section = 2;
          System.out.println("Reading Triangles IDs");
          line = in.readLine();
          counter++;
          continue;
        }
        // Only the first token, the id, matters in this pass; a blank line has no token, so
        // nextToken throws and the load fails.
        st = new StringTokenizer(line);
        switch(section) {
        case 0:
        	// read node id
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          if(id > nodesize) nodesize = id;
          break;
        case 1:
        	// read edge id
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          if(id > edgesize) edgesize = id;
          break;
        case 2:
        	// read triangle id
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          if(id > trianglesize) trianglesize = id;
          break;
        default:
          throw new IllegalArgumentException("NetTinMap ascii load failure  "+
            fileIn.getName()+" does not have the correct format.");
        }
        line = in.readLine();
        counter++;
        if(counter % 100000 == 0) {
  	      System.out.println("L: "+counter+" N: "+
  	      	nodesize+" E: "+edgesize+" T: "+trianglesize);
        }
      }
      
      // create node containers
      //-----------------------
      _nodes = new NodeContainer(nodesize+1);
      // Each container is sized to its largest id plus one so that ids index the arrays directly:
      // nodes numbered 1 to 5 give a size of 6 whose slot 0 keeps the unset marker.
      _edges = new EdgeContainer(edgesize+1);      
      _triangles = new TriangleContainer(trianglesize+1);
      int nodeadded = 0;
      int edgeadded = 0;
      int triangleadded = 0;
      
      // second pass through to load into arrays
      //----------------------------------------
      double x = Double.NEGATIVE_INFINITY;
      double y = Double.NEGATIVE_INFINITY;
      float z = Float.NEGATIVE_INFINITY;
      int intNodeAId = Integer.MIN_VALUE;
      int intNodeBId = Integer.MIN_VALUE;
      int intBoundary = Integer.MIN_VALUE;
      int intEdgeAId = Integer.MIN_VALUE;
      int intEdgeBId = Integer.MIN_VALUE;
      int intEdgeCId = Integer.MIN_VALUE;
      boolean boundary = false;
      // The reader is closed and reopened so the second pass starts again from the first line.
      in.close();
      in = fileIn.getBufferedReader();
      line = in.readLine();
      counter = 0;
      while(line != null) {
      	// determine section start lines
        if(line.indexOf("NODES") >= 0) {
          section = 0;
          System.out.println("Reading Nodes");
          line = in.readLine();
          counter++;
          continue;
        }
        else if(line.indexOf("EDGES") >= 0) {
          section = 1;
          System.out.println("Reading Edges");
          line = in.readLine();
          counter++;
          continue;
        }
        else if(line.indexOf("TRIANGLES") >= 0) {
          section = 2;
          System.out.println("Reading Triangles");
          line = in.readLine();
          counter++;
          continue;
        }
        st = new StringTokenizer(line);
        switch(section) {
        case 0:
        	// read node details
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          tok = st.nextToken(); x = RMAIO.parseDouble(tok);
          tok = st.nextToken(); y = RMAIO.parseDouble(tok);
          tok = st.nextToken(); z = RMAIO.parseFloat(tok);
          // addNode also updates the elevation min and max, so this path needs no calcMinMax call.
          _nodes.addNode(id, x, y, z);
          nodeadded++;
          break;
        case 1:
        	// read edge details
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          tok = st.nextToken(); intNodeAId = RMAIO.parseInt(tok);
          tok = st.nextToken(); intNodeBId = RMAIO.parseInt(tok);
          tok = st.nextToken(); intBoundary = RMAIO.parseInt(tok);
          // A boundary column of 0 marks a boundary edge; any other value, such as 1, gives false.
          boundary = (intBoundary == 0);
          _edges.addEdge(id, intNodeAId, intNodeBId, boundary);
          edgeadded++;
          break;
        case 2:
        	// read triangle details
          tok = st.nextToken(); id = RMAIO.parseInt(tok);
          tok = st.nextToken(); intEdgeAId = RMAIO.parseInt(tok);
          tok = st.nextToken(); intEdgeBId = RMAIO.parseInt(tok);
          tok = st.nextToken(); intEdgeCId = RMAIO.parseInt(tok);
          _triangles.addTriangle(id, intEdgeAId, intEdgeBId, intEdgeCId);
          triangleadded++;
          break;
        default:
          throw new IllegalArgumentException("NetTinMap ascii load failure  "+
            fileIn.getName()+" does not have the correct format.");
        }
        line = in.readLine();
        counter++;
        if(counter % 100000 == 0) {
  	      System.out.println("L: "+counter+" N: "+
  	      	nodeadded+"/"+nodesize+
  	      	" E: "+edgeadded+"/"+edgesize+
  	      	" T: "+triangleadded+"/"+trianglesize);
        }
      }
      in.close();
    	t12 = new Date().getTime();
  	  System.out.println("NetTinMap  "+fileIn.getName()+" took "+(t12-t1)+
  	    " ms to ascii load.");

    	// now write to the binary file
    	//-----------------------------
  	  System.out.println("NetTinMap  "+fileIn.getName()+
        " starting binary write.");
      // Binary layout, big-endian as DataOutputStream writes it: a node count, then e and n as
      // doubles and z as a float per node; an edge count, then two node ids and a boundary byte
      // per edge; a triangle count, then three edge ids per triangle. The counts are full array
      // lengths, so unused slots such as slot 0 are written too.
      out = fileOut.getDataOutputStream();
      
      // nodes
      out.writeInt(_nodes.e.length);
      for(int ii=0; ii<_nodes.e.length; ii++){
        out.writeDouble(_nodes.e[ii]);
        out.writeDouble(_nodes.n[ii]);
        out.writeFloat(_nodes.z[ii]);
      }
  	      
      // edges
      out.writeInt(_edges.intNodeIdA.length);
      for(int ii=0; ii<_edges.intNodeIdA.length; ii++){
        out.writeInt(_edges.intNodeIdA[ii]);
        out.writeInt(_edges.intNodeIdB[ii]);
        out.writeBoolean(_edges.boundary[ii]);
      }

      // triangles
      out.writeInt(_triangles.intEdgeIdA.length);
      for(int ii=0; ii<_triangles.intEdgeIdA.length; ii++){
        out.writeInt(_triangles.intEdgeIdA[ii]);
        out.writeInt(_triangles.intEdgeIdB[ii]);
        out.writeInt(_triangles.intEdgeIdC[ii]);
      }

  		// Closed here so a failing close lands in the catch; closeQuietly in finally matters only
  		// when an exception skipped this line, and closing an already closed stream has no effect.
  		out.close();
    }
    catch(Exception e) {
    	System.out.println(e);
    	e.printStackTrace();
      
      // Clearing the containers is the only failure signal the caller sees, since nothing is
      // rethrown.
      init();
    }
    finally {
      // Either stream may still be null if the failure came before it was opened, which
      // closeQuietly allows.
      closeQuietly(in);
      closeQuietly(out);
    }
    long t2 = new Date().getTime();
	  System.out.println("NetTinMap  "+fileIn.getName()+" took "+(t2-t12)+
	    " ms to binary write.");
  }

/**
  *********************************************************************
  *
  * read a binary map file
  * 
  ********************************************************************
  **/
  public void loadBin(HecFile fileIn) {
  	// Reads the layout written by loadAsciiWriteBin and crop, sizing each array by the count
  	// stored before its section. The arrays are created, wrapped in containers and then filled
  	// through the container fields. Any Throwable, including a truncated file or running out of
  	// memory on a huge count, is printed and turned into init.
  	System.out.println("NetTinMap  "+fileIn.getName()+
      " starting binary load.");
    long t1 = new Date().getTime();
    DataInputStream in = null;
    try {
      in = fileIn.getDataInputStream();
      
      // nodes
      //------
      int arrayLength = in.readInt();
      // The arrays are allocated before the containers are built, so the wrapping constructors
      // take their lengths from the stored counts.
      int ii;
      double e[] = new double[arrayLength];
      double n[] = new double[arrayLength];
      float z[] = new float[arrayLength];
      _nodes = new NodeContainer(e, n, z);
      for(ii=0; ii<arrayLength; ii++) {
        _nodes.e[ii] = in.readDouble();
        _nodes.n[ii] = in.readDouble();
        _nodes.z[ii] = in.readFloat();
      }
      // Node min and max are computed once all elevations are read, because the wrapping
      // constructor does not track them.
      _nodes.calcMinMax();
      
      // edges
      //------
      arrayLength = in.readInt();
      int intNodeIdA[] = new int[arrayLength];
      int intNodeIdB[] = new int[arrayLength];
      boolean boundary[] = new boolean[arrayLength];
      _edges = new EdgeContainer(intNodeIdA, intNodeIdB, boundary);
      for(ii=0; ii<arrayLength; ii++) {
        _edges.intNodeIdA[ii] = in.readInt();
        _edges.intNodeIdB[ii] = in.readInt();
        _edges.boundary[ii] = in.readBoolean();
      }
      
      // triangles
      //----------
      arrayLength = in.readInt();
      int intEdgeIdA[] = new int[arrayLength];
      int intEdgeIdB[] = new int[arrayLength];
      int intEdgeIdC[] = new int[arrayLength];
      _triangles = new TriangleContainer(intEdgeIdA, intEdgeIdB, intEdgeIdC);
      for(ii=0; ii<arrayLength; ii++) {
        _triangles.intEdgeIdA[ii] = in.readInt();
        _triangles.intEdgeIdB[ii] = in.readInt();
        _triangles.intEdgeIdC[ii] = in.readInt();
      }

      in.close();
    }
    catch(Throwable e) {
    	System.out.println(e);
    	e.printStackTrace();
    	init();
    }
    finally {
      closeQuietly(in);
    }
    long t2 = new Date().getTime();
	  System.out.println("NetTinMap  "+fileIn.getName()+" took "+(t2-t1)+
	    " ms to binary load.");
  }

/**
  *********************************************************************
  *
  * get node container
  * 
  ********************************************************************
  **/
  public NodeContainer getNodes() { 
  	return _nodes; 
  }

/**
  *********************************************************************
  *
  * get edge container
  * 
  ********************************************************************
  **/
  public EdgeContainer getEdges() { 
  	return _edges; 
  }

/**
  *********************************************************************
  *
  * get triangle container
  * 
  ********************************************************************
  **/
  public TriangleContainer getTriangles() {
  	return _triangles;
  }

/**
  *********************************************************************
  *
  * get maximum elevation
  * 
  ********************************************************************
  **/
  public double getMaximumElevation() {
    // Negative infinity comes back both when no map is loaded and when no node has a finite
    // elevation.
    if(_nodes != null) {
      return _nodes.max;
    }
    return Double.NEGATIVE_INFINITY;
  }   

/**
  *********************************************************************
  *
  * get minimum elevation
  * 
  ********************************************************************
  **/
  public double getMinimumElevation() {
    if(_nodes != null) {
      return _nodes.min;
    }
    return Double.NEGATIVE_INFINITY;
  }   
    
/**
  *********************************************************************
  *
  * get elevation
  * 
  ********************************************************************
  **/
  public float getElevation(WorldPt pt) {
    // Scans every triangle in index order, loads its three node positions into one reused
    // three-point region, and returns the interpolated value from the first triangle whose region
    // contains pt. When nothing is loaded, or no triangle contains the point, it returns negative
    // infinity; the cost grows with the triangle count.
    WorldPt wpt[] = new WorldPt[3];
    wpt[0] = new WorldPt();
    wpt[1] = new WorldPt();
    wpt[2] = new WorldPt();
    WorldRegion wreg = new WorldRegion();
    wreg.pts.addElement(wpt[0]);
    wreg.pts.addElement(wpt[1]);
    wreg.pts.addElement(wpt[2]);
    if((_nodes != null) && (_edges != null) && (_triangles != null)) {
      int in;
      int nid[] = new int[3];
      // getTriangleNodes resolves triangle ii through its edges to three node ids in nid; a false
      // result skips the triangle.
      for(int ii=0; ii<_triangles.size(); ii++){
        // get the triangle's nodes
        if(_triangles.getTriangleNodes(ii, _edges, nid)){
          // The triangle is tested when at least one of its nodes has an x value other than
          // Integer.MIN_VALUE.
          if((_nodes.x[nid[0]] != Integer.MIN_VALUE) ||
            (_nodes.x[nid[1]] != Integer.MIN_VALUE) ||
            (_nodes.x[nid[2]] != Integer.MIN_VALUE)){
            // load the region
            for(int jj=0; jj<3; jj++) {
              in = nid[jj];
              wpt[jj].e = _nodes.e[in];
              wpt[jj].n = _nodes.n[in];
            }
            // contains will do the checking
            if(wreg.contains(pt)) {
              // found it
              return _triangles.interpolateDepth(ii, pt, _edges, _nodes);
            }
          }
        }
      }
    	return Float.NEGATIVE_INFINITY;
    }
	  return Float.NEGATIVE_INFINITY;
	}
    
/**
  *********************************************************************
  *
  * crop map
  * 
  ********************************************************************
  **/
  public void crop(WorldRect wr) {
    // Builds a compacted copy of the mesh that keeps only triangles whose three nodes all have an
    // x value other than Integer.MIN_VALUE. Nodes, edges and triangles are renumbered from 0 in
    // order of first use, and the result is written in the binary layout to a fixed workspace
    // path. The map's own containers are left unchanged, and since all three are read directly,
    // the map must already be loaded.
    int nodeId[] = new int[3];
    int nedge = 0;
    int nnode = 0;
    int ntri = 0;
    
    // get map of used nodes
    int usedNodes[] = new int[_nodes.size()];
    // Each used array maps an old index to its new one, with -1 meaning not kept.
    for(int ii=0; ii<_nodes.size(); ii++) {
      usedNodes[ii] = -1;
    }
    
    // get map of used edges
    int usedEdges[] = new int[_edges.size()];
    for(int ii=0; ii<_edges.size(); ii++) {
      usedEdges[ii] = -1;
    }
    
    // get map of used triangles
    int usedTri[] = new int[_triangles.size()];
    for(int ii=0; ii<_triangles.size(); ii++) {
      usedTri[ii] = -1;
    }
    
    // go through triangles and count usage
    for(int ii=0, nn=_triangles.size(); ii<nn; ii++) {
      boolean check = _triangles.getTriangleNodes(ii, _edges, nodeId);
      if(check) {
        // keep only triangles whose nodes all have an x position set
        if((_nodes.x[nodeId[0]] != Integer.MIN_VALUE) &&
          (_nodes.x[nodeId[1]] != Integer.MIN_VALUE) &&
          (_nodes.x[nodeId[2]] != Integer.MIN_VALUE)) {
          // Example: if the first kept triangle has nodes 7, 3 and 9 and edges 12, 4 and 5, they
          // become nodes 0, 1, 2 and edges 0, 1, 2; a later triangle that shares node 3 reuses new
          // id 1.
          usedTri[ii] = ntri;
        
          // check nodes
          for(int jj=0; jj<3; jj++) {
            if(usedNodes[nodeId[jj]] < 0) {
              usedNodes[nodeId[jj]] = nnode;
              nnode++;
            }
          }
        
          // check edges
          if(usedEdges[_triangles.intEdgeIdA[ii]] < 0) {
            usedEdges[_triangles.intEdgeIdA[ii]] = nedge;
            nedge++;
          }
          if(usedEdges[_triangles.intEdgeIdB[ii]] < 0) {
            usedEdges[_triangles.intEdgeIdB[ii]] = nedge;
            nedge++;
          }
          if(usedEdges[_triangles.intEdgeIdC[ii]] < 0) {
            usedEdges[_triangles.intEdgeIdC[ii]] = nedge;
            nedge++;
          }
        
          // increase counter
          ntri++;
        }
      }
    }
    
    // now create the containers
    NodeContainer nc = new NodeContainer(nnode);
    // Each new index is handed to exactly one old entry, so every slot of the new containers is
    // overwritten by the copy loops below.
    EdgeContainer ec = new EdgeContainer(nedge);
    TriangleContainer tc = new TriangleContainer(ntri);
    
    // reassign nodes
    for(int ii=0; ii<_nodes.size(); ii++) {
      int idx = usedNodes[ii];
      if(idx >= 0) {
        nc.e[idx] = _nodes.e[ii];
        nc.n[idx] = _nodes.n[ii];
        nc.z[idx] = _nodes.z[ii];
      }
    }
  
    // reassign edges
    for(int ii=0; ii<_edges.size(); ii++) {
      int idx = usedEdges[ii];
      if(idx >= 0) {
        // Edge endpoints and, below, triangle edges are stored as new indexes by looking the old
        // ones up in the maps built above.
        ec.intNodeIdA[idx] = usedNodes[_edges.intNodeIdA[ii]];
        ec.intNodeIdB[idx] = usedNodes[_edges.intNodeIdB[ii]];
        ec.boundary[idx] = _edges.boundary[ii];
      }
    }
    
    // reassign triangles
    for(int ii=0; ii<_triangles.size(); ii++) {
      int idx = usedTri[ii];
      if(idx >= 0) {
        tc.intEdgeIdA[idx] = usedEdges[_triangles.intEdgeIdA[ii]];
        tc.intEdgeIdB[idx] = usedEdges[_triangles.intEdgeIdB[ii]];
        tc.intEdgeIdC[idx] = usedEdges[_triangles.intEdgeIdC[ii]];
      }
    }

    // The output always goes to the same workspace path; if the workspace gives no identifier or
    // no file, the method prints a message and writes nothing.
    Identifier pathId = new Identifier("maps/crop.netbin");
    Identifier idOut = AppDaddy.getWorkspace().createFile(pathId);
    if(idOut == null) {
    	System.out.println("NetTinMap binary write failed - no file identifier.");
    	return;
    }
    
    long t12 = new Date().getTime();
    DataOutputStream out = null;
    try {
  	  System.out.println("NetTinMap starting binary write.");
      HecFile fileOut = idOut.getFile();
      if(fileOut == null) {
      	System.out.println("NetTinMap binary write failed - no file.");
      	return;
      }
      out = fileOut.getDataOutputStream();
      
      // nodes
      out.writeInt(nc.e.length);
      for(int ii=0; ii<nc.e.length; ii++){
        out.writeDouble(nc.e[ii]);
        out.writeDouble(nc.n[ii]);
        out.writeFloat(nc.z[ii]);
      }
  	      
      // edges
      out.writeInt(ec.intNodeIdA.length);
      for(int ii=0; ii<ec.intNodeIdA.length; ii++){
        out.writeInt(ec.intNodeIdA[ii]);
        out.writeInt(ec.intNodeIdB[ii]);
        out.writeBoolean(ec.boundary[ii]);
      }

      // triangles
      out.writeInt(tc.intEdgeIdA.length);
      for(int ii=0; ii<tc.intEdgeIdA.length; ii++){
        out.writeInt(tc.intEdgeIdA[ii]);
        out.writeInt(tc.intEdgeIdB[ii]);
        out.writeInt(tc.intEdgeIdC[ii]);
      }

  		out.close();
    }
    catch(Exception e) {
    	// A write failure is only printed; unlike the loaders, there is no container state to
    	// clear.
    	System.out.println(e);
    	e.printStackTrace();
      
    }
    long t2 = new Date().getTime();
	  System.out.println("NetTinMap  took "+(t2-t12)+
	    " ms to binary write.");
  }

  /**
   * Closes c when it is not null and discards any IOException, so cleanup cannot replace the
   * outcome of the read or write.
   */
  private static void closeQuietly(Closeable c) {
    if(c != null) {
      try { c.close(); } catch(IOException e) { }
    }
  }

}
