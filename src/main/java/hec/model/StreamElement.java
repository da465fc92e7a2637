package hec.model;

import COM.objectspace.jgl.LessString;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.VectorArray;

import hec.event.LockEvent;
import hec.lang.NamedType;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * <tt>StreamElement</tt> is a <tt>NamedType</tt> that manipulates the geometry of a stream reach.
 */

public class StreamElement extends AbstractDataObject implements Serializable {
	
	transient StreamAlignmentNodeIfc _alignment=null;
	WorldPt _referencePt = new WorldPt();
	StreamPolyLine _line = new StreamPolyLine();
	Vector _nodeVector = new Vector();
	/**
	 * Transient, so after deserialization it is false and the first sorted request sorts again.
	 * addNode, deleteStreamNode and reverseDirection clear it.
	 */
	transient boolean _isSorted = false;
	transient Vector _nodeVecSorted = null;

	public StreamElement() {
		super();
	}

	public StreamElement(StreamAlignmentNodeIfc sys, int idx){
		_alignment = sys;
		_index = idx;
	}
	
	/**
	 * Mirrors node coordinates, so a node at 0.25 moves to 0.75. The name-order sort is then
	 * redone.
	 */
	public void reverseDirection() {
		_line.reverseDirection();
		int imax=_nodeVector.size();
		for (int i = 0; i < imax; i++) {
			StreamNode n = (StreamNode) _nodeVector.elementAt(i);
			if(n!=null) {
				double c=n.getStreamCoord();
				n.setStreamCoord(1.0-c);
			}
		}
		Collections.reverse(_nodeVector);
		_isSorted = false;
		getNodeVectorSorted();
		setModified(true);
	}
	public StreamAlignmentIfc getAlignment(){
	    if (_alignment instanceof StreamAlignmentIfc){
		return (StreamAlignmentIfc)_alignment;
	    } else {
		return null;
	    }
	}
	
	public void setAlignment(StreamAlignmentNodeIfc alignment){
	    _alignment = alignment;
	}

	public WorldLine getLine() {
		return _line;
	}

 	/**
 	 * @return - The <tt>Vector</tt> of <tt>StreamNode</tt>s associated with this StreamElement
 	 */
	public Vector getNodeVector() {
		return _nodeVector;
	}

	/**
	 * This method returns a Vector of StreamNodes sorted by node name.
	 * @return Vector of StreamNode objects sorted by node name
	 */

	public Vector getNodeVectorSorted() {
		// Returns a name-sorted copy of getNodeVector; the sort runs only when _isSorted was cleared.
		Vector nodeVecSorted = _nodeVecSorted;

		if(_isSorted && nodeVecSorted != null) {
			return nodeVecSorted;
		}

		nodeVecSorted = _nodeVecSorted = new Vector(getNodeVector());
		VectorArray vaSort = new VectorArray(nodeVecSorted);
		Sorting.sort(vaSort, new LessString());
		_isSorted = true;

		return nodeVecSorted;
	}

 	/**
 	 * @return a reference point along the stream reach
 	 */
	public WorldPt getReferencePt() {
		return _referencePt;
	}

	/**
	 * Sets a reference point along the stream reach
	 * @param pt reference point along the stream reach
	 */
	public void setReferencePt(WorldPt pt) {
		_referencePt = pt;
	}

	/**
	 * Sets the line of the stream reach
	 * @param line StreamPolyLine defining the stream reach
	 */
	public void setLine(StreamPolyLine line) {
		if (line == null) {
			return;
		}

		this._line = line;
		// The first line point becomes the reference point, so the line must have at least one
		// point.
		_referencePt = (WorldPt)_line.pts.elementAt(0);
	}

/**
 * Returns the location on the stream reach based on the line coordinate
 * @param coord line coordinate
 * @return location on the stream line
 */
	public WorldPt getLocationByCoord(double coord) {
		return _line.getLocationByCoord(coord);
	}

 /**
  * Returns the line coordinate based on the location on the stream line
  * @param wpt location on the stream line
  * @return line coordinate
  */
	public double getCoordByLocation(WorldPt wpt) {
		return _line.getCoordAtLocation(wpt);
	}
	
 /**
  * Returns the location on the stream reach based on river mile (station)
  * @param station river mile (stream station)
  * @return the location on the stream line
  */
	public WorldPt getLocationByStation(double station) {
 		double c=getCoordByStation(station);
	    return _line.getLocationByCoord(c);
	}

 /**
  * Returns the river mile (station) based on the location on the stream reach
  * @param wpt location on the stream reach
  * @return river mile (stream station)
  */
	public double getStationByLocation(WorldPt wpt) {
 		double c=getCoordByLocation(wpt);
	    return getStationByCoord(c);
	}

