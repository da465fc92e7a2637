package hec.client;

import hec.lang.NamedType;

import java.util.TimeZone;

/**
 * Time zone panel whose save makes the picked time zone the client's display time zone and
 * remembers it in the user properties as the custom time zone.
 */
public class WatershedTimeZonePanel extends TimeZonePanel {

    public WatershedTimeZonePanel() {
        super();
    }

    /** Makes the picked time zone the client time zone; false when none is picked. */
    public boolean savePanel() {
        TimeZone tz = getSelectedTimeZone();
        if (tz == null) {
            return false;
        }
        ClientApp.app().setClientTimeZone(tz);
        ClientApp.app().setUserProperty(HecClientFrame.CUSTOM_TIME_ZONE_KEY, tz.getID());
        ClientApp.app().setUserProperty(HecClientFrame.TIME_ZONE_PROP_KEY,
                HecClientFrame.CUSTOM_TIME_ZONE_STR);
        return true;
    }

    public boolean savePanel(NamedType nt) {
        return savePanel();
    }
}
