/*
 * Builds a tick-mark editor with three check boxes and a color combo, and moves values between it
 * and an AxisProperties object. setData stores the target, fillPanel copies its values into the
 * widgets and savePanel writes them back; both do nothing until setData has been given a non-null
 * object. Each color entry is an Object[] of a Color and a name, and the last entry is the shared
 * _customColor array. That array is rewritten in place when the user picks a color in the chooser,
 * or when a loaded color matches no preset.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * Panel for editing the tick mark properties of an axis.
 */
public class G2dAxisPropertiesPanel extends DefaultJPanel {

	/**
	 * The custom entry of the color list; handlers find it by identity and overwrite element 0
	 * with the chosen or loaded color.
	 */
	Object[] _customColor = { Color.white, "custom" };

	/**
	 * Created on first use by getColorChooser and then reused, so the chooser keeps the last color
	 * picked.
	 */
	JColorChooser _colorChooser;

	/**
	 * Set by setData; while null, fillPanel returns at once and savePanel returns true without
	 * writing.
	 */
	private AxisProperties _properties = null;

	/**
	 * Constructor
	 *
	 */
	public G2dAxisPropertiesPanel() {

		super();
		this.setLayout(new GridBagLayout());
		this.setName("Tics");

		//
		// tic
		//
		this.add(jTickMarkPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1
				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jTickMarkPanel.add(jMajorTicMarkCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jTickMarkPanel.add(jMinorTicMarkCheckBox, new GridBagConstraints(0, 1, 2, 1, 0, 0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jTickMarkPanel.add(jUseTicLabelsCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		jTickMarkPanel.add(jColorLabel, new GridBagConstraints(0, 3, 1, 1, 0, 1
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 5, 0), 0, 0));
		jTickMarkPanel.add(jColorCombo, new GridBagConstraints(1, 3, 1, 1, 1, 1
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(5, 5, 5, 5), 0, 0));
		jColorCombo.setRenderer(new RmaColorRenderer());

		// _customColor must stay the last entry: when fillPanel finds no match, its search ends
		// holding this array and stores the loaded color there.
		DefaultComboBoxModel cm = new DefaultComboBoxModel(new Object[]
			{ new Object[] { Color.blue, "blue" }
			, new Object[] { new Color(0, 0, 128), "dark blue" }
			, new Object[] { Color.gray, "gray" }
			, new Object[] { Color.lightGray, "light gray" }
			, new Object[] { Color.red, "red" }
			, new Object[] { Color.yellow, "yellow" }
			, new Object[] { Color.black, "black" }
			, new Object[] { Color.green, "green" }
			, new Object[] { Color.magenta, "magenta" }
			, new Object[] { new Color(0, 255, 255), "aqua" }
			, new Object[] { new Color(128, 0, 128), "purple" }
			, new Object[] { Color.pink, "pink" }
			, new Object[] { Color.orange, "orange" }
			, new Object[] { Color.white, "white" }
			, _customColor
		});

		jColorCombo.setModel(cm);

		//
		// margins
		//
		jMajorTicMarkCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jMinorTicMarkCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jUseTicLabelsCheckBox.setMargin(new Insets(0, 0, 0, 0));

		//
		// style
		//
		jTickMarkPanel.setBorder(new TitledBorder("Tick Marks"));

		jColorCombo.setModifiable(true);

		//
		// listeners
		//
		jMajorTicMarkCheckBox.addActionListener(this);
		// Only these two controls trigger behaviour here; the minor-tick and label boxes are read
		// only by savePanel.
		jColorCombo.addActionListener(this);

		Dimension d = this.getPreferredSize();
		this.setSize(d);
	}

	JPanel jTickMarkPanel = new JPanel(new GridBagLayout());

	RmaJCheckBox jMajorTicMarkCheckBox = new RmaJCheckBox("Use major tick marks");

	RmaJCheckBox jMinorTicMarkCheckBox = new RmaJCheckBox("Use minor tick marks");

	RmaJCheckBox jUseTicLabelsCheckBox = new RmaJCheckBox("Use tick mark labels");

	RmaJComboBox jColorCombo = new RmaJComboBox();

	JLabel jColorLabel = new JLabel("Tic Color");


	/**
	 * ActionPerformed
	 */
	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();

		if (obj == jMajorTicMarkCheckBox) {
			majorTicMarkCheckBox_ActionPerformed();
		}
		else if (obj == jColorCombo) {
			colorCombo_ActionPerfomred();
		}
	}

	/**
	 * Tick labels are only available when major tick marks are used.
	 */
	public void majorTicMarkCheckBox_ActionPerformed() {
		// Unchecking major ticks also clears and disables the labels box, so labels cannot be
		// saved without major ticks.
		boolean selected = jMajorTicMarkCheckBox.isSelected();
		if (selected == false) {
			jUseTicLabelsCheckBox.setSelected(false);
		}
		jUseTicLabelsCheckBox.setEnabled(selected);
	}

	private void colorCombo_ActionPerfomred() {

		Object[] item = (Object[]) jColorCombo.getSelectedItem();
		if (item == null) {
			return;
		}

		// Identity test: only the shared custom array opens the chooser, even if a preset holds
		// the same color.
		if (item == _customColor) {
			// The modal dialog gets the OK listener and no cancel listener, so cancelling leaves
			// the custom color unchanged.
			Dialog dlg = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(), new customColorOKListener(), null);
			dlg.setVisible(true);
		}
	}


	class customColorOKListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Writes into the array the model holds, so the custom row shows the new color on
			// repaint.
			_customColor[0] = getColorChooser().getColor();
			jColorCombo.repaint();
			repaint();
		}
	}

