package hec.gfx2d;

import java.util.EventListener;

/**
 * Told when the plot objects selected in a Viewport or G2dPanel change.
 */
public interface ObjectSelectionListener extends EventListener
{
	public void objectSelectionChanged(ObjectSelectionEvent e);
}
