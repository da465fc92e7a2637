package hec.map.streamAlignment;

import hec.client.HecModelDrawingAttributeSet;

/**
 * What of a stream alignment is drawn: its streams, junctions and nodes.
 */
public class StreamAlignmentAttributeSet extends HecModelDrawingAttributeSet
{
	public static final String STREAMS = "Streams";
	public static final String JUNCTIONS = "Stream Junctions";
	public static final String NODES = "Stream Nodes";

	public StreamAlignmentAttributeSet()
	{
		_attributes.put(STREAMS, new Boolean(true));
		_attributes.put(JUNCTIONS, new Boolean(true));
		_attributes.put(NODES, new Boolean(true));
		setName("Stream Alignment");
	}

	public String getDrawPropDialogClassname()
	{
		return "hec.map.streamAlignment.StreamAlignmentGlyphDialog";
	}
}
