package hec.gfx2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The curve styles are saved in plot templates and the line styles file and read back.
 */
public class G2dLinePropertiesTest
{
	@Test
	public void writtenPropertiesReadBack() throws Exception
	{
		G2dLineProperties p = new G2dLineProperties();
		p.setName("2");
		p.setLineColor(new Color(10, 20, 30));
		p.setLineWidth(3f);
		p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
		p.setLineStepStyle(1);
		p.setFillType(2);
		p.setDrawPoints(true);
		p.setSymbolType(3);
		p.setSymbolSize(9f);
		p.setHasLabel(true);
		p.setLabel("Outflow");

		StringWriter sw = new StringWriter();
		BufferedWriter w = new BufferedWriter(sw);
		p.writeProperties(w, "Line End");
		w.write("name=after the block");
		w.newLine();
		w.flush();

		G2dLineProperties q = new G2dLineProperties();
		BufferedReader r = new BufferedReader(new StringReader(sw.toString()));
		q.readProperties(r, "Line End");
		assertEquals("2", q.getName());
		assertEquals(new Color(10, 20, 30), q.getLineColor());
		assertEquals(3f, q.getLineWidth(), 0f);
		assertArrayEquals(G2dLineProperties.DASHDOT_STYLE_PATTERN, q.getLinePattern(), 0f);
		assertEquals(1, q.getLineStepStyle());
		assertEquals(2, q.getFillType());
		assertTrue(q.drawPoints());
		assertEquals(3, q.getSymbolType());
		assertEquals(9f, q.getSymbolSize(), 0f);
		assertTrue(q.hasLabel());
		assertEquals("Outflow", q.getLabel());
		// reading stops at the end tag
		assertEquals("name=after the block", r.readLine().trim());
	}

	@Test
	public void unknownNamesAreTold()
	{
		assertNull(G2dLineProperties.lookupStyle("wavy"));
		assertArrayEquals(G2dLineProperties.SOLID_STYLE_PATTERN, G2dLineProperties.lookupStyle("Solid"), 0f);
		assertEquals("solid", G2dLineProperties.lookupStyleName(null));
		assertEquals(0, G2dLineProperties.lookupFill("sideways"));
		assertEquals(Integer.MIN_VALUE, Symbol.getSymbolType("hexagon"));
	}

	@Test
	public void theEditorKeepsTheMissingValueSymbolsWhenSavedUntouched()
	{
		G2dLineProperties p = new G2dLineProperties();
		p._drawMissingData = true;
		G2dLinePropertiesPanel panel = new G2dLinePropertiesPanel();
		panel.setData(p);
		panel.fillPanel();
		panel.savePanel();
		assertTrue(p._drawMissingData);
	}

	@Test
	public void aFillPatternSetByNameReadsBackByThatName()
	{
		G2dLine line = new G2dLine();
		line.setFillPattern("vertical");
		assertEquals("vertical", line.getFillPatternString());
	}
}
