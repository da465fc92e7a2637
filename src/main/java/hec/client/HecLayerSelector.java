/*
 * Layer control window that writes its on-top flag, location and size as key=value lines to the
 * "layers.conf" preferences file and restores them from it. It also supplies
 * HecLayerSelectorTreePanel as its tree panel.
 */
package hec.client;

import hec.map.JLayerSelector;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;
import hec.model.PreferencesManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;

import javax.swing.JFrame;

import rma.util.RMAIO;

/**
 * Layer Control Window; stores its on-top state, location and size
 * in the "layers.conf" preferences file.
 */
public class HecLayerSelector extends JLayerSelector {

	/**
	* Builds the Layers GUI window
	*/
	public HecLayerSelector(JFrame parent, boolean modal, MapPanel panel) {
		super(parent, modal, panel);

	}
	protected JLayerSelectorTreePanel createTreePanel(MapPanel panel) {
		return new hec.client.HecLayerSelectorTreePanel(this, this, this, true, panel);
	}

	protected void writeLayersConfiguration() {
		BufferedWriter writer = PreferencesManager.getBufferedWriter(0, "layers.conf");
		if (writer != null) {
			try {
				writer.write("layersWindow.OnTop=" + _layersPanel.isOnTop());
				writer.newLine();
				Point p = getLocation();
				Dimension d = getSize();
				writer.write("layersWindow.Location=" + p.x + "," + p.y);
				writer.newLine();
				// getWidth and getHeight return doubles, so a 600x500 window is written as
				// "600.0,500.0".
				writer.write("layersWindow.Size=" + d.getWidth() + "," + d.getHeight());
				writer.newLine();
				writer.close();
			} catch (Exception e) {
				System.out.println("Error writing layer configuration " + e);
			}
		}
	}


	public void configureLayersDialog() {
		// A null reader, for example when there is no saved file, leaves the window settings
		// unchanged.
		BufferedReader reader = PreferencesManager.getBufferedReader(0, "layers.conf");
		if (reader != null) {
			configureLayersDialog(reader);
			try {
				reader.close();
			} catch (Exception e) {}
		}
	}
	private void configureLayersDialog(BufferedReader reader) {
		String line;
		try {
			String type, param;
			while ((line = reader.readLine()) != null) {

				// Unknown keys are ignored, and a repeated key overrides the earlier one.
				type = RMAIO.getType(line, "=");
				param = RMAIO.getParam(line, "=");
				if (type.equals("layersWindow.OnTop")) {
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// value turns on-top off.
					_onTop = Boolean.valueOf(param);
				} else if (type.equals("layersWindow.Location")) {
					setLocation(param);
				} else if (type.equals("layersWindow.Size")) {
					setSize(param);
				}
			}
		} catch (Exception e) {
			System.out.println("configureLayersDialog: error reading file " + e);
		}
	}

}
