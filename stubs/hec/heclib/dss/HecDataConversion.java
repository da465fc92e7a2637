// Replacement for an unavailable library class, written for this project from its callers:
// converts time series and paired data between English (1) and SI (2) units.
package hec.heclib.dss;

import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.stringContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

public class HecDataConversion
{
	/** 1 English, 2 SI, 0 when the units are unknown. */
	public static int getUnitSystem(String units)
	{
		return Units.getUnitSystemForUnits(units);
	}

	/** The units of the other system that measure what units measure, or null. */
	static String unitsInSystem(String units, int toUnitSystem)
	{
		String standard = Units.getUnitsForAlias(units);
		if (standard == null)
			return null;
		if (Units.getUnitSystemForUnits(standard) == toUnitSystem || Units.getUnitSystemForUnits(standard) == 0)
			return standard;
		String[] candidates = Units.getUnitsForSystem(toUnitSystem);
		String[] params = Parameter.getAvailableParameters();
		for (int i = 0; i < params.length; i++) {
			int id;
			try {
				id = new Parameter(params[i]).getParameterId();
			}
			catch (DataSetException e) {
				continue;
			}
			int from = Units.getUnitSystemForUnits(standard);
			if (standard.equals(Parameter.getUnitsStringForSystem(id, from)))
				return Parameter.getUnitsStringForSystem(id, toUnitSystem);
		}
		for (int i = 0; i < candidates.length; i++) {
			try {
				Units.getScalarFactor(standard, candidates[i]);
				return candidates[i];
			}
			catch (DataSetException e) {
				// not the same kind of quantity
			}
		}
		return null;
	}

	/** Converts n values from the units in units.string to the other system; units.string is set to the new units. Returns 0, or -1. */
	public static int convertUnits(double[] values, int n, int fromUnitSystem, int toUnitSystem, stringContainer units)
	{
		if (fromUnitSystem == toUnitSystem)
			return 0;
		String to = unitsInSystem(units.string, toUnitSystem);
		if (to == null)
			return -1;
		try {
			for (int i = 0; i < n; i++)
				values[i] = Units.convertUnits(values[i], units.string, to);
		}
		catch (DataSetException e) {
			return -1;
		}
		units.string = to;
		return 0;
	}

	public static int convertUnits(TimeSeriesContainer tsc, int toUnitSystem)
	{
		int from = getUnitSystem(tsc.units);
		if (from == 0 || tsc.values == null)
			return (from == toUnitSystem) ? 0 : -1;
		stringContainer units = new stringContainer(tsc.units);
		int status = convertUnits(tsc.values, tsc.values.length, from, toUnitSystem, units);
		if (status == 0)
			tsc.units = units.string;
		return status;
	}

	public static int convertUnits(PairedDataContainer pdc, int toUnitSystem)
	{
		int status = 0;
		int from = getUnitSystem(pdc.xunits);
		if (from != 0 && pdc.xOrdinates != null) {
			stringContainer units = new stringContainer(pdc.xunits);
			status = convertUnits(pdc.xOrdinates, pdc.xOrdinates.length, from, toUnitSystem, units);
			if (status == 0)
				pdc.xunits = units.string;
		}
		from = getUnitSystem(pdc.yunits);
		if (status == 0 && from != 0 && pdc.yOrdinates != null) {
			String yunits = pdc.yunits;
			for (int i = 0; i < pdc.yOrdinates.length && status == 0; i++) {
				stringContainer units = new stringContainer(yunits);
				status = convertUnits(pdc.yOrdinates[i], pdc.yOrdinates[i].length, from, toUnitSystem, units);
				pdc.yunits = units.string;
			}
		}
		return status;
	}

	/** Converts every time series and paired-data container of the vector. Returns 0, or the last failure. */
	public static int convertUnits(Vector containers, int toUnitSystem)
	{
		int status = 0;
		for (int i = 0; i < containers.size(); i++) {
			Object c = containers.elementAt(i);
			int s = 0;
			if (c instanceof TimeSeriesContainer)
				s = convertUnits((TimeSeriesContainer)c, toUnitSystem);
			else if (c instanceof PairedDataContainer)
				s = convertUnits((PairedDataContainer)c, toUnitSystem);
			if (s != 0)
				status = s;
		}
		return status;
	}
}
