/*
 * Builds one tab of the properties dialog as a titled panel. The title check box mirrors a model's
 * shown flag, and the body holds one check box per drawing attribute of that model in the current
 * client mode. Edits stay in the widgets until savePanel copies them into the attribute set.
 * Changes made to the set elsewhere come back through attributeChanged, which clicks the matching
 * box. The title box enables or disables the body through TPanel.
 */
package hec.client;

import hec.event.AttributeChangedListener;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.awt.RMACompTitledPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJCheckBox;

public class PropertyJTabbedPanel extends RMACompTitledPanel implements AttributeChangedListener {
  private String _modeName;
  private String _drawPropDialogClassName;
  private Vector _mnemonicVector = new Vector();
  private TPanel _tabPanel;
  ModelDrawingAttributeSet _modelDas;

  /**
   * Looks up the set named tabName under the current mode; when none exists the panel stays empty
   * with _modelDas null, so savePanel returns false and setListener does nothing.
   */
  public PropertyJTabbedPanel(String tabName) {
    getContentPane().setLayout(new GridBagLayout());
    setName(tabName);
    JButton drawProp_Button = new JButton("Drawing Properties");
    _tabPanel = new TPanel(this);
    ClientApp.app();
    ClientMode mode = ClientApp.frame().getCurrentMode();
    _modeName = mode.toString();
    ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(_modeName);
    _modelDas = modeDas.getModelAttributeSet(tabName);
    if (_modelDas == null) {
      System.out.println("ModelDrawingAttributeSet is null");
      return;
    }
    Hashtable attributes = _modelDas.getAttributes();
    int y_pos = 0;
    int x_pos = 0;
    int width = 1;
    int colCap = 5;
    if (attributes.size() > 0) {
      // insertion sort of the attribute names
      String[] list = new String[attributes.size()];
      Enumeration keys = attributes.keys();
      list[0] = keys.nextElement().toString();
      String nullKey = null;
      int j = 0;
      // Insertion sort by String.compareTo: each new key goes before the first entry it is smaller
      // than, and later entries shift right. Keys arriving as "b", "a", "c" give [b], then [a, b],
      // then [a, b, c].
      for (int i = 1; i < attributes.size(); i++) {
        String nextKey = keys.nextElement().toString();
        for (j = 0; j < i; j++) {
          if (nextKey.compareTo(list[j]) < 0) {
            break;
          }
        }
        if (j < i) {
          for (int k = i; k > j; k--) {
            list[k] = list[k - 1];
          }
        }
        list[j] = nextKey;
      }
      int x = 0;
      while (x < attributes.size()) {
        Object key = list[x];
        // Every attribute value must be a Boolean, or this cast throws.
        Boolean shown = (Boolean) attributes.get(key);
        RmaJCheckBox ckb = new RmaJCheckBox(key.toString(), shown.booleanValue());
        // Boxes fill a column from the top; once colCap (5) boxes are placed, the next box starts
        // a new column and width grows. For 7 attributes, boxes 1 to 5 go in column 0, boxes 6 and
        // 7 in column 1 at rows 0 and 1, and width ends at 2.
        _tabPanel.add(ckb, new RmaGridBagConstraints(x_pos, y_pos++, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        if (y_pos > (colCap - 1)) {
          y_pos = 0;
          x_pos++;
          width++;
        }
        x++;
      }
    }
    // The button, or an empty label in its place, sits in row colCap below every box row and spans
    // width columns. It takes all the vertical weight, which pushes the boxes to the top.
    if (_modelDas.getDrawPropDialogClassname() != null) {
      _tabPanel.add(drawProp_Button, new RmaGridBagConstraints(0, colCap, width, 1, 0.0, 1.0,
          GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }
    else {
      _tabPanel.add(new JLabel(), new RmaGridBagConstraints(0, colCap, width, 1, 0.0, 1.0,
          GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }
    getContentPane().add(_tabPanel, new RmaGridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 5, 0, 5), 0, 0));
    // Toggling the title box enables or disables the body through the listener below.
    RmaJCheckBox model_CKB = new RmaJCheckBox(tabName, _modelDas.isShown());
    setTitleComponent(model_CKB);
    setTransmittingAllowed(true);
    setTransmitter(_tabPanel);
    drawProp_Button.setMnemonic('D');
    _tabPanel.setEnabled(_modelDas.isShown());
    _modelDas.addAttributeChangedListener(this);
    model_CKB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        _tabPanel.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
      }
    });
    String dpdName = _modelDas.getDrawPropDialogClassname();
    if (dpdName == null) {
      drawProp_Button.setEnabled(false);
    }
    else {
      drawProp_Button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          drawProp_Button_Action(getName());
        }
      });
    }

  }

  /**
   * Copies the title box into the shown flag and each body box into the attribute named by its
   * label. The cast to RmaJCheckBox holds because the constructor adds only RmaJCheckBox boxes.
   */
  public boolean savePanel() {
    Component titleComponent = getTitleComponent();
    if (_modelDas == null) {
      return false;
    }
    System.out.println("Save model Attributes " + _modelDas.getName());
    if (titleComponent instanceof RmaJCheckBox) {
      _modelDas.setShown(( (RmaJCheckBox) titleComponent).isSelected());
    }
    Component[] components = _tabPanel.getComponents();
    RmaJCheckBox propCB = null;
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JCheckBox) {
        propCB = (RmaJCheckBox) components[i];
        System.out.println(propCB.getText() + " " + propCB.isSelected());

        _modelDas.setAttribute(propCB.getText(),
                               (propCB.isSelected()));
      }
    }
    return true;
  }

  /**
   * Events for other models are ignored; the name "shown" maps to the title box, and any other
   * name maps to the body box with that label.
   */
  public void attributeChanged(String model,
                               String attrName,
                               boolean shown) {

    if (!model.equals(_modelDas.getName())) {
      return;
    }
    JCheckBox ckb = null;
    if (!attrName.equals("shown")) {
      Component[] components = _tabPanel.getComponents();
      for (int i = 0; i < components.length; i++) {
        if (components[i] instanceof JCheckBox) {
          if (( (JCheckBox) components[i]).getText().equals(attrName)) {
            ckb = (JCheckBox) components[i];
            break;
          }
        }
      }
    }
    else {
      ckb = (JCheckBox) getTitleComponent();
    }

    // The flag is read before doClick, which fires listeners as a user click would, and is cleared
    // again only if it was false. The enclosing window must be an RMAJDialog or the cast fails.
    if (ckb != null && shown != ckb.isSelected()) {
      // keep the dialog unmodified when the change came from outside
      RMAJDialog dlg = (RMAJDialog) SwingUtilities.windowForComponent(this);
      boolean modified = dlg.isModified();
      ckb.doClick();
      if (!modified) {
        dlg.setModified(false);
      }
    }

  }

  /**
   * Only state matters: true registers this panel on its attribute set and false removes it. A
   * panel whose attribute set was not found does nothing.
   */
  public void setListener(String model, boolean state) {

    if (_modelDas == null) {
      return;
    }
    if (state) {
      _modelDas.addAttributeChangedListener(this);
      System.out.println("AttributeChangeListener Added");
    }
    else {
      _modelDas.removeAttributeChangeListener(this);
      System.out.println("AttributeChangeListener Removed");

    }

  }

  /**
   * Opens the set's own drawing-properties dialog over the client frame; the button is wired to
   * this only when the set names a dialog class.
   */
  private void drawProp_Button_Action(String model) {
    System.out.println("Drawing Properties Dialog Class Name " +
                       _modelDas.getDrawPropDialogClassname());
    ModelDrawingAttributeSet set = _modelDas;
    ClientApp.app();
    set.displayDrawPropDialogClass(ClientApp.frame(), false);
  }

  /**
   * The body panel; its setEnabled reaches each direct child, so the check boxes and button gray
   * out together.
   */
  static class TPanel extends JPanel {
    private final PropertyJTabbedPanel owner;

    TPanel(PropertyJTabbedPanel owner) {
      this.owner = owner;
      setLayout(new GridBagLayout());
    }

    public void setEnabled(boolean enable) {
      super.setEnabled(enable);
      Component[] components = getComponents();
      for (int i = 0; i < components.length; i++) {
        components[i].setEnabled(enable);
      }
    }
  }
}
