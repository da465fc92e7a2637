/*
 * Holds one alternative's list of condition ids, program order index, alt id and model reference,
 * and saves or loads itself as ASCII text through AsciiSerializer and AsciiDeserializer.
 * Conditions are stored only by id and are looked up again in the container's common data list on
 * every getConfigurations call. getManager opens the model data manager from the model reference
 * and caches it, and unloading releases it. The modified, save and reload checks use that cached
 * manager, so they act only after getManager has opened it. getFieldObject and setFieldObject
 * handle fields this class can reach and pass any others to the parent class.
 */
package hec.model;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.supplemental.model.ProgramOrderItem;
import hec.watershed.model.Condition;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.LongVector;

/**
 *  Base Alternative class
 *
 */
public class ModelAlt extends Manager implements Serializable, AsciiSerializable
{
    public static final String FILE_EXT = ".malt";


    transient private   Condition       _configuration; // don't serialize
    /**
     * Cached by getManager and cleared by unloading; a null value means no manager is open.
     */
    transient private   Manager         _myMgr; // transient

    /**
     * Condition ids in stored order. insertConfiguration and addConfiguration skip ids already
     * present, but setConfigurations adds every Condition it is given, repeats included.
     */
    private LongVector          _configurationIds   ;
    /**
     * Stays 0 until setProgramIndex runs; -1 means it was set from a null program order item.
     */
    private int _programIndex;          // index to program order elem
    private String  _altId;
    private ModelReference _modelRef;

    private static boolean _showId = false;



    /**
     * The id list exists from construction, so the add, insert and get methods work before any
     * file is read.
     */
    public ModelAlt() {
       _configurationIds =  new LongVector();
   	}


		public void init() {
		}

		/**
		 * Walks from the last id to the first so that removing an id that no longer resolves does
		 * not shift the ones still to be visited. Each condition is put first, so the result keeps
		 * the stored order: ids [a, b, c] give [a, b, c]. Stale ids are dropped from the list
		 * without marking the alternative modified.
		 */
		public Vector getConfigurations() {
        int n = _configurationIds.size();
        Vector configurations = new Vector(n);

        // _proxyList comes from the parent class and must already point at a container, or this
        // lookup fails.
        CommonDataList cdl = _proxyList.getContainer().getCommonDataList("hec.watershed.model.Condition","");
        for (int i = n-1; i >= 0; --i) {
        	Object obj = cdl.findObjectById(_configurationIds.get(i),"hec.watershed.model.Condition");
        	if (obj == null)
        		_configurationIds.remove(i);
        	else
        		configurations.insertElementAt(obj, 0);
        }
        configurations.trimToSize();
        return configurations;
    }

    public LongVector getConfigurationIds()
    {
        // Callers get the result of clone() rather than the stored list object.
        return (LongVector) _configurationIds.clone();
    }

    /**
     * Puts the id in front: [a, b] plus c gives [c, a, b]. A null condition or an id already
     * present leaves the list and the modified flag unchanged.
     */
    public void insertConfiguration(Condition c)
    {
        if (c == null)
            return;

        long id = c.getId();
        if (_configurationIds.contains(id))
            return;

        _configurationIds.insertElementAt(id, 0);
        setModified(true);
    }

    /**
     * Appends the id at the end: [a, b] plus c gives [a, b, c]. A null condition or a repeated id
     * is ignored.
     */
    public void addConfiguration(Condition c)
    {
        if (c == null)
            return;

        long id = c.getId();
        if (_configurationIds.contains(id))
            return;

        _configurationIds.add(id);
        setModified(true);
    }

    /**
     * Clears the ids and marks the alternative modified before the null check, so a null vector
     * empties the list. Elements that are not Conditions are skipped.
     */
    public void setConfigurations(Vector v)
    {
        _configurationIds.clear();
        setModified(true);

        if (v == null)
            return;

        int n = v.size();
        _configurationIds.ensureCapacity(n);
        for (int i = 0; i < n; ++i)
        {
            Object obj = v.get(i);
            if (obj instanceof Condition)
                _configurationIds.add(((Condition)obj).getId());
        }

        _configurationIds.trimToSize();
    }

