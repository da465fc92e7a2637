package hec.map.streamAlignment;

import hec.model.StreamNode;

/**
 * Whatever holds the stream nodes that reaches and junctions refer to by index.
 */
public interface StreamAlignmentNodeIfc
{
	public StreamNode getNode(int id);
}
