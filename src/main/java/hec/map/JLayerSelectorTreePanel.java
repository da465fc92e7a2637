/*
 * Presents the map panel's glyphs as a single-selection JTree. Each top-level glyph becomes a
 * JLayerSelectionNode under ROOTNODE, with child-glyph nodes, attribute CheckBoxNodes and legend
 * panels nested beneath it. Menu items built in buildMenus are registered with _listener against
 * method names of this class (move, remove, apply, reset, properties, toolbar actions), and
 * NodeSelectionListener handles check-box toggles and right or double clicks. Edits reorder both
 * ROOTNODE's children and the parallel _nodesList and mark the Modifiable parent as modified. Only
 * apply() writes order, visibility, names and scale limits back into the MapPanel. setMapPanel and
 * setGlyphVector rebuild everything, first detaching attribute-set listeners from the old nodes.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.appInterface.FileOpener;
import hec.appInterface.ToolBarButtonManager;
import hec.event.AttributeChangedListener;
import hec.event.MapGlyphListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.awt.UnitsComponent;
import rma.awt.event.ReflectListener;
import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.CheckBoxTreeRenderer;
import rma.lang.Modifiable;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * JLayerSelectorTreePanel.  This class holds the tree panels for showing
 * Swing compatible objects. Useful for viewing the layers in the MapPanel in
 * an organized list format.
 *
 */
