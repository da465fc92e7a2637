package hec.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.csinterface.RmiFile;
import hec.server.RemoteWrapper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Random;

import org.junit.Test;

public class HecFileImplTest
{
    @Test
    public void compressedTransferKeepsMoreThanOneBuffer()
    {
        // the remote file keeps what it is sent, compressed, and sends it back as it is
        final byte[][] stored = new byte[1][];
        RmiFile remote = (RmiFile)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {RmiFile.class}, (p, m, args) -> {
                if (m.getName().equals("setByteArray")) {
                    stored[0] = (byte[])args[0];
                    return Boolean.TRUE;
                }
                return m.getName().equals("getByteArray") ? stored[0] : null;
            });
        RemoteWrapper wrapper = new RemoteWrapper(remote);
        wrapper.setName("data.bin");
        HecFileImpl file = new HecFileImpl(wrapper);
        // random bytes do not compress, so the deflated form is larger than 32 KiB too
        byte[] data = new byte[100000];
        new Random(1).nextBytes(data);
        assertTrue(file.setByteArray(data));
        assertArrayEquals(data, file.getByteArray(0, data.length));
    }

    @Test
    public void textWrittenAfterAFlushReachesTheRemoteFile() throws Exception
    {
        // the remote file keeps what it is set to and what is appended to it
        final ByteArrayOutputStream stored = new ByteArrayOutputStream();
        RmiFile remote = (RmiFile)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {RmiFile.class}, (p, m, args) -> {
                if (m.getName().equals("setByteArray"))
                    stored.reset();
                if (m.getName().endsWith("ByteArray"))
                    stored.write((byte[])args[0]);
                if (m.getName().equals("lnSeparator"))
                    return "\n";
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
        RemoteWrapper wrapper = new RemoteWrapper(remote);
        wrapper.setName("notes.txt");
        HecFileImpl file = new HecFileImpl(wrapper);
        file.setUseCompression(false);
        BufferedWriter out = file.getBufferedWriter();
        out.write("first");
        out.newLine();
        out.flush();
        out.write("second");
        out.newLine();
        out.close();
        assertEquals("first\nsecond\n", stored.toString());
    }

    @Test
    public void remoteFileThatCannotBeOpenedIsNotBuilt() throws Exception
    {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        try {
            new HecFileImpl(new FilePath("//localhost:" + port + "/FileManager/data/notes.txt"));
            fail("a remote file was built without its server");
        }
        catch (RuntimeException expected) {
        }
    }
}
