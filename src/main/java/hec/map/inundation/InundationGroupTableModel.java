package hec.map.inundation;

import javax.swing.table.AbstractTableModel;

import rma.awt.RmaJTable;

/**
 * Table of an inundation group: a row per exceedence probability, column 0 holding the
 * probability and a further column per inundation parameter. Subclasses give the cells of the
 * parameter columns and set up the table's editors.
 */
public abstract class InundationGroupTableModel extends AbstractTableModel
{
	protected RmaJTable _table;
	protected InundationGroup _currentGroup;

	/**
	 * @param data handed to setData
	 */
	public InundationGroupTableModel(RmaJTable table, Object data)
	{
		_table = table;
		_table.setModel(this);
		setData(data);
	}

	/** fills the table from an inundation group or from what holds one */
	public abstract void setData(Object obj);

	/** keeps what the table changed */
	public abstract void saveData();

	/** sets up the editors and renderers of the parameter columns */
	protected abstract void initializeComponents();

	public void setInundationGroup(InundationGroup ig)
	{
		_currentGroup = ig;
		fireTableStructureChanged();
		if (_currentGroup != null)
			initializeComponents();
	}

	public InundationGroup getInundationGroup()
	{
		return _currentGroup;
	}

	public int getRowCount()
	{
		if (_currentGroup == null)
			return 0;
		return _currentGroup.getNumberOfExceedenceProbabilities();
	}

	public int getColumnCount()
	{
		if (_currentGroup == null)
			return 1;
		return _currentGroup.getNumberOfParameters() + 1;
	}

	public String getColumnName(int column)
	{
		if (column == 0)
			return "Exceedence Probability";
		if (_currentGroup == null || column > _currentGroup.getNumberOfParameters())
			return "";
		return _currentGroup.getInundationParameter(column - 1).getName();
	}

	/**
	 * The probability in column 0; null in the parameter columns, which subclasses fill.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (columnIndex == 0 && _currentGroup != null)
			return _currentGroup.getExceedenceProbability(rowIndex);
		return null;
	}
}
