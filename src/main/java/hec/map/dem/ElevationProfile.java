package hec.map.dem;

import hec.map.WorldRect;

/**
 * One profile of a DEM: a column of elevations starting at the ground point (gpX, gpY).
 * Elevations are kept as read, [layer][row], and returned scaled by the map's z resolution
 * above the profile's datum. Rows are counted from the south; getRowOff gives the map row of
 * the profile's first elevation.
 */
public class ElevationProfile
{
	DemMap _map;
	int _proRow;
	int _proCol;
	int _eleRows;
	int _eleCols;
	double _gpX;
	double _gpY;
	double _datumEle;
	double _minEle;
	double _maxEle;
	int[][] _ele = new int[0][];
	int _rowOff = Integer.MIN_VALUE;

	public ElevationProfile(DemMap map, int proRow, int proCol, int eleRows, int eleCols,
		double gpX, double gpY, double datumEle, double minEle, double maxEle)
	{
		_map = map;
		_proRow = proRow;
		_proCol = proCol;
		_eleRows = eleRows;
		_eleCols = eleCols;
		_gpX = gpX;
		_gpY = gpY;
		_datumEle = datumEle;
		_minEle = minEle;
		_maxEle = maxEle;
	}

	/**
	 * @param ele elevations as read, [layer][row]
	 */
	public void setElevations(int[][] ele)
	{
		_ele = ele;
	}

	public double getGpX()
	{
		return _gpX;
	}

	public double getGpY()
	{
		return _gpY;
	}

	/**
	 * number of elevations of the layer
	 */
	public int getSize(int layer)
	{
		if (layer < 0 || layer >= _ele.length || _ele[layer] == null)
			return 0;
		return _ele[layer].length;
	}

	/**
	 * the map row, counted from the south edge of the map, of the first elevation
	 */
	public int getRowOff()
	{
		if (_rowOff == Integer.MIN_VALUE) {
			WorldRect bounds = _map.getExtent();
			double resY = _map.getResolutionY();
			if (bounds == null || !bounds.isValid() || resY <= 0.)
				_rowOff = 0;
			else
				_rowOff = (int) Math.round((_gpY - bounds.s) / resY);
		}
		return _rowOff;
	}

	/**
	 * The elevation of the given row of the profile, NEGATIVE_INFINITY outside the profile.
	 */
	public double getElevation(int layer, int row)
	{
		if (row < 0 || row >= getSize(layer))
			return Double.NEGATIVE_INFINITY;
		double resZ = _map.getResolutionZ();
		if (resZ == 0.)
			resZ = 1.;
		return _datumEle + _ele[layer][row] * resZ;
	}
}
