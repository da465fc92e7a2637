// Replacement for an unavailable library class, written for this project from its callers:
// the unit names of a unit system ("English" or "SI").
package hec.heclib.util;

public class Unit
{
	/** The unit names of system "English" or "SI" (case ignored); an empty list for others. */
	public static String[] getUnitsForSystem(String system)
	{
		if ("English".equalsIgnoreCase(system))
			return hec.data.Units.getUnitsForSystem(hec.data.Units.ENGLISH_ID);
		if ("SI".equalsIgnoreCase(system))
			return hec.data.Units.getUnitsForSystem(hec.data.Units.SI_ID);
		return new String[0];
	}
}
