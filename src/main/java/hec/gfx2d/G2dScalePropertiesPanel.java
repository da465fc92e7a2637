/*
 * Edits one ScaleProperties object through a two-column grid. Six numeric fields each sit beside
 * an "auto" check box, and two extra boxes cover axis reversal and X/Y swapping. The caller hands
 * the object in with setData, then calls fillPanel or refresh to copy its values into the widgets.
 * savePanel runs validatePanel and, only if that passes, writes every widget back into the same
 * object. Each auto box is tied to its field, so a selected box makes the field read-only. With no
 * object set, fillPanel clears the numeric fields and savePanel reports success without writing
 * anything.
 */
package hec.gfx2d;

import hec.geometry.ScaleProperties;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * class used to edit the properties of a ScaleProperties object.
 */
public class G2dScalePropertiesPanel extends DefaultJPanel implements ScalePropertiesPanel
{
    /**
     * The object being edited, shared by fillPanel and savePanel. It stays null until setData is
     * called, and both methods treat null as "nothing to edit".
     */
    protected ScaleProperties _properties = null;
    
    /**
     * Numeric editors, each in column 1 of the row of its check box: axis max and min in rows 1
     * and 2, view max and min in rows 3 and 4, and major and minor tic intervals in rows 5 and 6.
     */
    RMADecimalField minorUnitIntervalTxt = new RMADecimalField();
    RMADecimalField majorUnitIntervalTxt = new RMADecimalField();
    RMADecimalField maxAxisValueTxt = new RMADecimalField();
    RMADecimalField minAxisValueTxt = new RMADecimalField();
    RMADecimalField minViewValueTxt = new RMADecimalField();
    RMADecimalField maxViewValueTxt = new RMADecimalField();
    
    /**
     * A selected "auto" box means the property is computed automatically, and its paired field is
     * then made non-editable.
     */
    RmaJCheckBox jAutoMaxAxisValueCheck = new RmaJCheckBox("Maximum:");
    RmaJCheckBox jAutoMinAxisValueCheck = new RmaJCheckBox("Minimum:");
    RmaJCheckBox jAutoMajorTicCheckBox = new RmaJCheckBox("Major Tic Interval:");
    RmaJCheckBox jAutoMinorTicCheckBox = new RmaJCheckBox("Minor Tic Interval:");
    RmaJCheckBox jAutoMaxViewCheck = new RmaJCheckBox("View Maximum:");
    RmaJCheckBox jAutoMinViewCheck = new RmaJCheckBox("View Minimum:");
    /**
     * These two boxes have no paired field and span both grid columns below the range rows.
     */
    RmaJCheckBox jReverseAxisCheck = new RmaJCheckBox("Reverse (Invert) Axis");
    RmaJCheckBox jSwitchAxisCheck = new RmaJCheckBox("Switch X and Y Axis");
    
    /**
     * Header shown above the check-box column in row 0, so the boxes read as "Auto" toggles.
     */
    JLabel jAutoLabel = new JLabel("Auto");
    

