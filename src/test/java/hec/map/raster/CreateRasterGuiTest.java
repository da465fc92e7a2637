package hec.map.raster;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import hec.gui.CloseDialog;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Create SMRMP dialog building from a layer it cannot import. Needs a display (CI runs it
 * under Xvfb).
 */
public class CreateRasterGuiTest {

	/** a grid cut short in its header: the build ends with an error shown to the user */
	@Test
	public void failedBuildIsShown() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		File dir = Files.createTempDirectory("rasters").toFile();
		StreamAlignmentShapefileTest.openFilesThrough(new RmiFileManagerImpl(0), dir);
		final File grid = new File(dir, "cut.asc");
		FileWriter w = new FileWriter(grid);
		w.write("ncols 2\nnrows 1\n");
		w.close();
		final CreateRaster[] dialog = new CreateRaster[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new CreateRaster(new JFrame(), false);
				dialog[0]._mapNameTextField.setText("Cut");
				dialog[0]._filenameTextField.setText("cut");
				dialog[0]._tableModel.setValueAt(grid.getPath(), 0, 0);
				dialog[0]._tableModel.setValueAt("ELEV", 0, 1);
				dialog[0]._tableModel.setValueAt("FT", 0, 2);
				Vector blank = new Vector();
				blank.add("");
				blank.add("");
				blank.add("");
				if (dialog[0]._tableModel.getRowCount() == 1)
					dialog[0]._tableModel.addRow(blank);
				dialog[0].setVisible(true);
			}
		});
		CloseDialog error = new CloseDialog("Error");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0].buildRaster();
			}
		});
		error.join();
		assertTrue(String.valueOf(error._message), error._closed && String.valueOf(error._message).startsWith("Unable to build SMRMP"));
		dialog[0].dispose();
	}
}
