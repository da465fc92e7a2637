// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// the class loader that servers load their implementation classes through, over a list of
// jar urls; classes on the class path are found first.
package rma.rmi.server;

import java.net.URL;
import java.net.URLClassLoader;

public class DynamicClassLoader extends URLClassLoader
{
    public DynamicClassLoader(URL[] urls)
    {
        super(urls, DynamicClassLoader.class.getClassLoader());
    }
}
