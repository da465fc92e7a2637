package hec.dssgui;

import hec.gfx2d.G2dDialog;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;

public class PairedDataModel extends DataModel
{
	protected PairedDataContainer _pairedDataContainer = null;
	protected HecDoubleArray _xArray = null;
	protected Vector _yArrays;
	protected Vector _labels = new Vector();
	protected boolean _dataChanged = false;

 public PairedDataModel()
	{
		// Three header rows, in order: labels, units, type.
		_numberHeaderRows = 3;  // For this PairedData table model, the first row is for Labels.
	}


	public int setData(PairedDataContainer pairedDataContainer,
			               boolean showCommas)
	{
		_pairedDataContainer = pairedDataContainer;
		_showCommas = showCommas;
		
		_xArray = new HecDoubleArray(_pairedDataContainer.numberOrdinates);
		if(_pairedDataContainer.numberOrdinates > 0)
		{
			_xArray.set(_pairedDataContainer.xOrdinates);
		}	
		// A precision of -1 means not set, so it is left for checkPrecision to estimate.
		if(_pairedDataContainer.xprecision != -1)
		{
			_xArray.setPrecision(_pairedDataContainer.xprecision);
		}
		_yArrays = new Vector(_pairedDataContainer.numberCurves);
		for(int i = 0; i < _pairedDataContainer.numberCurves; i++)
		{
			HecDoubleArray da = new HecDoubleArray(_pairedDataContainer.numberOrdinates);
			if(_pairedDataContainer.numberOrdinates > 0)
			{
				da.set(_pairedDataContainer.yOrdinates[i]);
				// Y precision is applied only when there are ordinates to hold it.
				if(_pairedDataContainer.yprecision != -1)
				{
					da.setPrecision(_pairedDataContainer.yprecision);
				}
			}
			_yArrays.add(da);
			if(_pairedDataContainer.labelsUsed)
			{
				_labels.addElement(_pairedDataContainer.labels[i]);
			}
			else
			{
				_labels.addElement("");
			}
		}
		// This must follow the array setup, because it returns early while _xArray is null.
		checkPrecision();
		return 0;
	}

	/**
	 * Returns the number of columns in the data table.
	 * Includes the ordinate column.
	 */
	public int getColumnCount()
	{
		if(_pairedDataContainer == null)
		{
			return 0;
		}
		// Adds one column for the ordinal and one for x. With 3 curves there are 5 columns.
		return _yArrays.size() + 2;
	}

	/**
	 * Returns the number of data columns in the data table.
	 */
	public int getDataColumnCount()
	{
		if(_pairedDataContainer == null)
		{
			return 0;
		}
		return _yArrays.size() + 1;
	}

	/**
	 * Returns the number of rows in the data table.
	 */
	public int getRowCount()
	{
		if(_pairedDataContainer == null)
		{
			return 0;
		}
		return _xArray.numberElements() + _numberHeaderRows; // Additional number of rows added for the table headers.
	}


	/**
	 * Returns the name of the column at column... duh.
	 */
	public String getColumnName(int col)
	{
		if (col == 0)
		{
			return "Ordinate";
		}
		else if(col == 1)
		{
			if (_pairedDataContainer.xparameter != null
			  && _pairedDataContainer.xparameter.length() > 0)
			{
				return _pairedDataContainer.xparameter;
			}
			else
			{
				return "X ordinates";
			}
		}
		else
		{
			if (_pairedDataContainer.yparameter != null
			  && _pairedDataContainer.yparameter.length() > 0)
			{
        if(_pairedDataContainer.labelsUsed)
        {
          return _pairedDataContainer.yparameter + " "
            + _labels.elementAt(col-2);
        }
				else if(_pairedDataContainer.numberCurves > 1)
        {
          return _pairedDataContainer.yparameter + " - "
            + Integer.toString(col-2);
        }
        else
        {
          return _pairedDataContainer.yparameter;
        }
			}
			else
			{
				if(_pairedDataContainer.numberCurves > 1)
        {
          // Curve numbers in names are zero-based, so column 2 is named "Y - 0".
          return "Y - " + Integer.toString(col-2);
        }
        else
        {
          return "Y ordinates";
        }
			}
		}
	}


