package hec.model;

import hec.heclib.util.doubleArrayContainer;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Names a time-series record of a location by name (DSS pathname part) and
 * model parameter, as an input or an output. The record itself is kept in the
 * location's input or output TSDataSet and is found there when its data is
 * asked for.
 */
public class TSRecordProxy implements Serializable, AsciiSerializable
{
	private TSLocation _location;
	private String _name;
	private String _paramName;
	private boolean _input = true;
	private int _index = -1;
	private double _factor = 1.0;
	private String _interpUnitsType;
	private transient TSRecord _record;

	/**
	 * For AsciiDeserializer, which sets the fields.
	 */
	public TSRecordProxy()
	{
	}

	public TSRecordProxy(TSLocation location)
	{
		_location = location;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
		_record = null;
	}

	public String getParamName()
	{
		return _paramName;
	}

	public void setParamName(String paramName)
	{
		_paramName = paramName;
		_record = null;
	}

	public boolean isInput()
	{
		return _input;
	}

	public void setInput(boolean input)
	{
		_input = input;
		_record = null;
	}

	/**
	 * The index given by the manager; it is also the variable id of the record.
	 */
	public void setIndex(int index)
	{
		_index = index;
	}

	public int getVariableId()
	{
		return _index;
	}

	/**
	 * The factor that converts the record's values to model units.
	 */
	public double getFactor()
	{
		return _factor;
	}

	public String getInterpUnitsType()
	{
		return _interpUnitsType;
	}

	/**
	 * Forgets the record found before, so new data is looked up.
	 */
	public void initialize()
	{
		_record = null;
	}

	/**
	 * The record in the location's data set, or null.
	 */
	public TSRecord getTSRecord()
	{
		if (_record == null && _location != null && _name != null && _paramName != null)
		{
			TSDataSet dataSet = _location.getTSDataSet(_input);
			if (dataSet != null)
				_record = dataSet.getTSRecord(_name, _paramName);
		}
		return _record;
	}

	public double[] getTSArray()
	{
		TSRecord rec = getTSRecord();
		return rec == null ? null : rec.getTSArray();
	}

	public doubleArrayContainer getTSContainer()
	{
		TSRecord rec = getTSRecord();
		return rec == null ? null : rec.getTSContainer();
	}

	public String toString()
	{
		return _name + "," + _paramName + (_input ? ", Input" : ", Output");
	}

	public Object getFieldObject(Field fld)
	{
		try
		{
			return fld.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}
}
