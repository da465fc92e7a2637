// Replacement for an unavailable library class, written for this project from its callers:
// a table value that knows its parameter and unit system, shown with a precision.
package hec.data;

import hec.heclib.util.HecDouble;

public class ParamDouble implements java.io.Serializable
{
	private HecDouble _value = new HecDouble();
	private int _parameterId = Parameter.PARAMID_UNDEF;
	private int _unitSystem = 0;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int parameterId)
	{
		setValue(value);
		_parameterId = parameterId;
	}

	public ParamDouble(double value, int parameterId, int unitSystem, int precision)
	{
		this(value, parameterId);
		_unitSystem = unitSystem;
		_value.setPrecision(precision);
	}

	public void setValue(double value)
	{
		if (HecDouble.isMissing(value) || Double.isInfinite(value))
			_value.setUndefined();
		else
			_value.set(value);
	}

	/** Parses the text; blank or not a number leaves the value undefined. */
	public void setValue(String value)
	{
		if (_value.set(value) != 0)
			_value.setUndefined();
	}

	public double getValue()
	{
		return _value.value();
	}

	public void setParameterId(int parameterId)
	{
		_parameterId = parameterId;
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public String getUnits()
	{
		return Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);
	}

	public String toString()
	{
		return _value.string(false);
	}
}
