package hec.model;

import hec.heclib.util.HecTime;

import java.lang.reflect.Field;

/**
 * Interval that never produces another occurrence. It is type 0 and is shown as "None".
 */
public class NoRepeatInterval extends hec.model.RepeatInterval
{
  public synchronized Object clone() throws CloneNotSupportedException {
    NoRepeatInterval ri = (NoRepeatInterval) super.clone();
    return ri;
  }

  public int getRepeatType()
  { return 0;
  }
  public java.lang.String toString()
  { return "None";
  }

  /**
   * Both output slots are marked undefined whatever the inputs, so nextTimes must hold at least
   * two non-null entries.
   */
  protected void getNextTime(HecTime baseStartTime, HecTime stepStartTime, HecTime baseEndTime,
  HecTime stepEndTime, HecTime[] nextTimes)
  { nextTimes[0].setUndefined();
    nextTimes[1].setUndefined();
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
      // Reached only when reflection accepted the value. An inaccessible field or a value of the
      // wrong type goes to the superclass instead, and its result is returned.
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
