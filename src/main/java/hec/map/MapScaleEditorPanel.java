/*
 * Edits the scale range over which a map layer is shown. The range is a minimum and a maximum
 * scale denominator, where Integer.MIN_VALUE and Integer.MAX_VALUE mean no bound. Callers load
 * values with setScale and read them back with getMinimumScale and getMaximumScale. setMapPanel
 * supplies the map whose viewport scale feeds the two "Set to Current" buttons and the
 * current-scale label. Two exclusive radio buttons choose between always showing the layer and
 * using the range; that choice decides whether the fields can be edited and whether the getters
 * read the fields or return the sentinels.
 */
package hec.map;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJRadioButton;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
this is a panel that allows one to input a min and max scale that
a MapLayer will appear at
 */
public class MapScaleEditorPanel extends JPanel
{
	/**
	 * Null until setMapPanel is called; while it is null the current-scale label stays blank and
	 * the "Set to Current" buttons do nothing.
	 */
	MapPanel m_mapPanel=null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton m_setMaxToCurrent = new JButton("Set to Current");
	JButton m_setMinToCurrent = new JButton("Set to Current");
    RmaJRadioButton m_alwaysShowLayerRadio = new RmaJRadioButton();
    RmaJRadioButton m_useScaleRangeRadio = new RmaJRadioButton();
    JPanel jPanel1=new JPanel(new GridBagLayout());
    RMAIntegerField m_minimumScaleTxt = new RMAIntegerField();
    RMAIntegerField m_maximumScaleTxt = new RMAIntegerField();
    JLabel m_currentScaleLabel=new JLabel();

