package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * Window that tabulates data sets: all time series given in one table, by time, or one paired
 * data set. With editing allowed the values can be changed, pasted, inserted and deleted, and
 * saved back through the parent window (a SavableDataFrame such as the DSS viewer). Changes of
 * the display settings are reported to property change listeners under the names below, so the
 * parent can remember them.
 */
public class TableFrame extends JFrame implements SavableDataFrame {
    public static final String DATE_STYLE = "dateStyle";
    public static final String QUALITY_STYLE = "qualityStyle";
    public static final String SHOW_COMMAS_PROPERTY = "showCommas";
    public static final String SHOW_DATE_AS_TWO_COLUMNS = "showDateAsTwoColumns";

    /** Date styles offered (HecTime date and time styles). */
    private static final int[] DATE_STYLES = { 17, 1, 2, 4, 11, 14, 101, 104, 114 };

    private Frame _parent;
    private Table _table;
    private Object _data;
    private boolean _showCommas = true;
    private boolean _dateTimeAsTwoColumns = false;
    private int _qualityStyle = 0;
    private boolean _allowEditing = false;

    private JMenu _editMenu;
    private JMenu _viewMenu;
    private JCheckBoxMenuItem _editItem;
    private JCheckBoxMenuItem _commasItem;
    private JCheckBoxMenuItem _twoColumnsItem;
    private JRadioButtonMenuItem[] _qualityItems = new JRadioButtonMenuItem[3];
    private JMenuItem _saveItem;
    private JMenuItem _saveAsItem;

    public TableFrame(Frame parent) {
        super("Tabulate");
        _parent = parent;
        buildMenus();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        setSize(600, 400);
    }

