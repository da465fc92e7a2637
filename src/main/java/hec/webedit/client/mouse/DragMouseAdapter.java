/*
 * Handles the mouse for building resizable components. mouseMoved picks a resize cursor near the
 * edges of the selected component, or the move cursor inside it, and that cursor type later
 * decides how mouseDragged reshapes the XOR outline. A control-press on anything but the selected
 * component instead grows a new outline from the press point, and mouseReleased builds a component
 * from it. Releasing after a move or resize applies the outline's location and, for resizes, its
 * size. _mouseDragged lets a press and release without a drag end both modes without changes.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Class handles Mouse Listening for resizeable components.
 *
 */
public abstract class DragMouseAdapter extends BuilderMouseAdapter {

  /** Whether we have started drawing a drag rectangle(when creating a new component). */
  protected boolean _drawDragRect = false;

  /** Whether the mouse was dragged since the last press. */
  protected boolean _mouseDragged = false;


  /** Build a particular component. */
  public abstract void buildComponent(WebEditComponentPanel componentPanel, Rectangle dragBounds);

  /**
   * Change pointer if inside the selected component:
   * resize cursors near the edges of a resizeable component,
   * the move cursor otherwise.
   */
  public void mouseMoved(MouseEvent e){
    // mouseMoved does not call init, so _glassPane and _componentPanel here come from the last
    // press, drag or click.
    if(_selectedComponent != null){
      Rectangle compBounds = ((Component)_selectedComponent).getBounds();
      Point mousePoint = SwingUtilities.convertPoint(_glassPane, e.getPoint(), _componentPanel);
      if(compBounds.contains(mousePoint)){
        Cursor cursor = null;
        if((_selectedComponent instanceof IWebEditComponent) && _selectedComponent.isResizeable()){
          //inset the bounds so the border acts as resize handles
          if(compBounds.width >= 20){
             compBounds.width -= 10;
             compBounds.x += 5;
           }else{
             compBounds.width -= 4;
             compBounds.x += 2;
          }
          if(compBounds.height >= 20){
             compBounds.height -= 10;
             compBounds.y += 5;
           }else{
             compBounds.height -= 4;
             compBounds.y += 2;
          }

          // Outcode bits tell on which sides of the inner rectangle the pointer lies, so a point
          // above and left of it yields OUT_TOP+OUT_LEFT and the northwest cursor; inside it
          // yields 0 and the move cursor.
          int outcode = compBounds.outcode(mousePoint);
          switch(outcode){
            case Rectangle.OUT_TOP + Rectangle.OUT_LEFT    :
              //northwest
              cursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR); break;
            case Rectangle.OUT_TOP + Rectangle.OUT_RIGHT   :
              //northeast
              cursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR); break;
            case Rectangle.OUT_BOTTOM + Rectangle.OUT_LEFT :
              //southwest
              cursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR); break;
            case Rectangle.OUT_BOTTOM + Rectangle.OUT_RIGHT:
              //southeast
              cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR); break;
            case Rectangle.OUT_TOP   : cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR); break;
            case Rectangle.OUT_LEFT  : cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR); break;
            case Rectangle.OUT_RIGHT : cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR); break;
            case Rectangle.OUT_BOTTOM: cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR); break;
            default                  : cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR); break;
          }
        }else{
          cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        }
        _glassPane.setCursor(cursor);
      }else{
        _glassPane.setCursor(Cursor.getDefaultCursor());
      }
    }else if(_glassPane != null){
      _glassPane.setCursor(Cursor.getDefaultCursor());
    }
  }
  /** Set drag point for drag-drop movement of selected component. */
  public void mousePressed(MouseEvent e){
    // Cleared on each press so mouseReleased can tell a plain click from a drag.
    _mouseDragged = false;

    initOffsets(e);
    if(SwingUtilities.isLeftMouseButton(e)){
      _beginPt.setLocation(_glassPanePoint);
      // Pressing the selected component starts a move or resize; the offsets computed here serve
      // only the move-cursor case.
      if((_componentAtPoint != null) && _componentAtPoint.equals(_selectedComponent)){
        _dragRect = SwingUtilities.convertRectangle(_componentPanel, _componentAtPoint.getBounds(), _glassPane);
        _dragRect.height--; _dragRect.width--;
        paintRect(_glassPane, _dragRect, _dragRect);
        _dragComp = true;

        Point compLocation = _componentAtPoint.getLocation();
        compLocation = SwingUtilities.convertPoint(_componentPanel, compLocation, _glassPane);
        _xoff = compLocation.x - _glassPanePoint.x;
        _yoff = compLocation.y - _glassPanePoint.y;
      }else if(e.isControlDown()){
        // A zero-size rectangle at the press point, which mouseDragged replaces with the span from
        // the press point to the pointer.
        _dragRect = new Rectangle(_beginPt);
        _drawDragRect = true;
      }
    }
  }
  /**
   * Chooses proper mode of dragging:
   * grow a new drag rectangle, or resize/move the
   * selected component according to the current cursor.
   */
  public void mouseDragged(MouseEvent e){
    _mouseDragged = true;

    init(e);

    Rectangle r = null;
    // Rectangle.add grows the rectangle toward the pointer in any direction: begin (50,50) and
    // pointer (20,80) give x 20, y 50, width 30, height 30.
    if(_drawDragRect){
      r = new Rectangle(_beginPt);
      r.add(_glassPanePoint);
    }else if(_dragComp){
      int diffx = 0;
      int diffy = 0;
      // While a button is held Swing sends drag events rather than move events, so the cursor
      // chosen before the press stays fixed for the whole drag; a cursor type with no case below
      // leaves r an unchanged copy of _dragRect.
      Cursor c = _glassPane.getCursor();
      r = new Rectangle(_dragRect);
      switch(c.getType()){
        // Each resize case moves only the edges named by the cursor and keeps the opposite edges
        // fixed: with _dragRect at (100,100) size 49x19 and the pointer at (160,90), y becomes 90,
        // height 29, diffx is 160-149=11 and width 60.
        case Cursor.NE_RESIZE_CURSOR:
          //move only ne
          r.y = _glassPanePoint.y;
          r.height += _dragRect.y - _glassPanePoint.y;
          diffx = _glassPanePoint.x - ( _dragRect.x + _dragRect.width );
          r.width += diffx;
          break;
        case Cursor.NW_RESIZE_CURSOR:
          //move only nw
          r.y = _glassPanePoint.y;
          r.height += _dragRect.y - _glassPanePoint.y;
          r.x = _glassPanePoint.x;
          r.width += _dragRect.x - _glassPanePoint.x;
          break;
        // SE keeps the top-left corner and moves the bottom-right corner to the pointer by adding
        // the pointer's distance past the current right and bottom edges.
        case Cursor.SE_RESIZE_CURSOR:
          //move only se
          diffx = _glassPanePoint.x - ( _dragRect.x + _dragRect.width );
          diffy = _glassPanePoint.y - ( _dragRect.y + _dragRect.height );
          r.width += diffx;
          r.height += diffy;
          break;
        case Cursor.SW_RESIZE_CURSOR:
          //move only sw
          diffy = _glassPanePoint.y - ( _dragRect.y + _dragRect.height );
          r.height += diffy;
          r.x = _glassPanePoint.x;
          r.width += _dragRect.x - _glassPanePoint.x;
          break;
        case Cursor.W_RESIZE_CURSOR:
          //move only w
          r.x = _glassPanePoint.x;
          r.width += _dragRect.x - _glassPanePoint.x;
          break;
        case Cursor.S_RESIZE_CURSOR:
          //move only s
          diffy = _glassPanePoint.y - ( _dragRect.y + _dragRect.height );
          r.height += diffy;
          break;
        case Cursor.N_RESIZE_CURSOR:
          //move only n
          r.y = _glassPanePoint.y;
          r.height += _dragRect.y - _glassPanePoint.y;
          break;
        case Cursor.E_RESIZE_CURSOR:
          //move only e
          diffx = _glassPanePoint.x - ( _dragRect.x + _dragRect.width );
          r.width += diffx;
          break;
        case Cursor.MOVE_CURSOR:
          //move without resizing
          r.setLocation(_glassPanePoint);
          r.translate(_xoff, _yoff);
          break;
      }
    }
    // With neither mode active r is null, isValidRect returns an InvalidBoundsCheck and nothing is
    // painted.
    BoundsCheck c = isValidRect(_dragRect, r);
    if(c instanceof InvalidBoundsCheck)
      return;
    r = c.getBestFit();

    // Skipped when unchanged, because XORing the same outline twice would erase it.
    if(!r.equals(_dragRect)){
      paintRect(_glassPane, _dragRect, r);
    }
    _dragRect = r;
  }

  /**
   * Place a DragRect that is valid or moved Component.
   * Build a component if appropriate.
   */
  public void mouseReleased(MouseEvent e){
    // A press and release without a drag ends both modes without building or moving anything.
    if(!_mouseDragged){
      _drawDragRect = false;
      _dragComp = false;
      return;
    }
    // Replaying the drag for the release point validates it and leaves _dragRect at the final
    // fitted outline before it is used.
    mouseDragged(e);
    if(_drawDragRect){
      // The outline is converted back to panel coordinates, since buildComponent takes panel
      // bounds.
      Rectangle bounds = SwingUtilities.convertRectangle(_glassPane, _dragRect, _componentPanel);
      buildComponent(_componentPanel, bounds);
      _drawDragRect = false;
    }else if(_dragComp){
      Rectangle compPanelDragRect = SwingUtilities.convertRectangle(_glassPane, _dragRect, _componentPanel);
      if(_selectedComponent != null){
        Point newLocation = compPanelDragRect.getLocation();
        ((Component)_selectedComponent).setLocation(newLocation);
        // Size is applied only for resize cursors; the +1 undoes the one-pixel shrink from
        // mousePressed, so a 49x19 outline restores 50x20. The component is then revalidated and
        // repainted, and the frame repainted.
        if(_glassPane.getCursor().getType() != Cursor.MOVE_CURSOR)
          ((Component)_selectedComponent).setSize(new Dimension(compPanelDragRect.width + 1, compPanelDragRect.height + 1));
        ((Component)_selectedComponent).invalidate();
        ((Component)_selectedComponent).validate();
        ((Component)_selectedComponent).repaint();
        _wif.repaint();
      }
      _dragComp = false;
    }
  }

  /**
   * Select a component for building panel.
   */
  public void mouseClicked(MouseEvent e){
    init(e);

    if(SwingUtilities.isLeftMouseButton(e)){
      // Unlike ClickMouseAdapter, a control-click builds nothing here; building needs a
      // control-drag.
      if(e.getClickCount() >= 2 && (_componentAtPoint instanceof IWebEditComponent)){
        setSelectedComponent((IWebEditComponent)_componentAtPoint);
      }else if(_selectedComponent != null){
        setSelectedComponent(null);
      }
    }else if(SwingUtilities.isRightMouseButton(e) && _componentAtPoint != null){
      // Selecting first makes the menu actions, which read _selectedComponent, apply to the
      // component under the pointer.
      if(!(_componentAtPoint.equals(_selectedComponent))){
        setSelectedComponent((IWebEditComponent)_componentAtPoint);
      }

      JPopupMenu menu = new JPopupMenu();
      JMenuItem menuItem = new JMenuItem("Delete");
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
          if(_wif == null) return;
          deleteAction(_wif);
        }
      });
      menu.add(menuItem);


      // Index 0 is the top of Swing's z-order, so Bring To Front paints the component over its
      // siblings and Send To Back appends it last.
      menuItem = new JMenuItem("Bring To Front");
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
          if(_wif == null) return;
          actionBringToFront(_wif);
        }
      });
      menu.add(menuItem);



      menuItem = new JMenuItem("Send To Back");
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
          if(_wif == null) return;
          actionSendToBack(_wif);
        }
      });
      menu.add(menuItem);


      menu.show(_glassPane, e.getX(), e.getY());
    }
  }

}
