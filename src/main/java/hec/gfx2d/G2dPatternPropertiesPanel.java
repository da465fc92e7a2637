/*
 * Swing panel for editing a PatternProperties object's border line and background, with a shared
 * sample preview. The constructor places a line-properties panel, a background-properties panel
 * and the sample in a grid and links each sub-panel to the sample. setData stores the target
 * object, fillPanel copies its values into the sub-panels, and savePanel writes the sub-panels'
 * values back. When no data has been set, fillPanel does nothing and savePanel returns true
 * without writing.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

/**
 * Property panel for editing the border and background of a pattern,
 * with a sample preview.
 */
public class G2dPatternPropertiesPanel extends DefaultJPanel
{
    /** Creates a new G2dPatternPropertiesPanel */
    public G2dPatternPropertiesPanel() {
        setLayout(new GridBagLayout());

        getInsets();

        setName("Patterns");

        add(linePropPanel,
            new GridBagConstraints(0,0, 1, 1,1.0,1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            RMAInsets.insets(5, 5, 0, 0), 0, 0));

        // A grid height of 2 lets the background panel span the rows of both the line panel and
        // the sample, down the right-hand side.
        add(backgroundPropPanel,
            new GridBagConstraints(1,0, 1, 2,1.0,1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            RMAInsets.insets(5, 5, 5, 5), 0, 0));

        // A vertical weight of zero keeps the sample at its preferred height plus 25 pixels of
        // padding, while it still stretches horizontally.
        add(samplePanel,
            new GridBagConstraints(0,1, 1, 1,1.0,.0,
            GridBagConstraints.SOUTHWEST,
            GridBagConstraints.HORIZONTAL,
            RMAInsets.insets(5, 5, 5, 0), 0, 25));

        // Both sub-panels start disabled, and fillPanel enables them from the pattern's draw
        // flags.
        linePropPanel.setCustomEnabled(false);
        backgroundPropPanel.setCustomEnabled(false);

        // The link runs both ways: the sub-panels are given the sample here, and the sample reads
        // from them below.
        linePropPanel.setSamplePanel(samplePanel);
        backgroundPropPanel.setSamplePanel(samplePanel);

        linePropPanel.setBorder(new TitledBorder("Border"));
        backgroundPropPanel.setBorder(new TitledBorder("Background"));
        samplePanel.setBorder(new TitledBorder("Sample"));

        samplePanel.setBorderPropPanel(linePropPanel);
        samplePanel.setBackgroundPropPanel(backgroundPropPanel);
    }

    /**
     * Field initializers run before the constructor body, so these panels already exist when the
     * constructor adds and links them.
     */
    LinePropertiesPanel linePropPanel = new LinePropertiesPanel();
    G2dBackgroundPropertiesPanel backgroundPropPanel = new G2dBackgroundPropertiesPanel();
    SamplePanel samplePanel = new SamplePanel();

    protected PatternProperties _properties = null;

    public void setData(PatternProperties p) {
        _properties = p;
    }

    public void actionPerformed( ActionEvent e ) {}
    
    /**
     * Fills the border and background sub-panels from the current
     * pattern properties.
     */
    public void fillPanel() {
		if(_properties == null) {
			return;
		} else {
			// Each sub-panel's enabled state carries the pattern's draw-line or draw-background
			// flag, and savePanel maps it back.
			linePropPanel.setCustomEnabled(_properties.getDrawLine());
			linePropPanel.setLineStyle(_properties.getLineStyle());
			linePropPanel.setLineWidth(_properties.getLineWeight());
			linePropPanel.setLineColor(_properties.getLineColor());
			backgroundPropPanel.setBackgroundColor(_properties.getBackgroundColor());
			backgroundPropPanel.setBackgroundFill(_properties.getBackgroundFill());
            backgroundPropPanel.setCustomEnabled(_properties.getDrawBackground());
            backgroundPropPanel.setAlpha(_properties.getAlphaComposite());
		
		}
	}
    public void refresh() {}
    public boolean savePanel() {
    	if(_properties == null) return true;
    	_properties.setDrawBackground(backgroundPropPanel.isCustomEnabled());
    	_properties.setBackgroundColor(backgroundPropPanel.getBackgroundColor());
    	_properties.setBackgroundFill(backgroundPropPanel.getBackgroundFill());
    	_properties.setLineColor(linePropPanel.getLineColor());
    	_properties.setLineStyle(linePropPanel.getLineStyle());
    	_properties.setLineWeight(linePropPanel.getLineWidth());
    	_properties.setDrawLine(linePropPanel.isCustomEnabled());
        _properties.setAlphaComposite(backgroundPropPanel.getAlpha());
    	return true;
    }
    
}
