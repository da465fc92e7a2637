package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.data.meta.awt.DescriptionTxCatalogBrowser;
import hec.webedit.client.browser.DbiNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import rma.awt.tree.RmaTreeModel;

/**
 * The data entry window started as its main starts it: with the last form closed, the keyboard
 * goes back to the browser tree; its time window changes only through OK. Needs a display (CI
 * runs it under Xvfb).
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

	@Test
	public void closingTheTimeWindowEditorWithItsCloseButtonKeepsTheTimeWindow() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WebEditFrame.main(new String[0]);
		final WebEditFrame frame = (WebEditFrame)showing();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.m_timeWindowPanel.actionTimeWindow();
			}
		});
		final TimeWindowEditor editor = (TimeWindowEditor)showing(TimeWindowEditor.class);
		// 01Jan2001 0000 - 02Jan2001 0000 typed, then the window closed instead of OK
		final Date edited = new Date(978307200000L);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.m_absoluteRadioButton.doClick();
				editor.setSpecificTimes(edited, new Date(edited.getTime() + 86400000L));
				editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
			}
		});
		for (int k = 0; k < 50 && editor.isShowing(); k++)
			Thread.sleep(100);
		// lets actionTimeWindow return
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNotEquals(edited, frame.m_timeWindowPanel.getStartDate());
		frame.dispose();
	}

	@Test
	public void browsingTheDatabaseToNoItemsEmptiesTheShownNode() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		final int[] reloads = new int[1];
		RmaTreeModel model = new RmaTreeModel() {
			public void reload(TreeNode node) {
				reloads[0]++;
				super.reload(node);
			}
		};
		final DbiNode dbi = new DbiNode(model);
		RemoveableNode child = new RemoveableNode(model);
		child.setUserObject("GAGE1.Flow.Inst.1Hour.0.Obs");
		dbi.add(child);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JMenuItem)dbi.getPopupMenu(new JPanel()).getComponent(1)).doClick();
			}
		});
		final Container browser = (Container)showing(DescriptionTxCatalogBrowser.class);
		// the one item taken off the list, then OK
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JList)find(browser, JList.class, null)).setSelectedIndex(0);
				((AbstractButton)find(browser, AbstractButton.class, "Remove")).doClick();
				((AbstractButton)find(browser, AbstractButton.class, "OK")).doClick();
			}
		});
		for (int k = 0; k < 50 && browser.isShowing(); k++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(0, dbi.getChildCount());
		assertEquals(1, reloads[0]);
	}

	// the first component of class c under parent, with the given text when text is not null
	private static Component find(Container parent, Class c, String text) {
		Component[] comps = parent.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (c.isInstance(comps[i]) && (text == null || text.equals(((AbstractButton)comps[i]).getText())))
				return comps[i];
			if (comps[i] instanceof Container) {
				Component found = find((Container)comps[i], c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// runs r on the event thread, then waits up to 5 s for the tree's focus to be as given
	private static void waitUntil(Runnable r, WebEditFrame frame, boolean treeFocused) throws Exception {
		SwingUtilities.invokeAndWait(r);
		for (int k = 0; k < 50 && frame.m_browserTree.isFocusOwner() != treeFocused; k++)
			Thread.sleep(100);
	}

	static Window showing(Class c) throws Exception {
		for (int k = 0; k < 50; k++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (c.isInstance(windows[i]) && windows[i].isShowing())
					return windows[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no " + c.getName() + " showing");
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
