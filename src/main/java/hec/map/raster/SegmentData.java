/*
 * Holds one segment's values as one float array per layer, each cell initially the no-data value.
 * read and write stream them cell by cell, with all layers of a cell together.
 */
package hec.map.raster;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SegmentData
{
	
	public float[][] data = (float[][])null;
	float noDataVal;
	
	public SegmentData(int numParams, int rows, int cols, float noDataValue)
	{
		data = new float[numParams][rows*cols];
		noDataVal = noDataValue;
		initialize();
	}
	public void write(DataOutputStream out)
		throws IOException
	{
		
		// With 2 layers the stream is cell 0 layer 0, cell 0 layer 1, cell 1 layer 0, and read
		// expects the same order.
		for(int sample = 0; sample < data[0].length; ++sample)
		{
			for(int layer = 0; layer < data.length; ++layer)
			{
				out.writeFloat(data[layer][sample]);
			}
		}
	}
	
	public void read(DataInputStream in)
		throws IOException
	{
		
		for(int sample = 0; sample < data[0].length; ++sample)
		{
			for(int layer = 0; layer < data.length; ++layer)
			{
				data[layer][sample] = in.readFloat();
			}
		}
	}
	
	public void initialize()
	{
		for(int layer = 0; layer < data.length; ++layer)
			for(int sample = 0; sample < data[layer].length; ++sample)
			{
				data[layer][sample] = noDataVal;
			}
	}
}
