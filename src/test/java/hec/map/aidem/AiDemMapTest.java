package hec.map.aidem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import hec.map.MapReadersTest;

import java.io.IOException;

import org.junit.Test;

/**
 * An ArcInfo ASCII grid added as a map layer.
 */
public class AiDemMapTest {

	/** a grid whose last row is missing is refused, not drawn with made-up cells */
	@Test
	public void gridShortOfARowDoesNotLoad() throws Exception {
		AiDemMap map = (AiDemMap)MapReadersTest.open("short.asc",
			"ncols 2\nnrows 3\nxllcorner 0\nyllcorner 0\ncellsize 5\nNODATA_value -9999\n1 2\n3 4\n");
		try {
			map.load();
			fail("loaded a grid with a row missing");
		} catch (IOException e) {
		}
		assertNull(map.getData());
	}

	/** a grid whose header is cut short fails to load, and loads once the file is whole again */
	@Test
	public void gridCutShortInItsHeaderLoadsOnceWhole() throws Exception {
		String head = "ncols 2\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 5\n";
		AiDemMap map = (AiDemMap)MapReadersTest.open("cut.asc", head);
		try {
			map.load();
			fail("loaded a grid cut short in its header");
		} catch (IOException e) {
		}
		MapReadersTest.open("cut.asc", head + "NODATA_value -9999\n1 2\n");
		map.load();
		assertEquals(2f, map.getData()[1], 0f);
	}

	/** a grid without its no-data line fails to load, and loads once the line is added */
	@Test
	public void gridWithoutNoDataLineLoadsOnceAdded() throws Exception {
		String head = "ncols 2\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 5\n";
		AiDemMap map = (AiDemMap)MapReadersTest.open("nodata.asc", head + "1 2\n");
		try {
			map.load();
			fail("loaded a grid without its no-data line");
		} catch (IOException e) {
		}
		MapReadersTest.open("nodata.asc", head + "NODATA_value -9999\n1 2\n");
		map.load();
		assertEquals(2f, map.getData()[1], 0f);
	}
}
