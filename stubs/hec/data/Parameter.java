// Replacement for an unavailable library class, written for this project from its callers:
// the known data parameters (flow, stage, storage, ...), their ids and units in each unit system.
package hec.data;

public class Parameter implements java.io.Serializable
{
	public static final int PARAMID_UNDEF = -1;
	public static final int PARAMID_FLOW = 1;
	public static final int PARAMID_STAGE = 2;
	public static final int PARAMID_ELEV = 3;
	public static final int PARAMID_STOR = 4;
	public static final int PARAMID_PRECIP = 5;
	public static final int PARAMID_TEMP = 6;
	public static final int PARAMID_PERCENT = 7;
	public static final int PARAMID_CURENCY = 8;
	public static final int PARAMID_AREA = 9;
	public static final int PARAMID_LENGTH = 10;
	public static final int PARAMID_VELOCITY = 11;
	public static final int PARAMID_EVAP = 12;

	/** id, name, English units, SI units, name prefixes that also match (upper case). */
	private static final Object[][] PARAMS = {
		{Integer.valueOf(PARAMID_FLOW), "Flow", "cfs", "cms", new String[] {"FLOW", "DISCHARGE"}},
		{Integer.valueOf(PARAMID_STAGE), "Stage", "ft", "m", new String[] {"STAGE", "HEAD"}},
		{Integer.valueOf(PARAMID_ELEV), "Elevation", "ft", "m", new String[] {"ELEV"}},
		{Integer.valueOf(PARAMID_STOR), "Storage", "ac-ft", "1000 m3", new String[] {"STOR", "VOLUME"}},
		{Integer.valueOf(PARAMID_PRECIP), "Precipitation", "in", "mm", new String[] {"PRECIP"}},
		{Integer.valueOf(PARAMID_TEMP), "Temperature", "deg F", "deg C", new String[] {"TEMP"}},
		{Integer.valueOf(PARAMID_PERCENT), "Percent", "%", "%", new String[] {"PERCENT", "%"}},
		{Integer.valueOf(PARAMID_CURENCY), "Currency", "$", "$", new String[] {"CURRENCY", "COST", "DAMAGE"}},
		{Integer.valueOf(PARAMID_AREA), "Area", "acre", "ha", new String[] {"AREA"}},
		{Integer.valueOf(PARAMID_LENGTH), "Length", "ft", "m", new String[] {"LENGTH", "DIST"}},
		{Integer.valueOf(PARAMID_VELOCITY), "Velocity", "ft/s", "m/s", new String[] {"VEL"}},
		{Integer.valueOf(PARAMID_EVAP), "Evaporation", "in", "mm", new String[] {"EVAP"}},
	};

	private int _parameterId = PARAMID_UNDEF;

	public Parameter()
	{
	}

	/** A parameter by name or pathname C part; an unknown name gives id -1. */
	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		setParameter(name);
	}

	public void setParameter(String name) throws DataSetIllegalArgumentException
	{
		if (name == null || name.trim().length() == 0)
			throw new DataSetIllegalArgumentException("No parameter name given");
		_parameterId = findId(name);
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	private static Object[] find(int id)
	{
		for (int i = 0; i < PARAMS.length; i++) {
			if (((Integer)PARAMS[i][0]).intValue() == id)
				return PARAMS[i];
		}
		return null;
	}

	private static int findId(String name)
	{
		if (name == null)
			return PARAMID_UNDEF;
		String n = name.trim().toUpperCase();
		for (int i = 0; i < PARAMS.length; i++) {
			if (((String)PARAMS[i][1]).equalsIgnoreCase(n))
				return ((Integer)PARAMS[i][0]).intValue();
		}
		for (int i = 0; i < PARAMS.length; i++) {
			String[] prefixes = (String[])PARAMS[i][4];
			for (int j = 0; j < prefixes.length; j++) {
				if (n.startsWith(prefixes[j]))
					return ((Integer)PARAMS[i][0]).intValue();
			}
		}
		return PARAMID_UNDEF;
	}

	public static boolean isValid(String name)
	{
		return findId(name) != PARAMID_UNDEF;
	}

	/** The name of a parameter id, or "undef". */
	public static String getParamString(int id)
	{
		Object[] p = find(id);
		return (p == null) ? "undef" : (String)p[1];
	}

	public static String[] getAvailableParameters()
	{
		String[] names = new String[PARAMS.length];
		for (int i = 0; i < PARAMS.length; i++)
			names[i] = (String)PARAMS[i][1];
		return names;
	}

	/** The units of a parameter in unit system 1 (English) or 2 (SI), or "undef". */
	public static String getUnitsStringForSystem(int id, int unitSystem)
	{
		Object[] p = find(id);
		if (p == null || !Units.isValidUnitsSystem(unitSystem))
			return "undef";
		return (String)p[unitSystem == Units.ENGLISH_ID ? 2 : 3];
	}

	public static String getUnitsStringForSystem(String name, int unitSystem)
	{
		return getUnitsStringForSystem(findId(name), unitSystem);
	}

	public String toString()
	{
		return getParamString(_parameterId);
	}
}
