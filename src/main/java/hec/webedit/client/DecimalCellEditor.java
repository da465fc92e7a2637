package hec.webedit.client;

import hec.webedit.model.WebEditDouble;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import rma.util.RMAIO;

/**
 * Edits numeric cells in a text field that takes only decimal numbers; an empty or "M" entry
 * gives the missing value.
 */
public class DecimalCellEditor extends DefaultCellEditor
{
	public DecimalCellEditor()
	{
		super(new JTextField());
		JTextField field = (JTextField) getComponent();
		field.setDocument(new WebEditDecimalNumberDocument());
		field.setHorizontalAlignment(JTextField.CENTER);
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		String text = "";
		if (value instanceof WebEditDouble) {
			String s = value.toString();
			if (!s.equals("M") && !s.equals("**"))
				text = RMAIO.toTable(((WebEditDouble) value).getValue()).trim();
		}
		else if (value != null)
			text = value.toString();
		Component c = super.getTableCellEditorComponent(table, text, isSelected, row, column);
		// typing replaces the value shown
		((JTextField) c).selectAll();
		return c;
	}

	public Object getCellEditorValue()
	{
		String s = ((JTextField) getComponent()).getText().trim();
		if (s.length() == 0)
			return new Double(-3.4028234663852886E38);
		return new Double(RMAIO.parseDouble(s, -3.4028234663852886E38));
	}
}
