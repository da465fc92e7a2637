package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class YearlyRepeatInterval extends RepeatInterval
{
  public YearlyRepeatInterval()
  {
		super();
  }
	
	public synchronized Object clone() throws CloneNotSupportedException
	{
		YearlyRepeatInterval ri = (YearlyRepeatInterval)super.clone();
		return ri;
	}
	
  public int getRepeatType()
  {
    return 4;
  }

  public String toString()
  {
    return "Yearly";
  }

  protected void getNextTime(HecTime baseStartTime, HecTime stepStartTime, 
  	HecTime baseEndTime, HecTime stepEndTime, HecTime[] nextTimes)
  {
		// HecTime months run from 1 and Calendar months from 0, hence the minus one.
		GregorianCalendar start = new GregorianCalendar(baseStartTime.year(), baseStartTime.month()-1, 
			baseStartTime.day(), baseStartTime.hour(), baseStartTime.minute(), baseStartTime.second());
		GregorianCalendar end = new GregorianCalendar(baseEndTime.year(), baseEndTime.month()-1, 
			baseEndTime.day(), baseEndTime.hour(), baseEndTime.minute(), baseEndTime.second());

		stepStartTime.getTimeInMillis();
		long stepEndMillis = stepEndTime.getTimeInMillis();
		long baseStartMillis = start.getTimeInMillis();
		long baseEndMillis = end.getTimeInMillis();
		int years = 0;
		
  	// Steps the start and end forward together until either one reaches the step end. This needs
  	// _repeatNumber above zero, or the loop never ends. The years are added to the base times each
  	// time, so a 29 February start clamps to 28 February in common years only.
  	while (start.getTimeInMillis() < stepEndMillis && end.getTimeInMillis() < stepEndMillis) {
  		years += _repeatNumber;
  		start.setTimeInMillis(baseStartMillis);
  		start.add(Calendar.YEAR, years);
  		end.setTimeInMillis(baseEndMillis);
  		end.add(Calendar.YEAR, years);
  	}
  	
  
  	String time = baseStartTime.time();
  	// A lenient GregorianCalendar carries hour 24 into the next day. Moving back one day keeps the
  	// date that goes with a 24:00 time.
  	if ("24:00".equals(time) || "2400".equals(time)) {
  		start.add(Calendar.DAY_OF_MONTH, -1);
  	}
  	time = baseEndTime.time();
  	if ("24:00".equals(time) || "2400".equals(time)) {
  		end.add(Calendar.DAY_OF_MONTH, -1);
  	}
  	
  	// Only the dates move; each time keeps the time of day of its base. The month abbreviation is
  	// always English, as the time parser reads it.
  	SimpleDateFormat fmt = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
  	nextTimes[0].set(fmt.format(start.getTime()), baseStartTime.time());
  	nextTimes[1].set(fmt.format(end.getTime()), baseEndTime.time());		
  }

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
