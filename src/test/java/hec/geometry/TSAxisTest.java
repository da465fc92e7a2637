package hec.geometry;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;

import org.junit.Test;

/**
 * Tic intervals and labels of a time axis, in minutes.
 */
public class TSAxisTest
{
	@Test
	public void aShortViewAfterALongOneGetsMinuteTics()
	{
		TSAxis axis = new TSAxis("time");
		axis.setScaleLimits(0, 14400);
		assertEquals(TSAxis.DAY, axis.getTicUnits());
		// 20 minutes: the closest interval to the 4 minutes wanted is one minute
		axis.setScaleLimits(0, 20);
		assertEquals(TSAxis.MIN, axis.getTicUnits());
		assertEquals(1., axis.getMajorTic(), 0.);
	}

	@Test
	public void seasonalYearTicsShowTwoDigits()
	{
		SeasonalAxis axis = new SeasonalAxis("season");
		axis.setScaleLimits(new HecTime("01Jan2003 0000").value(), new HecTime("01Jan2011 0000").value());
		assertEquals(TSAxis.YR, axis.getTicUnits());
		SeasonalAxisIterator it = new SeasonalAxisIterator(axis, axis.getMajorTic());
		while (it.next() && it._hectime.year() != 2005)
			;
		assertEquals("05", it.getValueString());
	}
}
