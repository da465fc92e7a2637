/*
 * Swing panel for editing one DataTypeProperties: fixed or automatic axis maximum and minimum,
 * viewport weight, and axis reversal. setData binds the object, fillPanel copies its values into
 * the fields and check boxes, and savePanel checks the input and writes it back into the same
 * object. Each Auto check box is the inverse of the matching has-flag, and its listener enables or
 * disables the number field beside it. Call setData, then fillPanel or refresh, before the user
 * edits, and call savePanel to keep the changes.
 */
package hec.gfx2d;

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

public class DataTypePanel extends DefaultJPanel
{
  /**
   * Object being edited. setData binds it and savePanel changes it in place. Null means there is
   * nothing to show or save.
   */
  private DataTypeProperties _properties;
  private RMADecimalField maxAxisValueFld = new RMADecimalField();
  private RMADecimalField minAxisValueFld = new RMADecimalField();
  private RMADecimalField viewPortWeightFld = new RMADecimalField();
  /**
   * Ticking an Auto box means no fixed value, and its listener then disables the matching field.
   */
  private RmaJCheckBox jAutoMaxAxisValueCheck = new RmaJCheckBox("Maximum:");
  private RmaJCheckBox jAutoMinAxisValueCheck = new RmaJCheckBox("Minimum:");
  private RmaJCheckBox jAutoViewportWeightCheck = new RmaJCheckBox("Viewport Weight:");
  private RmaJCheckBox jReverseAxisCheck = new RmaJCheckBox("Reverse Axis");
  private JLabel jAutoLabel = new JLabel("Auto");
  /**
   * Kept as fields so fillPanel can call them directly after it sets the check boxes in code.
   */
  private ActionListener _maxAl;
  private ActionListener _minAl;
  private ActionListener _weightAl;

  /**
   * Default constructor
   */
  public DataTypePanel()
  {
    this.setLayout(new GridBagLayout());
    getInsets();
    this.setName("Scale");
    // All controls sit in one inner panel that fills this one. The check boxes in column 0, rows 1
    // to 3, line up with their fields in column 1, and the Auto label heads column 0.
    JPanel backPanel = new JPanel(new GridBagLayout());
    add(backPanel,  
    		new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				               GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				               RMAInsets.insets(0, 0, 0, 0), 0, 0));

    backPanel.add(jAutoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               RMAInsets.insets(5, 5, 0, 0), 0, 0));
    backPanel.add(jAutoMaxAxisValueCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               RMAInsets.insets(5, 5, 0, 0), 0, 0));
    backPanel.add(jAutoMinAxisValueCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               RMAInsets.insets(5, 5, 0, 0), 0, 0));
    backPanel.add(jAutoViewportWeightCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               RMAInsets.insets(5, 5, 0, 0), 0, 0));
    // Only this last row has vertical weight, so extra height goes below it and the controls stay
    // at the top.
    backPanel.add(jReverseAxisCheck, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               RMAInsets.insets(25, 5, 5, 0), 0, 0));
    backPanel.add(maxAxisValueFld, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               RMAInsets.insets(5, 5, 0, 5), 0, 0));
    backPanel.add(minAxisValueFld, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               RMAInsets.insets(5, 5, 0, 5), 0, 0));
    backPanel.add(viewPortWeightFld, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               RMAInsets.insets(5, 5, 0, 5), 0, 0));
    jAutoMaxAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
    jAutoMinAxisValueCheck.setMargin(RMAInsets.insets(0,0,0,0));
    jReverseAxisCheck.setMargin(RMAInsets.insets(0,0,0,0));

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

    // Sized only after every component is added, so the preferred size covers the whole layout.
    Dimension d = getPreferredSize();
    setSize(d);
  }
  
  public void actionPerformed(ActionEvent e)
  {
	
  }

  /**
   * A null binding clears the fields instead of reading from it.
   */
  public void fillPanel()
  {
   	 if(_properties == null) 
	 {
	 	clearPanel();
		return;
	 }
    // Values are loaded even when an Auto box will be ticked, so unticking it shows the last
    // stored number.
    maxAxisValueFld.setValue(_properties.getDefaultMaxAxisValue());
    minAxisValueFld.setValue(_properties.getDefaultMinAxisValue());
    viewPortWeightFld.setValue(_properties.getViewportWeight());
    jAutoMaxAxisValueCheck.setSelected(!_properties.hasDefaultMaxAxisValue());
    jAutoMinAxisValueCheck.setSelected(!_properties.hasDefaultMinAxisValue());
    jReverseAxisCheck.setSelected(_properties.isYAxisReversed());
    jAutoViewportWeightCheck.setSelected(!_properties.hasViewportWeight());
	// update the enabled states
	_minAl.actionPerformed(null);
	_maxAl.actionPerformed(null);
	_weightAl.actionPerformed(null);
  }

  public void refresh()
  {
   fillPanel();
  }

  /**
   * Only a viewport weight of exactly 0.0 is rejected, with an error posted against this panel.
   * The check applies even when the weight's Auto box is ticked.
   */
  public boolean validatePanel()
  {
	  if(minAxisValueFld.getValue() > maxAxisValueFld.getValue())
	  {
	  }
	if(viewPortWeightFld.getValue() == 0.0)
	{
		 String msg ="Viewport weight can not be 0";
		 RMAIO.postError(this,msg);
		 return false;
	}
	  
	return true;
  }
 
  /**
   * With nothing bound it reports success, and a failed check leaves the properties untouched.
   * Field values are copied even when Auto is ticked, so only the has-flags record the Auto
   * choice.
   */
  public boolean savePanel()
  {
   if(_properties == null)
     return true;

	if(!validatePanel())
		return false;
 
    _properties.setHasDefaultMaxAxisValue(!jAutoMaxAxisValueCheck.isSelected());
    _properties.setHasDefaultMinAxisValue(!jAutoMinAxisValueCheck.isSelected());
    _properties.setDefaultMaxAxisValue(maxAxisValueFld.getValue());
    _properties.setDefaultMinAxisValue(minAxisValueFld.getValue());
    _properties.setYAxisReversed(jReverseAxisCheck.isSelected());
    _properties.setHasViewportWeight(!jAutoViewportWeightCheck.isSelected());
    _properties.setViewportWeight(viewPortWeightFld.getValue());
	return true;
  }

  /**
   * Only binds the object; fillPanel or refresh must follow for the controls to show it.
   */
  public void setData(DataTypeProperties properties)
  {
    _properties = properties;
  }

  public DataTypeProperties getData()
  {
    return _properties;
  }

  /**
   * Shows a non-modal properties dialog, with no parent frame, that holds an axis panel and a
   * scale panel.
   */
  public static void main(String[] args)
  {
    DefaultJPanel[] panels = new DefaultJPanel[] {new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()};
    G2dPropertiesDlg gd = new G2dPropertiesDlg((Frame) null, false, "", panels);
    gd.setVisible(true);
  }

	/**
	 * Empties the three number fields, then puts 1.0 in the weight field, matching the
	 * DataTypeProperties default, so validatePanel will not reject a cleared panel. The check
	 * boxes keep their state.
	 */
	public void clearPanel() 
	{
		maxAxisValueFld.clearPerformed();
    	minAxisValueFld.clearPerformed();
    	viewPortWeightFld.clearPerformed();
    	viewPortWeightFld.setValue(1.0);
	}
  
}
