/*
 * Keeps the impact-area name settings: whether names are drawn and the font they use. It reads
 * them from the inherited _props when it is built and writes them back through save. One shared
 * instance is created when the class loads and is returned by getData. getProperties and save
 * write the font the same way, as name-style-size text.
 */
package hec.watershed.client;

import java.awt.Font;
import java.util.Hashtable;

public class StudyImpactAreaDPData extends StudyDPData
{
 private static final String NAME_FONT_STR = "StudyImpactAreaDPData.nameFont";
 private static final String DRAW_NAME_STR = "StudyImpactAreaDPData.drawName";

 public StudyImpactAreaDPData()
 {
  load();
 }


 Hashtable _properties = new Hashtable();
 /**
  * This instance is created during class initialization, so its load runs the first time the class
  * is used.
  */
 static StudyImpactAreaDPData _impactAreaData = new StudyImpactAreaDPData();
 public Font nameFont;
 public boolean drawName;

 private void load()
 {
  String s = _props.getProp(DRAW_NAME_STR, "true");
  // Boolean parsing gives true only for "true" in any letter case; any other text gives false.
  drawName = new Boolean(s).booleanValue();
  // The default "SansSerif-plain-10" decodes to SansSerif, plain style, size 10, the same font
  // that setDefaults sets.
  s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
  nameFont = Font.decode(s);
  if (nameFont == null) nameFont = new Font("SansSerif", Font.PLAIN, 10);
 }

 public void save()
 {
  if (_props == null) return;
  _props.setProp(DRAW_NAME_STR,""+drawName);
  // The font is written as name-style-size to match the form that load decodes.
  _props.setProp(NAME_FONT_STR,""+nameFont.getName()+"-"+getFontStyleString(nameFont)+"-"+nameFont.getSize());
  _props.saveProperties();
 }


 public void setDefaults()
 {
  drawName = true;
  nameFont = new Font("SansSerif", Font.PLAIN, 10);
 }


 public static StudyImpactAreaDPData getData()
 {
  return _impactAreaData;
 }

 public Hashtable getProperties()
 {
  // The same map is cleared and refilled on each call, so a map returned earlier changes too.
  _properties.clear();
  _properties.put(DRAW_NAME_STR, "" + drawName);
  _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
  return _properties;
 }
}
