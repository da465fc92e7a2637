/*
 * Runs one mode of the client frame. It holds the mode's control panel, menus, tool bar and script
 * panel, and it observes the frame's map panel for zoom changes. Time series icons come from a
 * TSLocationSet opened by openTsLocationSet. The selected nodes are expanded into DataReference
 * lists, read from the remote DSS manager by readDssDataSets, and shown through plot0, plot1,
 * tabulateTimeSeries or the map icons refreshed by updatePlotIcons. Each of those paths first
 * calls getTimeWindowString, which returns null here, so a subclass must supply a window before
 * any data is read. Manager files are saved, created, chosen, locked and unlocked through the
 * workspace and the remote file manager, and a callback is attached to each locked file.
 */
package hec.client;

import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.csinterface.CallBackInterface;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.dssgui.TableFrame;
import hec.dssmapgui.client.DmgTSLocationGlyph;
import hec.dssmapgui.client.TsDataSetName;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TsNode;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PlotIconBase;
import hec.gui.MoverDialog;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializer;
import hec.io.DSSIdentifier;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.HecSecurityManager;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapToolPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ToolBarButtonItem;
import hec.model.Manager;
import hec.model.PreferencesManager;
import hec.model.StreamAlignment;
import hec.model.ToolBarButtonManagerImpl;
import hec.msgsystem.Msg;
import hec.script.ScriptIdentifier;
import hec.script.ScriptJButton;
import hec.script.ScriptJPanel;
import hec.script.ScriptManager;
import hec.script.ScriptableObject;
import hec.gui.NameDialog;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.awt.DefaultJPanel;
import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJToolbarButton;
import rma.awt.RmaImage;
import rma.awt.RmaJPopupMenu;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
* This is the base class for all Client Mode classes.
*/
public class ClientMode
  implements ActionListener, ScriptableObject, CallBackInterface, ApplicationModule
	, Observer
{
  /**
   * The mode name is also what getName and toString return, so it keys the preference file names,
   * script lists and drawing attribute sets used further down.
   */
  protected String _menuName = "";

  protected GridBagLayout _controlGridBag = new GridBagLayout();
  /**
   * The panel is built with this mode so that enabling or disabling it reaches its children; the
   * constructor gives it the _controlGridBag layout.
   */
  protected JPanel _controlPanel = new ClientModePanel(this);
  protected JMenu _menu = null;

  /**
   * The menu vector is filled lazily by menus() or addMenu. The edit, tools and view vectors stay
   * null until their first add call, so their getters can return null.
   */
  protected Vector _menus = null;
  protected Vector _editMenu = null;
  protected Vector _toolsMenu;
  protected Vector _viewMenu;

  /**
   * This font is forced onto every component added through addControlPanelComponent.
   */
  protected Font _textFont = UIManager.getFont("TextField.font");

  /**
   * One reflection listener is shared by the mode; editScriptList is wired through it by method
   * name, so renaming that method breaks the popup item.
   */
  protected ReflectMultiListener _reflectMultiListener = new ReflectMultiListener();

  protected MapToolPanel _mapTools = null;

  protected HecClientFrame _frame = null;

  /**
   * These are the results of checkAndSaveManagerChanges. They are ordered so that a caller can
   * treat result < OK_SAVE as a cancel.
   */
  public static final int CANCEL_SAVE = 0;
  public static final int OK_SAVE = 1;
  public static final int YES_TO_ALL_SAVE = 2;

  protected Vector _selectedObjects = new Vector();
  /**
   * This list is static, so every mode shares it: it holds the names of the modes that show time
   * series icons, each added once by setMenuName.
   */
  public static Vector _tsIconModuleNames = new Vector();

  /**
   * openTsLocationSet opens this icon set. While it is null, the icon, plot and tabulate paths
   * return early or report that no icons were identified.
   */
  protected TSLocationSet _tsLocationSet = null;

  protected String _plotName = null;
  protected String _plotPropertiesPath = null;

  protected HecTime _startTime = new HecTime();
  protected HecTime _endTime = new HecTime();    //FORTRAN style - endTime is 1 more than what is shown
  /**
   * These hold the window and the containers of the last icon update. updatePlotIcons reuses the
   * cached containers when the next window equals this one and no forced update is requested.
   */
  protected HecTime _previousStartTime = new HecTime();
  protected HecTime _previousEndTime = new HecTime();
  protected Vector _previousPlotIconData = null;

  /**
   * getTimeWindow uses these relative window sizes. An interval of 1 makes the size count in days;
   * any other value counts in hours.
   */
  protected int _lookbackTime = 0;
  protected int _lookbackInterval = 0;
  protected int _lookaheadTime = 0;
  protected int _lookaheadInterval = 0;
  protected int _iconUpdateInterval = 0;

  protected boolean _useRelativeTime = false;

  protected boolean _first = true;

  protected boolean _workspaceLoaded = false;

  protected ToolBarPanel _toolBar = new ToolBarPanel(this);

  protected boolean _enabled = true;

  /**
   * These hold the location and object of the last popup request, stored by setPopupPoint and
   * setPopupObject for later use by subclasses.
   */
  LocalPt _popupPoint = null;
  Object _popupObj = null;

  protected ImageIcon _lockIcon;
  protected ImageIcon _unlockIcon;

  protected ToolBarButtonManagerImpl _toolbarManager;

  /**
   * This is the highest permission level the mode allows. The two-argument constructor replaces it
   * from the security manager, and checkModePermission compares requests against it.
   */
  protected int _modePermission = 4;

  /**
   * createScriptPanel creates this panel once. loadScripts and editScriptList do nothing while it
   * is null.
   */
  protected ScriptJPanel _scriptPanel;

/**
 * The frame's map panel must already exist, because the mode registers itself there as an observer
 * and receives zoom notices in update.
 */
public ClientMode(HecClientFrame frame)
{
  super();
  _frame = frame;
  _controlPanel.setLayout(_controlGridBag);

  _lockIcon = RmaImage.getImageIcon("Images/smallLock.gif");
  _toolbarManager = new ToolBarButtonManagerImpl(this);

  _frame.getMapPanel().addObserver(this);
}

/**
 * Runs the one-argument setup first, then asks the security manager to translate the named
 * permission into _modePermission.
 */
public ClientMode(HecClientFrame frame, String permissionName)
{
  this(frame);

  _modePermission = HecSecurityManager.getSecurityManager().
    getActionForPermission(permissionName);
}

/**
* Override if the mode has no TimeSeries icons.
*/
public boolean showTimeSeriesIcons()
{
  return true;
}

public ReflectMultiListener getReflectMultiListener()
{
  return _reflectMultiListener;
}

public void setPopupPoint(LocalPt pt)
{
  _popupPoint = pt;
}

public LocalPt getPopupPoint()
{
  return _popupPoint;
}

public void setPopupObject(Object obj)
{
  _popupObj = obj;
}

public Object getPopupObject()
{
  return _popupObj;
}

public void setFrame(HecClientFrame frame)
{
  _frame = frame;
}

public HecClientFrame getFrame()
{
  return _frame;
}

public MapToolPanel mapTools()
{
  return _mapTools;
}
/**
 * The tools start disabled; workspaceOpening enables them and workspaceClosing disables them
 * again.
 */
public void setMapTools(MapToolPanel tools)
{
  _mapTools = tools;
  _mapTools.setEnabled(false);

}
public JPanel panel()
{
  return _controlPanel;
}

public ToolBarButtonManager getToolBarButtonManager()
{
  return _toolbarManager;
}

/**
 * The constraints are registered with the grid bag before the component is added, so it is laid
 * out with them.
 */
public void addControlPanelComponent(Component c, GridBagConstraints gbc)
{
  c.setFont(_textFont);

  _controlGridBag.setConstraints(c, gbc);
  _controlPanel.add(c);
}

public String menuName()
{
  return _menuName;
}
/**
 * The name joins the shared icon-module list only if showTimeSeriesIcons returns true at the
 * moment of the call, and never twice.
 */
public void setMenuName(String name)
{
  _menuName = name;
  if (!_tsIconModuleNames.contains(_menuName) && showTimeSeriesIcons())
    _tsIconModuleNames.add(_menuName);
}

public static Vector getTSIconModuleNames()
{
  return _tsIconModuleNames;
}

public JMenu menu()
{
  return _menu;
}

/**
 * The vector is built once, on the first call, from menu(). A later setMenu does not change it,
 * and if addMenu ran first the vector already exists and menu() is never added.
 */
public Vector menus()
{
  if (_menus == null)
  {
    _menus = new Vector();
    if (menu() != null)
      _menus.addElement(menu());
  }
  return _menus;
}
public void setMenu(JMenu menu)
{
  _menu = menu;
}

public void addMenu(JMenu menu)
{
  if (_menus == null)
    _menus = new Vector();

  _menus.addElement(menu);
}

public Vector getEditMenuItems()
{
  return _editMenu;
}

public void addEditMenuItem(JMenuItem menuItem)
{
  if (_editMenu == null)
    _editMenu = new Vector();

  _editMenu.addElement(menuItem);
}

public void addEditMenuSeparator()
{
  if (_editMenu == null)
    _editMenu = new Vector();

  _editMenu.addElement(new JSeparator());
}

public Vector getViewMenuItems()
{
  return _viewMenu;
}

public void addViewMenuItem(JMenuItem menuItem)
{
  if (_viewMenu == null)
    _viewMenu = new Vector();

  _viewMenu.addElement(menuItem);
}

public void addViewMenuSeparator()
{
  if (_viewMenu == null)
    _viewMenu = new Vector();
  _viewMenu.addElement(new JSeparator());
}



public Vector getToolsMenuItems()
{
  return _toolsMenu;
}

public void addToolsMenuItem(JMenuItem menuItem)
{
  if (_toolsMenu == null)
  {
    _toolsMenu = new Vector();
  }
  _toolsMenu.addElement(menuItem);

}

public void addToolsMenuSeparator()
{
  if (_toolsMenu == null)
    _toolsMenu = new Vector();
  _toolsMenu.addElement(new JSeparator());
}

/**
 * Returns true once any component has been added to the control panel.
 */
public boolean hasCommandPanelComponents()
{
  return (_controlPanel.getComponentCount() != 0);
}

public void actionPerformed(ActionEvent event)
{
}

public void updateWorkspace()
{
}
/**
 * Marks the workspace as loaded and restores the saved script buttons. The buttons come back only
 * if createScriptPanel has already run.
 */
public void resetWorkspace()
{
	_workspaceLoaded = true;
	loadScripts();
}

public void updateManagerMaps()
{
}

// Updates when MapPanel notifies via _frame.getMapPanel().addObserver(this)
public void update (Observable o, Object arg)
{
	if (arg instanceof String)
	{
		String sArg = (String)arg;
		if ( (sArg.equals("zoomIn") || sArg.equals("zoomByFactor") || sArg.equals("showAll") )
		&& _tsLocationSet != null)
		{
			int origSize = _tsLocationSet.getActiveLayers().size();
			// Updating the layers after a zoom can change which layers are active. The icons are
			// then refreshed without clearing and without forcing a reread, so cached data can be
			// reused.
			_tsLocationSet.updateLayers();
			int newSize = _tsLocationSet.getActiveLayers().size();
			// Update PlotIcons only if number of layers changes
			if (origSize != newSize)
				updatePlotIcons(false, true, false, null);
		}
	}
}

/**
 * Opens the full-function DSS list window. The app's default DSS directory is applied only when
 * that path is longer than five characters; otherwise the window keeps its own starting directory.
 */
public void dssVue_Action()
{
  boolean networked = ClientApp.app().networked;

  ListSelection selectFrame =
    new ListSelection("HecDssVue", ListSelection.FULL_FUNCTION, false, networked);
  String defaultDir = ClientApp.app().getDssListDefaultDir();
  if (defaultDir == null || defaultDir.length() <= 5)
  {
  }
  else
    selectFrame.setDirectory(defaultDir);

  selectFrame.setVisible(true);
}


/**
 * Prompts with the Yes To All choice included.
 */
protected int checkAndSaveManagerChanges(String modelname, Manager manager,
  String classname, String typename)
{
  return checkAndSaveManagerChanges(modelname, manager, classname, typename, true);
}

/**
 * The user is asked only when the manager reports unsaved changes. A null or unmodified manager
 * gives OK_SAVE at once.
 */
protected int checkAndSaveManagerChanges(String modelname, Manager manager,
  String classname, String typename, boolean yes2all)
{
  Object[] allOpts = {"Yes", "Yes To All", "No", "Cancel"};
  Object[] partOpts = {"Yes", "No", "Cancel"};

  //if manager modified (has unsaved changes) ask to saved changes
    //yes - save
    //no - reload (forget changes made)
    //cancel - do nothing (should avoid whatever was selected due to potential conflicts)

  if (manager != null && manager.isModified())
  {
    String managerName = manager.getName();
    if (manager instanceof StreamAlignment)
      managerName = "Stream Alignment";

    int opt = JOptionPane.showOptionDialog(ClientApp.frame(),
      "Save changes to "+typename+" "+managerName+"?",
      "",
      JOptionPane.DEFAULT_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      (yes2all) ? allOpts : partOpts,
      (yes2all) ? allOpts[0] : partOpts[0]);

    // without "Yes To All", shift the answer so it matches the full option list
    if ( !yes2all && opt > 0)
      opt++;

    // Example: with the short list, No comes back as 1 and becomes 2, and Cancel comes back as 2
    // and becomes 3. Closing the dialog returns -1, which matches no case and ends at OK_SAVE.
    switch (opt)
    {
      case 0://yes & go on to no, cancel
      case 1://yes & yes to all
      {
        // Saves under the model when a model name is given; otherwise saves as a workspace-level
        // manager.
        boolean saveMgr = false;
        if (modelname != null && !modelname.equals(""))
          saveMgr = ClientApp.Workspace().saveManager(modelname, manager);
        else
          saveMgr = ClientApp.Workspace().saveManager(manager);

        if (!saveMgr)
        {
          // After a failed save, the first button means carry on, which returns OK_SAVE. Any other
          // choice, including closing the dialog, returns CANCEL_SAVE.
          int ans = JOptionPane.showOptionDialog(ClientApp.frame(),
            "Saving changes to "+typename+" "+managerName+" failed. Continue?",
            "Error",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null,
            (yes2all) ? allOpts : partOpts,
            (yes2all) ? allOpts[0] : partOpts[0]);
          if (ans == 0)
            return OK_SAVE;
          else
            return CANCEL_SAVE;
        }
        // A plain Yes gives OK_SAVE, so the caller keeps asking about other managers; Yes To All
        // gives YES_TO_ALL_SAVE.
        if (opt == 0)
          return OK_SAVE;
        else
          return YES_TO_ALL_SAVE;
      }
      case 2://no -> reload
      {
        // Discards the edits by reloading from file. A successful reload breaks out of the switch
        // and returns OK_SAVE; a failed reload gets the same continue prompt as a failed save.
        if (!manager.reLoadFile())
        {
          int ans = JOptionPane.showOptionDialog(ClientApp.frame(),
            "Reloading "+typename+" "+manager.getName()+" failed. Continue?",
            "Error",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null,
            (yes2all) ? allOpts : partOpts,
            (yes2all) ? allOpts[0] : partOpts[0]);
          if (ans == 0)
            return OK_SAVE;
          else
            return CANCEL_SAVE;
        }
        break;
      }
      case 3://cancel --return cancel = don't select the alternative
      {
        return CANCEL_SAVE;
      }
    }
  }
  return OK_SAVE;
}

protected Identifier getUserSpecifiedName(String typename, Vector idlist)
{
  return getUserSpecifiedName(typename, idlist, null);
}

/**
 * Shows the modal dialog again and again until the name is unique. Cancel or a blank name returns
 * null. Names are compared case-insensitively with each Identifier in idlist, so "Base" conflicts
 * with "BASE".
 */
protected Identifier getUserSpecifiedName(String typename, Vector idlist,
  String defaultname)
{
  NameDialog namedlg = new NameDialog(_frame, true);
  String workspaceName = "";

  workspaceName = (ClientApp.Workspace() != null) ?
    ClientApp.Workspace().getTitleName()+" - " : "";
  // The title is prefixed with the workspace title and " - " when a workspace is open.
  namedlg.setTitle(workspaceName+"Create a New "+typename);
  namedlg.setNameLabel("Name:");

  if (defaultname != null)
    namedlg.setName(defaultname);

  String name = "";
  String descr = "";

  boolean done = false;

  while (!done)
  {
    namedlg.setVisible(true);
    if (namedlg.isCanceled())
      return null;

    name = namedlg.getName().trim();

    descr = namedlg.getDescription().trim();

    if (name.length() == 0)
      return null;

    done = true;
    for (int i=0; i<idlist.size(); i++)
    {
      Identifier id = (Identifier)idlist.elementAt(i);
      if (name.equalsIgnoreCase(id.getName()))
      {
        JOptionPane.showMessageDialog(_frame,
          name+" is used by another "+typename+", enter a unique name.",
          "Name Conflict",
          JOptionPane.ERROR_MESSAGE);
        done = false;
        break;
      }
    }
  }
  namedlg.dispose();
  Identifier newid = new Identifier();
  newid.setName(name);
  newid.setDescription(descr);

  return newid;
}

protected Manager createNewManager(String modelname, Manager currentmanager,
  String classname, String extension, String typename, Vector idlist)
{
  return createNewManager(modelname, currentmanager, classname, extension, typename, idlist, null);
}
/**
 * Settles unsaved changes in the current manager, asks for a unique name, gets an identifier from
 * the workspace, then creates and saves the new manager. Any cancelled or failed step returns
 * null.
 */
protected Manager createNewManager(String modelname, Manager currentmanager,
  String classname, String extension, String typename, Vector idlist, String defaultname)
{
  //if manager modified (has unsaved changes) ask to save changes
    //yes - save
    //no - reload (forget changes made)
    //cancel - do nothing (avoid whatever was selected - new dialog)

  if (checkAndSaveManagerChanges(modelname, currentmanager, classname, typename) < OK_SAVE)
    return null;
  // Reached only when the earlier check gave OK_SAVE or YES_TO_ALL_SAVE.
  Identifier newid = getUserSpecifiedName(typename, idlist, defaultname);
  if (newid == null)
    return null;

  String name = newid.getName();
  if (name == null || name.length() == 0)
    return null;

  // The workspace supplies the identifier's path and file for the name; only the description is
  // copied from the dialog.
  Identifier id = ClientApp.Workspace().
     getManagerIdentifier(modelname, classname, name, extension);
  id.setDescription(newid.getDescription());

  Manager newmanager = ClientApp.Workspace().newManager(modelname, classname);
  // If the save fails, an error box is shown and the new manager is dropped.
  boolean success = ClientApp.Workspace().saveManagerAs(modelname, newmanager, id);

  if (!success)
  {
    ClientApp.app().errMsgBox(
      new Msg("Unable to save "+typename, 1));
    return null;
  }

  return newmanager;
}
/**
 * Runs the same unsaved-changes check as createNewManager. A modal chooser then lists managers of
 * the class for the model, and the chosen one is opened. Cancel returns null without a message; a
 * failed open shows "Open Failed".
 */
protected Manager chooseManager(String modelname, Manager currentmanager,
  String classname, String typename)
{
  Manager newmanager = null;
  //if manager modified (has unsaved changes) ask to save changes
    //yes - save
    //no - reload (forget changes made)
    //cancel - do nothing (avoid whatever was selected - new dialog)

  if (checkAndSaveManagerChanges(modelname, currentmanager, classname, typename) < OK_SAVE)
    return null;

  // The wait cursor covers only the chooser's construction, before it is shown.
  _frame.setWaitCursor();
  ManagerChooser chooser = new ManagerChooser(_frame, true,
    4, 1L);

  String title = ClientApp.Workspace().getTitleName();
  chooser.setTitle(title+" - Open "+typename);
  chooser.setManagerType(modelname, classname, "");
  _frame.setDefaultCursor();

  chooser.setVisible(true);
  if (!chooser.ok())
    return null;

  Identifier id = chooser.getIdentifier();
  if (id != null)
  {
    newmanager = ClientApp.Workspace().
      openManager(modelname, id);
  }

  chooser.dispose();
  if (newmanager == null)
  {
    JOptionPane.showMessageDialog(_frame, "Failed to load "+typename+" " +
      (id != null ? id.getName() : ""), "Open Failed", JOptionPane.ERROR_MESSAGE);
  }
  return newmanager;
}

public boolean validateManagers()
{
  //implement in subclasses
  return true;
}

/**
 * Only the first object of a multiple selection is handled.
 */
public boolean objectPopupMenu(NamedType[] objs, LocalPt pt)
{
  if (objs != null && objs.length > 0)
    return objectPopupMenu(objs[0], pt);
  return false;
}

public boolean objectPopupMenu(NamedType obj, LocalPt pt)
{
  //implement in subclasses
  return false;
}

public boolean objectDoubleClick(NamedType obj, LocalPt pt)
{
  //implement in subclasses
  return false;
}

/**
 * Makes this mode the icon set's current module before refreshing, so the icon data is read with
 * this mode's time window.
 */
public void modeOpening()
{
  if (_tsLocationSet != null)
  {
    _tsLocationSet.setCurrentModule(this);
    updatePlotIcons();
  }
}
public void modeClosing()
{
}

public void workspaceOpening()
{
  if (_mapTools != null)
    _mapTools.setEnabled(true);
}
public boolean workspaceClosing()
{
  if (_mapTools != null)
    _mapTools.setEnabled(false);
  return true;
}

public String getPlotName()
{
  return _plotName;
}

public void setPlotName(String name)
{
  _plotName = name;
}

public String getPlotPropertiesPath()
{
  return _plotPropertiesPath;
}

public void setPlotPropertiesPath(String path)
{
  _plotPropertiesPath = path;
}

/**
 * Asks the remote file manager to open the path for the current user and reads a G2dPanelProp from
 * its text. A remote error or a missing file gives null.
 */
public G2dPanelProp loadPlotProperties(String path)
{
  if (path == null)
    return null;

  Identifier id = new Identifier(path);
  Identifier id2 = null;
  try
  {
    id2 = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).
      openFile(ClientApp.app().getUser(), id);
    if (id2 == null || id2.getFile() == null)
    {
      return null;
    }
  }
  catch (RemoteException e)
  {
    return null;
  }

  HecFile file = id2.getFile();
  G2dPanelProp prop = new G2dPanelProp();

  BufferedReader buffR = file.getBufferedReader();

  prop.readProperties(buffR);
  // A failed close is only logged; the properties already read are still returned.
  try { buffR.close(); }
  catch(Exception e)
  {
    System.out.println("Error Closing Properties Template");
    System.out.println(e.getMessage());
  }

  return prop;
}

