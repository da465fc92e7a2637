/*
 * Edits a DataTypeProperties object through a form with axis maximum, axis minimum and viewport
 * weight fields, each paired with an Auto check box, plus a reverse-axis check box. Callers hand
 * the object in with setData, load it with fillPanel, and validate and write the fields back with
 * savePanel; getData returns that same object. Each Auto box disables its field while it is
 * selected. fillPanel calls the listeners directly, so the enabled states match the loaded values.
 */
package hec.client;

import hec.gfx2d.DataTypeProperties;
import hec.gfx2d.G2dAxisPropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dScalePropertiesPanel;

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
import rma.util.RMAIO;

/**
 * This panel is designed to hold general properties about a data type so that the corresponding properties
 * form in DSS vue can be generic.
 *
 */
public class DataTypePanel extends DefaultJPanel
{
    /**
     * Object being edited. While it is null, fillPanel clears the fields and savePanel writes
     * nothing.
     */
    private DataTypeProperties _properties;
    private RMADecimalField maxAxisValueFld = new RMADecimalField();
    private RMADecimalField minAxisValueFld = new RMADecimalField();
    private RMADecimalField viewPortWeightFld = new RMADecimalField();
    /**
     * The Auto boxes hold the inverse of the has-value flags in the properties: a selected box
     * means the property has no explicit value.
     */
    private RmaJCheckBox jAutoMaxAxisValueCheck = new RmaJCheckBox("Maximum:");
    private RmaJCheckBox jAutoMinAxisValueCheck = new RmaJCheckBox("Minimum:");
    private RmaJCheckBox jAutoViewportWeightCheck = new RmaJCheckBox("Viewport Weight:");
    private RmaJCheckBox jReverseAxisCheck = new RmaJCheckBox("Reverse Axis");
    private JLabel jAutoLabel=new JLabel("Auto");
    /**
     * Kept as fields so fillPanel can run them after setting the boxes in code, because
     * setSelected does not fire action events.
     */
    private ActionListener _maxAl;
    private ActionListener _minAl;
    private ActionListener _weightAl;


    public DataTypePanel() 
    {
        setLayout(new GridBagLayout());
        getInsets();
        this.setName("Scale");

        //-----------------------------Back Panel-------------------------------------------------------
        JPanel backPanel = new JPanel(new GridBagLayout());
        // backPanel fills the whole panel. Its column 0 holds the check boxes and column 1 the
        // matching value fields.
        add(backPanel,new GridBagConstraints(0,0,1,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,RMAInsets.insets(0,0,0,0),0,0));

        //-------------------------------Back Components------------------------------------------------
        backPanel.add(jAutoLabel,new GridBagConstraints(0, 0, 1, 1, 0, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
        backPanel.add(jAutoMaxAxisValueCheck,new GridBagConstraints(0, 1, 1, 1, 0, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
        backPanel.add(jAutoMinAxisValueCheck,new GridBagConstraints(0, 2, 1, 1, 0, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
        backPanel.add(jAutoViewportWeightCheck,new GridBagConstraints(0, 3, 1, 1, 0, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
        // Reverse Axis spans both columns and takes all the spare weight, which holds the rows
        // above at the top; it also has a larger top gap.
        backPanel.add(jReverseAxisCheck,new GridBagConstraints(0, 4, 2, 1, 1, 1 ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(25,5,5,0),0,0));

        // Value fields stretch horizontally beside their check boxes, in rows 1 to 3.
        backPanel.add(maxAxisValueFld,new GridBagConstraints(1, 1, 1, 1, 1, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0, 5),0,0));
        backPanel.add(minAxisValueFld,new GridBagConstraints(1, 2, 1, 1, 1, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0, 5),0,0));
        backPanel.add(viewPortWeightFld,new GridBagConstraints(1, 3, 1, 1, 1, 0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0, 5),0,0));

        jAutoMaxAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jAutoMinAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
        jReverseAxisCheck.setMargin(RMAInsets.insets(0,0,0,0));
        //------------------------------Listeners-----------------------------------------------------
        _maxAl = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                maxAxisValueFld.setEnabled(!jAutoMaxAxisValueCheck.isSelected());
            }
        };
        jAutoMaxAxisValueCheck.addActionListener(_maxAl);

        _minAl = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                minAxisValueFld.setEnabled(!jAutoMinAxisValueCheck.isSelected());
            }
        };
        jAutoMinAxisValueCheck.addActionListener(_minAl);

        _weightAl = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                viewPortWeightFld.setEnabled(!jAutoViewportWeightCheck.isSelected());
            }
        };
        jAutoViewportWeightCheck.addActionListener(_weightAl);

