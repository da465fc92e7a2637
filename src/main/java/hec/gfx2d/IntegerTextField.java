package hec.gfx2d;

import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class IntegerTextField extends TextField implements KeyListener, TextListener {

		private String lastValue;
		private int lastCaretPosition;


		public IntegerTextField() {
						super();
						// Only this constructor registers the text listener. A field built from a
						// String filters keystrokes but never clamps or restores values.
						addTextListener(this);
						addKeyListener(this);
		}

		public IntegerTextField(String s) {
						super(s);
						addKeyListener(this);
		}

		// Only digits and control characters are let through.
		public void keyTyped(KeyEvent e) {
						char ch = e.getKeyChar();

						// For a digit or a control character, just remember the caret
						// position and return.
						if (('0' <= ch && ch <= '9') || Character.isISOControl(ch)) {
										// Letting control characters through keeps backspace,
										// delete and the like working.
										lastCaretPosition = getCaretPosition();
										return;
						}
						// Any other character is consumed so it never reaches the field.
						e.consume();
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void textValueChanged(TextEvent evt) {
						checkValue();
		}

		// This checks to make sure the value of the text field is OK.
		public void checkValue() {
						try {
										// Values above 72 are clamped to 72.
										int i = Integer.parseInt(getText().trim());
										// Values above 72 are replaced, so 100 becomes 72 and the
										// text is selected.
										if(i > 72){
													lastValue = new String("72");
													setText(lastValue);
													selectAll();
										}else{
													lastValue = getText();
										}
								} catch (NumberFormatException e) {
										// An empty field falls back to 12; other bad input
										// restores the last valid value.
										if(this.getText().equals("")){
													setText("12");
													lastValue = new String("12");
													selectAll();
										}else{
													setText(lastValue);
										}
								}
		}
    
		public int getValue(){
				// Runs the same check first, so the result is clamped. If the text still does not
				// parse, 0 is returned.
				checkValue();
				try{
					return Integer.parseInt(getText().trim());
				}catch(NumberFormatException e){
					return 0;
				}
		}
}
