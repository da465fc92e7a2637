package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamElement;
import hec.watershed.model.ImpactArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Edits where all impact areas lie on the streams: stream, bank and the index, upstream and
 * downstream stations, one row per impact area. Changes are kept on Apply or OK.
 */
public class ImpactAreaLocationsEditor extends RMAJDialog
{
	static final String[] COLUMNS = {"Impact Area", "Stream", "Bank", "Index Station",
		"Upstream Station", "Downstream Station"};
	static final String[] BANKS = {ImpactArea.NO_BANKS_STRING, ImpactArea.LEFT_BANK_STRING,
		ImpactArea.RIGHT_BANK_STRING, ImpactArea.BOTH_BANKS_STRING};

	StreamAlignmentIfc _alignment;
	/** per row: the impact area, then the edited values of the columns after the first */
	Vector _rows = new Vector();
	LocationModel _model = new LocationModel();
	JTable _table = new JTable(_model);
	JComboBox _streamCombo = new JComboBox();

	public ImpactAreaLocationsEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Impact Area Locations");
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JScrollPane(_table), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		_table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(_streamCombo));
		_table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(BANKS)));

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 2 = Apply, 4 = Cancel, 8 = OK
				switch (e.getID()) {
				case 2:
					saveForm();
					break;
				case 4:
					setVisible(false);
					break;
				case 8:
					saveForm();
					setVisible(false);
					break;
				}
			}
		});
		pack();
	}

	public void setAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
		_streamCombo.removeAllItems();
		Vector reaches = alignment == null ? new Vector() : alignment.getElementVector();
		for (int i = 0; i < reaches.size(); i++)
			_streamCombo.addItem(reaches.elementAt(i));
	}

	public void fillForm()
	{
		_rows.removeAllElements();
		DataList dl = ClientApp.Workspace() == null ? null
			: ClientApp.Workspace().getDataListContainer().getDataList(ImpactArea.class.getName());
		DataObject[] objs = dl == null ? null : dl.getObjects();
		for (int i = 0; objs != null && i < objs.length; i++) {
			if (!(objs[i] instanceof ImpactArea))
				continue;
			ImpactArea ia = (ImpactArea) objs[i];
			StreamElement stream = _alignment == null ? null : _alignment.findReach(ia.getStreamId());
			_rows.addElement(new Object[] {ia, stream, ia.getBankString(),
				new Double(ia.getIndexStation()), new Double(ia.getBeginStation()),
				new Double(ia.getEndStation())});
		}
		_model.fireTableDataChanged();
	}

	void saveForm()
	{
		if (!isEditable())
			return;
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		for (int i = 0; i < _rows.size(); i++) {
			Object[] row = (Object[]) _rows.elementAt(i);
			ImpactArea ia = (ImpactArea) row[0];
			if (row[1] instanceof StreamElement && ((StreamElement) row[1]).getIndex() != ia.getStreamId())
				ia.setStreamId(((StreamElement) row[1]).getIndex());
			if (!row[2].equals(ia.getBankString()))
				ia.setBankString((String) row[2]);
			double st = ((Double) row[3]).doubleValue();
			if (st != ia.getIndexStation())
				ia.setIndexStation(st);
			st = ((Double) row[4]).doubleValue();
			if (st != ia.getBeginStation())
				ia.setBeginStation(st);
			st = ((Double) row[5]).doubleValue();
			if (st != ia.getEndStation())
				ia.setEndStation(st);
		}
		fillForm();
	}

	class LocationModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return _rows.size();
		}

		public int getColumnCount()
		{
			return COLUMNS.length;
		}

		public String getColumnName(int col)
		{
			return COLUMNS[col];
		}

		public boolean isCellEditable(int row, int col)
		{
			return col > 0 && isEditable();
		}

		public Object getValueAt(int row, int col)
		{
			Object value = ((Object[]) _rows.elementAt(row))[col];
			if (value instanceof Double)
				return RMAIO.setPrecision(((Double) value).doubleValue(), 2);
			return value;
		}

		public void setValueAt(Object value, int row, int col)
		{
			Object[] r = (Object[]) _rows.elementAt(row);
			if (col >= 3) {
				double d = RMAIO.parseDouble(value.toString(), Double.NEGATIVE_INFINITY);
				if (d != Double.NEGATIVE_INFINITY)
					r[col] = new Double(d);
			}
			else if (col > 0 && value != null)
				r[col] = value;
		}
	}
}
