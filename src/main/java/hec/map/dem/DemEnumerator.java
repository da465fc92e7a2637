/*
 * Walks the cells of one profile set of a DemMap column by column, south to north within each
 * column, so a caller alternates hasMoreElevations and nextElevation until the columns run out.
 * nextElevation moves a shared row and column cursor, and currentLocation and the four neighbour
 * methods read the cell under that cursor. Those methods should follow at least one nextElevation
 * call, because the row cursor starts at -1.
 */
package hec.map.dem;

import COM.objectspace.jgl.Array;

import hec.map.WorldPt;
import hec.map.WorldRect;

public class DemEnumerator
{
	protected DemMap            _map           = null
		                        ;
	protected WorldRect         _boundingBox   = null
		                        ;
	protected Array             _profileSet    = null
		                        ;
	protected int               _layer         = 0
		                        ;
	protected int               _areaCols      = 0
		                        ;
	protected int               _areaRows      = 0
		                        ;
	protected int               _curCol        = 0
		                        ;
	/**
	 * Starts one before row 0 so the first nextElevation lands on row 0 of column 0.
	 */
	protected int               _curRow        = -1
		                        ;
	protected double            _mapResZ       = Double.NEGATIVE_INFINITY
		                        ;
	protected double            _mapResY       = Double.NEGATIVE_INFINITY
		                        ;
	protected double            _mapResX       = Double.NEGATIVE_INFINITY
		                        ;
	protected ElevationProfile  _curProfile    = null
		                        ;
	public DemEnumerator(DemMap map, int pSet, int layer )
	{
		_map         = map;
		_boundingBox = map.getExtent();
		_areaCols    = map.getAreaWidth();
		_areaRows    = map.getAreaHeight();
		_mapResZ     = _map.getResolutionZ();
		_mapResY     = _map.getResolutionY();
		_mapResX     = _map.getResolutionX();

		//** Each Array holds the elevation profiles of one profile set, one per column
		Array  [] allSets    = map.getProfiles();
		// pSet must index an existing profile set, and that set needs a profile at column 0, which
		// is read right away.
		_profileSet = allSets[ pSet ];

		System.out.println("ProfileSet width  " + _profileSet.size() );
		System.out.println("Area width  " + _areaCols );
		System.out.println("Area height " + _areaRows );

		_layer       = layer;
		_curProfile  = (ElevationProfile)_profileSet.at( _curCol );
	}
	public boolean hasMoreElevations()
	{
		if( _curCol >= _areaCols )
			return false;
		return true;
	}
	public double nextElevation()
	{
		double dval = Double.NEGATIVE_INFINITY;
		_curRow++;
		// With 3 rows and 2 columns, six calls give column 0 rows 0 to 2 and then column 1 rows 0
		// to 2. The seventh call wraps to column 2 and returns positive infinity as an end marker,
		// after which hasMoreElevations is false.
		if( _curRow >= _areaRows )
		{
			_curRow = 0;
			_curCol++;
			if( hasMoreElevations() == false )
				return Double.POSITIVE_INFINITY;
			_curProfile  = (ElevationProfile)_profileSet.at( _curCol );
		}
		int    pSize  = _curProfile.getSize( _layer );
		int    rowOff = _curProfile.getRowOff();
		int    pIdx   = _curRow - rowOff;
		// A profile covers only rows rowOff to rowOff+pSize-1, and rows outside it keep negative
		// infinity. With rowOff 2 and size 4, rows 2 to 5 read profile indexes 0 to 3.
		if( (_curRow >= rowOff) && (_curRow <= rowOff + pSize - 1) )
			dval = _curProfile.getElevation( _layer, pIdx );
		return dval;
	}
	public WorldPt currentLocation()
	{
		WorldPt pt = new WorldPt();
		pt.e = _curProfile.getGpX();
		// Northing grows with the row: with rowOff 2, row 5 and a Y resolution of 30, the point
		// lies 90 units north of the profile's start.
		pt.n = _curProfile.getGpY() + (_curRow - _curProfile.getRowOff()) * _mapResY;

		return pt;
	}
	public double northElevation()
	{
		double dval = Double.NEGATIVE_INFINITY;
		int    rowOff = _curProfile.getRowOff();
		if( (_curRow+1 >= rowOff) && (_curRow+1 <= rowOff + _curProfile.getSize( _layer )-1 ))
			dval = _curProfile.getElevation( _layer, _curRow-rowOff+1 );
		return dval;
	}
	public double southElevation()
	{
		double dval = Double.NEGATIVE_INFINITY;
		int    rowOff = _curProfile.getRowOff();
		if( (_curRow-1 >= rowOff) && (_curRow-1 <= rowOff + _curProfile.getSize( _layer )-1 ))
			dval = _curProfile.getElevation( _layer, _curRow-rowOff-1 );
		return dval;
	}
	public double westElevation()
	{
		double dval = Double.NEGATIVE_INFINITY;

		// West and east read the neighbouring column's profile at the same grid row, using that
		// profile's own row offset. They give negative infinity at the grid edge or outside the
		// covered rows.
		if( _curCol > 0 )
		{
			ElevationProfile  wProfile = (ElevationProfile)_profileSet.at( _curCol-1 );
			int    wRowOff = wProfile.getRowOff();
			if( (_curRow >= wRowOff) && (_curRow <= wRowOff + wProfile.getSize( _layer )-1 ))
				dval = wProfile.getElevation( _layer, _curRow-wRowOff );
		}
		return dval;
	}
	public double eastElevation()
	{
		double dval = Double.NEGATIVE_INFINITY;
		if( _curCol < _areaCols-1 )
		{
			ElevationProfile  eProfile = (ElevationProfile)_profileSet.at( _curCol+1 );
			int    eRowOff = eProfile.getRowOff();
			if( (_curRow >= eRowOff) && (_curRow <= eRowOff + eProfile.getSize( _layer )-1 ))
				dval = eProfile.getElevation( _layer, _curRow-eRowOff );
		}

		return dval;
	}
}
