package hec.gfx2d;

import static org.junit.Assert.assertNull;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table time column given to the plot as scroll view data.
 */
public class ScrollViewDataTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void dataSetWithoutADelegateHasNoBounds()
	{
		JTable table = new JTable(new DefaultTableModel(new Object[] {"Time"}, 0));
		ScrollViewData data = new ScrollViewData();
		data.setData(table, new JScrollPane(table), 0, 0.0, 10.0, (G2dObject) null);
		assertNull(data.getBounds());
	}
}
