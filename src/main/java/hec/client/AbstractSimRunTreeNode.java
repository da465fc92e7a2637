/*
 * Serves as the base for Swing tree nodes that stand for simulation runs. It builds one menu item
 * per model alternative of a run and resolves each alternative's program to a ProgramOrderItem:
 * built-in constants are checked first, then a model list fetched over RMI from the "supplemental"
 * child workspace and cached in _models. It also write-locks or unlocks a run's models. When menus
 * are built it registers itself as a modifiable listener on the run, so modifiedStateChanged keeps
 * _modifiedAlts current, and buildModelMenus reads that map when labelling items. Subclasses
 * override isActiveRun and hasActiveTrial and must supply actionPerformed, which menu items reach
 * either directly or through MyMouseAdapter.
 */
package hec.client;

import hec.event.ModifiableListener;
import hec.io.FileLock;
import hec.lang.LockFailedException;
import hec.lang.ModelReference;
import hec.model.AltItem;
import hec.model.ModelAlt;
import hec.model.ModelConstants;
import hec.model.SimulationRun;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;

/**
 * Superclass for simulation run tree nodes
 * 
 *
 */
abstract public class AbstractSimRunTreeNode
extends DefaultMutableTreeNode 
implements TreeWillExpandListener,
         ActionListener, ModelConstants, ModifiableListener { 
	
	public static final String MODIFIED_FLAG_STRING = ""; 
    /**
     * getNextPosition hands out this value and then increments it, so successive calls return 1,
     * 2, 3 and so on.
     */
    protected int _nextPos = 1;
    protected JTree _tree;
    /**
     * Stays null until getModels succeeds; getProgramOrderItem loads it lazily on first need.
     */
    protected Vector _models;
    /**
     * Used as a set: each key is an upper-cased workspace name of a modified alternative, stored
     * as its own value.
     */
    protected HashMap _modifiedAlts = new HashMap();
	
    public AbstractSimRunTreeNode(JTree parent) {
        _tree = parent;
    }
	/**
	 * Stores the fetched list in _models as well as returning it; on a RemoteException it prints
	 * the error, returns null and leaves _models as it was.
	 */
	protected Vector getModels() {
		ClientApp.app();
		SupplementalRmiWorkspace wksp = (SupplementalRmiWorkspace)
		ClientApp.Workspace().getChildWorkspace("supplemental");
		try {
			_models= wksp.getModels(ClientApp.app().getAppType());
			return _models;
		}
		catch (RemoteException re) {
			System.out.println("AbstractSimRunTreeNode.getModels: failed to get models from workspace: " + re);
			re.printStackTrace();
		}
			return null;
	}
	  public void treeWillCollapse(TreeExpansionEvent event)
    throws ExpandVetoException{
      /* We need to veto collapse if one of the managers is active except when 
         this manager is active.  */

      DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
      TreeNode[] nodes = model.getPathToRoot(this);
      TreePath myPath = new TreePath(nodes);
      // Only a collapse of this node's own path is examined; collapses of any other path pass
      // through untouched.
      if (event.getPath().equals(myPath))  {
        // The active-run check comes first, so an active run may collapse even if hasActiveTrial
        // would report true.
        if (this.isActiveRun()) {
          //allow collapse of the active run.  Nothing else can be active at this point.
          return;
        }
        if( this.hasActiveTrial())
          throw new ExpandVetoException(event);
    }
  }
  public void treeWillExpand(TreeExpansionEvent event)
    throws ExpandVetoException{
    //nop

  }

  /**
   * Returns false for a null run or a failed lock, the latter after showing an error dialog over
   * the tree.
   */
  protected boolean setRunLocked(SimulationRun run, boolean lockit)
  {
    try {

      if( run == null) {
          return false;
      }
      if( lockit) {
        return run.setModelsLocked( FileLock.WRITE_LOCK);
      } else {
        // Modified managers are saved before the write lock is released, so their changes are
        // written while the lock is still held.
        if( run.areManagersModified() ) {
          run.saveManagers();
        }
        return run.setModelsLocked( FileLock.WRITE_UNLOCK);
      }
    } catch( LockFailedException e) {
      JOptionPane.showMessageDialog( _tree,
          e.getMessage(),
          "Locked Failed",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }
  public boolean isActiveRun() { return false; }
  public boolean hasActiveTrial() {
    return false; //nodes are assumed inactive unless overridden by subclass
  }
	
  public void buildModelMenus( SimulationRun run, String menuName, JMenu menu)
  {
	  buildModelMenus( run, menuName, menu, false);
  }
	
  public void buildModelMenus( SimulationRun run, String menuName, JMenu menu,boolean useMouseListener)
  {
    if( run ==null)
      return;
    Vector altList = run.getAltList();
    if( altList == null || altList.size() < 1)
      return;
    
    // Removing first means rebuilding the menu repeatedly does not stack up extra registrations of
    // this node.
    run.removeModifiableListener(this);
    run.addModifiableListener(this);
    for( int i=0; i < altList.size(); i++)
    {
      
      AltItem altItem = (AltItem) altList.elementAt(i);
      if (altItem == null) {
      	continue;
      }
      // Entries without a real alternative index get no menu item.
      if( altItem.getAltIndex() == AltItem.NO_ALT_INDEX) {
          continue;
      }
     
      ProgramOrderItem poi = getProgramOrderItem(altItem);
      // An alternative whose program resolves to no ProgramOrderItem is left out of the menu.
      if (poi != null) {
    
    	  String programName = altItem.getProgram();
    	  String upperCaseProgramName  = programName.toUpperCase();
    	  String modText = _modifiedAlts.get(upperCaseProgramName) != null ? MODIFIED_FLAG_STRING : "";
    	  // Standard models get display names: program "rss" becomes "ResSim", "hfpX" becomes
    	  // "HMS", and "ras" stays upper-cased as "RAS". Non-standard models keep the program's
    	  // original case.
    	  if (poi.isStandardModel() ) {
    	      if ("RSS".equalsIgnoreCase(upperCaseProgramName)) {
    	          upperCaseProgramName = "ResSim";
    	      }
    	      else if (programName.toLowerCase().startsWith("hfp")) {
    	          upperCaseProgramName = "HMS";
    	      }
    	  } else {
    	 	  upperCaseProgramName = altItem.getProgram();
    		  modText = _modifiedAlts.get(upperCaseProgramName.toUpperCase()) != null  ? MODIFIED_FLAG_STRING : "";
    	  }
    	  
    	  programName = upperCaseProgramName.concat(modText);
    	  
    	  AltItemJMenuItem menuItem = new AltItemJMenuItem(programName, altItem);
    	  menuItem.setName( menuName);
    	  
    	  // Chooses between two dispatch modes: a mouse listener that carries modifier keys
    	  // through to actionPerformed, or a plain action listener with the alternative's name as
    	  // tooltip.
    	  if (useMouseListener) {
    		  menuItem.setToolTipText("Hold Ctrl key to force recompute");
    		  menuItem.addMouseListener(new MyMouseAdapter(menuItem));
    	  }
    	  else {
    		  menuItem.setToolTipText(getToolTipText(run, menuItem));
    		  menuItem.addActionListener( this );    		  
    	  }
    		  
    	  menu.add( menuItem);
      }
    }
  }
  
  /**
   * Returns the name of the run's model alternative for the item, or null when the run has none,
   * which leaves the item without a tooltip.
   */
  protected String getToolTipText(SimulationRun run, AltItemJMenuItem menuItem)
  {
	  AltItem altItem = menuItem.getAltItem();
	  ModelAlt modelAlt = run.getModelAlt( altItem);
	  if( modelAlt != null)
		  return modelAlt.getName();
	  return null;
  }

  /**
   * Built-in program names match case-insensitively, while workspace models must match the
   * ProgramOrderItem name exactly, case included.
   */
  public ProgramOrderItem getProgramOrderItem( AltItem altItem)
  {
    if( altItem == null)
      return null;
    String programName = altItem.getProgram();
    if( programName == null)
      return null;

    //first check for the built-in models:
    if( programName.equalsIgnoreCase("RSS"))
      return ProgramOrderItem.RSS_MODEL;
    if( programName.equalsIgnoreCase("RAS"))
      return ProgramOrderItem.RAS_MODEL;
    if( programName.equalsIgnoreCase("FIA"))
      return ProgramOrderItem.FIA_MODEL;
    if( programName.equalsIgnoreCase("ResPRM"))
      return ProgramOrderItem.RESPRM_MODEL;

    //not one of the built-in models: look it up in the workspace's model list
    if (_models == null) {
		// A failed fetch leaves _models null, so the method returns null and the next call tries
		// the workspace again.
		getModels();
		if (_models == null) {
			return null;
		}
	}
		
    for (int i = 0; i < _models.size(); i++) {
	    ProgramOrderItem poi = (ProgramOrderItem) _models.get(i);
	    if (poi != null && poi.getName().equals(programName)) {
		    return poi;
	    }
    }
		return null;
  }
  public class AltItemJMenuItem extends JMenuItem
  {
    AltItem _altItem;
    public AltItemJMenuItem( String label, AltItem altItem)
    {
      super( label);
      _altItem = altItem;
    }
    public AltItem getAltItem()
    {
      return _altItem;
    }
  }
  /**
   * Expands the tree down to this node by building its path from the root.
   */
  protected void expand() {
    DefaultTreeModel model = (DefaultTreeModel) _tree.getModel();
    TreeNode[] nodes = model.getPathToRoot(this);
    TreePath myPath = new TreePath(nodes);
    _tree.expandPath(myPath);
  }
  public int getNextPosition() {
  	return _nextPos++;
  }
/**
 * Only ModelAlt changes are tracked, keyed by the upper-cased workspace name of the alternative's
 * model reference; the new state shows up in labels only the next time buildModelMenus runs.
 */
public void modifiedStateChanged(Modifiable obj, boolean modified) {
	  //TODO:  listen to only modified managers belonging to this run
	System.out.println("AbstractSimRunTreeNode.modifedStateChanged: got " + obj + " modified=" + modified);
	if (obj instanceof ModelAlt) {
		ModelAlt malt = (ModelAlt) obj;
		ModelReference mref = malt.getModelRef();
		String wkspName = mref.wkspName.toUpperCase(); 
		System.out.println("modifedStateChanged: wkspName=" + wkspName);
		if (modified)
			_modifiedAlts.put(wkspName, wkspName);
		else {
			_modifiedAlts.remove(wkspName);
		}
	}
  }  
  
  public class MyMouseAdapter extends MouseAdapter {
	  private JMenuItem _menuItem;
	  public MyMouseAdapter(JMenuItem mi) {
		  _menuItem = mi;
	  }
	public void mouseReleased(MouseEvent e) {
		// Fires on release of the left button over an enabled item only; it builds an
		// ACTION_PERFORMED event with the menu item as source and the mouse event's modifiers, so
		// actionPerformed can detect a held Ctrl key.
		if (_menuItem.isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
			actionPerformed(new ActionEvent( _menuItem, ActionEvent.ACTION_PERFORMED, _menuItem.getActionCommand(), e.getModifiers()));
		}
	}
	  
  }
}
