package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyEditor;

import javax.swing.JLabel;

import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;

/**
 * Property editor for a java.awt.Rectangle, with integer fields for its location and size.
 */
public class BoundsEditor
  extends WebEditCustomEditor
  implements PropertyEditor
{
  private Rectangle bounds = new Rectangle();
  private RMAIntegerField xtextField = new RMAIntegerField();
  private RMAIntegerField ytextField = new RMAIntegerField();
  private RMAIntegerField wtextField = new RMAIntegerField();
  private RMAIntegerField htextField = new RMAIntegerField();

  public BoundsEditor()
  {
    setLayout(new GridBagLayout());
    // Leaving any field or pressing Enter rebuilds the whole rectangle from all fields.
    FocusListener focusListener = new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        action();
      }
    };
    KeyListener keyListener = new KeyAdapter(){
      public void keyPressed(KeyEvent e)
                   { if (e.getKeyCode() == KeyEvent.VK_ENTER) action(); }
    };
    addField(0, 0, "X:", xtextField, focusListener, keyListener);
    addField(2, 0, "Y:", ytextField, focusListener, keyListener);
    addField(0, 1, "Width:", wtextField, focusListener, keyListener);
    addField(2, 1, "Height:", htextField, focusListener, keyListener);
  }

  private void addField(int x, int y, String text, RMAIntegerField field,
    FocusListener focusListener, KeyListener keyListener)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(new JLabel(text), gbc);
    field.addFocusListener(focusListener);
    field.addKeyListener(keyListener);
    gbc = new GridBagConstraints();
    gbc.gridx = x + 1;
    gbc.gridy = y;
    gbc.weightx = 1;
    gbc.ipadx = 50;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(field, gbc);
  }

  public void setValue(Object object)
  {
    Rectangle r = (Rectangle) object;
    bounds = new Rectangle(r);
    xtextField.setValue(bounds.x);
    ytextField.setValue(bounds.y);
    wtextField.setValue(bounds.width);
    htextField.setValue(bounds.height);
  }

  /**
   * Takes the fields; listeners are told when the rectangle changed.
   */
  public void action()
  {
    Rectangle r = new Rectangle(xtextField.getValue(), ytextField.getValue(),
      wtextField.getValue(), htextField.getValue());
    if (r.equals(bounds))
      return;
    Rectangle old = bounds;
    bounds = r;
    support.firePropertyChange("bounds", old, r);
  }

  public Object getValue()
  {
    return new Rectangle(bounds);
  }

  /**
   * For example, (1, 2, 30, 40) gives "new java.awt.Rectangle(1, 2, 30, 40)".
   */
  public String getJavaInitializationString()
  {
    return "new java.awt.Rectangle(" + getAsText() + ")";
  }

  public String getAsText()
  {
    return bounds.x + ", " + bounds.y + ", " + bounds.width + ", " + bounds.height;
  }
}
