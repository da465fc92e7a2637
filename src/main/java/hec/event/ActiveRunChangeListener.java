package hec.event;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/**
 * Listener for a change of the active simulation run.
 */
public interface ActiveRunChangeListener extends EventListener
{
  public void activeRunChanged(ChangeEvent event);
}
