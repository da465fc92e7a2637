/*
 * Holds the user's settings as one shared Properties instance read from webedit.properties in the
 * user's home directory, along with constants for display text, date formats and the editor font.
 * Every load rebuilds three side tables from the keys: control-character mappings and two indexed
 * lists of recent files. The start and end getters read StartTime and EndTime, and fall back to
 * the LookBack and LookAhead intervals applied to the current time. store writes every key back to
 * the same file.
 */
package hec.webedit.client;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import rma.util.AbstractTimeInterval;
import rma.util.RelativeTimeInterval;

public class WebEditProperties extends Properties {
	/** Field OUTCODE_INSIDE */
	public final static int OUTCODE_INSIDE = 0;

	/** Field OUTCODE_LEFT */
	public final static int OUTCODE_LEFT = 1;

	/** Field OUTCODE_TOP */
	public final static int OUTCODE_TOP = 2;

	/** Field OUTCODE_RIGHT */
	public final static int OUTCODE_RIGHT = 4;

	/** Field OUTCODE_BOTTOM */
	public final static int OUTCODE_BOTTOM = 8;

	/** Field OUTCODE_NW */
	public final static int OUTCODE_NW = (OUTCODE_LEFT | OUTCODE_TOP);

	/** Field OUTCODE_SW */
	public final static int OUTCODE_SW = (OUTCODE_LEFT | OUTCODE_BOTTOM);

	/** Field OUTCODE_SE */
	public final static int OUTCODE_SE = (OUTCODE_RIGHT | OUTCODE_BOTTOM);

	/** Field OUTCODE_NE */
	public final static int OUTCODE_NE = (OUTCODE_RIGHT | OUTCODE_TOP);

	/** Field OFF_INTERVAL_VALUE */
	public static final String OFF_INTERVAL_VALUE = "--";
	/** Field OFF_INTERVAL_VALUE_TEXT */
	public static final String OFF_INTERVAL_VALUE_TEXT = "Not on Interval";
	/** Field UNDEFINED_VALUE */
	public static final String UNDEFINED_VALUE = "M";
	/** Field UNDEFINED_VALUE_TEXT */
	public static final String UNDEFINED_VALUE_TEXT = "Missing";
	/** Field NOT_LOGGED_ON_VALUE */
	public static final String NOT_LOGGED_ON_VALUE = "**";
	/** Field NOT_LOGGED_ON_VALUE_TEXT */
	public static final String NOT_LOGGED_ON_VALUE_TEXT = "Not logged on";

	/** Field DWINDO_INTRINSICS */
	public static final String[] DWINDO_INTRINSICS =
		{
			"@DDMMMYY",
			"@DDMMMYYYY",
			"@DD",
			"@HHMM" };

	/** Field DWINDO_DATE_FORMATS */
	public static final String[] DWINDO_DATE_FORMATS =
		{
			"ddMMMyy",
			"ddMMMyyyy",
			"dd",
			"HHmm" };

	/** Field DATE_FORMATS */
	public static String[] DATE_FORMATS =
		{
			"ddMMMyy",
			"ddMMMyyyy",
			"dd",
			"HHmm" };

	/** Field DEFAULT_DATE_FORMAT */
	public static final String DEFAULT_DATE_FORMAT = "ddMMMyy";

	/** Field REGULAR_INTERVAL */
	public static final String REGULAR_INTERVAL = "Regular Interval";
	/** Field IRREGULAR_INTERVAL */
	public static final String IRREGULAR_INTERVAL = "Irregular Interval";
	/** Field MIXED_INTERVAL */
	public static final String MIXED_INTERVAL = "Mixed Interval ";
	/** Field UNDEFINED_INTERVAL */
	public static final String UNDEFINED_INTERVAL = "Undefined Interval";
	/** Field DEFAULT_VISIBLE_ROWS */
	public static final int DEFAULT_VISIBLE_ROWS = 5;
	/** Field PIXELS_PER_CHAR */
	public static final int PIXELS_PER_CHAR = 7;
	/** Field DEFAULT_COLUMN_WIDTH */
	public static final int DEFAULT_COLUMN_WIDTH = 5;
	/** Field DEFAULT_PRECISION */
	public static final int DEFAULT_PRECISION = 2;

	/** Field ROW_HEIGHT */
	public static int ROW_HEIGHT = 14;
	/** Field WEBEDIT_FONT */
	public static Font WEBEDIT_FONT = null;
	/** Field fontName */
	public static String fontName = "Lucida Console";

	static {
		// The static block builds the shared font and measures it on a 1x1 offscreen image, so
		// ROW_HEIGHT matches the font without needing a visible component.
		WEBEDIT_FONT = new Font(fontName, Font.PLAIN, 12);
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setFont(WEBEDIT_FONT);

		FontMetrics fm = g.getFontMetrics();
		// getHeight is ascent plus descent plus leading, and it replaces the initial value of 14.
		ROW_HEIGHT = fm.getHeight();
	}

	/** Field DBI_LOCATION */
	public static final String DBI_LOCATION = "dbi.server";

	/**
	 * Field START_TIME.
	 */
	public static final String START_TIME = "StartTime";

