package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.io.PairedDataContainer;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Editing tabulated paired data as the table's Edit menu does it: pasting lines wider than the
 * columns to the right of the selected cell, and deleting rows of a sorted table.
 * Needs a display for the clipboard (CI runs it under Xvfb).
 */
public class TableGuiTest {

    private PairedDataContainer _pdc;
    private Table _table;

    /** Two ordinates, x 100 and 200, of one curve, editable; three header rows come first. */
    private void tabulate() {
        _pdc = new PairedDataContainer();
        _pdc.fullName = "/BASIN/DAM/ELEV-STOR///CURVE/";
        _pdc.numberOrdinates = 2;
        _pdc.numberCurves = 1;
        _pdc.xOrdinates = new double[] {100., 200.};
        _pdc.yOrdinates = new double[][] {{1., 2.}};
        _table = new Table(null);
        _table.setData(_pdc, false, 0);
        _table.setEditable(true);
    }

    @Test
    public void pasteWiderThanTheColumnsLeftFillsThoseColumns() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabulate();
                StringSelection text = new StringSelection("150\t7\t99\n");
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
                _table.changeSelection(3, 1, false, false);
                _table.paste();
                _table.updateContainers(new int[2]);
            }
        });
        assertEquals(150., _pdc.xOrdinates[0], 0.);
        assertEquals(7., _pdc.yOrdinates[0][0], 0.);
    }

    @Test
    public void deletingASortedRowDeletesThatRow() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tabulate();
                _table.allowSort(true);
                // by x, largest first
                _table.getRowSorter().toggleSortOrder(1);
                _table.getRowSorter().toggleSortOrder(1);
                int shown = _table.convertRowIndexToView(4);
                _table.changeSelection(shown, 1, false, false);
                _table.deleteRows();
                _table.updateContainers(new int[2]);
            }
        });
        assertEquals(1, _pdc.numberOrdinates);
        assertEquals(100., _pdc.xOrdinates[0], 0.);
    }
}
