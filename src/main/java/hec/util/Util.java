package hec.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

public class Util {
	/**
	 * Returned by the time formatters when given Long.MIN_VALUE.
	 */
	public static final String UNDEFINED = "Undefined"; // for times

	/**
	* key is filename; mapped to a lastknown modified date
	*/
	private Hashtable lastFileModifiedDateTable = new Hashtable();
	private boolean haveNextTimeToExpire = false;
	private long nextTimeToExpire = -1L;

	private static SimpleDateFormat sdfMsgTime = null;
	private static SimpleDateFormat sdfMsgTimeUTC = null;
	private static SimpleDateFormat sdfMsgTimeSec = null;
	private static SimpleDateFormat sdfMsgTimeSecUTC = null;
	private static SimpleDateFormat sdfMsgTime4UTC = null;

	static {
		// Uses the JVM default time zone. The UTC variants below are pinned to GMT.
		sdfMsgTime = new SimpleDateFormat("ddMMM HH:mm");

		sdfMsgTimeUTC = new SimpleDateFormat("ddMMM HH:mm z");
		sdfMsgTimeUTC.setTimeZone(TimeZone.getTimeZone("GMT"));

		sdfMsgTimeSec = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");

		sdfMsgTimeSecUTC = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");
		sdfMsgTimeSecUTC.setTimeZone(TimeZone.getTimeZone("GMT"));

		sdfMsgTime4UTC = new SimpleDateFormat("ddMMMyyyy HH:mm zzz");
		sdfMsgTime4UTC.setTimeZone(TimeZone.getTimeZone("GMT"));
		
	}
	
	public static SimpleDateFormat getSdfMsgTimeSecObj() {
		// Returns a copy because SimpleDateFormat keeps mutable state, so a caller can change or
		// use its copy without touching the shared instance.
		return (SimpleDateFormat) sdfMsgTimeSec.clone();
	}
	
	public static SimpleDateFormat getSdfMsgTimeSecUTCObj() {
		return (SimpleDateFormat) sdfMsgTimeSecUTC.clone();
	}
	/**
	 * Returns the value of a named keyword from the line.
	 *
	 * For example:
	 *  "LongName=idahowy6;ObjectType=streamgage;" is retrievable via the following call
	 *
	 * getKeyWordValue("LongName=idahowy6;ObjectType=streamgage;","LongName")
	 */
	public static String getKeyWordValue(String line, String keyWord) {
		if (line == null) {
			return null;
		}

		// The keyword is found as plain text, so "Name" would also match inside "LongName=". For
		// the example above, begin is 0 and end is 17, which gives substring(9, 17) = "idahowy6".
		// A value with no closing ';' gives null.
		int begin = line.indexOf(keyWord + "=");
		int end = line.indexOf(";",begin);

		if (begin >= 0 && end >= 0) {
			return line.substring(begin + keyWord.length()+1 ,end);
		}
		return null;
	}
	
	 /** Returns the current date/time formatted as a short stamp.
	*/
	public static String msgTime() {
		return sdfMsgTime.format(new Date());
	}


  /** Returns the current date/time formatted as a short stamp in UTC time.
	*/
	public static String msgTimeUTC() {
		return sdfMsgTimeUTC.format(new Date());
	}

    public static String msgTimeSec() {
		return sdfMsgTimeSec.format(new Date());
	}

	public static synchronized String msgTimeSecUTC() {
		return sdfMsgTimeSecUTC.format(new Date());
	}

	public static String msgTime4UTC() {
		return sdfMsgTime4UTC.format(new Date());
	}

  /** Returns the given time formatted as a short stamp, or UNDEFINED.
	*/
	public static String msgTime(long time) {
		if (time == Long.MIN_VALUE) {
			return UNDEFINED;
		} else {
			return sdfMsgTime.format(new Date(time));
		}
	}

	public static String msgTimeUTC(long time) {
		if (time == Long.MIN_VALUE) {
			return UNDEFINED;
		} else {
			return sdfMsgTimeUTC.format(new Date(time));
		}
	}

