/*
 * Runs the watershed setup mode of the client. It builds the mode's menus, a column of map tool
 * buttons and a configuration combo box. It then routes map clicks, popup menu choices and menu
 * actions to cached editor dialogs, reports, shapefile import and export, and rename and delete
 * helpers for streams, projects, impact areas and computation points. Two check menu items hold
 * the edit state and share their button models with toolbar toggles; turning them on requests
 * server file locks on the study, icon set and stream alignment, and turning them off offers save
 * or reload before releasing them. The study, condition list, alignment and icon set are loaded by
 * resetWorkspace and modeOpening. Unlock notices from other users arrive through a remote callback
 * and are applied on the Swing event thread.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.FileLockInfoJDialog;
import hec.client.HecClientFrame;
import hec.client.RenameDlg;
import hec.csinterface.CallBackInterface;
import hec.csinterface.RmiFileManager;
import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.dssmapgui.model.TsNode;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.gui.PanelEditor;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.lang.HecSecurityManager;
import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.MousePanAdapter;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.aishape.stream.StreamAlignmentToShapefile;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.map.streamAlignment.StreamEditor;
import hec.map.streamAlignment.StreamModule;
import hec.model.CommonDataList;
import hec.model.DataList;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.server.RmiFileCallBackImpl;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.client.ProgramOrderJDialog;
import hec.watershed.map.impactArea.ImpactAreaToShapefile;
import hec.watershed.map.impactArea.ShapeImpactAreaDialog;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.ComputationPointDataList;
import hec.watershed.model.ComputationPointHolder;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.Study;
import hec.watershed.model.StudyDataList;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rma.awt.ClosableDialog;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAJMenuLabel;
import rma.awt.RMAListModel;
import rma.awt.RMAObjectJMenuItem;
import rma.awt.RmaImage;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJPopupMenu;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 Mode for setting configurations and editing icons
 */
