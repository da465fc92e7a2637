package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import rma.awt.tree.RmaJTree;

/**
 *  Action linked to the ViewerFrame when a key is pressed inside the
 *  browser tree.
 */

public class TreeEnterAction extends AbstractAction
{
	IWebEditNodeActions m_frame;

	/**
	 *  Constructor for the TreeEnterAction object
	 */
	public TreeEnterAction(IWebEditNodeActions frame)
	{
		m_frame = frame;
	}

	/**
	 * Always enabled; actionPerformed ignores other sources, an empty selection and non-form
	 * nodes.
	 */
	public boolean isEnabled()
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (!(source instanceof RmaJTree))
		{
			return;
		}
		RmaJTree browserTree = (RmaJTree) source;
		TreePath treePath = browserTree.getSelectionPath();
		if (treePath == null)
		{
			return;
		}
    
		Object obj = treePath.getLastPathComponent();
		if (!(obj instanceof AbstractFormNode))
		{
			return;
		}
		AbstractFormNode formNode = (AbstractFormNode) obj;
    m_frame.addForm(formNode);
		// Focus returns to the tree after the form is added, so further keys keep acting on it.
		browserTree.requestFocus();
	}
}
