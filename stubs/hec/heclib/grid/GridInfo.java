// Replacement for an unavailable library class, written for this project from its callers:
// the description of a grid (cells, units, time period) and the statistics of its values.
package hec.heclib.grid;

public class GridInfo implements java.io.Serializable
{
	public static final float UNDEFINED = -Float.MAX_VALUE;

	private String _timePeriod = "";
	private String _dataUnits = "";
	private String _dataType = "";
	private int _lowerLeftCellX = 0;
	private int _lowerLeftCellY = 0;
	private int _numberOfCellsX = 0;
	private int _numberOfCellsY = 0;
	private float _cellSize = 1f;
	private float _maxValue = UNDEFINED;
	private float _minValue = UNDEFINED;
	private float _meanValue = UNDEFINED;
	private float[] _rangeLimitTable = new float[0];
	private int[] _numEqual = new int[0];

	public GridInfo()
	{
	}

	public void setCellInfo(int lowerLeftCellX, int lowerLeftCellY, int numberOfCellsX, int numberOfCellsY, float cellSize)
	{
		_lowerLeftCellX = lowerLeftCellX;
		_lowerLeftCellY = lowerLeftCellY;
		_numberOfCellsX = numberOfCellsX;
		_numberOfCellsY = numberOfCellsY;
		_cellSize = cellSize;
	}

	public void setDataUnits(String units) { _dataUnits = (units == null) ? "" : units; }
	public void setDataType(String type) { _dataType = (type == null) ? "" : type; }
	public void setTimePeriod(String period) { _timePeriod = (period == null) ? "" : period; }

	public String getTimePeriod() { return _timePeriod; }
	public String getDataUnits() { return _dataUnits; }
	public String getDataType() { return _dataType; }
	public int getLowerLeftCellX() { return _lowerLeftCellX; }
	public int getLowerLeftCellY() { return _lowerLeftCellY; }
	public int getNumberOfCellsX() { return _numberOfCellsX; }
	public int getNumberOfCellsY() { return _numberOfCellsY; }
	public float getCellSize() { return _cellSize; }
	public float getMaxValue() { return _maxValue; }
	public float getMinValue() { return _minValue; }
	public float getMeanValue() { return _meanValue; }

	/** Range limits; entry 0 stands for all cells, entry 1 is the smallest value. */
	public float[] getRangeLimitTable() { return _rangeLimitTable; }

	/** For each range limit, the number of cells equal to or above it (entry 0: all cells). */
	public int[] getNumEqual() { return _numEqual; }

	public int getRangeNum() { return _rangeLimitTable.length; }

	/** Works out minimum, maximum, mean and the range table from the cell values. */
	public void computeStatistics(float[] data)
	{
		int n = 0;
		double sum = 0.;
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == UNDEFINED || Float.isNaN(data[i]))
				continue;
			n++;
			sum += data[i];
			min = Math.min(min, data[i]);
			max = Math.max(max, data[i]);
		}
		if (n == 0) {
			_minValue = _maxValue = _meanValue = UNDEFINED;
			_rangeLimitTable = new float[] {UNDEFINED};
			_numEqual = new int[] {data.length};
			return;
		}
		_minValue = min;
		_maxValue = max;
		_meanValue = (float)(sum / n);
		int steps = (max > min) ? 10 : 1;
		_rangeLimitTable = new float[steps + 1];
		_numEqual = new int[steps + 1];
		_rangeLimitTable[0] = UNDEFINED;
		for (int k = 1; k <= steps; k++)
			_rangeLimitTable[k] = min + (max - min) * (k - 1) / steps;
		_numEqual[0] = data.length;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == UNDEFINED || Float.isNaN(data[i]))
				continue;
			for (int k = 1; k <= steps; k++) {
				if (data[i] >= _rangeLimitTable[k])
					_numEqual[k]++;
			}
		}
	}
}
