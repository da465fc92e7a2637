// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a named basin model holding subbasins by name.
package wcds.hfp.shared;

import java.io.Serializable;
import java.util.Hashtable;

public class BasinModel implements Serializable
{
    private String _name;
    private final Hashtable _subbasins = new Hashtable();

    public BasinModel(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * @return subbasin name to Subbasin
     */
    public Hashtable getSubbasinList()
    {
        return _subbasins;
    }

    public String[] getSubbasinNamesList()
    {
        String[] names = (String[])_subbasins.keySet().toArray(new String[0]);
        java.util.Arrays.sort(names);
        return names;
    }
}
