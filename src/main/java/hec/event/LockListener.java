package hec.event;

/**
 * Observer of the lock state of a DataObject.
 */
public interface LockListener extends AbstractDataListener
{
  public void locked(LockEvent event);
}
