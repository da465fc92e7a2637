package hec.gfx2d;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * The axis font and colour panel.
 */
public class AxisEditPanelTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void applyGivesTheFontOfTheFontChooser()
	{
		AxisEditPanel panel = new AxisEditPanel(null);
		panel.actionPerformed(new ActionEvent(panel._apply, ActionEvent.ACTION_PERFORMED, "Apply"));
		assertEquals(panel._fcp._font, panel.getFont());
	}
}
