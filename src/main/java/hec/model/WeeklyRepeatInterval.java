package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class WeeklyRepeatInterval extends RepeatInterval
{
	/**
	 * One flag per day of the week, indexed 0 to 6 as RunTimeStep.getDayOfWeek numbers them.
	 */
	private boolean[] _days = new boolean[7];
	
  public WeeklyRepeatInterval()
  {
		super();
  }
	
	public synchronized Object clone() throws CloneNotSupportedException
	{
		WeeklyRepeatInterval ri = (WeeklyRepeatInterval)super.clone();
		// Gives the clone its own day array, so changing days on one copy leaves the other
		// unchanged.
		if (_days != null) {
			int len = _days.length;
			ri._days = new boolean[len];
			System.arraycopy(_days, 0, ri._days, 0, len);
		}	
		return ri;
	}
	
  public int getRepeatType()
  {
    return 2;
  }

  public String toString()
  {
    return "Weekly";
  }

	/**
		Sets if the repeating pattern repeats a given day of the
		week.
		
		@param idx the index of the day of the week
		@param shouldRepeat if true the repeat interval includes the day of the week
		@return true if the repeat interval was set, false if the idx is not
		a valid day index
	 */
	public boolean setRepeatDayOfWeek(int idx, boolean shouldRepeat)
	{
		if (idx >= 0 && idx < _days.length) {
			_days[idx] = shouldRepeat;
			return true;
		}
		return false;
	}
	
	/**
		Returns a copy of the array of repeat days.
		@return the array of repeat days
		@see RepeatInterval
	*/
	public boolean[] getRepeatDays()
	{
		boolean[] days = new boolean[_days.length];
		System.arraycopy(_days, 0, days, 0, days.length);
		return days;	
	}
	
  protected HecTime[] nextRepeatTime(HecTime startTime, HecTime stepStartTime, 
  	HecTime endTime, HecTime stepEndTime)
  {
  	// the next time can be any of the days that are marked within
  	// this week.
  	
  	List repeatDays = new ArrayList();
  	
  	int startday = RunTimeStep.getDayOfWeek(stepStartTime);
  	int endday = RunTimeStep.getDayOfWeek(stepEndTime);
  	
  	// if the start day of the week is greater than the end day
  	// we can't get anything
  	if (startday > endday)
  	  return new HecTime[0];
  	
  	List repeatTimes = new ArrayList();
  	// End day is exclusive. Start day 1 and end day 4 check days 1, 2 and 3; when start and end
  	// fall on the same day, the result is empty.
  	for(int i=startday; i < endday; i++) {
  		// if the day is included
  		if (_days[i]) {
  			HecTime[] times = new HecTime[2];
  			times[0] = new HecTime();
  			times[1] = new HecTime();
  			getNextTime(startTime, stepStartTime, endTime, stepEndTime, times);
 				repeatTimes.add(times);
  		}
  	}
  	// copy over if any
  	HecTime[] times = new HecTime[repeatTimes.size()*2];
  	// Flattens the pairs: pair i goes to slots 2i and 2i+1, so two marked days give an array of
  	// length 4.
  	for (int i=0; i<repeatTimes.size(); i++) {
  		HecTime[] t2 = (HecTime[])repeatTimes.get(i);
  		times[i*2] = t2[0];
  		times[(i*2)+1] = t2[1];
  	}
  	
    return times;
  }

  protected void getNextTime(HecTime baseTime, HecTime timeNow, HecTime endTime, 
  	HecTime stepEndTime, HecTime[] nextTime)
  {
		// HecTime months run from 1 and Calendar months from 0, hence the minus one.
		GregorianCalendar cal = new GregorianCalendar(timeNow.year(), timeNow.month()-1, 
			timeNow.day(), timeNow.hour(), timeNow.minute(), timeNow.second());
		// Moves ahead by _repeatNumber weeks; a value of 2 adds 14 days.
		cal.add(Calendar.DAY_OF_MONTH, _repeatNumber*7);

		SimpleDateFormat fmt = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
		// The date moves, but the time of day is kept from timeNow.
		nextTime[0].set(fmt.format(cal.getTime()), timeNow.time());
		nextTime[1].setUndefined();
  }
  
	
   /**
    * Reads the field by reflection; an inaccessible field is passed to the superclass.
    */
   public Object getFieldObject(Field fld)
   {
      try
      {
         Object obj = fld.get(this);
         return obj;
      }
      catch (IllegalAccessException e)
      {
      	return super.getFieldObject(fld);
      }
   }

   /**
    * A field that is inaccessible, or a value of the wrong type, is passed to the superclass.
    */
   public boolean setFieldObject(Field fld, Object fobj)
   {
       try
       {
         fld.set(this, fobj);
				return true;
       }
      	 catch (IllegalAccessException e1)
      	 {
      	 	return super.setFieldObject(fld, fobj);
      	 }
      	 catch (IllegalArgumentException e2)
      	 {
      	 	return super.setFieldObject(fld, fobj);
      	 }
   }
}
