package hec.script;

/**
 * Constants related to the Scripts feature.
 *
 */
public interface ScriptConstants {
    /** base package containing all internal Scripts (for System). */
    public static final String BASE = "base";

    /** Root Directory for Scripts. (SYSTEM or USER)*/
    public static final String ROOT = "Scripts";
    
    /** Directory where all internal scripts (base package) are contained. */
    public static final String SYSTEM = "System";    
    
    /** Directory where all User scripts are contained. */
    public static final String USER = "User";
    
    /** Watershed Name for script available to all workspaces*/
    public static final String ALL_WORKSPACES = "All Watersheds";

    /** Watershed Module Name for script available to all modules (within same watershed)*/
    public static final String ALL_MODULES = "Modules";
    
    /**Denotes Watershed Folder name for script only to be available in this current workspace (watershed). */
    public static final String CURRENT_WORKSPACE = "Current Watershed";
    /**
     * This has the same value as ALL_MODULES, so the two cannot be told apart by value.
     */
    public static final String CURRENT_MODULES = "Modules";
    
    /** Directory where scripts are located for a given client or watershed. */
    public static final String SCRIPTS_DIR = "scripts";
    
    /**
     * Prefix joined directly to a scriptable name, giving "ClientModule:" followed by that name.
     */
    public static final String CLIENT_MODULE = "ClientModule:";
    
    /** Name of scripts config file containing scripts names (in scripts directory). */
    public static final String SCRIPTS_CONF = "scripts.conf";
    
    /** Name of Zip file containing all scripts and config file (SCRIPTS_CONF). */
    public static final String SCRIPT_ZIPFILE = "scripts.zip";
    
    /** Property name for Jython Cache Directory. */
    public static final String CACHE_DIR_PROP = "python.path";
    
    /**
     * The trailing newline lets this be prepended directly to script text as its own line.
     */
    public static final String STD_IMPORT = "from hec.script import *\n";
}
