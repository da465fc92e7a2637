/*
 * Keeps the shared row and time bookkeeping for one table column backed by a TimeSeriesContainer.
 * The container's times are copied into an HecTimeArray that grows, shrinks and shifts as rows are
 * added or removed, and every edit sets a changed flag. Subclasses supply the name, cell text and
 * cell objects and may override the row count, header, value and updateContainer hooks, whose
 * versions here do little. For regular data (interval above zero) new rows are spaced by the
 * container's interval; saving hands the container to a parent frame implementing SavableDataFrame
 * and clears the flag.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JFrame;

public abstract class TimeSeriesColumnBase
  {

  /**
   * Edits are held in _times and subclass arrays until a subclass updateContainer writes them back
   * here.
   */
  public TimeSeriesContainer _timeSeriesContainer;
  protected HecTimeArray _times;
  /**
   * Set by each editing method and cleared only by save, saveAs or setDataChanged.
   */
  protected boolean _dataChanged;

  public abstract String getName();

  public abstract String getValue(int row, boolean showCommas);

  protected abstract Object getObject(int position);

  public TimeSeriesColumnBase(TimeSeriesContainer dataSet)
    {
    _timeSeriesContainer = dataSet;
    _times = new HecTimeArray();
    // A container without times leaves the array empty.
    if (_timeSeriesContainer.times != null)
      {
      _times.set(_timeSeriesContainer.times);
      }
    _dataChanged = false;
    }

  /**
   * The new rows start after the current last row, with the container's interval passed to
   * resizeWithInterval for spacing them.
   */
  public void appendRows(int numberRows)
    {
    int startRow = _times.numberElements();
    _times.resizeWithInterval(startRow, numberRows, _timeSeriesContainer.interval);
    _dataChanged = true;
    }

  public void insertRowsBefore(int startRow, int numberRows)
    {
    _times.resizeWithInterval(startRow, numberRows, _timeSeriesContainer.interval);
    _dataChanged = true;
    }

  public void deleteRows(int startRow, int numberRows)
    {
    // The new size is the current count minus numberRows, passed with startRow so resize knows
    // where the removed span begins.
    int numberElements = _times.numberElements() - numberRows;
    _times.resize(numberElements, startRow);
    _dataChanged = true;
    }

  /**
   * Does nothing without a container start time (0). For regular data an empty column is seeded
   * through extendDataSet, while a filled column is rewritten so row i equals the first time plus
   * i intervals. For irregular data only the first row is set to the start time.
   */
  public void initializeEntryStartTime()
    {
    if (_timeSeriesContainer.startTime != 0)
      {
      if (_timeSeriesContainer.interval > 0)
        {
        int size = _times.numberElements();
        if (size == 0)
          {
          extendDataSet(new HecTime(_timeSeriesContainer.startTime));
          }
        else
          {

          // allow for existing times to be defined
          HecTime startTime = new HecTime(_times.element(0));
          if (!startTime.isDefined())
            {
            startTime.set(_timeSeriesContainer.startTime);
            }

          for (int i = 0; i < size; i++)
            {
            _times.element(i).set(startTime);
            _times.element(i).increment(i, _timeSeriesContainer.interval);
            }
          }
        }
      else
        {
        _times.element(0).set(_timeSeriesContainer.startTime);
        }
      }
    }

  /**
   * This version writes nothing back and reports no errors.
   */
  public int updateContainer(int numberExtendedRows, int[] firstError, boolean trimMissing)
    {
    return 0;
    }

  public boolean isEditable()
    {
    return true;
    }

  public int getNumberValues()
    {
    return _timeSeriesContainer.numberValues;
    }

  /**
   * Out-of-range rows get a new HecTime rather than null.
   */
  public HecTime getTimeAt(int i)
    {
    if (!isValidElement(i))
      return new HecTime();
    return _times.element(i);
    }

  /**
   * The flag is set even when row is out of range and nothing is stored.
   */
  public void setTimeAt(HecTime time, int row)
    {
    if (isValidElement(row))
      _times.element(row).set(time);
    _dataChanged = true;
    }

  /**
   * Irregular data (interval 0) accepts any defined time. For regular data the time must sit at
   * the same offset within the interval as the first defined row, or as the container start time
   * when no such row exists; without a start time nothing is valid. Example: hourly data on the
   * half hour rejects a table time on the hour.
   */
  public boolean isValidTime(HecTime tableTime)
    {
    if (_timeSeriesContainer.interval == 0)
      {
      return tableTime.isDefined();
      }
    if (_timeSeriesContainer.startTime == 0)
      {
      return false;
      }
    HecTime dataTime;
    int tableOffset = tableTime.getIntervalOffset(_timeSeriesContainer.interval);
    if ((_times.numberElements() > 0) && (_times.element(0).isDefined()))
      dataTime = _times.element(0);
    else
      dataTime = new HecTime(_timeSeriesContainer.startTime, 1);
    int columnOffset = dataTime.getIntervalOffset(_timeSeriesContainer.interval);
    if (tableOffset == columnOffset)
      return true;
    return false;
    }

  /**
   * Grows the array so time falls inside it, returning false when no rows are added for regular
   * data: an empty column with no start time, or a time already between the first and last rows.
   * An empty column is first seeded with the start time, and an empty container gets one-element
   * arrays at that time. Irregular data returns true after any seeding.
   */
  protected boolean extendDataSet(HecTime time)
    {
    int currentNumber = _times.numberElements() - 1;
    if (currentNumber < 0)
      {
      if (_timeSeriesContainer.startTime == 0)
        return false;
      _times.setSize(1);
      _times.setElementAt(new HecTime(_timeSeriesContainer.startTime, 1), 0);
      currentNumber = 0;
      if (_timeSeriesContainer.numberValues == 0)
        {
        _timeSeriesContainer.numberValues = 1;
        _timeSeriesContainer.values = new double[1];
        _timeSeriesContainer.times = new int[1];
        _timeSeriesContainer.times[0] = _timeSeriesContainer.startTime;
        }
      }
    if (_timeSeriesContainer.interval > 0)
      {
      if (time.lessThan(_times.element(0)))
        {
        // Time lies before the first row, so the interval count up to that row is inserted at
        // position 0.
        int numberIntervals = time.computeNumberIntervals(_times.element(0), _timeSeriesContainer.interval);
        insertRowsBefore(0, numberIntervals);
        }
      else
        {
        if (time.greaterThan(_times.element(currentNumber)))
          {
          // Time lies after the last row, so the interval count from that row is appended.
          int numberIntervals = (_times.element(currentNumber)).computeNumberIntervals(time, _timeSeriesContainer.interval);
          appendRows(numberIntervals);
          }
        else
          return false;
        }
      }
    return true;
    }

  public HecTimeArray getTimeArray()
    {
    return _times;
    }

  public String getHeader(int row)
    {
    return "";
    }

  /**
   * Stores nothing; returns 0 for an existing row and -1 otherwise.
   */
  public int setValue(int row, String str, StringBuffer errorMessage)
    {
    if (isValidElement(row))
      return 0;
    return -1;
    }

  protected void setTimeZone(TimeZone zone)
    {
    _times.setTimeZone(zone);
    _dataChanged = true;
    }

  public void setUnits(String units)
    {
    _dataChanged = true;
    }

  public void setType(String type)
    {
    _dataChanged = true;
    }

  /**
   * Bounds come from getNumberValues, so a subclass that overrides it sets the valid range.
   */
  protected boolean isValidElement(int i)
    {
    if (i < 0)
      return false;
    if (i >= getNumberValues())
      return false;
    return true;
    }

  public boolean hasDataChanged()
    {
    return _dataChanged;
    }

  /**
   * Frames not implementing SavableDataFrame are ignored and the changed flag stays set.
   */
  public void save(JFrame parent)
    {
    if (parent instanceof SavableDataFrame)
      {
      ((SavableDataFrame) parent).save(_timeSeriesContainer);
      _dataChanged = false;
      }
    }

  public void saveAs(JFrame parent)
    {
    if (parent instanceof SavableDataFrame)
      {
      ((SavableDataFrame) parent).saveAs(_timeSeriesContainer);
      _dataChanged = false;
      }
    }

  /** Return true if the time series has quality data. */
  public boolean hasQuality()
    {
    if (_timeSeriesContainer != null && _timeSeriesContainer.quality != null)
      return true;
    else
      return false;
    }

  /** Return the times series pathname. */
  public String getFullName()
    {
    if (_timeSeriesContainer != null)
      return _timeSeriesContainer.fullName;
    else
      return "";
    }

  public void setDataChanged(boolean changed)
    {
    _dataChanged = changed;
    }
  }
