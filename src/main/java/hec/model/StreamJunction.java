/*
 * Models a junction as a set of StreamNode objects, one for each stream end that meets there. Each
 * stream is classed by its node's stream coordinate: exactly 0.0 counts as inflowing, and any
 * other value counts as outflowing. While reading the ASCII block, nodes are resolved by index
 * through the stream alignment. addNode, removeNode and removeAllNodes keep each node's
 * back-reference to the junction in step. updateLocation moves the other streams' line points onto
 * one reference node's location.
 */
package hec.model;

import hec.event.LockEvent;
import hec.io.AsciiSerializable;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * This is the junction of multiple stream segments
 */

public class StreamJunction extends AbstractDataObject implements AsciiSerializable, Serializable {
	transient StreamAlignmentNodeIfc _alignment = null;
	Vector _nodeVector = new Vector();
	/**
	 * Integer.MIN_VALUE until setIndex is called; writeData writes whatever value is here as the
	 * junction id.
	 */
	int _index = Integer.MIN_VALUE;

	public StreamJunction() {
		super();
	}

	public StreamJunction(StreamAlignmentIfc a) {
		_alignment = a;
	}

	/**
	 * Appends one StreamSegment per outflowing stream, running from 0.0 up to the node's
	 * coordinate, and returns how many were added; a null vector adds nothing and returns 0.
	 * Example: nodes at 0.0 and 0.6 give one segment with downstreamCoord 0.0 and upstreamCoord
	 * 0.6.
	 */
	public int getOutflowingStreamSegments(Vector vec) {
		if(vec == null) {
			return 0;
		}

		int imax=_nodeVector.size();
		StreamNode node;
		StreamSegment sseg;
		int icnt=0;
		for (int i = 0; i < imax; i++) {
			node = (StreamNode)_nodeVector.elementAt(i);
			if(node.getStreamCoord() != 0.0) {
				sseg = new StreamSegment();
				sseg.stream = node.getStream();
				sseg.streamIndex = sseg.stream.getIndex();
				sseg.upstreamCoord = node.getStreamCoord();
				sseg.downstreamCoord = 0.0;
				vec.add(sseg);
				icnt++;
			}
		}
		return icnt;
	}

	/**
	 * Uses the same non-zero test as getOutflowingStreamSegments but appends the StreamElement
	 * itself; results are added to whatever vec already holds.
	 */
	public int getOutflowingStreams(Vector vec) {
		if(vec == null) {
			return 0;
		}
	
		int imax = _nodeVector.size();
		StreamNode node;
		int icnt = 0;
		for (int i = 0; i < imax; i++) {
			node = (StreamNode)_nodeVector.elementAt(i);
			if(node.getStreamCoord() != 0.0) {
				vec.add(node.getStream());
				icnt++;
			}
		}
		return icnt;
	}

	public int getInflowingStreams(Vector vec) {
		if(vec == null) {
			return 0;
		}
	
		int imax = _nodeVector.size();
		StreamNode node;
		int icnt = 0;
		for (int i = 0; i < imax; i++) {
			node = (StreamNode)_nodeVector.elementAt(i);
			// An exact comparison, so a coordinate such as 0.0001 counts as outflowing.
			if(node.getStreamCoord() == 0.0) {
				vec.add(node.getStream());
				icnt++;
			}
		}
		return icnt;
	}

		public void setAlignment(StreamAlignmentNodeIfc a){
			_alignment = a;
		}

    public int getIndex() {
        return _index;
    }

	public void setIndex(int id) {
		_index = id;
		setModified(true);
	}

	
		/**
		 * Matching goes through StreamElement.equals, which compares names, so a distinct element
		 * with the same name also matches.
		 */
		public boolean contains(StreamElement reach){
			for (int ii = 0; ii < _nodeVector.size(); ii++){
				StreamNode node = (StreamNode)_nodeVector.get(ii);
				if (node != null){
					StreamElement elem = node.getStream();
					if(elem!= null && elem.equals(reach)){
						return true;
					}
				}
			}
			return false;
		}
	public Vector getNodeVector() {
		return _nodeVector;
	}

	/**
	 * Add the node n to the junction 
	 * @param n the StreamNode to add to the junction
	 */
	public void addNode(StreamNode n) {
		// Identity check, so re-adding the same instance returns early without marking the
		// junction modified.
		for(int i = 0; i < _nodeVector.size(); i++) {
			if(n == (StreamNode)_nodeVector.elementAt(i)) {
				return;
			}
		}
		_nodeVector.addElement(n);
		n.setJunction(this);
		setModified(true);
	}

	public void removeNode(StreamNode n) {
		// The back-reference is cleared and the modified flag set only when the node was actually
		// in the list.
		if(_nodeVector.removeElement(n)) {
			n.setJunction(null);
			setModified(true);
		}
	}

