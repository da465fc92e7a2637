// Replacement for the unavailable rma.util library class, written from its callers:
// the name, version and date of one jar on the class path, as client and server compare them.
package rma.util;

import java.io.Serializable;

public class JarInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String jarName;
    public String jarVersion;
    public String jarDate;

    public JarInfo(String name, String version, String date)
    {
        jarName = name;
        jarVersion = version;
        jarDate = date;
    }

    public String toString()
    {
        return jarName + " " + jarVersion + " " + jarDate;
    }
}
