/*
 * Handles mouse events for a map panel, with every handler empty except mouseMoved. That handler
 * converts the pointer's pixel position into east and north map coordinates through the panel's
 * scale and shows them in the panel status line. The static helpers test which button an event
 * carries.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/* 
	MapMouseAdapter. 
 
	This class is the default mouse adapter of the MapPanel.  This is mostly
	just a template for what needs to be done with the mouse.
*/
public class MapMouseAdapter implements MouseListener, MouseMotionListener
{
	protected MapCanvas	_mapCanvas = null;
	protected MapPanel	_mapPanel  = null;
	/**
	 * The buffer is cleared and reused on each move, so no new buffer is created per event.
	 */
	protected StringBuffer _strbuf = new StringBuffer( 256 );		// REUSABLE STRINGBUFFER, INITIAL SIZE 256
	
	public MapMouseAdapter( MapPanel panel, MapCanvas canvas )
	{
		_mapPanel  = panel;
		_mapCanvas = canvas;
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings strs = new ButtonGifStrings();
		
		return strs;
	}

	// MOUSE LISTENER METHODS...
	public void mouseReleased( MouseEvent e )
	{
	}
	
	public void mousePressed( MouseEvent e )
	{
	}
	
	public void mouseMoved( MouseEvent e )
	{
		_strbuf.setLength( 0 );
		
		_strbuf.append( "Coordinates: " );
		_strbuf.append( (int)_mapPanel.scale().x2e(  e.getX()) );
		_strbuf.append( " east, " );
		_strbuf.append( (int)_mapPanel.scale().y2n(  e.getY()) );
		_strbuf.append( " north" );

		_mapPanel.printStatus( _strbuf.toString() );
	}
	
	public void mouseExited( MouseEvent e )
	{
	}
	
	public void mouseEntered( MouseEvent e )
	{
	}
	
	public void mouseDragged( MouseEvent e )
	{
	}

	public void mouseClicked( MouseEvent e )
	{
	}
	
	// BEGIN MAP LISTENER METHODS...
	public void init()
	{
	}
	
	public void abort()
	{
	} 
	 
	public static boolean pressedButton1( MouseEvent e )
	{
		// An event with no modifier bits at all counts as button 1 as well, so a plain move with
		// no buttons also returns true.
		if (e.getModifiers() == 0 ||  (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
			return true;
		else
			return false;
	}

	public static boolean pressedButton2( MouseEvent e )
	{
		if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0 )
			return true;
		else
			return false;
	}

	public static boolean pressedButton3( MouseEvent e )
	{
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
			return true;
		else
			return false;
	}
	
	public Cursor getCursor()
	{
		// Subclasses can override this to show their own cursor.
		return Cursor.getDefaultCursor();
	}
}
