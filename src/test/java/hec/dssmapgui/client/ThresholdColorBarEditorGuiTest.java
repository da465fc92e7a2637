package hec.dssmapgui.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An icon's data set properties > Threshold Colors... > OK > OK: the threshold color bar comes back
 * to the icon's data set, one row a color.
 * Needs a display (CI runs it under Xvfb).
 */
public class ThresholdColorBarEditorGuiTest {

	@Test
	public void twoThresholdValuesGiveOneRowPerColor() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		TsDataSetName dataSet = new TsDataSetName("/BASIN/GAGE1/STAGE//1HOUR/OBS/");
		dataSet.setThresholdColors("0,Green,3.2,Red");
		Vector dataSets = new Vector();
		dataSets.add(dataSet);
		final TSNodeDataSetProperties properties = new TSNodeDataSetProperties(new JDialog(), null, "Gage1",
				new JLabel("Gage1"), dataSets, 0, new Vector());
		properties.thresholdColorsButton.doClick();

		ThresholdColorBarEditor editor = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof ThresholdColorBarEditor && windows[i].isVisible())
				editor = (ThresholdColorBarEditor)windows[i];
		}
		// one row a color (a shown table may add a blank row after them, for a new value)
		assertEquals("< 3.2", editor._names.elementAt(0));
		assertEquals("> 3.2", editor._names.elementAt(1));
		final ThresholdColorBarEditor shown = editor;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.jButtonOk.doClick();
				properties.OKButton.doClick();
			}
		});
		// OK puts the edited copy in the icon's list
		assertEquals("3.2,Green,3.2,Red", ((TsDataSetName)dataSets.elementAt(0)).thresholdColors);
	}

	@Test
	public void theEditorShowsApply() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		final ThresholdColorBarEditor editor = new ThresholdColorBarEditor(new JDialog(), "0,Green,3.2,Red");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.setVisible(true);
			}
		});
		assertTrue(editor.jButtonApply.isShowing());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.jButtonCancel.doClick();
			}
		});
	}
}
