/*
 * Shows and edits a two-column table of watershed locations (name and directory) and writes it
 * back to the application. fillForm loads the list from the local ClientApp when one is present,
 * otherwise from the RmiApp. savePanel sends the table contents back the same way. fillForm must
 * run first, because it stores the RmiApp that savePanel, the dialog's directory check and the
 * file operations use. Adding and editing go through the modal AddLocationDialog, which reports
 * cancellation through the panel's _canceled field, and the FileOpener methods let that dialog's
 * directory browser reach files through ClientApp or the RmiApp's file manager.
 */
package hec.client;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.lang.ApplicationProperties;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.model.WatershedLocation;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * Implements FileOpener so that, when no ClientApp exists, the browse dialog can list and open
 * server-side files through this panel's RmiApp.
 */
public class OptionsDirectoryPanel extends DefaultJPanel implements FileOpener{
	
	protected RmaJTable _locationTable;
	
	protected JButton _removeButton;
	protected JButton _addButton;
	protected JButton _editButton;
	
	/**
	 * Written by AddLocationDialog (cancel button, window close, or an accepted form) and read
	 * back through its isCanceled; it lives on the panel so the result is still there after the
	 * modal dialog is hidden.
	 */
	protected boolean _canceled;
	/**
	 * Set by fillForm and null until then; while null, savePanel fails and the FileOpener methods
	 * fall back to null, false or empty results.
	 */
	protected RmiApp _app;
	
	protected JPanel _topPanel;
	ReflectMultiListener _listener;
	
	
	
	/**
	 * Constructs a <code>OptionsDirectoryPanel</code> Object.
	 */
	public OptionsDirectoryPanel()
	{
		buildControls();
	}

	private void buildControls()
	{
		_listener = new ReflectMultiListener();
		
		setLayout(new GridBagLayout());
		
		_topPanel = new JPanel(new GridBagLayout());
		_topPanel.setBorder(new TitledBorder("Watershed Locations"));		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(_topPanel, gbc);
		
		// The anonymous subclass fixes the preferred viewport height at eleven rows, e.g. a
		// 16-pixel row height gives 176 pixels, whatever the number of locations.
		_locationTable = new RmaJTable(this, new String[] { "Name", "Location" })
		{
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 11 * getRowHeight();
				return d;
			}
		};
		// Whole-row, single-row, read-only selection: cells are changed only through
		// AddLocationDialog, and editLocation works on the one selected row.
		_locationTable.setCellSelectionEnabled(false);
		_locationTable.setColumnSelectionAllowed(false);
		_locationTable.setRowSelectionAllowed(true);
		_locationTable.setEditable(false);
		_locationTable.setPopupMenuEnabled(false);
		_locationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		_topPanel.add(_locationTable.getScrollPane(), gbc);


		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(0, 0, 0, 0);
		_topPanel.add(buttonPanel, gbc);


		_addButton = new JButton("Add Location ...");
		_addButton.setMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		buttonPanel.add(_addButton, gbc);
		
		_removeButton = new JButton("Remove Location");
		_removeButton.setMnemonic('R');
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		buttonPanel.add(_removeButton, gbc);

		_editButton = new JButton("Edit Location ...");
		_editButton.setMnemonic('E');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		buttonPanel.add(_editButton, gbc);
		
		// The strings match the public no-argument methods addLocation, deleteLocation and
		// editLocation of this class, so renaming one of those methods means changing its string
		// here too.
		_addButton.addActionListener(_listener.add(this, _addButton, "addLocation"));
		_removeButton.addActionListener(_listener.add(this, _removeButton,"deleteLocation"));
		_editButton.addActionListener(_listener.add(this, _editButton,"editLocation"));

