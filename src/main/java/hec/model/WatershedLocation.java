/*
 * Names a watershed by a name and a directory, held in the inherited name and description, plus a
 * color string that is parsed into a Color only on first use. Two locations are equal when both
 * name and directory match, and hashCode uses the directory alone, so equal locations share a
 * hash.
 */
package hec.model;

import hec.lang.NamedType;

import java.awt.Color;
import java.io.Serializable;

import rma.awt.RmaColor;

public class WatershedLocation extends NamedType implements Serializable,
  Cloneable
{
  /**
   * Transient, so it is null after deserialization and getColor parses it again from _colorStr.
   */
  private transient Color _color;
  private String _colorStr;
  private boolean _isDirectory = true;
	
  public WatershedLocation()
  {
  }

  public WatershedLocation(String name, String dir)
  {
    this(name, dir, "black", true);
  }
	    
  public WatershedLocation(String name, String dir, String color,
      boolean isDirectory)
  {
    super(name, dir);
    _colorStr = color;
    _isDirectory = isDirectory;
  }
	
  public void setDirectory(String dir)
  {
    setDescription(dir);
  }
	
  public String getDirectory()
  {
    return getDescription();	
  }
		
  public boolean isDirectory()
  {
    return _isDirectory;
  }

  public Color getColor()
  {
    if (_color == null) {
      _color = RmaColor.parseColorString(_colorStr);
    }
    return _color;
  }

  public void setColor(String color)
  {
    // Parses at once so the cached Color never lags behind the new string.
    _colorStr = color;
    _color = RmaColor.parseColorString(_colorStr);
  }

  public String getColorString()
  {
    // Formats the parsed color, parsing it from _colorStr through getColor
    // if it has not been parsed yet.
    return RmaColor.color2String(getColor());
  }
	
  public String toString()
  {
    return getName();
  }
  
  public boolean equals(Object obj)
  {
    if (obj instanceof WatershedLocation) {
      return equals((WatershedLocation)obj);
    }
    return false;
  }

  public boolean equals(final WatershedLocation that)
  {
    if (that == null) {
      return false;
    }
    if (that == this) {
      return true;
    }
    return that.getName().equals(getName())
        && that.getDirectory().equals(getDirectory());
  }

  public int hashCode()
  {
    return getDirectory().hashCode();
  }

  /**
   * Shallow copy through Object.clone; null comes back only if the superclass throws
   * CloneNotSupportedException.
   */
  public Object clone()
  {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException cnse) {
    }
    return null;
  }
}
