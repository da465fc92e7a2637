/*
 * Represents one elevation map for a single exceedence probability. setMapUrl accepts a URL only
 * when MapObjectFactory maps it to a subclass of hec.map.ElevationMap. getMapObject then opens and
 * loads that map on first use and caches it in a transient field, which setMapUrl clears. Equality
 * and hashing rest on the probability and URL together, so the cached map and class name play no
 * part. growExtents goes through getMapObject, so asking for extents opens the map file the first
 * time.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.WorldRect;

import java.io.IOException;
import java.lang.reflect.Field;

/** an Inundation Layer is a single elevation map for one exceedence probability.
 *
 */
public class InundationLayer
	extends NamedType
	implements Cloneable
{
	double _exceedenceProbability;
	String _mapUrl = "";
	String _mapClassName;
	/**
	 * Transient, so serialization does not carry it and getMapObject rebuilds it; null means the
	 * map is not loaded yet.
	 */
	transient MapObject _mapObject;
 
    
    public InundationLayer(double exceedenceProbability) { _exceedenceProbability = exceedenceProbability; }
 
    public InundationLayer() { }
    
    public Object clone()
    {
    	Object clone = null;
    	try {
    		clone = super.clone();
    	} catch (Exception e) {
    		System.out.println(e);
    	}
    	return clone;
    }

    /**
     * Opens and loads the map once and caches it. When no file id is obtained, null is returned
     * and nothing is cached, so a later call tries again.
     */
    public MapObject getMapObject(FileOpener fileOpener)
	{
		if (_mapObject == null) {
			Identifier mapId = new Identifier(_mapUrl);
			// the AppDaddy workspace is used when present, otherwise the given FileOpener
			Identifier fileId = null;
			if (AppDaddy.getWorkspace() != null) {
				fileId = AppDaddy.getWorkspace().openFile(mapId,true);
			} else {
				try {
					fileId = fileOpener.openFile(mapId,false);
				} catch (Exception e) {
					System.out.println("Error opening Inundation Layer Map file. " + e);
				}
			}
			if (fileId == null) return null;
			_mapObject = MapObjectFactory.newMapObject(fileOpener,fileId);
			// Loaded at once, so its extent and elevation range (which scales the colours of the
			// group's layers) are known before its first draw.
			try {
				if (_mapObject != null) _mapObject.load();
			} catch (IOException e) {
				System.out.println("Error loading Inundation Layer Map file. " + e);
			}
		}
		return _mapObject;
	}


	public boolean equals(Object o)
	{
		if (!(o instanceof InundationLayer))
			return super.equals(o);
		InundationLayer il = (InundationLayer)o;
		if (il._exceedenceProbability == _exceedenceProbability && il._mapUrl.equals(_mapUrl))
			return true;
		return false;
	}

	public int hashCode()
	{
		// Combines the URL hash and the Double hash of the probability with the usual 31
		// multiplier, matching the two fields that equals compares.
		int hashCode = _mapUrl.hashCode();
		int dum = 0;
		if (_mapUrl.length() > 0)
			dum = 0;
		Double probability = new Double(_exceedenceProbability);
		hashCode = 31 * hashCode + probability.hashCode();
		return hashCode;
	}

	public String getMapClassName() { return _mapClassName; }

	public static String findMapClassNameForUrl(String url)
	{
		if (url == null) url = "";
		String mapClassName = null;
		if (url.length() > 0) {
			Class mapClass = MapObjectFactory.getClassForUrl(url);
			if (mapClass != null) mapClassName = mapClass.getName();
		}
		return mapClassName;
	}

	public boolean setMapUrl(String url)
	{
        if (url == null) url = "";
        // The cached class name and map are dropped before the URL is checked, so a rejected or
        // changed URL never leaves the old map in place. An empty URL is accepted with a null
        // class name.
        _mapClassName = null;
        _mapObject = null;
        if (url.length() > 0) {
        	Class mapClass = MapObjectFactory.getClassForUrl(url);
        	// The ElevationMap class is looked up once and kept in a static field; classForName
        	// turns a missing class into NoClassDefFoundError.
        	if (elevationMapClass == null)
        		elevationMapClass = classForName("hec.map.ElevationMap");
        	if (mapClass == null || !elevationMapClass.isAssignableFrom(mapClass)) {
        		_mapUrl = "";
        		return false;
        	}
    		_mapClassName = mapClass.getName();
        }
		_mapUrl = url;
		return true;
	}
 
    public double getExceedenceProbability() { return _exceedenceProbability; }

    public String getMapUrl() { return _mapUrl; }

    public String toString() { return _mapUrl; }
    
    public void load() { }

	public void unload() { }
	
	public void growExtents(WorldRect extents)
	{
		// With no workspace, getMapObject calls openFile on a null opener. The exception is caught
		// and printed, null comes back, and the extents are left unchanged.
		MapObject map = getMapObject(AppDaddy.getWorkspace());
		if (map != null) extents.grow(map.getExtent());
	}

	static private Class elevationMapClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object getFieldObject(Field fld)
	{
		try {
			Object obj = fld.get(this);
			return obj;
		} catch(IllegalAccessException e) { }
		return super.getFieldObject(fld);
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try {
			fld.set(this,fobj);
			return true;
		} catch(IllegalAccessException e) { }
		  catch(IllegalArgumentException e) { }
		// Falls back to NamedType when access is denied or the value does not fit the field's
		// type.
		return super.setFieldObject(fld,fobj);
	}
	
}
