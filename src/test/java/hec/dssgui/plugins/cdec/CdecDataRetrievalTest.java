package hec.dssgui.plugins.cdec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.io.TimeSeriesContainer;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import standin.cdec.CdecServer;

/** CDEC retrieval into a DSS file from the stand-in CDEC service. */
public class CdecDataRetrievalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void write(File dir, String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(dir, name));
        out.write(text);
        out.close();
    }

    static CdecStation station(String id, int sensor, String duration) {
        CdecStation station = new CdecStation(id + " DAM");
        station._basinName = "FEATHER";
        station._stationId = id;
        station._sensorNumber = sensor;
        station._durationCode = duration;
        station._doRetrieveData = true;
        return station;
    }

    @Test
    public void retrievesStationsItHoldsIntoTheDssFile() throws Exception {
        File data = folder.newFolder("cdec");
        write(data, "ORO_15_D.csv", "OROVILLE DAM,STOR,AF\n20040601,0000,3254000\n20040602,0000,3246419\n"
                + "20040603,0000,3238662\n20040604,0000,-99999\n");
        write(data, "SHA_15_D.csv", "SHASTA DAM,STOR,AF\n20040601,0000,3912000\n20040602,0000,3906619\n"
                + "20040603,0000,3901062\n20040604,0000,3895000\n");
        HttpServer server = CdecServer.start(0, data);
        try {
            System.setProperty("cdec.host", "http://localhost:" + server.getAddress().getPort() + "/cgi-progs");
            CdecDataRetrieval retrieval = new CdecDataRetrieval();
            retrieval.addStation(station("ORO", 15, "D"));
            retrieval.addStation(station("SHA", 15, "D"));
            retrieval.addStation(station("XYZ", 15, "D"));
            retrieval.setMinutesToShift(0);
            String file = new File(folder.getRoot(), "cdec.dss").getPath();
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            try {
                retrieval.retrieve(day.parse("20040601"), day.parse("20040610"), file);
            } catch (HeadlessException summaryDialog) {
                // the summary of the stations retrieved is shown in a message dialog
            }
            DSSFile dss = DSS.open(file);
            dss.setTrimMissing(false);
            Vector paths = dss.getCatalogedPathnames(true);
            assertEquals(2, paths.size());
            assertEquals("/FEATHER/SHA DAM/STOR/31MAY2004/1DAY/CDEC/", paths.elementAt(1));
            TimeSeriesContainer oro = (TimeSeriesContainer) dss.read((String) paths.elementAt(0)).getData();
            assertEquals("AC-FT", oro.units);
            // the series ends at the last valid value, not at the missing one after it
            assertEquals(3, oro.numberValues);
            assertEquals(3238662., oro.values[2], 0.);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stationWithoutSensorNumberIsStoredUnderItsSensorName() throws Exception {
        CdecStation station = station("ORO", -1, "D");
        station._sensorName = "STOR";
        station._inputLines.add("OROVILLE DAM,STOR,AF");
        station._inputLines.add("20040601,0000,3254000");
        station._inputLines.add("20040602,0000,3246419");
        DSSFile dss = DSS.open(new File(folder.getRoot(), "cdec.dss").getPath());
        assertTrue(station.storeData(dss));
        assertEquals("/FEATHER/ORO DAM/STOR/01JUN2004/1DAY/CDEC/", dss.getCatalogedPathnames(true).elementAt(0));
    }
}
