package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;
import rma.awt.table.RmaTableModelInterface;

/**
 * Undelete Editor dialog.
 */
public class UndeleteEditor extends RmaJFrame
{
	/**
	 * data container
	 */
	CombinedDataManager _dataManager = null;
	/**
	 * Parent is used only when it is a ListSelection: to refresh its catalog on close or to report
	 * an undelete error.
	 */
	JFrame _parent = null;
	RmaJTable _dataNamesTable;
	JScrollPane _dataNamesPane;
	/**
	 * Set true only after a successful undelete, so closing refreshes the parent's catalog only
	 * when something changed.
	 */
	boolean _refreshCatalog;

	/**
	 * constructor
	 *
	 */
	public UndeleteEditor(JFrame parent, CombinedDataManager dataManager)
	{
		_parent = parent;
		_dataManager = dataManager;
		_refreshCatalog = false;
		// build() must run first because populateTable fills the table it creates.
		build();
		Vector dataNameVector = new Vector();
		_dataManager.searchDSSPaths("DELETE", dataNameVector);
		populateTable(dataNameVector);
	}

	/**
	 * Fills the table with the sorted record names.
	 */
	protected void populateTable(Vector nameVector)
	{
		// if we have old data, clear it
		int count = _dataNamesTable.getRowCount();
		// Old rows are cleared only when present, and the model is cleared too when it supports
		// clearAll.
		if (count > 0)
		{
			_dataNamesTable.removeAll();
			TableModel model = _dataNamesTable.getModel();
			if (model instanceof RmaTableModelInterface)
				((RmaTableModelInterface)model).clearAll();
		}
		// Sorts the caller's vector in place.
		Collections.sort(nameVector);
		for (int i=0; i < nameVector.size(); i++)
		{
			// Names go in column 1; column 0 holds the check box and starts unset.
			_dataNamesTable.setCell(nameVector.elementAt(i), i, 1);
		}
		_dataNamesTable.revalidate();		
	}

