// Stand-in for the message server that hec.message.MessageClient sends to (none exists in the tree),
// written for this project: accepts its connections and prints, or files, each message with its fields.
package standin.message;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client opens one TCP connection a message, writes the message text and closes it, reading
 * nothing back. A message is "key=value;" header fields (UTCTime, LocalTime, From, MessageLength,
 * MessageType, which may carry aggregate fields after the type) followed by "Message=" and the body,
 * in which line feeds, tabs, carriage returns and backspaces travel as ^LF, ^HT, ^CR and ^BS.
 * Control messages (type ControlMessage): isServerAlive is answered by taking the connection (the
 * client counts a completed send as alive); StopMessageServer stops this server; logStatusInfo prints
 * the count of messages by sender and type; reloadConfiguration has nothing to reload.
 * Usage: java standin.message.MessageServer [port (10101)] [log file]
 */
public class MessageServer {

    static final String[][] CODES = { { "^LF", "\n" }, { "^HT", "\t" }, { "^CR", "\r" }, { "^BS", "\b" } };

    private ServerSocket _serverSocket;
    private PrintWriter _log;
    private Hashtable _counts = new Hashtable();
    private boolean _running = true;

    public MessageServer(int port, String logFile) throws IOException {
        _serverSocket = new ServerSocket(port);
        if (logFile != null) {
            _log = new PrintWriter(new FileWriter(logFile, true), true);
        }
        report("Message server stand-in listening on port " + _serverSocket.getLocalPort()
                + (logFile != null ? ", filing messages in " + logFile : ""));
    }

    public static void main(String[] args) throws IOException {
        MessageServer server = new MessageServer(args.length > 0 ? Integer.parseInt(args[0]) : 10101,
                args.length > 1 ? args[1] : null);
        server.run();
    }

    public int getPort() {
        return _serverSocket.getLocalPort();
    }

    /** Takes connections, one message each, until stopped. */
    public void run() {
        while (_running) {
            try {
                Socket socket = _serverSocket.accept();
                try {
                    socket.setSoTimeout(10000);
                    String text = read(socket.getInputStream());
                    if (text.length() > 0) {
                        received(text, socket.getInetAddress().getHostAddress());
                    }
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                if (_running) {
                    report("Error reading a message: " + e);
                }
            }
        }
        if (_log != null) {
            _log.close();
        }
    }

    public void stop() {
        _running = false;
        try {
            _serverSocket.close();
        } catch (IOException e) {
        }
    }

    /** Reads the message up to the client's close, in the platform charset the client writes. */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray());
    }

    /**
     * The header fields of a message, in order, as String[] {key, value}; the last is
     * {"Message", body} with the body's codes turned back into characters.
     */
    public static Vector parse(String text) {
        Vector fields = new Vector();
        int pos = 0;
        while (pos < text.length()) {
            if (text.startsWith("Message=", pos)) {
                String body = text.substring(pos + 8);
                for (int i = 0; i < CODES.length; i++) {
                    body = body.replace(CODES[i][0], CODES[i][1]);
                }
                fields.addElement(new String[] { "Message", body });
                break;
            }
            int end = text.indexOf(';', pos);
            if (end < 0) {
                end = text.length();
            }
            String field = text.substring(pos, end);
            int eq = field.indexOf('=');
            fields.addElement(eq < 0 ? new String[] { field, "" }
                    : new String[] { field.substring(0, eq), field.substring(eq + 1) });
            pos = end + 1;
        }
        return fields;
    }

    static String field(Vector fields, String key) {
        for (int i = 0; i < fields.size(); i++) {
            String[] f = (String[]) fields.elementAt(i);
            if (f[0].equals(key)) {
                return f[1];
            }
        }
        return null;
    }

    void received(String text, String address) {
        Vector fields = parse(text);
        String from = field(fields, "From");
        String type = field(fields, "MessageType");
        StringBuffer sb = new StringBuffer("Message from ").append(from).append(" at ").append(address);
        for (int i = 0; i < fields.size(); i++) {
            String[] f = (String[]) fields.elementAt(i);
            sb.append("\n    ").append(f[0]).append('=').append(f[1].replace("\n", "\n        "));
        }
        String body = field(fields, "Message");
        String length = field(fields, "MessageLength");
        if (body == null || type == null) {
            sb.append("\n    (not a message: no MessageType or Message field)");
        } else if (length != null && !length.equals(String.valueOf(text.length() - text.indexOf("Message=") - 8))) {
            sb.append("\n    (MessageLength does not match the body sent)");
        }
        report(sb.toString());
        String key = from + " " + type;
        Integer count = (Integer) _counts.get(key);
        _counts.put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        if ("ControlMessage".equals(type) && body != null) {
            control(body.trim(), from);
        }
    }

    void control(String command, String from) {
        if (command.equals("isServerAlive")) {
            report("isServerAlive from " + from + ": alive");
        } else if (command.equals("StopMessageServer")) {
            report("StopMessageServer from " + from + ": stopping");
            stop();
        } else if (command.equals("logStatusInfo")) {
            StringBuffer sb = new StringBuffer("Messages received, by sender and type:");
            for (Enumeration e = _counts.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                sb.append("\n    ").append(key).append(": ").append(_counts.get(key));
            }
            report(sb.toString());
        } else if (command.equals("reloadConfiguration")) {
            report("reloadConfiguration from " + from + ": this stand-in has no configuration");
        }
    }

    synchronized void report(String s) {
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + s;
        System.out.println(line);
        if (_log != null) {
            _log.println(line);
        }
    }
}