	public static String msgTimeSec(long time) {
		if (time == Long.MIN_VALUE) {
			return UNDEFINED;
		} else {
			return sdfMsgTimeSec.format(new Date(time));
		}
	}

	public static synchronized String msgTimeSecUTC(long time) {
		if (time == Long.MIN_VALUE) {
			return UNDEFINED;
		} else {
			return sdfMsgTimeSecUTC.format(new Date(time));
		}
	}

	public static String msgTime4UTC(long time) {
		// There is no Long.MIN_VALUE check here, so that value is formatted as a date.
		return sdfMsgTime4UTC.format(new Date(time));
	}

	/**
	 * parses a long from a String into a long, or returns the default
	 * if it can't parse it.
	 * @param longString source string
	 * @param longDefault default return value
	 * @return the parsed long or the default.
	 */
	public static long parseLong(String longString, long longDefault) {
		// Both null and non-numeric text raise NumberFormatException, so either one gives the
		// default.
		long answer = longDefault;
		try {
			answer = Long.parseLong(longString);
		} catch (NumberFormatException e) {
		}
		return answer;
	}

	public static int parseInt(String intString, int intDefault) {
		int answer = intDefault;
		try {
			answer = Integer.parseInt(intString);
		} catch (NumberFormatException e) {
		}
		return answer;
	}

	public static void waitMillis (int millis) {
		try {
			// Interruption is swallowed, so the wait may end early and the interrupt status is
			// lost.
			Thread.sleep(millis);
		} catch(InterruptedException ie) {}
	}

	/**
	 * '*' matches any run of characters and '?' matches exactly one. Text after a '*' is matched
	 * at its first occurrence from the current position, or at its last occurrence when it ends the mask.
	 */
	public static boolean matchesMask(String strArg, String maskArg, boolean caseSensitive) {

		String str = strArg;
		String mask = maskArg;
		if (!caseSensitive) {
			str = strArg.toLowerCase();
			mask = maskArg.toLowerCase();
		}
		int mp = 0, sp = 0;
		for (mp = 0; (mp < mask.length() && sp < str.length()); mp++) {
			switch (mask.charAt(mp)) {
             case '*':
                if (mp == mask.length() - 1) {
                   sp = str.length();
                } else {       			// What comes after the '*' ?
						int ns = mask.indexOf('*',mp+1);
						int nq = mask.indexOf('?',mp+1);
						if (nq > 1 && ( (ns > 1 && nq<ns) || ns<=1) )
							ns = nq;
						// A wildcard directly after '*' is rejected with false.
						if (ns - mp == 1) {
							System.out.println("Badly formed mask: "+mask);
							System.out.println("The character after a '*' may not be another wildcard.");
							return false;
						} else if (ns - mp < 1)
							ns = mask.length();
						String regtxt = mask.substring(mp+1, ns);
						nq = (ns == mask.length()) ? str.lastIndexOf(regtxt) : str.indexOf(regtxt, sp);
						if (nq < sp)
							return false;
						// Set to ns-1 so that the loop's mp++ lands on the next wildcard.
						mp = ns-1;
						sp = nq + regtxt.length();
                }
                break;
             case '?':
            	sp++;	// Skip any character
            		break;
            default:
            	if (mask.charAt(mp) == str.charAt(sp))
						sp++;		// Ordinary match.
            	else
					return false; 	// If any characters did not match, return false;
            	}
			}

			// If the mask was terminated by '*' and got out of the loop, assume it's a match.
		if (sp == str.length() && mp == mask.length()-1 && mask.charAt(mp) == '*')
			mp++;
		if (sp == str.length() && mp == mask.length())
			return true;		// Reached end of both simultaneoulsy. Success!
		else
			return false;		// Mask was not exhausted
	}

