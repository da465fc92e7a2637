package hec.admin;

import hec.client.RmiTextFileReaderJDialog;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.UserId;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;

/**
 * <p>Title: WorkspaceInfoDialog</p>
 *
 *
 * <p>A dalog to display information about a <code>Workspace</code> when that workspace is
 * opened or locked.</p>
 */
public class  WorkspaceInfoJDialog extends InfoJDialog {
	private JList userList;
	private JList wkspList;
	private JLabel lockedBy;
	private JLabel wkspPath;
	private JLabel wkspDesc;
	private JLabel wkspName;
	private JLabel urlLabel;
	private JLabel timeZoneLabel;
	private JLabel unitsLabel;
	protected RmiWorkspace _wksp;
	protected JPanel buttonPanel;

	/**
	 * Constructor - brings up a dialog allowing the user to view information about a <code>Workspace</code>, close it, and remove users.
	 * @param parent
	 */
	public WorkspaceInfoJDialog(Frame parent) {
		super(parent);
		setSize(400,400);
		Insets insets = new Insets(5,5,0,5);
		int gridy = 0;

		//-------------------------------------------------------
		//first label-value pair is a URL (unused)
		JLabel label = new JLabel("URL:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		urlLabel = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;

		//------------------------------------------------------
		//  Next row has the wksp Name
		label = new JLabel("Name:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		wkspName = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;
		getContentPane().add(wkspName,gbc);

		//---------------------------------------------------------
		//Next rev has the wksp description
		label = new JLabel("Description:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		wkspDesc = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(wkspDesc,gbc);

		//-----------------------------------------------------------
		//Next row has the path to the wksp on the server
		label = new JLabel("Path:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		wkspPath = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;
		getContentPane().add(wkspPath,gbc);

		//----------------------------------------------------------
		//label-value pair is units for wksp
		label = new JLabel("Units:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		unitsLabel = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;
		getContentPane().add(unitsLabel,gbc);

		//--------------------------------------------------------
		//label-value pair is timezone for wksp
		label = new JLabel("TimeZone:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		timeZoneLabel = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;
		getContentPane().add(timeZoneLabel,gbc);

		//--------------------------------------------------------------
		//Next row displays who has wksp locked
		label = new JLabel("Locked By:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		lockedBy = new JLabel("Unknown");
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.HORIZONTAL;
		getContentPane().add(lockedBy,gbc);

		//-------------------------------------------------------------
		//Next row holds the users who have the wksp open
		label = new JLabel("Users:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		// A fixed preferred height of 100 pixels keeps a long user list scrolling inside its pane
		// instead of growing the dialog.
		userList = new JList() {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		// The extra vertical weight gives spare height to the two lists rather than to the label
		// rows.
		gbc.weighty=3;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		JScrollPane sp = new JScrollPane(userList);
		getContentPane().add(sp,gbc);

		//-------------------------------------------------------------
		//Next row holds the open child workspaces
		label = new JLabel("Open Child Workspaces:");
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy = ++gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill= GridBagConstraints.NONE;
		getContentPane().add(label,gbc);
		wkspList = new JList() {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
		};
		// The child list is for display only; disabling it prevents selection.
		wkspList.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx=1; gbc.gridy = gridy; gbc.gridwidth=1;
		gbc.weightx=1; gbc.insets = insets;
		gbc.weighty=3;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		sp = new JScrollPane(wkspList);
		getContentPane().add(sp,gbc);

		//------------------------------------------------------------------------
		//panel contains close button, manager info button, remove user button

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		// This reuses the constraints from the child list row; every field set there is
		// overwritten here.
		gbc.gridx = 0;
		gbc.gridy = ++gridy;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel,gbc);

		JButton closeWkspButton = new JButton("Close Watershed");
		gbc = new GridBagConstraints();
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(closeWkspButton,gbc);


		JButton managerButton = new JButton("Manager Info");
		gbc = new GridBagConstraints();
		gbc.gridx = 1; gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(managerButton,gbc);

		JButton removeUserButton = new JButton("Remove User");
		gbc = new GridBagConstraints();
		gbc.gridx = 2; gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(removeUserButton,gbc);

		gbc = new GridBagConstraints();
		// Column 3 is left empty; GridBagLayout gives an empty column no width, so Close sits
		// directly beside Remove User.
		gbc.gridx = 4; gbc.gridy = 0;;
		gbc.insets = new Insets(5,5,5,5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		buttonPanel.add(okButton,gbc);
		// okButton is inherited; here it is relabelled and made to hide and dispose the dialog.
		okButton.setText("Close");

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		removeUserButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeUser();
			}
		});

		managerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				managerInfo();
			}
		});

		closeWkspButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWorkspace();
			}
		});

		// Both key bindings fire on key release and apply whenever focus is anywhere inside the
		// dialog.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enterPressed();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
		JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
		JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}
	/**
	 * method for "real" constructor.
	 * @param wksp RmiWorkspace to query for info
	 */
	public void setWorkspace(RmiWorkspace wksp){
		// This must be called before the dialog is shown, since setVisible(true) does nothing
		// while no workspace is set.
		_wksp = wksp;

		fillForm();
	}
	/**
	 * updates the form with info about this <code>Workspace</code>
	 */
	private void fillForm(){
		if (_wksp == null ) return;
		try {
			String s = _wksp.getTitleName();
			wkspName.setText(s);
			setTitle("Watershed "+_wksp.getTitleName());

			TimeZone tz = _wksp.getTimeZone();
			timeZoneLabel.setText(tz.getDisplayName());

			// Unit system 1 is shown as English, 2 as SI, and any other value as "undef".
			int unitId = _wksp.getUnitSystem();
			if (unitId == 1)
				unitsLabel.setText("English");
			else if (unitId == 2)
				unitsLabel.setText("SI");
			else
				unitsLabel.setText("undef");

			s = _wksp.getDescription();
			wkspDesc.setText(s);

			s = _wksp.getLockedBy();
			lockedBy.setText(s);

			s = _wksp.getWorkspacePath();
			wkspPath.setText(s);

			Vector v = _wksp.getUsers();
			userList.setListData(v);

			// Child info is fetched last and inside the same try, so a remote failure above skips
			// it and leaves the earlier child list on screen.
			getChildWkspInfo();
		} catch (java.rmi.RemoteException re){
			// A remote failure part way through leaves the fields set before it updated and the
			// rest showing their previous text.
			System.out.println("fillForm(): remoteException getting wksp info "+re);
		}
	}

