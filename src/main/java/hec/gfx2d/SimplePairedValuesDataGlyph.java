/*
 * Draws a SimplePairedValuesData series through the inherited _line, with point symbols turned on
 * in the constructor. draw walks the data in chunks of at most 10000 points, copying each chunk
 * into fixed buffers and drawing it as its own line. An invalid x or y ends the current chunk, so
 * the line breaks there and the next chunk starts after the invalid point.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.Rectangle;

import rma.util.RMAConst;

public class SimplePairedValuesDataGlyph extends G2dGlyph {

    SimplePairedValuesData _obj;

    public SimplePairedValuesDataGlyph(Viewport view, SimplePairedValuesData map, Scale scl)
    {
        super(view, map, scl);
        _obj = map;
        G2dLineProperties prop = _line.getProperties();
        prop._drawPoints = true;
        prop._symbolSize = 3.0f;
        _line.setProperties(prop);
    }

    public void draw(Graphics g)
    {
        int i, imax, ilen, ioff;
        double xarray[] = new double[10000];
        double yarray[] = new double[10000];
        double dx, dy;
        boolean hitInvalid = false;
        
        Rectangle rect = getVisibleRect();

        if(_obj.xdata == null || _obj.ydata == null) return;


        ilen = _obj.xdata.length;
        ioff = 0;
        while(ioff < ilen)
        {
            // overlap one point with the previous chunk, unless it ended on an invalid point
            if(ioff>0 && !hitInvalid)ioff--;
            hitInvalid = false;
            imax = 10000;
            if(imax > (ilen-ioff))imax=(ilen-ioff);
            for(i=0; i<imax; i++)
            {
                dx = _obj.xdata[i+ioff];
                dy = _obj.ydata[i+ioff];
                if(RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy))
                {
                    xarray[i] = dx;
                    yarray[i] = dy;
                }
                else
                {
                    hitInvalid = true;
                    i++;
                    break;
                }
            }
            // i also counts the invalid point, so i-1 valid points are drawn and ioff then skips
            // past the invalid one; an invalid first point draws nothing.
            _line.setLineData(xarray,yarray,hitInvalid ? i-1 : i);
            _line.drawLine(g, rect);
            ioff = ioff + i;
        }
    }
}
