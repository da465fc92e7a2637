/*
 * Edits the display properties of one time series icon layer at a time, for the location glyph
 * found on the application's map panel. A combo box lists the layer names. Choosing one loads the
 * glyph properties tab, the scale tab and the plot template tab through fillForm(String). Apply
 * and OK write the tabs back through applyAction. The field m_oldSelectedIndex records which layer
 * the form currently shows, so switching layers can offer to save pending edits to that layer
 * first. The combo is filled only when fillForm() is called; building the dialog just clears the
 * form.
 */
package hec.dssmapgui.client;

import hec.appInterface.AppDaddy;
import hec.dssmapgui.model.TimeSeriesIconLayerItem;
import hec.map.MapPanel;
import hec.map.MapScaleEditorPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaNavigationPanel;

/**
 * TimeSeriesIconLayer dialog.
 *
 */
public class TimeSeriesIconLayersDialog extends RMAJDialog {

	// data members
	TSGlobalPropPanel _propPanel;
	MapScaleEditorPanel m_scalePanel;
	PlotTemplatePanel m_templatePanel;
	JComboBox m_layerComboBox;
	ButtonCmdPanel cmdPanel;

	MapPanel _mapPanel;
	DmgTSLocationGlyph _glyph;
	DmgTsLocationAttributeSet _tsAttributeSet;

	private static final String NO_LAYER = "Time Series Icons";

	/**
	 * Creates the dialog with the specified parent frame.
	 *
	 * @param parent
	 *            the parent frame
	 * @param modal
	 *            the modal flag
	 */
	public TimeSeriesIconLayersDialog(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	/**
	 * Creates the dialog with the specified parent dialog.
	 *
	 * @param parent
	 *            the parent dialog
	 * @param modal
	 *            the modal flag
	 */
	public TimeSeriesIconLayersDialog(Dialog parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}

	private void buildControls() {
		this.addComponentListener(this);

		setPrintLocations(true);

		_mapPanel = AppDaddy.getFrame().getMapPanel();
		// The glyph is found by its fully qualified class name given as a string, so moving or
		// renaming DmgTSLocationGlyph changes what this lookup returns.
		_glyph = (DmgTSLocationGlyph) _mapPanel.findGlyphOfClass("hec.dssmapgui.client.DmgTSLocationGlyph");

		getContentPane().setLayout(new GridBagLayout());
		setSize(300, 300);
		setLocation();
		setTitle("Time Series Icon Layer Properties");

		JPanel selectorPanel = new JPanel(new GridBagLayout());
		getContentPane().add(selectorPanel,
				new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		selectorPanel.add(new JLabel("Layer:"),
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		m_layerComboBox = new JComboBox();
		selectorPanel.add(m_layerComboBox,
				new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		m_layerComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				layerComboBoxChanged();
			}
		});

		// add navigation panel
		RmaNavigationPanel navigationPanel = new RmaNavigationPanel();
		navigationPanel.fillForm(m_layerComboBox);
		selectorPanel.add(navigationPanel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 5, 0, 5), 0, 0));

		JTabbedPane tabbedPane = new JTabbedPane();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(tabbedPane, gbc);

		_propPanel = new TSGlobalPropPanel(_glyph);
		m_scalePanel = new MapScaleEditorPanel();
		m_scalePanel.setMapPanel(_mapPanel);
		m_templatePanel = new PlotTemplatePanel(_glyph);

		tabbedPane.addTab(_propPanel.getName(), _propPanel);
		tabbedPane.addTab("Scale", m_scalePanel);
		tabbedPane.addTab(m_templatePanel.getName(), m_templatePanel);

