/*
 * Edits three chart-panel settings held in a G2dPanelProp: the panel background color, whether the
 * legend is laid out horizontally or vertically, and the horizontal spacer size between viewports.
 * A caller first passes data to one of the setData overloads, then calls fillPanel to copy the
 * properties into the controls and savePanel to write the controls back. When the data came from a
 * G2dPanel, savePanel also pushes the saved values onto that panel. With no properties set,
 * fillPanel and savePanel return without doing anything.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJRadioButton;

public class G2dMiscPropertiesPanel extends DefaultJPanel {

    JLabel m_backgroundColorLbl = new JLabel();

    JLabel m_spacerSizeLbl = new JLabel();
    RMAColorComboBox m_backgroundColorCombo = new RMAColorComboBox();
    /**
     * Holds the None/Custom choice for the spacer; the size label and spinner are added into it
     * later in jbInit, so its enable toggling reaches them.
     */
    CustomSpacingPanel m_customSpacingPanel = new CustomSpacingPanel(this);
    private static final String DEFAULT = "Default";
	/**
	 * Combo entries are Object[] pairs of a color and a name. This particular array instance marks
	 * "no background color": savePanel finds it by identity and stores null, not white.
	 */
	private Object[] DEFAULT_BACKGROUND = new Object[] {Color.white,DEFAULT};
    private G2dPanelProp m_panelProperties = null;
    private G2dPanel m_panel = null;
    
    JPanel m_legendLayoutPanel = new JPanel();
    JRadioButton m_horizontalLegendLayout = new RmaJRadioButton();
    JRadioButton m_verticalLegendLayout = new RmaJRadioButton();
	JPanel m_horizontalSpacerPanel = new JPanel();
	RmaIntegerJSpinBox m_spacerSizeSpinBox = new RmaIntegerJSpinBox();

    
    public G2dMiscPropertiesPanel() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        m_backgroundColorLbl.setText("Panel Background Color");
        m_backgroundColorCombo.setModifiable(true);
		
		// Added so that a null background can still be shown as a selected entry in fillPanel.
		m_backgroundColorCombo.addItem(DEFAULT_BACKGROUND);

		this.setLayout(new GridBagLayout());
        m_horizontalLegendLayout.setMargin(new Insets(0, 0, 0, 0));
        m_horizontalLegendLayout.setText("Horizontal");
        m_verticalLegendLayout.setMargin(new Insets(0, 0, 0, 0));
        m_verticalLegendLayout.setText("Vertical");
        m_legendLayoutPanel.setLayout(new GridBagLayout());
        m_legendLayoutPanel.setBorder(new TitledBorder("Legend Layout"));
        m_horizontalSpacerPanel.setLayout(new GridBagLayout());
        m_horizontalSpacerPanel.setBorder(new TitledBorder("Horizontal Spacer Size"));
        m_spacerSizeLbl.setText("Size in pixels");
        
        this.add(m_backgroundColorLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(m_backgroundColorCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(m_legendLayoutPanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        m_legendLayoutPanel.add(m_verticalLegendLayout, new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER
            , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        m_legendLayoutPanel.add(m_horizontalLegendLayout,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER
                , GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The vertical weight of 1.0 makes this spacer box take up any extra height in the panel.
        this.add(m_horizontalSpacerPanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        m_horizontalSpacerPanel.add(m_customSpacingPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_customSpacingPanel.add(m_spacerSizeLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 0), 0, 0));
        m_customSpacingPanel.add(m_spacerSizeSpinBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 10, 0));
		// The spinner allows 0 to 50 pixels; the -1 "none" value is never entered here and comes
		// only from the None radio.
		m_spacerSizeSpinBox.setMinimum(0); 
		m_spacerSizeSpinBox.setMaximum(50);
		
		// Grouping makes the two legend radios mutually exclusive.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(m_horizontalLegendLayout);
		bGroup.add(m_verticalLegendLayout);
    }
    
    /**
     * Keeps the panel so savePanel can apply the values to it. A null panel clears the panel
     * reference but leaves any earlier properties in place.
     */
    public void setData(G2dPanel panel) {
        m_panel = panel;
        if (panel != null) {
            m_panelProperties = m_panel.getProperties();
        }
    }
    
    /**
     * Leaves m_panel unchanged, so a panel set earlier still receives the values on save.
     */
    public void setData(G2dPanelProp panelProps) {
    	m_panelProperties = panelProps;
    }
        
    public void fillPanel() {
        if (m_panelProperties == null) {
        	return;
        }
        
        if (m_panelProperties.backgroundColor == null) {
        	m_backgroundColorCombo.setSelectedItem(DEFAULT_BACKGROUND);
        } else {
        	m_backgroundColorCombo.setSelectedColor(m_panelProperties.backgroundColor);
        }
		// Only TOP or BOTTOM counts as horizontal; every other position value selects Vertical.
		if (m_panelProperties.legendPosition == G2dPanelProp.BOTTOM || m_panelProperties.legendPosition == G2dPanelProp.TOP) {
			m_horizontalLegendLayout.setSelected(true);
		}
		else {
			m_verticalLegendLayout.setSelected(true);
		}

		// A size of -1 means no spacer. The spinner is reset to 0 and disabled, so switching to
		// Custom starts from 0.
		if (m_panelProperties.viewportSpaceSize == -1) {
			m_customSpacingPanel.jNoneRadio.setSelected(true);
			m_customSpacingPanel.setComponentsEnabled(false);
			m_spacerSizeSpinBox.setValue(0);
		} else {
			m_customSpacingPanel.jCustomRadio.setSelected(true);
			m_customSpacingPanel.setComponentsEnabled(true);
			m_spacerSizeSpinBox.setValue(m_panelProperties.getViewportSpaceSize());
		}
		
		
    }
    
    public boolean savePanel() {
        if (m_panelProperties == null) return true;
        
        // Assumes every combo item is an Object[] pair of the form built for DEFAULT_BACKGROUND.
        Object[] selectedItem = (Object[])m_backgroundColorCombo.getSelectedItem();
        // Identity check: only the default entry maps to null, so a separate entry that happens to
        // be white is saved as white.
        if (selectedItem == null || selectedItem == DEFAULT_BACKGROUND) {
        	m_panelProperties.backgroundColor = null;
        }
        else {
        	m_panelProperties.backgroundColor = (Color)selectedItem[0];
        }
        
        // None is saved as -1; Custom is saved as the spinner value, which lies between 0 and 50.
        if (m_customSpacingPanel.jCustomRadio.isSelected()) {
        	m_panelProperties.setViewportSpaceSize(m_spacerSizeSpinBox.getValue());
        } else {
        	m_panelProperties.setViewportSpaceSize(-1);
        }
        
        // Orientation is all that is kept. For example, a loaded TOP shows as Horizontal and is
        // saved back as BOTTOM, and a loaded LEFT comes back as RIGHT.
        m_panelProperties.setLegendPosition(m_horizontalLegendLayout.isSelected() ? G2dPanelProp.BOTTOM : G2dPanelProp.RIGHT);
        
        // The live panel is updated only when setData(G2dPanel) supplied one, using the values
        // just stored.
        if (m_panel != null) {
            m_panel.setBackground(m_panelProperties.backgroundColor);
            m_panel.setHorizontalViewportSpacing(m_panelProperties.getViewportSpaceSize());
            m_panel.moveLegendToPosition(m_panelProperties.getLegendPosition());
        } 
        // There is no validation, so the result is always true.
        return true;
    }
    
	/**
	 * Extends the None/Custom radio pair so that choosing None disables, and choosing Custom
	 * enables, every other child component of this panel.
	 */
	static class CustomSpacingPanel extends G2dNoneCustomPanel {

	    public CustomSpacingPanel(G2dMiscPropertiesPanel owner) {
	    	super();
	    	this.owner = owner;

	    	jNoneRadio.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			setComponentsEnabled(false);
	    		}
	    	});

	    	jCustomRadio.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			setComponentsEnabled(true);
	    		}
	    	});
	    }
	    
	    /**
	     * Skips the two radios themselves so the user can always switch back.
	     */
	    public void setComponentsEnabled(boolean enabled) {
	    	Component[] comps = getComponents();
	    	for (int i = 0; i < comps.length; ++i) {
	    		if(comps[i] != jNoneRadio && comps[i] != jCustomRadio)
	    			comps[i].setEnabled(enabled);
	    	}
	    }

		private final G2dMiscPropertiesPanel owner;
		
	}

}
