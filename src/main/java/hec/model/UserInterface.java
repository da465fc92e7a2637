package hec.model;

/**
 * Where a running compute reports its messages, status and progress, and
 * learns whether the user canceled it.
 */
public interface UserInterface
{
	public void printMessage(String msg);

	public void printErrorMessage(String msg);

	public void printStatus(String status);

	public void setProgress(int percent);

	public boolean isCanceled();
}
