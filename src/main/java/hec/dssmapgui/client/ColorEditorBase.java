/*
 * Shows a dialog that wraps a ColorEditorTablePanel with OK, Cancel and Apply buttons, plus Insert
 * Row and Delete Row buttons when the left column is editable. After construction the caller
 * passes parallel vectors of names and colors to setParameters, which builds the table, sizes the
 * dialog from the row count and wires the buttons, so it has to run before the dialog is shown.
 * Button and window events go through SymAction and SymWindow. OK and Apply both commit the open
 * cell edit through apply_action, and OK then closes the dialog. Cancel and the window close box
 * only hide and dispose it.
 */
package hec.dssmapgui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.awt.RMAJDialog;

public class ColorEditorBase extends RMAJDialog{
  JPanel jPanelApply;
  ColorEditorTablePanel _colorTablePanel;
  JButton jButtonOk;
  JButton jButtonApply;
  JButton jButtonCancel;

  JButton jButtonInsertRow;
  JButton jButtonDeleteRow;

  boolean _editable = true;
  /**
   * Fixed at construction; it picks the taller size in buildSize and decides whether the row
   * buttons are added to the button panel.
   */
  boolean _leftColumnEditable = false;

  /**
   * This is the same Vector instance the table panel edits, so rows typed, inserted or deleted in
   * the table change the caller's vector in place.
   */
  Vector _names = null;

  Object _parent = null;

  public ColorEditorBase(JDialog parent, String title, String columnTitle, boolean leftColumnEditable)  {
    super(parent);
    this.setTitle(title);
    this._parent = (Object)parent;
    _leftColumnEditable = leftColumnEditable;
    _colorTablePanel = new ColorEditorTablePanel(columnTitle, leftColumnEditable);
  }

  public ColorEditorBase(JFrame parent, String title, String columnTitle, boolean leftColumnEditable)  {
    super(parent);
    this.setTitle(title);
    this._parent = (Object)parent;
    _leftColumnEditable = leftColumnEditable;
    _colorTablePanel = new ColorEditorTablePanel(columnTitle, leftColumnEditable);
  }

  /**
   * Sizing in initialize reads the names through the table panel, so the panel's table must be
   * built first; names and colorSelections are matched by index.
   */
  public void setParameters(Vector names, Vector colorSelections) {
    _names = names;
    _colorTablePanel.setParameters(names, colorSelections);
    initialize();
  }

	/**
	 * Only the color column follows this flag; editability of the name column is fixed by the
	 * constructor.
	 */
	public void setEditable(boolean editable) {
		_editable = editable;
    _colorTablePanel.setEditable(editable);
  }

  public String getSelections() {
    return _colorTablePanel.getSelections();
  }


  /**
   * The content pane gets its GridBagLayout before the constraint casts below. The table uses
   * REMAINDER so the button panel falls on the next row, and listeners are attached only after
   * buildOKPanel has created the buttons.
   */
  protected void initialize() {
  	this.getContentPane().setLayout(new GridBagLayout());
    buildSize();

    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = new Insets(15, 20, 12, 20);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.fill = GridBagConstraints.BOTH;
    ((GridBagLayout)(this.getContentPane().getLayout())).setConstraints(_colorTablePanel, gbc);
    this.getContentPane().add(_colorTablePanel);
    buildOKPanel();
    setListeners();
  }

  /**
   * Pads the table size for the button rows and the dialog frame. With 3 names and a read-only
   * left column the table is 240x69, giving a 280x151 dialog. With the left column editable the
   * table is padded to 5 rows (240x103) and 116 is added for the extra button row, giving 280x219.
   */
  protected void buildSize() {
    Dimension d = _colorTablePanel.getTableSize();
    if (_leftColumnEditable) {
      d.height += 116;
    }
    else {
      d.height += 82;
    }
    d.width += 40;

    this.setSize(d);
  }

  protected void buildOKPanel() {
    GridBagConstraints gbc;
    jPanelApply = new JPanel();
    GridBagLayout gridBagLayout;
    gridBagLayout = new GridBagLayout();
    jPanelApply.setLayout(gridBagLayout);
    jPanelApply.setFont(new Font("Dialog", Font.PLAIN, 12));
    jPanelApply.setForeground(new Color(0));
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx=1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 20, 8, 20);
    ((GridBagLayout)(this.getContentPane().getLayout())).setConstraints(jPanelApply, gbc);
    this.getContentPane().add(jPanelApply);

