// Replacement for an unavailable library class, written for this project from its callers:
// the database interface (DBI) client. The database server can't be had, so the time series are
// kept by description in a local file of the client's own.
package wcds.webedit.client;

import hec.data.AbstractDataApp;
import hec.data.tx.DescriptionTx;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Time series kept by description (Location.Parameter.Type.Interval.Duration.Version) in the file
 * dbi-HOST_PORT.txt of the user's home directory, one value a line: description, time (minutes,
 * as HecTime counts them) and value, separated by tabs. A regular interval description reads on
 * its interval across the window, missing values where none is kept.
 */
public class DbiClient extends AbstractDataApp
{
	private String _url;
	private File _file;
	/** description -> TreeMap of Integer time -> Double value */
	private Hashtable _series = new Hashtable();

	public DbiClient(String url)
	{
		super();
		_url = url;
		String name = url.replaceFirst("(?i)^rmi:", "").replaceAll("[^A-Za-z0-9.-]+", "_").replaceAll("^_+|_+$", "");
		_file = new File(System.getProperty("user.home"), "dbi-" + name + ".txt");
		load();
	}

	public String getUrl()
	{
		return _url;
	}

	public int readTimeSeries(String description, HecTime start, HecTime end, TimeSeriesContainer tsc)
	{
		int interval = interval(description);
		if (interval < 0)
			return -1;
		TreeMap values = (TreeMap)_series.get(description);
		int first = start.value();
		int last = end.value();
		TreeMap points = new TreeMap();
		if (interval > 0) {
			for (int t = ((first + interval - 1) / interval) * interval; t <= last; t += interval)
				points.put(Integer.valueOf(t), Double.valueOf(HecDouble.UNDEFINED));
		}
		if (values != null)
			points.putAll(values.subMap(Integer.valueOf(first), Integer.valueOf(last + 1)));
		if (interval == 0 && points.size() == 0)
			return -1;
		tsc.numberValues = points.size();
		tsc.times = new int[tsc.numberValues];
		tsc.values = new double[tsc.numberValues];
		int i = 0;
		for (Iterator it = points.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry)it.next();
			tsc.times[i] = ((Integer)e.getKey()).intValue();
			tsc.values[i] = ((Double)e.getValue()).doubleValue();
		}
		tsc.interval = interval;
		tsc.fullName = description;
		if (tsc.numberValues > 0) {
			tsc.startTime = tsc.times[0];
			tsc.endTime = tsc.times[tsc.numberValues - 1];
		}
		return 0;
	}

	/**
	 * The values of tsc replace those kept between its start and end times; missing values are
	 * not kept.
	 */
	public int writeTimeSeries(TimeSeriesContainer tsc)
	{
		String description = tsc.fullName;
		if (interval(description) < 0 || tsc.times == null || tsc.values == null)
			return -1;
		TreeMap values = (TreeMap)_series.get(description);
		if (values == null) {
			values = new TreeMap();
			_series.put(description, values);
		}
		int n = Math.min(tsc.times.length, tsc.values.length);
		int first = n > 0 ? Math.min(tsc.startTime, tsc.times[0]) : tsc.startTime;
		int last = n > 0 ? Math.max(tsc.endTime, tsc.times[n - 1]) : tsc.endTime;
		values.subMap(Integer.valueOf(first), Integer.valueOf(last + 1)).clear();
		for (int i = 0; i < n; i++) {
			if (!HecDouble.isMissing(tsc.values[i]))
				values.put(Integer.valueOf(tsc.times[i]), Double.valueOf(tsc.values[i]));
		}
		return save();
	}

	/**
	 * The interval in minutes of a description (e.g. 1Hour is 60), 0 when irregular, -1 when the
	 * description is not one.
	 */
	static int interval(String description)
	{
		try {
			new DescriptionTx(description);
		}
		catch (Exception e) {
			return -1;
		}
		String part = description.split("\\.")[3].trim().toUpperCase();
		int i = 0;
		while (i < part.length() && Character.isDigit(part.charAt(i)))
			i++;
		if (i == 0)
			return 0;
		int count = Integer.parseInt(part.substring(0, i));
		String unit = part.substring(i);
		if (unit.startsWith("MIN"))
			return count;
		if (unit.startsWith("HOUR"))
			return count * 60;
		if (unit.startsWith("DAY"))
			return count * 1440;
		if (unit.startsWith("WEEK"))
			return count * 10080;
		return 0;
	}

	private void load()
	{
		if (!_file.isFile())
			return;
		try {
			BufferedReader in = new BufferedReader(new FileReader(_file));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					String[] f = line.split("\t");
					if (f.length != 3)
						continue;
					TreeMap values = (TreeMap)_series.get(f[0]);
					if (values == null) {
						values = new TreeMap();
						_series.put(f[0], values);
					}
					values.put(Integer.valueOf(f[1]), Double.valueOf(f[2]));
				}
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			System.out.println("DBI: cannot read " + _file + ": " + e.getMessage());
		}
		catch (NumberFormatException e) {
			System.out.println("DBI: bad line in " + _file + ": " + e.getMessage());
		}
	}

	private int save()
	{
		try {
			PrintWriter out = new PrintWriter(new FileWriter(_file));
			for (Iterator d = new TreeMap(_series).entrySet().iterator(); d.hasNext();) {
				Map.Entry e = (Map.Entry)d.next();
				Map values = (Map)e.getValue();
				for (Iterator v = values.entrySet().iterator(); v.hasNext();) {
					Map.Entry p = (Map.Entry)v.next();
					out.println(e.getKey() + "\t" + p.getKey() + "\t" + p.getValue());
				}
			}
			out.close();
			return out.checkError() ? -1 : 0;
		}
		catch (IOException e) {
			System.out.println("DBI: cannot write " + _file + ": " + e.getMessage());
			return -1;
		}
	}
}
