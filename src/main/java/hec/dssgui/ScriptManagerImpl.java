package hec.dssgui;

import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.script.JPythonScript;
import hec.script.Script;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * The script manager of the DSS viewer: its scripts are the Python files of the local scripts
 * directory (ScriptEngine.getCacheDirectory()), all listed under the tree path
 * "Scripts/HecDssVue". A script's name, description, icon and whether it gets a button come from
 * the "# key=value" lines at its top, as the script editor writes them.
 */
public class ScriptManagerImpl implements ScriptManager {
    /** The tree path of the DSS viewer's scripts. */
    public static final String MODULE_PATH = "Scripts/HecDssVue";

    private static ScriptManagerImpl _instance;

    private File _directory;
    private Hashtable _cache = new Hashtable();
    private Vector _listeners = new Vector();

    /** Returns the one script manager of the DSS viewer. */
    public static synchronized ScriptManagerImpl getInstance() {
        if (_instance == null) {
            _instance = new ScriptManagerImpl(new File(ScriptEngine.getCacheDirectory()));
        }
        return _instance;
    }

    /** A manager of the scripts in the directory given. */
    public ScriptManagerImpl(File directory) {
        _directory = directory.getAbsoluteFile();
        if (!_directory.exists()) {
            _directory.mkdirs();
        }
    }

    public File getDirectory() {
        return _directory;
    }

    private File getFile(String fileName) {
        File f = new File(fileName);
        return f.isAbsolute() ? f : new File(_directory, fileName);
    }

    /** The directory of the scripts of a tree path, ending with a separator. */
    public String getPathFromTreePath(String treePath) {
        return _directory.getPath() + File.separator;
    }

    public Vector getScriptIdsForMode(String moduleName) {
        return getScriptIdsForObject("Scripts/" + moduleName);
    }

    /** The scripts of the tree path: every script file when it is the DSS viewer's path. */
    public Vector getScriptIdsForObject(String scriptIdPath) {
        Vector v = new Vector();
        if (!MODULE_PATH.equals(scriptIdPath)) {
            return v;
        }
        File[] files = _directory.listFiles();
        if (files == null) {
            return v;
        }
        Arrays.sort(files);
        _cache.clear();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() && files[i].getName().endsWith(".py")) {
                ScriptIdentifier sid = readScriptId(files[i]);
                if (sid != null) {
                    v.addElement(sid);
                    _cache.put(sid.getFileName(), sid);
                }
            }
        }
        return v;
    }

    // The identifier from the "# key=value" header lines of a script file
    private ScriptIdentifier readScriptId(File file) {
        ScriptIdentifier sid = new ScriptIdentifier();
        sid.setFileName(file.getPath());
        sid.setModulePath(MODULE_PATH);
        StringBuffer description = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    line = line.substring(1).trim();
                    if (line.indexOf("=") == -1) {
                        continue;
                    }
                    String type = RMAIO.getType(line, "=");
                    String param = RMAIO.getParam(line, "=");
                    if ("name".equalsIgnoreCase(type)) {
                        sid.setUserDisplayedName(param);
                        sid.setName(param);
                    } else if ("description".equalsIgnoreCase(type)) {
                        if (description.length() > 0) {
                            description.append("\n");
                        }
                        description.append(param);
                    } else if ("displaytouser".equalsIgnoreCase(type)) {
                        sid.setDisplayedToUser("true".equalsIgnoreCase(param));
                    } else if ("iconname".equalsIgnoreCase(type)) {
                        sid.setIconName(param);
                    }
                } else if (line.trim().length() > 0) {
                    break;
                }
            }
        } catch (IOException e) {
            System.out.println("ScriptManagerImpl: error reading " + file + " " + e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        String baseName = RMAIO.getFileNameNoExtension(file.getPath());
        if (sid.getUserDisplayedName() == null) {
            sid.setUserDisplayedName(baseName);
        }
        if (sid.getName() == null || sid.getName().length() == 0) {
            sid.setName(baseName);
        }
        sid.setDescription(description.toString());
        return sid;
    }

    /** Reads the script file; null when it can not be read. */
    public Script getScript(ScriptIdentifier sid) {
        if (sid == null || sid.getFileName() == null) {
            return null;
        }
        File file = getFile(sid.getFileName());
        StringBuffer text = new StringBuffer((int) file.length() + 16);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            System.out.println("ScriptManagerImpl: error reading " + file + " " + e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        JPythonScript script = new JPythonScript();
        script.setScript(text.toString());
        return script;
    }

    /** Writes the script to its file. */
    public boolean saveScript(ScriptIdentifier sid, Script script) {
        if (sid == null || script == null || sid.getFileName() == null) {
            return false;
        }
        File file = getFile(sid.getFileName());
        boolean existed = file.exists();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(script.getScript() == null ? "" : script.getScript());
            writer.close();
        } catch (IOException e) {
            System.out.println("ScriptManagerImpl: error writing " + file + " " + e);
            return false;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
        }
        sid.setFileName(file.getPath());
        _cache.put(file.getPath(), sid);
        notifyListeners(file.getPath(), existed ? 1 : 0, sid.getName());
        return true;
    }

    public boolean deleteScript(ScriptIdentifier sid) {
        return deleteScript(sid, true);
    }

    /** Deletes the script file; listeners are told when notify is true. */
    public boolean deleteScript(ScriptIdentifier sid, boolean notify) {
        if (sid == null || sid.getFileName() == null) {
            return false;
        }
        File file = getFile(sid.getFileName());
        _cache.remove(file.getPath());
        boolean deleted = !file.exists() || file.delete();
        if (deleted && notify) {
            notifyListeners(file.getPath(), 4, sid.getName());
        }
        return deleted;
    }

    public void reloadScript(ScriptIdentifier sid) {
        if (sid != null) {
            notifyListeners(sid.getFileName(), 1, sid.getName());
        }
    }

    public void scriptAdded(ScriptIdentifier sid) {
        if (sid != null) {
            _cache.put(sid.getFileName(), sid);
            notifyListeners(sid.getFileName(), 0, sid.getName());
        }
    }

    /** True when no script file has that name. */
    public boolean isUniqueScriptName(String s) {
        return s != null && !getFile(s).exists();
    }

    public boolean isUniqueScriptName(String s, Hashtable cache) {
        return isUniqueScriptName(s) && (cache == null || !cache.containsKey(getFile(s).getPath()));
    }

    /** The scripts are local files, so there is nothing to download. */
    public boolean downLoadModule(String moduleName) {
        return _directory.isDirectory();
    }

    /** Local script files are not shared, so a lock always succeeds. */
    public boolean lockScriptFile(boolean lock, String scriptPath) {
        return true;
    }

    /** Local script files are never locked by another user. */
    public String checkLockedBy(String scriptPath) {
        return "";
    }

    public Hashtable getCache() {
        return _cache;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null && !_listeners.contains(listener)) {
            _listeners.addElement(listener);
        }
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        _listeners.removeElement(listener);
    }

    /** Tells the listeners, on the event thread, that a script file changed. */
    public void notifyListeners(String file, int changeType, String otherInfo) {
        if (file == null || _listeners.size() == 0) {
            return;
        }
        final ConfigFileChangeEvent event = new ConfigFileChangeEvent(file, changeType,
                otherInfo);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (int i = _listeners.size() - 1; i >= 0; i--) {
                    ((ConfigChangeListener) _listeners.elementAt(i)).configFileChanged(event);
                }
            }
        });
    }

    public void close() {
        _listeners.clear();
        _cache.clear();
    }
}