    public void setProgramIndex(ProgramOrderItem poi)
    {
        if (poi == null)
            _programIndex = -1;
        else
            _programIndex = poi.getIndex();
    }

    public int getProgramIndex()
    {
        return _programIndex;
    }

    /**
     * Stores a new ModelReference built from mr, while getModelRef hands back that stored object
     * itself.
     */
    public void setModelRef(ModelReference mr)
    {
        _modelRef = new ModelReference(mr);
    }

    public ModelReference getModelRef()
    {
        return _modelRef;
    }

		public void setAltId(String id)
		{
			_altId = id;
		}

		public String getAltId()
		{
			return _altId;
		}

		/**
		 * Returns false for a null id, a null file or an IOException. The deserializer fills this
		 * object's fields in place, and the reader is closed in the finally block even when
		 * deserialization throws.
		 */
		public boolean readFile(Identifier id)
		{
			 if (id == null)
		        return false;

		    HecFile file = id.getFile();
		    if (file == null)
		        return false;

		    System.out.println("opening "+file.getPath());

		    try
		    {
		        BufferedReader reader = file.getBufferedReader();
		        try
		        {
		            AsciiDeserializer as = new AsciiDeserializer(reader);
		            as.deserializeObject(this);
		        }
		        finally
		        {
		            reader.close();
		        }
		    }
		    catch (IOException ioe)
		    {
		        System.out.println("readFile: IOException reading "+file.getPath()+" Error "+ioe);
		        return false;
		    }
		    return true;
		}

		/**
		 * Reloads stay off for the whole write; the outer finally turns them back on on every
		 * path, including the early return when no writer is available. The parent's writeFile
		 * runs before this object is serialized to the writer. The modified flag is cleared only
		 * after the writer closes without an IOException.
		 */
		public boolean writeFile(Identifier id)
		{
		    if (id == null)
		        return false;

		    HecFile file = id.getFile();
		    if (file == null)
		        return false;

		    try
		    {
		        setReloadOk(false);
		        try
		        {
		            BufferedWriter writer = file.getBufferedWriter();
		            if (writer == null)
		                return false;

		            try
		            {
		                System.out.println("writing "+file.getPath());
		                super.writeFile(id);
		                AsciiSerializer as = new AsciiSerializer(writer);
		                as.serializeObject(this);
		            }
		            finally
		            {
		                writer.close();
		            }
		            setModified(false);
		        }

		            catch (IOException ioe)
		            {
		                System.out.println("writeFile: IOException writing "+file.getPath()+" Error "+ioe);
		                return false;
		            }
		        }
		        finally {
		            // if anything bad happens this is important
		            setReloadOk(true);
		        }

		    return true;
		}

    /**
     * A manager that was never opened counts as unmodified.
     */
    public boolean isManagerModified()
    {
        if (_myMgr == null)
            return false;

        return _myMgr.isModified();
    }

    /**
     * With no open manager there is nothing to save, so the result is true.
     */
    public boolean saveModelManager()
    {
        if (_myMgr == null)
            return true;

        return _myMgr.saveChildManagers();
    }

    /**
     * reloads the ChildManagers
     * @return true if there is no manager loaded, otherwise the result of the reload
     */
    public boolean reloadModelManager()
    {
        if (_myMgr == null)
            return true;

        return _myMgr.reLoadChildManagers();
    }

		public String toString() {
			return getName();
		}

    /**
     * Use model data manager to create the actual data files for this alternative.
     * @param directory - Directory where the new files should be placed.
     * @param baseDataProxy
     * @param container
     * @return Model data manager for the new alternative.
     */
    public Manager createDataFiles(String directory, ManagerProxy baseDataProxy,
                                   ManagerProxyListContainer container)
    {

			// The alternative's id becomes the file name prefix of the copied data files.
			String newFilenamePrefix = _altId;
			if (baseDataProxy == null)
            return null;

        Manager mgr = baseDataProxy.loadManager(baseDataProxy.getClassName(),baseDataProxy.getId());
        if (mgr == null)
            return null;

        // The base manager is saved as a copy in the given directory. The base proxy is then
        // unloaded whether or not the copy succeeded.
        Manager newMgr = mgr.saveManagerAs(directory, newFilenamePrefix, container);
        baseDataProxy.unloadManager();
        if (newMgr == null)
            return null;

        return newMgr;
    }

