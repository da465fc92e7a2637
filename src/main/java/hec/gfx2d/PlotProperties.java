package hec.gfx2d;

import java.awt.Color;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * Base of the plot component properties. Holds the default value of each property, keyed by a
 * class prefix and the property name (for example "G2dLabel_fontSize"). The subclasses register
 * their built-in defaults in a static block, then PlotDefaults may replace them from the user's
 * defaults file; the constructors read them back.
 */
public class PlotProperties
{
	/**
	 * One table for all subclasses, so the class prefix keeps their keys apart. A null value is
	 * stored as NULL_VALUE, since a Hashtable cannot hold null.
	 */
	static Hashtable m_defaults = new Hashtable();
	private static final Object NULL_VALUE = new Object();

	public static void setDefault(String key, Object value)
	{
		if (key == null)
			return;
		m_defaults.put(key, value == null ? NULL_VALUE : value);
	}

	public static void setDefault(String key, boolean value)
	{
		setDefault(key, Boolean.valueOf(value));
	}

	public static void setDefault(String key, int value)
	{
		setDefault(key, Integer.valueOf(value));
	}

	public static void setDefault(String key, float value)
	{
		setDefault(key, Float.valueOf(value));
	}

	public static void setDefault(String key, double value)
	{
		setDefault(key, Double.valueOf(value));
	}

	public static void setDefault(String key, String value)
	{
		setDefault(key, (Object)value);
	}

	public static void setDefault(String key, Color value)
	{
		setDefault(key, (Object)value);
	}

	/**
	 * The array is copied, so later changes to the caller's array leave the default alone.
	 */
	public static void setDefault(String key, float[] value)
	{
		setDefault(key, value == null ? null : (Object)value.clone());
	}

	/**
	 * The insets are copied.
	 */
	public static void setDefault(String key, Insets value)
	{
		setDefault(key, value == null ? null : value.clone());
	}

	/**
	 * @return the default stored under key, or null when there is none
	 */
	public static Object getDefault(String key)
	{
		if (key == null)
			return null;
		Object o = m_defaults.get(key);
		return o == NULL_VALUE ? null : o;
	}

	public static boolean getDefaultBoolean(String key)
	{
		Object o = getDefault(key);
		return o instanceof Boolean ? ((Boolean)o).booleanValue() : false;
	}

	public static int getDefaultInt(String key)
	{
		Object o = getDefault(key);
		return o instanceof Number ? ((Number)o).intValue() : 0;
	}

	public static float getDefaultFloat(String key)
	{
		Object o = getDefault(key);
		return o instanceof Number ? ((Number)o).floatValue() : 0f;
	}

	public static double getDefaultDouble(String key)
	{
		Object o = getDefault(key);
		return o instanceof Number ? ((Number)o).doubleValue() : 0.0;
	}

	public static String getDefaultString(String key)
	{
		Object o = getDefault(key);
		return o instanceof String ? (String)o : null;
	}

	public static Color getDefaultColor(String key)
	{
		Object o = getDefault(key);
		return o instanceof Color ? (Color)o : null;
	}

	/**
	 * @return a copy of the stored array, or null
	 */
	public static float[] getDefaultFloatArray(String key)
	{
		Object o = getDefault(key);
		return o instanceof float[] ? ((float[])o).clone() : null;
	}

	/**
	 * @return a copy of the stored insets, or null
	 */
	public static Insets getDefaultInsets(String key)
	{
		Object o = getDefault(key);
		return o instanceof Insets ? (Insets)((Insets)o).clone() : null;
	}

	/**
	 * @return true if value equals the default stored under name, or, when there is no such key,
	 * under the class prefix of this object followed by name
	 */
	protected boolean isDefault(String name, Object value)
	{
		Object d = m_defaults.containsKey(name) ? getDefault(name) : getDefault(getClassPrefix() + name);
		if (d instanceof float[] && value instanceof float[])
			return Arrays.equals((float[])d, (float[])value);
		return d == null ? value == null : d.equals(value);
	}

