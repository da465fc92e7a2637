/*
 * Plots the start time of a RunTimeWindow as a dashed black marker line, built once in the
 * constructor from a G2dMarkerProperties. The marker value is read when the glyph is made, so a
 * later change to the window's start time does not move the marker. The legend sample is a
 * one-pixel dashed line drawn in the marker's colour. The glyph reports null bounds.
 */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
	Plots RunTimeWindow objects as a dashed marker line
	at the start time.
*/
public class TimeWindowPlotGlyph extends G2dGlyph {

	TimeWindowPlotData m_obj;
	G2dMarkerLine m_markerLine;

	public TimeWindowPlotGlyph(Viewport view, TimeWindowPlotData map, Scale scl) {
		super(view, map, scl);
		m_obj = map;
		G2dMarkerProperties prop = new G2dMarkerProperties();
		prop.drawLine = true;
		// The marker sits at the window start, measured on axis 0.
		prop.markerValue = m_obj.getTimeWindow().getStartTime().value();
		prop.drawOnAxis = 0;
		prop.lineColor = Color.black;
		// The data set's name becomes the marker label, or an empty string when unset, though
		// drawLabel keeps it hidden.
		prop.markerLabel = m_obj.name != null ? m_obj.name : "";
		prop.drawLabel = false;
		prop.lineStylePattern = G2dLineProperties.DASH_STYLE_PATTERN;

		m_markerLine = new G2dMarkerLine(prop, scl);
		m_markerLine.setViewport(getViewport());
	}

	public void draw(Graphics g) {
		double maxTime =  _scale.getAxis(0).getActMax();
		double minTime =  _scale.getAxis(0).getActMin();
		double startTime = m_obj.getTimeWindow().getStartTime().value();
		m_markerLine.drawLine(g, getVisibleRect());
	}

	public WorldRect getBounds() {
		return null;
	}

	public void drawLegendPict(Graphics g, int lineIndex, Dimension dim) {
		Stroke oldStroke = null;
		Color oldColor = g.getColor();
		g.setColor( m_markerLine.getProperties().lineColor);
		// The current stroke and colour are saved here and put back after the sample line is
		// drawn.
		oldStroke = ((Graphics2D)g).getStroke();
		G2dLineProperties props = new G2dLineProperties();
		((Graphics2D)g).setStroke( new BasicStroke( 1,
	      BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, G2dLineProperties.DASH_STYLE_PATTERN, 0 ));
		g.drawLine( 1 , dim.height/2, dim.width-2, dim.height/2);
		g.setColor(oldColor);
		((Graphics2D)g).setStroke(oldStroke);
	}

	public String getName() {
		String name = m_obj.getName();
		// The name is never null; an unnamed data set gives an empty string.
		return name != null ? name : "";
	}
}