	/**
	 * Field END_TIME.
	 */
	public static final String END_TIME = "EndTime";

	/**
	 * Field LOOK_BACK.
	 */
	public static final String LOOK_BACK = "LookBack";

	/**
	 * Field LOOK_AHEAD.
	 */
	public static final String LOOK_AHEAD = "LookAhead";

	/**
	 * Field RELATIVE_TIME_WINDOW.
	 */
	public static final String RELATIVE_TIME_WINDOW = "RelativeTimeWindow";

	/**
	 * Field RECENT_FILE.
	 */
	public static final String RECENT_FILE = "RecentFile";

	/**
	 * Field WEBEDIT_FILE.
	 */
	public static final String WEBEDIT_FILE = "WebEditFile";

	/**
	 * Field DATE_FORMAT.
	 */
	public static final String DATE_FORMAT = "ddMMMyyyy HHmm";

	/**
	 * Method createDateFormatFromIntrinsic.
	 * 
	 * @param intrinsic String
	 * @return String
	 */
	public static String createDateFormatFromIntrinsic(String intrinsic) {
		// Matching ignores case, so "@ddmmmyy" maps to "ddMMMyy". DWINDO_INTRINSICS and
		// DWINDO_DATE_FORMATS are parallel arrays and must keep the same length and order.
		for (int ii = 0; ii < DWINDO_INTRINSICS.length; ++ii)
		{
			if (DWINDO_INTRINSICS[ii].equalsIgnoreCase(intrinsic))
			{
				return DWINDO_DATE_FORMATS[ii];
			}
		}
		// Any input that matches nothing, including null, falls back to ddMMMyy.
		return DEFAULT_DATE_FORMAT;
	}

	// DATA *********************************************************************

	private Map m_controlCharMap = new HashMap();

	/**
	 * Indexed by the number after the RecentFile prefix; slots with no key stay null.
	 */
	private List m_dwindoFileList = new ArrayList();

	private List m_webEditFileList = new ArrayList();

	/**
	 * Created on first use by getWebEditProperties and shared by every caller after that.
	 */
	private static WebEditProperties m_properties = null;

