// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a forecast with its alternatives, computed when run.
package wcds.cavi.model;

import java.io.Serializable;

public class Forecast implements Runnable, Serializable
{
    private String _forecastPath;
    private String[] _alternatives = new String[0];

    public Forecast(String forecastPath, String[] alternatives)
    {
        _forecastPath = forecastPath;
        _alternatives = alternatives;
    }

    public String getForecastPath()
    {
        return _forecastPath;
    }

    public String[] getAlternatives()
    {
        return _alternatives;
    }

    /**
     * The forecast compute belongs to the other program.
     */
    public void run()
    {
        throw new UnsupportedOperationException("The forecast program is not part of this suite");
    }
}
