// Replacement for the unavailable rma.util library class, written from its callers:
// text parsing and formatting, key=value lines, file paths, message posting and version stamps.
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.CRC32;

import javax.swing.JOptionPane;

public class RMAIO
{
    /** system property naming the directory that relative property files live in */
    private static final String PROPERTIES_PATH = "properties.path";

    private RMAIO()
    {
    }

    //=============== parsing ================

    /**
     * @return the int in s, or Integer.MIN_VALUE when s is not a number
     */
    public static int parseInt(String s)
    {
        return parseInt(s, Integer.MIN_VALUE);
    }

    public static int parseInt(String s, int defaultValue)
    {
        if (s == null)
            return defaultValue;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }



    /**
     * @return the int value of a Number, else of the object's text (Integer.MIN_VALUE when
     *         that is not a number, as for null)
     */
    public static int parseInt(Object o)
    {
        if (o instanceof Number)
            return ((Number)o).intValue();
        return parseInt(o == null ? null : o.toString(), Integer.MIN_VALUE);
    }

    public static long parseLong(String s)
    {
        return parseLong(s, Integer.MIN_VALUE);
    }

    public static long parseLong(String s, long defaultValue)
    {
        if (s == null)
            return defaultValue;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String s)
    {
        return parseFloat(s, Integer.MIN_VALUE);
    }

