// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a paired-data record of a remote DSS file through the DSS file manager.
package hec.heclib.dss;

import hec.io.PairedDataContainer;

public class HecPairedDataRemote extends HecDataManagerRemote
{
	public int read(PairedDataContainer container)
	{
		return readRecord(container);
	}

	public int write(PairedDataContainer container)
	{
		return writeRecord(container);
	}
}
