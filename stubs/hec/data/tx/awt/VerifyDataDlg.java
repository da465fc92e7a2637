// Replacement for an unavailable library class, written for this project from its callers:
// the time-series editor window.
package hec.data.tx.awt;

import hec.data.tx.TsContainerDataSourceList;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The time-series editor window: the values of each time series in a table, editable, with Save,
 * Save As, Plot and Tabulate handed to the editor listeners.
 */
public class VerifyDataDlg extends JFrame implements ActionListener
{
	private TsContainerDataSourceList _data;
	private JComboBox _series = new JComboBox();
	private ValuesModel _model = new ValuesModel();
	private JTable _table = new JTable(_model);
	private JButton _save = new JButton("Save");
	private JButton _saveAs = new JButton("Save As...");
	private JButton _plot = new JButton("Plot");
	private JButton _tabulate = new JButton("Tabulate");
	private JButton _close = new JButton("Close");

	public VerifyDataDlg(TsContainerDataSourceList data)
	{
		super("Time Series Editor");
		_data = data;
		for (int i = 0; i < data.size(); i++)
			_series.addItem(data.getContainer(i).fullName);
		JPanel buttons = new JPanel();
		JButton[] all = {_save, _saveAs, _plot, _tabulate, _close};
		for (int i = 0; i < all.length; i++) {
			buttons.add(all[i]);
			all[i].addActionListener(this);
		}
		_series.addActionListener(this);
		getContentPane().add(_series, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		_model.setContainer(data.size() > 0 ? data.getContainer(0) : null);
		setSize(500, 600);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		TimeSeriesContainer tsc = _model._tsc;
		if (source == _series) {
			int i = _series.getSelectedIndex();
			_model.setContainer(i >= 0 ? _data.getContainer(i) : null);
		}
		else if (source == _save && tsc != null)
			_data.save(tsc);
		else if (source == _saveAs && tsc != null)
			_data.saveAs(tsc);
		else if (source == _plot)
			_data.plot();
		else if (source == _tabulate)
			_data.tabulate();
		else if (source == _close)
			dispose();
	}

	/** Times in column 0, values (blank when missing) in column 1. */
	static class ValuesModel extends AbstractTableModel
	{
		TimeSeriesContainer _tsc;

		void setContainer(TimeSeriesContainer tsc)
		{
			_tsc = tsc;
			fireTableStructureChanged();
		}

		public int getRowCount()
		{
			return (_tsc == null || _tsc.values == null) ? 0 : _tsc.numberValues;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int c)
		{
			return (c == 0) ? "Date / Time" : (_tsc == null ? "" : _tsc.parameter + " (" + _tsc.units + ")");
		}

		public Object getValueAt(int r, int c)
		{
			if (c == 0)
				return new HecTime(_tsc.times[r], HecTime.MINUTE_INCREMENT).dateAndTime(4);
			HecDouble d = new HecDouble();
			if (!HecDouble.isMissing(_tsc.values[r]))
				d.set(_tsc.values[r]);
			d.setPrecision(_tsc.precision);
			return d.string(false);
		}

		public boolean isCellEditable(int r, int c)
		{
			return c == 1;
		}

		public void setValueAt(Object value, int r, int c)
		{
			HecDouble d = new HecDouble();
			if (d.set(value.toString()) != 0)
				return;
			_tsc.values[r] = d.isDefined() ? d.value() : HecDouble.UNDEFINED;
			_tsc.modified = true;
			fireTableCellUpdated(r, c);
		}
	}
}
