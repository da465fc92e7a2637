package hec.client;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * Table model of a SelectObjectDialog: one row per object the user may pick.
 */
public interface SelectorObjectModel extends TableModel {
    /** Sets the objects listed, one a row. */
    public void setSelectableObjects(List list);

    /** Returns the object of the row, or null for a row outside the list. */
    public Object getSelectableObject(int row);
}
