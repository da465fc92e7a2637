package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * StudyDiversionDPData: Title: StudyDiversionDPdata Description: This class
 * objectised the read and writing of draw properties for the diversion glpyh
 */
public class StudyDiversionDPData extends StudyDPData implements
   Serializable {

   public Color fillColor;
   public Color outlineColor;
   public Color conColor;
   public Color disConColor;
   public boolean drawName;
   public Font nameFont;
   public int diversionWidth;

   Hashtable _properties = new Hashtable();
   
   private static final String FILL_COLOR_STR = "StudyDiversionDPData.fillColor";
   private static final String OUTLINE_COLOR_STR = "StudyDiversionDPData.outlineColor";
   private static final String CONNECTED_COLOR_STR = "StudyDiversionDPData.conColor";
   private static final String DISCONNECTED_COLOR_STR = "StudyDiversionDPData.disConColor";
   private static final String DRAW_NAME_STR = "StudyDiversionDPData.drawName";
   private static final String NAME_FONT_STR = "StudyDiversionDPData.nameFont";
   private static final String DIVERSION_WIDTH_STR = "StudyDiversionDPData.diversionWidth";
   /**
    * static function to access diversion draw properties
    * @return the shared diversion draw properties
    */
   static public StudyDiversionDPData getData(){
      return _diversionData;
   }
   //static variable initialization
   static StudyDiversionDPData _diversionData = new StudyDiversionDPData();
   
//-------------------------------------------------------------------------------
   /**
    * protected StudyDiversionDPData()
    *
    * constructor that loads values from properties
    */
   protected StudyDiversionDPData() {
      super();
      load();
   }
   private void load() {
      // Without properties, the values that setDefaults set during super() stand.
      if(_props == null){
         return;
      }
      // Colors are stored as the decimal getRGB value and read back with Color.decode, which drops
      // alpha. For example, black is stored as "-16777216".
      String s = _props.getProp(FILL_COLOR_STR,
         new StringBuffer().append(Color.black.getRGB()).toString());
      fillColor = Color.decode(s);
      s = _props.getProp(OUTLINE_COLOR_STR,
         new StringBuffer().append(Color.black.getRGB()).toString());
      outlineColor = Color.decode(s);
      s = _props.getProp(CONNECTED_COLOR_STR,
         new StringBuffer().append(Color.blue.getRGB()).toString());
      conColor = Color.decode(s);
      s = _props.getProp(DISCONNECTED_COLOR_STR,
                         new StringBuffer().append(Color.black.getRGB()).toString());
      disConColor = Color.decode(s);
      s = _props.getProp(DRAW_NAME_STR, "true");
      // Any value other than "true", ignoring case, gives false.
      drawName = new Boolean(s).booleanValue();
      // The font is stored as name-style-size, the form Font.decode reads, for example
      // "SansSerif-bolditalic-12".
      s = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
      nameFont = Font.decode(s);
      if(nameFont == null){
         nameFont = new Font("SansSerif",Font.PLAIN,10);
      }
      s = _props.getProp(DIVERSION_WIDTH_STR,"6");
      diversionWidth = RMAIO.parseInt(s);
   }
//------------------------------------------------------------------------------
   /**
    * public void save()
    *
    * Stores the current values in the draw properties and saves them.
    */
   public void save() {
      // Does nothing when the properties could not be loaded.
      if(_props == null){
         return;
      }
      _props.setProp(FILL_COLOR_STR, "" + fillColor.getRGB());
      _props.setProp(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
      _props.setProp(CONNECTED_COLOR_STR, "" + conColor.getRGB());
      _props.setProp(DISCONNECTED_COLOR_STR, "" + disConColor.getRGB());
      _props.setProp(DRAW_NAME_STR, "" + drawName);
      // Written in the same name-style-size form that load passes to Font.decode.
      _props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-"+getFontStyleString(nameFont)+"-" +
                     nameFont.getSize());
      _props.setProp(DIVERSION_WIDTH_STR, "" + diversionWidth);
      _props.saveProperties();
   }

   //------------------------------------------------------------------------------
   /**
    * setDefaults
    *
    * This method should be overriden by descendent classes to set default option values
    * because of the way initialization occurs in the grand parent.  The overriden method cannot
    * assume any of the overriden class's datamembers are initialized when it is called.
    */
   public void setDefaults() {
      // These values mirror the fallbacks in load. None of these fields has an initializer, so
      // values set here from the base constructor survive.
      diversionWidth = 6;

      fillColor = Color.black; //default option objectization values
      outlineColor = Color.black;
      conColor = Color.blue;
      disConColor = Color.black;
      drawName = true;
      nameFont = new Font("SansSerif",Font.PLAIN,10);
   }
   //-------------------------------------------------------------------------------
   /**
    * public Hashtable getProperties()
    *
    * @return Hashtable: key - string, value - string
    */
   public Hashtable getProperties() {
      // One table is reused: each call clears and refills it, so a reference kept from an earlier
      // call sees the new values.
      _properties.clear();

      _properties.put(FILL_COLOR_STR, "" + fillColor.getRGB());
      _properties.put(OUTLINE_COLOR_STR, "" + outlineColor.getRGB());
      _properties.put(CONNECTED_COLOR_STR, "" + conColor.getRGB());
      _properties.put(DISCONNECTED_COLOR_STR, "" + disConColor.getRGB());
      _properties.put(DRAW_NAME_STR, "" + drawName);
      _properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" +
                      getFontStyleString(nameFont) + "-" + nameFont.getSize());
      _properties.put(DIVERSION_WIDTH_STR, "" + diversionWidth);
      return _properties;
   }
}
