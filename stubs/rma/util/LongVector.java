// Replacement for the unavailable rma.util library class, written from its callers:
// a growable list of long values.
package rma.util;

import java.io.Serializable;

public class LongVector implements Cloneable, Serializable
{
    private long[] _data = new long[10];
    private int _size;

    public LongVector()
    {
    }

    public int size()
    {
        return _size;
    }

    public void ensureCapacity(int capacity)
    {
        if (capacity > _data.length) {
            long[] d = new long[capacity];
            System.arraycopy(_data, 0, d, 0, _size);
            _data = d;
        }
    }

    public void trimToSize()
    {
        if (_data.length > _size) {
            long[] d = new long[_size];
            System.arraycopy(_data, 0, d, 0, _size);
            _data = d;
        }
    }

    public void add(long value)
    {
        insertElementAt(value, _size);
    }

    public void insertElementAt(long value, int index)
    {
        if (index < 0 || index > _size)
            throw new ArrayIndexOutOfBoundsException(index);
        if (_size == _data.length)
            ensureCapacity(_data.length * 2 + 1);
        System.arraycopy(_data, index, _data, index + 1, _size - index);
        _data[index] = value;
        _size++;
    }

    public long get(int index)
    {
        if (index < 0 || index >= _size)
            throw new ArrayIndexOutOfBoundsException(index);
        return _data[index];
    }

    /**
     * Removes the value at index.
     * @return the value removed
     */
    public long remove(int index)
    {
        long value = get(index);
        System.arraycopy(_data, index + 1, _data, index, _size - index - 1);
        _size--;
        return value;
    }

    public boolean contains(long value)
    {
        for (int i = 0; i < _size; i++) {
            if (_data[i] == value)
                return true;
        }
        return false;
    }

    public void clear()
    {
        _size = 0;
    }

    public Object clone()
    {
        LongVector v = new LongVector();
        v._data = _data.clone();
        v._size = _size;
        return v;
    }
}
