package hec.dssmapgui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.server.FileManager;
import hec.server.LoginServer;
import hec.server.RMIServer;
import hec.server.RmiFileManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Vector;

import org.junit.Test;

/**
 * The map viewer's application server as its program starts it: a client creates a workspace,
 * saves it, lists the workspaces of the location and opens it again, all over RMI.
 */
public class HecDssMapVueRmiServerTest {

	@Test
	public void createListOpenAndSaveWorkspaces() throws Exception {
		File dir = File.createTempFile("mapserver", "");
		dir.delete();
		dir.mkdirs();
		System.setProperty("CWMS_HOME", dir.getPath());
		System.setProperty("properties.path", dir.getPath());
		System.setProperty("logfile.directory", dir.getPath());
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		RMIServer.setRmiPort(new String[] {"" + port});
		new LoginServer(0);
		new FileManager(0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			HecDssMapVueRmiServer.main(new String[] {"" + port});
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("HecDssMapVue RMI Server started"));
		RmiApp app = (RmiApp)Naming.lookup("//localhost:" + port + "/HecDssMapVueServer");

		Identifier id = new Identifier();
		id.setName("Basin1");
		id.setDescription("a basin");
		RmiWorkspace ws = app.newWorkspace("user1", id, dir.getPath(), 2, -8);
		assertEquals(2, ws.getUnitSystem());
		ws.saveWorkspace("user1");
		ws.closeWorkspace("user1");

		Vector ids = app.getWorkspaces("user1", dir.getPath());
		assertEquals(1, ids.size());
		Identifier found = (Identifier)ids.elementAt(0);
		assertEquals("a basin", found.getDescription());
		RmiWorkspace opened = app.openWorkspace("user1", found, app.getBindingSites()[0], null);
		assertEquals(dir.getPath() + "/Basin1", opened.getWorkspacePath());
		assertEquals(-8, opened.getGmtOffset());
		String conf = new String(Files.readAllBytes(new File(dir, "Basin1/Basin1.conf").toPath()));
		assertTrue(conf, conf.contains("UnitSystemID=2") && conf.contains("GmtOffset=-8"));
	}

	/** a workspace file whose extents line holds two numbers of four does not load as a success */
	@Test
	public void workspaceFileWithShortExtentsDoesNotLoad() throws Exception {
		File conf = File.createTempFile("Basin2", ".conf");
		FileWriter w = new FileWriter(conf);
		w.write("WorkspaceName=Basin2\nUnitSystemID=2\nExtents=0.0,10.0\nGmtOffset=-8\n");
		w.close();
		HecDssMapVueRmiWorkspaceImpl ws = new HecDssMapVueRmiWorkspaceImpl(0);
		ws.identifier = new RmiFileManagerImpl(0).openFile("user1", new Identifier(conf.getPath()));
		assertFalse(ws.load());
	}
}
