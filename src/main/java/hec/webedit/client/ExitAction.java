package hec.webedit.client;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;

/**
 * Exit of a web edit window, both for its Exit menu item and for closing the window: the window
 * is disposed and the program ends.
 */
public class ExitAction extends AbstractAction implements WindowListener
{
	Frame m_frame;

	public ExitAction(Frame frame)
	{
		super("Exit");
		putValue(MNEMONIC_KEY, new Integer('x'));
		m_frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		exit();
	}

	void exit()
	{
		if (m_frame != null) {
			m_frame.setVisible(false);
			m_frame.dispose();
		}
		System.exit(0);
	}

	public void windowClosing(WindowEvent e)
	{
		exit();
	}

	public void windowOpened(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
}
