/*
 * A modal dialog that lets the user choose a new DSS pathname for a paired-data, time-series or
 * stream-rating container and then write that container through a CombinedDataManager. Each data
 * constructor parses the container's fullName into the shared _path, builds the GUI through setup,
 * and then copies _path into the text fields with setText. Pressing return in the pathname field
 * or in a part field writes that text back into _path and refills every field, so the full name
 * and its six parts stay in step. OK copies all fields into _path. saveData may then ask a
 * ListSelection parent about overwriting, stores the new name on the non-null container, writes it
 * and refreshes the parent's catalog.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;

/**
 * My implementation of a ProjectSaveAS dialog for java
 */
public class SaveAs extends JDialog {
	/**
	 * All panels, labels and fields are created by setup and build; the two constructors that take
	 * no container never call setup, so these fields stay null there.
	 */
	JPanel pathnamePanel;
	JLabel pathnameLabel;
	JTextField pathnameTextField;
	JPanel partsPanel;
	JLabel labelA;
	/**
	 * The six part fields mirror the A to F parts of _path and are refilled from it each time
	 * setText runs.
	 */
	JTextField APartTextField;
	JLabel labelB;
	JTextField BPartTextField;
	JLabel labelC;
	JTextField CPartTextField;
	JLabel labelD;
	JTextField DPartTextField;
	JLabel labelE;
	JTextField EPartTextField;
	JLabel labelF;
	JTextField FPartTextField;
	JPanel buttonPanel;
	ButtonCmdPanel _cmdPanel;

	/** checkbox for storing data as doubles in dss */
	rma.awt.RmaJCheckBox storeAsDoubles;

	/** dataManager for reading & writing dss */
	CombinedDataManager _dataManager = null;

	/** paired data to be saved */
	PairedDataContainer _pairedDataContainer = null;

	/** time series to be saved */
	TimeSeriesContainer _timeSeriesContainer = null;

	/** stream rating to be saved */
	StreamRatingContainer _streamRatingContainer = null;

	/** contain the pieces of the new pathname */
	DSSPathname _path;

	/** true if overwrite recs should be checked */
	boolean _checkOverwrite = true;

	/**
	 * saveData checks this: only a ListSelection parent gets the overwrite check and the catalog
	 * refresh.
	 */
	java.awt.Frame _parent = null;

	/**
	 * Set by the first addNotify, so any later call leaves sizes and positions as they are.
	 */
	boolean fComponentsAdjusted = false;

	/**
	 * Creates new SaveAs dialog to save paired data set to dss
	 *
	 * @param parent the parent frame
	 * @param dataManager the dataManager containing a dss file to write to
	 * @param pairedDataContainer the paired data to be saved
	 */
	public SaveAs(java.awt.Frame parent, CombinedDataManager dataManager, PairedDataContainer pairedDataContainer) {
		// Modal, so showing the dialog blocks the caller until OK, Cancel or the close box hides
		// it.
		super(parent, true);
		_parent = parent;
		// Must run before the text fields are touched below, since setup is where they are
		// created.
		setup();
		_dataManager = dataManager;
		_pairedDataContainer = pairedDataContainer;
		// Splits the container's current full name into the A to F parts that seed every field.
		_path = new DSSPathname(_pairedDataContainer.fullName); // get the old pieces
		pathnameTextField.setText(_path.pathname());
		setText();
		// The checkbox starts from the container's own flag, and saveData writes the box state
		// back to it.
		storeAsDoubles.setSelected(_pairedDataContainer.storedAsdoubles);
		// setup creates the checkbox hidden; only the paired-data and time-series constructors
		// show it.
		storeAsDoubles.setVisible(true);
	}

	/**
	 * Creates new SaveAs dialog to save time series container to dss
	 *
	 * @param parent the parent frame
	 * @param dataManager the dataManager containing a dss file to write to
	 * @param timeSeriesContainer the time series to be saved
	 */
	public SaveAs(java.awt.Frame parent, CombinedDataManager dataManager, TimeSeriesContainer timeSeriesContainer) {
		super(parent, true);
		_parent = parent;

		setup();
		_dataManager = dataManager;
		_timeSeriesContainer = timeSeriesContainer;
		_path = new DSSPathname(_timeSeriesContainer.fullName); // get the old pieces
		pathnameTextField.setText(_path.pathname());
		setText();
		// Time series keep the D and E parts fixed; setText may also grey them through disablePart
		// when _path reports a time series.
		DPartTextField.setEnabled(false);
		EPartTextField.setEnabled(false);
		storeAsDoubles.setSelected(_timeSeriesContainer.storedAsdoubles);
		storeAsDoubles.setVisible(true);
	}

