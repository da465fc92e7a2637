/*
 * Lets a user view and edit the line and fill settings of a G2dMarkerProperties object. setData
 * stores the object, fillPanel copies its draw-line flag, pattern, width, colors, fill type and
 * fill pattern into the combos and radio buttons, and savePanel writes the selections back. Every
 * combo and radio reports to the one actionPerformed, which enables or disables dependent
 * controls, recolors the combo renderers and repaints the preview. SamplePanel reads the live
 * selections from this panel's fields on each paint, so the preview keeps no copy of the settings.
 * Custom colors live in two shared two-element arrays that the chooser callbacks and
 * selectColorItem overwrite in place.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RmaColorRenderer;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.util.FillPatternFactory;

/**
 * GUI panel for showing and setting the line and fill attributes
 * of a marker: color, pattern, thickness, fill, etc.
 *
 */
public class G2dLineMarkerPropertiesPanel  extends DefaultJPanel 
	implements ActionListener
{
	/**
	 * Set by setData; fillPanel and savePanel do nothing while it is null, so setData must be
	 * called before either.
	 */
	G2dMarkerProperties _properties = null;
	// the color chooser used to choose the custom line
	// and fill colors
	JColorChooser _colorChooser;

	/**
	 * Color items are {Color, label} pairs; the change handlers recognise this one by reference,
	 * and slot 0 is overwritten in place when a custom color is picked or when selectColorItem
	 * meets an unlisted color.
	 */
	Object[] lineCustomColor = {Color.white,"Custom"};
	/**
	 * Same role for the fill color combo, where it is the final model entry.
	 */
	Object[] fillCustomColor = {Color.white,"Custom"};
	public G2dLineMarkerPropertiesPanel()
	{
		setLayout(new GridBagLayout());		
		Insets ins = getInsets();
		// Requested size is the current border insets plus 430 by 270 pixels.
		setSize(ins.left+ins.right+430, ins.top+ins.bottom+270);
		setName("Style");
			
		
		// Line group grid: two radios span both columns, then label and control rows for color,
		// style and weight, the three fill radios, fill color and fill pattern; only row 9 has
		// vertical weight, so spare height collects below the last row.
		lineStylePanel.add(lineNoneRadio, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineCustomRadio, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineColorLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
		lineStylePanel.add(lineColorCombo, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineStyleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
		lineStylePanel.add(lineStyleCombo, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineWeightLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 0, 0), 0, 0));
		lineStylePanel.add(lineWeightCombo, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineFillNoneRadio, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
		lineStylePanel.add(lineFillAboveRadio, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
		lineStylePanel.add(lineFillBelowRadio, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
		lineStylePanel.add(lineFillColorLabel, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 5), 0, 0));
		lineStylePanel.add(lineFillColorCombo, new GridBagConstraints(1, 8, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		lineStylePanel.add(lineFillPatternCombo, new GridBagConstraints(1, 9, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		lineStylePanel.add(lineFillPatternLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 15, 5, 0), 0, 0));
		
		lineNoneRadio.setMargin(new Insets(0,0,0,0));
		lineCustomRadio.setMargin(new Insets(0,0,0,0));
		lineFillAboveRadio.setMargin(new Insets(0,0,0,0));
		lineFillNoneRadio.setMargin(new Insets(0,0,0,0));
		lineFillBelowRadio.setMargin(new Insets(0,0,0,0));

		// initialize the combos
		// lineColorCombo
		lineColorCombo.addItem(lineCustomColor);
		// Runs before any listener is registered, so it cannot open a chooser; if no entry of the
		// color combo equals blue, selectColorItem writes blue into the custom pair instead.
		selectColorItem(lineColorCombo, Color.blue);
		// lineStyleCombo
		DefaultComboBoxModel comboModel =
			new DefaultComboBoxModel(new Object[]{
				new float[]{50f},
				G2dLineProperties.DASH_STYLE_PATTERN, 
				G2dLineProperties.DOT_STYLE_PATTERN, 
				G2dLineProperties.DASHDOT_STYLE_PATTERN, 
				G2dLineProperties.DASHDOTDOT_STYLE_PATTERN});
		// Entry 0, a single 50-unit dash, stands for a solid line: savePanel and the preview turn
		// it into null, and in the 50-pixel-wide pattern icon its first dash already spans the
		// whole line.
		lineStyleCombo.setModel(comboModel);
		// The renderer draws each pattern in the current line color, blue until fillPanel or a
		// color change sets another.
		lineStyleCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));
		
		// lineWeightCombo
		comboModel = new DefaultComboBoxModel(new Object[] {
				new Float(1), new Float(2), new Float(3), new Float(4),
				new Float(5), new Float(6), new Float(7), new Float(8), 
				new Float(9), new Float(10)});
		// Weights are Float objects 1 to 10; fillPanel selects with a new Float, which matches
		// because Float.equals compares values, so a width of 3 selects the third entry while 2.5
		// matches no entry.
		lineWeightCombo.setModel(comboModel);
		lineWeightCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));
		
		// line radio buttons: line none, line custom
		ButtonGroup customRadio = new ButtonGroup();
		customRadio.add(lineNoneRadio);
		customRadio.add(lineCustomRadio);
		// Defaults are a drawn line with no fill; the two button groups keep the line pair and the
		// fill trio each mutually exclusive.
		lineCustomRadio.setSelected(true);
		ButtonGroup fillRadioGroup = new ButtonGroup();
		fillRadioGroup.add(lineFillNoneRadio);
		fillRadioGroup.add(lineFillAboveRadio);
		fillRadioGroup.add(lineFillBelowRadio);
		lineFillNoneRadio.setSelected(true);
	
		// lineFillColorCombo
		comboModel = new DefaultComboBoxModel(new Object[]{
				new Object[] { Color.blue, "blue" },
				new Object[] { new Color(0, 0, 128), "dark blue" },
				new Object[] { Color.gray, "gray" },
				new Object[] { Color.lightGray, "light gray" },
				new Object[] { Color.red, "red" },
				new Object[] { Color.yellow, "yellow" },
				new Object[] { Color.black, "black" },
				new Object[] { Color.green, "green" },
				new Object[] { Color.magenta, "magenta" },
				new Object[] { new Color(0, 255, 255), "aqua" },
				new Object[] { new Color(128, 0, 128), "purple" },
				new Object[] { Color.pink, "pink" },
				new Object[] { Color.orange, "orange" },
				new Object[] { Color.white, "white" },
				fillCustomColor
			});
		// The shared fillCustomColor pair sits last, which selectColorItem relies on to hold
		// colors that are not listed.
		lineFillColorCombo.setModel(comboModel);
		lineFillColorCombo.setRenderer(new RmaColorRenderer());
		// lineFillPatternCombo
		comboModel =
			new DefaultComboBoxModel(
				new Object[] {
					new Integer(0),
					new Integer(1),
					new Integer(2), 
					new Integer(4), 
					new Integer(3), 
					new Integer(5), 
					new Integer(6) 
					});
		// fillPanel matches these codes by Integer value; the preview treats code 0 as a solid
		// fill and hands any other code to FillPatternFactory.
		lineFillPatternCombo.setModel(comboModel);
		lineFillPatternCombo.setRenderer(new G2dFillPatternRenderer());
		
		
		// add data sample panel
		
		lineStylePanel.setBorder(new TitledBorder("Line"));
		samplePanel.setBorder(new TitledBorder("Sample"));
		
		// The Line group takes all extra height; the sample gets none but keeps 25 extra pixels of
		// internal vertical padding.
		add(lineStylePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		add(samplePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0
			,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 25));
	
		// Listeners are added only after all initial selections, so setup neither opens color
		// dialogs nor repaints through actionPerformed.
		lineColorCombo.addActionListener(this);
		lineStyleCombo.addActionListener(this);
		lineWeightCombo.addActionListener(this);
		lineCustomRadio.addActionListener(this);
		lineNoneRadio.addActionListener(this);
		lineFillNoneRadio.addActionListener(this);
		lineFillAboveRadio.addActionListener(this);
		lineFillBelowRadio.addActionListener(this);
		lineFillColorCombo.addActionListener(this);
		lineFillPatternCombo.addActionListener(this);

		lineColorCombo.setModifiable(true);
		lineStyleCombo.setModifiable(true);
		lineWeightCombo.setModifiable(true);
		lineFillColorCombo.setModifiable(true);
		lineFillPatternCombo.setModifiable(true);
	}

	// components for line style DLG
	JPanel lineStylePanel = new JPanel(new GridBagLayout());
	RmaJComboBox lineStyleCombo = new RmaJComboBox();
	RMAColorComboBox lineColorCombo = new RMAColorComboBox();
	RmaJComboBox lineWeightCombo = new RmaJComboBox();
	JLabel lineStyleLabel = new JLabel("Style:");
	JLabel lineColorLabel = new JLabel("Color:");
	JLabel lineWeightLabel = new JLabel("Weight:");

	RmaJRadioButton lineCustomRadio = new RmaJRadioButton("Custom");
	RmaJRadioButton lineNoneRadio = new RmaJRadioButton("None");
	RmaJRadioButton lineFillAboveRadio = new RmaJRadioButton("Fill Above");
	RmaJRadioButton lineFillBelowRadio = new RmaJRadioButton("Fill Below");
	RmaJRadioButton lineFillNoneRadio = new RmaJRadioButton("Fill None");
	RmaJComboBox lineFillColorCombo = new RmaJComboBox();
	RmaJComboBox lineFillPatternCombo = new RmaJComboBox();
	JLabel lineFillColorLabel = new JLabel("Fill Color:");
	JLabel lineFillPatternLabel = new JLabel("Fill Pattern:");
	
	// data sample panel
	SamplePanel samplePanel = new SamplePanel(this);
	/**
	 * Runs on OK in the modal line color dialog and stores the chooser's color in the shared
	 * custom pair before lineColorComboChanged resumes, so that method reads the new color.
	 */
	class lineCustomColorOKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			lineCustomColor[0] = getColorChooser().getColor();
			lineColorCombo.repaint();
			repaint();
		}
	}
	/**
	 * Fill counterpart; repainting the whole panel also redraws the fill combo that shows the
	 * pair.
	 */
	class lineFillCustomColorOKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) {
			fillCustomColor[0] = getColorChooser().getColor();
			repaint();
		}
	}
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches by source identity; any other source is ignored.
		Object o = e.getSource();
		if(o==lineColorCombo)
			lineColorComboChanged();
		else if(o==lineStyleCombo)
			lineStyleComboChanged();
		else if(o==lineWeightCombo)
			lineWeightComboChanged();
		else if(o==lineCustomRadio)
			lineCustomComponentsEnabled(true);
		else if(o==lineNoneRadio)
			lineCustomComponentsEnabled(false);
		else if(o==lineFillNoneRadio)
			enableFillComponents(false);
		else if(o==lineFillAboveRadio||o==lineFillBelowRadio)
			enableFillComponents(true);
		else if(o==lineFillColorCombo)
			lineFillColorComboChanged();
		else if(o==lineFillPatternCombo)
			lineFillPatternComboChanged();
	}

	/**
	 * Fill none disables the fill color and pattern controls; fill above or below enables them.
	 */
	private void enableFillComponents(boolean enable)
	{
		lineFillColorCombo.setEnabled(enable);
		lineFillColorLabel.setEnabled(enable);
		lineFillPatternCombo.setEnabled(enable);
		lineFillPatternLabel.setEnabled(enable);
		samplePanel.repaint();
	}
	/**
	 * The chooser dialog is modal, so setVisible blocks until it closes: on OK the listener has
	 * already replaced item[0], on cancel item[0] keeps its previous color (white at first). That
	 * color is then pushed into the style and weight renderers so their cells match.
	 */
	private void lineColorComboChanged()
	{
		Object[] item = (Object[])lineColorCombo.getSelectedItem();
		if(item==null)
			return;
		if(item==lineCustomColor)
		{
			Dialog dlg = JColorChooser.createDialog(this,
			"Choose A Color", true, getColorChooser(),
			new lineCustomColorOKListener(), null);
			dlg.setVisible(true);
		}
		((G2dLineWidthRenderer)lineWeightCombo.getRenderer()).setColor((Color)item[0]);
		((G2dLinePatternRenderer)lineStyleCombo.getRenderer()).setColor((Color)item[0]);
		lineStyleCombo.repaint();
		lineWeightCombo.repaint();

		samplePanel.repaint();
	}
	/**
	 * Same modal flow for the fill color; only the fill pattern renderer is recolored.
	 */
	private void lineFillColorComboChanged()
	{
		Object[] item = (Object[])lineFillColorCombo.getSelectedItem();
		if(item==null)
			return;
		if(item==fillCustomColor)
		{
			Dialog dlg = JColorChooser.createDialog(this,
			"Choose A Color", true, getColorChooser(),
			new lineFillCustomColorOKListener(), null);
			dlg.setVisible(true);
		}
		((G2dFillPatternRenderer)lineFillPatternCombo.getRenderer()).setColor((Color)item[0]);
		samplePanel.repaint();
	}
	private void lineFillPatternComboChanged()
	{
		samplePanel.repaint();
	}
	private void lineStyleComboChanged()
	{
		samplePanel.repaint();
	}
	private void lineWeightComboChanged()
	{
		samplePanel.repaint();
	}

	/**
	 * Turning the line off also disables every fill control, since savePanel ignores them and the
	 * preview draws nothing without a line.
	 */
	private void lineCustomComponentsEnabled(boolean enabled)
	{
		lineStyleCombo.setEnabled(enabled);
		lineWeightCombo.setEnabled(enabled);
		lineColorCombo.setEnabled(enabled);
		lineColorLabel.setEnabled(enabled);
		lineWeightLabel.setEnabled(enabled);
		lineStyleLabel.setEnabled(enabled);

		lineFillNoneRadio.setEnabled(enabled);
		lineFillAboveRadio.setEnabled(enabled);
		lineFillBelowRadio.setEnabled(enabled);
		lineFillColorCombo.setEnabled(enabled);
		lineFillColorLabel.setEnabled(enabled);
		lineFillPatternLabel.setEnabled(enabled);
		lineFillPatternCombo.setEnabled(enabled);
		samplePanel.repaint();
	}

	public void setData(G2dMarkerProperties prop)
	{
		_properties = prop;

	}
	public void fillPanel()
	{
		if(_properties==null)
			return;
		// Detaching the color combos keeps the selections below from opening a chooser when the
		// custom pair is chosen; both are reattached at the end.
		lineColorCombo.removeActionListener(this);
		lineFillColorCombo.removeActionListener(this);
		// set the line radio
		if(_properties.drawLine())
			lineCustomRadio.doClick();
		else
			lineNoneRadio.doClick();
		
		// A null stored pattern selects entry 0, the solid-line item.
		lineStyleCombo.setSelectedItem(
			_properties.getLinePattern()==null?
				lineStyleCombo.getItemAt(0):_properties.getLinePattern());
		lineWeightCombo.setSelectedItem(new Float(_properties.getLineWidth()));
		lineFillPatternCombo.
			setSelectedItem(new Integer(_properties.getFillPattern()));

		selectColorItem(lineColorCombo, _properties.getLineColor());
		((G2dLineWidthRenderer)lineWeightCombo.getRenderer()).setColor(_properties.getLineColor());
		((G2dLinePatternRenderer)lineStyleCombo.getRenderer()).setColor(_properties.getLineColor());
		((G2dFillPatternRenderer)lineFillPatternCombo.getRenderer()).setColor(_properties.getFillColor());
		// Fill types 0, 1 and 2 mean none, above and below; any other value leaves the fill radios
		// as they were.
		switch(_properties.getFillType())
		{
			case 0:
				lineFillNoneRadio.doClick();
				break;
			case 1:
				lineFillAboveRadio.doClick();
				break;
			case 2:
				lineFillBelowRadio.doClick();
				break;
		}
		selectColorItem(lineFillColorCombo, _properties.getFillColor());
		samplePanel.repaint();
		lineColorCombo.addActionListener(this);
		lineFillColorCombo.addActionListener(this);
	}
	/**
	 * Looks for an entry whose Color equals c, meaning the same RGB and alpha. If none matches,
	 * the loop has left colorObj at the last entry, the custom pair, whose color is replaced by c
	 * before it is selected; the combo therefore needs at least one entry.
	 */
	private void selectColorItem(JComboBox combo, Color c)
	{
		boolean found = false;
		Object[] colorObj = null;
		DefaultComboBoxModel cm = (DefaultComboBoxModel)combo.getModel();
		for(int i=0; i<combo.getItemCount(); ++i)
		{
			colorObj = (Object[])cm.getElementAt(i);
			if(((Color)colorObj[0]).equals(c))
			{
				found = true;
				break;
			}
		}
		// not in the list: the last (custom) item takes the color
		if(!found)
			colorObj[0] = c;
		combo.setSelectedItem(colorObj);
	}
	public void refresh()
	{

	}
	public boolean validatePanel()
	{
		return true;
	}
	/**
	 * Returns true without writing when no properties are set. With the line off only the draw
	 * flag and fill type 0 are written, and the other stored settings keep their values.
	 */
	public boolean savePanel()
	{
		if(_properties==null)
			return true;
		if(!validatePanel())
			return false;

		// line selection
		if(lineCustomRadio.isSelected())
		{
			_properties.setDrawLine(lineCustomRadio.isSelected());
			// line pattern
			float[] linePattern = (float[])lineStyleCombo.getSelectedItem();
			// The 50-unit placeholder is stored as null, the solid pattern.
			if(linePattern.length==1 && linePattern[0]==50f)
				linePattern=null;
			_properties.setLinePattern(linePattern);
			// line thickness
			float lineThickness =
				((Float)lineWeightCombo.getSelectedItem()).floatValue();
			_properties.setLineWidth(lineThickness);
			
			// line color
			_properties.setLineColor(
				(Color)((Object[])lineColorCombo.getSelectedItem())[0]);
			
			// fill selection
			if(lineFillNoneRadio.isSelected())
				_properties.
					setFillType(0);
			else if(lineFillAboveRadio.isSelected())
				_properties.
					setFillType(1);
			else if(lineFillBelowRadio.isSelected())
				_properties.
					setFillType(2);
			// fill color
			_properties.setFillColor(
				(Color)((Object[])lineFillColorCombo.getSelectedItem())[0]);
			// fill pattern
			_properties.setFillPattern(
				((Integer)lineFillPatternCombo.getSelectedItem()).intValue());
		}
		else // no line
		{
			_properties.setDrawLine(false);
			_properties.setFillType(0);
		}

		return true;
	}
	/**
	 * Preview drawn entirely from the owning panel's current selections; it holds no state of its
	 * own.
	 */
	public static class SamplePanel extends JPanel
	{
		private final G2dLineMarkerPropertiesPanel panel;

		SamplePanel(G2dLineMarkerPropertiesPanel panel)
		{
			this.panel = panel;
		}

		/**
		 * Paints the component's "contents."
		 */
		public void paint(java.awt.Graphics g)
		{
			super.paint(g);
			Color lineColor = 
				(Color)((Object[])panel.lineColorCombo.getSelectedItem())[0];
			Color lineFColor =  
				(Color)((Object[])panel.lineFillColorCombo.getSelectedItem())[0];
			float[] linePattern = (float[])panel.lineStyleCombo.getSelectedItem();
			// A null dash array makes BasicStroke draw a solid line.
			if(linePattern.length==1 && linePattern[0]==50f)
				linePattern=null;
			float lineThickness =
				((Float)panel.lineWeightCombo.getSelectedItem()).floatValue();
			Dimension d = getSize();
			Color oldColor = g.getColor();
			Graphics2D g2d = (Graphics2D)g;
			
			// line selection
			if(panel.lineCustomRadio.isSelected())
			{
				// Draw Fill
				int filltype =
					((Integer)panel.lineFillPatternCombo.getSelectedItem()).intValue();
				// Code 0 is a plain opaque fill; any other code is drawn as a half-transparent
				// pattern, and either fill appears only when Fill Above or Fill Below is selected.
				if(filltype==0)
				{
					g2d.setColor(lineFColor);
					// Both fills meet the line at y = height/2 + 2: for a 100-pixel-high panel the
					// above fill covers y 15 to 52 and the below fill y 52 to 92, each 5 pixels in
					// from the sides.
					if(panel.lineFillAboveRadio.isSelected())
						g2d.fillRect(5, 15, d.width-10, d.height/2 - 13);
					else if(panel.lineFillBelowRadio.isSelected())
						g2d.fillRect(5, d.height/2 + 2, d.width-10, d.height/2 - 10);
				}
				else // pattern
				{
					// save the old composite
					java.awt.Composite oldac =
						((Graphics2D) g).getComposite();
					// SRC_OVER at 0.5 blends the pattern at half strength over the background.
					AlphaComposite ac =
						AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

					// save the paint
					Paint op = g2d.getPaint();
					Paint tp =
						FillPatternFactory.createFillPattern(filltype, lineFColor);
					g2d.setPaint(tp);

					((Graphics2D) g).setComposite(ac);
					if(panel.lineFillAboveRadio.isSelected())
						g2d.fillRect(5, 15, d.width-10, d.height/2 - 13);
					else if(panel.lineFillBelowRadio.isSelected())
						g2d.fillRect(5, d.height/2 + 2, d.width-10, d.height/2 - 10);
					// Composite and paint are restored so the line drawn next is fully opaque.
					g2d.setComposite(oldac);
					g2d.setPaint(op);
				}
				
				// Draw line
				g2d.setColor(lineColor);
				Stroke oldStroke = g2d.getStroke();
				// Butt caps keep the line ending at x = 5 and width - 5 whatever the thickness; 10
				// is the miter limit and the dash starts at phase 0.
				BasicStroke bs =
					new BasicStroke(lineThickness,
						BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,
						10.0f, linePattern, 0.0f);
				g2d.setStroke(bs);
				g2d.drawLine(5, d.height/2 + 2, d.width-5, d.height/2 + 2);
				g2d.setStroke(oldStroke);
			}
			
			// Restores the caller's color; the stroke was already restored above.
			g.setColor(oldColor);
		}
	}
	/**
	 * One chooser is created on first use and shared by both color dialogs, so each dialog opens
	 * on whatever color the chooser last held.
	 */
	private JColorChooser getColorChooser()
	{
		if(_colorChooser==null)
			_colorChooser = new JColorChooser();
		return _colorChooser;
	}
}
