/*
 * Renders an InundationGroup by handing each of its InundationLayers to a child MapGlyph. On first
 * draw, init walks every parameter and exceedance probability, builds a glyph from each layer's
 * map class name through MapGlyphFactory, caches it in _glyphMap keyed by the layer, and has the
 * group data record create that layer's record. draw then walks the layers again, and for each
 * layer the data record marks as drawn, drawLayer binds the layer's map object and record to its
 * cached glyph and draws it. getLayerGlyph reads the same cache, so it depends on init having
 * created it.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapObject;
import hec.map.MapPanel;
import hec.map.MapScale;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: InundationGroupGlyph.java</p>
 * <p>Description: A MapGlyph implementation for rendering the 
 * InundationGroup class.</p>
 * @see InundationGroup
 */
public class InundationGroupGlyph extends MapGlyph {
	
	/**
	 * Stays true until init gets past the null-map check and finishes a full pass; nothing in this
	 * class sets it back to true, so the layer walk in init runs once.
	 */
	boolean _needsInit = true;
	/**
	 * Maps each InundationLayer to its child MapGlyph; created lazily in init, so it is null until
	 * init first runs.
	 */
	Map _glyphMap;
	
	public InundationGroupGlyph() {}
    public InundationGroupGlyph( MapPanel panel, InundationGroup map ) {
        super( panel, map );
    }
    
    public GlyphDataRecord getDefaultDataRecord() {
        return new InundationGroupGlyphDataRecord( this );
    }
    
    public MapGlyph getLayerGlyph(InundationLayer il) {
    	MapGlyph glyph = (MapGlyph) _glyphMap.get(il);
    	return glyph;
    }
      
    /**
     * Returns early with _needsInit still true when no map is attached, so the next draw tries
     * again; a missing data record is replaced by the default one before the layers are walked.
     */
    protected void init() {
    	if (_glyphMap == null) {
    		_glyphMap = new HashMap();
    	}
    	
    	if (_needsInit) {
  	                
	        if( _map == null ) { 
	        	return; 
	        }
	               
	        InundationGroupGlyphDataRecord data = (InundationGroupGlyphDataRecord) getDataRecord();
	        if( data == null ) { 
	        	data = (InundationGroupGlyphDataRecord) getDefaultDataRecord(); 
	        	setDataRecord( data );
	        }
	        InundationGroup ig = (InundationGroup) _map;
	        for(int ii = 0; ii < ig.getNumberOfParameters(); ii++) {
	        	InundationParameter ip = ig.getInundationParameter(ii);
	        	for (int jj = 0; jj < ig.getNumberOfExceedenceProbabilities(); jj++) {
	        		InundationLayer il = ip.get(jj);
	        		String mapClassName = il.getMapClassName();
	        		MapGlyph glyph = null;
	        		if (mapClassName != null) {	        			
	        			// Checks the cache first so each layer is bound to at most one glyph.
	        			glyph = (MapGlyph) _glyphMap.get(il);
	        			if (glyph == null) {
	        				try {
	        					// Any failure to load the class or build the glyph is printed and
	        					// the layer is skipped, so it has no cached glyph and drawLayer
	        					// silently ignores it.
	        					glyph = MapGlyphFactory.newMapGlyph(Class.forName(mapClassName));
	    				        glyph.setMapPanel(_mapPanel);	        				
	    				        _glyphMap.put(il,glyph);
	        				} catch (Exception e) {
	        					System.out.println("InundationGroupGlyph: Could not instantiate a MapGlyph matching the map class: " + mapClassName);
	        					System.out.println("InundationGroupGlyph: " + e.toString());
	        					e.printStackTrace();
	        					continue;
	        				}
	        			}
	        			// Called for its side effect: it creates and stores the layer's default
	        			// record in the group record when none exists yet, so drawLayer later
	        			// finds one.
	        			data.getDataRecord(il, glyph);
	        		}
	        	}
	        }
	        _needsInit = false;
        }
    }
    
    public void draw( Graphics g, MapScale scl ) {
    	try{
    		
	        if( _map == null ) { return; }
	        
	        if (_needsInit) init();
	                    
	        InundationGroup ig = (InundationGroup) _map;
	        InundationGroupGlyphDataRecord data = (InundationGroupGlyphDataRecord) getDataRecord();
	        System.out.println("Draw: " + data);
	        for(int ii = 0; ii < ig.getNumberOfParameters(); ii++) {
	        	InundationParameter ip = ig.getInundationParameter(ii);
	        	// Walks probabilities from the last index down to 0, so the layer at index 0 is
	        	// painted last and sits on top of the others.
	        	for (int jj = ig.getNumberOfExceedenceProbabilities() - 1; jj >= 0; jj--) {
	        		InundationLayer il = ip.get(jj);
	        		// getDrawn stores and returns false for a layer it has not seen, so layers
	        		// with no flag are not drawn.
	        		Boolean TF = data.getDrawn(il);
	        		if (TF)
	        			drawLayer(g, scl, ig, data, il);	        		
	        	}
	        }
                
    	} catch (Exception e) { e.printStackTrace();}
    }
    
    /**
     * Fetches the layer's map object from the workspace on every call and attaches it to the
     * glyph. The glyph's record is replaced and flagged modified only when it differs from the
     * group's record for that layer, so repeated draws with an unchanged record do not flag it
     * again.
     */
    private void drawLayer(Graphics g, MapScale scl, InundationGroup ig, InundationGroupGlyphDataRecord data, InundationLayer il) {
    	MapGlyph glyph = (MapGlyph) _glyphMap.get(il);
    	if (glyph == null) return;
    	GlyphDataRecord datarec = data.getDataRecord(il, glyph);
    	FileOpener fileOpener = AppDaddy.getWorkspace();
    	MapObject map = il.getMapObject(fileOpener);
    	glyph.setMap(map);
    	if (glyph.getDataRecord() == null || !glyph.getDataRecord().equals(datarec)) {
    		glyph.setDataRecord(datarec);
    		datarec.setModified(true);
    	}
    	glyph.setShown(true);
        System.out.println("Drawing Inundation Layer: " + il + " with: " + datarec);
    	glyph.draw(g,scl);
    }
}
