package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 Properties for drawing AxisTics.
*/
public class AxisTicsDrawProp extends G2dLabelDrawProp implements AxisProperties, Cloneable {
      
      /**
       * Prefix for every default key of this class, e.g. "AxisTics_" + "majorTicLength" gives
       * "AxisTics_majorTicLength". Subclasses pass their own prefix to keep their defaults apart.
       */
      private static final String CLS_NAME = "AxisTics_";
      private static final String AXIS_END = "AxisTicsDraw End";

      /**
       * These names are also the keys written to and read from property files, so renaming one
       * changes the file format.
       */
      private static final String DRAW_MAJOR_TICS = "drawMajorTics";
      private static final String DRAW_MAJOR_TIC_LABELS = "drawMajorTicLabels";
      private static final String DRAW_MINOR_TICS = "drawMinorTics";
      private static final String DRAW_MINOR_TIC_LABELS = "drawMinorTicLabels";
      private static final String MAJOR_TIC_LENGTH = "majorTicLength";
      private static final String MINOR_TIC_LENGTH = "minorTicLength";
      private static final String AXIS_TIC_COLOR = "axisticColor";

      //public variables
       public boolean drawMajorTics;
       public boolean drawMajorTicLabels;
       public boolean drawMinorTics;
       public boolean drawMinorTicLabels;
       public int majorTicLength;
       public int minorTicLength;
       public Color axisTicColor;
       
static {
      // Built-in defaults are registered first so that values loaded from the defaults file next
      // can override them.
      init(CLS_NAME);
      PlotDefaults d = PlotDefaults.getDefaults();
      d.loadPlotComponentDefaults(AxisTicsDrawProp.class);
}

/**
 * Registers the built-in defaults under the given prefix. It must run before any constructor that
 * reads defaults with the same prefix.
 */
static void init(String cls) {         
   setDefault(cls + DRAW_MAJOR_TICS,true);  
   setDefault(cls + DRAW_MAJOR_TIC_LABELS,true);   
   setDefault(cls + DRAW_MINOR_TICS,false);   
   setDefault(cls + DRAW_MINOR_TIC_LABELS,false);  
   setDefault(cls + MAJOR_TIC_LENGTH,5);  
   setDefault(cls + MINOR_TIC_LENGTH,3);  
   setDefault(cls + AXIS_TIC_COLOR,Color.black);
}

/** 
 Default Constructor for axis tics.
*/
public AxisTicsDrawProp() {
    // Starts from the defaults stored under this class's own prefix.
    this(CLS_NAME);
}

/** 
 Constructor that accepts a class name (specific for Horizontal\Vertical Axis Tics).
 Used mostly by subclasses to init fields.
 @param cls the specific class name. (Value to prefix init settings, i.e. Horizontal... Vertical...)
*/
protected AxisTicsDrawProp(String cls) {
    // Every field comes from the default stored under cls plus its key, so a loaded defaults file
    // or a setDefaults call changes what new instances start with.
    drawMajorTics      = getDefaultBoolean(cls + DRAW_MAJOR_TICS);
    drawMajorTicLabels = getDefaultBoolean(cls + DRAW_MAJOR_TIC_LABELS);
    drawMinorTics      = getDefaultBoolean(cls + DRAW_MINOR_TICS);
    drawMinorTicLabels = getDefaultBoolean(cls + DRAW_MINOR_TIC_LABELS);
    majorTicLength     = getDefaultInt(cls + MAJOR_TIC_LENGTH);
    minorTicLength     = getDefaultInt(cls + MINOR_TIC_LENGTH);
    axisTicColor       = getDefaultColor(cls + AXIS_TIC_COLOR);
}

/** 
 Copy constructor creates a copy of the specified axis tics draw props.
 @param dp the draw properties to be copied.
*/
public AxisTicsDrawProp(AxisTicsDrawProp dp) {
    set(dp);
}

/** 
 Sets the Show MajorTics property.
 @param b whether the Major Tics are to be shown.
*/
public void setShowMajorTics(boolean b) {
    drawMajorTics = b;
}

/** 
 Sets the Show TicLabels property.
 @param b whether the Tic Labels are to be shown.
*/
public void setShowTicLabels(boolean b) {
    drawMajorTicLabels = b;
}

/** 
 Sets the Show MinorTics property.
 @param b whether the Minor Tics are to be shown.
*/
public void setShowMinorTics(boolean b) {
    drawMinorTics = b;
}

/** 
 Sets Minor Tic labels property.
 @param b whether the minor tic labels should be shown.
*/
public void setMinorTicLabels(boolean b) {
    drawMinorTicLabels = b;
}

/** 
 Sets the major tic length property.
 @param i the major tic length property.
*/
public void setMajorTicLength(int i) {
    majorTicLength = i;
}

/** 
 Sets the minor tic length property.
 @param i the minor tic length property.
*/
public void setMinorTicLength(int i) {
    minorTicLength = i;
}

/** 
 Sets the axis tic color property.
 @param c the axis tic color property.
*/
public void setAxisTicColor(Color c) {
    axisTicColor = c;
}

/** 
 Sets this draw property to the values of the specified property.
 @param dp the axis tics draw property to copy into this.
*/
public void set(AxisTicsDrawProp dp) {
    // Copies the label properties held by the superclass as well. The Color reference is shared,
    // which is harmless because java.awt.Color is immutable.
    super.set(dp);
    drawMajorTics = dp.drawMajorTics;
    drawMajorTicLabels = dp.drawMajorTicLabels;
    majorTicLength = dp.majorTicLength;
    drawMinorTics = dp.drawMinorTics;
    drawMinorTicLabels = dp.drawMinorTicLabels;
    minorTicLength = dp.minorTicLength;
    axisTicColor = dp.axisTicColor;
}

/** Sets this object.
  @param fld The field name in this object that is to be set.
  @param fobj the Object that the field will be set to.
*/
public boolean setFieldObject(Field fld, Object fobj) {
    // Returns true only if reflection sets the field here. If access is refused or the value has
    // the wrong type, the superclass gets the chance to handle the field.
    try {
        fld.set(this, fobj);
        return true;
    }
    catch (IllegalAccessException e) {
    }
    catch (IllegalArgumentException e) {
    }
    return super.setFieldObject(fld, fobj);
}


/**
 Gets the axis tic color property.
 @return the axis tic color property.
*/
public Color getAxisTicColor() {
    return axisTicColor;
}

/**
 Returns a copy of this property.
 @return a clone of this property.
*/
public Object getClone() {
    // The clone is shallow. If cloning throws, the copy constructor gives an equivalent copy
    // instead.
    try {
        return clone();
    }
    catch (CloneNotSupportedException e) {}
    return (Object) new AxisTicsDrawProp(this);
}

/**
 Gets the value of the fields in this object.
 @param fld the field name whose value is to be returned.
 @return the value of the field.
*/
public Object getFieldObject(Field fld) {
    // If access is refused, the superclass is asked for the value. An IllegalArgumentException is
    // not caught here.
    try {
        Object obj = fld.get(this);
        return obj;
    }
    catch (IllegalAccessException e) {
    }
    return super.getFieldObject(fld);
}

/**
 Whether Major Tics should be shown.
 @return whether Major Tics should be shown.
*/
public boolean showMajorTics()  {
    return drawMajorTics;
}

/**
 Whether Minor Tics should be shown.
 @return whether Minor Tics should be shown.
*/
public boolean showMinorTics() {
    return drawMinorTics;
}

/**
 Whether Tic labels should be shown.
 @return whether Tic labels should be shown.
*/
public boolean showTicLabels() {
    return drawMajorTicLabels;
}

// begin fileio implementation

