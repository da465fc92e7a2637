/*
 * Stores DataObjects of one class as records in a dBase (.dbf) file through the codebase JNI
 * classes. Each record holds an id, a name, a description and the object's ASCII-serialized text.
 * New objects and removals wait in two hashtables until save() writes them. Each public
 * synchronized operation opens the file through init(), works through a private *Locked helper,
 * then closes the file in a finally block. Closing clears the init flag, so the next call opens
 * the file again. Ids come from a counter under _idLock that is raised to one past the last stored
 * id each time the file is opened.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import hec.csinterface.RmiDataList;
import hec.io.dbf.AsciiDbfDataStorageHeader;
import hec.lang.Logger;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

public class AsciiDBFDataStorage extends AbstractDataStorage
{
	final static boolean CREATE_THREAD = false;

	/** data file header including the field and tag containers */
    AsciiDbfDataStorageHeader _header = new AsciiDbfDataStorageHeader();

    /** the database file */
    Data4jni m_dataFile = null;

    /** the object id field */
    Field4double m_objIdField = null;

    /**
     * Bound to the F_NAME field of the open file by mapFields, and bound again each time the file
     * is reopened.
     */
    Field4stringBuffer m_objNameField = null;

    /**
     * Bound to the F_DESC field by mapFields.
     */
    Field4stringBuffer m_objDescField = null;

    /**
     * Bound to F_OBJ, which holds the text written by m_Serializer and read back by
     * m_deSerializer.
     */
    Field4stringBuffer m_objSerializeField = null;

    /**
     * Setting this and then calling update marks the current record deleted; the record stays in
     * the file until it is packed.
     */
    Field4deleteFlag m_deleteFlag = null;

    /**
     * Holds the .dbf path built in the constructor. It stays null if the constructor returns
     * early, and then init always returns false. init also locks on it while opening.
     */
    Identifier m_id = null;

    /**
     * True only between a successful open with field mapping and the next closeDatabase; the
     * public methods test it to decide whether to call init.
     */
    boolean m_hasBeenInitd = false;

    /**
     * Cleared when createDataFileInit finishes.
     */
    boolean m_createFileInit = false;

    /**
     * True while m_dataFile holds an open file; init's failure path and closeDatabase check it
     * before closing.
     */
    boolean m_dbfFileOpen = false;

    /**
     * One handle shared by every instance, created once when the class loads. If creation throws
     * IOException it stays null and only a message is printed.
     */
    static  Code4jni m_database = null;

    static
    {
        if (m_database == null)
        {
            try
            {
                m_database = new Code4jni();
            }
            catch (IOException e)
            {
                System.out.println("Critical Error trying to open the database");
                System.out.println(e.getMessage());
            }
        }
    }

    /** the class of the object in this data storage */
    String m_objClass = null;

    /** the next id of the data object to be used */
    long m_nextId = 1;

    AsciiDeserializer m_deSerializer;
    AsciiSerializer m_Serializer;

    /**
     * Set when a record is flagged deleted. closeDatabase then packs the file and compresses memos
     * before closing, and clears it.
     */
    boolean m_recordDeleted = false;

    /**
     * Used by createDataFileInit to print how many milliseconds file creation took.
     */
    MessageFormat mf = new MessageFormat("Time To {0} = {1}");
    /** used to make sure access to the id's only goes through one at a time. Multi-thread protection */
	Object _idLock = new Object();

	/**
	 * the addBuffer holds data objects that have been added but not yet saved,
	 * the deleteBuffer holds data objects marked for removal on the next save
	 */
	private Hashtable m_addbuffer = null;
	/**
	 * Both buffers are keyed by a LongContainer holding the object id, and lookups build a new
	 * LongContainer for the id. Only the two-argument constructor creates them.
	 */
	private Hashtable m_deleteBuffer = null;

    /**
     * Sets up no file path, buffers or serializers; only the parent list is passed on.
     */
    public AsciiDBFDataStorage(RmiDataList parent)
	{
        super(parent);
    }

    /**
     * Resolves a file name for the class name, joins it to the workspace path and swaps its
     * extension for .dbf. For example, "points.dat" in workspace "/ws" gives "/ws/points.dbf". Any
     * failure returns early and leaves m_id null.
     */
    public AsciiDBFDataStorage(RmiDataList parent,String clsType)
	{
        super(parent);
		m_addbuffer = new Hashtable();
		m_deleteBuffer = new Hashtable();

        String fileName = AsciiSplitFileNameFactory.getFileNameforClass(clsType);
        if (fileName == null)
		{
            System.out.println("AsciiSplitDataStorage.<init>: failed to get filename for " + clsType);
            return;
        }
		try
		{
        	fileName = parent.getWorkspace().getWorkspacePath() + "/" + fileName;
		}
		catch (Exception e) {
			System.out.println("AsciiSplitDataStorage.<init>:failed to get workspace path " + e);
			return;
		}

        m_objClass = clsType;

		int index = -1;

        // The cut is at the last dot anywhere in the joined path.
        if ((index = fileName.lastIndexOf(".")) >= 0)
        {
          fileName = fileName.substring(0,index);
        }

        fileName = fileName + ".dbf"; // the file name.
        m_id = new Identifier(fileName);

        // Both are built on empty streams here and are reset onto a fresh per-record stream before
        // every read or write.
        m_deSerializer = new AsciiDeserializer(new BufferedReader(new StringReader("")));
        m_Serializer = new AsciiSerializer(new BufferedWriter(new StringWriter()));

    }
    //-----------------------------------------------------------------------------//

	/**
	 * opens the dbf file, creating it if it does not exist yet
	 * @return true if the file is open and the fields are mapped
	 */
    public synchronized boolean init()
	{
    	// Returns true at once when the file is already open. closeDatabase clears this flag, so
    	// each public operation normally comes back through here.
    	if (m_hasBeenInitd)
		{
			return m_hasBeenInitd;
		}

        if (m_id == null)
		{
        	System.out.println("AsciiDBFDataStorage.init: Error no id. can't init");
        	return false;
        }
		// Opening happens under the monitor of m_id as well as under this object's own monitor
		// from the synchronized method.
		synchronized (m_id)
		{
			try
			{
		if (Logger.canDebug("DataStorage")) {
					System.out.print("OPENING DBF FILE ");
					System.out.println( (m_id != null ? " - " + m_id.getPath() : ""));
				}
				if ((RMAIO.getOSType() == 1)  || 
					(RMAIO.getOSType() == 0) )
				{
					// the dbf access code needs backslash separators
					m_id.setPath(m_id.getPath().replace('/', '\\'));
				}

				File file = new File(m_id.getPath());
				// An existing file is opened as it is. A missing file is created from the header's
				// field and tag definitions, after its parent directories are made.
				if (file.exists())
				{
					m_hasBeenInitd = openExistingFile(m_database, m_id.getPath());
				}
				else
				{
					m_hasBeenInitd = openNewFile(m_database, m_id.getPath());
				}
				// If the file opened but field mapping or id seeding failed, it is closed again so
				// the open flag does not outlive a failed init.
				if (!m_hasBeenInitd && m_dbfFileOpen)
				{
					m_dataFile.close();
					m_dbfFileOpen = false;
				}
			}

			catch (Exception e)
			{
				System.out.println("init(" + m_id.getPath() + "): ERROR:" + e.getMessage());
				e.printStackTrace(System.out);
				return false;
			}
		}

		return m_hasBeenInitd;

	}

    //-----------------------------------------------------------------------------//

    private boolean openExistingFile(Code4jni database, String path)
    {
        try
        {
        	// Opens with the shared handle and the path held in m_id; the path argument only
        	// appears in the error message.
        	m_dataFile = new Data4jni(m_database, m_id.getPath());
        }
        catch (Exception e)
        {
        	System.out.println("AsciiDBFDataStorage.openExistingFile(" + path +
                               "): ERROR:" + e.getMessage() +
                               " Error Code = (" + m_database.getLastError() +
							  ") - " + CodebaseErrorTable.getErrorCodeString(m_database.getLastError()));
			e.printStackTrace(System.out);
			return false;
		}

        m_dbfFileOpen = true;

		return initializeDataVariables();
    }

    //-----------------------------------------------------------------------------//

    private boolean openNewFile(Code4jni database, String path)
    {
        // Missing parent directories are created first, and a failed mkdirs ends the open with
        // false before any file is touched.
        try
        {
            // first create the parent directory structure for the file
            File file = new File(path);
            File parent = file.getParentFile();

            if (!parent.exists())
            {
                if (!parent.mkdirs())
                {
                    System.out.println("AsciiDBFDataStorage.openNewFile(" + m_id.getPath() + "): Cannot create parent directory structure.");
                    return false;
                }
            }
			// Creating the file with the header's fields and tags also leaves it open, which is
			// why m_dbfFileOpen is set afterwards.
			m_dataFile = new Data4jni(m_database);
			m_dataFile.create(m_id.getPath(), _header.getField4infoContainer().getField4info(), _header.getTag4infoContainer().getTag4info());
		}
		catch (Exception e)
		{
			System.out.println("AsciiDBFDataStorage.openNewFile(" + path + "): ERROR:" + e.getMessage() + " Error Code = (" + m_database.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString(m_database.getLastError()));
			e.printStackTrace(System.out);
			return false;
		}
		m_dbfFileOpen = true;
		return initializeDataVariables();
	}

	/**
	 * Maps the fields, then seeds the id counter. With TAG_ID selected, bottom moves to the last
	 * record in id order, and its id plus one may raise m_nextId. For example, a last id of 41
	 * gives 42, but if buffered adds have already pushed m_nextId to 50 it stays 50. Ends
	 * positioned at the top.
	 */
	private boolean initializeDataVariables()
	{
		boolean ok = mapFields();
		if (ok == false)
				return ok;

		try
		{
			m_dataFile.select("TAG_ID");
			m_dataFile.bottom();

			// An empty file leaves the counter as it is, which is 1 for a fresh instance.
			if (m_dataFile.recCount() != 0)
			{
				// calculate the next id
				long nextId = m_objIdField.get().longValue() + 1;
				// only update if it's higher
				synchronized (_idLock)
				{
					if (m_nextId < nextId)
					{
							m_nextId = nextId;
					}
				}
			}

			m_dataFile.top();
		}
		catch (Exception e)
		{
			System.out.println("AsciiDBFDataStorage.init(" + m_id.getPath() + ") : ERROR computing the next ID value.");
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			return false;
		}
		return true;
	}
    //-----------------------------------------------------------------------------//
    private boolean createDataFileInit()
    {
        // Creates the file from the header definitions, prints the time taken, maps the fields and
        // marks the storage initialized. It does not change m_dbfFileOpen and does not seed the id
        // counter.
        try
		{
			long t1 = System.currentTimeMillis();
			m_dataFile = new Data4jni(m_database);
        	m_dataFile.create(m_id.getPath(), _header.getField4infoContainer().getField4info(), _header.getTag4infoContainer().getTag4info());
            
    		long t2 = System.currentTimeMillis();
    	    System.out.println(mf.format(new Object[]{"Create file "+m_id.getPath(),new Long(t2-t1)}));
		}

        catch (Exception e)
		{
			System.out.println("createDataFileInit(" + m_id.getPath() + ") ERROR:" + e.getMessage());
			e.printStackTrace(System.out);
			return false;
		}

		if (mapFields() == false)
		{
			return false;
		}

        // we're done initializing
        m_createFileInit = false;
		m_hasBeenInitd = true;
		return true;
    }

    //-----------------------------------------------------------------------------//

    private boolean mapFields()
    {
        // Binds the four named fields and the delete flag to the current m_dataFile. Any exception
        // while binding is logged and returns false, and init then fails.
        try
        {
            m_objIdField = new Field4double(m_dataFile, "F_ID");
            m_objNameField = new Field4stringBuffer(m_dataFile, "F_NAME");
            m_objDescField = new Field4stringBuffer(m_dataFile, "F_DESC");
            m_objSerializeField = new Field4stringBuffer(m_dataFile, "F_OBJ");
            m_deleteFlag = new Field4deleteFlag(m_dataFile);
            return true;
        }
        catch (Exception e)
        {
            System.out.println("AsciiDBFDataStorage.mapFields(" + m_id.getPath() + ") ERROR: " + e.getMessage());
            e.printStackTrace(System.out);
            return false;
        }
    }

    //-----------------------------------------------------------------------------//

    /**
     * This method is synchronized on the id lock to guarantee that we get a unique
     * id for all the objcects being saved
     * @return a unique id for an object
     */
    private long nextId()
    {
		// Reads and increments under _idLock, so two callers never get the same value. For
		// example, m_nextId 7 returns 7 and leaves 8. The seeding step only ever raises the
		// counter, so one instance never repeats an id.
		long currentId;
		synchronized (_idLock)
		{
			currentId = m_nextId;
			m_nextId += 1;
			_idLock.notifyAll();
		}
		return currentId;

	}

    //-----------------------------------------------------------------------------//

    /**
     * routine counts the number of records in the file
     * @return the number of records in the file
     */
    private int numberRecords()
    {
        // Returns 0 when the file is not open, which makes getObjectListLocked size its array to
        // zero.
        if (m_hasBeenInitd == false)
        {
            return 0;
        }
        try
        {
            // Moves to the bottom before counting and returns to the top afterwards, so the
            // current record is the first one.
            m_dataFile.bottom();
            int i = m_dataFile.recCount();
            m_dataFile.top();
            return i;
        }
        catch (Exception e)
        {
            System.out.println("numberRecords(" + m_id.getPath() + ") ERROR: Trying to count records");
            System.out.println(e.getMessage());
            return 0;
        }
    }

    //-----------------------------------------------------------------------------//

    /**
     * gets an array of dataobjects from the datastorage
     * @param objClass the name of the class to load objects in
     * @return an object array of type objClass
     */
    public Object[] getDataObjectIdList(String objClass)
    {
        // Checks that the class name resolves before loading; an unknown name returns null rather
        // than an empty array.
        try
        {
            Class.forName(objClass);
        }
        catch (ClassNotFoundException cfe)
        {
            System.out.println("AsciiDataStorage.getDataObjectIdList(" + m_id.getPath() + "): can't find class " + objClass + " " + cfe);
            return null;
        }

        return getObjectList(objClass);
    }

    //-----------------------------------------------------------------------------//

    /**
     * returns an array of data objects, one entry for each record in the datafile
     * @param objClass the name of the class to store each object as
     */
    public synchronized DataStruct[] getObjectList(String objClass)
    {
        // An open failure gives an empty array. The finally block closes the file even when
        // loading throws.
        if (this.m_hasBeenInitd == false && !init())
		{
        	return new DataStruct[0];
        }
        try
        {
        	return getObjectListLocked(objClass);
        }
        finally
		{
			closeDatabase();
        }
    }
    /**
     * Walks every record in TAG_ID order and leaves out ids waiting in the delete buffer. Buffered
     * adds are not included. The array is sized by the record count and then trimmed; for example,
     * 10 records with 2 pending deletes give an array of 8.
     */
    private DataStruct[] getObjectListLocked(String objClass)
    {
        if (this.m_hasBeenInitd == false)
		{
        	return new DataStruct[0];
        }
        // need to build an array of objects.
        DataStruct[] objs = new DataStruct[numberRecords()];

		try
		{
            m_dataFile.select("TAG_ID");
        }
        catch (Exception e4)
        {
            // A failed tag selection is only logged, and the walk goes on in whatever order is
            // current.
            System.out.println("ERROR AsciiDBFDataStorage.getObjectList(" + m_id.getPath() + ") : Error selecting ID tag - " + e4.getMessage());
            e4.printStackTrace(System.out);
        }

        int i = 0;

        int rc;
        try
        {
            LongContainer longCont = new LongContainer();
            // loads objects
            for (rc = m_dataFile.top(); rc == 0; rc = m_dataFile.skip(1))
            {
                // loadCurrentRecord returns null for a record it cannot read. getId then throws,
                // the empty catch swallows it, and that record is left out without a message.
                try
                {
        			DataStruct dataObj = (DataStruct)loadCurrentRecord(objClass);
        			longCont._value = dataObj.getId();
					if (this.m_deleteBuffer.get(longCont) == null)
					{
        				objs[i++] = dataObj;
        			}
                }
                catch (Exception e)
                {
                }
            }
        }
        catch (Exception e2)
        {
            System.out.println("getObjectList(" + m_id.getPath() + ") ERROR: Trying to load object list");
            System.out.println(e2.getMessage());
            // An error from top or skip returns null instead of a partial array.
            return null;
        }
        if (i < objs.length)
        {
            DataStruct[] trimmed = new DataStruct[i];
            System.arraycopy(objs, 0, trimmed, 0, i);
            objs = trimmed;
        }
        return objs;
    }

    //-----------------------------------------------------------------------------//

    /**
     * returns a single object by name
     * @param name the name of the object to load
     * @param objClass the object class to store the object as
     * @return the object found with name, null if not found
     */
    public synchronized Object loadObject(String name, String objClass)
    {
        // A null name gives null. A pending delete with this name hides it, and a pending add with
        // this name is returned before the file is opened. Both buffer checks compare names
        // exactly, while the file lookup seeks the upper-cased name on TAG_NAME.
        if (name == null)
        {
            return null;
        }

		Enumeration enumeration = m_deleteBuffer.elements();
		while (enumeration != null && enumeration.hasMoreElements())
		{
			DataObject dObj = (DataObject)enumeration.nextElement();
			if (dObj != null)
			{
				if (dObj.getName().equals(name))
					return null;
			}
		}

		enumeration = m_addbuffer.elements();
		while (enumeration != null && enumeration.hasMoreElements())
		{
			DataObject dObj = (DataObject)enumeration.nextElement();
			if (dObj != null)
           	 {
               if (dObj.getName().equals(name))
               {
                   return dObj;
               }
           	}
		}
		
        if (this.m_hasBeenInitd == false && !init())
		{
            return null;
        }
		try
		{
			// A successful seek leaves the match as the current record, which loadCurrentRecord
			// then reads.
			if (!findObjectLocked("TAG_NAME", name.toUpperCase()))
				return null;

	        // load the object
	        return loadCurrentRecord(objClass);
		}
		finally
		{
            closeDatabase();
        }
    }

    //-----------------------------------------------------------------------------//

    /**
     * returns a single object by it's Id
     * @param id the id of the object to load
     * @param objClass the name of the object to store as
     * @return the DataStruct obect found with ID - null if not found
     */
    public synchronized Object loadObject(long id, String objClass)
    {
		// A pending delete wins over everything else. A pending add is returned as the very
		// instance that was buffered, not a deserialized copy.
		if (this.m_deleteBuffer.get(new LongContainer(id)) != null)
		{
			return null;
		}
		LongContainer lc = new LongContainer(id);
		if (this.m_addbuffer.get(lc) != null)
		{
			return m_addbuffer.get(lc);
		}

		if (this.m_hasBeenInitd == false && !init())
		{
			return null;
		}
		try
		{
			if (!findObjectLocked("TAG_ID", Long.toString(id)))
				return null;

			// load the object
			return loadCurrentRecord(objClass);
		}
		finally
		{
            closeDatabase();
        }
    }

    //-----------------------------------------------------------------------------//
    private Object loadPartialCurrentRecord(String objClass)
    {

        // Creates the object through its no-arg constructor and fills only its id, name and
        // description from the current record; the serialized F_OBJ text is not read. Database
        // errors and any other failure, including an unknown class, return null.
        if (this.m_hasBeenInitd == false)
		{
        	return null;
        }

		DataObject obj = null;
        try
        {
	    	obj = (DataObject)Class.forName(objClass).newInstance();
			obj.setId(m_objIdField.get().longValue());
	    	obj.setName(m_objNameField.get().toString());
			obj.setDescription(m_objDescField.get().toString());
			return obj;
        }
        catch (Error4 e)
        {
            System.out.println("ERROR AsciiDBFDataStorage.loadPartialCurrentRecord(" + m_id.getPath() + ") : Database Error " + e.getMessage());
            return null;
        }
        catch (Exception cnfe)
        {
            System.out.println("ERROR <AsciiDBFDataStorage.loadPartialCurrentRecord(" + m_id.getPath() + ")> : class " + objClass + " does not exist. Returning NULL!");
            return null;
        }
    }

    //-----------------------------------------------------------------------------//

    /**
     * loads the current record, returns null if no object is found
     * class is determined by the string obj class must be full class name ie com.hecrma.Myclass. No wild cards allowed.
     */
    private Object loadCurrentRecord(String objClass)
    {
        // Works in two stages: it resets the deserializer onto the current record's F_OBJ text,
        // then creates the class by name and lets the deserializer fill it. A failure in either
        // stage returns null.
        if (this.m_hasBeenInitd == false)
		{
        	return null;
        }

        // need to fill the buffer reader wth data from the serialized variable, return null on fialiure
		Object obj;
        try
        {
            StringReader strReader = new StringReader(m_objSerializeField.get().toString()); // create the strReader for the next record.
            BufferedReader bufReader = new BufferedReader(strReader);
            m_deSerializer.reset(bufReader);
			obj = null;
        }
        catch (Exception e)
        {
            System.out.println("ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : Unable to get serialize object from data base -  " + e.getMessage());
            return null;
        }

        try
        {
            Class cls = Class.forName(objClass);
            obj = cls.newInstance();
            m_deSerializer.deserializeObject(obj);
            return obj;
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : Class not Found error for class " + objClass);
            return null;
        }
        catch (Exception e)
        {
            System.out.println("ERROR <AsciiDataStorage.loadObject(" + m_id.getPath() + ")> : " + e.getMessage());

            return null;

        }
    }

    public static boolean DEBUG = false;

	/**
	 * Behaves like addNewObject but returns the object carrying its new id. A non-DataObject
	 * throws before any id is used up.
	 */
	public DataObject addNewObject2(Object obj)
	{
		boolean debug =Logger.canDebug("DataStorage");
        if (!(obj instanceof DataObject))
		{
            throw new IllegalArgumentException("CANNONT Store a non DataObject in AsciiDBFDataStorage");
        }
        DataObject dataObj = (DataObject)obj;

        long id = this.nextId();
        dataObj.setId(id);
		if (debug)
		{
System.out.println("addNewObject2: got new object "+dataObj +" id="+id);
		}
		m_addbuffer.put(new LongContainer(id), dataObj);
		return dataObj;
    }

	/**
     * assigns a new id to the object and buffers it until the next save
     */
	public long addNewObject(Object obj)
	{
		boolean debug =Logger.canDebug("DataStorage");
		if (!(obj instanceof DataObject))
		{
			throw new IllegalArgumentException("CANNONT Store a non DataObject in AsciiDBFDataStorage");
		}
		DataObject dataObj = (DataObject)obj;

		// The id is taken before any record exists, so it is used up even if save later fails or
		// reload discards the buffer.
		long id = this.nextId();
		dataObj.setId(id);
		if (debug)
		{
			System.out.println("addNewObject: got new object "+dataObj +" id="+id);
		}
		m_addbuffer.put(new LongContainer(id), dataObj); //id will be unique so no key dupication occur.
		return id;
	}

	/**
	 * Writes the pending adds first, then the pending deletes. Each entry that succeeds leaves its
	 * buffer, while failures stay for the next save and make the result false. For example, 3 adds
	 * with one unique-key failure remove two entries, keep one, still process the deletes, and
	 * return false. The finally block closes the file, packing it if any record was deleted.
	 */
	public synchronized boolean save()
	{
		boolean debug =Logger.canDebug("DataStorage");
		// The keys are copied before init, so if opening fails both buffers are left untouched.
		Object[] keys = m_addbuffer.keySet().toArray();
		boolean success = true;

		if (this.m_hasBeenInitd == false && !init())
		{
			return false;
		}
		try
		{
	
			for (int ii = 0; ii < keys.length; ii++)
			{
				Object dObj = m_addbuffer.get(keys[ii]);
				if (dObj != null)
				{
				  if (debug)
				  {
System.out.println("save: saving new object "+dObj );
				  }
					boolean tf = this.storeObjectLocked(dObj);
					if (tf)
					{
						m_addbuffer.remove(keys[ii]);
					}
					success &= tf; //insure that if any fail, the entire load fails.
				}
			}

			keys = m_deleteBuffer.keySet().toArray();
			for (int ii = 0; ii < keys.length; ii++)
			{
				DataObject dobj = (DataObject)m_deleteBuffer.get(keys[ii]);
				if (dobj != null)
				{
				  if (debug)
				  {
				    System.out.println("save: removing object "+dobj+" id="+dobj.getId() );
				  }
					boolean tf  = this.removeRecordLocked(dobj.getId(), m_objClass);
					if (tf)
					{
						m_deleteBuffer.remove(keys[ii]);
					}
					success &= tf; //insure that if any fail, the entire load fails.
				}
			}

			return success;
		}
		finally
		{
			closeDatabase();
		}
	}

    //-----------------------------------------------------------------------------//

    /**
    * This routine assumes that the object already has an id
    */
    public synchronized boolean storeObject(Object obj)
    {
    	// The object must already carry its id. It is written straight to the file without going
    	// through either buffer, and the file is closed afterwards.
    	if (this.m_hasBeenInitd == false && !init())
		{
    		return false;
    	}
		try
		{
        	return storeObjectLocked(obj);
		}
		finally
		{
            closeDatabase();
        }
	}

    /**
     * Seeks the id on TAG_ID. If found, that record is current, the field values overwrite it and
     * update rewrites it. Otherwise append writes the values as a new record and the id is dropped
     * from the add buffer.
     */
    private boolean storeObjectLocked(Object obj)
    {
        if (!(obj instanceof DataObject))
        {
            throw new IllegalArgumentException("CANNONT Store a non DataObject in AsciiDBFDataStorage");
        }

		DataObject myDataObj = (DataObject)obj;

		boolean debug =Logger.canDebug("DataStorage");

		// The same decimal text serves as the seek key and, parsed back to a Double, as the stored
		// id: 42 becomes "42" and then 42.0.
		String idStr = Long.toString(myDataObj.getId());
        boolean objExists = findObjectLocked("TAG_ID", idStr);
		if (debug)
		{
			System.out.println("storeObject: storing "+myDataObj+" id="+idStr+" objExists="+objExists);
		}
		try
		{
			
			m_objIdField.set(new Double(idStr));
			m_objNameField.set(new StringBuffer(myDataObj.getName()));
            m_objDescField.set(new StringBuffer(myDataObj.getDescription()));

			StringWriter strWriter = new StringWriter();
			BufferedWriter buffWriter = new BufferedWriter(strWriter);
			m_Serializer.reset(buffWriter);

			m_Serializer.serializeObject(myDataObj);

			// BufferedWriter holds text until it is flushed; without this step the StringWriter,
			// and so F_OBJ, could be missing the tail of the object.
			buffWriter.flush();
			m_objSerializeField.set(strWriter.getBuffer());

			if (objExists)
			{
				m_dataFile.update();
			}
			else
			{
				m_addbuffer.remove(new LongContainer(myDataObj.getId()));
				m_dataFile.append();
			}
			return true;
		}
		catch (Error4unique e4unique)
		{
			System.out.println("ERROR <AsciiDBFDataStorage.storeObject(" + m_id.getPath() + ")> : Unique key constraint is violated in DBFDataStorage.storeObject()");
			System.out.println("ERROR Occured for object (" + myDataObj.getId() + ") - " + myDataObj.getName());
			System.out.println(e4unique.getMessage());
			return false;
		}
		catch (Exception e)
		{
			System.out.println("ERROR <AsciiDBFDataStorage.storeObject(" + m_id.getPath() + ")> : Fatal Error Saving Data");
			System.out.println("ERROR Occured for object (" + myDataObj.getId() + ") - " + myDataObj.getName());
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
			return false;
		}

    }
    //-----------------------------------------------------------------------------//

    public synchronized boolean findObject(String tag, String key)
    {
    	// Opens the file, seeks and closes it again before returning, so the found record is no
    	// longer current for the caller.
    	if (this.m_hasBeenInitd == false && !init())
		{
    		return false;
    	}
		try
		{
			return findObjectLocked(tag, key);
		}
		finally
		{
			closeDatabase();
		}
	}
    /**
     * Selects the tag, goes to the top and seeks the key; only a seek result of 0 counts as found,
     * and it leaves that record current for field reads and updates. Callers pass ids as decimal
     * text and names upper-cased.
     */
    private boolean findObjectLocked(String tag, String key)
    {
        if (this.m_hasBeenInitd == false)
		{
	        return false;
	    }
		try
		{
			m_dataFile.select(tag);
			m_dataFile.top();
		   	if (m_dataFile.seek(key) == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			System.out.println("findObject(" + m_id.getPath() + ") Exception when seeking for record. tag=" + tag + " key=" + key);
			System.out.println(CodebaseErrorTable.getErrorCodeString(m_database.getLastError()));
			e.printStackTrace(System.out);
			return false;
		}

	}

    //-----------------------------------------------------------------------------//
    /**
	 * closes the database
	 */
	private void closeDatabase()
	{
		// Does nothing unless the file is both initialized and open. Clearing m_hasBeenInitd at
		// the end forces the next public call back through init.
		if ( this.m_hasBeenInitd == false)
		{
			return;
		}
		if ( this.m_dbfFileOpen == false)
		{
			return;
		}
		if (Logger.canDebug("DataStorage")) {
			System.out.print("CLOSING DBF FILE ");
			System.out.println( (m_id != null ? " - " + m_id.getPath() : ""));
		}

		// If pack or close throws, both flags keep their values. Unexpected and usage errors print
		// a trace, and any other exception is swallowed.
		try
		{
			// pack the file if records were deleted, then close and reset the init flag
			if (m_recordDeleted)
			{
				m_dataFile.pack();
				m_dataFile.memoCompress();
				m_recordDeleted = false;
			}
			this.m_dataFile.close();
			m_dbfFileOpen = false;
			m_hasBeenInitd = false;

		}
		catch (Error4unexpected e4unex)
		{
			System.out.println("AsciiDBFDataStorage.workspaceClosing(" + m_id.getPath() + "): ERROR:" + e4unex.getMessage() + " Error Code = (" + m_database.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString(m_database.getLastError()));
			e4unex.printStackTrace(System.out);
		}
		catch (Error4usage e4usage)
		{
			e4usage.printStackTrace(System.out);
		}
		catch (Exception e)
		{
		}

	}
    /**
     * Closes the file, packing it first if deletions were made, and keeps both pending buffers.
     */
    public synchronized void workspaceClosing()
	{
		closeDatabase();
	}

    //-----------------------------------------------------------------------------//

    /**
     * marks the given object for removal on the next save
     * @return always true
     */
    public boolean removeObject(long objId, String objClass)
    {
		// Looks the object up through loadObject using the storage's own class name, not objClass,
		// which may open and close the file. A found object, including one still waiting in the
		// add buffer, is queued for deletion until save. Returns true whether or not anything was
		// found.
		LongContainer lc = new LongContainer(objId);
		Object obj = this.loadObject(objId,m_objClass);
		if (obj != null)
			this.m_deleteBuffer.put(lc, obj);
		return true;
	}

    //-----------------------------------------------------------------------------//

    private synchronized boolean removeRecord(long objId, String objClass)
    {
		// is there a valid connection
        if (this.m_hasBeenInitd == false && !init())
		{
	           return false;
		}
		// Opens the file if needed and deletes the record at once rather than through the buffer;
		// the finally close also packs the file.
		try
		{
			return removeRecordLocked(objId, objClass);
		}
		finally
		{
            closeDatabase();
        }
    }
    /**
     * Returns true without doing anything when the file is not open. A missing id returns false,
     * so save keeps that entry queued. Otherwise the current record is flagged deleted and
     * updated, and it stays in the file until closeDatabase packs it.
     */
    private boolean removeRecordLocked(long objId, String objClass)
    {
        if (this.m_hasBeenInitd == false)
		{
            return true;
        }

        // find the record, then set the delete bit
		if (!findObjectLocked("TAG_ID", Long.toString(objId)))
		{
			System.out.println("removeRecord(" + m_id.getPath() + ") Data Object " + objClass + " with id=" + objId + " was not found!");
			return false;
		}

		try
		{
			m_deleteFlag.set(true);
			m_dataFile.update();
			// signal the close method to do a pack when closing the file
			m_recordDeleted = true;
            return true;
        }
        catch (Exception eMsg)
		{
			System.out.println("ERROR <AsciiDBFDataStorage.removeObject(" + m_id.getPath() + ")> : An error occurred when removeing object " + objClass + " width id=" + objId);
            System.out.println(eMsg.getMessage());
            eMsg.printStackTrace(System.out);
			return false;
		}
	}

/**
 * Drops pending adds and deletes without touching the file. The id counter is not rewound, so ids
 * given to discarded objects are not handed out again.
 */
public boolean reload ()
{
	this.m_addbuffer.clear();
	this.m_deleteBuffer.clear();
	return true;
}

/**
 * Runs on the Swing event thread: builds a storage for one class name with no parent list, calls
 * init, then exits the VM.
 */
public static void main(String[] args)
	{
		Runnable run = new Runnable()
		{
			public void run()
			{
				AsciiDBFDataStorage.DEBUG = true;

				AsciiDBFDataStorage dbfDataStorage = new AsciiDBFDataStorage(null,"hec.watershed.model.ComputationPoint");

				dbfDataStorage.init();

				System.exit(0);
			}
		};

		SwingUtilities.invokeLater(run);

	}


}
