package hec.lang;

import java.io.Serializable;

/**
 * A DSS pathname, "/A/B/C/D/E/F/", and its six parts.
 */
public class DSSPathString implements Serializable {
	private String[] _parts = { "", "", "", "", "", "" };

	public DSSPathString() {
	}

	public DSSPathString(String pathname) {
		setPathname(pathname);
	}

	/**
	 * Splits a pathname into its six parts, A to F; null when it is not of the
	 * form "/A/B/C/D/E/F/" (parts may be empty).
	 */
	public static String[] parsePathname(String pathname) {
		if (pathname == null)
			return null;
		String path = pathname.trim();
		if (!path.startsWith("/") || !path.endsWith("/"))
			return null;
		String[] parts = path.substring(1, path.length() - 1).split("/", -1);
		if (parts.length != 6)
			return null;
		return parts;
	}

	/**
	 * Sets the parts from a pathname; one that can't be parsed leaves all parts empty.
	 */
	public void setPathname(String pathname) {
		String[] parts = parsePathname(pathname);
		if (parts == null)
			parts = new String[] { "", "", "", "", "", "" };
		_parts = parts;
	}

	public String getPathname() {
		StringBuffer sb = new StringBuffer("/");
		for (int i = 0; i < _parts.length; i++)
			sb.append(_parts[i]).append('/');
		return sb.toString();
	}

	public String getCPart() {
		return _parts[2];
	}

	public String getEPart() {
		return _parts[4];
	}

	public void setEPart(String part) {
		_parts[4] = part == null ? "" : part;
	}

	public String getFPart() {
		return _parts[5];
	}

	public void setFPart(String part) {
		_parts[5] = part == null ? "" : part;
	}

	public String toString() {
		return getPathname();
	}
}
