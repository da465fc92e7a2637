// Plain stand-in for a class of another program of the same suite (not part of this code),
// with the members that this code calls: the basin models of a study by name.
package wcds.hfp.shared;

import java.util.Hashtable;

public class BasinModelManager
{
    private final Hashtable _models = new Hashtable();

    public BasinModel getBasinModel(String name)
    {
        return (BasinModel)_models.get(name);
    }
}
