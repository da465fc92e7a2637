/*
 * Holds the display settings of an InundationGroupGlyph: a drawn flag per layer in _drawLayerMap
 * and a child GlyphDataRecord per layer in _gdrMap, both keyed by InundationLayer. The glyph reads
 * the drawn flags while drawing and asks getDataRecord for each layer's record, which creates a
 * default one from the layer's glyph on first request. Each time a record is stored through
 * getDataRecord or setDataRecord, initScaling gives every stored record the map objects of all
 * layers. read0 and write0 persist both maps as InundationDataRecordBegin blocks and
 * InundationLayer lines.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.map.ElevationGlyphDataRecord;
import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class InundationGroupGlyphDataRecord extends GlyphDataRecord implements Cloneable {
    /**
     * Maps InundationLayer to a Boolean drawn flag; a layer with no entry is treated as not drawn
     * by getDrawn.
     */
    HashMap _drawLayerMap;
    /**
     * Maps InundationLayer to that layer's child record; initScaling casts every value to
     * ElevationGlyphDataRecord, so each stored record must be one.
     */
    HashMap _gdrMap;
    
    public InundationGroupGlyphDataRecord() {
    	_drawLayerMap = new HashMap();
    	_gdrMap = new HashMap();
    }
    /**
     * setGlyph pre-fills a false flag for every layer of the glyph's group.
     */
    public InundationGroupGlyphDataRecord( InundationGroupGlyph glyph ) {
        this();
        setGlyph( glyph );
    }
    
    /**
     * For each stored record, rebuilds the list of map objects for every key in _gdrMap and sets
     * it on that record, so every record ends up holding every layer's map; with 3 records this
     * makes 9 getMapObject calls.
     */
    private void initScaling() {	
    	Collection c = _gdrMap.values();
        Iterator valIterator = c.iterator();
        FileOpener fileOpener = AppDaddy.getWorkspace();
        while (valIterator.hasNext()) {
            ElevationGlyphDataRecord gdr = (ElevationGlyphDataRecord) valIterator.next();
            Set keySet = _gdrMap.keySet();
            Iterator keyIterator = keySet.iterator();
            Collection mapCollection = new ArrayList(keySet.size());
            while (keyIterator.hasNext()) {
            	InundationLayer il = (InundationLayer) keyIterator.next();
            	mapCollection.add(il.getMapObject(fileOpener));
            }
            gdr.setMap(mapCollection);
        }        
    }
    
    
    /**
     * Returns the stored record when there is one. Otherwise, if a glyph is given, it stores the
     * glyph's default record and reruns initScaling; with a null glyph and no stored record it
     * returns null.
     */
    public GlyphDataRecord getDataRecord(InundationLayer il, MapGlyph glyph) {
    	GlyphDataRecord gdr = (GlyphDataRecord) _gdrMap.get(il);
    	if (gdr == null && glyph != null) {
    		gdr = glyph.getDefaultDataRecord();
    		GlyphDataRecord old = (GlyphDataRecord) _gdrMap.put(il, gdr);
    		initScaling();
    		if (old != null) old.deleteObservers();
    	}
    	return gdr;
    }
    
    /**
     * A null layer or record is ignored; the record it replaces, if any, has its observers removed
     * only after the new one is stored and scaling is redone.
     */
    public void setDataRecord(InundationLayer il, GlyphDataRecord gdr) {
    	if (il == null || gdr == null)
    		return;
    	GlyphDataRecord old = (GlyphDataRecord) _gdrMap.put(il, gdr);
    	initScaling();
    	if (old != null) old.deleteObservers();
    }
    
    /**
     * The drawn-flag map is a shallow copy, so the copy shares layer keys and Boolean values,
     * while every layer key and record in _gdrMap is cloned; lookups in the copy's _gdrMap with
     * the original layer objects therefore rely on InundationLayer's equals and hashCode.
     */
    public Object clone() {
    	InundationGroupGlyphDataRecord data = (InundationGroupGlyphDataRecord) super.clone();
    	data._drawLayerMap = (HashMap) _drawLayerMap.clone();
    	data._gdrMap =  new HashMap(_gdrMap.size());
    	Set keys = _gdrMap.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            InundationLayer il = (InundationLayer) i.next();
            GlyphDataRecord gdr = (GlyphDataRecord) _gdrMap.get(il);    
            data._gdrMap.put(il.clone(), gdr.clone());
        }
    	return data;
    }
    
    /**
     * A null layer returns null; an unseen layer gets false stored and returned, so this getter
     * also adds entries.
     */
    public Boolean getDrawn(InundationLayer il) {
    	if (il == null)
    		return null;
        Boolean TF = (Boolean) _drawLayerMap.get(il);
        if (TF == null) {
        	TF = new Boolean(false);
        	_drawLayerMap.put(il, TF);
        }
        return TF;
    }
    
    /**
     * Order follows HashMap iteration and is therefore unspecified.
     */
    public List getDrawnLayers() {
    	List list = new ArrayList(_drawLayerMap.size());
    	Set keys = _drawLayerMap.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            Object key = i.next();
            Boolean TF = (Boolean) _drawLayerMap.get(key);
            if (TF)
            	list.add(key);
        }
    	return list;
    }
    
    /**
     * A null flag is stored as given; getDrawn then treats the layer as unseen and replaces the
     * null with false.
     */
    public void setDrawn(InundationLayer il, Boolean TF) {
    	if (il == null)
    		return;
    	_drawLayerMap.put(il, TF);
    }
    
    public void setGlyph(InundationGroupGlyph glyph) {
    	InundationGroup ig = (InundationGroup) glyph.getMap();
    	if (ig != null) {    	    
    	    for(int ii = 0; ii < ig.getNumberOfParameters(); ii++) {
    	    	InundationParameter ip = ig.getInundationParameter(ii);
    	    	for (int jj = 0; jj < ig.getNumberOfExceedenceProbabilities(); jj++) {
    	    		InundationLayer il = ip.get(jj);
    	    		if (!_drawLayerMap.containsKey(il))
    	    			_drawLayerMap.put(il,new Boolean(false));
    	    	}
    	    }
    	}
    }
    /**
     * Both line types carry probability[,mapUrl[,flag]]: the first token is parsed as a double,
     * the second becomes the layer's map URL, and any third token, whatever its text, sets the
     * drawn flag to true.
     */
    protected void read0(String type, String param, BufferedReader input) throws IOException {
        if( type.equals("InundationLayer")) {
            StringTokenizer st = new StringTokenizer(param,",");
            double d = RMAIO.parseDouble(st.nextToken());
            Boolean B = new Boolean(false);
            String mapUrl = null;
            if (st.hasMoreTokens()){
                mapUrl = st.nextToken();
                if (st.hasMoreTokens())
                    B = new Boolean(true);
            }
            InundationLayer il = new InundationLayer(d);
            if (mapUrl != null)
                il._mapUrl = mapUrl;
            _drawLayerMap.put(il,B);
        } else if (type.equals("InundationDataRecordBegin")) {
            StringTokenizer st = new StringTokenizer(param,",");
            double d = RMAIO.parseDouble(st.nextToken());
            Boolean B = new Boolean(false);
            String mapUrl = null;
            if (st.hasMoreTokens()){
                mapUrl = st.nextToken();
                if (st.hasMoreTokens())
                    B = new Boolean(true);
            }
            InundationLayer il = new InundationLayer(d);
            if (mapUrl != null)
                il._mapUrl = mapUrl;
            String line = input.readLine();
            String gdrClass = RMAIO.getParam(line,"=");
            try {
                Class c = Class.forName(gdrClass);
                GlyphDataRecord gdr = (GlyphDataRecord) c.newInstance();
                gdr.read(input);
                _gdrMap.put(il,gdr);
            } catch (Exception e) { e.printStackTrace();}
        }
    }
    
    /**
     * Writes one block per stored record: a header, the child's own lines, then
     * GlyphDataRecordEnd. It then writes InundationLayer lines only for layers with a non-blank
     * map URL and a true flag; layers left out read back with no flag, which getDrawn treats as
     * false.
     */
    protected void write0( BufferedWriter output) throws IOException {
    	Set keys = _gdrMap.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            InundationLayer il = (InundationLayer) i.next();
            output.write("InundationDataRecordBegin=");
            output.write(RMAIO.toString(il.getExceedenceProbability()));
            // The URL is appended only when non-blank, so read0 then finds a single token and
            // leaves _mapUrl unset.
            if(il.getMapUrl().trim().length() > 0) {
                output.write(",");
                output.write(il.getMapUrl());
            }
            output.newLine();

            GlyphDataRecord gdr = (GlyphDataRecord) _gdrMap.get(il);
            gdr.write(output);
            output.write("GlyphDataRecordEnd");
            output.newLine();
         }
        keys = _drawLayerMap.keySet();
        i = keys.iterator();
        while (i.hasNext()) {
            InundationLayer il = (InundationLayer) i.next();
            if(il.getMapUrl().trim().length() > 0) {
                Boolean B = (Boolean) _drawLayerMap.get(il);
                if (B != null && B){
                    output.write("InundationLayer=");
                    output.write(RMAIO.toString(il.getExceedenceProbability()));
                    output.write(",");
                    output.write(il.getMapUrl());
                    output.write(",");
                    output.write(B.toString());
                    output.newLine();
                }
            }
         }
       
    }

}
