package hec.admin;

import hec.csinterface.RmiFile;
import hec.server.RemoteWrapper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows who uses one file of a file manager: the users holding a reference
 * to it and the locks on it.
 */
public class RmiFileUserJDialog extends JDialog
{
	public RmiFileUserJDialog(FileManagerInfoJDialog owner, String path)
	{
		super(owner, "Users of " + path, false);

		Vector users = new Vector();
		Vector lockers = new Vector();
		try {
			if (owner._fm != null) {
				Hashtable table = owner._fm.getFileWrappersTable();
				Object obj = table == null ? null : table.get(path);
				if (obj instanceof RemoteWrapper
				  && ((RemoteWrapper)obj).getRemote() instanceof RmiFile) {
					RmiFile file = (RmiFile)((RemoteWrapper)obj).getRemote();
					users = file.getRefCount();
					lockers = file.getLockers();
				}
			}
		} catch (RemoteException re) {
			System.out.println("RmiFileUserJDialog: error getting users of " + path + " " + re);
		}

		JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
		JScrollPane sp = new JScrollPane(new JList(users == null ? new Vector() : users));
		sp.setBorder(BorderFactory.createTitledBorder("Users"));
		lists.add(sp);
		sp = new JScrollPane(new JList(lockers == null ? new Vector() : lockers));
		sp.setBorder(BorderFactory.createTitledBorder("Locks"));
		lists.add(sp);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
}
