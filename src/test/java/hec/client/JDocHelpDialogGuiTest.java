package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The help dialog's first page cannot be loaded (a help page not found gives no URL): it is left
 * out, and the next page shows.
 * Needs a display (CI runs it under Xvfb).
 */
public class JDocHelpDialogGuiTest {

	@Test
	public void firstPageThatCannotBeLoadedIsSkipped() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		JDocHelpDialog dialog = new JDocHelpDialog(new JFrame());
		try {
			dialog.pushJDoc("Missing", JDocHelpDialog.class.getResource("no-such-page.html"));
			dialog.pushJDoc("Help", "<html>Help text</html>");
			assertEquals("Help", dialog.getTitle());
		} finally {
			dialog.dispose();
		}
	}
}
