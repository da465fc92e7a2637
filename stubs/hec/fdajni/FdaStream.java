// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a named stream of the damage analysis program.
package hec.fdajni;

import java.io.Serializable;

public class FdaStream implements Serializable
{
    private String _name;
    private String _description;

    public FdaStream(String name, String description)
    {
        _name = name;
        _description = description;
    }

    public String getName()
    {
        return _name;
    }

    public String getDescription()
    {
        return _description;
    }
}
