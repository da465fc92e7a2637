package hec.map.aishape;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashSet;

/**
 * This is the attribute of the shape used
 * for drawing only!
 * This attribute is NOT geo-referenced
 *
 */
public class ShapeDrawingAttribute implements AiShapeConst, AsciiSerializable, Serializable {

    // serialized form of the drawing color
    int drawingRGB;

    /**
     * Transient; getColor rebuilds it from drawingRGB after deserialization. new Color(int)
     * ignores alpha, so a translucent color comes back opaque.
     */
    transient Color drawingColor;

    /**
     * Not transient, so the brush size survives serialization.
     */
    float brushSize = 1;

    /**
     * Highlight state is transient and is not kept across serialization.
     */
    transient boolean highlighted;
    transient HashSet highlightedIndexes; // highlighted shape indexes

    /**
     * Transient, so after deserialization it holds 0, which is CENTER_POINT_GRAPHIC_NONE.
     */
    transient int centerPointGraphic = 0;

    public static final int CENTER_POINT_GRAPHIC_NONE = 0;
		public static final int CENTER_POINT_GRAPHIC_FORWARD_ARROW = 1;
		public static final int CENTER_POINT_GRAPHIC_REVERSE_ARROW = 2;

    public static final int [] CENTER_POINT_GRAPHIC_TYPES =
				{	CENTER_POINT_GRAPHIC_NONE,
					CENTER_POINT_GRAPHIC_FORWARD_ARROW,
					CENTER_POINT_GRAPHIC_REVERSE_ARROW
				};


    public ShapeDrawingAttribute(){

    }

    public ShapeDrawingAttribute(Color c) {
        setColor(c);
    }

    public void setColor(Color c) {
        this.drawingColor = c;
        // c must not be null; its RGB value is stored so the color can be rebuilt later.
        this.drawingRGB = c.getRGB();
    }

    public Color getColor() {
        if (drawingColor == null) {
            drawingColor = new Color(drawingRGB);
        }
        return drawingColor;
    }

    public synchronized boolean isHighlighted(int shapeIdx) {
        // Boxed so that the lookup matches the Integer entries in highlightedIndexes.
        return isHighlighted( new Integer(shapeIdx));
    }

    public synchronized boolean isHighlighted(Integer shapeInt) {
        if (highlightedIndexes == null) return false;
        return (highlightedIndexes.contains(shapeInt));
    }

    public synchronized void addHighlightedIndex(Integer shapeInt) {
        highlighted = true;
        if (highlightedIndexes == null) {
            highlightedIndexes = new HashSet();
        }
        highlightedIndexes.add(shapeInt);
    }

    public synchronized void clearHighlightedIndex(Integer shapeInt) {
        if (highlightedIndexes == null) return;
        highlightedIndexes.remove(shapeInt);
        // highlighted is cleared only when the last index has been removed.
        if (highlightedIndexes.size() < 1) {
            highlighted = false;
        }
    }


    public void setCenterPointGraphic( int type ) {
    		boolean valid = false;
    		for( int ii = 0; ii< CENTER_POINT_GRAPHIC_TYPES.length; ii++){
    			if ( type == CENTER_POINT_GRAPHIC_TYPES[ii]) {
    				valid = true;
    				break;
    			}	
    		}
    		
    		// A type not in CENTER_POINT_GRAPHIC_TYPES is ignored and the previous value is kept.
    		if ( valid )
    				centerPointGraphic = type;
    }

    public int getCenterPointGraphic(){
    		return centerPointGraphic;
    }
    
    /**
     * set brush size
     * @param f
     */
    public void setBrushSize(float f) {
        brushSize = f;
    }
    
    /**
     * get brush size
     * @return
     */
    public float getBrushSize() {
        return brushSize;
    }

		/**
     * The field really needs to know it's Instance Field, but we just don't
     * have enough context to get it so we are using this to get it 
     *
     */
		public Object getFieldObject( java.lang.reflect.Field fld) {
			
			try {
				// fld must be a field of this class; an access error returns null.
				Object obj = fld.get(this);
				return obj;
			} catch ( IllegalAccessException iae) {
				// we should never encounter this
				return null;
			}
		} 

			public boolean setFieldObject( java.lang.reflect.Field fld, Object fobj) {
			
			try {
				// A wrong value type or an access error returns false instead of throwing.
				fld.set( this,fobj);
				return true;
			} catch ( IllegalAccessException iae) {
				//we should never encounter this
				return false;
			}catch (IllegalArgumentException iae2) {
				//we should never encounter this
				  return false;
			}
		}
		

}
