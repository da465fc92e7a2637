package hec.io;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiFileManager;
import hec.lang.LongContainer;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
  * Load and Store DataObjects to an Ascii file
  */
public class AsciiDataStorage extends AbstractDataStorage implements DataStorage 
{
	long _nextId = 0;
    Hashtable _objects = new Hashtable();
    String _objClass = "";
    LongContainer _lc = new LongContainer();
    Identifier _id;
    boolean _hasBeenInitd = false;
    boolean _modified = false;
    
    /**
      * Create an AsciiDataStorage.  data stored here will be written to a user assigned file.
      */
    public AsciiDataStorage(RmiDataList dl)
    {
		super(dl);
    }
    
    /**
      * Create AsciiDataStorage.  Create an identifier for this class
      * @param - clsType - classname used to create an ascii filename
      */
    public AsciiDataStorage(RmiDataList dl, String clsType) 
    {
		this(dl);
        String fileName = AsciiFileNameFactory.getFileNameforClass(clsType);
        if(fileName == null)
        {
            System.out.println("AsciiDataStorage.<init>: failed to get filename for "+clsType);
            return;
        }
        
        try
        {
            fileName = dl.getWorkspace().getWorkspacePath()+"/"+fileName;
        }
        catch(Exception e)
        {
            System.out.println("AsciiDataStorage.<init>:failed to get workspace path "+e);
            return;
        }
        
        _id = new Identifier(fileName);
        _id = getFileForId(_id);

    }
    
    private Identifier getFileForId(Identifier id)
    {
		RmiFileManager fm = null;
		try
		{
			fm = _dataList.getWorkspace().getFileManager();
		}
		catch(Exception re)
		{
			System.out.println("AsciiDataStorage.getFileForId: failed to get FileManager "+re);
			return null;
		}
        
        
        Identifier newid = null;
        if(fm != null)
        {
            try
            {
                newid = fm.openFile("UNLOCKED",id);
                if (newid == null)
                {
                    newid = fm.newFile("UNLOCKED",id);
                }
            }
            catch(RemoteException re)
            {
                System.out.println("AsciiDataStorage.getFileForId: error opening file "+re);
                return null;
            }
        } 
        else
        {
            System.out.println("AsciiDataStorage.getFileForId: null FileManager");
        }
        return newid;
    }

    public boolean init()
    {
        if (_hasBeenInitd) return _hasBeenInitd;
        
        if (_id == null)
        {
            System.out.println("AsciiDataStorage.init: Error no id. can't init");
            return false;
        }
        
        synchronized(_id)
        {
            HecFile file = _id.getFile();
            
            System.out.println("opening "+file.getPath());        
        
    
            boolean success = false;
            
            if (!file.canRead())
            {
                success = save();
                _id.notifyAll();
                return success;
            }
            
            try 
            {                
                BufferedReader in = file.getBufferedReader();
                try
                {
                    AsciiDeserializer deser = new AsciiDeserializer(in);
                    success = deser.deserializeObject(_objects);
                }
                finally
                {
                    in.close();
                }
            }
            catch(FileNotFoundException fne)
            {
                System.out.println("AsciiDataStorage.init: file not found "+file.getPath()+" creating");
                success = save();
                _id.notifyAll();
                return success;
            }
            catch(IOException e)
            {
               System.out.println("AsciiDataStorage.init: Exception deserializing: "+e.getMessage());
               _id.notifyAll();
               return success;
            }
        
            // find the next free id
            
            Enumeration e = _objects.elements();
            
            while(e.hasMoreElements())
            {
                DataObject dObj = (DataObject) e.nextElement();
                if(dObj.getId() > _nextId) _nextId = dObj.getId();
            }
            _nextId++;
            _hasBeenInitd = success;
            _id.notifyAll();
            return success;
        }
    }
    
    public Object callNativeMethod(Object obj)
    {
        return null;
    }

    DataObject findObject(String name, String objClass)
    {
        Enumeration e = _objects.elements();
            
        while(e.hasMoreElements())
        {
            DataObject dobj = (DataObject) e.nextElement();
            if(dobj.getName().equals(name) && dobj.getClass().getName().equals(objClass)) 
                return dobj;
        }
        return null;
    }

    /**
      * load an object out by a  name:objectClass name
      */
    public Object loadObject(String name, String objClass)
    {
        return findObject(name,objClass);
    }
    /**
      * load an object by id:ObjectClassName
      */
    public Object loadObject(long id, String objClass)
    {
        _lc._value = id;
        Object obj = _objects.get(_lc);
        return obj;
    }
    
