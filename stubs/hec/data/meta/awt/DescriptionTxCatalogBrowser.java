// Replacement for an unavailable library class, written for this project from its callers:
// a dialog to pick database time-series descriptions.
package hec.data.meta.awt;

import hec.data.AbstractDataApp;
import hec.data.tx.DescriptionTx;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A dialog to pick database time-series descriptions. Without a database catalog to browse, the
 * user edits the list directly (descriptions are checked by DescriptionTx).
 */
public class DescriptionTxCatalogBrowser extends JDialog implements ActionListener
{
	private DefaultListModel _model = new DefaultListModel();
	private JList _list = new JList(_model);
	private JTextField _field = new JTextField(30);
	private JButton _add = new JButton("Add");
	private JButton _remove = new JButton("Remove");
	private JButton _ok = new JButton("OK");
	private JButton _cancel = new JButton("Cancel");
	private boolean _accepted = false;

	private DescriptionTxCatalogBrowser(Frame owner, String title, List selected)
	{
		super(owner, title, true);
		for (int i = 0; i < selected.size(); i++)
			_model.addElement(selected.get(i));
		JPanel top = new JPanel();
		top.add(_field);
		top.add(_add);
		JPanel bottom = new JPanel();
		bottom.add(_remove);
		bottom.add(_ok);
		bottom.add(_cancel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_list), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		_add.addActionListener(this);
		_field.addActionListener(this);
		_remove.addActionListener(this);
		_ok.addActionListener(this);
		_cancel.addActionListener(this);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == _add || source == _field) {
			String text = _field.getText().trim();
			try {
				new DescriptionTx(text);
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (!_model.contains(text))
				_model.addElement(text);
			_field.setText("");
		}
		else if (source == _remove) {
			int[] rows = _list.getSelectedIndices();
			for (int i = rows.length - 1; i >= 0; i--)
				_model.remove(rows[i]);
		}
		else {
			_accepted = (source == _ok);
			dispose();
		}
	}

	/** Shows the dialog; returns the chosen descriptions, or the given ones when cancelled. */
	public static List browseCatalog(Frame owner, AbstractDataApp app, List selected, String title)
	{
		List current = (selected == null) ? new ArrayList() : selected;
		DescriptionTxCatalogBrowser dialog = new DescriptionTxCatalogBrowser(owner, title, current);
		dialog.setVisible(true);
		if (!dialog._accepted)
			return new ArrayList(current);
		List result = new ArrayList();
		for (int i = 0; i < dialog._model.size(); i++)
			result.add(dialog._model.get(i));
		return result;
	}
}
