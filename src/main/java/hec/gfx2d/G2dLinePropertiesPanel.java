/*
 * Builds a Swing editor for a G2dLineProperties object, with groups for line, fill, point symbol,
 * missing-value symbol and a sample preview, and keeps their enabled states consistent through one
 * actionPerformed dispatcher. The expected order is setData, then fillPanel to load the widgets
 * from the object, then savePanel (which runs validatePanel first) to write the widget state back
 * into that same object. Each color combo holds Object[] {Color, label} entries. Picking a combo's
 * own custom entry opens a shared modal JColorChooser, whose OK listener overwrites that entry's
 * color in place. SamplePanel paints a preview straight from the current widget selections, so
 * most handlers simply repaint it.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAIntegerField;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;

/**
 * Panel to edit the properties of plotted data.
 *
 */
public class G2dLinePropertiesPanel extends DefaultJPanel implements
        ActionListener {

    // This is the line style which is handled specially
    public static final float[] SOLID_LINE = { 50f };

    // Keep a reference to the object we're editing
    G2dLineProperties _properties = null;

    /**
     * Runs when OK is pressed in the line color chooser. It writes the picked color into slot 0 of
     * lineCustomColor, which is the same array the combo holds as its custom item, so repainting
     * shows the new swatch without replacing the item. The dialogs are created with no cancel
     * listener, so Cancel leaves the custom entry's previous color.
     */
    class lineCustomColorOKListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            lineCustomColor[0] = getColorChooser().getColor();
            lineColorCombo.repaint();
            G2dLinePropertiesPanel.this.repaint();
        }
    }

    /**
     * Same in-place update as the line listener, applied to the point fill custom entry and its
     * combo.
     */
    class pointFillCustomColorOKListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            pFillCustomColor[0] = getColorChooser().getColor();
            pointFillColorCombo.repaint();
            G2dLinePropertiesPanel.this.repaint();
        }
    }

    /**
     * Same in-place pattern, for the point line color custom entry.
     */
    class pointLineCustomColorOKListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            pLineCustomColor[0] = getColorChooser().getColor();
            pointLineColorCombo.repaint();
            G2dLinePropertiesPanel.this.repaint();
        }
    }

    /**
     * Same in-place pattern, for the custom entry of the area fill color.
     */
    class lineFillCustomColorOKListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            fillCustomColor[0] = getColorChooser().getColor();
            lineFillColorCombo.repaint();
            G2dLinePropertiesPanel.this.repaint();
        }
    }

    /**
     * Custom entries for the four color combos, each {Color, label} and starting white. Handlers
     * recognize them by reference (item == lineCustomColor), not by color, so a custom entry whose
     * color matches a preset is still treated as custom. Element 0 is mutable: the OK listeners
     * and selectColorItem overwrite it.
     */
    Object[] lineCustomColor = new Object[] { Color.white, "Custom" };
    Object[] pLineCustomColor = new Object[] { Color.white, "Custom" };
    Object[] pFillCustomColor = new Object[] { Color.white, "Custom" };
    Object[] fillCustomColor = new Object[] { Color.white, "Custom" };

    /**
     * Builds every sub-panel, fills the choice models, groups the radio buttons and sets default
     * selections. This panel is registered as listener only after those defaults are in place.
     */
    public G2dLinePropertiesPanel() {

        // Our main layout
        setLayout(new GridBagLayout());

        Insets ins = getInsets();

        // Asks for 430 by 270 pixels plus the insets; GridBagLayout still sizes the children from
        // their preferred sizes.
        setSize(ins.left + ins.right + 430, ins.top + ins.bottom + 270);
        setName("Style");

        // Keep these anonymous for now
        JPanel fillPanel = new JPanel();
        fillPanel.add(new JLabel("Fill:   "));
        fillPanel.add(lineFillNoneRadio);
        fillPanel.add(lineFillBelowRadio);
        fillPanel.add(lineFillAboveRadio);

        JPanel typePanel = new JPanel();
        typePanel.add(new JLabel("Type:   "));
        typePanel.add(lineSteppedTypeRadio);
        typePanel.add(lineLinearTypeRadio);

        // lineStylePanel rows: 0 None radio, 1 Custom radio, 2 color, 3 style, 4 weight, 5 fill
        // radios, 6 fill color, 7 fill pattern, 8 type radios, 9 interpolate box. Labels sit in
        // column 0 with a 15 pixel left indent, and the combos in column 1 stretch horizontally.
        lineStylePanel.add(lineNoneRadio, new GridBagConstraints(0, 0, 2, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        lineStylePanel.add(lineCustomRadio, new GridBagConstraints(0, 1, 2, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        lineStylePanel.add(lineColorLabel, new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        lineStylePanel.add(lineColorCombo, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        lineStylePanel.add(lineStyleLabel, new GridBagConstraints(0, 3, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        lineStylePanel.add(lineStyleCombo, new GridBagConstraints(1, 3, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        lineStylePanel.add(lineWeightLabel, new GridBagConstraints(0, 4, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        lineStylePanel.add(lineWeightCombo, new GridBagConstraints(1, 4, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        lineStylePanel.add(fillPanel, new GridBagConstraints(0, 5, 2, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(20, 10, 0, 5), 0, 0));

        lineStylePanel.add(lineFillColorLabel, new GridBagConstraints(0, 6, 1,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 5, 5), 0, 0));

        lineStylePanel.add(lineFillColorCombo, new GridBagConstraints(1, 6, 1,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        lineStylePanel.add(lineFillPatternCombo, new GridBagConstraints(1, 7, 1,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));

        lineStylePanel.add(lineFillPatternLabel, new GridBagConstraints(0, 7, 1,
                1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 5, 0), 0, 0));

        lineStylePanel.add(typePanel, new GridBagConstraints(0, 8, 2, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        // weighty 1.0 on the last row takes all spare height, which keeps the rows above packed at
        // the top.
        lineStylePanel.add(lineInterpolateMissing, new GridBagConstraints(0, 9,
                2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));

        // Zero margins keep the radio buttons compact against their labels.
        lineNoneRadio.setMargin(new Insets(0, 0, 0, 0));

        lineCustomRadio.setMargin(new Insets(0, 0, 0, 0));

        lineFillAboveRadio.setMargin(new Insets(0, 0, 0, 0));

        lineFillNoneRadio.setMargin(new Insets(0, 0, 0, 0));

        lineFillBelowRadio.setMargin(new Insets(0, 0, 0, 0));

        lineSteppedTypeRadio.setMargin(new Insets(0, 0, 0, 0));

        lineLinearTypeRadio.setMargin(new Insets(0, 0, 0, 0));

        // Line color combo with custom option
        lineColorCombo.addItem(lineCustomColor);

        // Line pattern choices
        DefaultComboBoxModel dfcb = new DefaultComboBoxModel(new Object[] {
                SOLID_LINE, G2dLineProperties.DASH_STYLE_PATTERN,
                G2dLineProperties.DOT_STYLE_PATTERN,
                G2dLineProperties.DASHDOT_STYLE_PATTERN,
                G2dLineProperties.DASHDOTDOT_STYLE_PATTERN, });

        // The model holds SOLID_LINE plus the four dash arrays. Float arrays compare by identity,
        // so fillPanel can select one of these only when the stored pattern is the same array
        // object.
        lineStyleCombo.setModel(dfcb);
        // The renderer starts out blue; lineColorComboChanged and fillPanel recolor it to the
        // chosen line color.
        lineStyleCombo.setRenderer(new G2dLinePatternRenderer(Color.blue));

        // Line weight choices
        dfcb = new DefaultComboBoxModel(new Object[] { new Float(1f),
                new Float(2f), new Float(3f), new Float(4f), new Float(5f),
                new Float(6f), new Float(7f), new Float(8f), new Float(9f),
                new Float(10f) });

        // Widths 1 through 10 are stored as Float. fillPanel selects by Float.equals, so a stored
        // width of 2.0f matches the second entry while 2.5f matches none.
        lineWeightCombo.setModel(dfcb);
        lineWeightCombo.setRenderer(new G2dLineWidthRenderer(Color.blue));

        // Line radio buttons
        ButtonGroup lineRadio = new ButtonGroup();
        lineRadio.add(lineNoneRadio);
        lineRadio.add(lineCustomRadio);
        // Custom line is the default, which matches the line widgets being enabled at
        // construction.
        lineCustomRadio.setSelected(true);

        // Fill Radio Group
        ButtonGroup fillRadioGroup = new ButtonGroup();
        fillRadioGroup.add(lineFillNoneRadio);
        fillRadioGroup.add(lineFillAboveRadio);
        fillRadioGroup.add(lineFillBelowRadio);
        // No fill is the default fill mode.
        lineFillNoneRadio.setSelected(true);

        lineFillColorCombo.addItem(fillCustomColor);

        // Fill pattern ids in display order
        dfcb = new DefaultComboBoxModel(new Object[] { new Integer(0),
                new Integer(1), new Integer(2),
                new Integer(4), new Integer(3),
                new Integer(5), new Integer(6) });

        // The model lists the fill pattern ids out of numeric order (4 before 3). savePanel stores
        // the selected Integer itself, so display position does not change the saved value.
        // SamplePanel treats id 0 as a solid fill and passes any other id to FillPatternFactory.
        lineFillPatternCombo.setModel(dfcb);
        lineFillPatternCombo.setRenderer(new G2dFillPatternRenderer());

        // Line type radio group
        ButtonGroup lineTypeRadio = new ButtonGroup();
        // Neither type radio is preselected; fillPanel selects one only for step style 0 or 1.
        lineTypeRadio.add(lineSteppedTypeRadio);
        lineTypeRadio.add(lineLinearTypeRadio);

        // Missing-value symbols default to None, and fillPanel selects the radio matching the stored flag.
        ButtonGroup customRadioGrp = new ButtonGroup();
        customRadioGrp.add(misssingNoneRadio);
        customRadioGrp.add(misssingCustomRadio);
        misssingNoneRadio.setSelected(true);

        // Missing-symbol panel rows: the None radio, the Custom radio, then the symbol editor,
        // which absorbs spare height through weighty 1.0.
        missingSymbolPanel.add(misssingNoneRadio, new GridBagConstraints(0, 0,
                1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        missingSymbolPanel.add(misssingCustomRadio, new GridBagConstraints(0, 1,
                1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        missingSymbolPanel.add(fillerSymbolPanel, new GridBagConstraints(0, 2,
                1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        // Point radio group
        ButtonGroup customSymbolRadio = new ButtonGroup();
        customSymbolRadio.add(pointNoneRadio);
        customSymbolRadio.add(pointCustomRadio);
        // Symbols are drawn by default.
        pointCustomRadio.setSelected(true);

        // Draw points radio group
        ButtonGroup drawPtsGroup = new ButtonGroup();
        drawPtsGroup.add(drawDataPtsRadio);
        drawPtsGroup.add(drawIntervalPtsRadio);
        drawPtsGroup.add(autoSkipRadio);
        // The default draw mode is on data points; the constructor's last call enables the
        // matching skip and offset fields.
        drawDataPtsRadio.setSelected(true);

        pointStylePanel.add(pointNoneRadio, new GridBagConstraints(0, 0, 2, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        pointStylePanel.add(pointCustomRadio, new GridBagConstraints(0, 1, 2,
                1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));

        pointStylePanel.add(pointStyleLabel, new GridBagConstraints(0, 2, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        pointStylePanel.add(pointStyleCombo, new GridBagConstraints(1, 2, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        pointStylePanel.add(pointLineColorLabel, new GridBagConstraints(0, 3,
                1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        pointStylePanel.add(pointLineColorCombo, new GridBagConstraints(1, 3,
                1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        pointStylePanel.add(pointFillColorLabel, new GridBagConstraints(0, 4, 1,
                1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        pointStylePanel.add(pointFillColorCombo, new GridBagConstraints(1, 4, 1,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 5), 0, 0));

        pointStylePanel.add(pointSizeLabel, new GridBagConstraints(0, 5, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        pointStylePanel.add(sizeSpinBox, new GridBagConstraints(1, 5, 1, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 15, 0));

        // Symbol size is limited to 1..45 and starts at 10. The int cast in fillPanel drops any
        // fractional part of a stored size.
        sizeSpinBox.setMaximum(45);
        sizeSpinBox.setMinimum(1);
        sizeSpinBox.setValue(10);

        // Organize the draw points on radio button panel
        JPanel drawPtsPanel = new JPanel(new GridBagLayout());

        drawDataPtsRadio.setMargin(new Insets(0, 0, 0, 0));
        drawIntervalPtsRadio.setMargin(new Insets(0, 0, 0, 0));
        autoSkipRadio.setMargin(new Insets(0, 0, 0, 0));

        // drawPtsPanel takes the last row and fills in both directions, so it absorbs the point
        // panel's spare space.
        pointStylePanel.add(drawPtsPanel, new GridBagConstraints(0, 6, 2, 1,
                1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // Each draw-mode radio sits above its own fields. Auto-skip has none, data points has Skip
        // and Offset (rows 2 and 3), and interval has Interval and Offset (rows 5 and 6). Field
        // labels are indented 25 pixels, ten more than the radios, to show which radio they belong
        // to.
        drawPtsPanel.add(autoSkipRadio, new GridBagConstraints(0, 0, 2, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        drawPtsPanel.add(drawDataPtsRadio, new GridBagConstraints(0, 1, 2, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        drawPtsPanel.add(skipPtsLbl,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 0, 0), 0, 0));

        drawPtsPanel.add(skipPtsTxt,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 15), 0, 0));

        drawPtsPanel.add(offsetPtsLbl,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 0, 0), 0, 0));

        drawPtsPanel.add(offsetPtsTxt,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 15), 0, 0));

        drawPtsPanel.add(drawIntervalPtsRadio, new GridBagConstraints(0, 4, 2,
                1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 15, 0, 0), 0, 0));

        drawPtsPanel.add(intervalPtsLbl,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 0, 0), 0, 0));

        drawPtsPanel.add(intervalPtsTxt,
                new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 15), 0, 0));

        // weighty 1.0 on the final row keeps the draw-mode rows packed at the top.
        drawPtsPanel.add(offsetIntervalLbl,
                new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 25, 5, 0), 0, 0));

        drawPtsPanel.add(offsetIntervalTxt,
                new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 15), 0, 0));

        // Create the symbols
        Integer[] symbolTypes = new Integer[Symbol.numSymbols()];
        // One Integer per symbol id, from 0 to Symbol.numSymbols() - 1. savePanel stores the
        // selected Integer as the symbol type, and fillPanel selects by Integer.equals.
        for (int i = 0; i < Symbol.numSymbols(); i++)
            symbolTypes[i] = new Integer(i);

        dfcb = new DefaultComboBoxModel(symbolTypes);

        pointStyleCombo.setModel(dfcb);
        // Outline and fill start out blue until a point color is chosen; the color handlers and
        // fillPanel update them.
        pointStyleCombo.setRenderer(new G2dSymbolRenderer(Color.blue,
                Color.blue));

        pointNoneRadio.setMargin(new Insets(0, 0, 0, 0));
        pointCustomRadio.setMargin(new Insets(0, 0, 0, 0));

        // Create a custom color entry
        pointFillColorCombo.addItem(pFillCustomColor);
        // addItem appends the custom entry to the model. selectColorItem overwrites the color of
        // the last model element when a requested color is not found.
        pointLineColorCombo.addItem(pLineCustomColor);

        lineStylePanel.setBorder(new TitledBorder("Line"));
        pointStylePanel.setBorder(new TitledBorder("Point"));
        missingSymbolPanel.setBorder(BorderFactory.createTitledBorder("Missing Value Symbols"));
        samplePanel.setBorder(new TitledBorder("Sample"));

        // Finish layout, add organization panels
        add(lineStylePanel, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 0, 0), 0, 0));

        // Left column: the line group on top, with the missing-symbol group anchored to the
        // bottom.
        add(missingSymbolPanel, new GridBagConstraints(0, 2, 1, 2, 1.0, 1.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));

        // Right column: the point group spans the upper rows.
        add(pointStylePanel, new GridBagConstraints(1, 0, 1, 4, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 5, 5, 5), 0, 0));

        // Sample preview in the lower right; ipady 25 adds 25 pixels to its preferred height so
        // there is room to draw.
        add(samplePanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 0), 0, 25));

        // Set these to modifiable
        lineColorCombo.setModifiable(true);
        pointLineColorCombo.setModifiable(true);
        pointFillColorCombo.setModifiable(true);
        lineStyleCombo.setModifiable(true);
        lineWeightCombo.setModifiable(true);
        pointStyleCombo.setModifiable(true);
        lineFillColorCombo.setModifiable(true);
        lineFillPatternCombo.setModifiable(true);

        // Add action listeners (after setting all default selections)
        lineColorCombo.addActionListener(this);
        pointLineColorCombo.addActionListener(this);
        pointFillColorCombo.addActionListener(this);
        lineStyleCombo.addActionListener(this);
        lineWeightCombo.addActionListener(this);
        pointStyleCombo.addActionListener(this);
        lineCustomRadio.addActionListener(this);
        lineNoneRadio.addActionListener(this);

        misssingCustomRadio.addActionListener(this);
        misssingNoneRadio.addActionListener(this);

        pointCustomRadio.addActionListener(this);
        pointNoneRadio.addActionListener(this);

        drawDataPtsRadio.addActionListener(this);
        autoSkipRadio.addActionListener(this);
        drawIntervalPtsRadio.addActionListener(this);

        lineFillNoneRadio.addActionListener(this);
        lineFillAboveRadio.addActionListener(this);
        lineFillBelowRadio.addActionListener(this);
        lineFillColorCombo.addActionListener(this);
        lineFillPatternCombo.addActionListener(this);

        lineLinearTypeRadio.addActionListener(this);
        lineSteppedTypeRadio.addActionListener(this);

        // The spin box reports value changes through this panel's actionPerformed.
        sizeSpinBox.addActionListener(this);
        // Also repaints the preview on every typed key, in addition to the action event.
        sizeSpinBox.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                samplePanel.repaint();
            }
        });

        // Applies the enabled state for the default data-points mode: Skip and Offset on, the
        // Interval fields off.
        drawDataPointsOffsets(true);
    }

    JPanel lineStylePanel = new JPanel(new GridBagLayout());
    RmaJComboBox lineStyleCombo = new RmaJComboBox();
    RMAColorComboBox lineColorCombo = new RMAColorComboBox();
    RmaJComboBox lineWeightCombo = new RmaJComboBox();
    JLabel lineStyleLabel = new JLabel("Style:");
    JLabel lineColorLabel = new JLabel("Color:");
    JLabel lineWeightLabel = new JLabel("Weight:");
    RmaJRadioButton lineCustomRadio = new RmaJRadioButton("Custom");
    RmaJRadioButton lineNoneRadio = new RmaJRadioButton("None");

    RmaJRadioButton lineFillAboveRadio = new RmaJRadioButton("Above");
    RmaJRadioButton lineFillBelowRadio = new RmaJRadioButton("Below");
    RmaJRadioButton lineFillNoneRadio = new RmaJRadioButton("None");
    RMAColorComboBox lineFillColorCombo = new RMAColorComboBox();
    RmaJComboBox lineFillPatternCombo = new RmaJComboBox();
    JLabel lineFillColorLabel = new JLabel("Fill Color:");
    JLabel lineFillPatternLabel = new JLabel("Fill Pattern:");

    RmaJCheckBox lineInterpolateMissing = new RmaJCheckBox(
            "Interpolate for missing values");

    RmaJRadioButton lineSteppedTypeRadio = new RmaJRadioButton("Stepped");
    RmaJRadioButton lineLinearTypeRadio = new RmaJRadioButton("Linear");

    JPanel missingSymbolPanel = new JPanel(new GridBagLayout());
    PointPropertiesPanel fillerSymbolPanel = new PointPropertiesPanel();
    RmaJRadioButton misssingNoneRadio = new RmaJRadioButton("None");
    RmaJRadioButton misssingCustomRadio = new RmaJRadioButton("Custom");

    SamplePanel samplePanel = new SamplePanel(this);

    JPanel pointStylePanel = new JPanel(new GridBagLayout());
    JLabel pointStyleLabel = new JLabel("Style:");
    JLabel pointFillColorLabel = new JLabel("Fill Color:");
    JLabel pointLineColorLabel = new JLabel("Line Color:");
    RmaJComboBox pointStyleCombo = new RmaJComboBox();
    RMAColorComboBox pointFillColorCombo = new RMAColorComboBox();
    RMAColorComboBox pointLineColorCombo = new RMAColorComboBox();
    RmaJRadioButton pointNoneRadio = new RmaJRadioButton("None");
    RmaJRadioButton pointCustomRadio = new RmaJRadioButton("Custom");

    RmaJRadioButton autoSkipRadio = new RmaJRadioButton(
            "Automatic Symbol Drawing");
    RmaJRadioButton drawDataPtsRadio = new RmaJRadioButton(
            "Draw Symbols on Data Points");
    RmaJRadioButton drawIntervalPtsRadio = new RmaJRadioButton(
            "Draw Symbols at Specified Interval");
    RMAIntegerField skipPtsTxt = new RMAIntegerField();
    RMAIntegerField offsetPtsTxt = new RMAIntegerField();
    RMAIntegerField intervalPtsTxt = new RMAIntegerField();
    RMAIntegerField offsetIntervalTxt = new RMAIntegerField();
    JLabel skipPtsLbl = new JLabel("Skip");
    JLabel offsetPtsLbl = new JLabel("Offset");
    JLabel intervalPtsLbl = new JLabel("Interval");
    JLabel offsetIntervalLbl = new JLabel("Offset");
    RmaIntegerJSpinBox sizeSpinBox = new RmaIntegerJSpinBox();
    JLabel pointSizeLabel = new JLabel("Size:");

    /**
     * The sample reads the spin box value directly, so a repaint is all that a size change needs.
     */
    private void sizeSpinBoxChanged() {
        samplePanel.repaint();
    }

    /**
     * Enables the fill color and pattern controls; actionPerformed passes true for Above or Below
     * and false for None.
     */
    private void enableFillComponents(boolean b) {
        lineFillColorCombo.setEnabled(b);
        lineFillColorLabel.setEnabled(b);
        lineFillPatternCombo.setEnabled(b);
        lineFillPatternLabel.setEnabled(b);
        samplePanel.repaint();
    }

    /**
     * Routes each registered widget event by comparing the source reference to each field. Combo
     * changes update renderers or open a chooser, radio buttons toggle the controls that depend on
     * them, and most paths end in a samplePanel repaint. Events from fillPanel's doClick calls
     * arrive here too, which is how loading a properties object also sets the enabled states.
     */
    public void actionPerformed(ActionEvent e) {

        Object o = e.getSource();

        if (o == lineColorCombo) {
            lineColorComboChanged();
        } else if (o == pointLineColorCombo) {
            pointLineColorComboChanged();
        } else if (o == pointFillColorCombo) {
            pointFillColorComboChanged();
        } else if (o == lineStyleCombo) {
            lineStyleComboChanged();
        } else if (o == lineWeightCombo) {
            lineWeightComboChanged();
        } else if (o == pointStyleCombo) {
            pointStyleComboChanged();
        } else if (o == lineCustomRadio) {
            lineCustomComponentsEnabled(true);
        } else if (o == lineNoneRadio) {
            lineCustomComponentsEnabled(false);
        } else if (o == misssingCustomRadio) {
            // The missing-value symbol editor is enabled only while its Custom radio is chosen.
            fillerSymbolPanel.setEnabled(true);
        } else if (o == misssingNoneRadio) {
            fillerSymbolPanel.setEnabled(false);
        } else if (o == pointCustomRadio) {
            pointCustomComponentsEnabled(true);
        } else if (o == pointNoneRadio) {
            pointCustomComponentsEnabled(false);
        } else if (o == drawDataPtsRadio) {
            // Data-points and interval modes share one toggle: true enables Skip and Offset, false
            // enables Interval and its Offset instead.
            drawDataPointsOffsets(true);
        } else if (o == autoSkipRadio) {
            drawAutoSkipPoints(true);
        } else if (o == drawIntervalPtsRadio) {
            drawDataPointsOffsets(false);
        } else if (o == sizeSpinBox) {
            sizeSpinBoxChanged();
        } else if (o == lineFillNoneRadio) {
            enableFillComponents(false);
        } else if (o == lineFillAboveRadio || o == lineFillBelowRadio) {
            enableFillComponents(true);
        } else if (o == lineFillColorCombo) {
            lineFillColorComboChanged();
        } else if (o == lineFillPatternCombo) {
            lineFillPatternComboChanged();
        }

        return;
    }

    /**
     * Items are Object[] {Color, label}, and a null selection returns early. For the custom entry
     * it first opens a modal chooser, then recolors the style and weight renderers with item[0] so
     * their previews use the line color.
     */
    private void lineColorComboChanged() {
        Object[] item = (Object[]) lineColorCombo.getSelectedItem();

        if (item == null)
            return;

        if (item == lineCustomColor) {
            Dialog dlg = JColorChooser.createDialog(this, "Choose A Color",
                    true, getColorChooser(), new lineCustomColorOKListener(),
                    null);

            // setVisible blocks until the modal dialog closes. If OK was pressed, the listener has
            // already replaced item[0], because item is the same array as lineCustomColor, so the
            // lines below see the new color.
            dlg.setVisible(true);
        }
        ((G2dLineWidthRenderer) lineWeightCombo.getRenderer())
                .setColor((Color) item[0]);
        ((G2dLinePatternRenderer) lineStyleCombo.getRenderer())
                .setColor((Color) item[0]);
        lineStyleCombo.repaint();
        lineWeightCombo.repaint();
        samplePanel.repaint();
    }

    /**
     * Same flow for the point line color, which becomes the symbol renderer's background color.
     * fillPanel applies the same line-to-background pairing.
     */
    private void pointLineColorComboChanged() {
        Object[] item = (Object[]) pointLineColorCombo.getSelectedItem();

        if (item == null)
            return;

        if (item == pLineCustomColor) {
            Dialog dlg = JColorChooser.createDialog(this, "Choose A Color",
                    true, getColorChooser(),
                    new pointLineCustomColorOKListener(), null);

            dlg.setVisible(true);
        }
        ((G2dSymbolRenderer) pointStyleCombo.getRenderer())
                .setBackgroundColor((Color) item[0]);
        pointStyleCombo.repaint();
        samplePanel.repaint();
    }

    /**
     * The point fill color follows the same flow, feeding the symbol renderer's foreground color;
     * fillPanel pairs them the same way.
     */
    private void pointFillColorComboChanged() {
        Object[] item = (Object[]) pointFillColorCombo.getSelectedItem();

        if (item == null)
            return;

        if (item == pFillCustomColor) {
            Dialog dlg = JColorChooser.createDialog(this, "Choose A Color",
                    true, getColorChooser(),
                    new pointFillCustomColorOKListener(), null);

            dlg.setVisible(true);
        }
        ((G2dSymbolRenderer) pointStyleCombo.getRenderer())
                .setForegroundColor((Color) item[0]);
        pointStyleCombo.repaint();
        samplePanel.repaint();
    }

    /**
     * Area fill color: after any custom pick, the fill pattern renderer is recolored so its
     * swatches preview in this color.
     */
    private void lineFillColorComboChanged() {
        Object[] item = (Object[]) lineFillColorCombo.getSelectedItem();

        if (item == null)
            return;

        if (item == fillCustomColor) {
            Dialog dlg = JColorChooser.createDialog(this, "Choose A Color",
                    true, getColorChooser(), new lineFillCustomColorOKListener(), null);
            dlg.setVisible(true);
        }

        ((G2dFillPatternRenderer) lineFillPatternCombo.getRenderer()).setColor((Color) item[0]);
        samplePanel.repaint();
    }

    /**
     * These four handlers only repaint, because SamplePanel reads the combo selections itself at
     * paint time.
     */
    private void lineFillPatternComboChanged() {
        samplePanel.repaint();
    }

    private void lineStyleComboChanged() {
        samplePanel.repaint();
    }

    private void lineWeightComboChanged() {
        samplePanel.repaint();
    }

    private void pointStyleComboChanged() {
        samplePanel.repaint();
    }

    /**
     * Choosing None for the line disables every line and fill control, including the fill radios
     * and the interpolate box. Choosing Custom re-enables the same set.
     */
    private void lineCustomComponentsEnabled(boolean b) {
        lineStyleCombo.setEnabled(b);
        lineWeightCombo.setEnabled(b);
        lineColorCombo.setEnabled(b);
        lineColorLabel.setEnabled(b);
        lineWeightLabel.setEnabled(b);
        lineStyleLabel.setEnabled(b);
        lineFillNoneRadio.setEnabled(b);
        lineFillAboveRadio.setEnabled(b);
        lineFillBelowRadio.setEnabled(b);
        lineFillColorCombo.setEnabled(b);
        lineFillColorLabel.setEnabled(b);
        lineFillPatternLabel.setEnabled(b);
        lineFillPatternCombo.setEnabled(b);
        lineInterpolateMissing.setEnabled(b);
        samplePanel.repaint();

    }

    /**
     * Toggles the point style, color and size controls together with the draw-mode radios and
     * their fields.
     */
    private void pointCustomComponentsEnabled(boolean b) {
        pointStyleCombo.setEnabled(b);
        pointFillColorCombo.setEnabled(b);
        pointLineColorCombo.setEnabled(b);
        pointStyleLabel.setEnabled(b);
        pointFillColorLabel.setEnabled(b);
        pointLineColorLabel.setEnabled(b);
        autoSkipRadio.setEnabled(b);
        drawDataPtsRadio.setEnabled(b);
        drawIntervalPtsRadio.setEnabled(false);
        offsetIntervalLbl.setEnabled(b);
        offsetIntervalTxt.setEnabled(b);
        offsetPtsLbl.setEnabled(b);
        offsetPtsTxt.setEnabled(b);
        skipPtsLbl.setEnabled(b);
        skipPtsTxt.setEnabled(b);
        intervalPtsLbl.setEnabled(b);
        intervalPtsTxt.setEnabled(b);
        pointSizeLabel.setEnabled(b);
        sizeSpinBox.setEnabled(b);

        // Re-enabling turned on both sets of draw-mode fields. Clicking the already selected
        // data-points radio sends its event back through actionPerformed, which turns the interval
        // fields off again.
        if (b && drawDataPtsRadio.isSelected()) {
            drawDataPtsRadio.doClick();
        }

        samplePanel.repaint();
    }

    /**
     * With b true, Skip and Offset are editable and Interval and its Offset are not; b false swaps
     * the two sets. Each of the eight controls is set to b or !b.
     */
    private void drawDataPointsOffsets(boolean b) {
        skipPtsLbl.setEnabled(b);
        skipPtsTxt.setEnabled(b);
        offsetPtsLbl.setEnabled(b);
        offsetPtsTxt.setEnabled(b);
        offsetIntervalLbl.setEnabled(!b);
        offsetIntervalTxt.setEnabled(!b);
        intervalPtsLbl.setEnabled(!b);
        intervalPtsTxt.setEnabled(!b);
    }

    /**
     * actionPerformed calls this only with true, which disables all eight draw-mode fields because
     * auto-skip uses no counts.
     */
    private void drawAutoSkipPoints(boolean b) {
        skipPtsLbl.setEnabled(!b);
        skipPtsTxt.setEnabled(!b);
        offsetPtsLbl.setEnabled(!b);
        offsetPtsTxt.setEnabled(!b);
        offsetIntervalLbl.setEnabled(!b);
        offsetIntervalTxt.setEnabled(!b);
        intervalPtsLbl.setEnabled(!b);
        intervalPtsTxt.setEnabled(!b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see rma.awt.DefaultJPanel#fillPanel()
     */
    public void fillPanel() {
        // Without a properties object there is nothing to load, and the listeners are left
        // untouched.
        if (_properties == null)
            return;

        // Avoid circular call backs
        pointFillColorCombo.removeActionListener(this);
        // Only the color combos are detached, because selectColorItem may select a custom entry
        // and its handler would open a chooser dialog. The style, weight and symbol combos stay
        // attached because their handlers only repaint.
        pointLineColorCombo.removeActionListener(this);
        lineColorCombo.removeActionListener(this);
        lineFillColorCombo.removeActionListener(this);

        // Points
        if (!_properties.drawPoints()) {
            // doClick fires the radio's action event, so actionPerformed applies the matching
            // enabled state just as it would for a user click.
            pointNoneRadio.doClick();
        } else {
            pointCustomRadio.doClick();
            if (_properties.getDrawOnPoints()) {
                drawDataPtsRadio.doClick();

                // Integer.MIN_VALUE is read as no value and shown as 0. For example, a stored skip
                // of MIN_VALUE with an offset of 3 shows 0 and 3.
                int skip = _properties.getSkipPoints() == Integer.MIN_VALUE ? 0
                        : _properties.getSkipPoints();
                int offset = _properties.getOffsetPoint() == Integer.MIN_VALUE ? 0
                        : _properties.getOffsetPoint();

                skipPtsTxt.setText(RMAIO.toTable(skip));
                offsetPtsTxt.setText(RMAIO.toTable(offset));
            } else if (_properties.getAutoSkipPoints()) {
                autoSkipRadio.doClick();
            }
        }
        pointStyleCombo.setSelectedItem(new Integer(_properties.getSymbolType()));
        sizeSpinBox.setValue((int) _properties.getSymbolSize());
        // Preset colors are selected by Color.equals; a color that is not listed is written into
        // the last entry, which is then selected.
        selectColorItem(pointFillColorCombo, _properties.getPointFillColor());
        selectColorItem(pointLineColorCombo, _properties.getPointLineColor());
        ((G2dSymbolRenderer) pointStyleCombo.getRenderer())
                .setBackgroundColor(_properties.getPointLineColor());
        ((G2dSymbolRenderer) pointStyleCombo.getRenderer())
                .setForegroundColor(_properties.getPointFillColor());

        // Line
        if (!_properties.drawLine()) {
            lineNoneRadio.doClick();
        } else {
            lineCustomRadio.doClick();
        }

        // A null stored pattern means solid and maps to SOLID_LINE, the reverse of the mapping in
        // savePanel.
        lineStyleCombo
                .setSelectedItem(_properties.getLinePattern() == null ? SOLID_LINE
                        : _properties.getLinePattern());
        lineWeightCombo.setSelectedItem(new Float(_properties.getLineWidth()));
        lineFillPatternCombo.setSelectedItem(new Integer(_properties.getFillPattern()));
        // The renderers are recolored directly because the color combo handlers that would do it
        // are detached.
        selectColorItem(lineColorCombo, _properties.getLineColor());
        ((G2dLineWidthRenderer) lineWeightCombo.getRenderer())
                .setColor(_properties.getLineColor());
        ((G2dLinePatternRenderer) lineStyleCombo.getRenderer())
                .setColor(_properties.getLineColor());
        ((G2dFillPatternRenderer)lineFillPatternCombo.getRenderer()).setColor(_properties.getFillColor());

        // Fill type: 0 none, 1 above, 2 below
        switch (_properties.getFillType()) {
            // Fill types outside 0..2 click no radio, so the previous fill selection stays.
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

        lineInterpolateMissing.setSelected(_properties.getInterpolateMissing());

        // Step style: 1 stepped, 0 linear
        int lineStepStyle = _properties.getLineStepStyle();
        if (lineStepStyle == 1) {
            lineSteppedTypeRadio.setSelected(true);
        } else if (lineStepStyle == 0) {
            lineLinearTypeRadio.setSelected(true);
        }

        selectColorItem(lineFillColorCombo, _properties.getFillColor());

        // The placeholder symbol fields are copied into a new G2dLineProperties for the symbol
        // editor. savePanel reads them back from that editor, so changes made in the editor reach
        // _properties only on save.
        G2dLineProperties fillerProps = new G2dLineProperties();
        fillerProps
                .setSymbolFillColor(_properties._placeholderPointFillColor);
        fillerProps
                .setSymbolLineColor(_properties._placeholderPointLineColor);
        fillerProps.setSymbolSize(_properties._placeholderSymbolSize);
        fillerProps.setSymbolType(_properties._placeholderSymbolType);
        fillerSymbolPanel.setData(fillerProps);
        // Clicking the missing-value radio enables or disables the symbol editor through
        // actionPerformed.
        if (_properties._drawMissingData) {
            misssingCustomRadio.doClick();
        } else {
            misssingNoneRadio.doClick();
        }

        // Adjust the sample panel
        samplePanel.repaint();

        // Restore call backs
        pointFillColorCombo.addActionListener(this);
        pointLineColorCombo.addActionListener(this);
        lineColorCombo.addActionListener(this);
        lineFillColorCombo.addActionListener(this);
        // Cleared last, so the state reached by loading counts as unmodified.
        setModified(false);
    }

    /**
     * Scans the model for an entry whose Color equals c and selects it. If none matches, colorObj
     * still refers to the last element visited, and its color is replaced with c. For example,
     * with entries red, blue and then the custom entry, asking for green turns the custom entry
     * green and selects it. The cast requires a DefaultComboBoxModel.
     */
    private void selectColorItem(JComboBox combo, Color c) {
        boolean found = false;
        Object[] colorObj = null;
        DefaultComboBoxModel cm = (DefaultComboBoxModel) combo.getModel();

        for (int i = 0; i < combo.getItemCount(); i++) {
            colorObj = (Object[]) cm.getElementAt(i);
            if (((Color) colorObj[0]).equals(c)) {
                found = true;
                break;
            }

        }

        if (!found)
            colorObj[0] = c;

        combo.setSelectedItem(colorObj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see rma.awt.DefaultJPanel#refresh()
     */
    public void refresh() {
        // Does nothing; loading from the properties object happens in fillPanel.
        return;
    }

    /*
     * (non-Javadoc)
     * 
     * @see rma.awt.DefaultJPanel#validatePanel()
     */
    public boolean validatePanel() {
        // Checks only the data-points Skip and Offset fields, and only while Custom points is
        // selected.
        int skip = RMAIO.parseInt(skipPtsTxt.getText());
        int offset = RMAIO.parseInt(offsetPtsTxt.getText());

        // Integer.MIN_VALUE is exempt because savePanel turns it into 0. For example, a skip of -2
        // with Custom points posts the error and returns false, while -2 with None points passes.
        if (skip < 0 && skip != Integer.MIN_VALUE && pointCustomRadio.isSelected()) {
            RMAIO.postError(this,
                    "You cannont skip a negative number of data points");
            return false;
        }

        if (offset < 0 && offset != Integer.MIN_VALUE && pointCustomRadio.isSelected()) {
            RMAIO.postError(this,
                    "You cannot have a negative data point offset");
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see rma.awt.DefaultJPanel#savePanel()
     */
    public boolean savePanel() {
        // If no data has been set, return;
        if (_properties == null)
            return true;

        // Validate all the fields
        if (!validatePanel())
            return false;

        // Line properties
        if (lineCustomRadio.isSelected()) {

            // Line settings are written only in the Custom branch. Under None only drawLine and
            // fillType change, so the stored pattern, width, colors and step style keep their old
            // values.
            _properties.setInterpolateMissing(lineInterpolateMissing.isSelected());

            if (lineLinearTypeRadio.isSelected()) {
                _properties.setLineStepStyle(0);
            } else if (lineSteppedTypeRadio.isSelected()) {
                _properties
                        .setLineStepStyle(1);
            }

            // Always true inside this branch.
            _properties.setDrawLine(lineCustomRadio.isSelected());
            float[] linePattern = (float[]) lineStyleCombo.getSelectedItem();
            // The single-element {50f} array is the solid marker and is stored as null, which
            // BasicStroke treats as an undashed line. Any other pattern is stored as the same
            // array object taken from the combo, so fillPanel can select it again by identity.
            if (linePattern.length == 1 && linePattern[0] == 50f)
                linePattern = null;
            _properties.setLinePattern(linePattern);
            // Both casts assume that the selections are the Float and Object[] entries the
            // constructor put in the models.
            float lineThickness = ((Float) lineWeightCombo.getSelectedItem()).floatValue();
            _properties.setLineWidth(lineThickness);
            _properties.setLineColor((Color) ((Object[]) lineColorCombo.getSelectedItem())[0]);
            // Maps the radios to fill types: None 0, Above 1, Below 2.
            if (lineFillNoneRadio.isSelected()) {
                _properties.setFillType(0);
            } else if (lineFillAboveRadio.isSelected()) {
                _properties.setFillType(1);
            } else if (lineFillBelowRadio.isSelected()) {
                _properties.setFillType(2);
            }
            _properties.setFillColor((Color) ((Object[]) lineFillColorCombo.getSelectedItem())[0]);
            _properties.setFillPattern(((Integer)lineFillPatternCombo.getSelectedItem()).intValue());
        } else {
            // The area fill is switched off along with the line.
            _properties.setDrawLine(false);
            _properties.setFillType(0);
        }

        // Points properties
        _properties.setDrawPoints(pointCustomRadio.isSelected());
        // Symbol type, colors and size are saved even when points are off, so turning points back
        // on finds them unchanged.
        int symbolType = ((Integer) pointStyleCombo.getSelectedItem()).intValue();
        _properties.setSymbolType(symbolType);
        _properties.setSymbolFillColor((Color) ((Object[]) pointFillColorCombo.getSelectedItem())[0]);
        _properties.setSymbolLineColor((Color) ((Object[]) pointLineColorCombo.getSelectedItem())[0]);
        _properties.setSymbolSize(sizeSpinBox.getValue());

        // Decide what to save based on selection
        if (drawDataPtsRadio.isSelected() && pointCustomRadio.isSelected()) {
            // Data-points mode stores the typed counts, with MIN_VALUE turned into 0 as in
            // fillPanel.
            _properties.setAutoSkipPoints(false);
            _properties.setDrawOnPoints(drawDataPtsRadio.isSelected());
            int skip = RMAIO.parseInt(skipPtsTxt.getText());
            int offset = RMAIO.parseInt(offsetPtsTxt.getText());
            _properties.setSkipPoints(skip == Integer.MIN_VALUE ? 0 : skip);
            _properties.setOffsetPoint(offset == Integer.MIN_VALUE ? 0 : offset);
        } else if (drawIntervalPtsRadio.isSelected()
                && pointCustomRadio.isSelected()) {
            // Interval mode resets the stored skip and offset to 0.
            _properties.setDrawOnPoints(false);
            _properties.setAutoSkipPoints(false);
            _properties.setSkipPoints(0);
            _properties.setOffsetPoint(0);
        } else if (autoSkipRadio.isSelected() && pointCustomRadio.isSelected()) {
            // Auto-skip leaves the stored skip and offset untouched. When points are off none of
            // these branches runs, and the draw-mode flags keep their old values.
            _properties.setDrawOnPoints(false);
            _properties.setAutoSkipPoints(true);
        }

        // Fill in place holder information
        if (misssingCustomRadio.isSelected()) {
            G2dLineProperties pointProperties = fillerSymbolPanel.getData();

            // If the editor returns null, _drawMissingData is left as it was.
            if (pointProperties != null) {
                _properties._placeholderPointFillColor = pointProperties
                        .getPointFillColor();
                _properties._placeholderPointLineColor = pointProperties
                        .getPointLineColor();
                _properties._placeholderSymbolSize = pointProperties
                        .getSymbolSize();
                _properties._placeholderSymbolType = pointProperties
                        .getSymbolType();
                _properties._drawMissingData = true;
            }
        } else {
            _properties._drawMissingData = false;
        }
        
        // Only raises the object's modified flag; an unmodified panel never clears it.
        if (isModified()) {
            _properties.setModified(true);
        }
        
        return true;
    }

    /**
     * Stores the reference without loading any widgets, so call fillPanel afterwards. savePanel
     * writes into this same object.
     */
    public void setData(G2dLineProperties prop) {
        this._properties = prop;
    }

    /**
     * Returns the object given to setData; its fields reflect the panel's edits only after
     * savePanel.
     */
    public G2dLineProperties getData() {
        return this._properties;
    }

    /**
     * Preview drawn from the owner's live widget selections rather than from the saved properties,
     * so it shows unsaved edits.
     */
    public static class SamplePanel extends JPanel {

        private final G2dLinePropertiesPanel panel;

        SamplePanel(G2dLinePropertiesPanel panel) {
            this.panel = panel;
        }

        /**
         * Paints the fill, then the line, then the symbol, so the line lies over the fill and the
         * symbol over the line. The fill and line run only for Custom line, and the symbol only
         * for Custom points.
         */
        public void paint(Graphics g) {
            super.paint(g);

            // Nothing is drawn while the sample panel is disabled
            if (!isEnabled())
                return;

            // Element 0 of each {Color, label} item is the color.
            Color lineColor = (Color) ((Object[]) panel.lineColorCombo.getSelectedItem())[0];
            Color pointFColor = (Color) ((Object[]) panel.pointFillColorCombo.getSelectedItem())[0];
            Color pointLColor = (Color) ((Object[]) panel.pointLineColorCombo.getSelectedItem())[0];
            Color lineFColor = (Color) ((Object[]) panel.lineFillColorCombo.getSelectedItem())[0];

            float linePattern[] = (float[]) panel.lineStyleCombo.getSelectedItem();

            // Same solid-marker test as in savePanel; the resulting null dash array gives a solid
            // stroke.
            if (linePattern.length == 1 && linePattern[0] == 50f)
                linePattern = null;
            float lineThickness = ((Float) panel.lineWeightCombo.getSelectedItem()).floatValue();
            int symbolType = ((Integer) panel.pointStyleCombo.getSelectedItem()).intValue();

            int size = panel.sizeSpinBox.getValue();

            Dimension d = getSize();
            Color oldColor = g.getColor();

            Graphics2D g2d = (Graphics2D) g;

            if (panel.lineCustomRadio.isSelected()) {
                // Draw the fill; pattern 0 is a solid fill
                int filltype = ((Integer)panel.lineFillPatternCombo.getSelectedItem()).intValue();
                
                // The rectangles meet at the line's y of height/2 + 2. For a 200 by 100 panel,
                // Above fills x 5..195 and y 15..52, the line is at y 52, and Below fills y
                // 52..92. With the None fill radio, neither rectangle is drawn.
                if (filltype == 0)
                {
                    g2d.setColor(lineFColor);
                    if (panel.lineFillAboveRadio.isSelected()) {
                        g2d.fillRect(5, 15, d.width - 10, d.height / 2 - 13);
                    } else if (panel.lineFillBelowRadio.isSelected()) {
                        g2d.fillRect(5, d.height / 2 + 2, d.width - 10, d.height / 2 - 10);
                    }
                }
                else
                {
                    // Patterned fills come from FillPatternFactory and are drawn at 50% opacity.
                    // The composite and paint are restored afterwards so that the line and the
                    // symbol are drawn opaque.
                    Composite oldac = ((Graphics2D) g).getComposite();
                    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
                    Paint op = g2d.getPaint();
                
                    Paint tp = FillPatternFactory.createFillPattern(filltype, lineFColor);
                    g2d.setPaint(tp);
                    ((Graphics2D) g).setComposite(ac);
                    if (panel.lineFillAboveRadio.isSelected()) {
                        g2d.fillRect(5, 15, d.width - 10, d.height / 2 - 13);
                    } else if (panel.lineFillBelowRadio.isSelected()) {
                        g2d.fillRect(5, d.height / 2 + 2, d.width - 10, d.height / 2 - 10);
                    }
                    g2d.setComposite(oldac);
                    g2d.setPaint(op);
                }

                // Set line style and draw the line
                g2d.setColor(lineColor);

                Stroke oldStroke = g2d.getStroke();
                // Uses butt caps, miter joins with a limit of 10, the chosen dash array and phase
                // 0. The old stroke is restored afterwards so the symbol is not drawn with it.
                BasicStroke bs = new BasicStroke(lineThickness,
                        BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                        linePattern, 0.0f);

                g2d.setStroke(bs);
                g2d.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
                g2d.setStroke(oldStroke);
            }
            // Now draw points on the line
            if (panel.pointCustomRadio.isSelected()) {
                // Centers the symbol horizontally on the line's y coordinate, passing the point
                // line color before the fill color.
                Symbol.draw(g, d.width / 2, d.height / 2 + 2, symbolType,
                        pointLColor, pointFColor, size);
            }

            // Reset the color
            g.setColor(oldColor);
        }
    }
    
    /** Color Chooser Utilities **/
    JColorChooser _colorChooser;
    /**
     * Created lazily and shared by all four color dialogs, so each dialog opens showing the last
     * color picked in any of them.
     */
    private JColorChooser getColorChooser() {
        if(_colorChooser == null)
            _colorChooser = new JColorChooser();
        return _colorChooser;
    }
    
    /** Private wrapper to decide if two float arrays are equal **/
    private class ArrayWrapper {
        /**
         * The float array that equals compares element by element.
         */
        float[] m_data = null;
        public ArrayWrapper(float[] data) {
        	m_data = data;
        }
        /**
         * Compares against a raw float[], not another wrapper. It returns false for null, for
         * other types or for a length difference, and otherwise compares element by element; for
         * example, a wrapper of {50f} equals new float[] {50f}.
         */
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            
            if(!(obj instanceof float[]))
            	return false;
            if(((float[])obj).length != m_data.length)
            	return false;
            
            for(int i = 0; i < m_data.length; i++) {
            	if(m_data[i] != ((float[])obj)[i])
            		return false;
            }
            
            return true;
        }
        public float[] getData() {
            return m_data;
        }
    }

}
