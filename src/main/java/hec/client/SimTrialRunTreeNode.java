/*
 * A Swing tree node for one simulation trial run: it labels the trial by its place under its
 * parent node and builds a right-click menu whose items call the handler methods on this node.
 * Activating a trial first takes a write lock on its models, then tells the parent node that this
 * is its active and current trial and marks it selected; deactivating releases the lock. The new,
 * delete and accept actions change the parent node's children and then notify the DefaultTreeModel
 * so the JTree redraws. getSimulationRun is overridden to return the parent run, so code that
 * needs the trial itself must use getTrialSimulationRun.
 */
package hec.client;

import hec.io.FileLock;
import hec.lang.LockFailedException;
import hec.model.AltItem;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.model.TrialRun;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import rma.awt.RMAJMenuLabel;
import rma.util.RMAIO;

/**
 * Tree node for a simulation trial run.
 */
public class SimTrialRunTreeNode extends SimulationRunTreeNode {

	/**
	 * Joined with the trial name to form the menu text, e.g. "Accept " followed by the name.
	 */
	private static final String ACCEPT_TRIAL="Accept";
	private boolean _selected;
	private boolean _active=false;
	private boolean _currentTrial = false;
	private int _position;
	private String _posStr;

	public SimTrialRunTreeNode(SimulationTrialRun simRun,JTree tree) {
	  super(simRun,tree);
	}
	/**
	 * Sets the position in the tree node. 
	 */
	public void setPosition(int p){
		_position=p;
		// _posStr is read only by toString, and only when the parent is not a
		// SimulationRunTreeNode; for p = 3 it becomes "3: ".
		_posStr=""+_position+": ";
	}
	public String toString(){
		 //use the parent's index to display it.
		 if (this.getParent() instanceof SimulationRunTreeNode) {
		 	SimulationRunTreeNode parent = (SimulationRunTreeNode)this.getParent();
		  	// getIndex is zero-based, so the second child is shown as "2: ...". Because the label
		  	// is worked out on each call, it stays in order after siblings are removed.
		  	int idx = parent.getIndex(this);
		    return String.valueOf(idx+1)+": "+this.m_simulationRun.toString();
	     }
	 // If setPosition was never called, _posStr is null and StringBuffer appends the text "null".
	 return new StringBuffer().append(_posStr).append(m_simulationRun.toString()).toString();
	}

	/**
	 * Returs the actrive SimulationRun if active.
	 * @return SimulationRun
	 */
	public SimulationRun getActiveTrial() {
		// Returns null for an inactive trial, so callers must check for null.
		if (getTrialSimulationRun().isActiveTrial()) {
			return getTrialSimulationRun();
		}else{
			return null;
		}
	}
	/**
	 * Gets the trial.
	 * @return SimulationTrialRun
	 */
	public SimulationTrialRun getTrialSimulationRun() {
		return (SimulationTrialRun)super.getSimulationRun();
	}
	/**
	 * Returns the parent run of the trial.
	 * @return SimulationRun
	 */
	public SimulationRun getSimulationRun(){
		// This returns the run that owns the trial, not the trial; deletion and acceptance depend
		// on it to reach the parent run.
		return getTrialSimulationRun().getRunParent();
	}

