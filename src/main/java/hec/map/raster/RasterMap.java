package hec.map.raster;

import hec.appInterface.FileOpener;
import hec.data.Parameter;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aidem.AiDemMap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

import rma.util.RMAIO;

/**
 * A Raster Map is a raster-based map.  It stores its resolutions in segments.  That is, each
 * resolution is stored as multiple, evenly-sized chunks (segments) of data.  This design has
 * the following features:
 * <ol>
 * <li>Only map segments need be loaded to display the requested area</li>
 * <li>Each segment can be quickly positioned as each segment is the same size</li>
 * </ol>
 */
public class RasterMap extends MapObject implements Serializable, MapObjectInterface, ElevationMap, GridMap
{


////////////////////////////////////////////////////////////////////////////////////////
// Static vars, Constants


    public final static String EXTENSION = ".smrmp";
    /**
     * Every header string takes a fixed 160-byte field. trim() on read drops the zero padding.
     */
    public final static int BYTES_IN_STRING = 160;
    public final static int BYTES_IN_FLOAT = 4;
    /**
     * Headers of this version carry no data type int and are read as continuous.
     */
    public final static String VERSION_CONTINUOUS_ONLY = "0.1";
    public final static String VERSION = "0.2";
    /**
     * The test in resampleAndWrite is >=: with a ratio of 4 the limit is 3.0, so a block with 3 or
     * 4 undefined cells of 4 becomes undefined.
     */
    public final static float RESAMPLE_TO_UNDEFINED_RATIO = .75f; // if a reample of a cell would result in greater than this % of undefined vals, then the resample = undefined
    /**
     * Continuous data is averaged on resampling; category data takes the most frequent value.
     */
    public final static int CONTINUOUS_DATA = 10;
    public final static int CATEGORY_DATA = 11;
    public static final String IMPORT_EXTENSIONS[] = {".asc"};


////////////////////////////////////////////////////////////////////////////////////////
// Instance vars


    /**
     * The name of the map.
     */
    String _name;
    /**
     * The version of this Map format.
     */
    String _version;
    /**
     * Whether this map holds continuous data or category data.
     */
    int _dataType;
    /**
     * The number of time steps stored by this map.
     */
    int _numTimes;
    /**
     * The timestamps of each timestep stored by this map.
     */
    long[] _times;
    /**
     * The number of parameters stored by this map.
     */
    int _numParameters;
    /**
     * The names of this map's parameters.
     */
    String[] _parameterNames;
    /**
     * The unit types of this map's parameters.
     */
    String[] _parameterUnits;
    /**
     * The minimum values of this map's parameters.
     */
    float[] _minValues;
    /**
     * The maximum values for this map's parameters.
     */
    float[] _maxValues;

    /**
     * The world x-coordinate of the lower-left of this map.
     */
    float _lowerLeftX;
    /**
     * The world y-coordinate of the lower-left of this map.
     */
    float _lowerLeftY;
    /**
     * The axis rotation of this map.
     */
    float _axisRotation;
    /**
     * The value used for undefined cells within this map.
     */
    float _noDataValue;
    /**
     * The number of rows of data in each data segment.
     */
    int _rowsInASegment;
    /**
     * The number of columns of data in each data segment.
     */
    int _colsInASegment;
    /**
     * The number of cells of a finer resolution that are combined into one cell of the next coarser
     * resolution.  Cells are combined in square blocks, so the side of each block is the square root
     * of this ratio.
     */
    int _resampleRatio;
    /**
     * The resolutions whose data is stored by this map, from the base (finest) resolution to the
     * coarsest.  All resolutions are stored in the same file, one after another, following the header.
     */
    ArrayList _resolutions = new ArrayList();
    /**
     * A pool of previously created SegmentData objects, kept so that segment memory is recycled
     * rather than reallocated.
     */
    ArrayList _segmentDataPool = new ArrayList(4);
    /**
     * A map of segments whose segment data is still held in the pool. The key of this map is a SegmentInfo.
     * The value is a SegmentData object.
     */
    HashMap _segHash = new HashMap();
    /**
     * The position in the data file of where the header ends and raster data begins.
     */
    int _endOfHeader;


    // The 4 segments that contain the parent resolution bounds that the map is currently displaying
    /**
     * The lower left segment that is loaded.  Null if no segments loaded
     */
    SegmentInfo _lowerLeft;
    /**
     * The lower right segment that is loaded.  Null if no segments loaded
     */
    SegmentInfo _lowerRight;
    /**
     * The upper left segment that is loaded.  Null if no segments loaded
     */
    SegmentInfo _upperLeft;
    /**
     * The upper right segment that is loaded.  Null if no segments loaded
     */
    SegmentInfo _upperRight;
    /**
     * The resolution of the previously loaded segments.  Null if no segments loaded
     */
    Resolution _currentRes;
    /**
     * A thread that loads the required segments
     */
    Thread _segLoaderThread = null;



////////////////////////////////////////////////////////////////////////////////////////
// Constructors


    /**
     * Constructs a RasterMap object whose files are located at the provided path (filename).
     */
    public RasterMap(String fileName)
    {
        super(fileName);
        init();
    }

    /**
     * Constructs a RasterMap object for the provided map identifier.
     */
    public RasterMap(MapIdentifier id)
    {
        super(id);
        init();
    }

    /**
     * Constructs an empty RasterMap.
     */
    public RasterMap()
    {
        init();
    }

    /**
     * Performs object initialization
     */
    void init()
    {
    }

    /**
     * Returns the base resolution of this map
     */
    public Resolution getBaseResolution()
    {
        // Index 0 is the finest resolution; this throws if no header has been read.
        Resolution baseRes = (Resolution) _resolutions.get(0);
        return baseRes;
    }

    /**
     * Returns the current resolution of this map
     */
    public Resolution getResolution()
    {
        return _currentRes;
    }

    /**
     * Returns the lower-left segment that has been loaded.  Null if this segment hasn't been loaded.
     */
    public SegmentInfo getLowerLeft()
    {
        return _lowerLeft;
    }

    /**
     * Returns the lower-right segment that has been loaded.  Null if this segment hasn't been loaded.
     */
    public SegmentInfo getLowerRight()
    {
        return _lowerRight;
    }

    /**
     * Returns the upper-left segment that has been loaded.  Null if this segment hasn't been loaded.
     */
    public SegmentInfo getUpperLeft()
    {
        return _upperLeft;
    }

    /**
     * Returns the upper-right segment that has been loaded.  Null if this segment hasn't been loaded.
     */
    public SegmentInfo getUpperRight()
    {
        return _upperRight;
    }

    /**
     * Returns the number of rows of data in this map's segments
     */
    public int getRowsInASegment()
    {
        return _rowsInASegment;
    }

    /**
     * Returns the number of columns of data in this map's segments
     */
    public int getColumnsInASegment()
    {
        return _colsInASegment;
    }

    /**
     * Always reads the base resolution, whatever resolution is displayed.
     */
    public float getValue(WorldPt pt)
    {
        return getElevation(pt);
    }

    public boolean supportsNoDataValue()
    {
        return false;
    }

    public double getNoDataValue()
    {
        return (double) _noDataValue;
    }

    public double getMaximumElevation()
    {
        return (double) getMaxValue();
    }

    public float getMaxValue() {
        // Only the first parameter's range is reported. With no parameters, the same
        // -Float.MAX_VALUE sentinel that getBaseValue uses is returned.
        if (_maxValues != null && _maxValues.length > 0) {
            return _maxValues[0];
        } else {
            return -Float.MAX_VALUE;
        }
    }

    public double getMinimumElevation()
    {
        return getMinValue();
    }

