/*
 * A Swing dialog lets the user edit the ordered list of supplemental programs and pick which
 * earlier program feeds each one. Each table row holds a ProgramOrderItem, plus an input cell
 * whose text is "position name" or NO_INPUT. Insert, append and remove edit the rows and then call
 * reorderModels, setInputList and setInputModels, in that order, to renumber the items and rebuild
 * the input cells. saveForm turns the input text back into index numbers, checks it, and sends the
 * list to the supplemental RMI workspace. The modified flag drives the Save item and the prompts
 * on closing, and other menu items define, delete or attach alternatives to programs.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ModelConstants;
import hec.gui.NameDialog;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Description: This class provides the gui needed to set the process order
 *               setupEvent and which parent provides the inputs for a given model.
 */
public class ProgramOrderJDialog extends RMAJDialog implements ModelConstants {
  /**
   * Column 1 holds each row's ProgramOrderItem and column 2 holds the chosen input as text; column
   * 0 has a blank header.
   */
  private static final int DATA_COLUMN = 1;
  private static final int INPUT_COLUMN = 2;
  /**
   * This is always the last entry of the input combo list; on save it becomes input number -1, as
   * an empty cell does.
   */
  private static final String NO_INPUT = "[No Input]";

  /**
   * Row order is the run order; after reorderModels, the item in row i has index i + 1.
   */
  RmaJTable modelOrder;
  JCheckBoxMenuItem debugMenuItem;
  JMenuItem saveMenuItem;
  JMenuItem appendMenuItem;
  JMenuItem insertMenuItem;
  JMenuItem deleteMenuItem;
  JMenuItem newAltMenuItem;
  JMenuItem editAltMenuItem;

  JMenu altSubMenu;

  DefineSupplementalModelDialog _defineDialog;
  DeleteSupplementProgramDialog _deleteDialog;

  /**
   * This Vector is passed to the input column's combo editor here; setInputList refills this same
   * Vector instead of replacing it.
   */
  Vector _inputList = new Vector();
  /**
   * Filled by fillForm and added to by defineModel; nothing in this class takes rows from it.
   */
  Vector _models = new Vector();