		// OK, Cancel and Apply buttons
		cmdPanel = new ButtonCmdPanel(14);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 0;
		getContentPane().add(cmdPanel, gbc);

		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// The event ids route to apply, OK and cancel as marked. OK hides the dialog only
				// when applyAction returns true, so a failed save keeps the dialog open with the
				// user's edits.
				switch (e.getID()) {
				case 2: // apply
					applyAction((String) m_layerComboBox.getSelectedItem());
					break;
				case 8: // ok
					if (applyAction((String) m_layerComboBox.getSelectedItem()))
						setVisible(false);
					break;
				case 4: // cancel
					setVisible(false);
					break;
				}
			}
		});

		pack();

		setDefaultSize(475, 450);
		setSize(460, 450);

		if (_glyph != null)
			_tsAttributeSet = (DmgTsLocationAttributeSet) _glyph.getAttributeSet();

		clearForm();
	}

	/**
	 * Index of the layer whose values the form now holds; -1 means none is loaded yet, so the
	 * first selection after fillForm() loads without a save prompt.
	 */
	private int m_oldSelectedIndex = -1;

	/**
	 * Called when the layer combo box changes
	 */
	private void layerComboBoxChanged() {
		String selectedLayer = (String) m_layerComboBox.getSelectedItem();
		int selectedIndex = m_layerComboBox.getSelectedIndex();
		// Reverting the selection after a failed save fires this listener again; this check turns
		// that re-entry into a no-op.
		if (selectedIndex == m_oldSelectedIndex)
			return;

		if (isModified() && m_oldSelectedIndex != -1) {
			int result = JOptionPane.showConfirmDialog(this, "Data has changed!\nWould you like to save?", "Warning", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				// Saves under the previously shown layer name, not the new selection, because the
				// tabs still hold that layer's values. If the save fails, the selection goes back
				// and the form is kept. Answering No lets fillForm discard the edits.
				if (!applyAction((String) m_layerComboBox.getItemAt(m_oldSelectedIndex))) {
					m_layerComboBox.setSelectedIndex(m_oldSelectedIndex);
					return;
				}
			}
		}
		m_oldSelectedIndex = selectedIndex;

		fillForm(selectedLayer);
	}

	public boolean applyAction(String layerName) {
		if (layerName == null)
			return true;

		// This is a reference comparison. It matches because the combo holds the same NO_LAYER
		// constant that fillForm() inserts. The placeholder becomes an empty layer name before it
		// is used as a key.
		if (layerName == NO_LAYER)
			layerName = "";

		// save scale properties
		TSGlobalProperties properties = _glyph.getProperties();
		if (properties != null) {
			properties.setMaximumScale(layerName, m_scalePanel.getMaximumScale());
			properties.setMinimumScale(layerName, m_scalePanel.getMinimumScale());
		}
		
		// Each tab is saved only if it was edited. The first failure stops the apply and leaves
		// the dialog marked modified.
		if (_propPanel.isModified())
			if (!_propPanel.savePanel())
				return false;
		if (m_templatePanel.isModified())
			if (!m_templatePanel.savePanel())
				return false;

		AppDaddy.getFrame().getMapPanel().paintMap();

		if (properties != null)
			properties.saveProperties();

		setModified(false);
		return true;
	}

	/**
	 * Rebuilds the layer list from the glyph's attribute names and uses the placeholder entry when
	 * there are none. It resets m_oldSelectedIndex before replacing the model, so the selection
	 * that follows loads without a save prompt.
	 */
	public void fillForm() {
		// fill the layer combo box
		Vector attributeNames = _glyph.getAttributeSet().getAttributeNames();
		m_oldSelectedIndex = -1;
		if (attributeNames.size() == 0) {
			attributeNames.addElement(NO_LAYER);
		}
		m_layerComboBox.setModel(new RMAListModel(false, attributeNames));
		// Picks the first layer marked shown, else the first entry; for names [A, B, C] with only
		// B shown, index is 1, and with none shown it stays 0.
		int index = 0;
		for (int i = 0; i < attributeNames.size(); i++) {
			if (_glyph.getAttributeSet().isAttributeShown((String) attributeNames.elementAt(i))) {
				index = i;
				break;
			}
		}
		// Selecting the index fires the combo's action listener, which loads that layer into the
		// tabs.
		m_layerComboBox.setSelectedIndex(index);

		setModified(false);
	}

	/**
	 * Choosing by name takes the same path as a user choice, including the save prompt when the
	 * form has edits.
	 */
	public void selectLayer(String layerName) {
		if (layerName == null)
			return;
		m_layerComboBox.setSelectedItem(layerName);
	}

	/**
	 * Loads one layer into all three tabs. The scale tab is disabled for the placeholder, which
	 * has no real layer. Clearing the modified flag last keeps this programmatic fill from
	 * counting as a user edit.
	 */
	public void fillForm(String layerName) {
		clearForm();
		if (layerName == NO_LAYER) {
			layerName = "";
			m_scalePanel.setEnabled(false);
		} else {
			m_scalePanel.setEnabled(true);
		}

		// fill scale properties
		TSGlobalProperties properties = _glyph.getProperties();
		if (properties != null) {
			m_scalePanel.setScale(properties.getMinimumScale(layerName), properties.getMaximumScale(layerName));
		}

		_propPanel.fillPanel(layerName);
		m_templatePanel.fillPanel(layerName);

		setModified(false);
	}

	protected void fillForm(TimeSeriesIconLayerItem tsp) {
	}

	/**
	 * Clears form components.
	 */
	@Override
	public void clearForm() {
		super.clearForm();
	}

	/**
	 * Invoked when the component's size changes.
	 *
	 * @param e
	 *            ComponentEvent
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		super.componentResized(e);
	}

}