    /**
     * @param container Manager proxy container
     * @return false if the refresh failed for any reason.
     */
    public boolean refreshDataFile(ManagerProxyListContainer container)
    {
        // The model reference must be set. The original manager is opened by ref.id, while
        // getManager uses ref.newId for this alternative's own copy. A workspace name that
        // resolves to null is treated as "supplemental".
        ModelReference ref = getModelRef();

        String model = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
        if (model == null)
            model = "supplemental";

        Manager origMgr = container.openManager(model ,ref.className, ref.id);

        if (origMgr == null)
        {
            System.out.println("refreshDataFiles: failed to find original manager for  " + ref);
            return false;
        }

        Manager mgr = getManager();
        if (mgr == null)
        {
            System.out.println("refreshDataFiles: failed to find my manager for " + ref);
            // Releases the original manager before failing, so a failed refresh leaves nothing
            // open in the container.
            container.unloadManager(model, origMgr.getIdentifier());
            return false;
        }

        // Unsaved edits to the original are written first, so the refresh works from what is on
        // disk.
        if (origMgr.isModified())
            origMgr.writeFile(origMgr.getIdentifier());

        boolean rv = mgr.refreshData(origMgr);
        container.unloadManager(model,origMgr.getIdentifier());

        return rv;
    }

		public static void showId(boolean b)
    {
        _showId = b;
    }

    /**
     * Opens this alternative's copy by ref.newId and caches it. A null result is cached as null
     * too, so the next call tries to open it again.
     */
    public Manager getManager()
    {
        if (_myMgr != null)
            return _myMgr;

        ModelReference ref = getModelRef();
        ManagerProxyListContainer container = _proxyList.getContainer();

        String model = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
        if (model == null)
            model = "supplemental";

        _myMgr = container.openManager(model, ref.className, ref.newId);
        return _myMgr;
    }

    /**
     * Looks up the proxy without opening or caching a manager. It returns null when no model
     * reference is set.
     */
    public ManagerProxy getManagerProxy()
    {
        ModelReference ref = getModelRef();
        if (ref == null)
            return null;

        ManagerProxyListContainer container = _proxyList.getContainer();
        String model = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
        if (model == null)
            model = "supplemental";

        return container.getManagerProxy(model, ref.className, ref.newId);
    }

    /**
     * Unloads the manager used by this alternative from its container without saving it.
     */
    public void unloading()
    {
        // Does nothing if no manager is cached. Otherwise it unloads the manager and clears the
        // cache, so a later getManager opens it again.
        if (_myMgr == null)
            return;

        ModelReference ref = getModelRef();
        ManagerProxyListContainer container = _proxyList.getContainer();

        String model = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);
        if (model == null)
            model = "supplemental";
        container.unloadManager(model, _myMgr.getIdentifier());
        _myMgr = null;
    }

    


    /**
     * Reads a field through reflection from this class. If access is refused, the parent class
     * gets to handle the field.
     */
    public Object getFieldObject(Field fld)
    {
        Object obj;
        try
        {
            obj = fld.get(this);
            return obj;
        }
            catch (IllegalAccessException e)
            {
            }

        return super.getFieldObject(fld);
    }

    /**
     * Returns true once the field is set here. Refused access or a value of the wrong type passes
     * the request to the parent class.
     */
    public boolean setFieldObject(Field fld,Object fobj)
    {
        try
        {
            fld.set(this,fobj);
            return true;
        }
            catch (IllegalAccessException e)
            {
            }
            catch (IllegalArgumentException iae)
            {
            }

        return super.setFieldObject(fld,fobj);
    }


}
