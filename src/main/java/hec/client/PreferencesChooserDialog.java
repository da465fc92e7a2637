package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.lang.PreferencesConstants;
import hec.lang.UserId;
import hec.model.PreferencesManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * This dialog provides a means for saving/loading preferences.
 */
public class PreferencesChooserDialog extends RMAJDialog implements PreferencesConstants
{
	public static final int LOAD = 0;

	public static final int SAVE = 1;

	private static final int DELETE = 2;

	private static final int NEW = 3;

	private static final int OPEN = 4;

	private static final int SAVEAS = 5;

	private static final int RENAME = 6;

	private static final String ALL_WATERSHEDS = "All Watersheds";

	private static final String ALL_APPLICATIONS = "All Applications";

	private boolean _canceled = false;

	private Vector _filters = new Vector(); // of Filters for FileManager

	/**
	 * surrogate for the PreferencesManager to handle getting preferences from
	 * the server
	 */
	private RmiFileManager _fileManager;

	/** optional subdirectory for the preferences */
	private String _subDir = null;

	/** default preference name */
	private String _defaultName = null;

	/**
	 * blank string given as the subdir used by the Preferences Manager -
	 * indicates that this listing is not related to a specific application
	 */
	protected RmaJRadioButton _allAppsLocRB;

	/**
	 * blank string given as the subdir used by the Preferences Manager -
	 * indicates that this listing is not related to a specific application
	 */
	protected RmaJRadioButton _thisWatershedLocRB;

	/** typically the subdir used by the Preferences Manager */
	protected RmaJRadioButton _thisWatershedThisAppRB;

	/**
	 * Additional radio buttons added by addUserDefinedLocation
	 */
	protected Vector _userDefinedRadioButtons = new Vector();

	/** ActionListener for the radio buttons */
	private ActionListener _radioActionListener;

	/** Track where location radio buttons should go */
	private int _nextRadioButtonPanelRow = 0;

	/** container for the location radio buttons */
	private JPanel _radioButtonPanel;

	protected RMAJList _filesList;

	protected JLabel _nameLabel;

	protected RmaJTextField _nameTxt;

	/** container for the Jlist */
	protected JScrollPane _filesListSP;

	protected ButtonCmdPanel cmdPanel;

	/** group of radio buttons */
	protected ButtonGroup _buttonGroup;

	protected int _mode;

	protected String _modeString = "";

	protected boolean _showFileExtensions = false;

	public PreferencesChooserDialog(Frame parent, boolean modal, int mode)
	{
		super(parent, modal);
		buildControls(mode);
	}

	public PreferencesChooserDialog(Dialog parent, boolean modal, int mode)
	{
		super(parent, modal);
		buildControls(mode);
	}

