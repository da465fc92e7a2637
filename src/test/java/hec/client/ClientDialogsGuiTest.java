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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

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
	public void theSelectDialogShowsANewListOfObjects() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		SelectObjectDialog dialog = new SelectObjectDialog((Frame)null, "Select", false);
		dialog.setSelectableObjects(Arrays.asList(new String[] {"Dam", "Gage"}));
		final int[] changes = {0};
		dialog.m_selectObjectTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				changes[0]++;
			}
		});
		// the table and its selection are told of the new rows
		dialog.setSelectableObjects(Arrays.asList(new String[] {"Dam", "Gage", "Levee", "Weir"}));
		assertEquals(1, changes[0]);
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
