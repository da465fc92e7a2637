package hec.dssgui.plugins.usgs;

import static org.junit.Assert.assertEquals;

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

import standin.usgs.UsgsServer;

/** USGS daily retrieval into a DSS file from the stand-in USGS service. */
public class UsgsDataRetrievalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void write(File dir, String name, String text) throws Exception {
        FileWriter out = new FileWriter(new File(dir, name));
        out.write(text);
        out.close();
    }

    private UsgsStation station(String id, String name) {
        UsgsStation station = new UsgsStation(name);
        station._streamName = "SACRAMENTO";
        station._stationId = id;
        station._sensorName = "Flow";
        station._doRetrieveData = true;
        return station;
    }

    @Test
    public void retrievesStationsItHoldsIntoTheDssFile() throws Exception {
        File data = folder.newFolder("usgs");
        write(data, "sites.txt", "site_no\tstation_nm\tstate_cd\tdec_lat_va\tdec_long_va\talt_va\n"
                + "11447650\tSACRAMENTO R A FREEPORT CA\tca\t38.45602\t-121.50134\t0.00\n"
                + "11425500\tSACRAMENTO R A VERONA CA\tca\t38.77435\t-121.59775\t10.00\n");
        write(data, "11447650_dv.txt", "2004-06-01\t18180\tA\n2004-06-02\t18020\tA\n2004-06-03\t17820\tA\n"
                + "2004-06-04\t17570\tA\n2004-06-05\t17270\tA\n");
        write(data, "11425500_dv.txt", "2004-06-01\t12100\tA\n2004-06-02\t12000\tA\n2004-06-03\t11900\tA\n"
                + "2004-06-04\t11800\tA\n2004-06-05\t11700\tA\n");
        HttpServer server = UsgsServer.start(0, data);
        try {
            System.setProperty(PopulateTableDialog.HOST_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/nwis");
            UsgsDataRetrieval retrieval = new UsgsDataRetrieval();
            retrieval.addStation(station("11447650", "FREEPORT"));
            retrieval.addStation(station("11425500", "VERONA"));
            retrieval.addStation(station("11999999", "NOWHERE"));
            String file = new File(folder.getRoot(), "usgs.dss").getPath();
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            try {
                retrieval.retrieve(day.parse("20040602"), day.parse("20040604"), file);
            } catch (HeadlessException summaryDialog) {
                // the summary of the stations retrieved is shown in a message dialog
            }
            DSSFile dss = DSS.open(file);
            Vector paths = dss.getCatalogedPathnames(true);
            assertEquals(2, paths.size());
            TimeSeriesContainer freeport = (TimeSeriesContainer) dss.read((String) paths.elementAt(0)).getData();
            assertEquals(3, freeport.numberValues);
            assertEquals(18020., freeport.values[0], 0.);
        } finally {
            server.stop(0);
        }
    }
}
