package hec.model;

import hec.data.ParamDouble;

import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/**
 * Table model for a PairedValuesExt: column 0 holds x and each further column holds one y curve.
 */
public class PairedValuesExtTableModel extends RmaTableModel implements RmaTableModelInterface
{
	PairedValuesExt _pv;
	
	public PairedValuesExtTableModel(String[] colNames, boolean[] editable)
	{
		super(colNames,new Object[0][0],editable);
	}
	public PairedValuesExtTableModel(String[] colNames, PairedValuesExt pv,
		boolean[] editable)
	{
		super(colNames,new Object[0][0],editable);
		clearAll();
		parsePairedValues(pv);
	}

	/**
	 * Gets value from the table model.  If the the obj is not initially a
	 * ParamDouble, it will make it into one.
	 */
	public Object getValueAt(int row, int col)
	{
		Object obj = super.getValueAt(row, col);
		if(!(obj instanceof ParamDouble) && _pv != null)
		{
			// Raw cells such as typed text are returned as a ParamDouble tagged with the column's
			// parameter id and the loaded unit system. Before any paired values are loaded, the
			// raw object is returned.
			ParamDouble pd = new ParamDouble(RMAIO.parseDouble(obj), _pv.getParametersId(col));
			pd.setUnitSystem(_pv.getUnitSystem());
			return pd;
		}
		return obj;

	}
	/**
	 * Gets column parameter.  Columns past the last parameter use the last
	 * parameter when there are at least two.
	 */
	public int getColumnParameter(int col)
	{
		if(_pv == null || _pv.getParametersIds() == null)
			return -1;
		int len = _pv.getParametersIds().length;
		if(col < 0 && len>= 2 && col >= len)
			return _pv.getParametersIds()[len-1];
		// Columns past the id array reuse the last id, but only when there are at least two ids.
		// With fewer ids, those columns return -1.
		if(col >= len && len >= 2)
			return _pv.getParametersIds()[len-1];
		if(col >= len)
			return -1;
		return _pv.getParametersIds()[col];
	}
	/**
	 * Sets the paired value object used by this model.
	 */
	public void setPairedValues(PairedValuesExt pv)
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
	protected void parsePairedValues(PairedValuesExt pv)
	{
		_pv=pv;
		double[] xarray = pv.getXArray();
		double[][] yarray = pv.getYData();
		// Y columns shown are the table's columns minus the x column, capped by the curves
		// available. For example, 4 columns and 2 curves give numYCol = 2.
		int numYCol = getColumnCount()-1;

		if(yarray != null && yarray.length < numYCol)
			numYCol = yarray.length;

		ParamDouble pd=null;
		// One id per shown column, with index 0 for x.
		int[] pida = new int[numYCol+1];
		for(int i=0; i<numYCol+1; i++)
			pida[i] = pv.getParametersId(i);
		setColumnParameters(pida);

		setUnitSystem(pv.getUnitSystem());
		// With no x or y data the table still gets ten blank rows, so values can be typed in.
		if(xarray == null || yarray == null)
		{
			Vector row = new Vector(getColumnCount());
			addRow(row);
			for(int i=1; i<10; i++)
				addRow(new Vector(getColumnCount()));
			return;
		}
		int nitems=xarray.length;
		for(int irow=0; irow<nitems; irow++)
		{
			Vector row = new Vector(numYCol+1);
			// An x of NEGATIVE_INFINITY marks an undefined point, and that point gets no row.
			if(xarray[irow] != Double.NEGATIVE_INFINITY)
			{
				pd = new ParamDouble();
				_pv.getXValue(irow,pd);
				row.add(pd);

				for(int j=0; j<numYCol; j++)
				{
					if(yarray[j][irow] != Double.NEGATIVE_INFINITY)
					{
						pd = new ParamDouble();
						_pv.getYValue(irow,j,pd);
						row.add(pd);
					}
					else
					{
						row.add("");
					}
				}
				addRow(row);
			}
		}
		// An empty x array still yields one blank row before the ten trailing ones.
		if(nitems == 0)
		{
			Vector row = new Vector(getColumnCount());
			addRow(row);
		}
		// Ten trailing blank rows are always left for new entries.
		for(int i=0; i<10; i++)
			addRow(new Vector(getColumnCount()));
	 }

	/**
	 * Gets the rma table for the swing model.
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
	public void storeData(PairedValuesExt pv)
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
		double[] yval;
		double undef = Double.NEGATIVE_INFINITY;
		int numcol;
		// An empty table clears pv but still carries over the unit system and x/y ids. This needs
		// at least two parameter ids.
		if(rows.size()==0)
			{
			if(_pv != null)
				{
				pv.setUnitSystem(_pv.getUnitSystem());
                pv.setParamXId(_pv.getParametersIds()[0]);
                pv.setParamYId(_pv.getParametersIds()[1]);
			}
			return;
		}
		Vector row = (Vector) rows.elementAt(0);
		numcol = row.size()-1;
		int icnt=0;
		// The y buffer is sized from the first row's cell count minus the x cell.
		yval = new double[numcol];
		for(int irow=0; irow<rows.size(); irow++)
		{
			row = (Vector) rows.elementAt(irow);
			numcol = row.size()-1;
			Object xobj=row.elementAt(0);
			// Rows with a blank x cell are not stored.
			if(xobj == null || xobj.toString().equals(""))
				continue;
			xval=RMAIO.parseDouble(xobj);
			for (int j=0; j<numcol; j++)
			{
				Object yobj=row.elementAt(j+1);
				if(yobj == null || yobj.toString().equals(""))
				{
					yval[j]=undef;
					continue;
				}
				yval[j]=RMAIO.parseDouble(yobj);
			}
			// An x that parses to NEGATIVE_INFINITY is the undefined marker and is not stored.
			if(xval != undef)
			{
				pv.addPair(xval, yval);
				icnt++;
			}
		}
		// Copying ids [0] and [1] requires the loaded values to have at least two parameter ids.
		if(_pv != null)
		{
			pv.setUnitSystem(_pv.getUnitSystem());
			pv.setParamXId(_pv.getParametersIds()[0]);
			pv.setParamYId(_pv.getParametersIds()[1]);
		}
	}
}
