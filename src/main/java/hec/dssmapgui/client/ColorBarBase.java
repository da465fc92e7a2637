package hec.dssmapgui.client;

import hec.gfx2d.ColorBarIcon;
import hec.heclib.util.ColorBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class ColorBarBase 
		extends ColorBarIcon 
{
	protected String _colorSettings = null;
	protected double[] _colorValues = null;
	protected Color[] _colorsArray = null;

	/**
	 * Paint the icon for a particular view
	 *
	 * @param c The component to draw to 
	 * @param g Graphics object
	 * @param x x origin 
	 * @param y y origin
	 *
	 */
	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		super.paintIcon( c, g, x, y );

		// Paint rectangle around it
		g.setColor( Color.black );
		g.drawRect( x, y, getIconWidth(), getIconHeight() );

		// If selected, draw a thick black outline around the icon
		if( _selected ){
			// Outline rectangle
			g.setColor( Color.black );
			g.drawLine( x, y + getIconHeight(), 
			 	x + getIconWidth(), y + getIconHeight() );
			g.drawLine( x + getIconWidth(), y, 
				x + getIconWidth(), y + getIconHeight() );
			g.drawLine( x, y, x, y + getIconHeight() );
			g.drawLine( x, y, x + getIconWidth(), y );

			// Rectangle one pixel outside
			g.drawLine( x - 1, y + getIconHeight() + 1, 
			 	x + getIconWidth() + 1, y + getIconHeight() + 1 );
			g.drawLine( x + getIconWidth() + 1, y - 1, 
				x + getIconWidth() + 1, y + getIconHeight() + 1 );
			g.drawLine( x - 1, y - 1, x - 1, y + getIconHeight() + 1 );
			g.drawLine( x - 1, y - 1, x + getIconWidth() + 1, y - 1 );

			// Rectangle two pixels outside
			g.drawLine( x - 2, y + getIconHeight() + 2, 
			 	x + getIconWidth() + 2, y + getIconHeight() + 2 );
			g.drawLine( x + getIconWidth() + 2, y - 2, 
				x + getIconWidth() + 2, y + getIconHeight() + 2 );
			g.drawLine( x - 2, y - 2, x - 2, y + getIconHeight() + 2 );
			g.drawLine( x - 2, y - 2, x + getIconWidth() + 2, y - 2 );
		}
	}

	/**
	 * Parse color settings into arrays
	 *
	 * @param settings  String of comma separated color names and values
	 *
	 */
	protected void parseColorSettings( String settings )
	{
		if( settings != null )
			_colorSettings = settings;
		else
			_colorSettings = "";
			
		StringTokenizer st = new StringTokenizer( _colorSettings, "," );
		int numb = st.countTokens();

		int len = numb / 2;
		if( len * 2 != numb )
			++len;
			
		_colorValues = new double[len];
		_colorsArray = new Color[len];
		
		int ncolor = 0;
		int nvalue = 0;
		// Color names fill the colors array and numbers fill the values array. Any other token is
		// ignored but still counted in the slot count.
		while( st.hasMoreTokens() ){
			String token = st.nextToken();
			
			// Check to see if it is a color name
			Color color = getColor( token );
			if( color != null )
				_colorsArray[ncolor++] = color;
			else {
				// If not a color, it should be a value 
				try {
					double value = Double.valueOf(token).doubleValue();
					_colorValues[nvalue++] = value;
				}
				catch( Exception e ) {
					// If not a color or a number, ignore it
				}
			}
		}

		// Set default color and value, in case there were not enough specified
		if( ncolor < len && ncolor > 0 )
			_colorsArray[ncolor] = _colorsArray[ncolor-1]; // Use last color available
			
		if( nvalue < len && nvalue > 0 )
			_colorValues[nvalue] = _colorValues[nvalue-1]; // Use last value available
	}

	public String getColorSettings()
	{
		return _colorSettings;
	}
	
	/**
	 * Returns null for names that are not colors, which parseColorSettings relies on to treat the
	 * token as a value.
	 */
	public Color getColor( String name )
	{
		return ColorBase.getColorFromName( name );
	}
}
