package hec.watershed.client;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import rma.awt.tree.CheckBoxNode;

/**
 * A node of the tree of editor defaults: a group (a table of defaults, shown as a node with
 * children) or one default that is on or off. Keys such as "{Impact Area}Stream" are shown
 * without their "{group}" prefix.
 */
public class DefaultEditorNode extends DefaultMutableTreeNode implements CheckBoxNode
{
	private String _key;
	private boolean _selected;
	private boolean _isGroup;

	/**
	 * @param defaults the group's table of defaults (Boolean values or nested tables); null for
	 *        a single default
	 * @param selected whether the node starts checked
	 */
	public DefaultEditorNode(String key, Map defaults, boolean selected)
	{
		super(displayName(key));
		_key = key;
		_selected = selected;
		_isGroup = defaults != null;
		if (defaults == null)
			return;
		// sorted, so the tree shows the defaults in a fixed order
		Map sorted = new TreeMap();
		for (Iterator it = defaults.keySet().iterator(); it.hasNext();) {
			Object k = it.next();
			sorted.put(k.toString(), defaults.get(k));
		}
		for (Iterator it = sorted.keySet().iterator(); it.hasNext();) {
			String k = (String) it.next();
			Object value = sorted.get(k);
			if (value instanceof Map)
				add(new DefaultEditorNode(k, (Map) value, true));
			else if (value instanceof Boolean)
				add(new DefaultEditorNode(k, null, ((Boolean) value).booleanValue()));
		}
	}

	private static String displayName(String key)
	{
		if (key != null && key.startsWith("{") && key.indexOf('}') > 0)
			return key.substring(key.indexOf('}') + 1).trim();
		return key;
	}

	public String getKey()
	{
		return _key;
	}

	public boolean isSelected()
	{
		return _selected;
	}

	/**
	 * Checking a group checks all of its defaults.
	 */
	public void setSelected(boolean selected)
	{
		_selected = selected;
		for (Enumeration e = children(); e.hasMoreElements();) {
			Object child = e.nextElement();
			if (child instanceof DefaultEditorNode)
				((DefaultEditorNode) child).setSelected(selected);
		}
	}

	public int getSelectionMode()
	{
		return 0;
	}

	/**
	 * Puts the node's defaults into table: a group's as a nested table, a default as a Boolean.
	 */
	public void save(Hashtable table)
	{
		for (Enumeration e = children(); e.hasMoreElements();) {
			Object obj = e.nextElement();
			if (!(obj instanceof DefaultEditorNode))
				continue;
			DefaultEditorNode child = (DefaultEditorNode) obj;
			if (child._isGroup) {
				Hashtable sub = new Hashtable();
				child.save(sub);
				table.put(child._key, sub);
			}
			else
				table.put(child._key, new Boolean(child._selected));
		}
	}
}
