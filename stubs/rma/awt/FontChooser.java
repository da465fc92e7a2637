/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A dialog that lets the user pick a font; it opens when built. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

public class FontChooser extends RMAJDialog
{
	private FontChooserPanel _panel;
	private Font _selected;

	public FontChooser(Frame owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		build(font);
	}

	public FontChooser(Dialog owner, String title, boolean modal, Font font)
	{
		super(owner, title, modal);
		build(font);
	}

	private void build(Font font)
	{
		_panel = new FontChooserPanel(font);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_panel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				_selected = e.getID() == ButtonCmdPanel.OK ? _panel.getSelectedFont() : null;
				setVisible(false);
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		registerEnterKey(true);
		registerEscapeKey(true);
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/** The font chosen with OK, or null when the dialog was cancelled. */
	public Font getSelectedFont()
	{
		return _selected;
	}
}
