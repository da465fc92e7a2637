package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The pathnames of one data set stored in several blocks (pathnames alike but for the D part,
 * the block start date), shown as one line whose D part is the range of the blocks,
 * e.g. "/A/B/FLOW/01JAN2000 - 01JAN2002/1DAY/OBS/".
 */
public class CondensedReference {
    /** The pathnames of the blocks, in catalog order. */
    public Vector pathnameList = new Vector();

    private String _condensedName = "";

    public CondensedReference() {
    }

    /** Adds the pathname of the next block. */
    public void addPathname(String pathname) {
        pathnameList.addElement(pathname);
    }

    /** Builds the condensed name once all pathnames are added. */
    public void complete() {
        if (pathnameList.size() == 0) {
            _condensedName = "";
            return;
        }
        String first = pathnameList.firstElement().toString();
        if (pathnameList.size() == 1) {
            _condensedName = first;
            return;
        }
        String last = pathnameList.lastElement().toString();
        String[] firstParts = parts(first);
        String[] lastParts = parts(last);
        if (firstParts == null || lastParts == null) {
            _condensedName = first;
            return;
        }
        firstParts[3] = firstParts[3] + " - " + lastParts[3];
        _condensedName = join(firstParts);
    }

    public int size() {
        return pathnameList.size();
    }

    public String toString() {
        return _condensedName;
    }

    /**
     * Sets start to the start of the first block and end to the end of the last block; both
     * are left undefined when the D parts are not dates. The data manager that holds the
     * records is not needed, as the block dates are in the pathnames.
     */
    public void getPathnameTimes(Object dataManager, HecTime start, HecTime end) {
        start.setUndefined();
        end.setUndefined();
        if (pathnameList.size() == 0) {
            return;
        }
        String[] firstParts = parts(pathnameList.firstElement().toString());
        String[] lastParts = parts(pathnameList.lastElement().toString());
        if (firstParts == null || lastParts == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy", Locale.US);
        format.setLenient(false);
        try {
            Date firstDate = format.parse(firstParts[3].trim());
            Date lastDate = format.parse(lastParts[3].trim());
            Calendar cal = Calendar.getInstance();
            cal.setTime(lastDate);
            addBlock(cal, lastParts[4].toUpperCase());
            // the end of a block is the 2400 of the day before the next block starts
            cal.add(Calendar.DAY_OF_MONTH, -1);
            start.set(format.format(firstDate).toUpperCase() + " 0000");
            end.set(format.format(cal.getTime()).toUpperCase() + " 2400");
        } catch (ParseException e) {
            start.setUndefined();
            end.setUndefined();
        }
    }

    // Moves the calendar to the start of the next block of a record of the E part given
    private static void addBlock(Calendar cal, String ePart) {
        if (ePart.startsWith("IR-")) {
            String block = ePart.substring(3);
            if (block.startsWith("DAY")) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            } else if (block.startsWith("MON")) {
                cal.add(Calendar.MONTH, 1);
            } else if (block.startsWith("YEAR")) {
                cal.add(Calendar.YEAR, 1);
            } else if (block.startsWith("DEC")) {
                cal.add(Calendar.YEAR, 10);
            } else {
                cal.add(Calendar.YEAR, 100);
            }
        } else if (ePart.endsWith("MIN") && !ePart.equals("30MIN")) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        } else if (ePart.endsWith("MIN") || ePart.endsWith("HOUR")) {
            cal.add(Calendar.MONTH, 1);
        } else if (ePart.endsWith("DAY")) {
            cal.add(Calendar.YEAR, 1);
        } else if (ePart.endsWith("YEAR")) {
            cal.add(Calendar.YEAR, 100);
        } else {
            cal.add(Calendar.YEAR, 10);
        }
    }

    // The six parts of a pathname, or null
    private static String[] parts(String pathname) {
        Vector v = DSSPathname.parseDssPath(pathname);
        return v == null ? null : (String[]) v.toArray(new String[6]);
    }

    private static String join(String[] parts) {
        StringBuffer sb = new StringBuffer("/");
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]).append('/');
        }
        return sb.toString();
    }
}
