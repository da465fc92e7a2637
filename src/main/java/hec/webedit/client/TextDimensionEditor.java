/*
 * Property editor panel for a TextDimension: a label and a blue-bordered text area that fills the
 * rest of one GridBag row. setValue copies the value's text and size into the area. When the area
 * loses focus, or is resized while visible, action builds a fresh TextDimension from the area's
 * current text and size. It then notifies listeners, who read the new value back through getValue.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import rma.awt.RMAInsets;
import rma.awt.RmaJTextArea;

public class TextDimensionEditor extends WebEditCustomEditor implements PropertyEditor
{
	private TextDimension textDimension;
	private RmaJTextArea textArea;

	public TextDimensionEditor()
	{
		resizeable = true;

		setLayout(new GridBagLayout()); //one row multiple columns
		FocusListener focusListener = new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					action();
				}
			};
		ComponentListener componentListener = new ComponentAdapter() {
			public void componentResized( ComponentEvent e) {
				// Resize events while the editor is hidden, such as layout passes before it is
				// shown, do not replace the value.
				if ( isVisible() )
					action();
			}
		};
		GridBagConstraints gbc;

		JLabel label = new JLabel("Text:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(label,gbc);

		textArea = new RmaJTextArea() {
		};
		textArea.setBorder( BorderFactory.createLineBorder(Color.blue,2));
		textArea.addFocusListener(focusListener);
		textArea.addComponentListener(componentListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.fill =  GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		add(textArea,gbc);

	}

	public void setValue(Object object)
	{
		// The argument must be a non-null TextDimension; a null argument fails on the getText call
		// below.
		textDimension = (TextDimension)object;
		changeTextDimension( textDimension);
		textArea.setText(textDimension.getText());
		// Taking the preferred size from the stored value lets the layout reproduce the saved size
		// of the area.
		textArea.setPreferredSize( textDimension.getSize());
	}
	private void changeTextDimension(TextDimension textDimension) {
		this.textDimension = textDimension;
	}

	public void action() {

		// A new object is built each time, so the TextDimension passed to setValue is never
		// modified.
		TextDimension textDimension = new TextDimension();
		String text = textArea.getText();
		Dimension size = textArea.getSize();
		textDimension.setText( text);
		textDimension.setSize( size);
		changeTextDimension( textDimension);
		// Fired with an empty name and null old and new values, so listeners must call getValue to
		// get the result.
		support.firePropertyChange("",null,null);
	}
	public Object getValue()
	{
		return textDimension;
	}

	public String getJavaInitializationString() {
		return null;
	}

	public String getAsText()
	{
		// Throws NullPointerException until setValue or action has supplied a value.
		return textDimension.getText();
	}

}
