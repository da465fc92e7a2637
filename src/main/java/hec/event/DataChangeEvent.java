package hec.event;

/**
 * Tells that a data object changed. The change type is 1 for a change,
 * 2 for a reload (id -99 reloads the whole list) and 3 for a removal.
 */
public class DataChangeEvent extends AbstractDataEvent
{
  protected int _changeType;

  public DataChangeEvent(int changeType, long id, String generator, String doClass)
  {
    super(id, generator, doClass);
    _changeType = changeType;
  }

  public int getChangeType()
  {
    return _changeType;
  }

  public String toString()
  {
    return "DataChangeEvent:type=" + _changeType + " id=" + _id + " generator="
        + _eventGenerator + " class=" + _dataObjectClass;
  }
}
