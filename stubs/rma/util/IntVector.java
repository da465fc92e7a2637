// Replacement for the unavailable rma.util library class, written from its callers:
// a growable list of int values.
package rma.util;

import java.io.Serializable;

public class IntVector implements Serializable
{
    private int[] _data = new int[10];
    private int _size;

    public IntVector()
    {
    }

    public int size()
    {
        return _size;
    }

    public void add(int value)
    {
        if (_size == _data.length) {
            int[] d = new int[_data.length * 2 + 1];
            System.arraycopy(_data, 0, d, 0, _size);
            _data = d;
        }
        _data[_size++] = value;
    }

    public int elementAt(int index)
    {
        if (index < 0 || index >= _size)
            throw new ArrayIndexOutOfBoundsException(index);
        return _data[index];
    }

    public boolean contains(int value)
    {
        for (int i = 0; i < _size; i++) {
            if (_data[i] == value)
                return true;
        }
        return false;
    }

    public void removeAllElements()
    {
        _size = 0;
    }
}
