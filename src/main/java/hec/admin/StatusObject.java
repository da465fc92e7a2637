package hec.admin;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The status a server reports: a list of name and value pairs, written by
 * toString as "name: value" lines.
 */
public class StatusObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected Vector _names = new Vector();
	protected Vector _values = new Vector();

	/**
	 * Sets the value of a status item, adding the item when it is new.
	 */
	protected void setItem(String name, Object value)
	{
		int idx = _names.indexOf(name);
		if (idx < 0) {
			_names.addElement(name);
			_values.addElement(value);
		}
		else {
			_values.setElementAt(value, idx);
		}
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		Enumeration names = _names.elements();
		Enumeration values = _values.elements();
		while (names.hasMoreElements()) {
			sb.append(names.nextElement());
			sb.append(": ");
			sb.append(values.nextElement());
			sb.append("\n");
		}
		return sb.toString();
	}
}
