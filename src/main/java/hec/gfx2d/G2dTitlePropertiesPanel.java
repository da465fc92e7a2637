/*
 * Edits a TitleDrawProp in a Swing panel: a none/custom choice across the top, the title text and
 * a sample preview on the left, and border and background settings stacked on the right. setData
 * stores the properties object. fillPanel copies its values into the controls, and savePanel
 * writes the controls back into that same object, so any holder of it sees the change. setData
 * must come before savePanel, which does not check for null. Choosing None disables the editing
 * panels and Custom enables them again.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

public class G2dTitlePropertiesPanel extends DefaultJPanel
        implements ActionListener, LabelLayoutConstants {

    private G2dNoneCustomPanel _noneCustomPanel;
    private LinePropertiesPanel _borderPropPanel;
    private G2dBackgroundPropertiesPanel _backgroundPropPanel;
    private G2dMultiLineLabelPanel _titlePanel;
    private SamplePanel _samplePanel;
    private TitleDrawProp _properties;

    public G2dTitlePropertiesPanel() {

        buildControls();
    }

    /**
     * Grid cells: row 0 holds the radio pair across both columns. Column 0 holds the title text in
     * row 1 and the sample in row 2. Column 1 holds a nested panel spanning rows 1 and 2, with
     * border above background.
     */
    protected void buildControls() {
        setLayout(new GridBagLayout());
        setName("Title");
        _noneCustomPanel = new G2dNoneCustomPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,0,5);
        this.add(_noneCustomPanel,gbc);

        _titlePanel = new G2dMultiLineLabelPanel();
        _titlePanel.setBorder(BorderFactory.createTitledBorder("Title"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5,5,0,0);
        this.add(_titlePanel,gbc);

        _samplePanel = new SamplePanel();
        _samplePanel.setBorder(BorderFactory.createTitledBorder("Sample"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        // Pads the sample's height by 30 pixels so the preview has room beyond its bare preferred
        // size.
        gbc.ipady = 30;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,5,5);
        this.add(_samplePanel,gbc);

        JPanel panel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(0,0,5,0);
        this.add(panel,gbc);

        _borderPropPanel = new LinePropertiesPanel();
        _borderPropPanel.setBorder(BorderFactory.createTitledBorder("Border"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5,5,0,0);
        panel.add(_borderPropPanel, gbc);

        _backgroundPropPanel = new G2dBackgroundPropertiesPanel();
        _backgroundPropPanel.setBorder(BorderFactory.createTitledBorder("Background"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5,5,0,5);
        panel.add(_backgroundPropPanel,gbc);

        // Listeners and links are set only after every sub-panel exists, because the sample panel
        // is given the radio, border and background panels and the title panel is given the sample
        // panel.
        _noneCustomPanel.jNoneRadio.addActionListener(this);
        _noneCustomPanel.jCustomRadio.addActionListener(this);
        _samplePanel.setNoneCustomPanel(_noneCustomPanel);
        _samplePanel.setBorderPropPanel(_borderPropPanel);
        _samplePanel.setBackgroundPropPanel(_backgroundPropPanel);
        _titlePanel.setSamplePanel(_samplePanel);
        _samplePanel.setSampleText("Sample Text");
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        // Events from any other source change nothing.
        if(src == _noneCustomPanel.jNoneRadio)
            setPanelEnabled(false);
        else if (src == _noneCustomPanel.jCustomRadio)
            setPanelEnabled(true);
    }

    /**
     * The none/custom panel itself stays enabled so the user can always switch back to Custom.
     */
    public void setPanelEnabled(boolean b) {
        _titlePanel.setEnabled(b);
        _borderPropPanel.setEnabled(b);
        _backgroundPropPanel.setEnabled(b);
        _titlePanel.setEnabled(b);
        _samplePanel.setEnabled(b);
    }

    public void setData(TitleDrawProp props) {
        _properties = props;
    }

    public void fillPanel() {
        // Without properties from setData the controls keep their current values.
        if (_properties == null)
            return;

        // doClick fires the radio's action listeners, so actionPerformed also sets the enabled
        // state of the editors to match drawTitle.
        if ( _properties.getDrawTitle() )
            _noneCustomPanel.jCustomRadio.doClick();
        else
            _noneCustomPanel.jNoneRadio.doClick();

        _titlePanel.setTextAlignment(_properties.align);
        _titlePanel.setText(_properties.text);
        _titlePanel.setTextSize(_properties.fontSize);
        // The minimum and maximum font sizes are loaded here, but savePanel writes back only
        // fontSize, so editing leaves those limits in the properties unchanged.
        _titlePanel.setMinTextSize(_properties.minFontSize);
        _titlePanel.setMaxTextSize(_properties.maxFontSize);

        _borderPropPanel.setCustomEnabled(_properties.getDrawLine());
        _borderPropPanel.setLineStyle(_properties.getLineStyle());
        _borderPropPanel.setLineWidth(_properties.getLineWeight());
        _borderPropPanel.setLineColor(_properties.getLineColor());

        _backgroundPropPanel.setBackgroundColor(_properties.getBackgroundColor());
        _backgroundPropPanel.setBackgroundFill(_properties.getBackgroundFill());
        _backgroundPropPanel.setCustomEnabled(_properties.getDrawBackground());
        _backgroundPropPanel.setAlpha(_properties.getAlphaComposite());

    }

    public boolean savePanel() {
        // Any state other than None selected, including neither radio selected, turns the title
        // on.
        if(_noneCustomPanel.jNoneRadio.isSelected())
            _properties.setDrawTitle(false);
        else
            _properties.setDrawTitle(true);

        _properties.align = _titlePanel.getTextAlignment();
        _properties.text = _titlePanel.getText();
        _properties.fontSize = _titlePanel.getTextSize();

        _properties.setDrawLine(_borderPropPanel.isCustomEnabled());
        _properties.setLineStyle(_borderPropPanel.getLineStyle());
        _properties.setLineWeight(_borderPropPanel.getLineWidth());
        _properties.setLineColor(_borderPropPanel.getLineColor());

        _properties.setBackgroundColor(_backgroundPropPanel.getBackgroundColor());
        _properties.setBackgroundFill(_backgroundPropPanel.getBackgroundFill());
        _properties.setDrawBackground(_backgroundPropPanel.isCustomEnabled());
        _properties.setAlphaComposite(_backgroundPropPanel.getAlpha());

        // Always reports success; no value is checked before it is stored.
        return true;
    }

    public TitleDrawProp getProperties() {
        // Returns the same object passed to setData, now holding any saved changes.
        return _properties;
    }
}
