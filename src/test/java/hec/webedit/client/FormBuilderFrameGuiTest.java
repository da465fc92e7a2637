package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.webedit.client.mouse.WebEditPlotMouseAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The form builder started as its main starts it. Needs a display (CI runs it under Xvfb).
 */
public class FormBuilderFrameGuiTest {

	@Test
	public void cancellingSaveAsKeepsThePlotInTheForm() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		FormBuilderFrame.main(new String[0]);
		final FormBuilderFrame frame = (FormBuilderFrame)WebEditFrameGuiTest.showing(FormBuilderFrame.class);
		final WebEditPlot[] plot = new WebEditPlot[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.actionNewFile();
				WebEditComponentPanel panel = ((WebEditInternalFrame)frame.m_desktopPane.getSelectedFrame())
					.getWebEditComponentPanel();
				// the plot tool's Ctrl+drag
				WebEditPlotMouseAdapter plotTool = new WebEditPlotMouseAdapter();
				plotTool.buildComponent(panel, new Rectangle(20, 20, 260, 170));
				plot[0] = (WebEditPlot)plotTool.getSelectedComponent();
				plot[0].buildPlot();
			}
		});
		final int shown = plot[0].getComponentCount();
		assertTrue(shown > 0);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.actionSaveAs();
			}
		});
		final JFileChooser chooser = (JFileChooser)find(WebEditFrameGuiTest.showing(java.awt.Dialog.class), JFileChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.cancelSelection();
			}
		});
		// lets actionSaveAs return
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(shown, plot[0].getComponentCount());
		frame.dispose();
	}

	private static Component find(Container c, Class type) {
		if (type.isInstance(c))
			return c;
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Container) {
				Component found = find((Container)children[i], type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
