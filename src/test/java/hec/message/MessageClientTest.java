package hec.message;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import standin.message.MessageServer;

/**
 * MessageClient sending to the stand-in message server, as its main does.
 */
public class MessageClientTest {

	@Test
	public void sendsToTheMessageServer() throws Exception {
		File log = File.createTempFile("messages", ".log");
		final MessageServer server = new MessageServer(0, log.getPath());
		new Thread() {
			public void run() {
				server.run();
			}
		}.start();
		try {
			MessageClient client = new MessageClient();
			// the servers' Initiated message tells the build and its date from the manifest
			String info = client.getSystemProperties();
			assertTrue(info, info.matches("(?s).*;VersionStamp=1\\.0 \\d\\d[A-Z][a-z][a-z]\\d{4};.*"));
			assertNull(client.set("TestClient", "//127.0.0.1:" + server.getPort()));
			assertNull(client.sendMessage("Status", "all well"));
			String text = "";
			for (int i = 0; i < 50 && text.indexOf("all well") < 0; i++) {
				Thread.sleep(100);
				text = new String(Files.readAllBytes(log.toPath()));
			}
			assertTrue(text, text.indexOf("isServerAlive from TestClient") >= 0);
			assertTrue(text, text.indexOf("MessageType=Status") >= 0);
			assertTrue(text, text.indexOf("Message=all well") >= 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void controlCharactersOfTheBodyAreEscaped() {
		String msg = MessageClient.constructMessage("a", "t", "1\n2\t3\r4\b5");
		assertTrue(msg, msg.endsWith("MessageLength=17;MessageType=t;Message=1^LF2^HT3^CR4^BS5"));
	}
}
