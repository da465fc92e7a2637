/*
 * Builds the server-side RmiDataList that serves a given model class. The model class name is
 * looked up in a static table to get an implementation class name, and that class is loaded by
 * name and constructed reflectively with the container and the model class name. The table is
 * filled once when the class loads and is only read afterwards by getDataList. Every failure
 * prints a message to standard output and yields null rather than an exception, so callers must
 * check for null. The failures are an unknown model class, a missing implementation class, no
 * two-parameter constructor, a security refusal or an exception from the constructor.
 */
package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

public class RmiDataListFactory
{

  /**
   * Example: for "hec.rss.model.ReservoirOp" the table gives "hec.rss.server.ResOpRmiDataList".
   * The first declared constructor of that class with two parameters is then called with (dlc,
   * "hec.rss.model.ReservoirOp").
   */
  public static RmiDataList getDataList(RmiDataListContainer dlc, String stringClass)
  {
    // A null stringClass would make the Hashtable lookup throw, so this guard returns null before
    // the lookup is reached.
    if((dlc == null) || (stringClass == null))
      return null;
    // The key must be the fully qualified model class name exactly as given; no normalisation is
    // done, so a short or differently cased name finds nothing.
    String dataListClassName = (String)_datalistTypes.get(stringClass);
    if(dataListClassName == null)
    {
      System.out.println((new StringBuffer()).append("ERROR <RmiDataListFactory.getDataList()> : No DataList defined for object ").append(stringClass).toString());
      return null;
    }
    RmiDataList dataList = null;
    try
    {
      // Class.forName resolves through this class's own loader, so the implementation class must
      // be visible to it; otherwise the ClassNotFoundException branch returns null.
      Class datalistClass = Class.forName(dataListClassName);
      Constructor ctors[] = datalistClass.getDeclaredConstructors();
      Object args[] = new Object[2];
      args[0] = dlc;
      args[1] = stringClass;
      // use the first two-argument constructor (container, class name)
      for(int i = 0; i < ctors.length; i++)
      {
        // Only the number of parameters is checked, not their types. If the chosen constructor
        // does not accept a container and a String, newInstance throws IllegalArgumentException,
        // which the general catch turns into null.
        Class consParm[] = ctors[i].getParameterTypes();
        if(consParm.length != 2)
          continue;
        // newInstance can also throw IllegalAccessException for a constructor not accessible from
        // here, or InstantiationException for an abstract class; both reach the final catch.
        dataList = (RmiDataList)ctors[i].newInstance(args);
        return dataList;
      }

      // Reached only when no declared constructor has exactly two parameters; control then falls
      // through to the final return with dataList still null.
      System.out.println((new StringBuffer()).append("ERROR <RmiDataListFactory.getDataList()> : Failed to find DataList Contructor for ").append(dataListClassName).toString());
    }
    catch(ClassNotFoundException cfe)
    {
      System.out.println((new StringBuffer()).append("ERROR <RmiDataListFactory.getDataList()> : Failed to find DataList class ").append(dataListClassName).append(" ").append(cfe).toString());
      cfe.printStackTrace();
      return null;
    }
    catch(SecurityException se)
    {
      System.out.println((new StringBuffer()).append("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. ").append(se).toString());
      se.printStackTrace();
      return null;
    }
    catch(InvocationTargetException e)
    {
      // Reports the message of the exception thrown inside the constructor itself rather than the
      // reflection wrapper, and prints that inner stack trace.
      System.out.println((new StringBuffer()).append("ERROR <RmiDataListFactory.getDataList()> : Invocation Target Exception Occurred when creating datalist for ").append(dataListClassName).append(" ").append(e.getTargetException().getMessage()).toString());
      e.getTargetException().printStackTrace();
      return null;
    }
    catch(Exception e)
    {
      System.out.println((new StringBuffer()).append("ERROR <RmiDataListFactory.getDataList()> : Failed to create DataList ").append(dataListClassName).append(" ").append(e).append(" ").append(e.getMessage()).toString());
      e.printStackTrace();
      return null;
    }
    // This return is only reached after the missing-constructor message, so the value returned
    // here is always null.
    return dataList;
  }

  /**
   * Maps fully qualified model class names to fully qualified RmiDataList implementation class
   * names. It is static and package-private, so other classes in hec.server can read or change it,
   * and each Hashtable method call is synchronised.
   */
  static Hashtable _datalistTypes;

