package hec.dssgui.plugins.usgs;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

/** Reading the stations of a state from the USGS site listing. */
public class PopulateTableDialogTest {

    @Test
    public void readsStationsFromAnRdbListing() throws Exception {
        String rdb = "# US Geological Survey\n#\n"
            + "agency_cd\tsite_no\tstation_nm\tdec_lat_va\tdec_long_va\talt_va\n"
            + "5s\t15s\t50s\t16s\t16s\t8s\n"
            + "USGS\t11447650\tSACRAMENTO R A FREEPORT CA\t38.456\t-121.500\t0.00\n"
            + "USGS\t11425500\tSACRAMENTO R A VERONA CA\t38.774\t-121.598\t\n";
        List stations = PopulateTableDialog.parseStations(
            new BufferedReader(new StringReader(rdb)), "FLOW");
        assertEquals(2, stations.size());
        UsgsStation first = (UsgsStation) stations.get(0);
        assertEquals("11447650", first._stationId);
        assertEquals("SACRAMENTO R A FREEPORT CA", first._stationName);
        assertEquals("-121.500", first._longitude);
        assertEquals("FLOW", first._sensorName);
        assertEquals("", ((UsgsStation) stations.get(1))._elevation);
    }
}