		_locationTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double-click with a row selected does the same as pressing Edit; single clicks
				// and clicks with nothing selected do nothing.
				if (e.getClickCount() != 2) return;
				int row = _locationTable.getSelectedRow();
				if (row < 0) return;
				editLocation();
			}
		});
	}

	/**
	 * Stores app for later saves, directory checks and browsing, then rebuilds the table from
	 * scratch.
	 */
	public void fillForm(RmiApp app)
	{
		_app = app;
		
		// Cleared first, so the table ends up empty when the load hits a RemoteException or
		// returns null.
		_locationTable.deleteCells();
		Vector locations = null;
		if (ClientAppCheck.haveClientApp())
		{
			locations = ClientApp.app().getWatershedLocations(false);
		}
		else
		{
			try
			{
				locations = _app.getWatershedLocations(false);
			}
			catch (RemoteException re)
			{
				System.out.println("fillForm: RMI Error getting locations from Server " + re);
				JOptionPane.showMessageDialog(this, "Communications error retrieving locations from Server", "Load Failed",
					JOptionPane.ERROR_MESSAGE);
			}
		}
		if (locations == null) return;
		int size = locations.size();
		for (int i = 0; i < size; ++i)
		{
			Object obj = locations.get(i);
			// Elements that are not WatershedLocation are skipped; names that repeat go through
			// addLocation, which shows a warning for each repeat during the load.
			if (obj instanceof WatershedLocation)
			{
				WatershedLocation wl = (WatershedLocation) obj;
				addLocation(wl);
			}
		}
	}

	/**
	 * Appends one row unless wl is null or a row with an equal name (case-sensitive String.equals)
	 * already exists; in the duplicate case the existing row is selected after the warning so the
	 * user sees the conflict.
	 */
	private void addLocation(WatershedLocation  wl)
	{
		if (wl == null) return;
		Vector<String> row = new Vector(2);
		String name = wl.getName();
		for (int i = 0; i < _locationTable.getRowCount(); ++i )
		{
			if (_locationTable.getCell(i, 0).equals(name))
			{
				JOptionPane.showMessageDialog(this, "Location " + name + " already exists.", "Duplicate Name",
					JOptionPane.WARNING_MESSAGE);
				_locationTable.updateSelection(i, 0, false, false);
				return;
			}
		}
		
		row = new Vector(2);
		row.add(name);
		row.add(wl.getDirectory());
		_locationTable.appendRow(row);
	}
	
	public boolean savePanel()
	{
		// A disabled panel counts as saved without sending anything.
		if (!isEnabled()) return true;
		// Commits any pending cell edit so getWatershedLocations reads the values shown on screen.
		_locationTable.commitEdit(true);
		
		// Checked before the ClientApp branch, so saving fails without a prior fillForm even when
		// a ClientApp exists.
		if (_app == null)
		{
			JOptionPane.showMessageDialog(this, "No Rmi App", "Save Failed", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Vector locations = getWatershedLocations();
		if (ClientAppCheck.haveClientApp())
		{
			ClientApp.app().setWatershedLocations(locations);
		}
		else
		{
			try
			{
				_app.setWatershedLocations(locations);
			}
			catch (RemoteException re)
			{
				System.out.println("saveForm: RMI Error saving locations " + re);
				JOptionPane.showMessageDialog(this, "Communications error saving locations to Server", "Save Failed", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a new WatershedLocation per row, in table order, from column 0 (name) and column 1
	 * (directory); an empty table gives an empty Vector.
	 */
	protected Vector getWatershedLocations()
	{
		int rows = _locationTable.getRowCount();
		Vector locations = new Vector(rows);
		for (int i = 0; i < rows; ++i)
		{
			String name = (String)_locationTable.getCell(i, 0);
			String location = (String)_locationTable.getCell(i, 1);
			locations.add(new WatershedLocation(name, location));
		}
		return locations;
	}

	public void addLocation()
	{
		// The cast needs the panel to sit inside a Dialog window. setVisible blocks because the
		// dialog is modal, so the cancel flag and result are read only after the user closes it.
		AddLocationDialog dialog = new AddLocationDialog(this, (Dialog) SwingUtilities.windowForComponent(this));
		dialog.setVisible(true);
		if (dialog.isCanceled()) return;
		WatershedLocation wl = dialog.getWatershedLocation();
		addLocation(wl);
	}


	/**
	 * Opens the dialog filled from the selected row and, unless cancelled or clashing, writes the
	 * result back into that same row.
	 */
	public void editLocation()
	{
		int row = _locationTable.getSelectedRow();
		if (row < 0)
		{
			JOptionPane.showMessageDialog(this, "Please Select a Location to Edit", "No Row Selected",
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		AddLocationDialog dialog = new AddLocationDialog(this, (Dialog) SwingUtilities.windowForComponent(this));
		
		dialog.fillForm((String) _locationTable.getCell(row, 0), (String) _locationTable.getCell(row, 1));
		dialog.setVisible(true);
		if (dialog.isCanceled()) return;
		WatershedLocation wl = dialog.getWatershedLocation();
		for (int i = 0; i < _locationTable.getRowCount(); ++i )
		{
			// The edited row itself is skipped so the user can keep its name; a clash with any
			// other row discards the whole edit.
			if (i != row && _locationTable.getCell(i, 0).equals(wl.getName()))
			{
				JOptionPane.showMessageDialog(this, "Location " + wl.getName() + " already exists.", "Duplicate Name",
					JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		_locationTable.setCell(wl.getName(), row, 0);
		_locationTable.setCell(wl.getDirectory(), row, 1);
	}

	public void deleteLocation()
	{
		int[] rows = _locationTable.getSelectedRows();
		if (rows.length == 0)
		{
			JOptionPane.showMessageDialog(this, "Please select the rows in the table that you want to remove",
				"No rows selected", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// Joins the selected names with newlines for the confirmation message, e.g. rows "Upper"
		// and "Lower" give "Upper\nLower".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < rows.length; ++i )
		{
			buf.append(_locationTable.getCell(rows[i], 0));
			if (i != rows.length - 1)  buf.append("\n");
		}

		int opt = JOptionPane.showConfirmDialog(this, "Confirm remove of the following Locations:\n" + buf.toString(),
			"Confirm Removal", JOptionPane.YES_NO_OPTION);
		
		// Any answer other than Yes, including closing the box, leaves the table unchanged and the
		// panel unmodified.
		if (opt != JOptionPane.YES_OPTION) return;
		_locationTable.deleteRow();
		setModified(true);
	}

	/**
	 * Modal dialog for entering a name and directory, used for both add and edit; it keeps the
	 * owning panel to reach its _canceled flag and RmiApp.
	 */
	static class AddLocationDialog extends RMAJDialog
	{
		private RmaJTextField _nameTxt;
		private RmaJTextField _dirTxt;
		private ButtonCmdPanel _cmdPanel;
		private JButton _browseButton;
		final OptionsDirectoryPanel _panel;

		AddLocationDialog(final OptionsDirectoryPanel panel, Dialog parent)
		{
			super(parent, true);
			_panel = panel;

			setTitle("Add Watershed Location");
			
			getContentPane().setLayout(new GridBagLayout());
			
			JLabel label = new JLabel("Name:", SwingConstants.LEFT);
			label.setDisplayedMnemonic('N');
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gbc);
			
			_nameTxt = new RmaJTextField(10);
			label.setLabelFor(_nameTxt);
			_nameTxt.setTrimWhiteSpace(true);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(_nameTxt, gbc);
			
			// A blank label fills column 2, so the name field stays narrower than the directory
			// field, which spans columns 1 and 2.
			label = new JLabel("                     ", SwingConstants.RIGHT);
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gbc);

			label = new JLabel("Location:", SwingConstants.LEFT);
			label.setDisplayedMnemonic('L');
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(label, gbc);

			_dirTxt = new RmaJTextField(30);
			label.setLabelFor(_dirTxt);
			_dirTxt.setTrimWhiteSpace(true);
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(_dirTxt, gbc);
			
			_browseButton = new JButton("Browse ...");
			_browseButton.setMnemonic('B');
			gbc = new GridBagConstraints();
			gbc.gridx = 3;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.insets(3, 5, 0, 5);
			getContentPane().add(_browseButton, gbc);

			// 12 = buttons 4 (cancel) and 8 (accept)
			_cmdPanel = new ButtonCmdPanel(12);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 4;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = RMAInsets.insets(5, 5, 0, 5);
			getContentPane().add(_cmdPanel, gbc);
			
			_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// Only IDs 4 and 8 are handled. Accept hides the dialog only when validForm
					// passes, so an invalid entry keeps the dialog open and leaves _canceled as it
					// was.
					switch (e.getID())
					{
						case 4: {
							panel._canceled = true;
							setVisible(false);
							break;
						}

						case 8: {
							if (validForm())
							{
								panel._canceled = false;
								setVisible(false);
							}
							break;
						}
					}
				}
			});
			_browseButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					browseAction();
				}
			});
			// Closing the window counts as cancel, so addLocation and editLocation ignore whatever
			// was typed.
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					panel._canceled = true;
				}
			});
			pack();
			setLocation();
			setResizable(false);
		}

		/**
		 * Puts the dialog into edit mode by preloading the current row's values and changing the
		 * title; it has to be called before setVisible.
		 */
		void fillForm(String name, String dir)
		{
			_nameTxt.setText(name);
			_dirTxt.setText(dir);
			setTitle("Edit Watershed Location");
		}

		/**
		 * Rejects an empty name or directory with a message and moves focus to that field.
		 * Existence is checked on the server only when the path survives RMAIO.parsePathName
		 * unchanged and an RmiApp is set.
		 */
		public boolean validForm()
		{
			if (_nameTxt.getText().length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter a name");
				_nameTxt.requestFocus();
				return false;
			}
			if (_dirTxt.getText().length() == 0)
			{
				JOptionPane.showMessageDialog(this, "Please enter or select a location");
				_dirTxt.requestFocus();
				return false;
			}
			
			/*
			 * Validate Directory exists
			 */
			String origDir = _dirTxt.getText().replace('\\', '/');
			String dir = RMAIO.parsePathName(origDir);
			// When parsePathName returns something other than the slash-normalised text, the entry
			// is accepted without asking the server.
			if (!dir.equals(origDir))
			{
				return true;
			}
			
			if (_panel._app != null)
			{
				try
				{
					RmiFileManager fm = _panel._app.getFileManager();
					// A true answer from the file manager accepts the entry; any other answer
					// shows an error and keeps the dialog open.
					if (fm.fileExists(dir) == true) return true;
					JOptionPane.showMessageDialog(this, "Directory " + dir + " does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				catch (RemoteException re)
				{
					System.out.println("validForm: RMI Error checking if dir exists " + re);
					// A communication failure does not block the user; the entry is accepted
					// unchecked.
					return true;
				}
			}
			return true;
		}
		
		/**
		 * Reads the shared flag on the panel, which the button and window handlers set before the
		 * dialog is hidden.
		 */
		boolean isCanceled()
		{
			return _panel._canceled;
		}
		
		/**
		 * Directory separators are normalised to '/', e.g. "C:\data\ws" is stored as "C:/data/ws",
		 * the same form validForm checked.
		 */
		WatershedLocation getWatershedLocation()
		{
			return new WatershedLocation(_nameTxt.getText(), _dirTxt.getText().replace('\\', '/'));
		}
		
		/**
		 * Opens a directory chooser starting at the typed path or, when the field is empty, at the
		 * server's application-home property; a null or "." start falls back to the client's
		 * user.dir.
		 */
		void browseAction()
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			Vector v = new Vector();
			v.addElement("*.*");
			String startDir = _dirTxt.getText();
			
			if (startDir.length() == 0)
			{
				try
				{
					startDir = _panel._app.getServerProperty(ApplicationProperties.getAppHomeVariable());								
				}
				catch (RemoteException re) { }
			}
			if (startDir == null || startDir.equals("."))
				startDir = System.getProperty("user.dir");
			
			RmiFileDialog fd = new RmiFileDialog(this, true, startDir, v);
			fd.setOpenDirectory();
			
			// The chooser reads files through ClientApp when one exists, otherwise through this
			// panel's FileOpener methods and therefore through the RmiApp.
			if(ClientAppCheck.haveClientApp())
			{
				fd.setFileOpener(ClientApp.app());
			}
			else
			{
				fd.setFileOpener(_panel);
			}
			fd.setStartDir(startDir);
			// Restores the normal cursor before the modal chooser blocks.
			setCursor(Cursor.getDefaultCursor());
			fd.setVisible(true);
			
			// Cancelling the chooser leaves the typed directory unchanged; otherwise the chosen
			// identifier's path replaces it.
			if(fd.isCanceled() == true)
			{
				return;
			}
			Identifier id = fd.getIdentifier();
			_dirTxt.setText(id.getPath());
		}
	}

	/**
	 * Called to fill the panel with the values.
	 */
	@Override
	public void fillPanel() {
		
	}

	/**
	 * Called to refresh the fields on the panel.
	 */
	@Override
	public void refresh() {
		
	}

	/**  
	 * Opens an existing file.
	 * @param fileToOpenId  Identifier object representing the file to open
	 * @return a valid identifier object if the file was opened,
	 * returns null if the file was not opened
	 */
	@Override
	public Identifier openFile(Identifier fileToOpenId, boolean useCache) {
		// Prefers ClientApp, otherwise asks the RmiApp's file manager with the current user id;
		// returns null when neither is available or the remote call fails.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().openFile(fileToOpenId, useCache);
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.openFile(UserId.getUserId(), fileToOpenId);
			}
			catch(RemoteException e)
			{
				System.out.println("openFile:RMI Error occurred trying to open " + fileToOpenId.getPath() + " Error:" + e);
			}
		}
		return null;
	}

	/**
	 * @return a valid identifier object if the file was created,
	 * returns null if the file was not created
	 */
	@Override
	public Identifier createFile(Identifier fileToCreateId) {
		// Same routing as openFile, creating through newFile; null means nothing was created.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().createFile(fileToCreateId);
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.newFile(UserId.getUserId(), fileToCreateId);
			}
			catch(RemoteException e)
			{
				System.out.println("createFile:RMI Error occurred trying to create " + fileToCreateId.getPath() + " Error:" + e);
			}
		}
		return null;
	}

	/**
	 * Attempts to lock a file.  
	 */
	@Override
	public boolean lockFile(Identifier id, FileLock flock) {
		// Unlike open and create, the lock call passes no user id; false comes back with no RmiApp
		// or on a RemoteException.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().lockFile(id, flock);
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.lockFile(id, flock);
			}
			catch(RemoteException e)
			{
				System.out.println("lockFile:RMI Error occurred trying to lock " + id.getPath() + " Error:" + e);
			}
		}
		return false;
	}

	/**
	 * removes the lock on the file
	 */
	@Override
	public boolean unlockFile(Identifier id, FileLock flock) {
		// Mirrors lockFile, with the same false result when there is no RmiApp or the remote call
		// fails.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().unlockFile(id, flock);
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.unlockFile(id, flock);
			}
			catch(RemoteException e)
			{
				System.out.println("unlockFile:RMI Error occurred trying to unlock " + id.getPath() + " Error:" + e);
			}
		}
		return false;
	}

	/**
	 * returns a List of Identifier objects in a particular directory
	 * @param path - the path of the directory you want a listing of
	 * @return a List object that has a list of Identifier objects in a particular directory
	 */
	@Override
	public List getFileList(String path, String filter) {
		// With no source, or on a RemoteException, the caller gets an empty list rather than null.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().getFileList(path, filter);
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.getRemoteFileIDList(UserId.getUserId(), path, filter);
			}
			catch(RemoteException e)
			{
				System.out.println("getFileList:RMI Error occurred trying to get File list " + path + " Error:" + e);
			}
		}
		return new ArrayList(0);
	}

	/**
	 * returns a List of Identifier objects containing the drives
	 * @return a List object that has a list of Identifier drive objects
	 */
	@Override
	public List getDriveList() {
		// Same fallback as getFileList: ClientApp first, then the RmiApp with the user id,
		// otherwise an empty list.
		if(ClientAppCheck.haveClientApp())
		{
			return ClientApp.app().getDriveList();
		}
		else if(_app != null)
		{
			try
			{
				RmiFileManager rfm=  _app.getFileManager();
				return rfm.getRemoteDriveIDList(UserId.getUserId());
			}
			catch(RemoteException e)
			{
				System.out.println("getDriveList:RMI Error occurred trying to get Drive list  Error:" + e);
			}
		}
		return new ArrayList(0);
	}
}
