/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table header that draws ColumnGroup headings in a row above the headings of their columns. */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.plaf.basic.BasicTableHeaderUI;

public class GroupableTableHeader extends JTableHeader
{
	private Vector _groups;

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setUI(new GroupableHeaderUI());
		setReorderingAllowed(false);
	}

	public void updateUI()
	{
		setUI(new GroupableHeaderUI());
	}

	/** The groups (the header's UI is set up before the fields are, hence made here). */
	private Vector groups()
	{
		if (_groups == null)
		{
			_groups = new Vector();
		}
		return _groups;
	}

	public void addColumnGroup(ColumnGroup group)
	{
		groups().addElement(group);
		resizeAndRepaint();
	}

	/** The group of a column, or null. */
	public ColumnGroup getColumnGroup(TableColumn column)
	{
		for (int i = 0; i < groups().size(); i++)
		{
			ColumnGroup g = (ColumnGroup) groups().elementAt(i);
			if (g.contains(column))
			{
				return g;
			}
		}
		return null;
	}

	private TableCellRenderer rendererFor(TableColumn column)
	{
		TableCellRenderer r = column.getHeaderRenderer();
		return r != null ? r : getDefaultRenderer();
	}

	int columnHeight()
	{
		int h = 0;
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn column = cm.getColumn(i);
			Component c = rendererFor(column).getTableCellRendererComponent(getTable(), column.getHeaderValue(),
				false, false, -1, i);
			h = Math.max(h, c.getPreferredSize().height);
		}
		return h;
	}

	int groupHeight()
	{
		int h = 0;
		for (int i = 0; i < groups().size(); i++)
		{
			ColumnGroup g = (ColumnGroup) groups().elementAt(i);
			h = Math.max(h, g.getRendererComponent(getTable(), getDefaultRenderer()).getPreferredSize().height);
		}
		return h;
	}

	/** Paints the group headings and the column headings beneath them. */
	class GroupableHeaderUI extends BasicTableHeaderUI
	{
		public Dimension getPreferredSize(JComponent c)
		{
			int width = 0;
			TableColumnModel cm = getColumnModel();
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				width += cm.getColumn(i).getWidth();
			}
			return new Dimension(width, columnHeight() + (groups().isEmpty() ? 0 : groupHeight()));
		}

		public void paint(Graphics g, JComponent c)
		{
			if (getColumnModel().getColumnCount() == 0 || getTable() == null)
			{
				return;
			}
			int groupH = groups().isEmpty() ? 0 : groupHeight();
			int height = getHeight();
			TableColumnModel cm = getColumnModel();
			Rectangle clip = g.getClipBounds();
			Vector painted = new Vector();
			int x = 0;
			for (int i = 0; i < cm.getColumnCount(); i++)
			{
				TableColumn column = cm.getColumn(i);
				int w = column.getWidth();
				ColumnGroup group = getColumnGroup(column);
				int top = 0;
				if (group != null)
				{
					top = groupH;
					if (!painted.contains(group))
					{
						painted.addElement(group);
						int gw = 0;
						for (int j = i; j < cm.getColumnCount() && group.contains(cm.getColumn(j)); j++)
						{
							gw += cm.getColumn(j).getWidth();
						}
						paintCell(g, group.getRendererComponent(getTable(), getDefaultRenderer()),
							new Rectangle(x, 0, gw, groupH), clip);
					}
				}
				Component comp = rendererFor(column).getTableCellRendererComponent(getTable(),
					column.getHeaderValue(), false, false, -1, i);
				paintCell(g, comp, new Rectangle(x, top, w, height - top), clip);
				x += w;
			}
		}

		private void paintCell(Graphics g, Component comp, Rectangle r, Rectangle clip)
		{
			if (clip != null && !clip.intersects(r))
			{
				return;
			}
			rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
		}
	}
}
