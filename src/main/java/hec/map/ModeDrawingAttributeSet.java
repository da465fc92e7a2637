/*
 * Keeps a process-wide registry of drawing attribute sets, with one ModeDrawingAttributeSet per
 * mode name and, inside it, one ModelDrawingAttributeSet per model name. Mode names are
 * upper-cased and model names lower-cased before lookup, so both lookups ignore case. Missing
 * entries are created on first request, the model ones through ModelDrawingAttributeSetFactory.
 * The static workspaceOpening and workspaceClosing calls pass the matching event on to every model
 * set in every mode.
 */
package hec.map;

import java.util.Enumeration;
import java.util.Hashtable;

public class ModeDrawingAttributeSet
{
    public static final String RSS_MODEL = "ResSim";
    public static final String RESPRM_MODEL = "ResPrm";
    public static final String FIA_MODEL = "FIA";
    public static final String RAS_MODEL = "RAS";
    public static final String GRID_UTIL_MODEL = "Gridded Data";
    public static final String GRID_UTIL_MODEL2 = "Single Grid";
    public static final String STREAM_ALIGNMENT_MODEL = "Stream Alignment";
    public static final String TSLOCATION_MODEL = "Time Series Icons";
    public static final String STUDY_MODEL = "Study";
    public static final String RMA_MODEL = "RMA";
    public static final String HEC5Q_MODEL = "HEC5Q";
    public static final String RMA11_MODEL="RMA11";
    public static final String RMA2_MODEL="RMA2";
    /**
     * Static map from upper-cased mode name to its set, shared by the whole process.
     */
    private static Hashtable _modeAttributeSets = new Hashtable();
    /**
     * Per-mode map from model name to its attribute set.
     */
    private Hashtable _modelAttributesSet = new Hashtable();

    public static ModeDrawingAttributeSet getModeAttributeSet(String modeName)
    {
        // A null or empty name returns null and registers nothing.
        if (modeName== null || modeName.length() < 1)
            return null;

        modeName = modeName.toUpperCase();
        ModeDrawingAttributeSet set = (ModeDrawingAttributeSet) _modeAttributeSets
                .get(modeName);
        if (set == null) {
            set = new ModeDrawingAttributeSet();
            _modeAttributeSets.put(modeName, set);
        }
        return set;
    }
    public ModelDrawingAttributeSet getModelAttributeSet(String model)
    {
        if (model== null || model.length() < 1)
            return null;
        model = model.toLowerCase();
        ModelDrawingAttributeSet set = (ModelDrawingAttributeSet)_modelAttributesSet.get(model);
        if (set == null)
        {
            // If the factory returns null nothing is stored, so the factory is asked again on the
            // next request for that name.
            set = ModelDrawingAttributeSetFactory.newAttributeSet(model);
            if(set != null)
                _modelAttributesSet.put(model,set);
        }
        return set;
    }
    public ModelDrawingAttributeSet[] getAttributeSets()
    {
        Enumeration e = _modelAttributesSet.elements();
        // The array is sized from the map and filled in the Hashtable's enumeration order, which
        // is not defined.
        ModelDrawingAttributeSet[] modelSets = new ModelDrawingAttributeSet[_modelAttributesSet.size()];
        int i=0;
        while(e.hasMoreElements())
        {
            modelSets[i++] = (ModelDrawingAttributeSet)e.nextElement();
        }
        return modelSets;
    }
    public void saveModelAttributeSet(String model,ModelDrawingAttributeSet modas)
    {
        // The key is model exactly as given, while getModelAttributeSet looks up the lower-cased
        // name, so getModelAttributeSet finds only lower-case keys; a null set is not stored.
        if(modas != null)
            _modelAttributesSet.put(model,modas);
    }
    public boolean isExistingAttributeSet(String model)
    {
        // Matches case-insensitively against nine fixed names; ResPrm, HEC5Q, RMA11 and RMA2 are
        // not among them.
        return(model.equalsIgnoreCase("ResSim") || model.equalsIgnoreCase("FIA") || model.equalsIgnoreCase("RAS") ||
        		model.equalsIgnoreCase("Gridded Data") || model.equalsIgnoreCase("Single Grid") || model.equalsIgnoreCase("Stream Alignment") || model.equalsIgnoreCase("Time Series Icons") 
        		|| model.equalsIgnoreCase("RMA") || model.equalsIgnoreCase("Study"));
    }

    public static void workspaceOpening()
    {
        // Visits every model set in every registered mode and passes the opening event to each
        // one.
        Enumeration e = _modeAttributeSets.elements();
        while (e.hasMoreElements()) {
            ModeDrawingAttributeSet set = (ModeDrawingAttributeSet) e
                    .nextElement();
            Enumeration ee = set._modelAttributesSet.elements();
            while (ee.hasMoreElements()) {
                ModelDrawingAttributeSet aset = (ModelDrawingAttributeSet) ee
                        .nextElement();
                aset.workspaceOpening();
            }
        }

    }

    public static void workspaceClosing() 
    {
        // Visits every model set in every registered mode and passes the closing event to each
        // one.
        Enumeration e = _modeAttributeSets.elements();
        while (e.hasMoreElements()) {
            ModeDrawingAttributeSet set = (ModeDrawingAttributeSet) e
                    .nextElement();
            Enumeration ee = set._modelAttributesSet.elements();
            while (ee.hasMoreElements()) {
                ModelDrawingAttributeSet aset = (ModelDrawingAttributeSet) ee
                        .nextElement();
                aset.workspaceClosing();
            }
        }

    }
}
