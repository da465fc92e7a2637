package hec.event;

import java.util.EventListener;

/**
 * Listener for scripts added, deleted or changed.
 */
public interface ScriptEventListener extends EventListener
{
  public void scriptEventPerformed(ScriptEvent event);
}
