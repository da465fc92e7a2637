package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class uses the ColorTablePanel to present a table where the user
 * can edit the threshold values and colors of a threshold color bar.
 */
public class ThresholdColorBarEditor extends ColorEditorBase 
{

    /**
     * Kept so warnings are shown over the caller and, in apply_action, so the result is handed
     * back only when the caller is a TSNodeDataSetProperties.
     */
    JDialog _parent;

    public ThresholdColorBarEditor(JDialog parent, String params)
    {
        super(parent, "Threshold Color Bar Editor", "Threshold Value", true);
        
        _parent = parent;
    	
        // We want the values in the left column to be centered.
        _colorTablePanel.setLeftColumnCentered(true);
        
        // Parse the threshold values and colors from the settings string.
        Vector thresholdValues = new Vector();
        Vector thresholdColors = new Vector();
    	ColorBase.parseSettingsString(params, thresholdValues, thresholdColors, true);

    	// Reformat these so that they show the range of each threshold.
    	Vector thresholdRange = new Vector();
    	
    	// One display row per parsed value, so row i pairs with color i. Values 0, 3.2, 3.3, 3.5
    	// give "< 3.2", "3.2  to", "3.3  to", "> 3.5": four rows for four colors; 0, 3.2 give
    	// "< 3.2", "> 3.2".
    	if (thresholdValues.size() > 1)
    	{
    		thresholdRange.add("< " + thresholdValues.elementAt(1));
    		
    		// If there are more than 1 colors do the following:
    		if (thresholdValues.size() > 2)
    		{
                for (int j=1; j<thresholdValues.size() -1; ++j)
                {
                    thresholdRange.add(thresholdValues.elementAt(j) + "  to" );
                }
    		}
    			
    		thresholdRange.add("> " + thresholdValues.elementAt(thresholdValues.size()-1) );
    	}
    	else
    	{
            // We were not able to find colors and values properly.  Put
            // some default values in.
            thresholdRange.add("< 0");
            thresholdRange.add("0  to");
            thresholdRange.add("> 0");
            // Fallback keeps three rows and three colors, so the table never gets mismatched
            // lengths.
            thresholdColors.removeAllElements();
            thresholdColors.add(Color.lightGray);
            thresholdColors.add(Color.lightGray);
            thresholdColors.add(Color.lightGray);
    	}
    	
        // Now fill the table.
        setParameters(thresholdRange, thresholdColors);
    }


    /**
    *
    * Performs the "apply" button action.
    *
    */
    protected int apply_action()
    {
        super.apply_action();
         
        // Get the selections from the table panel.
        Vector thresholdRange = new Vector();
        Vector thresholdColors = new Vector();
        _colorTablePanel.getSelections(thresholdRange, thresholdColors);

        // An empty table returns -1 and nothing is sent to the parent dialog.
        if (thresholdRange.size() < 1)
        {
            JOptionPane.showMessageDialog(
                    _parent,
                    "No entries in threshold color bar table.",
                    "", JOptionPane.WARNING_MESSAGE);
            return -1;
        }
        
        // Format the info.
        StringBuffer params = new StringBuffer();
        String token;
        
        for (int i=0; i<thresholdRange.size(); ++i)
        {
            // This may looks something like
            // < 2                or > 122
            //  2 to 3            or 120 to
            String val = (String)thresholdRange.elementAt(i);
            // Strip the range markers so the first token is the number: "< 3.2" becomes "3.2", and
            // "3.2  to" splits into "3.2" and "to".
            val = val.replace('<', ' ');
            val = val.replace('>', ' ');
            val = val.trim();
            
            StringTokenizer st = new StringTokenizer(val, " ");
            if(!st.hasMoreTokens())
            {
                String mess = "Invalid row: " + val;
                System.out.println(mess);
                JOptionPane.showMessageDialog(
                        _parent,
                        mess,
                        "", JOptionPane.WARNING_MESSAGE);
                return -1;
            }
            // The first token is the threshold value.
            token = st.nextToken();
            try
            {
                // Only checks that the token parses; the token text itself is what gets written
                // out.
                Double.valueOf(token);
            }
            catch (Exception e)
            {
                String mess =  "Invalid number in row " + (i+1) + "\nNumber: " + val;
                System.out.println(mess);
                JOptionPane.showMessageDialog(
                        _parent,
                        mess,
                        "", JOptionPane.WARNING_MESSAGE);
                return -1;
            }
            
            // A color name like "Green".
            String colorName = (String)thresholdColors.elementAt(i);
            // Builds "value,color," for each row, for example "3.2,Yellow,3.3,Orange,".
            params.append(token);
            params.append(",");
            params.append(colorName);
            params.append(",");
        }
        
        // Get rid of the last comma in last row.
        if(params.length() > 1)
        {
            params.deleteCharAt(params.length()-1);
        }
        
        // Now reset the map.
        if(_parent instanceof TSNodeDataSetProperties)
        {
            ((TSNodeDataSetProperties)_parent).setThresholdColors(params.toString());
        }
        // 0 means applied; every failure path above returns -1.
        return 0;
    }


	// Used for testing.
    public static void main(String[] args)
    {
        JDialog frame = new JDialog();
        frame.setLocation(200, 200);
        ThresholdColorBarEditor tws = new ThresholdColorBarEditor(frame, "0,Green,3.2,Yellow,3.3,Orange,3.5,Red");
        tws.setLocation(200, 200);
        tws.setVisible(true);
    }


}
