/*
 * Edits one time-series map node in a dialog: its name, icon, description, label position, icon
 * curve colors and the list of data sets tied to it. Edits go to `_dataNameList`, a working list
 * of cloned `TsDataSetName` entries that ends in a blank row. The table model reads and writes
 * that list directly, and the menu, browse and properties actions all change the same list.
 * `apply_action` checks the name and icon types, then writes clones of the set entries back to the
 * node, refreshes plot icons, repaints the map and marks the glyph modified. The three-argument
 * constructor only builds the layout; the full constructor adds the icon combo and then loads the
 * node, so a working dialog must go through it.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.data.AbstractDataApp;
import hec.data.meta.awt.DescriptionTxCatalogBrowser;
import hec.data.tx.DescriptionTx;
import hec.dssgui.BrowseDSS;
import hec.dssgui.DataReference;
import hec.dssmapgui.model.TSLocationSet;
import hec.dssmapgui.model.TsNode;
import hec.heclib.dss.DSSPathname;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.watershed.client.WatershedConfigMode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

import wcds.cavi.client.CaviAltConfigMode;

/**
 * Holds the node's edited state in its Swing controls and in `_dataNameList` until apply copies it
 * back.
 */
public class TsNodePropertiesJDialog extends RMAJDialog {

	/**
	 * The node being edited; its manager is cast to `TSLocationSet` to reach sibling nodes and
	 * layers.
	 */
	protected TsNode _node = null;
	protected DmgTSLocationGlyph _glyph = null;
	protected MapPanel _mapPanel = null;
	protected ClientMode _mode = null;
	public static final String GRAPHIC_TEXT = "Small Graphic";
	/**
	 * Static, so it is shared by every instance of the dialog; it is saved when a dialog closes
	 * and reused by the next DSS browse.
	 */
	public static String _browseDirectory = null;
	/**
	 * Fifteen percent signs; `modifyPathnameList` takes a prefix half as long as an F part to
	 * replace it.
	 */
	static String percents = "%%%%%%%%%%%%%%%";
	/**
	 * Indexed in step with `_glyphNames`, so only images that loaded are stored, packed at the
	 * front; trailing slots stay null.
	 */
	ImageIcon[] _iconCache = null;

	/**
	 * Constructor.
	 */
	public TsNodePropertiesJDialog(Frame parent, boolean modal, TsNode tsnode) {
		super(parent, modal);
		_node = tsnode;
		// Icon-related data set properties only make sense when at least one time-series icon
		// module exists; this flag gates the Data Set Properties button.
		Vector v = ClientMode.getTSIconModuleNames();
		if (v.size() > 0)
			_showTimeSeriesIcons = true;
		v = null;

		setTitle("TsNodePropertiesJDialog");
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);
		this.setVisible(false);
		// Base size before insets; `addNotify` later grows it by the frame insets.
		setSize(430, 270);

