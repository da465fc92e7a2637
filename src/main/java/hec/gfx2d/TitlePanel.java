package hec.gfx2d;

/**
 * A plot title showing the given text.
 */
public class TitlePanel extends G2dTitle
{
	public TitlePanel(G2dPanel panel, String title)
	{
		super(panel);
		setText(title == null ? "" : title);
		setDrawTitleOn();
	}
}
