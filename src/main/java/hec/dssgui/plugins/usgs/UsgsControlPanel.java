package hec.dssgui.plugins.usgs;

import hec.dssgui.ListSelection;
import hec.dssgui.ObservableClass;
import hec.dssgui.plugins.ProgressDialog;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

/**
 * The main panel of the USGS download window: the retrieval mode (daily values for a date
 * range, or recent or real-time values for a number of days back), the DSS file the data goes
 * to (the viewer's open file when run from the DSS viewer), and the table of stations, whose
 * checked rows are retrieved by Get Data. Observers are told "dataRetrieved" after data was
 * stored.
 */
public class UsgsControlPanel extends JPanel {
    /** Dates are entered as e.g. 01JAN2004. */
    static final String DATE_FORMAT = "ddMMMyyyy";
    private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
            "AUG", "SEP", "OCT", "NOV", "DEC" };
    private static final String[] COLUMNS = { "Get", "Station ID", "Station Name",
            "Stream Name", "Parameter", "Version", "Latitude", "Longitude", "Elevation" };

    private boolean _startedFromDssVue;
    private Frame _parent;
    private UsgsDataRetrieval _dataRetrieval = new UsgsDataRetrieval();
    private List _stations = new ArrayList();
    private StationTableModel _tableModel = new StationTableModel();
    private JTable _table = new JTable(_tableModel);
    private JRadioButton _dailyButton = new JRadioButton("Daily values");
    private JRadioButton _recentButton = new JRadioButton("Recent daily values");
    private JRadioButton _realtimeButton = new JRadioButton("Real-time values");
    private JTextField _startDateFld = new JTextField(10);
    private JTextField _endDateFld = new JTextField(10);
    private JTextField _daysBackFld = new JTextField("7", 5);
    private JTextField _fileNameTxt = new JTextField(30);
    private JButton _pickFileButton = new JButton("...");
    private ObservableClass _observer = new ObservableClass();

    public UsgsControlPanel(boolean startedFromDssVue, Frame parent) {
        _startedFromDssVue = startedFromDssVue;
        _parent = parent;
        _dataRetrieval.setStationList(_stations);
        buildControls();
        setRetrievalMode(UsgsDataRetrieval.DAILY);
    }

    private void buildControls() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        group.add(_dailyButton);
        group.add(_recentButton);
        group.add(_realtimeButton);
        JPanel modes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modes.add(_dailyButton);
        modes.add(_recentButton);
        modes.add(_realtimeButton);
        top.add(modes, gbc(0, 0, 4, 1.0));
        top.add(new JLabel("Start date:"), gbc(0, 1, 1, 0.0));
        top.add(_startDateFld, gbc(1, 1, 1, 0.5));
        top.add(new JLabel("End date:"), gbc(2, 1, 1, 0.0));
        top.add(_endDateFld, gbc(3, 1, 1, 0.5));
        top.add(new JLabel("Days back:"), gbc(0, 2, 1, 0.0));
        top.add(_daysBackFld, gbc(1, 2, 1, 0.5));
        top.add(new JLabel("DSS file:"), gbc(0, 3, 1, 0.0));
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add(_fileNameTxt, BorderLayout.CENTER);
        filePanel.add(_pickFileButton, BorderLayout.EAST);
        top.add(filePanel, gbc(1, 3, 3, 1.0));
        if (_startedFromDssVue) {
            // the data goes into the file open in the DSS viewer
            _fileNameTxt.setEditable(false);
            _pickFileButton.setVisible(false);
        }
        add(top, BorderLayout.NORTH);

        _table.getColumnModel().getColumn(0).setPreferredWidth(35);
        _table.getColumnModel().getColumn(2).setPreferredWidth(200);
        add(new JScrollPane(_table), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton getData = new JButton("Get Data");
        buttons.add(getData);
        add(buttons, BorderLayout.SOUTH);

        ActionListener modeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateModeFields();
            }
        };
        _dailyButton.addActionListener(modeListener);
        _recentButton.addActionListener(modeListener);
        _realtimeButton.addActionListener(modeListener);
        _pickFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pickDSSFileAction();
            }
        });
        getData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                retrieveData();
            }
        });
    }

    private static GridBagConstraints gbc(int x, int y, int width, double weightx) {
        return new GridBagConstraints(x, y, width, 1, weightx, 0.0, GridBagConstraints.WEST,
                weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                new Insets(3, 5, 3, 5), 0, 0);
    }

    private void updateModeFields() {
        boolean daily = _dailyButton.isSelected();
        _startDateFld.setEnabled(daily);
        _endDateFld.setEnabled(daily);
        _daysBackFld.setEnabled(!daily);
    }

    /** UsgsDataRetrieval.DAILY, RECENT or REALTIME. */
    public void setRetrievalMode(int mode) {
        if (mode == UsgsDataRetrieval.RECENT) {
            _recentButton.setSelected(true);
        } else if (mode == UsgsDataRetrieval.REALTIME) {
            _realtimeButton.setSelected(true);
        } else {
            _dailyButton.setSelected(true);
        }
        updateModeFields();
    }

    public int getRetrievalMode() {
        if (_recentButton.isSelected()) {
            return UsgsDataRetrieval.RECENT;
        }
        if (_realtimeButton.isSelected()) {
            return UsgsDataRetrieval.REALTIME;
        }
        return UsgsDataRetrieval.DAILY;
    }

    /** Sets the date range from the viewer's time window. */
    public void setTimeWindow(HecTime startTime, HecTime endTime) {
        if (startTime != null && startTime.isDefined()) {
            _startDateFld.setText(dateString(startTime));
        }
        if (endTime != null && endTime.isDefined()) {
            _endDateFld.setText(dateString(endTime));
        }
    }

    private static String dateString(HecTime time) {
        int day = time.day();
        return (day < 10 ? "0" : "") + day + MONTHS[time.month() - 1] + time.year();
    }

    public String getStartTime() {
        return _startDateFld.getText().trim();
    }

    public void setStartTime(String start) {
        _startDateFld.setText(start == null ? "" : start);
    }

    public String getEndTime() {
        return _endDateFld.getText().trim();
    }

    public void setEndTime(String end) {
        _endDateFld.setText(end == null ? "" : end);
    }

    /** The DSS file the data is stored in: the viewer's open file when run from the viewer. */
    public String getFilename() {
        if (_startedFromDssVue && _parent instanceof ListSelection) {
            String file = ((ListSelection) _parent).getDSSFilename();
            if (file != null) {
                return file;
            }
        }
        return _fileNameTxt.getText().trim();
    }

    public void setFileName(String fileName) {
        _fileNameTxt.setText(fileName == null ? "" : fileName);
        if (_startedFromDssVue && _parent instanceof ListSelection) {
            _fileNameTxt.setText(getFilename());
        }
    }

    /** Lets the user pick the DSS file the data is stored in. */
    public void pickDSSFileAction() {
        JFileChooser chooser = new JFileChooser(_fileNameTxt.getText());
        chooser.setFileFilter(new FileNameExtensionFilter("DSS Files (*.dss)", "dss"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
                && chooser.getSelectedFile() != null) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            if (!path.toLowerCase().endsWith(".dss")) {
                path = path + ".dss";
            }
            _fileNameTxt.setText(path);
        }
    }

    /** Shows the stations given (UsgsStations) in place of those listed. */
    public void setStations(List stations) {
        _stations.clear();
        if (stations != null) {
            _stations.addAll(stations);
        }
        _tableModel.fireTableDataChanged();
    }

    public List getStations() {
        return _stations;
    }

    /** Ends any edit in the table so its values are in the stations. */
    public void saveForm() {
        if (_table.isEditing()) {
            _table.getCellEditor().stopCellEditing();
        }
    }

    /** Reads a station list saved by writeFile. */
    public boolean readFile(File file) {
        UsgsDataRetrieval retrieval = new UsgsDataRetrieval();
        retrieval.setStationList(new ArrayList());
        if (!retrieval.readFile(file)) {
            return false;
        }
        setStations(retrieval.getStationList());
        setRetrievalMode(retrieval.getRetrievalMode());
        return true;
    }

    /** Writes the station list and retrieval mode to the file. */
    public boolean writeFile(File file) {
        saveForm();
        return _dataRetrieval.saveFile(file, getRetrievalMode());
    }

    public void deleteRowsAction() {
        saveForm();
        int[] rows = _table.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--) {
            _stations.remove(rows[i]);
        }
        _tableModel.fireTableDataChanged();
    }

    /** Inserts a new station before the selected row, or at the end. */
    public void insertRowsAction() {
        saveForm();
        int row = _table.getSelectedRow();
        UsgsStation station = new UsgsStation();
        station._doRetrieveData = true;
        if (row < 0) {
            _stations.add(station);
        } else {
            _stations.add(row, station);
        }
        _tableModel.fireTableDataChanged();
    }

    public void addObserver(Observer o) {
        _observer.addObserver(o);
    }

    public void removeObserver(Observer o) {
        _observer.deleteObserver(o);
    }

    private int getCheckedCount() {
        int n = 0;
        for (int i = 0; i < _stations.size(); i++) {
            UsgsStation station = (UsgsStation) _stations.get(i);
            if (station._doRetrieveData && station._stationId.trim().length() > 0) {
                n++;
            }
        }
        return n;
    }

    private Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Retrieves the checked stations into the DSS file, behind a progress dialog; false when
     * the form is not complete.
     */
    public boolean retrieveData() {
        saveForm();
        final int mode = getRetrievalMode();
        final String dssFile = getFilename();
        Date start = null;
        Date end = null;
        int daysBack = 0;
        String problem = null;
        if (dssFile.length() == 0) {
            problem = "Please select a DSS File";
        } else if (getCheckedCount() == 0) {
            problem = "Please check one or more stations with a station ID to retrieve";
        } else if (mode == UsgsDataRetrieval.DAILY) {
            start = parseDate(getStartTime());
            end = parseDate(getEndTime());
            if (start == null || end == null) {
                problem = "Please enter the start and end dates as " + DATE_FORMAT
                        + ", e.g. 01JAN2004";
            } else if (end.before(start)) {
                problem = "The end date is before the start date";
            }
        } else {
            try {
                daysBack = Integer.parseInt(_daysBackFld.getText().trim());
            } catch (NumberFormatException e) {
                daysBack = 0;
            }
            if (daysBack < 1) {
                problem = "Please enter the number of days back";
            }
        }
        if (problem != null) {
            JOptionPane.showMessageDialog(this, problem, "USGS Download",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        final Date startDate = start;
        final Date endDate = end;
        final int days = daysBack;
        Runnable run = new Runnable() {
            public void run() {
                boolean retrieved = mode == UsgsDataRetrieval.DAILY
                        ? _dataRetrieval.retrieve(startDate, endDate, dssFile)
                        : _dataRetrieval.retrieve(mode, days, dssFile);
                if (retrieved) {
                    final ActionEvent event = new ActionEvent(UsgsControlPanel.this,
                            ActionEvent.ACTION_PERFORMED, "dataRetrieved");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _observer.notifyObservers(event);
                        }
                    });
                }
            }
        };
        Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
        ProgressDialog progress = new ProgressDialog(owner, this, getCheckedCount());
        _dataRetrieval.setProgress(progress);
        progress.setRunnable(run);
        progress.setVisible(true);
        return true;
    }

    /** The stations, one a row; the first column checks a station for retrieval. */
    private class StationTableModel extends AbstractTableModel {
        public int getRowCount() {
            return _stations.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int col) {
            return COLUMNS[col];
        }

        public Class getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int col) {
            return true;
        }

        public Object getValueAt(int row, int col) {
            UsgsStation s = (UsgsStation) _stations.get(row);
            switch (col) {
                case 0: return Boolean.valueOf(s._doRetrieveData);
                case 1: return s._stationId;
                case 2: return s._stationName;
                case 3: return s._streamName;
                case 4: return s._sensorName;
                case 5: return s._versionName;
                case 6: return s._latitude;
                case 7: return s._longitude;
                default: return s._elevation;
            }
        }

        public void setValueAt(Object value, int row, int col) {
            UsgsStation s = (UsgsStation) _stations.get(row);
            String text = value == null ? "" : value.toString().trim();
            switch (col) {
                case 0: s._doRetrieveData = Boolean.TRUE.equals(value); break;
                case 1: s._stationId = text; break;
                case 2: s._stationName = text; break;
                case 3: s._streamName = text; break;
                case 4: s._sensorName = text; break;
                case 5: s._versionName = text; break;
                case 6: s._latitude = text; break;
                case 7: s._longitude = text; break;
                default: s._elevation = text; break;
            }
            fireTableCellUpdated(row, col);
        }
    }
}
