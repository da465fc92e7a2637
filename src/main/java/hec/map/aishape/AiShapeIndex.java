package hec.map.aishape;

/**
 * One record of a shape index (.shx) file: the offset of a shape record in the main file and the
 * length of its content, both in 16-bit words.
 */
public class AiShapeIndex
{
	public int offset;
	public int contentLength;

	public AiShapeIndex()
	{
	}
}
