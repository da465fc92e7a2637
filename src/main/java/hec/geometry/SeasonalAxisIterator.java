package hec.geometry;

import rma.util.RMAIO;

public class SeasonalAxisIterator extends TSAxisIterator {
  public SeasonalAxisIterator(TSAxis ax, double del) {
    super(ax, del);
  }

  /**
   * Tick units come from the axis and ticks sit at period starts, whatever units and pos are
   * given.
   */
  public SeasonalAxisIterator(TSAxis ax, double del, int units, int pos) {
    super(ax, del);
  }

  /**
   * Year ticks show the last two digits of the year, so 1995 shows as 95; the other labels match
   * TSAxisIterator.
   */
  public String getValueString() {
    if ((_units == TSAxis.MIN) || (_units == TSAxis.HR)) {
      return _hectime.time();
    } else if (_units == TSAxis.DAY) {
      return Integer.toString(_hectime.day());
    } else if (_units == TSAxis.WK) {
      return Integer.toString(_hectime.day());
    } else if (_units == TSAxis.MON) {
      // month() is 1-based and MONTH_STR is 0-based.
      return TSAxis.MONTH_STR[ (_hectime.month() - 1)];
    } else if (_units == TSAxis.YR) {
      return String.format("%02d", _hectime.year() % 100);
    }
    return RMAIO.setPrecision(_curval / _thscl, _sigfig);
  }

  /**
   * Month labels append the two-digit year, for example "Jan95"; year ticks show the full year.
   */
  public String getValueStringLong() {
    if ((_units == TSAxis.MIN) || (_units == TSAxis.HR)) {
      return _hectime.dateAndTime(4);
    } else if (_units == TSAxis.DAY) {
      return _hectime.date(4);
    } else if (_units == TSAxis.WK) {
      return _hectime.date(4);
    } else if (_units == TSAxis.MON) {
      return (TSAxis.MONTH_STR[ (_hectime.month() - 1)]
              + String.format("%02d", _hectime.year() % 100));
    } else if (_units == TSAxis.YR) {
      return Integer.toString(_hectime.year());
    }
    return RMAIO.setPrecision(_curval / _thscl, _sigfig);
  }
}
