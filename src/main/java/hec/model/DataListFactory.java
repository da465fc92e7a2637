/*
 * Maps an object class name to the name of the DataList class that holds objects of that type,
 * then builds that DataList by reflection. The static table is filled once, when the class loads.
 * getDataList looks up the requested type and falls back to a DefaultDataList when the type has no
 * entry. Otherwise it loads the mapped class and invokes its first declared three-parameter
 * constructor, passing the RmiDataList, the parent container and the type name. Failures to load
 * or construct print a message and return null.
 */
package hec.model;

import hec.csinterface.RmiDataList;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class DataListFactory
{
  /**
   * Keys are object class names and values are DataList class names. One value may serve several
   * keys, and each call still builds a new instance.
   */
  static Hashtable _datalistTypes;
  static
  {
    _datalistTypes = new Hashtable();
    
    //FDA FIA specific datalists
    _datalistTypes.put("hec.fdajni.model.FdaRatingCurve", "hec.fdajni.model.FdaRatingCurveDataList");
    _datalistTypes.put("hec.fdajni.model.FdaWsp", "hec.fdajni.model.FdaWspDataList");
    _datalistTypes.put("hec.fdajni.model.FdaLevee", "hec.fdajni.model.FdaLeveeDataList");
    _datalistTypes.put("hec.fdajni.model.FdaFreqFunction", "hec.fdajni.model.FdaFreqFunctionDataList");
    _datalistTypes.put("hec.fdajni.model.FdaAggDmgFunction", "hec.fdajni.model.FdaAggDmgFunctionDataList");
    _datalistTypes.put("hec.fdajni.FdaPlan", "hec.fdajni.model.FdaPlanDataList");
    _datalistTypes.put("hec.fdajni.FdaStream", "hec.fdajni.model.FdaStreamDataList");
    _datalistTypes.put("hec.fdajni.FdaReach", "hec.fdajni.model.FdaReachDataList");
    _datalistTypes.put("hec.fdajni.FdaDamageCategory", "hec.fdajni.model.FdaDamageCategoryDataList");
    _datalistTypes.put("hec.fdajni.model.FdaDamageFunction", "hec.fdajni.model.FdaDamageFunctionDataList");
    _datalistTypes.put("hec.fdajni.model.FdaStructure", "hec.fdajni.model.FdaStructureDataList");
    _datalistTypes.put("hec.fdajni.FdaModule", "hec.fdajni.model.FdaModuleDataList");
    
    //SID specific datalists
    _datalistTypes.put("hec.sid.model.SidDamageAreaData", "hec.sid.model.SidDamageAreaManager");
    _datalistTypes.put("hec.sid.model.SidLeveeData", "hec.sid.model.SidLeveeManager");
    _datalistTypes.put("hec.sid.model.SidCostFunction", "hec.sid.model.SidCostFunctionDataList");
    _datalistTypes.put("hec.sid.model.SidPlanData", "hec.sid.model.SidPlanManager");
    
    //ReservoirSystemOp specific datalists
    _datalistTypes.put("hec.model.StreamAlignmentDataList","hec.model.StreamAlignmentDataList");
    
    //RSS specific datalists	
    _datalistTypes.put("hec.rss.model.ReservoirOp", "hec.rss.model.ResOpDataList");
    _datalistTypes.put("hec.rss.model.ReservoirSysOp", "hec.rss.model.ResSysOpDataList");
    
    //Watershed specific datalists
    _datalistTypes.put("hec.watershed.model.Study", "hec.watershed.model.StudyDataList");
    _datalistTypes.put("hec.watershed.model.Condition", "hec.watershed.model.ConditionDataList");
    _datalistTypes.put("hec.watershed.model.ComputationPoint", "hec.watershed.model.ComputationPointDataList");
    
    //The following objects share the same datalist type.
    _datalistTypes.put("hec.watershed.model.ImpactArea", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.Levee", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.OtherProject", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.Reservoir", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.StoragePool", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.ChannelMod", "hec.watershed.model.WatershedDataList");
    _datalistTypes.put("hec.watershed.model.Diversion", "hec.watershed.model.WatershedDataList");
    
    //FDA V2 classes...
    _datalistTypes.put("hec.fda.model.FdaStudy", "hec.fda.model.FdaStudyDataList");
    _datalistTypes.put("hec.fda.model.Structure", "hec.fda.model.StructureDataList");
    _datalistTypes.put("hec.fda.model.OccupancyType", "hec.fda.model.OccupancyTypeDataList");
    _datalistTypes.put("hec.fda.model.StructureGroup", "hec.fda.model.StructureGroupDataList");
    
    _datalistTypes.put("hec.fda.model.Inventory", "hec.fda.model.InventoryDataList");
    _datalistTypes.put("hec.fda.model.structDamComp.StructDamage", "hec.fda.model.structDamComp.StructDamageDataList");

    //these types use an unmodifiable datalist
    _datalistTypes.put("hec.fda.model.ConstructionType","hec.model.UnmodifiableDataList");
    // These types are all held in UnmodifiableDataList instances.
    _datalistTypes.put("hec.fda.model.ExteriorWallType","hec.model.UnmodifiableDataList");
    _datalistTypes.put("hec.fda.model.FoundationType","hec.model.UnmodifiableDataList");
    _datalistTypes.put("hec.fda.model.HeatingCoolingType","hec.model.UnmodifiableDataList");
    _datalistTypes.put("hec.fda.model.RoofType","hec.model.UnmodifiableDataList");
    _datalistTypes.put("hec.fda.model.StyleType","hec.model.UnmodifiableDataList");
    _datalistTypes.put("hec.fda.model.FloorType","hec.model.UnmodifiableDataList");
  }
  /**
   * For a given string objectType, Create a DataList for the specified 
   * object Type.
   * 
   * @return the DataList or null if the DataList could not be created.
   */
  public static DataList getDataList(String dataListType, RmiDataList rdl, 
  		DataListContainer parent)
  {
Class c = null;
// The lookup is an exact, case-sensitive match on the full class name. A null type makes
// Hashtable.get throw NullPointerException, which is outside the try and reaches the caller.
String dataListClassName = (String)_datalistTypes.get(dataListType);
if (dataListClassName == null)
{
  System.out.println("Returning DefaultDataList for " + dataListType);
  // Types without an entry never fail here: they get a DefaultDataList built from the same three
  // arguments.
  return new DefaultDataList(rdl, parent, dataListType);
}
DataList dataList = null;
try 
{
  c = Class.forName(dataListClassName);
  // Declared constructors include non-public ones, and their order isn't fixed, so if a class
  // declares several three-parameter constructors, which one is used isn't fixed either.
  Constructor[] ctors = c.getDeclaredConstructors(); 
  Object[] args = new Object[3];
  args[0] = rdl;
  args[1] = parent;
  args[2] = dataListType;
  
  for(int i = 0; i < ctors.length; i++)
  {
    Class[] p = ctors[i].getParameterTypes();
    // Only the parameter count is checked. If the types don't accept (RmiDataList,
    // DataListContainer, String), or the constructor can't be accessed, newInstance throws and the
    // general catch returns null.
    if (p.length == 3)
    {
      dataList = (DataList)ctors[i].newInstance(args);
      return dataList;
    }
  }
  // With no three-parameter constructor, dataList is still null, so the caller gets null just as
  // from the catches.
  System.out.println("ERROR:Failed to find DataList Contructor for " + dataListClassName);
  return dataList;
}
catch (ClassNotFoundException cfe)
{
  System.out.println("ERROR:Failed to find DataList class " + dataListClassName + " " + cfe);
  // A mapped class missing from the classpath yields null rather than falling back to
  // DefaultDataList.
  return null;
}
catch(SecurityException se)
{
	// Thrown when a security manager forbids reflective access to the constructors.
	System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " + se);
	return null;
}
catch (Exception e)
{
  // Also covers a constructor that throws, which arrives wrapped in InvocationTargetException. It
  // also covers a ClassCastException when the built class doesn't implement DataList.
  System.out.println("ERROR:Failed to create DataList " + dataListClassName + 
                     " " + e + " " + e.getMessage());
  return null;
}
  }

}
