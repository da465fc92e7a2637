package hec.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.appInterface.ToolBarButtonManager;
import hec.map.ToolBarButtonItem;
import hec.wat.client.HecWat;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The layer window's toolbar reset in HecWat: with no default toolbar file the buttons added
 * before are gone, and the next added button is saved alone.
 * Needs a display (CI runs it under Xvfb).
 */
public class ToolBarButtonManagerImplGuiTest {

	private static ToolBarButtonItem item(String name) {
		ToolBarButtonItem item = new ToolBarButtonItem();
		item.setName(name);
		item.setAttributeName("Name");
		item.setSelectedIconName("selected.gif");
		item.setUnselectedIconName("unselected.gif");
		return item;
	}

	@Test
	public void aResetToolbarStaysResetAfterTheNextAdd() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		final ToolBarButtonManager tbm = HecWat.hecWatFrame().getCurrentMode().getToolBarButtonManager();
		final ToolBarButtonItem rivers = item("Rivers");
		final ToolBarButtonItem towns = item("Towns");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tbm.addToolBarButton(rivers);
				tbm.resetDefaultToolbars();
				tbm.addToolBarButton(towns);
			}
		});
		assertFalse(tbm.contains(rivers));
		assertTrue(tbm.contains(towns));
		// the saved toolbar, as the next start reads it
		((ToolBarButtonManagerImpl)tbm).load();
		assertFalse(tbm.contains(rivers));
		assertTrue(tbm.contains(towns));
	}
}
