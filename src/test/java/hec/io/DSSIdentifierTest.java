package hec.io;

import static org.junit.Assert.assertEquals;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.server.DSSFileManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DSSIdentifierTest
{
    @Test
    public void aWindowEndingOnADateAloneLimitsTheRead() throws Exception
    {
        // a date alone stands for its end of day unless a plot has set the start (TSAxisIterator)
        HecTime.setAlwaysShowTimeAsBeginningOfDay(false);
        File dir = Files.createTempDirectory("dssid").toFile();
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/BASIN/GAGE1/FLOW//1HOUR/OBS/";
        tsc.fileName = new File(dir, "data.dss").getPath();
        tsc.startTime = new HecTime("01Jan2005", "0100").value();
        tsc.values = new double[48];
        tsc.numberValues = 48;
        HecTimeSeries ts = new HecTimeSeries();
        ts.setDSSFileName(tsc.fileName);
        assertEquals(0, ts.write(tsc));

        // the start with a time, the end a date alone (its end of day)
        DSSIdentifier id = new DSSIdentifier("data.dss", tsc.fullName);
        id.setTimeWindow("01Jan2005 1300 01Jan2005");
        assertEquals(12, new DSSFileManager(dir.getPath()).readTS(id, true).numberValues);
    }
}
