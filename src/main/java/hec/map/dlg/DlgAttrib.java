package hec.map.dlg;

/**
 * A DLG attribute code: major and minor parts.
 */
public class DlgAttrib
{
	public int major;
	public int minor;

	public DlgAttrib(int majorCode, int minorCode)
	{
		major = majorCode;
		minor = minorCode;
	}
}
