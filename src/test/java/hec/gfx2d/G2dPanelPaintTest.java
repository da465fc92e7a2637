package hec.gfx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.geometry.Axis;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import org.junit.Test;

/**
 * Builds a G2dPanel from a time series and a paired data container, as the plot dialog does,
 * and paints it headless into an image.
 */
public class G2dPanelPaintTest
{
	static final Color TS_COLOR = new Color(200, 0, 0);
	static final Color PD_COLOR = new Color(0, 0, 200);

	static {
		System.setProperty("java.awt.headless", "true");
	}

	static TimeSeriesContainer timeSeries()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int n = 48;
		tsc.times = new int[n];
		tsc.values = new double[n];
		for (int i = 0; i < n; i++) {
			// hourly values from 01Jan2000 (minutes since 31Dec1899)
			tsc.times[i] = 52596000 + 60 * i;
			tsc.values[i] = 100 + 50 * Math.sin(i / 6.0);
		}
		tsc.numberValues = n;
		tsc.fullName = "/BASIN/GAGE/FLOW/01JAN2000/1HOUR/OBS/";
		tsc.location = "GAGE";
		tsc.parameter = "FLOW";
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		return tsc;
	}

	static PairedDataContainer pairedData()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberOrdinates = 5;
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[] {0, 1, 2, 3, 4};
		pdc.yOrdinates = new double[][] {{0, 10, 40, 90, 160}};
		pdc.location = "GAGE";
		pdc.xparameter = "STAGE";
		pdc.yparameter = "FLOW";
		pdc.xunits = "FT";
		pdc.yunits = "CFS";
		return pdc;
	}

	static void layout(Container c)
	{
		c.doLayout();
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Container)
				layout((Container)comps[i]);
		}
	}

	static int count(BufferedImage img, Color c)
	{
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB())
					n++;
		return n;
	}

	@Test
	public void paintsBothCurves()
	{
		Vector data = new Vector();
		data.add(timeSeries());
		data.add(pairedData());
		Vector objects = G2dDialog.createPlotObjects(data);
		assertEquals(2, objects.size());

		Vector colors = new Vector();
		colors.add(TS_COLOR);
		colors.add(PD_COLOR);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(objects, colors);
		assertEquals("one viewport per scale", 2, panel.getViewports().length);

		panel.setSize(800, 700);
		layout(panel);
		BufferedImage img = new BufferedImage(800, 700, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 700);
		panel.paintGfx(g);
		g.dispose();

		assertTrue("time series curve drawn", count(img, TS_COLOR) > 50);
		assertTrue("paired data curve drawn", count(img, PD_COLOR) > 50);
	}

	@Test
	public void plotWithOnlyAnX2AxisIsLaidOut()
	{
		G2dPlotProp pp = new G2dPlotProp();
		pp.hasX1Axis = false;
		pp.hasX2Axis = true;
		pp.x2AxisProp.name = "Stage";
		pp.y1AxisProp.name = "Flow";
		G2dPanelProp prop = new G2dPanelProp();
		prop.addPlotProp(pp);
		G2dPanel panel = new G2dPanel();
		panel.configurePanel(prop);
		Viewport v = panel.getViewports()[0];
		Axis x = (Axis)v.getMasterAxisTable().get(new Integer(0));
		assertEquals("the X2 axis is the viewport's X axis", "Stage", x.getName());
	}

	@Test
	public void axisLabelsShowAtTheFirstLayoutWithTheirUnits()
	{
		TimeSeriesContainer storage = timeSeries();
		storage.parameter = "STOR";
		storage.units = "AC-FT";
		storage.type = "PER-AVER";
		Vector data = new Vector();
		data.add(storage);
		data.add(pairedData());
		Vector objects = G2dDialog.createPlotObjects(data);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(objects, DataTypeFactory.getFactory().getLineProperties(objects, true));
		panel.setSize(800, 600);
		layout(panel);

		Vector shown = new Vector();
		Component[] comps = panel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof AxisLabel && comps[i].getWidth() > 0 && comps[i].getHeight() > 0)
				shown.add(((AxisLabel)comps[i]).getText());
		}
		assertTrue(shown.toString(), shown.contains("Stage (ft)"));
		assertTrue(shown.toString(), shown.contains("Storage (ac-ft)"));
	}

	@Test
	public void zoomedPlotsSideBySideKeepTheirScrollbarsBesideThem()
	{
		Vector data = new Vector();
		data.add(pairedData());
		data.add(timeSeries());
		Vector objects = G2dDialog.createPlotObjects(data);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(objects, DataTypeFactory.getFactory().getLineProperties(objects, true));
		Viewport[] v = panel.getViewports();
		// the two share the flow axis, so both get vertical scrollbars
		v[0].zoomByFactor(0.5);
		panel.setSize(800, 600);
		layout(panel);

		int left = Math.min(v[0].getX(), v[1].getX());
		int right = Math.max(v[0].getX(), v[1].getX());
		int scrollbarsBetween = 0;
		Component[] comps = panel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof AxisScrollbar && comps[i].isVisible() && comps[i].getHeight() > comps[i].getWidth()
					&& comps[i].getX() > left && comps[i].getX() < right)
				scrollbarsBetween++;
		}
		assertEquals("the left plot's vertical scrollbar lies before the right plot", 1, scrollbarsBetween);
	}

	@Test
	public void printsThePlotOnOnePage() throws Exception
	{
		Vector data = new Vector();
		data.add(timeSeries());
		data.add(pairedData());
		Vector colors = new Vector();
		colors.add(TS_COLOR);
		colors.add(PD_COLOR);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(G2dDialog.createPlotObjects(data), colors);
		panel.setSize(800, 700);
		layout(panel);

		// a letter page with inch margins, the plot shrunk to fit
		PageFormat pf = new PageFormat();
		BufferedImage img = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		assertEquals(Printable.PAGE_EXISTS, panel.print(g, pf, 0, true, new PrintProperties()));
		assertEquals(Printable.NO_SUCH_PAGE, panel.print(g, pf, 1, true, new PrintProperties()));
		g.dispose();
		assertTrue("time series curve printed", count(img, TS_COLOR) > 20);
		assertTrue("paired data curve printed", count(img, PD_COLOR) > 20);
	}

	@Test
	public void anEmptyPeriodAverageSeriesIsPlotted()
	{
		TimeSeriesContainer empty = timeSeries();
		empty.type = "PER-AVER";
		empty.times = new int[0];
		empty.values = new double[0];
		empty.numberValues = 0;
		Vector data = new Vector();
		data.add(empty);
		data.add(pairedData());
		assertEquals(2, G2dDialog.createPlotObjects(data).size());
	}
}
