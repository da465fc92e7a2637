/*
 * Forwards action events from the always-show radio to MapScaleEditorPanel, which then locks the
 * scale fields and buttons.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter
    implements ActionListener {
  MapScaleEditorPanel adaptee;

  MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter(MapScaleEditorPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.m_alwaysShowLayerRadio_actionPerformed(e);
  }
}
