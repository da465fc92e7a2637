package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Observable;

/**
 * A ScrollViewGlyph shows the part of the table that is shown as well as
 * the selected row.
 *
 * ScrollViewData represents what data is represented in the table and what
 * portion of the table is showing.
 *
 * The ScrollViewGlyph deals with the visual aspects of showing a row and range
 */
 
public class ScrollViewGlyph extends G2dGlyph implements NoLegend {
	ScrollViewData _obj;

	public ScrollViewGlyph(Viewport view, ScrollViewData map,
						 Scale scl) {
		super(view, map, scl);
		_obj = map;

		G2dLineProperties prop = _line.getProperties();
		prop._drawPoints = false;
		prop._symbolSize = 3.0f;
		prop._fillType = 0;
		prop._lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;
		_line.setProperties(prop);
		
		G2dPolygonProperties gprop = _polygon.getProperties();
		gprop.setBackgroundColor(Color.green.darker());
		gprop.setBackgroundFill(6);
		_polygon.setProperties(gprop);
	}

	public void draw(Graphics g) {
		// Taking the min and max handles an inverted y axis; w2l converts the ends to pixels.
		double dymin = Math.min(_scale.getAxis(1).getActMax(),
								_scale.getAxis(1).getActMin());
		double dymax = Math.max(_scale.getAxis(1).getActMax(),
								_scale.getAxis(1).getActMin());
		int ymin = _scale.getAxis(1).w2l(dymin);
		int ymax = _scale.getAxis(1).w2l(dymax);

		Rectangle rect = getVisibleRect();
		double[] vals = new double[2];
		// The changed flag is ignored here; only the two times are needed to paint.
		_obj.getScrollSettings(vals);
		double tim1 = vals[0];
		double tim2 = vals[1];

		int[] xarray = new int[4];
		int[] yarray = new int[4];
		// The four corners span tim1 to tim2 at full axis height, forming a shaded band over the
		// visible rows.
		xarray[0] = _scale.e2x(tim1);
		yarray[0] = ymin;
		xarray[1] = _scale.e2x(tim1);
		yarray[1] = ymax;
		xarray[2] = _scale.e2x(tim2);
		yarray[2] = ymax;
		xarray[3] = _scale.e2x(tim2);
		yarray[3] = ymin;
		
		_polygon.setPolygonData(xarray,yarray,4);
		_polygon.drawPolygon(g,rect);
		_line.clearLineData();

		int selectedValue = _obj.getRowSelection();
		double[] dxarray = new double[2];
		double[] dyarray = new double[2];

		// draw the selected row range
		if (selectedValue != java.lang.Integer.MIN_VALUE ) {
			tim1 = (double)selectedValue;
			dxarray[0] = tim1;
			dyarray[0] = _scale.y2n( 0 );
			dxarray[1] = tim1;
			dyarray[1] = _scale.y2n( rect.height );
		    _line.setLineData(dxarray,dyarray,2);
			_line.drawLine(g,rect);
		}
	}

	/**
	 *  No tool tip text is provided for scroll view data, because
	 *  it just provides a visual indication of the range shown in the
	 *  JTable and the currently selected row in the JTable
	 */
	public String getToolTipText(MouseEvent e) {
		return null;
	}
	
	/**
	 * Gets notified from the ScrollViewData, that the JTable's scrollbar
	 * changed or the selected row change.
	 */
	public void update(Observable o, Object arg){
		// Any ScrollViewData notification only triggers a repaint, because draw re-reads the
		// scroll and selection state.
		if (o instanceof ScrollViewData) {
			// the scrollView scrolled or a row was selected
			_viewport.repaint();
		}else {
			super.update(o,arg);
		}
	}

}
