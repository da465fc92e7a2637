/*
 * Draws a time-series thumbnail icon with a black outline that thickens to three pixels when
 * selected. It keeps each curve's color tied to its data set name as series are added: addData
 * looks up the color that name's position had when the first series arrived and writes it into the
 * slot the new series will take, then hands the series to the plot icon. setColorSettings keeps
 * only the colors from a settings string.
 */
package hec.dssmapgui.client;

import hec.gfx2d.PlotIcon;
import hec.heclib.util.ColorBase;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

public class ThumbnailPlot extends PlotIcon
{
    /**
     * Copy of the curve colors taken on the first addData call, indexed by the position of a name
     * in the data set names rather than by the order series arrive.
     */
    Vector _originalCurveColors = null;

    /**
        Paint the icon on the map
    */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        super.paintIcon(c, g, x, y);
        g.setColor(Color.black);
        g.drawRect(x, y, getIconWidth(), getIconHeight());
        // Selection redraws the outline and adds two more rectangles one and two pixels outside
        // it, giving a three-pixel border.
        if (_selected)
        {
            g.setColor(Color.black);
            g.drawLine(x,y+getIconHeight(),x+getIconWidth(),y+getIconHeight());
            g.drawLine(x+getIconWidth(),y,x+getIconWidth(),y+getIconHeight());
            g.drawLine(x,y,x,y+getIconHeight());
            g.drawLine(x,y,x+getIconWidth(),y);
            
            g.drawLine(x-1,y+getIconHeight()+1,x+getIconWidth()+1,y+getIconHeight()+1);
            g.drawLine(x+getIconWidth()+1,y-1,x+getIconWidth()+1,y+getIconHeight()+1);
            g.drawLine(x-1,y-1,x-1,y+getIconHeight()+1);
            g.drawLine(x-1,y-1,x+getIconWidth()+1,y-1);

            g.drawLine(x-2,y+getIconHeight()+2,x+getIconWidth()+2,y+getIconHeight()+2);
            g.drawLine(x+getIconWidth()+2,y-2,x+getIconWidth()+2,y+getIconHeight()+2);
            g.drawLine(x-2,y-2,x-2,y+getIconHeight()+2);
            g.drawLine(x-2,y-2,x+getIconWidth()+2,y-2);
        }
    }


    public void addData(TimeSeriesContainer tsContainer)
    {
        // The copy is made only once, so every later call still looks up colors as they stood
        // before the first series was added.
        if(_originalCurveColors == null)
        {
            // Let's save off the original curve colors.
            _originalCurveColors = new Vector();
            for(int i=0; i<_curveColors.size(); ++i)
            {
                _originalCurveColors.addElement((Color)_curveColors.elementAt(i));
            }
        }

        // Loop through the t.s. data names and set it's color the same as it's
        //  matching position data color. 
        for(int i=0; i < _dataSetNames.size(); ++i)
        {
            String name = (String)_dataSetNames.elementAt(i);
            if(name.indexOf(tsContainer.fullName) > -1)
            {
                // numb is the count of series already held, so the color goes to the next series
                // slot: with two series held and the name matching at position 3, original color 3
                // replaces slot 2, or is appended if only two colors exist. If several names
                // contain the full name, each writes the same slot and the last match wins.
                int numb = 0;
                if(_yData != null)
                {
                    numb = _yData.size();
                }
                
                // Ok, this will be an array index
                if(i < _originalCurveColors.size())
                {
                    Color color = (Color)_originalCurveColors.elementAt(i);
                    if(_curveColors.size() > numb)
                    {
                        _curveColors.setElementAt(color, numb);
                    }
                    else
                    {
                        _curveColors.addElement(color);
                    }
                }
            }
        }
        super.addData(tsContainer);
    }
    
    
    public void setColorSettings(String settings)
    {
        Vector params = new Vector();
        Vector colors = new Vector();
        // Only the parsed colors are used; the values list is dropped.
        ColorBase.parseSettingsString(settings, params, colors, false);
        setColors(colors);
    }
}
