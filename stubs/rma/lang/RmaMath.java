// Replacement for the unavailable rma.lang library class, written from its callers:
// small numeric helpers (log10, interpolation, line fit, normalising weights).
package rma.lang;

public class RmaMath
{
    private RmaMath()
    {
    }

    public static double log10(double value)
    {
        return Math.log10(value);
    }

    /**
     * @return y at x on the line through (x1,y1) and (x2,y2); y1 when x1 equals x2
     */
    public static double linearInterpolate(double x1, double y1, double x2, double y2, double x)
    {
        if (x2 == x1)
            return y1;
        return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
    }

    /**
     * Least squares fit of y = m*x + b to n points starting at index start.
     * @return {m, b}; m is Double.NEGATIVE_INFINITY when the x values don't vary
     */
    public static double[] bestFitLinear(int[] x, int[] y, int n, int start)
    {
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = start; i < start + n; i++) {
            sx += x[i];
            sy += y[i];
            sxx += (double)x[i] * x[i];
            sxy += (double)x[i] * y[i];
        }
        double denom = n * sxx - sx * sx;
        if (n < 2 || denom == 0)
            return new double[] {Double.NEGATIVE_INFINITY, n > 0 ? sy / n : 0};
        double m = (n * sxy - sx * sy) / denom;
        double b = (sy - m * sx) / n;
        return new double[] {m, b};
    }

    /**
     * Scales values in place so that they add up to total; values adding up to 0 are left.
     */
    public static void normalize(double[] values, double total)
    {
        if (values == null)
            return;
        double sum = 0;
        for (int i = 0; i < values.length; i++)
            sum += values[i];
        if (sum == 0)
            return;
        for (int i = 0; i < values.length; i++)
            values[i] = values[i] * total / sum;
    }
}
