// Replacement for an unavailable library class, written for this project from its callers:
// unit names, their aliases and unit systems (1 English, 2 SI), and conversion between units.
package hec.data;

import java.util.Vector;

public class Units
{
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	/** name, system ("1", "2" or "0" for both), dimension, factor to the base unit, offset, aliases... */
	private static final String[][] UNITS = {
		{"cfs", "1", "flow", "0.028316846592", "0", "ft3/s", "CFS", "ft3/sec"},
		{"kcfs", "1", "flow", "28.316846592", "0", "KCFS", "1000 cfs"},
		{"gpm", "1", "flow", "0.0000630901964", "0", "GPM"},
		{"mgd", "1", "flow", "0.0438126364", "0", "MGD"},
		{"cms", "2", "flow", "1", "0", "m3/s", "CMS", "m3/sec"},
		{"ft", "1", "length", "0.3048", "0", "feet", "FEET", "FT", "foot"},
		{"in", "1", "length", "0.0254", "0", "inches", "INCHES", "IN", "inch"},
		{"mi", "1", "length", "1609.344", "0", "miles", "MI", "mile"},
		{"m", "2", "length", "1", "0", "meters", "M", "meter", "metres"},
		{"mm", "2", "length", "0.001", "0", "MM", "millimeters"},
		{"cm", "2", "length", "0.01", "0", "CM", "centimeters"},
		{"km", "2", "length", "1000", "0", "KM", "kilometers"},
		{"ac-ft", "1", "volume", "1233.48183754752", "0", "acre-ft", "AC-FT", "ACRE-FT", "af", "AF"},
		{"kaf", "1", "volume", "1233481.83754752", "0", "KAF", "1000 ac-ft"},
		{"ft3", "1", "volume", "0.028316846592", "0", "cu ft", "FT3"},
		{"1000 m3", "2", "volume", "1000", "0", "tcm", "TCM", "1000 M3"},
		{"m3", "2", "volume", "1", "0", "M3", "cu m"},
		{"acre", "1", "area", "4046.8564224", "0", "acres", "ACRES", "ACRE"},
		{"mi2", "1", "area", "2589988.110336", "0", "sq mi", "MI2"},
		{"ft2", "1", "area", "0.09290304", "0", "sq ft", "FT2"},
		{"ha", "2", "area", "10000", "0", "hectares", "HA"},
		{"km2", "2", "area", "1000000", "0", "sq km", "KM2"},
		{"m2", "2", "area", "1", "0", "sq m", "M2"},
		{"ft/s", "1", "velocity", "0.3048", "0", "fps", "FT/S", "ft/sec"},
		{"m/s", "2", "velocity", "1", "0", "mps", "M/S", "m/sec"},
		{"in/hr", "1", "rate", "0.0254", "0", "IN/HR"},
		{"mm/hr", "2", "rate", "0.001", "0", "MM/HR"},
		{"deg F", "1", "temperature", "0.5555555555555556", "-32", "F", "DEG F", "degF", "DEGF"},
		{"deg C", "2", "temperature", "1", "0", "C", "DEG C", "degC", "DEGC"},
		{"%", "0", "percent", "1", "0", "percent", "PERCENT"},
		{"$", "0", "currency", "1", "0", "dollars", "DOLLARS"},
	};

	private static String[] find(String units)
	{
		if (units == null)
			return null;
		String u = units.trim();
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i][0].equalsIgnoreCase(u))
				return UNITS[i];
		}
		for (int i = 0; i < UNITS.length; i++) {
			for (int j = 5; j < UNITS[i].length; j++) {
				if (UNITS[i][j].equalsIgnoreCase(u))
					return UNITS[i];
			}
		}
		return null;
	}

	public static boolean isValidUnitsSystem(int system)
	{
		return system == ENGLISH_ID || system == SI_ID;
	}

	/** The unit system of a unit name or alias: 1 English, 2 SI, 0 unknown or both. */
	public static int getUnitSystemForUnits(String units)
	{
		String[] u = find(units);
		return (u == null) ? 0 : Integer.parseInt(u[1]);
	}

	/** The standard name of a unit name or alias, or null when unknown. */
	public static String getUnitsForAlias(String alias)
	{
		String[] u = find(alias);
		return (u == null) ? null : u[0];
	}

	/** The aliases of a unit (given by name or alias), or null when unknown. */
	public static String[] getAliasesForUnits(String units)
	{
		String[] u = find(units);
		if (u == null)
			return null;
		String[] aliases = new String[u.length - 5];
		System.arraycopy(u, 5, aliases, 0, aliases.length);
		return aliases;
	}

	public static String[] getAvailableUnits()
	{
		String[] names = new String[UNITS.length];
		for (int i = 0; i < UNITS.length; i++)
			names[i] = UNITS[i][0];
		return names;
	}

	/** The unit names of a unit system, including those that belong to both. */
	public static String[] getUnitsForSystem(int system)
	{
		Vector v = new Vector();
		for (int i = 0; i < UNITS.length; i++) {
			int s = Integer.parseInt(UNITS[i][1]);
			if (s == system || s == 0)
				v.addElement(UNITS[i][0]);
		}
		String[] names = new String[v.size()];
		v.copyInto(names);
		return names;
	}

	/** The factor that converts a value in fromUnits to toUnits (linear units only). */
	public static double getScalarFactor(String fromUnits, String toUnits) throws DataSetException
	{
		String[] from = find(fromUnits);
		String[] to = find(toUnits);
		if (from == null || to == null || !from[2].equals(to[2]))
			throw new DataSetException("Cannot convert " + fromUnits + " to " + toUnits);
		if (Double.parseDouble(from[4]) != 0. || Double.parseDouble(to[4]) != 0.)
			throw new DataSetException("Not a linear conversion: " + fromUnits + " to " + toUnits);
		return Double.parseDouble(from[3]) / Double.parseDouble(to[3]);
	}

	private static double convert(double value, String[] from, String[] to)
	{
		if (value == -Float.MAX_VALUE || value == -Double.MAX_VALUE || Double.isNaN(value))
			return value;
		double base = (value + Double.parseDouble(from[4])) * Double.parseDouble(from[3]);
		return base / Double.parseDouble(to[3]) - Double.parseDouble(to[4]);
	}

	public static double convertUnits(double value, String fromUnits, String toUnits) throws DataSetException
	{
		String[] from = find(fromUnits);
		String[] to = find(toUnits);
		if (from == null || to == null || !from[2].equals(to[2]))
			throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
		return convert(value, from, to);
	}

	/** Converts the values in place; missing values are left as they are. */
	public static void convertUnits(double[] values, String fromUnits, String toUnits) throws UnitsConversionException
	{
		String[] from = find(fromUnits);
		String[] to = find(toUnits);
		if (from == null || to == null || !from[2].equals(to[2]))
			throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
		for (int i = 0; i < values.length; i++)
			values[i] = convert(values[i], from, to);
	}

	/** Converts a value of a parameter from one unit system to another. */
	public static double convertUnits(double value, int parameterId, int fromSystem, int toSystem) throws DataSetException
	{
		if (fromSystem == toSystem)
			return value;
		return convertUnits(value, Parameter.getUnitsStringForSystem(parameterId, fromSystem),
				Parameter.getUnitsStringForSystem(parameterId, toSystem));
	}

	public static void convertUnits(double[] values, int parameterId, int fromSystem, int toSystem) throws DataSetException
	{
		if (fromSystem == toSystem)
			return;
		convertUnits(values, Parameter.getUnitsStringForSystem(parameterId, fromSystem),
				Parameter.getUnitsStringForSystem(parameterId, toSystem));
	}
}
