/*
 * Holds one plot's grid position, spans, weights, axis visibility flags and nested axis, tics,
 * label and viewport settings, and reads and writes them as indented text lines. writeProperties
 * writes a scalar only when it differs from its default, but it writes a Begin line for each of
 * the four axis blocks, the four tics blocks and the viewport block, and then lets that nested
 * object write its contents and its own End tag. readProperties reads lines from the same reader
 * until its end tag, and at each Begin line it hands the reader to the matching nested object.
 * set, the copy constructor and getClone copy the scalars and clone the nested props.
 */
package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * <p>
 * Title: G2dPlotProp
 * </p>
 * <p>
 * Description: Class that contains G2dPlot properties used to define the
 * visibility of various plot components. Also contains the properties for the
 * 4 possible axes for the plot (2 x axes and 2 y axes), and the position of
 * the plot within a grid similar to the layout manager GridBagLayout. Columns
 * and Rows are numbered starting at 0 from left to right, and from top to
 * bottom, respectively. Rows and columns can be assigned weight, indicating
 * the relative size of the row or column when compared to the other rows and
 * columns.
 * 
 * rowheight is the span of the rows, colwidth is the span of the columns.
 * </p>
 */
public class G2dPlotProp implements Cloneable, AsciiSerializable {
 /**
  * These defaults are both the starting values of the fields and the baseline in writeProperties,
  * which leaves out any value equal to them. If one is changed, a file written earlier without
  * that key will read back with the new default instead of the old one.
  */
 private static final int DEFAULT_COLUMN = 0;
 private static final int DEFAULT_ROW = 0;
 private static final double DEFAULT_COLWEIGHT = 1.0;
 private static final double DEFAULT_ROWWEIGHT = 1.0;
 private static final int DEFAULT_COLWIDTH = 1;
 private static final int DEFAULT_ROWHEIGHT = 1;

 /**
  * Only the primary X1 and Y1 axes are shown by default. The secondary X2 and Y2 axes are off, and
  * both scroll flags are on.
  */
 private static final boolean DEFAULT_HAS_X1AXIS = true;
 private static final boolean DEFAULT_HAS_X1LABEL = true;
 private static final boolean DEFAULT_HAS_X1TICS = true;
 private static final boolean DEFAULT_HAS_X2AXIS = false;
 private static final boolean DEFAULT_HAS_X2LABEL = false;
 private static final boolean DEFAULT_HAS_X2TICS = false;
 private static final boolean DEFAULT_HAS_Y1AXIS = true;
 private static final boolean DEFAULT_HAS_Y1LABEL = true;
 private static final boolean DEFAULT_HAS_Y1TICS = true;
 private static final boolean DEFAULT_HAS_Y2AXIS = false;
 private static final boolean DEFAULT_HAS_Y2LABEL = false;
 private static final boolean DEFAULT_HAS_Y2TICS = false;
 private static final boolean DEFAULT_HAS_XSCROLL = true;
 private static final boolean DEFAULT_HAS_YSCROLL = true;


 /**
  * Written under the key "col" and read back by a case-insensitive match on "Col", so the write
  * and read spellings must stay in step.
  */
 public int col = DEFAULT_COLUMN;

 public int row = DEFAULT_ROW;
 // row and column weights are for relative scales
 public double colweight = DEFAULT_COLWEIGHT;
 public double rowweight = DEFAULT_ROWWEIGHT;
 // span of rows and columns for spanning multiple cell
 public int rowheight = DEFAULT_ROWHEIGHT;
 public int colwidth = DEFAULT_COLWIDTH;

 // All X,Y axes have 3 possible components:
 // * the axis bar
 // * the axis labels
 // * the axis tic marks (indicating units along the axis)
 public boolean hasX1Axis = DEFAULT_HAS_X1AXIS;
 public AxisProp x1AxisProp = new AxisProp();
 public boolean hasX1Label = DEFAULT_HAS_X1LABEL;
 public AxisLabelDrawProp x1LabelProp = new AxisLabelDrawProp();
 public boolean hasX1Tics = DEFAULT_HAS_X1TICS;
 public AxisTicsDrawProp x1TicsProp = new AxisTicsDrawProp();

