package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldRegionTest
{
    /** A diamond around (0,0) with its corners on the axes. */
    private static WorldRegion diamond()
    {
        WorldRegion region = new WorldRegion();
        region.pts.addElement(new WorldPt(0, 2));
        region.pts.addElement(new WorldPt(2, 0));
        region.pts.addElement(new WorldPt(0, -2));
        region.pts.addElement(new WorldPt(-2, 0));
        return region;
    }

    @Test
    public void pointsLevelWithACornerAreFoundInside()
    {
        WorldRegion region = diamond();
        assertTrue(region.contains(new WorldPt(0, 0)));
        assertTrue(region.contains(new WorldPt(0, 2)));
        assertFalse(region.contains(new WorldPt(1.5, 1.5)));
    }

    @Test
    public void theCentreSkipsMissingPoints()
    {
        WorldRegion region = diamond();
        region.pts.insertElementAt(null, 0);
        WorldPt centre = region.getCenterPt();
        assertEquals(0., centre.e, 1e-9);
        assertEquals(0., centre.n, 1e-9);
    }

    @Test
    public void aMovedCloneKeepsItsOwnBounds()
    {
        WorldRegion region = diamond();
        region.getBounds();
        WorldRegion copy = (WorldRegion) region.clone();
        for (int i = 0; i < copy.pts.size(); i++)
            ((WorldPt) copy.pts.elementAt(i)).e += 10;
        copy.invalidate();
        assertTrue(copy.contains(new WorldPt(10, 0)));
        assertTrue(region.contains(new WorldPt(0, 0)));
        assertFalse(region.contains(new WorldPt(10, 0)));
    }
}
