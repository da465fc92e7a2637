/*
 * Rectangle zoom tool: a left-button press anchors a corner, drags XOR-draw a rubber-band
 * rectangle on the canvas, and the release either zooms the map panel to that rectangle or, if it
 * is under 3 pixels wide or high, erases the band without zooming. A right-button release with no
 * pending rectangle calls zoomByFactor(2.0) instead.
 */
package hec.map;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import rma.awt.RmaImage;

public class MouseZoomAdapter
  extends MapMouseAdapter
{
  public static final String ZOOM_CURSOR = "ZoomCursor";


  boolean _zoomIn = false;
  boolean _drawDragRect = false;

  LocalPt _beginPt = new LocalPt();
  LocalPt _endPt = new LocalPt();
  LocalRect _dragRect = new LocalRect();
  LocalRect _oldDragRect = new LocalRect();
  WorldPt _wpt = new WorldPt();
  Cursor _zoomCursor;


  MouseZoomAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
  {
    super(mapPanel, mapCanvas);
    // If the cursor image fails to load, _zoomCursor stays null and getCursor() uses the
    // superclass cursor.
    Image zoomCursor = RmaImage.loadURLImage(mapCanvas, "Images/ZoomCursor.gif");
    if (zoomCursor != null)
    {
      _zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomCursor, new Point(5,5), ZOOM_CURSOR);
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if (_zoomIn)
    {
      _endPt.init(e.getX(), e.getY());
      _dragRect.init(_beginPt, _endPt);
      _zoomIn = false;
      // A band smaller than 3 pixels in either direction counts as a click, not a zoom box;
      // drawing _oldDragRect once more in XOR mode removes the last band left on screen.
      if (_dragRect.width() < 3 || _dragRect.height() < 3)
      {
        Graphics g = _mapCanvas.getGraphics();
        g.setXORMode(new Color(255, 255, 255));
        g.drawRect(_oldDragRect.l, _oldDragRect.t, _oldDragRect.width(),
                   _oldDragRect.height());
        g.setPaintMode();
        g.dispose();
      }
      else
      {
        if (_mapPanel != null)
        {
          _mapPanel.zoomIn(_dragRect);
        }
      }
    }
    // Treat the right-button here
    else if (pressedButton3(e))
    {
      _zoomIn = false;
      if (_mapPanel != null)
      {
        _mapPanel.zoomByFactor(2.0);
      }
    }
    _drawDragRect = false;
  }

  public void mousePressed(MouseEvent e)
  {
    // allow the left-button to draw the zoom-in rectangle
    if (pressedButton1(e))
    {
      _beginPt.init(e.getX(), e.getY());
      _oldDragRect.initToPoint(_beginPt);
      _drawDragRect = true;
      _zoomIn = true;
    }
    // Treat the right-button here
    else if (pressedButton3(e))
    {
      // A right-button press cancels any pending rectangle, so the release takes the zoomByFactor
      // branch.
      _zoomIn = false;
    }
  }

  public void mouseDragged(MouseEvent e)
  {
    if ((_mapCanvas != null) && (_zoomIn))
    {
      Graphics g = _mapCanvas.getGraphics();
      // XOR with white inverts pixels, so drawing the same rectangle twice restores them: the old
      // band is erased and the new one drawn in one pass.
      g.setXORMode(new Color(255, 255, 255));
      _endPt.init(e.getX(), e.getY());
      _dragRect.init(_beginPt, _endPt);
      g.drawRect(_oldDragRect.l, _oldDragRect.t, _oldDragRect.width(),
                 _oldDragRect.height());
      g.drawRect(_dragRect.l, _dragRect.t, _dragRect.width(),
                 _dragRect.height());
      g.setPaintMode();
      g.dispose();
      // The band just drawn becomes the one to erase on the next drag or release.
      _oldDragRect.init(_dragRect);
    }
  }

  /**
   * Returns the custom cursor for this tool
   */
  public Cursor getCursor()
  {
    if (_zoomCursor == null)
    {
      return super.getCursor();
    }
    return _zoomCursor;
  }
  

  public static ButtonGifStrings buildDefaultButtonGifStrings()
  {
    ButtonGifStrings bgstr = new ButtonGifStrings();
    bgstr = new ButtonGifStrings();
    bgstr.up = "Images/ZoomUp.gif";
    bgstr.down = "Images/ZoomDown.gif";
    bgstr.over = "Images/ZoomUp.gif";
    bgstr.on = "Images/ZoomDown.gif";
    bgstr.toolTipText = "Zoom Tool";
    bgstr.borderPainted = true;
    // Caches the Class object on first use; classForName turns a ClassNotFoundException into
    // NoClassDefFoundError.
    bgstr.adapter = (mouseZoomAdapterClass == null ? mouseZoomAdapterClass = classForName("hec.map.MouseZoomAdapter") : mouseZoomAdapterClass).getName();
    return bgstr;
  }
  
  static Class mouseZoomAdapterClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
