// Stand-in for the maker's hec.appInterface package (absent): opens, creates and locks files
// for a workspace or application, written from its callers.
package hec.appInterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.List;

public interface FileOpener
{
	public Identifier openFile(Identifier pathId, boolean useCache);

	public Identifier createFile(Identifier pathId);

	public boolean lockFile(Identifier id, FileLock flock);

	public boolean unlockFile(Identifier id, FileLock flock);

	public List getFileList(String path, String filter);

	public List getDriveList();
}
