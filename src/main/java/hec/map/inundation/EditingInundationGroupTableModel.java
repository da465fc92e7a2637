/*
 * Table model for editing an InundationGroup. Column 0 shows each row's exceedence probability and
 * is read-only, and each later column holds one parameter's layers. Those columns are edited
 * through a file chooser cell editor that starts in the workspace maps folder. Adds and removes go
 * to the group, and the table is refreshed only when the group reports a change.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.RmiFileChooserField;

import rma.awt.FileNameCellRenderer;
import rma.awt.RMACellEditor;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class EditingInundationGroupTableModel extends InundationGroupTableModel
    implements InundationConst {

RMACellEditor _editor;
FileNameCellRenderer _renderer;

public EditingInundationGroupTableModel(RmaJTable table, InundationGroup ig) {
    super(table, ig);
}
public void setData(Object obj) {
    if (!(obj instanceof InundationGroup)) return;
    setInundationGroup((InundationGroup)obj);
}
public void saveData() {
}
/**
 * The editor and renderer are created once and then reused; each call attaches them to column ii+1
 * for parameter ii, because column 0 is the probability column.
 */
protected void initializeComponents() {
    _table.setColumnEnabled(false, 0);
    if (_editor == null) {
        RmiFileChooserField fileCellEditor = new RmiFileChooserField();
        fileCellEditor.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath()
            + "/maps");
        _editor = new RMACellEditor(fileCellEditor);
    }
    if (_renderer == null)
        _renderer = new FileNameCellRenderer();
    for (int ii=0; ii<_currentGroup.getNumberOfParameters(); ii++) {
        _table.setColumnEditor(ii + 1, _editor);
        _table.getColumnModel().getColumn(ii + 1).setCellRenderer(_renderer);
    }
    fireTableDataChanged();
}
public boolean addExceedenceProbability(Double D) {
    boolean tf = _currentGroup.addExceedenceProbability(D);
    if (tf != false)
        fireTableDataChanged();
    return tf;
}
public boolean removeExceedenceProbability(int rowIdx) {
    // A row of -1 (nothing selected) or one past the end posts an error instead of reaching the
    // group.
    if (rowIdx < 0 || rowIdx >= getRowCount()) {
        RMAIO.postError(_table, "Please Select an Exceedence Probability to remove.");
        return false;
    }
    // Five rows is the floor: with 5 rows removal is refused, while with 6 rows one may be
    // removed, leaving 5.
    if (getRowCount() <= 5) {
        RMAIO.postError(_table, "Unable to remove Exceedence Probability, a minimum of 5 Exceedence Probabilities is required.");
        return false;
    }
    Double D1 = (Double)getValueAt(rowIdx, 0);
    // The comparison uses == on doubles, so only a value exactly equal to a required entry is
    // protected.
    for (int ii=0; ii<REQUIRED_EXCEEDENCE_PROBABILITIES.length; ii++) {
        if (D1.doubleValue() == REQUIRED_EXCEEDENCE_PROBABILITIES[ii]) {
             RMAIO.postError(_table, "The " +
                                      REQUIRED_EXCEEDENCE_PROBABILITIES[ii] + " " +
                                      "Exceedence Probability" + " is required and cannot be removed.");
            return false;
        }
    }
    boolean tf = _currentGroup.removeExceedenceProbability(D1);
    if (tf != false)
        fireTableDataChanged();
    return tf;
}
public Object getValueAt(int rowIndex, int columnIndex) {
    Object obj = super.getValueAt(rowIndex, columnIndex);
    // Cells the superclass leaves null come from the parameter for columnIndex-1, so column 2
    // reads parameter 1's layer at rowIndex.
    if (obj == null) {
        InundationParameter ip =
            _currentGroup.getInundationParameter(columnIndex-1);
        return ip.get(rowIndex);
    }
    return obj;
}
public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == 0) return false;
    return true;
}
public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == 0) return;
    InundationParameter ip =
        _currentGroup.getInundationParameter(columnIndex-1);
    try {
        // An invalid value posts the validator's message and leaves the layer unchanged.
        ip.validate(aValue.toString());
    } catch (Exception e) {
        RMAIO.postError(_table, e.getMessage());
        return;
    }
    InundationLayer il = ip.get(rowIndex);
    boolean tf = il.setMapUrl(aValue.toString());
    if (tf == false)
        RMAIO.postError(_table, "Inundation Layer is not an Elevation Map.");
}
}
