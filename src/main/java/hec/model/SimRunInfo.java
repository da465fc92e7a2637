/*
 * Holds the bookkeeping for one simulation run: its name, last compute time, a data-available flag
 * and an index. The text constructor reads the colon-separated form that toString writes, so the
 * two round-trip. The reflective getFieldObject and setFieldObject serve AsciiSerializable,
 * reading or writing any field of this object.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class SimRunInfo
implements Serializable, AsciiSerializable {
  String _name;
  /**
   * Stays -1 unless the four-argument constructor, the four-token text form or setIndex supplies
   * one.
   */
  int _index = -1;
  long _lastComputeTime;
  boolean _dataAvailable = true;
  
  public SimRunInfo() {
    _name = "";
    _lastComputeTime = 0L;
  }
  
  /**
   * Fills fields in token order, for example "runA:1234:false:3" gives name runA, time 1234, flag
   * false, index 3; with zero or more than four tokens no case matches and the field initializers
   * alone apply.
   */
  public SimRunInfo(String altInfo) {
    StringTokenizer tokenizer = new StringTokenizer(altInfo, ":");
    switch (tokenizer.countTokens()) {
      case 1:
      setName(tokenizer.nextToken());
      setLastComputeTime(0L);
      break;
      case 2:
      setName(tokenizer.nextToken());
      setLastComputeTime(RMAIO.parseLong(tokenizer.nextToken()));
      break;
      case 3:
      setName(tokenizer.nextToken());
      setLastComputeTime(RMAIO.parseLong(tokenizer.nextToken()));
      // Any token other than "true", case ignored, yields false.
      setDataAvailable(Boolean.valueOf(tokenizer.nextToken()));
      break;
      case 4:
      setName(tokenizer.nextToken());
      setLastComputeTime(RMAIO.parseLong(tokenizer.nextToken()));
      setDataAvailable(Boolean.valueOf(tokenizer.nextToken()));
      setIndex(RMAIO.parseInt(tokenizer.nextToken()));
    }
  }
  
  public SimRunInfo(String name, long lastComputeTime, boolean dataAvailable, int index) {
    this(name, lastComputeTime, dataAvailable);
    _index = index;
  }
  
  public SimRunInfo(String name, long lastComputeTime, boolean dataAvailable) {
    this(name, lastComputeTime);
    _dataAvailable = dataAvailable;
  }
  
  public SimRunInfo(String name, long lastComputeTime) {
    _name = name;
    _lastComputeTime = lastComputeTime;
  }
  
  public String getName() {
    return _name;
  }
  
  public long getLastComputeTime() {
    return _lastComputeTime;
  }
  
  public boolean getDataAvailable() {
    return _dataAvailable;
  }
  
  public int getIndex() {
    return _index;
  }
  
  public void setName(String name) {
    _name = name;
  }
  
  public void setLastComputeTime(long lastComputeTime) {
    _lastComputeTime = lastComputeTime;
  }
  
  public void setDataAvailable(boolean b) {
    _dataAvailable = b;
  }
  
  public void setIndex(int index) {
    _index = index;
  }
  
  /**
   * Writes all four fields, which the text constructor reads back.
   */
  public String toString() {
    return getName()+":"+getLastComputeTime()+":"+_dataAvailable+":"+_index;
  }
  
  public Object getFieldObject(Field fld) {
    try {
      Object obj = fld.get(this);
      return obj;
    } catch (IllegalAccessException ex) {
      return null;
    }
  }
  
  
  /**
   * Returns false if the field is inaccessible or the value does not fit its type.
   */
  public boolean setFieldObject(Field fld, Object fobj) {
    
    try {
      fld.set(this, fobj);
    } catch (IllegalAccessException ex) {
      return false;
    } catch (IllegalArgumentException ex) {
      return false;
    }
    return true;
  }
  
}
