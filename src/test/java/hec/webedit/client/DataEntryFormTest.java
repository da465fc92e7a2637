package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.webedit.client.browser.LocalDssNode;
import hec.webedit.client.mouse.WebEditPlotMouseAdapter;
import hec.webedit.client.mouse.WebEditTableMouseAdapter;
import hec.webedit.model.WebEditDouble;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Document;
import javax.swing.text.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.awt.tree.RmaTreeModel;

/**
 * Forms over a DSS file made with the DSS library: built as the form builder's tools build them,
 * saved as XML and opened again as the data entry window opens them, and a DSS/WINDO form.
 */
public class DataEntryFormTest
{
    private static final String PATH = "/BASIN/GAGE1/FLOW//1HOUR/OBS/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Date start;
    private Date end;

    @Before
    public void setUp() throws Exception
    {
        SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        start = df.parse("10Dec2026 0000");
        end = df.parse("11Dec2026 0000");
        // as the data entry window starts
        WebEditComponentPanel.EDITABLE_DEFAULT = true;
    }

    @After
    public void tearDown()
    {
        WebEditComponentPanel.EDITABLE_DEFAULT = false;
    }

    /** 30 hourly values 100, 101, ... from 10Dec2026 0100 */
    private File makeDss(String name)
    {
        File file = new File(tmp.getRoot(), name);
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        HecTime t = new HecTime("10Dec2026 0100");
        tsc.times = new int[30];
        tsc.values = new double[30];
        for (int i = 0; i < 30; i++) {
            tsc.times[i] = t.value();
            tsc.values[i] = 100 + i;
            t.increment(1, 60);
        }
        tsc.numberValues = 30;
        tsc.startTime = tsc.times[0];
        tsc.endTime = tsc.times[29];
        tsc.fileName = file.getPath();
        tsc.fullName = PATH;
        tsc.units = "CFS";
        tsc.type = "INST-VAL";
        HecTimeSeries hts = new HecTimeSeries();
        hts.setDSSFileName(file.getPath());
        assertEquals(0, hts.write(tsc));
        return file;
    }

    private double dssValue(File dss, int row)
    {
        DssColumnTableModel cm = new DssColumnTableModel(dss.getPath(), PATH, start, end, "CFS", "INST-VAL");
        cm.loadTimeSeries();
        return ((WebEditDouble) cm.getValueAt(row)).getValue();
    }

    /** a form with a table and a plot over the DSS file, built, saved and opened in the window start - end */
    private WebEditComponentPanel openForm(File dss) throws Exception
    {
        WebEditComponentPanel panel = new WebEditComponentPanel(true);
        panel.setTimeWindow(start, end);

        // the table tool, then the Local DSS fields of the table editor
        WebEditTableMouseAdapter tableTool = new WebEditTableMouseAdapter();
        tableTool.buildComponent(panel, new Point(20, 20));
        WebEditTable table = (WebEditTable) ((JScrollPane) tableTool.getSelectedComponent()).getViewport().getView();
        TimeSeriesTableModel model = (TimeSeriesTableModel) table.getModel();
        model.removeTimeSeriesColumnTableModel(0);
        model.addTimeSeriesColumnTableModel(ColumnTableModelFactory.createColumnTableModel(
            dss.getPath(), PATH, start, end, "CFS", "INST-VAL"));
        model.loadTimeSeries();

        // the plot tool, fed from the browser tree's DSS file node
        WebEditPlotMouseAdapter plotTool = new WebEditPlotMouseAdapter();
        plotTool.buildComponent(panel, new Rectangle(20, 150, 260, 170));
        WebEditPlot plot = (WebEditPlot) plotTool.getSelectedComponent();
        plot.setPlotDataList(new LocalDssNode(new RmaTreeModel(), dss, PATH).getColumnDataList(start, end));

        File xml = new File(tmp.getRoot(), "form.xml");
        panel.prepareSerialize();
        panel.writeXmlFile(xml);
        panel.postSerialize();

        WebEditComponentPanel opened = new XmlFileNode(new RmaTreeModel(), xml).buildPanel();
        opened.setTimeWindow(start, end);
        opened.loadTimeSeriesData();
        return opened;
    }

