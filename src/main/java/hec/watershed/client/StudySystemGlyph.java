/*
 * Draws a watershed study's projects and computation points on a map panel, and turns mouse points
 * into hits, selections, popup menus and new project objects. The constructor caches data lists,
 * the study drawing attribute set, the stream alignment manager and static icons. draw() paints
 * impact areas, then the projects of the mode's selected condition, then every computation point,
 * and last each _selectionVector entry as a highlight. Select and popup methods convert pixel
 * points to world points with tolerances of a few pixels, update _selectionVector, then repaint or
 * overlay. Create methods ask for a name in a dialog before adding to the study. Most hit tests
 * and draws need _watershedMode and _studyDas set.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.gui.NameDialog;
import hec.lang.Logger;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.DefaultDataList;
import hec.model.Node;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;
import hec.watershed.model.Study;
import hec.watershed.model.StudyRegion;
import hec.watershed.model.WatershedDataList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.awt.RmaImage;
import rma.awt.text.DssPathnamePartDocument;
import rma.util.RMAConst;

/**
 * Besides drawing, the glyph listens for popup menu item actions. The shared pixel arrays xarray
 * and yarray from MapGlyph are overwritten by many draw methods, so their contents last only until
 * the next draw call.
 */
public class StudySystemGlyph extends MapGlyph implements ActionListener
{

	/**
	 * Static four-vertex scratch arrays for the small diamonds drawn at polygon vertices while
	 * editing. Because they are static, every instance writes into the same pair, and each diamond
	 * is filled and drawn before the next one is written.
	 */
	static int[] _xpt = new int[4];
	static int[] _ypt = new int[4];
	Study _study = null;

	StreamAlignment _alignment;

	/**
	 * Holds Selection entries, each an object plus an editing flag. draw() paints these last as
	 * highlights. The select methods either clear it first (add false) or append to it (add true).
	 */
	Vector _selectionVector = new Vector();

	/**
	 * Cached by the get...List methods in the constructor; each stays null when no workspace is
	 * open. findLevee, findChannelMod and the upstream/downstream searches need them non-null.
	 */
	WatershedDataList _channelModList;
	WatershedDataList _compPtList;
	WatershedDataList _leveeList;

	/**
	 * Icons loaded once by the first constructor that reaches the loading code, then shared by
	 * every instance. When one stays null, the draw methods paint small ovals instead and use a
	 * smaller label offset.
	 */
	static Image _impactImage = null;
	static Image _impactImageNS = null;
  static Image _tsImage = null;
  static Image _selTsImage = null;
  static Image _otherProjImage = null;
  static Image _selOtherProjImage = null;

	/**
	 * Angles in 45-degree steps, indexed by an other project's icon position. Index n holds n
	 * times pi/4 for 0 through 7, and index 8 repeats pi. An index outside 0 to 8 throws when
	 * getOtherProjectIconPosition reads the table.
	 */
	private static final double[] _angle = {
		0, Math.PI * .25, Math.PI * .50, Math.PI * .75,
		Math.PI, Math.PI * 1.25, Math.PI * 1.5, Math.PI * 1.75, Math.PI };

	/**
	 * Captured once at construction. The popup and double-click handlers ask it for the current
	 * mode each time, so they follow later mode changes; _watershedMode does not.
	 */
	HecClientFrame _frame = ClientApp.frame();
	/**
	 * Set only when the mode current at construction is a WatershedDisplayMode. draw() returns at
	 * once while it is null, and the find methods call getSelectedCondition on it, so hit tests
	 * need it set.
	 */
	WatershedDisplayMode _watershedMode;

	/**
	 * State for cycling through overlapping objects. findObject keeps the last clicked world
	 * point, and when the next click lands within the tolerance box around it, it advances
	 * _lastFoundObj modulo _numObjs. _lastFindRect is a reusable box for that test.
	 */
	WorldPt _lastFindwpt = new WorldPt();
	WorldRect _lastFindRect = new WorldRect();
	int _lastFoundObj;
	int _numObjs = 5;

	/**
	 * Drawing attributes looked up under "Study" in the current mode's attribute set.
	 * isAttributeShown on names such as "Reservoirs" or "Names" gates each category and all
	 * labels. It stays null when the mode has no attribute set, and isShown then reports false.
	 */
	StudyDrawingAttributeSet _studyDas = null;

	/**
	 * Scratch points reused by findReservoir(LocalPt), drawSelectedReservoir and drawSelectedLevee
	 * so no point is allocated per vertex. Their contents are valid only until the next such call.
	 */
	LocalPt tmpLpt = new LocalPt();
	WorldPt tmpWpt = new WorldPt();

	/**
	 * Display settings (widths, colors, fonts, name flags) for each project kind. They are
	 * obtained through each class's getData at construction and read on every paint.
	 */
	StudyReservoirDPData resDPData =StudyReservoirDPData.getData();
  StudyDiversionDPData _diversionData =StudyDiversionDPData.getData();
  StudyLeveeDPData _leveeData = StudyLeveeDPData.getData();
	StudyCompPtDPData _compPtData =StudyCompPtDPData.getData();
	StudyChannelModDPData _channelModDpData = StudyChannelModDPData.getData();
  StudyImpactAreaDPData _impactAreaData = StudyImpactAreaDPData.getData();
	/**
	 * Refreshed from the map panel at the start of draw(). Label priorities are this level plus a
	 * fraction: 0.3 for time-series icons, other projects and diversions, 0.35 for levees, 0.4 for
	 * channel modifications and 0.5 for computation points.
	 */
	transient int _glyphLevel;
	/**
	 * Two-element pixel buffer, x then y. getCompPtXY and getOtherProjectIconPosition write it in
	 * place, and the drawing code reads it right after each call.
	 */
	int[] xy = new int[2];
        
        /**
         * Set from Logger.canDebug("maps") in init(). When true, selection changes are printed to
         * standard output.
         */
        private boolean _debug;

	/**
	 * Creates a glyph that draws the given study on the map panel.
	 */
	 public StudySystemGlyph( MapPanel panel, Study map )
	 {
		// The study is stored before anything else so later draw and lookup calls have it. The
		// three lists are fetched even when the constructor returns early further down.
		super( panel, map );
		_study = map;
		getChannelModList();
		getCompPtList();
		getLeveeList();

		ClientMode mode = _frame.getCurrentMode();
		// The cast is guarded, so in any other mode _watershedMode stays null and draw() paints
		// nothing.
		if( mode instanceof WatershedDisplayMode )
			_watershedMode = (WatershedDisplayMode)mode;

	        ModeDrawingAttributeSet modeDas =
                   ModeDrawingAttributeSet.getModeAttributeSet(
                   ClientApp.frame().getCurrentMode().toString());

		// Returning here leaves _studyDas, _alignment and the icons unset; isShown then reports
		// false and setShown does nothing.
		if( modeDas == null ) return;
		_studyDas = (StudyDrawingAttributeSet)modeDas.getModelAttributeSet("Study");
		
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null)
			return;
		// The draw methods use the stream alignment manager to turn a stream index and station
		// into a map location, through findReach and then getLocationByStation.
		_alignment = (StreamAlignment)wksp.openManager("stream.align");

		// Each image is loaded only while its static field is null, so the first instance that
		// gets this far loads it and later instances reuse it.
		if (_impactImage == null)
			_impactImage =
				RmaImage.loadURLImage(panel, "Images/fia3.gif");

		if (_impactImageNS == null)
			_impactImageNS =
				RmaImage.loadURLImage(panel, "Images/fiaNS.gif");

		if( _tsImage == null )
			_tsImage = RmaImage.loadURLImage (panel, "Images/modelup.gif");

		if( _selTsImage == null )
			_selTsImage = RmaImage.loadURLImage (panel, "Images/modelsel.gif");

		if( _otherProjImage == null )
			_otherProjImage = RmaImage.loadURLImage (panel, "Images/OtherProjUp.gif");

