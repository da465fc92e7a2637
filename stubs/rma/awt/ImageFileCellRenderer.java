/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * List cell renderer for image file names: shows the image with its name. */
package rma.awt;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ImageFileCellRenderer extends DefaultListCellRenderer
{
	private final Hashtable _icons = new Hashtable();

	/** The combo box the renderer is for. */
	public ImageFileCellRenderer(JComboBox comboBox)
	{
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
		boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value != null && value.toString().length() > 0)
		{
			String name = value.toString();
			ImageIcon icon = (ImageIcon) _icons.get(name);
			if (icon == null)
			{
				icon = RmaImage.getImageIcon(name);
				if (icon != null)
				{
					_icons.put(name, icon);
				}
			}
			setIcon(icon);
		}
		else
		{
			setIcon(null);
		}
		return this;
	}
}
