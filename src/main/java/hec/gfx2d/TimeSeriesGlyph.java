/*
 * Draws a TimeSeriesDataSetBase as a plotted line by putting a G2dTimeSeriesLine in place of the
 * glyph's default line and handing it the raw times, values and quality. The same line object
 * serves drawing, legend properties, hit tests and nearest-point lookup. Tool tips show the
 * nearest point's time, shifted from the data's GMT offset into the scale's display time zone.
 * They also convert the value into the display unit system when the data's parameter and unit
 * systems are known.
 */
package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class TimeSeriesGlyph extends G2dGlyph {

	TimeSeriesDataSetBase _obj;

	/** Symbolic model constructor*/
	public TimeSeriesGlyph( Viewport view, TimeSeriesDataSet map, Scale scl ) {
	    // The cast sends this call to the base-class constructor, so both constructors share one
	    // setup.
	    this(view, (TimeSeriesDataSetBase)map, scl);
	}
	/** Symbolic model constructor*/
	public TimeSeriesGlyph( Viewport view, TimeSeriesDataSetBase map, Scale scl ) {
		super(view, map, scl );
		_obj = map;

		// the G2dTimeSeriesLine line will replace the
		// default G2dLine
		_line = new G2dTimeSeriesLine();
		// Slot 0 of _lineArray must hold the same object as _line, so that code walking the array
		// reaches the time series line.
		_lineArray[0] = _line;
		_line.setScale(scl);
		_line.setName(map.getName());
		_line.setGlyph(this);
		// clear the G2dLine values
		_line.clearLineData();
		// hand the raw times, values and quality to the line
		((G2dTimeSeriesLine)_line).setRawTimeSeriesData(_obj.times, _obj.ydata, _obj._timeSeries.quality);
	}
	/**
	*	Will draw this glyph using the passed g graphics object,
	*	if the data set is visible.
	*/
	public void draw(Graphics g) {
		// Nothing is drawn when there is no data set or when the data set has been hidden with
		// setVisible(false).
		if ( _obj == null || !_obj.isVisible() ) return;
		Rectangle rect = getVisibleRect();
		_line.drawLine(g, rect); // use the TimeSeries Version of drawline
	}

	public void drawLegendPict( Graphics g, Dimension dim ) {
		G2dLineProperties prop = _line.getProperties();
		Stroke oldStroke = null;

		if ( prop.drawLine() ) {
			if (g instanceof Graphics2D) {
				// The old stroke is saved only for Graphics2D, and it is restored only when one
				// was saved.
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke( new BasicStroke( prop.getLineWidth(),
					prop._endStyle, BasicStroke.JOIN_MITER, 10, prop.getLinePattern(), 0 ));
			}
			Color oldColor = g.getColor();
			g.setColor( prop.getLineColor() );
			g.drawLine( 1 , dim.height/2, dim.width-2, dim.height/2);
			if (g instanceof Graphics2D && oldStroke != null) {
				((Graphics2D)g).setStroke(oldStroke);
			}
			g.setColor( oldColor );
		}
		if (prop.drawPoints()){
			// The device resolution from the parent panel sets the symbol's size for the screen or
			// printer being drawn on.
			int resolution = ((G2dPanel)_viewport.getParent()).getDeviceResoultion();
			Symbol.draw2( g, dim.width/2, dim.height/2, prop.getSymbolType(), prop.getPointLineColor(),
				prop.getPointFillColor(), 4.0F, resolution );
		}
	}
	/**
	*	Returns tool tip text with the name, time and value of the
	*	data point nearest the mouse location.
	*/
	public String getToolTipText(MouseEvent e) {
		if (e == null) return null;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if (_line.contains(pt)) {

			WorldPt wp = new WorldPt();
			double distance = _line.getNearestLocation(pt, wp);
			// A distance of NEGATIVE_INFINITY means no nearest location was found, so no tip is
			// built.
			if (distance != Double.NEGATIVE_INFINITY) {

				HecTime hTime = new HecTime();
				// The x coordinate is the time in minutes, and the cast drops any fraction.
				hTime.set((int)wp.e);
				int dataHourOffset = _obj.getGmtOffset();
				TimeZone dispTimeZone =  _scale.getDisplayTimeZone();
				if (RMAConst.isValidValue(dataHourOffset) && dispTimeZone != null) {
					// For example, take a display zone of GMT-8 during daylight time, which
					// becomes -7, and data at GMT-6. The difference is 1, so 60 minutes are
					// subtracted and a data time of 12:00 shows as 11:00.
					int dispHourOffset = dispTimeZone.getRawOffset() / 3600000;
					//check Daylight
					if (dispTimeZone.inDaylightTime(hTime.getJavaDate(0))) {
						++dispHourOffset;
					}
					int diff = dataHourOffset - dispHourOffset;
					hTime.subtract(diff * 60);
				}
				String xvalstr =  hTime.dateAndTime();
				try {
					double yVal;
					// The value is converted only when the parameter id is known and both the data
					// and the display unit systems are set; otherwise the plotted value is shown
					// as it is.
					if (_obj.getYParameterId() != -1 && _obj.getUnitSystem() != 0 &&
							_scale.getDisplayUnitSystem() != 0)
						yVal = Units.convertUnits(wp.n,_obj.getYParameterId(), _obj.getUnitSystem(), _scale.getDisplayUnitSystem());
					else
						yVal = wp.n;
					return "<html>" + _obj.getName() + "<br>[" + xvalstr +", " +  RMAIO.setPrecision2(yVal,2) +  "]</html>";
				} catch(DataSetException exp) {
					// If unit conversion fails, the tip falls back to the raw plotted value,
					// rounded to two decimals.
					return "<html>" + _obj.getName() + "<br>[" + xvalstr +", " +  RMAIO.setPrecision2(wp.n,2) +  "]</html>";
				}
			}
		}
		// The result is null when the mouse is not on the line.
		return null;
	}
}