 /**
  * Returns the river mile (station) based on the coordinate on the stream reach
  * @param coord coordinate on the stream reach [0,1]
  * @return river mile (stream station)
  */
 	public double getStationByCoord(double coord0){
 		// Coordinates are clamped to [0,1] before looking up stations.
 		if(coord0==Double.NEGATIVE_INFINITY || coord0<0.0) {
 			coord0=0.0;
 		}
 		if(coord0>1.0) {
 			coord0=1.0;
 		}
 		double coord=coord0, st0=0.0, c0=0.0, st1=Double.NEGATIVE_INFINITY, c1=1.0;
 		double len=_line.getLength();
 		int i=0;
 		StreamNode n0=null, n1=null;
 		Vector nodeSorted=getNodeVector();
 		// Nodes with a default station are skipped. The loop stops at the first node at or past
 		// coord that has a predecessor; without a break, the last two stationed nodes are used and
 		// the result is extrapolated.
 		for (i = 0; i < nodeSorted.size(); i++) {
 			StreamNode n=(StreamNode) nodeSorted.elementAt(i);
 			if(n.isDefaultStation()) {
 				continue;
 			}
 			n0=n1;
 			n1=n;
 			if(n.getStreamCoord()>=coord && n0!=null) {
 				break;
 			}
 		}
 		// With no stationed nodes, station is proportional to line length, e.g. coord 0.5 on
 		// length 2000 gives 1000.
 		if(n0==null && n1==null) {
 			return coord0*len;
 		} else if(n0!=null && n1!=null) {
 			c0=n0.getStreamCoord();
 			st0=n0.getStation();
 			c1=n1.getStreamCoord();
 			st1=n1.getStation();
 			// Linear interpolation, e.g. c0=0.2/st0=100, c1=0.6/st1=300, coord 0.4 gives 200.
 			return st0+(st1-st0)*(coord-c0)/(c1-c0);
 		} else {
 			// With a single stationed node, one unit of coordinate is taken as the line length in
 			// stations.
 			if(n0==null) {
 				c0=n1.getStreamCoord();
 				st0=n1.getStation();
 			} else {
 				c0=n0.getStreamCoord();
 				st0=n0.getStation();
 			}
 			return st0+(coord-c0)*len;
 		}
 	}
 	

 /**
  * Returns the coordinate on the stream reach based on the river mile (station)
  * @param station river mile (station)
  * @return coordinate on the stream reach [0,1]
  */
 	public double getCoordByStation(double station){
 		double coord=0.0, st0=0.0, c0=0.0, st1=Double.NEGATIVE_INFINITY, c1=1.0;
 		double len=_line.getLength();
 		int i=0;
 		StreamNode n0=null, n1=null;
 		Vector nodeSorted=getNodeVector();
 		for (i = 0; i < nodeSorted.size(); i++) {
 			StreamNode n=(StreamNode) nodeSorted.elementAt(i);
 			if(n.isDefaultStation()) {
 				continue;
 			}
 			n0=n1;
 			n1=n;
 			if(n.getStation()>=station && n0!=null) {
 				break;
 			}
 		}
 		// A zero-length line with no stationed nodes maps every station to 0.
 		if(n0==null && n1==null) {
 			if(len==0.0) {
 				return(0.0);
 			} else {
 				coord=station/len;
 			}
 		} else if(n0!=null && n1!=null) {
 			c0=n0.getStreamCoord();
 			st0=n0.getStation();
 			c1=n1.getStreamCoord();
 			st1=n1.getStation();
 			coord=c0+(station-st0)*(c1-c0)/(st1-st0);
 		} else {
 			if(n0==null) {
 				c0=n1.getStreamCoord();
 				st0=n1.getStation();
 			} else {
 				c0=n0.getStreamCoord();
 				st0=n0.getStation();
 			}
 			coord=(station==st0) ? c0 : c0+(station-st0)/len;
 		}
 		// The result is always clamped to [0,1].
 		if(coord<0.0)
 			coord=0.0;
 		if(coord>1.0)
 			coord=1.0;
 		return coord;
 	}

