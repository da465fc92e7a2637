/*
 * Shows a properties dialog with one tab per model drawing-attribute set, each tab a
 * PropertyJTabbedPanel, above OK, Apply and Cancel buttons. fillForm must run before the dialog is
 * shown. It first adds ResSim, RAS and FIA tabs for the system glyphs found on the map, then tabs
 * for the current mode's other attribute sets. Saving asks every tab to write its check boxes back
 * to its set. Closing detaches each tab from its set before hiding the dialog.
 */
package hec.client;

import hec.fia.client.FiaSystemGlyph;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.ras.client.RasSystemGlyph;
import hec.rss.client.RssSystemGlyph;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RMAJTabbedPane;
import rma.awt.RmaGridBagConstraints;
import rma.util.RMAIO;

import wcds.cavi.client.ForecastAltGlyph;
import wcds.cavi.model.ForecastRun;

public class PropertyJDialog extends RMAJDialog implements ButtonCmdPanelListener {
  private ForecastRun alt;
  private ButtonCmdPanel _btnPanel = new ButtonCmdPanel(14);
  private RMAJTabbedPane _propTabPane = new RMAJTabbedPane();

  /**
   * Lays the content out in one column: a separator in row 0, the tab pane in row 1 with vertical
   * weight 1.0 so it takes the extra height, and the button bar in row 2.
   */
  public PropertyJDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    setSize(400, 400);
    setDefaultSize(400, 400);
    setLocation();
    setTitle("Schematic Display Properties");

