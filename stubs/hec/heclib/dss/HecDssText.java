// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a text record of a DSS file.
package hec.heclib.dss;

import hec.heclib.util.stringContainer;

public class HecDssText extends HecDataManager
{
	public HecDssText()
	{
	}

	/** Reads the text of the record at the pathname set. Returns its number of characters, or -1 when there is none. */
	public int read(stringContainer text)
	{
		HecDSSFileAccess access = access(null, false);
		Object data = (access == null) ? null : access.read(_pathname);
		if (!(data instanceof String)) {
			HecDSSFileAccess.addError(-1, "No text record " + _pathname, _dssFileName);
			return -1;
		}
		text.string = (String)data;
		return text.string.length();
	}

	/** Stores the text at the pathname set. Returns 0, or a negative status. */
	public int write(stringContainer text)
	{
		return writeRecord(_pathname, HecDSSFileAccess.TYPE_TEXT, (text.string == null) ? "" : text.string, null);
	}
}
