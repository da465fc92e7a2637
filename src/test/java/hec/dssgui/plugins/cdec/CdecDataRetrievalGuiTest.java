package hec.dssgui.plugins.cdec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.gui.CloseDialog;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.cdec.CdecServer;

/**
 * The summary CDEC retrieval shows at its end counts only the stations it stored: a station
 * whose answer is too short to store is not counted. Needs a display (CI runs it under Xvfb).
 */
public class CdecDataRetrievalGuiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void summaryCountsOnlyTheStationsStored() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        File data = folder.newFolder("cdec");
        CdecDataRetrievalTest.write(data, "ORO_15_D.csv",
                "OROVILLE DAM,STOR,AF\n20040601,0000,3254000\n20040602,0000,3246419\n20040603,0000,3238662\n");
        // two rows: the answer holds no more than its header lines and is not stored
        CdecDataRetrievalTest.write(data, "SHA_15_D.csv", "SHASTA DAM,STOR,AF\n20040601,0000,3912000\n20040602,0000,3906619\n");
        HttpServer server = CdecServer.start(0, data);
        try {
            System.setProperty("cdec.host", "http://localhost:" + server.getAddress().getPort() + "/cgi-progs");
            CdecDataRetrieval retrieval = new CdecDataRetrieval();
            retrieval.addStation(CdecDataRetrievalTest.station("ORO", 15, "D"));
            retrieval.addStation(CdecDataRetrievalTest.station("SHA", 15, "D"));
            retrieval.setMinutesToShift(0);
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            // the summary is an untitled message dialog
            CloseDialog summary = new CloseDialog("");
            retrieval.retrieve(day.parse("20040601"), day.parse("20040610"), new File(folder.getRoot(), "cdec.dss").getPath());
            summary.join();
            assertEquals("1 out of 2 data sets retrieved.", summary._message);
        } finally {
            server.stop(0);
        }
    }
}
