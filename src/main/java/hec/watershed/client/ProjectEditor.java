package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.gui.SelectorPanelEditor;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Editor of the projects of one type: the project is picked in the selector panel and edited in
 * the panel ProjectEditorPanelFactory gives for its type. The panels get the stream alignment,
 * to place projects on streams.
 */
public class ProjectEditor extends SelectorPanelEditor
{
	StreamAlignmentIfc _alignment;

	public ProjectEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public ProjectEditor(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

	/**
	 * A null panel, for a project type without one, is left out.
	 */
	public void addPanel(AbstractEditorPanel panel)
	{
		if (panel == null)
			return;
		super.addPanel(panel);
		if (_alignment != null)
			panel.setStreamAlignment(_alignment);
	}

	public void setStreamAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
		for (int i = 0; i < _panelList.size(); i++)
			((AbstractEditorPanel) _panelList.elementAt(i)).setStreamAlignment(alignment);
	}

	public StreamAlignmentIfc getStreamAlignment()
	{
		return _alignment;
	}
}
