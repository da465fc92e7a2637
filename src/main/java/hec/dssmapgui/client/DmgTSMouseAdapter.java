/*
 * Forwards mouse events on the map canvas to the first DmgTSLocationGlyph in the panel's glyph
 * list, through selectTSNode, findTSNode, nodePopupMenu, createTSNode, defaultMouseAction and
 * drawSelectedTSNode. A popup or button-3 press selects the node under the cursor and asks the
 * glyph for its popup menu. A plain release selects, with shift adding to the selection. A
 * double-click runs the glyph's default action on the node. A control-release creates a node.
 * moveMode puts the adapter in edit mode for a named node; a press then either grabs that node for
 * dragging or selects another node and leaves edit mode. _poppingUp, set by a popup press, makes
 * the following drag and release do nothing until the next press.
 */
package hec.dssmapgui.client;

import hec.dssmapgui.model.TsNode;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.Vector;

/**
*  Need to consider popup menu and actions.
* Popup actions should be:  Properties, Edit, m add to monitor, s scale, 
* Popup actions should be from super class??? or loaded from graphic
* Also the DmgTSLocationToolBar should be derived from the HecDssvueToolBar which
* needs to be derived from ButtonbarPaneL.
*/
public class DmgTSMouseAdapter extends MapMouseAdapter
                        implements MouseListener, MouseMotionListener
{

	/**
	 * Cached result of findSystemGlyph; most handlers look it up again before using it, and it
	 * stays null when the panel's glyph list holds no DmgTSLocationGlyph.
	 */
	DmgTSLocationGlyph _sysglyph = null;

    /**
     * Shared point that each handler re-inits with the cursor position before handing it to the
     * glyph.
     */
    LocalPt _pt = new LocalPt();
	
	/**
	 * Computed by offset when an edit-mode press hits the node, and applied to every drag point;
	 * reset to (0,0) when the press selects another node instead.
	 */
	LocalPt _offsetPt = new LocalPt( 0, 0 );	
	/**
	 * Screen point of the node captured by an edit-mode press; each drag overwrites this same
	 * object.
	 */
	LocalPt _selectedPt = null;
	
	/**
	 * The WorldPt returned by _node.getLocation at the press; lp2wp writes every drag position
	 * into it.
	 */
	WorldPt _selectedWPt = null;
	
	LocalRect _lrc = new LocalRect();
	WorldRect _wrc = new WorldRect();
	 
	/**
	 * Set true only by moveMode when it finds the node; an edit-mode press that misses the node, a
	 * popup press, or a failed moveMode sets it false.
	 */
	boolean _editingRegion = false;
	
	TsNode _node = null;
	
	/**
	 * Cleared at the start of every press and set by a popup press, so the drag and release that
	 * follow the popup are ignored.
	 */
	boolean _poppingUp = false;
			
	 /**
     * Constructor of the key and mouse event listeners
     */
	public DmgTSMouseAdapter( MapPanel mapPanel, MapCanvas canvas )
	{
	   super(mapPanel, canvas);
	}
	
	public void init()
	{
		findSystemGlyph();
	}
	
	public void abort()
	{
		findSystemGlyph();
		// Clears the glyph's selection and the current node but leaves _editingRegion as it is.
		if (_sysglyph!=null) 
			_sysglyph.clearSelection();
		_node = null;
	}
	
	/**
	 * Walks managerGlyphList in order, skips null entries and keeps the first DmgTSLocationGlyph;
	 * returns false with _sysglyph null when there is none.
	 */
	boolean findSystemGlyph()
	{
		_sysglyph = null;
			List gvec = _mapPanel.managerGlyphList();
			for( int i=0; i<gvec.size(); ++i )
			{
				MapGlyph g = (MapGlyph)gvec.get(i);
				if (g==null) continue;
				if (g instanceof DmgTSLocationGlyph)
				{
					_sysglyph = (DmgTSLocationGlyph)g;
					break;
				}
			}
			if (_sysglyph == null)
			{
				return false;
			}
		return true;
	}
	
    /**
     * Mouse clicked
     * @param e MouseEvent
     */
    public void mouseClicked( MouseEvent e )
    {
    }

    /**
     * Mouse Pressed
     * @param e MouseEvent
     */
    public void mousePressed( MouseEvent e )
    {
    	_poppingUp = false;
		// Either the platform popup trigger or a button-3 press opens the node popup.
		if (e.isPopupTrigger() || pressedButton3( e ))
		{
			if (!findSystemGlyph())
			{
				return;
			}
			
			_pt.init(e.getX(),e.getY());
				
			boolean add = false;
			TsNode node = null;
			// With shift, selection goes through selectTSNode with the add flag. Without shift, a
			// hit on an unselected node makes it the only selection, while a hit on an already
			// selected node keeps the whole selection.
			if (e.isShiftDown() == true)
			{
				node = _sysglyph.selectTSNode(_pt, e.isShiftDown(), false);
			}
			else
			{
				// if you RBclick on a node and it's not selected then
				// make it selected
				if ((node = _sysglyph.findTSNode(_pt)) != null )
				{
					Vector v = _sysglyph.getSelectedObjects();
					if (!v.contains(node))
					{
						_sysglyph.clearSelection();
						_sysglyph.selectTSNode(node, false, false);
					}
				}
			}
			if (node != null)
			{
				_mapPanel.waitforPaintComplete();
			}
			_editingRegion = false;
			_node = node;
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			_poppingUp = true;
			// node is null when the press hit nothing, and it is passed on as null.
			_sysglyph.nodePopupMenu(pt, node);
			
		}
		else
		{
			if (_editingRegion && _node != null )
				{
				
					_pt.init( e.getX(), e.getY() );
					LocalPt lpt = new LocalPt();
					WorldPt wpt = _node.getLocation();
					_mapPanel.scale().wp2lp(wpt, lpt);
					int[] size = _sysglyph.getIconWidthAndHeight( 
						_node.getIconName(), _mapPanel.getIconSize());
					// Icon-sized box centred on the press. For example, a 20x12 icon pressed at
					// (100,50) gives (90,44)-(110,56), and the drag starts only if the node's
					// screen point lies inside. With an odd size, integer division loses a pixel.
					_lrc.init( _pt.x-size[0]/2, _pt.y-size[1]/2
						, _pt.x+size[0]/2, _pt.y+size[1]/2 );
					if (_lrc.contains(lpt) == true)
					{
						// dragging the item
						_selectedPt = lpt;
						_selectedWPt = wpt;
						_offsetPt = lpt.offset( _pt );
					}
					else
					{
						// SELECTING another item
						_node = _sysglyph.selectTSNode(_pt, false, false);
						// The press missed the node, so the node under the cursor was selected
						// instead and edit mode ends.
						_editingRegion = false;
						_offsetPt = new LocalPt( 0, 0 );	
					}
					
			}
		}
    }
	
    /**
     * Mouse Motion Moved
     * @param e MouseEvent
     */
    public void mouseMoved( MouseEvent e )
    {
		if (_editingRegion == true)
		{
			// In edit mode every mouse move repaints the whole map.
			_mapPanel.paintMap();
		}
    }

    /**
     * Mouse Motion Dragged
     * @param e MouseEvent
     */
    public void mouseDragged( MouseEvent e )
    {
		
		if (_poppingUp)
			return;
		// _selectedPt is not cleared after a drag, so the edit-mode test is what stops later drags
		// once edit mode ends.
		if (_selectedPt != null && _node != null && _editingRegion == true)
		{
			// Drawn with XOR before and after the move, so the first call removes the image at the
			// old point and the second draws it at the new one.
			drawNode( _node, true );
			LocalPt pt = new LocalPt(e.getX(),e.getY());
			_selectedPt.init( _offsetPt.offset( pt ) );
			_mapPanel.scale().lp2wp(_selectedPt,_selectedWPt);
			drawNode( _node, true);
		}    	
    }
	
    /**
     * Mouse released
     * @param e MouseEvent
     */
    public void mouseReleased( MouseEvent e )
    {
		if (_poppingUp)
			return;
		// Control-release is checked first, then double-click, then the plain release.
		if (e.isControlDown())
		{
			if (!findSystemGlyph())
			{
				return;
			}
			// A node is created only when the glyph reports isWriteLocked as true.
			if (!_sysglyph.isWriteLocked()) return;
			_pt.init(e.getX(),e.getY());
			_node = _sysglyph.createTSNode(_pt);
		}
		else if (e.getClickCount() == 2)
		{
			if (!findSystemGlyph()) return;

			_pt.init(e.getX(),e.getY());
			TsNode node = _sysglyph.selectTSNode(_pt, false, false);
			if (node != null)
			{
				_sysglyph.defaultMouseAction(node);
			}
		}
		else if (_editingRegion == false)
    	{
			// A plain release selects only outside edit mode; a release that ends an edit-mode
			// drag leaves the selection and the node alone.
			if (!findSystemGlyph())
			{
				return;
			}

			_pt.init(e.getX(),e.getY());
				
			boolean add = false;
			if (e.isShiftDown() == true)
			{
				add = true;
			}
			TsNode node = _sysglyph.selectTSNode(_pt, add, false);
			_editingRegion = false;
			_node = node;
    	}
    }
	
    public void moveMode(String nodeName)
    {
    	if (!findSystemGlyph())
    	{
    		return;
    	}

		if (!_sysglyph.isWriteLocked()) return;
		
    	// The third argument is true only in this by-name selection; a null result turns edit mode
    	// off.
    	TsNode node = _sysglyph.selectTSNode(nodeName, false, true);
    	if (node != null)
    	{
    		_editingRegion = true;
    	}
    	else
    	{
    		_editingRegion = false;
    	}
		_node = node;
	}
    
	void drawNode( TsNode node, boolean isXOR )
    {
    	if (_sysglyph!=null  && node!=null)
    	{
			// Draws straight onto a fresh canvas Graphics outside the paint cycle, then disposes
			// it.
			Graphics g = _mapCanvas.getGraphics();
			_sysglyph.drawSelectedTSNode( g, _mapPanel.scale(), node
			, isXOR, _editingRegion);
			g.dispose();
    	}
    }
    
    
}
