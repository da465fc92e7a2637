/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A combo box of colours; each item is an Object[] {Color, name}. */
package rma.awt;

import java.awt.Color;

public class RMAColorComboBox extends RmaJComboBox
{
	private static final Object[][] COLORS = {
		{Color.black, "black"}, {Color.blue, "blue"}, {Color.cyan, "cyan"}, {Color.darkGray, "dark gray"},
		{Color.gray, "gray"}, {Color.green, "green"}, {Color.lightGray, "light gray"},
		{Color.magenta, "magenta"}, {Color.orange, "orange"}, {Color.pink, "pink"}, {Color.red, "red"},
		{Color.white, "white"}, {Color.yellow, "yellow"}};

	public RMAColorComboBox()
	{
		super();
		for (int i = 0; i < COLORS.length; i++)
		{
			addItem(new Object[] {COLORS[i][0], COLORS[i][1]});
		}
		setRenderer(new RmaColorRenderer());
	}

	/** The colour of the selected item, or null. */
	public Color getSelectedColor()
	{
		return colorOf(getSelectedItem());
	}

	private static Color colorOf(Object item)
	{
		if (item instanceof Object[] && ((Object[]) item).length > 0 && ((Object[]) item)[0] instanceof Color)
		{
			return (Color) ((Object[]) item)[0];
		}
		return item instanceof Color ? (Color) item : null;
	}

	/** Selects the item of the colour, adding one for a colour not in the list. */
	public void setSelectedColor(Color color)
	{
		if (color == null)
		{
			setSelectedIndex(-1);
			return;
		}
		for (int i = 0; i < getItemCount(); i++)
		{
			if (color.equals(colorOf(getItemAt(i))))
			{
				setSelectedIndex(i);
				return;
			}
		}
		Object[] item = new Object[] {color, RmaColor.color2String(color)};
		addItem(item);
		setSelectedItem(item);
	}
}
