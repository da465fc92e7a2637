/*
 * Adds an editable value column to the shared time bookkeeping: container values are copied into
 * an HecDoubleArray with a display precision, cells are parsed and stored through setValue, and
 * row edits resize the values along with the times. updateContainer later copies edited rows back
 * into the container, trimming trailing rows, counting times that run backwards, remapping quality
 * flags by time and recording the time zone. The row count here is the size of the values array
 * rather than the container's numberValues.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JOptionPane;

public class TimeSeriesDataColumn extends TimeSeriesColumnBase
  {

  protected HecDoubleArray _values;

  public TimeSeriesDataColumn(TimeSeriesContainer dataSet)
    {
    super(dataSet);
    _values = new HecDoubleArray();
    if (dataSet.values != null)
      _values.set(dataSet.values);
    // -1 means no precision was given, which checkPrecision then fills in.
    if (dataSet.precision != -1)
      _values.setPrecision(dataSet.precision);
    if (dataSet.times != null)
      _times.set(dataSet.times);
    checkPrecision();
    }

  /**
   * Returns 0 when there is nothing to write or the copy succeeds, and otherwise the count of rows
   * whose time is earlier than the row before; the first such row index and its two times go into
   * firstError[0..2], which needs room for three ints. On that path the container already holds
   * the new times and values but keeps its old quality and time zone.
   */
  public int updateContainer(int numberExtendedRows, int[] firstError, boolean trimMissing)
    {
    if (!_dataChanged)
      {
      return 0;
      }
    if (_values.numberValidElements() == 0)
      {
      return 0;
      }
    int first = 0;
    int last;
    // check to see if hanging rows are included
    // if so, remove them
    if (trimMissing)
      {
      last = _values.lastDefined();
      }
    else
      {
      last = _values.numberElements() - numberExtendedRows - 1;
      if (last < _values.lastDefined())
        {
        last = _values.lastDefined();
        }
      }
    if (last < 0)
      return 0;
    // Kept before the arrays are replaced so quality can be matched by time afterwards.
    int[] oldQuality = _timeSeriesContainer.quality;
    int[] oldTimes = _timeSeriesContainer.times;
    int numberValid = last - first + 1;
    _timeSeriesContainer.numberValues = numberValid;
    _timeSeriesContainer.times = new int[numberValid];
    _timeSeriesContainer.values = new double[numberValid];
    _timeSeriesContainer.startTime = _times.element(first).value();
    _timeSeriesContainer.endTime = _times.element(last).value();
    int numberErrors = 0;
    for (int i = 0; i < numberValid; ++i)
      {
      _timeSeriesContainer.times[i] = _times.element(i + first).value();
      _timeSeriesContainer.values[i] = _values.element(i + first).value();
      if (i > 0)
        {
        if (_timeSeriesContainer.times[i] < _timeSeriesContainer.times[i - 1])
          if (++numberErrors == 1)
            {
            firstError[0] = i;
            firstError[1] = _timeSeriesContainer.times[i - 1];
            firstError[2] = _timeSeriesContainer.times[i];
            }
        }
      }
    if (numberErrors > 0)
      return numberErrors;
    if (_timeSeriesContainer.precision == -1)
      {
      _timeSeriesContainer.precision = _values.precision();
      }
    // Quality is rebuilt by time, not position: each old time is looked up among the new times
    // with the container interval, and its flag is copied only when it lands in the kept range;
    // unmatched rows get 0.
    if (oldQuality != null)
      {
      _timeSeriesContainer.quality = new int[numberValid];
      for (int i = 0; i < numberValid; ++i)
        {
        _timeSeriesContainer.quality[i] = 0;
        }
      HecTimeArray newTimes = new HecTimeArray();
      newTimes.set(_times);
      HecTime time = new HecTime();
      for (int i = 0; i < oldTimes.length; ++i)
        {
        time.set(oldTimes[i]);
        int pos = newTimes.index(time, true, _timeSeriesContainer.interval);
        if (pos > -1 && pos < numberValid)
          _timeSeriesContainer.quality[pos] = oldQuality[i];
        }
      }
    // Without a zone on the times only the ID is cleared.
    if (_times.hasTimeZone())
      {
      TimeZone zone = _times.getTimeZone();
      _timeSeriesContainer.timeZoneID = zone.getID();
      _timeSeriesContainer.timeZoneRawOffset = zone.getRawOffset();
      }
    else
      _timeSeriesContainer.timeZoneID = null;
    return 0;
    }

  public String getName()
    {
    if (_timeSeriesContainer != null)
      {
      // Joins location, parameter and version with newlines.
      return _timeSeriesContainer.location + "\n" +
              _timeSeriesContainer.parameter + "\n" +
              _timeSeriesContainer.version;
      }
    else
      {
      return "";
      }
    }

  public int getNumberValues()
    {
    return _values.numberElements();
    }

  public String getHeader(int row)
    {
    // Header row 0 shows the units and row 1 the data type; other rows are blank.
    if (row == 0)
      return _timeSeriesContainer.units;
    else if (row == 1)
      return _timeSeriesContainer.type;
    else
      return "";
    }

  public String getValue(int i, boolean showCommas)
    {
    // getObject never returns null, so the text always comes from an HecDouble.
    return getObject(i).toString();
    }

  protected Object getObject(int position)
    {
    // Out-of-range or undefined cells yield a new HecDouble carrying the column precision.
    if (isValidElement(position) && _values.element(position).isDefined())
      return _values.element(position);
    else // return an undefined value
      {
      int precision = _values.precision();
      HecDouble hecDouble = new HecDouble();
      hecDouble.setPrecision(precision);
      return hecDouble;
      }
    }

  /**
   * Null, empty text and a parsed value of -901 become undefined, and "M" or "-M-" are accepted as
   * undefined though parsing fails. On success the value is stored, the flag set and 0 returned.
   * On failure the message is printed, then shown in a warning dialog returning -1 when
   * errorMessage is null, or appended only while errorMessage holds fewer than 10 characters,
   * returning the parse status. Out-of-range rows return -1.
   */
  public int setValue(int row, String str, StringBuffer errorMessage)
    {
    int status = 0;
    if (isValidElement(row))
      {
      int element = row;
      HecDouble d = _values.element(row);
      if (str == null)
        {
        d.setUndefined();
        }
      else
        {
        if (str.length() == 0)
          {
          d.setUndefined();
          }
        else
          {
          status = d.set(str);
          if (d.value() == -901.)
            {
            d.setUndefined();
            }
          }
        }
      if (status != 0)
        {
        // Reached only after a failed parse, so str is not null here.
        if (str.equals("M") || str.equals("-M-"))
          {
          d.setUndefined();
          status = 0;
          }
        }
      if (status == 0)
        {
        _values.set(element, d);
        _dataChanged = true;
        }
      else
        {
        String message = "Invalid number: " + str + ";  ordinate = " + row;
        System.out.println(message);
        if (errorMessage == null)
          {
          JOptionPane.showMessageDialog(null, message, "Table error", JOptionPane.WARNING_MESSAGE);
          return -1;
          }
        if (errorMessage.length() < 10)
          errorMessage.append(message);
        }
      return status;
      }
    else
      {
      return -1;
      }
    }

  public void setUnits(String units)
    {
    _timeSeriesContainer.units = units;
    _dataChanged = true;
    }

  public void setType(String type)
    {
    _timeSeriesContainer.type = type;
    _dataChanged = true;
    }

  public HecDoubleArray getDataArray()
    {
    return _values;
    }

  public void setDecimalPosition(int position)
    {
    // Passing -1 clears the precision and lets checkPrecision derive it again.
    if (_values != null)
      {
      _values.setPrecision(position);
      if (position == -1)
        {
        checkPrecision();
        }
      }
    }

  public int getDecimalPosition()
    {
    if (_values != null)
      return _values.precision();
    return -1;
    }

  /**
   * Fills in only a missing precision: units beginning with INCH in any case get 2 decimals,
   * anything else the precision estimated from the values. The container units must not be null
   * here.
   */
  public void checkPrecision()
    {
    if (_values == null)
      return;
    if (_values.precision() > -1)
      return;
    String units = (_timeSeriesContainer.units).toUpperCase();
    if (units.startsWith("INCH"))
      {
      _values.setPrecision(2);
      return;
      }
    int estPrec = _values.estimatePrecision();
    _values.setPrecision(estPrec);
    }

  public void appendRows(int numberRows)
    {
    // The superclass resizes the times first, then values are resized to the same row count.
    super.appendRows(numberRows);
    _values.resize(_values.numberElements() + numberRows);
    }

  public void insertRowsBefore(int startRow, int numberRows)
    {
    super.insertRowsBefore(startRow, numberRows);
    // startRow goes to resize so the blank values open at the same position as the new times.
    _values.resize(_values.numberElements() + numberRows, startRow);
    }

  public void deleteRows(int startRow, int numberRows)
    {
    super.deleteRows(startRow, numberRows);
    // The same span is removed from values as from times, keeping rows aligned.
    _values.resize(_values.numberElements() - numberRows, startRow);
    }
  }
