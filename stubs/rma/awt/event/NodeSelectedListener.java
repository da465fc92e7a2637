/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Told when the user checks or unchecks a check box tree node. */
package rma.awt.event;

import java.util.EventListener;

import rma.awt.tree.CheckBoxNode;

public interface NodeSelectedListener extends EventListener
{
	void nodeSelected(CheckBoxNode node);
}
