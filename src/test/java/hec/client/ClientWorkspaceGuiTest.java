package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.watershed.client.WatershedConfigModeGuiTest;

import java.awt.GraphicsEnvironment;

import org.junit.Test;

/**
 * The open watershed's paths: "." names the watershed's own folder.
 * Needs a display (CI runs it under Xvfb).
 */
public class ClientWorkspaceGuiTest {

	@Test
	public void theDotPathIsTheWorkspaceFolder() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedConfigModeGuiTest.startOnNewWatershed();
		ClientWorkspace workspace = ClientApp.Workspace();
		assertEquals(workspace.getWorkspacePath(), workspace.makeAbsolutePath("."));
	}
}
