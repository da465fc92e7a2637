package hec.model;

/**
 * Interpolation in tables of ascending x values: the interval search, linear
 * interpolation and cubic splines. The time tables of seasonal data use int
 * times; those overloads work on the same rules.
 */
public class Interpolate
{
	/**
	 * Finds the interval of val in the first n values of x.
	 * @return -1 if val is below x[0], n-1 if it is at or above x[n-1], else the
	 * index lo with x[lo] <= val < x[lo+1]
	 */
	public static int bisearch(double[] x, double val, int n)
	{
		if (n < 1 || val < x[0]) return -1;
		if (val >= x[n-1]) return n-1;
		int lo = 0;
		int hi = n-1;
		while (hi - lo > 1)
		{
			int mid = (lo + hi) / 2;
			if (x[mid] <= val)
				lo = mid;
			else
				hi = mid;
		}
		return lo;
	}

	public static int bisearch(int[] x, int val, int n)
	{
		return bisearch(toDouble(x, n), val, n);
	}

	public static int bisearch(int[] x, double val, int n)
	{
		return bisearch(toDouble(x, n), val, n);
	}

	/**
	 * Interpolates linearly in interval k of (x, y); outside the table the end value is given.
	 */
	public static double linearInterpolate(double[] x, double[] y, double xval, int n, int k)
	{
		if (k < 0) return y[0];
		if (k >= n-1) return y[n-1];
		double dx = x[k+1] - x[k];
		if (dx == 0.) return y[k];
		return y[k] + (xval - x[k]) * (y[k+1] - y[k]) / dx;
	}

	public static double linearInterpolate(int[] x, double[] y, double xval, int n, int k)
	{
		return linearInterpolate(toDouble(x, n), y, xval, n, k);
	}

	/**
	 * Computes the second derivatives of the cubic spline through the first n
	 * points of (x, y). yp0 and ypn are the first derivatives at the ends; an
	 * infinite, NaN or undefined (-Float.MAX_VALUE) one gives a natural end
	 * (second derivative zero).
	 */
	public static double[] cubicSpline(double[] x, double[] y, double yp0, double ypn, int n)
	{
		double[] y2 = new double[n];
		if (n < 3) return y2;
		double[] u = new double[n];
		if (isNatural(yp0))
		{
			y2[0] = 0.;
			u[0] = 0.;
		}
		else
		{
			y2[0] = -0.5;
			u[0] = (3. / (x[1] - x[0])) * ((y[1] - y[0]) / (x[1] - x[0]) - yp0);
		}
		for (int i = 1; i < n-1; i++)
		{
			double sig = (x[i] - x[i-1]) / (x[i+1] - x[i-1]);
			double p = sig * y2[i-1] + 2.;
			y2[i] = (sig - 1.) / p;
			u[i] = (y[i+1] - y[i]) / (x[i+1] - x[i]) - (y[i] - y[i-1]) / (x[i] - x[i-1]);
			u[i] = (6. * u[i] / (x[i+1] - x[i-1]) - sig * u[i-1]) / p;
		}
		double qn;
		double un;
		if (isNatural(ypn))
		{
			qn = 0.;
			un = 0.;
		}
		else
		{
			qn = 0.5;
			un = (3. / (x[n-1] - x[n-2])) * (ypn - (y[n-1] - y[n-2]) / (x[n-1] - x[n-2]));
		}
		y2[n-1] = (un - qn * u[n-2]) / (qn * y2[n-2] + 1.);
		for (int k = n-2; k >= 0; k--)
			y2[k] = y2[k] * y2[k+1] + u[k];
		return y2;
	}

	public static double[] cubicSpline(int[] x, double[] y, double yp0, double ypn, int n)
	{
		return cubicSpline(toDouble(x, n), y, yp0, ypn, n);
	}

	/**
	 * Interpolates on the cubic spline (y2 from cubicSpline) in interval k;
	 * outside the table the end value is given.
	 */
	public static double splineInterpolate(double[] x, double[] y, double[] y2, double xval, int n, int k)
	{
		if (k < 0) return y[0];
		if (k >= n-1) return y[n-1];
		double h = x[k+1] - x[k];
		if (h == 0.) return y[k];
		double a = (x[k+1] - xval) / h;
		double b = (xval - x[k]) / h;
		return a * y[k] + b * y[k+1]
			+ ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k+1]) * (h * h) / 6.;
	}

	public static double splineInterpolate(int[] x, double[] y, double[] y2, double xval, int n, int k)
	{
		return splineInterpolate(toDouble(x, n), y, y2, xval, n, k);
	}

	private static boolean isNatural(double yp)
	{
		return Double.isInfinite(yp) || Double.isNaN(yp) || yp == -Float.MAX_VALUE;
	}

	private static double[] toDouble(int[] x, int n)
	{
		double[] d = new double[n];
		for (int i = 0; i < n; i++)
			d[i] = x[i];
		return d;
	}
}