    @Test(timeout = 60000)
    public void builtFormIsSavedOpenedEditedAndWrittenBack() throws Exception
    {
        File dss = makeDss("flows.dss");
        WebEditComponentPanel opened = openForm(dss);
        WebEditTable t = (WebEditTable) opened.getComponents(WebEditTable.class).get(0);
        // row 0 is 0000, an hour before the first value
        assertEquals("M", t.getValueAt(0, 0).toString());
        assertEquals("100", t.getValueAt(1, 0).toString());
        WebEditPlot p = (WebEditPlot) opened.getComponents(WebEditPlot.class).get(0);
        TimeSeriesColumnTableModel plotted = (TimeSeriesColumnTableModel) p.getPlotDataList().get(0);
        assertEquals(dss.getAbsolutePath(), plotted.getDataSource());
        assertEquals(25, plotted.getRowCount());

        t.setValueAt("555", 2, 0);
        opened.savePanel();
        assertEquals(555, dssValue(dss, 2), 0);
        assertEquals(102, dssValue(dss, 3), 0);
    }

    @Test(timeout = 60000)
    public void timeWindowChangeShowsTheNewWindowsRowsAndCurve() throws Exception
    {
        WebEditComponentPanel opened = openForm(makeDss("flows.dss"));
        // 09Dec2026 2200 - 10Dec2026 0200: three hours before the first value, then 100 and 101
        opened.setTimeWindow(new Date(start.getTime() - 7200000L), new Date(start.getTime() + 7200000L));
        WebEditTable t = (WebEditTable) opened.getComponents(WebEditTable.class).get(0);
        assertEquals(5, t.getRowCount());
        assertEquals("M", t.getValueAt(0, 0).toString());
        assertEquals("101", t.getValueAt(4, 0).toString());
        WebEditPlot p = (WebEditPlot) opened.getComponents(WebEditPlot.class).get(0);
        TimeSeriesColumnTableModel plotted = (TimeSeriesColumnTableModel) p.getPlotDataList().get(0);
        assertEquals(5, plotted.getRowCount());
        assertEquals("100", plotted.getValueAt(3).toString());
    }

    @Test(timeout = 60000)
    public void letterTypedOverACellLeavesItsNumber() throws Exception
    {
        WebEditTable t = (WebEditTable) openForm(makeDss("flows.dss")).getComponents(WebEditTable.class).get(0);
        // the cell editor selects the value; typing replaces the selection
        assertTrue(t.editCellAt(1, 0));
        ((JTextField) t.getEditorComponent()).replaceSelection("x");
        t.getCellEditor().stopCellEditing();
        assertEquals("100", t.getValueAt(1, 0).toString());
    }

    @Test
    public void dwindoFormShowsItsDssColumn() throws Exception
    {
        makeDss("flows.dss");
        File forms = new File(tmp.getRoot(), "forms.dat");
        FileWriter w = new FileWriter(forms);
        w.write("* flows\n#FORM GAGE1\n Gage 1\n Date       Time  Flow\n"
            + " _________  ____  ______\n _________  ____  ______\n _________  ____  ______\n"
            + " _________  ____  ______\n _________  ____  ______\n end\n#END\n"
            + "#VPORTS 1 5\n3 1 30\n#END\n"
            + "#DEF\n@DDMMMYYYY 1 2 10 d\n@HHMM 1 13 5 d\nFLOW 1 19 8 n1 0 100000\n#END\n"
            + "#DSS\nFLOW, INST-VAL, CFS, 0, 0, flows.dss:" + PATH + "\n#END\n");
        w.close();

        DWindoFileNode fileNode = new DWindoFileNode(new RmaTreeModel(), forms);
        fileNode.read();
        assertEquals(1, fileNode.getChildCount());
        DWindoFormNode formNode = (DWindoFormNode) fileNode.getChildAt(0);
        assertEquals("GAGE1", formNode.getTitle());

        WebEditComponentPanel panel = formNode.buildPanel();
        panel.setTimeWindow(start, end);
        panel.loadTimeSeriesData();
        List tables = panel.getComponents(WebEditTable.class);
        assertEquals(3, tables.size());
        WebEditTable date = (WebEditTable) tables.get(0);
        WebEditTable time = (WebEditTable) tables.get(1);
        WebEditTable flow = (WebEditTable) tables.get(2);
        assertTrue(flow.getModel() instanceof TimeSeriesTableModel);
        assertEquals("10Dec2026", date.getValueAt(1, 0));
        assertEquals("0100", time.getValueAt(1, 0));
        assertEquals("100", flow.getValueAt(1, 0).toString());
        assertEquals(25, flow.getRowCount());
    }

