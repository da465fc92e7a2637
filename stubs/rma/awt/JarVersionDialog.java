/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Shows the jars in use (name, version, date) beside the jars of the servers, with a message. */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import hec.csinterface.ControllableServer;
import rma.util.JarInfo;

public class JarVersionDialog extends RMAJDialog
{
	private final JTextArea _msg = new JTextArea(3, 50);
	private final DefaultTableModel _model = new DefaultTableModel()
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	};
	private Hashtable _jars;
	private final Vector _otherNames = new Vector();
	private final Vector _otherJars = new Vector();

	public JarVersionDialog(Frame owner, boolean modal, String title)
	{
		super(owner, title, modal);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_msg.setEditable(false);
		_msg.setLineWrap(true);
		_msg.setWrapStyleWord(true);
		_msg.setBackground(panel.getBackground());
		panel.add(_msg, BorderLayout.NORTH);
		JTable table = new JTable(_model);
		table.setAutoCreateRowSorter(true);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(650, 300));
		panel.add(sp, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setCancelButtonSearchString("Close");
		registerEscapeKey(true);
		pack();
	}

	public void setMsg(String msg)
	{
		_msg.setText(msg);
	}

	/** The client's jars (jar name to JarInfo); they make the rows. */
	public void setClientJars(Hashtable jars)
	{
		_jars = jars;
		refresh();
	}

	public void setJars(Hashtable jars)
	{
		setClientJars(jars);
	}

	/** Our jars beside the jars of a server. */
	public void setJars(Hashtable ours, Hashtable theirs)
	{
		_jars = ours;
		addOther("Server", theirs);
	}

	public void setCaviServer(ControllableServer server)
	{
		addServer("Application Server", server);
	}

	public void setFileManager(ControllableServer server)
	{
		addServer("File Manager", server);
	}

	public void setLoginServer(ControllableServer server)
	{
		addServer("Login Server", server);
	}

	private void addServer(String name, ControllableServer server)
	{
		if (server == null)
		{
			return;
		}
		try
		{
			addOther(name, server.getJarVersions());
		}
		catch (RemoteException e)
		{
			addOther(name + " (not reached)", new Hashtable());
		}
	}

	private void addOther(String name, Hashtable jars)
	{
		_otherNames.addElement(name);
		_otherJars.addElement(jars == null ? new Hashtable() : jars);
		refresh();
	}

	private static String text(JarInfo info, boolean date)
	{
		if (info == null)
		{
			return "";
		}
		String s = date ? info.jarDate : info.jarVersion;
		return s == null ? "" : s;
	}

	private void refresh()
	{
		Vector columns = new Vector();
		columns.addElement("Jar");
		columns.addElement("Version");
		columns.addElement("Date");
		for (int i = 0; i < _otherNames.size(); i++)
		{
			columns.addElement(_otherNames.elementAt(i) + " Version");
			columns.addElement(_otherNames.elementAt(i) + " Date");
		}
		Vector names = new Vector();
		if (_jars != null)
		{
			names.addAll(_jars.keySet());
		}
		for (int i = 0; i < _otherJars.size(); i++)
		{
			for (Enumeration e = ((Hashtable) _otherJars.elementAt(i)).keys(); e.hasMoreElements();)
			{
				Object key = e.nextElement();
				if (!names.contains(key))
				{
					names.addElement(key);
				}
			}
		}
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		Vector rows = new Vector();
		for (int r = 0; r < names.size(); r++)
		{
			Object name = names.elementAt(r);
			Vector row = new Vector();
			row.addElement(name);
			JarInfo ours = _jars == null ? null : (JarInfo) _jars.get(name);
			row.addElement(text(ours, false));
			row.addElement(text(ours, true));
			for (int i = 0; i < _otherJars.size(); i++)
			{
				JarInfo theirs = (JarInfo) ((Hashtable) _otherJars.elementAt(i)).get(name);
				row.addElement(text(theirs, false));
				row.addElement(text(theirs, true));
			}
			rows.addElement(row);
		}
		_model.setDataVector(rows, columns);
	}
}