	public String getNominalName()
	{
		return _pairedDataContainer.fullName;
	}


	/**
	 * Returns aribrary name for paired data container.
	 */
	public String getName()
	{
		String name = _pairedDataContainer.location
			+ "-" + _pairedDataContainer.xparameter
			+ "-" + _pairedDataContainer.yparameter;
		return name;
	}


	/**
	 * Gets value at cell location. For PairedData, first row is labels,
	 * second row is units, third row is type.
	 */
	public Object getValueAt(int row, int column)
	{
    if (column < 0 || column >= getColumnCount())
		{
				return null;
		}

		if (row < 0 || row >= getRowCount())
		{
				return null;
		}

		if (row == 0)
    { // Labels
      if(column == 0)
      {
        return "Labels";
      }
      else if(column == 1)
      {
        return "";
      }
      else
      {
        return _labels.elementAt(column-2);
      }
    }
    else if (row == 1 && _numberHeaderRows >= 2)
    { // Units
      if(column == 0)
      {
        return "Units";
      }
      else if(column == 1)
      {
        return _pairedDataContainer.xunits;
      }
      else if(column == 2)
      {
        return _pairedDataContainer.yunits;
      }
      else
      {
        return "";
      }
    }
		else if (row == 2 && _numberHeaderRows >= 3)
    { // Type
      if(column == 0)
      {
        return "Type";
      }
      else if(column == 1)
      {
        return _pairedDataContainer.xtype;
      }
      else if(column == 2)
      {
        return _pairedDataContainer.ytype;
      }
      else
      {
        return "";
      }
    }
		else
		{
			if(column == 0)
			{
				// Ordinals are 1-based: the first data row (table row 3) shows "1".
				return Integer.toString(row-_numberHeaderRows+1);
			}
			else
			{
				HecDouble dv = getHecDouble(row, column);
				String value = dv.string(_showCommas);
				return value;
			}
		}
	}


	/**
	 * Get HecDouble at cell location.  Used by getValueAt() and
	 * setValue().
	 */
	public HecDouble getHecDouble(int row, int column)
	{
		// Table layout: rows 0 to 2 are the labels, units and type headers, and column 0 holds the
		// ordinal. Table cell (3, 2) maps to ordinate 0 of curve 0.
		row -= _numberHeaderRows;  // Adjust row to the corresponding ordinate number.
		HecDouble value;
    // After this step, column 0 is the x array and column n is curve n-1.
    column--;
		if (column == 0)
		{
			value = _xArray.element(row);
		}
		else
		{
      value = ((HecDoubleArray) _yArrays.elementAt(column-1)).element(row);
		}
		return value;
	}

	/**
	 *  Set value at cell location. For PairedData, first row can be labels,
	 * second row can be units, third row can be type.
	 */
	public int setValue(String value, int row, int column)
	{
		if (column == 0) return -1;  // Do not allow column 0 to be set.

		if (row == 0)
    { // Labels
      if(column > 1)
      {
        _labels.setElementAt(value, column-2);
      }
    }
    else if (row == 1 && _numberHeaderRows >= 2)
    { // Units
      if(column == 1)
      {
        _pairedDataContainer.xunits = value;
      }
      else if(column == 2)
      {
        _pairedDataContainer.yunits = value;
      }
    }
		else if (row == 2 && _numberHeaderRows >= 3)
    { // Type
      if(column == 1)
      {
        _pairedDataContainer.xtype = value;
      }
      else if(column == 2)
      {
        _pairedDataContainer.ytype = value;
      }
    }
		else
		{
			HecDouble number = getHecDouble(row, column);
			int status = number.set(value);
			
      // An empty string is not reported even when set() fails. It is still stored and marks the
      // data as changed.
      if(status != 0 && value.length() > 0)
			{
			    String message = "Invalid number: " + value.toString()
			      + ";  ordinate = " + row;

				System.out.println(message);

				// Let the user correct the value.
				JOptionPane.showMessageDialog(
				  null, message, "", JOptionPane.WARNING_MESSAGE);

				return -1;
			}

			setArrayValue(number, row, column);
		}
		_dataChanged = true; // flag data changed so program will ask to save data.

		row -= _numberHeaderRows;
		// Extension happens only for a non-empty value, so clearing a cell never grows the table.
		if(this._isExtendable && _numberBlankRows > 0 && value.length() > 0)
		{
		    // Counts the ordinates below the edited one. With 10 ordinates, editing ordinate 8 and
		    // 3 blank rows wanted, rowsLeft is 1 and 2 rows are appended.
		    int rowsLeft = _xArray.numberElements() - row - 1;
			if(rowsLeft < _numberBlankRows)
			{
			    int number = _numberBlankRows - rowsLeft;
				appendRows(number);
			}
		}
		return 0;
	}	