    public void writeProperties(BufferedWriter writer, String endTag) {
        // Writes one "key=value" line for each field that differs from the default stored under
        // CLS_NAME, then endTag. With nothing changed, only endTag is written.
        if (writer == null)
            return;
        String indent;
        // The body lines are indented one level deeper. The level is restored before endTag so the
        // tag lines up with its opening line.
        PropertiesSerializer.incrementRecursion();
        indent = PropertiesSerializer.getIndent();
       
        if (!isDefault(CLS_NAME+DRAW_MAJOR_TICS, drawMajorTics) &&
            !isDefault(CLS_NAME + DRAW_MAJOR_TICS, drawMajorTics)) {
            RMAIO.fout(writer, indent + DRAW_MAJOR_TICS + "=" + drawMajorTics);
        }
        if (!isDefault(CLS_NAME + DRAW_MAJOR_TIC_LABELS, drawMajorTicLabels)) {
            RMAIO.fout(writer, indent + DRAW_MAJOR_TIC_LABELS + "=" + drawMajorTicLabels);
        }
        if (!isDefault(CLS_NAME + MAJOR_TIC_LENGTH, majorTicLength)) {
            RMAIO.fout(writer, indent + MAJOR_TIC_LENGTH + "=" + majorTicLength);
        }
        if (!isDefault(CLS_NAME + DRAW_MINOR_TICS, drawMinorTics)) {
            RMAIO.fout(writer, indent + DRAW_MINOR_TICS + "=" + drawMinorTics);
        }
        if (!isDefault(CLS_NAME + DRAW_MINOR_TIC_LABELS, drawMinorTicLabels)) {
            RMAIO.fout(writer, indent + DRAW_MINOR_TIC_LABELS + "=" + drawMinorTicLabels);
        }
        if (!isDefault(CLS_NAME + MINOR_TIC_LENGTH, minorTicLength)) {
            RMAIO.fout(writer, indent + MINOR_TIC_LENGTH + "=" + minorTicLength);
        }
        if (!isDefault(CLS_NAME + AXIS_TIC_COLOR, axisTicColor)) {
            RMAIO.fout(writer, indent + AXIS_TIC_COLOR + "=" + RmaColor.color2String(axisTicColor));
        }
        
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(writer, indent + endTag);
    }
    
