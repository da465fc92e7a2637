/*
 * Describes an add, delete or change of an object in a DataList, or a reload of the whole list.
 * The affected object's id is optional.
 */
package hec.event;

import hec.model.DataList;

/**
 * An event for when objects are added or deleted or changed from a list
 */

public class DataListEvent
{
  public static final int OBJECT_ADDED = 1;
  public static final int OBJECT_DELETED = 2;
  public static final int OBJECT_CHANGED = 3;
  public static final int LIST_RELOADED = 4;

  private DataList _list;

  /**
   * Zero matches none of the constants above; the constructors always replace it with the caller's
   * type.
   */
  private int _type = 0;

  /**
   * Stays zero when the two-argument constructor is used, as for LIST_RELOADED.
   */
  long _objectId;

  public DataListEvent(DataList list, int type)
  {
    _list = list;
    _type = type;
  }

  public DataListEvent(DataList list, int type, long id)
  {
    this(list,type);
    _objectId = id;
  }

  public long getObjectId()
  {
    return _objectId;
  }

  public DataList getDataList()
  {
    return _list;
  }

  public int getType()
  {
    return _type;
  }

  public String getObjectClass()
  {
    // Reads the class from the list each time, so a null list throws NullPointerException here and
    // in toString.
    return _list.getObjectClass();
  }

  public String toString()
  {
    // Any type other than 1, 2 or 3, including 0, is shown as "List Reloaded".
    return "DataListEvent:" + (_type == OBJECT_ADDED ? "Object Added" :(_type == OBJECT_DELETED ? "Object Deleted" : ( _type == OBJECT_CHANGED ? "Object Changed" : "List Reloaded") ))
        + " DataList " + _list.getObjectClass();
  }
}
