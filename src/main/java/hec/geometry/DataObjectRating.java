/*
 * Builds a rating table that pairs the y values of two data objects by their x values.
 * computeRating walks both x series at once, keeping one pair per matched x and marking the side
 * that lacks an x with Double.MIN_VALUE. It then drops rows whose y value was already seen, fills
 * each marked gap by interpolating along the merged x values, stores the two arrays in
 * m_baseValues and m_ratedValues, and sorts them with RMASort.quickSort. TestObject and main
 * exercise this with two fixed series.
 */
package hec.geometry;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;

import java.util.Hashtable;

import rma.lang.RmaMath;
import rma.util.RMAConst;
import rma.util.RMASort;

/**
 * Rating function built by pairing the y values of two data objects
 * that are matched on their x values.
 */
public class DataObjectRating extends DefaultRatingFunction
{
    /**
     * All the work happens during construction; if either object returns null x or y values,
     * computeRating returns before m_baseValues or m_ratedValues is assigned.
     */
    public DataObjectRating(G2dObject baseValue, G2dObject ratedValue)
    {
        computeRating(baseValue, ratedValue);
    }

    private void computeRating(G2dObject baseValue, G2dObject ratedValue)
    {
        double[] baseValuesX = baseValue.getXValues();
        double[] baseValuesY = baseValue.getYValues(0);

        if (baseValuesX == null || baseValuesY == null)
            return;

        double[] ratedValuesX = ratedValue.getXValues();
        double[] ratedValuesY = ratedValue.getYValues(0);

        if (ratedValuesX == null || ratedValuesY == null)
            return;

        // Sized to the sum of both lengths, which is the most rows the merge can produce, reached
        // when no x value is shared.
        double[] timet = new double[ratedValuesX.length + baseValuesX.length];

        double[] newBaseValues = new double[ratedValuesX.length + baseValuesX.length];
        double[] newRatedValues = new double[ratedValuesX.length + baseValuesX.length];

        int ptr1 = 0;
        int ptr2 = 0;
        int i = 0;

        // merge both series by x; values missing on one side are marked with Double.MIN_VALUE
        Hashtable duplicates = new Hashtable();
        int numUniqueItems=0;
        // Two-pointer merge; the pointers only move forward, so both x arrays are expected in
        // ascending order.
        for (i = 0; i < timet.length && (ptr1<baseValuesX.length || ptr2<ratedValuesX.length); i++)
        {
            // The base side is taken when the rated series is used up or its current x is not
            // below the base x.
            if (ptr1<baseValuesX.length && (ptr2>=ratedValuesX.length || !(ratedValuesX[ptr2] < baseValuesX[ptr1])))
            {
                // Equal x values form a true pair and both pointers advance, e.g. base (5, 30) and
                // rated (5, 35) give one row with base 30 and rated 35.
                if (ptr2<ratedValuesX.length && !(ratedValuesX[ptr2] > baseValuesX[ptr1]))
                {
                    timet[numUniqueItems] = baseValuesX[ptr1];
                    // The duplicate table holds y values from both series together, so a y already
                    // seen drops this row; numUniqueItems does not advance, and the next row
                    // overwrites this timet slot.
                    if (!checkDuplicate(duplicates, baseValuesY[ptr1]))
                    {
                        double value = (RMAConst.isValidValue(ratedValuesY[ptr2]))?ratedValuesY[ptr2]:Double.MIN_VALUE;
                        newRatedValues[numUniqueItems] = value;
                        value = (RMAConst.isValidValue(baseValuesY[ptr1]))?baseValuesY[ptr1]:Double.MIN_VALUE;
                        newBaseValues[numUniqueItems] = value;
                        numUniqueItems++;
                    }
                    ptr1++;
                    ptr2++;
                }
                else
                {
                    // Base-only x: the rated side is marked missing so fillInMissingValues can
                    // interpolate it later.
                    timet[numUniqueItems] = baseValuesX[ptr1];
                    if (!checkDuplicate(duplicates, baseValuesY[ptr1]))
                    {
                        double value = (RMAConst.isValidValue(baseValuesY[ptr1]))?baseValuesY[ptr1]:Double.MIN_VALUE;
                        newRatedValues[numUniqueItems] = Double.MIN_VALUE;
                        newBaseValues[numUniqueItems] = value;
                        numUniqueItems++;
                    }
                    ptr1++;
                }
            }
            else
            {
                // Rated-only x: the rated x comes first, so the base side is marked missing.
                timet[numUniqueItems] = ratedValuesX[ptr2];
                if (!checkDuplicate(duplicates, ratedValuesY[ptr2]))
                {
                    double value = (RMAConst.isValidValue(ratedValuesY[ptr2]))?ratedValuesY[ptr2]:Double.MIN_VALUE;
                    newRatedValues[numUniqueItems] = value;
                    newBaseValues[numUniqueItems] = Double.MIN_VALUE;
                    numUniqueItems++;
                }
                ptr2++;
            }
        }

        // Trims all three arrays to the rows that were kept, so no unused tail slots take part in
        // interpolation.
        if(numUniqueItems<timet.length)
        {
            timet = shortenArrays(timet, numUniqueItems);
            newRatedValues = shortenArrays(newRatedValues, numUniqueItems);
            newBaseValues = shortenArrays(newBaseValues, numUniqueItems);
        }

        // The gaps are filled by position in the merged x array, so the base and rated arrays must
        // share the same row order as timet.
        fillInMissingValues(timet, newBaseValues, Double.MIN_VALUE);
        fillInMissingValues(timet, newRatedValues, Double.MIN_VALUE);

        m_baseValues = newBaseValues;
        m_ratedValues = newRatedValues;

        RMASort.quickSort(m_baseValues, m_ratedValues, true);
    }

