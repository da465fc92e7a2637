/*
 * Converts arrays of point coordinates between projection systems by turning each CoordinateInfo
 * into numeric codes and passing them to a native GCTP routine. A static initializer loads the
 * native library and fixes the two NAD data file paths once per class load. transform then
 * validates its inputs and checks that both files are readable. It either copies the points across
 * when the two infos compare equal or calls gctp with system, zone, unit, spheroid and a 15-slot
 * parameter array for each side, all built by the lookup helpers.
 */
package hec.map.transform;

import hec.lang.LongContainer;

import java.io.File;

/**
 * Implementing the constants interface lets the SYSTEMS, UNITS and SPHERIODS lookup tables be used
 * here without qualification.
 */
public class CoordinateTransform implements CoordinateTransformConstants
{
    private static String NAD1927FILE = null;
    private static String NAD1983FILE = null;
    private static boolean _debug = false;
    
    static {
        // A load failure is only printed, so the class still initializes; the first gctp call
        // would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("rmaUtil");
        }
        catch(Throwable t) {
            System.out.println("CoordinateTransform: failed to load library " + t);
        }
		// The data directory comes from the statePlane.directory property, or the working
		// directory when that property is unset.
		String transformFilesHome = System.getProperty("statePlane.directory");
		if(transformFilesHome == null)	{
			transformFilesHome = System.getProperty("user.dir");
			System.out.println("WARNING: 'statePlane.directory' property not set, using " + transformFilesHome);
		}
		// A separator is appended so the file names below join onto the directory.
		transformFilesHome += "/";
        NAD1927FILE = transformFilesHome + "nad27sp";
        NAD1983FILE = transformFilesHome + "nad83sp";

