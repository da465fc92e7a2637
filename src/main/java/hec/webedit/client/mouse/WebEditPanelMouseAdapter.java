/*
 * Places a new WebEditPanel with the dragged bounds into the component panel and selects it as the
 * current component.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditPanel;

import java.awt.Rectangle;

public class WebEditPanelMouseAdapter extends DragMouseAdapter
{
	public void buildComponent(WebEditComponentPanel compPanel, Rectangle bounds)
	{
		WebEditPanel panel = new WebEditPanel();
		panel.setBounds(bounds);
		compPanel.add(panel);
		setSelectedComponent(panel);
	}
}