    /**
     * Returns false and records the value the first time it is seen, and true on every later call
     * with an equal value.
     */
    private boolean checkDuplicate(Hashtable duplicates, double v)
    {
        Double d = new Double(v);
        if(duplicates.get(d) == null)
        {
            duplicates.put(d,d);
            return false;
        }
        return true;
    }

    /**
     * For each missing entry, the nearest valid neighbours on either side are found. A side with
     * no valid neighbour uses the point's own x and a y of 0. In main, base row x=2 falls between
     * (1, 10) and (3, 20) and is interpolated at x=2.
     */
    private void fillInMissingValues(double[] baseValues, double[] interpValues, double missing)
    {
        for(int i=0; i < baseValues.length; i++)
        {
            if(interpValues[i] == missing)
            {
                int index1 = findPreviousGoodIndex(interpValues, i, missing);
                int index2 = findNextGoodIndex(interpValues, i, missing);
                double x1 = (index1!=-1)?baseValues[index1]:baseValues[i];
                double x2 = (index2!=-1)?baseValues[index2]:baseValues[i];
                double y1 = (index1!=-1)?interpValues[index1]:0.;
                double y2 = (index2!=-1)?interpValues[index2]:0.;
                interpValues[i] = RmaMath.linearInterpolate(x1, y1, x2, y2, baseValues[i]);
            };
        }
    }

    /**
     * The search starts at start itself, and since it is only called on a missing index it finds
     * the first valid entry after it; it returns -1 when there is none.
     */
    private int findNextGoodIndex(double[] values, int start, double missing)
    {
        int i;
        for(i=start; i < values.length; i++)
        {
            if(values[i] != missing)
            {
                return(i);
            }
        }
        return(-1);
    }
    /**
     * Mirror of findNextGoodIndex, searching downward from start; it returns -1 if every earlier
     * entry is missing.
     */
    private int findPreviousGoodIndex(double[] values, int start, double missing)
    {
        int i;
        for(i=start; i>=0; i--)
        {
            if(values[i] != missing)
            {
                return(i);
            }
        }
        return(-1);
    }

    /**
     * newSize must not exceed input.length, or System.arraycopy throws IndexOutOfBoundsException.
     */
    public double[] shortenArrays(double[] input, int newSize)
    {
        double[] temp = input;
        input = new double[newSize];
        System.arraycopy(temp, 0, input, 0, newSize);
        return input;
    }

    /**
     * Minimal G2dData over fixed arrays; getYValues ignores curveNum and always returns the same y
     * array.
     */
    public static class TestObject extends G2dData
    {
        double[] m_x;
        double[] m_y;
        public TestObject(double[] x, double[] y)
        {
            m_x = x;
            m_y = y;
        }

        public void load() {}
        public WorldRect getBounds() {return null;}
        public void unload() {}
        public int getYAxisType(){return(0);}
        public int getXAxisType(){return(0);}
        public String getYAxisName(){return(null);}
        public String getXAxisName(){return(null);}
        public double[] getXValues()
        {
            return m_x;
        }
        public double[] getYValues(int curveNum)
        {
            return m_y;
        }
    }

    /**
     * Two interleaved series with no shared x, so every merged row has one missing side to
     * interpolate; the result is discarded.
     */
    public static void main(String[] args)
    {
        double[] x1 = {1, 3, 5, 7, 9, 11, 13, 15};
        double[] x2 = {2, 4, 6, 8, 10, 12, 14, 16};
        double[] y1 = {10, 20, 30, 40, 50, 60, 70, 80};
        double[] y2 = {15, 25, 35, 45, 55, 65, 75, 85};

        TestObject o1 = new TestObject(x1, y1);
        TestObject o2 = new TestObject(x2, y2);
        new DataObjectRating(o1, o2);
    }

}
