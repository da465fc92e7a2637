/*
 * Edits the server list shown at login as a modal table dialog and hands the result back to the
 * login dialog. setServerNames splits each incoming server string into display name, address, port
 * and server name, storing them as ServerInfo rows in _serverInfo, with a fixed standalone row
 * first and a blank row last. ServerTableModel reads and edits that same Vector directly, so the
 * dialog's buttons and the popup menu change the rows only through the model. On OK, apply
 * validates the rows with isSetupOK, rebuilds one string per row that has an address, and passes
 * the strings and the selected row's display name to a LoginJDialog parent.
 */
package hec.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import rma.util.RMAIO;

/**
 * Server page of login.
 * 
 */
public class LoginSetup extends JDialog
{
	JPanel jPanelApply;
	JScrollPane serverTablePane;
	JButton jButtonInsertRow;
	JButton jButtonDeleteRow;
	JButton jButtonOK;
	JButton jButtonCancel;
	/**
	 * Shares _serverInfo with this dialog, so setServerNames must run before the table shows real
	 * rows; until then the model reports one empty row.
	 */
	ServerTableModel _serverInfoTableModel = null;
	JTable _serverInfoTable = null;
	JDialog _parent = null;
	String _columnTitle;
	Vector _serverInfo = null;

	public LoginSetup(JDialog parent, String title)
	{
		// Passing true makes the dialog modal, so showing it blocks input to the parent until it
		// is hidden.
		super(parent, true);
		setTitle(title);
		_parent = parent;
		initialize();
		setLocation(50, 50);
		setSize(400, 300);
	}

	/**
	 * Called from within the constructor to initialize the form.
	 */
	protected void initialize()
	{
		// Create a new grid bag layout.

		GridBagLayout gridBagLayout = new GridBagLayout();

		getContentPane().setLayout(gridBagLayout);

		buildServerTable();
		buildOKPanel();

		setListeners();

	}
	
	/**
	 * Example: "Main//hostA:5000/Srv" gives slashes = 4, displayName "Main", colon = 11, address
	 * "hostA", slash = 16, port "5000" and serverName "Srv".
	 */
	public void setServerNames(Vector serverNames)
	{
		_serverInfo = new Vector();
		String localString = ClientApp.getStandaloneString();

		// The standalone row is always row 0; isCellEditable locks it because its address equals
		// the standalone string, and isSetupOK skips it.
		ServerInfo serverInfo = new ServerInfo();
		serverInfo.displayName = localString;
		serverInfo.address = localString;
		_serverInfo.addElement(serverInfo);

		for (int i = 0; i < serverNames.size(); i++)
		{
			serverInfo = new ServerInfo();
			String name = (String) serverNames.elementAt(i);
			// skip entries that start with the standalone string
			if (name.startsWith(localString + "/"))
				continue;
			// A name that starts with "//" has no display part, so the whole string becomes the
			// display name; getStringRepresentation later omits any display name that starts with
			// "//".
			int slashes = name.indexOf("//");

			// save the display name if available
			if (slashes > 0)
				serverInfo.displayName = name.substring(0, slashes);
			else if (slashes == 0)
				serverInfo.displayName = name;
			else
			{
				// A name without "//" still takes up a row, but every field stays empty.
				_serverInfo.addElement(serverInfo);
				continue;
			}

			int colon = name.indexOf(":", slashes);
			int simiColon = name.indexOf(";", slashes);
			// break up address into address, port, and servername
			if (colon > slashes)
			{
				serverInfo.address = name.substring(slashes + 2, colon);
				int slash = name.indexOf("/", colon);
				if (slash < 0)
				{
					_serverInfo.addElement(serverInfo);
					continue;
				}
				serverInfo.port = name.substring(colon + 1, slash);
				if (simiColon > 1)
					serverInfo.serverName = name.substring(slash + 1, simiColon);
				else
					serverInfo.serverName = name.substring(slash + 1, name.length());
				_serverInfo.addElement(serverInfo);
			}
			else
			{
				// Without a colon after "//", everything after it is taken as the address, and no
				// port is stored.
				if (simiColon <= 1)
					serverInfo.address = name.substring(slashes + 2, name.length());
				_serverInfo.addElement(serverInfo);
			}
		}

		// add a blank row for editing
		_serverInfo.addElement(new ServerInfo());
	}

