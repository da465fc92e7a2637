package hec.webedit.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Moves the focus forward to the next table with an editable cell.
 */
public class TabForwardAction
    extends AbstractAction
{
    public TabForwardAction()
    {
    }
    /**
     * A simple function allowing us to override this response in the future.
     * @return boolean if we can perform this action.
     */
    public boolean isEnabled()
    {
      return true;
    }
    public void actionPerformed(ActionEvent e)
    {
      // stop editing anything that may currently be in edit mode
      Object source = e.getSource();

      if (!(source instanceof JTable))
      {
        return;
      }
      JTable curTable = (JTable) source;

      // Committing the pending edit first keeps a typed value from being lost when focus moves
      // away.
      if (curTable.getCellEditor() != null)
      {
        curTable.getCellEditor().stopCellEditing();
      }
      // get the root ancestor and the focus traversal policy
      Container rootAncestor = curTable.getFocusCycleRootAncestor();

      if (rootAncestor == null)
      {
        return;
      }

      FocusTraversalPolicy policy = rootAncestor.getFocusTraversalPolicy();
      // find the next component in the focus list
      Component toFocus = policy.getComponentAfter(rootAncestor, curTable);
      // search for the next editable JTable for a max of 100 different components
      JTable nextTable = null;
      int i = 0;

      // what row we were on in the last table, for the next table
      int row = curTable.getSelectionModel().getAnchorSelectionIndex();
      int col = 0;
      while (nextTable == null)
      {

        if (toFocus instanceof JTable)
        {
          JTable table = (JTable) toFocus;
          // Editability is probed at the current row in column 0, the same cell that gets selected
          // below.
          if (table.isCellEditable(row, col))
          {
            ((JTable) source).transferFocus();
            nextTable = table;
            break;
          }
        }
        // try to find the next component
        rootAncestor = toFocus.getFocusCycleRootAncestor();
        if (rootAncestor == null)
        {
          return;
        }
        policy = rootAncestor.getFocusTraversalPolicy();
        toFocus = policy.getComponentAfter(rootAncestor, toFocus);

        // Stop once traversal wraps back to the starting table.
        if (toFocus == curTable)
        {
          return;
        }
        // The 100-component cap ends the search when the policy cycles without returning to
        // curTable.
        if (++i > 100)
        {
          return;
        }
      }

      nextTable.requestFocus();
      if (row < 0)
        return;
      // The same row is selected in column 0 of the new table, and the old table's selection is
      // cleared so only one table shows a selection.
      nextTable.changeSelection(row, 0, false, false);
      curTable.clearSelection();
    }
  }
