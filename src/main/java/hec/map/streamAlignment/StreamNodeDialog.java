package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.model.StreamNode;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Lists the nodes of the stream alignment on the map; a double-click opens a node in the
 * StreamNodeEditorJDialog.
 */
public class StreamNodeDialog extends RMAJDialog
{
	JList _nodeList = new JList();
	StreamNodeEditorJDialog _editor;
	Frame _parent;

	public StreamNodeDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		_parent = parent;
		setTitle("Stream Nodes");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(_nodeList), BorderLayout.CENTER);
		_nodeList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					editSelectedNode();
			}
		});
		// button set flags: Close
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		setSize(300, 400);
	}

	StreamAlignmentGlyph getGlyph()
	{
		ApplicationFrame frame = AppDaddy.getFrame();
		if (frame == null || frame.getMapPanel() == null)
			return null;
		return (StreamAlignmentGlyph) frame.getMapPanel().findGlyphOfClass(
			"hec.map.streamAlignment.StreamAlignmentGlyph");
	}

	public void setVisible(boolean b)
	{
		if (b) {
			StreamAlignmentGlyph glyph = getGlyph();
			Vector nodes = new Vector();
			if (glyph != null && glyph._sysmap != null)
				nodes.addAll(glyph._sysmap.getNodeVector());
			_nodeList.setListData(nodes);
		}
		super.setVisible(b);
	}

	void editSelectedNode()
	{
		StreamNode node = (StreamNode) _nodeList.getSelectedValue();
		if (node == null)
			return;
		if (_editor == null)
			_editor = new StreamNodeEditorJDialog(_parent, true);
		StreamAlignmentGlyph glyph = getGlyph();
		_editor.setEditable(glyph != null && glyph.isWriteLocked());
		_editor.setData(node);
		_editor.fillDialog();
		_editor.setVisible(true);
		_nodeList.repaint();
	}
}
