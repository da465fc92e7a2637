/*
 * Default DataStorage base that keeps the parent RmiDataList and supplies fallback behaviour.
 * callNativeMethod dispatches by reflection to overloads named callNativeMethod declared on the
 * runtime class, walking up the argument's class chain and caching exact-class matches.
 * addNewObject2 wraps addNewObject and stamps the returned id on the object. Most other defaults
 * print a warning and return a failure value.
 */
package hec.io;

import hec.csinterface.RmiDataList;
import hec.model.DataObject;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractDataStorage 
	implements DataStorage
{  
	/**
	 * Filled lazily on the first callNativeMethod call.
	 */
	Method[] _nativeMethods;
	/**
	 * Maps an argument's runtime class to the overload whose parameter is exactly that class.
	 */
	Hashtable _objectToNativeMethod = new Hashtable();
	protected RmiDataList _dataList;
	
	/**
	 * Evaluated per instance, so the search covers the subclass's declared methods, not inherited
	 * ones.
	 */
	Class _myClass = getClass();
	
	/**
	 * Lazily loaded and shared by all instances; a plain Object argument returns null without a
	 * search.
	 */
	static Class objectClass;

	public AbstractDataStorage(RmiDataList parent)
    {
    	_dataList = parent;
    }

	/**
	 * Invokes the declared callNativeMethod overload whose single parameter
	 * matches the object's class or its nearest superclass. Exact matches
	 * are cached for later calls.
	 */
	public Object callNativeMethod(Object obj)
	{
		Class cls = obj.getClass();
		if(cls.equals(objectClass != null ? objectClass : 
			(objectClass = classForName("java.lang.Object"))))
		{
			return null;
		}
	
		Method m = null;
		// The cache is consulted only once _nativeMethods exists, so the first call always
		// searches.
		if(_nativeMethods == null)
		{
			_nativeMethods = getMethodsByName("callNativeMethod");
		}
		else
		{
			m = (Method)_objectToNativeMethod.get(cls);
		}
		if(m != null)
		{
			try
			{
				Object retObj = m.invoke(this, new Object[] {obj});
				return retObj;
			}
			catch(Exception te)
			{
				System.out.println("FdaDataStorage: ERROR failed to call " +
					m.getName() + " with args " + cls.getName() + " error " + te);
				return null;
			}
		}
		else
		{
			// Example: for B extending A with only callNativeMethod(A) declared, B matches
			// nothing, A matches and is invoked, but B is not cached, so every B call repeats the
			// search.
			while(cls != null)
			{
				for(int i = 0; i < _nativeMethods.length; i++)
				{
					m = _nativeMethods[i];
					Class[] paramTypes = m.getParameterTypes();
					// Only exact parameter-type equality counts; interfaces are never tried.
					if(paramTypes.length == 1 && paramTypes[0].equals(cls))
					{
						try
						{
							if(cls.equals(obj.getClass()))
							{
								_objectToNativeMethod.put(cls, m);
							}
							Object retObj = m.invoke(this, new Object[] {obj});
							return retObj;
						}
						catch(Exception te)
						{
							System.out.println(
								"FdaDataStorage: ERROR failed to call " +
								m.getName() + " with args " + cls.getName() + " error " + te);
							return null;
						}
					}
				}
				cls = cls.getSuperclass();
			}
		}
		System.out.println("FdaDataStorage:ERROR Failed to find callNativeMethod(" +
			obj.getClass() + ")");
		return null;
	}
	
	/**
	 * getDeclaredMethods includes non-public methods but excludes inherited ones, in no fixed
	 * order.
	 */
	protected Method[] getMethodsByName(String methodName)
	{
		Method[] methods = _myClass.getDeclaredMethods();
		Vector v = new Vector();
		for(int i = 0; i < methods.length; i++)
		{
			Method m = methods[i];
			if(m.getName().equals(methodName))
			{
				v.addElement(m);
			}
		}
		Method[] nativeMethods = new Method[v.size()];
		v.copyInto(nativeMethods);
		return nativeMethods;
	}
	
    public DataObject addNewObject2(Object obj)
    {
    	// Non-DataObject input gives null without calling addNewObject.
    	if(!(obj instanceof DataObject))
    	{
    		return null;
    	}
    	
        DataObject dataObj = (DataObject) obj;
        long id = addNewObject(dataObj);
        // -1, the default return of addNewObject, is treated as failure; any other non-negative id
        // becomes the object's id.
        if(id > -1)
        {
            dataObj.setId(id);
            return dataObj;
        }
        return null;
    }

    public long addNewObject(Object obj)
    {
        System.out.println(getClass().getName() +
            ".addNewObject: WARNING method no implemented");
        return -1;
    }

    /**
     * The default reports success although nothing is written.
     */
    public boolean save()
    {
        System.out.println(getClass().getName() +
            ".save: WARNING method no implemented");
        return true;
    }

    public boolean removeObject(long objId, String objClass)
    {
        System.out.println(getClass().getName() +
        ".removeObject: WARNING method no implemented");
        return false;
    }

  	public void workspaceClosing()
   	{
   	}

    public Object loadObject(String name, String objClass)
    {
        System.out.println(getClass().getName() +
        ".loadObject: WARNING method no implemented");
        return null;
    }

    public boolean backupData(String backupDir, DataObject obj)
    {
        System.out.println(getClass().getName() +
        ".backupData: WARNING method no implemented");
        return false;
    }

    public boolean reload()
    {
        return true;
    }

    public long getLastModifiedTime()
    {
        // Long.MIN_VALUE is older than any real timestamp.
        return Long.MIN_VALUE;
    }
    
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so it can be
	 * used in the field initializer expression above.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
