/*
 * Gives bean tools two properties for WebEditPanel: bounds with the BoundsEditor, and background
 * with the default colour editor. Each class is resolved once into a static cache. Exceptions
 * while building the descriptors are printed and give null.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class customizes the bean info for WebEditPanel
 */
public class WebEditPanelBeanInfo extends SimpleBeanInfo
{
    static Class cachedWebEditPanelClass;
    static Class cachedBoundsEditorClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            PropertyDescriptor pdBounds, pdBackground;
            
            // Writes through this descriptor reach the panel's setBounds override and its 5-pixel
            // minimum.
            pdBounds = new PropertyDescriptor("bounds", cachedWebEditPanelClass == null ? (cachedWebEditPanelClass = loadClass ("hec.webedit.client.WebEditPanel")) : cachedWebEditPanelClass);
            pdBounds.setDisplayName("Bounds");
            pdBounds.setPropertyEditorClass(cachedBoundsEditorClass == null ? (cachedBoundsEditorClass = loadClass ("hec.webedit.client.BoundsEditor")) : cachedBoundsEditorClass);
            
            
            pdBackground = new PropertyDescriptor("background", cachedWebEditPanelClass == null ? (cachedWebEditPanelClass = loadClass ("hec.webedit.client.WebEditPanel")) : cachedWebEditPanelClass);
            pdBackground.setDisplayName("Background");
            PropertyDescriptor[] result =
            {
                pdBounds,
                pdBackground
            };
            return result;
        }
        catch (Exception ex)
        {
            System.err.println("WebEditPanelBeanInfo: unexpected exeption: " + ex);
            return null;
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, which escapes the catch (Exception) in
     * getPropertyDescriptors rather than giving null.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
