package hec.event;

import java.util.EventListener;

/**
 * Listener for attributes added to or removed from a named attribute list.
 */
public interface AttributeAddRemoveListener extends EventListener
{
  public void attributeAdded(String listName, Object attribute);

  public void attributeRemoved(String listName, Object attribute);
}
