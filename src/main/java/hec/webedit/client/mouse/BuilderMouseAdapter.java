package hec.webedit.client.mouse;

import hec.webedit.client.DefaultMouseAdapter;
import hec.webedit.client.IWebEditComponent;
import hec.webedit.client.WebEditGlassPane;
import hec.webedit.client.WebEditInternalFrame;
import hec.webedit.client.WebEditLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * <p>Description: This class provides additional methods and
 * members to aid building components using the mouse.</p>
 *
 */
public abstract class BuilderMouseAdapter extends DefaultMouseAdapter {

  /** XOffset used when dragging a component. */
  protected int _xoff = 0;
  /** Yoffset used when dragging a component. */
  protected int _yoff = 0;

  /** Glass pane MouseEvent occured on. */
  protected WebEditGlassPane _glassPane;
  /** Mouse positioning when event occurred. */
  protected Point _glassPanePoint;
  /** Internal frame at glassPanePoint. */
  protected WebEditInternalFrame _wif;
  /** Mouse position relative to _componentPanel. */
  protected Point _componentPanelPoint;
  /** Component at componentPanelPoint. */
  protected Component _componentAtPoint;


  /** Whether we are dragging a component. */
  protected boolean _dragComp = false;
  /** Starting point of mouse dragging operation. */
  protected Point _beginPt = new Point();
  /** Rectangle that is being dragged/dropped around. */
  protected Rectangle _dragRect = new Rectangle();



  /** Close this adapter and clear the selected component. */
  public void close(){
    super.close();
    setSelectedComponent(null);
  }

  /**
   * Removes the selected component only when the request comes from the frame the last mouse event
   * was on, then clears the selection.
   */
  protected void deleteAction(WebEditInternalFrame wif){
    if(wif.equals(_wif) && _selectedComponent != null){
      wif.getWebEditComponentPanel().remove((Component)_selectedComponent);
      setSelectedComponent(null);
      wif.repaint();
    }
  }

  /**
   * Position of comp in cont's child list, or -1 when it is not a child.
   */
  private int indexOf(Container cont, Component comp){
    Component[] comps = cont.getComponents();
    for(int ii = 0; ii < comps.length; ii++){
      if(comps[ii].equals(comp))
        return ii;
    }
    return -1;
  }
  /**
   * Swing paints a lower child index on top, so index 0 is the front. Index 0 (already in front)
   * and -1 (not a child) are left alone; index 3 is reinserted at 2.
   */
  protected void actionBringForward(WebEditInternalFrame wif){
    if(_selectedComponent != null && _componentPanel != null){
      Component sel = (Component)_selectedComponent;
      int idx = indexOf(_componentPanel, sel);
      if(idx < 1)
        return;
      _componentPanel.remove(sel);
      _componentPanel.add(sel, --idx);
    }
  }
  /**
   * Moves the selection to index 0, the front; nothing happens when it is already there.
   */
  protected void actionBringToFront(WebEditInternalFrame wif){
    if(_selectedComponent != null && _componentPanel != null){
      Component sel = (Component)_selectedComponent;
      int idx = indexOf(_componentPanel, sel);
      if(idx < 1)
        return;
      _componentPanel.remove(sel);
      _componentPanel.add(sel, 0);
    }
  }
  /**
   * Moves the selection one step toward the back (a higher index); the last child is already
   * backmost.
   */
  protected void actionSendBackward(WebEditInternalFrame wif){
    if(_selectedComponent != null && _componentPanel != null){
      Component sel = (Component)_selectedComponent;
      int idx = indexOf(_componentPanel, sel);
      if(idx >= _componentPanel.getComponentCount()-1)
        return;
      _componentPanel.remove(sel);
      _componentPanel.add(sel, ++idx);
    }
  }
  protected void actionSendToBack(WebEditInternalFrame wif){
    if(_selectedComponent != null && _componentPanel != null){
      Component sel = (Component)_selectedComponent;
      int idx = indexOf(_componentPanel, sel);
      if(idx >= _componentPanel.getComponentCount()-1)
        return;
      _componentPanel.remove(sel);
      // add without an index appends, placing the selection last, at the back.
      _componentPanel.add(sel);
    }
  }



