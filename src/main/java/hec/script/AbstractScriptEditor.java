/*
 * Provides a Swing frame for browsing and editing scripts held by a ScriptManager: a tree of
 * folders and script leaves on the left, and on the right a form for label, file name, icon,
 * description and script body, with a status bar below. Selecting a leaf loads its
 * ScriptIdentifier and text into a read-only form; editing needs the subclass to lock the script
 * file, and saving writes a "# key=value" header ahead of the body, compiles it, stores it through
 * the manager, updates the tree and notifies ScriptEventListeners. The flags _editScript,
 * _scriptModified, _resetingPath, _editingExistingScript and _overrodeScriptFile are shared by the
 * selection listener, save, paste and close, and decide when the user is asked before changes are
 * dropped. Subclasses supply the folder nodes, file-name derivation, locking, the manager, import,
 * browsing and storage of display settings. Nested types add a text area with find and goto-line,
 * a tree model with name search, and a folder node type.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.FindTextJDialog;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.event.ConfigFileChangeEvent;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import rma.awt.FontChooser;
import rma.awt.ImageFileCellRenderer;
import rma.awt.InsertDlg;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;
import rma.awt.event.InsertModeChangedListener;
import rma.awt.event.ReflectMultiListener;
import rma.awt.text.ToggleInsertDocument;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Abstract Class representing a script editing frame.
 * Subclasses must supply the methods for the menu actions.
 * 
 */
