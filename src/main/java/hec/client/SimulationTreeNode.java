package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.EventQueue;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.CheckBoxNode;
import rma.awt.tree.PopupTreeNode;

/**
 * SimulationTreeNode the root node for the SimulationPeriod selection tree.
 */
 
public class SimulationTreeNode extends DefaultMutableTreeNode implements PopupTreeNode {
	
	/** The parent tree that contains this node */
	protected SimulationTree m_parentTree = null;

	/** The SimulationPeriod contained in this node */
	protected SimulationPeriod m_simulation = null;

	/** Keeps track of the active run */
	protected SimulationRun m_activeRun = null;

	/** The PopupMenu */
	private JPopupMenu m_popupMenu = null; 
		
	/** ReflectMultiListener on ActionListener for the popupMenu */
	private ReflectMultiListener m_rml = null; 

	JMenuItem m_closeMenuItem;
	JMenuItem m_saveMenuItem;
	JMenuItem m_editMenuItem;	
	
	private String _noSimulationString = "No Simulation";

	/**
	 * creates the popup menu
	 */
	private JPopupMenu createPopupMenu() {
	
		ClientMode mode = null;
		
		// No popup exists unless an application frame is present and its current mode is a
		// SimulationMode. Callers receive null in all other cases.
		if(ClientApp.app() == null || ClientApp.frame() == null)
			return null;
				
		mode = ClientApp.frame().getCurrentMode();
		if(!(mode instanceof SimulationMode))
			return null;
					
		JMenuItem menuItem;
		// The menu is built only on the first successful call. Its items stay bound to the mode
		// object that was current at that time.
		if (m_popupMenu == null) {
			m_rml = new ReflectMultiListener();
			m_popupMenu = new JPopupMenu();
					
			menuItem = new JMenuItem("New");
			menuItem.addActionListener(m_rml.add(mode, menuItem, "createNewSimulation"));
			m_popupMenu.add(menuItem);
					
			menuItem = new JMenuItem("Open");
			menuItem.addActionListener(m_rml.add(mode, menuItem, "openSimulation"));
			m_popupMenu.add(menuItem);	

			m_closeMenuItem = new JMenuItem("Close");
			m_closeMenuItem.addActionListener(m_rml.add(mode, m_closeMenuItem, "closeSimulation"));
			m_popupMenu.add(m_closeMenuItem);

			m_saveMenuItem = new JMenuItem("Save");
			m_saveMenuItem.addActionListener(m_rml.add(mode, m_saveMenuItem, "saveSimulation"));
			m_popupMenu.add(m_saveMenuItem);

			m_editMenuItem = new JMenuItem("Edit");
			m_editMenuItem.addActionListener(m_rml.add(mode, m_editMenuItem, "editSimulation"));
			m_popupMenu.add(m_editMenuItem);
		}
		
		// enable or disable menu items 
		if (m_simulation != null) {
			m_closeMenuItem.setEnabled(true);
			m_saveMenuItem.setEnabled(true);
			m_editMenuItem.setEnabled(true);
		} else {
			m_closeMenuItem.setEnabled(false);
			m_saveMenuItem.setEnabled(false);
			m_editMenuItem.setEnabled(false);
		}
		
		return m_popupMenu;
	}
	
	public void setNoSimulationString(String noSimString) {
		_noSimulationString = noSimString;
	}
	
	/**
	 * @return string representation of this SimulationPeriod
	 */
	public String toString() {
		if (m_simulation == null)
			return _noSimulationString;
		return m_simulation.toString();
	}
	
	/**
	 * sets the jtree
	 * @param tree 	JTree containing this node
	 */
	public void setTree(JTree tree) {
		// A tree that is not a SimulationTree is ignored, and any previous parent tree is kept.
		if (tree instanceof SimulationTree)
			m_parentTree = (SimulationTree)tree;
	}

	/**
	 * Redisplays the first child run node that has the active trial.
	 */
	public void updateActiveRunNode() {
		// Only the first run node with an active trial is redrawn. m_parentTree must be set and
		// use a DefaultTreeModel.
		Enumeration e = children();
		SimulationRunTreeNode node;
		while (e.hasMoreElements()) {
			node = (SimulationRunTreeNode)e.nextElement();
			if (node.hasActiveTrial()) {
				((DefaultTreeModel)m_parentTree.getModel()).nodeChanged(node);
				break;
			}
		}
	}

	/**
	 * Returns the active run.
	 */
	public SimulationRun getActiveRun() {
		// The result is cached. While it is null it is recomputed on every call, so a tree with no
		// active node pays the scan each time.
		if (m_activeRun == null) {
			// A single run without trials becomes the active run
			if (getChildCount() == 1 && getChildAt(0).getChildCount() == 0) 
				((SimulationRunTreeNode)getChildAt(0)).setActiveRun(true);
	
			// An active trial wins and ends the scan. An active run is only remembered, so a later
			// node with an active trial still replaces it. Among several active runs, the last one
			// wins.
			Enumeration e = children();
			SimulationRunTreeNode node;
			while (e.hasMoreElements()) {
				node = (SimulationRunTreeNode)e.nextElement();
				if (node.hasActiveTrial()) {
					m_activeRun = node.getActiveTrial();
					break;
				}
				else if (node.isActiveRun())
					m_activeRun = node.getSimulationRun();
			}
		}
		return m_activeRun;
	}
	
	/**
	 * Returns the simulation.
	 */
	public SimulationPeriod getSimulation() {
		return m_simulation;
	}

