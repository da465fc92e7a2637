package hec.event;

/**
 * Observer of changes to a DataObject.
 */
public interface DataChangeListener extends AbstractDataListener
{
  public void DataChanged(DataChangeEvent event);
}
