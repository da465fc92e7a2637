// Replacement for an unavailable library class, written for this project from its callers:
// the pathname E parts of time series and their intervals in minutes.
package hec.heclib.dss;

import hec.heclib.util.Heclib;

import java.util.Vector;

public class HecTimeSeriesBase extends HecDataManager
{
	/** Block sizes of irregular-interval series. */
	static final String[] IRREGULAR_E_PARTS = {"IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY"};

	/** The interval in minutes of a regular E part (e.g. 1HOUR is 60); 0 for irregular or unknown. */
	public static int getIntervalFromEPart(String ePart)
	{
		return Heclib.getIntervalFromEPart(ePart);
	}

	/** The E part of a regular interval in minutes, or "" when it is not one. */
	public static String getEPartFromInterval(int intervalMinutes)
	{
		return Heclib.getEPartFromInterval(intervalMinutes, new int[1]);
	}

	/** All regular E parts, shortest first, then the irregular ones. */
	public static Vector getListOfEParts()
	{
		Vector v = new Vector();
		String[] regular = Heclib.regularEParts();
		for (int i = 0; i < regular.length; i++)
			v.addElement(regular[i]);
		for (int i = 0; i < IRREGULAR_E_PARTS.length; i++)
			v.addElement(IRREGULAR_E_PARTS[i]);
		return v;
	}
}