	/**
	 * Creates the undelete dialog graphical user interface
	 */
	protected void build()
	{
		this.setTitle("Undelete Records");
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.getContentPane().setLayout(gridBagLayout);
		setSize(600, 400);
		setLocation();

		_dataNamesTable = new RmaJTable(this, new String[]{"Select", "Record"});
		_dataNamesTable.setCheckBoxCellEditor(0);
		_dataNamesTable.setAddRemoveEnabled(false);
		// Column 1 is disabled so record names cannot be edited.
		_dataNamesTable.setColumnEnabled(false,1);
		_dataNamesTable.setRowHeight(20);
		_dataNamesTable.setColumnWidths(new int[]{30, 400});
		_dataNamesTable.setPopupMenuEnabled(false);
		_dataNamesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//set the table to fill and scroll
		_dataNamesPane= new JScrollPane(_dataNamesTable);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(_dataNamesPane, gbc);
		this.getContentPane().add(_dataNamesPane);

		//the select all button
		final JButton selectAll = new JButton("Select All");
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		JPanel selectButtons = new JPanel();
		selectButtons.setLayout(new GridLayout(1,2));
		selectButtons.add(selectAll);

		//the unselect all button
		final JButton unselectAll = new JButton("Unselect All");
		unselectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unselectAll();
			}
		});
		selectButtons.add(unselectAll);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(2,2,2,2);
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(selectButtons, gbc);
		this.getContentPane().add(selectButtons);


		// OK, Cancel and Apply buttons
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(2,2,2,2);
		((GridBagLayout)this.getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
		this.getContentPane().add(cmdPanel);
		cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(java.awt.event.ActionEvent evt) {
				switch (evt.getID()) {
				case 2: // apply
					apply_action();
					break;
				case 4: // cancel
					jButtonCancel_actionPerformed(evt);
					break;
				case 8: // ok
					jButtonOk_actionPerformed(evt);
					break;
				}
			}
		});
	}

	/**
	 * Select all items
	 */
	public void selectAll()
	{
		for (int i = 0; i < _dataNamesTable.getRowCount(); ++i)
		{
			// Check boxes hold the strings "true" and "false", which is what undeleteRecords
			// compares against.
			_dataNamesTable.setValueAt("true",i,0);
		}
	}

	/**
	 * Unselect all items
	 */
	public void unselectAll()
	{
		for (int i = 0; i < _dataNamesTable.getRowCount(); ++i)
		{
			_dataNamesTable.setValueAt("false",i,0);
		}
	}

	/**
	 * Causes the dialog to be displayed.
	 * @param visible true if visible otherwise false.
	 */
	public void setVisible(boolean visible)
	{
		// With no rows, a warning is shown instead and the frame is not made visible.
		if (visible && _dataNamesTable.getRowCount() == 0)
		{
			JOptionPane.showMessageDialog(this, "No records in file available to undelete.", "", JOptionPane.WARNING_MESSAGE);
			return;
		}
		super.setVisible(visible);
	}

	/**
	 * OK button cliked, apply changes and shutdown dialog.
	 */
	void jButtonOk_actionPerformed(ActionEvent event)
	{
		// undeleteRecords always returns true, so OK always closes the dialog.
		boolean exitOK = undeleteRecords(true);
		if (exitOK)
			jButtonCancel_actionPerformed(event);
	}

	/**
	 * Cancel button clicked; shutdown this dialog.
	 */
	void jButtonCancel_actionPerformed(ActionEvent event)
	{
		if (_refreshCatalog && (_parent instanceof ListSelection))
			((ListSelection)_parent).refreshCatalog();
		this.dispose();
	}

	/**
	 * Apply the changes to the undelete.
	 */
	protected boolean apply_action()
	{
		// Apply closes the dialog only once every row has been undeleted and the table is empty.
		undeleteRecords(false);
		if (_dataNamesTable.getRowCount() == 0)
			jButtonCancel_actionPerformed(null);
		return true;
	}

	/**
	 * Do the actual undelete
	 */
	protected boolean undeleteRecords(boolean closeWindow)
	{
		//find the undelete records
		Vector toUndelete = new Vector();
		Vector toKeep = new Vector();

		// Rows split into toUndelete and toKeep; on apply only toKeep (plus any rows whose undelete
		// failed) is put back in the table.
		for (int i=0; i<_dataNamesTable.getRowCount(); i++) {
			// Only an exact "true" counts as selected; every other row goes to toKeep.
			String select = _dataNamesTable.getCell(i, 0).toString();
			if (select.equals("true"))
				toUndelete.add(_dataNamesTable.getValueAt(i, 1));         // cell value is a string (name)
			else
				toKeep.add(_dataNamesTable.getValueAt(i, 1));         // cell value is a string (name)
		}

		//do the undelete
		if (toUndelete.size() > 0) {
			int status = _dataManager.undelete( toUndelete );
			// Success needs both a zero status and no severe error from the data manager.
			if ( status == 0  && !_dataManager.checkForSevereError()) {
				_refreshCatalog = true;           //set the main dialog refresh flag
				//give the dialog message
				StringBuffer count = new StringBuffer();
				// "All " is added when nothing was left unselected, e.g. 3 of 3 checked gives "All
				// 3 records undeleted."
				if (toKeep.size() == 0)
					count.append("All ");
				count.append(toUndelete.size());
				count.append(" records undeleted.");
				JOptionPane.showMessageDialog(this, count, "", JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				toKeep.addAll(toUndelete);
				if (_parent instanceof ListSelection)
					((ListSelection)_parent).errorProcessing();
			}
		}
		else
			JOptionPane.showMessageDialog(this, "Nothing selected to undelete.", "", JOptionPane.INFORMATION_MESSAGE);


		//if there are items left, put them back in the table
		if (!closeWindow)
			populateTable(toKeep);

		return true;
	}
}
