// Stand-in for the unreachable California Data Exchange Center (CDEC) service, written for this
// project: answers the CSV queries of the DSS viewer's CDEC plug-in from a data folder of its own.
package standin.cdec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Hashtable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.HttpStandin;

/**
 * Serves http://host:port/cgi-progs/queryCSV?station_id=SHA&amp;sensor_num=15&amp;dur_code=D
 * &amp;start_date=M/d/yyyy&amp;end_date=M/d/yyyy: a title line, the station and sensor line, then
 * "yyyyMMdd,HHmm,value" lines for the days asked (both ends included).
 * The data folder holds one file a series, STATION_SENSOR_DURCODE.csv (e.g. SHA_15_D.csv), whose
 * first line after "#" comments is "station name,parameter code,units" and whose other lines are
 * "yyyyMMdd,HHmm,value".
 * A station, sensor, duration or range with no values gives a one-line notice with no title.
 * Usage: java standin.cdec.CdecServer [port (18082)] [data folder (stubs/standin/data/cdec)]
 */
public class CdecServer implements HttpHandler {

    public static final String PATH = "/cgi-progs";

    private File _dataDir;

    public CdecServer(File dataDir) {
        _dataDir = dataDir;
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        return HttpStandin.start(port, PATH, new CdecServer(dataDir), "CDEC", dataDir);
    }

    public static void main(String[] args) throws IOException {
        start(HttpStandin.port(args, 18082), HttpStandin.dataDir(args, "stubs/standin/data/cdec"));
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("/queryCSV")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        System.out.println("CDEC stand-in: " + exchange.getRequestURI());
        Hashtable query = HttpStandin.parseQuery(exchange);
        String station = HttpStandin.get(query, "station_id").toUpperCase();
        String sensor = HttpStandin.get(query, "sensor_num");
        String dur = HttpStandin.get(query, "dur_code").toUpperCase();
        String body;
        try {
            body = query(station, sensor, dur, HttpStandin.parseDay(HttpStandin.get(query, "start_date")),
                    HttpStandin.parseDay(HttpStandin.get(query, "end_date")));
        } catch (ParseException e) {
            body = "Invalid date: " + e.getMessage() + "\n";
        }
        HttpStandin.reply(exchange, "text/plain", body);
    }

    String query(String station, String sensor, String dur, String first, String last) throws IOException {
        String none = "No data for station " + station + ", sensor " + sensor + ", duration " + dur + "\n";
        File file = new File(_dataDir, station + "_" + sensor + "_" + dur + ".csv");
        if (station.length() == 0 || sensor.length() == 0 || dur.length() == 0 || !file.exists()) {
            return none;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        StringBuffer rows = new StringBuffer();
        String[] info;
        try {
            String line = reader.readLine();
            while (line != null && line.startsWith("#")) {
                line = reader.readLine();
            }
            info = (line == null ? "" : line).split(",", -1);
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() >= 8 && !line.startsWith("#")
                        && HttpStandin.within(line.substring(0, 8), first, last)) {
                    rows.append(line).append('\n');
                }
            }
        } finally {
            reader.close();
        }
        if (rows.length() == 0) {
            return none;
        }
        String begin = rows.substring(0, 8);
        StringBuffer sb = new StringBuffer();
        sb.append("Title:,\"").append(info[0].trim()).append(" (").append(station).append(")\"\n");
        sb.append(station).append('_').append(sensor.length() < 4 ? "0000".substring(sensor.length()) : "")
                .append(sensor);
        sb.append(", BEGIN DATE: ").append(begin.substring(0, 4)).append(' ')
                .append(Integer.parseInt(begin.substring(4, 6))).append(' ')
                .append(Integer.parseInt(begin.substring(6, 8)));
        sb.append(", DUR CODE: ").append(dur).append(", SENSOR NUM: ").append(sensor);
        sb.append(", PARAMETER CODE: ").append(info.length > 1 ? info[1].trim() : "");
        sb.append(", OBS DECIMALS: ").append(info.length > 2 ? info[2].trim() : "").append('\n');
        return sb.append(rows).toString();
    }
}
