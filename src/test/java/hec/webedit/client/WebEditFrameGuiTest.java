package hec.webedit.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data entry window started as its main starts it: with the last form closed, the keyboard
 * goes back to the browser tree. Needs a display (CI runs it under Xvfb).
 */
public class WebEditFrameGuiTest {

	@Test
	public void closingAllFormsGivesTheBrowserTreeTheFocus() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WebEditFrame.main(new String[0]);
		final WebEditFrame frame = (WebEditFrame)showing();
		waitUntil(new Runnable() {
			public void run() {
				frame.m_desktopPane.requestFocusInWindow();
			}
		}, frame, false);
		assertFalse(frame.m_browserTree.isFocusOwner());
		waitUntil(new Runnable() {
			public void run() {
				frame.actionCloseAllForms();
			}
		}, frame, true);
		assertTrue(frame.m_browserTree.isFocusOwner());
		frame.dispose();
	}

	// runs r on the event thread, then waits up to 5 s for the tree's focus to be as given
	private static void waitUntil(Runnable r, WebEditFrame frame, boolean treeFocused) throws Exception {
		SwingUtilities.invokeAndWait(r);
		for (int k = 0; k < 50 && frame.m_browserTree.isFocusOwner() != treeFocused; k++)
			Thread.sleep(100);
	}

	private static Window showing() throws Exception {
		for (int k = 0; k < 50; k++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof WebEditFrame && windows[i].isShowing() && windows[i].isFocused())
					return windows[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no data entry window showing");
	}
}
