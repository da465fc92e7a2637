// Replacement for an unavailable library class, written for this project from its callers:
// reads and writes a paired-data record (x ordinates and one or more curves) of a DSS file.
package hec.heclib.dss;

import hec.io.PairedDataContainer;

public class HecPairedData extends HecDataManager
{
	public HecPairedData()
	{
	}

	/**
	 * Reads the record at the pathname set into pdc, with its location (B part) and x and y
	 * parameters (C part, e.g. STAGE-FLOW) from the pathname. Returns 0, or -1 when there is none.
	 */
	public int read(PairedDataContainer pdc)
	{
		int status = readRecord(_pathname, pdc);
		if (status != 0) {
			HecDSSFileAccess.addError(-1, "No paired data record " + _pathname, _dssFileName);
			return status;
		}
		DSSPathname path = new DSSPathname(_pathname);
		pdc.location = path.bPart();
		pdc.xparameter = path.getPairedDataX();
		pdc.yparameter = path.getPairedDataY();
		return status;
	}

	/** Stores pdc under its fullName (or the pathname set). Returns 0, or a negative status. */
	public int write(PairedDataContainer pdc)
	{
		if (pdc == null || pdc.xOrdinates == null || pdc.yOrdinates == null) {
			HecDSSFileAccess.addError(-8, "No paired data to write", _dssFileName);
			return -8;
		}
		String pathname = (pdc.fullName != null && pdc.fullName.trim().length() > 0) ? pdc.fullName : _pathname;
		if (pdc.numberOrdinates <= 0)
			pdc.numberOrdinates = pdc.xOrdinates.length;
		if (pdc.numberCurves <= 0)
			pdc.numberCurves = pdc.yOrdinates.length;
		return writeRecord(pathname, HecDSSFileAccess.TYPE_PAIRED, pdc, pdc.fileName);
	}
}
