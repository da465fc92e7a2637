/*
 * Keeps a workspace's stream alignment in three in-memory tables of stream elements, nodes and
 * junctions, keyed by id, and loads and saves them as a text file plus a link file. getInstance
 * hands out one storage per data list, and init must run before the tables hold file data. init
 * reads the main file through readFile, then the link file through readFile2, which attaches
 * references to streams already loaded. The table methods (addNewObject, storeObject,
 * removeObject, loadObject) do not write anything; save writes the main file and then the link
 * file. workspaceClosing empties the tables and drops the storage from the pool.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.DataObjectReference;
import hec.lang.LongContainer;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentNodeIfc;
import hec.map.streamAlignment.StreamAlignmentProps;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

///DataStorage for stream alignment files.
///hold up to three tables (streams, junctions and nodes)
public class StreamAlignmentDataStorage extends AbstractDataStorage implements DataStorage, StreamAlignmentNodeIfc
{
	/**
	 * These defaults stay until readFile or setName/setDescription replaces them, and writeFile
	 * writes whatever is current at the time.
	 */
	String _name="untitled";
	String _description="description";

	/**
	 * Pool shared by every instance and keyed by the RmiDataList parent; getInstance adds entries
	 * and workspaceClosing removes them.
	 */
	private static Hashtable _streamDataStorages = new Hashtable();
	/**
	 * Set only from a successful init, so after a failed init the next call tries again.
	 */
	boolean _hasBeenInitd = false;

	Class _myClass = getClass();

	//identifier for one file.
	Identifier _id;
        //identifier for ID file (maps modelstream ids to fdastream ids)
        Identifier _id2;

	//name of file to store data in
	String _fileName ="stream.align";
	/**
	 * Both file names are resolved against the workspace path in the constructor; this one holds
	 * the stream-to-link pairs that readFile2 and writeFile2 use.
	 */
	String _idFileName = "stream.align2";

	/**
	 * Keys are LongContainer objects built from an id. removeObject, loadObject and readFile2 look
	 * up with the shared _lc after setting its _value, so finding an entry depends on
	 * LongContainer matching by that value.
	 */
	Hashtable _nodeList = new Hashtable();
	Hashtable _lineList = new Hashtable();
	Hashtable _juncList = new Hashtable();

	/**
	 * Shared draw properties taken from StreamAlignmentDrwPro.getInstance(); they are read and
	 * written as a block inside the main file.
	 */
	StreamAlignmentProps _drawProp = StreamAlignmentDrwPro.getInstance();

	/**
	 * Next ids to hand out; readFile raises them past any loaded index, and the nextXxxId methods
	 * never return less than 1.
	 */
	long _nextLineIndex = 0;
	long _nextNodeIndex = 0;
	long _nextJuncIndex = 0;

	/**
	 * One scratch key object reused by several methods, each of which sets _value just before its
	 * lookup.
	 */
	LongContainer _lc = new LongContainer();

	//make this private so the only way to get one is to use getInstance method
	private StreamAlignmentDataStorage(RmiDataList parent)
	{
		super(parent);

		String fileName = null;
                String fileName2 = null;
		try {
			// Builds the path as workspace path, then "/", then the file name; for a workspace at
			// /w this gives /w/stream.align. If the path lookup fails, the constructor returns
			// with _id null, so init later returns false.
			fileName = new StringBuffer().append(parent.getWorkspace().getWorkspacePath()).append("/").append(_fileName).toString();
                        fileName2 = new StringBuffer().append(parent.getWorkspace().getWorkspacePath()).append("/").append(_idFileName).toString();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("AsciiDataStorage.<init>:failed to get workspace path ").append(e).toString());
			return;
		}
		_id = new Identifier(fileName);
		// getFileForId opens the file or creates it through the workspace file manager, and it
		// yields null on failure.
		_id = getFileForId(_id);
                _id2 = new Identifier(fileName2);
                _id2 = getFileForId(_id2);
	}

	///Static method to retrieve data storage objects from the
	//pool.  Ensures only one exists for each data list.
	public static StreamAlignmentDataStorage getInstance(RmiDataList parent)
	{
		// The first call for a parent builds the storage and stores it; later calls get the same
		// object back, whether or not it has been initialised.
		StreamAlignmentDataStorage dataStore = (StreamAlignmentDataStorage) _streamDataStorages.get(parent);
		if (dataStore == null)
		{
			dataStore = new StreamAlignmentDataStorage(parent);
			_streamDataStorages.put(parent,dataStore);
			dataStore._hasBeenInitd= false;
		}
		return dataStore;
	}


	///Reads the backing files; a missing main file is created by saving.
	//Calling this function initializes everything.
	public boolean init()
	{
		// Once init has succeeded it returns true at once and does not reread the files.
		if (_hasBeenInitd) return _hasBeenInitd;
		if (_id == null)
		{
			System.out.println("StreamAlignmentDataStorage.init: Error no id. can't init");
			return false;
		}
		// The whole load runs while holding _id, and notifyAll wakes any thread waiting on that
		// object.
		synchronized(_id)
		{
			HecFile file = _id.getFile();
			System.out.println(new StringBuffer().append("opening ").append(file.getPath()).toString());
			boolean success=false;
			//check if this is a new file.  If so save and go
			if (!file.canRead())
			{
				// A main file that can't be read counts as new: save writes the current defaults
				// and empty tables, which creates both files.
				success = save();
				_id.notifyAll();
				_hasBeenInitd = success;
				return success;
			}
			// The link file is read only after the main file loads, because its lines point at
			// stream ids in _lineList; its result does not change what init returns.
			success=readFile(_id);

                        if (success)
                        {
                        file = _id2.getFile();
                        //if this is a new file.  Don't try to read it
                        if (file.canRead())
                        {
                                readFile2(_id2);
                        }
                        }
			_id.notifyAll();
			_hasBeenInitd = success;
			return success;
		}
	}

	public void workspaceClosing()
	{
		// After this, writeFile and writeFile2 get null ids and return false, and the next
		// getInstance for this data list builds a fresh storage.
		_nodeList.clear();
		_lineList.clear();
		_juncList.clear();

		_id=null;
                _id2=null;

		_streamDataStorages.remove(_dataList);
	}

	/**
	 * Asks the workspace file manager to open the file "UNLOCKED", and asks for a new file if open
	 * returns null. Returns null if the manager can't be fetched, is null, or throws
	 * RemoteException.
	 */
	private Identifier getFileForId(Identifier id)
	{
		RmiFileManager fm = null;
		try {
			fm = _dataList.getWorkspace().getFileManager();
		} catch (Exception re) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.getFileForId: failed to get FileManager ").append(re).toString());
			return null;
		}

		Identifier newid=null;
		if (fm != null)
		{
			try {
				newid = fm.openFile("UNLOCKED",id);
				if (newid == null)
				{
					newid = fm.newFile("UNLOCKED",id);
				}
			} catch (RemoteException re) {
				System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.getFileForId: error opening file ").append(re).toString());
				return null;
			}
		} else
		{
			System.out.println("StreamAlignmentDataStorage.getFileForId: null FileManager");
		}
		return newid;
	}


	/**
	 * Reads "key=value" lines, split on "=" by RMAIO. A header line such as "StreamNode=7" is
	 * followed by that object's own lines, which readData takes from the same reader, so the loop
	 * resumes after the record. A header whose index does not parse (MIN_VALUE) is dropped, and
	 * the lines after it are then read as keys. Returns false only on IOException.
	 */
	public boolean readFile(Identifier id)
	{
		String line;
		String type;
		String param;
		int maxElem = -1;
		int maxNode = -1;
		int maxJunc = -1;

		//clean out old hashtables
		_nodeList.clear();
		_lineList.clear();
		_juncList.clear();

		HecFile file = id.getFile();
		BufferedReader input = null;
		try {
			input = file.getBufferedReader();
			line = input.readLine();
			while (line != null)
			{
				if (line.length() == 0)
				{
					line=input.readLine();
					continue;
				}

				type = RMAIO.getType(line,"=");
				param = RMAIO.getParam(line,"=");
				//writeFile stores the name under the misspelled key, accept both
				if (type.compareTo("Alignment Name") == 0 || type.compareTo("Alingment Name") == 0)
				{
					setName(param);
				} else if (type.compareTo("Description") == 0)
				{
					// writeFile stored newlines as '|', and this turns them back; a '|' typed into
					// a description comes back as a newline.
					String desc = param.replace('|','\n');
					setDescription(desc);
				} else if (type.compareTo("_nextLineIndex") == 0)
				{
					_nextLineIndex = RMAIO.parseInt(param);
				} else if (type.compareTo("_nextNodeIndex") == 0)
				{
					_nextNodeIndex = RMAIO.parseInt(param);
				} else if (type.compareTo("_nextJuncIndex") == 0)
				{
					_nextJuncIndex = RMAIO.parseInt(param);
				} else if (type.equals("StreamNode"))
				{
					int idx = RMAIO.parseInt(param);
					if (idx != Integer.MIN_VALUE)
					{
						StreamNode elem = new StreamNode();
						// Only the index is set here and it becomes the table key; getNode depends
						// on this by matching on index.
						elem.setIndex(idx);
						if (elem.readData(input))
						{
							_nodeList.put(new LongContainer(idx),elem);
							// Counters come before the records in the file, so a record can still
							// raise them; for example, _nextNodeIndex=3 followed by node 7 leaves
							// it at 8.
							if (idx >=_nextNodeIndex) _nextNodeIndex=idx+1;
						} else
						{
							System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Error reading data for Node ").append(idx).toString());
						}
					}
				} else if (type.equals("StreamElement"))
				{
					int idx = RMAIO.parseInt(param);
					System.out.println(new StringBuffer().append("StreamAlignmentDataStorage: found stream id ").append(idx).toString());
					if (idx != Integer.MIN_VALUE)
					{
						StreamElement elem = new StreamElement(this,idx);
						if (elem.readData(input))
						{
							_lineList.put(new LongContainer(idx),elem);
							System.out.println(new StringBuffer().append(" StreamAlignmentDataStorage: added stream ").append(elem.getName()).append(" id ").append(idx).toString());
							if (idx >= _nextLineIndex) _nextLineIndex=idx+1;
						} else
						{
							System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Error reading data for Element ").append(idx).toString());
						}
					}

				} else if (type.equals("StreamJunction"))
				{
					int idx = RMAIO.parseInt(param);
					if (idx != Integer.MIN_VALUE)
					{
						StreamJunction elem = new StreamJunction();
						elem.setIndex(idx);
						elem.setAlignment(this);
						if (elem.readData(input))
						{
							_juncList.put(new LongContainer(idx),elem);
							if (idx >=_nextJuncIndex) _nextJuncIndex=idx+1;
						} else
						{
							System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Error reading data for Junction ").append(idx).toString());
						}
					}
				} else if (type.equals("StreamAlignDrawPropBegin"))
				{
					// Hands the reader to the draw properties, which take their own block of
					// lines.
					_drawProp.read(input);
				}
				line=input.readLine();
			}
			input.close();
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Failed to open file ").append(id.getPath()).toString());
			return false;
		} finally {
			// Closes again in case an exception skipped the close above; closing a BufferedReader
			// a second time has no effect.
			if (input != null) try { input.close(); } catch (IOException ce) {}
		}
		return true;
	}

        /**
         * Each line has the form "streamId:linkedId"; for example, "4:17" adds a reference with id
         * 17 and class "hec.fdajni.FdaStream" to stream 4. A line without exactly two ':' tokens
         * is logged as bad, a number that does not parse is skipped without a message, and an
         * unknown stream id is logged.
         */
        public boolean readFile2(Identifier id)
        {
                String line;

		HecFile file = id.getFile();
		BufferedReader input = null;
		try {
			input = file.getBufferedReader();
			line = input.readLine();
			while (line != null)
			{
				if (line.length() == 0)
				{
					line=input.readLine();
					continue;
				}
                                 StringTokenizer tok = new StringTokenizer(line,":");
				if (tok.countTokens() == 2)
				{
					String sidStreamId = tok.nextToken();
					String fdaStreamId = tok.nextToken();

					long ssId = RMAIO.parseLong(sidStreamId);
					long fsId = RMAIO.parseLong(fdaStreamId);

					if (ssId != Long.MIN_VALUE && fsId != Long.MIN_VALUE)
					{
						_lc._value=ssId;
						DataObject obj = (DataObject) _lineList.get(_lc);
						if (obj != null)
						{
							DataObjectReference ref = new DataObjectReference(fsId,"hec.fdajni.FdaStream");
							obj.addObjectReference(ref);
							System.out.println(new StringBuffer().append("added ref id ").append(fsId).append(" to stream id ").append(ssId).toString());
						}else
						{
							System.out.println(new StringBuffer().append("StreamAlignmentDataStorage: failed to find stream with id ").append(ssId).toString());
						}
					}
				}else
				{
					System.out.println(new StringBuffer().append("StreamAlignmentDataStorage: bad link line ").append(line).toString());
				}
				line=input.readLine();
			}
			input.close();
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Failed to open file ").append(id.getPath()).toString());
			return false;
		} finally {
			if (input != null) try { input.close(); } catch (IOException ce) {}
		}
		return true;
        }

	///store an object in the table for its class.
	///returns false if obj is not a DataObject of a known stream class.
	public boolean storeObject(Object obj)
	{
		if (!(obj instanceof DataObject)) return false;
		Hashtable h =null;
		if (obj instanceof StreamElement) h=_lineList;
		else if (obj instanceof StreamNode) h=_nodeList;
		else if (obj instanceof StreamJunction) h=_juncList;
		if (h != null)
		{
			DataObject dObj = (DataObject) obj;
			LongContainer lc = new LongContainer(dObj.getId());
			h.put(lc,dObj);
			return true;
		}
		return false;
	}

	///get the list of objects of the given class.
	///return null if the class can't be found.
	public Object [] getDataObjectIdList(String objClass)
	{
		try {
			Class.forName(objClass);
		} catch (ClassNotFoundException cfe)
		{
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.getDataObjectIdList: can't find class ").append(objClass).append(" ").append(cfe).toString());
			return null;
		}
		return getObjectList(objClass);
	}

	///get a list of objects. Search for class of elements and return
	///the objects stored for that class.
	//return null if class not recognized.
	public DataStruct [] getObjectList(String objClass)
	{
		// Returns null for class names that getHashTable does not know; the array follows
		// Hashtable enumeration order, not id order.
		Hashtable h = getHashTable (objClass);
		if (h == null) return null;

		DataObject[] objs = new DataObject[h.size()];
		Enumeration e = h.elements();
		int i = 0;
		while (e.hasMoreElements())
		{
			DataObject nextObj = (DataObject) e.nextElement();
			objs[i++]=nextObj;
		}
		return objs;
	}



	//assume name and description have already been set (or re-set).
	public boolean save()
	{
		if (writeFile(_id))
                  return  writeFile2(_id2);
                else
                  return false;
	}

	public boolean writeFile(Identifier id)
	{
		if (id == null) return false;
		HecFile file = id.getFile();
		System.out.println(new StringBuffer().append("writing ").append(file.getPath()).toString());
		BufferedWriter out = null;
		try {

			out = file.getBufferedWriter();

			// The key is spelled as readFile accepts it, so both spellings load.
			out.write(new StringBuffer().append("Alingment Name=").append(getName()).toString()); out.newLine();
			out.newLine();

			// Turning newlines into '|' keeps the description on one line, because readFile reads
			// it back line by line.
			String desc = getDescription().replace('\n','|');
			out.write(new StringBuffer().append("Description=").append(desc).toString());  out.newLine();
			out.newLine();

			// The counters are written before the records, so when the file is read back, loaded
			// indexes can only raise them.
			out.write(new StringBuffer().append("_nextLineIndex=").append(_nextLineIndex).toString());  out.newLine();
			out.write(new StringBuffer().append("_nextNodeIndex=").append(_nextNodeIndex).toString());  out.newLine();
			out.write(new StringBuffer().append("_nextJuncIndex=").append(_nextJuncIndex).toString());  out.newLine();

			Enumeration e = _nodeList.elements();
			while (e.hasMoreElements())
			{
				StreamNode node = (StreamNode) e.nextElement();
				if (node == null) continue;
				node.writeData(out);
			}
			e = _lineList.elements();
			while (e.hasMoreElements())
			{
				StreamElement element = (StreamElement) e.nextElement();
				if (element == null) continue;
				element.writeData(out);
			}
			e = _juncList.elements();
			while (e.hasMoreElements())
			{
				StreamJunction junc = (StreamJunction) e.nextElement();
				if (junc == null) continue;
				junc.writeData(out);
			}

			_drawProp.write(out);

			out.flush();
			out.close();
			file.save();
			return true;
		} catch (IOException ioe) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Failed to open file ").append(id.getPath()).toString());
			return false;
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage: Error saving file ").append(id.getPath()).append(" error=").append(e).toString());
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) try { out.close(); } catch (IOException ce) {}
		}
	}

        /**
         * Writes one line per stream that has references, and only the first reference's id; a
         * stream with references 17 and 22 writes "4:17". Streams with no references are left out.
         */
        public boolean writeFile2(Identifier id)
        {
                if (id == null) return false;

                HecFile file = id.getFile();
                System.out.println(new StringBuffer().append("writing ").append(file.getPath()).toString());
                BufferedWriter out = null;
                try
                {

                out = file.getBufferedWriter();
                Enumeration e = _lineList.elements();
                while (e.hasMoreElements())
                {
                  DataObject obj = (DataObject) e.nextElement();
                  DataObjectReference[] refs = obj.getObjectReferences();
                  if ((refs != null) &&
                    (refs.length > 0))
                        RMAIO.fout(out,new StringBuffer().append("").append(obj.getId()).append(":").append(refs[0].id).toString());
                }
                out.flush();
                out.close();
			file.save();
			return true;
		} catch (IOException e) {
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage:Failed to open file ").append(id.getPath()).toString());
			return false;
		} finally {
			if (out != null) try { out.close(); } catch (IOException ce) {}
		}
        }

	//delete object with given id/class combo
	public boolean removeObject(long objId, String objClass)
	{
		// Returns true whenever the class name is known, even if no entry had that id.
		Hashtable h =getHashTable(objClass);
		if (h != null)
		{
			_lc._value=objId;
			h.remove(_lc);
			return true;
		} else
		{
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.removeObject: don't know how to deal with class ").append(objClass).toString());
		}
		return false;
	}

	///add object to its table, assigning the next available id if it has none.
	///NOT save.
	public long addNewObject(Object obj)
	{
		if (obj instanceof DataObject)
		{
			DataObject dObj = (DataObject) obj; //cast only works for data object
			Hashtable h = null;
			LongContainer lc =null;

			if (obj instanceof StreamNode)
			{
				h=_nodeList;
				if (dObj.getId() < 1)
				{
					dObj.setId(nextNodeId());
					((StreamNode)dObj).setIndex((int)dObj.getId());
				}
			}
			else if (obj instanceof StreamElement)
			{
				h=_lineList;
				if (dObj.getId() < 1)
				{
					dObj.setId(nextLineId());
					((StreamElement)dObj).setIndex((int)dObj.getId());
					dObj.setName(new StringBuffer().append("Stream ").append(dObj.getId()).toString());
					dObj.setDescription(new StringBuffer().append(dObj.getName()).append(" description").toString());
				}
			}
			else if (obj instanceof StreamJunction)
			{
				h=_juncList;
				if (dObj.getId() < 1)
				{
					dObj.setId(nextJunctionId());
					((StreamJunction)dObj).setIndex((int)dObj.getId());
				}
			}

			lc = new LongContainer(dObj.getId());
			if (h!=null && lc != null) h.put(lc,obj);

			return dObj.getId();
		}
		System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.addNewObject: Error don't know how to deal with ").append(obj.getClass()).toString());
		return -1;
	}

	//get object in id / class combo
	///return null of not found.
	public Object loadObject(long id, String objClass)
	{
		// Returns null for an unknown class name or a missing id.
		Hashtable h =getHashTable(objClass);
		if (h != null)
		{
			_lc._value=id;
			Object obj=h.get(_lc);
			return obj;
		} else
		{
			System.out.println(new StringBuffer().append("StreamAlignmentDataStorage.loadObject: can't deal with class ").append(objClass).toString());
		}
		return null;
	}


	/**
	 * The three id methods lock on this so that two callers never get the same counter value.
	 */
	Object _idLock = new Object();
	//return next unused nodeid
	///use synch block to make it thread safe.
	private long nextNodeId()
	{
		long currentId=0;
		synchronized(_idLock)
		{
			// Raises a counter of 0 to 1 before using it; a fresh storage hands out id 1 and
			// leaves the counter at 2.
			if (_nextNodeIndex < 1) _nextNodeIndex = 1;
			currentId = _nextNodeIndex++;
			_idLock.notifyAll();
		}
		return currentId;
	}
	//return next unused streamid
	///use synch block to make it thread safe.
	private long nextLineId()
	{
		long currentId=0;
		synchronized(_idLock)
		{
			if (_nextLineIndex < 1) _nextLineIndex = 1;
			currentId = _nextLineIndex++;
			_idLock.notifyAll();
		}
		return currentId;
	}
	//return next unused juncid
	///use synch block to make it thread safe.
	private long nextJunctionId()
	{
		long currentId=0;
		synchronized(_idLock)
		{
			if (_nextJuncIndex < 1) _nextJuncIndex = 1;
			currentId = _nextJuncIndex++;
			_idLock.notifyAll();
		}
		return currentId;
	}

	/**
	 * Matches the exact fully qualified class name only; any other string, including a subclass
	 * name, gives null.
	 */
	private Hashtable getHashTable(String objClass)
	{
		Hashtable h=null;

		if (objClass.equals("hec.model.StreamElement"))
		{
			h=_lineList;
		}
		else if (objClass.equals("hec.model.StreamJunction"))
		{
			h=_juncList;
		}
		else if (objClass.equals("hec.model.StreamNode"))
		{
			h=_nodeList;
		}
		return h;
	}

	public void setName(String name)
	{
		_name=name;
	}
	public void setDescription(String desc)
	{
		_description=desc;
	}
	public String getName(){return _name;}
	public String getDescription(){return _description;}

	/**
	 * Scans every node and compares getIndex() with id, so it finds nodes loaded by readFile,
	 * which sets only the index, and nodes from addNewObject, where the index equals the id.
	 */
	public StreamNode getNode(int id)
	{
		Enumeration e = _nodeList.elements();
		while (e.hasMoreElements())
		{
			Object elem = e.nextElement();
			if (elem == null)continue;
			if (! (elem instanceof StreamNode)) continue;
			StreamNode node = (StreamNode) elem;
			if (node.getIndex() == id)
				return node;

		}
		return null;
	}//end getNode


}