    /** this is for serialization. It returns at endTag */
    public void readProperties(BufferedReader in, String endTag) {
        // Reads until endTag or end of stream. Keys match ignoring case, and unknown keys are
        // skipped. On a parse error the message is printed, fields already read keep their new
        // values, and the rest of the block stays unread.
        if (in == null)
            return;
        String line = "", param = "", type = "";
        try {
            while ((line = in.readLine()) != null) {
                line.trim();
                param = RMAIO.getParam(line,"=");
                type = RMAIO.getType(line,"=");
                if (type.equalsIgnoreCase(endTag)) {
                    break;
                }
                else if (type.equalsIgnoreCase(DRAW_MAJOR_TICS)) {
                    // Boolean.valueOf yields true only for "true" in any case. Any other text,
                    // including an empty value, gives false.
                    drawMajorTics = Boolean.valueOf(param).booleanValue();
                }        
                else if (type.equalsIgnoreCase(DRAW_MAJOR_TIC_LABELS)) {
                    drawMajorTicLabels = Boolean.valueOf(param).booleanValue();
                }
                else if (type.equalsIgnoreCase(MAJOR_TIC_LENGTH)) {
                    // Non-numeric text throws NumberFormatException, which ends reading through
                    // the catch below.
                    majorTicLength = Integer.valueOf(param).intValue();
                }
                else if (type.equalsIgnoreCase(DRAW_MAJOR_TICS)) {
                    drawMinorTics = Boolean.valueOf(param).booleanValue();
                }
                else if (type.equalsIgnoreCase(DRAW_MINOR_TIC_LABELS)) {
                    drawMinorTicLabels = Boolean.valueOf(param).booleanValue();
                }
                else if (type.equalsIgnoreCase(MINOR_TIC_LENGTH)) {
                    minorTicLength = Integer.valueOf(param).intValue();
                }
                else if (type.equalsIgnoreCase(AXIS_TIC_COLOR)) {
                    axisTicColor = RmaColor.parseColorString(param);
                }
                else if (type.equalsIgnoreCase(DRAW_MINOR_TICS)) {
                    drawMinorTics = Boolean.valueOf(param).booleanValue();
                }
           }

            }
           catch (Exception e) {
             System.out.println("Error in readProperties(BufferedReader) of AxisTicsDrawProp");
        }
    }
    
    /**
     * Copies the given object's values into the defaults under CLS_NAME, so instances created
     * afterwards start from them. A null argument changes nothing.
     */
    public static void setDefaults(AxisTicsDrawProp defaultProps) {
        setDefaults(defaultProps, CLS_NAME);
    }
    
    private static void setDefaults(AxisTicsDrawProp defaultProps, String cls) {
        if (defaultProps == null)
            return;
        // A null prefix is treated as empty, so the keys become the bare field names.
        if(cls == null)
            cls = "";
        setDefault(cls + DRAW_MAJOR_TICS, defaultProps.drawMajorTics);
        setDefault(cls + DRAW_MAJOR_TIC_LABELS,defaultProps.drawMajorTicLabels);
        setDefault(cls + DRAW_MINOR_TICS,defaultProps.drawMinorTics);
        setDefault(cls + DRAW_MINOR_TIC_LABELS, defaultProps.drawMinorTicLabels);
        setDefault(cls + MAJOR_TIC_LENGTH, defaultProps.majorTicLength);
        setDefault(cls + MINOR_TIC_LENGTH, defaultProps.minorTicLength);
        setDefault(cls + AXIS_TIC_COLOR, defaultProps.axisTicColor);
    }
    
   public static String getFileName() {
        return "axisTicsDefaults";
    }
     
