/*
 * Supplies the JavaBeans property list a bean editor shows for WebEditLabel: display names for
 * text, font, alignments, colours, opacity, bounds and border, with custom editors for the
 * text-and-size, alignment and bounds properties. Each class is resolved by name through loadClass
 * the first time it is needed and kept in a static field, so later calls reuse it. An exception
 * while building the descriptors is printed and gives a null result, which the Introspector treats
 * as a signal to fall back to its own analysis of the class.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * This class customizes the bean info for WebEditLabel
 */
public class WebEditLabelBeanInfo extends SimpleBeanInfo
{

    /**
     * Null until first needed; getPropertyDescriptors fills each one as it goes, so a successful
     * lookup by name is not repeated on later calls.
     */
    static Class cachedWebEditLabelClass;
    static Class cachedTextDimensionEditorClass;
    static Class cachedHorizontalAlignmentEditorClass;
    static Class cachedVerticalAlignmentEditorClass;
    static Class cachedBoundsEditorClass;

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        try
        {
            List list = new ArrayList();
            PropertyDescriptor pd;
            
            // "textDimension" binds to getTextDimension and setTextDimension on the label, so one
            // editor edits text and size together; the PropertyDescriptor constructor throws
            // IntrospectionException if the accessor pair is missing, and that lands in the catch
            // below.
            pd = new PropertyDescriptor("textDimension", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Text");
            pd.setPropertyEditorClass(cachedTextDimensionEditorClass == null ? (cachedTextDimensionEditorClass = loadClass ("hec.webedit.client.TextDimensionEditor")) : cachedTextDimensionEditorClass);
            list.add(pd);
            
            
            // Properties given no setPropertyEditorClass use whatever editor the bean tool finds
            // for their type.
            pd = new PropertyDescriptor("font", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Font");
            list.add(pd);           
            
            pd = new PropertyDescriptor("horizontalAlignment", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Horizontal Alignment");
            pd.setPropertyEditorClass(cachedHorizontalAlignmentEditorClass == null ? (cachedHorizontalAlignmentEditorClass = loadClass ("hec.webedit.client.HorizontalAlignmentEditor")) : cachedHorizontalAlignmentEditorClass);
            list.add(pd);

            pd = new PropertyDescriptor("verticalAlignment", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Vertical Alignment");
            pd.setPropertyEditorClass(cachedVerticalAlignmentEditorClass == null ? (cachedVerticalAlignmentEditorClass = loadClass ("hec.webedit.client.VerticalAlignmentEditor")) : cachedVerticalAlignmentEditorClass);
            list.add(pd);

            pd = new PropertyDescriptor("verticalAlignment", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Vertical Alignment");
            pd.setPropertyEditorClass(cachedVerticalAlignmentEditorClass == null ? (cachedVerticalAlignmentEditorClass = loadClass ("hec.webedit.client.VerticalAlignmentEditor")) : cachedVerticalAlignmentEditorClass);
            list.add(pd);
            
            
            pd = new PropertyDescriptor("foreground", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Foreground");
            list.add(pd);
            
            
            pd = new PropertyDescriptor("background", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Background");
            list.add(pd);
            
            
            pd = new PropertyDescriptor("opaque", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Opaque");
            list.add(pd);
            
            
            // Writes through this descriptor reach the label's setBounds override, so the 5-pixel
            // minimum also applies to edits made in the BoundsEditor.
            pd = new PropertyDescriptor("bounds", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Bounds");
            pd.setPropertyEditorClass(cachedBoundsEditorClass == null ? (cachedBoundsEditorClass = loadClass ("hec.webedit.client.BoundsEditor")) : cachedBoundsEditorClass);
            list.add(pd);

            
            pd = new PropertyDescriptor("border", cachedWebEditLabelClass == null ? (cachedWebEditLabelClass = loadClass ("hec.webedit.client.WebEditLabel")) : cachedWebEditLabelClass);
            pd.setDisplayName("Border");
            list.add(pd);

              
            // The array keeps the order in which descriptors were added to the list.
            PropertyDescriptor[] result = new PropertyDescriptor[list.size()];
            list.toArray(result);
            return result;
        }
        catch (Exception ex)
        {
            System.err.println("WebEditLabelBeanInfo: unexpected exeption: " + ex);
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it is not
     * caught by catch (Exception) in getPropertyDescriptors and escapes instead of producing null.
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
