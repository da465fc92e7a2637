package hec.model;

/**
 * Runs scheduled jobs (JobTasks) and keeps their log.
 */
public interface Scheduler
{
	public void logMessage(String msg);

	public void logException(Throwable t);

	public void setModified(boolean b);
}
