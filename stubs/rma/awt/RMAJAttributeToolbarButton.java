/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A map toolbar button tied to a drawing attribute set: follows its shown state, right click edits it. */
package rma.awt;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import hec.event.AttributeChangedListener;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;

public class RMAJAttributeToolbarButton extends RMAJToolbarButton
{
	private final ModelDrawingAttributeSet _attributeSet;
	private final AttributeChangedListener _attributeListener;
	private final MouseListener _mouseListener;

	public RMAJAttributeToolbarButton(RMAGlyphButtonInfo info, String modeName)
	{
		super(info);
		ModeDrawingAttributeSet modeSet = ModeDrawingAttributeSet.getModeAttributeSet(modeName);
		_attributeSet = modeSet == null ? null : modeSet.getModelAttributeSet(info.getAttributeSetName());
		_attributeListener = new AttributeChangedListener()
		{
			public void attributeChanged(String model, String attrName, boolean shown)
			{
				String element = _info.getGlyphElement();
				if (element != null && element.equals(attrName) && isSelected() != shown)
				{
					setSelected(shown);
				}
			}
		};
		_mouseListener = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showDrawProperties(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showDrawProperties(e);
			}
		};
		if (_attributeSet != null)
		{
			String element = info.getGlyphElement();
			if (element != null && _attributeSet.getAttributeNames().contains(element))
			{
				setSelected(_attributeSet.isAttributeShown(element));
			}
			_attributeSet.addAttributeChangedListener(_attributeListener);
		}
		addMouseListener(_mouseListener);
	}

	private void showDrawProperties(MouseEvent e)
	{
		if (e.isPopupTrigger() && _attributeSet != null && isEnabled())
		{
			Window w = SwingUtilities.getWindowAncestor(this);
			_attributeSet.displayDrawPropDialogClass(w instanceof Frame ? (Frame) w : null, false);
		}
	}

	public void closeDrawPropDialog()
	{
		if (_attributeSet != null)
		{
			_attributeSet.closeDrawPropDialog();
		}
	}

	/** Stops following the attribute set (the button is being removed). */
	public void removeListeners()
	{
		if (_attributeSet != null)
		{
			_attributeSet.removeAttributeChangeListener(_attributeListener);
		}
		removeMouseListener(_mouseListener);
	}
}
