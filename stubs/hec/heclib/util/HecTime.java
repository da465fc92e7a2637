// Replacement for an unavailable library class, written for this project from its callers:
// a date and time (julian day since 31Dec1899 plus seconds since midnight) with the string forms the code uses.
package hec.heclib.util;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;
import java.util.Vector;

public class HecTime implements Serializable, Cloneable
{
	public static final int UNDEFINED_TIME = Integer.MIN_VALUE;

	/** Time increments: the unit of value(), add() and subtract(). */
	public static final int SECOND_INCREMENT = 0;
	public static final int MINUTE_INCREMENT = 1;
	public static final int HOUR_INCREMENT = 2;
	public static final int DAY_INCREMENT = 3;

	static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December"};
	/** Days from 1970-01-01 back to julian day 0 (31 December 1899). */
	static final int EPOCH_OFFSET = 25568;
	private static final int NO_TIME = -1;

	private static boolean _alwaysBeginningOfDay = false;

	private int _julian = UNDEFINED_TIME;
	private int _seconds = 0;
	private int _increment = MINUTE_INCREMENT;
	private boolean _beginningOfDay = false;

	public HecTime()
	{
	}

	/** A time of the given value in minutes. */
	public HecTime(int value)
	{
		set(value);
	}

	public HecTime(int value, int increment)
	{
		_increment = increment;
		set(value);
	}

