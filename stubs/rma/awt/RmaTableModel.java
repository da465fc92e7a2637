/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A DefaultTableModel with per-column editing, unit parameters and a unit system. */
package rma.awt;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import rma.awt.table.RmaTableModelInterface;

public class RmaTableModel extends DefaultTableModel implements RmaTableModelInterface
{
	/** The rows (the same Vector as the model's data vector). */
	protected Vector rows;
	private boolean[] _editable;
	private boolean _allEditable = true;
	private int[] _columnParameters;
	private int _unitSystem;
	private int _gmtOffset;

	public RmaTableModel()
	{
		super();
	}

	public RmaTableModel(String[] columnNames, Object[][] data, boolean[] editable)
	{
		super(data, columnNames);
		_editable = editable;
	}

	/** Column names, rows (Vectors of cells) and, per column, a Boolean saying whether it may be edited. */
	public RmaTableModel(Vector columnNames, Vector rows, Vector editable)
	{
		super(rows, columnNames);
		if (editable != null)
		{
			_editable = new boolean[editable.size()];
			for (int i = 0; i < _editable.length; i++)
			{
				Object e = editable.elementAt(i);
				_editable[i] = e instanceof Boolean ? ((Boolean) e).booleanValue() : "true".equals(String.valueOf(e));
			}
		}
	}

	public void setDataVector(Vector data, Vector columnNames)
	{
		super.setDataVector(data, columnNames);
		rows = dataVector;
	}

	public boolean isCellEditable(int row, int col)
	{
		if (!_allEditable)
		{
			return false;
		}
		if (_editable != null && col >= 0 && col < _editable.length)
		{
			return _editable[col];
		}
		return true;
	}

	/** Which columns may be edited. */
	public void setColumnEditable(boolean[] editable)
	{
		_editable = editable;
	}

	/** False makes every cell read-only. */
	public void setEditable(boolean editable)
	{
		_allEditable = editable;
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

	/** Hours from GMT of the times the model holds. */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public void setGmtOffset(int hours)
	{
		_gmtOffset = hours;
	}

	public void clearAll()
	{
		setRowCount(0);
	}

	public Vector getRow(int row)
	{
		return getDataVector().elementAt(row);
	}

	public void addRow(Vector data)
	{
		super.addRow(data);
	}

	public void insertRow(int row, Vector data)
	{
		super.insertRow(row, data);
	}

	public void deleteRow(int row)
	{
		removeRow(row);
	}
}
