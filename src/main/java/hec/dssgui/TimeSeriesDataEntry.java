/*
 * Lets a user type in, or generate, one time series and write it as a single record through a
 * CombinedDataManager. When focus leaves a start date or time field, the text is cached, and once
 * both parts are present initializeTableTime sets the container's start and interval and unlocks
 * the table and the Plot, Graphically Edit, Save and Paste buttons. The Automatic Generation tab
 * instead builds a regular series from the cached start and end strings, filled with one value.
 * Before plotting, graphical editing or saving, updateContainers copies the pathname, units, type
 * and table values into the shared TimeSeriesContainer. saveData then checks that irregular times
 * are in order, asks a ListSelection parent about overwrites, and writes.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import rma.awt.RMADecimalField;

/**
 * The frame is its own FocusListener for the four date and time fields, so their values are taken
 * only when focus leaves a field.
 */
public class TimeSeriesDataEntry extends JFrame implements FocusListener {

	/**
	 * Editable grid bound to _timeSeriesContainer through setData; its values are copied back into
	 * the container by updateContainers.
	 */
	protected Table _table;
	protected JScrollPane _tableScrollPane;
	/**
	 * Edits _path; its subclass below also resets the table times when the interval changes.
	 */
	PathnamePanel pathnamePanel;
	JPanel specsPanel;
	JPanel timePanel;
	JPanel typePanel;
	JLabel labelStartDate;
	JTextField startDateTextField;
	JLabel labelStartTime;
	JTextField startTimeTextField;
	JLabel labelUnits;
	JTextField unitsTextField;
	JLabel labelType;
	JComboBox typeComboBox;
	JPanel autoPanel;
	JLabel labelEndDate;
	JTextField endDateTextField;
	JLabel labelEndTime;
	JTextField endTimeTextField;
	JLabel labelInitialAutoValue;
	/**
	 * Holds the value placed in every ordinate of a generated series; its text also supplies the
	 * precision stored on the container.
	 */
	RMADecimalField initialAutoValueTextField;
	JButton generateAutoButton;
	JButton pasteButton;
	JTabbedPane tabbedPane;
	JPanel tablePanel;
    JPanel buttonPanel;
    JButton plotButton;
    JButton graphicalEditButton;
    JButton saveButton;
    JButton CancelButton;

	/**
	 * Used for every write; saveData may first point it at the default DSS file.
	 */
	CombinedDataManager _dataManager = null;
	/**
	 * Shared by the table, plotting, graphical editing and saving; updateContainers refreshes its
	 * header fields before each of these.
	 */
	TimeSeriesContainer _timeSeriesContainer = null;
	/**
	 * Set only after a successful write and never cleared, so closing the frame refreshes the
	 * parent's catalog if anything was saved during its life.
	 */
	boolean _dataSaved = false;
	DSSPathname _path;
	/**
	 * The overwrite check, graphical edit and catalog refresh happen only when this is a
	 * ListSelection; otherwise those steps are skipped.
	 */
	Frame _parent = null;
	/**
	 * Result of the last writeData; values 0 to 9 count as success and are reset to 0.
	 */
	int _writeStatus = 0;

	/**
	 * Last text taken from each date or time field. It is compared against the field to skip
	 * repeated work, and its length gates table initialization and the Generate button.
	 */
	String _sdate = "";
	String _stime = "";
	String _edate = "";
	String _etime = "";

	/**
	 * Makes sure addNotify applies the frame insets only once, even if the peer is created again.
	 */
	boolean fComponentsAdjusted = false;

	public TimeSeriesDataEntry(Frame parent, CombinedDataManager dataManager) {

		_parent = parent;
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		_dataManager = dataManager;
		// _path and the container must exist before setup, because buildPathnamePanel and
		// buildTable read them.
		_path = new DSSPathname();
		_timeSeriesContainer = new TimeSeriesContainer();
		_timeSeriesContainer.fileName = _dataManager.DSSFileName();
		setup();

	}

