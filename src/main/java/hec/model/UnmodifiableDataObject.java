package hec.model;

import hec.io.AsciiSerializable;
import hec.lang.NamedType;

import java.lang.reflect.Field;

/** An unmodifiable, read-only view into a DataObject maintained by another
* machine.
* */

public abstract class UnmodifiableDataObject extends NamedType implements DataObject, AsciiSerializable {

	/**
	 * Long.MIN_VALUE means no id. setId never changes it, so only the two-argument constructor
	 * sets an id.
	 */
	private long _id=Long.MIN_VALUE;
	/**
	 * Transient, so the parent is not written when this object is serialized.
	 */
	protected transient DataObject _parent = null;

	/** Construct a DataObject with no name and no Id.
	  * These fields will be set later. */
	public UnmodifiableDataObject() {
	}

	/** Construct a DataObject with a name and an Id.
	* @param name The name of the DataObject
	* @param id The unique Id of the DataObject
	*/
	public UnmodifiableDataObject(java.lang.String name, long id) {
		_name = name;
		_id = id;
	}

	/** This method does nothing and returns false. */
	public boolean setDataList(hec.model.CommonDataList datalist) {
		return false;
	}

	public final void setDescription(String desc) {
	}

	public final boolean setFieldObject(Field fld, Object fobj) {
		return false;
	}

	/** Does not change the Id; prints a stack trace and returns false. */
	public final boolean setId(long id){
		// The stack trace shows who tried to change the id; the id itself stays the same.
		new Throwable("set id called.").printStackTrace();
		return false;
	}

	public final void setModified(boolean modified) {
	}

	/** Not used, the name is set at construction and cannot be changed. */
	public final void setName(String name){
	}

    /** The parent is used to provide a link to a lighter-weight DataObject off
    * which this object can depend.  The parent is not used in this implementation
    * of UnmodifiableDataObject beyond returning it.
    */
	public void setParent(DataObject parent) {
		_parent = parent;
	}

	/** Returns null. */
	public DataStruct getData() {
		return null;
	}

	/** Returns null. We have no associated list. */
	public CommonDataList getDataList() {
		return null;
	}

	/**
	* Get the value of a field.	This can be used to access private fields without
	* having to write a corresponding get method for it.	This method should be
	* considered data type specific.	That is an int value may be returned as a
	* java.lang.Integer.	A real value might be returned as a Double.	A string
	* value might be returned as a String.
	*
	* @param fld Field to be accessed
	* @return Object associated with the given field
	*
	*/
	public Object getFieldObject(Field fld)	{
		// Reads this instance's field by reflection and hands access failures to NamedType.
		try {
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	/** Returns 0 since we have no associated DataList to get a GMT offset from.
	* @return Zero
	*/
	public int getGmtOffset() {
		// Always zero, because no DataList is kept to supply an offset.
		return 0;
	}

  /** Returns the given Id value assigned to this DataObject. */
	public final long getId(){
		return _id;
	}

		/**
	 *  Return true if the object has been loaded with data
	 *  @return true if data is available
	 *
	 */
	public final boolean isLoaded() {
		return true;
	}

	/** Always returns null */
	public final hec.lang.DataObjectReference[] getObjectReferences() {
		return null;
	}

	/** Returns the parent set with setParent. */
	public DataObject getParent() {
		return _parent;
	}

	/** Always returns zero. */
	public final int getRefCnt() {
		return 0;
	}

  /** Returns Integer.MIN_VALUE (the no value value) since we have no
	* associated DataList. */
	public int getUnitSystem() {
		// Integer.MIN_VALUE is used as the no-value marker.
		return Integer.MIN_VALUE;
	}

	  /** <b>Unimplemented - </b>
	  * This implementation does nothing. */
	public final void reload() {
	}

	/** This implementation does nothing and can never get notified of changes to us. */
	public final void DataChanged(hec.event.DataChangeEvent e) {
	}

	/** This implementation does nothing. */
	public final void locked(hec.event.LockEvent le) {
	}

	/** This implementation does nothing. */
	public final void locked(boolean lock, java.lang.String user){}

	/** This implementation does nothing since the name cannot be changed. */
	public final void rename(java.lang.String name) {
	}

	/** Returns true, since we "know" our id. */
	public final boolean loadId() {
		return true;
	}

	/** This implementation always returns true, since our data is loaded at construction. */
	public boolean loadData() {
		// Always true with nothing fetched, so loadData calls from UnmodifiableDataList do no work
		// for these objects.
		return true;
	}

	//------DataObjectReference methods-------

	/** This implementation does nothing and returns false. */
	public final boolean addObjectReference(hec.lang.DataObjectReference ref) {
		return false;
	}

	/** This implementation does nothing. */
	public final void removeObjectReference(int pos) {
	}

	/** This implementation does nothing. */
	public final void removeObjectReference(hec.lang.DataObjectReference ref) {
	}

   /** This implementation does nothing and returns false. */
	public final boolean save() {
		return false;
	}

	/** This implementation does nothing. */
	public final void addObserver(hec.event.AbstractDataListener listener) {
	}

	/** This implementation does nothing. */
	public final void removeObserver(hec.event.AbstractDataListener listener) {
	}

	/** This implementation does nothing. */
	public final void incrementRefCnt() {
	}

	/** This implementation does nothing. */
	public final void decrementRefCnt(){
	}

	/** This implementation does nothing. */
	public final void copyInto(hec.model.DataObject dobj) {
	}

	/** This implementation does nothing. */
	public final void copyInto(hec.model.DataStruct dsObj) {
	}

	/** This implementation does nothing. */
	public final void delete() {
	}
}
