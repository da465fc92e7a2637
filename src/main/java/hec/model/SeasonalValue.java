package hec.model;

import hec.heclib.util.Heclib;
import hec.io.AsciiSerializable;
import hec.rss.model.RunTime;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.rmaTokenizer;

/**
 * Seasonal pairs of month, day, minutes and value that repeat every year; the pairs are taken to
 * be in calendar order.
 */
public class SeasonalValue implements AsciiSerializable{
  Vector _dataVector = new Vector();

  public SeasonalValue() {
  }

  public void clearData() {
    _dataVector.clear();
  }

  public void addValue(String datestr, double val) {
  }

  /**
   * Linear interpolation between the bracketing pairs. Empty data gives NEGATIVE_INFINITY; one
   * pair gives a constant. Before the first pair the last pair of the previous year is used, after
   * the last pair the first pair of the next year. Jan 1 = 10 and Jan 11 = 20 at Jan 6 gives 15.
   */
  public double interpolateValue(RunTime runtime) {
    double value = Double.NEGATIVE_INFINITY;
    if (_dataVector.size() < 1) {
      return Double.NEGATIVE_INFINITY;
    }

    SeasonValuePair rec0 = null;
    SeasonValuePair rec1;
    int imax = _dataVector.size();
    if (imax == 1) {
      rec1 = (SeasonValuePair)_dataVector.elementAt(0);
      if (rec1 != null) {
        value = rec1.value;
      }
      return value;
    }
    int[] ymd = new int[3];
    int hecjul1, hecjul0;
    double date0 = 0.0;
    double date1 = 0.0;
    // hecMin 720 adds half a day.
    double rundate = runtime.hecJul + runtime.hecMin/1440.;  //Date/time of the runs, expressed as fractional days

    //Find the two points in the vector that bracket runtime.

    for (int i = 0; i <imax;i++) {
      rec1 = (SeasonValuePair)_dataVector.elementAt(i);
      if (rec1 == null) {
        break;
      }                   //Index start at 0
      hecjul1 = Heclib.Hec_iymdjl(runtime.year, rec1.month, rec1.day);
      date1 = hecjul1 + rec1.hecMin/1440.;
      // A run exactly on a pair's time gets that pair's value, since the fraction is 1.
      if (date1>=rundate) {
        if (i == 0) {  //Special case - interpolate to previous year of last point
          rec0 = (SeasonValuePair)_dataVector.elementAt(imax-1);
          hecjul0 = Heclib.Hec_iymdjl(runtime.year-1,rec0.month, rec0.day);
          date0 = hecjul0 + rec0.hecMin/1440.;
        }
        //Interpolate to find the value at rundate
        value = rec0.value + (rec1.value - rec0.value)*(rundate - date0)/(date1-date0);
        return value;
      }
      rec0 = rec1;
      hecjul0 = hecjul1;
      date0 = date1;
    } //end for i
    //This code executes if no points were found after the point in time represented by runtime
    //In other words, get the first value for the next year and interpolate with the last point
    //in _dataVector
    rec1 = (SeasonValuePair) _dataVector.elementAt(0);
    hecjul1 = Heclib.Hec_iymdjl(runtime.year + 1,rec1.month, rec1.day);
    date1 = hecjul1 + rec1.hecMin/1440.;

    value = rec0.value + (rec1.value - rec0.value)*(rundate - date0)/(date1-date0);

    return value;
  }

