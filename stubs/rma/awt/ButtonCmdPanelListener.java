/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Told which button of a ButtonCmdPanel was pressed: the event id is the button's bit. */
package rma.awt;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface ButtonCmdPanelListener extends EventListener
{
	void buttonCmdActionPerformed(ActionEvent e);
}
