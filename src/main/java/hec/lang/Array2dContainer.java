package hec.lang;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Base of the two-dimensional table containers: the number of columns and rows.
 */
public abstract class Array2dContainer implements Serializable {

	protected int cols;
	protected int rows;

	public Array2dContainer(int _cols, int _rows) {
		cols = _cols;
		rows = _rows;
	}

	/**
	 * Gives cont the number of columns and rows of this container.
	 */
	public void copyInto(Array2dContainer cont) {
		cont.cols = cols;
		cont.rows = rows;
	}

	public int getColumnCount() {
		return cols;
	}

	public int getRowCount() {
		return rows;
	}

	public Object getFieldObject(Field fld) {
		try {
			return fld.get(this);
		} catch (java.lang.IllegalAccessException ex) {
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch (java.lang.IllegalAccessException ex) {
			return false;
		} catch (java.lang.IllegalArgumentException ex) {
			return false;
		}
	}
}
