/*
 * Collects a directory and a filename pattern in a dialog, then previews the files they match by
 * asking the client application's remote file manager for a listing. Both constructors build the
 * controls once. The Update button and setSelection both go through applyAction, which refills the
 * match list and its header label. The Browse button fills only the directory field, using a
 * directory chooser rooted at the workspace path. OK and Cancel only record the outcome in a flag
 * and hide the dialog, so a caller shows it, then reads isCanceled and the getters afterwards.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.server.RemoteWrapper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaJTextField;
import rma.awt.text.PathnameDocument;
import rma.util.RMAIO;

public class WildcardFileSelector extends RMAJDialog
{
	/**
	 * Guards buildControls so a repeated call returns without adding a second set of components;
	 * it is set before the listeners are attached.
	 */
	private boolean _controlsBuilt = false;
	/**
	 * Starts false and is changed only by okAction and cancelAction, so it reports whichever of
	 * those two ran last.
	 */
	private boolean _isCanceled = false;
	/**
	 * Header suffix with a leading space: before any update the label reads just this text, and a
	 * count of 3 renders as "3 Matching Files".
	 */
	private static final String MATCHING_FILES = " Matching Files";

	RmaJTextField _directoryText;
	RmaJTextField _patternText;
	ButtonCmdPanel _buttonCmdPanel;
	JList _matchList;
	JLabel _matchingFilesLabel;
	/**
	 * The command panel's button that was labelled Apply; stays null if no such button is found.
	 */
	JButton _updateButton;

	public WildcardFileSelector(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	public WildcardFileSelector(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	private void buildControls()
	{
		if (_controlsBuilt)
		{
			return;
		}

		//create some common, re-used items
		Insets insets = new Insets(5, 5, 0, 5);

		setTitle("Enter Wildcard Filter");
		setSize(450, 170);
		setLocation();

		getContentPane().setLayout(new GridBagLayout());

		//ROW 0 - Label and Text

		JLabel dirLabel = new JLabel("Directory:");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(dirLabel, gbc);
		_directoryText = new RmaJTextField(new PathnameDocument(), "", 20);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		// Weights 1, 7 and 1 across the three columns give the field column most of any extra
		// width, so the text fields stretch while the labels and Browse button keep their size.
		gbc.weightx = 7;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_directoryText, gbc);
		//put in the browse button too
		JButton browseButton = new JButton("Browse...");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(browseButton, gbc);

		//ROW 1 - pattern and text
		JLabel patternLabel = new JLabel("Pattern:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(patternLabel, gbc);
		_patternText = new RmaJTextField("", 20);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 7;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_patternText, gbc);

		//ROW 2 - Text box of matched files
		_matchList = new RMAJList(new RMAListModel(true));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		// The list row has weighty 3 against the button row's 1, so most extra height goes to the
		// match list.
		gbc.weighty = 3;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		JScrollPane sp = new JScrollPane(_matchList);
		_matchingFilesLabel = new JLabel(MATCHING_FILES);
		// The label sits in the scroll pane's column header, so it stays visible while the list
		// scrolls and can be rewritten with the match count.
		sp.setColumnHeaderView(_matchingFilesLabel);
		getContentPane().add(sp, gbc);

		//ROW 3 - ButtonCmdPanel

		_buttonCmdPanel = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = insets;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_buttonCmdPanel, gbc);
		//relabel the Apply button as Update
		Component[] c = _buttonCmdPanel.getComponents();
		// Scans the command panel's direct children for the first JButton whose text is exactly
		// Apply, keeps it and renames it; the break stops after the first match.
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] instanceof JButton && ((JButton) c[i]).getText().equals("Apply"))
			{
				_updateButton = (JButton) c[i];
				_updateButton.setText("Update");
				break;
			}
		}

		//done creating controls
		_controlsBuilt = true;

		//Now add action listeners to these controls
		_buttonCmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent ae)
			{
				int id = ae.getID();
				//8 = OK, 2 = Apply (Update), 4 = Cancel
				if (id == 8)
				{
					okAction();
				}
				else if (id == 2)
				{
					applyAction();
				}
				else if (id == 4)
				{
					cancelAction();
				}
			}
		});
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browse();
			}

		});

		registerEnterKey(true);
		registerEscapeKey(true);

	}

	public boolean isCanceled()
	{
		return _isCanceled;
	}

	protected void okAction()
	{
		// Records acceptance before hiding; for a modal dialog the caller's setVisible(true)
		// returns after this, and the caller then reads the fields through the getters.
		_isCanceled = false;
		setVisible(false);
	}

	protected void applyAction()
	{
		// The file manager is fetched on each update, and the wrapped remote object is cast to
		// RmiFileManager.
		RemoteWrapper fmWrapper = ClientApp.app().getFileManager();
		RmiFileManager fm = (RmiFileManager) (fmWrapper.getRemote());
		RMAListModel model = (RMAListModel) _matchList.getModel();
		// The list is cleared before the remote call. On a RemoteException it stays empty and the
		// label reports the error.
		model.removeAllElements();

		try
		{
			// The raw field texts are passed unchanged and the file manager does the matching. A
			// null or empty result shows "0 Matching Files", while 3 names give three list rows
			// and "3 Matching Files".
			String[] listing = fm.list(_directoryText.getText(), _patternText.getText());
			if (listing == null || listing.length < 1)
			{
				_matchingFilesLabel.setText("0 Matching Files");
				return;
			}
			for (int i = 0; i < listing.length; i++)
			{
				model.addElement(listing[i]);
			}
			_matchingFilesLabel.setText(listing.length + MATCHING_FILES);
		}
		catch (RemoteException re)
		{
			// The exception is only printed and shown in the label; the dialog stays open.
			System.out.println("Error getting listing from RmiFileManager " + re);
			_matchingFilesLabel.setText(" Error getting file listing");
		}
	}

	protected void cancelAction()
	{
		_isCanceled = true;
		setVisible(false);
	}

	protected void browse()
	{
		//so we must have a current workspace for this to work
		Vector v = new Vector(1);
		v.addElement("*.*");
		// Opens a modal directory chooser owned by the main frame, starting at the workspace path
		// with a single *.* filter.
		RmiFileDialog fd = new RmiFileDialog(ClientApp.frame(), true, ClientApp.app().Workspace()
			.getWorkspacePath(), v);
		fd.setOpenDirectory();
		fd.setVisible(true);
		// Cancelling leaves the directory field as it was. Only the directory is taken from the
		// choice, and the pattern field is not touched.
		if (fd.isCanceled())
		{
			return;
		}
		Identifier id = fd.getIdentifier();
		_directoryText.setText(id.getPath());
	}

	public String getDirectory()
	{
		return _directoryText.getText();
	}

	public String getPattern()
	{
		return _patternText.getText();
	}

	public String getSelection()
	{
		return _directoryText.getText() + "/" + _patternText.getText();
	}

	public void setSelection(String selection)
	{
		if (selection == null)
		{
			// A null selection goes to clearForm and skips the listing.
			clearForm();
			return;
		}
		// RMAIO splits the path into its directory and last component, which becomes the pattern;
		// applyAction then refreshes the match list, which makes a remote call.
		String dir = RMAIO.getDirectoryFromPath(selection);
		String filter = RMAIO.getFileFromPath(selection);
		_directoryText.setText(dir);
		_patternText.setText(filter);
		applyAction();
	}

}
