/*
 * Places a text label next to a map icon at one of eight compass positions, computing its screen
 * rectangle from the anchor point, the icon size and the text size. The rectangle is computed
 * lazily on the first call to getBounds and then cached, so intersects, getLocalRect and draw all
 * see the same box.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class MapLabelItem extends MapTextObject 
{
	public static final int EAST        = 0;
	public static final int NORTHEAST   = 1;
    public static final int NORTH       = 2;
	public static final int NORTHWEST   = 3;
	public static final int WEST        = 4;
	public static final int SOUTHWEST   = 5;
	public static final int SOUTH       = 6;
	public static final int SOUTHEAST   = 7;

	/**
	 * Angles in radians, counterclockwise from east, indexed by the position constants; only the
	 * cosine is used, to push the label sideways past the icon.
	 */
	private static final double [] _angle = { 0.0, Math.PI/4.0, Math.PI/2.0, 3.0*Math.PI/4.0, 4.0*Math.PI/4.0, 5.0*Math.PI/4.0, 6.0*Math.PI/4.0, 7.0*Math.PI/4.0, 4.0*Math.PI/4.0};
	public static final String [] POSITION_STRINGS	= {"EAST", "NORTHEAST", "NORTH", "NORTHWEST", "WEST", "SOUTHWEST", "SOUTH", "SOUTHEAST"};

	int        _x;
	int        _y;
	int        _iconHeight;
	int        _iconWidth;
	int        _position = 0;
	boolean    _drawBorder = false;

	public MapLabelItem( String txt, int x, int y, int pos, int iconWidth, int iconHeight, float priority, Font font, Color fg, Color bg, boolean drawBorder, Graphics g )
	{
		super( txt, priority, font, fg, bg, g );
		_x = x;
		_y = y;
		_iconWidth  = iconWidth;
		_iconHeight = iconHeight;
		_position = pos;

		// An out-of-range position falls back to EAST, so a position of 9 places the label to the
		// east.
		if ( _position<0  ||  _position>7 )
		{
			_position = EAST;
		}

		_drawBorder = drawBorder;
	}

	// constructor that uses the same size for the icon width and height
	public MapLabelItem( String txt, int x, int y, int pos, int size, float priority, Font font, Color fg, Color bg, Graphics g )
	{
		super( txt, priority, font, fg, bg, g );
		_x = x;
		_y = y;
		_iconHeight = size*2;
		_iconWidth = size*2;
		_position = pos;

		if ( _position<0  ||  _position>7 )
		{
			_position = EAST;
		}
	}


	public MapLabelItem( String txt, int x, int y, float priority, Font font, Color fg, Color bg, Graphics g )
	{
		super( txt, priority, font, fg, bg, g );
		_x = x;
		_y = y;
		_position = EAST;
		_iconHeight = 0;
		_iconWidth = 0;
	}

	public MapLabelItem( String txt, int x, int y, int pos, int offset, float priority, Font font, Color fg, Color bg, boolean drawBorder, Graphics g )
	{
		// The delegate is passed false, so the real border flag must be set after it returns.
		this( txt, x, y, pos, offset*2, offset*2, priority, font, fg, bg, false, g );
		_drawBorder = drawBorder;
	}

	//
	// NOTE 2: THIS MUST HANDLE INTERSECTION FOR BOTH OTHER MAP LABEL ITEMS
	//         AND FOR ANY OTHER POSSIBLE OBJECTS WHICH MIGHT BE INTERESECTING
	//         THIS LABEL
	//
	public boolean intersects( MapTextObject obj )
	{
		if ( obj == null )
		{
							// SANITY CHECK
			return false;
		}

		// _bounds is read directly below, so it must be filled in before the comparison.
		if ( _bounds == null )
		{
							// LAZY BOUNDING CALCULATION!
			getBounds();
		}

		if ( obj instanceof MapLabelItem )
		{
			if ( _bounds.intersects( obj.getBounds() ) )
			{
				return true;
			}

			return false;
		}
		else
		{
			// For any other object type, the test is handed to that object, so its own geometry
			// decides.
			return obj.intersects( this );
		}
	}

	public LocalRect getBounds()
	{
		if ( _bounds == null )
		{
			int   xoff;
			int   yoff;
			double ca = Math.cos( _angle[_position] );

			if ( _position == EAST  ||  _position == WEST )
			{
				// EAST and WEST center the label vertically on the anchor; north positions end one
				// pixel above the icon's top, and south positions start two pixels below its
				// bottom.
				yoff = (int)( 0.5 - _h/2 );
			}
			else if ( _position == NORTH  ||  _position == NORTHEAST  ||  _position == NORTHWEST )
			{
				yoff = -_iconHeight/2 - _h -1;
			}
			else
			{
				yoff = _iconHeight/2 +2;
			}

			if ( _position == NORTH  ||  _position == SOUTH )
			{
				xoff = -_w/2;
			}
			else if ( _position == EAST  ||  _position == NORTHEAST  ||  _position == SOUTHEAST )
			{
				xoff = 0;
			}
			else
			{
				xoff = -_w;
			}

			// The label starts half the icon width plus 3 pixels from the anchor, scaled by the
			// cosine. For WEST with x=100, iconWidth=10 and width 40: l = 100 - 8 - 40 = 52, r =
			// 92. For NORTH the cosine is almost zero, and xoff centers the label.
			int l = (int)( _x + (_iconWidth/2+3)*ca + xoff );
			int r = l + _w;
			int t = _y + yoff;
			int b = t + _h;
			_bounds = new LocalRect( l, t, r, b );
		}

		return _bounds;
	}

	public LocalRect getLocalRect()
	{
		return getBounds();
	}

	public LocalRect getLocalRect( LocalRect rc )
	{
		LocalRect rcb = getBounds();
		rc.init( rcb.l, rcb.t, rcb.r, rcb.b );

		return rc;
	}

	public void draw( Graphics g )
	{
		Font f = g.getFont();
		g.setFont( _font );
		LocalRect rcb = getBounds();

		if ( _bgcolor != null )
		{
			g.getFontMetrics();
			g.setColor( _bgcolor );
			// The background is one pixel wider than the text on each side, matching the border
			// drawn below.
			g.fillRect( rcb.l-1, rcb.t, rcb.width()+2, rcb.height() );
		}
		else
		{
			g.setColor( _fgcolor );
		}

		if ( _drawBorder )
		{
			g.setColor( _fgcolor );
			g.drawRect( rcb.l-1, rcb.t, rcb.width()+2, rcb.height() );
		}
		else
		{
			g.setColor( _fgcolor );
		}

		g.drawString( _text, rcb.l, rcb.t+_a );
		// Restores the caller's font so later drawing on the same Graphics is unaffected.
		g.setFont( f );
	}

	public String getText()
	{
		return _text;
	}
}
