package hec.watershed.client;

import static org.junit.Assert.assertEquals;

import hec.map.MapCanvas;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Building a storage pool outline one node per click.
 */
public class StudyOffChannelMouseAdapterTest {

	/** the pointer slips a little between the last move and the release: the released node anchors the next segment */
	@Test
	public void placedNodeAnchorsNextSegment() {
		final BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		MapPanel panel = new MapPanel(false);
		MapCanvas canvas = new MapCanvas(panel) {
			public Graphics getGraphics() {
				Graphics g = img.createGraphics();
				g.setColor(Color.black);
				return g;
			}
		};
		StudyOffChannelMouseAdapter adapter = new StudyOffChannelMouseAdapter(panel, canvas);
		adapter.addStoragePoolNode(mouse(canvas, MouseEvent.MOUSE_RELEASED, 10, 10));
		adapter.creatingMouseMoved(mouse(canvas, MouseEvent.MOUSE_MOVED, 37, 40));
		adapter.addStoragePoolNode(mouse(canvas, MouseEvent.MOUSE_RELEASED, 40, 40));
		assertEquals(2, adapter._ptVec.size());
		assertEquals(40, adapter._pt0.x);
		assertEquals(40, adapter._pt0.y);
	}

	private static MouseEvent mouse(MapCanvas canvas, int id, int x, int y) {
		return new MouseEvent(canvas, id, 0L, MouseEvent.CTRL_DOWN_MASK, x, y, 1, false);
	}
}
