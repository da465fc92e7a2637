/*
 * Turns mouse and key input on the study map into storage pool shapes, first drawn and then
 * reshaped. In CREATING mode each released click adds a screen-coordinate vertex to _ptVec and
 * draws it as an XOR diamond, while mouse moves rubber-band a line from the last vertex. A release
 * without Control adds the last vertex and hands the whole list to the study glyph to build the
 * pool. In EDITING mode a press picks the pool's reference point or a vertex, and drags then move
 * it; Control and Control+Shift presses insert or remove vertices. Escape undoes the latest vertex
 * or cancels editing.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.watershed.model.StoragePool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StudyOffChannelMouseAdapter extends StudyMouseAdapter implements MouseListener, MouseMotionListener, KeyListener
{
	/**
	 * Vertices of the pool under construction, as LocalPt screen points in click order;
	 * initiateCreateObject seeds it with the first click.
	 */
	Vector _ptVec = new Vector();
	/**
	 * When true, removeRecentStoragePoolNode also erases and redraws the rubber-band segment
	 * ending at _pt.
	 */
	boolean _moving = false;
	
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalPt _pt = new LocalPt();
	/**
	 * _pt0 is the most recently placed vertex, where the rubber band starts; _pt is the latest
	 * cursor position.
	 */
	LocalPt _pt0 = new LocalPt();
	LocalPt _pt1 = new LocalPt();
	/**
	 * The picked point in screen and world coordinates; null means nothing is picked, so drags do
	 * nothing.
	 */
	LocalPt _selectedPt = null;
	WorldPt _selectedWPt = null;
	LocalRect _lrc = new LocalRect();
	WorldRect _wrc = new WorldRect();
	LocalRegion _localReg = null;
	StoragePool _pool;
	boolean _poppingUp = false;

	public StudyOffChannelMouseAdapter( MapPanel mapPanel, MapCanvas mapCanvas )
	{
		super(mapPanel, mapCanvas);
	}
	
	
	public void abort()
	{
		setStoragePool( null );
		super.abort();
	}
	
	void abortEditing()
	{
		_selectedPt = null;
		_selectedWPt = null;
		setStoragePool( null );
		super.abortEditing();
	}
	
	public void keyReleased( KeyEvent e )
	{
		// In CREATING mode Escape undoes the newest vertex; in EDITING mode it drops the selection
		// and the current pool.
		if( e.getKeyCode() != KeyEvent.VK_ESCAPE) return;
		// mode 1: creating, mode 2: editing
		switch( _mode )
		{
			case CREATING:
				removeRecentStoragePoolNode();
				break;
			case EDITING:
				abortEditing();
				break;
		}
	}

	protected void creatingMouseReleased( MouseEvent e )
	{
		// Control keeps the shape open for more vertices; a plain release places the final vertex
		// and builds the pool.
		if( e.isControlDown() )
			addStoragePoolNode( e );
		else
		{
			addStoragePoolNode( e );
			createStoragePool( e );
		}
	}

	protected void creatingMouseMoved( MouseEvent e )
	{
		Graphics g = _mapCanvas.getGraphics();
		// XOR against white restores pixels when the same line is drawn twice, so the first
		// drawLine erases the old rubber band and the second draws the new one.
		g.setXORMode( new Color( 0xFF, 0xFF, 0xFF ) );
		g.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y );
		_pt.init( e.getX(), e.getY() );
		g.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y );
		g.setPaintMode();
		g.dispose();
	}

	protected void editingMouseReleased( MouseEvent e )
	{
		_selectedPt = null;
		_selectedWPt = null;
		// A full repaint clears any XOR outlines left behind by dragging.
		_mapPanel.paintMap();
		_mapPanel.viewport().setCursor( this.getCursor() );
	}

	protected void editingMousePressed( MouseEvent e )
	{
		
		// Branch order matters: the popup wins, then Control+Shift removes a vertex, then Control
		// inserts one, and a plain press tries to pick a point.
		if( e.isPopupTrigger() || pressedButton3( e ) )
			showPopupMenu( e );
		else if( e.isControlDown() && e.isShiftDown() )
		{
			_pt.init( e.getX(), e.getY() );
			WorldPt wpt = _mapPanel.scale().lp2wp( _pt );
			// For example, if one pixel spans 2 world units at the current zoom, tol is 10.
			double tol = _mapPanel.scale().x2e( _pt.x + 5 ) - _mapPanel.scale().x2e( _pt.x );  // Just to keep tolerance at 5 pixels, even when zoomed in/out.
			_pool.getRegion().removePt( wpt, tol );
			_pool.setModified( true );
			_mapPanel.paintMap();
		}
		else if( e.isControlDown() && _pool != null )
		{
			_pt.init( e.getX(), e.getY() );
			WorldPt wpt = _mapPanel.scale().lp2wp( _pt );
			double tol = _mapPanel.scale().x2e( _pt.x + 5 ) - _mapPanel.scale().x2e( _pt.x );  // Just to keep tolerance at 5 pixels, even when zoomed in/out.
			_pool.getRegion().insertPt( wpt, tol );
			_pool.setModified( true );
			drawStoragePool( _pool, false );
		}
		else if( _pool != null)
		{
			_pt.init( e.getX(), e.getY() );
			_pt0.init( _pt );
			LocalPt lpt = new LocalPt();
			WorldPt wpt = _pool.getReferencePt();
			_mapPanel.scale().wp2lp( wpt, lpt );
			// The reference point is tested first, in a box reaching 8 pixels each way from the
			// press, so it wins over nearby vertices.
			_lrc.init( (_pt.x-8), (_pt.y-8), (_pt.x+8), (_pt.y+8) );
			if( _lrc.contains( lpt ) )
			{
				_selectedPt = lpt;
				_selectedWPt = wpt;
				_mapPanel.viewport().setCursor( Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
			}
			else
			{
				// Vertices use a tighter box of 3 pixels each way; the first vertex in list order
				// that falls inside is picked.
				_lrc.init( (_pt.x-3), (_pt.y-3), (_pt.x+3), (_pt.y+3) );
				for( int i = 0; i < _pool.getRegion().pts.size(); i++ )
				{
					wpt = (WorldPt)(_pool.getRegion().pts.elementAt( i ));
					if( wpt != null )
					{
						_mapPanel.scale().wp2lp( wpt, lpt );
						if( _lrc.contains( lpt ) )
						{
							// lpt is reused in the loop, and returning right away keeps it holding
							// the picked vertex.
							_selectedPt = lpt;
							_selectedWPt = wpt;
							_mapPanel.viewport().setCursor( Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
							return;
						}
					}
				}
			}
		}
	}

	protected void editingMouseDragged( MouseEvent e )
	{
		if( _selectedPt != null )
		{
			if( _pool != null )
			{
				// The pool is drawn in XOR before and after the update, erasing the old outline
				// and drawing the new one. For a vertex, _selectedWPt is the element of the
				// region's point list, so lp2wp changes the pool in place.
				drawStoragePool( _pool, true );
				
				_selectedPt.init( e.getX(), e.getY() );
				_mapPanel.scale().lp2wp( _selectedPt, _selectedWPt );
				
				_pool.setModified( true );

				drawStoragePool( _pool, true );
			}
		}

	}

	/**
	 * Undoes the newest vertex during creation. With one vertex or none left it abandons the shape
	 * instead; otherwise it XOR-erases the last vertex and its segment, pops it, and makes the
	 * previous vertex _pt0.
	 */
	void removeRecentStoragePoolNode()
	{
		Graphics g = _mapCanvas.getGraphics();

		int npts = _ptVec.size();
		// E.g. with only the starting vertex placed, npts is 1, so Escape cancels the whole
		// creation and returns to READY.
		if( npts <= 1)
		{
			_ptVec.removeAllElements();
			_mode = READY;
			_moving = false;
			_mapPanel.paintMap();
			_mapPanel.viewport().setCursor( this.getCursor() );
			g.dispose();
			return;
		}

		g.setXORMode( Color.white );
		if( _moving )
		{
			drawPt( _pt, true );
			g.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y );
		}

		drawPt( _pt0, true );
		// npts - 2 is the vertex before the newest, e.g. index 1 when three vertices exist.
		LocalPt lpt = (LocalPt)_ptVec.elementAt( npts - 2 );
		_pt1.init( lpt );
		g.drawLine( _pt0.x, _pt0.y, _pt1.x, _pt1.y );
		_ptVec.removeElementAt( npts-1 );
		
		_pt0.init( _pt1 );

		// Redraw the rubber band from the new last vertex so it still follows the cursor.
		if( _moving )
		{
			g.setXORMode( Color.white );
			g.drawLine( _pt0.x, _pt0.y, _pt.x, _pt.y );
			drawPt( _pt, true );
		}
		g.setPaintMode();
		g.dispose();
	}

	protected void addStoragePoolNode( MouseEvent e )
	{
        _pt.init(e.getX(), e.getY());
		// The node just placed becomes the start of the next segment.
		_pt0.init(_pt);
        drawPt(_pt, true);
    	_ptVec.addElement( new LocalPt( _pt ) );
		_moving = false;
	}

	protected void createStoragePool( MouseEvent e )
	{
		// The vector holds screen coordinates; the study glyph turns them into the pool.
		_sysglyph.createStoragePool(_ptVec);
		_mapPanel.viewport().setCursor( this.getCursor() );
		_mode = READY;
		_moving = false;
	}

    protected void initiateCreateObject( MouseEvent e )
    {
        // Creation starts only if a study glyph is found and isConfigurationLocked returns true;
        // otherwise the mode is left unchanged.
        if( ! findStudySystemGlyph() )
        {
            ClientApp.app();
            JOptionPane.showMessageDialog( ClientApp.frame(), "Please create/select a Study first" );
            return;
        }
    
        if( ! isConfigurationLocked( "Cannot Edit Storage Pools" ) ) return;
        
		_mapPanel.viewport().setCursor( Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) );
		_mode = CREATING;
		_pt0.init( e.getX(), e.getY() );
		_pt.init(_pt0);
		drawPt(_pt, true);
		_ptVec.removeAllElements();
		_ptVec.addElement(new LocalPt(_pt));
		_mode = CREATING;
	}
	
	protected void selectObject( MouseEvent e )
	{	
		if( ! findStudySystemGlyph() ) return;
		_pt.init( e.getX(), e.getY() );
		StoragePool selected = _sysglyph.selectStoragePool( _pt, false, false );
		_pool = selected;
	}

	protected void selectObjectForEditing( MouseEvent e )
	{
		if( ! findStudySystemGlyph() ) return;
		_pt.init( e.getX(), e.getY() );
		StoragePool pool = _sysglyph.findStoragePool( _pt );
		if( pool != null )
		{
			// Editing is allowed only when isConfigurationLocked returns true; otherwise the pool
			// is just highlighted and the mode stays READY.
			if( isConfigurationLocked( "Cannot Edit Storage Pools" ) )
				_mode = EDITING;
			else
				_mode = READY;
			
			_sysglyph.selectStoragePool( pool, false, (_mode == EDITING) );
		}
		else 	
			_mode = READY;
		
		// The result is stored even when null, so clicking empty map clears the current pool.
		setStoragePool( pool );
	}
	
	void setStoragePool( StoragePool pool )
	{
		_pool = pool;
	}

	/**
	 * Scratch vertex arrays for the diamond marker, static and so shared by every instance.
	 */
	static int [] _xpt = new int[4];
	static int [] _ypt = new int[4];
	/**
	 * Draws a filled diamond reaching 3 pixels out from pt; e.g. pt (10,10) gives corners (7,10),
	 * (10,13), (13,10) and (10,7).
	 */
	void drawPt( LocalPt pt, boolean isXOR )
	{
		Graphics g = _mapCanvas.getGraphics();
		if( isXOR )
			g.setXORMode( new Color( 0xFF, 0xFF, 0xFF ) );
		else
			g.setColor( Color.black );
		_xpt[0] = pt.x - 3; _ypt[0] = pt.y;
		_xpt[1] = pt.x; _ypt[1] = pt.y + 3;
		_xpt[2] = pt.x + 3; _ypt[2] = pt.y;
		_xpt[3] = pt.x; _ypt[3] = pt.y - 3;
		g.fillPolygon( _xpt, _ypt, 4 );
		g.setPaintMode();
		g.dispose();
	}

	static int [] _xp = new int[4000];
	static int [] _yp = new int[4000];
	void drawRegion( LocalRegion region, boolean isXOR )
	{
		Graphics g = _mapCanvas.getGraphics();
		if( isXOR )
			g.setXORMode( new Color( 0xFF, 0xFF, 0xFF ) );
		else
			g.setColor( Color.black );
		
		LocalPt pt;
		int count = 0;
		// At most 4000 points fit, the size of _xp and _yp; null entries are skipped, so count can
		// be less than the list size.
		for( int i = 0; (i < region.pts.size()) && (i<4000); i++ )
		{
			pt = (LocalPt)(region.pts.elementAt( i ));
			if( pt != null )
			{
				_xpt[0] = pt.x - 3; _ypt[0] = pt.y;
				_xpt[1] = pt.x; _ypt[1] = pt.y + 3;
				_xpt[2] = pt.x + 3; _ypt[2] = pt.y;
				_xpt[3] = pt.x; _ypt[3] = pt.y - 3;
				g.fillPolygon( _xpt, _ypt, 4 );
				_xp[ count ] = pt.x;
				_yp[ count ] = pt.y;
				count++;
			}
			
		}
		g.drawPolygon( _xp, _yp, count );
		g.setPaintMode();
		g.dispose();
	}

	void drawStoragePool( StoragePool pool, boolean isXOR )
	{
		if( _sysglyph == null || pool == null )
			return;
		else
		{
			Graphics g = _mapCanvas.getGraphics();
			// The last argument tells the glyph whether the pool is drawn for editing.
			_sysglyph.drawSelectedStoragePool( g, _mapPanel.scale(), pool, isXOR, (_mode == EDITING ) );
			g.dispose();
		}
	}

    void showPopupMenu( MouseEvent e )
    {
        if( ! findStudySystemGlyph() ) return;
    	_pt.init( e.getX(), e.getY() );
        _sysglyph.offChannelPopupMenu( _pt );
    }

}
