package hec.dssmapgui.client;

import hec.client.HecClientFrame;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
* Class to put a legend that lists the data sets of a
* thumbnail plot with their colors and min/max values.
*/
public class ThumbnailPlotLegend extends IconLegendFrame
{
    
    // The Thumbnail plot
    ThumbnailPlot _thumbnailPlot = null;
    private Dimension _tableSize;
    
	/**
	*  Constructor.
	*/
	public ThumbnailPlotLegend(HecClientFrame parent,  ThumbnailPlot thumbnailPlot, String nodeName)
	{
	    super(parent);
	    
	    _thumbnailPlot = thumbnailPlot;
	    
	    setTitle(nodeName + " ThumbnailPlot Legend");
	    this.getContentPane().setLayout(new GridBagLayout());
	    
		// compute the table size
	    _tableSize = new Dimension();
	    
	    // Get the data set names to put in a JList with name, color, and min/max values.
	    Vector dataSetNames = _thumbnailPlot.getDataSetNames();
	    Vector colors = _thumbnailPlot.getColors();
	    Vector data = _thumbnailPlot.getYDataVector(); // Vector of doubleArrayContainer objects
	    
	    // On missing data the frame stays empty and _tableSize stays 0 by 0, so the first show
	    // sizes it to 50 by 90.
	    if(dataSetNames == null || colors == null || data == null)
	    {
	        System.out.println("No data for thumbnail plot: "  + nodeName);
	        JOptionPane.showMessageDialog(this, "No data for thumbnail plot: "  + nodeName, "No Data", JOptionPane.WARNING_MESSAGE);
            return;	            
	    }
	    
	    Vector tableInfo = new Vector();
	    
	    // Loop through each data set name.
	    for(int i=0; i<dataSetNames.size(); ++i)
	    {
	        String dataName = (String)dataSetNames.elementAt(i);
	        int indx = dataName.toLowerCase().indexOf(".dss:");
	        if(indx > 0)
	        {
	            dataName = dataName.substring(indx + 5);
	        }
	        
	        tableInfo.add(dataName);
	        
	        // Widen the table to fit the longest name.
	        int width = dataName.length() * 8;
	        if(width > _tableSize.width) _tableSize.width = width;
	        
	        // Add the color of the data set.
	        if(i < colors.size())
	        {
	            Color color = (Color)colors.elementAt(i);
	            String colorName = ColorBase.getNameFromColor(color);
	            tableInfo.add("        Color:  " + colorName);
	        }
	        
	        // Add the max min values of the data.
	        // Data is a vector of doubleArrayContainer objects
	        if(i < data.size())
	        {
	            doubleArrayContainer array = (doubleArrayContainer)data.elementAt(i);
	            HecDouble min = new HecDouble(array.minimum());
	            HecDouble max = new HecDouble(array.maximum());
	            // Min and max are shown to 4 significant digits.
	            min.setSignificantDigits(4);
	            max.setSignificantDigits(4);
	            tableInfo.add("        Minimum:  " + min.string(true));
	            tableInfo.add("        Maximum:  " + max.string(true));
	        }
	        
	        // Add a blank line between sets.
	        if(i < dataSetNames.size() - 1)
	        {
	            tableInfo.add(new String(""));
	        }
	    }
	    
	    JList list = new JList(tableInfo);
	    // A prototype value makes the list size every cell from this one string instead of
	    // measuring each row.
	    list.setPrototypeCellValue("Index 1234567890");
		JScrollPane tablePane = new JScrollPane(list);
		
		// Add this list to the layout.
	    GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(15, 20, 12, 20);
        gbc.gridwidth = GridBagConstraints.REMAINDER; // end row each time
        gbc.fill = GridBagConstraints.BOTH;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(tablePane, gbc);
        getContentPane().add(tablePane);
        // 20 pixels per row. Two full sets give 4 + 1 blank + 4 = 9 rows, so 180.
        _tableSize.height = tableInfo.size() * 20;

	    // Add the buttons
	    ButtonCmdPanel cmdPanel = new ButtonCmdPanel(8);
	    cmdPanel.setApplyAlwaysOn(true);
		gbc = new GridBagConstraints();
	    gbc.gridwidth = GridBagConstraints.REMAINDER; // end row each time
	    gbc.weightx = 1;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(2, 2, 2, 2);
	    ((GridBagLayout)getContentPane().getLayout()).setConstraints(cmdPanel, gbc);
	    getContentPane().add(cmdPanel);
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
	        if(d.getHeight() < 10)
	        {
	            // The 90 represents the borders and tables title, and buttons.
	            _tableSize.height += 90;
		        // Each dimension is capped at 500; 180 + 90 = 270 stays as is.
		        if(_tableSize.height > 500) _tableSize.height = 500;
		        _tableSize.width += 50;
		        if(_tableSize.width > 500) _tableSize.width = 500;
	            this.setSize(_tableSize);
	            this.setLocation(60, 60);
	        }
	    }
	    
	    // Now call the super class.
	    super.setVisible(visible);
	}
}
