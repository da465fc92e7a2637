// Plain stand-in for a class of another program of the same suite (not part of this code),
// which this code only tests for (instanceof).
package wcds.cavi.client;

public class CaviAltConfigMode
{
}
