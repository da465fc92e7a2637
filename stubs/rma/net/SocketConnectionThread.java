// Replacement for the unavailable rma.net library class, written from its callers.
// It listens on a free port; as no file is given to it, it closes each connection at once,
// and the client (hec.io.HecFileImpl) then reads the bytes through RMI instead.
package rma.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketConnectionThread extends Thread
{
    private final ServerSocket _serverSocket;

    public SocketConnectionThread() throws IOException
    {
        super("SocketConnectionThread");
        setDaemon(true);
        _serverSocket = new ServerSocket(0);
    }

    public int getPort()
    {
        return _serverSocket.getLocalPort();
    }

    public void run()
    {
        try {
            while (!_serverSocket.isClosed()) {
                Socket s = _serverSocket.accept();
                s.close();
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }
}
