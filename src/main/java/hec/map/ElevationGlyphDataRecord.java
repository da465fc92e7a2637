/*
 * Display settings shared by elevation glyphs: a color contour with its min and max clipping,
 * shading angles, elevation factor, edge drawing, contour count, tic interval, alpha and units.
 * setGlyph or setMap fits the contour range and both clippings to the elevation data and marks the
 * record as set. For text persistence, GlyphDataRecord.read sends each key=value line except
 * ShowLegend to read0, and GlyphDataRecord.write writes the class and ShowLegend lines before
 * write0. Brightness, saturation and clipping live in the contour, so replacing the contour
 * replaces them too.
 */
package hec.map;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.RMAIO;
import rma.util.TerrainColorContour;

/** <p>ElevationGlyphDataRecord is a data record for a Elevation Glyph.  It contains the min and max clipping values and the color contour.</p>
*/
public class ElevationGlyphDataRecord extends GlyphDataRecord 
    implements Cloneable,Serializable, AsciiSerializable {
  // variables
  protected boolean   _set              = false;
  protected boolean   _autoContour       = true;
  /**
   * Replaced whenever setColorContour runs or read0 reads a ColorContour key; the getters and
   * setters below delegate to whichever instance is current.
   */
  protected ColorContour _colorContour  = new TerrainColorContour();
  protected boolean   _aspectEnabled     = true;
  protected double    _aspectAngle       = 160.0;
  protected double    _asimuthAngle     = 30.0;
  protected double    _elevFactor       = 10.0;   // scale factor
  protected boolean   _drawEdges         = false;
  protected int       _numberConturs    = 20;
  /**
   * TicImagePanel uses this as an AlphaComposite SRC_OVER alpha, which must lie between 0 and 1 or
   * AlphaComposite.getInstance throws IllegalArgumentException.
   */
  protected float     _alpha         = 1.f;
  /**
   * read0 assigns this field directly instead of calling the setter.
   */
  protected double   _ticInterval  = 10; 
  /**
   * When empty, write0 leaves out the Units line, and reading leaves the default in place.
   */
  protected String    _units         = "";
  /**
   * Zero is the default and is never written, so a missing UnitSystem line reads back as 0.
   */
  protected int       _unitSystem    = 0;

  
  /**
   * Set the elevation glyph for the data record
   * The color contour range and clipping values are updated.
   * @param g
   */
  public void setGlyph(ElevationGlyph g){
    // Both the contour range and the two clippings take the glyph's full range, so no value is
    // clipped at first.
    double min = g.getMinimumElevation();
    double max = g.getMaximumElevation();
    getColorContour().setMinValue(min);
    getColorContour().setMaxValue(max);
    getMaxClipping().setValue(max);
    getMinClipping().setValue(min);
    _set = true;
  }
  
  /**
   * Set the (collection)map for the data record
   * The color contour range and clipping values are updated.
   * @param maps
   */
  public void setMap(Collection maps){
    // The search starts from the current contour range, so the limits can only widen. With min 0
    // and a map covering 5 to 20, min stays 0 and max becomes 20. NEGATIVE_INFINITY counts as "not
    // yet set".
    double min = getColorContour().getMinValue();
    double max = getColorContour().getMaxValue();
    
    for(Iterator i = maps.iterator();i.hasNext();){
      Object o = i.next();
      // Entries that are not ElevationMap are skipped. An empty collection just writes the current
      // contour range back into the clippings.
      if(o instanceof ElevationMap){
        double d = ((ElevationMap)o).getMinimumElevation();
        // Example: min starts as NEGATIVE_INFINITY, and maps span 5..20 and 2..15. The first map
        // sets min to 5, the second lowers it to 2, and max ends at 20.
        if(min == Double.NEGATIVE_INFINITY){
          min=d;
        }
        else {
          if(d < min){
            min = d;
          }
        }
        d = ((ElevationMap)o).getMaximumElevation();
        // Max uses the same NEGATIVE_INFINITY sentinel, so any finite maximum replaces it.
        if(max == Double.NEGATIVE_INFINITY){
          max=d;
        }
        else {
          if(d > max){
            max = d;
          }
        }
      
      }
    }
    
    getColorContour().setMinValue(min);
    getColorContour().setMaxValue(max);
    getMaxClipping().setValue(max);
    getMinClipping().setValue(min);
    _set = true;
  }

  /**
   * The contour is cloned rather than shared, so the copy's clippings, brightness and saturation
   * change on their own. _alpha, _ticInterval and _set are not reassigned here and keep whatever
   * super.clone produced.
   */
  public Object clone(){
    Object clone = super.clone();
    ElevationGlyphDataRecord d = (ElevationGlyphDataRecord) clone;
    d.setAutoContour(_autoContour);
    d.setAspectAngle(_aspectAngle);
    d.setAspectEnabled(_aspectEnabled);
    d.setColorContour((ColorContour)_colorContour.clone());
    d.setAsimuthAngle(_asimuthAngle);
    d.setElevFactor(_elevFactor);
    d.setDrawEdges(_drawEdges);
    d.setNumberConturs(_numberConturs);
    d.setUnits(_units);
    d.setUnitSystem(_unitSystem);
     
    return d;
  }  

  public boolean getAutoContour() {
    return _autoContour;
  }
  public void setAutoContour(boolean tf) {
    _autoContour = tf;
  }
  public ColorContour getColorContour(){
    return _colorContour;
  }
  public void setColorContour(ColorContour c){
    _colorContour = c;
  }
  public double getBrightness() {
    return _colorContour.getBrightness();
  }
  public void setBrightness(double d) {
    _colorContour.setBrightness(d);
  }  
  public double getSaturation() {
    return _colorContour.getSaturation();
  }
  public void setSaturation(double d) {
    _colorContour.setSaturation(d);
  }  


  // Aspect Control
  public boolean getAspectEnabled() {
    return _aspectEnabled;
  }
  public void setAspectEnabled(boolean tf) {
    _aspectEnabled = tf;
  }
  public double getAspectAngle() {
    return _aspectAngle;
  }
  public void setAspectAngle(double d) {
    _aspectAngle = d;
  }
  public double getAsimuthAngle() {
    return _asimuthAngle;
  }
  public void setAsimuthAngle(double d) {
    _asimuthAngle = d;
  }
  public double getElevFactor() {
    return _elevFactor;
  }
  public void setElevFactor(double d) {
    _elevFactor = d;
  }
  public boolean getDrawEdges() {
    return _drawEdges;
  }
  public void setDrawEdges(boolean d) {
    _drawEdges = d;
  }
  public int getNumberConturs() {
    return _numberConturs;
  }
  public void setNumberConturs(int d) {
    _numberConturs = d;
  }

  public Clipping getMinClipping() {
    return _colorContour.getMinClipping();
  }
  public void setMinClipping(Clipping c) {
    _colorContour.setMinClipping(c);
  }
  public Clipping getMaxClipping() {
    return _colorContour.getMaxClipping();
  }
  public void setMaxClipping(Clipping c) {
    _colorContour.setMaxClipping(c);
  }
  public double getTicInterval() {
    return _ticInterval;
  }
  public void setTicInterval(double d) {
    _ticInterval = d;
  }

  /**
   * True after setGlyph, setMap, or any read0 call, including one with a key that is not
   * recognized.
   */
  public boolean getSet() { 
    return _set; 
  }
  
  public float getAlpha() { 
    return _alpha; 
  }
  public void setAlpha(float f) { 
    _alpha = f; 
  }
  
  public String getUnits() { 
    return _units; 
  }
  public void setUnits(String units) { 
    _units = units; 
  }
  
  public int getUnitSystem() { 
    return _unitSystem; 
  }
  public void setUnitSystem(int unitSystem) { 
    _unitSystem = unitSystem; 
  }

  /**
   * Handles one key per call; unknown keys are ignored. The Boolean constructors give false for
   * any text other than "true", ignoring case. A malformed number throws NumberFormatException to
   * the caller, since only the ColorContour branch catches exceptions.
   */
  protected void read0(String type,String param,BufferedReader input)
      throws IOException {
    if(type.compareTo("AutoContour") == 0){
      setAutoContour(new Boolean(param).booleanValue());
    }
    else if(type.compareTo("AspectEnabled") == 0) {
      setAspectEnabled(new Boolean(param).booleanValue());
    }
    else if(type.compareTo("AspectAngle") == 0) {
      setAspectAngle(new Double(param).doubleValue());
    }
    else if(type.compareTo("AsimuthAngle") == 0) {
      setAsimuthAngle(new Double(param).doubleValue());
    }
    else if(type.compareTo("ElevFactor") == 0) {
      setElevFactor(new Double(param).doubleValue());
    }
    else if(type.compareTo("DrawEdges") == 0) {
      setDrawEdges(new Boolean(param).booleanValue());
    }
    else if(type.compareTo("NumberConturs") == 0) {
      setNumberConturs(new Integer(param).intValue());
    }
    else if(type.compareTo("TicInterval") == 0) {
      _ticInterval = (new Double(param)).doubleValue();
    } else if( type.compareTo("ColorContour") == 0) {
      try {
        // param must be a fully qualified class name with a no-argument constructor. If the object
        // is not a ColorContour, it is discarded and the current contour is kept. A new contour
        // reads its own lines from the same reader. If that read throws, the partly read contour
        // stays assigned and the error is only printed.
        Class ccClass = Class.forName(param);
        Object obj = ccClass.newInstance();
        if(obj instanceof ColorContour){
          _colorContour = (ColorContour) obj;
          _colorContour.read(input);
        }
      } catch(Exception e){
        System.out.println("Error reading Color Contour.  " + e);
      }
    } else if(type.compareTo("Units") == 0) {
      _units = param;
    }
    else if(type.compareTo("UnitSystem") == 0) {
      setUnitSystem(RMAIO.parseInt(param));
    }
    _set = true;
  }

  /**
   * Keys are written in a fixed order, starting with TicInterval. _alpha is not written, so it
   * reads back at its default of 1.
   */
  protected void write0(BufferedWriter output) throws IOException {
    output.write("TicInterval=" + getTicInterval());
    output.newLine();
    
    output.write("AutoContour=" + getAutoContour());
    output.newLine();
    output.write("AspectEnabled=" + getAspectEnabled());
    output.newLine();
    output.write("AspectAngle=" + java.lang.Double.toString(getAspectAngle()));
    output.newLine();
    output.write("AsimuthAngle=" + java.lang.Double.toString(getAsimuthAngle()));
    output.newLine();
    output.write("ElevFactor=" + java.lang.Double.toString(getElevFactor()));
    output.newLine();
    output.write("DrawEdges=" + getDrawEdges());
    output.newLine();
    output.write("NumberConturs=" + java.lang.Integer.toString(getNumberConturs()));
    output.newLine();
    
    // The contour's own lines, then the ColorContourEnd line, sit between this record's keys in
    // the same stream.
    _colorContour.write(output);
    output.write("ColorContourEnd");
    output.newLine();
    
    if(_units!=null && _units.length()>0){
      output.write("Units="+_units);
      output.newLine();
    }
    
    if(_unitSystem!=0){
      output.write("UnitSystem="+_unitSystem);
      output.newLine();
    }

  }

  protected int getParamId(){
    return -1;
  }
  
  /**
   * Returns an object describing the data in the field
   * 
   */
  public Object getFieldObject(Field fld){
    Object obj=null;
    try{
      obj = fld.get(this);
    }
    catch(IllegalAccessException e){
      return super.getFieldObject(fld);
    }
    return obj;    
  }
  
  public boolean setFieldObject(Field fld,Object fobj){

    try{
      // Both an access failure and a wrong value type fall back to the base version, which returns
      // false on either exception.
      fld.set(this, fobj);
    }
    catch(IllegalAccessException e){
      return super.setFieldObject(fld,fobj);
    }
    catch(IllegalArgumentException e){
      return super.setFieldObject(fld,fobj);
    }
    return true;    
  }
}
