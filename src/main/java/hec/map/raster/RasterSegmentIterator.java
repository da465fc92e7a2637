/*
 * Walks every cell of the map's base resolution, forward or backward, returning values from the
 * first layer only. One SegmentData buffer from the map is reused for every segment. Crossing a
 * segment boundary detaches the buffer from the old SegmentInfo, attaches it to the new one and
 * refills it synchronously through a SegmentLoader. The cursor is the pair of segment index and
 * cell index, and getLocation maps that pair to world coordinates.
 */
package hec.map.raster;

import hec.map.WorldPt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/*
 * RasterSegmentIterator iterates over the cell values of a RasterMap's base
 * resolution, segment by segment. Concurrent modifications are not detected.
 */


public class RasterSegmentIterator 
{
	RasterMap _map;
	SegmentData _segmentData;
	Resolution _baseResolution;
	SegmentInfo _currentSegment;
	int _segmentIndex = 0;
	/**
	 * Starts at -1 so the first next() lands on cell 0; calling current() before any move indexes
	 * out of bounds.
	 */
	int _arrayIndex = -1;
	/**
	 * Never changed here, so every value returned comes from layer 0.
	 */
	int _layerIndex = 0;
	
	public RasterSegmentIterator(RasterMap map)
	{
		_map = map;
		_segmentData = map.buildSegment();
		_baseResolution = _map.getBaseResolution();
		_currentSegment = _baseResolution.getSegmentInfo(_segmentIndex);
		loadSegment();
	}


	public boolean hasNext()
	{
		// True while a later segment exists, or, on the last segment, while cells remain after the
		// current one.
		if(_segmentIndex < _baseResolution.getSegmentCount() - 1)
			return true;
		
		if(_arrayIndex < _segmentData.data[0].length - 1)
			return true;
		
		return false;
	}
	
	public boolean hasPrevious()
	{
		if(_segmentIndex > 0)
			return true;
		
		if(_arrayIndex > 0)
			return true;
		
		return false;
	}

	
	public float next() throws NoSuchElementException
	{
		_arrayIndex++;
		// Every segment shares the one buffer, so its length is the per-segment cell count.
		if( _arrayIndex >= _segmentData.data[0].length)
		{
			_segmentIndex++;
			// When this throws, _segmentIndex is left one past the last segment.
			if(_segmentIndex >= _baseResolution.getSegmentCount())
			{
				throw new NoSuchElementException();
			}
			else
			{
				// Releases the shared buffer from the segment being left so that only the segment
				// about to load references it.
				_currentSegment.segData = null;
				_currentSegment = _baseResolution.getSegmentInfo(_segmentIndex);
				_arrayIndex = 0;
				loadSegment();
			}
		}
		float val = _segmentData.data[_layerIndex][_arrayIndex];
		return val;

	}
	
	public float previous() throws NoSuchElementException
	{
		_arrayIndex--;
		if(_arrayIndex < 0)
		{
			_segmentIndex--;
			if(_segmentIndex < 0)
			{
				throw new NoSuchElementException();
			}
			else
			{
				_currentSegment.segData = null;
				_currentSegment = _baseResolution.getSegmentInfo(_segmentIndex);
				// continue from the last cell of the previous segment
				_arrayIndex = _segmentData.data[0].length - 1;
				loadSegment();
			}
		}
		float val = _segmentData.data[_layerIndex][_arrayIndex];
		return val;
	}
	
	
	private void loadSegment()
	{
		// The loader reads only into segments whose segData is non-null, so attaching the buffer
		// here is what makes it load, overwriting the previous segment's values.
		_currentSegment.segData = _segmentData;
		List segLoaderList = new ArrayList(1);
		segLoaderList.add(_currentSegment);
		SegmentLoader loader = new SegmentLoader(_map, _baseResolution, segLoaderList, null);
		Thread thread= new Thread(loader);
		thread.start();
		// The loader runs on its own thread but is joined at once, so the buffer is filled before
		// return; an interrupt does not end the wait early and is re-asserted afterwards.
		boolean interrupted = false;
		while(thread.isAlive())
		{
			try{thread.join();}catch(InterruptedException ex){interrupted = true;}
		}
		if(interrupted)
			Thread.currentThread().interrupt();
	}
	public float current()
	{
		float val = _segmentData.data[_layerIndex][_arrayIndex];
		return val;
	}

	public WorldPt getLocation()
	{
			// Cells are row-major within a segment: with 10 columns per segment, cell 23 is row 2,
			// column 3.
			int dataCol = _arrayIndex%_map._colsInASegment;
			int dataRow = _arrayIndex/_map._colsInASegment;
			
			// Segments are numbered row-major across the map, matching the index that Resolution
			// gives each SegmentInfo.
			int segCol = _segmentIndex%_baseResolution.segmentsWide;
			int segRow = _segmentIndex/_baseResolution.segmentsWide;
			
			double east = _map.getExtent().e ;
			east += segCol*_map._colsInASegment*_baseResolution.deltaX;
			// Before any cell is read (index -1), only the segment offset is applied.
			if(_arrayIndex >= 0)
			{
				east += dataCol*_baseResolution.deltaX; 
			}
			
			double north = _map.getExtent().n ;
			north += segRow*_map._rowsInASegment*_baseResolution.deltaY;
			
			if(_arrayIndex >= 0)
			{
				north += dataRow*_baseResolution.deltaY;
			}
			
			return new WorldPt(east, north);
	}

}
