/*
 * Exposes orientation as the only bean property of WebEditSeparator, so a property grid built from
 * this info shows just that row.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * WebEditSeparatorBeanInfo
 * 
 */
public class WebEditSeparatorBeanInfo extends SimpleBeanInfo {
	/**
	 * Method getPropertyDescriptors.
	 * 
	 * @return PropertyDescriptor[]
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try
		{
			// PropertyDescriptor looks up getOrientation and setOrientation on the class. If
			// either is missing, the exception is caught and printed and null is returned, which
			// makes the Introspector fall back to reflection.
			PropertyDescriptor orientation =
				new PropertyDescriptor(
					"orientation",
					class$hec$webedit$client$WebEditSeparator == null
						? class$hec$webedit$client$WebEditSeparator =
							class$("hec.webedit.client.WebEditSeparator")
						: class$hec$webedit$client$WebEditSeparator);

			PropertyDescriptor result[] = { orientation };

			return result;
		} catch (Exception ex)
		{
			System.err.println(
				"WebEditPanelBeanInfo: unexpected exeption: " + ex);
		}
		return null;
	}
	/**
	 * Loads the class by name; the caller caches the result in the static field.
	 */
	static Class class$(String className) {
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Field class$hec$webedit$client$WebEditSeparator.
	 */
	static Class class$hec$webedit$client$WebEditSeparator;
}
