package hec.map.raster;

import hec.map.WorldRect;

/**
 * One segment of a raster map resolution: its index in the resolution, its world extents and
 * its values once read. While loading is set a loader thread is reading the values; it notifies
 * on this object when done. SegmentInfo objects serve as keys of the map's table of reusable
 * segment data, by identity.
 */
public class SegmentInfo
{
	public RasterMap map;
	public WorldRect extents;
	public int index;
	public SegmentData segData = null;
	public boolean loading = false;

	public SegmentInfo(RasterMap rasterMap, WorldRect segExtents, int segIndex)
	{
		map = rasterMap;
		extents = segExtents;
		index = segIndex;
	}
}
