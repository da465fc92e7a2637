/*
 * Maps plot data to line appearance: each time series, paired data set or DSS record is reduced to
 * a parameter prefix and a DSS type, which together key a static table of DataType entries whose
 * line lists supply G2dLineProperties. The table is filled when the shared instance is built,
 * first from a config resource on the system class path and then from the file of the same name in
 * the user's home directory, whose entries replace resource entries with the same key. writeFile
 * saves back only the types marked with file location 1. A prefix list built from the table keys,
 * with DSS-type suffixes removed, lets getParameter match a longer name to a known parameter and
 * leaves the rest as text for the location label. Each lookup is recorded in a per-instance list,
 * so successive curves of one parameter cycle through its lines until reset clears that list.
 */
package hec.gfx2d;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
* This class is a singleton factory that retrieves the plot properties of an object depending on the
* y-parameter and parameter type an object represents.  Plot properties are collections
* of physical appearance attributes such as line color, line width, line stepping
* style, etc, of all the items in an object.
* To retrieve the plot properties of an object in a factory, do
* DataTypeFactory.getFactory().getLineProperties(container);
*
* The plot properties this DataTypeFactory writes to a configuration file, then
* reads from so that a user can change one or all of a data containers
* plot properties and have it saved for future uses of the same parameter and parameter type.
*
*
* @see DataType
* @see G2dLineProperties
*
 */
public class DataTypeFactory
{
    /**
     * Fallback returned by getUndefinedDataType when no type keyed UNDEFINED was read from a
     * config file.
     */
    public static final DataType UNDEFINED_DATA_TYPE = new DataType("UNDEFINED");

     /**
      * The same name serves for the class-path resource under hec/gfx2d and for the file in the
      * user's home directory.
      */
     protected static final String PLOT_LINES_FILE =
		"defaultLineStyles.config";

    /**
     * Joins location, version or path part, and any excess parameter text into the location label.
     */
    final static String SEPARATOR = "-";
    /**
     * Table key under which a config-defined undefined type is looked up.
     */
    final static String UNDEFINED_LINES = "UNDEFINED";
    final static String UNDEFINED_PARAMETER = "UNDEFINED";

    /**
     * Config file markers: a type is the lines between Type Begin and Type End, and each line
     * definition starts with Line Begin and is read up to Line End.
     */
    final static String BEGIN_DEF = "Type Begin";
    final static String END_DEF = "Type End";
    final static String BEGIN_LINE = "Line Begin";
    final static String END_LINE = "Line End";
    /**
     * Setting keys inside a type block; readFile compares parameter and name case-insensitively,
     * but type only as exact lower case.
     */
    final static String PARAMETER = "parameter";
    final static String NAME = "name";
    final static String DSS_TYPE = "type";

    /**
     * Y Axis Reversed and Viewport Weight are matched case-insensitively, Default Max and Default
     * Min only exactly.
     */
    final static String YAXIS_REVERSED = "Y Axis Reversed";
    final static String USE_DEFAULT_MAX = "Default Max";
    final static String USE_DEFAULT_MIN = "Default Min";
    final static String USE_VIEWPORT_WEIGHT = "Viewport Weight";

    public static String INST_VAL = "INST-VAL";
    public static String INST_CUM = "INST-CUM";
    public static String PER_AVER = "PER-AVER";
    public static String PER_CUM = "PER-CUM";

    /**
     * Element 0 is the wildcard: a key of parameter plus ALL matches any DSS type and is tried
     * after the exact type key; fixParam strips any of these suffixes from table keys.
     */
    public static final String[] DSS_TYPES = {
	"All",
	INST_VAL,
	INST_CUM,
	PER_AVER,
	PER_CUM
	};

    /**
     * Static, so every factory instance shares one table of DataTypes keyed by DataType.getKey();
     * lookups build keys as parameter plus upper-case DSS type, e.g. FLOW plus PER-AVER.
     */
    private static Hashtable _dataTypeTable = new Hashtable();
    private static Hashtable _paramCntTable = new Hashtable();
    private static Hashtable _paramTable = new Hashtable();

    /**
     * Parameter prefixes from the table keys, in the order fillParamList sets; getParameter
     * returns the first one that begins a given name.
     */
    private Vector _paramList = new Vector();

    /**
     * LocationIndex entries, one added per line-properties lookup; it only grows until reset
     * clears it.
     */
    private Vector _locationList = new Vector();

    protected static boolean _debug = false;

