package hec.dssgui.plugins.usgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.gui.CloseDialog;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.usgs.UsgsServer;

/**
 * Get Station ID's by State fills the download table with the stations of a state from the
 * stand-in USGS service, their parameter as the dialog names it ("Flow" is stored as CFS).
 * Needs a display (CI runs it under Xvfb).
 */
public class PopulateTableDialogGuiTest {

    @Test
    public void stationsOfAStateKeepTheParameterAsNamed() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        HttpServer server = UsgsServer.start(0, new File(System.getProperty("basedir"), "stubs/standin/data/usgs"));
        try {
            System.setProperty(PopulateTableDialog.HOST_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/nwis");
            final UsgsControlFrame frame = new UsgsControlFrame(null);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    frame.populateTableAction();
                }
            });
            final JDialog dialog = CloseDialog.showing("Get Station ID's by State");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JPanel main = (JPanel) dialog.getContentPane().getComponent(0);
                    JPanel buttons = (JPanel) dialog.getContentPane().getComponent(1);
                    ((JComboBox) main.getComponent(1)).setSelectedItem("CA");
                    ((JButton) buttons.getComponent(0)).doClick();
                }
            });
            assertEquals(2, frame._usgsPanel.getStations().size());
            assertEquals("Flow", ((UsgsStation) frame._usgsPanel.getStations().get(0))._sensorName);
            frame.dispose();
        } finally {
            server.stop(0);
        }
    }
}
