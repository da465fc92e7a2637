/*
 * Draws a raster-DBF map on a map panel by wrapping a RasterGlyph built over the map's raster and
 * forwarding drawing and elevation queries to it. The wrapper and the inner glyph share one data
 * record, set through setDataRecord. When fillMap is called with load true, it binds the inner
 * glyph to the raster, panel and record if it lacks them, and loads it. It then runs init, which
 * makes sure a data record exists and points that record at the inner glyph.
 */
package hec.watershed.map.raster.dbf;

import hec.map.ElevationGlyph;
import hec.map.ElevationGlyphDataRecord;
import hec.map.GlyphDataRecord;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.raster.RasterGlyph;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class RasterDbfGlyph
        extends MapGlyph implements Serializable, ImageObserver, ElevationGlyph, Observer
{
    private RasterGlyph _glyph = null;

    /**
     * Transient, so it reads false after deserialization, and the next loading fillMap runs init
     * again.
     */
    private transient boolean _init = false;

    /**
     * Leaves the inner glyph without a map or panel; fillMap supplies them the first time it
     * loads.
     */
    public RasterDbfGlyph()
    {
        _glyph = new RasterGlyph();
    }

    public RasterDbfGlyph(MapPanel panel, RasterDbfMap map)
    {
        _glyph = new RasterGlyph(panel,map.getRasterMap());
        setMapPanel(panel);
        setMap(map);
    }

    public void setDataRecord(GlyphDataRecord rec)
    {
        super.setDataRecord(rec);
        // Guarded because the inner glyph can be null while the wrapper is still being set up.
        if(_glyph != null) _glyph.setDataRecord(rec);
    }


    protected void init()
    {
        ElevationGlyphDataRecord gdr =
                (ElevationGlyphDataRecord)getDataRecord();

        if (gdr == null)
        {
            gdr = (ElevationGlyphDataRecord)getDefaultDataRecord();
            setDataRecord(gdr);
        }

        // The inner glyph is attached only to a record whose set flag is off. Otherwise _init
        // stays false, so init is tried again on the next load.
        if (!gdr.getSet())
        {
            gdr.setGlyph(_glyph);
            _init = true;
        }
    }

    public GlyphDataRecord getDefaultDataRecord()
    {
        GlyphDataRecord gdr = new RasterDbfGlyphDataRecord();
        return gdr;
    }

    public void fillMap(boolean load)
    {
        super.fillMap(load);

        if(load)
        {
            if( (_glyph.getMap() == null) || (_glyph.getMapPanel() == null) )
            {
                RasterDbfMap map = (RasterDbfMap)_map;
                _glyph.setMap(map.getRasterMap());
                _glyph.setMapPanel(getMapPanel());
                _glyph.setDataRecord(getDataRecord());
            }

            _glyph.fillMap(load);

            if(!_init) init();
        }
    }

    /**
     * Each elevation query returns negative infinity when there is no inner glyph.
     */
    public double getElevation(WorldPt pt)
    {
        if(_glyph==null) return java.lang.Float.NEGATIVE_INFINITY;
        return _glyph.getElevation(pt);
    }

    public double getMaximumElevation()
    {
        if(_glyph==null) return java.lang.Float.NEGATIVE_INFINITY;
        return _glyph.getMaximumElevation();
    }

    public double getMinimumElevation()
    {
        if(_glyph==null) return java.lang.Float.NEGATIVE_INFINITY;
        return _glyph.getMinimumElevation();
    }

    public void update(Observable o, Object arg) {}

    public void draw(Graphics g,MapScale scl){ _glyph.draw(g,scl); }

    public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int width, int height)
    {
        // Returning false tells AWT that no further updates for this image are wanted.
        return false;
    }

    public float getElevationAt(int ix, int iy)
    {
        if(_glyph == null) return java.lang.Float.NEGATIVE_INFINITY;
        return _glyph.getElevationAt(ix,iy);
    }

    public void drawElevationStats(Graphics g, LocalRegion region)
    {
        // Nothing to draw....
    }
}
