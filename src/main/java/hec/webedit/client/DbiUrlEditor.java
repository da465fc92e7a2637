package hec.webedit.client;

import hec.data.AbstractDataApp;
import hec.data.meta.awt.DescriptionTxCatalogBrowser;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.awt.RMAInsets;

/**
 * Edits the host:port of the database interface (DBI) server and, with a browse button, picks a
 * time series from its catalog. A new pick is told to listeners as "dbiIdentifier".
 */
public class DbiUrlEditor
  extends WebEditCustomEditor
  implements PropertyEditor
{
  private JTextField urlField = new JTextField(25);
  private JTextField idField = new JTextField(25);
  private List selectedItems = new ArrayList();

  public DbiUrlEditor(boolean hasBrowse)
  {
    setLayout(new GridBagLayout());
    String url = WebEdit.getDbiUrl();
    if (url == null)
      url = WebEdit.loadDbiUrl();
    urlField.setText(url == null ? "" : url);
    addRow(0, "DBI Host:Port:", urlField);
    if (hasBrowse) {
      idField.setEditable(false);
      addRow(1, "Time Series:", idField);
      JButton browse = new JButton("Browse ...");
      browse.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          browseCatalog();
        }
      });
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.insets = RMAInsets.INSETS5555;
      add(browse, gbc);
    }
  }

  private void addRow(int row, String text, JTextField field)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(new JLabel(text), gbc);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = row;
    gbc.weightx = 1;
    gbc.insets = RMAInsets.INSETS5555;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    add(field, gbc);
  }

  /**
   * Keeps an edited host:port and connects the DBI client to it.
   */
  public void browseDbi()
  {
    String url = urlField.getText().trim();
    if (url.length() > 0 && !url.equals(WebEdit.getDbiUrl()))
      WebEdit.setDbiUrl(url);
    WebEdit.reflectCreateDbi();
  }

  /**
   * Picks a time series from the DBI catalog.
   */
  void browseCatalog()
  {
    browseDbi();
    Window w = SwingUtilities.getWindowAncestor(this);
    List items = DescriptionTxCatalogBrowser.browseCatalog(
      w instanceof Frame ? (Frame) w : null, AbstractDataApp.app(), new ArrayList(selectedItems),
      "Browse Oracle");
    if (items == null || items.size() < 1 || items.get(0) == null)
      return;
    setDbiIdentifier(items.get(0).toString());
  }

  /**
   * Named listeners are kept with the editor's own listeners, which hear "dbiIdentifier".
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
  {
    support.addPropertyChangeListener(propertyName, listener);
  }

  public List getSelectedItems()
  {
    return selectedItems;
  }

  public void setDbiIdentifier(String id)
  {
    String old = getAsText();
    selectedItems.clear();
    if (id != null && id.length() > 0)
      selectedItems.add(id);
    idField.setText(id == null ? "" : id);
    support.firePropertyChange("dbiIdentifier", old, getAsText());
  }

  public void setValue(Object object)
  {
    setDbiIdentifier(object == null ? null : object.toString());
  }

  public Object getValue()
  {
    return getAsText();
  }

  public String getJavaInitializationString()
  {
    return "\"" + getAsText() + "\"";
  }

  public String getAsText()
  {
    return selectedItems.size() > 0 ? selectedItems.get(0).toString() : "";
  }
}
