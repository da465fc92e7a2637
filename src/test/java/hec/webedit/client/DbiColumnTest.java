package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.webedit.client.browser.DbiNode;
import hec.webedit.model.WebEditDouble;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.awt.tree.RmaTreeModel;

/**
 * A DBI column of a form, and the DBI node of a plot's browser tree, over the database interface
 * client that WebEdit.reflectCreateDbi starts for the DBI host:port of the settings.
 */
public class DbiColumnTest
{
    private static final String ID = "GAGE1.Flow.Inst.1Hour.0.Obs";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String home;

    @Before
    public void setUp()
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @After
    public void tearDown()
    {
        System.setProperty("user.home", home);
    }

    @Test
    public void dbiColumnWritesAndTheBrowserNodeReadsBack()
    {
        WebEdit.setDbiUrl("localhost:1099");
        HecTime t = new HecTime("10Dec2026 0000");
        Date start = t.getJavaDate(0);
        t.increment(4, 60);
        Date end = t.getJavaDate(0);

        TimeSeriesColumnTableModel cm = ColumnTableModelFactory.createColumnTableModel(
            "DBI", ID, start, end, "cfs", "INST-VAL");
        cm.loadTimeSeries();
        // an hourly description reads on its interval, missing where nothing is kept
        assertTrue(cm.isRegularData());
        assertEquals(5, cm.getRowCount());
        assertEquals("M", cm.getValueAt(2).toString());
        cm.setValueAt("12.5", 2);
        cm.commitData();

        DbiNode node = new DbiNode(new RmaTreeModel());
        RemoveableNode child = new RemoveableNode(new RmaTreeModel());
        child.setUserObject(ID);
        node.add(child);
        List columns = node.getColumnDataList(start, end);
        TimeSeriesColumnTableModel read = (TimeSeriesColumnTableModel) columns.get(0);
        read.loadTimeSeries();
        assertEquals(12.5, ((WebEditDouble) read.getValueAt(2)).getValue(), 0);
        assertEquals("M", read.getValueAt(3).toString());
    }
}
