package hec.map.dem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import hec.map.MapReadersTest;
import hec.map.WorldPt;

import java.io.IOException;

import org.junit.Test;

/**
 * A USGS DEM added as a map layer, its profile records written as lines of their own length.
 */
public class DemMapTest {

	/** three profiles on short lines; the file ends with and without a line end after the last */
	@Test
	public void lastProfileOfShortLinesIsKept() throws Exception {
		String[] corners = {"0", "0", "0", "20", "20", "20", "20", "0"};
		StringBuffer text = new StringBuffer(MapReadersTest.demHeader(corners) + "\n");
		for (int col = 0; col < 3; col++) {
			text.append(MapReadersTest.demProfile(col));
			if (col < 2)
				text.append("\n");
		}
		String[] endings = {"", "\n"};
		for (int i = 0; i < endings.length; i++) {
			DemMap map = (DemMap)MapReadersTest.load("hills" + i + ".dem", text + endings[i]);
			assertEquals(3, map.getProfiles()[0].size());
			assertEquals(122f, map.getElevation(new WorldPt(20, 20)), 0f);
		}
	}

	/** a profile whose row count is not a number fails the load */
	@Test
	public void profileOfUnreadableSizeFailsTheLoad() throws Exception {
		String[] corners = {"0", "0", "0", "20", "20", "20", "20", "0"};
		String text = MapReadersTest.demHeader(corners) + "\n" + MapReadersTest.demProfile(0) + "\n"
			+ MapReadersTest.demProfile(1).replaceFirst("     3", "     x") + "\n" + MapReadersTest.demProfile(2) + "\n";
		DemMap map = (DemMap)MapReadersTest.open("broken.dem", text);
		try {
			map.load();
			fail("loaded a DEM with a profile of unreadable size");
		} catch (IOException e) {
		}
	}
}
