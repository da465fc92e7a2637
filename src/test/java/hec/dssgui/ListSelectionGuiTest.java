package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The DSS viewer started as its main starts it, on DSS files written here: its start with a
 * stored view state, Utilities > Squeeze of a file large enough for the progress bar, and
 * Utilities > Math Functions on a selected record. Needs a display (CI runs it under Xvfb).
 */
public class ListSelectionGuiTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ListSelection _viewer;

	@After
	public void closeViewer()
	{
		// dispose, not close: closing the main window ends the program
		if (_viewer != null) _viewer.dispose();
	}

	@Test
	public void storedViewStateOutOfRangeKeepsTheCondensedCatalog() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = writeFile(1);
		Preferences preferences = Preferences.userNodeForPackage(ListSelection.class);
		String stored = preferences.get("pathnameViewMethod", null);
		preferences.putInt("pathnameViewMethod", ListSelection.NO_PATHNAMES + 1);
		try {
			startViewer(file);
		}
		finally {
			if (stored == null) preferences.remove("pathnameViewMethod");
			else preferences.put("pathnameViewMethod", stored);
		}
		assertTrue(_viewer.condensedCatalogCheckBox.getState());
		assertTrue(_viewer._tableModel instanceof ListSelection.CondensedTableModel);
		assertEquals(1, _viewer._pathnameTable.getRowCount());
		assertEquals("Pathnames Shown:  1", _viewer.jLabelPathsShown.getText());
	}

	@Test
	public void squeezeOfALargeFileRunsBehindTheProgressBar() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// 500 records or more take the progress bar; one more is deleted before the squeeze
		String file = writeFile(501);
		Vector deleted = new Vector();
		deleted.addElement("/BASIN/GAGE500/FLOW/01JAN2005/1HOUR/OBS/");
		HecDSSUtilities utilities = new HecDSSUtilities();
		assertEquals(0, utilities.setDSSFileName(file, true));
		assertEquals(0, utilities.delete(deleted));
		startViewer(file);

		boolean[] answered = answer("squeezed");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				_viewer.miSqueezeFile.doClick();
			}
		});
		CopyProgressBar progress = _viewer._copyProgressBar;
		waitFor(answered);
		assertTrue("the squeeze ran and reported", answered[0]);
		// the progress bar counted every record kept
		assertEquals("Status:        500  of  500", progress.statusText.getText());
		// the worker puts the progress bar away once its report is answered
		for (int k = 0; k < 100 && _viewer._copyProgressBar != null; k++) Thread.sleep(100);
		assertNull(_viewer._copyProgressBar);
		// squeezed out: the deleted record can no longer be restored
		assertEquals(0, utilities.undelete(deleted));
		assertFalse(utilities.recordExists("/BASIN/GAGE500/FLOW/01JAN2005/1HOUR/OBS/"));
		assertEquals(500, utilities.numberRecords());
	}

	@Test
	public void mathFunctionOnASelectedRecordIsSavedAndListed() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = writeFile(1);
		startViewer(file);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				_viewer._pathnameTable.setRowSelectionInterval(0, 0);
				_viewer.miMath.doClick();
			}
		});
		final MathFrame2 math = (MathFrame2)showing(MathFrame2.class);
		boolean[] answered = answer("Saved record");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox)find(math, JComboBox.class, 1)).setSelectedItem("Multiply by a constant");
				((JTextField)after(math, "Constant:")).setText("2");
				((AbstractButton)named(math, "Compute")).doClick();
				((JTextField)after(math, "Pathname:")).setText("/BASIN/GAGE0/FLOW//1HOUR/TIMES2/");
				((AbstractButton)named(math, "Save")).doClick();
			}
		});
		waitFor(answered);
		assertTrue(answered[0]);

		HecTimeSeries reader = new HecTimeSeries();
		reader.setDSSFileName(file);
		reader.setPathname("/BASIN/GAGE0/FLOW/01JAN2005/1HOUR/TIMES2/");
		TimeSeriesContainer read = new TimeSeriesContainer();
		assertEquals(0, reader.read(read, true));
		assertEquals(24, read.numberValues);
		assertEquals(46., read.values[23], 0.);
		assertEquals("Pathnames Shown:  2", _viewer.jLabelPathsShown.getText());
	}

	// Records /BASIN/GAGEi/FLOW/01JAN2005/1HOUR/OBS/, each of 24 hourly values 0, 1, 2, ...
	private String writeFile(int numberRecords)
	{
		String file = new File(folder.getRoot(), "viewer.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		for (int n = 0; n < numberRecords; n++) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = "/BASIN/GAGE" + n + "/FLOW//1HOUR/OBS/";
			tsc.numberValues = 24;
			tsc.values = new double[24];
			tsc.times = new int[24];
			HecTime t = new HecTime("01Jan2005", "0100");
			for (int i = 0; i < 24; i++) {
				tsc.times[i] = t.value();
				tsc.values[i] = i;
				t.add(60);
			}
			tsc.units = "cfs";
			tsc.type = "INST-VAL";
			assertEquals(0, ts.write(tsc));
		}
		return file;
	}

	private void startViewer(String file) throws Exception
	{
		ListSelection.main(new String[] {file});
		_viewer = (ListSelection)showing(ListSelection.class);
	}

	// The showing window of exactly this class
	private static Window showing(Class type)
	{
		Window[] windows = Window.getWindows();
		for (int i = windows.length - 1; i >= 0; i--) {
			if (windows[i].getClass() == type && windows[i].isShowing()) return windows[i];
		}
		throw new AssertionError("no " + type.getName() + " showing");
	}

	/**
	 * Answers, from a thread of its own, the first message dialog whose message holds the text;
	 * the flag is set once it is answered, within a minute.
	 */
	private static boolean[] answer(final String text)
	{
		final boolean[] answered = new boolean[2];
		new Thread(new Runnable() {
			public void run() {
				for (int k = 0; k < 600 && !answered[0]; k++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						final JOptionPane pane = (JOptionPane)find(windows[i], JOptionPane.class, 0);
						if (windows[i].isShowing() && pane != null
								&& String.valueOf(pane.getMessage()).indexOf(text) >= 0) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
								}
							});
							answered[0] = true;
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { break; }
				}
				synchronized (answered) {
					answered[1] = true;
					answered.notifyAll();
				}
			}
		}).start();
		return answered;
	}

	private static void waitFor(boolean[] answered) throws Exception
	{
		synchronized (answered) {
			while (!answered[1]) answered.wait();
		}
		// the answer is taken on the event thread
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
	}

	// The index-th component of the type in the container, depth first
	private static Component find(Container container, Class type, int index)
	{
		Vector found = new Vector();
		collect(container, type, found);
		return index < found.size() ? (Component)found.elementAt(index) : null;
	}

	private static void collect(Container container, Class type, Vector found)
	{
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) found.addElement(children[i]);
			if (children[i] instanceof Container) collect((Container)children[i], type, found);
		}
	}

	private static Component named(Container container, String text)
	{
		Vector buttons = new Vector();
		collect(container, AbstractButton.class, buttons);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton)buttons.elementAt(i)).getText()))
				return (Component)buttons.elementAt(i);
		}
		return null;
	}

	// The component beside the label with the text
	private static Component after(Container container, String text)
	{
		Vector labels = new Vector();
		collect(container, JLabel.class, labels);
		for (int i = 0; i < labels.size(); i++) {
			JLabel label = (JLabel)labels.elementAt(i);
			if (text.equals(label.getText())) {
				Container parent = label.getParent();
				for (int j = 0; j < parent.getComponentCount() - 1; j++) {
					if (parent.getComponent(j) == label) return parent.getComponent(j + 1);
				}
			}
		}
		return null;
	}
}
