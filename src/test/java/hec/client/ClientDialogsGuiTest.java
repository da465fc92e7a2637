package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.gui.CloseDialog;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.RMAUtil;

/**
 * The client's small dialogs: the About dialog as its sample main makes it, the progress dialog
 * with its save button, the select dialog given a new list, and the Find, select and time dialogs
 * closed by their window buttons. Needs a display (CI runs it under Xvfb).
 */
public class ClientDialogsGuiTest {

	@Test
	public void theDefaultAboutDialogHasItsOkButton() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		AboutDialog dialog = new AboutDialog();
		assertNotNull(RMAUtil.findButtonFromText(JButton.class, "OK", dialog.getContentPane()));
		dialog.dispose();
	}

	@Test
	public void theProgressDialogHasItsSaveMessagesButton() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		RMIProgressDialog dialog = new RMIProgressDialog(null, false);
		assertNotNull(RMAUtil.findButtonFromText(JButton.class, "Save Compute Messages", dialog.getContentPane()));
		dialog.dispose();
	}

	@Test
	public void theSelectDialogShowsANewListOfObjects() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		final SelectObjectDialog dialog = new SelectObjectDialog((Frame)null, "Select", false);
		dialog.setSelectableObjects(Arrays.asList(new String[] {"Dam", "Gage"}));
		dialog.setVisible(true);
		int rowHeight = dialog.m_selectObjectTable.getRowHeight();
		// waits until the shown dialog is laid out and settled
		for (int k = 0; k < 50 && dialog.m_selectObjectTable.getHeight() != 2 * rowHeight; k++)
			Thread.sleep(100);
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.setSelectableObjects(Arrays.asList(new String[] {"Dam", "Gage", "Levee", "Weir"}));
			}
		});
		// lets the table be laid out again
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(4 * rowHeight, dialog.m_selectObjectTable.getHeight());
		dialog.dispose();
	}

	@Test
	public void closingTheFindDialogCancelsTheSearch() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		FindTextJDialog dialog = new FindTextJDialog((Frame)null, true);
		dialog.setSearchText("flow");
		CloseDialog close = new CloseDialog("Find");
		dialog.setVisible(true);
		close.join();
		assertTrue(dialog.isCanceled());
		assertEquals("", dialog.getSearchText());
		dialog.dispose();
	}

	@Test
	public void closingTheSelectDialogCancelsIt() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		SelectObjectDialog dialog = new SelectObjectDialog((Frame)null, "Select", true);
		dialog.setSelectableObjects(Arrays.asList(new String[] {"Dam", "Gage"}));
		CloseDialog close = new CloseDialog("Select");
		dialog.setVisible(true);
		close.join();
		assertTrue(dialog.isCanceled());
		dialog.dispose();
	}

	@Test
	public void closingTheTimeDialogCancelsIt() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		SpecifyTimeDialog dialog = new SpecifyTimeDialog((Frame)null, true);
		dialog.setTitle("Report Time");
		CloseDialog close = new CloseDialog("Report Time");
		dialog.setVisible(true);
		close.join();
		assertTrue(dialog.isCanceled());
		dialog.dispose();
	}
}
