package hec.model;

/**
 * A compute that the user can cancel from a progress display.
 */
public interface ComputeCanceledCallback
{
	public void setComputeCanceled(boolean canceled);
}
