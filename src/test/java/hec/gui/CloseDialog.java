package hec.gui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * For window tests: waits (up to 20 s) for a showing dialog with that title or question and
 * closes it by its window button, as the window manager does; keeps a question's message.
 */
public class CloseDialog extends Thread {
	private final String _text;
	public boolean _closed;
	public Object _message;

	public CloseDialog(String text) {
		_text = text;
		start();
	}

	public void run() {
		JDialog dialog = showing(_text);
		if (dialog != null) {
			if (question(dialog) != null)
				_message = question(dialog).getMessage();
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			_closed = true;
		}
	}

	// the option pane of a question dialog, else null
	private static JOptionPane question(JDialog dialog) {
		Component content = dialog.getContentPane().getComponentCount() > 0 ? dialog.getContentPane().getComponent(0) : null;
		return content instanceof JOptionPane ? (JOptionPane)content : null;
	}

	public static JDialog showing(String text) {
		for (int n = 0; n < 400; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					JDialog dialog = (JDialog)windows[i];
					if (text.equals(dialog.getTitle()) || question(dialog) != null && text.equals(question(dialog).getMessage()))
						return dialog;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}
}
