/*
 * Turns mouse input into G2dPointerComponent requests. A button-1 click calls objectSelect, and a
 * release that is a popup trigger or uses button 3 calls objectPopupMenu, each with the event's
 * point and modifiers.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class G2dPointerAdapter extends G2dMouseAdapter {
 G2dPointerComponent pComp = null;

 public G2dPointerAdapter(G2dPointerComponent c, JPanel comp) {
  pComp = c;
 }

 public void mouseClicked(MouseEvent e) {
  if (pressedButton1(e)) {
    LocalPt pt = new LocalPt(e.getX(), e.getY());
    if (pComp != null) {
      pComp.objectSelect(pt, e.getModifiers());
    }
   }
  }
 public void mouseReleased(MouseEvent e) {
  if (e.isPopupTrigger() || pressedButton3(e)) {
    LocalPt pt = new LocalPt(e.getX(), e.getY());
    if (pComp != null) {
      pComp.objectPopupMenu(pt, e.getModifiers());
    }
   }
  }

 public void mouseMoved(MouseEvent e){
 }



}
