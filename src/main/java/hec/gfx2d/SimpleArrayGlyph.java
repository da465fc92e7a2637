/*
 * Draws a SimpleArray inside the area spanned by both scale axes, splitting its points into runs
 * broken by invalid x or y values and drawing each run separately, so missing data leaves a gap.
 * Bar data is converted to screen coordinates and drawn through the polygon; other data goes to
 * the line in world units.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.Rectangle;

import rma.util.RMAConst;

public class SimpleArrayGlyph extends G2dGlyph {

	SimpleArray _obj;

	public SimpleArrayGlyph(Viewport view, SimpleArray map,
						 Scale scl) {
		super(view, map, scl);
		_obj = map;

		G2dLineProperties prop = _line.getProperties();
		prop._drawPoints = true;
		prop._symbolSize = 3.0f;
		_line.setProperties(prop);
	}

	public void draw(Graphics g) {

		int ioff = 0;
		// Min and max are taken on each axis because an axis may map its larger value to the
		// smaller pixel coordinate.
		int xmin = java.lang.Math.min(
					_scale.getAxis(0).w2l(
						_scale.getAxis(0).getActMin()),
					_scale.getAxis(0).w2l(
						_scale.getAxis(0).getActMax()));

		int ymax = java.lang.Math.max(
					_scale.getAxis(1).w2l(
						_scale.getAxis(1).getActMax()),
					_scale.getAxis(1).w2l(
						_scale.getAxis(1).getActMin()));

		int xmax = java.lang.Math.max(
					_scale.getAxis(0).w2l(
						_scale.getAxis(0).getActMin()),
					_scale.getAxis(0).w2l(
						_scale.getAxis(0).getActMax()));

		int ymin = java.lang.Math.min(
					_scale.getAxis(1).w2l(
						_scale.getAxis(1).getActMax()),
					_scale.getAxis(1).w2l(
						_scale.getAxis(1).getActMin()));

		Rectangle rect = new Rectangle(xmin,ymin,xmax-xmin, ymax-ymin);

		if (_obj.xdata == null || _obj.ydata == null) return;

		// The buffers, the screen point ones of bar data included, are sized to the data, so any run
		// of valid points fits.
		double[] dxarray = new double[_obj.xdata.length];
		double[] dyarray = new double[_obj.xdata.length];
		int[] xarray = new int[_obj.xdata.length];
		int[] yarray = new int[_obj.xdata.length];
		double dx,dy;
		int i;

		// draw each run of valid points separately, skipping invalid values
		while (ioff < _obj.xdata.length) {
			int imax = _obj.xdata.length;
			int icnt = 0;
			// Buffer index i restarts at zero for each run, so entry i holds point ioff+i, and
			// icnt equals i while every point so far is valid.
			for (i=0; i<(imax-ioff); i++) {
				dx = _obj.xdata[i+ioff];
				dy = _obj.ydata[i+ioff];
				if (RMAConst.isValidValue(dx) && RMAConst.isValidValue(dy)) {
					icnt++;
					if (_obj instanceof SimpleBarArray) {
						xarray[i] = _scale.e2x(dx);
						yarray[i] = _scale.n2y(dy);
					} else {
						dxarray[i] = dx;
						dyarray[i] = dy;
					}
				} else {
					// Counting the invalid point makes the next run start after it: with ioff 0
					// and point 3 invalid, three points are drawn and ioff becomes 4.
					i++;
					break;
				}
			}
			if (_obj instanceof SimpleBarArray) {
				_polygon.setPolygonData(xarray,yarray,icnt);
				_polygon.drawPolygon(g,rect);
			} else {
				_line.setLineData(dxarray,dyarray,icnt);
				_line.drawLine(g,rect);
			}
			ioff=ioff+i;
		}
	}

}
