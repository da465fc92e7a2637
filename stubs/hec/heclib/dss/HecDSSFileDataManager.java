// Replacement for an unavailable library class, written for this project from its callers:
// lists the DSS files in use with their access counts.
package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.io.File;
import java.util.Vector;

public class HecDSSFileDataManager
{
	/** Adds a HecDSSFileData for each file in use to output. */
	public static void DssFileManagerStatus(Vector output)
	{
		Vector files = HecDSSFileAccess.openFiles();
		int offset = java.util.TimeZone.getDefault().getRawOffset() / 60000;
		for (int i = 0; i < files.size(); i++) {
			HecDSSFileAccess f = (HecDSSFileAccess)files.elementAt(i);
			HecDSSFileData data = new HecDSSFileData();
			data.dssFileName = f.fileName();
			data.dssFileOpened = new File(f.fileName()).exists();
			data.objectCount = f._objectCount;
			HecTime t = new HecTime();
			t.setTimeInMillis(f._firstAccess, offset);
			data.firstAccessTime = t.value();
			t.setTimeInMillis(f._lastAccess, offset);
			data.lastAccessTime = t.value();
			data.numberAccesses = f._accesses;
			output.addElement(data);
		}
	}
}
