package hec.gfx2d;

/**
 * Told by a ViewportToolbar which mouse adapter the selected tool button installs.
 */
public interface G2dToolbarListener
{
	/**
	 * @param className fully qualified name of a G2dMouseAdapter class
	 */
	public void setMouseAdapter(String className);
}
