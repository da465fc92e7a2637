/*
 * Places a new WebEditPlot over the dragged rectangle and selects it. Index 0 makes it the first
 * child, which Swing paints on top.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditPlot;

import java.awt.Rectangle;

public class WebEditPlotMouseAdapter extends DragMouseAdapter
{
	public void buildComponent(WebEditComponentPanel panel, Rectangle bounds)
	{
		WebEditPlot plot = new WebEditPlot();
		plot.setBounds(bounds);
		panel.add(plot, 0);
		setSelectedComponent(plot);
	}
}
