package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.event.MapGlyphListener;
import hec.lang.Logger;
import hec.model.UserInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJToolbarButton;

public class MapPanel extends javax.swing.JPanel implements 
	java.awt.event.AdjustmentListener, java.awt.event.ActionListener
	{
	private RMAJToolbarButton _button = null;
	private RMAGlyphButtonInfo _binfo = null;
	protected rma.awt.RMAJScrollBar _horizScrollbar;
	protected rma.awt.RMAJScrollBar _vertScrollbar;
	protected MapCanvas _viewport = null;
	protected MapToolPanel _defaultToolsPanel = null;
	protected MapToolPanel _currentToolsPanel = null;
	protected Hashtable _mouseAdapters = new Hashtable(10);

	public final static String OBS_ZOOMIN = "zoomIn";
	public final static String OBS_ZOOMBYFACTOR = "zoomByFactor";
	public final static String OBS_SCROLLED = "scrolled";
	public final static String OBS_SHOWALL = "showAll";

	public final static int GRAPHIC_ICON_SIZE = -1;
	public final static int SMALL_ICON_SIZE = 0;
	public final static int MEDIUM_ICON_SIZE = 1;
	public final static int LARGE_ICON_SIZE = 2;
	public final static int CUSTOM_ICON_SIZE = 3;

	protected int _iconSize = MEDIUM_ICON_SIZE;

	protected WorldRect _maxExtents = new WorldRect( 0.0, 100.0, 100.0, 0.0 );
	protected WorldRect _extents = new WorldRect( 0.0, 100.0, 100.0, 0.0 );
	
	protected MapScale _scale = new MapScale();

	// maybe these should be WzVector types so they are always sorted by z-order
	protected List _glyphList = 
		new ArrayList();
	protected List _managerGlyphList = 
		new ArrayList();
	protected List _backgroundGlyphList = 
		new ArrayList(1);
	protected List _combinedGlyphList = null;
	protected List _orderList = null;
	
	protected java.lang.Thread _paintThread = null;
	protected boolean _paintEnabled = true;
	protected UserInterface _userInterface = null;

	protected Vector _observerList = new Vector(4);
	
	protected boolean _changed = false;
	protected boolean _isAdjusting = false;
	protected int _oldVerticalValue = -1;
	protected int _oldHorizontalValue = -1;
	static Class mapPanelClass;
	static Class mapCanvasClass;
	static Class mapGlyphListenerClass;
	
/**
 * Constructor
 * @param buildControls boolean
 */
public MapPanel(boolean buildControls)
	{
	super();
	init(buildControls);
}

/**
 * Constructor
 */
public MapPanel()
	{
	super();
	init(true);
}

/**
 * Constructor
 * @param frame javax.swing.JFrame
 */
public MapPanel(javax.swing.JFrame frame)
	{
	// The frame argument is not used; this behaves like the no-argument constructor.
	this();
}

/**
 * getGlyphLevel method comment.
 * @return int
 * @param glyph hec.map.MapGlyph
 */
public int getGlyphLevel( MapGlyph glyph )
	{
	// With no cached combined list, every glyph reports level 1.
	if (_combinedGlyphList == null)
		{
		return 1;
		}
	// A level is counted from the end of the combined list. Example: with 4 glyphs, index 0 gives
	// 4 and index 3 gives 1. A glyph that is not in the list gets indexOf -1 and so returns size +
	// 1.
	return _combinedGlyphList.size() - _combinedGlyphList.indexOf( glyph );
	}

/**
 * MapPanel constructor comment.
 */
private void init(boolean buildControls) 
	{
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints constraints = new GridBagConstraints();
	
	setLayout( gridbag );
	setBorder( new javax.swing.border.BevelBorder( javax.swing.border.BevelBorder.RAISED ) );
	
	SymComponent aSymComponent = new SymComponent(this);
	this.addComponentListener(aSymComponent);
	if (buildControls)
		{
		_defaultToolsPanel = createDefaultMapTools();
		setMapTools( _defaultToolsPanel );
		}
	_viewport = createViewport();
	new MapCanvas(this);
	// The viewport sits in column 1, row 0 and takes all extra space. The horizontal bar sits
	// below it, the vertical bar in column 2, and the tool panel in column 0 spanning both rows.
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 1.0d;
	constraints.weighty = 1.0d;
	constraints.insets = new Insets( 2, 2, 2, 2 );
	gridbag.setConstraints( _viewport, constraints );
	add( _viewport );

	//scrollbar track color
	UIManager.put("ScrollBar.track",new Color( 215,215,215 ) );
    if (buildControls)
	    {
	    //scrollbar material
	    _horizScrollbar =
		    new rma.awt.RMAJScrollBar( javax.swing.JScrollBar.HORIZONTAL );
	    constraints = new GridBagConstraints();
	    constraints.gridx = 1;
	    constraints.gridy = 1;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.weightx = 1.0d;
	    constraints.weighty = 0.0d;
	    gridbag.setConstraints( _horizScrollbar, constraints );
	    add( _horizScrollbar );
	    _horizScrollbar.addAdjustmentListener( this );
	    _vertScrollbar =
		    new rma.awt.RMAJScrollBar( javax.swing.JScrollBar.VERTICAL );
	    constraints = new GridBagConstraints();
	    constraints.gridx = 2;
	    constraints.gridy = 0;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    constraints.fill = GridBagConstraints.VERTICAL;
	    constraints.weightx = 0.0d;
	    constraints.weighty = 1.0d;
	    gridbag.setConstraints( _vertScrollbar, constraints );
	    add( _vertScrollbar );
	    _vertScrollbar.addAdjustmentListener( this );
 
		addMouseWheelListener(new MouseWheelHandler());
	    _viewport.setMouseAdapter( new MouseZoomAdapter( this, _viewport ) );
		}
	_scale.showAll();

	// Ctrl+R repaints the whole frame content pane on key release. It is handled whenever focus is
	// inside this panel, and is deferred to the event thread.
	registerKeyboardAction(
		new ActionListener()
			{
			public void actionPerformed( ActionEvent e )
				{
				SwingUtilities.invokeLater( 
					new Runnable()
						{
						public void run()
							{
							((JFrame)hec.appInterface.AppDaddy.getFrame()).getContentPane().repaint();
							}
						} );
				}
			},
			KeyStroke.getKeyStroke( KeyEvent.VK_R, KeyEvent.CTRL_MASK, true ),
			WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
}

/**
 * createViewport method comment.
 */
public MapCanvas createViewport()
	{
	return new MapCanvas( this );
}

/** Gets the icon size code.
* @return a code for small medium large etc...
*/
public int getIconSize()
	{
	return _iconSize;
}

public void setIconSize(int size)
	{
	_iconSize = size;
}

/**
 * setPaintEnabled method comment.
 */
public boolean setPaintEnabled(boolean state)
	{
	// The previous state is returned so callers can restore it after a batch of changes.
	boolean oldstate = _paintEnabled;
	
	_paintEnabled = state;
	return oldstate;
}

/**
 * isPaintEnabled method comment.
 */
public boolean isPaintEnabled()
	{
	return _paintEnabled;
}

/**
 * createDefaultMapTools method comment.
 */
public MapToolPanel createDefaultMapTools()
	{
	MapToolPanel tools = new MapToolPanel( this );
	GridBagConstraints gbc = new GridBagConstraints();
	JToggleButton button;

	gbc.gridx = 0;
	// A gridy of -1 is GridBagConstraints.RELATIVE, which stacks each button below the previous
	// one in column 0.
	gbc.gridy = -1;
	gbc.weightx = 0;
	gbc.weighty = 0;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.fill = GridBagConstraints.NONE;
	button = new JToggleButton();
	ButtonGifStrings bgstr = new ButtonGifStrings();
	
	bgstr.up = "Images/Point.gif";
	bgstr.down = "Images/Point.gif";
	bgstr.over = "Images/Point.gif";
	bgstr.on = "Images/Point.gif";
	bgstr.adapter = "hec.map.PointerMouseAdapter";
	bgstr.toolTipText = "Select Tool";

	bgstr.borderPainted = true;
	tools.addToolButton( button, bgstr, gbc );
	button = new JToggleButton();
	bgstr = new ButtonGifStrings();
	
	bgstr.up = "Images/ZoomUp.gif";
	bgstr.down = "Images/ZoomDown.gif";
	bgstr.over = "Images/ZoomUp.gif";
	bgstr.on = "Images/ZoomDown.gif";
	bgstr.adapter = "hec.map.MouseZoomAdapter";
	bgstr.borderPainted = true;
	bgstr.toolTipText = "Zoom Tool";
	tools.addToolButton( button, bgstr, gbc );
	
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = -1;
	gbc.weightx = 0;
	// The last button takes all extra vertical space, which keeps the buttons packed at the top.
	gbc.weighty = 1;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.fill = GridBagConstraints.NONE;
	button = new JToggleButton();
	bgstr = MousePanAdapter.buildDefaultButtonGifStrings();
	tools.addToolButton( button, bgstr, gbc );
	// Index 1 is the second button added above, the zoom tool, matching the zoom adapter that init
	// installs.
	tools.selectButton( 1 );
	return tools;
}

/**
 * getMapToolPanel method comment.
 */
public hec.map.MapToolPanel getMapToolPanel()
	{
	return _currentToolsPanel;
}

/**
 * setMapTools method comment.
 */
public void setMapTools( MapToolPanel tools )
	{
	// Re-setting the current panel does nothing. A null argument restores the default panel.
	if (_currentToolsPanel == tools)
		{
		return;
		}
	if (_currentToolsPanel != null)
		{
		((GridBagLayout)this.getLayout()).removeLayoutComponent( _currentToolsPanel );
		this.remove( _currentToolsPanel );
		}
	if (tools != null)
		{
		_currentToolsPanel = tools;
		}
	else
		{
		_currentToolsPanel = _defaultToolsPanel;
		}

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 2;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.weightx = 0.0d;
	constraints.weighty = 0.0d;
	constraints.insets = new Insets( 2, 2, 2, 2 );
	((GridBagLayout)this.getLayout()).setConstraints( _currentToolsPanel, constraints );
	this.add( _currentToolsPanel );
	// The panel's existing selection is applied again after the panel has been re-added.
	if (_currentToolsPanel.getSelectedButton() >= 0)
		{
		_currentToolsPanel.forceSelectButton( _currentToolsPanel.getSelectedButton() );
		}
}

/**
 * addMaps method comment.
 * @param java.util.List - vector of Map
 */
public void addMaps( List maps )
	throws java.io.IOException
	{
	Object obj;
	_combinedGlyphList = null;
	for (int i=0; i < maps.size(); i++)
		{
		obj = maps.get(i);
		// Null entries and objects that are not MapObjectInterface are skipped without error.
		if (obj == null || !(obj instanceof MapObjectInterface))
			continue;
		addMap( (MapObjectInterface) obj, false );
		}
	fireGlyphVectorChanged();
}

/**
 * resetManagerMaps method comment.
 * @param java.util.List
 */
public void resetManagerMaps( List mapVec )
	{
	// Existing manager glyphs are closed before the list is cleared. A null list just leaves it
	// empty. IOException is logged and not rethrown.
	int size = _managerGlyphList.size();
	
	for (int i=0; i < size; i++)
		{
		MapGlyph mg = (MapGlyph)_managerGlyphList.get(i);
		if (_currentToolsPanel != null && mg.getMap() instanceof MapObjectInterface2)
			{
			_currentToolsPanel.removeMapTools(
				((MapObjectInterface2)mg.getMap()).getMapTools() );
			}
		mg.close();
		}
	_managerGlyphList.clear();
	fireGlyphVectorChanged();
	try 
		{
		if( mapVec != null )
			{
			addManagerMaps( mapVec ); 
			}
		} 
	catch (java.io.IOException e)
		{
		System.out.println("resetManagerMaps: IOException " + e );
		}
}

/**
 * resetBackgroundMaps method comment.
 * @param java.util.List
 */
public void resetBackgroundMaps( List mapVec )
	{
	// Existing background glyphs are closed before the list is cleared. Any exception while adding
	// the new ones is logged, not rethrown.
	int size = _backgroundGlyphList.size();
	
	for (int i=0; i < size; i++)
		{
		((MapGlyph)_backgroundGlyphList.get(i)).close();
		}
	_backgroundGlyphList.clear();
	fireGlyphVectorChanged();
	try 
		{
		if ( mapVec != null)
			{
			addBackgroundMaps( mapVec ); 
			}
		} 
	catch (Exception e)
		{
		System.out.println("resetBackgroundMaps: IOException " + e );
		}
}

/**
 * addBackgroundMaps method comment.
 * @param java.util.List
 */
public void addBackgroundMaps( List mapVec )
	throws java.io.IOException
	{
	Object obj;
	_combinedGlyphList = null;
	for (int i=0; i < mapVec.size(); i++)
		{
		obj = mapVec.get(i);
		if (obj == null || !(obj instanceof MapObjectInterface))
			continue;
		addBackgroundMap( (MapObjectInterface) obj, false );
		}
	fireGlyphVectorChanged();
}

/**
 * addManagerMaps method comment.
 * @param List - vector of Map
 */
public void addManagerMaps( List mapVec )
	throws java.io.IOException
   	{
	Object obj;
	if ( mapVec == null )
		return;
	_combinedGlyphList = null;
	for (int i=0; i < mapVec.size(); i++)
		{
		obj = mapVec.get(i);
		if (obj == null || !(obj instanceof MapObjectInterface))
			continue;
		addManagerMap( (MapObjectInterface) obj, false );
		}
	fireGlyphVectorChanged();

}

/** Sets the current vector of glyphs to the arg. Does not set those within the Manager Maps.
*
* implementation note: beware of possible unalloc'd objects
* this sets list of glyphs that belongs to us - but problem is
* thru accession of a new list, we eliminate pointers to these unallocd objects.
* solution may be to only remove elements of our(mappanels) vector of glyphs that are not referred to
* in the incoming vector of glyphs.
*/
public void setGlyphList( List newGlyphList )
	{
	setGlyphList( newGlyphList, true );
	}

public void setGlyphList( List newGlyphList, boolean saveToWksp )
	{
	if (newGlyphList == null)
		return;
	// List.hashCode depends on the elements and their order, so a list with the same glyphs in the
	// same order skips the cleanup and workspace reordering.
	if (newGlyphList.hashCode() != _glyphList.hashCode())
		{
		//only need to consider these if the vectors are different
		//(glyphs or their order).  If it was a diff vector, need to find old mapobjects no
		//longer in the  our new vector.
			
		//here will clean up dangling ref to unaloc'd mapobjects
		Workspace wksp = AppDaddy.getWorkspace();
		// Without a workspace the method returns before _glyphList is replaced, so the new list is
		// not applied at all.
		if (wksp == null)
			return;
			
		int newIdx = 0; //index of newGL
		int oldIdx = 0; //index of oldGl
		MapGlyph newG = null;
		MapGlyph oldG = null;
		// The old and new lists are walked by the same index. An old glyph whose slot holds
		// something else, or lies past the end of the new list, is searched for in the whole new
		// list. If it is absent, its map is unfilled and, when saveToWksp is set, removed from the
		// workspace by identifier.
		while (oldIdx < _glyphList.size())
			{
			newG = null;
			oldG = (MapGlyph) _glyphList.get(oldIdx);
			if (newIdx < newGlyphList.size())
				newG = (MapGlyph)newGlyphList.get(newIdx);
			if (newG == null) //end of list or slots moved
				{
				int newIdxForOldG = newGlyphList.indexOf(oldG);
				if (newIdxForOldG == -1) //isn't in our new list
					{
					//discard this map
		        	MapObjectInterface mo = oldG.getMap();						
					if (mo != null)		
						{
						oldG.fillMap(false);
						if (saveToWksp)
							wksp.removeMap (mo.getMapIdentifier());
 						}
					}
				}
			else if (newG != oldG) //slots moved
				{
				int newIdxForOldG = newGlyphList.indexOf(oldG);
				if (newIdxForOldG == -1) //isn't in our new list
					{
					//discard this map
					//see if the mapobj has a mapID to discard by
        			MapObjectInterface mo = oldG.getMap();						    					
					if (mo != null)		
						{
						oldG.fillMap(false);
						if (saveToWksp)
							wksp.removeMap (mo.getMapIdentifier());
						}
					}
				}
			oldIdx++; newIdx++;
			}
		//this updates the order of maps in the workspace
		ArrayList orderedMapIds = new ArrayList(newGlyphList.size());
		for (int ii = 0; ii < newGlyphList.size(); ii++)
			{
			MapGlyph mg = (MapGlyph)newGlyphList.get(ii);
			MapObjectInterface moi = mg.getMap();
			orderedMapIds.add( moi.getMapIdentifier() );
			}
		if (saveToWksp)
			wksp.setMapOrder(orderedMapIds);
			
			
		}//different vectors
	_combinedGlyphList = null;
	_glyphList = newGlyphList;
	}

/**
 * resetManagerOrder method comment.
 * @param java.util.List
 */
public void resetManagerOrder( List positionList )
	{
	_orderList = positionList;
	_combinedGlyphList = null;
	if (_orderList != null)
		{
		for (int i=0; i < _orderList.size(); i++)
			{
			MapPosition pos = (MapPosition)_orderList.get(i);
			System.out.println( "pos " + pos.position + " class " + pos.mapClass );
			}
		}
}

/** Sets the current order of the manager ( outer shell ) glyphs to the arg.
*/
public void setManagerOrder( List positionList )
	{
	setManagerOrder( positionList, true );
	}

/**
 * Same as resetManagerOrder, but the order is also stored in the workspace when saveToWksp is set
 * and a workspace exists.
 */
public void setManagerOrder( List positionList, boolean saveToWksp )
	{
	_orderList = positionList;
	_combinedGlyphList = null;
	if (_orderList != null)
		{
		for (int i=0; i < _orderList.size(); i++)
			{
			MapPosition pos = (MapPosition)_orderList.get(i);
			System.out.println( "pos " + pos.position + " class " + pos.mapClass );
			}
		}
	if (saveToWksp)
		{
		Workspace wksp = AppDaddy.getWorkspace();
		if (wksp == null)
			return;
		wksp.setManagerOrder( _orderList );
		}

	}

/** Sets the current glyphlist (vector) for the outer shell glyphs to the arg. 
*/
void setManagerGlyphList( List newGlyphList )
	{
	_managerGlyphList = newGlyphList;
	}

/** Sets the current glyphlist (vector) for the background glyphs to the arg.
*/
void setBackgroundGlyphList( List newGlyphList )
	{
	_backgroundGlyphList = newGlyphList;
	}

/**
 * The returned lists are new lists holding the same glyph objects. Reordering them does not affect
 * the panel.
 */
public List cloneCombinedGlyphList()
	{
	int size = getCombinedGlyphList().size();
	List list = new ArrayList( size );
	list.addAll( this.getCombinedGlyphList() );
	return list;
	}

public List cloneGlyphList()
	{
	List list = new ArrayList( _glyphList.size() );
	list.addAll( _glyphList );
	return list;
	}
/** Return a copy of the manager glyph list.
*
*/
public List cloneManagerGlyphList()
	{
	ArrayList list = new ArrayList( _managerGlyphList.size() );
	for (int i=0; i < _managerGlyphList.size(); i++)
		{
		list.add(_managerGlyphList.get(i));
		}
	return list;
	}

/** Return a copy of the background glyph list.
 */
public List cloneBackgroundGlyphList()
	{
	List list = new ArrayList( _backgroundGlyphList.size() );
	for (int i=0; i < _backgroundGlyphList.size(); i++)
		{
		list.add( _backgroundGlyphList.get(i) );
		}
	return list;
	}
/**
 * setMouseAdapter method comment.
 * @param classname java.lang.String
 */
public void setMouseAdapter(String classname)
	{
	if (classname == null)
		return;
	if (_viewport == null)
		return;
	MapMouseAdapter adapter = null;	
	// Adapters are cached by class name, so each adapter class is built at most once per panel and
	// keeps its state across tool switches. A failed load is not cached and is retried on the next
	// call.
	adapter = (MapMouseAdapter) _mouseAdapters.get(classname);	
	if ( adapter == null )
		{
		//now create adapter from supplied classname
		try {
			Class adapterClass = Class.forName( classname );
			Class[] cparamClasses = new Class[] {
				mapPanelClass == null ? ( mapPanelClass = loadClass( "hec.map.MapPanel" ) ) : mapPanelClass,
				mapCanvasClass == null ? ( mapCanvasClass = loadClass( "hec.map.MapCanvas" ) ) : mapCanvasClass };
	
			// getDeclaredConstructor only finds a constructor declared on the adapter class itself
			// taking (MapPanel, MapCanvas). An inherited one is not found.
			Constructor c = adapterClass.getDeclaredConstructor(cparamClasses);
			Object[] cparam = new Object[]{this,_viewport};
			adapter = (MapMouseAdapter) c.newInstance(cparam);
			_mouseAdapters.put( classname, adapter );
			}
		catch (java.lang.reflect.InvocationTargetException ite )
			{
			System.out.println("Can't load MouseAdapter class " + classname );		
			if (Logger.canDebug("maps") )
				{				
				System.out.println("Exception is " + ite.getTargetException() );		        	
				ite.getTargetException().printStackTrace(System.out);
				}
			}
		catch (Exception e)
			{
			System.out.println("Can't load MouseAdapter class " + classname );		
			if (Logger.canDebug("maps") )
				{
				System.out.println("Exception is " + e );
		        e.printStackTrace(System.out);
				}
			}
		}
	if (adapter != null)
		{
		_viewport.setMouseAdapter( adapter );
		}
}

/** Retrieve the current MapMouseAdapter from the canvas.
*
*/
public MapMouseAdapter getMapMouseAdapter()
	{
	return _viewport.getMapMouseAdapter();
}

/**
 * paintImage method comment.
 */
public void paintImage()
	{
	// paintImage only repaints the viewport. paintMap also calls redrawMaps first, so it is the
	// one to use after the map content changes.
	if (!isPaintEnabled())
		{
		return;
		}
	_viewport.stop();
	_viewport.repaint();
}

/**
 * paintMap method comment.
 */
public void paintMap()
	{
	if (!isPaintEnabled())
		{
		return;
		}
	_viewport.stop();
	_viewport.redrawMaps();
	_viewport.repaint();
}

synchronized void paintComplete()
	{
	_paintThread = null;
	notifyAll();
}

/** Waits for threads to finish
*
*/
public synchronized void waitforPaintComplete()
	{
	// wait() sits in a loop that rechecks the thread, so a wakeup before painting finishes waits
	// again. Any exception ends the wait early. The notifyAll below lets other waiters recheck.
	while (_paintThread != null &&
		   _paintThread.isAlive() ) 
		{
		try {
			wait();
			}
		catch (Exception e)
			{
			System.out.println("waitforPaintComplete(): " + e );
			break;
			}
		}
	//now we have stopped waiting
	notifyAll();
}

/** Returns an ArrayList combining all the maps in our GlyphList and the manager and background lists.
*/
List getCombinedGlyphList()
	{
	// The combined list is a cache. Every method that changes a glyph list or the order list sets
	// it to null so that it is rebuilt here on next use.
	if ( _combinedGlyphList == null )
		{
		_combinedGlyphList = 
			new ArrayList( 
				_glyphList.size() + _managerGlyphList.size() + _backgroundGlyphList.size() );
		// With no order list the result is background, then regular, then manager glyphs. Together
		// with getGlyphLevel, a background glyph gets the highest level. Example: 1 background, 2
		// regular, 1 manager gives levels 4, 3, 2, 1.
		if (_orderList == null ||
			_orderList.size() < 1)
			{
			//make sure the maps order doesn't change
			int size = _backgroundGlyphList.size();
			for ( int i=0; i < size; i++ )
				{
				_combinedGlyphList.add( _backgroundGlyphList.get(i) );
				}
			size = _glyphList.size();
			for ( int i=0; i < size; i++ )
				{
				_combinedGlyphList.add( _glyphList.get( i ) );
				}
			size = _managerGlyphList.size();
			for ( int i=0; i < size; i++ )
				{
				_combinedGlyphList.add( _managerGlyphList.get( i ) );
				}
			}
		else
			{
			//position based
			int orderSize = _orderList.size();
			//first add all the _glyphList maps
			_combinedGlyphList.addAll( _glyphList );
			for (int i=0; i < orderSize; i++)
				{
				//_orderList is an array of MapPositions
				Object obj = _orderList.get(i);
				if (obj instanceof MapPosition == false)
					{
					//not a MapPosition
					continue;
					}
				MapPosition pos = (MapPosition)obj;
				if (pos.position < 0)
					{
					continue;
					}
				else if (addMapItem( _backgroundGlyphList, pos, _combinedGlyphList ))
					{
					//map state completed
					continue;
					}
				else if (addMapItem( _managerGlyphList, pos, _combinedGlyphList ))
					{
					//map state completed
					continue;
					}
				}
			// Placeholder nulls from addMapItem are removed from the end backwards so a removal
			// never shifts an index that has not been checked yet. Example: [A, null, X] becomes
			// [A, X].
			int size = _combinedGlyphList.size() - 1;
			for (int i = size; i >= 0; i--)
				{
				if (_combinedGlyphList.get(i) == null)
					_combinedGlyphList.remove(i); //so orderLists' indexing aligns
				}
			///now clean up loose stragglers
			/*
			* If the size of the combined glyph list is not what it should be, the orderList
			* may not have everything in it. Add any manager maps missing from it at the end
			* and any missing background maps at the start.
			*/
			if (_combinedGlyphList.size() != 
			    _glyphList.size() + _managerGlyphList.size() + _backgroundGlyphList.size())
				{
				size = _combinedGlyphList.size();
				for (int i = 0; i < _managerGlyphList.size(); i++)
					{
					Object obj = _managerGlyphList.get(i);
					boolean found = false;
					for (int j=0; j < size; j++)
						{
						if (obj == _combinedGlyphList.get(j))
							{
							found = true;
							break;
							}
						}
					if (!found)
						_combinedGlyphList.add(obj);
					}
				for (int i = 0; i < _backgroundGlyphList.size(); i++)
					{
					Object obj = _backgroundGlyphList.get(i);
					boolean found = false;
					for (int j=0; j < size; j++)
						{
						if (obj == _combinedGlyphList.get(j))
							{
							found = true;
							break;
							}
						}
					if (!found)
						_combinedGlyphList.add(0, obj);
					} //not found
				}
			}
		}
	return _combinedGlyphList;
}



/** Internal method to support the getCombinedGlyphList method
*/
private boolean addMapItem( List mapList, MapPosition pos, List combinedGlyphList )
	{
	int size = mapList.size();
	boolean found = false;
	int position = pos.position;
	/*
	* keep in mind we are looping thru the background or manager maplist for positions of
	* these maps
	*/
	for (int ii=0; ii < size; ii++)
		{
		Object obj = mapList.get( ii );
		// Matching uses the exact runtime class name, so subclasses do not match. The loop does
		// not stop at the first hit: every glyph of that class goes to the same position, and a
		// later one is inserted in front of an earlier one.
		if (obj != null &&
			obj.getClass().getName().equals( pos.mapClass ))
			{
			// The list is padded with nulls up to the requested position, so an out-of-range
			// position still lands in order. Example: position 5 in a two-element list pads to six
			// entries, and once the nulls are dropped the map ends up last.
			while (position >= combinedGlyphList.size())
				{
				combinedGlyphList.add(null);
				}
			// An empty slot is filled in place. An occupied one gets an insert that shifts later
			// entries right. Example: regular [A, B] with position 1 for background X gives [A, X,
			// B].
			if (combinedGlyphList.get(position) == null)
				{
				combinedGlyphList.set( position, obj );
				}
			else
				{
				combinedGlyphList.add( position, obj );
				}
			
			found = true;
			}
		}
	return found;
	}

/**------------Returns a vector of glyphs.
*
*/
public List glyphList()
	{		
	return _glyphList;
}

/**------------Returns the manager glyphs vector.
*
*/
public List managerGlyphList()
	{
	return _managerGlyphList;
}

/**------------Returns the background glyphs vector.
*
*/
public List backGroundGlyphList()
	{
	return _backgroundGlyphList;
}

/**
 * hasMap method comment.
 * @param map hec.map.MapObjectInterface
 */
public boolean hasMap(MapObjectInterface map)
	{
	if (map == null)
		return false;
	
	MapGlyph glyphInList = null;
	for (int ii = 0; ii < _glyphList.size(); ii++)
		{
		glyphInList = (MapGlyph) _glyphList.get(ii);

		if (map.getName().equals(glyphInList.getName()))
			{
			return true;
			} 
		}
	return false;
}

/**
 * addMap method comment.
 * @param MapObjectInterface
 */
public boolean addMap(MapObjectInterface map)
	{
	return addMap( map, true );
}

private boolean addMap(MapObjectInterface map, boolean fireEvent)
	{
	// A duplicate is detected by name within the regular list only. Each added map resets the view
	// to show everything and triggers a full repaint.
	if (hasMap(map))
			return false;
				
	MapGlyph glyph = MapGlyphFactory.newMapGlyph( this, map );
	
	if (glyph == null)
			return false;
				    
	_glyphList.add(glyph);
	
	if (fireEvent)
	 	fireGlyphVectorChanged();
	_scale.showAll();
	paintMap();			
	return true;    
}

/**
 * addBackgroundMap method comment.
 * @param MapObjectInterface
 */
public boolean addBackgroundMap(MapObjectInterface map)
	{
	return addBackgroundMap( map, true );
}

private boolean addBackgroundMap(MapObjectInterface map, boolean fireEvent)
	{
	//Eliminate them if they are already there
	MapGlyph glyphInList = null;
	for (int ii = 0; ii < _backgroundGlyphList.size(); ii++)
		{
		glyphInList = (MapGlyph) _backgroundGlyphList.get(ii);
	
		if (map.getName().equals(glyphInList.getName()))
			{
			return false;
			} 
		}
	// it isn't in the list
			
	MapGlyph glyph = MapGlyphFactory.newMapGlyph( this, map );
	
	if (glyph == null)
			return false;
				    
	// The identifier is flagged as background only after the factory produced a glyph, so a
	// rejected map is left unflagged.
	map.getMapIdentifier().setIsBackground(true);
	_backgroundGlyphList.add(glyph);
	if (fireEvent)
	 	fireGlyphVectorChanged();
	return true;    
}
/**
 * addManagerMap method comment.
 * @param MapObjectInterface
 */
public boolean addManagerMap(MapObjectInterface map)
	{
	return addManagerMap( map, true );
}

private boolean addManagerMap(MapObjectInterface map, boolean fireEvent)
	{				 
	//Eliminate them if they are already there
	MapGlyph glyphInList = null;
	for (int ii = 0; ii < _managerGlyphList.size(); ii++)
		{
		glyphInList = (MapGlyph) _managerGlyphList.get(ii);
	
		if (map.getName().equals(glyphInList.getName()))
			{
			return false;
			} 
		}
	// it isn't in the list
	MapGlyph glyph = MapGlyphFactory.newMapGlyph( this, map);
	
	if (glyph == null)
			return false;
				    
	map.getMapIdentifier().setIsManager(true);
	_managerGlyphList.add(glyph);
	if (fireEvent)
	 	fireGlyphVectorChanged();
	// Maps that also implement MapObjectInterface2 contribute their tools to the current tool
	// panel. removeManagerMap takes them out again.
	if (map instanceof MapObjectInterface2) 
		{
		_currentToolsPanel.addMapTools(
			((MapObjectInterface2)map).getMapTools() );
		}
	return true;    
}
/**
 * fireGlyphVectorChanged method comment.
 */
private void fireGlyphVectorChanged()
	{
	_combinedGlyphList = null;
	Object[] listeners = 
		listenerList.getListeners( 
			mapGlyphListenerClass == null ? ( mapGlyphListenerClass = loadClass( "hec.event.MapGlyphListener" ) ) : mapGlyphListenerClass );
	// Listeners are notified from last to first. The combined cache is cleared before any listener
	// runs, so a listener that asks for the combined list gets a rebuilt one.
	for ( int i=listeners.length-1; i >= 0; i-- )
		{
		( (MapGlyphListener)listeners[i] ).mapGlyphsChanged();
		}					
}

/**
 * addMapGlyphListener method comment.
 * @param l hec.event.MapGlyphListener
 */
public void addMapGlyphListener( MapGlyphListener l )
	{
	listenerList.add( mapGlyphListenerClass == null ? 
		(mapGlyphListenerClass = loadClass( "hec.event.MapGlyphListener" )) : mapGlyphListenerClass, l );
}

/**
 * removeMapGlyphListener method comment.
 * @param l hec.event.MapGlyphListener
 */
public void removeMapGlyphListener( MapGlyphListener l )
	{
	listenerList.remove(
			mapGlyphListenerClass == null ? ( mapGlyphListenerClass = loadClass( "hec.event.MapGlyphListener" ) ) : mapGlyphListenerClass,
			l );
}

/**
 * growRegionExtents method comment.
 * @param hec.map.WorldRect
 */
public void growRegionExtents(WorldRect rect)
	{
	Workspace wksp = AppDaddy.getWorkspace();
	// Without a workspace the region is always grown, whereas getGrowToExtents reports false in
	// that case.
	if ( wksp == null || wksp.getGrowToExtents())
		{
		_scale.growRegionExtents( rect );
		}
}

/**
 * removeAllMaps method comment.
 */
public void removeAllMaps()
	{
	//remove MapBackground Objects 
	int size = _backgroundGlyphList.size();
	int i;
	for (i=0; i < size; i++)
		{
		((MapGlyph)_backgroundGlyphList.get(i)).close();
		}
	_backgroundGlyphList.clear();

	//remove MapObjects
	size = _glyphList.size();
	// Regular glyphs unfill their map before closing. Background and manager glyphs are only
	// closed.
	for (i=0; i < size; i++)
		{
		MapGlyph mg = (MapGlyph)_glyphList.get(i);
		mg.fillMap(false);
		mg.close();
		}
	_glyphList.clear();

	//remove Manager maps
	size = _managerGlyphList.size();
	for (i=0; i < size; i++)
		{
		((MapGlyph)_managerGlyphList.get(i)).close();
		}
	_managerGlyphList.clear();
	fireGlyphVectorChanged();
	
	// With no maps left, the region is reset to a 2000-unit square centred on the origin at zoom
	// 1.
	WorldRect rc = new WorldRect(
		-1000.0, 1000.0, 1000.0, -1000.0 );
	_scale.setRegionExtents(rc);	
	_scale.setDefaultRegionExtents(true);
	WorldPt pt = new WorldPt( 0.0, 0.0 );
	_scale.setOrigin(pt);
	_scale.setZoom(1.0);
	_scale.showAll();
	paintMap();
}

/**
 * zoomIn method comment.
 * @param rect hec.map.LocalRect
 */
public void zoomIn(LocalRect rect)
	{
	// The scrollbars are reset and observers told only when the scale accepted the zoom. The map
	// is repainted either way.
	boolean tf = _scale.zoomIn(rect);
	if (tf)
		resetScrollbars();
	paintMap();
	if (tf)
		{
		notifyObservers(OBS_ZOOMIN);
		}
}

/**
 * zoomByFactor method comment.
 * @param factor double
 */
public void zoomByFactor(double factor)
	{
	_scale.zoomByFactor(factor);
	resetScrollbars();
	paintMap();
	notifyObservers(OBS_ZOOMBYFACTOR);
}

/** Implements the ActionListener interface
*
* Handles events from toolbar buttons that show or hide
* glyph elements of the manager, background or regular maps.
*/
public void actionPerformed( ActionEvent e )
	{
	Class cls = null;
	Object obj = e.getSource();
	if(obj instanceof RMAJToolbarButton)
		{
		// The button and its info are kept in fields because showMapElement reads them for the
		// element name and the on/off state.
		_button = (RMAJToolbarButton)obj;
		_button.changeIcon(_button.isSelected());

		_binfo = _button.getGlyphButtonInfo();
		try {
			cls = Class.forName( _binfo.getMapGlyphClass() );
			}
		catch (Exception E)
			{
			System.out.println("MapPanel.actionPerformed: unknown class " + _binfo.getMapGlyphClass() );
			return;
			}
		// try the manager maps first, then the background maps, then the regular maps
		if (!showMapElement( _managerGlyphList, cls, _binfo.getAttributeSetName(), false /*no map involved*/ ))
			if(!showMapElement( _backgroundGlyphList, cls, _binfo.getAttributeSetName(), false /*no map*/ ))
				showMapElement( _glyphList, cls, _binfo.getAttributeSetName(), true /*yes map*/);
		}
}

/**
 * showMapElement method comment.
 * @param isMap true if the glyph must also match the map name
 * @return boolean true if elemnt found
 */
boolean showMapElement( List glyphs, Class cls, java.lang.String name, boolean isMap )
	{
	boolean found = false;
	boolean set = false;
	for (int i=0; i < glyphs.size(); i++)
		{
		Object obj = glyphs.get(i);
		// The class must match exactly. For regular maps, the file part of the map identifier's
		// name must also equal the attribute set name. Only the first matching glyph is toggled,
		// and a repaint happens only when one was found.
		if (obj.getClass() == cls)
			{
			if (!(obj instanceof MapGlyph))
				continue;
			if (!isMap)
				{
				set = true;
				}
			else if ((isMap) && (rma.util.RMAIO.getFileFromPath(((MapGlyph)obj).getMap().getMapIdentifier().getName())).equals(name))
				{
				set = true;
				}			
			if (set)
				{
				((MapGlyph)obj).showMapElement( name, _binfo.getGlyphElement(), _button.isSelected());
				found = true;
				break;
				}
			}
		}
	if( found )
		{
		paintMap();
		}
	return found;
}

/**
 * adjustmentValueChanged method comment.
 * @param event java.awt.event.AdjustmentEvent
 */
public void adjustmentValueChanged(AdjustmentEvent event)
	{
	_scale.getWorldRect();
	WorldRect region = _scale.getRegionExtents();
	
	WorldPt origin = new WorldPt();
	int pgwidth;
	int ival = _horizScrollbar.getValue();
	_oldHorizontalValue = ival;
	pgwidth = _horizScrollbar.getVisibleAmount();
	// The scrollbars run from 0 to 10000 as a fraction of the region extents, and the origin is
	// the centre of the visible window. Example: value 2500 and visible amount 5000 gives (2500 +
	// 2500) / 10000 = 0.5, so the origin is at the region's west edge plus half its width. pgwidth
	// / 2 is integer division.
	origin.e = ((ival + (pgwidth / 2	)) / 10000.0) * region.width() + region.w;

	ival = _vertScrollbar.getValue();
	_oldVerticalValue = ival;
	pgwidth = _vertScrollbar.getVisibleAmount();
	// The vertical value is measured downward from the region's north edge, so a larger value
	// moves the origin south.
	origin.n = region.n -
		((ival + (pgwidth / 2)) / 10000.0) * region.height();
	
	_scale.setOrigin(origin);
	boolean vadj = _vertScrollbar.getValueIsAdjusting(); 
	boolean hadj = _horizScrollbar.getValueIsAdjusting();
	// While resetScrollbars is setting values, no repaint happens. Otherwise a drag in progress
	// gets only a quick repaint, and the full redrawMaps runs once neither bar is adjusting.
	if (!_isAdjusting)
		{
		if (!hadj && !vadj )
			{
			paintMap();
			}
		else
			{
			paintImage();
			}
		}
	notifyObservers(MapPanel.OBS_SCROLLED);
	
}

/**
 * resetScrollbars method comment.
 */
public void resetScrollbars()
	{
	Dimension d = _viewport.getSize();
	_scale.setViewRect(d);
	WorldRect rc = _scale.getWorldRect();
	WorldRect region = _scale.getRegionExtents();
	// Horizontal scrollbar
	int pgwidth = (int)((rc.width() / region.width()) * 10000.0);
	if (pgwidth > 10000)
		{
		pgwidth = 10000;
		}
	// The unit increment is 1% of the visible amount and is never below 1, so very deep zooms can
	// still scroll.
	int lineinc = pgwidth / 100;
	if (lineinc < 1)
		{
		lineinc = 1;
		}
	int ival;
	if (pgwidth == 10000)
		{
		ival = 0;
		}
	else
		{
		ival = (int)(((rc.w - region.w) / region.width()) * 10000.0);
		}
	
	_isAdjusting = true;
	// The scrollbars are null when the panel was built without controls, but the scale's view
	// rectangle is still updated.
	if (_horizScrollbar != null)
		{
		// The listener is detached while values are set, so this programmatic update does not come
		// back through adjustmentValueChanged and move the origin again.
		_horizScrollbar.removeAdjustmentListener(this);
		_horizScrollbar.setValues(ival, pgwidth, 0, 10000);
		_horizScrollbar.setBlockIncrement(lineinc * 10);
		_horizScrollbar.setUnitIncrement(lineinc);
		_horizScrollbar.addAdjustmentListener(this);
		} 
	// Vertical scrollbar
	pgwidth = (int)((rc.height() / region.height()) * 10000.0);
	if (pgwidth > 10000)
		{
		pgwidth = 10000;
		}

	lineinc = pgwidth / 100;
	if (lineinc < 1)
		{
		lineinc = 1;
		}
	if (pgwidth == 10000)
		{
		ival = 0;
		}
	else
		{
		ival = (int)(((region.n - rc.n) / region.height()) * 10000.0);
		}
	if (_vertScrollbar != null)
		{
		_vertScrollbar.removeAdjustmentListener(this);
		_vertScrollbar.setValues(ival, pgwidth, 0, 10000);
		_vertScrollbar.setBlockIncrement(lineinc * 10);
		_vertScrollbar.setUnitIncrement(lineinc);
		_vertScrollbar.addAdjustmentListener(this);
		}
	_isAdjusting = false;
}

/**
 * getScale method comment.
 */
public MapScale scale()
	{
	return _scale;
}

/**
 * getViewport method comment.
 */
public hec.map.MapCanvas viewport()
	{
	return _viewport;
}

/**
 * getExtents method comment.
 */
public WorldRect getExtents()
	{
	// A copy is returned so callers cannot change the stored extents.
	return new WorldRect(_extents);
}

/**
 * setExtents method comment.
 */
public void setExtents(WorldRect e)
	{
	_extents.set(e);
	// The extents are mirrored into the workspace, which must exist here.
	AppDaddy.getWorkspace().setExtents(e);
}

/**
 * getMaxExtents method comment.
 */
public WorldRect getMaxExtents()
	{
	return new WorldRect(_maxExtents);
}

/**
 * setMaxExtents method comment.
 */
public void setMaxExtents(WorldRect e)
	{
	_maxExtents.set(e);
}

/**
 * getViewportSize method comment.
 */
public Dimension getViewportSize()
	{
	Dimension d;
	if (_viewport != null)
		d = _viewport.getSize();
	else
		{
		System.out.println("Error: Viewport not accessible" );
		// Without a viewport the size reported is 0 by 0.
		d = new Dimension();
		}
	return d;
}

/**
 * addGlyphs method comment.
 * @param java.util.List
 */
public void addGlyphs(java.util.List glyphs)
	throws java.io.IOException
	{
	if (_viewport != null)
		{
		}
}

/**
 * MapPanel_componentResized method comment.
 */
void MapPanel_componentResized(java.awt.event.ComponentEvent event)
	{
	resetScrollbars();
}

/**
 * showAll method comment.
 */
public void showAll()
	{
	_scale.showAll();
	resetScrollbars();
	paintMap();
	notifyObservers(OBS_SHOWALL);
}

/**
 * findGlyphOfClass method comment.
 * @param classname java.lang.String
 */
public hec.map.MapGlyph findGlyphOfClass(String classname)
	{
	if (classname == null)
		return null;
	try {
		Class c = Class.forName(classname);
		if (c == null)
			return null;
		MapGlyph g;
		for (int i=0; i < _glyphList.size(); i++)
			{
			g = (MapGlyph)_glyphList.get(i);
			// isInstance is used, so subclasses match too. The lists are searched in the order
			// regular, manager, background. An unknown class name returns null.
			if (g != null && c.isInstance(g))
				{
				return g;
				}
			}
		for (int i=0; i < _managerGlyphList.size(); i++)
			{
			g = (MapGlyph)_managerGlyphList.get(i);
			if (g != null && c.isInstance(g))
				{
				return g;
				}
			}
		for (int i=0; i < _backgroundGlyphList.size(); i++)
			{
			g = (MapGlyph)_backgroundGlyphList.get(i);
			if (g != null && c.isInstance(g))
				{
				return g;
				}
			}
		}
	catch (Exception e)
		{
		System.out.println("Class " + classname + " not found.");
		return null;
		}
	return null;
}

/**
 * getGrowToExtents method comment.
 */
public boolean getGrowToExtents()
	{
	Workspace wksp = AppDaddy.getWorkspace();
	if (wksp == null)
		return false;
	return wksp.getGrowToExtents();
}

/**
 * updateExtents method comment.
 */
public void updateExtents()
	{
	Workspace wksp = AppDaddy.getWorkspace();
	if (wksp == null)
		return;
	boolean growtoext = wksp.getGrowToExtents();
	// The region always starts from the workspace extents. It is grown by the glyph bounds only
	// when grow-to-extents is on, and the grown region is then written back to the workspace.
	_scale.setRegionExtents(wksp.getExtents());
	if (growtoext)
		{
		boolean defaultext = true;
		int i;
		MapGlyph g;
		// Only the first non-null glyph across all three lists is passed true for
		// setDefaultRegionExtents. Every later glyph grows the region that is already established.
		for (i=0; i < _backgroundGlyphList.size(); i++)
			{
			g = (MapGlyph)_backgroundGlyphList.get(i);
			if (g != null)
				{
				_scale.setDefaultRegionExtents(defaultext);
				_scale.growRegionExtents(g.getBounds());
				defaultext = false;
				}
			}
		for (i=0; i < _glyphList.size(); i++)
			{
			g = (MapGlyph)_glyphList.get(i);
			if (g != null)
				{
				_scale.setDefaultRegionExtents(defaultext);
				_scale.growRegionExtents(g.getBounds());
				defaultext = false;
				}
			}			
		for (i=0; i < _managerGlyphList.size(); i++)
			{
			g = (MapGlyph)_managerGlyphList.get(i);
			if (g != null)
				{
				_scale.setDefaultRegionExtents(defaultext);
				_scale.growRegionExtents(g.getBounds());
				defaultext = false;
				}
			}
		wksp.setExtents( _scale.getRegionExtents() );
           }
	showAll();
	_maxExtents = _scale.getRegionExtents();
	_extents = _scale.getRegionExtents();
}

/**
 * getCurrentExtents method comment.
 */
public WorldRect getCurrentExtents()
	{
	return _scale.getWorldRect();
}

/**
 * setUserInterface method comment.
 * @param ui hec.model.UserInterface
 */
public void setUserInterface(UserInterface ui)
	{
	_userInterface = ui;
}
	
/**
 * getUserInterface method comment.
 */
public UserInterface getUserInterface()
	{
	return _userInterface;
}

/**
 * printStatus method comment.
 * @param msg java.lang.String
 */
public void printStatus(String msg)
	{
	if (msg == null)
		return;
	if (_userInterface != null)
		{
		_userInterface.printStatus(msg);
		}
}

/**
 * addObserver method comment.
 * @param o java.util.Observer
 */
public synchronized void addObserver(Observer o)
	{
	// Adding an observer that is already registered does nothing.
	if (_observerList.indexOf(o) == -1)
		{
		_observerList.addElement(o);
		}
}

/**
 * deleteObserver method comment.
 * @param o java.util.Observer
 */	
public synchronized void deleteObserver(Observer o)
	{
	_observerList.removeElement(o);
}

/**
 * notifyObservers method comment.
 * @param chgMsg java.lang.String
 */
public void notifyObservers(String chgMsg)
	{
      for (int i = 0; i < _observerList.size(); i++)
        {
		Observer o = (Observer)_observerList.get(i);
		// Observers receive null as the Observable and the OBS_ string constant as the argument.
		o.update(null, chgMsg);
	}
}

/**
 * removeManagerMap method comment.
 * @param MapObjectInterface
 */
public void removeManagerMap(MapObjectInterface map)
	{
	 if (map == null)
			return;
	 MapGlyph glyphInList = null;
	for (int ii = 0; ii < _managerGlyphList.size(); ii++)
		{
		glyphInList = (MapGlyph) _managerGlyphList.get(ii);
		
		// Only the first manager glyph with a matching name is removed.
		if (map.getName().equals(glyphInList.getName()))
			{
			_managerGlyphList.remove(glyphInList);
			//be sure to remove tools	
			if (map instanceof MapObjectInterface2) 
				{
				_currentToolsPanel.removeMapTools(
				((MapObjectInterface2)map).getMapTools() );
				}
			this.fireGlyphVectorChanged();
			return; 
			}
		}    
	}//removeManagerMap

public void removeMaps()
   {
   MapGlyph mg;
   int size = _glyphList.size();
   for (int i=0; i < size; i++)
	   {
	   mg = (MapGlyph)_glyphList.get(i);
	   mg.fillMap(false);
	   mg.close();	   
	   }   
   _glyphList.clear();
   this.fireGlyphVectorChanged();
   paintMap();		
   }//removeMaps
   
public boolean removeMap(MapObjectInterface map)
	{
	if (map == null)
		return false;
	MapGlyph glyphInList = null;
	for (int ii = 0; ii < _glyphList.size(); ii++)
		{
		glyphInList = (MapGlyph) _glyphList.get(ii);
		
		if (map.getName().equals(glyphInList.getName()))
			{
			_glyphList.remove(glyphInList);
			fireGlyphVectorChanged();
			paintMap();
			return true;
			}
		}
	return false;
}

/**
 * Scrolls the map scrollbars with the mouse wheel.
 */
protected class MouseWheelHandler
	implements MouseWheelListener
{
@Override
public void mouseWheelMoved(MouseWheelEvent e)
		{
		// A zero scroll amount is ignored. Shift, or a pointer over the horizontal bar, scrolls
		// horizontally. Otherwise the vertical bar is used, falling back to the horizontal one
		// when the vertical bar is missing or hidden.
		if (e.getScrollAmount() == 0) {
			return;
		}
		JScrollBar toScroll = null;
		rma.awt.RMAJScrollBar bar;
		if (e.isShiftDown()) {
			bar = _horizScrollbar;
		}
		else {
			Component c = MapPanel.this.getComponentAt(e.getPoint());
			if (c == _horizScrollbar) {
				bar = _horizScrollbar;
			}
			else {
				bar = _vertScrollbar;
			}
		}
		int direction = 0;
		if (bar == null || !(bar).isVisible()) {
			bar = _horizScrollbar;
			if (bar == null || !(bar).isVisible()) {
				return;
			}
		}
		direction = (e.getWheelRotation() < 0) ? -1 : 1;
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			scrollByUnits(bar, direction, e.getScrollAmount());
		} else if (e.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL) {
			scrollByBlock(bar, direction);
		}
	}

/**
 * The sign of direction picks the block increment's direction, and the value moves by one whole
 * block.
 */
void scrollByBlock(JScrollBar scrollbar, int direction) {
		int oldValue = scrollbar.getValue();
		int blockIncrement = scrollbar.getBlockIncrement(direction);
		int delta = blockIncrement * ((direction > 0) ? 1 : -1);
		scrollbar.setValue(oldValue + delta);
	}

void scrollByUnits(JScrollBar scrollbar, int direction, int units) {
		int delta = units;
		if (direction > 0) {
			delta *= scrollbar.getUnitIncrement(direction);
		} else {
			delta *= -scrollbar.getUnitIncrement(direction);
		}
		int oldValue = scrollbar.getValue();
		int newValue = oldValue + delta;
		// Check for overflow.
		if (delta > 0 && newValue < oldValue) {
			newValue = scrollbar.getMaximum();
		} else if (delta < 0 && newValue > oldValue) {
			newValue = scrollbar.getMinimum();
		} 
		scrollbar.setValue(newValue);
	}
}
	
static class SymComponent extends ComponentAdapter
{
	private final MapPanel panel;

	SymComponent(MapPanel panel)
		{
		this.panel = panel;
		}

	@Override
	public void componentResized(ComponentEvent event)
		{
		Object object = event.getSource();

		// Only a resize of this panel itself resets the scrollbars, since the visible fraction of
		// the region changes with the viewport size.
		if (object == panel)
			{
			panel.MapPanel_componentResized(event);
			}
		}
}

/**
 *
 * input java.lang.String  The class to load
 * return  java.lang.Class
 */
static Class loadClass(String className)
    {
    // Loading failures are turned into NoClassDefFoundError, because these classes are expected to
    // be present. The static Class fields keep the result after the first call.
    try
        {
        return Class.forName(className);
        }
    catch(java.lang.ClassNotFoundException ex)
        {
        throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