 public boolean hasX2Axis = DEFAULT_HAS_X2AXIS;
 public AxisProp x2AxisProp = new AxisProp();
 public boolean hasX2Label = DEFAULT_HAS_X2LABEL;
 public AxisLabelDrawProp x2LabelProp = new AxisLabelDrawProp();
 public boolean hasX2Tics = DEFAULT_HAS_X2TICS;
 public AxisTicsDrawProp x2TicsProp = new AxisTicsDrawProp();
 public boolean hasXScroll = DEFAULT_HAS_XSCROLL;

 public boolean hasY1Axis = DEFAULT_HAS_Y1AXIS;
 public AxisProp y1AxisProp = new AxisProp();
 public boolean hasY1Label = DEFAULT_HAS_Y1LABEL;
 public AxisLabelDrawProp y1LabelProp = new AxisLabelDrawProp();
 public boolean hasY1Tics = DEFAULT_HAS_Y1TICS;
 public AxisTicsDrawProp y1TicsProp = new AxisTicsDrawProp();

 public boolean hasY2Axis = DEFAULT_HAS_Y2AXIS;
 public AxisProp y2AxisProp = new AxisProp();
 public boolean hasY2Label = DEFAULT_HAS_Y2LABEL;
 public AxisLabelDrawProp y2LabelProp = new AxisLabelDrawProp();
 public boolean hasY2Tics = DEFAULT_HAS_Y2TICS;
 public AxisTicsDrawProp y2TicsProp = new AxisTicsDrawProp();
 public boolean hasYScroll = DEFAULT_HAS_YSCROLL;

 // the constraint specification for the viewport within the grid bag layout.
 public ViewportDrawProp viewportDrawProp = new ViewportDrawProp();

