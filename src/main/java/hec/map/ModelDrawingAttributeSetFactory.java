package hec.map;

import java.util.Hashtable;

/**
 * Maps model names (case insensitive) to the class names of the model
 * drawing attribute sets that are specific to that model.
 */
public class ModelDrawingAttributeSetFactory
{

  /**
   * Keys are stored lower-cased and lookups lower-case the name, so "RAS" and "ras" find the same
   * class.
   */
  private static Hashtable _attributeSets = new Hashtable();

  static
  {
    _attributeSets.put("ResSim".toLowerCase(), "hec.rss.client.RssDrawingAttributeSet");
    _attributeSets.put("ResPrm".toLowerCase(), "hec.res.client.ResDrawingAttributeSet");
    _attributeSets.put("FIA".toLowerCase(), "hec.fia.client.FiaDrawingAttributeSet");
    _attributeSets.put("RAS".toLowerCase(), "hec.ras.client.RasDrawingAttributeSet");
    _attributeSets.put("Gridded Data".toLowerCase(),
                       "hec.gridUtil.client.GridDrawingAttributeSet");
    _attributeSets.put("Single Grid".toLowerCase(),
                       "hec.gridUtil.client.SingleGridDrawingAttributeSet");
    _attributeSets.put("Stream Alignment".toLowerCase(),
                       "hec.map.streamAlignment.StreamAlignmentAttributeSet");
    _attributeSets.put("Time Series Icons".toLowerCase(),
                       "hec.dssmapgui.client.DmgTsLocationAttributeSet");
    _attributeSets.put("Study".toLowerCase(),
    									 "hec.watershed.client.StudyDrawingAttributeSet");
  }

  /**
   * adds a mapping of modelname to attribute set class if either is null, this method returns.
   * @param model String name of model like RAS, FIA, ResSim.
   * @param attributeSetClass class name of the attribute set for the model.
   */
  public static void addMapping(String model, String attributeSetClass)
  {
    if ((model == null) || (attributeSetClass == null))
    {
      return;
    }
    // A later mapping for the same lower-cased name replaces the earlier one.
    _attributeSets.put(model.toLowerCase(), attributeSetClass);
  }

  /**
   * A null modelName throws NullPointerException. An unmapped name gets a plain base set named
   * after the model.
   */
  public static ModelDrawingAttributeSet newAttributeSet(String modelName)
  {
    String className = (String) _attributeSets.get(modelName.toLowerCase());
    if (className == null)
    {
      return new ModelDrawingAttributeSet(modelName);
    }
    try
    {
      Class cls = Class.forName(className);
      // This needs a no-arg constructor and does not set the name here. Any failure, including a
      // class that is not a ModelDrawingAttributeSet, falls back to the base set.
      Object obj = cls.newInstance();
      return (ModelDrawingAttributeSet) obj;
    }
    catch (Exception e)
    {
      System.out.println("newAttributeSet: Exception creating " + className + " error " + e);
      return new ModelDrawingAttributeSet(modelName);
    }
  }

}
