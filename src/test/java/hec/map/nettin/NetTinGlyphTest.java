package hec.map.nettin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * A TIN layer added to the map as the viewer adds it, drawn zoomed in.
 */
public class NetTinGlyphTest {

	/** zoomed in inside one large triangle: the view is filled, and a click there gets the elevation */
	@Test
	public void viewInsideOneTriangleIsDrawnAndQueried() throws Exception {
		File dir = File.createTempFile("tins", "");
		dir.delete();
		dir.mkdirs();
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		StreamAlignmentShapefileTest.openFilesThrough(fm);
		File f = new File(dir, "valley.net");
		FileWriter w = new FileWriter(f);
		w.write("NODES\n0 0 0 10\n1 1000 0 20\n2 0 1000 30\nEDGES\n0 0 1 0\n1 1 2 0\n2 2 0 0\nTRIANGLES\n0 0 1 2\n");
		w.close();
		Identifier id = fm.openFile("user", new Identifier(f.getPath()));
		NetTinMap map = (NetTinMap)MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
		map.load();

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
