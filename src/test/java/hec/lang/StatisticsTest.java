package hec.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatisticsTest
{
    @Test
    public void roundIt3BumpsAnEightAndKeepsANine()
    {
        assertEquals(2.34589, Statistics.roundIt3(2.3458861f, 6), 0.);
        assertEquals(9.99999, Statistics.roundIt3(9.999991f, 6), 0.);
    }

    @Test
    public void lp3DeviateAtSkew2Point4ReadsTheTable()
    {
        assertEquals(7.22098, Statistics.getLP3Deviate(3.29053, 2.4), 1e-9);
    }
}
