/*
 * Creates a WebEditTable at the clicked point. The table's own scroll pane, not the table, is
 * sized, positioned, added at index 0 and selected.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditJScrollPane;
import hec.webedit.client.WebEditTable;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WebEditTableMouseAdapter extends ClickMouseAdapter
{

	public WebEditTableMouseAdapter()
	{
	}

	public void buildComponent(WebEditComponentPanel panel, Point location)
	{
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(panel);
		WebEditTable table = new WebEditTable();
		WebEditJScrollPane sp = (WebEditJScrollPane) table.getScrollPane();
		// The size is set here because a click supplies only a location, not bounds.
		table.resizeScrollPane();
		sp.setLocation(location);
        panel.add(sp, 0);
        setSelectedComponent(sp);
	}
}
