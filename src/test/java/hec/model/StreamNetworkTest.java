package hec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.map.WorldPt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StreamNetworkTest
{
    private static StreamPolyLine line(double e0, double n0, double e1, double n1)
    {
        StreamPolyLine line = new StreamPolyLine();
        line.pts.addElement(new StreamPt(e0, n0));
        line.pts.addElement(new StreamPt(e1, n1));
        return line;
    }

    @Test
    public void tributaryJoinsTheReachItEndsOn()
    {
        StreamAlignment sa = new StreamAlignment();
        StreamElement main = sa.createReach(line(0, 0, 100, 0), 1.0);
        // the downstream end (coordinate 0, the first point) lies within the tolerance of main
        StreamElement trib = sa.createReach(line(50, 0.5, 50, 50), 1.0);

        assertEquals(1, sa.getJunctionVector().size());
        assertEquals(3, main.getNodeVector().size());
        // the junction pulls the tributary's end onto the main reach
        WorldPt end = trib.getLine().getFirstPt();
        assertEquals(50., end.e, 1e-9);
        assertEquals(0., end.n, 1e-9);
        StreamNode joined = (StreamNode) main.getNodeVector().elementAt(1);
        assertEquals(0.5, joined.getStreamCoord(), 1e-9);
        assertSame(joined.getJunction(), trib.getDownstreamNode().getJunction());
        // default stations follow the length of the reach
        assertEquals(50., joined.getStation(), 1e-9);
        assertSame(trib, sa.findReach(new WorldPt(50.4, 25), 1.0));
    }

    @Test
    public void stationsInterpolateBetweenGivenStations()
    {
        StreamAlignment sa = new StreamAlignment();
        StreamElement reach = sa.createReach(line(0, 0, 100, 0), 1.0);
        StreamNode up = reach.getUpstreamNode();
        up.setDefaultStation(false);
        up.setStation(1000.);
        StreamNode down = reach.getDownstreamNode();
        down.setDefaultStation(false);
        down.setStation(0.);
        assertEquals(250., reach.getStationByCoord(0.25), 1e-9);
        assertEquals(0.25, reach.getCoordByStation(250.), 1e-9);
        WorldPt pt = reach.getLocationByStation(750.);
        assertEquals(75., pt.e, 1e-9);
        StreamPolyLine part = reach.getLineSegment(0.25, 0.75);
        assertEquals(50., part.getLength(), 1e-9);
        assertEquals(25., part.getFirstPt().e, 1e-9);
    }

    @Test
    public void nodesAndReachesReadBackWhatTheyWrite() throws Exception
    {
        StreamAlignment sa = new StreamAlignment();
        StreamElement reach = sa.createReach(line(0, 0, 100, 0), 1.0);
        reach.setName("Main");
        StreamNode up = reach.getUpstreamNode();
        up.setName("Top");
        up.setDefaultStation(false);
        up.setStation(12.5);

        StringWriter sw = new StringWriter();
        BufferedWriter out = new BufferedWriter(sw);
        up.writeData(out);
        reach.writeData(out);
        out.flush();

        StreamAlignment copy = new StreamAlignment();
        BufferedReader in = new BufferedReader(new StringReader(sw.toString()));
        assertTrue(in.readLine().startsWith("StreamNode="));
        StreamNode node = new StreamNode(copy);
        node.setIndex(up.getIndex());
        assertTrue(node.readData(in));
        copy.getNodeVector().addElement(node);
        String header = in.readLine();
        while (header.length() == 0)
            header = in.readLine();
        assertEquals("StreamElement=" + reach.getIndex(), header);
        StreamElement elem = new StreamElement(copy, reach.getIndex());
        assertTrue(elem.readData(in));

        assertEquals("Top", node.getName());
        assertFalse(node.isDefaultStation());
        assertEquals(1., node.getStreamCoord(), 1e-9);
        assertEquals("Main", elem.getName());
        assertEquals(2, elem.getLine().pts.size());
        assertSame(node, elem.getNodeVector().elementAt(0));
        assertSame(elem, node.getStream());
        assertEquals(12.5, node.getStation(), 1e-9);
        assertNotNull(node.getLocation());
        assertEquals(100., node.getLocation().e, 1e-9);
    }

    @Test
    public void stationsFollowTheNodesAlongTheReachNotTheirNames()
    {
        StreamAlignment sa = new StreamAlignment();
        StreamElement main = sa.createReach(line(0, 0, 100, 0), 1.0);
        sa.createReach(line(50, 0.5, 50, 50), 1.0);
        StreamNode down = main.getDownstreamNode();
        StreamNode mid = (StreamNode) main.getNodeVector().elementAt(1);
        StreamNode up = main.getUpstreamNode();
        // the names sort in another order than the nodes lie along the reach
        down.setName("A");
        mid.setName("C");
        up.setName("B");
        down.setDefaultStation(false);
        down.setStation(0.);
        mid.setDefaultStation(false);
        mid.setStation(400.);
        up.setDefaultStation(false);
        up.setStation(1000.);
        assertEquals(200., main.getStationByCoord(0.25), 1e-9);
        assertEquals(0.75, main.getCoordByStation(700.), 1e-9);
        assertSame(up, main.getUpstreamNode());
        main.reverseDirection();
        assertSame(down, main.getUpstreamNode());
        assertSame(up, main.getDownstreamNode());
        assertEquals(0.5, mid.getStreamCoord(), 1e-9);
    }
}