    /**
      * store the object or update the object in the datastorage
      */
    public boolean storeObject(Object obj)
    {
        if(!(obj instanceof DataObject)) return false;
        
        DataObject dObj = (DataObject)obj;
        LongContainer lc = new LongContainer(dObj.getId());
        _objects.put(lc, dObj);
        setModified(true);
        return true;
    }
    
    /**
      * Sets the identifier for this datastorage object.  for AsciiDataStorage, this is a file
      * @param - Identifier of the file
      */
    public void setIdentifier(Identifier id)
    {
        _id = id;
        if(_id.getFile() == null) _id = getFileForId(_id);
    }
    
    /**
      * Get the Identifier of this datastorage
      * @return Identifier of file
      */
    public Identifier getIdentifier()
    {
        return _id;
    }
    
    /**
      * has this storage been modified
      * @return - true if the file has been modified
      */
    public boolean isModified()
    {
        return _modified;
    }
    
    public void setModified(boolean b)
    {
        _modified = b;
    }
    
    /**
      * add a new object to storage
      * @param - data l object to be stored
      * @return - unique id to identify object
      */
    public long addNewObject(Object obj)
    {
        if(obj instanceof DataObject) {
            DataObject dObj = (DataObject) obj;
            if(dObj.getId() <1) dObj.setId(nextId());
        }
        else {
            System.out.println("AsciiDataStorage.addNewObject: Error don't know how to deal with "+obj.getClass());
            return -1;
        }
        LongContainer lc = new LongContainer(((DataObject)obj).getId());
        
        _objects.put(lc, obj);
        setModified(true);
        return ((DataObject)obj).getId();
    }
    
    /**
      * get all dataobject ids with this class type
      * @param - dataobject class type
      * @return - dataobject ids or null if unavailable
      */
    public Object[] getDataObjectIdList(String objClass)
    {
        try {
            Class.forName(objClass);
        }
        catch(ClassNotFoundException cfe)
        {
            System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class "+objClass+" "+cfe);
            return null;
        }
        return getObjectList(objClass);
    }
    
    /**
      * get all dataobject of  this class type
      * @param - dataobject class type
      * @return - dataobject  or null if unavailable
      */
    public DataStruct[] getObjectList(String objClass)
    {
        DataStruct[] objs = new DataStruct[_objects.size()];
        
        Enumeration e = _objects.elements();
        int i = 0;
        while(e.hasMoreElements())
        {
            DataObject nextObj = (DataObject) e.nextElement();
            DataStruct obj = nextObj.getData();
            if(obj != null) 
                objs[i++] = obj;
            else objs[i++] = nextObj;
        }
        return objs;
    }
    
    /**
      * read the ascii file again, dropping what was not saved
      */
    public boolean reload()
    {
        _objects.clear();
        _hasBeenInitd = false;
        return init();
    }

    /**
      * write the data to the ascii file
      */
    public boolean save()
    {
        if(_id ==null)
        {
            System.out.println("AsciiDataStorage.save: Error no identifier to save to");
            return false;
        }
        
        if(!isModified() ) return true;
        
        synchronized(_id)
        {
            String fileName = new String();
            
            HecFile file = _id.getFile();
            System.out.println("writing "+file.getPath());    
            BufferedWriter out;
            try {
               out = file.getBufferedWriter();
               try {
                   AsciiSerializer ser = new AsciiSerializer(out);
                   ser.serializeObject(_objects);
                   out.flush();
               }
               finally {
                   out.close();
               }
               file.save();
            }
            catch(IOException e)
            {
                System.out.println("AsciiDataStorage.save:Error failed to open file "+_id.getPath()+" "+e);
                _id.notifyAll();
                return false;
            }
            setModified(false);
            _id.notifyAll();
            return true;
        }
    }
    
    public boolean removeObject(long objId, String objClass)
    {
        _lc._value = objId;
        Object obj = _objects.remove(_lc);
        if(obj != null) setModified(true);
        return obj != null;
    }

    Object _idLock = new Object();
    private long nextId()
    {
        long currentId;
        synchronized(_idLock) 
        {
            // an id below 1 counts as unassigned in addNewObject, so 1 is the first id given out
            if(_nextId < 1) _nextId = 1;
            currentId = _nextId++;
            _idLock.notifyAll();
        }
        return currentId;
    }
}
