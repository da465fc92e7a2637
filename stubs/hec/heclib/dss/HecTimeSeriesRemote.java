// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a time series record of a remote DSS file through the DSS file manager.
package hec.heclib.dss;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

public class HecTimeSeriesRemote extends HecDataManagerRemote
{
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_startTime = (start == null) ? new HecTime() : new HecTime(start);
		_endTime = (end == null) ? new HecTime() : new HecTime(end);
	}

	/** Reads the values inside the time window into tsc; trimMissing drops missing values at both ends. */
	public int read(TimeSeriesContainer tsc, boolean trimMissing)
	{
		if (manager() == null)
			return -1;
		try {
			DSSIdentifier id = identifier(_pathname);
			if (_startTime.isDefined() && _endTime.isDefined()) {
				id.setStartTime(_startTime);
				id.setEndTime(_endTime);
			}
			if (copyInto(_manager.readTS(id, true), tsc) != 0)
				return -1;
		}
		catch (Exception e) {
			remoteError(e);
			return -1;
		}
		if (trimMissing && tsc.values != null) {
			int first = 0;
			int last = tsc.numberValues - 1;
			while (first <= last && HecDouble.isMissing(tsc.values[first]))
				first++;
			while (last >= first && HecDouble.isMissing(tsc.values[last]))
				last--;
			int n = Math.max(0, last - first + 1);
			double[] values = new double[n];
			int[] times = new int[n];
			System.arraycopy(tsc.values, first, values, 0, n);
			System.arraycopy(tsc.times, first, times, 0, n);
			if (tsc.quality != null) {
				int[] quality = new int[n];
				System.arraycopy(tsc.quality, first, quality, 0, n);
				tsc.quality = quality;
			}
			tsc.values = values;
			tsc.times = times;
			tsc.numberValues = n;
		}
		return (tsc.numberValues > 0) ? 0 : -1;
	}

	public int write(TimeSeriesContainer tsc)
	{
		return writeRecord(tsc);
	}
}
