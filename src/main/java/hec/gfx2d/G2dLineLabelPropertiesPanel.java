package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;

/**
 * The panel used to change an JTextLine component's label.
 */
public class G2dLineLabelPropertiesPanel extends DefaultJPanel
	implements ActionListener
{
/**
 * Static strings used to keep track of whether the label title is drawn
 * on the left, right, or center.
 */
	private static final String LEFT = "Left";
	private static final String RIGHT = "Right";
	private static final String CENTER = "Center";
/**
 * Static strings used to keep track of where the label title is drawn.
 */
	private static final String ABOVE = "Above";
	private static final String BELOW = "Below";

/**
 * String value used to keep track of where the sample line's label 
 * might be drawn.
 */
	private String _align = LEFT;
/**
 * String value used to keep track of where the sample line's label 
 * might be drawn.
 */
	private String _position = ABOVE;
/**
 * The line label properties.
 */
	private LineLabelProperties _properties = null;
/**
 * Default g2dProperty line label properties constructor
 */
	public G2dLineLabelPropertiesPanel()
	{
		setLayout(new GridBagLayout());

		getInsets();
		this.setName("Label");

		jLabelNoneRadio.setMargin(RMAInsets.insets(0,0,0,0));
		
		jLabelCustomRadio.setMargin(RMAInsets.insets(0,0,0,0));
		
		ButtonGroup customLabelGroup = new ButtonGroup();
		customLabelGroup.add(jLabelNoneRadio);
		customLabelGroup.add(jLabelCustomRadio);
		jLabelNoneRadio.setSelected(true);
		
		add
		(
			jLabelPanel, 
			new GridBagConstraints
			(
				0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
				RMAInsets.insets(5,5,0,5), 
				0, 0
			)
		);
		// Row 10 places the sample below the label panel; ipady 25 adds 25 pixels of height so
		// text fits above and below the line.
		add
		(
			samplePanel, 
			new GridBagConstraints
			(
				0, 10, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, 
				RMAInsets.insets(5,5,5,5), 
				0, 25
			)
		);

		jLabelPanel.add
		(
			jLabelNoneRadio, 
			new GridBagConstraints
			(
				0, 0, 2, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				RMAInsets.insets(0,5,0,0), 0, 0
			)
		);
		jLabelPanel.add
		(
			jLabelCustomRadio, 
			new GridBagConstraints
			(
				0, 1, 2, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				RMAInsets.insets(0,5,0,0), 0, 0
			)
		);
		jLabelPanel.add
		(
			jLabelLabel, 
			new GridBagConstraints
			(
				0, 2, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				RMAInsets.insets(5,5,0,0), 
				0, 0
			)
		);
		jLabelPanel.add
		(
			jLabelText, 
			new GridBagConstraints
			(
				1, 2, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				RMAInsets.insets(5,5,0,5), 
				0, 0
			)
		);
		jLabelPanel.add
		(
			jLabelAlignment, 
			new GridBagConstraints
			(
				0, 3, 1, 1, 0.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				RMAInsets.insets(5,5,0,0), 
				0, 0
			)
		);
		jLabelPanel.add
		(
			jAlignmentCombo, 
			new GridBagConstraints
			(
				1, 3, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				RMAInsets.insets(5,5,0,5), 
				0, 0
			)
		);
		jLabelPanel.add
		(
			jLabelPositition, 
			new GridBagConstraints
			(
				0, 4, 1, 1, 0.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
				RMAInsets.insets(5,5,5,0), 
				0, 0
			)
		);
		jLabelPanel.add
		(
			jPositionCombo, 
			new GridBagConstraints
			(
				1, 4, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				RMAInsets.insets(5,5,5,5), 
				0, 0
			)
		);
		// These strings must be the same constants that savePanel and the sample panel compare
		// against; CENTER is shared by both combos.
		jPositionCombo.setModel
		(
			new DefaultComboBoxModel<String>(new String[] {ABOVE, CENTER, BELOW})
		);
		jAlignmentCombo.setModel
		(
			new DefaultComboBoxModel<String>(new String[] {LEFT, CENTER, RIGHT })
		);
		jLabelPanel.setBorder
			(new TitledBorder("Label"));
			
		jPositionCombo.setModifiable(true);
		jAlignmentCombo.setModifiable(true);
		// Listeners are registered only after the models are set, so the handlers see only later
		// selections.
		jPositionCombo.addActionListener(this);
		jAlignmentCombo.addActionListener(this);
		jLabelNoneRadio.addActionListener(this);
		jLabelCustomRadio.addActionListener(this);
	}

/**
 * g2dProperty line's sample display panel.
 */
	SamplePanel samplePanel = new SamplePanel(this);
/**
 * g2dProperty line's label alignment combobox.
 */
	RmaJComboBox jAlignmentCombo = new RmaJComboBox();
/**
 * g2dProperty line's label position combobox.
 */
	RmaJComboBox jPositionCombo = new RmaJComboBox();
/**
 * g2dProperty line's no label radiobutton.
 */
	RmaJRadioButton jLabelNoneRadio = new RmaJRadioButton("None");
/**
 * g2dProperty line's custom label radiobutton.
 */
	RmaJRadioButton jLabelCustomRadio = new RmaJRadioButton("Custom");
/**
 * g2dProperty line's label text label.
 */
	JLabel jLabelLabel = new JLabel("Label Text:");
/**
 * g2dProperty line's label text textfield.
 */
	RmaJTextField jLabelText = new RmaJTextField();
/**
 * g2dProperty line's alignment label.
 */
	JLabel jLabelAlignment = new JLabel("Alignment:");
/**
 * g2dProperty line's position label.
 */
	JLabel jLabelPositition = new JLabel("Position:");
/**
 * g2dProperty line's label panel
 */
	JPanel jLabelPanel = new JPanel(new GridBagLayout());
/**
 * Disable this panel.
 */
	public void disablePanel()
	{
		// doClick selects None and fires its action, which disables the label fields; disabling
		// Custom afterwards stops the user from switching back.
		jLabelNoneRadio.doClick();
		jLabelCustomRadio.setEnabled(false);
	}

/**
 * Properties panel action performed.
 * @param e The action event.
 */
	public void actionPerformed( ActionEvent e )
	{
		// Dispatch is by component identity, so each source must be one of these exact fields.
		Object obj = e.getSource();
		
		if( obj == jPositionCombo )
			PositionCombo_ActionPerformed();
		else if( obj == jAlignmentCombo )
			AlignmentCombo_ActionPerformed();
		else if( obj == jLabelNoneRadio )
			setLabelComponentsEnabled(false);
		else if( obj == jLabelCustomRadio )
			setLabelComponentsEnabled(true);
	}

/**
 * Properties panel property combo actionPerformed.
 */
	private void PositionCombo_ActionPerformed()
	{		
		// Repainting makes the sample show the new choice, since the sample reads the combos when
		// it paints.
		_position = (String)jPositionCombo.getSelectedItem();	
		samplePanel.repaint();
	}

/**
 * Properties panel alignment combo actionPerformed
 */
	private void AlignmentCombo_ActionPerformed()
	{
		_align = (String)jAlignmentCombo.getSelectedItem();
		samplePanel.repaint();		
	}

/**
 * Turns the label related components on or off.
 * @param enabled Whether the label related components are on or off.
 */
	private void setLabelComponentsEnabled( boolean enabled )
	{
		jAlignmentCombo.setEnabled(enabled);
		jPositionCombo.setEnabled(enabled);
		jLabelPositition.setEnabled(enabled);
		jLabelAlignment.setEnabled(enabled);
		jLabelLabel.setEnabled(enabled);
		jLabelText.setEnabled(enabled);
		samplePanel.repaint();
	}

/**
 * Fill the panel with the default properties.
 */	
	public void fillPanel()
	{
		if( _properties == null )
			return;
		
		// Combo listeners are detached while values are loaded, so setSelectedItem here does not
		// run the combo handlers; the radio listeners stay attached on purpose, so doClick below
		// still enables or disables the label fields.
		jAlignmentCombo.removeActionListener(this);
		jPositionCombo.removeActionListener(this);

		if( !_properties.hasLabel() )
		{
			jLabelNoneRadio.doClick();
			// This early return must reattach both combo listeners, or later user selections would
			// no longer update the panel. On this path the combos and text field keep whatever
			// they held before.
			jAlignmentCombo.addActionListener(this);
			jPositionCombo.addActionListener(this);
			return;
		}
		jLabelCustomRadio.doClick();
		
		// Alignment codes are 0 = Left, 1 = Right, 2 = Center and must match the mapping in
		// savePanel. Any other code leaves the combo on its current item.
		switch( _properties.getLabelAlignment() )
		{
			case 0:
				jAlignmentCombo.setSelectedItem(LEFT);
				break;
			case 1:
				jAlignmentCombo.setSelectedItem(RIGHT);
				break;
			case 2:
				jAlignmentCombo.setSelectedItem(CENTER);
				break;
			default:
				break;
		}

		// Position codes are 0 = Above, 1 = Below, 2 = Center and must match the mapping in
		// savePanel. Any other code leaves the combo unchanged.
		switch( _properties.getLabelPosition() )
		{
			case 0:
				jPositionCombo.setSelectedItem(ABOVE);
				break;
			case 1:
				jPositionCombo.setSelectedItem(BELOW);
				break;
			case 2:
				jPositionCombo.setSelectedItem(CENTER);
				break;
			default:
				break;
		}

		jLabelText.setText(_properties.getLabel());
		jAlignmentCombo.addActionListener(this);
		jPositionCombo.addActionListener(this);
		samplePanel.repaint();
		// Cleared last, after the loaded values are in place, so they are not counted as edits.
		setModified(false);
	}

/**
 * Sets the properties to be used.
 * @param p The properties to be used.
 */	
	public void setData( LineLabelProperties p )
	{
		_properties = p;
	}

/**
 * Update the panel to reflect any changes that may have been made.
 */
	public void refresh()
	{
	}

/**
 * Commit changes from the panel to the line label properties.
 * @return whether the save was successful. 
 */
	public boolean savePanel()
	{
		if( _properties == null )
			return true;

		// With None selected, only hasLabel is written; the stored alignment, position and text
		// stay as they were.
		if( jLabelNoneRadio.isSelected() )
		{
			_properties.setHasLabel(false);
			return true;
		}
			
		_properties.setHasLabel(true);

		String align = (String)jAlignmentCombo.getSelectedItem();
		
		// A selection outside the three constants leaves the stored alignment unchanged.
		if( align.equals(LEFT) )
			_properties.setLabelAlignment(0);
		else if( align.equals(RIGHT) )
			_properties.setLabelAlignment(1);
		else if( align.equals(CENTER) )
			_properties.setLabelAlignment(2);

		String pos = (String)jPositionCombo.getSelectedItem();

		if( pos.equals(ABOVE) )
			_properties.setLabelPosition(0);
		else if( pos.equals(BELOW) )
			_properties.setLabelPosition(1);
		else if( pos.equals(CENTER) )
			_properties.setLabelPosition(2);

		// Surrounding whitespace is dropped; an empty label is stored as is.
		_properties.setLabel(jLabelText.getText().trim());
		
		// The properties are flagged modified only when this panel reports a change; the method
		// always returns true.
		if( isModified() )
			_properties.setModified(true);

		return true;
	}

/**
 * Sample panel used to show properties.
 */
	public static class SamplePanel extends JPanel
	{
/**
 * Value containing the length of the label (in pixels).
 */
		int strLen;
/**
 * The label value.
 */
		String sample;
/**
 * String value used to keep track of where the sample line's label 
 * might be drawn.
 */
		String _position;
/**
 * String value used to keep track of where the sample line's label 
 * might be drawn.
 */
		String _align;
/**
 * The properties panel that owns this sample panel.
 */
		private final G2dLineLabelPropertiesPanel owner; 
/**
 * Default g2dProperty line sample panel constructor.
 * @param owner The properties panel that owns this sample panel.
 */
		public SamplePanel( final G2dLineLabelPropertiesPanel owner )
		{
			this.owner = owner;
			strLen = 0;
			sample = "Sample Text";
			_position = LEFT;
			_align = ABOVE;
			setBorder(new TitledBorder("Sample"));
		}

/**
 * Paints the panel's contents.
 * @param g Graphics object to draw the panel on.
 */		
		public void paint( Graphics g )
		{
			super.paint(g);

			if( owner.jLabelNoneRadio.isSelected() )
			{
				// just draw the line
				Dimension d = getSize();
				// Every draw method puts the line at y = height/2 + 2, e.g. height 40 gives y =
				// 22.
				g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
				return;
			}

			// grab the old color
			Color oldColor = g.getColor();
			
			// draw with a black pen
			g.setColor(Color.black);

			// get the panel's size
			Dimension d = getSize();

			//grab current user alignment
			_position = (String)owner.jPositionCombo.getSelectedItem();	
			_align = (String)owner.jAlignmentCombo.getSelectedItem();

			//calcuate the length
			FontMetrics fm = g.getFontMetrics();
			// Measured with the current Graphics font on every paint; the draw methods below use
			// strLen and rely on it being set first.
			strLen = fm.stringWidth(sample);

			// Each combo model holds exactly three strings, so these nine branches cover every
			// selection; any other string draws nothing, not even the line.
			if( _position.equals(ABOVE) && _align.equals(LEFT) )
				drawAboveLeft(g);
			else if( _position.equals(ABOVE) && _align.equals(CENTER) )
				drawAboveCenter(g);
			else if( _position.equals(ABOVE) && _align.equals(RIGHT) )
				drawAboveRight(g);
			else if( _position.equals(BELOW) && _align.equals(LEFT) )
				drawBelowLeft(g);
			else if( _position.equals(BELOW) && _align.equals(CENTER) )
				drawBelowCenter(g);
			else if( _position.equals(BELOW) && _align.equals(RIGHT) )
				drawBelowRight(g);
			else if( _position.equals(CENTER) && _align.equals(CENTER) )
				drawCenterCenter(g);
			else if( _position.equals(CENTER) && _align.equals(RIGHT) )
				drawCenterRight(g);
			else if( _position.equals(CENTER) && _align.equals(LEFT) )
				drawCenterLeft(g);

			// put the old color back
			g.setColor(oldColor);
		}

/**
 * Draws a label above the line on the left side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawAboveLeft( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			// The baseline sits one descent above the line so descenders clear it, e.g. line y 22
			// and descent 4 give baseline 18.
			g.drawString(sample, 10, d.height/2+2-g.getFontMetrics().getDescent());
		}

/**
 * Draws a label above the line in the center.
 * @param g Graphics object to draw the label with.
 */		
		private void drawAboveCenter( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			// Centred text: width 200 and strLen 60 give x = 100 - 30 = 70.
			g.drawString(sample,
			             d.width/2-strLen/2, 
			             d.height/2+2-(g.getFontMetrics()).getDescent());
		}

/**
 * Draws a label above the line on the right side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawAboveRight( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			// The text ends 10 pixels from the right edge: width 200 and strLen 60 give x = 130.
			g.drawString(sample, 
			             d.width-10-strLen, 
			             d.height/2+2-(g.getFontMetrics()).getDescent());
		}

/**
 * Draws a label below the line on the left side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawBelowLeft( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			// The baseline sits one ascent below the line, so the tops of the glyphs meet the
			// line.
			g.drawString(sample, 10, d.height/2+2+g.getFontMetrics().getAscent());
		}

/**
 * Draws a label below the line in the center.
 * @param g Graphics object to draw the label with.
 */		
		private void drawBelowCenter( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			g.drawString(sample, 
			             d.width/2-strLen/2, 
			             d.height/2+2+g.getFontMetrics().getAscent());
		}

/**
 * Draws a label below the line on the right side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawBelowRight( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			g.drawLine(5, d.height/2+2, d.width-5, d.height/2+2);
			g.drawString(sample, 
			             d.width-10-strLen, 
			             d.height/2+2+g.getFontMetrics().getAscent());
		}

/**
 * Draws the label on the line on the right side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawCenterRight( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			// The line stops 2 pixels before the text and resumes 2 pixels after it: width 200 and
			// strLen 60 give a segment to 128, text from 130 to 190, and a segment from 192 to
			// 195.
			g.drawLine(5, d.height/2+2, d.width-12-strLen,  d.height/2+2);
			g.drawLine(d.width-10+2, d.height/2+2, d.width-5, d.height/2+2);
			// Adding half the ascent, less 1, roughly centres the glyphs vertically on the line.
			g.drawString(sample, 
			             d.width-10-strLen, 
			             d.height/2+2+(g.getFontMetrics()).getAscent()/2-1);
		}

/**
 * Draws the label on the line in the center.
 * @param g Graphics object to draw the label with.
 */		
		private void drawCenterCenter( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			// Gap around centred text: width 200 and strLen 60 give segments ending at 68 and
			// starting at 132, with the text from 70 to 130.
			g.drawLine(5, 
			           d.height/2+2, 
			           d.width/2-strLen/2-2, 
			           d.height/2+2);
			g.drawLine(d.width/2+strLen/2+2, 
			           d.height/2+2, 
			           d.width-5, 
			           d.height/2+2);
			g.drawString(sample, 
			             d.width/2-strLen/2, 
			             d.height/2+2+g.getFontMetrics().getAscent()/2-1);
		}

/**
 * Draws the label on the line on the left side.
 * @param g Graphics object to draw the label with.
 */		
		private void drawCenterLeft( Graphics g )
		{
			// draw the line
			Dimension d = getSize();
			// Text starts at x = 10, so the first segment runs only from 5 to 8 and the second
			// starts 2 pixels past the text end.
			g.drawLine(5, d.height/2+2, 10-2, d.height/2+2);
			g.drawLine(10+strLen+2, d.height/2+2, d.width-5, d.height/2+2);
			g.drawString(sample, 
			             10, 
			             d.height/2+2+g.getFontMetrics().getAscent()/2-1);
		}
	} //SAMPLE PANEL
} //G2D_LINE_LABEL_PROPERTIES_PANEL
