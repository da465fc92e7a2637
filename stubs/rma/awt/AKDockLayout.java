/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A border layout whose edges hold docked toolbars, several to an edge, around a "Center" component. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

public class AKDockLayout extends BorderLayout
{
	private final Vector _north = new Vector();
	private final Vector _south = new Vector();
	private final Vector _east = new Vector();
	private final Vector _west = new Vector();
	private Component _center;

	public AKDockLayout()
	{
		super();
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		String where = constraints == null ? CENTER : constraints.toString();
		removeLayoutComponent(comp);
		if (NORTH.equals(where))
		{
			_north.addElement(comp);
		}
		else if (SOUTH.equals(where))
		{
			_south.addElement(comp);
		}
		else if (EAST.equals(where))
		{
			_east.addElement(comp);
		}
		else if (WEST.equals(where))
		{
			_west.addElement(comp);
		}
		else
		{
			_center = comp;
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		_north.removeElement(comp);
		_south.removeElement(comp);
		_east.removeElement(comp);
		_west.removeElement(comp);
		if (_center == comp)
		{
			_center = null;
		}
	}

	private static Dimension sum(Vector comps, boolean horizontalEdge)
	{
		int along = 0;
		int across = 0;
		for (int i = 0; i < comps.size(); i++)
		{
			Component c = (Component) comps.elementAt(i);
			if (!c.isVisible())
			{
				continue;
			}
			Dimension d = c.getPreferredSize();
			along = Math.max(along, horizontalEdge ? d.width : d.height);
			across += horizontalEdge ? d.height : d.width;
		}
		return horizontalEdge ? new Dimension(along, across) : new Dimension(across, along);
	}

	public Dimension preferredLayoutSize(Container target)
	{
		Dimension n = sum(_north, true);
		Dimension s = sum(_south, true);
		Dimension e = sum(_east, false);
		Dimension w = sum(_west, false);
		Dimension c = _center != null && _center.isVisible() ? _center.getPreferredSize() : new Dimension();
		Insets in = target.getInsets();
		int width = Math.max(Math.max(n.width, s.width), w.width + c.width + e.width);
		int height = n.height + s.height + Math.max(c.height, Math.max(w.height, e.height));
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return preferredLayoutSize(target);
	}

	public void layoutContainer(Container target)
	{
		synchronized (target.getTreeLock())
		{
			Insets in = target.getInsets();
			int top = in.top;
			int bottom = target.getHeight() - in.bottom;
			int left = in.left;
			int right = target.getWidth() - in.right;
			for (int i = 0; i < _north.size(); i++)
			{
				Component c = (Component) _north.elementAt(i);
				if (c.isVisible())
				{
					int h = c.getPreferredSize().height;
					c.setBounds(left, top, right - left, h);
					top += h;
				}
			}
			for (int i = 0; i < _south.size(); i++)
			{
				Component c = (Component) _south.elementAt(i);
				if (c.isVisible())
				{
					int h = c.getPreferredSize().height;
					bottom -= h;
					c.setBounds(left, bottom, right - left, h);
				}
			}
			for (int i = 0; i < _west.size(); i++)
			{
				Component c = (Component) _west.elementAt(i);
				if (c.isVisible())
				{
					int w = c.getPreferredSize().width;
					c.setBounds(left, top, w, bottom - top);
					left += w;
				}
			}
			for (int i = 0; i < _east.size(); i++)
			{
				Component c = (Component) _east.elementAt(i);
				if (c.isVisible())
				{
					int w = c.getPreferredSize().width;
					right -= w;
					c.setBounds(right, top, w, bottom - top);
				}
			}
			if (_center != null)
			{
				_center.setBounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
			}
		}
	}
}
