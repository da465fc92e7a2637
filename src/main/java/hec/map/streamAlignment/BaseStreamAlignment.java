package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.Manager;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 Collective data structure containing the elements of a stream alignment
 */
public class BaseStreamAlignment extends Manager implements StreamAlignmentIfc {
    
    /**
     * Name under which the alignment is stored. Each list below also carries an index counter; new
     * elements take the counter's value and the counter only ever goes up, so a deleted element's
     * index is never handed out again.
     */
    public static final String FILE_NAME = "stream.align";
    
    Vector _nodeVector = new Vector();
    // Vector of all defined nodes
    // _nodeVector is composed of StreamNode
    
    Vector _lineVector = new Vector();
    // Vector of all defined reach lines (i.e. hydraulic models)
    // _lineVector is composed of StreamElement
    
    Vector _juncVector = new Vector();
    // Vector of StreamJunction
    
    StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();
    
    private transient MapIdentifier _mapId = null;
    
    /**
     * Next free index for reaches, nodes and junctions. Only the new... methods, getNextLineIndex
     * and readFile change them, and readFile raises each one past the largest index it reads.
     * deleteAll leaves them alone.
     */
    int _nextLineIndex = 0;
    int _nextNodeIndex = 0;
    int _nextJuncIndex = 0;
    
    private long _lastModifiedTime;
    
    public void init() {
    }
    
    public Vector getElementVector() {
        return _lineVector;
    }
    
    public Vector getNodeVector() {
        return _nodeVector;
    }
    
    public StreamAlignmentProps getDrawProp() {
        return _drawProp;
    }
    
    public Vector getJunctionVector() {
        return _juncVector;
    }
    
    /**
     @brief Creates a new stream reach in the alignment vector
     */
    public StreamElement newStreamElement() {
        // The index and the default name share one number, so the first reach is index 0 named
        // "Stream 0". The counter is raised only after both have used it.
        StreamElement reach = new StreamElement(this, _nextLineIndex);
        reach.setName("Stream " + Integer.toString(_nextLineIndex));
        _lineVector.addElement(reach);
        _nextLineIndex++;
        setModified(true);
        return reach;
    }
    
    /**
     @brief Creates a new stream node in the alignment vector
     @param reach StreamElement that node is associated with
     */
    public StreamNode newStreamNode(StreamElement reach) {
        StreamNode node = new StreamNode(this, reach);
        node.setIndex(_nextNodeIndex);
        _nodeVector.addElement(node);
        _nextNodeIndex++;
        setModified(true);
        return node;
    }
    
    /**
     @brief Removes StreamNode node from the alignment's node vector
     @param node node to be removed
     */
    public void deleteStreamNode(StreamNode node) {
        // Only the alignment's node list changes here. This method leaves the reach's own node
        // vector and the node's junction as they are.
        _nodeVector.removeElement(node);
        setModified(true);
    }
    
    /**
     @brief Creates a new stream junction
     Adds junction to the junction vector so that it can be viewed in any
     stream alignment views that are in use
     */
    public StreamJunction newStreamJunction() {
        StreamJunction junc = new StreamJunction(this);
        junc.setIndex(_nextJuncIndex);
        _juncVector.addElement(junc);
        _nextJuncIndex++;
        setModified(true);
        return junc;
    }
    
