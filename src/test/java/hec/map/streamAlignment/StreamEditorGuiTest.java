package hec.map.streamAlignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.awt.ButtonCmdPanel;

/**
 * The stream editor as Watershed Setup opens it for a reach.
 */
public class StreamEditorGuiTest {

	/** a node's station set in the table and then cancelled leaves the node as it was */
	@Test
	public void cancelDropsTheNodeEdits() throws Exception {
		StreamPolyLine line = new StreamPolyLine();
		line.pts.add(new WorldPt(0, 0));
		line.pts.add(new WorldPt(0, 1000));
		final StreamElement reach = new StreamAlignment().createReach(line, 0);
		final StreamNode upstream = (StreamNode)reach.getNodeVector().lastElement();
		final double station = upstream.getStation();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				StreamEditor editor = new StreamEditor((Frame)null, false);
				editor.setEditable(true);
				editor.fillForm(reach);
				editor.setVisible(true);
				// the first row is the upstream node: its own station instead of the stream's
				editor._table.setValueAt(Boolean.FALSE, 0, 2);
				editor._table.setValueAt("12345", 0, 1);
				Component[] parts = editor.getContentPane().getComponents();
				for (int i = 0; i < parts.length; i++)
					if (parts[i] instanceof ButtonCmdPanel)
						((ButtonCmdPanel)parts[i]).getButton(ButtonCmdPanel.CANCEL).doClick();
				editor.dispose();
			}
		});
		assertTrue(upstream.isDefaultStation());
		assertEquals(station, upstream.getStation(), 0);
	}
}
