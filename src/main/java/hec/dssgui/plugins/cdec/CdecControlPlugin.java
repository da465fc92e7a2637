/*
 * Adds a CDEC button to the toolbar of a ListSelection. Clicking it opens a CdecControlFrame
 * seeded with the selected DSS file and time window. A fresh instance of this class observes that
 * frame and reloads the catalog when the frame reports "dataRetrieved".
 */
package hec.dssgui.plugins.cdec;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.awt.FlatPanelButton;

public class CdecControlPlugin implements Observer {
  /**
   * Set by main and read by every observer instance in update, so update relies on main having run
   * first with a ListSelection argument.
   */
  private static ListSelection _listSelection;

  public static void main(Object[] args) {
    if (args.length > 0 && args[0] instanceof ListSelection) {
      _listSelection = (ListSelection) args[0];
    }
    UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));

    final ListSelection listSelection = (ListSelection) args[0];

    FlatPanelButton button = new FlatPanelButton("CDEC");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String currentDirectory = listSelection.getDSSFilename();
        // A null or empty filename stops here, so the frame is never opened without a DSS file to
        // write into.
        if (currentDirectory == null || currentDirectory.length() == 0) {
          JOptionPane.showMessageDialog(listSelection, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE);
          return;
        }
        CdecControlFrame controlFrame = new CdecControlFrame(_listSelection);
        controlFrame.addObserver(new CdecControlPlugin());
        controlFrame.setTimeWindow(listSelection.getStartTime(), listSelection.getEndTime());
        controlFrame.setCurrentDirectory(currentDirectory);
        controlFrame.setVisible(true);
      }
    });

    listSelection.getToolBar().add(button);
  }

  public void update(Observable o, Object arg) {
    if (arg instanceof ActionEvent) {
      ActionEvent event = (ActionEvent) arg;
      String eventName = event.getActionCommand();
      // Other action commands are ignored; only a finished retrieval triggers the catalog reload.
      if (eventName.compareTo("dataRetrieved") == 0) {
        _listSelection.updateCatalog();
      }
    }
  }
}
