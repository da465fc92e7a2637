/*
 * Asks for label text after a drag and places a WebEditLabel filling the dragged rectangle, then
 * selects it.
 */
package hec.webedit.client.mouse;

import hec.webedit.client.WebEditComponentPanel;
import hec.webedit.client.WebEditLabel;

import java.awt.Rectangle;

import javax.swing.JOptionPane;

public class WebEditLabelMouseAdapter extends DragMouseAdapter
{
	public WebEditLabelMouseAdapter()
	{
	}

	public void buildComponent(WebEditComponentPanel panel, Rectangle bounds)
	{
		String text = JOptionPane.showInputDialog(panel, "Enter label text:");
		// Null means the dialog was dismissed: the panel is only repainted and nothing is added.
		// An empty string still creates a label.
		if (text == null) {
			panel.repaint();
			return;
		}
		WebEditLabel label = new WebEditLabel(text);
		label.setBounds(bounds);
		panel.add(label);
		setSelectedComponent(label);
	}
}