 /**
  * Does nothing when out is null, and in that case it does not touch the recursion depth.
  * Otherwise it raises the depth before it reads the indent, so every entry is indented one level
  * below the Begin line the caller wrote. It lowers the depth again before writing endtag, so the
  * end tag lines up with that Begin line.
  */
 public void writeProperties( BufferedWriter out, String endtag) {
  if (out == null) {
   return;
  }

  PropertiesSerializer.incrementRecursion();
  String sindent = PropertiesSerializer.getIndent();

  if (row != DEFAULT_ROW) {
   RMAIO.fout(out, sindent + "row=" + row);
  }
  if (col != DEFAULT_COLUMN) {
   RMAIO.fout(out, sindent + "col=" + col);
  }

  // The key is "columnweight", not the field name. readProperties matches it as "ColumnWeight"
  // ignoring case, so renaming either side breaks round-tripping.
  if (colweight != DEFAULT_COLWEIGHT) {
   RMAIO.fout(out, sindent + "columnweight=" + colweight);
  }
  if (rowweight != DEFAULT_ROWWEIGHT) {
   RMAIO.fout(out, sindent + "rowweight=" + rowweight);
  }

  if (rowheight != DEFAULT_ROWHEIGHT) {
   RMAIO.fout(out, sindent + "rowheight=" + rowheight);
  }
  if (colwidth != DEFAULT_COLWIDTH) {
   RMAIO.fout(out, sindent + "colwidth=" + colwidth);
  }



  if (hasX1Axis != DEFAULT_HAS_X1AXIS) {
   RMAIO.fout(out, sindent + "hasX1Axis=" + hasX1Axis);
  }
  if (hasX1Tics != DEFAULT_HAS_X1TICS) {
   RMAIO.fout(out, sindent + "hasX1Tics=" + hasX1Tics);
  }
  if (hasX1Label != DEFAULT_HAS_X1LABEL) {
   RMAIO.fout(out, sindent + "hasX1Label=" + hasX1Label);
  }
  // The Begin line uses this object's indent, and the End tag is passed down for the nested writer
  // to emit. readProperties expects these exact Begin and End strings.
  RMAIO.fout(out, sindent + "X1Axis Begin");
  x1AxisProp.writeProperties(out, "X1Axis End");
  RMAIO.fout(out, sindent + "X1AxisTics Begin");
  x1TicsProp.writeProperties(out, "X1AxisTics End");

  if (hasY1Axis != DEFAULT_HAS_Y1AXIS) {
   RMAIO.fout(out, sindent + "hasY1Axis=" + hasY1Axis);
  }
  if (hasY1Tics != DEFAULT_HAS_Y1TICS) {
   RMAIO.fout(out, sindent + "hasY1Tics=" + hasY1Tics);
  }
  if (hasY1Label != DEFAULT_HAS_Y1LABEL) {
   RMAIO.fout(out, sindent + "hasY1Label=" + hasY1Label);
  }
  RMAIO.fout(out, sindent + "Y1Axis Begin");
  y1AxisProp.writeProperties(out, "Y1Axis End");
  RMAIO.fout(out, sindent + "Y1AxisTics Begin");
  y1TicsProp.writeProperties(out, "Y1AxisTics End");



  if (hasX2Axis != DEFAULT_HAS_X2AXIS) {
   RMAIO.fout(out, sindent + "hasX2Axis=" + hasX2Axis);
  }
  if (hasX2Tics != DEFAULT_HAS_X2TICS) {
   RMAIO.fout(out, sindent + "hasX2Tics=" + hasX2Tics);
  }
  if (hasX2Label != DEFAULT_HAS_X2LABEL) {
   RMAIO.fout(out, sindent + "hasX2Label=" + hasX2Label);
  }
  RMAIO.fout(out, sindent + "X2Axis Begin");
  x2AxisProp.writeProperties(out, "X2Axis End");
  RMAIO.fout(out, sindent + "X2AxisTics Begin");
  x2TicsProp.writeProperties(out, "X2AxisTics End");

  if (hasY2Axis != DEFAULT_HAS_Y2AXIS) {
   RMAIO.fout(out, sindent + "hasY2Axis=" + hasY2Axis);
  }
  if (hasY2Tics != DEFAULT_HAS_Y2TICS) {
   RMAIO.fout(out, sindent + "hasY2Tics=" + hasY2Tics);
  }
  if (hasY2Label != DEFAULT_HAS_Y2LABEL) {
   RMAIO.fout(out, sindent + "hasY2Label=" + hasY2Label);
  }
  RMAIO.fout(out, sindent + "Y2Axis Begin");
  y2AxisProp.writeProperties(out, "Y2Axis End");
  RMAIO.fout(out, sindent + "Y2AxisTics Begin");
  y2TicsProp.writeProperties(out, "Y2AxisTics End");

  // The scroll flags come after the axis blocks here, but readProperties matches keys in any
  // order, so this order only affects how the file looks.
  if (hasYScroll != DEFAULT_HAS_YSCROLL) {
    RMAIO.fout(out, sindent + "hasYScroll=" + hasYScroll);
  }
  if (hasXScroll != DEFAULT_HAS_XSCROLL) {
    RMAIO.fout(out, sindent + "hasXScroll=" + hasXScroll);
  }

  //write out the viewport constraint information
  RMAIO.fout(out, sindent + "Viewport Begin");
  viewportDrawProp.writeProperties(out, "Viewport End");

  PropertiesSerializer.decrementRecursion();
  // The indent is fetched again after the decrement, because the value read at the start belongs
  // to the deeper level.
  sindent = PropertiesSerializer.getIndent();
  RMAIO.fout(out, sindent + endtag);
 }

