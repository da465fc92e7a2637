/*
 * Builds a Swing dialog where the user picks a repeat pattern (none, daily, weekly, monthly or
 * yearly), a repeat count, an optional end date and, for weekly, the days of the week. It converts
 * between those controls and a RepeatInterval model object. buildControls lays out the radio
 * column, a CardLayout panel, a read-only summary area and a button panel. Each radio reaches
 * updatePanel, which swaps the card, sets the unit label, refreshes the summary and shows the days
 * row only for weekly. The summary text in updateMsgText is derived from the unit label set by the
 * radio handlers, so those label strings and the summary logic must change together.
 */
package hec.client;

import hec.heclib.util.HecTime;
import hec.model.DailyRepeatInterval;
import hec.model.MonthlyRepeatInterval;
import hec.model.NoRepeatInterval;
import hec.model.RepeatInterval;
import hec.model.WeeklyRepeatInterval;
import hec.model.YearlyRepeatInterval;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMACalendarField;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextArea;
import rma.awt.event.ReflectMultiListener;

public class RepeatDialog extends RMAJDialog {

	/**
	 * Serves both as the None radio's caption and as the CardLayout name of the instruction panel,
	 * so changing it changes both.
	 */
	private static final String NONE_PANEL = "None";
	private static final String DATA_PANEL = "Data";
	/**
	 * Options for the "By:" combo that buildByPanel creates.
	 */
	private static final String[] BY_INTERVALS = new String[] { "Day", "Date" };
	/**
	 * Indexed by the repeat count: 1 gives "st", 2 "nd", 3 "rd", and any count of 4 or more is
	 * clamped to the last entry "th". Index 0 is empty because a count of 0 produces no summary at
	 * all.
	 */
	private static final String[] SUFFIXS = new String[] { "", "st",
			"nd", "rd", "th" };
	private RmaJRadioButton _noneRadio;
	private RmaJRadioButton _dailyRadio;
	private RmaJRadioButton _weeklyRadio;
	private RmaJRadioButton _monthlyRadio;
	private RmaJRadioButton _yearlyRadio;
	private JPanel _cardPanel;
	/**
	 * Holds the repeat count as an Integer from 0 to 10000; 0 means no summary text is shown.
	 */
	private javax.swing.JSpinner _intervalAmount;
	private RMACalendarField _endsOnField;
	private RmaJComboBox _amountByCombo;
	/**
	 * Holds a plural unit word padded with spaces. updateMsgText trims it and drops the final 's'
	 * to get the singular, and updatePanel tests it with startsWith("Weeks") to decide whether the
	 * days row shows.
	 */
	private JLabel _intervalLabel;
	private JPanel _daysPanel;
	private RmaJCheckBox _sundayCheck;
	private RmaJCheckBox _mondayCheck;
	private RmaJCheckBox _tuesdayCheck;
	private RmaJCheckBox _wednesdayCheck;
	private RmaJCheckBox _thursdayCheck;
	private RmaJCheckBox _fridayCheck;
	private RmaJCheckBox _saturdayCheck;
	/**
	 * Holds the seven day checks, Sunday first. The list index is the day index exchanged with
	 * WeeklyRepeatInterval in getRepeatInterval and setRepeatInterval, so this order must not
	 * change.
	 */
	private List _weekDaysList = new ArrayList();
	/**
	 * A disabled, borderless field that shares the days row's grid cell and is shown whenever that
	 * row is hidden, so the cell is never empty.
	 */
	private JTextField _filler;
	private RmaJComboBox _intervalByCombo;
	private RmaJTextArea _msgText;
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Routes action events to methods of this dialog that are named by string, so renaming a
	 * handler such as noneRadioSelected must be matched where it is registered.
	 */
	private ReflectMultiListener _listener;
	/**
	 * Set true by Cancel and false by Done. Closing the window another way runs neither branch, so
	 * the previous value (initially false) stays.
	 */
	private boolean _canceled;
	/**
	 * Makes the five radios mutually exclusive, so exactly one is selected once the constructor's
	 * doClick has run.
	 */
	private javax.swing.ButtonGroup _bg;

