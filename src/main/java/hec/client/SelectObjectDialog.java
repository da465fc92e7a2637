/*
 * Shows a list of objects in a one-column table inside an OK/Cancel dialog, lets the user
 * highlight one row, and reports the chosen object and whether the dialog was canceled.
 * buildControls puts the table above the button panel and installs the default model. Callers then
 * pass a list and optional row indices to block, which builds the mask that the selection listener
 * checks before enabling OK. After the dialog hides, isCanceled and getSelectedObjects read back
 * the result.
 */
package hec.client;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.AbstractRmaTableModel;
import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJTable;

/**
 *  Create a dialog which contains a list of objects to select from.
 */
public class SelectObjectDialog extends JDialog
{
	// 12 = OK (8) | CANCEL (4)
	ButtonCmdPanel m_cmdPanel = new ButtonCmdPanel(12);
	RmaJTable m_selectObjectTable;
	/**
	 * One flag per model row. A true flag lets the row be highlighted but keeps OK disabled.
	 * setUnSelectableRows rebuilds it from the model's current row count.
	 */
	boolean[] m_unselectableRows;
	/**
	 * Set to true by Cancel or the window's close button, and to false by OK.
	 */
	private boolean m_isCanceled;


	public SelectObjectDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
		buildControls();
	}
	public SelectObjectDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		buildControls();
	}

	private void buildControls()
	{
		Container cPane = this.getContentPane();
		RmaGridBagConstraints gc = new RmaGridBagConstraints();
		cPane.setLayout(new GridBagLayout());

		m_selectObjectTable = new RmaJTable(this)
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// A fixed viewport height of 200 pixels keeps pack() from sizing the dialog to the
				// whole list. The width still comes from the superclass.
				d.height = 200;
				return d;
			}
		};
		setSelectorObjectTableModel(new DefaultSelectableObjectModel());
		gc.set(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.INSETS5505, 0, 0);
		cPane.add(new JScrollPane(m_selectObjectTable), gc);
		gc.set(0, 1, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5555, 0, 0);
		cPane.add(m_cmdPanel, gc);
		// OK stays disabled until a selectable row is chosen
		m_cmdPanel.setButtonEnable(8, false);
		m_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					case 4: // cancel
					{
						m_isCanceled = true;
						break;
					}
					case 8: // ok
					{
						m_isCanceled = false;
						break;
					}
				}
				// Both buttons end here, so the flag must be set before hiding. For a modal
				// dialog, hiding returns control to the caller of setVisible(true).
				SelectObjectDialog.this.setVisible(false);
				SelectObjectDialog.this.dispose();
			}
		});
		// closing the window by its close button counts as Cancel
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Only records the cancel; hiding the dialog is left to the dialog's default close
				// operation.
				m_isCanceled = true;
			}
		});
		this.pack();
	}
	public boolean isCanceled()
	{
		return m_isCanceled;
	}

	/**
	 * Each model set here gets the full table setup again, and a new selection listener is added
	 * to the table's selection model.
	 */
	public void setSelectorObjectTableModel(SelectorObjectModel model)
	{
		m_selectObjectTable.setModel(model);
		m_selectObjectTable.setCellRenderer();
		m_selectObjectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_selectObjectTable.setColumnSelectionAllowed(false);
		m_selectObjectTable.setCellSelectionEnabled(false);
		m_selectObjectTable.setRowSelectionAllowed(true);
		m_selectObjectTable.setEditable(false);
		m_selectObjectTable.setEnabled(false);
		m_selectObjectTable.setAddRemoveEnabled(false);
		m_selectObjectTable.setMlHeaderRenderer();
		m_selectObjectTable.setProcessKeyEvents(false);
		m_selectObjectTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent e)
			{
				int row = m_selectObjectTable.getSelectedRow();
				// A row of -1 means the selection was cleared; the OK state is left unchanged.
				if(row < 0)
					return;
				// With rows 5 to 9 blocked, as in main, selecting row 3 enables OK and selecting
				// row 7 disables it.
				m_cmdPanel.setButtonEnable(8, !m_unselectableRows[row]);
			}
		});
	}
	public void setSelectableObjects(List list, int[] unselectableRows)
	{
		((SelectorObjectModel) m_selectObjectTable.getModel()).setSelectableObjects(list);
		setUnSelectableRows(unselectableRows);
	}
	public void setUnSelectableRows(int[] unselectableRows)
	{
		// The mask is sized from the model, so the list must already be in the model before this
		// is called.
		int size = m_selectObjectTable.getModel().getRowCount();
		m_unselectableRows = new boolean[size];
		Arrays.fill(m_unselectableRows, false);
		if (unselectableRows == null)
			return;
		for (int i = 0; i < unselectableRows.length; i++)
		{
			// Out-of-range indices are skipped. With 10 rows, -1 or 12 is ignored. Duplicate
			// indices just set the same flag again.
			if (unselectableRows[i] >= 0 && unselectableRows[i] < size)
			{
				m_unselectableRows[unselectableRows[i]] = true;
				// Blocked rows are greyed with the look-and-feel's disabled text-field background.
				m_selectObjectTable.setRowBackground(unselectableRows[i], UIManager.getColor("TextField.disabledBackground"));
			}
		}
	}
	public void setSelectableObjects(List list)
	{
		setSelectableObjects(list, null);
	}

	public List getSelectedObjects()
	{
		int iSelRow = m_selectObjectTable.getSelectedRow();
		List list = new Vector();
		// With no selection the row is -1, the model returns null, and the list comes back empty.
		// Otherwise it holds one object, because selection is single-row.
		Object obj = ((SelectorObjectModel) m_selectObjectTable.getModel()).getSelectableObject(iSelRow);
		if (obj != null)
			list.add(obj);
		return list;
	}

	/**
	 * Default model with one "Name" column, filled from each object's toString().
	 */
	private static class DefaultSelectableObjectModel extends AbstractRmaTableModel implements SelectorObjectModel
	{

		List m_selectableObjects;

		DefaultSelectableObjectModel()
		{
			m_selectableObjects = null;
			m_columnNames = new String[]
				{
					"Name"};
		}
		DefaultSelectableObjectModel(List objects)
		{
			this();
			m_selectableObjects = objects;
		}

		public void setSelectableObjects(List list)
		{
			m_selectableObjects = list;
			fireTableDataChanged();
		}

		public Object getSelectableObject(int row)
		{
			if (m_selectableObjects == null)
				return null;
			if (row < 0 || row >= m_selectableObjects.size())
				return null;
			return m_selectableObjects.get(row);
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
		public int getRowCount()
		{
			// A null list is shown as zero rows.
			return m_selectableObjects != null ? m_selectableObjects.size() : 0;
		}

		public Object getValueAt(int row, int col)
		{
			if (m_selectableObjects == null)
				return null;
			if (row < 0 || row >= m_selectableObjects.size())
				return null;
			return m_selectableObjects.get(row).toString();
		}
	}

	/**
	 *  Method for testing only
	 */
	public static void main(String[] args)
	{
		// Demo run: ten Integers with rows 5 to 9 blocked, then a message box showing the chosen
		// value unless the dialog was canceled.
		java.util.List list = new java.util.Vector();
		for (int i = 0; i < 10; i++)
			list.add(new Integer(i));
		SelectObjectDialog dlg = new SelectObjectDialog(new javax.swing.JFrame(), "", true);
		dlg.setLocation(250, 250);
		dlg.setSelectableObjects(list, new int[]
			{
				5, 6, 7, 8, 9
			});
		dlg.setVisible(true);
		if (dlg.isCanceled())
			return;
		List selectedObj = dlg.getSelectedObjects();
		javax.swing.JOptionPane.showMessageDialog(new javax.swing.JFrame(), selectedObj.get(0).toString());
	}
}
