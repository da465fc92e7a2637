/*
 * Holds the DEM glyph's display options; read and write pass straight to ElevationGlyphDataRecord,
 * so the stored format is the parent's.
 */
package hec.map.dem;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class DemGlyphDataRecord extends ElevationGlyphDataRecord implements Cloneable
{

	protected void read0(String type, String param, BufferedReader input)
		throws IOException
	{
		super.read0(type, param, input);
	}

	protected void write0(BufferedWriter output)
		throws IOException
	{
		super.write0(output);
	}

}
