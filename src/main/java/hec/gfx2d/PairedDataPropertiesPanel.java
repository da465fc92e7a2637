/*
 * Builds a Swing panel for choosing how paired-data curves are styled: three mutually exclusive
 * top-level modes, two sub-options under the first mode, integer fields for major and label
 * intervals, and a legend checkbox. Item listeners on the three mode radios keep the dependent
 * controls enabled or editable to match the selection. When a mode becomes selected, the panel
 * tells its own registered listeners through an ItemEvent whose id is that mode's constant.
 * Callers are expected to call initialize() after construction to set defaults. The interval
 * getters return Integer.MIN_VALUE unless their mode is the selected one.
 */
package hec.gfx2d;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJRadioButton;

/**
 * Paired Data properties panel that allows user to set how the paired 
 * data curves will be drawn on the chart.
 */

public class PairedDataPropertiesPanel extends DefaultJPanel implements ItemSelectable
{
	/**
	 * Plot-state codes; they are the values taken by setPlotState and returned by getPlotState,
	 * and they are the id of the ItemEvent sent to registered listeners.
	 */
	public static final int USE_DIFFERENT_LINE_STYLES = 0;
	public static final int USE_MAJOR_MINOR_LINE_STYLES = 1;
	public static final int USE_LABEL_INTERVALS = 2;
	
    /**
     * Top-level mode radios (this one, major/minor and same-style) share one ButtonGroup; the
     * auto-generate and default-style radios form a separate group of sub-options.
     */
    RmaJRadioButton m_plotLineSytlesRadio = new RmaJRadioButton("Plot all lines with different line styles");
    RmaJRadioButton m_autoGenerateSytlesRadio = new RmaJRadioButton("Auto generate line styles");
    RmaJRadioButton m_useDefaultLineSytlesRadio = new RmaJRadioButton("Use line style set from properties");
    RmaJRadioButton m_plotMajorMinorSytlesRadio = new RmaJRadioButton("Plot major & minor line sytles") ;
    RmaJRadioButton m_plotAllLineStylesRadio = new RmaJRadioButton("Plot all lines with same line style");
    RmaJCheckBox m_curvesOnLegendCheck = new RmaJCheckBox("Display All Curves on the Legend");
    JLabel m_majorIntervalLabel = new JLabel("Major Interval"); 
    JLabel m_labelIntervalLabel = new JLabel("Label Interval"); 

    RMAIntegerField m_majorIntervalTxt = new RMAIntegerField();
    RMAIntegerField m_labelIntervalTxt = new RMAIntegerField();
    
    /**
     * Outside listeners notified by fireItemStateChanged; addItemListener keeps out null and
     * duplicate entries.
     */
    List m_listenerList = new Vector();
    
    public PairedDataPropertiesPanel()
    {
        super();
        // Exceptions from jbInit are printed and not rethrown, so a failure leaves a partly built
        // panel rather than a failed constructor.
        try{
            jbInit();
            setName("Paired Data Properties");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());
        m_plotLineSytlesRadio.setMargin(RMAInsets.INSETS0000);
        m_autoGenerateSytlesRadio.setMargin(RMAInsets.INSETS0000);
        m_useDefaultLineSytlesRadio.setMargin(RMAInsets.INSETS0000);
	       m_plotMajorMinorSytlesRadio.setMargin(RMAInsets.INSETS0000);
	       m_plotAllLineStylesRadio.setMargin(RMAInsets.INSETS0000);
		    
		    // Grid has rows 0 to 7; radios and the checkbox span both columns, labels sit in
		    // column 0 with a left inset of 20 to indent them under their radio, and fields fill
		    // column 1 horizontally.
		    add(m_plotLineSytlesRadio, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            RMAInsets.INSETS5505, 0, 0));
		    
