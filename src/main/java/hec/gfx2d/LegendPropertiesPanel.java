/*
 * Builds a Swing form for a legend's title text and its left and right block areas, where each
 * block takes an icon path and some text, and moves those values to and from a LegendPanelProp.
 * setData stores the property object. fillPanel copies its text and icon paths into the fields,
 * and savePanel writes the edited values back and sets the matching has-text flags. Both fillPanel
 * and savePanel return at once until setData has supplied a non-null object. The constructor
 * builds the layout through jbInit.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

public class LegendPropertiesPanel
	extends DefaultJPanel
{
	
	/**
	 * Text area whose preferred viewport width is pinned to PREF_WIDTH, so the scroll pane around
	 * it asks for 125 pixels of width however long the text lines are. The height still comes from
	 * the default calculation.
	 */
	private static class LTextArea extends RmaJTextArea
	{
		/**
		 * Panel that created this area; it is read only in getPreferredScrollableViewportSize.
		 */
		private final LegendPropertiesPanel outer;

		private LTextArea( LegendPropertiesPanel outer )
		{
			this.outer = outer;
		}

		@Override
		public Dimension getPreferredScrollableViewportSize(){
			Dimension d = super.getPreferredScrollableViewportSize();
			d.width=outer.PREF_WIDTH;
			return d;
		}
		
	}

	/**
	 * Any exception from jbInit is printed and swallowed, so construction always completes but may
	 * leave the form only partly built.
	 */
	public LegendPropertiesPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Preferred viewport width, in pixels, for the left and right block text areas.
	 */
	private static final int PREF_WIDTH = 125;

	JPanel m_legendPositionPanel = new JPanel();
	javax.swing.border.TitledBorder titledBorder1;
	RmaJRadioButton m_horizontalRadio = new RmaJRadioButton();

	JRadioButton m_verticalRadio = new RmaJRadioButton();
	JPanel m_leftBlockPanel = new JPanel();
	JPanel m_rightBlockPanel = new JPanel();
	RmaJTextField m_leftLabelIconPath = new RmaJTextField();
	JLabel jLabel1 = new JLabel();
	RmaJTextField m_rightLabelIconPath = new RmaJTextField();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	/**
	 * The left and right text areas use LTextArea to get the fixed width, while the title area is
	 * a plain text area.
	 */
	RmaJTextArea m_leftLabelText = new LTextArea( this );
	RmaJTextArea m_rightLabelText = new LTextArea( this );
	RmaJTextArea m_titleText = new RmaJTextArea();
	/**
	 * Property object edited by this panel. It stays null until setData is called, and fillPanel
	 * and savePanel return early while it is null.
	 */
	LegendPanelProp m_properties = null;
	void jbInit()
		throws Exception
	{
		this.setLayout( new GridBagLayout() );
		m_legendPositionPanel.setLayout( new GridBagLayout() );
		m_legendPositionPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 134, 134, 134 ) ),
			"Legend Position" ) );
		m_horizontalRadio.setText( "Horizontal" );
		m_verticalRadio.setText( "Vertical" );
		m_leftBlockPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 134, 134, 134 ) ),
			"Left  Block Area" ) );
		m_leftBlockPanel.setLayout( new GridBagLayout() );
		m_rightBlockPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 134, 134, 134 ) ),
			"Right Block Area" ) );
		m_rightBlockPanel.setLayout( new GridBagLayout() );
		jLabel1.setText( "Icon" );
		jLabel2.setText( "Icon" );
		jLabel3.setText( "Text" );
		jLabel4.setToolTipText( "" );
		jLabel4.setText( "Text" );
		m_legendPositionPanel.add( m_horizontalRadio, new GridBagConstraints( 0, 0, 1, 1,
			1.0, 1.0//weightx,weighty
			, GridBagConstraints.CENTER // int anchor
			, GridBagConstraints.NONE //int fill
			, new Insets( 0, 5, 0, 5 ), //insets
			0, 0 ) ); //padx,pady


		m_legendPositionPanel.add( m_verticalRadio, new GridBagConstraints( 1, 0, 1, 1,
			1.0, 0
			, GridBagConstraints.CENTER // int anchor
			, GridBagConstraints.NONE //int fill
			, new Insets( 0, 5, 0, 5 ), //insets
			0, 0 ) ); //padx,pady

		// The title panel spans both grid columns in row 1, and its ipady of 50 adds 50 pixels to
		// its minimum height so the title area starts taller than one line.
		JPanel titlePanel = new JPanel(new GridBagLayout());
		titlePanel.setBorder(BorderFactory.createTitledBorder("Legend Title"));
		add(titlePanel, new GridBagConstraints(0, 1, 2, 1, 1.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 50));

		titlePanel.add( new JScrollPane(m_titleText), new GridBagConstraints( 0, 0, 1, 1,
			1.0, 1.0
			, GridBagConstraints.NORTHWEST // int anchor
			, GridBagConstraints.BOTH //int fill
			, new Insets( 0, 0, 0, 0 ), //insets
			0, 0 ) ); //padx,pady
		
		// The left and right block panels share row 3 with equal weightx, so they take equal
		// shares of any extra width when the panel grows.
		add( m_leftBlockPanel, new GridBagConstraints( 0, 3, 1, 1,
			1.0, 1.0
			, GridBagConstraints.SOUTHEAST // int anchor
			, GridBagConstraints.BOTH //int fill
			, new Insets( 5, 5, 5, 0 ), //insets
			0, 0 ) ); //padx,pady
		m_leftBlockPanel.add( m_leftLabelIconPath, new GridBagConstraints( 1, 0, 1, 1,
			1.0, 0
			, GridBagConstraints.NORTHEAST // int anchor
			, GridBagConstraints.HORIZONTAL //int fill
			, new Insets( 5, 5, 5, 5 ), //insets
			0, 0 ) ); //padx,pady
		m_leftBlockPanel.add( jLabel1, new GridBagConstraints( 0, 0, 1, 1,
			0.0, 0.0
			, GridBagConstraints.NORTHWEST // int anchor
			, GridBagConstraints.NONE //int fill
			, new Insets( 5, 5, 0, 0 ), //insets
			0, 0 ) ); //padx,pady

		m_leftBlockPanel.add( jLabel3, new GridBagConstraints( 0, 1, 1, 1, 0.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5),0,0) );
		// An ipadx and ipady of 75 add 75 pixels to the minimum width and height of each block
		// text area's scroll pane.
		m_leftBlockPanel.add( new JScrollPane(m_leftLabelText), new GridBagConstraints( 1,1,1,1,1.0,1.0,
			GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(5,5,5,5),75,75) );

		add( m_rightBlockPanel, new GridBagConstraints( 1, 3, 1, 1, 1.0, 1.0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0) );
		m_rightBlockPanel.add( m_rightLabelIconPath, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0,
			GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),0,0) );
		m_rightBlockPanel.add( jLabel2, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0),0,0) );


		m_rightBlockPanel.add( jLabel4, new GridBagConstraints( 0, 1, 1, 1,
			0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(5, 5, 5, 5),0, 0 ) );

		m_rightBlockPanel.add(new JScrollPane(m_rightLabelText),
			new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 75, 75));

		ButtonGroup group = new ButtonGroup();

	}
	/**
	 * Only stores the reference; call fillPanel afterwards to show the stored values in the
	 * fields.
	 */
	public void setData(LegendPanelProp legendProperties)
	{
		m_properties = legendProperties;

	}
	/**
	 * Copies the right block, then the left block, then the title from the fields into the stored
	 * properties, and always returns true.
	 */
	public boolean savePanel()
	{
		if(m_properties == null)
		{
			return true;
		}
		String label = null;
		String icon = null;
		G2dLabelDrawProp labelProp = m_properties.rightTextProp;
		label = m_rightLabelText.getText();
		icon = m_rightLabelIconPath.getText();

		// A block counts as present when either its text or its icon path is non-empty. For
		// example, empty text with the icon path "a.png" still sets hasRightText to true and
		// stores the empty text.
		if((label != null && label.length() > 0) || (icon != null && icon.length() > 0))
		{
			labelProp.text = label;
			labelProp.iconPath = icon;
			m_properties.hasRightText = true;
		}
		else
		{
			// When both values are empty, the flag is cleared and both values are reset to empty
			// strings rather than keeping their earlier contents.
			m_properties.hasRightText = false;
			labelProp.text = "";
			labelProp.iconPath = "";
		}

		labelProp = m_properties.leftTextProp;
		label = m_leftLabelText.getText();
		icon = m_leftLabelIconPath.getText();
		if((label != null && label.length() > 0) || (icon != null && icon.length() > 0))
		{
			labelProp.text = label;
			labelProp.iconPath = icon;
			m_properties.hasLeftText = true;
		}
		else
		{
			m_properties.hasLeftText = false;
			labelProp.text = "";
			labelProp.iconPath = "";
		}

		// The title has no icon, so its flag follows the text alone.
		labelProp = m_properties.titleTextProp;
		label = m_titleText.getText();
		if(label!=null && label.length()>0) {
			m_properties.hasTitleText = true;
			labelProp.text = label;
		} else {
			m_properties.hasTitleText = false;
			labelProp.text = "";
		}
		
		return true;
	}
	/**
	 * Copies text and icon paths from the stored properties into the fields. It reads the right,
	 * left and title sub-objects without null checks, so all three must be set.
	 */
	public void fillPanel()
	{
		if(m_properties == null)
		{
			return;
		}
		G2dLabelDrawProp labelProp = m_properties.rightTextProp;
		m_rightLabelText.setText(labelProp.text);
		m_rightLabelIconPath.setText(labelProp.iconPath);

		labelProp = m_properties.leftTextProp;
		m_leftLabelText.setText(labelProp.text);
		m_leftLabelIconPath.setText(labelProp.iconPath);
	
		labelProp = m_properties.titleTextProp;
		m_titleText.setText(labelProp.text);
	}
	/**
	 * Returns the same object that was given to setData, including any edits written by savePanel.
	 */
	public LegendPanelProp getProperties()
	{
		return m_properties;
	}
}
