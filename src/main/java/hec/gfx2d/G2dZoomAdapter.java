/*
 * Handles mouse events to zoom a G2dZoomComponent. Pressing button 1 records a start point and
 * sets _zoomIn, so drags and the release act only after such a press. Dragging draws a rectangle
 * in XOR mode, and _oldDragRect remembers the last outline so the next draw can erase it. On
 * release, a large enough rectangle is passed to zoomIn. A release with button 3 zooms by a factor
 * of 2.0 instead. The constructor loads a custom cursor image, and getCursor falls back to the
 * superclass cursor if that image could not be loaded.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.WorldPt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import rma.awt.RmaImage;

/**
 * Implements zooming about a point and a bounds.
 * 
 */
public class G2dZoomAdapter extends G2dMouseAdapter {

	public static final String ZOOM_CURSOR = "ZoomCursor";
	boolean _zoomIn = false;
	boolean _drawDragRect = false;
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalRect _dragRect = new LocalRect();
	LocalRect _oldDragRect = new LocalRect();
	Cursor _zoomCursor = null;
	WorldPt _wpt = new WorldPt();
	G2dZoomComponent zComp = null;

	public G2dZoomAdapter(G2dZoomComponent c,JPanel canvas) {

	zComp =	c;
	
	// The cursor is created only when the image loads; its hotspot is at (5, 5) within the image.
	Image zoomCursor = RmaImage.loadURLImage(canvas, "Images/ZoomCursor.gif");
	if (zoomCursor != null)
			_zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomCursor, new Point(5, 5),
				ZOOM_CURSOR);

	}

	public void mouseReleased(MouseEvent e) {

	if (_zoomIn) {
			_endPt.init(e.getX(),e.getY());
			_dragRect.init(_beginPt, _endPt);
			_zoomIn = false;

			// A rectangle narrower or shorter than 3 pixels counts as a click, not a zoom. The
			// last outline is drawn once more in XOR mode, which erases it from the screen.
			if (_dragRect.width() < 3 || _dragRect.height() < 3) {
				if (zComp != null) {
					Graphics g = zComp.getGraphics();
					g.setXORMode(new Color(255, 255, 255));
					g.drawRect(_oldDragRect.l, _oldDragRect.t, _oldDragRect.width(), _oldDragRect.height());
					g.setPaintMode();
					g.dispose();
				}
			}
			else {
				if (zComp != null)
					zComp.zoomIn(_dragRect);
			}
		}
		else if (pressedButton3(e)) {
			_zoomIn = false;

			if(zComp != null)
			zComp.zoomByFactor(2.0);
		}
		_drawDragRect = false;
	}

	public void mousePressed(MouseEvent e) {

		if (pressedButton1(e)) {
			_beginPt.init(e.getX(),e.getY());
			// The old outline starts as a point at the press location, so the first drag has no
			// earlier rectangle to erase.
			_oldDragRect.initToPoint(_beginPt);
			_drawDragRect = true;
			_zoomIn = true;
		}
		else if (pressedButton3(e)) {
			_zoomIn = false;
		}
	}

	public void mouseDragged(MouseEvent e) {

	// In XOR mode with white, drawing the old rectangle again removes it. The new rectangle is
	// then drawn and saved, so the next drag or the release can erase it.
	if ((zComp != null) && _zoomIn) {
			Graphics g = zComp.getGraphics();
			g.setXORMode(new Color(255, 255, 255));

			_endPt.init(e.getX(),e.getY());
			_dragRect.init(_beginPt, _endPt);
			g.drawRect(_oldDragRect.l, _oldDragRect.t, _oldDragRect.width(), _oldDragRect.height());
			g.drawRect(_dragRect.l, _dragRect.t, _dragRect.width(), _dragRect.height());
			g.setPaintMode();
			g.dispose();
			_oldDragRect.init(_dragRect);
		}
	}

	/**
	 * The cursor for the canvas.
	 * @return Returns the cursor for the canvas.
	 */
	public Cursor getCursor() {
		if (_zoomCursor == null)
			return super.getCursor();

		return _zoomCursor;
	}
}
