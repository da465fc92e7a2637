/*
 * Edits one time series icon layer item and saves it to the attribute set of the map's location
 * glyph. The layer combo lists the set's items. The Add button creates a new item in the combo
 * only. Choosing an item fills the description, the all-layers check box, the template selection
 * and the module check boxes through fillPanel. The template combo is filled once, at build time,
 * from remote lists of template files in two preference directories. savePanel copies the form
 * back into the selected item and writes the whole set to its file.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.io.Identifier;
import hec.map.MapPanel;
import hec.model.PreferencesManager;
import hec.gui.NameDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.event.ReflectListener;

/**
 * Time series icon layer properties panel.
 *
 */
public class TimeSeriesIconLayersPanel extends DefaultJPanel {

	/**
	 * Creates the panel for the given glyph.
	 *
	 * @param glyph
	 *            the time series location glyph
	 */
	public TimeSeriesIconLayersPanel(DmgTSLocationGlyph glyph) {
		// buildControls replaces this value with the glyph it finds on the application's map
		// panel.
		_glyph = glyph;
		buildControls();
	}

	// private data
	private RmaJComboBox layerNameCombo;
	private RMADescriptionField layerDescTxt;
	private RmaJComboBox templateNameCombo;
	private RmaJCheckBox dataAcqCheckBox, dataVisCheckBox, modelInterfaceCheckBox, allLayersCheckBox;

	private MapPanel _mapPanel;
	private DmgTSLocationGlyph _glyph;
	private DmgTsLocationAttributeSet _tsAttributeSet;

