package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.client.ClientApp;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.StreamAlignment;
import hec.model.StreamPolyLine;
import hec.wat.client.HecWat;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.Study;

import java.awt.GraphicsEnvironment;
import java.util.Vector;

import org.junit.Test;

/**
 * Watershed > Reports > Impact Areas and Levees in HecWat, started as its main starts it, on a new
 * watershed: one row an impact area (placed as the shapefile import places it) or a levee, sorted
 * by name; an impact area with the name of its stream and its bank.
 * Needs a display (CI runs it under Xvfb).
 */
public class ReportsFrameGuiTest {

	@Test
	public void impactAreaReportListsAreasWithTheirStreams() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		StreamAlignment alignment = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		StreamPolyLine line = new StreamPolyLine();
		line.pts.add(new WorldPt(0, 0));
		line.pts.add(new WorldPt(1000, 0));
		alignment.createReach(line, 0).setName("Main Stem");
		Study study = (Study)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Study").getObjects()[0];
		study.addImpactArea(square(400, 100), "North Area", "");
		study.addImpactArea(square(400, -300), "South Area", "");

		ReportsFrame rf = new ReportsFrame(HecWat.hecWatFrame());
		rf.makeImpactAreaReport();
		assertEquals(2, rf.reportTable.getRowCount());
		assertEquals("North Area", rf.reportTable.getCell(0, 1));
		assertEquals("Main Stem", rf.reportTable.getCell(0, 3));
		// a stream line runs from its downstream end: facing downstream (west), north is the right bank
		assertEquals("Right", rf.reportTable.getCell(0, 4));
		assertEquals("South Area", rf.reportTable.getCell(1, 1));
		assertEquals("Left", rf.reportTable.getCell(1, 4));
		assertEquals("Creek - List of Impact Areas", rf.getTitle());
	}

	@Test
	public void leveeReportIsSortedByName() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		Study study = (Study)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Study").getObjects()[0];
		study.addLevee(segment(100, 300), -1, 10, "West Levee", "across the bridge");
		study.addLevee(segment(400, 600), 1, 10, "East Levee", "by the mill");

		ReportsFrame rf = new ReportsFrame(HecWat.hecWatFrame());
		rf.makeLeveeReport();
		assertEquals(2, rf.reportTable.getRowCount());
		assertEquals("East Levee", rf.reportTable.getCell(0, 0));
		assertEquals("West Levee", rf.reportTable.getCell(1, 0));
	}

	private static Vector segment(double start, double end) {
		Vector v = new Vector();
		v.addElement(new StreamSegmentIdentifier(0, start, end));
		return v;
	}

	private static WorldRegion square(double x, double y) {
		WorldRegion region = new WorldRegion();
		region.pts.add(new WorldPt(x, y));
		region.pts.add(new WorldPt(x, y + 200));
		region.pts.add(new WorldPt(x + 200, y + 200));
		region.pts.add(new WorldPt(x + 200, y));
		return region;
	}
}
