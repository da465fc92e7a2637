/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A map toolbar toggle button that shows or hides a glyph element; its icon follows its state. */
package rma.awt;

import java.awt.Insets;

import javax.swing.JToggleButton;

public class RMAJToolbarButton extends JToggleButton
{
	protected RMAGlyphButtonInfo _info;

	public RMAJToolbarButton(RMAGlyphButtonInfo info)
	{
		super();
		_info = info;
		setMargin(new Insets(1, 1, 1, 1));
		setFocusPainted(false);
		setBorderPainted(info.needsBorder());
		setToolTipText(info.getToolTip());
		setSelected(info.isSelected());
		changeIcon(info.isSelected());
	}

	public RMAGlyphButtonInfo getGlyphButtonInfo()
	{
		return _info;
	}

	/** Shows the selected or the unselected icon (the text stands in when there is no icon name). */
	public void changeIcon(boolean selected)
	{
		String name = selected ? _info.getSelectedIcon() : _info.getUnselectedIcon();
		if (name == null)
		{
			name = _info.getUnselectedIcon();
		}
		if (name != null)
		{
			setIcon(RmaImage.getImageIcon(name));
		}
		else
		{
			setText(_info.getGlyphElement());
		}
		_info.setSelected(selected);
	}

	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if (_info != null)
		{
			changeIcon(selected);
		}
	}
}
