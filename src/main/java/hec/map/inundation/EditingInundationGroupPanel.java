/*
 * Panel that binds an InundationGroup to the inherited table. On the first fill it builds an
 * EditingInundationGroupTableModel, and on later fills it reuses that model. It forwards adding
 * and removing exceedence probabilities to the model, and commits pending cell edits before a new
 * group is shown and on save.
 */
package hec.map.inundation;

import rma.lang.Modifiable;

public class EditingInundationGroupPanel extends InundationGroupPanel implements Modifiable {
public EditingInundationGroupPanel(String tabName) {
    super(tabName);
}

public void fillPanel(Object obj) {
    if (!(obj instanceof InundationGroup)) return;
    InundationGroup ig = (InundationGroup)obj;
    _inundationTable.commitEdit(true);
    if (_inundationTableModel == null)
        _inundationTableModel =
            new EditingInundationGroupTableModel(_inundationTable, ig);
    else
        _inundationTableModel.setData(ig);
}
public boolean addExceedenceProbability(Double D) {
    return ((EditingInundationGroupTableModel)_inundationTableModel)
            .addExceedenceProbability(D);
}
public boolean removeExceedenceProbability() {
    // The selected row is passed on unchecked; the model rejects -1 (no selection) with an error.
    int rowIdx = _inundationTable.getSelectedRow();
    return ((EditingInundationGroupTableModel)_inundationTableModel)
            .removeExceedenceProbability(rowIdx);
}
public boolean savePanel() {
    _inundationTable.commitEdit(true);
    return true;
}
}