	public void setArrayValue(HecDouble number, int row, int column)
	{
		row -= _numberHeaderRows;
		// Same mapping as getHecDouble. Column 1 is x and column 2 onward are curves from 0.
		column--;
		if (column == 0)
		{
			_xArray.set(row, number);
		}
		else
		{
      column--;
			HecDoubleArray da = (HecDoubleArray) _yArrays.elementAt(column);
			da.set(row, number);
		}
	}

	/**
	 * Overide method in DataModel.  Sets PairedData cell editable status.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if (!_isEditable) return false;  // Return without editing if not allowed.
		// Header rows can be edited only through setValue's label, unit and type branches. Column
		// 0 is never editable.
		if(column == 0) // The first column is the ordinal number column.
		{
			return false;
		}
		else if(column == 1 && row == 0) // Labels
		{
			return false;
		}
		else if(column > 2 && row == 1 && _numberHeaderRows >= 2) // Units
		{
			return false;
		}
    else
    {
      return true;
    }
	}


	/**
	 * Sets whether table is extendable.  If extendable, a the start for number
	 * of blank rows, which may be overwritten, is set.  If number of blank rows
	 * < 1, no blank row are initially set.
  * @param extendable
  * @param numberBlankRows
  */
	public void setExtendable(boolean extendable, int numberBlankRows)
	{
		super.setExtendable(extendable, numberBlankRows);
		// Blank rows are added at once only when extension is on and the count is positive.
		if(extendable && numberBlankRows > 0)
		{
		    appendRows(numberBlankRows);
		}
	}


	/**
	 * Checks for precision value. If value is -1 (not set) for this DataContainer,
	 * the HecDoubleArray class method estimatePrecision() is called for each data
	 * array and sets precision accordingly.
	 */
	public void checkPrecision()
	{
		// Checks to see if x array exists.
		if(_xArray == null)
		{
			return;
		}
		// Checks for precision value. If value is -1 (not set) for this DataContainer,
		// the HecDoubleArray class method estimatePrecision() is called for each data
		// array and returns estimated value.
		int estPrec;
		if(_xArray.precision() == -1)
		{
			estPrec = _xArray.estimatePrecision();
			_xArray.setPrecision(estPrec);
		}

		for (int i=0; i < _yArrays.size(); i++)
		{
			if(((HecDoubleArray) _yArrays.elementAt(i)).precision() != -1)
			{
				continue;
			}
			estPrec = ((HecDoubleArray) _yArrays.elementAt(i)).estimatePrecision();
			((HecDoubleArray) _yArrays.elementAt(i)).setPrecision(estPrec);
		}
	}

	/// This method gets called when the number of paired curves is changed.
  public void numberOfPairedCurvesChanged(int newNumber)
  {
    int numbAdd;
    HecDoubleArray yCurve;
    if (newNumber != this._yArrays.size())
    {
      if (newNumber > this._yArrays.size())
      {
        numbAdd = newNumber - this._yArrays.size();
        // New curves are sized to the current number of ordinates so that every array keeps the
        // same length.
        int size = _xArray.numberElements();
        for (int i = 0; i < numbAdd; i++)
        {
          yCurve = new HecDoubleArray(size);
          _yArrays.addElement(yCurve);
          _labels.addElement("");
        }
      }
      else
      {
        int oldSize = _yArrays.size();
        // Curves are removed from the end, so the surviving curves keep their indices.
        for (int i = oldSize; i > newNumber ; i--)
        {
          _yArrays.remove(i-1);
          _labels.remove(i-1);
        }
      }
      _pairedDataContainer.numberCurves = newNumber;
      fireTableStructureChanged(); // Update table.
    }
  }
 
