// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a named subbasin of a basin model.
package wcds.hfp.model;

import java.io.Serializable;

public class Subbasin implements Serializable
{
    private String _name;

    public Subbasin(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public String toString()
    {
        return _name;
    }
}
