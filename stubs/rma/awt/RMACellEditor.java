/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A table and tree cell editor around a text field (a decimal field gives a number, an integer field its
 * text), check box or combo box. */
package rma.awt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

public class RMACellEditor extends AbstractCellEditor implements TableCellEditor, TreeCellEditor
{
	protected JComponent editorComponent;
	protected EditorDelegate delegate;
	protected int clickCountToStart = 1;
	private boolean _allowBlank = true;

	/** For subclasses that set editorComponent and delegate themselves. */
	public RMACellEditor()
	{
		super();
	}

	public RMACellEditor(final JTextField textField)
	{
		this(textField, true);
	}

	/**
	 * A text field editor. An RMADecimalField gives a Double, an RMAIntegerField and others their
	 * text; a blank number field gives null when allowBlank, else its edit is refused.
	 */
	public RMACellEditor(final JTextField textField, boolean allowBlank)
	{
		editorComponent = textField;
		_allowBlank = allowBlank;
		clickCountToStart = 2;
		delegate = new EditorDelegate(this)
		{
			public void setValue(Object value)
			{
				if (textField instanceof RMADecimalField && value instanceof Number)
				{
					((RMADecimalField) textField).setValue(((Number) value).doubleValue());
				}
				else
				{
					textField.setText(value == null ? "" : value.toString());
				}
			}

			public Object getCellEditorValue()
			{
				String text = textField.getText();
				if (textField instanceof RMADecimalField)
				{
					double d = ((RMADecimalField) textField).getValueUndefined(Double.NaN);
					return Double.isNaN(d) ? null : Double.valueOf(d);
				}
				if (textField instanceof RMAIntegerField)
				{
					int i = ((RMAIntegerField) textField).getValueUndefined(Integer.MIN_VALUE);
					return i == Integer.MIN_VALUE ? null : text.trim();
				}
				return text;
			}

			public boolean stopCellEditing()
			{
				boolean number = textField instanceof RMADecimalField || textField instanceof RMAIntegerField;
				if (number && getCellEditorValue() == null
					&& (!_allowBlank || textField.getText().trim().length() > 0))
				{
					return false;
				}
				return true;
			}
		};
		textField.addActionListener(delegate);
	}

	public RMACellEditor(final JCheckBox checkBox)
	{
		editorComponent = checkBox;
		delegate = new EditorDelegate(this)
		{
			public void setValue(Object value)
			{
				checkBox.setSelected(value instanceof Boolean ? ((Boolean) value).booleanValue()
					: value != null && "true".equalsIgnoreCase(value.toString()));
			}

			public Object getCellEditorValue()
			{
				return Boolean.valueOf(checkBox.isSelected());
			}
		};
		checkBox.addActionListener(delegate);
		checkBox.setRequestFocusEnabled(false);
	}

	public RMACellEditor(final JComboBox comboBox)
	{
		editorComponent = comboBox;
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		delegate = new EditorDelegate(this)
		{
			public void setValue(Object value)
			{
				comboBox.setSelectedItem(value);
			}

			public Object getCellEditorValue()
			{
				return comboBox.getSelectedItem();
			}

			public boolean shouldSelectCell(EventObject e)
			{
				if (e instanceof MouseEvent)
				{
					return ((MouseEvent) e).getID() != MouseEvent.MOUSE_DRAGGED;
				}
				return true;
			}
		};
		comboBox.addActionListener(delegate);
	}

	public Component getComponent()
	{
		return editorComponent;
	}

	public void setClickCountToStart(int count)
	{
		clickCountToStart = count;
	}

	public int getClickCountToStart()
	{
		return clickCountToStart;
	}

	public Object getCellEditorValue()
	{
		return delegate.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent)
		{
			return ((MouseEvent) e).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	public boolean shouldSelectCell(EventObject e)
	{
		return delegate.shouldSelectCell(e);
	}

	public boolean stopCellEditing()
	{
		if (!delegate.stopCellEditing())
		{
			return false;
		}
		fireEditingStopped();
		return true;
	}

	public void cancelCellEditing()
	{
		fireEditingCanceled();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
		int column)
	{
		delegate.setValue(value);
		return editorComponent;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
		boolean expanded, boolean leaf, int row)
	{
		delegate.setValue(value);
		return editorComponent;
	}

	/** Moves the value between the cell and the editor component, and ends the edit on an action. */
	protected static class EditorDelegate implements ActionListener, ItemListener, Serializable
	{
		protected Object value;
		private final RMACellEditor _editor;

		public EditorDelegate(RMACellEditor editor)
		{
			_editor = editor;
		}

		public Object getCellEditorValue()
		{
			return value;
		}

		public void setValue(Object value)
		{
			this.value = value;
		}

		public boolean shouldSelectCell(EventObject e)
		{
			return true;
		}

		/** False keeps the edit going (the value is not acceptable). */
		public boolean stopCellEditing()
		{
			return true;
		}

		public void actionPerformed(ActionEvent e)
		{
			_editor.stopCellEditing();
		}

		public void itemStateChanged(ItemEvent e)
		{
			_editor.stopCellEditing();
		}
	}
}
