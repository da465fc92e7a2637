package codebase;

/**
 * Stand-in for the dBASE library: a field of the current record of a data
 * file, found by name. The subclasses get and set its value as one Java type.
 */
public class Field4
{
	protected Data4 _data;
	protected int _index;

	public Field4(Data4 data, String name) throws Error4field
	{
		_data = data;
		_index = data.fieldIndex(name);
		if (_index < 0)
		{
			data._code.setLastError(Code4jni.E4FIELD_NAME);
			throw new Error4field("No field " + name);
		}
	}

	public String name()
	{
		return _data._fieldNames[_index];
	}

	/** The text of the field, or of the memo it points to. */
	String text()
	{
		return _data.isMemo(_index) ? _data.getMemo(_index) : _data.rawText(_index);
	}

	void setText(String text)
	{
		if (_data.isMemo(_index))
			_data.setMemo(_index, text);
		else
			_data.putRaw(_index, text);
	}
}
