/*
 * Maps an application or watershed name to a standard workspace name, ignoring case. Null or empty
 * input gives "main", and known aliases such as "ResSim" or "HFP/HMS" map to one shared short
 * name. Any other name comes back unchanged, or as null when nullIfNotStandardWorkspace is set.
 */
package hec.lang;

public class WorkspaceNameFactory {
	public static String getWorkspaceName(String watershedName) {
    	return getWorkspaceName(watershedName, false);
    }
    public static String getWorkspaceName(String watershedName, boolean nullIfNotStandardWorkspace) {
    	if(watershedName == null) {
    		return "main";
    	}
    	if(watershedName.equals("")) {
    		return "main";
    	}
    	// Checks run in order and the first match wins; for example "res" returns "rss" and "RMA2"
    	// returns "rma".
    	if(watershedName.equalsIgnoreCase("RSS") || watershedName.equalsIgnoreCase("RES") || watershedName.equalsIgnoreCase("ResSim")) {
    		return "rss";
    	}
    	if(watershedName.equalsIgnoreCase("HMS") || watershedName.equalsIgnoreCase("HFP/HMS") || watershedName.equalsIgnoreCase("HFP")) {
    		return "hfp";
    	}
    	if(watershedName.equalsIgnoreCase("RAS")) {
    		return "ras";
    	}
    	if(watershedName.equalsIgnoreCase("CAVI")){
    		return "cavi";
    	}
    	if(watershedName.equalsIgnoreCase("FDA")){
    		return "fda";
    	}
    	if (watershedName.equalsIgnoreCase("FIA")) {
    		return "fia";
    	}
    	// This result keeps its mixed case, so "GRIDUTIL" gives "gridUtil".
    	if (watershedName.equalsIgnoreCase("gridutil")) {
    		return "gridUtil";
    	}
    	if (watershedName.equalsIgnoreCase("mfp")) {
    		return "mfp";
    	}
    	if (watershedName.equalsIgnoreCase("sia")) {
    		return "sia";
    	}
    	if (watershedName.equalsIgnoreCase("supmod") || watershedName.equalsIgnoreCase("supplemental")) {
    		return "supplemental";
    	}
    	if(watershedName.equalsIgnoreCase("dssmapgui")) {
    		return "dssmapgui";
    	}
    	if(watershedName.equalsIgnoreCase("resprm")) {
    		return "resprm";
    	}
    	if (watershedName.equalsIgnoreCase("rma") || watershedName.equalsIgnoreCase("rma2") || watershedName.equalsIgnoreCase("rma11") || watershedName.equalsIgnoreCase("hec5q")) {
    		return "rma";
    	}
    	// Null and empty input still return "main" with the flag set, because those checks come
    	// first.
    	if(nullIfNotStandardWorkspace) {
    		return null;
    	}
    	return watershedName;
    }
}
