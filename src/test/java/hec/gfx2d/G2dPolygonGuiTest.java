package hec.gfx2d;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import org.junit.After;
import org.junit.Test;

/**
 * The polygon's Edit Properties dialog. Needs a display (CI runs it under Xvfb).
 */
public class G2dPolygonGuiTest
{
	@After
	public void closeDialogs()
	{
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) windows[i].dispose();
	}

	@Test
	public void editPropertiesOpensWithoutAGlyph()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		new G2dPolygon().editProperties();
		boolean shown = false;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof G2dPropertiesDlg && windows[i].isShowing()) shown = true;
		}
		assertTrue(shown);
	}
}
