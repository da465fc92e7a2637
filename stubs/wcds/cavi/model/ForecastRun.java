// Plain stand-in for a class of another program of the same suite (not part of this code),
// which this code only declares.
package wcds.cavi.model;

public class ForecastRun
{
}
