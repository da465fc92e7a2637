package hec.io;

/**
 * AsciiFileNameFactory maps object types to storage files.
 *
 * returns a relative path from the root of the workspace directory
 */
public class AsciiFileNameFactory
{
  // only the Sid*Data types and the hec.fda.model and hec.watershed.model classes are mapped;
  // anything else yields null.
  public static String getFileNameforClass( String objClass )
  {
    // A null objClass throws NullPointerException here; every other unmatched name falls through
    // to the warning and returns null.
    if ( objClass.equals( "hec.sid.model.SidDamageAreaData" ) )
      return "sia/damage.ssys";
    else if ( objClass.equals( "hec.sid.model.SidLeveeData" ) )
      return "sia/levee.ssys";
    else if ( objClass.equals( "hec.sid.model.SidPlanData" ) )
      return "sia/plan.ssys";
    else if ( objClass.equals( "hec.sid.model.SidCostFunction" ) )
      return "sia/cost.ssys";
    else if ( objClass.equals( "hec.sid.model.CostOutputData" ) )
      return "sia/cost_output.ssys";
    else if (objClass.startsWith("hec.fda.model"))
    {
    	int idx = objClass.lastIndexOf('.');
    	// Uses the simple class name, so hec.fda.model.Foo becomes fda/Foo.fda.
    	String name = "fda/" + objClass.substring(idx + 1) + ".fda";
    	return name;
    }
    else if (objClass.startsWith("hec.watershed.model"))
    {
    	// the watershed model classes go in the study folder, e.g. study/Study.dat
    	int idx = objClass.lastIndexOf('.');
    	return "study/" + objClass.substring(idx + 1) + ".dat";
    }
    else
      System.out.println( "AsciiFileNameFactory: WARNING unknown class " + objClass );
    return null;
  }

}
