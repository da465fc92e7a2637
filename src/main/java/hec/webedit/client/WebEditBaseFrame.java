/*
 * Builds the shared WebEdit window: a tree of opened files above a time-window panel on the left,
 * and a desktop of form panels on the right. openFile reads a DWindo file or adds an XML file
 * node, inserts it as a top-level tree node and records it in a most-recent-first list. That list
 * is rebuilt into the File menu and saved to WebEditProperties. Tree selection, double-click,
 * Enter and the action methods act on the selected tree node and forward to the desktop pane.
 * buildControls must run before loadProperties, which uses the time-window panel that
 * buildControls creates.
 */
package hec.webedit.client;

import hec.webedit.model.DWindoReader;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.awt.AKDockLayout;
import rma.awt.FlatPanelButton;
import rma.awt.RmaJFrame;
import rma.awt.tree.RmaJTree;
import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;
import rma.util.RMAFilenameFilter;

/**
 * The base class for the two webedit versions: component and application.
 * 
 */
public abstract class WebEditBaseFrame extends RmaJFrame implements 
    IWebEditFrame, IWebEditNodeActions {
    
    /**
     * Cap on the recent-file list: updateQuickEditOpenActions drops the last entry once the list
     * holds this many, before inserting the new one at the front.
     */
    protected final static int MAX_QUICK_OPEN_FILES = 5;
  
    protected static boolean loadAll = false;
  
    protected static final MessageFormat m_titleFormat =
            new MessageFormat("WebEdit - {0}");

    protected transient DWindoReader m_reader = new DWindoReader();

    /**
     * Set by openFile to the parent of the last opened file, even if reading it then fails;
     * actionOpenFile starts the chooser here, and it stays null until the first open.
     */
    protected transient File m_currentDir;

    /**
     * QuickFileOpenAction entries, newest at index 0; saveProperties writes them in this order as
     * WebEditFile0, WebEditFile1 and so on.
     */
    protected List m_quickFileOpenActions = new ArrayList();
  
    /**
     * Count of File menu popup components that precede the recent-file section;
     * buildQuickFileOpenActions deletes every component past this index, so a wrong value removes
     * fixed items or leaves stale entries.
     */
    protected int m_quickFileOpenStartPos = 0;

    protected JMenu m_fileMenu;

    /**
     * Replaced wholesale by loadProperties and handed to every panel built in addForm.
     */
    protected Map m_controlCharMap = new HashMap();
  
    protected WebEditDesktopPane m_desktopPane;

    protected FlatPanelButton m_undoButton;

    protected JTree m_browserTree;

    protected RmaTreeModel m_treeModel;

    protected JScrollPane m_treeScrollPane;
  
    protected JSplitPane m_leftHorizontalSplitPane;
    
    protected JSplitPane m_verticalSplitPane;
    
    protected JCheckBoxMenuItem m_timeWindowMenuItem;
  
    protected JCheckBoxMenuItem m_treeVisibleMenuItem;
    
    protected WebEditTimeWindowPanel m_timeWindowPanel;
    
    protected JScrollPane m_desktopScrollPane;
    
    /**
     * Builds the component toolbar; none by default
     */
    protected JToolBar buildComponentToolbar() {
        return null;
    }
    
    /**
     * Builds the toolbar used in the application
     */
    protected abstract JToolBar buildToolbar();
    
    /**
     * creates the master panel
     */
    protected void buildControls() {
        getContentPane().setLayout(new AKDockLayout());
        
        // Created before the tree and time window because the selection listener and the
        // time-window listener below both refer to it.
        m_desktopPane = new WebEditDesktopPane(this);
        
        // get the toolbars in
        JToolBar toolbar = buildToolbar();
        if (toolbar != null) {
            getContentPane().add(toolbar, "North");
        }
        
        toolbar = buildComponentToolbar();
        if (toolbar != null) {
            getContentPane().add(toolbar, "East");
        }
    
        m_treeModel = new RmaTreeModel();
        RmaMutableTreeNode treeRoot = (RmaMutableTreeNode) m_treeModel.getRoot();
        m_browserTree = new RmaJTree(m_treeModel);
        m_browserTree.setEditable(true);
        m_browserTree.setInvokesStopCellEditing(true);
        // Single selection lets getSelectionPath and getLastSelectedPathComponent stand for the
        // one node every action works on.
        m_browserTree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_browserTree.addTreeSelectionListener(
                new TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {
                        // We pass the last path component in the tree
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode )
                                m_browserTree.getLastSelectedPathComponent();
                        // Nodes that are not WebEditMutableTreeNode leave the desktop selection
                        // unchanged.
                        if ((node != null)
                                && (node instanceof WebEditMutableTreeNode)) {
                            m_desktopPane.setSelectedNode(
                                    (WebEditMutableTreeNode) node);
                        }
                    }
                });

        m_browserTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Point p = e.getPoint();
                if (SwingUtilities.isRightMouseButton(e))
                    showTreePopupMenu(p);
                else if (SwingUtilities.isLeftMouseButton(e)) {
                    // Only a double left click opens a form; a right click shows the node's popup
                    // menu instead.
                    if (e.getClickCount() > 1) {
                        addForm(p);
                    }
                }
            }
        });
        // With the root hidden, each opened file shows as a top-level entry, and these root
        // children are what findNode searches.
        m_browserTree.setRootVisible(false);
        m_browserTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke
                .getKeyStroke("ENTER"), "enter");
        // Enter on the focused tree runs TreeEnterAction, giving a keyboard path alongside the
        // double click.
        m_browserTree.getActionMap().put("enter", new TreeEnterAction(this));
        m_treeScrollPane = new JScrollPane(m_browserTree);

        m_timeWindowPanel = new WebEditTimeWindowPanel(); 
        m_timeWindowPanel.addTimeWindowListener(m_desktopPane);
        m_desktopScrollPane = new JScrollPane();
        m_desktopScrollPane.getViewport().add(m_desktopPane);
        
        m_leftHorizontalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
                m_treeScrollPane, m_timeWindowPanel);
        m_verticalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                m_leftHorizontalSplitPane, m_desktopScrollPane);
  
        getContentPane().add(m_verticalSplitPane, "Center");
        // A resize weight of 1 gives all extra height to the tree, and a divider at 1.0 pushes the
        // time-window panel to the bottom edge.
        m_leftHorizontalSplitPane.setResizeWeight(1);
        m_leftHorizontalSplitPane.setDividerLocation(1.0);
        // A weight of 0 gives all extra width to the desktop side.
        m_verticalSplitPane.setResizeWeight(0.0);
        m_verticalSplitPane.setDividerLocation(1.0);
        addComponentListener(new ComponentAdapter()  {
            public void componentResized(ComponentEvent e) {
                resizeSplitPane();
            }
        });
        
        // Keeping focus off these containers lets keyboard focus land on the tree itself.
        m_treeScrollPane.setFocusable(false);
        m_timeWindowPanel.setFocusable(false);
        
        m_verticalSplitPane.setOneTouchExpandable(true);
        
        m_leftHorizontalSplitPane.resetToPreferredSizes();
        m_verticalSplitPane.resetToPreferredSizes();
    }
    
    /**
     * Adds or removes items from the File menu depending on
     * the list of recently opened files
     */
    protected void buildQuickFileOpenActions() {
        
        // Deletes from the end until only the fixed items remain; with six fixed items, a
        // separator and three files (ten components), four removals run.
        while (m_fileMenu.getPopupMenu().getComponentCount() > m_quickFileOpenStartPos) {
            m_fileMenu.remove(m_fileMenu.getPopupMenu().getComponentCount() - 1);
        }
        
        if (m_quickFileOpenActions.size() == 0) {
            return;
        }
        // The separator is added only when at least one recent file exists, so an empty list
        // leaves the menu ending at the fixed items.
        m_fileMenu.addSeparator();
        int cnt = 1;
        for (int i=0; i<m_quickFileOpenActions.size(); i++) {
            QuickFileOpenAction act = (QuickFileOpenAction) m_quickFileOpenActions.get(i);
            if (act != null) { 
                JMenuItem mi = new JMenuItem(act);
                // cnt advances only for non-null entries, so labels run 1, 2, 3 with no gaps, and
                // each digit is also the mnemonic key.
                mi.setText(new StringBuffer().append(cnt).append(" ").append(mi.getText()).toString());
                mi.setMnemonic(Character.forDigit(cnt, 10));
                mi.setToolTipText(act.getFile().getPath());
                m_fileMenu.add(mi);
                ++cnt;
            }
        }
    }
    
    /**
     * Adds the specified file to the list of recently opened files
     * @param q
     */
    protected void updateQuickEditOpenActions(QuickFileOpenAction q) {
  
        if (q == null) {
            return;
        }
        // Removes every entry with the same path; i-- rechecks the index that the removal shifted
        // into place.
        for (int i=0; i<m_quickFileOpenActions.size(); i++) {
            String path = q.getFile().getPath();
            QuickFileOpenAction act = (QuickFileOpenAction) m_quickFileOpenActions.get(i);
            if (act != null) { 
                if (path.equals(act.getFile().getPath())) {
                    m_quickFileOpenActions.remove(act);
                    i--;
                }
            }
        }  
        // Trimming follows duplicate removal: with A..E stored, opening F drops E to give
        // F,A,B,C,D, while reopening C gives C,A,B,D,E without trimming.
        if (m_quickFileOpenActions.size() >= MAX_QUICK_OPEN_FILES) {
            m_quickFileOpenActions.remove(m_quickFileOpenActions.size()-1);
        }
        m_quickFileOpenActions.add(0, q);
    }

    protected void loadProperties() {
        WebEditProperties properties = WebEditProperties.getWebEditProperties();
        
        // control characters from the properties
        m_controlCharMap = properties.getControlCharacters();

        // Entries are appended to whatever the list already holds, and the File menu is not
        // rebuilt here; buildQuickFileOpenActions must run afterwards for them to show.
        List fileList = properties.getWebEditFileList();
        for (int i=0; fileList != null && i<fileList.size(); i++) {
            File f = ((File)fileList.get(i));
            m_quickFileOpenActions.add(
                    new QuickFileOpenAction(this, f));
        }

        // initialize the time window
        m_timeWindowPanel.fillForm();
    }
    
    /**
     * Resizes the split pane divider locations.
     * This is called if the time window panel or the tree panel
     * visibility changes.
     */
    protected void resizeSplitPane() {
        // The left side stays shown if either panel is visible, but its divider can be dragged
        // only when both are.
        boolean enableVert = m_timeWindowPanel.isVisible() || m_treeScrollPane.isVisible();
        boolean enableHoriz = m_timeWindowPanel.isVisible() && m_treeScrollPane.isVisible();
        m_leftHorizontalSplitPane.setEnabled(enableHoriz);
        if (m_timeWindowPanel.isVisible()) {
            m_leftHorizontalSplitPane.resetToPreferredSizes();
        }
        else {
            // With the time window hidden, the divider goes to the bottom so the tree fills the
            // left side.
            m_leftHorizontalSplitPane.setDividerLocation(1.0);
        }
        if (enableVert) {
            m_leftHorizontalSplitPane.setVisible(true);
            m_verticalSplitPane.resetToPreferredSizes();
        }
        else {
            // With both panels hidden, the left pane is hidden and the divider moves to 0 so the
            // desktop takes the full width.
            m_leftHorizontalSplitPane.setVisible(false);
            m_verticalSplitPane.setDividerLocation(0.0);
        }
        // Forces a new layout and repaint so the visibility and divider changes show at once.
        getContentPane().invalidate();
        getContentPane().validate();
        getContentPane().repaint();
    }
    
    /**
     * returns the starting date for the time window
     */
    protected Date getStartDate() {
        return m_timeWindowPanel.getStartDate();
    }
    
    /**
     * returns the end date for the time window
     */
    protected Date getEndDate() {
        return m_timeWindowPanel.getEndDate();
    }
    
    /**
     * stores the list of recently opened files in the properties
     */
    protected void saveProperties() {
        
        WebEditProperties properties = WebEditProperties.getWebEditProperties();

        // Keys use the list index, so a null slot leaves a gap in the WebEditFile numbering; store
        // writes the properties out after every change.
        for (int i = 0; i < m_quickFileOpenActions.size(); i++) {
            QuickFileOpenAction act = (QuickFileOpenAction) m_quickFileOpenActions.get(i);
            if (act != null) {
                String path = act.getFile().getPath();
                properties.put("WebEditFile" + i, path);
            }
        }

        properties.store();
    }
    
    public void actionCloseFile() {
        TreePath tp = m_browserTree.getSelectionPath();
        if (tp == null) {
            return;
        }
        Object[] path = tp.getPath();
        // Walks the whole path from the root, so selecting any node inside a file closes the file
        // node that contains it.
        for (int ii = 0; ii < path.length; ii++) {
            if (path[ii] instanceof IWebEditFileNode) {
                IWebEditFileNode fileNode = (IWebEditFileNode) path[ii];
                fileNode.closeFile(this);
            }
        }
    }
    
    public void actionReloadData() {
        TreePath tp = m_browserTree.getSelectionPath();
        if (tp == null) {
            return;
        }
        // Only the deepest selected node is reloaded, not its ancestors or children.
        Object o = tp.getLastPathComponent();
        if (o instanceof WebEditMutableTreeNode) {
            loadTimeSeriesData((WebEditMutableTreeNode) o);
        }
    }
    
    public void actionCloseCurrentForm() {
        m_desktopPane.removeSelectedWindow();
        setFocus();
    }

    protected void setFocus() {
        // Focus returns to the tree only once the desktop holds no components.
        if(m_desktopPane.getComponentCount() < 1) {
            m_browserTree.requestFocus();
        }
    }
    
    public void closeForm(WebEditMutableTreeNode formNode) {
        m_desktopPane.closeForm(formNode);
        setFocus();
    }

    public void actionCloseAllForms() {
        m_desktopPane.removeAll();
        setFocus();
    }

    public File getCurrentDirectory() {
        return m_currentDir;
    }

    public void actionOpenFile() {
        JFileChooser fileChooser;
        fileChooser = new JFileChooser();
        fileChooser.addChoosableFileFilter(new RMAFilenameFilter("xml", 
                "XML File (*.xml)"));
  
        // The XML filter is offered, but all files are shown by default so DWindo files can be
        // picked too.
        fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
        if (m_currentDir != null) {
            fileChooser.setCurrentDirectory(m_currentDir);
        }
        int retval = fileChooser.showOpenDialog(this);
        if (retval == JFileChooser.CANCEL_OPTION) {
            return;
        }
        File f = null;
        // Any result other than cancel reaches this check; a null selection or a directory does
        // nothing.
        if(((f = fileChooser.getSelectedFile()) != null) && !f.isDirectory()) {
            openFile(f);
            return;
        }
    }

    /**
     * Loads the specified file into the webedit tree panel
     * @param f
     */
    public void openFile(File f) {
        m_currentDir = f.getParentFile();
        // The suffix test is case-sensitive, so "data.XML" goes to the DWindo reader.
        if (f.getPath().endsWith(".xml")) {
            openXmlFile(f);
        }
        else {
            openDwindoFile(f);
        }
        m_browserTree.requestFocus();
    }

    protected WebEditMutableTreeNode findNode(Object key) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treeModel.getRoot();
        boolean nodeFound = false;
        // Checks only the root's direct children, comparing keys with equals; every top-level
        // child must be a WebEditMutableTreeNode for the cast to hold.
        for (int ii = 0; ii < root.getChildCount(); ii++) {
            WebEditMutableTreeNode node = (WebEditMutableTreeNode) root.getChildAt(ii);
            if (node.getKey().equals(key)) {
                return node;
            }
        }
        return null;
    }
    
    /**
     * reads in a dwindo file and adds a tree node for that file
     * @param file
     */
    protected void openDwindoFile(File file) {
        // A file already in the tree is selected and expanded instead of being read a second time.
        DWindoFileNode dwindoFile = (DWindoFileNode) findNode(file);
        if (dwindoFile != null) {
            selectNodeInTree(dwindoFile, true);
            return;
        }
        // create a node for the file
        dwindoFile = 
                new DWindoFileNode(m_treeModel, file);
        
        try {
            setCursor(Cursor.WAIT_CURSOR);
            // If reading fails, the error dialog appears and the file is added neither to the
            // recent list nor to the tree.
            dwindoFile.read();
            // Reached only after a successful read, so the recent list, menu and stored properties
            // change only for files that loaded.
            updateQuickEditOpenActions(new QuickFileOpenAction(this, file));
            buildQuickFileOpenActions();
            saveProperties();
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(this,
                    e.getMessage(), "File Not Found", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                    e.getMessage(), "Error reading File", JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            // Runs on both the success path and the error returns, so the wait cursor never stays
            // on.
            setCursor(Cursor.DEFAULT_CURSOR);
        }
        DefaultMutableTreeNode root = 
                (DefaultMutableTreeNode) m_treeModel.getRoot();

        // add the file node to the tree and select it
        m_treeModel.insertNodeInto(dwindoFile, root, root.getChildCount());
        selectNodeInTree(dwindoFile, true);
    }

    /**
     * displays the popup menu associated with the specified position
     * in the tree panel
     * @param p position in the panel that the mouse was right-clicked in
     */
    protected void showTreePopupMenu(Point p) {
        
        // getPathForLocation returns null when the click falls outside any row.
        TreePath treePath = m_browserTree.getPathForLocation(p.x, p.y);
        if (treePath == null) {
            return;
        }
        Object obj = treePath.getLastPathComponent();
        if (! (obj instanceof WebEditMutableTreeNode)) {
            return;
        }
        WebEditMutableTreeNode node = (WebEditMutableTreeNode) obj;
        JPopupMenu popupMenu = node.getPopupMenu(this);
        // Nodes whose menu is missing or empty show nothing.
        if ((popupMenu != null) && popupMenu.getComponentCount() > 0) {
            popupMenu.show(m_browserTree, p.x, p.y);
        }
    }
    
    /**
     * adds the form associated with the selected position in the tree panel
     * to the desktop
     * @param p
     */
    protected void addForm(Point p) {
        TreePath treePath = m_browserTree.getPathForLocation(p.x, p.y);
        if (treePath == null) {
            return;
        }
        Object obj = treePath.getLastPathComponent();
        // Double-clicks on nodes that are not forms, such as file nodes, open nothing.
        if (! (obj instanceof AbstractFormNode)) {
            return;
        }
        AbstractFormNode formNode = (AbstractFormNode) obj;
        try {
            setCursor(Cursor.WAIT_CURSOR);
            addForm(formNode);
        } 
        finally {
            setCursor(Cursor.DEFAULT_CURSOR);
        }
    }
    
    /**
     * returns true if the specified form is currently displayed
     * @param formNode
     */
    public boolean isFormVisible(WebEditMutableTreeNode formNode) {
        return m_desktopPane.isFormVisible(formNode);
    }
    
    /**
     * add a desktop component associated with the specified
     * tree node
     * @param formNode
     */
    public void addForm(AbstractFormNode formNode) {
        // A form already shown returns here without being selected in the tree again.
        if (m_desktopPane.isFormVisible(formNode)) {
            return;
        }
        selectNodeInTree(formNode, false);
        try {
            // The panel gets control characters, the current time window and its data before it is
            // placed on the desktop; a FileNotFoundException shows a dialog and the panel is never
            // added.
            WebEditComponentPanel panel = formNode.buildPanel();
            panel.updateControlCharacters(m_controlCharMap);
            panel.setTimeWindow(getStartDate(), getEndDate());
            panel.loadTimeSeriesData();
            m_desktopPane.addForm(formNode, panel);
        }
        catch(FileNotFoundException e) {
            JOptionPane.showMessageDialog(this,
                    e.getMessage(), "File Not Found", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * selects the specified tree node and scrolls it into view,
     * optionally expanding it
     * @param node
     * @param expand
     */
    public void selectNodeInTree(WebEditMutableTreeNode node, boolean expand) {
        // getPath gives the nodes from root to this node, the form TreePath needs for scrolling,
        // selecting and expanding.
        TreePath tp = new TreePath(node.getPath());
        m_browserTree.scrollPathToVisible(tp);
        m_browserTree.setSelectionPath(tp);
        if (expand) {
            m_browserTree.expandPath(tp);
        }
    }

    public void loadTimeSeriesData(WebEditMutableTreeNode formNode) {
        m_desktopPane.loadTimeSeriesData(formNode);
        
    }
    /**
     * reads in the specified xml file and adds a tree node associated
     * with the file
     * @param xmlFile
     */
    public void openXmlFile(File xmlFile) {
        // Unlike DWindo files, XML files are not read here; the recent list is updated before the
        // node is inserted, and the node's form opens right away through addForm.
        XmlFileNode xmlNode = (XmlFileNode) findNode(xmlFile);
        if (xmlNode != null) {
            selectNodeInTree(xmlNode, true);
            return;
        }
        xmlNode = new XmlFileNode(m_treeModel, xmlFile);
        try {
            setCursor(Cursor.WAIT_CURSOR);
            updateQuickEditOpenActions(new QuickFileOpenAction(this, xmlFile));
            buildQuickFileOpenActions();
            saveProperties();
        } finally {
            setCursor(Cursor.DEFAULT_CURSOR);
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treeModel.getRoot();
        m_treeModel.insertNodeInto(xmlNode, root, root.getChildCount());
        addForm(xmlNode);
    }
    
    public void actionSave() {
        m_desktopPane.saveCurrent();
    }
    
    public void actionSaveAll() {
        m_desktopPane.saveAll();
    }
    
    public void saveForm(WebEditMutableTreeNode formNode) {
        m_desktopPane.saveForm(formNode);
    }

    public WebEditDesktopPane getDesktopPane() {
        return m_desktopPane;
    }
}