	/**
	 * The four bottom buttons are created here before build, because buildOKButtonPanel only
	 * configures and places them. The 500 by 600 size is later grown by the insets in addNotify.
	 */
	public void setup() {
		setTitle("Manual Time Series Data Entry");
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);
        setSize(500,600);

        plotButton = new javax.swing.JButton();
        graphicalEditButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();

		build();

	}

	public void setVisible(boolean b)
	{
		if (b) {
			// Each time the frame is shown, it is placed at screen position 50,50.
			this.setLocation(50, 50);
		}

		super.setVisible(b);
	}
	public void addNotify() {
		// Size is read before super.addNotify creates the peer, so the requested content size is
		// the one grown by the decorations.
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to insets
		Insets ins = getInsets();
		// With left and right insets of 8 and top and bottom insets of 30 and 8, a 500 by 600 size
		// becomes 516 by 638, and each child is shifted 8 right and 30 down.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	protected void graphicalEdit() {
		// just forwarding the call to the parent frame.
		if (_parent instanceof ListSelection) {
			// Brings the container up to date so the parent edits the current pathname and table
			// values.
			updateContainers();
			((ListSelection)_parent).graphicalEdit(_timeSeriesContainer);
		}
	}

	/**
	 * Returns true only when the write succeeds and the user declines to return to entry. Every
	 * other outcome returns false, and callers read that as a signal to keep the frame open.
	 */
	public boolean saveData() {
		updateContainers();

		// For an irregular series (interval 0) with two or more times, the times must not
		// decrease; equal times pass because the test is strictly less-than. With times 100 then
		// 90, the loop stops at i = 1 and reports ordinate 2.
		if (_timeSeriesContainer != null && _timeSeriesContainer.interval == 0 && _timeSeriesContainer.times.length > 1) {
			int previousTime = _timeSeriesContainer.times[0];
			for (int i = 1; i < _timeSeriesContainer.times.length; i++) {
				if (_timeSeriesContainer.times[i] < previousTime) {
					String message = "Invalid Date / time, or\nDate / time  is not ascending:\nOrdinate: " + (i + 1);
					JOptionPane.showMessageDialog(null, message, "", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				previousTime = _timeSeriesContainer.times[i];
			}
		}

		// A non-zero status here is left over from an earlier failed write, since success and
		// closing both reset it to 0. The fallback to the default DSS file is tried whenever no
		// file is open, including on the first save.
		if (!_dataManager.fileOpened()) { // no file open:
																// fall back to
																// the default
																// dss file
			String defaultFileName = HecDataManager.defaultDSSFileName();
			// A null or empty default name leaves the data manager as it was.
			if (defaultFileName != null && defaultFileName.length() > 0) {
				_dataManager.setDSSFileName(defaultFileName, true);
			}
		}

		// Check to see if we are going to overwrite any data in the file
		// Only if the call came from a ListSelection.
		if (_parent instanceof ListSelection) {
			// Both vectors carry the single pathname about to be written.
			Vector paths = new Vector();
			paths.add(_path.pathname());
			Vector paths2 = new Vector();
			paths2.add(_path.pathname());
			ListSelection parent = (ListSelection) _parent;
			int option = parent.checkOverwriteRecords(_dataManager, paths, paths2);
			// A Cancel or No answer aborts without writing; any other answer continues to the
			// write.
			if (option == JOptionPane.CANCEL_OPTION) {
				return false;
			}
			if (option == JOptionPane.NO_OPTION) {
				return false;
			}
		}

		// A null container records -1, which lands in the error branch.
		if (_timeSeriesContainer != null)
			_writeStatus = _dataManager.writeData(_timeSeriesContainer);
		else
			_writeStatus = -1;
		// Writes returning 0 to 9 are successes; a Yes answer returns false so the frame stays
		// open for further entry.
		if (_writeStatus >= 0 && _writeStatus < 10) {
			_writeStatus = 0;
			_dataSaved = true;

			String message = "Record saved:  " + _path.pathname() + "\nReturn to data entry screen?";
			int answer = JOptionPane.showConfirmDialog(this, message, "Data Set Saved", JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				return false;
			} else {
				return true;
			}
		} else {
			String message = "Error in saving record:  " + _path.pathname() + "\n" + "Check log window"
					+ " for error message.";
			JOptionPane.showMessageDialog(this, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			_timeSeriesContainer.fileName = "";
			return false;
		}
	}

	/**
	 * Focus gain needs no action; only focus loss commits a field.
	 */
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent event) {
		Object object = event.getSource();
		if (object == startDateTextField) {
			setStartDate();
		} else if (object == startTimeTextField) {
			setStartTime();
		} else if (object == endDateTextField) {
			setEndDate();
		} else if (object == endTimeTextField) {
			setEndTime();
		}
	}

	/**
	 * Returns early if the text is unchanged, so leaving the field again does not repeat the
	 * warning. An invalid date is still cached. status is then reassigned from setTime, so only
	 * the cached time's parse decides whether the table is initialized.
	 */
	protected void setStartDate() {
		String date = startDateTextField.getText();
		if (date.equals(_sdate))
			return;
		_sdate = date;
		HecTime startTime = new HecTime();
		int status = startTime.setDate(date);
		if (status != 0) {
			String message = "Invalid date:  " + date;
			JOptionPane.showMessageDialog(this, message, "Invalid date", JOptionPane.WARNING_MESSAGE);
		}
		// A cached time needs at least three characters: a four-character time proceeds, while a
		// two-character one waits.
		if (_stime.length() > 2) {
			status = startTime.setTime(_stime);
			if (status == 0) {
				initializeTableTime(startTime);
			}
		}

	}

	/**
	 * Mirrors setStartDate with the roles swapped: the new time is cached, and the table is
	 * initialized once the cached date, of three or more characters, parses.
	 */
	protected void setStartTime() {
		String time = startTimeTextField.getText();
		if (time.equals(_stime))
			return;
		_stime = time;

		HecTime startTime = new HecTime();
		int status = startTime.setTime(time);
		if (status != 0) {
			String message = "Invalid time:  " + time;
			JOptionPane.showMessageDialog(this, message, "Invalid time", JOptionPane.WARNING_MESSAGE);
		}
		if (_sdate.length() > 2) {
			status = startTime.setDate(_sdate);
			if (status == 0) {
				initializeTableTime(startTime);
			}
		}
	}

	/**
	 * The end date is only cached and checked so a warning can be shown. Generation later uses the
	 * cached strings, and checkAutoPanel decides whether Generate is enabled.
	 */
	protected void setEndDate() {
		String date = endDateTextField.getText();
		if (date.equals(_edate))
			return;
		_edate = date;

		HecTime endTime = new HecTime();
		int status = endTime.setDate(date);
		if (status != 0) {
			String message = "Invalid end date:  " + date;
			JOptionPane.showMessageDialog(this, message, "Invalid Date", JOptionPane.WARNING_MESSAGE);
		}
		if (_etime.length() > 2) {
			status = endTime.setTime(_etime);
		}
		checkAutoPanel();
	}

	/**
	 * Same handling as setEndDate, for the end time.
	 */
	protected void setEndTime() {
		String time = endTimeTextField.getText();
		if (time.equals(_etime))
			return;
		_etime = time;

		HecTime endTime = new HecTime();
		int status = endTime.setTime(time);
		if (status != 0) {
			String message = "Invalid end time:  " + time;
			JOptionPane.showMessageDialog(this, message, "Invalid time", JOptionPane.WARNING_MESSAGE);
		}
		if (_edate.length() > 2) {
			status = endTime.setDate(_edate);
		}
		checkAutoPanel();
	}

	/**
	 * Order matters. Each top-level piece uses REMAINDER width, so pieces stack in call order.
	 * buildAutoPanel adds a tab to the pane made in buildTable. registerListeners must come last
	 * because it needs every button and field.
	 */
	protected void build() {
		buildPathnamePanel();
		buildSpecsPanel();
		buildTable();
		buildAutoPanel();
		buildOKButtonPanel();
		registerListeners();
	}

	protected void buildPathnamePanel() {

		pathnamePanel = new PathnamePanel(_path);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(10, 24, 0, 24);
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout) getContentPane().getLayout()).setConstraints(pathnamePanel, gc);
		getContentPane().add(pathnamePanel);
	}

	protected void buildSpecsPanel() {
		// Two equal columns: start date and time on the left, units and type on the right.
		specsPanel = new JPanel();
		specsPanel.setLayout(new GridLayout(1, 2));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(20, 24, 0, 24);
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(specsPanel, gc);
		{
			timePanel = new JPanel();
			timePanel.setLayout(new GridBagLayout());
			specsPanel.add(timePanel);
			{
				labelStartDate = new JLabel("Start Date:");
				labelStartDate.setFont(new Font("Dialog", 0, 12));
				labelStartDate.setForeground(new Color(0));
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.fill = GridBagConstraints.NONE;
				timePanel.add(labelStartDate, gc);
			}
			{
				startDateTextField = new JTextField();
				startDateTextField.setToolTipText("Date of the first data value");
				startDateTextField.setFont(new Font("Dialog", 0, 12));
				startDateTextField.setForeground(new Color(0));
				startDateTextField.setMargin(new Insets(0, 2, 0, 0));
				gc = new GridBagConstraints();
				gc.gridx = 1;
				gc.gridy = 0;
				gc.weightx = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(0, 5, 0, 15);
				gc.ipady = 0;
				timePanel.add(startDateTextField, gc);
			}
			{
				labelStartTime = new JLabel("Start Time:");
				labelStartTime.setFont(new Font("Dialog", 0, 12));
				labelStartTime.setForeground(new Color(0));
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 1;
				gc.fill = GridBagConstraints.NONE;
				gc.insets = new Insets(10, 0, 0, 0);
				timePanel.add(labelStartTime, gc);
			}
			{
				startTimeTextField = new JTextField();
				startTimeTextField.setToolTipText("Time of the first data value");
				startTimeTextField.setFont(new Font("Dialog", 0, 12));
				startTimeTextField.setForeground(new Color(0));
				startTimeTextField.setMargin(new Insets(0, 2, 0, 0));
				gc = new GridBagConstraints();
				gc.gridx = 1;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(10, 5, 0, 15);
				gc.ipady = 0;
				timePanel.add(startTimeTextField, gc);
			}
		}
		{
			typePanel = new JPanel();
			typePanel.setLayout(new GridBagLayout());
			specsPanel.add(typePanel);
			{
				labelUnits = new JLabel("Units:");
				labelUnits.setFont(new Font("Dialog", 0, 12));
				labelUnits.setForeground(new Color(0));
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.fill = GridBagConstraints.NONE;
				gc.insets = new Insets(0, 16, 0, 0);
				typePanel.add(labelUnits, gc);
			}
			{
				unitsTextField = new JTextField();
				unitsTextField.setToolTipText("Data units (e.g., FEET)");
				unitsTextField.setFont(new Font("Dialog", 0, 12));
				unitsTextField.setForeground(new Color(0));
				unitsTextField.setMargin(new Insets(0, 2, 0, 0));
				gc = new GridBagConstraints();
				gc.gridx = 1;
				gc.gridy = 0;
				gc.weightx = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(0, 5, 0, 0);
				gc.ipady = 0;
				typePanel.add(unitsTextField, gc);
			}
			{
				labelType = new JLabel("Type:");
				labelType.setFont(new Font("Dialog", 0, 12));
				labelType.setForeground(new Color(0));
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 1;
				gc.fill = GridBagConstraints.NONE;
				gc.insets = new Insets(10, 16, 0, 0);
				typePanel.add(labelType, gc);
			}
			{
				// The selected string is copied as is into the container's type by
				// updateContainers; INST-VAL is preselected.
				String[] types = { "PER-AVER", "PER-CUM", "INST-VAL", "INST-CUM" };
				typeComboBox = new JComboBox(types);
				typeComboBox.setSelectedItem("INST-VAL");
				typeComboBox.setFont(new Font("Dialog", 0, 12));
				typeComboBox.setForeground(new Color(0));
				typeComboBox.setBackground(Color.white);
				gc = new GridBagConstraints();
				gc.gridx = 1;
				gc.gridy = 1;
				gc.weightx = 1;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.insets = new Insets(10, 5, 0, 0);
				gc.ipadx = 0;
				gc.ipady = 0;
				typePanel.add(typeComboBox, gc);
			}
		}

	}

	protected void buildTable() {
		// Paste stays disabled until initializeTableTime gives the table a start time.
		pasteButton = new JButton("Paste");
		pasteButton.setEnabled(false);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 0;
		gc.anchor = GridBagConstraints.WEST;

		gc.fill = GridBagConstraints.NONE;
		gc.weighty = 0;
		gc.insets = new Insets(20, 24, 0, 0);
		getContentPane().add(pasteButton, gc);

		tabbedPane = new JTabbedPane();
		tablePanel = new JPanel(new BorderLayout());
		tabbedPane.addTab("Manual Entry", tablePanel);
		gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1;
		gc.insets = new Insets(20, 24, 0, 24);
		getContentPane().add(tabbedPane, gc);

		_table = new Table(this);
		_tableScrollPane = _table.getScrollPane();
		_tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		tablePanel.add(_tableScrollPane, BorderLayout.CENTER);

		// The table starts bound to the still empty container and is not editable. Editing is
		// turned on by initializeTableTime or by generation.
		_table.setData(_timeSeriesContainer, false, 0);
		_table.setNumberHeaderRows(0);
		_table.setEditable(false);
		_table.setExtendable(true, 2);

		_table.setMlHeaderRenderer();

		_table.allowSort(false);
		_table.setDateStyle(4);
		// With date and time in separate columns, the first value column is 3 instead of 2;
		// initializeTableTime and paste both rely on this.
		_table.setDateTimeAsTwoColumns(true);
	}

	/**
	 * Second tab of the pane. Its Generate button stays disabled until checkAutoPanel finds all
	 * four cached start and end strings filled.
	 */
	protected void buildAutoPanel() {
		Insets insets2 = new Insets(5, 5, 0, 5);

		autoPanel = new JPanel(new GridBagLayout());
		tabbedPane.addTab("Automatic Generation", autoPanel);
			labelEndDate = new JLabel("End Date:");
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(20, 5, 0, 5);
			autoPanel.add(labelEndDate, gc);
			endDateTextField = new JTextField();
			gc = new GridBagConstraints();
			gc.gridx = 1;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.weightx = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(20, 5, 0, 5);
			autoPanel.add(endDateTextField, gc);
			gc = new GridBagConstraints();
			gc.gridx = 2;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = insets2;
			// A 200-pixel strut in column 2 keeps the fields from collapsing to a narrow width.
			autoPanel.add(Box.createHorizontalStrut(200), gc);
			labelEndTime = new JLabel("End Time:");
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = insets2;
			autoPanel.add(labelEndTime, gc);
			endTimeTextField = new JTextField();
			gc = new GridBagConstraints();
			gc.gridx = 1;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.weightx = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = insets2;
			autoPanel.add(endTimeTextField, gc);
			labelInitialAutoValue = new JLabel("Fill Value:");
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = insets2;
			autoPanel.add(labelInitialAutoValue, gc);
			initialAutoValueTextField = new RMADecimalField();
			gc = new GridBagConstraints();
			gc.gridx = 1;
			gc.gridy = 2;
			gc.gridwidth = 1;
			gc.weightx = 1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = insets2;
			autoPanel.add(initialAutoValueTextField, gc);
		JPanel btnPanel = new JPanel(new GridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 3;
		gc.weightx = 1.0D;
		gc.weighty = 1.0D;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(20, 5, 0, 5);
		autoPanel.add(btnPanel, gc);
		generateAutoButton = new JButton("Generate");
		generateAutoButton.setEnabled(false);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0D;
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		btnPanel.add(generateAutoButton, gc);
	}
	/**
	 * Plot, Graphically Edit and Save start disabled and are enabled by initializeTableTime;
	 * Cancel is always enabled.
	 */
	protected void buildOKButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout) getContentPane().getLayout()).setConstraints(buttonPanel, gc);
		getContentPane().add(buttonPanel);
		{
			plotButton.setText("Plot");
			plotButton.setEnabled(false);
			plotButton.setFont(new Font("Dialog", 1, 12));
			plotButton.setForeground(new Color(0));
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(36, 0, 16, 0);
			gc.ipadx = 15;
			gc.ipady = 3;
			((GridBagLayout) buttonPanel.getLayout()).setConstraints(plotButton, gc);
			buttonPanel.add(plotButton);
		}
		{
			graphicalEditButton.setText("Graphically Edit");
			graphicalEditButton.setEnabled(false);
			graphicalEditButton.setFont(new Font("Dialog", 1, 12));
			graphicalEditButton.setForeground(new Color(0));
			gc = new GridBagConstraints();
			gc.gridx = 1;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(36, 20, 16, 0);
			gc.ipadx = 15;
			gc.ipady = 3;
			((GridBagLayout) buttonPanel.getLayout()).setConstraints(graphicalEditButton, gc);
			buttonPanel.add(graphicalEditButton);
		}
		{
			saveButton.setText("Save");
			saveButton.setEnabled(false);
			saveButton.setFont(new Font("Dialog", 1, 12));
			saveButton.setForeground(new Color(0));
			gc = new GridBagConstraints();
			gc.gridx = 2;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(36, 20, 16, 0);
			gc.ipadx = 15;
			gc.ipady = 3;
			((GridBagLayout) buttonPanel.getLayout()).setConstraints(saveButton, gc);
			buttonPanel.add(saveButton);
		}
		{
			CancelButton.setText("Cancel");
			CancelButton.setFont(new Font("Dialog", 1, 12));
			CancelButton.setForeground(new Color(0));
			gc = new GridBagConstraints();
			gc.gridx = 3;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(36, 20, 16, 0);
			gc.ipadx = 15;
			gc.ipady = 3;
			((GridBagLayout) buttonPanel.getLayout()).setConstraints(CancelButton, gc);
			buttonPanel.add(CancelButton);
		}
	}

	protected void registerListeners() {
		SymWindow aSymWindow = new SymWindow();
		// Because the close operation is DO_NOTHING_ON_CLOSE, this listener is the only route by
		// which the title-bar close hides the frame.
		this.addWindowListener(aSymWindow);

		SymAction lSymAction = new SymAction();
		plotButton.addActionListener(lSymAction);
		graphicalEditButton.addActionListener(lSymAction);
		CancelButton.addActionListener(lSymAction);
		saveButton.addActionListener(lSymAction);
		pasteButton.addActionListener(lSymAction);
		startDateTextField.addFocusListener(this);
		startTimeTextField.addFocusListener(this);
		endDateTextField.addFocusListener(this);
		endTimeTextField.addFocusListener(this);
		generateAutoButton.addActionListener(lSymAction);
	}

	/**
	 * Each cached string needs at least two characters here, a looser limit than the three used
	 * before table initialization. A one-character start time therefore keeps Generate disabled.
	 */
	protected void checkAutoPanel() {
		if (_edate.length() > 1 && _etime.length() > 1 && _sdate.length() > 1 && _stime.length() > 1) {
			generateAutoButton.setEnabled(true);
		} else {
			generateAutoButton.setEnabled(false);
		}
	}

	protected void initializeTableTime(HecTime startTime) {
		// The interval comes from the pathname's E part, so the interval and start time together
		// define the regular times shown in the table.
		String sinterval = _path.getEPart();
		int interval = HecTimeSeriesBase.getIntervalFromEPart(sinterval);

		int mins = startTime.value();

		// Returning here when neither value changed keeps values already typed into the table from
		// being wiped.
		if (_timeSeriesContainer.startTime == mins && _timeSeriesContainer.interval == interval) {
			return; // there has been no change; we don't want to reset the
					// container
		}
		_timeSeriesContainer.startTime = mins;
		_timeSeriesContainer.interval = interval;

		_table.setMlHeaderRenderer();
		_table.setEditable(true);
		_table.initializeEntryStartTime();

		pasteButton.setEnabled(true);
		plotButton.setEnabled(true);
		graphicalEditButton.setEnabled(true);
		saveButton.setEnabled(true);

		validate();
		repaint();
		// If nothing is selected, the caret is placed on row 0 at the first value column: 3 when
		// date and time are separate columns, 2 otherwise.
		ListSelectionModel select = _table.getSelectionModel();
		if (select.isSelectionEmpty()) {
			if (_table.getDateTimeAsTwoColumns()) {
				_table.updateSelection(0, 3, false, false);
			} else {
				_table.updateSelection(0, 2, false, false);
			}
		}

	}

	protected void updateContainers() {
		// _path is replaced by the panel's pathname, so messages in saveData show the name
		// actually written.
		_path = pathnamePanel.getDSSPathname();
		_timeSeriesContainer.fullName = _path.pathname();
		_timeSeriesContainer.watershed = _path.aPart();
		_timeSeriesContainer.location = _path.bPart();
		_timeSeriesContainer.parameter = _path.cPart();

		_timeSeriesContainer.version = _path.fPart();
		_timeSeriesContainer.units = unitsTextField.getText();
		_timeSeriesContainer.type = (String) (typeComboBox.getSelectedItem());
		// Passed to the table for it to fill; it is not read afterwards in this method.
		int[] firstError = new int[3];
		_table.updateContainers(firstError);
	}

	class SymWindow extends WindowAdapter {
		/**
		 * Reacts only to this frame closing, passing the event to the same logic as Cancel.
		 */
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == TimeSeriesDataEntry.this)
				JFrame1_WindowClosing(event);
		}
	}

	void pasteButton_ActionPerformed(ActionEvent event) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// A value below 1 means no column is selected, or the first column is.
		int colSel = _table.getSelectedColumn();
		// with no data column selected, start pasting at the first value column
		if (colSel < 1) {
			int col = 1;
			// A regular series pastes into column 3 when date and time are split, otherwise column
			// 2; an irregular series starts at column 1.
			if (_timeSeriesContainer.interval > 0) {
				if (!_table.getDateTimeAsTwoColumns()) {
					col = 2;
				} else {
					col = 3;
				}
			}
			_table.updateSelection(0, col, false, false);
		}
		_table.paste();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns true when the frame stays open. If the table reports no change, the frame closes
	 * without prompting.
	 */
	protected boolean CancelButton_ActionPerformed() {
		if (_table.hasDataChanged()) {
			int n = JOptionPane.showConfirmDialog(this, "Save data?", "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
			// After No, or Yes with a save that asks to close, the window is hidden. Cancel, or a
			// save that fails or returns to entry, keeps it open, which is signalled by returning true.
			if (n == JOptionPane.YES_OPTION) {
				if (!saveData())
					return true;
			} else if (n == JOptionPane.CANCEL_OPTION)
				return true; // cancel operation
		}
		// Clears any failed write status before hiding the frame.
		_writeStatus = 0;
		setVisible(false);
		// The parent's catalog is refreshed only if something was saved, so it shows the new
		// record.
		if (_dataSaved && _parent instanceof ListSelection) {
			ListSelection parent = (ListSelection) _parent;
			parent.updateCatalog();
		}

		return false;
	}

	void plotButton_ActionPerformed(ActionEvent event) {
		// Plots the current pathname, units, type and values rather than the last saved state.
		updateContainers();
		_table.plot(this);
	}

	void OKButton_ActionPerformed(ActionEvent event) {
		boolean status = saveData();
		// True only after a successful write where the user chose not to return, so the frame
		// hides and the parent catalog is refreshed.
		if (status) {
			_writeStatus = 0;
			setVisible(false);
			if (_dataSaved && _parent instanceof ListSelection) {
				ListSelection parent = (ListSelection) _parent;
				parent.updateCatalog();
			}
		}
	}

	void generateAuto_ActionPerformed(ActionEvent event) {
		// Re-reads both date fields in case the user clicked Generate without leaving them; each
		// returns early if its text is unchanged. The time fields rely on their cached values.
		setStartDate(); // to be really careful
		setEndDate();
		try {

			if (_timeSeriesContainer == null) {
				_timeSeriesContainer = new TimeSeriesContainer();
			}
			// The interval comes from the pathname panel's E-part combo box, and the fill value
			// falls back to the given constant when the field holds no value.
			HecMath mathGuy = HecMath.generateRegularIntervalTimeSeries(_sdate + " " + _stime, _edate + " " + _etime,
					(String) (pathnamePanel.EPartComboBox.getSelectedItem()), initialAutoValueTextField
							.getValueUndefined(-3.402823466e+38f));
			// Fills the existing container with the generated times and values.
			mathGuy.getData(_timeSeriesContainer);
			// The table is loaded with the generated series so updateContainers copies it back.
			_table.setData(_timeSeriesContainer, false, 0);
			updateContainers();
			HecDouble d = new HecDouble(initialAutoValueTextField.getText());
			// Stores the precision only when the typed fill value is defined and reports a
			// precision of zero or more.
			if (d.isDefined() && d.precision() > -1) {
				_timeSeriesContainer.precision = d.precision();
			}
			// Reloads the table after updateContainers and the precision change, then makes it
			// editable and returns to the Manual Entry tab.
			_table.setData(_timeSeriesContainer, false, 0);
			_table.setMlHeaderRenderer();
			_table.setEditable(true);
			tabbedPane.setSelectedIndex(0);
			// A series of more than six values removes the Automatic Generation tab, so it cannot
			// be generated again on this frame; six or fewer keeps the tab.
			if (_timeSeriesContainer.numberValues > 6) {
				tabbedPane.remove(1);
			}

		} catch (HecMathException hme) {
			System.out.println("error generating timeseries " + hme);
			JOptionPane.showMessageDialog(this, hme.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	void JFrame1_WindowClosing(WindowEvent event) {
		// The return value is ignored; if the user answers Cancel, the frame stays open because
		// closing does nothing by default.
		CancelButton_ActionPerformed();
	}

	//
	// This class implements the ActionListener interface, which carries out
	// actions from the buttons of this frame.
	//

	class SymAction implements ActionListener {
		/**
		 * Routes each button to its handler by comparing the event source; the Save button goes to
		 * OKButton_ActionPerformed.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == plotButton)
				plotButton_ActionPerformed(event);
			else if (object == graphicalEditButton)
				graphicalEdit();
			else if (object == saveButton)
				OKButton_ActionPerformed(event);
			else if (object == CancelButton)
				CancelButton_ActionPerformed();
			else if (object == generateAutoButton)
				generateAuto_ActionPerformed(event);
			else if (object == pasteButton)
				pasteButton_ActionPerformed(event);
		}
	}

	/**
	 * Inner class so it can read the outer frame's cached start strings and reinitialize its
	 * table.
	 */
	protected class PathnamePanel extends TimeSeriesPathnameEditor {

		protected PathnamePanel(DSSPathname pathname) {
			super(pathname);

		}

		// a new interval resets the table times when a start date and time are known
		protected void setInterval(String ePart) {
			super.setInterval(ePart);
			// Here the time must have at least four characters, stricter than the three required
			// in setStartDate, before date and time are parsed together.
			if (_sdate.length() > 2 && _stime.length() > 3) {
				HecTime startTime = new HecTime();
				int status = startTime.set(_sdate, _stime);
				if (status == 0) {
					initializeTableTime(startTime);
				}
			}

		}
	}

}