	public void removeAllNodes() {
		// Back-references are cleared before the list is emptied so no node still points at this
		// junction.
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(n != null) {
				n.setJunction(null);
			}
		}
		_nodeVector.removeAllElements();
		setModified(true);
	}

	/**
	 * Reads until a junction end line or end of input, ignoring other keys; _alignment must be set
	 * first, ids it does not know are skipped, and an IOException returns false.
	 */
	public boolean readData(BufferedReader input) {
 		try {
 			String line = input.readLine();
 			while(line != null) {
 				if(line.length() == 0) {
 					line = input.readLine();
 					continue;
 				}
 				String type = RMAIO.getType(line, "=");
 				String param = RMAIO.getParam(line, "=");

 				if("Junction Node".equals(type) || "StreamJunction Node".equals(type)) {
 					int id = RMAIO.parseInt(param);
					StreamNode n = _alignment.getNode(id);
					if(n != null) {
						addNode(n);
					}
 				}
 				else if("Junction End".equals(type) || "StreamJunction End".equals(type)) { return true; }
 				line = input.readLine();
 			}
 			return true;
 		} catch (IOException e) {
 			return false;
 		}
	}

	/**
	 * Writes the "Junction Node" key that readData accepts, so the block reads back; null nodes
	 * are left out.
	 */
	public boolean writeData(BufferedWriter out) {
		String line = new String();
		RMAIO.fout(out, "StreamJunction="+this.getIndex());
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(n != null) {
				RMAIO.fout(out, "Junction Node="+n.getIndex());
			}
		}
		RMAIO.fout(out, "Junction End");
		RMAIO.fout(out, "");
		return true;

	}

	/**
	 * Location of the first non-null node, or a new WorldPt when there is none.
	 */
	public WorldPt getLocation() {
		StreamNode node;
		if(_nodeVector.size() > 0) {
			for(int i = 0; i < _nodeVector.size(); i++) {
				node = (StreamNode)_nodeVector.get(i);
				if(node != null) {
					return node.getLocation();
				}
			}
		}
		return new WorldPt();
	}

    /**
     * Compares streams by identity, not by name as contains does.
     */
    public StreamNode getNodeOnStream(StreamElement elem) {
        StreamNode node;

		if(elem == null) {
			return null;
		}
	
		if(_nodeVector.size() > 0) {
			for(int i = 0; i < _nodeVector.size(); i++) {
				node = (StreamNode)_nodeVector.get(i);
				if(node != null && elem == node.getStream()) {
					return node;
				}
			}
		}
		return null;
    }

	/**
	 * Picks a reference node: the first one whose coordinate is neither 0.0 nor 1.0, otherwise the
	 * first at 1.0; it stops unchanged if none is found or a null node is met. Example: nodes at
	 * 0.0 and 1.0 choose the 1.0 node, and the other stream's point at 0.0 moves to its location.
	 */
	public void updateLocation() {
		if(_nodeVector.size() < 2)
			return;
		StreamNode refnode = null;

		// first see if any nodes have specified location
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(n == null) {
				return;
			}

			double coord = n.getStreamCoord();
			if(coord != 1.0 && coord != 0.0) {
				refnode = n;
				break;
			}
		}

		// no specified location--use a node at coordinate 1.0
		if(refnode == null) {
			for(int i = 0; i < _nodeVector.size(); i++) {
				StreamNode n = (StreamNode)_nodeVector.elementAt(i);
				if(n == null) {
					return;
				}

				double coord = n.getStreamCoord();
				if(coord == 1.0) {
					refnode = n;
					break;
				}
			}
		}

		if(refnode == null) {
			return;
		}

		WorldPt wpt = refnode.getLocation();

		// update other nodes
		for(int i = 0; i < _nodeVector.size(); i++) {
			StreamNode n = (StreamNode)_nodeVector.elementAt(i);
			if(n == null) {
				continue;
			}
			if(n == refnode) {
				continue;
			}

			StreamElement stream = n.getStream();
			double coord = n.getStreamCoord();
			stream.setLinePoint(coord, wpt);
		}
		setModified(true);
	}


	
	/**
	 * Returns null when the field cannot be read; there is no superclass fallback here.
	 */
	public Object getFieldObject(Field fld) {
		try{
			Object obj = fld.get(this);
			return obj;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
	/**
	 * Returns false when access is denied or the value does not fit the field.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try{
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	/**
	 * Copies the name, description and id of another data object.
	 */
	public void copyInto(DataStruct dstruct) {
		if (dstruct instanceof DataObject)
			copyInto((DataObject) dstruct);
	}

	public boolean loadId(){return true;}

	public void locked(LockEvent event) {}
}
