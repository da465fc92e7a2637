/*
 * Builds time-stamped log file names for a rotation interval of hr, dy, wk, mo or yr, and records
 * when the next file is due. Each getNewFilename call works out the start of the period holding
 * the current time and the start of the next one, so getTimeForNextFile is only meaningful after
 * that call. Diagnostic lines go to the writer given to setOut and are dropped until it is set.
 */
package hec.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import rma.util.RMAIO;
import rma.util.TimeIntervals;

public class LogFileNamer implements LogTimeIntervals {
	String timeInterval;
	long nextTimeForNewFile = 0;
	boolean localTime = true;
	String directory = null;
	String baseFilename = null;
	PrintWriter _out = null;

	public LogFileNamer(String directory, String baseFileName, String timeInterval, boolean localTime) {
		this.directory = RMAIO.parsePathName(directory);
		this.baseFilename = baseFileName;
		this.timeInterval = timeInterval;
		this.localTime = localTime;
		// Runs while _out is still null, so a bad interval produces only the exception, with no
		// printed message.
		if (!isValidTimeInterval())
			throw new IllegalArgumentException("Invalid timeInterval " + timeInterval);
	}

	public void setOut(FileOutputStream out) {
		_out = new PrintWriter(out, true);
	}

	public boolean isValidTimeInterval() {

		for (int i = 0; i < TimeIntervals.TIME_INTERVALS.length; i++) {
			if (timeInterval.equalsIgnoreCase(TimeIntervals.TIME_INTERVALS[i]))
				return true;
		}
		msgOut("LogFileNamer: invalid time interval " + timeInterval);
		return false;
	}

	public long getTimeForNextFile() {
		return nextTimeForNewFile;
	}

	/**
	 * Returns directory/base.interval.stamp, with ".utc" appended when localTime is false, where
	 * the stamp follows the interval's date mask such as yyyy.MM.dd for dy and wk.
	 */
	public String getNewFilename(long currentTime) throws IOException {

		SimpleDateFormat simpleDateFormat = null;
		String theDateMask = null;
		String filename = null;
		Date startDate = null;
		if (timeInterval.equalsIgnoreCase("hr")) {
			// one hour in milliseconds
			long intervalsFromBase = currentTime / 3600000L;
			nextTimeForNewFile = (intervalsFromBase + 1) * 3600000L;
			theDateMask = new String("yyyy.MM.dd.HH");
			startDate = new Date();

		} else {
			GregorianCalendar gc = null;
			if (localTime)
				gc = new GregorianCalendar();
			else
				gc = new GregorianCalendar(TimeZone.getTimeZone("utc"));
			int day = 0;
			int month = 0;
			int year = 0;
			int dayOfWeek = -1;

			if (timeInterval.equalsIgnoreCase("dy")) {
				theDateMask = new String("yyyy.MM.dd");
				day = gc.get(gc.DAY_OF_MONTH);
				month = gc.get(gc.MONTH);
				year = gc.get(gc.YEAR);
				// clear() drops the time-of-day fields so set() lands on midnight at the start of
				// the period rather than the current clock time.
				gc.clear();
				gc.set(year, month, day);
				startDate = gc.getTime();
				gc.add(gc.DAY_OF_MONTH, 1);
				nextTimeForNewFile = gc.getTime().getTime();
			} else if (timeInterval.equalsIgnoreCase("wk")) {
				theDateMask = new String("yyyy.MM.dd");
				day = gc.get(gc.DAY_OF_MONTH);
				month = gc.get(gc.MONTH);
				year = gc.get(gc.YEAR);
				// get the first day of the week.
				dayOfWeek = gc.get(gc.DAY_OF_WEEK);
				gc.clear();
				gc.set(year, month, day);
				gc.add(gc.DAY_OF_MONTH, -(dayOfWeek - 1));
				startDate = gc.getTime();
				gc.add(gc.DAY_OF_MONTH, +7);
				nextTimeForNewFile = gc.getTime().getTime();
			} else if (timeInterval.equalsIgnoreCase("mo")) {
				theDateMask = new String("yyyy.MM");
				month = gc.get(gc.MONTH);
				year = gc.get(gc.YEAR);
				gc.clear();
				gc.set(year, month, 1);
				startDate = gc.getTime();
				gc.add(gc.MONTH, 1);
				nextTimeForNewFile = gc.getTime().getTime();
			} else if (timeInterval.equalsIgnoreCase("yr")) {
				theDateMask = new String("yyyy");
				year = gc.get(gc.YEAR);
				gc.clear();
				gc.set(year, 0, 1);
				startDate = gc.getTime();
				// Rolling YEAR up from January 1 gives January 1 of the following year as the next
				// boundary.
				gc.roll(gc.YEAR, true);
				nextTimeForNewFile = gc.getTime().getTime();
			}
		}
		if (localTime)
			simpleDateFormat = new SimpleDateFormat(theDateMask);
		else {
			// SimpleDateFormat takes the default zone when built, so the JVM-wide default is
			// briefly switched to UTC and then restored.
			TimeZone tzLocal = TimeZone.getDefault();
			TimeZone.setDefault(TimeZone.getTimeZone("utc"));
			simpleDateFormat = new SimpleDateFormat(theDateMask);
			TimeZone.setDefault(tzLocal);
		}

		filename = directory + '/' + baseFilename + '.' + timeInterval + '.' + simpleDateFormat.format(startDate);
		if (!localTime)
			filename += ".utc";
		msgOut(filename);
		Date nextDate = new Date();
		nextDate.setTime(nextTimeForNewFile);
		msgOut("NextTime: " + nextDate);
		return filename;
	}

	private void msgOut(String msg) {
		if (_out != null)
			_out.println(msg);
	}
}
