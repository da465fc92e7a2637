/*
 * A Swing window for typing or pasting paired x/y curve data, choosing its DSS pathname, the
 * number of curves, the units and the axis types, then plotting the data or writing it through the
 * data manager. The constructor creates an empty pathname and a container for one curve in the
 * manager's file, and the build methods then add the panels top to bottom. One container is shared
 * with the table: updateContainers copies the pathname parts, units and types into it and has the
 * table copy the cell values in. Plot and Save both call updateContainers first. When the parent
 * is a ListSelection, Save asks it to confirm overwriting existing records, and a later close asks
 * it to refresh its catalog.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class PairedDataEntry extends JFrame
{
	PairedDataPathnameEditor pathnamePanel;
	JPanel numberCurvesPanel;
	JPanel specsPanel;
	JPanel XtypePanel;
	JPanel YtypePanel;
	JLabel labelNumberCurves;
	JComboBox numberCurvesComboBox;
	JLabel XlabelUnits;
	JTextField XunitsTextField;
	JLabel XlabelType;
	JComboBox XtypeComboBox;
	JLabel YlabelUnits;
	JTextField YunitsTextField;
	JLabel YlabelType;
	JComboBox YtypeComboBox;
	JPanel tablePanel;
	protected Table _table;
	protected JScrollPane _tableScrollPane;
	JButton pasteButton;
	JPanel buttonPanel;
	JButton plotButton;
	JButton saveButton;
	JButton CancelButton;

	/**
	 * Supplies the DSS file name in the constructor and performs the write in saveData.
	 */
	CombinedDataManager _dataManager = null;
	/**
	 * The single container shared with the table; it holds both the metadata and the values that
	 * plot and save use.
	 */
	PairedDataContainer _pairedDataContainer = null;
	/**
	 * Set only after a successful write and never cleared here, so any save during the window's
	 * life makes Cancel or a closing Save refresh the parent's catalog.
	 */
	boolean _dataSaved = false;
	/**
	 * Seeds the pathname editor, then is replaced by the editor's pathname on every
	 * updateContainers call.
	 */
	DSSPathname _path;
	/**
	 * Overwrite checks and catalog refreshes happen only when this is a ListSelection; any other
	 * frame skips both.
	 */
	Frame _parent = null;
	/**
	 * Index order matters because getType maps index 0, 1 and anything else to UNT, LOG and PROB.
	 */
	String[] types = {"Linear", "Log", "Probability"};
	
	String _sdate = "";
	String _stime = "";

	/**
	 * Keeps addNotify from growing the frame and shifting children more than once if the peer is
	 * recreated.
	 */
	boolean fComponentsAdjusted = false;

	public PairedDataEntry(Frame parent, CombinedDataManager dataManager)
	{
		_parent = parent;
		_dataManager = dataManager;
		_path  = new DSSPathname();
		_pairedDataContainer = new PairedDataContainer();
		// The file name is read once here, so the window always writes to the manager's file as it
		// was at construction.
		_pairedDataContainer.fileName = _dataManager.DSSFileName();
		// One curve matches the combo box's initial selection of "1".
		_pairedDataContainer.numberCurves = 1;
		// Must run after the container exists, because buildTable hands that container to the
		// table.
		setup();
	}

	public void setup()
	{
		this.setTitle("Manual Paired Data Entry");
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		this.getContentPane().setLayout(gridBagLayout2);
		// This size excludes the frame insets; addNotify later adds them on.
		this.setSize(500, 600);

		build();
	}

	protected void build()
	{
		// Call order is the on-screen order, because each piece uses a REMAINDER gridwidth and so
		// takes its own row.
		buildPathnamePanel();
		buildNumberCurvesPanel();
		buildSpecsPanel();
		buildTable();
		buildOKButtonPanel();

		// Runs last because it attaches listeners to buttons and fields that the build methods
		// create; called earlier it would find null fields.
		registerListeners();
	}

	protected void buildPathnamePanel()
	{
		pathnamePanel = new PairedDataPathnameEditor(_path);
		GridBagConstraints constraints;

		constraints = new GridBagConstraints();
		// REMAINDER ends the row, so the next component added to the content pane starts below
		// this one.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 24, 0, 24);
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(pathnamePanel, constraints);
		getContentPane().add(pathnamePanel);
	}

	protected void buildNumberCurvesPanel()
	{
		GridBagConstraints constraints;

		numberCurvesPanel = new JPanel();
		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(16, 24, 0, 24);
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(numberCurvesPanel, constraints);
		getContentPane().add(numberCurvesPanel);

		labelNumberCurves = new JLabel("Number of Curves:");
		labelNumberCurves.setFont(new Font("Dialog", 0, 12));
		labelNumberCurves.setForeground(new Color(0));
		numberCurvesPanel.add(labelNumberCurves);
		
		String[] numbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", 
							"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
		// Twenty choices, so numberOfCurvesChanged yields counts from 1 to 20.
		numberCurvesComboBox = new JComboBox(numbers);
		numberCurvesComboBox.setSelectedItem("1");
		numberCurvesComboBox.setToolTipText("Date of the first data value");
		numberCurvesComboBox.setFont(new Font("Dialog", 0, 12));
		numberCurvesComboBox.setForeground(new Color(0));
		numberCurvesComboBox.setBackground(Color.white);
		numberCurvesPanel.add(numberCurvesComboBox);
	}

	protected void buildSpecsPanel()
	{
		GridBagConstraints constraints;

		specsPanel = new JPanel();
		// One row with two columns gives the X and Y groups equal widths.
		specsPanel.setLayout(new GridLayout(1,2));
		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(20, 24, 0, 24);
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(specsPanel, constraints);
		getContentPane().add(specsPanel);

		XtypePanel = new JPanel();
		XtypePanel.setLayout(new GridBagLayout());
		specsPanel.add(XtypePanel);
		XlabelUnits = new JLabel("X Units:");
		XlabelUnits.setFont(new Font("Dialog", 0, 12));
		XlabelUnits.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		// Labels sit in column 0 and inputs in column 1; only the inputs have weightx, so they
		// take any extra width.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 16, 0, 0);
		constraints.fill = GridBagConstraints.NONE;
		((GridBagLayout)XtypePanel.getLayout()).setConstraints(XlabelUnits, constraints);
		XtypePanel.add(XlabelUnits);
		XunitsTextField = new JTextField();
		XunitsTextField.setToolTipText("Date of the first data value");
		XunitsTextField.setFont(new Font("Dialog", 0, 12));
		XunitsTextField.setForeground(new Color(0));
		XunitsTextField.setMargin(new Insets(0, 2, 0, 0));
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 15);
		constraints.ipady = 0;
		((GridBagLayout)XtypePanel.getLayout()).setConstraints(XunitsTextField, constraints);
		XtypePanel.add(XunitsTextField);
		XlabelType = new JLabel("X Type:");
		XlabelType.setFont(new Font("Dialog", 0, 12));
		XlabelType.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(10, 16, 0, 0);
		((GridBagLayout)XtypePanel.getLayout()).setConstraints(XlabelType, constraints);
		XtypePanel.add(XlabelType);
		XtypeComboBox = new JComboBox(types);
		XtypeComboBox.setSelectedItem("Unitary");
		XtypeComboBox.setFont(new Font("Dialog", 0, 12));
		XtypeComboBox.setForeground(new Color(0));
		XtypeComboBox.setBackground(Color.white);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 5, 0, 15);
		constraints.ipadx = 0;
		constraints.ipady = 0;
		((GridBagLayout)XtypePanel.getLayout()).setConstraints(XtypeComboBox, constraints);
		XtypePanel.add(XtypeComboBox);

		YtypePanel = new JPanel();
		YtypePanel.setLayout(new GridBagLayout());
		specsPanel.add(YtypePanel);
		YlabelUnits = new JLabel("Y Units:");
		YlabelUnits.setFont(new Font("Dialog", 0, 12));
		YlabelUnits.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 16, 0, 0);
		((GridBagLayout)YtypePanel.getLayout()).setConstraints(YlabelUnits, constraints);
		YtypePanel.add(YlabelUnits);
		YunitsTextField = new JTextField();
		YunitsTextField.setToolTipText("Data units (e.g., FEET)");
		YunitsTextField.setFont(new Font("Dialog", 0, 12));
		YunitsTextField.setForeground(new Color(0));
		YunitsTextField.setMargin(new Insets(0, 2, 0, 0));
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 0, 0);
		constraints.ipady = 0;
		((GridBagLayout)YtypePanel.getLayout()).setConstraints(YunitsTextField, constraints);
		YtypePanel.add(YunitsTextField);
		YlabelType = new JLabel("Y Type:");
		YlabelType.setFont(new Font("Dialog", 0, 12));
		YlabelType.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(10, 16, 0, 0);
		((GridBagLayout)YtypePanel.getLayout()).setConstraints(YlabelType, constraints);
		YtypePanel.add(YlabelType);
		YtypeComboBox = new JComboBox(types);
		YtypeComboBox.setSelectedItem("Unitary");
		YtypeComboBox.setFont(new Font("Dialog", 0, 12));
		YtypeComboBox.setForeground(new Color(0));
		YtypeComboBox.setBackground(Color.white);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 5, 0, 0);
		constraints.ipadx = 0;
		constraints.ipady = 0;
		((GridBagLayout)YtypePanel.getLayout()).setConstraints(YtypeComboBox, constraints);
		YtypePanel.add(YtypeComboBox);
	}

	protected void buildTable()
	{
		GridBagConstraints constraints;
		pasteButton = new JButton("Paste");
		pasteButton.setEnabled(true);
		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0.0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weighty = 0.;
		constraints.insets = new Insets(20, 24, 0, 0);
		// The Paste button gets its own left-aligned row, with weightx 0 and no fill, so it keeps
		// its preferred size.
		getContentPane().add(pasteButton, constraints);

		tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());

		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		// Only the table panel has a nonzero weighty, so it absorbs all extra height when the
		// window is resized and the other rows stay at their preferred height.
		constraints.weighty = 1.0;
		constraints.insets = new Insets(20, 24, 0, 24);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(tablePanel, constraints);
		getContentPane().add(tablePanel);

		_table = new Table(this);
		_tableScrollPane = new JScrollPane(_table);
		_tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(_tableScrollPane, BorderLayout.CENTER);
		// The table edits this container's data; the values reach the container again only through
		// _table.updateContainers.
		_table.setData(_pairedDataContainer, false, 0);
		_table.setNumberHeaderRows(1);
		_table.setEditable(true);
		_table.setExtendable(true, 2);
		_table.allowSort(false);

	}
	
	protected void buildOKButtonPanel()
	{
		GridBagConstraints constraints;
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel, constraints);
		getContentPane().add(buttonPanel);

		plotButton = new JButton();
		plotButton.setText("Plot");
		plotButton.setFont(new Font("Dialog", 1, 12));
		plotButton.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		// The three buttons share row 0 in columns 0 to 2; ipadx 40 widens each button and the
		// left insets of 30 space them apart.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(36, 0, 16, 0);
		constraints.ipadx = 40;
		constraints.ipady = 3;
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(plotButton, constraints);
		buttonPanel.add(plotButton);

		saveButton = new JButton();
		saveButton.setText("Save");
		saveButton.setFont(new Font("Dialog", 1, 12));
		saveButton.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(36, 30, 16, 0);
		constraints.ipadx = 40;
		constraints.ipady = 3;
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(saveButton, constraints);
		buttonPanel.add(saveButton);

		CancelButton = new JButton();
		CancelButton.setText("Cancel");
		CancelButton.setFont(new Font("Dialog", 1, 12));
		CancelButton.setForeground(new Color(0));
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(36, 30, 16, 0);
		constraints.ipadx = 40;
		constraints.ipady = 3;
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(CancelButton, constraints);
		buttonPanel.add(CancelButton);

	}

	protected void registerListeners()
	{
		// SymWindow is static and so needs this explicit reference, while SymAction is an inner
		// class and reads the button fields directly.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		plotButton.addActionListener(lSymAction);
		CancelButton.addActionListener(lSymAction);
		saveButton.addActionListener(lSymAction);
		pasteButton.addActionListener(lSymAction);
		numberCurvesComboBox.addActionListener(lSymAction);
		XunitsTextField.addActionListener(lSymAction);
		YunitsTextField.addActionListener(lSymAction);
	}
	
	public void setVisible(boolean b)
	{
		if(b)
		{
			// The window is moved back to (50, 50) every time it is shown, so a position the user
			// chose is not kept between showings.
			this.setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();
		super.addNotify();
		if(fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets ins = getInsets();
		// The frame grows by its insets so the content keeps the designed size; for example
		// 500x600 with insets of 8, 8, 30 and 8 becomes 516x638.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for(int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			// Each child is moved down and right by the top and left insets to match the enlarged
			// frame.
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	protected void numberOfCurvesChanged()
	{
		// Selected indices are zero-based, so index 0 means 1 curve and index 19 means 20.
		int numberY = numberCurvesComboBox.getSelectedIndex() + 1;
		_table.numberOfPairedCurvesChanged(numberY);
	}

	protected void updateContainers()
	{
		// The pathname is re-read from the editor so that edits made since the last plot or save
		// are used.
		_path = pathnamePanel.getDSSPathname();
		_pairedDataContainer.fullName = _path.pathname();
		_pairedDataContainer.watershed = _path.aPart();
		_pairedDataContainer.location = _path.bPart();
		_pairedDataContainer.xparameter = _path.getPairedDataX();
		_pairedDataContainer.yparameter = _path.getPairedDataY();
		_pairedDataContainer.other = _path.dPart();
		_pairedDataContainer.date = _path.ePart();
		_pairedDataContainer.version = _path.fPart();
		_pairedDataContainer.xunits = XunitsTextField.getText();
		_pairedDataContainer.yunits = YunitsTextField.getText();
		// The selected index goes through getType, so the container gets a code rather than the
		// label shown.
		_pairedDataContainer.xtype = getType(XtypeComboBox.getSelectedIndex());
		_pairedDataContainer.ytype = getType(YtypeComboBox.getSelectedIndex());
		int [] errors = new int[1];
		// The table copies its cell values into the shared container after the metadata above is
		// set.
		_table.updateContainers(errors);
	}

	protected String getType(int typeIndex)
	{
		// For example "Log" has index 1 and gives "LOG"; any index other than 0 or 1, including -1
		// when nothing is selected, gives "PROB".
		if (typeIndex == 0) return("UNT");
		else if(typeIndex == 1) return("LOG");
		else return("PROB");
	}

	void plotButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		// The containers are refreshed first so the plot shows the current pathname, units, types
		// and values.
		updateContainers();
		_table.plot(this);
	}

	void OKButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		// saveData returns true only after a successful write when the user chose not to go back
		// to entry, so only then is the window hidden.
		boolean status = saveData();
		if(status == true) 
		{
			setVisible(false);
			// After a true status _dataSaved is already set, so whether the catalog is refreshed
			// depends only on the parent's type.
			if(_dataSaved && _parent instanceof ListSelection)
			{
				ListSelection parent2 = (ListSelection)_parent; 
				parent2.updateCatalog();
			}
		}
	}
	
	/**
	 * Returns true only when the record was written and the user declined to continue entering
	 * data; it returns false when the user cancels or refuses the overwrite, when the write fails,
	 * or when the user goes back to entry.
	 */
	public boolean saveData()
	{
		updateContainers();
		if(_parent instanceof ListSelection)
		{
			Vector paths = new Vector();
			// Both lists hold the same single pathname, so the overwrite check compares this one
			// record with itself.
			paths.add(_path.pathname());
			Vector paths2 = new Vector();
			paths2.add(_path.pathname());
			ListSelection parent2 = (ListSelection)_parent;
			int option = parent2.checkOverwriteRecords(_dataManager, paths, paths2); 
			// CANCEL and NO both stop the save before any write; any other answer falls through to
			// the write.
			if(option == JOptionPane.CANCEL_OPTION) 
			{	// don't continue
				return false;
			}
			else if(option == JOptionPane.NO_OPTION)
			{	// do nothing
				return false;
			}
		}
		
		// Starting at -1 makes a null container count as a failed write; a status of 0 or more
		// from writeData counts as success.
		int status = -1;
		if(_pairedDataContainer != null) status = _dataManager.writeData(_pairedDataContainer);
		if (status >=  0)
		{
			_dataSaved = true;
			String message = "Record saved:  " + _path.pathname() + "\nReturn to data entry screen?";
			int answer = JOptionPane.showConfirmDialog(this, message, "Data Set Saved",
					JOptionPane.YES_NO_OPTION);
			// YES keeps the window open for more entry; NO or closing the dialog returns a value
			// other than YES, so the method returns true and the caller hides the window.
			if(answer == JOptionPane.YES_OPTION)
				{	// don't close the DataEntry form, 
					// return
				return false;
				}
			else
			{	// close data Entry form
					return true;
			}
		}
		else
		{
			// On failure the user is warned and false keeps the window open so the data can be
			// changed and saved again.
			String message = "Error in saving record:  " + _path.pathname();
			JOptionPane.showMessageDialog(this, message, "Could Not Save Data Set", JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
	void pasteButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		int colSel = _table.getSelectedColumn();
		// When no column is selected (-1) or column 0 is selected, cell (1, 1) is selected first
		// so the paste has a start point at column 1 or higher.
		if(colSel < 1)
		{
			_table.updateSelection(1, 1, false, false);
		}
		_table.paste();
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	void CancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		// Cancel only hides the window, and it refreshes the parent's catalog if anything was
		// saved while the window was open.
		setVisible(false);
		if(_dataSaved && _parent instanceof ListSelection)
		{
			ListSelection parent2 = (ListSelection)_parent; 
			parent2.updateCatalog();
		}
	}

	/**
	 * Reacts only to closing events whose source is the given frame, and passes them to
	 * JFrame1_WindowClosing.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final PairedDataEntry entry;
		SymWindow(PairedDataEntry entry)
		{
			this.entry  = entry;
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if(object == entry)
				entry.JFrame1_WindowClosing(event);
		}
	}

	void JFrame1_WindowClosing(WindowEvent event)
	{
		// Closing from the title bar hides the window and does not refresh the catalog, unlike
		// Cancel.
		setVisible(false);
	}

	/**
	 * Events are routed by source; the Save button goes to OKButton_ActionPerformed, and a source
	 * that matches no branch is ignored.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == plotButton)
				plotButton_ActionPerformed(event);
			else if(object == saveButton)
				OKButton_ActionPerformed(event);
			else if(object == CancelButton)
				CancelButton_ActionPerformed(event);
			else if(object == numberCurvesComboBox)
				numberOfCurvesChanged();
			else if(object == pasteButton)
				pasteButton_ActionPerformed(event);
		}
	}
}
