// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a stream rating series record (ratings over time) of a DSS file.
package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

public class HecStreamRatingSeries extends HecDataManager
{
	public HecStreamRatingSeries()
	{
	}

	/** Reads the record at the pathname set into the container. Returns 0, or -1 when there is none. */
	public int read(StreamRatingSeriesContainer rating)
	{
		return readRecord(_pathname, rating);
	}

	/** Stores the rating under its fullName (or the pathname set), in its fileName when no file is set. */
	public int write(StreamRatingSeriesContainer rating)
	{
		if (rating.fileName != null && rating.fileName.trim().length() > 0)
			_dssFileName = rating.fileName.trim();
		String pathname = (rating.fullName != null && rating.fullName.trim().length() > 0) ? rating.fullName : _pathname;
		return writeRecord(pathname, HecDSSFileAccess.TYPE_STREAM_RATING_SERIES, rating, rating.fileName);
	}
}
