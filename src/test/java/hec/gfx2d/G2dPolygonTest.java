package hec.gfx2d;

import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Hit testing and drawing of a polygon.
 */
public class G2dPolygonTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void newCoordinatesAreHitTestedAgainstTheirOwnBounds()
	{
		G2dPolygon polygon = new G2dPolygon(new int[] {0, 0, 10, 10}, new int[] {0, 10, 10, 0}, 4);
		assertTrue(polygon.contains(5, 5));
		polygon.setPolygonData(new int[] {100, 100, 110, 110}, new int[] {0, 10, 10, 0}, 4);
		assertTrue(polygon.contains(105, 5));
	}

	@Test
	public void polygonBuiltFromArraysDraws()
	{
		G2dPolygon polygon = new G2dPolygon(new int[] {0, 0, 10, 10}, new int[] {0, 10, 10, 0}, 4);
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		polygon.drawPolygon(g, new Rectangle(0, 0, 20, 20));
		g.dispose();
	}
}
