package hec.dssmapgui.client;

import hec.gfx2d.PlotIconBase;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * ColorBarBaseContainer.  Container of color bar icons, one per data set.
 *
 */
public class ColorBarBaseContainer
	extends PlotIconBase
{
	protected String _colorSettings = null;
	Vector colorBars = new Vector();

	public ColorBarBaseContainer()
	{
	}

	public ColorBarBaseContainer( int numberColorBars )
	{
		setNumberOfColorBars( numberColorBars );
	}

	public ColorBarBaseContainer( Vector dataSetNames )
	{
		setDataSetNames( dataSetNames );
	}
	
	public void setNumberOfColorBars( int numberColorBars )
	{
	}

	/**
	 * Bars are looked up by position, so colorBars must already hold at least one bar per name.
	 */
	public void setDataSetNames( Vector dataSetNames )
	{
		super.setDataSetNames(dataSetNames);
		setNumberOfColorBars( dataSetNames.size() );
		for( int i=0; i < dataSetNames.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setDataSetName( (String)dataSetNames.elementAt(i) );
		}
	}

	/**
	 * The same trimmed string is given to every bar. A null argument throws.
	 */
	public void setColorSettings( String settings ){
		_colorSettings = settings.trim();
		
		// Set colors in each individual color bar
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setColorSettings(_colorSettings);
		}
	}


	/**
	 * Get color settings, one per parameter
	 *
	 * @return Vector of strings representing color settings for a parameter 
	 */
	public Vector getColorSettingsVector()
	{
		Vector colorSettings = new Vector();
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorSettings.add( colorBar.getColorSettings() );
		}
		
		return colorSettings;
	}

	/**
	 * Get color settings for all parameters
	 *
	 * @return String of color settings 
	 */
	public String getColorSettings()
	{
		// Only the first bar is consulted. A QualityColorBar supplies its combined settings, and
		// no bars gives "".
		if( colorBars.size() > 0 ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(0);
			if( colorBar instanceof QualityColorBar )
				return ((QualityColorBar)colorBar).getAllColorSettings();
			else
				return colorBar.getColorSettings();
		}
		
		return "";
	}

	public void clearData()
	{
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.clearData();
		}
		
		super.clearData();
	}

	/**
	 * Existing bars and base data are dropped first, so earlier series do not remain.
	 */
	public void setData(TimeSeriesContainer tsContainer)
	{
		colorBars.removeAllElements();
		super.clearData();
		addData(tsContainer);
	}

	/**
	 * set the size of the container and child containers
	 *
	 */
	public void setSize( Dimension dim  )
	{
		super.setSize(dim);
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setSize(dim);
		}
	}

	/**
	 * set the X limits of the container and child containers
	 *
	 */
	public void setXLimits( int minX, int maxX )
	{
		super.setXLimits(minX, maxX);
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setXLimits(minX, maxX);
		}
	}

	/**
	 * set the X limits of the container and child containers
	 *
	 */
	public void setXLimits( double minX, double maxX )
	{
		super.setXLimits(minX, maxX);
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setXLimits(minX, maxX);
		}
	}

	/**
	 * Set the selected state of this icon
	 *
	 */
	public void setSelected( boolean selected )
	{
		_selected = selected;
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.setSelected(selected);
		}
	}

	/**
	 * Get the overall height of the combined icons
	 *
	 * @return Overall height of icon
	 */
	public int getIconHeight()
	{
		// Bars are stacked vertically, so the height is their sum. It falls back to the base
		// height when the sum is zero.
		int height = 0;
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			height += colorBar.getIconHeight();
		}
		if( height == 0 )
			height = super.getIconHeight();
		return height;
	}
	
	/**
	 * Paint the container and child containers
	 *
	 */
	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		// Each bar is drawn below the previous one. The container draws nothing of its own.
		int adjustedY = y;
		for( int i = 0; i < colorBars.size(); i++ ){
			ColorBarBase colorBar = (ColorBarBase)colorBars.elementAt(i);
			colorBar.paintIcon(c, g, x, adjustedY);
			adjustedY += colorBar.getIconHeight();
		}
	}
	
	/**
	 * Get rectangle enclosing the container and child containers
	 *
	 * @return rectangle
	 */
	public LocalRect getRectangle()
	{
		// Make sure height and width of icon are set
		int w = getIconWidth();
		// Uses the base height of one bar, centred on the origin, and extends the bottom for each
		// extra bar. Example: w=40, h=20, 3 bars gives l=-20, r=20, t=-10, b=50.
		int h = super.getIconHeight();

		// Create local rectangle
		LocalRect rect = new LocalRect();
		rect.l = -(w / 2);
		rect.r = w + rect.l;
		rect.t = -(h / 2);
		rect.b = h + rect.t;
		if( colorBars.size() > 1 )
			rect.b += h * (colorBars.size() - 1);

		return rect;
	}

}
