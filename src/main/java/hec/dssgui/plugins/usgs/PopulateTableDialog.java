package hec.dssgui.plugins.usgs;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that fills the USGS download table with the stream gage stations of a state: it asks
 * the USGS site service for the stations of the state (as tab separated "rdb" text) and gives
 * them to the frame with the retrieval mode chosen. The service's base address is the system
 * property usgs.host, by default the USGS water data address.
 */
public class PopulateTableDialog extends JDialog {
    /** The system property that holds the base address of the USGS services. */
    public static final String HOST_PROPERTY = "usgs.host";
    public static final String DEFAULT_HOST = "http://nwis.waterdata.usgs.gov/nwis";

    private static final String[] STATES = { "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE",
            "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA",
            "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH",
            "OK", "OR", "PA", "PR", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV",
            "WI", "WY" };
    private static final String[] MODES = { "Daily values", "Recent daily values",
            "Real-time values" };

    private UsgsControlFrame _frame;
    private JComboBox _stateCombo = new JComboBox(STATES);
    private JComboBox _modeCombo = new JComboBox(MODES);
    private JTextField _parameterFld = new JTextField("Flow", 10);

    /** Shows the dialog over the frame; the frame's table is filled on OK. */
    public PopulateTableDialog(UsgsControlFrame frame) {
        super(frame, "Get Station ID's by State", true);
        _frame = frame;
        JPanel main = new JPanel(new GridBagLayout());
        addRow(main, 0, "State:", _stateCombo);
        addRow(main, 1, "Retrieve:", _modeCombo);
        addRow(main, 2, "Parameter:", _parameterFld);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (populate()) {
                    setVisible(false);
                    dispose();
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    private static void addRow(JPanel panel, int row, String label, java.awt.Component comp) {
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        panel.add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),
                0, 0));
    }

    /** The site service query for the stream stations of a state. */
    static String getUrlString(String host, String state) {
        return host + "/inventory?state_cd=" + state.toLowerCase()
                + "&site_tp_cd=ST&format=rdb&column_name=site_no&column_name=station_nm"
                + "&column_name=dec_lat_va&column_name=dec_long_va&column_name=alt_va";
    }

    private boolean populate() {
        String state = (String) _stateCombo.getSelectedItem();
        String url = getUrlString(System.getProperty(HOST_PROPERTY, DEFAULT_HOST), state);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        List stations;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new URL(url).openStream()));
            try {
                stations = parseStations(reader, _parameterFld.getText().trim());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Unable to get the stations of " + state
                    + "\n" + e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        if (stations.size() == 0) {
            JOptionPane.showMessageDialog(this, "No stations found for " + state, getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        int mode = _modeCombo.getSelectedIndex() == 1 ? UsgsDataRetrieval.RECENT
                : _modeCombo.getSelectedIndex() == 2 ? UsgsDataRetrieval.REALTIME
                        : UsgsDataRetrieval.DAILY;
        _frame.setStations(stations, mode);
        return true;
    }

    /**
     * Reads the stations of an rdb listing: "#" comment lines, a tab separated line of column
     * names, a line of column formats, then one line a station. Stations are not checked for
     * retrieval.
     */
    static List parseStations(BufferedReader reader, String parameter) throws IOException {
        List stations = new ArrayList();
        String[] columns = null;
        boolean formatLine = false;
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#") || line.trim().length() == 0) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            if (columns == null) {
                columns = fields;
                formatLine = true;
                continue;
            }
            if (formatLine) {
                formatLine = false;
                continue;
            }
            UsgsStation station = new UsgsStation(field(columns, fields, "station_nm"));
            station._stationId = field(columns, fields, "site_no");
            station._latitude = field(columns, fields, "dec_lat_va");
            station._longitude = field(columns, fields, "dec_long_va");
            station._elevation = field(columns, fields, "alt_va");
            station._sensorName = parameter;
            if (station._stationId.length() > 0) {
                stations.add(station);
            }
        }
        return stations;
    }

    private static String field(String[] columns, String[] fields, String name) {
        for (int i = 0; i < columns.length && i < fields.length; i++) {
            if (columns[i].trim().equalsIgnoreCase(name)) {
                return fields[i].trim();
            }
        }
        return "";
    }
}
