/*
 * Gathers constants shared by the shape classes: shape-type codes, query tolerance, highlight and
 * flash settings, and file code and version numbers.
 */
package hec.map.aishape;

/**
* interface containing constants used by shape file classes
*/

public interface AiShapeConst{

    public final static boolean DEBUG = false;

    public static final int XY_QUERY_TOLERANCE = 5;

    /**
     * Shape-type codes are not consecutive; AiShapeArc passes SHAPE_TYPE_ARC to its superclass.
     */
    public final static int SHAPE_TYPE_NULL = 0;
    public final static int SHAPE_TYPE_POINT = 1;
    public final static int SHAPE_TYPE_ARC = 3;
    public final static int SHAPE_TYPE_POLYGON = 5;
    public final static int SHAPE_TYPE_MULTI_POINT = 8; 

    public final static float HIGHLIGHT_MODIFIER = 3.0f;
    public final static long QUERY_FLASH_LENGTH = 500; //ms
    
    public final static int FILE_CODE = 9994;
    public final static int VERSION = 1000;

}
