package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * An adapter for the focus for the TimeSeriesColumn table cells.
 * Focus Adapter will stop the editor from editing and deselect the cells on FocusLost.
 */
public class TableFocusAdapter
    extends FocusAdapter
{
  /**
   * FocusAdapter stops editing TimeSeriesColumns
   * and deselects all the cells on focus lost if
   * the opposite component is another table
   * (keeps cells selected otherwise)
   * @param e FocusEvent
   */
  public void focusLost(FocusEvent e)
  {
    Object obj = e.getSource();

    if (!(obj instanceof JTable))
    {
      return;
    }

    // Any edit in progress is committed on every focus loss; the selection is cleared only when
    // focus goes to another table, so it survives dialogs and popups.
    TableCellEditor tce = ( (JTable) obj).getCellEditor();
    if (tce != null)
    {
      tce.stopCellEditing();
    }

    //  deselect the cells when the focus moves to another table
    if (e.getOppositeComponent() instanceof JTable)
    {
      ((JTable) obj).getSelectionModel().clearSelection();
    }
  }

}