    static
    { init(); }
    private static DataTypeFactory m_factory = null;
    /**
     * Replaces the shared instance; later getFactory calls return it instead of building a default
     * one.
     */
    static public void setFactory(DataTypeFactory factory)
    { m_factory= factory;}
    static public DataTypeFactory getFactory()
    {
	// Built lazily on first use, which reads both config sources.
	if(m_factory == null)
	{
	    m_factory = new DataTypeFactory();
	}
        return m_factory;
    }
	/**
	* This supplies a means for users to include their own DataTypeFactory
	* (and associated attribute DataType classes).
	*/	
    protected DataTypeFactory()
    {
        _debug = Logger.canDebug("dataTypeFactory");
        // Reading must come before fillParamList, since the prefix list is built from the keys
        // that reading puts in the table.
        readFile();
        fillParamList();
    }
    private static boolean init()
    {
        return true;
    }
    /**
     * Restarts line cycling, so the next curve of each parameter again gets the first line of its
     * DataType, and re-reads the debug setting.
     */
    public void reset()
    {
        _locationList.clear();
        _debug = Logger.canDebug("dataTypeFactory");
    }
	/**
	* Returns a new Vector containing the line props for each container.
	*/
    public Vector getLineProperties(List dataContainers)
    {
	return getLineProperties(dataContainers, null, true);
    }
	/**
	* Returns a new Vector containing the line props for each container.
	* @param dataContainers - list of containers to get 
	* line properties for
	* @param useDataTypeStyles - should we use styles in a DataType?
	*/
    public Vector getLineProperties(List dataContainers, boolean useDataTypeStyles)
    {
	return getLineProperties(dataContainers, null, useDataTypeStyles);
    }
	/**
	* Returns a new Vector containing the line props for each data container.
	* @param dataContainers - list of containers to get 
	* line properties for
	* @param paramOverride - parameter to use for getting LineProperties
	* instead of the parameter that was originally in the container.
	*/
    public Vector getLineProperties(List dataContainers, String paramOverride)
    {
	return getLineProperties(dataContainers, paramOverride, true);
    }
	/**
	* Returns a new Vector containing the line props for each data container.
	* @param dataContainers - list of containers to get 
	* line properties for
	* @param param - parameter to use for getting LineProperties
	* instead of the parameter that was originally in the container.
	* @param useDataTypeStyles - should we use the DataType styles?
	*/
    public Vector getLineProperties(List dataContainers, String param, boolean useDataTypeStyles)
    {
        // A null list gives null, not an empty Vector.
        if(dataContainers == null)
            return null;
        if(_debug)
	    System.out.println("getLineProperties: looking for "
		+ dataContainers.size() + " lines paramOverride " + param);
        // Initial capacity only: a G2dObject adds one entry per curve, so the result can be longer
        // or shorter than the input list.
        Vector retVec = new Vector(dataContainers.size());

        orderLines(dataContainers);
	for(int i = 0; i < dataContainers.size(); i++)
	{
	    Object obj = dataContainers.get(i);
	    // Non-plot objects take an undefined line by position, e.g. with three undefined lines the
	    // element at index 4 gets the line at index 1.
	    if(!(obj instanceof G2dObject))
	    {
	        Vector lines = getUndefinedDataType().getG2dLinesList();
		int idx = i % lines.size(); 
		retVec.add(lines.get(idx));
	        continue;
	    }
	  
	    // Each curve adds one entry; since every lookup records another use of the parameter, a
	    // two-curve container receives two consecutive lines of its DataType.
	    int curveCount = ((G2dObject)obj).getCurveCount();

	    for(int j = 0; j < curveCount; j++)
	    {
		// Unwrap to the underlying data; obj keeps the unwrapped value, so later curves of the
		// same element go straight to the DataContainer branch.
		if(obj instanceof TimeSeriesDataSet)
		    obj = ((TimeSeriesDataSet)obj)._timeSeries;
		if(obj instanceof PairedDataSet)
		    obj = ((PairedDataSet)obj)._pairedData;

		if(obj instanceof DataContainer)
		{
		    DataContainer dc = (DataContainer)obj;
		    G2dLineProperties props =
			    getLineProperties(dc, param, useDataTypeStyles);
		    retVec.add(props);
		}
		else if(obj instanceof SimpleDSSData)
		{
		    SimpleDSSData data= (SimpleDSSData)obj;
		    G2dLineProperties props =
			    getLineProperties(data, param, useDataTypeStyles);
		    retVec.add(props);
		}
		else if((obj instanceof G2dObject) && useDataTypeStyles)
		{
		    G2dLineProperties props =
			    getLineProperties((G2dObject)obj, param,
				useDataTypeStyles);
		    retVec.add(props);
		}
		else
		{
	    	    Vector lines = getUndefinedDataType().getG2dLinesList();
		    // i is the element's index in the list, not the curve index, so all curves of such an
		    // element get the same undefined line.
		    int idx = i % lines.size(); 
		    retVec.add(lines.get(idx));
		}
	    }
        }
        return retVec;
    }
    public G2dLineProperties getLineProperties(SimpleDSSData data)
    {
	return getLineProperties(data, true);
    }
    public G2dLineProperties getLineProperties(SimpleDSSData data, boolean useDataTypeStyles)
    {
	return getLineProperties(data, null, useDataTypeStyles);
    }
    public G2dLineProperties getLineProperties(SimpleDSSData data,
	    String paramOverride, boolean useDataTypeStyles)
    {
        G2dLineProperties lineProps = null;
        // Without a DSS identifier the parameter comes from the override or the numeric y
        // parameter id; with one, from the override or element 2 of the parsed DSS path.
        DSSIdentifier dssId = data.getDSSIdentifer();
	if(_debug && paramOverride != null)
	   System.out.println("getLineProperties: param override=" + paramOverride);
        String param;
        if(dssId == null)
        {
            if(paramOverride != null && paramOverride.length() > 0)
		param = paramOverride.toUpperCase();
	    else
	    {
		int parameterId = data.getYParameterId();
		param = Parameter.getParamString(parameterId);
	    }
        }
        else
	{
	    String dssPath = dssId.getDSSPath();
	    Vector dssPaths = DSSPathname.parseDssPath(dssPath);
	    if(paramOverride != null && paramOverride.length() > 0)
		param = paramOverride;
	    else
	    {
		param = (String)dssPaths.get(2);
	    }
        }
        // Split e.g. FLOW-IN, with FLOW in the prefix list, into parameter FLOW and excess -IN;
        // the excess goes into the location label.
        param = param.toUpperCase();
	String parameter = getParameter(param);
	String leftOverParameter = getExcessParameter(param);
	String dssPath = (dssId != null) ? dssId.getDSSPath() : null;
	String type = null;
	// Only the time-series subtype carries a y type; other data count as INST-VAL and so are drawn
	// unstepped.
	if(data instanceof SimpleDSSTimeSeries)
	    type = ((SimpleDSSTimeSeries)data).ytype;
	if(type == null || type.length() == 0)
	    type = INST_VAL;
	type = type.toUpperCase();
	Vector dssPathParts = (dssPath != null) ? DSSPathname.parseDssPath(dssPath) : null;
	// Location is path elements 1 and 5 joined by the separator, plus the separator and the excess
	// when there is one; without a DSS path both parts are empty.
	String location =
	    (dssPathParts != null ? dssPathParts.get(1) : "") +
		SEPARATOR +
		    "" + (dssPathParts != null ? dssPathParts.get(5) : "") +
		    (leftOverParameter != null ?
				(SEPARATOR + leftOverParameter) : "");
	return getLineProperties(parameter, location, type,
	    isInstanteous(type), useDataTypeStyles);
    }
    /**
     * Styles a generic plot object: the override, or its line style name reduced to a known
     * prefix, or failing both its y parameter id names the parameter; the DSS type comes from the
     * object's DataType and the location from its name.
     */
    public G2dLineProperties getLineProperties(G2dObject data,
	    String paramOverride, boolean useDataTypeStyles)
    {
        G2dLineProperties lineProps = null;
	String lineStyleName = "";
	if(_debug && paramOverride != null)
	   System.out.println("getLineProperties: param override=" + paramOverride);
	if(paramOverride != null && paramOverride.length() > 0)
	    lineStyleName = paramOverride.toUpperCase();
	else
	{
	    lineStyleName = data.getLineStyleName();
	    lineStyleName = getParameter(lineStyleName);
	    if(lineStyleName == null || lineStyleName.length() < 1)
	    {
        	int parameterId = data.getYParameterId();
		lineStyleName = Parameter.getParamString(parameterId);
	    }
	}
        String param = lineStyleName.toUpperCase();
	String leftOverParameter = getExcessParameter(param);
	// Guard against a null DataType so a DSS type can still be read.
	DataType dt = getDataType(data);
	if(dt == null)
	    dt = getUndefinedDataType();
	String type = dt.getDSSType();
	String location = data.getName();
	return getLineProperties(param, location, type,
	    isInstanteous(type), useDataTypeStyles);
    }
    private void orderLines(List dataContainers)
    {
    }
    public G2dLineProperties getLineProperties(DataContainer dc)
    {
	return getLineProperties(dc, true);
    }
    public G2dLineProperties getLineProperties(DataContainer dc, boolean useDataTypeStyles)
    {
	return getLineProperties(dc, null, useDataTypeStyles);
    }
    /**
     * Handles time series and paired data only; any other container yields null, which getLine
     * turns into a default line.
     */
    public G2dLineProperties getLineProperties(DataContainer dc, String paramOverride, boolean useDataTypeStyles)
    {
        String s;
	boolean z;
	String type;
	String leftOverParameter = null;
	if(_debug && paramOverride != null)
	   System.out.println("getLineProperties: param override=" + paramOverride);
	if(dc instanceof TimeSeriesContainer)
	{
	    TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
	    if(paramOverride != null && paramOverride.length() > 0)
		s = paramOverride.toUpperCase();
	    else
		s = tsc.parameter.toUpperCase();
	    type = tsc.type;
	    // Here a null or empty type counts as instantaneous, unlike isInstanteous, which returns
	    // false for null.
	    if(type == null || type.startsWith("INST-") || type.length() == 0)
		z = true;
	    else
		z = false;
	}
	else if(dc instanceof PairedDataContainer)
	{
	    PairedDataContainer pdc = (PairedDataContainer)dc;
	    if(paramOverride != null && paramOverride.length() > 0)
		s = paramOverride;
	    else
		s = pdc.yparameter.toUpperCase();
	    type = pdc.ytype;
	    // Paired data is never drawn stepped.
	    z = true;
	}
	else
	   return null;
	String parameter = getParameter(s);

	leftOverParameter = getExcessParameter(s);

	// Label is location, version and any excess, e.g. location A, version B and excess -IN give
	// A-B--IN.
	String location = dc.location +
	    SEPARATOR +
	    dc.version +
	    (leftOverParameter != null ? (SEPARATOR + leftOverParameter) : "");
	return getLineProperties(parameter, location, type, z, useDataTypeStyles);
    }
    /**
     * Core lookup behind the public overloads: picks the DataType for parameter and type, chooses
     * which of its lines this call gets, and returns a copy so callers can change it without
     * touching the table's lines.
     */
    private G2dLineProperties getLineProperties(String parameter,
	    String location, String type, boolean isInstanteous, boolean useDataTypeStyles)
    {
        G2dLineProperties lineProps = null;
        if(type == null || type.length() == 0)
	    type = INST_VAL;
        else
	    type = type.toUpperCase();

        if(_debug)
        {
	    System.out.println("getLineProperties: param=" + parameter +
		" type=" + type + " loc=" + location);
        }

        int value, index = -1;
	int maxIndex = -1;
        // Exact key first, e.g. FLOW with PER-AVER gives FLOWPER-AVER; if absent, FLOWALL; if that
        // is absent too, the undefined type.
        String key = parameter + getType(type);
	DataType dt;
	if(!useDataTypeStyles)
	{
            if(_debug)
		System.out.println("getLineProperties: not using line styles for " + parameter);
	    dt = getUndefinedDataType();
	    // Renaming the parameter makes all unstyled curves share one cycle through the undefined
	    // lines.
	    parameter = UNDEFINED_PARAMETER;
	}
	else
	{
            if(_debug)
                System.out.println("getLineProperties: checking " + key);
	    dt = (DataType)_dataTypeTable.get(key);
	    if(dt == null)
	    {
		String allKey = parameter + DSS_TYPES[0].toUpperCase();
        	if(_debug)
		   System.out.println("getLineProperties: checking all " + allKey);
		dt = (DataType)_dataTypeTable.get(allKey);
		if(dt == null)
		{
		    System.out.println("getLineProperties: no datatype found for " +
			key + " using defaults");
		    dt = getUndefinedDataType();
		    parameter = UNDEFINED_PARAMETER;
		}
		key = allKey;
	    }
	}
        if(_debug)
        {
	    System.out.println("getLineProperties: matched" +
		" (param=" + parameter +
		" type=" + type +
		" loc=" + location + ") to key=" + key);
        }
        // each further use of the same parameter gets the next line in its list
        for(int i = 0; i < _locationList.size(); i++)
        { 
            LocationIndex li = (LocationIndex)_locationList.get(i);
            // Only entries with this parameter count; maxIndex starts at -1, so after the
            // increment below it equals the number of earlier uses.
            if(li.parameter.equals(parameter))
            {
		maxIndex++;
                index = li.index;
            }
        }
	// Worked case: two earlier FLOW uses leave maxIndex at 2, so with a two-line DataType index is
	// 0 and the third FLOW curve reuses the first line.
	maxIndex++;
        // A DataType without lines lists the undefined lines instead, so the modulo below never
        // divides by zero.
        Vector v = dt.getG2dLinesList();
	index = maxIndex % v.size();
	if(_debug)
	    System.out.println("index=" + index);
        _locationList.add(new LocationIndex(location, parameter, index));
        // index is already below the size, so value equals index.
        value = index % v.size();
	if(_debug)
	    System.out.println("value=" + value);
        lineProps = (G2dLineProperties)v.get(value);
        // Clone so setLineStepStyle and caller edits leave the DataType's own line unchanged.
        lineProps = (G2dLineProperties)lineProps.clone();
        // Non-instantaneous data such as PER-AVER is drawn with step style 1.
        if(!isInstanteous)
            lineProps.setLineStepStyle(1);
        return lineProps;
    }
    /**
     * Snapshot of every DataType in the table, in Hashtable order, which is unspecified.
     */
    public Vector getDataTypes()
    {
        Vector v = new Vector(_dataTypeTable.size());
        Enumeration e = _dataTypeTable.elements();
        while(e.hasMoreElements())
        {
            v.add(e.nextElement());
        }
        return v;
    }
    /**
     * Only DataContainer entries contribute, so result positions need not match dcList, and an
     * entry is null when a container's parameter is empty.
     */
    public Vector getDataTypes(Vector dcList)
    {
	if(dcList == null)
	    return null;
        Vector v = new Vector(dcList.size());
	for(int i = 0; i < dcList.size(); i++)
	{
	    Object obj = dcList.get(i);
	    if(obj instanceof DataContainer)
	    {
		v.add(getDataType((DataContainer)obj));
	    }
	}
        return v;
    }
    /**
     * Time-series sets resolve through their wrapped series and DSS data through its own overload;
     * other objects, paired data sets included, get the undefined type.
     */
    public DataType getDataType(G2dObject obj)
    {
	if(obj instanceof TimeSeriesDataSet)
	    return getDataType(((TimeSeriesDataSet)obj)._timeSeries);
	else if(obj instanceof SimpleDSSData)
	{
	    SimpleDSSData data = (SimpleDSSData)obj;
	    return getDataType(data);
	}
	return getUndefinedDataType();
    }
    /**
     * Same key fallback as the core lookup: exact parameter and type, then parameter plus ALL,
     * then the undefined type; without a DSS identifier the type is INST-VAL.
     */
    public DataType getDataType(SimpleDSSData data)
    {
	String parameter, type;
        DSSIdentifier dssId = data.getDSSIdentifer();
        if(dssId == null)
        {
	    int parameterId = data.getYParameterId();
	    parameter = Parameter.getParamString(parameterId);
	    type = INST_VAL;
        }
        else 
        {
	    String dssPath = dssId.getDSSPath();
	    Vector dssPaths = DSSPathname.parseDssPath(dssPath);
	    parameter = (String)dssPaths.get(2);
	    type = dssId.getType();
	    if(type == null)
		type = INST_VAL;
        }
        parameter = parameter.toUpperCase();
	parameter = getParameter(parameter);
        String key = parameter + getType(type);

	DataType dt = (DataType)_dataTypeTable.get(key);
	if(dt == null)
	{
	    key = parameter + DSS_TYPES[0].toUpperCase();
	    dt = (DataType)_dataTypeTable.get(key);
	    if(dt == null)
	    {
        	if(_debug)
                    System.out.println("getDataType: no DataType found for " +
			key + " using defaults");
		return getUndefinedDataType();
	    }
	}
        return dt;
    }
    /**
     * Returns null when the parameter text is empty, while containers that are neither time series
     * nor paired data get the undefined type.
     */
    public DataType getDataType(DataContainer dc)
    {
        String s;
	String type;
	if(dc instanceof TimeSeriesContainer)
	{
	    TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
	    s = tsc.parameter.toUpperCase();
	    type = getType(tsc.type);
	}
	else if(dc instanceof PairedDataContainer)
	{
	    PairedDataContainer pdc = (PairedDataContainer)dc;
	    s = pdc.yparameter.toUpperCase();
	    type = getType(pdc.ytype);
	}
	else
	   return getUndefinedDataType();
	String parameter = getParameter(s);
	if(parameter == null || parameter.length() < 1)
	    return null;

        String key = parameter + type;

	DataType dt = (DataType)_dataTypeTable.get(key);
	if(dt == null)
	{
	    key = parameter + DSS_TYPES[0].toUpperCase();
	    dt = (DataType)_dataTypeTable.get(key);
	    if(dt == null)
	    {
        	if(_debug)
                    System.out.println("getDataType: no DataType found for " +
			key + " using defaults");
		return getUndefinedDataType();
	    }
	}
        return dt;
    }
    /**
     * A type named UNDEFINED read from a config file takes precedence over the built-in fallback.
     */
    private DataType getUndefinedDataType()
    {
        DataType dt = (DataType)_dataTypeTable.get(UNDEFINED_LINES);
        if(dt == null)
	    return UNDEFINED_DATA_TYPE;
	return dt;
    }
    /**
     * Containers the factory cannot style get a default G2dLine.
     */
    public G2dLine getLine(DataContainer dc)
    {
	G2dLineProperties lineProps = getLineProperties(dc);
        if(lineProps != null)
            return new G2dLine(lineProps);
	return new G2dLine();
    }
    /**
     * Returns the first list entry that is a prefix of the upper-cased name, so list order decides
     * between overlapping prefixes; with no match the whole upper-cased name comes back, and null
     * gives null.
     */
    public String getParameter(String parameter)
    {
	if(parameter == null)
	    return null;
	parameter = parameter.toUpperCase();
	for(int i = 0; i < _paramList.size(); i++)
	{
	    String param = (String)_paramList.get(i);
	    if(parameter.startsWith(param))
	    {
		if(_debug)
	    	    System.out.println("getParameter:matched " + parameter + " with " + param);
		return param;
	    }
	}
	if(_debug)
	    System.out.println("getParameter:no match for " + parameter);
	return parameter;
    }
    /**
     * Normalises a DSS type for keys: null or empty means INST-VAL.
     */
    protected String getType(String type)
    {
	if(type == null || type.length() == 0)
	    return INST_VAL;
	
	return type.toUpperCase();
    }
    /**
     * Text after the matched prefix in the caller's case, e.g. FLOW-IN with prefix FLOW gives -IN;
     * null when the match is the whole name, including when no prefix matched.
     */
    public String getExcessParameter(String parameter)
    {
	if(parameter == null)
	    return null;
	String param = getParameter(parameter);
	if(param.length() != parameter.length())
	{
	    return parameter.substring(param.length());
	}
	return null;
    }
    /**
     * Opens the home-directory file; a missing file is logged and gives null.
     */
    private BufferedReader getFileReader()
    {
        String plotLinesFile = getFileName();
        BufferedReader reader = null;
        if(_debug)
	    System.out.println("readFile:plotLinesFile is " + plotLinesFile);
        try
        {
            reader = new BufferedReader(new FileReader(plotLinesFile));
            return reader;
        }
        catch(FileNotFoundException nfe)
        {
            System.out.println("readFile: File Not Found:" + plotLinesFile);
	}
	return null;
    }
    /**
     * FileWriter replaces any existing file; on failure this logs and returns null.
     */
    protected BufferedWriter getFileWriter()
    {
        String plotLinesFile = getFileName();
        BufferedWriter writer = null;
        if(_debug)
	    System.out.println("writeFile:plotLinesFile is " + plotLinesFile);
        try
        {
            writer = new BufferedWriter(new FileWriter(plotLinesFile));
            return writer;
        }
        catch(IOException ioe)
        {
            System.out.println("writeLine: File Not Found:" + plotLinesFile);
        }
	return null;
    }
    /**
     * Rewrites the home-directory file with only the types whose file location is 1, such as those
     * read from that file or added through addDataType, so class-path defaults are not copied. A
     * write error stops the loop and makes the result false, but the writer is still flushed and
     * closed.
     */
    public boolean writeFile()
    {
        BufferedWriter writer = getFileWriter();
	if(writer == null)
	    return false;
	boolean error = false;
        Enumeration e = _dataTypeTable.elements();
        while(e.hasMoreElements())
        {
	    try
	    {
		DataType dataType = (DataType)e.nextElement();
		if(dataType != null && dataType.getFileLocation() == 1)
		{
		    if(_debug)
	    		System.out.println("writeFile:writing " + dataType.getName());
		    
		    writer.write(BEGIN_DEF);
                    writer.newLine();
		    DataTypeProperties dataTypeProps = dataType.getProperties();
		    dataTypeProps.writeProperties(writer);
		    Vector lineProps = dataType.getG2dLinesList();
		    String indent = PropertiesSerializer.getIndent();
		    for(int i = 0; i < lineProps.size(); i++)
		    {
			G2dLineProperties props = (G2dLineProperties)
						lineProps.get(i);
			writer.write(indent + BEGIN_LINE);
                        writer.newLine();
		        props.writeProperties(writer, END_LINE);
                    }
		    PropertiesSerializer.decrementRecursion();
		    writer.write(END_DEF);
                    writer.newLine();
		    // Cleared only once the whole type has been written.
		    dataType.setModified(false);
		}
	    }
	    catch(IOException ioe)
	    {
		System.out.println("writeFile:Error Writing " + getFileName() +
				" " + ioe);
		error = true;
		break;
	    }
	}
	try
	{
	    if(writer != null)
	    {
		writer.flush();
	        writer.close();
	    }
	}
	catch(IOException ioe)
	{
	    System.out.println("writeFile:Error Closing " + getFileName() +
		" " + ioe);
	}
	return !error;
    }
    public String getFileName()
    {
        // Path is user.home plus the config file name, used for both reading and writing.
        String dir = System.getProperty("user.home");
        return dir.concat(File.separator).concat(PLOT_LINES_FILE);
    }
    /**
     * Loads class-path defaults as location 3, then the home file as location 1; since later
     * definitions replace earlier ones with the same key, the user's file wins. The result
     * reflects only the home file.
     */
    protected boolean readFile()
    {
    	BufferedReader reader = null;
    	String jarFile = "hec/gfx2d/" + PLOT_LINES_FILE;
        InputStream is = ClassLoader.getSystemResourceAsStream(jarFile);
        if(is != null)
        {
	    try
	    {
    		reader = new BufferedReader(new InputStreamReader(is));
	        readFile(reader, 3);
	    }
    	    catch(Exception e)
            {
                System.out.println("readFile: Error reading File in Jars:" + jarFile + " " + e);
	    }
        }
	else
           System.out.println("readFile: File Not Found in Jars:" + jarFile);

        reader = getFileReader();
	if(reader == null)
	    return false;
	return readFile(reader, 1);
    }
    /**
     * Line-by-line parser: dataType is non-null only between Type Begin and Type End, settings
     * inside a block go to it, and at Type End it is stored in the shared table, replacing any
     * entry with the same key. Lines outside a block are skipped.
     */
    protected boolean readFile(BufferedReader reader, int loc)
    {
        try
        {
	    if(reader == null)
		return false;

            String line;
            G2dLineProperties props = null;
            String parameter = null;
	    DataType dataType = null;
            while((line=reader.readLine()) != null)
            {
            	line=line.trim();
            	// Text before the '=' names the setting; the value after it is read per branch.
            	String type = RMAIO.getType(line, "=");
		if(BEGIN_DEF.equalsIgnoreCase(line))
		{
		    dataType = new DataType();
		    dataType.setFileLocation(loc);
		}
            	else if(BEGIN_LINE.equalsIgnoreCase(type))
            	{
		    if(dataType != null)
		    {
            		// Line Begin = name makes an existing line of this type with that name the
            		// template for the new one.
            		String param = RMAIO.getParam(line, "=");
            		if(param != null && param.length() > 0)
               		{
                    	    param = param.toUpperCase();
			    Vector v = dataType.getG2dLinesList();
                    	    // When the name matches no line of this type, props keeps whatever it
                    	    // held from the previous line definition.
                    	    for(int i = 0; i < v.size(); i++)
                    	    {
				G2dLineProperties p =
				    (G2dLineProperties)v.get(i);
				if(p.getName().equals(param))
				{
		                    props = p;
                	            break;
                        	}
                    	    }
		        }
		        else
		        {
		    	    // Without a name the line starts from defaults.
		    	    props = null;
		        }
		        props = readLineDef(reader, props);
		        // Each definition is appended, so lines keep file order, which is the order curves
		        // cycle through.
		        dataType.addG2dLineProperties(props);
	            }
            	}
		else if(END_DEF.equalsIgnoreCase(line))
		{
		    if(dataType != null)
		    {
			DataType dt = (DataType)_dataTypeTable.get(dataType.getKey());
		        if(_debug)
	    		    System.out.println("readFile:" + loc +
			    " adding " + dataType.getKey());
			if(dt != null)
			{
	    		    if(_debug)
		    		System.out.println("readFile:" + loc +
				    " found override for " + dataType.getKey());
	    		    _dataTypeTable.remove(dataType.getKey());
			}
                        if(_debug)
			{
			    System.out.println("readFile: adding key=" +
				dataType.getKey() + " Value=" + dataType);
                        }
		        _dataTypeTable.put(dataType.getKey(), dataType);
		    }
		    dataType = null;
		}
		else if(dataType == null)
		{
			// lines outside a type definition are ignored
		}
	    	else
	    	{
		    String param = RMAIO.getParam(line, "=");
		    if(PARAMETER.equalsIgnoreCase(type))
		    {
			dataType.setParameter(param);
		    }
		    else if(NAME.equalsIgnoreCase(type))
		    {
			dataType.setName(param);
		    }
		    else if(YAXIS_REVERSED.equalsIgnoreCase(type))
		    {
		    	dataType.setYAxisReversed("true".equalsIgnoreCase(param));
		    }
		    else if(DSS_TYPE.equals(type))
		    {
			// The value is stored upper-case so it matches the type keys.
			dataType.setDSSType(param.toUpperCase());
		    }
		    else if(USE_DEFAULT_MAX.equals(type))
		    {
			// A value is taken only when parsing does not give negative infinity.
			double val = RMAIO.parseDouble(param);
			if(val != Double.NEGATIVE_INFINITY)
			{
	    		    dataType.setHasDefaultMaxAxisValue(true);
			    dataType.setDefaultMaxAxisValue(val);
			}
		    }
		    else if(USE_DEFAULT_MIN.equals(type))
		    {
			double val = RMAIO.parseDouble(param);
			if(val != Double.NEGATIVE_INFINITY)
			{
	    		    dataType.setHasDefaultMinAxisValue(true);
			    dataType.setDefaultMinAxisValue(val);
			}
		    }
		    else if(USE_VIEWPORT_WEIGHT.equalsIgnoreCase(type))
		    {
			// The weight must be positive and pass RMAConst.isValidValue.
			double val = RMAIO.parseDouble(param);
			if(val > 0 && RMAConst.isValidValue(val))
			{
	    		    dataType.setHasViewportWeight(true);
			    dataType.setViewportWeight(val);
			}
                    }
        	}
	    }
	    reader.close();
	    return true;
        }
        catch(IOException ioe)
        {
            System.out.println("readLines; IOException " + ioe);
	    return false;
	}
    }
    /**
     * Reads one line definition up to Line End, starting from a copy of the template when one is
     * given so the template itself stays unchanged.
     */
    private G2dLineProperties readLineDef(BufferedReader reader,
		G2dLineProperties lp) throws IOException
    {
   	G2dLineProperties props;
	if(lp != null)
            props = new G2dLineProperties(lp);
	else
            props = new G2dLineProperties();
	props.readProperties(reader, END_LINE);
	return props;
    }
    /**
     * Rebuilds the prefix list from the table keys: each key is upper-cased and its DSS-type
     * suffix removed, e.g. FLOWPER-AVER becomes FLOW, then ordered by RMASort on key length; one
     * parameter with several types yields repeated entries.
     */
    private void fillParamList()
    {
	_paramList.clear();
	Enumeration e = _dataTypeTable.keys();
	Object[] keys = new Object[_dataTypeTable.size()];
	int[] lens = new int[_dataTypeTable.size()];
	int i = 0;
	while(e.hasMoreElements())
	{
            String key = ((String)e.nextElement()).toUpperCase();
            keys[i] = fixParam(key);
	    lens[i] = ((String)keys[i]).length();
	    i++;
	}
	RMASort.quickSort(lens, keys, false);
	for(i = 0; i < keys.length; i++)
	{
	    _paramList.add(keys[i]);
	}
	if(_debug)
	{
	    System.out.println("fillParamList:ParamList is now:");
	    for(i = 0; i < _paramList.size(); i++)
	    {
		System.out.println(_paramList.get(i));
	    }
	}
    }
    /**
     * Removes the first matching suffix, tested in DSS_TYPES order; a key with no known suffix,
     * such as UNDEFINED, is returned unchanged.
     */
    private String fixParam(String param)
    {
	for(int i =0; i < DSS_TYPES.length; i++)
	{
	    if(param.endsWith(DSS_TYPES[i].toUpperCase()))
		return param.substring(0, param.length()-
		    DSS_TYPES[i].length());
	}
	return param;
    }
    /**
     * Adds a DataType looked up by name and type, or extends an existing one, marking it location
     * 1 so writeFile saves it. A null parameter or name throws, a negative line count becomes 1,
     * and zero adds no lines; new lines have default properties and are numbered, e.g. 1, 2, 3 for
     * three lines.
     */
    public void addDataType(String parameter, String name,
	String dssType, boolean yAxisReversed, int numLines)
    {
	if(parameter == null)
	    throw new NullPointerException("Parameter is null");
	if(name == null)
	    throw new NullPointerException("Name is null");
	if(numLines < 0)
	    numLines = 1;
	parameter = parameter.toUpperCase();
	name = name.toUpperCase();
	String type = getType(dssType);
        String key = name + type;
	DataType dataType = (DataType)_dataTypeTable.get(key);
	if(dataType == null)
	{
	    dataType = new DataType(name);
	    dataType.setFileLocation(1);
	    dataType.setParameter(parameter);
	    dataType.setDSSType(dssType);
	    dataType.setYAxisReversed(yAxisReversed);
	    G2dLineProperties props;
	    for(int i = 0; i < numLines; i++)
	    {
	    	props = new G2dLineProperties();
		props.setName(String.valueOf(i+1));
		dataType.addG2dLineProperties(props);
	    }
	    if(_debug)
	    {
		System.out.println("addDataType: adding key=" +
				dataType.getKey() + " Value=" + dataType);
	    }
	    _dataTypeTable.put(dataType.getKey(), dataType);
	    // Only a new type can add a prefix, so the list is rebuilt only on this branch.
	    fillParamList();
	}
	else
	{
	    Vector lineProps = dataType.getG2dLinesList();
	    dataType.setFileLocation(1);
	    G2dLineProperties props;
	    for(int i = 0; i < numLines; i++)
	    {
	    	props = new G2dLineProperties();
		// Numbering is taken from the current list size plus one.
		props.setName(String.valueOf(lineProps.size()+1));
		dataType.addG2dLineProperties(props);
	    }
	}
    }
    /**
     * True for types beginning INST- and for the empty string; null gives false.
     */
    protected static boolean isInstanteous(String type)
    {
	if(type != null)
	{
	    return (type.startsWith(INST_VAL.substring(0,5))
			|| type.length() == 0);
	}
	else
	    return false;
    }
}
