// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a time series record (regular or irregular interval) of a DSS file.
package hec.heclib.dss;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.util.TreeMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes a time series record (regular or irregular interval) of a DSS file; a read
 * returns the values and times inside the time window.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	public static final int UNDEFINED_INTERVAL = 0x80000000;

	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private boolean _readPrevious = false;
	private boolean _readSubsequent = false;
	private int _storePlan = 0;

	public HecTimeSeries()
	{
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime = (start == null) ? new HecTime() : new HecTime(start);
		_endTime = (end == null) ? new HecTime() : new HecTime(end);
	}

	/** Parses a window such as "01Jan2005 0100 02Jan2005 2400"; returns 0 when parsed. */
	public int setTimeWindow(String timeWindow)
	{
		return HecTime.getTimeWindow(timeWindow, _startTime, _endTime);
	}

	/** For irregular data, also read the value just before and just after the window. */
	public void setReadPreviousSubsquent(boolean previous, boolean subsequent)
	{
		_readPrevious = previous;
		_readSubsequent = subsequent;
	}

	/** How a regular write treats values already stored (kept; a write replaces its own span). */
	public void setRegularIntervalStorePlan(int plan)
	{
		_storePlan = plan;
	}

	/** The interval in minutes from the pathname E part, or 0x80000000 when not regular. */
	public int interval()
	{
		DSSPathname p = new DSSPathname(_pathname);
		int interval = getIntervalFromEPart(p.ePart());
		return (interval > 0) ? interval : UNDEFINED_INTERVAL;
	}

	private static boolean isMissing(double v)
	{
		return HecDouble.isMissing(v);
	}

	/** Stores the container's values under its fullName (or the pathname set), merged with values already stored outside its span. */
	public int write(TimeSeriesContainer tsc)
	{
		if (tsc == null)
			return -1;
		String pathname = (tsc.fullName != null && tsc.fullName.trim().length() > 0) ? tsc.fullName : _pathname;
		DSSPathname path = new DSSPathname();
		if (path.setPathname(pathname) != 0) {
			HecDSSFileAccess.addError(-7, "Invalid pathname: " + pathname, _dssFileName);
			return -7;
		}
		int interval = getIntervalFromEPart(path.ePart());
		int n = tsc.numberValues;
		if (n <= 0 && tsc.values != null)
			n = tsc.values.length;
		if (tsc.values == null || n <= 0 || tsc.values.length < n) {
			HecDSSFileAccess.addError(-8, "No values to write", _dssFileName);
			return -8;
		}
		int[] times = new int[n];
		for (int i = 0; i < n; i++) {
			if (tsc.times != null && tsc.times.length >= n) {
				times[i] = tsc.times[i];
			}
			else if (interval > 0) {
				HecTime t = new HecTime(tsc.startTime, HecTime.MINUTE_INCREMENT);
				t.increment(i, interval);
				times[i] = t.value();
			}
			else {
				HecDSSFileAccess.addError(-8, "Irregular data needs times", _dssFileName);
				return -8;
			}
		}
		TreeMap points = new TreeMap();
		HecDSSFileAccess access = access(tsc.fileName, true);
		if (access == null)
			return -1;
		Object old = access.read(pathname);
		if (old instanceof TimeSeriesContainer) {
			TimeSeriesContainer o = (TimeSeriesContainer)old;
			int first = times[0];
			int last = times[n - 1];
			for (int i = 0; i < o.numberValues; i++) {
				if (o.times[i] < Math.min(first, last) || o.times[i] > Math.max(first, last))
					points.put(Integer.valueOf(o.times[i]),
							new Object[] {Double.valueOf(o.values[i]), Integer.valueOf(o.quality == null ? 0 : o.quality[i])});
			}
		}
		for (int i = 0; i < n; i++) {
			points.put(Integer.valueOf(times[i]), new Object[] {Double.valueOf(tsc.values[i]),
					Integer.valueOf(tsc.quality == null || tsc.quality.length <= i ? 0 : tsc.quality[i])});
		}
		TimeSeriesContainer stored = new TimeSeriesContainer();
		stored.units = (tsc.units == null) ? "" : tsc.units;
		stored.type = (tsc.type == null) ? "" : tsc.type;
		stored.precision = tsc.precision;
		stored.timeZoneID = tsc.timeZoneID;
		stored.timeZoneRawOffset = tsc.timeZoneRawOffset;
		stored.interval = (interval > 0) ? interval : 0;
		stored.numberValues = points.size();
		stored.times = new int[stored.numberValues];
		stored.values = new double[stored.numberValues];
		boolean quality = tsc.quality != null || (old instanceof TimeSeriesContainer && ((TimeSeriesContainer)old).quality != null);
		if (quality)
			stored.quality = new int[stored.numberValues];
		int i = 0;
		for (Iterator it = points.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry)it.next();
			Object[] v = (Object[])e.getValue();
			stored.times[i] = ((Integer)e.getKey()).intValue();
			stored.values[i] = ((Double)v[0]).doubleValue();
			if (quality)
				stored.quality[i] = ((Integer)v[1]).intValue();
		}
		stored.startTime = stored.times[0];
		stored.endTime = stored.times[stored.numberValues - 1];
		path.setDPart("");
		stored.fullName = path.pathname().toUpperCase();
		int type = (interval > 0) ? HecDSSFileAccess.TYPE_REGULAR_TS : HecDSSFileAccess.TYPE_IRREGULAR_TS;
		return access.write(stored.fullName, type, stored);
	}

	/**
	 * Reads the record into tsc: the values inside the time window (all values without one). A
	 * regular series is returned on its interval across the window, missing values where none is
	 * stored; trimMissing drops missing values at both ends. fullName takes the date of the first
	 * value as its D part when the pathname read has one. Returns 0, or -1 when there is no
	 * record or no value.
	 */
	public int read(TimeSeriesContainer tsc, boolean trimMissing)
	{
		HecDSSFileAccess access = access(null, false);
		if (access == null)
			return -1;
		Object data = access.read(_pathname);
		if (!(data instanceof TimeSeriesContainer)) {
			HecDSSFileAccess.addError(-1, "No time series record " + _pathname, access.fileName());
			return -1;
		}
		TimeSeriesContainer s = (TimeSeriesContainer)data;
		boolean window = _startTime.isDefined() && _endTime.isDefined();
		int start = window ? minutes(_startTime) : Integer.MIN_VALUE;
		int end = window ? minutes(_endTime) : Integer.MAX_VALUE;
		TreeMap points = new TreeMap();
		for (int i = 0; i < s.numberValues; i++)
			points.put(Integer.valueOf(s.times[i]), Integer.valueOf(i));
		int[] times;
		if (s.interval > 0 && window && s.numberValues > 0) {
			times = regularTimes(s.times[0], s.interval, start, end);
		}
		else {
			int first = 0;
			int last = s.numberValues - 1;
			while (first <= last && s.times[first] < start)
				first++;
			while (last >= first && s.times[last] > end)
				last--;
			if (_readPrevious && first > 0)
				first--;
			if (_readSubsequent && last < s.numberValues - 1)
				last++;
			times = new int[Math.max(0, last - first + 1)];
			for (int i = 0; i < times.length; i++)
				times[i] = s.times[first + i];
		}
		int n = times.length;
		double[] values = new double[n];
		int[] quality = (s.quality == null) ? null : new int[n];
		for (int i = 0; i < n; i++) {
			Integer index = (Integer)points.get(Integer.valueOf(times[i]));
			values[i] = (index == null) ? HecDouble.UNDEFINED : s.values[index.intValue()];
			if (quality != null)
				quality[i] = (index == null) ? 0 : s.quality[index.intValue()];
		}
		int first = 0;
		int last = n - 1;
		if (trimMissing) {
			while (first <= last && isMissing(values[first]))
				first++;
			while (last >= first && isMissing(values[last]))
				last--;
		}
		int count = Math.max(0, last - first + 1);
		tsc.numberValues = count;
		tsc.times = new int[count];
		tsc.values = new double[count];
		System.arraycopy(times, first, tsc.times, 0, count);
		System.arraycopy(values, first, tsc.values, 0, count);
		if (quality != null) {
			tsc.quality = new int[count];
			System.arraycopy(quality, first, tsc.quality, 0, count);
		}
		else
			tsc.quality = null;
		tsc.interval = s.interval;
		tsc.units = s.units;
		tsc.type = s.type;
		tsc.precision = s.precision;
		tsc.timeZoneID = s.timeZoneID;
		tsc.timeZoneRawOffset = s.timeZoneRawOffset;
		tsc.startTime = (count > 0) ? tsc.times[0] : (window ? start : 0);
		tsc.endTime = (count > 0) ? tsc.times[count - 1] : (window ? end : 0);
		DSSPathname path = new DSSPathname(s.fullName);
		if (count > 0 && new DSSPathname(_pathname).dPart().length() > 0)
			path.setDPart(new HecTime(tsc.times[0], HecTime.MINUTE_INCREMENT).date(104));
		tsc.fullName = path.pathname();
		tsc.fileName = access.fileName();
		tsc.watershed = path.aPart();
		tsc.location = path.bPart();
		tsc.parameter = path.cPart();
		tsc.version = path.fPart();
		return (count > 0) ? 0 : -1;
	}

	private static int minutes(HecTime time)
	{
		HecTime t = new HecTime(time);
		t.setTimeIncrement(HecTime.MINUTE_INCREMENT);
		return t.value();
	}

	/** The times on the interval grid of a series (through base) from start to end. */
	private static int[] regularTimes(int base, int interval, int start, int end)
	{
		java.util.Vector v = new java.util.Vector();
		HecTime t = new HecTime(base, HecTime.MINUTE_INCREMENT);
		int months = (interval == 43200) ? 1 : (interval == 525600 ? 12 : 0);
		if (months == 0) {
			long k = Math.floorDiv((long)start - base, (long)interval);
			long first = base + k * interval;
			if (first < start)
				first += interval;
			for (long m = first; m <= end; m += interval)
				v.addElement(Integer.valueOf((int)m));
		}
		else {
			while (t.value() > start)
				t.increment(-1, interval);
			while (t.value() < start)
				t.increment(1, interval);
			while (t.value() <= end) {
				v.addElement(Integer.valueOf(t.value()));
				t.increment(1, interval);
			}
		}
		int[] times = new int[v.size()];
		for (int i = 0; i < times.length; i++)
			times[i] = ((Integer)v.elementAt(i)).intValue();
		return times;
	}

	/** The times (minutes) of the values in the window, as a read would return them. */
	public int getTimes(intArrayContainer times)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = read(tsc, false);
		if (status != 0) {
			times.array = null;
			times.length = 0;
			return status;
		}
		times.array = tsc.times;
		times.length = tsc.numberValues;
		return 0;
	}
}