 /**
  * Reads until it sees a line whose type equals endtag (ignoring case) or until end of stream. The
  * type part of each line is compared with the keys and Begin tags, and the param part is parsed
  * as the value. A line that matches no key is skipped. Fields that never appear keep their
  * current values, so reading into a fresh object gives defaults for any omitted key.
  */
 public void readProperties(BufferedReader in, String endtag) {
  if (in == null) {
   return;
  }

  String line = "";
  String param = "";
  String type = "";
  try {
   while ( (line = in.readLine()) != null) {
    line.trim();
    param = RMAIO.getParam(line, "=");
    type = RMAIO.getType(line, "=");
    // The end tag is tested first, so the line that ends the block never reaches the key tests.
    if (type.equalsIgnoreCase(endtag)) {
     break;
    }

    if (type.equalsIgnoreCase("Row")) {
	     // A value that is not a valid integer throws NumberFormatException. It is caught at the
	     // bottom, which ends the whole read with the fields set so far kept and the rest of the
	     // block left unread.
	     row = Integer.valueOf(param).intValue();
    }
    if (type.equalsIgnoreCase("Col")) {
	     col = Integer.valueOf(param).intValue();
    }

    if (type.equalsIgnoreCase("ColumnWeight")) {
	     colweight = Double.valueOf(param).doubleValue();
    }

    if (type.equalsIgnoreCase("RowWeight")) {
	     rowweight = Double.valueOf(param).doubleValue();
    }

    if (type.equalsIgnoreCase("rowheight")) {
	     rowheight = Integer.valueOf(param).intValue();
    }
    if (type.equalsIgnoreCase("colwidth")) {
	     colwidth = Integer.valueOf(param).intValue();
    }

    // Boolean.valueOf gives true only for "true" in any case. Any other text, including a typo,
    // reads as false.
    if (type.equalsIgnoreCase("hasX1Axis")) {
	     hasX1Axis = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasX1Tics")) {
	     hasX1Tics = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasX1Label")) {
	     hasX1Label = Boolean.valueOf(param).booleanValue();
    }
    // The nested reader reads from the same BufferedReader, so the loop carries on from whatever
    // line follows the lines that reader consumed.
    if (type.equalsIgnoreCase("X1Axis Begin")) {
     x1AxisProp.readProperties(in, "X1Axis End");
    }
    if (type.equalsIgnoreCase("X1AxisTics Begin")) {
     x1TicsProp.readProperties(in, "X1AxisTics End");
    }
    if (type.equalsIgnoreCase("hasX2Axis")) {
	     hasX2Axis = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasX2Tics")) {
	     hasX2Tics = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasX2Label")) {
	     hasX2Label = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("X2Axis Begin")) {
     x2AxisProp.readProperties(in, "X2Axis End");
    }
    if (type.equalsIgnoreCase("X2AxisTics Begin")) {
     x2TicsProp.readProperties(in, "X2AxisTics End");
    }
    if (type.equalsIgnoreCase("hasY1Axis")) {
	     hasY1Axis = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasY1Tics")) {
	     hasY1Tics = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasY1Label")) {
	     hasY1Label = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("Y1Axis Begin")) {
     y1AxisProp.readProperties(in, "Y1Axis End");
    }
    if (type.equalsIgnoreCase("Y1AxisTics Begin")) {
     y1TicsProp.readProperties(in, "Y1AxisTics End");
    }
    if (type.equalsIgnoreCase("hasY2Axis")) {
	     hasY2Axis = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasY2Tics")) {
	     hasY2Tics = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasY2Label")) {
	     hasY2Label = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("Y2Axis Begin")) {
     y2AxisProp.readProperties(in, "Y2Axis End");
    }
    if (type.equalsIgnoreCase("Y2AxisTics Begin")) {
     y2TicsProp.readProperties(in, "Y2AxisTics End");
    }
    if (type.equalsIgnoreCase("hasYScroll")) {
        hasYScroll = Boolean.valueOf(param).booleanValue();
    }
    if (type.equalsIgnoreCase("hasXScroll")) {
        hasXScroll = Boolean.valueOf(param).booleanValue();
    }
    //read in the viewport constraint information
    if (type.equalsIgnoreCase("Viewport Begin")) {
     viewportDrawProp.readProperties(in, "Viewport End");
    }
   }
  }
  catch (Exception ex) {
   // The exception is swallowed and the method returns normally. A caller cannot tell a partial
   // read from a complete one, and the reader is left partway through the block.
   System.out.println("Error in readProperties(BufferedReader)");
  }
 }

 /**
  * Both Y label props get rotation 90 and align 1. The X label props keep the AxisLabelDrawProp
  * defaults.
  */
 public G2dPlotProp() {
  this.y1LabelProp.align = 1;
  this.y1LabelProp.rotation = 90;
  this.y2LabelProp.align = 1;
  this.y2LabelProp.rotation = 90;

 }

 /**
  * The field initializers run first and build fresh nested props and defaults, and then set
  * overwrites them from dp. The no-argument constructor body does not run here, so if a Y label
  * prop in dp is null, this copy keeps a fresh label prop without the rotation and align settings.
  */
 public G2dPlotProp(G2dPlotProp dp) {
  this.set(dp);
 }

 /**
  * The nested prop objects such as x1AxisProp are cloned as in set, so edits through either copy
  * do not show in the other.
  */
 public Object getClone() {
  try {
   // Object.clone succeeds because the class implements Cloneable, but its shallow copy shares
   // every nested prop with this object. The set(this) call then replaces each shared prop with a
   // clone.
   G2dPlotProp p = (G2dPlotProp) this.clone();
   p.set(this);
   return p;
  }
  catch (CloneNotSupportedException cnse) {
   return new G2dPlotProp(this);
  }
 }

