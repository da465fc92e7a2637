package hec.client;

import static org.junit.Assert.assertEquals;

import hec.rss.client.RssSystemDPReservoirData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Map and legend symbols are drawn where they are asked for, in their own colours.
 */
public class HecLayerSymbolTest {

	/** Draws one symbol at 50,50 on white. */
	private static BufferedImage draw(int type) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		HecLayerSymbol.draw(g, 50, 50, type, Color.black, null, 20f);
		g.dispose();
		return image;
	}

	@Test
	public void structureIsDrawnAtItsPoint() {
		assertEquals(Color.lightGray.getRGB(), draw(HecLayerSymbol.RAS_STRUCTURE_SYMBOL).getRGB(55, 60));
	}

	@Test
	public void diversionIsDrawnAtItsPoint() {
		assertEquals(Color.black.getRGB(), draw(HecLayerSymbol.STUDY_DIVERSION_SYMBOL).getRGB(55, 57));
	}

	@Test
	public void reservoirIsFilledWithItsFillColour() {
		assertEquals(RssSystemDPReservoirData.getReservoirData().fillColor.getRGB(),
			draw(HecLayerSymbol.RES_RESERVOIR_SYMBOL).getRGB(50, 55));
	}
}
