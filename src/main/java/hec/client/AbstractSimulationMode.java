/*
 * Builds and runs the client's simulation mode: the constructor creates the Simulation,
 * Alternative and Reports menus, a control panel with date labels, a run tree, a Compute button
 * and a scripts panel, and the map toolbar. One simulation period at a time is held in
 * _simulation. setSimulation is the one place that swaps it: it asks to save and unloads the
 * outgoing period, unlocks it, locks the incoming one, repoints the tree's root node and refreshes
 * menus, maps and date labels. Opening, creating and editing all end in setSimulation, and
 * deleting the open period calls it with null. Creating and editing do their work inside a
 * ProgressIndicator runnable. A compute goes through computeRun, which wires an RmiProgressImpl to
 * the simulation and gets its status back through runComplete; subclasses supply the active run,
 * popup handling, menu updates and type names.
 */
package hec.client;

import hec.csinterface.RmiFileManager;
import hec.dssgui.ListSelection;
import hec.event.ActiveRunChangeListener;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.model.RunInfo;
import hec.model.RunTimeWindow;
import hec.model.Simulation;
import hec.model.SimulationExtract;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;
import hec.model.StreamAlignment;
import hec.properties.HECProperties;
import hec.script.ScriptJPanel;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;

import rma.awt.DefaultJPanel;
import rma.awt.ProgressIndicator;
import rma.awt.RMAInsets;
import rma.awt.event.NodeSelectedListener;
import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.CheckBoxNode;
import rma.awt.tree.NodeSelectionListener;
import rma.util.RMAIO;

// implement SimulationMode and define abstract method