	/**
	 * Creates new form Repeat
	 */
	public RepeatDialog(Dialog parent, boolean modal) {
		// Both constructors do all layout and wiring in buildControls after the superclass sets
		// the owner and modality.
		super(parent, modal);
		buildControls();
	}

	public RepeatDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	protected void buildControls() {
		java.awt.GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new java.awt.GridBagLayout());

		setTitle("Repeat");
		// Must exist before buildCardPanels runs, because buildDaysPanel registers the day checks
		// on this listener.
		_listener = new ReflectMultiListener();
		// One row per repeat type, stacked vertically in the left column.
		JPanel radioPanel = new JPanel(new java.awt.GridLayout(5, 1));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(radioPanel, gridBagConstraints);

		_noneRadio = new RmaJRadioButton(NONE_PANEL);
		_noneRadio.setMnemonic('N');
		radioPanel.add(_noneRadio);

		_dailyRadio = new RmaJRadioButton("Daily");
		_dailyRadio.setMnemonic('D');
		radioPanel.add(_dailyRadio);

		_weeklyRadio = new RmaJRadioButton("Weekly");
		_weeklyRadio.setMnemonic('W');
		radioPanel.add(_weeklyRadio);

		_monthlyRadio = new RmaJRadioButton("Monthly");
		_monthlyRadio.setMnemonic('M');
		radioPanel.add(_monthlyRadio);

		_yearlyRadio = new RmaJRadioButton("Yearly");
		_yearlyRadio.setMnemonic('Y');
		radioPanel.add(_yearlyRadio);

		_cardPanel = new JPanel(new java.awt.CardLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cardPanel, gridBagConstraints);
		// Needs _cardPanel to exist already, because it adds both the data card and the none card
		// to it.
		buildCardPanels();

