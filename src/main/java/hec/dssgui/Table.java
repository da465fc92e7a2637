package hec.dssgui;

import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import rma.awt.print.PageText;

/**
 * The DSS viewer's data table: shows time series (one column each, by time) or paired data in
 * a TimeSeriesDataModel or PairedDataModel, lets the user edit, paste, insert and delete rows,
 * and hands save and plot requests to the models with the frame that holds the table.
 */
public class Table extends JTable {
    private JFrame _parent;
    private JScrollPane _scrollPane;
    private DataModel _dataModel;
    private PageText _printTitle;

    public Table(JFrame parent) {
        _parent = parent;
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        _scrollPane = new JScrollPane(this);
    }

    /**
     * Shows the data: a TimeSeriesContainer, a PairedDataContainer, or a List of time series
     * containers shown side by side. Returns 0 when there is data, -1 otherwise.
     */
    public int setData(Object data, boolean showCommas, int qualityStyle) {
        int status;
        if (data instanceof PairedDataContainer) {
            PairedDataModel model = new PairedDataModel();
            status = model.setData((PairedDataContainer) data, showCommas);
            _dataModel = model;
        } else {
            List list;
            if (data instanceof TimeSeriesContainer) {
                list = new Vector();
                list.add(data);
            } else if (data instanceof List) {
                list = (List) data;
            } else {
                return -1;
            }
            TimeSeriesDataModel model = new TimeSeriesDataModel();
            status = model.setData(list, showCommas, qualityStyle);
            _dataModel = model;
        }
        setModel(_dataModel);
        _dataModel.setColumnWidths(getColumnModel());
        return status;
    }

