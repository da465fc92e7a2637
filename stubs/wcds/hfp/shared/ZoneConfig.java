// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: a labelled set of zones for one basin model.
package wcds.hfp.shared;

import java.io.Serializable;
import java.util.Vector;

public class ZoneConfig implements Serializable
{
    private String _label;
    private String _description;
    private String _basinModelName;
    private final Vector _zones = new Vector();

    public ZoneConfig(String label)
    {
        _label = label;
    }

    public String getLabel()
    {
        return _label;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setBasinModelName(String name)
    {
        _basinModelName = name;
    }

    /**
     * @return the zone of that label, or null
     */
    public Zone getZone(String label)
    {
        for (int i = 0; i < _zones.size(); i++) {
            Zone z = (Zone)_zones.elementAt(i);
            if (z.getLabel().equals(label))
                return z;
        }
        return null;
    }

    public void addZone(String label)
    {
        if (getZone(label) == null)
            _zones.addElement(new Zone(label));
    }

    public void deleteZone(String label)
    {
        Zone z = getZone(label);
        if (z != null)
            _zones.removeElement(z);
    }

    public void renameZone(String label, String newLabel)
    {
        Zone z = getZone(label);
        if (z != null)
            z.setLabel(newLabel);
    }

    public String[] getZoneLabelsList()
    {
        String[] labels = new String[_zones.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = ((Zone)_zones.elementAt(i)).getLabel();
        return labels;
    }
}
