package hec.lang;

import java.io.Serializable;

/**
 * Work a server hands to a client to be done there (sent by value over RMI).
 */
public interface Action extends Serializable {
	public void performAction(Object arg);
}
