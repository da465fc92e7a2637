/*
 * Pan tool for the map canvas: a press starts panning, each drag shifts the map scale's origin by
 * the world distance the mouse moved since the last event and repaints, and a release ends panning
 * and paints the map. The two cursors are static, loaded while missing and shared by all
 * instances; the event methods are synchronized and call notify() to wake threads waiting on this
 * adapter.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import rma.awt.RmaImage;

public class MousePanAdapter
  extends MapMouseAdapter
{
  public static final String PAN_DOWN_CURSOR = "PanDownCursor";
  public static final String PAN_UP_CURSOR = "PanUpCursor"; 
  
	public static final boolean DEBUG = false;

	static Cursor _panUpCursor;
	static Cursor _panDownCursor;

	boolean _panning = false;

	LocalPt _newPoint = new LocalPt();
	LocalPt _oldPoint = new LocalPt();

	WorldPt _newWorldPoint = new WorldPt();
	WorldPt _oldWorldPoint = new WorldPt();

	WorldPt _newOrigin = new WorldPt();
	
	MousePanAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
		// Loads the cursor images only while a shared cursor is missing; if either image fails to
		// load, both stay null and getCursor() falls back to the superclass cursor.
		if (_panDownCursor == null || _panUpCursor == null)
		{
		  Image panDownCursor = RmaImage.loadURLImage(mapCanvas, "Images/PanDown.gif");
		  Image panUpCursor = RmaImage.loadURLImage(mapCanvas, "Images/PanUp.gif");
		  if (panDownCursor != null && panUpCursor != null)
      {
        _panDownCursor = Toolkit.getDefaultToolkit().createCustomCursor(panDownCursor, new Point(5,5), PAN_DOWN_CURSOR);
        _panUpCursor = Toolkit.getDefaultToolkit().createCustomCursor(panUpCursor, new Point(5,5), PAN_UP_CURSOR);
      }
		}
	}
	
  public static ButtonGifStrings buildDefaultButtonGifStrings()
  {
    ButtonGifStrings bgstr = new ButtonGifStrings();
    bgstr.up = "Images/Pan.gif";
    bgstr.down = "Images/Pan.gif";
    bgstr.over = "Images/Pan.gif";
    bgstr.on = "Images/Pan.gif";
    bgstr.borderPainted = true;
    // The Class object is looked up once and cached in mousePanAdapterClass; the adapter field
    // holds its fully qualified name.
    bgstr.adapter = (mousePanAdapterClass == null ? mousePanAdapterClass = classForName("hec.map.MousePanAdapter") : mousePanAdapterClass).getName();
    bgstr.toolTipText = "Pan Tool";
    return bgstr;
  }

	public synchronized void mouseReleased(MouseEvent e)
	{
		if (_mapCanvas != null && _mapPanel != null)
		{
			if (_panning)
			{
        _panning = false;
        _mapCanvas.setCursor(getCursor());
        _mapPanel.resetScrollbars();
        _mapPanel.paintMap();
			}
		}
		notify();
	}

	public synchronized void mousePressed(MouseEvent e)
	{
		if (_mapCanvas != null && _mapPanel != null)
		{
			_panning = true;
			_mapCanvas.setCursor(getCursor());
			_mapPanel.scale();
			_oldPoint.x = e.getX();
			_oldPoint.y = e.getY();
		}
		notify();
	}

	public synchronized void mouseDragged(MouseEvent e)
	{
		if (_mapCanvas != null && _mapPanel != null)
		{
			_newPoint.x = e.getX();
			_newPoint.y = e.getY();
			
			// Drags outside the canvas are ignored and _oldPoint is left unchanged, so the next
			// drag back inside measures from the last point that was inside.
			if (!_mapCanvas.contains(_newPoint.x, _newPoint.y))
			{
			  return;
			}

			MapScale scale = _mapPanel.scale();
			WorldPt oldOrigin = scale.getOrigin();

			scale.lp2wp(_newPoint, _newWorldPoint);
			scale.lp2wp(_oldPoint, _oldWorldPoint);

			// shift the origin by the distance the mouse moved in world coordinates
			_newOrigin.e = oldOrigin.e - (_newWorldPoint.e - _oldWorldPoint.e);
			_newOrigin.n = oldOrigin.n - (_newWorldPoint.n - _oldWorldPoint.n);

			scale.setOrigin(_newOrigin, false);
			_mapPanel.resetScrollbars();
			// draw the map
			_mapPanel.paintImage();

			// Advancing the reference point makes each drag apply only the motion since the
			// previous event, not the motion since the press.
			_oldPoint.x = _newPoint.x;
			_oldPoint.y = _newPoint.y;
		}
		notify();
	}

	/**
	 * Returns the cursor for this tool
	 */
	public Cursor getCursor()
	{
		if (_panDownCursor == null || _panUpCursor == null)
		{
		  return super.getCursor();
		}
		else if (_panning)
		{
		  return _panDownCursor;
		}
		else
		{
		  return _panUpCursor;
		}
	}
	
	static Class mousePanAdapterClass;
	
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
