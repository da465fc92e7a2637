package hec.watershed.model;

import static org.junit.Assert.assertEquals;

import hec.map.WorldPt;
import hec.map.WorldRegion;

import org.junit.Test;

/**
 * The reference point of an off-channel storage area and of an impact area: taken from the
 * region's first corner while unset, then recomputed as the mean of the corners when the region
 * changes, without moving any corner.
 */
public class StudyRegionTest {

	private static WorldRegion square(WorldRegion region) {
		region.pts.add(new WorldPt(0, 0));
		region.pts.add(new WorldPt(0, 4));
		region.pts.add(new WorldPt(4, 4));
		region.pts.add(new WorldPt(4, 0));
		return region;
	}

	private static void assertPt(double e, double n, Object pt) {
		assertEquals(e, ((WorldPt)pt).e, 1e-9);
		assertEquals(n, ((WorldPt)pt).n, 1e-9);
	}

	@Test
	public void storagePoolRegionSetAgainKeepsItsCorners() {
		StoragePool pool = new StoragePool();
		WorldRegion region = square(pool.getRegion());
		assertPt(0, 0, pool.getReferencePt());
		pool.setRegion(region);
		assertPt(2, 2, pool.getReferencePt());
		assertPt(0, 0, pool.getRegion().pts.get(0));
	}

	@Test
	public void impactAreaEditedKeepsItsCorners() {
		ImpactArea area = new ImpactArea();
		area.setIgnoreModifiedEvents(true);
		// no stream alignment here: only the reference point and the label follow the region
		area.setAutoStream(false);
		area.setAutoBank(false);
		area.setAutoIndexStation(false);
		area.setAutoBeginStation(false);
		area.setAutoEndStation(false);
		area.setRegion(square(new WorldRegion()));
		area.setIgnoreModifiedEvents(false);
		assertPt(0, 0, area.getReferencePt());
		area.setModified(true);
		assertPt(2, 2, area.getReferencePt());
		assertPt(0, 0, area.getRegion().pts.get(0));
	}
}
