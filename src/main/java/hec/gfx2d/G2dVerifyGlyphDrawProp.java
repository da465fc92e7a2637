package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Contains properties that control the presentation of a verify glyph.
 * 
 **/
public class G2dVerifyGlyphDrawProp implements AsciiSerializable {

  //default property values
  private static final int DEFAULT_FONT_SIZE = 10;
  private static final int DEFAULT_TINY_FONT_SIZE = 6;
  private static final int DEFAULT_MIN_FONT_SIZE = 8;
  private static final int DEFAULT_MAX_FONT_SIZE = 16;
  private static final int DEFAULT_FONT_STYLE = 0;
  private static final int DEFAULT_SPACE = 2;
  /**
   * A null default means no family is set, so writeProperties writes fontFamily only when one has
   * been assigned.
   */
  private static final String DEFAULT_FFAMILY_STYLE = null;

  //user-settable properties
  public int fontSize;
  public int tinyFontSize;
  public int minFontSize;
  public int maxFontSize;
  public int fontStyle;
  public String fontFamily;
  public int space;
  public G2dLineProperties lineProperties;
  public G2dPolygonProperties polygonProperties;
  public Vector<G2dMarkerProperties> lineMarkerProperties;

  /**
   * Creates and initializes a new G2dVerifyGlyphDrawProp.
   * 
   **/
  public G2dVerifyGlyphDrawProp() {
    fontSize = DEFAULT_FONT_SIZE;
    tinyFontSize = DEFAULT_TINY_FONT_SIZE;
    minFontSize = DEFAULT_MIN_FONT_SIZE;
    maxFontSize = DEFAULT_MAX_FONT_SIZE;
    fontStyle = DEFAULT_FONT_STYLE;
    fontFamily = DEFAULT_FFAMILY_STYLE;
    space = DEFAULT_SPACE;
    lineProperties = new G2dLineProperties();
    polygonProperties = new G2dPolygonProperties();
    lineMarkerProperties = new Vector<G2dMarkerProperties>();
  }

  /**
   * Creates and initializes a new G2dVerifyGlyphDrawProp.
   * 
   **/
  public G2dVerifyGlyphDrawProp(G2dVerifyGlyphDrawProp dp) {
    set(dp);
  }

  /**
   * Writes properties to a BufferedWriter.
   * 
   * @param writer
   *          The output writer.
   * @param endTag
   *          The exit token for recursive calls.
   **/
  public void writeProperties(BufferedWriter writer, String endTag) {
    if (writer == null) {
      return;
    }

    // keep track of intended indent
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();

    // Only values that differ from their defaults are written. On read, an absent key leaves the
    // field as it is, which on a new object is the default.
    if (fontSize != DEFAULT_FONT_SIZE) {
      RMAIO.fout(writer, indent + "fontSize=" + fontSize);
    }
    if (tinyFontSize != DEFAULT_TINY_FONT_SIZE) {
      RMAIO.fout(writer, indent + "tinyFontSize=" + tinyFontSize);
    }
    if (minFontSize != DEFAULT_MIN_FONT_SIZE) {
      RMAIO.fout(writer, indent + "minFontSize=" + minFontSize);
    }
    if (maxFontSize != DEFAULT_MAX_FONT_SIZE) {
      RMAIO.fout(writer, indent + "maxFontSize=" + maxFontSize);
    }
    if (fontStyle != DEFAULT_FONT_STYLE) {
      RMAIO.fout(writer, indent + "fontStyle=" + fontStyle);
    }
    if (fontFamily != DEFAULT_FFAMILY_STYLE) {
      RMAIO.fout(writer, indent + "fontFamily=" + fontFamily);
    }
    if (space != DEFAULT_SPACE) {
      RMAIO.fout(writer, indent + "space=" + space);
    }

    // write line properties
    RMAIO.fout(writer, indent + "Line Begin");
    // The tag passed here must match the one readProperties passes at the "Line Begin" key, or the
    // reader will not stop at the end of this block.
    lineProperties.writeProperties(writer, "Line End");

    // write polygon properties
    RMAIO.fout(writer, indent + "Polygon Begin");
    polygonProperties.writeProperties(writer, "Polygon End");

    // write marker properties for each marker in line
    for (int i = 0; i < lineMarkerProperties.size(); i++) {
      RMAIO.fout(writer, indent + "Marker Begin");
      (lineMarkerProperties.elementAt(i)).writeProperties(writer, "Marker End");
    }

    // The depth is lowered before the end tag is written, so the end tag lines up with the
    // parent's matching Begin line.
    PropertiesSerializer.decrementRecursion();
    indent = PropertiesSerializer.getIndent();

    RMAIO.fout(writer, indent + endTag);
  }