		JMenuBar mb = new JMenuBar();
		JMenu menu = new JMenu("Data");
		menu.setMnemonic('d');
		JMenuItem menuItem = new JMenuItem("Icon Plot Colors...", 'i');
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editIconCurveColors();
			}
		});
		menu.add(menuItem);
		menu.addSeparator();
		menuItem = new JMenuItem("Browse DSS...", 'd');
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseDSS();
			}
		});
		menu.add(menuItem);
		// The database browse item is added only for the "cavi" app type, and `browseOracle`
		// repeats the same check.
		if ( ClientApp.app().getAppType().equals("cavi") ) {
			menuItem = new JMenuItem("Browse CWMS Database...", 'c');
			menuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browseOracle();
				}
			});
			menu.add(menuItem);			
		}
		mb.add(menu);
		menu = new JMenu("Edit");
		menu.setMnemonic('e');
		menuItem = new JMenuItem("Insert Row", 'i');
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertRow();
			}
		});
		menu.add(menuItem);
		// The three row items are kept as fields because `checkMenuItemsEnabled` toggles them
		// whenever the table selection changes.
		_deleteRowItem = new JMenuItem("Delete Rows", 'd');
		_deleteRowItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteRows();
			}
		});
		menu.add(_deleteRowItem);
		_moveRowUpItem = new JMenuItem("Move Row Up", 'u');
		_moveRowUpItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowUp();
			}
		});
		menu.add(_moveRowUpItem);
		_moveRowDownItem = new JMenuItem("Move Row Down", 'o');
		_moveRowDownItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveRowDown();
			}
		});
		menu.add(_moveRowDownItem);
		mb.add(menu);
		setJMenuBar(mb);
		// They start disabled because no row is selected yet.
		_deleteRowItem.setEnabled(false);
		_moveRowUpItem.setEnabled(false);
		_moveRowDownItem.setEnabled(false);

		jPanelTop = new JPanel();
		gridBagLayout = new GridBagLayout();
		jPanelTop.setLayout(gridBagLayout);
		jPanelTop.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelTop.setForeground(Color.black);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(12, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(jPanelTop, gbc);
		getContentPane().add(jPanelTop);

		jTextFieldName = new JTextField();
		jTextFieldName.setText("Name");
		jTextFieldName.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jTextFieldName.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTextFieldName.setForeground(Color.black);
		jTextFieldName.setBackground(Color.white);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		((GridBagLayout) jPanelTop.getLayout()).setConstraints(jTextFieldName, gbc);
		jPanelTop.add(jTextFieldName);

		jPanelCombo = new JPanel();
		jPanelCombo.setLayout(new BorderLayout(0, 0));
		jPanelCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelCombo.setForeground(Color.black);
		jPanelCombo.setBackground(new Color(-3355444));
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(2, 20, 2, 2);
		((GridBagLayout) jPanelTop.getLayout()).setConstraints(jPanelCombo, gbc);
		jPanelTop.add(jPanelCombo);

		JPanel jPanelPositionLabel;
		jPanelPositionLabel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		jPanelTop.add(jPanelPositionLabel, gbc);
		// position label strings
		jLabelPositionLabel = new JLabel("Label Position:");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);		
		jPanelPositionLabel.add(jLabelPositionLabel, gbc);
		// label POSITION_STRINGS
		jComboPositionLabel = new RmaJComboBox(MapLabelItem.POSITION_STRINGS);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(5, 5, 5, 5);
		jPanelPositionLabel.add(jComboPositionLabel, gbc);
		
		
		
		jPanelDescription = new JPanel();
		gridBagLayout = new GridBagLayout();
		jPanelDescription.setLayout(gridBagLayout);
		jPanelDescription.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelDescription.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.4;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(jPanelDescription, gbc);
		getContentPane().add(jPanelDescription);

		jTextAreaDescription = new JTextArea();
		jTextAreaDescription.setText("Description");
		jTextAreaDescription.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jTextAreaDescription.setFont(new Font("SansSerif", Font.PLAIN, 12));
		jTextAreaDescription.setForeground(Color.black);
		jTextAreaDescription.setBackground(Color.white);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		((GridBagLayout) jPanelDescription.getLayout()).setConstraints(jTextAreaDescription, gbc);
		jPanelDescription.add(jTextAreaDescription);

		jPanelInfo = new JPanel();
		gridBagLayout = new GridBagLayout();
		jPanelInfo.setLayout(gridBagLayout);
		jPanelInfo.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelInfo.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(jPanelInfo, gbc);
		getContentPane().add(jPanelInfo);

		// The model reads the dialog's `_dataNameList`; the dialog is passed both as owner and as
		// parent for warning messages.
		_dataNamesTableModel = new DataNamesTableModel(this, this);
		_dataNamesTable = new RmaJTable(this);
		_dataNamesTable.setModel(_dataNamesTableModel);
		_dataNamesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_dataNamesPane = new JScrollPane(_dataNamesTable);
		_dataNamesPane.setOpaque(true);
		_dataNamesPane.setFont(new Font("Dialog", Font.PLAIN, 12));
		_dataNamesPane.setForeground(new Color(0, 0, 0));
		gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		((GridBagLayout) jPanelInfo.getLayout()).setConstraints(_dataNamesPane, gbc);
		jPanelInfo.add(_dataNamesPane);

		// Source choices are a blank, "Oracle", the simulation DSS file, then every filename used
		// by a set, non-database entry of any node in this location set, each added once.
		_sourceNames.addElement("");
		_sourceNames.addElement("Oracle");
		_sourceNames.addElement(ClientApp.app().getSimulationDSSFilename());
		Vector allNodes = ((TSLocationSet) _node.getManager()).getNodeVector();
		for (int i = 0; i < allNodes.size(); i++) {
			TsNode node = (TsNode) allNodes.elementAt(i);
			if (node != null) {
				Vector nameList = node.getDataNameList();
				for (int j = 0; j < nameList.size(); j++) {
					TsDataSetName dataSetName = (TsDataSetName) nameList.elementAt(j);
					if (dataSetName.hasBeenSet()) {
						if (!dataSetName.fromOracle()) {
							String dssFilename = dataSetName.filename();
							if (!_sourceNames.contains(dssFilename))
								_sourceNames.addElement(dssFilename);
						}
					}
				}
			}
		}
		// Column 1 (Source) edits through a combo backed by `_sourceNames`, so filenames that
		// `setValueAt` later appends to that vector also appear in the list.
		TableColumn combosColumn = _dataNamesTable.getColumnModel().getColumn(1);
		_sourceComboBox = new JComboBox(_sourceNames);
		_sourceComboBox.setEditable(true);
		combosColumn.setCellEditor(new DefaultCellEditor(_sourceComboBox));

		_dataNamesTable.setPreferredScrollableViewportSize(new Dimension(500, 140));

		// Set the column default size
		TableColumn column = null;
		// Only the two model columns exist; the name column gets three times the source column's
		// width.
		for (int i = 0; i < _dataNamesTableModel.getColumnCount(); i++) {
			column = _dataNamesTable.getColumnModel().getColumn(i);
			if (i == 0) {
				column.setPreferredWidth(300);
			} else if (i == 1) {
				column.setPreferredWidth(100);
			}
		}

		jPanelDefaultBrowse = new JPanel();
		gridBagLayout = new GridBagLayout();
		jPanelDefaultBrowse.setLayout(gridBagLayout);
		jPanelDefaultBrowse.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanelDefaultBrowse.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(5, 5, 5, 5);
		jPanelInfo.add(jPanelDefaultBrowse, gbc);

		jButtonDataSetProperties = new JButton("Data Set Properties...");
		jButtonDataSetProperties.setActionCommand("DataSetProperties");
		jButtonDataSetProperties.setFont(new Font("Dialog", Font.PLAIN, 12));
		jButtonDataSetProperties.setForeground(Color.black);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.ipadx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new java.awt.Insets(0, 0, 0, 5);
		jPanelDefaultBrowse.add(jButtonDataSetProperties, gbc);

		// apply, ok and cancel buttons
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);
		cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new java.awt.Insets(2, 2, 2, 2);
		((GridBagLayout) getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
		getContentPane().add(cmdPanel);
		// OK runs apply and closes only when apply returns true; Cancel closes without writing
		// anything to the node.
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent event) {
				switch (event.getID()) {
				case 2: // apply
					apply_action();
					break;
				case 8: // ok
					jButtonOk_actionPerformed(event);
					break;
				case 4: // cancel
					jButtonCancel_actionPerformed(event);
					break;
				}
			}
		});

		EtchedBorder eBorder = new EtchedBorder();
		cmdPanel.setBorder(eBorder);
		eBorder = new EtchedBorder();
		TitledBorder tBorder = new TitledBorder(eBorder, "Name and Icon Symbol");
		jPanelTop.setBorder(tBorder);
		eBorder = new EtchedBorder();
		tBorder = new TitledBorder(eBorder, "Associated Data Sets");
		jPanelInfo.setBorder(tBorder);
		eBorder = new EtchedBorder(EtchedBorder.LOWERED);
		tBorder = new TitledBorder(eBorder, "Description");
		jPanelDescription.setBorder(tBorder);
		// Closing the window goes through `closePropertiesDialog`, so the DSS browse directory is
		// remembered even without pressing a button.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		jButtonDataSetProperties.addActionListener(lSymAction);
		_sourceComboBox.addActionListener(lSymAction);
		ListSelectionModel selectionModel = _dataNamesTable.getSelectionModel();
		// Keeps Delete, Move Up and Move Down in step with the selected row.
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				checkMenuItemsEnabled();
			}
		});
		registerEnterKey(true);
		registerEscapeKey(true);
	}

	/**
	 * Full constructor; it needs the glyph for icons, the map panel to repaint and the mode to
	 * refresh plot icons on apply.
	 */
	public TsNodePropertiesJDialog(Frame parent, MapPanel mapPanel, boolean modal, TsNode tsnode, DmgTSLocationGlyph glyph,
			ClientMode mode) {
		// The base constructor runs first so that `jPanelCombo` exists before the icon combo is
		// added to it.
		this(parent, modal, tsnode);

		_glyph = glyph;
		_mapPanel = mapPanel;
		_mode = mode;

		// Only names whose image loads with positive height are offered. For example, names [a, b,
		// c] with b failing give `_glyphNames` [a, c] and cache [iconA, iconC, null].
		String[] names = _glyph.getIconNames();
		_iconCache = new ImageIcon[names.length];
		_glyphNames = new Vector();
		for (int i = 0; i < names.length; i++) {
			ImageIcon icon = _glyph.getIconImage(names[i], 0);
			if (icon != null && icon.getIconHeight() > 0) {
				_iconCache[_glyphNames.size()] = icon;
				_glyphNames.addElement(names[i]);
			}
		}

		jComboBoxIcon = new JComboBox(_glyphNames);
		jComboBoxIcon.setRenderer(new JComboBoxIconCellRenderer(this));
		jComboBoxIcon.setFont(new Font("Dialog", Font.BOLD, 12));
		jComboBoxIcon.setForeground(Color.black);
		jComboBoxIcon.setBackground(new Color(-3355444));
		jPanelCombo.add("Center", jComboBoxIcon);

		jComboBoxIcon.addActionListener(lSymAction);

		// Runs last because it selects an item in `jComboBoxIcon`, which only exists from this
		// point.
		initializeNode();
	}

	boolean _showTimeSeriesIcons = false;

	/**
	 * Loads the node into the controls and rebuilds the working list; calling it again discards
	 * unapplied table edits.
	 */
	public void initializeNode() {
		setTitle(new StringBuffer().append(_node.getName()).append(" Properties").toString());

		// ICON
		jComboBoxIcon.setSelectedItem(_node.getIconName());

		// NAME
		jTextFieldName.setText(_node.getName());

		// DESCRIPTION
		jTextAreaDescription.setText(_node.getDescription());
		
		// LABEL POSITION
		jComboPositionLabel.setSelectedIndex( _node.getLabelPosition());
		
		/*
		 * Set list of associated time series data sets
		 */
		Vector list = _node.getDataNameList();
		// Entries are cloned so that table edits do not touch the node until apply copies them
		// back.
		_dataNameList.removeAllElements();
		for (int i = 0; i < list.size(); i++) {
			TsDataSetName tsdata = (TsDataSetName) list.elementAt(i);
			_dataNameList.addElement(tsdata.clone());
		}
		// The trailing blank row is where a new data set is typed; `setValueAt` appends another
		// blank when the last row gets a name.
		_dataNameList.addElement(getNewTsDataSetName());
		
		enableDataSetProperties();

		// `editIconCurveColors` may replace this value before apply writes it back.
		_iconCurveColors = _node.getIconCurveColors();
		
	}

	/**
	 * Disable this button when no data set names are entered.
	 */
	protected void enableDataSetProperties() {
		// if data has been entered, enable, else disable
		boolean enable = false;
		if (_showTimeSeriesIcons) {
			if (_dataNameList.size() > 1)
				enable = true;
			else
				enable = false;
		}

		jButtonDataSetProperties.setEnabled(enable);
	}

	/**
	 * Each new entry gets its own shallow copies of the manager's layers and the module names, so
	 * entries do not share those vectors.
	 */
	protected TsDataSetName getNewTsDataSetName() {
		TsDataSetName dsName = new TsDataSetName();
		TSLocationSet manager = (TSLocationSet) _node.getManager();
		Vector layers = (Vector) manager.getAllLayers().clone();
		dsName.setLayers(layers);
		Vector moduleNames = (Vector) ClientMode.getTSIconModuleNames().clone();
		dsName.setModules(moduleNames);
		return dsName;
	}

	/**
	 * Grows the dialog by its insets and shifts the components once, the first time it is made displayable.
	 */
	public void addNotify() {
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);

		// Every content-pane child is shifted by the left and top insets to match the grown
		// window.
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used by addNotify
	boolean fComponentsAdjusted = false;

	/**
	 * Center the dialog over its parent before calling super.setVisible().
	 */
	public void setVisible(boolean b) {
		// Centers on the parent. For example, a parent at x=100 with width 800 and a dialog width
		// of 430 gives x = 100 + (800 - 430) / 2 = 285; a parent of zero width leaves the location
		// unchanged.
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			if (bounds.width > 0) {
				setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
			}
		}
		super.setVisible(b);
	}

	/* private version of the method to be called so we can support adapters. */
	void TsNodePropertiesJDialog_WindowClosing(WindowEvent event) {
		closePropertiesDialog();
	}

	/**
	 * Opens the data set properties dialog for the entered data sets.
	 */
	void editDataSetProperties() {
		stopEditing();
		// The empty-list and unset-single-row checks run only while no properties dialog has been
		// created; after that, each call opens a new one without checking.
		if (_dataSetPropertiesDialog == null) {
			if (_dataNameList.size() == 0)
				return;
			else if (_dataNameList.size() == 1) {
				TsDataSetName dsName = (TsDataSetName) _dataNameList.elementAt(0);
				if (!dsName.hasBeenSet()) {
					JOptionPane.showMessageDialog(null, "Please add a data set for this operation.", " ", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}

		// The selected row, or -1 when none is selected, is passed as the row to start on.
		int row = _dataNamesTable.getSelectedRow();
		TSLocationSet manager = (TSLocationSet) _node.getManager();
		Vector layers = manager.getAllLayers();
		String name = "";
		Object obj = jComboBoxIcon.getSelectedItem();
		// With no icon selected, the first loaded icon name is used for the symbol label.
		if (obj == null && _glyphNames.size() > 0)
			obj = _glyphNames.elementAt(0);
		if (obj != null) {
			name = obj.toString();
		}
		ImageIcon icon = _glyph.getIconImage(name, 0);
		JLabel symbol = new JLabel(name, icon, JLabel.LEFT);

		// Passes the working list itself rather than a copy, together with the manager's layers.
		_dataSetPropertiesDialog = new TSNodeDataSetProperties(this, _glyph, jTextFieldName.getText(), symbol, _dataNameList, row, layers);
		_dataSetPropertiesDialog.setVisible(true);
	}

	BrowseDSS _browseDSS = null;

	/**
	 * Opens the DSS browser in the last browsed directory, or in the default DSS list directory if none has been browsed yet.
	 */
	void browseDSS() {
		boolean networked = ClientApp.app().networked;
		// Open the Browse DSS screen
		if (_browseDSS == null)
			_browseDSS = new BrowseDSS(this, "Browse HEC-DSS", networked);
		if ((_browseDirectory != null) && _browseDirectory.length() > 5)
			_browseDSS.setDirectory(_browseDirectory);
		else {
			String defaultDir = ClientApp.app().getDssListDefaultDir();
			if ((defaultDir != null) && (defaultDir.length() > 5))
				_browseDSS.setDirectory(defaultDir);
		}
		_browseDSS.setVisible(true);
	}

	/**
	 * Commits the pending edit, then gathers current database entries with non-blank names, keyed
	 * by `oracleName`, so the catalog opens with them preselected.
	 */
	void browseOracle() {
		if ( !ClientApp.app().getAppType().equals("cavi")) return;
		_dataNamesTable.commitEdit(true);
		_dataNamesTable.setModified(false);
		List currentOracleNames = new ArrayList(_dataNameList.size());
		Map currentOracleDataSets = new HashMap(_dataNameList.size());
		for (int i = 0; i < _dataNameList.size(); ++i)
		{
			TsDataSetName dataSetName = (TsDataSetName)_dataNameList.elementAt(i);
			if (dataSetName.fromOracle() &&
				dataSetName.name().trim().length() > 0) {
				currentOracleNames.add(dataSetName.oracleName());
				currentOracleDataSets.put(dataSetName.oracleName(), dataSetName);
			}
		}
		Frame frame = ClientApp.app().frame();
		AbstractDataApp dataApp = AbstractDataApp.app();
		// Without a data app, an error is posted and the list is left unchanged.
		if (dataApp == null) {
			RMAIO.postError(this, "Database is unavailable.");
			return;
		}
		List newOracleItems;
		
		newOracleItems = DescriptionTxCatalogBrowser.browseCatalog(frame, dataApp,
				currentOracleNames, "Time Series Selector");
		// Old database entries are removed and the returned selection is re-added at the top.
		// Entries chosen before are reused with their settings, and new descriptions get fresh
		// entries.
		_dataNameList.removeAll(currentOracleDataSets.values());
		// Iterating backward while inserting at index 0 keeps the catalog order; returned [A, B]
		// inserts B, then A, giving [A, B, ...rest].
		for (int ii = newOracleItems.size() - 1; ii >= 0; --ii) {
			String descString = (String)newOracleItems.get(ii);
			if( descString.trim().length() < 1)
				continue;
			TsDataSetName dataset =
				(TsDataSetName)currentOracleDataSets.get(descString);
			if (dataset == null) {
				dataset = getNewTsDataSetName();
				dataset.setOracleName(descString);
			}
			_dataNameList.add(0, dataset);
		}
		_dataNamesTableModel.fireTableDataChanged();

		enableDataSetProperties();
	}

	/**
	 * Action will apply and exit if the apply was successful.
	 */
	void jButtonOk_actionPerformed(ActionEvent event) {
		boolean exitOK = apply_action();
		if (exitOK)
			jButtonCancel_actionPerformed(event);
	}

	/**
	 * Close the dialog without any changes.
	 */
	void jButtonCancel_actionPerformed(ActionEvent event) {
		closePropertiesDialog();
	}

	/**
	 * Saves the browser's directory into the shared static field and hides the browser before
	 * disposing of this dialog.
	 */
	public void closePropertiesDialog() {
		// Clean up and close the Browse DSS screen
		if (_browseDSS != null) {
			_browseDirectory = _browseDSS.getDirectory();
			_browseDSS.setVisible(false);
		}

		dispose();
	}

	/**
	 * Counts only set entries, so the trailing blank row is excluded, and passes that count with
	 * the current color string.
	 */
	public void editIconCurveColors() {
		int size = 0;
		for (int i = 0; i < _dataNameList.size(); i++) 
			if (((TsDataSetName) _dataNameList.elementAt(i)).hasBeenSet())
				size++;
		PlotIconColorEditor editor = new PlotIconColorEditor(this, size, _iconCurveColors);
		editor.setLocation(200, 200);
		editor.setVisible(true);
	}
	/**
	 * Inserts a blank entry before the selected row and keeps the selection on the new row; with
	 * nothing selected it appends at the end and selects it.
	 */
	protected void insertRow() {
		stopEditing();
		int selected = _dataNamesTable.getSelectedRow();
		if (selected >= 0) {
			_dataNamesTableModel.addRow(selected);
			_dataNamesTable.setRowSelectionInterval(selected, selected);
		} else {
			_dataNamesTableModel.addRow(_dataNameList.size());
			_dataNamesTable.setRowSelectionInterval(_dataNameList.size() - 1, _dataNameList.size() - 1);
		}
	}

	/**
	 * Rows are removed from the highest index down so the lower indices stay valid; for example,
	 * selected rows 1 and 3 remove 3 first, then 1.
	 */
	protected void deleteRows() {
		stopEditing();
		int[] rows = _dataNamesTable.getSelectedRows();
		if (rows.length == 0)
			return;
		// delete from bottom of array to top
		for (int i = rows.length - 1; i >= 0; i--)
			_dataNamesTableModel.removeRow(rows[i]);
		// Reselects at the first deleted index, stepped back when it is now past the end; for
		// example, deleting rows 2 and 3 of four leaves size 2, so row 1 is selected.
		int selected = rows[0];
		// select row where deleted
		if (selected == _dataNameList.size())
			selected--;
		if (_dataNameList.size() > 0)
			_dataNamesTable.setRowSelectionInterval(selected, selected);
		else
			_dataNamesTable.clearSelection();

		checkMenuItemsEnabled();
	}

	/**
	 * The selection follows the moved row; row 0 is left in place.
	 */
	protected void moveRowUp() {
		stopEditing();
		int selected = _dataNamesTable.getSelectedRow();
		if (selected > 0) {
			_dataNamesTableModel.moveRowUp(selected);
			_dataNamesTable.setRowSelectionInterval(selected - 1, selected - 1);
		}
		checkMenuItemsEnabled();
	}

	/**
	 * The selection follows the moved row; the last row is left in place.
	 */
	protected void moveRowDown() {
		stopEditing();
		int selected = _dataNamesTable.getSelectedRow();
		if (selected >= 0 && selected < _dataNameList.size() - 1) {
			_dataNamesTableModel.moveRowDown(selected);
			_dataNamesTable.setRowSelectionInterval(selected + 1, selected + 1);
		}
		checkMenuItemsEnabled();
	}

	/**
	 * Any selection enables all three items, then the ends are trimmed; with three rows, selecting
	 * row 2 disables Move Down and selecting row 0 disables Move Up.
	 */
	protected void checkMenuItemsEnabled() {
		int selected = _dataNamesTable.getSelectedRow();
		if (selected >= 0) {
			_deleteRowItem.setEnabled(true);
			_moveRowUpItem.setEnabled(true);
			_moveRowDownItem.setEnabled(true);
		} else {
			_deleteRowItem.setEnabled(false);
			_moveRowUpItem.setEnabled(false);
			_moveRowDownItem.setEnabled(false);
		}

		if (selected == 0)
			_moveRowUpItem.setEnabled(false);
		if (selected >= _dataNameList.size() - 1)
			_moveRowDownItem.setEnabled(false);
	}

	/**
	 * Stopping the editor pushes typed text through `setValueAt` into `_dataNameList` before
	 * callers read or change it.
	 */
	protected void stopEditing() {
		TableCellEditor cellEditor = _dataNamesTable.getCellEditor();
		if (cellEditor != null)
			cellEditor.stopCellEditing();
	}

	/**
	 * Returns false to keep the dialog open; the node is changed only after both checks pass.
	 */
	protected boolean apply_action() {
		stopEditing();
		String locationName = jTextFieldName.getText();
		Vector allNodes = ((TSLocationSet) _node.getManager()).getNodeVector();
		// Names must be unique among the other nodes of the same manager, ignoring case, so
		// "Gage1" is rejected when "GAGE1" exists.
		for (int i = 0; i < allNodes.size(); i++) {
			TsNode node = (TsNode) allNodes.elementAt(i);
			if (node != null && node != _node && locationName.equalsIgnoreCase(node.getName())) {
				StringBuffer mess = new StringBuffer();
				mess.append("The icon name ").append(locationName).append(" is already used.");
				JOptionPane.showMessageDialog(this, mess.toString(), "Duplicate Icon Names", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}

		// Only the first set entry whose `iconTypes` are all null prompts. Cancel aborts, Yes
		// selects that row and opens its properties, and No leaves the loop and applies without
		// checking the remaining entries.
		for (int i = 0; i < _dataNameList.size(); i++) {
			TsDataSetName dsName = (TsDataSetName) _dataNameList.elementAt(i);
			if (dsName.hasBeenSet()) {
				boolean iconsSet = false;
				for (int j = 0; j < dsName.iconTypes.size(); j++) {
					if (dsName.iconTypes.elementAt(j) != null) {
						iconsSet = true;
					}
				}
				if (!iconsSet) {
					// pop up asking if iconTypes want to be edited
					StringBuffer mess = new StringBuffer();
					mess.append("Icon types are all NONE (and not visible) in all modules for the data set\n");
					mess.append(dsName.dataSetName());
					mess.append("\nDo you wish to set the icon types in the Data Set Properties screen?");
					int reponse = JOptionPane.showConfirmDialog(this, mess.toString(), "Icon types not set",
							JOptionPane.YES_NO_CANCEL_OPTION);
					if (reponse == JOptionPane.CANCEL_OPTION)
						return false;
					if (reponse == JOptionPane.YES_OPTION) {
						_dataNamesTable.setRowSelectionInterval(i, i);
						editDataSetProperties();
						return false;
					}
					break;
				}
			}
		}

		_node.setDirty(true, true);
		boolean exitOK = true;
		_node.setName(jTextFieldName.getText());
		_node.setDescription(jTextAreaDescription.getText());

		Object obj = jComboBoxIcon.getSelectedItem();
		if (obj != null) {
			_node.setIconName(obj.toString());
		} else {
			_node.setIconName("");
		}
		Vector list = new Vector();
		// Make clones of the TsDataSetName objects if they are set
		for (int i = 0; i < _dataNameList.size(); i++) {
			TsDataSetName dsName = (TsDataSetName) _dataNameList.elementAt(i);
			if (dsName.hasBeenSet())
				list.addElement(dsName.clone());
		}
		_node.setDataNameList(list);
		
		_node.setLabelPosition( jComboPositionLabel.getSelectedIndex());

		_node.getPlotIcon();
		// A null color string leaves the node's existing colors unchanged.
		if (_iconCurveColors != null)
			_node.setIconCurveColors(_iconCurveColors);
		// After the node is updated, its plot icons are refreshed, the map is repainted and the
		// glyph is flagged as modified.
		_mode.updatePlotIcons(true, false, true, _node);
		
		_mapPanel.paintMap();
		_glyph.setModified(true);
		return exitOK;
	}

	/**
	 * Stays null until the node's colors are loaded or a new string is set through
	 * `setIconCurveColors`.
	 */
	protected String _iconCurveColors = null;

	public void setIconCurveColors(String curveColors) {
		_iconCurveColors = curveColors;
	}

	/**
	 *  Adds the given data references to the table, optionally deleting the selected rows first.
	 */
	public void modifyPathnameList(Vector dataReferenceSet, boolean deletedSelectedRows) {
		this.show();
		if (_browseDSS != null) {
			_browseDirectory = _browseDSS.getDirectory();
		}
		// Change - change the F part to type a percent sign for each character present
		boolean foundModelPath = false;
		String defaultDSSfile = ClientApp.app().getSimulationDSSFilename();
		boolean setPercents = false;
		// The F-part prompt applies only to the "cavi" app type in either config mode. It looks
		// for a reference whose filename contains the simulation DSS filename after its first
		// character and whose F part is non-empty and not "OBS".
		if ( ClientApp.app().getAppType().equals("cavi")) {
			if ( (Object) _mode instanceof CaviAltConfigMode || _mode instanceof WatershedConfigMode ) {
				for (int i = 0; i < dataReferenceSet.size(); i++) {
					DataReference ref = (DataReference) dataReferenceSet.elementAt(i);
					String filename = ref.getFilename();
					if (filename.indexOf(defaultDSSfile) > 0) {
						DSSPathname path = new DSSPathname(ref.pathname());
						String f = path.fPart();
						if (f.length() > 0 && !f.equals("OBS")) {
							foundModelPath = true;
							break;
						}
					}
				}
			}
		}
		if (foundModelPath) {
			// pop up asking if the model F parts should be set to percents
			int reponse =
					JOptionPane.showConfirmDialog(this,
							"Do you want model F parts set to %'s\n(to correspond to the alternatives selected)?",
							"Change Pathname F Parts", JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel abandons the whole addition; No adds the references with their F parts
			// unchanged.
			if (reponse == JOptionPane.CANCEL_OPTION)
				return;
			//  engage the YES/setPercents
			if (reponse == JOptionPane.YES_OPTION)
				setPercents = true;
		}

		// Replacing deletes the selected rows first, so the new references fill from the
		// reselected row.
		if (deletedSelectedRows)
			deleteRows();

		// Each reference loses its D part. A file matching the simulation file is stored under the
		// simulation filename, and with percents on, an even-length F part other than "OBS"
		// becomes half as many percent signs; for example, "ALT1RUN1" (8 characters) becomes
		// "%%%%", while odd lengths stay unchanged.
		for (int i = 0; i < dataReferenceSet.size(); i++) {
			DataReference ref = (DataReference) dataReferenceSet.elementAt(i);
			String filename = ref.getFilename();
			DSSPathname path = new DSSPathname(ref.pathname());
			path.setDPart("");
			if (filename.indexOf(defaultDSSfile) > 0) {
				filename = defaultDSSfile;
				if (setPercents) {
					String f = path.fPart();
					int len = f.length();
					int even = len / 2;
					even = even * 2;
					if (len > 0 && len == even && !f.equals("OBS")) {
						len = len / 2;
						if (len > 0)
							path.setFPart(percents.substring(0, len));
					}
				}
			}
			// Writes at the selected row, or else at the last row, which is normally the blank
			// one. Naming that row appends a new blank, and selecting the next row sends the next
			// reference there; with a middle row selected, later references overwrite the rows
			// below it.
			int row = _dataNamesTable.getSelectedRow();
			if (row < 0)
				row = _dataNamesTableModel.getRowCount() - 1;
			_dataNamesTableModel.setValueAt(path.pathname(), row, 0);
			_dataNamesTableModel.setValueAt(filename, row, 1);
			row++;
			_dataNamesTable.setRowSelectionInterval(row, row);
		}
		enableDataSetProperties();
	}

	/**
	 * Adds the given data references to the table.
	 */
	public void addPathnamesToList(Vector dataReferenceSet) {
		// Adds without deleting any rows first.
		modifyPathnameList(dataReferenceSet, false);
	}

	/**
	 * Deletes the selected rows, then adds the given data references to the table.
	 */
	public void replacePathnames(Vector dataReferenceSet) {
		// Deletes the selected rows before adding the references.
		modifyPathnameList(dataReferenceSet, true);
	}

	/**
	 * Forwards the closing event only when the closing window is the owning dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final TsNodePropertiesJDialog owner;

		SymWindow(TsNodePropertiesJDialog owner) {
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.TsNodePropertiesJDialog_WindowClosing(event);
		}

	}

	JPanel jPanelTop;

	JPanel jPanelCombo;

	JComboBox jComboBoxIcon;

	JTextField jTextFieldName;

	JPanel jPanelDescription;

	JTextArea jTextAreaDescription;

	JPanel jPanelInfo;

	JPanel jPanelDefaultBrowse;

	JButton jButtonDataSetProperties;
	
	JMenuItem _deleteRowItem;
	
	JMenuItem _moveRowUpItem;
	
	JMenuItem _moveRowDownItem;
	
	JLabel jLabelPositionLabel;
	
	JComboBox jComboPositionLabel;

	// Data Names TableModel
	RmaJTable _dataNamesTable;

	JScrollPane _dataNamesPane;

	Vector _dataNameList = new Vector();

	DataNamesTableModel _dataNamesTableModel;

	JComboBox _sourceComboBox; // for making dataReference table

	Vector _sourceNames = new Vector();

	// Combo model for choosing an icon image
	Vector _glyphNames;

	/**
	 * Renders icon names in the icon combo with their images, taken from the owner's cache where
	 * possible.
	 */
	public static class JComboBoxIconCellRenderer extends JLabel implements ListCellRenderer

	{
		private final TsNodePropertiesJDialog owner;

		public JComboBoxIconCellRenderer(TsNodePropertiesJDialog owner) {
			this.owner = owner;
		}

		public Component getListCellRendererComponent(JList listbox, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Under CDE/Motif, index -1 (the combo's closed display area) is drawn transparent;
			// every other look and feel draws opaque.
			if (UIManager.getLookAndFeel().getName().equals("CDE/Motif")) {
				if (index == -1)
					setOpaque(false);
				else
					setOpaque(true);
			} else
				setOpaque(true);
			if (value == null) {
				setText("");
				setIcon(null);
			} else {
				if (isSelected) {
					setForeground(listbox.getSelectionForeground());
					setBackground(listbox.getSelectionBackground());
				} else {
					setForeground(listbox.getForeground());
					setBackground(listbox.getBackground());
				}
				// The `GRAPHIC_TEXT` entry is drawn as text only, with no image.
				String name = value.toString();
				if (value.toString().equals(GRAPHIC_TEXT)) {
					setText(value.toString());
					setIcon(null);
				} else {
					// Looks up the cache by position in `_glyphNames`, and loads from the glyph
					// when the name is not cached or its slot is empty.
					int idx = owner._glyphNames.indexOf(name);
					ImageIcon icon = null;
					if (idx >= 0)
						icon = owner._iconCache[idx];
					if (icon == null)
						icon = owner._glyph.getIconImage(name, 0);
					setIcon(icon);
					setText(name);
				}
			}
			return this;
		}
	}

	/**
	 * Reacts only to the Data Set Properties button; events from any other source are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == jButtonDataSetProperties)
				editDataSetProperties();
		}
	}

	SymAction lSymAction = new SymAction();

	TSNodeDataSetProperties _dataSetPropertiesDialog = null;

	//------------------------------------------------------
	//TableModel for the list of data set names
	//------------------------------------------------------
	public static class DataNamesTableModel extends AbstractTableModel {
		JDialog _parent;
		private final TsNodePropertiesJDialog owner;

		public DataNamesTableModel(TsNodePropertiesJDialog owner, JDialog parent) {
			this.owner = owner;
			_parent = null;
			_parent = parent;
		}

		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			return owner._dataNameList.size();
		}

		/**
		 * Uses row 0's value; `getValueAt` returns "" for rows past the end, so an empty list
		 * still yields a class.
		 */
		public Class getColumnClass(int column) {
			return getValueAt(0, column).getClass();
		}

		/**
		 * Unset entries show blank in both columns. DSS pathnames of seven characters or fewer
		 * also show blank, so a pathname whose six parts are all empty, seven slashes, is hidden.
		 */
		public Object getValueAt(int row, int column) {
			if (row >= owner._dataNameList.size())
				return "";
			TsDataSetName dataSetName = (TsDataSetName) owner._dataNameList.elementAt(row);
			if (column == 0) {
				if (!dataSetName.hasBeenSet())
					return "";
				if (dataSetName.fromOracle()) {
					String name = dataSetName.oracleName();
					return name;
				} else {
					String pathname = dataSetName.pathname();
					if (pathname.length() > 7)
						return pathname;
					else
						return "";
				}
			} else { // column == 1
				if (!dataSetName.hasBeenSet())
					return "";
				if (dataSetName.fromOracle())
					return "Oracle";
				else
					return dataSetName.filename();
			}
		}

		/**
		 * Empty name text is ignored. Text containing "/" is taken as a DSS pathname, and a
		 * negative status warns but keeps the entry. Other text must construct a `DescriptionTx`
		 * before it becomes a set database entry; otherwise an error is posted and the row is left
		 * as it was.
		 */
		public void setValueAt(Object object, int row, int col) {
			if (row >= 0 && row < owner._dataNameList.size()) {
				String name = object.toString().trim();
				if (col == 0) { // data set name
					if (name.length() > 0) {
						TsDataSetName dsName = (TsDataSetName) owner._dataNameList.elementAt(row);
						int slash = name.indexOf("/");
						if (slash != -1) {
							int status = dsName.setPathname(name);
							if (status < 0) {
								System.out.println("Invalid pathname: " + name);
								JOptionPane.showMessageDialog(_parent, "Invalid pathname: " + name, "",
										JOptionPane.WARNING_MESSAGE);
							}
						} else {
							// Oracle name
							try {
								new DescriptionTx(name);
							} catch (Exception e) {
								RMAIO.postError(owner, e.getMessage());
								return;
							}
							dsName.setOracleName(name);
							dsName.setFromOracle(true);
							dsName.set(true);
						}
						fireTableRowsUpdated(row, row);
						// Naming the last row appends a fresh blank row, so there is always a row
						// for typing the next data set.
						if (row >= owner._dataNameList.size() - 1) {
							owner._dataNameList.addElement(owner.getNewTsDataSetName());
							fireTableRowsInserted(row + 1, row + 1);
						}
					}
				} else { // column == 1
					TsDataSetName dsName = (TsDataSetName) owner._dataNameList.elementAt(row);
					// The source "Oracle", in any case, marks a database entry. Any other text
					// becomes the DSS filename and is added to the shared source choices if new.
					if (name.equalsIgnoreCase("Oracle")) {
						dsName.setFromOracle(true);
						dsName.set(true);
					} else {
						if (name.trim().length() >= 0) {
							dsName.setFromOracle(false);
							dsName.setFilename(name);
							dsName.set(true);
							if (!owner._sourceNames.contains(name))
								owner._sourceNames.addElement(name);
						}

					}
				}
				owner.enableDataSetProperties();
			}
		}

		/**
		 * Inserts before `row`; passing the list size appends at the end.
		 */
		public void addRow(int row) {
			// insert before row
			owner._dataNameList.add(row, owner.getNewTsDataSetName());
			fireTableRowsInserted(row, row);
			owner.enableDataSetProperties();
		}

		/**
		 * An out-of-range row is ignored, but the properties button state is still refreshed.
		 */
		public void removeRow(int row) {
			if (row < owner._dataNameList.size()) {
				owner._dataNameList.remove(row);
				fireTableRowsDeleted(row, row);
			}
			owner.enableDataSetProperties();
		}

		/**
		 * Swaps with the row above and fires one update spanning both rows.
		 */
		public void moveRowUp(int row) {
			if (row == 0)
				return;
			Object obj1 = owner._dataNameList.elementAt(row - 1);
			Object obj2 = owner._dataNameList.elementAt(row);
			owner._dataNameList.set(row - 1, obj2);
			owner._dataNameList.set(row, obj1);
			fireTableRowsUpdated(row - 1, row);
		}

		/**
		 * Swaps with the row below and fires one update spanning both rows.
		 */
		public void moveRowDown(int row) {
			if (row >= owner._dataNameList.size() - 1)
				return;
			Object obj1 = owner._dataNameList.elementAt(row);
			Object obj2 = owner._dataNameList.elementAt(row + 1);
			owner._dataNameList.set(row + 1, obj1);
			owner._dataNameList.set(row, obj2);
			fireTableRowsUpdated(row, row + 1);
		}

		/**
		 * With `onlyPathnames`, only non-database entries are removed, from the back so indices
		 * stay valid; otherwise everything is cleared. Afterwards a blank row is added if the list
		 * is empty.
		 */
		public void clearTable(boolean onlyPathnames) {
			int size = owner._dataNameList.size();
			if (onlyPathnames) {
				for (int i = owner._dataNameList.size() - 1; i >= 0; i--) {
					TsDataSetName dsn = (TsDataSetName) owner._dataNameList.elementAt(i);
					if (!dsn.fromOracle()) {
						owner._dataNameList.removeElementAt(i);
						fireTableRowsDeleted(i, i);
					}
				}
			} else {
				owner._dataNameList.removeAllElements();
				fireTableRowsDeleted(0, size - 1);
			}
			if (owner._dataNameList.size() == 0) {
				owner._dataNameList.addElement(owner.getNewTsDataSetName());
				fireTableRowsInserted(0, 0);
			}
			owner.enableDataSetProperties();
		}

		/**
		 * Every cell is editable, including the source of the blank row; editing either column of
		 * a row marks its entry set.
		 */
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		public String getColumnName(int col) {
			if (col == 0)
				return "Data Set Name";
			else
				return "Source";
		}
	}
	
}
