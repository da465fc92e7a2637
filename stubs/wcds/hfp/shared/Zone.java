// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a labelled zone holding subbasins.
package wcds.hfp.shared;

import java.io.Serializable;
import java.util.Vector;

import wcds.hfp.model.Subbasin;

public class Zone implements Serializable
{
    private String _label;
    private final Vector _subbasins = new Vector();

    public Zone(String label)
    {
        _label = label;
    }

    public String getLabel()
    {
        return _label;
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    public void addSubbasin(Subbasin subbasin)
    {
        if (subbasin != null && !_subbasins.contains(subbasin))
            _subbasins.addElement(subbasin);
    }

    /**
     * Removes the subbasin of that name.
     */
    public void removeSubbasin(Object name)
    {
        for (int i = 0; i < _subbasins.size(); i++) {
            if (((Subbasin)_subbasins.elementAt(i)).getName().equals(String.valueOf(name))) {
                _subbasins.removeElementAt(i);
                return;
            }
        }
    }

    public String[] getSubbasinNamesList()
    {
        String[] names = new String[_subbasins.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((Subbasin)_subbasins.elementAt(i)).getName();
        return names;
    }
}
