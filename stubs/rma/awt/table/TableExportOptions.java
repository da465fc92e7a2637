/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * How a table is written out: the field delimiter, a title line, and whether column headers go first. */
package rma.awt.table;

public class TableExportOptions
{
	public String delimiter = "\t";
	public String title;
	public boolean printColumnHeaders = true;

	public TableExportOptions()
	{
	}
}