    public float getMinValue() {
        if (_minValues != null && _minValues.length > 0)
        {
            return _minValues[0];
        } else {
            return -Float.MAX_VALUE;
        }
    }

    /**
     * Returns a segment iterator based on underlying map's segmentation.
     */
    public RasterSegmentIterator getSegmentIterator()
    {
        RasterSegmentIterator iterator = new RasterSegmentIterator(this);
        return iterator;
    }

    public float getElevation(WorldPt pt)
    {
        return getBaseValue(pt);
    }

    /**
     * Returns the value of the base resolution at the parameter's world point. Returns -Float.MAX_VALUE
     * if the point isn't on the map or the value can't be read.
     *
     * <p>Base resolution segments already in memory are checked first; otherwise the value is read
     * directly from the file.
     */
    public float getBaseValue(WorldPt pt)
    {
        // Short out if the map doesn't contain this point
        if (! _extent.contains(pt)) return -Float.MAX_VALUE;

        // First check the currently-loaded segments -- they're easily accessible
        if (_currentRes == (Resolution) _resolutions.get(0))
        {
            // Look at the lower left
            if (_lowerLeft != null)
            {
                // Locked so the check and the read see one segData. loadArea nulls and swaps
                // segData under the same lock.
                synchronized(_lowerLeft) {
                    if (_lowerLeft.extents.contains(pt) && ! _lowerLeft.loading) return findValueInSegment(_lowerLeft, pt);
                }
            }

            if (_lowerRight != null)
            {
                synchronized(_lowerRight) {
                    if (_lowerRight.extents.contains(pt) && ! _lowerRight.loading) return findValueInSegment(_lowerRight, pt);
                }
            }

            if (_upperLeft != null)
            {
                synchronized(_upperLeft) {
                    if (_upperLeft.extents.contains(pt) && ! _upperLeft.loading) return findValueInSegment(_upperLeft, pt);
                }
            }

            if (_upperRight != null)
            {
                synchronized(_upperRight) {
                    if (_upperRight.extents.contains(pt) && ! _upperRight.loading) return findValueInSegment(_upperRight, pt);
                }
            }
        }

        // If the value wasn't contained in a segment already in memory, then we have to
        // find the segment and then retrieve the value directly from file
        Resolution baseRes = (Resolution) _resolutions.get(0);
        double xoff = pt.e - _extent.w;
        double yoff = pt.n - _extent.s;

        // Find the segment in the file
        int segcol = (int) (xoff / (baseRes.deltaX * _colsInASegment));
        // For example, deltaY 30 with 1024-row segments makes each segment 30720 units high, so
        // yoff 50000 lands in segrow 1.
        int segrow = (int) (yoff / (baseRes.deltaY * _rowsInASegment));
        // For example, segmentsWide 5, segrow 2 and segcol 3 give segment 13.
        int segidx = (segrow * baseRes.segmentsWide) + segcol;
        SegmentInfo si = (SegmentInfo) baseRes.segments.get(segidx);

        // Now that we have the correct segment, find the cell within the segment
        xoff = pt.e - si.extents.w;
        yoff = pt.n - si.extents.s;

        int col = (int) (xoff / baseRes.deltaX);
        int row = (int) (yoff / baseRes.deltaY);

        // Grab the value directly from the file
        long segbytes = ((long) si.index) * _numParameters * _colsInASegment * _rowsInASegment * BYTES_IN_FLOAT;
        long cellbytes = ((row * _colsInASegment) + col) * _numParameters * BYTES_IN_FLOAT;
        // Offset = header + whole earlier segments of parameters*rows*cols floats + the cells before
        // this one, row-major, each holding all parameters (SegmentData.write). For
        // example, header 500, one parameter, index 3, 1024 x 1280 segments, row 2, col 5: 500 + 15,728,640 +
        // 10,260 = 15,739,400.
        long skip = _endOfHeader + segbytes + cellbytes;

        HecFile file = _mapId.getFile();

        try
        {
            byte[] floatbytes = file.getByteArray((int) skip, BYTES_IN_FLOAT);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(floatbytes));

            // Reads big-endian, matching the DataOutputStream writes.
            float f = in.readFloat();

            in.close();

            return f;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // A read failure returns the same value as an off-map point.
            return -Float.MAX_VALUE;
        }
    }

    /**
     * Returns the value at the position <code>pt</code> in the SegmentInfo <code>si</code>
     * of this map's <code>_currentRes</code>.
     *
     * <p><code>si</code> must contain the WorldPt <code>pt</code>.
     */
    private float findValueInSegment(SegmentInfo si, WorldPt pt)
    {
        double xoff = pt.e - si.extents.w;
        double yoff = pt.n - si.extents.s;

        // Uses _currentRes cell sizes, so si must belong to the current resolution. Only parameter
        // 0 is read.
        int col = (int)(xoff / _currentRes.deltaX);
        int row = (int)(yoff / _currentRes.deltaY);
        int cell = (row * _colsInASegment) + col;

        return si.segData.data[0][cell];
    }


    /**
     * Creates SegmentData objects for the pool if one isn't available, and stores
     * the new objects in the pool for later retrieval by segment load operations.
     */
    private void populateSegmentPool()
    {
        // Create a SegmentData object for the pool
        SegmentData sd1 = buildSegment();
        SegmentData sd2 = buildSegment();
        SegmentData sd3 = buildSegment();
        SegmentData sd4 = buildSegment();

        // Store the SegmentData object in the pool
        returnSegment(sd1);
        returnSegment(sd2);
        returnSegment(sd3);
        returnSegment(sd4);
    }

    /**
     * Creates a SegmentData object. If one is available in the pool, that object is returned.
     * Otherwise, a new object is instantiated.
     */
    protected SegmentData buildSegment()
    {
        SegmentData sd = null;

        // If there's a previously returned SegmentData object in the
        // pool, then grab it and return it to the user., and remove it from the hash also!
        if (_segmentDataPool.size() >= 1)
        {
            sd = (SegmentData)_segmentDataPool.remove(0);

            // Every _segHash value is put there together with being added to the pool, so this
            // scan sees at most four entries. The entry is dropped because this data is about to
            // hold another segment.
            Iterator i = _segHash.keySet().iterator();
            while (i.hasNext())
            {
                Object key = i.next();
                Object val = _segHash.get(key);

                if (val == sd)
                {
                    _segHash.remove(key);
                    break;
                }
            }

            return sd;
        }

        // There wasn't a SegmentData object in the pool. Create a new one
        sd = new SegmentData(_numParameters, _rowsInASegment, _colsInASegment, _noDataValue);

        return sd;
    }

    /**
     * Looks for a previously instantiated SegmentData object that was used for the parameter's
     * SegmentInfo object. If one is found, <code>si.segData</code> is set and the SegmentInfo is removed
     * from the hashmap. If one isn't found, a SegmentData object is taken from the pool or created.
     *
     * @return true if previously loaded data was found for the segment
     */
    private boolean buildSegment(SegmentInfo si)
    {
        // A hit means si.segData already holds this segment's values, so no file read is needed.
        SegmentData sd = (SegmentData)_segHash.get(si);

        // If we've found a SegmentData object, then we can reuse this segment's previously loaded data
        if (sd != null)
        {
            si.segData = sd;

            // Take the object out of the pool so it isn't handed out to another segment
            _segmentDataPool.remove(sd);
            // Dropped from the hash too, so no other lookup hands out the same data.
            _segHash.remove(si);
            return true;
        }


        sd = buildSegment();
        si.segData = sd;

        return false;
    }


    /**
     * Gives the parameter segment data back to the pool of SegmentData
     * objects awaiting reuse.  If there's enough of them in the pool, then
     * the parameter object is discarded.
     */
    protected void returnSegment(SegmentData sd)
    {
        if (sd == null) return;

        // Replace the object in the pool until the pool is full. If the pool is
        // full, then we destroy the object
        if (_segmentDataPool.size() < 4)
        {
            _segmentDataPool.add(sd);
        }
        else
        {
            sd = null;
        }
    }

    /**
     * Gives the parameter segment -- and the segment's data -- back to the pool of SegmentData
     * objects awaiting reuse.  If there's enough of them in the pool, then
     * the parameter object's SegmentData is discarded.
     */
    protected void returnSegment(SegmentInfo si)
    {
        if (si == null || si.segData == null) return;

        // Replace the object in the pool -- and in the hash of previously loaded segments
        // until the pool is full. If the pool is full, then we destroy the object
        if (_segmentDataPool.size() < 4)
        {
            // If the segment isn't in the process of being loaded, then add it to the hashmap
            // It might get loaded just a bit later, and we can reuse its in-memory data
            if (! si.loading)
            {
                _segHash.put(si, si.segData);
            }

            returnSegment(si.segData);
        }
    }


    /**
     * Loads the parameter area and returns an ArrayList of the Segments whose data is
     * already available. Segments that must be read from file are loaded on a separate thread.
     *
     * <p>This method can return null if the parameter area isn't on this map
     */
    public ArrayList loadArea(WorldRect area, Observer observer)
    {
        // Returns null when the area misses the map, so callers must check for it.
        if (! getExtent().intersects(area))
        {
            System.err.println("Area not contained in this map.");
            return null;
        }

        boolean foundHashedData = false;

        // Find the correct resolution
        SegmentInfo sw = null, nw = null, se = null, ne = null;
        Resolution r = null;
        int sRow = -1, nRow = -1, wCol = -1, eCol = -1;

        // If the entire map is contained within the area, then the coarsest resolution is loaded whole
        if (! area.contains(getExtent()))
        {
            // Picks the finest resolution whose single segment is larger than the area in both
            // directions, so the area spans at most 2 x 2 segments. That is why four corner slots
            // suffice. If none qualifies, r is left at the coarsest.
            for (int ii=0; ii<_resolutions.size(); ii++)
            {
                r = (Resolution) _resolutions.get(ii);

                float segmentWidth = r.deltaX  * _colsInASegment;
                float segmentHeight = r.deltaY * _rowsInASegment;

                // As long as the segment is larger than the area in width and height, then we keep it
                if (segmentWidth > area.width() && segmentHeight > area.height())
                {
                    System.err.println("Using resolution: "+ii);
                    break;
                }
            }

            // Find the segments that border the passed area
            sRow = (int)((area.s - _lowerLeftY) / (r.deltaY * _rowsInASegment));
            // Rows count north from _lowerLeftY. The int cast truncates toward zero, so an edge up
            // to one segment south of the map gives row 0 rather than -1.
            nRow = (int)((area.n - _lowerLeftY) / (r.deltaY * _rowsInASegment));

            wCol = (int)((area.w - _lowerLeftX) / (r.deltaX * _colsInASegment));
            eCol = (int)((area.e - _lowerLeftX) / (r.deltaX * _colsInASegment));
        }
        else
        {
            // For maps built by importMap the coarsest resolution is one segment, so all four
            // corners resolve to it.
            r = (Resolution) _resolutions.get(_resolutions.size() - 1);

            sRow = 0;
            wCol = 0;
            nRow = r.segmentsHigh - 1;
            eCol = r.segmentsWide - 1;

        }

        System.err.println("sRow: "+sRow+"  nRow: "+nRow+"  wCol: "+wCol+"  eCol: "+eCol);



        // The calculated row or col could be past the actual highest or widest segment,
        // respectively. Clamp the col and row to the map's edges
        if (nRow >= r.segmentsHigh && sRow < r.segmentsHigh) nRow = r.segmentsHigh - 1;
        // A side is clamped only while the opposite side lies on the map. If both lie beyond the
        // same edge, the indices stay out of range and the corners below stay null.
        if (sRow < 0 && nRow >= 0) sRow = 0;

        if (eCol >= r.segmentsWide && wCol < r.segmentsWide) eCol = r.segmentsWide - 1;
        if (wCol < 0 && eCol >= 0) wCol = 0;


        // Segments are stored row-major from the south row, and the list position must equal
        // SegmentInfo.index.
        if (sRow >=0 && sRow < r.segmentsHigh && wCol >= 0 && wCol < r.segmentsWide)
        {
            int idx = sRow * r.segmentsWide + wCol;
            sw = (SegmentInfo) r.segments.get(idx);

            // A mismatch is only printed; the segment is still used.
            if (sw.index != idx) System.err.println("Segment index does not match array index.");
        }

        if (nRow >= 0 && nRow < r.segmentsHigh && wCol >= 0 && wCol < r.segmentsWide)
        {
            int idx = nRow * r.segmentsWide + wCol;
            nw = (SegmentInfo) r.segments.get(idx);

            if (nw.index != idx) System.err.println("Segment index does not match array index.");
        }

        if (sRow >= 0 && sRow < r.segmentsHigh && eCol >= 0 && eCol < r.segmentsWide)
        {
            int idx = sRow * r.segmentsWide + eCol;
            se = (SegmentInfo) r.segments.get(idx);

            if (se.index != idx) System.err.println("Segment index does not match array index.");
        }

        if (nRow >= 0 && nRow < r.segmentsHigh && eCol >= 0 && eCol < r.segmentsWide)
        {
            int idx = nRow * r.segmentsWide + eCol;
            ne = (SegmentInfo) r.segments.get(idx);

            if (ne.index != idx) System.err.println("Segment index does not match array index.");
        }


        // Unload the stored segments if the resolution has changed -- or if the
        // segment isn't contained by the current map view
        boolean resChanged = false;
        // Resolutions are compared by identity; _currentRes is updated before the old slots are
        // released.
        if (r != _currentRes)
        {
            resChanged = true;
            _currentRes = r;
        }

        // Remove the segment from the segment collection if the resolution was changed
        if (resChanged)
        {
            // returnSegment must run before segData is nulled, since it pools or hashes
            // si.segData. notify wakes any thread waiting on this segment's monitor after the
            // change.
            if (_lowerLeft != null)
            {
                synchronized(_lowerLeft) {
                    returnSegment(_lowerLeft);
                    _lowerLeft.segData = null;
                    _lowerLeft.notify();
                }

                _lowerLeft = null;
            }

            if (_lowerRight != null)
            {
                synchronized(_lowerRight) {
                    returnSegment(_lowerRight);
                    _lowerRight.segData = null;
                    _lowerRight.notify();
                }

                _lowerRight = null;
            }

            if (_upperLeft != null)
            {
                synchronized(_upperLeft) {
                    returnSegment(_upperLeft);
                    _upperLeft.segData = null;
                    _upperLeft.notify();
                }

                _upperLeft = null;
            }

            if (_upperRight != null)
            {
                synchronized(_upperRight) {
                    returnSegment(_upperRight);
                    _upperRight.segData = null;
                    _upperRight.notify();
                }

                _upperRight = null;
            }
        }

        // If the resolution hasn't changed, then remove those segments that aren't valid for the current view
        else
        {
            // Clean up the lower left segment
            if (_lowerLeft != null && _lowerLeft != sw && _lowerLeft != se && _lowerLeft != nw && _lowerLeft != ne)
            {
                // A segment that is still one of the new corners keeps its data and slot.
                synchronized(_lowerLeft) {
                    returnSegment(_lowerLeft);
                    _lowerLeft.segData = null;
                    _lowerLeft.notify();
                }
                _lowerLeft = null;
            }

            // Clean up the lower right segment
            if (_lowerRight != null && _lowerRight != sw && _lowerRight != se && _lowerRight != nw && _lowerRight != ne)
            {
                synchronized(_lowerRight) {
                    returnSegment(_lowerRight);
                    _lowerRight.segData = null;
                    _lowerRight.notify();
                }
                _lowerRight = null;
            }

            // Clean up the upper left segment
            if (_upperLeft != null && _upperLeft != sw && _upperLeft != se && _upperLeft != nw && _upperLeft != ne)
            {
                synchronized(_upperLeft) {
                    returnSegment(_upperLeft);
                    _upperLeft.segData = null;
                    _upperLeft.notify();
                }
                _upperLeft = null;
            }

            // Clean up the upper right segment
            if (_upperRight != null && _upperRight != sw && _upperRight != se && _upperRight != nw && _upperRight != ne)
            {
                synchronized(_upperRight) {
                    returnSegment(_upperRight);
                    _upperRight.segData = null;
                    _upperRight.notify();
                }
                _upperRight = null;
            }
        }


        // Add and load the map segments
        ArrayList segLoadList = new ArrayList(4);
        ArrayList segFoundList = new ArrayList(4);

        if (sw != null)
        {
            if (sw.segData == null)
            {
                synchronized(sw) {
                    // The lock keeps other threads that lock this segment, such as getBaseValue,
                    // from seeing it between the lookup and the assignment of segData.
                    if (! buildSegment(sw))
                    {
                        // Flagged before the loader gets it, so returnSegment won't hash a segment
                        // whose data is only partly read.
                        sw.loading = true;
                        segLoadList.add(sw);
                    }
                    else
                    {
                        foundHashedData = true;
                        segFoundList.add(sw);
                    }
                    sw.notify();
                }
            }
            else segFoundList.add(sw);

            _lowerLeft = sw;
        }
        else _lowerLeft = null;

        // Corners coincide when the area lies within one segment row or column. Each distinct
        // segment is listed and held in one slot only, so it is returned to the pool only once.
        if (se != null && se != sw)
        {
            if (se.segData == null)
            {
                synchronized(se) {
                    if (! buildSegment(se))
                    {
                        se.loading = true;
                        segLoadList.add(se);
                    }
                    else
                    {
                        foundHashedData = true;
                        segFoundList.add(se);
                    }
                    se.notify();
                }
            }
            else segFoundList.add(se);

            _lowerRight = se;
        }
        else _lowerRight = null;

        if (nw != null && nw != sw)
        {
            if (nw.segData == null)
            {
                synchronized(nw) {
                    if (! buildSegment(nw))
                    {
                        nw.loading = true;
                        segLoadList.add(nw);
                    }
                    else
                    {
                        foundHashedData = true;
                        segFoundList.add(nw);
                    }
                    nw.notify();
                }
            }
            else segFoundList.add(nw);

            _upperLeft = nw;
        }
        else _upperLeft = null;

        if (ne != null && ne != sw && ne != nw && ne != se)
        {
            if (ne.segData == null)
            {
                synchronized(ne) {
                    if (! buildSegment(ne))
                    {
                        ne.loading = true;
                        segLoadList.add(ne);
                    }
                    else
                    {
                        foundHashedData = true;
                        segFoundList.add(ne);
                    }
                    ne.notify();
                }
            }
            else segFoundList.add(ne);

            _upperRight = ne;
        }
        else _upperRight = null;

        // Queued segments are not in the returned list; they reach the caller only through the
        // loader and observer.
        if (segLoadList.size() > 0) loadSegments(_currentRes, segLoadList, observer);

        // May be empty but is never null here; null comes only from the off-map check.
        return segFoundList;
    }

    /**
     * Returns the position, in bytes, from the absolute beginning of where the file header
     * ends and the segment data begins.
     */
    public long getEndOfHeader()
    {
        return _endOfHeader;
    }

    public List getResolutions()
    {
        // A read-only view, not a copy; it reflects later changes to the list.
        return Collections.unmodifiableList(_resolutions);
    }

    /**
     * Uses a simple Thread to load the segments in the parameter list.
     */
    private synchronized void loadSegments(Resolution res, ArrayList segLoadList, Observer o)
    {
        SegmentLoader loader = new SegmentLoader(this, res, segLoadList, o);

        // If we're currently loading segments, then chain the new thread to the old.
        if (_segLoaderThread != null) {
            loader.joinOnThread(_segLoaderThread);
        }

        _segLoaderThread = new Thread(loader);
        _segLoaderThread.setPriority(Thread.currentThread().getPriority() -1);
        _segLoaderThread.start();

        this.notify();
    }

    /**
     * Unloads this map by re-running its initialization.
     */
    public void unload()
    {
        init();
    }

    /**
     * Loads map data from file into memory.
     */
    public void load() throws IOException
    {
        if (! _loaded)
        {
            HecFile file = _mapId.getFile();

            readHeader(file);

            _loaded = true;
        }
    }


    /**
     * Deserializes information on resolutions from the parameter file. The file's map
     * data is later read-in segment-by-segment.  Loads all header information but not
     * segment information -- segment information loaded only when the map is zoomed/panned
     * enough to need that information.
     */
    protected void readHeader(HecFile file) throws IOException
    {
        DataInputStream in = null;
        int bytesRead = 0;

        try
        {
            // Open the raster map file
            in = file.getDataInputStream();

            // Read-in the map's header info
            byte[] bytes = new byte[BYTES_IN_STRING];

            // Header layout, which writeHeader must match field for field. It is: name and version
            // (160 bytes each); a data type int only for version 0.2; numTimes and that many
            // longs; numParameters, then for each a name and unit (160 each) plus a min and max
            // float; lower-left x and y, rotation and no-data floats; rows, cols and resample
            // ratio ints; numResolutions, then for each rows, cols, deltaX and deltaY. One time,
            // one parameter and one resolution give 716 bytes.
            bytesRead += in.read(bytes);
            _name = new String(bytes).trim();

            bytesRead += in.read(bytes);
            _version = new String(bytes).trim();

            // If this map only stores continuous data, then don't bother looking for _dataType
            if (_version.equals(VERSION_CONTINUOUS_ONLY)) _dataType = CONTINUOUS_DATA;
            else if (_version.equals(VERSION))
            {
                _dataType = in.readInt();
                bytesRead += 4;
            }

            _numTimes = in.readInt();
            bytesRead += 4;

            _times = new long[_numTimes];
            for (int ii=0; ii<_numTimes; ii++)
            {
                _times[ii] = in.readLong();
                bytesRead += 8;
            }

            _numParameters = in.readInt();
            bytesRead += 4;

            _parameterNames = new String[_numParameters];
            _parameterUnits = new String[_numParameters];
            _minValues = new float[_numParameters];
            _maxValues = new float[_numParameters];

            for (int ii=0; ii<_numParameters; ii++)
            {
                bytesRead += in.read(bytes);
                _parameterNames[ii] = new String(bytes).trim();

                bytesRead += in.read(bytes);
                _parameterUnits[ii] = new String(bytes).trim();

                _minValues[ii] = in.readFloat();
                bytesRead += 4;

                _maxValues[ii] = in.readFloat();
                bytesRead += 4;
            }

            _lowerLeftX = in.readFloat();
            bytesRead += 4;

            _lowerLeftY = in.readFloat();
            bytesRead += 4;

            _axisRotation = in.readFloat();
            bytesRead += 4;

            _noDataValue = in.readFloat();
            bytesRead += 4;

            _rowsInASegment = in.readInt();
            bytesRead += 4;

            _colsInASegment = in.readInt();
            bytesRead += 4;

            _resampleRatio = in.readInt();
            bytesRead += 4;

            // Read-in the map's resolutions
            int numResolutions = in.readInt();
            bytesRead += 4;

            // Cleared so a second read replaces the resolutions rather than appending to them.
            _resolutions.clear();
            Resolution[] r = new Resolution[numResolutions];

            for (int ii=0; ii<numResolutions; ii ++)
            {
                int totalRowCount = in.readInt();
                bytesRead += 4;

                int totalColCount = in.readInt();
                bytesRead += 4;

                float deltaX = in.readFloat();
                bytesRead += 4;

                float deltaY = in.readFloat();
                bytesRead += 4;

                r[ii] = new Resolution(this, totalColCount, totalRowCount, deltaX, deltaY, ii);
            }

            _resolutions.addAll(Arrays.asList(r));
            // Segment data starts right after the last resolution record; getBaseValue and
            // resampling offsets are counted from here.
            _endOfHeader = bytesRead;

            in.close();

            // The extent comes from the padded base resolution. For example, 2560 columns at 30
            // units give a width of 76800, so the east edge is _lowerLeftX + 76800.
            float width = r[0].totalColCount * r[0].deltaX;
            float rightSide = _lowerLeftX + width;

            float height = r[0].totalRowCount * r[0].deltaY;
            float topSide = _lowerLeftY + height;

            // Finally, set the extent for this map from the base resolution
            _extent = new WorldRect(_lowerLeftX, topSide, rightSide, _lowerLeftY);

            // Must come after the segment sizes and parameter count are read, because the pooled
            // SegmentData arrays are sized from them.
            populateSegmentPool();
        }
        catch(Exception e)
        {
            System.err.println(e);
            throw (e instanceof IOException) ? (IOException) e : new IOException(e.toString());
        }
        finally
        {
            if (in != null) in.close();
        }
    }


    /**
     * Serializes information on resolutions to the parameter file.
     * The file's map data is later written-out segment-by-segment.
     */
    protected void writeHeader(HecFile file) throws IOException
    {
        DataOutputStream out = file.getDataOutputStream();
        int bytesWritten = 0;

        // Create a temporary array of bytes that will store the bytes of a String
        byte[] bytes = new byte[BYTES_IN_STRING];

        // Write-out the map's name
        byte[] strBytes = _name.getBytes();
        // Each string must encode to at most 160 bytes, or arraycopy throws. The name goes into a
        // freshly zeroed buffer, so no fill is needed first.
        System.arraycopy(strBytes, 0, bytes, 0, strBytes.length);
        out.write(bytes);
        bytesWritten += bytes.length;

        // Write-out the version of the map
        strBytes = _version.getBytes();
        // Clears bytes left by the previous string so a shorter string isn't followed by stale
        // characters.
        Arrays.fill(bytes, strBytes.length, bytes.length - 1, (byte)0x00);
        System.arraycopy(strBytes, 0, bytes, 0, strBytes.length);
        out.write(bytes);
        bytesWritten += bytes.length;

        // Write-out the data type of the map
        out.writeInt(_dataType);
        bytesWritten += 4;

        // Write-out the time stamps
        out.writeInt(_numTimes);
        bytesWritten += 4;

        for (int ii=0; ii<_numTimes; ii++)
        {
            out.writeLong(_times[ii]);
            bytesWritten += 8;
        }

        // Write-out the names and units types of the map's parameters
        out.writeInt(_numParameters);
        bytesWritten += 4;

        for (int ii=0; ii<_numParameters; ii++)
        {
            strBytes = _parameterNames[ii].getBytes();
            Arrays.fill(bytes, strBytes.length, bytes.length - 1, (byte)0x00);
            System.arraycopy(strBytes, 0, bytes, 0, strBytes.length);
            out.write(bytes);
            bytesWritten += bytes.length;

            strBytes = _parameterUnits[ii].getBytes();
            Arrays.fill(bytes, strBytes.length, bytes.length - 1, (byte)0x00);
            System.arraycopy(strBytes, 0, bytes, 0, strBytes.length);
            out.write(bytes);
            bytesWritten += bytes.length;

            // Write-out the parameter min and max for the map. These values may or
            // may not be accurate depending upon the technique used to originally create
            // the map.
            out.writeFloat(_minValues[ii]);
            bytesWritten += 4;

            out.writeFloat(_maxValues[ii]);
            bytesWritten += 4;
        }

        // Write-out this map's southwest location and axis rotation
        out.writeFloat(_lowerLeftX);
        bytesWritten += 4;

        out.writeFloat(_lowerLeftY);
        bytesWritten += 4;

        out.writeFloat(_axisRotation);
        bytesWritten += 4;

        // Write-out this map's undefined value (the value for undefined map values),
        // segment size and resample ratio (the number of cells simplified into one cell)
        out.writeFloat(_noDataValue);
        bytesWritten += 4;

        out.writeInt(_rowsInASegment);
        bytesWritten += 4;

        out.writeInt(_colsInASegment);
        bytesWritten += 4;

        out.writeInt(_resampleRatio);
        bytesWritten += 4;

        // Write-out the number of resolutions contained by this map
        out.writeInt(_resolutions.size());
        bytesWritten += 4;

        // Finally, write-out the resolution data itself
        for (int ii=0; ii<_resolutions.size(); ii++)
        {
            out.writeInt(((Resolution)_resolutions.get(ii)).totalRowCount);
            bytesWritten += 4;

            out.writeInt(((Resolution)_resolutions.get(ii)).totalColCount);
            bytesWritten += 4;

            out.writeFloat(((Resolution)_resolutions.get(ii)).deltaX);
            bytesWritten += 4;

            out.writeFloat(((Resolution)_resolutions.get(ii)).deltaY);
            bytesWritten += 4;
        }

        // This must equal the count readHeader makes, because both locate segment data from it.
        _endOfHeader = bytesWritten;

        out.close();
    }


    /**
     * Creates a RasterMap from the parameter AiDemMap.
     *
     * @param AiDemMap map: the source map being converted into a RasterMap
     *
     * @return the imported RasterMap. null if the map could not be imported.
     */
    public static RasterMap importMap(RasterImportProgressIndicator progress, FileOpener fileOpener, int typeOfData, AiDemMap map)
        throws IOException
    {
        String[] params = new String[1];
        params[0] = Parameter.getParamString(-1);

        String[] units = new String[1];
        units[0] = "undef";

        AiDemMap[] maps = new AiDemMap[1];
        maps[0] = map;

        String path = map.getMapIdentifier().getPath();
        int idx = path.lastIndexOf(".");
        // A path with no extension returns null. Otherwise only the extension is replaced, so
        // "dem.asc" becomes "dem.smrmp".
        if (idx < 0) return null;

        String rasterPath = path.substring(0, idx) + RasterMap.EXTENSION;
        Identifier requestId = new Identifier(rasterPath);

        Identifier rasterId = fileOpener.openFile(requestId, false);
        if (rasterId == null) rasterId = fileOpener.createFile(requestId);

        return importMap(progress, rasterId, map.getName(), typeOfData, params, units, maps);
    }

    /**
     * Creates a RasterMap from the array of AiDemMaps.  The maps must have the same extents and resolution.
     *
     * <p>The minimum and maximum values of each source map are stored for the matching parameter.
     * The map level minimum and maximum are those of the first parameter.
     *
     * @param progress: a progress indicator for the import progress.  can be null
     * @param smrmpId: the file where the RasterMap will be saved
     * @param mapName: the name of the source map
     * @param dataType: one of RasterMap.CATEGORY_DATA or RasterMap.CONTINUOUS_DATA
     * @param params: an array of parameter names from hec.data.Parameter
     * @param units: an array of unit names matching the parameter array (e.g. "DEGC", "MG/L", "CFS").
     * @param AiDemMap[] maps: the source maps used to create the RasterMap
     *
     * @return the resulting RasterMap, or null if the map could not be imported.
     * @throws IOException
     */
    public static RasterMap importMap(RasterImportProgressIndicator progress, Identifier smrmpId, String mapName, int dataType,
        String params[], String units[], AiDemMap[] maps) throws IOException
    {
        // An empty map array returns null before any file is touched.
        if (maps.length < 1) return null;

        // Get a reference to the file to write
        HecFile smrmpFile = smrmpId.getFile();

        // Create a raster map data object
        MapIdentifier mapid = new MapIdentifier(smrmpId);
        RasterMap rastermap = new RasterMap(mapid);


        // Make sure the parameter maps all have the same extent and resolution
        WorldRect ext = null;
        double resX = Double.NEGATIVE_INFINITY, resY = Double.NEGATIVE_INFINITY;
        for (int ii=0; ii<maps.length; ii++)
        {
            maps[ii].loadHeader();

            if (ext == null)
            {
                ext = maps[ii].getExtent();
                resX = maps[ii].getResolutionX();
                resY = maps[ii].getResolutionY();
            }
            else
            {
                if (! ext.equals(maps[ii].getExtent()))
                {
                    RMAIO.postError(progress, "Map, "+maps[ii].getMapIdentifier().getName()+", does not have matching extents.");
                    return null;
                }

                // Resolutions must match exactly; there is no tolerance.
                if (maps[ii].getResolutionX() != resX || maps[ii].getResolutionY() != resY)
                {
                    RMAIO.postError(progress, "Map, "+maps[ii].getMapIdentifier().getName()+", does not have matching resolution.");
                    return null;
                }
            }
        }

        // Set the map pertinent component vars
        rastermap._lowerLeftX = (float)maps[0].getExtent().w;
        rastermap._lowerLeftY = (float)maps[0].getExtent().s;
        rastermap._name       = "";
        rastermap._version    = RasterMap.VERSION;
        rastermap._dataType   = dataType;
        // One timestep per source map; _times stays zero-filled.
        rastermap._numTimes   = maps.length;
        rastermap._times      = new long[maps.length];

        rastermap._numParameters = maps.length;
        rastermap._parameterNames = new String[maps.length];
        rastermap._parameterUnits = new String[maps.length];

        // params and units are indexed by params.length here and by maps.length below, so both
        // must have exactly maps.length entries.
        for (int ii=0; ii<params.length; ii++)
        {
            rastermap._parameterNames[ii] = params[ii];
            rastermap._parameterUnits[ii] = units[ii];
        }

        rastermap._minValues  = new float[maps.length];
        rastermap._maxValues  = new float[maps.length];

        rastermap._axisRotation = 0f;

        // Only the first map's no-data value is used for every parameter.
        rastermap._noDataValue = (float)maps[0].getNoDataValue();
        System.err.println("No Data Val: "+rastermap._noDataValue);

        // A ratio of 4 means 2 x 2 blocks, so ratioRoot is 2.
        rastermap._resampleRatio  = 4;

        // Split the map into segments of roughly 1024 rows by 1280 columns. Segment sizes
        // must be divisible by the square root of the resample ratio
        int ratioRoot = (int)Math.sqrt(rastermap._resampleRatio);

        // Segment sides must divide by ratioRoot. resampleAndWrite shrinks each source segment by
        // integer division (rows / ratioRoot), so any remainder rows or columns would be dropped.
        // For example, areaHeight 7000 gives 6 splits, raised to 8. That makes 875 rows, raised to
        // 876, which gives 8 segments high (7008 rows, the last 8 padded as no-data).
        int heightSplit = maps[0].getAreaHeight() / 1024;
        if (heightSplit > ratioRoot)
        {
            if (heightSplit % ratioRoot != 0)  heightSplit = heightSplit + ratioRoot - (heightSplit % ratioRoot);
            if (heightSplit % rastermap._resampleRatio > 0) heightSplit = heightSplit + rastermap._resampleRatio - (heightSplit % rastermap._resampleRatio);
        }
        if (heightSplit < 1) heightSplit = 1;

        int height = maps[0].getAreaHeight() / heightSplit; // Divide into this number of segments
        int mod = maps[0].getAreaHeight() % heightSplit;
        if (mod > 0) height += (heightSplit - mod);         // Add extra on to segment height to make more even fit
        mod = (height % ratioRoot);                         // make the segment height divisible by the root, so... scaling works out
        if (mod > 0) height += (ratioRoot - mod);
        rastermap._rowsInASegment = height;                 // Actually set the segment height!

        int widthSplit = maps[0].getAreaWidth() / 1280;
        if (widthSplit > ratioRoot)
        {
            if (widthSplit % ratioRoot != 0)  widthSplit = widthSplit + ratioRoot - (widthSplit % ratioRoot);
            if (widthSplit % rastermap._resampleRatio > 0) widthSplit = widthSplit + rastermap._resampleRatio - (widthSplit % rastermap._resampleRatio);
        }
        if (widthSplit < 1) widthSplit = 1;

        int width = maps[0].getAreaWidth() / widthSplit; // Divide into this number of segments
        mod = maps[0].getAreaWidth() % widthSplit;
        if (mod > 0) width += (widthSplit - mod);        // Add extra on to segment width to make more even fit
        mod = (width % ratioRoot);                       // make the segment width divisible by the root, so... scaling works out
        if (mod > 0) width += (rastermap._resampleRatio - mod);
        rastermap._colsInASegment = width;               // Actually set the segment width!

        System.out.println("Segment width x height: "+rastermap._colsInASegment+" x "+rastermap._rowsInASegment);

        // And then set up the loaded (base-res) resolution for the parameter map
        int segmentsWide = maps[0].getAreaWidth() / rastermap._colsInASegment;
        // Ceiling division, so a partial segment at the east edge still gets a column.
        if ((maps[0].getAreaWidth() % rastermap._colsInASegment) > 0) segmentsWide++;

        int segmentsHigh = maps[0].getAreaHeight() / rastermap._rowsInASegment;
        if ((maps[0].getAreaHeight() % rastermap._rowsInASegment) > 0) segmentsHigh++;

        // Create the resolutions for the parameter map
        Resolution res = new Resolution(rastermap, segmentsWide * rastermap._colsInASegment, segmentsHigh * rastermap._rowsInASegment,
                                                                (float)maps[0].getResolutionX(), (float)maps[0].getResolutionY(), 0);
        // The base resolution is padded to whole segments: segmentsHigh * rows may exceed the
        // source height (8 * 876 = 7008 against 7000). readHeader takes the map extent from these
        // padded counts.
        rastermap._resolutions.add(res);

        // The total counts every segment of every resolution, matching one incrementProgress per
        // segment written in segmentAndResample and resampleAndWrite.
        int numProgressUpdates = res.getSegmentCount();   // The count for the 'set up' progress

        // Stops once both counts are at most 1, so the last resolution is a single segment.
        // loadArea loads that one when the whole map is in view.
        while (res.segmentsWide > 1 || res.segmentsHigh > 1)
        {
            // Resample the parameter map and store the resulting progressively coarser resolutions
            res = res.resample(rastermap._resampleRatio);
            rastermap._resolutions.add(res);

            numProgressUpdates += res.getSegmentCount();   // The count for the 'resampling' progress
        }

        // Just to be sure:
        for (int ii=0; ii<rastermap._resolutions.size(); ii++)
        {
            Resolution r = (Resolution)rastermap._resolutions.get(ii);
            System.err.println("Resolution #"+ii+" sw,sh: "+r.segmentsWide+","+r.segmentsHigh+" r.bytes: "+r.numBytes);
        }


        // Set any map specific info
        for (int mm=0; mm<maps.length; mm++)
        {
            rastermap._parameterNames[mm] = params[mm];
            rastermap._parameterUnits[mm] = units[mm];
            rastermap._minValues[mm]      = (float)maps[mm].getMinimumElevation();
            rastermap._maxValues[mm]      = (float)maps[mm].getMaximumElevation();

        }

        if (progress != null) progress.setNumProgressUpdates(numProgressUpdates);

        // The header must be written first. It sets _endOfHeader, where segmentAndResample starts
        // reading the base resolution back, and the segment data is appended after it.
        rastermap.writeHeader(smrmpFile);
        rastermap.segmentAndResample(progress, smrmpFile, maps);

        return rastermap;
    }

    /**
     * Does the work of segmenting the parameter map and resampling cell data to populate
     * the resolutions.
     *
     * @throws IOException
     */
    private void segmentAndResample(RasterImportProgressIndicator progress, HecFile smrpFile, AiDemMap[] maps) throws IOException
    {
        int percentageDone = 10;

        DataOutputStream out = smrpFile.getAppendedDataOutputStream();

        // Make the base resolution.
        int mapColWidth = maps[0].getAreaWidth();
        int mapRowHeight = maps[0].getAreaHeight();
        Resolution res = (Resolution)_resolutions.get(0);

        if (res == null) return;

        // importMap never fills the pool, so this allocates a SegmentData sized from the segment
        // fields importMap has just set.
        SegmentData sd = buildSegment(); // using SegmentData here because it's already setting up in-memory 2D-arrays for us

        System.err.println("Writing Base Resolution");
        long t0 = System.currentTimeMillis();

        try
        {
        // We're effectively looping through the total map -- but we're doing it segment-by-segment
        for (int segRow=0; segRow<res.segmentsHigh; segRow++)
        {
            // Segments are written row by row from the south edge, west to east. File order
            // therefore equals segrow * segmentsWide + segcol, the index getBaseValue and loadArea
            // use.
            for (int segCol=0; segCol<res.segmentsWide; segCol++)
            {
                // Fill up the segment's data with values from this map. Do one parameter map at a time
                for (int mm=0; mm<maps.length; mm++)
                {
                    // If the segment is too wide, don't fill-in more data than we have
                    int colstart = segCol * _colsInASegment;
                    int icnt = _colsInASegment;

                    // The last segment column takes only the columns left. For example, a map 3000
                    // wide with 1280-column segments gives colstart 2560 and icnt 440, and the
                    // other 840 cells become no-data.
                    if (colstart + _colsInASegment >= mapColWidth)
                    {
                        icnt = mapColWidth - colstart;
                    }

                    for (int isrow=0; isrow<_rowsInASegment; isrow++)
                    {
                        int row = (segRow * _rowsInASegment) + isrow;

                        // If this segment row is past the last row of the map
                        if ((row) >= mapRowHeight)
                        {
                            // Set this row of the segment to undefined
                            for (int segidx=(isrow * _colsInASegment); segidx<((isrow + 1) * _colsInASegment); segidx++)
                            {
                                sd.data[mm][segidx] = _noDataValue;
                            }
                        }
                        else
                        {
                            // Get this data from the source file
                            int segmentStartPos = (isrow * _colsInASegment);
                            // Rows are flipped: segment row 0 (south) reads the source's last row.
                            // With mapRowHeight 7000, row 0 reads source row 6999.
                            int mapStartPos = ((mapRowHeight - 1 - row) * mapColWidth) + colstart;
                            maps[mm].fillArray(sd.data[mm], segmentStartPos, mapStartPos, icnt);

                            // If the segment is wider than the geo-data, then fill the rest with the undefined value
                            if (icnt < _colsInASegment)
                            {
                                for (int segidx=(isrow * _colsInASegment) + icnt; segidx<((isrow + 1) * _colsInASegment); segidx++)
                                {
                                    sd.data[mm][segidx] = _noDataValue;
                                }
                            }
                        }
                    }
                }

                // Write-out the current segment. Then grab a reference to the output stream again.
                System.err.println("File Len Before: "+smrpFile.length()+"  ");
                // close() flushes this segment to the file before the next append stream is
                // opened.
                sd.write(out);
                out.close();
                out = smrpFile.getAppendedDataOutputStream();
                System.err.println(" . File Len After: "+smrpFile.length());

                // Re-initialize the SegmentData object for the next segment
                sd.initialize();

                if (progress != null) progress.incrementProgress();
            }
        }

        }
        finally
        {
            out.close();
        }

        long t1 = System.currentTimeMillis();
        System.err.println("\nBase Resolution Written in: "+(t1-t0)+" ms."+" File size: "+smrpFile.length());

        // We have the base resolution. Reuse SegmentData objects for the remaining resolutions,
        // so the data can simply be initialize()d rather than re-allocated.
        Resolution readRes = res;
        // sd goes back to the pool and is handed out again as readSeg, so only one more allocation
        // is needed for writeSeg.
        returnSegment(sd);
        SegmentData readSeg = buildSegment();
        SegmentData writeSeg = buildSegment();


        // The file position where the resolution being read begins
        long bytesToReadRes = _endOfHeader;

        // Now write-out the remaining resolutions
        for (int ii=1; ii<_resolutions.size(); ii++)
        {
            System.err.println("Writing Resolution #"+ii+". Reading from byte: "+bytesToReadRes);

            // Resampling re-reads the previously written resolution from the file
            Resolution writeRes = (Resolution)_resolutions.get(ii);
            // Resolution ii is built only from resolution ii-1, read back from the file at
            // bytesToReadRes. So each pass needs the previous one fully written and the
            // resolutions laid out one after another in list order.
            resampleAndWrite(progress, smrpFile, readRes, readSeg, writeRes, writeSeg, bytesToReadRes);

            // Advance to the resolution just written; it is the source for the next one
            bytesToReadRes += readRes.numBytes;
            // The next source starts right after the one just read, numBytes further on.
            readRes = writeRes;

            long t2 = System.currentTimeMillis();
            System.err.println("Resolution #"+ii+" Written in: "+(t2-t1)+" ms."+" File size: "+smrpFile.length());
            t1= t2;
        }

        // Release the SegmentData objects
        returnSegment(readSeg);
        returnSegment(writeSeg);
    }

    /**
     * Does the work of resampling the parameter maps cell data into a lower resolution
     * version of the map
     *
     * @throws IOException
     */
    private void resampleAndWrite(RasterImportProgressIndicator progress, HecFile smrpFile, Resolution readRes, SegmentData readSeg, Resolution writeRes, SegmentData writeSeg, long bytesToReadRes) throws IOException
    {
        // Bytes in one stored segment, counting every parameter: numParameters * rows * cols * 4.
        // One parameter with 1024 x 1280 segments gives 5,242,880.
        long bytesInASegment = writeSeg.data.length * writeSeg.data[0].length * BYTES_IN_FLOAT;


        // We're resampling. So, we're going to read ratio cells from the source segment to calculate the
        // value and imprint that into the destination segment.  This also means there will be fewer
        // destination segments than there are source segments (unlike the base resolution import).
        // Note that resampling results in blocks 1/4 the size for resample ratio of 4
        int ratioRoot = (int) Math.sqrt(_resampleRatio);
        // Each source segment shrinks by ratioRoot in each direction and fills one ratioRoot x
        // ratioRoot block of the destination. With ratio 4 and 1024 x 1280 segments, each source
        // gives a 512 x 640 block, and four of them make one destination segment.
        int numCol = _colsInASegment / ratioRoot;
        int numRow = _rowsInASegment / ratioRoot;


        int[] catCount = new int[_resampleRatio];
        float[] catVal = new float[_resampleRatio];

        DataInputStream in = null;
        DataOutputStream out = smrpFile.getAppendedDataOutputStream();

        // Work through each segment in the destination
        for (int row=0; row<writeRes.segmentsHigh; row++)
        {
            for (int col=0; col<writeRes.segmentsWide; col++)
            {
                // Work through each source segment that makes up the destination segment
                int rowLimit = ratioRoot;
                // When the source resolution has fewer segments than ratioRoot in a direction,
                // only those are read. The rest of writeSeg keeps what initialize() put there.
                if (rowLimit > readRes.segmentsHigh) rowLimit = readRes.segmentsHigh;

                for (int sr=0; sr<rowLimit; sr++)
                {
                    int colLimit = ratioRoot;
                    if (colLimit > readRes.segmentsWide) colLimit = readRes.segmentsWide;

                    for (int sc=0; sc<colLimit; sc++)
                    {
                        // Now that we know where we are in the source and destination resolution,
                        // we can start the resampling process.
                        in = smrpFile.getDataInputStream();
                        // Source segment (row*ratioRoot + sr, col*ratioRoot + sc) is found
                        // row-major within the resolution that starts at bytesToReadRes. For
                        // example, row 1, col 0, sr 1, sc 1 and readRes.segmentsWide 5 give (3*5 +
                        // 1) = 16 whole segments to skip.
                        long bytesToReadSeg = (((row * ratioRoot) + sr) * readRes.segmentsWide + ((col * ratioRoot) + sc)) * bytesInASegment;
                        in.skip(bytesToReadRes + bytesToReadSeg);

                        // Read the source segment's data into readSeg
                        readSeg.initialize();
                        readSeg.read(in);
                        in.close();


                        // Resample the values for each 'write' segment row
                        for (int k=0; k<numRow; k++)
                        {
                            // Destination row: source segment sr fills rows sr*numRow up to
                            // (sr+1)*numRow - 1. For example, numRow 512, sr 1, k 0 gives wr 512.
                            int wr = ((sr * numRow) + k);

                            // Resample the values for each 'write segment' col
                            for (int l=0; l<numCol; l++)
                            {
                                int wc = ((sc * numCol) + l);
                                int undefinedVals = 0;
                                int writeSegIdx = (wr * _colsInASegment) + wc;

                                // Aggregate the values from readSeg into the writeSeg
                                // for the current wr and wc
                                // looping through each parameter map
                                for (int paramIdx=0; paramIdx<writeSeg.data.length; paramIdx++)
                                {
                                    // Count the undefined values separately for each parameter
                                    undefinedVals = 0;

                                    // The resampled value is averaged only for continuous data.
                                    // Category data takes the most frequent value, and any other
                                    // _dataType leaves the cell as initialize() set it.
                                    if (_dataType == CONTINUOUS_DATA)
                                    {
                                        // Start the sum at zero
                                        writeSeg.data[paramIdx][writeSegIdx] = 0f;

                                        // Aggregrate the resample ratio cells of the 'read segment'
                                        for (int i=0; i<ratioRoot; i++)
                                        {
                                            for (int j=0; j<ratioRoot; j++)
                                            {
                                                // Source cell (k*ratioRoot + i, l*ratioRoot + j), so
                                                // each destination cell draws on a ratioRoot x
                                                // ratioRoot square. With ratio 4, destination cell
                                                // (0,0) reads source cells (0,0), (0,1), (1,0) and
                                                // (1,1).
                                                int readSegIdx = ((k * ratioRoot) + i) * _colsInASegment + ((l * ratioRoot) + j);

                                                if (readSeg.data[paramIdx][readSegIdx] != _noDataValue)
                                                    writeSeg.data[paramIdx][writeSegIdx] += readSeg.data[paramIdx][readSegIdx];
                                                else undefinedVals++;
                                            }
                                        }

                                        // Make the value undefined if the number of undefined values is
                                        // greater than what we've deemed acceptable
                                        if (undefinedVals >= _resampleRatio * RESAMPLE_TO_UNDEFINED_RATIO)
                                            writeSeg.data[paramIdx][writeSegIdx] = _noDataValue;

                                        // Otherwise,set the value of the write segment to the avg of the contained vals
                                        else writeSeg.data[paramIdx][writeSegIdx] /= (_resampleRatio - undefinedVals);
                                    }
                                    else if (_dataType == CATEGORY_DATA)
                                    {
                                        // Keep a count of each category found in the resampled cells
                                        for (int cc=0; cc<catCount.length; cc++)
                                        {
                                            catCount[cc] = 0;
                                            catVal[cc] = _noDataValue;
                                        }

                                        // Stays no-data when too many cells are undefined.
                                        writeSeg.data[paramIdx][writeSegIdx] = _noDataValue;

                                        // Aggregrate ratio cells count for the 'read segment'
                                        for (int i=0; i<ratioRoot; i++)
                                        {
                                            for (int j=0; j<ratioRoot; j++)
                                            {
                                                int readSegIdx = ((k * ratioRoot) + i) * _colsInASegment + ((l * ratioRoot) + j);

                                                if (readSeg.data[paramIdx][readSegIdx] == _noDataValue)
                                                    undefinedVals++;

                                                else for (int cc=0; cc<catCount.length; cc++)
                                                {
                                                    // A block has at most _resampleRatio cells and there
                                                    // are that many slots, so a new value always finds
                                                    // an empty slot. Slots fill in scan order.
                                                    if (catCount[cc] < 1)
                                                    {
                                                        catVal[cc] = readSeg.data[paramIdx][readSegIdx];
                                                        catCount[cc]++;
                                                        break;
                                                    }
                                                    else if (catVal[cc] == readSeg.data[paramIdx][readSegIdx])
                                                    {
                                                        catCount[cc]++;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // If we have a defined value, then set it to the category
                                        // with the highest count
                                        if (undefinedVals < (_resampleRatio * RESAMPLE_TO_UNDEFINED_RATIO))
                                        {
                                            // A strict > means a tie goes to the category seen
                                            // first in scan order. For example, 5, 7, no-data,
                                            // no-data gives 5. With 5, 7, 7, no-data the result is
                                            // 7. Slot 0 is always filled here, because at least
                                            // one cell was defined.
                                            int highIdx=0;
                                            for (int cc=0; cc<catVal.length; cc++)
                                            {
                                                if (catCount[cc] > catCount[highIdx]) highIdx = cc;
                                            }

                                            writeSeg.data[paramIdx][writeSegIdx] = catVal[highIdx];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Write-out the segment and then initialize() the SegmentData
                System.err.println("File Len Before: "+smrpFile.length()+"  ");
                // Destination segments go out row-major from the south edge, the same order the
                // base resolution uses. close() flushes the segment before the next append stream
                // opens.
                writeSeg.write(out);
                out.close();
                out = smrpFile.getAppendedDataOutputStream();
                System.err.println(" . File Len After: "+smrpFile.length());
                writeSeg.initialize();

                if (progress != null) progress.incrementProgress();
            }
        }

        out.close();
        System.err.print("\n");
    }
}
