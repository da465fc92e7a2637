package hec.model;

import hec.event.AbstractDataListener;
import hec.event.DataChangeEvent;
import hec.event.DataChangeListener;
import hec.event.LockEvent;
import hec.event.LockListener;
import hec.io.AsciiSerializable;
import hec.lang.DataObjectReference;
import hec.lang.NamedType;

import java.lang.reflect.Field;
import java.util.Vector;

public abstract class AbstractDataObject extends NamedType implements DataObject,
		AsciiSerializable
{
	static final long serialVersionUID = -1685105321486183932L;
	/**
	 * Long.MIN_VALUE means no id has been assigned yet.
	 */
	protected long _id = Long.MIN_VALUE;
	/**
	 * Transient fields are not serialized, so after deserialization _dataList is null until
	 * setDataList is called. _objRefs is serialized.
	 */
	protected transient CommonDataList _dataList = null;
	protected Vector _objRefs = null;
	protected transient boolean _loaded = false;
	protected transient Vector _observerList = null;
	protected transient boolean _outOfDateData = false;
	protected transient boolean _isLocked = false;
	protected transient DataObject _parent = null;

	transient int _refCnt = 0;

	public AbstractDataObject()
	{
	}

	public AbstractDataObject(long id, CommonDataList datalist)
	{
		this();
		_id = id;
		_dataList = datalist;
	}

	/**
	 * sets the object identifier, only if it has not been set yet.
	 * @param id the new id
	 */
	@Override
	public boolean setId(long id)
	{
		// The id can be set only once, and only to a value of 0 or more. Any later call returns
		// false and leaves it unchanged.
		if (_id == Long.MIN_VALUE
				&& id > -1L)
		{
			_id = id;
			return true;
		}
		return false;
	}

	/**
	 * gets the unique identifier for this object.
	 */
	@Override
	public long getId()
	{
		return _id;
	}

	/**
	 * sets the datalist.
	 * @param datalist reference to the owning DataList
	 */
	@Override
	public boolean setDataList(CommonDataList datalist)
	{
		_dataList = datalist;
		return true;
	}

	/**
	 * gets the gmt offset.
	 */
	@Override
	public int getGmtOffset()
	{
		return _dataList.getGmtOffset();
	}

	/**
	 * gets the UnitSystem id.
	 */
	@Override
	public int getUnitSystem()
	{
		return _dataList.getUnitSystem();
	}

	/**
	 * gets the datalist.
	 * @return reference to the DataList
	 */
	@Override
	public CommonDataList getDataList()
	{
		return _dataList;
	}

	public boolean loadId()
	{
		return true;
	}

	/**
	 * Loads any subclass data.
	 */
	@Override
	public boolean loadData()
	{
		// Once loaded, this returns at once and neither reloads references nor clears
		// _outOfDateData.
		if( _loaded )
			return true;
		if( _objRefs != null )
		{
			for( int i = 0; i < _objRefs.size(); i++ )
			{
				DataObjectReference ref = (DataObjectReference) _objRefs.elementAt(i);
				if( ref != null && ref.isLoadable() )
				{
					if( !ref.loadObjectRef(this) )
					{
						// A reference that fails to load is marked unloadable, so later loads skip
						// it. Failures do not change the true result.
						ref.setLoadable(false);
					}
				}
			}
		}
		_outOfDateData = false;
		return true;
	}

	/**
	 * Gets the Object references.
	 * @return the references.
	 */
	@Override
	public DataObjectReference[] getObjectReferences()
	{
		if( _objRefs == null )
			return null;
		DataObjectReference[] refs = new DataObjectReference[_objRefs.size()];
		_objRefs.copyInto(refs);
		return refs;
	}

	/**
	 * adds an object reference to a collection of other Objects.
	 * @param ref a DataObject reference
	 */
	@Override
	public boolean addObjectReference(DataObjectReference ref)
	{
		if( _objRefs == null )
			_objRefs = new Vector();
		if( ref != null && !_objRefs.contains(ref) )
		{
			_objRefs.addElement(ref);
			return true;
		}
		return false;
	}

	/**
	 * removes an object reference .
	 * @param pos the reference to remove.
	 */
	@Override
	public void removeObjectReference(int pos)
	{
		if( _objRefs == null || _objRefs.size() <= pos )
			return;

		try
		{
			DataObjectReference dor = (DataObjectReference)_objRefs.elementAt(pos);
			if (dor == null)
				return;
			// The referenced object is loaded first so its reference count can be decremented
			// before the reference is dropped.
			dor.loadObjectRef(this);
			DataObject obj = (DataObject)dor.getObject();
			if (obj != null)
				obj.decrementRefCnt();
			_objRefs.removeElement(dor);
		}
		catch(Exception e) {}
	}

	/**
	 * removes an object reference .
	 * @param ref the reference to remove.
	 */
	@Override
	public void removeObjectReference(DataObjectReference ref )
	{
		if( _objRefs == null  || ref == null )
			return;

		try
		{
			if (_objRefs.contains(ref) == false)
				return;
			ref.loadObjectRef(this);
			DataObject obj = (DataObject)ref.getObject();
			if (obj != null)
				obj.decrementRefCnt();
			_objRefs.removeElement(ref);
		}
		catch(Exception e) {}
	}

	/**
	 * Save the participating objects to the file.
	 */
	@Override
	public boolean save()
	{
		// Saves this object first, then each referenced object that is present. The results are
		// not checked, and true is always returned.
		_dataList.saveObject(this);
		if( _objRefs != null )
		{
      for( int i = 0 ; i < _objRefs.size() ; i++ )
      {
        DataObjectReference ref = (DataObjectReference)_objRefs.elementAt(i);
        DataObject dObj = (DataObject)ref.getObject();
		if (dObj != null)
			dObj.save();
      }
		}
		return true;
	}

	/**
	 * add an observer.
	 */
	@Override
	public void addObserver(AbstractDataListener doo )
	{
		if( _observerList == null )
			_observerList = new Vector();
		// Observers are not added twice.
		if( _observerList.contains(doo) )
			return;
		_observerList.addElement(doo);
	}

	/**
	 * removes an observer.
	 */
	@Override
	public void removeObserver(AbstractDataListener doo )
	{
		if( _observerList != null )
			_observerList.removeElement(doo);
	}

	/**
	 * reload the object.
	 */
	public void reload()
	{
		// event type 2: reload
		DataChangeEvent event = new DataChangeEvent(
			2,
			getId(),
			"",
			getClass().getName());
		// Listeners are notified before the data is marked out of date.
		fireDataChangeEvent(event);
		_outOfDateData = true;
	}

	/**
	 * deletes the object.
	 */
	public void delete()
	{
		// event type 3: removed
		DataChangeEvent event = new DataChangeEvent(
			3,
			getId(),
			"",
			getClass().getName());
		fireDataChangeEvent(event);
	}

	/**
	 * fires a datachange event.
	 */
	public void fireDataChangeEvent(DataChangeEvent dce)
	{
		if( dce == null )
			return;
		AbstractDataListener adl;
		DataChangeListener dcl;
		for( int i = 0; _observerList != null && i < _observerList.size(); i++ )
		{
			adl = (AbstractDataListener) _observerList.elementAt(i);
			if( adl instanceof DataChangeListener )
			{
				dcl = (DataChangeListener) adl;
				dcl.DataChanged(dce);
			}
		}
	}

	/**
	 * process a datachange event.
	 */
	@Override
	public void DataChanged(DataChangeEvent event)
	{
	}

	/**
	 * notify all listeners of locking state.
	 */
	public void locked(
		boolean lock,
		String user)
	{
		// The lock flag is set first, so it changes even when there are no observers to notify.
		setLocked(lock);
		if( (_observerList == null) || (_observerList.size() == 0) )
			return;

		LockEvent event = new LockEvent(getId(), user, getClass().getName(), lock);
		AbstractDataListener adl;
		LockListener ll;

		for( int i = 0; i < _observerList.size(); i++ )
		{
			adl = (AbstractDataListener) _observerList.elementAt(i);
			if( adl instanceof LockListener )
			{
				ll = (LockListener) adl;
				ll.locked(event);
			}
		}

	}

	/**
	 * sets the locked state.
	 */
	public void setLocked(boolean locked )
	{
		_isLocked = locked;
	}

	/**
	 * gets the locked state
	 */
	public boolean getLocked()
	{
		return _isLocked;
	}

	/**
	 * gets the data
	 */
	@Override
	public DataStruct getData()
	{
		return null;
	}

	/**
	 * is the data loaded
	 */
	@Override
	public boolean isLoaded()
	{
		return _loaded;
	}

	/**
	 * Sets the name of the DataObject follows it up to all other objects in
	 * list
	 */
	@Override
	public void setName(String name)
	{
		super.setName(name);

		if( _objRefs == null )
			return;
		for( int i = 0; i < _objRefs.size(); i++ )
		{
			DataObjectReference ref = (DataObjectReference) _objRefs.elementAt(i);
			// Each reference is loaded before the new name is pushed to its object.
			ref.loadObjectRef(this);
			DataObject obj = (DataObject) ref.getObject();
			if (obj != null)
				obj.setName(name);
		}
	}

	/**
	 * Sets the description of the DataObject follows it up to all other objects in list
	 */
	@Override
	public void setDescription(String desc)
	{
		super.setDescription(desc);

		if( _objRefs == null )
			return;
		for( int i = 0; i < _objRefs.size(); i++ )
		{
			DataObjectReference ref = (DataObjectReference) _objRefs.elementAt(i);
			ref.loadObjectRef(this);
			DataObject obj = (DataObject) ref.getObject();
			if (obj != null)
				obj.setDescription(desc);
		}
	}

	@Override
	public void setParent(DataObject parent)
	{
		_parent = parent;
	}

	@Override
	public DataObject getParent()
	{
		return _parent;
	}

	@Override
	public void incrementRefCnt()
		{ _refCnt++;}

	@Override
	public void decrementRefCnt()
		{ _refCnt--;}

	@Override
	public int getRefCnt()
		{return _refCnt;}

	/**
	 * copies the name, description and id of the passed dobj argument into this object.
	 */
	@Override
	public void copyInto(DataObject dobj )
	{
		if( dobj == null )
			return;
	  setName(dobj.getName());
	  setDescription(dobj.getDescription());
	  // The id is copied last and only takes effect if this object has none yet.
	  setId(dobj.getId());
	}

	/**
	 * sets the "isModified" bit and marks the data list modified when true
	 */
	@Override
	public void setModified(boolean b)
	{
		super.setModified(b);
		// Only a change to modified is passed on; clearing this object's flag leaves the data
		// list's flag as it is.
		if( b && _dataList != null)
			_dataList.setModified(b);
	}

	/** uses reflection to get this value from the child classes of this one * */
	@Override
	public Object getFieldObject(Field fld)
	{
	  try
	  {
	    Object obj = fld.get(this);
	    return obj;
	  }
	  catch(IllegalAccessException e)
	  {
	    // Falls back to the parent lookup when this class cannot access the field.
	    return super.getFieldObject(fld);
	  }
	}

	/** uses reflection to set this value from the child classes of this one * */
	@Override
	public boolean setFieldObject(Field fld, Object fobj)
	{
	  try
	  {
	    fld.set(this, fobj);
	    return true;
	  }
	  catch(IllegalAccessException e)
	  {
	    return super.setFieldObject(fld, fobj);
	  }
	  catch(IllegalArgumentException e)
	  {
	    return super.setFieldObject(fld, fobj);
	  }
	}
}
