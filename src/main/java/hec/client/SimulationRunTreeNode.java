/*
 * Represents one simulation run as a node in a JTree, whose children are trial nodes built from
 * the run's trials that are not accepted. A context menu is rebuilt on each request. Its plain
 * items call this node's on*MenuItem, moveUp and moveDown methods through ReflectMultiListener,
 * and its model submenu items are handled in actionPerformed. setActiveRun and setActiveTrial make
 * a run or one of its trials the active one among the sibling runs under the root
 * SimulationTreeNode, and report the choice to that root. Selection and expansion are stored on
 * the SimulationRun itself, and trial children are kept sorted by trial key and numbered from 1.
 */
package hec.client;

import hec.lang.LockFailedException;
import hec.io.FileLock;
import hec.lang.ModelReference;
import hec.lang.WorkspaceNameFactory;
import hec.model.AltItem;
import hec.model.ManagerProxy;
import hec.model.ModelAlt;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.supplemental.client.SupplementalAltArgsJDialog;
import hec.supplemental.model.SupplementalProgramAlt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import rma.awt.RMAJMenuLabel;
import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.CheckBoxNode;
import rma.awt.tree.PopupTreeNode;
import rma.util.RMAIO;

/**
 * This class holds and coordinates information about an Simulation Lifecycle
 * (Run + Trials)
 * 
 */
