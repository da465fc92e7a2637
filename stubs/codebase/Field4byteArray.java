package codebase;

/**
 * Stand-in for the dBASE library: the bytes of a field (or the text of a memo).
 */
public class Field4byteArray extends Field4
{
	public Field4byteArray(Data4 data, String name) throws Error4field
	{
		super(data, name);
	}

	public byte[] get() throws Error4unexpected
	{
		if (_data.isMemo(_index))
		{
			try
			{
				return _data.getMemo(_index).getBytes(Data4.CHARSET);
			}
			catch (java.io.UnsupportedEncodingException e)
			{
				return _data.getMemo(_index).getBytes();
			}
		}
		return _data.rawBytes(_index);
	}

	public void set(byte[] value) throws Error4unexpected
	{
		if (value == null)
			value = new byte[0];
		if (_data.isMemo(_index))
		{
			try
			{
				_data.setMemo(_index, new String(value, Data4.CHARSET));
			}
			catch (java.io.UnsupportedEncodingException e)
			{
				_data.setMemo(_index, new String(value));
			}
		}
		else
			_data.putRawBytes(_index, value);
	}
}
