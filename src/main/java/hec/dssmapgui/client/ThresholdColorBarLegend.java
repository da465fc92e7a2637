package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.heclib.util.ColorBase;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
* Class to put a legend that displays the threshold color bars
* of a data set manager.
*/
public class ThresholdColorBarLegend extends IconLegendFrame
{
    
    // The container that owns this color bar
    ColorBarBaseContainer _baseContainer = null;
    
    private Dimension _tableSize;
    
	/**
	*  Constructor.
	 * @wbp.parser.constructor
	*/
	public ThresholdColorBarLegend(
	        HecClientFrame parent, 
	        ThresholdColorBarContainer baseContainer, 
	        String nodeName)
	{
	    super(parent);
	    
	    _baseContainer = baseContainer;
	    
	    setTitle(nodeName +" Threshold Legend");
	    this.getContentPane().setLayout(new GridBagLayout());
	    
	    // compute the table size
	    _tableSize = new Dimension();
	    
	    // Get the data set names to put above each threshold color tables.
	    Vector params = _baseContainer.getColorSettingsVector();
	    // Names line up by index with the color settings and may be shorter; tables past the end
	    // get no title.
	    Vector dataSetNames = _baseContainer.getDataSetNames();
	    
	    // Loop through each threshold color and make a color bar with it.
	    for(int i=0; i<params.size(); ++i)
	    {
	        ColorEditorTablePanel colorTablePanel = new ColorEditorTablePanel("Value", false);
	        colorTablePanel.setEditable(false);
	        colorTablePanel.setLeftColumnCentered(true);
	        
	        // Parse the threshold values and colors from the settings string.
	        String colorParams = (String)params.elementAt(i);
	    	Vector thresholdValues = new Vector();
	    	Vector thresholdColors = new Vector();
	    	ColorBase.parseSettingsString(colorParams, thresholdValues, thresholdColors, true);

	    	// Reformat these so that they contain both the minimum and maximum
	    	// values.
	    	if(thresholdValues.size() > 1)
	    	{
	    	    Vector thresholdRange = new Vector();
	    	    // Each middle row shows both of its bounds. Values 0, 3.2, 3.3, 3.5 give "< 3.2",
	    	    // "3.2 to 3.3", "3.3 to 3.5", "> 3.5".
	    	    thresholdRange.add("< " + thresholdValues.elementAt(1));
	    		for(int j=1; j<thresholdValues.size() -1; ++j)
	    		{
	    			thresholdRange.add(thresholdValues.elementAt(j) + " to " 
	    				+ thresholdValues.elementAt(j+1));
	    		}
		
	    		thresholdRange.add("> " + thresholdValues.elementAt(thresholdValues.size()-1) );
	    		colorTablePanel.setParameters(thresholdRange, thresholdColors);
	    	}
	    	else
	    	{
	            // We were not able to find colors and values properly.
	            // Show them as they are.
	            colorTablePanel.setParameters(thresholdValues, thresholdColors);
	    	}

	        Dimension d = colorTablePanel.getTableSize();
	        colorTablePanel.setPreferredSize(d);
	        // Width is taken from the latest table, while height is summed over all tables.
	        _tableSize.width = d.width;
	        _tableSize.height += d.height;
            // The number 66 represents the menubar height and the
            // buttons height.
	        _tableSize.height += 66;
	        
	        // If available, add the data set name as the table title.
	        if(i < dataSetNames.size())
	        {
	            String dataName = (String)dataSetNames.elementAt(i);
	            // The search is lowercased, but the cut is made on the original name, so case is
	            // kept. A match at position 0 is left alone. "c:/x/run.dss:/A/B/C/" becomes
	            // "/A/B/C/"; 5 is the length of ".dss:".
	            int indx = dataName.toLowerCase().indexOf(".dss:");
	            if(indx > 0)
	            {
	                dataName = dataName.substring(indx + 5);
	            }
		        TitledBorder tBorder = new TitledBorder(new EtchedBorder(), dataName);
		        colorTablePanel.setBorder(tBorder);
	        }
	        
	        // Add this to the layout.
		    GridBagConstraints gbc = new GridBagConstraints();
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbc.insets = new Insets(15, 20, 12, 20);
	        // REMAINDER stacks every table in its own row, one under another.
	        gbc.gridwidth = GridBagConstraints.REMAINDER; // end row each time
	        gbc.fill = GridBagConstraints.BOTH;
	        ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(colorTablePanel, gbc);
	        this.getContentPane().add(colorTablePanel);
	    }
	    
	    // Add the buttons
	    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(8);
	    cmdPanel.setApplyAlwaysOn(true);
		GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridwidth = GridBagConstraints.REMAINDER; // end row each time
	    gbc.weightx = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(2, 2, 2, 2);
	    ((GridBagLayout)this.getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
	    this.getContentPane().add(cmdPanel);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				if (e.getID() == 8)  // this is OK button.
				{
				    jButtonOk_actionPerformed(e);
				}
			}
		});			
	}
	
	public void setVisible(boolean visible)
	{
	    if(visible == true)
	    {
	        // If the bounds have not been set, set them.
	        Dimension d = this.getSize();
	        // A height under 10 counts as never sized, so margins are added and the size applied
	        // only on the first show. Later shows keep whatever size the frame already has.
	        if(d.getHeight() < 10)
	        {
	            // the contour height, width was already set.
	            // Add the width for the contour titles, and the
	            // borders.
	            _tableSize.height += 60; // Add for the top and bottom borders.
	            _tableSize.width += 80;
	            this.setSize(_tableSize);
	            this.setLocation(60, 60);
	        }
	    }
	    
	    // Now call the super class.
	    super.setVisible(visible);
	}
}
