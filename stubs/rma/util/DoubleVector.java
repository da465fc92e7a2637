// Replacement for the unavailable rma.util library class, written from its callers:
// a growable list of double values.
package rma.util;

import java.io.Serializable;

public class DoubleVector implements Cloneable, Serializable
{
    private double[] _data = new double[10];
    private int _size;

    public DoubleVector()
    {
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof DoubleVector))
            return false;
        DoubleVector v = (DoubleVector)obj;
        if (v._size != _size)
            return false;
        for (int i = 0; i < _size; i++) {
            if (Double.compare(_data[i], v._data[i]) != 0)
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        int h = 1;
        for (int i = 0; i < _size; i++) {
            long bits = Double.doubleToLongBits(_data[i]);
            h = 31 * h + (int)(bits ^ (bits >>> 32));
        }
        return h;
    }

    public Object clone()
    {
        DoubleVector v = new DoubleVector();
        v._data = _data.clone();
        v._size = _size;
        return v;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < _size; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(_data[i]);
        }
        return sb.append(']').toString();
    }
}
