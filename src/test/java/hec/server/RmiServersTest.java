package hec.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.csinterface.RmiServerStarter;
import hec.heclib.dss.HecDSSFileData;
import hec.io.DSSIdentifier;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.lang.HecSecurityManager;
import hec.lang.LoginException;
import hec.security.ApplicationPermission;
import hec.security.PasswordEntry;
import hec.security.PasswordFile;
import hec.security.PasswordGenerator;
import hec.security.UserProfile;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login, file, DSS file and server starter servers, started as their
 * programs start them and called over RMI.
 */
public class RmiServersTest {
	private static String _base;
	private static String _url;
	/** users gen0.. with the passwords password0.. as PasswordGenerator prints them, put in the password file */
	private static final int GENERATED = 40;

	@BeforeClass
	public static void startServers() throws Exception {
		File dir = File.createTempFile("servers", "");
		dir.delete();
		new File(dir, "config").mkdirs();
		String passwd = "user1|secret|Admin|User One|\nuser3|old|Admin|User Three|\n"
			+ "user4|pw|Viewer|User Four|\nuser5|pw|ServerAdmin|User Five|\nuser6|pw|Viewer|User Six|\n"
			+ "#user8|pw|Viewer|User Eight|\n";
		for (int i = 0; i < GENERATED; i++)
			passwd += "gen" + i + "|" + PasswordGenerator.getEncryptedPassword("gen" + i, "password" + i) + "|Viewer| |\n";
		write(new File(dir, "config/passwd"), passwd);
		write(new File(dir, "config/usertypes"), "UserType:Admin:*,write\nUserType:Viewer:HecWat,read\n"
			+ "UserType:ServerAdmin:ServerAdmin.*,configure\n");
		_base = dir.getPath();
		System.setProperty("CWMS_HOME", _base);
		System.setProperty("properties.path", _base);
		System.setProperty("logfile.directory", _base);

		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		RMIServer.setRmiPort(new String[] {"" + port});
		_url = "//localhost:" + port + "/";
		new LoginServer(0);
		new FileManager(0);
		new DssFileMgr(0);
		new ServerStarter();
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
		// refused with no profile, so that the client asks again
		assertNull(login.login(PasswordGenerator.getEncryptedPassword("user1"),
			PasswordGenerator.getEncryptedPassword("wrong"), "test"));
		assertNull(login.login(PasswordGenerator.getEncryptedPassword("nobody"),
			PasswordGenerator.getEncryptedPassword("secret"), "test"));
		assertTrue(login.logout("user1", null));
		assertFalse(login.isLoggedIn("user1"));
	}

