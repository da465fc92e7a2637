/*
 * Holds the display settings of one data type: its name, parameter, DSS type, axis defaults and
 * viewport weight, which sit in a DataTypeProperties and are reached through delegating getters
 * and setters, plus a list of line styles. When no line styles were added, a shared default
 * palette is used. Setting the parameter also resolves a numeric parameter id. That id and the DSS
 * type shape the y-axis label built by getYAxisName. Once the name is UNDEFINED, later changes to
 * name, parameter and axis reversal are ignored.
 */
package hec.gfx2d;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

/**
 * Describes the properties for a DataType object
 *
 */
public class DataType
{

	/**
	 * File location value indicating this data type
	 * came from the system .g2d file.
	 */
	public static final int SYSTEM_FILE_LOCATION = 0;
	/**
	 * File location value indicating this data type
	 * came a user .g2d file.
	 */
	public static final int USER_FILE_LOCATION = 1;


	/**
	 * Name that freezes a DataType: once getName returns it, setName, setParameter and
	 * setYAxisReversed return without changing anything.
	 */
	public static final String UNDEFINED = "UNDEFINED";
   /**
    * Fallback line styles that getG2dLinesList gives to any data type with no lines of its own:
    * seven entries in the order blue, red, darker green, dark gray, magenta, orange, black.
    */
   private static final Vector UNDEFINED_LINES;
	static
	{
		  UNDEFINED_LINES = new Vector(7);
		  G2dLineProperties lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.blue);
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.red);
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.green.darker());
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.darkGray);
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.magenta);
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.orange);
		  UNDEFINED_LINES.add(lineProps);
		  lineProps = new G2dLineProperties();
		  lineProps.setLineColor(Color.black);
		  UNDEFINED_LINES.add(lineProps);
   }
	/**
	 * Line styles in the order added; addG2dLineProperties skips null entries.
	 */
	private Vector _lineProps;
	/**
	 * Id resolved by setParameter from the parameter string; -1 means the parameter is unset,
	 * invalid or rejected by Parameter.
	 */
	private int _parameterId = -1;

	/**
	 * Holds every persisted setting; setProperties can replace it as a whole.
	 */
	private DataTypeProperties _properties = new DataTypeProperties();

	// validation information, not to persisted
	private int _fileLocation;
	private boolean _modified;

	/**
	 * Constructor
	 */
	public DataType()
   {
	   super();
		_lineProps = new Vector();
	}

	/**
	 * Constructor
	 *
	 * @param name  The name of this data type.
	 */
	public DataType(String name)
	{
		// The no-arg constructor runs first so the line list exists. setName then stores any name,
		// UNDEFINED included, because its guard checks the current name, which is still the empty
		// default.
		this();
	    setName(name);
	}

	/**
	 * Adds a properties to the list of G2dLineProperties objects
	 *
	 * @param props <code>G2dLine</code> object
	 */
	public void addG2dLineProperties(G2dLineProperties props)
	{
		if (props == null) return;
		_lineProps.add(props);
	}

	public void setName(String name)
	{
		   // The guard tests the name already stored, so the call that sets UNDEFINED succeeds and
		   // every later rename is dropped.
		   if(UNDEFINED.equals(getName()))
			   return;
		 _properties.setName(name);
	}

	public String getName()
	{
		return _properties.getName();
	}

	public void setParameter(String param)
	{

		   if(UNDEFINED.equals(getName()))
			   return;
		  // Stores the string first, then derives the id again. A non-null string that
		  // Parameter.isValid accepts is parsed by a fresh Parameter, and its id is kept if
		  // parsing succeeds. A null, invalid or rejected string leaves _parameterId at -1.
		  _properties.setParameter(param);
		  Parameter parameter = new Parameter();
		  String sParam = getParameter();
	     if(sParam != null && Parameter.isValid(getParameter()))
		 {
		 	try
			{
			 parameter.setParameter(getParameter());
			 _parameterId = parameter.getParameterId();
			 return;
			} catch(DataSetIllegalArgumentException dsiae)
			{
			}
		 }
		 _parameterId =  -1;
	}

	public Vector getG2dLinesList()
	{
		// When none were added this returns the shared static list itself, so a caller that
		// changes the returned vector changes the defaults for every DataType without lines.
		if (_lineProps.size() == 0)
                   return(UNDEFINED_LINES);
		return _lineProps;
	}


	/**
	 * @return This would be the parameter and the type of the Y-Axis.
	 */
	public String getYAxisName()
	{
		// Same label without units, so it ends in " (%S)" only when a parameter id was resolved.
		return getYAxisName(null);
	}

	/**
	 * Builds the parameter, then the DSS type unless it is INST-VAL, ALL or empty (compared
	 * upper-cased, appended as stored), then the units. Example: parameter Flow, type per-aver,
	 * units " cfs " gives "Flow per-aver (cfs)".
	 */
	public String getYAxisName(String units)
	{
		  StringBuffer sb = new StringBuffer();
		  String parameter = getParameter();
		  // A null parameter is appended by StringBuffer as the text "null".
		  sb.append(getParameter());	
	  	  String type = getDSSType();
	  	  if(type != null) type = type.toUpperCase();
         
	  	  if(type != null && !("INST-VAL".equals(type)
		  		 || "ALL".equals(type) || "".equals(type)))
                 {
		    sb.append(" ");
		    sb.append(getDSSType());
		  }
		  // Given units are trimmed and put in parentheses. Without units, the literal " (%S)" is
		  // appended only when a parameter id is known.
		  if(units != null)
		  {
			sb.append(" (");
		  	sb.append(units.trim());
		  	sb.append(")");
		  }
		  else
		   if(getParameterId() != -1)
				sb.append(" (%S)");
		  return sb.toString();
	}

	/**
	 *
	 * @param reversed Boolean indicating if this axis should be reversed
	 * from the previous state.
	 */
	public void setYAxisReversed(boolean reversed)
	{
		   if(UNDEFINED.equals(getName()))
			   return;
		  _properties.setYAxisReversed(reversed);
	}

	/**
	* @return TRUE If this axis is reversed from the orientation, FALSE
	* indicating that this axis is layed out in the normal fashion.
	 */
	public boolean isYAxisReversed()
	{
		return _properties.isYAxisReversed();
	}

	/**
	 * @return The parameter id for the standardPart.
	 */
	public int getParameterId()
	{
		return _parameterId;
	}

	public String getParameter()
	{
	    return _properties.getParameter();
	}

	public void writeProperties(BufferedWriter bw, String tab)
	{
	}

	public void readProperties(BufferedReader br, String tab)
	{
	}

	public String getDSSType()
	{
		return _properties.getDssType();
	}

	public void setDSSType(String dssType)
	{
		_properties.setDssType(dssType);
	}

	public String toString()
	{
		return getName();
	}

	public boolean hasDefaultMaxAxisValue()
	{
		return _properties.hasDefaultMaxAxisValue();
	}
	public boolean hasDefaultMinAxisValue()
	{
		return _properties.hasDefaultMinAxisValue();
	}
	public double getDefaultMinAxisValue()
	{
		return _properties.getDefaultMinAxisValue();
	}
	public double getDefaultMaxAxisValue()
	{
		return _properties.getDefaultMaxAxisValue();
	}
	public void setDefaultMaxAxisValue(double max)
	{
		_properties.setDefaultMaxAxisValue(max);
	}
	public void setDefaultMinAxisValue(double min)
	{
		_properties.setDefaultMinAxisValue(min);
	}
	public void setHasDefaultMaxAxisValue(boolean hasDefaultMax)
	{
		_properties.setHasDefaultMaxAxisValue(hasDefaultMax);
	}
	public void setHasDefaultMinAxisValue(boolean hasDefaultMin)
	{
		_properties.setHasDefaultMinAxisValue(hasDefaultMin);
	}

	public DataTypeProperties getProperties()
	{
		return _properties;
	}
	   
   	public boolean hasViewportWeight()
	{
		return _properties.hasViewportWeight();
	}
	
	public void setHasViewportWeight(boolean hasViewportWeight)
	{
		_properties.setHasViewportWeight(hasViewportWeight);
	}
	
	public void setViewportWeight(double viewportWeight)
	{
		_properties.setViewportWeight(viewportWeight);
	}
		
	public double getViewportWeight()
	{
		return _properties.getViewportWeight();
	}

	/**
	 * Null is ignored, so _properties is never null. The given object is kept rather than copied,
	 * so later changes to it show through this DataType.
	 */
	public void setProperties(DataTypeProperties properties)
	{
		if(properties == null)
			return;
		_properties = properties;
	}

	/**
	 * The constants above name the intended values, but any int is stored without a check.
	 */
	public void setFileLocation(int fileLocation)
	{
		_fileLocation = fileLocation;
	}

	public int getFileLocation()
	{
		return _fileLocation;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean m)
	{
		_modified = m;
	}

	/**
	 * Name followed by DSS type, upper-cased, with a null or empty type read as INST-VAL. Example:
	 * name Flow with no type gives "FLOWINST-VAL", the same key as type inst-val.
	 */
	String getKey()
	{
	    String type = getDSSType();
	    if (type == null || type.length() == 0)
	    {
		type = "INST-VAL";
	    }
	    return new StringBuffer().append(getName()).append(type).toString().toUpperCase();
	}

}