/**
 * Returns null here. Every plot, tabulate and icon path stops when this is null, so subclasses
 * provide the real window string.
 */
public String getTimeWindowString()
{
  return null;
}

public void plot(String[] name)
{

}

public boolean canOpen()
{
  return true;
}

public boolean switchModeOk()
{
  return true;
}

/**
 * Recreates the panel if it was cleared, then adds the stream alignment selector button and a
 * separator; separators add nothing in this class.
 */
public void createToolBar()
{
  if (_toolBar == null)
    _toolBar = new ToolBarPanel(this);

	String offIcn = "Images/streamUnSelect.gif";
	String onIcn = "Images/streamSelect.gif";
	RMAGlyphButtonInfo buttonInfo = new RMAGlyphButtonInfo(
		offIcn, onIcn,
		hec.map.streamAlignment.StreamAlignmentGlyph.class.getName(),
		"ALL", "Stream Alignment");
  addToolBarButton(buttonInfo);

  addToolBarSeparator();
}

/**
 * Reloads the frame's tool bar through the button manager created in the constructor.
 */
public void updateFrameToolBar()
{
  _toolbarManager.load();
}

public JPanel getToolBarItems()
{
  return _toolBar;
}

/**
 * A button whose info has an attribute set name becomes the attribute variant, keyed by this
 * mode's name. Either way the map panel receives the clicks.
 */