    public DataModel getDataModel() {
        return _dataModel;
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        if (_dataModel != null) {
            TableCellRenderer renderer = _dataModel.getCellRenderer(this, row,
                    convertColumnIndexToModel(column));
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }

    public String getToolTipText(MouseEvent event) {
        if (_dataModel != null) {
            int row = rowAtPoint(event.getPoint());
            int col = columnAtPoint(event.getPoint());
            if (row >= 0 && col >= 0) {
                String tip = _dataModel.getToolTipText(row, convertColumnIndexToModel(col));
                if (tip != null) {
                    return tip;
                }
            }
        }
        return super.getToolTipText(event);
    }

    public void setNumberHeaderRows(int numberHeaderRows) {
        if (_dataModel != null) {
            _dataModel.setNumberHeaderRows(numberHeaderRows);
            _dataModel.setColumnWidths(getColumnModel());
        }
    }

    public void setEditable(boolean editable) {
        if (_dataModel != null) {
            _dataModel.setEditable(editable);
            _dataModel.fireTableDataChanged();
        }
    }

    public boolean isEditable() {
        return _dataModel != null && _dataModel.isEditable();
    }

    public void setExtendable(boolean extendable, int numberBlankRows) {
        if (_dataModel != null) {
            _dataModel.setExtendable(extendable, numberBlankRows);
        }
    }

    /** Whether clicking a column header sorts the rows by that column. */
    public void allowSort(boolean allow) {
        setAutoCreateRowSorter(allow);
    }

    public void setShowCommas(boolean showCommas) {
        if (_dataModel != null) {
            _dataModel.setShowCommas(showCommas);
        }
    }

    public void setDateStyle(int dateStyle) {
        if (_dataModel instanceof TimeSeriesDataModel) {
            ((TimeSeriesDataModel) _dataModel).setDateStyle(dateStyle);
            _dataModel.fireTableDataChanged();
        }
    }

    public void setDateTimeAsTwoColumns(boolean twoColumns) {
        if (_dataModel instanceof TimeSeriesDataModel) {
            ((TimeSeriesDataModel) _dataModel).setDateTimeAsTwoColumns(twoColumns);
            _dataModel.fireTableStructureChanged();
            _dataModel.setColumnWidths(getColumnModel());
        }
    }

    public boolean getDateTimeAsTwoColumns() {
        return _dataModel instanceof TimeSeriesDataModel
                && ((TimeSeriesDataModel) _dataModel).getDateTimeAsTwoColumns();
    }

    /** Starts a new time series at the entry start time (time series entry). */
    public void initializeEntryStartTime() {
        if (_dataModel instanceof TimeSeriesDataModel) {
            ((TimeSeriesDataModel) _dataModel).initializeEntryStartTime();
            _dataModel.fireTableDataChanged();
        }
    }

    /** Changes the number of curves of the paired data shown. */
    public void numberOfPairedCurvesChanged(int numberCurves) {
        if (_dataModel instanceof PairedDataModel) {
            ((PairedDataModel) _dataModel).numberOfPairedCurvesChanged(numberCurves);
            _dataModel.fireTableStructureChanged();
        }
    }

    public boolean hasDataChanged() {
        return _dataModel != null && _dataModel.hasDataChanged();
    }

    /** Writes the values shown back into the containers; 0 when all are valid. */
    public int updateContainers(int[] firstError) {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        return _dataModel == null ? -1 : _dataModel.updateContainers(firstError);
    }

    public void plot(JFrame parent) {
        if (_dataModel != null) {
            _dataModel.plot(parent);
        }
    }

    public void save() {
        if (_dataModel != null) {
            updateContainers(new int[2]);
            _dataModel.save(_parent);
        }
    }

    public void saveAs() {
        if (_dataModel != null) {
            updateContainers(new int[2]);
            _dataModel.saveAs(_parent);
        }
    }

    /** Selects the cell, as a click (or shift/ctrl click) on it would. */
    public void updateSelection(int row, int column, boolean toggle, boolean extend) {
        changeSelection(row, column, toggle, extend);
    }

    /** Copies the selected cells to the clipboard as tab separated lines. */
    public void copy() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < cols.length; j++) {
                if (j > 0) {
                    sb.append('\t');
                }
                Object value = getValueAt(rows[i], cols[j]);
                sb.append(value == null ? "" : value.toString());
            }
            sb.append('\n');
        }
        StringSelection selection = new StringSelection(sb.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }

    /**
     * Pastes tab separated lines from the clipboard into the table, starting at the selected
     * cell; errors are reported once, after the paste.
     */
    public void paste() {
        if (_dataModel == null || !_dataModel.isEditable()) {
            return;
        }
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(
                    DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        if (text == null) {
            return;
        }
        int startRow = Math.max(getSelectedRow(), 0);
        int startCol = Math.max(getSelectedColumn(), 0);
        _dataModel.startPaste();
        StringTokenizer lines = new StringTokenizer(text, "\r\n");
        int row = startRow;
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            String[] values = line.split("\t", -1);
            for (int j = 0; j < values.length; j++) {
                if (startCol + j >= getColumnCount() || row >= _dataModel.getRowCount()) {
                    break;
                }
                int col = convertColumnIndexToModel(startCol + j);
                if (_dataModel.isCellEditable(row, col)) {
                    _dataModel.setValue(values[j].trim(), row, col);
                }
            }
            row++;
        }
        String errors = _dataModel.endPaste();
        if (errors.length() > 0) {
            JOptionPane.showMessageDialog(this, errors, "Paste", JOptionPane.WARNING_MESSAGE);
        }
    }

    public void insertRows(int numberRows) {
        int row = getSelectedRow();
        if (_dataModel != null && row >= 0) {
            _dataModel.insertRowsBefore(row, numberRows);
            _dataModel.fireTableDataChanged();
        }
    }

    public void deleteRows() {
        int[] rows = getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = convertRowIndexToModel(rows[i]);
        }
        if (_dataModel != null && rows.length > 0) {
            _dataModel.deleteRows(rows);
            _dataModel.fireTableDataChanged();
        }
    }

    /** Column names may hold several lines ("\n"); this shows each line in the header. */
    public void setMlHeaderRenderer() {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                String text = value == null ? "" : value.toString();
                JLabel label = (JLabel) super.getTableCellRendererComponent(table,
                        "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;")
                                .replace("\n", "<br>") + "</center></html>",
                        false, false, row, column);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
                return label;
            }
        };
        TableColumnModel columns = getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            columns.getColumn(i).setHeaderRenderer(renderer);
        }
        getTableHeader().repaint();
    }

    public PageText getPrintTitle() {
        return _printTitle;
    }

    public void setPrintTitle(PageText title) {
        _printTitle = title;
    }
}