    private void buildMenus() {
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.setMnemonic('F');
        _saveItem = addItem(file, "Save", 'S', KeyEvent.VK_S, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null) {
                    _table.save();
                }
            }
        });
        _saveAsItem = addItem(file, "Save As...", 'A', 0, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null) {
                    _table.saveAs();
                }
            }
        });
        file.addSeparator();
        addItem(file, "Plot", 'P', 0, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null) {
                    _table.plot(TableFrame.this);
                }
            }
        });
        file.addSeparator();
        addItem(file, "Close", 'C', KeyEvent.VK_W, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        menuBar.add(file);

        _editMenu = new JMenu("Edit");
        _editMenu.setMnemonic('E');
        _editItem = new JCheckBoxMenuItem("Allow Editing");
        _editItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editData(_editItem.isSelected());
            }
        });
        _editMenu.add(_editItem);
        _editMenu.addSeparator();
        addItem(_editMenu, "Copy", 'C', KeyEvent.VK_C, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null) {
                    _table.copy();
                }
            }
        });
        addItem(_editMenu, "Paste", 'P', KeyEvent.VK_V, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null) {
                    _table.paste();
                }
            }
        });
        addItem(_editMenu, "Insert Row", 'I', 0, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null && _table.isEditable()) {
                    _table.insertRows(1);
                }
            }
        });
        addItem(_editMenu, "Delete Rows", 'D', 0, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_table != null && _table.isEditable()) {
                    _table.deleteRows();
                }
            }
        });
        menuBar.add(_editMenu);

        _viewMenu = new JMenu("View");
        _viewMenu.setMnemonic('V');
        _commasItem = new JCheckBoxMenuItem("Show Commas", _showCommas);
        _commasItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean old = _showCommas;
                setCommasState(_commasItem.isSelected());
                firePropertyChange(SHOW_COMMAS_PROPERTY, Boolean.valueOf(old),
                        Boolean.valueOf(_showCommas));
            }
        });
        _viewMenu.add(_commasItem);
        _twoColumnsItem = new JCheckBoxMenuItem("Date and Time in Two Columns");
        _twoColumnsItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean old = _dateTimeAsTwoColumns;
                setDateTimeAsTwoColumnsState(_twoColumnsItem.isSelected());
                firePropertyChange(SHOW_DATE_AS_TWO_COLUMNS, Boolean.valueOf(old),
                        Boolean.valueOf(_dateTimeAsTwoColumns));
            }
        });
        _viewMenu.add(_twoColumnsItem);

        JMenu quality = new JMenu("Quality");
        ButtonGroup qualityGroup = new ButtonGroup();
        String[] qualityNames = { "Hide", "Show", "Show Verbose" };
        for (int i = 0; i < qualityNames.length; i++) {
            final int style = i;
            _qualityItems[i] = new JRadioButtonMenuItem(qualityNames[i], i == _qualityStyle);
            _qualityItems[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int old = _qualityStyle;
                    setQualityState(style);
                    firePropertyChange(QUALITY_STYLE, Integer.valueOf(old),
                            Integer.valueOf(style));
                }
            });
            qualityGroup.add(_qualityItems[i]);
            quality.add(_qualityItems[i]);
        }
        _viewMenu.add(quality);

        JMenu dateStyle = new JMenu("Date Style");
        HecTime sample = new HecTime();
        sample.set("15MAR2000 1230");
        for (int i = 0; i < DATE_STYLES.length; i++) {
            final int style = DATE_STYLES[i];
            JMenuItem item = new JMenuItem(sample.dateAndTime(style));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int old = TimeSeriesDataModel.getDefaultDateStyle();
                    TimeSeriesDataModel.setDefaultDateStyle(style);
                    if (_table != null) {
                        _table.setDateStyle(style);
                    }
                    firePropertyChange(DATE_STYLE, Integer.valueOf(old), Integer.valueOf(style));
                }
            });
            dateStyle.add(item);
        }
        _viewMenu.add(dateStyle);
        menuBar.add(_viewMenu);
        setJMenuBar(menuBar);
        allowEditing(false);
    }

    private static JMenuItem addItem(JMenu menu, String text, char mnemonic, int key,
            ActionListener listener) {
        JMenuItem item = new JMenuItem(text, mnemonic);
        if (key != 0) {
            item.setAccelerator(KeyStroke.getKeyStroke(key, ActionEvent.CTRL_MASK, false));
        }
        item.addActionListener(listener);
        menu.add(item);
        return item;
    }

    /**
     * Tabulates time series containers (a List or Vector of TimeSeriesContainers) in one table;
     * returns 0 when there is data to show.
     */
    public int setData(List dataSets) {
        if (dataSets == null || dataSets.size() == 0) {
            return -1;
        }
        if (dataSets.get(0) instanceof PairedDataContainer) {
            return setData((PairedDataContainer) dataSets.get(0));
        }
        return buildTable(new Vector(dataSets));
    }

    /** Tabulates one paired data set; returns 0 when there is data to show. */
    public int setData(PairedDataContainer pairedData) {
        if (pairedData == null) {
            return -1;
        }
        return buildTable(pairedData);
    }

    private int buildTable(Object data) {
        Table table = new Table(this);
        int status = table.setData(data, _showCommas, _qualityStyle);
        if (status != 0) {
            return status;
        }
        if (_table != null) {
            getContentPane().remove(_table.getScrollPane());
        }
        _data = data;
        _table = table;
        _table.setDateTimeAsTwoColumns(_dateTimeAsTwoColumns);
        _table.setMlHeaderRenderer();
        _table.allowSort(false);
        _table.setEditable(_editItem.isSelected());
        _table.setExtendable(_editItem.isSelected(), _editItem.isSelected() ? 2 : 0);
        getContentPane().add(_table.getScrollPane(), BorderLayout.CENTER);
        String title = _table.getDataModel() instanceof TimeSeriesDataModel
                ? ((TimeSeriesDataModel) _table.getDataModel()).getName()
                : ((PairedDataModel) _table.getDataModel()).getName();
        if (title != null && title.length() > 0) {
            setTitle(title);
        }
        validate();
        repaint();
        return 0;
    }

    /** Whether the user may turn editing on. */
    public void allowEditing(boolean allow) {
        _allowEditing = allow;
        _editItem.setEnabled(allow);
        if (!allow) {
            editData(false);
        }
    }

    /** Turns editing of the values on or off (only when editing is allowed). */
    public void editData(boolean edit) {
        edit = edit && _allowEditing;
        _editItem.setSelected(edit);
        _saveItem.setEnabled(edit);
        _saveAsItem.setEnabled(edit);
        if (_table != null) {
            _table.setEditable(edit);
            _table.setExtendable(edit, edit ? 2 : 0);
        }
    }

    public void setCommasState(boolean showCommas) {
        _showCommas = showCommas;
        _commasItem.setSelected(showCommas);
        if (_table != null) {
            _table.setShowCommas(showCommas);
        }
    }

    public void setDateTimeAsTwoColumnsState(boolean twoColumns) {
        _dateTimeAsTwoColumns = twoColumns;
        _twoColumnsItem.setSelected(twoColumns);
        if (_table != null) {
            _table.setDateTimeAsTwoColumns(twoColumns);
            _table.setMlHeaderRenderer();
        }
    }

    /** 0 hides quality, 1 shows it, 2 shows it in words. */
    public void setQualityState(int qualityStyle) {
        if (qualityStyle < 0 || qualityStyle > 2) {
            qualityStyle = 0;
        }
        _qualityStyle = qualityStyle;
        _qualityItems[qualityStyle].setSelected(true);
        if (_table != null && _data instanceof Vector) {
            // the quality columns are built with the table
            buildTable(_data);
        }
    }

    public Table getTable() {
        return _table;
    }

    /** Saves through the parent window. */
    public void save(Object dataContainer) {
        if (_parent instanceof ListSelection && dataContainer instanceof DataContainer) {
            // the viewer saves paired data as well as time series through this form
            ((ListSelection) _parent).save((DataContainer) dataContainer);
        } else if (_parent instanceof SavableDataFrame) {
            ((SavableDataFrame) _parent).save(dataContainer);
        } else {
            JOptionPane.showMessageDialog(this, "This table has no DSS file to save to.",
                    "Save", JOptionPane.WARNING_MESSAGE);
        }
    }

    /** Saves under a new pathname through the parent window. */
    public void saveAs(Object dataContainer) {
        if (_parent instanceof ListSelection && dataContainer instanceof DataContainer) {
            ((ListSelection) _parent).saveAs((DataContainer) dataContainer);
        } else if (_parent instanceof SavableDataFrame) {
            ((SavableDataFrame) _parent).saveAs(dataContainer);
        } else {
            JOptionPane.showMessageDialog(this, "This table has no DSS file to save to.",
                    "Save As", JOptionPane.WARNING_MESSAGE);
        }
    }

    /** Closes the window, offering to save changed data first. */
    public void close() {
        if (_table != null && _table.isEditable() && _table.hasDataChanged()) {
            int opt = JOptionPane.showConfirmDialog(this, "Save changes to the data?",
                    getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
                return;
            }
            if (opt == JOptionPane.YES_OPTION) {
                _table.save();
            }
        }
        setVisible(false);
        dispose();
    }
}
