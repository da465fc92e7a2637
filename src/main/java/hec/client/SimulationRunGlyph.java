/*
 * A map glyph for a simulation run that holds child model glyphs and passes drawing, tool tips,
 * hit tests and selection on to them in list order. It is shown only when its own _shown flag, set
 * through showMapElement, is on and at least one child is shown. On a click, findObjects gathers
 * hits from the shown children and objectSelect updates their selections. The popup and
 * double-click paths refill _selectionList and hand the objects to the frame's current ClientMode.
 * _modelGlyphs is protected and starts empty; the constructor only stores the run.
 */
package hec.client;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.model.SimulationRun;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SimulationRunGlyph extends MapGlyph {

	SimulationRun _simulationRun;
	
	/**
	 * Entries may be null, and most loops below skip null entries.
	 */
	protected Vector _modelGlyphs = new Vector();
	List _selectionList = new ArrayList();
	boolean _shown = true;
	
	public SimulationRunGlyph(MapPanel aMapPanel, SimulationRun alt) {
        super(aMapPanel, alt);
		initializeGlyph(aMapPanel, alt);
    }

	/**
	 * This only passes the flag to the children; _shown is changed only through showMapElement.
	 */
	public void setShown(boolean shown) {
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null) {
				mapGlyph.setShown(shown);
			}
		}
	}
	public boolean isShown() {
		// With no children, or none shown, this is false even when _shown is true.
		if( !_shown ){
			return false;
		}
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null) {
				if( mapGlyph.isShown() ){
					return true;
				}				
			}
		}	
		return false;
	}	
	public boolean isAttributeAvailable(String attrName) {
		// A null name counts as available.
		if (attrName == null)
			return true;
			
		for (int i = 0; i < _modelGlyphs.size(); ++i)
		{
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null &&
					mapGlyph.getAttributeSet().getName().equalsIgnoreCase(attrName)) {
				return true;
			}
		}
		
		return false;
	}
	public String getToolTipText(WorldPt pt, MouseEvent e) {
		if (pt == null)	return null;
		
		String toolTip = null;
		// The loop runs from last to first because draw paints in forward order, so the child
		// painted on top gives its tool tip first.
		for (int i = _modelGlyphs.size() - 1; i >= 0; --i) { 
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);

			if (mapGlyph != null && mapGlyph.isShown()) {
				toolTip = mapGlyph.getToolTipText(pt, e);
				if (toolTip != null)	return toolTip;
			}
		}

		return (toolTip);
	}
	public NamedType[] findObjects(LocalPt special) {
		// Returns null when there is no run or point; otherwise it returns an array that may be
		// empty.
		if(_simulationRun == null || special == null) {
			return null;
		}
		Vector objs = new Vector();

		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);

			if (mapGlyph != null && mapGlyph.isShown()) {
				Object obj = mapGlyph.findObject(special);

				if (obj != null)	{
					objs.addElement(obj);
				}
			}
		}
		
		NamedType[] namedTypes = new NamedType[objs.size()];
		objs.copyInto(namedTypes);
		return namedTypes;
	}
	public NamedType[] getSelections() {
		NamedType[] objs;

		// The first child returning a non-null array wins, and later children are not merged in;
		// if none does, an empty array is returned.
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph childGlyph = (MapGlyph)_modelGlyphs.get(i);

			objs = childGlyph.getSelections();

			if (objs != null)	return objs;
		}
		
		return new NamedType[0];
    }
	/**
	 * @return The current selected object.
	 */
	public NamedType getSelectedObject() {

		// Loops over a cloned snapshot from glyphVector rather than the live list.
		for (int i = 0; i < glyphVector().size(); ++i) {
			MapGlyph glyph = (MapGlyph)glyphVector().get(i);

			if (glyph != null) {
				NamedType nt = glyph.getSelectedObject();

				if (nt != null)	return nt;
			}
		}

		return null;
	}
	
	/**
	 * Do the popup menu for this object.
	 */
	public boolean objectPopupMenu(LocalPt special, int modifiers) {
		NamedType[] objs = findObjects(special);

		if (objs == null || objs.length <= 0)	return false;

		boolean clearSelections;
		// Figure out if we clear or not.
		if (isShiftDown(modifiers)) {
			clearSelections = false;
		} 
		else {
			clearSelections = !containsSelection(objs);
		}
		
		// Call the select object method to take care of marking these
		// as selected.
		objectSelect(special, modifiers, clearSelections);

		_selectionList.clear();

		// objs is replaced by the full selection after marking, so the popup acts on everything
		// selected and not just the clicked hits.
		objs = getSelections();	
		
		for (int i = 0; i < objs.length; ++i)
		{		
			MapGlyph.Selection sel = new MapGlyph.Selection(objs[i],false);
			_selectionList.add(sel);							
		}

		ClientApp.app();
		HecClientFrame frame = ClientApp.frame();
		
		ClientMode mode = frame.getCurrentMode();

		return mode.objectPopupMenu(objs, special);
	}
	
	/**
	 * determines if an named object is in the object array
	 * @param objs
	 * @return true if an element of the object array is selected
	*/
	public boolean containsSelection(Object[] objs) {
		if (objs == null || objs.length == 0)	return false;

		for (int i = 0; i < objs.length; ++i) {
			for (int m = 0; m < _modelGlyphs.size(); ++m) {
				MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.get(m);
		
				if (mapGlyph != null && mapGlyph.isShown() &&
					mapGlyph.containsSelection(objs[i])) {
					return true;
				}
			}
		}

		return false;
	}

	public NamedType objectSelect(LocalPt special, int modifiers) {
		// By default we clear the selections unless the shift key is
		// pressed.  If we don't want default behavior then we can call
		// the protected recallable.
		return objectSelect(special,modifiers,!isShiftDown(modifiers));
	}

	protected NamedType objectSelect(LocalPt special, int modifiers, boolean clear) {

		NamedType[] objs = findObjects(special);

		// Clearing happens before the children mark the new hits. When nothing is hit, the
		// selection is cleared whatever clear says.
		if (clear) {
			clearSelection();
		}
		if (objs != null && objs.length > 0) {
			for (int i = 0; i < _modelGlyphs.size(); ++i) {
				MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);

				if (mapGlyph != null) {
					// Every non-null child gets the select call, shown or not; only the first hit
					// is returned.
					mapGlyph.objectSelect(special, modifiers);
				}
			}
			
			return objs[0];
		} 
		else {
			clearSelection();
			return null;
		}
	}

	public boolean objectDoubleClick(LocalPt special, int modifiers) {

		NamedType[] objs = findObjects(special);

		if (objs != null && objs.length > 0) {
			_selectionList.clear();
			
			for (int i = 0; i < objs.length; ++i)
			{		
				MapGlyph.Selection sel = new MapGlyph.Selection(objs[i],false);
				_selectionList.add(sel);							
			}
			
			HecClientFrame frame = ClientApp.frame();
			
			ClientMode mode = frame.getCurrentMode();
			
			// All hits go into _selectionList, but only the first is passed to the mode.
			mode.objectDoubleClick(objs[0], special);
			return true;
		}
		else
			return false;
	}

	public void clearSelection() {
		_selectionList.clear();
		
		boolean paintMap = false;
		for (int i = 0; i < _modelGlyphs.size(); ++i){
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null) {
				// The map is repainted only if some child had a selection, and
				// waitforPaintComplete blocks until that paint ends.
				if (mapGlyph.getSelectedObject() != null)
					paintMap = true;
				mapGlyph.clearSelection();
			}
		}
		if (paintMap) {
			_mapPanel.paintMap();
			_mapPanel.waitforPaintComplete();
		}
	}

	/**
	 * remove the a named type object from selection
	 * @param name
	 */
	public void clearSelection(String name) {
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null) {
				mapGlyph.clearSelection(name);
			}
		}		
	}

	/**
	 * Draws the shown child glyphs.
	 */
	public void draw(Graphics g, MapScale scaleInfo) {

		int glyphLevel = _mapPanel.getGlyphLevel(this);
	
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null && mapGlyph.isShown()) {
				mapGlyph.setGlyphLevel(glyphLevel);
				mapGlyph.draw(g, scaleInfo);
			}
		}
	}

	
	/**
	 * sets the visibility of various glyphs used with the simulation run glyph
	 * 
	 * @param glyphName
	 * @param elementName
	 * @param bSet
	 */
	
	public void showMapElement(String glyphName, String elementName, boolean bSet)
	{
		// "Model Schematic" with "shown" toggles this glyph's own flag. Children whose attribute
		// set has the same name as glyphName then have their shown state set.
		if (glyphName.equalsIgnoreCase("Model Schematic") && elementName.equalsIgnoreCase("shown")) {
			_shown = bSet;;
		}
			
		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null &&	
					mapGlyph.getAttributeSet().getName().equalsIgnoreCase(glyphName) &&
					elementName.equalsIgnoreCase("shown")) {
				mapGlyph.setShown(bSet);
			}
		}

		for (int i = 0; i < _modelGlyphs.size(); ++i) {
			MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
			
			if (mapGlyph != null) {
				ModelDrawingAttributeSet aset = mapGlyph.getAttributeSet();
			
				// Only the first attribute set that accepts elementName is changed, because the
				// method returns right after setting it.
				if (aset != null && aset.isValidAttribute(elementName)) {
					aset.setAttribute(elementName, bSet);
					return;
				}
			}
		}
	}
	
	public boolean hasChildGlyphs() {
		return true;
	}
	
	/**
	 * @return Vector, a clone of the subglyphs of this glyph.
	 */
	public Vector glyphVector() {
		// The clone is shallow, so callers may change the returned Vector without affecting this
		// glyph's list.
		return (Vector)_modelGlyphs.clone();
	}

	/**
	 * @return MapGlyph, the subglyph of this glyph with classname equal to clsName.  Returns null if not found.
	 */
	public MapGlyph findGlyphOfClass(String clsName) {
		if (clsName == null)	return null;
	
		try {
			// Class.forName needs a fully qualified class name. An unknown name throws an
			// exception, which is printed, and null is returned.
			Class glyphClass = Class.forName(clsName);
	
			for (int i = 0; i < _modelGlyphs.size(); ++i) {
				MapGlyph mapGlyph = (MapGlyph)_modelGlyphs.elementAt(i);
				if (glyphClass.isInstance(mapGlyph))	return mapGlyph;
			}

			return null;
		} catch (Exception e) {
				System.out.println("Class " + clsName + " not found.");
			return null;
		}
	}  		 
	
	private void initializeGlyph(MapPanel aMapPanel, SimulationRun alt) {
		_simulationRun = alt;

		// The wait cursor is reset in finally straight after being set, so it is restored even if
		// setting it throws.
		try {
			ClientApp.frame().setWaitCursor();		
		} finally {
			ClientApp.frame().setDefaultCursor();
		}
	}
}
