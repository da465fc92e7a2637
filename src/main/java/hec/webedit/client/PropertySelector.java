/*
 * A combo box listing a PropertyEditor's tags. Picking an item sends its text to the editor
 * through setAsText.
 */
package hec.webedit.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import rma.awt.RmaJComboBox;

public class PropertySelector extends RmaJComboBox
implements ItemListener {

    PropertyEditor editor;

    PropertySelector(PropertyEditor propertyeditor) {
        editor = propertyeditor;
	String[] strings = editor.getTags();
	for (int i = 0; i < strings.length; i++)
	    addItem(strings[i]);
	// Index 0 is selected first, so the first tag stays selected when the editor's text matches no
	// tag.
	setSelectedIndex(0);
	String val = editor.getAsText();
	setSelectedItem(val);
        // The listener is added last, so loading the current value does not write it back to the
        // editor.
        addItemListener(this);
    }

    public void itemStateChanged(ItemEvent itemevent) {
	String string = (String) getSelectedItem();
	if (editor != null)
	    editor.setAsText(string);
    }
}
