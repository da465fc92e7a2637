/*
 * Generates time-series axis ticks. A constructor fixes the tick unit, taken either from the
 * axis's last computeTicInterval choice or from the caller. reset aligns a start one step before
 * the first tick, using arithmetic for minutes and hours and calendar fields for days, weeks,
 * months and years. Each next() advances _curval and _hectime together and returns false once the
 * value passes the maximum. getValue offsets by period position, and the label methods format
 * _hectime by unit.
 */
package hec.geometry;

import hec.heclib.util.HecTime;

import rma.util.RMAIO;

public class TSAxisIterator extends AxisIterator {
  TSAxis _tsaxis = null;
  /**
   * Tick unit in minutes, matching a TSAxis constant; it picks the alignment branch in reset and
   * the stepping branch in next, and any other value steps by plain interval multiples.
   */
  int _units = TSAxis.MIN;

  // -1 beg of period, -2 end of period, -3 middle of period
  int _periodPosition = TSAxis.BEG_PERIOD;
  int _year, _month, _day, _julian, _minutesSinceMidnight;
  /**
   * Turns false once a step passes the maximum and stays false until reset.
   */
  boolean _goAgain = true;

  HecTime _hectime = new HecTime();

  /**
   * The unit comes from the axis's last computeTicInterval choice, so that call should happen
   * first; otherwise HR is used.
   */
  public TSAxisIterator(TSAxis ax, double del) {
    super(ax, del);
    _tsaxis = ax;
    _units = _tsaxis.getTicUnits();
    _periodPosition = TSAxis.BEG_PERIOD; // beginning of period
    reset();
  }

  public TSAxisIterator(TSAxis ax, double del, int units, int pos) {
    super(ax, del);
    _tsaxis = ax;
    _units = units;
    _periodPosition = pos;
    reset();
  }

  public TSAxisIterator(TSAxis ax, int ldel) {
    super(ax, ldel);
    _tsaxis = ax;
    _units = _tsaxis.getTicUnits();
    _periodPosition = TSAxis.BEG_PERIOD; // beginning of period
    reset();
  }

  public TSAxisIterator(TSAxis ax, int ldel, int units, int pos) {
    super(ax, ldel);
    _tsaxis = ax;
    _units = units;
    _periodPosition = pos;
    reset();
  }

  public void reset() {
    // Does nothing while _tsaxis is still null, that is, before a constructor has assigned it.
    if (_tsaxis == null) {
      return;
    }
    _goAgain = true;
    _min = _axis.getActMin();
    _max = _axis.getActMax();
    HecTime time = _hectime;
    // This is a static HecTime setting, so it also affects other HecTime users.
    HecTime.setAlwaysShowTimeAsBeginningOfDay(true);
    _hectime.set(( (int) _min));
    if (_units == TSAxis.MIN) {
      // Steps one interval below the first multiple at or above the minimum, so the first next()
      // lands on it: for a minimum of 1000 and an interval of 60, _curval is 960 and next() gives
      // 1020.
      int istart = (int) Math.ceil(_min / _delta) - 1;
      _curval = istart * _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.HR) {
      int istart = (int) Math.ceil(_min / _delta) - 1;
      _curval = istart * _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.DAY) {
      _julian = _hectime.julian();
      double deldays = _delta / 1440.0;
      // The same one-step-back alignment, done on the Julian day with the interval converted to
      // days.
      int istart = (int) Math.ceil( (double) _julian / deldays) - 1;
      _julian = (int) (istart * deldays);
      _hectime.setJulian(_julian, 1);
      _curval = _hectime.value();
    } else if (_units == TSAxis.WK) {
      _julian = _hectime.julian();
      // step back to the start of the week
      double deldays = _delta / (60.0 * 24.0 * 7.0);
      int istart = (int) Math.ceil( (double) _julian / deldays) - 1;
      _julian = istart * (int) deldays;
      _hectime.setJulian(_julian, 0);
      // Backs up by dayOfWeek() - 1 days so the start lands on the first day of HecTime's week
      // numbering.
      int dow = _hectime.dayOfWeek() - 1;
      _julian -= dow;
      _hectime.setJulian(_julian, 0);
      _curval = _hectime.value();
    } else if (_units == TSAxis.MON) {
      _year = _hectime.year();
      // The month is made zero-based for alignment and one-based again after. With a three-month
      // interval, March aligns to January, while January gives month -2, wrapped to October of the
      // previous year.
      _month = _hectime.month() - 1;
      double delmon = _delta / 43920.0;
      int istart = (int) Math.ceil( (double) _month / delmon) - 1;
      _month = istart * (int) delmon + 1;
      if (_month < 1) {
        _month += 12;
        _year--;
      }
      String datestr = Integer.toString(_month) + "/1/"
          + Integer.toString(_year) + " 0001";
      _hectime.set(datestr);
      _curval = _hectime.value();
    } else if (_units == TSAxis.YR) {
      _year = _hectime.year();
      double delyr = _delta / 525600.0;
      // For a ten-year interval, 1995 aligns to 1990, and 1990 aligns to 1980.
      int istart = (int) Math.ceil( (double) _year / delyr) - 1;
      _year = istart * (int) delyr;
      String datestr = "1/1/" + Integer.toString(_year) + " 0001";
      _hectime.set(datestr);
      _curval = _hectime.value();
    } else {
      int istart = (int) Math.ceil( _min / _delta) - 1;
      _curval = istart * _delta;
      _hectime.set( (int) _curval);
    }
  }