	/**
	 * initialRow should NOT be headerRow!
	 * Inserts rows before initial row.
  * @param initialRow
  * @param numberRows
  */
	public void insertRowsBefore(int initialRow, int numberRows)
	{
		// A header row passed in is treated as the first ordinate.
		int startRow = initialRow - _numberHeaderRows;
		if(startRow < 0)
		{
		    startRow =0;
		}
		int newSize = _xArray.numberElements() + numberRows;
		_xArray.resize(newSize, startRow);

		for (int i = 0; i < _yArrays.size(); i++)
		{
			HecDoubleArray yCurve = (HecDoubleArray) _yArrays.elementAt(i);
			yCurve.resize(newSize, startRow);
		}

		int newEnd = startRow + numberRows - 1;
		fireTableRowsInserted(startRow + _numberHeaderRows, newEnd + _numberHeaderRows);
		_dataChanged = true;
	}

	public void appendRows(int numberRows)
	{
		int newSize = _xArray.numberElements() + numberRows;
		_xArray.resize(newSize);
		for (int i = 0; i < _yArrays.size(); i++)
		{
			HecDoubleArray yCurve = (HecDoubleArray) _yArrays.elementAt(i);
			yCurve.resize(newSize);
		}
		/// Last row may be header row added by extendable table.
		int newEnd = getRowCount()-1;
		int start = newEnd - numberRows;
		if(start < 0)
		{
		    start = 0;
		}		
		
		fireTableRowsInserted(start, newEnd);
		_dataChanged = true;
	}

	/**
	 * Deletes rows. Array selectedRows are rows in table, which are the same as
	 * ordinate data rows plus header rows (plus blank row if extendable).
  * @param selectedRows
  */
	public void deleteRows(int[] selectedRows)
	{
		// The caller's array is changed in place: each entry becomes an ordinate index, and it is
		// then sorted.
		for(int i = 0; i < selectedRows.length; i++)
		{
			selectedRows[i] -= _numberHeaderRows;
		}

		int startRow = selectedRows[0];
		if(startRow < 0) return;

		// Sort array in ascending order
		Arrays.sort(selectedRows);
		// Reverse sort to descending position.
		int[] rows = new int[selectedRows.length];
		for(int i = 0; i < selectedRows.length; i++)
		{
			rows[i] = selectedRows[selectedRows.length - i - 1];
		}

		// Rows are removed from the highest index down, so each removal leaves the lower indices
		// still waiting to be removed where they were.
		for(int i = 0; i < rows.length; i++)
		{
			int begSize = _xArray.numberElements();
			_xArray.resize(begSize-1, rows[i]);

			for (int j = 0; j < _yArrays.size(); j++)
			{
				HecDoubleArray yCurve = (HecDoubleArray) _yArrays.elementAt(j);
				yCurve.resize(begSize-1, rows[i]);
			}
		}
		_dataChanged = true;
	}


	/**
	 * Sets number of decimals.  position = -1 resets precision to
	 * estimated values.
	 */
	public void setDecimalPosition(int position)
	{
		if(_xArray != null)
		{
			_xArray.setPrecision(position);
		}
		for (int i = 0; i < _yArrays.size(); i++)
		{
			((HecDoubleArray) _yArrays.elementAt(i)).setPrecision(position);
		}

		// -1 first clears every precision, so the estimate below is recomputed for all arrays.
		if(position == -1)
		{
		    this.checkPrecision();
		}
	}

	/**
	 * Gets the number of decimal digits for the recording.  Returns -1 if
	 * precision not set (for this container).
	 */
	public int getDecimalPosition()
	{
		// Returns the largest precision among x and the curves, or -1 when none is set.
		int pos = -1;

		if(_xArray != null)
		{
			pos = _xArray.precision();
		}

		for (int i = 0; i < _yArrays.size(); i++)
		{
			int  iprec = ((HecDoubleArray) _yArrays.elementAt(i)).precision();
			if(iprec > pos)
			{
				pos = iprec;
			}
		}
		return pos;
	}

