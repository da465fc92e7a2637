package hec.gfx2d;

import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Observable;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Title: Paired Data Glyph
 *
 * Description: A glyph that represents a paired data set.  This glyph can give
 * data point values via the tooltip.
 */
public class PairedDataGlyph extends G2dGlyph
{
  /**
   * The same data set passed to the superclass, kept with its concrete type.
   */
  PairedDataSet _obj;

  public PairedDataGlyph(Viewport view, PairedDataSet map, Scale scl)
  {
    super(view, map, scl);
    _obj = map;
    for (int i = 0; i < _lineArray.length; i++)
    {
      // Each line is named after the data set plus its label, or plus its index when labels are
      // not used. For example, name "Flow" and index 2 gives "Flow  2". When labels are used there
      // must be at least one label per line.
      _lineArray[i].setName(_obj.getName() + " " +
                            (_obj._pairedData.labelsUsed ?
                             _obj._pairedData.labels[i] : " " + i));
    }

  }

  /**
   * Sets the color for the graphic glyph.
   * @param c The new color value.
   */
  public void setColor(Color c)
  {
    super.setColor(c);
    for (int i = 0; i < _lineArray.length; i++)
    {
      // The properties are set back afterwards, so the change applies whether or not getProperties
      // returns a copy. Any per-curve colors are replaced by this one color.
      G2dLineProperties p = _lineArray[i].getProperties();
      p.setSymbolFillColor(c);
      p.setLineColor(c);
      p.setSymbolLineColor(c);
      p.setFillColor(c);
      _lineArray[i].setProperties(p);
    }
  }
  private boolean m_firstPaint = true;

  public void draw(Graphics g)
  {
    // Set the line data before drawing....
    int ioff = 0;
    Rectangle rect = getVisibleRect();
    double[] xarray = new double[Math.max(10000, _obj.size)];
    double[] yarray = new double[Math.max(10000, _obj.size)];
    // Line data is rebuilt from the data set on every paint. Points with an invalid x or y are
    // skipped, so icnt counts only the valid pairs.
    for (int yIdx = 0; yIdx < _obj.curves; yIdx++)
    {
      int icnt = 0;
      for (int xIdx = 0; xIdx < _obj.size; xIdx++)
      {
        if(RMAConst.isValidValue(_obj.xdata[xIdx]) &&
                RMAConst.isValidValue(_obj.ydata[yIdx][xIdx]))
        {

          int xdivisor = 1;
          int ydivisor = 1;

          // percent values on a probability axis are plotted as fractions
          if(_obj.getXParameterId() == Parameter.PARAMID_PERCENT &&
             _obj.getXAxisType() == Axis.PROBABILITY)
            xdivisor = 100;

          // For example, 25 percent is plotted as 0.25.
          if(_obj.getYParameterId() == Parameter.PARAMID_PERCENT &&
             _obj.getYAxisType() == Axis.PROBABILITY)
            ydivisor = 100;

          xarray[icnt] = _obj.xdata[xIdx] / xdivisor;
          yarray[icnt] = _obj.ydata[yIdx][xIdx] / ydivisor;

          icnt++;
        }
      }
      // Swaps the array references, not their contents.
      if( _obj.swapXYValues())
      {
        double[] tmpArray;
        tmpArray = xarray;
        xarray = yarray;
        yarray = tmpArray;
        tmpArray = null;
      }
      _lineArray[yIdx].setLineData( xarray, yarray, icnt );
    }

    // Draw each line....
    for (int i = 0; i < _lineArray.length; i++)
    {
      G2dLine line = _lineArray[i];
      // Labels are filled in only on the first paint. A label that is already set is kept, and an
      // empty label is used when the data set has no labels.
      if( m_firstPaint )
      {
        G2dLineProperties properties = line.getProperties();
        if( properties.getLabel() == null || properties.getLabel().equals( "" ) )
        {
          properties.setLabel( _obj._pairedData.labelsUsed? _obj._pairedData.labels[i] : "" );
          line.setProperties( properties );
        }      
      }
      _lineArray[i].drawLine(g, rect);
    }
    
    m_firstPaint = false;
  }


  /**
   * Returns the tooltip text for the glyph based on the event location.
   * @param e The mouse event which caused the tooltip.
   * @return The tooltip string to be displayed.
   */
  public String getToolTipText(MouseEvent e)
  {
    if (e == null)
    {
      return null;
    }
    // check each line to see if the mouse is on that line
    LocalPt pt = new LocalPt(e.getX(), e.getY());
    for (int i = 0; i < _lineArray.length; i++)
    {
      if (_lineArray[i].contains(pt))
      {
        // Returns the first line under the mouse. Its nearest point is converted back to world
        // values on axis 0 and axis 1, each given two decimal places.
        LocalPt rpt = _lineArray[i].getNearestDataPt(pt);
        if (rpt != null)
        {
          String xval = RMAIO.setPrecision2(_scale.getAxis(0).l2w(rpt.x), 2);
          String yval = RMAIO.setPrecision2(_scale.getAxis(1).l2w(rpt.y), 2);
          return new String("[" + xval + "," + yval + "]");
        }
      }
    }
    return null;
  }

  /**
   * This method is called whenever the observed object is changed.
   * @param o An observable object.
   * @param arg An argument passed to the notifyObservers method.
   */
  public void update(Observable o, Object arg)
  {
    if ("reset data".equals(arg))
    {
      // Lines are rebuilt only when the curve count changes. With the same count the existing
      // lines, and their properties, are reused.
      if (_lineArray.length != _obj.getCurveCount())
      {
        // The curve count has changed...
        _lineArray = new G2dLine[_obj.getCurveCount()];
        buildLineArray();
      }
    }
    super.update(o, arg);
  }
}
