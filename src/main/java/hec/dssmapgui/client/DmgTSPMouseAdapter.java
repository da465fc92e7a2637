/*
 * Forwards mouse events on the map canvas to the first DmgTSLocationGlyph in the panel's glyph
 * list. A popup or button-3 press selects the node under the cursor, with shift adding to the
 * selection, asks the glyph for a popup menu at that point and sets _poppingUp. The next press
 * clears it; until then the drag and click are ignored. A click outside edit mode selects the node
 * under the cursor. In edit mode a press within 10 pixels of the node's screen point grabs it, and
 * drags move it to the cursor with XOR redraws. Release and move do nothing.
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

/**
*  Need to consider popup menu and actions.
* Popup actions should be:  Properties, Edit, m add to monitor, s scale, 
* Popup actions should be from super class??? or loaded from graphic
* Also the DmgTSLocationToolBar should be derived from the HecDssvueToolBar which
* needs to be derived from ButtonBarPanel.
*/
public class DmgTSPMouseAdapter extends MapMouseAdapter
                        implements MouseListener, MouseMotionListener
{

	/**
	 * Cached result of findSystemGlyph; null when the panel has no DmgTSLocationGlyph.
	 */
	DmgTSLocationGlyph _sysglyph = null;

    LocalPt _pt = new LocalPt();
	
	
	/**
	 * Screen point of the node grabbed by an edit-mode press; while it is non-null, drags move
	 * _node.
	 */
	LocalPt _selectedPt = null;
	
	/**
	 * The WorldPt returned by _node.getLocation at the press; each drag rewrites it through lp2wp.
	 */
	WorldPt _selectedWPt = null;
	
	LocalRect _lrc = new LocalRect();
	WorldRect _wrc = new WorldRect();
	 
	/**
	 * Every assignment in this class sets it to false.
	 */
	boolean _editingRegion = false;
	
	TsNode _node = null;
	
	/**
	 * Set by a popup press and cleared by the next press; while it is set, drags and clicks are
	 * ignored.
	 */
	boolean _poppingUp = false;
			
	 /**
     * Constructor of the key and mouse event listeners
     */
	public DmgTSPMouseAdapter( MapPanel mapPanel, MapCanvas canvas )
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
        if (_sysglyph!=null) 
			_sysglyph.clearSelection();
		_node = null;
	}
	
	boolean findSystemGlyph()
	{
		// Takes the first DmgTSLocationGlyph in managerGlyphList and skips null entries; returns
		// false with _sysglyph null if there is none.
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
     * Mouse Pressed
     * @param e MouseEvent
     */
    public void mousePressed( MouseEvent e )
    {
		_poppingUp = false;
        if (e.isPopupTrigger() || pressedButton3( e ))
        {
            System.out.println("processing release for popup\n");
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
            // The popup press changes the selection through selectTSNode before the menu is shown,
            // with shift passed as the add flag.
            TsNode node = _sysglyph.selectTSNode(_pt, add, false);
            _editingRegion = false;
            _node = node;
            LocalPt pt = new LocalPt(e.getX(), e.getY());
            _poppingUp = true;
            // nodePopupMenu receives only the press point, not the node.
            _sysglyph.nodePopupMenu(pt);
        }
        else {
            if (_editingRegion && _node != null )
            {
			
                _pt.init( e.getX(), e.getY() );
                LocalPt lpt = new LocalPt();
                WorldPt wpt = _node.getLocation();
                _mapPanel.scale().wp2lp(wpt, lpt);
                // A fixed 10-pixel box around the press, e.g. a press at (100,50) gives
                // (90,40)-(110,60); the node's screen point must fall inside for a drag to start.
                _lrc.init( _pt.x-10, _pt.y-10
                    , _pt.x+10, _pt.y+10 );
                if (_lrc.contains(lpt) == true)
                {
                    // dragging the item
                    _selectedPt = lpt;
                    _selectedWPt = wpt;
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
        
    }
    
    /**
     * Mouse Motion Dragged
     * @param e MouseEvent
     */
    public void mouseDragged( MouseEvent e )
    {
		
		if (_poppingUp)
			return;
		// This test does not check edit mode; any _selectedPt left from an earlier press lets a
		// drag move _node.
		if (_selectedPt != null && _node != null)
		{
			drawNode( _node, true );
			// The node's screen point is set to the cursor itself, so the node jumps under the
			// pointer instead of keeping its grab offset.
			_selectedPt.init( e.getX(), e.getY());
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
        
    }
    
    /**
     * Mouse clicked
     * @param e MouseEvent
     */
    public void mouseClicked( MouseEvent e )
    {
		// AWT delivers the click after the release of the same press, so a popup press also
		// swallows its click.
		if (_poppingUp)
			return;
    	// Selection happens on click here, with shift adding to the current selection.
    	if (_editingRegion == false)
    	{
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
	
	void drawNode( TsNode node, boolean isXOR )
    {
    	if (_sysglyph!=null  && node!=null)
    	{
			// A fresh canvas Graphics is drawn on outside the paint cycle and disposed right
			// after.
			Graphics g = _mapCanvas.getGraphics();
			_sysglyph.drawSelectedTSNode( g, _mapPanel.scale(), node
			, isXOR, _editingRegion);
			g.dispose();
    	}
    }
    
}