  /**
   * Prepare for component building.
   * Sets the focus to a particular internal frame,
   * and determines what sub-component the user clicked on
   * and where they clicked.
   */
  protected void init(MouseEvent e){
    // Every handler that calls this refreshes _glassPane, _wif, _componentPanel, the clamped point
    // and the component under it, so those fields describe the latest event.
    WebEditGlassPane glassPane = (WebEditGlassPane)e.getSource();
    WebEditInternalFrame wif = glassPane.getWebEditInternalFrame();
    // On the first event, deselect whatever frame the desktop has selected and select this one.
    // Later, focus moves only when the previous frame is selected and this one is not.
    if(_wif == null){
    	try {
        if(wif.getDesktopPane().getSelectedFrame() != null)
          wif.getDesktopPane().getSelectedFrame().setSelected(false);
    			wif.setSelected(true);
    	} catch (PropertyVetoException ex) {
    		ex.printStackTrace();
    	}
    } else if (_wif.isSelected() && !wif.isSelected()){
    	// change focus
    	try{
    		_wif.setSelected(false);
    		wif.setSelected(true);
    	} catch (PropertyVetoException ex){
    		ex.printStackTrace();
        }
    }
    _glassPane = glassPane;
    _wif = wif;
    _componentPanel = _wif.getWebEditComponentPanel();
    _glassPanePoint = e.getPoint();


    //constrain glassPanePoint to component panel bounds
    if(_componentPanel != null && _glassPane != null){
      Rectangle compPanelBounds = _componentPanel.getBounds();

      //exclude the scroll bar from the draw area
      Rectangle scrollBarBounds = _componentPanel.getScrollBar().getBounds();
      // Only the width is reduced, so a strip as wide as the scroll bar is cut off the right side.
      compPanelBounds.width -= scrollBarBounds.width;

      Rectangle bounds = SwingUtilities.convertRectangle(_componentPanel, compPanelBounds, _glassPane);
      // The corner cases add two side bits, which equals OR-ing them because each is a distinct
      // bit. Example: bounds x=10, width=100 and a point at x=150 give OUT_RIGHT, and x becomes
      // 110. Points inside give 0 and are unchanged.
      int outcode = bounds.outcode(_glassPanePoint);
      switch(outcode){
        case Rectangle.OUT_LEFT           : _glassPanePoint.x = bounds.x; break;
        case Rectangle.OUT_TOP            : _glassPanePoint.y = bounds.y; break;
        case Rectangle.OUT_TOP+Rectangle.OUT_LEFT       : _glassPanePoint.x = bounds.x; _glassPanePoint.y = bounds.y; break;
        case Rectangle.OUT_RIGHT          : _glassPanePoint.x = bounds.x + bounds.width; break;
        case Rectangle.OUT_TOP+Rectangle.OUT_RIGHT      : _glassPanePoint.x = bounds.x + bounds.width; _glassPanePoint.y = bounds.y; break;
        case Rectangle.OUT_BOTTOM         : _glassPanePoint.y = bounds.y + bounds.height; break;
        case Rectangle.OUT_LEFT+Rectangle.OUT_BOTTOM    : _glassPanePoint.x = bounds.x; _glassPanePoint.y = bounds.y + bounds.height; break;
        case Rectangle.OUT_RIGHT+Rectangle.OUT_BOTTOM   : _glassPanePoint.x = bounds.x + bounds.width; _glassPanePoint.y = bounds.y + bounds.height; break;
      }
    }


    //find the web edit component under the point
    _componentPanelPoint = SwingUtilities.convertPoint(_glassPane, _glassPanePoint, _componentPanel);
    // The deepest hit may be a child of a builder component, so walk up the parents until an
    // IWebEditComponent, the panel itself, or null is reached.
    _componentAtPoint = SwingUtilities.getDeepestComponentAt(_componentPanel, _componentPanelPoint.x, _componentPanelPoint.y);
    if(!(_componentAtPoint instanceof IWebEditComponent)){
      while(
            !(_componentAtPoint instanceof IWebEditComponent) &&
            (_componentAtPoint != null) &&
            !_componentAtPoint.equals(_componentPanel))
        _componentAtPoint = _componentAtPoint.getParent();
    }
    //if the _componentAtPoint is the panel, it's not selectable
    if(_componentPanel.equals(_componentAtPoint))
      _componentAtPoint = null;
  }