public abstract class AbstractScriptEditor extends RmaJFrame
	implements ScriptConstants, ConfigChangeListener, java.awt.datatransfer.ClipboardOwner
{
	/**
	 * Icon entry list shared by every editor instance; built on first construction (or when empty)
	 * by createImageList, with NO_ICON at index 0, and used as the data of the icon combo.
	 */
	static private Vector	_iconList;
	/**
	 * Placeholder at index 0 of the icon list; when it is selected, saveScript writes no iconname
	 * header line and stores a null icon name, and clearForm or loadScript select it for scripts
	 * without an icon.
	 */
	private static final String	NO_ICON = "-None-";

	protected static final String FONT_PROP = "scriptEditor.font";
	protected static final String BACKGROUND_PROP = "scriptEditor.background";
	protected static final String FOREGROUND_PROP = "scriptEditor.foreground";
	protected static final String SIZE_PROP = "scriptEditor.size";
	protected static final String LOCATION_PROP = "scriptEditor.position";
	protected static final String TABSIZE_PROP = "scriptEditor.tabsize";
	
	/**
	 * Line number ruler placed in the row header of the script scroll pane; redrawLineNumbers
	 * repaints it after a goto-line jump.
	 */
	private LineNumberPanel _lnPanel = null;
	protected JTree	tree;
	protected RmaJTextField	_scriptNameText;
	protected RmaJTextField	_fileNameText;
	protected RmaJTextArea	_descriptionText;
	protected RmaJTextArea	_scriptText;
	protected JSplitPane	_hSplitter;
	protected RmaJCheckBox	_displayScript;
	protected RmaJTextField	_labelDisplayText;
	protected javax.swing.JButton	_browseButton;
	protected JPopupMenu	_nodePopup = null;
	protected JPopupMenu	_folderPopup = null;
	protected JMenuItem	_newMenuItem = null;
	protected JMenuItem	_editMenuItem = null;
	protected JMenuItem	_importMenuItem = null;
	protected JMenuItem	_saveMenuItem = null;
	protected JMenuItem	_saveAsMenuItem = null;
	protected JMenuItem	_deleteMenuItem = null;
	protected JMenuItem	_testMenuItem = null;
	
	protected JMenuItem	_cutMenuItem = null;
	protected JMenuItem	_copyMenuItem = null;
	protected JMenuItem	_pasteMenuItem = null;
	
	protected RemoteFileChooser 	_browseDialog = null;
	protected TreeSelectionListener _treeSelectListener;
	
	protected RmaJTextField	_statusLine;
	protected RmaJTextField	_modifiedField;
	protected RmaJTextField	_lockedField;
	protected RmaJTextField	_insertField;
	protected RmaJTextField	_positionField;
	protected RmaJComboBox	_iconCombo;

	/**
	 * True once loadScript has filled the form from a stored identifier; clearForm resets it.
	 * saveScript skips the unique-name check when it is set, and fires a change event instead of
	 * adding a new tree node.
	 */
	protected boolean		_editingExistingScript = false;
	
	/**
	 * True while the form is in edit mode with the script file locked; set by setEditScript(true),
	 * cleared by setEditScript(false) and by setEditPanelEnabled(false). Together with
	 * _scriptModified it triggers the "Changes will be lost" prompts.
	 */
	protected boolean		_editScript = false;
	/**
	 * Set just before the selection is restored after the user declines to drop changes, so the
	 * selection event that restore fires skips both the prompt and the reload; the listener clears
	 * it again at its end.
	 */
	protected boolean		_resetingPath = false;
	/**
	 * Path handed to lockScriptFile(false, ...) when edit mode ends or the frame closes;
	 * flushScriptManager runs first only while it is non-null.
	 */
	protected String		_lockedPath = null;
	/**
	 * Set by a document listener on every insert or remove in the label, file name, description
	 * and script text; clearForm, loadScript and a completed save reset it after their own setText
	 * calls have fired that listener.
	 */
	protected boolean		_scriptModified = false;

	protected int			_splitterLocation = 200;
	
	/**
	 * While true, updateFileName leaves the file name field alone. loadScript sets it so a loaded
	 * script keeps its stored file name when its label is edited; clearForm resets it, and
	 * saveScript copies it into the identifier as fileNameOverridden.
	 */
	protected	boolean	_overrodeScriptFile = false;
	/**
	 * Holds ScriptEventListener registrations as class/listener pairs; fireScriptEvent walks it
	 * and the add and remove methods key entries by scriptEventListenerClass.
	 */
	protected EventListenerList _listenerList = new EventListenerList();

	static
	{
		// outside the Metal look and feel, show the file icon for tree leaves
		if (UIManager.getLookAndFeel().getName().indexOf("Metal") < 0)
		{
			try 
			{
				// UIManager defaults are global, so this runs once at class load and affects every
				// tree created afterwards; a missing icon or any exception just leaves the default
				// leaf icon.
				Icon icon = UIManager.getIcon("FileView.fileIcon");
				UIManager.put("Tree.leafIcon", icon );
			}
			catch(Exception e) {}
		}
	}


	/**
	 * The build order matters: menus first, because later code enables items through the menu
	 * fields; then the tree and form, then fillFolderNodes, then listeners, registration with the
	 * manager, pack and setLocation. fillFolderNodes and getScriptManager run while the superclass
	 * constructor is still executing for a subclass, so they cannot rely on subclass field
	 * initializers. parent must be non-null because its bounds are used to centre the frame.
	 */
	public AbstractScriptEditor(Frame parent, boolean modal)
	{
		// Shared insets of 5 above and left of most form cells; several cells below override them.
		Insets insets = new Insets(5, 5, 0, 0);

		setTitle("Script Browser");
		getContentPane().setLayout(new GridBagLayout());

		buildMenus();

		// Scanning the class path jar happens only when the shared list is missing or empty, so
		// later editors reuse the first scan.
		if (_iconList == null || _iconList.size() < 1)
			_iconList = createImageList();
		
		// build tree
		tree = new JTree(new ScriptTreeModel(ClientAppCheck.haveClientApp()))
		{
			// Folder nodes show the manager's path for their module path; script leaves show the
			// identifier's HTML description; any other node shows no tip.
			public String getToolTipText(MouseEvent e)
			{
				javax.swing.tree.TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path == null)
					return null;
				javax.swing.tree.DefaultMutableTreeNode node = 
					(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
				if (node instanceof FolderNode)
				{
					return getScriptManager().getPathFromTreePath(getModulePath(path));
				}
				else if (node.getUserObject() instanceof ScriptIdentifier)
				{
					return ((ScriptIdentifier)node.getUserObject()).getHtmlDescription();
				}
				else
				{
					return null;
				}
			}
		};
		// Setting a non-null tip registers the tree with the ToolTipManager, which is what makes
		// Swing call the getToolTipText(MouseEvent) override above.
		tree.setToolTipText("");
		
		// The tree asks for 200 by 400 pixels and will not shrink below that inside its scroll
		// pane.
		Dimension d = new Dimension(200, 400);
		tree.setPreferredSize(d);
		tree.setMinimumSize(d);
		JScrollPane treeSp = new JScrollPane(tree);
		GridBagConstraints gbc = new GridBagConstraints();

		// setup the left hand panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 4;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		
		// setup things on the right hand panel
		JPanel topPanel = new JPanel(new GridBagLayout());
		

		// do the top of the right hand panel
		// script name and scriptText
		JPanel namePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 0, 0, 2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		topPanel.add(namePanel, gbc);

		// Row 0 of the name panel: "Label:" label, label text field and the display checkbox; the
		// mnemonic moves focus to the field through setLabelFor.
		JLabel label = new JLabel("Label:");
		label.setDisplayedMnemonic('L');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		namePanel.add(label, gbc);
		
		_labelDisplayText = new RmaJTextField("");
		_labelDisplayText.setDisabledTextColor(java.awt.Color.black);
		_labelDisplayText.setToolTipText("The label that is displayed to the user");
		label.setLabelFor(_labelDisplayText);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		namePanel.add(_labelDisplayText, gbc);

		label = new JLabel("Script Name:");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		
		// This field is never edited directly; a document listener below copies the label text
		// into it on every change, and saveScript, updateFileName and the identifier's name read
		// it.
		_scriptNameText = new RmaJTextField("");
		_scriptNameText.setDisabledTextColor(java.awt.Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.ipadx = 60;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;

		// Shares gridx 2 of the name panel with the "Script Name:" label cell; its state is
		// written as the displaytouser header line and stored as isDisplayedToUser.
		_displayScript = new RmaJCheckBox("Display Script to User");
		_displayScript.setToolTipText("Whether the script is displayed to the user");
		_displayScript.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		namePanel.add(_displayScript, gbc);
		
		// filename
		JPanel fileNamePanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 0, 0, 2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		topPanel.add(fileNamePanel, gbc);

		label = new JLabel("Script:");
		label.setDisplayedMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		fileNamePanel.add(label, gbc);
		
		// Read-only for the user; updateFileName fills it from the script name through
		// getFileName, loadScript fills it from the identifier, and the browse button hands the
		// choice to selectScript.
		_fileNameText = new RmaJTextField("");
		_fileNameText.setToolTipText("The location that the script resides on the disk");
		label.setLabelFor(_fileNameText);
		_fileNameText.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		fileNamePanel.add(_fileNameText, gbc);

		_browseButton = new javax.swing.JButton("...")
		{
			// make the button the same height as the filename text box
			public Dimension getPreferredSize()
			{
				Dimension dim = super.getPreferredSize();
				// Only the height is overridden, so the button keeps its natural width but matches
				// the text field's height in the row.
				dim.height = _fileNameText.getPreferredSize().height;
				return dim;
			}
		};
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		fileNamePanel.add(_browseButton, gbc);

		// icon
		JPanel iconPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 0, 0, 2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		topPanel.add(iconPanel, gbc);

		label = new JLabel("Icon:");
		label.setDisplayedMnemonic('I');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(7, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		iconPanel.add(label, gbc);
		
		// Lists the shared icon entries through an image-drawing renderer; it stays disabled until
		// setEditPanelEnabled(true) turns editing on.
		_iconCombo = new RmaJComboBox(new RMAListModel(true, _iconList));
		_iconCombo.setRenderer(new ImageFileCellRenderer(_iconCombo));
		_iconCombo.setEnabled(false);
		_iconCombo.setToolTipText("The Icon displayed for this script on its button");
		label.setLabelFor(_iconCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1.0;
		iconPanel.add(_iconCombo, gbc);
		

		label = new JLabel("Description:");
		label.setDisplayedMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		topPanel.add(label, gbc);

		// ScriptTextArea turns light gray while read-only and back to white when editable, so the
		// description's colour shows whether the form can be edited.
		_descriptionText = new ScriptTextArea(4, 40);
		_descriptionText.setToolTipText("<html>The script's description.<br>Also used for the ToolTip on this script's button</html>");
		label.setLabelFor(_descriptionText);
		_descriptionText.setDisabledTextColor(java.awt.Color.black);
		JScrollPane scrollPane = new JScrollPane(_descriptionText);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 4;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		topPanel.add(scrollPane, gbc);

		JPanel bottomPanel = new JPanel(new GridBagLayout());
		// Script body editor; its caret drives the line:column status field and its document
		// drives the insert/overwrite field.
		_scriptText = new ScriptTextArea(9, 40);
		_scriptText.setDisabledTextColor(java.awt.Color.black);
		_scriptText.setToolTipText("The script text");
		scrollPane = new JScrollPane(_scriptText);
		// setup the line number ruler, and the small corner gutter
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 4;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Reuses the scroll pane's row header viewport if it has one, otherwise creates one to
		// hold the line number panel.
		JViewport viewPort = scrollPane.getRowHeader();
		if (viewPort == null)
			viewPort = new JViewport();
		// The gutter tracks viewport changes and sizes itself to 35 pixels wide by the text area
		// height; its width is read once below for the default lower-left corner.
		final DummyGutter gutterPanel = new DummyGutter(_scriptText);
		gutterPanel.setBackground(java.awt.Color.red);
		scrollPane.getViewport().addChangeListener(gutterPanel);
		_lnPanel = new LineNumberPanel(_scriptText);
		// The ruler gets a fixed light gray background and a darker shade of it for the digits.
		_lnPanel.setBackground(getSelectionMarginColor());
		_lnPanel.setForeground (_lnPanel.getBackground ().darker ());

		viewPort.setView(_lnPanel);
		scrollPane.setRowHeader(viewPort);
		// Filler whose preferred width follows the ruler's, so the lower-left corner spans the
		// same width as the line numbers.
		JPanel aPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(_lnPanel.getPreferredWidth(), 1);
			}
		};
		// Keeps an existing lower-left corner component if present; otherwise an empty panel sized
		// to the gutter width is placed to the left of the filler.
		JComponent llc = (JComponent)scrollPane.getCorner(JScrollPane.LOWER_LEFT_CORNER);
		if(llc == null)
		{
			llc = new JPanel();
			llc.setPreferredSize(new Dimension(gutterPanel.getWidth(), 1));
		}
		final JPanel llCornerPanel = new JPanel(new BorderLayout());
		llCornerPanel.add(llc, BorderLayout.WEST);
		llCornerPanel.add(aPanel, BorderLayout.EAST);
		scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, llCornerPanel);
		// When the ruler is resized, for example as more digit columns are needed, the gutter and
		// corner are revalidated so their widths follow it.
		_lnPanel.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent componentevent)
			{
				gutterPanel.revalidate();
				llCornerPanel.revalidate();
			}
		});
		
		bottomPanel.add(scrollPane, gbc);

		// The top form and the script editor share the right side in a vertical split with no
		// border.
		JSplitPane vSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, bottomPanel);
		vSplitter.setBorder(null);
		
		_hSplitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSp, vSplitter);
		// A proportional divider location only applies once the split pane has a size; the
		// window-opened listener below sets a fixed 200 pixels.
		_hSplitter.setDividerLocation(1.0);
		_hSplitter.setBorder(null);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		getContentPane().add(_hSplitter, gbc);

		// Centres the frame on the parent using the frame's bounds at this point, before setSize
		// and pack, and keeps both coordinates at least 10. For a parent at x = -50 with width 100
		// and a frame width of 200, ix = -50 + (100 - 200) / 2 = -100, which is raised to 10.
		Rectangle bounds = parent.getBounds();
		Rectangle abounds = getBounds();
		int ix = bounds.x + (bounds.width - abounds.width)/2;
		if(ix < 10)
			ix = 10;
		int iy = bounds.y + (bounds.height - abounds.height)/2;
		if(iy < 10)
			iy = 10;
		setLocation(ix, iy);

		// Status bar: the path of the selected node across grid columns 0 and 1, then the modified
		// flag, caret line:column, lock state and insert/overwrite mode, with weights 0.25, 0.2,
		// 0.25 and 0.25 sharing extra width.
		JPanel statusPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 5, 2, 5);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		getContentPane().add(statusPanel, gbc);
		_statusLine = new RmaJTextField();
		_statusLine.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		statusPanel.add(_statusLine, gbc);
		_modifiedField = new RmaJTextField();
		_modifiedField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .25;
		statusPanel.add(_modifiedField, gbc);

		_positionField = new RmaJTextField();
		_positionField.setHorizontalAlignment(SwingConstants.CENTER);
		_positionField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .2;
		statusPanel.add(_positionField, gbc);

		_lockedField = new RmaJTextField();
		_lockedField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 5;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .25;
		statusPanel.add(_lockedField, gbc);

		_insertField = new RmaJTextField("Insert");
		_insertField.setHorizontalAlignment(SwingConstants.CENTER);
		_insertField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 6;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .25;
		statusPanel.add(_insertField, gbc);

		// Subclass hook that adds the folder nodes; it runs after the tree exists but before any
		// tree listener is registered, so filling the tree triggers none of them.
		fillFolderNodes();

		// Sizes the frame to its preferred size before listeners are attached; pack at the end of
		// the constructor sizes it again.
		setSize(getPreferredSize());

		ActionListener expandAl = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				expandTree(true);
			}
		};
		ActionListener colapseAl = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				expandTree(false);
			}
		};
		
		// Expand and collapse keys act on key release (the true argument) while focus is inside
		// the tree (condition 1, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT): keypad plus and Shift with
		// the plus key expand, minus and keypad minus collapse.
		tree.registerKeyboardAction(expandAl, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ADD, 0, true), 1);
		tree.registerKeyboardAction(expandAl, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PLUS, java.awt.Event.SHIFT_MASK, true), 1);
		tree.registerKeyboardAction(colapseAl, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_MINUS, 0, true), 1);
		tree.registerKeyboardAction(colapseAl, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_SUBTRACT, 0, true), 1);
		// refresh key
		tree.registerKeyboardAction(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					refreshTree();
				}
			} , KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0, true), 1);

		// Ctrl+C, Ctrl+V and Ctrl+X on the tree copy, paste and cut whole scripts through the
		// system clipboard, firing on key release.
		tree.registerKeyboardAction(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					copyTreeNode();
				}
			} , KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.Event.CTRL_MASK, true), 1);

		tree.registerKeyboardAction(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					pasteTreeNode();
				}
			} , KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.Event.CTRL_MASK, true), 1);

		tree.registerKeyboardAction(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					cutTreeNode();
				}
			} , KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.Event.CTRL_MASK, true), 1);

		// One listener is shared by the label, file name, description and script text;
		// changedUpdate is ignored because attribute changes do not alter the text.
		DocumentListener dl = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e) {}
			public void insertUpdate(DocumentEvent e)
			{
				_scriptModified = true;
			}
			public void removeUpdate(DocumentEvent e)
			{
				_scriptModified = true;
			}
		};
		_labelDisplayText.getDocument().addDocumentListener(dl);
		// Keeps the script name equal to the label on every insert or remove, so clearing the
		// label also clears the name.
		_labelDisplayText.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e) {}
			public void insertUpdate(DocumentEvent e)
			{
				_scriptNameText.setText(_labelDisplayText.getText());
			}
			public void removeUpdate(DocumentEvent e)
			{
				_scriptNameText.setText(_labelDisplayText.getText());
			}
		});
		
		// Programmatic setText on the file name, such as from updateFileName, also passes through
		// this listener and marks the script modified.
		_fileNameText.getDocument().addDocumentListener(dl);
		_descriptionText.getDocument().addDocumentListener(dl);
		_scriptText.getDocument().addDocumentListener(dl);

		// Losing focus from the label or the tree recomputes the file name from the current script
		// name, unless the file name is overridden.
		_labelDisplayText.addFocusListener(
			new FocusListener()
			{
				public void focusGained(FocusEvent e){}
				public void focusLost(FocusEvent e){updateFileName();}
			} );
		tree.addFocusListener(
			new FocusListener()
			{
				public void focusGained(FocusEvent e){}
				public void focusLost(FocusEvent e){updateFileName();}
			} );

		// Each expansion rebuilds the folder's script leaves from the manager, so the tree picks
		// up scripts written since the last expansion.
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeCollapsed(TreeExpansionEvent event){}
			public void treeExpanded(TreeExpansionEvent event)
			{
				TreePath path = event.getPath();
				getScriptIds(path);
			}
		});

		// A double left click opens the script under the mouse for editing; a single right click
		// or popup trigger selects the node first, so popup actions act on it, and shows the
		// folder or script popup only for scriptable names.
		tree.addMouseListener(
			new MouseAdapter()
			{
					// double select to edit the script
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() >= 2 && SwingUtilities.isLeftMouseButton(e))
					{
						javax.swing.tree.TreePath path = tree.getPathForLocation(e.getX(), e.getY());
						if ( path == null)
							return;
						editScript(path);
					}
					else if (e.getClickCount() == 1 && (SwingUtilities.isRightMouseButton(e) 
							|| e.isPopupTrigger()))
					{
						javax.swing.tree.TreePath path = tree.getPathForLocation(e.getX(), e.getY());
						if (path == null)
							return;
						tree.setSelectionPath(path);
						javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode)path.getLastPathComponent();
						if (!isScriptableNode(node.toString()))
							return;
						if (node instanceof FolderNode)
							displayFolderPopup(e, node.toString());
						else if (node instanceof javax.swing.tree.DefaultMutableTreeNode)
							displayNodePopup(e, node.toString());
					}
				}
			}
		);

		// display the selected script
		_treeSelectListener = new TreeSelectionListener()
		{		
			// Runs on every selection change: asks before dropping unsaved edits, then fills the
			// form and menus for a folder, a script or an empty selection.
			public void valueChanged(TreeSelectionEvent event)
			{
				javax.swing.tree.TreePath path = event.getPath();
				javax.swing.tree.TreeNode node = 
									(javax.swing.tree.TreeNode)path.getLastPathComponent();

				// ask before abandoning modified script
				if (_editScript && !_resetingPath && _scriptModified)
				{
					// Declining sets _resetingPath and restores the old lead path; that restore
					// fires this listener again, which the flag lets through without a second
					// prompt or a reload.
					int opt = JOptionPane.showConfirmDialog(
						AbstractScriptEditor.this, 
						"Changes will be lost to new Script.\nContinue?", 
						"Confirm selection", 
						JOptionPane.YES_NO_OPTION);
					if (opt == JOptionPane.NO_OPTION)
					{
						_resetingPath = true;
						tree.setSelectionPath(event.getOldLeadSelectionPath());
						return;
					}
				}

				if (!_resetingPath)
				{
					// A null new lead path means the selection was cleared, so edit mode ends, the
					// form is emptied and folder menu states apply.
					path = event.getNewLeadSelectionPath();
					if (path == null)
					{
						setEditScript(false);
						clearForm();
						setEditPanelEnabled(false);
						setMenusState(true);
						return;
					}
						
					setEditScript(false);
					// TreePath.toString gives "[a, b, c]"; stripping the brackets and replacing ",
					// " yields a slash path, e.g. "[Scripts, System, Current Watershed]" becomes
					// "Scripts/System/Current Watershed".
					String thepath = path.toString();
					thepath = thepath.substring(1, thepath.length()-1);
					thepath = RMAIO.replace(thepath, ", ", "/");
					_statusLine.setText(thepath);
					// For a folder the form is cleared and locked, and New and Import are then
					// enabled only when the folder name is scriptable.
					if (!node.isLeaf())
					{
						clearForm();
						setEditPanelEnabled(false);
						setMenusState(true);
						boolean scriptable = isScriptableNode(node.toString());
						_newMenuItem.setEnabled(scriptable);
						_importMenuItem.setEnabled(scriptable);
						return;
					}
					// A script leaf gets script menu states and a read-only form; only Open or a
					// double click makes it editable.
					setMenusState(false);
					setEditPanelEnabled(false);
					loadScript(path);
				}
				// Cleared here so only the single selection event caused by the restore above is
				// skipped.
				_resetingPath = false;
			}
		};
		tree.addTreeSelectionListener(_treeSelectListener);

		// The divider is placed in pixels only after the window opens, once the split pane has a
		// real size.
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
				}
				public void windowOpened(WindowEvent we)
				{
					_hSplitter.setDividerLocation(200);				
				}
			}
		);

		_browseButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectScript(tree.getSelectionPath());					
				}
			} );

		// Registers for config file changes so configFileChanged can refresh the tree; finalize
		// removes the registration.
		getScriptManager().addConfigChangeListener(this);
		pack();
		setLocation();
	}
	
	/**
	 * Repaints the whole ruler area; the goto-line code in ScriptTextArea calls it after moving
	 * the caret.
	 */
	private void redrawLineNumbers() 
	{
	if (_lnPanel != null) 
	{
	_lnPanel.repaint(_lnPanel.getBounds());
	}
	}

	/**
	 * Fixed light gray (244, 244, 244) used as the ruler background.
	 */
	private static java.awt.Color getSelectionMarginColor() 
	{
		return new java.awt.Color (244, 244, 244);
	}


	/**
	 * Empty hook; setEditScript(false) calls it before unlocking when _lockedPath is set, and
	 * closeFrame calls it before hiding.
	 */
	public void flushScriptManager()
	{
	}


	/**
	 * Builds the File, Edit and Options menus and stores the items in fields, because
	 * setMenusState and setEditPanelEnabled later enable and disable them by reference.
	 */
	protected void buildMenus()
	{
		
		JMenuBar menuBar = new JMenuBar();
		JMenu    menu    = new JMenu("File");
		JMenuItem menuItem;
		menu.setMnemonic('f');

		_newMenuItem= new JMenuItem("New", 'n');
		// Accelerators here fire on key press (false), while the tree's own Ctrl key bindings fire
		// on release.
		_newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK, false));
		menu.add(_newMenuItem);
		_newMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					newScript();
				}
			} );

		_editMenuItem = new JMenuItem("Open", 'o');
		_editMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK, false));
		menu.add(_editMenuItem);
		_editMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					editScript(tree.getSelectionPath());
				}
			} );


		_importMenuItem = new JMenuItem("Import", 'I');
		menu.add(_importMenuItem);
		_importMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					importScript();
				}
			} );


		_saveMenuItem = new JMenuItem("Save", 's');
		_saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK, false));
		menu.add(_saveMenuItem);
		_saveMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveScript();
				}
			} );

		_saveAsMenuItem = new JMenuItem("Save As", 'a');
		menu.add(_saveAsMenuItem);
		_saveAsMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					saveScriptAs();
				}
			} );

		_deleteMenuItem = new JMenuItem("Delete", 'd');
		// The Delete key asks for confirmation through deleteScript(true) before anything is
		// removed.
		_deleteMenuItem.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		menu.add(_deleteMenuItem);
		_deleteMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					deleteScript(true);
				}
			} );

		menu.addSeparator();
		_testMenuItem = new JMenuItem("Test", 't');
		menu.add(_testMenuItem);
		_testMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					testScript();
				}
			} );

		menu.addSeparator();
		menuItem = new JMenuItem("Close", 'c');
		menu.add(menuItem);
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					closeFrame();
				}
			} );
		menuBar.add(menu);

		// The Edit menu moves whole script nodes through the clipboard rather than text; text cut,
		// copy and paste live in the text areas' popup.
		menu    = new JMenu("Edit");
		_cutMenuItem = new JMenuItem("Cut Script", 't');
		_cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK, false));
		menu.add(_cutMenuItem);
		_cutMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){cutTreeNode();}
			} );

		_copyMenuItem = new JMenuItem("Copy Script", 'c');
		_copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false));
		menu.add(_copyMenuItem);
		_copyMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){copyTreeNode();}
			} );

		_pasteMenuItem = new JMenuItem("Paste Script", 'p');
		_pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false));
		menu.add(_pasteMenuItem);
		_pasteMenuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e){pasteTreeNode();}
			} );
		menuBar.add(menu);

		// Options holds font and tab size; each choice is applied to the text areas and then
		// handed to the subclass to persist.
		menu = new JMenu("Options");
		menu.setMnemonic('O');

		menuItem = new JMenuItem("Set Font", 'F');
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectFont();
				}
			} );
		menu.add(menuItem);

		menuItem = new JMenuItem("Set Tab Size", 'T');
		menuItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setTabSize();
				}
			} );
		menu.add(menuItem);

		menuBar.add(menu);
		setJMenuBar(menuBar);
	}


	/**
	 * Opening a folder only leaves edit mode. For a script, treePathSelected is given no old path,
	 * so a declined prompt leaves the selection where it is; then setEditScript(true) locks the
	 * file, and if locking fails the form is made read-only again.
	 */
	final void editScript(TreePath path)
	{
		if (path == null)
			return;
		javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode)path.getLastPathComponent();
		if (node instanceof FolderNode)
		{
			setEditScript(false);
			return;			
		}
		treePathSelected(path, null, true);
		// Answering No to the prompt keeps the modified script in edit mode.
		if (_editScript && _scriptModified)
			return;
		if (!setEditScript(true))
		{
			setEditPanelEnabled(false);
		}			
	}


	/**
	 * Clears the form and requires a selection. For a scriptable folder it seeds the body with an
	 * import line and enables the form; that seeding fires the document listener, so the new form
	 * counts as modified. The result is setEditScript(true), which depends on the selected node
	 * holding a ScriptIdentifier.
	 */
	protected boolean newScript()
	{
		clearForm();
		TreePath tpath = tree.getSelectionPath();
		if (tpath == null)
		{
			JOptionPane.showMessageDialog(AbstractScriptEditor.this,
				"Please select a folder to add the script to");
			return false;
		}
		javax.swing.tree.TreeNode node =
			(javax.swing.tree.TreeNode)tpath.getLastPathComponent();
		if (!node.isLeaf())
		{
			clearForm();
			if (!isScriptableNode(node.toString()))
			{
				JOptionPane.showMessageDialog(AbstractScriptEditor.this, 
					"Scripts are can not be added to " + node.toString());
				return false;
			}
			_scriptText.setText("from hec.script import *" + "\n");
			setEditPanelEnabled(true);
		}
		return setEditScript(true);
	}


	// find the parent node for a new folder or script
	protected javax.swing.tree.TreeNode getLastFolderNode()
	{
		// Walks the selected path from its last component toward the root and returns the first
		// node that allows children. Script leaves are created with allowsChildren false, so for
		// [Scripts, System, Current Watershed, myScript] this returns Current Watershed; with no
		// selection it returns null.
		TreePath tpath = tree.getSelectionPath();
		if (tpath == null)
			return null;
		Object[] path = tpath.getPath();
		for (int i = path.length - 1; i >= 0; i--)
		{
			if (((javax.swing.tree.TreeNode)path[i]).getAllowsChildren())
			{
				return (javax.swing.tree.TreeNode)path[i];
			}
		}
		return null;
	}

	private ScriptIdentifier getSelectedScriptIdentifier()
	{
		TreePath tpath = tree.getSelectionPath();
		return getSelectedScriptIdentifier(tpath);
	}

	/**
	 * Returns the user object of the path's last node when it is a ScriptIdentifier, and null for
	 * a null path or a folder, whose user object is its name; every node in the tree must be a
	 * DefaultMutableTreeNode for the cast.
	 */
	private ScriptIdentifier getSelectedScriptIdentifier(TreePath tpath)
	{
		if (tpath == null)
			return null;
		javax.swing.tree.DefaultMutableTreeNode node =
			(javax.swing.tree.DefaultMutableTreeNode)tpath.getLastPathComponent();
		Object obj = node.getUserObject();
		if (obj instanceof ScriptIdentifier)
		{
			return (ScriptIdentifier)obj;
		}
		return null;
	}
	
	protected String getModulePath()
	{
		javax.swing.tree.TreePath tpath = tree.getSelectionPath();
		return getModulePath(tpath);
	}

	// build the module path from the folder nodes of the tree path
	protected String getModulePath(javax.swing.tree.TreePath tpath)
	{
		// Joins the leading components that allow children with "/", stopping at the first that
		// does not, then trims a trailing slash. [Scripts, System, All Watersheds, script1] gives
		// "Scripts/System/All Watersheds/" before trimming and "Scripts/System/All Watersheds"
		// after. The first component must allow children, otherwise the empty buffer makes charAt
		// throw.
		int cnt = tpath.getPathCount();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cnt; i++)
		{
			javax.swing.tree.TreeNode node = 
				(javax.swing.tree.TreeNode)tpath.getPathComponent(i);
			if (!node.getAllowsChildren())
			{
				break;
			}
			String s = tpath.getPathComponent(i).toString();
			sb.append(s);
			if(i + 1 != cnt)
				sb.append("/");
		}
		if (sb.charAt(sb.length() - 1) == "/".charAt(0))
		{
			sb.setLength(sb.length() - 1);
		}
		// Printed only when scripting debug output is enabled.
		msgOut("se:modulePath is " + sb);

		return sb.toString();
	}


	/**
	 * Builds the id used to file a script: the fixed top-level names return themselves; a node
	 * directly under a Modules folder gets "ClientModule:" plus its name; a node directly under
	 * Current Watershed or All Watersheds gets that name, a colon and its name, e.g. "All
	 * Watersheds:Basin1". Any other node yields null.
	 */
	protected String getScriptId(TreePath tpath)
	{
		if (tpath == null)
			return null;
			
		String lastPath = tpath.getLastPathComponent().toString();
		if (lastPath.equals("Scripts") || lastPath.equals("All Watersheds") || lastPath.equals("Modules") ||
		  	lastPath.equals("Current Watershed") || lastPath.equals("Modules") )
		{
			return lastPath;
		}
		// Unless the path ended at a fixed name, the tree must contain Current Watershed and All
		// Watersheds nodes, since findNode is then started from them.
		javax.swing.tree.DefaultMutableTreeNode currentWorkspaceNode = 
			((ScriptTreeModel)tree.getModel()).findNode("Current Watershed");
		javax.swing.tree.TreeNode currentModulesNode = 
			((ScriptTreeModel)tree.getModel()).findNode("Modules", currentWorkspaceNode);
		if (((javax.swing.tree.TreeNode)tpath.getLastPathComponent()).getParent().equals(currentModulesNode))
		{
			return "ClientModule:" + lastPath;
		}
		else if (((javax.swing.tree.TreeNode)tpath.getLastPathComponent()).getParent().equals(currentWorkspaceNode))
		{
			return "Current Watershed:" + lastPath;
		}
		javax.swing.tree.DefaultMutableTreeNode allWorkspaceNode = 
			((ScriptTreeModel)tree.getModel()).findNode("All Watersheds");
		javax.swing.tree.TreeNode allModulesNode = 
			((ScriptTreeModel)tree.getModel()).findNode("Modules", allWorkspaceNode);
		if (((javax.swing.tree.TreeNode)tpath.getLastPathComponent()).getParent().equals(allModulesNode))
		{
			return "ClientModule:" + lastPath;
		}
		else if (((javax.swing.tree.TreeNode)tpath.getLastPathComponent()).getParent().equals(allWorkspaceNode))
		{
			return "All Watersheds:" + lastPath;
		}
		return null;
	}
	

	/**
	 * Validates, builds the headered script text, compiles it and stores it through the manager,
	 * then updates the tree and notifies listeners. Checks run in order: label (read through the
	 * mirrored script name), then a selection, then file name uniqueness for new scripts only; the
	 * first failure is reported and focus moves to the offending component.
	 */
	private void saveScript()
	{
		java.awt.Component comp = null;
		String msg = null;
		ScriptManager sm = getScriptManager();

		// make sure all required fields are filled
		if (_fileNameText.getText().length() < 1)
		{
			// An empty file name is filled from the script name before the checks below.
			updateFileName();
		}
		if (_scriptNameText.getText().length() < 1)
		{
			msg = "Please enter a label for the script";
			comp = _scriptNameText;
		}
		else if (tree.getSelectionPath() == null)
		{
			msg = "Please select a path for the script to be located";
			comp = tree;
		}
		else if (!_editingExistingScript && !sm.isUniqueScriptName(_fileNameText.getText()))
		{
			msg = "Script Name must be unique.";
			comp = _scriptNameText;		
		}
		
		if (comp != null)
		{
			JOptionPane.showMessageDialog(AbstractScriptEditor.this, msg);
			comp.requestFocus();
			return;
		}
		// The wait cursor is restored in the finally block, so early returns and exceptions inside
		// the try do not leave it set.
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		// do the save
		try
		{
			// The frame shows Modified while the save runs; it is cleared only on success.
			setModified(true);

			// Counts the lines written before the body and is passed to compile. With a label, two
			// description lines and no icon this is 1 + 2 + 1 = 4. StringTokenizer skips empty
			// tokens, so blank description lines are not written and not counted.
			int headerLines = 0;
			Script script = ScriptEngine.getNewScript();
			// build the script text with its properties header
			StringBuffer scriptBuf = new StringBuffer(
				_scriptText.getText().length() + 100);
			scriptBuf.append("# ");
			scriptBuf.append("name");
			scriptBuf.append("=");
			scriptBuf.append(_labelDisplayText.getText());
			scriptBuf.append("\n");
			++headerLines;
			StringTokenizer tokenizer = 
				new StringTokenizer(_descriptionText.getText(), "\n");
			while (tokenizer.hasMoreTokens())
			{
				scriptBuf.append("# description=" 
					+ tokenizer.nextToken());
				scriptBuf.append("\n");
				++headerLines;
			}
			scriptBuf.append("# ");
			scriptBuf.append("displaytouser");
			scriptBuf.append("=");
			scriptBuf.append(_displayScript.isSelected());
			scriptBuf.append("\n");
			++headerLines;
			// The iconname line is written only when an icon other than the NO_ICON placeholder is
			// chosen.
			if (!NO_ICON.equals(_iconCombo.getSelectedItem()))
			{
				scriptBuf.append("# ");
				scriptBuf.append("iconname");
				scriptBuf.append("=");
				scriptBuf.append(_iconCombo.getSelectedItem());
				scriptBuf.append("\n");
				++headerLines;
			}
			scriptBuf.append(_scriptText.getText());

			script.setScript(scriptBuf.toString());

			// The script's own tree node if a leaf is selected, or the target folder if a folder
			// is selected; the branch below depends on which.
			Object selection = tree.getSelectionPath().getLastPathComponent();
			msgOut("Script is:\n" + script.getScript());
			// The script name given to compile is the text mirrored from the label.
			ScriptEngine.engine().compile(script, _scriptNameText.getText(), headerLines, this);
			ScriptIdentifier sid;
			ScriptIdentifier oldSid = null;
			Script oldScript = null;
			// A folder selection creates a new identifier whose module path and script id come
			// from the selected folder path.
			if (selection instanceof FolderNode)
			{
				sid = new ScriptIdentifier(
					_labelDisplayText.getText(), 
					_scriptNameText.getText(), 
					_descriptionText.getText(), 
					_fileNameText.getText(), 
					getModulePath(), 
					getScriptId(tree.getSelectionPath()),
					_displayScript.isSelected(),
					_overrodeScriptFile);
			}
			else
			{
				// update current scriptIdentifier if no new one
				sid = (ScriptIdentifier)
					((javax.swing.tree.DefaultMutableTreeNode)selection).getUserObject();
				// The old entry is removed from the manager before the edited identifier, possibly
				// with a new name and file name, is saved again. A copy is kept to restore it if
				// that save fails.
				oldSid = new ScriptIdentifier(sid);
				oldScript = sm.getScript(sid);
				sm.deleteScript(sid);
				// update scriptIdentifier incase user edited it
				sid.setName(_scriptNameText.getText());
				sid.setFileName(_fileNameText.getText());
				sid.setDescription(_descriptionText.getText());
				sid.setDisplayedToUser(_displayScript.isSelected());
				sid.setUserDisplayedName(_labelDisplayText.getText());
				sid.setModulePath(getModulePath());
				sid.setFileNameOverridden(_overrodeScriptFile);
			}
			// Index 0 is the NO_ICON placeholder, stored as a null icon name.
			if (_iconCombo.getSelectedIndex() == 0)
				sid.setIconName(null);
			else
				sid.setIconName((String)_iconCombo.getSelectedItem());
			
			// On failure the saved copy of the old identifier and script are written back when
			// both exist, and the node gets the copy if that write works; the form keeps its
			// contents so the user can try again.
			if (!sm.saveScript(sid, script))
			{
				if (oldSid != null && oldScript != null && sm.saveScript(oldSid, oldScript))
					((javax.swing.tree.DefaultMutableTreeNode)selection).setUserObject(oldSid);
				String message = "Unable to save script file: " +
					sid.getFileName() + "\n" + 
					"Please check the permissions of this directory and file";
				JOptionPane.showMessageDialog(AbstractScriptEditor.this,
					message, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A new script saved from a folder clears the form and makes it read-only; an edited
			// script's text stays on screen.
			if (selection instanceof FolderNode)
			{
				clearForm();
				setEditPanelEnabled(false);
			}

			// New scripts are appended under the nearest folder of the selection and the model is
			// told which child index was inserted, so the tree shows the node without a full
			// rebuild.
			if (!_editingExistingScript)
			{
				javax.swing.tree.DefaultMutableTreeNode node = 
					(javax.swing.tree.DefaultMutableTreeNode)getLastFolderNode();
				MutableTreeNode newNode = 
					new javax.swing.tree.DefaultMutableTreeNode(sid, false);
				node.add(newNode);
				int i = node.getIndex(newNode);
				((javax.swing.tree.DefaultTreeModel)tree.getModel()).nodesWereInserted(
					(javax.swing.tree.TreeNode)node, new int[]{i});
				fireScriptAdded(sid);
			}
			else
			{
				fireScriptChanged(sid);
			}
			// Resetting the flags and disabling the form also clears _editScript, so the next
			// selection change does not prompt.
			_scriptModified = false;
			setModified(false);
			setEditPanelEnabled(false);

		}
		finally
		{
			setCursor(java.awt.Cursor.getDefaultCursor());
		}
	}
	
	private void saveScriptAs()
	{
	}

	
	/**
	 * Acts only on a selected script leaf, and only after lockScriptFile succeeds for its file
	 * name. With confirm false, opt stays 0, which equals JOptionPane.YES_OPTION, so cut deletes
	 * without asking.
	 */
	private void deleteScript(boolean confirm)
	{
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath == null)
			return;
		Object selection = selectionPath.getLastPathComponent();
		if (selection instanceof javax.swing.tree.DefaultMutableTreeNode
			&& !(selection instanceof FolderNode))
		{
			ScriptIdentifier sid = getSelectedScriptIdentifier();
			if (lockScriptFile(true, sid.getFileName()))
			{
				int opt = 0;
				if (confirm)
				{
					opt = JOptionPane.showConfirmDialog(
						AbstractScriptEditor.this, 
						"Confirm deletion of script " + selection,
						"Confirm Delete",
						JOptionPane.YES_NO_OPTION);
				}
				if (opt != JOptionPane.YES_OPTION)
					return;
					
				javax.swing.tree.DefaultMutableTreeNode node = 
					(javax.swing.tree.DefaultMutableTreeNode)selection;
				sid = (ScriptIdentifier)
					((javax.swing.tree.DefaultMutableTreeNode)selection).getUserObject();
				ScriptManager sm = getScriptManager();
				if (sm.deleteScript(sid))
				{
					setModified(true);
					msgOut("se:deleteScript: removing " + selectionPath);
					javax.swing.tree.DefaultMutableTreeNode parent = 
						(javax.swing.tree.DefaultMutableTreeNode)node.getParent();
					int i = parent.getIndex(node);
					parent.remove(node);
					int[] idx = {i};
					// The selection listener is detached while the model reports the removal, so
					// the selection change that causes does not prompt or clear the form; it is
					// reattached right after.
					tree.removeTreeSelectionListener(_treeSelectListener);
					((javax.swing.tree.DefaultTreeModel)tree.getModel()).nodesWereRemoved(
						(javax.swing.tree.TreeNode)parent, 
						idx, 
						new Object[] { node });
					tree.addTreeSelectionListener(_treeSelectListener);
					fireScriptDeleted(sid);
				}
			}
		}
	}

	/**
	 * Asks only while in edit mode, whether or not the text changed; on Yes, or when not editing,
	 * it leaves edit mode, flushes, hides the frame (which saves size and location), clears
	 * Modified and unlocks _lockedPath.
	 */
	private void closeFrame()
	{
		if (_editScript)
		{
			int opt = JOptionPane.showConfirmDialog(
				AbstractScriptEditor.this, 
				"Changes will be lost to edited Script.\nContinue?", 
				"Confirm selection", 
				JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.NO_OPTION)
				return;
			setEditScript(false);
		}
		flushScriptManager();
		setVisible(false);
		setModified(false);
		lockScriptFile(false, _lockedPath);
	}

	// subclasses must fill in the folder nodes
	protected abstract void fillFolderNodes();
	
	/**
	 * Adds a folder for each non-empty scriptable type of so, and under it a folder per non-empty
	 * object name, recursing into objects that resolve by name. The tree therefore alternates type
	 * and object levels, e.g. Reservoirs / Lake1 / Outlets / Gate1.
	 */
	protected void addScriptableObjects(FolderNode parentNode, ScriptableObject so)
	{
		java.util.Vector scriptAbleTypes = so.getScriptableTypes();
		if (scriptAbleTypes == null)
			return;
		for(int t = 0; t < scriptAbleTypes.size(); t++)
		{
			String typename = scriptAbleTypes.elementAt(t).toString();
			if(typename == null || typename.length() < 1)
				continue;
			javax.swing.tree.DefaultMutableTreeNode typeNode = new FolderNode(typename);
			parentNode.add(typeNode);

			java.util.Vector scriptableObjects = so.getScriptableObjectsForType(typename);
			if (scriptableObjects != null && scriptableObjects.size() >= 1)
			{
				for(int i = 0; i < scriptableObjects.size(); i++)
				{
					String soName = scriptableObjects.elementAt(i).toString();
					if(soName == null || soName.length() < 1)
						continue;
					ScriptableObject childSo = so.getScriptableObjectByName(soName);
					if(childSo != null)
					{
						javax.swing.tree.DefaultMutableTreeNode soNode = new FolderNode(soName);
						typeNode.add(soNode);
						addScriptableObjects((FolderNode)soNode, childSo);
					}
					else
					{
						javax.swing.tree.DefaultMutableTreeNode soNode = new FolderNode(soName);
						typeNode.add(soNode);
					}
				}
			}
		}
		return;
	}



	
	/**
	 * Leaves the file name alone when it is overridden; otherwise derives it from the script name
	 * with the subclass's getFileName, or empties it when there is no name.
	 */
	private void updateFileName()
	{
		if (_overrodeScriptFile)
			return;
		if (_scriptNameText.getText().length() > 0)
		{
			_fileNameText.setText(
				getFileName(_scriptNameText.getText()));
			
		}
		else
		{
			_fileNameText.setText("");
		}
	}

	protected abstract String getFileName(String s);

	/**
	 * Resets fields and flags for a new or empty form. The flags are reset after the setText calls
	 * because those calls fire the document listeners that set _scriptModified; the display
	 * checkbox defaults to checked.
	 */
	public void clearForm()
	{
		_scriptNameText.setText("");
		_fileNameText.setText("");
		_descriptionText.setText("");
		_scriptText.setText("");
		_labelDisplayText.setText("");
		_editingExistingScript = false;
		_displayScript.setSelected(true);
		_scriptModified = false;
		_overrodeScriptFile = false;
		_iconCombo.setSelectedItem(NO_ICON);
	}
	
	/**
	 * Rebuilds a folder's script leaves: existing non-folder children are removed, then, for
	 * scriptable folders, scripts are reloaded for the folder's module path. Subfolders are left
	 * in place.
	 */
	private void getScriptIds(TreePath path)
	{
		if (path == null)
				return;
		javax.swing.tree.DefaultMutableTreeNode folderNode = 
			(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		if (!folderNode.getAllowsChildren())
			return;
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		// Children are collected first and removed afterwards, because removing inside the index
		// loop would shift later children and skip some.
		int cnt = folderNode.getChildCount();
		java.util.Vector v = new java.util.Vector(cnt);
		for (int i = 0; i < cnt; i++)
		{
			javax.swing.tree.DefaultMutableTreeNode child = 
				(javax.swing.tree.DefaultMutableTreeNode)folderNode.getChildAt(i);
			if (child != null && !(child instanceof FolderNode))
				v.addElement(child);
		}
		msgOut("se:removing " + v.size() + " from " + folderNode);
		if (v.size() > 0)
		{
			for (int i = 0; i < v.size(); i++)
			{
				folderNode.remove((javax.swing.tree.DefaultMutableTreeNode)v.elementAt(i));
			}
		}
	
		boolean getIds = true;
		
		if (getIds)
		{
			String pathStr = getModulePath(path);
			// Fixed top-level names are not scriptable, so their scripts are never reloaded here.
			if (path == null || !isScriptableNode(folderNode.toString()))
			{	
				setCursor(java.awt.Cursor.getDefaultCursor());
				return;
			}
			getScriptIds(pathStr, folderNode);
		}

		setCursor(java.awt.Cursor.getDefaultCursor());
	}

	/**
	 * Fetches identifiers for the module path, sorts them and adds a leaf for each whose module
	 * path equals pathStr exactly; the model is then told the folder's structure changed so the
	 * tree redraws it.
	 */
	private void getScriptIds(String pathStr, javax.swing.tree.DefaultMutableTreeNode folderNode)
	{
		msgOut("se:getScriptIds: looking for scripts for " + pathStr);
		java.util.Vector sidList = getScriptManager().getScriptIdsForObject(pathStr);
        int size;
		if (sidList != null && (size = sidList.size()) >= 1)
		{
			java.util.Vector sortedList = new java.util.Vector(sidList.size());
			ScriptManagerImpl.buildSortedVector(sidList, sortedList);
			for (int i = 0; i < size; i++)
			{
				Object obj = sortedList.elementAt(i);
				if (obj != null && obj instanceof ScriptIdentifier)
				{
					ScriptIdentifier sid = (ScriptIdentifier)obj;
					// since all child nodes are searched for the parent node,
					//  check to make sure they match the pathStr
					//  ie: don't add /Phase A/Phase B to /Phase A
					if (sid.getModulePath().equals(pathStr))
					{
						javax.swing.tree.DefaultMutableTreeNode node = 
							new javax.swing.tree.DefaultMutableTreeNode(sid, false);
						msgOut("se:getScriptIds:adding " + sid + " to " + folderNode);
						folderNode.add(node);
					}
				}
			}
			if (size > 0)
				((javax.swing.tree.DefaultTreeModel)tree.getModel()).nodeStructureChanged(folderNode);
			sidList.removeAllElements();
			sortedList.removeAllElements();
		}
	}

	/**
	 * Fills the form from the leaf's identifier and stored script. Setting _overrodeScriptFile
	 * keeps the stored file name when the label is later edited and loses focus.
	 */
	protected void loadScript(TreePath path)
	{
		javax.swing.tree.DefaultMutableTreeNode node = 
			(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		if (!node.isLeaf())
		{
			clearForm();
			return;
		}
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		Object obj = node.getUserObject();
		if (!(obj instanceof ScriptIdentifier))
			return;
		ScriptIdentifier sid = (ScriptIdentifier)obj;
		Script script = getScriptManager().getScript(sid);

		_scriptNameText.setText(sid.getName());
		_fileNameText.setText(sid.getFileName());
		_displayScript.setSelected(sid.isDisplayedToUser());
		_labelDisplayText.setText(sid.getUserDisplayedName());
		_descriptionText.setText(sid.getDescription());
		_overrodeScriptFile = true;
		if (sid.getIconName() == null)
			_iconCombo.setSelectedItem(NO_ICON);
		else
			_iconCombo.setSelectedItem(sid.getIconName());

		// The tokenizer returns each "\n" as its own token. A "#" line whose key (compared without
		// case) is name, description, displaytouser or iconname is dropped together with the
		// newline token after it, so "# name=Flow\n# description=x\nprint 1\n" becomes "print
		// 1\n"; other comment lines stay.
		if (script != null)
		{
			// have to strip properties header
			StringTokenizer tokenizer = 
				new StringTokenizer(script.getScript(), "\n", true);
			StringBuffer buf = new StringBuffer(script.getScript().length());
			while(tokenizer.hasMoreTokens())
			{
				String token = tokenizer.nextToken();
				if(token.startsWith("#"))
				{
					String tmpline = token.substring(1);
					String type = RMAIO.getType(tmpline, "=");
					if("name".equalsIgnoreCase(type)
						|| "description".equalsIgnoreCase(type)
						|| "displaytouser".equalsIgnoreCase(type)
						|| "iconname".equalsIgnoreCase(type))
					{
						tokenizer.nextToken();
						continue;
					}
				}
				buf.append(token);
			}
			// The previous caret position is kept when it still fits the new text, otherwise the
			// caret moves to 0.
			int caretPos = _scriptText.getCaretPosition();
			_scriptText.setText(buf.toString());
			if (caretPos < 0 || caretPos > _scriptText.getText().length())
				caretPos = 0;

			try
			{
				_scriptText.setCaretPosition(caretPos);
			}
			catch(Exception e){}
		}
		// Set last because the setText calls above fired the document listeners and marked the
		// script modified.
		_editingExistingScript = true;
		_scriptModified = false;
		setCursor(java.awt.Cursor.getDefaultCursor());
	}

	// string is either folder or leaf node
	// select it
	public void setSelectedNode(String nodeName, String underNodeName)
	{
		if(nodeName == null)
			return;
		if (underNodeName == null)
			underNodeName = "Scripts";
		int idx = nodeName.indexOf(':');
		String modeName = null;
		javax.swing.tree.DefaultMutableTreeNode startNode = 
			((ScriptTreeModel)tree.getModel()).findNode(underNodeName);
		if (startNode == null)
			startNode = (javax.swing.tree.DefaultMutableTreeNode)tree.getModel().getRoot();

		msgOut("se:setSelectedNode: startNode is " + startNode);

		if (idx > -1)
		{
			modeName = nodeName.substring(idx + 1);
			// if it is not a listed folder, load its scripts into a new folder node
			if (((ScriptTreeModel)tree.getModel()).findNode(nodeName) == null)
			{
				FolderNode folderNode = new FolderNode(nodeName);
				getScriptIds(nodeName, folderNode);
			}
		}
		// search for currentWorkspace, mode
		javax.swing.tree.TreeNode leaf = 
			((ScriptTreeModel)tree.getModel()).findNode(modeName, startNode);
		if (leaf == null && modeName != null)
			leaf = ((ScriptTreeModel)tree.getModel()).findNode(modeName, startNode);
		javax.swing.tree.TreeNode[] pathList = 
			((javax.swing.tree.DefaultTreeModel)tree.getModel()).getPathToRoot(leaf);
		if (pathList == null)
			return;

		TreePath path = new TreePath(pathList);
		msgOut("se:setSelectedNode: path is " + path);
		tree.setSelectionPath(path);
		tree.makeVisible(path);
		tree.scrollPathToVisible(path);

		// After selecting, the node is made visible, scrolled into view and expanded, which also
		// runs the expansion listener that reloads its scripts.
		tree.expandPath(path);
	}

	// select node specified by scriptIdentifier
	public void setSelectedNode(ScriptIdentifier sid)
	{
		tree.setSelectionRow(-1);
		if (sid == null)
			return;
		String modulePath = sid.getModulePath();
		if (modulePath == null)
			return;
		String uniqueNodeName = null;

		msgOut("se:setSelectedNode: modulePath is " + modulePath);

		// Takes the Current Watershed or All Watersheds segment of the module path, e.g.
		// "Scripts/System/Current Watershed/Basin" gives "Current Watershed". Paths containing
		// neither select nothing.
		int idx;
		// get unique node name based on Current Watershed or All Watersheds
		if ( (idx = modulePath.indexOf("Current Watershed")) > -1)
		{
			int idx2 = modulePath.indexOf("/", idx);
			if (idx2 < 0)
				idx2 = modulePath.length();
			uniqueNodeName = modulePath.substring(idx, idx2);
		}
		else if ( (idx = modulePath.indexOf("All Watersheds")) > -1)
		{
			int idx2 = modulePath.indexOf("/", idx);
			if (idx2 < 0)
				idx2 = modulePath.length();
			uniqueNodeName = modulePath.substring(idx, idx2);
		}
		
		msgOut("se:setSelectedNode: uniqueNodeName is " + uniqueNodeName);

		if (uniqueNodeName == null)
			return;
		javax.swing.tree.DefaultMutableTreeNode uniqueFolderNode = 
			((ScriptTreeModel)tree.getModel()).findNode(uniqueNodeName);
		if (uniqueFolderNode == null)
			return;

		// get lastNode in modulePath
		idx = modulePath.lastIndexOf("/");
		if(idx < 0)
			return;
		String lastFolderNodeName = modulePath.substring(idx + 1);
		javax.swing.tree.TreeNode leaf = 
			((ScriptTreeModel)tree.getModel()).findNode(lastFolderNodeName, uniqueFolderNode);
		if (leaf == null)
			return;
		javax.swing.tree.TreeNode[] pathList = 
			((javax.swing.tree.DefaultTreeModel)tree.getModel()).getPathToRoot(leaf);
		if (pathList == null)
			return;

		TreePath path = new TreePath(pathList);
		msgOut("se:setSelectedNode: path is " + path);

		tree.makeVisible(path);
		tree.expandPath(path);

		// The script leaf is found by the identifier's toString under that folder; expanding the
		// folder first reloads its leaves, so a newly saved script is present.
		javax.swing.tree.TreeNode node = 
			((ScriptTreeModel)tree.getModel()).findNode(sid.toString(), 
				(javax.swing.tree.DefaultMutableTreeNode)leaf);
		if (node == null)
			return;
		pathList = 
			((javax.swing.tree.DefaultTreeModel)tree.getModel()).getPathToRoot(node);
		if (pathList == null)
			return;

		path = new TreePath(pathList);
		msgOut("se:setSelectedNode: path to node is " + path);

		tree.makeVisible(path);
		tree.scrollPathToVisible(path);
		tree.setSelectionPath(path);
	}
	
	/**
	 * Size and location are saved only when hiding, before the frame goes away.
	 */
	public void setVisible(boolean b)
	{
		if(!b)
			saveSizeAndLocation();
		super.setVisible(b);
	}

	/**
	 * Removes the config listener only when the frame is finalized.
	 */
	public void finalize() throws Throwable
	{
		super.finalize();
		getScriptManager().removeConfigChangeListener(this);
	}

	/**
	 *	Return the ScriptManager that this browser
	 *  is using.
	 */
	protected abstract ScriptManager getScriptManager();
	
	
	/**
	 * False for Scripts, System, User, All Watersheds, Current Watershed and, when a ClientApp
	 * exists, the current workspace title; true for any other name.
	 */
	private boolean isScriptableNode(String nodeName)
	{

		if (!nodeName.equals("Scripts") 
			&& !nodeName.equals("System")
			&& !nodeName.equals("User")
			&& !nodeName.equals("All Watersheds")
			&& !nodeName.equals("Current Watershed"))
		{
			if(ClientApp.app() != null)
			{
				if(nodeName.equals(ClientApp.app().Workspace().getTitleName()))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Switches the editors, Save, Save As, browse and icon choice together; Test gets the opposite
	 * state so it is offered only while the form is read-only. Disabling also ends edit mode but
	 * does not unlock any file.
	 */
	protected void setEditPanelEnabled(boolean b) 
	{
		_scriptNameText.setEnabled(b);
	    _descriptionText.setEditable(b);
		_scriptText.setEditable(b);
		_displayScript.setEnabled(b);
		_labelDisplayText.setEnabled(b);
		_saveMenuItem.setEnabled(b);
		_saveAsMenuItem.setEnabled(b);
		_browseButton.setEnabled(b);
		_testMenuItem.setEnabled(!b);
		_iconCombo.setEnabled(b);
		if (!b)
		{
			_editScript = b;
		}
	}

	/**
	 * Same prompt as the selection listener but with an explicit old path; when oldPath is null a
	 * declined prompt just returns. For a script leaf it sets the form's editability from enable
	 * and loads it.
	 */
	private void treePathSelected(TreePath path, TreePath oldPath, boolean enable)
	{
		javax.swing.tree.TreeNode node =
										(javax.swing.tree.TreeNode)path.getLastPathComponent();
		// ask before abandoning modified script
		if (_editScript && !_resetingPath && _scriptModified)
		{
			int opt = JOptionPane.showConfirmDialog(
				AbstractScriptEditor.this, 
				"Changes will be lost to edited Script.\nContinue?", 
				"Confirm selection", 
				JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.NO_OPTION)
			{
				if (oldPath != null)
				{
					_resetingPath = true;
					tree.setSelectionPath(oldPath);
				}
				return;
			}
		}
		if (!_resetingPath)
		{
			setEditScript(false);
			if (!node.isLeaf())
			{
				clearForm();
				setEditPanelEnabled(false);
				return;
			}
			setEditPanelEnabled(enable);
			loadScript(path);
		}
		_resetingPath = false;
	}

	/**
	 * Entering edit mode needs a selected ScriptIdentifier and a successful lock of its file.
	 * Focus moves to the label later through invokeLater, after the current event (often the tree
	 * click) has been processed. Leaving edit mode clears Modified, flushes when a path is locked,
	 * and returns the unlock result.
	 */
	protected boolean setEditScript(boolean edit)
	{
		if (edit)
		{
			ScriptIdentifier sid = getSelectedScriptIdentifier();
			if (sid == null)
			{
				System.out.println("setEditScript: no ScriptIdentifier selected");
				return false;
			}
			if (lockScriptFile(edit, sid.getFileName()))
			{
				_editScript = edit;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						_labelDisplayText.requestFocus();
						_labelDisplayText.grabFocus();
					}
				});
				return true;
			}
			System.out.println("setEditScript: failed to lock script");
			return false;
		}
		else
		{
			_editScript = edit;
			setModified(false);
			if (_lockedPath != null)
				flushScriptManager();
			return lockScriptFile(edit, _lockedPath);
		}
	}

	protected abstract boolean lockScriptFile(boolean lock, String path);


	/**
	 * Expands the selected path only when it is collapsed; collapsing is requested regardless of
	 * its state.
	 */
	protected void expandTree(boolean expand)
	{
		javax.swing.tree.TreePath path = tree.getSelectionPath();
		if (!tree.isExpanded(path) && expand)
			tree.expandPath(path);
		else if (!expand)
			tree.collapsePath(path);
	}

	/**
	 * Rebuild the tree info on a script file change, unless the current script is modified
	 */
	public void configFileChanged(ConfigFileChangeEvent event)
	{
		// Refreshes only for change type 1, and only when there are no unsaved edits, so a reload
		// never wipes the form being edited.
		msgOut("se:configFileChanged: " + event.getChangeType());

		if (event.getChangeType() == 1 &&
			!_scriptModified)
			refreshTree();
	}

	/**
	 * Rebuilds the selected folder's leaves; a selected script leaf does not allow children, so
	 * nothing is reloaded for it.
	 */
	public void refreshTree()
	{
		javax.swing.tree.TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		getScriptIds(path);
	}


	/**
	 * Deletes without confirmation only when copying to the clipboard worked, so folders and
	 * non-script nodes are left in place.
	 */
	protected void cutTreeNode()
	{
		if (copyTreeNode())
			deleteScript(false);
	}

	/**
	 * Puts the selected script's identifier and stored text on the system clipboard as one
	 * ScriptIdentifierData, with this frame as owner; folders and nodes without an identifier beep
	 * and return false.
	 */
	protected boolean copyTreeNode()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return false;
		javax.swing.tree.DefaultMutableTreeNode node =
			(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		if (node instanceof FolderNode)
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return false;
		}

		Object obj = node.getUserObject();
		if (!(obj instanceof ScriptIdentifier))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return false;
		}
		Script script = getScriptManager().getScript((ScriptIdentifier)obj);
		ScriptIdentifierData data = 
			new ScriptIdentifierData((ScriptIdentifier)obj, script);
		ScriptIdentifierSelection sids = new ScriptIdentifierSelection(data);
		Clipboard cb = getToolkit().getSystemClipboard();
		cb.getContents(this);
		cb.setContents(sids, this);
		return true;
	}
	
	/**
	 * Pastes into the selected folder only. The copied identifier gets the target's script id and
	 * module path, a label made unique in the manager's cache, and, unless its file name is
	 * overridden, a file name derived from that label; it is saved, added to the tree, selected
	 * and opened for editing.
	 */
	protected void pasteTreeNode()
	{
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return;
		javax.swing.tree.DefaultMutableTreeNode node =
			(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		if (!(node instanceof FolderNode))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}

		Clipboard cb = getToolkit().getSystemClipboard();
		Transferable t = cb.getContents(this);
		if (t == null)
		{
			getToolkit().beep();
			return;
		}
		ScriptIdentifierData sidData = null;
		try
		{
			sidData = (ScriptIdentifierData)
				t.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR);
		}
		catch(Exception e)
		{
			System.out.println("pasteTreeNode: exception on getTransferData " + e);
			return;
		}
		if (sidData != null)
		{
			ScriptManager sm = getScriptManager();
			ScriptIdentifier s = sidData.getScriptIdentifier();
			if (s == null)
				return;
			Script script = sidData.getScript();
			if (script == null)
				return;
			ScriptIdentifier sid = new ScriptIdentifier(s);
			sid.setScriptId(getScriptId(tree.getSelectionPath()));
			sid.setModulePath(getModulePath());

			
			Hashtable cache = sm.getCache();
			if (cache == null)
			{
				System.out.println("se:pasteTreeNode: failed to find cache for " + sid +
					" module path " + sid.getModulePath());
				return;
			}
			String name = sid.getUserDisplayedName();
			String copyOf = "Copy of ";
			// Prefixes until unique: if "Flow" exists it becomes "Copy of Flow", and if that
			// exists too, "Copy of Copy of Flow".
			while (!sm.isUniqueScriptName(name, cache))
			{
				name = copyOf + name;
			}
			sid.setUserDisplayedName(name);
			if (!sid.getFileNameOverridden())
				sid.setFileName(getFileName(name));
			sid.setUserDisplayedName(sid.getUserDisplayedName());

			if (!sm.saveScript(sid, script))
			{
				JOptionPane.showMessageDialog(AbstractScriptEditor.this,
					"Unable to save script file: " + sid.getFileName(),
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			FolderNode folderNode = (FolderNode)node;
			MutableTreeNode newNode = 
				new javax.swing.tree.DefaultMutableTreeNode(sid, false);
			folderNode.add(newNode);
			int i = folderNode.getIndex(newNode);
			((javax.swing.tree.DefaultTreeModel)tree.getModel()).nodesWereInserted(
				(javax.swing.tree.TreeNode)folderNode, new int[]{i});
			// Selecting the new node runs the selection listener, which loads it into the form
			// before edit mode is requested.
			setSelectedNode(sid);
			setModified(true);
			if(!setEditScript(true))
				return;
		}
	}

	/**
	 * Writes to standard output only when the Logger allows debug output for "scripting".
	 */
	protected void msgOut(String msg)
	{
		if (Logger.canDebug("scripting"))
		{
			System.out.println(msg);
		}
	}

	/**
	 * Appends the count to the name, e.g. ("Flow", 2) gives "Flow2".
	 */
	String createUniqueName(String name, int cnt)
	{
		return (name + cnt);
	}
	
	/**
	 * Returns clipboard script data when its flavor is present and readable, otherwise null; used
	 * to decide whether paste items are enabled.
	 */
	private ScriptIdentifierData getScriptToPaste()
	{
		Clipboard cb = getToolkit().getSystemClipboard();
		Transferable t = cb.getContents(this);
		if(t == null || !t.isDataFlavorSupported(ScriptIdentifierSelection.SCRIPTID_FLAVOR))
			return null;
		try
		{
			return (ScriptIdentifierData)
				t.getTransferData(ScriptIdentifierSelection.SCRIPTID_FLAVOR);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * The folder popup is built once and reused, dispatching on item text; its components are New
	 * (0), Import (1), separator (2) and Paste (3), so index 3 is the paste item, enabled only
	 * when the clipboard holds a script.
	 */
	private void displayFolderPopup(MouseEvent e, String name)
	{
		ScriptIdentifierData sid = getScriptToPaste();
		boolean pasteEnabled = (sid != null);

		if (_folderPopup == null)
		{
			ActionListener fpAl = new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					javax.swing.JMenuItem menuItem = (javax.swing.JMenuItem)ae.getSource();
					String text = menuItem.getText();
					if (text.equals("Paste Script"))
					{
						pasteTreeNode();
					}
					else if (text.equals("New Script"))
					{
						newScript();
					}
					else if (text.equals("Import Script"))
					{
						importScript();
					}
				}
			};
			_folderPopup = new JPopupMenu(name);
			JMenuItem menuitem = new JMenuItem("New Script");
			menuitem.setAccelerator(
				KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_N,
					java.awt.event.KeyEvent.CTRL_MASK,
					false));
			menuitem.addActionListener(fpAl);
			_folderPopup.add(menuitem);
			menuitem = new JMenuItem("Import Script");
			menuitem.addActionListener(fpAl);
			_folderPopup.add(menuitem);
			_folderPopup.addSeparator();
			menuitem = new JMenuItem("Paste Script");
			menuitem.setAccelerator(
				KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_V,
					java.awt.event.KeyEvent.CTRL_MASK,
					false));
			menuitem.addActionListener(fpAl);
			_folderPopup.add(menuitem);
		}
		JMenuItem item = (JMenuItem)_folderPopup.getComponent(3);
		item.setEnabled(pasteEnabled);
		_folderPopup.show(tree, e.getX(), e.getY());
	}

	/**
	 * Built once and reused; components are Cut (0), Copy (1), separator (2) and Edit (3), each
	 * dispatched by its item text.
	 */
	private void displayNodePopup(MouseEvent e, String name)
	{
		if (_nodePopup == null)
		{
			ActionListener npAl = new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					javax.swing.JMenuItem menuItem = (javax.swing.JMenuItem)ae.getSource();
					String text = menuItem.getText();
					if (text.equals("Cut Script"))
					{
						cutTreeNode();
					}
					else if (text.equals("Copy Script"))
					{
						copyTreeNode();
					}
					else if (text.equals("Edit Script"))
					{
						editScript(tree.getSelectionPath());
					}
				}
			};
			_nodePopup = new JPopupMenu(name);
			JMenuItem menuitem = new JMenuItem("Cut Script");
			menuitem.addActionListener(npAl);
			menuitem.setAccelerator(
				KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_X,
					java.awt.event.KeyEvent.CTRL_MASK,
					false));
			_nodePopup.add(menuitem);
			menuitem = new JMenuItem("Copy Script");
			menuitem.addActionListener(npAl);
			menuitem.setAccelerator(
				KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_C,
					java.awt.event.KeyEvent.CTRL_MASK,
					false));

			_nodePopup.add(menuitem);
			_nodePopup.addSeparator();
			menuitem = new JMenuItem("Edit Script");
			menuitem.addActionListener(npAl);
			menuitem.setAccelerator(
				KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_O,
					java.awt.event.KeyEvent.CTRL_MASK,
					false));

			_nodePopup.add(menuitem);
		}
		_nodePopup.show(tree, e.getX(), e.getY());
	}

	public abstract void importScript();

	/**
	 * Folders allow New and Import, and Paste only when the clipboard holds a script; scripts
	 * allow Delete, Open, Save, Save As, Test, Cut and Copy instead.
	 */
	private void setMenusState(boolean isFolder)
	{
		if (isFolder) 
		{
			_newMenuItem.setEnabled(true);
			_importMenuItem.setEnabled(true);
			_deleteMenuItem.setEnabled(false);
			_editMenuItem.setEnabled(false);
			_saveMenuItem.setEnabled(false);
			_saveAsMenuItem.setEnabled(false);
			_testMenuItem.setEnabled(false);
			_cutMenuItem.setEnabled(false);
			_copyMenuItem.setEnabled(false);
			_pasteMenuItem.setEnabled(getScriptToPaste() != null);
		}
		else 
		{
			_newMenuItem.setEnabled(false);
			_importMenuItem.setEnabled(false);
			_deleteMenuItem.setEnabled(true);
			_editMenuItem.setEnabled(true);
			_saveMenuItem.setEnabled(true);
			_saveAsMenuItem.setEnabled(true);
			_testMenuItem.setEnabled(true);
			_cutMenuItem.setEnabled(true);
			_copyMenuItem.setEnabled(true);
			_pasteMenuItem.setEnabled(false);
		}
	}

	protected abstract void selectScript(TreePath path);

	/**
	 * Applies the colour to both text areas and hands it on as its decimal RGB value; Color.red
	 * gives getRGB() = -65536, stored as "-65536". A cancelled chooser returns null and changes
	 * nothing.
	 */
	private void selectForeground()
	{
		java.awt.Color c = JColorChooser.showDialog(this, "Select Foreground Color", 
			_scriptText.getForeground());
		if (c == null)
			return;
		_scriptText.setForeground(c);
		_descriptionText.setForeground(c);
		saveForegroundColor(""+c.getRGB());
	}

	/**
	 * Same flow as the foreground choice, for the background of both text areas.
	 */
	private void selectBackground()
	{
		java.awt.Color c = JColorChooser.showDialog(this, "Select Background Color", 
			_scriptText.getForeground());
		if (c == null)
			return;
		_scriptText.setBackground(c);
		_descriptionText.setBackground(c);
		saveBackgroundColor(""+c.getRGB());
	}

	/**
	 * A null font means the chooser was cancelled; otherwise both text areas change and the font
	 * string from RMAUtil is persisted.
	 */
	final void selectFont()
	{
		FontChooser chooser = new FontChooser(this, "Select Font", true, 
			_scriptText.getFont());
		Font f = chooser.getSelectedFont();
		if (f == null)
			return;
		_scriptText.setFont(f);
		_descriptionText.setFont(f);
		saveFont(RMAUtil.getFontString(f));
	}

	/**
	 * The insert dialog's row count serves as the tab size; updateUI re-lays out the text so
	 * existing tabs are drawn at the new width before the size is persisted.
	 */
	final void setTabSize()
	{
		InsertDlg insertDlg = new InsertDlg(this, true);
		insertDlg.setTitle("Enter Tab Size");
		insertDlg.setRowsToInsert(_scriptText.getTabSize());
		insertDlg.setLabelText("Enter Tab Size");

		insertDlg.setVisible(true);
		if (insertDlg.isCanceled())
			return;
		int tabsize = insertDlg.getRowsToInsert();
		_scriptText.setTabSize(tabsize);
		_scriptText.updateUI();
		saveTabSize(tabsize);
	}

	/**
	 * Persistence hooks for display settings; the values come from the Options menu actions and
	 * from hiding the frame.
	 */
	protected abstract void saveForegroundColor(String color);

	protected abstract void saveBackgroundColor(String color);

	protected abstract void saveFont(String fontString);

	protected abstract void saveTabSize(int tabSize);

	protected abstract void saveSizeAndLocation();

	// find the current selected script, and run it
	public void testScript()
	{
		TreePath path = tree.getSelectionPath();
		javax.swing.tree.DefaultMutableTreeNode node =
			(javax.swing.tree.DefaultMutableTreeNode)path.getLastPathComponent();
		if (node instanceof FolderNode)
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}

		Object obj = node.getUserObject();
		if (!(obj instanceof ScriptIdentifier))
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		ScriptIdentifier id = (ScriptIdentifier)obj;
		runScript(id);
	}

	/**
	 * Don't show the user any confirmations when running the script
	 * just run it and return to the user
	 */
	public boolean runScript(ScriptIdentifier id)
	{
		//make sure we can execute the script, that it exists
		Script script = getScriptManager().getScript(id);
		// A script the manager cannot return counts as a failed run without reaching the engine.
		if (script == null)
			return false;
		System.out.println("runScript: running :" + id.getFileName());
		// The engine gets the display name and the script name; only ScriptEngine.SUCCESS counts
		// as success.
		int rv = ScriptEngine.engine().execute(script, 
			id.getUserDisplayedName(), id.getName());
		return (rv == ScriptEngine.SUCCESS);
	}

	/**
	 * Mirrors the frame's modified state into the status bar field.
	 */
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		_modifiedField.setText(modified ? "Modified" : "");
	}

	/**
	 * Builds the icon list: NO_ICON, then every ".gif" entry under "Images/Icons" in the first
	 * class path element containing "images.jar", skipping names ending in "Sel.gif", so
	 * "Images/Icons/run.gif" is kept and "Images/Icons/runSel.gif" is not. Without a class path or
	 * such a jar, or on a read error, only NO_ICON is returned.
	 */
	private Vector createImageList()
	{
		Vector v = new Vector(); 
		v.add(NO_ICON);
		
		String classPath = System.getProperty("java.class.path");
		if (classPath == null)
		{
			System.out.println("createImageList: got null classpath");
			return v;
		}
		
		StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
		String token = null;
		boolean found = false;
		while(tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken();
			if (token.indexOf("images.jar") > -1)
			{
				found = true;
				break;
			}
		}
		if (!found)
		{
			System.out.println("createImageList: failed to find Images.jar in " + classPath);
			return v;
		}
		
		
		JarFile imagesJar = null;
		try
		{
			imagesJar = new JarFile(token);
			
			Enumeration e = imagesJar.entries();
			ZipEntry entry;

			v.ensureCapacity(imagesJar.size());
			while(e.hasMoreElements())
			{
				entry = (ZipEntry)e.nextElement();
				if(!entry.getName().startsWith("Images/Icons") || entry.isDirectory())
					continue;
				String name = entry.getName();
				if(!name.endsWith(".gif") || name.endsWith("Sel.gif"))
					continue;

				v.add(name);
			}
		}
		catch(java.io.IOException ioe)
		{
			System.out.println("createImageList: error reading jarfile " + token + " error " + ioe);
			return v;
		}
		finally
		{
			// The jar is closed in all cases, including after a read error, and close errors are
			// ignored.
			if (imagesJar != null)
			{
				try
				{
					imagesJar.close();
				}
				catch(java.io.IOException ce) {}
			}
		}
		v.trimToSize();
		return v;
	}
	
	/**
	 * The added, deleted and changed helpers pass event types 0, 1 and 2 respectively.
	 */
	protected void fireScriptAdded(ScriptIdentifier sid)
	{
		fireScriptEvent(sid, 0);
	}

	protected void fireScriptDeleted(ScriptIdentifier sid)
	{
		fireScriptEvent(sid, 1);
	}

	protected void fireScriptChanged(ScriptIdentifier sid)
	{
		fireScriptEvent(sid, 2);
	}

    /**
     * The listener array alternates class and listener, so the loop steps by two from the end and
     * notifies the most recently added listener first. Entries are matched by Class identity, and
     * one ScriptEvent is created lazily and shared by all listeners.
     */
    private void fireScriptEvent(ScriptIdentifier sid, int eventType)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = _listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		ScriptEvent e = null;
		for (int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i]==((scriptEventListenerClass == null) 
				? (scriptEventListenerClass = classForName("hec.event.ScriptEventListener"))
				: scriptEventListenerClass))
			{
				// Lazily create the event:
				if (e == null)
					e = new ScriptEvent(sid, eventType);
				((ScriptEventListener)listeners[i+1]).scriptEventPerformed(e);
			}
		}
    }

	/**
	 * Registers and removes listeners keyed by the cached ScriptEventListener class, the same key
	 * fireScriptEvent compares against.
	 */
	public void addScriptEventListener(ScriptEventListener listener)
	{
		_listenerList.add(((scriptEventListenerClass == null) 
				? (scriptEventListenerClass = classForName("hec.event.ScriptEventListener"))
				: scriptEventListenerClass),
			listener);
	}
	public void removeScriptEventListener(ScriptEventListener listener)
	{
		_listenerList.remove(((scriptEventListenerClass == null) 
				? (scriptEventListenerClass = classForName("hec.event.ScriptEventListener"))
				: scriptEventListenerClass),
			listener);
	}

    /**
     * Text area used for both description and script body; as an inner class it writes the outer
     * status fields for insert mode and caret position, and adds find, find next/previous and
     * goto-line through key bindings and a popup.
     */
    public class ScriptTextArea extends RmaJTextArea
		implements InsertModeChangedListener
    {
		/**
		 * Background restored when the area becomes editable again.
		 */
		java.awt.Color		_bg = java.awt.Color.white;
		JPopupMenu	_popupMenu;
		JMenuItem	_copyMenuItem;
		JMenuItem	_cutMenuItem;
		JMenuItem	_pasteMenuItem;
		JMenuItem	_selectAllMenuItem;
		JMenuItem 	_findMenuItem;
		JMenuItem 	_findNextMenuItem;
		JMenuItem 	_findPrevMenuItem;
		JMenuItem 	_gotoLineMenuItem;
		ReflectMultiListener _listener;
		/**
		 * A value of 1 makes search() go forward; any other value goes backward.
		 */
		int				_searchDirection;
		String 			_searchText = "";
		FindTextJDialog	_findDialog = null;
		boolean			_matchCase;
		boolean			_wrapAround;

		/**
		 * Each area has its own insert/overwrite document, which also listens to the area's keys
		 * to switch modes.
		 */
		ToggleInsertDocument _doc = new ToggleInsertDocument();

		public ScriptTextArea(int x, int y)
		{
			super(x,y);
			setDocument(_doc);
			addKeyListener(_doc);
			addFocusListener(new java.awt.event.FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Both text areas share the one insert field, so it is filled on focus gain
					// and blanked on focus loss.
					_insertField.setText(_doc.isInsertMode() ? "Insert" : "Overwrite");
				}
				public void focusLost(FocusEvent e)
				{
					_insertField.setText("");
				}
			});
			_doc.addInsertModeChangedListener(ScriptTextArea.this);

			addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					{
						popupMenu(e.getPoint());
					}
				}
			});
			
			addCaretListener(new javax.swing.event.CaretListener()
			{
				public void caretUpdate(javax.swing.event.CaretEvent e)
				{
					// Shows a 1-based line:column; caret offset 25 on a line starting at offset 20
					// with line index 2 shows "3:6".
					try
					{
						int pos = getCaretPosition();
						int line = getLineOfOffset(pos);
						int col = pos - getLineStartOffset(line);
						_positionField.setText(String.valueOf(line + 1) + ":" + (col + 1));
					}
					catch(Exception ee) 
					{
						System.out.println(ee);
						_positionField.setText("");
					}
				}
			});
			
			// Actions are stored in the action map under their names and bound by those names in
			// the focused input map below: Ctrl+F, F3, F4 and Ctrl+G.
			Action findAction = new javax.swing.AbstractAction("find")
			{
				public void actionPerformed(ActionEvent e)
				{
					displayFindDialog();
				}
			};
			getActionMap().put(findAction.getValue(javax.swing.AbstractAction.NAME), findAction);
		
			Action findNextAction = new javax.swing.AbstractAction("findNext")
			{
				public void actionPerformed(ActionEvent e)
				{
					ScriptTextArea.this.searchNext();
				}
			};
			getActionMap().put(findNextAction.getValue(javax.swing.AbstractAction.NAME), findNextAction);
			
			Action findPrevAction = new javax.swing.AbstractAction("findPrevious")
			{
				public void actionPerformed(ActionEvent e)
				{
					ScriptTextArea.this.searchPrevious();
				}
			};
			getActionMap().put(findPrevAction.getValue(javax.swing.AbstractAction.NAME), findPrevAction);
			
			Action gotoLineAction = new javax.swing.AbstractAction("gotoLineNumber")
			{
				public void actionPerformed(ActionEvent e)
				{
					gotoLineNumber();
				}
			};
			getActionMap().put(gotoLineAction.getValue(javax.swing.AbstractAction.NAME), gotoLineAction);
			
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), "find");
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findNext");
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "findPrevious");
			getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK), "gotoLineNumber");
		}

		public void insertModeChanged(ToggleInsertDocument doc, boolean isInInsertMode)
		{
			// update status bar 
			_insertField.setText(isInInsertMode ? "Insert" : "Overwrite");
		}

		/**
		 * Read-only areas turn light gray so locked forms are visible at a glance.
		 */
		public void setEditable(boolean b)
		{
			if (!b)
				setBackground(java.awt.Color.lightGray);
			else
				setBackground(_bg);
			super.setEditable(b);
		}

		/**
		 * Builds the popup on first use, mapping each item to a method name on this area. Each
		 * time it is shown, Copy and Cut need a selection, and a read-only area disables Cut and
		 * Paste.
		 */
		protected void popupMenu(Point p)
		{
			if(_popupMenu == null)
			{
				_listener = new ReflectMultiListener();
				_popupMenu = new JPopupMenu();
				
				_cutMenuItem = new JMenuItem("Cut", 't');
				_cutMenuItem.addActionListener(_listener.add(this, _cutMenuItem, "cut"));
				_cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_X, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.add(_cutMenuItem);
				
				_copyMenuItem = new JMenuItem("Copy", 'c');
				_copyMenuItem.addActionListener(_listener.add(this, _copyMenuItem, "copy"));
				_copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_C, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.add(_copyMenuItem);
				
				_pasteMenuItem = new JMenuItem("Paste", 'p');
				_pasteMenuItem.addActionListener(_listener.add(this, _pasteMenuItem, "paste"));
				_pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_V, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.add(_pasteMenuItem);
				
				_selectAllMenuItem = new JMenuItem("Select All", 's');
				_selectAllMenuItem.addActionListener(_listener.add(this, _selectAllMenuItem, "selectAll"));
				_selectAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_A, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.add(_selectAllMenuItem);
				
				_findMenuItem = new JMenuItem("Find", 'f');
				_findMenuItem.addActionListener(_listener.add(this, _findMenuItem, "displayFindDialog"));
				_findMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_F, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.addSeparator();
				_popupMenu.add(_findMenuItem);
				
				_findNextMenuItem = new JMenuItem("Find Next", 'n');
				_findNextMenuItem.addActionListener(_listener.add(this, _findNextMenuItem, "searchNext"));
				_findNextMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
				_popupMenu.add(_findNextMenuItem);
				
				_findPrevMenuItem = new JMenuItem("Find Previous", 'p');
				_findPrevMenuItem.addActionListener(_listener.add(this, _findPrevMenuItem, "searchPrevious"));
				_findPrevMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
				_popupMenu.add(_findPrevMenuItem);
				
				_gotoLineMenuItem = new JMenuItem("Goto Line", 'g');
				_gotoLineMenuItem.addActionListener(_listener.add(this, _gotoLineMenuItem, "gotoLineNumber"));
				_gotoLineMenuItem.setAccelerator(KeyStroke.getKeyStroke(
					java.awt.event.KeyEvent.VK_G, java.awt.event.KeyEvent.CTRL_MASK, false));
				_popupMenu.addSeparator();
				_popupMenu.add(_gotoLineMenuItem);
			}

			boolean enabled = (getSelectedText() != null);
			_copyMenuItem.setEnabled(enabled);
			_cutMenuItem.setEnabled(enabled);
			enabled = isEditable();
			if (!enabled)
			{
				_cutMenuItem.setEnabled(enabled);
				_pasteMenuItem.setEnabled(enabled);
			}
			_popupMenu.show(this, p.x, p.y);
		}

		/**
		 * The modal find dialog is created once with match case on; a current selection becomes
		 * the search text. Cancel leaves the previous options unchanged, otherwise they are copied
		 * into the fields and a search runs.
		 */
		public void displayFindDialog()
		{
			if(_findDialog == null)
			{
				_findDialog = new FindTextJDialog(AbstractScriptEditor.this, true);
				_findDialog.setMatchCase(true);
				_findDialog.setMatchCaseEnabled(true);
				_findDialog.setWrapAroundEnabled(true);
			}
			String selection = getSelectedText();
			if(selection != null)
				_findDialog.setSearchText(selection);
			_findDialog.setVisible(true);
			if(_findDialog.isCanceled())
				return;

			_matchCase = _findDialog.isMatchCase();
			_wrapAround = _findDialog.isWrapAround();
			_searchDirection = _findDialog.getSearchDirection();
			_searchText = _findDialog.getSearchText();
			search();
		}

		public void searchNext()
		{
			search(true);
		}
		
		public void searchPrevious()
		{
			search(false);
		}

		public void search()
		{
			search(_searchDirection == 1);
		}

		/**
		 * Without a dialog yet, the dialog is shown instead. Forward searches start at the caret;
		 * after a match select() leaves the caret at its end, so in "abcabc" a search for "abc"
		 * finds 0, then 3. Backward searches start one before the selection start, so with 3..6
		 * selected lastIndexOf from 2 finds 0. Wrap-around retries from the other end.
		 */
		public void search(boolean searchNext)
		{
			if(_findDialog == null)
			{
				displayFindDialog();
				return;
			}

			if(_searchText == null || _searchText.length() == 0)
			{
				System.out.println("no Search text specified");			
				return;
			}

			int loc = getCaretPosition();
			if(loc < 0)
				loc = 0;
			if(searchNext)
			{
				if(_matchCase)
					loc = getText().indexOf(_searchText, loc);
				else
					loc = getText().toLowerCase().indexOf(_searchText.toLowerCase(), loc);
				if(loc < 0 && _wrapAround)
				{
					if(_matchCase)
						loc = getText().indexOf(_searchText);
					else
						loc = getText().toLowerCase().indexOf(_searchText.toLowerCase());
				}
			}
			else // search previous
			{
				if(getSelectedText() == null)
					--loc;
				else
					loc = getSelectionStart() - 1;
				if(loc >= 0)
				{
					if(_matchCase)
						loc = getText().lastIndexOf(_searchText, loc);
					else
						loc = getText().toLowerCase().lastIndexOf(_searchText.toLowerCase(), loc);
				}

				if(loc < 0 && _wrapAround)
				{
					if(_matchCase)
						loc = getText().lastIndexOf(_searchText);
					else
						loc = getText().toLowerCase().lastIndexOf(_searchText.toLowerCase());
				}
			}

			if(loc < 0)
			{
				JOptionPane.showMessageDialog(AbstractScriptEditor.this, 
					"<html>String <b>" + _searchText + "</b> not found</html>", "Search Failed", 
					JOptionPane.INFORMATION_MESSAGE);
			}			
			else
			{
				try
				{
					setCaretPosition(loc);
					select(loc, loc + _searchText.length());
					// Forward matches scroll to their end and backward matches to their start, so
					// the whole match comes into view in the search direction.
					if (searchNext)
						scrollRectToVisible(modelToView(loc + _searchText.length()));
					else
						scrollRectToVisible(modelToView(loc));
				}
				catch(javax.swing.text.BadLocationException be)
				{
					System.out.println(be);
				}
			}
		}

		/**
		 * Any failure to read a number, including Cancel, leaves 0, which becomes line index -1
		 * and shows the range error.
		 */
		public void gotoLineNumber()
		{
			int lineNumber = 0;
			try
			{
				lineNumber = 
					Integer.parseInt(JOptionPane.showInputDialog("Enter line number"));
			}
			catch(Exception e) {}
			gotoLineNumber(lineNumber);
		}
		
		public void gotoLineNumber(int lineNumber)
		{
			lineNumber--;
			try
			{
				int start = getLineStartOffset(lineNumber);
				int end = getLineEndOffset(lineNumber) - (lineNumber < getLineCount() - 1 ? 1 : 0);
				if(end > start)
				{
					setCaretPosition(end);
					moveCaretPosition(start);
				}
				else
					setCaretPosition(start);
				scrollRectToVisible(modelToView(start));
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(AbstractScriptEditor.this, 
					"Line number must be in range of 1 .. " + getLineCount(), 
					"Invalid Line Number", JOptionPane.ERROR_MESSAGE);
			}
			repaint(getBounds());
			AbstractScriptEditor.this.redrawLineNumbers();
		}
	}

	/**
	 * Custom ui that rebuilds the view when the tabSize property changes
	 */
	public class TabFixTextAreaUI extends javax.swing.plaf.basic.BasicTextAreaUI
	{
		/**
		 * A tabSize change rebuilds the view through modelChanged so tab stops are laid out again;
		 * other properties go to the default handling.
		 */
		protected void propertyChange(PropertyChangeEvent evt) 
		{
			if (evt.getPropertyName().equals("tabSize")) 
			{
				modelChanged();
			}
			else
			{
				super.propertyChange(evt);
			}
		}
	}


    /**
     * Root "Scripts"; with watershed nodes it adds System holding All Watersheds and Current
     * Watershed. The root field is initialized after super() returns and before the constructor
     * body, so the body can add to it.
     */
    public class ScriptTreeModel extends javax.swing.tree.DefaultTreeModel
	{
		javax.swing.tree.DefaultMutableTreeNode root = 
									(javax.swing.tree.DefaultMutableTreeNode) getRoot();

		public ScriptTreeModel(boolean addWatershedNodes)
		{
			super(new javax.swing.tree.DefaultMutableTreeNode("Scripts"), false);
			if (addWatershedNodes)
			{
				javax.swing.tree.DefaultMutableTreeNode
					sys = new FolderNode("System");
				sys.setAllowsChildren(true);
				root.add(sys);
				FolderNode wkspParent = new FolderNode("All Watersheds");
				wkspParent.setAllowsChildren(true);
				sys.add(wkspParent);
				javax.swing.tree.DefaultMutableTreeNode parent = new FolderNode("Current Watershed");
				parent.setAllowsChildren(true);
				sys.add(parent);
			}
		}
	
		/**
		 * Searches the whole tree from the root.
		 */
		public javax.swing.tree.DefaultMutableTreeNode findNode(Object nodeName)
		{
			return findNode(nodeName, root);
		}
		
		/**
		 * Walks the subtree depth first (children before parents) and returns the first node whose
		 * toString equals nodeName, so deeper duplicates win over their ancestors; a null nodeName
		 * matches nothing.
		 */
		public javax.swing.tree.DefaultMutableTreeNode findNode(Object nodeName, javax.swing.tree.DefaultMutableTreeNode start)
		{
			for (Enumeration e = start.depthFirstEnumeration(); e.hasMoreElements();)
			{
				javax.swing.tree.DefaultMutableTreeNode node = 
					(javax.swing.tree.DefaultMutableTreeNode)e.nextElement();
				if (node.toString().equals(nodeName))
				{
					return node;
				}
			}
			return null;
		}
	}


    /**
     * Folders report themselves as non-leaf even when empty, so they show as expandable and the
     * selection listener treats them as folders.
     */
    public class FolderNode extends javax.swing.tree.DefaultMutableTreeNode
	{
    	public FolderNode(Object obj)
		{
    		super(obj, true);
		}
   	 	
    	public boolean isLeaf()
		{
    		return false;
    	}
	}

	/**
	 * Class of ScriptEventListener, looked up on first use and cached; it is the key for listener
	 * entries. A missing class is rethrown as NoClassDefFoundError with the original cause.
	 */
	static Class scriptEventListenerClass;
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException notFound)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(notFound));
		}
	}

	/**
	 * Nothing to do when another owner replaces the clipboard contents.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}

	/**
	 * On each viewport change it sets its preferred size to 35 pixels wide by the text area's
	 * current height and asks for a new layout.
	 */
	private static class DummyGutter extends JPanel
		implements ChangeListener
	{

		private JTextArea _textArea;

		public DummyGutter(JTextArea textArea)
		{
			_textArea = textArea;
		}

		public void stateChanged(ChangeEvent changeevent)
		{
			getPreferredSize();
			int i = _textArea.getHeight();
			setPreferredSize(new Dimension(35, i));
			revalidate();
		}
	}
}
