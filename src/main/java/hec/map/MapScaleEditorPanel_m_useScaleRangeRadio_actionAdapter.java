/*
 * Forwards action events from the scale-range radio to MapScaleEditorPanel, which then unlocks the
 * scale fields and buttons.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter
    implements ActionListener {
  MapScaleEditorPanel adaptee;

  MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter(MapScaleEditorPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_useScaleRangeRadio_actionPerformed(e);
  }
}