public void addToolBarButton(RMAGlyphButtonInfo buttonInfo)
{
  Object o;
  if (buttonInfo.getAttributeSetName() == null)
    o = new RMAJToolbarButton(buttonInfo);
  else
    o = new RMAJAttributeToolbarButton(buttonInfo, this.toString());

  ((RMAJToolbarButton) o).addActionListener(_frame.getMapPanel());
  _toolBar.add((Component) o);
}
public void addToolBarSeparator()
{

}
public void addToolBarComponent(JComponent c)
{
  _toolBar.add(c);
}

////////////////////////////////
/////ScriptableObject Methods
/**
* Utilized by the processor for variable representation
*/
public String getScriptableName()
{
  // Uses the text of the control panel's first component when that component is a label, which
  // acts as the panel title; otherwise returns "ClientMode".
  if (_controlPanel != null && _controlPanel.getComponentCount() >= 1 )
  {
    Component comp = _controlPanel.getComponent(0); // ControlPanel title
    if (comp instanceof JLabel)
      return ((JLabel)comp).getText();
    else
      return "ClientMode";
  }
  else
  {
  return "ClientMode";
  }
}

/**
* Utilized by the processor to describe object type
*/
public java.util.Vector getScriptableTypes()
{
  return null;
}

/**
* Utilized by the processor to select an object's dependant
* scriptable objects
*/
public java.util.Vector getScriptableObjectsForType(String c)
{
  return null;
}

/**
* Retrieves a ScriptableObject given its name and class
*/
public ScriptableObject getScriptableObjectByName(String name)
{
  return null;
}

/**
* Requests that a ScriptableObject save and return its state
*/
public void saveState()
{
}
//end ScriptableObject Methods
////////////////////////////////

public boolean getDataSetNameList(boolean justActiveDataSets, Vector dssNameList,
  RetrieveStatus status)
{
  // Each failure below appends a message, sets seriousError and returns false. plot_Action and
  // tabulate_Action then show that message to the user.
  if (_tsLocationSet == null)
  {
    status.message.append("No Time Series Icons identified");
    status.seriousError = true;
    return false;
  }

  DmgTSLocationGlyph glyph;
  try
  {
    // A glyph of another class under that name throws ClassCastException, which is handled the
    // same way as no glyph.
    glyph = (DmgTSLocationGlyph)_frame.getMapPanel().
      findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");
  }
  catch (ClassCastException e)
  {
    status.message.append("No Time Series Icons identified");
    status.seriousError = true;
    return false;
  }

  if (glyph == null)
  {
    status.message.append("No Time Series Icons identified");
    status.seriousError = true;
    return false;
  }
  Vector selvec = glyph.getSelectedObjects();
  if (selvec == null || selvec.size() == 0)
  {
    status.message.append("No Time Series Icons identified");
    status.seriousError = true;
    return false;
  }

  String timeWindow = getTimeWindowString();
  if (timeWindow == null)
  {
    status.message.append("No Time Window Set");
    status.seriousError = true;
    return false;
  }

  Vector sourcevec = _tsLocationSet.getDataSourceVector();

  Enumeration e = selvec.elements();
  while(e.hasMoreElements())
  {
    Object obj = e.nextElement();
    if (obj instanceof TsNode)
    {
      TsNode node = (TsNode)obj;
      // The plot name follows the node being read, so with several selected nodes the last node's
      // name titles the plot.
      setPlotName(node.getName());

      Vector dataSetNameList;
      //expandDataSetNames places DataReferences into dssNameList

      if (justActiveDataSets)
        dataSetNameList = node.getActiveDataNameList();
      else
	      dataSetNameList = node.getAllValidDataNameList();

			// A node with no data set names adds nothing.
			if (dataSetNameList.size() > 0)
				expandDataSetNames(dataSetNameList, sourcevec, dssNameList);
    }
  }

  return true;
}

/**
 * @param dataSetNameList (TsDataSetName) -> split name and/or check filename; if not given, use the default
 * dssNameList DataReference
 */
public void expandDataSetNames(Vector dataSetNameList, Vector sourcevec,
  Vector dssNameList)
{
  // Returns without adding anything when no time window is set.
  String timeWindow = getTimeWindowString();
  if (timeWindow == null)
  {
    return;
  }

  DSSPathAndFilename pathname;
  if (dataSetNameList != null && dssNameList != null)
	{
    for (int i=0; i < dataSetNameList.size(); i++)
    {
      if (dataSetNameList.elementAt(i) instanceof TsDataSetName)
      {
        TsDataSetName dataSetName = (TsDataSetName)dataSetNameList.elementAt(i);
        if (dataSetName.hasBeenSet())
        {
          // The stored name can carry a file name along with the path; when none is given, the
          // icon set's default DSS file is used. Names that have not been set are skipped.
          pathname = new DSSPathAndFilename(dataSetName.combinedPathAndFilename());

					String fname = pathname.filename();
          if (!pathname.isFilenameGiven())
            fname = _tsLocationSet.getDefaultDSSFilename();



          dssNameList.addElement(
            new DataReference(pathname.pathname(), fname));
        }
      }
    }
	}
}

