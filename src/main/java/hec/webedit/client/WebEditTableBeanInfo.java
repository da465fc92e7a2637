package hec.webedit.client;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * WebEditTableBeanInfo provides bean info for the WebEditTable class.
 *
 * @see WebEditTable
 * @see WebEditTableEditor
 *
 */
public class WebEditTableBeanInfo extends SimpleBeanInfo
{

    public BeanDescriptor getBeanDescriptor()
    {
        // Pairs the WebEditTable bean with WebEditTableEditor as its customizer. Both classes are
        // looked up by name on the first call and cached. If either is missing,
        // NoClassDefFoundError is thrown.
        return new BeanDescriptor(WebEditTableBeanInfo.webEditTableClass == null ? (WebEditTableBeanInfo.webEditTableClass = WebEditTableBeanInfo.classForName("hec.webedit.client.WebEditTable")) : WebEditTableBeanInfo.webEditTableClass,
        WebEditTableBeanInfo.webEditTableEditorClass == null ? (WebEditTableBeanInfo.webEditTableEditorClass = WebEditTableBeanInfo.classForName("hec.webedit.client.WebEditTableEditor")) : WebEditTableBeanInfo.webEditTableEditorClass);
    }
    private static Class webEditTableClass;
    private static Class webEditTableEditorClass;

    /**
     * Gets a Class for the class identified by <code>className</code>, delegating to
     * <code>Class.forName</code>, transforming a ClassNotFoundException to a
     * NoClassDefFoundError.
     *
     * @return a class representation for a class identified
     * @see java.lang.Class
     * @see java.lang.NoClassDefFoundError
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            // Only the message of the ClassNotFoundException is carried over.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
