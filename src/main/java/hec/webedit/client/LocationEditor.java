/*
 * A bean property editor for a java.awt.Point, shown as two integer fields labelled X and Y.
 * setValue loads a Point into the fields. Pressing Enter in either field, or leaving it, calls
 * action, which builds a new Point from both fields and notifies listeners. getAsText and
 * getJavaInitializationString format the current Point held in location.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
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

public class LocationEditor
  extends WebEditCustomEditor
  implements PropertyEditor
{
  private Point location;
  private RMAIntegerField xtextField;
  private RMAIntegerField ytextField;

  public LocationEditor()
  {
    setLayout(new GridBagLayout());
    FocusListener focusListener = new FocusAdapter()
    {
      public void focusLost(FocusEvent e)
      {
        action();
      }
    };
    // Enter is caught on key press, so the value commits before any default-button handling on
    // release.
    KeyListener keyListener = new KeyAdapter(){
      public void keyPressed(KeyEvent e) 
                   { if (e.getKeyCode() == KeyEvent.VK_ENTER) action(); }
    };
    
    
    JLabel label = new JLabel("X:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(label, gbc);
    xtextField = new RMAIntegerField();
    xtextField.addFocusListener(focusListener);
    xtextField.addKeyListener(keyListener);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.ipadx = 50;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(xtextField, gbc);

    label = new JLabel("Y:");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(label, gbc);
    ytextField = new RMAIntegerField();
    ytextField.addFocusListener(focusListener);
    ytextField.addKeyListener(keyListener);
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.ipadx = 50;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(ytextField, gbc);
  }

  /**
   * The argument must be a non-null Point, because it is cast and then read. Listeners are
   * notified before the fields show the new numbers.
   */
  public void setValue(Object object)
  {
    location = (Point) object;
    changeLocation(location);
    xtextField.setValue(location.x);
    ytextField.setValue(location.y);
  }

  /**
   * The event carries an empty name and no old or new value, so listeners must call getValue to
   * learn the new point.
   */
  private void changeLocation(Point location)
  {
    this.location = location;
    support.firePropertyChange("", null, null);
  }

  /**
   * Both fields are read on each commit, so editing X alone still produces a Point that keeps the
   * current Y.
   */
  public void action()
  {
    int x = xtextField.getValue();
    int y = ytextField.getValue();
    Point p = new Point(x, y);
    changeLocation(p);
  }

  public Object getValue()
  {
    return location;
  }

  /**
   * For example, Point(3, 4) gives "new java.awt.Point(3, 4)".
   */
  public String getJavaInitializationString()
  {
    StringBuffer sb = new StringBuffer("new java.awt.Point(");
    sb.append(getAsText());
    sb.append(")");
    return sb.toString();
  }

  public String getAsText()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(location.x);
    sb.append(", ");
    sb.append(location.y);
    return sb.toString();
  }
}
