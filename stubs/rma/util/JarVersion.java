// Replacement for the unavailable rma.util library class, written from its callers:
// lists the jars on the class path with the version from their manifest and their date.
package rma.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarVersion
{
    /** when this system property is set, clients skip comparing their jars with a server's */
    public static final String NO_JAR_CHECK_PROP = "noJarCheck";

    private final Hashtable _jars = new Hashtable();

    /**
     * @param print also print the list of jars to System.out
     */
    public JarVersion(boolean print)
    {
        String cp = System.getProperty("java.class.path", "");
        StringTokenizer st = new StringTokenizer(cp, File.pathSeparator);
        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy HH:mm");
        while (st.hasMoreTokens()) {
            File f = new File(st.nextToken());
            if (!f.isFile() || !f.getName().toLowerCase().endsWith(".jar"))
                continue;
            String version = null;
            try (JarFile jar = new JarFile(f)) {
                Manifest mf = jar.getManifest();
                if (mf != null)
                    version = mf.getMainAttributes().getValue("Implementation-Version");
            } catch (Exception e) {
                continue;
            }
            JarInfo info = new JarInfo(f.getName(), version, fmt.format(new Date(f.lastModified())));
            _jars.put(info.jarName, info);
            if (print)
                System.out.println("Jar: " + info);
        }
    }

    /**
     * @return jar name to JarInfo
     */
    public Hashtable getJarsList()
    {
        return _jars;
    }
}