	private void buildControls() {
		ClientApp.app();
		_mapPanel = ClientApp.frame().getMapPanel();
		// When no such glyph exists, the layer list starts empty and _tsAttributeSet stays null,
		// so savePanel returns false.
		_glyph = (DmgTSLocationGlyph) _mapPanel.findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");

		setLayout(new GridBagLayout());
		setName("Layer Properties");
		JLabel label = new JLabel("Layer Name:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('L');
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(label, gbc);

		Vector v = new Vector();
		if (_glyph != null)
			v = ((DmgTsLocationAttributeSet) _glyph.getAttributeSet()).getAttributeItems();
		layerNameCombo = new RmaJComboBox(new RMAListModel(true, v));
		label.setLabelFor(layerNameCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(layerNameCombo, gbc);

		JButton newItemButton = new JButton("Add");
		newItemButton.setMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(newItemButton, gbc);

		label = new JLabel("Description:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(label, gbc);

		layerDescTxt = new RMADescriptionField();
		label.setLabelFor(layerDescTxt);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(layerDescTxt, gbc);

		allLayersCheckBox = new RmaJCheckBox("Add all Time Series Icon data sets to this layer");
		allLayersCheckBox.setMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 2;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(allLayersCheckBox, gbc);

		JPanel plotTemplatePanel = new JPanel(new GridBagLayout());
		plotTemplatePanel.setBorder(new TitledBorder("Default Plot Template"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		add(plotTemplatePanel, gbc);

		label = new JLabel("Template:", SwingConstants.RIGHT);
		label.setDisplayedMnemonic('T');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		plotTemplatePanel.add(label, gbc);

		templateNameCombo = new RmaJComboBox(new RMAListModel(true));
		label.setLabelFor(templateNameCombo);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		plotTemplatePanel.add(templateNameCombo, gbc);

		JPanel modulePanel = new JPanel(new GridBagLayout());
		modulePanel.setBorder(new TitledBorder("Module"));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 3;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 1;

		JPanel cbPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 1;
		modulePanel.add(cbPanel, gbc);

		dataAcqCheckBox = new RmaJCheckBox("Data Acquisition");
		dataAcqCheckBox.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;

		dataVisCheckBox = new RmaJCheckBox("Data Visualization");
		dataVisCheckBox.setMnemonic('V');
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;

		modelInterfaceCheckBox = new RmaJCheckBox("Model Interface");
		modelInterfaceCheckBox.setMnemonic('M');
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 1;

		// add action listeners
		newItemButton.addActionListener(new ReflectListener(this, "newItem"));
		layerNameCombo.addItemListener(new ReflectListener(this, "fillPanel"));

		// attach to attribute set
		if (_glyph != null)
			_tsAttributeSet = (DmgTsLocationAttributeSet) _glyph.getAttributeSet();

		clearPanel();
		fillTemplateCombo();
	}

	/**
	 * Each remote query may fail on its own; a failure is printed and skipped. The combo can end
	 * up with templates from both locations, from one, or from none.
	 */
	void fillTemplateCombo() {
		// Scan two storage locations for plot template files
		String dir = PreferencesManager.getDirectoryForLocation(3);
		dir += "/plots/";
		RmiFileManager fm = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		String user = ClientApp.app().getUser();
		Vector idList = null;
		Vector otherIdList = null;
		try {
			idList = fm.getRemoteFileIDList(user, dir, "*.template");
		} catch (RemoteException re) {
			// If we can't get the list don't do anything, warn
			System.out.println("fillPanel: RMI Error getting list of templates from " + dir + " Error " + re);
		}

		dir = PreferencesManager.getDirectoryForLocation(2);
		dir += "/plots/";
		try {
			otherIdList = fm.getRemoteFileIDList(user, dir, "*.template");
		} catch (RemoteException re) {
			// If we can't get the list don't do anything, warn
			System.out.println("fillPanel: RMI Error getting list of templates from " + dir + " Error " + re);
		}

		// New entries are appended to the existing model, the first location's files before the
		// second's.
		RMAListModel model = (RMAListModel) templateNameCombo.getModel();
		if (idList != null)
			model.addAll(idList);
		if (otherIdList != null)
			model.addAll(otherIdList);
	}

	/**
	 * Saves current form data in a TimeSeriesIconLayerItem. Validates the
	 * panel first.
	 *
	 * @return true if success
	 */
	public boolean savePanel() {
		if (!validPanel())
			return false;
		if (_tsAttributeSet == null) {
			System.out.println("savePanel: no AttributeSet to save to");
			return false;
		}

		TimeSeriesIconLayerItem item = (TimeSeriesIconLayerItem) layerNameCombo.getSelectedItem();
		if (item == null)
			return false;

		item.description = layerDescTxt.getText();

		Identifier id = (Identifier) templateNameCombo.getSelectedItem();
		// With no template chosen, the item keeps whatever templateName it already had.
		if (id != null)
			item.templateName = id.getPath();

		// all modules are always enabled
		int modules = 0;
		modules |= TimeSeriesIconLayerItem.MODELING_MODULE;
		modules |= TimeSeriesIconLayerItem.DATA_VIS_MODULE;
		modules |= TimeSeriesIconLayerItem.DATA_ACQ_MODULE;

		item.moduleState = modules;
		item.visibleInAllLayers = allLayersCheckBox.isSelected();

		_tsAttributeSet.addLayerItem(item);
		_tsAttributeSet.writeFile();

		return true;
	}

	protected boolean validPanel() {
		JComponent comp = null;
		String msg = null;

		if (layerNameCombo.getSelectedItem() == null) {
			msg = "Please enter a layer name";
			comp = layerNameCombo;
		}

		if (msg == null)
			return true;
		JOptionPane.showMessageDialog(this, msg, "Incomplete Form", JOptionPane.ERROR_MESSAGE);
		comp.requestFocus();
		return false;
	}

	/**
	 * The check box is set to true first, but fillPanel(item) replaces it with the item's own
	 * flag. It stays true only when no item is selected, because a null item returns early.
	 */
	public void fillPanel() {
		allLayersCheckBox.setSelected(true);
		TimeSeriesIconLayerItem item = (TimeSeriesIconLayerItem) layerNameCombo.getSelectedItem();
		fillPanel(item);
	}

	/**
	 * The panel is left as it was when there is no attribute set or the name lookup yields null,
	 * since clearPanel does nothing.
	 */
	public void fillPanel(String tspName) {
		clearPanel();
		if (_tsAttributeSet != null) {
			fillPanel(_tsAttributeSet.getLayerItem(tspName));
		}
	}

	/**
	 * Fills the panel from the given TimeSeriesIconLayerItem.
	 */
	protected void fillPanel(TimeSeriesIconLayerItem tsp) {
		if (tsp == null)
			return;
		// Selecting the item can fire the combo's item listener, which calls fillPanel() again.
		// That nested call selects the same item, which is no change, so no further event follows.
		layerNameCombo.setSelectedItem(tsp);
		layerDescTxt.setText(tsp.description);
		String template = tsp.templateName;
		if (template != null && template.length() > 0) {
			// An Identifier built from the stored path selects the template; a null or empty name
			// clears the selection with index -1.
			Identifier id = new Identifier(template);
			templateNameCombo.setSelectedItem(id);
		} else {
			templateNameCombo.setSelectedIndex(-1);
		}
		
		// Clearing all three boxes first keeps flags from the previous item from lingering. An
		// item whose moduleState holds only DATA_VIS_MODULE ends with only the visualization box
		// checked.
		dataAcqCheckBox.setSelected(false);
		dataVisCheckBox.setSelected(false);
		modelInterfaceCheckBox.setSelected(false);
		if ((tsp.moduleState & TimeSeriesIconLayerItem.DATA_ACQ_MODULE) > 0) {
			dataAcqCheckBox.setSelected(true);
		}
		if ((tsp.moduleState & TimeSeriesIconLayerItem.DATA_VIS_MODULE) > 0) {
			dataVisCheckBox.setSelected(true);
		}
		if ((tsp.moduleState & TimeSeriesIconLayerItem.MODELING_MODULE) > 0) {
			modelInterfaceCheckBox.setSelected(true);
		}

		allLayersCheckBox.setSelected(tsp.visibleInAllLayers);
	}

	/**
	 * Adds a TimeSeriesIconLayerItem based on user input.
	 */
	public void newItem() {
		NameDialog dialog;
		// When the panel has no window ancestor, w is null and the Frame branch is taken.
		Window w = SwingUtilities.windowForComponent(this);
		if (w instanceof Dialog) {
			dialog = new NameDialog((Dialog) w, true);
		} else {
			dialog = new NameDialog((Frame) w, true);
		}

		dialog.setTitle("New TimeSeries Icon Layer");
		dialog.setVisible(true);
		// The result is read right after setVisible, which relies on the dialog blocking until it
		// is closed.
		if (dialog.isCanceled())
			return;
		String name = dialog.getName();
		String desc = dialog.getDescription();
		TimeSeriesIconLayerItem item = new TimeSeriesIconLayerItem(name);
		item.description = desc;
		// The new item exists only in the combo until savePanel adds it to the attribute set and
		// writes the file.
		layerNameCombo.addItem(item);
		layerNameCombo.setSelectedItem(item);
	}

	void clearPanel() {
	}
}