public class WatershedConfigMode 
		extends ClientMode 
		implements ActionListener, CallBackInterface, WatershedDisplayMode, DataListListener, StreamModule 
{

	/**
	 * Bit positions in the set returned by getAvailableOptions. createModeMenu and
	 * createModeToolbar test each one to decide which menu entries and map tool buttons exist, and
	 * tool buttons are added in this numeric order, so the numbering also fixes their
	 * top-to-bottom order in the tool column.
	 */
	protected static final int TIME_SERIES_ICON_TOOL_BIT		= 0;

	protected static final int STREAM_TOOL_BIT					= 1;
	protected static final int STREAM_NODE_TOOL_BIT				= 2;
	protected static final int RESERVOIR_TOOL_BIT				= 3;
	protected static final int LEVEE_TOOL_BIT					= 4;
	protected static final int DIVERSION_TOOL_BIT				= 5;
	protected static final int CHANNEL_MOD_TOOL_BIT				= 6;
	protected static final int OFF_CHANNEL_TOOL_BIT				= 7;
	protected static final int OTHER_PROJ_TOOL_BIT				= 8;
	protected static final int IMPACT_TOOL_BIT					= 9;
	protected static final int COMP_POINT_TOOL_BIT				= 10;

	/**
	 * The one stream alignment manager of the workspace, set by openStreamAlignment. Many actions
	 * below return early while it is null.
	 */
	StreamAlignment			_alignment 			= null;
	
	/**
	 * Study taken from the study data list by openStudy and initStudy; set back to null when
	 * locking it fails in openStudy, modeOpening or canOpen.
	 */
	Study					_study;
	/**
	 * Stays true until resetWorkspace has once forced the first tool button while this mode is the
	 * current one.
	 */
	boolean 				_first = true;
	
	/**
	 * Condition data list behind the combo box; openStudy and resetConditionList reload it, and
	 * setSelectedCondition and the combo listener read it.
	 */
	ConditionDataList		_conditionList;
	RmaJComboBox 			_conditioncombo;

	ProjectsListEditor 		_ple;
	ConditionEditor 		_conditionEditor;
	ImpactAreaLocationsEditor _iale;
	ConditionNotesEditor 	_cne;
	ImpactAreaEditor 		_iae;
	ProjectNotesJDialog 	_notesDialog;
	ComputationPointReport 	_cpr;
	WatershedDataEditor 	_dataDialog;
	StreamEditor 			_streamEditor;
	StudyMapSelectionEditor	_compPtEditor;

	/**
	 * One ProjectEditor per project type string, filled lazily by editProject, re-flagged by
	 * updateGUIState and emptied by modeClosing.
	 */
	Hashtable				_projectEditors = new Hashtable();
	
	/**
	 * Selected means editing is on and the matching file locks were requested. createFrameToolBar
	 * gives their button models to the lock toggles, so the item and its toggle always report the
	 * same state.
	 */
	JCheckBoxMenuItem 		_editConfigMenuItem;
	JCheckBoxMenuItem 		_editStreamsMenuItem;

	ImageIcon				_streamLockIcon;
	ImageIcon				_streamUnlockIcon;
	JToggleButton 			_studyLockButton;
	JToggleButton 			_streamLockButton;
	JMenuItem				_updateCompPtMenuItem;
	JMenuItem 				_saveConfigurationMenuItem;

	/**
	 * Callback created by lockStudy when it takes a type-4 lock and removed again by unlockStudy.
	 */
	RmiFileCallBackImpl		_studyCallBack;
	/**
	 * Callback handed back by lockManager when the stream alignment is locked, and passed to
	 * unlockManager on release.
	 */
	RmiFileCallBackImpl		_streamCallBack;
	/**
	 * Read-lock flags. They let modeOpening, canOpen and lockStudy skip asking the server again
	 * for a read lock this client already holds.
	 */
	boolean					_streamReadLocked = false;
	boolean					_studyReadLocked = false;

	/**
	 * Routes menu items to methods of this mode by name, as in _listener.add(this, item,
	 * "editCondition").
	 */
	ReflectMultiListener	_listener;
    
    private RmiFileCallBackImpl[] _tsLocationCallback = new RmiFileCallBackImpl[1];  //holder for the callback filled in by lockManager

	/**
	 Constructs a WatershedConfigMode with a default name of "watershedConfigModule".
	 @param frame The frame we will be working with.
	 */
	public WatershedConfigMode(HecClientFrame frame) 
	{
		// The same module name is passed to every permission check in this class.
		super(frame,"watershedConfigModule");

		// Icons are loaded before any builder runs because createFrameToolBar hands them to the
		// toggle buttons.
		_streamUnlockIcon = RmaImage.getImageIcon("Images/smallBlueUnLock.gif");
		_streamLockIcon = RmaImage.getImageIcon("Images/smallBlueLock.gif");
		_unlockIcon = RmaImage.getImageIcon("Images/smallUnLock.gif");

		_listener = new ReflectMultiListener();

		// createModeMenu must run before createFrameToolBar: the toolbar toggles take the button
		// models of _editConfigMenuItem and _editStreamsMenuItem, which exist only once the menu
		// is built.
		createModeMenu();
		createModePanel();
		createModeToolbar();

		createFrameToolBar();
	}
                            


	/**
	 Builds the menus for this mode.
	 */
	protected void createModeMenu() 
	{
		setMenuName("Watershed Setup");

		JMenu menu = new JMenu("Watershed");
		menu.setMnemonic('w');
		JMenuItem omenuitem;

		// One option set drives every conditional entry below, so a set with fewer bits removes
		// menu entries together with their tool buttons.
		BitSet bits = getAvailableOptions();

		// allowProgramSetup returns false in this class, so the Program Sequence item is left out
		// unless that method returns true.
		if (allowProgramSetup()) {
			omenuitem = new JMenuItem("Program Sequence...",KeyEvent.VK_P);
			omenuitem.setName("ProgramOrder");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "programOrder"));
			menu.add(omenuitem);
		}
		
		// Items wired through _listener call the named method of this mode directly; items wired
		// with addActionListener(this) reach actionPerformed, which tells them apart by the
		// component names set here.
		omenuitem = new JMenuItem("Configuration Editor...",KeyEvent.VK_C);
		omenuitem.setName("conditionEditor");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "editCondition"));
		menu.add(omenuitem);

		if (bits.get(COMP_POINT_TOOL_BIT)) {
			_updateCompPtMenuItem = new JMenuItem("Update Computation Points", KeyEvent.VK_U);
			_updateCompPtMenuItem.setName("updatecomputationpoints");
			_updateCompPtMenuItem.addActionListener(_listener.add(this, _updateCompPtMenuItem, "updateComputationPoints"));
			menu.add(_updateCompPtMenuItem);
		}

		//------Import Submenu---------------
		JMenu importMenu = new JMenu("Import");
		importMenu.setMnemonic('I');

		// Import and Export each get a stream entry and an impact area entry, gated by the same
		// two bits; actionPerformed dispatches them by name.
		if (bits.get(STREAM_TOOL_BIT)) {
			omenuitem = new JMenuItem("Stream Alignment ...", 'a');
			omenuitem.setName("importstreamalignment");
			omenuitem.addActionListener(this);
			importMenu.add(omenuitem);
		}

		if (bits.get(IMPACT_TOOL_BIT)) {
			omenuitem = new JMenuItem("Impact Areas ...", 'i');
			omenuitem.setName("importimpactareas");
			omenuitem.addActionListener(this);
			importMenu.add(omenuitem);
		}

		// A submenu is attached only when at least one bit put an entry in it, so with bits 1 and
		// 9 both cleared no empty Import menu appears.
		if (importMenu.getMenuComponentCount() > 0)
			menu.add(importMenu);

		//-----Export Submenu------------------
		JMenu exportMenu = new JMenu("Export");
		exportMenu.setMnemonic('E');

		if (bits.get(STREAM_TOOL_BIT)) {
			omenuitem = new JMenuItem("Stream Alignment ...", 'a');
			omenuitem.setName("exportstreamalignment");
			omenuitem.addActionListener(this);
			exportMenu.add(omenuitem);
		}

		if (bits.get(IMPACT_TOOL_BIT)) {
			omenuitem = new JMenuItem("Impact Areas ...", 'i');
			omenuitem.setName("exportimpactareas");
			omenuitem.addActionListener(this);
			exportMenu.add(omenuitem);
		}

		if (exportMenu.getMenuComponentCount() > 0) {
			menu.add(exportMenu);
		}

		menu.addSeparator();
		_saveConfigurationMenuItem = new JMenuItem("Save Configuration", KeyEvent.VK_S);
		_saveConfigurationMenuItem.setName("saveConfiguration");
		_saveConfigurationMenuItem.addActionListener(_listener.add(this, _saveConfigurationMenuItem, "saveConfiguration"));
		menu.add(_saveConfigurationMenuItem);

		addMenu(menu);

		//------------Reports Menu-----------------------
		menu = new JMenu("Reports");
		menu.setMnemonic('R');

		//---------------General Reports-----------------------
		JMenu retMenu = new JMenu("General Reports");
		retMenu.setMnemonic('g');
		// These list entries are added straight onto the Reports menu.
		if (bits.get(STREAM_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of Streams",'s');
			omenuitem.setName("listofstreams");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayStreamList"));
			menu.add(omenuitem);
		}

		if (bits.get(IMPACT_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of Impact Areas",'i');
			omenuitem.setName("listofimpactareas");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayImpactAreaList"));
			menu.add(omenuitem);
		}

		omenuitem = new JMenuItem("List of All Configurations",'c');
		omenuitem.setName("listofconditions");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "displayConditionsList"));
		menu.add(omenuitem);

		if (bits.get(COMP_POINT_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of Computation Points",'i');
			omenuitem.setName("listofcomputationpoints");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayComputationPointList"));
			menu.add(omenuitem);
		}

		// The Projects submenu always holds "All"; each per-type list is added only when that
		// type's tool bit is set. The shared name "listofprojects" does not select the action,
		// since these items go through _listener.
		JMenu submenu = new JMenu("Projects");
		submenu.setMnemonic('p');
		menu.add(submenu);

		omenuitem = new JMenuItem("All",'a');
		omenuitem.setName("listofprojects");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "displayProjectsList"));
		submenu.add(omenuitem);

		if (bits.get(LEVEE_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Levees",'l');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayLeveeList"));
			submenu.add(omenuitem);
		}

		if (bits.get(RESERVOIR_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Reservoirs", 'r');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayReservoirList"));
			submenu.add(omenuitem);
		}


		if (bits.get(DIVERSION_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Diversions",'d');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayDiversionList"));
			submenu.add(omenuitem);
		}

		if (bits.get(CHANNEL_MOD_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Channel Modificaitons",'c');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayChannelModList"));
			submenu.add(omenuitem);
		}

		if (bits.get(OFF_CHANNEL_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Off Channel Storage Areas",'c');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayOffChannelList"));
			submenu.add(omenuitem);
		}

		if (bits.get(OTHER_PROJ_TOOL_BIT)) {
			omenuitem = new JMenuItem("List of All Other Projects",'c');
			omenuitem.setName("listofprojects");
			omenuitem.addActionListener(_listener.add(this, omenuitem, "displayOtherProjectList"));
			submenu.add(omenuitem);
		}

		//------------Data Management Reports------------------
		retMenu = new JMenu("Data Management Reports");
		retMenu.setVisible(false);
		retMenu.setMnemonic('D');
		menu.add(retMenu);

		omenuitem = new JMenuItem("By Watershed",'w');
		omenuitem.setName("watershedsummary");
		omenuitem.addActionListener(this);
		retMenu.add(omenuitem);

		omenuitem = new JMenuItem("By Configuration",'c');
		omenuitem.setName("conditionsummary");
		omenuitem.addActionListener(this);
		retMenu.add(omenuitem);

		addMenu(menu);

		// These entries go to the frame's Edit menu instead of the Watershed menu.
		omenuitem = new JMenuItem("Watershed Data...",'w');
		omenuitem.setName("watersheddata");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "editWatershedData"));
		addEditMenuItem(omenuitem);

		if (bits.get(IMPACT_TOOL_BIT)) {
			omenuitem = new JMenuItem("All Impact Areas ...");
			omenuitem.setMnemonic('A');
			omenuitem.setName("editimpactarea");
			omenuitem.addActionListener(this);
			addEditMenuItem(omenuitem);
		}

		omenuitem = new JMenuItem("Projects...",'p');
		omenuitem.setName("projectlisteditor");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "editProjectList"));
		addEditMenuItem(omenuitem);

		omenuitem = new JMenuItem("Drawing Properties...", 'd');
		omenuitem.setName("drawingProperties");
		omenuitem.addActionListener(_listener.add(this, omenuitem, "displayDrawingPropertiesDialog"));
		addEditMenuItem(omenuitem);

		// Both check items are created whatever the permission, because the toolbar and every
		// editor read their selection. Only a configure check that returns 4 puts the
		// configuration item into the Edit menu and wires listeners to both items.
		_editConfigMenuItem = new JCheckBoxMenuItem("Allow Editing");
		_editStreamsMenuItem = new JCheckBoxMenuItem("Allow Stream Alignment Editing");
		if (HecSecurityManager.getSecurityManager().checkPermission("watershedConfigModule", "configure") == 4) {
			addEditMenuSeparator();

			_editConfigMenuItem.setMnemonic('e');
			_editConfigMenuItem.setName("editconfiguration");
			_editConfigMenuItem.addActionListener(_listener.add(this, _editConfigMenuItem, "editConfiguration"));
			addEditMenuItem(_editConfigMenuItem);

			_editStreamsMenuItem.setMnemonic('e');
			_editStreamsMenuItem.setName("editstreamsconfiguration");
			_editStreamsMenuItem.addActionListener(_listener.add(this, _editStreamsMenuItem, "editStreamConfiguration"));
		}

		// Extra actions the application registers under this class's name are offered on the Tools
		// menu.
		Action[] actions = ClientApp.app().getModeToolBarActions(this.getClass().getName());
		if (actions != null) {
			for (int i=0; i<actions.length; ++i) {
				addToolsMenuItem(new JMenuItem(actions[i]));
			}
		}
	}

	/**
	 Adds the configuration combo box and lock buttons to the frame toolbar.
	 */
	public void createFrameToolBar() 
	{
		// A blank label spaces the configuration controls away from earlier toolbar components.
		JLabel label = new JLabel("          ");
		addToolBarComponent(label);

		label = new JLabel("Configuration");
		addToolBarComponent(label);

		_conditioncombo = new RmaJComboBox();
		
		// _conditionComboListener is already set here because field initializers run before the
		// constructor body.
		_conditioncombo.addItemListener(_conditionComboListener);
		
		// Fixing both minimum and preferred width at 125 keeps the combo from resizing with the
		// names in it; the height stays as computed.
		Dimension d = _conditioncombo.getPreferredSize();
		d.width = 125;
    _conditioncombo.setMinimumSize(d);
    _conditioncombo.setPreferredSize(d);

		addToolBarComponent(_conditioncombo);

		// Overriding getToolTipText builds the tooltip each time it is shown, so it reports the
		// lock states at that moment through getConfigToolTipText.
		_studyLockButton = new JToggleButton(_unlockIcon) {  //used as tooltip generator
			public String getToolTipText() {
				return getConfigToolTipText(super.getToolTipText());
			}
		};

		Insets insets = RMAInsets.insets(0,0,0,0);
		_studyLockButton.setMargin(insets);
		_studyLockButton.setSelectedIcon(_lockIcon);
		_studyLockButton.setToolTipText("Configuration Locked Status");

		_streamLockButton = new JToggleButton(_streamUnlockIcon);
		_streamLockButton.setMargin(insets);
		_streamLockButton.setSelectedIcon(_streamLockIcon);

		_streamLockButton.setToolTipText("Stream Configuration Locked Status");
		
		// Only users passing the same configure check as the Edit menu see the study lock toggle.
		if (HecSecurityManager.getSecurityManager().checkPermission("watershedConfigModule", "configure") == 4) {
			addToolBarComponent(_studyLockButton);
		}

		// With shared models each toggle and its check item act as one control: clicking the
		// button fires the item's action listeners, and the button shows locked whenever editing
		// is on. saveConfiguration relies on this when it reads _streamLockButton.
		_streamLockButton.setModel(_editStreamsMenuItem.getModel());
		_studyLockButton.setModel(_editConfigMenuItem.getModel());
	}

	protected void createModePanel()  
	{
	}

	protected void createModeToolbar() 
	{
		// Tools are added to a panel bound to the frame's map panel.
		setMapTools(new MapToolPanel(_frame.getMapPanel()));

		// Every addToolButton call reuses this one constraints object, so gridy RELATIVE stacks
		// the buttons in a column, and insets or weighty set for one button carry over to later
		// buttons until changed.
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = GridBagConstraints.RELATIVE;
		con.weightx = 0.;
		con.weighty = 0.;
		con.anchor = GridBagConstraints.NORTH;
		con.fill = GridBagConstraints.NONE;

		// The pointer tool goes first; forceSelectButton(0) at the end of this method and in
		// resetWorkspace selects it.
		JToggleButton tool = new JToggleButton();
		ButtonGifStrings bgstr = new ButtonGifStrings();
		bgstr.up = "Images/Point.gif";
		bgstr.down ="Images/Point.gif";
		bgstr.over = "Images/Point.gif";
		bgstr.on = "Images/Point.gif";
		bgstr.borderPainted = true;
		bgstr.adapter = "hec.map.PointerMouseAdapter";
		_mapTools.addToolButton(tool,bgstr,con);
  		
		tool = new JToggleButton();
		bgstr = new ButtonGifStrings();
		bgstr.up = "Images/ZoomUp.gif";
		bgstr.down = "Images/ZoomDown.gif";
		bgstr.over = "Images/ZoomUp.gif";
		bgstr.on = "Images/ZoomDown.gif";
		bgstr.toolTipText = "Zoom Tool";
		bgstr.borderPainted = true;
		bgstr.adapter = "hec.map.MouseZoomAdapter";
		_mapTools.addToolButton(tool,bgstr,con);
		
		tool = new JToggleButton();
		bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
		
		_mapTools.addToolButton(tool,bgstr,con);
		
		// Prefix for the icon image paths below.
		String obj = "Images/";
		BitSet bits = getAvailableOptions();

		if (bits.get(TIME_SERIES_ICON_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/model.gif";
			bgstr.down = obj+"Icons/modelSel.gif";
			bgstr.over = obj+"Icons/model.gif";
			bgstr.on = obj+"Icons/modelSel.gif";
			bgstr.adapter = "hec.dssmapgui.client.DmgTSMouseAdapter";
			bgstr.toolTipText = "Time Series Icon Tool";
			bgstr.borderPainted = true;
			// The last present tool gets weighty 1 so it takes the spare height, and with anchor
			// NORTH the column stays packed at the top. With every bit set only the computation
			// point tool gets it; with bits 9 and 10 cleared, the other-project tool at bit 8
			// would.
			if (noOptionsAfter(bits, TIME_SERIES_ICON_TOOL_BIT)) con.weighty = 1.;
		// A top inset of 10 opens a gap between the navigation tools and the model tools.
		con.insets = new Insets(10,0,0,0);
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(STREAM_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/stream.gif";
			bgstr.down = obj+"Icons/stream.gif";
			bgstr.over = obj+"Icons/stream.gif";
			bgstr.on = obj+"Icons/stream.gif";
			bgstr.adapter = "hec.map.streamAlignment.StreamAlignmentAdapter";
			bgstr.toolTipText = "Stream Alignment Tool";
			bgstr.borderPainted = true;
			if (noOptionsAfter(bits, STREAM_TOOL_BIT)) con.weighty = 1.;
		con.insets = new Insets(10,0,0,0);
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(STREAM_NODE_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/streamNode.gif";
			bgstr.down = obj+"Icons/streamNode.gif";
			bgstr.over = obj+"Icons/streamNode.gif";
			bgstr.on = obj+"Icons/streamNode.gif";
			bgstr.toolTipText = "Stream Node Tool";
			bgstr.adapter = "hec.map.streamAlignment.StreamNodeAdapter";
			bgstr.borderPainted = true;
			if (noOptionsAfter(bits, STREAM_NODE_TOOL_BIT)) con.weighty = 1.;
			// Reset to 0 so the node tool sits directly under the stream tool.
			con.insets = new Insets(0,0,0,0);
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(RESERVOIR_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/rss/reservoir.gif";
			bgstr.down = obj+"Icons/rss/reservoirSel.gif";
			bgstr.over = obj+"Icons/rss/reservoir.gif";
			bgstr.on = obj+"Icons/rss/reservoirSel.gif";
			bgstr.adapter = "hec.watershed.client.StudyResMouseAdapter";
			// Reservoirs begin a new group with a 10 top inset; diversion, off channel and other
			// project buttons inherit the 0 set by the levee or channel tool before them.
			con.insets = new Insets(10,0,0,0);
			bgstr.toolTipText = "Reservoir Tool";
			if (noOptionsAfter(bits, RESERVOIR_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(LEVEE_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/fdaLevee.gif";
			bgstr.down = obj+"Icons/fdaLeveeSel.gif";
			bgstr.over = obj+"Icons/fdaLevee.gif";
			bgstr.on = obj+"Icons/fdaLeveeSel.gif";
			bgstr.adapter = "hec.watershed.client.StudyLeveeMouseAdapter";
			con.insets = new Insets(0,0,0,0);
			bgstr.toolTipText = "Levee Tool";
			if (noOptionsAfter(bits, LEVEE_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(DIVERSION_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/rss/diversion.gif";
			bgstr.down = obj+"Icons/rss/diversion.gif";
			bgstr.over = obj+"Icons/rss/diversion.gif";
			bgstr.on = obj+"Icons/rss/diversion.gif";
			bgstr.adapter = "hec.watershed.client.StudyDiversionMouseAdapter";
			bgstr.toolTipText = "Diversion Tool";
			if (noOptionsAfter(bits, DIVERSION_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(CHANNEL_MOD_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/channelMod.gif";
			bgstr.down = obj+"Icons/channelMod.gif";
			bgstr.over = obj+"Icons/channelMod.gif";
			bgstr.on = obj+"Icons/channelMod.gif";
			bgstr.adapter = "hec.watershed.client.StudyChannelModMouseAdapter";
		con.insets = new Insets(0,0,0,0);
			bgstr.toolTipText = "Channel Modification Tool";
			if (noOptionsAfter(bits, CHANNEL_MOD_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(OFF_CHANNEL_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/offChannel.gif";
			bgstr.down = obj+"Icons/offChannelSel.gif";
			bgstr.over = obj+"Icons/offChannel.gif";
			bgstr.on = obj+"Icons/offChannelSel.gif";
			bgstr.toolTipText = "Off Channel Storage Tool";
			bgstr.adapter = "hec.watershed.client.StudyOffChannelMouseAdapter";
			if (noOptionsAfter(bits, OFF_CHANNEL_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(OTHER_PROJ_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/otherProj.gif";
			bgstr.down = obj+"Icons/otherProj.gif";
			bgstr.over = obj+"Icons/otherProj.gif";
			bgstr.on = obj+"Icons/otherProj.gif";
			bgstr.toolTipText = "Other Project Tool";
			bgstr.adapter = "hec.watershed.client.StudyOtherProjectMouseAdapter";
			if (noOptionsAfter(bits, OTHER_PROJ_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(IMPACT_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/impact.gif";
			bgstr.down = obj+"Icons/impactSel.gif";
			bgstr.over = obj+"Icons/impact.gif";
			bgstr.on = obj+"Icons/impactSel.gif";
			bgstr.toolTipText = "Impact Area Tool";
			bgstr.adapter = "hec.watershed.client.StudyImpactAreaMouseAdapter";
			if (noOptionsAfter(bits, IMPACT_TOOL_BIT)) con.weighty = 1.;
			bgstr.borderPainted = true;
			// A 20 top inset sets the impact area tool apart from the project tools.
			con.insets = new Insets(20,0,0,0);
			_mapTools.addToolButton(tool,bgstr,con);
		}

		if (bits.get(COMP_POINT_TOOL_BIT)) {
			tool = new JToggleButton();
			bgstr = new ButtonGifStrings();
			bgstr.up = obj+"Icons/compPoint.gif";
			bgstr.down = obj+"Icons/compPoint.gif";
			bgstr.over = obj+"Icons/compPoint.gif";
			bgstr.on = obj+"Icons/compPoint.gif";
			bgstr.toolTipText = "Computation Point Tool";
			bgstr.adapter = "hec.watershed.client.StudyComputationPointMouseAdapter";
			// Bit 10 is the highest, so this tool is always last and always takes the spare
			// height.
			con.weighty = 1.;
			bgstr.borderPainted = true;
			con.insets = new Insets(10,0,0,0);
			con.weighty = 1.;
			_mapTools.addToolButton(tool,bgstr,con);
		}

		// Selects the pointer tool.
		_mapTools.forceSelectButton(0);
	}

	protected BitSet getAvailableOptions() {
		// Sets all eleven bits 0 to 10, so by default every tool and optional menu entry is built.
		BitSet bits = new BitSet(11);
		for (int i = TIME_SERIES_ICON_TOOL_BIT; i <= COMP_POINT_TOOL_BIT; i++) {
			bits.set(i);
		}
		return bits;
	}
	/**
	 * Returns true when no bit above opt is set. options.size() is the allocated size of the set,
	 * at least 11 here, so every possible bit is scanned. Example: with bits {0, 1, 2}, opt 2
	 * gives true and opt 1 gives false.
	 */
	protected boolean noOptionsAfter(BitSet options, int opt) {
		for (int i = opt + 1; i < options.size(); i++) {
			if (options.get(i))	return false;
		}
		return true;
	}

	/**
	 * Matches the menu name set in createModeMenu.
	 */
	public String getScriptableName() {
		return "Watershed Setup";
	}
	/**
	 Process an action event on menu items.
	 @param e The action event to process
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// Object-carrying popup items are matched first and routed by their label text; plain menu
		// items then by their component name. Example: label "Edit Impact Area..." on an
		// ImpactArea skips Configuration Notes, Rename and Delete, starts with "Edit", contains
		// "Impact Area", and opens editImpactArea(dobj, false).
		Object obj = e.getSource();
		Object mObj;

		//First check for an RMAObjectJMenuItem which might hold the element selected
		if (obj instanceof RMAObjectJMenuItem) {
			RMAObjectJMenuItem item = (RMAObjectJMenuItem)obj;
			mObj = item.getObject();
			String label = item.getText();
			// Stream element labels come from objectPopupMenu(StreamElement): prefix tests cover
			// Edit, View, Rename and Delete, exact matches the disconnect and reverse items.
			if (mObj instanceof StreamElement) {
				StreamElement elem = (StreamElement) mObj;
				if (label.startsWith("Edit") || label.startsWith("View")) {
					editStreamElement(elem);
				} else if (label.startsWith("Delete")) {
					deleteStreamElement(elem);
				} else if (label.startsWith("Rename")) {
					renameStreamElement(elem);
				} else if (label.startsWith("Insert Stream Node")) {
					// Uses the point stored by objectPopupMenu when the popup was opened.
					insertStreamNode(elem, getPopupPoint());
				} else if (label.equals("Disconnect Upstream")) {
					disconnectUpstream(elem);
				} else if (label.equals("Disconnect Downstream")) {
					disconnectDownstream(elem);
				} else if (label.equals("Reverse Direction")) {
					reverseStreamElement(elem);
				}
			} else if (mObj instanceof DataObject) {
				DataObject dobj = (DataObject) mObj;
				// Notes on an ImpactArea are tested before every other label; for a Project the
				// test comes after Edit and View, which cannot match since that label starts with
				// "Configuration".
				if (label.startsWith("Configuration Notes") && mObj instanceof ImpactArea) {
					editConditionNotes(dobj);
				} else if (label.startsWith("Rename")) {
					renameObject(label, dobj);
				} else if (label.startsWith("Delete")) {
					deleteObject(dobj, label);
				} else if (label.startsWith("Edit") || label.startsWith("View")) {
					// Project popups put the type name in the label, so "Edit Levee..." contains
					// neither "Impact Area" nor "Computation Point" and goes to editProject.
					if (label.indexOf("Impact Area") > -1) {
						editImpactArea(dobj, false);
					} else if (label.indexOf("Computation Point") > -1) {
						editComputationPoint(dobj);
					} else {
						editProject(dobj);
					}
				} else if (label.startsWith("Configuration Notes") && mObj instanceof Project) {
					editProjectNotes(dobj);
				} else if (label.equals("Disconnect Outflow")) {
					// Only diversion popups add "Disconnect Outflow", so the cast holds for items
					// this class builds.
					disconnectOutFlow((Diversion)dobj);
				} else if (label.equals("Remove from Configuration")) {
					removeProjectFromCondition((NamedType)dobj);
				}
			}
			
		} else if (obj instanceof JMenuItem) {
			// Plain items are matched by the names set in createModeMenu; names with no branch
			// here are ignored.
			JMenuItem item = (JMenuItem) obj;
			String name = item.getName();

			if (name.equals("editimpactarea")) {
				editImpactAreas();
			} else if (name.equals("importstreamalignment")) {
				importStreamAlignment();
			} else if (name.equals("exportstreamalignment")) {
				exportStreamAlignment();
			} else if (name.equals("importimpactareas")) {
				importImpactAreas();
			} else if (name.equals("exportimpactareas")) {
				exportImpactAreas();
			}
		}
	}

	/**  Provide a means to use shapefile layer to make streams
	 */
	private void importStreamAlignment() {

		// Configuration editing is turned on first, through the check item so that the locks are
		// requested, before any layer is looked for. Without the configure permission
		// editConfiguration does nothing.
		editConfiguration(true);

		AiShapeGlyph shapeGlyph = null;

		//get map panel to search for Shapefile mapglyphs
		MapPanel mapPanel = this.getFrame().getMapPanel();
		if (mapPanel == null) {
			return;
		}
		//search for layers in the glyphList
		List glyphVector = mapPanel.glyphList();
		// Scans from the end of the list backwards and stops at the first shown layer of map type
		// 3; a hidden layer or one of another type is dropped and the scan goes on, ending with
		// null when none qualifies.
		for (int ii = glyphVector.size()-1; ii >= 0; ii--) {
			Object o = glyphVector.get(ii);
			if (o instanceof AiShapeGlyph) {
				//look for only an arc
				shapeGlyph = (AiShapeGlyph)o;
				if (shapeGlyph.isShown() && shapeGlyph.getMapType() == 3) {
					break;
				} else {
					shapeGlyph = null;
				}
			}
		}
		//see if there is a StreamAlignment Glyph
		StreamAlignmentGlyph streamGlyph = null;
		// The alignment glyph is searched among the manager glyphs, again from the end, taking the
		// first match.
		List managerGlyphVector = mapPanel.managerGlyphList();
		for (int ii = managerGlyphVector.size()-1; ii >= 0; ii--) {
			Object o = managerGlyphVector.get(ii);
			if (o instanceof StreamAlignmentGlyph) {
				streamGlyph = (StreamAlignmentGlyph)o;
				break;
			}
		}


		//analyze the objects found
		if (shapeGlyph == null) {
			RMAIO.postError(getFrame(),"There are no visible arc shapefile layers, cannot import.");
			return;
		}

		// Both checks come after the scans, so the shapefile error wins when both glyphs are
		// missing.
		if (streamGlyph == null) {
			RMAIO.postError(getFrame(),"Unable to locate Stream Alignment Glyph, cannot import.");
			return;
		}

		// The import dialog opens only while stream editing is on (see hasWriteLock); otherwise
		// the method ends without a message.
		if (hasWriteLock(streamGlyph)) {
			ShapeStreamAlignmentDialog shapeStreamAlignmentDialog = new ShapeStreamAlignmentDialog(_frame,true,shapeGlyph,streamGlyph);

			//to avoid recentering based on parent location
			shapeStreamAlignmentDialog.setLocationRelativeTo(_frame);

			shapeStreamAlignmentDialog.setVisible(true);
		}
	}    
		/**  Provide a means to use shapefile polygon layer to make ia's
	 */
	private void importImpactAreas() {
		editConfiguration(true);

		AiShapeGlyph shapeGlyph = null;

		//get map panel to search for Shapefile mapglyphs
		MapPanel mapPanel = this.getFrame().getMapPanel();
		if (mapPanel == null) {
			return;
		}
		//search for layers in the glyphList
		List glyphVector = mapPanel.glyphList();
		// Same backward scan as the stream import, but it accepts only shown layers of map type 5.
		for (int ii = glyphVector.size()-1; ii >= 0; ii--) {
			Object o = glyphVector.get(ii);
			if (o instanceof AiShapeGlyph) {
				//look for only a legal poly
				shapeGlyph = (AiShapeGlyph)o;
				if (shapeGlyph.isShown() && shapeGlyph.getMapType() == 5) {
					break;
				} else {
					shapeGlyph = null;
				}
			}
		}
		//see if there is a StudySystem Glyph
		StudySystemGlyph studySystemGlyph = null;
		//see if there is a StreamAlignment Glyph
		StreamAlignmentGlyph streamAlignmentGlyph = null;
		List managerGlyphVector = mapPanel.managerGlyphList();
		// The loop stops as soon as both glyphs are seen. A missing alignment glyph is allowed and
		// passed on as null; a missing study system glyph aborts below.
		for (int ii = managerGlyphVector.size()-1; ii >= 0; ii--) {
			Object o = managerGlyphVector.get(ii);
			if (o instanceof StudySystemGlyph) {
				studySystemGlyph = (StudySystemGlyph)o;
			} else if (o instanceof StreamAlignmentGlyph) {
				streamAlignmentGlyph = (StreamAlignmentGlyph)o;
			}
			if ((studySystemGlyph != null) &&
				(streamAlignmentGlyph != null)) {
				break;
			}
		}


		//analyze the objects found
		if (shapeGlyph == null) {
			RMAIO.postError(getFrame(),"There are no visible polygon shapefile layers, cannot import.");
			return;
		}

		if (studySystemGlyph == null) {
			RMAIO.postError(getFrame(),"Unable to locate Study System Glyph, cannot import.");
			return;
		}

		// Needs configuration editing on, since hasWriteLock checks the configuration item for a
		// study system glyph.
		if (hasWriteLock(studySystemGlyph)) {
			DataList dataList = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
			ShapeImpactAreaDialog dialog = new ShapeImpactAreaDialog(_frame, dataList, shapeGlyph, 
				studySystemGlyph, streamAlignmentGlyph);

			//to avoid recentering based on parent location
			dialog.setLocationRelativeTo(_frame);

			dialog.setVisible(true);
		}
	}    

	private void exportStreamAlignment() {
		// The chooser starts in the workspace's maps folder and shows only .shp files.
		RmiFileDialog chooser = new RmiFileDialog(getFrame(), true);
		chooser.setSaveTitle();

		// set file mask to *.shp	
		Vector fileMaskVector = new Vector(1);
		fileMaskVector.add("*.shp");
		chooser.setFileMask(fileMaskVector);

		// force to maps sub directory
		StringBuffer buf = new StringBuffer();
		buf.append(ClientApp.Workspace().getWorkspacePath());
		buf.append("/maps");
		chooser.setStartDir(buf.toString());
		chooser.setVisible(true);

		if (chooser.isCanceled() ) {
			return;
		}

		Identifier saveAsId = chooser.getIdentifier();
		if (saveAsId == null) {
			return;
		}        

		// The extension is appended only when ".shp" appears nowhere in the path: "rivers" becomes
		// "rivers.shp", while "rivers.shp" is kept as typed.
		if (saveAsId.getPath().indexOf(".shp") == -1)
			saveAsId.setPath(saveAsId.getPath() + ".shp");

		// An existing remote file yields its identifier; a null result is treated as a new file
		// and a fresh identifier is made for the same path.
		Identifier fileId = ClientApp.Workspace().openRemoteFileID(saveAsId);
		if (fileId == null) {
			// it is a new file so create an identifier
			fileId = ClientApp.Workspace().newRemoteFileID(saveAsId);
		}

		StreamAlignmentIfc streamAlignment = getAlignment();

		// The success note is posted only when the exporter returns true; nothing is posted here
		// on failure.
		if (StreamAlignmentToShapefile.exportToShapefile(streamAlignment, fileId) ) {
			RMAIO.postInfo(getFrame(),"Stream Alignment exported to: "+fileId.getPath());
		}

	}

	private void exportImpactAreas() {
		DataList dataList = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
		// The emptiness check comes before the file chooser, so no file is picked when there is
		// nothing to export.
		if (dataList.getObjectCount() < 1) {
			RMAIO.postError(getFrame(),"There are no impact areas to export. Aborting export.");
			return;
		}
		RmiFileDialog chooser = new RmiFileDialog(getFrame(), true);
		chooser.setSaveTitle();

		// set file mask to *.shp	
		Vector fileMaskVector = new Vector(1);
		fileMaskVector.add("*.shp");
		chooser.setFileMask(fileMaskVector);

		// force to maps sub directory
		StringBuffer buf = new StringBuffer();
		buf.append(ClientApp.Workspace().getWorkspacePath());
		buf.append("/maps");
		chooser.setStartDir(buf.toString());
		chooser.setVisible(true);

		if (chooser.isCanceled()) {
			return;
		}

		Identifier saveAsId = chooser.getIdentifier();
		if (saveAsId == null) {
			return;
		}        

		if (saveAsId.getPath().indexOf(".shp") == -1)
			saveAsId.setPath(saveAsId.getPath() + ".shp");

		Identifier fileId = ClientApp.Workspace().openRemoteFileID(saveAsId);
		if (fileId == null) {
			// it is a new file so create an identifier
			fileId = ClientApp.Workspace().newRemoteFileID(saveAsId);
		}

		StreamAlignmentIfc streamAlignment = getAlignment();

		// The alignment goes along with the areas and the frame to the exporter.
		if (ImpactAreaToShapefile.exportToShapefile(getFrame(), dataList, streamAlignment, fileId)) {
			RMAIO.postInfo(getFrame(),"Impact Areas exported to: "+fileId.getPath());
		}

	}

	public void resetWorkspace() {
		
		// The base reset runs first; nothing else is loaded when no workspace is open.
		super.resetWorkspace();
    	
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null) return;

		//Open StreamAlignment
		_alignment = null;
		// The alignment is cleared and reopened first; if that fails, the study and icon set are
		// not loaded at all.
		if (!openStreamAlignment(false)) {
			return;
		}
		
		// The pointer tool is forced only the first time a workspace is reset while this mode is
		// showing.
		if ((_frame.getCurrentMode() == this)&&_first) {
			_mapTools.forceSelectButton(0);
			_first = false;
		}
		
		//Open Condition in combo box
		openStudy(false);
		
	//Open Tslocation iconSet
		_tsLocationSet = null;
		// Opened without a lock here; modeOpening passes true when the mode is entered.
		openTsLocationSet(false);

		// Re-applies the current configuration edit flag to any visible editor and to the save and
		// update items.
		updateGUIState(_editConfigMenuItem.isSelected());
	}

	/**
	 * Only the current mode pushes its managers to the map, in the order alignment, study, icon
	 * set, skipping nulls. The frame repaints only after the map paint has been waited on.
	 */
	public void updateManagerMaps() {
			Vector vec = new Vector();
			if (_frame.getCurrentMode() == this) {
				if (_alignment != null)	vec.addElement(_alignment);
				if (_study != null)	vec.addElement(_study);
				if (_tsLocationSet != null)			vec.addElement(_tsLocationSet);
				_frame.getMapPanel().resetManagerMaps(vec);
				_frame.getMapPanel().paintMap();
				_frame.getMapPanel().waitforPaintComplete();
				_frame.repaint();
			}
	}

	//**************************************
	//  Editors
	//**************************************

		/**
	 Opens a dialog to edit watershed information such as names and descriptions.
	 */
	public void editWatershedData() 
	{
		try {
			_frame.setWaitCursor();
			
			// Editors are built once and reused; form and editability are refreshed on every call
			// because the edit state may have changed since the last showing.
			if (_dataDialog == null) _dataDialog = new WatershedDataEditor(_frame, true);
			_dataDialog.fillForm();
			_dataDialog.setEditable(_editConfigMenuItem.isSelected());
			_dataDialog.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	/**
	 Opens a dialog to edit plans.
	 */

	public void editCondition() 
	{
		try {
			_frame.setWaitCursor();
			// The editor is built once, so allowProgramSetup is read only at that moment.
			if (_conditionEditor == null) {
				_conditionEditor = new ConditionEditor(_frame,true, allowProgramSetup());
			}
			_conditionEditor.setEditable(_editConfigMenuItem.isSelected());
			// fillForm() loads the editor; the selected condition is then shown only when it is
			// not the study condition, so with the study condition selected the editor keeps what
			// fillForm() loaded.
			_conditionEditor.fillForm();
			Condition c = getSelectedCondition();
			if (c != null && !c.isStudyCondition() ) _conditionEditor.fillForm(getSelectedCondition());
			_conditionEditor.setVisible(true);

			// Runs after setVisible returns and rebuilds the combo so added, removed or renamed
			// configurations appear.
			updateConditionList();

		} finally {
			_frame.setDefaultCursor();
		}
	}

	//Used to set condition combo box after editing
	void updateConditionList() {
		if (_conditionList == null) {
			return;
		}
		// The previous selection is put back into the new model; when nothing was selected, the
		// first item is picked if the list has any.
		Object o = _conditioncombo.getSelectedItem();
		Object[] objs = _conditionList.getObjects();
		_conditioncombo.setModel(new RMAListModel(true, objs));
		if (o != null) {
			_conditioncombo.setSelectedItem(o);
		} else {
			if (_conditioncombo.getItemCount() > 0) {
				_conditioncombo.setSelectedIndex(0);
			}
		}
		// The map is repainted after the combo model changes.
		_frame.getMapPanel().paintMap();
	}

	public void setSelectedCondition(Condition c) {
		// A null argument selects the study condition of the list; _conditionList must already
		// have been loaded by openStudy.
		if (c == null) {
			Condition study = _conditionList.getStudyCondition();
			_conditioncombo.setSelectedItem(study);
		} else {
			_conditioncombo.setSelectedItem(c);
		}
	}
	public Condition getSelectedCondition() {
		// Null when the combo holds no selection.
		return (Condition) _conditioncombo.getSelectedItem();
	}


	//Use this interface to add and remove ItemListeners to the condition combo box
	public void addConditionListListener(ItemListener il) {
		// Outside listeners receive every item event, including the DESELECTED events the internal
		// listener skips.
		_conditioncombo.addItemListener(il);
	}
	public void removeConditionListListener(ItemListener il) {
		_conditioncombo.removeItemListener(il);
	}

	/**
	 Opens a dialog to edit the selected object.
	 @param obj The object to display
	 @param pt The local point location.
	 */
	public boolean objectDoubleClick(NamedType obj, LocalPt pt) 
	{
		// Returns true only when one of the three editors was opened; null and other types give
		// false.
		if (obj == null)  return false;
		if (obj instanceof ImpactArea) {
			editImpactArea((ImpactArea) obj, false);
		} else if (obj instanceof ComputationPoint) {
			editComputationPoint((ComputationPoint) obj);
		} else if (obj instanceof Project)	{
			editProject((Project) obj);
		} else {
			return false;
		}

		return true;
	}

	/**
	 Shows a popup menu for the selected object.
	 @param obj The object to display
	 @param pt The local point location.
	 */
	public boolean objectPopupMenu(NamedType obj, LocalPt pt) 
	{
		// The click point is stored before dispatch so insertStreamNode can read it later.
		// Branches are tried in order and the first instanceof match wins.
		setPopupPoint(pt);
		if (obj instanceof ImpactArea) {
			return objectPopupMenu((ImpactArea) obj, pt);
		} else if (obj instanceof ChannelMod) {
			return objectPopupMenu((ChannelMod) obj, pt);
		} else if (obj instanceof StoragePool) {
			return objectPopupMenu((StoragePool) obj, pt);
		} else if (obj instanceof ComputationPoint) {
			return objectPopupMenu((ComputationPoint) obj, pt);
		} else if (obj instanceof OtherProject) {
			return objectPopupMenu((OtherProject) obj, pt);
		} else if (obj instanceof Reservoir) {
			return objectPopupMenu((Reservoir) obj, pt);
		} else if (obj instanceof Diversion) {
			return objectPopupMenu((Diversion) obj, pt);
		} else if (obj instanceof StreamElement) {
			return objectPopupMenu((StreamElement) obj, pt);
		} else if (obj instanceof StreamNode) {
			return objectPopupMenu((StreamNode) obj, pt);
		} else if (obj instanceof Levee) {
			return objectPopupMenu((Levee) obj, pt);
		} else {
			return false;
		}
	}

	public boolean objectPopupMenu(StreamNode node, LocalPt pt) 
	{
		
		// Returns false without a menu when there is no alignment, point or node.
		if (_alignment == null || pt == null || node == null) return false;

		setPopupObject(node);
		String station = RMAIO.setPrecision2(node.getStation(),3);
		String stationName  = "Station: "+station;
		JPopupMenu menu = new RmaJPopupMenu("SN");
		
		JMenuItem mitem = new JMenuItem(stationName);
		mitem.setName(stationName);
		menu.add(mitem);
		menu.addSeparator();
		
		// locked is true when stream editing is on; it chooses "Edit" or "View" and enables
		// Delete.
		boolean locked = _editStreamsMenuItem.isSelected();

		mitem = new JMenuItem(locked?"Edit Node...":"View Node...");
		mitem.setName(stationName);
		mitem.addActionListener(this);
		menu.add(mitem);
		
		mitem = new JMenuItem("Delete Node");
		// Delete is disabled when editing is off or the node sits at either end: a stream
		// coordinate of 0.00005 or 0.99995 disables it, 0.5 leaves it enabled.
		if (!locked || node.getStreamCoord() < .0001 || node.getStreamCoord() > .9999) mitem.setEnabled(false);
		mitem.setName(stationName);
		mitem.addActionListener(this);
		menu.add(mitem);

		setPopupPoint(pt);
		menu.show(_frame.getMapPanel().viewport(),pt.x,pt.y);
		return true;
	}

	public boolean objectPopupMenu(StreamElement elem, LocalPt pt) 
	{
		if (elem == null) return false;

		String element = "Stream Element";
		// The title item carries the element as well and shows its name.
		JPopupMenu menu = new RmaJPopupMenu(elem.getName());
		
		RMAObjectJMenuItem mitem = new RMAObjectJMenuItem(elem.getName(),elem);
		menu.add(mitem);
		menu.addSeparator();
		
		boolean locked = _editStreamsMenuItem.isSelected();

		mitem = new RMAObjectJMenuItem((locked?"Edit ":"View ")+element+"...",elem);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		mitem = new RMAObjectJMenuItem("Rename "+element+"...", elem);
		mitem.setName(elem.getName());
		mitem.setEnabled(locked);
		mitem.addActionListener(this);
		menu.add(mitem);

		mitem = new RMAObjectJMenuItem("Delete "+element,elem);
		mitem.setName(elem.getName());
		mitem.setEnabled(locked);
		mitem.addActionListener(this);
		menu.add(mitem);
	
		menu.addSeparator();
		mitem = new RMAObjectJMenuItem("Disconnect Upstream",elem);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		// Disconnect Upstream is usable only while editing is on and the upstream node exists and
		// has a junction; Disconnect Downstream follows the same rule for the downstream node.
		StreamNode node = elem.getUpstreamNode();
		if (node == null){
			mitem.setEnabled(false);
		} else {
			if (node.getJunction() == null) {
				mitem.setEnabled(false);
			}
		}
		if (!locked) mitem.setEnabled(false);

		mitem = new RMAObjectJMenuItem("Disconnect Downstream",elem);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		menu.add(mitem);

		node = elem.getDownstreamNode();
		if (node == null){
			mitem.setEnabled(false);
		} else {
			if (node.getJunction() == null) {
				mitem.setEnabled(false);
			}
		}
		if (!locked) mitem.setEnabled(false);

		setPopupPoint(pt);

		mitem = new RMAObjectJMenuItem("Reverse Direction",elem);
		mitem.setName(elem.getName());
		mitem.addActionListener(this);
		mitem.setEnabled(locked);
		menu.add(mitem);

		menu.show(_frame.getMapPanel().viewport(),pt.x,pt.y);
		return true;
	}

	public boolean objectPopupMenu(Levee levee, LocalPt pt) 
	{
		// Popups built by getPopupMenu for levees, reservoirs, other projects, impact areas,
		// channel modifications and storage pools return false after showing; the computation
		// point, diversion and stream popups return true.
		JPopupMenu popup = getPopupMenu("Levee",levee);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(Reservoir op, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Reservoir",op);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(OtherProject op, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Other Project", op);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(ImpactArea ia, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Impact Area",ia);

		// Impact areas add their own Configuration Notes item because getPopupMenu adds one only
		// for Project objects.
		RMAObjectJMenuItem menuItem = new RMAObjectJMenuItem("Configuration Notes...",ia);
		menuItem.setName(ia.getName());
		menuItem.addActionListener(this);
		popup.add(menuItem);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(ChannelMod cm, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Channel Modification",cm);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(StoragePool sp, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Off Channel Storage Area", sp);
		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return false;
	}

	public boolean objectPopupMenu(ComputationPoint cp, LocalPt pt) 

	{
		JPopupMenu popup = getPopupMenu("Computation Point", cp);

		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return true;
	}
	
	
	public boolean objectPopupMenu(Diversion div, LocalPt pt) 
	{
		JPopupMenu popup = getPopupMenu("Diversion",div);
		// The outflow item appears only when a downstream node exists and is enabled only while
		// configuration editing is on.
		if (div.getDownstreamNode() != null) {
			//disconnect/reconnect submenu separator
			popup.addSeparator();
			
			RMAObjectJMenuItem menuItem = new RMAObjectJMenuItem("Disconnect Outflow",div);
			menuItem.setName(div.getName());
			menuItem.setEnabled(_editConfigMenuItem.isSelected());
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}

		popup.show(_frame.getMapPanel().viewport(),pt.x, pt.y);
		return true;
	}
	
	protected JPopupMenu getPopupMenu(String type,NamedType obj) 
	{
		// Every item carries the object and the class name as action command; actionPerformed
		// chooses by label text. Edit/View is bold, and Rename, Remove and Delete are enabled only
		// while configuration editing is on.
		String name = obj.getName();
		String cls = obj.getClass().getName();
		JPopupMenu popup = new RmaJPopupMenu(type);
		RMAJMenuLabel label = new RMAJMenuLabel(obj.getName());
		popup.add(label);
		popup.addSeparator();
		
		boolean locked = _editConfigMenuItem.isSelected();

		RMAObjectJMenuItem menuItem = new RMAObjectJMenuItem((locked ? "Edit ":"View ")+type+"...", obj);
		Font f = menuItem.getFont();
		menuItem.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
		menuItem.setActionCommand(cls);
		menuItem.setName(name);
		menuItem.addActionListener(this);
		popup.add(menuItem);
	
		menuItem = new RMAObjectJMenuItem("Rename "+type+"...", obj);
		menuItem.setActionCommand(cls);
		menuItem.setName(name);
		menuItem.setEnabled(locked);
		menuItem.addActionListener(this);
	popup.add(menuItem);

		Condition c = getSelectedCondition();


		popup.addSeparator();
		// Offered only for projects while a condition other than the study condition is selected.
		if (obj instanceof Project && c != null && !c.isStudyCondition()) {
			menuItem = new RMAObjectJMenuItem("Remove from Configuration", obj);
			menuItem.setActionCommand(cls);
			menuItem.setName(name);
			menuItem.setEnabled(locked);
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
		boolean addDeleteMenu = true;
		//AutoGenerated Computation Points that still have projects can't be deleted
		if (obj instanceof ComputationPoint) {
			ComputationPoint cp = (ComputationPoint)obj;
			if (cp.isAutoGenerated() && cp.getProjects().size() > 0) {
				addDeleteMenu = false;
			}
		}
		if (addDeleteMenu) {
			menuItem = new RMAObjectJMenuItem("Delete "+type,obj);
			menuItem.setActionCommand(cls);
			menuItem.setName(name);
			menuItem.setEnabled(locked);
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}

		// Unlike Remove, Notes also appears when no condition is selected, and it is always
		// enabled.
		if (obj instanceof Project && (c == null || !c.isStudyCondition())) {
			popup.addSeparator();
			menuItem = new RMAObjectJMenuItem("Configuration Notes...",obj);
			menuItem.setActionCommand(cls);
			menuItem.setName(name);
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
		return popup;
	}

	public void editImpactAreas() {

		_frame.setWaitCursor();
		try {
			// The alignment is passed on every call because resetWorkspace replaces it.
			if (_iale == null) _iale = new ImpactAreaLocationsEditor(_frame, false);
			_iale.setAlignment(_alignment);
			_iale.fillForm();
			_iale.setEditable(_editConfigMenuItem.isSelected());
			_iale.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}
	public void editConditionNotes(DataObject dobj) {
		if (dobj instanceof ImpactArea) {

			_frame.setWaitCursor();
			try {

				if (_cne == null) _cne = new ConditionNotesEditor(_frame,true);
				// The current condition is set before fillForm, and the area is selected after the
				// form is filled.
				_cne.setCurrentCondition(getSelectedCondition());
				_cne.fillForm();
				_cne.setEditable(_editConfigMenuItem.isSelected());
				_cne.setSelectedImpactArea((ImpactArea) dobj);
				_cne.setVisible(true);
				_frame.repaint();
			} finally {
				_frame.setDefaultCursor();
			}
		}
	}

	public void editImpactArea(DataObject obj, boolean showAllTabs) {
		if (obj instanceof ImpactArea) {

			try {
				_frame.setWaitCursor();


				// One impact area editor is kept; the chosen area is selected in it after the form
				// is filled.
				if (_iae == null) _iae = new ImpactAreaEditor(_frame, false);

				_iae.fillForm();
				_iae.setEditable(_editConfigMenuItem.isSelected());
				_iae.setSelectedImpactArea((ImpactArea) obj);

				_iae.setVisible(true);
				_frame.repaint();
			} finally {
				_frame.setDefaultCursor();
			}

		}
	}

	public void editComputationPoint(DataObject obj) {
		if (obj instanceof ComputationPoint) {

			try {

				_frame.setWaitCursor();
				// The panel is added only when the editor is first built; title, alignment and
				// selection list are refreshed on each call.
				if (_compPtEditor == null) {
					_compPtEditor = new StudyMapSelectionEditor(_frame, false);
					_compPtEditor.addPanel(new ComputationPointPanel());
				}
				_compPtEditor.setTitle("Computation Point Properties Editor");
				_compPtEditor.setStreamAlignment(_alignment);
				
				DataList dl = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
				// Leaves without showing the editor when there is no computation point list;
				// finally still restores the cursor.
				if (dl == null) {
					return;
				}
				Object[] cpList = dl.getObjects();
				_compPtEditor.setSelectionList(cpList);  //used for matching the selection list to station
				_compPtEditor.fillForm((NamedType)obj);
				_compPtEditor.setEditable(_editConfigMenuItem.isSelected());
				_compPtEditor.pack();
				_compPtEditor.setVisible(true);
				_frame.repaint();
			} finally {
				_frame.setDefaultCursor();
			}

		}
	}

	//Shows the editor for the specific project type
	public void editProject(DataObject dobj) {

		if (dobj instanceof Project) {
			try {
				_frame.setWaitCursor();

				Project proj = (Project) dobj;
				// Editors are keyed by project type, so every levee shares one editor and every
				// reservoir another.
				ProjectEditor pe = (ProjectEditor)_projectEditors.get(proj.getType());
				if (pe == null) {
					pe = new ProjectEditor(_frame, false);
					AbstractEditorPanel panel = ProjectEditorPanelFactory.getPanelForObject(dobj);
					pe.addPanel(panel);
					//Update title on Edit panel
					if (panel!=null) {
						// The titled border is set only when the factory returned a panel.
						panel.setBorder(BorderFactory.createTitledBorder(
									proj.getLabelName()+" Information:"));
					}
					pe.getSelectorPanel().setNameLabel(proj.getLabelName()+" Name:");

					_projectEditors.put(proj.getType(), pe);
				}


				Condition c = getSelectedCondition();
				String title = proj.getLabelName()+" Properties Editor";
				pe.setTitle(title);
				pe.setStreamAlignment(_alignment);

				// The selection list holds only projects of this type in the selected condition;
				// with no condition it is empty.
				Vector v = (c != null) ? c.getProjects(proj.getType()) : new Vector();
				pe.setSelectionList(v);
				pe.fillForm((NamedType)dobj);
				pe.setEditable(_editConfigMenuItem.isSelected());
				pe.pack();
				pe.setVisible(true);
				_frame.repaint();
			} finally {
				_frame.setDefaultCursor();
			}

		}
	}

	public void editProjectNotes(DataObject dobj) {
		if (! (dobj instanceof Project)) {
			return;
		}
			
		try {
			_frame.setWaitCursor();

			if (_notesDialog == null) _notesDialog = new ProjectNotesJDialog(_frame, true);
			Condition c = getSelectedCondition();

			_notesDialog.setEditable(_editConfigMenuItem.isSelected());
			_notesDialog.fillForm(c);
			// Notes are shown only for a condition other than the study condition; the dialog is
			// filled with the condition even when it is null.
			if (c != null && !c.isStudyCondition()) {
				_notesDialog.setNotesVisible(true);
			} else {
				_notesDialog.setNotesVisible(false);
			}
			_notesDialog.setSelectedProject((Project) dobj);
			_notesDialog.setVisible(true);
			_frame.repaint();
		} finally {
			_frame.setDefaultCursor();
		}
	}

	StreamAlignment getAlignment() {
		return _alignment;
	}

	public void updateComputationPoints() {
		// Impact areas update their points first, then the selected condition's projects that hold
		// computation points, and cleanComputationPoints runs last. With no condition selected the
		// method returns before the cleanup and repaint.
		try {
			_frame.setWaitCursor();

			DataList impactAreaList = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.ImpactArea");
			if (impactAreaList != null) {
				Object[] objs = impactAreaList.getObjects();
				for (int i = 0; i < objs.length; i++) {
					ImpactArea area = (ImpactArea) objs[i];
					if (area != null) {
						area.updateComputationPoint();
					}
				}
			}
			Condition c = getSelectedCondition();
			if( c == null) {
				return;
			}
			Vector projects = c.getProjects();
			if (projects == null) return;
			
			int size = projects.size();
			for (int i = 0; i < size; i++) {
				Project proj = (Project) projects.elementAt(i);
				if (proj != null && proj instanceof ComputationPointHolder) {
					((ComputationPointHolder) proj).updateComputationPoint();
				}
			}
			// The cast assumes the container returns a ComputationPointDataList for this class
			// name.
			ComputationPointDataList cpdl  = (ComputationPointDataList) ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");
			if (cpdl == null) return;
			cpdl.cleanComputationPoints();
			
			_frame.getMapPanel().paintMap();
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayComputationPointList() {
		try {
			_frame.setWaitCursor();

			if (_cpr == null) _cpr = new ComputationPointReport(_frame, true);
			_cpr.setAlignment(_alignment);
			_cpr.fillForm();
			_cpr.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayStreamList() {
		try {
			_frame.setWaitCursor();

			// A new report frame is built on every call, unlike the cached editors.
			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeStreamReport(_alignment);
			rf.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayImpactAreaList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			// Only the impact area report allows selecting several rows.
			rf.reportTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			rf.makeImpactAreaReport();
			rf.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayChannelModList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeChannelModificationReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayDiversionList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeDiversionReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayOffChannelList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeOffChannelStorageReport();
			rf.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayOtherProjectList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeOtherProjectReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayReservoirList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeReserviorReport();
			rf.setVisible(true);
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayLeveeList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeLeveeReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayProjectsList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeProjectsReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void displayConditionsList() {
		try {
			_frame.setWaitCursor();

			ReportsFrame rf = new ReportsFrame(_frame);
			rf.makeConditionReport();
			rf.setVisible(true);

		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void editProjectList() {
		try {
			_frame.setWaitCursor();
			
			if (_ple == null) _ple = new ProjectsListEditor(_frame, true);
			_ple.setAlignment(_alignment);
			_ple.fillForm();
			_ple.setEditable(_editConfigMenuItem.isSelected());
			_ple.setVisible(true);
			_frame.repaint();
		} finally {
			_frame.setDefaultCursor();
		}

	}

	public boolean validateManagers() {
		ClientWorkspace wksp = ClientApp.Workspace();
		// Reports true whether or not a workspace is open.
		if (wksp == null) return true;
		return true;
	}

	public void displayDrawingPropertiesDialog() {
		try {
			_frame.setWaitCursor();

			// A new drawing properties editor is built on every call.
			StudyPropertiesEditor spe = new StudyPropertiesEditor(_frame, true);
			spe.fillForm();
			spe.setVisible(true);
			_frame.repaint();
		} finally {
			_frame.setDefaultCursor();
		}
	}

	public void renameStreamElement(StreamElement res) {
		if (res == null || _alignment == null) {
			return;
		}

		// The loop re-shows the dialog until the name is free in the alignment or the user
		// cancels. Fields are reset to the element's current name and description on each pass,
		// and keeping the same name passes because the match is the element itself.
		boolean found = false;
		RenameDlg dlg = new RenameDlg(_frame, true);
		dlg.setFileNameVisible(false);
		dlg.setTitle("Rename Stream");
		//get proposed name.
		//then check if StreamAlignment contains this name
		//if it does, then show an error and redisplay the RenameDlg
		do {
			dlg.setName(res.getName());
			dlg.setDescription(res.getDescription());
			dlg.setVisible(true);
			_frame.repaint();

			if (dlg.getCanceled() ) {
				return;
			}

			String newName = dlg.getName();
			StreamElement existingStream = _alignment.findReach(newName);
			if (existingStream != null && existingStream != res) {
				JOptionPane.showMessageDialog(_frame,"Stream "+newName+" already exists.\nPlease enter a different name",
				"Duplicate Name",JOptionPane.INFORMATION_MESSAGE);
				found = true;
			} else {
				found = false;
			}
		} while (found);
		res.setName(dlg.getName());
		res.setDescription(dlg.getDescription());

		// Alignment and element are both flagged, so saving and the stream unlock prompt see the
		// change.
		_alignment.setModified(true);
		res.setModified(true);
		_frame.getMapPanel().paintMap();
	}

	public void editStreamElement(StreamElement elem) 
	{
		try {
			_frame.setWaitCursor();

			if (_streamEditor == null) {
				_streamEditor = new StreamEditor(_frame, true);
				// Station label text is set once, when the editor is first built, from
				// getStationText.
				_streamEditor.setStationText(getStationText());
			}
			// The selection list is every element of the alignment; editability follows stream
			// editing, not configuration editing.
			_streamEditor.setSelectionList(_alignment.getElementVector());
			_streamEditor.setEditable(_editStreamsMenuItem.isSelected());
			_streamEditor.fillForm(elem);
			_streamEditor.pack();
			_streamEditor.setVisible(true);
			_frame.repaint();
		} finally {
			_frame.setDefaultCursor();
		}
	}
	protected String getStationText() {
		return "Station";
	}

	/**Delete stream region
	 */
	public void deleteStreamElement(StreamElement elem) 
	{
		if (_alignment == null) return;
		if (elem == null) return;

		String regionName = elem.getName();

		// For YES_NO_OPTION, 0 is Yes; any other answer leaves the alignment untouched, though the
		// map is still repainted.
		int i = JOptionPane.showConfirmDialog(_frame,"Warning: do not delete a stream that is used by any model configuration.  "+
		"Are you sure you want to delete Stream "+regionName+"?",
		"Confirm Delete",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		if (i == 0) {
			// The glyph selection is cleared by name before the reach is removed by index.
			StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_frame.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
			if (glyph != null) {
				glyph.clearSelection(regionName);
			}

			_alignment.deleteReach(elem.getIndex());
			_alignment.setModified(true);
		}

		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
	}

	public void insertStreamNode(StreamElement stream, LocalPt pt) {
		if (_alignment == null) return;
		if (stream == null) return;

		// The alignment creates the node; the popup click point is converted from local to world
		// coordinates through the map scale, and the node's position along the stream is computed
		// from that world point.
		StreamNode node = _alignment.newStreamNode(stream);
		
		MapPanel mapPanel = _frame.getMapPanel();
		WorldPt wpt = mapPanel.scale().lp2wp(pt);
		node.setLocation(wpt);
		double coord = stream.getCoordByLocation(wpt);
		node.setStreamCoord(coord);
		
		stream.addNode(node);
		_alignment.setModified(true);
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		_frame.repaint();
	}

	public void disconnectUpstream(StreamElement elem) {
		if (_alignment == null || elem == null) return;

		// The boolean picks the end: true here for upstream, false in disconnectDownstream.
		_alignment.removeReachFromJunction(elem.getName(),true);
		_frame.getMapPanel().paintMap();
	}
	
	public void disconnectDownstream(StreamElement elem) {
		if (_alignment == null || elem == null) return;

		_alignment.removeReachFromJunction(elem.getName(),false);
		_frame.getMapPanel().paintMap();
	}

	public void reverseStreamElement(StreamElement elem) 
	{
		if (elem == null) return;

		String regionName = elem.getName();

		// The element is reversed on Yes whether or not an alignment is loaded; the alignment is
		// flagged modified only when it exists.
		int i = JOptionPane.showConfirmDialog(_frame,"Warning: reversing the steam direction will reverse default stationing of the stream,\n"+
		" which may cause problems with other model data relying on the Stream Alignment.\n"+
		"Are you sure you want to reverse the direction of Stream "+regionName+"?",
		"Confirm Reverse Direction",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		if (i == 0) {
			elem.reverseDirection();
			if (_alignment != null) _alignment.setModified(true);
		}

		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
		
		_frame.repaint();
	}
	
	public void disconnectOutFlow(Diversion div) {
		if (div == null) return;

		div.disconnectDownstream(10.0,10.0);
		_frame.getMapPanel().paintMap();
	}
	
	public void removeProjectFromCondition(NamedType nt)
	{
		Condition c = getSelectedCondition();
		if (c == null) return;

		// Nothing happens for non-projects or while the study condition is selected.
		if (nt instanceof Project && !c.isStudyCondition()) {
			// Any answer other than Yes, including closing the box, cancels and repaints.
			int opt = JOptionPane.showConfirmDialog(_frame,"Are you sure you want to remove "+
				((Project)nt).getUserDisplayedType()+" "+nt.getName()+" from Configuration "+c.getName()+"?","Confirm Removal",JOptionPane.YES_NO_OPTION);
			if (opt != JOptionPane.YES_OPTION) {
				_frame.repaint();
				return;
			}

			c.removeProject((Project)nt);
			StudySystemGlyph glyph = (StudySystemGlyph)_frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
			if (glyph != null) {
				glyph.clearSelection();
			}
			_frame.getMapPanel().paintMap();
		}
	}

	public void deleteObject(DataObject dobj, String label)
	{
		// Objects that belong to no data list are ignored without a message.
		CommonDataList dl = dobj.getDataList();
		if (dl == null) {
			return;
		}

		int opt = JOptionPane.showConfirmDialog(_frame,"<html>Are you sure you want to delete <b>"+dobj.getName()+"</b> from the watershed?</html>",
				"Confirm Deletion",JOptionPane.YES_NO_OPTION);
		if (opt != JOptionPane.YES_OPTION) {
			_frame.repaint();
			return;
		}
		// Removal is by id; on failure a message is shown and the list is not flagged modified.
		if (!dl.removeObject(dobj.getId())) {
			JOptionPane.showMessageDialog(_frame,"Failed to remove "+dobj.getName());
			return;
		}

		dl.setModified(true);

		StudySystemGlyph glyph = (StudySystemGlyph)_frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
		if (glyph != null) {
			glyph.clearSelection((NamedType)dobj);
		}
		// A deleted project is also handed to deleteProject on the condition data list.
		if (dobj instanceof Project) {
			ConditionDataList cdl = (ConditionDataList)ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Condition");
			if (cdl != null) {
				cdl.deleteProject((Project)dobj);
			}
		}
		if (glyph != null) {
			glyph.clearSelection((NamedType)dobj);
		}
		_frame.getMapPanel().paintMap();
	}

	/**
	 Locks and opens the stream alignment, study and icons when the mode opens.
	 */
	public void modeOpening() 
	{	
		// Permission level 3 shows the new-watershed menu; modeClosing hides it again.
		if (checkModePermission(3)) {
			_frame.setNewWatershedMenuVisible(true);
		}
    	
			// With no alignment it is opened, and a failure aborts before super.modeOpening.
			// Otherwise the alignment read lock is taken once and recorded in _streamReadLocked.
			if (_alignment == null) {
				if (!openStreamAlignment(true)) return;
			} else {
				if (!_streamReadLocked) {
					if (_alignment.setLocked(FileLock.READ_LOCK)) {
						_streamReadLocked = true;
					}
				}
			}

			// A missing study is opened with a type-3 lock; an existing one is locked again, which
			// lockStudy answers at once while _studyReadLocked holds. On failure _study is dropped
			// and the mode does not finish opening.
			if (_study == null) {
				openStudy(true);
			} else {
				_study.getLockIdentifier();
				FileLock fLock = new FileLock(ClientApp.app().getUser(), 3);
				if (!lockStudy(_study, "openStudy:Failed to lock Study", fLock)) {
					_study = null;
					return;
				}
			}

			//display _tsLocationSet
			if (_tsLocationSet == null) {
				openTsLocationSet(true);
			}
			
		// The base class opening runs last, after the managers are in place.
		super.modeOpening();
	}

	/**
	 * Order matters. Turning config editing off through doClick runs the save-or-reload prompt and
	 * the unlock. Lock type 1 then releases the study's read lock, if held, and clears
	 * _studyReadLocked (opening a watershed closes the mode twice). Stream editing
	 * goes off next, and the alignment is set to 1 last. All visible dialogs are then closed and
	 * every cached editor dropped, so the next use builds fresh ones.
	 */
	public void modeClosing() {
		_frame.setNewWatershedMenuVisible(false);

		if (_editConfigMenuItem.isSelected()) {
			_editConfigMenuItem.doClick();
		}
		if (_study != null && _studyReadLocked) {
			_study.getLockIdentifier();
			FileLock fLock = new FileLock(ClientApp.app().getUser(), 1);
			unlockStudy(_study, "Failed to unlock Study", fLock);
		}
		if (_editStreamsMenuItem.isSelected()) {
			_editStreamsMenuItem.doClick();
		}
		
		if (_alignment != null) {
			_alignment.setLocked(FileLock.UNLOCK);
			_streamReadLocked = false;
		}
		
		// A visible dialog holding unsaved changes that supports closeDialog is closed through it;
		// any other visible dialog is hidden only when it is system closable.
		RMAJDialog dialog;
		Vector v = RMAJDialog.getOpenWindows();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			dialog = (RMAJDialog) v.get(i);
			if (dialog != null && dialog.isVisible()) {
				if (dialog.isModified() && dialog instanceof ClosableDialog) {
					((ClosableDialog)dialog).closeDialog();
				} else if (dialog.isSystemClosable()) {
					dialog.setVisible(false);
				}
			}
		}

		// Visible frames are hidden only when system closable.
		RmaJFrame frame;
		v = RmaJFrame.getOpenWindows();
		size = v.size();
		for (int i = 0; i < size; i++) {
			frame = (RmaJFrame) v.get(i);
			if (frame != null && frame.isVisible() && frame.isSystemClosable() ) {
				frame.setVisible(false);
			}
		}

		// Editors rebuilt after this start from the constructors again.
		_projectEditors.clear();
		_ple = null;  //ProjectListEditor
		_conditionEditor = null; //Edit Plan Dialog
		_iale = null;  //ImpactAreaLocationsEditor
		_cne = null;  //ConditionNotesEditor
		_iae = null;  //Edit Impact Area
		_notesDialog = null;
		_cpr = null;
		_dataDialog = null;
		_streamEditor = null;
		_compPtEditor = null;
	}

	public void renameObject(String title,DataObject dobj) {
		if (dobj == null) return;

		int index = -1;
		// Keeps only the text before "...": "Rename Impact Area..." becomes the dialog title
		// "Rename Impact Area"; a title without "..." is used as given.
		if (title != null && (index = title.indexOf("...")) >= 0) {
			//Just get the object part of the title
			title = title.substring(0,index).trim();
		}
		RenameDlg dlg = new RenameDlg(_frame, title, true);

		boolean found = false;
		do {
			dlg.setName(dobj.getName());
			dlg.setDescription(dobj.getDescription());
			dlg.setFileNameVisible(false);
			dlg.setVisible(true);
			_frame.getMapPanel().paintMap();

			if (dlg.getCanceled()) {
				return;
			}

			String newName = dlg.getName();
			// Names must be unique within the object's own data list; matching the object itself
			// is allowed, so an unchanged name passes.
			DataObject existingObj = dobj.getDataList().getObject(newName);
			if (existingObj != null && existingObj != dobj) {
				JOptionPane.showMessageDialog(_frame,"Element "+newName+" already exists.\nPlease enter a different name",
				"Duplicate Name",JOptionPane.INFORMATION_MESSAGE);
				found = true;
			} else {
				found = false;
			}
		} while (found);
		String newName = dlg.getName();
		dobj.setName(newName);
		
		dobj.setDescription(dlg.getDescription());
			
		_frame.getMapPanel().paintMap();
	}

	public void editStreamConfiguration() {
		// Called after a click has toggled the item, so its new selection says whether to lock or
		// release.
		boolean selected = _editStreamsMenuItem.isSelected();
		lockStreamConfiguration(selected);
	}

	public void lockStreamConfiguration(boolean lockit) {
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		// The lock icon is loaded again only if the constructor left it null.
		if (lockit) {
			if (_streamLockIcon == null) {
				_streamLockIcon = RmaImage.getImageIcon("images/smallBlueLock.gif");
			}
			// Without a remote file manager the item is unchecked and no lock is attempted.
			if (fm == null) {
				_editStreamsMenuItem.setSelected(false);
				return;
			}
			if (_alignment != null) {
				RmiFileCallBackImpl[] r = new RmiFileCallBackImpl[1];
				// On failure the method returns and _streamCallBack keeps its old value.
				if (!lockManager(_alignment, "Failed to lock Stream Alignment", null, _editStreamsMenuItem, r)) return;
				_streamCallBack = r[0];
			}
		} else {
			// Release path: changed streams are saved on Yes; on No the file is reloaded, the
			// glyph selection cleared and the map repainted and waited on.
			if (_alignment.isModified()) {
				int opt = JOptionPane.showConfirmDialog(_frame,"Stream Configuration has changed. Save Changes?","Save",JOptionPane.YES_NO_OPTION);
				
				if (opt == JOptionPane.YES_OPTION) {
					ClientApp.Workspace().saveManager(_alignment);
				} else {
					_alignment.reLoadFile();
					StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)_frame.getMapPanel().findGlyphOfClass(StreamAlignmentGlyph.class.getName());
					if (glyph != null) {
						glyph.clearSelection();
					}
					_frame.getMapPanel().paintMap();
					_frame.getMapPanel().waitforPaintComplete();
				}
			}
			// The unlock is attempted whatever the answer above; failure just ends the method.
			if (!unlockManager(_alignment, "Failed to unlock Stream Alignment ", _streamCallBack, _editStreamsMenuItem)) return;
		}
	}

	public void editConfiguration(boolean lockit) {
		// Users without the configure permission cannot change the edit state this way.
		if (HecSecurityManager.getSecurityManager().checkPermission("watershedConfigModule","configure") != 4) {
			return;
		}
		// Clicks only when the state differs. Example: item unchecked and lockit true, so doClick
		// checks it and its listener runs editConfiguration(), which locks; when it is already
		// checked nothing happens.
		if (_editConfigMenuItem.isSelected() != lockit) {
		_editConfigMenuItem.doClick();
		}
	}

	public void editConfiguration() {
		// Follows a click on the configuration item.
		boolean selected = _editConfigMenuItem.isSelected();
		lockConfiguration(selected);
		// Keep the 2 in sync
		if (_editStreamsMenuItem.isSelected() != selected) {
			// Clicking the stream item runs editStreamConfiguration, so turning configuration
			// editing on also requests the alignment lock and turning it off releases it.
			_editStreamsMenuItem.doClick();
		}
	}

	public void lockConfiguration(boolean lockit) {
		// Without a remote file manager the item is unchecked and no lock is taken.
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if (lockit) {
			if (_lockIcon == null) {
				_lockIcon = RmaImage.getImageIcon("images/smallLock.gif");
			}
			if (fm == null) {
				_editConfigMenuItem.setSelected(false);
				return;
			}
			// The study takes a type-6 lock; if that fails lockStudy has already unchecked the
			// item, and the early return skips updateGUIState.
			FileLock fLock = new FileLock(ClientApp.app().getUser(), 6);
			if (_study != null) {
				if (!lockStudy(_study, "Failed to lock Study", fLock)) {
					return;
				}
			}
			// The icon set is locked separately, and its failure does not undo the study lock.
			if (_tsLocationSet != null) {			
		//lockManager fills _tsLocationCallback when the lock is granted; otherwise it is cleared
        if (!lockManager(_tsLocationSet, "Failed to lock Icons", null, null, _tsLocationCallback)) {
                  _tsLocationCallback[0] = null;
              }
			}
		} else {
			// Release path: on Yes every configuration list is saved, on No every list is reloaded
			// and the study taken up again.
			if (isConfigurationModified()) {
				int opt = JOptionPane.showConfirmDialog(_frame,"Configuration has changed. Save Changes?","Save",JOptionPane.YES_NO_OPTION);
				
				if (opt == JOptionPane.YES_OPTION) {
					saveConfiguration();
				} else {
					// Reload all DataLists
					reloadConfiguration();
				}
			}
			// Selection is cleared before the type-7 unlock of the study.
			StudySystemGlyph glyph = (StudySystemGlyph)_frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
			if (glyph != null) {
				glyph.clearSelection();
			}
			FileLock fLock = new FileLock(ClientApp.app().getUser(), 7);
			unlockStudy(_study, "failed to unlock Study ", fLock);

			// Icons are handled only when this client holds their lock; the callback is cleared
			// only after a successful unlock.
			if (_tsLocationCallback[0] != null) {
				if (_tsLocationSet.isModified()) {
					if (JOptionPane.showConfirmDialog(_frame,"Time Series Icons has changed. Save Changes?","Save Changes",JOptionPane.YES_NO_OPTION) == 0) {
						ClientApp.Workspace().saveManager(_tsLocationSet);
					} else {
						_tsLocationSet.reLoadFile();
						_frame.getMapPanel().paintMap();
					}
				}
				if (unlockManager(_tsLocationSet, "Failed to Unlock Icons ", _tsLocationCallback[0], null)) {
					_tsLocationCallback[0] = null;
				}
			}
		}

		// Visible editors and the save and update items are set to the requested state.
		updateGUIState(lockit);
	}

	boolean isConfigurationModified() {
		// Returns at the first changed source, checked in the order study, each project type,
		// conditions, impact areas, computation points. The alignment and icon set are not
		// covered; their own release paths prompt for them.
		if (_study != null && _study.isModified()) {
			System.out.println("isConfigurationModified: Study");
			return true;
		}
		DataList dl;
		// Each System.out line names the list found changed.
		DataListContainer dlc = ClientApp.Workspace().getDataListContainer();

		// Check DataListContainer for modified DataLists related to Configurations
		for (int i = 0; i < Project.KNOWN_PROJECT_TYPES.length; i++) {
			dl = dlc.getDataList(Project.KNOWN_PROJECT_TYPES[i]);
			if (dl != null && dl.isModified()) {
				System.out.println("isConfigurationModified: "+Project.KNOWN_PROJECT_TYPES[i]);
				return true;
			}
		}
		dl = dlc.getDataList("hec.watershed.model.Condition");
		if (dl != null && dl.isModified()) {
			System.out.println("isConfigurationModified: Condition");
			return true;
		}
		dl = dlc.getDataList("hec.watershed.model.ImpactArea");
		if (dl != null && dl.isModified()) {
			System.out.println("isConfigurationModified: ImpactArea");
			return true;
		}
		dl = dlc.getDataList("hec.watershed.model.ComputationPoint");
		if (dl != null && dl.isModified()) {
			System.out.println("isConfigurationModified:  ComputationPoint");
			return true;
		}
		// False only when none of the checked sources are flagged modified.
		return false;
	}

	void reloadConfiguration() {

		DataList dl;
		DataListContainer dlc = ClientApp.Workspace().getDataListContainer();
		// Every list is reloaded under the current user.
		String user = ClientApp.app().getUser();

		for (int i = 0; i < Project.KNOWN_PROJECT_TYPES.length; i++) {
			dl = dlc.getDataList(Project.KNOWN_PROJECT_TYPES[i]);
			if (dl != null) {
				System.out.println("reloadConfiguration: reloading "+Project.KNOWN_PROJECT_TYPES[i]);
				dl.reload(user);
			} else {
				System.out.println("reloadConfiguration: failed to find DataList for "+Project.KNOWN_PROJECT_TYPES[i]);
			}
		}

		dl = dlc.getDataList("hec.watershed.model.Condition");
		if (dl != null) {
			dl.reload(user);
		}

		dl = dlc.getDataList("hec.watershed.model.ImpactArea");
		if (dl != null) {
			dl.reload(user);
		}

		dl = dlc.getDataList("hec.watershed.model.ComputationPoint");
		if (dl != null) {
			dl.reload(user);
		}

		// The study list is reloaded last, and initStudy then takes up the new study object.
		dl = dlc.getDataList("hec.watershed.model.Study");
		if (dl != null) {
			dl.reload(user);
		}

		// Reloading replaces the study, so the mode and map must be refreshed.
		initStudy();

	}

	void initStudy() {
		DataListContainer dlc = ClientApp.Workspace().getDataListContainer();
		// after a reload the study is a new object: the mode and the map take it up
		_study = ((StudyDataList)dlc.getDataList("hec.watershed.model.Study")).getOpenStudy();
		// Pushes the new study to the map before the selection is cleared and the combo rebuilt.
		updateManagerMaps();

		StudySystemGlyph glyph = (StudySystemGlyph)_frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
		if (glyph != null) {
			glyph.clearSelection();
		}
		// Keeps the selected configuration by name across the reload.
		resetConditionList(true);
		_frame.getMapPanel().paintMap();
		_frame.getMapPanel().waitforPaintComplete();
	}

	public void saveConfiguration() {
		DataList dl;
		// saveAll is called on each list found, without checking isModified here, in the order the
		// comments below give.
		DataListContainer dlc = ClientApp.Workspace().getDataListContainer();
		String user = ClientApp.app().getUser();

		// Save Study first
		dl = dlc.getDataList("hec.watershed.model.Study");
		if (dl != null) {
			dl.saveAll(user);
		}

		// Save ComputationPoints
		dl = dlc.getDataList("hec.watershed.model.ComputationPoint");
		if (dl != null) {
			dl.saveAll(user);
		}
		// Save Projects
		for (int i = 0; i < Project.KNOWN_PROJECT_TYPES.length; i++) {
			dl = dlc.getDataList(Project.KNOWN_PROJECT_TYPES[i]);
			if (dl != null) {
				dl.saveAll(user);
			}
		}
		// Save Conditions
		dl = dlc.getDataList("hec.watershed.model.Condition");
		if (dl != null) {
			dl.saveAll(user);
		}
		// save ImpactAreas last
		dl = dlc.getDataList("hec.watershed.model.ImpactArea");
		if (dl != null) {
			dl.saveAll(user);
		}
        // Save  Time Series Icons
		if (_tsLocationSet != null && _tsLocationSet.isModified() && (_tsLocationCallback[0] != null) ) {
			ClientApp.Workspace().saveManager(_tsLocationSet);
		}
		// _streamLockButton shares the stream item's model, so this checks that stream editing is
		// on.
		if (_alignment.isModified() && _streamLockButton.isSelected()) {
			ClientApp.Workspace().saveManager(_alignment);
		}
	}

	private boolean lockStudy(Study study, String errString, FileLock fLock) {
		// The remote manager is fetched before the null check.
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		if (study == null) {
			return false;
		}
		// With the read lock already held, a type-3 request returns true without asking the
		// server.
		if (_studyReadLocked && fLock.getLockType() == 3) {
			return true;
		}
		try {
			Identifier id = study.getLockIdentifier();
			boolean b = fm.lockFile(id, fLock);
			// On refusal editing is unchecked and the user is offered OK or More Info.
			if (b == false) {
				System.out.println(errString+study.getName());
				_editConfigMenuItem.setSelected(false);
				int opt = JOptionPane.showOptionDialog(_frame,errString+study.getName(), "Lock Failed", 
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, 
					new Object[] {"OK", "More Info"}, "OK");
				// Option 0 is OK; any other result, including closing the box, opens the lock
				// details.
				if (opt == 0) {
					return false;
				}
				FileLockInfoJDialog dialog = new FileLockInfoJDialog(_frame);
				dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
				dialog.setUserId(ClientApp.app().getUser());

				// A failed locker query leaves the list null, and the details dialog is filled
				// with it anyway.
				Vector v = null;
				try {
					v = fm.getLockers(id);
				} catch (RemoteException re) {
					System.out.println("Failed to get Lock info for Study "+re);
				}
				dialog.fillForm(id, v);
				dialog.pack();
				dialog.setVisible(true);
				return false;
			}
			// A successful type 3 marks the read lock and a type 4 installs the callback that lets
			// notify hear of changes; other types such as 6 set neither.
			if (fLock.getLockType() == 3) {
				_studyReadLocked = true;
			}
			if (fLock.getLockType() == 4) {
				_studyCallBack = setCallback(study);
			}
			return true;
		} catch (RemoteException re) {
			System.out.println("RMI Error with FileManager locking Study "+re);
			_editConfigMenuItem.setSelected(false);
			return false;
		}
	}

	private boolean unlockStudy(Study study, String errString, FileLock fLock) {
		if (study == null) {
			return false;
		}
		RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
		try {
			Identifier id = study.getLockIdentifier();
			// On refusal or RMI error the item is checked again, so it keeps showing editing on.
			if (fm.unlockFile(id, fLock) == false) {
				System.out.println(errString+study.getName());
				_editConfigMenuItem.setSelected(true);
				return false;
			}
			// The callback is removed after every successful unlock, whatever its type.
			removeCallback(_studyCallBack, id);
			// Types 1 and 2 clear the read lock flag.
			if ((fLock.getLockType() == 1) ||
				(fLock.getLockType() == 2)) {
				_studyReadLocked = false;
			}
			return true;
		} catch (RemoteException re) {
			System.out.println("RMI Error with FileManager unlocking "+study.getName()+" "+re);
			_editConfigMenuItem.setSelected(true);
			return false;
		}
	}

	private RmiFileCallBackImpl setCallback(Study study) {
		Identifier id = study.getLockIdentifier();
		// Returns null when the lock identifier carries no file.
		if (id == null || id.getFile() == null) {
			return null;
		}
		HecFile file = id.getFile();
		// Only HecFileImpl files take a callback; this mode is the target, so server messages
		// reach notify. Null comes back for other files or when creating the callback fails.
		if (file instanceof HecFileImpl) {
			System.out.println("setCallback: adding callback for "+id.getPath());
			RmiFileCallBackImpl callBack;
			try {
				callBack = new RmiFileCallBackImpl(this);
			} catch (RemoteException e) {
				System.out.println("Error creating callback exception: "+e);
				e.printStackTrace();
				return null;
			}
			((HecFileImpl)file).setCallBack(callBack.getRemoteReference());
			return callBack;
		}
		return null;
	}


	/**
	* notify the client that a file we are working on has changed
	*
	* @param msg message of the form file|command|userId
	*/
	public void notify(String msg) {
		// Messages are ignored unless configuration or stream editing is on.
		if (!_editConfigMenuItem.isSelected() && !_editStreamsMenuItem.isSelected()) {
			return;
		}
		System.out.println("WatershedConfigMode.notify:"+msg);
		// Fewer than three "|"-separated tokens are dropped. Example: "dir\\study|Unlocked|u7"
		// gives fileName "dir/study", cmd "Unlocked" and userId "u7".
		StringTokenizer tokenizer = new StringTokenizer(msg, "|");
		if (tokenizer.countTokens() < 3) {
			return;
		}
		String fileName = tokenizer.nextToken().replace('\\','/');
		String cmd = tokenizer.nextToken();
		final String userId = tokenizer.nextToken();
	
		// Only Unlocked messages from another user id are acted on; paths are compared after
		// turning backslashes into slashes on both sides.
		if (cmd.equalsIgnoreCase("Unlocked") && !userId.equals(ClientApp.app().getUser())) {
			System.out.println(fileName+" "+cmd+" "+userId);
			final String userName = ClientApp.app().getUserFromUserId(userId);
			// Each branch builds a Runnable passed to invokeLater, so the Swing changes run on the
			// event dispatch thread.
			Runnable run = null;
			if (_study != null && _study.getLockIdentifier().getPath().replace('\\','/').equals(fileName)) {
				System.out.println("Configuration has been unlocked");
				run = new Runnable() {
					public void run() {
						// setSelected does not fire action listeners, so no save prompt or unlock
						// runs; visible editors are just made read-only by updateGUIState(false).
						_editConfigMenuItem.setSelected(false);
						JOptionPane.showMessageDialog(_frame,"Study Configuration has been unlocked by "+
						userName+"("+userId+")",
						"Warning",JOptionPane.WARNING_MESSAGE);
						updateGUIState(false);
					}
				};	
			} else if (_alignment != null && _alignment.getIdentifier().getPath().replace('\\','/').equals(fileName)) {
				System.out.println("Stream Alignment unlocked");
				run = new Runnable() {
					public void run() {
						// Same as the study branch, for the stream item.
						_editStreamsMenuItem.setSelected(false);
						JOptionPane.showMessageDialog(_frame,"Stream Configuration has been unlocked by "+
						userName+"("+userId+")",
						"Warning",JOptionPane.WARNING_MESSAGE);
						updateGUIState(false);
					}
				};	
			} else if (_tsLocationSet != null && _tsLocationSet.getIdentifier().getPath().replace('\\','/').equals(fileName)) {
				System.out.println("Time Series Icons have been unlocked");
				run = new Runnable() {
					public void run() {
						// Runs the icon unlock with an empty message and clears the callback, so
						// hasWriteLock and the tooltip report the icons unlocked.
						unlockManager(_tsLocationSet, "", _tsLocationCallback[0], null);
						_tsLocationCallback[0] = null;
						JOptionPane.showMessageDialog(_frame,"Time Series Icons have been unlocked by "+
						userName+"("+userId+")",
						"Warning",JOptionPane.WARNING_MESSAGE);
					}
				};	
			}
			// A file matching none of the three managers is ignored.
			if (run != null) {
				SwingUtilities.invokeLater(run);
			}
			return;
		}
	}

	public void updateGUIState(boolean editable) {
		// Only visible editors change; hidden ones get their editability when an edit method shows
		// them again.
		checkEditor(_ple, editable);
		checkEditor(_conditionEditor, editable);
		checkEditor(_iale, editable);
		checkEditor(_cne, editable);
		checkEditor(_iae, editable);
		checkEditor(_notesDialog, editable);
		checkEditor(_dataDialog, editable);
		checkEditor(_streamEditor, editable);
		checkEditor(_compPtEditor, editable);
		// Project editors are covered too, one per type.
		for (Enumeration e = _projectEditors.elements(); e.hasMoreElements();) {
			checkEditor((Window) e.nextElement(), editable);
		}
		// The update item exists only when bit 10 was set.
		if (_updateCompPtMenuItem != null) {
			_updateCompPtMenuItem.setEnabled(editable);
		}
		_saveConfigurationMenuItem.setEnabled(editable);
	}
	
	public void checkEditor(Window dialog, boolean editable) {
		// Null or hidden windows are skipped; the first matching class decides which setEditable
		// is called.
		if (dialog != null && dialog.isVisible()) {
			if (dialog instanceof RmaJFrame) {
				((RmaJFrame)dialog).setEditable(editable);
			} else if (dialog instanceof RMAJDialog) {
				((RMAJDialog)dialog).setEditable(editable);
			} else if (dialog instanceof PanelEditor) {
				((PanelEditor)dialog).setEditable(editable);
			}
		}
	}

	public boolean hasWriteLock(MapGlyph g) {
		// Write access depends on the glyph: stream editing for the alignment, configuration
		// editing for the study system, a held icon callback for the time series glyph, and false
		// for any other glyph.
		if (g == null) {
			return false;
		} else if (g instanceof StreamAlignmentGlyph) {
			return _editStreamsMenuItem.isSelected();
		} else if (g instanceof StudySystemGlyph) {
			return _editConfigMenuItem.isSelected();
		} else if (g instanceof DmgTSLocationGlyph) {
			return (_tsLocationCallback[0] != null);
		}
		return false;
	}

	//Builds the lock button tooltip showing the lock state of config, icons and stream alignment
	String getConfigToolTipText(String baseString) {
		// Example: with configuration on, no icon lock and stream editing off it builds
		// "<html>Configuration Locked Status<BR>Config: Locked<BR>Icons : Unlocked<BR>Stream
		// Alignment: Unlocked</html>".
		StringBuffer buf = new StringBuffer("<html>");
		buf.append(baseString);
		buf.append("<BR>");
		buf.append("Config: "+(_editConfigMenuItem.isSelected()?"Locked":"Unlocked"));
        buf.append("<BR>");
        buf.append("Icons : "+(_tsLocationCallback[0] != null?"Locked":"Unlocked"));
        buf.append("<BR>");
		if (_streamLockButton != null) {
			buf.append("Stream Alignment: "+(_streamLockButton.isSelected()?"Locked":"Unlocked"));
		}
		buf.append("</html>");
		return buf.toString();
	}

	public boolean plot_Action(boolean justActiveDataSets) {
		// This mode offers no plot action.
		return false;
	}

	public void updatePlotIcons(boolean clearIcons, boolean allNodes, boolean forceUpdate, TsNode nodeToUpdate) {
		//Do nothing
	}

	protected boolean allowProgramSetup() {
		// Read by createModeMenu and when ConditionEditor is first built.
		return false;
	}

	public boolean workspaceClosing() {
		// Closing the workspace also runs modeClosing, releasing locks and dropping editors, then
		// empties the combo. True is returned whatever the base call returned.
		super.workspaceClosing();
		modeClosing();
		_conditioncombo.removeAllItems();
		return true;
	}

   public boolean canOpen() {
		// With no workspace open the mode may open; with no alignment it may not.
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null) {
			return true;
		}
		if (_alignment == null) return false;

		// The alignment read lock is taken once; on failure the user is told, the alignment
		// manager is unloaded from "main" and the mode stays closed.
		if (!_streamReadLocked) {
			if (_alignment.setLocked(FileLock.READ_LOCK) == false) {
				JOptionPane.showMessageDialog(_frame, "Unable to display Stream Alignment.\nCurrently being edited.");
				wksp.unloadManager("main", _alignment.getIdentifier());
				return false;
			}
			_streamReadLocked = true;
		}

		// Mirrors modeOpening. When the study has to be opened here, a failed lock inside
		// openStudy does not change the true result.
		if (_study == null) {
			openStudy(true);
		} else {
			_study.getLockIdentifier();
			FileLock fLock = new FileLock(ClientApp.app().getUser(), 3);
			if (!lockStudy(_study, "openStudy:Failed to lock Study", fLock)) {
				_study = null;
				return false;
			}
		}
		return true;
   }

	private boolean openStreamAlignment(boolean lockit) {
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null) {
			return false;
		}
		// No registered alignment: a new manager is created at the workspace path plus
		// "/stream.align", filled from that file when the server already has it, then saved. A
		// remote error while reading leaves the new alignment empty but still saved.
		Vector idlist = wksp.getManagerIDList("hec.model.StreamAlignment");
		if (idlist.size() <= 0 ) {
			//Create one
			_alignment = (StreamAlignment)wksp.newManager("hec.model.StreamAlignment");
			_alignment.setName("Stream Alignment");
			Identifier id = _alignment.getIdentifier();
			id.setName("Stream Alignment");
			id.setPath(wksp.getWorkspacePath()+"/stream.align");
			try {
				RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
				if (fm.fileExists(id.getPath())) {
					System.out.println("found existing stream.align file.  reading...");
					Identifier newId = fm.openFile(ClientApp.app().getUser(), id);
					if (newId != null) {
						_alignment.readFile(newId);
					}
				}
			} catch (RemoteException re) {
				System.out.println("openStreamAlignment: error reading stream.align file "+re);
			}
			wksp.saveManager(_alignment);
		} else {
			//There should only be one
			Identifier id = (Identifier)idlist.elementAt(0);
			// Only the first identifier is used.
			if (id != null) {
				_alignment = (StreamAlignment)wksp.openManager(id);
				if (_alignment == null) {
					JOptionPane.showMessageDialog(_frame,"Failed to Open Stream Alignment");
					return false;
				}
			}
		}

		return true;
	}
	private void openStudy(boolean lockit) {
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null) return;

		
		// This mode listens to the study list so a reload of it reaches dataListChanged.
		StudyDataList sdl = (StudyDataList)wksp.getDataListContainer().getDataList("hec.watershed.model.Study");
		if (sdl != null) {
			_study = sdl.getOpenStudy();
			// The listener is added each time openStudy finds the list.
			sdl.addDataListListener(this);
		} else {
			System.out.println("openStudy: Failed to find StudyDataList");
		}
		if (_study == null) {
			return;
		}
		// A failed type-3 lock drops _study and leaves the combo unchanged.
		if (lockit) {
			_study.getLockIdentifier();
			FileLock fLock = new FileLock(ClientApp.app().getUser(), 3);
			if (!lockStudy(_study, "openStudy:Failed to lock Study", fLock)) {
				_study = null;
				return;
			}
		}

		//Put Plans in conditionList
		resetConditionList(false);
		// The list is fetched again and the combo rebuilt with the first item selected.
		_conditionList = (ConditionDataList)wksp.getDataListContainer().getDataList("hec.watershed.model.Condition");
		if (_conditionList != null) {
			Object[] objs = _conditionList.getObjects();

			// The listener is detached while the model is swapped so the rebuild does not clear
			// the map selection or repaint; the current condition is set explicitly afterwards.
			_conditioncombo.removeItemListener(_conditionComboListener);
			_conditioncombo.setModel(new RMAListModel(true, objs));
			if (_conditioncombo.getItemCount() > 0) {
				_conditioncombo.setSelectedIndex(0);
			}
			_conditioncombo.addItemListener(_conditionComboListener);

			_conditionList.setCurrentCondition((Condition)_conditioncombo.getSelectedItem());
		}
	}

	void resetConditionList(boolean restoreSelection) {
		ClientWorkspace wksp = ClientApp.Workspace();
		
		// restoreSelection false always lands on whatever the new model selects first.
		_conditionList = (ConditionDataList)wksp.getDataListContainer().getDataList("hec.watershed.model.Condition");
		String name = null;
		// The old selection is kept by name, not by object, so it is found again even if the list
		// now holds new objects with the same name.
		if (restoreSelection) {
			Object obj = _conditioncombo.getSelectedItem();
			if (obj != null) {
				name = obj.toString();
			}
		}
		if (_conditionList != null) {
			Object[] objs = _conditionList.getObjects();

			_conditioncombo.setModel(new RMAListModel(true, objs));
			if (name != null) {
				Condition c = (Condition)_conditionList.getObject(name);
				if (c != null) {
					_conditioncombo.setSelectedItem(c);
				}
			}
			// The list's current condition always follows the combo, even when nothing is
			// selected.
			_conditionList.setCurrentCondition((Condition)_conditioncombo.getSelectedItem());
		}
	}
	private class ConditionComboListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// only the second is handled.
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			// The map selection is cleared and the map repainted before the list's current
			// condition is switched.
			StudySystemGlyph glyph = (StudySystemGlyph)_frame.getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
			if (glyph != null) {
				glyph.clearSelection();
			}
			_frame.getMapPanel().paintMap();
			if (_conditionList != null) {
				_conditionList.setCurrentCondition((Condition)_conditioncombo.getSelectedItem());
			}
		}
	}
	/**
	 * Instance field initializers run before the constructor body, so this is set by the time
	 * createFrameToolBar registers it.
	 */
	ConditionComboListener _conditionComboListener = new ConditionComboListener();

	public void dataListChanged(DataListEvent event) {
		System.out.println("dataListChanged: "+event);
		// Only list reloads matter; other events are just printed.
		if (event.getType() == DataListEvent.LIST_RELOADED) {
			initStudy();
		}
	}

	public void programOrder() {
		ProgramOrderJDialog pod = new ProgramOrderJDialog(_frame, true);
		try {
			// Model order comes from the "supplemental" child workspace.
			SupplementalRmiWorkspace smWksp = (SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
			if (smWksp != null) {
				Vector modelOrder = smWksp.getOrderedModels(ClientApp.app().getAppType());
				pod.fillForm(modelOrder);
			}
		} catch (RemoteException re) {
			System.out.println("programOrder: failed to get model execution order from Suppplemental RmiWorkspace "+re);
		}
		// Shown even when the child workspace is missing or the remote call failed, in which case
		// the form was never filled.
		pod.setVisible(true);
	}
  
}
