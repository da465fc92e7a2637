package hec.map.inundation;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The layer table of the inundation group rendering dialog: a column per parameter, each cell one
 * of its layers.
 */
public class RenderingInundationGroupPanelGuiTest {

	/** Properties picked on a cell of the second parameter opens that parameter's layer */
	@Test(timeout = 60000)
	public void propertiesOfTheClickedParameter() throws Exception {
		final InundationGroup group = new InundationGroup();
		String[] names = {"Depth", "Velocity"};
		for (int i = 0; i < names.length; i++) {
			InundationParameter ip = new InundationParameter(names[i]);
			InundationLayer il = new InundationLayer(0.5);
			il._mapUrl = names[i] + ".grd";
			ip.addInundationLayer(il);
			group.addInundationParameter(ip);
		}
		final int[] shown = {-1};
		final RenderingInundationGroupPanel panel = new RenderingInundationGroupPanel("Inundation Layers");
		final JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		// the group as the selection gives it; the dialog it opens is told the cell
		panel._inundationTableModel = new RenderingInundationGroupTableModel(panel._inundationTable, null) {
			public void setData(Object obj) { setInundationGroup(group); }
			protected void initializeComponents() { }
			public void showPropertiesDialog(int colidx, int rowidx) { shown[0] = colidx; }
		};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.pack();
				frame.setVisible(true);
				Rectangle cell = panel._inundationTable.getCellRect(0, 2, true);
				panel._inundationTable.mousePressed(new MouseEvent(panel._inundationTable, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
				JPopupMenu popup = (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
				((JMenuItem)popup.getComponent(0)).doClick();
				popup.setVisible(false);
				frame.dispose();
			}
		});
		assertEquals(2, shown[0]);
	}
}
