/*
 * Draws a DSS time series as one time-series line built from the series' raw time and value
 * arrays, and builds hover text for it. The constructor ties the line to the scale, name and this
 * glyph before handing over the data. draw passes the visible area to the line, and the tooltip
 * turns the nearest location on the line back into a shifted date and a converted value.
 */
package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

// simple only draws a line using ydata (no default value in this example)
public class SimpleDSSTimeSeriesGlyph extends G2dGlyph
{
  SimpleDSSTimeSeries _obj;
  static double[] dxarray = new double[10000];
  static double[] dyarray = new double[10000];

  public SimpleDSSTimeSeriesGlyph(Viewport view, SimpleDSSTimeSeries map, Scale scl)
  {
    super(view, map, scl);
    _obj = map;

    // The new line is kept as _line, which draw and the tooltip use, and is also placed first in
    // the inherited _lineArray.
    _line = new G2dTimeSeriesLine();
    _lineArray[0] = _line;

    _line.setScale(scl);
    _line.setName(map.getName());
    _line.setGlyph(this);
    _line.clearLineData();
    ((G2dTimeSeriesLine)_line).setRawTimeSeriesData(_obj.tdata, _obj.ydata, null);
  }

  @Override
public void draw(Graphics g)
  {
    if(_obj == null)
      return;
    Rectangle rect = getVisibleRect();
    _line.drawLine(g, rect);
  }

  /**
   * Returns the series name with the time and value of the nearest point
   * on the line, or null when the mouse is not on the line.
   */
  @Override
public String getToolTipText(MouseEvent e)
  {
    String xvalstr;
    String seriesName;
    double ydata;

    if(e == null)
      return null;

    LocalPt pt = new LocalPt(e.getX(), e.getY());
    if(_line.contains(pt))
    {
      WorldPt wp = new WorldPt();
      double distance = _line.getNearestLocation(pt, wp);

      // A negative-infinity result from getNearestLocation counts as no nearest point, so no text
      // is returned.
      if(distance != java.lang.Double.NEGATIVE_INFINITY)
      {
        // format time correctly
          HecTime hTime = new HecTime();
          hTime.set((int)wp.e); // data is in minutes
          
          // if timzones are different, subtract timezone offset
          int dataHourOffset = _obj.getGmtOffset();
          TimeZone dispTimeZone = _scale.getDisplayTimeZone();
          if (RMAConst.isValidValue(dataHourOffset)&&dispTimeZone!=null)
          {
              // The display zone's raw offset in milliseconds becomes whole hours, plus one while
              // daylight time is in effect at that instant. Example: a data offset of -8 and a
              // display zone of -5 in daylight time give -4, so diff is -4 and subtract is called
              // with -240.
              int dispHourOffset = dispTimeZone.getRawOffset()/3600000;
              if(dispTimeZone.inDaylightTime(hTime.getJavaDate(0)))				
                  dispHourOffset+=1;
              int diff = dataHourOffset-dispHourOffset;
              hTime.subtract(diff*60);
          }
          xvalstr = hTime.dateAndTime();
          
        seriesName = _obj.getName();
        try
        {
          // Conversion runs only with a known parameter id and nonzero data and display unit
          // systems; otherwise, or if the conversion throws, the raw value is shown.
          if(_obj.getYParameterId() != -1 &&
                _obj.getUnitSystem() != 0 &&
                _scale.getDisplayUnitSystem() != 0)
          {
            ydata = Units.convertUnits(wp.n, _obj.getYParameterId(),
                                        _obj.getUnitSystem(), _scale.getDisplayUnitSystem());
          }
          else
          {
            ydata = wp.n;
          }
        }
        catch(DataSetException exp)
        {
          ydata = wp.n;
        }

        return "<html>"+seriesName+"<br>["+xvalstr+", "+RMAIO.setPrecision2(ydata, 2)+"]"+"</html>";
      }
    }
    return null;
  }
}
