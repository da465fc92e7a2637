package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldLineTest
{
    /** An L-shaped line: east 10, then north 10; length 20. */
    private static WorldLine lLine()
    {
        WorldLine line = new WorldLine();
        line.pts.addElement(new WorldPt(0, 0));
        line.pts.addElement(new WorldPt(10, 0));
        line.pts.addElement(new WorldPt(10, 10));
        return line;
    }

    @Test
    public void coordinatesAndLocationsAgree()
    {
        WorldLine line = lLine();
        assertEquals(20., line.getLength(), 1e-9);
        WorldPt pt = line.getLocationByCoord(0.75);
        assertEquals(10., pt.e, 1e-9);
        assertEquals(5., pt.n, 1e-9);
        // a point off the line maps to the coordinate of its nearest point on the line
        assertEquals(0.25, line.getCoordAtLocation(new WorldPt(5, -3)), 1e-9);
        assertEquals(1, line.getPtIndexBeforeCoord(0.75));
        // nearest distance is signed: to the right of the direction of the line is positive
        assertEquals(3., line.getNearestLocationSigned(new WorldPt(5, -3), new WorldPt()), 1e-9);
        assertEquals(-3., line.getNearestLocationSigned(new WorldPt(5, 3), new WorldPt()), 1e-9);
        assertTrue(line.nearPt(new WorldPt(11, 5), 1.5));
        assertFalse(line.nearPt(new WorldPt(12, 5), 1.5));
    }

    @Test
    public void offsetLineLiesOnTheRequestedBank()
    {
        WorldLine line = new WorldLine();
        line.pts.addElement(new WorldPt(0, 0));
        line.pts.addElement(new WorldPt(10, 0));
        WorldLine right = line.createOffsetLine(0, 1, 2, WorldLine.RIGHTBANK);
        assertEquals(2, right.pts.size());
        assertEquals(-2., right.getFirstPt().n, 1e-9);
        assertEquals(10., right.getLastPt().e, 1e-9);
        WorldLine left = line.createOffsetLine(0.5, 1, 2, WorldLine.LEFTBANK);
        assertEquals(5., left.getFirstPt().e, 1e-9);
        assertEquals(2., left.getFirstPt().n, 1e-9);
        // a missing point in the list is skipped
        line.pts.insertElementAt(null, 1);
        right = line.createOffsetLine(0, 1, 2, WorldLine.RIGHTBANK);
        assertEquals(2, right.pts.size());
        assertEquals(-2., right.getLastPt().n, 1e-9);
    }

    @Test
    public void linesJoinAtMatchingEnds()
    {
        WorldLine line = lLine();
        WorldLine next = new WorldLine();
        next.pts.addElement(new WorldPt(20, 10));
        next.pts.addElement(new WorldPt(10, 10));
        // the added line is reversed so that it continues from the last point
        assertTrue(line.add(next));
        assertEquals(4, line.pts.size());
        assertEquals(20., line.getLastPt().e, 1e-9);
        assertEquals(30., line.getLength(), 1e-9);
        WorldLine apart = new WorldLine();
        apart.pts.addElement(new WorldPt(50, 50));
        apart.pts.addElement(new WorldPt(60, 60));
        assertFalse(line.add(apart));
        assertTrue(line.removePtsAfter(new WorldPt(10, 0)));
        assertEquals(2, line.pts.size());
        assertEquals(10., line.getLength(), 1e-9);
    }

    @Test
    public void regionOutlineSurroundsTheLine()
    {
        MapScale scl = new MapScale();
        scl.setViewRect(new LocalRect(0, 0, 100, 100));
        scl.setRegionExtents(new WorldRect(0, 100, 100, 0));
        scl.showAll();
        WorldLine line = new WorldLine();
        line.pts.addElement(new WorldPt(10, 50));
        line.pts.addElement(new WorldPt(90, 50));
        int[] x = new int[4];
        int[] y = new int[4];
        assertEquals(4, line.getLocalRegionArrays(scl, x, y, 3.));
        // one side of the band lies above the line and the other below it
        int yLine = scl.n2y(50);
        assertEquals(-3, y[0] - yLine);
        assertEquals(3, y[3] - yLine);
        assertEquals(x[0], x[3]);
    }
}
