package hec.webedit.client;

import hec.webedit.model.WebEditDouble;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Renders numbers to the precision the table's NumericTableModel gives for the column, clipped to
 * the column width; missing values show as "M".
 */
public class DecimalCellRenderer extends WidthCellRenderer
{
	public DecimalCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Object shown = value;
		TableModel model = table.getModel();
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (d == -3.4028234663852886E38 || !RMAConst.isValidValue(d))
				shown = "M";
			else if (model instanceof NumericTableModel)
				shown = RMAIO.setPrecision(d, ((NumericTableModel) model).getPrecision(column));
		}
		else if (value instanceof WebEditDouble && model instanceof NumericTableModel) {
			double d = ((WebEditDouble) value).getValue();
			String s = value.toString();
			if (!s.equals("M") && !s.equals("**"))
				shown = RMAIO.setPrecision(d, ((NumericTableModel) model).getPrecision(column));
		}
		return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
	}
}
