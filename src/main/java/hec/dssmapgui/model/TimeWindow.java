/*
 * Holds the start, stop and lookback of a time window as plain strings, unparsed and unchecked,
 * each empty by default and set through the three-argument constructor or the setters.
 */
package hec.dssmapgui.model;

import java.io.Serializable;

/**
 * TimeWindow is used to represent a time window.
 *
 */
public class TimeWindow implements Serializable
{
  private String _start = "";
  private String _stop = "";
  private String _lookback = "";

  public TimeWindow()
  {
  }
  
  public TimeWindow(String start, String stop, String lookback)
  {
	  this();
	  _start = start;
	  _stop = stop;
	  _lookback = lookback;
  }

  public void setStart(String start) {_start = start;}
  public String getStart() {return _start;}

  public void setStop(String stop) {_stop = stop;}
  public String getStop() {return _stop;}
  
  public void setLookback(String lookback) {_lookback = lookback;}
  public String getLookback() {return _lookback;}


}
