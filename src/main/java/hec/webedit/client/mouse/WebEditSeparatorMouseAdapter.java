/*
 * Places a new WebEditSeparator with the dragged bounds onto the component panel and selects it.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditSeparator;

import java.awt.Rectangle;

public class WebEditSeparatorMouseAdapter extends DragMouseAdapter
{
	public void buildComponent(WebEditComponentPanel compPanel, Rectangle bounds)
	{
		WebEditSeparator sep = new WebEditSeparator();
		sep.setBounds(bounds);
		compPanel.add(sep);
		setSelectedComponent(sep);
	}
}
