/*
 * Asks for a start and an end date and time for the gage interpolation window. The caller loads
 * both panels with setTimeWindow, shows the dialog and checks isCanceled. It then calls
 * getTimeWindow, which copies the chosen times into the caller's HecTime objects. Minutes cannot
 * be entered in either panel.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.TimeZone;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DateTimePanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

public class GageInterpDialog extends RMAJDialog
{
  private DateTimePanel _start;
  private DateTimePanel _end;
  private ButtonCmdPanel _cmdPanel;
  
  /**
   * Set by the cancel and accept handlers; false until Cancel is pressed.
   */
  private boolean _canceled;
	public GageInterpDialog(Frame f, boolean modal)
  {
    super(f,modal);
    buildControls();
    
  }
  
  protected void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Gage Interp Time Window");
    
    _start = new DateTimePanel(1, "Start Date:", "Time:", "DDMMMYYYY");
    _start.setAllowsMinutes(false);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5,5,0,5);
    getContentPane().add(_start,gbc);
    
    _end = new DateTimePanel(1, "End Date:", "Time:", "DDMMMYYYY");
    _end.setAllowsMinutes(false);
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=1;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5,5,0,5);
    getContentPane().add(_end,gbc);
    
    _cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=2;
    gbc.gridwidth=1;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5,5,0,5);
    getContentPane().add(_cmdPanel,gbc);
    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // Only the two event ids handled here hide the dialog; any other button id leaves it open.
        switch(e.getID())
        {
          case 4: // cancel
            GageInterpDialog.this._canceled=true;
            setVisible(false);
            break;
          case 8: // accept
            _canceled = false;
            setVisible(false);
            break;
          default:
            break;
        }
      }
    });
    
    // Packs first so the position and final size are based on the laid-out preferred size.
    pack();
    setLocation();
    setSize(getPreferredSize());
  }
  
  public boolean isCanceled()
  {
    return _canceled;
  }
  
  public void setTimeWindow(HecTime start, HecTime end)
  {
    // Both panels display the times in the client application's time zone.
    TimeZone tz = ClientApp.app().getClientTimeZone();
    _start.setDateTime(start, tz);
    _end.setDateTime(end, tz);
  }
  /**
   * Fills the caller's objects in place from the first element each panel returns; a null argument
   * is skipped.
   */
  public void getTimeWindow(HecTime start, HecTime end)
  {
    if(start != null)
    {
      HecTimeArray hta = _start.getDateTime();
      start.set(hta.element(0));
    }
    if(end != null)
    {
      HecTimeArray hta = _end.getDateTime();
      end.set(hta.element(0));
    }
  }
}
