// Replacement for an unavailable library class, written for this project from its callers:
// a DSS pathname with the file that holds it, written combined as "filename:/A/B/C/D/E/F/".
package hec.heclib.dss;

public class DSSPathAndFilename extends DSSPathname
{
	protected String _filename = "";

	public DSSPathAndFilename()
	{
	}

	/** Takes "filename:/A/B/C/D/E/F/" or a pathname alone. */
	public DSSPathAndFilename(String combined)
	{
		setPathname(combined);
	}

	public int setPathname(String combined)
	{
		if (combined == null)
			return -1;
		String s = combined.trim();
		int i = s.lastIndexOf(":/");
		while (i >= 0) {
			if (parseDssPath(s.substring(i + 1)) != null) {
				_filename = s.substring(0, i).trim();
				return super.setPathname(s.substring(i + 1));
			}
			i = s.lastIndexOf(":/", i - 1);
		}
		return super.setPathname(s);
	}

	public String filename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = (filename == null) ? "" : filename.trim();
	}

	public boolean isFilenameGiven()
	{
		return _filename.length() > 0;
	}

	public String combinedPathAndFilename()
	{
		if (!isFilenameGiven())
			return pathname();
		return _filename + ":" + pathname();
	}

	/** True when name (combined or a pathname alone) names the same record, ignoring case. */
	public boolean isSameName(String name)
	{
		if (name == null)
			return false;
		DSSPathAndFilename other = new DSSPathAndFilename(name);
		if (!other.pathname().equalsIgnoreCase(pathname()))
			return false;
		if (!other.isFilenameGiven() || !isFilenameGiven())
			return true;
		return new java.io.File(other.filename()).getAbsolutePath().equalsIgnoreCase(
				new java.io.File(filename()).getAbsolutePath());
	}
}
