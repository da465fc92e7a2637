package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Map tool for stream reaches. A click selects a reach (shift adds to the selection); while the
 * alignment may be edited, clicks away from reaches lay down the points of a new reach, and a
 * double-click ends it. The right button brings up the reach menu, a double-click on a reach its
 * editor.
 */
public class StreamAlignmentAdapter extends MapMouseAdapter
{
	/** points of the reach being drawn */
	Vector _ptVec = new Vector();
	LocalPt _lastPt = null;
	LocalPt _rubberPt = null;

	public StreamAlignmentAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	StreamAlignmentGlyph getGlyph()
	{
		return (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(
			"hec.map.streamAlignment.StreamAlignmentGlyph");
	}

	public void init()
	{
		_ptVec.removeAllElements();
		_lastPt = null;
		_rubberPt = null;
	}

	/**
	 * drops the reach being drawn
	 */
	public void abort()
	{
		if (_ptVec.size() > 0)
			_mapPanel.paintMap();
		init();
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph != null)
			glyph.clearSelection();
	}

	public void mousePressed(MouseEvent e)
	{
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph == null)
			return;
		if (e.isPopupTrigger() || pressedButton3(e)) {
			if (_ptVec.size() == 0)
				glyph.objectPopupMenu(new LocalPt(e.getX(), e.getY()), e.getModifiers());
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph == null || !pressedButton1(e))
			return;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if (e.getClickCount() >= 2) {
			if (_ptVec.size() > 0) {
				// the first click of the double-click laid down the last point
				Vector pts = new Vector(_ptVec);
				init();
				glyph.createElement(pts);
			}
			else
				glyph.objectDoubleClick(pt, e.getModifiers());
			return;
		}
		if (_ptVec.size() == 0) {
			if (glyph.findReach(pt) != null || !glyph.isWriteLocked()) {
				glyph.objectSelect(pt, e.getModifiers());
				return;
			}
			glyph.clearSelection();
		}
		drawRubberLine();
		_rubberPt = null;
		if (_lastPt != null) {
			Graphics g = _mapCanvas.getGraphics();
			g.setColor(Color.blue);
			g.drawLine(_lastPt.x, _lastPt.y, pt.x, pt.y);
			g.dispose();
		}
		_ptVec.addElement(pt);
		_lastPt = pt;
	}

	public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
		if (_lastPt == null)
			return;
		drawRubberLine();
		_rubberPt = new LocalPt(e.getX(), e.getY());
		drawRubberLine();
	}

	/**
	 * draws, or by drawing again erases, the line from the last point to the pointer
	 */
	void drawRubberLine()
	{
		if (_lastPt == null || _rubberPt == null)
			return;
		Graphics g = _mapCanvas.getGraphics();
		g.setColor(Color.blue);
		g.setXORMode(Color.white);
		g.drawLine(_lastPt.x, _lastPt.y, _rubberPt.x, _rubberPt.y);
		g.setPaintMode();
		g.dispose();
	}

	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	}
}
