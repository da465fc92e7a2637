// Replacement for an unavailable library class, written for this project from its callers:
// a DSS pathname /A/B/C/D/E/F/ and its six parts.
package hec.heclib.dss;

import java.util.Vector;

public class DSSPathname implements java.io.Serializable
{
	protected String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/** The six parts of a pathname, or null when it does not have six parts between slashes. */
	public static Vector parseDssPath(String pathname)
	{
		if (pathname == null)
			return null;
		String p = pathname.trim();
		if (!p.startsWith("/"))
			return null;
		if (!p.endsWith("/"))
			p = p + "/";
		String[] s = p.substring(1, p.length() - 1).split("/", -1);
		if (s.length != 6)
			return null;
		Vector v = new Vector();
		for (int i = 0; i < 6; i++)
			v.addElement(s[i]);
		return v;
	}

	/**
	 * Finds where each part starts: positions[j] is the index of the first character of part j
	 * and positions[6] the index just after the closing slash. Returns 0, or -1 when the string
	 * is not a pathname of six parts.
	 */
	public static int parsePathname(String pathname, int[] positions)
	{
		if (pathname == null || !pathname.startsWith("/"))
			return -1;
		int n = 0;
		for (int i = 0; i < pathname.length() && n < 7; i++) {
			if (pathname.charAt(i) == '/')
				positions[n++] = i + 1;
		}
		return (n == 7) ? 0 : -1;
	}

	/** Sets all parts from a pathname; returns 0, or -1 when it is not a pathname (parts unchanged). */
	public int setPathname(String pathname)
	{
		Vector v = parseDssPath(pathname);
		if (v == null)
			return -1;
		for (int i = 0; i < 6; i++)
			_parts[i] = (String)v.elementAt(i);
		return 0;
	}

	public String pathname()
	{
		StringBuffer sb = new StringBuffer("/");
		for (int i = 0; i < 6; i++)
			sb.append(_parts[i]).append('/');
		return sb.toString();
	}

	public String toString()
	{
		return pathname();
	}

	private static String part(String s)
	{
		return (s == null) ? "" : s.trim();
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public String getEPart()
	{
		return ePart();
	}

	public void setAPart(String s) { _parts[0] = part(s); }
	public void setBPart(String s) { _parts[1] = part(s); }
	public void setCPart(String s) { _parts[2] = part(s); }
	public void setDPart(String s) { _parts[3] = part(s); }
	public void setEPart(String s) { _parts[4] = part(s); }
	public void setFPart(String s) { _parts[5] = part(s); }

	/** The x parameter of a paired-data C part such as "STAGE-FLOW". */
	public String getPairedDataX()
	{
		String c = cPart();
		int i = c.indexOf('-');
		return (i < 0) ? c : c.substring(0, i);
	}

	/** The y parameter of a paired-data C part such as "STAGE-FLOW". */
	public String getPairedDataY()
	{
		String c = cPart();
		int i = c.indexOf('-');
		return (i < 0) ? "" : c.substring(i + 1);
	}

	/** True when the E part is a regular interval (e.g. 1HOUR) or irregular block (IR-...). */
	public boolean isTimeSeries()
	{
		String e = ePart().toUpperCase();
		return e.startsWith("IR-") || hec.heclib.util.Heclib.getIntervalFromEPart(e) > 0;
	}
}
