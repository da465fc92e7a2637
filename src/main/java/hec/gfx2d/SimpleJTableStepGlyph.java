/*
 * Draws a SimpleJTableStepData series as a single line and gives a tool tip for the point under
 * the mouse. On each call, draw reads the data object's public xdata, ydata and _rows fields,
 * copies the leading run of usable points and passes them to the inherited _line to draw.
 * getToolTipText asks that same _line for the nearest data point.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class SimpleJTableStepGlyph extends G2dGlyph {

    SimpleJTableStepData _obj;

    public SimpleJTableStepGlyph(Viewport view, SimpleJTableStepData map, Scale scl)
    {
        super(view, map, scl);
        _obj = map;
    }

    public void draw(Graphics g) {
        double dx, dy;
        Rectangle rect = getVisibleRect();

        if(_obj.xdata == null || _obj.ydata == null) return;

        int i, j, imax;
        // Buffers sized to _rows, filled in order from index 0 up to _rows.
        double xarray[] = new double[Math.max(_obj._rows, 0)];
        double yarray[] = new double[Math.max(_obj._rows, 0)];
        i = 0;
        imax = 0;

        for(j=0; j<_obj._rows; j++)
        {
            dx = _obj.xdata[j];
            dy = _obj.ydata[j];

            // Plotting stops at the first undefined y, or (below) at the first invalid x or y;
            // later points are not drawn, even valid ones.
            if(dy == _obj.UNDEF_DBL) {
                j++;
                break;
            }

            if(RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy))
            {
                xarray[i] = dx;
                yarray[i] = dy;
                imax++;
                i++;
            }
            else
            {
                j++;
                break;
            }
        }
        // Cleared first so that a run of zero points draws nothing rather than the previous data.
        _line.clearLineData();
        if(imax > 0)
            _line.setLineData(xarray,yarray,imax);
        _line.drawLine(g, rect);
    }
    public String getToolTipText(MouseEvent e)
    {
        if(e==null) return null;
        LocalPt pt = new LocalPt(e.getX(), e.getY());
        if(_line.contains(pt)){
            WorldPt wp = new WorldPt();
            double distance = _line.getNearestDataPt(pt,wp);
            if(distance != Double.NEGATIVE_INFINITY ){
                double xval =wp.e;
                HecTime hTime = new HecTime();
                // The x value is read as a time and truncated to int before HecTime formats it.
                hTime.set((int)xval);
                String yval = RMAIO.setPrecision2(wp.n,2);
                return new String ( "[" + hTime.dateAndTime() + " ," +
                    yval + "]");
            }
        }
        return null;
    }

}
