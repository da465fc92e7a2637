package hec.watershed.map.raster.dbf;

import hec.map.raster.RasterGlyphDataRecord;

/**
 * Drawing record of a RasterDbfGlyph. The glyph hands it to the raster glyph it wraps, so it is
 * a raster glyph record, read and written as one.
 */
public class RasterDbfGlyphDataRecord extends RasterGlyphDataRecord
{
    public RasterDbfGlyphDataRecord()
    {
        super();
    }
}
