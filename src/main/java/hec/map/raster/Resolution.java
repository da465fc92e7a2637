package hec.map.raster;

import hec.map.WorldRect;

import java.util.ArrayList;

/**
* Resolution captures the characteristics of one resolution level of a RasterMap:
* cell counts, cell width and height, and the segments covering the map.
*/

public class Resolution
{
	/** numbers of cells columns and rows for the entire map. */
	int totalRowCount;
	int totalColCount;
	/** number of segments that in the x and y direction.*/
	int segmentsWide;
	int segmentsHigh;
	/** The width and height of the a cell .*/
	float deltaX;
	float deltaY;
	RasterMap map;
	long numBytes;
	int index;
	/** The segments contain SegmentInfo. */
	ArrayList segments = new ArrayList();
	
	public Resolution(RasterMap rasterMap, int colCount, int rowCount, float cellWidth, float cellHeight, int resIndex)
	{
			set(rasterMap, colCount, rowCount, cellWidth, cellHeight, resIndex);
	}
	
	public void set(RasterMap rasterMap, int colCount, int rowCount, float cellWidth, float cellHeight, int resIndex)
	{
		map = rasterMap;
		totalColCount = colCount;
		totalRowCount = rowCount;
		deltaX = cellWidth; 
		deltaY = cellHeight; 
		index = resIndex;
		// Integer division keeps whole segments only, e.g. 105 columns with 10 per segment give 10
		// segments wide.
		segmentsWide = totalColCount/rasterMap._colsInASegment; 
		segmentsHigh = totalRowCount/rasterMap._rowsInASegment; 
		// Four bytes per float for every parameter of every cell; SegmentLoader sums this to skip
		// earlier resolutions in the file.
		numBytes = segmentsWide*segmentsHigh*
				   rasterMap._colsInASegment*rasterMap._rowsInASegment*rasterMap._numParameters*4;  
		buildSegments();
	}
	
	public SegmentInfo getSegmentInfo(int idx)
	{
		return (SegmentInfo)segments.get(idx);
	}

	public int getSegmentCount()
	{
		return segments.size();
	}


/**
 * Segments are built row-major from the lower-left corner, so row 0 is the southernmost row and
 * segment index is row*segmentsWide+col.
 */
void buildSegments()
{
	segments.clear();
	float segmentWidth = deltaX*map._colsInASegment;
	float segmentHeight = deltaY*map._rowsInASegment;
	
	WorldRect extents = null;
	double rWest, rNorth, rEast, rSouth;
	
	for(int row = 0; row < segmentsHigh; row++)
	{
		for(int col = 0; col < segmentsWide; col++)
		{
			rWest = map._lowerLeftX + (col*segmentWidth);
			rNorth =  map._lowerLeftY + ((row + 1)*segmentHeight);
			rEast = map._lowerLeftX + ((col + 1)*segmentWidth);
			rSouth =  map._lowerLeftY + (row *segmentHeight);

			extents = new WorldRect(rWest, rNorth, rEast, rSouth);
			int segidx = row*segmentsWide + col;
			SegmentInfo si = new SegmentInfo(map, extents, segidx);
			segments.add(si);
			System.err.println("Res: "+index+"  Segment: " + segidx + "  " + extents);
		}
	}
}

/**
*  return a lower resolution from this resolution. Currently the resolution
*  is limited to a scaling of 4, 9, 16 etc.
*  @param ratio is the scaling value
*/
public Resolution resample(int ratio)
{
	// ratio is an area factor, so each side shrinks by its square root, e.g. 4 halves rows and
	// columns; a ratio of 8 truncates to 2.
	int newCols = this.totalColCount/(int)Math.sqrt(ratio);
	int newRows = this.totalRowCount/(int)Math.sqrt(ratio);
	
	int segsWide = newCols/map._colsInASegment;
	int segsHigh = newRows/map._rowsInASegment;

	// Round up to whole segments so no resampled cells are lost, e.g. 25 rows with 10 per segment
	// give 3 segments and 30 rows.
	if(newRows % map._rowsInASegment > 0 ) segsHigh++;
	if(newCols % map._colsInASegment > 0 ) segsWide++;
	
	newRows = segsHigh *map._rowsInASegment;
	newCols = segsWide * map._colsInASegment;
	
	// Cells grow by the same side factor, so the extent stays about the same.
	Resolution res = new Resolution(map, newCols, newRows, (deltaX * (float)Math.sqrt(ratio)), 
		(deltaY * (float)Math.sqrt(ratio)), index + 1);
	
	return res;
}

}
