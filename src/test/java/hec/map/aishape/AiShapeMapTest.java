package hec.map.aishape;

import static org.junit.Assert.assertEquals;

import hec.map.MapIdentifier;
import hec.map.MapReadersTest;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.junit.Test;

/**
 * Shapefiles added as map layers: opened through the file manager and loaded by the map object
 * MapObjectFactory makes for the .shp extension.
 */
public class AiShapeMapTest {
	private static void write(String name, ByteBuffer b) throws Exception {
		FileOutputStream out = new FileOutputStream(MapReadersTest.file(name));
		out.write(b.array(), 0, b.position());
		out.close();
	}

	/** the 100-byte main file header: lengths in 16-bit words, big-endian; the rest little-endian */
	private static ByteBuffer header(int words, int type, double[] box) {
		ByteBuffer b = ByteBuffer.allocate(words * 2);
		b.order(ByteOrder.BIG_ENDIAN).putInt(9994).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(words);
		b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
		for (int i = 0; i < 4; i++)
			b.putDouble(box[i]);
		for (int i = 0; i < 4; i++)
			b.putDouble(0);
		return b;
	}

	/** one multipoint record of two wells, its index, and a one-field table naming it */
	@Test
	public void multipointShapefileLoads() throws Exception {
		double[] box = {0, 0, 10, 20};
		ByteBuffer shp = header(50 + 4 + 36, 8, box);
		shp.order(ByteOrder.BIG_ENDIAN).putInt(1).putInt(36);
		shp.order(ByteOrder.LITTLE_ENDIAN).putInt(8);
		for (int i = 0; i < 4; i++)
			shp.putDouble(box[i]);
		shp.putInt(2).putDouble(0).putDouble(0).putDouble(10).putDouble(20);
		write("wells.shp", shp);
		ByteBuffer shx = header(50 + 4, 8, box);
		shx.order(ByteOrder.BIG_ENDIAN).putInt(50).putInt(36);
		write("wells.shx", shx);
		ByteBuffer dbf = ByteBuffer.allocate(32 + 32 + 1 + 9 + 1).order(ByteOrder.LITTLE_ENDIAN);
		dbf.put((byte)3).put((byte)126).put((byte)1).put((byte)1).putInt(1).putShort((short)65).putShort((short)9);
		dbf.position(32);
		dbf.put("NAME".getBytes()).position(32 + 11);
		dbf.put((byte)'C').position(32 + 16);
		dbf.put((byte)8).position(64);
		dbf.put((byte)13).put(" wellpair".getBytes()).put((byte)26);
		write("wells.dbf", dbf);

		AiShapeMap map = (AiShapeMap)MapReadersTest.load("wells.shp", null);
		assertEquals(1, map.getShapes().size());
		AiShapeMultiPoint wells = (AiShapeMultiPoint)map.getShapes().get(0);
		assertEquals(2, wells.getPoints().size());
		assertEquals(20, ((WorldPt)wells.getPoints().get(1)).n, 0);
		assertEquals(1, map.getShapeObjects(0.5, new WorldPt(10, 20)).size());
		assertEquals("wellpair", wells.getAttribute().getField(0).toString().trim());
	}

	/** a numeric field keeps its type in the table written beside the shapes */
	@Test
	public void numericFieldIsWrittenAsNumeric() throws Exception {
		AiShapeMap out = new AiShapeMap(new MapIdentifier(MapReadersTest.newFile("lots.shp")));
		Vector fields = new Vector();
		AiShapeFieldDescriptor area = new AiShapeFieldDescriptor("AREA", 'N', 10, 2);
		fields.add(area);
		WorldRegion r = new WorldRegion();
		r.pts.add(new WorldPt(0, 0));
		r.pts.add(new WorldPt(0, 10));
		r.pts.add(new WorldPt(10, 10));
		r.pts.add(new WorldPt(10, 0));
		Vector regions = new Vector();
		regions.add(r);
		Vector shapes = new Vector();
		shapes.add(new AiShapePolygon(1, regions));
		Vector attributes = new Vector();
		attributes.add(new Attribute(1, new Field[] {new Field("100.00", area, 1)}));
		out.writeData(5, fields, shapes, attributes);

		AiShapeMap map = (AiShapeMap)MapReadersTest.load("lots.shp", null);
		AiShapeFieldDescriptor read = (AiShapeFieldDescriptor)map.getFieldDescriptors().get(0);
		assertEquals('N', read.getType());
		assertEquals(2, read._decimal);
	}
}
