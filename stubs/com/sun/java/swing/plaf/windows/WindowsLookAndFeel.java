// Plain stand-in for the Windows look and feel, which exists only in Java on Windows:
// the Metal look and feel under this name, so that code choosing it runs everywhere.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel
{
    public String getName()
    {
        return "Windows";
    }

    public String getID()
    {
        return "Windows";
    }
}