public boolean plot_Action()
{
  return plot_Action(true);
}

/**
 * Gathers references from the selected icons, then reads and plots them with default colors. An
 * error, or zero sets read, shows a warning and returns false. A partial read only prints the list
 * of missing sets.
 */
public boolean plot_Action(boolean justActiveDataSets)
{
  Vector dssNameList = new Vector();
  RetrieveStatus status = new RetrieveStatus();

  boolean found = getDataSetNameList(justActiveDataSets, dssNameList, status);
  if (status.seriousError || !found)
  {
    showErrors(status.message.toString());
    return false;
  }
  String name = getPlotName();
  if (name == null)
    name = "";

  plot0(dssNameList, name, true, null, status);
  if (status.seriousError || status.numberDataSetsRead == 0)
  {
    showErrors(status.message.toString());
    return false;
  }
  if (status.numberDataSetsRead != status.numberDataSetsRequested)
  {
    System.out.println(status.message.toString());
  }

  return true;
}

public void tabulate_Action()
{
  tabulate_Action(true);
}

/**
 * Follows the same flow as plot_Action but opens a read-only table; it has no return value.
 */
public void tabulate_Action(boolean justActiveDataSets)
{
  Vector dssNameList = new Vector();
  RetrieveStatus status = new RetrieveStatus();

  boolean found = getDataSetNameList(justActiveDataSets, dssNameList, status);
  if (status.seriousError || !found)
  {
    showErrors(status.message.toString());
    return;
  }
  tabulateTimeSeries(dssNameList, true, status);
  if (status.seriousError || status.numberDataSetsRead == 0)
  {
    showErrors(status.message.toString());
    return;
  }
  if (status.numberDataSetsRead != status.numberDataSetsRequested)
  {
    System.out.println(status.message.toString());
  }
}

/**
* placed dssNameList into containers and plot
*/
protected G2dDialog plot0(Vector dssNameList, String title, boolean setVisible,
  Vector colorVec, RetrieveStatus status)
{
  // Reads the references for the subclass's time window and converts them to the frame's chosen
  // unit system unless that is as-stored. It then opens a non-modal plot, or returns null when
  // nothing was read or an error occurred.
  G2dDialog gfxdlg = null;
  String timeWindow = getTimeWindowString(); //this--> subClass's
  if (timeWindow == null)
  {
    status.message.append("No Time Window Set");
    status.seriousError = true;
    return null;
  }

  Vector containers = new Vector();
  if (dssNameList.size() > 0)
  {
    //dssNameList->containers
    readDssDataSets(dssNameList, timeWindow, containers, status);
    if (status.seriousError)
      return null;

    if (containers.size() > 0)
    {
      //convert to current units
      if (HecClientFrame._unitSystem != HecClientFrame.AS_STORED_UNITS)
        HecDataConversion.convertUnits(containers, HecClientFrame._unitSystem);

      gfxdlg = new G2dDialog(_frame, title, false, containers, colorVec);
      if (setVisible)
        gfxdlg.setVisible(true);
    }
  }
  return gfxdlg;
}

protected G2dDialog plot1(Vector dssNameList, String title,
  boolean setVisible, G2dPanelProp prop, RetrieveStatus status)
{
  // Works like plot0 but styles the plot with properties. When none are given they are loaded from
  // getPlotPropertiesPath; a null path leaves prop null.
  G2dDialog gfxdlg = null;

  String timeWindow = getTimeWindowString();
  if (timeWindow == null)
  {
    status.message.append("No Time Window Set");
    status.seriousError = true;
    return null;
  }

  //use prop
  if (prop == null)
  {
    String path = getPlotPropertiesPath();
    prop = loadPlotProperties(path);
  }

  Vector containers = new Vector();
  if (dssNameList.size() > 0)
  {
    readDssDataSets(dssNameList, timeWindow, containers, status);
    if (status.seriousError)
      return null;

    if (containers.size() > 0)
    {
      //convert to current units
      if (HecClientFrame._unitSystem != HecClientFrame.AS_STORED_UNITS)
        HecDataConversion.convertUnits(containers, HecClientFrame._unitSystem);

      gfxdlg = new G2dDialog(_frame, title, false, containers, prop);
      if (setVisible)
        gfxdlg.setVisible(true);
    }
  }
  return gfxdlg;
}


/**
 *  read the data sets in dssNameList and show them in a table
 */
protected TableFrame tabulateTimeSeries(Vector dssNameList, boolean setVisible,
  RetrieveStatus status)
{
  TableFrame table = null;

  String timeWindow = getTimeWindowString(); //this-> subclass's
  if (timeWindow == null)
  {
    status.message.append("No Time Window Set");
    status.seriousError = true;
    return null;
  }

  Vector containers = new Vector();

  readDssDataSets(dssNameList, timeWindow, containers, status);
  if (status.seriousError)
    return null;
  if (containers.size() > 0)
  {
    //convert to current units
    if (HecClientFrame._unitSystem != HecClientFrame.AS_STORED_UNITS)
      HecDataConversion.convertUnits(containers, HecClientFrame._unitSystem);

    table = new TableFrame(_frame); //no title for this first constructor
    // The table is made read-only and shown only when setData returns 0. Otherwise it is still
    // returned, unshown.
    int istat = table.setData(containers);     //addData for more
    if (istat == 0)
    {
      table.allowEditing(false);
      if (setVisible)
        table.show();
    }
  }
  return table;
}

/**
 *  read dss containers from list of data sets (DataReferences)
 *  add containers to status.message if none found
 */
public int readDssDataSets(Vector datalist, String timeWindow, Vector containers,
  RetrieveStatus status)
{
  // Returns -1 with seriousError when the DSS manager is missing or any remote call fails, and the
  // remaining references are abandoned; otherwise returns 0. Counts are added to the status, so
  // one status reused across calls accumulates them.
  DSSManager dssmanager = null;
  try
  {
    dssmanager = (DSSManager)ClientApp.Workspace().getData().
        getDSSFileManager().getRemote();
  }
  catch(Exception e)
  {
    status.message.append("Unable to access DSS Data Manager");
    status.seriousError = true;
    return -1;
  }

  if (dssmanager == null)
  {
    status.message.append("Unable to access DSS Data Manager");
    status.seriousError = true;
    return -1;
  }

  // A time series read with no zone is given the watershed's zone.
  TimeZone watershedTimeZone = ClientApp.Workspace().getWatershedTimeZone();
  int numberSetsRead = 0;
  int numberSetsNotRead = 0;

  int type = 0;
  Enumeration e = datalist.elements();
  while(e.hasMoreElements())
  {
    DataReference dataSet = (DataReference)e.nextElement();
    // The identifier carries the time window, and both readers use it.
    DSSIdentifier dssId = new DSSIdentifier(
      dataSet.getFilename(),
      dataSet.getPath());
    dssId.setTimeWindow(timeWindow);

    try
    {
      String file = dataSet.getFilename();
      // The record type picks the reader: -1 is reported as an inaccessible file, 100 to 199 is
      // read as time series, and 200 to 299 as paired data. Other types are skipped and counted
      // nowhere.
      type = dssmanager.recordType(dataSet.getPath(), file);
    }
    catch(RemoteException re)
    {
      status.message.append(
         "Error in ClientMode.readDssDataSets() with DSSManager  " + re);
      status.seriousError = true;
      return -1;
    }

    if (type == -1)
    {
      status.message.append("Unable to access file " + dataSet.getFilename());
      status.message.append("\n for " + dataSet.getPath());
      continue;
    }

    if (type >= 100 && type < 200)
    {
      try
      {
        TimeSeriesContainer timeSeriesContainer =
          dssmanager.readTS(dssId, true);
        // A missing container or missing values counts as not read. The header with the time
        // window is written once, before the first such name.
        if (timeSeriesContainer == null || timeSeriesContainer.values == null)
        {
          if (numberSetsNotRead == 0)
          {
            status.message.append("Data not found for the following:");
            status.message.append("\nTime window:  " + timeWindow);
          }
          numberSetsNotRead++;
          status.message.append("\n" + dataSet.getFilename() + ":" + dataSet.getPath());
          continue;
        }
        else
        {
          if (timeSeriesContainer.timeZoneID == null)  //assume the watershed time zone
          {
            timeSeriesContainer.timeZoneID = watershedTimeZone.getID();
            timeSeriesContainer.timeZoneRawOffset = watershedTimeZone.getRawOffset();
          }
          // A copy is stored in the result list, not the container the manager returned.
          TimeSeriesContainer tsc = new TimeSeriesContainer();
          timeSeriesContainer.clone(tsc);
          containers.add(tsc);
          numberSetsRead++;
        }
      }
      catch(RemoteException re)
      {
        status.message.append("Error in ClientMode with DSSManager  " + re);
        status.seriousError = true;
        return -1;
      }
    }
    else if (type >= 200 && type < 300)
    {
      try
      {
        PairedDataContainer pairedDataContainer =
          dssmanager.readPairedDataContainer(dssId);
        if (pairedDataContainer == null || pairedDataContainer.xOrdinates == null)
        {
          if (numberSetsNotRead == 0)
          {
            status.message.append("Data not found for the following:");
          }
          numberSetsNotRead++;
          status.message.append("\n" + dataSet.getFilename() + ":" + dataSet.getPath());
        }
        else
        {
          PairedDataContainer pdc = new PairedDataContainer();
          pairedDataContainer.clone(pdc);
          containers.add(pdc);
          numberSetsRead++;
        }
      }
      catch(RemoteException re)
      {
        status.message.append("Error in ClientMode with DSSManager  " + re);
        status.seriousError = true;
        return -1;
      }
    }
  }
  // Example: three references with two read and one missing add 3 to requested and 2 to read.
  // Skipped types and inaccessible files add to neither count.
  status.numberDataSetsRequested += numberSetsNotRead + numberSetsRead;
  status.numberDataSetsRead += numberSetsRead;

  if (numberSetsRead == 0)
    return 0;

  //check for Forecast, timezone for each container
  TimeZone displayTimeZone = ClientApp.app().getClientTimeZone();
  if (displayTimeZone != null)
  {
    String displayZoneId = displayTimeZone.getID();
    for (int i=0; i<containers.size(); i++)
    {
      Object obj = containers.elementAt(i);
      if (obj instanceof TimeSeriesContainer)
      {
        TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
        // Only series whose file name contains "forecast.dss" and whose zone differs from the
        // client display zone are moved. Example: a stored offset of 0 and a display offset of -5
        // hours give (-18000000 - 0)/60000 = -300, so every time, and the start and end, move back
        // by 300.
        if (tsc.timeZoneID != null && tsc.numberValues > 0
          && !tsc.timeZoneID.equals(displayZoneId)
          && tsc.fileName.indexOf("forecast.dss") > -1 )
        {
            int minutesDiff = (displayTimeZone.getRawOffset() -
              tsc.timeZoneRawOffset)/(1000*60);
            tsc.timeZoneID = displayZoneId;
            tsc.timeZoneRawOffset = displayTimeZone.getRawOffset();
            //adjust the times
            tsc.startTime += minutesDiff;
            tsc.endTime += minutesDiff;
            for (int j=0; j<tsc.numberValues; j++)
            {
              tsc.times[j] += minutesDiff;
            }
        }
      }
    }
  }
  // Each time series is then converted to the frame's display unit system, unless its units
  // already belong to that system or their system is reported as 0.
  int unitSystem = _frame.getDisplayUnitSystem();
  for (int i=0; i<containers.size(); i++)
  {
    Object obj = containers.elementAt(i);
    if (obj instanceof TimeSeriesContainer)
    {
      TimeSeriesContainer tsc = (TimeSeriesContainer)obj;
      int dataUnitSystem = HecDataConversion.getUnitSystem(tsc.units);
      if (unitSystem != dataUnitSystem &&
        dataUnitSystem != 0)
       HecDataConversion.convertUnits(tsc, unitSystem);
    }
  }

  return 0;
}

