/*
 * Edits a background: a none/custom radio pair enables or disables the color, fill-pattern and
 * alpha controls. The chosen color is passed to the fill-pattern renderer so the pattern swatches
 * are drawn in that color, and each change repaints an optional sample panel. Alpha is held by a
 * 0–100 slider mirrored in an integer field. Callers read and set values through the getter and
 * setter methods; fillPanel and savePanel hold no transfer logic.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJComboBox;

/**
 * Panel for background property editing
 */
public class G2dBackgroundPropertiesPanel extends DefaultJPanel implements ChangeListener {

	/**
	 * Custom entry of the color list; found by identity and updated in place by the chooser or by
	 * setBackgroundColor.
	 */
	Object[] customColor = { Color.white, "Custom" };

	JColorChooser _colorChooser;

	// used to force a repaint on the sample panel
	JPanel _samplePanel = null;

	/**
	 * Constructor
	 *
	 */
	public G2dBackgroundPropertiesPanel() {

		super();
		this.setLayout(new GridBagLayout());

		//
		// main panel
		//
		this.add(noneCustomPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(0, 5, 0, 5), 0, 0));
		this.add(jColorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 15, 0, 0), 0, 0));
		this.add(jColorCombo, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		this.add(jFillPatternLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 15, 0, 5), 0, 0));
		this.add(fillPatternCombo, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 0, 5), 0, 0));
		this.add(jAlphaLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 15, 5, 5), 0, 0));
		this.add(jAlphaSlider, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 5, 0), 0, 0));
		this.add(jAlphaText, new GridBagConstraints(2, 3, 1, 1, 0.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 5, 5), 0, 0));
		// Keeps the field's preferred height but fixes its width at 50.
		Dimension d = jAlphaText.getPreferredSize();
		d.width = 50;
		jAlphaText.setPreferredSize(d);

		//
		// color combo
		//
		jColorCombo.setRenderer(new RmaColorRenderer());

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(new Object[]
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
			, customColor
		});

		jColorCombo.setModel(comboModel);

		//
		// FILL
		//
		jFillButton.setEnabled(false);

		//
		// Transparency
		//
		jAlphaLabel.setEnabled(false);

		//
		// Fill Pattern combo
		//
		fillPatternCombo.setModel(comboModel);
		// Temporary: the pattern combo's model and renderer are both replaced below.
		fillPatternCombo.setRenderer(new RmaColorRenderer());

		// disabled until setComponentsEnabled(true) is called
		fillPatternCombo.setEnabled(false);

		// Fill pattern codes, listed in this order; setBackgroundFill and getBackgroundFill use
		// these same values.
		comboModel = new DefaultComboBoxModel(new Object[]
			{ new Integer(0)
			, new Integer(1)
			, new Integer(2)
			, new Integer(4)
			, new Integer(3)
			, new Integer(5)
			, new Integer(6)
		});

		fillPatternCombo.setModel(comboModel);
		// This renderer must stay, because colorCombo_ActionPerfomred and setBackgroundColor cast
		// the pattern combo's renderer to G2dFillPatternRenderer.
		fillPatternCombo.setRenderer(new G2dFillPatternRenderer());

		//
		// listeners
		//
		noneCustomPanel.jNoneRadio.addActionListener(this);
		noneCustomPanel.jCustomRadio.addActionListener(this);
		fillPatternCombo.addActionListener(this);
		jColorCombo.addActionListener(this);
		jAlphaSlider.addChangeListener(this);

		//
		// size and style
		//
		d = this.getPreferredSize();
		this.setSize(d);

		jColorCombo.setModifiable(true);
		fillPatternCombo.setModifiable(true);

		// Matches the slider range of 0 to 100.
		jAlphaText.setMaxValue(MAX_ALPHA_RANGE);
		jAlphaText.setMinValue(0);

		jAlphaText.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				// Copies typed text to the slider; the slider's change event then writes the value
				// back to the field and marks the panel modified.
				jAlphaSlider.setValue(jAlphaText.getValue());
			}
		});

	}

	G2dNoneCustomPanel noneCustomPanel = new G2dNoneCustomPanel();

	RmaJComboBox jColorCombo = new RmaJComboBox();

	RmaJComboBox fillPatternCombo = new RmaJComboBox();

	JLabel jColorLabel = new JLabel("Color:");

	JLabel jFillPatternLabel = new JLabel("Pattern:");

	JButton jFillButton = new JButton("Fill Effects ...");

	JLabel jAlphaLabel = new JLabel("Alpha:");

	private static final int MAX_ALPHA_RANGE = 100;

	/**
	 * Starts at the maximum, so getAlpha returns 1.0 until setAlpha is called.
	 */
	JSlider jAlphaSlider = new JSlider(JSlider.HORIZONTAL, 0, MAX_ALPHA_RANGE, MAX_ALPHA_RANGE);

	RMAIntegerField jAlphaText = new RMAIntegerField();

	/**
	 * State changed listener.
	 */
	public void stateChanged(ChangeEvent e) {
		Object obj = e.getSource();
		if (obj == jAlphaSlider) {
			if (_samplePanel != null) {
				_samplePanel.repaint();
			}
			// Keeps the text field in step with slider drags.
			jAlphaText.setValue(jAlphaSlider.getValue());
			setModified(true);
		}
	}

	/**
	 * Action listener
	 */
	public void actionPerformed(ActionEvent e) {

		Object obj = e.getSource();
		if (obj == noneCustomPanel.jNoneRadio) {
			// None disables every value control; custom re-enables them; both repaint the sample.
			setComponentsEnabled(false);
			if (_samplePanel != null) {
				_samplePanel.repaint();
			}
		}
		else if (obj == noneCustomPanel.jCustomRadio) {
			setComponentsEnabled(true);
			if (_samplePanel != null) {
				_samplePanel.repaint();
			}
		}
		else if (obj == jColorCombo) {
			colorCombo_ActionPerfomred();
		}
		else if (obj == fillPatternCombo) {
			fillPatternCombo_ActionPerformed();
		}
	}

	private void fillPatternCombo_ActionPerformed() {

		if (_samplePanel != null) {
			_samplePanel.repaint();
		}
	}

	private void colorCombo_ActionPerfomred() {

		Object[] item = (Object[]) jColorCombo.getSelectedItem();
		if (item == null) {
			return;
		}

		// The dialog is modal, so when it returns item[0] already holds the chosen color, and the
		// code below passes that color on.
		if (item == customColor) {
			Dialog dlg = JColorChooser.createDialog(this, "Choose A Color", true, getColorChooser(), new customColorOKListener(), null);
			dlg.setVisible(true);
		}
		((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor((Color) item[0]);
		fillPatternCombo.repaint();
		if (_samplePanel != null) {
			_samplePanel.repaint();
		}
	}

	/**
	 * set enabled
	 */
	public void setComponentsEnabled(boolean enabled) {
		jColorLabel.setEnabled(enabled);
		jColorCombo.setEnabled(enabled);
		fillPatternCombo.setEnabled(enabled);
		jFillPatternLabel.setEnabled(enabled);
		jAlphaLabel.setEnabled(enabled);
		jAlphaSlider.setEnabled(enabled);
		jAlphaText.setEnabled(enabled);
	}

	class customColorOKListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			customColor[0] = getColorChooser().getColor();
			jColorCombo.repaint();
			repaint();
		}
	}

	/**
	 * Get the color used as the background
	 */
	public Color getBackgroundColor() {
		Object[] item = (Object[]) jColorCombo.getSelectedItem();
		return (Color) item[0];
	}

	/**
	 * Set the color
	 */
	public void setBackgroundColor(Color c) {

		if (c == null) {
			return;
		}
		// Detached so the selection below does not open the custom-color dialog.
		jColorCombo.removeActionListener(this);

		boolean found = false;
		Object[] colorObj = null;

		DefaultComboBoxModel cm = (DefaultComboBoxModel)  jColorCombo.getModel();
		for (int i=0;i<jColorCombo.getItemCount();++i) {
			colorObj = (Object[]) cm.getElementAt(i);
			if (((Color) colorObj[0]).equals(c)) {
				found = true;
				break;
			}
		}
		// After a full search colorObj is the last entry, the custom array, which takes the
		// unmatched color.
		if (found == false) {
			colorObj[0] = c; // set custom color to what we found
		}

		jColorCombo.setSelectedItem(colorObj);
		((G2dFillPatternRenderer) fillPatternCombo.getRenderer()).setColor((Color) colorObj[0]);
		// The renderer was updated directly because the combo's listener is detached.
		if (_samplePanel != null) {
			_samplePanel.repaint();
		}
		jColorCombo.addActionListener(this);
	}

	/**
	 * set background fill
	 */
	public void setBackgroundFill(int i) {
		// Selects by Integer equality with the pattern codes in the model.
		fillPatternCombo.setSelectedItem(new Integer(i));
	}

	/**
	 * get alpha
	 */
	public float getAlpha() {
		// Slider value over 100, e.g. 75 gives 0.75.
		return ((float) jAlphaSlider.getValue()) / 100f;
	}

	/**
	 * set alpha
	 */
	public void setAlpha(float alpha) {

		// Truncates, e.g. 0.5 gives 50 and 0.255 gives 25.
		int value = (int) (alpha * 100f);
		jAlphaSlider.setValue(value);
		jAlphaText.setValue(value);
	}

	/**
	 * get Background Fill
	 */
	public int getBackgroundFill() {
		return ((Integer) fillPatternCombo.getSelectedItem()).intValue();
	}

	public void setCustomEnabled(boolean enabled) {
		if (enabled) {
			// doClick fires the radio's action, so actionPerformed also updates enabled state and
			// the sample; setSelected alone would not.
			noneCustomPanel.jCustomRadio.doClick();
		}
		else {
			noneCustomPanel.jNoneRadio.doClick();
		}
	}

	public boolean isCustomEnabled() {
		return noneCustomPanel.jCustomRadio.isSelected();
	}

	/**
	 * fill Panel
	 */
	public void fillPanel() {
	}

	/**
	 * Refresh panel
	 */
	public void refresh() {
	}

	/**
	 * Save panel
	 */
	public boolean savePanel() {
		// Returns false and writes nothing; callers read values through the getters.
		return false;
	}

	/**
	 * set sample panel
	 */
	public void setSamplePanel(JPanel s) {
		// Optional; every change repaints it when set, and null skips the repaints.
		_samplePanel = s;
	}

	/**
	 * getColorChooser
	 */
	private JColorChooser getColorChooser() {

		// Created once and reused, so the chooser opens with the last color picked.
		if (_colorChooser == null) {
			_colorChooser = new JColorChooser();
		}
		return _colorChooser;
	}
}
