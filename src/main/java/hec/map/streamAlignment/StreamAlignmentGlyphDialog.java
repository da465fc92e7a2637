package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAIntegerField;
import rma.awt.RMAJDialog;

/**
 * Edits the drawing properties of stream alignments (StreamAlignmentDrwPro): colors and widths of
 * streams, nodes and junctions, and the station tics. isOK tells whether the last showing ended
 * with OK.
 */
public class StreamAlignmentGlyphDialog extends RMAJDialog
{
	StreamAlignmentDPData _data;
	boolean _ok = false;
	JButton _streamColor = new JButton();
	RMAIntegerField _streamWidth = new RMAIntegerField();
	JCheckBox _showName = new JCheckBox("Show Stream Names");
	JCheckBox _drawTics = new JCheckBox("Draw Station Tics");
	JCheckBox _drawTicLabels = new JCheckBox("Label Station Tics");
	RMAIntegerField _ticLength = new RMAIntegerField();
	RMAIntegerField _majorTicLength = new RMAIntegerField();
	JCheckBox _drawNodes = new JCheckBox("Draw Nodes");
	JButton _nodeColor = new JButton();
	JButton _nodeOutlineColor = new JButton();
	RMAIntegerField _nodeWidth = new RMAIntegerField();
	JCheckBox _drawJunctions = new JCheckBox("Draw Junctions");
	JButton _junctionColor = new JButton();
	RMAIntegerField _junctionWidth = new RMAIntegerField();

	public StreamAlignmentGlyphDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Stream Alignment Properties");
		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		row = addRow(panel, row, "Stream Color:", _streamColor);
		row = addRow(panel, row, "Stream Width:", _streamWidth);
		row = addRow(panel, row, null, _showName);
		row = addRow(panel, row, null, _drawTics);
		row = addRow(panel, row, null, _drawTicLabels);
		row = addRow(panel, row, "Tic Length:", _ticLength);
		row = addRow(panel, row, "Major Tic Length:", _majorTicLength);
		row = addRow(panel, row, null, _drawNodes);
		row = addRow(panel, row, "Node Color:", _nodeColor);
		row = addRow(panel, row, "Node Outline Color:", _nodeOutlineColor);
		row = addRow(panel, row, "Node Width:", _nodeWidth);
		row = addRow(panel, row, null, _drawJunctions);
		row = addRow(panel, row, "Junction Color:", _junctionColor);
		row = addRow(panel, row, "Junction Width:", _junctionWidth);
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

		JButton[] colorButtons = {_streamColor, _nodeColor, _nodeOutlineColor, _junctionColor};
		for (int i = 0; i < colorButtons.length; i++) {
			final JButton b = colorButtons[i];
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color c = JColorChooser.showDialog(StreamAlignmentGlyphDialog.this, "Color", b.getBackground());
					if (c != null)
						b.setBackground(c);
				}
			});
		}

		// button set flags: OK and Cancel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(12);
		getContentPane().add(cmdPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// event ids: 4 = Cancel, 8 = OK
				if (e.getID() == 8) {
					savePanel();
					_ok = true;
					setVisible(false);
				}
				else if (e.getID() == 4) {
					_ok = false;
					setVisible(false);
				}
			}
		});
		pack();
	}

	private static int addRow(JPanel panel, int row, String label, java.awt.Component comp)
	{
		if (label != null)
			panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		panel.add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 40, 0));
		return row + 1;
	}

	public void setVisible(boolean b)
	{
		if (b) {
			_ok = false;
			fillPanel();
		}
		super.setVisible(b);
	}

	public boolean isOK()
	{
		return _ok;
	}

	void fillPanel()
	{
		_data = StreamAlignmentDrwPro.getInstance().getDrawingProperties();
		if (_data == null)
			return;
		_streamColor.setBackground(_data.getStreamColor());
		_streamWidth.setValue(_data.getStreamWidth());
		_showName.setSelected(_data.isShowStreamName());
		_drawTics.setSelected(_data.isDrawTics());
		_drawTicLabels.setSelected(_data.isDrawTicLabels());
		_ticLength.setValue(_data.getTicLength());
		_majorTicLength.setValue(_data.getMajorTicLength());
		_drawNodes.setSelected(_data.isDrawNodes());
		_nodeColor.setBackground(_data.getNodeColor());
		_nodeOutlineColor.setBackground(_data.getNodeOutlineColor());
		_nodeWidth.setValue(_data.getNodeWidth());
		_drawJunctions.setSelected(_data.isDrawJunctions());
		_junctionColor.setBackground(_data.getJunctionColor());
		_junctionWidth.setValue(_data.getJunctionWidth());
	}

	void savePanel()
	{
		if (_data == null)
			return;
		_data.setStreamColor(_streamColor.getBackground());
		_data.setStreamWidth(_streamWidth.getValue());
		_data.setShowStreamName(_showName.isSelected());
		_data.setDrawTics(_drawTics.isSelected());
		_data.setDrawTicLabels(_drawTicLabels.isSelected());
		_data.setTicLength(_ticLength.getValue());
		_data.setMajorTicLength(_majorTicLength.getValue());
		_data.setDrawNodes(_drawNodes.isSelected());
		_data.setNodeColor(_nodeColor.getBackground());
		_data.setNodeOutlineColor(_nodeOutlineColor.getBackground());
		_data.setNodeWidth(_nodeWidth.getValue());
		_data.setDrawJunctions(_drawJunctions.isSelected());
		_data.setJunctionColor(_junctionColor.getBackground());
		_data.setJunctionWidth(_junctionWidth.getValue());
	}
}
