/*
 * Time-series axis whose values are times in minutes as read by HecTime. computeTicInterval picks
 * one row of three parallel tables from the actual range, setting the major and minor tick
 * spacing. It records that row so getTicUnits can tell TSAxisIterator whether to step by minutes,
 * hours, days, weeks, months or years. computeNiceMinMax keeps the data range unrounded.
 */
package hec.geometry;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.event.AdjustmentListener;

public class TSAxis extends Axis implements AdjustmentListener {
  // these next are in minutes
  public static final int MIN = 1;
  public static final int HR = 60;
  public static final int DAY = 1440;
  public static final int WK = 10080;
  /**
   * A month is taken as 30.5 days (43920 minutes) and a year as 365 days (525600 minutes).
   */
  public static final int MON = 43920;
  public static final int YR = 525600;
  /**
   * Position of a tick within its period; TSAxisIterator.getValue adds nothing, the full interval,
   * or half of it.
   */
  public final static int BEG_PERIOD = -1;
  public final static int END_PERIOD = -2;
  public final static int AVG_PERIOD = -3;

  public final static String[] DAYOFWEEK_STR = {"Mon", "Tue", "Wed", "Thu",
      "Fri", "Sat", "Sun"};
  public final static String[] MONTH_STR = {"Jan", "Feb", "Mar", "Apr", "May",
      "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

  /**
   * The three tables are parallel with 21 entries each, and major intervals ascend, so one index
   * picks the major step, minor step and tick unit together.
   */
  static final int[] _majorIntervals = {
      MIN, /*NAMIN*/
      5, /*FVMIN*/
      15, /*FTMIN*/
      30, /*THRTY*/
      HR, /*HR*/
      2 * HR, /*TWOHR*/
      3 * HR, /*THRHR*/
      6 * HR, /*SXHR*/
      12 * HR, /*THALF*/
      DAY, /*DAY*/
      WK, /*WK*/
      2 * WK, /*TWOWK*/
      MON, /*MON*/
      2 * MON, /*TWOMON*/
      3 * MON, /*THRMON*/
      6 * MON, /*SIXMON*/
      YR, /*YR*/
      5 * YR, /*FVYR*/
      10 * YR, /*TENYR*/
      20 * YR, /*TWYR*/
      50 * YR}; /*FFYR*/
  static final int[] _minorIntervals = {
      MIN, MIN, 3, 5, 10, 30, 30, HR, 2 * HR,
      2 * HR, DAY, 2 * DAY, WK, 2 * WK, 2 * WK, MON, MON, 6 * MON, YR, 2 * YR,
      5 * YR};
  static final int[] _ticUnits = {
      MIN, /*0*/
      MIN, /*1*/
      MIN, /*2*/
      MIN, /*3*/
      HR, /*4*/
      HR, /*5*/
      HR, /*6*/
      HR, /*7*/
      HR, /*8*/
      DAY, /*9*/
      WK, /*10*/
      WK, /*11*/
      MON, /*12*/
      MON, /*13*/
      MON, /*14*/
      MON, /*15*/
      YR, /*16*/
      YR, /*17*/
      YR, /*18*/
      YR, /*19*/
      YR}; /*20*/

  /**
   * Index 8 is 12 hours. Holds the choice made by the last computeTicInterval call; each call
   * starts its search from the first entry.
   */
  int _intervalIndex = 8;

  Color _ticColor = new Color(0, 0, 0);
  Color _ticTextColor = new Color(0, 0, 0);

  public TSAxis(String n) {
    super(n);
    _axisProp.type = 1;
  }

  /**
   * Chooses the largest major interval not above one fifth of the actual range, or the first entry
   * if none fits. For a 10000-minute range the target is 2000, so DAY (1440) at index 9 wins, with
   * a 120-minute minor tick and DAY units.
   */
  public void computeTicInterval() {
    int minTime = (int) _min;
    HecTime minTimeHT = new HecTime();
    minTimeHT.set(minTime);
    int maxTime = (int) _max;
    HecTime maxTimeHT = new HecTime();
    maxTimeHT.set(maxTime);
    int year, month, day, hour, minute, second;
    year = minTimeHT.year();
    month = minTimeHT.month();
    day = minTimeHT.day();
    hour = minTimeHT.minute();
    second = minTimeHT.second();
    year = maxTimeHT.year();
    month = maxTimeHT.month();
    day = maxTimeHT.day();
    hour = maxTimeHT.minute();
    second = maxTimeHT.second();
    double delta = _actmax - _actmin;
    int maxNumTic = 10;

    int desNumTic = 5;
    int minNumTic = 3;

    int minintv = (int) delta / desNumTic;
    int desintv = (int) delta / desNumTic;
    int maxintv = (int) delta / desNumTic;
    int ibest = 0;
    int best = _majorIntervals[ibest];
    // pick the major interval closest to the desired interval
    for (int i = 1; i < _majorIntervals.length; i++) {
      if (_majorIntervals[i] <= maxintv) {
        if (Math.abs(_majorIntervals[i] - desintv) < Math.abs(best - desintv)) {
          ibest = i;
          best = _majorIntervals[i];
        }
      } else {
        break;
      }
    }

    _majortic = best;
    _minortic = _minorIntervals[ibest];
    _intervalIndex = ibest;
  }

  /**
   * Uses the data range as is, with no rounding to tick boundaries.
   */
  public void computeNiceMinMax() {
    _min = _dataMin;
    _max = _dataMax;
  }

  /**
   * Reflects the last computeTicInterval choice, or HR before any call.
   */
  public int getTicUnits() {
    return _ticUnits[_intervalIndex];
  }

  public Color getTicColor() {
    return _ticColor;
  }

  public void setTicColor(Color c) {
    _ticColor = c;
  }

  public Color getTicTextColor() {
    return _ticTextColor;
  }

  public void setTicTextColor(Color c) {
    _ticTextColor = c;
  }
}