	/**
	 * The prefix of the default keys of this object: the CLS_NAME constant declared by its class
	 * or the nearest superclass that declares one.
	 */
	protected String getClassPrefix()
	{
		for (Class c = getClass(); c != null && c != PlotProperties.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("CLS_NAME");
				f.setAccessible(true);
				Object o = f.get(null);
				if (o instanceof String)
					return (String)o;
			}
			catch (NoSuchFieldException e) {
			}
			catch (Exception e) {
				break;
			}
		}
		return "";
	}

	/* ====================================================== */
	// reading and writing
	/* ====================================================== */

	/**
	 * Writes the properties followed by the end tag of this class ("<prefix>End").
	 */
	public void writeProperties(BufferedWriter writer)
	{
		writeProperties(writer, getClassPrefix() + "End");
	}

	/**
	 * Reads the properties up to the end tag of this class.
	 */
	public void readProperties(BufferedReader in)
	{
		readProperties(in, getClassPrefix() + "End");
	}

	/**
	 * Writes each public boolean, number, String and Color field as "name=value", then endTag one
	 * indent level out. Subclasses with nested properties write their own.
	 */
	public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)
			return;
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		Field[] fields = getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isStatic(fields[i].getModifiers()))
				continue;
			try {
				Object o = fields[i].get(this);
				if (o instanceof Color)
					RMAIO.fout(writer, indent + fields[i].getName() + "=" + RmaColor.color2String((Color)o));
				else if (o instanceof Boolean || o instanceof Number || o instanceof String)
					RMAIO.fout(writer, indent + fields[i].getName() + "=" + o);
			}
			catch (IllegalAccessException e) {
			}
		}
		PropertiesSerializer.decrementRecursion();
		RMAIO.fout(writer, PropertiesSerializer.getIndent() + endTag);
	}

	/**
	 * Reads "name=value" lines into the public fields of those names until endTag.
	 */
	public void readProperties(BufferedReader in, String endTag)
	{
		if (in == null)
			return;
		try {
			String[] kv;
			while ((kv = PropertiesSerializer.readKeyValue(in, endTag)) != null) {
				String type = kv[0];
				String param = kv[1];
				Field f;
				try {
					f = getClass().getField(type);
				}
				catch (NoSuchFieldException e) {
					continue;
				}
				Class t = f.getType();
				try {
					if (t == boolean.class)
						f.setBoolean(this, "true".equalsIgnoreCase(param));
					else if (t == int.class)
						f.setInt(this, Integer.parseInt(param));
					else if (t == float.class)
						f.setFloat(this, Float.parseFloat(param));
					else if (t == double.class)
						f.setDouble(this, Double.parseDouble(param));
					else if (t == String.class)
						f.set(this, param);
					else if (t == Color.class)
						f.set(this, RmaColor.parseColorString(param));
				}
				catch (NumberFormatException e) {
					continue;
				}
			}
		}
		catch (Exception e) {
			System.out.println("Error in readProperties(BufferedReader) of " + getClass().getName());
		}
	}

	/**
	 * @return a shallow copy, or null when the class is not Cloneable
	 */
	public Object getClone()
	{
		try {
			return clone();
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Prints every default, sorted by key, to standard out.
	 */
	public static void dumpDefaults()
	{
		Vector keys = new Vector();
		for (Enumeration e = m_defaults.keys(); e.hasMoreElements(); )
			keys.addElement(e.nextElement());
		java.util.Collections.sort(keys);
		System.out.println("Plot property defaults:");
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.elementAt(i);
			Object o = getDefault(key);
			String s;
			if (o instanceof float[])
				s = G2dLineProperties.lookupStyleName((float[])o);
			else
				s = String.valueOf(o);
			System.out.println("  " + key + "=" + s);
		}
	}
}
