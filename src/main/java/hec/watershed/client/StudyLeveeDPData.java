/*
 * Holds the levee display settings for the study map as one shared instance built when the class
 * loads: fill and outline colour, whether the name is drawn, the name font and the line width. The
 * constructor reads each setting from the inherited _props store under its own key, falling back
 * to a default string. save writes the settings back in the same string forms so that a later load
 * restores them. getProperties exposes the same key/value strings as a table, and setDefaults
 * resets the fields without touching the store.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 *
 * <p>Title: StudyLeveeDPData</p>
 */

public class StudyLeveeDPData extends StudyDPData implements Serializable {

  private static final String FILL_COLOR_STR = "StudyLeveeDPData.fillColor";
  private static final String OUTLINE_COLOR_STR = "StudyLeveeDPData.outlineColor";
  private static final String DRAW_NAME_STR = "StudyLeveeDPData.drawName";
  private static final String NAME_FONT_STR = "StudyLeveeDPData.nameFont";
  /**
   * The width is stored under the key ending in diversionWidth, so changing this string would stop
   * previously saved widths from being read.
   */
  private static final String LEVEE_WIDTH_STR = "StudyLeveeDPData.diversionWidth";

  public Color fillColor;
  public Color outlineColor;
  public boolean drawName;
  public Font nameFont;
  public int leveeWidth;
  Hashtable _properties = new Hashtable();

  /**
   * Created at class initialisation, so load runs then, and getData hands out this one instance.
   */
  static StudyLeveeDPData _leveeData = new StudyLeveeDPData();

  protected StudyLeveeDPData() {
    load();
  }

  private void load()
  {
    // With no store, load leaves the fields at their Java defaults (null colours and font, zero
    // width), so setDefaults must run before save or getProperties, which dereference them.
    if (_props == null) {
      return;
    }
    String s;
    s = _props.getProp(FILL_COLOR_STR, "-16777216");
    this.fillColor = Color.decode(s);

    s = _props.getProp(OUTLINE_COLOR_STR, "-16777216");
    this.outlineColor = Color.decode(s);

    s = _props.getProp(DRAW_NAME_STR, "true");
    this.drawName = (new Boolean(s)).booleanValue();

    s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
    this.nameFont = Font.decode(s);
    if (this.nameFont == null) {
      this.nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    s = _props.getProp(LEVEE_WIDTH_STR, "8");
    leveeWidth = RMAIO.parseInt(s);
  }

  public void save()
  {
    if (_props == null) {
      return;
    }

    // Colours are written as the decimal getRGB value, which Color.decode reads back as an opaque
    // colour, so any alpha is not restored.
    _props.setProp(FILL_COLOR_STR, this.fillColor.getRGB() + "");
    _props.setProp(OUTLINE_COLOR_STR, this.outlineColor.getRGB() + "");
    _props.setProp(DRAW_NAME_STR, this.drawName + "");
    // The font is written as name-style-size, the form load passes to Font.decode.
    _props.setProp(NAME_FONT_STR, this.nameFont.getName() + "-" +
                   getFontStyleString(this.nameFont) + "-" +
                   this.nameFont.getSize());
    _props.setProp(LEVEE_WIDTH_STR, leveeWidth + "");

    _props.saveProperties();
  }

  public void setDefaults() {
    leveeWidth = 8;
    fillColor = Color.black;
    outlineColor = Color.black;
    drawName = true;
    nameFont = new Font("SansSerif", Font.PLAIN, 10);
  }

  public static StudyLeveeDPData getData() {
    return _leveeData;
  }

  public Hashtable getProperties()
  {
    // The same table is cleared and refilled on each call, so a table returned by an earlier call
    // changes along with it.
    _properties.clear();

    _properties.put(FILL_COLOR_STR, this.fillColor.getRGB() + "");
    _properties.put(OUTLINE_COLOR_STR, this.outlineColor.getRGB() + "");
    _properties.put(DRAW_NAME_STR, this.drawName + "");
    _properties.put(NAME_FONT_STR, this.nameFont.getName() + "-" +
                   getFontStyleString(this.nameFont) + "-" +
                   this.nameFont.getSize());
    _properties.put(LEVEE_WIDTH_STR, this.leveeWidth + "");

    return _properties;
  }

}
