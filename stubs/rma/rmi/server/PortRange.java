// Replacement for the unavailable rma.rmi.server library class, written from its callers:
// the range of ports a server or client may listen on, read from the system properties
// <prefix>.minPort and <prefix>.maxPort (else rmi.minPort and rmi.maxPort), where the
// prefix is set by the program (its server name).
package rma.rmi.server;

public class PortRange
{
    private static String _prefix = "rmi";

    private PortRange()
    {
    }

    public static void setPrefix(String prefix)
    {
        _prefix = prefix;
    }

    private static int getPort(String name)
    {
        String s = System.getProperty(_prefix + "." + name);
        if (s == null)
            s = System.getProperty("rmi." + name);
        if (s == null)
            return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            System.out.println("PortRange: bad " + name + " " + s);
            return 0;
        }
    }

    /**
     * @return the lowest port of the range, 0 when no range is set
     */
    public static int getMinPort()
    {
        return getPort("minPort");
    }

    /**
     * @return the highest port of the range, 0 when no range is set
     */
    public static int getMaxPort()
    {
        int max = getPort("maxPort");
        return max < getMinPort() ? getMinPort() : max;
    }
}