  /**	Init and set x & y offsets. */
  protected void initOffsets(MouseEvent e){
    init(e);
    if(_componentAtPoint != null){
      // Offsets are the component origin minus the press point, in glass pane coordinates. Adding
      // them to later mouse points keeps the grab point fixed. Example: origin (40,30) and press
      // (55,42) give -15,-12, so a drag to (100,100) puts the origin at (85,88).
      Point compLocation = _componentAtPoint.getLocation();
      compLocation = SwingUtilities.convertPoint(_componentPanel, compLocation, _glassPane);
      _xoff = compLocation.x - _glassPanePoint.x;
      _yoff = compLocation.y - _glassPanePoint.y;
    }
  }

  protected void paintRect(Component graphicsSource, Rectangle oldRect, Rectangle newRect){
    Graphics2D g = (Graphics2D)graphicsSource.getGraphics();
    // In XOR mode, drawing the same outline twice restores the pixels, so redrawing oldRect erases
    // it before newRect is drawn.
    g.setXORMode(new Color(255,255,255)); //draw/erase with same color
    if(oldRect!=null)
      g.draw(oldRect);//erase old rect
    g.draw(newRect);//draw new rect
    g.dispose();
  }

  /**
   * A null rectangle yields InvalidBoundsCheck, which the drag handlers treat as an event to
   * ignore. An empty rectangle is returned with empty bounds and no other checks. Otherwise the
   * check runs in component panel coordinates, and the results are converted back to glass pane
   * coordinates.
   */
  protected BoundsCheck isValidRect(Rectangle previousGlassPaneRect, Rectangle mobileGlassPaneRect){
    //check bounds of containment in panel, and bounds of containment around neighboring rectangles
    if(mobileGlassPaneRect == null)
      return new InvalidBoundsCheck();

    if(mobileGlassPaneRect.isEmpty())
      return new BoundsCheck(previousGlassPaneRect, mobileGlassPaneRect, new Rectangle());

    Rectangle mobileCompPanelRect = SwingUtilities.convertRectangle(_glassPane, mobileGlassPaneRect, _componentPanel);
    Rectangle prevCompPanelRect = SwingUtilities.convertRectangle(_glassPane, previousGlassPaneRect, _componentPanel);

    BoundsCheck c = isValidRectCalc(prevCompPanelRect, mobileCompPanelRect);
    c.convertRectangles(_componentPanel, _glassPane);

    return c;
  }
  private BoundsCheck isValidRectCalc(Rectangle prevCompPanelRect, Rectangle mobileCompPanelRect){
    //bounds
    Rectangle compPanelBounds = _componentPanel.getBounds();
    JScrollBar scrollBar = _componentPanel.getScrollBar();
    if(scrollBar != null){
      Rectangle scrollBarBounds = (scrollBar).getBounds();
      // Excludes the same right-hand strip as init does.
      compPanelBounds.width -= scrollBarBounds.width;
    }

    //check bounds of containment in panel, and bounds of containment around neighboring rectangles

    BoundsCheck c = new BoundsCheck(prevCompPanelRect, mobileCompPanelRect, compPanelBounds);
    if(!(c.checkContainment())){
      c.solveContainment();
    }


    //if we are not a Label component, do not allow intersections
    if(! (_selectedComponent instanceof WebEditLabel)){
      // Labels may overlap; every other component is tested against each sibling except itself and
      // the scroll bar. The loop stops at the first collision, so compList holds only the siblings
      // checked up to and including that one.
      Component[] comps = _componentPanel.getComponents();
      ArrayList compList = new ArrayList();
      for(int ii = 0; ii < comps.length; ii++){
        if(comps[ii].equals(_selectedComponent))
          continue;
        if(comps[ii].equals(scrollBar))
          continue;

        compList.add(comps[ii]);

        Rectangle rect = comps[ii].getBounds();
        if(c.checkCollision(rect))
          break;
      }

        if(c.hasCollision()){
          c.solveCollision(compList);
        }
    }

    return c;
  }

}
