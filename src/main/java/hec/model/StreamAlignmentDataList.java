/*
 * Keeps a stream network's reaches, nodes and junctions in three tables keyed by object id, loads
 * them over RMI from a remote list, and saves them back through that list. Map searches scan these
 * tables to find reaches and nodes near a world point or along a reach's coordinate. createReach
 * and connectNode join reach ends to nearby nodes or lines by building junctions.
 * getStreamSegmentsByNodes walks downstream from chosen nodes through junctions to pair inflow and
 * outflow points around a closed pool. The list is tied to the FdaStream list of the "sia" model:
 * init syncs references with it, and setModified(true) marks that list modified too.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.event.DataListEvent;
import hec.fdajni.FdaStream;
import hec.fdajni.model.FdaStreamDataList;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.map.LocalPt;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentProps;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class StreamAlignmentDataList extends DefaultDataList implements StreamAlignmentIfc, DataList, MapObjectInterface {
    /**
     * StreamNode objects keyed by a LongContainer of their id; filled by addDataObject, emptied by
     * removeMyObj, and scanned linearly by the node searches.
     */
    Hashtable _nodeList = new Hashtable();
    /**
     * Reach table: holds StreamElement objects; the constructor replaces this initial table with
     * the parent's object table.
     */
    Hashtable _lineList = new Hashtable();
    /**
     * StreamJunction objects keyed by a LongContainer of their id, as for the other two tables.
     */
    Hashtable _juncList = new Hashtable();
    StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();
    long _nextLineIndex = 0;
    long _nextNodeIndex = 0;
    long _nextJuncIndex = 0;
    /**
     * Not a lookup key: each lookup makes its own LongContainer (keys match by value), so a nested
     * removal cannot change the key of a lookup under way.
     */
    LongContainer _lc = new LongContainer();
    /**
     * Workspace extents, read once on the first getDefaultStreamPolyLine call and reused after
     * that.
     */
    WorldRect _extents = null;
    /**
     * Anchor for default reaches; getDefaultStreamPolyLine moves it down on each call, so
     * successive default reaches are not drawn on top of each other.
     */
    WorldPt _defaultPt = new WorldPt();
    
    public StreamAlignmentDataList(RmiDataList rdl, DataListContainer parent, String dataListType) {
        super(rdl, parent, dataListType);
        // The reach table becomes the parent's _objects table, so reaches stored here and objects
        // reached through the parent's table are the same set.
        _lineList = _objects;
    }
    
    /**
     * This function gets all streamSegements based upon set of node indices
     *
     * @param nodeVec The input vector of nodes. Must have at least two nodes.
     * In the case of two nodes, they must be on the same stream.
     * @param ndirVec The output vector of directions assigned to each node.
     *   These are either 0 or 1, one for each node in nodeVec.
     *   If a direction is 0, the corresponding node will be considered as
     *   and outflow point; and if direction is 1, it is an inflow point.
     * @param segVec The outflow StreamSegment vector. Each segment defines
     *   a streamIndex, an upstreamStation and/or downstreamStation.
     * @return The error string, if invalid input.
     */
    public String getStreamSegmentsByNodes(Vector nodeVec, Vector ndirVec, Vector segVec) {
        if ((nodeVec==null) || (ndirVec==null) || (segVec==null)) {
            return "Input vectors are null";
        }
        if (nodeVec.size() < 2) {
            return "Must specify at least two nodes";
        }
        // segVec is cleared only after the input checks pass, so an early error return leaves the
        // caller's vector as it was.
        segVec.removeAllElements();
        Vector streamVec = new Vector();
        Stack streamStack = new Stack();
        Vector svec = new Vector();

        // Integer.MIN_VALUE marks a node with no direction yet; closedArray marks nodes already
        // paired with another input node.
        int numnodes = nodeVec.size();
        int[] ndirArray = new int[numnodes];
        int i;
        for (i=0; i<numnodes; i++) ndirArray[i] = Integer.MIN_VALUE;
        boolean[] closedArray = new boolean[numnodes];
        for (i=0; i<numnodes; i++) closedArray[i] = false;
        for (int ii=0; ii<numnodes; ii++) {
            // Nodes already tagged as outflow by an earlier pairing are skipped, so no search
            // starts from them.
            if (ndirArray[ii] == Integer.MIN_VALUE) {
                Node node = (Node)nodeVec.elementAt(ii);
                ndirArray[ii] = 0;   // initialize to outflow node
                streamVec.removeAllElements();
                streamStack.removeAllElements();

                // The first segment runs from the node's station down to coordinate 0.0, the
                // coordinate createReach gives a reach's downstream end.
                StreamSegment sseg = new StreamSegment();
                sseg.streamIndex = node.getStreamIndex();
                sseg.upstreamStation = node.getStreamStation();
                sseg.downstreamCoord = 0.0;
                StreamElement strmelem = getReach(node.getStreamIndex());
                sseg.stream = strmelem;
                // When no reach has the node's stream index, nothing is pushed, so the node stays
                // unpaired unless another node's search pairs it; the final check then fails.
                if (strmelem != null) streamStack.push(sseg);

                // Depth-first walk: each pop handles one segment and pushes the segments that flow
                // out of its junctions.
                while (!streamStack.isEmpty()) {
                    StreamSegment s = (StreamSegment)streamStack.pop();

                    // Special case for segments with just the downstream part
                    if (s.upstreamStation != Double.NEGATIVE_INFINITY) {
                        // Segments whose upstream station is negative infinity keep the
                        // upstreamCoord they already carry.
                        s.upstreamCoord = s.stream.getCoordByStation(s.upstreamStation);
                    }
                    // streamVec holds the path walked from the current start node; it is copied
                    // into segVec only when another input node is found.
                    streamVec.addElement(s);

                    boolean ifound = false;
                    // Check if another one of the input nodes is on the same
                    // stream as this node
                    for (int jj=0; jj<numnodes; jj++) {
                        Node nj = (Node)nodeVec.elementAt(jj);
                        // The start node itself is excluded; any other input node on the same
                        // stream as the segment is a candidate.
                        if ((nj != null) && (nj != node) && (nj.getStreamIndex() == s.streamIndex)) {
                            double coord = s.stream.getCoordByStation(nj.getStreamStation());
                            // A smaller coordinate lies downstream. For example, with node A at
                            // 0.8 and node B at 0.3 on one reach, the search from A finds B, tags
                            // A as inflow (1) and B as outflow (0), and the segment runs from 0.8
                            // to 0.3.
                            if (coord<s.upstreamCoord) {
                                ndirArray[ii] = 1; // tag the node to be inflow node
                                closedArray[ii] = true;
                                ndirArray[jj] = 0; // tag the other node to be outflow node
                                closedArray[jj] = true;
                                // Add in the downstream part
                                // on the same stream as the basestream_idx
                                s.downstreamStation = nj.getStreamStation();
                                s.downstreamCoord = coord;

                                //Add these segments to the return list
                                for (i=0; i<streamVec.size(); i++) {
                                    StreamSegment tmpseg = (StreamSegment)streamVec.elementAt(i);
                                    if (!segVec.contains(tmpseg)) segVec.addElement(tmpseg);
                                }

                                streamVec.removeAllElements();
                                ifound = true;
                                // The first matching node in list order ends the check for this
                                // segment.
                                break;
                            }
                        }
                    }
                    Vector nv = s.stream.getNodeVector();
                    // continue descending the stream segment
                    boolean segmentHasDownstreamElements = false;
                    // Only nodes strictly below the segment's top are considered, and after a
                    // match only nodes at or above the matched node, so branches leaving between
                    // the two nodes are still followed.
                    for (int kk=0; kk<nv.size(); kk++) {
                        StreamNode strmnode = (StreamNode)nv.elementAt(kk);
                        // Skip nodes that are above the upperstream_station or
                        // below the downstream_station, on the downstream part

                        // Skip upstream nodes
                        if (strmnode.getStreamCoord() >= s.upstreamCoord) continue;
                        // if ifound is TRUE, skip downstream nodes
                        if (ifound && (strmnode.getStreamCoord() < s.downstreamCoord)) continue;
                        StreamJunction strmjunc = strmnode.getJunction();
                        if (strmjunc != null) {
                            svec.removeAllElements();
                            strmjunc.getOutflowingStreamSegments(svec);
                            for (int j=0; j<svec.size(); j++) {
                                StreamSegment sss = (StreamSegment)svec.elementAt(j);
                                // Outflow segments on the current stream are skipped, so the walk
                                // only goes into other streams.
                                if (sss.streamIndex != s.streamIndex) {
                                    streamStack.push(sss);
                                    segmentHasDownstreamElements = true;
                                }
                            }
                        }
                    }
                    // A branch that meets no input node and has no outflowing junction ends the
                    // whole call with an error; ndirVec is then not filled, and segVec may hold
                    // segments from earlier pairings.
                    if (!segmentHasDownstreamElements && !ifound) {
                        String errmsg="The set of outflow locations does not form a closed pool, please try again.";
                        return errmsg;
                    }
                }
            }
        }

        ndirVec.removeAllElements();
        // One Integer per input node, in nodeVec order.
        for (i=0; i<ndirArray.length; i++) ndirVec.addElement(new Integer(ndirArray[i]));

        //Now check if all the inflow and outflow locations are closed set
        for (i=0; i<closedArray.length; i++) {
            // Any node that was never paired fails the call, even when every search ended without
            // error.
            if (!closedArray[i]) {
                String errmsg = "The set of inflow and outflow locations does not form a closed pool, please try again.";
                return errmsg;
            }
        }
        return null;
    }

    /**
     * Retrieve data from the data source.
     *
     * @return true for success
     */
    public boolean init() {
        // Loading happens once; later calls return at once.
        if (_initd) return true;
        DataObject[] objs;
        try {
            objs = (DataObject[])_rmiDataList.getObjects();
            _shown = _rmiDataList.isShown();
        } catch (RemoteException re) {
            System.out.println("DefaultDataList.init: remoteException getting my list of objects "+re);
            return false;
        }
        if (objs != null) {
            for (int ii=0; ii<objs.length; ii++) {
                // The returned flag is ignored, so duplicate ids and unsupported types are dropped
                // without stopping the load.
                addDataObject(objs[ii]);
            }
        }
        // Checks this list's references against the FdaStream list of the "sia" model and adds any
        // missing counterpart objects there.
        syncDataLists("hec.fdajni.FdaStream", "sia");
        _initd = true;
        return true;
    }

    /**
      *  Add an object to the list.
      *  Insure that the correct list will get it
      *
      *  @param dataObj
      *  @return true for success, false if object
      *  is null or a duplicate id.
      */
    public boolean addDataObject(DataObject dataObj) {
        if (dataObj == null) return false;
        _objectsArray = null; // invalidate
        // Each supported type gets a back reference to this list and goes to its own table.
        if (dataObj instanceof StreamElement) {
            ((StreamElement)dataObj).setAlignment(this);
            return addDataObject(dataObj, _lineList);
        } else if (dataObj instanceof StreamNode) {
            ((StreamNode)dataObj).setAlignment(this);
            return addDataObject(dataObj, _nodeList);
        } else if (dataObj instanceof StreamJunction) {
            ((StreamJunction)dataObj).setAlignment(this);
            return addDataObject(dataObj, _juncList);
        } else {
            // Objects of any other type are not stored.
            return false;
        }
    }

    /**
      *  Add an object to the specified list.
      *
      *  @param dataObj
      *  @return true for success, false if object
      *  is null or a duplicate id.
      */
    public boolean addDataObject(DataObject dataObj, Hashtable objects) {
        if (dataObj == null) return false;
        _objectsArray = null; // invalidate
        long id = dataObj.getId();
        // A new LongContainer is built for each call; keys match by value, so the same id always
        // finds the same entry.
        LongContainer lc = new LongContainer(id);
        // The data list is set before the duplicate check, so a rejected duplicate also points at
        // this list.
        dataObj.setDataList(this);
        if (objects.get((Object)lc) != null) {
            System.out.println(getClass()+"addDataObject(): error duplicate id "+id+" for "+dataObj.getClass());
            return false;
        } else {
            objects.put((Object)lc,(Object)dataObj);
            return true;
        }
    }
    
    public Vector getElementVector() { 
        // Each returned reach has had loadData called on it; the order follows the hashtable's
        // enumeration, which is unspecified.
        return hashToVector(_lineList); 
    }

    public Vector getNodeVector() { 
        return hashToVector(_nodeList); 
    }

    public StreamAlignmentProps getDrawProp() { 
        return _drawProp; 
    }

    public Vector getJunctionVector() { 
        return hashToVector(_juncList); 
    }
    
    public StreamElement newStreamElement() {
        return null;
    }
    public StreamNode newStreamNode(StreamElement reach) {
        return null;
    }
    public StreamJunction newStreamJunction() {
        return null;
    }

    public void  deleteStreamNode(StreamNode node) {
        
    }

    public StreamElement findNearestReach(WorldPt wpt, 
    				      WorldPt wptbest, double[] mindist ) {
    	StreamElement streambest = null;
    	// MAX_VALUE is reported when no reach is found; wptbest is then left unchanged and null is
    	// returned.
    	mindist[0] = Double.MAX_VALUE;
    	WorldPt best = new WorldPt();
    	for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamElement) ) continue;
    	    StreamElement reach = (StreamElement)elem;
    	    // The signed distance tells which side of the line the point lies on.
    	    double dist = reach.getLine().getNearestLocationSigned( wpt, best );
    	    // Reaches are ranked by absolute distance while mindist[0] keeps the sign; on a tie
    	    // the reach found first wins.
    	    if ( streambest != null && 
    		 !(Math.abs( dist ) < Math.abs( mindist[0] ) ) ) continue;
    	    streambest = reach;
    	    mindist[0] = dist;
    	    wptbest.init( best );
    	}
    	return streambest;
    }
    
    public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest ) {
    	StreamElement streambest = null;
    	double mindist = Double.MAX_VALUE;
    	WorldPt best = new WorldPt();
    	for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamElement) ) continue;
    	    StreamElement reach = (StreamElement)elem;
    	    // Same search as the signed version, using the unsigned distance; the caller gets only
    	    // the reach and the nearest point.
    	    double dist = reach.getLine().getNearestLocation( wpt, best );
    	    if ( streambest != null && !(dist < mindist) ) continue;
    	    streambest = reach;
    	    mindist = dist;
    	    wptbest.init( best );
    	}
    	return streambest;
        }
        
    public StreamElement findReach( WorldPt wpt, double tol ) {
        for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
            Object elem = e.nextElement();
            if ( elem == null || !(elem instanceof StreamElement) ) continue;
            StreamElement reach = (StreamElement)elem;
            // Returns the first reach within tol in table order, so with overlapping reaches the
            // winner is not fixed.
            if ( reach.getLine().nearPt( wpt, tol ) ) return reach;
        }
        return null;
    }
    
    public StreamElement findReach( WorldPt wpt, double tol, 
    				    StreamElement rch0 ) {
    	double coordbest = 0.0;
    	StreamElement rchbest = null;
    	int nlines = _lineList.size();
    	for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamElement) ) continue;
    	    StreamElement reach = (StreamElement)elem;
    	    // The preferred reach rch0 wins as soon as it is near; otherwise the near reach with
    	    // the largest coordinate at the point wins. For example, near reaches at coordinates
    	    // 0.2 and 0.7 give the 0.7 reach.
    	    if ( reach.getLine().nearPt( wpt, tol ) ) {
    	    	if ( rch0 != null && reach == rch0 ) return reach;
    	    	double coord = reach.getCoordByLocation( wpt );
		if ( rchbest != null && !(coord > coordbest) ) continue;
		rchbest = reach;
		coordbest = coord;
    	    }
	}
	return rchbest;
    }
    

    public StreamElement findReach( String name ) {
        for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
            Object elem = e.nextElement();
            if ( elem == null || !(elem instanceof StreamElement) ) continue;
            StreamElement reach = (StreamElement)elem;
            // The first reach with an equal name is returned.
            if ( reach.getName().equals( name ) ) return reach;
        }
        return null;
    }
    
    
    public StreamElement findReach( int idx ) {
        for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
            Object elem = e.nextElement();
            if ( elem == null || !(elem instanceof StreamElement) ) continue;
            StreamElement reach = (StreamElement)elem;
            // Matches getIndex, not the id used as table key, so the whole table is scanned.
            if ( reach.getIndex() == idx ) return reach;
        }
        return null;
    }
    public boolean deleteAll() {
        return false;
    }
    
    public boolean deleteReach(String name) {
        return false;
    }
    
    public boolean removeReachFromJunction(String name, boolean upStream) {
        return false;
    }
    public StreamElement getReach(int id ) { 
    	for ( Enumeration e = _lineList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamElement) ) continue;
    	    StreamElement reach = (StreamElement)elem;
    	    // Same scan as findReach(int): the first reach whose index matches is returned.
    	    if ( reach.getIndex() == id ) return reach;
    	}
        return null; 
    }
    
    public StreamJunction getJunction(int id) { 
    	for ( Enumeration e = _juncList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamJunction) ) continue;
    	    StreamJunction junc = (StreamJunction)elem;
    	    // Junctions are matched by getIndex, so the junction table is scanned.
    	    if ( junc.getIndex() == id ) return junc;
    	}
        return null; 
    }

    public StreamNode  getNode(int id) {
    	for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
    	    Object elem = e.nextElement();
    	    if ( elem == null || !(elem instanceof StreamNode) ) continue;
    	    StreamNode node = (StreamNode)elem;
    	    // Nodes are matched by getIndex, so the node table is scanned.
    	    if ( node.getIndex() == id ) return node;
    	}
	return null;
    }
    
    public StreamElement createReach( String name, String description, boolean createFdaReach ) {
        return null;
    }
    
    public StreamElement createReach( String name, String description ) {
        // The line is placed at a free spot chosen by getDefaultStreamPolyLine; the reach is made
        // with tolerance 5.0 and no FdaStream, then given its name and description.
        StreamPolyLine newLine = getDefaultStreamPolyLine();
        StreamElement myNewObj = createReach( newLine, 5.0, false );
        myNewObj.setName( name );
        myNewObj.setDescription( description );
        return myNewObj;
    }
    
    public StreamElement createReach( StreamPolyLine line, double tol ) {
        // This overload also creates the FdaStream counterpart.
        return createReach( line, tol, true );    
    }
    
    /**
     * createReach
     * --creates a new reach for a given StreamPolyLine
     *
     * @param StreamPolyLine line
     * @param double tol

     * @param boolean createFdaReach

     * @return The new StreamElement reach
     */
    public StreamElement createReach( StreamPolyLine line, double tol, boolean createFdaReach ) {
        if ( line == null ) return null;
        StreamElement reach = newStreamElement();
        reach.setLine( line );
        StreamNode node0 = newStreamNode( reach );
        if ( node0 == null ) return null;
        // The upstream end gets coordinate 1.0 and the downstream end 0.0, the ordering
        // getStreamSegmentsByNodes relies on.
        node0.setStreamCoord( 1.0 );
        reach.addNode( node0 );
        StreamNode node1 = newStreamNode (reach );
        if ( node1 == null ) return null;
        node1.setStreamCoord( 0.0 );
        reach.addNode( node1 );
        
        WorldPt p0 = node0.getLocation(); 
        // A square of half-width tol around each end: with tol 5 and an end at (100, 200), the box
        // spans east 95 to 105 and north 195 to 205.
        WorldRect rc0 = new WorldRect( p0.e-tol, p0.n+tol,
                                               p0.e+tol, p0.n-tol );
        WorldPt p1 = node1.getLocation();
        WorldRect rc1 = new WorldRect( p1.e-tol, p1.n+tol,
                                               p1.e+tol, p1.n-tol );
        StreamJunction j = null;
        //
        // connect the new reach to existing junctions, if possible
        //
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement();
            if ( n == null ) continue;
            if ( n == node0 ) continue;
            if ( n == node1 ) continue;
            WorldPt p = n.getLocation();
            if ( rc0.contains( p ) ) {
                j = n.getJunction();
                if ( j == null ) {
                    j = newStreamJunction();
                    j.addNode( n );
                }
                j.addNode( node0 );
            }
            else
            if ( rc1.contains( p ) ) {
                j = n.getJunction();
                if ( j == null ) {
                    j = newStreamJunction();
                    j.addNode( n );
                }
                j.addNode( node1 );
            }
        }
        
        //
        // connect the downstream node to any other reaches not already connected
        //
        WorldPt loc = new WorldPt();
        // Only the downstream end is attached part-way along another line, and only when it joined
        // no node above.
        if ( node1.getJunction() == null ) {
            for ( Enumeration e = _lineList.elements(); e.hasMoreElements();) {
                StreamElement s = (StreamElement)e.nextElement();
                if ( s == null || s == reach ) continue;
                double dist = s.getLine().getNearestLocation( node1.getLocation(), loc ); 
                if ( dist > tol ) continue;
                double coord = s.getLine().getCoordAtLocation( loc );
                // A negative-infinity coordinate means the nearest location cannot be placed on
                // that line, so the reach is skipped.
                if ( coord == Double.NEGATIVE_INFINITY ) continue;
                // create a new node in the nearby line
                StreamNode newnode = newStreamNode( s );
                newnode.setStreamCoord( coord );
                s.addNode( newnode );
                j = newStreamJunction();
                j.addNode( newnode );
                j.addNode( node1 );
                j.updateLocation();
                // Only the first reach within tol gets the new node and junction.
                break;
            }
        }
    
        
        
        // Marking this list modified also marks the FdaStream list modified (see setModified).
        setModified( true );
        if(createFdaReach){    
            
            // The FdaStream is built from the reach's name and description as they stand at this
            // point.
            FdaStream newFdaStream = new FdaStream(reach.getName(),reach.getDescription());
    
            System.out.println("createReach: name " + newFdaStream.getName() + " description " + newFdaStream.getDescription() );
                        
        }
        
        return reach;
    
    }
    
    public void connectReach( StreamElement elem, double tol ) {
        if ( elem == null ) {
            return;
        }
        StreamNode node0 = elem.getUpstreamNode();
        // The upstream end is connected before the downstream end, so the downstream end can join
        // a junction the upstream end has just made.
        connectNode( elem, node0, tol );
        StreamNode node1 = elem.getDownstreamNode();
        connectNode( elem, node1, tol );
    }
    
    public void connectAlignment( double tolerance ) {
        
    }
    
    public boolean connectNode( StreamElement elem, StreamNode node, double tol ) {
        if ( elem == null ) return false;
        if ( node == null ) return false;
        // An end that already belongs to a junction is left as it is and reports false.
        if ( node.getJunction() != null ) return false;
        WorldPt p0 = node.getLocation(); 
        WorldRect rc0 = new WorldRect( p0.e-tol, p0.n+tol, p0.e+tol, p0.n-tol );
        StreamJunction j = null;
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement();
            if ( n == null ) continue;
            // Nodes of the same reach are excluded, so an end never joins its own reach.
            if ( n.getStream() == elem ) continue;
            WorldPt p = n.getLocation();
            // The first node inside the box decides the junction; the search stops there.
            if ( rc0.contains( p ) ) {
                j = n.getJunction();
                if ( j == null ) {
                    j = newStreamJunction();
                    j.addNode( n );
                }
                j.addNode( node );
                return true;
            }
        }
        WorldPt loc = new WorldPt();
    
            // If no node is close, the end is attached part-way along the first other line within
            // tol by a new node and junction.
            for ( Enumeration e = _lineList.elements(); e.hasMoreElements();) {
                StreamElement s = (StreamElement)e.nextElement();
                if ( s == null || s == elem ) continue;
                double dist = s.getLine().getNearestLocation( node.getLocation(), loc ); 
                if ( dist > tol ) continue;
                double coord = s.getLine().getCoordAtLocation( loc );
                if ( coord == Double.NEGATIVE_INFINITY ) continue;
                // create a new node in the nearby line
                StreamNode newnode = newStreamNode( s );
                newnode.setStreamCoord( coord );
                s.addNode( newnode );
                j = newStreamJunction();
                j.addNode( newnode );
                j.addNode( node );
                return true;
            }
    
    
        // False when neither a node nor a line lies within tol.
        return false;
    }
    
    // from DataList:
    public void unload() {
    }
    public void load() throws IOException {
        // The result of init is not checked, so a failed load does not throw here; the list stays
        // unloaded and the next load retries.
        if (!hasBeenInitd()) init();
    }
    
    /**
     * Set map link.
     */
    public void setMapIdentifier( MapIdentifier id ) {
    }
    
    /**
     * Get map link.
     * @return map link.
     */
    public MapIdentifier getMapIdentifier() {
        // A new empty identifier is returned on each call, and setMapIdentifier keeps nothing.
        MapIdentifier id = new MapIdentifier();
        return id;
    }
    
    /**
     * Set extent.
     * @see WorldRect in hec.map
     */
    public void setExtent( WorldRect rc ) {
    }
    
    /**
     * Get extent.
     * @return extent.
     */
    public WorldRect getExtent() {
        // A new default rectangle is returned on each call, and setExtent keeps nothing.
        WorldRect rc = new WorldRect();
        return rc;
    }    
    
    public void updateJunctionLocations() {
    	// All node locations are reset before any junction recomputes its own, so the second pass
    	// only starts once every node has been reset.
    	for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
    	    StreamNode n = (StreamNode)e.nextElement(); if ( n == null ) continue;
    	    n.setLocation( null );
    	}
    	for ( Enumeration e = _juncList.elements(); e.hasMoreElements(); ) {
    	    StreamJunction j = (StreamJunction)e.nextElement(); if ( j == null ) continue;
    	    j.updateLocation();
    	}
    }
    
    /**
     * Search utility routine.
     * Find a node near a world point.
     */
    public StreamNode findStreamNode(WorldPt wpt, double tol) {
        // The box is built from wpt and tol; the first node inside it, on any stream, is returned.
        WorldRect rc = new WorldRect( wpt, tol );
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement(); if ( n == null ) continue;
            if ( rc.contains( n.getLocation() ) ) return n;
        }
	return null;
    }
    
    /**
     * Search utility routine.
     * Find a junction near a world point.
     */
    public StreamJunction findStreamJunction(StreamElement stream, WorldPt wpt, double tol) {
        WorldRect rc = new WorldRect( wpt, tol );
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement(); if ( n == null ) continue;
            if ( n.getStream() != stream ) continue;
            if ( rc.contains( n.getLocation() ) ) {
            	// Nodes without a junction are passed over, and the search continues for a later
            	// node of the stream that has one.
            	if ( n.getJunction() != null ) {
                return n.getJunction();
            	}
            }
        }
	return null;
    }
    
    /**
     * findStreamNode
     * --
     *
     * @param StreamElement stream
     * @param WorldPt wpt
     * @param double tol

     * @return StreamNode
     */
    public StreamNode findStreamNode(StreamElement stream, WorldPt wpt, double tol) {
        WorldRect rc = new WorldRect( wpt, tol );
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement(); if ( n == null ) continue;
            // Like the search above, but only nodes of the given stream count.
            if ( n.getStream() != stream ) continue;
            if ( rc.contains( n.getLocation() ) ) {
            return n;
            }
        }
    	return null;
    }
    
    /**
     * Search utility routine.
     * Find the node of a stream nearest to a world point.
     */
    public StreamNode findNearestStreamNode(StreamElement stream, WorldPt wpt ) {
        StreamNode node = null;
        double mindist = Double.MAX_VALUE;
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            StreamNode n = (StreamNode)e.nextElement(); if ( n == null ) continue;
            if ( n.getStream() != stream ) continue;
            // The first node of the stream seeds the minimum; the straight-line distance decides,
            // and null is returned if the stream has no nodes.
            if ( node == null ) {
               node = n;
               mindist = wpt.distToPoint( n.getLocation() );
            }
            else {
               double d = wpt.distToPoint( n.getLocation() );
               if ( d < mindist ) {
            	 node = n;
           	 mindist = d;
               }
            }
        }
	return node;
    }
    
    /**
     * Search utility routine.
     * Find a downstream node of a stream.
     */
    public StreamNode findDownstreamNode(StreamElement stream, double coord ) {
        StreamNode dnode = null;
        StreamNode node = null;
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            node = (StreamNode)e.nextElement(); if ( node == null ) continue;
            if ( stream != node.getStream() ) continue;
            // Only nodes strictly below coord count, and the one with the largest coordinate wins.
            // For example, with nodes at 0.0, 0.4 and 0.8 and coord 0.5, the node at 0.4 is
            // returned.
            if ( !(node.getStreamCoord() < coord) ) continue;
            if ( dnode == null ) {
            dnode = node;
            }
            else {
            if ( dnode.getStreamCoord() < node.getStreamCoord() ) {
            	dnode = node;
            }
            }
        }
	return dnode;
    }

    /**
     * findUpstreamNode
     * --
     *
     * @param StreamElement stream
     * @param double coord

     * @return StreamNode
     */
    public StreamNode findUpstreamNode(StreamElement stream, double coord ) {
        StreamNode dnode = null;
        StreamNode node = null;
        for ( Enumeration e = _nodeList.elements(); e.hasMoreElements(); ) {
            node = (StreamNode)e.nextElement(); if ( node == null ) continue;
            if ( stream != node.getStream() ) continue;
            // Only nodes strictly above coord count, and the one with the smallest coordinate
            // wins. With nodes at 0.0, 0.4 and 0.8 and coord 0.5, the node at 0.8 is returned.
            if ( node.getStreamCoord() > coord ) {
                if ( dnode == null ) {
                    dnode = node;
                } else if ( dnode.getStreamCoord() > node.getStreamCoord() ) {
                    dnode = node;
                }
            }
        }
        return dnode;
    }
    
    
    // from the elements of the specified hashtable into a vector
    public Vector hashToVector(Hashtable h) {
        Vector v = new Vector(h.size());
        DataObject dObj;
        for (Enumeration e = h.elements(); e.hasMoreElements() ;) {
            dObj = (DataObject)e.nextElement();
            // Every object is loaded before it is returned.
            dObj.loadData();
            v.addElement(dObj);
        }
        return v;
    }
    
    public String getName(){
        return "StreamAlignment";    
    }//end method getName
    
    public void syncDataLists(String objClass, String model){
        System.out.println(getClass() + ".syncDataLists: with " + objClass);

        // The sync stops early when no class name is given or the other list does not exist.
        if ((objClass == null) || (objClass.length() < 1)) return;
        
        DataList thierDl = _dataListContainer.getDataList (objClass, model);
        if (thierDl == null) return;
        
        DataObject[] thierObjs = thierDl.getObjects();
        DataObject[] myObjs = getObjects();
        // Equal object counts are taken to mean the lists are in step, and no pair is checked.
        if (thierObjs.length == myObjs.length) return;
        DataObjectReference[] refs = null;
        Vector objIds = new Vector(myObjs.length);
        for (int i=0; i<myObjs.length; i++) {
            refs = myObjs[i].getObjectReferences();
            // The first reference must load; the ids of all referenced objects that resolve are
            // then collected for the later check.
            if ((refs != null) && (refs.length >= 1) && refs[0].loadObjectRef(myObjs[i])) {
                // found the thier object for my object
                for (int r=0; r<refs.length; r++) {
                    DataObject theRef = (DataObject)refs[r].getObject();
                    if (theRef != null)
                        objIds.addElement(new LongContainer(theRef.getId()));
                }
            } else {
                // add a thier object for my object
                // must remove the bad ref
                myObjs[i].removeObjectReference(0);
                System.out.println("syncDataLists: missing thier object for mine " + myObjs[i].getName());
                
                DataObject newObj = thierDl.newDataObject(myObjs[i].getName(), myObjs[i].getDescription());
                newObj = thierDl.addNewObject2(newObj);
                if (newObj != null) {
                    DataObjectReference dor = new DataObjectReference(newObj.getId(), thierDl.getObjectClass());
                    myObjs[i].addObjectReference(dor);
                }
            }
        }
        // One LongContainer is reused by changing its value; Vector.contains compares with equals,
        // so the value decides the match.
        LongContainer lc = new LongContainer();
        for (int i=0; i<thierObjs.length; i++) {
            lc._value = thierObjs[i].getId();
            // Objects in the other list that nothing here references are only logged, and nothing
            // is created for them.
            if (!objIds.contains(lc)) {
                // missing the local object
                System.out.println("syncDataLists: missing my object for theirs " + 
                thierObjs[i].getName());
            }
        }
    }

    // Builds a two-point line at a free spot near the top-left of the workspace extents
    StreamPolyLine getDefaultStreamPolyLine( ) {
    	LocalPt lpt = new LocalPt();
    	ClientApp.app(); 
    	MapScale scale = ClientApp.frame().getMapPanel().scale();
    	if(_extents == null){
    		ClientApp.app(); 
    		_extents = ClientApp.Workspace().getExtents();
    		// The first anchor is the workspace's west/north corner, moved 20 screen units along
    		// each axis and converted back to world units.
    		_defaultPt.init( _extents.w, _extents.n );
    		scale.wp2lp( _defaultPt, lpt );
    		lpt.x += 20; lpt.y += 20;
    		scale.lp2wp( lpt, _defaultPt );
    	} else {
    		// Later calls move the anchor 20 screen units further along y.
    		scale.wp2lp( _defaultPt, lpt );
    		lpt.y += 20;
    		scale.lp2wp( lpt, _defaultPt );
    		// Once the anchor passes the south edge, it wraps to 100 world units below the north
    		// edge.
    		if(_defaultPt.n < _extents.s) {
    			_defaultPt.n = _extents.n - 100.00;
    		}
    	}
    	
        StreamPolyLine newLine = new StreamPolyLine();
    	// The cast comes before the division, so the length is half the whole-number width. For
    	// example, w 1000 and e 3000 give (int)(-2000)/2 = -1000, which the sign flip makes 1000.
    	int length = (int)( _extents.w - _extents.e ) / 2;
    	if(length < 0) length *= -1;
    	StreamPt pt = new StreamPt( _defaultPt.e + (double)length, _defaultPt.n );
    	// The first point lies length units east of the anchor; the anchor steps 10 screen units
    	// along y until no node or reach lies within 5.0, and the second point follows this moved
    	// anchor.
    	while( findStreamNode( pt, 5.0 ) != null ||
    			 findReach( pt, 5.0 ) != null ) {
    			scale.wp2lp( _defaultPt, lpt );
    			lpt.y += 10;
    			scale.lp2wp( lpt, _defaultPt );
    			pt = new StreamPt( _defaultPt.e + (double)length, _defaultPt.n );
    	}
        newLine.pts.addElement( pt );
    	
    	// The second point sits 10 screen units further along y at the anchor's own easting and
    	// needs a wider clearance of 25.0.
    	scale.wp2lp( _defaultPt, lpt );
    	lpt.y += 10;
    	scale.lp2wp( lpt, _defaultPt );
    					
    	pt = new StreamPt( _defaultPt.e, _defaultPt.n );
    	while( findStreamNode( pt, 25.0) != null ||
    			 findReach(pt, 25.0) != null ) {
    			scale.wp2lp( _defaultPt, lpt );
    			lpt.y += 10;
    			scale.lp2wp( lpt, _defaultPt );
    			pt = new StreamPt( _defaultPt.e, _defaultPt.n );
    	}

	newLine.pts.addElement( pt );
	return newLine;
    }
    
    public boolean removeObject(long objId, String objClass) {
        // Negative ids are rejected before any lookup.
        if (objId < 0) return false;
        
        boolean success = true;
        DataObject obj = getObject(objId, objClass);
        if (obj != null) {
            /* if (removing a (parent-like) model object)
                    deal with all of its RMI model objectRefs (children)
                    Do this before removing my parent!
                else
                    this is a child-like model object and just 
                    needs remove my parent to take it out of the userDB    
            */
            DataObjectReference[] refs = obj.getObjectReferences();
            // An object that references nothing is removed directly.
            if ((refs == null) || (refs.length == 0)) return removeMyObj(objId, objClass);
            
            for (int i=0; i<refs.length; i++) {
                // A reference that fails to load stops the call with false; objects already
                // removed earlier in this loop stay removed.
                if (refs[i].loadObjectRef(obj)) {
                    // ok, this will remove the child from the User DB
                    DataObject dObj = (DataObject)refs[i].getObject();
                    if (dObj != null) {
                        // A failed removal is recorded but the loop continues; the object itself
                        // is then kept.
                        boolean b = dObj.getDataList().removeObject(dObj.getId());
                        if (b==false) success = false;
                    } else {
                        System.out.println(getClass()+".removeObject:ObjRef is null");
                    }
                } else {
                    System.out.println(getClass()+".removeObject:"+"Failed to load object ref for "+objClass+" id "+objId);
                    return false;
                }
            }
            if (success) return removeMyObj(objId, objClass);          
        }
        return false;
    }
    
    private boolean removeMyObj(long objId, String objClass) {
        try {
            // The server removes the object first, and the local table changes only after that
            // succeeds.
            if (_rmiDataList.removeObject(objId, objClass, ClientApp.app().getUser()) == false) {
                System.out.println(getClass()+".removeObject:"+"failed to remove object "+ objClass +" for id "+objId);
                return false;
            }
        } catch (RemoteException re) {
            System.out.println(getClass()+".removeObject: Error removing object "+objClass+" "+re);
            return false;
        }

        Hashtable h = getHashTable(objClass);

        // For an unrecognised class the server copy is removed but no table changes, no event is
        // sent, and true is still returned.
        if (h != null) {
            DataObject obj = (DataObject)h.remove(new LongContainer(objId));
            notifyListeners(DataListEvent.OBJECT_DELETED);
        }

        return true;
    }
    
    public DataObject getObject(long objId, String objClass) {
        DataObject dataObj = null;
        Hashtable h = getHashTable(objClass);
        if (h == null) return null;
        // Each lookup sets this list as the owner and loads the object's data before returning it.
        dataObj = (DataObject)h.get(new LongContainer(objId));
        if (dataObj != null) {
            dataObj.setDataList(this);
            dataObj.loadData();
        }
        return dataObj;
    }

    private Hashtable getHashTable(String objClass) {
        Hashtable h = null;
        // The class must match a full class name exactly; any other string gives null.
        if (objClass.equals("hec.model.StreamElement")) {
            h = _lineList;
        } else if (objClass.equals("hec.model.StreamJunction")) {
            h = _juncList;
        } else if (objClass.equals("hec.model.StreamNode")) {
            h = _nodeList;
        }
        return h;
    }

    public boolean saveAll(String user) {
        boolean success = true;
        // The user check comes before anything is saved.
        if (!_dataListContainer.checkUser(user)) {
            System.out.println("streamAlignment.saveAll: checkUser() failed for " +user);
            return false;
        }
        // Tables are saved in the order nodes, reaches, junctions; the first one that fails stops
        // the save, and tables saved before it stay saved.
        if (saveAll(_nodeList.elements()) == false) {
            return false;
        }
        if (saveAll(_lineList.elements()) == false) {
            return false;
        }
        if (saveAll(_juncList.elements()) == false) {
            return false;
        }
        if (success) {
            try { 
                // The remote list is saved only after every object has been saved.
                success = _rmiDataList.save(user);
            } catch (RemoteException re) {
                System.out.println(getClass()+".saveAll: save failed "+re);
                return false;
            }
        }
        // The modified flag is cleared only after a successful remote save.
        if (success) setModified(false);
        return success;
    }

    private boolean saveAll(Enumeration enumeration) {
        DataObject doObj;
        boolean success = true;
        while (enumeration.hasMoreElements()) {
            doObj = (DataObject)enumeration.nextElement();
            // An object is skipped only when it is not loaded, not modified, and the list itself
            // is not modified, so a modified list saves every object.
            if ((!doObj.isLoaded() && !doObj.isModified()) && !isModified()) continue;
            // A failed object does not stop the loop; the failure is reported through the return
            // value.
            if (saveObject(doObj) == false) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Mark this list as modified
     */
    public void setModified(boolean m) {
        
        if (m) {
            // Only setting the flag is passed on to the FdaStream list; clearing it leaves that
            // list alone.
            DataList thierDl = _dataListContainer.getDataList("hec.fdajni.FdaStream", "sia");
            if(thierDl != null) {
                ((FdaStreamDataList)thierDl).setModified(m);
            }
        }        
        super.setModified(m);
    }//end method setModified
    
    /**
     * Set flag to show if this data list is currently open for editing(locked) by another client
     * @param lockType - the value of the lock
     * @return - true if this is user is successful in setting this flag
     * false if not - for instance, another user has this list locked.
     */
    public boolean setLocked(int lockType){
       // Locking is refused on every call.
       System.out.println("StreamAlignmentDataList.setLocked: Not implemented");
        return false;
    }
    
     public int getNextLineIndex(){
        // A fixed -1 is returned rather than a counter value.
        return -1;
    }
    public String getNextDefaultElementName(){
        // The same default name is returned on every call.
        return "Stream";
    }

}
