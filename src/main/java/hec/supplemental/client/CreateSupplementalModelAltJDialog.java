/*
 * Builds a dialog that creates a supplemental program alternative from a chosen non-standard
 * program, a name and a description, and can delete the alternative currently open. fillForm must
 * run first: it fills the program combo and loads the identifiers of existing alternatives that
 * applyAction checks new names against. applyAction creates, names and saves the alternative
 * through the client workspace's "supplemental" manager calls, while setSelectedAlt and deleteAlt
 * open and remove one. unloadCurrentAlt releases whatever _currentAlt holds before it is replaced.
 * Callers read addedAlt and isCanceled after the dialog hides.
 */
package hec.supplemental.client;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

/**
 * Dialog for defining a supplemental program alternative.
 */
public class CreateSupplementalModelAltJDialog extends RMAJDialog {

	// UI Members
	private RmaJComboBox modelsCombo;
	private RmaJTextField altName;
	private RmaJTextArea altDescription;
	private ButtonCmdPanel cmdPanel;

	/**
	 * Set true only by cancelAction and false only after a successful okAction; the Close menu
	 * item hides the dialog without touching it.
	 */
	private boolean _isCanceled;

	/**
	 * True once an alternative is created or deleted; fillForm resets it to false.
	 */
	private boolean _addAlt = false;
	/**
	 * Identifiers of known alternatives, reloaded by fillForm and extended by each create;
	 * applyAction rejects any name already among them.
	 */
	Vector _supProgramAlts = new Vector();
	/**
	 * Alternative opened through the workspace; unloadCurrentAlt releases it before the field is
	 * reassigned.
	 */
	SupplementalProgramAlt _currentAlt;

