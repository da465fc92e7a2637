/*
 * Calendar text field that accepts any typed text and, on request, opens a date chooser seeded
 * from that text, then writes the chosen date back as text. displayChooserDialog parses the text
 * through HecTime and reuses one chooser dialog per field.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import rma.awt.RMACalendarField;
import rma.awt.RMADateChooserDialog;
import rma.awt.text.RMADocument;

public class CalendarField extends RMACalendarField
{

    HecTime _hecTime = new HecTime();
    public CalendarField()
    {
        Document d = new RMADocument();
        setDocument(d);
    }

    /**
     * Both validity checks return true unconditionally, so the field never rejects typed text.
     * Parsing happens only when the chooser opens.
     */
    public boolean isValid(boolean b)
    {
        return true;
    }

    protected boolean validateData(boolean b){return true;}

    protected void configure()
    {
      this.setHorizontalAlignment(4);
    }

    public void displayChooserDialog()
    {
    // A field that is read-only or disabled ignores the request entirely.
    if(isEditable() && isEnabled())
    {
      // Lazy creation of dialog.
      if (_chooserDialog == null)
      {
        // The dialog is built once, owned by the window that holds this field, and kept for later
        // calls.
        Component c = SwingUtilities.windowForComponent(this);

        // Is a Frame-based dialog.
        if (c instanceof Frame)
        {
          _chooserDialog = new RMADateChooserDialog((Frame) c, true);
        }

        // Is a Dialog-based dialog.
        else
        {
          _chooserDialog = new RMADateChooserDialog((Dialog) c, true);
        }
      }

      RMACalendarField cf = new RMACalendarField();
      String text = getText();
      // Starting from the current time means that text of six characters or fewer leaves the
      // chooser at the current time. cf receives a date only when setDate returns 0 and yields a
      // Java date.
      _hecTime.setCurrent();
      if(text != null && text.length() > 6)
      {
          int stat = _hecTime.setDate(text);
          if(stat == 0)
          {
              Date jdate = _hecTime.getJavaDate(0);
              if(jdate != null)
                  cf.setDate(jdate);
          }
      }
      // Configure the dialog's value.
      _chooserDialog.setDateField(cf);
      _chooserDialog.setSelectedDate(_hecTime);

      // Show the dialog and get (and set) value if user changed the value.
      _chooserDialog.setVisible(true);

      // Cancelling leaves the field's text unchanged.
      if (_chooserDialog.isCanceled())
      {
        return;
      }

      String date = _chooserDialog.getSelectedHecTime().date(7);
      this.setText(date);
    }
    }


}