 /**
  * Copies position, spans, weights, axis flags and scroll flags. Nested axis, label, tics and
  * viewport props are cloned, so the two objects do not share them. A null nested prop in dp leaves this object's
  * current one in place. dp must not be null.
  */
 public void set(G2dPlotProp dp) {
  this.col = dp.col;
  this.row = dp.row;
  this.colweight = dp.colweight;
  this.rowweight = dp.rowweight;
  this.rowheight = dp.rowheight;
  this.colwidth = dp.colwidth;

  this.hasX1Axis = dp.hasX1Axis;
  if (dp.x1AxisProp != null) {
   this.x1AxisProp = (AxisProp) dp.x1AxisProp.getClone();
  }
  this.hasX1Label = dp.hasX1Label;
  if (dp.x1LabelProp != null) {
   this.x1LabelProp = (AxisLabelDrawProp) dp.x1LabelProp.getClone();
  }
  this.hasX1Tics = dp.hasX1Tics;
  if (dp.x1TicsProp != null) {
   this.x1TicsProp = (AxisTicsDrawProp) dp.x1TicsProp.getClone();
  }

  this.hasX2Axis = dp.hasX2Axis;
  if (dp.x2AxisProp != null) {
   this.x2AxisProp = (AxisProp) dp.x2AxisProp.getClone();
  }
  this.hasX2Label = dp.hasX2Label;
  if (dp.x2LabelProp != null) {
   this.x2LabelProp = (AxisLabelDrawProp) dp.x2LabelProp.getClone();
  }
  this.hasX2Tics = dp.hasX2Tics;
  if (dp.x2TicsProp != null) {
   this.x2TicsProp = (AxisTicsDrawProp) dp.x2TicsProp.getClone();
  }
  this.hasXScroll = dp.hasXScroll;
  this.hasY1Axis = dp.hasY1Axis;
  if (dp.y1AxisProp != null) {
   this.y1AxisProp = (AxisProp) dp.y1AxisProp.getClone();
  }
  this.hasY1Label = dp.hasY1Label;
  if (dp.y1LabelProp != null) {
   this.y1LabelProp = (AxisLabelDrawProp) dp.y1LabelProp.getClone();
  }
  this.hasY1Tics = dp.hasY1Tics;
  if (dp.y1TicsProp != null) {
   this.y1TicsProp = (AxisTicsDrawProp) dp.y1TicsProp.getClone();
  }

  this.hasY2Axis = dp.hasY2Axis;
  if (dp.y2AxisProp != null) {
   this.y2AxisProp = (AxisProp) dp.y2AxisProp.getClone();
  }
  this.hasY2Label = dp.hasY2Label;
  if (dp.y2LabelProp != null) {
   this.y2LabelProp = (AxisLabelDrawProp) dp.y2LabelProp.getClone();
  }
  this.hasY2Tics = dp.hasY2Tics;
  if (dp.y2TicsProp != null) {
   this.y2TicsProp = (AxisTicsDrawProp) dp.y2TicsProp.getClone();
  }
  this.hasYScroll = dp.hasYScroll;
  if (dp.viewportDrawProp != null) {
   // The viewport is copied with the ViewportDrawProp copy constructor instead of getClone, unlike
   // the other nested props.
   this.viewportDrawProp = new ViewportDrawProp(dp.viewportDrawProp);
  }

 }

 /**
  * Reads any field of this object by reflection. A null result can mean either that access was
  * refused or that the field holds null. Only IllegalAccessException is caught here.
  */
 public Object getFieldObject(Field fld) {
  try {
   Object obj = fld.get(this);
   return obj;
  }
  catch (IllegalAccessException iae) {
   return null;
  }
 }

 /**
  * Returns false when access is refused or when the value does not fit the field, for example a
  * String for the int field col. An Integer for an int field is unboxed and succeeds.
  */
 public boolean setFieldObject(Field fld, Object fobj) {
  try {
   fld.set(this, fobj);
   return true;
  }
  catch (IllegalAccessException iae) {
   return false;
  }
  catch (IllegalArgumentException iae) {
   return false;
  }

 }

}
