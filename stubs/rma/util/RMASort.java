// Replacement for the unavailable rma.util library class, written from its callers:
// in-place sorts of lists, arrays, key arrays with companion arrays, and table rows.
package rma.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class RMASort
{
    private RMASort()
    {
    }

    /**
     * Orders numbers by value, comparable objects of one class by compareTo, anything
     * else by its text; nulls come first.
     */
    static int compareObjects(Object a, Object b)
    {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable)a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    private static final Comparator ASCENDING = new Comparator() {
        public int compare(Object a, Object b) {
            return compareObjects(a, b);
        }
    };

    private static final Comparator DESCENDING = Collections.reverseOrder(ASCENDING);

    public static void quickSort(Vector v)
    {
        quickSort(v, true);
    }

    public static void quickSort(List list, boolean ascending)
    {
        if (list != null)
            Collections.sort(list, ascending ? ASCENDING : DESCENDING);
    }

    /**
     * Sorts objects that are all of class cls.
     */
    public static void quickSort(Class cls, Object[] objects, boolean ascending)
    {
        if (objects != null)
            java.util.Arrays.sort(objects, ascending ? ASCENDING : DESCENDING);
    }

    /**
     * Sorts keys, moving the entries of items along with them.
     */
    public static void quickSort(int[] keys, Object[] items, boolean ascending)
    {
        Integer[] order = order(keys.length);
        final int[] k = keys;
        final boolean asc = ascending;
        java.util.Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                int c = Integer.compare(k[((Integer)a).intValue()], k[((Integer)b).intValue()]);
                return asc ? c : -c;
            }
        });
        int[] sortedKeys = new int[keys.length];
        Object[] sortedItems = new Object[items.length];
        for (int i = 0; i < order.length; i++) {
            sortedKeys[i] = keys[order[i].intValue()];
            sortedItems[i] = items[order[i].intValue()];
        }
        System.arraycopy(sortedKeys, 0, keys, 0, keys.length);
        System.arraycopy(sortedItems, 0, items, 0, items.length);
    }

    /**
     * Sorts keys ascending, moving the entries of items along with them.
     */
    public static void quickSort(int[] keys, Object[] items)
    {
        quickSort(keys, items, true);
    }

    /**
     * Sorts keys, moving the entries of values along with them.
     */
    public static void quickSort(double[] keys, double[] values, boolean ascending)
    {
        Integer[] order = order(keys.length);
        final double[] k = keys;
        final boolean asc = ascending;
        java.util.Arrays.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                int c = Double.compare(k[((Integer)a).intValue()], k[((Integer)b).intValue()]);
                return asc ? c : -c;
            }
        });
        double[] sortedKeys = new double[keys.length];
        double[] sortedValues = new double[values.length];
        for (int i = 0; i < order.length; i++) {
            sortedKeys[i] = keys[order[i].intValue()];
            sortedValues[i] = values[order[i].intValue()];
        }
        System.arraycopy(sortedKeys, 0, keys, 0, keys.length);
        System.arraycopy(sortedValues, 0, values, 0, values.length);
    }

    private static Integer[] order(int n)
    {
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++)
            order[i] = Integer.valueOf(i);
        return order;
    }

    /**
     * Sorts rows (each a Vector or List of cells) by the cells of columns, the first
     * column deciding first.
     */
    public static void multipleColumnSort(int[] columns, Vector rows, boolean ascending)
    {
        final int[] cols = columns;
        Comparator c = new Comparator() {
            public int compare(Object a, Object b) {
                List ra = (List)a;
                List rb = (List)b;
                for (int i = 0; i < cols.length; i++) {
                    Object ca = cols[i] < ra.size() ? ra.get(cols[i]) : null;
                    Object cb = cols[i] < rb.size() ? rb.get(cols[i]) : null;
                    int r = compareObjects(ca, cb);
                    if (r != 0)
                        return r;
                }
                return 0;
            }
        };
        Collections.sort(rows, ascending ? c : Collections.reverseOrder(c));
    }
}
