package hec.gfx2d;

import hec.data.tx.QualityTx;
import hec.geometry.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;
import java.util.Vector;

import rma.awt.DefaultJPanel;
import rma.util.RMAConst;

/**
 * Plots a time series from raw arrays. Valid points form the line. Points with no quality flag and
 * no valid value become interpolated placeholder symbols. Valid points are also sorted by their
 * quality flag into missing, rejected and questionable sets, which are drawn as symbols over the
 * line.
 */
public class G2dTimeSeriesLine extends G2dLine {

    /**
     * These four vectors hold WorldPt values and are emptied by clearLineData on every rebuild.
     */
    private Vector m_placeHolderDataPoints = new Vector();
    private Vector m_missingDataPoints = new Vector();
    private Vector m_rejectedDataPoints = new Vector();
    private Vector m_questionableDataPoints = new Vector();

    /**
     * The last raw input is kept by reference so that drawLine can rebuild when the interpolation
     * setting changes. Later changes to the caller's arrays show up in that rebuild.
     */
    int[] m_baseXData = null;
    double[] m_baseYData = null;
    int[] m_baseQuality = null;
    /**
     * The interpolation setting used by the last build; drawLine compares it with the current
     * property.
     */
    boolean m_interpolate = false;

    public G2dTimeSeriesLine()
    {
		super();
      _properties._enableQualityDataPts = true;
    }

    protected void createPopupMenu()
    {
        super.createPopupMenu();
    }

    public void setProperties(G2dLineProperties prop)
    {
        super.setProperties(prop);
        if (prop != null)
        {
          // Replacing the properties object would otherwise lose the quality-point flag the
          // constructor set.
          _properties._enableQualityDataPts = true;
        }
    }

