package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.server.DssFileMgr;
import hec.server.RMIServer;
import hec.webedit.model.WebEditDouble;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A form column over a DSS file of the DSS file manager server, named //host:port/DssFileManager/file
 * in the table editor of the form builder.
 */
public class RemoteDssColumnTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void remoteColumnReadsAndWritesThroughTheDssFileManager() throws Exception
    {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        RMIServer.setRmiPort(new String[] {"" + port});
        new DssFileMgr(0);

        String dss = new File(tmp.getRoot(), "flows.dss").getPath();
        String path = "/BASIN/GAGE1/FLOW//1HOUR/OBS/";
        HecTime t = new HecTime("10Dec2026 0000");
        Date start = t.getJavaDate(0);
        t.increment(4, 60);
        Date end = t.getJavaDate(0);
        String source = "//localhost:" + port + "/DssFileManager" + dss;

        // the Local DSS fields of the form builder's table editor
        WebEditTable table = new WebEditTable();
        table.setTimeWindow(start, end);
        WebEditTableEditor editor = new WebEditTableEditor();
        editor.setObject(table);
        editor.dataTabbedPane.setSelectedIndex(1);
        editor.localDssSourceTextfield.setText(source);
        editor.localDssIdentifierTextfield.setText(path);
        editor.localDssUnitsTextfield.setText("CFS");
        editor.localDssTypeTextfield.setText("INST-VAL");
        PrintStream err = System.err;
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();
        System.setErr(new PrintStream(warnings));
        try {
            editor.stopEditing();
        }
        finally {
            System.setErr(err);
        }
        // a server's file is not a local directory to make
        assertEquals("", warnings.toString());
        TimeSeriesColumnTableModel cm = ((TimeSeriesTableModel) table.getModel()).getTimeSeriesColumnTableModel(0);
        assertTrue(cm instanceof RemoteDSSColumnTableModel);
        // no record yet: the two ends of the window, missing
        assertEquals(2, cm.getRowCount());
        cm.setValueAt("7.5", 1);
        cm.commitData();

        TimeSeriesColumnTableModel again = ColumnTableModelFactory.createColumnTableModel(
            source, path, start, end, "CFS", "INST-VAL");
        again.loadTimeSeries();
        assertEquals(5, again.getRowCount());
        assertEquals(7.5, ((WebEditDouble) again.getValueAt(4)).getValue(), 0);
        TimeSeriesContainer tsc = again.getTimeSeriesContainer();
        assertEquals("CFS", tsc.units);
    }

    @Test
    public void remoteColumnWaitsForTheTimeWindow()
    {
        // a DSS/WINDO form's table gets its model before the form has a time window
        TimeSeriesTableModel model = new TimeSeriesTableModel();
        model.removeTimeSeriesColumnTableModel(0);
        model.addTimeSeriesColumnTableModel(ColumnTableModelFactory.createColumnTableModel(
            "//localhost:1/DssFileManager/flows.dss", "/BASIN/GAGE1/FLOW//1HOUR/OBS/", null, null,
            "CFS", "INST-VAL"));
        new WebEditTable().setModel(model);
        assertEquals(0, model.getTimeSeriesColumnTableModel(0).getRowCount());
    }
}