public abstract class AbstractSimulationMode extends ClientMode implements SimulationMode
,ActiveRunChangeListener, ActionListener, RunObserver, NodeSelectedListener
{
    /**
     * Read in resetWorkspace through getAppProp; when the value is "true" in any case and the
     * Re-Open menu has entries, its first entry is opened right after the workspace loads.
     */
    public static final String RELOAD_LAST_SIMULATION_PROP = "SimulationModule.reloadLastSim";
    /**
     * Read in initSimOptions: when the property is absent the tree state is saved, and when
     * present it is saved only if the value is "false" in any case.
     */
    public static final String DONT_SAVE_TREE_STATE_PROP = "SimulationModule.dontSaveTreeState";
    /**
     * Read in initSimOptions: only "true" in any case turns on getForceRecompute, which makes
     * every left press on Compute behave as if Ctrl were held.
     */
    public static final String ALWAYS_RECOMPUTE_PROP = "SimulationModule.forceRecompute";


	/**
	 * Value labels for the open simulation's dates; setSimulationDisplayTimes fills them and
	 * blanks them when no simulation is open.
	 */
	protected JLabel _startLabel;
	protected JLabel _lookbackLabel;
	/**
	 * This is the "Lookback: " caption, while _lookbackLabel above holds the formatted date; the
	 * two names differ only in word order.
	 */
	protected JLabel _labelLookback;
	protected JLabel _endLabel;
	protected JLabel _simulationNameLabel;
    protected JLabel _simulationLabel;
    protected JLabel _modeLabel;

	/**
	 * Its text and enabled state are kept by updateComputeButton; presses reach actionPerformed
	 * through the mouse listener added in createModePanel.
	 */
	protected JButton _executeButton;
    protected JMenuItem _editMenuItem;
    protected JMenuItem _activeRunMenuItem;

    protected JMenuItem _editAlternativeMenuItem;
	protected JMenuItem _saveMenuItem;
    protected JMenuItem _infoMenuItem;
	protected JMenu _reportsMenu;
    protected JMenu _alternativeMenu;
    protected JMenu _simMenu;

    /**
     * Each entry's component name holds an Identifier path and its text holds the display name;
     * actionPerformed and resetWorkspace rebuild an Identifier from those two values.
     */
    protected ReopenMenu _reopenMenu;
    /**
     * Created lazily and reused for both new and edited simulations; the create and edit runnables
     * read its fields after it closes, so it must still hold the user's entries when they run.
     */
    protected CreateSimulationDialog m_simulationDialog = null;
    /**
     * Callback handed back by lockManager through a one-element array; it is passed to
     * unlockManager when the simulation is replaced or an edit finishes.
     */
    protected RmiFileCallBackImpl _simulationCallback;

    protected NodeSelectionListener _nodeSelectionListener;
    /**
     * Root of the run tree; setSimulation gives it the new period and then tells the tree model
     * its structure changed.
     */
    protected SimulationTreeNode _rootNode;
    protected SimulationTree _simulationTree;


    /**
     * The open simulation period, or null when none is open; setSimulation assigns it and the
     * compute paths write it back to its file.
     */
    protected SimulationPeriod _simulation;
    /**
     * Progress object of the most recent compute; computeRun will not start another while this
     * one's dialog is visible.
     */
    protected RmiProgressImpl _progress;
    protected WorkspaceInfoDialog _infoDialog;

    protected Study _study;
    /**
     * Stream alignment of the open simulation, drawn as a manager map by addManagerMaps; cleared
     * on workspace reset and on each setSimulation call.
     */
    protected StreamAlignment _alignment;
	/**
	 * The last object passed to runComplete; computeRun clears it at the start of every compute so
	 * getComputeStatus returns null until the new run reports.
	 */
	protected Object _lastComputeStatus;
	/**
	 * Menu items are registered with this object and a method name string, and most of those
	 * strings name public methods of this class such as saveSimulation and editSimulation, so keep
	 * them in step when renaming a method.
	 */
	protected ReflectMultiListener _listener;
	protected Vector _openedNetworks=new Vector();
    SimModeOptionsPanel _optionsPanel;
    /**
     * Whether the two option flags below have been loaded from properties; getModuleOptionsPanels
     * clears it so the next getter reads the properties again.
     */
    protected boolean _simTreeOptionsInitd = false;
    protected boolean _saveSimTreeSettings = false;
    protected boolean _forceRecompute = false;


	/**
	 * _listener must exist before createModeMenu because every menu item registers with it; the
	 * three builders are overridable, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	public AbstractSimulationMode(hec.client.HecClientFrame frame) {
		super(frame);

        _listener = new ReflectMultiListener();

		createModeMenu();
		createModePanel();
		createModeToolbar();

	}


	/**
	 * Adds Script List and Set Active Alternative to the shared Edit menu and builds the
	 * Simulation and Alternative menus; the items kept in fields are enabled and disabled later by
	 * updateComputeButton, setSimulation and modeOpening.
	 */
	protected void createModeMenu() {
		JMenuItem menuItem;

        menuItem = new JMenuItem("Script List ...", KeyEvent.VK_L);
        menuItem.setName("Script_List");
        menuItem.addActionListener(_listener.add(this,menuItem,"editScriptList"));
        addEditMenuItem(menuItem);

        addEditMenuSeparator();

        _activeRunMenuItem = new JMenuItem("Set Active Alternative", KeyEvent.VK_A);
        _activeRunMenuItem.addActionListener(_listener.add(this,_activeRunMenuItem,"selectActiveRun"));
        addEditMenuItem(_activeRunMenuItem);

		_simMenu = new JMenu("Simulation");
		_simMenu.setMnemonic(KeyEvent.VK_S);

        menuItem = new JMenuItem("New...",KeyEvent.VK_N);
        menuItem.setName("SimPer_New");
        menuItem.addActionListener(_listener.add(this,menuItem,"displayCreateSimulationDialog"));
        _simMenu.add(menuItem);
        menuItem = new JMenuItem("Open...",KeyEvent.VK_O);
        menuItem.setName("SimPer_Open");
        menuItem.addActionListener(_listener.add(this,menuItem,"menuSimulationOpenAction"));
        _simMenu.add(menuItem);

		// Starts hidden; actionPerformed opens entries whose action command is "reopen", and
		// workspaceClosing saves the list while resetWorkspace reloads it.
		_reopenMenu = new ReopenMenu(this,"Re-Open", 5);
		_reopenMenu.setMnemonic(KeyEvent.VK_R);
		_reopenMenu.setName("SimPer_ReOpen");
		_reopenMenu.setVisible(false);
		_simMenu.add(_reopenMenu);

		menuItem = new JMenuItem("Close", KeyEvent.VK_C);
        menuItem.addActionListener(_listener.add(this,menuItem,"menuSimulationCloseAction"));
        _simMenu.add(menuItem);

		_simMenu.addSeparator();

		_editMenuItem = new JMenuItem("Edit...",KeyEvent.VK_E);
		_editMenuItem.addActionListener(_listener.add(this,_editMenuItem,"editSimulation"));
        _simMenu.add(_editMenuItem);

		_saveMenuItem = new JMenuItem("Save", KeyEvent.VK_S);
		_saveMenuItem.addActionListener(_listener.add(this,_saveMenuItem,"saveSimulation"));
        _simMenu.add(_saveMenuItem);

        menuItem = new JMenuItem("Delete...", KeyEvent.VK_D);
        menuItem.setName("SimPer_Delete");
        menuItem.addActionListener(_listener.add(this,menuItem,"menuSimulationDeleteAction"));
        _simMenu.add(menuItem);

		_infoMenuItem = new JMenuItem("Info...", KeyEvent.VK_I);
		_infoMenuItem.addActionListener(_listener.add(this,_infoMenuItem,"menuSimulationInfoAction"));
        _simMenu.add(_infoMenuItem);

        addMenu(_simMenu);

		_alternativeMenu = new JMenu("Alternative");
		_alternativeMenu.setMnemonic(KeyEvent.VK_A);

		_editAlternativeMenuItem = new JMenuItem("Edit...", KeyEvent.VK_E);
		_editAlternativeMenuItem.setName("Sim_Alternative");
		_editAlternativeMenuItem.addActionListener(_listener.add(this,_editAlternativeMenuItem,"displayAlternativeEditor"));
		_alternativeMenu.add(_editAlternativeMenuItem);

        addMenu(_alternativeMenu);

		// Created but not added here; setSimulation enables it only while a simulation is open,
		// and resetWorkspace disables it.
		_reportsMenu = new JMenu("Reports");
        _reportsMenu.setMnemonic(KeyEvent.VK_R);


	}

	/**
	 * Lays out the control panel as a two-column GridBag with gridy RELATIVE, so each add goes
	 * below the last: a full-width title, then rows pairing a right-aligned caption in column 0
	 * with a value label in column 1 that ends the row with REMAINDER, then a separator, the run
	 * tree, the Compute button and the scripts panel.
	 */
	protected void createModePanel()
	{
		_modeLabel=new JLabel("    Simulation Control    ");
		_modeLabel.setOpaque(true);
		_modeLabel.setBackground(new Color(0, 128, 128));
		_modeLabel.setForeground(Color.white);
		_modeLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		_modeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.weighty=0;
		gbc.insets=RMAInsets.insets(5,0,0,5);
		gbc.weighty=0;
		gbc.weightx=1.0;
        gbc.gridheight=1;
		gbc.gridwidth=2;

		// Only the title is added straight to _controlPanel; every other component goes through
		// addControlPanelComponent.
		_controlPanel.add(_modeLabel,gbc);


		_simulationNameLabel=new JLabel("Simulation: ",SwingConstants.RIGHT);
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=0.0;
		gbc.gridheight=1;
		addControlPanelComponent(_simulationNameLabel,gbc);

		// The run of spaces gives the value column a starting width before any dates are shown.
		_startLabel=new JLabel("                                    ");
		_startLabel.setName("");
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=1;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=1.0;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		addControlPanelComponent(_startLabel,gbc);

		_labelLookback=new JLabel("Lookback: ",SwingConstants.RIGHT);
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=0.0;
		gbc.gridheight=1;
		addControlPanelComponent(_labelLookback,gbc);

		_lookbackLabel=new JLabel("     ");
		_lookbackLabel.setName("");
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=1;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=1.0;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		addControlPanelComponent(_lookbackLabel,gbc);

		JLabel label=new JLabel("End: ",SwingConstants.RIGHT);
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=0.0;
		gbc.gridheight=1;
		addControlPanelComponent(label,gbc);

		_endLabel=new JLabel("     ");
		_endLabel.setName("");
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=1;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.insets=RMAInsets.insets(0,0,0,0);
		gbc.weighty=0;
		gbc.weightx=1.0;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=1;
		addControlPanelComponent(_endLabel,gbc);

		JSeparator separator=new JSeparator();
		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.weighty=0;
		gbc.insets=RMAInsets.insets(5,0,0,0);
		gbc.weighty=0;
		gbc.gridheight=1;
		gbc.gridwidth=2;
		addControlPanelComponent(separator,gbc);

        // tree
		_rootNode=createRootNode();
        // createRootNode and createSimulationTree are factory hooks, so a subclass can supply its
        // own node or tree type here.
        _simulationTree=createSimulationTree(_rootNode);

        // listen to changes in active alt
        _simulationTree.addActiveRunChangeListener(this);

		// The root node gets a reference back to its tree before the mouse listener is attached.
		_rootNode.setTree(_simulationTree);

        _simulationTree.addActiveRunChangeListener(this);

        // Mouse presses on the tree are dropped while no workspace is open, so nodeSelected is
        // only reached with a workspace loaded.
        _nodeSelectionListener=new NodeSelectionListener(_simulationTree) {


            public void mousePressed(MouseEvent e) {
                if(ClientApp.Workspace()==null) return;
                super.mousePressed(e);
            }
        };


        _nodeSelectionListener.addNodeSelectedListener(this);
		_simulationTree.addMouseListener(_nodeSelectionListener);


		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=2;
		gbc.weighty=0;
		gbc.insets=RMAInsets.insets(2,0,0,0);
		gbc.weighty=1.1;
		gbc.weightx=1.0;
		gbc.gridheight=1;
		// The tree's weighty of 1.1 against the scripts panel's 1.0 gives the tree a slightly
		// larger share of spare height.
		addControlPanelComponent(new JScrollPane(_simulationTree),gbc);

		_executeButton=new JButton("Compute");
        _executeButton.setToolTipText("Hold Ctrl key to force recompute");
		_executeButton.setMnemonic(KeyEvent.VK_C);
		_executeButton.setName("ForecastRun");
		// A mouse listener is used instead of an action listener so the press's modifiers can be
		// read; for example, with the force-recompute option on, a plain left press gets CTRL_MASK
		// added and actionPerformed computes with recomputeAll true.
		_executeButton.addMouseListener(new MouseAdapter(){

		    public void mousePressed(MouseEvent e) {
		        if(_executeButton.isEnabled()&&SwingUtilities.isLeftMouseButton(e)){
                    int modifiers=e.getModifiers();
                    if(getForceRecompute()) modifiers|=e.CTRL_MASK;
                    AbstractSimulationMode.this.actionPerformed(new ActionEvent(_executeButton, ActionEvent.ACTION_PERFORMED, _executeButton.getActionCommand(),
                    (modifiers)));
                }
		    }



		});

        // Fixes the button at 200 by 25 pixels as both preferred and maximum size, and the cell's
        // NONE fill keeps it from stretching.
        Dimension d=new Dimension();
        d.height=25;
        d.width=200;
        _executeButton.setPreferredSize(d);
        _executeButton.setMaximumSize(d);


		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weighty=0;
		gbc.insets=RMAInsets.insets(5,0,0,0);
		gbc.weighty=0;
		gbc.weightx=0.0;
		gbc.gridheight=1;
        gbc.gridwidth=2;

		addControlPanelComponent(_executeButton,gbc);


	      // Caches the first preferred size it computes, so scripts added later do not make the
	      // panel ask for more room and push the controls above it.
	      JPanel panel=new JPanel(new BorderLayout()){
	            Dimension dd=null;
	            public Dimension getPreferredSize() {
	                if(dd==null) dd=super.getPreferredSize();
	                return dd;
	            }
	        };

        // The scripts panel sits in a scroll pane titled "Scripts" inside the size-capped panel,
        // which takes the last row with weighty 1.0.
        ScriptJPanel scriptPanel = createScriptPanel();

		gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.SOUTH;
		gbc.gridx=0;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.weighty=1.0;
		gbc.weightx=1.0;
		gbc.insets=new Insets(5,0,0,5);
		gbc.gridheight=1;
		gbc.gridwidth=GridBagConstraints.REMAINDER;

        JScrollPane sp=new JScrollPane(scriptPanel);
        sp.setBorder(new TitledBorder("Scripts"));
	     panel.add(sp,BorderLayout.CENTER);

		    addControlPanelComponent(panel,gbc);


	}


	 /**
	  * Adds pointer, zoom and pan toggle buttons to a new MapToolPanel; the pan button gets
	  * weighty 1.0 so spare height falls below it and the three stay packed at the top.
	  */
	 protected void createModeToolbar()
	    {
	        setMapTools(new MapToolPanel(_frame.getMapPanel()));

	        GridBagConstraints gbc=new GridBagConstraints();
	        gbc.gridx=0;
	        gbc.gridy=GridBagConstraints.RELATIVE;
	        gbc.weightx=0.0;
	        gbc.weighty=0.0;
	        gbc.anchor=GridBagConstraints.NORTH;
	        gbc.fill=GridBagConstraints.NONE;

	        JToggleButton button=new JToggleButton();
	        ButtonGifStrings bgstr=new ButtonGifStrings();
	        bgstr.up="Images/Point.gif";
	        bgstr.down="Images/Point.gif";
	        bgstr.over="Images/Point.gif";
	        bgstr.on="Images/Point.gif";
	        bgstr.toolTipText="Pointer Tool";
	        bgstr.borderPainted=true;
	        bgstr.adapter="hec.map.PointerMouseAdapter";
	        _mapTools.addToolButton(button,bgstr,gbc);

	        button=new JToggleButton();
	        bgstr=new ButtonGifStrings();
	        bgstr.up="Images/ZoomUp.gif";
	        bgstr.down="Images/ZoomDown.gif";
	        bgstr.over="Images/ZoomUp.gif";
	        bgstr.on="Images/ZoomDown.gif";
	        bgstr.toolTipText="Zoom Tool";
	        bgstr.borderPainted=true;
	        bgstr.adapter="hec.map.MouseZoomAdapter";
	        bgstr.cursorType=Cursor.CROSSHAIR_CURSOR;
	        _mapTools.addToolButton(button,bgstr,gbc);

	        button=new JToggleButton();
	        bgstr=MousePanAdapter.buildDefaultButtonGifStrings();
	        gbc.weighty=1.0;
	        _mapTools.addToolButton(button,bgstr,gbc);

	        // Index 0 is the pointer button, so the map starts in pointer mode.
	        _mapTools.forceSelectButton(0);
	    }

    /**
     * Overridable factory; the default tree draws its nodes with SimulationTreeCellRenderer.
     */
    protected 	SimulationTree createSimulationTree(SimulationTreeNode rootNode)
    {
        SimulationTree tree = new SimulationTree(rootNode);

        tree.setCellRenderer(new SimulationTreeCellRenderer());

        return tree;
    }

    /**
     * Overridable factory for the tree root used by createModePanel.
     */
    protected SimulationTreeNode createRootNode()
    {
       return new SimulationTreeNode();
    }


	/**
	 * Handles two kinds of source: the event synthesized by the Compute button, which computes the
	 * active run passing -1 as lastModel, and Re-Open items, whose component name is the path and
	 * whose text is the display name.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj=e.getSource();
		if(obj==_executeButton){
	           // Ctrl held, or the force option set by the mouse listener, makes this a full
	           // recompute.
	           boolean recomputeAll = (e.getModifiers()&e.CTRL_MASK)!=0;
            computeRun(getActiveRun(),-1,recomputeAll);
        }else if(obj instanceof JMenuItem){
            JMenuItem mitem=(JMenuItem) obj;
            if("reopen".equals(mitem.getActionCommand())){
                String path=mitem.getName();
                if(path==null) return;
                Identifier id=new Identifier(path);
                id.setName(mitem.getText());
                openSimulation(id);
            }
        }
	}

    /**
     * Wraps the single object in an array so both overloads go through the handler's array form.
     */
    public boolean objectPopupMenu(NamedType obj, LocalPt pt) {
        return getPopupMenuHandler().objectPopupMenu(new NamedType[]{obj},pt);
    }


    public boolean objectPopupMenu(NamedType[] objs,LocalPt pt){
        return getPopupMenuHandler().objectPopupMenu(objs,pt);
    }

    protected abstract void updateMenus();

    public abstract PopupMenuHandler getPopupMenuHandler();


    protected abstract void closeAlternativeEditor();

    protected abstract String getWorkspaceType();

    protected abstract String getSimulationType();

	protected abstract SimulationExtract getExtractModel();


	/**
	 * Refreshes manager maps after the base class updates the workspace; updateManagerMaps itself
	 * returns at once when this mode is not current.
	 */
	public void updateWorkspace() {
	    super.updateWorkspace();

	   	updateManagerMaps();
	}

    /**
     * Does nothing without a workspace; clears the alignment and active run before the base class
     * resets, then reloads the Re-Open list and may reopen its first entry.
     */
    public void resetWorkspace()
   {
        ClientWorkspace wksp=ClientApp.Workspace();
        if(wksp==null) return;

        _alignment = null;

        setActiveSimRun(null);

        super.resetWorkspace();

        _reopenMenu.loadMenus();

        // only do beginning last sim if one exists
        if("true".equalsIgnoreCase(ClientApp.app().getAppProp(AbstractSimulationMode.RELOAD_LAST_SIMULATION_PROP))
            &&_reopenMenu.getMenuComponentCount()>0){
            // If this first entry has no name the method returns here, before Reports is disabled
            // and scripts are loaded.
            JMenuItem mitem=(JMenuItem) _reopenMenu.getMenuComponent(0);
            String path=mitem.getName();
            if(path==null) return;
            Identifier id=new Identifier(path);
            id.setName(mitem.getText());
            openSimulation(id);
        }

        _reportsMenu.setEnabled(false);

        loadScripts();
	}

	/**
	 * Returns false when closing the open simulation is cancelled in the save prompt, which stops
	 * the workspace from closing; otherwise it saves the Re-Open list and closes the mode.
	 */
	public boolean workspaceClosing() {
	    // if a sim open, close it
	    if(!setSimulation((SimulationPeriod)null)) return false;

	    _reopenMenu.saveMenus();
	    modeClosing();
 	    return true;
  	}


	/**
	 * Copies the tree's active run into the subclass first, so the button, display times, maps and
	 * menus that follow all see the same run.
	 */
	public void updateManagerMaps(){

	    if(!isCurrentMode()) return;

	    setActiveSimRun(_simulationTree.getActiveRun());

		updateComputeButton();

		Simulation sim=getSimulation();

		setSimulationDisplayTimes(sim);

	    addManagerMaps();

	    // change labels and enable/disable items
		updateMenus();

	    // addManagerMaps only installs the maps, so this paint is what draws them.
	    _frame.getMapPanel().paintMap();
	}

	/**
	 * Installs the alignment first and then the active run, skipping whichever is null; an empty
	 * vector clears the manager maps.
	 */
	public void addManagerMaps(){
	    Vector vec=new Vector();

	    if(_alignment!=null) vec.addElement(_alignment);
	    if(getActiveRun()!=null){
	         vec.addElement(getActiveRun());
	    }
	    // this will set the installed maps, but not draw them
	    _frame.getMapPanel().resetManagerMaps(vec);

		_frame.setGlyphStateFromToolbar(); // make glyphs in maps visible based on toolbar
	}

	public SimulationPeriod getSimulation()
	{
	    return _simulation;
	}

	/**
	 * Returns false only when the save prompt for the outgoing simulation is cancelled, and then
	 * the current simulation stays open; in every other case it returns true, and the finally
	 * block restores the cursor on each path.
	 */
	public boolean setSimulation(SimulationPeriod period)
	{
	    try{
	        _frame.setWaitCursor();

            SimulationPeriod simulation=getSimulation();

            // The alternative editor is closed and the manager maps cleared before anything
            // changes, so nothing keeps drawing from the outgoing simulation.
            closeAlternativeEditor();

            _frame.getMapPanel().resetManagerMaps(null);

            // Prompting and unloading happen only when switching to a different object; passing
            // the open simulation again skips them but still unlocks and relocks it below.
            if(simulation!=null&&period!=simulation){
                // A result below OK_SAVE means the user cancelled the save prompt.
                if(checkAndSaveManagerChanges(ClientApp.app().getAppType(),simulation,simulation.getClass().getName(),"Simulation",false)<OK_SAVE) return false;

                ClientApp.Workspace().unloadManager(ClientApp.app().getAppType(),simulation.getIdentifier());
                simulation.unloading();
                System.gc();
            }

            if(simulation!=null)
                unlockManager(simulation,"Failed to unlock Simulation "+simulation.getName(),_simulationCallback,null,2);

            _alignment=null;

            setActiveSimRun(null);

            if(period!=null){
                // One-element array used as an out parameter so lockManager can return the
                // callback alongside its boolean.
                RmiFileCallBackImpl[] callbackHolder=new RmiFileCallBackImpl[1];

                if(lockManager(period,"Failed to lock Simulation "+period.getName(),null,null,callbackHolder,3)){
                    _simulationCallback=callbackHolder[0];
                    _simulation=period;

                    _frame.printStatus("Loading Simulation...");

                    _alignment=_simulation.getStreamAlignment();
                }
            }else{
                _simulation=null;
            }

            // The root node is pointed at the new period, which may be null, and the model is told
            // both the node and its structure changed so the tree rebuilds its children.
            _rootNode.setSimulation(period);
            DefaultTreeModel model=(DefaultTreeModel)_simulationTree.getModel();
            model.nodeChanged(_rootNode);
            model.nodeStructureChanged(_rootNode);
            _simulationTree.revalidate();

            _reportsMenu.setEnabled(_simulation!=null); //add reports menu
            // A synthetic event whose source is the tree, so activeRunChanged passes its source
            // check and refreshes the button and maps.
            activeRunChanged(new ChangeEvent(_simulationTree));

            // Marks the freshly loaded active run unmodified so loading alone does not count as an
            // edit.
            if(getActiveRun()!=null) getActiveRun().setModified(false);

            _alternativeMenu.setEnabled(_simulation != null);

            // The map and frame are redrawn only when this mode is the one being shown.
            if(isCurrentMode()){
                updateManagerMaps();
                _frame.validate();
                _frame.invalidate();
                _frame.repaint();
            }
        }finally{
            _frame.setDefaultCursor();
        }
        return true;
	}

	/**
	 * Each date string is parsed by HecTime and turned into a Date using the watershed zone's raw
	 * offset in minutes, then formatted in the client's zone; for example a raw offset of
	 * -28,800,000 ms becomes -480, and getRawOffset leaves out daylight saving.
	 */
	protected void setSimulationDisplayTimes(Simulation simulation){
		if(simulation==null){
			_lookbackLabel.setText("");
			_startLabel.setText("");
			_endLabel.setText("");
		}else{
			SimpleDateFormat dateFormat=new SimpleDateFormat("dd MMM yyyy, HHmm");
			HecTime temp=new HecTime();

			TimeZone dataTimeZone=ClientApp.Workspace().getWatershedTimeZone();
			TimeZone displayTimeZone=ClientApp.app().getClientTimeZone();
			dateFormat.setTimeZone(displayTimeZone);

			temp.set(simulation.getLookbackDateString());
			Date date=temp.getJavaDate(dataTimeZone.getRawOffset()/60000);

			_lookbackLabel.setText(dateFormat.format(date));

			temp.set(simulation.getStartDateString());
			date=temp.getJavaDate(dataTimeZone.getRawOffset()/60000);

			_startLabel.setText(dateFormat.format(date));

			temp.set(simulation.getEndDateString());
			date=temp.getJavaDate(dataTimeZone.getRawOffset()/60000);

			_endLabel.setText(dateFormat.format(date));
		}
	}

	/**
	 * Re-renders the date labels; the display zone is read from the app again inside
	 * setSimulationDisplayTimes rather than taken from tz.
	 */
	public void setClientTimeZone(TimeZone tz){
		setSimulationDisplayTimes(getSimulation());
	}

	public void openSimulation(){
	    menuSimulationOpenAction();
	}

	/**
	 * Returns true at once if a simulation of that name is already open; otherwise it opens the
	 * first watershed simulation whose name matches exactly and returns true, or returns false
	 * when none match or none exist.
	 */
	public boolean openSimulation(String simulationName){
	    if(simulationName==null) return false;
	    if(getSimulation()!=null){
	        if(simulationName.equals(getSimulation().getName())){
	            return true;
	        }
	    }

		Vector idList=ClientApp.Workspace().getManagerIDList(ClientApp.app().getAppType(),"hec.model.SimulationPeriod");
		if(idList==null||idList.size()==0){
			System.out.println("openSimulation: no Simulations in watershed");
			return false;
		}
		for(int i=0;i<idList.size();i++){
			Identifier id=(Identifier) idList.get(i);
			if(simulationName.equals(id.getName())){
				openSimulation(id);
				return true;
			}
		}

		System.out.println("openSimulation: simulation "+simulationName+" not found");
		return false;
	}

	/**
	 * Choosing the simulation that is already open does nothing. A RemoteException from
	 * getBindingSites is ignored when standalone; when networked it is posted and nothing is
	 * opened. In networked mode the first binding site is passed to loadWorkspace.
	 */
	public void menuSimulationOpenAction() {
	    // Returns null when the chooser is cancelled.
	    SimulationPeriod newmanager = (SimulationPeriod)chooseManager(getWorkspaceType(),getSimulation(),"hec.model.SimulationPeriod", "Simulation");

	    if(newmanager==null) return;

	    //make sure something different was selected
	    if(_simulation==newmanager) return;
	    String[] temp = null;
	    try
	    {
	        _frame.setWaitCursor();

	        try {temp = ClientApp.app().getAppServer().getBindingSites();}
	        catch (java.rmi.RemoteException re){
	            if(ClientApp.app().networked){
	                ClientApp.app().postError("Unable to get binding sites for Simulation "+newmanager.getName(), "Error");
	                return;
	            }
	        }

	        newmanager.loadWorkspace(
	                !ClientApp.app().networked ? null : temp[0],
	                	ClientApp.Workspace().getWorkspacePath());

	        setSimulation(newmanager);

	        // The chosen simulation is added to the Re-Open list only after it becomes the current
	        // one.
	        _reopenMenu.addMenuItem(newmanager.getIdentifier());
	    }
	    finally {_frame.setDefaultCursor();}

	}

	/**
	 * Opens a simulation from its Identifier; if the workspace cannot open it, an error is posted
	 * and the entry is removed from Re-Open so a stale item does not stay in the list.
	 */
	private void openSimulation(Identifier newid) {
	    // first, open the model
	    _frame.setWaitCursor();
	    try{
	        SimulationPeriod newSimulation=(SimulationPeriod)ClientApp.Workspace().openManager(ClientApp.app().getAppType(),newid);

	        // if not able to open it
	        if(newSimulation==null){
	            ClientApp.app().postError("Unable to open Simulation"+newid.getName(), "Error");
	            _reopenMenu.deleteMenuItem(newid);
	            return;
	        }

	        String[] temp=null;
	        try {temp = ClientApp.app().getAppServer().getBindingSites();}
	        catch (java.rmi.RemoteException re){
	            if(ClientApp.app().networked){
	                ClientApp.app().postError("Unable to get binding sites for Simulation "+newid.getName(), "Error");
	                return;
	            }
	        }

	        newSimulation.loadWorkspace(
	                !ClientApp.app().networked ? null : temp[0],
		                ClientApp.Workspace().getWorkspacePath());

	        setSimulation(newSimulation);

			_reopenMenu.addMenuItem(newid);

			// Refreshed explicitly here as well, since setSimulation only refreshes the maps when
			// this mode is current.
			updateManagerMaps();
		}finally{
	        _frame.setDefaultCursor();
		}
	}

	public void createNewSimulation() {
	    displayCreateSimulationDialog();
	}

	/**
	 * createNewManager returns null on cancel; otherwise the run class, app type and key lengths
	 * are set on the new period before the progress runnable fills in the rest from
	 * m_simulationDialog.
	 */
	public void displayCreateSimulationDialog() {
	    // let the user enter the information for the new simulation

    	// need list of simulations to allow the user to chose one to copy the workspace
    	//  from to create this workspace and/or maybe to chose the name for this workspace.
    	Vector idList=ClientApp.Workspace().getManagerIDList(getWorkspaceType(), "hec.model.SimulationPeriod");
		final SimulationPeriod simulation=(SimulationPeriod) super.createNewManager(getWorkspaceType(), null,
				"hec.model.SimulationPeriod", SimulationPeriod.FILE_EXT, getSimulationType(), idList);
        if(simulation==null){
            _frame.repaint();
            return;
        }

	    _frame.setWaitCursor();

	    simulation.setSimulationRunClass(getSimulationRunClass());

	    simulation.setSimulationAppType(ClientApp.app().getAppType());

	    // The defaults are 11 and 10, from getAlternativeKeyLength and getMaxAlternativeKeyLength,
	    // which subclasses may override.
	    simulation.setKeyLength(getAlternativeKeyLength());

	    simulation.setMaxAlternativeNameLength(getMaxAlternativeKeyLength());

	    final ProgressIndicator pi=new ProgressIndicator(_frame,100,"Creating Simulation");

		simulation.setUserInterface(pi);

	    // The new simulation goes into the Re-Open list before the runnable runs, so the entry is
	    // there even if a later step fails.
	    _reopenMenu.addMenuItem(simulation.getIdentifier());

	   	// Progress runs 5, 10, 50, 75, 100. If getting the binding sites (networked) or setting the
	   	// alternatives fails, the runnable stops at 10 after posting an error and closing the indicator.
	   	pi.setRunnable(new Runnable(){
	   		public void run(){
			    pi.printMessage("Setting Simulation Information...");
				pi.setProgress(5);
			    simulation.setDescription(m_simulationDialog.getDescription());

			    simulation.getIdentifier().setDescription(simulation.getDescription());

			    simulation.setStartDate(m_simulationDialog.getStartDate());
			    simulation.setEndDate(m_simulationDialog.getEndDate());

			    simulation.setLookbackDate(m_simulationDialog.getLookbackDate());
			    pi.setProgress(10);

			    pi.printMessage("Loading Simulation Workapce to Copy");
			    String[] temp=null;

			    simulation.setModified(true);

			    simulation.setTimeStep(m_simulationDialog.getTimestep(), m_simulationDialog.getTimeStepType());

			    try { temp = ClientApp.app().getAppServer().getBindingSites();}
			    catch (java.rmi.RemoteException re){
			        if(ClientApp.app().networked){
			            ClientApp.app().postError("Error occurred during creation of Simulation", "Error");
			            _frame.setDefaultCursor();
			            pi.computeComplete();
			            return;
			        }
			    }

	            // A new simulation's workspace is loaded relative to the app start directory,
	            // while opening uses the workspace path.
	            simulation.loadWorkspace(!ClientApp.app().networked ? null : temp[0], ClientApp.app().getAppStartDir());

                //add the user selected alternatives to the new simulation.
	            String[] selectedRuns = m_simulationDialog.getSelectedRuns();

	            try{simulation.setAlternatives(selectedRuns);}catch(Exception e){
	                System.out.println("Error setting alternatives in new Simulation"+e);
	                ClientApp.app().postError("Error occurred during creation of Simulation", "Error");
	                e.printStackTrace();
	                _frame.setDefaultCursor();
	                pi.computeComplete();

	                return;
	            }
			    // After 50 the file is written, the frame replaces the progress dialog as the
			    // simulation's interface, and the simulation becomes current through
			    // setSimulation.
			    pi.setProgress(50);

			    // save the simulation
	            simulation.writeFile(simulation.getIdentifier());

	            // make the project frame the interface and not the Progress Indicator dialog
	            simulation.setUserInterface(_frame);

	            //make this simulation the current simulation
	            setSimulation(simulation);

			    pi.setProgress(75);

			    if(m_simulationDialog.runSimulationExtract()){

				    //we need to set the modeless progress indicator dialog time series extract
		   			pi.printMessage("Running Time Series Extract");
		   			// A false result from runExtract posts an error; invokeAndWait runs the
		   			// posting on the Swing event thread and waits for it to return, and any
		   			// exception it throws is dropped.
		   			if(!simulation.runExtract(getExtractModel())){
			   			try{SwingUtilities.invokeAndWait(new Runnable(){public void run(){
				   		    RMAIO.postError(_frame,"Errors Occured in the Time Series Extract. "+
				   		    	"Check Log File For Details.");
		   				}});
			   			}catch(Exception e){}
			   		}

		   		}

	            // Hook for subclasses, run after the optional extract and before progress reaches
	            // 100.
	            createModelRunFiles(simulation);
		   		pi.setProgress(100);

		        _frame.setDefaultCursor();
	   		    pi.computeComplete();
	   		}
	   	});

		pi.setVisible(true);
        _frame.repaint();
	}

    /**
     * No-op by default; called at the end of creating a new simulation.
     */
    protected void createModelRunFiles(SimulationPeriod simulation){
    }

	/**
	 * Does nothing when no simulation is open; otherwise setSimulation(null) may ask to save and
	 * can be cancelled.
	 */
	public void closeSimulation() {
	    Simulation simulation=getSimulation();
      	if(simulation==null){
	        return;
	    }
	    setSimulation((SimulationPeriod)null);
	}

	public void menuSimulationCloseAction() {
	    closeSimulation();
	}

	/**
	 * The simulation is locked only while the modal dialog is open and unlocked as soon as it
	 * closes; the changes are then applied in a progress runnable, and a cancelled dialog leaves
	 * the simulation unchanged.
	 */
	public void editSimulation() {
	    // make sure simulation exists
	        final SimulationPeriod simulation=getSimulation();
	        if(simulation==null){
	            JOptionPane.showMessageDialog(_frame,"Please open a Simulation first");
	            return;
	        }

	        // lock the Simulation
	        RmiFileCallBackImpl[] callbackHolder=new RmiFileCallBackImpl[1];
	        if(!lockManager(simulation,"Failed to lock Simulation "+simulation.getName()+" for editing.", null, null,callbackHolder)) {
	            return;
	        }
	        _simulationCallback=callbackHolder[0];

			if(m_simulationDialog==null){
		        m_simulationDialog = getSimulationDialog(_frame, true);
			}

			m_simulationDialog.setEditMode(1);
			m_simulationDialog.setTablePanelBorderTitle(getTablePanelBorder());
			// make this call before fillForm
			m_simulationDialog.fillForm(simulation);
	        m_simulationDialog.setVisible(true);

            // unlock the simulation
            unlockManager(simulation,
                          "Failed to unlock Simulation "+simulation.getName(),
                          _simulationCallback,null);

            //returns if user selected cancel
            if(m_simulationDialog.isCanceled()) return;

            // create/edit the simulation
    	    final ProgressIndicator pi=new ProgressIndicator(_frame,100,"Updating Simulation");

			simulation.setUserInterface(pi);

    	   	pi.setRunnable(new Runnable(){
        		public void run(){
					// if lookback or end date changed, do a compute all
					boolean recomputeAll=false;

		   			pi.printMessage("Updating Simulation Information...");
					// A full recompute is flagged when the lookback or end date differs from the
					// current run window; for example, moving only the end date sets
					// setComputeAll(true), while the start date is not compared.
					RunTimeWindow rtw=simulation.getRunTimeWindow();
					if(!m_simulationDialog.getLookbackDate().equals(rtw.getLookbackTime())) recomputeAll=true;
					else if(!m_simulationDialog.getEndDate().equals(rtw.getEndTime())) recomputeAll=true;

		   			simulation.setDescription(m_simulationDialog.getDescription());
			        simulation.getIdentifier().setDescription(simulation.getDescription());

					simulation.setLookbackDate(m_simulationDialog.getLookbackDate());
					simulation.setEndDate(m_simulationDialog.getEndDate());

					simulation.setComputeAll(recomputeAll);

		   			simulation.setModified(true);

		   			// time step
		   			simulation.setTimeStep(m_simulationDialog.getTimestep(),
						m_simulationDialog.getTimeStepType());

		   			ClientApp.app().getAppStartDir();

		   			// The alternatives chosen in the dialog replace the simulation's set before it
		   			// is written to its file.
		   			String[] selectedRuns=m_simulationDialog.getSelectedRuns();

		   			pi.setProgress(5);
		   			pi.printMessage("Setting Selected Simulation Runs...");

            	    simulation.setAlternatives(selectedRuns);

		   			// save the simulation
			        simulation.writeFile(simulation.getIdentifier());

			        // make the project frame the interface and not the Progress Indicator dialog
			        simulation.setUserInterface(ClientApp.frame());

					//make this simulation the current simulation
					setSimulation(simulation);

					pi.setProgress(10);

					// The time series extract runs only when it was requested in the dialog.
					if(m_simulationDialog.runSimulationExtract()){

						//we need to set the modeless progress indicator dialog time series extract
						pi.printMessage("Running Time Series Extract");
						if(!simulation.runExtract(getExtractModel())){
							try{SwingUtilities.invokeAndWait(new Runnable(){public void run(){
								RMAIO.postError(_frame,"Errors Occured in the Time Series Extract. "+
									"Check Log File For Details.");
							}});
							}catch(Exception e){}
						}
					}

					_frame.setDefaultCursor();
        			pi.computeComplete();
        		}
        	});

			pi.setVisible(true);
            _frame.repaint();
	}


	/**
	 * Falls back to Save As when the workspace cannot save the simulation in place; with nothing
	 * open it does nothing.
	 */
	public void saveSimulation() {
	    SimulationPeriod simulation=getSimulation();
	    if(simulation==null){
	        return;
	    }
	    if(!ClientApp.Workspace().saveManager(ClientApp.app().getAppType(),simulation)){
	    	menuSimulationSaveAsAction();
	    }
	}

	/**
	 * Lets the user pick several simulations; each is deleted in turn, a failure is only printed,
	 * and a success closes the simulation if it is the open one (matched by path) and removes it
	 * from Re-Open.
	 */
	public void menuSimulationDeleteAction() {
        final ManagerChooser chooser=new ManagerChooser(_frame,true);
        chooser.setMode(2);
        chooser.setMultipleSelectionsAllowed(true);
        chooser.setTitle("Delete "+"Simulation");
        chooser.setManagerType(ClientApp.app().getAppType(),"hec.model.SimulationPeriod",ClientApp.app().getAppType(),"simulation");
        chooser.setVisible(true);

        if(!chooser.ok()) return;

        Vector idList=chooser.getIdentifierList();
		int size=idList.size();
		if(size==0){
		    System.out.println("No simulation selected to delete");
		    return;
		}

		for ( int i=0; i < size; i++ ){
	    	Identifier id=(Identifier) idList.get(i);
	        // do the remove
	        boolean success=ClientApp.Workspace().deleteManager(ClientApp.app().getAppType(),id);

	        if(!success){
	            System.out.println("Unable to delete specified system "+id.getPath());
	        } else {
	            SimulationPeriod current=getSimulation();
	            if(current !=null){
	            	if(current.getIdentifier().getPath().equals(id.getPath())){
	            		setSimulation((SimulationPeriod) null);
	            	}
	            }
		      _reopenMenu.deleteMenuItem(id);
	        }
		}

		// Maps are refreshed once after the whole batch.
		updateManagerMaps();
	}



	/**
	 * Chooser mode 1 picks a save target; a null identifier means cancel, and a failed save is
	 * only printed.
	 */
	void menuSimulationSaveAsAction() {
		final ManagerChooser chooser=new ManagerChooser(_frame,true);
		chooser.setMode(1);
		chooser.setTitle("Save Simulation");
        chooser.setManagerType(ClientApp.app().getAppType(), "hec.model.SimulationPeriod",ClientApp.app().getAppType(),"Simulation");
		chooser.setVisible(true);
		Identifier id=chooser.getIdentifier();
		if(id==null){ // user cancelled
			return;
		}

		// do the save
		boolean success=ClientApp.Workspace().saveManagerAs(getSimulation(),id);
		if(!success){
			System.out.println("Unable to save system");
		}

	}



	/**
	 * Reacts only to events from the tree, and only when the tree's run is null or differs from
	 * getActiveRun; for example, if the tree switches to run B while the mode still holds A, the
	 * refresh copies B in, and a repeat event for B is then ignored.
	 */
	public void activeRunChanged(ChangeEvent evt) {
        if(evt.getSource()==_simulationTree&&(_simulationTree.getActiveRun()==null||_simulationTree.getActiveRun()!=getActiveRun())){
            updateComputeButton();
            updateManagerMaps();
        }
	}


    /**
     * get the specified Simulation name from the user
     * @param typename Type you want user to name (ex: "hec.model.SimulationPeriod",...)
     * @param idlist Vector of Identifiers you don't want to use.
     * @param defaultname Default name for Identifier (the Id does not need to be put into the idlist.
     * @return new Identifer for the Simulation (null means user canceled)
     */

    protected Identifier getUserSpecifiedName(String typename,Vector idlist,String defaultname)
	{
		// Any type other than getSimulationType yields null.
		if(typename.equals(getSimulationType())){

			return getUserSpecifiedSimulationName(typename,idlist,defaultname);
		}
	    //only Simulation should be calling this method
	    return null;
	}

	/**
	 * Shows the dialog in mode 0 for a new simulation, filled for this app type and run class, and
	 * sets a default time step only when a subclass supplies one; it returns null on cancel,
	 * otherwise an Identifier holding only the entered name and an empty description.
	 */
	protected Identifier getUserSpecifiedSimulationName(String typename, Vector idlist, String defaultname)
	{
		Identifier id = null;

	    if(m_simulationDialog==null){
	        m_simulationDialog = getSimulationDialog(ClientApp.frame(), true);
	        m_simulationDialog.setTitle(getSimulationEditorTitle());
	    }
	    // show the simulation dialog for a new simulation
	    m_simulationDialog.setEditMode(0);
	    m_simulationDialog.fillForm(ClientApp.app().getAppType(), getSimulationRunClass());
	    if(getDefaultTimeStep() !=null) m_simulationDialog.setDefaultTimeStep(getDefaultTimeStep());
        m_simulationDialog.setLocationRelativeTo(ClientApp.frame().getMapPanel());

  		m_simulationDialog.setVisible(true);

		//returns if user selected cancel
		if(m_simulationDialog.isCanceled()) return null;

        //get the user selction from the simulation dialog
        id = new Identifier();
        id.setName(m_simulationDialog.getName());
        id.setDescription("");

		return id;
	}

	protected String getSimulationEditorTitle() {
		return "Simulation Editor";
	}

	/**
	 * Null until the first compute creates a progress object.
	 */
	public RMIProgressDialog getComputeDialog() {
		if(_progress==null){
			return null;
		}
		return _progress.getDialog();
	}

	/**
	 * Computes the runs one after another on a background thread one step below normal priority:
	 * after starting each compute it registers an observer on the current progress object and
	 * waits until that observer hides the dialog and notifies, and after the last run it writes
	 * the simulation file once.
	 */
	public void computeRuns(final hec.model.SimulationRun[] runs, final int lastModel, final boolean recomputeAll){

		if(runs==null){
			System.out.println("computeRuns: no runs to compute");
			return;
		}

		// The thread holds this lock for the whole loop, and wait releases it so the observer's
		// synchronized block can enter and call notify.
		final Object lock = new Object();

		final RunObserver ro=new RunObserver(){
			public void runComplete(Object obj) {
				synchronized(lock){
					_progress.getDialog().setVisible(false);
					lock.notify();
				}
			}
		};

		Thread runThread=new Thread("Simulation Compute"){
			public synchronized void run(){
	   			synchronized(lock){
	   				for(int i=0;i<runs.length;i++){

	        			computeRun(runs[i],lastModel,recomputeAll);
	        			if(_progress!=null){
	  						_progress.addRunObserver(ro);
	   					}
					    try{
	      		      		lock.wait();
	        			}
	   					catch(InterruptedException ie){
	        				System.out.println("InterruptedException "+ie);
	   					}
					}
				}

            	_simulation.writeFile(_simulation.getIdentifier());
			}
		};
		runThread.setPriority(Thread.NORM_PRIORITY-1);
		runThread.start();
	}

	/**
	 * Same as the four-argument form with waitForCompute false, so a progress dialog is shown.
	 */
	public void computeRun(hec.model.SimulationRun run, final int lastModel, final boolean recomputeAll){
        computeRun(run,lastModel, recomputeAll,false);
	}

    /**
     * Null by default; a subclass can return a font for the compute dialog's text area.
     */
    protected Font getComputeWindowFont(){
        return null;
    }

	/**
	 * Does nothing without an open simulation, and only brings the existing dialog forward while a
	 * compute dialog is visible; otherwise it builds a new progress object, saves the workspace,
	 * points the simulation's interface and compute display at it, and hands it a runnable that
	 * computes the run and writes the file.
	 */
	public void computeRun(final hec.model.SimulationRun run, final int lastModel, final boolean recomputeAll,boolean waitForCompute){
        _lastComputeStatus=null;

	    if(_simulation==null) return;
	    System.out.println("computeRun: run="+run+" lastModel="+lastModel+" recomputeAll="+recomputeAll);

	    // only allow one progress indicator at a time
		if(_progress!=null && _progress.getDialog()!=null && _progress.getDialog().isVisible()){
			_progress.getDialog().toFront();
	    	return;
		}

		RemoteWrapper _pdWrap=new RemoteWrapper();

		try{
            // When waitForCompute is true the progress gets no parent frame, and the dialog font
            // is only set for the shown case.
            _progress = new RmiProgressImpl(waitForCompute?null:_frame);

            if(!waitForCompute){
                _progress.getDialog().setTextAreaFont(getComputeWindowFont());
            }

		}catch(RemoteException re){
			_progress=null;
			System.out.println("computeRun: unable to create progress "+re);
			ClientApp.app().postError("Unable to start compute", "Error");
			return;
		}

		_progress.makeCall();

		// The workspace is saved before the compute starts.
		ClientApp.Workspace().saveWorkspace(false);

		// In networked mode the progress object is exported as a remote server and the wrapper is
		// marked exported.
		if(ClientApp.app().networked){
			_progress.exportServer();
			_pdWrap.setExported(true);
		}

		_pdWrap.setRemote(_progress);
		_progress.addRemoteWrapper(_pdWrap);
		// This mode is the observer, so runComplete records the finished compute's status.
		_progress.setRunObserver(this);

      _simulation.setUserInterface(_pdWrap);
      _simulation.setComputeDisplay(_progress.getDisplay());
		_simulation.setComputeAll(recomputeAll);

		_progress.setCompute(new Runnable(){
			public void run(){
	   			_simulation.computeRun(run, lastModel);
            	_simulation.writeFile(_simulation.getIdentifier());
			}
		});

		_progress.makeCall();

        // if this is a synchronized computation, join after the compute thread has completed
        if (_progress._pd!=null && _progress._pd instanceof RMIProgressFile)
        {
            RMIProgressFile rpf = (RMIProgressFile) _progress._pd;
            Thread t = rpf.getThread();
            if (t!=null)
            {
                try
                {
                    // For a file-based progress, waits on its thread for up to 1000*60*10 =
                    // 600,000 ms (ten minutes), and prints any exception from the join.
                    t.join(1000*60*10); //wait up to 10 mins for join
                }
                catch (Exception e)
                {
                    System.out.println("computeRun: Exception on Join()"+e);
                }
            }

        }

    }

	/**
	 * A null name is passed on to the subclass's editor.
	 */
	public void displayAlternativeEditor() {
		displayAlternativeEditor(null);
	}

	protected abstract String getSimulationRunClass();

	public abstract void displayAlternativeEditor(String alternativename);

	/**
	 * With a simulation open, the DSS viewer is pointed at simulation.dss under the simulation
	 * path, with each '/' replaced by the platform separator; for example "C:/ws/sims/a" becomes
	 * "C:\ws\sims\a\simulation.dss" on Windows. Otherwise it is pointed at the app start
	 * directory.
	 */
	public void dssVue_Action() {

		_frame.setWaitCursor();

		try{
			boolean networked=ClientApp.app().networked;
			ListSelection selectFrame=new ListSelection("",ListSelection.FULL_FUNCTION,false,networked);
			String path=selectFrame.getDirectory();
			String basePath=ClientApp.app().getAppStartDir();
			SimulationPeriod sim=getSimulation();
			if(sim!=null){
				String simPath=sim.getSimulationPath();
				path=simPath+"/"+
						"simulation.dss";
				path=path.replace("/".charAt(0),File.separator.charAt(0));
				selectFrame.setDSSFilename(path);
			}else{
				path=basePath;
				path=path.replace("/".charAt(0),File.separator.charAt(0));
				selectFrame.setDirectory(path);
			}
			selectFrame.setVisible(true);
		}finally{
			_frame.setDefaultCursor();
		}
	}

  	/**
  	 * Returns an empty vector when there is no workspace or no open simulation; otherwise, for
  	 * each selected or all non-null run, it adds one RunInfo pairing each name from
  	 * getModelNames(model) with the run's toString name.
  	 */
  	protected Vector getRunNames(boolean onlySelectedNames, String model){
  		Vector runNames=new Vector();
  		ClientWorkspace wksp=ClientApp.Workspace();
  		if(wksp==null){
  			return runNames;
  		}
  		hec.model.Simulation sim=getSimulation();
  		if(sim==null){
  			return runNames;
  		}
  		Vector runs;
  		if(onlySelectedNames){
  			runs=_simulationTree.getSelectedRuns();
		} else {
			runs=_simulationTree.getSimulationRuns();
		}

  		for(int i=0; i<runs.size();i++){
  			SimulationRun run=(SimulationRun) runs.get(i);
  			if(run !=null){
	  			String simRunName=run.toString();
	  			Vector v=run.getModelNames(model);
	  			for(int j=0;j<v.size();j++){
	  				RunInfo ri=new RunInfo((String) v.get(j), simRunName);
	  				if(!runNames.contains(v.get(j))){
	  					runNames.add(ri);
	  				}
	  			}
  			}
  		}
  		return runNames;
	}

	/**
	 * A write lock is taken to mean an active run is set.
	 */
	public boolean hasWriteLock() {
		  return (getActiveRun() != null);
	 }

	/**
	 * Clears the menu first, so old entries are gone even when a check below returns early; for
	 * example, a filter of "log,txt" becomes the list ["log", "txt"], and a file compute.log
	 * appears as "compute" with its full path as the item name.
	 */
	public void getMenuLogFiles(JMenu menu, String directory, String filter, String actionCommand, boolean useTreeCheckboxes, boolean convertNames){
		SimulationPeriod simulation=getSimulation();
		menu.removeAll();
		if(simulation==null){
			System.out.println("getMenuLogsFiles: no Simulation selected");
			return;
		}

		// The file list comes from the remote file manager for the current user, under the
		// simulation path plus the given directory.
		RmiFileManager fileMgr=(RmiFileManager) ClientApp.app().getFileManager().getRemote();
		if(fileMgr==null){
			System.out.println("getMenuLogsFiles: ERROR no RmiFileManager! ");
			return;
		}
		try{
			Vector v=new Vector();
			StringTokenizer tokenizer=new StringTokenizer(filter,",");
			while(tokenizer.hasMoreTokens()){
				v.add(tokenizer.nextToken());
			}
		    String dir=simulation.getSimulationPath()+"/"+directory;
			Vector idList=fileMgr.getRemoteFileIDList(ClientApp.app().getUser(),dir,v);

			if(idList==null){return;}
			for(int i=0;i<idList.size();i++){
				Identifier id=(Identifier) idList.get(i);
				if(id ==null){
					continue;
				}
				String name=id.getName();
				name =RMAIO.getFileNameNoExtension(name);
				JMenuItem menuItem=new JMenuItem(name);
				menuItem.setName(id.getPath());
				menuItem.setActionCommand(actionCommand);
				menuItem.addActionListener(this);
				menu.add(menuItem);
			}

		}catch(RemoteException re){
			System.out.println("getMenuLogFiles: RMI Error getting directory listing from FileManager "+re);
			return;
		}
	}

    /**
     * Without a simulation it resets and disables Compute and the Edit, Set Active Alternative,
     * Save and Info items; with one it enables those items, and enables Compute, labelled "Compute
     * " plus the run's user name, only when the tree has an active run.
     */
    protected void updateComputeButton()
    {
        Simulation simulation=getSimulation();

        if(simulation == null){
            _executeButton.setText("Compute");
            _executeButton.setEnabled(false);

            _editMenuItem.setEnabled(false);
            _activeRunMenuItem.setEnabled(false);
            _saveMenuItem.setEnabled(false);
            _infoMenuItem.setEnabled(false);
        } else {
            SimulationRun run=_simulationTree.getActiveRun();
            boolean enabled=run!=null;

            _editMenuItem.setEnabled(true);
            _activeRunMenuItem.setEnabled(true);
            _saveMenuItem.setEnabled(true);
            _infoMenuItem.setEnabled(true);

            _executeButton.setEnabled(enabled);

            if(!enabled){
                _executeButton.setText("Compute");
            }else{
                _executeButton.setText("Compute "+run.getUserName());
            }
        }
    }


	/**
	 * A cancelled dialog or a null choice leaves the active run unchanged; otherwise the choice is
	 * set on the tree.
	 */
	public void selectActiveRun() {
        SelectActiveRunDialog dialog=new SelectActiveRunDialog(_frame,true);
        dialog.setSimulation(getSimulation());
        dialog.setActiveRun(getActiveRun());
        dialog.setVisible(true);

        if(dialog.isCanceled()) return;

        // get new selected run
        SimulationRun run=dialog.getSelectedSimulationRun();
        if(run==null) return;
        _simulationTree.setActiveRun(run);
	}

	/**
	 * A null run is ignored, so this cannot clear the active run.
	 */
	public void setActiveRun(SimulationRun run){
		if(run==null){
			return;
		}
        _simulationTree.setActiveRun(run);
	}

	/**
	 * Copies the tree's runs into a new array each call.
	 */
	public SimulationRun[] getSimulationRuns(){
	    Vector v=_simulationTree.getSimulationRuns();
	    SimulationRun[] runs=new SimulationRun[v.size()];
	    v.copyInto(runs);
	    return runs;
	}

    /**
     * An empty selection gives a zero-length array.
     */
    public SimulationRun[] getSelectedSimulationRuns(){
        Vector v=_simulationTree.getSelectedRuns();
        SimulationRun[] runs=new SimulationRun[v.size()];
        if(v.size()==0){
            return runs;
        }
        v.copyInto(runs);
        return runs;
    }

    /**
     * Matches on each run's toString and returns the first equal one, or null when none match.
     */
    public SimulationRun getSimulationRun(String simRun){
        Vector v=_simulationTree.getSimulationRuns();
        SimulationRun[] runs=new SimulationRun[v.size()];
        v.copyInto(runs);
        for(int x=0;x<v.size();x++){
            String comp=v.get(x).toString();
            if(comp.equals(simRun)) return (SimulationRun) v.get(x);
        }
        return null;
    }

	/**
	 * logName is an Identifier path string; paths ending in ".html" set the dialog's HTML flag,
	 * and the dialog is non-modal.
	 */
	protected void viewLog(String logName){
		if(logName == null){
			return;
		}
		_frame.setWaitCursor();
		try{
			Identifier id = new Identifier(logName);
			RmiTextFileReaderJDialog logDisplayDialog=new RmiTextFileReaderJDialog(_frame,false,id.getName());
			logDisplayDialog.setHTTPText(id.getPath().endsWith(".html"));
			logDisplayDialog.fillForm(id);
			logDisplayDialog.setVisible(true);
		}
		finally{
			_frame.setDefaultCursor();
		}
	}

	/**
	 * Stores the status for getComputeStatus and refreshes the menus, which subclasses may set
	 * from that status.
	 */
	public void runComplete(Object obj) {
	    System.out.println(""+obj);
	    _lastComputeStatus=obj;
	    updateMenus();
	}

	public Object getComputeStatus(){
 		return _lastComputeStatus;
	}

    /**
     * The Alternative and Reports menus are enabled only while a simulation is open, and this is
     * set before the base class opens the mode.
     */
    public void modeOpening() {
        boolean enabled=(getSimulation() != null);
        _alternativeMenu.setEnabled(enabled);
        _reportsMenu.setEnabled(enabled);
        super.modeOpening();
    }

 	/**
 	 * Null when no simulation is open or getTimeWindow fails; otherwise start and end in HecTime
 	 * style 104, joined by ";".
 	 */
 	public String getTimeWindowString(){
		String tsstr = null;
		if(getSimulation()==null) return null;
		HecTime startTime = new HecTime();
		HecTime endTime   = new HecTime();
		if (getTimeWindow(startTime, endTime)) {
			tsstr = startTime.dateAndTime(104) + ";" +
						endTime.dateAndTime(104);
		}
		return tsstr;
	}

	/**
	 * Fills start and end from the simulation, records them with setStartTime and setEndTime, and
	 * then returns the base class's result for the same times.
	 */
	public boolean getTimeWindow(HecTime start, HecTime end){
		SimulationPeriod simulation = getSimulation();
		if(simulation==null){
			return false;
		}
		simulation.getTimeWindow(start, end);
		setStartTime(start);
		setEndTime(end);

		return super.getTimeWindow(start, end);
	}

	/**
	 * Defaults passed to new simulations in displayCreateSimulationDialog; subclasses override
	 * them.
	 */
	protected int getAlternativeKeyLength() { return 11; }
	protected int getMaxAlternativeKeyLength() { return 10; }
	protected String getDefaultTimeStep() { return null; }

	/**
	 * Tree node selection needs no action in this class.
	 */
	public void nodeSelected(CheckBoxNode node)
	{
	}

    /**
     * The open simulation's output DSS path, or null with no simulation.
     */
    public String getDSSFilename()
    {
      SimulationPeriod sp = getSimulation();
      if(sp==null) 
        return null;
      else
        return sp.getOutputDSSFilePath();
    }

    // names of all runs in the simulation tree
    public String[] getFParts(){
        // Uses getName for each run, whereas getSimulationRun matches on toString.
        Vector runs= _simulationTree.getSimulationRuns();
        int size = runs.size();
        String[] fparts = new String[size];
		for (int i = 0; i < size; i++)
		{
            SimulationRun run = (SimulationRun) runs.elementAt(i);
            fparts[i] = run.getName();
        }
        return fparts;
    }
    // names of the selected runs in the simulation tree
    public String[] getSelectedFParts(){
        // Same as getFParts, but only for the runs selected in the tree.
        Vector runs= _simulationTree.getSelectedRuns();
        int size = runs.size();
        String[] fparts = new String[size];
		for (int i = 0; i < size; i++)
		{
            SimulationRun run = (SimulationRun) runs.elementAt(i);
            fparts[i] = run.getName();
        }
        return fparts;
    }

    /**
     * The subclass holds the active run; updateManagerMaps copies the tree's run into it through
     * setActiveSimRun.
     */
    public abstract SimulationRun getActiveRun();

    protected abstract void setActiveSimRun(SimulationRun run);

    /**
     * With a simulation open the user picks Watershed (0) or Simulation (1); closing the prompt
     * returns -1 and shows nothing, and with no simulation the watershed information is shown
     * directly.
     */
    public void managerInfo()
    {
        SimulationPeriod sim = getSimulation();
        if(sim!=null)
        {
            int opt = JOptionPane.showOptionDialog(_frame,
            "Do you want to see Manager information for the Watershed or the Simulation?",
            "Select Manager Information Location",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
            null,new Object[]{"Watershed","Simulation"},"Watershed");

            if(opt==0){
                super.managerInfo();
            }else if(opt==1){
                ManagerInfoDialog dialog=new ManagerInfoDialog(ClientApp.frame(),sim);
                dialog.setVisible(true);
            }
        }else{
            super.managerInfo();
        }
    }

    /**
     * The non-modal info dialog is created once and refilled from the simulation's workspace each
     * time it is shown.
     */
    public void menuSimulationInfoAction() {
        SimulationPeriod sim = getSimulation();
        if(sim==null) return;

        if (_infoDialog == null)
        {
            _infoDialog = new WorkspaceInfoDialog(_frame, false);
        }

        _infoDialog.fillForm(sim.getManagerRmiWorkspace());
        _infoDialog.setTitle("Simulation Information");
        _infoDialog.setVisible(true);
    }
    /**
     * Factory for the create and edit dialog, with its table border title taken from
     * getTablePanelBorder.
     */
    protected CreateSimulationDialog getSimulationDialog(java.awt.Frame parent, boolean modal){
        CreateSimulationDialog dialog = new CreateSimulationDialog(parent, modal);
        dialog.setTablePanelBorderTitle(getTablePanelBorder());
        return dialog;
    }

    protected String getTablePanelBorder(){
        return "Alternatives";
    }

    /**
     * Returns one reused options panel and clears the init flag, so the next option getter reads
     * the properties again.
     */
    public DefaultJPanel[] getModuleOptionsPanels()
    {
        DefaultJPanel[] panels=new DefaultJPanel[1];
        if(_optionsPanel==null){
            _optionsPanel=new SimModeOptionsPanel();
        }
        panels[0]=_optionsPanel;
        _simTreeOptionsInitd = false;
        return panels;
    }

    public boolean getSaveSimTreeState(){
        if(!_simTreeOptionsInitd) initSimOptions();
        return _saveSimTreeSettings;
    }

    public boolean getForceRecompute(){
        if(!_simTreeOptionsInitd) initSimOptions();
        return _forceRecompute;
    }

    /**
     * Without properties it returns and leaves both flags as they were; otherwise, for the tree
     * state, an absent property gives true, "false" gives true and any other value gives false.
     */
    protected void initSimOptions(){
        HECProperties props = ClientApp.app().getProperties();
    	if(props==null) return;

    	// !dont save tree state
    	String s=props.getProp(DONT_SAVE_TREE_STATE_PROP);
    	if(s==null){
    		_saveSimTreeSettings=true;
    	}else{
    		_saveSimTreeSettings = ("false".equalsIgnoreCase(s));
    	}

        s=props.getProp(ALWAYS_RECOMPUTE_PROP);
        _forceRecompute=("true".equalsIgnoreCase(s));
    }

    /**
     * Trial runs get a SimTrialRunTreeNode and all other runs a plain SimulationRunTreeNode.
     */
    public SimulationRunTreeNode newSimulationRunTreeNode(SimulationRun run,JTree tree){
    	if(run instanceof SimulationTrialRun){
    		return new SimTrialRunTreeNode((SimulationTrialRun) run, tree);
    	}else{
    		return new SimulationRunTreeNode(run, tree);
    	}
    }
}
