package hec.map.nettin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.map.WorldPt;

import org.junit.Test;

public class TriangleContainerTest
{
    @Test
    public void triangleCornersAndPlaneThroughThem()
    {
        NodeContainer nodes = new NodeContainer(3);
        nodes.addNode(0, 0, 0, 10f);
        nodes.addNode(1, 10, 0, 20f);
        nodes.addNode(2, 0, 10, 30f);
        EdgeContainer edges = new EdgeContainer(3);
        edges.addEdge(0, 0, 1, true);
        edges.addEdge(1, 1, 2, true);
        edges.addEdge(2, 2, 0, true);
        TriangleContainer tris = new TriangleContainer(2);
        tris.addTriangle(0, 0, 1, 2);

        int[] nid = new int[3];
        assertTrue(tris.getTriangleNodes(0, edges, nid));
        assertArrayEquals(new int[] {0, 1, 2}, nid);
        // the unset second triangle has no corners
        assertFalse(tris.getTriangleNodes(1, edges, nid));

        // z = 10 + e + 2n on this plane
        assertEquals(10 + 2.5 + 5, tris.interpolateDepth(0, new WorldPt(2.5, 2.5), edges, nodes), 1e-5);

        float[] val = new float[4];
        assertTrue(tris.calcElevStats(0, edges, nodes, val));
        assertEquals(30f, val[0], 0f);
        assertEquals(10f, val[1], 0f);
        assertEquals(20f, val[2], 1e-5);
        assertEquals(50f, val[3], 1e-5);
    }
}