 	/**
 	 * Adds a <tt>StreamNode</tt> to the current <tt>StreamElement</tt>.
 	 * @param node
 	 */
	public void addNode(StreamNode node) {
		// Keeps _nodeVector ordered by ascending coordinate. A node equal to an existing
		// coordinate goes after it.
		_isSorted = false;
		double coord = node.getStreamCoord();
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(coord < n.getStreamCoord()) {
				_nodeVector.insertElementAt(node, i);
				return;
			}
		}
		_nodeVector.addElement(node);
	}
	/**
	 * remove a <tt>StreamNode</tt> from the current <tt>StreamElement</tt>.
	 */
	public void deleteStreamNode(StreamNode node){
			_isSorted = false;
			_nodeVector.removeElement(node);
	}		
	/**
	 * 
	 * @return the upstream node
	 */
	public StreamNode getUpstreamNode() {
		if(_nodeVector.size() < 1) {
			return null;
		}
		// The highest-coordinate node is upstream.
		return (StreamNode)_nodeVector.lastElement();
	}
	/**
	 * 
	 * @return the downstream StreamNode
	 */
	public StreamNode getDownstreamNode() {
		// With one node this returns null while getUpstreamNode returns that node.
		if(_nodeVector.size() < 2) {
			return null;
		}
		return (StreamNode)_nodeVector.firstElement();
	}
	/**
	 * Reads the ASCII file and sets the parameters for the StreamElement
	 * @param input BufferedReader that is assigned to the ASCII file to be read
	 * @return false if read error, true if successful read
	 */
	public boolean readData(BufferedReader input) {
		try {
			String line = input.readLine();
			while(line != null) {
				if(line.length() == 0) {
					line = input.readLine();
					continue;
				}
				// Both "Stream" and "StreamElement" key forms are accepted. Reading stops at an
				// End line, and end of input without one still returns true.
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
	
				if("Stream Name".equals(type) || "StreamElement Name".equals(type)) { setName(param); }
				else if("Stream Desc".equals(type) || "StreamElement Description".equals(type)) { setDescription(param); }
				else if("Stream RefPt".equals(type) || "StreamElement ReferencePt".equals(type)) { _referencePt.parseString(param); }
				else if("Stream Region".equals(type) || "StreamElement Region".equals(type)) { _line.parseString(param); }
				else if("Stream Node".equals(type) || "StreamElement Node".equals(type)) {
					int id = RMAIO.parseInt(param);
					// _alignment must be set before reading. Unknown ids are skipped, and nodes
					// are appended in file order rather than through addNode.
					StreamNode n = _alignment.getNode(id);
					if(n != null) {
						_nodeVector.addElement(n);
						n.setStream(this);
					}
				}
				else if("Stream End".equals(type) || "StreamElement End".equals(type)) { return true; }
				line = input.readLine();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
/**
 * Writes the StreamElement stored in memory to an ASCII file
 * @param out BufferedWriter that is assigned to the ASCII file to be written to
 * @return true
 */
	public boolean writeData(BufferedWriter out) {
		String line = new String();
		// readData has no branch for this Stream= line and skips it.
		RMAIO.fout(out, "StreamElement="+getIndex());
		RMAIO.fout(out, "Stream Name= "+getName());
		RMAIO.fout(out, "Stream Desc= "+getDescription());
		RMAIO.fout(out, "Stream RefPt= "+_referencePt.toString());
		RMAIO.fout(out, "");
		RMAIO.fout(out, "Stream Region= "+_line.toString());
		RMAIO.fout(out, "");
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(n != null) {
				RMAIO.fout(out, "Stream Node="+n.getIndex());
			}
		}
		RMAIO.fout(out, "Stream End");
		RMAIO.fout(out, "");
		return true;
	}
	
	
    /**
     * Return a portion of this line between the given downstream and upstream coordinates.
     * @param downStreamCoord downstream end of the segment
     * @param upStreamCoord	upstream end of the segment
     */
     public StreamPolyLine getLineSegment(double downStreamCoord, double upStreamCoord) {
     	return _line.getLineSegment(downStreamCoord, upStreamCoord);
     }

     /**
      * The first and last nodes keep their coordinates. Interior nodes are recomputed from their
      * last location, and then every location is cleared.
      */
     public void resetNodeCoord() {
     	for(int i = 0; i < _nodeVector.size(); i++) {
     		StreamNode n = (StreamNode)_nodeVector.elementAt(i);
     		if(i > 0 && i < _nodeVector.size() - 1) {
     			n.setStreamCoord(getCoordByLocation(n.getLastLocation()));
     		}
     		n.setLocation(new WorldPt());
     	}
     	setModified(true);
     }

     public double getNameCoord() {
     	double coord = 0.0;

	    	// look for longest stream sub-segment
	    	double c0 = 0, len = 0.0;
	    	// Gives the midpoint of the longest gap, measured from 0 and starting at the second
	    	// node. For nodes at 0, 0.3, 1.0 the gaps are 0.3 and 0.7, giving 0.65. With fewer
	    	// than two nodes it returns 0.
	    	for(int i = 1; i < _nodeVector.size(); i++) {
	    		StreamNode n=(StreamNode) _nodeVector.elementAt(i);
	    		if(n != null) {
	    			if((n.getStreamCoord() - c0) > len) {
	    				coord = (c0 + n.getStreamCoord()) / 2.0;
	    				len = n.getStreamCoord() - c0;
	    			}
	    			c0 = n.getStreamCoord();
	    		}
	    	}
     	return(coord);
     }
     public void setLinePoint(double coord, WorldPt wpt) {
     	_line.setLinePoint(coord, wpt);
     }
     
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
			return super.setFieldObject(fld, fobj);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}

	/**
	 * Copies the name, description and id of another data object.
	 */
	public void copyInto(DataStruct dstruct) {
		if (dstruct instanceof DataObject)
			copyInto((DataObject) dstruct);
	}

	public boolean loadId() {return true;}

	public void locked(LockEvent event) {}
	
	public String toString() {
		return getName();
	}

	/**
	 * Equality is by name only, so getName must not be null.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof StreamElement)) {
			return false;
		}
		if(getName().equals(((StreamElement)obj).getName())) {
			return true;
		}
		return false;
	}
	public void setName(String name) {
		super.setName(name);
	}
/**
 * @return true if StreamElement has changed since original creation or last load from disk
 */
public boolean isModified() {
	if(super.isModified()) {
		return true;
	}
	// Geometry edits on the line also count as modifications.
	if(_line.isModified()) {
		return true;
	}

	return false;
}
}
