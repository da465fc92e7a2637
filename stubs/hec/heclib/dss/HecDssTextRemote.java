// Replacement for an unavailable library class, written for this project from its callers:
// reads a text record of a remote DSS file through the DSS file manager.
package hec.heclib.dss;

import hec.heclib.util.stringContainer;

public class HecDssTextRemote extends HecDataManagerRemote
{
	public int read(stringContainer text)
	{
		if (manager() == null)
			return -1;
		try {
			stringContainer s = _manager.readTextData(identifier(_pathname));
			if (s == null || s.string == null)
				return -1;
			text.string = s.string;
			return text.string.length();
		}
		catch (Exception e) {
			remoteError(e);
			return -1;
		}
	}
}