	/**
	 * Creates new SaveAs dialog to save stream rating to dss
	 *
	 * @param parent the parent frame
	 * @param dataManager the dataManager containing a dss file to write to
	 * @param streamRatingContainer the stream rating to be saved
	 */
	public SaveAs(java.awt.Frame parent, CombinedDataManager dataManager, StreamRatingContainer streamRatingContainer) {
		super(parent, true);
		_parent = parent;

		setup();
		_dataManager = dataManager;
		_streamRatingContainer = streamRatingContainer;
		_path = new DSSPathname(_streamRatingContainer.fullName); // get the old pieces
		pathnameTextField.setText(_path.pathname());
		setText();
		// Locks D and E for ratings, but without the grey background that disablePart adds; the
		// double-precision box stays hidden and saveData ignores it here.
		DPartTextField.setEnabled(false);
		EPartTextField.setEnabled(false);
	}

	/** Creates new SaveAS dialog no parent yet */
	public SaveAs(java.awt.Frame parent) {
		// No setup call, so the GUI is not built and _path starts empty.
		super(parent, true); // created as modal
		_parent = parent;
		_path = new DSSPathname();
	}

	/** Creates a new SaveAs Dialog */
	public SaveAs() {
		// No parent frame, so saveData skips both the overwrite check and the catalog refresh.
		this(null);
		_path = new DSSPathname();
	}

	/**
	 * Creates the fields before build because the panel builders and registerListeners add them
	 * and attach listeners to them; running build first would throw a NullPointerException.
	 */
	public void setup() { // called by constructor
		setTitle("Save As");
		// Three equal rows, filled in the order build adds them: pathname, parts, buttons.
		getContentPane().setLayout(new GridLayout(3, 1));
		setSize(481, 236);
		setBackground(new Color(-3355444));

		// create GUI elements
		pathnameTextField = new JTextField();
		APartTextField = new JTextField();
		BPartTextField = new JTextField();
		CPartTextField = new JTextField();
		DPartTextField = new JTextField();
		EPartTextField = new JTextField();
		FPartTextField = new JTextField();
		storeAsDoubles = new rma.awt.RmaJCheckBox("Save as Double Precision");
		// Hidden until a constructor with a paired-data or time-series container shows it.
		storeAsDoubles.setVisible(false);

		build();
	}

	/**
	 * The panel order sets the row order in the grid, and listeners are registered only after
	 * every field is in place.
	 */
	protected void build() {
		buildPathnamePanel();
		buildPartsPanel();
		buildButtonPanel();
		registerListeners();
		setLocation(50, 50);
	}

	protected void buildPathnamePanel() {
		pathnamePanel = new JPanel();
		pathnamePanel.setLayout(new GridBagLayout());
		getContentPane().add(pathnamePanel);

		pathnameLabel = new JLabel("Pathname: ");
		pathnameLabel.setFont(ListSelection._dialogBold12);
		pathnameLabel.setForeground(new Color(0));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(14, 24, 0, 0);
		gbc.ipadx = 8;
		gbc.ipady = 9;
		pathnamePanel.add(pathnameLabel, gbc);
		pathnameTextField.setFont(ListSelection._dialogPlain12);
		pathnameTextField.setForeground(new Color(0));
		pathnameTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		// Spanning seven columns with weightx 1 lets the field take the width to the right of the
		// label.
		gbc.gridwidth = 7;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(14, 6, 0, 30);
		gbc.ipadx = 80;
		gbc.ipady = 5;
		pathnamePanel.add(pathnameTextField, gbc);
	}

	/**
	 * Two rows of three labelled fields, A, B, C on row 0 and D, E, F on row 1, with labels in
	 * columns 0, 3 and 5 and fields in columns 1, 4 and 6.
	 */
	protected void buildPartsPanel() {
		partsPanel = new JPanel();
		partsPanel.setLayout(new GridBagLayout());
		getContentPane().add(partsPanel);

		labelA = new JLabel();
		labelA.setText("A:");
		labelA.setFont(ListSelection._dialogBold12);
		labelA.setForeground(new Color(0));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 12, 0, 0);
		partsPanel.add(labelA, gbc);
		APartTextField.setFont(ListSelection._dialogPlain12);
		APartTextField.setForeground(new Color(0));
		APartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(APartTextField, gbc);

