// Stand-in for the unreachable USGS water data service (NWIS), written for this project: answers the
// rdb queries of the DSS viewer's USGS plug-in from a data folder of its own.
package standin.usgs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.HttpStandin;

/**
 * Serves, under http://host:port/nwis, tab separated rdb text:
 * <ul>
 * <li>/discharge?site_no=S&amp;begin_date=M/d/yyyy&amp;end_date=M/d/yyyy[&amp;date_format=MM/DD/YYYY]:
 * the daily mean discharge of the station in that range;</li>
 * <li>/dv?site_no=S&amp;period=N: the last N days of its daily values;</li>
 * <li>/uv?site_no=S&amp;period=N: the last N days of its unit (instantaneous) values;</li>
 * <li>/inventory?state_cd=ca[&amp;column_name=C...]: the stations of a state, with the columns asked.</li>
 * </ul>
 * The data folder holds sites.txt (a tab separated table with a header line: site_no,
 * station_nm, state_cd, dec_lat_va, dec_long_va, alt_va), and for each station S_dv.txt
 * ("yyyy-MM-dd TAB value TAB code" lines) and S_uv.txt ("yyyy-MM-dd HH:mm TAB value TAB code").
 * The record of a station ends at its last value, so "the last N days" count back from there.
 * A station or range with no values gives an rdb file of comment lines only.
 * Usage: java standin.usgs.UsgsServer [port (18081)] [data folder (stubs/standin/data/usgs)]
 */
public class UsgsServer implements HttpHandler {

    public static final String PATH = "/nwis";
    static final String NONE_FOUND = "# No sites/data found using the selection criteria specified\n";
    static final String[] SITE_COLUMNS = { "site_no", "station_nm" };

    private File _dataDir;

    public UsgsServer(File dataDir) {
        _dataDir = dataDir;
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        return HttpStandin.start(port, PATH, new UsgsServer(dataDir), "USGS", dataDir);
    }

