/*
 * Builds a form for choosing a line's color, dash style and weight from three combo boxes, with a
 * none/custom radio choice that enables or disables them. Color entries are two-element arrays
 * holding a Color and its name, style entries are dash-pattern float arrays, and weight entries
 * are Floats from 1 to 10. The radio buttons and all three combos report to actionPerformed.
 * Depending on the source, it enables the controls, opens a color chooser for the custom entry,
 * recolors the style and weight renderers, and repaints an optional sample panel. Getters and
 * setters translate between these entries and plain Color, float width and float[] pattern values.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJComboBox;

class LinePropertiesPanel
	extends DefaultJPanel
	implements ActionListener
{
	/**
	 * Last color entry, shared by reference. The chooser dialog's OK listener overwrites element
	 * 0, and setLineColor writes unknown colors into it, so the entry keeps the name "Custom"
	 * while its color changes.
	 */
	Object[] customColor = new Object[] {Color.white, "Custom"};

	/**
	 * The component fields are declared below, but as instance initializers they are created
	 * before this constructor body runs.
	 */
	public LinePropertiesPanel()
	{
		setLayout(new GridBagLayout());
		add(noneCustomPanel,
		    new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
		                           GridBagConstraints.NORTHWEST,
		                           GridBagConstraints.HORIZONTAL,
		                           RMAInsets.insets(0, 5, 0, 5), 0,
		                           0));
		add(colorLabel,
		    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		                           GridBagConstraints.NORTHWEST,
		                           GridBagConstraints.NONE,
		                           RMAInsets.insets(5, 15, 0, 0), 0,
		                           0));

		add(styleLabel,
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								   GridBagConstraints.NORTHWEST,
								   GridBagConstraints.NONE,
								   RMAInsets.insets(5, 15, 0, 0), 0, 0));
		add(weightLabel,
			new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
								   GridBagConstraints.NORTHWEST,
								   GridBagConstraints.NONE,
								   RMAInsets.insets(5, 15, 5, 0), 0,
								   0));
		add(jColorCombo,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
								   GridBagConstraints.NORTHWEST,
								   GridBagConstraints.HORIZONTAL,
								   RMAInsets.insets(5, 5, 0, 5), 0, 0));
		add(jStyleCombo,
			new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
								   GridBagConstraints.NORTHWEST,
								   GridBagConstraints.HORIZONTAL,
								   RMAInsets.insets(5, 5, 0, 5), 0, 0));
		add(jWeightCombo,
		    new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
		                           GridBagConstraints.NORTHWEST,
		                           GridBagConstraints.HORIZONTAL,
		                           RMAInsets.insets(5, 5, 5, 5), 0, 0));
		jColorCombo.setRenderer(new RmaColorRenderer());

		// Each entry pairs a Color with its display name, and the code here reads element 0 as the
		// color.
		Object[] comboModel = new Object[]{new Object[] {Color.blue, "blue"},
			new Object[] {new Color(0, 0, 128), "dark blue"},
			new Object[] {Color.gray, "gray"},
			new Object[] {Color.lightGray, "light gray"},
			new Object[] {Color.red, "red"},
			new Object[] {Color.yellow, "yellow"},
			new Object[] {Color.black, "black"},
			new Object[] {Color.green, "green"},
			new Object[] {Color.magenta, "magenta"},
			new Object[] {new Color(0, 255, 255), "aqua"},
			new Object[] {new Color(128, 0, 128), "purple"},
			new Object[] {Color.pink, "pink"},
			new Object[] {Color.orange, "orange"},
			new Object[] {Color.white, "white"},
			customColor};

		jColorCombo.setModel(new DefaultComboBoxModel(comboModel));
		// The single-value pattern {50f} stands for a solid line: getLineStyle turns it into null,
		// and setLineStyle maps null back to it.
		comboModel = new Object[] {new float[] {50f},
								   G2dLineProperties.DASH_STYLE_PATTERN,
								   G2dLineProperties.DOT_STYLE_PATTERN,
								   G2dLineProperties.DASHDOT_STYLE_PATTERN,
								   G2dLineProperties.DASHDOTDOT_STYLE_PATTERN
		};
		jStyleCombo.setModel(new DefaultComboBoxModel(comboModel));
		jStyleCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));
		// Weights are Float objects, so getLineWidth can cast the selection directly and
		// setLineWidth can match an entry by value.
		comboModel = new Object[] {new Float(1f),
								   new Float(2f),
								   new Float(3f),
								   new Float(4f),
								   new Float(5f),
								   new Float(6f),
								   new Float(7f),
								   new Float(8f),
								   new Float(9f),
								   new Float(10f)};
		jWeightCombo.setModel(new DefaultComboBoxModel(comboModel));
		jWeightCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));
		noneCustomPanel.jNoneRadio.addActionListener(this);
		noneCustomPanel.jCustomRadio.addActionListener(this);
		jColorCombo.addActionListener(this);
		jWeightCombo.addActionListener(this);
		jStyleCombo.addActionListener(this);
		jColorCombo.setModifiable(true);
		jStyleCombo.setModifiable(true);
		jWeightCombo.setModifiable(true);
	}

	G2dNoneCustomPanel noneCustomPanel = new G2dNoneCustomPanel();
	JLabel colorLabel = new JLabel("Color:");
	JLabel styleLabel = new JLabel("Style:");
	JLabel weightLabel = new JLabel("Weight:");

	RmaJComboBox jColorCombo = new RmaJComboBox();
	RmaJComboBox jStyleCombo = new RmaJComboBox();
	RmaJComboBox jWeightCombo = new RmaJComboBox();

	public void refresh() {

	}
	public void fillPanel() {

	}

	public boolean savePanel() {
		return true;
	}


	/**
	 * Dispatches by source identity: the radio buttons toggle the controls, and each combo goes to
	 * its own handler.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if(obj == noneCustomPanel.jNoneRadio)
		{
			setComponentsEnabled(false);
		}
		else if(obj == noneCustomPanel.jCustomRadio)
		{
			setComponentsEnabled(true);
		}
		else if(obj == jColorCombo)
		{
			colorCombo_ActionPerfomred();
		}
		else if(obj == jWeightCombo)
		{
			weightCombo_ActionPerformed();
		}
		else if(obj == jStyleCombo)
		{
			styleCombo_ActionPerformed();
		}
	}


	JColorChooser _colorChooser;
	/**
	 * The chooser is created once and kept, so each custom-color dialog reopens on the last chosen
	 * color.
	 */
	private JColorChooser getColorChooser()
	{

		if(_colorChooser == null)
		{
			_colorChooser = new JColorChooser();

		}
		return _colorChooser;
	}

	/**
	 * Optional preview panel set through setSamplePanel; each change repaints it when it is
	 * present.
	 */
	JPanel _samplePanel = null;

	private void styleCombo_ActionPerformed()
	{
		if(_samplePanel != null)
		{
			_samplePanel.repaint();
		}
	}

	private void weightCombo_ActionPerformed()
	{
		if(_samplePanel != null)
		{
			_samplePanel.repaint();
		}
	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes. By then OK has stored the new
	 * color in customColor[0], and the renderers below pick it up. Cancelling leaves the previous
	 * custom color in place, which is white at first.
	 */
	private void colorCombo_ActionPerfomred()
	{
		Object[] item = (Object[])jColorCombo.getSelectedItem();
		if(item != null)
		{
			if(item == customColor)
			{
				Dialog dlg = JColorChooser.createDialog(this, "Choose A Color"
				, true, getColorChooser()
				, new customColorOKListener(), null);
				dlg.setVisible(true);
			}


			((G2dLinePatternRenderer)jStyleCombo.getRenderer()).setColor((Color)item[0]);
			((G2dLineWidthRenderer)jWeightCombo.getRenderer()).setColor((Color)item[0]);
			jStyleCombo.repaint();
			jWeightCombo.repaint();
			if(_samplePanel != null)
			{
				_samplePanel.repaint();
			}

		}
	}

	/**
	 * Enables or disables the labels and combos together. The radio buttons stay active so the
	 * choice can be reversed.
	 */
	public void setComponentsEnabled(boolean b)
	{
		colorLabel.setEnabled(b);
		styleLabel.setEnabled(b);
		weightLabel.setEnabled(b);
		jColorCombo.setEnabled(b);
		jStyleCombo.setEnabled(b);
		jWeightCombo.setEnabled(b);
		if(_samplePanel != null)
		{
			_samplePanel.repaint();
		}
	}

	/**
	 * OK handler for the chooser dialog. No cancel handler is given, so cancelling changes
	 * nothing.
	 */
	class customColorOKListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			customColor[0] = getColorChooser().getColor();
			jColorCombo.repaint();
			repaint();
		}
	}



	/**
	 * Reads element 0 of the selected color entry; a selection must exist.
	 */
	public Color getLineColor()
	{
		Object[] item = (Object[])jColorCombo.getSelectedItem();
		return (Color)item[0];
	}

	/**
	 * Selects the entry whose color equals c, or stores c in the custom entry, then recolors the
	 * style and weight renderers. A null color leaves everything unchanged.
	 */
	public void setLineColor(Color c)
	{
		if(c == null)
		{
			return;
		}
		// The listener is removed while selecting, so that choosing the custom entry here does not
		// open the color chooser dialog. It is added back at the end.
		jColorCombo.removeActionListener(this);
		boolean found = false;
		Object[] colorObj = null;
		DefaultComboBoxModel cm = (DefaultComboBoxModel)jColorCombo.getModel();
		for(int i = 0; i < jColorCombo.getItemCount(); ++i)
		{
			colorObj = (Object[])cm.getElementAt(i);
			// Color.equals compares the packed RGB and alpha value, so new Color(0, 0, 255)
			// matches the blue entry.
			if(((Color)colorObj[0]).equals(c))
			{
				found = true;
				break;
			}
		}
		// an unknown color goes into the last entry, the custom one
		if(!found)
		{
			colorObj[0] = c;
		}
		jColorCombo.setSelectedItem(colorObj);
		((G2dLinePatternRenderer)jStyleCombo.getRenderer()).setColor((Color)colorObj[0]);
		((G2dLineWidthRenderer)jWeightCombo.getRenderer()).setColor((Color)colorObj[0]);
		jStyleCombo.repaint();
		jWeightCombo.repaint();
		if(_samplePanel != null)
		{
			_samplePanel.repaint();
		}
		jColorCombo.addActionListener(this);
	}

	/**
	 * Reads the selected Float; a selection must exist.
	 */
	public float getLineWidth()
	{
		Float f = (Float)jWeightCombo.getSelectedItem();
		return f.floatValue();
	}

	public void setLineWidth(float f)
	{
		// Float.equals compares values, so a new Float of 3 matches the list's 3 entry.
		Float fl = new Float(f);
		jWeightCombo.setSelectedItem(fl);
		if(_samplePanel != null)
		{
			_samplePanel.repaint();
		}
	}

	/**
	 * Arrays are compared with Arrays.equals, and the matching model array is selected. The combo
	 * box's own lookup would compare the caller's array by identity and not find it. A null style
	 * means solid.
	 */
	public void setLineStyle(float[] style)
	{
		float[] key = style==null ? new float[] { 50f } : style;
		for(int i = 0; i < jStyleCombo.getItemCount(); ++i)
		{
			if(Arrays.equals((float[])jStyleCombo.getItemAt(i), key))
			{
				key = (float[])jStyleCombo.getItemAt(i);
				break;
			}
		}
		jStyleCombo.setSelectedItem(key);
	}

	/**
	 * Returns null for the solid entry {50f}, and otherwise the selected pattern array itself; a
	 * selection must exist.
	 */
	public float[] getLineStyle()
	{
		float[] style=(float[])jStyleCombo.getSelectedItem();
		if(style.length==1&&style[0]==50f) return null;
		return style;
	}

	public void setSamplePanel(JPanel s)
	{
		_samplePanel = s;
	}

	/**
	 * doClick fires the radio button's action event, so actionPerformed also enables or disables
	 * the controls, which setSelected alone would not do.
	 */
	public void setCustomEnabled(boolean isEnabled)
	{
		if(isEnabled)
		{
			noneCustomPanel.jCustomRadio.doClick();
		}
		else
		{
			noneCustomPanel.jNoneRadio.doClick();
		}
	}

	public boolean isCustomEnabled()
	{
		return noneCustomPanel.jCustomRadio.isSelected();
	}

}
