package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.map.aidem.AiDemMap;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.map.dem.DemMap;
import hec.map.inundation.InundationGroup;
import hec.map.inundation.InundationGroupGlyphDataRecord;
import hec.map.inundation.InundationParameter;
import hec.map.nettin.NetTinMap;
import hec.map.raster.RasterMap;
import hec.map.tin.TinMap;
import hec.io.Identifier;
import hec.server.RmiFileManagerImpl;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each map layer format read as the viewer adds a layer: the file is opened through the standalone
 * file manager, the map object comes from MapObjectFactory by the file's extension and loads.
 */
public class MapReadersTest {
	private static File _dir;
	private static RmiFileManagerImpl _fileManager;
	private static Workspace _workspace;

	/**
	 * The open workspace the readers reach through AppDaddy hands files to the file manager: the temp
	 * folder and the file manager are made once, the workspace is set again after a test set its own.
	 */
	@BeforeClass
	public static void openWorkspace() throws Exception {
		if (_fileManager == null) {
			_dir = File.createTempFile("maps", "");
			_dir.delete();
			_dir.mkdirs();
			_fileManager = new RmiFileManagerImpl(0);
		}
		if (_workspace == null || AppDaddy.getWorkspace() != _workspace)
			_workspace = StreamAlignmentShapefileTest.openFilesThrough(_fileManager, null);
	}

	/** the file of that name in the workspace's temp folder */
	public static File file(String name) throws Exception {
		openWorkspace();
		return new File(_dir, name);
	}

	/** the file of that name, opened through the file manager as a new file */
	public static Identifier newFile(String name) throws Exception {
		return _fileManager.newFile("user", new Identifier(file(name).getPath()));
	}

	/**
	 * The map object MapObjectFactory makes for the file of that name, opened through the file manager,
	 * not yet loaded; text, unless null, is written to the file first.
	 */
	public static MapObject open(String name, String text) throws Exception {
		File f = file(name);
		if (text != null) {
			FileWriter w = new FileWriter(f);
			w.write(text);
			w.close();
		}
		Identifier id = _fileManager.openFile("user", new Identifier(f.getPath()));
		MapObject map = MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
		assertNotNull(name, map);
		return map;
	}

	/** the same map object, loaded as the viewer loads a layer it adds */
	public static MapObject load(String name, String text) throws Exception {
		MapObject map = open(name, text);
		map.load();
		return map;
	}

	public static String pad(String s, int width) {
		StringBuffer b = new StringBuffer(s);
		while (b.length() < width)
			b.append(' ');
		return b.toString();
	}

	@Test
	public void asciiGridOfNegativeElevations() throws Exception {
		AiDemMap map = (AiDemMap)load("depth.asc", "ncols 3\nnrows 2\nxllcorner 100\nyllcorner 200\n"
			+ "cellsize 10\nNODATA_value -9999\n-1 -2 -3\n-4 -9999 -6\n");
		assertEquals(-6, map.getMinimumElevation(), 0);
		assertEquals(-1, map.getMaximumElevation(), 0);
		assertEquals(-2f, map.getElevation(new WorldPt(115, 215)), 0f);
		assertEquals(-4f, map.getElevation(new WorldPt(105, 205)), 0f);
	}

	/** the raster the viewer builds from an ASCII grid, read back as a layer */
	@Test
	public void rasterFromAsciiGrid() throws Exception {
		AiDemMap grid = (AiDemMap)load("terrain.asc", "ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\n"
			+ "cellsize 5\nNODATA_value -9999\n7 8\n9 10\n");
		RasterMap.importMap(null, (FileOpener)AppDaddy.getWorkspace(), RasterMap.CONTINUOUS_DATA, grid);
		RasterMap map = (RasterMap)load("terrain.smrmp", null);
		assertEquals(10, map.getMaximumElevation(), 0);
		assertEquals(8f, map.getValue(new WorldPt(7, 7)), 0f);
		assertEquals(9f, map.getValue(new WorldPt(2, 2)), 0f);
	}

	/** a group of depth grids by exceedence probability, saved and read back; a checked grid draws */
	@Test
	public void inundationGroupOfDepthGrids() throws Exception {
		load("depth50.asc", "ncols 2\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 5\nNODATA_value -9999\n2 6\n");
		InundationGroup group = InundationGroup.buildDefault();
		group.setMapIdentifier(new MapIdentifier(newFile("floods.ifg")));
		InundationParameter depth = group.getInundationParameter(0);
		for (int i = 0; i < depth.size(); i++)
			assertEquals(true, depth.get(i).setMapUrl(file("depth50.asc").getPath()));
		assertEquals(true, group.save());

		InundationGroup map = (InundationGroup)load("floods.ifg", null);
		assertEquals(depth.size(), map.getNumberOfExceedenceProbabilities());
		assertEquals(group.getExceedenceProbability(1), map.getExceedenceProbability(1));
		assertEquals(10, map.getExtent().width(), 0);

		MapPanel panel = new MapPanel(false);
		MapGlyph glyph = MapGlyphFactory.newMapGlyph(panel, map);
		glyph.setShown(true);
		((InundationGroupGlyphDataRecord)glyph.getDataRecord()).setDrawn(map.getInundationParameter(0).get(1), Boolean.TRUE);
		MapScale scale = panel.scale();
		scale.setViewRect(new Dimension(40, 20));
		scale.setRegionExtents(map.getExtent());
		scale.showAll();
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		glyph.draw(img.getGraphics(), scale);
		// the shallow and the deep cell each in its own colour of the group's depth range
		int shallow = img.getRGB(scale.e2x(2.5), scale.n2y(2.5));
		int deep = img.getRGB(scale.e2x(7.5), scale.n2y(2.5));
		assertNotEquals(0xff000000, shallow);
		assertNotEquals(shallow, deep);
	}

