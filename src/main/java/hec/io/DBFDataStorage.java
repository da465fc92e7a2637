package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4;
import codebase.Field4boolean;
import codebase.Field4date;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;
import codebase.Tag4info;

import hec.csinterface.RmiDataList;
import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.DBaseIVMemoUpdate;
import hec.lang.Const;
import hec.lang.DeserializeObjectException;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

public class DBFDataStorage extends AbstractDataStorage implements AsciiSerializableConstants
{

	public static boolean DEBUG = false;

	//Database variables
	protected static Code4jni _database = null;
	protected Data4jni _dbfFile = null;
	protected Hashtable _dbfSubFileTable = null;
	protected Field4info _dbfFields = null;
	protected Tag4info _dbfTags = null;
	protected DBFMappingClass _dbfMap = null;
	protected Vector _field4List = new Vector();
	protected boolean _hasBeenInit = false;
	protected int _numTags = 0;
	protected Identifier _id = null;

	// internal variable used to map opject
	protected String _TAGID = "";
	protected String _TAGNAME = "";
	protected Field4deleteFlag _deleteFlag = null;
	protected Hashtable _jName2FieldMap = new Hashtable();
	/**
	 * This is the ID that nextId() hands out next. It stays at 1 for an empty file and is
	 * otherwise set to the highest stored ID plus one.
	 */
	protected long _nextId = 1;

	protected String _classType = "";
	/**
	 * The null object that is used to map the class type to the DBF mapping
	 * information.  Only call the load or other public methods to load the records.
	 */
	protected DBFSerializable _serializedObj = null;
	/**
	 * This value is never changed here.
	 */
	protected int _dbfRefCount = 0;
	/**
	 * When using the NEXT and PREVIOUS functions we need to track which row
	 * we are on.
	 */
	protected int _currentRow = 0;

	private String _testString = new String();
	/**
	 * When instantiating a Field4 from a class name, we get a field constructor
	 * using the java reflection api.  This constructor ALWAYS takes
	 * a class Data4 and a class String.  The array is reused for each field instantiation.
	 */
	private Class[] _field4ConstParam = new Class[2];
	/**
	 * Set when the database file had to be rebuilt because its fields
	 * no longer match the mapping information, so the new file must be repacked.
	 */
	private boolean _serializeUpdate = false;
	/**
	 *  Flag that is set when the user deletes a record.
	 * pack must be executed if we deleted any records.
	 */
	private boolean _recordDeleted = false;

	private static final String NEW_LINE = "\n";
	private static final String TAB_CHAR = "\t";
	/**
	 * the INTEGER stored for undefined values in NUMBER or FLOAT fields (i.e, Field4double)
	 */
	protected final static Integer DBF_UNDEF_INT = new Integer(-922);
	/**
	 * the undefined integer as a long (i.e, Field4double)
	 */
	protected final static Long DBF_UNDEF_LONG = new Long(DBF_UNDEF_INT.longValue());
	/**
	 * This is -922.0, the value compared against when reading numeric fields back.
	 */
	protected final static Double DBF_UNDEF_DOUBLE = new Double(DBF_UNDEF_LONG.doubleValue());
	/**
	 * the undefined number taken from the long (i.e, Field4double)
	 */
	protected final static Float DBF_UNDEF_FLOAT = new Float(DBF_UNDEF_LONG.floatValue());

	Object _idLock = new Object();

	/**
	 * Cached class references for java.lang.String and java.util.Date.
	 */
	static Class class$java$lang$String = null;
	static Class class$java$util$Date = null;

	public DBFDataStorage(RmiDataList parent, String clsType)
	{
		super(parent);

		_classType = clsType;

		Class ICls = null;
		Class cls = null;
		try {
			// The class must implement DBFSerializable and have a public no-argument constructor.
			// One instance is built only to read its mapping information.
			ICls = Class.forName("hec.io.DBFSerializable");
			cls = Class.forName(_classType);
			if (!ICls.isAssignableFrom(cls)) {
				throw new IllegalArgumentException(_classType + " is not implement hec.io.DBFSerializable");
			}

			serializeObject((DBFSerializable)cls.newInstance() );

		} catch (ClassNotFoundException cnfe) {
			System.out.println("Error finding class for object " + _classType + " Error " + cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + _classType + " Error " + cnfe.toString());
		} catch (InstantiationException ie) {
			System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
		} catch (IllegalAccessException iae) {
			System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
		}
	}

	public static void main(String args[])
	{
		DEBUG = true;
		DBFDataStorage dbfDataStorage = new DBFDataStorage(null, args[0]);
		dbfDataStorage.init();
	}

	private void serializeObject(DBFSerializable dbfObj)
	{
		Class cls = dbfObj.getClass();

		_TAGID = dbfObj.getIDTag();
		_TAGNAME = dbfObj.getNameTag();

		String fileName = DBFFileNameFactory.getFileNameforClass(_classType);

		if (fileName == null) {
			System.out.println("DBFDataStorage.serializeObject: failed to get filename for " + _classType);
			return;
		}
		try {
			fileName = _dataList.getWorkspace().getWorkspacePath() + "/" + fileName;
		} catch (Exception e) {
			System.out.println("DBFDataStorage.serializeObject:failed to get workspace path " + e);
			return;
		}

		// ".dbf" is appended unless it appears after the first character of the path.
		if (fileName.indexOf(".dbf") <= 0) {
			fileName = fileName + ".dbf";
		}
		//Create identifier to the file
		_id = new Identifier(fileName);

		/**
		 *  database needs field descriptor from the mapping information
		 */
		try {
			_dbfFields = new Field4info();
			_dbfTags = new Tag4info();
			_dbfMap = dbfObj.getMappingInformation();

			// mapping information is required
			if (_dbfMap == null || _dbfMap.numObjects() == 0) {
				// With no mapping entries there would be no fields to create the file from.
				throw new IllegalArgumentException("Cannot CREATE a dbf file without mapping information");
			}


			for (int i = 0; i < _dbfMap.numObjects(); i++) {

				DBFMapObject mapObj = _dbfMap.getMapObject(i);

				DBFFieldDescriptor fd = mapObj.cbFieldDescriptor;

				_dbfFields.add(fd.getFieldName(), fd.getFieldType(),
					fd.getFieldSize(), fd.getNumDecimal(),
					mapObj.allowNull);

				// Only mapping entries with a tag name become indexes. _numTags decides which
				// create() overload init() uses.
				if (mapObj.cbTagName != null) {
					_dbfTags.add(mapObj.cbTagName, mapObj.cbExpression,
						mapObj.cbFilter, mapObj.cbUnique, mapObj.cbDescending);
					_numTags++;
				}


			}
		} // end try
		catch (Error4usage e) {
			System.out.println(
				"Fatal Error creating fields and TAGS for DBF file in DBFDataStorage constructor");
			System.out.println(e.getMessage());
		}

		/**
		 *  fill local hash table of java field names to
		 * java Field
		 */
		for (int i = 0; i < _dbfMap.numObjects(); i++) {
			DBFMapObject mapObj = _dbfMap.getMapObject(i);
			Field jField = DBFMapObject.getJField(cls, mapObj.jFieldName);
			if (jField != null) {
				_jName2FieldMap.put(mapObj.jFieldName, jField);
			}
		}

		_serializedObj = dbfObj;
	}

