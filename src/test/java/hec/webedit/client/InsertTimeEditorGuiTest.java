package hec.webedit.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.gui.CloseDialog;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The date asked for a row to insert: closing the dialog by its window button, with a date typed,
 * inserts nothing. Needs a display (CI runs it under Xvfb).
 */
public class InsertTimeEditorGuiTest {

	@Test
	public void closingTheDialogCancelsTheDate() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		InsertTimeEditor ite = new InsertTimeEditor((Frame)null, "Insert Date", true);
		ite.m_startDateField.setText("01Jan2001");
		ite.m_startTimeField.setText("1200");
		CloseDialog close = new CloseDialog("Insert Date");
		ite.setVisible(true);
		close.join();
		assertTrue(ite.isCanceled());
		ite.dispose();
	}
}