		if( _selOtherProjImage == null )
			_selOtherProjImage = RmaImage.loadURLImage (panel, "Images/OtherProjDown.gif");
	}

	/**
	 * Looks up the workspace list of ChannelMod objects by class name and caches it. With no
	 * workspace it returns false and leaves the field unchanged; it also returns false when the
	 * list is absent. The levee and computation point variants below work the same way.
	 */
	protected boolean getChannelModList()
	{
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null)
			return false;

		_channelModList = (WatershedDataList)
			 wksp.getDataListContainer().getDataList(
				 "hec.watershed.model.ChannelMod");
		return _channelModList != null;
	}

	protected boolean getLeveeList()
	{
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null)
			return false;

		_leveeList = (WatershedDataList)
			 wksp.getDataListContainer().getDataList(
				 "hec.watershed.model.Levee");
		return _leveeList != null;
	}

	protected boolean getCompPtList()
	{
		ClientWorkspace wksp = ClientApp.Workspace();
		if (wksp == null)
			return false;

		_compPtList = (WatershedDataList)
			 wksp.getDataListContainer().getDataList(
				 "hec.watershed.model.ComputationPoint");
		return _compPtList != null;
	}

	/**
	 * Opens the mode's popup for the computation point under pt. selectCompPt with add false first
	 * empties the selection and returns the hit. clearSelection then repaints, and addSelection
	 * with add true overlays the highlight on the viewport before the mode builds its menu.
	 * Returns the mode's answer, or false when nothing is hit.
	 */
	public boolean compPtPopupMenu(LocalPt pt)
	{
		if( _study==null ||  pt == null ) return false;
		ComputationPoint cp = selectCompPt(pt, false, false);
		if( cp == null ) return false;
		clearSelection();
		addSelection( cp, true, false );
		ClientMode mode = _frame.getCurrentMode();
		return mode.objectPopupMenu(cp,pt);
	}

	/**
	 * Same sequence as compPtPopupMenu, for an off channel storage pool found through selectRegion
	 * with a 10-pixel tolerance.
	 */
	public boolean offChannelPopupMenu(LocalPt pt)
	{
		if( _study==null ||  pt == null ) return false;
		StoragePool pool = selectStoragePool(pt, false, false);
		if( pool == null ) return false;
		clearSelection();
		addSelection( pool, true, false );
		ClientMode mode = _frame.getCurrentMode();
		return mode.objectPopupMenu(pool,pt);
	}

	/**
	 * Same sequence, for a channel modification found within 5 pixels of pt along its stream
	 * segment.
	 */
	public boolean channelModPopupMenu(LocalPt pt)
	{
		if( _study==null ||  pt == null ) return false;
		ChannelMod cm = selectChannelMod(pt, false, false);
		if( cm == null ) return false;
		clearSelection();
		addSelection( cm, true, false );
		ClientMode mode = _frame.getCurrentMode();
		return mode.objectPopupMenu(cm,pt);
	}

	public boolean impactAreaPopupMenu(LocalPt pt)
	{
		if( _study==null ||  pt == null ) return false;
		// The tolerance is the world width of 10 pixels at pt: with 2.5 world units per pixel,
		// x2e(pt.x+10) - x2e(pt.x) gives 25. The hit is found directly rather than through a
		// select method, so the selection is cleared and set here.
		double tol = _mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		ImpactArea iregion = _study.findImpactArea(wpt, tol);
		if( iregion == null ) return false;
		clearSelection();
		addSelection( iregion, true, false );
		ClientMode mode = _frame.getCurrentMode();
		return mode.objectPopupMenu(iregion,pt);
	}

	/**
	 * Finds a levee within a 10-pixel tolerance. findLevee also filters by the selected condition,
	 * so a levee outside that condition gives false.
	 */
	public boolean leveePopupMenu(LocalPt pt)
	{
		if( _study==null ||  pt == null ) return false;
		double tol = _mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		Levee levee = findLevee(wpt, tol);
		if( levee == null ) return false;
		clearSelection();
		addSelection( levee, true, false );
		ClientMode mode = _frame.getCurrentMode();
		return mode.objectPopupMenu(levee,pt);
	}

	/**
	 * Invoked when an item is selected from the popup menu.
	 *
	 * @param event the selection event
	 */
	public void actionPerformed( ActionEvent event )
	{
		// Only MenuItem sources are handled. For Delete, the item's name is taken as an impact
		// area name: its selection entry is removed, the area is deleted from the study, and the
		// map is repainted.
		Object object = event.getSource();
		if( object instanceof MenuItem )
		{
			MenuItem mitem = (MenuItem)object;
			String name = mitem.getName();
			if( mitem.getLabel().equals("Edit"))
			{
			}
			else if( mitem.getLabel().equals("Rename"))
			{
			}
			else if( mitem.getLabel().equals("Delete"))
			{
				clearSelection( name );
				if( _study != null )
					_study.deleteImpactArea( name );
				_mapPanel.paintMap();
			}
		}
	}


	/**
	 * Returns whether this glyph is shown on the map.
	 *
	 * @return <b>true</b> if the glyph is shown on the map, <b>false</b>
	 * otherwise
	 */
	public boolean isShown()
	{
		// Without an attribute set the glyph counts as hidden.
		if( _studyDas == null ) return false;
		return _studyDas.isShown();
	}
	
	/**
	 * Sets whether this map glyph is shown on the map viewer.
	 * 
	 * @param shown whether the glyph is shown
	 */
	public void setShown( boolean shown )
	{
		if( _studyDas == null ) return;
		_studyDas.setShown( shown );
	}

	/**
	 * Forces a map element to be shown or hidden.
	 * @param name the name of the element
	 * @param glyphElement the string representing the glyph
	 * @param show <b>true</b> if element is to be shown,<b>false</b> if Element
	 * is to be hidden.
	 */
	public void showMapElement(String name, String glyphElement, boolean show)
	{
		// The special element "shown" toggles the whole glyph. Any other string is stored as a
		// named attribute, such as the category names draw() tests with isAttributeShown.
		// _studyDas must be set.
		if( glyphElement.equalsIgnoreCase("shown"))
			_studyDas.setShown( show );
		else
			_studyDas.setAttribute(glyphElement, show);
	}

	/**
	 * Clears the current selection.
	 */
	public void clearSelection()
	{
                // Empties every entry, including ones being edited, and repaints the whole map. No
                // selection-changed event is fired here.
                if(_debug) System.out.println("clearSelection:clearing");
		_selectionVector.clear();
		_mapPanel.paintMap();
	}

	/**
	 * Clears the current selection of a specific object
	 *
	 * @param obj the object to clear
	 */
	public void clearSelection(NamedType obj )
	{
		// Entries match by identity only, and only the first match is removed. The map repaints
		// only when one was removed.
		if( obj == null )
			return;
		NamedType sObj = null;
		for( int i=0; i<_selectionVector.size(); ++i )
		{
			Selection sel = (Selection)_selectionVector.get(i);
			if( sel != null )
			{
				sObj = (NamedType)sel.object;
				if( obj == sObj )
				{
					_selectionVector.remove(i);
					_mapPanel.paintMap();
					return;
				}
			}
		}
	}

	/**
	 * Clears the current selection of a specific object
	 *
	 * @param name the name of the object to clear
	 */
	public void clearSelection( String name )
	{
		// Matches by name. Each non-null entry is cast to ImpactArea, so every entry must hold
		// one. Removes the first match and repaints only when something was removed.
		Selection sel;
		boolean found = false;
		for( int ii=0; ii<_selectionVector.size(); ++ii )
		{
			sel = (Selection)_selectionVector.get( ii );
			if( sel!= null )
			{
				ImpactArea iArea = (ImpactArea)sel.object;
				if( name.equals(iArea.getName()))
				{
					_selectionVector.remove(sel);
					found = true;
					break;
				}
			}
		}
		if( found )
			_mapPanel.paintMap();
	}

	/**
	 * Common end of the select methods. A non-null obj is wrapped in a Selection and appended
	 * unless an equal entry is already present (Vector.contains uses equals). With add true, the
	 * highlight is drawn straight onto the viewport's graphics, with add passed as the XOR flag,
	 * instead of a full repaint. With add false the whole map repaints. A selection-changed event
	 * fires in every case, with null when nothing was hit.
	 */
	private void addSelection( NamedType obj, boolean add, boolean editing )
	{
                if(_debug) System.out.println("addSelection:adding object " + obj + " editing=" + editing );
		if( obj != null )
		{
			Selection sel = new Selection( obj, editing );
			if( !_selectionVector.contains(sel) )
				_selectionVector.add( sel );
			if( add )
			{
				Graphics g = _mapPanel.viewport().getGraphics();
				drawSelectedObject( g, _mapPanel.scale(), obj, add, editing );
				// The graphics come from getGraphics, so they are disposed here once the overlay
				// is drawn.
				g.dispose();
			}
			else
				_mapPanel.paintMap();
		}
		else
		{
			if( !add )
				_mapPanel.paintMap();
		}
		fireGlyphSelectionChanged( obj );
	}

	/**
	 * With add false the selection is emptied even when res is null, but then nothing repaints and
	 * no event fires.
	 */
	public Reservoir selectReservoir(Reservoir res, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( res == null )
			return res;
		addSelection( res, add, editing );
		return res;
	}

	/**
	 * Converts pt to world coordinates and hit-tests reservoirs. A miss still reaches
	 * addSelection, which repaints when add is false and fires a selection change with null.
	 */
	public Reservoir selectReservoir(LocalPt pt, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( pt == null )
			return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		Reservoir res = findReservoir(wpt);
		addSelection( res, add, editing );
		return res;
	}

	/**
	 * Unlike selectReservoir, a null pool still goes to addSelection, which repaints when add is
	 * false and fires an event.
	 */
	public StoragePool selectStoragePool( StoragePool pool, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		addSelection( pool, add, editing );
		return pool;
	}

	/**
	 * Delegates to selectRegion with the StoragePool class name, so the hit uses a 10-pixel
	 * tolerance and needs _study set.
	 */
	public StoragePool selectStoragePool(LocalPt pt, boolean add, boolean editing)
	{
		return (StoragePool)
			selectRegion(pt, add, editing, "hec.watershed.model.StoragePool",
				Color.blue );
	}

	public ComputationPoint selectCompPt( ComputationPoint cp, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		addSelection( cp, add, editing );
		return cp;
	}

	/**
	 * findCompPt uses an 8-pixel tolerance around pt. A miss is passed on to addSelection like a
	 * hit.
	 */
	public ComputationPoint selectCompPt(LocalPt pt, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( pt == null )
			return null;
		ComputationPoint compPt = findCompPt(pt);
		addSelection( compPt, add, editing );
		return compPt;
	}

	/**
	 *  Selects an area
	 */
	public void selectImpactArea( ImpactArea area, boolean add, boolean editing)
	{
		// Selection is the only effect; nothing is returned.
		if( !add )
			_selectionVector.clear();
		addSelection( area, add, editing );
	}

	public Diversion selectDiversion( Diversion div, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		addSelection( div, add, editing );
		return div;
	}

	/**
	 * A null pt repaints so that a selection cleared above disappears from the map. Otherwise the
	 * hit uses a 10-pixel tolerance and the selected condition.
	 */
	public Diversion selectDiversion(LocalPt pt, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( pt == null )
		{
			_mapPanel.paintMap();
			return null;
		}
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		double tol = _mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);

		Diversion div = findDiversion( wpt, tol );
		addSelection( div, add, editing );
		return div;
	}

	public Levee selectLevee( Levee levee, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( levee == null )
			return null;
		addSelection( levee, add, editing );
		return levee;
	}

	/**
	 * Uses a tighter 5-pixel tolerance than the other point searches. On a miss it returns before
	 * addSelection, so, unlike selectReservoir(LocalPt), no repaint or selection event follows
	 * even though the selection may have been cleared.
	 */
	public Levee selectLevee(LocalPt pt, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( pt == null )
			return null;
		double tol = _mapPanel.scale().x2e(pt.x + 5) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		Levee levee = findLevee( wpt, tol );
		if( levee == null )
			return null;
		addSelection( levee, add, editing );
		return levee;
	}

	/**
	 * Impact area hit within 10 pixels, through selectRegion.
	 */
	public ImpactArea selectImpactArea(LocalPt pt, boolean add, boolean editing)
	{
		return (ImpactArea)selectRegion(pt, add, editing,
			"hec.watershed.model.ImpactArea", Color.red );
	}
		
	/**
	 * Returns the impact area whose region lies within 10 pixels of pt, without touching the
	 * selection. pt and _study must be non-null.
	 */
	public ImpactArea findImpactArea(LocalPt pt)
	{
		double tol =
			_mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		StudyRegion region =
			_study.findRegion(wpt, tol, "hec.watershed.model.ImpactArea");
		return (ImpactArea)region;
	}

	/**
	 * Same search as findImpactArea, for storage pools; the selection is also left alone.
	 */
	public StoragePool findStoragePool(LocalPt pt)
	{
		double tol =
			_mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		StudyRegion region =
			_study.findRegion(wpt, tol, "hec.watershed.model.StoragePool");
		return (StoragePool)region;
	}

	/**
	 * Shared by the storage pool and impact area selections. type is the fully qualified class
	 * name handed to Study.findRegion, and the caller casts the result. With add false the
	 * selection is emptied before the search, and a miss still reaches addSelection.
	 */
	protected StudyRegion selectRegion(LocalPt pt, boolean add, boolean editing, String type, Color outLine)
	{
		double tol = _mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);

		if( !add )
			_selectionVector.clear();
		if( _study == null || pt == null )
			return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		StudyRegion region =
			_study.findRegion(wpt, tol, type);
		addSelection( (NamedType)region, add, editing );
		return region;
	}

	/**
	 * Adds op, even null, to the selection without any search.
	 */
	public OtherProject selectOtherProject( OtherProject op, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		addSelection( op, add, editing );
		return op;
	}

	public OtherProject selectOtherProject(LocalPt pt, boolean add, boolean editing)
	{
		if( !add )
			_selectionVector.clear();
		if( _study == null || pt == null )
			return null;
		// Other projects use a wider 20-pixel tolerance than the other point searches.
		double tol = _mapPanel.scale().x2e(pt.x + 20) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		OtherProject proj = _study.findOtherProject(wpt, tol, true);
		addSelection( proj, add, editing );
		return proj;
	}

	/**
	 * Returns the pixel outline of the impact area within 10 pixels of pt, converting each
	 * non-null vertex with wp2lp in order; null when no area is hit.
	 */
	public LocalRegion getLocalRegion(LocalPt pt)
	{
		if( _study == null || pt==null ) return null;
		double tol = _mapPanel.scale().x2e(pt.x + 10) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		ImpactArea iarea = _study.findImpactArea(wpt, tol);
		if( iarea == null ) return null;
		WorldRegion reg = iarea.getRegion();
		LocalRegion lreg = new LocalRegion();
		// Null vertices are skipped rather than ending the copy, so the outline keeps every valid
		// vertex.
		for( int i=0; i<reg.pts.size(); ++i )
		{
			wpt = (WorldPt)reg.pts.elementAt(i);
			if( wpt != null )
				lreg.pts.addElement(_mapPanel.scale().wp2lp(wpt));
		}
		return lreg;
	}

	/**
	 * Creates an impact area as a square 4000 world units on a side, centered on the click. A
	 * click at world (1000, 5000) gives corners (-1000, 3000), (3000, 3000), (3000, 7000) and
	 * (-1000, 7000). No name dialog is shown, and the map repaints only when the study returns an
	 * area.
	 */
	public void dropRegionAtPt(LocalPt pt)
	{
		if( _study==null ) return;
		double e = _mapPanel.scale().x2e(pt.x);
		double n = _mapPanel.scale().y2n(pt.y);
		WorldRegion reg = new WorldRegion();
		reg.pts.addElement(new WorldPt(e - 2000, n - 2000));
		reg.pts.addElement(new WorldPt(e + 2000, n - 2000));
		reg.pts.addElement(new WorldPt(e + 2000, n + 2000));
		reg.pts.addElement(new WorldPt(e - 2000, n + 2000));
		ImpactArea iarea = _study.addImpactArea(reg);
		if( iarea!=null )
			_mapPanel.paintMap();
	}

	/**
	 * Creates a diversion from n0 to n1 along the points in ptVec after asking for a name; the
	 * dialog gets the existing diversion names. With no points it returns at once. After the
	 * dialog the map repaints whether or not the user cancelled.
	 */
	public void createDiversion( hec.model.Node n0,
		hec.model.Node n1, Vector ptVec, int inflowType )
	{
		if( _study==null || ptVec == null ) return;
		if( ptVec.size() < 1 ) return;
		String[] info = getNewProjectName("Name New Diversion",
			"hec.watershed.model.Diversion");
		if( info == null )
		{
			_mapPanel.paintMap();
			return;
		}

		Diversion diversion = null;
                diversion = _study.createDiversion(n0, n1, ptVec,
			0, inflowType, info[0], info[1]);
		_mapPanel.paintMap();
	}

	/**
	 * Builds a node on the reach under pt, carrying the reach index, the line coordinate of the
	 * click and the matching station. Returns null without a stream alignment glyph, off any
	 * reach, or when the click cannot be projected onto the reach line (coordinate
	 * NEGATIVE_INFINITY).
	 */
	public hec.model.Node createDiversionNode(LocalPt pt, hec.model.Node upnode)
	{
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		Reservoir existingRes = null;
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return null;

		StreamElement rch = alignglyph.findReach(pt, null);
		if (rch == null)
			return null;

		double coord = rch.getLine().getCoordAtLocation(wpt);
		if (coord == Double.NEGATIVE_INFINITY )
			return null;
		// Only the first node of a diversion (upnode null) is checked against reservoirs. If one
		// lies at the click, the new node is registered with it as an INFLOW node.
		if( upnode == null )
			existingRes = _study.findReservoir(wpt);

		hec.model.Node node = _study.createNode(wpt);
		node.setStreamIndex(rch.getIndex());
		node.setStreamCoord(coord);
		node.setStreamStation(rch.getStationByCoord(coord));
		if( existingRes != null )
			existingRes.addNode(node, Reservoir.INFLOW);
		
		return node;
	}

	/**
	 * Builds a reservoir node snapped onto the reach under pt. Returns null when a reservoir
	 * already lies at the click point or at that reach coordinate, so a new reservoir is not
	 * started on an existing one.
	 */
	public hec.model.Node createReservoirNode(LocalPt pt, StreamElement rch0, Vector nodevec)
	{
		if( pt == null ) return null;

		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return null;

		StreamElement rch = alignglyph.findReach(pt, null);
		if (rch == null)
			return null;

		if (nodevec != null)
		{
			for (int i = 0; i < nodevec.size(); i++)
			{
				hec.model.Node upnode = (hec.model.Node)nodevec.elementAt(i);
			}
		}
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		double coord = rch.getLine().getCoordAtLocation(wpt);
		if (coord == Double.NEGATIVE_INFINITY )
			return null;
		Reservoir existingRes = null;
		// The location test runs first; the reach-coordinate test runs only when it finds nothing.
		existingRes = _study.findReservoir(wpt);
		if( existingRes == null )
			existingRes =_study.findReservoir(rch.getIndex(), coord);
		if( existingRes != null )
		{
			return null;
		}

		// The node is placed at the reach location for coord, not at the raw click point, so it
		// lies on the stream line.
		hec.model.Node node = _study.createNode(rch.getLocationByCoord(coord));
		node.setStreamIndex(rch.getIndex());
		node.setStreamCoord(coord);
		node.setStreamStation(rch.getStationByCoord(coord));
		return node;
	}
	
	public Reservoir createReservoir(Vector ptVec, Vector nodeVec)
	{
		return createReservoir(ptVec, nodeVec, null, null);
	}
	/**
	 * Creates a reservoir after a name dialog, using nodeVec as its nodes and, when given, their
	 * directions and stream segments. The region passed to the study starts empty. Once the
	 * reservoir exists, a marker triangle is built around its downstream node and set as the
	 * region, and then its computation point is updated. Cancel leaves reservoir null and only
	 * repaints. ptVec must hold a LocalPt first.
	 */
	public Reservoir createReservoir(Vector ptVec, Vector nodeVec, Vector ndirVec, Vector segVec)
	{
		if( _study==null || ptVec == null ) return null;
		if( ptVec.size() < 1 ) return null;

		WorldRegion reg = new WorldRegion();

		LocalPt pt = (LocalPt)ptVec.elementAt(0);
		// Tolerance of 5 pixels, measured at the first point in ptVec; this is the only use made
		// of ptVec's contents.
		double tol = _mapPanel.scale().x2e(pt.x + 5) -
			_mapPanel.scale().x2e(pt.x);
		
		Reservoir reservoir = null;

		NameDialog dlg = new NameDialog(ClientApp.frame(), true);
		dlg.setName("");
		dlg.setDescription("");
		dlg.setNameFieldDocument(new DssPathnamePartDocument());
		dlg.setTitle("Name New Reservoir");
		Vector names = _study.getObjectNamesList("hec.watershed.model.Reservoir");
		dlg.setExistingNames(names);
		
		dlg.setVisible(true);
		if (!dlg.isCanceled())
		{
			String rname = dlg.getName();
			String rdescrip = dlg.getDescription();
			// The overload with directions is used only when ndirVec is supplied; the two-argument
			// createReservoir always takes the first branch.
			if(ndirVec==null)
				reservoir = _study.createReservoir(reg, nodeVec, tol,
				rname, rdescrip);
			else
				reservoir = _study.createReservoir(reg, nodeVec, ndirVec, tol,
				rname, rdescrip);
			
			// Convert to dl specific reservoir
			reservoir = (Reservoir)reservoir.getDataList().getObject(reservoir.getId());
			// segVec is null when called through the two-argument overload. drawReservoir pairs
			// nodes instead whenever the reservoir's segment vector is null.
			reservoir.setStreamSegmentVector(segVec);
			
			// The triangle is built in pixels at the current zoom and stored in world units. With
			// the downstream node at pixel (100, 200), its corners are (115, 200), (100, 180) and
			// (85, 200): 30 pixels wide, pointing 20 pixels up the screen.
			WorldPt regpt = reservoir.getDownstreamNode().getLocation();
			pt = _mapPanel.scale().wp2lp(regpt);
			double e = _mapPanel.scale().x2e(pt.x + 15);
			double n = _mapPanel.scale().y2n(pt.y);
			reg.pts.addElement(new WorldPt(e, n));
			e = _mapPanel.scale().x2e(pt.x);
			n = _mapPanel.scale().y2n(pt.y - 20);
			reg.pts.addElement(new WorldPt(e, n));
			e = _mapPanel.scale().x2e(pt.x - 15);
			n = _mapPanel.scale().y2n(pt.y);
			reg.pts.addElement(new WorldPt(e, n));
			reservoir.setRegion( reg );

			reservoir.updateComputationPoint();

		}
		
		// The new reservoir is drawn at once on the viewport graphics, and then the whole map
		// repaints.
		if (reservoir != null)
		{
			Graphics g = _mapPanel.viewport().getGraphics();
			drawReservoir(g, _mapPanel.scale(), reservoir);
			g.dispose();
		}
		_mapPanel.paintMap();
		return reservoir;
	}

	/**
	 * Creates a levee along the stream segments in ssiList on the given bank after a name dialog.
	 * It then builds and stores the levee's offset line through getLeveeLine before updating its
	 * computation point. Needs a study, a non-empty list and a stream alignment glyph.
	 */
	public Levee createLevee(Vector ssiList, int bank)
	{
		if( _study == null ) return null;
		if( ssiList == null || ssiList.size() < 1 ) return null;

		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return null;

		String[] info = getNewProjectName("Name New Levee",
			"hec.watershed.model.Levee");
		if( info == null )
		{
			_mapPanel.paintMap();
			return null;
		}
		
		Levee levee = _study.addLevee(ssiList, bank, 50,
			info[0], info[1]);
		// create line and save
		WorldLine wl = getLeveeLine(null, null, levee);
		
		
		// Runs after getLeveeLine has stored the line on the levee.
		levee.updateComputationPoint();

		// The new levee is overlaid on the viewport, and then the full map is repainted.
		Graphics g = _mapPanel.viewport().getGraphics();
		drawLevee(g, _mapPanel.scale(), levee);
		g.dispose();
		_mapPanel.paintMap();
		return levee;
	}

	/**
	 * Places a new computation point at pt unless one already exists within 8 pixels. Off any
	 * reach the point is free-standing (not snapped). On a reach without a junction it is snapped
	 * to that reach at the click's station. At a junction, PlaceCompPtDialog asks for a name and
	 * for the junction or one of its streams. Without a stream alignment glyph nothing is created.
	 */
	public ComputationPoint createCompPt(LocalPt pt)
	{
		if( _study==null || pt == null )
			return null;
		if( findCompPt(pt) != null )
			return null;

		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		ComputationPoint cpt = null;

		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		String name = null;
		String description = null;
		if (alignglyph == null)
		{
		}
		else
		{
			StreamElement stream = alignglyph.findReach(pt);
			if (stream == null)
			{
				String[] info = getNewProjectName("Name New Computation Point",
					"hec.watershed.model.ComputationPoint");
				if( info == null )
				{
					_mapPanel.paintMap();
					return null;
				}

				cpt = _study.addCompPt(wpt, false, info[0], info[1]);
				if( cpt == null )
					return null;
			}
			else
			{
				// When findStreamJunction finds a junction on this reach near pt, the dialog
				// decides the placement; cancelling it creates nothing and does not repaint.
				StreamJunction junc =
					alignglyph.findStreamJunction(stream, pt);
				if (junc != null)
				{
					PlaceCompPtDialog dialog = new
					PlaceCompPtDialog(_frame, true);
						dialog.setJunction(junc);
						dialog.setVisible(true);

					if (dialog.isCanceled())
						return null;

					Object obj = dialog.getSelectedObject();

					name = dialog.getName();
					description = dialog.getDescription();

					cpt = _study.addCompPt(wpt, false, name, description);
					if( cpt == null )
						return null;
					// Choosing the junction itself places the point at the junction node with the
					// greatest stream coordinate. With nodes at 0.1, 0.95 and 0.4, the node at
					// 0.95 wins, and its stream, station and location become the point's.
					if( obj == junc )
					{
						Vector nodes = junc.getNodeVector();
						StreamNode node = (StreamNode)nodes.get(0);
						for (int i = 1; i < nodes.size(); i++)
						{
							StreamNode node2 = (StreamNode)nodes.get(i);
							if (node2.getStreamCoord() >
								node.getStreamCoord())
								node = node2;
						}
						stream = node.getStream();

						cpt.setStreamStation(node.getStation());
						cpt.setStreamCoord(node.getStreamCoord());
						cpt.setStreamId(stream.getIndex());
						cpt.setReferencePt(stream.getLocationByStation(cpt.getStreamStation()) );
						cpt.setSnapToStream(true);
					}
					else if( obj instanceof StreamElement )
					{
						// Choosing one stream snaps the point onto it at the station and
						// coordinate of the click location; the reference point stays at the
						// click.
						stream = (StreamElement)obj;
						cpt.setStreamStation(stream.getStationByLocation(wpt));
						cpt.setStreamCoord(stream.getCoordByLocation(wpt));
						cpt.setStreamId(stream.getIndex());
						cpt.setSnapToStream(true);
					}
				}
				else
				{
					// No junction: the point is named through the standard dialog and snapped to
					// the reach under pt.
					String[] info = getNewProjectName(
						"Name New Computation Point",
						"hec.watershed.model.ComputationPoint");
					if( info == null )
					{
						_mapPanel.paintMap();
						return null;
					}

					cpt = _study.addCompPt(wpt, false, info[0], info[1]);
					if( cpt == null )
						return null;
					cpt.setStreamStation(stream.getStationByLocation(wpt));
					cpt.setStreamCoord(stream.getCoordByLocation(wpt));
					cpt.setStreamId(stream.getIndex());
					cpt.setSnapToStream(true);
				}

			} // end stream != null
		}
		// The new point is drawn onto the viewport's buffered graphics before the repaint.
		if( cpt != null )
			drawCompPt(_mapPanel.viewport().getBufferedGraphics(),
				_mapPanel.scale(), cpt);
		_mapPanel.paintMap();
		return cpt;
	}

	/**
	 * Prompts for a name and creates an impact area from the pixel points. One or two points
	 * become a small square, as in the overload below. Nothing happens without a study or points.
	 */
	public void createArea( List ptVec)
	{
		if( _study==null || ptVec == null ) return;
		if( ptVec.size() < 1 ) return;

		String[] info = getNewProjectName("Name New Impact Area",
			"hec.watershed.model.ImpactArea");
		if( info == null )
		{
			_mapPanel.paintMap();
			return;
		}
		ImpactArea iarea = createArea(info[0], info[1], ptVec);
		if( iarea!=null )
			_mapPanel.paintMap();
	}

	/**
	 * Builds the world region for a new impact area from pixel points and adds it to the study;
	 * ptVec must hold at least one entry. Fewer than three points cannot form a polygon, so a
	 * 20-by-20 pixel square is centered on the first. A point at (50, 60) becomes corners (40,
	 * 70), (60, 70), (60, 50) and (40, 50), each converted to world units.
	 */
	public ImpactArea createArea( String name, String description, List ptVec)
	{
		WorldRegion reg = new WorldRegion();
		LocalPt pt = new LocalPt();
		LocalPt begPt = new LocalPt();

		if( ptVec.size() < 3 )
		{
			pt = (LocalPt)ptVec.get(0);
			begPt = (LocalPt)ptVec.get(0);
			if( pt == null )
				return null;
			
			double e = _mapPanel.scale().x2e(pt.x - 10);
			double n = _mapPanel.scale().y2n(pt.y + 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x + 10);
			n = _mapPanel.scale().y2n(pt.y + 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x + 10);
			n = _mapPanel.scale().y2n(pt.y - 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x - 10);
			n = _mapPanel.scale().y2n(pt.y - 10);
			reg.pts.addElement(new WorldPt( e, n));
		}
		else
		{
			// Three or more points are converted one by one; null entries are skipped.
			for( int i=0;i<ptVec.size(); ++i)
			{
				pt = (LocalPt)ptVec.get(i);
				if( pt == null )
					continue;
				if( i==0 )
					begPt = (LocalPt)ptVec.get(0);

				double e = _mapPanel.scale().x2e(pt.x);
				double n = _mapPanel.scale().y2n(pt.y);
				reg.pts.addElement(new WorldPt( e, n));
			}
		}
		
		// No repaint happens here; the one-argument createArea repaints when the area is created.
		return createArea( name, description, reg );
	}

	/**
	 * Adds the region to the study under the given name and description; the caller decides
	 * whether to repaint.
	 */
	public ImpactArea createArea( String name, String description,
		WorldRegion region)
	{
		ImpactArea iarea = _study.addImpactArea(region, name, description);
		return iarea;
	}

	/**
	 * Creates an other project at the clicked world point after a name dialog. It repaints on
	 * cancel and on success, and returns null on cancel.
	 */
	public OtherProject createOtherProject( LocalPt pt )
	{
		if( _study==null || pt == null ) return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		
		String[] info = getNewProjectName("Name New Other Project",
			"hec.watershed.model.OtherProject");
		if( info == null )
		{
			_mapPanel.paintMap();
			return null;
		}

		OtherProject proj = _study.addOtherProject(wpt, info[0], info[1]);
		if( proj!=null )
			_mapPanel.paintMap();
		return proj;
	}

	/**
	 *  Creates an off channel storage pool from the region outlined by the
	 *  specified points
	 */
	public void createStoragePool( Vector ptVec)
	{
		// Builds the pool outline as createArea does, with fewer than three points giving a
		// 20-pixel square around the first. It then adds the pool to the study and repaints when
		// one is returned. The name dialog comes before the outline is built, so cancelling
		// creates nothing.
		if( _study==null || ptVec == null ) return;
		if( ptVec.size() < 1 ) return;

		String[] info = getNewProjectName("Name New Off Channel Storage",
			"hec.watershed.model.StoragePool");
		if( info == null )
		{
			_mapPanel.paintMap();
			return;
		}

		WorldRegion reg = new WorldRegion();
		LocalPt pt = new LocalPt();
		LocalPt begPt = new LocalPt();

		if( ptVec.size() < 3 )
		{
			pt = (LocalPt)ptVec.elementAt(0);
			begPt = (LocalPt)ptVec.elementAt(0);
			if( pt == null )
				return;
			
			double e = _mapPanel.scale().x2e(pt.x - 10);
			double n = _mapPanel.scale().y2n(pt.y + 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x + 10);
			n = _mapPanel.scale().y2n(pt.y + 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x + 10);
			n = _mapPanel.scale().y2n(pt.y - 10);
			reg.pts.addElement(new WorldPt( e, n));
			e = _mapPanel.scale().x2e(pt.x - 10);
			n = _mapPanel.scale().y2n(pt.y - 10);
			reg.pts.addElement(new WorldPt( e, n));
		}
		else
		{
			for( int i=0;i<ptVec.size(); ++i)
			{
				pt = (LocalPt)ptVec.elementAt(i);
				if( pt == null )
					continue;
				if( i==0 )
					begPt = (LocalPt)ptVec.elementAt(0);

				double e = _mapPanel.scale().x2e(pt.x);
				double n = _mapPanel.scale().y2n(pt.y);
				reg.pts.addElement(new WorldPt( e, n));
			}
		}
		StoragePool pool = _study.addStoragePool(reg, info[0], info[1]);
		if( begPt == null ) return;
		if( pool!=null )
			_mapPanel.paintMap();
	}

	/**
		Given indices of two stream elements and the stations on each,
		creates a channel modification.
	**/
	public ChannelMod createChannelMod(int streamStartIndex, int streamEndIndex,
		double start, double end)
	{
		// Requires the cached ChannelMod list, which exists only when a workspace was open at
		// construction. After the name dialog, the two stream indices and the start and end
		// stations go to Study.addChannelMod.
		if( _channelModList == null ) return null;
		String[] info = getNewProjectName("Name New Channel Modification",
			"hec.watershed.model.ChannelMod");
		if( info == null )
		{
			_mapPanel.paintMap();
			return null;
		}

		ChannelMod cm = _study.addChannelMod(streamStartIndex, streamEndIndex,
			start, end, info[0], info[1]);
		if( cm==null ) return null;
		_mapPanel.paintMap();
		return cm;
	}

	/**
	 * Draws a channel modification as a filled band along its start stream between its start and
	 * end stations, converting each station to a line coordinate first. Nothing is drawn when the
	 * start reach or the segment is missing. The band's half width is half of channelModWidth, so
	 * a width of 10 gives 5.
	 */
	public void drawChannelMod(Graphics g, MapScale scl,
		ChannelMod cm )
	{
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null || cm == null ) return;
		double c0 = 0.0;
		double c1 = 0.0;
		double s0 = 0.0;
		double s1 = 0.0;
		WorldLine line = null;
		StreamElement stream = null;

		if (alignglyph != null)
			stream = alignglyph.findReach(cm.getStartStreamElementIndex());
		if (stream != null)
		{
			s0 = cm.getStartStation();
			s1 = cm.getEndStation();
			c0 = stream.getCoordByStation(s0);
			c1 = stream.getCoordByStation(s1);
			line =
				stream.getLineSegment(c1, c0);
		}
		if( line == null ) return;

		int i = line.getLocalRegionArrays(scl, MapGlyph.xarray,
			MapGlyph.yarray );
		double halfwidth = _channelModDpData.channelModWidth / 2.0;
		i = line.getLocalRegionArrays(
			scl, MapGlyph.xarray, MapGlyph.yarray, halfwidth);
		Color channelModColor = _channelModDpData.fillColor;
		int ID = (int)cm.getId();
		if ( i>0 )
		{
			g.setPaintMode();
			g.setColor(channelModColor);
			g.fillPolygon(MapGlyph.xarray, MapGlyph.yarray, i);
			g.setColor(channelModColor );
			g.drawPolygon(MapGlyph.xarray, MapGlyph.yarray, i);
		}
		// The name follows the stream line, centered at the midpoint coordinate: stations at
		// coordinates 0.2 and 0.6 put it at 0.4.
		if ( _channelModDpData.drawName && stream != null
			&& _studyDas.isAttributeShown( "Names" ) )
		{
			double coord = (c0 + c1) / 2.0;
			drawConformingString(g, scl, stream.getLine(),
				cm.getName(), coord, (int )halfwidth,
				_channelModDpData.nameFont, Color.blue,
				1, _glyphLevel + 0.4f );
		}
	}

	/**
	 * Highlights a channel modification in red with a yellow outline, using the segment between
	 * its start and end stations on the start stream. While editing, 8-pixel dots mark the
	 * segment's first and last points.
	 */
	public void drawSelectedChannelMod(Graphics g, MapScale scl,
		ChannelMod cm, boolean isXOR, boolean editing)
	{
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		double c0 = 0.0;
		double c1 = 0.0;
		double s0 = 0.0;
		double s1 = 0.0;
		WorldLine line = null;
		StreamElement stream = null;

		if (alignglyph != null)
			stream = alignglyph.findReach(cm.getStartStreamElementIndex());
		if (stream != null)
		{
			s0 = cm.getStartStation();
			s1 = cm.getEndStation();
			c0 = stream.getCoordByStation(s0);
			c1 = stream.getCoordByStation(s1);
			line =
				stream.getLineSegment(c1, c0);
		}
		int icnt = line.getLocalRegionArrays(scl, MapGlyph.xarray, MapGlyph.yarray );
		g.setColor(Color.red );
		g.fillPolygon( MapGlyph.xarray, MapGlyph.yarray, icnt );
		g.setColor(Color.yellow );
		g.drawPolygon( MapGlyph.xarray, MapGlyph.yarray, icnt );
		if (editing)
		{
			WorldPt pt = line.getFirstPt();
			LocalPt lpt = _mapPanel.scale().wp2lp(pt);
			g.fillOval( lpt.x - 4, lpt.y - 4, 8, 8 );
			pt = line.getLastPt();
			lpt = _mapPanel.scale().wp2lp(pt);
			g.fillOval( lpt.x - 4, lpt.y - 4, 8, 8 );
		}
	}

	/**
	 * Hit-tests channel modifications within 5 pixels of pt and selects the result, even null,
	 * through the object overload.
	 */
	public ChannelMod selectChannelMod( LocalPt pt, boolean add, boolean editing )
	{
		double tol =
			_mapPanel.scale().x2e(pt.x + 5) -
			_mapPanel.scale().x2e(pt.x);
		if( !add )
			_selectionVector.clear();
		if( _channelModList == null || pt == null )
			return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		return selectChannelMod(findChannelMod(wpt, tol), add, editing);
	}

	public ChannelMod selectChannelMod( ChannelMod cm, boolean add, boolean editing )
	{
		if( !add )
			_selectionVector.clear();
		addSelection( cm, add, editing );
		return cm;
	}

	/**
		Given a LocalPt finds the nearest Reservoir
	**/
	public Reservoir findReservoir( LocalPt pt )
	{
		// Converts through the tmpWpt scratch point, so that world point is overwritten by the
		// next such call.
		_mapPanel.scale().lp2wp(pt, tmpWpt);
		return findReservoir(tmpWpt);
	}

	/**
		Given a worldPt finds the nearest Reservoir
	**/
	public Reservoir findReservoir( WorldPt wpt )
	{
		// Looks first for a reservoir at the point. If there is none, it looks for one on the
		// reach under the point at that reach coordinate. The reservoir found is returned only
		// when the selected condition contains it; with no selected condition the result is null.
		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;

		Reservoir res = _study.findReservoir(wpt);
		if (res == null)
		{
			// check indices
			StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
			if( alignglyph != null )
			{
				LocalPt pt = _mapPanel.scale().wp2lp(wpt);
				StreamElement rch = alignglyph.findReach(pt, null);
				if( rch != null )
				{
					double coord = rch.getLine().getCoordAtLocation(wpt);
					if( coord != Double.NEGATIVE_INFINITY )
						res =_study.findReservoir(rch.getIndex(), coord);
				}
			}
		}
		if( c.hasProject(res) )
			return res;
		return null;
	}

	/**
		Given a worldPt finds the nearest Diversion
	**/
	public Diversion findDiversion( WorldPt wpt, double tol )
	{
		// Finds a diversion within tol world units and keeps it only if the selected condition
		// includes it.
		if( _study == null || wpt == null )
			return null;

		Diversion div = _study.findDiversion(wpt, tol);
		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;
		if( c.hasProject(div) )
			return div;
		return null;
	}

	/**
		Given a worldPt finds the nearest Levee
	**/
	public Levee findLevee( WorldPt wpt, double tol )
	{
		// Scans every levee in list order and returns the first one in the selected condition
		// whose line passes within tol of wpt, which need not be the nearest. A levee with no
		// stored line gets one built and stored by getLeveeLine; levees whose line cannot be built
		// are skipped.
		Object[] elemList = _leveeList.getObjects();
		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;

		for( int i=0; i<elemList.length; ++i )
		{
			Object elem = elemList[i];
			if (elem == null )
				continue;
			if (elem instanceof Levee )
			{
				Levee levee = (Levee)elem;
				WorldLine line = levee.getLine();
				if( line == null )
					line = getLeveeLine(null, null, levee);
				if( line == null )
					continue;
				if( line.nearPt(wpt, tol) )
					if( c.hasProject(levee) )
						return levee;
			}
		}
		return null;
	}

	/**
		Given a worldPt finds the nearest Channel Modification
	**/
	public ChannelMod findChannelMod( WorldPt wpt, double tol )
	{
		// Like findLevee, returns the first channel modification in list order whose segment on
		// its start stream passes within tol and that belongs to the selected condition.
		// Modifications whose start stream is not on the alignment are skipped.
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return null;

		Object[] elemList = _channelModList.getObjects();
		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;

		for( int i=0; i<elemList.length; ++i )
		{
			Object elem = elemList[i];
			if (elem == null)
				continue;
			if (elem instanceof ChannelMod )
			{
				ChannelMod cm = (ChannelMod)elem;
				StreamElement stream = alignglyph.findReach(
					cm.getStartStreamElementIndex());
				if( stream == null ) continue;
				double s0 = cm.getStartStation();
				double s1 = cm.getEndStation();
				double c0 = stream.getCoordByStation(s0);
				double c1 = stream.getCoordByStation(s1);
				// The segment is rebuilt from the stations on each search, so hits use the current
				// stream alignment.
				WorldLine line =
					stream.getLineSegment(c1, c0);
				if( line.nearPt(wpt, tol) )
					if( c.hasProject(cm) )
						return cm;
			}
		}
		return null;
	}

	/**
	 * Draws a Reservoir or StoragePool with a time series graphic
	 */
  public void drawTSNode ( Graphics g, MapScale scl, WorldPt pt,
    String name, int labelPosition )
  {
		// Draws the time-series icon centered on pt (the image is placed 10 pixels up and left of
		// it) or, without the image, an 8-pixel red dot outlined in blue. The label offset is 11
		// pixels beside the icon and 5 beside the dot. Labels are queued on the viewport rather
		// than drawn here.
		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);
                int offset = 11;
    if( _tsImage != null )
	    g.drawImage (_tsImage,
			     x - 10, y - 10, _mapPanel);
    else
    {
      g.setColor (Color.red);
      g.fillOval(x - 4, y - 4, 8, 8);
      g.setColor (Color.blue);
      g.drawOval(x - 4, y - 4, 8, 8);
                offset = 5;
    }
		if( name != null && _studyDas.isAttributeShown( "Names" ) )
		{
			float priority = _glyphLevel+0.3f;
			_mapPanel.viewport().addMapLabelItem( new MapLabelItem( name, x, y,
				labelPosition, offset, priority, g.getFont(),
				Color.blue, null, false, g ));
		}
  }

	/**
	 * Draws a StudyRegion on the graphics context with a color and outline color
	 */
	public void drawRegion(Graphics g, MapScale scl, StudyRegion region,
		Color fill, Color outLine )
	{
		// Draws a storage pool or impact area region: for impact areas a leader line first, then
		// the polygon, then the reference marker or label. The vertex copy stops at the first null
		// vertex, and i is the number actually copied.
		if ( region == null ) return;
		WorldRegion reg = region.getRegion();

		// An impact area whose stream is on the alignment gets a line, in the outline color, from
		// its label point to the location of its index station on that stream.
		if ( region instanceof ImpactArea )
		{
			WorldPt pt = ((ImpactArea)region).getLabelPositionPoint();
			if( _alignment != null )
			{
				StreamElement elem = _alignment.findReach(
					((ImpactArea)region).getStreamId());
				if (elem != null)
				{
					WorldPt pt2 =
						elem.getLocationByStation(((ImpactArea)region).getIndexStation() );
					LocalPt lpt = scl.wp2lp(pt);
					LocalPt lpt2 = scl.wp2lp(pt2);
					g.setColor(outLine );
					g.drawLine(lpt.x, lpt.y, lpt2.x, lpt2.y);
				}
			}
		}
		WorldPt pt;
		int size = reg.pts.size();
		checkXYArraySize(size);
		int i;
		for( i=0; i<size; ++i )
		{
			pt = (WorldPt)reg.pts.elementAt(i);
			if( pt == null ) break;
			xarray[i] = scl.e2x(pt.e);
			yarray[i] = scl.n2y(pt.n);
		}
                Graphics2D g2 = null;
                Composite oldac = null;
                AlphaComposite ac = null;
                // On Graphics2D the fill is drawn at 60 percent opacity (SRC_OVER) so the map
                // beneath stays visible, and the previous composite is restored before the
                // outline. Plain Graphics gets an XOR fill instead.
                if( g instanceof Graphics2D )
                {
                  g2 = (Graphics2D)g;
                  oldac = g2.getComposite();
                  ac = AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.6f);
                }
		if( i>0 )
		{
			g.setColor(fill);
                    if( g2 != null)
                    {
						g2.setComposite(ac);
						g2.fillPolygon(xarray, yarray, i);
						if( oldac != null)
							g2.setComposite(oldac);
                    }
                    else
                    {
			g.setXORMode( XOR_COLOR );
			g.fillPolygon(xarray, yarray, i);
			g.setPaintMode();
                    }
			g.setColor(outLine);
			g.drawPolygon(xarray, yarray, i);
		}

		pt = region.getReferencePt();
		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);
                int offset = 9;
		g.setColor(outLine);

		// Storage pools get the time-series icon at their reference point. Impact areas get a
		// queued label at their label point, with priority -1, when both the impact area name flag
		// and "Names" are on. Any other region gets its name 10 pixels right and 4 down from the
		// reference point.
		if( region instanceof StoragePool )
    {
      drawTSNode( g, scl, region.getReferencePt(),
        region.getName(),  region.getLabelPosition() );
    }
		else if( region instanceof ImpactArea )
		{
			if( _impactAreaData.drawName
                            && _studyDas.isAttributeShown( "Names" ))
			{
				pt = ((ImpactArea)region).getLabelPositionPoint();
				int x1 = scl.e2x(pt.e);
				int y1 = scl.n2y(pt.n);
				ImpactArea iarea = (ImpactArea)region;
				float priority = -1.0f;
				_mapPanel.viewport().addMapLabelItem(
					new MapLabelItem( iarea.getName(), x1, y1,
					iarea.getLabelPosition(),
					offset, priority, _impactAreaData.nameFont, Color.black,
					null, false, g));
			}
		}
		else
		{
			drawString( g, region.getName(), x+10, y+4, _glyphLevel );
		}
	}

	/**
	 * Draws a diversion at the specified location with the specified
	 * drawing attributes
	 */
	public void drawSelectedDiversion( Graphics g, MapScale scl,
		Diversion diversion,
		boolean isXOR, boolean editing )
	{
		// Highlights a diversion. Its end points are resolved first. The start follows its
		// reservoir's stream segment when it belongs to one, and otherwise its upstream
		// computation point or node. The end follows the downstream computation point or node when
		// a downstream node exists. It then fills a yellow band, adds vertex diamonds when
		// editing, and caps the end with an arrow.
		if( diversion == null )
			return;

		WorldLine line = null;
		line = diversion.getLine();

		ComputationPoint cp0 = diversion.getComputationPoint(true);
		ComputationPoint cp1 = diversion.getComputationPoint(false);
		Node n0 = diversion.getUpstreamNode();
		Node n1 = diversion.getDownstreamNode();

		// For a diversion on a reservoir, the start point sits at divCoord = (upstreamCoord -
		// downstreamCoord) * offset along the reach. With coordinates 0.8 and 0.2 and an offset of
		// 0.5, divCoord is 0.3. The reservoir's segment is looked up by the upstream node's stream
		// index.
		if( diversion.getReservoirId() > -1 )
		{
			DataList dl = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Reservoir");
			Reservoir res = (Reservoir)dl.getObject(diversion.getReservoirId());
			if( res != null )
			{
				StreamSegment ss = res.getStreamSegment(n0.getStreamIndex());
				if( ss != null )
				{
					double offset = diversion.getReservoirOffset();
					double upCoord = ss.upstreamCoord;
					double downCoord = ss.downstreamCoord;
					double divCoord =  (upCoord - downCoord) * offset;
					StreamElement elem = _alignment.findReach(n0.getStreamIndex());
					if (elem != null)
						line.getFirstPt().init(elem.getLocationByCoord(divCoord));
				}
			}
		}
		else
			setPointByComptPt(line.getFirstPt(), cp0, n0.getLocation());
		if( n1 != null )
			setPointByComptPt(line.getLastPt(), cp1, n1.getLocation());

		if( n0 == null )
			return;
		if (line != null)
		{
			// The selected band's half width is diversionWidth / 1.5, the same as the unselected
			// one: a width of 6 gives 4.
			double halfwidth = _diversionData.diversionWidth / 1.5;
			int li = line.getLocalRegionArrays(
				scl, MapGlyph.xarray, MapGlyph.yarray, halfwidth);
			if( isXOR )
				g.setXORMode (XOR_COLOR);
			else
				g.setColor (_diversionData.fillColor);
			if (li > 0)
			{
				g.setColor(Color.yellow);
				g.fillPolygon (MapGlyph.xarray, MapGlyph.yarray, li);

				g.setColor (Color.yellow);
				g.drawPolygon (MapGlyph.xarray, MapGlyph.yarray, li);
			}
			int[] xpt = new int[4];
			int[] ypt = new int[4];
			if (editing)
			{
				g.setColor (Color.black);
				// Each vertex gets a diamond whose points lie ptSize = diversionWidth / 2 pixels
				// from it.
				int ptSize = _diversionData.diversionWidth / 2;
				for (int i = 0; i < line.pts.size(); i++)
				{
					WorldPt wpt = (WorldPt) line.pts.elementAt(i);
					LocalPt lpt = _mapPanel.scale().wp2lp(wpt);
					xpt[0] = lpt.x - ptSize;
					ypt[0] = lpt.y;
					xpt[1] = lpt.x;
					ypt[1] = lpt.y + ptSize;
					xpt[2] = lpt.x + ptSize;
					ypt[2] = lpt.y;
					xpt[3] = lpt.x;
					ypt[3] = lpt.y - ptSize;
					g.fillPolygon (xpt, ypt, 4);
				}
			}
		}

		WorldPt midpt = new WorldPt();
		WorldPt slope = new WorldPt();

		// The slope at coordinate 1.0 is the direction at the line's end and orients the
		// arrowhead. selected is true, so an unconnected end is drawn yellow.
		line.getSlopeAtCoord(1.0, midpt, slope);
		drawEndArrow( g, scl, line.getLastPt(),
			slope, true, n1 != null );
		if( isXOR )
			g.setPaintMode();
	}

	/**
	 * Draws an off channel storage pool.
	 *
	 * @param g the graphics context to draw on
	 * @param scl the map scale
	 * @param pool the storage pool to draw
	 */
	public void drawStoragePool( Graphics g, MapScale scl, StoragePool pool )
	{
		// Delegates to drawRegion with a blue fill and a black outline.
		drawRegion(g, scl, pool, Color.blue, Color.black );
	}

	/**
	 * Draws a computation point at the specified location
	 * with the specified drawing attributes
	 */
	public void drawCompPt(Graphics g, MapScale scl,
		ComputationPoint cpt )
	{
		// Draws a computation point as a circle compPtWidth pixels wide. A point without a valid
		// reference location is skipped unless it snaps to a stream, since a snapped point takes
		// its position from its stream station. Snapped points use the configured fill; free
		// points are light gray with an outline.
		if( cpt == null )
			return;
		final int width = _compPtData.compPtWidth;
		// halfwidth centers the circle on the point: a width of 9 gives (int)4.5 = 4.
		final int halfwidth = (int)(width / 2f);
		Vector projects = cpt.getProjects();
		Condition c = _watershedMode.getSelectedCondition();

	WorldPt pt = cpt.getReferencePt();
	if( pt==null || (!pt.isValid() && !cpt.getSnapToStream()) )
	{
		System.out.println("drawCompPt: null or invalid location for "
			+ cpt.getName());
		return;
	}
	getCompPtXY(cpt, xy, scl);
	if (cpt.getSnapToStream())
	{
		g.setColor(_compPtData.fillColor);
		g.fillOval(xy[0] - halfwidth, xy[1] - halfwidth, width, width);
	}
	else
	{
		g.setColor(Color.lightGray);
		g.fillOval(xy[0] - halfwidth, xy[1] - halfwidth, width, width);
		g.setColor(_compPtData.outlineColor);
		g.drawOval(xy[0] - halfwidth, xy[1] - halfwidth, width, width);
	}

		if( _compPtData.drawName &&
                    _studyDas.isAttributeShown( "Names" ) )
		{
			// Labels are queued at priority level + 0.5, with an offset equal to the half width.
			float priority = _glyphLevel+0.5f;
			int offset = halfwidth;
			_mapPanel.viewport().addMapLabelItem(
				new MapLabelItem( cpt.getName(), xy[0], xy[1],
					cpt.getLabelPosition(),
					offset, priority, _compPtData.nameFont,
				    Color.black, null, false, g));
		}
	}

	/**
	 * Fills xy with the pixel position of cpt: the reference point by default, replaced by the
	 * stream location at its station when the point snaps to a stream that _alignment can find.
	 * Callers read xy right after the call.
	 */
	private void getCompPtXY(ComputationPoint cpt, int[] xy,
		MapScale scl)
	{
		WorldPt pt = cpt.getReferencePt();
		xy[0] = scl.e2x(pt.e);
		xy[1] = scl.n2y(pt.n);
		if (cpt.getSnapToStream())
		{
			int streamId = cpt.getStreamId();
			StreamElement elem = _alignment.findReach(streamId);
			if (elem != null)
			{
				WorldPt wpt = elem.getLocationByStation(cpt.getStreamStation());
			xy[0] = scl.e2x(wpt.e);
			xy[1] = scl.n2y(wpt.n);
			}
			else
				System.out.println("getCompPtXY: no stream elem for id " +
					streamId);
		}
	}

	/**
	 * Draws an Area at the specified location
	 * with the specified drawing attributes.
	 */
	public void drawArea(Graphics g, MapScale scl,
            ImpactArea iarea )
	{
		// Impact areas use their own color as fill and red as outline.
		if( iarea == null )
			return;
		drawRegion( g, scl, iarea, iarea.getColor(),
			Color.red );
	}

	/**
	 * Draws a Reservoir or StoragePool with a separate time series
	 * graphic
	 */
  public void drawSelectedTSNode (Graphics g, MapScale scl, WorldPt pt,
    String name, boolean isXOR, boolean editing, int labelPosition )
  {
	// Selected counterpart of drawTSNode, using the selected icon. While editing, it draws four
	// 4-pixel squares just outside the 20-pixel box around pt, spanning x-14 to x+16. The label is
	// queued with priority -1.
	if( pt==null || !pt.isValid() )
		return;

    if (isXOR)
      g.setXORMode (XOR_COLOR);

		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);
                int offset = 11;
    if( _selTsImage != null )
	    g.drawImage (_selTsImage,
			     x - 10, y - 10, _mapPanel);
    else
    {
      g.setColor (Color.red);
      g.fillOval(x - 4, y - 4, 8, 8);
      g.setColor (Color.blue);
      g.drawOval(x - 4, y - 4, 8, 8);
                offset = 5;
    }

		if (editing)
		{
			g.setColor (Color.black);
			g.fillRect(x - 14, y - 14, 4, 4);
			g.fillRect(x - 14, y + 12, 4, 4);
			g.fillRect(x + 12, y - 14, 4, 4);
			g.fillRect(x + 12, y + 12, 4, 4);
		}

		g.setColor (Color.blue);

		if( name != null && _studyDas.isAttributeShown( "Names" ) )
		{
			float priority = -1f;
			_mapPanel.viewport().addMapLabelItem( new MapLabelItem( name, x, y,
				labelPosition, offset, priority, g.getFont(),
				Color.blue, null, false, g ));
		}

		if( isXOR )
			g.setPaintMode();
	}

	/**
	 * Draws an Other Project at the specified location
	 * with the specified drawing attributes.
	 */
	public void drawOtherProject(Graphics g, MapScale scl,
		OtherProject proj )
	{
		// Draws an other project's icon, displaced from its reference point by its icon position,
		// then a leader line from 10 pixels into the icon to its computation point. getCompPtXY
		// reuses xy, so the icon position is copied into x and y first. If the computation point's
		// reference location is missing or invalid, nothing is drawn.
		if( proj == null )
			return;

		WorldPt pt = proj.getReferencePt();
		xy[0] = scl.e2x(pt.e);
		xy[1] = scl.n2y(pt.n);
                
                int offset = 11;
		int position = proj.getIconPosition();
		getOtherProjectIconPosition( position, xy );
		int x = xy[0];
		int y = xy[1];

		ComputationPoint cpt = proj.getComputationPoint();
		if( cpt != null )
		{
			pt = cpt.getReferencePt();
			if( pt == null || !pt.isValid() )
				return;

			getCompPtXY( cpt , xy, scl);
			g.drawLine(x+10, y+10, xy[0], xy[1]);
		}
                if ( _otherProjImage != null ) 
                {
                  g.drawImage (_otherProjImage,  x, y, _mapPanel);
                }
		else {
  		    g.setColor (Color.red);
  		    g.fillOval(x - 4, y - 4, 8, 8);
                    g.setColor (Color.blue);
  		    g.drawOval(x - 4, y - 4, 8, 8);
                    offset = 5;
        }

		// Label priority is level + 0.3, with an offset of 11 beside the icon or 5 beside the
		// fallback dot.
		float priority = _glyphLevel+0.3f;
		if( proj.getName() != null && _studyDas.isAttributeShown( "Names" ) )
		{
			_mapPanel.viewport().addMapLabelItem( new MapLabelItem( proj.getName(), x, y, 
				proj.getLabelPosition(), offset,
				priority, g.getFont(), Color.blue, null, false, g ));
		}
	}

	/**
	 * Draws a selected Other Project at the specified location
	 * with the specified drawing attributes.
	 */
	public void drawSelectedOtherProject(Graphics g, MapScale scl,
		OtherProject proj, boolean isXOR, boolean editing )
	{
		// Selected form of drawOtherProject, without the leader line. While editing, four 4-pixel
		// squares bracket the icon from xy-4 to xy+24. The XOR flag switches XOR mode for the
		// whole drawing, and paint mode is restored at the end.
		if( proj == null )
			return;

		WorldPt pt = proj.getReferencePt();

		if( pt==null || !pt.isValid() )
			return;

		if( isXOR )
			g.setXORMode (XOR_COLOR);

		xy[0] = scl.e2x(pt.e);
		xy[1] = scl.n2y(pt.n);
                
                int offset = 11;
		int position = proj.getIconPosition();
		getOtherProjectIconPosition( position, xy );
		if ( _selOtherProjImage != null )
                  g.drawImage (_selOtherProjImage,  xy[0], xy[1], _mapPanel);
		else {
		    g.setColor (Color.red);
		    g.fillOval(xy[0] - 4, xy[1] - 4, 8, 8);
                    g.setColor (Color.blue);
		    g.drawOval(xy[0] - 4, xy[1] - 4, 8, 8);
                    offset = 5;
                }

		if (editing)
		{
			g.setColor (Color.black);
			g.fillRect(xy[0] - 4, xy[1] - 4, 4, 4);
			g.fillRect(xy[0] - 4, xy[1] + 20, 4, 4);
			g.fillRect(xy[0] + 20, xy[1] - 4, 4, 4);
			g.fillRect(xy[0] + 20, xy[1] + 20, 4, 4);
		}

		if( proj.getName() != null && _studyDas.isAttributeShown( "Names" ) )
			_mapPanel.viewport().addMapLabelItem( new MapLabelItem( proj.getName(), xy[0], xy[1],
				proj.getLabelPosition(),  offset, -1f, g.getFont(),
				Color.blue, null, false, g ));

		if( isXOR )
			g.setPaintMode();
	}

	/**
	 * Moves the anchor in xy to the top-left corner of an other project's icon for positions 0 to
	 * 8. It steps 15 pixels along the angle for that position, subtracting the sine because screen
	 * y grows downward, and adds a per-position correction. Position 0 from (100, 100): cos 1, sin
	 * 0, yoff (int)(-15/1.4) = -10 and xoff 7, so xy becomes (int)122.5 = 122 and (int)90.5 = 90.
	 */
	public static void getOtherProjectIconPosition( int position, int[] xy)
	{
		double ca = Math.cos(_angle[position]);
		double sa = Math.sin(_angle[position]);
		int yoff;
		int offset = 15;

		switch( position )
		{
			case 0:
			case 4:
				yoff = (int)(-offset / 1.4);
				break;
			case 1:
			case 3:
				yoff = -offset;
				break;
			case 2:
				yoff = (int)(-offset * 1.5);
				break;
			case 5:
			case 7:
				yoff = (int)(offset / 2.5);
				break;
			case 6:
			default:
				yoff = 0;
				break;
		}

		int xoff;
		switch( position )
		{
			case 0:
			case 1:
			case 7:
				xoff = offset / 2;
				break;
			case 2:
			case 6:
				xoff = (int)(-offset / 1.4);
				break;
			default:
				xoff = -offset * 2;
				break;
		}

		xy[0] = (int)(xy[0] + offset * ca + xoff + 0.5);
		xy[1] = (int)(xy[1] - offset * sa + yoff + 0.5);
	}

	/**
	 * Draws a selected computation point at the specified location
	 * with the specified drawing attributes
	 */
	public void drawSelectedCompPt(Graphics g, MapScale scl,
		ComputationPoint compPt, boolean isXOR, boolean editing)
	{
		// Selected computation point: a circle two pixels wider than normal, yellow when free and
		// the configured fill when snapped. The label is queued with priority -1. XOR mode applies
		// only to the editing corner squares, which are 5 pixels and sit diagonally outside the
		// circle's bounding box.
		if( compPt == null )
			return;
		final int width = _compPtData.compPtWidth + 2;
		final int halfwidth = (int)(width / 2f);
		WorldPt wpt;

		WorldPt pt = compPt.getReferencePt();

		if( pt
                    ==null || !pt.isValid() )
			return;

		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);
		// Repeats getCompPtXY's snapping, falling back to the reference point when the stream is
		// missing.
		if (compPt.getSnapToStream())
		{
			int streamId = compPt.getStreamId();
			StreamElement elem = _alignment.findReach(streamId);
			if (elem != null)
			{
				wpt = elem.getLocationByStation(compPt.getStreamStation());
				x = scl.e2x(wpt.e);
				y = scl.n2y(wpt.n);
			}
			else
				System.out.println("drawSelectedCompPt: no stream elem for id " +
					streamId);
			g.setColor (_compPtData.fillColor);
			g.fillOval(x - halfwidth, y - halfwidth, width, width);
		}
		else
		{
			g.setColor(Color.yellow);
			g.fillOval(x - halfwidth, y - halfwidth, width, width);
			g.setColor (_compPtData.outlineColor);
			g.drawOval(x - halfwidth, y - halfwidth, width, width);
		}

		if( _compPtData.drawName && _studyDas.isAttributeShown( "Names" ))
		{
			int offset = halfwidth;
			_mapPanel.viewport().addMapLabelItem(new MapLabelItem( compPt.getName(), x, y,
				compPt.getLabelPosition(), offset, -1f, _compPtData.nameFont, Color.black, 
				null, false, g));
		}

                if( isXOR )
                  g.setXORMode (XOR_COLOR);
		if (editing)
		{
			g.setColor (Color.black);
			g.fillRect(x - halfwidth - 5, y - halfwidth - 5, 5, 5);
			g.fillRect(x - halfwidth - 5, y + halfwidth, 5, 5);
			g.fillRect(x + halfwidth, y - halfwidth - 5, 5, 5);
			g.fillRect(x + halfwidth, y + halfwidth, 5, 5);
		}
                if( isXOR )
                  g.setPaintMode();
	}

	/**
	 * Storage pools are highlighted through drawSelectedRegion with a blue outline.
	 */
	public void drawSelectedStoragePool(Graphics g, MapScale scl,
		StoragePool pool, boolean isXOR, boolean editing)
	{
		drawSelectedRegion(g, scl, (StudyRegion)pool, isXOR, editing, Color.blue );
	}

	/**
	 * Highlights an impact area: a yellow fill, a red outline, diamonds at each vertex while
	 * editing, a thicker leader line to its index station, and a label at its label point. Null
	 * vertices are skipped, so icnt counts only the copied ones.
	 */
	public void drawSelectedArea(Graphics g, MapScale scl,
		ImpactArea iarea,
		boolean isXOR,
		boolean editing
		)
	{
		int icnt=0;
		LocalPt pt = new LocalPt();

		int size = iarea.getRegion().pts.size();
		checkXYArraySize(size);
		for( int i=0; i<size; ++i )
		{
			WorldPt wpt = (WorldPt)iarea.getRegion().pts.elementAt(i);
			if( wpt == null )
				continue;

			scl.wp2lp(wpt, pt);
			xarray[icnt] = pt.x;
			yarray[icnt] = pt.y;
			icnt++;
		}

		if( isXOR )
			g.setXORMode( XOR_COLOR );
		g.setColor(Color.yellow );
		g.fillPolygon( xarray, yarray, icnt );
		// Paint mode is restored after the fill and XOR is set again for the outline, so the
		// outline is drawn in its own XOR pass.
		g.setPaintMode();
		if( isXOR )
			g.setXORMode( XOR_COLOR );
		g.setColor(Color.red);
		g.drawPolygon( xarray, yarray, icnt );
		if (editing)
		{
			for (int i = 0; i < icnt; i++)
			{
				_xpt[0] = xarray[i] - 3; _ypt[0] = yarray[i];
				_xpt[1] = xarray[i]; _ypt[1] = yarray[i] + 3;
				_xpt[2] = xarray[i] + 3; _ypt[2] = yarray[i];
				_xpt[3] = xarray[i]; _ypt[3] = yarray[i] - 3;
				g.fillPolygon( _xpt, _ypt, 4 );
			}
		}
		WorldPt wpt = iarea.getLabelPositionPoint();
		int x = scl.e2x(wpt.e);
		int y = scl.n2y(wpt.n);
		int offset = 9;
		if( _alignment != null )
		{
			StreamElement elem = _alignment.findReach(
				iarea.getStreamId());
			if (elem != null)
			{
				WorldPt pt2 = elem.getLocationByStation(iarea.getIndexStation());
				LocalPt lpt = scl.wp2lp(wpt);
				LocalPt lpt2 = scl.wp2lp(pt2);
				g.setColor(Color.red.brighter());
				// The leader line is one unit wider than a BasicStroke's current width, or 2 for
				// any other stroke, and the previous stroke is restored after drawing.
				Stroke oldStroke = null;
				if( g instanceof java.awt.Graphics2D )
				{
					Graphics2D g2d = (Graphics2D)g;
					oldStroke = g2d.getStroke();
					if( oldStroke instanceof BasicStroke )
						g2d.setStroke(new BasicStroke(((BasicStroke)oldStroke).getLineWidth()+1.0f));
					else
						g2d.setStroke(new BasicStroke(2f));
				}

				g.drawLine(lpt.x, lpt.y, lpt2.x, lpt2.y);
				if( g instanceof java.awt.Graphics2D )
				{
					Graphics2D g2d = (Graphics2D)g;
					g2d.setStroke(oldStroke);
				}
			}
		}
		float priority = _glyphLevel+0.3f;
		// Unlike the unselected label, this one ignores the impact area name flag and uses
		// priority level + 0.3.
		if( _studyDas.isAttributeShown( "Names" ) )
		{
			_mapPanel.viewport().addMapLabelItem( new MapLabelItem( iarea.getName(), x, y,
				iarea.getLabelPosition(),
				offset, priority, g.getFont(), Color.black, null, false, g ));
		}

		if( isXOR )
			g.setPaintMode();
	}

	/**
	 * Draws a selected Reservoir or StoragePool with a separate time series
	 * graphic
	 * @param outLine outine color
	 */
	public void drawSelectedRegion( Graphics g, MapScale scl, StudyRegion sr,
		boolean isXOR, boolean editing, Color outLine )
	{
		// Highlights a storage pool or impact area: a leader line for impact areas, a yellow
		// polygon with an outline, editing diamonds, and a 16-pixel icon at the reference point.
		// The selected time-series icon and label follow through drawSelectedTSNode. At most 4000
		// vertices are copied, and null vertices are skipped.
		int icnt=0;
		LocalPt pt = new LocalPt();

		int size = sr.getRegion().pts.size();

		if( sr instanceof ImpactArea )
		{
			// Here the leader starts at the reference point, while drawRegion and drawSelectedArea
			// start it at the label position point.
			WorldPt wpt = sr.getReferencePt();
			if( _alignment != null )
			{
				StreamElement elem = _alignment.findReach(
					((ImpactArea)sr).getStreamId());
				if (elem != null)
				{
					WorldPt pt2 =
						elem.getLocationByStation(((ImpactArea)sr).getIndexStation() );
					pt = scl.wp2lp(wpt);
					LocalPt lpt2 = scl.wp2lp(pt2);
					g.setColor(outLine );
					g.drawLine(pt.x, pt.y, lpt2.x, lpt2.y);
				}
			}
		}
		for( int i=0; i<size && i<4000; ++i )
		{
			WorldPt wpt = (WorldPt)sr.getRegion().pts.elementAt(i);
			if( wpt == null )
				continue;

			scl.wp2lp(wpt, pt);
			xarray[icnt] = pt.x;
			yarray[icnt] = pt.y;
			icnt++;
		}

		if( isXOR )
			g.setXORMode( XOR_COLOR );
		g.setColor(Color.yellow );
		g.fillPolygon( xarray, yarray, icnt );
		g.setPaintMode();
		if( isXOR )
			g.setXORMode( XOR_COLOR );
		g.setColor(outLine);
		g.drawPolygon( xarray, yarray, icnt );
		if (editing)
		{
			for (int i = 0; i < icnt; i++)
			{
				_xpt[0] = xarray[i] - 3; _ypt[0] = yarray[i];
				_xpt[1] = xarray[i]; _ypt[1] = yarray[i] + 3;
				_xpt[2] = xarray[i] + 3; _ypt[2] = yarray[i];
				_xpt[3] = xarray[i]; _ypt[3] = yarray[i] - 3;
				g.fillPolygon( _xpt, _ypt, 4 );
			}
		}

		WorldPt wpt = sr.getReferencePt();
		int x = scl.e2x(wpt.e);
		int y = scl.n2y(wpt.n);
		if( _impactImage != null )
			g.drawImage(_impactImage, x - 8, y - 8, 16, 16, _mapPanel);
		else
		{
			g.setColor(outLine );
			g.fillOval( x - 2, y - 2, 4, 4 );
			g.setColor(Color.blue);
			g.drawOval( x - 2, y - 2, 4, 4 );
		}
		g.setColor(outLine);
		// Paint mode is restored before drawSelectedTSNode, which sets XOR itself when isXOR is
		// true.
		if( isXOR )
			g.setPaintMode();
		drawSelectedTSNode( g, scl, sr.getReferencePt(), sr.getName(),
			isXOR, editing, sr.getLabelPosition() );
	}

	/**
	 * Draws a levee as a filled band around its line. A levee that follows a stream has its line
	 * rebuilt from its stream segments on every draw; other levees use the stored line. With no
	 * line, the levee is skipped with a console message.
	 */
	public void drawLevee(Graphics g, MapScale scl, Levee levee)
	{
		if( levee == null )
			return;
		if (levee.getFollowsStream() )
			getLeveeLine(g, scl, levee);

		WorldLine wl = levee.getLine();
		if( wl == null )
		{
			System.out.println("drawLevee: no line for Levee "
				+ levee.getName());
			return;
		}

		// The half width is leveeWidth / 1.5: a width of 6 gives 4.0, cast to 4 for the label
		// offset.
		double halfwidth = _leveeData.leveeWidth / 1.5;
		int li = wl.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
		if ( li>0 )
		{
			g.setColor(_leveeData.fillColor);
			g.fillPolygon(xarray, yarray, li);
			// The name runs along the levee line centered at coordinate 0.5, with the levee's bank
			// passed along, and the font is restored afterwards.
			if (_leveeData.drawName)
			{
				Font f = g.getFont();
				g.setFont(_leveeData.nameFont);
                                if( _studyDas.isAttributeShown( "Names" ))
				drawConformingString(g, scl, wl,
					levee.getName(), 0.5, (int)halfwidth, _leveeData.nameFont,
					_leveeData.fillColor, levee.getBank(),
					_glyphLevel + 0.35f);
				g.setFont(f);
			}
		}
	}

	/**
	 * Highlights a levee in yellow with the configured outline. Vertex diamonds are drawn only
	 * while editing a levee that does not follow a stream; a stream-following levee's line is
	 * regenerated above on every draw.
	 */
	public void drawSelectedLevee( Graphics g, MapScale scl,
		Levee levee, boolean isXOR, boolean editing)
	{
		if( levee == null )
			return;

		if (levee.getFollowsStream() )
			getLeveeLine(g, scl, levee);
		WorldLine wl = levee.getLine();
		if( wl == null )
			return;

		double halfwidth = _leveeData.leveeWidth / 1.5;
		int li = wl.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
		if ( li>0 )
		{
			g.setPaintMode();
			g.setColor(Color.yellow);
			g.fillPolygon(xarray, yarray, li);

			g.setColor(_leveeData.outlineColor);
			g.drawPolygon(xarray, yarray, li);
		}
		if( editing && !levee.getFollowsStream() )
		{
			int[] xpt = new int[4];
			int[] ypt = new int[4];

			g.setColor (_leveeData.fillColor);
			// Each diamond's corners lie leveeWidth / 2 pixels from the vertex. The tmp scratch
			// points avoid an allocation per vertex.
			int ptSize = _leveeData.leveeWidth / 2;
			int size = wl.pts.size();
			for (int i = 0; i < size; i++)
			{
				tmpWpt.init((WorldPt) wl.pts.elementAt(i));
				_mapPanel.scale().wp2lp(tmpWpt, tmpLpt);
				xpt[0] = tmpLpt.x - ptSize;
				ypt[0] = tmpLpt.y;
				xpt[1] = tmpLpt.x;
				ypt[1] = tmpLpt.y + ptSize;
				xpt[2] = tmpLpt.x + ptSize;
				ypt[2] = tmpLpt.y;
				xpt[3] = tmpLpt.x;
				ypt[3] = tmpLpt.y - ptSize;
				g.fillPolygon (xpt, ypt, 4);
			}
		}
	}

	/**
	 * Draws a diversion at the specified location with the specified
	 * drawing attributes
	 */
	public void drawDiversion( Graphics g, MapScale scl,
		Diversion diversion )
	{
		// Draws a diversion band between its resolved end points, by the same rules as
		// drawSelectedDiversion. It adds the name along the line and an arrowhead at the end,
		// colored by whether a downstream node exists. Needs a non-null diversion with an upstream
		// node.
		ComputationPoint cp0 = diversion.getComputationPoint(true);
		ComputationPoint cp1 = diversion.getComputationPoint(false);
		Node n0 = diversion.getUpstreamNode();
		Node n1 = diversion.getDownstreamNode();
		WorldLine wl =
			diversion.getLine();
		double halfwidth = _diversionData.diversionWidth / 1.5;

		if( diversion.getReservoirId() > -1 )
		{
			DataList dl = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Reservoir");
			Reservoir res = (Reservoir)dl.getObject(diversion.getReservoirId());
			if( res != null )
			{
				StreamSegment ss = res.getStreamSegment(n0.getStreamIndex());
				if( ss != null )
				{
					double offset = diversion.getReservoirOffset();
					double upCoord = ss.upstreamCoord;
					double downCoord = ss.downstreamCoord;
					double divCoord =  (upCoord - downCoord) * offset;
					StreamElement elem = _alignment.findReach(n0.getStreamIndex());
					if (elem != null)
						wl.getFirstPt().init(elem.getLocationByCoord(divCoord));
				}
			}
		}
		else
			setPointByComptPt(wl.getFirstPt(), cp0, n0.getLocation());
		if( n1 != null )
			setPointByComptPt(wl.getLastPt(), cp1, n1.getLocation());

		int li = wl.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
		if ( li>0 )
		{
			g.setPaintMode();
			g.setColor(_diversionData.fillColor);
			g.fillPolygon(xarray, yarray, li);

			if (_diversionData.drawName && _studyDas.isAttributeShown( "Names" ))
			{
				Font f = g.getFont();
				g.setFont(_diversionData.nameFont);
				drawConformingString(g, scl, diversion.getLine(),
					diversion.getName(), 0.5,
					(int)halfwidth, _diversionData.nameFont,
					_diversionData.fillColor, 1,
					_glyphLevel + 0.30f);
				g.setFont(f);
			}
		}

		WorldPt pt0 = null;
		WorldPt pt1 = null;

		pt0 = n0.getLocation();

		WorldPt midpt = new WorldPt();
		WorldPt slope = new WorldPt();

		wl.getSlopeAtCoord(1.0, midpt, slope);

		// drawEndArrow keeps the connected or disconnected color set here, overriding it only for
		// connected ends (selected is false).
		if( n1 != null )
			g.setColor( _diversionData.conColor );
		else
			g.setColor( _diversionData.disConColor );

		drawEndArrow( g, scl, wl.getLastPt(),
			slope, false, n1 != null );
	}

	/**
	 * Sets pt2set, in place, to the stream location of cp's station when cp, its stream and a
	 * valid location all exist. Otherwise it uses defaultPt when that is non-null, and otherwise
	 * leaves pt2set unchanged.
	 */
	void setPointByComptPt(WorldPt pt2set, ComputationPoint cp, WorldPt defaultPt)
	{
		if( cp != null )
		{
			StreamElement elem = _alignment.findReach(
				cp.getStreamId() );
			if (elem != null)
			{
				WorldPt wpt = elem.getLocationByStation(
					cp.getStreamStation() );
				if( wpt != null && wpt.isValid() )
				{
					pt2set.init(wpt);
					return;
				}
			}
		}
		if( defaultPt != null )
			pt2set.init(defaultPt);
	}

	/**
	 * Draws a reservoir: a translucent polygon of its region vertices plus its downstream node,
	 * bands along the reaches it covers, dam bars at its outflow nodes, and its name. Nothing is
	 * drawn without a stream alignment glyph.
	 */
	public void drawReservoir( Graphics g, MapScale scl, Reservoir reservoir )
	{
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return;

		StreamElement strm;
		WorldLine line = null;

		if( reservoir==null )
			return;

		WorldRegion reg = reservoir.getRegion();
		WorldPt pt;
		int size = reg.pts.size();
		int i;
		// The copy stops at the first null vertex. i then indexes the slot where the downstream
		// node is appended, so the polygon includes that node.
		for( i=0; i<size; ++i )
		{
			pt = (WorldPt)reg.pts.elementAt(i);
			if( pt == null ) break;
			xarray[i] = scl.e2x(pt.e);
			yarray[i] = scl.n2y(pt.n);
		}
		// get the downStream node
 		Node dsn = reservoir.getDownstreamNode();
		if( dsn != null )
		{
			pt=dsn.getLocation();
			xarray[i] = scl.e2x(pt.e);
			yarray[i] = scl.n2y(pt.n);
			++i;
		}
		// The polygon is drawn only when drawRPolygon is on. The fill is 60 percent opaque on
		// Graphics2D and XOR on plain Graphics.
		if( i>0 && resDPData.drawRPolygon )
		{
			Graphics2D g2 = null;
			Composite oldac = null;
			AlphaComposite ac = null;
			if( g instanceof Graphics2D )
			{
				g2 = (Graphics2D)g;
			  oldac = g2.getComposite();
			  ac = AlphaComposite.getInstance(
				    AlphaComposite.SRC_OVER, 0.6f);
			}
			g.setColor(resDPData.triangleFillColor);
			if( g2 != null)
			{
				g2.setComposite(ac);
				g2.fillPolygon(xarray, yarray, i);
				if( oldac != null)
					g2.setComposite(oldac);
				g.setColor(resDPData.triangleOutlineColor);
				g.drawPolygon(xarray, yarray, i);
			}
			else
		{
				g.setXORMode( XOR_COLOR );
				g.fillPolygon(xarray, yarray, i);
				g.setPaintMode();
	 			g.setColor(resDPData.triangleOutlineColor);
				g.drawPolygon(xarray, yarray, i);
			}
		}

		Vector nvec = reservoir.getNodeVector();
		Vector ndirvec = reservoir.getNodeDirVector();
		size = nvec.size();
		StreamSegment ss;
		double c0, c1;
		Node node;
		double station0, station1;


		{

			double halfwidth = resDPData.reachWidth / 1.5;
			Vector segvec = reservoir.getStreamSegmentVector();
			// With stored stream segments, each segment is drawn from its downstream to its
			// upstream coordinate, preferring stations when set. A station of NEGATIVE_INFINITY
			// means not set, and the stored coordinate is used instead. Zero-length segments are
			// skipped.
			if( segvec != null )
			{
				size = segvec.size();
				for( i=0; i<size; ++i)
				{
					ss = (StreamSegment)segvec.elementAt(i);
					if( ss != null )
					{
						strm = alignglyph.findReach(ss.streamIndex);
						if( strm == null ) continue;
						if( ss.downstreamStation != Double.NEGATIVE_INFINITY )
							c0 = strm.getCoordByStation(ss.downstreamStation);
						else
							c0 = ss.downstreamCoord;
						if( ss.upstreamStation != Double.NEGATIVE_INFINITY )
							c1 = strm.getCoordByStation(ss.upstreamStation);
						else
							c1 = ss.upstreamCoord;
						if( c0 != c1 )
						{
							line = strm.getLineSegment(c0, c1);
							int li = line.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
							if ( li>0 )
							{
								g.setPaintMode();
								g.setColor(resDPData.reachFillColor);
								g.fillPolygon(xarray, yarray, li);
								g.setColor(resDPData.reachOutlineColor);
								g.drawPolygon(xarray, yarray, li);
							}

						}
					}
				}
			}
			else
			{
				// Without segments, nodes on the same stream are paired. For each node, the first
				// other node on its stream supplies c1, and the band is drawn only from the node
				// with the larger coordinate, so nodes at 0.7 and 0.3 give one band from 0.3 to
				// 0.7. A node with no partner extends to 0.0 if it is an inflow, and otherwise
				// from its coordinate to 1.0.
				for( i=0; i<size; ++i)
				{
					node = (Node)nvec.elementAt(i);
					if( node != null )
					{
						strm = alignglyph.findReach(node.getStreamIndex());
						if( strm == null ) continue;
						station0 = node.getStreamStation();
						c0 = strm.getCoordByStation(station0);
						c1 = Double.NEGATIVE_INFINITY;
						station1 = Double.NEGATIVE_INFINITY;
						for( int j=0; j<size; ++j)
						{
							if( i==j ) continue;
							Node node1 = (Node)nvec.elementAt(j);
							if( node1 == null )
								continue;
							if( node1.getStreamIndex() ==
								node.getStreamIndex() )
							{
								station1 = node1.getStreamStation();
								c1 = strm.getCoordByStation(station1);
								break;
							}
						}
						if( c1 == Double.NEGATIVE_INFINITY )
						{
							Integer idir2 = (Integer)ndirvec.elementAt(i);
							if( idir2.intValue() == Reservoir.INFLOW )
								c1 = 0.0;
							else
							{
								c1 = c0;
								c0 = 1.0;
							}
						}
						else if( c1 >= c0  ) continue;

						line = strm.getLineSegment(c1, c0);
						int li = line.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
						if ( li>0 )
						{
							g.setPaintMode();
							g.setColor(resDPData.reachFillColor);
							g.fillPolygon(xarray, yarray, li);
							g.setColor(resDPData.reachOutlineColor);
							g.drawPolygon(xarray, yarray, li);
						}
					}
				}
			}
		}

		// Dam bars use minDamWidth / 1.5 as their half width and get no editing dots.
		drawReservoirDam(g, reservoir, false,
			resDPData.minDamWidth / 1.5, alignglyph,
			resDPData.damColor );

		pt = reservoir.getReferencePt();
		int x = scl.e2x(pt.e);
		int y = scl.n2y(pt.n);

				// The reference dot is drawn only while _impactImage is null; otherwise no marker
				// appears at the reference point.
				if( _impactImage == null )
				{
					g.setColor(Color.red);
					g.fillOval( x - 2, y - 2, 4, 4 );
					g.setColor(Color.blue);
					g.drawOval( x - 2, y - 2, 4, 4 );

		}

		if( resDPData.drawName
                    && _studyDas.isAttributeShown( "Names" ))
		{
			Font f = g.getFont();
			g.setFont(resDPData.nameFont);
			g.setColor(resDPData.triangleOutlineColor);
	    // Reservoir names are queued with priority 3, 10 pixels right and 4 down from the
	    // reference point, in the triangle outline color.
	    drawString(g, reservoir.getName(), x + 10, y + 4, 3f, reservoir.getLabelPosition() );
			g.setFont(f);
		}
	}

	/**
	 * Highlights the reservoir with its region filled.
	 */
	public void drawSelectedReservoir( Graphics g, MapScale scl,
		Reservoir lreg, boolean isXOR, boolean editing )
	{
		drawSelectedReservoir(g, scl, lreg, isXOR, editing, true);
	}

	/**
	 * Highlights a reservoir: its region plus downstream node in yellow (60 percent opaque on
	 * Graphics2D) with a blue outline, and yellow reach bands of fixed half width 8 * 2 / 3, about
	 * 5.33. Dam bars get editing dots, and the label is red with priority 6. fillRegion false
	 * leaves the polygon unfilled.
	 */
	public void drawSelectedReservoir( Graphics g, MapScale scl,
		Reservoir lreg, boolean isXOR, boolean editing, boolean fillRegion)
	{
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return;

		int icnt=0;

		// At most 4000 region vertices are copied; null ones are skipped.
		for( int i=0; i<lreg.getRegion().pts.size() && i<4000; ++i )
		{
			WorldPt wpt = (WorldPt)lreg.getRegion().pts.elementAt(i);
			if( wpt == null )
				continue;

			scl.wp2lp(wpt, tmpLpt);
			xarray[icnt] = tmpLpt.x;
			yarray[icnt] = tmpLpt.y;
			icnt++;
		}
                Graphics2D g2 = null;
                Composite oldac = null;
                AlphaComposite ac = null;
// get the downStream node
 		Node dsn = lreg.getDownstreamNode();
		if( dsn != null )
		{
			WorldPt wpt=dsn.getLocation();
			xarray[icnt] = scl.e2x(wpt.e);
			yarray[icnt] = scl.n2y(wpt.n);
			++icnt;
 		}

		if( fillRegion )
		{
			if( g instanceof Graphics2D )
			{
				g2 = (Graphics2D)g;
				oldac = g2.getComposite();
				ac = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.6f);
				g2.setComposite(ac);
				g.setColor(Color.yellow);
				g2.fillPolygon(xarray, yarray, icnt);
				if( oldac != null)
					g2.setComposite(oldac);
			}
			else
			{
				if( isXOR )
					g.setXORMode( XOR_COLOR );
				g.setColor(Color.yellow );
				g.fillPolygon( xarray, yarray, icnt );
				g.setPaintMode();
				if( isXOR )
					g.setXORMode( XOR_COLOR );
			}
		}
		else if( isXOR )
			g.setXORMode( XOR_COLOR );
		g.setColor(Color.blue );

		g.drawPolygon( xarray, yarray, icnt );
		if (editing)
		{
			for (int i = 0; i < icnt; i++)
			{
				_xpt[0] = xarray[i] - 3; _ypt[0] = yarray[i];
				_xpt[1] = xarray[i]; _ypt[1] = yarray[i] + 3;
				_xpt[2] = xarray[i] + 3; _ypt[2] = yarray[i];
				_xpt[3] = xarray[i]; _ypt[3] = yarray[i] - 3;
				g.fillPolygon( _xpt, _ypt, 4 );
			}
		}

		StreamElement strm;
		WorldLine line = null;

		Reservoir reservoir = lreg;
		double halfwidth = 8.0 * 2f / 3f;
		StreamSegment ss;
		double c0, c1;
		Node node;
		Vector nvec = reservoir.getNodeVector();
		Vector ndirvec = reservoir.getNodeDirVector();

		{

			int size = nvec.size();
			Vector segvec = reservoir.getStreamSegmentVector();
			if( segvec != null )
			{
				size = segvec.size();
				for( int i=0; i<size; ++i)
				{
					ss = (StreamSegment)segvec.elementAt(i);
					if( ss != null )
					{
						strm = alignglyph.findReach(ss.streamIndex);
						if( strm == null ) continue;
						if( ss.downstreamStation != Double.NEGATIVE_INFINITY )
							c0 = strm.getCoordByStation(ss.downstreamStation);
						else
							c0 = ss.downstreamCoord;
						if( ss.upstreamStation != Double.NEGATIVE_INFINITY )
							c1 = strm.getCoordByStation(ss.upstreamStation);
						else
							c1 = ss.upstreamCoord;
						if( c0 != c1 )
						{
							line
                                                            = strm.getLineSegment(c0, c1);
							int li =
								line.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
							if ( li>0 )
							{
								g.setColor(Color.yellow);
								g.fillPolygon(xarray, yarray, li);
								g.setColor(resDPData.reachOutlineColor);
								g.drawPolygon(xarray, yarray, li);
							}

						}
					}
				}
			}
			else
			{
				Color darkerBlue = Color.blue.darker();
				// The node pairing matches drawReservoir's, but uses each node's stored stream
				// coordinate instead of converting its station.
				for( int i=0; i<size; ++i)
				{
					node = (Node)nvec.elementAt(i);
					if( node != null )
					{
						StreamElement stream =
							alignglyph.findReach(node.getStreamIndex());
						if( stream == null ) continue;
						if( stream == null ) continue;
						c0 = node.getStreamCoord();
						c1 = Double.NEGATIVE_INFINITY;
						for( int j=0; j<size; ++j)
						{
							if( i==j ) continue;
							Node node1 = (Node)nvec.elementAt(j);
							if( node1 == null )
								continue;
							if( node1.getStreamIndex() ==
								node.getStreamIndex() )
							{
								c1 = node1.getStreamCoord();
								break;
							}
						}
						if( c1 == Double.NEGATIVE_INFINITY )
						{
							Integer idir2 = (Integer)ndirvec.elementAt(i);
							if( idir2.intValue() == Reservoir.INFLOW )
							c1 = 0.0;
							else
							{
								c1 = c0;
								c0 = 1.0;
							}
						}
						else if( c1 >= c0  ) continue;
						line = stream.getLineSegment(c1, c0);
						int li = line.getLocalRegionArrays(scl, xarray, yarray, halfwidth);
						if ( li>0 )
						{
							g.setColor(Color.yellow);
							g.fillPolygon(xarray, yarray, li);
							g.setColor(darkerBlue);
							g.drawPolygon(xarray, yarray, li);
						}
					}
				}
			}
		}
		// Dam
		drawReservoirDam(g, reservoir, true,
			resDPData.minDamWidth / 1.5, alignglyph,
			resDPData.damColor );

		WorldPt wpt = lreg.getReferencePt();
		int x = scl.e2x(wpt.e);
		int y = scl.n2y(wpt.n);

		// While editing, a 6-pixel yellow dot marks the reference point.
		if (editing)
		{
			g.setColor(Color.yellow);
			g.fillOval( x - 3, y - 3, 6, 6 );
			g.setColor(Color.blue);
			g.drawOval( x - 3, y - 3, 6, 6 );
		}

                if( _studyDas.isAttributeShown( "Names" ))
		{
			Font f = g.getFont();
			g.setFont(resDPData.nameFont);
			g.setColor(Color.red );
	    drawString(g, lreg.getName(), x + 10, y + 4, 6f, lreg.getLabelPosition() );
			g.setFont(f);
		}

		if( isXOR )
			g.setPaintMode();
	}

	/**
	 * Draws a bar across the stream at each outflow node. Inflow nodes get only an 8-pixel dot,
	 * and only while editing. Each node's pixel position comes from its station on the _alignment
	 * reach, or from its stored location when that reach is missing. The bar follows the stream
	 * line's slope at the node's coordinate; when that coordinate is undefined, it is converted
	 * from the node's station.
	 */
	private void drawReservoirDam(Graphics g, Reservoir res,
		boolean editing, double halfwidth,
		StreamAlignmentGlyph alignglyph, Color damColor )
	{
		WorldPt wloc = new WorldPt();
		WorldPt slp = new WorldPt();

		Vector nvec = res.getNodeVector();
		Vector ndirvec = res.getNodeDirVector();
		StreamElement stream = null;
		for( int i=0; i<nvec.size(); ++i )
		{
			WorldPt wpt;
			Node node = (Node)nvec.elementAt(i);
			Integer idir = (Integer)ndirvec.elementAt(i);
			if( node  == null ) continue;
			StreamElement elem = _alignment.findReach(
				node.getStreamIndex() );
			if (elem != null)
			{
				wpt = elem.getLocationByStation(node.getStreamStation() );
			}
			else
				wpt = node.getLocation();
			LocalPt lpt = _mapPanel.scale().wp2lp(wpt);

			if( idir.intValue() == Reservoir.INFLOW )
			{
				if( editing )
					g.fillOval( lpt.x - 4, lpt.y - 4, 8, 8 );
				continue;
			}

			stream = alignglyph.findReach(node.getStreamIndex());
			if( stream == null ) continue;
			WorldLine line = stream.getLine();
			if( line == null ) continue;
			double coord = node.getStreamCoord();
			if( RMAConst.isUndefinedValue(coord) )
				coord = elem.getCoordByStation(node.getStreamStation() );
			if( RMAConst.isUndefinedValue(coord) )
				continue;
			line.getSlopeAtCoord(coord, wloc, slp);

			// The caller's color is saved and restored around the bar, so the editing dots use it.
			Color c = g.getColor();
	    g.setColor(damColor);
	    // The bar is 4 * halfwidth across the stream and halfwidth along it. With halfwidth 4 and
	    // an eastward slope (e 1, n 0) at pixel (100, 100), x runs 102, 98, 98, 102 and y runs 92,
	    // 92, 108, 108: a 4-by-16 bar standing across the stream.
	    xarray[0] = (int)(lpt.x - slp.n*halfwidth*2+ slp.e*halfwidth/2+0.5);
	    xarray[1] = (int)(lpt.x - slp.n*halfwidth*2 - slp.e*halfwidth/2+0.5);
			xarray[2] = (int)(lpt.x + slp.n*halfwidth*2 - slp.e*halfwidth/2+0.5);
	    xarray[3] = (int)(lpt.x + slp.n*halfwidth*2 + slp.e*halfwidth/2+0.5);
	    yarray[0] = (int)(lpt.y - slp.e*halfwidth*2 - slp.n*halfwidth/2+0.5);
	    yarray[1] = (int)(lpt.y - slp.e*halfwidth*2 + slp.n*halfwidth/2+0.5);
	    yarray[2] = (int)(lpt.y + slp.e*halfwidth*2 + slp.n*halfwidth/2+0.5);
	    yarray[3] = (int)(lpt.y + slp.e*halfwidth*2 - slp.n*halfwidth/2+0.5);
			g.fillPolygon(xarray, yarray, 4);
	    g.setColor(c);

			if( editing )
				g.fillOval( lpt.x - 4, lpt.y - 4, 8, 8 );
		}
	}


	/**
	 * Checks the selection entries by identity or equals on their objects; null never counts as
	 * selected.
	 */
	public boolean isSelected( Object obj )
	{
		if( obj == null ) return false;
                for (int ii = 0; ii < _selectionVector.size(); ++ii)
		{
			Selection sel = (Selection)_selectionVector.get(ii);
			if( sel.object != null && 
                            (sel.object == obj || sel.object.equals(obj)) )
				return true;
		}
		return false;
	}

	/**
	 * Draws the system.
	 *
	 * @param g the graphics context to be drawn on.
	 * @param scl the scale of the pane it is being drawn on.
	 */
	public void draw( Graphics g, MapScale scl )
	{
	    // Paints in layers so highlights end on top: unselected impact areas whatever the
	    // condition, then the selected condition's projects by type, then computation points, then
	    // each selection entry in its highlight form. Each loop stops when _paintOk turns false.
	    // Selected impact areas are skipped in the first pass; other selected objects are painted
	    // normally and then highlighted over.
	    if( _study==null || _watershedMode==null ) return;
		_glyphLevel = _mapPanel.getGlyphLevel(this);
		ImpactArea iarea;
		int size;
		Condition c;
		if( _studyDas.isAttributeShown( "Impact Areas" ))
		{
			Object[] iaList = _study.getImpactAreaList();
			size = iaList.length;

			for( int i=0;_paintOk && i<size; ++i )
			{
				iarea = (ImpactArea)iaList[i];
				if( iarea == null )
					continue;
				if( isSelected(iarea) )
					continue;
					drawArea(g, scl, iarea);
			}
		}

		// Without a selected condition, only the impact areas are drawn.
		c = _watershedMode.getSelectedCondition();
		if( c == null ) return;

		Vector projects = c.getProjects();
		int numProjects = projects.size();
		for( int p = 0; _paintOk && p < numProjects; ++p)
		{
			Project proj = (Project)projects.elementAt(p);
			if( proj != null)
			{
				if( proj instanceof ChannelMod )
				{
					if( _studyDas.isAttributeShown( "Channel Modifications" ))
						drawChannelMod(g, scl, (ChannelMod)proj);
				}
				else if( proj instanceof StoragePool )
				{
					if( _studyDas.isAttributeShown( "Off Channel Storage" ))
						drawStoragePool(g, scl, (StoragePool)proj);
				}
				else if( proj instanceof OtherProject )
				{
					if( _studyDas.isAttributeShown( "Other Projects" ))
					{
						OtherProject op = (OtherProject)proj;
                              drawOtherProject(g, scl, op);
					}
				}
				else if( proj instanceof Reservoir )
				{
		          if( _studyDas.isAttributeShown( "Reservoirs" ))
		          {
		            Reservoir res = (Reservoir)proj;
		            drawReservoir(g, scl, res);
		          }
		        }
				else if (proj instanceof Diversion )
				{
					if (_studyDas.isAttributeShown("Diversions"))
						drawDiversion(g, scl, (Diversion)proj);
				}
				else if (proj instanceof Levee )
				{
					if (_studyDas.isAttributeShown("Levees"))
						drawLevee(g, scl, (Levee)proj);
				}
			}
		}

		Object[] cptList;
		// Every computation point in the workspace list is drawn, not only those of the selected
		// condition.
		if (_compPtList != null
                    && _studyDas.isAttributeShown( "Computation Points" ))
		{
			cptList = _compPtList.getObjects();
			size = cptList.length;
			for( int i=0;_paintOk && i<size; ++i )
			{
				ComputationPoint cpt = (ComputationPoint)cptList[i];
				if( cpt == null)
					continue;
				drawCompPt(g, scl, cpt);
			}
		}

		size = _selectionVector.size();
		for( int i=0;_paintOk && i<size; ++i )
		{
			Selection sel = (Selection)_selectionVector.get(i);
			if( sel.object == null )
				continue;
			if( sel.object instanceof ImpactArea )
			{
				if( _studyDas.isAttributeShown( "Impact Areas" ))
				{
					iarea = (ImpactArea)sel.object;
					drawSelectedArea(g, scl, iarea, false, sel.editing);
				}
			}

			else if( sel.object instanceof ChannelMod )
			{
				if( _studyDas.isAttributeShown( "Channel Modifications" ))
				{
					ChannelMod cm = (ChannelMod)sel.object;
					drawSelectedChannelMod(g, scl, cm, false, sel.editing);
				}
			}

			else if( sel.object instanceof StoragePool )
			{
				if( _studyDas.isAttributeShown( "Off Channel Storage" ))
				{
					StoragePool sp = (StoragePool)sel.object;
					drawSelectedStoragePool(g, scl, sp, false, sel.editing);
				}
			}

			else if( sel.object instanceof ComputationPoint )
			{
				if( _studyDas.isAttributeShown( "Computation Points" ))
				{
					ComputationPoint cpt = (ComputationPoint)sel.object;
					drawSelectedCompPt(g, scl, cpt, false, sel.editing);
				}
			}
			else if( sel.object instanceof OtherProject )
			{
				if( _studyDas.isAttributeShown( "Other Projects" ))
				{
					OtherProject op = (OtherProject)sel.object;
					drawSelectedOtherProject(g, scl, op, false, sel.editing);
				}
			}

			else if( sel.object instanceof Reservoir )
			{
				if( _studyDas.isAttributeShown( "Reservoirs" ))
				{
					Reservoir res = (Reservoir)sel.object;
					drawSelectedReservoir(g, scl, res, false, sel.editing);
				}
			}

			else if( sel.object instanceof Diversion )
			{
				if (_studyDas.isAttributeShown("Diversions")
					&& _studyDas.isAttributeShown( "Diversions" ))
				{
					drawSelectedDiversion(g, scl,
						(Diversion)sel.object, false, sel.editing);
				}
			}

			else if( sel.object instanceof Levee )
			{
				if (_studyDas.isAttributeShown("Levees")
					&& _studyDas.isAttributeShown( "Levees" ))
				{
					drawSelectedLevee(g, scl, (Levee)sel.object,
						false, sel.editing);
				}
			}
		}
	}

	/**
	 *  Checks to see if a point is inside the bounds of an other project
	 *  @param pt the pixel point of the cursor
	 */
	public OtherProject findOtherProject( LocalPt pt )
	{
		if( _study == null || pt == null )
			return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		return findOtherProject( wpt );
	}

	/**
	 * The 20-pixel tolerance is measured at the point's own pixel position. The result is kept
	 * only when the selected condition contains it.
	 */
	public OtherProject findOtherProject( WorldPt wpt )
	{
		if( _study == null || wpt == null )
			return null;
		LocalPt pt = _mapPanel.scale().wp2lp(wpt);
		double tol = _mapPanel.scale().x2e(pt.x + 20) -
			_mapPanel.scale().x2e(pt.x);
		OtherProject op = _study.findOtherProject(wpt, tol, true);
		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;
		if( c.hasProject(op) )
			return op;
		return null;
	}



	/**
	 *  Checks to see if a point is inside the bounds of a computation point
	 *  @param pt the pixel point of the cursor
	 */
	public ComputationPoint findCompPt( LocalPt pt )
	{
		// The search radius is 8 pixels, converted to world units at pt; the selected condition is
		// not consulted.
		if( _study == null || pt == null )
			return null;
		double tol = _mapPanel.scale().x2e(pt.x + 8) -
			_mapPanel.scale().x2e(pt.x);
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		ComputationPoint cpt = _study.findCompPt(wpt, tol);
		return cpt;
	}

	/**
		Given the streamId, upstreamCoord, and downstreamCoord, finds the
		computation point
	*/
	public ComputationPoint findCompPt( int streamId, double upstreamCoord,
		double downstreamCoord )
	{
		// Delegates directly to Study.findCompPt with the stream id and the two coordinates.
		return _study.findCompPt( streamId, upstreamCoord,
			downstreamCoord );
	}


	/**
	 * Select the object vector relative to the point.  Updates the
	 * point position parameter list with the near position point vector.
	 *
	 * @param pt the pixel location hit when the mouse was clicked
	 * @return the name of the object hit
	 */
	public NamedType findObject(LocalPt pt)
	{
		// Converts to world coordinates and applies findObject(WorldPt), which also advances the
		// click-cycling state.
		if( _study == null || pt == null )
			return null;
		WorldPt wpt = _mapPanel.scale().lp2wp(pt);
		return findObject(wpt);
	}

	/**
	 * Select the object vector relative to the point.  Updates the
	 * point position parameter list with the near position point vector.
	 *
	 * @param wpt the World location hit when the mouse was clicked
	 * @return the name of the object hit
	 */

	public NamedType findObject(WorldPt wpt)
	{
		// Returns the object under wpt, checked within 5 pixels in a fixed order: computation
		// points, other projects, impact areas, storage pools, channel modifications, reservoirs,
		// diversions, levees. Repeated clicks at one spot cycle through the first three. A hit
		// there returns only when _lastFoundObj is at most 0, 1 or 2 respectively, and is
		// otherwise remembered as a fallback. Later categories return on the first hit in the
		// selected condition.
		if( _study == null || wpt == null )
			return null;

		double tol =
			_mapPanel.scale().x2e(5) -
			_mapPanel.scale().x2e(0);
		// A click inside the 2 * tol square around the previous click advances the counter modulo
		// 5; a click elsewhere resets it to 0. Clicking three times on a spot over a computation
		// point and an impact area returns the point, then the area, then the area again.
		if (_lastFindwpt.isValid())
		{
			_lastFindRect.init(_lastFindwpt.e - tol, _lastFindwpt.n + tol,
				_lastFindwpt.e + tol, _lastFindwpt.n - tol);
			if (_lastFindRect.contains( wpt ))
			{
				++_lastFoundObj;
				_lastFoundObj %= _numObjs;
			}
			else
				_lastFoundObj = 0;
		}
		// The click is recorded before the condition check, so the cycle advances even when no
		// condition is selected.
		_lastFindwpt.init(wpt);

		NamedType obj = null;
		NamedType goodObj = null;

		Condition c = _watershedMode.getSelectedCondition();
		if( c == null ) return null;

		if( _studyDas.isAttributeShown( "Computation Points" ))
		{
			obj = _study.findCompPt(wpt, tol);
			if (obj != null)
			{
				goodObj = obj;
				if (_lastFoundObj == 0)
					return obj;
			}
		}

		if( _studyDas.isAttributeShown( "Other Projects" ))
		{
			obj = (NamedType)findOtherProject(wpt);
			if (obj != null && c.hasProject((Project)obj))
			{
				goodObj = obj;
				if (_lastFoundObj <= 1)
					return obj;
			}
		}

		if( _studyDas.isAttributeShown( "Impact Areas" ))
		{
			obj = (NamedType)_study.findRegion(
				wpt, tol, "hec.watershed.model.ImpactArea" );
			if (obj != null)
			{
				goodObj = obj;
				if (_lastFoundObj <= 2)
					return obj;
			}
		}

		if( _studyDas.isAttributeShown( "Off Channel Storage" ))
		{
			obj = (NamedType)_study.findRegion(
				wpt, tol, "hec.watershed.model.StoragePool" );
			if (obj != null)
			{
				if (c == null)
					return obj;
				if (c.hasProject((Project)obj))
					return obj;
			}
		}

		if( _studyDas.isAttributeShown( "Channel Modifications" ))
		{
			obj = findChannelMod(wpt, tol);
			if (obj != null)
			{
				if (c == null)
					return obj;
				if (c.hasProject((Project)obj))
					return obj;
			}
		}

		if( _studyDas.isAttributeShown( "Reservoirs" ))
		{
			obj = findReservoir(wpt);
			if (obj != null)
			{
				if (c == null)
					return obj;
				if (c.hasProject((Project)obj))
					return obj;
			}
		}

		if (_studyDas.isAttributeShown("Diversions"))
		{
			obj = findDiversion(wpt, tol);
			if (obj != null)
			{
				if (c == null)
					return obj;
				if (c.hasProject((Project)obj))
					return obj;
			}
		}

		if (_studyDas.isAttributeShown("Levees"))
		{
			obj = findLevee(wpt, tol);
			if (obj != null)
			{
				if (c == null)
					return obj;
				if (c.hasProject((Project)obj))
					return obj;
				obj = null;
			}
		}

		// When the last search leaves nothing, the last hit from the first three categories is
		// returned instead.
		if (obj == null && goodObj != null)
			return goodObj;
		return obj;
	}

	/**
	 * Handles user object double click.
	 *
	 * @param pt the screen pixel point clicked on.
	 * @param modifiers the keyboard modifiers.
	 * @return <b>true</b> if an object was found and this method handled it,
	 * <b>false</b> otherwise.
	 */
	public boolean objectDoubleClick(LocalPt pt, int modifiers)
	{
		// Replaces the selection with the hit marked as editing, repaints, then lets the current
		// mode handle the double click and returns its answer.
		NamedType obj = findObject(pt);
		if (obj != null)
		{
			_selectionVector.clear();
			Selection sel = new Selection(obj, true);
			_selectionVector.add(sel);
			_mapPanel.paintMap();
			ClientMode mode = _frame.getCurrentMode();
			return mode.objectDoubleClick(obj, pt);
		}
		return false;
	}

	public void compPtDoubleClick(LocalPt pt, ComputationPoint compPt)
	{
		if( compPt == null )
			return;

	}

	/**
	 * Adds obj to the current selection (add is true in every branch) and draws its highlight as
	 * an overlay. null empties the selection without repainting; types not listed are ignored.
	 */
	public void selectObject( NamedType obj )
	{
		if( obj == null )
		{
			_selectionVector.clear();
			return;
		}
		if( obj instanceof ChannelMod )
		{
			selectChannelMod( (ChannelMod)obj, true, false );
		}
		else if( obj instanceof ComputationPoint )
		{
			selectCompPt( (ComputationPoint)obj, true, false );
		}
		else if( obj instanceof Diversion )
		{
			selectDiversion( (Diversion)obj, true, false );
		}
		else if( obj instanceof ImpactArea )
		{
			selectImpactArea( (ImpactArea)obj, true, false );
		}
		else if( obj instanceof Levee )
		{
			selectLevee( (Levee)obj, true, false );
		}
		else if( obj instanceof OtherProject )
		{
			selectOtherProject( (OtherProject)obj, true, false );
		}
		else if( obj instanceof Reservoir )
		{
			selectReservoir( (Reservoir)obj, true, false );
		}
		else if( obj instanceof StoragePool )
		{
			selectStoragePool( (StoragePool)obj, true, false );
		}
	}

	/**
	 * Handles user object seletction.
	 *
	 * @param pt the screen pixel point clicked on.
	 * @param modifiers the keyboard modifiers.
	 * @return the object that was found
	 */
	public NamedType objectSelect(LocalPt pt, int modifiers)
	{
		// Replaces the selection with the hit (not editing), or clears it on a miss, then fires
		// one selection-changed event with the result, null included.
		NamedType obj = findObject(pt);
		if (obj != null)
		{
			_selectionVector.clear();
			Selection sel = new Selection(obj, false);
			_selectionVector.add(sel);
			_mapPanel.paintMap();
		}
		else
			clearSelection();
		fireGlyphSelectionChanged( obj );
		return obj;
	}

	/**
	 * Handles user object popup menu.
	 *
	 * @param pt the screen pixel point clicked on.
	 * @param modifiers the keyboard modifiers.
	 * @return <b>true</b> if an object was found and a popup menu should be shown,
	 * <b>false</b> otherwise.
	 */
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		// Selects the hit, repaints, and waits for the paint to finish before the mode shows its
		// popup. Returns true whenever something was hit, whatever the mode does.
		NamedType obj = findObject(pt);
		if (obj != null)
		{
			_selectionVector.clear();
			Selection sel = new Selection(obj, false);
			_selectionVector.add(sel);
			_mapPanel.paintMap();
			_mapPanel.waitforPaintComplete();
			ClientMode mode = _frame.getCurrentMode();
			mode.objectPopupMenu(obj, pt);
			return true;
		}
		return false;
	}

	/**
	 * Draws a string along a world line, character by character, centered
	 * on the given line coordinate and offset to one side of the line.
	 * @param g graphic context
	 * @param scl map scaling
	 * @param line the WorldLine to use as the path for the string
	 * @param str the string to draw
	 * @param coord the line coordinate (0 to 1) on which the string is centered
	 */
	public void drawConformingString( Graphics g, MapScale scl,
		WorldLine line, String str, double coord )
	{
		// Draws str one character at a time along a path beside line, centered on coord (0 to 1).
		// It first builds strline, the stretch of line around coord pushed sideways by one
		// character height. Each point is made by stepping half a character height, projecting
		// back onto line and pushing out again. Characters are then laid out from the middle of
		// strline outward, so the text is centered.
		if( coord < 0.0 || coord > 1.0 ) return;

		// get step size and spacing in str units and coords
		double strmlen = line.getLength();
		WorldPt pt = (WorldPt)line.pts.elementAt(0);
		// localScl is pixels per world unit, measured along the east axis from the first vertex. A
		// line of 3000 world units spanning 600 pixels gives 0.2, and coordScl, the line
		// coordinate per pixel, is 1/600.
		double strmlenLocal = ((double)scl.e2x(pt.e+strmlen)) - ((double)scl.e2x(pt.e));
		double localScl = strmlenLocal / strmlen;
		double coordScl = 1 / strmlenLocal;
		FontMetrics metrics = g.getFontMetrics();
		int h = metrics.getHeight();
		int ascent = metrics.getAscent();
		int w = metrics.getMaxAdvance();
		int numchar = str.length();
		// strCoordLen is the string's length in line coordinates, one character height per
		// character. Ten characters 12 pixels high on that 600-pixel line cover 0.2, so coord 0.5
		// spans 0.4 to 0.6 in cstep steps of 0.01.
		double strCoordLen = numchar*h*coordScl;
		double step = h/localScl/2;
		double cstep = h*coordScl/2;
		double offset = 2*step;
		int iside = 1;

		WorldLine strline = new WorldLine();
		double c0 = coord - strCoordLen/2;
		double c1 = coord + strCoordLen/2;

		pt = new WorldPt();
		WorldPt baseSlope = new WorldPt();
		line.getSlopeAtCoord(coord, pt, baseSlope);

		// The base point sits offset world units to the left of the line's direction at coord,
		// along the perpendicular (-slope.n, slope.e).
		WorldPt basePt = new WorldPt(
			pt.e - iside*offset*baseSlope.n,
			pt.n + iside*offset*baseSlope.e);
		strline.pts.addElement(basePt);
		// add in points before coord
		WorldPt nextPt = basePt;
		WorldPt nextSlope = baseSlope;
		WorldPt bestPt = new WorldPt();
		double c;
		for( c=coord-cstep; c >= c0; c -= cstep )
		{
			// Each step moves from the last point along the last slope, then is placed exactly
			// offset away from its nearest point on line, so the path keeps its distance through
			// bends. The next slope is taken at that nearest point.
			WorldPt lastPt = nextPt;
			WorldPt lastSlope = nextSlope;
			nextPt = new WorldPt(
				lastPt.e - lastSlope.e*step,
				lastPt.n - lastSlope.n*step);
			double dist = line.getNearestLocation(nextPt, bestPt);
			double de = nextPt.e - bestPt.e;
			double dn = nextPt.n - bestPt.n;
			nextPt.init(bestPt.e + de*offset/dist,
				bestPt.n + dn*offset/dist);
			strline.pts.insertElementAt(nextPt, 0);
			// continue from the nearest place on the line
			double cbest = line.getCoordAtLocation(bestPt);
			nextSlope = new WorldPt();
			line.getSlopeAtCoord(cbest, bestPt, nextSlope);
		}

		// add in points after coord
		nextPt = basePt;
		nextSlope = baseSlope;
		for( c=coord+cstep; c <= c1; c += cstep )
		{
			WorldPt lastPt = nextPt;
			WorldPt lastSlope = nextSlope;
			nextPt = new WorldPt(
				lastPt.e + lastSlope.e*step,
				lastPt.n + lastSlope.n*step);
			double dist = line.getNearestLocation(nextPt, bestPt);
			double de = nextPt.e - bestPt.e;
			double dn = nextPt.n - bestPt.n;
			nextPt.init(bestPt.e + de*offset/dist,
				bestPt.n + dn*offset/dist);
			strline.pts.addElement(nextPt);
			// continue from the nearest place on the line
			double cbest = line.getCoordAtLocation(bestPt);
			nextSlope = new WorldPt();
			line.getSlopeAtCoord(cbest, bestPt, nextSlope);
		}

		// draw the text on the line
		Color fontClr = g.getColor();
		char[] strchar = new char[numchar+1];
		str.getChars(0, numchar, strchar, 0);
		cstep = 1./numchar;
		int idir = 1;
		// idir makes the text read left to right: when strline runs westward, the layout walks it
		// from coordinate 1 down to 0.
		if( strline.getFirstPt().e > strline.getLastPt().e ) idir = -1;
		nextPt = new WorldPt();
		nextSlope = new WorldPt();
		coordScl = 1 / (strline.getLength()*localScl);
		c = 0;
		if( idir < 0 ) c = 1.0;
		// Each character advances by the ascent when the path is steeper than the character's
		// height-to-width ratio. Otherwise it advances by its width divided by the path's east
		// component, so the horizontal spacing matches the character width.
		for( int i=0; i<numchar; ++i )
		{
			strline.getSlopeAtCoord(c, nextPt, nextSlope);
			xarray[i] = scl.e2x(nextPt.e);
			yarray[i] = scl.n2y(nextPt.n);
			w = metrics.charWidth(strchar[i])+1;
			if( Math.abs(nextSlope.n)/Math.abs(nextSlope.e) >= ((double)h)/w )
				c += idir*ascent*coordScl;
			else
				c += idir*((double)w)/Math.abs(nextSlope.e)*coordScl;
		}

		// The positions are then recomputed from the middle of strline: the first half walks
		// backward from 0.5 and the second half forward, so the string's center falls at strline's
		// center. xarray must hold at least numchar entries.
		c = 0.5;
		strline.getSlopeAtCoord(c, nextPt, nextSlope);
		for( int i=numchar/2-1; i>=0; --i )
		{
			w = metrics.charWidth(strchar[i])+1;
			if( Math.abs(nextSlope.n)/Math.abs(nextSlope.e) >= ((double)h)/w )
				c -= idir*ascent*coordScl;
			else
				c -= idir*((double)w)/Math.abs(nextSlope.e)*coordScl;
			strline.getSlopeAtCoord(c, nextPt, nextSlope);
			xarray[i] = scl.e2x(nextPt.e);
			yarray[i] = scl.n2y(nextPt.n);
		}
		c = 0.5;
		for( int i=numchar/2; i<numchar; ++i )
		{
			strline.getSlopeAtCoord(c, nextPt, nextSlope);
			xarray[i] = scl.e2x(nextPt.e);
			yarray[i] = scl.n2y(nextPt.n);
			w = metrics.charWidth(strchar[i]);
			if( Math.abs(nextSlope.n)/Math.abs(nextSlope.e) >= ((double)h)/w )
				c += idir*ascent*coordScl;
			else
				c += idir*((double)w)/Math.abs(nextSlope.e)*coordScl;
		}

		g.setColor( fontClr );
		for( int i=0; i<numchar; ++i )
			g.drawChars(strchar, i, 1, xarray[i], yarray[i]);
	}

	/**
	 * Moves compPt to wpt on reach at the given coordinate and station. If another computation
	 * point lies within 8 pixels of the target, the user is asked whether to connect them. Yes
	 * gives compPt the other point's stream placement, adds its projects to the other point,
	 * removes compPt from its data list and returns the other point. No returns compPt unmoved.
	 */
	public ComputationPoint moveCompPoint( ComputationPoint compPt,
		WorldPt wpt, StreamElement reach, double coord, double station)
	{
		if( compPt == null ) return null;

		MapScale scl = _mapPanel.scale();
		LocalPt lpt = scl.wp2lp(wpt);

		ComputationPoint existingCompPt = findCompPt(lpt);
		if ( existingCompPt != null
			&& existingCompPt.getId() != compPt.getId() )
		{

			//Move comp pt or connect?
			int opt = JOptionPane.showConfirmDialog( _mapPanel,
				"Connect Computation Points " + compPt.getName() + " and "
				+ existingCompPt.getName() + "?", "Connect?",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if( opt == JOptionPane.YES_OPTION )
			{
				// The project list is read before updateProjects, so these same projects are
				// handed to the remaining point.
				Vector v = compPt.getProjects();
				compPt.setReferencePt(wpt);
				compPt.setStreamId( existingCompPt.getStreamId() );
				compPt.setStreamStation( existingCompPt.getStreamStation() );
				compPt.setStreamCoord( existingCompPt.getStreamCoord() );
				compPt.updateProjects();
				for( int i=0; i<v.size(); ++i )
					existingCompPt.addProject( (DataObject)v.get(i) );
				CommonDataList dl = compPt.getDataList();
				dl.removeObject( compPt.getId() );
				return existingCompPt;
			}
			else
			{
				return compPt;
			}
		}
		else
		{
			compPt.setReferencePt(wpt);
			// A null reach keeps the previous stream id, while the station and coordinate are
			// still replaced.
			if( reach != null )
				compPt.setStreamId( reach.getIndex() );
			compPt.setStreamStation(station);
			compPt.setStreamCoord(coord);
			compPt.updateProjects();
		}
		return compPt;
	}

	/**
	 * Moves the other project and then refreshes its computation point; there is no repaint here.
	 */
	public OtherProject moveOtherProject(OtherProject proj, WorldPt wpt )
	{
		if( proj == null ) return null;
		proj.setReferencePt(wpt);
		proj.updateComputationPoint();
		return proj;
	}

	/**
	 * Queues a label at (x, y) in the current font and color; skipped when "Names" is hidden.
	 */
	private void drawString(Graphics g, String s, int x, int y, float priority)
	{
        if ( !_studyDas.isAttributeShown( "Names" ))
          return;
           _mapPanel.viewport().addMapLabelItem(
		   new MapLabelItem( s, x, y, priority, g.getFont(), g.getColor(), null, g ));
        }

	/**
	 * Same as the overload above, with a label location and a 5-pixel offset.
	 */
	private void drawString(Graphics g, String s, int x, int y, float priority, int location)
	{
        	if ( !_studyDas.isAttributeShown( "Names" ))
          		return;
		_mapPanel.viewport().addMapLabelItem( new MapLabelItem( s, x, y,location, 5,
			priority, g.getFont(), g.getColor(), null,false, g ));

        }


	/**
	 * Selects the other project under pt, clearing the selection, and opens the mode's popup for
	 * it; false on a miss.
	 */
	public boolean otherProjectPopupMenu( LocalPt pt )
	{
		if( _study==null || pt == null ) return false;

		OtherProject obj = null;
		obj = selectOtherProject(pt, false, false);
		if (obj != null)
		{
			HecClientFrame frame = ClientApp.frame();
			ClientMode mode = frame.getCurrentMode();
			return mode.objectPopupMenu(obj, pt);
		}
		return false;
	}

	/**
	 * Reservoir counterpart; the hit is restricted to the selected condition.
	 */
	public boolean reservoirPopupMenu( LocalPt pt )
	{
		if( _study==null || pt == null ) return false;

		Reservoir obj = null;
		obj = selectReservoir(pt, false, false);
		if (obj != null)
		{
			HecClientFrame frame = ClientApp.frame();
			ClientMode mode = frame.getCurrentMode();
			return mode.objectPopupMenu(obj, pt);
		}
		return false;
	}


	/**
	 * Diversion counterpart, using a 10-pixel tolerance.
	 */
	public boolean diversionPopupMenu( LocalPt pt )
	{
		if( _study==null  || pt == null ) return false;

		Diversion obj = null;
		obj = selectDiversion(pt, false, false);
		if (obj != null)
		{
			HecClientFrame frame = ClientApp.frame();
			ClientMode mode = frame.getCurrentMode();
			return mode.objectPopupMenu(obj, pt);
		}
		return false;
	}

	public void connectDiversionElement(Diversion elem, LocalPt selectedPt)
	{

	}

	/**
	 * Draws a diversion endPoint
	 *
	 * @param g Graphics
	 * @param scl MapScale
	 * @param loc the end point location of the diversion glyph
	 * @param wslope the slope at the endcap
	 * @param selected whether diversion element is selected
	 * @param connected whether downstream node is connected or not
	 */
	public void drawEndArrow( Graphics g, MapScale scl,
		WorldPt loc, WorldPt wslope, boolean selected, boolean connected )
	{
		// Draws a filled triangular arrowhead with its tip at loc, pointing along wslope; the base
		// lies 15 pixels back along the slope and 6 pixels to each side. The north component is
		// negated because screen y grows downward. For an eastward slope at pixel (100, 100), the
		// corners are (85, 106), (100, 100) and (85, 94). Nothing is drawn when the arrow lies
		// outside the visible rectangle.
		double hlen = 15;
		double hoff = 6;
		int idir = 1;
		int x, y, x1, y1, x0, y0;

		WorldPt slope = new WorldPt(wslope);
		slope.n *= -1;
		x = scl.e2x(loc.e);
		y = scl.n2y(loc.n);
		x1 = x;
		y1 = y;
		x0 = x;
		y0 = y;
		Polygon p = new Polygon();

		// Connected ends use the connected color and selected unconnected ends use yellow;
		// otherwise the caller's color stays. The outline is black.
		if( connected )
			g.setColor(_diversionData.conColor);
		else
		if( selected )
			g.setColor(Color.yellow);

		if( idir > 0 )
		{
			x0 = x1 + (int)(-slope.n*hoff-slope.e*hlen);
			y0 = y1 + (int)(slope.e*hoff-slope.n*hlen);
			p.addPoint(x0,y0);
			p.addPoint(x1,y1);
			x0 = x1 + (int)(slope.n*hoff-slope.e*hlen);
			y0 = y1 + (int)(-slope.e*hoff-slope.n*hlen);
			p.addPoint(x0,y0);
			if( !_mapPanel.getVisibleRect().intersects(p.getBounds()) ) return;
			g.fillPolygon(p);
			if( connected && selected )
				g.setColor(Color.black);
			else
			if( connected )
				g.setColor(Color.black);
			else
				g.setColor(Color.black);

			g.drawPolygon(p);
		}
		else
		{
			x1 = x0 - (int)(-slope.n*hoff-slope.e*hlen);
			y1 = y0 - (int)(slope.e*hoff-slope.n*hlen);
			p.addPoint(x0,y0);
			p.addPoint(x1,y1);
			x1 = x0 - (int)(slope.n*hoff-slope.e*hlen);
			y1 = y0 - (int)(-slope.e*hoff-slope.n*hlen);
			p.addPoint(x1,y1);
			g.setColor(Color.black);
			g.drawPolygon(p);
			g.fillPolygon(p);
		}
	}

	/**
	 * Dispatches obj to the matching highlight method, passing add as the XOR flag; addSelection
	 * uses this to overlay a new selection.
	 */
	private void drawSelectedObject( Graphics g, MapScale scl, Object obj,
		boolean add, boolean editing )
	{
		if( obj == null ) return;
		if( obj instanceof Diversion )
		      drawSelectedDiversion( g, scl, (Diversion)obj, add, editing );
		else if( obj instanceof Reservoir )
		      drawSelectedReservoir( g, scl, (Reservoir)obj, add, editing );
		else if( obj instanceof ImpactArea )
		      drawSelectedArea( g, scl, (ImpactArea)obj, add, editing );
		else if( obj instanceof StoragePool )
		      drawSelectedStoragePool( g, scl, (StoragePool)obj,
				add, editing );
		else if( obj instanceof ComputationPoint )
		      drawSelectedCompPt( g, scl, (ComputationPoint)obj,
				add, editing );
		else if( obj instanceof OtherProject )
		      drawSelectedOtherProject( g, scl, (OtherProject)obj,
				add, editing );
		else if( obj instanceof ChannelMod )
                    drawSelectedChannelMod( g, scl, (ChannelMod)obj,
                            add, editing );
                else if( obj instanceof Levee )
                    drawSelectedLevee( g, scl, (Levee)obj,
                            add, editing );
	}

	/**
		Builds the levee line from the stream segments of the levee, offset
		from the streams by the levee's average offset on its bank, and
		stores it on the levee.
	*/
	public WorldLine getLeveeLine( Graphics g, MapScale scl, Levee levee )
	{
		// Joins, in list order, the stretches of each stream between each identifier's start and
		// end stations. It then offsets the joined line by the levee's average offset on its bank
		// and stores it. Identifiers whose stream is not on the alignment are skipped. When none
		// is found, the result is null and the levee keeps its old line.
		if( levee == null ) return null;
		StreamAlignmentGlyph alignglyph = getStreamAlignmentGlyph();
		if( alignglyph == null ) return null;

		Vector ssiList = levee.getStreamSegmentList();
		int size = ssiList.size();
		WorldLine streamLine = null;
		StreamElement streamElem;
		StreamSegmentIdentifier ssi;
		int i;

		int offset = levee.getAveOffset();
		int bank = levee.getBank();
		for( i=0; i<size; ++i )
		{
			ssi = (StreamSegmentIdentifier)ssiList.elementAt(i);
			streamElem = alignglyph.findReach(ssi.streamId);
			if( streamElem != null )
			{
				double startCoord = streamElem.getCoordByStation(ssi.startStation);
				double endCoord = streamElem.getCoordByStation(ssi.endStation);

				WorldLine tmpLine = (WorldLine)
					((StreamPolyLine)streamElem.getLine()).getLineSegment(
						startCoord, endCoord);

				if (streamLine == null)
					streamLine = tmpLine;
				else
					streamLine.add(tmpLine);
			}
		}
		if( streamLine == null )
		{
			System.out.println("getLeveeLine: null streamLine for" +
				levee.getName());
			return null;
		}

		WorldLine leveeLine = streamLine.createOffsetLine(0,
			1, offset, bank);

		// Modified events are switched off around setLine and back on afterwards, so storing the
		// rebuilt line does not raise them.
		levee.setIgnoreModifiedEvents(true);
		levee.setLine(leveeLine);
		levee.setIgnoreModifiedEvents(false);
		return levee.getLine();
	}

	/**
		Searches the computation points for the next upstream project/computation point
		without a intervening projects
	*/
	public ComputationPoint getUpstreamComputationPoint( ComputationPoint compPt,
		boolean isReservoir)
	{
		// Returns the computation point on the same stream with the smallest station greater than
		// compPt's; with isReservoir false, only points with a reservoir project qualify. With
		// compPt at station 10 and others at 25 and 40, it returns 25. Returns null when none
		// qualifies; on equal stations the first in list order wins.
		DataObject[] compPts = _compPtList.getObjects();
		ComputationPoint cpt;
		ComputationPoint retCpt = null;
		double lastStation = Double.MAX_VALUE;
		double streamStation = compPt.getStreamStation();
		int streamId = compPt.getStreamId();
		for (int i = 0; i < compPts.length; i++)
		{
			cpt = (ComputationPoint)compPts[i];
			if (cpt.getStreamId() == streamId
				&& cpt != compPt
				&& (isReservoir || cpt.hasReservoirProject())
				&& cpt.getStreamStation() > streamStation
				&& cpt.getStreamStation() < lastStation)
			{
				retCpt = cpt;
				lastStation = retCpt.getStreamStation();
			}
		}
		return retCpt;
	}

	/**
		Searches the computation points for the next dowstream project/computation point
		without a intervening projects
	*/
	public ComputationPoint getDownstreamComputationPoint(
		ComputationPoint compPt, boolean isReservoir)
	{
		// Mirror of the upstream search, taking the largest station below compPt's. Starting from
		// -1.0 means stations at or below -1 are never returned. With compPt at 40 and others at
		// 10 and 25, it returns 25.
		DataObject[] compPts = _compPtList.getObjects();
		ComputationPoint cpt;
		ComputationPoint retCpt = null;
		double lastStation = -1.0;
		double streamStation = compPt.getStreamStation();
		int streamId = compPt.getStreamId();
		for (int i = 0; i < compPts.length; i++)
		{
			cpt = (ComputationPoint)compPts[i];
			if (cpt.getStreamId() == streamId
				&& cpt != compPt
				&& (isReservoir || cpt.hasReservoirProject())
				&& cpt.getStreamStation() < streamStation
				&& cpt.getStreamStation() > lastStation)
			{
				retCpt = cpt;
				lastStation = retCpt.getStreamStation();
			}
		}
		return retCpt;
	}

	/**
	 * Returns the attribute set for this glyph.
	 *
	 * @return the attribute set for this glyph.
	 */
	public ModelDrawingAttributeSet getAttributeSet( )
	{
		return _studyDas;
	}

	/**
	 * Returns the tool tip text to display. This implementation
	 * finds the object at the point and, if there is one, returns
	 * its type and name.  Otherwise, returns null.
	 *
	 * @param wpt the map point to return tool tip text
	 * @param e the mouse event
	 * @return the tool tip text to display
	 */
	public String getToolTipText( WorldPt wpt, MouseEvent e )
	{
		// findObject advances the click-cycling state, so the counter and last point are saved
		// before it and restored after. This keeps hover tooltips from changing what the next
		// click selects. The tooltip names the hit's type and name.
		if( _study == null || wpt == null )
			return null;

		int lastFoundObj = _lastFoundObj;
		WorldPt lastFindwpt = new WorldPt(_lastFindwpt);
		NamedType nt = findObject(wpt);
		_lastFoundObj = lastFoundObj;
		_lastFindwpt.init(lastFindwpt);
		if( nt == null )
			return null;
		if( nt instanceof Reservoir )
		{
			return "Reservoir: " + nt.getName();
		}
		else if( nt instanceof ComputationPoint )
		{
			return "Computation Point: " + nt.getName();
		}
		else if( nt instanceof ImpactArea )
		{
			return "Impact Area: " + nt.getName();
		}
		else if( nt instanceof Diversion )
		{
			return "Diversion: " + nt.getName();
		}
		else if( nt instanceof Levee )
		{
			return "Levee: " + nt.getName();
		}
		else if( nt instanceof ChannelMod )
		{
			return "Channel Modification: " + nt.getName();
		}
		else if( nt instanceof StoragePool )
		{
			return "Storage Pool: " + nt.getName();
		}
		else if( nt instanceof OtherProject )
		{
			return "Project: " + nt.getName();
		}
		return null;
	}


	/**
	 * Scans the diversions assigned to the reservoir whose upstream node
	 * lies on the given stream within the reservoir's stream segment.
	 */
	void updateReservoirDiversions( Reservoir reservoir, int streamId )
	{
		// Proceeds only when streamId is non-negative and the reservoir has a stream segment on
		// that stream; ss is then left holding that segment for the later station range check.
		if( reservoir == null || streamId < 0 )
			return;

		// check to see if the reservoir is connected to the stream
		Vector v = reservoir.getStreamSegmentVector();
		if( v==null ) return;
		StreamSegment ss=null;
		boolean found = false;
		for( int i=0; i<v.size(); ++i )
		{
			ss = (StreamSegment)v.get(i);
			if( ss!= null && ss.streamIndex == streamId )
			{
				found = true;
				break;
			}
		}

		if( !found )
			return;

		Diversion div;
		// Walks every diversion in the study's common Diversion list, looking for those assigned
		// to this reservoir that have an upstream node on streamId at a station between the
		// segment's downstream and upstream stations.
		hec.model.DefaultDataList wdl = (hec.model.DefaultDataList)_study.getDataList().getCommonDataListContainer().getCommonDataList("hec.watershed.model.Diversion");
		DataStruct[] dobjs = wdl.getObjectArray();
		for( int i=0; i<dobjs.length; ++i )
		{
			div = (Diversion)dobjs[i];
			if( div.getReservoirId() == reservoir.getId() )
			{
				Node node = div.getUpstreamNode();
				if( node != null && node.getStreamIndex() == streamId )
				{
					double station = node.getStreamStation();
					if( station >= ss.downstreamStation && station <= ss.upstreamStation )
					{
					}
				}
			}
		}
	}

	/**
	 * Reports whether the current mode holds the write lock for this glyph. In a configuration
	 * mode without the lock, editing is requested first and the lock is checked again, so this
	 * call can start editing.
	 */
	public boolean isWriteLocked()
	{
        	ClientMode mode = ClientApp.frame().getCurrentMode();
		if( mode == null )
			return false;
		if( mode.hasWriteLock(this) )
			return true;
		if( mode instanceof WatershedConfigMode )
		{
			WatershedConfigMode wcm = (WatershedConfigMode)mode;
			wcm.editConfiguration(true);
			return wcm.hasWriteLock(this);
		}
		return false;
	}

	/**
	 * Shows a modal name dialog and returns {name, description}, or null on cancel. When
	 * projectClassType is given, the names already in that workspace list go to the dialog. If
	 * that list is missing, it returns null without showing the dialog.
	 */
	public String[] getNewProjectName( String title, String projectClassType)
	{
		NameDialog dlg = new NameDialog(
			ClientApp.frame(), true);
		dlg.setName("");
		dlg.setDescription("");
		dlg.setTitle(title);
		if( projectClassType != null )
		{
			DefaultDataList list = (DefaultDataList)ClientApp.Workspace().getDataListContainer().getDataList(projectClassType);
			if( list ==null )
			{
				System.out.println("getNewProjectName: Failed to get DataList for " + projectClassType);
              			return null;
			}
      		Vector listOfNames = list.getNamesVector();
			dlg.setExistingNames(listOfNames);
		}

		dlg.setVisible(true);
		if( dlg.isCanceled() ) return null;
		String[] info = new String[2];
		info[0] = dlg.getName();
		info[1] = dlg.getDescription();
		return info;
	}

	/**
	 * Cached Class of the stream alignment glyph, resolved by name the first time
	 * getStreamAlignmentGlyph runs.
	 */
	static Class streamAlignmentGlyphClass;

	/**
	 * Asks the map panel for its glyph of that class name. The result is null when the panel has
	 * none, and most drawing and creation methods then return early.
	 */
	public StreamAlignmentGlyph getStreamAlignmentGlyph()
	{
		StreamAlignmentGlyph alignglyph =
		(StreamAlignmentGlyph)
			_mapPanel.findGlyphOfClass(
				(streamAlignmentGlyphClass ==
				null ? (streamAlignmentGlyphClass
					= classForName("hec.map.streamAlignment.StreamAlignmentGlyph"))
					: streamAlignmentGlyphClass).getName());

		return alignglyph;

	}

        protected void init()
        {
            // The debug flag is read before the superclass initialisation runs.
            _debug = Logger.canDebug("maps");
            super.init();
        }

     /**
      * Turns a missing class into a NoClassDefFoundError, so the checked exception never reaches
      * callers.
      */
     static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
