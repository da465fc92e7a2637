// Replacement for the unavailable rma.util library class, written from its callers:
// a file chooser filter accepting directories and files with the given extensions.
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
    /** extensions without "*." ; "*" accepts every file */
    private final String[] _extensions;
    private final String _description;

    /**
     * @param extension "dss", ".dss" or "*.dss"; "*.*" accepts every file
     */
    public RMAFilenameFilter(String extension, String description)
    {
        this(new String[] {extension}, description);
    }

    public RMAFilenameFilter(String[] extensions, String description)
    {
        _extensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            String ext = extensions[i];
            if (ext.startsWith("*."))
                ext = ext.substring(2);
            else if (ext.startsWith("."))
                ext = ext.substring(1);
            _extensions[i] = ext;
        }
        _description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < _extensions.length; i++) {
            if (_extensions[i].equals("*") || name.endsWith("." + _extensions[i].toLowerCase()))
                return true;
        }
        return false;
    }

    public String getDescription()
    {
        return _description;
    }

    /**
     * @return the wildcard pattern of each extension ("*.dss")
     */
    public String[] getExtensions()
    {
        String[] patterns = new String[_extensions.length];
        for (int i = 0; i < _extensions.length; i++)
            patterns[i] = "*." + _extensions[i];
        return patterns;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof RMAFilenameFilter))
            return false;
        RMAFilenameFilter f = (RMAFilenameFilter)obj;
        return java.util.Arrays.equals(_extensions, f._extensions)
            && (_description == null ? f._description == null : _description.equals(f._description));
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(_extensions);
    }

    public String toString()
    {
        return _description;
    }
}
