package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.MapLabelItem;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.ImpactArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;

/**
 * Edits one impact area, picked from all impact areas: its description, where it lies on a
 * stream and where its name is drawn. A location value checked "Automatic" follows from the
 * impact area's region and is not typed.
 */
public class ImpactAreaEditor extends RMAJDialog
{
	ImpactArea _impactArea;
	boolean _filling = false;
	JComboBox _selector = new JComboBox();
	JTextField _desc = new JTextField(25);
	JComboBox _stream = new JComboBox();
	JCheckBox _autoStream = new JCheckBox("Automatic");
	JComboBox _bank = new JComboBox(ImpactAreaLocationsEditor.BANKS);
	JCheckBox _autoBank = new JCheckBox("Automatic");
	RMADecimalField _indexStation = new RMADecimalField();
	JCheckBox _autoIndex = new JCheckBox("Automatic");
	RMADecimalField _beginStation = new RMADecimalField();
	JCheckBox _autoBegin = new JCheckBox("Automatic");
	RMADecimalField _endStation = new RMADecimalField();
	JCheckBox _autoEnd = new JCheckBox("Automatic");
	JComboBox _labelPosition = new JComboBox(MapLabelItem.POSITION_STRINGS);
	JCheckBox _generateCompPt = new JCheckBox("Generate Computation Point");

	public ImpactAreaEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Impact Area Editor");
		getContentPane().setLayout(new GridBagLayout());
		int row = 0;
		addRow(row++, "Impact Area:", _selector, null);
		addRow(row++, "Description:", _desc, null);
		addRow(row++, "Stream:", _stream, _autoStream);
		addRow(row++, "Bank:", _bank, _autoBank);
		addRow(row++, "Index Station:", _indexStation, _autoIndex);
		addRow(row++, "Upstream Station:", _beginStation, _autoBegin);
		addRow(row++, "Downstream Station:", _endStation, _autoEnd);
		addRow(row++, "Label Position:", _labelPosition, null);
		addRow(row++, "", _generateCompPt, null);
		_selector.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (!_filling && e.getStateChange() == ItemEvent.SELECTED)
					setSelectedImpactArea((ImpactArea) _selector.getSelectedItem());
			}
		});
		ActionListener autoListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		};
		JCheckBox[] autos = {_autoStream, _autoBank, _autoIndex, _autoBegin, _autoEnd};
		for (int i = 0; i < autos.length; i++)
			autos[i].addActionListener(autoListener);

		// button set flags: OK, Apply and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, row, 3, 1, 1.0, 1.0,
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

	private void addRow(int row, String label, java.awt.Component comp, JCheckBox auto)
	{
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 2), 0, 0));
		getContentPane().add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 0, 2), 0, 0));
		if (auto != null)
			getContentPane().add(auto, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 5), 0, 0));
	}

	/**
	 * Reads the impact areas and the streams of the workspace.
	 */
	public void fillForm()
	{
		_filling = true;
		_selector.removeAllItems();
		DataList dl = ClientApp.Workspace() == null ? null
			: ClientApp.Workspace().getDataListContainer().getDataList(ImpactArea.class.getName());
		DataObject[] objs = dl == null ? null : dl.getObjects();
		for (int i = 0; objs != null && i < objs.length; i++) {
			if (objs[i] instanceof ImpactArea)
				_selector.addItem(objs[i]);
		}
		_stream.removeAllItems();
		StreamAlignment align = ClientApp.Workspace() == null ? null
			: (StreamAlignment) ClientApp.Workspace().openManager("stream.align");
		Vector reaches = align == null ? new Vector() : align.getElementVector();
		for (int i = 0; i < reaches.size(); i++)
			_stream.addItem(reaches.elementAt(i));
		_filling = false;
		setSelectedImpactArea(_impactArea);
	}

	public void setSelectedImpactArea(ImpactArea ia)
	{
		_impactArea = ia;
		_filling = true;
		_selector.setSelectedItem(ia);
		_filling = false;
		if (ia == null)
			return;
		_desc.setText(ia.getDescription());
		_stream.setSelectedItem(null);
		for (int i = 0; i < _stream.getItemCount(); i++) {
			if (((StreamElement) _stream.getItemAt(i)).getIndex() == ia.getStreamId())
				_stream.setSelectedIndex(i);
		}
		_autoStream.setSelected(ia.getAutoStream());
		_bank.setSelectedItem(ia.getBankString());
		_autoBank.setSelected(ia.getAutoBank());
		_indexStation.setValue(ia.getIndexStation());
		_autoIndex.setSelected(ia.getAutoIndexStation());
		_beginStation.setValue(ia.getBeginStation());
		_autoBegin.setSelected(ia.getAutoBeginStation());
		_endStation.setValue(ia.getEndStation());
		_autoEnd.setSelected(ia.getAutoEndStation());
		_labelPosition.setSelectedIndex(ia.getLabelPosition());
		_generateCompPt.setSelected(ia.getGenerateCompPt());
		updateEnabled();
	}

	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		_desc.setEditable(editable);
		updateEnabled();
	}

	void updateEnabled()
	{
		boolean editable = isEditable();
		_stream.setEnabled(editable && !_autoStream.isSelected());
		_bank.setEnabled(editable && !_autoBank.isSelected());
		_indexStation.setEnabled(editable && !_autoIndex.isSelected());
		_beginStation.setEnabled(editable && !_autoBegin.isSelected());
		_endStation.setEnabled(editable && !_autoEnd.isSelected());
		JCheckBox[] boxes = {_autoStream, _autoBank, _autoIndex, _autoBegin, _autoEnd, _generateCompPt};
		for (int i = 0; i < boxes.length; i++)
			boxes[i].setEnabled(editable);
		_labelPosition.setEnabled(editable);
	}

	/**
	 * The automatic flags are set first, so that typed values are taken only where they are off.
	 */
	void saveForm()
	{
		ImpactArea ia = _impactArea;
		if (ia == null || !isEditable())
			return;
		ia.setDescription(_desc.getText());
		ia.setAutoStream(_autoStream.isSelected());
		ia.setAutoBank(_autoBank.isSelected());
		ia.setAutoIndexStation(_autoIndex.isSelected());
		ia.setAutoBeginStation(_autoBegin.isSelected());
		ia.setAutoEndStation(_autoEnd.isSelected());
		if (_stream.getSelectedItem() instanceof StreamElement)
			ia.setStreamId(((StreamElement) _stream.getSelectedItem()).getIndex());
		ia.setBankString((String) _bank.getSelectedItem());
		ia.setIndexStation(_indexStation.getValue());
		ia.setBeginStation(_beginStation.getValue());
		ia.setEndStation(_endStation.getValue());
		ia.setLabelPosition(_labelPosition.getSelectedIndex());
		ia.setGenerateCompPt(_generateCompPt.isSelected());
		ia.setModified(true);
		setSelectedImpactArea(ia);
	}
}