        // Boolean.getBoolean is true only when the property's value equals "true", ignoring case;
        // any other value or an unset property leaves debug off.
        _debug = Boolean.getBoolean("map.transform.debug");
        if(_debug) {
            System.out.println("nad27 file=" + NAD1927FILE);
            System.out.println("nad83 file=" + NAD1983FILE);
        }
    }
    
    // JNI interface to GCTP
    private static native long gctp(double[] incoor_x, double[] incoor_y, 
                                    long insys, long inzone, double[] inparm, long inunit, long insph, 
                                    long iprint, String efile, long ipr, String pcfile,
                                    double[] outcoor_x, double[] outcoor_y,
                                    long outsys, long outzone, double[] outparm, long outunit, long outsph,
                                    String nad27file, String nad83file );
    
    /**
     * Returns -1 for any rejected input, 0 when the points are copied unchanged, and otherwise the
     * native status. Being synchronized on the class, only one gctp call runs at a time. The
     * caller owns all four arrays, and the output arrays are filled in place.
     */
    public synchronized static long transform(double[] incoor_x, double[] incoor_y,
                                              CoordinateInfo incoor_Info,
                                              double[] outcoor_x, double[] outcoor_y,
                                              CoordinateInfo outcoor_Info) {
        
        // A null or X-Y info is rejected before any other check, since X-Y has no system id usable
        // by gctp.
        if(incoor_Info == null || incoor_Info instanceof XYCoordinateInfo) {
            if(_debug) {
                System.out.println("transform: can't transform inCoorInfo");
            }
            return -1;
        }
        
        if(outcoor_Info == null || outcoor_Info instanceof XYCoordinateInfo) {
            if(_debug) {
                System.out.println("transform: can't transform outCoorInfo");
            }
            return -1;
        }
        
        // check for file existence
        if(!datFileExist()) {
            return -1;
        }
        
        // All four arrays must have the same length; a null array fails here with a
        // NullPointerException instead of returning -1.
        if(incoor_x.length != incoor_y.length ||
           outcoor_x.length != outcoor_y.length ||
           incoor_x.length != outcoor_x.length) {
            System.out.println("transform: array lengths are not the same");
            return -1;
        }
        
        // hack for same input and out coordinate information
        if(incoor_Info.equals(outcoor_Info)) {
            // This copy path is reached only after the NAD file check, so even equal infos need
            // both data files to be readable.
            for(int k = 0; k < incoor_x.length; ++k) {
                outcoor_x[k] = incoor_x[k];
                outcoor_y[k] = incoor_y[k];
            }
            return 0;
        }

        LongContainer jpr = new LongContainer();
        long iprint, ipr;
        
        // With debug off both print options are 3; with debug on both are 0. These are the only
        // two settings that transform passes.
        if(!_debug) {
            iprint = 3;
            ipr = 3;
        }
        else {
            iprint = 0;
            ipr = 0;
        }
        
        String efile = "efile.txt";
        String pcfile = "";
        
        
        // A failed lookup only prints a message and yields -1 (0 for an unmatched zone), and that
        // value is still passed to gctp instead of stopping the transform.
        long insys = getSystem(incoor_Info.getType());
        long inunit = getUnit(incoor_Info.getUnits());
        long outsys = getSystem(outcoor_Info.getType());
        long outunit = getUnit(outcoor_Info.getUnits());
        long insph = getSpheriod(incoor_Info.getSpheroid());
        long outsph = getSpheriod(outcoor_Info.getSpheroid());
        double[]inparm = getParam(incoor_Info);
        double[]outparm = getParam(outcoor_Info);
        long inzone = getZone(incoor_Info);
        long outzone = getZone(outcoor_Info);
        // status keeps -1 if gctp throws an Exception; an Error such as UnsatisfiedLinkError is
        // not caught and reaches the caller.
        long status = -1;
        try {
            status = gctp(incoor_x, incoor_y, insys, inzone, inparm, inunit, insph,
                          iprint, efile, ipr, pcfile, outcoor_x, outcoor_y,
                          outsys, outzone, outparm, outunit, outsph,
                          NAD1927FILE, NAD1983FILE);
            
        }
        catch(Exception e) {
            System.out.println("transform: exception on transformation " + e);
        }
        return status;
    }
    
    /**
     * Case-insensitive linear search of the parallel SYSTEMS and SYSTEM_IDS arrays; for example,
     * "transverse mercator" matches index 6 and returns 9.
     */
    private static long getSystem(String system) {
        if(system == null || system.length() < 1) {
            System.out.println("transform: undefined system");
            return -1;
        }
        
        for(int i = 0; i < SYSTEMS.length; ++i) {
            if(system.equalsIgnoreCase(SYSTEMS[i])) {
                return SYSTEM_IDS[i];
            }
        }
        
        System.out.println("transform: unknown system " + system);
        return -1;
    }
    
    /**
     * Uses the same parallel-array lookup; "wgs 84" returns 12. The HRAP sphere also returns -1,
     * so for that name a -1 result alone does not mean the name went unmatched.
     */
    public static long getSpheriod(String spheriod) {
        if(spheriod == null || spheriod.length() < 1) {
            // handle uninitialized case;
            System.out.println("transform: undefined spheriod");
            return -1;
        }
        
        for(int i = 0; i < SPHERIODS.length; ++i) {
            if(spheriod.equalsIgnoreCase(SPHERIODS[i])) {
                return SPHERIOD_IDS[i];
            }
        }
        
        System.out.println("transform: unknown spheriod " + spheriod);
        return -1;
    }
    
    /**
     * The loop is bounded by UNITS.length; for example, "Meters" is at index 2 and returns
     * UNIT_IDS[2], which is 2.
     */
    private static long getUnit(String unit) {
        if(unit == null || unit.length() < 1) {
            System.out.println("transform: undefined unit");
            return -1;
        }
        for(int i = 0; i < UNITS.length; ++i) {
            if(unit.equalsIgnoreCase(UNITS[i])) {
                return UNIT_IDS[i];
            }
        }
        System.out.println("transform: unknown unit " + unit);
        return -1;
    }
    
    /**
     * Slots not set by a branch stay 0. Geographic, state plane and any other type therefore pass
     * an all-zero array, and UTM fills only slots 0 and 1.
     */
    private static double[] getParam(CoordinateInfo coorInfo) {
        double[]params = new double[15];
        if(coorInfo instanceof UTMCoordinateInfo) {
            UTMCoordinateInfo utmci = (UTMCoordinateInfo)coorInfo;
            params[0] = utmci.getLongZone();
            params[1] = utmci.getLatZone();
        }
        else
            if(coorInfo instanceof StatePlaneCoordinateInfo) {
                // no parameters, only the state zone number
            }
        else if(coorInfo instanceof AlbersLambertCoordinateInfo) {
            AlbersLambertCoordinateInfo alci = (AlbersLambertCoordinateInfo)coorInfo;
            params[0] = alci.getMajorAxis();
            params[1] = alci.getMinorAxis();
            params[2] = alci.getLatStdPar1();
            params[3] = alci.getLatStdPar2();
            params[4] = alci.getLongCentMer();
            params[5] = alci.getOriginLat();
            params[6] = alci.getFalseEasting();
            params[7] = alci.getFalseNorthing();
        }
        else if(coorInfo instanceof TransverseMercatorCoordinateInfo) {
            TransverseMercatorCoordinateInfo tmci = (TransverseMercatorCoordinateInfo)coorInfo;
            params[0] = tmci.getMajorAxis();
            params[1] = tmci.getMinorAxis();
            params[2] = tmci.getFactor();
            // Slot 3 is left at 0 for transverse mercator, so the central meridian still lands in
            // slot 4 as in the Albers/Lambert layout.
            params[4] = tmci.getLongCentMer();
            params[5] = tmci.getOriginLat();
            params[6] = tmci.getFalseEasting();
            params[7] = tmci.getFalseNorthing();
        }
        else if(coorInfo instanceof PolarStereographicCoordinateInfo) {
            PolarStereographicCoordinateInfo psci = (PolarStereographicCoordinateInfo)coorInfo;
            params[0] = psci.getMajorAxis();
            params[1] = psci.getMinorAxis();
            params[4] = psci.getLongPol();
            params[5] = psci.getTrueScale();
            params[6] = psci.getFalseEasting();
            params[7] = psci.getFalseNorthing();
        }
        
        return params;
    }
    
    /**
     * Only UTM and state plane infos carry a zone; every other type passes 0.
     */
    private static long getZone(CoordinateInfo coorInfo) {
        if(coorInfo instanceof UTMCoordinateInfo) {
            UTMCoordinateInfo utmci = (UTMCoordinateInfo)coorInfo;
            return utmci.getUTMZone();
        }
        else if(coorInfo instanceof StatePlaneCoordinateInfo) {
            StatePlaneCoordinateInfo spci = (StatePlaneCoordinateInfo)coorInfo;
            return spci.getStatePlaneZone();
        }
        return 0L;
    }
    
    /**
     * The NAD27 file is checked first, so when both files are missing only the NAD27 path is
     * reported.
     */
    private static boolean datFileExist() {
        File f = new File(NAD1927FILE);
        if(f.exists() && f.canRead()) {
            File f2 = new File(NAD1983FILE);
            if(f2.exists() && f2.canRead()) {
                return true;
            }
            System.out.println("datFileExists: ERROR can't locate or read " + NAD1983FILE);
            return false;
        }
        System.out.println("datFileExists: ERROR can't locate or read " + NAD1927FILE);
        return false;
    }    
}
