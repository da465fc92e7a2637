/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A button that keeps a font: pressing it lets the user choose another; the label is drawn in it. */
package rma.awt;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import rma.util.RMAUtil;

public class RMAFontButton extends JButton
{
	public RMAFontButton(String text)
	{
		super(text);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chooseFont();
			}
		});
	}

	private void chooseFont()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		FontChooser chooser = w instanceof Dialog ? new FontChooser((Dialog) w, "Select Font", true, getFont())
			: new FontChooser((Frame) (w instanceof Frame ? w : null), "Select Font", true, getFont());
		Font f = chooser.getSelectedFont();
		chooser.dispose();
		if (f != null)
		{
			setFont(f);
			RMAUtil.setParentModified(this);
		}
	}
}
