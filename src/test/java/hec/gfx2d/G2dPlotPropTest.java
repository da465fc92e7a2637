package hec.gfx2d;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Copies of a plot's properties.
 */
public class G2dPlotPropTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void editingACloneLeavesTheOriginalsLabelsAlone()
	{
		G2dPlotProp prop = new G2dPlotProp();
		G2dPlotProp copy = (G2dPlotProp) prop.getClone();
		copy.y1LabelProp.rotation = 0;
		assertEquals(90, prop.y1LabelProp.rotation);
	}
}
