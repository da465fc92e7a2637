// Replacement for an unavailable library class, written for this project from its callers:
// a stream rating being edited, with where it is saved to.
package hec.data.rating;

import hec.io.StreamRatingContainer;

public abstract class StreamRatingProxy
{
	protected StreamRatingContainer _rating;

	protected StreamRatingProxy(StreamRatingContainer rating)
	{
		if (rating == null || rating.measuredData == null || rating.ratedData == null
				|| rating.measuredData.values == null || rating.ratedData.values == null
				|| rating.measuredData.values.length != rating.ratedData.values.length)
			throw new RatingException("The rating has no table of heights and flows");
		_rating = rating;
	}

	public StreamRatingContainer getRating()
	{
		return _rating;
	}

	public String getName()
	{
		return _rating.fullName;
	}

	/** Stores the (edited) rating. */
	public abstract void save();
}
