/*
 * Describes two editable properties of WebEditImage, imageUrl and location, each with a display
 * name and a property editor class loaded by name.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class WebEditImageBeanInfo extends SimpleBeanInfo {

  /**
   * Class objects are looked up on first use and cached in these static fields, shared by all
   * instances.
   */
  static Class webEditImageClass;
	static Class imageUrlEditorClass;
	static Class locationEditorClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      List list = new ArrayList();
      PropertyDescriptor pd;

      pd = new PropertyDescriptor("imageUrl",
                    webEditImageClass == null ?
                    (webEditImageClass = classForName("hec.webedit.client.WebEditImage")) :
                     webEditImageClass);
      pd.setDisplayName("Image Url");
      pd.setPropertyEditorClass(
              imageUrlEditorClass == null ?
              (imageUrlEditorClass = classForName("hec.webedit.client.ImageUrlEditor")) :
              imageUrlEditorClass);
      list.add(pd);

			pd = new PropertyDescriptor("location",
                    webEditImageClass == null ?
                    (webEditImageClass = classForName("hec.webedit.client.WebEditImage")) :
                     webEditImageClass);
      pd.setDisplayName("Location");
      pd.setPropertyEditorClass(
              locationEditorClass == null ?
              (locationEditorClass = classForName("hec.webedit.client.LocationEditor")) :
              locationEditorClass);
			list.add(pd);


      PropertyDescriptor[] result = new PropertyDescriptor[list.size()];
      list.toArray(result);
      return result;
    } catch(Exception ex) {
			// Returning null tells java.beans introspection to fall back to automatic analysis of
			// the class.
			System.err.println("WebEditLabelBeanInfo: unexpected exeption: " + ex);
			return null;
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error, which the catch(Exception)
   * in getPropertyDescriptors does not catch, so it propagates to the caller.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

}
