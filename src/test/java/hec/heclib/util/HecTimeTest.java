package hec.heclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HecTimeTest
{
	// a plot's time axis turns this on for every HecTime in the JVM
	@Before
	public void showMidnightAs2400()
	{
		HecTime.setAlwaysShowTimeAsBeginningOfDay(false);
	}

	@Test
	public void midnightIsShownAs2400OfTheDayBefore()
	{
		HecTime t = new HecTime("01Jan2005 2400");
		assertEquals("01Jan2005 2400", t.dateAndTime(4));
		assertEquals("01JAN2005, 24:00", t.toString(104));
		assertEquals(new HecTime("02Jan2005", "0000").value(), t.value());
		t.showTimeAsBeginningOfDay(true);
		assertEquals("02Jan2005 0000", t.dateAndTime(4));
		assertEquals(0, t.setTime("1330"));
		assertEquals("02Jan2005 1330", t.dateAndTime(4));
	}

	@Test
	public void parsesTimeWindowsInTheFormsWritten()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		assertEquals(0, HecTime.getTimeWindow("01Jan2005 0100 02Jan2005 2400", start, end));
		assertEquals("01Jan2005 0100", start.dateAndTime(4));
		assertEquals("02Jan2005 2400", end.dateAndTime(4));
		assertEquals(0, HecTime.getTimeWindow(start.toString(104) + " " + end.toString(104), start, end));
		assertEquals("02Jan2005 2400", end.dateAndTime(4));
		assertFalse(HecTime.getTimeWindow("01Jan2005 2500 02Jan2005", start, end) == 0);
		assertTrue(new HecTime().set("31Feb2005") != 0);
	}

	@Test
	public void monthIntervalsKeepTheEndOfMonth()
	{
		HecTime t = new HecTime("31Jan2005", "2400");
		t.increment(1, 43200);
		assertEquals("28Feb2005 2400", t.dateAndTime(4));
		assertEquals(1, new HecTime("31Jan2005", "2400").computeNumberIntervals(t, 43200));
	}
}
