/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table cell renderer that draws values with a given label. */
package rma.awt;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RmaCellRenderer implements TableCellRenderer
{
	private final JLabel _label;

	public RmaCellRenderer(JLabel label)
	{
		_label = label;
		_label.setOpaque(true);
	}

	public void setHorizontalAlignment(int alignment)
	{
		_label.setHorizontalAlignment(alignment);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int col)
	{
		_label.setText(value == null ? "" : value.toString());
		_label.setFont(table.getFont());
		if (isSelected)
		{
			_label.setBackground(table.getSelectionBackground());
			_label.setForeground(table.getSelectionForeground());
		}
		else
		{
			_label.setBackground(table instanceof RmaJTable ? ((RmaJTable) table).getCellBackground(row, col)
				: table.getBackground());
			_label.setForeground(table.getForeground());
		}
		return _label;
	}
}
