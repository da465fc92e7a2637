// Replacement for an unavailable library class, written for this project from its callers:
// one stream rating (a table of heights and flows effective from a time, with its shifts).
package hec.data.rating;

import hec.heclib.util.HecTime;
import hec.io.StreamRatingContainer;

public class StreamRating extends GeneralizedRating
{
	final StreamRatingContainer _rating;
	final String _parameters;

	StreamRating(StreamRatingContainer rating, String parameters)
	{
		_rating = rating;
		_parameters = parameters;
	}

	/** "/watershed/location/HEIGHT-FLOW/effective date-time/RATING/version/". */
	public String getDefaultPathname()
	{
		String d = "";
		if (_rating.effectiveTime != Long.MIN_VALUE) {
			HecTime t = new HecTime();
			t.showTimeAsBeginningOfDay(true);
			t.setTimeInMillis(_rating.effectiveTime);
			d = t.date(104) + "-" + t.hourMinutes();
		}
		return ("/" + _rating.watershed + "/" + _rating.location + "/" + _parameters + "/" + d
				+ "/RATING/" + _rating.version + "/").toUpperCase();
	}

	/** The shifts, or null when the rating has none. */
	public RatingTimeSeries getShifts()
	{
		if (_rating.shiftCount <= 0)
			return null;
		return new RatingTimeSeries(_rating);
	}

	double[] heights()
	{
		return _rating.measuredData == null ? null : _rating.measuredData.values;
	}

	double[] flows()
	{
		return _rating.ratedData == null ? null : _rating.ratedData.values;
	}

	double shift(long time)
	{
		RatingTimeSeries shifts = getShifts();
		return (shifts == null) ? 0. : shifts.shiftAt(time);
	}

	/** Looks x up in xs and returns the matching value of ys; behavior 3 steps, others interpolate. */
	static double lookup(double x, double[] xs, double[] ys, int behavior)
	{
		int n = xs.length;
		boolean ascending = xs[n - 1] >= xs[0];
		double lo = ascending ? xs[0] : xs[n - 1];
		double hi = ascending ? xs[n - 1] : xs[0];
		if (x < lo || x > hi)
			throw new RatingException("Value " + x + " is outside the rating table (" + lo + " to " + hi + ")");
		for (int i = 0; i < n - 1; i++) {
			double a = xs[i];
			double b = xs[i + 1];
			if ((x - a) * (x - b) <= 0.) {
				if (b == a || behavior == RatingInformation.PREVIOUS)
					return (x == b) ? ys[i + 1] : ys[i];
				return ys[i] + (x - a) / (b - a) * (ys[i + 1] - ys[i]);
			}
		}
		return ys[n - 1];
	}
}
