package hec.webedit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WebEditUtilTest
{
    @Test
    public void emptyFieldsAreKept()
    {
        PowerfulTokenizer tok = new PowerfulTokenizer("a,,b,", ",", false);
        assertEquals("a", tok.nextToken());
        assertEquals("", tok.nextToken());
        assertEquals("b", tok.nextToken());
        assertEquals("", tok.nextToken());
        assertFalse(tok.hasMoreTokens());

        tok = new PowerfulTokenizer("x;y", ";", true);
        assertEquals("x", tok.nextToken());
        assertEquals(";", tok.nextToken());
        assertEquals("y", tok.nextToken());
        assertFalse(tok.hasMoreTokens());
    }

    @Test
    public void timesAreInterleavedInOrder()
    {
        int[] times = {10, 30, 0, 0};
        // two entries in use; the search gives the insertion point of 20
        int idx = WebEditUtil.binarySearch(times, 20, 0, 2);
        assertEquals(-2, idx);
        int[] grown = WebEditUtil.insertRow(times, 2, -idx - 1, 20);
        assertSame(times, grown);
        assertArrayEquals(new int[] {10, 20, 30, 0}, grown);
        int[] full = WebEditUtil.insertRow(new int[] {1, 3}, 1, 2);
        assertArrayEquals(new int[] {1, 2, 3}, full);
        assertArrayEquals(new double[] {1, 3}, WebEditUtil.deleteRow(new double[] {1, 2, 3}, 1), 0.);
    }
}
