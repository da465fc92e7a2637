package hec.model;

import hec.map.streamAlignment.BaseStreamAlignment;

/**
 * The stream alignment of a workspace: the manager kept in the file stream.align, opened and
 * created by class name ("hec.model.StreamAlignment") through the workspace.
 */
public class StreamAlignment extends BaseStreamAlignment
{
	public StreamAlignment()
	{
		super();
	}
}