    /**
     @brief Find the nearest stream reach to wpt
     @param wpt worldpt of stream object to find
     @param wptbest set to the world coordinates of the nearest point on the nearest stream element
     @return nearest stream reach to wpt, or null if none was found
     */
    public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest) {
        
        // wptbest is written only when a better reach is found. When no reach qualifies it keeps
        // its incoming value and null is returned. best is scratch space reused for every reach.
        StreamElement streambest = null;
        double mindist = Double.MAX_VALUE;
        WorldPt best = new WorldPt();
        
        for (int i = 0, imax = _lineVector.size(); i < imax; i++) {
            
            Object elem = _lineVector.elementAt(i);
            if (elem == null || !(elem instanceof StreamElement))
                continue;
            
            StreamElement reach = (StreamElement) elem;
                double dist = reach.getLine().getNearestLocation(wpt, best);
                       
                // NEGATIVE_INFINITY marks a distance that could not be computed. Such a reach is
                // never chosen, and it is reported only when the DEBUG system property is "true".
                if (dist == Double.NEGATIVE_INFINITY) {
                    if (Boolean.getBoolean("DEBUG")) {
                        System.out.println("Invalid distance computed for Stream Element " + reach.getName() + " in method StreamAlignment.findNearestReach(WorldPt,WorldPt)");
                    }
                } else {
                    if (streambest == null || dist < mindist) {
                        streambest = reach;
                        mindist = dist;
                        wptbest.init(best);
                    }
                }
        }
        
        return streambest;
    }
    
    /**
     @brief Find the nearest stream reach to wpt
     @param wpt worldpt of stream object to find
     @param wptbest set to the world coordinates of the nearest point on the nearest stream element
     @param mindist the minimum signed distance
     @return nearest stream reach to wpt, or null if none was found
     */
    public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest, double[] mindist) {
        // mindist must have at least one slot. Reaches are compared by absolute distance, but the
        // signed distance of the winner is stored, so its sign tells the caller which side of the
        // line wpt lies on. If no reach exists, mindist[0] stays MAX_VALUE.
        StreamElement streambest = null;
        mindist[0] = Double.MAX_VALUE;
        WorldPt best = new WorldPt();
        
        for (int i = 0, imax = _lineVector.size(); i < imax; i++) {
            
            Object elem = _lineVector.elementAt(i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
                double dist = reach.getLine().getNearestLocationSigned(wpt, best);
                if (streambest == null || Math.abs(dist) < Math.abs(mindist[0])) {
                    streambest = reach;
                    mindist[0] = dist;
                    wptbest.init(best);
                }
        }
        return streambest;
    }
    
    /**
     @brief Find stream reach near point wpt within tolerance tol
     @param wpt query point
     @param tol query distance tolerance (world units)
     @return stream reach or null if not found
     */
    public StreamElement findReach(WorldPt wpt, double tol) {
        return findReach(null, wpt, tol);
    }
    
    /**
     @brief Find stream reach near point wpt within tolerance tol that does not contain node
     @param node a node which must not belong to the returned reach (null for any reach)
     @param wpt query point
     @param tol query distance tolerance (world units)
     @return stream reach or null if not found
     */
    public StreamElement findReach(StreamNode node, WorldPt wpt, double tol) {
        // The scan runs from the end of the list, so when reaches overlap, the most recently added
        // one wins. The first near reach that does not already hold node is returned.
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (!reach.getLine().nearPt(wpt, tol)) continue;
            
            if (node == null || !reach.getNodeVector().contains(node)) return reach;

        }
        return null;
    }
    
    /**
     @brief Find stream reach having the largest coordinate near point wpt within tolerance tol
     @param wpt query point
     @param tol query distance tolerance (world units)
     @param rch0 stream element returned at once if it is near the point
     @return stream reach or null if not found
     */
    public StreamElement findReach(WorldPt wpt, double tol, StreamElement rch0) {
        
        // Among the near reaches, the one on which wpt has the largest stream coordinate wins. On
        // equal coordinates the reach found first in the backward scan stays. If rch0 is near, it
        // short-circuits the comparison.
        double coordbest = 0;
        StreamElement rchbest = null;
        
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (!reach.getLine().nearPt(wpt, tol)) continue;

            if (rch0 != null && reach == rch0)
                return reach; // The reach was near to begin with
            
            double coord = reach.getCoordByLocation(wpt);
            if (rchbest == null || coord > coordbest) {
                rchbest = reach;
                coordbest = coord;
            }

        }
        
        return rchbest;
    }
    
    /**
     @brief Find stream reach whose name is name
     @param name query reach name
     @return stream reach or null if not found
     */
    public StreamElement findReach(String name) {
        // The backward scan returns the latest reach with this name when names repeat.
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (reach.getName().equals(name))
                return reach;
        }
        return null;
    }
    
    /**
     @brief Find stream reach whose index is idx
     @param idx query reach index
     @return stream reach or null if not found
     */
    public StreamElement findReach(int idx) {
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (reach.getIndex() == idx)
                return reach;
        }
        return null;
    }
    
    /**
     @brief Delete stream reach with index index
     @param index stream reach index
     @return Sucess if a reach was deleted
     */
    public boolean deleteReach(int index) {
        // Only the first match from the end is deleted. Its nodes leave the alignment, and any
        // junction left with one node or none is emptied and removed, since it no longer joins two
        // reaches.
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (reach.getIndex() == index) {
               
                _lineVector.removeElement(reach);
                Vector nvec = reach.getNodeVector();
                
                for (int j = 0; j < nvec.size(); j++) {
                    StreamNode n = (StreamNode) nvec.elementAt(j);
                    // A node that is no longer in the alignment list (for example after
                    // deleteStreamNode) is not detached from its junction here.
                    if (n != null && _nodeVector.removeElement(n)) {
                       
                        StreamJunction junc = n.getJunction();
                        if (junc != null) {
                            junc.removeNode(n);
                            if (junc.getNodeVector().size() <= 1) {
                                junc.removeAllNodes();
                                _juncVector.removeElement(junc);
                            }
                        }
                    }
                }
                
                setModified(true);
                
                // Deleted it
                return true;
            }
        }
        
        // Not found
        return false;
    }
    
    /**
     @brief Delete stream reach with name name
     @param name stream reach name
     @return Sucess if a reach was deleted
     */
    public boolean deleteReach(String name) {
        // Same removal rules as deleteReach(int), with the match made by name.
        for (int i = 1, imax = _lineVector.size(); i <= imax; i++) {
            
            Object elem = _lineVector.elementAt(imax - i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            if (reach.getName().equals(name)) {
               
                _lineVector.removeElement(reach);
                Vector nvec = reach.getNodeVector();
                
                for (int j = 0; j < nvec.size(); j++) {
                    StreamNode n = (StreamNode) nvec.elementAt(j);
                    if (n != null && _nodeVector.removeElement(n)) {
                        
                        StreamJunction junc = n.getJunction();
                        if (junc != null) {
                            junc.removeNode(n);
                            if (junc.getNodeVector().size() <= 1) {
                                junc.removeAllNodes();
                                _juncVector.removeElement(junc);
                            }
                        }
                    }
                }
                
                setModified(true);
                // Deleted it
                return true;
            }
        }
        
        // Not found
        return false;
    }
    
    /**
     @brief Deletes all stream reaches, nodes and junctions
     */
    public boolean deleteAll() {
        
        // The index counters are not reset, so elements created afterwards continue the old
        // numbering.
        _lineVector.clear();
        _nodeVector.clear();
        _juncVector.clear();
        
        setModified(true);
        // Deleted them
        return true;
    }
    
    /**
     @brief Get stream reach whose index is id
     @param id stream reach index
     @return stream element
     */
    public StreamElement getReach(int id) {
        // This is a forward scan, unlike findReach(int). The two differ only if two reaches share
        // an index.
        int i;
        for (i = 0; i < _lineVector.size(); i++) {
            Object elem = _lineVector.elementAt(i);
            if (elem == null || !(elem instanceof StreamElement)) continue;
            StreamElement reach = (StreamElement) elem;
            if (reach.getIndex() == id)
                return reach;
        }
        return null;
    }
    
    /**
     @brief Get stream junction whose index is id
     @param id stream junction index
     @return stream junction
     */
    public StreamJunction getJunction(int id) {
        int i;
        for (i = 0; i < _juncVector.size(); i++) {
            Object elem = _juncVector.elementAt(i);
            if (elem == null || !(elem instanceof StreamJunction)) continue;
            StreamJunction junc = (StreamJunction) elem;
            if (junc.getIndex() == id)
                return junc;
        }
        return null;
    }
    
    /**
     @brief Get stream node whose index is id
     @param id stream node index
     @return stream node
     */
    public StreamNode getNode(int id) {
        int i;
        for (i = 0; i < _nodeVector.size(); i++) {
            Object elem = _nodeVector.elementAt(i);
            if (elem == null || !(elem instanceof StreamNode)) continue;
            StreamNode node = (StreamNode) elem;
            if (node.getIndex() == id)
                return node;
        }
        return null;
    }
    
    /**
     @brief Create a new stream reach and add it to the alignment vector
     Stream reach can be drawn in current display. Nodes are created at 
     the ends of the new reach and connected to other nodes if they are within tol
     @param line stream reach line
     @param tol tolerance for finding other stream nodes (world units)
     @return new stream reach
     */
    public StreamElement createReach(StreamPolyLine line, double tol) {
        
        // A null line returns null before any counter or list changes.
        if (line == null) return null;
        
        StreamElement reach = newStreamElement();
        reach.setLine(line);
        
        // The end nodes take stream coordinates 1.0 and 0.0. The code treats 1.0 as the upstream
        // end and 0.0 as the downstream end.
        StreamNode node0 = newStreamNode(reach);
        node0.setStreamCoord(1.0);
        reach.addNode(node0);

        StreamNode node1 = newStreamNode(reach);
        node1.setStreamCoord(0.0);
        reach.addNode(node1);
        
        // Connect the reach to a junction, if any part of it is colocated with another junction
        
        WorldPt p0 = node0.getLocation();
        // The search box reaches tol on each side of the end point. For example, p0 at (100, 200)
        // with tol 5 gives a box from 95 to 105 east and 195 to 205 north.
        WorldRect rc0 = new WorldRect(p0.e - tol, p0.n + tol, p0.e + tol, p0.n - tol);

        WorldPt p1 = node1.getLocation();
        WorldRect rc1 = new WorldRect(p1.e - tol, p1.n + tol, p1.e + tol, p1.n - tol);
        
        StreamJunction j;
        j = null;
        // Every other node inside either box is joined to this reach. A node inside both boxes
        // joins only the upstream end, because of the else-if. An existing junction is reused;
        // otherwise a new one is created around the found node.
        for (int i = 0; i < _nodeVector.size(); i++) {
            
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            
            if (n == null || n == node0 || n == node1) continue;
            
            WorldPt p = n.getLocation();
            
            if (rc0.contains(p)) {
                
                // If another node is near the upstream end, connect them to a junction
                
                j = n.getJunction();
                
                if (j == null) {
                    j = newStreamJunction();
                    j.addNode(n);
                }
                
                j.addNode(node0);
                
            } else if (rc1.contains(p)) {
                
                // If another node is near the downstream end, connect them to a junction
                
                j = n.getJunction();
                
                if (j == null) {
                    j = newStreamJunction();
                    j.addNode(n);
                }
                
                j.addNode(node1);
            }

        }

        WorldPt loc = new WorldPt();
        
        // If no existing junction near downstream coord, connect to another if any line is within tol
        
        if (node1.getJunction() == null) {
            
            for (int i = 0; i < _lineVector.size(); i++) {
                
                StreamElement s = (StreamElement) _lineVector.elementAt(i);
                
                if (s == null || s == reach) continue;
                
                double dist = s.getLine().getNearestLocation(node1.getLocation(), loc);
                
                if (dist <= tol) {
                    // Get coord
                    double coord = s.getLine().getCoordAtLocation(loc); 
                    
                    // getCoordAtLocation signals failure with NEGATIVE_INFINITY. In that case no
                    // node or junction is created for that line.
                    if (coord != Double.NEGATIVE_INFINITY) {
                        // Create node
                        StreamNode newnode = newStreamNode(s);
                        newnode.setStreamCoord(coord);
                        s.addNode(newnode);
                        
                        // Create junction
                        j = newStreamJunction();
                        j.addNode(newnode);
                        j.addNode(node1);
                        j.updateLocation();
                        break;
                    }
                }
            }
        }
        setModified(true);
        
        return reach;
    }
    
    /**
     * The exact pass runs first so that coincident ends pair up before the tolerance pass can pull
     * them toward a merely close neighbour. A negative tolerance is treated as 0, and 0 skips the
     * second pass.
     */
    public void connectAlignment(double tolerance) {
        // Connect nodes with a tolerance of 0 - this will match up junctions 
        connectNodes(0);
        
        // Now search again with upper bound of tolerance to find "almost" junctions
        if (tolerance < 0) tolerance = 0;
        if (tolerance > 0) {
            connectNodes(tolerance);
        }
        
        setModified(true);
    }
    
    private void connectNodes(double tolerance) {
        // The size is re-read on every pass because the third case appends a new node. Appended
        // nodes are visited too, but they already have a junction.
        for (int ii = 0; ii < _nodeVector.size(); ++ii) {
            StreamNode node = (StreamNode)_nodeVector.get(ii);
            
            if (node.getJunction() != null) continue; // Skip already connected nodes
            
            WorldPt nodePt = node.getLocation();
            
            // See if we matched up with an existing junction or an open node
            StreamJunction nearestStreamJunction = findNearestStreamJunction(node, nodePt, tolerance);
            StreamNode nearestNode = findNearestNodeWithNoJunction(node, nodePt, tolerance);
            
            // If both were found keep only the closer one - a tie goes to the junction
            if (nearestStreamJunction != null && nearestNode != null) {
                double nodeDist = nodePt.distToPoint(nearestNode.getLocation());
                double juncDist = nodePt.distToPoint(nearestStreamJunction.getLocation());
                if (juncDist <= nodeDist) {
                    nearestNode = null;
                } else {
                    nearestStreamJunction = null;
                }
            }
            
            // 1. We found a near junction - Add the node to it
            if ((nearestStreamJunction != null && nearestNode == null)) {
 
                // Move the stream so the ends match up exactly
                if (!node.getLocation().equals(nearestStreamJunction.getLocation())) {
                    // Only the polyline end that coincides with the node is moved. Moving the
                    // first point also resets the reach's reference point. The line is invalidated
                    // before node coordinates are recomputed from it.
                    StreamElement reach = node.getStream();
                    if (node.getLocation().equals(reach.getLine().getFirstPt())) {
                        reach.getLine().getFirstPt().init(nearestStreamJunction.getLocation());
                        reach.setReferencePt(node.getStream().getLine().getFirstPt());
                    } else if (node.getLocation().equals(reach.getLine().getLastPt())) {
                        reach.getLine().getLastPt().init(nearestStreamJunction.getLocation());
                    }
                    reach.getLine().invalidate();
                    reach.resetNodeCoord();                            
                }
                nearestStreamJunction.addNode(node);
                nearestStreamJunction.updateLocation();
            }
            
            // 2. We found a near open node - Create new junction
            else if ((nearestNode != null && nearestStreamJunction == null)) {
                
                // Move the stream so the ends match up exactly
                if (!node.getLocation().equals(nearestNode.getLocation())) {
                    // Same end-snapping as the junction case, but toward the open node's location.
                    StreamElement reach = node.getStream();
                    if (node.getLocation().equals(reach.getLine().getFirstPt())) {
                        reach.getLine().getFirstPt().init(nearestNode.getLocation());
                        reach.setReferencePt(node.getStream().getLine().getFirstPt());
                    } else if (node.getLocation().equals(reach.getLine().getLastPt())) {
                        reach.getLine().getLastPt().init(nearestNode.getLocation());
                    }
                    reach.getLine().invalidate();
                    reach.resetNodeCoord();                            
                }
                StreamJunction newJunction = newStreamJunction();
                newJunction.addNode(node);
                newJunction.addNode(nearestNode);
                newJunction.updateLocation();
            }
            else {
                /////////////////////////////////////////////
                // Complicated case.  We didn't find a near
                // junction or a near open node. Find a near
                // stream and create a new junction
                //
                StreamElement reach = findReach(node, nodePt, tolerance);
                if(reach != null) {
                    double coord = reach.getLine().getCoordAtLocation(nodePt);
                    if (coord != Double.NEGATIVE_INFINITY) {
                        // Create node
                        StreamNode newNode = newStreamNode(reach);
                        newNode.setStreamCoord(coord);
                        reach.addNode(newNode);

                        // Create junction with the existing node
                        StreamJunction j = newStreamJunction();
                        
                        // Move the existing stream so that the junction
                        // still has coincident nodes
                        if (!node.getLocation().equals(newNode.getLocation())) {
                            StreamElement movingNodeReach = node.getStream();
                            if (node.getLocation().equals(movingNodeReach.getLine().getFirstPt())) {
                                movingNodeReach.getLine().getFirstPt().init(newNode.getLocation());
                                movingNodeReach.setReferencePt(movingNodeReach.getLine().getFirstPt());
                            } else if (node.getLocation().equals(movingNodeReach.getLine().getLastPt())) {
                                movingNodeReach.getLine().getLastPt().init(newNode.getLocation());
                            }
                            movingNodeReach.getLine().invalidate();
                            movingNodeReach.resetNodeCoord();
                            
                        }                            
                        
                        j.addNode(newNode);
                        j.addNode(node);
                        j.updateLocation();
                    }
                }
                
                
            }
        }
    }
    
    /**
     * An exact location match is returned at once, before the same-stream check, so it can come
     * from the node's own reach. Otherwise the distance must be strictly below tolerance, and
     * tolerance shrinks to each better match. With tolerance 0, only exact matches count.
     */
    private StreamNode findNearestNodeWithNoJunction(StreamNode node, WorldPt nodePt, double tolerance) {
        StreamNode bestMatchNode = null;
        
        for (int ii = 0; ii < _nodeVector.size(); ++ii) {
            StreamNode testNode = (StreamNode)_nodeVector.get(ii);
            if (testNode.equals(node)) continue; // Don't compare against ourself
            if (testNode.getJunction() != null) continue; // must be open node not on another junction
            WorldPt testNodePt = testNode.getLocation();
            if (nodePt.equals(testNodePt)) {
                return testNode;
            }
            if(node.getStream().equals(testNode.getStream()))
                continue; // must not be on the same stream
            
            double distToPt = nodePt.distToPoint(testNodePt);
            if (distToPt < tolerance) {
                bestMatchNode = testNode;
                tolerance = distToPt;
                // Don't break out, there may be a closer match
            }
        }
        return bestMatchNode;
    }

    /**
     * An exact match is returned even if the junction already holds the node's stream. Otherwise
     * the junction must lie on another stream and within tolerance, inclusive. Tolerance shrinks
     * so that later junctions must be at least as close.
     */
    private StreamJunction findNearestStreamJunction(StreamNode node, WorldPt nodePt, double tolerance) {
        StreamJunction bestMatchJunction = null;
        for (int ii = 0; ii < _juncVector.size(); ++ii) {
            StreamJunction streamJunction = (StreamJunction)_juncVector.get(ii);
            WorldPt streamPt = streamJunction.getLocation();
            
            if (nodePt.equals(streamPt)) {
                // exact match -- it's good
               return streamJunction;
            }
            if (streamJunction.contains(node.getStream())) continue; // Junction must not be on the stream we are checking
            double distToPt = nodePt.distToPoint(streamPt);
            if (distToPt > tolerance) continue; // Junction must be within tolerance of node
            
            bestMatchJunction = streamJunction;
            if (bestMatchJunction != null) {
                tolerance = nodePt.distToPoint(bestMatchJunction.getLocation());
            }
        }
        return bestMatchJunction;
    }

    /**
     @brief Connect inflow and outflow nodes of stream reach to any nodes within tol.
     If nodes are connected to other stream lines, then create stream junctions.
     @param elem stream reach
     @param tol distance tolerance (world units)
     */
    public void connectReach(StreamElement elem, double tol) {
        
        // Both ends are tried independently, and the alignment is marked modified even if nothing
        // was connected.
        if (elem == null) return;
        
        StreamNode node0 = elem.getUpstreamNode();
        connectNode(elem, node0, tol);
        
        StreamNode node1 = elem.getDownstreamNode();
        connectNode(elem, node1, tol);
        
        setModified(true);
    }
    
    /**
     @brief Connect node to one other node, or to create a junction 
     If it is near enough to another stream. Which is to say, it is near
     enough to another node or stream line.
     @param elem stream reach of node
     @param node query node to connect with others
     @param tol distance tolerance (world units)
     @return if a connection was made
     */
    public boolean connectNode(StreamElement elem, StreamNode node, double tol) {
        
        // The method needs the application frame for its confirmation dialog. If the user answers
        // anything but Yes, it returns false at once, and no further nodes or streams are tried.
        if (elem == null) return false;
        
        if (node == null) return false;
        
        // Don't try to reconnect if already connected
        if (node.getJunction() != null) return false;
        
        WorldPt p0 = node.getLocation();
        WorldRect rc0 = new WorldRect(p0.e - tol, p0.n + tol, p0.e + tol, p0.n - tol);
        
        StreamJunction j;
        j = null;
        
        // First try to connect to other nodes
        
        for (int i = 0; i < _nodeVector.size(); i++) {
            
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n == null || n.getStream() == elem) continue;
            
            WorldPt p = n.getLocation();
            
            if (rc0.contains(p)) {
                
                // If a node of another stream is within tol, ask to connect to its junction
                int opt = JOptionPane.showConfirmDialog(AppDaddy.getFrame().getMapPanel(),
                        "Ok to connect Stream " + elem.getName() + " to Stream " + n.getStream().getName() + "?",
                        "Connect Stream Reaches", JOptionPane.YES_NO_OPTION);
                if (opt != JOptionPane.YES_OPTION) return false;
                
                j = n.getJunction();
                
                // The node and the matching line end receive clones, not the other node's own
                // point object. Coordinate 1.0 moves the line's last point and 0.0 its first
                // point; any other coordinate leaves the line unchanged.
                node.setLocation((WorldPt) n.getLocation().clone());
                
                if (node.getStreamCoord() == 1.0) {
                    node.getStream().getLine().getLastPt().init((WorldPt) n.getLocation().clone());
                } else if (node.getStreamCoord() == 0.0) {
                    node.getStream().getLine().getFirstPt().init((WorldPt) n.getLocation().clone());
                }
                
                node.setStreamCoord(node.getStreamCoord());
                
                if (j == null) {
                    j = newStreamJunction();
                    j.addNode(n);
                }

                j.addNode(node);
                setModified(true);
                return true;
            }
        }
        
        // If couldn't connect node to another node, then try to connect to another stream
        
        WorldPt loc = new WorldPt();
        // If no node is close enough, a new node is inserted on the first other line within tol at
        // its nearest point, and the two are joined by a new junction.
        for (int i = 0; i < _lineVector.size(); i++) {
            
            StreamElement s = (StreamElement) _lineVector.elementAt(i);
            
            if (s == null || s == elem) continue;
                        
            double dist = s.getLine().getNearestLocation(node.getLocation(), loc);
            
            if (dist <= tol) {
                // Get coord
                double coord = s.getLine().getCoordAtLocation(loc); 
                
                if (coord != Double.NEGATIVE_INFINITY) {
                    int opt = JOptionPane.showConfirmDialog(AppDaddy.getFrame().getMapPanel(),
                            "Ok to connect Stream " + elem.getName() + " to Stream " + s.getName() + "?",
                            "Connect Stream Reaches", JOptionPane.YES_NO_OPTION);
                    if (opt != JOptionPane.YES_OPTION) return false;
                    
                    StreamNode newNode = newStreamNode(s);
                    newNode.setStreamCoord(coord);
                    s.addNode(newNode);
                    
                    // Create junction
                    j = newStreamJunction();
                    j.addNode(newNode);
                    j.addNode(node);
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }

    public void unload() {
    }
    /**
     @brief Read stream alignment data from the file of id
     @param id identifier of the file to read from
     @return sucess
     */
    public boolean readFile(Identifier id) {
        
        // All lists are cleared before reading, and MIN_VALUE marks an unknown modified time. If
        // there is no file, the alignment is left empty and true is returned.
        _lastModifiedTime = Long.MIN_VALUE;

        _nodeVector.removeAllElements();
        _lineVector.removeAllElements();
        _juncVector.removeAllElements();

        HecFile file = id.getFile();
        if (file == null) return true;
        
        System.out.println("opening " + file.getPath());
        
        BufferedReader input = null;
        try {
             input = file.getBufferedReader();
            // Now read the file reach by reach
            String line = input.readLine();
            while (line != null) {
                // Blank lines are skipped. Each other line is split at "=" into a tag and a value.
                if (line.length() == 0) {
                    line = input.readLine();
                    continue;
                }	    	

                String type = RMAIO.getType(line, "=");
                String param = RMAIO.getParam(line, "=");

                if (type.compareTo("Alignment Name") == 0) {
                    setName(param);
                } else if (type.compareTo("Description") == 0) {
                    // Line breaks are stored as '|' by writeFile. A literal '|' in a description
                    // therefore reads back as a line break.
                    String desc = param.replace('|', '\n');
                    setDescription(desc);
                } else if (type.compareTo("ModifiedTime") == 0) {
                    _lastModifiedTime = RMAIO.parseLong(param, Long.MIN_VALUE);
                } else if (type.compareTo("_nextLineIndex") == 0) {
                    _nextLineIndex = RMAIO.parseInt(param);
                } else if (type.compareTo("_nextNodeIndex") == 0) {
                    _nextNodeIndex = RMAIO.parseInt(param);
                } else if (type.compareTo("_nextJuncIndex") == 0) {
                    _nextJuncIndex = RMAIO.parseInt(param);
                // Encounter a node
                } else if ("Node".equals(type) || "StreamNode".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    if (idx != Integer.MIN_VALUE) {
                        StreamNode elem = new StreamNode(this);
                        elem.setIndex(idx);
                        if (elem.readData(input)) {
                            _nodeVector.addElement(elem);
                            // The counter is raised past every index read, so new elements cannot
                            // collide with loaded ones even if the counter lines are missing or
                            // too low. For example, nodes 0, 3 and 7 leave _nextNodeIndex at 8 or
                            // higher.
                            if (idx >= _nextNodeIndex)
                                _nextNodeIndex = idx + 1;
                        } else
                            System.out.println("Error reading data for Node " + idx);
                    }
                } else if ("Stream".equals(type) || "StreamElement".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    if (idx != Integer.MIN_VALUE) {
                        StreamElement elem = new StreamElement(this, idx);
                        if (elem.readData(input)) {
                            _lineVector.addElement(elem);
                            if (idx >= _nextLineIndex)
                                _nextLineIndex = idx + 1;
                        } else
                            System.out.println("Error reading data for Element " + idx);
                    }
                } else if ("Junction".equals(type) || "StreamJunction".equals(type)) {
                    int idx = RMAIO.parseInt(param);
                    if (idx != Integer.MIN_VALUE) {
                        StreamJunction elem = new StreamJunction(this);
                        elem.setIndex(idx);
                        if (elem.readData(input)) {
                            _juncVector.addElement(elem);
                            if (idx >= _nextJuncIndex)
                                _nextJuncIndex = idx + 1;
                        } else
                            System.out.println("Error reading data for Junction " + idx);
                    }
                } else if (type.equals("StreamAlignDrawPropBegin")) {
                    // The draw properties read their own block from the following lines.
                    _drawProp.read(input);
                }
                    
                line = input.readLine();
            }
            input.close();
        } catch(IOException e) {
            System.out.println("Failed to open file " + id.getPath());
            if (input != null) {
                try { input.close(); } catch (IOException ex) { }
            }
            return false;
        }
        
        // A successful load counts as unmodified. On an IOException false is returned and the
        // lists keep whatever was read so far.
        setModified(false);
        
        return true;
        
    }
    
    /**
     @brief Writes stream alignment data to the file of id in custom text format. The format is akin to a concatenation of all the stream nodes, reaches and junctions
     @param id identifier of the file to write to
     @return success
     */
    public boolean writeFile(Identifier id) {
        
        // A null file returns false here, unlike readFile. The output order is header, nodes,
        // reaches, junctions, then draw properties.
        HecFile file = id.getFile();
        if (file == null) return false;
        
        BufferedWriter out = null;
        try {
           
            out = file.getBufferedWriter();
            
            if (out == null) return false;
            System.out.println("writing " + file.getPath());

            out.write("Alignment Name=" + getName());
            out.newLine();
            out.newLine();
            // '\n' becomes '|' so the description fits on one "Description=" line.
            String desc = getDescription().replace('\n', '|');
            out.write("Description=" + desc);
            out.newLine();
            RMAIO.fout(out, "ModifiedTime=" + _lastModifiedTime);
            
            out.write("_nextLineIndex=" + _nextLineIndex);
            out.newLine();
            out.write("_nextNodeIndex=" + _nextNodeIndex);
            out.newLine();
            out.write("_nextJuncIndex=" + _nextJuncIndex);
            out.newLine();
            
            // Write the nodes

            for (int i = 0; i < _nodeVector.size(); i++) {
                StreamNode node = (StreamNode) _nodeVector.elementAt(i);
                if (node == null) continue;
                node.writeData(out);
            }
            
            // Write the reaches

            for (int i = 0; i < _lineVector.size(); i++) {

                StreamElement element = (StreamElement) _lineVector.elementAt(i);
                if (element == null) continue;
                System.out.println("writing stream:" + element.getName());
                element.writeData(out);
            }

            // Write the junctions

            for (int i = 0; i < _juncVector.size(); i++) {
                StreamJunction junc = (StreamJunction) _juncVector.elementAt(i);
                if (junc == null) continue;
                junc.writeData(out);
            }
            
            // Save the draw props
            
            _drawProp.write(out);
            out.close();
            // The writer is closed before save is called on the file.
            file.save();
            
        } catch(IOException e) {
            System.out.println("Failed to open file " + id.getPath());
            if (out != null) {
                try { out.close(); } catch (IOException ex) { }
            }
            return false;
        }
        
        setModified(false);
        
        return true;
    }


    public void setMapIdentifier(MapIdentifier id) {
        // I don't think we can set it...
    }

    public MapIdentifier getMapIdentifier() {
        // The identifier is built once from the name at that moment. Later renames do not change
        // it.
        if (_mapId == null) {
            _mapId = new MapIdentifier(new Identifier(getName()));
            _mapId.setName("Stream Alignment");
            _mapId.setIsManager(true);
        }
        return _mapId;
    }

    public void setExtent(WorldRect rc) {
        // I don't think we can set it...
    }

    /**
     @brief Get the world rectangle extent of the alignment
     @return an empty world rectangle
     */
    public WorldRect getExtent() {
        // The extent is always a new, empty rectangle.
        WorldRect rc = new WorldRect();
        return rc;
    } 

    /** 
     *  Move all the nodes Which are attached to a junction to the location of the junction
     */
    public void updateJunctionLocations() {
        // First find and move all the nodes to the location of their junction
        for (int i = 0, iend = _nodeVector.size(); i < iend; i++) {
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n != null)
                n.setLocation(null);
        }
        // Next update the Junction locations to their weighted middle
        for (int i = 0, iend = _juncVector.size(); i < iend; i++) {
            StreamJunction j = (StreamJunction) _juncVector.elementAt(i);
            if (j != null)
                j.updateLocation();
        }
        
        setModified(true);
    }
    
    /** 
     *  Find a junction on a stream at worldpt.
     *  @return null if nothing found.
     */
    public StreamJunction findStreamJunction(StreamElement stream, WorldPt wpt, double tol) {
        
        // Only nodes of stream inside the box are checked. The first one that has a junction
        // decides, and nodes in the box without a junction are passed over.
        WorldRect rc = new WorldRect(wpt, tol);
        
        for (int i = 0, iend = _nodeVector.size(); i < iend; i++) {
            
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n == null || n.getStream() != stream) continue;
            
            if (rc.contains(n.getLocation())) {
                if (n.getJunction() != null) {
                    return n.getJunction();
                }
            }
        }
        
        return null;
    }
    
    /** 
     *  Find a node on a stream at worldpt.
     *  @return null if nothing found.
     */
    public StreamNode findStreamNode(StreamElement stream, WorldPt wpt, double tol) {
        
        WorldRect rc = new WorldRect(wpt, tol);
        
        for (int i = 0, iend = _nodeVector.size(); i < iend; i++) {
            
            StreamNode n = (StreamNode) _nodeVector.elementAt(i);
            if (n == null || n.getStream() != stream) continue;
            
            if (rc.contains(n.getLocation())) {
                return n;
            }
        }
        
        return null;
    }
    
    /** 
     *  Find a node on a stream nearest to worldpt.
     *  @return null if nothing found.
     */
    public StreamNode findNearestStreamNode(StreamElement stream, WorldPt wpt) {
        
        // Only nodes of stream are compared. On equal distances the earlier node in the list is
        // kept. If stream has no nodes, null is returned.
        StreamNode n, node;
        
        double d, mindist;
        
        node = null;
        mindist = Double.MAX_VALUE;
        
        for (int i = 0, iend = _nodeVector.size(); i < iend; i++) {
            
            n = (StreamNode) _nodeVector.elementAt(i);
            if (n == null || n.getStream() != stream) continue;
            
            if (node == null) {
                node = n;
                mindist = wpt.distToPoint(n.getLocation());
            } else {
                d = wpt.distToPoint(n.getLocation());
                if (d < mindist) {
                    node = n;
                    mindist = d;
            }
            }
        }
        
        return node;
    }
    
    /**
     Finds the node on stream with the largest stream coordinate below coord.
     @return null if nothing found.
     */
    public StreamNode findDownstreamNode(StreamElement stream, double coord) {
        StreamNode dnode = null;
        StreamNode node = null;
        
        for (int i = 0; i < _nodeVector.size(); i++) {
            node = (StreamNode) _nodeVector.elementAt(i);
            if (node == null) continue;
            
            // The comparison is strictly below coord, so a node at exactly coord is never
            // returned. On equal coordinates the earlier node stays.
            if (stream == node.getStream() && node.getStreamCoord() < coord) {
                if (dnode == null || dnode.getStreamCoord() < node.getStreamCoord()) {
                    dnode = node;
                }
            }
            
        }

        return dnode;
    }
    
    /**
     Finds the node on stream with the smallest stream coordinate above coord.
     @return null if nothing found.
     */
    public StreamNode findUpstreamNode(StreamElement stream, double coord) {
        
        StreamNode dnode = null;
        StreamNode node = null;
        
        for (int i = 0; i < _nodeVector.size(); i++) {
            node = (StreamNode) _nodeVector.elementAt(i);
            if (node == null) continue;
            
            // The comparison is strictly above coord. On equal coordinates the earlier node stays.
            if (stream == node.getStream() && node.getStreamCoord() > coord) {
                if (dnode == null || dnode.getStreamCoord() > node.getStreamCoord()) {
                    dnode = node;
                }
            }
        }

        return dnode;
    }

    /**
     Given the reach name, and upstream boolean, delete the flow line from the 
     junction at the respective node 
    */
    public boolean removeReachFromJunction(String name, boolean upStream) {
        for (Enumeration e = _lineVector.elements(); e.hasMoreElements(); ) {
            
            Object elem = e.nextElement();
            if (elem == null || !(elem instanceof StreamElement)) continue;
            
            StreamElement reach = (StreamElement) elem;
            
            // A matching reach whose chosen end has no junction does not end the search. Later
            // reaches with the same name are still tried.
            if (reach.getName().equals(name)) {
                
                StreamNode node;
                
                if (upStream)  {
                    node = reach.getUpstreamNode();
                } else {
                    node = reach.getDownstreamNode();
                }
                
                if (node == null) return false;
                
                StreamJunction junc = node.getJunction();
                
                if (junc != null) {
                    
                    junc.removeNode(node);
                    
                    // Get the world pt
                    WorldPt wpt = null;
                    
                    // The upstream end is the line's last point and the downstream end its first,
                    // matching the 1.0 and 0.0 coordinates used in connectNode.
                    if (upStream) {
                        wpt = reach.getLine().getLastPt();
                    } else {
                        wpt = reach.getLine().getFirstPt();
                    }
                    
                    // Offset the end point by a few pixels on the map
                    LocalPt lpt = new LocalPt();
                    // The line's own end point object is converted to map-panel pixels, shifted 20
                    // pixels on each axis and converted back in place, so it moves visibly away
                    // from the junction. The scale depends on the current map view.
                    AppDaddy.getFrame().getMapPanel().scale().wp2lp(wpt, lpt);
                    lpt.x -= 20;
                    lpt.y -= 20;
                    AppDaddy.getFrame().getMapPanel().scale().lp2wp(lpt, wpt);
                    
                    reach.resetNodeCoord();
                    
                    // A junction left with one node or none no longer joins anything, so it is
                    // dissolved.
                    if (junc.getNodeVector().size() <= 1) {
                        junc.removeAllNodes();
                        _juncVector.removeElement(junc);
                    }
                    
                    updateJunctionLocations();
                    
                    setModified(true);
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     Constructs a Vector of StreamSegments from a Vector of Nodes
     @param nodeVec The incoming Vector of Nodes.
     @param ndirVec The output Vector, refilled with the direction (INFLOW=1,OUTFLOW=0) of each node.
     @param segVec The output Vector, refilled with all stream segments in the subnetwork.
     @return An error message, or null on success.
     */
    public String getStreamSegmentsByNodes(Vector nodeVec, Vector ndirVec, Vector segVec) {
        
        // On an early error return, ndirVec is left untouched and segVec may be partly filled.
        // ndirVec is always refilled before the final closed-pool check, so it is set even when
        // that check fails.
        if (nodeVec == null || ndirVec == null || segVec == null) return "Input vectors are null";
        if (nodeVec.size() < 2) return "Must specify at least two nodes";
        
        int i, ii, ii_max, jj, jj_max;
        
        segVec.removeAllElements();
        
        Vector streamVec = new Vector();
        Stack  streamStack = new Stack();  // A throwaway stack
        Vector svec = new Vector();  // A throwaway vector
        
        // Initialize ndirVec to a set of values far out of range
        int numnodes = nodeVec.size();
        // MIN_VALUE marks a node not yet processed. A node already marked 0 as another node's
        // drain is not used as a start.
        int[] ndirArray = new int[numnodes];
        for (i = 0; i < numnodes; i++)
            ndirArray[i] = Integer.MIN_VALUE;
        
        // Now flag all the nodes that are closed.
        
        // Iterate over all the nodes
        boolean[] closedArray = new boolean[numnodes];
        for (i = 0; i < numnodes; i++)
            closedArray[i] = false;
        
        for (ii = 0, ii_max = numnodes; ii < ii_max; ii++) {
            
            // From each start node, a stack-driven walk follows the start's stream downstream and
            // then every outflowing stream at junctions, collecting segments until each branch
            // meets another given node.
            if (ndirArray[ii] == Integer.MIN_VALUE) {  // If we haven't yet processed this node, do so
                
                Node node = (Node) nodeVec.elementAt(ii);
                
                ndirArray[ii] = 0;
                
                streamVec.removeAllElements();
                streamStack.removeAllElements();
                
                // Create a placeholder segment, and push it onto the stack
                StreamSegment sseg = new StreamSegment();

                sseg.streamIndex = node.getStreamIndex();
                sseg.upstreamStation = node.getStreamStation();
                sseg.downstreamCoord = 0.0;
                
                StreamElement strmelem = getReach(node.getStreamIndex());
                sseg.stream = strmelem;
                
                // If the node's reach is not found, nothing is pushed. The node then stays
                // unclosed unless a later start reaches it, which leads to the final error.
                if (strmelem != null)
                    streamStack.push(sseg);
                
                // Now go through the stack until it is empty
                while(!streamStack.isEmpty()) {
                    
                     // Pop a segment off the stack
                    StreamSegment s = (StreamSegment) streamStack.pop();

                    // Lookup the coordinate value of the upstream station
                        if (s.upstreamStation != Double.NEGATIVE_INFINITY)
                            s.upstreamCoord = s.stream.getCoordByStation(s.upstreamStation);

                    // And add that segment to the vector of segments in this stream
                    streamVec.addElement(s);
                    
                    // Get a drain, if any
                    boolean ifound = false;
                    for (jj = 0, jj_max = numnodes; jj < jj_max; jj++) {
                        
                        Node nj = (Node) nodeVec.elementAt(jj);
                        if (nj == null || nj == node) continue;
                        
                        if (nj.getStreamIndex() == s.streamIndex) {
                           
                            double Coord = s.stream.getCoordByStation(nj.getStreamStation());
                            
                            // The first given node below the segment's upstream coordinate, in
                            // nodeVec order, closes it. The start is marked 1 (inflow) and the
                            // drain 0 (outflow), and both are marked closed.
                            if (Coord < s.upstreamCoord) {
                                
                                ndirArray[ii] = 1;
                                
                                closedArray[ii] = true;
                                
                                ndirArray[jj] = 0;
                                
                                closedArray[jj] = true;

                                // Set the closing station of the current SSeg, then add it to the total SegVec
                                s.downstreamStation = nj.getStreamStation();
                                s.downstreamCoord = Coord;

                                // The segments collected since the last close move into segVec
                                // with duplicates skipped, and streamVec starts over.
                                for (i = 0; i < streamVec.size(); i++) {
                                    StreamSegment tmpseg = (StreamSegment) streamVec.elementAt(i);
                                    if (!segVec.contains(tmpseg))
                                        segVec.addElement(tmpseg);
                                }
                                
                                streamVec.removeAllElements();
                                
                                ifound = true;
                                break;
                            }
                        }
                    }

                    // Get a junction, if any
                    Vector nv = s.stream.getNodeVector();
                    boolean segmentHasDownstreamElements = false;  // Reassume until disproven
                    for (int kk = 0; kk < nv.size(); kk++) {
                        
                        StreamNode strmnode = (StreamNode) nv.elementAt(kk);
                       
                        // Only junction nodes between the upstream coordinate and, if a drain was
                        // found, the drain coordinate lead further downstream.
                        if ( strmnode.getStreamCoord() >= s.upstreamCoord ||
                                (ifound && strmnode.getStreamCoord() < s.downstreamCoord) )
                            continue;
                        StreamJunction strmjunc = strmnode.getJunction();
                        
                        if (strmjunc != null) {
                            
                            svec.removeAllElements();
                            
                            strmjunc.getOutflowingStreamSegments(svec);
                            
                            for (int j = 0; j < svec.size(); j++) {
                                
                                StreamSegment sss = (StreamSegment) svec.elementAt(j);
                               
                                // Outflows back onto the same stream are ignored, so the walk does
                                // not re-push the segment it came from.
                                if (sss.streamIndex != s.streamIndex) {
                                    streamStack.push(sss);
                        
                                    segmentHasDownstreamElements = true;
                                }
                            }
                        }
                    }
                    // A branch that neither reaches a given node nor continues through a junction
                    // ends the whole call with an error.
                    if (!segmentHasDownstreamElements && !ifound) {
                        // The set of outflow elements doesn't form a closed pool.
                        String errmsg = "The set of outflow locations does not form a closed pool, please try again.";
                        
                        return errmsg;
                    }
                }
            }
        }
        
        // Write out the node-direction array
        
        ndirVec.removeAllElements();
        for (i = 0; i < ndirArray.length; i++) 
            ndirVec.addElement(new Integer(ndirArray[i]));
        
        // If any of the nodes is not part of a closed pool return an error message
        
        for (i = 0; i < closedArray.length; i++) {
            if (closedArray[i] == false) {
                String errmsg = "The set of inflow and outflow locations does not form a closed pool, please try again.";
                return errmsg;
            }
        }
        return null;
    }
    
    /**
     * Returns the index for the next element added and advances it
     * @return the next element index
     */
    public int getNextLineIndex()  {
        // This returns the current value, then advances it. A counter of 4 returns 4 and leaves 5.
        return _nextLineIndex++;
    }

    public String getNextDefaultElementName() {
        // This does not advance the counter, so it gives the name newStreamElement would give, for
        // example "Stream 5" when the counter is 5.
        return "Stream " + _nextLineIndex;
    }
    
    /**
     * Fields not reachable from this class fall back to the NamedType handling.
     */
    public Object getFieldObject(Field fld) {
	try {
	    Object obj = fld.get(this);
	    return obj;
	} catch (IllegalAccessException e) {
	    return super.getFieldObject(fld);
	}	
    }
    
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            // Both access and type mismatches fall back to NamedType.
            return super.setFieldObject(fld, fobj);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(fld, fobj);
        }
    }

    public boolean setLocked(int lockType) {
        // Every lock request succeeds without any state change.
        return true;
    }

    public void load() throws IOException {
        System.out.println("load: TODO Implement me");
    }
}
