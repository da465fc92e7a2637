package hec.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Proxy object class which represents a DataObject for a client.
 * A DataObject stores a reference to a DataList, and therefore gets
 * serialized along with an object that stores the DataList. The user
 * of the object should not serialize around the big DataList, but
 * merely the name and the type of the object. So instead of serializing
 * a DataObject, he can serialize a DataObjectProxy.
 * 
 */
public class DataObjectProxy implements DataStruct, Serializable, AsciiSerializable {
	
	public String name;
	public long id;
	public String className;
	/**
	 * Transient, so only name, id and className are serialized. Default deserialization leaves
	 * this null.
	 */
	public transient DataObject dataObject;

	
	public DataObjectProxy()
	{
		
	}
	public DataObjectProxy (DataObject dObj)
	{
		// A null object leaves id at 0 and the strings null. This constructor never sets
		// dataObject.
		if (dObj!=null)
		{	
			id = dObj.getId();
			className = dObj.getClass().getName();
			name = dObj.getName();
		}
	}
	@Override
	public long getId() {
		return id;
	}

	/**
	 * Always null; the proxy holds no data of its own.
	 */
	@Override
	public DataStruct getData() {
		return null;
	}

	
	  public Object getFieldObject( Field fld )
	  {
		try {
			Object obj = fld.get(this);
			return obj;
		} catch (IllegalAccessException e) {
			return null;
		}
	  }
	
	  public boolean setFieldObject( Field fld, Object fobj )
	  {
		try {
			fld.set(this,fobj);
			return true;
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	  }
}
