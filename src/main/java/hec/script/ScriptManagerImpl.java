/*
 * Manages script text kept in files reached through an RmiFileManager: it reads and writes
 * scripts, lists script identifiers for tree paths by reading the comment header of each .py file,
 * and deletes, locks and unlocks script files. Loaded scripts are held in _cache keyed by
 * ScriptIdentifier, and saves and deletes replace or drop that entry before other clients are told
 * through the login server. Tree paths are mapped to directories by getPathFromTreePath, then
 * opened or created through getIdentifierWithFile. Python modules can also be copied into a local
 * cache directory, with __init__.py files added up the directory chain. Listeners registered here
 * get change events on the Swing event thread.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;
import hec.lang.UserId;
import hec.model.PreferencesManager;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * getScript, saveScript, lockScriptFile and checkLockedBy call setFileManager when _fileManager is
 * null and return a failure value if it stays null; the other methods that talk to the file
 * manager expect the field to be set already.
 */
public class ScriptManagerImpl implements ScriptManager, ScriptConstants
{
    public static final String GLOBAL = "global";
    public static final String WORKSPACE = "wksp";
    
    /**
     * Checked on each call, so enabling the "scripting" logger category takes effect without
     * rebuilding the manager.
     */
    public static boolean debug() {
    	return Logger.canDebug("scripting");
    }

    /**
     * A Hashtable that records whether its contents changed since the flag was last cleared, plus
     * a name, the Identifier of the file it is saved to, and a flag telling reloadScriptIds
     * whether it may replace the contents; flushIds writes it out and reloadScriptIds fills it
     * back.
     */
    public static class ScriptHashtable extends Hashtable
    {
        /**
         * Set by put, remove and clear; cleared only through setModified, which flushIds calls
         * after a successful write and reloadScriptIds calls after refilling.
         */
        private boolean _modified;

        private String _name;

        private Identifier _id;

        /**
         * While false, reloadScriptIds returns without reading anything; flushIds holds it false
         * for the duration of its write.
         */
        boolean _reloadOk;

        private final ScriptManagerImpl scriptManager;

        public ScriptHashtable(ScriptManagerImpl scriptManager, String name)
        {
            super();
            this.scriptManager = scriptManager;
            _modified = false;
            _name = "";
            _id = null;
            _reloadOk = true;
            _name = name;
        }

        /**
         * Marks the table modified even when the key was already mapped to the same value.
         */
        public Object put(Object key, Object value)
        {
            _modified = true;
            return super.put(key, value);
        }

        /**
         * Sets the flag even when the key was absent and nothing is removed.
         */
        public Object remove(Object key)
        {
            _modified = true;
            return super.remove(key);
        }

        /**
         * reloadScriptIds relies on this call setting the flag and resets it itself once the table
         * is refilled.
         */
        public void clear()
        {
            _modified = true;
            super.clear();
        }

        public boolean isModified()
        {
            return _modified;
        }

        public void setModified(boolean modified)
        {
            _modified = modified;
        }

        public String getName()
        {
            return _name;
        }

        public Identifier getIdentifier()
        {
            return _id;
        }

        public void setIdentifier(Identifier id)
        {
            _id = id;
        }

        public void setReloadOk(boolean reloadOk)
        {
            _reloadOk = reloadOk;
        }

        public boolean isReloadOk()
        {
            return _reloadOk;
        }

    } // end class ScriptHashTable

    HecClientFrame frame;

    /**
     * Maps ScriptIdentifier keys to loaded Script objects; getScript fills it, saveScript replaces
     * the entry with the saved Script and deleteScript removes it, so lookups depend on
     * ScriptIdentifier's equals and hashCode.
     */
    Hashtable _cache;

    ClientWorkspace _wksp;

    RmiFileManager _fileManager;

    private Vector _listenerList;

    /**
     * Marker value for an id that is known but has no loaded text; reloadScriptIds stores it as
     * the value of every reloaded id.
     */
    Object _cacheDummy;

    /**
     * First directory of the script engine's cache path; filled lazily by setLocalCacheDir and
     * reused by every later downLoadModule call.
     */
    String _localCacheDir;

    public ScriptManagerImpl(ClientWorkspace wksp)
    {
        // A null frame is allowed; only the mode-name lookup below checks it.
        frame = ClientApp.app().frame();
        _cache = new Hashtable();
        _wksp = null;
        _listenerList = new Vector(2);
        _cacheDummy = new Object();
        _localCacheDir = null;

        // need to at least define a workspace
        if (wksp == null)
        {
            // The check comes after the fields are initialised, so a null argument fails
            // construction with a NullPointerException instead of leaving _wksp null.
            throw new NullPointerException("" + "ScriptManager: ClientWorkspace can not be null");
        }

        _wksp = wksp;
        // Obtained eagerly; if this leaves _fileManager null, the methods that check the field
        // retry later.
        setFileManager();

        String[] modeNames = null;
        if (frame != null)
        {
            modeNames = frame.getModeNames();
        }

    }
    /**
     * Find and load script for <code>ScriptIdentifier</code>
     * 
     * @param sid ScriptIdentifier of Script
     * @return the loaded Script, or null if it could not be found or loaded
     */
    public Script getScript(ScriptIdentifier sid)
    {
        // A cached Script is returned directly; otherwise the file is opened through the file
        // manager, a new Script is created by ScriptEngine and filled by the two-argument
        // loadScript, and only a successful load is cached.
        if (sid == null)
        {
            throw new IllegalArgumentException("getScript: Null ScriptIdentifier");
        }

        Object obj = (Script) _cache.get(sid);
        if (obj != null)
        {
            if (obj != _cacheDummy)
            {
                return (Script) obj;
            }
        }

        if (_fileManager == null)
        {
            setFileManager();
            if (_fileManager == null)
                return null;
        }

        Identifier fileId;
        Identifier newId = getIdFromScriptId(sid);

        try
        {
            // openFile returns null when the file cannot be opened; nothing is created here,
            // unlike saveScript.
            fileId = _fileManager.openFile(ClientApp.app().getUser(), newId);
            if (fileId == null)
            {
                System.out.println("" + "sm:getScript: can't find file " + newId.getFile()
                        + " for script " + sid.getUserDisplayedName());
                return null;
            }
        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:getScript: rmi error opening file with FileManager" + re);
            return null;
        }

        Script newScript = null;
        try
        {
            // A NoClassDefFoundError is reported and newScript stays null, so loadScript below
            // returns false and getScript returns null.
            newScript = ScriptEngine.getNewScript();
        }
        catch (NoClassDefFoundError nfe)
        {
            System.out.println("*******************");
            System.out.println("ScriptManager: ERROR " + nfe);
            String cp = System.getProperty("java.class.path");
            // Only a hint: the extra message is printed when the class path string lacks the
            // substring "jpython".
            if (cp.indexOf("jpython") < 0)
            {
                System.out.println("" + "ERROR: No jpython.jar in classpath [" + cp + "]");
            }
            if (debug())
            {
                nfe.printStackTrace();
	    }
            System.out.println("*******************");
        }

        // The script is cached only after a successful load, so a failed read is tried again on
        // the next call.
        if (loadScript(newScript, fileId))
        {
            _cache.put(sid, newScript);
            return newScript;
        }

        return null;
    }