	public HecTime(HecTime time)
	{
		set(time);
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	public HecTime(String dateAndTime, int increment)
	{
		_increment = increment;
		set(dateAndTime);
	}

	public HecTime(String date, String time)
	{
		set(date, time);
	}

	public HecTime(String date, String time, int increment)
	{
		_increment = increment;
		set(date, time);
	}

	/** A time from a Java date, shifted by offsetMinutes (the zone offset). */
	public HecTime(Date date, int offsetMinutes)
	{
		setTimeInMillis(date.getTime(), offsetMinutes);
	}

	// ---- state ----

	public boolean isDefined()
	{
		return _julian != UNDEFINED_TIME;
	}

	public void setUndefined()
	{
		_julian = UNDEFINED_TIME;
		_seconds = 0;
	}

	public void setTimeIncrement(int increment)
	{
		_increment = increment;
	}

	public int timeIncrement()
	{
		return _increment;
	}

	public void showTimeAsBeginningOfDay(boolean b)
	{
		_beginningOfDay = b;
	}

	public static void setAlwaysShowTimeAsBeginningOfDay(boolean b)
	{
		_alwaysBeginningOfDay = b;
	}

	private void setSeconds(long totalSeconds)
	{
		_julian = (int)Math.floorDiv(totalSeconds, 86400L);
		_seconds = (int)Math.floorMod(totalSeconds, 86400L);
	}

	private long totalSeconds()
	{
		return _julian * 86400L + _seconds;
	}

	private static long unitSeconds(int increment)
	{
		switch (increment) {
			case SECOND_INCREMENT: return 1;
			case HOUR_INCREMENT: return 3600;
			case DAY_INCREMENT: return 86400;
			default: return 60;
		}
	}

	// ---- setting ----

	public void set(int value)
	{
		if (value == UNDEFINED_TIME) {
			setUndefined();
			return;
		}
		setSeconds(value * unitSeconds(_increment));
	}

	public void set(HecTime time)
	{
		if (time == null) {
			setUndefined();
			return;
		}
		_julian = time._julian;
		_seconds = time._seconds;
		_increment = time._increment;
		_beginningOfDay = time._beginningOfDay;
	}

	/** Parses a date and optional time, e.g. "01Jan2005 2400" or "01JAN2005, 24:00"; returns 0 when parsed. */
	public int set(String dateAndTime)
	{
		int[] jd = new int[2];
		if (parse(dateAndTime, jd, true, true) != 0)
			return -1;
		setSeconds(jd[0] * 86400L + (jd[1] == NO_TIME ? dateOnlySeconds() : jd[1]));
		return 0;
	}

	public int set(String date, String time)
	{
		int[] jd = new int[2];
		if (parse(date, jd, true, false) != 0)
			return -1;
		int[] t = new int[2];
		if (time != null && time.trim().length() > 0) {
			if (parse(time, t, false, true) != 0)
				return -1;
		}
		else
			t[1] = dateOnlySeconds();
		setSeconds(jd[0] * 86400L + t[1]);
		return 0;
	}

	/** A date given without a time stands for the end of that day (2400), or its start when times show as beginning of day. */
	private int dateOnlySeconds()
	{
		return (_beginningOfDay || _alwaysBeginningOfDay) ? 0 : 86400;
	}

	/** Sets the time from a Java date, shifted by offsetMinutes (the zone offset). */
	public void set(Date date, int offsetMinutes)
	{
		setTimeInMillis(date.getTime(), offsetMinutes);
	}

	/** Sets the date, keeping the time of day (midnight when undefined). */
	public int setDate(String date)
	{
		int[] jd = new int[2];
		if (parse(date, jd, true, true) != 0)
			return -1;
		int seconds = isDefined() ? (showAs2400() ? 86400 : _seconds) : dateOnlySeconds();
		setSeconds(jd[0] * 86400L + (jd[1] != NO_TIME ? jd[1] : seconds));
		return 0;
	}

	/** Sets the time of day ("1400", "14:00", "2400"), keeping the date. */
	public int setTime(String time)
	{
		int[] t = new int[2];
		if (parse(time, t, false, true) != 0)
			return -1;
		int julian = isDefined() ? (showAs2400() ? _julian - 1 : _julian) : currentJulian();
		setSeconds(julian * 86400L + t[1]);
		return 0;
	}

	public void setJulian(int julian, int minutes)
	{
		setSeconds(julian * 86400L + minutes * 60L);
	}

	public void setCurrent()
	{
		setTimeInMillis(System.currentTimeMillis(),
				java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
	}

	private static int currentJulian()
	{
		return (int)LocalDate.now().toEpochDay() + EPOCH_OFFSET;
	}

	public void setTimeInMillis(long millis)
	{
		setTimeInMillis(millis, 0);
	}

	public void setTimeInMillis(long millis, int offsetMinutes)
	{
		setSeconds(Math.floorDiv(millis, 1000L) + EPOCH_OFFSET * 86400L + offsetMinutes * 60L);
	}

	// ---- reading ----

	public int value()
	{
		if (!isDefined())
			return UNDEFINED_TIME;
		return (int)Math.floorDiv(totalSeconds(), unitSeconds(_increment));
	}

	public int julian()
	{
		return _julian;
	}

	public long getTimeInMillis()
	{
		return (totalSeconds() - EPOCH_OFFSET * 86400L) * 1000L;
	}

	public Date getJavaDate(int offsetMinutes)
	{
		return new Date(getTimeInMillis() - offsetMinutes * 60000L);
	}

	private LocalDate localDate(int julian)
	{
		return LocalDate.ofEpochDay(julian - EPOCH_OFFSET);
	}

	public int year()
	{
		return localDate(_julian).getYear();
	}

	public int month()
	{
		return localDate(_julian).getMonthValue();
	}

	public int day()
	{
		return localDate(_julian).getDayOfMonth();
	}

	public int dayOfYear()
	{
		return localDate(_julian).getDayOfYear();
	}

	/** 1 is Sunday, 7 is Saturday. */
	public int dayOfWeek()
	{
		DayOfWeek d = localDate(_julian).getDayOfWeek();
		return (d.getValue() % 7) + 1;
	}

	public int hour()
	{
		return _seconds / 3600;
	}

	public int minute()
	{
		return (_seconds / 60) % 60;
	}

	public int second()
	{
		return _seconds % 60;
	}

	public int minutesSinceMidnight()
	{
		return _seconds / 60;
	}

	public int secondsSinceMidnight()
	{
		return _seconds;
	}

	/** yyyymmdd */
	public int isoDate()
	{
		return year() * 10000 + month() * 100 + day();
	}

	/** hhmmss */
	public int isoTime()
	{
		return hour() * 10000 + minute() * 100 + second();
	}

	/** The time of day as "hhmm". */
	public String hourMinutes()
	{
		return pad2(hour()) + pad2(minute());
	}

	// ---- formatting ----

	/** Midnight is shown as 2400 of the day before unless shown as beginning of day. */
	private boolean showAs2400()
	{
		return _seconds == 0 && !_beginningOfDay && !_alwaysBeginningOfDay;
	}

	public String date(int style)
	{
		if (!isDefined())
			return "";
		return Heclib.Hec_juldat(showAs2400() ? _julian - 1 : _julian, style);
	}

	/** The time of day as "hh:mm" (or "hh:mm:ss" with seconds). */
	public String time()
	{
		if (!isDefined())
			return "";
		int h = showAs2400() ? 24 : hour();
		String s = pad2(h) + ":" + pad2(minute());
		if (second() != 0)
			s += ":" + pad2(second());
		return s;
	}

	public String dateAndTime()
	{
		return dateAndTime(2);
	}

	/** date(style) followed by the time as "hhmm", e.g. "01Jan2005 2400". */
	public String dateAndTime(int style)
	{
		if (!isDefined())
			return "";
		int h = showAs2400() ? 24 : hour();
		return date(style) + " " + pad2(h) + pad2(minute());
	}

	public String toString(int style)
	{
		if (!isDefined())
			return "";
		return date(style) + ", " + time();
	}

	public String toString()
	{
		return toString(2);
	}

	static String pad2(int i)
	{
		return (i < 10 ? "0" : "") + i;
	}

	// ---- arithmetic and comparison ----

	public void add(int units)
	{
		setSeconds(totalSeconds() + units * unitSeconds(_increment));
	}

	public void subtract(int units)
	{
		add(-units);
	}

	/** Moves the time by count intervals of the given minutes; month and year intervals follow the calendar. */
	public void increment(int count, int intervalMinutes)
	{
		int months = monthsInInterval(intervalMinutes);
		if (months > 0) {
			boolean endOfDay = _seconds == 0;
			LocalDate d = localDate(endOfDay ? _julian - 1 : _julian);
			boolean lastDay = d.getDayOfMonth() == d.lengthOfMonth();
			LocalDate n = d.plusMonths((long)months * count);
			if (lastDay)
				n = n.withDayOfMonth(n.lengthOfMonth());
			_julian = (int)n.toEpochDay() + EPOCH_OFFSET + (endOfDay ? 1 : 0);
		}
		else {
			setSeconds(totalSeconds() + (long)count * intervalMinutes * 60L);
		}
	}

	/** Number of calendar months for month and year intervals (in minutes), else 0. */
	static int monthsInInterval(int intervalMinutes)
	{
		if (intervalMinutes == 43200)
			return 1;
		if (intervalMinutes == 525600)
			return 12;
		return 0;
	}

	/** Number of whole intervals from this time to time. */
	public int computeNumberIntervals(HecTime time, int intervalMinutes)
	{
		int months = monthsInInterval(intervalMinutes);
		if (months > 0) {
			int m1 = year() * 12 + month();
			int m2 = time.year() * 12 + time.month();
			return (m2 - m1) / months;
		}
		if (intervalMinutes <= 0)
			return 0;
		return (int)((time.totalSeconds() - totalSeconds()) / (intervalMinutes * 60L));
	}

	/** Minutes past the last regular interval boundary. */
	public int getIntervalOffset(int intervalMinutes)
	{
		if (intervalMinutes <= 0)
			return 0;
		if (monthsInInterval(intervalMinutes) > 0)
			return (int)((totalSeconds() - (long)_julian * 86400L) / 60);
		return (int)Math.floorMod(totalSeconds() / 60, (long)intervalMinutes);
	}

	/** -1, 0 or 1 as this time is before, equal to or after time. */
	public int compareTimes(HecTime time)
	{
		long a = totalSeconds();
		long b = time.totalSeconds();
		return a < b ? -1 : (a == b ? 0 : 1);
	}

	public boolean equalTo(HecTime time)
	{
		return compareTimes(time) == 0;
	}

	public boolean greaterThan(HecTime time)
	{
		return compareTimes(time) > 0;
	}

	public boolean lessThan(HecTime time)
	{
		return compareTimes(time) < 0;
	}

	public boolean lessThanEqualTo(HecTime time)
	{
		return compareTimes(time) <= 0;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof HecTime))
			return false;
		HecTime t = (HecTime)obj;
		return t._julian == _julian && t._seconds == _seconds;
	}

