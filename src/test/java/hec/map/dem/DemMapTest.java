package hec.map.dem;

import static org.junit.Assert.assertEquals;

import static hec.map.MapReadersTest.pad;

import hec.map.MapReadersTest;
import hec.map.WorldPt;

import org.junit.Test;

/**
 * A USGS DEM added as a map layer, its profile records written as lines of their own length.
 */
public class DemMapTest {

	/** three profiles on short lines; the file ends with and without a line end after the last */
	@Test
	public void lastProfileOfShortLinesIsKept() throws Exception {
		String[] corners = {"0", "0", "0", "20", "20", "20", "20", "0"};
		StringBuffer a = new StringBuffer(pad("", 156) + pad("     1", 12) + pad("", 360) + "     2     2" + pad("", 6));
		for (int i = 0; i < corners.length; i++)
			a.append(pad("", 24 - corners[i].length()) + corners[i]);
		a.append(pad("", 20) + "  10" + pad("", 21) + "180" + pad("", 30));
		a.append("        10.0        10.0         1.0     1     3");
		StringBuffer text = new StringBuffer(pad(a.toString(), 1024) + "\n");
		for (int col = 0; col < 3; col++) {
			text.append("     1" + "     " + (col + 1) + "     3     1"
				+ pad("", 22) + col + "0" + pad("", 23) + "0" + pad("", 23) + "0"
				+ pad("", 48) + "   " + (100 + col * 10) + "   " + (101 + col * 10) + "   " + (102 + col * 10));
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
}
