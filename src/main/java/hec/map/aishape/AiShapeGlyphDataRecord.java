package hec.map.aishape;

import hec.gui.MoverDialog;
import hec.io.AsciiSerializable;
import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * record acting as data storage holder for AiShapeGlyph settings
 * there is one AiShapeGlyphDataRecord per AiShapeGlyph
 *
 */
public class AiShapeGlyphDataRecord
     extends GlyphDataRecord implements AsciiSerializable {
	/**
	 * Hue positions on a 0..1 wheel used by buildColor. red1 sits just below 1.0 so the
	 * magenta-to-red band has a finite upper end.
	 */
	private static final long serialVersionUID = -5792407847286622231L;
	//colors used in generating color palette
    static final double red    =0.000;
    static final double yellow =0.230;
    static final double green  =0.333;
    static final double cyan   =0.430;
    static final double blue   =0.667;
    static final double magenta=0.833;
    static final double red1   =0.999;
	
	/**
	 * The colors are persisted as RGB ints. The transient Color objects are rebuilt from them on
	 * first access after deserialization.
	 */
	int defaultRGB=Color.blue.getRGB();
	transient Color defaultColor=Color.blue; //default color for drawing shapes
    int highlightRGB=Color.red.getRGB();
	transient Color highlightColor=Color.red;
	
	boolean drawUsingDefaultColor=false;

	boolean drawLabels=false;
	boolean drawLines=true;
	boolean drawAreas=true;
	
	int displayFieldIndex=0; //display field index in attribute record
	
	/**
	 * This maps each attribute field value to its drawing attribute. Hashtable rejects null keys,
	 * so a null field value makes getDrawingAttribute throw.
	 */
	Hashtable drawingAttributeMap=new Hashtable();

	transient Vector _queryFields; //Vector of aishape field names to be queried

	/**
	 * @return default color to use for this glyph's AiShape objects
	 */
	public Color getDefaultColor() {
		if (defaultColor == null) {
			buildColors();
		}
		return defaultColor;
	}
	
	/**
	 * set the default color to use for this glyph's AiShape objects
	 * @param c
	 */	
	public void setDefaultColor(Color c) {
		// c must be non-null because its RGB value is stored as well.
		defaultColor=c;
        defaultRGB=c.getRGB();
	}

	
	/**
	 * set the highlight color to use for this glyph's AiShape objects currently
	 * being highlighted.
	 * @param c
	 */	
	public void setHighlightColor(Color c) {
		highlightColor=c;
        highlightRGB=c.getRGB();
	}
	
	/**
	 * @return highlight color currently used to highlight shapes
	 */	
	public Color getHighlightColor() {
		if (highlightColor == null) {
			buildColors();
		}
		return highlightColor;
	}
	
	
	private void buildColors() {
        if (defaultColor == null) defaultColor=new Color(defaultRGB);
        if (highlightColor == null) highlightColor=new Color(highlightRGB);
	}

    /**
     * set fields to use for querying AiShape records for attributes
     * @param parent of main dialog
     * @param availableFields of field names to choose from
     * @return false if user cancelled operation or the selection did not change
     */
    public boolean chooseQueryFields(RMAJDialog parent,Vector availableFields) {
        boolean changedSelection=false;

        Vector currentFields= getQueryFields();
        // With no saved selection, every available field starts as selected.
        if (currentFields ==null){
            currentFields = new Vector();
            currentFields.addAll(availableFields);
        }

        MoverDialog dialog = new MoverDialog(parent, true,"Choose Query Fields");
        dialog.setMoveUpDownVisible(true);
        dialog.setData(availableFields, currentFields);
        dialog.setVisible(true);
        if (dialog.isCanceled())
            return changedSelection;

        java.util.Vector selectedObjects = dialog.getSelectedObjectsVector();
        // Vector.equals compares order, so a selection that is only reordered still counts as a
        // change.
        if (currentFields.equals(selectedObjects))
            return changedSelection;

        setQueryFields(selectedObjects);
        return true;
    }

    /**
	 * @return a Vector of AiShapeField descriptors for user selected fields
	 * to use for querying AiShape.
	 */	
	public Vector getQueryFields() {
		return _queryFields;
	}
	
	/**
	 * @param v Vector of AiShapeField descriptors for user selected fields
	 * to use for querying AiShape.
	 */	
	public void setQueryFields(Vector v) {
		_queryFields = v;
	}
	
	
	/**
     * get the display field index -- which field in the
     * generic attributes record is used to display each AiShape on the screen
     * @return the display field index
     */
    public int getFieldIndex() {
        return displayFieldIndex;
    }

    /**
     * set the AiShape attributes field index to use for applying colors to
     * AiShape by attribute value
     * @param idx the index to use
     */
    public void setFieldIndex(int idx) {
        displayFieldIndex=idx;
    }

    /**
     * @param field value to use for obtaining drawing attribue
     * @return a drawing attribute appropriate to that field value
     * if there is no drawing attribute for that field value, a new
     * one is created.
     */
    public ShapeDrawingAttribute getDrawingAttribute(Object field) {
        ShapeDrawingAttribute attr=(ShapeDrawingAttribute)drawingAttributeMap.get(field);
        if (attr == null) {
            // Each field value seen for the first time takes the next palette color, so the table
            // grows by one entry per distinct value.
            Color c=buildColor(); //use a new color for new fields/attributes
            attr=new ShapeDrawingAttribute(c);
            setDrawingAttribute(field,attr);
        }
        return attr;
    }
	
	/**
	 * @return the next color of a cycling palette running from magenta to red,
	 * with saturation and brightness varied on each pass
	 */
    transient int colorIndex=0;
    static final int COLOR_INDEX_LIMIT=500;
    public Color buildColor() {
        double c_strt=magenta;
        double c_end=red;
        // colorIndex cycles through 1..501. When it passes 500 it resets to 0 and is then
        // incremented to 1.
        if (colorIndex > COLOR_INDEX_LIMIT)colorIndex=0;
        colorIndex++;
        double rlen=(double)COLOR_INDEX_LIMIT;
        // With a limit of 500 the interval is 125. The checks for 8 and 11 do not alter that.
        int interval=(int)(rlen/4.0);
        if (interval < 8)interval=8;
        if (interval == 11)interval=10;
        int ival=colorIndex % interval;
        int ilevel=colorIndex / interval;
        // The hue runs from magenta down toward red and never reaches 0, because ival < interval.
        // For example, colorIndex 1 gives h = 0.833 - 0.833/125 ≈ 0.8263. That falls in the
        // blue-to-magenta band, so r1 = 255*(0.8263-0.667)/0.166 ≈ 244, g1 = 0, b1 = 255, giving
        // the color (244,0,255) at level 0.
        double h=c_strt - (c_strt - c_end)*((double)ival/(double)interval);
        double brightness=1.0;
        double saturation=1.0;
        // Levels 1-3 vary saturation and brightness. Level 4 (colorIndex 500 and 501) falls back
        // to full values like level 0.
        if (ilevel == 1)saturation=0.60;
        if (ilevel == 2)brightness=0.90;
        if (ilevel == 3){
            saturation=0.65;
            brightness=0.95;
        }
        //rgb
        double r1, g1, b1;
        if (h >= red && h < yellow) {
            r1    = 255.0;
            g1=255.0*(h-red)/(yellow-red);
            b1=0.0;
        }else if (h >= yellow && h < green) {
            r1 = 255.0*(green-h)/(green-yellow);
            g1=255.0;
            b1    = 0.0;
        }else if (h >= green && h < cyan) {
            r1    = 0.0;
            g1  = 255.0;
            b1=255.0*(h-green)/(cyan-green);
        }else if (h >= cyan && h < blue) {
            r1    = 0.0;
            g1 = 255.0*(blue-h)/(blue-cyan);
            b1=255.0;
        }else if (h >= blue && h < magenta) {
            r1=255.0*(h-blue)/(magenta-blue);
            g1   = 0.0;
            b1    = 255.0;
        }else if (h >= magenta && h < red1) {
            r1   = 255.0;
            g1    = 0.0;
            b1=255.0*(red1-h)/(red1-magenta);
        }else{
            r1=g1=b1=0.0;
        }

        double rlev=255.0 - r1;
        double glev=255.0 - g1;
        double blev=255.0 - b1;

        // Saturation blends each channel toward white and brightness then scales it. With
        // saturation 0.60, a channel of 0 becomes 255 - 255*0.6 = 102.
        int ir=(int)((255.0-rlev*saturation)*brightness);
        if (ir < 0) ir=0;
        int ig=(int)((255.0-glev*saturation)*brightness);
        if (ig < 0) ig=0;
        int ib=(int)((255.0-blev*saturation)*brightness);
        if (ib < 0) ib=0;

        Color color=new Color(ir, ig, ib);
        return color;
    }

    /**
     * set the drawing attribute for the specified field
     * @param field value to use for storing the drawing attribute
     * @param attr is the drawing attribute used for a map shape
     */
    public void setDrawingAttribute(Object field, ShapeDrawingAttribute attr) {
    	drawingAttributeMap.put(field, attr);
    }

    protected void read0(String type, String param, BufferedReader input)throws java.io.IOException {
        // Keys are case-sensitive and must match those written in write0. Unknown keys are
        // ignored, and any boolean text other than "true" (in any case) reads as false.
        if ( type.compareTo("DrawLabels") == 0 ) drawLabels = new Boolean(param).booleanValue();
        else if (type.compareTo("DrawLines") == 0 ) drawLines = new Boolean(param).booleanValue();
        else if (type.compareTo("DrawAreas") == 0 ) drawAreas = new Boolean(param).booleanValue();
        else if (type.compareTo("DisplayFieldIndex") == 0 ) displayFieldIndex = RMAIO.parseInt(param);
    }

    protected void write0(BufferedWriter output) throws IOException {
        output.write("DrawLabels="+drawLabels);
        output.newLine();
        output.write("DrawLines="+drawLines);
        output.newLine();
        output.write("DrawAreas="+drawAreas);
        output.newLine();
        output.write("DisplayFieldIndex="+displayFieldIndex);
        output.newLine();
    }

    //=========================================
    //==== Implementation of AsciiSerializable
    //=========================================
    public boolean useAsciiSerialization() {
        return true;
    }

      public Object getFieldObject( java.lang.reflect.Field fld){
        try {
            // Reflective access for ascii serialization. A field that cannot be read yields null.
            Object obj = fld.get(this);
            return obj;
        } catch ( IllegalAccessException e) {
            return null;
        }
    }

    public boolean setFieldObject( java.lang.reflect.Field fld, Object fobj){
        try {
            // Returns false when the field is not accessible or the value's type does not fit the
            // field.
            fld.set(this,fobj);
            return true;
        } catch ( IllegalAccessException e) {
            return false;
        } catch ( IllegalArgumentException e) {
            return false;
        }

    }
}
