package hec.event;

import rma.lang.Modifiable;

/**
 * Listener for a change of the modified state of an object.
 */
public interface ModifiableListener
{
  public void modifiedStateChanged(Modifiable obj, boolean modified);
}
