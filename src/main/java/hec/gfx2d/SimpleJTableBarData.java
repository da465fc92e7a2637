/*
 * Holds a bar series as parallel x and y arrays read from columns of a table, shaped so that
 * consecutive x,y pairs trace a step outline that the bar glyph fills as polygons. setData sizes
 * both arrays from the row count and fills each one through fillData, starting at _startRow. It
 * then sets _rows to the shorter count, drops the cached bounds and notifies observers. Axis
 * types, start row and the y baseline are read only during setData, so they must be set before it.
 * getBounds later works out and caches the extent of the first _rows pairs.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.WorldRect;
import hec.heclib.util.HecTime;

import rma.awt.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * SimpleJTableBarData
 *
 * <P><B>Description</B>
 *
 * <P>
 * Simple bar series example using data from a Java table within a Java window.
 *
 */
public class SimpleJTableBarData extends G2dData
    implements G2dObject
{
  /**
   * Default from parseDouble for text that is not a number; the glyph ends a polygon there, and
   * getBounds leaves it out of the y range.
   */
  public final static double UNDEF_DBL= -901.1;

  public double[] xdata;
  public double[] ydata;
  /**
   * Number of leading x,y pairs in use, the shorter of the two counts from fillData.
   */
  public int _rows = 0;
  public int _startRow = 0;

  int _xAxisType = 0;
  int _yAxisType = 0;
  boolean _wrap = false;
  double _xMinValue = 0;
  /**
   * Baseline y: the single-column fill puts it before the first y and after the last, so each bar
   * outline closes on it.
   */
  double _yMinValue = 0;

  /**
   * Constructor for SimpleJTableBarData
   * Sets up dummy data until setData is called.
   */
  public SimpleJTableBarData()
  {
      name =  "Simple Table Bar Data";

      xunits = "xunits";
      yunits = "yunits";

      // some dummy data, replaced by setData.
      xdata    = new double[100];
      ydata    = new double[100];
      for(int i = 0; i < 100; i++)
      {
          xdata[i] = Math.PI*i/20.0;
          ydata[i] = 5.0*Math.sin(xdata[i]);
      }
  }

  /**
   * Returns the X Axis name
   */
  @Override
public String getXAxisName() { return xunits; }

  /**
   * Returns the Y Axis name
   */
  @Override
public String getYAxisName() { return yunits; }

    public void setXAxisType(int xAxis)
    {
        _xAxisType = xAxis;
    }
    @Override
    public int getXAxisType()
    {
      return _xAxisType;
    }

    public void setYAxisType(int yAxis)
    {
        _yAxisType = yAxis;
    }
    @Override
    public int getYAxisType()
    {
      return _yAxisType;
    }

    public void setWrap(boolean b)
    {
        _wrap = b;
    }

    public void setXMinValue(double value)
    {
        _xMinValue = value;
    }

    public void setYMinValue(double value)
    {
        _yMinValue = value;
    }

    public void setData(RmaJTable tbl, int[] xCol, int[] yCol)
    {
        int yRows, xRows;

        if(tbl != null)
        {
            xdata = new double[2*tbl.getRowCount()+2];
            ydata = new double[2*tbl.getRowCount()+2];

            yRows = fillData(tbl, ydata, yCol, xCol, _yAxisType, true);
            xRows = fillData(tbl, xdata, xCol, yCol, _xAxisType, false);

            // Taking the smaller count keeps the glyph and getBounds within entries written in
            // both arrays.
            if(yRows < xRows)
                _rows = yRows;
            else
                _rows = xRows;
        }
        else
        {
            xdata = null;
            ydata = null;
        }
        // The cached bounds are dropped so that getBounds recomputes them, and observers receive
        // the reset data message.
        bounds = null;  // clear cached bounds
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    public void setData(RmaJTable tbl, int xCol, int yCol)
    {
        int yRows, xRows;

        if(tbl != null)
        {
            // Two entries per row plus two is exactly what the single-column fill can write: for n
            // kept rows, both x and y get 2n + 2.
            xdata = new double[2*tbl.getRowCount()+2];
            ydata = new double[2*tbl.getRowCount()+2];

            yRows = fillData(tbl, ydata, yCol, xCol, _yAxisType, false);
            xRows = fillData(tbl, xdata, xCol, yCol, _xAxisType, true);

            if(yRows < xRows)
                _rows = yRows;
            else
                _rows = xRows;
        }
        else
        {
            xdata = null;
            ydata = null;
        }
        bounds = null;  // clear cached bounds
        setChanged();
        notifyObservers("reset data");
        clearChanged();
    }

    public void setXDataElement(int xPos, double data)
    {
        if(xPos >= xdata.length)
            return;
        xdata[xPos] = data;
    }

    public void setYDataElement(int yPos, double data)
    {
        if(yPos >= ydata.length)
            return;
        ydata[yPos] = data;
    }

    public void setStartRow(int row)
    {
        // Takes effect at the next setData; fillData skips the rows before it.
        _startRow = row;
    }

    public int getStartRow()
    {
        return _startRow;
    }

    // axis type 1 is a time axis
    int fillData(RmaJTable tbl, double[] dataArray, int col, int pairCol, int axisType, boolean isX)
    {
        // Builds the step outline. Example on a non-time axis with values 1, 2, 3: with isX true
        // the array becomes 1,1,2,2,3,3,3,3, and with isX false and baseline 0 it becomes
        // 0,1,1,2,2,3,3,0. Paired, these points rise from the baseline at x=1, step across each
        // bar and drop back at x=3, eight entries each.
        Object dataObj;
        int rows = 0;
        double dbl;
        HecTime ht = null;

        if(axisType == Axis.TIME)
        {
            ht = new HecTime();
        }

        for(int i=_startRow; i<tbl.getRowCount(); i++)
        {
            try
            {
                dataObj = tbl.getCell(i, col);
                // A row blank or unset here or in pairCol adds no entries, so the x and y arrays
                // leave out the same rows.
                if(!dataObj.toString().trim().equals("")
                   && !tbl.getCell(i, pairCol).toString().trim().equals(""))
                {
                    if(axisType == Axis.TIME)
                    {
                        try
                        {
                            // An Integer.MIN_VALUE result or a NumberFormatException both fall
                            // back to setting the time from the text; otherwise the integer is set
                            // directly. The HecTime value, as a double, is what gets stored.
                            int t = RMAIO.parseInt(dataObj.toString());
                            if(t==Integer.MIN_VALUE)
                                ht.set(dataObj.toString());
                            else
                                ht.set(t);
                        }
                        catch(java.lang.NumberFormatException nfe)
                        {
                            ht.set(dataObj.toString());
                        }
                        dbl = (double)ht.value();
                        dataArray[rows++] = dbl;
                        // No baseline comes first on a time axis, so as y the first value is
                        // written once and each later one twice.
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows > 1)
                            dataArray[rows++] = dbl;
                    }
                    else
                    {
                        dbl = RMAIO.parseDouble(dataObj.toString(), UNDEF_DBL);
                        if(!isX && rows == 0)
                            dataArray[rows++] = _yMinValue;
                        dataArray[rows++] = dbl;
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows > 1)
                            dataArray[rows++] = dbl;
                    }
               }
            }
           catch(Exception e)
            {
                // Any exception on a row, such as a null cell, is printed and that row is skipped.
                System.out.println("ouch. "+e);
            }
        }
        // Closing entries: y ends on the baseline, and x repeats its last value twice so that both
        // counts match. With no kept rows, y holds only the baseline and x stays empty, so _rows
        // becomes 0.
        if(!isX)
            dataArray[rows++] = _yMinValue;
        else if(rows > 0)
        {
            dataArray[rows] = dataArray[rows-1];
            rows++;
            dataArray[rows] = dataArray[rows-1];
            rows++;
        }
        return rows;
    }

    /**
     * Works like the single-column fill, but the cells of each column group are joined with spaces
     * into one string, so a value can span several columns, and no baseline or closing entries are
     * added. Example with values 1, 2, 3: isX true gives 1,1,2,2,3,3 (six entries) and isX false
     * gives 1,2,2,3,3 (five).
     */
    int fillData(RmaJTable tbl, double[] dataArray, int[] col, int[] pairCol, int axisType, boolean isX)
    {
        Object dataObj = null;
        Object pairObj = null;
        int rows = 0;
        double dbl;
        HecTime ht = null;
        int colIdx;

        if(axisType == Axis.TIME)
        {
            ht = new HecTime();
        }

        for(int i=_startRow; i<tbl.getRowCount(); i++)
        {
            try
            {
                dataObj = tbl.getCell(i, col[0]);
                for(colIdx=1; colIdx<col.length; colIdx++)
                    dataObj = dataObj.toString() +" "+ tbl.getCell(i, col[colIdx]).toString();
                // A row left out in pairCol, joined the same way, is left out here too.
                pairObj = tbl.getCell(i, pairCol[0]);
                for(colIdx=1; colIdx<pairCol.length; colIdx++)
                    pairObj = pairObj.toString() +" "+ tbl.getCell(i, pairCol[colIdx]).toString();
                if(!dataObj.toString().trim().equals("") && !pairObj.toString().trim().equals(""))
                {
                    if(axisType == Axis.TIME)
                    {
                        try
                        {
                            int t = RMAIO.parseInt(dataObj.toString());
                            if(t==Integer.MIN_VALUE)
                                ht.set(dataObj.toString());
                            else
                                ht.set(t);
                        }
                        catch(java.lang.NumberFormatException nfe)
                        {
                            ht.set(dataObj.toString());
                        }
                        dbl = (double)ht.value();
                        dataArray[rows++] = dbl;
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows > 1)
                            dataArray[rows++] = dbl;
                    }
                    else
                    {
                        dbl = RMAIO.parseDouble(dataObj.toString(), UNDEF_DBL);
                        dataArray[rows++] = dbl;
                        if(isX)
                            dataArray[rows++] = dbl;
                        else if(rows > 1)
                            dataArray[rows++] = dbl;
                    }
                }
            }
           catch(Exception e)
            {
                System.out.println("ouch2. "+e);
            }
        }
        return rows;
    }

    /**
     * Does nothing; the data is set from the table by setData.
     */
    @Override
    public void load()
    {
    }

    /**
     * Does nothing.
     */
    @Override
    public void unload()
    {
    }

  /**
   * Returns a rectangle enclosing the world.
   * This gets called a lot, so it make sense to cache and reuse the
   * WorldRect object.  When data moves (changes), it needs to be set back to
   * null in order to make the cache work correctly.  This assumes the
   * points represent a line, but could easily be altered to handle other
   * shape objects.
   */

    @Override
    public WorldRect getBounds()
    {
        int s;

        // With no data, as after setData with a null table, there are no bounds.
        if(xdata == null || ydata == null)
            return null;

        if(bounds == null)
        {  // find first good x,y in the array
            // The first valid pair is searched for across the whole array; if none is found, s
            // equals the length, the next loop does not run and null is returned.
            for(s = 0; s < xdata.length; s++)
            {
                if(RMAConst.isValidValue(xdata[s]) && RMAConst.isValidValue(ydata[s]))
                {
                    bounds = new WorldRect( xdata[s], ydata[s],
                                            xdata[s], ydata[s]);
                    break;
                }
            }
            // Only pairs below _rows widen the box; x and y are tested separately, so a pair with
            // one bad value still counts for the other.
            for(int i = s+1; i < _rows; i++)
            {   // starts from the next element, i.e. 2nd element up
                // miss values are assumed to be -901.1
                if(RMAConst.isValidValue(xdata[i]))
                {
                    if(bounds.w > xdata[i]) bounds.w = xdata[i];
                    else if(bounds.e < xdata[i]) bounds.e = xdata[i];
                }

                if(RMAConst.isValidValue(ydata[i]) && ydata[i] != UNDEF_DBL)
                {
                    if(bounds.s > ydata[i]) bounds.s = ydata[i];
                    if(bounds.n < ydata[i]) bounds.n = ydata[i];
                }
            }
        }
        return bounds;
    }
} // SimpleJTableBarData
