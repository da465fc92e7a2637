package hec.map.aidem;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;

import rma.util.ColorContour;

/**
 * This glyph provides a means to display the contents of an AiDem within a
 * MapPanel.
 *
 */
public class AiDemGlyph extends MapGlyph
        implements Serializable, ImageObserver, ElevationGlyph {

    //_img changes with different color maps and does not need to be saved.
    protected Image _img = null;
    /**
     * Integer.MIN_VALUE means not yet sized. draw() does nothing until both width and height are
     * set.
     */
    protected int _areaWidth = Integer.MIN_VALUE;	// map area width in pixels
    protected int _areaHeight = Integer.MIN_VALUE;	// map area height in pixels
    /**
     * Created in createImage() before _img is ever assigned, so it is non-null whenever _img is.
     */
    MediaTracker _tracker = null;
    int _buildCount = 0;

    /**
     * default constructor
     */
    public AiDemGlyph() {
        // init() does nothing unless both the map and the panel are already set.
        init();
    }

    /**
     * constructor that also sets the map and panel information
     *
     * @param panel reference to MapPanel on which this glyph will appear
     * @param map reference to the ElevationGlyph data this glyph will display
     */
    public AiDemGlyph(MapPanel panel, AiDemMap map) {
        setMapPanel(panel);
        setMap(map);
    }

    /**
     * responsible for initial map data set up
     */
    protected void init() {
        if (_map == null || _mapPanel == null) {
            return;
        }
        AiDemMap map = (AiDemMap) _map;
        _areaWidth = map.getAreaWidth();
        _areaHeight = map.getAreaHeight();
    }

    /**
     * returns an appropriate data record for this glyph type
     *
     * @return AiDemGlyphDataRecord appropriate for this glyph type
     */
    public GlyphDataRecord getDefaultDataRecord() {
        return new AiDemGlyphDataRecord();
    }

    /**
     * sets up or tears down necessary internal attributes for this map glyph
     *
     * @param load whether this map glyph should do extra data loading and setup
     * or unloading and cleanup
     */
    public void fillMap(boolean load) {
        super.fillMap(load);

        // Loading builds the image. Unloading drops it from the tracker so it is rebuilt on the
        // next load or draw.
        if (load) {
            createImage();
        } else {
            if (_img != null) {
                try {
                    _tracker.removeImage(_img);
                } catch (Exception e) {
                    System.out.println("Error removing image from tracker.  " + e);
                }
                _img = null;
            }
        }
    }

    /**
     *
     * @return the elevation at the given point, or negative infinity if no map
     * is set.
     */
    public double getElevation(WorldPt pt) {
        AiDemMap map = null;

        if (_map == null) {
            return Double.NEGATIVE_INFINITY;
        } else {
            map = (AiDemMap) _map;
        }

        return map.getElevation(pt);
    }

    /**
     *
     * @return the maximum elevation stored in the map
     */
    public double getMaximumElevation() {
        AiDemMap map = null;

        // Like the other elevation queries, this returns negative infinity when no map is set.
        if (_map == null) {
            return Double.NEGATIVE_INFINITY;
        } else {
            map = (AiDemMap) _map;
        }
        return map.getMaximumElevation();
    }

    /**
     *
     * @return the minimum elevation stored in the map
     */
    public double getMinimumElevation() {
        AiDemMap map = null;

        if (_map == null) {
            return Double.NEGATIVE_INFINITY;
        } else {
            map = (AiDemMap) _map;
        }
        return map.getMinimumElevation();
    }

    /**
     * Renders the whole DEM into _img. It returns early if an image already exists, so a rebuild
     * needs _img cleared first, as draw() does when the record is modified.
     */
    protected synchronized void createImage() {
        if (_map == null || _img != null) {
            return;
        }
        if (_mapPanel == null) {
            return;
        }

        try {
            long t1 = (new Date()).getTime();
            AiDemGlyphDataRecord data = (AiDemGlyphDataRecord) getDataRecord();
            if (data == null) {
                data = new AiDemGlyphDataRecord();
                setDataRecord(data);
            }
            if (!data.getSet()) {
                data.setGlyph(this);
            }

            AiDemMap map = (AiDemMap) _map;
            _areaWidth = map.getAreaWidth();
            _areaHeight = map.getAreaHeight();

            // One ARGB int per cell, indexed by cell id. demData.length must not exceed width
            // times height. No-data cells stay 0, which is fully transparent.
            int pix[] = new int[_areaHeight * _areaWidth];
            int pixIdx = _areaHeight * _areaWidth - _areaWidth;
            int ii = 0;

            // light angle setup
            double aa = data.getAspectAngle();
            // Turns the aspect angle, measured in degrees from north, into a math angle measured
            // from east. aa = 90 gives (1,0); aa = 0 gives (0,1).
            double theta = -Math.PI / 180.0 * (aa - 90.0);
            double cosTheta = Math.cos(theta);
            double sinTheta = Math.sin(theta);
            double sinPhi = 0.5;
            // Normalises the light vector. With a vertical part of 0.5 the magnitude is about
            // 1.118, so the light is about 0.894 horizontal and 0.447 up.
            double aaMag = Math.sqrt(cosTheta * cosTheta
                    + sinTheta * sinTheta + sinPhi * sinPhi);
            cosTheta /= aaMag;
            sinTheta /= aaMag;
            sinPhi /= aaMag;

            double[] vec0 = new double[3];
            double[] vec1 = new double[3];
            double[] cross = new double[3];

            float demData[] = map.getData();
            if (demData == null) {
                return;
            }
            float val;
            float eleN, eleE, eleS, eleW;
            // Stays 1.0, meaning full brightness, when shading is off.
            double lafc = 1.0;
            double mapResX = map.getResolutionX();
            double mapResY = map.getResolutionY();
            double nMag, dot;

            ColorContour cc = data.getColorContour();
            boolean onOff = data.getAspectEnabled();

            for (int id = 0; id < demData.length; id++) {
                val = demData[id];

                if (val != map._nodata) {
                    // light angle
                    if (onOff) {
                        // The grid is row-major with _numcol columns. A neighbour beyond the grid
                        // edge falls back to the cell's own value.
                        int in = id - map._numcol;
                        if (in < 0) {
                            eleN = val;
                        } else {
                            eleN = demData[in];
                        }

                        int ie = id + 1;
                        // ie being a multiple of _numcol means id is in the last column.
                        if (ie % map._numcol == 0) {
                            eleE = val;
                        } else {
                            eleE = demData[ie];
                        }

                        int is = id + map._numcol;
                        if (is >= demData.length) {
                            eleS = val;
                        } else {
                            eleS = demData[is];
                        }

                        int iw = id - 1;
                        if (id % map._numcol == 0) {
                            eleW = val;
                        } else {
                            eleW = demData[iw];
                        }

                        // compute the normal to the triangle
                        vec0[0] = 2.0 * mapResX;
                        vec0[1] = 0.0;
                        vec0[2] = (eleE - eleW) * 10.0f; //vert exagg
                        vec1[0] = 0.0;
                        vec1[1] = 2.0 * mapResY;
                        vec1[2] = (eleN - eleS) * 10.0f; //vert exagg

                        cross[0] = vec0[1] * vec1[2] - vec0[2] * vec1[1];
                        cross[1] = vec0[2] * vec1[0] - vec0[0] * vec1[2];
                        cross[2] = vec0[0] * vec1[1] - vec0[1] * vec1[0];

                        nMag = Math.sqrt(cross[0] * cross[0] + cross[1]
                                * cross[1] + cross[2] * cross[2]);

                        // get the dot product
                        dot = 1.0; // flat, 100% reflectance
                        if (nMag != 0.0) {
                            dot = (cosTheta * cross[0] + sinTheta * cross[1] + sinPhi
                                    * cross[2])
                                    / nMag;
                        }
                        // reverse the lighting for opposite slope.
                        if (cross[2] < 0.0) {
                            dot *= -1.0;
                        }
                        // Maps dot from [-1, 1] to about [0.11, 1]: -1 gives 0.11, 0 gives 0.56
                        // and 1 gives 1.
                        lafc = (dot + 1.25) / 2.25;
                    }

                    pix[id] = cc.getRGB(val, lafc);

                    pixIdx -= _areaWidth;	// decrement to the next row
                    if (pixIdx < 0) {
                        ii++;			// advance to the next column
                        pixIdx = _areaHeight * _areaWidth - _areaWidth + ii;
                    }

                }
            }

            if (_tracker == null) {
                _tracker = new MediaTracker(_mapPanel);
            }
            MemoryImageSource mis = new MemoryImageSource(_areaWidth,
                    _areaHeight, pix, 0, _areaWidth);

            if (_img != null) {
                try {
                    _tracker.removeImage(_img);
                } catch (Exception e) {
                    System.out.println("Error removing image from tracker.  " + e);
                }
            }
            _img = Toolkit.getDefaultToolkit().createImage(mis);
            _tracker.addImage(_img, 0);

            try {
                // Blocks until the pixels are produced, so draw() never paints a partly built
                // image.
                _tracker.waitForAll();
            } catch (Exception e) {
                System.out.println("Error waiting for image from tracker.  " + e);
            }
            long t2 = (new Date()).getTime();
            System.out.println("**  Dem Glyph Image Build #" + _buildCount++ + " took  " + (new Long(t2 - t1).toString()) + " ms.");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
        notifyAll();
    }

    /**
     * draws this elevation glyph on the screen by rendering an image on the
     * screen. Most of the work of creating the image that is then rendered is
     * done in the createImage() method.
     *
     * @param g Graphics context used for drawing
     * @param scl MapScale to use defining the map of this glyph
     *
     */
    public void draw(Graphics g, MapScale scl) {
        if (_map == null || _mapPanel == null) {
            return;
        }

        AiDemGlyphDataRecord data = (AiDemGlyphDataRecord) getDataRecord();
        if (data == null) {
            data = new AiDemGlyphDataRecord();
            setDataRecord(data);
        }
        // let's see if it is modified, then rebuild if it is.
        if (data.isModified()) {
            if (_img != null) {
                _tracker.removeImage(_img);
            }
            _img = null;
            data.setModified(false);
        }
        if (_img == null) { // lazy instantiation is cool
            createImage();
        }

        WorldRect swr = scl.getWorldRect();
        WorldRect mwr = _map.getExtent();
        // Only the overlap of the view and the map extent is drawn.
        WorldRect iwr = swr.getIntersection(mwr);

        if (!_paintOk || iwr == null) {
            return;
        }

        if (_areaWidth == Integer.MIN_VALUE || _areaHeight == Integer.MIN_VALUE) {
            return;
        }
        // Image pixels per world unit. For example, 1000 pixels across 5000 units gives 0.2.
        double xscl = (double) _areaWidth / (mwr.e - mwr.w);
        double yscl = (double) _areaHeight / (mwr.n - mwr.s);
        LocalRect ilr = scl.wr2lr(iwr);

        scl.getZoom();

        int dx1 = ilr.l;
        int dy1 = ilr.t;
        int dx2 = ilr.r;
        int dy2 = ilr.b;

        // Source offsets are measured from the map's west and north edges, because image row 0 is
        // the north edge. A 500-unit offset at 0.2 pixels per unit gives 100.
        int sx1 = (int) ((iwr.w - mwr.w) * xscl);
        int sy1 = (int) ((mwr.n - iwr.n) * yscl);
        int sx2 = (int) ((iwr.e - mwr.w) * xscl);
        int sy2 = (int) ((mwr.n - iwr.s) * yscl);

        // A non-Graphics2D context draws nothing.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;

            // save the Composite
            Composite oldac = g2.getComposite();
            // get a new AlphaComposite according to our data record
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
            // paint the image with AlphaComposite in place
            g2.setComposite(ac);
            g2.drawImage(_img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
            // make sure we have an oldAlphaComposite and swap it back in g2d
            if (oldac != null) {
                // Restoring the composite keeps later drawing from inheriting this alpha.
                g2.setComposite(oldac);
            }
        }
    }

    public boolean imageUpdate(Image img, int infoflags,
            int x, int y, int width, int height) {
        // Returning false tells AWT that no more updates are wanted. waitForAll() has already
        // loaded the image.
        return false;
    }

    /**
     * returns the elevation at the given panel coordinates, or negative
     * infinity if no map or panel is set.
     */
    public float getElevationAt(int ix, int iy) {
        if (_mapPanel == null || _map == null) {
            return Float.NEGATIVE_INFINITY;
        } else {
            // Converts panel pixel coordinates to world coordinates through the panel's scale.
            WorldPt wpt = new WorldPt(_mapPanel.scale().x2e(ix),
                    _mapPanel.scale().y2n(iy));

            return (float) getElevation(wpt);
        }
    }

    /**
     * necessary method to satisfy ElevationGlyph interface, however this
     * glyph does not do anything in response to this method.
     */
    public void drawElevationStats(Graphics g, LocalRegion region) {
    }
}
