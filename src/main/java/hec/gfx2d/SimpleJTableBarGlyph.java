/*
 * Fills the bar series of a table bar data object as polygons in screen coordinates.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;

import rma.util.RMAConst;

public class SimpleJTableBarGlyph extends G2dGlyph
{
    SimpleJTableBarData _obj;

    public SimpleJTableBarGlyph(Viewport view, SimpleJTableBarData map, Scale scl)
    {
        super(view, map, scl);
        _obj = map;
    }

    @Override
    public void draw(Graphics g)
    {
        if(_obj.xdata == null || _obj.ydata == null)
            return;

        int z, imax, j;
        double dx, dy;
        j = 0;

        // each run of valid points up to a missing value is filled as one polygon
        while(j < _obj._rows)
        {
            imax = 0;
            for(z = 0; j < _obj._rows; z++)
            {
                dx = _obj.xdata[j];
                dy = _obj.ydata[j];

                // A missing value (UNDEF_DBL) or an invalid x or y ends the current polygon and is
                // skipped, and z restarts at 0 for the next run. Example: y values 0, 4, 4, UNDEF,
                // 0, 2 give a three-point polygon, then a two-point one.
                if(dy==_obj.UNDEF_DBL)
                {
                    j++;
                    break;
                }
                if(RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy))
                {
                    xarray[z] = _scale.e2x(dx);
                    yarray[z] = _scale.n2y(dy);
                    imax++;
                }
                else
                {
                    j++;
                    break;
                }
                j++;
            }
            if(imax > 0)
               g.fillPolygon(xarray, yarray, imax);
        }
    }
} // SimpleJTableBarGlyph
