/*
 * Holds one toolbar button's settings and saves and loads them as a line-based text block. write
 * emits a ToolBarButtonItemBegin line, then a key=value line for each non-null field. Each glyph
 * identifier goes in its own MapGlyph ... MapGlyphEnd sub-block, and the block closes with
 * ToolBarButtonItemEnd. read expects the reader to be positioned after the Begin line and consumes
 * lines through the End marker. Equality and hashing depend only on the name and the attribute
 * name.
 */
package hec.map;

import hec.appInterface.IToolBarButtonItem;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Objects;

import rma.util.RMAIO;

/**
	This class implements the IToolBarButtonItem interface.
*/

public class ToolBarButtonItem implements IToolBarButtonItem
{
  private Identifier _glyphId;
  private Identifier _childGlyphId;
  private String _name;
  private String _attributeName;
  private String _selectedIconName;
  private String _unselectedIconName;
  private String _toolTip;

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public void setGlyphId(Identifier id)
  {
    _glyphId = id;
  }

  public void setChildGlyphId(Identifier id)
  {
    _childGlyphId = id;
  }

  public void setAttributeName(String name)
  {
    _attributeName = name;
  }

  public Identifier getGlyphId()
  {
    return _glyphId;
  }

  public Identifier getChildGlyphId()
  {
    return _childGlyphId;
  }

  public String getAttributeName()
  {
    return _attributeName;
  }

  public void setSelectedIconName(String iconName)
  {
    _selectedIconName = iconName;
  }

  public String getSelectedIconName()
  {
    return _selectedIconName;
  }

  public void setUnselectedIconName(String iconName)
  {
    _unselectedIconName = iconName;
  }

  public String getUnselectedIconName()
  {
    return _unselectedIconName;
  }

  public String getToolTipText()
  {
    return _toolTip;
  }

  public void setToolTipText(String text)
  {
    _toolTip = text;
  }

  //write
  public void write(BufferedWriter out) throws IOException
  {
    // A null writer writes nothing and raises no error.
    if(out == null)
      return;

    RMAIO.fout(out, "ToolBarButtonItemBegin");

    //name
    if(_name != null)
      RMAIO.fout(out, "Name=" + _name);

    //glyph id
    if(_glyphId != null)
    {
      RMAIO.fout(out, "MapGlyph");
      RMAIO.fout(out, "Name=" + _glyphId.getName());
      RMAIO.fout(out, "Class=" + _glyphId.getClassName());
      RMAIO.fout(out, "MapGlyphEnd");
    }

    //child glyph id
    if(_childGlyphId != null)
    {
      RMAIO.fout(out, "MapGlyph Child");
      RMAIO.fout(out, "Name=" + _childGlyphId.getName());
      RMAIO.fout(out, "Class=" + _childGlyphId.getClassName());
      RMAIO.fout(out, "MapGlyphEnd");
    }

    //attribute name
    if(_attributeName != null)
      RMAIO.fout(out, "AttributeName=" + _attributeName);

    //selected icon
    if(_selectedIconName != null)
      RMAIO.fout(out, "SelectedIconName=" + _selectedIconName);

    //unselected icon
    if(_unselectedIconName != null)
      RMAIO.fout(out, "UnselectedIconName=" + _unselectedIconName);

    //tool tip
    if(_toolTip != null)
      RMAIO.fout(out, "ToolTip=" + _toolTip);

    // read stops at this marker, so lines after it are left for the caller to read.
    RMAIO.fout(out, "ToolBarButtonItemEnd\n");
  }

  //read
  public void read(BufferedReader reader) throws IOException
  {
    if(reader == null)
      return;

    String line;
    // Each line is trimmed and matched by prefix in order, and unknown lines are ignored. If the
    // stream ends before ToolBarButtonItemEnd, the fields read so far are kept.
    while((line = reader.readLine()) != null)
    {
      line = line.trim();

      //end of this item
      if(line.startsWith("ToolBarButtonItemEnd"))
        return;

      else if(line.startsWith("MapGlyph Child"))
      {
        // This test must come before the plain MapGlyph test, because "MapGlyph Child" also starts
        // with "MapGlyph". A fresh Identifier then takes the sub-block's values.
        _childGlyphId = new Identifier();
        readId(_childGlyphId, reader);
      }
      else if(line.startsWith("MapGlyph"))
      {
        _glyphId = new Identifier();
        readId(_glyphId, reader);
      }
      else if(line.startsWith("Name"))
        _name = RMAIO.getParam(line, "=");
      else if(line.startsWith("AttributeName"))
        _attributeName = RMAIO.getParam(line, "=");
      else if(line.startsWith("SelectedIconName"))
        _selectedIconName = RMAIO.getParam(line, "=");
      else if(line.startsWith("UnselectedIconName"))
        _unselectedIconName = RMAIO.getParam(line, "=");
      else if(line.startsWith("ToolTip"))
        _toolTip = RMAIO.getParam(line, "=");
    }
  }

  //read an Identifier
  private void readId(Identifier id, BufferedReader reader) throws IOException
  {
    String line;
    String type;
    while((line = reader.readLine()) != null)
    {
      line = line.trim();

      //end of this Id
      if(line.startsWith("MapGlyphEnd"))
        return;

      // Inside a glyph sub-block only the Name and Class keys are applied; other lines are skipped
      // until MapGlyphEnd.
      type = RMAIO.getType(line, "=");
      if(type.equals("Name"))
        id.setName(RMAIO.getParam(line, "="));
      else if(type.equals("Class"))
        id.setClassName(RMAIO.getParam(line, "="));
    }
  }

  //equality method
  public boolean equals(Object that)
  {
    // Non-ToolBarButtonItem arguments, including null, are unequal; otherwise the typed overload
    // decides.
    if(that instanceof ToolBarButtonItem)
      return equals((ToolBarButtonItem)that);
    else
      return false;
  }

  //equality method
  public boolean equals(ToolBarButtonItem that)
  {
    // Glyph ids, icon names and tooltip are ignored, so two items with the same name and attribute
    // name are equal.
    return that != null && Objects.equals(that._name, _name) &&
        Objects.equals(that._attributeName, _attributeName);
  }

  //hashCode method
  public int hashCode()
  {
    // Consistent with equals because nulls concatenate as "null": name "A" with a null attribute
    // hashes the string "Anull".
    return (_name + _attributeName).hashCode();
  }

  //toString method
  public String toString()
  {
    return "ToolBarButtonItem(Name=" + _name + " Attribute=" + _attributeName +
        ")";
  }
}
