package hec.event;

import java.util.EventListener;

/**
 * Listener for an attribute of a model being shown or hidden.
 */
public interface AttributeChangedListener extends EventListener
{
  public void attributeChanged(String model, String attrName, boolean shown);
}
