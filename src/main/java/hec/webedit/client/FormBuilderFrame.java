/*
 * Builds the form-editing main window on top of WebEditBaseFrame. The constructor flags internal
 * frames as editable, lays out the panes, loads saved properties, then builds menus whose items
 * route File, Edit and View commands to the action methods below. A property editor panel sits
 * right of the desktop scroll pane in a nested split pane and is handed to the desktop pane. A
 * vertical toolbar of toggle buttons tells the desktop pane which component tool to use. Saving
 * writes the selected internal frame's component panel to the file of the form node selected in
 * the tree, then updates the recent-file menu entries and saves properties.
 */
package hec.webedit.client;

import hec.client.LookAndFeel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.awt.CustomBevelBorder;
import rma.awt.FlatPanelButton;
import rma.awt.FlatPanelToggleButton;
import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.awt.WindowMenu;
import rma.rmi.proxy.NotifyUserProxy;

public class FormBuilderFrame extends WebEditBaseFrame implements
IWebEditNodeActions {
	private static final String RECENT_FILE = "WebEditFile";

	/**
	 * Nested split holding the desktop scroll pane on the left and the property editor on the
	 * right; it becomes the right side of the inherited vertical split pane.
	 */
	private JSplitPane m_rightVerticalSplitPane;
	private WebEditPropertyEditorPanel m_componentEditorPanel;

	/**
	 * Order matters: buildControls creates the editor panel and uses the inherited desktop pane,
	 * and buildMenus builds the Window menu from that desktop pane, so controls must exist before
	 * menus.
	 */
	public FormBuilderFrame() {
		// Static field, so this setting is shared by every WebEditInternalFrame in the process,
		// not only by this window's frames.
		WebEditInternalFrame.EDITABLE = true;
		buildControls();
		loadProperties();
		buildMenus();
		setTitle("Form Builder");
		setIconImage(RmaImage.getImageIcon("Images/FormBuilder.png").getImage());
	}

	protected void buildControls() {
		super.buildControls();

		// While no component is targeted (the panel always holds its empty component panel), it
		// reports a fixed 150x350 size. This lets the split pane reserve room for it. Once a
		// component is targeted, the normal layout sizes it.
		m_componentEditorPanel = new WebEditPropertyEditorPanel() {
			public Dimension getPreferredSize() {
				if (getTarget() == null)
					return new Dimension(150, 350);
				return super.getPreferredSize();
			}
			public Dimension getMinimumSize() {
				if (getTarget() == null)
					return new Dimension(150, 350);
				return super.getMinimumSize();
			}
		};
		// Gives the panel its fallback size before any split pane lays it out.
		m_componentEditorPanel.setSize(new Dimension(150, 350));
		m_componentEditorPanel.validate();
		m_desktopPane.setPropertyEditorPanel(m_componentEditorPanel);

		m_rightVerticalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_desktopScrollPane, m_componentEditorPanel);
		// Replaces whatever the inherited vertical split pane held on its right side.
		m_verticalSplitPane.setRightComponent(m_rightVerticalSplitPane);
		m_rightVerticalSplitPane.setOneTouchExpandable(true);
		// A weight of 1 gives all extra width to the desktop side, so growing the window leaves
		// the editor at its current width.
		m_rightVerticalSplitPane.setResizeWeight(1D);
		m_rightVerticalSplitPane.resetToPreferredSizes();
	}

	private void buildMenus() {
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		m_fileMenu = new JMenu("File");
		m_fileMenu.setMnemonic('f');
		menuBar.add(m_fileMenu);
		JMenuItem menuItem = m_fileMenu.add(new JMenuItem("New File...", 'n'));
		menuItem.setIcon(RmaImage.getImageIcon("Images/New.gif"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionNewFile();
			}
		});
		menuItem = m_fileMenu.add(new JMenuItem("Open File...", 'o'));
		menuItem.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionOpenFile();
			}
		});
		m_fileMenu.addSeparator();
		menuItem = m_fileMenu.add(new JMenuItem("Close File", 'c'));
		menuItem.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionCloseFile();
			}
		});
		m_fileMenu.addSeparator();
		menuItem = new JMenuItem("Save", 's');
		menuItem.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		m_fileMenu.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSave();
			}
		});
		menuItem = new JMenuItem("Save As...", KeyEvent.VK_A);
		menuItem.setIcon(RmaImage.getImageIcon("Images/SaveAs.gif"));
		m_fileMenu.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSaveAs();
			}
		});
		m_fileMenu.addSeparator();
		ExitAction exitAction = new ExitAction(this);
		addWindowListener(exitAction);
		menuItem = new JMenuItem(exitAction);
		m_fileMenu.add(menuItem);
		// Takes the File popup's component count after Exit is added as the start position for the
		// recent-file entries that buildQuickFileOpenActions places in this menu.
		m_quickFileOpenStartPos = m_fileMenu.getPopupMenu().getComponentCount();
		buildQuickFileOpenActions();

		JMenu menu = new JMenu("Edit");
		menu.setMnemonic('e');
		menuBar.add(menu);
		menuItem = new JMenuItem("Delete Component", 'd');
		menu.add(menuItem);
		// Plain Delete with no modifier keys triggers this item.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionDeleteComponent();
			}
		});
		menuItem = new JMenuItem("Bring Forward");
		menu.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionBringForward();
			}
		});
		menuItem = new JMenuItem("Bring to Front", KeyEvent.VK_F);
		menu.add(menuItem);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionBringToFront();
			}
		});
		menuItem = new JMenuItem("Send Backward");
		menu.add(menuItem);
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSendBackward();
			}
		});
		menuItem = new JMenuItem("Send to Back", 's');
		menu.add(menuItem);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK));
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSendToBack();
			}
		});

		menu = new JMenu("View");
		menu.setMnemonic('v');
		menuBar.add(menu);
		m_treeVisibleMenuItem = new JCheckBoxMenuItem("Tree Visible");
		m_treeVisibleMenuItem.setSelected(true);
		// Each View toggle shows or hides its pane, then resizeSplitPane recomputes divider
		// positions for the new layout.
		m_treeVisibleMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean visible = m_treeVisibleMenuItem.isSelected();
				m_treeScrollPane.setVisible(visible);
				resizeSplitPane();
			}
		});
		m_treeVisibleMenuItem.setMnemonic('T');
		menu.add(m_treeVisibleMenuItem);
		m_timeWindowMenuItem = new JCheckBoxMenuItem("Time Window Visible");
		m_timeWindowMenuItem.setSelected(true);
		m_timeWindowMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean visible = m_timeWindowMenuItem.isSelected();
				m_timeWindowPanel.setVisible(visible);
				resizeSplitPane();
			}
		});
		m_timeWindowMenuItem.setMnemonic('w');
		menu.add(m_timeWindowMenuItem);

		menu = new JMenu("Options");
		menu.setEnabled(false);
		menu.setMnemonic('O');
		menuBar.add(menu);

		menu = new WindowMenu(m_desktopPane);
		menu.setMnemonic('W');
		menuBar.add(menu);

		menu = new JMenu("Help");
		menu.setEnabled(false);
		menu.setMnemonic('h');
		menuBar.add(menu);
	}

	protected JToolBar buildToolbar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(true);
		toolBar.setRollover(true);

		CustomBevelBorder cbBorder = new CustomBevelBorder(0, 1);
		// The bevel border wraps the toolbar's default border rather than replacing it.
		toolBar.setBorder(BorderFactory.createCompoundBorder(cbBorder, toolBar.getBorder()));
		AbstractButton button = new FlatPanelButton(RmaImage.getImageIcon("Images/New.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionNewFile();
			}
		});
		button.setToolTipText("New File...");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/Open.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionOpenFile();
			}
		});
		button.setToolTipText("Open File...");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/Close.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionCloseFile();
			}
		});
		button.setToolTipText("Close File");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		toolBar.addSeparator();
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/Save.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSave();
			}
		});
		button.setToolTipText("Save File");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		button = new FlatPanelButton(RmaImage.getImageIcon("Images/SaveAs.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionSaveAs();
			}
		});
		button.setToolTipText("Save As...");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		return toolBar;
	}

	/**
	 * Buttons here are toggles in one group, so at most one component tool is selected at a time;
	 * each click tells the desktop pane which tool was chosen.
	 */
	protected JToolBar buildComponentToolbar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(true);
		toolBar.setRollover(true);
		CustomBevelBorder cbBorder = new CustomBevelBorder(0, 1);
		toolBar.setBorder(BorderFactory.createCompoundBorder(cbBorder, toolBar.getBorder()));
		toolBar.setOrientation(JToolBar.VERTICAL);

		// A plain ButtonGroup ignores setSelected(model, false), so a selected toggle could never
		// be cleared. This subclass lets a second click on the selected tool leave no tool
		// selected.
		ButtonGroup bg = new ButtonGroup() {
			public void setSelected(ButtonModel m, boolean b) {
				// Captured before the super call so the check below knows whether the model being
				// cleared was the group's selection.
				ButtonModel oldSelection = getSelection();
				super.setSelected(m, b);
				if (!b && oldSelection == m) { //model is being unselected
					for (Enumeration enumeration = getElements(); enumeration.hasMoreElements();) {
						AbstractButton ab = (AbstractButton)enumeration.nextElement();
						if (ab.getModel().equals(m)) {
							// ButtonGroup.remove clears the group's selection for this model and
							// detaches the model from the group, so setSelected(false) takes
							// effect directly; add then puts the button back with nothing
							// selected.
							remove(ab);
							m.setSelected(false);
							add(ab);
						}
					}
				}
			}
		};

		AbstractButton button = new FlatPanelToggleButton(RmaImage.getImageIcon("Images/tableIcon.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_desktopPane.tableToolSelected();
			}
		});
		button.setToolTipText("Table");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		bg.add(button);

		button = new FlatPanelToggleButton(RmaImage.getImageIcon("Images/plotIcon.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_desktopPane.plotToolSelected();
			}
		});
		button.setToolTipText("Plot");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		bg.add(button);

		button = new FlatPanelToggleButton(RmaImage.getImageIcon("Images/labelIcon.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_desktopPane.labelToolSelected();
			}
		});
		button.setToolTipText("Label");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		bg.add(button);

		button = new FlatPanelToggleButton(RmaImage.getImageIcon("Images/panelIcon.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_desktopPane.panelToolSelected();
			}
		});
		button.setToolTipText("Separator");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		bg.add(button);

		button = new FlatPanelToggleButton(RmaImage.getImageIcon("Images/imageIcon.gif"));
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				m_desktopPane.imageToolSelected();
			}
		});
		button.setToolTipText("Image");
		button.setMargin(RMAInsets.INSETS0000);
		button.setVerticalAlignment(SwingConstants.TOP);
		toolBar.add(button);
		bg.add(button);

		return toolBar;
	}

	/**
	 * Keeps the editor at its preferred width. For example, with the split 800 pixels wide and no
	 * target (150 preferred), the divider goes to 800 - 150 = 650. When the editor is hidden, 1.0
	 * moves the divider to the far right.
	 */
	protected void resizeSplitPane() {
		super.resizeSplitPane();
		if (m_componentEditorPanel.isVisible()) {
			int location = m_rightVerticalSplitPane.getWidth();
			location -= (int)m_componentEditorPanel.getPreferredSize().getWidth();
			m_rightVerticalSplitPane.setDividerLocation(location);
		} else {
			m_rightVerticalSplitPane.setDividerLocation(1D);
		}
	}

	/**
	 * Only names untitled.xml in the current directory; nothing is written to disk here. The node
	 * is appended as the last child of the tree root, selected with its parent expanded, and then
	 * opened as a form.
	 */
	public void actionNewFile() {
		NewXmlFileNode xmlNode = new NewXmlFileNode(m_treeModel, new File(m_currentDir, "untitled.xml"));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_treeModel.getRoot();
		m_treeModel.insertNodeInto(xmlNode, root, root.getChildCount());
		selectNodeInTree(xmlNode, true);
		addForm(xmlNode);
	}

	/**
	 * These Edit commands forward directly to the desktop pane.
	 */
	public void actionDeleteComponent() {
		m_desktopPane.deleteSelectedComponent();
	}
	public void actionBringForward() {
		m_desktopPane.actionBringForward();
	}
	public void actionBringToFront() {
		m_desktopPane.actionBringToFront();
	}
	public void actionSendBackward() {
		m_desktopPane.actionSendBackward();
	}
	public void actionSendToBack() {
		m_desktopPane.actionSendToBack();
	}
	/**
	 * Save reuses the node's file when it has one; Save As always shows the file chooser.
	 */
	public void actionSave() {
		actionSaveToXML(false);
	}
	public void actionSaveAs() {
		actionSaveToXML(true);
	}

	/**
	 * Clears the editor target first so the property editor no longer points at a component of the
	 * form being closed.
	 */
	public void closeForm(WebEditMutableTreeNode formNode) {
		m_componentEditorPanel.setTarget(null);
		super.closeForm(formNode);
	}
	/**
	 * Returns without a message unless an internal frame is selected and the tree selection is an
	 * AbstractFormNode. The frame and the node are taken from separate selections, so the selected
	 * frame's panel is written to the selected node's file.
	 */
	public void actionSaveToXML(boolean saveAs) {
		WebEditInternalFrame wif = (WebEditInternalFrame)m_desktopPane.getSelectedFrame();
		if (wif == null) return;
		TreePath treePath = m_browserTree.getSelectionPath();
		if (treePath == null) return;
		Object obj = treePath.getLastPathComponent();
		if (obj instanceof AbstractFormNode == false) return;
		m_componentEditorPanel.setTarget(null);
		WebEditComponentPanel panel = wif.getWebEditComponentPanel();
		AbstractFormNode formNode = (AbstractFormNode)obj;
		File file = formNode.getFile();
		// A chooser is shown for a node with no file or for Save As. It starts in m_currentDir and
		// preselects any existing file. Cancel, no selection or a directory aborts the save.
		if (file == null || saveAs) {
			JFileChooser fileChooser = new JFileChooser(m_currentDir);
			if (file != null)
				fileChooser.setSelectedFile(file);
			int results = fileChooser.showSaveDialog(this);
			if (results != JFileChooser.APPROVE_OPTION) return;
			file = fileChooser.getSelectedFile();
			if (file == null || file.isDirectory()) return;
		}
		// Remembered so the next chooser opens in the same directory.
		m_currentDir = file.getParentFile();
		String path = file.getPath();
		// The check is case-insensitive and looks anywhere in the path: "plan" becomes "plan.xml",
		// while "Plan.XML" and "a.xml.bak" stay unchanged.
		if (path.toLowerCase().indexOf(".xml") < 0) {
			path += ".xml";
			file = new File(path);
		}
		// prepareSerialize and postSerialize bracket the write, and the finally block runs
		// postSerialize even when writeXmlFile throws.
		panel.prepareSerialize();
		try {
			try {
				panel.writeXmlFile(file);
			} finally {
				panel.postSerialize();
			}
			// Runs only after a successful write. The node takes the new file, and the frame's
			// title is refreshed from the node while the frame is out of the desktop pane.
			m_desktopPane.remove(wif);
			formNode.setFile(file);
			String title = formNode.getTitle();
			wif.setTitle(title);
			m_desktopPane.add(wif);
			// Adds the saved file to the recent-file list, rebuilds those menu entries and saves
			// properties.
			updateQuickEditOpenActions(new QuickFileOpenAction(this, file));
			buildQuickFileOpenActions();
			saveProperties();
		} catch (Exception ex) {
			// Any exception from writing or the later steps is shown as an error dialog; if the
			// write fails, the node keeps its old file.
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void main(String[] args) {
		try {
			// Failure to set the system look-and-feel is ignored; the application's own
			// LookAndFeel is applied next either way.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {}
		LookAndFeel.setLookAndFeel();

		// Static defaults are set before the frame is built so they apply to everything it
		// creates.
		WebEditComponentPanel.EDITABLE_DEFAULT = false;
		NotifyUserProxy.setDisplayExceptions(false);
		FormBuilderFrame f = new FormBuilderFrame();
		f.setLocation(50, 50);
		f.setSize(950, 650);
		f.setVisible(true);
	}
}
