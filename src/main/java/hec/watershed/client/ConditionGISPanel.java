/*
 * Swing editor tab that lets the user pick, for each of four fixed GIS layer categories, an
 * ordered set of maps from the map panel and stores them in a Condition as workspace-relative
 * paths. Choosing a category in the left list first writes the right list back through
 * saveCurrentLayer, keyed by the label's text, and then reloads it through loadCurrentLayer. The
 * column-header label is the shared state that names which category the right list currently
 * holds. fillPanel must run first, because editing, saving and loading return early while no
 * Condition is set. editList writes a dialog's result straight into the Condition, while the spin
 * buttons only reorder the shown list and mark the panel modified.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.gui.MoverDialog;
import hec.lang.NamedType;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.watershed.model.Condition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.EditableComponent;
import rma.awt.RMAInsets;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RmaImage;

public class ConditionGISPanel extends AbstractEditorPanel {
	/**
	 * Sentinel label text: the category listener and savePanel compare the label against it to
	 * decide whether a category is shown and may be written back.
	 */
	public static final String NO_LAYER_SELECTED = "No Layer Selected";
	private RMAJList gisLayersList;
	private RMAJList selectedLayersList;
	private EditableJButton spinDownButton;
	private EditableJButton spinUpButton;
	private EditableJButton editButton;
	private JLabel currentLayerLabel;
	/**
	 * Set only by fillPanel; until then it is null and editList, saveCurrentLayer and
	 * loadCurrentLayer return without doing anything.
	 */
	private Condition _condition;

	public ConditionGISPanel() {
		buildControls();
	}

	private void buildControls() {
		setLayout(new GridBagLayout());

		// Map Layers Panel
		JPanel mapLayersPanel = new JPanel(new GridBagLayout());
		mapLayersPanel.setBorder(new TitledBorder("GIS Layers"));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.weightx = 2;
		add(mapLayersPanel, gbc);
		// These four strings are also the keys passed to Condition.getGISLayers and setGISLayers,
		// and they are matched by literal comparison in editList and loadCurrentLayer, so renaming
		// one means changing all of those comparisons.
		Vector v = new Vector();
		v.addElement("Land Use Layer");
		v.addElement("Census Layer");
		v.addElement("Terrain Layer");
		v.addElement("Inundation Layer");
		// The overrides turn clear and editability changes into no-ops, so the fixed category list
		// can't be emptied.
		gisLayersList = new RMAJList(new RMAListModel(false, v)) {

			public void clearPerformed() {
			}

			public void setIsEditable(boolean b) {
			}
		};
		gisLayersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(0, 0, 0, 0);
		mapLayersPanel.add(new JScrollPane(gisLayersList), gbc);

		// Selected Layers Panel
		selectedLayersList = new RMAJList(new RMAListModel(false)) {
			// A clear empties only the shown list. The Condition is updated later, when
			// saveCurrentLayer runs on the next layer switch or save.
			public void clearPerformed() {
				((RMAListModel) getModel()).clear();
			}
		};
		selectedLayersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 2;
		gbc.weighty = 6;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RMAInsets.insets(15, 5, 0, 5);
		currentLayerLabel = new JLabel(NO_LAYER_SELECTED, SwingConstants.CENTER);
		JScrollPane sp = new JScrollPane(selectedLayersList);
		sp.setColumnHeaderView(currentLayerLabel);
		add(sp, gbc);

		JPanel spinButtonPanel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(spinButtonPanel, gbc);

		// EditableJButton starts not editable and forces itself disabled until
		// setIsEditable(true), so the spin and edit buttons stay off here either way.
		spinUpButton = new EditableJButton(this, RmaImage.getImageIcon("images/spinUp2.gif"));
		spinUpButton.setEnabled(false);
		spinUpButton.setMargin(RMAInsets.insets(0, 0, 0, 0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		spinButtonPanel.add(spinUpButton, gbc);

		spinDownButton = new EditableJButton(this, RmaImage.getImageIcon("images/spinDown2.gif"));
		spinDownButton.setMargin(RMAInsets.insets(0, 0, 0, 0));
		spinDownButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		spinButtonPanel.add(spinDownButton, gbc);

		editButton = new EditableJButton(this, "Edit List...");
		editButton.setEnabled(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		add(editButton, gbc);

		// add action listener
		editButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				editList();
			}
		});
		// add listener so when a new list entry is selected the old one
		// is saved
		gisLayersList.setSelectedIndex(0);
		currentLayerLabel.setText(String.valueOf(gisLayersList.getSelectedValue()));
		gisLayersList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				// The label still names the category being left, so its list is saved under the
				// old key. This must happen before the label changes and before loadCurrentLayer
				// clears the model, or the edits would be lost or filed under the wrong category.
				if (!currentLayerLabel.getText().equals(NO_LAYER_SELECTED)) {
					saveCurrentLayer(currentLayerLabel.getText());
				}
				Object obj = gisLayersList.getSelectedValue();
				// if something is selected make sure we see it in the label
				String title = NO_LAYER_SELECTED;
				if (obj != null) {
					title = obj.toString();
				}
				currentLayerLabel.setText(title);
				// Clearing the selection makes the right list's listener disable both spin buttons
				// before the new category's maps are loaded.
				selectedLayersList.clearSelection();
				loadCurrentLayer();
			}
		});
		// determines if the spin button is enabled
		selectedLayersList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				// Spin buttons are offered only while a row of the right list is selected, and
				// EditableJButton still keeps them off while the panel isn't editable.
				boolean enabled = true;
				if (selectedLayersList.getSelectedIndex() < 0) {
					enabled = false;
				}
				spinDownButton.setEnabled(enabled);
				spinUpButton.setEnabled(enabled);
			}
		});
		// Action listener for up and down buttons
		ActionListener spinAction = new ActionListener() {

			// One listener serves both buttons, and the event source picks the direction. Example:
			// with [A, B, C] and C selected (idx 2), Up removes C, decrements idx to 1, inserts it
			// and gives [A, C, B] with row 1 selected. Down at idx 2 equals size-1, so it returns.
			public void actionPerformed(ActionEvent e) {
				Object obj = null;
				int idx;
				boolean moveUp = false;
				obj = e.getSource();
				if (obj == spinUpButton) {
					moveUp = true;
				} else {
					moveUp = false;
				}
				if ((idx = selectedLayersList.getSelectedIndex()) < 0) {
					return;
				}
				RMAListModel model = (RMAListModel) selectedLayersList
						.getModel();
				// if moveUp and idx < 1 don't move, if moving Down and
				// idx is the last entry don't move it too far.
				if ( moveUp && idx < 1 ) {
					return;
				} else if ( !moveUp && idx == (model.size()-1) ) {
					return;
				}
				obj = model.elementAt(idx);
				// remove and add at new location
				model.removeElementAt(idx);
				if (moveUp) {
					idx--;
				} else {
					idx++;
				}
				model.insertElementAt(obj, idx);
				// select the object in the list
				selectedLayersList.setSelectedIndex(idx);
				// be sure changes get saved
				setModified(true);
			}
		};
		spinDownButton.addActionListener(spinAction);
		spinUpButton.addActionListener(spinAction);
	}

	/** special JButton that stays disabled while not editable */
	public static class EditableJButton extends JButton implements EditableComponent {
		boolean isEditable;
		private final ConditionGISPanel panel;

		public EditableJButton(ConditionGISPanel panel,String s) {
			super(s);
			this.panel = panel;
			// default to not editable.
			isEditable = false;
		}

		public EditableJButton(ConditionGISPanel panel,ImageIcon i) {
			super(i);
			this.panel = panel;
			// default to not editable.
			isEditable = false;
		}

		/**
		 * Turning editability on doesn't re-enable the button; it stays disabled until a later
		 * setEnabled(true), for example from loadCurrentLayer or the selection listener.
		 */
		public void setIsEditable(boolean b) {
			isEditable = b;
			if (!b) {
				setEnabled(false);
			}
		}

		public void setEnabled(boolean b) {
			if (isEditable) {
				super.setEnabled(b);
			} else {
				super.setEnabled(false);
			}
		}
	}

	/**
	 * An argument that is not a Condition leaves the previous Condition and the shown list as they
	 * were.
	 */
	public void fillPanel(NamedType nt) {
		if (!(nt instanceof Condition)) {
			return;
		}
		_condition = (Condition) nt;
		loadCurrentLayer();
	}

	/**
	 * Always returns true. Changes go into the Condition from editList, on each layer switch,
	 * and here for the layer currently shown once the panel is modified.
	 */
	public boolean savePanel(NamedType dobj) {
		// The label text is the category key; with nothing modified, nothing is written.
		if (isModified() && !currentLayerLabel.getText().equals(NO_LAYER_SELECTED)) {
			saveCurrentLayer(currentLayerLabel.getText());
		}
		// all changes should be saved immediately
		return true;
	}

	/**
	 * Offers the maps that suit the selected category, with its saved ones preselected, and on OK
	 * rebuilds the right list and stores the chosen paths in the Condition at once.
	 */
	protected void editList() {
		if (_condition == null) {
			return;
		}
		// get selected list value
		Object selectedValue = gisLayersList.getSelectedValue();
		if (selectedValue == null) {
			return;
		}
		String gisLayer = selectedValue.toString();
		if (gisLayer == null) {
			return;
		}
		// determine list of current selections
		Vector gisVector = _condition.getGISLayers(gisLayer);
		Vector selectedMaps = new Vector(gisVector.size());
		// get list of available maps
		Vector availableMaps = getMapIdVector();
		// get rid of maps we do not want to choose from
		Vector tmp = new Vector(availableMaps.size());
		Class gisMapClass = null;
		// Filters by map class. Land Use and Census keep only classes named exactly RasterDbfMap,
		// and Inundation keeps only InundationGroup. Terrain keeps classes that directly declare
		// ElevationMap, because getInterfaces does not report interfaces inherited from
		// superclasses. Maps whose class can't be loaded are dropped.
		for (int ii = 0; ii < availableMaps.size(); ii++) {
			MapIdentifier mapId = (MapIdentifier) availableMaps.elementAt(ii);
			if (mapId == null) {
				continue;
			}
			Class watershedMapClass = null;
			try {
				watershedMapClass = Class.forName(mapId.getClassName());
			} catch (Exception e) {
				watershedMapClass = null;
			}
			if (watershedMapClass != null) {
				if (gisLayer.equals("Land Use Layer") || gisLayer.equals("Census Layer")) {
					if (watershedMapClass.getName().equals("hec.watershed.map.raster.dbf.RasterDbfMap")) {
						tmp.add(mapId);
						continue;
					}
				} else if (gisLayer.equals("Inundation Layer")) {
					if (watershedMapClass.getName().equals("hec.map.inundation.InundationGroup")) {
						tmp.add(mapId);
						continue;
					}
				} else if (gisLayer.equals("Terrain Layer")) {
					// The ElevationMap class is looked up once and reused for later maps; if it
					// can't be loaded, each Terrain candidate is skipped.
					if (gisMapClass == null) {
						try {
							gisMapClass = Class.forName("hec.map.ElevationMap");
						} catch (Exception e) {
							gisMapClass = null;
						}
						if (gisMapClass == null) {
							continue;
						}
					}
					Class[] interfaces = watershedMapClass.getInterfaces();
					for (int jj = 0; jj < interfaces.length; jj++) {
						if (interfaces[jj].equals(gisMapClass)) {
							tmp.add(mapId);
							break;
						}
					}
				}
			}

		}
		availableMaps = tmp;
		int i;
		// Preselection follows the saved order. Each saved path is compared with every candidate's
		// path, made workspace-relative first, so one saved path that matches two maps preselects
		// both.
		for (i = 0; i < gisVector.size(); i++) {
			String s = gisVector.elementAt(i).toString();
			for (int j = 0; j < availableMaps.size(); j++) {
				MapIdentifier mapId = (MapIdentifier) availableMaps.elementAt(j);
				if (mapId == null) {
					continue;
				}
				String mapIdPath = mapId.getPath();
				if (ClientApp.app().Workspace().isFullPath(mapIdPath)) {
					mapIdPath = ClientApp.app().Workspace().getRelativePath(mapIdPath);
				}
				if (mapIdPath.equals(s)) {
					selectedMaps.addElement(mapId);
				}
			}
		}
		// show dialog
		MoverDialog moverDialog = new MoverDialog((JDialog)SwingUtilities.windowForComponent(this), true);
		// set selection type
		if (gisLayer.equals("Land Use Layer") || gisLayer.equals("Census Layer")) {
			// Other categories keep the dialog's default selection type.
			moverDialog.setSelectionType(1);
		}
		moverDialog.setMoveUpDownVisible(true);
		// For example, "Terrain Layer" gives the title "Select Terrain Layers".
		moverDialog.setTitle(new StringBuffer().append("Select ").append(gisLayer).append("s").toString());
		moverDialog.setData(availableMaps, selectedMaps);
		// set the list titles
		moverDialog.setAvailableListLabel("Available Layers");
		moverDialog.setSelectedListLabel("Selected Layers");
		moverDialog.setDescVisible(false);

		moverDialog.setVisible(true);
		// return if they cancelled
		if (moverDialog.isCanceled()) {
			return;
		}
		// get selected values
		Vector newSelections = moverDialog.getSelectedObjectsVector();
		// add selected values to gisVector
		Vector newSelectionPaths = new Vector(newSelections.size());
		// The right list is rebuilt in the dialog's order, and the same relative paths go to the
		// Condition, so a later saveCurrentLayer for this category writes an identical list.
		RMAListModel model = (RMAListModel) selectedLayersList.getModel();
		model.clear();
		for (i = 0; i < newSelections.size(); i++) {
			MapIdentifier mapId = (MapIdentifier) newSelections.elementAt(i);
			if (mapId == null) {
				continue;
			}
			String mapIdPath = mapId.getPath();
			if (ClientApp.app().Workspace().isFullPath(mapIdPath)) {
				mapIdPath = ClientApp.app().Workspace().getRelativePath(mapIdPath);
			}
			newSelectionPaths.addElement(mapIdPath);
			model.addElement(mapId);
		}

		_condition.setGISLayers(gisLayer, newSelectionPaths);
		// make sure user gets asked to save
		setModified(true);
	}

	/**
	 * Converts the shown MapIdentifiers to workspace-relative paths and stores them under the
	 * given key. The early return avoids writing an empty list for a category that had none. If
	 * the Condition held paths and the list is now empty, an empty Vector is written, which clears
	 * them.
	 */
	private void saveCurrentLayer(String gisLayer) {
		if (_condition == null) {
			return;
		}
		Vector currentLayers = _condition.getGISLayers(gisLayer);
		Vector layers = ((RMAListModel) selectedLayersList.getModel()).getVector();
		int size = layers.size();
		// only save if we have something to save
		if (currentLayers.size() == 0 && size == 0) {
			// nothing to save
			return;
		}

		// save the list of map paths
		Vector layerPaths = new Vector(size);
		for (int i = 0; i < size; i++) {
			MapIdentifier mapId = (MapIdentifier) layers.elementAt(i);
			if (mapId == null) {
				continue;
			}
			String mapIdPath = mapId.getPath();
			if (ClientApp.app().Workspace().isFullPath(mapIdPath)) {
				mapIdPath = ClientApp.app().Workspace().getRelativePath(mapIdPath);
			}
			layerPaths.addElement(mapIdPath);
		}
		_condition.setGISLayers(gisLayer, layerPaths);
	}

	/**
	 * Clearing comes first, so the right list is empty whenever there is no Condition, no category
	 * or no saved list.
	 */
	private void loadCurrentLayer() {
		// get the model for the selected list and clear it
		RMAListModel model = (RMAListModel) selectedLayersList.getModel();
		model.clear();
		if (_condition == null) {
			return;
		}
		// get value of selected layer
		Object obj = gisLayersList.getSelectedValue();
		if (obj == null) {
			return;
		}
		String gisLayer = obj.toString();

		Vector currentLayers = _condition.getGISLayers(gisLayer);
		if (currentLayers == null) {
			return;
		}
		// load layers into list model
		Vector mapIds = getMapIdVector();
		// only enable edit button if there is a map to edit
		boolean foundMap = false;
		Class gisMapClass = null;
		// Stops at the first map panel map that fits the category. The Edit button is enabled only
		// if one is found, subject to EditableJButton's editability gate.
		for (int ii = 0; ii < mapIds.size(); ii++) {
			MapIdentifier mapId = (MapIdentifier) mapIds.elementAt(ii);
			if (mapId == null) {
				continue;
			}
			Class watershedMapClass = null;
			try {
				watershedMapClass = Class.forName(mapId.getClassName());
			} catch (Exception e) {
				watershedMapClass = null;
			}
			if (watershedMapClass != null) {
				if (gisLayer.equals("Land Use Layer") || gisLayer.equals("Census Layer")) {
					if (watershedMapClass.getName()
							.equals("hec.watershed.map.raster.dbf.RasterDbfMap")) {
						foundMap = true;
						break;
					}
				} else if (gisLayer.equals("Inundation Layer")) {
					if (watershedMapClass.getName()
							.equals("hec.map.inundation.InundationGroup")) {
						foundMap = true;
						break;
					}
				}
				// Here Inundation Layer also counts maps that directly implement ElevationMap,
				// besides InundationGroup.
				if (gisLayer.equals("Terrain Layer") || gisLayer.equals("Inundation Layer")) {
					if (gisMapClass == null) {
						try {
							gisMapClass = Class.forName("hec.map.ElevationMap");
						} catch (Exception e) {
							gisMapClass = null;
						}
						if (gisMapClass == null) {
							continue;
						}
					}
					// see if watershed map implements hec.map.ElevationMap
					Class[] interfaces = watershedMapClass.getInterfaces();
					boolean foundInterface = false;
					for (int jj = 0; jj < interfaces.length; jj++) {
						if (interfaces[jj].equals(gisMapClass)) {
							foundInterface = true;
							break;
						}
					}
					if (foundInterface) {
						foundMap = true;
						break;
					}
				}
			}
		}
		if (foundMap) {
			editButton.setEnabled(true);
		} else {
			editButton.setEnabled(false);
		}
		// Saved paths are matched against every map panel map, unfiltered by class. A saved path
		// with no matching map is left out of the shown list, so a later saveCurrentLayer for this
		// category would write the list without it.
		int size = currentLayers.size();
		int mapIdSize = mapIds.size();
		for (int i = 0; i < size; i++) {
			String path = currentLayers.elementAt(i).toString();
			if (path == null) {
				continue;
			}
			if (ClientApp.app().Workspace().isFullPath(path)) {
				path = ClientApp.app().Workspace().getRelativePath(path);
			}
			// find map for this path and add to list
			for (int j = 0; j < mapIdSize; j++) {
				MapIdentifier mapId = (MapIdentifier) mapIds.elementAt(j);
				if (mapId == null) {
					continue;
				}
				String mapIdPath = mapId.getPath();
				if (ClientApp.app().Workspace().isFullPath(mapIdPath)) {
					mapIdPath = ClientApp.app().Workspace().getRelativePath(mapIdPath);
				}
				if (mapIdPath.equals(path)) {
					model.addElement(mapId);
				}
			}
		}
	}

	/**
	 * Returns one MapIdentifier per non-null glyph, in the map panel's glyph order; callers skip
	 * any null identifiers.
	 */
	private Vector getMapIdVector() {
		List glyphVector = ClientApp.app().frame().getMapPanel().glyphList();
		int size = glyphVector.size();
		Vector mapIdVector = new Vector(size);
		for (int i = 0; i < size; i++) {
			MapGlyph glyph = (MapGlyph) glyphVector.get(i);
			if (glyph != null) {
				mapIdVector.addElement(glyph.getMap().getMapIdentifier());
			}
		}
		return mapIdVector;
	}

	/**
	 * Label of the tab this panel appears under in its editor.
	 */
	public String getTabname() {
		return "GIS";
	}

}
