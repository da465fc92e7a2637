/*
 * Swing action labelled "Print" with mnemonic P that asks the RmaJTable given at construction to
 * print its data; with a null table it does nothing.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.awt.RmaJTable;

public class TablePrintAction extends AbstractAction
{
    RmaJTable m_table = null;

    public TablePrintAction(RmaJTable table)
    {
        putValue(Action.NAME, "Print");
        putValue(Action.MNEMONIC_KEY, new Integer('P'));
        m_table = table;
    }
    public void actionPerformed(ActionEvent e)
    {
        if (m_table != null)
            m_table.printData();
        
    }
}
