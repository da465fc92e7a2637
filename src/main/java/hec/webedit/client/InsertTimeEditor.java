/*
 * A dialog that asks for one date and one 24-hour time and returns them combined as a single Date.
 * jbInit puts the date field and the time field on one row, with an OK/Cancel panel below them. OK
 * or Enter calls validForm, which parses both fields through getDate and hides the dialog only
 * when the parse succeeds. Cancel, Escape and closing the window mark the dialog canceled. Callers
 * show the dialog, then check isCanceled before they read getDate.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADateField;
import rma.awt.RMAInsets;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaGridBagConstraints;

public class InsertTimeEditor extends JDialog 
{
  RMADateField           m_startDateField  = new RMADateField("DDMMMYYYY", "");
  RMAMiltaryTimeField    m_startTimeField  = new RMAMiltaryTimeField();
  /**
   * True only while the invalid-date message box is open, so that Escape does not cancel this
   * dialog at the same time.
   */
  boolean                _errorPaneVisible = false;

  /**
   * Set by every way of closing: OK clears it, while Cancel, Escape and the window's close button
   * set it.
   */
  boolean                m_canceled        = false;

  public InsertTimeEditor(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // Layout errors are printed rather than rethrown, so the constructor still returns a dialog if
    // jbInit fails.
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public InsertTimeEditor()
  {
    this(null, "Insert Time", false);
  }

  void jbInit() throws Exception
  {
    // add components to container
    Container c = getContentPane();
    c.setLayout(new GridBagLayout());

    RmaGridBagConstraints gbc = new RmaGridBagConstraints();
    JLabel label = new JLabel("Date:");
    gbc.set(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5500, 0, 0);
    c.add(label, gbc);

    gbc.set(1, 0, 1, 1, 1., 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5500, 75, 0);
    c.add(m_startDateField, gbc);

    label = new JLabel("Time:");
    gbc.set(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5500, 0, 0);
    c.add(label, gbc);

    gbc.set(3, 0, 1, 1, 1., 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 75, 0);
    c.add(m_startTimeField, gbc);

    // 12: OK and Cancel buttons
    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
    gbc.set(0, 3, 4, 1, 1., 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5555, 0, 0);
    c.add(cmdPanel, gbc);
    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        switch(e.getID())
        {
          case 4: // cancel
            escapeKeyPressed();
            break;
          case 8: // ok
            enterKeyPressed();
            break;
        }
      }
    });
    // Each component is placed in row 0 or row 3, so the empty rows between them take no space.
    setResizable(false);
    // Enter anywhere in the dialog presses the OK button (id 8), which runs the same validation as
    // clicking it.
    getRootPane().setDefaultButton(cmdPanel.getButton(8));
    // Escape fires on key release whenever the dialog window has focus, not only when the Cancel
    // button has focus.
    cmdPanel.getButton(4).registerKeyboardAction(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (!_errorPaneVisible)
        {
          escapeKeyPressed();
        }
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // closing the window by its close button counts as Cancel
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        m_canceled = true;
      }
    });
  }

  private void enterKeyPressed()
  {
    if (!validForm())
    {
      return;
    }

    // This resets a flag that an earlier close may have set when the same dialog is shown again.
    m_canceled = false;
    setVisible(false);
  }

  private void escapeKeyPressed()
  {
    m_canceled = true;
    setVisible(false);
  }

  public boolean isCanceled()
  {
    return m_canceled;
  }

  public Date getDate()
  {
    return parseDate(m_startDateField, m_startTimeField);
  }

  /**
   * A null from getDate counts as an invalid form: the error box is shown and OK leaves the dialog
   * open.
   */
  private boolean validForm()
  {
    Date startDate = getDate();

    if (startDate == null)
    {
      _errorPaneVisible = true;
      JOptionPane.showMessageDialog(this, "Invalid Date!", "Error!", JOptionPane.ERROR_MESSAGE);
      _errorPaneVisible = false;
      return false;
    }

    return true;
  }

  /**
   * The date and time texts are joined with a space and parsed with the pattern "ddMMMyyyy HHmm".
   * A ParseException yields null instead of an exception.
   */
  private Date parseDate(RMADateField dateField, RMAMiltaryTimeField timeField)
  {
    String date = dateField.getText();
    String time = timeField.getText();
    if (date == null)
      return null;
    // Time text shorter than four characters, such as "930", is replaced by "0000", so the result
    // is midnight of the given date.
    if (time == null || time.length() < 4)
      time = "0000";
    String strDate = new StringBuffer().append(date).append(" ").append(time).toString();
    DateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
    // The text is parsed in the zone from WebEditTimeZone, not the JVM default, so the same text
    // can give a different instant on each machine.
    df.setTimeZone(WebEditTimeZone.getTimeZone());
    try
    {
      return df.parse(strDate);
    }
    catch(ParseException e)
    {
      return null;
    }
  }

  /**
   * This opens a stand-alone modal instance with no owner frame, for a manual look at the layout.
   */
  public static void main(String[] args)
  {
    InsertTimeEditor twe = new InsertTimeEditor((JFrame) null, "", true);
    twe.setLocation(250, 250);
    twe.setVisible(true);
  }
}
