/*
 * Builds a dialog where the user picks a tooltip and an icon for a toolbar button, then reads the
 * choices back as a ToolBarButtonItem. The icon choices come from a static list that is filled on
 * first construction. It is filled by scanning the classpath for an entry containing images.jar
 * and collecting that jar's non-directory .gif entries under Images/Icons, skipping those ending
 * in Sel.gif. Callers show the dialog and wait until OK or Cancel hides it. They then check
 * isCanceled() and call getButtonItem(), which derives both icon names from the combo selection.
 */
package hec.map;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.ImageFileCellRenderer;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;

/**
	A dialog window class that prompts the user for
	information needed to define a toolbar button item.
*/

public class ToolBarButtonEditor extends RMAJDialog
{
  private RmaJTextField         toolTipTxt;
  private RmaJComboBox            unselectedIconCombo;
  private ButtonCmdPanel        cmdPanel;
  private ReflectMultiListener  _listener;
  /**
   * Shared by every editor instance; it is rebuilt only while it is null or empty.
   */
  private static Vector         _iconList;
  /**
   * Set true by Cancel and reset to false by OK, so it reflects only the last of those two buttons
   * pressed.
   */
  private boolean _isCanceled = false;

  public ToolBarButtonEditor(Frame parent, boolean modal)
  {
    super(parent, modal);
    buildControls();
  }

  public ToolBarButtonEditor(Dialog parent, boolean modal)
  {
    super(parent, modal);
    buildControls();
  }

  //build the controls
  private void buildControls()
  {
    GridBagConstraints gbc;
    JLabel label;

    // A failed scan leaves an empty list, so the next construction scans the classpath again.
    if(_iconList == null || _iconList.size() < 1)
      _iconList = createImageList();

    _listener = new ReflectMultiListener();

    this.getContentPane().setLayout(new GridBagLayout());
    setTitle("ToolBar Button Editor");
    setSize(300, 300);

    //tool tip
    label = new JLabel("Tool Tip:", SwingConstants.RIGHT);
    label.setDisplayedMnemonic('T');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(label, gbc);
    toolTipTxt = new RmaJTextField();
    label.setLabelFor(toolTipTxt);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    getContentPane().add(toolTipTxt, gbc);

    //unselected icon
    label = new JLabel("Icon:", SwingConstants.RIGHT);
    label.setDisplayedMnemonic('I');
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(label, gbc);
    unselectedIconCombo = new RmaJComboBox(new RMAListModel(true,
        _iconList));
    unselectedIconCombo.setRenderer(new ImageFileCellRenderer(unselectedIconCombo));
    label.setLabelFor(unselectedIconCombo);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    getContentPane().add(unselectedIconCombo, gbc);

    //command panel
    cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    getContentPane().add(cmdPanel, gbc);

    // pack() resizes the dialog to its components' preferred sizes, replacing the 300x300 size set
    // earlier.
    pack();

    setLocation();

    //listen to the the command panel
    cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // Only the IDs labelled cancel and OK hide the dialog; any other ID leaves it open and the
        // flag unchanged.
        switch (e.getID())
        {
          case 4: //cancel
            setVisible(false);
            _isCanceled = true;
            break;

          case 8: //ok
            setVisible(false);
            _isCanceled = false;
            break;
        }
      }
    });
  }

  //create the list of icons in the images.jar file
  private Vector createImageList()
  {
    Vector v = new Vector();

    // The classpath is split on File.pathSeparator, e.g. "a.jar:lib/images.jar" on Unix-like
    // systems, and the first token containing images.jar is used.
    String classPath = System.getProperty("java.class.path");
    if(classPath == null)
    {
      System.out.println("createImageList: got null classpath");
      return v;
    }

    StringTokenizer tokenizer = new StringTokenizer(classPath,
        File.pathSeparator);
    String token = null;
    boolean found = false;
    while(tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();
      // This is a case-sensitive substring test, so a path whose name merely contains images.jar
      // also matches.
      if(token.indexOf("images.jar") > -1)
      {
        found = true;
        break;
      }
    }

    if(!found)
    {
      System.out.println("createImageList: failed to find Images.jar in " +
          classPath);
      return v;
    }

    // try-with-resources closes the jar whether the entry scan completes or throws.
    try(JarFile imagesJar = new JarFile(token))
    {
      Enumeration e = imagesJar.entries();
      // Room for every entry is reserved up front; trimToSize releases the unused slots after
      // filtering.
      v.ensureCapacity(imagesJar.size());
      ZipEntry entry = null;
      String name = null;
      while(e.hasMoreElements())
      {
        entry = (ZipEntry)e.nextElement();
        if(entry.getName().startsWith("Images/Icons") && !entry.isDirectory())
        {
          name = entry.getName();
          // Files ending in Sel.gif are the selected variants that getButtonItem derives, so only
          // base icons are offered.
          if(name.endsWith(".gif") && !name.endsWith("Sel.gif"))
            v.add(name);
        }
      }
    }
    catch(IOException ioe)
    {
      System.out.println("createImageList: error reading jarfile " + token +
          " error " + ioe);
      // On a read error, whatever entries were gathered before the failure are returned,
      // untrimmed.
      return v;
    }

    v.trimToSize();
    return v;
  }

  /**
   * If ToolBarButtonEditor was canceled by the user
   */
  public boolean isCanceled()
  {
    return _isCanceled;
  }

  /**
   * Return a ToolBarButtonItem defined by the attributes in the editor
   */
  public ToolBarButtonItem getButtonItem()
  {
    ToolBarButtonItem item = new ToolBarButtonItem();
    item.setToolTipText(toolTipTxt.getText());
    // With nothing selected, for example when the icon list is empty, both icon names become empty
    // strings rather than null.
    String unselectedIconName = (String)unselectedIconCombo.getSelectedItem();
    if(unselectedIconName == null)
    {
      item.setSelectedIconName("");
      item.setUnselectedIconName("");
      return item;
    }
    // The selected name inserts Sel before the last dot: Images/Icons/zoom.gif becomes
    // Images/Icons/zoomSel.gif. A name without a dot uses the same name for both states.
    int idx = unselectedIconName.lastIndexOf(".");
    String selectedIconName = unselectedIconName;
    if(idx > -1)
    {
      selectedIconName = unselectedIconName.substring(0, idx);
      selectedIconName += "Sel";
      selectedIconName += unselectedIconName.substring(idx);
      try
      {
        // If the class loader cannot find the Sel variant, or the lookup throws, the unselected
        // icon is also used as the selected one.
        if(this.getClass().getClassLoader().getResource(selectedIconName) ==
            null)
          selectedIconName = unselectedIconName;
      }
      catch(Exception e)
      {
        selectedIconName = unselectedIconName;
      }
    }
    item.setSelectedIconName(selectedIconName);
    item.setUnselectedIconName(unselectedIconName);
    return item;
  }

  /**
   * Set the tool tip text
   */
  public void setToolTipText(String text)
  {
    // Null is shown as an empty field.
    if(text == null)
      toolTipTxt.setText("");
    else
      toolTipTxt.setText(text);
  }
}