public void showErrors(String message)
{
  System.out.println(message);
  JOptionPane.showMessageDialog(_frame, message.toString(), "",
    JOptionPane.WARNING_MESSAGE);
}

/**
 * An interval value of 1 means days in getTimeWindow; any other value means hours. The icon update
 * interval is only stored.
 */
public void setLookbackTime(int lookbackTime, int lookbackInterval,
  int iconUpdateInterval)
{
  _lookbackTime = lookbackTime;
  _lookbackInterval = lookbackInterval;
  _iconUpdateInterval = iconUpdateInterval;
}

public void setLookaheadTime(int lookaheadTime, int lookaheadInterval)
{
  _lookaheadTime = lookaheadTime;
  _lookaheadInterval = lookaheadInterval;
}

public void setTimeWindow (HecTime start, HecTime end)
{
  setStartTime(start);
  setEndTime(end);
}

public void setStartTime(HecTime start)
{
  _startTime.set(start);
}

public void setEndTime(HecTime end)
{
  _endTime.set(end); //FORTRAN style - endTime is 1 more than what is shown
}

public void setUseRelativeTime(boolean useRelativeTime)
{
  _useRelativeTime = useRelativeTime;
}

/**
* get time window; returns true if both times are defined
*/
public boolean getTimeWindow(HecTime startTime, HecTime endTime)
{
  //if not relative -> exact set time (dates)
  if (!_useRelativeTime)
  {
    startTime.set(_startTime);
    endTime.set(_endTime);
  }
  //if relative, use properties
  else
  {
    // When both relative sizes are zero, the window is undefined and the method returns false.
    if (_lookbackTime == 0 && _lookaheadTime == 0)
    {
      startTime.setUndefined();
      endTime.setUndefined();
    }
    else
    {
    	// The caller's increments are saved and restored around the arithmetic, which runs with
    	// increment 2. Example: a lookback of 2 with interval 1 subtracts 48 from now; a lookahead
    	// of 6 hours gives now plus 6, plus 1 for the exclusive end.
    	int startInc = startTime.timeIncrement();
			int endInc = endTime.timeIncrement();

      startTime.setTimeIncrement(2);
      startTime.setCurrent();

      int hoursBack = _lookbackTime;
      if (_lookbackInterval == 1) //days
        hoursBack *= 24;

      startTime.subtract(hoursBack);

      endTime.setTimeIncrement(2);
      endTime.setCurrent();

      int hoursAhead = _lookaheadTime;
      if (_lookaheadInterval == 1) //days
        hoursAhead *= 24;

      endTime.add(hoursAhead);
			//FORTRAN style, endTime is 1 more
			endTime.add(1);

			startTime.setTimeIncrement(startInc);
			endTime.setTimeIncrement(endInc);
    }
  }

  if (!startTime.isDefined() || !endTime.isDefined())
    return false;

  return true;
}

/**
 * A forced full refresh clears the icons, covers all nodes and ignores the cache.
 */
public void timeWindowChanged()
{
  updatePlotIcons(true, true, true, null);
}

protected boolean openTsLocationSet(boolean lockit)
{
  // With no workspace, returns true without opening a set. Otherwise the first listed
  // TSLocationSet whose path contains "TimeSeries.icons" is opened. If none matches, a new set
  // with that relative path is saved. If there are no sets at all, a new one under the workspace
  // path is created, filled from an existing file there, and saved.
  ClientWorkspace wksp = ClientApp.Workspace();
  if (wksp == null)
    return true;

  Vector idlist = wksp.getManagerIDList(
  "hec.dssmapgui.model.TSLocationSet");
  if (idlist.size() > 0)
  {
    boolean found = false;
    for (int i=0; i<idlist.size(); i++)
    {
      Identifier id = (Identifier)idlist.elementAt(i);
      if (id != null && id.getPath().indexOf("TimeSeries.icons") > -1)
      {
        _tsLocationSet = (TSLocationSet)wksp.openManager(id);
        found = true;
        break;
      }
    }
    if (!found)  //no TimeSeries.icons
    {
      //create new set with TimeSeries.icons name and path
      _tsLocationSet = (TSLocationSet)wksp.newManager("hec.dssmapgui.model.TSLocationSet");
      Identifier id = _tsLocationSet.getIdentifier();
      id.setPath("TimeSeries.icons");
      id.setName("TimeSeriesIcons");
      wksp.saveManager(_tsLocationSet);
    }
  }
  else
  {
    //create new one
    _tsLocationSet = (TSLocationSet)wksp.newManager("hec.dssmapgui.model.TSLocationSet");
    Identifier id = _tsLocationSet.getIdentifier();
    id.setName("TimeSeriesIcons");
    id.setPath(wksp.getWorkspacePath()+"/TimeSeries.icons");
    //if the file already exists, read it
    try
    {
      RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
      // A remote error while reading is only logged, and the set is saved as it stands.
      if (fm.fileExists(id.getPath()))
      {
        Identifier newId = fm.openFile(ClientApp.app().getUser(), id);
        if (newId != null)
          _tsLocationSet.readFile(newId);
      }
    }
    catch (RemoteException re)
    {
      System.out.println("openTsLocationSet: error reading TimeSeries.icons file "+
        re);
    }

    wksp.saveManager(_tsLocationSet);
  }
  return (_tsLocationSet != null);
}

/**
 * Ignored when no workspace is open.
 */
public void setIconQualityInformation(String qualityInfo)
{
  ClientWorkspace wksp = ClientApp.Workspace();
  if (wksp == null)
    return;
  wksp.setIconQualityInformation(qualityInfo);
}

/**
 * Performs the same full refresh as timeWindowChanged.
 */
public void updatePlotIcons()
{
	updatePlotIcons(true, true, true, null);
}

public void clearPlotIcons()
{
  if (_tsLocationSet == null)
    return;

  Vector nodeVector = _tsLocationSet.getNodeVector();

  for (int i=0; i<nodeVector.size(); i++)
  {
    TsNode node = (TsNode)nodeVector.elementAt(i);
    if (node != null)
    {
      PlotIconBase plotIcon = node.getPlotIcon();
      if (plotIcon != null)
        plotIcon.clearData();
    }
  }
}

