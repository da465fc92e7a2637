/*
 * Stores a float grid as table[column][row], using the row and column counts from
 * Array2dContainer. It offers bounds-checked single-cell get and set, whole-row reads and deep
 * copying. Reflective field access falls back to the superclass when this class cannot read or
 * write the field.
 */
package hec.lang;

import hec.io.FieldAccessor;

import java.io.Serializable;
import java.lang.reflect.Field;

public class FloatArray2dContainer extends Array2dContainer
		implements Serializable, FieldAccessor {

	protected float [][] table;

	public FloatArray2dContainer(int _cols, int _rows) {
		super(_cols, _rows);
		table = new float[_cols][_rows];
	}

	public void copyInto(FloatArray2dContainer cont) {
		super.copyInto(cont);
		// cont's table is replaced by a fresh copy sized from cont's cols and rows.
		cont.table = new float[cont.cols][cont.rows];
		// Each column copies cont.rows values, so this container's columns must hold at least that
		// many rows.
		for(int c = 0; c < cont.cols; c++) {
			System.arraycopy(this.table[c], 0, cont.table[c], 0, cont.rows);
		}
	}

	/**
	 * Fills rowArray with the row's value from each column, up to the shorter of rowArray and the
	 * column count. An out-of-range row returns false and leaves rowArray untouched.
	 */
	public boolean getCoordinate(int rowIndex, float [] rowArray) {
		if( rowIndex < 0 || rowIndex >= getRowCount() ) return false;
		for(int ii=0; (ii < rowArray.length)&&(ii < table.length); ii++) {
			rowArray[ii] = table[ii][rowIndex];
		}
		return true;
	}

	/**
	 * Out-of-range indices return -Float.MAX_VALUE, the same marker FloatContainer uses by
	 * default.
	 */
	public float getCoordinate(int rowIndex, int colIndex) {
		if( (rowIndex < 0) || (rowIndex >= getRowCount()) ||
			(colIndex < 0) || (colIndex >= getColumnCount()) ) return -Float.MAX_VALUE;
		return table[colIndex][rowIndex];
	}

	/**
	 * setCoordinate(int rowIndex, int colIndex,float value)
	 * @return  boolean
	 * if successful return true else return false
	 */
	public boolean setCoordinate(int rowIndex, int colIndex, float value) {
		if( (rowIndex < 0) || (rowIndex >= getRowCount()) ) return false;
		if( (colIndex < 0) || (colIndex >= getColumnCount()) ) return false;
		table[colIndex][rowIndex] = value;
		return true;
	}

	/**
	 * Implements FieldAccessor Interface
	 */
	public Object getFieldObject(Field fld) {
		// A reflective read on this object; if access is refused, the superclass is asked for the
		// field instead.
		try {
			Object obj = fld.get(this);
			return obj;
		} catch (java.lang.IllegalAccessException ex) {}
		return super.getFieldObject(fld);
	}

	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch (java.lang.IllegalAccessException ex) {
		}
		catch (java.lang.IllegalArgumentException ex) {
			// A value of the wrong type goes to the superclass, as does a refused write below.
			return super.setFieldObject(fld, fobj);
		}
		return super.setFieldObject(fld, fobj);
	}
}
