package hec.client;

import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Editor panel to pick a time zone from the time zones Java knows, listed by ID. getHoursOffset
 * gives the picked zone's standard offset from GMT in hours.
 */
public class TimeZonePanel extends AbstractEditorPanel {
    public static final String TAB_NAME = "Time Zone";

    protected JComboBox timeZoneCombo;
    protected JLabel offsetLabel;

    public TimeZonePanel() {
        buildControls();
    }

    private void buildControls() {
        setLayout(new GridBagLayout());
        JLabel label = new JLabel("Time Zone:");
        label.setDisplayedMnemonic('T');
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        timeZoneCombo = new JComboBox(ids);
        label.setLabelFor(timeZoneCombo);
        add(timeZoneCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
                0, 0));

        offsetLabel = new JLabel(" ");
        add(offsetLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5),
                0, 0));

        timeZoneCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    showOffset();
                    setModified(true);
                }
            }
        });
    }

    private void showOffset() {
        TimeZone tz = getSelectedTimeZone();
        offsetLabel.setText(tz == null ? " " : tz.getDisplayName() + " (GMT "
                + (getHoursOffset() >= 0 ? "+" : "") + getHoursOffset() + ")");
    }

    public String getTabname() {
        return TAB_NAME;
    }

    /** Selects the client's current time zone; the object is not used. */
    public void fillPanel(NamedType nt) {
        setSelectedTimeZone(ClientApp.app() != null ? ClientApp.app().getClientTimeZone()
                : TimeZone.getDefault());
        setModified(false);
    }

    /** Accepts the picked time zone; false when none is picked. */
    public boolean savePanel(NamedType nt) {
        return getSelectedTimeZone() != null;
    }

    public TimeZone getSelectedTimeZone() {
        Object id = timeZoneCombo.getSelectedItem();
        if (id == null) {
            return null;
        }
        return TimeZone.getTimeZone(id.toString());
    }

    public void setSelectedTimeZone(TimeZone tz) {
        if (tz != null) {
            timeZoneCombo.setSelectedItem(tz.getID());
            showOffset();
        }
    }

    /** The standard offset of the picked time zone from GMT, in whole hours. */
    public int getHoursOffset() {
        TimeZone tz = getSelectedTimeZone();
        if (tz == null) {
            return 0;
        }
        return tz.getRawOffset() / 3600000;
    }
}