  /**
   * Returns the value of the pair starting the interval. A run exactly on a pair's time still gets
   * the previous pair's value; before the first pair the last pair's value is used.
   */
  public double interpolateStepValue(RunTime runtime) {
    double value = Double.NEGATIVE_INFINITY;
    if (_dataVector.size() < 1) {
      return Double.NEGATIVE_INFINITY;
    }

    SeasonValuePair rec0 = null;
    SeasonValuePair rec1;
    int imax = _dataVector.size();
    if (imax == 1) {
      rec1 = (SeasonValuePair)_dataVector.elementAt(0);
      if (rec1 != null) {
        value = rec1.value;
      }
      return value;
    }
    int[] ymd = new int[3];
    int hecjul1, hecjul0;
    double date0 = 0.0;
    double date1 = 0.0;
    double rundate = runtime.hecJul + runtime.hecMin/1440.;  //Date/time of the runs, expressed as fractional days

    //Find the two points in the vector that bracket runtime.

    for (int i = 0; i <imax;i++) {
      rec1 = (SeasonValuePair)_dataVector.elementAt(i);
      if (rec1 == null) {
        break;
      }                   //Index start at 0
      // Dec 31 24:00 is taken as 01-01 00:00 of the next year; the pair itself is left as parsed.
      if (rec1.month == 12 && rec1.day == 31 && rec1.hecMin == 1440) {
        hecjul1 = Heclib.Hec_iymdjl(runtime.year + 1, 1, 1);
        date1 = hecjul1;
      } else {
        hecjul1 = Heclib.Hec_iymdjl(runtime.year, rec1.month, rec1.day);
        date1 = hecjul1 + rec1.hecMin/1440.;
      }
      if (date1>=rundate) {
        if (i == 0) {  //Special case - use previous year's value for the step, since we have not reached this year's first value yet
          rec0 = (SeasonValuePair)_dataVector.elementAt(imax-1);
          hecjul0 = Heclib.Hec_iymdjl(runtime.year-1,rec0.month, rec0.day);
          date0 = hecjul0 + rec0.hecMin/1440.;
        }
        //For a step value, we use the value at the beginning of the interval
        return  rec0.value;
      }
      rec0 = rec1;
      hecjul0 = hecjul1;
      date0 = date1;
    } //end for i
    //This code executes if no points were found after the point in time represented by runtime

    //For a step value, we return the last value in the list,since it get extended into the next year.
    return rec0.value;
  }

  /**
   * Writes "time, value, time, value" from each pair's original time text, the format parseString
   * reads.
   */
  public String toString(){
    String timeString = "";
    int month = Integer.MIN_VALUE;
    int day = Integer.MIN_VALUE;
    int hecMin = Integer.MIN_VALUE;
    double value = Double.NEGATIVE_INFINITY;
    String toString = new String();
    SeasonValuePair svp;

    for (int i =0; i<_dataVector.size();i++) {
      svp = (SeasonValuePair) _dataVector.elementAt(i);
      toString = toString + svp.timeString + ", " + svp.value + ", ";
    }
    if (toString.length() > 2) {
      toString = toString.substring(0,toString.length()-2);
    }
    return toString;
  }

  /**
   * Tokens alternate date and value and are appended to existing data. A token with no date stops
   * parsing. Returns tokens read halved, e.g. "01-01, 5, 07-01 12:00, 8" gives 2.
   */
  public int parseString(String param) {
    if (param == null) {
      return 0;
    }
    if (param.length() == 0) {
      return 0;
    }

    rmaTokenizer token = new rmaTokenizer(param,",");

    int icnt = 0;
    SeasonValuePair timeval = null;
    String valstr;
    try {
      while (true) {
        valstr = token.nextToken().trim();
        if ( icnt%2 == 0) {
          timeval = new SeasonValuePair();
          //convert token to datetime
          if (parseDateString(valstr, timeval) == false) {
            break;
          }
        } else {
          if (timeval == null) {
            //Error, missing time value
            continue;
          }
          timeval.value = RMAIO.parseDouble(valstr);
          _dataVector.addElement(timeval);
          timeval = null;
        }
        icnt++;
      } //endwhile(true)
    } catch (NoSuchElementException ex) {

    }

    return icnt/2;
  }

  /**
   * The year in the date text is dropped; only month and day are kept. A missing time means minute
   * 0. Returns false only when there is no date token.
   */
  private boolean parseDateString(String valstr,SeasonValuePair timeval) {
    int[] ymd = new int[3];
    int[] hecjul = new int[1];
    timeval.timeString = valstr;
    String datestr = null;
    String timestr = null;
    rmaTokenizer datetoken = new rmaTokenizer(valstr," ");
    try {
      datestr = datetoken.nextToken().trim();
      timestr = datetoken.nextToken().trim();
    } catch (NoSuchElementException ex1) {
      //No time value, but that is fine.
    }
    if (datestr != null) {
      Heclib.Hec_datjul(datestr, hecjul);
      Heclib.Hec_jliymd(hecjul[0], ymd);
      timeval.month = ymd[1];
      timeval.day = ymd[2];
   }
    if (timestr != null) {
      timeval.hecMin = Heclib.Hec_ihm2m(timestr);
    } else {
      timeval.hecMin = 0;  //Date only represented, so defaul to midnight
    }
    if (datestr == null) {
      return false;
    }
    return true;

  }
  
  public int size() {
	return _dataVector.size();
  }

  public Object getFieldObject(Field fld) {
    try {
      Object obj;
      obj = fld.get(this);
      return obj;
    } catch (IllegalAccessException ex) {
      return null;
    }
  }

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
