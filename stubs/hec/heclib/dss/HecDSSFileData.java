// Replacement for an unavailable library class, written for this project from its callers:
// the access record of one DSS file, shown in the file-manager status.
package hec.heclib.dss;

public class HecDSSFileData implements java.io.Serializable
{
	public String dssFileName = "";
	public boolean dssFileOpened = false;
	public int objectCount = 0;
	/** Times in minutes (HecTime values). */
	public int firstAccessTime;
	public int lastAccessTime;
	public int numberAccesses = 0;
}
