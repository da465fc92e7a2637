package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import hec.csinterface.RmiLogin;
import hec.gui.CloseDialog;
import hec.server.LoginServer;
import hec.server.RMIServer;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.rmi.Naming;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.util.RMAUtil;

/**
 * The user editor (Admin > User Editor) on the login server, called over RMI as the client calls
 * it. Needs a display (CI runs it under Xvfb).
 */
public class UsersPanelGuiTest {

	@Test
	public void unsavedEditsStayWhenAnotherUserIsDeleted() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		File base = File.createTempFile("users", "");
		base.delete();
		new File(base, "config").mkdirs();
		FileWriter w = new FileWriter(new File(base, "config/passwd"));
		w.write("user1|secret|Admin|User One|\nuser3|old|Admin|User Three|\n");
		w.close();
		System.setProperty("CWMS_HOME", base.getPath());
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		RMIServer.setRmiPort(new String[] {"" + port});
		new LoginServer(0);
		RmiLogin login = (RmiLogin)Naming.lookup("//localhost:" + port + "/LoginServer");

		UsersPanel panel = new UsersPanel();
		panel.fillPanel(login);
		JTable table = (JTable)((JScrollPane)panel.getComponent(0)).getViewport().getView();
		table.setValueAt("First User", 0, 1);
		table.setRowSelectionInterval(1, 1);
		Thread user = new Thread() {
			public void run() {
				final JDialog dialog = CloseDialog.showing("Delete user user3?");
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							RMAUtil.findButtonFromText(JButton.class, "Yes", dialog.getContentPane()).doClick();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		user.start();
		RMAUtil.findButtonFromText(JButton.class, "Delete", panel).doClick();
		user.join();
		assertEquals(1, table.getRowCount());
		assertEquals("First User", table.getValueAt(0, 1));
	}
}
