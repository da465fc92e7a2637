// Replacement for the unavailable rma.util library class, written from its callers:
// accepts file names matching wildcard patterns ('*' any run, '?' one character);
// several patterns may be given separated by ';' or ','.
package rma.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class WildCardFileFilter implements FilenameFilter, FileFilter
{
    private final Pattern[] _patterns;
    private boolean _acceptDirectories = true;

    public WildCardFileFilter(String wildcards)
    {
        String[] parts = wildcards.split("[;,]");
        _patterns = new Pattern[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.equals("*.*"))
                p = "*";
            StringBuffer re = new StringBuffer();
            for (int j = 0; j < p.length(); j++) {
                char c = p.charAt(j);
                if (c == '*')
                    re.append(".*");
                else if (c == '?')
                    re.append('.');
                else
                    re.append(Pattern.quote(String.valueOf(c)));
            }
            _patterns[i] = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    /**
     * @param tf whether directories pass whatever their names
     */
    public void setAcceptDirectories(boolean tf)
    {
        _acceptDirectories = tf;
    }

    public boolean accept(File dir, String name)
    {
        return accept(new File(dir, name));
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return _acceptDirectories;
        String name = f.getName();
        for (int i = 0; i < _patterns.length; i++) {
            if (_patterns[i].matcher(name).matches())
                return true;
        }
        return false;
    }
}
