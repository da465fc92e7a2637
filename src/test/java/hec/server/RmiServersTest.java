package hec.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.io.DSSIdentifier;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.LoginException;
import hec.security.PasswordGenerator;
import hec.security.UserProfile;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.Naming;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login, file and DSS file servers, started as their programs start them
 * and called over RMI.
 */
public class RmiServersTest {
	private static String _base;
	private static String _url;

	@BeforeClass
	public static void startServers() throws Exception {
		File dir = File.createTempFile("servers", "");
		dir.delete();
		new File(dir, "config").mkdirs();
		write(new File(dir, "config/passwd"), "user1|secret|Admin|User One|\n");
		write(new File(dir, "config/usertypes"), "UserType:Admin:*,write\n");
		_base = dir.getPath();
		System.setProperty("CWMS_HOME", _base);

		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		RMIServer.setRmiPort(new String[] {"" + port});
		_url = "//localhost:" + port + "/";
		new LoginServer(0);
		new FileManager(0);
		new DssFileMgr(0);
	}

	private static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void loginAndRefusal() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		UserProfile profile = login.login(PasswordGenerator.getEncryptedPassword("user1"),
			PasswordGenerator.getEncryptedPassword("secret"), "test");
		assertEquals("user1", profile.getUserId());
		assertEquals(1, profile.getPermissions().length);
		assertTrue(login.isLoggedIn("user1"));
		try {
			login.login(PasswordGenerator.getEncryptedPassword("user1"),
				PasswordGenerator.getEncryptedPassword("wrong"), "test");
			fail("wrong password accepted");
		} catch (LoginException e) {
		}
		try {
			login.login(PasswordGenerator.getEncryptedPassword("nobody"),
				PasswordGenerator.getEncryptedPassword("secret"), "test");
			fail("unknown user accepted");
		} catch (LoginException e) {
		}
		assertTrue(login.logout("user1", null));
		assertFalse(login.isLoggedIn("user1"));
	}

	@Test
	public void fileRoundTrip() throws Exception {
		RmiFileManager fm = (RmiFileManager)Naming.lookup(_url + "FileManager");
		String path = _base + "/data/a.txt";
		assertNull(fm.openFile("user1", new Identifier(path)));
		Identifier id = fm.newFile("user1", new Identifier(path));
		HecFileImpl file = (HecFileImpl)id.getFile();
		assertTrue(file.setByteArray("hello".getBytes()));
		file.close();
		Identifier id2 = fm.openFile("user2", new Identifier(path));
		assertEquals("hello", new String(((HecFileImpl)id2.getFile()).getByteArray()));
	}

	@Test
	public void dssRoundTrip() throws Exception {
		DSSManager dm = (DSSManager)Naming.lookup(_url + "DssFileManager");
		String dss = _base + "/data/t.dss";
		String path = "/A/B/FLOW/01JAN2000/1HOUR/F/";
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = dss;
		tsc.fullName = path;
		tsc.interval = 60;
		tsc.numberValues = 2;
		tsc.values = new double[] {1., 2.};
		tsc.times = new int[] {52597500, 52597560};
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		assertEquals(0, dm.write(tsc));
		TimeSeriesContainer read = dm.readTS(new DSSIdentifier(dss, path), true);
		assertNotNull(read);
		assertEquals(2, read.numberValues);
		assertEquals(2., read.values[1], 0.);
		assertEquals("CFS", read.units);
	}
}
