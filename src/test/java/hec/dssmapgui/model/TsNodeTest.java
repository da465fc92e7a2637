package hec.dssmapgui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.client.ClientApp;
import hec.dssmapgui.client.HecDssMapVue;
import hec.dssmapgui.client.ThresholdColorBarContainer;
import hec.dssmapgui.client.TsDataSetName;
import hec.gfx2d.PlotIconBase;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;
import hec.server.DSSFileManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

import org.junit.Test;

/**
 * A location placed on the map, tied to a DSS record shown as a threshold colour bar, gets the
 * record's values for the time window as the map viewer reads and hands them over, and paints them.
 */
public class TsNodeTest {

	private static TsNode place(TSLocationSet set, String thresholds) {
		TsNode node = set.addNode(new WorldPt(5, 5));
		TsDataSetName dsn = new TsDataSetName("/BASIN/GAGE1/STAGE//1HOUR/OBS/");
		dsn.addModule(set.getCurrentModuleName(), new Integer(4));
		dsn.setThresholdColors(thresholds);
		node.getDataNameList().add(dsn);
		node.setDirty(true, true);
		return node;
	}

	/** the map viewer, started with its settings and logs in a new folder, which is returned */
	private static File startViewer() throws Exception {
		File dir = File.createTempFile("tsnode", "");
		dir.delete();
		dir.mkdirs();
		System.setProperty("CWMS_HOME", dir.getPath());
		System.setProperty("properties.path", dir.getPath());
		System.setProperty("logfile.directory", dir.getPath());
		HecDssMapVue.setHecDssMapVueApp(new HecDssMapVue(ClientApp.getLoginInfo()));
		return dir;
	}

	@Test
	public void thresholdColorBarOfALocation() throws Exception {
		File dir = startViewer();
		TSLocationSet set = new TSLocationSet("TimeSeriesIcons");
		TsNode node = place(set, "0,Green,10,Yellow,20,Red");
		PlotIconBase icon = node.getPlotIcon();
		assertTrue(icon instanceof ThresholdColorBarContainer);
		assertEquals("ThresholdColorBar", node.getIconTypeName());

		// the record as the map viewer reads it for the icon's data set name (no D part)
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE1/STAGE//1HOUR/OBS/";
		tsc.fileName = new File(dir, "data.dss").getPath();
		tsc.startTime = new HecTime("01Jan2005", "0100").value();
		tsc.values = new double[] {5, 5, 15, 25, 25};
		tsc.numberValues = 5;
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(tsc.fileName);
		assertEquals(0, ts.write(tsc));
		DSSIdentifier id = new DSSIdentifier("data.dss", "/BASIN/GAGE1/STAGE//1HOUR/OBS/");
		id.setTimeWindow("01Jan2005 0100 01Jan2005 0500");
		icon.addData(new DSSFileManager(dir.getPath()).readTS(id, true));
		icon.setSize(new Dimension(80, 10));
		BufferedImage image = new BufferedImage(80, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		assertEquals(Color.green.getRGB(), image.getRGB(10, 5));
		assertEquals(Color.red.getRGB(), image.getRGB(70, 5));

		// thresholds given without colours
		TsNode other = place(set, "10,20");
		assertTrue(other.getPlotIcon() instanceof ThresholdColorBarContainer);
	}

	/** a location with many data sets, its lines running past the reader's buffer, still loads */
	@Test
	public void locationWithManyDataSetsIsRead() throws Exception {
		StringBuffer lines = new StringBuffer();
		for (int i = 0; i < 200; i++)
			lines.append("Node DataSet=/BASIN/GAGE" + i + "/STAGE//1HOUR/OBS/\nNode DataLayer=Stages\n");
		lines.append("Node Name=GAGE1\nNode End=\n");
		startViewer();
		TsNode node = new TsNode(new TSLocationSet("TimeSeriesIcons"), 1);
		assertTrue(node.readData(new BufferedReader(new StringReader(lines.toString()))));
		assertEquals(200, node.getDataNameList().size());
		assertEquals("GAGE1", node.getName());
	}
}