		labelB = new JLabel("B:");
		labelB.setFont(ListSelection._dialogBold12);
		labelB.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 0, 0);
		partsPanel.add(labelB, gbc);
		BPartTextField.setFont(ListSelection._dialogPlain12);
		BPartTextField.setForeground(new Color(0));
		BPartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(BPartTextField, gbc);

		labelC = new JLabel("C:");
		labelC.setFont(ListSelection._dialogBold12);
		labelC.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 0, 0);
		partsPanel.add(labelC, gbc);
		CPartTextField.setFont(ListSelection._dialogPlain12);
		CPartTextField.setForeground(new Color(0));
		CPartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The extra right inset of 10 on the last column keeps the C and F fields off the panel
		// edge.
		gbc.insets = new Insets(0, 5, 0, 10);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(CPartTextField, gbc);

		labelD = new JLabel("D:");
		labelD.setFont(ListSelection._dialogBold12);
		labelD.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 12, 0, 0);
		partsPanel.add(labelD, gbc);
		DPartTextField.setFont(ListSelection._dialogPlain12);
		DPartTextField.setForeground(new Color(0));
		DPartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(12, 5, 0, 0);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(DPartTextField, gbc);

		labelE = new JLabel("E:");
		labelE.setFont(ListSelection._dialogBold12);
		labelE.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 20, 0, 0);
		partsPanel.add(labelE, gbc);
		EPartTextField.setFont(ListSelection._dialogPlain12);
		EPartTextField.setForeground(new Color(0));
		EPartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(12, 5, 0, 0);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(EPartTextField, gbc);

		labelF = new JLabel("F:");
		labelF.setFont(ListSelection._dialogBold12);
		labelF.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 20, 0, 0);
		partsPanel.add(labelF, gbc);
		FPartTextField.setFont(ListSelection._dialogPlain12);
		FPartTextField.setForeground(new Color(0));
		FPartTextField.setMargin(new Insets(0, 2, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(12, 5, 0, 10);
		gbc.ipadx = 50;
		gbc.ipady = 5;
		partsPanel.add(FPartTextField, gbc);
	}

	/**
	 * The checkbox and the command panel share cell (0,0); anchoring one north-west and the other
	 * south-west places them at the top and bottom of that cell.
	 */
	protected void buildButtonPanel() {
		buttonPanel = new JPanel(new GridBagLayout());
		getContentPane().add(buttonPanel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(20, 20, 0, 0);
		buttonPanel.add(storeAsDoubles, gbc);

		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		buttonPanel.add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(	// listener for ALL button actions
				new rma.awt.ButtonCmdPanelListener() {
					public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
						// Buttons are told apart by event id, not by source; ids other than the
						// two handled here do nothing.
						switch (e.getID()) {
							case 8: // OK
								OKButton_ActionPerformed(e);
								break;

							case 4: // Cancel
								setVisible(false);
								break;

							default:
								break;
						}
					}
				});
	}

	/**
	 * Return in any text field goes through one SymAction, which dispatches on the event source.
	 */
	protected void registerListeners() {
		// listener for JDialog events;
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		// listener for textField events
		SymAction lSymAction = new SymAction();
		pathnameTextField.addActionListener(lSymAction);
		APartTextField.addActionListener(lSymAction);
		BPartTextField.addActionListener(lSymAction);
		CPartTextField.addActionListener(lSymAction);
		DPartTextField.addActionListener(lSymAction);
		EPartTextField.addActionListener(lSymAction);
		FPartTextField.addActionListener(lSymAction);
	}

	/**
	 * Set flag for whether or not to check if record already exists
	 */
	public void setCheckOverwrite(boolean checkOverwrite) {
		// Passing false makes saveData write without asking, even when the parent is a
		// ListSelection.
		_checkOverwrite = checkOverwrite;
	}

	/** JDK 1.1 compliant version fixes container layout */
	public void addNotify() {
		// record the size of the window prior to calling parents addNotify.

		Dimension d = getSize();

		// The size is read before super.addNotify because the frame insets are only known once the
		// native peer exists.
		super.addNotify();

		// The adjustment runs once, even when the dialog is shown again after a hide.
		if (fComponentsAdjusted) return;

		// adjust components according to the insets
		Insets ins = getInsets();
		// The window grows by the insets, for example a 481 by 236 size with insets left 4, right
		// 4, top 30 and bottom 4 becomes 489 by 270.
		setSize(	ins.left + ins.right + d.width, ins.top + ins.bottom + d.height
		);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			// Each content component is shifted by the same left and top insets that were added to
			// the size.
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	/**
	 * Disable the specified part of the text field so it cant be changed
	 *
	 * @param partLetter the letter of the part to be disables A,B,C,D,E,F
	 */
	public void disablePart(String partLetter) {
		// The letter match ignores case, any other letter changes nothing, and a null argument
		// throws a NullPointerException.
		if (partLetter.equalsIgnoreCase("A")) {
			APartTextField.setEnabled(false);
			APartTextField.setBackground(Color.lightGray);
		} else if (partLetter.equalsIgnoreCase("B")) {
			BPartTextField.setEnabled(false);
			BPartTextField.setBackground(Color.lightGray);
		} else if (partLetter.equalsIgnoreCase("C")) {
			CPartTextField.setEnabled(false);
			CPartTextField.setBackground(Color.lightGray);
		} else if (partLetter.equalsIgnoreCase("D")) {
			DPartTextField.setEnabled(false);
			DPartTextField.setBackground(Color.lightGray);
		} else if (partLetter.equalsIgnoreCase("E")) {
			EPartTextField.setEnabled(false);
			EPartTextField.setBackground(Color.lightGray);
		} else if (partLetter.equalsIgnoreCase("F")) {
			FPartTextField.setEnabled(false);
			FPartTextField.setBackground(Color.lightGray);
		}
	}

	/** Updates all the fields from the internal _path */
	private void setText() {
		// The pathname field and each part field are all read back from _path, so they show the
		// parsed and rebuilt result rather than the raw typed text.
		pathnameTextField.setText(_path.pathname());
		APartTextField.setText(_path.aPart());
		BPartTextField.setText(_path.bPart());
		CPartTextField.setText(_path.cPart());
		DPartTextField.setText(_path.dPart());
		EPartTextField.setText(_path.ePart());
		FPartTextField.setText(_path.fPart());
		// Parts disabled here are never enabled again by this method, so D and E stay locked even
		// if the pathname later stops being a time series.
		if (_path.isTimeSeries()) {
			disablePart("D");
			disablePart("E");
		}
		this.validate();
	}

	/** if press return in pathname textfield, then update the other fields */
	void pathnameTextField_ActionPerformed(java.awt.event.ActionEvent event) {
		// The whole name is parsed again, so every part field changes to match it.
		_path.setPathname(pathnameTextField.getText());
		setText();
		System.out.println("Pressed return in pathname textField");
	}

	/** Press return in one of the part fields, just update */
	void partTextField_ActionPerformed(java.awt.event.ActionEvent event) {
		Object object = event.getSource();
		// Only the part whose field fired is written; setText then rebuilds the full pathname
		// field from _path.
		if (object == APartTextField) _path.setAPart(APartTextField.getText());
		else if (object == BPartTextField) _path.setBPart(BPartTextField.getText());
		else if (object == CPartTextField) _path.setCPart(CPartTextField.getText());
		else if (object == DPartTextField) _path.setDPart(DPartTextField.getText());
		else if (object == EPartTextField) _path.setEPart(EPartTextField.getText());
		else if (object == FPartTextField) _path.setFPart(FPartTextField.getText());
		setText();
	}

	/** if press ok button, then update all of the PartFields */
	void OKButton_ActionPerformed(java.awt.event.ActionEvent e) {
		// The pathname is applied first and each part afterwards, so the contents of the part
		// fields take precedence over the same parts typed into the pathname field.
		if (_path.pathname() != pathnameTextField.getText()) _path.setPathname(pathnameTextField.getText());
		if (_path.aPart() != APartTextField.getText()) _path.setAPart(APartTextField.getText());
		if (_path.bPart() != BPartTextField.getText()) _path.setBPart(BPartTextField.getText());
		if (_path.cPart() != CPartTextField.getText()) _path.setCPart(CPartTextField.getText());
		if (_path.dPart() != DPartTextField.getText()) _path.setDPart(DPartTextField.getText());
		if (_path.ePart() != EPartTextField.getText()) _path.setEPart(EPartTextField.getText());
		if (_path.fPart() != FPartTextField.getText()) _path.setFPart(FPartTextField.getText());
		setText();
		// The dialog hides only when saveData returns true; on a failed write it stays open so the
		// user can try another name.
		boolean status = saveData();
		if (status == true) {
			setVisible(false);
		}
	}

	/**
	 * Saves the data to dss using the dataManager and the containers. Asks for overwrite
	 * confirmation if the record already exists and checkOverwrite is true
	 */
	public boolean saveData() {
		// The check runs only for a ListSelection parent with _checkOverwrite set, and the same
		// single pathname is passed in both vectors.
		if (_parent instanceof ListSelection && _checkOverwrite) {
			Vector paths = new Vector();
			paths.add(_path.pathname());
			Vector paths2 = new Vector();
			paths2.add(_path.pathname());
			ListSelection parent = (ListSelection) _parent;
			int option = parent.checkOverwriteRecords(_dataManager, paths, paths2);
			// 2 returns true without writing, which closes the dialog; 1 returns false and keeps
			// it open; any other value continues to the write.
			if (option == 2) return true;
			if (option == 1) return false;
		}

		// now write to dss
		int status = -1;
		// Only the first non-null container is written; if none is set, status stays -1 and the
		// error message is shown.
		if (_pairedDataContainer != null) {
			_pairedDataContainer.fullName = _path.pathname();
			// Stores the checkbox state on the container before the write.
			_pairedDataContainer.storedAsdoubles = storeAsDoubles.isSelected();
			status = _dataManager.writeData(_pairedDataContainer);
		} else if (_timeSeriesContainer != null) {
			_timeSeriesContainer.fullName = _path.pathname();
			_timeSeriesContainer.storedAsdoubles = storeAsDoubles.isSelected();
			status = _dataManager.writeData(_timeSeriesContainer);
		} else if (_streamRatingContainer != null) {
			_streamRatingContainer.fullName = _path.pathname();
			status = _dataManager.writeData(_streamRatingContainer);
		}

		// A status of 0 counts as success; any other value shows the warning and returns false
		// before the catalog refresh.
		if (status == 0) {
			String message = "Saved record:  " + _path.pathname();
			JOptionPane.showMessageDialog(_parent, message, "Saved Data Set", JOptionPane.INFORMATION_MESSAGE);
			// mark the table as not modified
			if (_pairedDataContainer != null) _pairedDataContainer.modified = false;
			else if (_timeSeriesContainer != null) _timeSeriesContainer.modified = false;
			else if (_streamRatingContainer != null) _streamRatingContainer.modified = false;
			// Hides the dialog here as well, so callers other than OKButton_ActionPerformed also
			// see it close on success.
			hide();
		} else {
			String message = "Error in saving record:  " + _path.pathname() + "\nSee Log for details.";
			JOptionPane.showMessageDialog(_parent, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// The catalog is refreshed only after a successful write, so the new record appears in the
		// parent's list.
		if (_parent instanceof ListSelection) {
			ListSelection parent = (ListSelection) _parent;
			parent.updateCatalog();
		}

		return true;
	}

	/** Close the window when the close box is clicked -- just hide() */
	static class SymWindow extends java.awt.event.WindowAdapter {
		/**
		 * Holds the dialog so that this static listener can route close events back to it.
		 */
		private final SaveAs owner;

		SymWindow(SaveAs owner) {
			this.owner = owner;
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// The close box only hides the dialog and does not dispose it, so the same instance
			// can be shown again.
			if (object == owner) owner.JFrame1_WindowClosing(event);
		}
	}

	void JFrame1_WindowClosing(WindowEvent event) {
		this.setVisible(false);
	}

	/** event listener for text field actions */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Return in the pathname field parses the whole name again, while return in any part
			// field updates that one part.
			if (object == pathnameTextField) pathnameTextField_ActionPerformed(event);
			else if (object == APartTextField) partTextField_ActionPerformed(event);
			else if (object == BPartTextField) partTextField_ActionPerformed(event);
			else if (object == CPartTextField) partTextField_ActionPerformed(event);
			else if (object == DPartTextField) partTextField_ActionPerformed(event);
			else if (object == EPartTextField) partTextField_ActionPerformed(event);
			else if (object == FPartTextField) partTextField_ActionPerformed(event);
		}
	}
}
