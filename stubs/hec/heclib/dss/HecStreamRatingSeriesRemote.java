// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a stream rating series record of a remote DSS file through the DSS file manager.
package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

public class HecStreamRatingSeriesRemote extends HecDataManagerRemote
{
	public int read(StreamRatingSeriesContainer container)
	{
		return readRecord(container);
	}

	public int write(StreamRatingSeriesContainer container)
	{
		return writeRecord(container);
	}
}
