package hec.event;

/**
 * Listener for objects added, deleted or changed in a DataList.
 */
public interface DataListListener
{
  public void dataListChanged(DataListEvent event);
}
