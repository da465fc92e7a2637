/*
 * Plain value holder for one data type's name, parameter, DSS type, axis reversal, optional fixed
 * axis minimum and maximum, and optional viewport weight. Copies come from the copy constructor or
 * from clone. writeProperties emits key=value lines at the serializer's current indent and leaves
 * out settings still at their defaults.
 */
package hec.gfx2d;

import java.io.BufferedWriter;

import rma.util.RMAIO;

public class DataTypeProperties implements Cloneable
{
  static final boolean DEFAULT_AXIS_REVERSED =false;
  static final boolean DEFAULT_HAS_MIN_VALUE =false;
  static final boolean DEFAULT_HAS_MAX_VALUE =false;
  static final boolean DEFAULT_HAS_WEIGHT_VALUE =false;
  static final double DEFAULT_VIEWPORT_WEIGHT = 1.0;

  /**
   * Keys written by writeProperties, each followed by = and the value.
   */
  static final String USE_DEFAULT_MAX = "Default Max";
  static final String USE_DEFAULT_MIN = "Default Min";
  static final String USE_VIEWPORT_WEIGHT = "Viewport Weight";
  static final String YAXIS_REVERSED = "Y Axis Reversed";
  static final String PARAMETER = "parameter";
  static final String NAME = "name";
  static final String DSS_TYPE = "type";
  static final String VIEWPORT_WEIGHT = "viewportWeight";

  private String _name = "";
  private String _parameter ="";
  /**
   * INST-VAL is also the type DataType leaves out of axis labels and uses in keys when none is
   * set.
   */
  private String _dssType = "INST-VAL";
  private boolean _yAxisReversed = DEFAULT_AXIS_REVERSED;
  private boolean _hasDefaultMinAxisValue = DEFAULT_HAS_MIN_VALUE;
  private boolean _hasDefaultMaxAxisValue = DEFAULT_HAS_MAX_VALUE;
  private boolean _hasViewportWeightValue = DEFAULT_HAS_WEIGHT_VALUE;
   
  /**
   * Both start at 0.0 and are written out only when the matching has-flag is true.
   */
  private double _defaultMaxAxisValue;
  private double _defaultMinAxisValue;
  private double _viewportWeight = DEFAULT_VIEWPORT_WEIGHT;


  /**
   * Constructor
   */
   public DataTypeProperties()
   {
   }

	/**
	 * A null source leaves every field at its default. The strings are shared, which is harmless
	 * because String is immutable.
	 */
	public DataTypeProperties(DataTypeProperties other)
	{
		this();
		if(other == null) return;
		_name = other._name;		
		_parameter = other._parameter;
		_dssType = other._dssType;
		_yAxisReversed = other._yAxisReversed;
		_hasDefaultMinAxisValue = other._hasDefaultMinAxisValue;
		_hasDefaultMaxAxisValue = other._hasDefaultMaxAxisValue;
		_hasViewportWeightValue = other._hasViewportWeightValue;
		_defaultMaxAxisValue = other._defaultMaxAxisValue;
		_defaultMinAxisValue = other._defaultMinAxisValue;		
		_viewportWeight = other._viewportWeight;
	}

   public double getDefaultMaxAxisValue()
   {
     return _defaultMaxAxisValue;
   }
   public void setDefaultMaxAxisValue(double defaultMaxAxisValue)
   {
     _defaultMaxAxisValue = defaultMaxAxisValue;
   }
   public void setDefaultMinAxisValue(double defaultMinAxisValue)
   {
     _defaultMinAxisValue = defaultMinAxisValue;
   }
   public void setHasDefaultMaxAxisValue(boolean hasDefaultMaxAxisValue)
   {
     _hasDefaultMaxAxisValue = hasDefaultMaxAxisValue;
   }
   public void setHasDefaultMinAxisValue(boolean hasDefaultMinAxisValue)
   {
     _hasDefaultMinAxisValue = hasDefaultMinAxisValue;
   }
   public void setYAxisReversed(boolean yAxisReversed)
   {
     _yAxisReversed = yAxisReversed;
   }
    public double getDefaultMinAxisValue()
   {
     return _defaultMinAxisValue;
   }
   public boolean hasDefaultMaxAxisValue()
   {
     return _hasDefaultMaxAxisValue;
   }
	public boolean hasViewportWeight()
	{
		return _hasViewportWeightValue;
	}
	public void setHasViewportWeight(boolean hasWeight)
	{
		_hasViewportWeightValue = hasWeight;
	}
   public boolean hasDefaultMinAxisValue()
   {
     return _hasDefaultMinAxisValue;
   }
   public boolean isYAxisReversed()
   {
     return _yAxisReversed;
   }

	public double getViewportWeight()
	{
		return _viewportWeight;
	}

	public void setViewportWeight(double weight)
	{
		_viewportWeight = weight;
	}

	public String getDssType()
   {
     return _dssType;
   }
   public void setDssType(String s)
   {
     _dssType = s;
   }

	public void setName(String name)
	{
		_name = name;
	}
	
	public void setParameter(String parameter)
	{
		_parameter = parameter;
	}

	public String getName()
	{
		return _name;
	}
	
	public String getParameter()
	{
		return _parameter;
	}

   public void writeProperties(BufferedWriter bw)
   {
	if(bw == null) return;
	// The indent is read after the increment, so these lines sit one level deeper than the
	// caller's. Example: name Flow writes "name=Flow" at that indent.
	PropertiesSerializer.incrementRecursion();
	String tab = PropertiesSerializer.getIndent();
	// name and parameter are not optional
	RMAIO.fout(bw, tab+NAME+"="+_name);
	RMAIO.fout(bw, tab+PARAMETER+"="+_parameter);
	RMAIO.fout(bw, tab+DSS_TYPE+"="+_dssType);
	// Reversal is written only when true, since false is the default.
	if(DEFAULT_AXIS_REVERSED != _yAxisReversed)
	{
		RMAIO.fout(bw, tab+YAXIS_REVERSED+"="+_yAxisReversed);
	}
	// Minimum and maximum are written only when their flags are set, for example "Default
	// Max=100.0" when a maximum of 100.0 is on. A missing key therefore stands for an automatic
	// value.
	if(_hasDefaultMinAxisValue)
	{
		RMAIO.fout(bw, tab+USE_DEFAULT_MIN+"="+_defaultMinAxisValue);
	}
	if(_hasDefaultMaxAxisValue)
	{
		RMAIO.fout(bw, tab+USE_DEFAULT_MAX+"="+_defaultMaxAxisValue);
	}

   // The weight is written only when its flag is set, for example "Viewport Weight=2.0".
   if(_hasViewportWeightValue)
	{
		RMAIO.fout(bw, tab+USE_VIEWPORT_WEIGHT+"="+_viewportWeight);
	}
   }
	
	/**
	 * Every field is a primitive or a String, so the shallow super.clone is a full copy. The
	 * fallback builds the same copy field by field.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		} catch(CloneNotSupportedException cnse)
		{
		
		
		}
		return new DataTypeProperties(this);
	}
}