  public ProgramOrderJDialog(Frame parent, boolean modal) {
    super(parent, modal);

    // The window listener below decides whether to hide, so closing can be cancelled after the
    // save prompt.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    setTitle("Program Sequence");
    getContentPane().setLayout(new GridBagLayout());
    setSize(300, 300);
    setLocation();

    String[] headers = { " ", "Programs", "Default Input" };

    modelOrder = new RmaJTable(this, headers) {
      public String getToolTipText(MouseEvent e) {
        // Only while the hidden Debug checkbox is selected does hovering over a program cell show
        // that item's paramString; debugMenuItem is created later in this constructor but is read
        // only on hover.
        if (debugMenuItem.isSelected()) {
          int col = modelOrder.columnAtPoint(e.getPoint());
          if (col == DATA_COLUMN) {
            int row = modelOrder.rowAtPoint(e.getPoint());
            ProgramOrderItem poi = (ProgramOrderItem)modelOrder.getValueAt(row, col);
            if (poi != null)
              return poi.paramString();
          }
        }
        return super.getToolTipText(e);
      }
    };
    // Picking an input from the combo marks the form modified, which also enables Save.
    modelOrder.setComboBoxEditor(INPUT_COLUMN, _inputList).addActionListener(
	new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
	    setModified(true);
	  }
	}
    );
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	// Yes saves without a second confirmation and hides only if the save succeeds; No hides and
	// drops the edits; Cancel, or dismissing the prompt, keeps the dialog open.
	if (isModified()) {
	  int opt = JOptionPane.showConfirmDialog(
	      ProgramOrderJDialog.this,
	      "Changing the Program Order once it has been set can effect " +
	      "existing setup.  Save Changes?",
	      "Confirm Close",
	      JOptionPane.YES_NO_CANCEL_OPTION);
	    switch (opt) {
	      case JOptionPane.YES_OPTION:
		if (saveForm(false))
		  setVisible(false);
		break;
	      case JOptionPane.NO_OPTION:
		setVisible(false);
		break;
	      default:
		break;
	    }
	}else{
	  setVisible(false);
	}
      }
    }
    );

    // Set special features of table control on each column
    // Set model column attributes
    modelOrder.setColumnEnabled(false, DATA_COLUMN);
    modelOrder.setHorizontalAlignment(JLabel.LEFT, DATA_COLUMN);

    modelOrder.setHorizontalAlignment(JLabel.LEFT, INPUT_COLUMN);
    // Every menu action works on getSelectedRow(), so only one row may be selected.
    modelOrder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    modelOrder.setAutoRowHeaders(true, DATA_COLUMN);
    modelOrder.setColumnWidth(0, -1);
    modelOrder.setTabToEditCell(true);
    modelOrder.setPopupMenuEnabled(false); // pop'ups are handled by this object

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;

    modelOrder.setCellSelectionEnabled(false);
    modelOrder.setColumnSelectionAllowed(false);
    modelOrder.setRowSelectionAllowed(true);

    // add the table to dialog
    getContentPane().add(modelOrder.getScrollPane(), gbc);

    modelOrder.getSelectionModel().addListSelectionListener(
	new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent lse) {
	    // Adjusting events are ignored so the menu state is set once per finished selection
	    // change.
	    if (lse.getValueIsAdjusting()) return;
	    setComponentState();
	    ProgramOrderItem poi = null;
	    int row = modelOrder.getSelectedRow();
	    if (row < 0) return;
	    poi = (ProgramOrderItem)modelOrder.getCell(row, DATA_COLUMN);
	    boolean enabled = true;
	    if (poi == null)
	      enabled = false;
	    deleteMenuItem.setEnabled(enabled);
	    appendMenuItem.setEnabled(enabled);
	    // Alternatives apply only to programs that are not standard models.
	    altSubMenu.setEnabled(poi != null && !poi.isStandardModel());
	  }
	}
    );

    // add and menu items
    ReflectMultiListener _listener = new ReflectMultiListener();

    // Each string passed to _listener.add names a method of this class; Save names saveForm, which
    // the no-argument overload serves.
    JMenuBar mb = new JMenuBar();
    // Programs -----------------------------------------------------
    JMenu menu = new JMenu("Programs");
    menu.setMnemonic('p');
    JMenuItem menuItem = new JMenuItem("Define", 'd');
    menuItem.addActionListener(_listener.add(this, menuItem, "defineModel"));
    menu.add(menuItem);

    menuItem = new JMenuItem("Delete", 'e');
    menuItem.addActionListener(_listener.add(this, menuItem, "deleteModel"));
    menu.add(menuItem);

    saveMenuItem = new JMenuItem("Save", 's');
    // Save starts disabled; setModified turns it on and off.
    saveMenuItem.setEnabled(false);
    saveMenuItem.addActionListener(_listener.add(this, saveMenuItem, "saveForm"));
    menu.add(saveMenuItem);
    menu.addSeparator();
    menuItem = new JMenuItem("Close", 'c');
    menuItem.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	// Unlike window closing, Yes here goes through saveForm(true), which asks the user once more.
	if (isModified()) {
	  int opt = JOptionPane.showConfirmDialog(
	      ProgramOrderJDialog.this,
	      "Save Changes?",
	      "Confirm close",
	      JOptionPane.YES_NO_CANCEL_OPTION);
	  switch (opt) {
	    case JOptionPane.YES_OPTION:
	      if (saveForm(true))
	        setVisible(false);
	      break;
	    case JOptionPane.NO_OPTION:
	      setVisible(false);
	      break;
	    default:
	      break;
	  }
	}else{
	  setVisible(false);
	}
      }
    }
    );

    menu.add(menuItem);
    mb.add(menu);

    // Edit ---------------------------------------------------------
    menu = new JMenu("Edit");
    menu.setMnemonic('E');
    // Insert Before stays enabled because insertModel falls back to row 0 when no row is selected.
    insertMenuItem = new JMenuItem("Insert Before", KeyEvent.VK_I);
    insertMenuItem.addActionListener(
	_listener.add(this, insertMenuItem, "insertModel")
    );
    menu.add(insertMenuItem);

    appendMenuItem = new JMenuItem("Insert After", KeyEvent.VK_A);
    // Insert After and Remove Program stay disabled until a row that holds a program is selected.
    appendMenuItem.setEnabled(false);
    appendMenuItem.addActionListener(_listener.add(this, appendMenuItem, "appendModel"));
    menu.add(appendMenuItem);

    menu.addSeparator();

    deleteMenuItem = new JMenuItem("Remove Program", KeyEvent.VK_R);
    deleteMenuItem.setEnabled(false);
    deleteMenuItem.addActionListener(
	_listener.add(this, deleteMenuItem, "removeModelFromList")
    );
    menu.add(deleteMenuItem);

    // Alternative substitute menu
    altSubMenu = new JMenu("Alternative");
    altSubMenu.setMnemonic('A');
    // Enabled by the selection listener only when the selected program is not a standard model.
    altSubMenu.setEnabled(false);

    menu.add(altSubMenu);
    newAltMenuItem = new JMenuItem("New", KeyEvent.VK_N);
    newAltMenuItem.addActionListener(_listener.add(this, newAltMenuItem, "newAlternative"));
    altSubMenu.add(newAltMenuItem);

    editAltMenuItem = new JMenuItem("Edit", KeyEvent.VK_E);
    editAltMenuItem.addActionListener(_listener.add(this, editAltMenuItem, "editAlternatives"));
    altSubMenu.add(editAltMenuItem);
    mb.add(menu);
    debugMenuItem = new JCheckBoxMenuItem("Debug");
    // Hidden, so it can be toggled only through its Ctrl+D accelerator; it controls the debug
    // tooltips.
    debugMenuItem.setVisible(false);
    debugMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK, false));
    altSubMenu.add(debugMenuItem);
    setJMenuBar(mb);
  }

  /**
   * Define a new supplemental model and add to project.
   */
  public void defineModel() {
    // The define dialog is made once and reused, and it is always modal, so setVisible blocks
    // until it closes.
    if (_defineDialog == null)
      _defineDialog = new DefineSupplementalModelDialog(this,true);

    Vector v = new Vector();
    // The dialog is handed every program now in the table.
    int rows = modelOrder.getNumRows();
    for (int i = 0; i < rows; i++) {
      v.addElement(modelOrder.getCell(i, DATA_COLUMN));
    }
    _defineDialog.setModels(v);
    _defineDialog.setVisible(true);
    repaint();
    if (_defineDialog.isCanceled()) return; // user canceled

    ProgramOrderItem moi = _defineDialog.getModel();
    if (moi == null) return; // something wrong with definition
    ClientApp.app();
    SupplementalRmiWorkspace smWksp =
        (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
    // It returns silently on cancel, on a null definition, when there is no supplemental
    // workspace, or (after logging) on an RMI failure.
    if (smWksp == null) return; // no workspace (or supplemental interface)
    try {
      // The workspace issues the next program index for the current application type.
      moi.setIndex(smWksp.getNextModelIndex(ClientApp.app().getAppType()));
    } catch (RemoteException re) {
      System.out.println("defineModel: RMI Error getting next model index from RmiWorkspace " + re);
      return;
    }

    // The new item is added to _models only; the table rows are unchanged.
    _models.add(moi);
  }

  /**
   * Append selected model to project
   */
  public void appendModel() {
    int row = modelOrder.getSelectedRow();
    // With no selection there is nothing to insert after, so nothing happens.
    if (row < 0) return; // nothing to select after
    ProgramOrderItem moi = getUserSelectedModel(); // from model dialog
    if (moi == null)
      return;
    Vector v = new Vector(2);
    v.addElement("");
    v.addElement(moi);
    v.addElement("");
    moi.setIndex(ProgramOrderItem.NO_INPUT_SELECTED); // no stored input refers to the new program
    ((RmaTableModel) (modelOrder.getModel())).insertRow(row + 1, v);
    // The order of these calls matters: reorderModels renumbers indexes and remaps stored inputs,
    // setInputList rebuilds the combo entries and blanks every input cell, and setInputModels
    // refills those cells from the items' stored input numbers. Combo choices made since the last
    // fill or save are not stored in the items, so they are replaced here.
    setModified(true);
    reorderModels();
    setComponentState();
    setInputList();
    setInputModels();
  }

  /**
   * Insert selected model to project (prior to selected row)
   */
  public void insertModel() {
    int row = modelOrder.getSelectedRow();
    // With no selection the program goes to the top of the list.
    if (row < 0) row = 0; // nothing to select before
    ProgramOrderItem moi = getUserSelectedModel(); // from model dialog
    if (moi == null)
      return;
    Vector v = new Vector(3);
    v.addElement("");
    v.addElement(moi);
    v.addElement("");
    moi.setIndex(ProgramOrderItem.NO_INPUT_SELECTED); // no stored input refers to the new program
    ((RmaTableModel) (modelOrder.getModel())).insertRow(row, v);
    // This uses the same refresh order as appendModel; see there.
    setModified(true);
    reorderModels();
    setComponentState();
    setInputList();
    setInputModels();
  }

  /**
   * Get user selected model from dialog and enter a copy
   */
  protected ProgramOrderItem getUserSelectedModel() {
    // A new selection dialog is built for each call and filled with every program known for this
    // application type.
    SelectSupplementalModelDialog selectDialog = new SelectSupplementalModelDialog(this, true);
    ClientApp.app();
    SupplementalRmiWorkspace smWksp =
        (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
    if (smWksp == null) return null; // no workspace (or supplemental interface)
    try {
      Vector models = smWksp.getAllPrograms(ClientApp.app().getAppType());
      selectDialog.fillForm(models);
    } catch (RemoteException re) {
      // An RMI failure is only logged, and the dialog is still shown without that list.
      System.out.println("getUserSelectedModel: rmi Error getting list of models " + re);
    }

    selectDialog.setVisible(true);
    repaint();
    if (selectDialog.isCanceled()) return null; // user canceled

    // make a clone of ProgramOrderItem since user may have selected same model
    // twice and we are assuming its a separate instance
    ProgramOrderItem poi = selectDialog.getModel();

    int size = modelOrder.getRowCount();
    for (int i = 0; i < size; i++) {
      ProgramOrderItem p = (ProgramOrderItem) modelOrder.getCell(i, DATA_COLUMN);
      // The first row whose item equals the chosen program triggers a copy with its own new
      // workspace index and no input, so the same program can appear in two rows as separate
      // items; if no row matches, the dialog's own instance is returned.
      if (!poi.equals(p)) continue;
      // assign a new model index to the copy
      try {
        int idx = smWksp.getNextModelIndex(ClientApp.app().getAppType());
        poi = new ProgramOrderItem(poi);
        poi.setIndex(idx);
        poi.setInputModelNumber(ProgramOrderItem.NO_INPUT_SELECTED); // default input to none
      } catch (RemoteException re) {
        System.out.println("getUserSelectedModel: RMI Error getting next model index "
            + " from RmiWorkspace " + re);
        // If no index can be obtained the selection is abandoned rather than reusing a shared
        // instance.
        return null;
      }
      break;
    }
    return poi;
  }

  /**
   * Remove model from project (current selected row)
   */
  public void removeModelFromList() {
    int row = modelOrder.getSelectedRow();
    if (row < 0) return;
    Vector v = modelOrder.getRow(row);
    // Element 1 is the data column, so a row shorter than two elements has no program to remove.
    if (v == null || v.size() < 2) return;

    ProgramOrderItem moi = (ProgramOrderItem) v.elementAt(1);
    if (moi == null) return;
    String name = moi.getName();
    // The confirmation shows the item name RSS as ResSim.
    if ("RSS".equals(name))
      name = "ResSim";
    int opt = JOptionPane.showConfirmDialog(
        this,
        "Ok to remove " + name + " from program list?",
        "Confirm Removal",
        JOptionPane.YES_NO_OPTION);
    if (opt != JOptionPane.YES_OPTION) return; // user canceled

    ((RmaTableModel) (modelOrder.getModel())).deleteRow(row);
    // The row is deleted before the refresh calls, so inputs that pointed at the removed program
    // become no input.
    reorderModels();
    setComponentState();
    setInputList();
    setInputModels();
    setModified(true);
  }

  /**
   * Reorder the model indexes after insert, delete, append
   */
  void reorderModels() {
    // Assumes every row holds a ProgramOrderItem. For example, if rows had indexes 3, 5, 7 and the
    // row with index 7 used input 5, then inserting a new first row (index NO_INPUT_SELECTED)
    // gives oldIdx = {NO_INPUT_SELECTED, 3, 5, 7}. The new indexes are 1 to 4, and the input 5 is
    // found at j = 2, so it becomes 3.
    int rows = modelOrder.getRowCount();
    int[] oldIdx = new int[rows];
    for (int i = 0; i < rows; i++) {
      ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getValueAt(i, DATA_COLUMN);
      oldIdx[i] = poi.getIndex();
      poi.setIndex(i + 1);
    }
    // Move stored input numbers from the old indexes to the new ones; an input whose program is
    // gone becomes no input.
    for (int i = 0; i < rows; i++) {
      ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getValueAt(i, DATA_COLUMN);
      int inputNum = poi.getInputModelNumber();
      // Negative input numbers mean no input and are left as they are.
      if (inputNum < 0) continue;
      poi.setInputModelNumber(ProgramOrderItem.NO_INPUT_SELECTED);
      for (int j = 0; j < rows; j++) {
        if (oldIdx[j] == inputNum) {
          poi.setInputModelNumber(j + 1);
          break;
        }
      }
    }
  }

  /**
   * The Programs menu's Save: asks first, as Close does
   */
  public boolean saveForm() {
    return saveForm(true);
  }

  /**
   * Save model order, inputs, etc. to SupplementalWorkspace
   */
  public boolean saveForm(boolean confirmSave) {
    // Answering No to the confirmation returns true without saving, so callers that hide on true
    // will close the dialog.
    if (confirmSave) {
      int opt = JOptionPane.showConfirmDialog(
        this,
        "Changing the Program Order once it has been set\n" +
        "can effect existing setup. Continue?",
        "Confirm Save",
        JOptionPane.YES_NO_OPTION);
      if (opt == JOptionPane.NO_OPTION)
        return true; // user canceled
    }
    // Commits a cell that is still being edited, so its text is read below.
    modelOrder.commitEdit(true); // make sure edits are set
    ClientApp.app();
    SupplementalRmiWorkspace smWksp =
        (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
    if (smWksp == null) return false; // no workspace (or supplemental interface)

    try {
      Vector models = new Vector();
      int rows = modelOrder.getNumRows();
      Vector fromV = new Vector(rows);
      for (int i = 0; i < rows; i++) {
        int inputNum;
	String inputStr = modelOrder.getCell(i, INPUT_COLUMN).toString();
	// An empty cell or NO_INPUT becomes -1; other text is resolved through
	// getInputProgramOrderItem, and any text it cannot match also becomes -1.
	if (inputStr == null || inputStr.length() == 0 || inputStr.equals(NO_INPUT))
          inputNum = -1;
        else {
          ProgramOrderItem inputPoi = getInputProgramOrderItem((String)modelOrder.getCell(i, INPUT_COLUMN));
          if (inputPoi == null) {
            inputNum = -1;
          }
          else {
            inputNum = inputPoi.getIndex();
          }
        }
        // The input's index minus one is treated as its row position; an input may be in the same
        // row or an earlier one. For example, in row 0 an input with index 2 gives 2 - 1 = 1 > 0
        // and is rejected, and the offending row is selected before returning false.
        if (inputStr.trim().length() > 0 && inputNum - 1 > i) {
          System.out.println("saveForm: input position " + inputStr +
                             " is before model Position " + modelOrder.getCell(i, DATA_COLUMN) +
                             " pos=" + i);
          JOptionPane.showMessageDialog(this, "Input position(" + inputStr +
            ") cannot be before model position (" +
            modelOrder.getCell(i, DATA_COLUMN) + ")");
          modelOrder.updateSelection(i, 0, false, false);
          return false;
        }
        ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getCell(i, DATA_COLUMN);
        // Only at save time are the input choices written into the items.
        poi.setInputModelNumber(inputNum);
        models.addElement(poi);
      }

      // On success the client workspace is marked modified and this form is marked unmodified; a
      // false result or an RMI error leaves the form modified.
      if (smWksp.setModels(models, ClientApp.app().getAppType(), ClientApp.app().getUser())) {
          ClientApp.app();
          ClientApp.Workspace().setModified(true);
          setModified(false);
	  return true;
      } else {
	System.out.println("saveForm:Failed to update Model order in workspace");
        JOptionPane.showMessageDialog(this, "Failed to update Model order in workspace");
        return false;
      }
    } catch (RemoteException re) {
      System.out.println("defineModel: rmi Error adding model " + re);
      return false;
    }
  }

  /**
   * Fill form with setup data
   */
  public void fillForm(Vector models) {

    int size = models.size();
    // The table is sized to the list first so every setCell below has a row; indexes are kept as
    // stored and are not renumbered here.
    modelOrder.setNumRows(size);
    _models.clear();
    _models.addAll(models);

    for (int i = 0; i < size; i++) {
      modelOrder.setCell(models.elementAt(i), i, DATA_COLUMN);
    }
    // The input cells are rebuilt from the items' stored input numbers, then the flag is cleared
    // because loading is not a user edit.
    setInputList();
    setInputModels();
    setModified(false);
  }

  /**
   * Also enables the Save menu item to match the modified state
   */
  public void setModified(boolean b) {
    // Keeps the Save menu item in step with the flag.
    saveMenuItem.setEnabled(b);
    super.setModified(b);
  }

  /**
   * Check component state and enabled as needed
   */
  private void setComponentState() {
    // Remove Program and Insert After are enabled only when the selected row holds a program.
    int row = modelOrder.getSelectedRow();
    ProgramOrderItem moi = null;
    if (row > -1)
      moi = (ProgramOrderItem) modelOrder.getCell(row, DATA_COLUMN);
    boolean enabled = false;
    if (moi == null) {
        enabled = false;
    }else{
	enabled = true;
    }
    deleteMenuItem.setEnabled(enabled);
    appendMenuItem.setEnabled(enabled);
  }

  private ProgramOrderItem getInputProgramOrderItem(String inputCellString) {

    if (inputCellString == null) return null;
    // The text is split at a space into the leading position number and the name, the same
    // "position name" form setInputList builds.
    int num = RMAIO.parseInt(RMAIO.getType(inputCellString, " "));
    String name = RMAIO.getParam(inputCellString, " ");
    // ResSim and HMS are changed to RSS and HFP before comparing with getName().
    if (name.equals("ResSim")) {
      name = "RSS";
    }
    else if (name.equals("HMS")) {
      name = "HFP";
    }
    // The number is 1-based, so for "2 ResSim" the item in row 1 must be named RSS; a row holding
    // another program gives null.
    ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getCell(num - 1, DATA_COLUMN);
    if (poi == null || !poi.getName().equals(name)) {
      return null;
    }
    return poi;
  }

  /**
   * Create list of input items from modelOrder list
   */
  private void setInputList() {
    // The entries are rebuilt from the current rows, numbered from 1 in row order, with NO_INPUT
    // appended last, and then every input cell is blanked.
    _inputList.removeAllElements();
    int rows = modelOrder.getNumRows();
    for (int i = 0; i < rows; i++) {
      ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getCell(i, DATA_COLUMN);
      _inputList.addElement("" + (i + 1) + " " + poi.toString());
    }
    // add a no input option
    _inputList.addElement(NO_INPUT);

    // refill the table on column 2 (inputs) with blank values
    for (int i = 0; i < rows; i++)
      modelOrder.setCell("", i, INPUT_COLUMN);
  }

  /**
   * Set the inputs on the model order list
   */
  private void setInputModels() {
    int rows = modelOrder.getNumRows();
    int size = _inputList.size();
    // Row 0 is skipped, so the first program's input cell stays blank.
    for (int i = 1; i < rows; i++) {
      ProgramOrderItem poi = (ProgramOrderItem) modelOrder.getCell(i, DATA_COLUMN);
      int inputNum = poi.getInputModelNumber();
      // -1 shows NO_INPUT; a non-negative number is matched against item indexes and shown in the
      // same "position name" text as the combo entries; other negative numbers leave the cell
      // blank.
      if (inputNum == -1)
        modelOrder.setCell(NO_INPUT, i, INPUT_COLUMN);
      else if (inputNum > -1) {
        for (int ii = 0; ii < size; ii++) {
          ProgramOrderItem inputPoi = (ProgramOrderItem) modelOrder.getCell(ii, DATA_COLUMN);
          if (inputPoi != null && inputPoi.getIndex() == inputNum) {
            modelOrder.setCell("" + (ii + 1) + " " + inputPoi.toString(), i, INPUT_COLUMN);
            break;
          }
        }
      }
    }
  }

  /**
   * Create a new Supplemental Alternative for selected model
   */
  public void newAlternative() {
    int row = modelOrder.getSelectedRow();
    // A row must be selected; the alternative is tied to that program's current index and name.
    if (row == -1) return;
    ClientApp.app();
    ClientWorkspace wksp = ClientApp.Workspace();
    ProgramOrderItem poi = (ProgramOrderItem)modelOrder.getCell(row, DATA_COLUMN);
    String supModName = poi.getName();
    // The existing alternative identifiers are passed in so the new name can be checked for
    // uniqueness.
    Vector idlist = wksp.getManagerIDList("supplemental", "hec.supplemental.model.SupplementalProgramAlt");
    Identifier newid = getUserSpecifiedName("Alternative for "+supModName,idlist,"");
    repaint();
    if (newid == null) return;
    String name = newid.getName();
    if (name==null || name.length()==0) return;
    Identifier id = wksp.getManagerIdentifier(
	"supplemental", "hec.supplemental.model.SupplementalProgramAlt", name, "salt");
    id.setDescription(newid.getDescription());
    // The new manager is tagged with the program it belongs to before being saved under the
    // identifier built above.
    Manager newmanager = wksp.newManager("supplemental", "hec.supplemental.model.SupplementalProgramAlt");
    ((SupplementalProgramAlt)newmanager).setProgramIndex(poi.getIndex());
    ((SupplementalProgramAlt)newmanager).setProgramName(poi.getName());

    boolean success = wksp.saveManagerAs("supplemental", newmanager, id);
    // A failed save is reported to the user, and no other cleanup happens.
    if (!success) {
	javax.swing.JOptionPane.showMessageDialog(
	    this,
	    "Unable to save Alternative "+name,
	    "Error",
	    javax.swing.JOptionPane.ERROR_MESSAGE
	);
    }
  }

	/**
	 * Ask the user for a unique name and description using a NameDialog.
	 */
	protected Identifier getUserSpecifiedName(String typename, Vector idlist, String defaultname) {
		NameDialog namedlg = new NameDialog(this,true);
		String workspaceName = "";
		ClientApp.app();
		// The dialog title is prefixed with the workspace title only when a workspace exists.
		if (ClientApp.Workspace() != null)
			workspaceName = ClientApp.Workspace().getTitleName() + " - ";
		namedlg.setTitle(workspaceName + "Create a New " + typename);
		namedlg.setNameLabel("Name:");
		if (defaultname != null) namedlg.setName(defaultname);
		namedlg.setLocation();
		String name = "";
		String descr = "";
		boolean done = false;
		// The name dialog is shown again until the name is unique; cancel or a blank name returns
		// null, and the dialog is disposed on every exit.
		while (!done) {
			namedlg.setVisible(true);
			if (namedlg.isCanceled()) {
				namedlg.dispose();
				return null;
			}
			name = namedlg.getName().trim();
			descr = namedlg.getDescription().trim();
			if (name.length() == 0) {
				namedlg.dispose();
				return null;
			}
			done = true;
			for (int i = 0; i < idlist.size(); i++) {
				Identifier id = (Identifier)idlist.elementAt(i);
				// The check ignores case, so "Base" clashes with an existing "base".
				if (name.equalsIgnoreCase(id.getName())) {
					JOptionPane.showMessageDialog(
					this, 
					name + " is used by another " + typename +", enter a unique name.",
					"Name Conflict",
					javax.swing.JOptionPane.ERROR_MESSAGE
					);
					done = false;
					break;
				}
			}
		}
		namedlg.dispose();
		Identifier newid = new Identifier();
		newid.setName(name);
		newid.setDescription(descr);
		return newid;
	}

  /**
   * Edit alternative for current selected model
   */
  public void editAlternatives() {
    ClientApp.app();
    ClientWorkspace wksp = ClientApp.Workspace();
    int row = modelOrder.getSelectedRow();
    if (row == -1) return;
    ProgramOrderItem poi = (ProgramOrderItem)modelOrder.getCell(row, DATA_COLUMN);
    String supModName = poi.getName();

    // Every alternative manager is opened except those whose identifier path starts with "_"; ones
    // that fail to open are skipped.
    Vector idlist = wksp.getManagerIDList("supplemental", "hec.supplemental.model.SupplementalProgramAlt");
    Vector mgrList = new Vector(idlist.size());
    for (int i=0; i<idlist.size(); ++i) {
	Identifier id = (Identifier)idlist.get(i);
	if (!id.getPath().startsWith("_")) {
	    SupplementalProgramAlt alt = (SupplementalProgramAlt)wksp.openManager("supplemental", id);
	    if (alt != null) {
		mgrList.add(alt);
	    }
	}
    }
    // The dialog is modal, so the managers are unloaded only after the user closes it.
    SupplementalAltArgsJDialog dialog = new SupplementalAltArgsJDialog(this, true);
    dialog.setAlternativeList(supModName, mgrList);
    dialog.setVisible(true);
    // close (and unload) Managers
    repaint();
    for (int i=0; i<mgrList.size(); ++i) {
	wksp.unloadManager("supplemental", ((Manager)mgrList.get(i)).getIdentifier());
    }
  }


  /**
   * Create dialog sheet that will show available programs for user  to select
   * and delete
   */
  void deleteModel() {

    // The delete dialog is made once and takes this dialog's modality.
    if (_deleteDialog == null)
      _deleteDialog = new DeleteSupplementProgramDialog(this,isModal());

    Vector usedModels = new Vector();
    ClientApp.app();
    SupplementalRmiWorkspace smwksp =
        (SupplementalRmiWorkspace) ClientApp.Workspace().getChildWorkspace("supplemental");
    if (smwksp == null) return; // no workspace (or supplemental interface)
    String key = ClientApp.app().getAppType();
    try {
      Vector allModels = smwksp.getAllPrograms(key);
      // collect the programs currently in the sequence
      for (int i = 0; i < modelOrder.getRowCount(); i++) {
        usedModels.add(modelOrder.getCell(i, DATA_COLUMN));
      }

      // fillForm returns false when no program can be deleted; then the user is told so and the
      // dialog is not shown.
      if (!_deleteDialog.fillForm(allModels, usedModels)) {
        JOptionPane.showMessageDialog(this, "There are no programs that are currently available to be deleted",
                                      "Information", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    } catch (java.rmi.RemoteException re) {
      System.out.println("deleteModel: RMI error with workspace " + re);
      JOptionPane.showMessageDialog(this, "Communications Error with workspace", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    _deleteDialog.setVisible(true);
  }
}