	@Test
	public void wrongPasswordsLockTheUser() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		for (int i = 0; i < 3; i++)
			assertNull(login.login(PasswordGenerator.getEncryptedPassword("user6"),
				PasswordGenerator.getEncryptedPassword("wrong"), "test"));
		// the fourth wrong password locks the user, who is then refused with the right one too
		for (int i = 0; i < 2; i++) {
			try {
				login.login(PasswordGenerator.getEncryptedPassword("user6"),
					PasswordGenerator.getEncryptedPassword(i == 0 ? "wrong" : "pw"), "test");
				fail("login " + i + " accepted");
			} catch (LoginException e) {
			}
		}
		assertTrue(login.getLockedUsers().contains("user6"));
		assertTrue(login.resetUser("user6"));
		assertEquals("user6", login.login(PasswordGenerator.getEncryptedPassword("user6"),
			PasswordGenerator.getEncryptedPassword("pw"), "test").getUserId());
	}

	@Test
	public void disabledAndLockedEntriesDoNotValidate() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		// a commented out entry is kept in the file but is no valid user
		assertNull(login.login(PasswordGenerator.getEncryptedPassword("user8"),
			PasswordGenerator.getEncryptedPassword("pw"), "test"));
		PasswordFile file = new PasswordFile(_base, 1);
		for (int i = 0; i < 4; i++)
			assertNull(file.validateUser("user4", "wrong"));
		assertNull(file.validateUser("user4", "pw"));
	}

	@Test
	public void permissionsOfTheUserType() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		UserProfile profile = login.login(PasswordGenerator.getEncryptedPassword("user4"),
			PasswordGenerator.getEncryptedPassword("pw"), "test");
		assertTrue(HecSecurityManager.checkPermission(
			new ApplicationPermission("HecWat", "read"), profile.getPermissions()) > 0);
		assertEquals(0, HecSecurityManager.checkPermission(
			new ApplicationPermission("HecDssMapVue", "read"), profile.getPermissions()));
		// a wildcard grants the names under it
		profile = login.login(PasswordGenerator.getEncryptedPassword("user5"),
			PasswordGenerator.getEncryptedPassword("pw"), "test");
		assertEquals(4, HecSecurityManager.checkPermission(
			new ApplicationPermission("ServerAdmin.serverTab", 4), profile.getPermissions()));
	}

	@Test
	public void encryptedPasswordsInThePasswordFile() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		// among forty, some salt and cipher bytes are a '|', CR or LF
		for (int i = 0; i < GENERATED; i++) {
			UserProfile profile = login.login(PasswordGenerator.getEncryptedPassword("gen" + i),
				PasswordGenerator.getEncryptedPassword("password" + i), "test");
			assertEquals("gen" + i, profile == null ? null : profile.getUserId());
		}
	}

	@Test
	public void changePassword() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		assertTrue(login.changePassword("user3", PasswordGenerator.getEncryptedPassword("user3", "new")));
		login.reload(); // read back the password file the change wrote
		assertEquals("user3", login.login(PasswordGenerator.getEncryptedPassword("user3"),
			PasswordGenerator.getEncryptedPassword("new"), "test").getUserId());
	}

	@Test
	public void userAddedWithoutPasswordIsKept() throws Exception {
		RmiLogin login = (RmiLogin)Naming.lookup(_url + "LoginServer");
		PasswordEntry entry = new PasswordEntry("user7", false);
		entry.addUserType("Viewer");
		entry.setUserFullName("User Seven");
		assertEquals(0, login.addPasswordEntry(entry, ""));
		login.reload(); // read back the password file the addition wrote
		assertEquals("User Seven", login.getUserFullName("user7"));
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
	public void largeFileRoundTrip() throws Exception {
		RmiFileManager fm = (RmiFileManager)Naming.lookup(_url + "FileManager");
		Identifier id = fm.newFile("user1", new Identifier(_base + "/data/large.bin"));
		HecFileImpl file = (HecFileImpl)id.getFile();
		// sent and read compressed, larger than the server's 32 KB buffer either way
		file.setUseCompression(true);
		byte[] data = new byte[100000];
		new Random(1).nextBytes(data);
		assertTrue(file.setByteArray(data));
		file.close();
		file = (HecFileImpl)fm.openFile("user1", id).getFile();
		file.setUseCompression(true);
		assertArrayEquals(data, file.getByteArray());
		assertArrayEquals(data, file.getByteArray(0, data.length));
	}

	@Test
	public void writeLockKeepsOthersOut() throws Exception {
		RmiFileManager fm = (RmiFileManager)Naming.lookup(_url + "FileManager");
		Identifier id = fm.newFile("user1", new Identifier(_base + "/data/locked.txt"));
		assertTrue(fm.lockFile(id, new FileLock("user1", FileLock.WRITE_LOCK)));
		assertEquals("user1", fm.getLockedBy(id));
		assertFalse(fm.lockFile(id, new FileLock("user2", FileLock.WRITE_LOCK)));
		assertTrue(fm.unlockFile(id, new FileLock("user1", FileLock.WRITE_UNLOCK)));
		assertTrue(fm.lockFile(id, new FileLock("user2", FileLock.WRITE_LOCK)));
	}

	@Test
	public void readLocksOfOneUserAreCounted() throws Exception {
		RmiFileManager fm = (RmiFileManager)Naming.lookup(_url + "FileManager");
		Identifier id = fm.newFile("user1", new Identifier(_base + "/data/read.txt"));
		assertTrue(fm.lockFile(id, new FileLock("user1", FileLock.READ_LOCK)));
		assertTrue(fm.lockFile(id, new FileLock("user1", FileLock.READ_LOCK)));
		fm.unlockFile(id, new FileLock("user1", FileLock.UNLOCK));
		// one read is still open
		assertFalse(fm.lockFile(id, new FileLock("user2", FileLock.WRITE_LOCK)));
		assertTrue(fm.unlockFile(id, new FileLock("user1", FileLock.UNLOCK)));
		assertTrue(fm.lockFile(id, new FileLock("user2", FileLock.WRITE_LOCK)));
	}

	@Test
	public void serverStarterRunsItsScripts() throws Exception {
		RmiServerStarter starter = (RmiServerStarter)Naming.lookup(_url + "ServerStarter");
		File started = new File(_base, "started");
		String script = "touch " + started.getPath();
		assertTrue(starter.setServerScripts(new String[][] {{"touch", script}}));
		assertEquals(script, starter.getServerScripts()[0][1]);
		assertTrue(starter.startServer("touch", null));
		for (int i = 0; i < 50 && !started.exists(); i++)
			Thread.sleep(100);
		assertTrue(started.exists());
		assertFalse(starter.startServer("unknown", null));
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
		// the read released the file again
		Vector status = dm.DssFileManagerStatus();
		for (int i = 0; i < status.size(); i++) {
			HecDSSFileData data = (HecDSSFileData)status.elementAt(i);
			if (new File(data.dssFileName).equals(new File(dss).getAbsoluteFile()))
				assertEquals(0, data.objectCount);
		}
	}
}
