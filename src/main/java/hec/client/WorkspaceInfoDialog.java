/*
 * Shows a workspace's title name, path and user list in a display-only dialog. The constructor
 * lays out the labels, a scrolling users list and a command panel whose buttons all just hide the
 * dialog. fillForm is the one entry point for data: it blanks all three fields, reads each value
 * from the RmiWorkspace by remote call, then packs and repositions the dialog so its size follows
 * the new text.
 */
package hec.client;

import hec.csinterface.RmiWorkspace;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;

/**
 * Dialog to show info about workspace
 */
public class WorkspaceInfoDialog extends RMAJDialog
{
	private JLabel _nameLabel;
	private JLabel _pathLabel;
	private RMAJList _usersList;

	public WorkspaceInfoDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	protected void buildControls()
	{
		getContentPane().setLayout(new GridBagLayout());

		JLabel label = new JLabel("Name: ");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		_nameLabel = new JLabel("");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		// Only the value column gets horizontal weight, so the caption column stays at its label
		// width.
		gbc.weightx = 1;
		getContentPane().add(_nameLabel, gbc);

		label = new JLabel("Path: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		_pathLabel = new JLabel("");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1;
		getContentPane().add(_pathLabel, gbc);

		label = new JLabel("Users: ");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(label, gbc);

		//fixed viewport height for the users list
		_usersList = new RMAJList(new RMAListModel(true))
		{
			// Keeps the width the list computes but forces a 100 pixel viewport height, so pack()
			// gives the users area the same height whether the workspace has no users or many;
			// longer lists scroll.
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.weightx = 1;
		gbc.weighty = 1;
		getContentPane().add(new JScrollPane(_usersList), gbc);

		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(256);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// Rows 3 and 4 hold no components and take no height in GridBagLayout, so the panel sits
		// directly under the users row.
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		getContentPane().add(cmdPanel, gbc);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				//always close
				setVisible(false);
			}
		});

	}

	public void fillForm(RmiWorkspace wksp)
	{
		//clear old
		_nameLabel.setText("");
		_pathLabel.setText("");
		((RMAListModel) _usersList.getModel()).clear();
		// Clearing comes before the null check, so passing null blanks the dialog; it then returns
		// before pack, leaving the size unchanged.
		if (wksp == null)
			return;
		try
		{
			// Each getter is a separate remote call. If one throws, values already set remain,
			// later ones stay blank, and the dialog is still packed.
			_nameLabel.setText(wksp.getTitleName());
			_pathLabel.setText(wksp.getWorkspacePath());
			Vector v = wksp.getUsers();
			if (v != null)
			{
				((RMAListModel) _usersList.getModel()).addAll(v);
			}
		}
		catch (RemoteException re)
		{
			System.out.println("fillForm: RMI Error retrieving info " + re);
		}
		// Packing after filling lets a long path widen the dialog.
		pack();
		setLocation();
	}

}