        Dimension d = getPreferredSize();
        setSize(d);
    }

    /**
     * Does nothing; field enabling is handled by the three anonymous listeners.
     */
    public void actionPerformed(ActionEvent e)
    {
       //nothing to do
    }

    /**
     * Fill the panel with data in the properties.
     */
    public void fillPanel()
    {
        if(_properties == null)
        {
            clearPanel();
            return;
        }
        
        maxAxisValueFld.setValue(_properties.getDefaultMaxAxisValue());
        minAxisValueFld.setValue(_properties.getDefaultMinAxisValue());
        viewPortWeightFld.setValue(_properties.getViewportWeight());
        // Example: hasDefaultMaxAxisValue false selects Auto for Maximum, and the _maxAl call
        // below then disables maxAxisValueFld.
        jAutoMaxAxisValueCheck.setSelected(!_properties.hasDefaultMaxAxisValue());
        jAutoMinAxisValueCheck.setSelected(!_properties.hasDefaultMinAxisValue());
        jReverseAxisCheck.setSelected(_properties.isYAxisReversed());
        jAutoViewportWeightCheck.setSelected(!_properties.hasViewportWeight());
        // The listeners ignore their event, so passing null is enough to sync each field's enabled
        // state with the box just set.
        _minAl.actionPerformed(null);
        _maxAl.actionPerformed(null);
        _weightAl.actionPerformed(null);
    }
    /**
     * Refills the panel from the properties.
     */
    public void refresh()
    {
        fillPanel();
    }

    /**
     * Validates the panel. Will post error dialogs if appropriate. Returns whether the contents are valid.
     */
    public boolean validatePanel()
    {
        // Both checks use the field values whatever the Auto boxes show. A minimum of 10 with a
        // maximum of 5 is rejected, while equal values pass; for the weight, only an exact 0 is
        // rejected.
        if (minAxisValueFld.getValue() > maxAxisValueFld.getValue())
        {
            RMAIO.postError(this,
                            "The minimum axis value cannot be greater than the maximum axis value");
            return false;
        }

        if (viewPortWeightFld.getValue() == 0)
        {
            RMAIO.postError(this, "Viewport weight can not be 0");
            return false;
        }
        return true;
    }


    /**
     * Sets the data from panel fields into the properties.
     */
    public boolean savePanel()
    {
        // With no bound properties, saving succeeds without validating, so an empty panel never
        // blocks its dialog.
        if(_properties == null)
        {
            return true;
        }
        else if(!validatePanel())
        {
            return false;
        }
        // Flags and values are written separately, so a value left in a field whose Auto box is
        // selected is still stored, next to a false has-flag.
        _properties.setHasDefaultMaxAxisValue(!jAutoMaxAxisValueCheck.isSelected());
        _properties.setHasDefaultMinAxisValue(!jAutoMinAxisValueCheck.isSelected());
        _properties.setDefaultMaxAxisValue(maxAxisValueFld.getValue());
            _properties.setDefaultMinAxisValue(minAxisValueFld.getValue());
        _properties.setYAxisReversed(jReverseAxisCheck.isSelected());
        _properties.setHasViewportWeight(!jAutoViewportWeightCheck.isSelected());
        _properties.setViewportWeight(viewPortWeightFld.getValue());
        return true;
    }


    public void setData(DataTypeProperties props)
    {
        _properties = props;
    }

    public DataTypeProperties getData()
    {
        return _properties;
    }

    /**
     * Standalone launcher that opens a G2dPropertiesDlg with no owner frame, holding an axis panel
     * and a scale panel.
     */
    public static void main(String[] args)
    {
        DefaultJPanel[] panels = new DefaultJPanel[]{new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()};
        G2dPropertiesDlg dialog = new G2dPropertiesDlg((Frame)null,false,"",panels);
        dialog.setVisible(true);
    }

    /**
     * Clears the panel. Revert to a null state.
     * 
     */
    public void clearPanel()
    {
        // The weight is set back to 1.0 after clearing so a cleared panel still passes the
        // non-zero weight check. The check boxes keep their state.
        maxAxisValueFld.clearPerformed();
        minAxisValueFld.clearPerformed();
        viewPortWeightFld.clearPerformed();
        viewPortWeightFld.setValue(1.0);
    }
}
