package hec.gfx2d;

import static org.junit.Assert.assertEquals;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The line styles of the data types (defaultLineStyles.config) given to the curves of a plot.
 */
public class DataTypeFactoryTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	static Vector data()
	{
		TimeSeriesContainer flow = G2dPanelPaintTest.timeSeries();
		TimeSeriesContainer flow2 = G2dPanelPaintTest.timeSeries();
		flow2.location = "GAGE2";
		flow2.type = "PER-AVER";
		TimeSeriesContainer stage = G2dPanelPaintTest.timeSeries();
		stage.parameter = "STAGE";
		stage.units = "FT";
		Vector data = new Vector();
		data.add(flow);
		data.add(flow2);
		data.add(stage);
		return data;
	}

	@Test
	public void curvesTakeTheLineStylesOfTheirDataTypes()
	{
		// as the plot dialog does with line styles switched on
		Vector objects = G2dDialog.createPlotObjects(data());
		DataTypeFactory.getFactory().reset();
		Vector styles = DataTypeFactory.getFactory().getLineProperties(objects, true);
		G2dPanel panel = new G2dPanel();
		panel.buildComponents(objects, styles);

		Viewport[] v = panel.getViewports();
		assertEquals("flow and stage each on their own axis", 2, v.length);
		Hashtable lines = new Hashtable();
		for (int i = 0; i < v.length; i++) {
			for (int j = 0; j < v[i].getGlyphVector().size(); j++) {
				G2dGlyph glyph = (G2dGlyph)v[i].getGlyphVector().get(j);
				lines.put(glyph.getG2dObject().getName(), glyph.getLine(0).getProperties());
			}
		}
		G2dLineProperties flow = (G2dLineProperties)lines.get("GAGE  FLOW");
		G2dLineProperties flow2 = (G2dLineProperties)lines.get("GAGE2  FLOW");
		G2dLineProperties stage = (G2dLineProperties)lines.get("GAGE  STAGE");
		assertEquals(new Color(0, 0, 255), flow.getLineColor());
		assertEquals(0, flow.getLineStepStyle());
		assertEquals("the second flow takes the next line of FLOW", new Color(255, 0, 0), flow2.getLineColor());
		assertEquals("period averages are stepped", 1, flow2.getLineStepStyle());
		assertEquals(new Color(0, 0, 255), stage.getLineColor());
	}

	@Test
	public void eachContainerGetsLineProperties()
	{
		DataTypeFactory.getFactory().reset();
		assertEquals(3, DataTypeFactory.getFactory().getLineProperties(data(), true).size());
	}
}