	/** the 1024-character header record of a USGS DEM of three profiles, its corners as given */
	public static String demHeader(String[] corners) {
		StringBuffer a = new StringBuffer(pad("", 156) + pad("     1", 12) + pad("", 360) + "     2     2" + pad("", 6));
		for (int i = 0; i < corners.length; i++)
			a.append(pad("", 24 - corners[i].length()) + corners[i]);
		a.append(pad("", 20) + "  10" + pad("", 21) + "180" + pad("", 30));
		a.append("        10.0        10.0         1.0     1     3");
		return pad(a.toString(), 1024);
	}

	/** the profile record of column col (0 to 2), three elevations, not padded */
	public static String demProfile(int col) {
		return "     1" + "     " + (col + 1) + "     3     1"
			+ pad("", 22) + col + "0" + pad("", 23) + "0" + pad("", 23) + "0"
			+ pad("", 48) + "   " + (100 + col * 10) + "   " + (101 + col * 10) + "   " + (102 + col * 10);
	}

	/** 1024-character records, each ended by a line feed; header reals with Fortran D exponents */
	@Test
	public void usgsDemProfiles() throws Exception {
		String[] corners = {"0", "0.0D+00", "0", "0.2D+02", "0.2D+02", "20", "20", "0"};
		StringBuffer text = new StringBuffer(demHeader(corners) + "\n");
		for (int col = 0; col < 3; col++)
			text.append(pad(demProfile(col), 1024) + "\n");
		DemMap map = (DemMap)load("hills.dem", text.toString());
		assertEquals(20, map.getExtent().height(), 0);
		assertEquals(3, map.getProfiles()[0].size());
		assertEquals(100f, map.getElevation(new WorldPt(1, 1)), 0f);
		assertEquals(111f, map.getElevation(new WorldPt(10, 10)), 0f);
		assertEquals(122f, map.getElevation(new WorldPt(20, 20)), 0f);
	}

	/** four header lines, the element block and the node block, each ended by 9999 */
	@Test
	public void tinElementsAndNodes() throws Exception {
		String text = "TIN of the test reach\nmesh made by hand\nunits feet\nelements then nodes\n"
			+ String.format("%5d%5d%5s%5d%5s%5d%5s%5d%5s%5d\n", 1, 1, "", 2, "", 3, "", 4, "", 1)
			+ " 9999\n";
		double[][] nodes = {{0, 0, 5}, {10, 0, 6}, {10, 10, 7}, {0, 10, 8}};
		for (int i = 0; i < nodes.length; i++)
			text += String.format("%10d%10.1f%10.1f%10.1f%10.1f%10.1f%10.1f%10.1f\n", i + 1,
				nodes[i][0], nodes[i][1], nodes[i][2], 0., 0., 0., 0.);
		TinMap map = (TinMap)load("reach.tin", text + "      9999\n");
		assertEquals(2, map.getTriCount());
		assertEquals(10, map.getNode(3).e, 0);
		assertEquals(10, map.getExtent().width(), 0);
	}

	@Test
	public void netTinSurface() throws Exception {
		NetTinMap map = (NetTinMap)load("surface.net", "NODES\n0 0 0 10\n1 10 0 20\n2 0 10 30\n"
			+ "EDGES\n0 0 1 0\n1 1 2 0\n2 2 0 0\nTRIANGLES\n0 0 1 2\n");
		assertEquals(17.5f, map.getElevation(new WorldPt(2.5, 2.5)), 1e-4f);
		assertEquals(Float.NEGATIVE_INFINITY, map.getElevation(new WorldPt(9, 9)), 0f);
		assertEquals(true, file("surface.netbin").length() > 0);
	}

	/** written by the map's own writer, then read back as a new layer */
	@Test
	public void shapefilePolygons() throws Exception {
		AiShapeMap out = new AiShapeMap(new MapIdentifier(newFile("parcels.shp")));
		Vector fields = new Vector();
		fields.add(new AiShapeFieldDescriptor("NAME", 'C', 8, 0));
		Vector shapes = new Vector();
		Vector attributes = new Vector();
		for (int i = 0; i < 2; i++) {
			WorldRegion r = new WorldRegion();
			r.pts.add(new WorldPt(i * 10, 0));
			r.pts.add(new WorldPt(i * 10, 10));
			r.pts.add(new WorldPt(i * 10 + 10, 10));
			r.pts.add(new WorldPt(i * 10 + 10, 0));
			Vector regions = new Vector();
			regions.add(r);
			shapes.add(new AiShapePolygon(i, regions));
			attributes.add(new Attribute(i, new Field[] {new Field("lot" + i)}));
		}
		out.writeData(5, fields, shapes, attributes);

		AiShapeMap map = (AiShapeMap)load("parcels.shp", null);
		assertEquals(2, map.getShapes().size());
		assertEquals(20, map.getExtent().width(), 0);
		assertEquals(1, map.getShapeObjects(0, new WorldPt(15, 5)).size());
		assertEquals("lot1", ((AiShapePolygon)map.getShapeObjects(0, new WorldPt(15, 5)).get(0))
			.getAttribute().getField(0).toString().trim());
	}
}
