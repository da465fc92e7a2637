/*
 * Swing dialog for viewing and editing the description and user arguments of
 * SupplementalProgramAlt objects. It has two modes: setSupplementalAlt hides the table and edits
 * one alternative, while setAlternativeList fills the table and loads whichever row the user
 * selects. Before a new row is loaded, the selection listener offers to save edits to the previous
 * alternative. The save button copies the form back into _alt and persists it through the
 * alternative's proxy list; cancel only hides the dialog. The description and argument fields stay
 * read-only until an alternative has been loaded.
 */
package hec.supplemental.client;

import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

/**
 * Dialog for viewing and editing the user specified program arguments
 * of supplemental program alternatives.
 */
public class SupplementalAltArgsJDialog extends RMAJDialog {
	/**
	 * Alternative currently shown in the form; when null, saveForm does nothing and reports
	 * success.
	 */
	private SupplementalProgramAlt _alt;
	/**
	 * Set to true by the cancel button and to false after a save that succeeds.
	 */
	private boolean _canceled = false;
	private RmaJTextField nameTxt;
	private RmaJTextField programTxt;
	private RmaJTable altTable;
	private RMADescriptionField descriptionTxt;
	private RmaJTextArea argsTxt;
	private ButtonCmdPanel cmdPanel;

	public SupplementalAltArgsJDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	public SupplementalAltArgsJDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}
	
	/**
	 * Grid rows used: 0 program, 2 separator, 4 table, 5 name, 6 description, 7 arguments label, 8
	 * arguments area, 9 buttons; rows 1 and 3 hold nothing.
	 */
	private void buildControls() {
		setTitle("Supplemental Alt Argument Editor");
		getContentPane().setLayout(new GridBagLayout());
		
		// Reference Program name
		JLabel label = new JLabel("Program: ", SwingConstants.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		programTxt = new RmaJTextField();
		programTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(programTxt, gbc);
		
		JSeparator sep = new JSeparator();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(sep, gbc);
		
		// Alternative Selection table
		altTable = 
			new RmaJTable(this, new String[]{"Name", "Description"}) {
				// Keeps the width from the superclass but fixes the viewport height at 100 pixels,
				// so the table shows a short scrolling list however many rows it has.
				public Dimension getPreferredScrollableViewportSize() {
					Dimension d = super.getPreferredScrollableViewportSize();
					d.height = 100;
					return d;
				}
			};
		altTable.setEditable(false);
		altTable.setCellSelectionEnabled(false);
		altTable.setColumnSelectionAllowed(false);
		altTable.setRowSelectionAllowed(true);
		altTable.setPopupMenuEnabled(false);
		altTable.setRowHeight(20);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		// weighty is 0 here, so extra height on resize goes to the arguments area (2.0) and the
		// button row (1.0) instead.
		getContentPane().add(altTable.getScrollPane(), gbc);
		
		// name
		label = new JLabel("Name: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		nameTxt = new RmaJTextField();
		nameTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(nameTxt, gbc);
		
		// description
		label = new JLabel("Description: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		descriptionTxt = new RMADescriptionField();
		descriptionTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(descriptionTxt, gbc);
		
		// args
		label = new JLabel("Arguments: ", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);
		// Ten rows by forty columns sets the preferred width; the override caps the visible height
		// at 100 pixels, like the table's.
		argsTxt = new RmaJTextArea(10, 40) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
		};
		// Stays read-only until a fillForm call finds an alternative.
		argsTxt.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 2.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(new JScrollPane(argsTxt), gbc);
		
		// cmd panel with the save (8) and cancel (4) buttons
		cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// The event id identifies the button; any other id is ignored.
				switch(e.getID()) {
				case 4 : // cancel
					_canceled = true;
					setVisible(false);
					break;
				case 8 : // save
					// The dialog stays open only if saveForm returns false, which none of its
					// shown paths do.
					if(saveForm()) {
						_canceled = false;
						setVisible(false);
					}
					break;
				}
			}
		});
		
		// list selection listener
		altTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			boolean _ignoreSelections = false;
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a selection is still changing, so the save
				// prompt appears once per final selection.
				if(e.getValueIsAdjusting()) return;
				
				int row = altTable.getSelectedRow();
				// A value of -1 means nothing is selected, for example after deleteCells empties
				// the table.
				if(row > -1) {
					// Prompts about the previous alternative before the form is overwritten.
					// Answering No discards its edits, because fillForm replaces the field
					// contents.
					if(_alt != null && isModified()) {
						int opt = 
							JOptionPane.showConfirmDialog(
									SupplementalAltArgsJDialog.this, 
									_alt.getName() + " has changed. Save Changes?", 
									"Save Changes", 
									JOptionPane.YES_NO_OPTION);
						if(opt == JOptionPane.YES_OPTION) {
							saveForm();
						}
					}
					// Runs whether or not the user chose to save.
					fillForm(row);
				}
			}
		});
		
		// Sizes the dialog to the preferred sizes set above before it is positioned.
		pack();
		setLocation();
	}
	
	/**
	 * Single-alternative mode. Hiding the table and repacking shrinks the dialog, and fillForm()
	 * also fills the program field from the alternative.
	 */
	public void setSupplementalAlt(SupplementalProgramAlt alt) {
		altTable.getScrollPane().setVisible(false);
		pack();
		_alt = alt;
		fillForm();
	}
	
	/**
	 * List mode. _alt is cleared before the table is emptied, so selection changes fired during
	 * deleteCells do not prompt about a stale alternative. A null program keeps whatever clearForm
	 * left in the program field.
	 */
	public void setAlternativeList(String program, Vector altList) {
		clearForm();
		_alt = null;
		altTable.deleteCells();
		
		if(program != null) {
			programTxt.setText(program);
		}

		altTable.getScrollPane().setVisible(true);
		pack();

		if (altList == null) {
			return;
		}

		// Entries that are not SupplementalProgramAlt are skipped; a null list leaves an empty
		// table.
		for(int i = 0; i < altList.size(); i++) {
			Object obj = altList.get(i);
			if(obj instanceof SupplementalProgramAlt) {
				SupplementalProgramAlt alt = (SupplementalProgramAlt) obj;
				Vector row = new Vector(2);
				// Column 0 holds the alternative object itself, which displays through its
				// toString (the name), so fillForm(int) can cast the cell back.
				row.add(alt);
				row.add(alt.getDescription());
				altTable.appendRow(row);
			}
		}
	}
	
	/**
	 * Loads the alternative from the given table row, leaving the program field as
	 * setAlternativeList set it. Calling setModified(false) after the setText calls means that
	 * loading a row does not itself count as an unsaved change at the next switch.
	 */
	private void fillForm(int row) {
		nameTxt.setText("");
		descriptionTxt.setText("");
		argsTxt.setText("");

		// The cast relies on column 0 holding only alternatives, which setAlternativeList ensures.
		SupplementalProgramAlt alt = (SupplementalProgramAlt) altTable.getCell(row, 0);
		if(alt == null) {
			descriptionTxt.setEditable(false);
			argsTxt.setEditable(false);
			return;
		}
		
		_alt = alt;
		descriptionTxt.setEditable(true);
		argsTxt.setEditable(true);
		nameTxt.setText(alt.getName());
		descriptionTxt.setText(alt.getDescription());
		argsTxt.setText(alt.getUserSpecifiedProgramArgs());
		setModified(false);
	}
	
	/**
	 * Loads _alt, including its program name; clearing the form first means a null _alt leaves
	 * blank, read-only fields.
	 */
	protected void fillForm() {
		clearForm();

		if(_alt == null) {
			descriptionTxt.setEditable(false);
			argsTxt.setEditable(false);
			return;
		}

		descriptionTxt.setEditable(true);
		argsTxt.setEditable(true);
		nameTxt.setText(_alt.getName());
		descriptionTxt.setText(_alt.getDescription());
		programTxt.setText(_alt.getProgramName());
		argsTxt.setText(_alt.getUserSpecifiedProgramArgs());
	}
	
	/**
	 * The name is not editable, so only the description and arguments are copied back;
	 * setUserSpecifiedProgramArgs also marks the alternative modified before it is saved under the
	 * "supplemental" key.
	 */
	protected boolean saveForm() {
		if(_alt == null) return true;

		// store description
		_alt.setDescription(descriptionTxt.getText());

		// store args
		_alt.setUserSpecifiedProgramArgs(argsTxt.getText());

		// write salt to disk
		_alt.getProxyList().saveManager("supplemental", _alt);	
		setModified(false);
		return true;
	}
	
	/**
	 * Opens an empty, non-modal instance with no alternative loaded.
	 */
	public static void main(String[] args) {
		(new SupplementalAltArgsJDialog(new Frame(), false)).setVisible(true);
	}
}
