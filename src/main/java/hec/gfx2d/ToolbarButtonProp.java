package hec.gfx2d;

/**
 * The images and the mouse adapter class of one ViewportToolbar button.
 */
public class ToolbarButtonProp
{
	public String up;
	public String down;
	public String over;
	public String on;
	/**
	 * fully qualified name of the G2dMouseAdapter the button installs
	 */
	public String adapter;

	public ToolbarButtonProp()
	{
	}

	public ToolbarButtonProp(ToolbarButtonProp p)
	{
		up = p.up;
		down = p.down;
		over = p.over;
		on = p.on;
		adapter = p.adapter;
	}
}
