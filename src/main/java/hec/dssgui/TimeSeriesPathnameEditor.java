/*
 * Builds a Swing panel for editing a time-series DSS pathname. It shows one control per part, A to
 * F, above a field for the full pathname, and keeps all of them in step with one shared
 * DSSPathname. The constructor that takes a pathname runs setup, which lays out the parts grid and
 * the pathname bar, copies the parts into the fields and registers listeners last. Leaving a part
 * field writes that part through setPathnamePart, and leaving the full field reparses it and
 * refreshes every part field. Picking an interval in the combo box sets the E part through
 * setInterval, and each path ends in updatePathname, which rewrites the full field from the
 * DSSPathname.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel with controls for editing a timeseries pathname.
 */
public class TimeSeriesPathnameEditor extends JPanel
	implements FocusListener {

	JPanel pathnamePanel;
	JLabel pathnameLabel;
	JTextField pathnameTextField;
	JPanel partsPanel;
	JPanel aPanel;
	JPanel bPanel;
	JPanel cPanel;
	JPanel dPanel;
	JPanel ePanel;
	JPanel fPanel;
	JLabel labelA;
	JTextField APartTextField;
	JLabel labelB;
	JTextField BPartTextField;
	JLabel labelC;
	JTextField CPartTextField;
	JLabel labelD;
	JTextField DPartTextField;
	JLabel labelE;
	JComboBox EPartComboBox;
	JLabel labelF;
	JTextField FPartTextField;

	/**
	 * The pathname being edited. Every edit writes into this object, and getDSSPathname returns
	 * the same reference, so a caller holding it sees changes without copying anything back.
	 */
	DSSPathname _dssPathname;


	public TimeSeriesPathnameEditor(DSSPathname pathname) {
		_dssPathname = pathname;
		// setup reads _dssPathname immediately, so the field must be assigned before this call.
		setup();
	}

	/**
	 * Builds no components and leaves _dssPathname null. _dssPathname must be set before setup is
	 * called, because setup and buildPartsPanel dereference it.
	 */
	public TimeSeriesPathnameEditor() {
	}

	public void setup() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);

		// Both child panels use gridwidth REMAINDER, so each takes its own row in add order: the
		// parts grid on top, then the pathname bar.
		buildPartsPanel();
		buildPathnamePanel();

		// The E part is not copied here, because buildPartsPanel already selected it in the combo
		// box and may have defaulted it.
		APartTextField.setText(_dssPathname.aPart());
		BPartTextField.setText(_dssPathname.bPart());
		CPartTextField.setText(_dssPathname.cPart());
		DPartTextField.setText(_dssPathname.dPart());
		FPartTextField.setText(_dssPathname.fPart());
		updatePathname();

		// Runs last so that the combo box selection made during building fires no event into
		// SymAction and setInterval.
		registerListeners();
	}

	/**
	 * Sets up the fields for the individual pathname parts
	 */
	protected void buildPartsPanel() {
		partsPanel = new JPanel();
		// Two rows of three cells, filled in add order: A, B and C on top, then D, E and F below.
		partsPanel.setLayout(new GridLayout(2, 3));
		TitledBorder border = BorderFactory.createTitledBorder(
			new EtchedBorder(), "Pathname Parts");
		border.setTitleColor(Color.black);
		partsPanel.setBorder(border);


		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getLayout()).setConstraints(partsPanel, gbc);
		add(partsPanel);

		aPanel = new JPanel();
		aPanel.setLayout(new GridBagLayout());
		partsPanel.add(aPanel);

		// Label "A:"
		labelA = new JLabel();
		labelA.setText("A:");
		labelA.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelA.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 12;
		((GridBagLayout)aPanel.getLayout()).setConstraints(labelA, gbc);
		aPanel.add(labelA);

		APartTextField = new JTextField();
		APartTextField.setToolTipText("Group name");
		APartTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		APartTextField.setForeground(new Color(0));
		APartTextField.setMargin(new Insets(0,2, 0,0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.left = 5;
		// ipadx 50 widens each part text field beyond its preferred size; the combo box uses 0
		// instead.
		gbc.ipadx = 50;
		gbc.ipady = 0;
		((GridBagLayout)aPanel.getLayout()).setConstraints(APartTextField, gbc);
		aPanel.add(APartTextField);

		bPanel = new JPanel();
		bPanel.setLayout(new GridBagLayout());
		partsPanel.add(bPanel);

		// Label "B:"
		labelB = new JLabel();
		labelB.setText("B:");
		labelB.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelB.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 20;
		((GridBagLayout)bPanel.getLayout()).setConstraints(labelB, gbc);
		bPanel.add(labelB);

		BPartTextField = new JTextField();
		BPartTextField.setToolTipText("Location");
		BPartTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		BPartTextField.setForeground(new Color(0));
		BPartTextField.setMargin(new Insets(0,2, 0,0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.left = 5;
		gbc.ipadx = 50;
		gbc.ipady = 0;
		((GridBagLayout)bPanel.getLayout()).setConstraints(BPartTextField, gbc);
		bPanel.add(BPartTextField);

		cPanel = new JPanel();
		cPanel.setLayout(new GridBagLayout());
		partsPanel.add(cPanel);

		// Label "C:"
		labelC = new JLabel();
		labelC.setText("C:");
		labelC.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelC.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets.left = 20;
		((GridBagLayout)cPanel.getLayout()).setConstraints(labelC, gbc);
		cPanel.add(labelC);

		CPartTextField = new JTextField();
		CPartTextField.setToolTipText("Parameter");
		CPartTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		CPartTextField.setForeground(new Color(0));
		CPartTextField.setMargin(new Insets(0,2, 0,0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets.left = 5;
		// Only the right-hand column, C and F, gets a right inset, which keeps those fields off
		// the panel edge.
		gbc.insets.right = 10;
		gbc.ipadx = 50;
		gbc.ipady = 0;
		((GridBagLayout)cPanel.getLayout()).setConstraints(CPartTextField, gbc);
		cPanel.add(CPartTextField);

		dPanel = new JPanel();
		dPanel.setLayout(new GridBagLayout());
		partsPanel.add(dPanel);

		// Label "D:"
		labelD = new JLabel();
		labelD.setText("D:");
		labelD.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelD.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		// Controls in the second row get a top inset of 6, which separates them from the first
		// row.
		gbc.insets = new Insets(6, 12, 0, 0);
		((GridBagLayout)dPanel.getLayout()).setConstraints(labelD, gbc);
		dPanel.add(labelD);

		DPartTextField = new JTextField();
		DPartTextField.setToolTipText("Block start date (automatically generated)");
		DPartTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		DPartTextField.setForeground(new Color(0));
		DPartTextField.setMargin(new Insets(0,2, 0,0));
		// Disabled and greyed, so the user cannot type a D part here. It normally changes only
		// when the full pathname is reparsed.
		DPartTextField.setEnabled(false);
		DPartTextField.setBackground(new Color(230, 230, 230));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 0, 0);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		((GridBagLayout)dPanel.getLayout()).setConstraints(DPartTextField, gbc);
		dPanel.add(DPartTextField);

		ePanel = new JPanel();
		ePanel.setLayout(new GridBagLayout());
		partsPanel.add(ePanel);

		// Label "E:"
		labelE = new JLabel();
		labelE.setText("E:");
		labelE.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelE.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(6, 20, 0, 0);
		((GridBagLayout)ePanel.getLayout()).setConstraints(labelE, gbc);
		ePanel.add(labelE);

		Vector eParts = HecTimeSeriesBase.getListOfEParts();
		EPartComboBox = new JComboBox(eParts);
		// A non-empty E part is selected as-is. An empty one falls back to "1HOUR".
		if(_dssPathname.ePart().length() > 0) {
			EPartComboBox.setSelectedItem(_dssPathname.ePart());
		} else { // default to 1HOUR
			EPartComboBox.setSelectedItem("1HOUR");
			// Writes the combo box's actual selection back into the pathname, so the E part always
			// matches what the box displays.
			_dssPathname.setEPart((String)EPartComboBox.getSelectedItem());
		}
		EPartComboBox.setToolTipText("Time interval or irregular interval block length");
		EPartComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));
      EPartComboBox.setForeground(Color.black);
      EPartComboBox.setBackground(Color.white);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		((GridBagLayout)ePanel.getLayout()).setConstraints(EPartComboBox, gbc);
		ePanel.add(EPartComboBox);

		fPanel = new JPanel();
		fPanel.setLayout(new GridBagLayout());
		partsPanel.add(fPanel);

		// Label "F:"
		labelF = new JLabel();
		labelF.setText("F:");
		labelF.setFont(new Font("Dialog", Font.PLAIN, 12));
		labelF.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(6, 20, 0, 0);
		((GridBagLayout)fPanel.getLayout()).setConstraints(labelF, gbc);
		fPanel.add(labelF);

		FPartTextField = new JTextField();
		FPartTextField.setToolTipText("Version");
		FPartTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		FPartTextField.setForeground(new Color(0));
		FPartTextField.setMargin(new Insets(0,2, 0,0));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(6, 5, 0, 10);
		gbc.ipadx = 50;
		gbc.ipady = 0;
		((GridBagLayout)fPanel.getLayout()).setConstraints(FPartTextField, gbc);
		fPanel.add(FPartTextField);
	}

	/**
	 * Sets up the components for the pathname bar
	 */
	protected void buildPathnamePanel() {
		pathnamePanel = new JPanel();
		pathnamePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(20, 0, 0, 0);
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getLayout()).setConstraints(pathnamePanel, gbc);
		add(pathnamePanel);

		pathnameLabel = new JLabel();
		pathnameLabel.setText("Pathname: ");
		pathnameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		pathnameLabel.setForeground(new Color(0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2, 0, 0, 0);
		gbc.ipadx = 4;
		gbc.ipady = 0;
		((GridBagLayout)pathnamePanel.getLayout()).setConstraints(pathnameLabel, gbc);
		pathnamePanel.add(pathnameLabel);

		pathnameTextField = new JTextField();
		pathnameTextField.setToolTipText("Full pathname");
		pathnameTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
		pathnameTextField.setForeground(new Color(0));
		pathnameTextField.setMargin(new Insets(0,2, 0,0));
		gbc = new GridBagConstraints();
		gbc.gridwidth = 7;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2, 6, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		((GridBagLayout)pathnamePanel.getLayout()).setConstraints(pathnameTextField, gbc);
		pathnamePanel.add(pathnameTextField);
	}


	protected void registerListeners() {
		SymAction lSymAction = new SymAction();
		// The combo box reports changes through action events, while the text fields commit only
		// when they lose focus.
		EPartComboBox.addActionListener(lSymAction);
		APartTextField.addFocusListener(this);
		BPartTextField.addFocusListener(this);
		CPartTextField.addFocusListener(this);
		DPartTextField.addFocusListener(this);
		FPartTextField.addFocusListener(this);
		pathnameTextField.addFocusListener(this);
	}


	/**
	 * Update the pathname text field with the current pathname represented
	 * by this _dssPathname.
	 */
	protected void updatePathname() {
		String path = _dssPathname.pathname();
		// A pathname of 12 characters or fewer shows as an empty field rather than the pathname
		// text.
		if ( path.length() > 12 ) {
			pathnameTextField.setText(_dssPathname.pathname());
		} else {
			pathnameTextField.setText("");
		}
	}


	/**
	 * Set one of the pathname parts with the new supplied value
	 */
	protected void setPathnamePart(int partNumber, String part) {
		// Parts are numbered 1 to 6 for A to F. When the new text equals the stored part, the
		// method returns before updatePathname, so nothing is redrawn.
		if(partNumber == 1) {
			if ( part.equals(_dssPathname.aPart()) ) {
				return;
			} else {
				_dssPathname.setAPart(part);
				// The field is reloaded from the pathname rather than from part, so it shows
				// whatever the setter actually stored.
				APartTextField.setText(_dssPathname.aPart());
			}
		} else if(partNumber == 2) {
			if ( part.equals(_dssPathname.bPart()) ) {
				return;
			} else {
				_dssPathname.setBPart(part);
				BPartTextField.setText(_dssPathname.bPart());
			}
		} else if(partNumber == 3) {
			if ( part.equals(_dssPathname.cPart()) ) {
				return;
			} else {
				_dssPathname.setCPart(part);
				CPartTextField.setText(_dssPathname.cPart());
			}
		} else if(partNumber == 4) {
			if ( part.equals(_dssPathname.dPart()) ) {
				return;
			} else {
				_dssPathname.setDPart(part);
				DPartTextField.setText(_dssPathname.dPart());
			}
		} else if(partNumber == 5) {
			// the E part is set through the combo box in setInterval
			;
		} else if(partNumber == 6) {
			if ( part.equals(_dssPathname.fPart()) ) {
				return;
			} else {
				_dssPathname.setFPart(part);
				FPartTextField.setText(_dssPathname.fPart());
			}
		}
		// Reached for part 5 and for any number outside 1 to 6 as well. In those cases it only
		// rewrites the full field.
		updatePathname();
	}

	// Parses the full pathname text and refreshes the part fields from it
   void pathnameTextField_ActionPerformed() {
		// The whole text is parsed into the shared pathname, and every part field is then reloaded
		// from the parsed result.
		_dssPathname.setPathname(pathnameTextField.getText());
		APartTextField.setText(_dssPathname.aPart());
		BPartTextField.setText(_dssPathname.bPart());
		CPartTextField.setText(_dssPathname.cPart());
		DPartTextField.setText(_dssPathname.dPart());
		// An E part of two characters or fewer leaves the combo box selection unchanged.
		if(_dssPathname.ePart().length() > 2) {
			// Changing the selection here can reach setInterval through SymAction, which returns
			// early because the value already equals the pathname's E part.
			EPartComboBox.setSelectedItem(_dssPathname.ePart());
		}
		FPartTextField.setText(_dssPathname.fPart());
		updatePathname();
	}


	protected void setInterval(String ePart) {
		// Without this check, a repeated selection event would still rewrite the full pathname
		// field.
		if ( ePart.equals(_dssPathname.ePart()) ) {
			return;
		} else {
			_dssPathname.setEPart(ePart);
		}
		updatePathname();
	}


	public DSSPathname getDSSPathname() {
		return _dssPathname;
	}


	public void focusGained(FocusEvent e) {
	}

	/**
	 * Edits are committed only when a field loses focus, with the event's source deciding which
	 * part is written. The combo box is not registered for focus, so it has no branch here.
	 */
	public void focusLost(FocusEvent event) {
		Object object = event.getSource();
		if(object == pathnameTextField) {
			pathnameTextField_ActionPerformed();
		} else if(object == APartTextField) {
			setPathnamePart(1, APartTextField.getText());
		} else if(object == BPartTextField) {
			setPathnamePart(2, BPartTextField.getText());
		} else if(object == CPartTextField) {
			setPathnamePart(3, CPartTextField.getText());
		} else if(object == DPartTextField) {
			setPathnamePart(4, DPartTextField.getText());
		} else if(object == FPartTextField) {
			setPathnamePart(6, FPartTextField.getText());
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == EPartComboBox) {
				// The selected item is cast to String, which assumes the list from getListOfEParts
				// holds strings.
				String ePart = (String)EPartComboBox.getSelectedItem();
				setInterval(ePart);
			}
		}
	}

}
