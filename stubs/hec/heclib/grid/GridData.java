// Replacement for an unavailable library class, written for this project from its callers:
// the cell values of a grid, row by row from the lower left (undefined cells are -Float.MAX_VALUE).
package hec.heclib.grid;

public class GridData implements java.io.Serializable
{
	private float[] _data = new float[0];

	public GridData()
	{
	}

	public GridData(float[] data)
	{
		setData(data);
	}

	public float[] getData()
	{
		return _data;
	}

	public void setData(float[] data)
	{
		_data = (data == null) ? new float[0] : data;
	}
}
