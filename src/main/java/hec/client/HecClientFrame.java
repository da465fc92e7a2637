/*
 * Builds and runs the client's main window: a GridBag layout with a toolbar card panel on top, a
 * red alert line, the map with a card-layout command panel beside it, and a status bar. Modules
 * (ClientMode objects) live in a combo box; selectMode closes the old module, then swaps in the
 * new module's command card, toolbar card, menu-bar menus, Edit/View/Tools items and map tools.
 * Workspace changes go through resetWorkspace (full reload, modules marked unloaded and reloaded
 * lazily), updateWorkspace (adds maps) and closeWorkspace (veto, save prompt, unlock). Messages
 * and status text can be posted from any thread and are applied on the event thread. Window
 * bounds, last module, icon size and display units are kept as properties, and up to five
 * recent-workspace items are kept in the File menu.
 */
package hec.client;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLogin;
import hec.dssmapgui.client.IconLegendFrame;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.lang.Logger;
import hec.map.GeoDialog;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.model.UserInterface;
import hec.model.WatershedLocation;
import hec.msgsystem.Msg;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.script.ScriptButtonFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.awt.DefaultJPanel;
import rma.awt.JarVersionDialog;
import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJDialog;
import rma.awt.RMAJToolbarButton;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.awt.TextEditDlg;
import rma.awt.event.ReflectMultiListener;
import rma.util.JarVersion;
import rma.util.MemoryMonitor;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.StatusBarMemoryMonitor;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Main frame and the UserInterface/ApplicationFrame the map and modules report to. Its own
 * actionPerformed is empty; menu clicks go to the inner SymAction, and itemStateChanged only
 * reacts to the module selector.
 */