		// Caps the preferred viewport height at 50 pixels so the scroll pane stays short whatever
		// the row count says.
		_msgText = new RmaJTextArea() {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 50;
				return d;
			}
		};
		_msgText.setEditable(false);
		_msgText.setRows(3);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(new JScrollPane(_msgText), gridBagConstraints);

		_cmdPanel = new ButtonCmdPanel(12);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, gridBagConstraints);

		_noneRadio.addActionListener(_listener.add(this, _noneRadio,
				"noneRadioSelected"));
		_dailyRadio.addActionListener(_listener.add(this, _dailyRadio,
				"dailyRadioSelected"));
		_weeklyRadio.addActionListener(_listener.add(this, _weeklyRadio,
				"weeklyRadioSelected"));
		_monthlyRadio.addActionListener(_listener.add(this, _monthlyRadio,
				"monthlyRadioSelected"));
		_yearlyRadio.addActionListener(_listener.add(this, _yearlyRadio,
				"yearlyRadioSelected"));
		_bg = new javax.swing.ButtonGroup();
		_bg.add(_noneRadio);
		_bg.add(_dailyRadio);
		_bg.add(_weeklyRadio);
		_bg.add(_monthlyRadio);
		_bg.add(_yearlyRadio);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
				// Both buttons only hide the dialog rather than dispose it. A modal
				// setVisible(true) then returns, and the control values stay readable through
				// getRepeatInterval and isCanceled.
				switch (e.getID()) {
				case 4: // cancel
					_canceled = true;
					setVisible(false);
					break;

				case 8: // done
					_canceled = false;
					setVisible(false);
					break;
				}
			}
		});

		// The dialog is packed first so its size is known when it is centred on the parent.
		pack();
		setLocationRelativeTo(getParent());
		// doClick fires the action listener, unlike a bare setSelected. That runs
		// noneRadioSelected, which shows the none card, clears the label and empties the summary,
		// so the dialog starts in a consistent state.
		_noneRadio.doClick(0);
		setResizable(false);
	}

	protected void buildCardPanels() {
		JLabel label;
		JPanel dataPanel = new JPanel(new java.awt.GridBagLayout());
		label = new JLabel("Every:");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(label, gridBagConstraints);

		// The arguments are initial 0, minimum 0, maximum 10000 and step 1. Because the model
		// holds Integer values, the Integer casts in updateMsgText and getRepeatInterval hold.
		javax.swing.SpinnerModel model = new javax.swing.SpinnerNumberModel(0,
				0, 10000, 1);
		_intervalAmount = new javax.swing.JSpinner(model);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(_intervalAmount, gridBagConstraints);

		// Starts as blank padding so that pack reserves room for the widest unit word set later.
		_intervalLabel = new JLabel("                   "); // over allocated
		// space
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(_intervalLabel, gridBagConstraints);

		label = new JLabel("End On:");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(label, gridBagConstraints);

		// An empty initial text means getDate can return null, in which case getRepeatInterval
		// sets no end date.
		_endsOnField = new RMACalendarField("DDMMMYYYY", "");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(_endsOnField, gridBagConstraints);

		_cardPanel.add(DATA_PANEL, dataPanel);

		JPanel nonePanel = new JPanel();
		label = new JLabel(
				"<html>Click one of the buttons to the<br>left to set a repeat interval</html>");
		nonePanel.add(label);

		// The days row goes in row 2 across all three columns; updatePanel toggles its visibility
		// against _filler in the same cell.
		_daysPanel = buildDaysPanel();
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(5, 5, 0, 5);
		dataPanel.add(_daysPanel, gridBagConstraints);

		_filler = new JTextField(" ");
		_filler.setEnabled(false);
		_filler.setBorder(null);
		_filler.setBackground(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// The larger top inset gives the filler extra space above.
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(10, 5, 0, 5);
		dataPanel.add(_filler, gridBagConstraints);

		_cardPanel.add(NONE_PANEL, nonePanel);

		// Every spinner change, including the setValue in setRepeatInterval, refreshes the
		// summary.
		_intervalAmount.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateMsgText();
			}
		});
	}

	/**
	 * Returns a label-and-combo row and stores the combo in _intervalByCombo as a side effect.
	 */
	public JPanel buildByPanel() {
		JPanel byPanel = new JPanel(new java.awt.GridBagLayout());
		JLabel label = new JLabel("By:");
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 5);
		byPanel.add(label, gridBagConstraints);

		_intervalByCombo = new RmaJComboBox(BY_INTERVALS);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 5, 0, 5);
		byPanel.add(_intervalByCombo, gridBagConstraints);
		return byPanel;
	}

	public JPanel buildDaysPanel() {
		JPanel daysPanel = new JPanel(new java.awt.GridBagLayout());
		JLabel label = new JLabel("Days:");
		// the constraints (including weightx) are shared by all day checks
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		// GridBagLayout copies the constraints on each add, so mutating this one object between
		// adds is fine. The weightx of 1.0 stays set for every check, spreading extra width among
		// them.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 5);
		daysPanel.add(label, gridBagConstraints);

		_sundayCheck = new RmaJCheckBox();
		// The one-letter text only drives the painted icon; Sunday and Saturday both show "S", and
		// Tuesday and Thursday both show "T". The three-letter name is what appears in the
		// summary.
		configureCheck(_sundayCheck, "S", "Sun");
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_sundayCheck, gridBagConstraints);

		_mondayCheck = new RmaJCheckBox();
		configureCheck(_mondayCheck, "M", "Mon");
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_mondayCheck, gridBagConstraints);

		_tuesdayCheck = new RmaJCheckBox();
		configureCheck(_tuesdayCheck, "T", "Tue");
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_tuesdayCheck, gridBagConstraints);

		_wednesdayCheck = new RmaJCheckBox();
		configureCheck(_wednesdayCheck, "W", "Wed");
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_wednesdayCheck, gridBagConstraints);

		_thursdayCheck = new RmaJCheckBox();
		configureCheck(_thursdayCheck, "T", "Thu");
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_thursdayCheck, gridBagConstraints);

		_fridayCheck = new RmaJCheckBox();
		configureCheck(_fridayCheck, "F", "Fri");
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_fridayCheck, gridBagConstraints);

		_saturdayCheck = new RmaJCheckBox();
		configureCheck(_saturdayCheck, "S", "Sat");
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.insets = rma.awt.RMAInsets.insets(0, 0, 0, 0);
		daysPanel.add(_saturdayCheck, gridBagConstraints);

		// The insertion order fixes Sunday as index 0 through Saturday as index 6.
		_weekDaysList.add(_sundayCheck);
		_weekDaysList.add(_mondayCheck);
		_weekDaysList.add(_tuesdayCheck);
		_weekDaysList.add(_wednesdayCheck);
		_weekDaysList.add(_thursdayCheck);
		_weekDaysList.add(_fridayCheck);
		_weekDaysList.add(_saturdayCheck);

		// Any day toggle rebuilds the summary so its " on ..." clause tracks the checks.
		_sundayCheck.addActionListener(_listener.add(this, _sundayCheck,
				"updateMsgText"));
		_mondayCheck.addActionListener(_listener.add(this, _mondayCheck,
				"updateMsgText"));
		_tuesdayCheck.addActionListener(_listener.add(this, _tuesdayCheck,
				"updateMsgText"));
		_wednesdayCheck.addActionListener(_listener.add(this, _wednesdayCheck,
				"updateMsgText"));
		_thursdayCheck.addActionListener(_listener.add(this, _thursdayCheck,
				"updateMsgText"));
		_fridayCheck.addActionListener(_listener.add(this, _fridayCheck,
				"updateMsgText"));
		_saturdayCheck.addActionListener(_listener.add(this, _saturdayCheck,
				"updateMsgText"));
		return daysPanel;
	}

	/**
	 * Stores the abbreviation as the component name, which updateMsgText reads back. Separate
	 * unselected and selected icons replace the look-and-feel box, so the painted square shows the
	 * state.
	 */
	protected void configureCheck(JCheckBox checkBox, String txt, String name) {
		checkBox.setName(name);
		checkBox.setIcon(new DayCheckBoxIcon(txt, false));
		checkBox.setSelectedIcon(new DayCheckBoxIcon(txt, true));
		checkBox.setMargin(rma.awt.RMAInsets.insets(0, 0, 0, 0));
		checkBox.setBorder(UIManager.getBorder("TextField.border"));
	}

	/**
	 * For example, with Weekly, a count of 2 and Mon, Wed and Fri checked, the label "Weeks  "
	 * becomes "Week", the suffix is "nd", and the text is "Every 2nd Week on Mon, Wed and Fri".
	 */
	protected void updateMsgText() {
		if (_noneRadio.isSelected()) {
			_msgText.setText("");
			return;
		}
		// The Integer cast relies on the SpinnerNumberModel built with int arguments.
		Integer value = (Integer) _intervalAmount.getValue();
		int i = value.intValue();
		if (i == 0) {
			_msgText.setText("");
		} else {
			String intervalAmt = _intervalLabel.getText().trim();
			// This needs a non-empty label ending in 's'. Only the None case sets an empty label,
			// and it returns early above.
			intervalAmt = intervalAmt.substring(0, intervalAmt.length() - 1); // trim
			// 's'
			String suffix;
			if (i >= SUFFIXS.length) {
				suffix = SUFFIXS[SUFFIXS.length - 1];
			} else {
				suffix = SUFFIXS[i];
			}

			_msgText.setText("Every " + i + suffix + " " + intervalAmt);
			if (_weeklyRadio.isSelected()) {
				List selectedDays = new ArrayList();
				// The loop reuses i, which is safe because the count has already been written into
				// the text.
				for (i = 0; i < _weekDaysList.size(); i++) {
					JCheckBox cb = (JCheckBox) _weekDaysList.get(i);
					if (cb.isSelected()) {
						selectedDays.add(cb.getName());
					}
				}
				if (selectedDays.size() > 0) {
					StringBuffer wkdays = new StringBuffer();
					wkdays.append(" on ");
					Iterator iter = selectedDays.iterator();
					while (iter.hasNext()) {
						wkdays.append(iter.next());
						// Each name is removed as it is appended, so the size of the remaining
						// list picks the separator. With 1 left it appends " and ", with more it
						// appends ", ", and after the last name it appends nothing.
						iter.remove();
						if (selectedDays.size() == 1) {
							wkdays.append(" and ");
						} else if (selectedDays.size() > 1) {
							wkdays.append(", ");
						}
					}
					_msgText.append(wkdays.toString());
				}
			}
		}
	}

	/**
	 * The label must be set before updateMsgText runs, because the summary is derived from the
	 * label text.
	 */
	protected void updatePanel(String panelName, String intervalLabel) {
		((java.awt.CardLayout) _cardPanel.getLayout()).show(_cardPanel,
				panelName);
		_intervalLabel.setText(intervalLabel);
		updateMsgText();
		// Ties the days row to the exact "Weeks" prefix set in weeklyRadioSelected.
		_daysPanel.setVisible(intervalLabel.startsWith("Weeks"));
		_filler.setVisible(!_daysPanel.isVisible());
	}

	protected void noneRadioSelected() {
		updatePanel(NONE_PANEL, "");
	}

	protected void dailyRadioSelected() {
		// Trailing spaces only pad the label visually and are trimmed before use. Every unit word
		// ends in 's' so that dropping the last character yields the singular.
		updatePanel(DATA_PANEL, "Days    ");
	}

	protected void weeklyRadioSelected() {
		updatePanel(DATA_PANEL, "Weeks  ");
	}

	protected void monthlyRadioSelected() {
		updatePanel(DATA_PANEL, "Months");
	}

	protected void yearlyRadioSelected() {
		updatePanel(DATA_PANEL, "Years  ");
	}

	/**
	 * Meaningful only after the dialog has been hidden by Done or Cancel.
	 */
	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * Paints a 20 by 20 square filled with the list selection colour when selected or the text
	 * field background otherwise, with a black outline and the letter roughly centred.
	 */
	class DayCheckBoxIcon implements Icon {
		boolean _selected;
		String _txt;

		DayCheckBoxIcon(String txt, boolean selected) {
			_selected = selected;
			_txt = txt;
		}

		public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x,
				int y) {
			// The incoming colour is saved and restored at the end so painting after the icon is
			// unaffected.
			Color oldColor = g.getColor();
			java.awt.FontMetrics fm = c.getFontMetrics(c.getFont());
			int width = fm.stringWidth(_txt);
			// Centres within 18 pixels rather than 20. For example, a letter 8 pixels wide gives
			// an offset of 5 from x.
			int xoff = (18 - width) / 2;
			xoff += x;
			if (_selected) {
				g.setColor(UIManager.getColor("List.selectionBackground"));
			} else {
				g.setColor(UIManager.getColor("TextField.background"));
			}
			g.fillRect(x, y, 20, 20);
			g.setColor(Color.black);
			// drawRect covers width plus one pixel, so 19 makes the outline land on the last row
			// and column of the 20-pixel fill.
			g.drawRect(x, y, 19, 19);

			if (_selected) {
				g.setColor(UIManager.getColor("List.selectionForeground"));
			} else {
				g.setColor(UIManager.getColor("List.foreground"));
			}
			// A baseline at y + 18 places the glyph near the bottom of the box.
			g.drawString(_txt, xoff, y + 18);
			g.setColor(oldColor);
		}

		public int getIconWidth() {
			return 20;
		}

		public int getIconHeight() {
			return 20;
		}
	}

	/**
	 * Picks the subclass from the selected radio, with None and no selection both giving
	 * NoRepeatInterval. The count is copied for every type, and an end date is set only when the
	 * calendar field yields a date; this method never returns null.
	 */
	public RepeatInterval getRepeatInterval() {
		RepeatInterval ri;
		if (_dailyRadio.isSelected()) {
			ri = new DailyRepeatInterval();
		} else if (_weeklyRadio.isSelected()) {
			WeeklyRepeatInterval wri = new WeeklyRepeatInterval();
			ri = wri;
			// Day index i follows the _weekDaysList order, so 0 is Sunday.
			for (int i = 0; i < _weekDaysList.size(); i++) {
				wri.setRepeatDayOfWeek(i,
						((JCheckBox) _weekDaysList.get(i)).isSelected());
			}
		} else if (_monthlyRadio.isSelected()) {
			ri = new MonthlyRepeatInterval();
		} else if (_yearlyRadio.isSelected()) {
			ri = new YearlyRepeatInterval();
		} else {
			ri = new NoRepeatInterval();
		}
		ri.setRepeatNumber(((Integer) _intervalAmount.getValue()).intValue());
		if (_endsOnField.getDate() != null) {
			ri.setEndDate(new HecTime(_endsOnField.getDate(), 0));
		}
		return ri;
	}

	/**
	 * Uses doClick rather than setSelected so each radio's handler runs and the card, label and
	 * summary follow the model. A type code outside 0 to 4 leaves the current radio as it is.
	 */
	public void setRepeatInterval(RepeatInterval ri) {
		if (ri == null) {
			_noneRadio.doClick(0);
			return;
		}
		switch (ri.getRepeatType()) {
		case 0: // no repeat
			_noneRadio.doClick(0);
			break;
		case 1: // daily
			_dailyRadio.doClick(0);
			break;
		case 2: { // weekly
			_weeklyRadio.doClick(0);
			// The cast assumes type 2 is always a WeeklyRepeatInterval. repeatDays must hold at
			// least seven entries.
			WeeklyRepeatInterval wri = (WeeklyRepeatInterval) ri;
			boolean[] repeatDays = wri.getRepeatDays();
			for (int i = 0; i < _weekDaysList.size(); i++) {
				((JCheckBox) _weekDaysList.get(i))
						.setSelected(repeatDays[i]);
			}
			// Needed because the doClick above rebuilt the summary before the day checks were
			// loaded.
			updateMsgText();
		}
			break;
		case 3: // monthly
			_monthlyRadio.doClick(0);
			break;
		case 4: // yearly
			_yearlyRadio.doClick(0);
			break;
		}
		// This runs after the radio click so the label is already correct. The spinner's change
		// listener then refreshes the summary with the new count, and the Integer matches the
		// model's value type.
		_intervalAmount.setValue(new Integer(ri.getRepeatNumber()));
		// Clearing the text when there is no defined end date keeps an end date from an earlier
		// call from reaching getRepeatInterval.
		if (ri.getEndDate() != null && ri.getEndDate().isDefined()) {
			_endsOnField.setText(ri.getEndDate().date(4));
		} else {
			_endsOnField.setText("");
		}
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		hec.client.LookAndFeel.setLookAndFeel();
		// Because the dialog is modal, setVisible(true) below blocks until Done or Cancel hides
		// it. The interval is then read whichever button was pressed.
		RepeatDialog dialog = new RepeatDialog(new Frame(), true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
		RepeatInterval ri = dialog.getRepeatInterval();
		if (ri == null) {
			System.exit(0);
		}
		HecTime startTime = new HecTime("12Nov1993", "0100");
		HecTime endTime = new HecTime("12Nov1993", "2400");
		HecTime stopTime = new HecTime("12Dec1993", "2400");
		System.out.println("repeat window start=" + startTime + " end="
				+ endTime + " repeat type=" + ri + " Stopping on="
				+ stopTime);
		System.out.println();
		System.exit(0);
	}

}
