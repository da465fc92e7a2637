/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Table cell renderer that shows a path by its file name, with the full path as tool tip. */
package rma.awt;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FileNameCellRenderer extends DefaultTableCellRenderer
{
	public FileNameCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int col)
	{
		String path = value == null ? "" : value.toString();
		String name = path.length() == 0 ? "" : new File(path.replace('\\', '/')).getName();
		super.getTableCellRendererComponent(table, name, isSelected, hasFocus, row, col);
		setToolTipText(path.length() == 0 ? null : path);
		return this;
	}
}
