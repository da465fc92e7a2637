package hec.map.raster;

import static org.junit.Assert.assertEquals;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.WorldPt;
import hec.map.aidem.AiDemMap;
import hec.map.aishape.stream.StreamAlignmentShapefileTest;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rasters imported from ASCII grids as the Create Raster dialog and a raster DBF layer import them,
 * then read back as a map layer.
 */
public class RasterMapTest {
	private static File _dir;
	private static RmiFileManagerImpl _fileManager;

	@BeforeClass
	public static void openWorkspace() throws Exception {
		_dir = File.createTempFile("rasters", "");
		_dir.delete();
		_dir.mkdirs();
		_fileManager = new RmiFileManagerImpl(0);
		StreamAlignmentShapefileTest.openFilesThrough(_fileManager);
	}

	/** an ASCII grid of cols x rows, the cell of row r (from the north) and column c holding first + r * step + c */
	private static AiDemMap grid(String name, int cols, int rows, int first, int step) throws Exception {
		File f = new File(_dir, name);
		FileWriter w = new FileWriter(f);
		w.write("ncols " + cols + "\nnrows " + rows + "\nxllcorner 0\nyllcorner 0\ncellsize 1\nNODATA_value -9999\n");
		for (int r = 0; r < rows; r++) {
			StringBuffer line = new StringBuffer();
			for (int c = 0; c < cols; c++)
				line.append(first + r * step + c).append(c + 1 < cols ? " " : "\n");
			w.write(line.toString());
		}
		w.close();
		return (AiDemMap)open(f.getPath());
	}

	private static MapObject open(String path) throws Exception {
		Identifier id = _fileManager.openFile("user", new Identifier(path));
		MapObject map = MapObjectFactory.newMapObject((FileOpener)AppDaddy.getWorkspace(), new MapIdentifier(id));
		map.load();
		return map;
	}

	private static RasterMap importAndOpen(String name, String[] params, AiDemMap[] maps) throws Exception {
		Identifier id = _fileManager.newFile("user", new Identifier(new File(_dir, name).getPath()));
		String[] units = new String[params.length];
		java.util.Arrays.fill(units, "FT");
		RasterMap.importMap(null, id, name, RasterMap.CONTINUOUS_DATA, params, units, maps);
		return (RasterMap)open(id.getPath());
	}

	/** two parameter maps over two segments: each cell reads the first parameter's value */
	@Test
	public void secondSegmentOfTwoParameterMapReadsTheFirstParameter() throws Exception {
		AiDemMap depth = grid("depth.asc", 2560, 2, 0, 10000);
		AiDemMap velocity = grid("velocity.asc", 2560, 2, 50000, 10000);
		RasterMap map = importAndOpen("flood.smrmp", new String[] {"DEPTH", "VELOCITY"}, new AiDemMap[] {depth, velocity});
		assertEquals(10100f, map.getValue(new WorldPt(100.5, 0.5)), 0f);
		assertEquals(2000f, map.getValue(new WorldPt(2000.5, 1.5)), 0f);
	}

	/** continuous data imported over two segments: a cell of the coarser resolution is the mean of the four it covers */
	@Test
	public void coarseResolutionOfContinuousDataAveragesItsCells() throws Exception {
		RasterMap map = importAndOpen("terrain.smrmp", new String[] {"ELEV"},
			new AiDemMap[] {grid("terrain.asc", 2560, 4, 0, 10)});
		Resolution res = (Resolution)map.getResolutions().get(1);
		SegmentInfo si = res.getSegmentInfo(0);
		si.segData = map.buildSegment();
		new SegmentLoader(map, res, new ArrayList(Arrays.asList(new Object[] {si})), null).run();
		// the south-west cell: rows 2 and 3 from the north, columns 0 and 1
		assertEquals(25.5, si.segData.data[0][0], 1e-3);
	}
}
