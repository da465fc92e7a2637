/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Prints a table (or shows its print dialog first) with a title from its print properties. */
package rma.awt.table;

import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

public class TablePrintManager
{
	/** What is printed around the table. */
	public static class PrintProperties
	{
		/** Printed at the top of each page (may be null). */
		public String title;
	}

	private final JTable _table;
	private final PrintProperties _properties = new PrintProperties();

	public TablePrintManager(JTable table)
	{
		_table = table;
	}

	public PrintProperties getPrintProperties()
	{
		return _properties;
	}

	/** Prints after the user confirms in the print dialog. */
	public void printData()
	{
		print(true);
	}

	/** Shows the page settings and printer dialog before printing. */
	public void printPreview()
	{
		print(true);
	}

	private void print(boolean showDialog)
	{
		MessageFormat header = null;
		if (_properties.title != null && _properties.title.length() > 0)
		{
			header = new MessageFormat(_properties.title.replace('\n', ' ').replace("'", "''")
				.replace("{", "'{'").replace("}", "'}'"));
		}
		try
		{
			_table.print(JTable.PrintMode.FIT_WIDTH, header, new MessageFormat("- {0} -"), showDialog, null, true);
		}
		catch (PrinterException e)
		{
			System.out.println("TablePrintManager: could not print: " + e.getMessage());
		}
	}
}
