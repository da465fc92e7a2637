package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column. Clicking a column
 * header of a table that shows the sorter sorts by that column, ascending; a shift click sorts
 * descending. Numbers compare by value, other values by their text.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    private TableModel _model;
    private Integer[] _indexes = new Integer[0];
    private int _sortColumn = -1;
    private boolean _ascending = true;

    public TableSorter(TableModel model) {
        setModel(model);
    }

    /** Shows the rows of the model, in its own order until sorted again. */
    public void setModel(TableModel model) {
        if (_model != null) {
            _model.removeTableModelListener(this);
        }
        _model = model;
        _model.addTableModelListener(this);
        _sortColumn = -1;
        reallocateIndexes();
        fireTableStructureChanged();
    }

    public TableModel getModel() {
        return _model;
    }

    /** Goes back to the model's own row order. */
    public void reallocateIndexes() {
        int n = _model.getRowCount();
        _indexes = new Integer[n];
        for (int i = 0; i < n; i++) {
            _indexes[i] = Integer.valueOf(i);
        }
    }

    /**
     * Makes the row order fit the model when its number of rows changed; with resort, the rows
     * are sorted again by the last column sorted.
     */
    public void checkModel(boolean resort) {
        if (_indexes.length != _model.getRowCount()) {
            reallocateIndexes();
            if (!resort) {
                _sortColumn = -1;
            }
        }
        if (resort && _sortColumn >= 0) {
            sortByColumn(_sortColumn, _ascending);
        }
    }

    /** Sorts the rows by the column. */
    public void sortByColumn(int column, boolean ascending) {
        checkModel(false);
        _sortColumn = column;
        _ascending = ascending;
        final int col = column;
        Arrays.sort(_indexes, new Comparator() {
            public int compare(Object a, Object b) {
                int c = compareValues(_model.getValueAt(((Integer) a).intValue(), col),
                        _model.getValueAt(((Integer) b).intValue(), col));
                return _ascending ? c : -c;
            }
        });
        fireTableDataChanged();
    }

    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /** Sorts by a column when its header is clicked in the table. */
    public void addMouseListenerToHeaderInTable(final JTable table) {
        table.setColumnSelectionAllowed(false);
        JTableHeader header = table.getTableHeader();
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
                if (e.getClickCount() == 1 && viewColumn >= 0) {
                    int column = table.convertColumnIndexToModel(viewColumn);
                    sortByColumn(column, !e.isShiftDown());
                }
            }
        });
    }

    /** The model row shown in a row of the sorter. */
    public int getModelRow(int row) {
        return _indexes[row].intValue();
    }

    public int getRowCount() {
        return Math.min(_indexes.length, _model.getRowCount());
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    public String getColumnName(int column) {
        return _model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return _model.getValueAt(getModelRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return _model.isCellEditable(getModelRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        _model.setValueAt(value, getModelRow(row), column);
    }

    /** The model changed: its rows are shown in its own order again. */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        _sortColumn = -1;
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(),
                e.getColumn(), e.getType()));
    }
}
