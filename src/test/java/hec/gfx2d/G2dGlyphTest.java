package hec.gfx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.geometry.LocalPt;
import hec.geometry.TSAxis;
import hec.io.PairedDataContainer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

import rma.awt.RmaJTable;

/**
 * The glyphs that draw the plot objects: which glyph draws an object, its colours and its legend
 * picture.
 */
public class G2dGlyphTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	static G2dPanel panel(G2dObject obj, Object color)
	{
		Vector objects = new Vector();
		objects.add(obj);
		Vector colors = new Vector();
		colors.add(color);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(objects, colors);
		return panel;
	}

	static G2dGlyph glyph(G2dPanel panel)
	{
		return (G2dGlyph)panel.getViewports()[0].getGlyphVector().get(0);
	}

	/** Lays the panel out at 600 x 500 and paints it into an image. */
	static BufferedImage paint(G2dPanel panel)
	{
		panel.setSize(600, 500);
		G2dPanelPaintTest.layout(panel);
		BufferedImage img = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		panel.paintGfx(g);
		g.dispose();
		return img;
	}

	@Test
	public void barDataIsDrawnOnATimeAxisInTheGlyphColour()
	{
		SimpleBarArray bars = new SimpleBarArray();
		// hourly values from 01Jan2000 (minutes since 31Dec1899)
		bars.setData(new double[] {52596000, 52596060, 52596120, 52596180}, new double[] {1, 4, 2, 3});
		G2dPanel panel = panel(bars, Color.black);
		assertEquals("bar data gets a glyph", 1, panel.getViewports()[0].getGlyphVector().size());
		assertTrue(panel.getViewports()[0].getScale().getAxis(0) instanceof TSAxis);

		Color green = new Color(0, 150, 0);
		glyph(panel).setColor(green);
		BufferedImage img = paint(panel);
		assertTrue("bars filled in the glyph colour", G2dPanelPaintTest.count(img, green) > 10000);

		G2dGlyph tableBars = G2dGlyphFactory.newG2dGlyph(panel.getViewports()[0], new SimpleJTableBarData(),
			panel.getViewports()[0].getScale());
		assertTrue(tableBars instanceof SimpleJTableBarGlyph);
	}

	@Test
	public void addedCurvesTakeTheLastLineProperties()
	{
		PairedDataContainer pdc = G2dPanelPaintTest.pairedData();
		PairedDataSet pds = new PairedDataSet(pdc);
		G2dPanel panel = panel(pds, Color.black);
		G2dGlyph glyph = glyph(panel);
		G2dGlyphDrawProp prop = new G2dGlyphDrawProp();
		G2dLineProperties red = new G2dLineProperties();
		red.setLineColor(Color.red);
		prop.lineProperties.add(red);
		glyph.setProperties(prop);

		// the rating gains two curves
		pdc.numberCurves = 3;
		pdc.yOrdinates = new double[][] {pdc.yOrdinates[0], {1, 2, 3, 4, 5}, {2, 3, 4, 5, 6}};
		pds.setData(pdc);
		assertEquals(Color.red, glyph.getLine(2).getProperties().getLineColor());
	}

	@Test
	public void legendPictureWithAFillLeavesTheGraphicsOpaque()
	{
		G2dGlyph glyph = glyph(panel(new PairedDataSet(G2dPanelPaintTest.pairedData()), Color.black));
		G2dLineProperties filled = new G2dLineProperties();
		filled.setFillType(1);
		BufferedImage img = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		glyph.drawLegendPict(g, filled, new Dimension(40, 10));
		assertEquals(AlphaComposite.SrcOver, g.getComposite());
	}

	@Test
	public void clickOnTheMiddleOfAVerticalPieceHitsTheCurve()
	{
		PairedDataContainer pdc = G2dPanelPaintTest.pairedData();
		// the curve rises straight up at x 2
		pdc.xOrdinates = new double[] {0, 1, 2, 2, 4};
		G2dPanel panel = panel(new PairedDataSet(pdc), Color.black);
		paint(panel);
		G2dLine line = glyph(panel).getLine(0);
		int y = (line._scale.n2y(40) + line._scale.n2y(90)) / 2;
		assertTrue(line.contains(new LocalPt(line._scale.e2x(2), y)));
	}

	@Test
	public void curvesOfMoreThanTenThousandPointsAreDrawn()
	{
		int n = 12000;
		double[] x = new double[n];
		double[] y = new double[n];
		for (int i = 0; i < n; i++) {
			x[i] = i;
			y[i] = i % 100;
		}
		PairedDataContainer pdc = G2dPanelPaintTest.pairedData();
		pdc.numberOrdinates = n;
		pdc.xOrdinates = x;
		pdc.yOrdinates = new double[][] {y};
		SimpleArray line = new SimpleArray();
		line.setData(x, y);
		SimpleBarArray bars = new SimpleBarArray();
		bars.setData(x, y);
		G2dObject[] objects = {new PairedDataSet(pdc), line, bars};
		Color green = new Color(0, 150, 0);
		for (int i = 0; i < objects.length; i++) {
			G2dPanel panel = panel(objects[i], green);
			glyph(panel).setColor(green);
			BufferedImage img = paint(panel);
			assertTrue(objects[i].getClass().getName(), G2dPanelPaintTest.count(img, green) > 500);
		}
	}

	@Test
	public void editingACloneOfTheDrawPropertiesLeavesTheOriginal()
	{
		G2dGlyphDrawProp prop = new G2dGlyphDrawProp();
		prop.lineProperties.add(new G2dLineProperties());
		G2dGlyphDrawProp copy = (G2dGlyphDrawProp)prop.clone();
		((G2dLineProperties)copy.lineProperties.get(0)).setLineColor(Color.red);
		copy.polygonProperties.setBackgroundColor(Color.red);
		assertEquals(Color.blue, ((G2dLineProperties)prop.lineProperties.get(0)).getLineColor());
		assertEquals(Color.blue, prop.polygonProperties.getBackgroundColor());
	}

	@Test
	public void editingACloneOfTheVerifyDrawPropertiesLeavesTheOriginal()
	{
		G2dVerifyGlyphDrawProp prop = new G2dVerifyGlyphDrawProp();
		G2dVerifyGlyphDrawProp copy = (G2dVerifyGlyphDrawProp)prop.clone();
		copy.lineProperties.setLineColor(Color.red);
		copy.polygonProperties.setBackgroundColor(Color.red);
		assertEquals(Color.blue, prop.lineProperties.getLineColor());
		assertEquals(Color.blue, prop.polygonProperties.getBackgroundColor());
	}

	/** A two-column table of x and y text; a null leaves the cell unset. */
	static RmaJTable table(String[][] rows)
	{
		RmaJTable tbl = new RmaJTable(null, new String[] {"x", "y"});
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < 2; c++)
				if (rows[r][c] != null)
					tbl.setCell(rows[r][c], r, c);
		return tbl;
	}

	@Test
	public void aTableStepRowWithAnEmptyYCellIsLeftOutOfXToo()
	{
		SimpleJTableStepData steps = new SimpleJTableStepData();
		steps.setData(table(new String[][] {{"1", "10"}, {"2", null}, {"3", "30"}}), 0, 1);
		assertEquals(3, steps.xdata[2], 0);
		assertEquals(30, steps.ydata[2], 0);
	}

	@Test
	public void aTableBarRowWithAnEmptyYCellIsLeftOutOfXToo()
	{
		SimpleJTableBarData bars = new SimpleJTableBarData();
		bars.setData(table(new String[][] {{"1", "10"}, {"2", ""}, {"3", "30"}}), 0, 1);
		// x 1,1,3,3 against y min,10,10,30
		assertEquals(3, bars.xdata[3], 0);
		assertEquals(30, bars.ydata[3], 0);
	}
}