	public boolean isCurrentTrial(){
		return getTrialSimulationRun().isCurrentTrial();
	}
	public boolean isBaseTrial(){
		return getTrialSimulationRun().isBaseTrial();
	}
	public int getPosition(){
		return _position;
	}
	public boolean isActiveTrial(){
		return getTrialSimulationRun().isActiveTrial();
	}
	/**
	 * Sets whether this is the current trial.
	 */
	public void setCurrentTrial(boolean current){
		getTrialSimulationRun().setCurrentTrial(current);
		if (m_tree != null)
			((DefaultTreeModel)m_tree.getModel()).nodeChanged(this);
		// The parent is told only when the trial becomes current; clearing the flag does not
		// notify the parent.
		if (current==true){
		  // The cast requires this node to already sit under a SimulationRunTreeNode.
		  SimulationRunTreeNode parent= (SimulationRunTreeNode)this.getParent();
		  parent.setCurrentTrial(this);
		}

	}
	/* (non-Javadoc)
	 * @see hec.client.SimulationRunTreeNode#setActiveTrial(boolean)
	 */
	public void setActiveTrial(boolean active) {
		if (active) {
		    try{
    			
                // The lock must succeed before any state changes. On a false result or a
                // LockFailedException, a warning is shown and the method returns, leaving the
                // trial inactive.
                if (!getTrialSimulationRun().setModelsLocked(FileLock.WRITE_LOCK))
                {
	    			JOptionPane.showMessageDialog(ClientApp.frame(),
						"Failed to get write lock for " + toString(),
							"Set Active Failed",
							JOptionPane.WARNING_MESSAGE);	
                    return;
                }
                }
        	catch(hec.lang.LockFailedException lfe){
        		JOptionPane.showMessageDialog(ClientApp.frame(),
						"Failed to get write lock for " + toString() + "\n" + lfe.getMessage(),
							"Set Active Failed",
							JOptionPane.WARNING_MESSAGE);	
        		return;
		    }
			// The parent is told first, then setCurrentTrial(true), which also calls
			// parent.setCurrentTrial(this).
			SimulationRunTreeNode parent= (SimulationRunTreeNode)this.getParent();
	  		parent.setActiveTrial(this);
	  		setCurrentTrial(active);
			setSelected(true);
		}else{
    		try{
                // A failure to unlock is only printed, and deactivation still goes on.
                getTrialSimulationRun().setModelsLocked(FileLock.WRITE_UNLOCK);
            }
    		catch(hec.lang.LockFailedException lfe){
    		    System.out.println("setActiveTrial:" + lfe);
    		}
    		
		}
		// This is reached only after the lock step succeeded or on deactivation, so the model's
		// active flag always matches the lock state that was asked for.
		getTrialSimulationRun().setActiveTrial(active);

		
		setRunModifiedIfOptionSet();
		
		if (_tree != null)
			((DefaultTreeModel)_tree.getModel()).nodeChanged(this);
	}