	public int hashCode()
	{
		return _julian * 31 + _seconds;
	}

	public Object clone()
	{
		return new HecTime(this);
	}

	// ---- parsing ----

	/**
	 * Parses a time window of two dates and times, e.g. "01Jan2005 0000 02Jan2005 2400" or
	 * "01JAN2005, 00:00 02JAN2005, 24:00". Returns 0 when both ends were parsed.
	 */
	public static int getTimeWindow(String timeWindow, HecTime start, HecTime end)
	{
		if (timeWindow == null)
			return -1;
		String[] words = timeWindow.trim().split("[\\s,;]+");
		for (int k = 1; k < words.length; k++) {
			StringBuffer a = new StringBuffer();
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < words.length; i++)
				(i < k ? a : b).append(words[i]).append(' ');
			HecTime s = new HecTime();
			HecTime e = new HecTime();
			if (s.set(a.toString()) == 0 && e.set(b.toString()) == 0) {
				int si = start._increment;
				int ei = end._increment;
				start.set(s);
				end.set(e);
				start._increment = si;
				end._increment = ei;
				return 0;
			}
		}
		return -1;
	}

	/** Splits a string into runs of letters and runs of digits. */
	private static Vector fields(String s)
	{
		Vector v = new Vector();
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			int j = i;
			if (Character.isLetter(c)) {
				while (j < n && Character.isLetter(s.charAt(j))) j++;
				v.addElement(s.substring(i, j));
			}
			else if (Character.isDigit(c)) {
				while (j < n && Character.isDigit(s.charAt(j))) j++;
				v.addElement(s.substring(i, j));
			}
			else
				j++;
			i = j;
		}
		return v;
	}

	static int monthNumber(String name)
	{
		if (name.length() < 3)
			return 0;
		for (int i = 0; i < 12; i++) {
			if (MONTHS[i].regionMatches(true, 0, name, 0, name.length()))
				return i + 1;
		}
		return 0;
	}

	private static boolean isNumber(String s)
	{
		return s.length() > 0 && Character.isDigit(s.charAt(0));
	}

	private static int fullYear(String s)
	{
		int y = Integer.parseInt(s);
		if (s.length() <= 2)
			y += (y < 50) ? 2000 : 1900;
		return y;
	}

	/**
	 * Parses date and/or time into jd[0] (julian) and jd[1] (seconds, may be 86400 for 2400).
	 * Returns 0 when parsed.
	 */
	static int parse(String s, int[] jd, boolean wantDate, boolean allowTime)
	{
		if (s == null)
			return -1;
		Vector f = fields(s.trim());
		int idx = 0;
		jd[0] = 0;
		jd[1] = 0;
		try {
			if (wantDate) {
				if (f.size() < 3)
					return -1;
				String a = (String)f.elementAt(0);
				String b = (String)f.elementAt(1);
				String c = (String)f.elementAt(2);
				int y, m, d;
				if (isNumber(a) && !isNumber(b) && isNumber(c)) {
					d = Integer.parseInt(a);
					m = monthNumber(b);
					y = fullYear(c);
				}
				else if (!isNumber(a) && isNumber(b) && isNumber(c)) {
					m = monthNumber(a);
					d = Integer.parseInt(b);
					y = fullYear(c);
				}
				else if (isNumber(a) && isNumber(b) && isNumber(c)) {
					if (a.length() == 4) {
						y = Integer.parseInt(a);
						m = Integer.parseInt(b);
						d = Integer.parseInt(c);
					}
					else {
						m = Integer.parseInt(a);
						d = Integer.parseInt(b);
						y = fullYear(c);
					}
				}
				else
					return -1;
				if (m < 1 || m > 12)
					return -1;
				LocalDate date = LocalDate.of(y, m, d);
				jd[0] = (int)date.toEpochDay() + EPOCH_OFFSET;
				idx = 3;
			}
			int rest = f.size() - idx;
			if (rest == 0) {
				jd[1] = NO_TIME;
				return wantDate ? 0 : -1;
			}
			if (!allowTime || rest > 3)
				return -1;
			int h, mi, sec = 0;
			String t = (String)f.elementAt(idx);
			if (!isNumber(t))
				return -1;
			if (rest == 1) {
				if (t.length() > 4 || t.length() < 3) {
					if (t.length() == 6) {
						sec = Integer.parseInt(t.substring(4));
						t = t.substring(0, 4);
					}
					else if (t.length() <= 2)
						t = t + "00";
					else
						return -1;
				}
				int hm = Integer.parseInt(t);
				h = hm / 100;
				mi = hm % 100;
			}
			else {
				h = Integer.parseInt(t);
				mi = Integer.parseInt((String)f.elementAt(idx + 1));
				if (rest == 3)
					sec = Integer.parseInt((String)f.elementAt(idx + 2));
			}
			if (h > 24 || mi > 59 || sec > 59 || (h == 24 && (mi > 0 || sec > 0)))
				return -1;
			jd[1] = h * 3600 + mi * 60 + sec;
			return 0;
		}
		catch (RuntimeException e) {
			return -1;
		}
	}
}
