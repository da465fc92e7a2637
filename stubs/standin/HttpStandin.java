// Shared part of the stand-in HTTP servers for unreachable web services (standin.usgs, standin.cdec),
// written for this project: query parsing, dates and the reply.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpStandin {

    /**
     * Starts a server on the port (0 picks a free one) that hands the requests under the path to
     * the handler, and prints where it serves from.
     */
    public static HttpServer start(int port, String path, HttpHandler handler, String what, File dataDir)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(path, handler);
        server.start();
        System.out.println(what + " stand-in serving " + dataDir.getAbsolutePath() + " at http://localhost:"
                + server.getAddress().getPort() + path);
        return server;
    }

    /** The port and data folder from the arguments, with their defaults. */
    public static int port(String[] args, int defaultPort) {
        return args.length > 0 ? Integer.parseInt(args[0]) : defaultPort;
    }

    public static File dataDir(String[] args, String defaultDir) {
        return new File(args.length > 1 ? args[1] : defaultDir);
    }

    /** The decoded query parameters: each name holds a Vector of its values, in order. */
    public static Hashtable parseQuery(HttpExchange exchange) {
        Hashtable query = new Hashtable();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return query;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            String name = decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
            String value = eq < 0 ? "" : decode(pairs[i].substring(eq + 1));
            Vector values = (Vector) query.get(name);
            if (values == null) {
                values = new Vector();
                query.put(name, values);
            }
            values.addElement(value);
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The first value of the parameter, trimmed, or "" when it is absent. */
    public static String get(Hashtable query, String name) {
        Vector values = (Vector) query.get(name);
        return values == null ? "" : ((String) values.elementAt(0)).trim();
    }

    /**
     * Turns a query date such as 6/1/2004 (M/d/yyyy) into the day 20040601 (yyyyMMdd), which
     * compares as text; null when empty, ParseException when it is no such date.
     */
    public static String parseDay(String s) throws ParseException {
        if (s.length() == 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");
        format.setLenient(false);
        Date date = format.parse(s);
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /** True when the day (yyyyMMdd) lies from first to last, inclusive; a null end is open. */
    public static boolean within(String day, String first, String last) {
        return (first == null || day.compareTo(first) >= 0) && (last == null || day.compareTo(last) <= 0);
    }

    public static void reply(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
