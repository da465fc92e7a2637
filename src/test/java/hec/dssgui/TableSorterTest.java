package hec.dssgui;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/** The sorted view of the DSS viewer's catalog table. */
public class TableSorterTest {

    @Test
    public void sortsNumbersByValueAndFollowsModelChanges() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            { "b", Integer.valueOf(10) }, { "a", Integer.valueOf(9) }, { "c", Integer.valueOf(100) } },
            new Object[] { "name", "number" });
        TableSorter sorter = new TableSorter(model);
        sorter.sortByColumn(1, true);
        assertEquals("a", sorter.getValueAt(0, 0));
        assertEquals("c", sorter.getValueAt(2, 0));
        sorter.sortByColumn(0, false);
        assertEquals("c", sorter.getValueAt(0, 0));
        // a change of the model shows its rows in its own order again
        model.addRow(new Object[] { "d", Integer.valueOf(1) });
        assertEquals(4, sorter.getRowCount());
        assertEquals("b", sorter.getValueAt(0, 0));
    }
}