public class HecClientFrame extends HECclient implements ActionListener,  java.awt.event.ItemListener, UserInterface, 
   ApplicationFrame
{
  /**
   * setDisplayUnitSystem writes "AsStored", "English" or "SI" under this key; the constructor
   * reads it back case-insensitively, and a missing value means English.
   */
  public static final String UNIT_SYSTEM_PROP_KEY = "display.units";
  /**
   * initTimeZone compares the stored value case-insensitively with "Local" and "Watershed"; any
   * other stored string selects the custom branch.
   */
  public static final String TIME_ZONE_PROP_KEY = "display.timezone";
  /**
   * Holds the id handed to TimeZone.getTimeZone for the custom branch; an id that Java does not
   * recognise yields GMT.
   */
  public static final String CUSTOM_TIME_ZONE_KEY = "CustomTimeZoneValue";
  protected MapPanel _mapPanel;
  /**
   * Starts as the shared ClientApp instance; setApp can replace it, and the exit, help and message
   * code reads from this field.
   */
  protected ClientApp _app = ClientApp.app();
  protected OptionDialog _optionsDialog = null;
  protected RmaJFrame _memMonitorFrame = null;
  /**
   * Single toolbar instance returned by getDefaultToolBar; _frameToolBarInitd records that
   * createDefaultToolBar has filled it, so the label, selector and card panel are added once.
   */
  private JToolBar _frameToolBar = new FrameToolBar(this);  
  private boolean _frameToolBarInitd = false;
  // client tool bar changes with ClientMode
  private ToolBarPanel _toolbarPanel = new ToolBarPanel(this);

  /**
   * Index in _modeSelector of the module that is open, or -1 when none is. selectMode compares it
   * with the requested index to tell a reopen from a switch, and removeMode resets it when the
   * open module is removed.
   */
  int _modeIndex = -1;   // Client Module currently selected
  /**
   * The Vector that mode.menus() returned for the open module; selectMode removes exactly these
   * menus from menuBar1 on the next switch, and setMenusEnabled toggles them.
   */
  Vector _modeMenus = null;  // Menu bar buttons for the mode
  protected HecLayerSelector _layerSelector = null;
  GeoDialog _geoDialog = null;
  ScriptButtonFrame _scriptButtonFrame = null;
  SendMessageWindow _sendMsgDialog = null;
  /**
   * Registry of open icon legend frames; closeAllIconLegendFrames empties it on every module
   * switch and workspace reset.
   */
  protected Vector _iconLegendFrames = new Vector();

  /**
   * Display unit codes: ENGLISH_UNITS and SI_UNITS match the values passed to
   * ClientApp.setClientUnitSystem and compared with the workspace's getUnitSystem in
   * resetWorkspace.
   */
  public static final int ENGLISH_UNITS = 1;
  public static final int SI_UNITS = 2;
  public static final int AS_STORED_UNITS = 0;

  MessageLineUpdater _msgLineUpdater;

 /**
  * Static, so every frame in the JVM sees one value; the static block sets it to as-stored, and
  * the constructor then overrides it from the user property.
  */
 public static int _unitSystem;


  public static final String LOCAL_TIME_ZONE_STR="Local";
  public static final String WATERSHED_TIME_ZONE_STR="Watershed";
  public static final String CUSTOM_TIME_ZONE_STR = "Custom";

  /**
   * Codes for the three time-zone menu choices, kept in _timeZone; resetWorkspace uses them to
   * decide whether to reapply the workspace zone or relabel the custom item.
   */
  public static final int LOCAL_TIME_ZONE = 0;  public static final int WATERSHED_TIME_ZONE = 1;  public static final int CUSTOM_TIME_ZONE = 2;
  /**
   * Static choice of time zone mode; initTimeZone and the three time-zone menu handlers are the
   * writers.
   */
  public static int _timeZone;

  String _appTitle = "";

  JPanel panelMap;
  JPanel panelCommand;
  JPanel panelToolbar;
  JPanel panelAlert;
  protected RmaJTextField textFieldAlert;
  JPanel panelStatus;
  RmaJTextField textFieldStatus;
  JTextArea textAreaMessages;

  JLabel _modeSelectorLabel;
  /**
   * Built on a DefaultComboBoxModel so removeMode can cast the model to call getIndexOf and
   * removeElement.
   */
  RmaJComboBox _modeSelector = new RmaJComboBox(new DefaultComboBoxModel());


 // MENU COMPONENTS
   protected JMenuBar menuBar1;

   protected JMenu menuFile;
   protected JMenuItem menuItemNew;
   protected JMenuItem menuItemOpen;
   protected JMenuItem menuItemSave;
   protected JMenuItem menuItemSaveMap;
   protected JMenuItem menuItemExit;

   protected JMenu menuEdit;
 
   protected JMenu menuView;
   protected JMenuItem menuItemShowAll;
   protected JMenuItem MenuItemLayers;
   protected JMenuItem MenuItemGeoDialog;

   protected JMenuItem menuItemRestoreWindows;

   protected JMenu iconMenu;
   protected JCheckBoxMenuItem cbmitemGraphic;
   protected JCheckBoxMenuItem cbmitemSmall;
   protected JCheckBoxMenuItem cbmitemMedium;
   protected JCheckBoxMenuItem cbmitemLarge;

   protected JMenu menuTimeZone;
   protected JCheckBoxMenuItem localTimeZoneItem;
   protected JCheckBoxMenuItem watershedTimeZoneItem;
   protected JCheckBoxMenuItem selectTimeZoneItem;
   /**
    * Insert position in the View menu just after the Time Zone submenu. addDisplaySystemViewMenu
    * increments it, so items added later land after earlier ones, in call order.
    */
   protected int m_nextSystemViewMenu = 0;

   protected JMenu menuUnitSystem;

   protected JCheckBoxMenuItem _asStoredunitItem;
   protected JCheckBoxMenuItem _englishUnitItem;
   protected JCheckBoxMenuItem _SIUnitItem;

   protected JMenu menuHelp;
   protected JMenuItem menuItemHelpTopics;
   protected JMenuItem menuItemAbout;
   protected JMenuItem menuItemVersion;

   protected  JMenu menuTools;
   protected JMenuItem menuOptions;
   protected JMenuItem scriptMenu;
   protected JMenuItem menuDssVue;
   protected JMenuItem msgMenu;
   protected JMenuItem resetPasswdMenu;
   protected JMenuItem userEditorMenu;
   protected JMenuItem menuMemoryMonitor;
   protected JMenuItem menuProperties;
   protected JMenuItem menuShowConsole;

   protected JMenuItem menuItemLast0;
   protected JMenuItem menuItemLast1;
   protected JMenuItem menuItemLast2;
   protected JMenuItem menuItemLast3;
   protected JMenuItem menuItemLast4;

// END MENU COMPONENTS

   SymAction lSymAction ;
   /**
    * Set by the SIGINT handler. While true, menuItemExit_Action skips the exit confirmation, and a
    * second signal forces System.exit(1).
    */
   boolean _shuttingDown = false;

   Cursor _waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   Cursor _defaultCursor = Cursor.getDefaultCursor();

   static {
       // Runs once when the class loads, before any frame exists: registers the stream alignment
       // drawing-properties class by name and sets the static unit and time-zone defaults.
       StreamAlignmentDrwPro.setDrawPropClassname(HecStreamAlignmentDrwPro.class.getName());

       _unitSystem = AS_STORED_UNITS;
       _timeZone = LOCAL_TIME_ZONE;

   }

  /**
   * Builds the whole window in one pass: layout panels, status bar, map, menus and listeners, then
   * applies icon size, units and time zone from saved properties. It installs the SIGINT handler
   * and key bindings, and finally disables the workspace menus until a workspace is loaded.
   */
  public HecClientFrame()
  {
    // Frame initialization
    super();
    // Closing is handled by SymWindow, which routes to menuItemExit_Action so the user can still
    // cancel; without DO_NOTHING_ON_CLOSE the frame would hide before any prompt.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // the main frame stays open when ClientApp.closeOpenDialogs closes the workspace's windows
    setSystemClosable(false);
    // Grid: row 0 toolbar spanning both columns, row 1 alert line, row 2 map (column 0, takes all
    // extra space) with the command panel (column 1, stretches only vertically), row 3 status bar.
    getContentPane().setLayout(new GridBagLayout());
    setSize(800, 600);
    // Begin Initialization
    // Place the central panel
    panelMap = new JPanel(new BorderLayout( 0, 0));
    // The map is the only component with weightx and weighty both set, so resizing the window
    // grows the map and leaves the bars at their preferred heights.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5,5,0,5);
    getContentPane().add(panelMap, gbc);

    // Command panel beside the map
    panelCommand = new JPanel(new CardLayout());
    // Card layout with one card per module, keyed by menuName; selectMode shows the card and hides
    // the whole panel when the module has no command components.
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.insets = new Insets(5,5,0,5);
    getContentPane().add( panelCommand, gbc);

    // Place the first panel
    panelToolbar = new JPanel(new CardLayout());
    // Card layout keyed by menuName like panelCommand; addMode adds the shared default toolbar as
    // the card for each module.
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,0,5);
    getContentPane().add( panelToolbar, gbc);

    // Place the second panel
    panelAlert = new JPanel();
    panelAlert.setLayout(new BorderLayout(0,0));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,0,5);
    getContentPane().add( panelAlert, gbc);

    // Put a TextField in the second panel
    textFieldAlert = new RmaJTextField();
    textFieldAlert.setEditable(false);
    textFieldAlert.setText(" ");
    // The int is a packed RGB value, 0xFF0000, so alert text is drawn in red.
    textFieldAlert.setForeground(new Color(16711680));
    panelAlert.add("North", textFieldAlert);

    // Place the last panel
    panelStatus = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5,5,5,5);
    getContentPane().add( panelStatus, gbc);

    // Place the TextField in the last panel
    textFieldStatus = new RmaJTextField();
    textFieldStatus.setEditable(false);
    textFieldStatus.setText("Status");


    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    // With weights 1.5 against 1.0 the status field takes 60% of any extra width: 100 spare pixels
    // give 60 to the status field and 40 to the message area.
    gbc.weightx = 1.5;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(0,0,0,0);
    panelStatus.add( textFieldStatus, gbc);

    // The area starts with the text "Messages"; MessageLineUpdater appends after it, so the text
    // is never empty when run moves the caret.
    textAreaMessages = new RmaJTextArea("Messages", 1, 40);
    textAreaMessages.setEditable(false);
    // Keep the text area from taking up extra space
    textAreaMessages.setRows(1);

    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0,0,0,0);
    // A one-row scroll pane with a vertical bar only: the newest line is shown and earlier ones
    // are reached by scrolling or through the "..." button.
    JScrollPane scrollPane = new JScrollPane(textAreaMessages, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // This border may look bad if the look and feel is changed 
    scrollPane.setBorder(textFieldStatus.getBorder());

    // Takes the status field's border so the message line looks like the field next to it.
    panelStatus.add( scrollPane, gbc);    
    // Create the updater here
    _msgLineUpdater = new MessageLineUpdater();


   // Button sized to the height of the message line
   JButton textMessagesButton = new JButton("...") {
      // Matches the button's height to the one-line scroll pane so the button does not make the
      // status row taller.
      public Dimension getPreferredSize() {
          Dimension d = super.getPreferredSize();
          d.height = scrollPane.getPreferredSize().height;
          return d;
      }
   };
   gbc = new GridBagConstraints();
   gbc.gridx = 2;
   gbc.gridy = 0;
   gbc.fill = GridBagConstraints.NONE;
   gbc.insets = new Insets(0,2,0,0);
   panelStatus.add( textMessagesButton, gbc);  

   // The dialog is created on the first click and reused. Each click hands it the current text and
   // the message area's Document, read-only, and shows it non-modally.
   textMessagesButton.addActionListener( new ActionListener() {
      TextEditDlg _dialog;
      public void actionPerformed(ActionEvent e) {
          if(_dialog == null) {
              _dialog = new TextEditDlg(HecClientFrame.this, "Message", false);
              _dialog.setSystemClosable(false);
          }
          _dialog.setText(textAreaMessages.getText()); 
          _dialog.setTextDocument(textAreaMessages.getDocument());
          _dialog.setEditable(false);
          _dialog.setVisible(true);
      } 
   } );

   // Set up memory monitoring feature
   if (Boolean.getBoolean("showMemoryUsage")) {
     // Added only when the JVM was started with the system property showMemoryUsage set to true;
     // it sits in column 3, right of the "..." button.
     StatusBarMemoryMonitor smm = StatusBarMemoryMonitor.getInstance();
     gbc = new GridBagConstraints();
     gbc.gridx = 3;
     gbc.gridy = 0;
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.insets = new Insets(0,2,0,0);
     panelStatus.add( smm, gbc);    
   }


    // Map Detail

    _mapPanel = new MapPanel();
    // The map fills the centre of panelMap; setUserInterface registers this frame as the map's
    // UserInterface.
    panelMap.add( _mapPanel, "Center");
    _mapPanel.setUserInterface(this);

    menuBar1 = new JMenuBar();

      menuFile = new JMenu("File");
      menuFile.setName("menuFile");
      menuFile.setMnemonic('F');
     
         menuItemNew = new JMenuItem("New Watershed...", KeyEvent.VK_N);
         menuItemNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK,false));
         // Hidden until setNewWatershedMenuVisible(true); its Ctrl+N accelerator is still
         // registered.
         menuItemNew.setVisible(false);
         menuFile.add(menuItemNew);

         menuItemOpen = new JMenuItem("Open Watershed...", KeyEvent.VK_O);
         menuItemOpen.setName("menuItemOpen");
         menuItemOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK,false));
         menuFile.add(menuItemOpen);

         menuItemSave = new JMenuItem("Save Watershed", KeyEvent.VK_S);
         menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK,false));
         menuFile.add(menuItemSave);

         menuItemSaveMap = new JMenuItem("Save Map As...", KeyEvent.VK_M);
         menuFile.add(menuItemSaveMap);

                menuFile.addSeparator();

         menuItemExit = new JMenuItem("Exit", KeyEvent.VK_X);
         // The item's mnemonic is X, but its keyboard accelerator is Ctrl+Q.
         menuItemExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK,false));
         menuFile.add(menuItemExit);

      menuBar1.add(menuFile);
      
      // Fills the File menu with recent workspaces. The loop stops at the first null name, and the
      // switch covers indices 0 to 4, one field per slot.
      String lastWorkspaceName[] = ClientApp.app().getLastWorkspaceNames();
      Vector wlocs = ClientApp.app().getWatershedLocations(true);
      if (lastWorkspaceName != null && lastWorkspaceName[0] != null) {
         menuFile.addSeparator();
         JMenuItem menuItemLast = null;

         for (int i = 0; i < lastWorkspaceName.length; i++) {
            if (lastWorkspaceName[i] == null)
               break;
            // These two lines define the contents of each last menu
            String menuLabel = ""+(i+1)+" "+lastWorkspaceName[i];
            // The label puts the 1-based slot number first, as in "3 Basin" for index 2, because
            // SymAction later reads the first character of the item's name to find the slot. The
            // item is disabled when menuWorkspaceExists cannot find the file.
            boolean exists = menuWorkspaceExists(i, wlocs);
            String menuToolTip = ClientApp.app().getLastWorkspacePath(i);
            
            // Each slot gets its own field so SymAction and setSavedMenus can find it, and digit
            // keys 1 to 5 as mnemonics.
            switch (i) {
               case 0:
                  menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
                  menuItemLast = menuItemLast0;
                  break;
               case 1:
                  menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
                  menuItemLast = menuItemLast1;
                  break;
               case 2:
                  menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
                  menuItemLast = menuItemLast2;
                  break;
               case 3:
                  menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
                  menuItemLast = menuItemLast3;
                  break;
               case 4:
                  menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
                  menuItemLast = menuItemLast4;
            }
            menuItemLast.setName(menuLabel);
            menuItemLast.setEnabled(exists);
            menuItemLast.setToolTipText(menuToolTip);
            menuFile.add(menuItemLast);
         }
      }

      menuEdit = new JMenu("Edit");
      menuEdit.setMnemonic('e');
      menuBar1.add(menuEdit);

      menuView = new JMenu("View");
      menuView.setMnemonic('V');

         menuItemShowAll = new JMenuItem("Zoom to All",KeyEvent.VK_Z);
         menuView.add(menuItemShowAll);
         menuView.addSeparator();

         MenuItemLayers = new JMenuItem("Layers...", KeyEvent.VK_L);
         menuView.add(MenuItemLayers);

         menuView.addSeparator();
      
      menuUnitSystem = new JMenu("Unit System");
         menuUnitSystem.setMnemonic('U');
         _asStoredunitItem = new JCheckBoxMenuItem("As Stored");

         _englishUnitItem = new JCheckBoxMenuItem("English");
         _englishUnitItem.setMnemonic(KeyEvent.VK_G);
         _englishUnitItem.setName("EnglishUnits"); 
         menuUnitSystem.add(_englishUnitItem);
         
         _SIUnitItem = new JCheckBoxMenuItem("SI");
         _SIUnitItem.setMnemonic(KeyEvent.VK_S);
         _SIUnitItem.setName("SIUnits"); 
         menuUnitSystem.add(_SIUnitItem);
      menuView.add(menuUnitSystem);

      // Setup Time Zone Menu
      TimeZone tz = TimeZone.getDefault();
      // Each time-zone item is wired through rml to the public no-argument handler named in the
      // call, instead of going through SymAction.
      ReflectMultiListener rml =  new ReflectMultiListener();
      menuTimeZone = new JMenu("Time Zone");
      menuTimeZone.setMnemonic('N');
      // Hidden by default. While hidden, initTimeZone forces the Watershed choice, and
      // setTimeZoneMenuVisible shows the menu and reruns initTimeZone.
      menuTimeZone.setVisible(false);

      localTimeZoneItem = new JCheckBoxMenuItem("Local (" + tz.getID()+")");
      localTimeZoneItem.setMnemonic('O');
      localTimeZoneItem.setName("LocalTimeZone");
      // The Local label embeds the JVM default zone id, for example "Local (UTC)".
      localTimeZoneItem.addActionListener( rml.add(  this, localTimeZoneItem, "menuItemLocalTimeZone_Action"));  
      menuTimeZone.add(localTimeZoneItem);

      watershedTimeZoneItem = new JCheckBoxMenuItem("Watershed");
      watershedTimeZoneItem.setMnemonic('A');
      watershedTimeZoneItem.setName("WatershedTimeZone");
      watershedTimeZoneItem.addActionListener( rml.add(  this, watershedTimeZoneItem, "menuItemWatershedTimeZone_Action"));
      menuTimeZone.add(watershedTimeZoneItem);

      selectTimeZoneItem = new JCheckBoxMenuItem("Custom");
      selectTimeZoneItem.setMnemonic('C');
      selectTimeZoneItem.setName("SelectTimeZone");
      menuTimeZone.add(selectTimeZoneItem);

      selectTimeZoneItem.addActionListener( rml.add(  this, selectTimeZoneItem, "menuItemSelectTimeZone_Action"));

      menuView.add(menuTimeZone);
      // Taken right after the Time Zone submenu is added, so items inserted through
      // addDisplaySystemViewMenu go directly below it.
      m_nextSystemViewMenu = menuView.getMenuComponentCount();

      // The ButtonGroup keeps exactly one of Local, Watershed and Custom checked; Local is the
      // initial pick until initTimeZone runs.
      ButtonGroup timeZoneGroup = new ButtonGroup();
      timeZoneGroup.add( localTimeZoneItem);
      timeZoneGroup.add( watershedTimeZoneItem);
      timeZoneGroup.add( selectTimeZoneItem);
      localTimeZoneItem.setSelected(true);

      menuView.addSeparator();

      iconMenu = new JMenu("Icons");
      iconMenu.setMnemonic('I');

         cbmitemGraphic = new JCheckBoxMenuItem("Small Graphic");
         cbmitemGraphic.setMnemonic(KeyEvent.VK_R);
         iconMenu.add(cbmitemGraphic);

         cbmitemSmall = new JCheckBoxMenuItem("Small Icons");
         cbmitemSmall.setMnemonic(KeyEvent.VK_S);
         iconMenu.add(cbmitemSmall);

         cbmitemMedium = new JCheckBoxMenuItem("Medium Icons");
         cbmitemMedium.setMnemonic(KeyEvent.VK_E);
         iconMenu.add(cbmitemMedium);

         cbmitemLarge = new JCheckBoxMenuItem("Large Icons");
         cbmitemLarge.setMnemonic(KeyEvent.VK_L);
         iconMenu.add(cbmitemLarge);

      menuItemRestoreWindows = new JMenuItem("Restore Windows", KeyEvent.VK_S);
      menuView.add(menuItemRestoreWindows);

      menuBar1.add(menuView);

   menuTools = new JMenu("Tools");
   menuTools.setMnemonic('T');

   menuDssVue = new JMenuItem("HecDssVue...",KeyEvent.VK_D);
   menuTools.add(menuDssVue);

   scriptMenu = new  JMenuItem("Scripts...",KeyEvent.VK_S);
   menuTools.add(scriptMenu);

   msgMenu = new JMenuItem("Send Message...",KeyEvent.VK_M);
   menuTools.add(msgMenu);

   menuTools.addSeparator();
   menuOptions = new JMenuItem("Options...",KeyEvent.VK_O);
   menuTools.add(menuOptions);

      menuMemoryMonitor = new JMenuItem("Memory Monitor...",KeyEvent.VK_Y);
      menuTools.add(menuMemoryMonitor);
      menuMemoryMonitor.setVisible(false);
      menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.CTRL_MASK, false));

   // Created only when ClientApp reports a console window, so menuShowConsole stays null
   // otherwise; listener registration checks for null, and SymAction compares by identity, which a
   // real event source never matches with null.
   if(ClientApp.app().hasConsoleWindow()) {
       menuShowConsole = new JMenuItem("Console Output...", KeyEvent.VK_C);
       menuTools.add(menuShowConsole);
   }

   // The authorization type decides whether Reset Password is shown: 1 shows it. A missing login
   // server or a RemoteException leaves 0, so the item stays hidden.
   RmiLogin login = ClientApp.app().getLoginServer();
   int authType = 0;
   try {
       if(login != null)
           authType = login.getAuthorizationType();
   } catch(RemoteException re) {
       System.out.println("failed to get authorization type from LoginServer " + re);
   }
   // Created in every case so the listener registration below always has an object, even when the
   // item never enters the menu.
   resetPasswdMenu = new JMenuItem("Reset Password...", KeyEvent.VK_R);
   if(authType == 1) {
       menuTools.addSeparator();
       menuTools.add(resetPasswdMenu);
   }

   menuProperties = new JMenuItem("Information...",KeyEvent.VK_I);
   menuTools.add(menuProperties);

   menuBar1.add(menuTools);


   // Without a network connection the Send Message item is hidden and Reset Password is disabled.
   if(!ClientApp.app().networked) {
       msgMenu.setEnabled(false);
       msgMenu.setVisible(false);
       resetPasswdMenu.setEnabled(false);
   }
   setJMenuBar(menuBar1);
   
   // lSymAction must exist before createHelpMenu, which registers it on the help items; with the
   // order swapped those items would get a null listener.
   lSymAction = new  SymAction();
   menuHelp = createHelpMenu();
    
   menuBar1.add(menuHelp);

   if (menuItemLast0 != null) menuItemLast0.addActionListener(lSymAction);
   if (menuItemLast1 != null) menuItemLast1.addActionListener(lSymAction);
   if (menuItemLast2 != null) menuItemLast2.addActionListener(lSymAction);
   if (menuItemLast3 != null) menuItemLast3.addActionListener(lSymAction);
   if (menuItemLast4 != null) menuItemLast4.addActionListener(lSymAction);
   menuItemExit.addActionListener(lSymAction);
   menuItemNew.addActionListener(lSymAction);
   menuItemOpen.addActionListener(lSymAction);
   menuItemSave.addActionListener(lSymAction);
   menuItemSaveMap.addActionListener(lSymAction);
   menuItemShowAll.addActionListener(lSymAction);
   MenuItemLayers.addActionListener(lSymAction);
   menuItemRestoreWindows.addActionListener(lSymAction);
   menuOptions.addActionListener(lSymAction);
   menuMemoryMonitor.addActionListener(lSymAction);
   menuDssVue.addActionListener(lSymAction);
   menuProperties.addActionListener(lSymAction);
   if(menuShowConsole != null)
     menuShowConsole.addActionListener(lSymAction);
   // SymWindow turns window closing into the exit action and, on first open, can open the most
   // recent workspace.
   SymWindow aSymWindow = new SymWindow(this);
   addWindowListener(aSymWindow);

   _englishUnitItem.addActionListener(lSymAction);
   _SIUnitItem.addActionListener(lSymAction);

   scriptMenu.addActionListener(lSymAction);
   msgMenu.addActionListener(lSymAction);
   resetPasswdMenu.addActionListener(lSymAction);
   // End Menu
   String iconSize = ClientApp.app().getAppProp("iconSize");
   // Maps the saved icon size to setIconSize codes: null or "small" gives 0, "medium" 1, "large"
   // 2, and any other text (such as "Graphic", which saveState writes) gives -1.
   int size;
   if(iconSize == null)
       size = 0;
   else {
       if(iconSize.equalsIgnoreCase("small"))
           size = 0;
       else if(iconSize.equalsIgnoreCase("medium"))
           size = 1;
       else if(iconSize.equalsIgnoreCase("large"))
           size = 2;
       else
           size = -1; // graphic 
   }
   // Called before LItem is attached further down, so the checkbox changes made here do not
   // trigger item listeners.
   setIconSize(size);

   // Set Unit System after menu has been initted
   String unitSystem = ClientApp.app().getUserProperty(UNIT_SYSTEM_PROP_KEY);
   // A stored value other than English or SI, including "AsStored", selects as-stored units; no
   // stored value selects English.
   if(unitSystem != null) {
       if(unitSystem.equalsIgnoreCase("English"))
           setDisplayUnitSystem( ENGLISH_UNITS);
       else if(unitSystem.equalsIgnoreCase("SI"))
           setDisplayUnitSystem( SI_UNITS);
       else
           setDisplayUnitSystem( AS_STORED_UNITS);
   } else
       setDisplayUnitSystem( ENGLISH_UNITS);

   // Runs after the menu exists because initTimeZone checks the menu's visibility and checks its
   // items.
   initTimeZone();

   // The Icon Info Menu
   LItem lItem = new LItem();
   // One LItem serves all four icon items; it reacts only to items becoming selected.
   cbmitemGraphic.addItemListener(lItem);
   cbmitemSmall.addItemListener(lItem);
   cbmitemMedium.addItemListener(lItem);
   cbmitemLarge.addItemListener(lItem);

   // Any mouse movement over the frame resets the status text to "Ready".
   addMouseMotionListener(new FrameMouseMotionAdapter(this));

   // No workspace is open yet, so Edit, View, Scripts, the DSS item, the toolbar and the module
   // menus start disabled; resetWorkspace enables them once a workspace loads.
   setMenusEnabled(false);

   // Attached last, so selection changes made while the window is being built do not trigger a
   // module switch.
   _modeSelector.addItemListener(this);

   // First Ctrl+C (SIGINT) runs the normal exit path with _shuttingDown set, skipping the
   // confirmation; that path can still stop if closeWorkspace is cancelled. A second signal runs
   // finalization and exits with status 1.
   SignalHandler handler = new SignalHandler() {
      public void handle(Signal sig) {
         if(!_shuttingDown) {
             _shuttingDown = true;
             System.out.println("Shutting down");
             menuItemExit_Action(null);
         } else {
             System.out.println("Final exit");
             System.gc();
             System.runFinalization();
             System.exit(1);
         }
      }
   };

   // sun.misc.Signal is an internal JDK API; the handler replaces the JVM's default INT handling
   // for the whole process.
   Signal.handle( new Signal("INT"), handler);

   // Alt+Enter, on key release, opens the modal client properties dialog from anywhere in the
   // window.
   getRootPane().registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             properties();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.ALT_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   // Ctrl+Alt+M asks the open module for its manager information.
   getRootPane().registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             managerInfo();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   // Ctrl+M opens the memory monitor; the Memory Monitor menu item with the same accelerator is
   // hidden, so this binding is what reaches it.
   getRootPane().registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             memoryMonitor_Action();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   // Ctrl+F5 tells the open module to refresh itself.
   getRootPane().registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             getCurrentMode().refreshMode();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_F5, ActionEvent.CTRL_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   // Ctrl+Alt+V opens the jar version dialog; menuItemVersion is created with a listener but never
   // added to the Help menu, so this binding is what reaches it.
   getRootPane().registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             menuItemVersion_Action() ;
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   ((JComponent)getContentPane()).registerKeyboardAction( 
      new ActionListener() {
         // Ctrl+Right and Ctrl+Left, bound on the content pane, step through modules with
         // wrap-around.
         public void actionPerformed(ActionEvent e) {
             nextMode();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, ActionEvent.CTRL_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

   ((JComponent)getContentPane()).registerKeyboardAction( 
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             prevMode();
         }
      }, 
      KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, ActionEvent.CTRL_MASK, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }

   /**
    * Builds the Help menu, adds it to menuBar1 and wires its items to lSymAction; protected so a
    * subclass can supply another menu. It needs menuBar1 and lSymAction to exist first.
    */
   protected JMenu createHelpMenu()  {
       JMenu menuHelp = new JMenu("Help");
       menuHelp.setMnemonic('H');

       menuItemHelpTopics = new JMenuItem("Help Topics");
       menuItemHelpTopics.setMnemonic('T');
       // Help Topics stays disabled until setApp finds a help file; the F1 accelerator does
       // nothing while the item is disabled.
       menuItemHelpTopics.setEnabled(false);
       menuItemHelpTopics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
 
       menuHelp.add(menuItemHelpTopics);
       menuHelp.addSeparator();

       menuItemAbout = new JMenuItem("About");
       menuItemAbout.setMnemonic('A');
       menuHelp.add(menuItemAbout);

       menuItemVersion = new JMenuItem("Version");
       menuItemVersion.setMnemonic('V');

       menuBar1.add(menuHelp);

       menuItemAbout.addActionListener(lSymAction);
       menuItemHelpTopics.addActionListener(lSymAction);
       menuItemVersion.addActionListener(lSymAction);

       return menuHelp;

   }

   /**
    * Chooses the initial time zone: Watershed while the menu is hidden, otherwise the stored
    * preference (Local, Watershed or custom id), and Local when none is stored. It checks the
    * matching item, sets ClientApp's zone and records _timeZone.
    */
   protected void initTimeZone() { 
       // With the menu hidden the Watershed choice is forced, but the client zone is set to the
       // JVM default for now; resetWorkspace replaces it with the workspace zone once a workspace
       // opens.
       if(!menuTimeZone.isVisible()) {
           watershedTimeZoneItem.setSelected(true);
           ClientApp.app().setClientTimeZone( TimeZone.getDefault());
           _timeZone = WATERSHED_TIME_ZONE;
           return;
       }
       String displayTimeZone = ClientApp.app().getUserProperty(TIME_ZONE_PROP_KEY);
       if(displayTimeZone != null) {
           if(displayTimeZone.equalsIgnoreCase(LOCAL_TIME_ZONE_STR)) {
               localTimeZoneItem.setSelected(true);
               ClientApp.app().setClientTimeZone( TimeZone.getDefault());
               _timeZone = LOCAL_TIME_ZONE;
           }
           else if(displayTimeZone.equalsIgnoreCase(WATERSHED_TIME_ZONE_STR)) {
               // Same as Local for now: the default zone is used until a workspace supplies its
               // own in resetWorkspace.
               watershedTimeZoneItem.setSelected(true);
               ClientApp.app().setClientTimeZone( TimeZone.getDefault());
               _timeZone = WATERSHED_TIME_ZONE;
           } else {
               // Any unrecognised stored string, such as "Custom", ends here and looks up the id
               // saved under CUSTOM_TIME_ZONE_KEY.
               selectTimeZoneItem.setSelected(true);
               String customTimeZoneId = ClientApp.app().getUserProperty(CUSTOM_TIME_ZONE_KEY);
               TimeZone customTimeZone = TimeZone.getTimeZone(customTimeZoneId);
               ClientApp.app().setClientTimeZone( customTimeZone);
               _timeZone = CUSTOM_TIME_ZONE;
           }
       }
       else {
           // No stored preference: fall back to the local JVM zone.
           localTimeZoneItem.setSelected(true);
           ClientApp.app().setClientTimeZone( TimeZone.getDefault());
           _timeZone = LOCAL_TIME_ZONE;
       }

   }

   /**
    * Adds an item below the Time Zone submenu; null is ignored. If Time Zone sits at index 4, the
    * first call inserts at 5 and the next at 6.
    */
   public void addDisplaySystemViewMenu(JMenuItem menu) {
       if(menu == null) 
           return;
       menuView.insert(menu, m_nextSystemViewMenu++);
   }
  
  /**
   * Replaces the application reference; Help Topics is enabled only when the new app names a help
   * file.
   */
  public void setApp(ClientApp app) {
     _app = app;
     if(_app != null) {
	 menuItemHelpTopics.setEnabled( _app.getHelpFile() != null);
     }
  }
  
  /**
   * Shows or hides the red alert line in row 1.
   */
  public void setAlertPanel(boolean on) {
    panelAlert.setVisible(on);
  }

  public void setToolPanel(boolean on) {
  }

  public MapPanel getMapPanel() {
    return _mapPanel;
  }

  private void addMnemonic( Vector v, JMenu mode, JCheckBoxMenuItem item)
  {   int index = 0;
      int pos = 0;
      boolean valid = false;
      if (!v.isEmpty())
          {for(index = 0; index < item.getText().length(); index++)
             {  char key = item.getText().charAt(index);
                for (; pos < v.size(); pos++)                    
{                  JCheckBoxMenuItem test =  (JCheckBoxMenuItem) v.elementAt(pos);
                  test.getMnemonic();
                  if (key == test.getMnemonic()||
                    key == mode.getMnemonic())
  { break;}
                  else valid = true;

} 
                if (valid == true) { item.setMnemonic(key);
                  return;
                }
             }
            return ;
          }
      char key = item.getText().charAt(index);
      item.setMnemonic(key);
  }

  /**
   * Removes a module. modeClosing runs first; if it was the open module, _modeIndex is cleared so
   * selectMode(0) treats index 0 as a real switch rather than a reopen.
   */
  public void removeMode(ClientMode mode) {
      if(mode == null)
          return;
      mode.modeClosing();
      if(((DefaultComboBoxModel)_modeSelector.getModel()).getIndexOf(mode) == _modeIndex)
          _modeIndex = -1;
      // The listener is removed around removeElement because removing the selected item changes
      // the selection and would otherwise start a switch in the middle of removal.
      _modeSelector.removeItemListener(this);
      ((DefaultComboBoxModel)_modeSelector.getModel()).removeElement(mode);
      _modeSelector.addItemListener(this);
      // The first remaining module is selected; with no modules left, selectMode returns at its
      // range check.
      selectMode(0);
  }
 
  public void addMode(ClientMode mode) {
      addMode(mode, true);
  }

  /**
   * A disabled module is only marked disabled and is not added anywhere, so it never appears in
   * the selector.
   */
  public void addMode(ClientMode mode, boolean enabled) {
     if(mode == null)
         return;
     mode.setEnabled(enabled);
     // The listener is detached while adding, so addItem's automatic selection of a first item
     // does not start a switch here; the explicit selectMode(0) below does that.
     if(!enabled)
         return;
     
     _modeSelector.removeItemListener(this);
     _modeSelector.addItem(mode);
     _modeSelector.addItemListener(this);

     // The module's command panel starts disabled; selectMode enables it when a workspace is open.
     mode.panel().setEnabled(false);
     // menuName keys the card in all three card panels, so two modules with the same menuName
     // would replace each other's cards.
     panelCommand.add( mode.menuName(), mode.panel()); 
     _toolbarPanel.add(mode.menuName(), mode.getToolBarItems());
     panelToolbar.add( mode.menuName(), getDefaultToolBar()); 
     // Only the first module added is opened right away.
     if(_modeSelector.getItemCount() == 1)
         selectMode(0); // First one is automatically selected

     // Each new module starts with ClientApp's current time zone.
     mode.setClientTimeZone(ClientApp.app().getClientTimeZone());
  }
  
/* ============ Action Listener Interface ============= */
public void actionPerformed(ActionEvent event) 
{ 
}

/* ============ Item Listener Interface ============= */

public void itemStateChanged(ItemEvent event) { 
    // Only SELECTED events from the selector switch modules; the DESELECTED event that comes with
    // each change is ignored, so one change runs one switch.
    Object object = event.getSource();
    if(object == _modeSelector && event.getStateChange() == ItemEvent.SELECTED) {
        selectMode( _modeSelector.getSelectedIndex());
        return;
    }
}

  /**
   * Wraps forward: with 3 modules, index 2 goes to 0, and -1 (none open) goes to 0.
   */
  protected void nextMode() {
      int i = _modeIndex + 1;
      if(i >= getNumberOfModes()) 
          i = 0;
      selectMode( i); 
      invalidate();
      validate();
      repaint();
  }

  /**
   * Wraps backward: index 0 goes to the last module. With no modules the target is -1, which
   * selectMode rejects.
   */
  protected void prevMode() {
      int i = _modeIndex - 1;
      if(i < 0) 
          i = getNumberOfModes()-1;
      selectMode( i); 
      invalidate();
      validate();
      repaint();
  }

  /**
   * Looks up a module by its scriptable name (exact, case-sensitive) and selects that combo index;
   * the item listener then runs selectMode(int). True means a module was found, not that the
   * switch was allowed.
   */
  public boolean selectMode(String modeName) {
      if(modeName == null) {
          return false;
      }

      int numModes = getNumberOfModes();
      for(int i=0; i<numModes; i++) {
          String s = ((ClientMode)_modeSelector.getItemAt(i)).getScriptableName();
          if(s.equals(modeName)) {
              _modeSelector.setSelectedIndex(i);
              return true;
          }
      }
      return false;
  }
  /**
   * Switches to the module at idx. A module not yet loaded for the current workspace is loaded
   * first. The switch stops if the new module cannot open or the old one vetoes; otherwise the old
   * module closes, and menus, map tools and cards are swapped with map painting suspended.
   * Out-of-range indexes are ignored.
   */
  public void selectMode (int idx) {
      int numModes = getNumberOfModes();

      if (idx < 0 || idx >= numModes) 
          return;
      ClientMode mode = null;

      mode = (ClientMode)_modeSelector.getItemAt(idx);
      if(mode == null)
          return;
 
      // Legend frames belong to the previous view, so they are closed before any switch work; the
      // wait cursor is reset in the finally block on every exit path.
      closeAllIconLegendFrames();
      setWaitCursor();
      try {
          {

              // Lazy loading: resetWorkspace marks every module unloaded and resets only the open
              // one, so others load here on first visit. Errors are logged and the switch
              // continues.
              if(!mode.getWorkspaceLoaded()) { 
                  try {
                      mode.panel().setEnabled(ClientApp.Workspace() != null);
                      mode.resetWorkspace();
                      mode.updateFrameToolBar();
                      _toolbarPanel.revalidate();
                      _toolbarPanel.repaint();
                  } catch(UnsatisfiedLinkError ule) {
                      System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + ule);
                      ule.printStackTrace();
                  } catch(Exception e) {
                      System.out.println("error resetingWorkspace on mode " + mode.getClass() + " " + e);
                      e.printStackTrace();
                 }
              }
 
              // A module that cannot open leaves the old one active; the combo is moved back to
              // _modeIndex with its listener off so this does not start another switch.
              if (!mode.canOpen()) 
              {
                  _modeSelector.removeItemListener(this);
                  _modeSelector.setSelectedIndex(_modeIndex);
                  _modeSelector.addItemListener(this);
                  return;
              }

              // Clean up the old mode
              ClientMode currentMode = null;
              // The old module can veto leaving, through switchModeOk or validateManagers. Only
              // the i == _modeIndex pass of the loop changes anything, putting the combo back on
              // the old module.
              if(_modeIndex >= 0 && _modeIndex < numModes) {
                  currentMode = (ClientMode) _modeSelector.getItemAt(_modeIndex);
                  if(!currentMode.switchModeOk() || !currentMode.validateManagers()) {
                      for(int i=0; i<numModes; i++) {
                          _modeSelector.removeItemListener(this);
                          if( i == _modeIndex)
                              _modeSelector.setSelectedIndex(_modeIndex);
                          _modeSelector.addItemListener(this);
                      }

                      return;
                  }
                  // Attribute dialogs opened from the old module's toolbar buttons are closed
                  // before the module itself is told it is closing.
                  _toolbarPanel.modeClosing();
                  currentMode.modeClosing();
              }
          
              //
              // Keep the combo box and the view synched.
              //
              if(_modeSelector.getSelectedIndex() != idx) {
                  // Needed when the switch came from nextMode, prevMode or removeMode rather than
                  // the combo; the listener is off so the change does not call back into
                  // selectMode.
                  _modeSelector.removeItemListener(this);
                  _modeSelector.setSelectedIndex(idx);
                  _modeSelector.addItemListener(this);
              }

              // Painting is suspended while menus and tools are replaced; every path that reaches
              // the end turns it back on, and the reopen path turns it on itself.
              _mapPanel.setPaintEnabled(false);
              // Selecting the already open module only reruns modeOpening and reapplies the
              // selected map tool, then returns without rebuilding menus or cards.
              if (_modeIndex == idx) 
              { 
                  mode.modeOpening();
                  _mapPanel.setPaintEnabled(true);
                  // Unfortunately, the glyphstate determines the mode tool.
                  mode.mapTools().forceSelectButton(mode.mapTools().getSelectedButton());
                  return;
              }

              // The new index is committed only after both vetoes have passed.
              _modeIndex = idx;

              // Remove old mode menus
              if (_modeMenus != null) 
              {
                  // Only menus that came from the previous module are removed; File, Edit, View,
                  // Tools and Help stay.
                  for (int i = 0; i < _modeMenus.size(); i++) 
                  {	if (_modeMenus.elementAt(i) != null)
                      {
                          menuBar1.remove((Component)_modeMenus.elementAt(i));
                      }
                  }
              }

              // Set new mode menus
              _modeMenus = mode.menus();
              // menuLength stays 0 when the module has no menus, which skips the enable loop
              // below.
              int menuLength = 0;
              if (_modeMenus != null) 
              {
                  menuLength = _modeMenus.size();
                  // Tools and Help are taken out and put back after the module's menus so they
                  // stay at the right end, giving File, Edit, View, module menus, Tools, Help.
                  menuBar1.remove( menuHelp);
                  menuBar1.remove( menuTools);
                  for (int i = 0; i < menuLength; i ++) 
                  {	if (_modeMenus.elementAt(i) != null)
                      {
                          menuBar1.add((JMenu)_modeMenus.elementAt(i));
                      }
                  }
                  menuBar1.add(menuTools);
                  menuBar1.add(menuHelp);
              }
              // Module menus are usable only while a workspace is open.
              boolean enabled =  ClientApp.Workspace() != null;
              for (int i = 0; i < menuLength; i ++) 
              {	if (_modeMenus.elementAt(i) != null)
                  {
                      ((Component)_modeMenus.elementAt(i)).setEnabled(enabled);
                  }
              }

              // Set edit menu			
              menuEdit.removeAll();

              // Edit is rebuilt from scratch for each module and hidden when the module has no
              // edit items.
              int i;
              Vector editMenus = mode.getEditMenuItems();
              if (editMenus == null) menuEdit.setVisible(false);
              else {

                  for (i = 0; i < editMenus.size(); i++) 
                  {	menuEdit.add((JComponent)editMenus.elementAt(i));
                  }
                  menuEdit.setVisible(true);
                  if (!enabled)
                  {	menuEdit.setEnabled(false);
                  } else
                  {	menuEdit.setEnabled(true);
                  }
                  menuEdit.revalidate();
              }

              // View and Tools items are swapped in the same way: items the old module added are
              // removed, then the new module's are appended. With no previous module (_modeIndex
              // was -1) nothing is removed.
              if ( currentMode != null) {
                  Vector viewMenus = currentMode.getViewMenuItems();
                  if ( viewMenus != null) {
                      for (i = 0; i < viewMenus.size(); i++) 
                      { menuView.remove( (Component)viewMenus.get(i));
                      }
                  }
              }

              Vector viewMenus = mode.getViewMenuItems();
              if ( viewMenus != null) {
                  for (i = 0; i < viewMenus.size(); i++) 
                  {menuView.add( (JComponent)viewMenus.elementAt(i));
                  }

                  menuView.revalidate();
              }

              if( currentMode != null) {
                  Vector toolsMenus = currentMode.getToolsMenuItems();
                  if ( toolsMenus != null) {
                      for (i = 0; i < toolsMenus.size(); i++) 
                          menuTools.remove( (Component)toolsMenus.get(i));
                  }
              }

              Vector toolsMenus = mode.getToolsMenuItems();
              if ( toolsMenus != null) {
                  for (i = 0; i < toolsMenus.size(); i++) 
                      menuTools.add( (JComponent)toolsMenus.elementAt(i));
                  menuTools.revalidate();
              }

              // The map's tool set follows the module, so mouse behaviour on the map changes with
              // it.
              _mapPanel.setMapTools( mode.mapTools());

              // modeOpening runs after menus and map tools are in place; an exception from
              // updateManagerMaps is logged and does not stop the switch.
              mode.modeOpening();
              try {
                  mode.updateManagerMaps();
              } catch(Exception e) {System.out.println("selectMode: error on updateManagerMaps " + e); }

              // The same menuName key selects the command card, the toolbar card and the module
              // toolbar card.
              String menuName = mode.menuName();
              ((CardLayout)panelCommand.getLayout()).show(panelCommand, menuName);

              // Hiding an empty command panel lets the map take the full width of row 2.
              if(mode.hasCommandPanelComponents())
                  panelCommand.setVisible(true);
              else
                  panelCommand.setVisible(false);

              ((CardLayout)panelToolbar.getLayout()).show( panelToolbar, menuName);
              ((CardLayout)_toolbarPanel.getLayout()).show( _toolbarPanel, menuName);
              menuBar1.repaint();
              // Brings the map glyphs in line with the new module's toolbar toggles; see
              // setGlyphStateFromToolbar.
              setGlyphStateFromToolbar();
          }
      // Paint is re-enabled only after validate, so the map draws once at its new size.
      _mapPanel.repaint();
      validate();
      _mapPanel.setPaintEnabled(true);

      _mapPanel.paintMap();
              // An open layer dialog is pointed at the map again and told the module changed; its
              // child dialogs are closed first because they belong to the old module's layers.
              if (_layerSelector != null && _layerSelector.isVisible()) {
                  _layerSelector.closeChildDialogs();  // clear attrs/editor
                  _layerSelector.setMapPanel( _mapPanel);
                  _layerSelector.modeChanged();
              }

              if ( _scriptButtonFrame != null && _scriptButtonFrame.isVisible()) 
                  _scriptButtonFrame.updateScriptButtons();

      } finally {
         setDefaultCursor();
      }
  }

  /**
   * For each toolbar button of the visible module card that names a map glyph class, shows or
   * hides that glyph element to match the button's selected state, and enables the button only
   * when the glyph exists and, if named, its attribute set is available. Runs on the event thread,
   * or is queued there.
   */
  public void setGlyphStateFromToolbar() {
      Runnable run = new Runnable() {
          public void run() {
              // CardLayout leaves exactly one card visible; its children replace comps. If no card
              // is visible, comps remains the card panels themselves, which are not toolbar
              // buttons, so nothing changes.
              Component comps[] = _toolbarPanel.getComponents();
              for(int i=0; i<comps.length; i++) {
                  if(comps[i].isVisible()) {
                      comps = ((JPanel)comps[i]).getComponents(); 
                      break;
                  }
              }

              for(int i=0; i<comps.length; i++) {
                  Component c = comps[i];
                  if(c instanceof RMAJToolbarButton) {
                      RMAJToolbarButton button = (RMAJToolbarButton)c;

                      RMAGlyphButtonInfo ginfo = button.getGlyphButtonInfo();
                      String glyphName = ginfo.getMapGlyphClass();
                      MapGlyph glyph = _mapPanel.findGlyphOfClass(glyphName);
                      // A button whose glyph class is not on the map is disabled, since toggling
                      // it would have nothing to act on.
                      if(glyph != null) { 
                          String attrName = ginfo.getAttributeSetName();

                          glyph.showMapElement( attrName, ginfo.getGlyphElement(), button.isSelected());
                          if(ginfo.getAttributeSetName() != null && !glyph.isAttributeAvailable(attrName)) {
                              // Let any updates update the icons.
                              button.setEnabled(false);
                          } else
                              button.setEnabled(true);
                      } else
                          button.setEnabled(false);
                  }
              }
          }
      };
      // Called both from the event thread (selectMode) and from others, so it runs directly when
      // it can and is queued otherwise.
      if(SwingUtilities.isEventDispatchThread()) 
          run.run();
      else
          SwingUtilities.invokeLater( run);
  }

  /**
   * Returns the first module that is an instance of cls, subclasses included, or null.
   */
  public ClientMode getModeByClass(Class cls) {
      if(cls == null)
          return null;
      ComboBoxModel model = _modeSelector.getModel();
      for(int i=0; i<model.getSize(); i++) {
          Object mode = model.getElementAt(i);
          if(cls.isInstance(mode))
              return (ClientMode)mode;
      }
      return null;
  }

  /**
   * The combo's selected item, or null when nothing is selected, for example right after
   * setDefaultMode clears the selection.
   */
  public ClientMode getCurrentMode() {
    return (ClientMode) _modeSelector.getSelectedItem();
  }

  /**
   * Same object as getCurrentMode, typed as ApplicationModule for the ApplicationFrame interface.
   */
  public ApplicationModule getCurrentModule() {
    return (ApplicationModule) _modeSelector.getSelectedItem();
  }

  /**
   * Snapshot array in combo order; later adds or removals do not change it.
   */
  public ClientMode[] getModes() {
      int size = _modeSelector.getItemCount();
      ClientMode modes[] = new ClientMode[size];
      for(int i=0; i<size; i++) {
          modes[i] = (ClientMode) _modeSelector.getItemAt(i);
      }
      return modes;
  }

  /**
   * Closes the open workspace if any and returns false if anything cancels. Modules may veto
   * first, a modified workspace prompts Yes/No/Cancel, and Yes also saves. Files are unlocked at
   * the end even when no workspace was open.
   */
  public boolean closeWorkspace()
  {
     ClientWorkspace workspace = ClientApp.Workspace();
     RmiFileManager fm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();
     // The script frame is disposed before any prompt, so it is gone even if the close is then
     // cancelled.
     if( _scriptButtonFrame != null) {
         _scriptButtonFrame.dispose();
         _scriptButtonFrame = null;
     }

     if (workspace != null) {
       int opt;
       String wkspName = workspace.getTitleName();
       
       // Every module is asked in turn; the first refusal aborts before any prompt.
       if (!workspaceClosing())  // the mode cancelled close
           return false;

       // showOptionDialog returns the index of the chosen entry: 0 for "Yes" (YES_OPTION), 1 for
       // "No" (NO_OPTION), 2 for "Cancel" (CANCEL_OPTION), and -1 (CLOSED_OPTION) if the box is
       // closed.
       if (workspace.isModified()) 
       {  Object[] options = {  "Yes", "No", "Cancel" };
            opt = JOptionPane.showOptionDialog( 
	        this, "Save changes to "+ wkspName+"?", "", JOptionPane.DEFAULT_OPTION , 
		 JOptionPane.QUESTION_MESSAGE, null, options, options[0] );
       } else 
       {    opt = 9; // not modified, nothing to ask
       }

       //The modelSpecific close will be invoked by the ClientWorkspace 
       switch (opt)
       { case  JOptionPane.NO_OPTION: break;
         // 9 marks an unmodified workspace: it shares the Yes path for validateManagers but is not
         // saved.
         case  9: 
         case  JOptionPane.YES_OPTION:
              if (!getCurrentMode().validateManagers())
              {return false;}
              // Only an explicit Yes saves. If saving fails the user is asked again, and only "No"
              // (index 1) stops the close.
              if(opt == JOptionPane.YES_OPTION) {
                  if(!ClientApp.app().saveWorkspaceOnExit()) {
                      Object[] options2 = { "Yes", "No" };
                      opt = JOptionPane.showOptionDialog(this,
                                                         "Saving  watershed "+ wkspName+" failed. Continue closing watershed?",
                                                         "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                                         null, options2, options2[0]);
                      if(opt == JOptionPane.NO_OPTION) {
                          return false;
                      }
                  }
              }
              break;
         // Cancel or closing the prompt keeps the workspace open.
         case  JOptionPane.CLOSED_OPTION:
         case  JOptionPane.CANCEL_OPTION: return false;
       }
       // No, Yes and the unmodified case all end here and close the workspace.
       workspace.close();
     }

     unlockAll(fm);
     return true;
  }

  /**
   * Exit path for the menu, window close and SIGINT. It may confirm, then saves window bounds,
   * state and properties, and quits only if closeWorkspace succeeds.
   */
  protected void menuItemExit_Action(ActionEvent event)
  {      int opt = -1;  
         // Confirmation is asked only when the app option is on, no signal shutdown is running,
         // and there is nothing unsaved; a modified workspace gets its own prompt in
         // closeWorkspace instead.
         if(_app.getShowConfirmOnExit() && !_shuttingDown && (ClientApp.Workspace() == null || !ClientApp.Workspace().isModified())) {
             opt = JOptionPane.showConfirmDialog(this, "Exiting Application. Ok to continue?", 
                                                 "Confirm Exit",JOptionPane.OK_CANCEL_OPTION);

             if(opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
                 return;
             }
         }

         // Bounds, state and properties are written before closeWorkspace, so they are saved even
         // if that close is then cancelled.
         saveSizeAndLocation();
         saveState();

         HECProperties appProps = ClientApp.app().getPropertiesObject();
         if(appProps != null && appProps.isModified())
            appProps.saveProperties();
         HECGlobalProperties props = ClientApp.app().getGlobalProperties();
         if(props != null && props.isModified()) {
             props.saveProperties(1);
         }

         // Only after the workspace closed: log out, hide, finalize and exit with status 0.
         if (closeWorkspace()) {
             logOut();

             setVisible(false);

             System.gc();
             System.runFinalization();
             System.exit(0);
         }
          
   }


   /**
    * Title and map reload follow only when ClientApp created the workspace.
    */
   protected void menuItemNew_Action(ActionEvent event) {
       if(!ClientApp.app().newWorkspace())
           return;
       updateTitle();
       resetWorkspace();
   }
    
   /**
    * Only asks ClientApp to open a workspace; title and reload are not done here.
    */
   protected void menuItemOpen_Action(ActionEvent event) {
       if(!ClientApp.app().openWorkspace())
           return;
   }

   protected void menuItemSave_Action(ActionEvent event) {
       if(!ClientApp.app().saveWorkspace())
           return;
       updateTitle();
       invalidate();
   }

   void menuItemShowAll_Action(ActionEvent event) {
      _mapPanel.showAll();
   }

   /**
    * The geographic dialog is modal, built once and reused; map extents are recomputed only when
    * it was not cancelled. Nothing happens without a workspace.
    */
   public void menuItemGeoDialog_Action(ActionEvent event)
   {  if (ClientApp.Workspace() == null) return;
      if( _geoDialog == null) 
      {   _geoDialog = new GeoDialog( this, true);
      }
      _geoDialog.setVisible(true);
      if(!_geoDialog.isCanceled())
          _mapPanel.updateExtents();
   }
    
   /**
    * Stores the current view as the workspace extents and turns off grow-to-extents, but only when
    * the workspace accepts them.
    */
   void menuItemSetGeoExt_Action(ActionEvent event)
   {  if (ClientApp.Workspace() == null) return;
      WorldRect ext = _mapPanel.getCurrentExtents();
      if(ClientApp.Workspace().setExtents( ext)) {
          ClientApp.Workspace().setGrowToExtents(false);
          _mapPanel.updateExtents() ;
      }
   }

   /**
    * Shows the property dialog only when fillForm found something to show; otherwise reports it in
    * a dialog and on stdout.
    */
   void menuItemSetAttributes_Action(ActionEvent event)
   { PropertyJDialog dlg =  new PropertyJDialog( this, false);
     if (dlg.fillForm())
     {   dlg.setModified(false);
         dlg.setVisible(true);
     } else
     { JOptionPane.showMessageDialog( 
              this, "No Schematic Display Properties Available.",
              "Message", JOptionPane.PLAIN_MESSAGE );
       System.out.println( "\nNo Schematic Display Properties Available.");
     }
   }

   /**
    * Saves the visible map as an image. The format follows the filter chosen in the chooser, not
    * the extension typed; WMF is offered only for OS types 0 and 1, the ones that
    * menuItemHelpTopics_Action launches help for through cmd.
    */
   public void menuItemSaveMap_Action() {
       RMAFilenameFilter wmfFileFilter = new RMAFilenameFilter("wmf", "Windows Metafile (*.wmf)");
       RMAFilenameFilter jpegFileFilter = new RMAFilenameFilter( new String[] {"jpg", "jpeg"}, "JPEG (*.jpg, *.jpeg)");
       RMAFilenameFilter pngFileFilter = new RMAFilenameFilter( new String[] {"png"}, "Portable Network Graphics (*.png)");
       JFileChooser chooser = new JFileChooser();
       // With the accept-all filter off, getFileFilter always returns one of the three
       // RMAFilenameFilters, so the cast below holds.
       chooser.setAcceptAllFileFilterUsed(false); // Present list of supported types only
       // Add file filters to the chooser
       if (RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 ) {
           chooser.addChoosableFileFilter(wmfFileFilter);
       }
       chooser.addChoosableFileFilter(jpegFileFilter);
       chooser.addChoosableFileFilter(pngFileFilter );
       int state = chooser.showSaveDialog( this);
       // Cancel or error stops. Approve without a file shows an error instead.
       File file = chooser.getSelectedFile();
       // Check for cancelled or failed saves.
       if (state == JFileChooser.CANCEL_OPTION || 
           state == JFileChooser.ERROR_OPTION)
           return;
       else if (file == null && state == JFileChooser.APPROVE_OPTION) {
           JOptionPane.showMessageDialog( this, "Please select a file!", "File Error", JOptionPane.ERROR_MESSAGE);
           return;
       }
       // Check if file already exists
       if (file.exists()) {
           // An existing file is overwritten unless the user answers No.
           int reply = RMAIO.postYesNoWarning( this, file.getName() + " already exists!\n Do you want to replace it?");
           if (reply == JOptionPane.NO_OPTION) {
               return;
           } 
       }
       // Determine the file type
       RMAFilenameFilter ff = (RMAFilenameFilter) chooser.getFileFilter();
       if (ff.equals(wmfFileFilter)) {
           saveToMetafile(file);
       } else if (ff.equals(jpegFileFilter)) {
           saveToJpeg(file);
       } else if (ff.equals(pngFileFilter)) {
           saveToPng( file);
       }
       return;
   }

   
   public void saveToMetafile(String fileName) {
       saveToMetafile(new File(fileName));
   }

   /**
    * Paints the map viewport into a WMF recorder of the same pixel size and writes it as a
    * placeable metafile, using the screen resolution for scaling.
    */
   public void saveToMetafile(File file) {
       WMF wmf = new WMF();

       MapCanvas panel = getMapPanel().viewport();
       Dimension d = panel.getSize();
       WMFGraphics2D g = new WMFGraphics2D(wmf, d.width, d.height, 
                                           panel.getForeground(), panel.getBackground());

       panel.paint(g);
       try {
           String path = file.getPath();
           // indexOf, not endsWith, so any path that contains ".wmf" anywhere, such as
           // "a.wmf.old", is used as is.
           if (path.indexOf(".wmf") == -1) {
             path = path.concat(".wmf");
           }
	   FileOutputStream out = new FileOutputStream(path);
	   try {
	       // The stream is closed in finally even if writing fails; an IOException from opening or
	       // writing shows an error dialog.
	       wmf.writePlaceableWMF(out, 0, 0, d.width, d.height, Toolkit.getDefaultToolkit().getScreenResolution());
	   } finally {
	       out.close();
	   }
       } catch(IOException e) {
          JOptionPane.showMessageDialog( this, "There was an error writing the metafile", "File Error", JOptionPane.ERROR_MESSAGE);
          System.out.println( e.getMessage()); 
       }
   }

   public void saveToPng(String fileName) {
       saveToPng(new File(fileName));
   }

   /**
    * Renders the viewport into an RGB image the size of the viewport and writes it through
    * PngEncoder, adding ".png" when that text is absent from the path.
    */
   public void saveToPng(File file) {
       MapCanvas panel = getMapPanel().viewport();
       Dimension d = panel.getSize();
       // Create a BufferedImage and print the map to the image buffer
       BufferedImage bImage = new BufferedImage( d.width, 
                                                 d.height, 
                                                 BufferedImage.TYPE_INT_RGB);
       // The graphics context comes from the image itself, so paint draws off-screen at viewport
       // size.
       Graphics g = bImage.createGraphics();
       g.setColor( Color.white );
       panel.paint(g);
       try 
       { 
           String path = file.getPath();
           if (path.indexOf(".png") == -1)
               path = path.concat(".png");
           FileOutputStream out = new FileOutputStream(path);
           try {
               PngEncoder pngEncoder = new PngEncoder( bImage);
               byte[] data = pngEncoder.pngEncode();
               out.write( data);
           } finally {
               out.close();
           }
       } catch(Exception e) {
           JOptionPane.showMessageDialog( this, "There was an error writing the the JPEG file", "File Error", JOptionPane.ERROR_MESSAGE);
           System.out.println( e.getMessage());
           e.printStackTrace();
       }
   }

   public void saveToJpeg(String fileName) {
       saveToJpeg(new File(fileName));
   }

   /**
    * Same rendering as saveToPng, encoded with the com.sun JPEG codec using the default parameters
    * it derives from the image.
    */
   public void saveToJpeg(File file) {
       MapCanvas panel = getMapPanel().viewport();
       Dimension d = panel.getSize();
       // Create a BufferedImage and print the map to the image buffer
       BufferedImage bImage = new BufferedImage( d.width, 
                                                 d.height, 
                                                 BufferedImage.TYPE_INT_RGB);
       Graphics g = bImage.createGraphics();
       g.setColor( Color.white );
       panel.paint(g);
       try 
       { 
           String path = file.getPath();
           // Either ".jpg" or ".jpeg" anywhere in the path counts as an extension; otherwise
           // ".jpg" is appended.
           if (path.indexOf(".jpg") == -1 && path.indexOf(".jpeg") == -1)
               path = path.concat(".jpg");
           FileOutputStream out = new FileOutputStream(path);
           try {
               JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(out);
               JPEGEncodeParam jep = jpeg.getDefaultJPEGEncodeParam(bImage);
               jpeg.encode(bImage , jep);
           } finally {
               out.close();
           }
       } catch(Exception e) {
           JOptionPane.showMessageDialog( this, "There was an error writing the the JPEG file", "File Error", JOptionPane.ERROR_MESSAGE);
           System.out.println( e.getMessage());
           e.printStackTrace();
       }
   }

   /**
    * The layer dialog is created once and made not system-closable; later calls point it at the
    * map again. A hidden dialog is shown and an iconified one restored.
    */
   protected void menuItemLayers_Action() {
       if (_layerSelector == null) {
           _layerSelector = new HecLayerSelector(this, false, _mapPanel);
           _layerSelector.configureLayersDialog();
           _layerSelector.setSystemClosable(false);
       } else {
           _layerSelector.setMapPanel( _mapPanel); 
       }
       if( !_layerSelector.isVisible())
           _layerSelector.setVisible(true);
       else if (_layerSelector.getState() == Frame.ICONIFIED)
           _layerSelector.setState(Frame.NORMAL);
   }

   /**
    * The three unit handlers follow one pattern: unchecking the item already in use re-checks it
    * and returns, so one unit item stays checked. Checking another calls setDisplayUnitSystem,
    * which unchecks the rest.
    */
   void menuItemAsStoredunitItem_Action(ActionEvent event)
   {   Object object = event.getSource();
       if(object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem)object;
           if(checkBox.getName().equals("StoredUnits")) {
               if(!checkBox.getState()) {
                   if(_unitSystem == AS_STORED_UNITS)
                       _asStoredunitItem.setSelected( true);
                   return;
               }
   
               setDisplayUnitSystem( AS_STORED_UNITS);
           }
       }
   }

   /**
    * Example: with English in use, clicking English unchecks it, so it is re-selected; clicking SI
    * instead switches to SI units.
    */
   void menuItemEnglishUnitItem_Action(ActionEvent event)
   {   Object object = event.getSource();
       if(object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem)object;
           if(checkBox.getName().equals("EnglishUnits")) {
               if(!checkBox.getState()) {
                   if(_unitSystem == ENGLISH_UNITS)
                       _englishUnitItem.setSelected( true);
                   return;
               }

               setDisplayUnitSystem( ENGLISH_UNITS);
           }
       }
   }

   void menuItemSIUnitItem_Action(ActionEvent event)
   {   Object object = event.getSource();
       if(object instanceof JCheckBoxMenuItem) {
           JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem)object;
           if(checkBox.getName().equals("SIUnits")) {
               if(!checkBox.getState()) {
                   if(_unitSystem == SI_UNITS)
                       _SIUnitItem.setSelected( true);
                   return;
               }
   
               setDisplayUnitSystem( SI_UNITS);
           }
       }
   }

   /**
    * Applies the JVM default zone and stores "Local" as the preference.
    */
   public void menuItemLocalTimeZone_Action() {
       ClientApp.app().setClientTimeZone( TimeZone.getDefault());
       ClientApp.app().setUserProperty(TIME_ZONE_PROP_KEY, LOCAL_TIME_ZONE_STR);
       _timeZone = LOCAL_TIME_ZONE;
   }

   /**
    * Without a workspace only the preference is stored; resetWorkspace applies the workspace zone
    * when one opens.
    */
   public void menuItemWatershedTimeZone_Action() {
       if(ClientApp.Workspace() != null) {
           TimeZone tz = ClientApp.Workspace().getWatershedTimeZone();
           ClientApp.app().setClientTimeZone( tz);
       }

       ClientApp.app().setUserProperty(TIME_ZONE_PROP_KEY, WATERSHED_TIME_ZONE_STR);
       _timeZone = WATERSHED_TIME_ZONE;
   }

   /**
    * Runs only when the Custom item became checked. It opens a non-modal editor with a
    * CustomTimeZonePanel near the map; applying the choice is left to that panel.
    */
   public void menuItemSelectTimeZone_Action() {
       if(!selectTimeZoneItem.getState())
           return;

       hec.gui.PanelEditor pe = new hec.gui.PanelEditor( this, false);
       WatershedTimeZonePanel tzp = new CustomTimeZonePanel(this);
       pe.setLocationRelativeTo( getMapPanel());
       pe.setTitle("Select a Time Zone");
       pe.addPanel( tzp);
       pe.fillForm(null);
       pe.pack();
       pe.setVisible(true);
   }

  /**
   * Returns the static unit code, shared by all frames.
   */
  public int getDisplayUnitSystem() {
      return _unitSystem;
  }

  /**
   * Checks the matching unit item and unchecks the others, pushes the system to ClientApp (the
   * workspace's own system for as-stored, or nothing without a workspace), and saves the name
   * under UNIT_SYSTEM_PROP_KEY. Codes other than 0 to 2 only set the field.
   */
  public void setDisplayUnitSystem( int unitSystem) {
      _unitSystem = unitSystem;
      if (_unitSystem == AS_STORED_UNITS)
      {   _englishUnitItem.setSelected( false); 
          _SIUnitItem.setSelected( false); 
          if (!_asStoredunitItem.getState())
          {_asStoredunitItem.setSelected( true);}

          if(ClientApp.Workspace() != null)
              ClientApp.app().setClientUnitSystem( ClientApp.Workspace().getUnitSystem());

          ClientApp.app().setUserProperty(UNIT_SYSTEM_PROP_KEY, "AsStored");
      } else if ( _unitSystem == ENGLISH_UNITS)
      {   _asStoredunitItem.setSelected( false); 
          _SIUnitItem.setSelected( false); 
          if (!_englishUnitItem.getState())
          {_englishUnitItem.setSelected( true);}
           // 1 and 2 here match ENGLISH_UNITS and SI_UNITS.
           ClientApp.app().setClientUnitSystem( 1);
          ClientApp.app().setUserProperty(UNIT_SYSTEM_PROP_KEY, "English");
      } else if ( _unitSystem == SI_UNITS)
      {   _asStoredunitItem.setSelected( false); 
          _englishUnitItem.setSelected( false); 
          if (!_SIUnitItem.getState())
          {_SIUnitItem.setSelected( true);}
           ClientApp.app().setClientUnitSystem( 2);
          ClientApp.app().setUserProperty(UNIT_SYSTEM_PROP_KEY, "SI");
      } 
  }


  void menuItemHelpTopics_Action(ActionEvent event)  {
    String cmd = null;
    int osType = RMAIO.getOSType();
    if (osType == 0 || osType == 1 ) {
        cmd = "cmd /c \"" + System.getProperty("user.dir") + "/" + "help/" + _app.getHelpFile()+"\"";
    } else if (osType == 2 ) {
        cmd = "netscape help/" + _app.getHelpFile();
    }

    if ((_app.getHelpFile() == null) || (cmd == null)) {
	return;
    }
    try {
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       Runtime runtime = Runtime.getRuntime();
       System.out.println("Help cmd is [" + cmd + "]");
       // Runtime.exec returns without waiting for the program, so the wait cursor is reset right
       // after launching; a launch failure is shown in an error dialog.
       runtime.exec(cmd);
    } catch (IOException io) {
       JOptionPane.showMessageDialog( this, 
          "Failed to launch Netscape.\n" + io , "Error", JOptionPane.ERROR_MESSAGE);
       System.out.println("\nFailed to launch Netscape. " + io );
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Forwards to helpAbout(), which is empty in this class; a subclass supplies the box, for
   * example through helpAbout(String).
   */
  void menuItemAbout_Action(ActionEvent event)  {
     helpAbout();
  }

  public void helpAbout() {
  }

  /**
   * Builds the About text from version data and shows it in a modal AboutDialog. The text has the
   * title, the version and date, any revision and build lines, then fixed contact lines.
   */
  public void helpAbout(String title) {
      // getClass() is the runtime class, so a subclass's version properties are read, not this
      // class's.
      Properties props = RMAIO.getAppVersionProperties( getClass());
      String versionStamp[] = RMAIO.getVersionStamp();
      String message;
      // Without version properties, ClientApp's version string and the build month are used, plus
      // build number and date when both stamp entries are present.
      if (props == null) {
          message = title + "\nVersion " + ClientApp.getVersionString() +  ", " + RMAIO.getBuildMonthYear();
         if (versionStamp[0] != null &&  versionStamp[1] != null) {
             message +=  "\nBuild: " + versionStamp[0] + "\nBuild Date: " +  versionStamp[1]; 
         }
      } else {
          String versionDate = props.getProperty( "versionDate");
          if( versionDate == null) {
              versionDate = RMAIO.getBuildMonthYear();
          }
          message = title + "\nVersion " + props.getProperty( "shortVersion", "") +  ", " + versionDate;
          message += "\nRevision: " + props.getProperty( "fullVersion", "");
          if(versionStamp[0] != null) {
              // A property (default "true") picks which label the build line gets; the build
              // number is added only when the first stamp entry exists.
              boolean isCwmsVersion = "true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true"));
              if(isCwmsVersion)
                 message  += "\nCWMS Build: " + versionStamp[0];
              else
                 message  += "\nBuild: " + versionStamp[0];
          }
      }
      message +=  " \n \n";
      message += "\n<br><br>For more information contact:\n<br>" +
                 "<FONT SIZE=4>Modeling Support Office</FONT>\n" +
                 "Analysis Group\n" +
                 "Sample Agency\n" +
                 "100 Sample Road\n" +
                 "Sampletown, ST 00000";
      AboutDialog aboutDialog = new AboutDialog(this, true, title, message, "www.modeling-support.example", getHelpAboutImageFilename());
      aboutDialog.setLocationRelativeTo( this);
      aboutDialog.setVisible(true);
  }

  /**
   * null asks AboutDialog for its default graphic; a subclass returns its own image file.
   */
  protected String getHelpAboutImageFilename() // return null for default about graphic
  {
      return null;
  }

  void menuItemVersion_Action()  {
      JarVersionDialog jvd = new JarVersionDialog(this, true, "Jar Versions");

     // Create loaded jars table
     Hashtable jars = new JarVersion(false).getJarsList();
     // The same client jar table fills both the client view and the main list.
     jvd.setClientJars(jars);
     jvd.setJars(jars);

      // Server references are passed only in networked mode, so the dialog can also list
      // server-side jars.
      if( ClientApp.app().networked) {
          jvd.setCaviServer(ClientApp.app().getAppServer());
          jvd.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote()); 
          jvd.setLoginServer(ClientApp.app().getLoginServer());
      }
      jvd.setMsg("Current Jars being used.");
      jvd.setVisible(true);
  }

   
   /**
    * The options dialog is modal and built once. Its module panels are rebuilt on each opening
    * from the global panels and the open module's panels, so it reflects the module in use.
    */
   protected void menuItemOptions_Action(ActionEvent event)  {      
      if (_optionsDialog == null) {
          _optionsDialog = new OptionDialog(this, true);
          if(getAppTitle() != "") {
              _optionsDialog.setTitle(getAppTitle() + " Options");
          }
      }

      // Panels from the last opening are removed first; without this they would pile up each time.
      _optionsDialog.removeModelSpecificPanels();

      // Add things like User components
      DefaultJPanel[] globalPanels = ClientApp.app().getGlobalPanels();
      if(globalPanels != null) {
          for(int i=0; i<globalPanels.length; i++)
              _optionsDialog.addModelSpecificPanel( globalPanels[i]);
      }

      DefaultJPanel[] modulePanels = getCurrentMode().getModuleOptionsPanels();
      if( modulePanels != null) {
          for(int i=0; i<modulePanels.length; i++) {
              _optionsDialog.addModelSpecificPanel( modulePanels[i]);
          }
      }
      Dimension d = _optionsDialog.getPreferredSize();
      // Preferred width with the height fixed at 300 pixels.
      _optionsDialog.setSize(d.width, 300);
      _optionsDialog.setVisible(true);
      if( !_optionsDialog.isCanceled()) {

      }
      // Rebuilds the recent-workspace items after the dialog closes, from ClientApp's current
      // list.
      setSavedMenus(ClientApp.app().getLastWorkspaceNames());
   }

   /**
    * Script button frame is created on first use; when already visible it is brought forward,
    * except on OS type 2.
    */
   void scriptMenu_Action(ActionEvent event)  {      
       if(_scriptButtonFrame == null)
           _scriptButtonFrame = new ScriptButtonFrame(this);
      if( !_scriptButtonFrame.isVisible()) {
          _scriptButtonFrame.setVisible( true);
       } else {
           if(RMAIO.getOSType() != 2 )
               _scriptButtonFrame.toFront();
       }
   }

   /**
    * Opens the send-message window, filled for user (null from the menu). The wait cursor is reset
    * in finally even if building the window fails.
    */
   void msgMenu_Action(String user) 
   {     try {
       setWaitCursor();
       // The window's owner is chosen once, on first use: the modal dialog open at that time if
       // RMAJDialog reports one, otherwise this frame.
       if (_sendMsgDialog == null) 
       {  JDialog parent = RMAJDialog.getModalDialog();
          if (parent != null) 
          {   _sendMsgDialog = new SendMessageWindow( parent, false, 
                                  ClientApp.app().getLoginServer(), 
                                  ClientApp.app().getUser(),
                                  ClientApp.app().getClientUrl()
                                  ); 
	  } else
          { _sendMsgDialog = new SendMessageWindow(  
                                 this, false, ClientApp.app().getLoginServer(), 
                                 ClientApp.app().getUser(),
                                 ClientApp.app().getClientUrl()
                                  ); 
          }
       }
       _sendMsgDialog.fillForm(user);
       _sendMsgDialog.setVisible(true);
     } finally {
          setDefaultCursor();
     }

   }
   
   /**
    * False until the message window has been created.
    */
   public boolean isMsgWindowVisible() {
       if(_sendMsgDialog == null)
         return false;
       return _sendMsgDialog.isVisible();
   }

   public SendMessageWindow getMsgWindow() {
       return _sendMsgDialog;
   }

   void HecClientFrame_WindowClose(WindowEvent event)
   {
   }

   /**
    * Window close is the same as File > Exit, so a cancelled exit keeps the frame open.
    */
   protected void HecClientFrame_WindowClosing(WindowEvent event) 
   {
      menuItemExit_Action(null);
   }
  

  /**
   * Lets the user pick a map file under the workspace's "maps" folder, opens it through the remote
   * file manager and adds it to the workspace. Returns true only when the map was added; cancel, a
   * RemoteException or a null server identifier give false. Requires an open workspace.
   */
  public boolean addMap(Frame frame)
  { Vector filters = new Vector();

    filters.add( new RMAFilenameFilter( "*.*", "All Files (*.*)"));
    filters.add( new RMAFilenameFilter( "*.dlg", "USGS DLG (*.dlg)"));
    filters.add( new RMAFilenameFilter( "*.dxf", "AutoCAD DXF (*.dxf)"));
    filters.add( new RMAFilenameFilter( "*.shp", "Arc Shapefile (*.shp)"));
    filters.add( new RMAFilenameFilter( "*.img", "Raster Image (*.img)"));
    filters.add( new RMAFilenameFilter( "*.dem", "USGS DEM (*.dem)"));
    filters.add( new RMAFilenameFilter( "*.asc", "ArcInfo DEM (*.asc)"));
    filters.add( new RMAFilenameFilter( "*.net", "Ascii NetTIN (*.net)"));
    // A null owner falls back to this frame.
    if(frame == null)
        frame = this;

    RmiFileDialog chooser = 
            new RmiFileDialog(
 	        frame, true, ClientApp.Workspace().getWorkspacePath()+"/"+"maps", 
                filters
             );
      chooser.setOpenTitle();
      chooser.setVisible(true);
      if (chooser.isCanceled()) return false;
      if (chooser.getIdentifier() != null)
      {    Identifier id1 = null;
           // The chooser's identifier is replaced by the one the file manager returns, which is
           // what the workspace stores.
           Identifier id0 = chooser.getIdentifier();
           try
           { id1 = 
               ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile( 
                   ClientApp.app().getUser(), id0);
           }
           catch (RemoteException re)
           { System.out.println( "Caught remote exception opening map "+ id0.getPath() +" exception " + re);
             return false;
           }
           if (id1 == null) return false;
           MapIdentifier mapId = new MapIdentifier( id1);
           // After the map is added, updateWorkspace loads it onto the map panel and lets every
           // module react.
           ClientApp.Workspace().addMap( mapId);
	   printMessage( "\nMap "+ chooser.getIdentifier().getName() + " loaded");
           updateWorkspace();
           chooser.dispose();
           return true;
       }
    return false;
  }

  /**
   * Variant that filters by a single extension and tags the new map with the class c to load it
   * with. type and dir do not affect the result.
   */
  public void addMap( String type, String dir, String ext, Class c) 
  { Vector v = new Vector(1);
    v.addElement( ext);
    RmiFileDialog chooser = 
            new RmiFileDialog(
 	        this, true, ClientApp.Workspace().getWorkspacePath()+"/"+"maps", 
                v
             );
      chooser.setOpenTitle();
      chooser.setVisible(true);
      if (chooser.getIdentifier() != null)
      {    Identifier id = chooser.getIdentifier();
           try
           { id = 
               ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile( 
                   ClientApp.app().getUser(), id);
           }
           catch (RemoteException re)
           { System.out.println( "Caught remote exception opening map "+ id.getPath() +" exception " + re);
             return;
           }
           if (id == null) { chooser.dispose(); return; }
           MapIdentifier mapId = new MapIdentifier( id);
           // The class name stored on the identifier picks the map implementation used to read it.
           mapId.setClassName( c.getName());
           ClientApp.Workspace().addMap( mapId);
	   printMessage( "\nMap "+ chooser.getIdentifier().getName() + " loaded");
           updateWorkspace();
       }
   chooser.dispose();
  }

  /**
   * Incremental refresh after maps are added: workspace maps go to the map panel, extents are
   * recomputed, every module gets updateWorkspace, and the open module updates its manager maps
   * before the map is repainted.
   */
  public void updateWorkspace() {
     setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
     // A hidden layer dialog is dropped so that menuItemLayers_Action builds a fresh one next
     // time; a visible one is pointed at the map again.
     if( _layerSelector != null) {
         if(_layerSelector.isVisible())
             _layerSelector.setMapPanel( _mapPanel); 
         else
             _layerSelector = null;
     }
     // Map loading errors are only printed, so module updates still run.
     if(ClientApp.Workspace() != null) {
         try {
            _mapPanel.addMaps( ClientApp.Workspace().getMaps());
            _mapPanel.updateExtents();
         } catch( Exception e) 
         { e.printStackTrace();
         }

     }
     // Each module refreshes, not just the open one.
     int numModes = getNumberOfModes();
     for(int i=0; i<numModes; i++) {
         ClientMode mode = (ClientMode)_modeSelector.getItemAt(i);
         if(mode != null) 
             mode.updateWorkspace();
     }

     // Only the open module rebuilds its manager maps here.
     ClientMode mode = getCurrentMode();
     if(mode != null)
         mode.updateManagerMaps();
     _mapPanel.setPaintEnabled(true);
     _mapPanel.paintMap();
     setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
     
  }

  /**
   * Full reload after a workspace opens, closes or is created. Maps are replaced, every module is
   * marked unloaded, and only the open module is reset now (on the event thread); others reset
   * lazily in selectMode. Then units, time zone, script buttons, options and layer dialogs are
   * refreshed. Progress runs from 50 to 90.
   */
  public void resetWorkspace() {
     int numModes = getNumberOfModes();
     setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
     closeAllIconLegendFrames();

     _mapPanel.removeAllMaps();

     // When the "WatershedLoadTime" debug category is on, each stage prints its time in
     // milliseconds.
     boolean debug = Logger.canDebug( "WatershedLoadTime");
     if(ClientApp.Workspace() != null) {
         try {
            _app.printStatus( "Loading...");
            _app.printMessage( "Loading maps ....\n");
            long t1 = System.currentTimeMillis();
            // Errors while loading maps are reported but do not stop menus being enabled or
            // modules loading.
            _mapPanel.addMaps( ClientApp.Workspace().getMaps());
            long t2 = System.currentTimeMillis();
            if(debug) 
                System.out.println("LOAD:(HecClientFrame) Loading Maps took " + (t2 - t1) + " ms.");
            // Restores the manager drawing order saved with the workspace.
            _mapPanel.resetManagerOrder( ClientApp.Workspace().getManagerOrder());
            t1 = System.currentTimeMillis();
            if(debug) 
                System.out.println("LOAD:(HecClientFrame) Reset Manager Order took " + (t1 - t2) + " ms.");
            _app.setProgress( 50);
            _app.printMessage( "Loading schematic elements ....\n");
            _app.setProgress( 60);
            _mapPanel.updateExtents();
            t2 = System.currentTimeMillis();
            if(debug) 
                System.out.println("LOAD:(HecClientFrame) Update Map Extents took " + (t2 - t1) + " ms.");
         }
         catch( Exception e) 
         {
            _app.postError( "Error loading maps: " + e, "Error");
         }
         // Workspace menus follow whether a workspace is open.
         setMenusEnabled(true);
         StreamAlignmentDrwPro.getInstance().reset();
     } else
         setMenusEnabled(false);

     try {
      _app.printStatus( "Loading modules...");
      long t1 = System.currentTimeMillis();
      // Every module is marked unloaded so selectMode resets it on first visit under this
      // workspace.
      for(int i=0; i<numModes; i++) {
         ClientMode mode = (ClientMode)_modeSelector.getItemAt(i);
         if(mode != null) {
             mode.setWorkspaceLoaded(false);
         }
      }
      _app.setProgress( 70);
      ClientMode currentMode = getCurrentMode();

      // Reset before the open module is reset below.
      ModeDrawingAttributeSet.workspaceOpening();

      long t2 = System.currentTimeMillis();
      if(debug) 
          System.out.println("LOAD:(HecClientFrame) Cleaning up modules took " + (t2 - t1) + " ms.");

      if(currentMode != null) {
        try {

        // Reset the current mode on the event dispatch thread
        Runnable run = new Runnable() {
           // Enables the command panel by workspace presence, resets the module, rebuilds its
           // toolbar and redraws the toolbar panel.
           public void run() {
               _app.setProgress( 72);
               currentMode.panel().setEnabled(ClientApp.Workspace() != null);
               _app.setProgress( 73);
               long t1 = System.currentTimeMillis();
               currentMode.resetWorkspace();
               long t2 = System.currentTimeMillis();
               if(debug) 
                   System.out.println("LOAD:(HecClientFrame) ResetWorkspace on " + currentMode + " took:" + (t2 - t1) + " ms");
               _app.setProgress( 75);
               currentMode.updateFrameToolBar();
               t1 = System.currentTimeMillis();
               if(debug) 
                   System.out.println("LOAD:(HecClientFrame) Loading toolbar " + currentMode + " took:" + (t1 - t2) + " ms");
               _toolbarPanel.revalidate();
               _toolbarPanel.repaint();
           }
        };
        // invokeAndWait blocks until the reset has finished, so canOpen below sees its result. It
        // throws if called on the event thread, hence the direct run there.
        if(SwingUtilities.isEventDispatchThread())
            run.run();
        else
            SwingUtilities.invokeAndWait(run);
      
        // If the reset module cannot open, the workspace is unloaded again later on the event
        // thread: files unlocked, workspace closed and cleared, menus and tools disabled, maps
        // removed. The rest of this method is skipped.
        if (!currentMode.canOpen())
        {   System.out.println("resetWorkspace: can't open mode " + currentMode);
            SwingUtilities.invokeLater( new Runnable() {
               public void run() {
                   unlockAll();
                   ClientApp.Workspace().close();

                   ClientApp.setWorkspace(null);
                   setMenusEnabled(false);
                   currentMode.panel().setEnabled(false);
                   currentMode.mapTools().setEnabled(false);
                   updateTitle();
                   // Implemented here because could lead to inconsistencies if done in this method in the parent
                   getMapPanel().removeAllMaps();
               }
           });

           return;
        }

        // modeOpening runs only when the module can open; load errors are printed and the method
        // carries on.
        _app.setProgress( 80);
        t1 = System.currentTimeMillis();
        currentMode.modeOpening();
        t2 = System.currentTimeMillis();
        if(debug) 
            System.out.println("LOAD:(HecClientFrame) Opening mode " + currentMode + " took:" + (t2 - t1) + " ms");
        } catch(UnsatisfiedLinkError ule) {
            System.out.println("error resetingWorkspace on mode " + currentMode.getClass() + " " + ule);
            ule.printStackTrace();
        } catch(Exception e) {
            System.out.println("error resetingWorkspace on mode " + currentMode.getClass() + " " + e);
            e.printStackTrace();
        }
      }
      _app.printMessage( "Updating schematic...\n");
      t1 = System.currentTimeMillis();
      if(currentMode != null)
         currentMode.updateManagerMaps();
      _app.setProgress( 85);

      _mapPanel.setPaintEnabled(true);

      _mapPanel.paintMap();
      t2 = System.currentTimeMillis();
      _app.setProgress( 90);
      if(debug) 
          System.out.println("LOAD:(HecClientFrame) Updating schematic took:" + (t2 - t1) + " ms");

      // When an existing workspace was opened, the modified flag is cleared so loading alone does
      // not count as a change.
      if(ClientApp.Workspace() != null && ClientApp.app()._openExistingWksp)
          ClientApp.Workspace().setModified(false);
     } catch( Exception e)
     { System.out.println("resetWorkspace: error loading modules " + e);
       e.printStackTrace();
     }

      setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
      setGlyphStateFromToolbar();
      if(_scriptButtonFrame != null && _scriptButtonFrame.isVisible()) {
          long t1 = System.currentTimeMillis();
          _scriptButtonFrame.updateScriptButtons();
          long t2 = System.currentTimeMillis();
          if(debug) 
              System.out.println("LOAD:(HecClientFrame) loading script buttons took:" + (t2 - t1) + " ms");
      }

      // An options dialog that already exists gets the global panels for the new workspace; module
      // panels are added when it is next opened.
      if( _optionsDialog != null) {
          _optionsDialog.removeModelSpecificPanels();

          DefaultJPanel[] globalPanels = ClientApp.app().getGlobalPanels();
          if(globalPanels != null) {
              for(int i=0; i<globalPanels.length; i++)
                  _optionsDialog.addModelSpecificPanel( globalPanels[i]);
          }
      }

      // Unit and time-zone labels follow the workspace: its own unit system is marked
      // "(Watershed)", and the Watershed item shows its GMT offset, for example -6 gives
      // "Watershed (GMT -6:00)".
      if(ClientApp.Workspace() != null) {
          long t1 = System.currentTimeMillis();
          // Only codes 1 and 2 relabel the items; other codes leave the previous labels.
          if(ClientApp.Workspace().getUnitSystem() == 1) {
              _englishUnitItem.setText("English (Watershed)");
              _SIUnitItem.setText("SI");
          } else if(ClientApp.Workspace().getUnitSystem() == 2) {
              _SIUnitItem.setText("SI (Watershed)");
              _englishUnitItem.setText("English");
          }

          int offset = ClientApp.Workspace().getGmtOffset();
          watershedTimeZoneItem.setText("Watershed (GMT " + offset + ":00)");

          // With the Watershed choice the client zone becomes the workspace zone here, replacing
          // the default set by initTimeZone.
          if(_timeZone == WATERSHED_TIME_ZONE) {
              ClientApp.app().setClientTimeZone( ClientApp.Workspace().getTimeZone());
          } else if(_timeZone == CUSTOM_TIME_ZONE) {
              // With the Custom choice the item is relabelled with the zone in use, such as
              // "Custom (GMT)", or plain "Custom" when none is set.
              TimeZone tzone = ClientApp.app().getClientTimeZone();
              String text =  (tzone != null) ?  "Custom ("+tzone.getID()+")" : "Custom";
              selectTimeZoneItem.setText(text);
          }
          long t2 = System.currentTimeMillis();
          if(debug) 
              System.out.println("LOAD:(HecClientFrame) Updating unit system/tz took:" + (t2 - t1) + " ms");
      }


    // Same rule as updateWorkspace: a visible layer dialog is kept and retitled, a hidden one is
    // dropped.
    if( _layerSelector != null) {
        if(_layerSelector.isVisible()) {
            _layerSelector.setMapPanel( _mapPanel); 
            _layerSelector.updateTitle();
        }
        else _layerSelector = null;
    }
   }

   public void printMessage(String msg) {
       if(msg == null || msg.length() == 0)
          return;
         // On the event thread the text is appended at once. From other threads a new updater
         // is queued with invokeLater for each message. Null or empty messages are dropped.
       if(SwingUtilities.isEventDispatchThread()) {
           // The shared updater is only used on the event thread, so one thread at a time uses it;
           // a new updater for each off-thread message keeps queued texts from overwriting each
           // other.
           _msgLineUpdater.setText( msg);
           _msgLineUpdater.run();
       } else {
           MessageLineUpdater updater = new MessageLineUpdater();
           updater.setText( msg);
           SwingUtilities.invokeLater( updater );
       }
   }

   public void setAlarmMessage(String message, Color foregroundColor, Color backgroundColor) {
   }

   /**
    * Null is ignored; off the event thread the text is queued through TextFieldThread.
    */
   public void printStatus(String msg) {
    if(msg == null) return;
    if (SwingUtilities.isEventDispatchThread()) {
        textFieldStatus.setText(msg);
    } else {
        SwingUtilities.invokeLater(new TextFieldThread(textFieldStatus, msg));
    }
   }

   /**
    * Warnings and errors both go through ClientApp.errMsgBox and differ only in the code passed to
    * Msg.
    */
   public void printWarningMessage(String msg) {
    if(msg == null) return;
    _app.errMsgBox(new Msg(msg, 3));
   }

   public void printErrorMessage(String msg) {
    if(msg == null) return;
    _app.errMsgBox(new Msg(msg, 1));
   }

   /**
    * Progress is shown as status text, so 50 displays "Progress 50".
    */
   public void setProgress(int i) {
    printStatus("Progress "+i);
   }
  
  /**
   * Stores the last module's scriptable name and the checked icon size as app properties; the
   * constructor and setDefaultMode read them back. An open module is required.
   */
  public void saveState() {
    ClientApp.app().putAppProp("lastModuleAccessed", getCurrentMode().getScriptableName());
    String iconSizeString = null;
    if(cbmitemSmall.isSelected()) {
        iconSizeString = "Small";
    }
    else if(cbmitemMedium.isSelected()) {
        iconSizeString = "Medium";
    }
    else if(cbmitemLarge.isSelected()) {
        iconSizeString = "Large";
    }
    else if(cbmitemGraphic.isSelected()) {
        iconSizeString = "Graphic";
    }
    // The size is written only when one icon item is checked; "Graphic" is read back as -1 by the
    // constructor's fallback branch.
    if(iconSizeString != null) {
        ClientApp.app().putAppProp("iconSize", iconSizeString); 
    }
    String unitSystem = null;
    if( _unitSystem == ENGLISH_UNITS) {
        unitSystem = "English";
    }
    else if( _unitSystem == SI_UNITS) {
        unitSystem = "SI";
    }
    else {
        unitSystem = "As Stored";
    }
  }

  /**
   * Reports the end of a compute on the status line.
   */
  public void computeComplete() {
    printStatus("Compute Complete");
  }

  /**
   * Always false in this class.
   */
  public boolean isCanceled() {
      return false;
  }

  public void updateTitle() {
  }
    
  /**
   * Returns whether the recent workspace in slot num can be found by the file manager. A null
   * location list, a missing path or a RemoteException gives false.
   */
  private boolean menuWorkspaceExists(int num, Vector wkspLocs) {
     //  This method checks to see if the workspace file exists
     //  One reason for non-existence is that the symbolic link
     //     (specified in the watershed locations domain)
     //     has changed to another value.  This will work
     //     if you use symbolic link too -- change the symbolic
     //     link to point to other similar locations.
     if (wkspLocs == null) {
        return false;
     }
     String wkspPath = ClientApp.app().getLastWorkspacePath(num);
     boolean exists = false;
     if(wkspPath == null || wkspPath.equals("")) {
         return false;
     }
     // A standalone client asks the file manager directly, without checking locations.
     if (ClientApp.app().isStandalone()) {
       try {
         exists = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).fileExists(wkspPath);
       } catch (RemoteException re) {
         exists = false;
       }
       return exists;
     }
     
     // Check the locations
     for (int i = 0; i < wkspLocs.size(); i++) {
        WatershedLocation wl = (WatershedLocation)wkspLocs.get(i);
        // The path must lie under a location directory plus "/": with location "/data/basins",
        // "/data/basins/a/a.wksp" qualifies and "/data/basinsX/a.wksp" does not. Locations are
        // tried until one yields an existing file.
        if (wkspPath.startsWith( wl.getDirectory()+"/")) {
           try {
             exists = ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).fileExists(wkspPath);
           } catch (RemoteException re) {
             exists = false;
           }
           if(exists)
               return true;
        }
     }
     return false;
  }
      
  /**
   * Updates the recent-workspace items from names in slot order: existing items are renamed,
   * missing ones are created, wired to lSymAction and appended. The loop stops at the first null,
   * and slots go up to index 4.
   */
  public void setSavedMenus(String[] wkspNames) {
     Vector wlocs = ClientApp.app().getWatershedLocations(true);

     if (wkspNames != null && wkspNames[0] != null) {

        // A separator is added only when no recent item exists yet, so repeated calls do not stack
        // separators.
        if (menuItemLast0 == null) {
           menuFile.addSeparator();
        }
        for (int i = 0; i < wkspNames.length; i++) {
           if (wkspNames[i] == null) {
              break;
           }
           // These two lines define the contents of each last menu
           String menuLabel = ""+(i+1)+" "+wkspNames[i];
           boolean exists = menuWorkspaceExists(i, wlocs);
           String menuToolTip = ClientApp.app().getLastWorkspacePath(i);
           
           // Label, name, tooltip path and enabled state are set the same way as in the
           // constructor, so SymAction's parsing of the leading digit still holds.
           switch (i) {
             case 0:
               if (menuItemLast0 == null) {
                  menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
                  menuItemLast0.addActionListener(lSymAction);
                  menuFile.add(menuItemLast0);
               } else {
                  menuItemLast0.setText(menuLabel);
               }
               menuItemLast0.setToolTipText(menuToolTip);
               menuItemLast0.setName(menuLabel);
               menuItemLast0.setEnabled(exists);
               break;
             case 1:
               if (menuItemLast1 == null) {
                  menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
                  menuItemLast1.addActionListener(lSymAction);
                  menuFile.add(menuItemLast1);
               } else {
                  menuItemLast1.setText(menuLabel);
               }
               menuItemLast1.setToolTipText(menuToolTip);
               menuItemLast1.setName(menuLabel);
               menuItemLast1.setEnabled(exists);
               break;
             case 2:
               if (menuItemLast2 == null) {
                  menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
                  menuItemLast2.addActionListener(lSymAction);
                  menuFile.add(menuItemLast2);
               } else {
                  menuItemLast2.setText(menuLabel);
               }
               menuItemLast2.setToolTipText(menuToolTip);
               menuItemLast2.setName(menuLabel);
               menuItemLast2.setEnabled(exists);
               break;
             case 3:
               if (menuItemLast3 == null) {
                  menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
                  menuItemLast3.addActionListener(lSymAction);
                  menuFile.add(menuItemLast3);
               } else {
                  menuItemLast3.setText(menuLabel);
               }
               menuItemLast3.setToolTipText(menuToolTip);
               menuItemLast3.setName(menuLabel);
               menuItemLast3.setEnabled(exists);
               break;
             case 4:
               if (menuItemLast4 == null) {
                  menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
                  menuItemLast4.addActionListener(lSymAction);
                  menuFile.add(menuItemLast4);
               } else {
                  menuItemLast4.setText(menuLabel);
               }
               menuItemLast4.setToolTipText(menuToolTip);
               menuItemLast4.setName(menuLabel);
               menuItemLast4.setEnabled(exists);
               break;
             }
        }
     }
  }

  /**
   * Same as the array version, for a Vector; the label uses each element's string form.
   */
  public void setSavedMenus(Vector wkspNames) {
     Vector wlocs = ClientApp.app().getWatershedLocations(true);

     Object obj; 
     // An empty or null list, or a null first element, changes nothing.
     int size = (wkspNames == null) ? 0 : wkspNames.size();
     if (size > 0) {
       obj = wkspNames.get(0);
       if (obj != null) {
         if (menuItemLast0 == null) {
            menuFile.addSeparator();
         }
         for (int i = 0; i < size; i++) {
            obj = wkspNames.get(i);
            if (obj == null) {
               break;
            }
            // These two lines define the contents of each last menu
            String menuLabel = ""+(i+1)+" "+obj;
            boolean exists = menuWorkspaceExists(i, wlocs);
            String menuToolTip = ClientApp.app().getLastWorkspacePath(i);
            
            switch (i) {
              case 0:
                if (menuItemLast0 == null) {
                   menuItemLast0 = new JMenuItem(menuLabel, KeyEvent.VK_1);
                   menuItemLast0.addActionListener(lSymAction);
                   menuFile.add(menuItemLast0);
                } else {
                   menuItemLast0.setText(menuLabel);
                }
                menuItemLast0.setName(menuLabel);
                menuItemLast0.setToolTipText(menuToolTip);
                menuItemLast0.setEnabled(exists);
                break;
              case 1:
                if (menuItemLast1 == null) {
                   menuItemLast1 = new JMenuItem(menuLabel, KeyEvent.VK_2);
                   menuItemLast1.addActionListener(lSymAction);
                   menuFile.add(menuItemLast1);
                } else {
                   menuItemLast1.setText(menuLabel);
                }
                menuItemLast1.setName(menuLabel);
                menuItemLast1.setToolTipText(menuToolTip);
                menuItemLast1.setEnabled(exists);
                break;
              case 2:
                if (menuItemLast2 == null) {
                   menuItemLast2 = new JMenuItem(menuLabel, KeyEvent.VK_3);
                   menuItemLast2.addActionListener(lSymAction);
                   menuFile.add(menuItemLast2);
                } else {
                   menuItemLast2.setText(menuLabel);
                }
                menuItemLast2.setName(menuLabel);
                menuItemLast2.setToolTipText(menuToolTip);
                menuItemLast2.setEnabled(exists);
                break;
              case 3:
                if (menuItemLast3 == null) {
                   menuItemLast3 = new JMenuItem(menuLabel, KeyEvent.VK_4);
                   menuItemLast3.addActionListener(lSymAction);
                   menuFile.add(menuItemLast3);
                } else {
                   menuItemLast3.setText(menuLabel);
                }
                menuItemLast3.setName(menuLabel);
                menuItemLast3.setToolTipText(menuToolTip);
                menuItemLast3.setEnabled(exists);
                break;
              case 4:
                if (menuItemLast4 == null) {
                   menuItemLast4 = new JMenuItem(menuLabel, KeyEvent.VK_5);
                   menuItemLast4.addActionListener(lSymAction);
                   menuFile.add(menuItemLast4);
                } else {
                   menuItemLast4.setText(menuLabel);
                }
                menuItemLast4.setName(menuLabel);
                menuItemLast4.setToolTipText(menuToolTip);
                menuItemLast4.setEnabled(exists);
                break;
              }
         }
       }
     }
  }

  /**
   * Logs out from the login server. After a RemoteException it reconnects once through
   * setLoginServer and retries; a second failure is printed. unbind runs whenever a login server
   * was present at the start.
   */
  protected void logOut() {
      RmiLogin login = ClientApp.app().getLoginServer();
      if(login != null) {
          try {
              login.logout( ClientApp.app().getUser(), ClientApp.app().getPassword());
          } catch(RemoteException re) {
              ClientApp.app().setLoginServer();
              login = ClientApp.app().getLoginServer();
              if(login != null) {
                  try {
                      login.logout( ClientApp.app().getUser(), ClientApp.app().getPassword());
                  }
                  catch(RemoteException re2) {
                      System.out.println("Caught RemoteException on logging out " + re);
                  }
              }
          }
          ClientApp.app().unbind();
      }
  }

   /**
    * Uses the file manager's remote object as the target.
    */
   public void unlockAll()
   {    unlockAll((RmiFileManager)ClientApp.app().getFileManager().getRemote());
   }

   /**
    * Every module unlocks its own resources. Server-side locks are released only with a file
    * manager, an open workspace and a networked client.
    */
   public void unlockAll(RmiFileManager fm) {
     int numModes = getNumberOfModes();
     for(int i=0; i<numModes; i++) {
         ClientMode mode = (ClientMode)_modeSelector.getItemAt(i);
         if(mode != null)
             mode.unlock();
     }

     if (fm == null)
     {return;}

     if (ClientApp.Workspace() != null)
     {
       if (ClientApp.app().networked)
       try
       { 
           System.out.println( "Unlocking files with filemanager");
           fm.unlockAll( ClientApp.app().getUser()); 
       }
       catch (RemoteException re)
       { System.out.println("Caught remote exception unlocking all files " + re);}
     }
   }

  /**
   * Tells every module that a workspace is about to open.
   */
  public void workspaceOpening() {
     int numModes = getNumberOfModes();
     for(int i=0; i<numModes; i++) {
         ClientMode currentMode = (ClientMode)_modeSelector.getItemAt(i);
         if(currentMode != null)
             currentMode.workspaceOpening();
     }
  }

  /**
   * Asks each module in order; the first one that refuses stops the loop, and later modules are
   * not asked.
   */
  public boolean workspaceClosing() {
     int numModes = getNumberOfModes();
     for(int i=0; i<numModes; i++) {
         ClientMode currentMode = (ClientMode)_modeSelector.getItemAt(i);
         if(currentMode != null && !currentMode.workspaceClosing())
             return false;
     }
     return true;
  }

  /**
   * Enables or disables the Icons submenu as a whole.
   */
  public void setIconMenuEnabled( boolean b) {
      iconMenu.setEnabled( b);
  }

  /**
   * Toggles what needs a workspace: Edit, View, Scripts, the DSS item, the frame toolbar
   * (FrameToolBar keeps the module selector enabled) and the module menus. File, Tools and Help
   * keep their state.
   */
  public void setMenusEnabled(boolean b) {
     menuEdit.setEnabled(b);
     menuView.setEnabled(b);

     scriptMenu.setEnabled(b);  // Scripts
     menuDssVue.setEnabled(b);  // DssVue
     _frameToolBar.setEnabled(b);

     if (_modeMenus != null) {
        for (int i = 0; i < _modeMenus.size(); i++) {
            ((Component)_modeMenus.elementAt(i)).setEnabled(b);
        }
     }
  }

  // size: 0 small, 1 medium, 2 large, -1 graphic
  private void setIconSize( int size) {
      // Codes: 0 small, 1 medium, 2 large; any other value counts as graphic. Other items are
      // unchecked first, then the chosen one is checked.
      if(size != 0 && cbmitemSmall.isSelected()) {
          cbmitemSmall.setSelected( false);
      } 
      if(size != 1 && cbmitemMedium.isSelected()) {
          cbmitemMedium.setSelected( false);
      }
      if(size != 2 && cbmitemLarge.isSelected()) {
          cbmitemLarge.setSelected( false);
      }
      if(size != -1 && cbmitemGraphic.isSelected()) {
          cbmitemGraphic.setSelected( false);
      }
      
      // These setSelected calls fire LItem, which calls setIconSize again with the same code; in
      // that nested call everything is already checked, so it only reapplies the size to the map.
      if(size == 0) {
          if(!cbmitemSmall.isSelected())
              cbmitemSmall.setSelected( true);
      } else if(size == 1) {
          if(!cbmitemMedium.isSelected())
              cbmitemMedium.setSelected( true);
      } else if(size == 2) {
          if(!cbmitemLarge.isSelected())
              cbmitemLarge.setSelected( true);
      } else {
          if(!cbmitemGraphic.isSelected())
              cbmitemGraphic.setSelected( true);
      }
      // The map is given the code and repainted right away.
      _mapPanel.setIconSize(size);
      _mapPanel.paintMap();
  }

  /**
   * Builds the toolbar on first call and returns the same instance afterwards.
   */
  public JToolBar getDefaultToolBar() {
      if(!_frameToolBarInitd) 
          createDefaultToolBar();
      return _frameToolBar;
  }

  /**
   * Lays out the frame toolbar: a "Module:" label (Alt+M focuses the selector), the module
   * selector, then the module toolbar card panel with the extra width. The toolbar cannot float.
   */
  private void createDefaultToolBar() {
      _frameToolBar.setFloatable( false);
      _frameToolBar.setLayout(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,5,0,5);
      // setLabelFor ties the label's mnemonic to the selector, so keyboard users reach the module
      // list directly.
      _modeSelectorLabel = new JLabel( "Module: ");
      _modeSelectorLabel.setDisplayedMnemonic('m');
      _modeSelectorLabel.setLabelFor( _modeSelector);
      _frameToolBar.add( _modeSelectorLabel, gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,0,0,5);
      _frameToolBar.add( _modeSelector, gbc);
 
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,0,0,5);
      _frameToolBar.add( new JLabel(" "), gbc);

      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,0,0,5);
      // The card panel holds one toolbar per module; selectMode flips it together with the other
      // card panels.
      _frameToolBar.add( _toolbarPanel, gbc);

      // Marks the toolbar as built so getDefaultToolBar does not add the components twice.
      _frameToolBarInitd = true;
  }

  /**
   * printMessage uses a shared instance on the event thread and a new one for each message from
   * other threads. Text set before a queued run executes
   * replaces the pending text, and run clears it after appending. A second run with nothing
   * pending does nothing.
   */
  public class MessageLineUpdater implements Runnable {
      /**
       * Text waiting to be appended; null means nothing is waiting.
       */
      private String _txt;
      /**
       * Null or empty text is ignored, and one leading newline is stripped: "\nMap a loaded" is
       * stored as "Map a loaded".
       */
      public void setText(String txt) {
          if(txt == null || txt.length() == 0) {
              return;
          }
          if( txt.charAt(0) == '\n')
              _txt = txt.substring(1);
          else
              _txt = txt;
      }

      /**
       * If the waiting text ends without a newline, a newline is appended first so it starts on
       * its own line. After "Messages", "Loading maps ....\n" is appended with no separator, and a
       * later "Map a loaded" gets "\n" in front.
       */
      public void run() {
          if( _txt == null) 
              return;
          if(_txt.charAt(0) != '\n' && _txt.charAt(_txt.length()-1) != '\n')
              textAreaMessages.append("\n");
          if(_txt.charAt(_txt.length()-1) == '\n')
              textAreaMessages.append(_txt.substring(0,_txt.length()));
          else
              textAreaMessages.append(_txt);

          // Scroll to the last line
          String text = textAreaMessages.getText();
          // Moves the caret to the last character so the one-row view scrolls to the newest line;
          // the text area is never empty because it starts with "Messages".
          textAreaMessages.setCaretPosition( text.length()-1);
          // Clearing the text makes a second run with nothing waiting do nothing.
          _txt = null;
      }
  }

  /**
   * The number of modules in the selector; disabled modules are not counted because addMode never
   * adds them.
   */
  public int getNumberOfModes() {
      return _modeSelector.getItemCount();
  }
  /**
   * Names in selector order, the same names selectMode(String) and getModeByName accept.
   */
  public String[] getModeNames() {
      String modeNames[] = new String[getNumberOfModes()];
      for(int i=0; i<modeNames.length; i++) {
          modeNames[i] = ((ClientMode)_modeSelector.getItemAt(i)).getScriptableName();
      }
      return modeNames; 
  }

  /**
   * Exact-match lookup by scriptable name; null or an unknown name gives null.
   */
  public ClientMode getModeByName(String modeName) {
      int numModes = getNumberOfModes();
      for(int i=0; i<numModes; i++) {
          ClientMode mode = (ClientMode)_modeSelector.getItemAt(i);
          if(mode.getScriptableName().equals(modeName))
              return mode;
      }
      return null;
  }

  // This can be overridden
  protected void setAppTitle(String title) {
      // Builds the title as title + version + " ". With title "Client " and short version "3.1"
      // the result is "Client 3.1 "; a null title leaves the old one.
      if(title == null)
          return;
      // The version comes from the properties of ClientApp's runtime class, or from ClientApp's
      // version string when there are none.
      Properties properties = RMAIO.getAppVersionProperties( ClientApp.app().getClass());
      String version;
      if(properties == null)
         version = ClientApp.getVersionString();
      else
         version = properties.getProperty( "shortVersion", "");

      if(version != null)
          _appTitle = title + version + " ";
      else
          _appTitle = title;
  }

  public String getAppTitle() {
      return _appTitle;
  }

    /**
     * Before the first show a module is chosen and saved bounds are applied. The splash window is
     * closed after any visibility change, and the frame is maximised when saved bounds were
     * rejected.
     */
    public void setVisible(boolean b) {
        boolean setLocation = true;
        if(b) {
            setDefaultMode();
            setLocation = setSizeAndLocation();
        }
        super.setVisible(b);

        SplashWindow.closeSplashWindow();

        if(b && !setLocation)
            setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    /**
     * Reopens the module used last, falling back to the first one.
     */
    protected void setDefaultMode() {
        String lastModuleString = ClientApp.app().getAppProp("lastModuleAccessed");
        if(lastModuleString != null) {
            // Clearing the selection first guarantees that selecting the saved module fires a
            // SELECTED event even if it was already selected, so the switch actually runs.
            _modeSelector.setSelectedIndex( -1); // clear the current selection
            // When the saved name matches nothing, the first module is selected instead.
            if(!selectMode(lastModuleString) && getNumberOfModes() > 0)
                _modeSelector.setSelectedIndex( 0);
        } else 
            _modeSelector.setSelectedIndex( 0); // the first must be selected on a new client
    }

    /**
     * Applies saved position and size. Position "x,y" is used only when the point is on screen.
     * Returns false when the saved size does not fit the screen, and the caller then maximises;
     * with no saved size the constructor's 800x600 is kept.
     */
    protected boolean setSizeAndLocation() {
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle screenSize = new Rectangle( size);
        int x=0;
        int y=0;
        String loc = ClientApp.app().getAppProp("mainWindow.position");
        if(loc != null) {
            x = RMAIO.parseInt(RMAIO.getType(loc,","),0);
            y = RMAIO.parseInt(RMAIO.getParam(loc,","), 0);
            if(screenSize.contains(x, y)) {
                setLocation( x, y);
            }
        }
        String windowSize = ClientApp.app().getAppProp("mainWindow.size");
        if(windowSize != null) {
            // Parsed as doubles because saveSizeAndLocation writes getWidth(), giving text like
            // "800.0,600.0", which becomes 800 by 600.
            int width = (int)RMAIO.parseDouble(RMAIO.getType(windowSize,","),-1);
            int height = (int)RMAIO.parseDouble(RMAIO.getParam(windowSize,","),-1);
            if(!screenSize.contains( new Rectangle( width, height))) 
                return false;
            if(width > -1 && height > -1)
                setSize(width, height);
        }
        return true;
    }

    /**
     * Writes position as "x,y" (for example "120,80") and size as "w.0,h.0", the forms
     * setSizeAndLocation parses.
     */
    protected void saveSizeAndLocation() {
        Point p = getLocation();
        Dimension d = getSize();
        ClientApp.app().getProperties().setProp("mainWindow.position", ""+p.x+","+ p.y);
        ClientApp.app().getProperties().setProp("mainWindow.size", ""+d.getWidth()+","+ d.getHeight());
    }
    
    /**
     * The map viewport has its own cursor, so both are set.
     */
    public void setWaitCursor() {
        setCursor( _waitCursor);
        _mapPanel.viewport().setCursor( _waitCursor);
    }
    /**
     * The viewport gets its mouse adapter's cursor back rather than the default, so the active map
     * tool's cursor is restored.
     */
    public void setDefaultCursor() {
        setCursor( _defaultCursor);
        _mapPanel.viewport().setCursor( _mapPanel.viewport().getMapMouseAdapter().getCursor());
    }

    /**
     * Modal dialog filled from ClientApp's settings; also bound to Alt+Enter.
     */
    public void properties() {
        ClientPropertiesJDialog propDialog = new ClientPropertiesJDialog(this, true);
        propDialog.fillForm( ClientApp.app());
        propDialog.setVisible(true);
    }

    /**
     * Needs an open module; bound to Ctrl+Alt+M.
     */
    public void managerInfo() {
        getCurrentMode().managerInfo();
    }

    /**
     * Enables or disables the whole Unit System submenu.
     */
    public void setUnitsMenuEnabled( boolean enable) {
        menuUnitSystem.setEnabled( enable);
    }

    /**
     * initTimeZone branches on the menu's visibility, so it is rerun to pick the zone that matches
     * the new state.
     */
    public void setTimeZoneMenuVisible( boolean visible) {
        menuTimeZone.setVisible(visible);
        initTimeZone();
    }

    public void setAttributesMenuEnabled( boolean enable) {
    }

    /**
     * Enables the Layers item. When disabling with unsaved layer changes, asks whether to keep
     * them: Yes applies, No discards, and closing the prompt does neither. In every other case the
     * layer dialog's ok() is called.
     */
    public void setLayerMenuItemsEnabled( boolean enable) {
       MenuItemLayers.setEnabled( enable);
       if (_layerSelector == null)
           return; // nothing to do
       if( !enable && _layerSelector.isModified()) {
           Object[] options = {  "Yes", "No" };
           int opt = JOptionPane.showOptionDialog( this, "Do you want to save changes made to Layers?",
                 "Closing Layers Dialog", JOptionPane.DEFAULT_OPTION ,
                 JOptionPane.QUESTION_MESSAGE, null, options, options[0] );

           switch( opt) {
             case JOptionPane.YES_OPTION:
                 _layerSelector.ok();
                 break;
             case JOptionPane.NO_OPTION:
                 _layerSelector.cancel();
                 break;
           }
       }
       else{
            _layerSelector.ok(); 
       }

    }

    /**
     * Opens the modal password reset dialog for the logged-in user against the current login
     * server.
     */
    public void resetPasswdMenu_Action() {
        RmiLogin login = ClientApp.app().getLoginServer();
        ResetPasswordJDialog dialog = new ResetPasswordJDialog(this, true, ClientApp.app().getUserName(), login);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Opens a modal user editor for the user types the login server lists for this application.
     * The app is named by the simple class name of ClientApp's runtime class, for example "MyApp"
     * from "x.y.MyApp".
     */
    public void userEditorMenu_Action() {
        RMAJDialog dialog = new RMAJDialog(this, true);
        dialog.setTitle(ClientApp.app().appTitle + " User Editor");
        UsersPanel usersPanel = new UsersPanel();
        Vector modeNamesVector = null;
        RmiLogin login = ClientApp.app().getLoginServer();

        if(login != null) {
            try {
                // A class name with no dot skips the lookup, leaving the vector null, and the "no
                // UserTypes" message is shown.
                String name = ClientApp.app().getClass().getName();
                int idx = name.lastIndexOf(".");
                if(idx > -1) {
                    name = name.substring(idx+1);
                    modeNamesVector = login.getUserTypesForApp(name);
                }
            } catch(RemoteException re) {
                System.out.println("Failed to get userTypes to display in UserPanel " + re);
            }

            // A RemoteException also leaves the vector null and ends in the same message.
            if (modeNamesVector == null) {
                System.out.println("Applcation has no UserTypes defined for editing");
                JOptionPane.showMessageDialog(this, "Application has no UserTypes to edit");
            }
            else {
                usersPanel.setDisplayedUserTypes(modeNamesVector);
                usersPanel.fillPanel( ClientApp.app().getLoginServer());
                dialog.getContentPane().add(usersPanel);
                dialog.pack();
                dialog.setLocation();
                dialog.setVisible(true);
            }
        } else {
            System.out.println("ClientApp's loginServer reference is null");
            JOptionPane.showMessageDialog(this, "Failed to find Login Server");
        }
    }

    /**
     * Brings back every other frame in the JVM: iconified frames are restored, others raised.
     */
    public void restoreWindows_Action() {
        Frame[] frames =  Frame.getFrames();
        if(frames == null || frames.length < 1)
            return;

        for(int i=0; i<frames.length; i++) {
            if(frames[i] != this && frames[i] != null) {
                if (frames[i].getState() == Frame.ICONIFIED)
                    frames[i].setState(Frame.NORMAL);
                else
                    frames[i].toFront();
            }
        }
    }

    public void dssVue_Action() {
        getCurrentMode().dssVue_Action();
    }

    /**
     * The memory monitor frame is built on first use at 200 by 200 and hides instead of closing.
     * Later calls restore it when iconified, show it when hidden, or raise it.
     */
    public void memoryMonitor_Action() {
        if ( _memMonitorFrame == null) {
            MemoryMonitor demo = new MemoryMonitor();
            // The frame is not system closable, so hide it on close
            WindowListener l = new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    _memMonitorFrame.setVisible(false);
                }
            };
            // Not system-closable, so the window listener hides it and the same frame is reused.
            _memMonitorFrame = new RmaJFrame("MemoryMonitor");
            _memMonitorFrame.setSystemClosable(false);
            _memMonitorFrame.addWindowListener(l);
            _memMonitorFrame.getContentPane().add("Center", demo);
            _memMonitorFrame.pack();
            _memMonitorFrame.setSize(new Dimension(200,200));
            _memMonitorFrame.setVisible(true);
        } else if (_memMonitorFrame.getState() == Frame.ICONIFIED) {
            _memMonitorFrame.setState(Frame.NORMAL);
        } else if (!_memMonitorFrame.isVisible()) {
            _memMonitorFrame.setVisible(true);
        } else {
            _memMonitorFrame.toFront();
        }
    }

    /**
     * Adding a frame already in the list has no effect.
     */
    public void addIconLegendFrame(IconLegendFrame iconLegendFrame) {
        if(!_iconLegendFrames.contains( iconLegendFrame)) {
            _iconLegendFrames.add( iconLegendFrame);
        }
    }

    public void removeIconLegendFrame(IconLegendFrame iconLegendFrame) {
        _iconLegendFrames.remove( iconLegendFrame);
    }

    /**
     * Closes every registered legend frame and empties the list; called on module switches and
     * workspace resets.
     */
    protected void closeAllIconLegendFrames() {
        if(_iconLegendFrames.size() == 0)
            return;
        // The loop walks a copy so that a frame's closeFrame can call removeIconLegendFrame
        // without disturbing the iteration.
        Vector frames = (Vector)_iconLegendFrames.clone();
        for(int i=0; i<frames.size(); i++) {
            IconLegendFrame iconLegendFrame = (IconLegendFrame)frames.elementAt(i);
            if(iconLegendFrame != null) {
                iconLegendFrame.closeFrame();
            }
        }
        _iconLegendFrames.removeAllElements();
    }

    /**
     * Shows or hides File > New Watershed, hidden by default.
     */
    public void setNewWatershedMenuVisible( boolean b) {
        menuItemNew.setVisible( b);
    }

   /**
    * Frame toolbar whose setEnabled skips the module selector and its label, so modules can still
    * be switched while no workspace is open.
    */
   public static class FrameToolBar extends JToolBar {
      private final HecClientFrame frame;
      public FrameToolBar( HecClientFrame frame) {
          this.frame = frame;
      }
      public void setEnabled(boolean b) {
          super.setEnabled(b);
          Component[] c = getComponents();
          for(int i=0; i<c.length; i++) {
              if(c[i] != frame._modeSelector &&
                 c[i] != frame._modeSelectorLabel) {
                     c[i].setEnabled(b);
              }
          }
      }
   }
   static class ToolButtonAction extends AbstractAction {
       private final HecClientFrame frame;
       public ToolButtonAction( HecClientFrame frame, String text, Icon icon) {
           super(text, icon);
           this.frame = frame;
       }

       public void actionPerformed( ActionEvent e) {
       } 
   }

  /**
   * Card panel holding one toolbar per module, keyed by menuName. setEnabled passes the state to
   * each card, and modeClosing closes the draw-property dialogs of the visible card's attribute
   * buttons.
   */
  private static class ToolBarPanel  extends JPanel {
     private final HecClientFrame frame;
      public ToolBarPanel( HecClientFrame frame) {
          this.frame = frame;
          setLayout( new CardLayout());
      }
      public void setEnabled(boolean b) {
          Component[] comps = getComponents();
          for(int i=0; i< comps.length; i++)
              comps[i].setEnabled(b);
      }
      public void modeClosing() {
          Component[] comps = getComponents();
          for(int i=0; i< comps.length; i++) {
              // CardLayout shows one card at a time; that card's buttons are the open module's.
              if(comps[i].isVisible()) {
                  comps = ((JPanel)comps[i]).getComponents(); 
                  break;
              }
          }
          if(comps == null)
              return;
          for(int i=0; i<comps.length; i++) {
              Component c = comps[i];
              if(c instanceof RMAJAttributeToolbarButton) {
                  RMAJAttributeToolbarButton button = (RMAJAttributeToolbarButton)c;
                  button.closeDrawPropDialog();
              }
          }
      }
  }

  /**
   * Icon size listener: an item becoming selected sets the matching size, and deselection events
   * are ignored. Without that check, unchecking an item inside setIconSize would trigger a second
   * size change.
   */
  public class LItem implements ItemListener
  {
	public void itemStateChanged( ItemEvent event )
	{
	    Object object = event.getSource();

	    if( object == cbmitemSmall && cbmitemSmall.isSelected()) {
                setIconSize(0);
            } 
	    else if( object == cbmitemMedium && cbmitemMedium.isSelected()) {
                setIconSize(1);
	    }
	    if( object == cbmitemLarge && cbmitemLarge.isSelected()) {
                setIconSize(2);
	    }
	    if( object == cbmitemGraphic && cbmitemGraphic.isSelected()) {
                setIconSize(-1);
	    }
        }
     }

   /**
    * Puts "Ready" on the status line whenever the mouse moves over the frame.
    */
   static class FrameMouseMotionAdapter extends MouseMotionAdapter {
     private final HecClientFrame frame;
      FrameMouseMotionAdapter(HecClientFrame frame) {
          this.frame = frame;
      }
      public void mouseMoved(MouseEvent e) {
         frame.printStatus("Ready");
      }
   }

    /**
     * Window listener that sends closing to HecClientFrame_WindowClosing and closed to
     * HecClientFrame_WindowClose, each only when the event comes from this frame.
     */
    static class SymWindow extends WindowAdapter
    {	SymWindow(HecClientFrame frame) {
           this.frame = frame;
        }
        private final HecClientFrame frame;
        public void windowClosing(WindowEvent event)
	{	Object object = event.getSource();
	      if (object == frame)
	      {	frame.HecClientFrame_WindowClosing(event);
	      }
	}
	public void windowClosed(WindowEvent event)
	{	Object object = event.getSource();
	      if (object == frame)
	      {	frame.HecClientFrame_WindowClose(event);
	      }
	}

        public void windowOpened(WindowEvent event) {
            // On first open, with the open-last-watershed option on and no workspace loaded,
            // clicks the first recent item so it takes the normal SymAction path. A disabled item
            // (file not found) fires no action.
            if(frame._app.getOpenLastWatershed() && ClientApp.Workspace() == null && frame.menuItemLast0 != null)
                frame.menuItemLast0.doClick(0);
        }
    }
    /**
     * Menu dispatcher: compares the event source by identity with each item field and calls its
     * handler. Items that are null never match.
     */
    class SymAction implements java.awt.event.ActionListener
    {
	public void actionPerformed( ActionEvent event )
	{
	    Object object = event.getSource();
	    if ( object == menuItemExit )	 
	    {       menuItemExit_Action(event);	      }
	    else if (object == menuItemNew)
            {   menuItemNew_Action(event);  }
	    else if (object == menuItemOpen)
            {   menuItemOpen_Action(event);  }
	    else if (object == menuItemSave)
	    {   menuItemSave_Action(event);  }
            else if (object == menuItemSaveMap ) {
                menuItemSaveMap_Action();
	    }
     	    else if (object == menuItemShowAll )
	    {   menuItemShowAll_Action(event);   }
     	    else if (object == MenuItemLayers )
	    {   menuItemLayers_Action( );   }
	    else if (object ==  _asStoredunitItem)
	    {   menuItemAsStoredunitItem_Action(event);   }
	    else if (object ==  _englishUnitItem)
	    {   menuItemEnglishUnitItem_Action(event);   }
	    else if (object ==  _SIUnitItem)
	    {   menuItemSIUnitItem_Action(event);   }
	    else if (object ==  menuItemHelpTopics)
	    {   menuItemHelpTopics_Action(event);   }
	    else if (object ==  menuItemAbout)
	    {   menuItemAbout_Action(event);   }
	    else if (object ==  menuItemVersion)
	    {   menuItemVersion_Action();   }
	    else if (object ==  menuOptions)
	    {   menuItemOptions_Action(event);   }
	    else if (object ==  scriptMenu)
	    {   scriptMenu_Action(event);   }
	    else if (object ==  msgMenu)
	    {   msgMenu_Action(null);   }
	    else if (object ==  resetPasswdMenu)
	    {   resetPasswdMenu_Action();   }
	    else if (object == userEditorMenu )
	    { userEditorMenu_Action( );   }
	    else if (object ==  menuItemRestoreWindows)
	    {   restoreWindows_Action();   }
	    else if (object == menuDssVue)
            {   dssVue_Action(); }
	    else if (object == menuMemoryMonitor)
            {   memoryMonitor_Action(); }
            else if (object == menuProperties)
            {   properties(); }
            else if (object == menuShowConsole)
            {   ClientApp.app().showConsole(); }
	    else if (object == menuItemLast0 || object == menuItemLast1 || object == menuItemLast2 || 
		     object == menuItemLast3 || object == menuItemLast4 )
	    { 
              // The slot comes from the first character of the item's name: "3 Basin" gives 3, so
              // index 2; this works because there are at most five slots.
              JMenuItem m = (JMenuItem)object;
              String sNum = m.getName().substring(0,1);
              int num  = new Integer( sNum).intValue();
              num  --;

              // An empty stored path stops here without any message.
              String lastWkspName = ClientApp.app().getLastWorkspaceName(num);
              String wkspPath = ClientApp.app().getLastWorkspacePath(num);
              if(wkspPath == null || wkspPath.equals("")) {
                  return;
              }
              Identifier id = new Identifier( wkspPath);
              id.setName( lastWkspName);

              // The workspace is opened through the remote file manager first; a RemoteException
              // or a null identifier ends the action silently.
              try {
                 id =  ((RmiFileManager)ClientApp.app().getFileManager().getRemote()).openFile( ClientApp.app().getUser(), id);
              } catch(RemoteException re) {
                 return;
              }

              if( id == null) 
                  return;

              // ClientApp opens the workspace from the identifier the file manager returned.
              ClientApp.app().openWorkspace( id);
            }
	}
    }

}
