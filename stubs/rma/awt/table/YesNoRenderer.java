/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Table cell renderer that shows a Boolean (or "true"/"false") as Yes or No. */
package rma.awt.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class YesNoRenderer extends DefaultTableCellRenderer
{
	public YesNoRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int col)
	{
		String text = "";
		if (value instanceof Boolean)
		{
			text = ((Boolean) value).booleanValue() ? "Yes" : "No";
		}
		else if (value != null)
		{
			text = "true".equalsIgnoreCase(value.toString()) ? "Yes"
				: "false".equalsIgnoreCase(value.toString()) ? "No" : value.toString();
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, col);
	}
}
