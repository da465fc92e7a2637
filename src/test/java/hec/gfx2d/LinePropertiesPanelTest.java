package hec.gfx2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The line editor of the grid, title and pattern dialogs shows the style it is given.
 */
public class LinePropertiesPanelTest
{
	static {
		System.setProperty("java.awt.headless", "true");
	}

	@Test
	public void aCopiedStyleIsShownAndNullSelectsTheSolidLine()
	{
		LinePropertiesPanel panel = new LinePropertiesPanel();
		// saved defaults hand out copies of a style, as a title border's style comes
		float[] dash = (float[])G2dLineProperties.DASH_STYLE_PATTERN.clone();
		panel.setLineStyle(dash);
		assertArrayEquals(dash, panel.getLineStyle(), 0f);
		panel.setLineStyle(null);
		assertNull(panel.getLineStyle());
	}
}
