/*
 * Repeats a base time window every _repeatNumber days. getRepeatType reports 1, and getNextTime
 * copies the base start and end into nextTimes, then moves both forward in whole-day steps until
 * the window reaches the step window.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

public class DailyRepeatInterval extends RepeatInterval
{
	public synchronized Object clone() throws CloneNotSupportedException
	{
		DailyRepeatInterval ri = (DailyRepeatInterval)super.clone();
		return ri;
	}

	public int getRepeatType() {
		return 1;
	}

	public String toString()
	{
		return "Daily";
	}

	/**
	 * Advances the base start and end times by whole repeat intervals (in minutes)
	 * into nextTimes until they reach the given step window.
	 */
	protected void getNextTime(HecTime baseStartTime, HecTime stepStartTime, HecTime baseEndTime, HecTime stepEndTime, HecTime[] nextTimes) {
		baseStartTime.time();
		nextTimes[0].set(baseStartTime);
		nextTimes[1].set(baseEndTime);
		System.out.println(" getNextTime: base=" + baseStartTime + " stepTime=" + stepStartTime);
		// There are 1440 minutes per day, so a repeat number of 2 moves both times 2880 minutes
		// per pass.
		int increment = _repeatNumber * 1440;
		// Stops once the copied end reaches stepStartTime or the copied start reaches stepEndTime.
		// nextTimes must hold two already-created times.
		while (nextTimes[0].lessThan(stepEndTime) && nextTimes[1].lessThan(stepStartTime)) {
			nextTimes[0].add(increment);
			nextTimes[1].add(increment);
		}
	}
	
	public Object getFieldObject( Field fld )
	{
		// Fields this class can't access are read or written through the superclass instead.
		try { Object obj = fld.get(this); return obj; }
		catch( IllegalAccessException e ) { return super.getFieldObject(fld); }
	}

	public boolean setFieldObject( Field fld, Object fobj )
	{
		try { fld.set(this,fobj); return true; }
	    catch( IllegalAccessException e ) { return super.setFieldObject(fld,fobj); }
	    catch( IllegalArgumentException e ) { return super.setFieldObject(fld,fobj); }
	}


}
