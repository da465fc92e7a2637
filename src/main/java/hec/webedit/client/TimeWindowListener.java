package hec.webedit.client;

import java.util.EventListener;

/**
 * Interface that objects need to implement if they want to know 
 * when the time window has changed.
 */
public interface TimeWindowListener extends EventListener {
    /**
     * Receives one event for each change of the time window.
     */
    public void timeWindowChanged(TimeWindowChangedEvent e);
}
