/*
 * Holds a manager index, a model position and a trial key, compares references by all three
 * values, and exposes its fields by reflection for ASCII serialization.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

public class TrialReference implements AsciiSerializable
{
  static final long serialVersionUID = 2137686631643430853L;

  public int mgrIndex;
  public int modelPosition;
  public String trialKey;

  public boolean equals(Object obj)
  {
    if(obj instanceof TrialReference)
      return this.equals((TrialReference)obj);
    return false;
  }

  public boolean equals(TrialReference that)
  {
    if(that == null)
      return false;
    // Equal only when both ints match and the keys match; this side's trialKey is dereferenced, so
    // it must be set first.
    return (that.mgrIndex == this.mgrIndex &&
            that.modelPosition == this.modelPosition &&
            this.trialKey.equals(that.trialKey));
  }

  public String toString()
  {
    return "MgrIndex="+mgrIndex+" Position="+modelPosition+" Key="+trialKey;
  }

  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      // Returns false when the field is inaccessible or the value does not fit its type.
      fld.set(this, fobj);
      return true;
    }
    catch(IllegalAccessException e)
    {}
    catch(IllegalArgumentException e)
    {}
    return false;
  }

  public Object getFieldObject(Field fld)
  {
    try
    {
      Object obj = fld.get(this);
      return obj;
    }
    catch(IllegalAccessException e)
    {}
    // Null here means the field could not be read.
    return null;
  }
}
