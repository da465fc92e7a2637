package hec.event;

/**
 * Tells that a data object was locked or unlocked by the generating user.
 */
public class LockEvent extends AbstractDataEvent
{
  protected boolean _locked;

  public LockEvent(long id, String generator, String doClass, boolean locked)
  {
    super(id, generator, doClass);
    _locked = locked;
  }

  public boolean isLocked()
  {
    return _locked;
  }

  public String toString()
  {
    return "LockEvent:locked=" + _locked + " id=" + _id + " generator="
        + _eventGenerator + " class=" + _dataObjectClass;
  }
}