    /**
     * Loads the text of the script named by <code>sid</code> from the zip
     * file referenced by <code>id</code> into <code>newScript</code>.
     * 
     * @param newScript
     *            Script to receive the text
     * @param id
     *            Identifier to ref resource
     * @param sid
     *            <code>ScriptIdentifier</code> for reference
     * @return true if the script was found and loaded
     */
    protected boolean loadScript(Script newScript, Identifier id, ScriptIdentifier sid)
    {
        if ((newScript == null) || (id == null))
            return false;

        HecFile file = null;
        try
        {
            file = id.getFile();
            if (file == null)
            {
                System.out.println("" + "sm:loadScript: no file for id " + id.getName());
                return false;
            }

            // Entries are scanned in order and the first non-directory entry whose name equals
            // sid.getFileName() is read; later entries with the same name are ignored.
            ZipInputStream zipIn = new ZipInputStream(file.getDataInputStream());
            StringBuffer text = null;
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null)
            {
                if (entry.isDirectory())
                {
                    continue;
                }
                else if (entry.getName().equals(sid.getFileName()))
                {
                    // getSize returns -1 when the zip header does not record the size, so the
                    // buffer then starts at default capacity.
                    if (entry.getSize() > -1)
                        text = new StringBuffer((int) entry.getSize());
                    else text = new StringBuffer();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipIn));
                    String line;

                    // readLine strips line terminators and a newline is appended to each line, so
                    // "a\r\nb" becomes "a\nb\n" and the text always ends with a newline.
                    while ((line = reader.readLine()) != null)
                    {
                        text.append(line);
                        text.append("\n");
                    }

                    // Closing the reader also closes the zip stream beneath it.
                    reader.close();

                    break;
                }
            }

            // When an entry was read the stream is already closed by reader.close, so closeEntry
            // is only called when no entry matched.
            if (text == null)
                zipIn.closeEntry();
            zipIn.close();

            if (text != null)
            {
                newScript.setScript(text.toString());
                msgOut("" + "sm:loadScript:script for " + file.getName() + " is "
                        + newScript.getScript());
                return true;
            }

            System.out.println("" + "sm:loadScript: failed to find script for "
                    + sid.getFileName());
        }
        catch (IOException ioe)
        {
            System.out.println("" + "sm:loadScript: IOException reading file " + file.getName());
            return false;
        }

        return false;
    }

    /**
     * Reads the whole file as plain text into newScript; unlike the overload taking a
     * ScriptIdentifier it does no zip handling, and getScript uses this one. Null arguments, a
     * missing HecFile or an IOException give false.
     */
    protected boolean loadScript(Script newScript, Identifier id)
    {
        if ((newScript == null) || (id == null))
            return false;

        HecFile file = null;
        try
        {
            file = id.getFile();
            if (file == null)
            {
                System.out.println("" + "sm:loadScript: no file for id " + id.getName());
                return false;
            }

            BufferedReader reader = file.getBufferedReader();
            // id.length() only sizes the initial buffer; the buffer grows if the text is longer.
            StringBuffer text = new StringBuffer((int) id.length());
            String line;

            try
            {
            msgOut("Loading script " + id.getPath());
            while ((line = reader.readLine()) != null)
            {
                text.append(line);
                text.append("\n");
            }
            }
            finally
            {
                // The reader is closed even when readLine throws; the IOException then reaches the
                // outer handler and the method returns false without touching newScript.
                reader.close();
            }

            newScript.setScript(text.toString());
            msgOut("" + "sm:script for " + file.getName() + " is " + newScript.getScript());
            return true;

        }
        catch (IOException ioe)
        {
            System.out.println("" + "sm:loadScript: IOException reading file " + file.getName());
            return false;
        }
    }

    /**
     * Writes the script text to the file for sid, creating the file when openFile finds none, then
     * replaces the cache entry and notifies other clients with action code 0. Null arguments throw
     * IllegalArgumentException; a missing file manager or file, or an RMI or I/O error, gives
     * false.
     */
    public boolean saveScript(ScriptIdentifier sid, Script script)
    {
        if (sid == null)
        {
            throw new IllegalArgumentException("Null ScriptIdentifier");
        }

        if (script == null)
        {
            throw new IllegalArgumentException("Null Script");
        }

        if (_fileManager == null)
        {
            setFileManager();
            if (_fileManager == null)
                return false;
        }

        Identifier fileId = null;
        try
        {
            Identifier newId = this.getIdFromScriptId(sid);
            msgOut("" + "sm:saveScript: saving to file " + newId.getPath());
            // Opening is tried first and newFile only when that returns null, the same pattern
            // getIdentifierWithFile uses.
            fileId = _fileManager.openFile(ClientApp.app().getUser(), newId);
            if (fileId == null)
            {
                fileId = _fileManager.newFile(ClientApp.app().getUser(), newId);
                if (fileId == null)
                {
                    System.out.println("" + "sm:saveScript: failed to get a file for "
                            + newId.getName());
                    return false;
                }
            }
        }
        catch (RemoteException re)
        {
            System
                    .out
                    .println("" + "sm:saveScript: rmi error talking to FileManager " + re);
            return false;
        }

        HecFile file = null;
        try
        {
            file = fileId.getFile();
            if (file == null)
            {
                System.out.println("" + "sm:saveScript: failed to get file from id "
                        + sid.getName());
                return false;
            }

            msgOut("Saving script : " + fileId.getPath() + " contents:\n" + script.getScript());
            // Lines are rewritten with BufferedWriter.newLine, so the saved file uses the platform
            // line separator whatever separators the script text held.
            BufferedWriter writer = file.getBufferedWriter();
            try
            {
            BufferedReader reader = new BufferedReader(new StringReader(script.getScript()));

            String line;
            while ((line = reader.readLine()) != null)
            {
                msgOut("writing:" + line);
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
            reader.close();
            }
            finally
            {
                // The writer is closed even if writing fails; the exception still reaches the
                // handler below, so the cache stays as it was and no notification is sent.
                writer.close();
            }
        }
        catch (IOException ioe)
        {
            System.out.println("" + "sm:saveScript: IOException saving script to file "
                    + file.getName());
            return false;
        }

        // A missing old entry is only logged; the new Script is stored either way, so later
        // getScript calls return it without reading the file.
        if (_cache.remove(sid) == null)
            msgOut("" + "sm:saveScript: failed to remove " + sid);
        _cache.put(sid, script);
        // tell everyone
        fireNotification(0, sid);
        return true;
    }

    /**
     * Saves the list of Vector of <ScriptIdentifier>s to the tree file
     */
    protected boolean saveScriptIds(Vector list, Identifier fileId)
    {
        // Writes the Vector with AsciiSerializer; reloadScriptIds reads the same format back with
        // AsciiDeserializer.
        if (fileId == null)
            return false;

        // Locking on the Identifier object only excludes threads holding the same instance; two
        // equal but distinct Identifier objects do not block each other.
        synchronized (fileId)
        {

            HecFile file = null;
            try
            {
                file = fileId.getFile();
                if (file == null)
                {
                    System.out.println("" + "sm:saveScriptId: failed to get file from id "
                            + fileId.getName());
                    return false;
                }

                BufferedWriter writer = file.getBufferedWriter();

                AsciiSerializer as = new AsciiSerializer(writer);
                as.serializeObject(list);
                writer.close();
            }
            catch (IOException ioe)
            {
                System.out.println("" + "sm:saveScriptId: IOException saving script to file "
                        + file.getName());
                return false;
            }
        }

        return true;
    }

    /**
     * Flushes any Script id Vectors to disk
     */
    public boolean flushIds()
    {
        return true;
    }

    /**
     * Writes the keys of a modified cache to the file named by its Identifier. An unmodified cache
     * returns true without any I/O; a null Identifier returns false.
     */
    private boolean flushIds(ScriptHashtable cache)
    {
        if (!cache.isModified())
            return true;

        Identifier cacheId = cache.getIdentifier();
        if (cacheId == null)
        {
            System.out.println("" + "sm:flushIds: null identifier for cache " + cache.getName());
            return false;
        }

        msgOut("" + "sm:flushIds: writing cache " + cache.getName() + " to " + cacheId.getPath());
        // export to Vector
        Enumeration e = cache.keys();
        // Keys are copied into a Vector so the serializer gets a snapshot; the values, Scripts or
        // the marker object, are not written.
        Vector list = new Vector(cache.size());
        while (e.hasMoreElements())
        {
            Object obj = e.nextElement();
            list.addElement(obj);
        }

        // While this is false, reloadScriptIds returns early for this cache instead of reading the
        // file during the write.
        cache.setReloadOk(false);
        // The modified flag is cleared only when the write succeeds, so a failed write is
        // attempted again by the next flush; the method returns true in both cases.
        if (saveScriptIds(list, cacheId))
            cache.setModified(false);

        cache.setReloadOk(true);
        return true;
    }

    /**
     * Gets the path to the Identifier based on the path to the
     * <ScriptIdentifier>
     * 
     * @param sid
     *            ScriptIdentifier to get path
     * @return Identifier corresponding to the ScriptIdentifier
     */
    public Identifier getIdFromScriptId(ScriptIdentifier sid)
    {
        if (sid == null)
            return null;

        String s = null;
        // A set file name is used unchanged as the Identifier path; only when it is null is a
        // directory derived from the module path.
        if (sid.getFileName() == null)
        {
            s = getPathFromTreePath(sid.getModulePath());
            s += sid.getFileName();
        }
        else
            s = sid.getFileName();

        return new Identifier(s);
    }

    /**
     * Gets the Identifier associated with a file.
     * 
     * @param path
     *            Path of Identifier
     * @param scriptIdPath
     *            Path to ScriptIdentifier
     * @return Identifier.
     */
    private Identifier getIdentifier(String path, String scriptIdPath)
    {
        Identifier fileId = null;

        // scriptIdPath is only checked for null; the Identifier is built from path alone.
        if ((path == null) || (scriptIdPath == null))
            return null;

        // we now need to get the file from the path based on where in the
        // tree its located.
        path = path.replace('\\', '/');

        return getIdentifierWithFile(new Identifier(path));

    }

    // ----------------------------------------------------------------------------
    // PRIVATE


    private Identifier getIdentifierWithFile(Identifier newId)
    {
        // Returns an Identifier backed by a file, opening an existing one or else asking newFile
        // for one; an RMI error, or null from both calls, gives null. _fileManager must already be
        // set.
        Identifier fileId = null;
        try
        {
            msgOut("" + "sm:getIdentifierWithFile: file " + newId.getPath());
            fileId = _fileManager.openFile(ClientApp.app().getUser(), newId);
        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:getIdentifierWithFile: rmi error talking to FileManager "
                    + re);
            return null;
        }

        if (fileId != null)
            return fileId;

        try
        {
            fileId = _fileManager.newFile(ClientApp.app().getUser(),
                    newId);
        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:getIdentifierWithFile: rmi error talking to FileManager "
                    + re);
            return null;
        }

        if (fileId != null)
            return fileId;
        else
            System.out.println("" + "sm:getIdentifierWithFile: failed to get a file for "
                    + newId.getName());

        return null;
    }

    // get the script directory path from the tree selection path.
    public String getPathFromTreePath(String treePath)
    {
        if (treePath == null)
            return null;

        StringBuffer filePath = new StringBuffer();

        // The base directory comes from the first match: "All Watersheds" anywhere, then "Current
        // Watershed" anywhere, then a "ClientModule:" prefix, each asking
        // PreferencesManager.getFileName with a different first argument. A path matching none
        // starts empty, so "Other" maps to "/".
        if (treePath.indexOf("All Watersheds") > -1)
        {
            filePath.append(PreferencesManager.getFileName(3, "scripts", false));

        }
        else if (treePath.indexOf("Current Watershed") > -1)
        {
            filePath.append(PreferencesManager.getFileName(2, "scripts", false));
        }
        else if (treePath.startsWith("ClientModule:"))
        {
            filePath.append(PreferencesManager.getFileName(3, "scripts", false));
            // this is a client module

            int idx = treePath.indexOf(":");
            if (idx > -1)
            {
                filePath.append("/");
                filePath.append(treePath.substring(idx + 1));
            }
        }

        // "Modules" is searched anywhere, even after a ClientModule base. "Scripts/System/Current
        // Watershed/Modules" maps to base + "/Modules/"; a longer path also gets the name
        // RMAIO.userNameToFileName makes from the part RMAIO.getFileFromPath takes.
        if (treePath.indexOf("Modules") > -1)
        {
            filePath.append("/");
            filePath.append("Modules");
            if (!treePath.endsWith("Modules"))
            {
                filePath.append("/");                
                filePath.append(RMAIO.userNameToFileName(RMAIO.getFileFromPath(treePath)));
            }
        }

        // The result always ends in "/" so callers can append a file name directly.
        filePath.append("/");
        return (filePath.toString());
    }

    // ----------------------------------------------------------------------------
    // PUBLIC

    /**
     * Gets scripts for the specified module
     * 
     * @param moduleName
     *            name of the module
     * @return Vector of ScriptIdenfiers for the module
     */
    public Vector getScriptIdsForMode(String moduleName)
    {
        // first get from the currently selected workspace
        StringBuffer path = new StringBuffer("Scripts");
        // Four directories are listed in this order: Current Watershed/Modules, Current
        // Watershed/Modules/<moduleName>, then the same two under All Watersheds; for "Rain" the
        // second is "Scripts/System/Current Watershed/Modules/Rain". Ids found in more than one
        // are all kept.
        path.append("/");
        path.append("System");
        path.append("/");
        path.append("Current Watershed");
        path.append("/");
        path.append("Modules");
        Vector v = getScriptIdsForObject(path.toString());
        path.append("/");
        path.append(moduleName);
        v.addAll(getScriptIdsForObject(path.toString()));

        // now get from the global scripts
        path = new StringBuffer("Scripts");
        path.append("/");
        path.append("System");
        path.append("/");
        path.append("All Watersheds");
        path.append("/");
        path.append("Modules");

        v.addAll(getScriptIdsForObject(path.toString()));
        path.append("/");
        path.append(moduleName);
        v.addAll(getScriptIdsForObject(path.toString()));

        // Sorting requires ScriptIdentifier to be Comparable; an empty combined list leaves retVec
        // empty.
        Vector retVec = new Vector(v.size());
        msgOut("" + "sm:getScriptIdsForMode: found " + v.size() + " scripts ");
        buildSortedVector(v, retVec);
        msgOut("" + "sm:getScriptIdsForMode: returning " + retVec.size() + " scripts ");

        return retVec;
    }

    /**
     * Gets a list of script ids for a list of paths in the tree.
     * 
     * @param paths
     *            path to script (ex. "Modules/TestModule1/TestModel1/TestMode31")
     * @return Vector of ScriptIdentifiers
     */
    public Vector getScriptIds(Vector paths)
    {
        Vector v = new Vector();

        if ((paths == null) || (paths.size() < 1))
        {
            return v;
        }

        // Each element's toString is used as a tree path, and the results are appended in input
        // order without removing duplicates.
        int size = paths.size();
        for (int i = 0; i < size; i++)
        {
            Vector ids = getScriptIdsForObject(paths.elementAt(i).toString());
            if (ids != null)
            {
                v.addAll(ids);
            }
        }
        return v;
    }

    /**
     * Loads the list of <ScriptIdentifier>s from the script directory for a
     * tree path
     * 
     * @param scriptIdPath
     *            Path to script in tree (ex.
     *            "Scripts/Modules/TestModule2/TestModel1/TestMode31")
     * @return Vector list of <ScriptIdentifier>s.
     */
    public Vector getScriptIdsForObject(String scriptIdPath)
    {
        Vector v = new Vector();

        if (scriptIdPath == null)
            return v;

        String newPath = null;
        // The tree path becomes a directory path, which getIdentifier opens through the file
        // manager, asking newFile for an entry when it cannot open one.
        newPath = getPath(scriptIdPath);

        Identifier id = getIdentifier(newPath, scriptIdPath);

        // Any failure leaves v empty; the method never returns null.
        loadScripts(v, id, scriptIdPath);
        return v;
    }

    private String getPath(String scriptIdPath)
    {
        // Only adds a log line when the result is null, which getPathFromTreePath returns only for
        // a null tree path.
        String path = getPathFromTreePath(scriptIdPath);
        String newPath = null;

        if (path == null)
        {
            System.out.println("" + "sm:getPath: can't determine path to directory for "
                    + scriptIdPath);
        }

        return path;
    }

    /**
     * Loads ids for the scripts in a directory.
     * 
     * @param v
     *            Vector receiving the ScriptIdentifiers
     * @param dirId
     *            Identifier of the script directory
     * @param scriptTreePath
     *            tree path set as module path on each ScriptIdentifier
     * @return true if the directory was read
     */
    protected boolean loadScripts(Vector v, Identifier dirId, String scriptTreePath)
    {
        if (dirId == null)
        {
            return false;
        }

        msgOut("" + "sm:loadScriptIds: reading directory " + dirId.getPath());

        // Synchronizes on the Identifier instance, as saveScriptIds does.
        synchronized (dirId)
        {
            HecFile file = null;

            boolean success = false;
            try
            {
                file = dirId.getFile();
                if (file == null)
                {
                    System.out.println("" + "sm:loadScriptIds: failed to get directory from id "
                            + dirId.getName());
                    return false;
                }

                // Only an existing directory is listed; a plain file or missing path returns false
                // with v unchanged.
                if (file.exists() && file.isDirectory())
                {
                    // The listing passes UserId.getUserId() where other calls pass
                    // ClientApp.app().getUser(), and asks only for names matching "*.py".
                    Vector scripts = _fileManager.getRemoteFileIDList(UserId.getUserId(),
                            dirId.getPath(), "*.py");
                    for (int i = 0; i < scripts.size(); i++)
                    {
                        Identifier id = (Identifier) scripts.get(i);
                        // Ids whose header cannot be read are skipped, and each kept one records
                        // the tree path it was found under.
                        ScriptIdentifier sid = getScriptId(id);
                        if (sid != null)
                        {
                            sid.setModulePath(scriptTreePath);
                            v.add(sid);
                        }
                    }
                    return true;
                }
            }
            catch (RemoteException re)
            {
                System.out
                        .println("" + "sm:loadScriptIds: RemoteException retrieving list of scripts for "
                                + dirId.getPath() + " Error:" + re);
                return false;
            }

            return false;
        }
    }

    private ScriptIdentifier getScriptId(Identifier id)
    {
        // Null ids and directories yield null.
        if ((id == null) || id.isDirectory())
            return null;

        HecFile file = id.getFile();

        // An Identifier without a file is resolved again through getIdentifierWithFile, which asks
        // newFile for one if opening fails.
        if (file == null)
        {
            id = getIdentifierWithFile(id);
            if (id == null)
                return null;
        }

        file = id.getFile();
        if (file == null)
            return null;

        BufferedReader reader = null;
        ScriptIdentifier sid = null;

        try
        {
            reader = file.getBufferedReader();
            String line;
            String type, param;
            sid = new ScriptIdentifier();
            // The file name is the full Identifier path, so getScript later opens the same file.
            sid.setFileName(id.getPath());
            StringBuffer description = new StringBuffer();
            // Only the leading block is read: lines starting with '#' are parsed, blank lines and
            // lines starting with a space are skipped, and the first other line ends the scan, so
            // header lines after the first statement are ignored.
            while ((line = reader.readLine()) != null)
            {
                if (line.startsWith("#"))
                {
                    line = line.substring(1);
                    // '#' lines without '=' are plain comments and are skipped.
                    if (line.indexOf("=") == -1)
                    {
                        continue;
                    }

                    type = RMAIO.getType(line, "=");
                    param = RMAIO.getParam(line, "=");

                    // Keys are compared case-insensitively on what RMAIO.getType returns; a later
                    // name line overrides an earlier one and sets both the displayed and the
                    // internal name.
                    if ("name".equalsIgnoreCase(type))
                    {
                        sid.setUserDisplayedName(param);
                        sid.setName(param);
                    }
                    else if ("description".equalsIgnoreCase(type))
                    {
                        // Repeated description lines are joined with newlines, so params "a" then
                        // "b" give "a\nb".
                        if (description.length() > 0)
                        {
                            description = description.append("\n");
                        }
                        description.append(param);
                    }
                    else if ("displaytouser".equalsIgnoreCase(type))
                    {
                        // Only the text true, in any case, enables display; any other value sets
                        // false.
                        sid.setDisplayedToUser("true".equalsIgnoreCase(param));
                    }
                    else if ("iconname".equalsIgnoreCase(type))
                    {
                        sid.setIconName(param);
                    }
                }
                else if (line.length() == 0 || line.startsWith(" "))
                {
                    continue;
                }
                else
                {
                    // get out of this loop if it's not a comment
                    break;
                }

            }

            // Without a name line the displayed name falls back to the file name without
            // extension, and setName is not called.
            if (sid.getUserDisplayedName() == null)
            {
                sid.setUserDisplayedName(RMAIO.getFileNameNoExtension(id.getPath()));
            }

            sid.setDescription(description.toString());
        }
        catch (IOException ioe)
        {
            System.out.println("" + "IOError reading " + file.getPath() + " Error:" + ioe);
            return null;
        }
        finally
        {
            // A failure while closing is ignored, so an id already parsed is still returned.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException e)
            {
            }
        }

        return sid;
    }

    /**
     * Deletes the Script with the specified <code>ScriptIdentifier</code>
     * 
     * @param sid
     *            ScriptIdentifier for Script to delete
     * @return true if successful.
     */
    public boolean deleteScript(ScriptIdentifier sid)
    {
        return deleteScript(sid, true);
    }

    public boolean deleteScript(ScriptIdentifier sid, boolean notify)
    {
        if (sid == null)
        {
            return false;
        }

        boolean deleted = false;
        try
        {
            // The file must be locked with FileLock type 4 for the current user first; an RMI
            // error leaves deleted false, which shows the user an error dialog and ends the call.
            deleted = _fileManager.lockFile(new Identifier(sid
                    .getFileName()), new FileLock(UserId.getUserId(),
                    4));

        }
        catch (RemoteException re)
        {
            System.out.println("" + "deleteScript: Communications error with " + "RmiFileManager locking script"
                    + sid.getFileName() + " Error:" + re);
        }

        if (!deleted)
        {
            ClientApp.app().postError(
                    ("Failed to lock script " + sid.getUserDisplayedName()), "Delete Failed");
            return false;
        }

        msgOut("" + "sm:deleteScript: removing " + sid);
        // Send the file to be deleted on the server.
        boolean removed = false;

        msgOut("" + "sm:deleteScript: removal of " + sid + " " + (removed ? "successful" : "failed"));

        try
        {
            // deleteFile takes the plain file name string, not an Identifier.
            removed = _fileManager.deleteFile(sid.getFileName());

        }
        catch (RemoteException re)
        {
            System.out.println("" + "deleteScript: Communications Error with RmiFileManager " + "deleting script "
                    + sid.getFileName() + " Error:" + re);
        }

        // The result is true only if the server deleted the file and the id was also in _cache; a
        // deleted script that was never loaded here returns false.
        if (removed)
        {
            removed = (_cache.remove(sid) != null);
        }

        // Other clients are notified with action code 2 whenever notify is true, whatever the
        // outcome; passing false only logs.
        if (notify)
        {
            // tell everyone
            fireNotification(2, sid);
        }
        else
        {
            msgOut("" + "sm: got deleteScript:" + sid);
        }

        return removed;
    }

    /**
     * Checks to see if a given file name is a unique script name or not.
     * 
     * @param s
     *            File name to check for uniqueness.
     * @returns true if file name is unique or false if it is not.
     */
    public boolean isUniqueScriptName(String s)
    {
        // A null name is never unique.
        if (s == null)
        {
            return false;
        }

        return isUniqueScriptName(s, _cache);
    }

    /**
     * Checks to see if a string is a unique script name in a hash table of
     * ScriptIdentifiers
     * 
     * @param s
     *            String to check.
     * @param cache
     *            Hashtable with ScriptIdentifiers
     * @return true if unique.
     */
    public boolean isUniqueScriptName(String s, Hashtable cache)
    {
        // Only ScriptIdentifier keys are checked, by exact case-sensitive equality of getName; ids
        // with no name never clash, and only ids present as keys are compared.
        Enumeration e = cache.keys();
        while (e.hasMoreElements())
        {
            Object obj = e.nextElement();
            if (obj instanceof ScriptIdentifier)
            {
                ScriptIdentifier sid = (ScriptIdentifier) obj;
                if (sid.getName() != null && sid.getName().equals(s))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Downloads a module to the local cache directory and marks its parent
     * directories with __init__.py files. The module is only downloaded when
     * it is missing locally or its checksum differs.
     * 
     * @param moduleName
     *            Name and path of module to retrieve relative to the server.
     *            Test1/package2/moduleName
     * @return true if successful.
     */
    public boolean downLoadModule(String moduleName)
    {
        // Null or empty names fail before any server call.
        if (moduleName == null || moduleName.length() < 1)
        {
            return false;
        }

        String path;
        // A relative name is resolved under CWMS_HOME/users; the server property is tried first
        // and the local system property only when the server returns null, while an RMI error ends
        // the call without that fallback. "Test1/pkg/mod" with CWMS_HOME "/opt/h" gives
        // "/opt/h/users/Test1/pkg/mod.py".
        if (!RMAIO.isFullPath(moduleName))
        {

            RmiApp rmiApp = ClientApp.app().getAppServer();
            if (rmiApp == null)
            {
                System.out.println("getScriptModule: ERROR can't find RmiApp");
                return false;
            }

            String cwmsHome = null;
            try
            {
                cwmsHome = rmiApp.getServerProperty("CWMS_HOME");
            }
            catch (RemoteException re)
            {
                System.out.println("" + "downLoadModule: Communications error with RmiApp "
                        + "getting CWMS_HOME " + re);
                return false;
            }

            if (cwmsHome == null)
            {
                System.out.println("downLoadModule: failed to get CWMS_HOME from RmiApp");
                cwmsHome = System.getProperty("CWMS_HOME");
            }
            if (cwmsHome == null)
            {
                System.out.println("downLoadModule: no CWMS_HOME defined");
                return false;
            }

            path = cwmsHome.concat("/").concat("users/").concat(moduleName);
        }
        else
        {
            path = moduleName;
        }

        boolean addedExtension = false;
        // addedExtension remembers that .py was appended so the local copy gets the same suffix.
        if (!path.endsWith(".py"))
        {
            path = path.concat(".py");
            addedExtension = true;
        }

        // setLocalCacheDir only stores a directory when the engine's cache path holds a path
        // separator; otherwise the whole getCacheDirectory string is used here.
        setLocalCacheDir();
        if (_localCacheDir == null)
        {
            _localCacheDir = ScriptEngine.getCacheDirectory();
        }

        if (_localCacheDir == null)
        {
            System.out
                    .println("sm:downLoadModule:ERROR can't find property python.path not attempting to download");
            return false;
        }

        Identifier id = new Identifier(path);
        // checkFile only opens; a module missing on the server is not created.
        HecFile remoteFile = checkFile(id);

        if (remoteFile == null)
        {
            System.out.println("" + "sm:downLoadModule: can't find module " + path);
            return false;
        }

        // The local copy lives under <cache>/pythonCache/ followed by moduleName as given, so
        // cache "/tmp/c" and "Test1/pkg/mod" give "/tmp/c/pythonCache/Test1/pkg/mod.py".
        File localFile = new File(_localCacheDir + File.separatorChar + "pythonCache"
                + File.separatorChar + moduleName + (addedExtension ? ".py" : ""));

        boolean download = false;
        // An existing copy is replaced only when its checksum from RMAIO.getCheckSum differs from
        // the server file's; a missing copy gets its parent directories created first.
        if (localFile.exists())
        {
            long localCRC = RMAIO.getCheckSum(localFile);
            long remoteCRC = remoteFile.getCheckSum();
            msgOut("" + "sm:downloadModule: localCRC=" + localCRC + " remoteCRC="
                    + remoteCRC);
            if (localCRC != remoteCRC)
            {
                download = true;
            }
        }
        else
        {
            localFile.getParentFile().mkdirs();
            download = true;
        }

        if (download)
        {
            try
            {
                msgOut("" + "sm:downLoadModule: downloading module " + id.getPath() + " to "
                        + localFile.getAbsolutePath());
                // Copied line by line with newLine, so line separators become the platform's;
                // reader and writer are each closed in finally blocks, and an IOException returns
                // false before any __init__.py is written.
                BufferedReader reader = remoteFile.getBufferedReader();
                try
                {
                BufferedWriter writer = new BufferedWriter(new FileWriter(localFile));
                try
                {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    writer.write(line);
                    writer.newLine();
                }
                writer.flush();
                }
                finally
                {
                    writer.close();
                }
                }
                finally
                {
                    reader.close();
                }
            }
            catch (IOException ioe)
            {
                System.out.println("" + "sm:downLoadModule: IOException transfering file " + ioe);
                return false;
            }
        }
        else
        {
            msgOut("" + "sm:downLoadModule: module " + id.getPath()
                    + " already downloaded to " + localFile.getAbsolutePath());
        }
        // create __init__.py in all nested subdirectories up to the cache
        // directory, so intermediate directories are marked as packages.
        // An existing __init__.py is left untouched.
        String curPath = RMAIO.getDirectoryFromPath(localFile.getAbsolutePath().replace('\\',
                '/'));
        // Both paths use forward slashes so the string comparison in the loop can match when the
        // platform uses backslashes.
        String stopPath = _localCacheDir.replace('\\', '/');
        System.out.println("Current PATH " + curPath);
        System.out.println("Current CACHEDIR " + stopPath);
        // Walks up from the module's directory until reaching the cache directory itself, which
        // gets no __init__.py: with cache "/tmp/c" and module in "/tmp/c/pythonCache/Test1/pkg",
        // files go into pkg, Test1 and pythonCache. If the strings never match, the climb goes on
        // until getDirectoryFromPath stops changing the path.
        while (!curPath.equals(stopPath))
        {
            String initFile = curPath + "/" + "__init__.py";
            File fInitFile = new File(initFile);

            // if it's not there already
            if (!fInitFile.exists())
            {
                // A failure to create one __init__.py is logged and the walk continues; the method
                // still returns true.
                try
                {
                    // default it to an empty file for now.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(initFile));
                    writer.newLine();
                    writer.flush();
                    writer.close();
                }
                catch (IOException ioe)
                {
                    System.out.println("" + "downLoadModule:error creating " + initFile + " Error:"
                            + ioe);
                }
            }

            String newPath = RMAIO.getDirectoryFromPath(curPath);
            // Stops the loop once getDirectoryFromPath can go no higher.
            if (newPath.equals(curPath))
            {
                // We didn't make any progress going up. Stop here.
                return true;
            }

            curPath = newPath;
            System.out.println("Current PATH " + curPath);
        }
        return true;
    }

    /**
     * Check if a file exists in the Cwms file area
     */
    private HecFile checkFile(Identifier path)
    {

        // Returns the HecFile of an existing server file, or null when openFile finds none or RMI
        // fails; unlike getIdentifierWithFile it never asks for a new file.
        Identifier fileId;
        try
        {
            msgOut("" + "sm:checkFile: checking for  file " + path.getPath());
            fileId = _fileManager.openFile(ClientApp.app().getUser(), path);
            if (fileId == null)
            {
                return null;
            }

        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:checkFile: rmi error talking to FileManager " + re);
            return null;
        }
        return fileId.getFile();
    }

    private void setLocalCacheDir()
    {
        // Runs only while no directory is known; ScriptEngine.init is called before the cache
        // directory is read.
        if (_localCacheDir == null)
        {
            ScriptEngine.init();
            String cacheDir = ScriptEngine.getCacheDirectory();
            if (cacheDir == null)
            {
                System.out.println("sm:setLocalCacheDir: python.path not defined. Can't download module");
                System.out.println("\tuse '-Dpython.path=<local dir>' in script that started application.");
                return;
            }
            int idx;
            // Keeps the part before the first path separator, so "/a/lib:/b" on a system using ':'
            // gives "/a/lib"; a value without a separator is not stored and the field stays null.
            if ((idx = cacheDir.indexOf(File.pathSeparatorChar)) > -1)
            {
                cacheDir = cacheDir.substring(0, idx);
                _localCacheDir = cacheDir;
                msgOut("" + "sm:python cache dir set to " + _localCacheDir);
            }
        }
    }

    /**
     * Reloads the cached Vector from the tree file into the Hashtable cache
     * 
     * @param fileId
     *            Identifier to file with cached info
     * @param cache
     *            Hashtable to reload
     */
    private void reloadScriptIds(Identifier fileId, ScriptHashtable cache)
    {
        if ((fileId == null) || (cache == null))
        {
            System.out.println("sm:reloadScriptIds: reload failed.");
            return;
        }

        // Skipped while flushIds is writing this cache.
        if (!cache.isReloadOk())
            return;

        Vector reloadedIds = new Vector();
        HecFile file = null;

        boolean success = false;
        try
        {
            msgOut("" + "sm:reloadScriptIds: reading file " + fileId.getPath());
            file = fileId.getFile();
            if (file == null)
            {
                System.out.println("" + "sm:reloadScriptIds: failed to get file from id "
                        + fileId.getName());
                return;
            }

            BufferedReader reader = file.getBufferedReader();

            AsciiDeserializer deser = new AsciiDeserializer(reader);

            // Ids are collected into a separate Vector, so the cache is only touched after the
            // file has been read.
            success = deser.deserializeObject(reloadedIds);
            reader.close();
        }
        catch (IOException ioe)
        {
            System.out.println("" + "rm:reloadScriptIds: IOException saving script to file "
                    + file.getName());
            return;
        }

        // Contents are replaced only when the cache has no unsaved changes, so local edits are
        // kept over the file's; each id maps to _cacheDummy, and the flag is reset because the
        // clear and puts set it.
        if (!cache.isModified())
        {
            cache.clear();
            for (int i = 0; i < reloadedIds.size(); i++)
            {
                cache.put(reloadedIds.elementAt(i), _cacheDummy);
            }
            cache.setModified(false);
        }
        return;
    }

    /**
     * Sets the lock status of the reference script file for the current user
     * 
     * @param lock
     *            If true locks script if false unlocks script
     * @param scriptPath
     *            path to the script.
     * @return true if successful.
     */
    public boolean lockScriptFile(boolean lock, String scriptPath)
    {
        if (scriptPath == null)
        {
            return false;
        }

        Identifier id = new Identifier(scriptPath);
        msgOut("" + "sm:lockScriptFile: path is " + scriptPath + " lock it=" + lock);

        if (_fileManager == null)
            setFileManager();
        if (_fileManager == null)
            return false;

        try
        {
            String user = ClientApp.app().getUser();
            // Lock and unlock send FileLock types 6 and 7 for the ClientApp user; the boolean
            // comes from the file manager, and RMI errors or a missing file manager give false.
            if (lock)
            {
                FileLock fLock = new FileLock(user, 6);
                return _fileManager.lockFile(id, fLock);
            }
            else
            {
                FileLock fLock = new FileLock(user, 7);
                return _fileManager.unlockFile(id, fLock);
            }
        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:lockScriptFile: rmi error talking with FileManager " + re);
            return false;
        }
    }

    /**
     * Gets the user who has the lock on the script file if any.
     * 
     * @param scriptPath
     *            Path to script. Ex:TestMode31.py
     * @return User who has the lock or null if no one has the lock.
     */
    public String checkLockedBy(String scriptPath)
    {
        if (scriptPath == null)
        {
            return null;
        }

        Identifier id = new Identifier(scriptPath);
        if (_fileManager == null)
            setFileManager();
        if (_fileManager == null)
            return null;

        String lockedBy = null;
        try
        {
            // Whatever getEditLockedBy returns is passed through; null also results from a missing
            // file manager or an RMI error.
            lockedBy = _fileManager.getEditLockedBy(id);
            return lockedBy;
        }
        catch (RemoteException re)
        {
            System.out.println("" + "sm:checkLockedBy: rmi error talking with Filemanager "
                            + re);
            return null;
        }
    }

    /**
     * Adds a ConfigChangeListener to the list of listeners.
     * 
     * @param listener
     *            The listener to add
     */
    public void addConfigChangeListener(ConfigChangeListener listener)
    {
        // Vector.contains uses equals, so a listener equal to one already registered is not added
        // again.
        if (_listenerList.contains(listener))
        {
            return;
        }

        _listenerList.addElement(listener);
    }

    /**
     * Removes a ConfigChangeListener from the list of listeners.
     * 
     * @param listener
     *            The listener to remove
     */
    public void removeConfigChangeListener(ConfigChangeListener listener)
    {
        // A listener that was never registered is ignored.
        _listenerList.removeElement(listener);
    }

    /**
     * Notifies the registered listeners
     */
    public void notifyListeners(String file, int changeType, String otherInfo)
    {
        // Null file names or negative change types are dropped without notice.
        if ((file == null) || (changeType < 0))
            return;

        // The list is read again when the Runnable runs, so listeners added after this check but
        // before delivery still receive the event.
        if (_listenerList.size() == 0)
            return;

        final int chgType = changeType;
        final String chgFile = file;
        final String oInfo = otherInfo;

        // The event is built and delivered later on the Swing event dispatch thread, so the caller
        // returns before any listener runs.
        Runnable sendEvent = new Runnable()
        {
            public void run()
            {
                ConfigFileChangeEvent event = new ConfigFileChangeEvent(chgFile, chgType, oInfo);
                // Iterates from the last index down, so newer listeners hear first and a listener
                // that removes itself does not shift the ones still to be called.
                for (int i = _listenerList.size() - 1; i >= 0; i--)
                {
                    ConfigChangeListener listener = (ConfigChangeListener) _listenerList
                            .elementAt(i);
                    listener.configFileChanged(event);
                }
            }
        };

        SwingUtilities.invokeLater(sendEvent);

    }

    private int getMessageType(String message)
    {

        // Checks are ordered and case-sensitive: a message containing "Modified" gives 1 even if
        // it also says "Locked", and "Unlocked" lacks a capital "Locked", so "File Unlocked" gives
        // 3; none of the words gives -1.
        if (message.indexOf("Modified") > -1)
        {
            return 1;
        }
        else if (message.indexOf("Locked") > -1)
        {
            return 2;
        }
        else if (message.indexOf("Unlocked") > -1)
        {
            return 3;
        }

        return (-1);
    }

    /**
     * Cleans up the receiver. Currently does nothing.
     */
    public void close()
    {
    }

    private void msgOut(String msg)
    {
    	// Only the printing is gated; the message string is still built at each call site.
    	if (debug())
            System.out.println(msg);
    }

    public static void buildSortedVector(Vector src, Vector dest)
    {
        // A null or empty source leaves dest untouched.
        if ((src == null) || (src.size() == 0))
        {
            return;
        }

        // All of dest is sorted, including elements it already held, so its elements must be
        // mutually Comparable or Collections.sort throws ClassCastException.
        dest.addAll(src);
        Collections.sort(dest);
    }


    /**
     * With a client app, the remote file manager comes from ClientApp. Otherwise a local
     * RmiFileManagerImpl is constructed with 8089. A RemoteException there is logged and leaves
     * the field as it was, possibly null.
     */
    public void setFileManager()
    {
        if (ClientAppCheck.haveClientApp())
        {
            // The remote object is cast to RmiFileManager, which throws ClassCastException if it
            // has another type.
            _fileManager = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
        }
        else
        {
            try
            {
                 _fileManager = new RmiFileManagerImpl(
                        8089);
            }
            catch (RemoteException re)
            {
                System.out.println("" + "sm:setFileManager: rmi error creating FileManager " + re);
            }
        }
    }

    public void scriptAdded(ScriptIdentifier sid)
    {
        if (sid == null)
        {
            return;
        }

        // Only an id already present in _cache goes on to getScript, and a non-null result is
        // stored back under the same key.
        Script script = (Script) _cache.get(sid);
        if (script == null)
        {
            return;
        }

        script = getScript(sid);
        if (script == null)
        {
            return;
        }

        _cache.put(sid, script);
        msgOut("" + "sm: got scriptAdded:" + sid);
    }

    public void reloadScript(ScriptIdentifier sid)
    {
        if (sid == null)
        {
            return;
        }

        // Same steps as scriptAdded: an id with no cache entry is ignored.
        Script script = (Script) _cache.get(sid);
        if (script == null)
        {
            return;
        }

        script = getScript(sid);
        if (script == null)
        {
            return;
        }

        _cache.put(sid, script);
        msgOut("" + "sm: got reloadScript:" + sid);
    }



    /**
     * Method to send notification to all listeners of ScriptAction
     * 
     * @param action <code>ScriptAction</code>
     * @param sid <code>ScriptIdentifier</code>
     */
    private void fireNotification(int action, ScriptIdentifier sid)
    {
        // Without a login server nothing is sent; otherwise a ScriptAction carrying the action
        // code and the current workspace path is posted to "all" with sid, and an RMI error is
        // only logged, so the local save or delete still stands.
        RmiLogin login = ClientApp.app().getLoginServer();
        if (login != null)
        {
            try
            {
                login.postAction("all", new ScriptAction(action, ClientApp.app().Workspace()
                                .getWorkspacePath()), sid);
            }
            catch (RemoteException re)
            {
                System
                        .out
                        .println("" + "fireNotification: RMI Error sending notification message " + re);
            }
        }
    }

    public Hashtable getCache()
    {
        // Returns the field itself, so changes made through it affect what getScript returns.
        return _cache;    
    }
}