	protected void buildServerTable()
	{

		_serverInfoTableModel = new ServerTableModel(this);

		_serverInfoTable = new JTable(_serverInfoTableModel);

		serverTablePane = new JScrollPane(_serverInfoTable);

		_serverInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Column 2 is the port column, which gets a narrow preferred width.
		TableColumn column = _serverInfoTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(20);

		// add popup to move a row up or down
		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JMenuItem mi = (JMenuItem) e.getSource();
				String ac = mi.getActionCommand();
				// The action command has the form "moveup:3", so the row index is the text after
				// the colon, parsed with -1 as the fallback argument.
				int idx = RMAIO.parseInt(ac.substring(ac.indexOf(":") + 1), -1);
				if (ac.startsWith("moveup"))
					moveRowUp(idx);
				else if (ac.startsWith("movedown"))
					moveRowDown(idx);
			}
		};

		_serverInfoTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton(e))
				{
					int index = _serverInfoTable.rowAtPoint(e.getPoint());
					// The right-clicked row is selected first, so the moved row and the selection
					// stay in step.
					_serverInfoTable.setRowSelectionInterval(index, index);
					JPopupMenu popup = new JPopupMenu();
					// Move Up is offered only below the first row and Move Down only above the
					// last, matching the bounds checks in the model's move methods.
					if (index > 0)
					{
						JMenuItem menuItem = new JMenuItem("Move Up");
						menuItem.setActionCommand("moveup:" + index);
						menuItem.addActionListener(al);
						popup.add(menuItem);
					}
					if (index < _serverInfoTableModel.getRowCount() - 1)
					{
						JMenuItem menuItem = new JMenuItem("Move Down");
						menuItem.setActionCommand("movedown:" + index);
						menuItem.addActionListener(al);
						popup.add(menuItem);
					}

					popup.show(_serverInfoTable, e.getX(), e.getY());
				}
			}
		});

		// Create a new grid bag layout caonstraints object.

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The table spans the whole width and takes all the extra space; the button panel below it
		// only stretches across.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;

		((GridBagLayout) getContentPane().getLayout()).setConstraints(serverTablePane, gbc);
		getContentPane().add(serverTablePane);
	}

	protected void buildOKPanel()
	{
		// Create a JPanel and add it to the content pane:

		jPanelApply = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		jPanelApply.setLayout(gridBagLayout);
		jPanelApply.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelApply.setForeground(new Color(0));

		// Create a new grid bag layout caonstraints object.

		GridBagConstraints gbc = new GridBagConstraints();

		// The panel is placed after the table, so REMAINDER puts it on its own row below the
		// table.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(12, 0, 8, 0);

		((GridBagLayout) getContentPane().getLayout()).setConstraints(jPanelApply, gbc);
		getContentPane().add(jPanelApply);

		// Add a button to the jPanelApply:

		jButtonInsertRow = new JButton();
		jButtonInsertRow.setText("Insert Row");
		jButtonInsertRow.setActionCommand("Insert Row");
		jButtonInsertRow.setForeground(new Color(0));

		// Define a set of grid bag constraints applicaqble to the button.

		gbc = new GridBagConstraints();

		// Insert Row and Delete Row fill grid row 0, and OK and Cancel fill grid row 1, giving a
		// 2x2 block of buttons.
		gbc.weightx = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 10, 4, 10);
		// Use grid bag layout to lay out the button.

		((GridBagLayout) jPanelApply.getLayout()).setConstraints(jButtonInsertRow, gbc);
		jPanelApply.add(jButtonInsertRow);

		// Add another button to the jPanelApply:

		jButtonDeleteRow = new JButton();
		jButtonDeleteRow.setText("Delete Row");
		jButtonDeleteRow.setActionCommand("Insert Row");
		jButtonDeleteRow.setForeground(new Color(0));

		// Define a set of grid bag constraints applicaqble to the button.

		gbc = new GridBagConstraints();

		gbc.weightx = 0.0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 10, 4, 10);

		// Use grid bag layout to lay out the button.

		((GridBagLayout) jPanelApply.getLayout()).setConstraints(jButtonDeleteRow, gbc);
		jPanelApply.add(jButtonDeleteRow);

		// Add another button to the jPanelApply:

		jButtonOK = new JButton();
		jButtonOK.setText("OK");
		jButtonOK.setActionCommand("OK");
		jButtonOK.setForeground(new Color(0));

		// Define a set of grid bag constraints applicaqble to the button.

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(4, 10, 4, 10);

		// Use grid bag layout to lay out the button.

		((GridBagLayout) jPanelApply.getLayout()).setConstraints(jButtonOK, gbc);
		jPanelApply.add(jButtonOK);

		// Add another button to the jPanelApply:

		jButtonCancel = new JButton();
		jButtonCancel.setText("Cancel");
		jButtonCancel.setActionCommand("Cancel");
		jButtonCancel.setForeground(new Color(0));

		// Define a set of grid bag constraints applicaqble to the button.

		gbc = new GridBagConstraints();

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(4, 10, 4, 10);

		// Use grid bag layout to lay out the button.

		((GridBagLayout) jPanelApply.getLayout()).setConstraints(jButtonCancel, gbc);
		jPanelApply.add(jButtonCancel);
	}

	protected void setListeners()
	{
		// Register the window listeners.

		SymWindow aSymWindow = new SymWindow(this);

		// Register the window listeners.

		this.addWindowListener(aSymWindow);

		// Create a new symbolic action listener.

		SymAction lSymAction = new SymAction();
		jButtonInsertRow.addActionListener(lSymAction);
		jButtonDeleteRow.addActionListener(lSymAction);
		jButtonOK.addActionListener(lSymAction);
		jButtonCancel.addActionListener(lSymAction);
	}

	/**
	 * Receives the dialog's window events, but closing the window does nothing beyond reading the
	 * event source.
	 */
	class SymWindow extends WindowAdapter
	{
		private final LoginSetup loginSetup;

		SymWindow(LoginSetup loginSetup)
		{
			this.loginSetup = loginSetup;
		}

		public void windowClosing(WindowEvent event)
		{
			// Get a reference to the event's source:

			Object object = event.getSource();
		}
	}

	// ----------------------------------
	// Handle the event raised for any action
	// that we defined a listener for.
	// ----------------------------------

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			// One listener serves all four buttons and routes by comparing the event source to
			// each button field.
			if (object == jButtonOK)
				jButtonOK_actionPerformed(event);
			else if (object == jButtonCancel)
				jButtonCancel_actionPerformed();
			else if (object == jButtonInsertRow)
				jButtonInsertRow_actionPerformed();
			else if (object == jButtonDeleteRow)
				jButtonDeleteRow_actionPerformed();

		}
	}

	void jButtonInsertRow_actionPerformed()
	{

		// Commits any open cell edit first so the typed value is stored before rows shift under
		// it.
		stopEditing();
		int selected = _serverInfoTable.getSelectedRow();
		// Inserts a blank row just above the selected one; nothing happens when no row is
		// selected.
		if (selected >= 0)
			_serverInfoTableModel.addRow(selected);
	}

	void jButtonDeleteRow_actionPerformed()
	{
		// remove Row,

		stopEditing();
		int selected = _serverInfoTable.getSelectedRow();
		if (selected >= 0)
			_serverInfoTableModel.deleteRow(selected);
	}

	void moveRowUp(int row)
	{
		stopEditing();
		_serverInfoTableModel.moveRowUp(row);
		// The selection follows the row to its new index; callers pass only indexes for which the
		// popup offered this move.
		_serverInfoTable.setRowSelectionInterval(row - 1, row - 1);
	}

	void moveRowDown(int row)
	{
		stopEditing();
		_serverInfoTableModel.moveRowDown(row);
		_serverInfoTable.setRowSelectionInterval(row + 1, row + 1);
	}

	void jButtonOK_actionPerformed(ActionEvent event)
	{
		int status = apply();
		if (status == 0)
		{
			setVisible(false);
			dispose();
		}
	}

	void jButtonApply_actionPerformed(ActionEvent event)
	{
		apply();
	}

	/**
	 * Stops an in-progress edit so the model gets the value; the cast assumes the table's editor
	 * is a DefaultCellEditor.
	 */
	private void stopEditing()
	{
		if (_serverInfoTable != null)
		{
			DefaultCellEditor cellEditor = (DefaultCellEditor) _serverInfoTable
					.getCellEditor();
			if (cellEditor != null)
				cellEditor.stopCellEditing();
		}
	}

	protected int apply()
	{
		// The selection is read before editing stops and before the rows are validated, and it
		// picks the server to mark as chosen.
		int row = 0;
		if (_serverInfoTable != null)
			row = _serverInfoTable.getSelectedRow();

		stopEditing();

		// A failed check has already shown its own warning, so the dialog stays open and -1 tells
		// OK not to close it.
		if (!isSetupOK())
			return -1;

		if (_parent instanceof LoginJDialog)
		{
			Vector serverInfo = new Vector();
			for (int i = 0; i < _serverInfoTableModel.getRowCount(); i++)
			{
				String serv = ((String) _serverInfoTableModel.getValueAt(i, 1)).trim();
				// Rows with a blank address, such as the trailing blank row, are left out of the
				// list sent to the parent.
				if (serv.length() > 0)
					serverInfo.addElement(_serverInfoTableModel.getStringRepresentation(i));
			}

			// convert vector to string array
			String[] servers = new String[serverInfo.size()];
			for (int i = 0; i < serverInfo.size(); i++)
				servers[i] = (String) serverInfo.elementAt(i);

			((LoginJDialog) _parent).setServers(servers);

			if (row >= 0)
			{
				// The chosen server is identified by the selected row's display name (column 0),
				// not by its full server string.
				String server = (String) _serverInfoTableModel.getValueAt(row, 0);
				((LoginJDialog) _parent).setChosenServer(server);
			}
		}

		return 0;
	}

	void jButtonCancel_actionPerformed()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Checks rows top to bottom and stops at the first bad one with a warning naming its 1-based
	 * row number; returns true only when every remaining row passes.
	 */
	protected boolean isSetupOK()
	{

		Vector names = new Vector();
		String localString = ClientApp.getStandaloneString();
		for (int i = 0; i < _serverInfoTable.getRowCount(); i++)
		{
			String address = ((String) _serverInfoTable.getValueAt(i, 1)).trim();
			String port = ((String) _serverInfoTable.getValueAt(i, 2)).trim();
			if (address.length() == 0 && port.length() == 0) // skip empty rows
			{
				continue;
			}

			if (address.equals(localString)) // skip
				continue;

			// Any non-empty address under 4 characters is rejected.
			if (address.length() < 4) // not a legit host address
			{
				String mess = "Invalid address for row " + (i + 1) + ";  Address: " + address;

				JOptionPane.showMessageDialog(this, mess, "", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			if (port.length() == 0) // no portnumber entered
			{
				String mess = "No port number for row " + (i + 1) + "\n"
							+ ((String) _serverInfoTable.getValueAt(i, 0)).trim() + "//" + address;

				JOptionPane.showMessageDialog(this, mess, "", JOptionPane.WARNING_MESSAGE);
				return false;
			}

			int numb = -1;
			try
			{
				numb = Integer.parseInt(port);
			}
			catch (Exception e)
			{
			}
			// numb stays -1 when parsing fails, so "abc", "0" and "-5" are all rejected here.
			if (numb <= 0)
			{
				String mess = "Invalid port number for row " + (i + 1) + ";  Port: " + port;
				JOptionPane.showMessageDialog(this, mess, "", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			String name = ((String) _serverInfoTable.getValueAt(i, 0)).trim();
			// Display names must be unique, but blank names are not compared, so several rows may
			// leave the name empty.
			if (name.length() > 0)
			{
				if (names.contains(name))
				{
					String mess = "Duplicate display name entry: " + name;
					JOptionPane.showMessageDialog(this, mess, "", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else
					names.addElement(name);
			}
		}

		return true;
	}

	/**
	 * Holds one row's fields; every field starts as an empty string, so table cells and trims
	 * never see null.
	 */
	public class ServerInfo
	{
		String displayName = "";
		String address = "";
		String port = "";
		String serverName = "";

	}

	// Need to subclass abastract table model so can
	// edit cell values.
	public static class ServerTableModel extends AbstractTableModel
	{

		Vector selectedItems;
		private final LoginSetup loginSetup;

		public ServerTableModel(LoginSetup loginSetup)
		{
			this.loginSetup = loginSetup;
		}

		// Required Methods

		public int getColumnCount()
		{
			return 3;
		}

		public int getRowCount()
		{
			if (this.loginSetup._serverInfo != null)
				return this.loginSetup._serverInfo.size();
			return 1;
		}

		public Class getColumnClass(int column)
		{
			// Uses row 0 to pick the column type; every field is a String, so each column reports
			// String.class.
			return getValueAt(0, column).getClass();
		}

		public Object getValueAt(int row, int column)
		{
			if (this.loginSetup._serverInfo == null)
				return "";
			ServerInfo serverInfo = (ServerInfo) this.loginSetup._serverInfo.elementAt(row);
			if (column == 0)
				return serverInfo.displayName;
			else if (column == 1)
				return serverInfo.address;
			else if (column == 2)
				return serverInfo.port;

			return "";
		}

		public void addRow(int row)
		{

			ServerInfo serverInfo = this.loginSetup.new ServerInfo();
			// Inserting at the selected index pushes that row and the rows after it down by one.
			this.loginSetup._serverInfo.insertElementAt(serverInfo, row);
			fireTableRowsInserted(row, row);
		}

		public void deleteRow(int row)
		{
			this.loginSetup._serverInfo.remove(row);
			fireTableRowsDeleted(row, row);
		}

		public void moveRowUp(int row)
		{
			if (row < 1)
				return;
			// Swaps a row with the one above it: removing index row and inserting at row - 1 moves
			// the row above it down into place.
			Object object = this.loginSetup._serverInfo.remove(row);
			this.loginSetup._serverInfo.add(row - 1, object);
			fireTableRowsUpdated(row-1,row);
		}

		public void moveRowDown(int row)
		{
			if (row >= getRowCount() - 1)
				return;
			// Moving row r down is the same as moving row r + 1 up; for example, moving row 2 down
			// removes index 3 and puts it back at index 2.
			moveRowUp(row + 1);
		}

		public void setValueAt(Object object, int row, int column)
		{
			if (this.loginSetup._serverInfo == null)
				return;
			ServerInfo serverInfo = (ServerInfo) this.loginSetup._serverInfo.elementAt(row);
			// Entered values are trimmed before they are stored, so the checks in isSetupOK see
			// the same text that is saved.
			String value = ((String) object).trim();
			if (column == 0)
				serverInfo.displayName = value;
			else if (column == 1)
				serverInfo.address = value;
			else if (column == 2)
				serverInfo.port = value;
			fireTableRowsUpdated(row, row);
			return;
		}

		public boolean isCellEditable(int row, int column)
		{

			if (this.loginSetup._serverInfo == null)
				return false;
			ServerInfo serverInfo = (ServerInfo) this.loginSetup._serverInfo.elementAt(row);
			if (serverInfo.address.equals(ClientApp.getStandaloneString()))
				return false;
			return true;
		}

		/**
		 * Builds "Main//hostA:5000/CaviServer" from name "Main", address "hostA" and port "5000";
		 * with an empty port it gives just "Main//hostA".
		 */
		public String getStringRepresentation(int row)
		{
			if (this.loginSetup._serverInfo == null)
				return "";
			ServerInfo serverInfo = (ServerInfo) this.loginSetup._serverInfo.elementAt(row);

			StringBuffer serverString = new StringBuffer();
			if (serverInfo.displayName.length() > 0 && !serverInfo.displayName.startsWith("//"))
			{
				serverString.append(serverInfo.displayName);
			}
			serverString.append("//");
			serverString.append(serverInfo.address);
			if (serverInfo.port.length() > 0)
			{
				serverString.append(":");
				serverString.append(serverInfo.port);
				serverString.append("/");
				serverString.append("CaviServer");
			}
			return serverString.toString();
		}

		/**
		 * This method returns the name of the specified column.
		 * 
		 * @param col
		 *            int of column to name.
		 */
		public String getColumnName(int col)
		{
			if (col == 0)
				return "Display Name";
			if (col == 1)
				return "Host Address";
			if (col == 2)
				return "Port";
			return "";
		}

	}
}