	/**
	 * Returns true if time of last modification is different than that
	 * last remembered.
	 * @return true if the file has changed.  false if file doesn't exist or
	 * the parameter is null or it hasn't been modified since the last call.
	 */
	public boolean hasFileBeenModified(String filename) {
		// The first call for a filename records its time and returns true. Any different timestamp
		// counts as a change, even an earlier one.
		if (filename == null) {
			return false;
		}
		File file = new File(filename);
		if (!file.exists()) {
			return false;
		}
		long lastModified = file.lastModified();
		Date lastModifiedDate = new Date(lastModified);
		if (lastFileModifiedDateTable.containsKey(filename)) {

			Date lastKnownModifiedDate = (Date) lastFileModifiedDateTable.get(filename);
			long lastKnownModified = lastKnownModifiedDate.getTime();
			if (lastKnownModified == lastModified){
				return false;
			}
			lastFileModifiedDateTable.put(filename,lastModifiedDate);
			return true;
		}
		lastFileModifiedDateTable.put(filename,lastModifiedDate);
		return true;
	}

	/**
	 * Returns true on the first call and whenever the given minutes plus
	 * milliseconds have elapsed since the last time it returned true.
  */
	public boolean hasTimeExpired(int minutes, int milliSeconds) {
		// One deadline is kept per instance whatever the arguments. minutes * 60000 is computed in
		// int, so minutes above 35791 wrap before they are added.
		long currTime = (new Date()).getTime();
		if(haveNextTimeToExpire) {
		                if(currTime < nextTimeToExpire) {
				return false;
			}
			else {
				nextTimeToExpire = currTime + minutes * 1000*60 + milliSeconds;
				return true;
			}
		}
		else {
			nextTimeToExpire = currTime + minutes * 1000*60 + milliSeconds;
			haveNextTimeToExpire = true;
			return true;
		}
	}

	/** Given the specified interval (in ms) between times, return
	    the nearest MODULUS value base on the interval for the time
	    given.*/
	public static long snapTimeToNearestInterval(long timeIn, long interval) {
		long timeOut;

		// Intervals longer than one day (86,400,000 ms) give -Long.MAX_VALUE.
		if (interval > (24*3600*1000))
			return -Long.MAX_VALUE;

		// Rounds to the nearest multiple, with halfway rounding up. For example, 90,000 with a
		// 60,000 interval gives (120,000 / 60,000) * 60,000 = 120,000.
		timeOut = timeIn + interval/2;
		timeOut /= interval;
		timeOut *= interval;

		return timeOut;
	}

	/**
	 * Parse time interval string, and return the interval in
	 * milliseconds. For example:
	 * Input "1MIN" will return 60000
	 * Negetive number returned on exceptions.
	 */
	public static long parseTimeIntervalString(String timeInterval) {
		String num = null;
		String type = null;

		if (timeInterval == null)
			return -1L;

		timeInterval = timeInterval.trim();
		if (timeInterval.equals("") || timeInterval.equals(" "))
			return -1L;

		char[] chr = timeInterval.toCharArray();
		// Leading digits form the number and the rest is the unit. Input with no digits first
		// gives an empty number, which parses as -1.
		for (int i = 0; i < chr.length; i++){
			 if(!Character.isDigit(chr[i]))	{
			 	num = timeInterval.substring(0, i);
			 	type = timeInterval.substring(i);
			 	break;
			 }

		}

		// no unit given
		if (type == null)
			return -1L;

		type = type.toUpperCase();
		type = type.trim();

		long factor = -1;
		int number = parseInt(num, -1);

		// "MI" is tested before "MO", and a lone "M" matches neither unit, so it gives -1.
		if (type.startsWith("S"))
			factor = 1000;
		else if (type.startsWith("MI"))
			factor = 60 * 1000;
		else if (type.startsWith("H"))
			factor = 60 * 60 * 1000;
		else if (type.startsWith("D"))
			factor = 24 * 3600 * 1000;
		else if (type.startsWith("W"))
			factor = 7 * 24 * 3600 * 1000;
		else if (type.startsWith("MO"))
			factor = 30L * 24 * 3600 * 1000;
		else if (type.startsWith("Y"))
			factor = 365L * 24 * 3600 * 1000;

		// factor is a long, so the product does not overflow int. The month factor needs 30L
		// because 30 * 86,400,000 exceeds the int range.
		if (number >= 0 && factor >= 0)
			return number * factor;

    	return -1L;

	}

}
