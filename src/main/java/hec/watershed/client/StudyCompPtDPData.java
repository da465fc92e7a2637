/*
 * Holds display settings as public fields (fill and outline colors, name drawing, name font and
 * width) in one shared instance returned by getData. The constructor loads them from the inherited
 * _props store, with defaults for missing keys. save writes them back as strings in the forms that
 * load parses, and getProperties returns the same strings in a table.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyCompPtDPData
    extends StudyDPData implements Serializable {

  //
  // property strings
  private static final String FILL_COLOR_STR = "StudyCompPtDPData.fillColor";

  private static final String OUTLINE_COLOR_STR =
      "StudyCompPtDPData.outlineColor";

  private static final String DRAW_NAME_STR = "StudyCompPtDPData.drawName";

  private static final String NAME_FONT_STR = "StudyCompPtDPData.nameFont";

  private static final String COMP_PT_WIDTH_STR =
      "StudyCompPtDPData.compPtWidth";

  public Color fillColor, outlineColor;
  public boolean drawName;
  public Font nameFont;
  public int compPtWidth;
  Hashtable _properties = new Hashtable();

  /**
   * Created when the class loads, so its constructor reads _props at that point; if _props is
   * still null, the fields stay unset.
   */
  static StudyCompPtDPData _compPtData = new StudyCompPtDPData();

  protected StudyCompPtDPData() {
    load();
  }

  /**
   * load from preference store, does nothing if _props is not initialized
   */
  private void load() {
    if (_props == null)
      return;

    // Colors are stored as the decimal getRGB integer that save writes, which Color.decode reads
    // back.
    String s = _props.getProp(FILL_COLOR_STR, "-16777216");
    fillColor = Color.decode(s);

    s = _props.getProp(OUTLINE_COLOR_STR, "-16777216");
    outlineColor = Color.decode(s);

    s = _props.getProp(DRAW_NAME_STR, "true");
    drawName = (new Boolean(s)).booleanValue();

    // The font is stored as name-style-size, the form save writes; if decoding gives null, a plain
    // 10-point SansSerif font is used.
    s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
    nameFont = Font.decode(s);
    if (nameFont == null) {
      nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    s = _props.getProp(COMP_PT_WIDTH_STR, "8");
    compPtWidth = RMAIO.parseInt(s);
  }

  /**
   * save to preferences store
   */
  public void save() {

    // Each value becomes a string in the form load parses, and saveProperties then persists the
    // whole set.
    _props.setProp(FILL_COLOR_STR, "" + fillColor.getRGB());

    _props.setProp(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());

    _props.setProp(DRAW_NAME_STR, "" + drawName);

    _props.setProp(NAME_FONT_STR,
                   "" + nameFont.getName() + "-" +
                   getFontStyleString(nameFont) +
                   "-" + nameFont.getSize());

    _props.setProp(COMP_PT_WIDTH_STR, "" + compPtWidth);

    _props.saveProperties();
  }

  /**
   * Resets the fields in memory only; save must be called to persist them.
   */
  public void setDefaults() {
    compPtWidth = 8;
    fillColor = Color.black;
    outlineColor = Color.black;
    drawName = true;
    nameFont = new Font("SansSerif", Font.PLAIN, 10);

  }

  public static StudyCompPtDPData getData() {
    return _compPtData;

  }

  public Hashtable getProperties() {
    // The same table is cleared and refilled on each call.
    _properties.clear();

    _properties.put(FILL_COLOR_STR, "" + fillColor.getRGB());

    _properties.put(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());

    _properties.put(DRAW_NAME_STR, "" + drawName);

    _properties.put(NAME_FONT_STR,
                    "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" +
                    nameFont.getSize());

    _properties.put(COMP_PT_WIDTH_STR, "" + compPtWidth);

    return _properties;
  }

}
