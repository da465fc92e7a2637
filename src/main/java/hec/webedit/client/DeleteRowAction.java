package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the selected rows of a WebEditTable.
 */
public class DeleteRowAction extends AbstractAction {
	WebEditTable parent=null;

	public DeleteRowAction(){}
	public DeleteRowAction(WebEditTable table){
		setWebEditTable(table);
	}

	public void setWebEditTable(WebEditTable table){
		parent=table;
	}
	public WebEditTable getWebEditTable(){
		return parent;
	}

	public void actionPerformed(ActionEvent e){
		if (parent != null)
			parent.deleteRow();
	}

}