	public void setData(AxisProperties ap) {
		_properties = ap;
	}

	public void fillPanel() {

		if (_properties == null) {
			return;
		}

		// Detached while selecting, so setting the custom entry here does not open the color
		// dialog.
		jColorCombo.removeActionListener(this);

		jMajorTicMarkCheckBox.setSelected(_properties.showMajorTics());
		jMinorTicMarkCheckBox.setSelected(_properties.showMinorTics());
		jUseTicLabelsCheckBox.setSelected(_properties.showTicLabels());

		Color c = _properties.getAxisTicColor();

		boolean found = false;
		Object[] colorObj = null;

		DefaultComboBoxModel cm = (DefaultComboBoxModel) jColorCombo.getModel();
		for (int i=0;i<jColorCombo.getItemCount();++i) {
			colorObj = (Object[]) cm.getElementAt(i);
			// Color.equals compares RGBA values, so a loaded new Color(0, 0, 128) matches the
			// "dark blue" entry.
			if (((Color) colorObj[0]).equals(c)) {
				found = true;
				break;
			}
		}
		if (found == false) { // use custom
			// colorObj is the last entry after a full search; e.g. a loaded color (10, 20, 30)
			// becomes the custom entry's color and is selected.
			colorObj[0] = c;
		}
		jColorCombo.setSelectedItem(colorObj);

		jColorCombo.addActionListener(this);
	}

	/**
	 * refresh
	 */
	public void refresh() {
	}

	public boolean savePanel() {

		if (_properties == null) {
			return true;
		}

		// Labels are saved as shown only when major ticks are on; otherwise both flags are stored
		// false.
		if (jMajorTicMarkCheckBox.isSelected()) {
			_properties.setShowMajorTics(true);
			_properties.setShowTicLabels(jUseTicLabelsCheckBox.isSelected());
		}
		else {
			_properties.setShowMajorTics(false);
			_properties.setShowTicLabels(false);
		}
		_properties.setShowMinorTics(jMinorTicMarkCheckBox.isSelected());
		// Element 0 of the selected {Color, name} entry, which for the custom row is the last
		// color chosen or loaded.
		_properties.setAxisTicColor((Color) ((Object[]) jColorCombo.getSelectedItem())[0]);

		return true;
	}

	/**
	 * getColorChooser
	 */
	private JColorChooser getColorChooser() {

		if (_colorChooser == null) {
			_colorChooser = new JColorChooser();
		}
		return _colorChooser;
	}

}