    public static void main(String[] args) throws IOException {
        start(HttpStandin.port(args, 18081), HttpStandin.dataDir(args, "stubs/standin/data/usgs"));
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Hashtable query = HttpStandin.parseQuery(exchange);
        System.out.println("USGS stand-in: " + exchange.getRequestURI());
        String body;
        try {
            if (path.endsWith("/discharge")) {
                String first = HttpStandin.parseDay(HttpStandin.get(query, "begin_date"));
                String last = HttpStandin.parseDay(HttpStandin.get(query, "end_date"));
                boolean usDates = HttpStandin.get(query, "date_format").equals("MM/DD/YYYY");
                body = values(HttpStandin.get(query, "site_no"), true, first, last, -1, usDates);
            } else if (path.endsWith("/dv") || path.endsWith("/uv")) {
                String period = HttpStandin.get(query, "period");
                int days = period.length() == 0 ? -1 : Integer.parseInt(period);
                body = values(HttpStandin.get(query, "site_no"), path.endsWith("/dv"), null, null, days, false);
            } else if (path.endsWith("/inventory")) {
                body = inventory(HttpStandin.get(query, "state_cd"), (Vector) query.get("column_name"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (ParseException e) {
            body = "#\n# Invalid date: " + e.getMessage() + "\n" + NONE_FOUND;
        } catch (NumberFormatException e) {
            body = "#\n# Invalid period: " + e.getMessage() + "\n" + NONE_FOUND;
        }
        HttpStandin.reply(exchange, "text/plain", body);
    }

    /** The rows of sites.txt, each a String[] of its fields; the header row first. */
    Vector readSites() throws IOException {
        return readTable(new File(_dataDir, "sites.txt"));
    }

    static Vector readTable(File file) throws IOException {
        Vector rows = new Vector();
        if (!file.exists()) {
            return rows;
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.addElement(line.split("\t", -1));
                }
            }
        } finally {
            reader.close();
        }
        return rows;
    }

    /** The row of sites.txt for the station, or null. */
    String[] findSite(Vector sites, String siteNo) {
        for (int i = 1; i < sites.size(); i++) {
            String[] row = (String[]) sites.elementAt(i);
            if (row[0].trim().equals(siteNo)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The daily or unit values of a station, as rdb: those from the first to the last day, or with
     * lastDays > 0 those of the last days of its record.
     */
    String values(String siteNo, boolean daily, String first, String last, int lastDays, boolean usDates)
            throws IOException {
        String[] site = findSite(readSites(), siteNo);
        if (site == null || siteNo.length() == 0) {
            return NONE_FOUND;
        }
        Vector rows = readTable(new File(_dataDir, siteNo + (daily ? "_dv.txt" : "_uv.txt")));
        LocalDateTime cutoff = null;
        if (lastDays > 0 && rows.size() > 0) {
            cutoff = time(((String[]) rows.lastElement())[0]).minusDays(lastDays);
        }
        String column = daily ? "01_00060_00003" : "01_00060";
        StringBuffer sb = new StringBuffer();
        sb.append("# U.S. Geological Survey stand-in\n");
        sb.append(daily ? "# Daily mean discharge" : "# Unit values of discharge").append(", cubic feet per second\n");
        sb.append("#\n# Data for the following site is contained in this file:\n");
        sb.append("#   USGS ").append(siteNo).append(' ').append(site.length > 1 ? site[1] : "").append("\n#\n");
        sb.append("agency_cd\tsite_no\tdatetime\t").append(column).append('\t').append(column).append("_cd\n");
        sb.append("5s\t15s\t").append(daily ? "10d" : "16d").append("\t12n\t3s\n");
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.elementAt(i);
            String when = row[0].trim();
            if (cutoff != null && !time(when).isAfter(cutoff)) {
                continue;
            }
            if (!HttpStandin.within(when.substring(0, 10).replace("-", ""), first, last)) {
                continue;
            }
            if (usDates) {
                when = when.substring(5, 7) + "/" + when.substring(8, 10) + "/" + when.substring(0, 4);
            }
            sb.append("USGS\t").append(siteNo).append('\t').append(when);
            sb.append('\t').append(row.length > 1 ? row[1].trim() : "");
            sb.append('\t').append(row.length > 2 ? row[2].trim() : "").append('\n');
            count++;
        }
        return count == 0 ? NONE_FOUND : sb.toString();
    }

    /** A time "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" of the data files. */
    static LocalDateTime time(String s) {
        s = s.trim();
        return LocalDateTime.parse(s.length() == 10 ? s + "T00:00" : s.replace(' ', 'T'));
    }

    /** The stations of the state as rdb, with the columns asked for (by default number and name). */
    String inventory(String state, Vector columnNames) throws IOException {
        Vector sites = readSites();
        if (sites.size() == 0) {
            return NONE_FOUND;
        }
        String[] header = (String[]) sites.elementAt(0);
        Vector columns = columnNames;
        if (columns == null) {
            columns = new Vector();
            for (int i = 0; i < SITE_COLUMNS.length; i++) {
                columns.addElement(SITE_COLUMNS[i]);
            }
        }
        int[] index = new int[columns.size()];
        int stateIndex = -1;
        for (int c = 0; c < header.length; c++) {
            if (header[c].trim().equals("state_cd")) {
                stateIndex = c;
            }
        }
        StringBuffer sb = new StringBuffer("# U.S. Geological Survey stand-in\n# Stations of state ");
        sb.append(state).append("\n#\n");
        for (int i = 0; i < index.length; i++) {
            index[i] = -1;
            for (int c = 0; c < header.length; c++) {
                if (header[c].trim().equals(columns.elementAt(i))) {
                    index[i] = c;
                }
            }
            sb.append(i > 0 ? "\t" : "").append(columns.elementAt(i));
        }
        sb.append('\n');
        for (int i = 0; i < index.length; i++) {
            sb.append(i > 0 ? "\t" : "").append("20s");
        }
        sb.append('\n');
        int count = 0;
        for (int r = 1; r < sites.size(); r++) {
            String[] row = (String[]) sites.elementAt(r);
            if (stateIndex < 0 || stateIndex >= row.length || !row[stateIndex].trim().equalsIgnoreCase(state)) {
                continue;
            }
            for (int i = 0; i < index.length; i++) {
                sb.append(i > 0 ? "\t" : "").append(index[i] >= 0 && index[i] < row.length ? row[index[i]].trim() : "");
            }
            sb.append('\n');
            count++;
        }
        return count == 0 ? NONE_FOUND : sb.toString();
    }
}
