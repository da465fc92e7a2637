// Replacement for an unavailable library class, written for this project from its callers:
// a resizable double array whose array and length fields are read directly.
package hec.heclib.util;

public class doubleArrayContainer implements java.io.Serializable
{
	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
		this(0);
	}

	public doubleArrayContainer(int size)
	{
		setSize(size);
	}

	public doubleArrayContainer(double[] values)
	{
		array = values;
		length = (values == null) ? 0 : values.length;
	}

	/** Sets the size; the contents are not kept. */
	public void setSize(int size)
	{
		array = new double[size];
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
		array = (double[])intArrayContainer.resized(array, double.class, size, position);
		length = size;
	}

	/** Drops the first count elements; the array keeps its length, the tail left as it was. */
	public void shiftLeft(int count)
	{
		intArrayContainer.shiftedLeft(array, count);
	}

	/** Smallest value, skipping missing values. */
	public double minimum()
	{
		double min = Double.MAX_VALUE;
		for (int i = 0; i < length; i++) {
			if (!HecDouble.isMissing(array[i]) && array[i] < min)
				min = array[i];
		}
		return min;
	}

	/** Largest value, skipping missing values. */
	public double maximum()
	{
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < length; i++) {
			if (!HecDouble.isMissing(array[i]) && array[i] > max)
				max = array[i];
		}
		return max;
	}
}
