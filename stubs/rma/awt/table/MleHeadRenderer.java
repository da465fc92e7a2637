/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table header renderer that splits its text on new lines into centred lines. */
package rma.awt.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class MleHeadRenderer extends DefaultTableCellRenderer
{
	public MleHeadRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	/** The text as HTML lines, or as is when it has no new line. */
	public static String toHtml(String text)
	{
		if (text == null || text.indexOf('\n') < 0)
		{
			return text == null ? "" : text;
		}
		StringBuffer html = new StringBuffer("<html><center>");
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++)
		{
			if (i > 0)
			{
				html.append("<br>");
			}
			String line = lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			html.append(line.trim().length() == 0 ? "&nbsp;" : line);
		}
		return html.append("</center></html>").toString();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int col)
	{
		super.getTableCellRendererComponent(table, toHtml(value == null ? "" : value.toString()), false, false,
			row, col);
		setHorizontalAlignment(JLabel.CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		if (table != null && table.getTableHeader() != null)
		{
			setFont(table.getTableHeader().getFont());
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
		}
		return this;
	}
}
