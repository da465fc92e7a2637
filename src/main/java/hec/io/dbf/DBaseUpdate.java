package hec.io.dbf;

/**
 * Rewrites a dBASE file from an older copy of it, removing and adding columns.
 */
public interface DBaseUpdate
{
	/**
	 * Runs the update; returns true if it succeeded.
	 */
	public boolean runUpdate();
}