	/**
	 * Builds the whole layout for the given mode. The mode decides the title, the command buttons
	 * and whether the name field is editable.
	 */
	protected void buildControls(int mode)
	{
		getContentPane().setLayout(new GridBagLayout());
		_buttonGroup = new ButtonGroup();

		// Set before the switch below, and read again later by getIdentifier().
		_mode = mode;

		// radio buttons to pick location
		_radioButtonPanel = new JPanel(new GridBagLayout());
		_radioButtonPanel.setBorder(new TitledBorder("Availability"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_radioButtonPanel, gbc);

		_allAppsLocRB = new RmaJRadioButton(ALL_WATERSHEDS);
		// An empty action command means no subdirectory. getSubDir() returns it as is, and
		// setSubDirectory() replaces it.
		_allAppsLocRB.setActionCommand("");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(0, 5, 0, 5);
		_radioButtonPanel.add(_allAppsLocRB, gbc);

		_thisWatershedLocRB = new RmaJRadioButton("This Watershed only");
		_thisWatershedLocRB.setActionCommand("");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(0, 5, 0, 5);
		_radioButtonPanel.add(_thisWatershedLocRB, gbc);

		// Rows 0 and 1 hold the two built-in buttons, so addUserDefinedLocation() starts placing
		// buttons at row 2.
		_nextRadioButtonPanelRow = 2;

		// List of available preferences
		_filesList = new RMAJList(new RMAListModel(true));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(0, 5, 0, 5);
		_filesListSP = new JScrollPane(_filesList);
		getContentPane().add(_filesListSP, gbc);

		// maybe change this label
		_nameLabel = new JLabel("Name:", SwingConstants.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_nameLabel, gbc);
		_nameTxt = new RmaJTextField(20);
		// Typed names are trimmed, so a name of only spaces fails the empty-name check in
		// validForm().
		_nameTxt.setTrimWhiteSpace(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(_nameTxt, gbc);

		// ButtonCmdPanel button flags
		int buttons = 12;
		switch (_mode)
		{
		case LOAD:
			// fall through
		case OPEN:
			buttons = 36;
			_modeString = "Open";
			_nameTxt.setEditable(false);
			break;
		case SAVE:
			// fall through
		case SAVEAS:
			buttons = 20;
			_modeString = "Save";
			_nameTxt.setEditable(true);
			break;
		case DELETE:
			buttons = 68;
			_modeString = "Delete";
			_nameTxt.setEditable(false);
			break;
		case NEW:
			buttons = 516;
			_modeString = "New";
			_nameTxt.setEditable(true);
			break;
		case RENAME:
			buttons = 1028;
			_modeString = "Rename";
			_nameTxt.setEditable(true);
			break;
		default:
			break;
		}
		cmdPanel = new ButtonCmdPanel(buttons);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.;
		gbc.weighty = 1.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(cmdPanel, gbc);

		setTitle(_modeString + " Preference");
		setOKButtonSearchString(_modeString);

		// listeners
		_radioActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateList();
			}
		};
		_allAppsLocRB.addActionListener(_radioActionListener);
		_thisWatershedLocRB.addActionListener(_radioActionListener);
		_filesList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						// Skips intermediate events while a selection is being dragged, so the
						// name field is filled once.
						if (e.getValueIsAdjusting())
						{
							return;
						}
						listItemSelected();
					}
				});
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// ButtonCmdPanel button ids
				switch (e.getID())
				{
				case 4:
					_canceled = true;
					setVisible(false);
					break;
				case 8: // fall through
				case 16:
				case 32:
				case 64:
				case 512:
				case 1024:
					if (validForm())
					{
						_canceled = false;
						setVisible(false);
					}
					break;
				default:
					break;
				}
			}
		});
		// Only the built-in buttons are grouped here, and none starts selected. The user must pick
		// a location before validForm() lets the dialog close.
		_buttonGroup.add(_allAppsLocRB);
		_buttonGroup.add(_thisWatershedLocRB);
		pack();
		setLocation();
	}

	protected boolean validForm()
	{
		// Without a location, getPreferenceLocation() returns -1, so no file path could be built.
		if (_buttonGroup.getSelection() == null)
		{
			JOptionPane.showMessageDialog(this, "Please select a location.",
					"No Location Selected", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// The name is required only while the field is shown. setNameSelectable(false) hides it
		// for pre-named files.
		if (_nameTxt.isVisible() && _nameTxt.getText().length() < 1)
		{
			JOptionPane.showMessageDialog(this, "Please enter a preference name.",
					"No Name Specified", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * @return the selected radio button or null if none are selected
	 */
	private JRadioButton getSelectedRadioButton()
	{
		if (_allAppsLocRB.isSelected())
		{
			return _allAppsLocRB;
		}
		if (_thisWatershedLocRB.isSelected())
		{
			return _thisWatershedLocRB;
		}
		int size = _userDefinedRadioButtons.size();
		for (int i = 0; i < size; ++i)
		{
			JRadioButton rb = (JRadioButton) _userDefinedRadioButtons.get(i);
			if (rb.isSelected())
			{
				return rb;
			}
		}
		return null;
	}

	/**
	 * @return the location constant or -1 if selected radio button can't
	 *         be traced back to its constant
	 */
	public int getPreferenceLocation()
	{
		// The built-in buttons map to 1 and 0. A user-defined button maps to its name parsed as an
		// int, or -2 if that fails. -1 means nothing is selected.
		if (_allAppsLocRB.isSelected())
		{
			return 1;
		}
		if (_thisWatershedLocRB.isSelected())
		{
			return 0;
		}
		int size = _userDefinedRadioButtons.size();
		for (int i = 0; i < size; ++i)
		{
			JRadioButton rb = (JRadioButton) _userDefinedRadioButtons.get(i);
			if (rb.isSelected())
			{
				// all of the user-defined radios must have their "name" set to
				// the location constant they correspond to
				return RMAIO.parseInt(rb.getName(), -2);
			}
		}
		return -1;
	}

	/** @return the name the user selected in a manageable form */
	public String getPreferenceName()
	{
		return RMAIO.userNameToFileName(_nameTxt.getText());
	}

	/**
	 * Use this dialog to manage the preferences saved on the specified
	 * FileManager.
	 **/
	public void setFileManager(RmiFileManager fm)
	{
		_fileManager = fm;
	}

	/**
	 * Show/hide the entire preferences chooser.
	 */
	public void setVisible(boolean b)
	{
		// Without a file manager, updateList() never fills the list, so the list is hidden. This
		// applies only when showing, not when a button closes the dialog.
		if (b && _fileManager == null)
		{
			_filesListSP.setVisible(false);
			pack();
		}
		super.setVisible(b);
	}

	/**
	 * Called when the user selects an item on the list.
	 */
	protected void listItemSelected()
	{
		// Copies the list entry's display text into the name field. With extensions hidden, that
		// text has no extension.
		Object selected = _filesList.getSelectedValue();
		if (selected == null)
		{
			return;
		}
		String value = selected.toString();
		_nameTxt.setText(value);
	}

	/** @return true if the user clicked the CANCEL button */
	public boolean isCanceled()
	{
		return _canceled;
	}

	/**
	 * Prepare an Identifier object with the information the user has provided
	 * to return. This can be used when a file needs to be save it to the
	 * server.
	 * 
	 * @return identifier whose name specifies the location and name the save
	 *         file should use. Only the name is filled in.
	 */
	public Identifier getIdentifier()
	{
		switch (_mode)
		{
		// These modes act on an existing entry, so the selected list Identifier is returned
		// directly. Its name was shortened by fixIdentifierName(). It is null if nothing is
		// selected.
		case OPEN:
			// fall through
		case LOAD:
			// fall through
		case DELETE:
			Identifier id = (Identifier) _filesList.getSelectedValue();
			return id;
		}
		String subDir = getSubDir();
		// Joins the subdirectory and the typed name, e.g. "graphs" and "flow" give "graphs/flow".
		// The selected location then resolves this to a full path.
		String fileName = (subDir != null ? subDir + "/" : "") + _nameTxt.getText();
		String filePath = PreferencesManager.getFileName(
				getPreferenceLocation(), fileName);
		return new Identifier(filePath);
	}

	/**
	 * Get list of preferences for the selected location(s) and fill the
	 * JList.
	 * Calling this function is potentially a network call and therefore time
	 * consuming.
	 **/
	public void updateList()
	{
		if (_fileManager == null)
		{
			return;
		}
		String path = PreferencesManager.getDirectoryForLocation(
				getPreferenceLocation());
		// The selected button's subdirectory is appended only after setSubDirectory() has been
		// called. Until then, user-defined subdirectories are ignored here.
		if (_subDir != null)
		{
			path = path + "/" + getSubDir();
		}
		System.out.println("updateList: getting listing for "+path);
		Vector idList = null;
		try
		{
			idList = _fileManager.getRemoteFileIDList(UserId.getUserId(), path,
					_filters);
		}
		catch (RemoteException re)
		{
			System.out.println("updateList: RMI error getting list of files "
					+ "from FileManager "+ re);
		}
		if (idList != null)
		{
			// Iterates backwards so that removing entry i does not shift the entries not yet
			// visited.
			for (int i = idList.size() - 1; i >= 0; --i)
			{
				Identifier id = (Identifier) idList.get(i);
				if (!showIdentifier(id))
				{
					idList.remove(i);
				}
				else
				{
					fixIdentifierName(id);
				}
			}
		}
		RMAListModel model = (RMAListModel) _filesList.getModel();
		// Cleared even when nothing was returned, so entries from the previous location never
		// remain.
		model.clear();
		if (idList != null)
		{
			model.addAll(idList);
		}
	}

	/**
	 * @return true if the specified file should be shown on the preferences
	 *         list. Returns false if the Identifier's name is that of a
	 *         directory.
	 */
	protected boolean showIdentifier(Identifier id)
	{
		if (id == null || id.isDirectory())
		{
			return false;
		}
		return true;
	}

	/**
	 * Adjusts the Identifier for use in the JList by removing the file
	 * extension unless extensions are to be shown.
	 */
	protected void fixIdentifierName(Identifier id)
	{
		if (id == null)
		{
			return;
		}
		// Edits the Identifier in place and strips only the last extension, e.g. "flow.v2.xml"
		// becomes "flow.v2". A name with no dot is left unchanged.
		if (!_showFileExtensions)
		{
			String name = id.getName();
			int idx = name.lastIndexOf(".");
			if (idx == -1)
			{
				return;
			}
			id.setName(name.substring(0, idx));
		}
	}

	/** Set the filters used to filter the directory listing from the FileManager */
	public void setFileFilters(List filters)
	{
		// The filters are copied into this dialog's own Vector, so later changes to the caller's
		// list do not affect listings.
		_filters.clear();
		_filters.addAll(filters);
	}

	/** Set the subdirectory used for the preference listing. */
	public void setSubDirectory(String subDir)
	{
		_subDir = subDir;
		// The built-in buttons share one subdirectory. User-defined buttons keep the one given to
		// addUserDefinedLocation().
		_allAppsLocRB.setActionCommand(subDir);
		_thisWatershedLocRB.setActionCommand(subDir);
		_allAppsLocRB.setLabel(ALL_WATERSHEDS);
	}

	/**
	 * Set whether the user should see/use the preferences list and the
	 * name text box. Normally it's appropriate to display this to select a
	 * preference file and to not display it to manage a file with a
	 * pre-defined name.
	 */
	public void setNameSelectable(boolean b)
	{
		_filesListSP.setVisible(b);
		_nameTxt.setVisible(b);
		pack();
	}

	/**
	 * Set a default name for the save file. Really this shows up as
	 * pre-filled text in the name JTextField.
	 */
	public void setDefaultName(String name)
	{
		_defaultName = name;
		if (_defaultName != null)
		{
			_nameTxt.setText(_defaultName);
		}
	}

	/**
	 * Adds a user defined location. A user defined location requires a label
	 * for the radio button and a number constant (such as those defined in
	 * PreferencesManager).
	 * 
	 * @param label
	 *            whatever the type of preference is (Project, Study,
	 *            Graph, etc)
	 * @param subDir
	 *            the subdirectory to use for this location. pass "" or null for
	 *            no subdirectory
	 * @param location
	 *            number to identify the add'l location, typically that passed
	 *            into PreferencesManager
	 */
	public void addUserDefinedLocation(String label, String subDir,
			int location)
	{
		RmaJRadioButton userDefinedRadio = new RmaJRadioButton(label);
		userDefinedRadio.setActionCommand((subDir == null ? "" : subDir));
		// getPreferenceLocation() reads the location constant back from the component name.
		userDefinedRadio.setName("" + location);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Each added button takes the next free row below the previous one.
		gbc.gridy = _nextRadioButtonPanelRow++;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(0, 5, 0, 5);
		_radioButtonPanel.add(userDefinedRadio, gbc);
		_userDefinedRadioButtons.add(userDefinedRadio);
		userDefinedRadio.addActionListener(_radioActionListener);
		// Grouping the button makes it mutually exclusive with the built-in location buttons.
		_buttonGroup.add(userDefinedRadio);
		pack();
	}

	public String getSubDir()
	{
		JRadioButton rb = getSelectedRadioButton();
		if (rb == null)
		{
			return "";
		}
		return rb.getActionCommand();
	}

	/**
	 * By default, file extensions are hidden in the file listing. Set this to
	 * true to always show file extensions.
	 */
	public void setShowFileExtensions(boolean showEm)
	{
		_showFileExtensions = showEm;
	}

	public static void main(String[] args)
	{
		new SavePreferencesDialog(new Frame(), false).setVisible(true);
	}
}
