package hec.watershed.client;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Title:        StudyDPData  base class for reading and setting of study glyph draw properties
 * Description:  This class loads the shared draw properties used by the study glyph
 *               draw property classes.
 */
public abstract class StudyDPData implements Serializable{

   Hashtable _properties = new Hashtable();
   /**
    * Loaded once and shared by all subclasses. It is left null when loading fails, so each later
    * construction tries again.
    */
   static StudyDrawProperties _props;
   
   protected StudyDPData(){
      init();
   }
   private void init(){
      if(_props == null){
         try{
            _props = new StudyDrawProperties();
            _props.loadProperties();
         }
         catch(Exception ex){
            System.out.println("StudyDPData.load: exception "+ex);
            _props = null;
            // This runs inside the base constructor, before subclass field initializers. A field
            // set here that also has an initializer in the subclass would be overwritten.
            setDefaults();  //try to set defaults with a null reader
            return;
         }
      }
   }
   /**
    * setDefaults - subclasses will implement this to set default values
    * for the element when the properties cannot be loaded
    */
   public abstract void setDefaults();
   /**
    * 
    * @param font
    * @return string "plain", "italic","bold","bolditalic"
    */
   protected String getFontStyleString(Font font){
      
      String strStyle;
      // A null font is reported as "plain".
      if(font == null){
         return "plain";
      }
      if(font.isBold()){
         strStyle = font.isItalic() ? "bolditalic" : "bold";
      }
      else{
         strStyle = font.isItalic() ? "italic" : "plain";
      }
      return strStyle;
   }
   
   
}
