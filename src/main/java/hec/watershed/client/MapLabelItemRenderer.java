package hec.watershed.client;

import hec.map.MapLabelItem;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a label position number (one of the MapLabelItem positions) by its name.
 */
public class MapLabelItemRenderer extends DefaultTableCellRenderer
{
	public MapLabelItemRenderer()
	{
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		return super.getTableCellRendererComponent(table, positionName(value), isSelected,
			hasFocus, row, column);
	}

	static Object positionName(Object value)
	{
		if (value instanceof Number) {
			int pos = ((Number) value).intValue();
			if (pos >= 0 && pos < MapLabelItem.POSITION_STRINGS.length)
				return MapLabelItem.POSITION_STRINGS[pos];
		}
		return value;
	}
}
