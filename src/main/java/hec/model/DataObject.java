package hec.model;

import hec.event.AbstractDataListener;
import hec.event.DataChangeListener;
import hec.event.LockListener;
import hec.lang.DataObjectReference;

/**
 * An object kept in a DataList: it has an id, a name and a description,
 * references to other DataObjects, and observers told of its changes and locks.
 */
public interface DataObject extends DataStruct, DataChangeListener, LockListener
{
	public boolean setId(long id);

	public boolean loadId();

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String desc);

	public boolean isModified();

	public void setModified(boolean modified);

	public boolean setDataList(CommonDataList datalist);

	public CommonDataList getDataList();

	public int getGmtOffset();

	public int getUnitSystem();

	public boolean loadData();

	public boolean isLoaded();

	public void reload();

	public boolean save();

	public void delete();

	public void locked(boolean lock, String user);

	public DataObjectReference[] getObjectReferences();

	public boolean addObjectReference(DataObjectReference ref);

	public void removeObjectReference(int pos);

	public void removeObjectReference(DataObjectReference ref);

	public void addObserver(AbstractDataListener listener);

	public void removeObserver(AbstractDataListener listener);

	public void setParent(DataObject parent);

	public DataObject getParent();

	public void incrementRefCnt();

	public void decrementRefCnt();

	public int getRefCnt();

	public void copyInto(DataObject dobj);

	public void copyInto(DataStruct dstruct);
}
