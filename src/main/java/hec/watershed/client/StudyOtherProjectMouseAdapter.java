/*
 * Turns mouse input on the study map into placing, selecting and moving other-project markers. A
 * Control-release creates a project at the click through the study glyph, and a single click
 * selects one. A double click also enables editing when a stream reach for the project's stream id
 * is found and isConfigurationLocked returns true. While editing, a press within 8 pixels of the
 * project's reference point starts a move. Drags XOR-draw a 10-pixel square, snapped onto the
 * reach when the project is connected, and the release moves the project to the last square.
 */
package hec.watershed.client;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.StreamElement;
import hec.watershed.model.OtherProject;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class StudyOtherProjectMouseAdapter extends StudyMouseAdapter implements MouseListener, MouseMotionListener
{
	Vector _ptVec = new Vector();
	Vector _nodeVec = new Vector();
	
	boolean _creatingRegion = false;
	/**
	 * True after a double click found a project with a reach; it gates the press that starts a
	 * move and the drag that follows.
	 */
	boolean _editingRegion = false;
	
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalPt _pt = new LocalPt();
	LocalPt _pt0 = new LocalPt();
	LocalPt _selectedPt = null;
	WorldPt _selectedWPt = null;
	LocalRect _lrc = new LocalRect();
	WorldRect _wrc = new WorldRect();
	OtherProject _otherProject = null;
	/**
	 * Reach found for the double-clicked project; drag snapping reads its line, so editing is only
	 * enabled when it is non-null.
	 */
	StreamElement _stream = null;
	boolean _moving = false;
	/**
	 * Set when mousePressed already showed the popup, so the matching release does not show it
	 * again.
	 */
	boolean _popupShown = false;

	public StudyOtherProjectMouseAdapter( MapPanel mapPanel, MapCanvas mapCanvas )
	{
		super(mapPanel, mapCanvas);
	}

	
	public void abort()
	{
		super.abort();
		_creatingRegion = false;
		_editingRegion = false;
		_otherProject = null;
	}
	
	public void mouseReleased( MouseEvent e )
	{
		// A finished move is handled before any other release case.
		if( _moving && _otherProject != null )
		{
			// _pt holds the last drag position, snapped if needed, so the project moves there and
			// not to the release point.
			WorldPt wpt = _mapPanel.scale().lp2wp( _pt );
			_otherProject = _sysglyph.moveOtherProject( _otherProject, wpt );
			_mapPanel.viewport().setCursor( this.getCursor() );
			_moving = false;
			_mapPanel.paintMap();
		}
		else if( _creatingRegion )
		{
			// nothing to do while a project is being created
		}
		else if( !_editingRegion && !_creatingRegion && e.isControlDown() )
		{
			if( ! findStudySystemGlyph() ) return;
			if( ! isConfigurationLocked( "Cannot Edit Other Projects" ) ) return;
				
			_creatingRegion = true;
			_pt0.init( e.getX(), e.getY() );
			_pt.init(_pt0);
			drawPt(_pt, true);
			_otherProject = _sysglyph.createOtherProject( _pt );
			_creatingRegion = false;
		}
		else if (_selectedPt == null )
			if( !_popupShown && ( e.isPopupTrigger() || pressedButton3( e ) ) )
			{
				if( ! findStudySystemGlyph() ) return;
				_sysglyph.otherProjectPopupMenu( new LocalPt( e.getX(), e.getY() ) );
			}
	}

	public void mousePressed( MouseEvent e )
	{
		_popupShown = false;
		if( e.isPopupTrigger() || pressedButton3( e ) )
		{
			if( ! findStudySystemGlyph() ) return;
			LocalPt pt = new LocalPt(e.getX(), e.getY()); 
			_sysglyph.otherProjectPopupMenu(pt);
			_popupShown = true;
		}
		else if ( !_creatingRegion && !e.isControlDown() )
			if( _editingRegion && _otherProject != null )
			{
				_pt.init( e.getX(), e.getY() );
				_pt0.init( _pt );
				LocalPt lpt = new LocalPt();
				WorldPt wpt = _otherProject.getReferencePt();
				_mapPanel.scale().wp2lp( wpt, lpt );
				// The project's reference point must lie in a box reaching 8 pixels each way from
				// the press for a move to start.
				_lrc.init( (_pt.x-8), (_pt.y-8), (_pt.x+8), (_pt.y+8) );
				if( _lrc.contains( lpt ) )
				{
					_mapPanel.viewport().setCursor( Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR) );
					wpt = _mapPanel.scale().lp2wp( _pt );
					_moving = true;
				}
			}
	}
	
	public void mouseMoved( MouseEvent e )
	{
		if( _creatingRegion )
			return;
		else
			super.mouseMoved( e );
	}

	public void mouseDragged( MouseEvent e )
	{
		if( _editingRegion && _otherProject != null && _moving )
		{
			Graphics g = _mapCanvas.getGraphics();
			g.setXORMode( new Color( 0xFF, 0xFF, 0xFF ) );
			// XOR-drawing the old square again erases it before the new position is drawn.
			g.fillRect( _pt.x - 5, _pt.y - 5, 10, 10 );
			
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			
			if( _otherProject.isConnectedToStream() )
			{
				// snap the dragged point onto the stream line
				WorldPt wpt = _mapPanel.scale().lp2wp( pt );
				// The pointer is mapped to a coordinate along the reach's line and back to a
				// location on it, keeping the square on the stream.
				double coord = _stream.getLine().getCoordAtLocation( wpt );
				_stream.getStationByCoord( coord );
				pt = _mapPanel.scale().wp2lp( _stream.getLocationByCoord( coord ) );
			}
			_pt.init( pt );
			g.fillRect( _pt.x - 5, _pt.y - 5, 10, 10 );
			g.setPaintMode();
			g.dispose();
		}
	}

	public void mouseClicked( MouseEvent e )
	{
		// A double click can enter editing, while a single click only selects, and only when not
		// already editing.
		if( !_creatingRegion && e.getClickCount() == 2 )
		{
			if( ! findStudySystemGlyph() ) return;
			_pt.init( e.getX(), e.getY() );
			OtherProject proj = _sysglyph.findOtherProject( _pt );
			
			StreamAlignmentGlyph alignmentGlyph = (StreamAlignmentGlyph)_mapPanel.findGlyphOfClass( StreamAlignmentGlyph.class.getName() );
			if( proj != null)
			{
				if( alignmentGlyph != null )
					_stream = alignmentGlyph.findReach( proj.getStreamId() );
				else
					_stream = null;
				
				// Editing requires both a found reach and isConfigurationLocked returning true;
				// otherwise the project is only selected.
				if( _stream != null && isConfigurationLocked( "Cannot Edit Other Projects" ) )
					_editingRegion = true;
				else
					_editingRegion = false;
				
				proj = _sysglyph.selectOtherProject( _pt, false, _editingRegion );
			}
			else 	
				_editingRegion = false;
			_otherProject = proj;
		}
		else if( !_editingRegion )
		{
			if( ! findStudySystemGlyph() ) return;
			_pt.init( e.getX(), e.getY() );
			OtherProject proj = _sysglyph.selectOtherProject( _pt, false, false );
			_editingRegion = false;
			_otherProject = proj;
		}				 
	}

	static int [] _xpt = new int[4];
	static int [] _ypt = new int[4];
	/**
	 * Draws a filled diamond reaching 3 pixels out from pt, XOR or black; e.g. pt (10,10) gives
	 * corners (7,10), (10,13), (13,10) and (10,7).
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
		// At most 4000 points fit in the shared arrays; null entries are skipped, so count can be
		// less than the list size.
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

	void drawOtherProject( OtherProject proj, boolean isXOR )
	{
		if( _sysglyph == null || proj == null )
			return;
		else
		{
			Graphics g = _mapCanvas.getGraphics();
			// _editingRegion tells the glyph whether to draw the project in its editing form.
			_sysglyph.drawSelectedOtherProject( g, _mapPanel.scale(), proj, isXOR, _editingRegion );
			g.dispose();
		}
	}
}