  public void setInterval(double del) {
    _delta = del;
    reset();
  }

  public boolean next() {
    boolean value = _goAgain;
    if (_units == TSAxis.MIN) {
      _curval += _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.HR) {
      _curval += _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.DAY) {
      _curval += _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.WK) {
      _curval += _delta;
      _hectime.set( ( (int) _curval));
    } else if (_units == TSAxis.MON) {
      // Month and year steps are rounded up to whole months or years and applied to calendar
      // fields, so ticks stay on the first day of a month or year.
      int delmon = (int) Math.ceil(_delta / 43920.0);
      _month += delmon;
      if (_month > 12) {
        _month -= 12;
        _year++;
      }
      String datestr = Integer.toString(_month) + "/1/"
          + Integer.toString(_year) + " 0001";
      _hectime.set(datestr);
      _curval = _hectime.value();
    } else if (_units == TSAxis.YR) {
      int delyr = (int) Math.ceil(_delta / 525600.0);
      _year += delyr;
      String datestr = "1/1/" + Integer.toString(_year) + " 0001";
      _hectime.set(datestr);
      _curval = _hectime.value();
    } else {
      _curval += _delta;
      _hectime.set( (int) _curval);
    }

    // The first value past the maximum still updates _curval and _hectime, but next() reports
    // false.
    if (_curval > _max) {
      _goAgain = false;
    }
    return (_goAgain);
  }

  public double getValue() {
    // Offsets are in interval minutes, so for month ticks the end of period is a fixed 43920
    // minutes later.
    if (_periodPosition == TSAxis.BEG_PERIOD) {
      return (_curval);
    }
    if (_periodPosition == TSAxis.AVG_PERIOD) {
      return (_curval + _delta / 2.0);
    }
    if (_periodPosition == TSAxis.END_PERIOD) {
      return (_curval + _delta);
    }
    return (_curval);
  }

  public int getLocalValue() {
    return (_axis.w2l(getValue()));
  }

  public String getValueString() {
    if ( (_units == TSAxis.MIN) || (_units == TSAxis.HR)) {
      return _hectime.time();
    } else if (_units == TSAxis.DAY) {
      return Integer.toString(_hectime.day());
    } else if (_units == TSAxis.WK) {
      return Integer.toString(_hectime.day());
    } else if (_units == TSAxis.MON) {
      return TSAxis.MONTH_STR[ (_hectime.month() - 1)];
    } else if (_units == TSAxis.YR) {
      return Integer.toString(_hectime.year());
    }
    return RMAIO.setPrecision(_curval / _thscl, _sigfig);
  }

  /**
   * Month ticks join the abbreviation and the full year with no separator, such as Jan1995.
   */
  public String getValueStringLong() {
    if ( (_units == TSAxis.MIN) || (_units == TSAxis.HR)) {
      return _hectime.dateAndTime(4);
    } else if (_units == TSAxis.DAY) {
      return _hectime.date(4);
    } else if (_units == TSAxis.WK) {
      return _hectime.date(4);
    } else if (_units == TSAxis.MON) {
      return (TSAxis.MONTH_STR[ (_hectime.month() - 1)]
              + Integer.toString(_hectime.year()));
    } else if (_units == TSAxis.YR) {
      return Integer.toString(_hectime.year());
    }
    return RMAIO.setPrecision(_curval / _thscl, _sigfig);
  }

  public boolean getGoAgain() {
    return _goAgain;
  }
}
