package hec.dssgui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Base of the table models of the DSS viewer (TimeSeriesDataModel, PairedDataModel): the first
 * _numberHeaderRows rows show header information (labels, units, type), the rest the data. Cells
 * are edited as text through setValue; while pasting, errors are collected in _firstPasteError
 * instead of being shown one by one.
 */
public abstract class DataModel extends AbstractTableModel {
    /** Number of header rows above the data rows. */
    protected int _numberHeaderRows = 0;
    /** Whether numbers are shown with thousands separators. */
    protected boolean _showCommas = true;
    protected boolean _isEditable = false;
    /** Whether typing in the last rows adds new rows. */
    protected boolean _isExtendable = false;
    /** Number of blank rows kept at the end of an extendable table. */
    protected int _numberBlankRows = 0;
    /** True while a paste is being entered. */
    protected boolean _pasteMode = false;
    /** Errors collected while pasting; null when not pasting. */
    protected StringBuffer _firstPasteError = null;

    protected TableCellRenderer _headerRenderer;
    protected TableCellRenderer _integerRenderer;
    protected TableCellRenderer _doubleRenderer;

    public DataModel() {
        DefaultTableCellRenderer header = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                setFont(table.getFont().deriveFont(Font.BOLD));
                if (!isSelected) {
                    setBackground(new Color(230, 230, 230));
                }
                return this;
            }
        };
        header.setHorizontalAlignment(SwingConstants.CENTER);
        _headerRenderer = header;
        DefaultTableCellRenderer integer = new DefaultTableCellRenderer();
        integer.setHorizontalAlignment(SwingConstants.CENTER);
        _integerRenderer = integer;
        DefaultTableCellRenderer dbl = new DefaultTableCellRenderer();
        dbl.setHorizontalAlignment(SwingConstants.RIGHT);
        _doubleRenderer = dbl;
    }

    /**
     * Sets the cell from the text entered; returns 0 when the value is taken, non-zero when it
     * is not valid.
     */
    public abstract int setValue(String value, int row, int column);

    /** Whether the data was changed since it was read or saved. */
    public abstract boolean hasDataChanged();

    /** Writes the table's values back into the data containers; 0 when all are valid. */
    public abstract int updateContainers(int[] firstError);

    public abstract void appendRows(int numberRows);

    public abstract void insertRowsBefore(int initialRow, int numberRows);

    public abstract void deleteRows(int[] selectedRows);

    /** Saves the changed data through the frame (a SavableDataFrame). */
    public abstract void save(JFrame parent);

    /** Saves the data under new pathnames through the frame (a SavableDataFrame). */
    public abstract void saveAs(JFrame parent);

    public abstract void plot(JFrame parent);

    public void setValueAt(Object value, int row, int column) {
        if (setValue(value == null ? "" : value.toString(), row, column) == 0) {
            fireTableCellUpdated(row, column);
        }
    }

    /** The renderer for a cell; null for the table's default. */
    protected TableCellRenderer getCellRenderer(Table table, int row, int column) {
        return null;
    }

    /** The value a column is sorted by; the value shown by default. */
    public Object getSortValueAt(int row, int column) {
        return getValueAt(row, column);
    }

    /** The tool tip of a cell; null for none. */
    public String getToolTipText(int row, int column) {
        return null;
    }

    /** Sets the preferred column widths. */
    public void setColumnWidths(TableColumnModel columnModel) {
    }

    public void setEditable(boolean editable) {
        _isEditable = editable;
    }

    public boolean isEditable() {
        return _isEditable;
    }

    /** Whether typing in the last rows adds rows, keeping numberBlankRows blank rows. */
    public void setExtendable(boolean extendable, int numberBlankRows) {
        _isExtendable = extendable;
        _numberBlankRows = extendable ? numberBlankRows : 0;
    }

    public boolean isExtendable() {
        return _isExtendable;
    }

    public void setNumberHeaderRows(int numberHeaderRows) {
        _numberHeaderRows = numberHeaderRows;
        fireTableStructureChanged();
    }

    public int getNumberHeaderRows() {
        return _numberHeaderRows;
    }

    public void setShowCommas(boolean showCommas) {
        _showCommas = showCommas;
        fireTableDataChanged();
    }

    /** Starts entering pasted values: errors are collected, not shown. */
    public void startPaste() {
        _pasteMode = true;
        _firstPasteError = new StringBuffer();
    }

    /** Ends a paste; returns the first error collected, or "" for none. */
    public String endPaste() {
        String errors = _firstPasteError == null ? "" : _firstPasteError.toString();
        _pasteMode = false;
        _firstPasteError = null;
        fireTableDataChanged();
        return errors;
    }
}
