/*
 * Abstract base for storage kept in one DBF file per class type, opened through the CodeBase JNI
 * wrappers. The constructor resolves the file name through DBFFileNameFactory, prefixes the
 * workspace path, and prepares the FD_ID field and TAG_ID tag definitions. init() must then run
 * before subclasses touch _dbfFile or _fdIDfield: it lazily creates the static Code4jni shared by
 * all instances, opens the file or creates it, and maps the ID field. Subclasses supply the
 * object-level operations through the abstract methods.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4file;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4usage;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Tag4info;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * Must be extended with DBF file name to use
 */
abstract public class AbstractDBFDataStorage 
	extends AbstractDataStorage
{
	/**
	 * Shared by every instance of every subclass; created by the first init() that reaches it and
	 * never reset here.
	 */
	private static Code4jni _database = null;
	protected Data4jni _dbfFile = null;
	protected Field4info _dbfFields = null;
	protected Tag4info _dbfTags = null;
	/**
	 * Stays null when the constructor cannot resolve the file name or workspace path, which makes
	 * every init() return false.
	 */
	protected Identifier _id = null;
	protected Field4double _fdIDfield = null;
	private final static String FD_ID = "FD_ID";
	private final static String TAG_ID = "TAG_ID";

	/**
	 * Set only at the end of a fully successful init(), so a failed init() can be retried.
	 */
	protected boolean _hasBeenInit = false;

	public AbstractDBFDataStorage(RmiDataList parent, String clsType)
	{
		super(parent);
		String fileName = DBFFileNameFactory.getFileNameforClass(clsType);
		// An early return here leaves _id, _dbfFields and _dbfTags null.
		if(fileName == null)
		{
			System.out.println("AbstractDBFDataStorage.<init>: failed to get " +
				"filename for " + clsType);
			return;
		}

        try
        {
            // Joined with "/"; init() switches this to backslashes on OS types 0 and 1.
            fileName = parent.getWorkspace().getWorkspacePath() + "/" + fileName;
		}
		catch(Exception e)
		{
			System.out.println(
					"AbstractDBFDataStorage.<init>:failed to get workspace path "
							+ e);
			return;
		}
		_id = new Identifier(fileName);
    	try
    	{
			// These definitions are used only when init() creates a new file; an existing file is
			// opened by path alone.
			_dbfFields = new Field4info();
			_dbfFields.add(FD_ID, 'N', 6, 0);

			_dbfTags = new Tag4info();
			// The xBase filter ".NOT. DELETED()" keeps deleted records out of the FD_ID index.
			_dbfTags.add(TAG_ID, FD_ID,  ".NOT. DELETED()", (byte)20, false);
    	}
    	catch(Error4usage e)
    	{
		    System.out.println("Fatal Error creating fields and TAGS for DBF file"
				+" in DBFDataStorage constructor");
			System.out.println(e.getMessage());
    	}
    }

    /**
     * Needs an open _dbfFile; on failure _fdIDfield keeps its earlier value, which is null on the
     * first init().
     */
    protected void mapBaseFields()
    {
		try
		{
			_fdIDfield = new Field4double(_dbfFile, FD_ID);
		}
		catch(Exception e)
		{
			System.out.println("Error Mapping ID field in AbstractDBFDataStorage");
			System.out.println(e.getMessage());
		}
    }

    /**
     * Null until some instance's init() has created the database.
     */
    protected static Code4jni getDatabase()
    {
		return _database;
    }
	
	public abstract long addNewObject(Object obj);

	public abstract DataObject addNewObject2(Object obj);

	public abstract boolean backupData(String backupDir,
		DataObject hecObj);

	/**
	 * Returning null here bypasses the reflection dispatch of the superclass for all DBF storages.
	 */
	public Object callNativeMethod(Object obj)
	{
		return null;
	}

	public abstract Object[] getDataObjectIdList(String objClass);

	public Method[] getMethodsByName(String methodName)
	{
		return null;
	}

	public abstract DataStruct[] getObjectList(String objClass);

    public boolean init()
    {
        if (_hasBeenInit)
        {
            return _hasBeenInit;
        }

        // open the shared database on first use
        if(_database == null)
        {
            try
            {
                _database = new Code4jni();
            }
            catch(IOException e)
            {
                System.out.println("Critical Error trying to open the database");
                System.out.println(e.getMessage());
                return false;
            }
        }

        if(_id == null)
        {
            return false;
        }

    	RmiFileManager fm = null;
        try
        {
            fm = _dataList.getWorkspace().getFileManager();
        }
        catch(Exception re)
        {
            System.out.println("AsciiDataStorage.getFileForId: failed to get " +
                "FileManager " + re);
            return false;
        }

        // create the data file
        try
        {
            // setPath writes the converted path back into _id, so the existence check, the open
            // and later calls all use it.
            if(RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0)
            {
                _id.setPath(_id.getPath().replace('/', '\\'));
            }
            // Existence is decided by the workspace file manager; a missing file is created with
            // the FD_ID field and TAG_ID tag.
            if(fm.fileExists(_id))
            {
                _dbfFile = new Data4jni(_database, _id.getPath());
            }
            else
            {
                _dbfFile = new Data4jni(_database);
                _dbfFile.create(_id.getPath(), _dbfFields, _dbfTags);
            }
        }
        catch(Error4file e4f)
        {
            System.out.println(
                    "Error trying to create DBF file in AbstractDataStorage.init()-> " +
                            _id.getPath());
            System.out.println(e4f.getMessage());
            return false;
        }
        catch(Error4usage e4u)
        {
            System.out.println("Incorrect Codebase Method called in AbstractDataStorage.init()");
            System.out.println(e4u.getMessage());
            return false;
        }
        catch(RemoteException re)
        {
            System.out.println("Remote Excetion in AbstractDataStorage.init()");
            System.out.println(re.getMessage());
            return false;
        }
        catch(Error4unexpected e4ue)
        {
            System.out.println("Unexpected Error in AbstractDataStorage.init() - Error code-> " +
                    e4ue.getCode());
            System.out.println(e4ue.getMessage());
            return false;
        }
        catch(Error4message e4m)
        {
            System.out.println("Misunderstood or incorrect Message passed in AbstractDataStorage.init()");
            System.out.println(e4m.getMessage());
            return false;
        }
        catch(IOException ioe)
        {
            System.out.println("IO Excetion in AbstractDataStorage.init()");
            System.out.println(ioe.getMessage());
            return false;
        }

        // The flag is set only after the ID field is mapped. A mapping error makes init() return
        // false.
        mapBaseFields();
        if(_fdIDfield == null)
        {
            return false;
        }
        _hasBeenInit = true;
        return true;
    }

	public abstract Object loadObject(long objId, String objClass);

	public abstract Object loadObject(String name, String objClass);

	public abstract boolean removeObject(long objId, String objClass);

	public abstract boolean save();

	public abstract boolean storeObject(Object obj);

	/**
	 * Nothing here closes _dbfFile or the shared database.
	 */
	public void workspaceClosing()
	{
	}
}