    public static boolean writeDefaults() {
        return writeDefaults(CLS_NAME);
    }
    
    /**
     * Writes every default, changed or not, then closes the writer. Returns false only when no
     * writer is available. A failure while closing is printed but still returns true.
     */
    protected static boolean writeDefaults(String cls) {
        PlotDefaults pDefaults = PlotDefaults.getDefaults();
        BufferedWriter writer = pDefaults.getBufferedWriter(AxisTicsDrawProp.class);
        if(writer == null)
            return false;
        String indent = PropertiesSerializer.getIndent();
        RMAIO.fout(writer, indent + "Label Begin");
        PropertiesSerializer.incrementRecursion();
        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(writer, indent + DRAW_MAJOR_TICS + "=" + getDefaultBoolean(cls + DRAW_MAJOR_TICS) );
        RMAIO.fout(writer, indent + DRAW_MAJOR_TIC_LABELS + "=" + getDefaultBoolean(cls + DRAW_MAJOR_TIC_LABELS) );
        RMAIO.fout(writer, indent + MAJOR_TIC_LENGTH + "=" + getDefaultInt(cls + MAJOR_TIC_LENGTH) );
        RMAIO.fout(writer, indent + DRAW_MINOR_TICS + "=" + getDefaultBoolean(cls + DRAW_MINOR_TICS)  );
        RMAIO.fout(writer, indent + DRAW_MINOR_TIC_LABELS + "=" + getDefaultBoolean(cls + DRAW_MINOR_TIC_LABELS));
        RMAIO.fout(writer, indent + MINOR_TIC_LENGTH + "=" + getDefaultInt(cls + MINOR_TIC_LENGTH) );
        RMAIO.fout(writer, indent + AXIS_TIC_COLOR + "=" + 
            RmaColor.color2String( getDefaultColor(cls + AXIS_TIC_COLOR)  ));
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();
        RMAIO.fout(writer, indent + AXIS_END );
        try {
            writer.close();
        }
        catch (IOException ioe) {
            System.out.println("Failed to write defaults in AxisTicsDrawProp");
        }
        return true;
    }

    public static boolean loadDefaults(BufferedReader in) {
         return loadDefaults(in, AXIS_END, CLS_NAME);      
    }
    
    /**
     * Stores each value read as a default under cls, stopping at endTag or end of stream. Returns
     * false for a null reader or a parse error. Defaults set before the error remain.
     */
    protected static boolean loadDefaults(BufferedReader in, String endTag, String cls) {
         if (in == null)
            return false;
        String line = "", param = "", type = "";
        try {
            while ((line = in.readLine()) != null) {
                line.trim();
                param = RMAIO.getParam(line,"=");
                type = RMAIO.getType(line,"=");
                if (type.equalsIgnoreCase(endTag)) {
                    break;
                }
                else if (type.equalsIgnoreCase(DRAW_MAJOR_TICS)) {
                    setDefault(cls + DRAW_MAJOR_TICS, Boolean.valueOf(param).booleanValue());
                }        
                else if (type.equalsIgnoreCase(DRAW_MAJOR_TIC_LABELS)) {
                    setDefault(cls + DRAW_MAJOR_TIC_LABELS, Boolean.valueOf(param).booleanValue());
                }
                else if (type.equalsIgnoreCase(MAJOR_TIC_LENGTH)) {
                    setDefault(cls + MAJOR_TIC_LENGTH, Integer.valueOf(param).intValue());
                }
                else if (type.equalsIgnoreCase(DRAW_MINOR_TICS)) {
                    setDefault(cls + DRAW_MINOR_TICS, Boolean.valueOf(param).booleanValue());
                }
                else if (type.equalsIgnoreCase(DRAW_MINOR_TIC_LABELS)) {
                    setDefault(cls + DRAW_MINOR_TIC_LABELS, Boolean.valueOf(param).booleanValue());
                }
                else if (type.equalsIgnoreCase(MINOR_TIC_LENGTH)) {
                    setDefault(cls + MINOR_TIC_LENGTH, Integer.valueOf(param).intValue());
                }
                else if (type.equalsIgnoreCase(AXIS_TIC_COLOR)) {
                    setDefault(cls + AXIS_TIC_COLOR, RmaColor.parseColorString(param));
                }

            }

        }
        catch (Exception e) {
             System.out.println("Error in loadDefaults(BufferedReader, endTag) of AxisTicsDrawProp" +
                                " on Line:" + line + "\nError" + e);
            return false;
        }
        return true;
    }

} // end class AxisTicsDrawProp
