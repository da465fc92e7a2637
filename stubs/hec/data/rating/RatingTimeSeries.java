// Replacement for an unavailable library class, written for this project from its callers:
// the shifts of a stream rating over time.
package hec.data.rating;

import hec.io.StreamRatingContainer;

/**
 * The shifts of a stream rating over time, with how they are found between and before their
 * effective times.
 */
public class RatingTimeSeries
{
	private final StreamRatingContainer _rating;

	RatingTimeSeries(StreamRatingContainer rating)
	{
		_rating = rating;
	}

	public void setInterpolateBehavior(byte behavior)
	{
		_rating.shiftTimeInterpolateBehavior = behavior;
	}

	public void setUnderflowBehavior(byte behavior)
	{
		_rating.shiftTimeUnderflowBehavior = behavior;
	}

	/** The shift at time (ms since 1970): stepped or interpolated between effective times. */
	double shiftAt(long time)
	{
		long[] times = _rating.shiftEffectiveTimes;
		double[] shifts = _rating.constantShifts;
		int n = Math.min(_rating.shiftCount, Math.min(times == null ? 0 : times.length, shifts == null ? 0 : shifts.length));
		if (n == 0)
			return 0.;
		if (time < times[0])
			return (_rating.shiftTimeUnderflowBehavior == RatingInformation.ZERO_SHIFT) ? 0. : shifts[0];
		for (int i = n - 1; i >= 0; i--) {
			if (times[i] <= time) {
				if (i == n - 1 || _rating.shiftTimeInterpolateBehavior != RatingInformation.LINEAR)
					return shifts[i];
				double f = (double)(time - times[i]) / (double)(times[i + 1] - times[i]);
				return shifts[i] + f * (shifts[i + 1] - shifts[i]);
			}
		}
		return shifts[0];
	}
}