    // Both row buttons are always created so setListeners can attach to them without checks, but
    // they are added to the panel only when the left column is editable.
    jButtonInsertRow = new JButton();
    if (_leftColumnEditable) {
      jButtonInsertRow.setText("Insert Row");
      jButtonInsertRow.setMnemonic('I');
      jButtonInsertRow.setActionCommand("Insert Row");
      jButtonInsertRow.setFont(new Font("Dialog", Font.PLAIN, 12));
      jButtonInsertRow.setForeground(new Color(0));
      gbc = new GridBagConstraints();
      gbc.weightx=1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 5, 8, 5);
      ((GridBagLayout)(jPanelApply.getLayout())).setConstraints(jButtonInsertRow, gbc);
      jPanelApply.add(jButtonInsertRow);
    }

    jButtonDeleteRow = new JButton();
    if (_leftColumnEditable) {
      jButtonDeleteRow.setText("Delete Row");
      jButtonDeleteRow.setMnemonic('D');
      jButtonDeleteRow.setActionCommand("Delete Row");
      jButtonDeleteRow.setFont(new Font("Dialog", Font.PLAIN, 12));
      jButtonDeleteRow.setForeground(new Color(0));
      gbc = new GridBagConstraints();
      gbc.weightx=1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // REMAINDER ends the row after Delete Row, so OK, Cancel and Apply start a new row.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(2, 5, 8, 5);
      ((GridBagLayout)(jPanelApply.getLayout())).setConstraints(jButtonDeleteRow, gbc);
      jPanelApply.add(jButtonDeleteRow);
    }

    jButtonOk = new JButton("OK");
    jButtonOk.setActionCommand("Ok");
    jButtonOk.setFont(new Font("Dialog", Font.PLAIN, 12));
    jButtonOk.setForeground(new Color(0));
    gbc = new GridBagConstraints();
    gbc.weightx=1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 10, 2, 10);
    ((GridBagLayout)(jPanelApply.getLayout())).setConstraints(jButtonOk, gbc);
    jPanelApply.add(jButtonOk);

    jButtonCancel = new JButton("Cancel");
    jButtonCancel.setActionCommand("Cancel");
    jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    jButtonCancel.setForeground(new Color(0));
    gbc = new GridBagConstraints();
    gbc.weightx=1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 10, 2, 10);
    ((GridBagLayout)(jPanelApply.getLayout())).setConstraints(jButtonCancel, gbc);
    jPanelApply.add(jButtonCancel);

    jButtonApply = new JButton();
    jButtonApply.setText("Apply");
    jButtonApply.setActionCommand("Apply");
    jButtonApply.setFont(new Font("Dialog", Font.PLAIN, 12));
    jButtonApply.setForeground(new Color(0));
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx=1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 10, 2, 10);
    ((GridBagLayout)(jPanelApply.getLayout())).setConstraints(jButtonApply, gbc);
    jPanelApply.add(jButtonApply);
  }

	protected void setListeners() {
    // Closing from the title bar goes through the same path as the Cancel button.
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    SymAction lSymAction = new SymAction();
    jButtonOk.addActionListener(lSymAction);
    jButtonApply.addActionListener(lSymAction);
    jButtonCancel.addActionListener(lSymAction);
    jButtonInsertRow.addActionListener(lSymAction);
    jButtonDeleteRow.addActionListener(lSymAction);
    this.registerEnterKey(true);
    this.registerEscapeKey(true);
  }

	static class SymWindow extends java.awt.event.WindowAdapter {
    private final ColorEditorBase editor;
    SymWindow(ColorEditorBase editor) {
        this.editor = editor;
    }

		public void windowClosing(java.awt.event.WindowEvent event)  {
			Object object = event.getSource();
      if (object == editor)
        editor.jButtonCancel_actionPerformed();
    }
  }


  class SymAction implements java.awt.event.ActionListener {
    /**
     * Dispatches by comparing the event source with each button field; insert and delete act on
     * the table's selected row.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)    {
			Object object = event.getSource();
      if (object == jButtonOk)
        jButtonOK_actionPerformed(event);
      else if (object == jButtonApply)
        jButtonApply_actionPerformed(event);
      else if (object == jButtonCancel)
        jButtonCancel_actionPerformed();
      else if (object == jButtonInsertRow) {
        _colorTablePanel.insertRow();
      }
      else if (object == jButtonDeleteRow) {
        _colorTablePanel.deleteRow();
      }

    }
  }

  /**
   * Hides and disposes only when apply_action returns 0; any other status leaves the dialog open.
   */
  void jButtonOK_actionPerformed(java.awt.event.ActionEvent event) {
    int status = apply_action();
    if (status == 0) {
      this.setVisible(false);
      this.dispose();
    }
  }

  void jButtonApply_actionPerformed(java.awt.event.ActionEvent event) {
    apply_action();
  }

  /**
   * @return -1 if error
   */
  protected int apply_action() {
    //Get the values from the fields into the dialogs variables
    _colorTablePanel.stopEditing();
    // The stopEditing call above pushes a value still sitting in an open cell editor into the
    // model, so OK and Apply see it; 0 lets OK close.
    return 0;
  }


  /**
   * Hides and disposes without calling apply_action, so an edit still open in a cell is not
   * committed; name edits already committed stay in the shared names vector.
   */
  void jButtonCancel_actionPerformed() {
    this.setVisible(false);
    this.dispose();
  }

}
