/*
 * Saves the watershed time-zone settings, then marks the frame as using the custom time zone and
 * labels its menu item with the client time zone's ID.
 */
package hec.client;

import hec.lang.NamedType;

class CustomTimeZonePanel
    extends WatershedTimeZonePanel {
  private final HecClientFrame frame;

  CustomTimeZonePanel(final HecClientFrame frame) {
    this.frame = frame;
  }

  /**
   * dobj is not used, and the method always returns true.
   */
  public boolean savePanel(NamedType dobj) {
    super.savePanel();
    frame._timeZone = HecClientFrame.CUSTOM_TIME_ZONE;
    frame.selectTimeZoneItem.setText("Custom ("
                              + ClientApp.app().getClientTimeZone().getID()
                              + ")");
    return true;
  }
}
