package hec.watershed.map.impactArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamAlignment;
import hec.model.StreamPolyLine;
import hec.server.RmiFileManagerImpl;
import hec.watershed.model.ImpactArea;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

/**
 * Impact areas exported by Watershed > Export > Impact Areas and read back as the import dialog
 * reads a polygon shapefile: the name field, the outline and the mapped attribute fields.
 */
public class ImpactAreaShapefileTest {

	@Test
	public void exportedAreasReadBackWithTheirFields() throws Exception {
		File dir = File.createTempFile("areas", "");
		dir.delete();
		dir.mkdirs();
		final RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		StreamAlignmentShapefileTest.openFilesThrough(fm);

		StreamAlignment alignment = new StreamAlignment();
		StreamPolyLine line = new StreamPolyLine();
		line.pts.add(new WorldPt(3500, 5000));
		line.pts.add(new WorldPt(5000, 1000));
		alignment.createReach(line, 0).setName("Main Lower");
		final ImpactArea area = new ImpactArea();
		area.setIgnoreModifiedEvents(true);
		area.setName("West Bank");
		area.setDescription("left floodplain");
		WorldRegion region = new WorldRegion();
		region.pts.add(new WorldPt(1000, 3000));
		region.pts.add(new WorldPt(1000, 6000));
		region.pts.add(new WorldPt(3400, 6000));
		region.pts.add(new WorldPt(3400, 3000));
		area.setRegion(region);
		area.setAutoStream(false);
		area.setAutoBeginStation(false);
		area.setStreamId(alignment.findReach("Main Lower").getIndex());
		area.setBeginStation(125.5);
		DataList areas = (DataList)Proxy.newProxyInstance(DataList.class.getClassLoader(),
			new Class[] {DataList.class}, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getObjects") ? new DataObject[] {area} : null;
				}
			});
		Identifier id = fm.newFile("user", new Identifier(new File(dir, "areas.shp").getPath()));
		assertTrue(ImpactAreaToShapefile.exportToShapefile(null, areas, alignment, id));

		AiShapeMap map = new AiShapeMap(new MapIdentifier(fm.openFile("user", id)));
		map.load();
		assertEquals(1, map.getShapes().size());
		AiShapePolygon polygon = (AiShapePolygon)map.getShapes().get(0);
		Attribute attr = polygon.getAttribute();
		ImpactAreaShapeImport read = new ImpactAreaShapeImport(attr.getField(0).toString().trim());
		read.addShape(polygon);
		assertTrue(read.getErrorString(), read.validate());
		assertEquals("West Bank", read.getName());
		assertEquals(2400, read.getRegion().getBounds().width(), 1e-6);
		assertEquals("left floodplain", attr.getField(1).toString().trim());
		assertEquals("Main Lower", attr.getField(3).toString().trim());
		assertEquals(125.5, Double.parseDouble(attr.getField(4).toString().trim()), 1e-9);
	}

	/**
	 * Two islands listed before the boundary around them are one impact area; two rings apart are
	 * not.
	 */
	@Test
	public void ringsInsideTheBoundaryPassWhateverTheirOrder() throws Exception {
		ImpactAreaShapeImport nested = new ImpactAreaShapeImport("nested");
		nested.addShape(new AiShapePolygon(0, squares(new double[][] {{1, 2}, {5, 6}, {0, 10}})));
		assertTrue(nested.getErrorString(), nested.validate());
		assertEquals(10, nested.getRegion().getBounds().width(), 1e-6);

		ImpactAreaShapeImport apart = new ImpactAreaShapeImport("apart");
		apart.addShape(new AiShapePolygon(0, squares(new double[][] {{1, 2}, {5, 6}})));
		assertFalse(apart.validate());
	}

	private static Vector squares(double[][] spans) {
		Vector regions = new Vector();
		for (int i = 0; i < spans.length; i++) {
			double lo = spans[i][0], hi = spans[i][1];
			WorldRegion region = new WorldRegion();
			region.pts.add(new WorldPt(lo, lo));
			region.pts.add(new WorldPt(lo, hi));
			region.pts.add(new WorldPt(hi, hi));
			region.pts.add(new WorldPt(hi, lo));
			regions.add(region);
		}
		return regions;
	}
}
