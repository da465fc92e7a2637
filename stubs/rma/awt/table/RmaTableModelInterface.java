/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * The row operations an RmaJTable asks of its model. */
package rma.awt.table;

import java.util.Vector;

import javax.swing.table.TableModel;

public interface RmaTableModelInterface extends TableModel
{
	/** Removes all the rows. */
	void clearAll();

	/** The unit parameter id of a column, or -1 when the column holds no parameter values. */
	int getColumnParameter(int col);

	/** The unit system the model's values are in. */
	int getUnitSystem();

	/** The rows, each a Vector of cells. */
	Vector getDataVector();

	/** The cells of one row. */
	Vector getRow(int row);

	void addRow(Vector data);

	void insertRow(int row, Vector data);

	void deleteRow(int row);
}
