package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class ColumnTableModelFactoryTest
{
    @Test
    public void dataSourceChoosesTheColumnModel()
    {
        Date start = new Date(0);
        Date end = new Date(86400000L);
        TimeSeriesColumnTableModel cm = ColumnTableModelFactory.createColumnTableModel(
            "dbi", "Gage.Flow", start, end, "cfs", "INST-VAL");
        assertTrue(cm instanceof DBIColumnTableModel);
        assertEquals("DBI", cm.getDataSource());
        assertEquals("Gage.Flow", cm.getTimeSeriesIdentifier());

        cm = ColumnTableModelFactory.createColumnTableModel(
            "//host:1099/DssFileManager/data/flows.dss", "/A/B/FLOW//1DAY/OBS/", start, end, "cfs", "INST-VAL");
        assertTrue(cm instanceof RemoteDSSColumnTableModel);
        // the server is looked up under its bound name, the file is the rest
        assertEquals("//host:1099/DssFileManager", ((RemoteDSSColumnTableModel) cm).getDssUrl());
        assertEquals("/data/flows.dss", ((RemoteDSSColumnTableModel) cm).getDssFile());
        // the server and file put back together give the source
        assertEquals("//host:1099/DssFileManager/data/flows.dss", cm.getDataSource());
        assertEquals("/A/B/FLOW//1DAY/OBS/", cm.getTimeSeriesIdentifier());

        cm = ColumnTableModelFactory.createColumnTableModel(
            "c:/data/flows.dss", "/A/B/FLOW//1DAY/OBS/", start, end, "cfs", "INST-VAL");
        assertTrue(cm instanceof DssColumnTableModel);
        // a column model is also a one-column table
        assertEquals(1, cm.getColumnCount());
        assertEquals(0, cm.getRowCount());
    }
}