	/**
	 * set the active run
	 * 
	 * @param run 	The simulation run to be set active
	 */
	public void setActiveRun(SimulationRun run) {
		// The run is stored as given, without checking that a node holds it. Listeners are
		// notified only once a parent tree is set.
		m_activeRun = run;
		if (m_parentTree != null) {
			m_parentTree.activeRunChanged();
		}
	}

	/**
	 * returns the simulation runs for all the selected and unselected children
	 */
	public Vector getSimulationRuns() {
		return getSimulationRuns(false);
	}

	/**
	 * returns the simulation runs for the selected children only
	 */
	public Vector getSelectedRuns() {
		return getSimulationRuns(true);
	}

	/**
	 * returns the simulation runs
	 * @param selectedOnly 	if true than only selected runs will be returned 
	 *						if false both the selected and unselected runs will be returned
	 */	
	private Vector getSimulationRuns(boolean selectedOnly) {
		Vector v = new Vector();
		Enumeration e = children();
		TreeNode node;
		CheckBoxNode cbNode;
		SimulationRunTreeNode runNode;
		// A parent tree is required. Only run nodes whose path is currently visible contribute,
		// and each is followed by its own trials.
		DefaultTreeModel model = (DefaultTreeModel)m_parentTree.getModel();
		while (e.hasMoreElements()) {
			node = (TreeNode)e.nextElement();
			if (node instanceof CheckBoxNode) {
				cbNode = (CheckBoxNode)node;
				if (m_parentTree.isVisible(new TreePath(model.getPathToRoot(node)))) {
					if (!(cbNode instanceof SimTrialRunTreeNode) 
						&& cbNode instanceof SimulationRunTreeNode) {
						runNode = (SimulationRunTreeNode)cbNode;
						// A run's trials are gathered whether or not the run itself is checked.
						if (cbNode.isSelected() || !selectedOnly) {
							v.add(runNode.getSimulationRun());
						}
						v.addAll(getTrialRuns(selectedOnly, runNode));
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * returns the simulation trial runs in a vector
	 * 
	 * @param selectedOnly 	if true, only return the selected runs
	 *						if false, return both selected and unselected runs
	 * @param node 			the parent node of the trial runs
	 */
	public Vector getTrialRuns(boolean selectedOnly, SimulationRunTreeNode node) {
		Vector trials = new Vector();
		if (node == null)
			return trials;
		Enumeration e = node.children();
		TreeNode kidnode;
		DefaultTreeModel model = (DefaultTreeModel)m_parentTree.getModel();
		SimTrialRunTreeNode runNode;
		CheckBoxNode cbNode;
		while (e.hasMoreElements()) {
			kidnode = (TreeNode) e.nextElement();
			if (kidnode instanceof CheckBoxNode) {
				cbNode = (CheckBoxNode)kidnode;
				// In selected-only mode, a trial counts only if it is checked and its parent run
				// is expanded. Otherwise every trial child is returned.
				if (selectedOnly && (
					!cbNode.isSelected() 
					|| !m_parentTree.isExpanded(new TreePath(model.getPathToRoot(node))))) 
				continue;
				if (cbNode instanceof SimTrialRunTreeNode) {
					runNode = (SimTrialRunTreeNode)cbNode;
					trials.add(runNode.getTrialSimulationRun());
				}
			}
		}				
		return trials;
	}
	
	/**
	 * always returns false so folders can be added to the tree
	 */
	public boolean isLeaf() {
		// This returns false so the root draws as a folder even with no runs.
		return false;
	}

	/**
	 * sets the simulation
	 * 
	 * @param sim	SimulationPeriod to set as this simulation
	 */
	public void setSimulation(SimulationPeriod sim) {
		// The old children and cached active run are cleared before any early return. In a
		// non-simulation mode, or with a null or run-less simulation, the node is left empty.
		// ClientApp.frame() must be non-null here.
		m_simulation = sim;
		m_activeRun = null;
		removeAllChildren();
		
		ClientMode mode = ClientApp.frame().getCurrentMode();
		if(!(mode instanceof SimulationMode))
			return;
		SimulationMode simMode = (SimulationMode) mode;
			
		if(m_simulation == null)
			 return;
		Vector list = m_simulation.getSimulationRuns();
		if(list == null)
			return;
	
		for(int i = 0; i < list.size(); i++) {
			add(simMode.newSimulationRunTreeNode((SimulationRun)list.elementAt(i), m_parentTree));
		}
		
		((DefaultTreeModel)m_parentTree.getModel()).nodeChanged(this);
		// Expansion is posted twice, so it runs only after events queued before and during the
		// first pass. Each run node reopens if its SimulationRun was saved as expanded.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < getChildCount(); i++) {
							SimulationRunTreeNode child = (SimulationRunTreeNode)getChildAt(i);
							if (child.getSimulationRun().isExpanded())
								child.expand();
						}
					}
				});
			}
		});
		
		// sim is non-null here because a null simulation returned earlier.
		m_parentTree.setToolTipText(sim.toString());
	}

	public JPopupMenu getPopupMenu() {
		return createPopupMenu();
	}
	
	/**
	 * This is true if any top-level run node has at least one child, regardless of visibility or
	 * check state.
	 */
	public boolean hasTrials() {
		Enumeration e = children();
		TreeNode node;
		CheckBoxNode cbNode;
		SimulationRunTreeNode runNode;
		while (e.hasMoreElements()) {
			node = (TreeNode)e.nextElement();
			if (node instanceof CheckBoxNode) {
				cbNode = (CheckBoxNode)node;
				if (!(cbNode instanceof SimTrialRunTreeNode) 
					&& cbNode instanceof SimulationRunTreeNode) {
					runNode = (SimulationRunTreeNode)cbNode;
					if (runNode.getChildCount() != 0)
						return true;
				}
			}
		}
		return false;
	}
}
