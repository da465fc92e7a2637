package hec.watershed.model;

import hec.client.ClientApp;
import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.CommonDataList;
import hec.model.DataList;
import hec.model.DataStruct;
import hec.model.Node;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAConst;

/**
 * This class is used to represent Reservoir in the Project Study hierarchy
 * 
 */
public class Reservoir extends Project 
	implements Serializable, AsciiSerializable, 
			StudyRegion, ComputationPointHolder {

	static final long serialVersionUID = -195919453472069769L;

	/**
	 * This is an enumerated constant to represent the out flow direction.
	 */
	public static final int OUTFLOW = 0;
	/**
	 * This is an enumerated constant to represent the in flow direction.
	 */
	public static final int INFLOW = 1;

	public static final String MENU_NAME = "Reservoir";

	private WorldRegion _region = new WorldRegion();

	/**
	 * Parallel to _nodeDirVector: the node at index i has its direction (OUTFLOW or INFLOW) at
	 * index i there, and addNode keeps the two in step.
	 */
	private Vector _nodeVec = new Vector();
	private Vector _nodeDirVector = new Vector();
    private Vector _streamSegmentVector;
	/**
	 * Indexed like _nodeVec; -1 marks a node slot with no linked computation point.
	 */
	private long _compPtIdArray[];
	/**
	 * Transient, so it is null after Java deserialization; copyInto(null or this) rebuilds it to
	 * match _compPtIdArray's length.
	 */
	transient private ComputationPoint _compPtArray[];

	transient private ComputationPoint _upstreamCompPt;
	private long _upstreamCompPtId = -1;

	transient private ComputationPoint _downstreamCompPt;
	private long _downstreamCompPtId = -1;

	public Vector getStreamSegmentVector () {
		return _streamSegmentVector;
	}

// find StreamSegment w/specified stream id

	public StreamSegment getStreamSegment (int streamId) {
		Vector v = getStreamSegmentVector();
		if (v == null)
			return null;

		for (int i = 0; i < v.size(); i++) {
			StreamSegment ss = (StreamSegment) v.get(i);
			if (ss != null && ss.streamIndex == streamId)
				return ss;
		}

		return null;
	}

	public void setStreamSegmentVector (Vector segvec) {
		_streamSegmentVector = segvec;
	}

	public WorldRegion getRegion () {
		return _region;
	}

	public void setRegion (WorldRegion reg) {
		if (reg == null)
			return;
		// Stores a clone, not the caller's region.
		_region = (WorldRegion) reg.clone();

// set reference point to center of reservoir pool area, ie, second pt in region
		if (_region.pts.size() > 1)
			setReferencePt((WorldPt) _region.pts.elementAt(1));
	}

	/**
	 * Averages the region points, e.g. (0,0), (2,0), (4,6) gives (2,2); with one point the
	 * reference is that point.
	 */
	private void updateReferencePt () {
		int count = 0;
		 for (int i = 0; i < _region.pts.size(); i++) {
			WorldPt pt = (WorldPt) _region.pts.elementAt(i);
			if (pt != null) {
				if (count++ == 0)
					_referencePt.init(pt);
				else {
					_referencePt.e += pt.e;
					_referencePt.n += pt.n;
				}
			}
		}
		double xnum = (double) count;
		if (xnum > 1) {
			_referencePt.e /= xnum;
			_referencePt.n /= xnum;
		}
	}

	public void addNode (Node node, int idir) {
		_nodeVec.addElement(node);
		_nodeDirVector.addElement(new Integer(idir));
	}

	public Vector getNodeVector () {
		return _nodeVec;
	} 

	public Vector getNodeDirVector () {
		return _nodeDirVector;
	} 

// find and return first node pointing in a downstream direction

	public Node getDownstreamNode () {
		// Index i is read from both vectors, so _nodeDirVector must be at least as long as
		// _nodeVec; returns null when no OUTFLOW entry exists.
		for (int i = 0; i < _nodeVec.size(); i++) {
			Node node = (Node) _nodeVec.elementAt(i);
			Integer ndir = (Integer) _nodeDirVector.elementAt(i);
			if (ndir.intValue() == OUTFLOW)
				return node;
		}
		return null;
	}

// find and return first node pointing in an upstream direction

	public Node getUpstreamNode () {
		for (int i = 0; i < _nodeVec.size(); i++) {
			Node node = (Node) _nodeVec.elementAt(i);
			Integer ndir = (Integer) _nodeDirVector.elementAt(i);
			if (ndir.intValue() == INFLOW)
				return node;
		}
		return null;
	}

	@Override
	public String getUserDisplayedType() {
		return "Reservoir";
	}

	/**
	 * returns unique name portion of label
	 *
	 * @return label name
	 */
	@Override
	public String getLabelName() {
		return "Reservoir";
	}

	// remove this reservoir from computation point's list of containing projects

	public void removeFromComputationPoint () {
		if (_compPtIdArray == null)
			return;
		// Each slot is released through the per-index method, then the whole transient cache is
		// dropped.
		for (int i = 0; i < _compPtIdArray.length; i++)
			removeFromComputationPoint(i);
		_compPtArray = null;
	}

	public ComputationPoint getComputationPointAt(int i) {
		// An out-of-range index or missing array gives null rather than an exception.
		if (_compPtIdArray == null || i < 0 || i >= _compPtIdArray.length)
			return null;

		return getComputationPoint(_compPtIdArray[i]);
	}

	ComputationPoint getComputationPoint(long cptId) {
		CommonDataList dl = getDataList().getCommonDataListContainer().getCommonDataList("hec.watershed.model.ComputationPoint");
		return (ComputationPoint) dl.getObject(cptId);
	}

// remove this reservoir from computation point's list of containing projects

	protected void removeFromComputationPoint (int i) {
		if (_compPtIdArray == null)
			return;

		if (i < 0 || i >= _compPtIdArray.length)
			return;

		ComputationPoint cp = getComputationPoint(_compPtIdArray[i]);
		if (cp != null) {
			cp.removeProject(this);
			// if cp auto-generated and has no other projects, cp can be removed
			if (cp.isAutoGenerated() && cp.getProjects().size() == 0)
				cp.getDataList().removeObject(cp.getId());

		}
		// The id is cleared whether or not the point was still found in the list.
		_compPtIdArray[i] = -1;
		if (_compPtArray != null)
			_compPtArray[i] = null;
	}

// return computation point for specified (upstream or downstream) direction

	public ComputationPoint getComputationPoint_old (boolean upstream) {
		if (upstream) {
			if (_upstreamCompPt == null && _upstreamCompPtId != -1)
				_upstreamCompPt = (ComputationPoint) getDataList().findObjectById(_upstreamCompPtId, "hec.watershed.model.ComputationPoint");
			return _upstreamCompPt;
		}

		if (_downstreamCompPt == null && _downstreamCompPtId != -1)
			_downstreamCompPt = (ComputationPoint) getDataList().findObjectById(_downstreamCompPtId, "hec.watershed.model.ComputationPoint");
		return _downstreamCompPt;
	}

    /**
     * create or update computation points at the reservoir's node locations.
     *
     */

	public void updateComputationPoint () {
		// Does nothing when there is no computation point list or the reservoir has no nodes.
		ComputationPointDataList dl = (ComputationPointDataList) ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
		if (dl == null)
			return;

		if (_nodeVec == null || _nodeVec.size() < 1)
			return;

		int numNodes = _nodeVec.size ();

		// Must run before the loop, which indexes _compPtIdArray by node index.
		checkCompPtArrays();

		for (int i = 0; i < numNodes; i++) {
			Node node = (Node) _nodeVec.elementAt (i);
			if (node != null)
				updateComputationPoint(node, i, dl);
		}

		setModified(true);
	}

	private void checkCompPtArrays () {
		int numNodes = _nodeVec.size ();

		// When the node count changes, both arrays are rebuilt and every slot is reset to -1, so
		// all earlier links are dropped.
		if (_compPtIdArray == null || _compPtIdArray.length != numNodes) {
			_compPtIdArray = new long[numNodes];
			_compPtArray = new ComputationPoint[numNodes];
			for (int i = 0; i < _compPtIdArray.length; i++)
				_compPtIdArray[i] = -1;
		}
	}

	// return true if pt computation point is in use by any nodes other than node at idx

	private boolean usingComputationPoint (ComputationPoint pt, int idx) {
		if (pt == null)
			return false;

		long cpId = pt.getId();
		// Skips idx so a node's own link does not count as another node using the point.
		for (int i = 0; i < _compPtIdArray.length; i++)
			if (i != idx && _compPtIdArray[i] == cpId)
				return true;
		return false;
	}
	/**
	 * called when a node is moved;
	 * will look for computation point near node to attach to,
	 * will create a computation point if none were found, and use it
	 *
	 */

	public void updateComputationPoint (Node node) {
		if (node == null)
			return;

		// Matches by identity. checkCompPtArrays is not called here, so _compPtIdArray must
		// already cover the node's index.
		for (int i = 0; i < _nodeVec.size(); i++) {
			 if (node == _nodeVec.get(i)) {
				ComputationPointDataList dl = (ComputationPointDataList) ((DataList)_dataList).getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
				updateComputationPoint(node, i, dl);
			}
		}
	}

	private void updateComputationPoint (Node node, int i, ComputationPointDataList dl) {
		// if node is connected to an auto-generated computation
		// point, move that computation point to node's new location
		// if there is only one project using it.

		//////////////////////////////////////////////////////
		/// look for auto-generated computation point first
		//////////////////////////////////////////////////////

		ComputationPoint cp = (ComputationPoint) dl.getObject(_compPtIdArray[i]);
		if (cp != null && cp.isAutoGenerated() && cp.getProjects().size() == 1) {
			cp.setStreamId(node.getStreamIndex());
			cp.setReferencePt(node.getLocation());
			cp.setStreamStation(node.getStreamStation());
			cp.setStreamCoord(node.getStreamCoord());
			return;
		}

		////////////////////////////////////////////////////////
		/// if not auto-generated, try connecting to manual
		///	computation point lying within snap distance
		///////////////////////////////////////////////////////

		cp = dl.getComputationPointAt(node.getLocation(), 15.0);

		// try to find a computation point to link to
		// if found ask user if connecting or not

		Integer nodeDir = (Integer)_nodeDirVector.get(i);
		// Asks only when the nearby point is not already this slot's point and no other node of
		// this reservoir uses it.
		if (cp != null && cp.getId() != _compPtIdArray[i] && !usingComputationPoint(cp, i) ) {
			Object[] opts = {"Existing computation point", "New Computation Point"};
			int opt = JOptionPane.showOptionDialog(ClientApp.frame().getMapPanel(), "An Existing Computation Point, " +
				cp.getName() + ", was found." +
				"\nConnect " + this.getName() + "'s " + ((nodeDir.intValue() == INFLOW) ? "Inflow" : "Outflow") +
				" Location to:", "Computation Point Found", 
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				opts,
				opts[0]);
			// Only the second button detaches; closing the dialog returns
			// JOptionPane.CLOSED_OPTION (-1), which keeps the existing point.
			if (opt == 1)	// user selected to make it non-linked
				cp = null;
		}

		// nothing to connect to, must create a new one

		if (cp == null || usingComputationPoint(cp, i)) {

			// release old computation point if not null

			removeFromComputationPoint (i);

			// if not found, create an auto-generated computation point
			cp = (ComputationPoint) dl.newDataObject("CP", ((nodeDir.intValue() == INFLOW) ? "Inflow" : "Outflow") +
												" for " + "Reservoir" + " " + this.getName());
			cp.setAutoGenerated(true);

			// set the new computation point to the node's location
			cp.setStreamId(node.getStreamIndex());
			cp.setStreamStation(node.getStreamStation());
			cp.setStreamCoord(node.getStreamCoord());
			cp.setReferencePt(new WorldPt(node.getLocation()));
			cp.setSnapToStream(true);
			cp.addProject(this);

			// If adding fails, cp is null and the slot keeps whatever removeFromComputationPoint
			// left.
			cp = (ComputationPoint) dl.addNewObject2(cp);

			// The id is appended with no separator, e.g. "Inflow for Reservoir R1" with id 42
			// becomes "Inflow for Reservoir R142".
			if (cp != null) {
				// call getObject to ensure object is added to dl
				cp = (ComputationPoint) dl.getObject(cp.getId());
				
				// append name with id to make it unique
				cp.setName(cp.getName() + cp.getId());


				if (_compPtArray != null)
					_compPtArray[i] = cp;
				_compPtIdArray[i] = cp.getId();
				setModified(true);
			}
		}
		// if found, link existing computation point
		else if (cp.getId() != _compPtIdArray[i]) {
			// release old computation point if not null
			removeFromComputationPoint (i);

			// set the new computation point to the node's location
			cp.setStreamId(node.getStreamIndex());
			cp.setStreamStation(node.getStreamStation());
			cp.setStreamCoord(node.getStreamCoord());
			cp.setSnapToStream(true);

			// link the node and computation point together 
			cp.addProject(this);

			// The node takes the linked point's stream position, not the reverse; the point's
			// reference location is left unchanged here.
			node.setStreamIndex(cp.getStreamId());
			node.setStreamCoord(cp.getStreamCoord());
			node.setStreamStation(cp.getStreamStation());
			// When the point carries no stream coordinate, one is derived from its station on its
			// stream.
			if (RMAConst.isUndefinedValue(node.getStreamCoord())) {
				StreamElement elem = cp.getStream();
				if (elem != null)
					node.setStreamCoord(elem.getCoordByStation(cp.getStreamStation()));
			}
			if (_compPtArray != null)
				_compPtArray[i] = cp;
			_compPtIdArray[i] = cp.getId();
            // Brings the node's location into line with the point and recomputes node directions
            // and stream segments.
            computationPointMoved(cp);
			setModified(true);
		}
	}

    // called to load in reservoir state data

	public boolean loadData() {
		// Loads only when not yet loaded or marked stale. Loading is not a user edit, so the
		// modified flag is cleared.
		if(!_loaded || _outOfDateData) {
			Object obj = _dataList.loadObject(this);
			if(obj instanceof Reservoir) {
				copyInto((Reservoir)obj);
			}
			if(super.loadData()) {
				_loaded = true;
			}
			setModified(false);
		}
		return _loaded;
	}

	public void copyInto(Reservoir res) {
		// A null or self source only resizes the transient cache to match the ids, e.g. after
		// deserialization.
		if(res == null || res == this) {
			if (_compPtIdArray != null && (_compPtArray == null || _compPtArray.length != _compPtIdArray.length))
				_compPtArray = new ComputationPoint[_compPtIdArray.length];
			return;
		}
		super.copyInto(res);

		_region = (WorldRegion)res._region.clone();
		// Vector.clone is shallow, so both reservoirs share the same Node objects.
		_nodeVec = (Vector)res._nodeVec.clone();
		_nodeDirVector = (Vector)res._nodeDirVector.clone();

		// When the source has no ids, this reservoir keeps its own array.
		if (res._compPtIdArray != null) {
			_compPtIdArray = new long[res._compPtIdArray.length];
			System.arraycopy(res._compPtIdArray, 0, _compPtIdArray, 0, _compPtIdArray.length);
			_compPtArray = new ComputationPoint[_compPtIdArray.length];
		}

		_upstreamCompPtId = res._upstreamCompPtId;
		_downstreamCompPtId = res._downstreamCompPtId;
	}

	/**
	 * Called to inform this object that one of the computation points
	 * it is linked to has been moved
	 *
	 * @param cpt	ComputationPoint that has been moved
	 *
	 */

	public void computationPointMoved (ComputationPoint cpt) {
		if (cpt == null)
			return;

		StudyDataList studydl = (StudyDataList)
				_dataList.getCommonDataListContainer().
				getCommonDataList("hec.watershed.model.Study");

		StreamAlignment alignment = null;
		if (studydl != null) {
			Study study = studydl.getOpenStudy();
			alignment = (StreamAlignment) study.getStreamAlignment();
		}

		// Requires _compPtIdArray to be non-null; only the first matching slot is handled.
		for (int i = 0; i < _compPtIdArray.length; i++) {
			if (_compPtIdArray[i] == cpt.getId()) {
				if(i >= _nodeVec.size())
					return;
				Node n = (Node) _nodeVec.get(i);
				if (n == null)
					return;
				n.setStreamIndex(cpt.getStreamId());
				n.setStreamStation(cpt.getStreamStation());
				n.setStreamCoord(cpt.getStreamCoord());
				n.setLocation(cpt.getReferencePt());

				if (alignment != null) {
					Vector ndirVec = new Vector();
					Vector segVec = new Vector();
					String errstr = null;

					// The node has already been moved before this check, so on error the node
					// keeps its new position while directions and segments stay as before.
					errstr = alignment.getStreamSegmentsByNodes(getNodeVector(), ndirVec, segVec);
					if (errstr != null) {
						System.out.println ("Cannot change reservoir node location");
						return;
					}

					// The contents are replaced in place, so holders of getNodeDirVector() see the
					// new directions.
					getNodeDirVector().removeAllElements();
					getNodeDirVector().addAll(ndirVec);
					setStreamSegmentVector(segVec);
					setModified(true);
				}
				setModified(true);
				return;
			}
		}
	}

	/**
	 * Called to inform this object that one of the computation points
	 * it is linked to has been deleted
	 *
	 * @param cpt	ComputationPoint that is being deleted
	 *
	 */

	public void computationPointDeleted (ComputationPoint cpt) {
		if (cpt == null)
			return;

		long cptId = cpt.getId();

		if (_compPtIdArray == null)
			return;

		for (int i = 0; i < _compPtIdArray.length; i++) {
			if (_compPtIdArray[i] == cptId) {
				// The node takes the deleted point's stream position first, so a replacement point
				// created below starts from it.
				Node node = (Node) _nodeVec.get(i);
				node.setStreamIndex(cpt.getStreamId());
				node.setStreamCoord(cpt.getStreamCoord());
				node.setStreamStation(cpt.getStreamStation());

				removeFromComputationPoint(i);
				updateComputationPoint((Node) _nodeVec.get(i), i, (ComputationPointDataList)cpt.getDataList());
			}
		}
	}

	// delete reservoir: remove all diversions attached to it

	public void delete () {
		CommonDataList divdl = getDataList().getCommonDataListContainer().getCommonDataList("hec.watershed.model.Diversion");
		DataStruct[] objs = divdl.getObjectArray();
		getStreamSegmentVector();

		for (int i = 0; i < objs.length; i++) {
			Diversion div = (Diversion) objs[i];
			if (div.getReservoirId() == getId())
				div.getDataList().removeObject(div.getId());
		}
	}

	public int getStreamId() {
		// Scans from the end, so the last OUTFLOW (0) node decides; falls back to the superclass
		// when there is none.
		for (int i = _nodeDirVector.size() - 1; i >= 0; i--) {
			Integer ndir = (Integer) _nodeDirVector.get(i);
			if (ndir.intValue() == OUTFLOW) {
				Node node = (Node) _nodeVec.get(i);
				return node.getStreamIndex();
			}
		}
		return super.getStreamId();
	}

	public boolean hasComputationPoint() {
		return true;
	}

	/**
	 * Fields this class cannot access are delegated to the superclass.
	 */
	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		} 
		catch (IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} 
		catch (IllegalAccessException e) {
			// A value of the wrong type for the field is also handed to the superclass.
			return super.setFieldObject(fld, fobj);
		}
		catch (IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}
}