    /**
     * Builds the grid, links each auto box to its field, then sizes the panel to its preferred
     * size.
     */
    public G2dScalePropertiesPanel()
    {
        super();
        setLayout(new GridBagLayout());
        getInsets();
        setName("Scale");

        // All rows live in backPanel, which fills this panel with weight 1.0 so the grid receives
        // any extra space.
        JPanel backPanel = new JPanel(new GridBagLayout());
        add(backPanel, new GridBagConstraints(0, // X
                 0, // Y
                 1, // Width
                 1, // Height
                 1.0, 1.0 // Weights
                 , GridBagConstraints.NORTHWEST, // ANCHOR
                 GridBagConstraints.BOTH, // (FILL) resize x or y.
                RMAInsets.insets(0,0,0,0), // Insets
                 0, // ipadx
                 0 // ipady
                ));
                
        // Column 0 holds the header and check boxes with no fill and zero weight, so it stays only
        // as wide as its widest label.
        backPanel.add(jAutoLabel, 
                      new GridBagConstraints(0, // X
                                             0, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));        
        backPanel.add(jAutoMaxAxisValueCheck,
                      new GridBagConstraints(0, // X
                                             1, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(jAutoMinAxisValueCheck,
                      new GridBagConstraints(0, // X
                                             2, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(jAutoMaxViewCheck,
                      new GridBagConstraints(0, // X
                                             3, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(jAutoMinViewCheck,
                      new GridBagConstraints(0, // X
                                             4, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(jAutoMajorTicCheckBox,
                      new GridBagConstraints(0, // X
                                             5, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        // The minor-tic row gets a bottom inset of 5 to separate the numeric rows from the reverse
        // and switch boxes below.
        backPanel.add(jAutoMinorTicCheckBox,
                      new GridBagConstraints(0, // X
                                             6, // Y
                                             1, // Width
                                             1, // Height
                                             0.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,5,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        // Rows 7 and 8 carry vertical weight 1.0, so they take up the extra height and rows 0 to 6
        // stay packed at the top under the NORTHWEST anchor.
        backPanel.add(jReverseAxisCheck,
                      new GridBagConstraints(0, // X
                                             7, // Y
                                             2, // Width
                                             1, // Height
                                             1.0, 1.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,5,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(jSwitchAxisCheck,
                      new GridBagConstraints(0, // X
                                             8, // Y
                                             2, // Width
                                             1, // Height
                                             1.0, 1.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.NONE, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,5,0), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        // Fields use horizontal weight 1.0 and horizontal fill, so they stretch to take any extra
        // width while the check-box column keeps its natural size.
        backPanel.add(maxAxisValueTxt, 
                      new GridBagConstraints(1, // X
                                             1, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(minAxisValueTxt, 
                      new GridBagConstraints(1, // X
                                             2, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(maxViewValueTxt,
                      new GridBagConstraints(1, // X
                                             3, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(minViewValueTxt,
                      new GridBagConstraints(1, // X
                                             4, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        backPanel.add(majorUnitIntervalTxt,
                      new GridBagConstraints(1, // X
                                             5, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,0,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));
        // The last field matches the bottom inset of 5 on the minor-tic check box in row 6, so
        // both cells keep the same height.
        backPanel.add(minorUnitIntervalTxt,
                      new GridBagConstraints(1, // X
                                             6, // Y
                                             1, // Width
                                             1, // Height
                                             1.0, 0.0 // Weights
                                             , GridBagConstraints.NORTHWEST, // ANCHOR
                                             GridBagConstraints.HORIZONTAL, // (FILL) resize x or y.
                                             RMAInsets.insets(5,5,5,5), // Insets
                                             0, // ipadx
                                             0 // ipady
                                             ));

        // Zero margins keep the check boxes compact so their text lines up with the header label.
        jAutoMaxAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMinAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMajorTicCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMinorTicCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMaxViewCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMinViewCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jReverseAxisCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jSwitchAxisCheck.setMargin(RMAInsets.insets(0,0,0,0));
        
        // Each listener couples one box to one field. Action events fire on user clicks but not on
        // programmatic setSelected calls, so fillPanel sets the field editability itself.
        jAutoMaxAxisValueCheck.addActionListener(new TextFieldStateUpdater(jAutoMaxAxisValueCheck,maxAxisValueTxt));
        jAutoMinAxisValueCheck.addActionListener(new TextFieldStateUpdater(jAutoMinAxisValueCheck,minAxisValueTxt));
        jAutoMajorTicCheckBox.addActionListener(new TextFieldStateUpdater(jAutoMajorTicCheckBox,majorUnitIntervalTxt));
        jAutoMinorTicCheckBox.addActionListener(new TextFieldStateUpdater(jAutoMinorTicCheckBox,minorUnitIntervalTxt));
        jAutoMaxViewCheck.addActionListener(new TextFieldStateUpdater(jAutoMaxViewCheck,maxViewValueTxt));
        jAutoMinViewCheck.addActionListener(new TextFieldStateUpdater(jAutoMinViewCheck,minViewValueTxt));

        // Must run after every component has been added, since the preferred size is computed from
        // the finished grid.
        Dimension d = this.getPreferredSize();
        this.setSize(d);
    }
    
    /**
     * Flips one field between editable and read-only when its box is clicked. The RMADecimalField
     * fields are passed where an RmaJTextField is expected.
     */
    private class TextFieldStateUpdater implements ActionListener
    {
        RmaJTextField m_textField = null;
        RmaJCheckBox m_checkBox = null;
        public TextFieldStateUpdater(RmaJCheckBox checkBox,RmaJTextField tf)
        {
            m_checkBox = checkBox;
            m_textField = tf;
        }
        public void actionPerformed(ActionEvent e)
        {
            // For example, checking "Maximum:" makes the axis-maximum field read-only, and
            // unchecking it makes the field editable again.
            m_textField.setEditable(!m_checkBox.isSelected());
        }
    }

    public void actionPerformed(ActionEvent e)
    {
    }

    /**
     * Copies the edited object into the widgets. It clears the numeric fields instead if no object
     * has been set.
     */
    public void fillPanel()
    {
        if(_properties == null)
        {
            clearPanel();
            return;
        }
        
        majorUnitIntervalTxt.setValue(_properties.getMajorTicInterval());
        minorUnitIntervalTxt.setValue(_properties.getMinorTicInterval());
        // The axis fields show the configured maximum and minimum scale values.
        maxAxisValueTxt.setValue(_properties.getMaxScaleValue());
        minAxisValueTxt.setValue(_properties.getMinScaleValue());
        // The view fields show the actual maximum and minimum scale values, a separate pair from
        // the axis limits above.
        maxViewValueTxt.setValue(_properties.getActualMaxScaleValue());
        minViewValueTxt.setValue(_properties.getActualMinScaleValue());
        jAutoMaxAxisValueCheck.setSelected(_properties.isAutomaticMax());
        jAutoMinAxisValueCheck.setSelected(_properties.isAutomaticMin());
        jAutoMinViewCheck.setSelected(_properties.isAutomaticViewMin());
        jAutoMaxViewCheck.setSelected(_properties.isAutomaticViewMax());
        jAutoMinorTicCheckBox.setSelected(_properties.isAutoComputeMinorTics());
        jAutoMajorTicCheckBox.setSelected(_properties.isAutoComputeMajorTics());
        
        // The editability is set directly from the object's flags, because setSelected above does
        // not fire the TextFieldStateUpdater listeners.
        maxAxisValueTxt.setEditable(!_properties.isAutomaticMax());
        minAxisValueTxt.setEditable(!_properties.isAutomaticMin());
        majorUnitIntervalTxt.setEditable(!_properties.isAutoComputeMajorTics());
        minorUnitIntervalTxt.setEditable(!_properties.isAutoComputeMinorTics());
        maxViewValueTxt.setEditable(!_properties.isAutomaticViewMax());
        minViewValueTxt.setEditable(!_properties.isAutomaticViewMin());
        
        jReverseAxisCheck.setSelected(_properties.isReversed());
        // Swapping is only offered when the object allows it, but the box still shows the current
        // swap state even while disabled.
        jSwitchAxisCheck.setEnabled(_properties.canSwapXYAxis());
        jSwitchAxisCheck.setSelected(_properties.swapXYAxis());
    }
    
    /**
     * Re-reads the current object into the widgets and discards unsaved edits.
     */
    public void refresh()
    {
        fillPanel();
    }
    
    /**
     * Checks the field values no matter which auto boxes are selected, and stops at the first
     * failure after posting a message through RMAIO.postError. For example, a major interval of 0
     * fails, major 5 with minor 10 fails, and major 5 with minor 5 passes because equal intervals
     * are allowed.
     */
    public boolean validatePanel()
    {
        if(majorUnitIntervalTxt.getValue()<=0)
        {
            RMAIO.postError(this, "The major tic interval must be defined and greater than zero.");
            return false;
        }
        // This compares the two intervals only after the major interval is known to be positive.
        if(minorUnitIntervalTxt.getValue() > majorUnitIntervalTxt.getValue())
        {
            RMAIO.postError(this, "The Minor Tic interval cannot be greater than the Major Tic interval.");
            return false;
        }
        // inverted axis and view ranges are accepted
        if((minAxisValueTxt.getValue()>maxAxisValueTxt.getValue()))
        {
        }
        if((maxViewValueTxt.getValue()<minViewValueTxt.getValue()))
        {
        }

        // Reaching here means both tic-interval checks passed.
        return true;
    }
    
    /**
     * Writes the widgets back into the edited object and returns false only when validation fails.
     * Validation runs before any setter, so a rejected save leaves the object untouched. The auto
     * flags are written first, and every field value is written even when its auto box is
     * selected.
     */
    public boolean savePanel()
    {
        // With nothing to edit, there is nothing to save, so this reports success.
        if(_properties == null) return true;
        if(!validatePanel()) return false;
        _properties.setAutomaticMax(jAutoMaxAxisValueCheck.isSelected());
        _properties.setAutomaticMin(jAutoMinAxisValueCheck.isSelected());
        _properties.setAutomaticViewMax(jAutoMaxViewCheck.isSelected());
        _properties.setAutomaticViewMin(jAutoMinViewCheck.isSelected());
        _properties.setAutoComputeMajorTics(jAutoMajorTicCheckBox.isSelected());
        _properties.setAutoComputeMinorTics(jAutoMinorTicCheckBox.isSelected());
        _properties.setMaxScaleValue(maxAxisValueTxt.getValue());
        _properties.setMinScaleValue(minAxisValueTxt.getValue());
        _properties.setActualMaxScaleValue(maxViewValueTxt.getValue());
        _properties.setActualMinScaleValue(minViewValueTxt.getValue());
        _properties.setMinorTicInterval(minorUnitIntervalTxt.getValue());
        _properties.setMajorTicInterval(majorUnitIntervalTxt.getValue());
        _properties.setMajorTicInterval(majorUnitIntervalTxt.getValue());
        _properties.setMinorTicInterval(minorUnitIntervalTxt.getValue());
        // The swap state is written from the box even when the box was disabled by fillPanel.
        _properties.setReversed(jReverseAxisCheck.isSelected());
        _properties.setSwapXYAxis(jSwitchAxisCheck.isSelected());
        return true;
    }
    /**
     * Only stores the reference. The widgets keep showing old values until fillPanel or refresh is
     * called.
     */
    public void setData(ScaleProperties scale)
    {
        _properties = scale;
    }
    /**
     * Returns the same object passed to setData, including any changes made by savePanel.
     */
    public ScaleProperties getData()
    {
        return _properties;
    }
    /**
     * Test method to experiment with this class.
     * Programmers should never call this method.
     */
    public static void main (String [] args)
    {
        // Opens a dialog with no owner frame and an empty title, holding a new axis panel and a
        // new scale panel. Neither panel is given data here.
        G2dPropertiesDlg dialog = 
            new G2dPropertiesDlg((Frame)null,false,"",new DefaultJPanel[]{new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()});
        dialog.setVisible( true );
    }
    /* (non-Javadoc)
     * @see hec.gfx2d.ScalePropertiesPanel#clearPanel()
     */
    public void clearPanel()
    {
        // Only the six numeric fields are cleared. The check boxes and each field's editable state
        // keep whatever they had before.
        minorUnitIntervalTxt.clearPerformed();
        majorUnitIntervalTxt.clearPerformed();
        maxAxisValueTxt.clearPerformed();
        minAxisValueTxt.clearPerformed();
        minViewValueTxt.clearPerformed();
        maxViewValueTxt.clearPerformed();
    }
}
