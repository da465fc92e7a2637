// Replacement for an unavailable library class, written for this project from its callers:
// the date, time and interval helper functions (julian days counted from 31Dec1899).
package hec.heclib.util;

import java.time.LocalDate;

public class Heclib
{
	/** Regular intervals in minutes and their pathname E parts. */
	static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240,
			360, 480, 720, 1440, 10080, 43200, 525600};
	static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN",
			"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR",
			"8HOUR", "12HOUR", "1DAY", "1WEEK", "1MON", "1YEAR"};

	private static int _messageLevel = 2;
	private static final int[] _copyStatus = new int[4];

	/** The date of a julian day in the given style (see date styles of HecTime). */
	public static String Hec_juldat(int julian, int style)
	{
		LocalDate d = LocalDate.ofEpochDay(julian - HecTime.EPOCH_OFFSET);
		String month = HecTime.MONTHS[d.getMonthValue() - 1];
		boolean upper = style >= 100;
		int s = Math.abs(style) % 100;
		String mon3 = month.substring(0, 3);
		if (upper) {
			month = month.toUpperCase();
			mon3 = mon3.toUpperCase();
		}
		String dd = HecTime.pad2(d.getDayOfMonth());
		int y = d.getYear();
		String yy = HecTime.pad2(Math.abs(y) % 100);
		switch (s) {
			case 0: return dd + " " + month + " " + y;
			case 1: return month + " " + d.getDayOfMonth() + ", " + y;
			case 2: return dd + " " + mon3 + " " + y;
			case 3: return mon3 + " " + d.getDayOfMonth() + ", " + y;
			case 5: return dd + mon3 + yy;
			case 6: return dd + "-" + mon3 + "-" + y;
			case 7: return dd + " " + mon3 + " " + yy;
			case 8: return y + "-" + HecTime.pad2(d.getMonthValue()) + "-" + dd;
			case 9: return d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + y;
			default: return dd + mon3 + y;
		}
	}

	public static String juldat(int julian, int style)
	{
		return Hec_juldat(julian, style);
	}

	/** Parses a date into julian[0]; returns 0 when parsed. */
	public static int Hec_datjul(String date, int[] julian)
	{
		int[] jd = new int[2];
		int status = HecTime.parse(date, jd, true, false);
		if (status == 0)
			julian[0] = jd[0];
		return status;
	}

	/** Year, month and day of a julian day into ymd[0..2]. */
	public static void Hec_jliymd(int julian, int[] ymd)
	{
		LocalDate d = LocalDate.ofEpochDay(julian - HecTime.EPOCH_OFFSET);
		ymd[0] = d.getYear();
		ymd[1] = d.getMonthValue();
		ymd[2] = d.getDayOfMonth();
	}

	/** The julian day of a year, month and day. */
	public static int Hec_iymdjl(int year, int month, int day)
	{
		LocalDate d = LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1);
		return (int)d.toEpochDay() + HecTime.EPOCH_OFFSET;
	}

	/** Minutes since midnight of a time "hhmm" or "hh:mm"; -1 when not a time. */
	public static int Hec_ihm2m(String time)
	{
		int[] t = new int[2];
		if (HecTime.parse(time, t, false, true) != 0)
			return -1;
		return t[1] / 60;
	}

	/** Minutes since midnight as "hhmm" into time. */
	public static void Hec_m2ihm(int minutes, stringContainer time)
	{
		time.string = HecTime.pad2(minutes / 60) + HecTime.pad2(minutes % 60);
	}

	/** Number of whole intervals (minutes) from the first julian day and minute to the second. */
	public static int nopers(int intervalMinutes, int julian1, int minutes1, int julian2, int minutes2)
	{
		if (intervalMinutes <= 0)
			return 0;
		HecTime t1 = new HecTime();
		t1.setJulian(julian1, minutes1);
		HecTime t2 = new HecTime();
		t2.setJulian(julian2, minutes2);
		return t1.computeNumberIntervals(t2, intervalMinutes);
	}

	/** The E part of a regular interval in minutes; status[0] is 0, or -1 when it is not one. */
	public static String getEPartFromInterval(int intervalMinutes, int[] status)
	{
		for (int i = 0; i < INTERVALS.length; i++) {
			if (INTERVALS[i] == intervalMinutes) {
				status[0] = 0;
				return E_PARTS[i];
			}
		}
		status[0] = -1;
		return "";
	}

	/** The interval in minutes of an E part such as "1HOUR"; 0 for irregular or unknown. */
	public static int getIntervalFromEPart(String ePart)
	{
		if (ePart != null) {
			for (int i = 0; i < E_PARTS.length; i++) {
				if (E_PARTS[i].equalsIgnoreCase(ePart.trim()))
					return INTERVALS[i];
			}
		}
		return 0;
	}

	/** The regular-interval E parts, shortest first. */
	public static String[] regularEParts()
	{
		return E_PARTS.clone();
	}

	/** Sets a library option; "MLEVEL" is the message level. */
	public static void zset(String option, String string, int value)
	{
		if ("MLEVEL".equalsIgnoreCase(option))
			_messageLevel = value;
	}

	public static int messageLevel()
	{
		return _messageLevel;
	}

	/** Progress of the running copy: records done and total, pathnames done and total. */
	public static void dssCopyStatus(int[] numberRecords, int[] numberPaths, int[] currentRecord, int[] currentPath)
	{
		synchronized (_copyStatus) {
			numberRecords[0] = _copyStatus[0];
			numberPaths[0] = _copyStatus[1];
			currentRecord[0] = _copyStatus[2];
			currentPath[0] = _copyStatus[3];
		}
	}

	/** Called by the file copy as it goes. */
	public static void setCopyStatus(int numberRecords, int numberPaths, int currentRecord, int currentPath)
	{
		synchronized (_copyStatus) {
			_copyStatus[0] = numberRecords;
			_copyStatus[1] = numberPaths;
			_copyStatus[2] = currentRecord;
			_copyStatus[3] = currentPath;
		}
	}
}