/**
* Reads the data for the plot icons of the nodes and redraws the map.
* Data read for the previous, unchanged time window is reused unless forceUpdate is set.
*/
public void updatePlotIcons(boolean clearIcons, boolean allNodes,
  boolean forceUpdate, TsNode nodeToUpdate)
{
  if (_tsLocationSet == null)
    return;

  String timeWindow = getTimeWindowString();
  if (timeWindow == null)
    return;

	HecTime startTime = new HecTime();
	HecTime endTime = new HecTime();
	// The returned defined state is not checked here; the window is only compared with the
	// previous one to decide whether the cache is reused.
	getTimeWindow(startTime, endTime);

  Vector nodeVector = _tsLocationSet.getNodeVector();
  Vector plotIconVector = new Vector();
  Vector dssNameList = new Vector(); //DataReferences

  // Collects the distinct icons of all nodes, or only of nodeToUpdate, together with the distinct
  // references they need. An icon shared by several nodes is kept once.
  for (int i=0; i<nodeVector.size(); i++)
  {
    TsNode node = (TsNode)nodeVector.elementAt(i);
    if (node != null && (allNodes || node == nodeToUpdate))
    {
			PlotIconBase plotIcon = node.getPlotIcon();
			if (plotIcon != null)
			{
				if (!plotIconVector.contains(plotIcon))
					plotIconVector.addElement(plotIcon);
				if (clearIcons)
					plotIcon.clearData();

				Vector dataSetNames = plotIcon.getDataSetNames(); //combined path and filename
				for (int j=0; j<dataSetNames.size(); j++)
				{
					String name = ((String)dataSetNames.elementAt(j)).trim();
					// Names of six characters or fewer are ignored.
					if (name != null && name.length() > 6)
					{
						DSSPathAndFilename pathname = new DSSPathAndFilename(name);
						String fname = pathname.filename();
						if (!pathname.isFilenameGiven())
						{
							fname = _tsLocationSet.getDefaultDSSFilename();
						}

						// Duplicates are matched by exact path and file name, so one read serves
						// every icon that names the same record.
						DataReference dr =
							new DataReference(pathname.pathname(), fname);
						//compare by path and filename to avoid duplicates
						boolean found = false;
						for (int k=0; k<dssNameList.size(); k++)
						{
							DataReference d = (DataReference)dssNameList.elementAt(k);
							if (dr.getPath().equals(d.getPath()) &&
								dr.getFilename().equals(d.getFilename()) )
							{
								found = true;
								break;
							}
						}
						if (!found)
							dssNameList.addElement(dr);
					}
				}
			}
    }
  }

  if (plotIconVector.size() == 0)
  {
    return;
  }
  // Without forceUpdate and with an unchanged window, each cached container goes to every icon
  // whose data set name contains the container's name, ignoring case. The first matching reference
  // is then dropped from the read list. A changed window discards the cache.
  if (!forceUpdate)
  {
		if (_previousPlotIconData != null &&
				_previousStartTime.equalTo(startTime) &&
				_previousEndTime.equalTo(endTime) )
		{
			for (int j=0; j<_previousPlotIconData.size(); j++)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)_previousPlotIconData.elementAt(j);
				String tsName = tsc.fullName.toLowerCase();   //compare name

				boolean found = false;
				for (int i=0; i<plotIconVector.size(); i++)      //all icons matching name
				{
					PlotIconBase plotIcon = (PlotIconBase)plotIconVector.elementAt(i);
					Vector names = plotIcon.getDataSetNames();
					for (int k=0; k<names.size(); k++)
					{
						String name = ((String)names.elementAt(k)).toLowerCase();
						if (name.indexOf(tsName) > -1)
						{
							plotIcon.addData(tsc);
							found = true;
						}
					}
				}
				if (found) //remove from dssList
				{
					for (int i=0; i<dssNameList.size(); i++)    //dssNameList is what is left over
					{
						DataReference d = (DataReference)dssNameList.elementAt(i);
						String lcn = d.getPath().toLowerCase();
						if (lcn.indexOf(tsName) > -1)
						{
							dssNameList.removeElementAt(i);
							break;
						}
					}
				}
			}
			if (_frame instanceof HecClientFrame)
			{
				// Repainting here shows the cached data even when nothing is left to read.
				_frame.getMapPanel().paintMap();
			}
		}
		else
			_previousPlotIconData = null;
  }
  else
  {
    _previousPlotIconData = null;
  }

	// The window is recorded after the cache decision, so the next call compares against this one.
	_previousStartTime.set(startTime);
	_previousEndTime.set(endTime);

  if (dssNameList.size() > 0)
  {
    RetrieveStatus status = new RetrieveStatus();
    Vector dssContainers = new Vector(); //TimeSeries or paired data containers
    readDssDataSets(dssNameList, timeWindow, dssContainers, status);
		if (status.seriousError)
			showErrors(status.message.toString());
		else if (status.numberDataSetsRead != status.numberDataSetsRequested)
			System.out.println(status.message.toString());

    // The newly read containers are appended to the cache, or become the cache if it was
    // discarded.
    setPlotIconData(dssContainers);

    for (int i=0; i<plotIconVector.size(); i++)
    {
      PlotIconBase plotIcon = (PlotIconBase)plotIconVector.elementAt(i);
      // An icon is cleared only before its first matching new time series, so cached data added to
      // that icon earlier in this call is replaced. Matching is a case-sensitive substring test in
      // either direction.
      boolean first = true;

      Vector dataNames = plotIcon.getDataSetNames();
      for (int j=0; j<dataNames.size(); j++)
      {
        String name = (String)dataNames.elementAt(j);
        for (int k=0; k<dssContainers.size(); k++)
        {
          Object obj = dssContainers.elementAt(k);
          if (obj instanceof TimeSeriesContainer)
          {
            TimeSeriesContainer tsCont = (TimeSeriesContainer)obj;
            if ((tsCont.fullName.indexOf(name) != -1 ||
             name.indexOf(tsCont.fullName) != -1))
            {
              if (first) //clear before the first new data
              {
                plotIcon.clearData();
                first = false;
              }
              plotIcon.addData(tsCont);
            }
          }
          else if (obj instanceof PairedDataContainer)
          {
            PairedDataContainer pdCont = (PairedDataContainer)obj;
            if ((pdCont.fullName.indexOf(name) != -1 ||
             name.indexOf(pdCont.fullName) != -1))
            {
              // Paired data replaces the icon's data after both x limits are set to
              // -Float.MAX_VALUE.
              plotIcon.setXLimits(-Float.MAX_VALUE, -Float.MAX_VALUE);
              plotIcon.setData(pdCont);
            }
          }
        }
      }
    }
		if (_frame instanceof HecClientFrame)
		{
			_frame.getMapPanel().paintMap();
		}
  }
}

/**
 * The first vector passed in becomes the cache object itself, and later vectors are appended to
 * it, so later changes to that first vector show in the cache.
 */
public void setPlotIconData(Vector timeSeriesContainers)
{
	if (_previousPlotIconData == null)
		_previousPlotIconData = timeSeriesContainers;
	else
		_previousPlotIconData.addAll(timeSeriesContainers);
}

public void setWorkspaceLoaded(boolean flag)
{
  _workspaceLoaded = flag;
}

public boolean getWorkspaceLoaded()
{
  return _workspaceLoaded;
}

public void unlock()
{
}


/**
 * Returns the menu name, which serves as this mode's key for scripts, attribute sets and
 * preference files.
 */
public String toString()
{
  return getName();
}

public String getName()
{
  return _menuName;
}

public boolean isEnabled()
{
  return _enabled;
}

public void setEnabled(boolean b)
{
  _enabled = b;
}

// Is this module the current module for the current frame
public boolean isCurrentMode()
{
  // Compares by identity with the app frame's current mode.
  return ClientApp.frame().getCurrentMode() == this;
}

public boolean hasWriteLock(MapGlyph g)
{
  return true;
}

/**
* mgr -- manager to lock
* errString -- message prefix shown when the lock fails
* dependentMgr -- manager that is unlocked again if this lock fails
* menuItem -- deselected when the lock fails
* callbackHolder -- is a callback holder for the manager's lock - to be passed
*       to the unlock method when the manager is to be unlocked
*/
public boolean lockManager(Manager mgr, String errString, Manager dependentMgr,
  JCheckBoxMenuItem menuItem, RmiFileCallBackImpl[] callbackHolder)
{
  // Passes lock type 6.
  return lockManager(mgr, errString, dependentMgr, menuItem, callbackHolder,
    6);
}

public boolean lockManager(Manager mgr, String errString, Manager dependentMgr,
  JCheckBoxMenuItem menuItem, RmiFileCallBackImpl[] callbackHolder, int lockType)
{
  RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();

	if (mgr == null)
		return false;

try
{
	Identifier id;

	// Locks the manager's file for the current user. On refusal, the dependent manager is unlocked
	// with the matching unlock, the menu item is cleared, and a warning offers More Info, which
	// lists the current lockers. On success a callback is attached and stored in
	// callbackHolder[0], so the caller must pass an array with at least one slot and keep it for
	// unlockManager.
	id = mgr.getIdentifier();
	FileLock fLock = new FileLock(ClientApp.app().getUser(), lockType);
	boolean b = fm.lockFile(id, fLock);
	if (!b)
	{
		if (dependentMgr != null)
		{
			FileLock unFLock = FileLock.getUnlockForLock(fLock);
			fm.unlockFile(dependentMgr.getIdentifier(), unFLock);
		}

		System.out.println(errString + mgr.getName());
		if (menuItem != null)
			menuItem.setSelected(false);

		int opt = JOptionPane.showOptionDialog(_frame,
			errString + mgr.getName(),
			"Lock Failed",
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
			null, new Object[] {"OK", "More Info"}, "OK");
		// OK is the first button, index 0, which equals OK_OPTION. More Info, or closing the
		// dialog, goes on to the lock details.
		if (opt == JOptionPane.OK_OPTION)
			return false;
		//bring up lock info
		FileLockInfoJDialog dialog = new FileLockInfoJDialog(_frame);
		dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dialog.setUserId(ClientApp.app().getUser());

		Vector v = null;
		try
		{
			// If the lockers cannot be fetched, the dialog is still shown, filled with a null
			// list.
			v = fm.getLockers(id);
		}
		catch (RemoteException re)
		{
			System.out.println("Failed to get Lock info for Manager "+re);
		}

		dialog.fillForm(id, v);

		dialog.pack();
		dialog.setVisible(true);
		return false;
	}
	callbackHolder[0] = setCallback(mgr);
}
catch (RemoteException re)
{
	// On a remote error the menu item is cleared and false is returned, with no dialog.
	System.out.println("RMI Error with FileManager locking manager "
		+ mgr.getName() + " error " + re);
	if (menuItem != null)
		menuItem.setSelected(false);
	return false;
}

  return true;
}


