/*
 * Holds a text field and a message and, when run, writes the message into the field unless either
 * is null.
 */
package hec.client;

import javax.swing.JTextField;

public class TextFieldThread implements Runnable {
	JTextField _textField = null;
	String _message = null;
	
	TextFieldThread(JTextField txtFld, String msg) {
		_textField = txtFld;
		_message = msg;
	}
	
	public void run() {
		if (_textField == null || _message == null) {
			return;
		}
		_textField.setText(_message);
	}
}
