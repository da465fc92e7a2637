package hec.map.raster;

import static org.junit.Assert.assertEquals;

import hec.io.Identifier;
import hec.map.MapReadersTest;
import hec.map.WorldPt;
import hec.map.aidem.AiDemMap;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Rasters imported from ASCII grids as the Create Raster dialog and a raster DBF layer import them,
 * then read back as a map layer.
 */
public class RasterMapTest {
	/** an ASCII grid of cols x rows, the cell of row r (from the north) and column c holding first + r * step + c */
	private static AiDemMap grid(String name, int cols, int rows, int first, int step) throws Exception {
		StringBuffer text = new StringBuffer("ncols " + cols + "\nnrows " + rows + "\nxllcorner 0\nyllcorner 0\ncellsize 1\nNODATA_value -9999\n");
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				text.append(first + r * step + c).append(c + 1 < cols ? " " : "\n");
		return (AiDemMap)MapReadersTest.load(name, text.toString());
	}

	private static RasterMap importAndOpen(String name, String[] params, AiDemMap[] maps) throws Exception {
		Identifier id = MapReadersTest.newFile(name);
		String[] units = new String[params.length];
		java.util.Arrays.fill(units, "FT");
		RasterMap.importMap(null, id, name, RasterMap.CONTINUOUS_DATA, params, units, maps);
		return (RasterMap)MapReadersTest.load(name, null);
	}

	/** two parameter maps over two segments: each cell reads the first parameter's value */
	@Test
	public void secondSegmentOfTwoParameterMapReadsTheFirstParameter() throws Exception {
		AiDemMap depth = grid("flooddepth.asc", 2560, 2, 0, 10000);
		AiDemMap velocity = grid("velocity.asc", 2560, 2, 50000, 10000);
		RasterMap map = importAndOpen("flood.smrmp", new String[] {"DEPTH", "VELOCITY"}, new AiDemMap[] {depth, velocity});
		assertEquals(10100f, map.getValue(new WorldPt(100.5, 0.5)), 0f);
		assertEquals(2000f, map.getValue(new WorldPt(2000.5, 1.5)), 0f);
	}

	/** continuous data imported over two segments: a cell of the coarser resolution is the mean of the four it covers */
	@Test
	public void coarseResolutionOfContinuousDataAveragesItsCells() throws Exception {
		RasterMap map = importAndOpen("elevation.smrmp", new String[] {"ELEV"},
			new AiDemMap[] {grid("elevation.asc", 2560, 4, 0, 10)});
		Resolution res = (Resolution)map.getResolutions().get(1);
		SegmentInfo si = res.getSegmentInfo(0);
		si.segData = map.buildSegment();
		new SegmentLoader(map, res, new ArrayList(Arrays.asList(new Object[] {si})), null).run();
		// the south-west cell: rows 2 and 3 from the north, columns 0 and 1
		assertEquals(25.5, si.segData.data[0][0], 1e-3);
	}
}
