package hec.model;

import hec.data.ParamDouble;

import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Two-column x/y table model for a PairedValues.
 */
public class PairedValuesTableModel extends RmaTableModel implements RmaTableModelInterface
{
	PairedValues _pv;
	
	public PairedValuesTableModel(String[] colNames, boolean[] editable)
	{
		super(colNames,new Object[0][colNames.length],editable);
	}
	public PairedValuesTableModel(String[] colNames, PairedValues pv, boolean[] editable)
	{
		super(colNames,new Object[0][colNames.length],editable);
		clearAll();
		parsePairedValues(pv);
	}

	/**
	 * Gets value from the table model.  If the the obj is not initially a
	 * ParamDouble, it will make it into one.
	 */
	public Object getValueAt(int row, int col)
	{
		// cells outside the table have no value
		if(row < 0 || row >= this.getRowCount())
			return null;
		// Cells outside the table return null instead of reaching the superclass.
		if(col < 0 || col >= this.getColumnCount())
			return null;
		Object obj = super.getValueAt(row, col);
		if(!(obj instanceof ParamDouble) && _pv != null)
		{
			ParamDouble pd;
			// Only columns 0 and 1 carry pv's x and y parameter ids. Other columns get a
			// ParamDouble without an id but with the same unit system.
			if(col <=1)
				pd = new ParamDouble(RMAIO.parseDouble(obj), _pv.getParametersIds()[col]);
			else
			{
				pd = new ParamDouble();
				pd.setValue(RMAIO.parseDouble(obj));
			}
			pd.setUnitSystem(_pv.getUnitSystem());
			return pd;
		}
		return obj;
	}
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		Object nValue = value;
		// Only the x and y columns convert, and only when their id is not -1. A null value is
		// stored as empty text, and the unit system comes from the model.
		if(columnIndex < 2 && !(value instanceof ParamDouble) && _pv != null && _pv.getParametersIds()[columnIndex] != -1)
		{
			ParamDouble pd = new ParamDouble();
			pd.setValue(value != null ? value.toString() : "");
			pd.setParameterId(_pv.getParametersIds()[columnIndex]);
			pd.setUnitSystem(getUnitSystem());
			nValue = pd;
		}
		super.setValueAt(nValue, rowIndex, columnIndex);
	}				

	/**
	 * Gets column parameter.
	 */
	public int getColumnParameter(int col)
	{
		if(_pv == null)
			return -1;
		// Indexes outside the id array give -1.
		if(col < 0 || col >= _pv.getParametersIds().length)
			return -1;
		return _pv.getParametersIds()[col];
	}
	/**
	 * Sets the paired value object used by this model.
	 */
	public void setPairedValues(PairedValues pv)
		{
		if(pv == null)
			{
			return;
			}
		clearAll();
		parsePairedValues(pv);
		fireTableDataChanged();
		}
	/**
	 * Parses the pv property of the object which is used to load the table
	 * model.
	 * 
	 * @param pv  The pv property of the object to be parsed.
	 */
	protected void parsePairedValues(PairedValues pv)
		{
		_pv=pv;
		double[] xarray = pv.getXArray();
		double[] yarray = pv.getYArray();
		ParamDouble pd=null;
		setColumnParameters(pv.getParametersIds());
		setUnitSystem(pv.getUnitSystem());
		// With no data, the first row gets one empty string and nine more blank rows follow, ten
		// rows in all.
		if(xarray == null || yarray == null)
		{
			Vector row = new Vector(getColumnCount());
			row.addElement("");
			addRow(row);
			for(int i=1; i<10; i++)
				addRow(new Vector(getColumnCount()));
			return;		
		}
		int nitems=xarray.length;
		for(int irow=0; irow<nitems; irow++)
		{
			Vector row = new Vector(2);
			// An x of NEGATIVE_INFINITY marks an undefined point, and that point gets no row.
			if(xarray[irow] != Double.NEGATIVE_INFINITY)
				{
				pd = new ParamDouble();
				_pv.getXValue(irow,pd);
				row.add(pd);
				if(yarray[irow] != Double.NEGATIVE_INFINITY)
				{
					pd = new ParamDouble();
					_pv.getYValue(irow,pd);
					row.add(pd);
				}
				else
					row.add("");
				addRow(row);
				}
		}
		if(nitems == 0)
		{
			Vector row = new Vector(getColumnCount());
			row.addElement("");
			addRow(row);
		}
		for(int i=0; i<10; i++)
			addRow(new Vector(getColumnCount()));
	 }
	/**
	 * Gets the rma table for the swing model.
	 * 
	 * @return    The model value
	 */
	public RmaTableModel getModel()
		{
		return (this);
		}
	/**
	 * Stores table data in PairedValues object.
	 * 
	 * @param pv  Paired values object to store data in.
	 */
	public void storeData(PairedValues pv)
		{
		Vector rows = getDataVector();
		int npts=0;
		for(int z=0; z<rows.size(); z++)
			{
			Vector row = (Vector) rows.elementAt(z);
			Object cellVal0=row.elementAt(0);
			Object cellVal1=row.elementAt(1);
			if(cellVal0 != null)
				if(!cellVal0.toString().equals(""))
					npts++;
			}

		pv.clearValues();
		double xval;
		double yval;
		double undef = Double.NEGATIVE_INFINITY;
		int icnt=0;
		for(int irow=0; irow<rows.size(); irow++)
			{
			Vector row = (Vector) rows.elementAt(irow);
			Object xobj=row.elementAt(0);
			Object yobj=row.elementAt(1);
			// A pair is stored only when both its x and y cells are non-blank.
			if(xobj == null || xobj.toString().equals("") ||
                yobj == null || yobj.toString().equals(""))
				continue;
			xval=RMAIO.parseDouble(xobj);
			yval=RMAIO.parseDouble(yobj);
			if(xval != undef)
				{
				pv.addPair(xval, yval);
				icnt++;
				}
			}
		// Copying ids [0] and [1] requires at least two parameter ids.
		if(_pv != null)
		{	
			pv.setUnitSystem(_pv.getUnitSystem());
			pv.setParamXId(_pv.getParametersIds()[0]);
			pv.setParamYId(_pv.getParametersIds()[1]);
			}
		}
}
