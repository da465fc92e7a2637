package hec.csinterface;

/**
 * Local receiver of the messages a remote file callback passes on.
 */
public interface CallBackInterface
{
	public void notify(String message);
}
