package hec.client;

import hec.event.ActiveRunChangeListener;
import hec.model.AltItem;
import hec.model.ManagerProxy;
import hec.model.ModelAlt;
import hec.model.SimulationRun;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.awt.tree.CheckBoxNode;
import rma.util.RMAIO;

/**
 * The SimulationTree is a tree to display a simulation.
 */
public class SimulationTree extends JTree {
	/** The root node. */
	private SimulationTreeNode _root;
	/** The width of the icon displayed at the left of each run to indicate selected or not */
	protected int _iconWidth;

	/** Common change event */
	ChangeEvent _changeEvent;
	// Cached listener class
	static Class activeRunChangeListenerClass;
	
	/**
	 * creates a shell simulation tree object
	 */
	public SimulationTree(SimulationTreeNode root) {
		// The root node must be a SimulationTreeNode, because every query below is answered by it.
		super(root);
		_root = root;
		setToolTipText(root.toString());
		Icon icon = UIManager.getIcon("CheckBox.icon");
		// The width of the look-and-feel check box icon is read once, here. isOverCheckBox treats
		// that many pixels at the left of a row as the check box.
		_iconWidth = icon.getIconWidth();
	}

	/**
	 * returns the active run
	 * 
	 * @return 	the active run  
	 */
	public SimulationRun getActiveRun() { return _root.getActiveRun(); }
	
	/**
	 * Called when the active run changes.
	 *
	 */
	public void activeRunChanged() {
		fireActiveRunChanged();
	}

	public void addActiveRunChangeListener(ActiveRunChangeListener e) {
		// The listener class is looked up by name on first use and cached in a static field. A
		// missing class surfaces as NoClassDefFoundError from classForName.
		listenerList.add((activeRunChangeListenerClass == null
					? (activeRunChangeListenerClass = classForName("hec.event.ActiveRunChangeListener"))
					: activeRunChangeListenerClass), e);
	}

	public void removeActiveRunChangeListener(ActiveRunChangeListener e) {
		listenerList.remove((activeRunChangeListenerClass == null
					? (activeRunChangeListenerClass = classForName("hec.event.ActiveRunChangeListener"))
					: activeRunChangeListenerClass), e);
	}

	/**
	 * Notifies all listeners that the active run has changed.
	 */
	protected void fireActiveRunChanged() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// listenerList holds (class, listener) pairs, so i steps by 2 and listeners[i+1] is
			// the listener. Classes are compared by identity.
			if (listeners[i] == (activeRunChangeListenerClass == null
					? (activeRunChangeListenerClass = classForName("hec.event.ActiveRunChangeListener"))
					: activeRunChangeListenerClass)) {
				// One ChangeEvent is created on first need and reused for every notification. Its
				// source is always this tree.
				if (_changeEvent == null)
					_changeEvent = new ChangeEvent(this);
				((ActiveRunChangeListener)listeners[i+1]).activeRunChanged(_changeEvent);
			}
		}
	}

	/**
	 * Calls updateActiveRunNode on the root node.
	 * When the currently active trial changes, its run node
	 * becomes active and should be redisplayed.
	 */
	public void updateActiveRunNode() {
		_root.updateActiveRunNode();
	}

	/**
	 * Returns a vector of selected model runs currently in the tree.
	 */
	public Vector getSelectedRuns() {
		return _root.getSelectedRuns();
	}

	/**
	 * Returns a vector of simulations runs currently in the tree.
	 */
	public Vector getSimulationRuns() {
		return _root.getSimulationRuns();
	}

	/**
	 * Returns if the tree contains model runs with trials.
	 */
	public boolean hasTrials() {
		return _root.hasTrials();
	}

	/**
	 * Top-level run nodes are checked before their trial children, and the first identity match
	 * wins. If no node holds the run, nothing changes. The casts require every root child to be a
	 * SimulationRunTreeNode and every grandchild a SimTrialRunTreeNode.
	 */
	public void setActiveRun(SimulationRun run) {
		int sizeI = _root.getChildCount();
		for (int i = 0; i < sizeI; i++) {
			SimulationRunTreeNode runNode = (SimulationRunTreeNode) _root.getChildAt(i);
			if (runNode.getSimulationRun() == run) {
				runNode.setActiveRun(true);
				return;
			}

			int sizeK = runNode.getChildCount();
			for (int k = 0; k < sizeK; k++) {
				SimTrialRunTreeNode trialNode = (SimTrialRunTreeNode) runNode.getChildAt(k);
				if (trialNode.getTrialSimulationRun() == run) {
					trialNode.setActiveTrial(true);
					// The parent run is expanded so that the newly active trial row can be seen.
					expandPath(new TreePath(runNode.getPath()));
					return;
				}
			}
		}
	}
	
	/**
	 * The preferred viewport is always 100 wide by 200 high, whatever the tree holds.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = super.getPreferredScrollableViewportSize();
		d.height = 200;
		d.width = 100;
		return d;
	}

	/**
	 * Returns if the point is over the check box
	 * next to the run.
	 */
	public boolean isOverCheckBox(Point p, int row) {
		if (p == null)
			return false;
		// A row of 0, or -1 when no row is under the point, never counts as a check box hit. The x
		// test excludes both edges of the icon span.
		if (row > 0) {
			Rectangle r = getRowBounds(row);
			return p.x > r.x && p.x < r.x + _iconWidth;
		}
		return false;
	}
	
	/**
	 * This method is overridden to get specific
	 * tool tips for the check boxes and the runs.
	 */
	public String getToolTipText(MouseEvent e) {
		int row = getRowForLocation(e.getX(), e.getY());
		if (isOverCheckBox(e.getPoint(), row)) {
			TreePath path = getPathForRow(row);
			if (path == null)
				return "";
			Object obj = path.getLastPathComponent();
			if (obj instanceof CheckBoxNode) {
				CheckBoxNode node = (CheckBoxNode)obj;
				if (node.isSelected())
					return "Uncheck box to turn off result plots";
				else
					return "Check box to turn on result plots";
			}
		}
		
		// With no row under the pointer, the tree-wide tooltip is shown, which is set from the
		// simulation name.
		if (row == -1)
			return super.getToolTipText();
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return super.getToolTipText();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		if (node instanceof SimulationRunTreeNode) {
			SimulationRunTreeNode simNode = (SimulationRunTreeNode)node;
			SimulationRun simRun = simNode.getSimulationRun();
			// The manager description is added only when the run has exactly one alternative. A
			// missing model alternative or manager proxy returns null, so no tooltip appears.
			if (simRun.getAltList().size() == 1) {
				ModelAlt mAlt = simRun.getModelAlt((AltItem)simRun.getAltList().get(0));
				if (mAlt == null)
					return null;
				ManagerProxy managerProxy = mAlt.getManagerProxy();
				if (managerProxy == null)
					return null;
				return RMAIO.toHtmlString(
					new StringBuffer().append(simNode.toString()).append("\n")
					.append(managerProxy.getDescription()).toString(), 25);
			}
			else
				return simNode.toString();
		}
		return super.getToolTipText();
	}

	/**
	 * This turns the checked ClassNotFoundException into an error, so the listener methods need no
	 * throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
