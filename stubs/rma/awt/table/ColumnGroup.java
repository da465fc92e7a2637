/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A heading drawn by a GroupableTableHeader over several adjacent columns. */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
	private final Vector _columns = new Vector();
	private TableCellRenderer _renderer;
	private Object _headerValue;
	private Color _background;
	private Color _foreground;

	public ColumnGroup(String text)
	{
		this(null, text);
	}

	/** A null renderer draws the heading like the table's column headings. */
	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		_renderer = renderer;
		_headerValue = text;
	}

	public void add(TableColumn column)
	{
		if (column != null && !_columns.contains(column))
		{
			_columns.addElement(column);
		}
	}

	public boolean contains(TableColumn column)
	{
		return _columns.contains(column);
	}

	public Vector getColumns()
	{
		return _columns;
	}

	public void setHeaderValue(Object value)
	{
		_headerValue = value;
	}

	public Object getHeaderValue()
	{
		return _headerValue;
	}

	public void setBackground(Color color)
	{
		_background = color;
	}

	public void setForeground(Color color)
	{
		_foreground = color;
	}

	public void setHeaderRenderer(TableCellRenderer renderer)
	{
		_renderer = renderer;
	}

	/** The component that draws the heading. */
	Component getRendererComponent(JTable table, TableCellRenderer headerDefault)
	{
		TableCellRenderer r = _renderer != null ? _renderer : headerDefault;
		Object value = _headerValue == null ? "" : _headerValue;
		if (_renderer == null && value.toString().indexOf('\n') >= 0)
		{
			value = MleHeadRenderer.toHtml(value.toString());
		}
		Component c = r.getTableCellRendererComponent(table, value, false, false, -1, -1);
		if (_background != null)
		{
			c.setBackground(_background);
			if (c instanceof JComponent)
			{
				((JComponent) c).setOpaque(true);
			}
		}
		if (_foreground != null)
		{
			c.setForeground(_foreground);
		}
		return c;
	}
}