  static 
  {
    // Runs once when the class is initialised, before any getDataList call can read the table.
    _datalistTypes = new Hashtable();

    // Many model classes share one implementation class; the model class name passed to its
    // constructor is the only per-type input the factory gives it.
    _datalistTypes.put("hec.fdajni.model.FdaRatingCurve", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.model.FdaWsp", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.model.FdaLevee", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.model.FdaFreqFunction", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.model.FdaDamageFunction", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.model.FdaAggDmgFunction", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.FdaPlan", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.FdaStream", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.FdaReach", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.FdaDamageCategory", "hec.fdajni.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fdajni.FdaModule", "hec.fdajni.server.FdaRmiDataListImpl");
  
    // Structures in this package get their own implementation class instead of the shared one
    // above.
    _datalistTypes.put("hec.fdajni.model.FdaStructure", "hec.fdajni.server.FdaRmiStructureDataListImpl");

    _datalistTypes.put("hec.sid.model.SidDamageAreaData", "hec.sid.server.SidRmiDataListImpl");
    _datalistTypes.put("hec.sid.model.SidLeveeData", "hec.sid.server.SidRmiDataListImpl");
    _datalistTypes.put("hec.sid.model.SidCostFunction", "hec.sid.server.SidRmiDataListImpl");
    _datalistTypes.put("hec.sid.model.CostOutputData", "hec.sid.server.SidRmiDataListImpl");
    _datalistTypes.put("hec.sid.model.SidPlanData", "hec.sid.server.SidRmiDataListImpl");

    _datalistTypes.put("hec.model.StreamAlignmentDataList", "hec.server.StreamAlignmentRmiDataList");

    _datalistTypes.put("hec.rss.model.ReservoirOp", "hec.rss.server.ResOpRmiDataList");
    _datalistTypes.put("hec.rss.model.ReservoirSysOp", "hec.rss.server.ResSysOpRmiDataList");

    _datalistTypes.put("hec.watershed.model.Study", "hec.watershed.server.StudyRmiDataList");

    _datalistTypes.put("hec.watershed.model.Reservoir", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.Levee", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.ChannelMod", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.OtherProject", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.StoragePool", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.ImpactArea", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.ComputationPoint", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.Condition", "hec.watershed.server.WatershedRmiDataListImpl");
    _datalistTypes.put("hec.watershed.model.Diversion", "hec.watershed.server.WatershedRmiDataListImpl");



    // Keys under hec.fda map to classes in hec.fda.server, while keys under hec.fdajni map to
    // hec.fdajni.server, so names from one family never resolve to the other's classes.
    _datalistTypes.put("hec.fda.model.StructureGroup", "hec.fda.server.StructureGroupRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.OccupancyType", "hec.fda.server.OccupancyTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.LandUseMapping", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.CensusMapping", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.Inventory", "hec.fda.server.InventoryRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.Structure", "hec.fda.server.StructureRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.ConstructionType", "hec.fda.server.ConstructionTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.ExteriorWallType", "hec.fda.server.ExteriorWallTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FoundationType", "hec.fda.server.FoundationTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.HeatingCoolingType", "hec.fda.server.HeatingCoolingTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.RoofType", "hec.fda.server.RoofTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.StyleType", "hec.fda.server.StyleTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FloorType", "hec.fda.server.FloorTypeRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.ProbabilityFunction", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.Levee", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.RatingCurve", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.StageDamage", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.DamageCategory", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.ExpectedAnnualDamage", "hec.fda.server.FdaRmiDataListImpl");
   _datalistTypes.put("hec.fda.model.Crop", "hec.fda.server.FdaRmiDataListImpl");

	_datalistTypes.put("hec.fda.model.FdaStudy", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FdaStream", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FdaConfig", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FdaImpactArea", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.FdaComputationPoint", "hec.fda.server.FdaRmiDataListImpl");

	_datalistTypes.put("hec.fda.model.FdaProjectType", "hec.fda.server.FdaRmiDataListImpl");
	_datalistTypes.put("hec.fda.model.FdaProject", "hec.fda.server.FdaRmiDataListImpl");
    // Repeats the DamageCategory key set earlier with the same value; the second put replaces the
    // first, so the mapping is unchanged.
    _datalistTypes.put("hec.fda.model.DamageCategory", "hec.fda.server.FdaRmiDataListImpl");
    // This key is in a subpackage, so callers must pass the full dotted name, including
    // structDamComp, for the lookup to match.
    _datalistTypes.put("hec.fda.model.structDamComp.StructDamage", "hec.fda.server.StructDamageRmiDataListImpl");

    
    // Every boundary type below shares the generic FDA implementation class.
    _datalistTypes.put("hec.fda.model.boundary.Community", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.CongressionalDistrict", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.CorpsDistrict", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.CorpsDivision", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.County", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.FloodControlDistrict", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.State", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.Subbasin", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.Township", "hec.fda.server.FdaRmiDataListImpl");
    _datalistTypes.put("hec.fda.model.boundary.Watershed", "hec.fda.server.FdaRmiDataListImpl");

    // Besides StreamAlignmentDataList, this is the only entry whose implementation class lives in
    // hec.server itself.
    _datalistTypes.put("hec.model.ModifiedTime", "hec.server.ModifiedRmiDataListImpl");


  }
}
