package hec.map.aishape;

import hec.map.WorldRegion;

/**
 * This exception is thrown when an attempt is made to
 * create a polygon using a WorldRegion which self-intersects
 *
 */
public class SelfIntersectingPolygonException extends Exception {

    WorldRegion _region;

    public SelfIntersectingPolygonException(WorldRegion region) {
        _region = region;
    }

    public WorldRegion getRegion(){
        return _region;
    }

    /**
     * Fixed text; the offending region is available through getRegion.
     */
    public String getMessage(){
        return "World region used to construct polygon contains self-intersections";
    }

}