    @Test
    public void dwindoFormTextShowsUnitsInAngleBrackets() throws Exception
    {
        File forms = new File(tmp.getRoot(), "forms.dat");
        FileWriter w = new FileWriter(forms);
        w.write("#FORM GAGE1\n Flow <cfs>\n#END\n");
        w.close();
        DWindoFileNode fileNode = new DWindoFileNode(new RmaTreeModel(), forms);
        fileNode.read();
        WebEditComponentPanel panel = ((DWindoFormNode) fileNode.getChildAt(0)).buildPanel();
        WebEditLabel label = (WebEditLabel) panel.getComponents(WebEditLabel.class).get(0);
        Document shown = ((View) label.getClientProperty(BasicHTML.propertyKey)).getDocument();
        String text = shown.getText(0, shown.getLength()).replace('\u00a0', ' ');
        assertTrue(text, text.contains("Flow <cfs>"));
    }

    @Test
    public void dwindoFileEndingInItsDssSectionIsRead() throws Exception
    {
        makeDss("flows.dss");
        File forms = new File(tmp.getRoot(), "forms.dat");
        FileWriter w = new FileWriter(forms);
        // a form line ending with a caret, and no #END after the last section
        w.write("#FORM GAGE1\n Gage 1 ^\n Date       Time  Flow\n"
            + " _________  ____  ______\n _________  ____  ______\n _________  ____  ______\n"
            + " _________  ____  ______\n _________  ____  ______\n end\n#END\n"
            + "#VPORTS 1 5\n3 1 30\n#END\n"
            + "#DEF\n@DDMMMYYYY 1 2 10 d\n@HHMM 1 13 5 d\nFLOW 1 19 8 n1 0 100000\n#END\n"
            + "#DSS\nFLOW, INST-VAL, CFS, 0, 0, flows.dss:" + PATH + "\n");
        w.close();

        DWindoFileNode fileNode = new DWindoFileNode(new RmaTreeModel(), forms);
        fileNode.read();
        WebEditComponentPanel panel = ((DWindoFormNode) fileNode.getChildAt(0)).buildPanel();
        panel.setTimeWindow(start, end);
        panel.loadTimeSeriesData();
        WebEditTable flow = (WebEditTable) panel.getComponents(WebEditTable.class).get(2);
        assertEquals("100", flow.getValueAt(1, 0).toString());
    }

    @Test
    public void formReopenedWhileIconifiedKeepsItsOneFrame() throws Exception
    {
        WebEditDesktopPane desktop = new WebEditDesktopPane(null);
        XmlFileNode node = new XmlFileNode(new RmaTreeModel(), new File(tmp.getRoot(), "form.xml"));
        desktop.addForm(node, new WebEditComponentPanel(true));
        desktop.getAllFrames()[0].setIcon(true);
        // the data entry window opens a form only when the desktop does not show it
        assertTrue(desktop.isFormVisible(node));
        desktop.addForm(node, new WebEditComponentPanel(true));
        assertEquals(1, desktop.getAllFrames().length);
    }

    @Test
    public void unparsableLookBackStillGivesAStartDate()
    {
        // as a hand-edited ~/webedit.properties with no StartTime; put back afterwards
        WebEditProperties props = WebEditProperties.getWebEditProperties();
        Object startTime = props.remove("StartTime");
        Object lookBack = props.put("LookBack", "one week");
        try {
            assertTrue(props.getStartDate().getTime() <= System.currentTimeMillis());
        } finally {
            if (startTime != null) props.put("StartTime", startTime);
            if (lookBack != null) props.put("LookBack", lookBack); else props.remove("LookBack");
        }
    }

    @Test
    public void formOutsideAnInternalFrameGrowsToHoldItsComponents()
    {
        // as the test frame holds a form: in a plain content pane
        WebEditComponentPanel panel = new WebEditComponentPanel(true);
        JPanel contentPane = new JPanel(null);
        contentPane.add(panel);
        WebEditTable table = new WebEditTable();
        table.resizeScrollPane();
        table.getScrollPane().setLocation(700, 20);
        panel.add(table.getScrollPane());
        panel.checkMinimumSize();
        assertTrue(panel.getPreferredSize().width > 700 + table.getScrollPane().getWidth());
    }
}
