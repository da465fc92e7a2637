package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Drawing properties for glyphs, stored as indented key=value lines with nested Line and Polygon
 * blocks.
 */
public class G2dGlyphDrawProp implements AsciiSerializable 
  {
  // plot styles:
  /**
   The default line styles will be used
   */
  public static final int PLOT_USING_DEFAULT_LINE_STYLES = 0;
  /**
   Major and minor line styles will be used
   */
  public static final int PLOT_USING_MAJOR_MINOR_STYLES  = 1;
  /**
    Label intervals will be used.
   */
  public static final int PLOT_USING_LABEL_INTERVALS     = 2;
  // defaults
  private static final int DEFAULT_FONT_SIZE=10;
  private static final int DEFAULT_TINY_FONT_SIZE=6;
  private static final int DEFAULT_MIN_FONT_SIZE=8;
  private static final int DEFAULT_MAX_FONT_SIZE=16;
  private static final int DEFAULT_FONT_STYLE=0;
  private static final int DEFAULT_SPACE = 2;
  private static final int DEFAULT_MAJOR_INTERVAL =1;
  private static final int DEFAULT_LABEL_INTERVAL =1;
  private static final String DEFAULT_FFAMILY_STYLE =null;
  private static final boolean DEFAULT_SHOW_ALL_LEGEND_ITEMS =true;
  private static final int DEFAULT_DRAW_MODE=PLOT_USING_DEFAULT_LINE_STYLES;
  // fields
  public int  fontSize=DEFAULT_FONT_SIZE;
  public int  tinyFontSize=DEFAULT_TINY_FONT_SIZE;
  public int  minFontSize=DEFAULT_MIN_FONT_SIZE;
  public int  maxFontSize=DEFAULT_MAX_FONT_SIZE;
  public int fontStyle=DEFAULT_FONT_STYLE;
  public String fontFamily = DEFAULT_FFAMILY_STYLE;
  public int space = DEFAULT_SPACE;
  public List lineProperties = new Vector();
  public G2dPolygonProperties polygonProperties = new G2dPolygonProperties();
  boolean _showAllCurvesOnLegend = DEFAULT_SHOW_ALL_LEGEND_ITEMS;
  int _drawingMode=DEFAULT_DRAW_MODE;
  int _majorMinorInterval = DEFAULT_MAJOR_INTERVAL;
  int _labelInterval = DEFAULT_LABEL_INTERVAL;
  
  public G2dGlyphDrawProp()
    {
    }

  public G2dGlyphDrawProp(G2dGlyphDrawProp dp)
    {
    set(dp);
    }

  /**
   Sets the drawing mode: PLOT_USING_DEFAULT_LINE_STYLES, PLOT_USING_MAJOR_MINOR_STYLES
   or PLOT_USING_LABEL_INTERVALS. Any other value is ignored.
   @param mode
   */
  public void setDrawingMode(int mode)
  {
    // An unknown mode leaves the previous mode unchanged.
    if(mode != PLOT_USING_DEFAULT_LINE_STYLES &&
       mode != PLOT_USING_MAJOR_MINOR_STYLES &&
       mode != PLOT_USING_LABEL_INTERVALS)
      return;
    _drawingMode = mode;
  }

  /**
   Returns the drawing mode as an integer
   @return
   */
  public int getDrawingMode()
  {
    return _drawingMode;
  }

  /**
   Gets whether all the curves show up on legend or just the ones visible
   @return
   */
  public boolean showAllCurvesOnLegend()
  {
    return _showAllCurvesOnLegend;
  }

  /**
   Sets whether all the curves show up on legend or just the ones visible
   @param b True of false
   */
  public void setShowAllCurvesOnLegend(boolean b)
  {
    _showAllCurvesOnLegend = b;
  }

  /**
   Gets the major/minor interval
   @return
   */
  public int getMajorMinorInterval()
  {
    return _majorMinorInterval;
  }

  /**
   Gets the label interval
   @return
   */
  public int getLabelInterval()
  {
    return _labelInterval;
  }

  /**
   Sets the major/minor interval
   @param interval
   */
  public void setMajorMinorInterval(int interval)
  {
    _majorMinorInterval = interval;
  }

  /**
   Sets the label interval
   @param interval
   */
  public void setLabelInterval(int interval)
  {
    _labelInterval = interval;
  }

  //// AsciiSerializable interface methods
  public void writeProperties(BufferedWriter output, String endKeyword)
  {
    if (output == null ) return;
    // Nested writers indent one level deeper. This must stay balanced by the decrement below,
    // before the end keyword is written.
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();

    // Only values that differ from the defaults are written. readProperties leaves absent keys
    // untouched, so reading into a new object restores the defaults.
    if (fontSize != DEFAULT_FONT_SIZE  )
      RMAIO.fout(output, (indent + "fontSize=" + fontSize));
    if (tinyFontSize != DEFAULT_TINY_FONT_SIZE )
      RMAIO.fout(output, (indent + "tinyFontSize=" + tinyFontSize));
    if (minFontSize != DEFAULT_MIN_FONT_SIZE )
      RMAIO.fout(output, (indent + "minFontSize=" + minFontSize));
    if (maxFontSize != DEFAULT_MAX_FONT_SIZE )
      RMAIO.fout(output, (indent + "maxFontSize=" + maxFontSize));
    if (fontStyle != DEFAULT_FONT_STYLE )
      RMAIO.fout(output, (indent + "fontStyle=" + fontStyle));
    // This compares by reference against a null default, so any non-null family is written.
    if (fontFamily != DEFAULT_FFAMILY_STYLE )
      RMAIO.fout(output, (indent + "fontFamily=" + fontFamily));
    if (space != DEFAULT_SPACE )
      RMAIO.fout(output, (indent + "space=" + space));
    if (_drawingMode != DEFAULT_DRAW_MODE )
      RMAIO.fout(output, (indent + "drawMode=" + _drawingMode));
    if (_showAllCurvesOnLegend != DEFAULT_SHOW_ALL_LEGEND_ITEMS )
      RMAIO.fout(output, (indent + "showAllLegendItems=" + _showAllCurvesOnLegend));
    if (_majorMinorInterval != DEFAULT_MAJOR_INTERVAL) 
      RMAIO.fout(output, (indent + "majorInterval=" + _majorMinorInterval));
    if (_labelInterval != DEFAULT_LABEL_INTERVAL)
      RMAIO.fout(output, (indent + "labelInterval=" + _labelInterval));
    G2dLineProperties lp;
    for(int i=0; i<lineProperties.size(); i++)
    {
       lp = (G2dLineProperties)(lineProperties.get(i));
       // Null entries are skipped and are not written.
       if(lp != null){
         RMAIO.fout(output, (indent + "Line Begin"));
         lp.writeProperties(output, "Line End");
       }
    }
    // The polygon block is always written, even when it holds only defaults.
    RMAIO.fout(output, (indent + "Polygon Begin"));
    polygonProperties.writeProperties(output, "Polygon End");

    PropertiesSerializer.decrementRecursion();
    // The end keyword is written at the outer indent, matching the line that opened this block.
    indent = PropertiesSerializer.getIndent();
    RMAIO.fout(output, (indent + endKeyword));

  }

  public void readProperties(BufferedReader input, String endKeyword){
    if (input == null ) return;
    String  line="", param="", type="";
    try {
      // Reading stops at the end keyword or at the end of the stream.
      while ((line = input.readLine()) != null) {
        line.trim();
        param = RMAIO.getParam(line, "=");
        type = RMAIO.getType(line, "=");
        // The end keyword is checked before any key, so it is never taken as a property.
        if (type.equalsIgnoreCase(endKeyword)) return;

        // A non-numeric value throws NumberFormatException. That line is skipped and reading
        // continues with the rest of the block.
        try {
        if (type.equalsIgnoreCase("fontSize")) fontSize=Integer.valueOf(param);
        if (type.equalsIgnoreCase("tinyFontSize")) tinyFontSize=Integer.valueOf(param);
        if (type.equalsIgnoreCase("minFontSize")) minFontSize=Integer.valueOf(param);
        if (type.equalsIgnoreCase("maxFontSize")) maxFontSize=Integer.valueOf(param);
        if (type.equalsIgnoreCase("fontStyle")) fontStyle=Integer.valueOf(param);
        if (type.equalsIgnoreCase("fontFamily")) fontFamily=param;
        if (type.equalsIgnoreCase("space")) space=Integer.valueOf(param);
        // Unlike setDrawingMode, this accepts any integer.
        if (type.equalsIgnoreCase("drawMode")) _drawingMode = Integer.valueOf(param);
        if (type.equalsIgnoreCase("majorInterval")) _majorMinorInterval = Integer.valueOf(param);
        if (type.equalsIgnoreCase("labelInterval")) _labelInterval = Integer.valueOf(param);
        } catch (NumberFormatException nfe) { }
        if (type.equalsIgnoreCase("showAllLegendItems")) _showAllCurvesOnLegend = Boolean.valueOf(param);
        // Each Line block appends a new entry. Entries already in the list are kept.
        if (type.equalsIgnoreCase("Line Begin")){
          G2dLineProperties lp = new G2dLineProperties();
          lp.readProperties(input, "Line End");
          lineProperties.add(lp);
        }
        if (type.equalsIgnoreCase("Polygon Begin")) {
          polygonProperties.readProperties(input, "Polygon End");
        }
      }
    }
     catch (Exception e) { System.out.println("Error in readProperties(BufferedReader)"); }
   }

///////////////////////////////////////////////////////////////////////////
//  ADDITIONAL  UTILITY   INTERFACE                                      //
///////////////////////////////////////////////////////////////////////////

  public void set(G2dGlyphDrawProp dp)
    {
    // Copies the font, spacing, drawing mode, legend flag and interval fields.
    this.fontSize = dp.fontSize;
    this.tinyFontSize = dp.tinyFontSize;
    this.minFontSize = dp.minFontSize;
    this.maxFontSize = dp.maxFontSize;
    this.fontStyle = dp.fontStyle;
    this.fontFamily = dp.fontFamily;
    this.space = dp.space;
    this._drawingMode = dp._drawingMode;
    this._showAllCurvesOnLegend = dp._showAllCurvesOnLegend;
    this._majorMinorInterval = dp._majorMinorInterval;
    this._labelInterval = dp._labelInterval;
    // The polygon and line settings are copied, so a change made through either object, or
    // through a clone(), is not seen by the other.
    this.polygonProperties = (G2dPolygonProperties)dp.polygonProperties.clone();
    this.lineProperties = new Vector();
    for (int i = 0; i < dp.lineProperties.size(); i++)
      this.lineProperties.add(((G2dLineProperties)dp.lineProperties.get(i)).clone());
    }

  public Object clone()           { return new G2dGlyphDrawProp(this); }

  /**
   * Returns the value of the given field of this object, or null if it is not accessible.
   * @param fld
   * @return
   */
  public Object getFieldObject(Field fld) {
    try {
      // If this object is not an instance of the field's declaring class, the
      // IllegalArgumentException is not caught here.
      Object obj = fld.get(this);
      return obj;
    } catch( IllegalAccessException e ) { }
    return null;
  }

  /**
   * Sets the given field of this object; returns false if it could not be set.
   * @param fld
   * @param fobj
   * @return
   */
  public boolean setFieldObject(Field fld, Object fobj) {
    try {
      // Returns false both when access is denied and when the value does not fit the field's type.
      fld.set(this,fobj);
      return true;
    } catch( IllegalAccessException e ) {
        } catch (IllegalArgumentException e){
                }
        return false;
  }
  }
