package hec.model;

import hec.data.ParamDouble;

import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.util.RMAIO;

/**
 *	@see rma.awt.RmaTableModel
 *	@see hec.data.ParamDouble
 *
 */
public class ParamDoubleTableModel extends RmaTableModel
{
	public ParamDoubleTableModel()
	{
	}
	public ParamDoubleTableModel(String[] colNames, int[] paramIds, boolean[] editable)
	{
		super(colNames, new Object[0][0], editable);
		// Parameter ids are indexed by column, and -1 marks a column whose cells stay raw objects.
		setColumnParameters(paramIds);		
	}
	/**
	 *	Classes that extend this class should override the getValueAt method,
	 *	to support ParamDouble objects.
	 *	@see RmaTableModel#getValueAt
	 */
	public Object getValueAt(int row, int col)
	{
		Object obj = super.getValueAt(row, col);
		// Cells in parameter columns come back as ParamDouble whatever was stored, using the
		// model's unit system.
		if(!(obj instanceof ParamDouble) && this.getColumnParameter(col)!=-1)
		{
			ParamDouble pd = new ParamDouble(RMAIO.parseDouble(obj), getColumnParameter(col));
			pd.setUnitSystem(getUnitSystem());
			return pd;
		}
		return obj;
	}
		
	/**
	 *	Classes that extend/implement this class/interface should override
	 *	this method if they need to handle ParamDouble objects for their
	 *	data models.
	 *	@param value the value to store.
	 *	@param rowIndex the row the value is in.
	 *	@param columnIndex the column the value is in.
	 *	@see RmaTableModel#setValueAt
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		Object nValue = value;
		// Non-ParamDouble values in parameter columns are stored as ParamDouble built from their
		// text, and null becomes empty text.
		if(!(value instanceof ParamDouble) && this.getColumnParameter(columnIndex)!=-1)
		{
			ParamDouble pd = new ParamDouble();
			pd.setValue(value != null ? value.toString() : "");
			pd.setParameterId(this.getColumnParameter(columnIndex));
			pd.setUnitSystem(getUnitSystem());
			nValue = pd;
		}
		super.setValueAt(nValue, rowIndex, columnIndex);
	}

	/**
	 * Sets data.
	 */
	public void setData(Object[][] data)
	{
		if(data == null)
			return;
		// A null argument leaves the table unchanged. Otherwise existing rows are replaced in
		// place, and each row keeps its own length.
		Vector rows = getDataVector();
		rows.removeAllElements();
		for(int i=0; i<data.length; i++)
		{
			Vector r = new Vector();
			for(int j=0; j<data[i].length; j++)
			{
				r.addElement(data[i][j]);
			}
			rows.addElement(r);
		}
		fireTableDataChanged();
	}
	
	/**
	 * Sets data.
	 */
	public void setData(Vector data)
	{
		if(data == null)
			return;
		Vector rows = getDataVector();
		rows.removeAllElements();
		for(int i=0; i<data.size(); i++)
		{
			// Row objects are added as given, so the table and the caller share them.
			rows.addElement(data.elementAt(i));
		}
		fireTableDataChanged();
	}
}
