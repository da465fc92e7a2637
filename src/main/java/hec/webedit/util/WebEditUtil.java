package hec.webedit.util;

/**
 * Array helpers for the time and value arrays of time series tables.
 */
public class WebEditUtil
{
	private WebEditUtil()
	{
	}

	/**
	 * A copy of array one longer, with value inserted at index.
	 */
	public static int[] insertRow(int[] array, int index, int value)
	{
		return insertRow(array, array.length, index, value);
	}

	public static double[] insertRow(double[] array, int index, double value)
	{
		return insertRow(array, array.length, index, value);
	}

	/**
	 * Inserts value at index among the first numValues entries of array. The array is reused when
	 * it has room past numValues, else a longer copy is made.
	 */
	public static int[] insertRow(int[] array, int numValues, int index, int value)
	{
		int[] result = array;
		if (array.length <= numValues) {
			result = new int[numValues + 1];
			System.arraycopy(array, 0, result, 0, index);
		}
		System.arraycopy(array, index, result, index + 1, numValues - index);
		result[index] = value;
		return result;
	}

	public static double[] insertRow(double[] array, int numValues, int index, double value)
	{
		double[] result = array;
		if (array.length <= numValues) {
			result = new double[numValues + 1];
			System.arraycopy(array, 0, result, 0, index);
		}
		System.arraycopy(array, index, result, index + 1, numValues - index);
		result[index] = value;
		return result;
	}

	/**
	 * A copy of array without the entry at row.
	 */
	public static int[] deleteRow(int[] array, int row)
	{
		int[] result = new int[array.length - 1];
		System.arraycopy(array, 0, result, 0, row);
		System.arraycopy(array, row + 1, result, row, array.length - row - 1);
		return result;
	}

	public static double[] deleteRow(double[] array, int row)
	{
		double[] result = new double[array.length - 1];
		System.arraycopy(array, 0, result, 0, row);
		System.arraycopy(array, row + 1, result, row, array.length - row - 1);
		return result;
	}

	/**
	 * Searches the sorted entries fromIndex to toIndex-1 of array for key. Returns its index, or
	 * -(insertion point) - 1 when it is not there.
	 */
	public static int binarySearch(int[] array, int key, int fromIndex, int toIndex)
	{
		int low = fromIndex;
		int high = toIndex - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (array[mid] < key)
				low = mid + 1;
			else if (array[mid] > key)
				high = mid - 1;
			else
				return mid;
		}
		return -(low + 1);
	}
}