  /**
   * Reads properties from a BufferedReader.
   * 
   * @param in
   *          The input reader.
   * @param endTag
   *          The exit token for recursive calls.
   **/
  public void readProperties(BufferedReader in, String endTag) {
    if (in == null) {
      return;
    }

    String line = "";
    String param = "";
    String type = "";

    try {
      // Reading stops at endTag or at end of stream. Input that lacks endTag consumes the rest of
      // the reader.
      while ((line = in.readLine()) != null) {
        line.trim();
        param = RMAIO.getParam(line, "=");
        type = RMAIO.getType(line, "=");

        // The end tag is checked before any key and is matched without regard to case.
        if (type.equalsIgnoreCase(endTag)) {
          // we have reached the end of the data for this glyph draw prop
          break;
        }

        if (type.equalsIgnoreCase("fontSize")) {
          // A value that is not an integer throws here. The catch below then ends the whole read,
          // and any later lines keep their prior field values.
          fontSize = Integer.valueOf(param).intValue();
        }
        if (type.equalsIgnoreCase("tinyFontSize")) {
          tinyFontSize = Integer.valueOf(param).intValue();
        }
        if (type.equalsIgnoreCase("minFontSize")) {
          minFontSize = Integer.valueOf(param).intValue();
        }
        if (type.equalsIgnoreCase("maxFontSize")) {
          maxFontSize = Integer.valueOf(param).intValue();
        }
        if (type.equalsIgnoreCase("fontStyle")) {
          fontStyle = Integer.valueOf(param).intValue();
        }
        if (type.equalsIgnoreCase("fontFamily")) {
          fontFamily = param;
        }
        if (type.equalsIgnoreCase("space")) {
          space = Integer.valueOf(param).intValue();
        }

        // read line properties
        if (type.equalsIgnoreCase("Line Begin")) {
          // The nested reader pulls lines from the same reader up to "Line End", so this loop
          // resumes after that block.
          lineProperties.readProperties(in, "Line End");
        }

        // read polygon properties
        if (type.equalsIgnoreCase("Polygon Begin")) {
          polygonProperties.readProperties(in, "Polygon End");
        }

        // read marker properties
        if (type.equalsIgnoreCase("Marker Begin")) {
          // Every Marker block adds a new element. Reading into an object that already holds
          // markers keeps the old ones.
          G2dMarkerProperties mp = new G2dMarkerProperties();
          mp.readProperties(in, "Marker End");
          lineMarkerProperties.addElement(mp);
        }
      }
    } catch (Exception e) {
      // Any exception stops reading. Fields assigned before the failure keep their new values.
      System.out.println("Error in readProperties(BufferedReader)");
    }
  }

  /**
   * Makes a copy of the drawprop.
   * 
   * @return A copy of the drawprop.
   **/
  public Object clone() {
    // The copy is made through set(), so it holds its own line, polygon and marker settings.
    return new G2dVerifyGlyphDrawProp(this);
  }

  /**
   * Copies property values from another G2dVerifyGlyphDrawProp.
   * 
   * @param dp
   *          The source G2dVerifyGlyphDrawProp.
   **/
  public void set(G2dVerifyGlyphDrawProp dp) {
    // dp must not be null.
    fontSize = dp.fontSize;
    tinyFontSize = dp.tinyFontSize;
    minFontSize = dp.minFontSize;
    maxFontSize = dp.maxFontSize;
    fontStyle = dp.fontStyle;
    fontFamily = dp.fontFamily;
    space = dp.space;

    // The line, polygon and marker settings are copied, so a change through one object does not
    // show in the other.
    polygonProperties = (G2dPolygonProperties)dp.polygonProperties.clone();
    lineProperties = (G2dLineProperties)dp.lineProperties.clone();
    // Vector.clone copies the list; each marker is then replaced by its own copy.
    lineMarkerProperties = (Vector<G2dMarkerProperties>)dp.lineMarkerProperties.clone();
    for (int i = 0; i < lineMarkerProperties.size(); i++)
      lineMarkerProperties.setElementAt((G2dMarkerProperties)lineMarkerProperties.elementAt(i).clone(), i);
  }

  /**
   * Adds a marker properties to the end of the vector.
   * 
   * @param prop
   *          The marker properties to add.
   **/
  public void addLineMarkerProperties(G2dMarkerProperties prop) {

    // A null is ignored, so the vector never gets a null element from this method.
    if (prop == null) {
      return;
    }

    lineMarkerProperties.addElement(prop);
  }

  /**
   * Gets the value of a reflected Field.
   * 
   * @param fld
   *          The reflected field.
   * 
   * @return The field value.
   **/
  public Object getFieldObject(Field fld) {
    // A null result can mean either that access was refused or that the field holds null.
    try {
      Object obj = fld.get(this);
      return obj;
    } catch (IllegalAccessException e) {
      return null;
    }
  }

  /**
   * Sets the value of a reflected Field.
   * 
   * @param fld
   *          The reflected field.
   * @param fobj
   *          The new value of the field.
   * 
   * @return True if the assignment was successful, false otherwise.
   **/
  public boolean setFieldObject(Field fld, Object fobj) {
    // Returns false when access is refused or the value does not fit the field's type.
    try {
      fld.set(this, fobj);
    } catch (IllegalAccessException e) {
      return false;
    } catch (IllegalArgumentException e) {
      return false;
    }
    return true;
  }

}
