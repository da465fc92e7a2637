/*
 * A modal dialog that shows a PropertyEditor's custom editor component above an OK button panel.
 * The dialog is resizable only when the editor is a WebEditCustomEditor that reports isResizeable.
 * OK and Escape both hide the dialog, and they record in m_canceled whether the user confirmed or
 * backed out.
 */
package hec.webedit.client;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;

public class PropertyDialog
  extends JDialog
{

  private boolean m_canceled;

  private Button doneButton;

  private Component body;

  private final static int vPad = 5;

  private final static int hPad = 4;

  public PropertyDialog(Frame frame, PropertyEditor propertyeditor, int x, int y)
  {
    super(frame, "Property Editor", true);
    // The x and y arguments are screen coordinates for the dialog's top-left corner.
    setLocation(x, y);

    getContentPane().setLayout(new GridBagLayout());

    boolean resizeable = false;
    if (propertyeditor instanceof WebEditCustomEditor)
    {
      resizeable = ((WebEditCustomEditor) propertyeditor).isResizeable();
    }
    setResizable(resizeable);
    body = propertyeditor.getCustomEditor();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The editor body fills both directions with weight 1, so when resizing is allowed it takes
    // all the extra space.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.INSETS5555;
    getContentPane().add(body, gbc);

    // 8: OK button only
    ButtonCmdPanel buttons = new ButtonCmdPanel(8);
    buttons.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        switch(e.getID())
        {
        // The switch handles id 4, but the panel is built with OK only, so in practice only case 8
        // arrives from the buttons.
        case 4: // cancel
          escapeKeyPressed();
          break;
        case 8: // ok
          enterKeyPressed();
          break;
        }
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.INSETS5555;
    getContentPane().add(buttons, gbc);

    // Escape is registered on the root pane, so it cancels while any component in the dialog has
    // focus, even without a Cancel button.
    getRootPane().registerKeyboardAction(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        escapeKeyPressed();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

  }

  private void enterKeyPressed()
  {
    m_canceled = false;
    setVisible(false);
  }

  private void escapeKeyPressed()
  {
    m_canceled = true;
    setVisible(false);
  }

}
