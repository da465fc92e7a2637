package hec.map.streamAlignment;

import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.util.Vector;

/**
 * A stream alignment: the reaches (StreamElement), the nodes on them (StreamNode) and the
 * junctions joining reaches (StreamJunction). Kept in a file by a workspace manager
 * (BaseStreamAlignment) or on a server (hec.model.StreamAlignmentDataList).
 */
public interface StreamAlignmentIfc extends StreamAlignmentNodeIfc, MapObjectInterface
{
	public Vector getElementVector();

	public Vector getNodeVector();

	public Vector getJunctionVector();

	public StreamAlignmentProps getDrawProp();

	public StreamElement newStreamElement();

	public StreamNode newStreamNode(StreamElement reach);

	public StreamJunction newStreamJunction();

	public void deleteStreamNode(StreamNode node);

	public boolean deleteAll();

	/** the reach nearest wpt; its nearest point goes into wptbest */
	public StreamElement findNearestReach(WorldPt wpt, WorldPt wptbest);

	public StreamElement findReach(WorldPt wpt, double tol);

	/** the first reach within tol of wpt, other than rch0 */
	public StreamElement findReach(WorldPt wpt, double tol, StreamElement rch0);

	public StreamElement findReach(String name);

	public StreamElement findReach(int idx);

	public StreamElement getReach(int id);

	public StreamJunction findStreamJunction(StreamElement stream, WorldPt wpt, double tol);

	public StreamNode findStreamNode(StreamElement stream, WorldPt wpt, double tol);

	public StreamNode findDownstreamNode(StreamElement stream, double coord);

	public StreamNode findUpstreamNode(StreamElement stream, double coord);

	/**
	 * The stream segments bounded by the given nodes; see the implementations.
	 * @return an error message, or null
	 */
	public String getStreamSegmentsByNodes(Vector nodeVec, Vector ndirVec, Vector segVec);

	/** joins the ends of all reaches lying within tolerance of each other */
	public void connectAlignment(double tolerance);

	/** joins the ends of elem to the reaches within tol */
	public void connectReach(StreamElement elem, double tol);

	public boolean setLocked(int lockType);

	public void setModified(boolean flag);
}
