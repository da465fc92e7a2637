package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * A TextObject that is drawn rotated by a given angle about a position.
 * 
 */
public class RotatedText extends TextObject
{
	
	int _x;
	int _y;
	double _angle;
	int _offset;

    /**
     * Constructs an instance of RotatedText
     */	
	public RotatedText()
	{
	}
	/**
	 * 
	 * Construct and intialize a TextObject appropriate for rotated text.
	 * 
	 * @param txt - The string of the text to be drawn.
	 * @param x - The x position of the text.
	 * @param y - The y position of the text.
	 * @param angle - The angle of the text rotation, in radians. 0 is left to right.
	 * @param offset - Distance from the position to start drawing in pixels.
	 * @param priority - A bias toward selecting this text object over others when 
	 * they intersect.
	 * @param font - Font for the text.
	 * @param fg - Forground color of the text.
	 * @param bg - Background color of the text.
	 * @param g - Graphics object to calculate string width and height.
	 */
	public RotatedText(String txt,int x,int y, double angle, int offset,
						float priority, Font font, Color fg,Color bg,Graphics g)
	{
		super(txt,priority,font,fg,bg,g);
		_x=x;
		_y=y;
		_angle=angle;
		_offset=offset;
	}
	
	/*	Returns a rectangular bounding box for the object.
	 */
	public LocalRect getBounds()
	{
		// The box is computed once and cached. Changing _x, _y, _angle or _offset afterwards does
		// not update it.
		if(_bounds==null)
		{
			int l,r,t,b;
			
			double ca=Math.cos(-_angle);
			double sa=Math.sin(-_angle);
			
			// These are the corners of a box _strwidth wide and _h high, centred on the point
			// _offset pixels from (_x,_y) across the text direction. At angle 0 with x=100, y=50,
			// width 40, _h 10 and offset 20, this gives l=80, r=120, t=65 and b=75. The int casts
			// truncate toward zero.
			int lt=(int)(_x-(_strwidth/2.0)*ca+(_offset-_h/2.0)*sa);
			int lb=(int)(_x-(_strwidth/2.0)*ca+(_offset+_h/2.0)*sa);
			int rt=(int)(_x+(_strwidth/2.0)*ca+(_offset-_h/2.0)*sa);
			int rb=(int)(_x+(_strwidth/2.0)*ca+(_offset+_h/2.0)*sa);

			int tl=(int)(_y-(_strwidth/2.0)*sa+(_offset-_h/2.0)*ca);
			int tr=(int)(_y+(_strwidth/2.0)*sa+(_offset-_h/2.0)*ca);
			int bl=(int)(_y-(_strwidth/2.0)*sa+(_offset+_h/2.0)*ca);
			int br=(int)(_y+(_strwidth/2.0)*sa+(_offset+_h/2.0)*ca);

			l=Math.min(lt,Math.min(lb,Math.min(rt,rb)));
			r=Math.max(lt,Math.max(lb,Math.max(rt,rb)));

			t=Math.min(tl,Math.min(tr,Math.min(bl,br)));
			b=Math.max(tl,Math.max(tr,Math.max(bl,br)));
			
			_bounds=new LocalRect(l,t,r,b);
		}
		return _bounds;				
	}

	/**
	 * Determine if this object intersects another TextObject.
	 * @param obj - The object to test the intersection with.
	 */
	public boolean intersects( TextObject obj )
	{
		// _bounds is used directly below, so it must be filled in first.
		if( _bounds == null )
			getBounds();
	
		if( _bounds.intersects( obj.getBounds() ) )
			return true;
			
		return false;
	}
	
	/**
	 * Draw the TextObject in the Graphics provided.
	 * @param g - The graphics or offscreen graphics object to draw the 
	 * object in.
	 */	
    public void draw(Graphics g)
    {
    	// Null text draws nothing.
    	if( _text == null )
    		return;
		
		g.setFont(_font);
		g.setColor(_fgcolor);
		
		double ca=Math.cos((_angle));
		double sa=Math.sin((_angle));
		
		// the text is rotated below, so the placement is offset
		// perpendicular to the text direction
		int xt=(int)( _x - _offset*sa );
		int yt=(int)( _y + _offset*ca );

		// At the end the transform is set back to whatever it was before this call.
		AffineTransform at = ((Graphics2D)g).getTransform();

        ((Graphics2D)g).translate(xt,yt);
        ((Graphics2D)g).rotate(_angle);
        
        Color oldColor = g.getColor();
        g.setColor( Color.white);
        if( _bounds == null )
        	getBounds();
        g.fillRect( -_strwidth/2, 0, _bounds.width(), -_bounds.height() );
        g.setColor( Color.blue );
        g.drawRect( -_strwidth/2,0, _bounds.width(), -_bounds.height() );
        g.setColor( oldColor);
        
        ((Graphics2D)g).drawString(_text,-_strwidth/2,0);
        // The text baseline sits on the translated origin, centred horizontally on it.
        ((Graphics2D)g).setTransform(at);        
	}	
}