	/** Constructor WebEditProperties.  */
	private WebEditProperties() {
		String userDirectory = System.getProperty("user.home");
		userDirectory = userDirectory + File.separator + "webedit.properties";
		try
		{
			// Any failure, including a missing file, prints the message and leaves the instance
			// empty.
			FileInputStream in = new FileInputStream(userDirectory);
			// This calls the overriding load below, so the side tables are filled as well.
			try { load(in); } finally { in.close(); }
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Method getWebEditProperties.
	 * 
	 * @return WebEditProperties
	 */
	public static WebEditProperties getWebEditProperties() {
		// Only the first call reads the file; later calls return the same instance without reading
		// it again.
		if (m_properties == null)
		{
			m_properties = new WebEditProperties();
		}

		return m_properties;
	}

	/**
	 * Method load.
	 * 
	 * @param inStream InputStream
	 * @throws IOException
	 */
	public synchronized void load(InputStream inStream) throws IOException {
		// super.load adds keys to those already held, so the side tables are cleared and rebuilt
		// from every key now present, not only the keys in this stream.
		super.load(inStream);
		m_controlCharMap.clear();
		m_webEditFileList.clear();
		m_dwindoFileList.clear();

		// propertyNames also includes keys from a defaults table, if one is set.
		Enumeration propNames = propertyNames();
		if (propNames == null)
		{
			return;
		}

		while (propNames.hasMoreElements())
		{
			Object key = propNames.nextElement();

			if (key == null)
			{
				continue;
			}

			Object value = getProperty(key.toString());

			// The checks run in order: ^ keys first, then RecentFile, then WebEditFile. A null
			// value under a ^ key is stored as an empty string.
			if (key.toString().startsWith("^")) // control key
			{
				m_controlCharMap.put(key, value != null ? value : "");
			}
			else if (key.toString().indexOf(RECENT_FILE) >= 0 && value != null)
			{
				// The index is the text after the prefix; for example, key RecentFile3 gives "3"
				// and index 3. A non-numeric suffix throws NumberFormatException out of load.
				int index = Integer.parseInt(key.toString().substring(RECENT_FILE.length()));

				File f = new File(value.toString());
				// Pads the list with nulls so set can place the file at its index. For index 3 on
				// an empty list, four nulls are added and slot 3 is then replaced.
				while (index >= m_dwindoFileList.size())
				{
					m_dwindoFileList.add(null);
				}
				m_dwindoFileList.set(index, f);
			}
			else if (key.toString().indexOf(WEBEDIT_FILE) >= 0 && value != null)
			{
				// Same indexing as RecentFile; for example, WebEditFile0 fills slot 0.
				int index = Integer.parseInt(key.toString().substring(WEBEDIT_FILE.length()));

				File f = new File(value.toString());
				while (index >= m_webEditFileList.size())
				{
					m_webEditFileList.add(null);
				}
				m_webEditFileList.set(index, f);
			}
		}
	}

	/**
	 * Method store.
	 *  
	 */
	public void store() {
		String userDirectory = System.getProperty("user.home");
		userDirectory = userDirectory + File.separator + "webedit.properties";
		try
		{
			// Overwrites the file with every current key, including the control and file-list
			// keys, and uses an empty header comment.
			FileOutputStream out = new FileOutputStream(userDirectory);
			try { this.store(out, ""); } finally { out.close(); }
		}
		//No webedit.properties file exists, so create one and try and
		//store it again.
		catch (FileNotFoundException e)
		{
			// On FileNotFoundException the file is created and the write is retried once. A
			// failure in that retry, or any other exception, is silently dropped.
			File f = new File(userDirectory);
			try
			{
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(userDirectory);
				try { this.store(out, ""); } finally { out.close(); }
			} catch (Exception e1)
			{
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Method getControlCharacters.
	 * 
	 * @return Map
	 */
	public Map getControlCharacters() {
		// The map and both lists are the live fields, and each load rebuilds them.
		return m_controlCharMap;
	}

	/**
	 * Returns the dwindoFileList.
	 * 
	 * @return List
	 */
	public List getDWindowFileList() {
		return m_dwindoFileList;
	}

	/**
	 * Returns the webEditFileList.
	 * 
	 * @return List
	 */
	public List getWebEditFileList() {
		return m_webEditFileList;
	}

	/**
	 * Method getLookBackInterval.
	 * 
	 * @return AbstractTimeInterval
	 */
	public AbstractTimeInterval getLookBackInterval() {
		// Without a LookBack key the interval text defaults to 1wk.
		String val = this.getProperty(LOOK_BACK);
		if (val == null)
		{
			val = "1wk";
		}

		try
		{
			// An unparsable value prints a message and returns null; getStartDate then uses the
			// current time unchanged.
			return new RelativeTimeInterval(val);
		} catch (Exception e)
		{
			System.out.println(
				"Illegal look back interval in WebEdit properties, " + val);
			return null;
		}
	}

	/**
	 * Method getLookAheadInterval.
	 * 
	 * @return AbstractTimeInterval
	 */
	public AbstractTimeInterval getLookAheadInterval() {
		String val = this.getProperty(LOOK_AHEAD);
		if (val == null)
		{
			// Without a LookAhead key the interval text defaults to 1dy.
			val = "1dy";
		}

		try
		{
			return new RelativeTimeInterval(val);
		} catch (Exception e)
		{
			System.out.println(
				"Illegal look ahead interval in WebEdit properties, " + val);
			return null;
		}
	}

	/**
	 * Method isRelativeTimeWindow.
	 * @return boolean
	 */
	public boolean isRelativeTimeWindow() {
		String val = this.getProperty(RELATIVE_TIME_WINDOW);

		// Boolean.valueOf is true only for "true" in any case; a missing key gives false.
		return Boolean.valueOf(val).booleanValue();
	}

	/**
	 * Method getStartDate.
	 * @return Date
	 */
	public Date getStartDate() {
		// Uses the ddMMMyyyy HHmm pattern in the zone from WebEditTimeZone.
		return getStartDate(DATE_FORMAT, WebEditTimeZone.getTimeZone());
	}

	/**
	 * Method getStartDate.
	 * @return Date
	 */
	public Date getStartDate(String format, TimeZone tz) {
		// An explicit StartTime takes precedence; otherwise the start is derived from now through
		// the look-back interval.
		String date = this.getProperty(START_TIME);
		if (date == null)
		{
			AbstractTimeInterval interval = getLookBackInterval();
			// An unparsable LookBack setting gives no interval, so the window starts now.
			long now = System.currentTimeMillis();
			return new Date(interval != null ? interval.getPreviousInterval(now) : now);
		}

		// A StartTime that does not fit the format gives null from parseDate, not the interval
		// fallback.
		return parseDate(date, format, tz);
	}

	/**
	 * Method getEndDate.
	 * @return Date
	 */
	public Date getEndDate() {
		return getEndDate(DATE_FORMAT, WebEditTimeZone.getTimeZone());
	}

	public Date getEndDate(String format, TimeZone tz) {
		// An explicit EndTime takes precedence; otherwise the end is derived from now through the
		// look-ahead interval.
		String date = this.getProperty(END_TIME);
		if (date == null)
		{
			AbstractTimeInterval interval = getLookAheadInterval();
			// An unparsable LookAhead setting gives no interval, so the window ends now.
			long now = System.currentTimeMillis();
			return new Date(interval != null ? interval.getNextInterval(now) : now);
		}

		return parseDate(date, format, tz);
	}

	/**
	 * Method parseDate.
	 * @param date String
	 * @return Date
	 */
	public Date parseDate(String date, String format, TimeZone tz) {
		try
		{
			// A new formatter is built on each call, so format and tz apply only to this parse.
			DateFormat df = new SimpleDateFormat(format);
			df.setTimeZone(tz);
			// DateFormat.parse reads from the start of the string and ignores any trailing text.
			return df.parse(date);

		} catch (Exception e)
		{
		}
		// Any failure, such as a bad pattern, null input or text that does not parse, yields null.
		return null;
	}

}
