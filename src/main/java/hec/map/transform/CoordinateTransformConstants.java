/*
 * Names the supported coordinate systems, units and spheroids, each as a string array with a
 * matching array of numeric codes at the same index. CoordinateTransform looks these codes up
 * case-insensitively. A default Albers setup is also defined here.
 */
package hec.map.transform;

public interface CoordinateTransformConstants {
    static final String XY_TYPE = "X-Y";
    static final String GEOGRAPHIC_TYPE = "Geographic";
    static final String UTM_TYPE = "Universal Transverse Mercator";
    static final String STATE_TYPE = "State Plane Coordinates";
    static final String ALBERS_TYPE = "Albers Equal-Area Conic";
    static final String LAMBERT_TYPE = "Lambert Conformal Conic";
    static final String TM_TYPE = "Transverse Mercator";
    static final String SHG_TYPE = "Albers Equal-Area Conic(SHG)";
    static final String HRAP_TYPE = "Polar Sterographic(HRAP)";
    
    /**
     * The order of this array must match SYSTEM_IDS entry by entry, because a name's index selects
     * its code.
     */
    static final String[] SYSTEMS = { XY_TYPE,
                                     GEOGRAPHIC_TYPE, 
                                     UTM_TYPE,
                                     STATE_TYPE,
                                     ALBERS_TYPE,
                                     LAMBERT_TYPE,
                                     TM_TYPE,
                                     SHG_TYPE,
                                     HRAP_TYPE
    };
    
    /**
     * With this pairing, "X-Y" gives -1, the same value the lookup returns for an unknown name.
     * Both Albers names give 3, and "Transverse Mercator" gives 9.
     */
    static final long[] SYSTEM_IDS =  { -1, 0, 1, 2, 3, 4, 9, 3, 6 };
    
    static final String METERS = "Meters";
    static final String US_FEET = "U.S. Feet";
    /**
     * The index of each unit name selects its code in UNIT_IDS; for example, "U.S. Feet" at index
     * 1 gives 1.
     */
    static final String[] UNITS = {"Radians",
                                   US_FEET,
                                   METERS,
                                   "Seconds of Arc",
                                   "Degrees of Arc",
                                   "International Feet"
    };
    static final long[] UNIT_IDS = { 0, 1, 2, 3, 4, 5, 6 };
    
    static final String GRS_1980 = "GRS 1980(NAD83)";
    static final String HRAP_SPHERE_OF_RADIUS = "Sphere of Radius 6371200 Meters";
    static final String CLARK_1866 = "Clarke 1866(NAD27)";
    /**
     * Spheroid names, matched by index with SPHERIOD_IDS.
     */
    static final String[] SPHERIODS = { CLARK_1866, "WGS 72", GRS_1980, "WGS 84", HRAP_SPHERE_OF_RADIUS};
    /**
     * Spheroid id's maintained in GCTP
     */
    // clarke66 = 0; wgs72 = 5; grs80 = 8; wgs84 = 12; custom HRAP sphere = -1
    static final long[] SPHERIOD_IDS = { 0, 5, 8, 12, -1};
	
	/**
	 * Default SHG Coordinate Information.
	 */
	static final AlbersCoordinateInfo SHG_DEFAULT = 
		new AlbersCoordinateInfo(
			METERS,
			GRS_1980,
			0,
			0,
			29030000.,
			45030000.,
			-96000000.,
			23000000,
			0,
			0);
};
