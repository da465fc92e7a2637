/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Base of the project's own table models: column names in m_columnNames and the RmaJTable row operations. */
package rma.awt;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import rma.awt.table.RmaTableModelInterface;
import rma.util.Contains;

public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	protected String[] m_columnNames = new String[0];
	private int[] _columnParameters;
	private int _unitSystem;

	public AbstractRmaTableModel()
	{
		super();
	}

	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	public String getColumnName(int col)
	{
		if (m_columnNames != null && col >= 0 && col < m_columnNames.length)
		{
			return m_columnNames[col];
		}
		return super.getColumnName(col);
	}

	public void setColumnNames(String[] names)
	{
		m_columnNames = names;
		fireTableStructureChanged();
	}

	public void setColumnParameters(int[] params)
	{
		_columnParameters = params;
	}

	public int getColumnParameter(int col)
	{
		if (_columnParameters != null && col >= 0 && col < _columnParameters.length)
		{
			return _columnParameters[col];
		}
		return -1;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/** A copy of every row's cells, read through getValueAt. */
	public Vector getDataVector()
	{
		Vector rows = new Vector();
		for (int r = 0; r < getRowCount(); r++)
		{
			rows.addElement(getRow(r));
		}
		return rows;
	}

	public Vector getRow(int row)
	{
		Vector cells = new Vector();
		for (int c = 0; c < getColumnCount(); c++)
		{
			cells.addElement(getValueAt(row, c));
		}
		return cells;
	}

	/** Adds an empty row at the end. */
	public void addRow()
	{
		addRow(new Vector());
	}

	/**
	 * The first row at or after index (wrapping to the top when wrap) whose first column's text holds
	 * the match; -1 when none does.
	 */
	public int firstIndexOf(String match, int index, boolean wrap, boolean wholeWord, boolean caseSensitive)
	{
		int rows = getRowCount();
		if (index < 0 || index >= rows)
		{
			return -1;
		}
		for (int r = index; r < rows; r++)
		{
			if (rowMatches(r, match, wholeWord, caseSensitive))
			{
				return r;
			}
		}
		for (int r = 0; wrap && r < index; r++)
		{
			if (rowMatches(r, match, wholeWord, caseSensitive))
			{
				return r;
			}
		}
		return -1;
	}

	/** The last row at or before index whose first column's text holds the match; -1 when none does. */
	public int lastIndexOf(String match, int index, boolean wholeWord, boolean caseSensitive)
	{
		if (index < 0 || index >= getRowCount())
		{
			return -1;
		}
		for (int r = index; r >= 0; r--)
		{
			if (rowMatches(r, match, wholeWord, caseSensitive))
			{
				return r;
			}
		}
		return -1;
	}

	private boolean rowMatches(int row, String match, boolean wholeWord, boolean caseSensitive)
	{
		Object value = getColumnCount() > 0 ? getValueAt(row, 0) : null;
		if (value == null || match == null)
		{
			return false;
		}
		String text = value.toString();
		if (!caseSensitive)
		{
			text = text.toUpperCase();
			match = match.toUpperCase();
		}
		return new Contains(wholeWord).contains(text, match);
	}

	/** True when a row's first column already holds the (non-blank) name, ignoring case. */
	public boolean uniqueNameInEditBuffer(String name)
	{
		if (name == null || name.length() == 0 || getColumnCount() == 0)
		{
			return false;
		}
		for (int r = 0; r < getRowCount(); r++)
		{
			Object value = getValueAt(r, 0);
			if (value != null && name.equalsIgnoreCase(value.toString()))
			{
				return true;
			}
		}
		return false;
	}

	/** Adds the row at the end (through insertRow). */
	public void addRow(Vector data)
	{
		insertRow(getRowCount(), data);
	}

	/** Models that own their rows override this; the base can only refresh the table. */
	public void insertRow(int row, Vector data)
	{
		fireTableDataChanged();
	}

	/** Models that own their rows override this; the base can only refresh the table. */
	public void deleteRow(int row)
	{
		fireTableDataChanged();
	}

	/** Models that own their rows override this; the base can only refresh the table. */
	public void clearAll()
	{
		fireTableDataChanged();
	}
}