	static protected Code4jni getDatabase()
	{
		return _database;
	}

	//return the next ID which is an internal key for a record
	//in the database
	public long addNewObject(Object obj)
	{
		if (obj instanceof DBFSerializable) {
			DBFSerializable dbfObj = (DBFSerializable)obj;
			// The ID is taken before storing, so a failed store still uses up that ID.
			long id = nextId();
			dbfObj.setId(id);
			storeObject(obj);
			return id;
		}
		return -1;
	}

	/**
	 * Backup is not supported for DBF storage
	 */
	public boolean backupData(String backupDir, DataObject obj)
	{
		return true;
	}

	public Object callNativeMethod(Object obj)
	{
		return null;
	}

	public Object[] getDataObjectIdList(String objClass)
	{
		try {
			Class.forName(objClass);
		}
		catch (ClassNotFoundException cfe) {
			System.out.println(
				"AsciiDataStorage.getDataObjectIdList: can't find class " + objClass + " " + cfe);
			return null;
		}

		return getObjectList(objClass);
	}

	public Method[] getMethodsByName(String methodName)
	{
		return null;
	}

	public DataStruct[] getObjectList(String objClass)
	{
		//Get the number of records in the table
		DataStruct objs[] = new DataStruct[numberRecords()];
		int i = 0;

		try {
			// Walks in the order of the selected tag. top() and skip() return 0 while positioned
			// on a record.
			for (int rc = _dbfFile.top(); rc == 0; rc = _dbfFile.skip(1)) {
				try {
					Object dataObj = loadCurrentObject();
					objs[i] = (DataStruct)dataObj;
					i++;
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			System.out.println("ERROR: Trying to load object list");
			System.out.println(e.getMessage());
			return null;
		}
		return objs;
	}

	/**
	 * Returns the number of records in the current dbf file, also it sets the
	 * current record to the first one.
	 */
	private int numberRecords()
	{
		try {
			// Also moves the record pointer to the first record and resets _currentRow to 1, which
			// callers depend on.
			_dbfFile.bottom();
			int recCount = _dbfFile.recCount();
			_dbfFile.top();
			_currentRow = 1;
			return recCount;
		} catch (Exception e) {
			System.out.println("ERROR: Trying to count records");
			System.out.println(e.getMessage());
			return 0;
		}
	}

	/**
	 * Returns false if the file does not exist or is not correctly formated
	 * and returns true if it is ok.
	 */
	private boolean checkForDbfChanges(File dbFile)
	{
		// Rules: returns false when the file is missing, when the header cannot be read, or when
		// the terminator is missing. Returns true otherwise, including after a rebuild.
		Vector fieldDescriptors = new Vector();
		int fieldLength = 0;
		byte[] field = null;

		if (!dbFile.exists()) {
			System.out.println("File Does Not Exist");
			return false;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(dbFile);
			EndianInputStream input = new EndianInputStream(fis);

			/**
			 *  Read the header information
			 * in the first 4 bytes
			 */
			input.readByte();

			input.readByte();
			input.readByte();
			input.readByte();

			input.readInt(200);

			/**
			 *  get to the field descriptor
			 * get the total number of bytes in the header
			 */
			int nbytesH = input.readShort(200);
			input.readShort(200);

			input.skipBytes(20);

			// The header holds a 32-byte file header, then one 32-byte descriptor per field, then
			// a single terminator byte. For example, a 97-byte header leaves 64 bytes, which is
			// two field descriptors.
			fieldLength = nbytesH - 32 - 1;
			field = new byte[fieldLength];

			/**
			 *  read in the field descriptors, break it up
			 * into an array of 32 byte pieces
			 */

			int nFieldDescr = fieldLength / 32;

			for (int i = 0; i < nFieldDescr; i++) {
				/**
				 *  read in the 32 bytes
				 * parse up the bytes
				 */

				input.read(field, 0, 32);

				int n = 0;
				// Field names take at most 10 bytes and end at the first zero byte.
				for (n = 0; n < 10; n++) {
					if (field[n] == 0) {
						break;
					}
				}

				DBFFieldDescriptor dbfDc = new DBFFieldDescriptor();

				dbfDc.fieldName = new String(field, 0, n);
				// Byte 11 is the type, byte 16 the size and byte 17 the decimal count of the
				// descriptor.
				dbfDc.fieldType = (char)field[11];
				dbfDc.fieldSize = field[16] & 0xFF;
				dbfDc.numDecimal = (int)field[17];

				fieldDescriptors.addElement(dbfDc);
			}

			/**
			 * the header record is terminated by a 13 byte
			 */
			byte ibyte = input.readByte();
			// The descriptor list must end with a 13 byte. If it does not, the file is treated as
			// unreadable and nothing is rebuilt.
			if (ibyte != 13) {
				System.out.println("Error reading " + dbFile.getPath());
				System.out.println(
					"Did not find field descriptor terminator");
				input.close();
				return false;
			}


			input.close();

			boolean dbMapAdd[] = new boolean[_dbfMap.numObjects()];
			boolean fdMapRemove[] = new boolean[fieldDescriptors.size()];
			Arrays.fill(dbMapAdd, false);
			Arrays.fill(fdMapRemove, false);

			// A mismatch in either direction triggers a rebuild. Field descriptors are compared
			// with equals.
			if (matchFieldDescriptors(fieldDescriptors, dbMapAdd, fdMapRemove)) {
				File oldDbfile = null;
				int index = _id.getPath().indexOf(".dbf");
				StringBuffer strBuf = new StringBuffer(_id.getPath());
				int cnt = 1;
				boolean fileExist = true;
				/**
				 * here we want to increment until we find a file that does not
				 * exist, if one exists already
				 */
				while (fileExist) {
					// Tries the number just before ".dbf", so "data.dbf" becomes "data1.dbf", then
					// "data2.dbf", until a name is free. Removing the number restores the base path
					// for the next try.
					strBuf.insert(index, cnt);
					oldDbfile = new File(strBuf.toString());
					fileExist = oldDbfile.exists();
					cnt++;
					strBuf.delete(index, index + Integer.toString(cnt - 1).length());
				}

				/** rename according to the old file naming schema
				 * but only append a number if that name already exists
				 */
				dbFile.renameTo(oldDbfile);

				DBaseIVMemoUpdate dbaseUpdate =
					new DBaseIVMemoUpdate(dbFile, oldDbfile, fdMapRemove,
						dbMapAdd, _dbfMap.getFieldDescriptorList());

				dbaseUpdate.runUpdate();

				// Tells init() to pack, memo-compress and reindex the rebuilt file once it is
				// opened.
				_serializeUpdate = true;
			}

		} catch (Exception e) {
			System.out.println("Error reading " + dbFile.getPath());
			System.out.println(e.toString());
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns true if the two vectors do not match.
	 */
	private boolean matchFieldDescriptors(Vector fdVec, boolean dbMapAdd[], boolean fdMapRemove[])
	{
		// Set when any stored field is absent from the mapping, or any mapping field is absent
		// from the file. fdMapRemove and dbMapAdd record which ones, by index.
		boolean error = false;
		//remove items
		for (int i = 0; i < fdVec.size(); i++) {

			DBFFieldDescriptor fd = (DBFFieldDescriptor)fdVec.elementAt(i);

			boolean found = false;
			for (int j = 0; j < _dbfMap.numObjects(); j++) {

				DBFMapObject mapObject = _dbfMap.getMapObject(j);
				if (mapObject.cbFieldDescriptor.equals(fd)) {
					found = true;
					break;
				}
			}
			if (found) {
				fdMapRemove[i] = false;
			} else {
				fdMapRemove[i] = true;
				error = true;
			}
		}
		//add items
		for (int i = 0; i < _dbfMap.numObjects(); i++) {

			DBFMapObject mapObject = _dbfMap.getMapObject(i);

			boolean found = false;
			for (int j = 0; j < fdVec.size(); j++) {

				DBFFieldDescriptor fd = (DBFFieldDescriptor)fdVec.elementAt(j);

				if (fd.equals(mapObject.cbFieldDescriptor)) {
					found = true;
					break;
				}
			}
			if (found) {
				dbMapAdd[i] = false;
			} else {
				dbMapAdd[i] = true;
				error = true;
			}
		}
		return error;
	}

	/**
	 * Opens the database file and builds the field and TAGS
	 * if the file must be created.  NOTE:  If there is no mapping information
	 * then this method will fail.  NOTE: there must be an entry for the _TAGID field
	 * (the primary key for the class) since this is the ID that is used in all
	 * filters and lookups.
	 */
	public boolean init()
	{
		// Repeated calls do nothing after a successful init. A failed init leaves the flag false,
		// so init can be called again.
		if (_hasBeenInit) {
			return _hasBeenInit;
		}

		// If the database has not been opened yet, then open and set it
		if (_database == null) {
			try {
				_database = new Code4jni();
				_database.accessMode((byte)0);
			} catch (Error4usage e) {
			} catch (IOException e) {
				System.out.println("Critical Error trying to open the database");
				System.out.println(e.getMessage());
			}
		}

		try {
			// If the database has not been created, then create if from the field
			// descriptions in the class itself that implements DBFSerializable
			if (RMAIO.getOSType() == 1 ||
				RMAIO.getOSType() == 0) {
				// For OS types 0 and 1, '/' separators are turned into backslashes before any file
				// access.
				_id.setPath(_id.getPath().replace('/', '\\'));
			}

			/** first check to see if the compiled deserialization changed
			 * */
			File file = new File(_id.getPath());
			if (file.exists()) {
				// The result is ignored. If the file has to be rebuilt, this sets _serializeUpdate
				// before the file is opened below.
				checkForDbfChanges(file);
				//now we can load the database
				_dbfFile = new Data4jni(_database, _id.getPath());

			} else {
				// Create the file
				_dbfFile = new Data4jni(_database);

				File jfile = new File(_id.getPath());
				File parent = jfile.getParentFile();
				if (parent != null && !parent.exists()) {
					// need to create parent directories
					if (!parent.mkdirs()) {
						System.out.println(
							" <DBFDataStorage.openNewFile> : Cannot create parent directory structure.");
						return false;
					}
				}

				// Tags are passed only when the mapping defined at least one tag name.
				if (_numTags > 0) {
					_dbfFile.create(_id.getPath(), _dbfFields, _dbfTags);
				} else {
					_dbfFile.create(_id.getPath(), _dbfFields);
				}
			}

			// Runs only after checkForDbfChanges rebuilt the file. The tags are rebuilt after the
			// pack so they match the new record numbers.
			if (_serializeUpdate) {
				try {
					_dbfFile.pack();
					_dbfFile.memoCompress();
					_dbfFile.top();
					_dbfFile.reindex();

				} catch (Exception e) {
					System.out.println("ERROR: trying to reindex after a serialization update");
					return false;
				}
				_serializeUpdate = false;
			}

			mapBaseFields();

			/**
			 *  Bring the next free id to the one
			 * not in use.  However if there is no records in this
			 * file then set it equal to 1.
			 */
			_dbfFile.select(_serializedObj.getIDTag());

			_dbfFile.bottom();
			if (_dbfFile.recCount() == 0) {
				_nextId = 1;
				_dbfFile.top();
			} else {
				// This relies on the first mapping entry being the numeric ID field. With the ID
				// tag selected, bottom() lands on the highest ID, so a highest stored ID of 41
				// gives a next ID of 42.
				_nextId = ( (Field4double)_field4List.elementAt(0)).get().longValue() + 1;
			}
			// _currentRow starts at the record left current by bottom() or top().
			_currentRow = _dbfFile.recNo();
			_dbfFile.recCount();

		} catch (Error4file e4f) {
			int error = _database.getLastError();
			System.out.println("Error trying to create DBF file in DBFDataStorage.init()-> " +
				_id.getPath() + ". Error Code (" + error + ") " +
				CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4f.getMessage());
			return false;
		} catch (Error4usage e4u) {
			int error = _database.getLastError();
			System.out.println(
				"Incorrect Codebase Method called in DBFDataStorage.init(). Error Code (" +
				error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4u.getMessage());
			return false;
		} catch (RemoteException re) {
			System.out.println("Remote Excetion in DBFDataStorage.init()");
			System.out.println(re.getMessage());
			return false;
		} catch (Error4unexpected e4ue) {
			int error = _database.getLastError();
			System.out.println("Unexpected Error in DBFDataStorage.init() - Error code-> " +
				e4ue.getCode() + ". Error Code (" + error + ") " +
				CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4ue.getMessage());
			return false;
		} catch (Error4message e4m) {
			int error = _database.getLastError();
			System.out.println(
				"Misunderstood or incorrect Message passed in DBFDataStorage.init(). Error Code (" +
				error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4m.getMessage());
			return false;
		} catch (IOException ioe) {
			System.out.println("IO Excetion in DBFDataStorage.init()");
			System.out.println(ioe.getMessage());
			return false;
		} catch (Error4locked e4lock) {
			int error = _database.getLastError();
			System.out.println("Error 4 Lock occurred in DBFDataStorage.init(). Error Code (" +
				error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4lock.getMessage());
			return false;
		} catch (Error4tagName e4tagname) {
			int error = _database.getLastError();
			System.out.println("Error 4 Tag Name occurred in DBFDataStorage.init(). Error Code (" +
				error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4tagname.getMessage());
			return false;
		}

		_hasBeenInit = true;
		return true;
	}

	protected void mapBaseFields()
	{
		// Rebuilt on each call so that it always matches the currently open _dbfFile.
		_field4List.removeAllElements();

		if (_dbfMap == null || _dbfMap.numObjects() == 0) {
			return;
		}

		try {
			for (int i = 0; i < _dbfMap.numObjects(); i++) {

				DBFMapObject dbfMapObj = _dbfMap.getMapObject(i);


				// Every Field4 subclass used here is built through a (Data4, String) constructor
				// with the field name.
				_field4ConstParam[0] = Class.forName("codebase.Data4");
				_field4ConstParam[1] = Class.forName("java.lang.String");


				Class field4Class = getDeclaredFieldClass(dbfMapObj.cbFieldDescriptor.getFieldType());

				Constructor field4Constructor = field4Class.getDeclaredConstructor(_field4ConstParam);

				_field4List.addElement(field4Constructor.newInstance(_dbfFile,
					dbfMapObj.cbFieldDescriptor.getFieldName()));
			}

			// Used by removeObject to mark the current record deleted.
			_deleteFlag = new Field4deleteFlag(_dbfFile);

		} catch (Exception e) {
			System.out.println("Error Mapping ID field in DBFDataStorage");
			e.printStackTrace();
		}
	}

	/**
	 * This method looks up the field4 class for the given field type.
	 * @param ft Identifies the type of field4class we need to return.
	 * @return return the class
	 */
	private Class getDeclaredFieldClass(char ft)
	{
		try {
			Class c;
			switch (ft) {
				// Both numeric types map to Field4double. Integer, long and float Java fields are
				// converted from the double on read.
				case 'F':	// dbaseIV floating point data
				case 'N':		//numbers in dbaseIV 'NUMBER' type, should have a decimal place
					c = Class.forName("codebase.Field4double");
					break;

				case 'C':		//characters in dbaseIV
					c = Class.forName("codebase.Field4stringBuffer");
					break;

				case 'B':
					c = Class.forName("codebase.Field4boolean");
					break;

				case 'L':		//logical in dbase IV (T, F, Y, N)
					c = Class.forName("codebase.Field4boolean");
					break;

				case 'D':
					c = Class.forName("codebase.Field4date");
					break;

				case 'G':
				case 'M':
					c = Class.forName("codebase.Field4stringBuffer");
					break;

				// An unknown type returns null.
				default:
					return null;
			}

			return c;
		} catch (Exception e) {
			System.out.println("ERROR: getting declared field 4 class");
			System.out.println(e.getMessage());
			return null;
		}
	}

	public Object loadObject(long id, String objClass)
	{
		if (objClass == null) {
			return null;
		}

		if (Const.isUndefined(id)) {
			return null;
		}

		DBFSerializable dbfObj = null;
		Class ICls = null;
		Class cls = null;
		try {
			ICls = Class.forName("hec.io.DBFSerializable");
			cls = Class.forName(objClass);
			if (!ICls.isAssignableFrom(cls)) {
				throw new IllegalArgumentException(objClass +
					" is not instance of hec.io.DBFSerializable");
			}
			dbfObj = (DBFSerializable)cls.newInstance();
			// Overwrites the shared _TAGID with this class's ID tag, which later removeObject
			// calls use.
			_TAGID = dbfObj.getIDTag();

		} catch (ClassNotFoundException cnfe) {
			System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
		} catch (InstantiationException ie) {
			System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
		} catch (IllegalAccessException iae) {
			System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
		}

		if (findObject(_TAGID, Long.toString(id))) {
			assignObjectValues(dbfObj);
			return dbfObj;

		} else {
			return null;
		}
	}

	/**
	 * Populates a data object with information in the database
	 */
	protected void assignObjectValues(DBFSerializable dbfObj)
	{
		if (dbfObj == null) {
			return;
		}

		/**
		 * create field4 class to receive data from the database
		 * since the mapping variable has the field name, we
		 * can look up the java field in the hash table.
		 * after it is ascertained that the var exists, we can
		 * create the correct object to populate the data object with.
		 *
		 * for Arrays, we store in ASCII and separate each
		 * element by a newline character "\n"
		 */

		Field4 fld4 = null;

		for (int i = 0; i < _dbfMap.numObjects(); i++) {

			DBFMapObject mapObject = _dbfMap.getMapObject(i);

			String jFldName = mapObject.jFieldName;

			Field jfld = (Field)_jName2FieldMap.get(jFldName);
			if (jfld != null) {

				//the associated database field
				fld4 = (Field4)_field4List.elementAt(i);

				Object data = instantiateDataObject(fld4, jfld.getType());
				if (data != null) {
					DBFMapObject.setFieldObject(dbfObj, jFldName, jfld, data);
				}
			}
		}
	}

	/**
	 * This method takes a database field4 class and java field as a parameter
	 * and instantiates the corresponding data object to set the field descrption to.
	 * it returns null if it can't instantiate the object.
	 */
	protected Object instantiateDataObject(Field4 data, Class classObj)
	{

		data.getClass();

		try {

			/**
			 *  Check for primitive types first since they are fairly quick
			 * comparisons
			 */
			if (classObj.isPrimitive()) {
				if (classObj == Long.TYPE) {
					try {
						Double dbl = ( (Field4double)data).get();
						// A stored -922.0 means undefined. It reads back as Long.MIN_VALUE,
						// Integer.MIN_VALUE, -Float.MAX_VALUE, or -Float.MAX_VALUE widened to
						// double, depending on the target type.
						if (dbl.equals(DBF_UNDEF_DOUBLE)) {
							return new Long(Long.MIN_VALUE);
						} else {
							return new Long(dbl.longValue());
						}
					} catch (NumberFormatException e) {
						return new Long(Long.MIN_VALUE);
					}

				} else if (classObj == Integer.TYPE) {
					try {
						Double dbl = ( (Field4double)data).get();
						if (dbl.equals(DBF_UNDEF_DOUBLE)) {
							return new Integer(Integer.MIN_VALUE);
						} else {
							return new Integer(dbl.intValue());
						}
					} catch (NumberFormatException e) {
						return new Integer(Integer.MIN_VALUE);
					}

				} else if (classObj == Double.TYPE) {
					try {
						Double dbl = ( (Field4double)data).get();
						if (dbl.equals(DBF_UNDEF_DOUBLE)) {
							// This value equals -Float.MAX_VALUE as a double.
							return new Double(-3.4028234663852886E38);
						} else
							return dbl;
					} catch (NumberFormatException e) {
						return new Double(-3.4028234663852886E38);
					}

				} else if (classObj == Float.TYPE) {
					try {
						Double dbl = ( (Field4double)data).get();
						if (dbl.equals(DBF_UNDEF_DOUBLE)) {
							return new Float( -Float.MAX_VALUE);
						} else
							return new Float(dbl.floatValue());
					} catch (NumberFormatException e) {
						return new Float( -Float.MAX_VALUE);
					}

				} else if (classObj == Boolean.TYPE) {
					return new Boolean( ( (Field4boolean)data).get().booleanValue());
				}

				else if (classObj == Byte.TYPE) ;
				else if (classObj == Short.TYPE) ;
				else if (classObj == Character.TYPE) {
					// An empty character field reads as 'z'. Otherwise the first character is
					// used.
					return ( (Field4stringBuffer)data).get().toString().equals("")
						? new Character('z') : new Character( ( (Field4stringBuffer)data).get().
											 charAt(0));

				}
			}
			else {
				//class$java$lang$String -- optomization
				if (classObj ==
					(class$java$lang$String != null ? class$java$lang$String :
					 (class$java$lang$String = classForName("java.lang.String")))) {
					return ( (Field4stringBuffer)data).get().toString().trim();

				}
				//class$java$util$Date -- optomization
				if (classObj ==
					(class$java$util$Date != null ? class$java$util$Date :
					 (class$java$util$Date = classForName("java.util.Date")))) {
					return new Date( ( (Field4date)data).get().getTime());

				} else if (classObj.isArray()) {
					return readArray(classObj, data);

				} else if (Class.forName("java.util.Collection").isAssignableFrom(classObj)) {
				}
			}
		} catch (Exception e) {
			System.err.println(
				"ERROR: An error occurred instantiating a data object from the database for Object - " +
				_serializedObj.getClass().getName());
			System.err.println(e.getMessage());

			return null;
		}

		System.err.println("WARNING: Data Object " + classObj.getName() +
			" not recognized in instantiateDataObject()");

		return null;
	}

	/**
	 * Only Handles single and multi-Dimentional primitive types.
	 * It returns NULL if there is an error
	 * instantiating the array object.
	 */
	private Object readArray(Class classObj, Field4 fld4)
	{
		if (! (fld4 instanceof Field4stringBuffer)) {
			throw new IllegalArgumentException(
				"ERROR: Cannont read Array from a non Field4stringBuffer");
		}

		StringBuffer strBuf = null;
		try {
			strBuf = ( (Field4stringBuffer)fld4).get();
		} catch (Exception e) {
			System.err.println("ERROR: Error getting array from data storage. Returning NULL");
			System.err.println(e.getMessage());
			return null;
		}
		// An empty field gives a zero-length array, not null.
		if (strBuf.length() == 0) {
			return Array.newInstance(classObj.getComponentType(), 0);
		}
		// Drops the trailing newline that writeArray always appends. For example, "1\n2\n3\n"
		// becomes "1\n2\n3", which gives three tokens.
		strBuf.setLength(strBuf.length() - 1);

		StringTokenizer strTok = new StringTokenizer(strBuf.toString(), NEW_LINE, false);
		Object arrayObj = null;
		int length = strTok.countTokens();

		// Array.newInstance() throws an error for negative array sizes and for wrong index (length=0)
		// for arrays of Strings and objects.
		try {
			arrayObj = Array.newInstance(classObj.getComponentType(), length);
		}
		catch (NegativeArraySizeException e) {
			System.out.println("readArrayOBJECT() negative array error for " +
				classObj.getName() + " error " + e.toString());
			return null;
		}
		catch (IllegalArgumentException e) {
			System.out.println("readArrayOBJECT() IllegalArgumentException error for " +
				classObj.getName() + " error " + e.toString());
			return null;
		}

		// Arrays of objects are created but left empty.
		if (classObj.getComponentType().isPrimitive()) {
			readArrayElements(strTok, arrayObj, classObj.getComponentType().getName());

		}
		else if (classObj.getComponentType().isArray()) {
			readMultiDimensionalArray(strTok, arrayObj);

		}
		else {
			System.out.println("ERROR: DBFStorage Does not Support Reading Object Arrays");
		}
		return arrayObj;
	}

	private void readMultiDimensionalArray(StringTokenizer strTok, Object arrayObj)
	{
		Class arrayClass = arrayObj.getClass();

		Class type = arrayClass.getComponentType().getComponentType();

		int pos = 0;
		Object arrayObj2 = null;

		while (strTok.hasMoreElements()) {

			if (type.isArray()) {
				strTok.nextToken();
				continue;
			}
			// Each newline-separated token is one row. Its elements are tab-separated, mirroring
			// writeMultiDemsionalArray.
			StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(), TAB_CHAR);

			arrayObj2 = Array.newInstance(type, strTok2.countTokens());
			readArrayElements(strTok2, arrayObj2, type.getName());
			Array.set(arrayObj, pos, arrayObj2);
			pos++;
		}
	}

	/**
	 * Reads the tokens from the specified string tokenizer and stores an element
	 * of the given primitive type for each token in the array.
	 */
	private void readArrayElements(StringTokenizer strTok, Object arrayObj, String type)
	{
		int pos = 0;
		while (strTok.hasMoreElements()) {
			Object elem = getArrayElement(type, strTok.nextToken());

			Array.set(arrayObj, pos, elem);
			pos++;
		}
	}

	/**
	 * This method tries to instantiate a primitive object (based on the primitve type
	 * passed in as a String) from the specified String value
	 */
	private Object getArrayElement(String primType, String value)
	{
		try{
			// Each token is parsed by element type name. A token that cannot be parsed gives null.
			if (primType.equals("byte"))		return new Byte(value.trim());
			if (primType.equals("char"))		return new Character(value.charAt(0));
			if (primType.equals("double"))
			{
				Double d = new Double(value.trim());
				if(d.equals(DBF_UNDEF_DOUBLE)) d = new Double(-3.4028234663852886E38);
				return d;
			}
			if (primType.equals("float")) {
				Float f = new Float(value.trim());
				if(f.equals(DBF_UNDEF_FLOAT)) f = new Float( -Float.MAX_VALUE);
				return f;
			}
			if (primType.equals("int")) {
				Integer i = new Integer(value.trim());
				if(i.equals(DBF_UNDEF_INT)) i = new Integer(Integer.MIN_VALUE);
				return i;
			}
			if (primType.equals("long")) {
				Long l = new Long(value.trim());
				if(l.equals(DBF_UNDEF_LONG)) l = new Long(Long.MIN_VALUE);
				return l;
			}
			if (primType.equals("short")) return new Short(value.trim());
			if (primType.equals("boolean")) return new Boolean(value.trim());

			System.out.println("ERROR: Undefined primitve type in getArrayElement() " + primType);
			return null;
		}
		catch(NumberFormatException e)
		{
			if(primType.equals("double"))
			{
				// Only these spellings are accepted as non-finite values.
				if(value.equals("-Infinity")) 	return new Double(Double.NEGATIVE_INFINITY);
				if(value.equals("Infinity")) 	return new Double(Double.POSITIVE_INFINITY);
				if(value.equals("NaN")) 		return new Double(Double.NaN);

				//return null  it was not one of the special constants
				return null;
			}
			if(primType.equals("float"))
			{
				if(value.equals("-Infinity")) 	return new Float(Float.NEGATIVE_INFINITY);
				if(value.equals("Infinity")) 	return new Float(Float.POSITIVE_INFINITY);
				if(value.equals("NaN")) 		return new Float(Float.NaN);

				//return null  it was not one of the special constants
				return null;
			}
		}
		catch(Exception e){
			System.out.println("getArrayElement: error creating object for type " + primType + " value " + value );
			System.out.println("\terror " + e);
		}
		return null;

	}

	/**
	 * Integer Identifier is the primary numeric key.  This method should not be used,
	 * instead the numberic key should be used if the key is numeric.
	 */
	public Object loadObject(String name, String objClass)
	{
		if ( (objClass == null) || (name == null)) {
			return null;
		}

		DBFSerializable dbfObj = null;
		Class ICls = null;
		Class cls = null;
		try {
			ICls = Class.forName("hec.io.DBFSerializable");
			cls = Class.forName(objClass);
			if (!ICls.isAssignableFrom(cls)) {
				throw new IllegalArgumentException(objClass +
					" is not instance of hec.io.DBFSerializable");
			}
			dbfObj = (DBFSerializable)cls.newInstance();
			// Overwrites the shared _TAGNAME with this class's name tag. A class with no name tag
			// makes the lookup return null.
			_TAGNAME = dbfObj.getNameTag();

		} catch (ClassNotFoundException cnfe) {
			System.out.println("Error finding class for object " + objClass + " Error " + cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + objClass + " Error " + cnfe.toString());
		} catch (InstantiationException ie) {
			System.out.println("Error creating object " + cls.getName() + " Error " + ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + ie.toString());
		} catch (IllegalAccessException iae) {
			System.out.println("Error creating object " + cls.getName() + " Error " + iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " + iae.toString());
		}

		if (_TAGNAME == null) {
			return null;
		}

		// The name key is uppercased before the seek, so the name tag must index names in upper
		// case.
		if (findObject(_TAGNAME, name.toUpperCase())) {
			assignObjectValues(dbfObj);
			return dbfObj;

		} else {
			return null;
		}
	}
	
	/**
	 * This method searches for some specific record within the database to a 
	 * specific tag name.  The current active tag is changed to the one specified
	 * and the search is automatically set to the top of that tag file.
	 */
	public boolean findObject(String tag, String key)
	{
		try {
			// Selecting the tag changes the active index for all later navigation. On a match the
			// record pointer stays on the found record and _currentRow follows it.
			_dbfFile.select(tag);
			_dbfFile.top();
			if (_dbfFile.seek(key) == 0) {
				_currentRow = _dbfFile.recNo();
				return true;
			}
			return false;
		} catch (Error4 e) {
			int error = _database.getLastError();
			System.out.println("Exception when seeking for record in FindObject(tag,key). Error Code (" +
				error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println("Tag Name - " + tag + " Key - " + key);
			System.out.println(e.getMessage());
			return false;
		} catch (Exception e) {
			System.out.println("Non-Codebase Exception in FindObject(tag,key)");
			System.out.println("Tag Name - " + tag + " Key - " + key);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes an object from the database storage, however the object
	 * is not actually removed until we call dbf.pack().
	 * return false if the object is not found.
	 */
	public boolean removeObject(long objId, String objClass)
	{
		if (Const.isUndefined(objId)) {
			return false;
		}

		if (!findObject(_TAGID, Long.toString(objId))) {
			//record is not found
			return false;
		}
		try {
			// Only marks the record deleted. It is physically removed by pack() in
			// workspaceClosing, which runs only because _recordDeleted is set.
			_deleteFlag.set(true);
			_dbfFile.update();

		} catch (Exception e) {
		   System.out.println("There was an error trying to Delete record ID=" + objId);
		   System.out.println(e.getMessage());
		   return false;
		}
		_recordDeleted = true;
		return true;
	}

	/**
	 * Updates the current record with whatever new information has been
	 * added to the field4 classes.
	 */
	public boolean save()
	{
		try {
			_dbfFile.update();
		}
		catch (Exception e) {
			int error = _database.getLastError();
			System.out.println("There was an error trying to Update the current record in " + _id.getPath() +
				". Error Code (" + error + ") " + CodebaseErrorTable.getErrorCodeString(error));
			return false;
		}
		return true;
	}

	public boolean storeObject(Object obj)
	{
		if (! (obj instanceof DBFSerializable)) {
			return false;
		}
		DBFSerializable dbfObj = (DBFSerializable)obj;

		String ID_TAG = dbfObj.getIDTag();

		long id = dbfObj.getId();

		// The lookup must run before the fields are set. When it succeeds, the record pointer sits
		// on the existing record, so update() overwrites it. Otherwise append() adds a new record.
		boolean objExist = findObject(ID_TAG, Long.toString(id));

		Class cls = obj.getClass();

		Object jFldObj = null;
		Field4 fld4 = null;

		for (int i = 0; i < _dbfMap.numObjects(); i++) {

			String jFldName = _dbfMap.getMapObject(i).jFieldName;

			Field jfld = DBFMapObject.getJField(cls, jFldName);
			if (jfld == null) {
				System.out.println("Possible error, field " + jFldName +
					" does not have a corresponding field in " +
					dbfObj.toString());
				continue;
			}

			// A name containing a dot is resolved through DBFMapObject instead of through the
			// object's own getFieldObject.
			if (jFldName.indexOf('.') == -1) {
				jFldObj = dbfObj.getFieldObject(jfld);
			}
			else {
				jFldObj = DBFMapObject.getFieldObject(dbfObj, jFldName, jfld);
			}

			// A null Java value leaves this database field untouched by this call.
			if (jFldObj == null) {
				continue;
			}

			Class c = null;

			try {

				c = jFldObj.getClass();

				// Index i lines up with mapping entry i because mapBaseFields builds _field4List
				// in mapping order. Changing either order breaks this pairing.
				fld4 = (Field4)_field4List.elementAt(i);

				//check classes with most objects first, then move to primitives
				if (c.isArray()) {

					// Arrays are stored as newline-terminated text in a string field. Nested
					// arrays use tabs inside each line.
					StringBuffer temp = writeArray(jFldObj, NEW_LINE);
					( (Field4stringBuffer)fld4).set(temp);

				} else if (Class.forName("java.util.Collection").isAssignableFrom(c)) {
					writeCollection( (Collection)jFldObj);

				} else if (fld4 instanceof Field4stringBuffer) {

					( (Field4stringBuffer)fld4).set(new StringBuffer(jFldObj.toString()));

				} else if (fld4 instanceof Field4double) {
					Double dbl = null;
					// need to check for the undefined values from primitive type,
					//we'll be storing the number into a double, store the undefined
					//integer chosen in DBFDataStorage (so that the record can be read back)
					if (jFldObj instanceof Long && Const.isUndefined(((Long)jFldObj).longValue()))
						dbl = new Double(DBF_UNDEF_LONG.doubleValue());
					else if (jFldObj instanceof Integer && Const.isUndefined(((Integer)jFldObj).intValue()))
						dbl = new Double(DBF_UNDEF_INT.doubleValue());
					else if (jFldObj instanceof Float && Const.isUndefined(((Float)jFldObj).floatValue()))
						dbl = new Double(DBF_UNDEF_FLOAT.doubleValue());
					else if (jFldObj instanceof Double && Const.isUndefined(((Double)jFldObj).doubleValue()))
						dbl = DBF_UNDEF_DOUBLE;
					else dbl = new Double(jFldObj.toString());

					( (Field4double)fld4).set(dbl);

				} else if (fld4 instanceof Field4boolean) {

					Boolean bool = null;
					if (jFldObj instanceof Boolean) {
						bool = (Boolean)jFldObj;
					} else {
						bool = new Boolean(jFldObj.toString());
					}
					( (Field4boolean)fld4).set(bool);

				} else if (fld4 instanceof Field4date) {
					Date date = null;
					if (jFldObj instanceof Date) {
						date = (Date)jFldObj;
					} else {
						// A non-Date value is parsed from its toString() text with the
						// Date(String) constructor.
						date = new Date(jFldObj.toString());
					}
					( (Field4date)fld4).set(date);
				}
			} catch (Exception e) {
					if(fld4 != null) {
						System.err.println(
							"ERROR: Error Setting the Database Field: " +
							c.getName() + " in field " + fld4.name());
						e.printStackTrace();
					}
					else {
						System.err.println("ERROR: Error Setting the Database Field: " +
							c.getName() + " field is null.");
					}
				System.err.println(e.getMessage());
			}
		}

		try {
			if (objExist) {
				_dbfFile.update();
			} else {
				_dbfFile.append();
			}
		} catch (Error4unique e4unique) {
			System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
			System.err.println(e4unique.getMessage());
			return false;
		} catch (Exception e) {
			System.err.println("Fatal Error Saving Data");
			System.err.println(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Collections are not written to the database.
	 */
	public void writeCollection(Collection c)
	{
	}

	/**
	 * Takes a Multi-Demensional array and writes each dimensional array as a ASCII
	 * line, and delimits each object (or primitive type in the case of numbers or booleans)
	 * in that demsion with a tab character.
	 */
	private StringBuffer writeMultiDemsionalArray(Object jFldObj)
	{
		if (jFldObj == null) {
			System.err.println("ERROR: writeMultiDemsionalArray called with NULL data - " + jFldObj.toString());
			System.err.println("ERROR: This data is will not be saved");
			return null;
		}

		Class objClass = jFldObj.getClass();

		if (!objClass.isArray()) {
			System.err.println("ERROR: writeMultiDemsionalArray called with non Array - " + jFldObj.toString());
			System.err.println("ERROR: This data is will not be saved");
			return null;
		}

		Object[] array = (Object[])jFldObj;
		Class type = objClass.getComponentType();

		if (type != null && type.isArray()) {

			StringBuffer data = new StringBuffer();

			for (int i = 0; i < array.length; i++) {

				// Each inner array becomes one tab-separated line ending in a newline.
				StringBuffer temp = writeArray(array[i], TAB_CHAR);

				if (temp != null) {
					data.append(temp);
				}
			}
			return data;
		} else {
			System.err.println("ERROR: writeMultiDemsionalArray called with non MultiDemnsional Array - " +
				jFldObj.toString());
			System.err.println("ERROR: This data is will not be saved");
			return null;
		}

	}

	private StringBuffer writeArray(Object jFldObj, String delim)
	{
		Class objClass = jFldObj.getClass();

		if (!objClass.isArray()) {
			System.err.println("ERROR: writeArray called with non Array - " + jFldObj.toString());
			System.err.println("ERROR: This data is will not be saved");
			return null;
		}

		// We write out the primitive array by cycling through the primitive
		// array elements and one by one generating strings which are added
		// to a LARGE stringbuffer.

		StringBuffer outline = new StringBuffer();
		outline.setLength(0);

		Class c = jFldObj.getClass();
		Class type = c.getComponentType();

		int i = 0;

		if (type.isPrimitive()) {


			if (type == Integer.TYPE) { //is integer
				int[] array = (int[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Byte.TYPE) { //is a byte
				byte[] array = (byte[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Float.TYPE) { //is a float
				float[] array = (float[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Double.TYPE) {
				double[] array = (double[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Long.TYPE) {
				long[] array = (long[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					long l = array[i];
					if (Const.isUndefined(l)) {
					  // Only long elements are rewritten on write: an undefined long is stored as
					  // -922. int, float and double elements are written as they are, and
					  // getArrayElement maps -922 back to the type's MIN or -MAX value on read.
					  l =DBF_UNDEF_DOUBLE.longValue();
					}
					outline.append(l + delim);
				}
			} else if (type == Short.TYPE) { //is short
				short[] array = (short[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Character.TYPE) { //is character
				char[] array = (char[])jFldObj;
				int length = array.length;
				for (; i < length; i++) {
					outline.append(array[i] + delim);
				}
			} else if (type == Boolean.TYPE) {
				boolean[] array = (boolean[])jFldObj;
				int length = array.length;
				for (; i < length; i++ ) {
					outline.append(array[i] + delim);
				}
			}
			// Removes the trailing delimiter before the newline. int[]{1,2} with a tab delimiter
			// gives "1\t2\n". A multi-dimensional array is those rows concatenated, such as
			// "1\t2\n3\n" for {{1,2},{3}}.
			if (outline.length() != 0) {
				outline.setLength(outline.length() - 1);
			}
			outline.append(NEW_LINE);

		} else if (type.isArray()) {
			return writeMultiDemsionalArray(jFldObj);
		} else {
			//The elements of the jFldObj array are not primitive types.
			System.err.println("WARNING: Object Arrays not supported");
			return null;
		}
		return outline;
	}

	/**
	 * This method closes the dbf file for the DBFStorage object that uses a null
	 * DBFSerializableObj
	 * this method is also responsible for repacking the databases so that deleted
	 * records are physically deleted off the HD.
	 */
	public void workspaceClosing()
	{
		if (_dbfFile == null) {
			return;
		}

		try {
			// Packing is done only when a record was deleted since the last close.
			if (_recordDeleted) {
				System.out.println("PACKING AND CLOSING DBF FILE" +
					( (_id == null) ? "" : " - " + _id.getPath()));
				_dbfFile.pack();
				_dbfFile.memoCompress();
				_recordDeleted = false;
			} else {
				System.out.println("CLOSING DBF FILE" +
					( (_id == null) ? "" : " - " + _id.getPath()));
			}

			_dbfFile.close();
			// Clearing the handle makes a second call return at once.
			_dbfFile = null;

		} catch (Error4unexpected e4unex) {
			System.err.println("Unexcpected Error encountered when closing the database");

		} catch (Error4usage e4usage) {
			System.err.println("Usage error occurred when closing the database file");

		} catch (Error4locked e4lock) {
			System.err.println("WARNING: DBF File was locked and could do a pack when workspace closed");

		} catch (Error4unique e4unique) {
			System.err.println("ERROR: Unique Error occured when packing the DBF File on workspace close");
		} finally {
			if (_dbfFile != null) {
				try {
					_dbfFile.close();
				} catch (Exception e) {
					System.err.println("Error occurred when closing the database file");
				}
				_dbfFile = null;
			}
		}
	}

	/**
	 * Gets the next identifier to use when storing a new object.
	 */
	private long nextId()
	{
		// Access is serialized so that concurrent callers never receive the same ID.
		synchronized (_idLock) {
			long currentId = _nextId;
			_nextId++;
			_idLock.notifyAll();
			return currentId;
		}
	}

	/**
	 * Returns true if the record pointer has been set to the NEXT
	 * record, will return false if there is no next row in the dbf or
	 * if an error has occurred.
	 */
	public boolean nextRecord()
	{
		try {
			// Moves by physical record number within 1..recCount, not in index order.
			if ( (_currentRow + 1) > _dbfFile.recCount()) {
				return false;
			} else {
				// go() takes 1-based record numbers.
				_dbfFile.go(++_currentRow);
				return true;
			}
		} catch (Exception e) {
			System.err.println("Error trying to go to the next row in the database");
			return false;
		}
	}

	/**
	 * Same as nextRecord() however it does it with the previous row and
	 * enventually returns false if we reach the start of the database.
	 */
	public boolean previousRecord()
	{
		try {
			if ( (_currentRow - 1) < 1) {
				return false;
			} else {
				_dbfFile.go(--_currentRow);
				return true;
			}

		} catch (Exception e) {
			System.err.println("Error trying to go to the previous row in the database");
			return false;
		}
	}

	/**
	 * Loads the the current record in the database and instantiates the
	 *  object and
	 * assigns the database records to the object.
	 * Generally this method is to be called after the user has called
	 * <code>nextRecord()</code> or <code>previousRecord()</code>
	 * to go to a specific row in the database.
	 */
	public Object loadCurrentObject()
	{
		try {
			Class cls = _serializedObj.getClass();
			// A new instance is filled from whichever record is current, so the caller must
			// position the pointer first.
			Object obj = cls.newInstance();
			assignObjectValues( (DBFSerializable)obj);
			return obj;
		} catch (Exception e) {
			System.err.println("ERROR: Error instantiating new Serialized Object to load");
			System.err.println(e.getMessage());
			return null;
		}
	}


	/**
	 * Goes to the first row in the database file.
	 */
	public boolean top()
	{
		try {
			_dbfFile.top();
			_currentRow = _dbfFile.recNo();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Goes to the last row in the database file
	 */
	public boolean end()
	{
		try {
			_dbfFile.bottom();
			_currentRow = _dbfFile.recNo();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Loads a class, rethrowing a missing class as a NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// A missing core class is turned into an Error, so the cached lookups need no
			// checked-exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
