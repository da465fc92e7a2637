/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Told when a ToggleInsertDocument switches between insert and overwrite. */
package rma.awt.event;

import java.util.EventListener;

import rma.awt.text.ToggleInsertDocument;

public interface InsertModeChangedListener extends EventListener
{
	void insertModeChanged(ToggleInsertDocument doc, boolean isInInsertMode);
}
