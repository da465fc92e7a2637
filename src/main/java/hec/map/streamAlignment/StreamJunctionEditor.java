/*
 * Dialog that shows a stream junction's location and lets the user edit the station values of the
 * junction's nodes. fillForm fills the easting and northing fields from the first node's location
 * and hands the junction to NodeTableModel, which clones each node so table edits touch only the
 * copies. saveForm copies the default-station flag and station from each clone back to the
 * original node with the same getIndex. It then flags the junction, and the alignment if one was
 * set with setAlignment, as modified. Apply, Cancel and Save-and-close are handled by the button
 * panel, and isCanceled reports how the dialog was closed.
 */
package hec.map.streamAlignment;

import hec.map.WorldPt;
import hec.model.StreamJunction;
import hec.model.StreamNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import rma.awt.AbstractRmaTableModel;
import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;
import rma.util.RMAIO;

public class StreamJunctionEditor extends RMAJDialog {

	private RmaJTable _nodeTable;
	private ButtonCmdPanel _cmdPanel;
	NodeTableModel _model;
	private RMADecimalField _easting;
	private RMADecimalField _northing;
	/**
	 * Set true by Cancel and false by Save-and-close once saveForm succeeds; it stays false if
	 * neither button was used.
	 */
	private boolean _canceled;
	/**
	 * Optional; when non-null it is flagged modified by saveForm along with the junction.
	 */
	private StreamAlignmentIfc _alignment;

	public StreamJunctionEditor(Frame parent, boolean modal) {
		super(parent,modal);
		buildControls();
	}

	protected void buildControls() {
		setTitle("Stream Junction Editor");
		
		this.getContentPane().setLayout(new GridBagLayout());;

		JLabel label = new JLabel("Easting:",JLabel.RIGHT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(label,gbc);
		_easting = new RMADecimalField();
		_easting.setPrecision(2);
		gbc = new GridBagConstraints();
		gbc.gridx=1;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.weightx=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(_easting,gbc);

		label = new JLabel("Northing:",JLabel.RIGHT);
		gbc = new GridBagConstraints();
		gbc.gridx=2;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(label,gbc);
		_northing = new RMADecimalField();
		_northing.setPrecision(2);
		gbc = new GridBagConstraints();
		gbc.gridx=3;
		gbc.gridy=0;
		gbc.gridwidth=1;
		gbc.weightx=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(_northing,gbc);

		// The anonymous table fixes the viewport height at 100 and asks the model for each cell's
		// background. It must build a GroupableTableHeader, because the header is cast to that
		// type below to add the column group.
		_nodeTable = new RmaJTable(this,new String[]{" \nStream"," \nStation","Use Default\nStationing"}) {
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				return d;
			}
			public Color getRowBackground(int row,int col) {
				return _model.getRowBackground(row,col);
			}
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}
		};
		_model = new NodeTableModel(this);;
		RmaJTableSorter sorter = new RmaJTableSorter(_model);
		_nodeTable.setModel(sorter);
		sorter.addMouseListenerToHeaderInTable(_nodeTable);
		
		// Column 2 gets a check-box editor and column 1 a double editor; column 0 (stream) is
		// never editable per the model.
		_nodeTable.setCheckBoxCellEditor(2);
		_nodeTable.setDoubleCellEditor(1,true);
		TableColumnModel cm = _nodeTable.getColumnModel();
		ColumnGroup cg = new ColumnGroup("Stream Nodes");
		cg.add(cm.getColumn(0));
		cg.add(cm.getColumn(1));
		cg.add(cm.getColumn(2));
		// This cast only works because createDefaultTableHeader is overridden above.
		GroupableTableHeader header = (GroupableTableHeader)_nodeTable.getTableHeader();
		header.addColumnGroup(cg);
		_nodeTable.setMlHeaderRenderer();
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.gridwidth=4;
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(_nodeTable.getScrollPane(),gbc);
		
