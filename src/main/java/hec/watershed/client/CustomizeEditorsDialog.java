package hec.watershed.client;

import hec.client.ClientApp;
import hec.watershed.model.WatershedDefaults;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.CheckBoxEditor;
import rma.awt.tree.CheckBoxRenderer;

/**
 * Dialog that allows a user to customize what editors are displayed to a user, or
 * customize what is displayed for each editor.
 */
@SuppressWarnings("serial")
public class CustomizeEditorsDialog extends RMAJDialog {
   /** tree component to show which editor panels are selected for display. */
   JTree m_editorTree;

   public CustomizeEditorsDialog(Frame parent, boolean modal) {
      super(parent, modal);
      buildComponents();
      buildMenu();
   }

   public CustomizeEditorsDialog(Dialog parent, boolean modal) {
      super(parent, modal);
      buildComponents();
      buildMenu();
   }

   /**
    * Called after this(...), so it replaces the default title set in buildComponents.
    */
   public CustomizeEditorsDialog(Frame parent, String title, boolean modal) {
      this(parent, modal);
      setTitle(title);
   }

   public CustomizeEditorsDialog(Dialog parent, String title, boolean modal) {
      this(parent, modal);
      setTitle(title);
   }

   /**
    * Field initializers run before the constructor body, so this listener and the null fields
    * below exist before buildComponents and buildMenu run.
    */
   ReflectMultiListener m_rml = new ReflectMultiListener();

   /**
    * Creates the menu bar for the customize editors dialog.
    */
   private void buildMenu() {
      JMenuBar menuBar = new JMenuBar();

      JMenu menu = new JMenu("File");
      menu.setMnemonic('f');
      menuBar.add(menu);
      JMenuItem menuItem = new JMenuItem("Close", 'c');
      // Handlers are named by string. Renaming closeDialog, expandAll, collapseAll, checkAll or
      // uncheckAll requires changing these strings too.
      menuItem.addActionListener(m_rml.add(this, menuItem, "closeDialog"));
      menu.add(menuItem);

      menu = new JMenu("Edit");
      menu.setMnemonic('e');
      menuBar.add(menu);
      menuItem = new JMenuItem("Expand", 'x');
      menuItem.addActionListener(m_rml.add(this, menuItem, "expandAll"));

      menu.add(menuItem);
      menuItem = new JMenuItem("Collapse", 'c');
      menuItem.addActionListener(m_rml.add(this, menuItem, "collapseAll"));

      menu.add(menuItem);
      menuItem = new JMenuItem("Check All", 'a');
      menuItem.addActionListener(m_rml.add(this, menuItem, "checkAll"));

      menu.add(menuItem);
      menuItem = new JMenuItem("Uncheck All", 'u');
      menuItem.addActionListener(m_rml.add(this, menuItem, "uncheckAll"));

      menu.add(menuItem);

      setJMenuBar(menuBar);
   }

   WatershedDefaults stateManager = null;

   DefaultEditorNode m_rootNode = null;

   /**
    * Creates the rest of the selection dialog UI.
    */
   private void buildComponents() {
      setTitle("Customize Editors");
      getContentPane().setLayout(new GridBagLayout());

      // With no defaults the tree gets an empty root. m_rootNode stays null, so saving and
      // check/uncheck all do nothing.
      stateManager = WatershedDefaults.getDefaults();
      if (stateManager != null) {
         // Defaults are kept per mode, keyed by the current mode's class name. savePanel uses the
         // same key at save time.
         String modeName = ClientApp.app().frame().getCurrentMode().getClass().getName();
         m_rootNode = new DefaultEditorNode("Watershed Defaults", stateManager.getDefaults(modeName), true);
         m_editorTree = new JTree(m_rootNode);
      }
      else {
         m_editorTree = new JTree(new DefaultMutableTreeNode());
      }

      // Must be editable for the check box editor to toggle nodes.
      m_editorTree.setEditable(true);

      CheckBoxRenderer renderer = new CheckBoxRenderer();
      CheckBoxEditor editor = new CheckBoxEditor();

      m_editorTree.setCellRenderer(renderer);
      m_editorTree.setCellEditor(editor);
      // The root is hidden, so its children appear as the top level.
      m_editorTree.setRootVisible(false);

      JScrollPane sp = new JScrollPane(m_editorTree);
      sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      getContentPane().add(sp, new GridBagConstraints(0, //gridx
         0, //gridy
         1, //gridwidth
         1, //gridheight
         1.0, //weightx
         1.0, //weighty
         GridBagConstraints.NORTHWEST, //anchor
         GridBagConstraints.BOTH, //fill
         RMAInsets.INSETS5505, //insets
         0, //ipadx
         0 //ipady
      ));

      // OK, Apply and Cancel buttons
      ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);

