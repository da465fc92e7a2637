// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a window of that program that takes the DSS pathnames
// picked in the DSS browser (hec.dssgui.BrowseDSS).
package hec.fia.server;

import java.util.Vector;

public class fiaCropLossDlg
{
    private Vector _pathnames = new Vector();

    public void setDSSPathname(Vector pathnames)
    {
        _pathnames = pathnames;
    }
}