	/**
	 * Sets the selected attribute.
	 * @param selected The selected to set
	 */
	public void setSelected(boolean selected) {
		getTrialSimulationRun().setSelected(selected);
	}
	/**
	 * Gets the selected attribute.
	 * @return boolean
	 */
	public boolean isSelected() {
		return getTrialSimulationRun().isSelected();
	}
	/* (non-Javadoc)
	 * @see hec.client.SimulationRunTreeNode#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		Object	obj = e.getSource();
		if (obj instanceof JMenuItem)
		{
			JMenuItem	menuItem = (JMenuItem)obj;
			String	mName = menuItem.getName();
			// Items with no component name are ignored; named ones go to the superclass handler.
			if (mName == null)	return;
			
			super.actionPerformed(e);
		}
	}
	/**
	 * @return popup for this treenode
	 */
	public JPopupMenu getPopupMenu() {
		ClientMode mode = ClientApp.frame().getCurrentMode();
		// Outside a SimulationMode no menu is built and null is returned, so callers must handle
		// null.
		if (!(mode instanceof SimulationMode)) {
			System.out.println("-----------------------------------------------------------------------");
			System.out.println("Current Mode does not Implement hec.client.SimulationMode.  Can't");
			System.out.println("Continue!");
			System.out.println("-----------------------------------------------------------------------");
			return null;
		}
		JPopupMenu popup = new JPopupMenu();
		RMAJMenuLabel label = new RMAJMenuLabel("Trial : " + m_simulationRun.toString());
		
		popup.add(label);
		popup.addSeparator();

		getSimulation();

		//added the compute
		JMenuItem menuItem  = new JMenuItem("Compute");
		// The string matches the name of a handler on this node, as with onSetActiveMenuItem and
		// acceptTrial below.
		menuItem.addActionListener(m_rml.add(this, menuItem, "onComputeMenuItem"));
		popup.add(menuItem);

			if (isActiveTrial()) {
				// Permission 3 picks Edit or View here, and the same check gates New Trial,
				// Replace and Delete further down.
				boolean	writePermission = mode.checkModePermission(3);
				JMenu menu = new JMenu(writePermission ? "Edit" : "View");
				//Add models for the simulation run.
				buildModelMenus(getTrialSimulationRun(), (writePermission ? "editModel" : "viewModel"), menu);
				popup.add(menu);				
			}//isActive
		// An active trial gets Edit/View and Accept items, and an inactive one gets Set As Active,
		// so the two never appear together.
		if (!isActiveTrial()){
			menuItem= new JMenuItem("Set As Active");
			menuItem.addActionListener(m_rml.add(this,menuItem,"onSetActiveMenuItem"));
			popup.add(menuItem);

		}
		
		if (mode.checkModePermission(3)) {
			popup.addSeparator();
			menuItem = new JMenuItem("New Trial");
			menuItem.addActionListener(m_rml.add(this, menuItem, "onNewTrialMenuItem"));
			popup.add(menuItem);
		}
		if (isActiveTrial()){
			menuItem = new JMenuItem(ACCEPT_TRIAL+" "+getTrialSimulationRun().getName());
			menuItem.addActionListener(m_rml.add(this,menuItem,"acceptTrial"));
			popup.add(menuItem);
		}
		
		if (mode.checkModePermission(3)) {
		menuItem = new JMenuItem("Replace from Original Alternative");
		menuItem.addActionListener(m_rml.add(this, menuItem, "onReplaceFromBaseMenuItem"));
		popup.add(menuItem);
		}
		if (mode.checkModePermission(3))	{
			popup.addSeparator();
			menuItem = new JMenuItem("Delete Trial");
			menuItem.addActionListener(m_rml.add(this, menuItem, "onDeleteTrialMenuItem"));
			popup.add(menuItem);
		}
		return popup;
	}
	public void onSetActiveMenuItem(){
		setActiveTrial(true);
	}
	/**
	 */
	public void onNewTrialMenuItem() {
		// The dialog is modal, so setVisible below blocks until the user closes it.
		CreateTrialRunDialog dialog = new CreateTrialRunDialog(ClientApp.frame(), true);

		if (m_tree != null)
		{
			// The simulation given to the dialog comes from the tree's root node.
			SimulationTreeNode root = (SimulationTreeNode)_tree.getModel().getRoot();
    	dialog.setSimulation(root.getSimulation());
		}
	
		//Set the Original SimRun into the trialNodeDlg. We use this to populate
		//operations and reservoirs on the dialog.
		dialog.setBaseTrial(getTrialSimulationRun());

		//populate the lists.
		dialog.fillForm();

		dialog.setVisible(true);
		// A cancel, or a null trial from the dialog, returns without changing the tree.
		if (dialog.isCanceled()) return;

		TrialRun newTrial = dialog.getNewTrialRun();
		if (newTrial == null) return;

		SimulationRunTreeNode parent = (SimulationRunTreeNode)this.getParent();
		SimTrialRunTreeNode trialNode = 
		   new SimTrialRunTreeNode((SimulationTrialRun)newTrial,m_tree);
	
		// The new trial is added as a sibling of this node. The structure is refreshed and
		// renumbered, and then the new trial is activated, which takes its write lock. If that
		// lock fails, the node stays in the tree as an inactive trial.
		parent.add(trialNode);
		((DefaultTreeModel)m_tree.getModel()).nodeStructureChanged(this.getParent());
		orderNodeNumbers();
		trialNode.setActiveTrial(true);
		trialNode.setSelected(true);
		expand();
	}
	/**
	 */
	public void onReplaceFromBaseMenuItem(){
		replaceFromSimRunFromBase(getTrialSimulationRun());
	}
	public void onDeleteTrialMenuItem(){
	  int opt=JOptionPane.showConfirmDialog(_tree,"Ok to Delete Trial "+this.toString(),"Confirm Deletetion",JOptionPane.YES_NO_OPTION);
	  // Any answer other than Yes, including closing the dialog, cancels the deletion.
	  if(opt!=JOptionPane.YES_OPTION) return;
	  SimulationRun run=this.getSimulationRun();
	  // The tree changes only if the model removed the trial. The index is read before remove,
	  // because after removal this node is no longer a child.
	  if(run.removeTrial(getTrialSimulationRun())){
	  	SimulationRunTreeNode parent= (SimulationRunTreeNode)this.getParent();
	  	int index=parent.getIndex(this);
	 	int[] indices={index};
	 	Object[] nodes={this};
		 parent.remove(this);
		 ((DefaultTreeModel)_tree.getModel()).nodesWereRemoved(parent,indices,nodes);
	  }else{
	    JOptionPane.showMessageDialog(_tree,"Deletion of Trial "+ this.toString()+" Failed.", "Error on Deletion", JOptionPane.ERROR_MESSAGE);
	    return;
	  }
	}
	
