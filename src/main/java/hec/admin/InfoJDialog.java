package hec.admin;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Base of the server administration dialogs that show information about a
 * server: the content pane is laid out with a GridBagLayout; the OK button,
 * the text font and the background colour are shared by the subclasses,
 * which place the button and say what it does. Enter presses the OK button,
 * Escape closes the dialog.
 */
public class InfoJDialog extends JDialog
{
	protected JButton okButton;
	protected Color backColor;
	protected Font textFont;

	public InfoJDialog(Frame parent)
	{
		super(parent);
		getContentPane().setLayout(new GridBagLayout());
		backColor = getContentPane().getBackground();
		okButton = new JButton("OK");
		textFont = okButton.getFont().deriveFont(Font.PLAIN);
	}

	protected void enterPressed()
	{
		okButton.doClick();
	}

	protected void closeDialog()
	{
		setVisible(false);
		dispose();
	}
}
