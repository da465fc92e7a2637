package hec.gfx2d;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens a G2dPanel's plot in a popup window on a double click, and shows the thumbnail menu on a
 * popup trigger over the panel itself (not over its plot components, which have their own menus).
 */
public class PopupPlotMouseAdapter extends MouseAdapter
{
	G2dPanel _panel;
	Component _component;

	/**
	 * @param panel the plot to show
	 * @param c the component listened to
	 */
	public PopupPlotMouseAdapter(G2dPanel panel, Component c)
	{
		_panel = panel;
		_component = c;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && G2dMouseAdapter.pressedButton1(e))
			_panel.showPopupPlot();
	}

	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	void maybeShowPopup(MouseEvent e)
	{
		if (e.isPopupTrigger())
			_panel.showThumbnailPopupMenu(_component, e.getX(), e.getY());
	}
}
