package hec.map.streamAlignment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Source of the drawing properties of stream alignments, one set per map scale.
 * read and write handle the block that a stream alignment file keeps between
 * "StreamAlignDrawPropBegin" and "StreamAlignDrawPropEnd".
 */
public interface StreamAlignmentProps
{
	/** the properties used when no scale applies */
	public StreamAlignmentDPData getDrawingProperties();

	/** the properties for the given map scale */
	public StreamAlignmentDPData getDrawingProperties(int scale);

	public void read(BufferedReader br) throws IOException;

	public void write(BufferedWriter bw) throws IOException;

	/** back to the default properties */
	public void reset();
}
