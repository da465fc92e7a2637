package hec.model;

import hec.map.streamAlignment.BaseStreamAlignment;
import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * The stream alignment of a workspace: the manager kept in the file stream.align, opened and
 * created by class name ("hec.model.StreamAlignment") through the workspace. It names
 * StreamAlignmentIfc itself, since MapGlyphFactory finds its glyph by the interfaces a class declares.
 */
public class StreamAlignment extends BaseStreamAlignment implements StreamAlignmentIfc
{
	public StreamAlignment()
	{
		super();
	}
}
