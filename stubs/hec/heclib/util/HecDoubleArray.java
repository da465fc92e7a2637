// Replacement for an unavailable library class, written for this project from its callers:
// a resizable array of HecDouble with one display precision.
package hec.heclib.util;

import java.util.Vector;

public class HecDoubleArray implements java.io.Serializable
{
	private Vector _elements = new Vector();
	private int _precision = -1;

	public HecDoubleArray()
	{
	}

	public HecDoubleArray(int size)
	{
		resize(size);
	}

	public HecDoubleArray(double[] values)
	{
		set(values);
	}

	public void set(double[] values)
	{
		_elements = new Vector();
		if (values == null)
			return;
		for (int i = 0; i < values.length; i++) {
			HecDouble d = new HecDouble();
			if (!HecDouble.isMissing(values[i]))
				d.set(values[i]);
			_elements.addElement(d);
		}
	}

	/** Stores a copy of value at position, growing the array as needed. */
	public void set(int position, HecDouble value)
	{
		if (position >= numberElements())
			resize(position + 1);
		element(position).set(value.value());
	}

	public int numberElements()
	{
		return _elements.size();
	}

	/** The element itself (changes to it change the array). */
	public HecDouble element(int position)
	{
		HecDouble d = (HecDouble)_elements.elementAt(position);
		d.setPrecision(_precision);
		return d;
	}

	public HecDouble value(int position)
	{
		return element(position);
	}

	public boolean isDefined(int position)
	{
		return position >= 0 && position < numberElements() && element(position).isDefined();
	}

	public int numberValidElements()
	{
		int n = 0;
		for (int i = 0; i < numberElements(); i++) {
			if (isDefined(i))
				n++;
		}
		return n;
	}

	/** Index of the last defined element, or -1. */
	public int lastDefined()
	{
		for (int i = numberElements() - 1; i >= 0; i--) {
			if (isDefined(i))
				return i;
		}
		return -1;
	}

	public int precision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	/** The fewest decimals (up to 6) that show every defined value exactly. */
	public int estimatePrecision()
	{
		int prec = 0;
		for (int i = 0; i < numberElements(); i++) {
			if (!isDefined(i))
				continue;
			double v = Math.abs(((HecDouble)_elements.elementAt(i)).value());
			int p = 0;
			while (p < 6 && Math.abs(v * Math.pow(10, p) - Math.rint(v * Math.pow(10, p))) > 1.0e-6 * Math.max(1.0, v * Math.pow(10, p)))
				p++;
			prec = Math.max(prec, p);
		}
		return prec;
	}

	/** Keeps the first elements; new ones are undefined. */
	public void resize(int size)
	{
		while (_elements.size() > size)
			_elements.removeElementAt(_elements.size() - 1);
		while (_elements.size() < size)
			_elements.addElement(new HecDouble());
	}

	/** Grows by inserting undefined elements at position, or shrinks by removing elements from position. */
	public void resize(int size, int position)
	{
		position = Math.max(0, Math.min(position, _elements.size()));
		while (_elements.size() > size && position < _elements.size())
			_elements.removeElementAt(position);
		while (_elements.size() < size)
			_elements.insertElementAt(new HecDouble(), position);
	}
}