public class JLayerSelectorTreePanel extends JPanel
        implements JLayerSelectionParent, MapGlyphListener,
        UnitsComponent {

    //ROOTNODE
    // --> Panel              JLayerSelectionNode A/JDAS
    // ----> Check box menu   CheckBoxNode        A/JDAS
    // --> Panel              JLayerSelectionNode B/MDAS
    // ----> Check box menu   CheckBoxNode        B/MDAS
    // ----> Check box menu   CheckBoxNode        B/MDAS
    // ----> Check box menu   CheckBoxNode        B/MDAS
    // --> Panel              JLayerSelectionNode C/MDAS
    private DefaultMutableTreeNode ROOTNODE =
            new DefaultMutableTreeNode("Layers");
    /**
     * Source of the glyphs read by the constructor and of the selections built in setGlyphVector,
     * and the target that apply() writes to. It is null when the panel is built without a map, and
     * the tree then starts empty.
     */
    protected MapPanel _mapPanel = null;
    /**
     * Owner window for the layer option dialogs, the toolbar button editor, the GeoDialog and the
     * addMap call in addLayer.
     */
    protected JFrame _parentForDialogs;
    /**
     * Window hidden by cancel() and ok(). When addMenuToFrame is true, buildMenus casts it to
     * JFrame to install the menu bar, so it must be a JFrame in that case.
     */
    protected Window _parentForClosing;
    /**
     * Receives setModified(true) after every reorder or removal and setModified(false) after
     * apply, cancel or a rebuild. It is dereferenced without a null check in those paths.
     */
    protected Modifiable _modifiableParent;
    /**
     * The movable layer chosen through pathSelected. The move and remove methods return at once
     * while it is null, and setCurrentLayer disables their menu items in that state.
     */
    protected JLayerSelection _currentLayer = null;
    /**
     * Maps each JLayerSelection to the tree node that addSelection built for it. removeSelection
     * and moveCurrentLayerDown use it to go from a selection back to its node.
     */
    protected Map _layersHash = new HashMap();
    /**
     * Every node made by addSelection, child-glyph nodes included, in insertion order.
     * getSelections, getNumberOfGlyphs, setMoveButtonsState and the close-dialog loops all follow
     * this order, so each move method repositions the node here as well as in the tree.
     */
    protected List _nodesList = new ArrayList();
    /**
     * The label text also records state: toolbarAction compares buttonToolbar's current text with
     * these two constants to decide whether to add or remove a toolbar button.
     */
    private final static String REMOVE_TOOLBAR_LABEL =
            "Remove Toolbar Button";
    private final static String ADD_TOOLBAR_LABEL =
            "Add Toolbar Button ...";

    /**
     * Constructs a new JLayerSelectorTreePanel.
     * @param parentForDialogs JFrame.
     * @param modifiableParent Modifiable.
     * @param parentForClosing Window.
     * @param okcancelEnabled boolean.
     * @param panel MapPanel.
     * @param addMenuToFrame boolean.
     */
    public JLayerSelectorTreePanel(
            JFrame parentForDialogs,
            Modifiable modifiableParent,
            Window parentForClosing,
            boolean okcancelEnabled,
            MapPanel panel, boolean addMenuToFrame) {
        // The window fields are assigned before buildControls because buildMenus may cast
        // _parentForClosing to JFrame and attach the menu bar to it.
        _parentForDialogs = parentForDialogs;
        _modifiableParent = modifiableParent;
        _parentForClosing = parentForClosing;
        buildControls(okcancelEnabled, addMenuToFrame);
        // _mapPanel is set after the controls exist but before setGlyphVector, which passes it to
        // LayerSelectionFactory for every glyph.
        _mapPanel = panel;
        if (panel != null) {
            // setGlyphVector walks this list from last to first, so the last glyph in the list
            // becomes the first tree row.
            List list = panel.cloneCombinedGlyphList();
            setGlyphVector(list);
            // With no layer chosen yet, this disables the move and remove items.
            setCurrentLayer(null);
        } else {
            // Even with no map, an empty list still runs the rebuild, so the tree gets a model
            // holding only ROOTNODE.
            setGlyphVector(new ArrayList(0));
        }
    }

    /**
     * Constructs a new JLayerSelectorTreePanel.
     * @param parentForDialogs JFrame.
     * @param modifiableParent Modifiable.
     * @param parentForClosing Window.
     * @param okcancelEnabled boolean.
     * @param panel MapPanel.
     */
    public JLayerSelectorTreePanel(
            JFrame parentForDialogs,
            Modifiable modifiableParent,
            Window parentForClosing,
            boolean okcancelEnabled,
            MapPanel panel) {
        // Passes addMenuToFrame as true, so parentForClosing must be a JFrame when this
        // constructor is used.
        this(parentForDialogs, modifiableParent, parentForClosing,
                okcancelEnabled, panel,
                true);
    }

    /**
     * Constructs a new JLayerSelectorTreePanel.
     * @param okcancelEnabled boolean.
     */
    private JLayerSelectorTreePanel(boolean okcancelEnabled) {
        // Builds only the controls. _mapPanel, the window fields and _modifiableParent stay null.
        buildControls(okcancelEnabled, true);
    }

    /**
     * The only view of the layers. CheckBoxNode and JLayerSelectionNode reach its model through
     * treePanel.layersTree to fire nodeChanged and nodeStructureChanged.
     */
    protected JTree layersTree;
    protected JPanel panelLayerButtons;
    /**
     * The move, remove, reset, add and toolbar fields are typed AbstractButton but hold JMenuItems
     * created in buildMenus. buttonToolbar and buttonResetToolbars exist only when a toolbar
     * manager was found at build time.
     */
    protected AbstractButton buttonTop;
    protected AbstractButton buttonBottom;
    protected AbstractButton buttonUp;
    protected AbstractButton buttonDown;
    protected AbstractButton buttonRemove;
    protected AbstractButton buttonReset;
    protected AbstractButton buttonResetToolbars;
    protected AbstractButton buttonAdd;
    protected AbstractButton buttonToolbar;
    protected JMenuItem propertiesMenuItem;
    protected JLabel label1;
    protected JPanel panelButtons;
    /**
     * buttonOK is not assigned anywhere in this class, so every use of it is guarded by a null
     * check.
     */
    protected AbstractButton buttonOK;
    protected AbstractButton buttonApply;
    protected AbstractButton buttonCancel;
    /**
     * setMenuState shows exactly one of the expand and collapse items, depending on whether the
     * clicked path is expanded.
     */
    protected JMenuItem _collapseMenuItem, _expandMenuItem, _menuMaps;
    protected JMenu viewMenu, editMenu, mapsMenu;
    /**
     * Stays null when the always-on-top item is not offered, which is why isOnTop and
     * setAlwaysOnTop check for null.
     */
    protected JCheckBoxMenuItem _onTopMenuItem;

    protected JScrollPane scrollPaneLayers;
    /**
     * Built on the first call to displayViewPopup and reused afterwards.
     */
    protected JPopupMenu _viewPopup;
    protected FileOpener _fileOpener;
    /**
     * Created first in buildControls because buildMenus registers every menu item through it. Each
     * registration passes a method name of this class, such as apply or moveCurrentLayerTop.
     */
    protected ReflectMultiListener _listener;
    /**
     * Created on the first call to geoDialog and kept for later calls.
     */
    protected GeoDialog _geoDialog;

    /**
     * Builds the tree, its listeners and the scroll pane before the menus. The menu items are then
     * wired to methods that read layersTree.
     */
    protected void buildControls(boolean okcancelEnabled, boolean addMenuToFrame) {
        _listener = new ReflectMultiListener();
        _fileOpener = AppDaddy.getWorkspace();
        AppDaddy.getApp().getUser();
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        layersTree = new JTree();
// We have to figure out the correct row height dynamically
        layersTree.setRowHeight(0);
        // Single selection lets the move, remove and toolbar methods work from one selection path
        // or from the first selected row.
        layersTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        layersTree.setCellRenderer(new CheckBoxTreeRenderer());
        // NodeSelectionListener handles check-box hits and right or double clicks. Plain selection
        // changes arrive through the tree selection listener below.
        layersTree.addMouseListener(new NodeSelectionListener(this, layersTree));
        layersTree.getSelectionModel().addTreeSelectionListener(
                new TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {
                        // The lead path is null when the selection is cleared, for example by
                        // setSelectedNode(null). In that case pathSelected is not called and
                        // _currentLayer keeps its value.
                        TreePath path = e.getNewLeadSelectionPath();
                        if (path != null) {
                            Object obj = path.getLastPathComponent();
                            pathSelected(obj);
                        }
                    }
        }
        );

        gridBagLayout = new GridBagLayout();

        scrollPaneLayers = new JScrollPane(layersTree);
        // The scroll pane takes grid row 1 and absorbs all extra space in both directions, with a
        // 5-pixel margin.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        add(scrollPaneLayers, gbc);
        // Menus are built last because their items are registered through _listener, which was
        // created above.
        buildMenus(okcancelEnabled, addMenuToFrame);
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    protected void buildMenus(boolean okcancelEnabled, boolean addMenuToFrame) {
        // Builds the menu bar and the items that act on the tree. Items that depend on a selection
        // start disabled and are enabled later by pathSelected, setCurrentLayer and
        // NodeSelectionListener.
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Layers");
        menu.setMnemonic('L');
        menuBar.add(menu);

        // buttonApply is wired to apply but placed in no menu here. apply, cancel, setMapPanel and
        // the move methods still toggle it without null checks, so it must be created anyway.
        buttonApply = new JMenuItem("Apply", KeyEvent.VK_A);
        buttonApply.setEnabled(false);
        buttonApply.addActionListener(_listener.add(this, buttonApply, "apply"));

        // The Close item runs cancel, which hides the window without writing anything to the map.
        buttonCancel = new JMenuItem("Close", KeyEvent.VK_C);
        buttonCancel.addActionListener(_listener.add(this, buttonCancel, "cancel"));
        menu.add(buttonCancel);

        editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        menuBar.add(editMenu);
        buttonTop = new JMenuItem("Move to Top", KeyEvent.VK_T);
        buttonTop.addActionListener(_listener.add(this, buttonTop,
                "moveCurrentLayerTop"));
        editMenu.add(buttonTop);
        buttonUp = new JMenuItem("Move Up", KeyEvent.VK_U);
        buttonUp.addActionListener(_listener.add(this, buttonUp,
                "moveCurrentLayerUp"));
        editMenu.add(buttonUp);
        buttonDown = new JMenuItem("Move Down", KeyEvent.VK_M);
        buttonDown.addActionListener(_listener.add(this, buttonDown,
                "moveCurrentLayerDown"));
        editMenu.add(buttonDown);
        buttonBottom = new JMenuItem("Move to Bottom",
                KeyEvent.VK_B);
        buttonBottom.addActionListener(_listener.add(
                this, buttonBottom, "moveCurrentLayerBottom"));
        editMenu.add(buttonBottom);
        editMenu.addSeparator();
        propertiesMenuItem = new JMenuItem("Properties ...",
                KeyEvent.VK_P);
        propertiesMenuItem.addActionListener(_listener.add(
                this, propertiesMenuItem, "properties"));
        editMenu.add(propertiesMenuItem);

        // buttonReset is also not placed in a menu. It is enabled by edits and disabled by apply,
        // cancel and setMapPanel.
        buttonReset = new JMenuItem("Reset Layer Order", KeyEvent.VK_R);
        buttonReset.addActionListener(_listener.add(this, buttonReset, "reset"));

        // The toolbar items are added only when the application frame's current module has a
        // ToolBarButtonManager at the time the menus are built.
        ApplicationFrame frame = AppDaddy.getFrame();
        if (frame != null) {
            ApplicationModule module = frame.getCurrentModule();
            if (module != null&& module.getToolBarButtonManager()  !=null) {
                editMenu.addSeparator();
                buttonToolbar = new JMenuItem(ADD_TOOLBAR_LABEL, KeyEvent.VK_O);
                // Stays disabled until NodeSelectionListener sees a click on a row below the root.
                buttonToolbar.setEnabled(false);
                buttonToolbar.addActionListener(_listener.add(this, buttonToolbar,
                        "toolbarAction"));
                editMenu.add(buttonToolbar);

                buttonResetToolbars = new JMenuItem("Reload Default Button", KeyEvent.VK_D);
                buttonResetToolbars.addActionListener(_listener.add(this,
                        buttonResetToolbars,
                        "resetToolbars"));
                editMenu.add(buttonResetToolbars);
            }
        }

        mapsMenu = new JMenu("Maps");
        mapsMenu.setMnemonic('M');
        menuBar.add(mapsMenu);
        _menuMaps = new JMenuItem("Map Display Coordinates ...",
                KeyEvent.VK_D);
        _menuMaps.addActionListener(_listener.add(
                this, _menuMaps, "geoDialog"));
        mapsMenu.add(_menuMaps);
        mapsMenu.addSeparator();
        // Created disabled. In this class only setCurrentLayer touches it, and only to disable it
        // when the panel is not locked.
        buttonAdd = new JMenuItem("Add Map Layer ...",
                KeyEvent.VK_A);
        buttonAdd.setEnabled(false);
        buttonAdd.addActionListener(_listener.add(
                this, buttonAdd, "addLayer"));
        mapsMenu.add(buttonAdd);
        buttonRemove = new JMenuItem("Remove Map Layer",
                KeyEvent.VK_R);
        // Enabled by pathSelected for removable attribute nodes and by setCurrentLayer for
        // removable layers.
        buttonRemove.setEnabled(false);
        buttonRemove.addActionListener(_listener.add(
                this, buttonRemove, "removeCurrentLayer"));
        mapsMenu.add(buttonRemove);

        viewMenu = new JMenu("View");
        viewMenu.setMnemonic('V');
        menuBar.add(viewMenu);
        _expandMenuItem = new JMenuItem("Expand", KeyEvent.VK_X);
        _expandMenuItem.addActionListener(_listener.add(
                this, _expandMenuItem, "expand"));
        viewMenu.add(_expandMenuItem);
        _collapseMenuItem = new JMenuItem("Collapse", KeyEvent.VK_C);
        _collapseMenuItem.addActionListener(_listener.add(
                this, _collapseMenuItem, "collapse"));
        viewMenu.add(_collapseMenuItem);
        // the always-on-top item is not offered for OS type 2
        boolean osMac = RMAIO.getOSType() == 2;
       if ( !osMac) {
            _onTopMenuItem = new JCheckBoxMenuItem("Always On Top");
            _onTopMenuItem.setMnemonic('A');
            _onTopMenuItem.addActionListener(_listener.add(
                    this, _onTopMenuItem, "setWindowOnTop"));
            viewMenu.add(_onTopMenuItem);
        }

        // The cast requires _parentForClosing to be a JFrame whenever addMenuToFrame is true.
        if ( addMenuToFrame ) {
            ((JFrame)_parentForClosing).setJMenuBar(menuBar);
        }
    }

    /**
     * Updates the current layer and menu state for the selected tree object.
     * @param obj Object.
     */
    public void pathSelected(Object obj) {
        // Layer nodes set the properties state from hasOptionDialog. Child-glyph nodes, which are
        // marked not movable, return before setCurrentLayer, so _currentLayer keeps its earlier
        // value.
        if (obj instanceof JLayerSelectionNode) {
            JLayerSelectionNode node = (JLayerSelectionNode) obj;
            JLayerSelection ls = node.getLayerSelection();
            if (propertiesMenuItem != null) {
                propertiesMenuItem.setEnabled(ls.hasOptionDialog());
            }
            if (!ls.isMovableInList()) {
                return;
            }
            setCurrentLayer(ls);
        } else {
            // Any other node (attribute check box, legend or icon leaf, or the root) clears the
            // current layer. An attribute node then enables remove according to its own
            // isRemovable flag.
            setCurrentLayer(null);
            if ( buttonRemove != null ) {
                if ( obj instanceof CheckBoxNode ) {
                    buttonRemove.setEnabled(((CheckBoxNode)obj).isRemovable());
                    // propertiesMenuItem is only touched inside the buttonRemove check, since both
                    // are created together in buildMenus.
                    propertiesMenuItem.setEnabled(false);
                } else {
                    propertiesMenuItem.setEnabled(false);
                }
            }
        }
    }

    /**
     * Does nothing.
     * @param obj Object
     */
    public void update(Object obj) {}

    /**
     * Returns the number of glyphs.
     * @return int.
     */
    public int getNumberOfGlyphs() {
        // Counts every node in _nodesList, child-glyph nodes included, not just the top-level
        // rows.
        return _nodesList.size();
    }

    /**
     * Sets the legend visibility to the given
     * CheckBoxNodes from the JTreePanel.
     * @param node DefaultMutableTreeNode.
     * @param show boolean.
     */
    public void setLegendVisible(
            DefaultMutableTreeNode node, boolean show) {
        // Expands the node's path to show its children (check boxes, legend) or collapses it to
        // hide them.
        if ( node == null ) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        if (show) {
            layersTree.expandPath(path);
        } else {
            layersTree.collapsePath(path);
        }
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     * @param ls JLayerSelection
     */
    public void setModifiedLayerSelection(JLayerSelection ls) {
        // Called after a layer selection changes. isLocked is always true here, so apply is
        // enabled. nodeChanged repaints the layer's row and its children, and the parent is marked
        // modified.
        if (buttonOK != null)
            buttonOK.setEnabled(true);
        if (isLocked())
            buttonApply.setEnabled(true);
        buttonReset.setEnabled(true);
        nodeChanged(ls);
        _modifiableParent.setModified(true);
    }

    /**
     * Sets the selected node.
     * @param node DefaultMutableTreeNode.
     */
    public void setSelectedNode(DefaultMutableTreeNode node) {
        // A null node clears the tree selection. Otherwise setting the path fires the selection
        // listener, which runs pathSelected for the node.
        if ( node == null ) {
            layersTree.clearSelection();
            return;
        }
        TreeNode[] nodes = node.getPath();
        TreePath path = new TreePath(nodes);
        layersTree.setSelectionPath(path);
    }

    /**
     * Sets the current layer.
     * @param ls JLayerSelection.
     */
    public void setCurrentLayer(JLayerSelection ls) {
        // The previous layer is deselected only when switching to a different non-null layer.
        // Passing null leaves the old layer's selected flag as it was.
        if ((_currentLayer != null) && (ls != null) && (_currentLayer != ls)) {
            _currentLayer.setSelected(false);
        }
        _currentLayer = ls;
        // buttonTop stands in for all the move items and remove, since buildMenus creates them
        // together.
        if (ls == null) {
            if (buttonTop != null) {
                buttonTop.setEnabled(false);
                buttonBottom.setEnabled(false);
                buttonUp.setEnabled(false);
                buttonDown.setEnabled(false);
                buttonRemove.setEnabled(false);
            }
            return;
        }
        // In the locked state, the move items follow the layer's position and remove follows
        // isRemovable. Subclasses that return false from isLocked only get add disabled here.
        if (isLocked()) {
            setMoveButtonsState();
            buttonRemove.setEnabled(ls.isRemovable());
        } else {
            buttonAdd.setEnabled(false);
        }
        _currentLayer.requestFocus();
        invalidate();
    }

    /**
     * Sets the state of the buttons when moving glyphs.
     */
    private void setMoveButtonsState() {
        // Compares _currentLayer with the first and last entries of getSelections, which follows
        // _nodesList order. With three entries and the current layer first, top and up are
        // disabled while down and bottom stay enabled. With a single entry, all four are disabled.
        if (buttonTop == null) {
            return;
        }
        Vector layers = getSelections();
        int size = layers.size();
        if ((size > 0) && (_currentLayer == (JLayerSelection) layers.elementAt(0))) {
            buttonTop.setEnabled(false);
            buttonUp.setEnabled(false);
        } else {
            buttonUp.setEnabled(true);
            buttonTop.setEnabled(true);
        }
        if ((size > 0) &&
                (_currentLayer == (JLayerSelection) layers.elementAt(size - 1))) {
            buttonDown.setEnabled(false);
            buttonBottom.setEnabled(false);
        } else {
            buttonDown.setEnabled(true);
            buttonBottom.setEnabled(true);
        }
    }

    /**
     * Sets the glyph vector.
     * @param list List.
     */
    public void setGlyphVector(List list) {
        // removeAllSelections must run before ROOTNODE loses its children: it detaches the
        // attribute-set listeners of the old nodes by walking _nodesList.
        removeAllSelections();
        JLayerSelection ls = null;
        ROOTNODE.removeAllChildren();
        // Reverse order puts the last glyph first. For list [A, B, C], the tree rows become C, B,
        // A and _nodesList becomes [C, B, A]. apply rebuilds the lists by inserting at index 0,
        // which restores A, B, C.
        for (int ii = list.size() - 1; ii >= 0; ii--) {
            MapGlyph g = (MapGlyph) list.get(ii);
            if (g == null) {
                continue;
            }
            // One selection is built per glyph by the factory. The cast requires every result to
            // be a JLayerSelection.
            ls = (JLayerSelection) LayerSelectionFactory.buildSelection(
                    this, _parentForDialogs, _mapPanel, g);
            JLayerSelectionNode node = addSelection(ls, ROOTNODE);

            // child glyphs are added under their parent and cannot be moved
            if (g.hasChildGlyphs()) {
                // Child glyphs are added right after their parent, so in _nodesList each child
                // follows its parent. For example, C with children C1 and C2 gives [C, C1, C2, B,
                // A].
                Vector childGlyphs = g.glyphVector();
                for (int jj = 0; jj < childGlyphs.size(); jj++) {
                    MapGlyph childGlyph = (MapGlyph) childGlyphs.get(jj);
                    if (childGlyph == null) {
                        continue;
                    }
                    ls = (JLayerSelection) LayerSelectionFactory.buildSelection(
                            this, _parentForDialogs, _mapPanel, childGlyph);
                    ls.setIsMovableInList(false);
                    addSelection(ls, node);
                }
            }
        }
        JLayerSelectionNode node =
                (JLayerSelectionNode)_layersHash.get(ls);

        // A fresh model over the fully built root makes the JTree rebuild all of its rows at once.
        layersTree.setModel(new DefaultTreeModel(ROOTNODE));
    }

    /**
     * Builds a tree node for the selection and adds it
     * to the given parent node.
     * @param ls JLayerSelection.
     * @param parentNode DefaultMutableTreeNode.
     * @return JLayerSelectionNode.
     */
    public JLayerSelectionNode addSelection(JLayerSelection ls, DefaultMutableTreeNode parentNode) {
        // Registers the node in both _layersHash and _nodesList before attaching it. Null
        // arguments are ignored and null is returned.
        if ((ls != null) && (parentNode != null)) {
            JLayerSelectionNode node = new JLayerSelectionNode(this, ls);
            _layersHash.put(ls, node);
            _nodesList.add(node);
            parentNode.add(node);
            MapIdentifier mapId =
                    ls.getGlyph().getMap().getMapIdentifier();
            // Manager and background maps get check-box children from their attribute set.
            // setAttributeSet first calls removeAllChildren, so it has to run before the legend
            // node is added below, otherwise the legend would be dropped.
            if (mapId.isManager() || mapId.isBackground()) {
                ModelDrawingAttributeSet aset = ls.getGlyph().
                        getAttributeSet();
                if (aset != null) {
                    node.setAttributeSet(aset);
                }
            }
            if (ls.hasLegend()) {
                // The legend panel is stored as the user object of a plain leaf under the layer
                // node.
                JPanel legendPanel = ls.getLegendPanel();
                node.add(new DefaultMutableTreeNode(legendPanel));
            }
            return node;
        }
        return null;
    }

    /**
     * Removes the given layer selection from the node list.
     * @param ls JLayerSelection.
     */
    public void removeSelection(JLayerSelection ls) {
        if (ls == null) {
            return;
        }
        // Only the bookkeeping maps are updated here. removeCurrentLayer detaches the tree node
        // itself, and apply later leaves the layer out because it reads ROOTNODE's children.
        JLayerSelectionNode panel = (JLayerSelectionNode)_layersHash.get(ls);
        if ( panel == null)
            return;
        _nodesList.remove(panel);
        _layersHash.remove(ls);
        setModifiedLayerSelection(ls);
    }

    /**
     * Removes all of the added JLayerSelections.
     */
    protected void removeAllSelections() {
        // Listeners are detached while _nodesList still holds the nodes. Clearing the list first
        // would leave the attribute sets notifying discarded nodes.
        removeAttributeSetListeners();
        layersTree.setModel( new DefaultTreeModel(ROOTNODE));
        _layersHash.clear();
        _nodesList.clear();

    }

    /**
     * Returns the layer selections of all nodes.
     * @return Vector.
     */
    protected Vector getSelections() {
        // Returns the selections in _nodesList order, child glyphs included.
        int size = _nodesList.size();
        Vector selections = new Vector(size);
        for (int i = 0; i < size; i++) {
            selections.add(((JLayerSelectionNode)
                    _nodesList.get(i)).getLayerSelection());
        }
        return selections;
    }

    /**
     * Sets the MapPanel.
     * @param panel MapPanel.
     */
    public void setMapPanel(MapPanel panel) {
        // The argument is only read: _mapPanel is not reassigned, so apply still writes to the
        // panel held in _mapPanel.
        List list = null;
        if (panel != null) {
            list = panel.cloneCombinedGlyphList();
        } else {
            list = new ArrayList(0);
        }
        setGlyphVector(list);
        int numglyphs = getNumberOfGlyphs();
        // With no glyphs, everything is disabled, Close included.
        if (numglyphs < 1) {
            if (buttonTop != null) {
                buttonTop.setEnabled(false);
                buttonBottom.setEnabled(false);
                buttonUp.setEnabled(false);
                buttonDown.setEnabled(false);
                buttonRemove.setEnabled(false);
                if (buttonOK != null) {
                    buttonOK.setEnabled(false);
                }
                buttonApply.setEnabled(false);
                buttonReset.setEnabled(false);
                buttonCancel.setEnabled(false);
            }
        } else if (buttonTop != null) {
            buttonTop.setEnabled(true);
            buttonBottom.setEnabled(true);
            buttonUp.setEnabled(true);
            buttonDown.setEnabled(true);
            buttonRemove.setEnabled(true);
            if (buttonOK != null) {
                buttonOK.setEnabled(true);
            }
            buttonApply.setEnabled(false);
            buttonReset.setEnabled(false);
            buttonCancel.setEnabled(true);
        }
        setCurrentLayer(null);
        invalidate();
        validate();
        repaint();
        // A freshly rebuilt tree matches the map, so the parent is cleared of unsaved changes.
        _modifiableParent.setModified(false);
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void apply() {
        // Walks only ROOTNODE's direct children, so child-glyph nodes are never written back. loc
        // is the last _nodesList index and the base for manager and background positions. Example:
        // with 4 nodes in _nodesList (loc 3) and root children [M, B, G], manager M at ii 0 gets
        // position 3 and background B at ii 1 gets position 2.
        Vector list = new Vector();
        Vector managerList = new Vector();
        Vector backgroundList = new Vector();
        Vector positionList = new Vector();
        int size = _nodesList.size();
        int loc = size - 1;
        size = ROOTNODE.getChildCount();
        Enumeration e = ROOTNODE.children();
        JLayerSelectionNode node = null;
        for (int ii = 0; ii < size; ii++) {
            // The cast holds because setGlyphVector and the move methods only place
            // JLayerSelectionNodes directly under ROOTNODE.
            node = ( JLayerSelectionNode ) e.nextElement();
            JLayerSelection ls = node.getLayerSelection();
            // updateGlyph runs before getGlyph so the glyph already carries the selection's
            // pending edits when it is read.
            ls.updateGlyph();
            MapGlyph glyph = ls.getGlyph();
            if (glyph == null) {
                continue;
            }
            MapIdentifier mapId = glyph.getMap().getMapIdentifier();
            // The tree may have renamed the layer, and this writes its name into the map
            // identifier.
            mapId.setName(ls.getName());
            // Visibility and the scale limits are written only when they differ from the
            // selection's values.
            if (glyph.isShown() != ls.getLayerShown()) {
                glyph.setShown(ls.getLayerShown());
            }
            if (glyph.getMaximumScale() != ls.getLayerMaximumScale()) {
                glyph.setMaximumScale(ls.getLayerMaximumScale());
            }
            if (glyph.getMinimumScale() != ls.getLayerMinimumScale()) {
                glyph.setMinimumScale(ls.getLayerMinimumScale());
            }
            if ( mapId.isManager() ) {
                // Every branch inserts at index 0, which reverses the tree order. The top tree row
                // therefore ends up last in its list, matching the order setGlyphVector originally
                // read.
                managerList.insertElementAt(glyph, 0);
                positionList.insertElementAt(new MapPosition(loc-ii,
                                                             glyph.getClass().getName()), 0);
            } else if ( mapId.isBackground() ) {
                backgroundList.insertElementAt(glyph, 0);
                positionList.insertElementAt(new MapPosition(loc-ii,
                                                             glyph.getClass().getName()), 0);
            } else
                list.insertElementAt(glyph, 0);
        }
        // All three lists and the manager order are replaced before a single repaint.
        _mapPanel.setGlyphList(list);
        _mapPanel.setManagerGlyphList(managerList);
        _mapPanel.setBackgroundGlyphList(backgroundList);
        _mapPanel.setManagerOrder(positionList);
        _mapPanel.paintMap();
        buttonApply.setEnabled(false);
        buttonReset.setEnabled(false);
        _modifiableParent.setModified(false);
        // The panel's own changes are now applied, and the workspace is flagged instead, since the
        // map itself changed.
        AppDaddy.getWorkspace().setModified(true);
    }

    /**
     * Contains actions performed when clicking
     * on an object such as removing nodes or
     * moving nodes.
     */
    class SymAction implements ActionListener {
        /**
         * Dispatches on the identity of the event source to the same methods that the reflective
         * listeners in buildMenus name. Sources that are not listed are ignored.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == buttonUp)
                moveCurrentLayerUp();
            else if (object == buttonTop)
                moveCurrentLayerTop();
            else if (object == buttonBottom)
                moveCurrentLayerBottom();
            else if (object == buttonDown)
                moveCurrentLayerDown();
            else if (object == buttonCancel)
                cancel();
            else if (object == buttonApply)
                apply();
            else if (object == buttonReset)
                reset();
            else if (object == buttonOK)
                ok();
            else if (object == buttonAdd)
                addLayer();
            else if (object == buttonRemove) {
                removeCurrentLayer();
            }
        }
    }

    /**
     * Selects the layer above the current layer.
     */
    public void moveSelectionUp() {
        // Marks the entry before the current one in _nodesList as selected. It changes neither the
        // order nor the tree selection. An index below 1 covers both "already first" (0) and "not
        // in the list" (-1).
        if (_currentLayer == null) {
            return;
        }
        JLayerSelectionNode curPanel =
                (JLayerSelectionNode)_layersHash.get(_currentLayer);
        int curidx = _nodesList.indexOf(curPanel);
        if (curidx < 1) {
            return;
        }
        JLayerSelectionNode upPanel =
                (JLayerSelectionNode)_nodesList.get(curidx - 1);
        JLayerSelection upLayer = upPanel.getLayerSelection();
        upLayer.setSelected(true);
        invalidate();
        validate();
        repaint();
    }

    /**
     * Moves the selected node down in the
     * list by one position.
     */
    public void moveSelectionDown() {
        if (_currentLayer == null) {
            return;
        }
        // Uses the first selected row as the position. That row number is compared with the last
        // _nodesList index and also used as the ROOTNODE insertion point.
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        JLayerSelectionNode curNode = ( JLayerSelectionNode ) path.getLastPathComponent();
        if ( curNode == null )
            return;
        int[] selections = layersTree.getSelectionRows();
        if ( selections == null || selections.length == 0 )
            return;

        // Example: with the selection at row 2, the node is reinserted as child 3 of ROOTNODE, and
        // _nodesList entries 2 and 3 trade places.
        int curidx = selections[0];
        int maxidx = _nodesList.size() - 1;
        if (curidx >= maxidx) {
            return;
        }

        ((DefaultTreeModel)layersTree.getModel()).removeNodeFromParent(curNode);
        // The node is inserted straight into ROOTNODE, bypassing the model, so
        // nodeStructureChanged is needed afterwards to bring the JTree back in step.
        ROOTNODE.insert(curNode, curidx+1 );
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(ROOTNODE);

        // _nodesList is moved the same way as the tree, so getSelections and apply's positions
        // follow the new order.
        Object obj = _nodesList.remove(curidx);
        _nodesList.add(curidx + 1, obj);
        invalidate();
        validate();
        repaint();
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void moveCurrentLayerTop() {
        // Moves the node to index 0 of both ROOTNODE and _nodesList. Example: for [A, B, C] with C
        // selected, curidx is 2 and the result is [C, A, B]. An index below 1 means the node is
        // already first or is not in _nodesList.
        if (_currentLayer == null) {
            return;
        }
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        JLayerSelectionNode curNode = ( JLayerSelectionNode ) path.getLastPathComponent();
        if ( curNode == null )
            return;
        int curidx = _nodesList.indexOf(curNode);
        if (curidx < 1) {
            return;
        }
        JLayerSelectionNode upNode = null;
        JLayerSelection upLayer = null;

        ((DefaultTreeModel)layersTree.getModel()).removeNodeFromParent(curNode);
        ROOTNODE.insert(curNode, 0);
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(ROOTNODE);

        Object obj = _nodesList.remove(curidx);
        _nodesList.add(0, obj);
        // Reselects the moved node and marks the change, so apply and reset become available and
        // the parent is flagged modified.
        setSelectedNode(curNode);
        if (buttonOK != null) {
            buttonOK.setEnabled(true);
        }
        buttonApply.setEnabled(true);
        buttonReset.setEnabled(true);
        _modifiableParent.setModified(true);
        invalidate();
        validate();
        repaint();
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void moveCurrentLayerBottom() {
        // Moves the node to the end of both ROOTNODE and _nodesList. Example: for [A, B, C] with A
        // selected, curidx is 0 against maxidx 2, and the result is [B, C, A].
        if (_currentLayer == null) {
            return;
        }
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        JLayerSelectionNode curNode = ( JLayerSelectionNode ) path.getLastPathComponent();
        if ( curNode == null )
            return;
        int curidx = _nodesList.indexOf(curNode);
        int maxidx = _nodesList.size() - 1;
        if (curidx >= maxidx) {
            return;
        }

        ((DefaultTreeModel)layersTree.getModel()).removeNodeFromParent(curNode);
        // add appends as the last child. The model is bypassed, hence the nodeStructureChanged
        // that follows.
        ROOTNODE.add(curNode);
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(ROOTNODE);

        Object obj = _nodesList.remove(curidx);
        _nodesList.add(obj);
        // Reselecting the moved node also runs pathSelected through the selection listener, which
        // refreshes the menu item states.
        setSelectedNode(curNode);
        if (buttonOK != null) {
            buttonOK.setEnabled(true);
        }
        buttonApply.setEnabled(true);
        buttonReset.setEnabled(true);
        _modifiableParent.setModified(true);
        invalidate();
        validate();
        repaint();
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void moveCurrentLayerUp() {
        if (_currentLayer == null) {
            return;
        }
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        JLayerSelectionNode curNode = ( JLayerSelectionNode ) path.getLastPathComponent();
        if ( curNode == null )
            return;
        int[] selections = layersTree.getSelectionRows();
        if ( selections == null || selections.length == 0 )
            return;

        // This is the node's child index in ROOTNODE plus one, not an index into _nodesList. The
        // check below excludes the first child and nodes that are not children of the root.
        int curidx = ROOTNODE.getIndex(curNode) + 1;
        if (curidx < 2) {
            return;
        }
        Vector layers = getSelections();  // Check selection index first
        if ( layers != null && layers.size() > 0 &&
             curNode.getUserObject() == (JLayerSelection) layers.elementAt(0) ) {
            return;
        }

        ((DefaultTreeModel)layersTree.getModel()).removeNodeFromParent(curNode);
        // A layer that is child c of ROOTNODE has curidx c+1, so curidx-2 is the slot one place
        // higher. Example: child 2 has curidx 3 and is reinserted at index 1.
        ROOTNODE.insert(curNode, curidx-2 );
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(ROOTNODE);

        // After reinsertion, the child at curidx-1 is the node that used to sit directly above and
        // now sits directly below. curNode is placed just before it in _nodesList. Example: child
        // 2 moves to index 1, and the former child 1, now at index 2, follows it in _nodesList
        // too.
        Object upNode = ROOTNODE.getChildAt(curidx - 1);
        _nodesList.remove(curNode);
        _nodesList.add(_nodesList.indexOf(upNode), curNode);
        setSelectedNode(curNode);
        if (buttonOK != null) {
            buttonOK.setEnabled(true);
        }
        buttonApply.setEnabled(true);
        buttonReset.setEnabled(true);
        _modifiableParent.setModified(true);

        invalidate();
        validate();
        repaint();
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void moveCurrentLayerDown() {
        // Finds the node through _layersHash from _currentLayer, not from the tree selection, and
        // uses its child index under ROOTNODE.
        if (_currentLayer == null) {
            return;
        }
        JLayerSelectionNode curNode =
                (JLayerSelectionNode)_layersHash.get(_currentLayer);
        if ( curNode == null )
            return;
        int curidx =  ROOTNODE.getIndex(curNode);
        int maxidx = ROOTNODE.getChildCount() - 1;
        if (curidx >= maxidx) {
            return;
        }

        ((DefaultTreeModel)layersTree.getModel()).removeNodeFromParent(curNode);
        // Example: child 1 of four (maxidx 3) is reinserted at index 2, after the former child 2,
        // which now sits at index 1.
        ROOTNODE.insert(curNode, curidx+1 );
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(ROOTNODE);

        // downNode is the former lower neighbour, and curNode goes immediately after it in
        // _nodesList, so the list keeps the tree's relative order.
        Object downNode = ROOTNODE.getChildAt(curidx);
        _nodesList.remove(curNode);
        _nodesList.add(_nodesList.indexOf(downNode) + 1, curNode);
        setSelectedNode(curNode);
        if (buttonOK != null) {
            buttonOK.setEnabled(true);
        }
        buttonApply.setEnabled(true);
        buttonReset.setEnabled(true);
        _modifiableParent.setModified(true);
        invalidate();
        validate();
        repaint();
    }

    /**
     * Adds another layer to the MapPanel.
     */
    public void addLayer() {
        // When a closing window exists, open layer option dialogs are closed before the add-map
        // dialog is shown.
        if (_parentForClosing != null) {
            for (int ii = 0; ii < _nodesList.size(); ii++) {
                JLayerSelectionNode panel =
                        (JLayerSelectionNode) _nodesList.get(ii);
                JLayerSelection layersel = panel.getLayerSelection();
                layersel.closeOptionDialog();
            }
        }
        // Rebuilds the tree from the map only when the frame reports that a map was added.
        // Rebuilding discards any reordering that has not been applied.
        if (AppDaddy.getFrame().addMap(_parentForDialogs)) {
            setMapPanel(_mapPanel);
        }
        repaint();
    }

    /**
     * Removes the currently selected node
     * from the tree.
     */
    public void removeCurrentLayer() {
        // Works on whatever node is selected: a layer, or an attribute check box. Nothing changes
        // unless the user confirms the deletion.
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        DefaultMutableTreeNode node =
                ( DefaultMutableTreeNode ) path.getLastPathComponent();
        int opt = JOptionPane.showConfirmDialog(this,
                    "Confirm removal of Layer " + node.toString(),
                    "Confirm Deletion", JOptionPane.YES_NO_OPTION);
        if (opt != JOptionPane.YES_OPTION)
            return;

        // The parent is captured before detaching, because nodeStructureChanged must be fired on
        // the node that lost the child.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();

        ToolBarButtonItem item = new ToolBarButtonItem();
        setToolBarButtonItem( item, path);
        // The node is detached after the toolbar item is built, so setToolBarButtonItem can still
        // read its parent.
        node.removeFromParent();
        ToolBarButtonManager tbbm =
                AppDaddy.getFrame().getCurrentModule().getToolBarButtonManager();
        // Any toolbar button built from the same path is removed along with the node.
        if (tbbm != null)
            tbbm.removeToolBarButton(item);
        ((DefaultTreeModel)layersTree.getModel()).nodeStructureChanged(parent);

        // Removing an attribute node also deletes that attribute from its attribute set.
        if ( node instanceof CheckBoxNode ) {
            ((CheckBoxNode)node).hasBeenRemoved();
        }

        if ( node instanceof JLayerSelectionNode ) {
            JLayerSelection ls =
                    ((JLayerSelectionNode)node).getLayerSelection();
            MapIdentifier id = ls.getGlyph().getMap().getMapIdentifier();
            if ( !id.isMap() ) {
            }
        }
        // For attribute nodes, pathSelected has already cleared _currentLayer, so the method ends
        // here. For a layer, the bookkeeping below marks the panel modified, and the map loses the
        // layer at the next apply.
        if (_currentLayer == null) {
            return;
        }
        removeSelection(_currentLayer);
        _currentLayer = null;
        // Passing null disables the move and remove items until another layer is chosen.
        setCurrentLayer(_currentLayer);
        invalidate();
        validate();
        repaint();
    }

    /**
     * Reset the buttons in the toolbar
     */
    public void resetToolbars() {
        // Asks the current module's toolbar manager, when one exists, to restore its default
        // buttons.
        ToolBarButtonManager tbbm =
                AppDaddy.getFrame().getCurrentModule().getToolBarButtonManager();
        if ( tbbm != null )
            tbbm.resetDefaultToolbars();
    }

    /**
     * Resets the map panel.
     */
    public void reset() {
        // Rebuilds the tree from the map, discarding edits that have not been applied.
        setMapPanel(_mapPanel);
    }

    /**
     * Opens the properties dialog of the selected layer,
     * if it has one.
     */
    public void properties() {
        // Opens the option dialog of the selected layer. If the selection is not a layer, or the
        // layer has no dialog, the properties item is disabled instead.
        TreePath path = layersTree.getSelectionPath();
        if ( path == null )
            return;
        Object obj = path.getLastPathComponent();
        if ( obj instanceof JLayerSelectionNode ) {
            JLayerSelectionNode node = (JLayerSelectionNode)obj;
            JLayerSelection ls = node.getLayerSelection();
            if (ls.hasOptionDialog()) {
                ls.showOptionDialog();
                return;
            }
        }
        propertiesMenuItem.setEnabled(false);
    }

    /**
     * Adds the glyph selected as a button to the toolbar
     */
    public void toolbarAction() {
        // A path with one component is the root alone, which has no glyph to attach a button to.
        TreePath path = layersTree.getSelectionPath();
        if ( path == null || path.getPathCount() == 1 ) {
            System.out.println("toolbarAction: no path selected");
            return;
        }
        ToolBarButtonManager tbbm =
                AppDaddy.getFrame().getCurrentModule().getToolBarButtonManager();

        // In add mode, the editor collects the icon. If the user cancels or no icon name is
        // chosen, nothing is added.
        if ( buttonToolbar.getText().equals(ADD_TOOLBAR_LABEL) ) {
            ToolBarButtonEditor buttonEditor =
                    new ToolBarButtonEditor( _parentForDialogs, true );
            buttonEditor.setToolTipText(path.getLastPathComponent().toString());
            buttonEditor.setVisible(true);
            if ( buttonEditor.isCanceled() )
                return;
            ToolBarButtonItem item = buttonEditor.getButtonItem();
            if ( item == null || "".equals(item.getSelectedIconName()) )
                return;
            // Identity fields are filled in from the tree path after editing, in the same way
            // NodeSelectionListener builds the item it passes to contains.
            setToolBarButtonItem( item, path );
            tbbm.addToolBarButton(item);
            buttonToolbar.setText(REMOVE_TOOLBAR_LABEL);

        } else if ( buttonToolbar.getText().equals(REMOVE_TOOLBAR_LABEL) ) {
            // For removal, a new item is built from the same path in the same way as on add, then
            // passed to the manager. The label then flips back to add mode.
            ToolBarButtonItem item = new ToolBarButtonItem();
            setToolBarButtonItem( item, path);
            tbbm.removeToolBarButton(item);
            buttonToolbar.setText(ADD_TOOLBAR_LABEL);
        }
    }

    /**
     * Set the toolbar button attributes for adding or removing from the toolbar
     * @param item
     * @param path
     */
    private void setToolBarButtonItem(ToolBarButtonItem item, TreePath path) {
        // Path component 1 is always the top-level layer node, whatever depth was clicked, so the
        // glyph id comes from that layer. Callers pass paths with at least two components.
        Object obj = path.getPathComponent(1);
        if ( obj instanceof JLayerSelectionNode ) {
            JLayerSelectionNode node = (JLayerSelectionNode)obj;
            MapIdentifier id = getMapIdentifier(node);
            item.setGlyphId(id);
        }

        obj = path.getLastPathComponent();
        DefaultMutableTreeNode treeNode = ( DefaultMutableTreeNode ) obj;
        // Example: for root > Layer A > Streams, the attribute is Streams and the name is Layer A.
        // For root > Layer A, the attribute is shown and the name is Layer A.
        if ( obj instanceof CheckBoxNode ) {
            item.setAttributeName(obj.toString());
            // get name of node
            treeNode = ( DefaultMutableTreeNode ) treeNode.getParent();

        } else {
            item.setAttributeName("shown");
        }
        if ( treeNode == ROOTNODE || treeNode == null ) {
            item.setName(obj.toString());
        } else {
            item.setName(treeNode.toString());
        }
    }

    /**
     * Returns the map identifier
     * @param node
     * @return
     */
    private MapIdentifier getMapIdentifier(JLayerSelectionNode node) {
        // Builds a new identifier from the node's text and the glyph's class name. The glyph's own
        // MapIdentifier is not used.
        JLayerSelection ls = node.getLayerSelection();
        MapIdentifier id = new MapIdentifier();
        id.setName(node.toString());
        id.setClassName(ls.getGlyph().getClass().getName());
        return id;
    }

    /**
     * Collapses the selected node.
     */
    public void collapse() {
        // The selection path may be null. setMenuState then hides both the expand and collapse
        // items.
        TreePath path = layersTree.getSelectionPath();
        layersTree.collapsePath(path);
        setMenuState(path);
    }

    /**
     * Expands the selected node and all of its descendants.
     */
    public void expand() {
        TreePath path = layersTree.getSelectionPath();
        if (path == null) {
            return;
        }
        // expandPath opens only the selected node. expandNode then opens every descendant that has
        // children.
        layersTree.expandPath(path);
        DefaultMutableTreeNode node = ( DefaultMutableTreeNode ) path.getLastPathComponent();
        expandNode(node);
        setMenuState(path);
    }

    /**
     * Sets the anlways on top state.
     * @param b boolean.
     */
    public void setAlwaysOnTop(boolean b) {
        // doClick is used rather than setSelected so that the item's action listener,
        // setWindowOnTop, also runs.
        if (_onTopMenuItem != null && _onTopMenuItem.isSelected() != b)
            _onTopMenuItem.doClick();
    }
    /**
     * Gets the onTop state.
     * @return b boolean.
     */
    public boolean isOnTop() {
        // Reports false when the always-on-top item was not created.
        return _onTopMenuItem != null ? _onTopMenuItem.isSelected() : false;
    }
    /**
     * Sets the always on top state.
     */
    public void setWindowOnTop() {
        // Applies the item's checked state to whatever window currently contains this panel.
        RMAUtil.setWindowAlwaysOnTop(
                SwingUtilities.windowForComponent(this), _onTopMenuItem.isSelected());
    }

    /**
     * Recursively expands all of the expandable nodes.
     * @param node DefaultMutableTreeNode.
     */
    private void expandNode(DefaultMutableTreeNode node) {
        // Depth-first: each child's path is expanded, and children that have their own children
        // are visited recursively.
        if ( node == null ) {
            return;
        }
        Enumeration e = node.children();
        TreeNode[] nodes = node.getPath();
        TreePath path = new TreePath(nodes);
        while ( e.hasMoreElements() ) {
            DefaultMutableTreeNode childNode =
                    ( DefaultMutableTreeNode ) e.nextElement();
            nodes = childNode.getPath();
            path = new TreePath(nodes);
            layersTree.expandPath(path);
            if ( childNode.getChildCount() > 0 ) {
                expandNode(childNode);
            }
        }
    }

    /**
     * Sets the menu state
     * @param path
     */
    protected void setMenuState( TreePath path ) {
        // With a null path, both expand and collapse are hidden and properties is disabled.
        if ( path == null ) {
            _expandMenuItem.setVisible(false);
            _collapseMenuItem.setVisible(false);
            propertiesMenuItem.setEnabled(false);
            return;
        }
        if ( layersTree.isExpanded(path) ) {
            _expandMenuItem.setVisible(false);
            _collapseMenuItem.setVisible(true);
        } else {
            _expandMenuItem.setVisible(true);
            _collapseMenuItem.setVisible(false);
        }

        Object obj = path.getLastPathComponent();
        // Any layer node enables properties, whether or not it has an option dialog. properties()
        // disables the item again when no dialog exists.
        if ( obj instanceof JLayerSelectionNode ) {
            propertiesMenuItem.setEnabled(true);
        }
    }
    
    /**
     * remove attribute listeners
     */
    protected void removeAttributeSetListeners () {
        // Walks _nodesList, so it must be called before that list is cleared or rebuilt.
        int size = _nodesList.size();
        if (size < 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            JLayerSelectionNode node =
                    (JLayerSelectionNode)_nodesList.get(i);
            ModelDrawingAttributeSet aset =
                    node.getLayerSelection().getGlyph().getAttributeSet();
            if (aset == null) {
                continue;
            }
            // Detaches the layer node and CheckBoxNode listeners added in setAttributeSet so a
            // closed panel is no longer notified. Nodes whose glyph has no attribute set are skipped.
            aset.removeAttributeChangeListener(node);
            Enumeration e = node.children();
            while ( e.hasMoreElements() ) {
                Object obj = e.nextElement();
                if (obj instanceof CheckBoxNode) {
                    CheckBoxNode cbNode = (CheckBoxNode) obj;
                    aset.removeAttributeChangeListener(cbNode);
                }
            }
        }
    }

    /**
     * Returns true is the node is expanded.
     * @param node
     * @return
     */
    public boolean isExpanded(DefaultMutableTreeNode node) {
        if ( node == null ) {
            return false;
        }
        // Builds the path from the tree root down to the node and asks the JTree for its expanded
        // state.
        TreePath path = new TreePath(node.getPath());
        if ( path == null ) {
            return false;
        }
        return layersTree.isExpanded(path);
    }

    /**
     * Notifies the JTree model of a node changed and sets the children as well.
     * @param ls JLayerSelection.
     */
    public void nodeChanged( JLayerSelection ls ) {
        // Refreshes the row that shows ls. First it looks for a node in _nodesList whose user
        // object is ls and refreshes that node plus its direct children, so the check boxes
        // repaint too. Otherwise it looks one level down for a child (such as a legend leaf)
        // holding ls. Only the first match is refreshed.
        if ( ls == null ) {
            return;
        }
        int size = _nodesList.size();
        int idx = -1;
        for ( int i = 0; i < size; i++ ) {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)_nodesList.get(i);
            if ( node.getUserObject() == ls ) {
                idx = i;
                break;
            }
        }
        if ( idx > -1 ) {
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)_nodesList.get(idx);
            ((DefaultTreeModel)layersTree.getModel()).nodeChanged(node);
            Enumeration e = node.children();
            while ( e.hasMoreElements() ) {
                DefaultMutableTreeNode childNode =
                        ( DefaultMutableTreeNode ) e.nextElement();
                ((DefaultTreeModel)layersTree.getModel()).nodeChanged(childNode);
            }
            return;
        }

        for ( int i = 0; i < size; i++) {
            Enumeration e = ((DefaultMutableTreeNode)_nodesList.get(i)).children();
            while ( e.hasMoreElements() ) {
                DefaultMutableTreeNode childNode =
                        ( DefaultMutableTreeNode ) e.nextElement();
                if ( childNode.getUserObject() == ls ) {
                    ((DefaultTreeModel)layersTree.getModel()).nodeChanged(childNode);
                    return;
                }
            }
        }
    }

    /**
     * Cancels any changes and closes the JLayerSelectioPanel.
     */
    public void cancel() {
        // Nothing is written to the map. The tree keeps its edited order until setMapPanel or
        // reset rebuilds it. Listeners are detached even when there is no window to hide.
        buttonApply.setEnabled(false);
        buttonReset.setEnabled(false);
        _modifiableParent.setModified(false);
        if (_parentForClosing != null) {
            for (int ii = 0; ii < _nodesList.size(); ii++) {
                JLayerSelectionNode panel =
                        (JLayerSelectionNode) _nodesList.get(ii);
                JLayerSelection layersel = panel.getLayerSelection();
                layersel.closeOptionDialog();
            }
            _parentForClosing.setVisible(false);
        }
        removeAttributeSetListeners();
    }

    /**
     * The classes that extend JLayerSelectorTreePanel should override this method.
     */
    public void ok() {
        // apply runs before the window closes, so the map is updated even if closing fails.
        apply();
        if (_parentForClosing != null) {
            closeChildDialogs();
          _parentForClosing.setVisible(false);
        }
        removeAttributeSetListeners();
    }

    /**
     * Closes any of the possible dialogs added to the JLayerSelectionPanel
     */
    protected void closeChildDialogs() {
        // Closes the option dialog of every node in _nodesList, child-glyph nodes included.
        for (int ii = 0; ii < _nodesList.size(); ii++) {
            JLayerSelectionNode panel =
                    (JLayerSelectionNode) _nodesList.get(ii);
            JLayerSelection layersel = panel.getLayerSelection();
            layersel.closeOptionDialog();

        }
    }

    /**
     * Returns true if the JLayerSelectionPanel is locked.
     * The classes that extend JLayerSelection should override this method.
     * @return boolean.
     */
    protected boolean isLocked() {
        // Always true here. setCurrentLayer and setModifiedLayerSelection branch on this result,
        // and subclasses may override it.
        return true;
    }

    /**
     * Displays the menus of the panel.
     * @param e MouseEvent
     */
    protected void displayViewPopup(MouseEvent e) {
        // The popup is built on the first call and reused. Its two items run expand and collapse
        // on the selected path.
        if (e == null) {
            return;
        }
        if (_viewPopup == null) {
            _viewPopup = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem( "Expand");
            menuItem.addActionListener(
                    new ReflectListener(this, "expand"));
            _viewPopup.add(menuItem);
            menuItem = new JMenuItem( "Collapse" );
            menuItem.addActionListener(
                    new ReflectListener(this, "collapse"));
            _viewPopup.add(menuItem);
        }
        _viewPopup.show(this, e.getX(), e.getY());
    }

    /**
     * Contains custom JCheckBoxTree nodes
     */
    public static class CheckBoxNode extends DefaultMutableTreeNode
            implements rma.awt.tree.CheckBoxNode, AttributeChangedListener {
        /**
         * The user object is the attribute set and _name is the attribute the box controls. Its
         * checked state is read from and written to the set, not held in the node.
         */
        private boolean _selected;
        String _name;
        private boolean _removable;
        private final JLayerSelectorTreePanel treePanel;

        /**
         * Constructs a new CheckBoxNode with it's
         * own Attributes to display.
         * @param treePanel JLayerSelectorTreePanel.
         * @param aset ModelDrawingAttributeSet.
         * @param name String.
         */
        public CheckBoxNode(JLayerSelectorTreePanel treePanel, ModelDrawingAttributeSet aset, String name) {
            // The set becomes the user object, which getAttributeSet casts back.
            super(aset);
            this.treePanel = treePanel;
            _selected = false;
            _name = "";
            _removable = false;
            _name = name;
        }

        /**
         * Gets the selected state.
         * @return boolean.
         */
        public boolean isSelected() {
            ModelDrawingAttributeSet aset = getAttributeSet();
            // Reads the live value each time, so the box follows changes made elsewhere to the
            // set.
            return aset.isAttributeShown(_name);
        }

        /**
         * The interface for the JLayerSelectionTreePanel.
         * @param b boolean.
         */
        public void setSelected(boolean b) {
            ModelDrawingAttributeSet aset = getAttributeSet();
            // Writing the attribute notifies the set's listeners, this node included.
            aset.setAttribute(_name, b);
        }

        /**
         * Gets the current Attribute Set.
         * @return ModelDrawingAttributeSet.
         */
        public ModelDrawingAttributeSet getAttributeSet() {
            return (ModelDrawingAttributeSet) getUserObject();
        }

        /**
         * The interface for the JLayerSelectionTreePanel.
         * @return int.
         */
        public int getSelectionMode() {
            // Both node types report 0 as their selection mode.
            return 0;
        }

        /**
         * The interface for the JLayerSelectionTreePanel.
         * Displays the name of the node.
         * @return String.
         */
        public String toString() {
            // The attribute name is the row text, and removeCurrentLayer shows it in its
            // confirmation.
            return _name;
        }

        /**
         * Refreshes the node when its attribute changes.
         * @param name String
         * @param attrname String
         * @param shown boolean
         */
        public void attributeChanged(String name, String attrname,
                boolean shown) {
            // Only changes to this node's own attribute refresh its row. Other attributes in the
            // same set are ignored.
            if (!attrname.equals(_name)) {
                return;
            }
            ((DefaultTreeModel)treePanel.layersTree.getModel()).nodeChanged(this);
        }

        /**
         * Sets the item as removable.
         * @param b boolean.
         */
        public void setIsRemovable(boolean b) {
            // Set by JLayerSelectionNode.setAttributeSet: true unless the set has fixed
            // attributes. pathSelected uses it to enable remove.
            _removable = b;
        }

        /**
         * Returns true is the attribute can be removed
         */
        public boolean isRemovable() {
            return _removable;
        }

        /**
         * Removes the attribute from the attribute set.
         */
        public void hasBeenRemoved() {
            ModelDrawingAttributeSet aset = getAttributeSet();
            // Called by removeCurrentLayer after the node is detached from the tree.
            aset.removeAttribute(_name);
        }

        /**
         * Returns the name of the attribute
         * @return
         */
        public String getAttributeName() {
            return _name;
        }


    }

    /**
     * Contains the custom nodes for the JTreePanel
     */
    public static class JLayerSelectionNode extends DefaultMutableTreeNode
            implements rma.awt.tree.CheckBoxNode, AttributeChangedListener {
        /**
         * _ignoreEvents suppresses this node's own attributeChanged while setSelected writes the
         * shown flag. _aset is non-null only for manager and background maps.
         */
        private boolean _selected;
        private boolean _ignoreEvents;
        ModelDrawingAttributeSet _aset;
        private final JLayerSelectorTreePanel treePanel;

        /**
         * Constructs a new JLayerSelectionNode with
         * the given JLayerSelection.
         * @param treePanel JLayerSelectorTreePanel.
         * @param ls JLayerSelection.
         */
        public JLayerSelectionNode(JLayerSelectorTreePanel treePanel, JLayerSelection ls) {
            super(ls);
            this.treePanel = treePanel;
            _selected = false;
            _ignoreEvents = false;
            _aset = null;
            // Links the selection back to its node. setLayerSelection below relinks it in the same
            // way.
            ls.setTreeNode(this);
        }

        /**
         * Sets the layer selection.
         * @param ls JLayerSelection.
         */
        public void setLayerSelection(JLayerSelection ls) {
            setUserObject(ls);
            ls.setTreeNode(this);
        }

        /**
         * Get the layer selection.
         * @return JLayerSelection.
         */
        public JLayerSelection getLayerSelection() {
            return (JLayerSelection) getUserObject();
        }

        /**
         * Displays the name of the node.
         * @return String.
         */
        public String toString() {
            // The row text is the layer selection's toString.
            return getUserObject().toString();
        }

        /**
         * Checks to see if the item is selected.
         * @return boolean.
         */
        public boolean isSelected() {
            // Layers with an attribute set take their check state from the set's shown flag.
            // Others use the selection's layer-shown value.
            if (_aset != null) {
                return _aset.isShown();
            } else {
                return getLayerSelection().getLayerShown();
            }
        }

        /**
         * Sets the CheckBox state.
         * @param b boolean.
         */
        public void setSelected(boolean b) {
            if (_aset != null) {
                // Events are muted during the write. NodeSelectionListener fires nodeChanged
                // itself right after the toggle, so the row still repaints.
                _ignoreEvents = true;
                _aset.setShown(b);
                _ignoreEvents = false;
            } else {
                getLayerSelection().setLayerShown(b);
            }
        }

        /**
         * The Check Box Tree Interface.
         * Returns the selection mode of
         * the node.
         * @return int.
         */
        public int getSelectionMode() {
            return 0;
        }

        /**
         * Returns true, if the object  can add layers to the the .
         * glyph that is represented.
         * @return boolean.
         */
        public boolean canAddLayer() {
            // Delegates to the layer selection.
            return getLayerSelection().canAddLayer();
        }

        /**
         * Adds the layer selection
         */
        public void addLayer() {
            // A null result means the user cancelled.
            Object obj = getLayerSelection().addLayer();
            if (obj == null) {
                return; //cancel
            }
            if (obj instanceof JLayerSelection) {

            }
        }

        /**
         * Sets the attribute set to the node children.
         * @param aset ModelDrawingAttributeSet.
         */
        public void setAttributeSet(ModelDrawingAttributeSet aset) {
            // Replaces every child, so it must run before any legend or child-glyph node is added.
            // The listener on the old set is dropped before the new set is attached.
            removeAllChildren();
            if (_aset != null) {
                _aset.removeAttributeChangeListener(this);
            }
            _aset = aset;
            if (_aset != null) {
                _aset.addAttributeChangedListener(this);
                // A null or empty name list returns early, after the listener is registered,
                // without firing nodeStructureChanged.
                Vector v = aset.getAttributeNames();
                int size;
                if ((v == null) || ((size = v.size()) < 1)) {
                    return;
                }
                boolean removable = !aset.hasFixedAttributes();
                // Each attribute gets a check-box node that also listens to the set. When the set
                // has an icon for the attribute, it is shown as a leaf under that node.
                for (int i = 0; i < size; i++) {
                    String attrName = (String) v.get(i);
                    CheckBoxNode cbNode = new CheckBoxNode(treePanel, aset, attrName);
                    cbNode.setIsRemovable(removable);
                    aset.addAttributeChangedListener(cbNode);
                    add(cbNode);
                    Icon icon = aset.getIcon(attrName);
                    if (icon != null) {
                        cbNode.add(new DefaultMutableTreeNode(icon));
                    }
                }
            }
            ((DefaultTreeModel)treePanel.layersTree.getModel()).nodeStructureChanged(this);

        }

        /**
         * Refreshes the node when the "shown" attribute changes.
         * @param name String
         * @param attrname String
         * @param shown boolean
         */
        public void attributeChanged(String name, String attrname,
                boolean shown) {
            // Reacts only to the shown attribute, and not while setSelected is writing it. Without
            // an attribute set, the selection's flag is updated before the row repaints.
            if (_ignoreEvents) {
                return;
            }
            if (!attrname.equals("shown")) {
                return;
            }
            if (_aset == null) {
                setSelected(shown);
            }
            ((DefaultTreeModel)treePanel.layersTree.getModel()).nodeChanged(this);
        }
    }

    /**
     * Handles mouse clicks on the layers tree.
     */
    static class NodeSelectionListener extends MouseAdapter {
        /**
         * _iconRect is sized from the look-and-feel's check-box icon. Only its width is used, to
         * hit-test clicks near the left edge of a row.
         */
        JTree _tree;
        Rectangle _iconRect;
        private final JLayerSelectorTreePanel treePanel;

        NodeSelectionListener(JLayerSelectorTreePanel treePanel, JTree tree) {
            this.treePanel = treePanel;
            _tree = tree;
            Icon icon = UIManager.getIcon("CheckBox.icon");
            _iconRect = new Rectangle(0, 0, icon.getIconWidth(), icon.getIconHeight());
        }

        public void mouseClicked(MouseEvent e) {
            // The toolbar manager is fetched on every click, so the menu label follows the
            // manager's current contents.
            ToolBarButtonManager tbbm =
                    AppDaddy.getFrame().getCurrentModule().getToolBarButtonManager();

            int x = e.getX();
            int y = e.getY();
            // A click below the last row gives row -1. getPathForRow then returns null and the
            // click is ignored.
            int row = _tree.getRowForLocation(x, y);
            TreePath path = _tree.getPathForRow(row);
            boolean toggle = false;
            if (path == null) {
                return;
            } else {
                if ( tbbm != null ) {
                    ToolBarButtonItem item = new ToolBarButtonItem();
                    // Clicks below the root enable the toolbar item, and its label shows whether
                    // the manager already contains a button built from this path.
                    if ( path.getPathCount() > 1) {
                        treePanel.setToolBarButtonItem( item, path );
                        treePanel.buttonToolbar.setEnabled(true);
                        // does this item exist
                        if (tbbm.contains(item)) {
                            treePanel.buttonToolbar.setText(REMOVE_TOOLBAR_LABEL);
                        } else {
                            treePanel.buttonToolbar.setText(ADD_TOOLBAR_LABEL);
                        }
                    } else {
                        treePanel.buttonToolbar.setEnabled(false);
                    }
                }
                // update the expand/collapse and properties menu items
                treePanel.setMenuState(path);
                Rectangle r = _tree.getRowBounds(row);
                Object obj = path.getLastPathComponent();
                // A click inside the icon's width from the row's left edge toggles the box.
                // Example: for a row starting at x 40 and a 13-pixel icon, x values 41 to 52
                // toggle.
                if (x > r.x && x < (r.x + _iconRect.width)) {
                    toggle = true;
                } else if ( e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e) ||
                        e.getClickCount() >= 2 ) {
                    // and node JLayerSelectionNode, call mouseClicked of the selction
                    if ( obj instanceof JLayerSelectionNode ) {
                        _tree.setSelectionPath(path);
                        ((JLayerSelectionNode)obj).getLayerSelection().mouseClicked(e);
                    } else if ( obj instanceof CheckBoxNode && path.getPathCount()>2) {
                        _tree.setSelectionPath(path);
                        ModelDrawingAttributeSet mdas =  ((CheckBoxNode)obj).getAttributeSet();
                        String attributeName = ((CheckBoxNode)obj).getAttributeName();
                        ((JLayerSelectionNode)((CheckBoxNode)obj).getParent()).getLayerSelection().attributeMouseClicked(
                                e, mdas, attributeName);
                    }
                    return;
                }
                // Both node types are toggled through the shared interface. The map shown by the
                // application frame is repainted at once, without waiting for apply.
                if ( obj instanceof rma.awt.tree.CheckBoxNode && toggle) {
                    rma.awt.tree.CheckBoxNode node = (rma.awt.tree.CheckBoxNode)obj;
                    boolean isSelected = !(node.isSelected());
                    node.setSelected(isSelected);
                    AppDaddy.getFrame().getMapPanel().paintMap();
                    ((DefaultTreeModel)_tree.getModel()).nodeChanged((TreeNode)node);
                    // The first row also revalidates and repaints the whole tree, not only the
                    // changed node.
                    if (row == 0) {
                        _tree.revalidate();
                        _tree.repaint();
                    }
                }
            }
        }
    }

    /**
     * isConfigurationLocked
     * @return boolean
     */
    public boolean isConfigurationLocked() {
        // Always reports the configuration as locked.
        return true;
    }

    /**
     * canOpen
     * @return boolean
     */
    public boolean canOpen() {
        // Always reports that the panel can be opened.
        return true;
    }

    /**
     * closing
     */
    public void closing() {
        // Stops mapGlyphsChanged callbacks. It pairs with addMapListener.
        if ( _mapPanel != null )
            _mapPanel.removeMapGlyphListener(this);
    }

    /**
     * when this app is added to the application frame
     */
    void addMapListener() {
        // After registration, every glyph change on the map rebuilds this tree through
        // mapGlyphsChanged.
        if ( _mapPanel != null ) {
            _mapPanel.addMapGlyphListener(this);
        }
    }

    /**
     * listen for any change in glyphs on the map panel
     */
    public void mapGlyphsChanged() {
        // Rebuilds from the map, which discards edits that have not been applied and clears the
        // modified flag. The structure event then refreshes the whole tree.
        setMapPanel(_mapPanel);
        DefaultTreeModel model = (DefaultTreeModel)layersTree.getModel();
        model.nodeStructureChanged((TreeNode)model.getRoot());
    }

    /**
     * geoDialog
     */
    public void geoDialog() {
        // Does nothing without a workspace. The map extents are updated only when the dialog was
        // not cancelled.
        if ( AppDaddy.getWorkspace() == null )
            return;
        if (_geoDialog == null)
            _geoDialog = new GeoDialog(_parentForDialogs, true);
        _geoDialog.setVisible(true);
        if ( !_geoDialog.isCanceled())
            _mapPanel.updateExtents();
    }

    /**
     * This does nothing.
     */
    public void modeChanged() {
        
    }
    
    /**
     * getDisplayUnitsString
     * @param paramId
     * @return a blank string
     */
    public String getDisplayUnitsString(int paramId) {
        return "";
    }

    /**
     * setDisplayUnitsSystem
     * @param unitsId
     */
    public void setDisplayUnitsSystem(int unitsId) {
        // For each top-level layer, passes the units to the user object of its first child, or of
        // the layer itself when it has no children, if that object is a UnitsComponent. A layer
        // with children therefore never has its own selection checked here.
        if (ROOTNODE == null) return;
        int childCount = ROOTNODE.getChildCount();
        for (int i=0; i<childCount; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)ROOTNODE.getChildAt(i);
            if (node.getChildCount() > 0)
                node = (DefaultMutableTreeNode)node.getChildAt(0);
            Object obj = node.getUserObject();
            if (obj instanceof UnitsComponent) {
                ((UnitsComponent) obj).setDisplayUnitsSystem(unitsId);
                ((DefaultTreeModel)layersTree.getModel()).nodeChanged(node);
            }
        }
    }
    
    /**
     * setDisplayScaleFactor
     * @param i
     * @param value
     */
    public void setDisplayScaleFactor(int i, double value) {
        
    }
}
