package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/**
 * Names a record set in a DSS file for a DSS manager: the file name, the
 * pathname, the time window to read, and the units and type of the data.
 */
public class DSSIdentifier implements Serializable, AsciiSerializable
{
    private String _fileName = "";
    private String _dssPath = "";
    private String _timeWindow = "";
    private HecTime _startTime;
    private HecTime _endTime;
    private String _units;
    private String _type;

    public DSSIdentifier()
    {
    }

    public DSSIdentifier(String fileName, String dssPath)
    {
        _fileName = fileName;
        _dssPath = dssPath;
    }

    public String getFileName()
    {
        return _fileName;
    }

    public void setFileName(String fileName)
    {
        _fileName = fileName;
    }

    public String getDSSPath()
    {
        return _dssPath;
    }

    public void setDSSPath(String dssPath)
    {
        _dssPath = dssPath;
    }

    /**
	 * Sets the time window from a string of a start and an end, each either
	 * "date time" or "date", such as "01JAN2000 0100 02JAN2000 2400". An empty
	 * string clears the window (the whole record set is read).
	 */
    public void setTimeWindow(String timeWindow)
    {
        _timeWindow = timeWindow == null ? "" : timeWindow.trim();
        _startTime = null;
        _endTime = null;
        StringTokenizer st = new StringTokenizer(_timeWindow);
        int count = st.countTokens();
        if (count == 4)
        {
            _startTime = new HecTime();
            _startTime.set(st.nextToken(), st.nextToken());
            _endTime = new HecTime();
            _endTime.set(st.nextToken(), st.nextToken());
        }
        else if (count == 2)
        {
            _startTime = new HecTime();
            _startTime.set(st.nextToken());
            _endTime = new HecTime();
            _endTime.set(st.nextToken());
        }
        else if (count == 3)
        {
            String first = st.nextToken();
            String second = st.nextToken();
            String third = st.nextToken();
            _startTime = new HecTime();
            _endTime = new HecTime();
            if (second.matches("[0-9:]+"))
            {
                _startTime.set(first, second);
                _endTime.set(third);
            }
            else
            {
                _startTime.set(first);
                _endTime.set(second, third);
            }
        }
    }

    public void setTimeWindow(HecTime startTime, HecTime endTime)
    {
        setStartTime(startTime);
        setEndTime(endTime);
    }

    public HecTime getStartTime()
    {
        return _startTime;
    }

    public void setStartTime(HecTime startTime)
    {
        _startTime = startTime == null ? null : new HecTime(startTime);
        _timeWindow = timeWindowString();
    }

    public HecTime getEndTime()
    {
        return _endTime;
    }

    public void setEndTime(HecTime endTime)
    {
        _endTime = endTime == null ? null : new HecTime(endTime);
        _timeWindow = timeWindowString();
    }

    private String timeWindowString()
    {
        if (_startTime == null || _endTime == null
            || !_startTime.isDefined() || !_endTime.isDefined())
            return "";
        return _startTime.dateAndTime() + " " + _endTime.dateAndTime();
    }

    public String getUnits()
    {
        return _units;
    }

    public void setUnits(String units)
    {
        _units = units;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    /**
	 * Identifiers are equal when they name the same pathname in the same file
	 * for the same time window.
	 */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof DSSIdentifier))
            return false;
        DSSIdentifier other = (DSSIdentifier) obj;
        return Conversion.equivalentStrings(_fileName, other._fileName)
            && Conversion.equivalentStrings(_dssPath, other._dssPath)
            && Conversion.equivalentStrings(_timeWindow, other._timeWindow);
    }

    public int hashCode()
    {
        return (_fileName == null ? 0 : _fileName.hashCode())
            ^ (_dssPath == null ? 0 : _dssPath.hashCode());
    }

    public String toString()
    {
        return _fileName + "::" + _dssPath + (_timeWindow.length() > 0 ? " " + _timeWindow : "");
    }

    public Object getFieldObject(Field fld)
    {
        try
        {
            return fld.get(this);
        }
        catch (IllegalAccessException e)
        {
            return null;
        }
    }

    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            fld.set(this, fobj);
            return true;
        }
        catch (IllegalAccessException e)
        {
            return false;
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
    }
}