    getContentPane().setLayout(new GridBagLayout());
    JPanel jPNL_propTabPane = new JPanel(new GridBagLayout());
    jPNL_propTabPane.add(
        _propTabPane,
        new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                  new java.awt.Insets(5, 5, 5, 5), 0, 0));
    getContentPane().add(new javax.swing.JSeparator(),
                         new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.NORTH,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new java.awt.Insets(5, 5, 5, 5), 0, 0));
    getContentPane().add(jPNL_propTabPane,
                         new RmaGridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.CENTER,
                                                   GridBagConstraints.BOTH,
                                                   new java.awt.Insets(5, 5, 5, 5), 0, 0));
    getContentPane().add(_btnPanel,
                         new RmaGridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                                   GridBagConstraints.SOUTH,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new java.awt.Insets(5, 5, 5, 5), 0, 0));


    _btnPanel.addCmdPanelListener(this);
    registerEnterKey(true);
    registerEscapeKey(true);
  }

  /**
   * Dispatches on the event ID from the button bar: 8 runs OK, 2 runs Apply and 4 runs Cancel, and
   * any other ID is ignored.
   */
  public void buttonCmdActionPerformed(ActionEvent e) {
    if (e.getID() == 8) {
      cmdOK_Action();
    } else if (e.getID() == 2) {
      cmdApply_Action();
    } else if (e.getID() == 4) {
      cmdCancel_Action();
    }
  }

  /**
   * Saves only when a tab reported a change, then closes through window_Closing so the tab
   * listeners are detached.
   */
  public void cmdOK_Action() {

    //si el formulario ha cambiado salvar el formulario
    if (_propTabPane.isModified()) {
      saveForm();
    }
    window_Closing();
  }

  public void cmdApply_Action() {
    //si el formulario ha cambiado salvar el formulario
    if (_propTabPane.isModified()) {
      saveForm();
    }
    //Aplica los cambios
    ClientApp.app();
    ClientApp.frame().getMapPanel().paintMap();
  }

  public void cmdCancel_Action() {
    //si el formulario ha cambiado preguntar si se desea guardar los canbios
    if (_propTabPane.isModified()) {
      // Cancel returns with the edits intact, Yes saves and then closes, and No closes without
      // saving.
      int retValue = RMAIO.postYesNoCancelWarning(this,
          "Schematic Display Properties Has Changed! Save before closing?");
      if (retValue == JOptionPane.CANCEL_OPTION) {
        return;
      } else if (retValue == JOptionPane.YES_OPTION) {
        saveForm();
      }
    }
    window_Closing();
  }

  /**
   * Clears each tab's listener registration before hiding, so hidden tabs stop reacting to
   * attribute changes made elsewhere; the dialog is only hidden here, not disposed.
   */
  public void window_Closing() {
    Component[] components = _propTabPane.getComponents();

    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof PropertyJTabbedPanel) {
        ( (PropertyJTabbedPanel) components[i]).setListener(null, false);
      }
    }

    setVisible(false);
  }

  public boolean fillForm() {
    boolean built = false;
    built = createDefaultTabbedPane();
    // createOtherTabbedPanes comes first in the condition, so it always runs even when default
    // tabs were built. The flag is then cleared so OK and Cancel react only to later edits.
    // Returns false only when neither step added a tab.
    if (createOtherTabbedPanes() || built) {
      _propTabPane.setModified(false);
      built = true;
    }
    return built;

  }

  /**
   * Scans the map's glyph list for ResSim, RAS and FIA system glyphs, looking one level inside
   * each ForecastAltGlyph, and adds at most one tab per kind. Tabs come in the order ResSim, RAS,
   * FIA whatever the glyph order: a map with a FIA glyph and a forecast glyph holding a RAS glyph
   * gets RAS, then FIA.
   */
  private boolean createDefaultTabbedPane() {

    boolean built = false;
    boolean addrss = false;
    boolean addras = false;
    boolean addfia = false;
    ClientApp.app();
    java.util.List glyphs = ClientApp.frame().getMapPanel().managerGlyphList();

    int size = glyphs.size();
    for (int i = 0; i < size; i++) {
      Object glyph = glyphs.get(i);
      if (glyph instanceof RssSystemGlyph) {
        addrss = true;
      }
      else if (glyph instanceof RasSystemGlyph) {
        addras = true;
      }
      else if (glyph instanceof FiaSystemGlyph) {
        addfia = true;
      }
      else if (glyph instanceof ForecastAltGlyph) {
        Vector altGlyphs = ( (ForecastAltGlyph) glyph).glyphVector();
        int altSize = altGlyphs.size();
        for (int j = 0; j < altSize; j++) {
          glyph = altGlyphs.get(j);
          if (glyph instanceof RssSystemGlyph) {
            addrss = true;
          }
          else if (glyph instanceof RasSystemGlyph) {
            addras = true;
          }
          else if (glyph instanceof FiaSystemGlyph) {
            addfia = true;
          }
        }
      }
    }

    if (addrss) {
      PropertyJTabbedPanel panel = new PropertyJTabbedPanel("ResSim");
      if (panel != null) {
        _propTabPane.addTab("ResSim", null, panel);
        // Registers the tab with its attribute set so changes made elsewhere update its check
        // boxes; window_Closing undoes this.
        panel.setListener("ResSim", true);
      }
      else {
        addrss = false;
      }
    }

    if (addras) {
      PropertyJTabbedPanel panel = new PropertyJTabbedPanel("RAS");
      if (panel != null) {
        _propTabPane.addTab("RAS", null, panel);
        panel.setListener("RAS", true);
      }
      else {
        addras = false;
      }
    }

    if (addfia) {
      PropertyJTabbedPanel panel = new PropertyJTabbedPanel("FIA");
      if (panel != null) {
        _propTabPane.addTab("FIA", null, panel);
        panel.setListener("FIA", true);
      }
      else {
        addfia = false;
      }
    }

    if (addrss || addras || addfia) {
      built = true;
    }

    return built;

  }

  /**
   * Adds a tab for each attribute set of the current mode except ResSim, FIA and RAS, which come
   * only from matching map glyphs; a mode with no sets returns false at once.
   */
  private boolean createOtherTabbedPanes() {
    ClientApp.app();
    ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet( (ClientApp.frame().
        getCurrentMode().toString()));
    ModelDrawingAttributeSet[] modelDas = modeDas.getAttributeSets();
    int i;
    boolean haveNonDefaultTab = false;

    String name;
    if (modelDas.length < 1) {
      return haveNonDefaultTab;
    }

    for (i = 0; i < modelDas.length; i++) {
      name = modelDas[i].getName();
      if (!name.equals("ResSim") &&
          !name.equals("FIA") &&
          !name.equals("RAS")) {
        PropertyJTabbedPanel panel = new PropertyJTabbedPanel(name);
        if (panel != null) {
          _propTabPane.addTab(name, null, panel);
          panel.setListener(name, true);
          haveNonDefaultTab = true;
        }
      }

    }
    return haveNonDefaultTab;

  }

  public void addTabbedPane(String tabName) {

    _propTabPane.addTab(tabName, null, new PropertyJTabbedPanel(tabName));

  }

  /**
   * Clearing the flag after every tab has written back means a following OK or Cancel sees no
   * pending changes.
   */
  private void saveForm() {
    Component[] components = _propTabPane.getComponents();

    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof PropertyJTabbedPanel) {
        ( (PropertyJTabbedPanel) components[i]).savePanel();
      }
    }

    _propTabPane.setModified(false);

  }

  /**
   * The dialog is modal, so setVisible blocks until it is hidden and only then does the process
   * exit; fillForm needs ClientApp to already have a frame with a map panel.
   */
  public static void main(String[] args) {

    PropertyJDialog dlg = new PropertyJDialog(null, true);
    dlg.fillForm();
    dlg.setVisible(true);
    System.exit(0);

  }

}