    /**
    *  Sets the raw data for the time series.  This data may contain missing data values the function will process the raw data.
    *
    *   @param xdata the x ordinate values
    *   @param ydata the y ordinate values
    *   @param qualityFlags the quality flags for each value, may be null
    */
    public void setRawTimeSeriesData(int[] xdata, double[] ydata, int[] qualityFlags)
    {
        long t = System.currentTimeMillis();
        // Null input returns before clearLineData, so the previous line data and stored base
        // arrays stay as they were.
        if (xdata == null || ydata == null)
            return;
        if (xdata.length != ydata.length)
            throw new IllegalArgumentException("X/Y Data Arrays are not the same length");
        if (Boolean.getBoolean("DEBUG"))
        {
	        if (qualityFlags == null || qualityFlags.length < 1)
	        {
			  System.out.println("=================================================================");
		      System.out.println(" Quality Flags passed to setRawTimeSeriesData() is null or empty ");
			  System.out.println("=================================================================");
	        }
      	}

        //save values so that property changes can re-do this call
        m_baseXData = xdata;
        m_baseYData = ydata;
        m_baseQuality = qualityFlags;
        // Recorded before building, so a later change to the property is detected in drawLine.
        m_interpolate = _properties._interpolateMissing;

        //these vectors live across method calls, clear data on each call
      clearLineData();

        int ilen = xdata.length;
        int istart = 0;

        int number = 0;

        // Points are buffered in chunks of 10000 and handed to the superclass whenever the buffer
        // fills or a segment ends.
        double[] xarray = new double[10000];
        double[] yarray = new double[10000];

        byte[] byteValue = new byte[4];

        // The valid neighbours bracketing the current run of invalid values. They are cached so a
        // run is searched only once. For example, with valid values at 2 and 6, they are found at
        // i = 3 and reused for 4 and 5.
        int pValidIndex = -1;
        int nValidIndex = -1;
        boolean missingDataSegemnt = false;

        for (int i = istart; i < ilen; i++)
        {
            double dx = xdata[i];
            double dy = ydata[i];


            // Leaving the bracket, or having none (-1), forces a fresh search at the next invalid
            // value.
            if (i < pValidIndex || i >= nValidIndex)
            {
                pValidIndex = -1;
                nValidIndex = -1;
            }

            // An invalid value with no quality flag (null flags, index past their end, or flag 0)
            // becomes a placeholder point. It is never part of the line.
            if (!RMAConst.isValidValue(dy) && ( qualityFlags==null || i >= qualityFlags.length || qualityFlags[i] == 0 ) )
            {

                if (number > 0)
                {
                	// Without interpolation the buffered run is closed here, so the line breaks at
                	// the gap. The first run goes in as line data and every later run as a
                	// separate segment.
                	if (!this._properties.getInterpolateMissing())
					{
						if (missingDataSegemnt)
							super.addLineSegment(xarray, yarray, number);
						else
							super.addLineData(xarray, yarray, number);

						missingDataSegemnt = true;

						// Reset our array counter.
						number = 0;
                	}

                }

                if (number >= xarray.length)
                {
                    super.addLineData(xarray, yarray, number);

                    //reset our array counter
                    number = 0;
                }


                //if we have not yet determined valid indeces for our values, then let's do that.
                if (pValidIndex == -1 || nValidIndex == -1)
                {
                    pValidIndex = findPreviousValidIndex(ydata, i - 1);
                    nValidIndex = findNextValidIndex(ydata, i + 1);
                }
                // The placeholder sits on the straight line between its valid neighbours. At
                // either end of the series there is no neighbour on one side, so no placeholder is
                // drawn.
                dy = findInterpolatedPoint(xdata, ydata, i, pValidIndex, nValidIndex);
                if (RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy))
                    m_placeHolderDataPoints.add(new WorldPt(dx, dy));
            }
            else
            {
                //check for missing values
                if (!RMAConst.isValidValue(dy))
                {
                    // An invalid value that does carry a quality flag is interpolated into the
                    // line instead of breaking it.
                    if (pValidIndex == -1 || nValidIndex == -1)
                    {
                        pValidIndex = findPreviousValidIndex(ydata, i - 1);
                        nValidIndex = findNextValidIndex(ydata, i + 1);
                    }
                    dy = findInterpolatedPoint(xdata, ydata, i, pValidIndex, nValidIndex);
                    if (!RMAConst.isValidValue(dy))
                    {
                        //still an invalid data point, there are no valid neighbors to interpolate from
                        continue;
                    }

                }
                //we have a valid data point.
                //we will add it to our temp arrays
                //will add the temp arrays to current ArrayList when we cross our artificial constant of 10,000
                xarray[number] = dx;
                yarray[number] = dy;

                // Get the quality flags for the x/y data pair.
                if ( (qualityFlags!=null) && (qualityFlags.length > i) )
					try
					{
						QualityTx.getBytes(qualityFlags[i], byteValue);
						if ( QualityTx.isMissing(byteValue) )
							this.m_missingDataPoints.add(new WorldPt(dx, dy));
						else if ( QualityTx.isReject(byteValue) )
							this.m_rejectedDataPoints.add(new WorldPt(dx, dy));
						else if ( QualityTx.isQuestion(byteValue) )
							this.m_questionableDataPoints.add(new WorldPt(dx, dy));
                    }
					catch (Exception e){ }

                number++;



            }

            // Flushes a full buffer in the same mode (data or segment) as the current run, so the
            // run continues unbroken.
            if (number >= 10000)
            {

                //if we are using missing line segments and this is not the
                //first segment then add the data as a segment

                if (missingDataSegemnt)
                {
                    this.addLineSegment(xarray, yarray, number);
                    missingDataSegemnt = true;
                }
                else
                    this.addLineData(xarray, yarray, number);


                //reset our array counter
                number = 0;
            }

        }
        //add any remaining points in the temp array
        if (number > 0)
        {
            if (missingDataSegemnt)
                addLineSegment(xarray, yarray, number);
            else
                this.addLineData(xarray, yarray, number);
        }

    }

    /**
     * Searches for both neighbours of index i itself instead of using a cached bracket.
     */
    private double findInterpolatedPoint(int[] xdata, double[] ydata, int i)
    {
        int pvalidIndex = findPreviousValidIndex(ydata, i - 1);
        int nvalidIndex = findNextValidIndex(ydata, i + 1);
        return findInterpolatedPoint(xdata, ydata, i, pvalidIndex, nvalidIndex);
    }
    /**
     * Returns -Float.MAX_VALUE as the no-value result when either neighbour index is -1.
     */
    private double findInterpolatedPoint(int[] xdata, double[] ydata, int currentIndex, int prevGoodIndex, int nextGoodIndex)
    {
        double dx = xdata[currentIndex];
        double dy = -Float.MAX_VALUE;

        double y1 = (prevGoodIndex > -1 && prevGoodIndex < ydata.length) ? ydata[prevGoodIndex] : -Float.MAX_VALUE;
        double x1 = (prevGoodIndex > -1 && prevGoodIndex < xdata.length) ? xdata[prevGoodIndex] : -Float.MAX_VALUE;


        double x2 = (nextGoodIndex > -1 && prevGoodIndex < xdata.length) ? xdata[nextGoodIndex] : -Float.MAX_VALUE;
        double y2 = (nextGoodIndex > -1 && prevGoodIndex < ydata.length) ? ydata[nextGoodIndex] : -Float.MAX_VALUE;

        if ( RMAConst.isValidValue(y2) && RMAConst.isValidValue(x2) && RMAConst.isValidValue(y1)  && RMAConst.isValidValue(x1) )
            dy = interpolate(x1, x2, y1, y2, dx);
        return dy;
    }

    public void clearLineData()
    {
        super.clearLineData();
        m_placeHolderDataPoints.removeAllElements();
        m_rejectedDataPoints.removeAllElements();
        m_questionableDataPoints.removeAllElements();
        m_missingDataPoints.removeAllElements();
    }

    private double interpolate(double x1, double x2, double y1, double y2, double dx)
    {
        // Linear interpolation. For example, x1=0, y1=10, x2=4, y2=30 and dx=1 give 10 + 20*0.25 =
        // 15.
        return y1 + ((y2 - y1) * ((dx - x1) / (x2 - x1)));

    }

    /**
     * Scans forward from start, inclusive. Returns -1 for null values, a negative start, or no
     * valid value at or after start.
     */
    private int findNextValidIndex(double[] values, int start)
    {
        if (values == null)
            return -1;
        int ilen = values.length;
        if (start < 0)
            return -1;

        for (int i = start; i < ilen; i++)
        {

            if (RMAConst.isValidValue(values[i]))
                return i;

        }
        return -1;


    }

    /**
     * Scans backward from start, inclusive. Returns -1 for null values, start at or past the end,
     * or no valid value at or before start.
     */
    private int findPreviousValidIndex(double[] values, int start)
    {
        if (values == null)
            return -1;
        int ilen = values.length;
        if (start >= ilen)
            return -1;
        for (int i = start; i >= 0; i--)
        {

            if (RMAConst.isValidValue(values[i]))
                return i;

        }
        return -1;
    }

    /**
     * Draws the line data.
     *
     * @param g the graphic context
     * @param clipRect the clipping rectangle
     */
    public void drawLine(Graphics g, Rectangle clipRect)
    {
        // rebuild the data if the interpolation setting has changed
        if (m_interpolate != _properties.getInterpolateMissing())
        {
            // When the base data is null this returns early and leaves m_interpolate unchanged, so
            // the check runs again on every draw.
            setRawTimeSeriesData(m_baseXData, m_baseYData, m_baseQuality);
        }
        super.drawLine(g, clipRect);

        // Placeholder symbols are drawn only when missing-data drawing is on, independent of the
        // quality sets.
        if (_properties._drawMissingData)
        {

                int symbolType = _properties._placeholderSymbolType;
                float symbolSize = _properties._placeholderSymbolSize;
                Color fillColor = _properties._placeholderPointFillColor;
                Color lineColor = _properties._placeholderPointLineColor;

                drawPoints(g, clipRect, m_placeHolderDataPoints, symbolType,
                        symbolSize, fillColor, lineColor);

        }

        // Drawn in the order missing, questionable, rejected, so a rejected symbol paints over the
        // others at the same position.
        if (_properties._enableQualityDataPts || _properties._drawQualityData)
        {
            int symbolType;
            float symbolSize;
            Color fillColor;
            Color lineColor;

            symbolType = _properties._missingSymbolType;
            symbolSize = _properties._missingSymbolSize;
            fillColor = _properties._missingPointFillColor;
            lineColor = _properties._missingPointLineColor;

            // Draw the missing data points.
            drawPoints(g, clipRect, m_missingDataPoints, symbolType, symbolSize, fillColor, lineColor);

            // Reassign the given properties for questionable data points.
            symbolType = _properties._questionableSymbolType;
            symbolSize = _properties._questionableSymbolSize;
            fillColor = _properties._questionablePointFillColor;
            lineColor = _properties._questionablePointLineColor;

            // Draw the questionable data points.
            drawPoints(g, clipRect, m_questionableDataPoints, symbolType, symbolSize, fillColor, lineColor);


            // Reassign the given properties for rejected data points.
            symbolType = _properties._rejectedSymbolType;
            symbolSize = _properties._rejectedSymbolSize;
            fillColor = _properties._rejectedPointFillColor;
            lineColor = _properties._rejectedPointLineColor;

            // Draw the rejected data points.
            drawPoints(g, clipRect, m_rejectedDataPoints, symbolType, symbolSize, fillColor, lineColor);

        }
    }


    /**  Convenience routine for drawing a vector of points with the given symbol information.  */
   private void drawPoints(Graphics g, Rectangle clipRect, Vector points, int symbolType, float symbolSize, Color fillColor, Color lineColor)
    {
        // An empty vector draws nothing and leaves the clip untouched.
        int missingSize = points.size();
        if (missingSize < 1)
            return;
        int[] localX = new int[missingSize];
        int[] localY = new int[missingSize];
        g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        Shape shp = g.getClip();
        boolean[] clipped = new boolean[missingSize];
        Arrays.fill(clipped, false);
        for (int i = 0; i < missingSize; i++)
        {
            WorldPt wpt = (WorldPt) points.elementAt(i);
            localX[i] = _scale.e2x(wpt.e);
            localY[i] = _scale.n2y(wpt.n);
            // The flag is true for points inside clipRect.
            clipped[i] = clipRect.contains(localX[i], localY[i]);
        }

        // Draw the quality points.
        Gfx2dDrawUtil.drawPoints(g, localX, localY, missingSize, clipped,  symbolType, lineColor, fillColor, symbolSize,
                                 getProperties().getAutoSkipPoints(), 0, 0);
        g.setClip(shp);
    }

    protected DefaultJPanel[] buildPropertiesPanel()
    {
        DefaultJPanel[] panels = super.buildPropertiesPanel();
        // One slot is added for the quality panel after the superclass panels. A null result from
        // the superclass yields only the quality panel.
        DefaultJPanel[] panels2 = new DefaultJPanel[(panels != null ? panels.length : 0) + 1];
        if (panels != null) {
            System.arraycopy(panels, 0, panels2, 0, panels.length);
        }
        G2dDataQualityPropertiesPanel2 qp = new G2dDataQualityPropertiesPanel2();
        qp.setData(this._properties);
        panels2[panels2.length - 1] = qp;

        return panels2;
    }

    public static void main(String[] args)
    {
	int bitnum = -1; // 11111111111111111111111111111111
    int result;

    // First signed right-shift.
    result = bitnum;
    result >>= 8;

    // Next unsigned right-shift of 8 bits.
    result = bitnum;
    result >>>= 8;  // 00000000111111111111111111111111

    // Next unsigned right-shift of 16 bits.
    result = bitnum;
    result >>>= 16;  // 00000000000000001111111111111111

    // Next unsigned right-shift of 24 bits.
    result = bitnum;
    result >>>= 24;  // 00000000000000000000000011111111

    // Next unsigned right-shift of 31 bits.
    result = bitnum;
    result >>>= 31;  // 00000000000000000000000000000001

    // Next unsigned right-shift of 32 bits.
    result = bitnum;
    // Java masks an int shift distance to its low five bits, so a shift of 32 acts as a shift of 0
    // and leaves -1.
    result >>>= 32;  // 11111111111111111111111111111111

    System.out.println("DONE");
    }
}
