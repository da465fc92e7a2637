/*
 * Handles the mouse for building fixed-size components. A control-left-click builds one at the
 * clicked point, a double-click selects one, and a right-click opens a menu for deleting and
 * stacking. A left press on the already selected component starts a move: mousePressed sets
 * _dragComp and the grab offsets, mouseDragged slides an XOR outline through isValidRect, and
 * mouseReleased moves the component to the outline's last fitted spot.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditComponentPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Class handles Mouse Listening for click to fix size components.
 *
 */
public abstract class ClickMouseAdapter extends BuilderMouseAdapter {


  /** Build a particular component on the component panel. */
  public abstract void buildComponent(WebEditComponentPanel componentPanel, Point componentPanelPoint);


  /** Change pointer if inside selectedComponent. */
  public void mouseMoved(MouseEvent e){
    // mouseMoved does not call init, so _glassPane and _componentPanel come from the last press,
    // drag or click; the move cursor shows only while the pointer is inside the selected
    // component's panel bounds.
    if(_selectedComponent != null){
      Rectangle compBounds = ((Component)_selectedComponent).getBounds();
      Point mousePoint = SwingUtilities.convertPoint(_glassPane, e.getPoint(), _componentPanel);
      if(compBounds.contains(mousePoint)){
        _glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      }else{
        _glassPane.setCursor(Cursor.getDefaultCursor());
      }
    }else if(_glassPane != null){
      _glassPane.setCursor(Cursor.getDefaultCursor());
    }
  }
  /** Set drag point for drag-drop movement of selected component. */
  public void mousePressed(MouseEvent e){
    initOffsets(e);

    // A drag starts only from the already selected component; pressing anywhere else leaves
    // _dragComp false, so mouseDragged passes a null rectangle to isValidRect and returns on its
    // InvalidBoundsCheck.
    if(SwingUtilities.isLeftMouseButton(e) && (_componentAtPoint != null) && _componentAtPoint.equals(_selectedComponent)){
      _beginPt.setLocation(_glassPanePoint);
      _dragRect = SwingUtilities.convertRectangle(_componentPanel, _componentAtPoint.getBounds(), _glassPane);
      // Graphics.draw of a w-by-h rectangle covers w+1 by h+1 pixels, so shrinking by one makes
      // the outline of a 50x20 component span exactly 50x20 pixels.
      _dragRect.height--; _dragRect.width--;
      paintRect(_glassPane, _dragRect, _dragRect);
      _dragComp = true;

      Point compLocation = _componentAtPoint.getLocation();
      compLocation = SwingUtilities.convertPoint(_componentPanel, compLocation, _glassPane);
      // The offset is the component's top-left minus the pointer: a component at (100,40) pressed
      // at (110,45) gives (-10,-5), so the later location, pointer plus offset, keeps the grab
      // point under the cursor.
      _xoff = compLocation.x - _glassPanePoint.x;
      _yoff = compLocation.y - _glassPanePoint.y;
    }
  }
  /** If the moving component is valid, allow the movement. */
  public void mouseDragged(MouseEvent e){
    init(e);

    Rectangle r = null;
    if(_dragComp){
      r = new Rectangle(_dragRect);
      r.setLocation(_glassPanePoint);
      r.translate(_xoff, _yoff);
    }
    BoundsCheck c = isValidRect(_dragRect, r);
    if(c instanceof InvalidBoundsCheck)
      return;
    r = c.getBestFit();

    // paintRect XORs the old outline and then the new one, so an unchanged rectangle would cancel
    // itself and the outline would vanish.
    if(!r.equals(_dragRect)){
      paintRect(_glassPane, _dragRect, r);
    }
    _dragRect = r;
  }
  /** Drop the dragged component at its final valid location. */
  public void mouseReleased(MouseEvent e){
    if(_dragComp){
      init(e);
      Rectangle r = new Rectangle(_dragRect);
      r.setLocation(_glassPanePoint);
      r.translate(_xoff, _yoff);
      BoundsCheck c = isValidRect(_dragRect, r);
      _dragRect = c.getBestFit();

      Rectangle compPanelDragRect = SwingUtilities.convertRectangle(_glassPane, _dragRect, _componentPanel);
      Point newLocation = compPanelDragRect.getLocation();
      ((Component)_selectedComponent).setLocation(newLocation);

      _dragComp = false;
    }
  }

  /**
   * Build a component on Control Down + click. OR
   * Select a component for building panel.
   */
  public void mouseClicked(MouseEvent e){
    init(e);

    if(SwingUtilities.isLeftMouseButton(e)){
      // Control-click builds at the clamped panel point whatever lies under it; a plain single
      // click with a selection clears that selection.
      if(e.isControlDown()){
        buildComponent(_componentPanel, _componentPanelPoint);
      }else if(e.getClickCount() >= 2 && (_componentAtPoint instanceof IWebEditComponent)){
        setSelectedComponent((IWebEditComponent)_componentAtPoint);
      }else if(_selectedComponent != null){
        setSelectedComponent(null);
      }
    }else if(SwingUtilities.isRightMouseButton(e) && _componentAtPoint != null){
      // The menu actions work on _selectedComponent, so the component under the pointer is
      // selected first.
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


      // Index 0 is the top of Swing's z-order, so this paints the component over its siblings;
      // Send To Back appends it last instead.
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
