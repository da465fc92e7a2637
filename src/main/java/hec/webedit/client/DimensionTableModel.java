package hec.webedit.client;

/**
 * A table model that gives the size its table is drawn at: the width of each column in
 * characters and the number of rows shown.
 */
public interface DimensionTableModel
{
	/** width of the column in characters */
	int getWidth(int column);

	int getVisibleRowCount();

	void setVisibleRowCount(int rowCount);
}