	private void copyToWorking() {}
	
	private void refreshData() {}

	/**
	 * Pre-filled with the current name and description; on cancel the run is not changed.
	 */
	private void renameTrial() {
		SimulationTrialRun	run = getTrialSimulationRun();

		RenameDlg	renameDlg = new RenameDlg(ClientApp.frame(), "Rename Simulation Trial Run", true);
		
		renameDlg.setName(run.getUserName());
		renameDlg.setDescription(run.getDescription());
		renameDlg.setFileNameVisible(false);
		
		renameDlg.setVisible(true);
		if (renameDlg.getCanceled())	return;
		
		run.setUserName(renameDlg.getName());
		run.setDescription(renameDlg.getDescription());
		
		((DefaultTreeModel)_tree.getModel()).nodeChanged(this);
	}
	
	public void acceptTrial(){
		SimulationTrialRun trial=getTrialSimulationRun();
		String trialInfo=trial.getName();
		//skip the first token
		RMAIO.getType(trialInfo," ");
		// The trial key is cut from the trial's name by two RMAIO token calls, so acceptance
		// depends on the name keeping that space-separated form.
		String trialRest=RMAIO.getParam(trialInfo," ");
		String trialKey=RMAIO.getParam(trialRest," ");
		int pos=trial.getTrialPosition();
		Vector altList=trial.getAltList();
		// The trial position must index altList; if it is out of range, or if the entry is null,
		// the method returns without any prompt.
		if (pos < 0 || pos > altList.size()-1) return;
		AltItem altItem=(AltItem)altList.get(pos);
		if(altItem == null){
			return;
		}
		int opt=JOptionPane.showConfirmDialog(m_tree,"Are you sure you want to accept Trial "+ this.toString()+"?","Confirm Trial Acceptance",JOptionPane.YES_NO_OPTION);
		if(opt != JOptionPane.YES_OPTION) return;
		//get the Simulation Run and send it the accept message
		SimulationRunTreeNode parentNode=(SimulationRunTreeNode)this.getParent();
    System.out.println("accepting trial "+altItem+" pos="+pos+" trialKey="+trialKey);
		// The parent run does the acceptance. On failure the node stays in the tree and only a
		// message is shown.
		if(!parentNode.getSimulationRun().acceptTrial(altItem,pos,trialKey,true)){
			JOptionPane.showMessageDialog(m_tree,"Failed to accept "+trial.getUserName());
		}else{
			JOptionPane.showMessageDialog(m_tree,"Trial "+trial.getUserName()+" accepted","Trial Accepted",JOptionPane.INFORMATION_MESSAGE);

    	AbstractSimulationMode simMode = (AbstractSimulationMode) ClientApp.frame().getCurrentMode();		
    	// The unload happens only when the accepted trial's parent run is the run the mode has
    	// active.
    	if (simMode.getActiveRun() == parentNode.getSimulationRun())
    	{
            parentNode.getSimulationRun().unloading();
			//Need to clear out the stuff that has the
			//model layer and its attributes.
			//so layers will be regenerated.
    	    simMode.updateManagerMaps();
        }
			// Once accepted, the node is removed. Its index is captured before remove so
			// nodesWereRemoved gets the old position.
			getTrialSimulationRun().setAccepted(true);
			int[] index={getParent().getIndex(this)};
			System.out.println("acceptTrial:index ="+index[0]);
			Object[] node={this};
			parentNode.remove(this);

			((DefaultTreeModel)m_tree.getModel()).nodesWereRemoved(parentNode,index,node);
			m_tree.revalidate();

		}
		return;
	}// end AcceptTrial method.
}