/**
* mgr -- manager to unlock
* errString -- message prefix printed when the unlock fails
* menuItem -- reselected when the unlock fails
* callback -- callback returned from lockManager, if previously locked by this
*   user and locked successfully.
*/
public boolean unlockManager(Manager mgr, String errString, RmiFileCallBackImpl
  callback, JCheckBoxMenuItem menuItem)
{
  // Passes unlock type 7.
  return unlockManager(mgr, errString, callback, menuItem, 7);
}

public boolean unlockManager(Manager mgr, String errString, RmiFileCallBackImpl
  callback, JCheckBoxMenuItem menuItem, int unlockType)
{
	if (mgr == null)
		return false;
  // A refused unlock or a remote error reselects the menu item and returns false. On success, the
  // callback that lockManager set is removed from the file.
  RmiFileManager fm  = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
  FileLock fLock = new FileLock(ClientApp.app().getUser(), unlockType);
  try
  {
    Identifier id = mgr.getIdentifier();
    if (!fm.unlockFile(id, fLock))
    {
      System.out.println(errString + mgr.getName());
      if (menuItem != null)
        menuItem.setSelected(true);
      return false;
    }
		removeCallback(callback, id);
  }
  catch (RemoteException re)
  {
    System.out.println("RMI Error with FileManager unlocking " + mgr.getName()
      + " " + re);
    if (menuItem != null)
      menuItem.setSelected(true);
    return false;
  }
  return true;
}

/**
* Add call back to manager's file when it is locked; it is removed again
* when the manager is unlocked
*/
protected RmiFileCallBackImpl setCallback(Manager mgr)
{
	// Returns null when the manager has no file or the callback cannot be created. The callback is
	// attached only when the file is an HecFileImpl, but it is returned either way.
	RmiFileCallBackImpl callBack;
	Identifier id = mgr.getIdentifier();
	if (id == null || id.getFile() == null)
		return null;

	try
	{
		callBack = new RmiFileCallBackImpl(this);
	}
	catch(RemoteException e)
	{
		System.out.println("Error creating callback exception: "+e);
		e.printStackTrace(System.out);
		return null;
	}

	RemoteWrapper wrap = new RemoteWrapper(callBack);
	HecFile file = id.getFile();
	if (file instanceof HecFileImpl)
		((HecFileImpl)file).setCallBack(wrap);

	return callBack;
}

protected void removeCallback(RmiFileCallBackImpl callback, Identifier id)
{
	if (id == null || id.getFile() == null || callback == null)
		return;

	// A new wrapper around the same callback is passed for removal.
	RemoteWrapper wrap = new RemoteWrapper(callback);
	HecFile file = id.getFile();
	if (file instanceof HecFileImpl)
		((HecFileImpl)file).removeCallBack(wrap);
}


/**
* Notifies this ClientMode of call back from manager listener.
*/
public void notify(String s)
{
	System.out.println("notify:"+s);
}


public boolean checkModePermission(int permission)
{
	// Example: with _modePermission 4, requests of 4 or lower pass and a request of 5 fails.
	return (permission <= _modePermission) ? true : false;
}

public int getModePermission()
{
	return _modePermission;
}

public void setClientTimeZone(TimeZone tz)
{
  //to be implemented in a subClass
}

protected ScriptJPanel createScriptPanel()
{
	// Repeated calls return the same panel, so the listener below is added only once.
	if (_scriptPanel != null)
		return _scriptPanel;

	_scriptPanel = new ScriptJPanel();
	_scriptPanel.setPopupMenuEnabled(false);
	_scriptPanel.setMaxButtonsPerColumn(5);
	_scriptPanel.setSize(300, 300);

	// A right click or popup trigger on the enabled panel, with a workspace open, offers "Edit
	// Script List", which is wired by reflection to editScriptList on this mode.
	MouseAdapter ma = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
			if (ClientApp.Workspace() == null)
				return;
			if (!_scriptPanel.isEnabled())
				return;

			if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) )
			{
				JPopupMenu popup = new RmaJPopupMenu();
				JMenuItem menuItem = new JMenuItem("Edit Script List");
				menuItem.addActionListener(
					_reflectMultiListener.add(
						ClientMode.this, menuItem, "editScriptList"));
				popup.add(menuItem);
				popup.show((Component)e.getSource(), e.getX(), e.getY());
			}
		}
	};
	_scriptPanel.addMouseListener(ma);

	_scriptPanel.setLayout(new GridBagLayout());

	return _scriptPanel;
}

public void editScriptList()
{
	if (ClientApp.Workspace() == null)
		return;
	if (_scriptPanel == null)
		return;

	// The available list holds this mode's scripts that are displayed to the user; the selected
	// list comes from the script buttons now on the panel.
	ScriptManager sm = ClientApp.Workspace().getScriptManager();

	Vector allScripts = sm.getScriptIdsForMode(this.toString());
	Vector displayedScripts = new Vector(allScripts.size());
	for (int i=0; i<allScripts.size();i++)
	{
		if (((ScriptIdentifier)allScripts.get(i)).isDisplayedToUser())
			displayedScripts.add(allScripts.get(i));
	}

	Component[] comps = _scriptPanel.getComponents();
	Vector selectedScripts = new Vector(comps.length);
	for (int i=0; i<comps.length; i++)
	{
		if (comps[i] instanceof ScriptJButton)
			selectedScripts.add(((ScriptJButton)comps[i]).getScriptIdentifier());
	}

	MoverDialog mover = new MoverDialog(_frame, true, "Edit Scripts");
	mover.setDescVisible(false);
	mover.setSelectedListLabel("Selected Scripts");
	mover.setAvailableListLabel("Available Scripts");
	mover.setData(displayedScripts, selectedScripts);

	mover.setVisible(true);
	if (mover.isCanceled())
		return;
	// After OK, the panel shows the new list, and the list is serialized to a preferences file
	// named from the mode name plus "Scripts", the same file that loadScripts reads.
	Vector newScripts = mover.getSelectedObjectsVector();

	_scriptPanel.setScriptIdentifiers(newScripts);
	_frame.repaint();

	BufferedWriter writer = PreferencesManager.getBufferedWriter(0,
		RMAIO.userNameToFileName(this.toString())+"Scripts");

  if (writer != null)
	{
		try
		{
			AsciiSerializer ser = new AsciiSerializer(writer);
			ser.serializeObject(newScripts);
			writer.close();
		}
		catch (Exception e)
		{
			System.out.println("editScriptList: Error saving Script List "+e);
			// The writer is closed on the error path as well, and a failed close is ignored.
			try { writer.close(); } catch (IOException ce) { }
		}
	}
}
protected void loadScripts()
{
	if (_scriptPanel == null)
		return;

	// A missing or unreadable file leaves the list empty, so the panel is cleared of scripts.
	Vector selectedScripts = new Vector();

	BufferedReader reader = PreferencesManager.getBufferedReader(0,
		RMAIO.userNameToFileName(this.toString())+"Scripts");
	if (reader != null)
	{
		try
		{
			AsciiDeserializer ser = new AsciiDeserializer(reader);
			ser.deserializeObject(selectedScripts);
			reader.close();
		}
		catch (Exception e)
		{
			System.out.println("loadScripts: Error loading Module's Script List "+e);
			try { reader.close(); } catch (IOException ce) { }
		}
	}
	_scriptPanel.setScriptIdentifiers(selectedScripts);
}
public void managerInfo()
{
  ManagerInfoDialog dialog = new ManagerInfoDialog(ClientApp.frame(),
    ClientApp.Workspace());
  dialog.setVisible(true);
}

/**
* Utilized when a Frame detects a refresh request from an InputDialog.
* To be overridden in modes that use it.
*/
public void refreshMode()
{
  //to be overwritten
}

protected String getPropsFileName()
{
  // Example: app type A and mode name B give "A/A.BModule.properties".
  return ClientApp.app().getAppType()+"/"+
    ClientApp.app().getAppType()+"."+toString()+
     "Module.properties";
}

protected String getPropsPrefix()
{
  // Gives the key prefix used in that same file, for example "A.B"; ReopenMenu can append its own
  // suffix.
  return ClientApp.app().getAppType()+"."+toString();
}

/**
 * Keeps a recently opened list, most recent first and capped in size, in the mode's properties
 * file.
 */
protected static class ReopenMenu extends JMenu
{
  private ArrayList _openedIdentifiers;
  private int _numberOfItems;
  private boolean _loaded;
  private String _propsPrefix;
	private final ClientMode clientMode;

  public ReopenMenu(ClientMode clientMode, String label, int numberOfItems)
  {
    super(label);
		this.clientMode = clientMode;

    _openedIdentifiers = new ArrayList();
    // The capacity defaults to 5 unless a positive count is given.
    _numberOfItems = 5;
    _loaded = false;
    _propsPrefix = null;

    if (numberOfItems > 0)
      _numberOfItems = numberOfItems;
  }

  public void setPropsPrefix(String prefix)
  {
    _propsPrefix = prefix;
  }

  private void rebuildReopenMenu()
  {
    // Each item gets the action command "reopen" and carries the identifier path as its component
    // name, so a listener can read the path back from the item. The menu is hidden while it is
    // empty.
    this.removeAll();
    JMenuItem menuItem;

    for (int i=0; i<_openedIdentifiers.size(); i++)
    {
      Identifier id = (Identifier)_openedIdentifiers.get(i);

      menuItem = new JMenuItem(id.getName());
      menuItem.setActionCommand("reopen");
      menuItem.addActionListener(clientMode);
       //use path to store id.
      menuItem.setName(id.getPath());

      this.add(menuItem);
    }
    setVisible(_openedIdentifiers.size() > 0);
    _loaded = true;
  }

