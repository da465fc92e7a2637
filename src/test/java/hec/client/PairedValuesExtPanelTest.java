package hec.client;

import static org.junit.Assert.assertEquals;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.SimpleJTableData;
import hec.model.PairedValuesExt;

import org.junit.Test;

/**
 * The paired values table and its small plot.
 */
public class PairedValuesExtPanelTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void anUnreversedPlotDrawsColumnZeroAlongX()
	{
		PairedValuesExtPanel panel = new PairedValuesExtPanel();
		PairedValuesExt pv = new PairedValuesExt();
		pv.addPair(1, new double[] {10});
		pv.addPair(2, new double[] {20});
		panel.fillForm(pv);
		SimpleJTableData line = (SimpleJTableData)((G2dPanel)panel._plot).getPlotObjects().elementAt(0);
		assertEquals("stage along x", 1, line.xdata[0], 0);
		assertEquals("discharge along y", 10, line.ydata[0], 0);
	}
}
