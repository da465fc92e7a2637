package hec.watershed.client;

import hec.map.MapLabelItem;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Picks a label position by name from a combo box of the MapLabelItem positions; the cell keeps
 * the position number.
 */
public class MapLabelItemEditor extends DefaultCellEditor
{
	public MapLabelItemEditor(JComboBox comboBox)
	{
		super(comboBox);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		return super.getTableCellEditorComponent(table, MapLabelItemRenderer.positionName(value),
			isSelected, row, column);
	}

	public Object getCellEditorValue()
	{
		int idx = ((JComboBox) getComponent()).getSelectedIndex();
		if (idx < 0 || idx >= MapLabelItem.POSITION_STRINGS.length)
			idx = 0;
		return new Integer(idx);
	}
}
