package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MonthlyRepeatInterval extends hec.model.RepeatInterval
{
  public synchronized Object clone() throws CloneNotSupportedException {
    MonthlyRepeatInterval ri = (MonthlyRepeatInterval) super.clone();
    return ri;
  }
  public int getRepeatType()
  { return 3;
  }

  public java.lang.String toString()
  { return "Monthly";
  }

  /**
   * Rebuilds both base times as calendars (months are zero-based there, hence month()-1), then
   * shifts them together so the start/end span keeps its length.
   */
  protected void getNextTime(HecTime baseStartTime, HecTime stepStartTime,
  HecTime baseEndTime, HecTime stepEndTime, HecTime[] nextTimes)
  { GregorianCalendar start = new GregorianCalendar(baseStartTime.year(), baseStartTime.month()-1, baseStartTime.day(), 
    baseStartTime.hour(), baseStartTime.minute(), baseStartTime.second());
    GregorianCalendar end = new GregorianCalendar(baseEndTime.year(), baseEndTime.month()-1, baseEndTime.day(),
    baseEndTime.hour(), baseEndTime.minute(), baseEndTime.second());
    long stepStartMillis = stepStartTime.getTimeInMillis();
    long stepEndMillis = stepEndTime.getTimeInMillis();
    GregorianCalendar baseStart = (GregorianCalendar) start.clone();
    GregorianCalendar baseEnd = (GregorianCalendar) end.clone();
    int months = 0;
    // Both times advance by _repeatNumber months until either one reaches or passes the step end.
    // The months are added to the base times each time, so a 31st start clamps to a shorter month's
    // last day in that month only.
    while(start.getTimeInMillis() < stepEndMillis && end.getTimeInMillis() < stepEndMillis) 
    { months += this._repeatNumber;
      start.setTimeInMillis(baseStart.getTimeInMillis());
      start.add(GregorianCalendar.MONTH, months);
      end.setTimeInMillis(baseEnd.getTimeInMillis());
      end.add(GregorianCalendar.MONTH, months);
    }
    String time = baseStartTime.time();
    // A 2400 time is written against the day before the calendar's midnight, so the date is moved
    // back one day before it is paired with the original time string.
    if("24:00".equals(time) || "2400".equals(time)) {
      start.add(GregorianCalendar.DATE, -1);
    }
    time = baseEndTime.time();
    if("24:00".equals(time) || "2400".equals(time)) {
      end.add(GregorianCalendar.DATE, -1);
    }
    // Produces a two-digit day, a month abbreviation and a four-digit year. The abbreviation
    // is always English.
    SimpleDateFormat fmt = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
    nextTimes[0].set(fmt.format(start.getTime()), baseStartTime.time());
    nextTimes[1].set(fmt.format(end.getTime()), baseEndTime.time());

  }
  
  /**********************************************************************
   * Access field object for the specified field
   * This method tries to get the specified field from itself.
   * If it is not found, it passes the request to the base class.
   *
   * @param fld The desired field
   * @return Object The corresponding field object
   **********************************************************************/
  public java.lang.Object getFieldObject(Field fld)
  { try
    { java.lang.Object obj = fld.get(this);
      // Only an access failure falls back to the superclass. A field whose declaring class this
      // object isn't an instance of throws IllegalArgumentException to the caller.
      return obj;
    }
    catch(IllegalAccessException e)
    { return super.getFieldObject(fld);
    }
  }

  /**********************************************************************
   * Assign the object to the specified field
   * This method tries to assign the object directly.
   * If unsuccessful, it passes the request to the parent class so
   * it can see if the field is in the parent class.
   *
   * @param fld The field that will receive the value
   * @param fobj The value to be assigned
   * @return boolean Indicates if the assignment was successful
   **********************************************************************/
  public boolean setFieldObject(Field fld, java.lang.Object fobj)
  { try
    { fld.set(this,fobj);
      return true;
    }
    catch(IllegalAccessException e)
    { return super.setFieldObject(fld,fobj);
    }
    catch(IllegalArgumentException arge)
    { return super.setFieldObject(fld,fobj);
    }
  }
}