	/**
	 * updates display with info about open child workspaces
	 */
	private void getChildWkspInfo(){
		// The list is rebuilt on every call and always replaces what is shown, so a failure
		// fetching the child list displays an empty list.
		Vector childInfo = new Vector();
		try {
			Vector children = _wksp.getOpenChildWorkspaces();
			if (children != null ) {
				for (int i=0;i<children.size();i++){
					// Each child is queried on its own so one failing child still lets the others
					// show; it is listed with "?" as the lock holder.
					try {
						RmiWorkspace child =_wksp.getChildWorkspace((String)children.elementAt(i));
						// A child that resolves to null is left out of the display entirely.
						if (child != null){
							String user = child.getLockedBy();
							childInfo.addElement(children.elementAt(i)+" - Locked by: "+user);
						}
					} catch (Exception e) {
							System.out.println("getChildWkspInfo: Error getting info for child "+children.elementAt(i));
							childInfo.addElement(children.elementAt(i)+" - Locked by: ?");
					}
				}
			}
		} catch (Exception ex){
			System.out.println("getChildWkspInfo: Error getting child workspace list "+ex);
		}
		wkspList.setListData(childInfo);
	}

	/**
	 * Showing is refused until setWorkspace() has supplied a workspace; hiding is always allowed.
	 */
	public void setVisible(boolean b){
		if (b && _wksp == null) {
			return;
		}
		super.setVisible(b);
	}
	/**
	 * removes (unlocks) selected users from workspace
	 */
	private void removeUser(){
		// Several users may be selected; each is removed on its own, a failure is logged, and the
		// loop carries on.
		Object[] userNames = userList.getSelectedValues();
		if (userNames == null || userNames.length == 0) {
			return;
		}
		for (int i=0;i<userNames.length;i++){
			try {
				_wksp.removeUser((String)userNames[i]);

			} catch (java.rmi.RemoteException re){
				System.out.println("Failed to remove user "+userNames[i]+" error "+re);
			}
		}
		// The form is refreshed afterwards so the user list shows who is still connected.
		fillForm();
	}
	/**
	 * method to handle user selects manager info button.
	 */
	protected void managerInfo(){
		ManagerInfoDialog dlg = new ManagerInfoDialog(this,wkspName.getText());
		dlg.setVisible(true);
	}

