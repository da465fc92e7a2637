/*
 * Draws the legend picture of one curve of a glyph, whose index is given at construction, and
 * offers a right-click menu for editing that curve's line. Size comes from the glyph's legend
 * picture size scaled by the panel's device resolution, and painting hands the current size back
 * to the glyph. The popup menu is built lazily on first use, and its one item calls back into the
 * glyph.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.RMAJMenuLabel;
import rma.awt.RmaJPopupMenu;

public class LegendPict extends G2dComponent implements ActionListener
{
	G2dGlyph _glyph = null;
	int _curveIndex = 0;

  JPopupMenu _popupMenu = null;

  public LegendPict(G2dPanel p, G2dGlyph g, int curveIndex)
  {
    super(p);
    _glyph = g;
    _curveIndex = curveIndex;
  	setBackground(null);
  }
  public void createPopupMenu()
  {
    _popupMenu = new RmaJPopupMenu("Line Properties");

    RMAJMenuLabel rjm = new RMAJMenuLabel("G2D Line");
    _popupMenu.add(rjm);

    _popupMenu.addSeparator();

    JMenuItem jm = new JMenuItem("Edit Properties");
    jm.setName("EDIT_PROPERTIES");
    jm.addActionListener(this);
    _popupMenu.add(jm);
  }


  public Dimension getMinimumSize()
  { 
    return getPreferredSize();
  }
  public Dimension getPreferredSize()
  { 
    Dimension dim = _glyph.getLegendPictSize(_curveIndex);

    int g2dResolution = _parent.getDeviceResoultion();

    // The resolution is divided by PRINTER_SCALE in integer math before multiplying, so any
    // resolution below PRINTER_SCALE gives a zero-sized picture.
    return new Dimension(dim.width * (g2dResolution/G2dResolutionConst.PRINTER_SCALE),
                         dim.height * (g2dResolution/G2dResolutionConst.PRINTER_SCALE));
  }
  public void paintGfx(Graphics g)
  {
    Dimension dim = getSize();
    _glyph.drawLegendPict(g, _curveIndex, dim);
  }
  public boolean objectPopupMenu(LocalPt pt, int modifiers)
  {
    Rectangle rect = getBounds();

    // The point is compared against bounds in the parent's coordinates, which is why the menu
    // position below subtracts the component's origin.
    if(!rect.contains(new Point(pt.x, pt.y)))
      return false;

    //make sure we have a popup menu
    if(_popupMenu == null)
      createPopupMenu();

    _popupMenu.show(this, pt.x - rect.x, pt.y - rect.y);
    return true;
  }

  //-------------------------------------------------------------
  // ActionListener interface
  //-------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();

    if(obj instanceof JMenuItem)
    {
      JMenuItem menuItem = (JMenuItem) obj;
      // Matches the name given to the item in createPopupMenu.
      if(menuItem.getName().equals("EDIT_PROPERTIES"))
      {
        editLineProperties();
      }
    }
  }

  public void editLineProperties()
  {
    _glyph.editLineProperties();
  }

  
}