	public boolean hasDataChanged()
	{
		return _dataChanged;
	}


	/**
	 *  Forwards call to save data to parent frame.
	 */
	public void save(JFrame parent)
	{
	    if(parent instanceof SavableDataFrame)
	    {
		((SavableDataFrame) parent).save(_pairedDataContainer);
		// The changed flag is cleared only when the parent frame can save.
		_dataChanged = false;
	   }
	}


	/**
	 *  Forwards call to save data to parent frame.
	 */
	public void saveAs(JFrame parent)
	{
		if(parent instanceof SavableDataFrame)
		{
			((SavableDataFrame) parent).saveAs(_pairedDataContainer);
			_dataChanged = false;
		}
	}


	/**
	 *  Update data containers.
  * @param firstError
  */
	public int updateContainers(int[] firstError)
	{
		// The container arrays are rebuilt from the table, so earlier container data is replaced.
		_pairedDataContainer.numberOrdinates = _xArray.numberValidElements();
		_pairedDataContainer.numberCurves = _yArrays.size();
		_pairedDataContainer.xOrdinates = new double[_pairedDataContainer.numberOrdinates];
		_pairedDataContainer.yOrdinates = new double[_pairedDataContainer.numberCurves][_pairedDataContainer.numberOrdinates];

		int count = 0;
		// Only defined x ordinates are written, and each curve's value is taken at the same index.
		// With x defined at indices 0 and 2 of 3, two ordinates are stored and index 1 is dropped
		// from every curve.
		for(int i=0; i < _xArray.numberElements(); i++)
		{
			if(_xArray.isDefined(i))
			{
				_pairedDataContainer.xOrdinates[count] = _xArray.element(i).value();
				for(int j=0; j < _pairedDataContainer.numberCurves; j++)
				{
					HecDoubleArray da = (HecDoubleArray) _yArrays.elementAt(j);
					_pairedDataContainer.yOrdinates[j][count] = da.value(i).value();
				}
				count++;
			}
		}

		_pairedDataContainer.labelsUsed = false;
		_pairedDataContainer.labels = new String[_pairedDataContainer.numberCurves];
		for(int i = 0; i < _pairedDataContainer.numberCurves; i++)
		{
			String label = (String) _labels.elementAt(i);
			_pairedDataContainer.labels[i] = label;
			if(label.length() > 0)
			{
			    _pairedDataContainer.labelsUsed = true;
			}
		}
		// The container gets a labels array only when at least one curve label is non-empty.
		if(_pairedDataContainer.labelsUsed == false)
		{
			_pairedDataContainer.labels = null; // No labels array if no labels are used.
		}

		_pairedDataContainer.xprecision = _xArray.precision();
		// If mixed precision, set to highest precision.
		_pairedDataContainer.yprecision = -1;
		for(int i=0; i < _pairedDataContainer.numberCurves; i++)
		{
			HecDoubleArray da = (HecDoubleArray) _yArrays.elementAt(i);
			int precision = da.precision();
			if(precision > _pairedDataContainer.yprecision)
			{
			    _pairedDataContainer.yprecision = precision;
			}
		}

		// No error is ever reported here; firstError is always set to 0.
		firstError[0] = 0;
		return 0;
	}	


	/**
	  * Sets cell renderer for a particular column.  Use this class' field
	  * variables: _headerRenderer, _integerRenderer, and _doubleRenderer.
	  */
	protected TableCellRenderer getCellRenderer(Table table, int row, int column)
	{
		// Header rows are checked first, so they use the header renderer in every column.
		if(row < _numberHeaderRows)
		{
			return _headerRenderer;
		}
		else if(column == 0)
		{
		   return _integerRenderer;
		}
		else if(column > 0)
		{
		    return _doubleRenderer;
		}

		return null;
	}

	public void plot(JFrame parent) 
	{
		Vector v = new Vector(1);
		v.addElement(_pairedDataContainer);
		G2dDialog gfxdlg = new G2dDialog(parent, "", false, v);
		gfxdlg.setVisible(true);
	}

}