		    add(m_autoGenerateSytlesRadio, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            new Insets(5,20, 0, 5), 0, 0));
			    
			add(m_useDefaultLineSytlesRadio, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
					        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
					        new Insets(5,20, 0, 5), 0, 0));
			    
		    add(m_plotMajorMinorSytlesRadio, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            RMAInsets.INSETS5505, 0, 0));
		    
		    add(m_majorIntervalLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            new Insets(5,20, 0, 5), 0, 0));
		    
		    add(m_majorIntervalTxt, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
		            RMAInsets.INSETS5505, 0, 0));

		    add(m_plotAllLineStylesRadio, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            RMAInsets.INSETS5505, 0, 0));

		    add(m_labelIntervalLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            new Insets(5,20, 0, 5), 0, 0));
		    
		    add(m_labelIntervalTxt, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
		            RMAInsets.INSETS5505, 0, 0));
		    
		    // The only weighty of 1.0 is on this last row, so extra height collects at the bottom
		    // and the controls stay packed at the top.
		    add(m_curvesOnLegendCheck, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0
		            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
		            RMAInsets.INSETS5555, 0, 0));
	   
		    
		    //add radio buttons to button group so only one button
		    //can be selected at a time
		    ButtonGroup group = new ButtonGroup(); 
		    group.add(m_plotLineSytlesRadio);
		    group.add(m_plotMajorMinorSytlesRadio);
		    group.add(m_plotAllLineStylesRadio);
		    
		    // A second group makes the two sub-options exclusive with each other while leaving
		    // them independent of the top-level modes.
		    group = new ButtonGroup(); 
		    group.add(m_autoGenerateSytlesRadio);
		    group.add(m_useDefaultLineSytlesRadio);
    
	        // The listener runs on both SELECTED and DESELECTED, so the sub-options follow this
	        // radio's state either way, but outside listeners are told only on selection.
	        m_plotLineSytlesRadio.addItemListener(
	                new ItemListener(){
	                    public void itemStateChanged(ItemEvent e)
	                    {
	                        m_autoGenerateSytlesRadio.setEnabled(
	                                m_plotLineSytlesRadio.isSelected());
	                        m_useDefaultLineSytlesRadio.setEnabled(
	                                m_plotLineSytlesRadio.isSelected());
	                        if(e.getStateChange() == ItemEvent.SELECTED)
	                            PairedDataPropertiesPanel.this.fireEvent(USE_DIFFERENT_LINE_STYLES);
	                    }
	                }
	            );
	        m_plotMajorMinorSytlesRadio.addItemListener(
	                new ItemListener(){

	                    public void itemStateChanged(ItemEvent e)
	                    {
	                        // The field is made read-only rather than disabled, so a stored
	                        // interval stays visible while its mode is off.
	                        m_majorIntervalTxt.setEditable(
	                                m_plotMajorMinorSytlesRadio.isSelected());
	                        if(e.getStateChange() == ItemEvent.SELECTED)
	                            PairedDataPropertiesPanel.this.fireEvent(USE_MAJOR_MINOR_LINE_STYLES);
	                    }
	                }
	            );
	        m_plotAllLineStylesRadio.addItemListener(
	                new ItemListener(){

	                    public void itemStateChanged(ItemEvent e)
	                    {
	                        m_labelIntervalTxt.setEditable(
	                                m_plotAllLineStylesRadio.isSelected());
	                        if(e.getStateChange() == ItemEvent.SELECTED)
	                            PairedDataPropertiesPanel.this.fireEvent(USE_LABEL_INTERVALS);
	                    }
	                }
	            );
	    }
    
   
    public void setShowAllLegendItems(boolean show)
    {
        m_curvesOnLegendCheck.setSelected(show);
    }

    public boolean getShowAllLegendItems()
    {
    	return m_curvesOnLegendCheck.isSelected();
    }

    /**
     * Selecting the first radio only runs that radio's own listener, so both interval fields would
     * stay editable unless they are locked here explicitly.
     */
    public void initialize()
    {
        m_plotLineSytlesRadio.setSelected(true);
        m_useDefaultLineSytlesRadio.setSelected(true);
        m_labelIntervalTxt.setEditable(false);
        m_majorIntervalTxt.setEditable(false);
    }
    
    /**
     * The mode code becomes the event id, with this panel as both source and item and the state
     * always SELECTED.
     */
    private void fireEvent(int id){
        fireItemStateChanged(new ItemEvent(this, id,this,ItemEvent.SELECTED));        
    }
    
    private void fireItemStateChanged(ItemEvent e){
        // Listeners are called in registration order on the thread that changed the radio.
        for(int i=0; i< m_listenerList.size(); i++){
            ItemListener l = (ItemListener)m_listenerList.get(i);
            if(l != null)
                l.itemStateChanged(e);
        }        
    }
    
    /**
     * Shows the panel in a frame for testing.
     */
   public static void main(String[] args)
   {
      try{
         // A look-and-feel failure is ignored, leaving Swing's default look.
         UIManager.setLookAndFeel(new WindowsLookAndFeel());
      }
      catch(Exception ex){
      }
      JFrame frame = new JFrame();
      // initialize() is not called here, so the test frame opens with no mode selected and both
      // fields editable.
      frame.getContentPane().add(new PairedDataPropertiesPanel(), BorderLayout.CENTER);
      frame.setLocation(250,250);
      frame.setSize(250,250);
      frame.setVisible(true);
   }

    public void addItemListener(ItemListener itemListener)
    {
        if(itemListener == null)
            return;
        if (m_listenerList.contains(itemListener)){
            return;
        }
        m_listenerList.add(itemListener);
    }

    public void removeItemListener(ItemListener itemListener)
    {
        if(itemListener == null)
            return;
        m_listenerList.remove(itemListener);
    }

    public Object[] getSelectedObjects()
    {
        // No selected objects are reported this way; callers read the mode through getPlotState.
        return null;
    }

    public int getLabelInterval(){
       // Integer.MIN_VALUE marks that label intervals are not in use, so callers can tell that
       // apart from any real entry.
       if(!m_plotAllLineStylesRadio.isSelected())
           return Integer.MIN_VALUE;
       return m_labelIntervalTxt.getValue();
    }
    
    public void setLabelInterval(int value)
    {
        // The value is stored whatever the current mode, so it can be set before its mode is
        // chosen.
        m_labelIntervalTxt.setValue(value);
    }
    
    public void setMajorLineInterval(int value)
    {
        m_majorIntervalTxt.setValue(value);
    }

    public int getMajorLineInterval(){
        // Same sentinel as getLabelInterval: MIN_VALUE unless major/minor mode is selected.
        if(!m_plotMajorMinorSytlesRadio.isSelected())
            return Integer.MIN_VALUE;
        return m_majorIntervalTxt.getValue();
    }
    
    public void setPlotState(int state){
    	// Selecting a radio runs its listener, which updates the dependent controls and, when the
    	// selection changes, notifies outside listeners; any unknown code, for example 7, falls
    	// back to different line styles.
    	switch (state)
        {
		case USE_DIFFERENT_LINE_STYLES:
			m_plotLineSytlesRadio.setSelected(true);
			break;
		case USE_MAJOR_MINOR_LINE_STYLES:
			m_plotMajorMinorSytlesRadio.setSelected(true);
			break;
		case USE_LABEL_INTERVALS:
			m_plotAllLineStylesRadio.setSelected(true);
			break;
		default:
			m_plotLineSytlesRadio.setSelected(true);
		}   	
    }
    
    public int getPlotState()
    {
    	// If no mode is selected yet, as before initialize(), the result defaults to
    	// USE_DIFFERENT_LINE_STYLES.
    	if (m_plotLineSytlesRadio.isSelected())
			return USE_DIFFERENT_LINE_STYLES;
		else if (m_plotAllLineStylesRadio.isSelected())
			return USE_LABEL_INTERVALS;
		else if (m_plotMajorMinorSytlesRadio.isSelected())
			return USE_MAJOR_MINOR_LINE_STYLES;
		else
			return USE_DIFFERENT_LINE_STYLES;
    }
    
    /**
     * Nothing to save; always succeeds.
     */

    public boolean savePanel()
    {
        return true;
    }
}
