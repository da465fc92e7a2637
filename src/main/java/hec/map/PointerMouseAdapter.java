/*
 * Selection tool that routes mouse events to the panel's glyph list: a popup-trigger or
 * right-button press offers each glyph the object popup menu, a left-button release selects an
 * object, and a double click is offered to the glyphs for their own handling. The glyph that
 * accepted the last action is kept in _selectionGlyph so its selection can be cleared on the next
 * action or by abort(); moves and drags only defer to the superclass.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.SwingUtilities;

import rma.awt.RmaImage;

public class PointerMouseAdapter
  extends MapMouseAdapter
  implements MouseListener, MouseMotionListener
{
  public static final String POINTER_CURSOR = "PointerCursor";
  
  LocalPt _pt = new LocalPt();
  LocalPt _selectedPt = null;
  WorldPt _selectedWPt = null;

  LocalRect _lrc = new LocalRect();
  WorldRect _wrc = new WorldRect();

  MapGlyph _selectionGlyph = null;
  
  Cursor _pointerCursor;

  PointerMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
  {
    super(mapPanel, mapCanvas);
    Image pointerCursor = RmaImage.loadURLImage(mapCanvas, "Images/PointerCursor.gif");
    // Hotspot (0,0) puts the pointer position at the image's top-left corner.
    _pointerCursor = Toolkit.getDefaultToolkit().createCustomCursor(pointerCursor, new Point(0,0), POINTER_CURSOR);
  }

  /**
   * initializes the adapter
   */
  public void init()
  {
  }

  /**
   * clears the current selection
   */
  public void abort()
  {
    // Clears the glyph's selection but keeps the reference, so a later release or double click
    // clears it again before choosing a new glyph.
    if (_selectionGlyph != null)
    {
      _selectionGlyph.clearSelection();
    }
  }

  public void mousePressed(MouseEvent e)
  {
    // allow the popup trigger or right-button to pop the object menu
    if (e.isPopupTrigger() || pressedButton3(e))
    {
      LocalPt pt = new LocalPt(e.getX(), e.getY());
      List gvec = _mapPanel.managerGlyphList();
      // Glyphs are asked starting from the first list entry; the first whose objectPopupMenu
      // returns true stops the search and becomes the selection glyph.
      for (int i = 0; i < gvec.size(); ++i)
      {
        MapGlyph g = (MapGlyph) gvec.get(i);
        if (g.objectPopupMenu(pt, e.getModifiers()))
        {
          _selectionGlyph = g;
          break;
        }
      }
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    // allow the left-button to select an object
    if (pressedButton1(e))
    {
      LocalPt pt = new LocalPt(e.getX(), e.getY());
      List gvec = _mapPanel.managerGlyphList();

      if (_selectionGlyph != null)
      {
        // Holding Shift leaves the previous glyph's selection intact; the reference is dropped
        // either way.
        if (!e.isShiftDown())
        {
          _selectionGlyph.clearSelection();
        }
        _selectionGlyph = null;
      }
      // Popup-trigger and right-button releases only clear the selection and select nothing.
      if (!e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e))
      {
        // Unlike the popup and double-click searches, selection walks the list from the last entry
        // back; the first glyph whose objectSelect returns non-null wins.
        for (int i = gvec.size() - 1; i >= 0; --i)
        {
          MapGlyph g = (MapGlyph) gvec.get(i);
          if (g.objectSelect(pt, e.getModifiers()) != null)
          {
            _selectionGlyph = g;
            break;
          }
        }
      }
    }
  }

  public void mouseMoved(MouseEvent e)
  {
    super.mouseMoved(e);
  }

  public void mouseDragged(MouseEvent e)
  {
    super.mouseDragged(e);
  }

  public void mouseClicked(MouseEvent e)
  {
    // a double click is passed to the first glyph that handles it
    if (e.getClickCount() == 2)
    {
    	LocalPt pt = new LocalPt(e.getX(), e.getY());
      List gvec = _mapPanel.managerGlyphList();
      // A double click first clears any previous selection, then stops at the first glyph whose
      // objectDoubleClick returns true.
      if (_selectionGlyph != null)
      {
        _selectionGlyph.clearSelection();
        _selectionGlyph = null;
      }
      for (int i = 0; i < gvec.size(); ++i)
      {
        MapGlyph g = (MapGlyph) gvec.get(i);
        if (g.objectDoubleClick(pt, e.getModifiers()))
        {
          _selectionGlyph = g;
          break;
        }
      }
    }
  }

  /**
   * Returns the custom cursor for this tool
   */
  public Cursor getCursor()
  {
    if (_pointerCursor == null)
    {
      return super.getCursor();
    }
    return _pointerCursor;
  }

  public static ButtonGifStrings buildDefaultButtonGifStrings()
  {
    ButtonGifStrings bgstr = new ButtonGifStrings();
    bgstr = new ButtonGifStrings();
    bgstr.up = "Images/Point.gif";
    bgstr.down = "Images/Point.gif";
    bgstr.over = "Images/Point.gif";
    bgstr.on = "Images/Point.gif";
    bgstr.borderPainted = true;
    bgstr.adapter = (pointerMouseAdapterClass == null ? pointerMouseAdapterClass = classForName("hec.map.PointerMouseAdapter") : pointerMouseAdapterClass).getName();
    bgstr.toolTipText = "Pointer Tool";
    return bgstr;
  }
  
  static Class pointerMouseAdapterClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
