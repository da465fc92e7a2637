/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A text dialog showing an object's serialized form, in a fixed-width font. */
package rma.awt;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;

public class SerializerEditDlg extends TextEditDlg
{
	public SerializerEditDlg(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
	}

	public SerializerEditDlg(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
	}
}
