/*
 * Swing action that inserts a row into its WebEditTable when it fires.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class InsertRowAction extends AbstractAction {
	WebEditTable parent=null;

	public InsertRowAction(){}
	public InsertRowAction(WebEditTable table){
		setWebEditTable(table);
	}

	public void setWebEditTable(WebEditTable table){
		parent=table;
	}
	public WebEditTable getWebEditTable(){
		return parent;
	}

	/**
	 * The table must be set through the constructor or setWebEditTable before this fires, because
	 * parent starts out null.
	 */
	public void actionPerformed(ActionEvent e){
		parent.insertRow();
	}

}