	/** constructor
	 * @param parent
	 * @param modal
	 */
	public CreateSupplementalModelAltJDialog(JDialog parent, boolean modal) {

		super(parent, modal);
		getContentPane().setLayout(new GridBagLayout());

		setSize(400, 200);
		setLocation();
		setTitle("Define Supplemental Program Alternative");

		//add menu items
		JMenuBar mb = new JMenuBar();
		JMenu menu = new JMenu("Alt");
		menu.setMnemonic('a');
		JMenuItem menuItem = new JMenuItem("Save", 's');
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyAction();
			}
		});
		menu.add(menuItem);
		menu.addSeparator();
		menuItem = new JMenuItem("Close", 'c');
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isModified()) {}
				setVisible(false);
			}
		});
		menu.add(menuItem);
		mb.add(menu);

		menu = new JMenu("Edit");
		menu.setMnemonic('e');
		menuItem = new JMenuItem("Delete", 'd');
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteAlt();
			}
		});
		menu.add(menuItem);
		mb.add(menu);

		setJMenuBar(mb);

		// add UI row 1: Program
		JLabel label = new JLabel("Program:");
		label.setDisplayedMnemonic('p');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		modelsCombo = new RmaJComboBox(new RMAListModel(true));
		label.setLabelFor(modelsCombo);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;
		getContentPane().add(modelsCombo, gbc);

		// add UI row 2: Alt Name
		label = new JLabel("Alt Name:");
		label.setDisplayedMnemonic('a');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		altName = new RmaJTextField();
		label.setLabelFor(altName);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;
		getContentPane().add(altName, gbc);

		// add UI row 3: Alt Description
		label = new JLabel("Alt Description:");
		label.setDisplayedMnemonic('d');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		getContentPane().add(label, gbc);

		altDescription = new RmaJTextArea();
		label.setLabelFor(altDescription);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;
		gbc.weighty = 3.0;
		getContentPane().add(new JScrollPane(altDescription), gbc);

		// Command panel (OK, Apply, Cancel)
		cmdPanel = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(cmdPanel, gbc);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// Event IDs 8, 2 and 4 route to OK, Apply and Cancel; any other ID is ignored.
				if (e.getID() == 8) {
					okAction();
				} else if (e.getID() == 2) {
					applyAction();
				} else if (e.getID() == 4) {
					cancelAction();
				}
			}
		});

	}

	/**
	 * @return: whether a model alt was added or deleted
	 */
	public boolean addedAlt() {
		// True after any create or delete since the last fillForm.
		return _addAlt;
	}

	/**
	 *
	 * @return boolean whether dialog was canceled
	 */
	public boolean isCanceled() {
		return _isCanceled;
	}

	/**
	 * User clicked OK
	 */
	public void okAction() {
		// The dialog hides only when the apply succeeds, so a rejected name leaves it open for
		// correction.
		if (applyAction()) {
			_isCanceled = false;
			setVisible(false);
		}
	}

	/**
	 * Creates and saves a new alternative with the entered name.
	 * @return true if the alternative was created
	 */
	public boolean applyAction() {
		// Only the length is checked, so a name made of spaces passes.
		if (altName.getText().length() < 1) {
			JOptionPane.showMessageDialog(this, "Alternative Name cannot be empty", "Error",
										  JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String newName = altName.getText();

		// The duplicate test sees only the cached identifiers, by exact case-sensitive name.
		// unloadCurrentAlt runs before the branch, so the open alternative is released even when
		// the name is then rejected.
		boolean alreadyThere = (findSupplementalAlt(newName));
		unloadCurrentAlt();

		if (!alreadyThere) {
			// add the item;
			Identifier id = ClientApp.app().Workspace().getManagerIdentifier("supplemental", "hec.supplemental.model.SupplementalProgramAlt", newName, "salt");
			id.setDescription("");
			// create the new manager
			_currentAlt = (SupplementalProgramAlt) ClientApp.app().Workspace().newManager("supplemental", "hec.supplemental.model.SupplementalProgramAlt");
			ClientApp.app().Workspace().saveManagerAs("supplemental", _currentAlt, id);
			if (_currentAlt == null) {
				return false;
			}

			// Caching the new identifier makes a second apply with the same name in this session
			// fail as a duplicate.
			_supProgramAlts.addElement(_currentAlt.getIdentifier());
			_currentAlt.setDescription(altDescription.getText());
			ProgramOrderItem poi = (ProgramOrderItem) modelsCombo.getSelectedItem();
			// The alternative stores the index of the program picked in the combo, not the item
			// itself.
			_currentAlt.setProgramIndex(poi.getIndex());
			// This second save persists the description and program index set after saveManagerAs.
			ClientApp.app().Workspace().saveManager("supplemental", _currentAlt);

			_addAlt = true;
			return true;
		} else {
			JOptionPane.showMessageDialog(this, "Alternative Already Exists.  You must enter a unique name.", "Supplemental Alternative Name",
										  JOptionPane.INFORMATION_MESSAGE);
			System.out.println("Run Already Exists");
			return false;
		}
	}

	/**
	 * This method checks for the Supplemental Alternative with the name given by userName
	 * in the known alternative identifiers
	 * @param userName the name of the Alternative object
	 * @return true if an alternative with that name exists
	 */
	private boolean findSupplementalAlt(String userName) {
		// A null or empty cache means no name is taken; null identifiers inside it are skipped.
		if ((_supProgramAlts == null) || (_supProgramAlts.size() < 1)) {
			return false;
		} else {
			for (int i = 0; i < _supProgramAlts.size(); i++) {
				Identifier id = (Identifier) _supProgramAlts.elementAt(i);
				if ((id != null) && (id.getName().equals(userName))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * User clicked cancel
	 */
	public void cancelAction() {
		_isCanceled = true;
		setVisible(false);
	}

	/** call to fill the program list with models
	 * @param Vector models the models to show up on the program list
	 * @return boolean if vector is valid (size > 0)
	 */
	public boolean fillForm(Vector models) {
		clearForm();
		// Each fill starts a new session for addedAlt.
		_addAlt = false;
		Vector v = new Vector();
		// With no models the combo is emptied and the alternative cache keeps its old contents.
		if (models == null) {
			modelsCombo.setModel(new RMAListModel(true, v));
			return false;
		}

		for (int i = 0; i < models.size(); i++) {
			Object obj = models.elementAt(i);
			// Only ProgramOrderItem entries that are not standard models are offered; for example,
			// a standard program A, a supplemental program B and a String yield a combo holding
			// only B and a true result.
			if (obj instanceof ProgramOrderItem) {
				ProgramOrderItem moi = (ProgramOrderItem)obj;
				if (!moi.isStandardModel()) {
					v.addElement(moi);
				}
			}
		}
		modelsCombo.setModel(new RMAListModel(true, v));
		// With no supplemental program the method returns false before the alternative cache is
		// refreshed.
		if (v.size() < 1) {
			return false;
		} else {
			// reset the supplemental alt list.
			Vector idlist = ClientApp.app().Workspace().getManagerIDList("supplemental", "hec.supplemental.model.SupplementalProgramAlt");
			// The cache is replaced, not merged, with the workspace's current identifier list.
			_supProgramAlts.removeAllElements();
			_supProgramAlts.addAll(idlist);

		}
		return true;
	}

	/**
	 * set the selected alternative
	 */
	public void setSelectedAlt(String name) {
		// The previous alternative is released first, so a failed open leaves _currentAlt null.
		unloadCurrentAlt();
		_currentAlt = (SupplementalProgramAlt) ClientApp.app().Workspace().openManagerByName("supplemental", "hec.supplemental.model.SupplementalProgramAlt", name);
		if (_currentAlt == null) {
			System.out.println("Can't find supplemental program alt " + name);
			return;
		}

		// The alternative is opened before this check; for "-NONE-" the name and description
		// fields keep their text.
		if ((name == null) || (name.equals("-NONE-"))) {
			return;
		}
		altName.setText(_currentAlt.getName());
		altDescription.setText(_currentAlt.getDescription());
	}

	/**
	 * set the selected model
	 */
	public void setSelectedModel(String model) {
		if (model == null)
		{ return; }
		// Entries are matched by toString and the first match is selected; with no match the
		// selection stays as it was.
		Vector v = ((RMAListModel) modelsCombo.getModel()).getVector();
		for (int i = 0; i < v.size(); i++) {
			if (v.elementAt(i).toString().equals(model)) {
				modelsCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Deletes the current alternative after confirmation.
	 */
	public void deleteAlt() {
		int opt;
		// Nothing happens when no alternative is open.
		if (_currentAlt != null) {
			opt = JOptionPane.showConfirmDialog(this, "Removing an Supplemental Program Alternative\nthat is in use by a Forecast Alternative\nwill make the Forecast Alternative unusable.\nRemove " + _currentAlt.getName() + "?", "Confirm Removal", JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.YES_OPTION) {
				// The deleted identifier stays in _supProgramAlts until the next fillForm, so its
				// name still counts as taken for applyAction.
				ClientApp.app().Workspace().deleteManager("supplemental", _currentAlt.getIdentifier());
				// Reported through addedAlt just like a create; the reference and fields are
				// cleared without calling unloadManager.
				_addAlt = true;
				_currentAlt = null;
				altName.setText("");
				altDescription.setText("");
			}
		}
	}

//====================== Private Methods ===================================

	private void unloadCurrentAlt() {
		// Releases the open alternative through the workspace and always leaves _currentAlt null,
		// even when it was already null.
		if (_currentAlt != null) {
			ClientApp.app().Workspace().unloadManager("supplemental", _currentAlt.getIdentifier());
		}
		_currentAlt = null;
	}
}
