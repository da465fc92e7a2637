package hec.map.nettin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapPanel;
import hec.map.MapReadersTest;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A TIN layer added to the map as the viewer adds it, drawn zoomed in.
 */
public class NetTinGlyphTest {

	/** zoomed in inside one large triangle: the view is filled, and a click there gets the elevation */
	@Test
	public void viewInsideOneTriangleIsDrawnAndQueried() throws Exception {
		NetTinMap map = (NetTinMap)MapReadersTest.load("valley.net",
			"NODES\n0 0 0 10\n1 1000 0 20\n2 0 1000 30\nEDGES\n0 0 1 0\n1 1 2 0\n2 2 0 0\nTRIANGLES\n0 0 1 2\n");

		MapPanel panel = new MapPanel(false);
		MapGlyph glyph = MapGlyphFactory.newMapGlyph(panel, map);
		glyph.setShown(true);
		MapScale scale = panel.scale();
		scale.setViewRect(new Dimension(40, 20));
		scale.setRegionExtents(new WorldRect(100, 110, 120, 100));
		scale.showAll();
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		glyph.draw(img.getGraphics(), scale);
		assertNotEquals(0xff000000, img.getRGB(20, 10));
		// z = 10 + e/100 + n/50 on the triangle's plane
		assertEquals(10 + scale.x2e(20) / 100 + scale.y2n(10) / 50, ((NetTinGlyph)glyph).getElevationAt(20, 10), 0.01);
	}
}
