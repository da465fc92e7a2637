package hec.watershed.map.raster.dbf;

import static org.junit.Assert.assertEquals;

import hec.appInterface.Workspace;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.WorldPt;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A raster DBF layer as the layer selector adds it: a .rdbf header naming an ArcInfo ASCII grid,
 * which the load turns into a .smrmp raster, and a dBASE III table whose id field numbers the
 * grid's cells.
 */
public class RasterDbfMapTest {

	private static Workspace workspace(File dir) throws Exception {
		return StreamAlignmentShapefileTest.openFilesThrough(new RmiFileManagerImpl(0), dir);
	}

	/**
	 * Writes a dBASE III table with a numeric ID field and a character LANDUSE field.
	 */
	private static void writeDbf(File file, String[][] rows) throws Exception {
		ByteBuffer b = ByteBuffer.allocate(32 + 64 + 2 + rows.length * 17).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte)3).put(new byte[] {126, 12, 17}).putInt(rows.length).putShort((short)97).putShort((short)17);
		b.position(32);
		String[] names = {"ID", "LANDUSE"};
		int[] widths = {4, 12};
		for (int i = 0; i < 2; i++) {
			byte[] field = new byte[32];
			System.arraycopy(names[i].getBytes("ISO-8859-1"), 0, field, 0, names[i].length());
			field[11] = (byte)(i == 0 ? 'N' : 'C');
			field[16] = (byte)widths[i];
			b.put(field);
		}
		b.put((byte)0x0D);
		for (int r = 0; r < rows.length; r++)
			b.put(String.format(" %4s%-12s", rows[r][0], rows[r][1]).getBytes("ISO-8859-1"));
		b.put((byte)0x1A);
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array(), 0, b.position());
		out.close();
	}

	private static File folder() throws Exception {
		File dir = File.createTempFile("rdbf", "");
		dir.delete();
		dir.mkdirs();
		FileWriter asc = new FileWriter(new File(dir, "landuse.asc"));
		asc.write("ncols 3\nnrows 2\nxllcorner 1000\nyllcorner 2000\ncellsize 100\nNODATA_value -9999\n"
			+ "1 2 2\n3 3 -9999\n");
		asc.close();
		writeDbf(new File(dir, "landuse.dbf"), new String[][] {{"2", "Pasture"}, {"1", "Urban"}, {"3", "Forest"}});
		return dir;
	}

	private static RasterDbfMap load(Workspace ws, File dir, String desc) throws Exception {
		Identifier id = ws.createFile(new Identifier(new File(dir, "landuse.rdbf").getPath()));
		RasterDbfMap.createFile(ws, id.getFile(), new File(dir, "landuse.asc").getPath(), "m",
			new File(dir, "landuse.dbf").getPath(), "ID", desc);
		RasterDbfMap map = (RasterDbfMap)MapObjectFactory.newMapObject(ws, new MapIdentifier(id));
		map.load();
		return map;
	}

	@Test
	public void layerOverAsciiGridReadsCellsAndLandUseNames() throws Exception {
		File dir = folder();
		Workspace ws = workspace(dir);
		RasterDbfMap map = load(ws, dir, "LANDUSE");
		assertEquals(new File(dir, "landuse.smrmp").getPath(), map.getRasterMapPath());
		assertEquals(map.getRasterMap().getExtent(), map.getExtent());
		assertEquals(1, map.getRasterMap().getElevation(new WorldPt(1050, 2150)), 0);
		assertEquals(2, map.getRasterMap().getElevation(new WorldPt(1250, 2150)), 0);
		assertEquals(3, map.getRasterMap().getElevation(new WorldPt(1150, 2050)), 0);
		List list = map.getIdAndDescriptionList();
		assertEquals(3, list.size());
		assertEquals(Arrays.asList(new Object[] {new Double(3), "Forest"}), trimmed(list.get(0)));
		assertEquals(Arrays.asList(new Object[] {new Double(1), "Urban"}), trimmed(list.get(2)));

		// the header now names the converted raster
		RasterDbfMap reopened = (RasterDbfMap)MapObjectFactory.newMapObject(ws, map.getMapIdentifier());
		reopened.load();
		assertEquals(map.getRasterMapPath(), reopened.getRasterMapPath());
		assertEquals("m", reopened.getCellSizeUnits());
		assertEquals(Arrays.asList(new Object[] {new Double(2), "Pasture"}),
			trimmed(reopened.getIdAndDescriptionHashMap().get(new Double(2))));
	}

	@Test
	public void withoutDescriptionFieldTheIdsDescribeThemselves() throws Exception {
		File dir = folder();
		RasterDbfMap map = load(workspace(dir), dir, null);
		List list = map.getIdAndDescriptionList();
		assertEquals(3, list.size());
		assertEquals(Arrays.asList(new Object[] {new Double(1), new Double(1)}), Arrays.asList((Object[])list.get(0)));
	}

	@Test
	public void layerOverFilesOutsideTheWorkspaceFolder() throws Exception {
		File dir = folder();
		File workspaceDir = File.createTempFile("workspace", "");
		workspaceDir.delete();
		workspaceDir.mkdirs();
		RasterDbfMap map = load(workspace(workspaceDir), dir, "LANDUSE");
		assertEquals(new File(dir, "landuse.smrmp").getPath(), map.getRasterMapPath());
		assertEquals(3, map.getIdAndDescriptionList().size());
	}

	private static List trimmed(Object row) {
		Object[] idDesc = (Object[])row;
		return Arrays.asList(new Object[] {idDesc[0], idDesc[1].toString().trim()});
	}
}
