/*
 * Describes how a data object's id, name and description map to DBF columns, and loads its stored
 * values through the owning data list. The constructor builds the column map once, and subclasses
 * read it back through getMappingInformation. loadData asks the data list for the stored object
 * and copies its name, description and id into this instance. It then loads object references
 * through the parent class and clears the modified flag. The field accessors read and write
 * members by reflection, and fall back to the parent class when access fails.
 */
package hec.model;

import hec.event.DataChangeEvent;
import hec.event.LockEvent;
import hec.io.DBFMappingClass;
import hec.io.DBFSerializable;

import java.lang.reflect.Field;

public abstract class AbstractDBFObject extends AbstractDataObject implements DBFSerializable
{

  protected static final String ID_TAG = "ID_TAG";
  protected static final String NAME_TAG = "TAG_NAME";

  protected String FD_ID = "FD_ID";
  protected String FD_NAME = "FD_NAME";

  public int NAME_SIZE = 64;
  public int DESC_SIZE = 64;
  protected DBFMappingClass _dbfMap = null;

  public AbstractDBFObject()
  {
    createMappingInfo();
  }

  public AbstractDBFObject(long id, CommonDataList datalist)
  {
    this();
    _id = id;
    _dataList = datalist;
  }

  protected void createMappingInfo()
  {
    // Keeps any existing map so the entries below are added to it rather than replacing it.
    if ( _dbfMap == null )
      _dbfMap = new DBFMappingClass();

    _dbfMap.addDbfMap("_id", FD_ID, 'N', 8, 0, false, ID_TAG, FD_ID,
                      ".NOT. DELETED()", (byte) 20, false);
    // The name index is built on the upper-cased column, so lookups through NAME_TAG ignore case.
    _dbfMap.addDbfMap("_name", FD_NAME, "Name", 'C', NAME_SIZE, 0, true,
                      NAME_TAG, "UPPER(FD_NAME)", ".NOT. DELETED()", (byte) 20,
                      false);
    // This is a memo column with no index tag or expression.
    _dbfMap.addDbfMap("_description", "FD_DESC", "Description", 'M', DESC_SIZE,
                      0, true, null, null, null, (byte) 0, false);
  }

  @Override
  public DBFMappingClass getMappingInformation()
  {
    return _dbfMap;
  }

  @Override
  public boolean loadData()
  {
    // Reloads when the object was never loaded or when reload() has marked it out of date.
    if( !_loaded || _outOfDateData )
    {
      Object obj = _dataList.loadObject(this);
      if (obj instanceof AbstractDBFObject)
      {
        copyInto((AbstractDBFObject) obj);
      }

      // now load object references
      if (super.loadData())
        _loaded = true;
      
      // Clears the flag that copyInto's setters may have set, so a fresh load does not count as an
      // edit.
      setModified(false);
    }
    return _loaded;
  }

  @Override
  public String getIDTag()
  {
    return ID_TAG;
  }

  @Override
  public long getId()
  {
    return super.getId();
  }

  @Override
  public String getNameTag()
  {
    return NAME_TAG;
  }

  @Override
  public String getName()
  {
    return super.getName();
  }

  @Override
  public void locked(LockEvent le)
  {
  }

  @Override
  public void DataChanged(DataChangeEvent e)
  {
  }

  @Override
  public String toString()
  {
    return getName();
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
      // A type mismatch also falls back to the parent class instead of throwing.
      return super.setFieldObject(fld, fobj);
    }
    catch(IllegalArgumentException e)
    {
      return super.setFieldObject(fld, fobj);
    }
  }
}