		// the ButtonCmdPanel
		_cmdPanel = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=2;
		gbc.gridwidth=4;
		gbc.weightx=1;
		gbc.anchor=GridBagConstraints.SOUTHWEST;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(_cmdPanel,gbc);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// 2 = apply, 4 = cancel, 8 = save and close
				switch (e.getID()) {
					case 2:
						saveForm();
						break;
					case 4:
						// Cancel only hides the dialog; edits not yet applied live on the model's
						// cloned nodes, so the junction's own nodes are left as they were.
						_canceled = true;
						setVisible(false);
						break;
					case 8:
						// The dialog closes only when saveForm returns true; as written it returns
						// true on every path.
						if (saveForm()) {
							_canceled = false;
							setVisible(false);
						}
						break;
					default:
						break;
				}
			}
		});

		// pack lays out components before setLocation positions the dialog and the size is set to
		// the packed preferred size.
		pack();
		setLocation();
		setSize(getPreferredSize());
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public void fillForm(StreamJunction junc) {
		// Clearing first means a null junction, an empty node vector or a null first node leaves
		// both fields blank.
		_easting.setText("");
		_northing.setText("");
		if (junc != null) {
			Vector v = junc.getNodeVector();
			if (v.size() > 0) {
				StreamNode n = (StreamNode)v.get(0);
				if (n != null) {
					WorldPt wpt = n.getLocation();
					_easting.setValue(wpt.e);
					_northing.setValue(wpt.n);
				}
			}
		}
		_model.setJunction(junc);
		// Loading a junction is not a user change, so the modified state is reset after filling.
		setModified(false);
	}

	/**
	 * Whatever b is, the easting and northing fields stay read-only; only the table follows the
	 * editable state.
	 */
	public void setEditable(boolean b) {
		super.setEditable(b);
		_easting.setEditable(false);
		_northing.setEditable(false);
	}
	
	public void setAlignment(StreamAlignmentIfc alignment) {
		_alignment = alignment;
	}
	
	public boolean saveForm() {
		// Pushes any cell still being edited into its cloned node before the clones are read;
		// without it the last typed value would be lost.
		_nodeTable.commitEdit(true);
		StreamJunction junc = _model.getJunction();
		if (junc == null) {
			return true;
		}
		Vector copies = _model.getNodeVector();
		Vector nodes = junc.getNodeVector();
		// Each original node is matched against every clone by getIndex. Originals with no
		// matching clone keep their values, and if two clones share an index the later one wins.
		for (int i = 0; i < nodes.size(); i++) {
			StreamNode node = (StreamNode)nodes.get(i);
			for (int j = 0; j < copies.size(); j++) {
				StreamNode copy = (StreamNode)copies.get(j);
				if (node.getIndex() == copy.getIndex()) {
					node.setDefaultStation(copy.isDefaultStation());
					node.setStation(copy.getStation());
				}
			}
			// The flags are set inside the loop, so a junction with no nodes is not marked
			// modified.
			junc.setModified(true);
			if (_alignment != null)
				_alignment.setModified(true);
		}
		return true;
	}
	
	/**
	 * Table model over clones of the junction's nodes; the rows are the clones, not the junction's
	 * own nodes.
	 */
	static class NodeTableModel extends AbstractRmaTableModel {
		StreamJunction _junc;
		private final StreamJunctionEditor editor;
		Vector _nodeVector;
		
		public NodeTableModel(StreamJunctionEditor editor) {
			this.editor = editor;
			_nodeVector = new Vector();
			m_columnNames =
				new String[] {
					" \nStream",
					" \nStation",
					"Use Default\nStationing"
				};
		}
		@Override
		public String getColumnName(int col) {
			return m_columnNames[col];
		}
		@Override
		public int getColumnCount() {
			return m_columnNames.length;
		}
		@Override
		public int getRowCount() {
			if (_junc == null) {
				return 0;
			}
			
			return _nodeVector.size();
		}
		
		public void setJunction(StreamJunction junc) {
			_junc = junc;
			// Rebuilds the clone list on every call, so a reload discards unsaved edits; a clone
			// that comes back null is skipped, leaving fewer rows than junction nodes.
			_nodeVector.clear();
			if (_junc != null) {
				int size = _junc.getNodeVector().size();
				_nodeVector.ensureCapacity(size);
				for (int i = 0; i < size; i ++) {
					StreamNode node = (StreamNode)_junc.getNodeVector().get(i);
					node = (StreamNode)node.clone();	// copy them for editing
					if (node != null) {
						_nodeVector.add(node);
					}
				}
			}
			fireTableDataChanged();
		}
		public StreamJunction getJunction() {
			return _junc;
		}
		public Vector getNodeVector() {
			return _nodeVector;
		}
		@Override
		public Object getValueAt(int row, int col) {
			if (_junc == null) {
				return null;
			}
			if (row >= _nodeVector.size()) {
				return null;
			}
			StreamNode node = (StreamNode)_nodeVector.get(row);
			if (node == null) {
				return null;
			}
			
			// 0=Stream, 1=Station, 2=Use Default Stationing
			switch (col) {
				case 0: return node.getStream();
				case 1: return new Double(node.getStation());
				// The flag is returned as the string "true" or "false", matching the string
				// comparison in setValueAt.
				case 2: return (node.isDefaultStation()+"");
			}
			return null;
		}
		@Override
		public boolean isCellEditable(int row, int col) {
			// A disabled table makes every cell read-only, which also turns every row background
			// light gray.
			if (!editor._nodeTable.isEnabled())
				return false;
			if (_junc == null) {
				return true;
			}
			if (row >= _nodeVector.size()) {
				return true;
			}
			StreamNode node = (StreamNode)_nodeVector.get(row);
			if (node == null) {
				return true;
			}
			
			// 0=Stream, 1=Station, 2=Use Default Stationing
			switch (col) {
				case 0: return false;
				// Station is editable only when default stationing is off; ticking column 2 locks
				// column 1.
				case 1: return !node.isDefaultStation();
				case 2: return true;
			}
			return true;
		}
		@Override
		public void setValueAt(Object obj, int row, int col) {
			if (obj == null) return;
			if (row >= _nodeVector.size()) {
				return;
			}
			StreamNode node = (StreamNode)_nodeVector.get(row);
			if (node == null) {
				return;
			}

			System.out.println("setValueAt(): obj="+obj.getClass()+" value="+obj.toString());
			
			switch (col) {
				case 1:
					// A Double from the double editor is used directly; any other value is parsed
					// from its text with RMAIO.parseDouble.
					if (obj instanceof Double) {
						node.setStation(((Double)obj).doubleValue());
						return;
					}
					String s = obj.toString();
					node.setStation(RMAIO.parseDouble(s));
					break;
				case 2: 
					// Case-sensitive match: only the exact text "true" sets the flag, so "TRUE" or
					// "yes" clears it.
					node.setDefaultStation("true".equals(obj.toString()));
					break;
			}
		}
		/**
		 * Editable cells are white and the rest light gray, so a station cell greys out while its
		 * node uses default stationing.
		 */
		public Color getRowBackground(int row, int col) {
			if (isCellEditable(row,col))
				return Color.white;
			return Color.lightGray;
		}
	}


}
