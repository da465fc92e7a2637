package hec.script;

import hec.event.ConfigChangeListener;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the scripts of a workspace: reads, saves, deletes and locks them, lists them by mode or
 * object, and tells listeners when they change.
 */
public interface ScriptManager {
    public Script getScript(ScriptIdentifier sid);

    public boolean saveScript(ScriptIdentifier sid, Script script);

    public boolean deleteScript(ScriptIdentifier sid);

    public boolean deleteScript(ScriptIdentifier sid, boolean notify);

    public void reloadScript(ScriptIdentifier sid);

    public void scriptAdded(ScriptIdentifier sid);

    public Vector getScriptIdsForMode(String moduleName);

    public Vector getScriptIdsForObject(String scriptIdPath);

    public String getPathFromTreePath(String treePath);

    public boolean isUniqueScriptName(String s);

    public boolean isUniqueScriptName(String s, Hashtable cache);

    public boolean downLoadModule(String moduleName);

    public boolean lockScriptFile(boolean lock, String scriptPath);

    public String checkLockedBy(String scriptPath);

    public Hashtable getCache();

    public void addConfigChangeListener(ConfigChangeListener listener);

    public void removeConfigChangeListener(ConfigChangeListener listener);

    public void close();
}
