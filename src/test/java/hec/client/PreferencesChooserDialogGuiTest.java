package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.model.PreferencesManager;
import hec.server.RmiFileManagerImpl;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * The plot template chooser (Export/Import Plot Template): a template picked from the list, then
 * another location chosen. Needs a display (CI runs it under Xvfb).
 */
public class PreferencesChooserDialogGuiTest {

	@Test
	public void otherLocationAfterPickingATemplateListsItsTemplates() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		File base = File.createTempFile("prefs", "");
		base.delete();
		File all = new File(base, "users/u/All/preferences");
		all.mkdirs();
		new FileWriter(new File(all, "flow.template")).close();
		PreferencesManager.setUserDirectory("u");
		PreferencesManager.setBaseDirectory(base.getPath());
		PreferencesManager.setWorkspaceName("W");

		SavePreferencesDialog dialog = new SavePreferencesDialog(new Frame(), false);
		dialog.setFileManager(new RmiFileManagerImpl(0));
		dialog._allAppsLocRB.doClick();
		dialog._filesList.setSelectedIndex(0);
		assertEquals("flow", dialog._nameTxt.getText());
		// the watershed location has no templates: its empty list replaces the selected one
		dialog._thisWatershedLocRB.doClick();
		assertEquals(0, dialog._filesList.getModel().getSize());
		dialog.dispose();
	}
}
