// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a stream rating record of a remote DSS file through the DSS file manager.
package hec.heclib.dss;

import hec.io.StreamRatingContainer;

public class HecStreamRatingRemote extends HecDataManagerRemote
{
	public int read(StreamRatingContainer container)
	{
		return readRecord(container);
	}

	public int write(StreamRatingContainer container)
	{
		return writeRecord(container);
	}
}
