/*
 * A java.awt.Polygon that carries fill and border settings, draws itself clipped to a rectangle,
 * and offers an "Edit Properties" item in both its popup menu and its edit menu. Building it from
 * point arrays, or calling setPolygonData, closes the ring by adding the first point again when
 * the last one differs. Choosing the menu item opens a properties dialog on _properties. Its OK
 * action repaints the window that holds the glyph's viewport, so setGlyph decides which window is
 * the parent and which one is redrawn.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;

public class G2dPolygon extends Polygon implements ActionListener {
 protected G2dPolygonProperties _properties = null;
 JPopupMenu _popupMenu = null;
 G2dGlyph _glyph = null;
 Scale _scale = null;

 public G2dPolygon() {
  _properties = new G2dPolygonProperties();
  createPopupMenu();
 }

 public G2dPolygon(G2dPolygonProperties prop) {
  _properties = prop;

  createPopupMenu();
 }

 public G2dPolygon(int[] xpoints, int[] ypoints, int npoints) {
  super(xpoints, ypoints, npoints);
  _properties = new G2dPolygonProperties();

  // make sure that it ends where it starts for hit testing
  if (npoints > 0) {
   // For example, x {0,10,10} and y {0,0,10} with npoints 3 end at (10,10), not (0,0), so addPoint
   // appends (0,0) and the polygon ends up with 4 points.
   if (xpoints[0] != xpoints[npoints - 1] ||
    ypoints[0] != ypoints[npoints - 1]) {
    this.addPoint(xpoints[0], ypoints[0]);

   }
  }

  createPopupMenu();
 }

 public void setScale(Scale s) {
  this._scale = s;
 }

 public void setGlyph(G2dGlyph g) {
  this._glyph = g;
 }

 public void showPopup(Component c, int x, int y) {
  this._popupMenu.show(c, x, y);
 }

 /**
  * Both the popup and the edit menu are filled by this method, so they hold the same item, named
  * EDIT_PROPERTIES and handled by this object's actionPerformed.
  */
 private void createMenuComponents(Container c) {
  JMenuItem menuItem = new JMenuItem("Edit Properties");
  menuItem.setName(EDIT_PROPERTIES);
  menuItem.addActionListener(this);
  c.add(menuItem);

 }

 protected void createPopupMenu() {
  _popupMenu = new JPopupMenu();

  // A disabled item acts as a title row at the top of the popup.
  JMenuItem menuItem = new JMenuItem("G2dPolygon");
  menuItem.setEnabled(false);
  _popupMenu.add(menuItem);

  _popupMenu.addSeparator();
  createMenuComponents(_popupMenu);
 }

 public JMenu createEditMenu() {
  JMenu menu = new JMenu("Polygon");
  createMenuComponents(menu);
  return menu;
 }

 public G2dPolygonProperties getProperties() {
  return this._properties;
 }

 public void setProperties(G2dPolygonProperties propValue) {
  this._properties = propValue;
 }

 /**
  * npts must not exceed the length of xdata or ydata, or arraycopy throws. Setting bounds to null
  * makes Polygon recompute its bounding box on the next request. The new arrays are exactly npts
  * long, so closing the ring makes addPoint grow them. When npts is 0 the polygon is empty.
  */
 public void setPolygonData(int[] xdata, int[] ydata, int npts) {
  npoints = npts;
  xpoints = new int[npts];
  ypoints = new int[npts];
  bounds = null;

  System.arraycopy(xdata, 0, xpoints, 0, npoints);
  System.arraycopy(ydata, 0, ypoints, 0, npoints);

  if (npts > 0) {
   if (xpoints[0] != xpoints[npts - 1] || ypoints[0] != ypoints[npts - 1]) {
    this.addPoint(xpoints[0], ypoints[0]);
   }

  }

 }

 public boolean contains(LocalPt pt) {
  if (pt == null) {
   return false;
  }
  return(super.contains(pt.x, pt.y));
 }

 /**
  * The fill is drawn before the border, so the border sits on top. The color, and the stroke when
  * a border is drawn, are put back before returning. When drawBorder is set, g must be a
  * Graphics2D.
  */
 public void drawPolygon(Graphics g, Rectangle clipRect) {
  Color oldColor = g.getColor();
  if (this._properties.drawBackground) {
   g.setColor(this._properties.fillColor);
   Gfx2dDrawUtil.fillPolygonClipped(g, clipRect, xpoints, ypoints, npoints,
                                    this._properties.fillPattern);
  }
  if (this._properties.drawBorder) {
   Graphics2D g2d = (Graphics2D) g;
   Stroke oldStroke = g2d.getStroke();
   g2d.setColor(this._properties.borderColor);
   // borderStyle is the dash array with phase 0, so a null value gives a solid line.
   BasicStroke bs = new BasicStroke(this._properties.borderWeight,
    BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
    this._properties.borderStyle, 0.0f);
   g2d.setStroke(bs);
   Gfx2dDrawUtil.plotPolyLineClipped(g2d, clipRect, xpoints, ypoints,
                                     npoints);
   g2d.setStroke(oldStroke);
  }
  g.setColor(oldColor);
 }

 class PropertiesOKListener implements ActionListener {
  PropertiesOKListener() {
  }

  /**
   * Repaints the whole window that contains the glyph's viewport. If there is no glyph or no such
   * window, nothing happens.
   */
  public void actionPerformed(ActionEvent e) {
   if (G2dPolygon.this._glyph != null) {
    Window w = SwingUtilities.windowForComponent(
     G2dPolygon.this._glyph.getViewport());
    if (w != null) {
     w.repaint();
    }
   }
  }
 }

 protected static final String EDIT_PROPERTIES = "EDIT_PROPERTIES";

 public void actionPerformed(ActionEvent event) {
  Object obj = event.getSource();
  if (obj instanceof JMenuItem) {
   JMenuItem menuItem = (JMenuItem) obj;
   // The match is on the component name set in createMenuComponents, not on the visible label.
   if (menuItem.getName().equals(EDIT_PROPERTIES)) {
    this.editProperties();
   }
  }
 }

 /**
  * The panel is filled from _properties and the OK listener only repaints. The parent is the
  * viewport's window when one is found.
  */
 public void editProperties() {
  G2dPatternPropertiesPanel panel = new G2dPatternPropertiesPanel();
  panel.setData(this._properties);
  Window w = null;
  if (this._glyph != null && this._glyph.getViewport() != null) {
   w = SwingUtilities.windowForComponent(this._glyph.getViewport());
  }

  PropertiesOKListener listener = new PropertiesOKListener();

  G2dPropertiesDlg dialog = null;

  // When no window was found, w is null, so the Dialog branch runs with a null parent.
  if (w instanceof Frame) {
   dialog = new G2dPropertiesDlg((Frame) w,
    false, "Edit Polygon Properties",
    new DefaultJPanel[]{panel});
  }
  else {
   dialog = new G2dPropertiesDlg((Dialog) w,
    false, "Edit Polygon Properties",
    new DefaultJPanel[]{panel});
  }

  dialog.addOKListener(listener);
  dialog.setVisible(true);
 }
}