public class SimulationRunTreeNode extends AbstractSimRunTreeNode implements CheckBoxNode, PopupTreeNode,
		ActionListener {

	// name prefixes for popup menus.
	protected static final String RUN_MODEL = "runModel";
	/**
	 * Menu names begin with these prefixes, and actionPerformed uses startsWith on the name to
	 * route a click to edit, view or compute.
	 */
	protected static final String EDIT_MODEL = "editModel";
	protected static final String VIEW_MODEL = "viewModel";
	protected static final String ACTIVE_TRIAL = "activeTrial";
	protected static final String INACTIVE_TRIAL = "inActiveTrial";

	/**
	 * Holds the same tree that is passed to the superclass. Code here checks it for null before
	 * firing DefaultTreeModel change events.
	 */
	protected JTree m_tree;
	protected SimulationRun m_simulationRun;
	/**
	 * Builds ActionListeners that call a named method of this node by reflection.
	 * onComputeMenuItem reads its getModifiers() to learn whether Ctrl was held for the click
	 * being dispatched.
	 */
	protected ReflectMultiListener m_rml = new ReflectMultiListener();
	private SimulationRun m_activeRun = null;
	/**
	 * The trial most recently passed to setCurrentTrial. When it is replaced, the old node is told
	 * setCurrentTrial(false).
	 */
	private SimTrialRunTreeNode m_currentTrial;
	/**
	 * Cache of the active trial child. hasActiveTrial fills it from the children when it is null,
	 * and setActiveRun(true) clears it.
	 */
	private SimTrialRunTreeNode m_activeTrial = null;
	/**
	 * Set by orderNodeNumbers to one past the highest position it gave out, for example 4 after
	 * numbering three trials.
	 */
	private int _nextPos = 0;

	/**
	 * Class Constructor.
	 * 
	 */
	public SimulationRunTreeNode(SimulationRun simRun, JTree tree) {
		// addTrials reads the superclass's _tree, so the superclass constructor has to store the
		// tree before any trials are added.
		super(tree);

		m_tree = tree;

		m_simulationRun = simRun;

		addTrials();

		// Gives the children created by addTrials the positions 1..n in their final child order.
		orderNodeNumbers();

		// Every run node adds its own listener to the shared tree. The path check makes sure only
		// this node's expand or collapse updates its run's expanded flag.
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeCollapsed(TreeExpansionEvent event) {
				if (event.getPath().getLastPathComponent() == SimulationRunTreeNode.this) {

					setRunExpanded(false);
				}
			}

			public void treeExpanded(TreeExpansionEvent event) {
				if (event.getPath().getLastPathComponent() == SimulationRunTreeNode.this) {

					setRunExpanded(true);
				}
			}
		});

	}

	/**
	 * Adds a child for each non-null, not-yet-accepted trial, in the order getTrials returns them.
	 * Outside SimulationMode no children are added.
	 */
	protected void addTrials() {
		ClientMode mode = ClientApp.frame().getCurrentMode();

		if (!(mode instanceof SimulationMode))
			return;

		SimulationMode simMode = (SimulationMode) mode;

		Vector v = m_simulationRun.getTrials();
		for (int i = 0; i < v.size(); i++) {
			SimulationTrialRun trial = (SimulationTrialRun) v.get(i);
			if (trial != null)
				if (!trial.isAccepted())
					add(simMode.newSimulationRunTreeNode(trial, _tree));
		}
	}

	public String getModelAltClassName() {
		return "hec.model.ModelAlt";
	}

	/**
	 * Built fresh on every call, so the menu reflects the current active state, the permissions
	 * and the node's place among its siblings. The order is: title, Compute, Edit/View (active run
	 * only), the activation toggle, the trial and base-directory items, then Move Up/Down.
	 */
	private JPopupMenu createPopupMenu() {
		JPopupMenu popupMenu = new JPopupMenu();

		RMAJMenuLabel label = new RMAJMenuLabel(m_simulationRun.getName());

		// The model list is loaded lazily. It decides whether Compute becomes a submenu or a
		// single item.
		if (_models == null)
			getModels();

		ClientMode mode = ClientApp.frame().getCurrentMode();

		popupMenu.add(label);

		popupMenu.addSeparator();

		// only add a model menu if we have more than one model to select from.
		if ((_models != null) && (_models.size() > 1)) {
			// The submenu carries the RUN_MODEL name so that actionPerformed's JMenu branch can
			// recognise it and compute all models.
			JMenu menu;
			menu = new JMenu("Compute");
			menu.setName(RUN_MODEL);

			menu.addMouseListener(new MyMouseAdapter(menu));
			buildModelMenus(getSimulationRun(), RUN_MODEL, menu, true);
			popupMenu.add(menu);

		} else {
			JMenuItem mitem = new JMenuItem("Compute");
			mitem.addActionListener(m_rml.add(this, mitem, "onComputeMenuItem"));
			popupMenu.add(mitem);
		}

		if (m_simulationRun.isActiveRun()) {
			JMenu menu = null;
			// The same permission check (level 3) picks both the label and the name prefix, so
			// "Edit" items are always EDIT_MODEL and "View" items are always VIEW_MODEL.
			menu = new JMenu(mode.checkModePermission(3) ? "Edit" : "View");
			buildModelMenus(getSimulationRun(), mode.checkModePermission(3) ? EDIT_MODEL : VIEW_MODEL,
					menu);
			popupMenu.add(menu);
		}
		popupMenu.addSeparator();

		JMenuItem mitem;

		if (m_simulationRun.isActiveRun()) {
			JMenuItem mitem1 = new JMenuItem("Set As InActive");
			mitem1.addActionListener(m_rml.add(this, mitem1, "onSetUnActiveMenuItem"));
			popupMenu.add(mitem1);
		} else {
			mitem = new JMenuItem("Set As Active");
			mitem.addActionListener(m_rml.add(this, mitem, "onSetActiveMenuItem"));
			popupMenu.add(mitem);
		}

		mitem = new JMenuItem("New Trial...");
		mitem.addActionListener(m_rml.add(this, mitem, "onNewTrialMenuItem"));
		popupMenu.add(mitem);

		mitem = new JMenuItem("Replace From Base Directory...");
		mitem.addActionListener(m_rml.add(this, mitem, "onReplaceFromBaseMenuItem"));
		popupMenu.add(mitem);

		mitem = new JMenuItem("Save to Base Directory...");
		mitem.addActionListener(m_rml.add(this, mitem, "onSaveToBaseMenuItem"));
		popupMenu.add(mitem);

		// Lets Move Up and Move Down share one separator when both are shown.
		boolean addedSep = false;
		if (getPreviousSibling() != null) {
			popupMenu.addSeparator();
			addedSep = true;

			mitem = new JMenuItem("Move Up");
			mitem.addActionListener(m_rml.add(this, mitem, "moveUp"));
			popupMenu.add(mitem);
		}

		if (getNextSibling() != null) {
			if (!addedSep)
				popupMenu.addSeparator();
			mitem = new JMenuItem("Move Down");
			mitem.addActionListener(m_rml.add(this, mitem, "moveDown"));
			popupMenu.add(mitem);
		}
		return popupMenu;
	}

	/**
	 * isSelected
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return m_simulationRun.isSelected();
	}

	/**
	 * setSelected
	 * 
	 * @param b
	 *            boolean
	 */
	public void setSelected(boolean b) {
		// The run is marked modified only on a real change: calling setSelected(true) on a run
		// that is already selected leaves the modified flag alone.
		boolean prevSelectedState = m_simulationRun.isSelected();

		m_simulationRun.setSelected(b);

		if (prevSelectedState != b)
			setRunModifiedIfOptionSet();
	}

	/**
	 * setRunExpanded
	 * 
	 * @param expanded
	 *            boolean
	 */
	public void setRunExpanded(boolean expanded) {
		boolean prevExpandedState = m_simulationRun.isExpanded();

		m_simulationRun.setExpanded(expanded);

		if (prevExpandedState != expanded)
			setRunModifiedIfOptionSet();
	}

	/**
	 * Tree state such as selection and expansion dirties the run only when the current mode is an
	 * AbstractSimulationMode with the save-sim-tree-state option on. In any other mode this method
	 * does nothing.
	 */
	protected void setRunModifiedIfOptionSet() {
		ClientMode mode = ClientApp.frame().getCurrentMode();

		if (mode instanceof AbstractSimulationMode) {
			AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

			if (simMode.getSaveSimTreeState())
				m_simulationRun.setModified(true);
		}
	}

	/**
	 * getSelectionMode
	 * 
	 * @return int
	 */
	public int getSelectionMode() {
		throw new UnsupportedOperationException("Method getSelectionMode() not yet implemented.");
	}

	/**
	 * toString
	 * 
	 * @return java.lang.String
	 */
	public String toString() {
		return m_simulationRun.toString();
	}

	/**
	 * getSimulationRun
	 * 
	 * @return SimulationRun
	 */
	public SimulationRun getSimulationRun() {
		return m_simulationRun;
	}

	/**
	 * getSimulation
	 * 
	 * @return SimulationPeriod
	 */
	public SimulationPeriod getSimulation() {
		// Assumes the tree's root is a SimulationTreeNode. Without a tree there is no simulation
		// period, so it returns null.
		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			return root.getSimulation();
		}
		return null;
	}

	/**
	 * getActiveTrial
	 * 
	 * @return SimulationRun
	 */
	public SimulationRun getActiveTrial() {
		// hasActiveTrial may first fill the m_activeTrial cache by scanning the children.
		if (hasActiveTrial())
			return m_activeTrial.getTrialSimulationRun();
		return null;
	}

	/**
	 * getActiveTrialNode
	 * 
	 * @return SimTrialRunTreeNode
	 */
	public SimTrialRunTreeNode getActiveTrialNode() {
		return m_activeTrial;
	}

	/**
	 * setActiveTrial
	 * 
	 * @param node
	 *            SimTrialRunTreeNode
	 */
	public void setActiveTrial(SimTrialRunTreeNode node) {
		// The old active trial is switched off, and then the run itself is deactivated, because a
		// run and one of its trials are never active at the same time. A null node clears the
		// trial without touching siblings or the root.
		if ((m_activeTrial != null) && (m_activeTrial != node))
			m_activeTrial.setActiveTrial(false);

		if (m_tree != null)
			((DefaultTreeModel) m_tree.getModel()).nodeChanged(this);

		if (isActiveRun())
			setActiveRun(false);

		m_activeTrial = node;

		if ((node == null) || (m_tree == null))
			return;

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) this.getParent();

		Enumeration e = parent.children();

		// Calls setActiveTrial(null) on each sibling. Through the earlier isActiveRun check, this
		// also deactivates a sibling that was the active run. The null argument returns before
		// this loop, so the recursion stops there.
		while (e.hasMoreElements()) {
			// Every child of the parent is cast to SimulationRunTreeNode.
			SimulationRunTreeNode sibling = (SimulationRunTreeNode) e.nextElement();

			if (sibling == this)
				continue;

			sibling.setActiveTrial(null);
		}

		if (parent instanceof SimulationTreeNode)
			((SimulationTreeNode) parent).setActiveRun(m_activeTrial.getTrialSimulationRun());
	}

	/**
	 * setCurrentTrial
	 * 
	 * @param node
	 *            SimTrialRunTreeNode
	 */
	public void setCurrentTrial(SimTrialRunTreeNode node) {
		// Unlike setActiveTrial, this only tracks the current trial within this run. Siblings and
		// the root are not involved.
		if ((m_currentTrial != null) && (m_currentTrial != node))
			m_currentTrial.setCurrentTrial(false);

		m_currentTrial = node;

		if (m_tree != null)
			((DefaultTreeModel) m_tree.getModel()).nodeChanged(this);
	}

	/**
	 * getPopupMenu
	 * 
	 * @return JPopupMenu
	 */
	public JPopupMenu getPopupMenu() {
		return createPopupMenu();
	}

	/**
	 * onComputeMenuItem
	 */
	public void onComputeMenuItem() {
		// Holding Ctrl forces a recompute even when the mode's force-recompute option is off. The
		// -1 model index is the same value used when "All" is picked in the Compute submenu.
		boolean recomputeAll = (m_rml.getModifiers() & ActionEvent.CTRL_MASK) != 0;

		ClientMode mode = ClientApp.frame().getCurrentMode();

		if (!(mode instanceof SimulationMode))
			return;

		boolean recompute = ((SimulationMode) mode).getForceRecompute();

		if (recomputeAll)
			recompute = true;

		((SimulationMode) mode).computeRun(m_simulationRun, -1, recompute);
	}

	/**
	 * onNewTrialMenuItem
	 */
	public void onNewTrialMenuItem() {
		// Steps: build the dialog, check the mode, give it the root's simulation period, and check
		// that a trial name is still free. Then show the dialog, and on success add, renumber,
		// activate and select the new trial node.
		CreateTrialRunDialog dialog = new CreateTrialRunDialog(ClientApp.frame(), true);

		ClientMode mode = ClientApp.frame().getCurrentMode();

		if (!(mode instanceof AbstractSimulationMode)) {
			System.out.println("onNewTrialMenuItem: Not in a Simulation Module.");
			return;
		}

		AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

		SimulationPeriod f = null;

		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();
			f = root.getSimulation();

			dialog.setSimulation(f);
		}

		if (f == null) {
			if (Boolean.getBoolean("DEBUG"))
				System.out
						.println("ERROR <SimulationRunTreeNode.onNewTrialMenuItem()> : Retrieved a NULL Simulation Period from the ROOT");
			return;
		}

		dialog.setSimulationRun(this.getSimulationRun());

		dialog.fillForm();

		// A null name is taken to mean the run already has its maximum number of trials, so the
		// user is told and no dialog is shown.
		String nameChk = dialog.getNewTrialName(false);

		if (nameChk == null) {
			JOptionPane
					.showMessageDialog(
							ClientApp.frame(),
							"The maximum number of trials for "
									+ this.getSimulationRun().getUserName()
									+ " has been reached."
									+ "\nYou will need to delete a trial in order to create another one for this Run.");
			return;
		}

		dialog.fillForm();

		dialog.setVisible(true);

		if (dialog.isCanceled())
			return;

		SimulationTrialRun newTrial = (SimulationTrialRun) dialog.getNewTrialRun();

		if (newTrial == null)
			return;

		// The new node is later cast to SimTrialRunTreeNode, so the mode must return that type for
		// trial runs.
		SimulationRunTreeNode trialNode = simMode.newSimulationRunTreeNode(newTrial, _tree);

		add(trialNode);

		orderNodeNumbers();

		((DefaultTreeModel) _tree.getModel()).nodeStructureChanged(this.getParent());

		((SimTrialRunTreeNode) trialNode).setActiveTrial(true);

		// Runs after setActiveTrial(true), so the new trial ends up both active and selected, and
		// expand() then shows it under this run.
		trialNode.setSelected(true);

		expand();
	}

	/**
	 * Inserts before the first child whose trial key is lexicographically greater. For example,
	 * with keys "T1" and "T3", a new "T2" goes in at index 1. A key equal to an existing one, or
	 * greater than all of them, is appended. The node must be non-null because its key is read.
	 */
	public void add(SimTrialRunTreeNode node) {
		if (node != null) {
			node.setPosition(getNextPosition());
		}

		Enumeration children = children();
		String newNodeString = node.getTrialSimulationRun().getTrialKey();
		boolean inserted = false;
		int index = 0;
		while (children.hasMoreElements()) {
			SimTrialRunTreeNode kidNode = (SimTrialRunTreeNode) children.nextElement();

			if (newNodeString.compareTo(kidNode.getTrialSimulationRun().getTrialKey()) < 0) {
				insert(node, index);
				inserted = true;
				break;
			}
			index++;

		}

		if (!inserted)
			super.add(node);
	}

	/**
	 * Numbers the children 1..n in their current order. Three children get 1, 2 and 3, leaving
	 * _nextPos at 4, and a run with no children leaves it at 1.
	 */
	public void orderNodeNumbers() {
		Enumeration kids = this.children();
		int pos = 1;
		while (kids.hasMoreElements()) {
			SimTrialRunTreeNode child = (SimTrialRunTreeNode) kids.nextElement();

			child.setPosition(pos++);
		}
		_nextPos = pos;

	}

	public void onSetActiveMenuItem() {
		setActiveRun(true);
	}

	public void onSetUnActiveMenuItem() {
		setActiveRun(false);
	}

	/**
	 * Returns the cached trial if there is one. Otherwise the first child flagged active is cached
	 * and true is returned.
	 */
	public boolean hasActiveTrial() {
		if (m_activeTrial != null)
			return true;

		Enumeration e = children();

		while (e.hasMoreElements()) {
			SimTrialRunTreeNode kid = (SimTrialRunTreeNode) e.nextElement();

			if (kid.isActiveTrial()) {
				m_activeTrial = kid;
				return true;
			}
		}
		return false;
	}

	/**
	 * isActiveRun
	 * 
	 * @return boolean
	 */
	public boolean isActiveRun() {
		return m_simulationRun.isActiveRun();
	}

	/**
	 * setActiveRun
	 * 
	 * @param active
	 *            boolean
	 */
	public void setActiveRun(boolean active) {
		// The finally block restores the normal cursor even on the early returns after a lock
		// failure.
		try {
			ClientApp.frame().setWaitCursor();
			if (active) {
				try {
					// Activation first needs a write lock on the run's models. A false result or a
					// LockFailedException shows a warning and returns before any active state
					// changes.
					boolean lockSucceeded = m_simulationRun.setModelsLocked(FileLock.WRITE_LOCK);

					if (!lockSucceeded) {
						JOptionPane.showMessageDialog(ClientApp.frame(), "Failed to get write lock for "
								+ this.toString(), "Set Active Failed", JOptionPane.WARNING_MESSAGE);
						return;
					}

				} catch (LockFailedException lfe) {
					JOptionPane.showMessageDialog(ClientApp.frame(), "Failed to get write lock for " + this.toString()
							+ "\n" + lfe.getMessage(), "Set Active Failed", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

			else if (!active && m_simulationRun.isActiveRun()) {
				// Deactivating the active run changes the lock with setModelsLocked(5) and then
				// unloads. A lock failure here is only printed, so deactivation still goes ahead.
				// A run that is not active skips both steps.
				try {
					m_simulationRun.setModelsLocked(5);
				} catch (LockFailedException lfe) {
					System.out.println("setActiveRun:" + lfe);
				}

				m_simulationRun.unloading();
			}

			// Read before the flag changes, so that later the root is cleared only if this run
			// really was active.
			boolean wasActive = m_simulationRun.isActiveRun();

			m_simulationRun.setActiveRun(active);

			setRunModifiedIfOptionSet();

			if (m_tree != null) {

				((DefaultTreeModel) m_tree.getModel()).nodeChanged(this);

				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) this.getParent();

				SimTrialRunTreeNode kidNode;

				// The cached active trial and then every trial child are switched off, so no trial
				// of this run stays active after either a change to active or a change to
				// inactive.
				if (hasActiveTrial()) {
					kidNode = getActiveTrialNode();
					kidNode.setActiveTrial(false);
				}

				int cnt = getChildCount();

				for (int i = 0; i < cnt; i++) {
					kidNode = (SimTrialRunTreeNode) this.getChildAt(i);
					kidNode.setActiveTrial(false);
				}

				if (active) {
					setSelected(true);

					Enumeration e = parent.children();

					while (e.hasMoreElements()) {
						SimulationRunTreeNode sibling = (SimulationRunTreeNode) e.nextElement();

						if (sibling == this)
							continue;

						// Siblings are not active, so each of them skips the lock step, and since
						// their wasActive is false they do not clear the root.
						sibling.setActiveRun(false);
					}

					if (parent instanceof SimulationTreeNode)
						((SimulationTreeNode) parent).setActiveRun(m_simulationRun);

					// Clears the cache, because all of this run's trials were just deactivated.
					m_activeTrial = null;
				} else if (wasActive) {
					((SimulationTreeNode) parent).setActiveRun(null);
				}

			}
		} finally {
			ClientApp.frame().setDefaultCursor();
		}
	}

	/**
	 * All copying is done by the dialog. Cancel or not, nothing more happens here.
	 */
	public void onSaveToBaseMenuItem() {
		CopySimulationRunDataDialog dialog = new CopySimulationRunDataDialog(ClientApp.frame(), true);

		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();

			dialog.setSimulation(root.getSimulation());
		}

		dialog.setSimulationRun(this.getSimulationRun());

		dialog.fillForm();

		dialog.setVisible(true);

		if (dialog.isCanceled())
			return;
	}

	public void onReplaceFromBaseMenuItem() {
		replaceFromSimRunFromBase(this.getSimulationRun());
	}

	/**
	 * Uses the same dialog as onSaveToBaseMenuItem, but setRefreshData is called before the form
	 * is filled. The run is a parameter, so a caller can pass a run other than this node's.
	 */
	protected void replaceFromSimRunFromBase(SimulationRun simRun) {
		CopySimulationRunDataDialog dialog = new CopySimulationRunDataDialog(ClientApp.frame(), true);

		dialog.setRefreshData();

		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();

			dialog.setSimulation(root.getSimulation());
		}

		dialog.setSimulationRun(simRun);

		dialog.fillForm();

		dialog.setVisible(true);

		if (dialog.isCanceled())
			return;
	}

	/**
	 * actionPerformed
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Handles two kinds of source. Model items (AltItemJMenuItem) with an EDIT/VIEW prefix go
		// to the edit hook picked by the item's text, matched without regard to case, and RUN
		// items compute one model or all of them. A JMenu source named with RUN_MODEL computes all
		// models.
		int index;
		Object obj = e.getSource();

		if (obj instanceof AltItemJMenuItem) {
			AltItemJMenuItem menuItem = (AltItemJMenuItem) obj;

			String mName = menuItem.getName();

			if (mName.startsWith(EDIT_MODEL) || mName.startsWith(VIEW_MODEL)) {
				RMAIO.getParam(mName, ":");

				// The edit/view mode is the part of the item name taken by RMAIO.getType with ":"
				// as separator, and it is passed on to the edit hook.
				String mode = RMAIO.getType(mName, ":");

				AltItem altItem = menuItem.getAltItem();

				String of = menuItem.getText();

				index = altItem.getAltIndex();

				String model = of;

				String suffix = "";

				if (model.endsWith(suffix))
					model = model.substring(0, model.length() - suffix.length());

				if ("ResSim".equalsIgnoreCase(model)) {
					editRss(index, mode);
				} else if ("fia".equalsIgnoreCase(model)) {
					editFIA(index, mode);
				} else if ("ResPrm".equalsIgnoreCase(model)) {
					editResPrm(index, mode);
				}
			} else if (mName.startsWith(RUN_MODEL)) {
				String model = menuItem.getText();

				ClientMode mode = ClientApp.frame().getCurrentMode();

				if (mode instanceof AbstractSimulationMode) {
					AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

					// Unlike onComputeMenuItem, the mode's force-recompute setting is not read
					// here. Only Ctrl decides whether everything is recomputed.
					boolean recomputeAll = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;

					if (model.equalsIgnoreCase("All")) {
						simMode.computeRun(getSimulationRun(), -1, recomputeAll);
					} else {
						AltItem altItem = menuItem.getAltItem();

						// A single model is computed by its model position within the run, not by
						// its alternative index.
						simMode.computeRun(getSimulationRun(), altItem.getModelPosition(), recomputeAll);
					}
				}
			}

		}

		else if (obj instanceof JMenu) {
			ClientMode mode = ClientApp.frame().getCurrentMode();

			if (mode instanceof AbstractSimulationMode) {
				AbstractSimulationMode simMode = (AbstractSimulationMode) mode;

				JMenu menu = (JMenu) obj;

				String mName = menu.getName();

				Component c = menu.getParent();

				// Walks up the parents to the enclosing JPopupMenu and hides it before the compute
				// starts.
				while ((c != null) && !(c instanceof JPopupMenu))
					c = c.getParent();

				if (c != null)
					((JPopupMenu) c).setVisible(false);

				if (mName.startsWith(RUN_MODEL)) {
					boolean recomputeAll = (e.getModifiers() & ActionEvent.CTRL_MASK) != 0;
					simMode.computeRun(getSimulationRun(), -1, recomputeAll);
				}
			}
		}
	}

	/**
	 * Protected hooks chosen by the model name in actionPerformed. In this class they only log.
	 */
	protected void editRss(int index, String mode) {
		System.out.println("editRss: unhandled model ");
	}

	protected void editResPrm(int index, String mode) {
		System.out.println("editResPrm: unhandled model");
	}

	protected void editFIA(int index, String mode) {
		System.out.println("editFia: unhandled model ");
	}

	/**
	 * Resolves the alternative step by step: root simulation, then the ModelAlt at the index, its
	 * model reference, the workspace name, the manager proxy, the class check, the loaded
	 * alternative, and finally the dialog. Every failed step logs and returns.
	 */
	protected void editSupplemental(int index, String mode) {
		System.out.println("editSupplemental " + index);

		SimulationPeriod simulation = null;

		if (_tree != null) {
			SimulationTreeNode root = (SimulationTreeNode) _tree.getModel().getRoot();

			simulation = root.getSimulation();
		}

		if (simulation == null)
			return;

		ModelAlt alt = (ModelAlt) simulation.openManager(ClientApp.app().getAppType(), "hec.model.ModelAlt", index);

		if (alt == null) {
			System.out.println("editSupplemental: failed to find Model Alternative with index " + index);
			return;
		}

		ModelReference ref = alt.getModelRef();

		if (ref == null) {
			System.out.println("editSupplemental: failed to find ModelReference in Model Alternative" + alt);
			return;
		}

		String model = WorkspaceNameFactory.getWorkspaceName(ref.wkspName, true);

		if (model == null) // fall back to the default workspace name
			model = "supplemental";

		ManagerProxy supAltProxy = simulation.getManagerProxy(model, ref.className, ref.newId);

		if (supAltProxy == null) {
			System.out.println("editSupplemental: failed to find Alternative Proxy for " + ref);
			return;
		}

		if (!supAltProxy.getClassName().equals("hec.supplemental.model.SupplementalProgramAlt")) {
			System.out.println("editSupplemental: unexpected class found in ManagerProxy " + supAltProxy.getClassName());
			return;
		}

		SupplementalProgramAlt supalt = (SupplementalProgramAlt) supAltProxy.loadManager(
				"hec.supplemental.model.SupplementalProgramAlt", supAltProxy.getId());

		if (supalt == null) {
			System.out.println("editSupplemental: failed to get Alternative from ManagerProxy");
			return;
		}

		SupplementalAltArgsJDialog dialog = new SupplementalAltArgsJDialog(ClientApp.frame(), true);

		dialog.setSupplementalAlt(supalt);

		// The dialog is editable only when mode equals EDIT_MODEL exactly.
		dialog.setEditable(mode.equals(EDIT_MODEL));

		dialog.setVisible(true);

		dialog.dispose();
	}

	protected void moveUp() {
		DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
		// The position is measured among the root's children, so this run is expected to be a
		// direct child of the root.
		int idx = model.getIndexOfChild(model.getRoot(), this);

		if (Boolean.getBoolean("DEBUG"))
			System.out.println("moveUp: idx=" + idx);

		if (idx == 0) // cannot move it up any higher
			return;

		SimulationTreeNode root = (SimulationTreeNode) model.getRoot();

		// Removes the node and inserts it one slot earlier. From index 2 it goes back in at 1.
		// nodeStructureChanged then refreshes the whole level.
		root.remove(this);
		idx--;
		root.insert(this, idx);

		model.nodeStructureChanged(root);
	}

	protected void moveDown() {
		DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
		int idx = model.getIndexOfChild(model.getRoot(), this);

		SimulationTreeNode root = (SimulationTreeNode) model.getRoot();

		// With three runs, index 2 is the last one and nothing moves. From index 0 the node is
		// removed and put back at 1, which places it after the run that was second.
		if (idx >= (root.getChildCount() - 1)) // cannot move it down any
												// further
			return;

		root.remove(this);
		idx++;
		root.insert(this, idx);

		model.nodeStructureChanged(root);
	}

	/**
	 * getToolTipText
	 * 
	 * @return String
	 */
	public String getToolTipText() {
		// The description is turned into HTML for the tooltip. A null description gives no
		// tooltip.
		String tip = m_simulationRun.getDescription();

		if (tip != null)
			return RMAIO.toHtmlString(tip);
		return null;
	}

	public void remove(MutableTreeNode node) {
		super.remove(node);
		// Renumbers after each removal so positions stay contiguous. Removing the second of three
		// trials leaves positions 1 and 2 and sets _nextPos to 3.
		orderNodeNumbers();

	}
}