    public static float parseFloat(String s, float defaultValue)
    {
        if (s == null)
            return defaultValue;
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the double in s (a Fortran D exponent, as in 1.0D+03, read as E), or
     *         Integer.MIN_VALUE when s is not a number
     */
    public static double parseDouble(String s)
    {
        return parseDouble(s, Integer.MIN_VALUE);
    }

    public static double parseDouble(String s, double defaultValue)
    {
        if (s == null)
            return defaultValue;
        try {
            return Double.parseDouble(s.trim().replace('D', 'E').replace('d', 'E'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(Object o)
    {
        return parseDouble(o, Integer.MIN_VALUE);
    }

    public static double parseDouble(Object o, double defaultValue)
    {
        if (o instanceof Number)
            return ((Number)o).doubleValue();
        return parseDouble(o == null ? null : o.toString(), defaultValue);
    }

    /**
     * @return the part of line before the first delim, trimmed; the whole line if there is none
     */
    public static String getType(String line, String delim)
    {
        if (line == null)
            return "";
        int idx = line.indexOf(delim);
        if (idx < 0)
            return line.trim();
        return line.substring(0, idx).trim();
    }

    /**
     * @return the part of line after the first delim, trimmed; "" if there is none
     */
    public static String getParam(String line, String delim)
    {
        if (line == null)
            return "";
        int idx = line.indexOf(delim);
        if (idx < 0)
            return "";
        return line.substring(idx + delim.length()).trim();
    }

    /**
     * Parses "r,g,b" (optionally ",a"), "#rrggbb" or a packed rgb integer.
     * @return the colour, or null when the text is none of these
     */
    public static Color parseColorString(String s)
    {
        if (s == null)
            return null;
        s = s.trim();
        if (s.indexOf(',') >= 0)
            return parseRGBString(s);
        try {
            if (s.startsWith("#"))
                return new Color(Integer.parseInt(s.substring(1), 16));
            return new Color(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @param s "r,g,b" or "r,g,b,a"
     * @return the colour, or null when s does not hold 3 or 4 numbers
     */
    public static Color parseRGBString(String s)
    {
        if (s == null)
            return null;
        String[] parts = s.split(",");
        if (parts.length < 3 || parts.length > 4)
            return null;
        int[] c = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            c[i] = parseInt(parts[i]);
            if (c[i] == Integer.MIN_VALUE)
                return null;
            c[i] = Math.max(0, Math.min(255, c[i]));
        }
        if (c.length == 4)
            return new Color(c[0], c[1], c[2], c[3]);
        return new Color(c[0], c[1], c[2]);
    }

    public static String getRGBString(Color c)
    {
        if (c == null)
            return "";
        StringBuffer sb = new StringBuffer();
        sb.append(c.getRed()).append(',').append(c.getGreen()).append(',').append(c.getBlue());
        if (c.getAlpha() != 255)
            sb.append(',').append(c.getAlpha());
        return sb.toString();
    }

    //=============== formatting ================

    /**
     * @return value with exactly precision decimals (rounded half up)
     */
    public static String setPrecision(double value, int precision)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return String.valueOf(value);
        if (precision < 0)
            precision = 0;
        return BigDecimal.valueOf(value).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * @return value rounded to precision decimals, without trailing zeros
     */
    public static String setPrecision2(double value, int precision)
    {
        String s = setPrecision(value, precision);
        if (s.indexOf('.') >= 0 && !Double.isInfinite(value)) {
            int end = s.length();
            while (s.charAt(end - 1) == '0')
                end--;
            if (s.charAt(end - 1) == '.')
                end--;
            s = s.substring(0, end);
            if (s.equals("-0"))
                s = "0";
        }
        return s;
    }

    public static double round(double value, int precision)
    {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return value;
        return BigDecimal.valueOf(value).setScale(Math.max(0, precision), BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @return the shortest text that parses back to value; whole numbers have no ".0"
     */
    public static String toString(double value)
    {
        if (!Double.isInfinite(value) && !Double.isNaN(value) && value == Math.rint(value)
            && Math.abs(value) < 1e15)
            return Long.toString((long)value);
        return Double.toString(value);
    }


    /**
     * @return the value as a table shows it: "" when undefined
     */
    public static String toTable(double value)
    {
        if (!RMAConst.isValidValue(value))
            return "";
        return toString(value);
    }

    public static String toTable(int value)
    {
        if (value == Integer.MIN_VALUE)
            return "";
        return Integer.toString(value);
    }

    /**
     * Wraps text as html for a tooltip or label: newlines become line breaks.
     */
    public static String toHtmlString(String text)
    {
        return toHtmlString(text, 0);
    }

    /**
     * As toHtmlString(text), also breaking lines longer than lineLength at a space.
     */
    public static String toHtmlString(String text, int lineLength)
    {
        if (text == null)
            return null;
        StringBuffer sb = new StringBuffer("<html>");
        int col = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append("<br>");
                col = 0;
                continue;
            }
            if (c == ' ' && lineLength > 0 && col >= lineLength) {
                sb.append("<br>");
                col = 0;
                continue;
            }
            if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '&')
                sb.append("&amp;");
            else
                sb.append(c);
            col++;
        }
        sb.append("</html>");
        return sb.toString();
    }

    //=============== strings ================

    /**
     * @return s with every occurrence of from replaced by to
     */
    public static String replace(String s, String from, String to)
    {
        if (s == null || from == null || from.length() == 0)
            return s;
        if (to == null)
            to = "";
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int idx;
        while ((idx = s.indexOf(from, start)) >= 0) {
            sb.append(s, start, idx).append(to);
            start = idx + from.length();
        }
        sb.append(s.substring(start));
        return sb.toString();
    }

    public static String removeChar(String s, char c)
    {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != c)
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static int getNumChars(String s, char c)
    {
        if (s == null)
            return 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c)
                n++;
        }
        return n;
    }

    /**
     * Writes one line; a write error is printed, not thrown.
     */
    public static void fout(BufferedWriter writer, String line)
    {
        try {
            writer.write(line);
            writer.newLine();
        } catch (IOException e) {
            System.out.println("RMAIO.fout: error writing \"" + line + "\" " + e);
        }
    }

    //=============== file paths ================

    private static int lastSeparator(String path)
    {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /**
     * @return the part of path after the last '/' or '\'
     */
    public static String getFileFromPath(String path)
    {
        if (path == null)
            return null;
        return path.substring(lastSeparator(path) + 1);
    }

    /**
     * @return the part of path before the last '/' or '\'; "" when there is none
     */
    public static String getDirectoryFromPath(String path)
    {
        if (path == null)
            return null;
        int idx = lastSeparator(path);
        if (idx < 0)
            return "";
        if (idx == 0)
            return path.substring(0, 1);
        return path.substring(0, idx);
    }

    /**
     * @return the extension of the file name in path, with its '.', or "" when there is none
     */
    public static String getFileExtension(String path)
    {
        if (path == null)
            return "";
        String name = getFileFromPath(path);
        int idx = name.lastIndexOf('.');
        if (idx < 0)
            return "";
        return name.substring(idx);
    }

    public static String getFileNameNoExtension(String path)
    {
        if (path == null)
            return null;
        String name = getFileFromPath(path);
        int idx = name.lastIndexOf('.');
        if (idx > 0)
            name = name.substring(0, idx);
        return name;
    }

    /**
     * @return path without the extension of its file name
     */
    public static String getPathNoExtension(String path)
    {
        if (path == null)
            return null;
        String ext = getFileExtension(path);
        return path.substring(0, path.length() - ext.length());
    }

    public static String removeFileExtension(String path)
    {
        return getPathNoExtension(path);
    }

    /**
     * @return the file name in path, without directory or extension
     */
    public static String trimToFilename(String path)
    {
        return getFileNameNoExtension(path);
    }

    /**
     * @return name with the characters that a file name can't hold replaced by '_'
     */
    public static String userNameToFileName(String name)
    {
        if (name == null)
            return null;
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == ' ' || c == '/' || c == '\\' || c == ':' || c == '*' || c == '?'
                || c == '"' || c == '<' || c == '>' || c == '|' || c < ' ')
                sb.append('_');
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * @return the user name of a user id ("name@host" gives "name")
     */
    public static String userNameFromUserId(String userId)
    {
        if (userId == null)
            return null;
        int idx = userId.indexOf('@');
        if (idx >= 0)
            userId = userId.substring(0, idx);
        return userId.trim();
    }

    /**
     * @return true when path starts at a root: "/", "\" or a drive letter
     */
    public static boolean isFullPath(String path)
    {
        if (path == null || path.length() == 0)
            return false;
        char c = path.charAt(0);
        if (c == '/' || c == '\\')
            return true;
        return path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(c);
    }

    private static String normalize(String path)
    {
        String p = path.replace('\\', '/');
        while (p.indexOf("//", 1) > 0)
            p = p.substring(0, 1) + p.substring(1).replaceAll("//", "/");
        while (p.length() > 1 && p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    /**
     * Compares two paths with either separator; case is ignored on Windows.
     */
    public static boolean pathsEqual(String path1, String path2)
    {
        if (path1 == null || path2 == null)
            return path1 == path2;
        String p1 = normalize(path1);
        String p2 = normalize(path2);
        if (getOSType() == 0 || getOSType() == 1)
            return p1.equalsIgnoreCase(p2);
        return p1.equals(p2);
    }

    /**
     * @return path relative to basePath when it lies under it, else path unchanged
     */
    public static String getRelativePath(String basePath, String path)
    {
        return getRelativePath(basePath, path, false, getOSType() == 0 || getOSType() == 1);
    }

    /**
     * @param useParentDirs when path is not under basePath, climb with "../" to a common parent
     * @param ignoreCase compare the paths without case
     */
    public static String getRelativePath(String basePath, String path, boolean useParentDirs,
        boolean ignoreCase)
    {
        if (basePath == null || path == null || !isFullPath(path))
            return path;
        String[] base = normalize(basePath).split("/");
        String[] full = normalize(path).split("/");
        int common = 0;
        while (common < base.length && common < full.length
            && (ignoreCase ? base[common].equalsIgnoreCase(full[common]) : base[common].equals(full[common])))
            common++;
        if (common == 0)
            return path;
        if (common < base.length && !useParentDirs)
            return path;
        StringBuffer sb = new StringBuffer();
        for (int i = common; i < base.length; i++)
            sb.append("../");
        for (int i = common; i < full.length; i++) {
            sb.append(full[i]);
            if (i < full.length - 1)
                sb.append('/');
        }
        if (sb.length() == 0)
            return ".";
        return sb.toString();
    }

    /**
     * @return path when it is full, else path resolved against basePath
     */
    public static String makeAbsolutePath(String basePath, String path)
    {
        if (path == null || isFullPath(path) || basePath == null)
            return path;
        String p = path.replace('\\', '/');
        String base = normalize(basePath);
        while (p.startsWith("./"))
            p = p.substring(2);
        while (p.startsWith("../")) {
            p = p.substring(3);
            base = getDirectoryFromPath(base);
        }
        if (base.endsWith("/"))
            return base + p;
        return base + "/" + p;
    }

    /**
     * Expands $NAME and ${NAME} from the system properties, then the environment.
     * Names that are set nowhere are left as they are.
     */
    public static String parsePathName(String path)
    {
        if (path == null || path.indexOf('$') < 0)
            return path;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < path.length()) {
            char c = path.charAt(i);
            if (c != '$') {
                sb.append(c);
                i++;
                continue;
            }
            int start = i + 1;
            int end;
            String name;
            if (start < path.length() && path.charAt(start) == '{') {
                end = path.indexOf('}', start);
                if (end < 0) {
                    sb.append(path.substring(i));
                    break;
                }
                name = path.substring(start + 1, end);
                end++;
            } else {
                end = start;
                while (end < path.length()
                    && (Character.isLetterOrDigit(path.charAt(end)) || path.charAt(end) == '_'
                        || path.charAt(end) == '.'))
                    end++;
                name = path.substring(start, end);
            }
            String value = name.length() == 0 ? null : System.getProperty(name);
            if (value == null && name.length() > 0)
                value = System.getenv(name);
            if (value == null)
                sb.append(path, i, end);
            else
                sb.append(value);
            i = end;
        }
        return sb.toString();
    }

    /**
     * @return filename prefixed with the directory of the properties.path system property,
     *         unless filename is a full path or the property is not set
     */
    public static String getPropertyFilePath(String filename)
    {
        if (filename == null || isFullPath(filename))
            return filename;
        String dir = System.getProperty(PROPERTIES_PATH);
        if (dir == null || dir.length() == 0)
            return filename;
        dir = parsePathName(dir);
        if (dir.endsWith("/") || dir.endsWith("\\"))
            return dir + filename;
        return dir + "/" + filename;
    }

    /**
     * @return the CRC-32 of the file's contents, or -1 when it can't be read
     */
    public static long getCheckSum(File file)
    {
        CRC32 crc = new CRC32();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buf)) > 0)
                crc.update(buf, 0, n);
        } catch (IOException e) {
            return -1;
        }
        return crc.getValue();
    }

    /**
     * @param url "//host:port/name"
     * @return url with the host replaced by its IP address; url unchanged if it can't be resolved
     */
    public static String getIPUrl(String url)
    {
        if (url == null)
            return null;
        int start = url.startsWith("//") ? 2 : (url.startsWith("rmi://") ? 6 : 0);
        int end = start;
        while (end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/')
            end++;
        if (end == start)
            return url;
        String host = url.substring(start, end);
        try {
            String ip = InetAddress.getByName(host).getHostAddress();
            return url.substring(0, start) + ip + url.substring(end);
        } catch (Exception e) {
            return url;
        }
    }

    //=============== system ================

    /**
     * @return 0 for Windows NT and later, 1 for Windows 95/98/Me, 2 for Unix and others
     */
    public static int getOSType()
    {
        String os = System.getProperty("os.name", "");
        if (os.startsWith("Windows")) {
            if (os.indexOf("95") >= 0 || os.indexOf("98") >= 0 || os.indexOf("Me") >= 0)
                return 1;
            return 0;
        }
        return 2;
    }

    /**
     * @return the Java version number: 2 for 1.2, 4 for 1.4, 17 for 17
     */
    public static int getJavaVersion()
    {
        String v = System.getProperty("java.specification.version", "1.2");
        if (v.startsWith("1."))
            v = v.substring(2);
        int idx = v.indexOf('.');
        if (idx > 0)
            v = v.substring(0, idx);
        int n = parseInt(v);
        return n == Integer.MIN_VALUE ? 2 : n;
    }

    private static Manifest getManifest()
    {
        try {
            URL url = RMAIO.class.getProtectionDomain().getCodeSource().getLocation();
            File f = new File(url.toURI());
            if (f.isFile()) {
                try (JarFile jar = new JarFile(f)) {
                    return jar.getManifest();
                }
            }
            // run from a class folder: the manifest the build copies beside the classes
            File mf = new File(f, "META-INF/MANIFEST.MF");
            if (mf.isFile()) {
                try (InputStream in = new FileInputStream(mf)) {
                    return new Manifest(in);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @return {build, build date} from the manifest of the jar holding this library;
     *         an entry is null when the manifest doesn't give it
     */
    public static String[] getVersionStamp()
    {
        String[] stamp = new String[2];
        Manifest mf = getManifest();
        if (mf != null) {
            Attributes a = mf.getMainAttributes();
            stamp[0] = a.getValue("Implementation-Version");
            stamp[1] = a.getValue("Build-Date");
        }
        return stamp;
    }

    /**
     * @return month and year of the build, from the manifest's build date or the jar's date
     */
    public static String getBuildMonthYear()
    {
        long time = 0;
        try {
            URL url = RMAIO.class.getProtectionDomain().getCodeSource().getLocation();
            time = new File(url.toURI()).lastModified();
        } catch (Exception e) {
        }
        if (time <= 0)
            time = System.currentTimeMillis();
        return new SimpleDateFormat("MMMM yyyy").format(new Date(time));
    }

    /**
     * @return the properties of the resource "version.properties" in the package of cls,
     *         or null when there is none
     */
    public static Properties getAppVersionProperties(Class cls)
    {
        if (cls == null)
            return null;
        InputStream in = cls.getResourceAsStream("version.properties");
        if (in == null)
            return null;
        try {
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    //=============== messages ================

    private static boolean noDisplay()
    {
        return GraphicsEnvironment.isHeadless();
    }

    public static void postError(Component parent, String msg)
    {
        if (noDisplay()) {
            System.err.println("Error: " + msg);
            return;
        }
        JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void postWarning(Component parent, String msg)
    {
        if (noDisplay()) {
            System.err.println("Warning: " + msg);
            return;
        }
        JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void postInfo(Component parent, String msg)
    {
        if (noDisplay()) {
            System.out.println(msg);
            return;
        }
        JOptionPane.showMessageDialog(parent, msg, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return JOptionPane.YES_OPTION or NO_OPTION (NO_OPTION without a display)
     */
    public static int postYesNoWarning(Component parent, String msg)
    {
        if (noDisplay()) {
            System.err.println("Warning: " + msg);
            return JOptionPane.NO_OPTION;
        }
        return JOptionPane.showConfirmDialog(parent, msg, "Warning", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (CANCEL_OPTION without a display)
     */
    public static int postYesNoCancelWarning(Component parent, String msg)
    {
        if (noDisplay()) {
            System.err.println("Warning: " + msg);
            return JOptionPane.CANCEL_OPTION;
        }
        return JOptionPane.showConfirmDialog(parent, msg, "Warning",
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }
}
