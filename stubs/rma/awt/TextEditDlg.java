/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A dialog for viewing or editing a block of text, with OK and Cancel. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

public class TextEditDlg extends RMAJDialog
{
	private final JLabel _label = new JLabel();
	protected final RmaJTextArea _textArea = new RmaJTextArea(15, 50);
	private boolean _canceled = true;

	public TextEditDlg(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		build();
	}

	public TextEditDlg(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		build();
	}

	private void build()
	{
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_label.setVisible(false);
		panel.add(_label, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(_textArea);
		sp.setPreferredSize(new Dimension(450, 250));
		panel.add(sp, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				_canceled = e.getID() != ButtonCmdPanel.OK;
				setVisible(false);
			}
		});
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		registerEscapeKey(true);
		pack();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
			setLocationRelativeTo(getParent());
		}
		super.setVisible(visible);
	}

	/** A label shown above the text. */
	public void setDescriptionLabel(String text)
	{
		_label.setText(text);
		_label.setVisible(text != null && text.length() > 0);
	}

	public void setText(String text)
	{
		_textArea.setText(text);
		_textArea.setCaretPosition(0);
	}

	public String getText()
	{
		return _textArea.getText();
	}

	/** Shows another document (so the text follows that document's changes). */
	public void setTextDocument(Document doc)
	{
		_textArea.setDocument(doc);
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		_textArea.setEditable(editable);
	}

	/** True unless the dialog was closed with OK. */
	public boolean isCanceled()
	{
		return _canceled;
	}
}
