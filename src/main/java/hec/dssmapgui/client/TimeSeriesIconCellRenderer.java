/*
 * Renders combo box entries for time-series location icons. The entry equal to GRAPHIC_TEXT shows
 * as plain text, and every other non-null entry shows its name beside the glyph's icon for that
 * name. Icons are built on first use at the map panel's current icon size and kept in a cache with
 * one slot per glyph icon, sized when the renderer is built.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.map.MapPanel;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class TimeSeriesIconCellRenderer
    extends JLabel
    implements ListCellRenderer
{

    JComboBox combobox;
    ImageIcon[] cache = null;
    MapPanel _mapPanel;
	DmgTSLocationGlyph _glyph;
    static final String GRAPHIC_TEXT = "Small Graphic";
	
    public TimeSeriesIconCellRenderer(JComboBox x, DmgTSLocationGlyph glyph)
    {
        combobox = x;
        setOpaque(true);
		_glyph = glyph;
		int length = _glyph.getNumIcons();
        cache = new ImageIcon[length];
  
		ClientApp.app();
		_mapPanel = ClientApp.frame().getMapPanel();
    }

    public Component getListCellRendererComponent(JList listbox, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        setOpaque(true);
 
        // Colors come from the look-and-feel combo box keys, so the list matches the installed
        // theme.
        if (isSelected)
        {
            setBackground(UIManager.getColor("ComboBox.selectedBackground"));
            setForeground(UIManager.getColor("ComboBox.selectedForeground"));
        }
        else
        {
            setBackground(UIManager.getColor("ComboBox.background"));
            setForeground(UIManager.getColor("ComboBox.foreground"));
        }
		if (value == null)
		{
			setText("");
			setIcon(null);
		} else {
			String name = value.toString();
			if (value.toString().equals(TimeSeriesIconCellRenderer.GRAPHIC_TEXT))
			{
				setText(value.toString());
				setIcon(null);
			} else {	
				// Icons are built once per name and cached.
				int idx = _glyph.getNameIndex(name);
				ImageIcon icon = cache[idx];
				// An icon is built only when its slot is empty, so a later change to the map's
				// icon size leaves icons already cached unchanged; a size of -1 is passed to the
				// glyph as 0.
				if (icon == null) {
					int iconSize = _mapPanel.getIconSize();
					if (iconSize == -1)
						iconSize= 0;
					icon = _glyph.getIconImage(name, iconSize);
					cache[idx] = icon;
				}
				setIcon(icon);
				setText(name);
			}
		}
        return this;
    }

}
