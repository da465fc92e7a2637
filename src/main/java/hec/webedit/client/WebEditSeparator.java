package hec.webedit.client;

import java.awt.Color;

import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * JSeparator extension that can be selected
 */

public class WebEditSeparator extends JSeparator implements IWebEditComponent {
	// transient is so these variables will not be serialized

	// if selected draw a thicker border
	private transient boolean _selected = false;

	private transient Border _oldBorder;

	private transient Border _selectedBorder;

	/**
	 * Method isSelected.
	 * 
	 * @return boolean
	 * @see hec.webedit.client.IWebEditComponent#isSelected()
	 */
	public boolean isSelected() {
		return _selected;
	}

	/**
	 * Method setSelected.
	 * 
	 * @param selected boolean
	 * @see hec.webedit.client.IWebEditComponent#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		// This check is needed: selecting twice would save the blue border as _oldBorder, and the
		// original border could never be restored.
		if (_selected == selected)
		{
			return;
		}

		if (selected)
		{
			// The border in use is saved, so deselecting restores it.
			_oldBorder = this.getBorder();
			if (_selectedBorder == null)
			{
				// Created on first selection and reused afterwards.
				_selectedBorder = new LineBorder(Color.BLUE, 2);
			}
			this.setBorder(_selectedBorder);
		}
		else
		{
			this.setBorder(_oldBorder);
		}

		_selected = selected;
	}

	/**
	 * Method isResizeable.
	 * 
	 * @return boolean
	 * @see hec.webedit.client.IWebEditComponent#isResizeable()
	 */
	public boolean isResizeable() {
		return true;
	}

	/**
	 * Method prepareSerialize.
	 * @see hec.webedit.client.IWebEditComponent#prepareSerialize()
	 */
	public void prepareSerialize() {
	}

	/**
	 * Method postSerialize.
	 * @see hec.webedit.client.IWebEditComponent#postSerialize()
	 */
	public void postSerialize() {
	}
}