	static class ManagerInfoDialog extends JDialog {
		String[] wkspNames;
		private RmaJTable managerInfoTable;
		JComboBox wkspNameCombo;
		private RmaTableModel headerModel;
		final WorkspaceInfoJDialog owner;

		public ManagerInfoDialog(WorkspaceInfoJDialog owner, String wkspName){
			// The dialog takes the owner's modality, so it blocks input the same way the owner
			// does.
			super(owner,"Manager Information for "+wkspName,owner.isModal());
			this.owner = owner;
			// These entries are used both as child workspace names and as config file directory
			// names; "Main" is the one treated specially.
			wkspNames = new String[] { "cavi", "dssmapgui","fda","fia","gridUtil","hfp","Main","mfp","ras","rss","supplemental"};
			buildControls();
		}

		protected void buildControls(){
			this.getContentPane().setLayout(new GridBagLayout());
			Insets insets = new Insets(5,5,0,5);

			JLabel label = new JLabel("Workspace:");
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets = insets;
			getContentPane().add(label,gbc);

			wkspNameCombo = new JComboBox(wkspNames);
			gbc= new GridBagConstraints();
			gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=1;
			gbc.weightx=1;
			gbc.anchor=GridBagConstraints.NORTHWEST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets = insets;
			getContentPane().add(wkspNameCombo,gbc);

			managerInfoTable = new RmaJTable(this,
					new String[] {"Description","Path","Type","Index","Modified Time" }) {
						public Dimension getPreferredScrollableViewportSize() {
							Dimension d = super.getPreferredScrollableViewportSize();
							d.height = 200;
							return d;
						}
					};
			headerModel = new RmaTableModel(new String[] { "Name" }, new Object[0][0], new boolean[] { false });
			// Manager names go in a row header 150 pixels wide, fed by headerModel rather than by
			// the main table columns.
			managerInfoTable.setViewportRowHeader(headerModel, null, (int[][])null, 150);
			managerInfoTable.setEditable(false);
			managerInfoTable.setHorizontalAlignment(4,3);
			managerInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Widths follow the five column headers in order; with auto-resize off they hold and
			// the table scrolls sideways instead.
			managerInfoTable.setColumnWidths(new int[] {150, 200, 200, 50, 150});
			managerInfoTable.setCellSelectionEnabled(false);
			managerInfoTable.setColumnSelectionAllowed(false);
			managerInfoTable.setRowSelectionAllowed(true);

			gbc = new GridBagConstraints();
			gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 2;
			gbc.weightx = 1; gbc.weighty = 2;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets= insets;
			getContentPane().add(managerInfoTable.getScrollPane(),gbc);

			JPanel panel = new  JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			gbc.gridx=1; gbc.gridy=2; gbc.gridwidth=1;
			gbc.anchor=GridBagConstraints.SOUTHEAST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets = insets;
			getContentPane().add(panel,gbc);

			JButton viewConfButton = new JButton("View Configuration File");
			gbc = new GridBagConstraints();
			gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1;
			gbc.anchor=GridBagConstraints.SOUTHEAST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets = insets;
			panel.add(viewConfButton,gbc);

			JButton closeButton = new JButton("Close");
			gbc = new GridBagConstraints();
			gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=1;
			gbc.anchor=GridBagConstraints.SOUTHEAST;
			gbc.fill=GridBagConstraints.NONE;
			gbc.insets = insets;
			panel.add(closeButton,gbc);

			wkspNameCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fillForm((String)wkspNameCombo.getSelectedItem());
				}
			});

			closeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();
				}
			});

			viewConfButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.viewConfigFile((String)wkspNameCombo.getSelectedItem());
				}
			});

			// The action listener is already registered, so changing the selection here fills the
			// table for "Main" before pack() sizes the dialog.
			wkspNameCombo.setSelectedItem("Main");
			pack();
			setLocationRelativeTo(owner);
		}

		public void fillForm(String wkspName){
			RmiWorkspace child;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try{
				// Both models are cleared together so the name column never falls out of step with
				// the data rows.
				if (managerInfoTable.getRowCount() > 0 ) {
					managerInfoTable.deleteCells();
					headerModel.clearAll();
				}
				// This returns after clearing, so a null name or no workspace leaves an empty
				// table; the finally block still restores the cursor.
				if (wkspName == null || owner._wksp == null)
					return;
				try {
					// "Main" stands for the owner's own workspace; every other combo entry is
					// looked up as a child by that name.
					if (wkspName.equals("Main"))
						child = owner._wksp;
					else
						child = owner._wksp.getChildWorkspace(wkspName);
					if (child != null) {
						ManagerProxyList list = child.getManagers();
						// One Date is reused for every row; this works because only the string
						// built from it is stored in the row.
						Date dt = new Date();
						for (int i=0;i<list.size();i++){
							ManagerProxy proxy = (ManagerProxy)list.get(i);
							if (proxy != null){
								// The data row carries the five columns in the order of the table
								// headers; the name goes into the separate header model instead.
								Vector row = new Vector(5);
								Vector headerRow = new Vector(1);
								headerRow.add(proxy.getName());
								// The header row and the data row are added together, so row i of
								// the header always lines up with row i of the table.
								headerModel.addRow(headerRow);
								row.add(proxy.getDescription());
								row.add(proxy.getId().getPath());
								row.add(proxy.getClassName());
								row.add(String.valueOf(proxy.getIndex()));
								dt.setTime(proxy.getLastModifiedTime());
								// Date.toString() starts with a three-letter weekday and a space,
								// so dropping the first four characters leaves month, day, time,
								// zone and year.
								row.add((dt.toString()).substring(4));
								managerInfoTable.appendRow(row);
							}
						}
					}
				} catch (java.rmi.RemoteException re){
					System.out.println("Error getting child workspace "+wkspName+" Error:"+re);
					return;
				}
			} finally {
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	protected void viewConfigFile(String wkspType) {
		RmiTextFileReaderJDialog dialog = new RmiTextFileReaderJDialog(this, isModal());
		dialog.setTitle("Configuration file for Workspace " + wkspType);
		// The path is built from the displayed label, so it reflects the last fillForm(); before
		// that it begins with "Unknown/".
		String path = wkspPath.getText() + "/";
		if (wkspType.equals("Main")) {
			path = path.concat(wkspName.getText()).concat(".wksp");
		} else {
			// For a path label of "/w" and type "ras" this gives "/w/ras/ras.conf"; "Main" instead
			// gives "/w/<workspace name>.wksp".
			path = path.concat(wkspType).concat("/").concat(wkspType).concat(".conf");
		}
		try {
			RmiFileManager fm = _wksp.getFileManager();
			if (fm == null) {
				System.out.println("viewConfigFile: failed to get RmiFileManager");
				return;
			}
			Identifier id = new Identifier(path);
			// The file is opened under the current user's id; a null result means nothing was
			// opened and no dialog is shown.
			Identifier openId = fm.openFile(UserId.getUserId(), id);
			if (openId == null) {
				System.out.println("viewConfigFile: failed to open " + id.getPath());
				return;
			}
			dialog.fillForm(openId);
			dialog.setVisible(true);
		} catch (RemoteException re) {
			System.out.println("viewConfigFile: error opening " + path + " " + re);
		}
	}
	//--------------------------------------------------------------------------------------
	void closeWorkspace(){
		int opt;
		// Confirmation is asked only when users are listed; with an empty list the loop below does
		// nothing.
		if (userList.getModel().getSize() > 0 ){
			opt = JOptionPane.showConfirmDialog(this,
					"Closing the Watershed will force all users currently using this Watershed to reopen it." +
					"\nAll unsaved changes will be lost. Continue?","Confirm Watershed Close",JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION){
				return;
			}
		}

		String user;
		// This works from the user list as last filled by fillForm(), not from a fresh query to
		// the server.
		for (int i=0;i< userList.getModel().getSize();i++){
			user = (String)userList.getModel().getElementAt(i);
			try {
				_wksp.closeWorkspace(user);
			} catch (java.rmi.RemoteException re){
				System.out.println("Error closing watershed "+re);
			}
		}
	}

}
