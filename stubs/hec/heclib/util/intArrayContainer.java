// Replacement for an unavailable library class, written for this project from its callers:
// a resizable int array whose array and length fields are read directly.
package hec.heclib.util;

import java.lang.reflect.Array;

public class intArrayContainer implements java.io.Serializable
{
	public int[] array;
	public int length;

	public intArrayContainer()
	{
		this(0);
	}

	public intArrayContainer(int size)
	{
		setSize(size);
	}

	public intArrayContainer(int[] values)
	{
		array = values;
		length = (values == null) ? 0 : values.length;
	}

	/** Sets the size; the contents are not kept. */
	public void setSize(int size)
	{
		array = new int[size];
		length = size;
	}

	/** Keeps the first values; new elements are zero. */
	public void resize(int size)
	{
		resize(size, (array == null) ? 0 : array.length);
	}

	/** Grows by inserting zeros at position, or shrinks by removing elements from position. */
	public void resize(int size, int position)
	{
		array = (int[])resized(array, int.class, size, position);
		length = size;
	}

	/** Drops the first count elements; the array keeps its length, the tail left as it was. */
	public void shiftLeft(int count)
	{
		shiftedLeft(array, count);
	}

	/** A copy of array (of type) resized to size: elements inserted or removed at position. */
	static Object resized(Object array, Class type, int size, int position)
	{
		int old = (array == null) ? 0 : Array.getLength(array);
		Object a = Array.newInstance(type, size);
		position = Math.max(0, Math.min(position, old));
		int n = Math.min(position, size);
		if (n > 0)
			System.arraycopy(array, 0, a, 0, n);
		int diff = size - old;
		int from = position + Math.max(0, -diff);
		int count = Math.min(old - from, size - (from + diff));
		if (count > 0)
			System.arraycopy(array, from, a, from + diff, count);
		return a;
	}

	static void shiftedLeft(Object array, int count)
	{
		if (array != null && count > 0 && count < Array.getLength(array))
			System.arraycopy(array, count, array, 0, Array.getLength(array) - count);
	}
}