      getContentPane().add(cmdPanel, new GridBagConstraints(0, //gridx
         1, //gridy
         1, //gridwidth
         1, //gridheight
         1.0, //weightx
         0.0, //weighty
         GridBagConstraints.SOUTHWEST, //anchor
         GridBagConstraints.HORIZONTAL, //fill
         RMAInsets.INSETS5555, //insets
         0, //ipadx
         0 //ipady
      ));

      cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
         public void buttonCmdActionPerformed(ActionEvent event) {
            switch (event.getID()) {
            case 8: // OK
               OKActionPerformed();
               break;
            case 2: // Apply
               ApplyActionPerformed();
               break;
            case 4: // Cancel
               CancelActionPerformed();
               break;
            }
         }
      });

      expandAll();
   }

   /**
    * Hides and disposes this dialog without saving.
    */
   public void closeDialog() {
      CancelActionPerformed();
   }

   /**
    * Stores the user's selections for the current mode in the watershed defaults.
    */
   private void savePanel() {
      // Returns without saving or clearing the modified flag when there is no root node.
      if (m_rootNode == null) return;

      Hashtable table = new Hashtable();
      m_rootNode.save(table);
      String modeName = ClientApp.app().frame().getCurrentMode().getClass().getName();
      stateManager.setDefaults(modeName, table);
      // Written out immediately, so Apply persists even if the dialog is later cancelled.
      stateManager.saveManager();
      setModified(false);
   }

   /**
    * Saves the selections and closes the dialog.
    */
   private void OKActionPerformed() {
      savePanel();
      setVisible(false);
      dispose();
   }

   /**
    * Saves the selections.
    */
   private void ApplyActionPerformed() {
      savePanel();
   }

   /**
    * Closes the dialog without saving any changes.
    */
   private void CancelActionPerformed() {
      setVisible(false);
      dispose();
   }

   /**
    * Collapses all nodes of the default editor tree.
    */
   public void collapseAll() {
      // Collapses from the last row upward, because collapsing a row shifts the indices of rows
      // below it.
      for (int row = m_editorTree.getRowCount() - 1; row >= 0; --row) {
         m_editorTree.collapseRow(row);
      }
   }

   /**
    * Expands all nodes of the default editor tree.
    */
   public void expandAll() {
      // getRowCount() is re-read on each pass, so children exposed by expanding a row are expanded
      // too.
      for (int row = 0; row < m_editorTree.getRowCount(); ++row) {
         m_editorTree.expandRow(row);
      }
   }

   /**
    * Checks all items in the editor tree.
    */
   public void checkAll() {
      if (m_rootNode == null) return;
      m_rootNode.setSelected(true);
      // Repaints so the check boxes show the new state.
      m_editorTree.repaint();
   }

   /**
    * Unchecks all items in the editor tree.
    */
   public void uncheckAll() {
      if (m_rootNode == null) return;
      m_rootNode.setSelected(false);
      m_editorTree.repaint();
   }

   /**
    * For debug purposes
    */
   public static void main(String[] args) {
      // The cast selects the Frame constructor, since a bare null would match both the Frame and
      // the Dialog overloads.
      CustomizeEditorsDialog ed = new CustomizeEditorsDialog((Frame)null, true);
      ed.setLocation(300, 300);
      ed.pack();
      ed.setVisible(true);

   }

}
