// Replacement for an unavailable library class, written for this project from its callers:
// a window to edit the height/flow tables of stream ratings and save them.
package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class RatingEditor extends JFrame implements ActionListener
{
	private StreamRatingProxy[] _proxies = new StreamRatingProxy[0];
	private JComboBox _ratings = new JComboBox();
	private RatingTableModel _model = new RatingTableModel();
	private JTable _table = new JTable(_model);
	private JButton _save = new JButton("Save");
	private JButton _close = new JButton("Close");

	public RatingEditor()
	{
		super("Rating Editor");
		JPanel buttons = new JPanel();
		buttons.add(_save);
		buttons.add(_close);
		getContentPane().add(_ratings, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_ratings.addActionListener(this);
		_save.addActionListener(this);
		_close.addActionListener(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void fillForm(StreamRatingProxy[] proxies)
	{
		_proxies = proxies;
		_ratings.removeAllItems();
		for (int i = 0; i < proxies.length; i++)
			_ratings.addItem(proxies[i].getName());
		_model.setProxy(proxies.length > 0 ? proxies[0] : null);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _ratings) {
			int i = _ratings.getSelectedIndex();
			_model.setProxy(i >= 0 && i < _proxies.length ? _proxies[i] : null);
		}
		else if (e.getSource() == _save) {
			if (_table.isEditing())
				_table.getCellEditor().stopCellEditing();
			try {
				for (int i = 0; i < _proxies.length; i++)
					_proxies[i].save();
			}
			catch (RuntimeException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
		else {
			dispose();
		}
	}

	/** Heights in column 0, flows in column 1 of the rating shown. */
	static class RatingTableModel extends AbstractTableModel
	{
		private StreamRatingProxy _proxy;

		void setProxy(StreamRatingProxy proxy)
		{
			_proxy = proxy;
			fireTableStructureChanged();
		}

		private double[] column(int c)
		{
			return (c == 0) ? _proxy.getRating().measuredData.values : _proxy.getRating().ratedData.values;
		}

		public int getRowCount()
		{
			return (_proxy == null) ? 0 : column(0).length;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int c)
		{
			if (_proxy == null)
				return "";
			return (c == 0) ? _proxy.getRating().measuredParameter + " (" + _proxy.getRating().measuredUnits + ")"
					: _proxy.getRating().ratedParameter + " (" + _proxy.getRating().ratedUnits + ")";
		}

		public Object getValueAt(int r, int c)
		{
			return Double.valueOf(column(c)[r]);
		}

		public boolean isCellEditable(int r, int c)
		{
			return true;
		}

		public void setValueAt(Object value, int r, int c)
		{
			try {
				column(c)[r] = Double.parseDouble(value.toString().trim());
				_proxy.getRating().modified = true;
			}
			catch (NumberFormatException e) {
				// the old value stays
			}
		}
	}
}
