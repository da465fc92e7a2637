/*
 * A text field bound to a PropertyEditor. The editor's text is the starting value, and the field's
 * text is sent back through setAsText when focus leaves or Enter is released.
 */
package hec.webedit.client;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;

import rma.awt.RmaJTextField;

public class PropertyText
extends RmaJTextField
implements KeyListener, FocusListener {

private PropertyEditor editor;

  PropertyText(PropertyEditor propertyeditor) {
    super(propertyeditor.getAsText());
    editor = propertyeditor;
    addKeyListener(this);
    addFocusListener(this);
  }

  public void focusGained(FocusEvent focusevent) {
  }

  public void focusLost(FocusEvent focusevent) {
    updateEditor();
  }

  public void keyPressed(KeyEvent keyevent) {
  }

  public void keyReleased(KeyEvent keyevent) {
    if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
      updateEditor();
  }

  public void keyTyped(KeyEvent keyevent) {
  }

  /**
   * Text that the editor rejects with IllegalArgumentException is ignored, so the editor keeps its
   * previous value while the field still shows the rejected text.
   */
  protected void updateEditor() {
    try {
      if(editor != null)
        editor.setAsText(getText());
    }
    catch(IllegalArgumentException illegalargumentexception) {
    }
  }
}