    public MapScaleEditorPanel(){
        // A failure while building the components is printed, and the panel is left with whatever
        // was built before it.
        try{
         jbInit();
	}catch(Exception ex)	{
            ex.printStackTrace();
	}
    }
    void jbInit() throws Exception{
        m_minimumScaleTxt.setDocument(new IntegerDocument2());
        m_maximumScaleTxt.setDocument(new IntegerDocument2());
        m_alwaysShowLayerRadio.setText("Always show layer");
        m_alwaysShowLayerRadio.addActionListener(new MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter(this));
        setLayout(gridBagLayout1);
        m_useScaleRangeRadio.setToolTipText("");
        m_useScaleRangeRadio.setText("Only show layer in the following scale range");
        m_useScaleRangeRadio.addActionListener(new MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter(this));
        m_minimumScaleTxt.setText("");
        m_maximumScaleTxt.setText("");

        // Rows 0 and 1 hold the two radios, and row 2 holds jPanel1, which takes all extra height
        // because its weighty is 1.
        add(m_alwaysShowLayerRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(m_useScaleRangeRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
               ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // Each button gets its own ButtonAdapter, bound to the field that it fills.
        m_setMinToCurrent.addActionListener(new ButtonAdapter(m_minimumScaleTxt));
		m_setMaxToCurrent.addActionListener(new ButtonAdapter(m_maximumScaleTxt));

        JLabel label2=new JLabel("Only visible below 1:");
        JLabel label=new JLabel("Only visible above 1:");

        // Inside jPanel1 the maximum field sits on row 0 beside the "below" label and the minimum
        // field sits on row 1 beside the "above" label, each with its button in column 2.
        jPanel1.add(label2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 5), 0, 0));
        jPanel1.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 5, 0), 0, 0));
        jPanel1.add(m_maximumScaleTxt, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		jPanel1.add(m_setMaxToCurrent, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			   , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		jPanel1.add(m_minimumScaleTxt, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		jPanel1.add(m_setMinToCurrent, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			   , GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,new Insets(5, 5, 0, 5), 0, 0));

        // The group makes the two radios mutually exclusive, so exactly one choice stays selected
        // once either has been set.
        ButtonGroup bg = new ButtonGroup();
        bg.add(m_alwaysShowLayerRadio);
        bg.add(m_useScaleRangeRadio);

        m_alwaysShowLayerRadio.setMargin(new Insets(0,0,0,0));
        m_useScaleRangeRadio.setMargin(new Insets(0,0,0,0));

		// The current-scale label spans all three columns under the fields.
		jPanel1.add(m_currentScaleLabel,new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
			   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5,5), 0, 0));
    }
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        
        // Disabling forces the always-show choice and locks the fields, so the getters then return
        // the unbounded sentinels; setSelected does not fire the radio's action listener, so the
        // fields are locked here directly.
        if(!enable)
        {
        	m_alwaysShowLayerRadio.setSelected(true);
        	setScaleTextFieldsEnabled(false);
        }
        
        // Only the range radio follows the flag, since Swing does not pass setEnabled on to
        // children; enabling again leaves the fields locked until the user picks the range radio.
        m_useScaleRangeRadio.setEnabled(enable);
    }
	/**
	 * Fills its field with the map's current scale, truncated to an int, and marks the editor's
	 * parent as modified; with no map panel set it does nothing.
	 */
	private class ButtonAdapter implements ActionListener
	{
		RMAIntegerField m_intField=null;
		public ButtonAdapter(RMAIntegerField field)
		{
			m_intField=field;
		}
		public void actionPerformed(ActionEvent e)
		{
			if (m_mapPanel==null)
				return;
			m_intField.setValue((int)m_mapPanel.viewport().computeMapScale());
			RMAUtil.setParentModified(MapScaleEditorPanel.this);
		}
	}
    public void setScale(int minimumScale,int maximumScale)
    {
		// Both fields are cleared first so that a bound which is now unbounded does not keep an
		// old number.
		m_maximumScaleTxt.setText("");
		m_minimumScaleTxt.setText("");
        // Only the pair (MIN_VALUE, MAX_VALUE) means always show; for example
        // setScale(Integer.MIN_VALUE, 50000) selects the range radio, leaves the minimum field
        // empty and shows 50000 as the maximum.
        if ((minimumScale==Integer.MIN_VALUE)&&(maximumScale==Integer.MAX_VALUE))
        {
        	setScaleTextFieldsEnabled(false);
            m_alwaysShowLayerRadio.setSelected(true);
        }
        else
        {
            m_useScaleRangeRadio.setSelected(true);
            setScaleTextFieldsEnabled(true);
            if (minimumScale!=Integer.MIN_VALUE)
                    m_minimumScaleTxt.setValue(minimumScale);
			if (maximumScale!=Integer.MAX_VALUE)
				m_maximumScaleTxt.setValue(maximumScale);
         }
		// The label shows the scale at the time of this call and is not refreshed when the map
		// zooms.
		if (m_mapPanel!=null)
			m_currentScaleLabel.setText("Current Scale 1 : "+(int)m_mapPanel.viewport().computeMapScale());
    }
	public void setMapPanel(MapPanel mPanel)
	{
		m_mapPanel=mPanel;
		if (m_mapPanel!=null)
			m_currentScaleLabel.setText("Current Scale 1 : "+(int)m_mapPanel.viewport().computeMapScale());
	}
    public int getMaximumScale()
    {
        // With the range radio chosen, the field text is parsed by RMAIO.parseInt with
        // Integer.MAX_VALUE as the fallback it is given.
        if (m_alwaysShowLayerRadio.isSelected())
            return Integer.MAX_VALUE;
        else
            return RMAIO.parseInt(m_maximumScaleTxt.getText(),Integer.MAX_VALUE);
    }
    public int getMinimumScale()
    {
    	// With the range radio chosen, the field text is parsed by RMAIO.parseInt with
    	// Integer.MIN_VALUE as the fallback it is given.
    	if (m_alwaysShowLayerRadio.isSelected())
            return Integer.MIN_VALUE;
    	else
    		return RMAIO.parseInt(m_minimumScaleTxt.getText(),Integer.MIN_VALUE);
    }
    void m_alwaysShowLayerRadio_actionPerformed(ActionEvent e) {
        setScaleTextFieldsEnabled(false);
    }

    void m_useScaleRangeRadio_actionPerformed(ActionEvent e) {
        setScaleTextFieldsEnabled(true);
    }
    /**
     * The fields are made read-only rather than disabled, while the two buttons are disabled.
     */
    void setScaleTextFieldsEnabled(boolean b)
    {
        m_maximumScaleTxt.setEditable(b);
        m_minimumScaleTxt.setEditable(b);
        m_setMaxToCurrent.setEnabled(b);
        m_setMinToCurrent.setEnabled(b);
    }
    /**
     * Shows the panel alone in a 200 by 200 frame with no map panel; a failure to set the look and
     * feel is ignored.
     */
    public static void main(String[] args) 
    {
    	try
        {
       	UIManager.setLookAndFeel(new WindowsLookAndFeel());
        }
    	catch (Exception e) {}
       	JFrame frame=new JFrame();
       	frame.getContentPane().add(new MapScaleEditorPanel(),BorderLayout.CENTER);
       	frame.setLocation(200,200);
		frame.setSize(200,200);
		frame.setVisible(true);
    }
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
}