  /**
   * Runs the loader on the event thread, directly when already there and otherwise by waiting with
   * invokeAndWait. Returns the properties read, or null when there were none or the wait failed.
   */
  public Properties loadMenus()
  {
    MenuLoader loader = new MenuLoader();
    if (javax.swing.SwingUtilities.isEventDispatchThread())
    {
      loader.run();
      return loader.properties;
    }

    try
    {
      javax.swing.SwingUtilities.invokeAndWait(loader);
      return loader.properties;
    }
    catch (InterruptedException e)
    {
      System.out.println("loadMenus:InterruptedException occurred "+e);
    }
    catch (InvocationTargetException e)
    {
      System.out.println("loadMenus:invocation exception loading menus "+e.getCause());
      e.printStackTrace();
    }
    catch (Exception e)
    {
      System.out.println("loadMenus:exception loading menus "+e);
      e.printStackTrace();
    }

    return null;
  }
  private class MenuLoader implements Runnable
  {
    Properties properties;

    public void run()
    {
      try
      {
        // Every exit, including a missing file or a missing count, still rebuilds the menu in the
        // finally block.
        _openedIdentifiers.clear();

        System.out.println("MenuLoader.run:props file name = "+clientMode.getPropsFileName());
        Properties props = PreferencesManager.getProperties(0,
          clientMode.getPropsFileName());
        if (props == null)
        {
          properties = null;
          return;
        }
        String prefix = clientMode.getPropsPrefix();
        if (_propsPrefix != null)
          prefix = prefix + _propsPrefix;

        String cntStr = props.getProperty(prefix+".reopenMenu.count");
        if (cntStr == null)
        {
          properties = props;
          return;
        }
        // An unparsable count gives -1 and no items. An entry missing its label or path is skipped
        // without shifting the others.
        int cnt = RMAIO.parseInt(cntStr, -1);

        for (int i=0; i<cnt; i++)
        {
          //get label and path of id
          String label = props.getProperty(prefix+".reopenMenu"+i+".label");
          String path = props.getProperty(prefix+".reopenMenu"+i+".path");
          if (label != null && path != null)
          {
            Identifier id = new Identifier(path);
            id.setName(label); //path set.
            _openedIdentifiers.add(id);
          }
        }
        _loaded = true;
        properties = props;
      }
      finally
      {
        rebuildReopenMenu();
      }
    }
  }

  public Properties saveMenus()
  {
    Properties props = new Properties();
    return saveMenus(props);
  }

  public Properties saveMenus(Properties props)
  {
    // Does nothing until the menu has been loaded or rebuilt, so an unloaded empty list does not
    // overwrite stored entries. Otherwise writes a label and path per index plus the count, then
    // stores the whole properties object in the mode's file.
    if (!_loaded)
      return props;

    String prefix = clientMode.getPropsPrefix();
    if (_propsPrefix != null)
      prefix = prefix+_propsPrefix;

    for (int i=0; i<_openedIdentifiers.size(); i++)
    {
      Identifier id = (Identifier)_openedIdentifiers.get(i);
      props.setProperty(prefix+".reopenMenu"+i+".label", id.getName());
      props.setProperty(prefix+".reopenMenu"+i+".path", id.getPath());
    }
    props.setProperty(prefix+".reopenMenu.count",
      String.valueOf(_openedIdentifiers.size()));
    PreferencesManager.setProperties(0,
      clientMode.getPropsFileName(), props,
        ClientApp.app().getAppType()+" "+
        clientMode.toString()+" Module properties");
    return props;
  }

  public void addMenuItem(Identifier id)
  {
    // An entry that contains() finds is moved to the front rather than duplicated, then the list
    // is trimmed from the end. Example: with capacity 5 and five entries, a new one goes first and
    // the oldest is removed.
    if (id == null)
      return;

    if (_openedIdentifiers.contains(id))
    {
      _openedIdentifiers.remove(id);
    }
    _openedIdentifiers.add(0, id);

    while (_openedIdentifiers.size() > _numberOfItems)
    {
      _openedIdentifiers.remove(_openedIdentifiers.size()-1);
    }

    rebuildReopenMenu();
  }
  public void deleteMenuItem(Identifier id)
  {
    if (id == null)
      return;

    // The menu is rebuilt only when an entry was actually removed.
    if (_openedIdentifiers.remove(id))
    {
      rebuildReopenMenu();
    }
  }
} //ReopenMenu

/**
* Panel holding the mode's tool bar buttons.
*/
public static class ToolBarPanel extends JPanel
{
  /**
   * Holds the items that read() parsed; each item with a glyph id becomes a button.
   */
  Vector _toolBarItems; // ToolBarButtonItems
	private final ClientMode clientMode;

  public ToolBarPanel(ClientMode clientMode)
  {
    super();
		this.clientMode = clientMode;
    _toolBarItems = new Vector();
  }

  public void setEnabled(boolean b)
  {
    Component[] comps = getComponents();
    for (int i=0; i<comps.length; i++)
    {
      comps[i].setEnabled(b);
    }
  }

  public void read(BufferedReader reader)
  {
    // Clears the stored items and the existing tool bar buttons, walking from the end so that
    // removal by index does not shift the ones still to be checked. Other components stay. A null
    // reader leaves the bar without buttons.
    _toolBarItems.clear();

    Component[] comps = this.getComponents();
    for (int i=comps.length-1; i>=0; i--)
      if (comps[i] instanceof RMAJToolbarButton)
        this.remove(i);


    if (reader == null)
      return;

    try
    {
      String line;
      while ((line = reader.readLine()) != null)
      {
        line = line.trim();
        // Each marker line hands the reader to a new item, which reads its own following lines.
        if (line.startsWith("ToolBarButtonItemBegin"))
        {
          ToolBarButtonItem item = new ToolBarButtonItem();
          item.read(reader);
          _toolBarItems.add(item);
        }
      }
    }
    catch(IOException ioe)
    {
    }

    // A read error stops parsing, and the items read so far are still turned into buttons.
    ModelDrawingAttributeSet aset = null;
    MapPanel mapPanel = clientMode._frame.getMapPanel();
    for (int i=0; i<_toolBarItems.size(); i++)
    {
      aset = null;
      ToolBarButtonItem item = (ToolBarButtonItem)_toolBarItems.get(i);
      if (item.getGlyphId() != null)
      {
        Identifier glyphId = item.getGlyphId();
        MapGlyph glyph = mapPanel.findGlyphOfClass(glyphId.getClassName());
        // A child glyph id narrows the search to inside the parent glyph and becomes the class the
        // button selects.
        if (item.getChildGlyphId() != null)
        {
          glyphId = item.getChildGlyphId();
          if (glyph != null)
          {
            glyph = glyph.findGlyphOfClass(glyphId.getClassName());
          }
        }

        // The attribute set is chosen in this order: the mode's set named after the item, then the
        // glyph's own set when the item names an attribute. When neither is found, an item with an
        // attribute name uses its own name as the set name.
        ModeDrawingAttributeSet mdas = ModeDrawingAttributeSet.getModeAttributeSet(clientMode.toString());
        if (mdas != null)
        {
          aset = mdas.getModelAttributeSet(item.getName());
        }
        if (aset == null && glyph != null && item.getAttributeName() != null )
         aset = glyph.getAttributeSet();

        RMAGlyphButtonInfo glyphInfo = new RMAGlyphButtonInfo(
          item.getUnselectedIconName(),
          item.getSelectedIconName(),
          glyphId.getClassName(),
          item.getAttributeName(),
          "Tool Tip Text");
        if (aset != null)
        {
          glyphInfo.setAttributeSetName(aset.getName());
        }
        else if (item.getAttributeName() != null)
          glyphInfo.setAttributeSetName(item.getName());

        glyphInfo.setToolTip(item.getToolTipText());

        // Buttons are added through the mode, so they get the same map panel listener as every
        // other tool bar button.
        clientMode.addToolBarButton(glyphInfo);
      }
    }

  }
}

/**
* Control panel that enables or disables its components with itself.
*/
public static class ClientModePanel extends JPanel
{
	private final ClientMode clientMode;

  public ClientModePanel(ClientMode clientMode)
  {
    super();
		this.clientMode = clientMode;
  }

  public void setEnabled(boolean b)
  {
    // Scroll panes pass the enabled state to their viewed component instead of the pane itself;
    // the panel itself is updated last.
    Component[] comps = getComponents();
    for (int i=0; i<comps.length; i++)
    {
      if (comps[i] != null)
      {
        if (comps[i] instanceof JScrollPane)
        {
          //enable the view inside the scroll pane
          Component c = ((JScrollPane)comps[i]).getViewport().getView();
          if (c instanceof JComponent)
            ((JComponent)c).setEnabled(b);
        }
        else if (comps[i] instanceof JComponent)
          ((JComponent)comps[i]).setEnabled(b);
      }
    }
    super.setEnabled(b);
  }
}

/**
 * Holds the results shared by the read, plot and tabulate methods: messages accumulate,
 * seriousError marks an abort, and readDssDataSets adds to the counts.
 */
public class RetrieveStatus
{
  public StringBuffer message = new StringBuffer();
  public boolean seriousError = false;
  public int numberDataSetsRead = 0;
  public int numberDataSetsRequested = 0;
}

/**
* Provide DefaultJPanels used to set Module Options.
* return null if no options panels.
*/
  public DefaultJPanel[] getModuleOptionsPanels()
  {
    // Null means this mode has no options panels.
    return null;
  }
}
