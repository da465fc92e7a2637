/*
 * Dialog that asks for a URL in one text field and hands it back through getURL after the dialog
 * is hidden. OK, Enter, Cancel, Escape and the close box each hide the dialog and set m_canceled,
 * which getURL checks first. Showing the dialog clears the text field, so each use starts empty.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RmaGridBagConstraints;

public class URLOpenDialog extends JDialog
{

	/**
	 * An exception from jbInit is printed and swallowed, which can leave a partly built dialog.
	 */
	public URLOpenDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public URLOpenDialog()
	{
		this(null, "", false);
	}

	/**
	 * Starts true, so getURL returns null if the dialog is never confirmed.
	 */
	boolean m_canceled = true;
	/**
	 * This field is initialized at its declaration, which runs before the constructor body, so it
	 * already exists when jbInit lays it out.
	 */
	JTextField m_urlTextField = new JTextField();

	void jbInit() throws Exception
	{
		Container c = getContentPane();
		c.setLayout(new GridBagLayout());

		JLabel label = new JLabel("URL:");
		RmaGridBagConstraints gbc = new RmaGridBagConstraints();
		gbc.set(0,
			0,
			1,
			1,
			0.0,
			0.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets(5, 5, 0, 0),
			0,
			0);
		c.add(label, gbc);
		gbc.set(1,
			0,
			1,
			1,
			1,
			0.0,
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 0, 5),
			0,
			0);
		c.add(m_urlTextField, gbc);

		// 12: OK and Cancel buttons
		ButtonCmdPanel cmdPanel =
			new ButtonCmdPanel(12);
		gbc.set(0,
			1,
			2,
			1,
			1.0,
			0.0,
			GridBagConstraints.SOUTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5),
			0,
			0);
		c.add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// ID 4 cancels and ID 8 confirms; any other ID keeps the previous flag, but
					// the dialog is hidden for every ID.
					switch (e.getID())
					{
					case 4 :
						m_canceled = true;
						break;
					case 8 :
						m_canceled = false;
						break;
					}
					setVisible(false);
				}
			});

		getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					enterKeyPressed();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					escapeKeyPressed();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();
		setResizable(false);
		// Handles the close box, which would otherwise hide the dialog and leave m_canceled as a
		// previous OK set it.
		addWindowListener(new ViewerWindowListener(this));
	}

	private void escapeKeyPressed()
	{
		m_canceled = true;
		setVisible(false);
	}

	private void enterKeyPressed()
	{
		m_canceled = false;
		setVisible(false);
	}

	public URL getURL()
	{
		// Returns null when the dialog was canceled, when the text is empty, or when java.net.URL
		// rejects the text; every exception is swallowed.
		if (m_canceled)
		{
			return null;
		}
		String text = m_urlTextField.getText();
		if ((text == null)
			|| (text.length() == 0))
		{
			return null;
		}
		try
		{
			return new URL(text);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void setVisible(boolean b)
	{
		if (b)
		{
			// Clearing the text on each show keeps an earlier URL from being returned again.
			m_urlTextField.setText("");
		}
		super.setVisible(b);
	}

  /**
   * Listener to allow the dialog box to know when it is being closed
   * by the window in the upper right.
   */
  public static class ViewerWindowListener extends WindowAdapter {
    private final URLOpenDialog dialog;

    /**
     * Constructor
     * @param dialog The dialog that can be referenced later
     */
    public ViewerWindowListener(URLOpenDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Called when the window is closing.
     * @param e WindowEvent That is closing
     */
    public void windowClosing(WindowEvent e) {
      // Only reacts when the event comes from the dialog this listener was built for.
      if (e.getSource() == dialog) {
        dialog.setVisible(false);
        dialog.m_canceled = true;
      }
    }
  }
}
