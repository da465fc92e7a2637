package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.gui.CloseDialog;
import hec.io.Identifier;
import hec.map.transform.CoordinateTransformDialog;
import hec.map.transform.UTMCoordinateInfo;
import hec.wat.client.HecWat;
import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.RMAUtil;

/**
 * The layer window's Maps > Map Coordinate Information ...: the coordinate system set there becomes
 * the workspace's and is read back when the saved workspace is opened again.
 * Needs a display (CI runs it under Xvfb).
 */
public class HecLayerSelectorTreePanelGuiTest {

	@Test
	public void mapCoordinateInformationIsSavedWithTheWorkspace() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		RmiWorkspace ws = WatershedConfigModeGuiTest.startOnNewWatershed();
		HecWat.hecWatFrame().menuItemLayers_Action();
		JMenu maps = HecWat.hecWatFrame()._layerSelector.getJMenuBar().getMenu(2);
		Thread user = new Thread() {
			public void run() {
				final CoordinateTransformDialog dialog = (CoordinateTransformDialog)CloseDialog.showing("Map Coordinate Information");
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							dialog.setCoordinateInfo(new UTMCoordinateInfo("Meters", "WGS 84", 15, 0., 0.));
							RMAUtil.findButtonFromText(JButton.class, "OK", dialog.getContentPane()).doClick();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		user.start();
		maps.getItem(1).doClick();
		user.join();
		assertEquals("Universal Transverse Mercator", ClientApp.Workspace().getCoordSys().getType());

		ClientApp.Workspace().saveWorkspace();
		String user1 = HecWat.hecWatApp().getUser();
		ws.closeWorkspace(user1);
		// opened again from its file, as in a new session
		RmiApp app = HecWat.hecWatApp().getAppServer();
		app.removeWorkspace(ws.getWorkspacePath());
		Identifier id = (Identifier)app.getWorkspaces(user1, new File(ws.getWorkspacePath()).getParent()).elementAt(0);
		RmiWorkspace opened = app.openWorkspace(user1, id, app.getBindingSites()[0], null);
		assertEquals("Meters", opened.getCoordSys().getUnits());
		assertEquals(15, ((UTMCoordinateInfo)opened.getCoordSys()).getUTMZone());
	}
}
