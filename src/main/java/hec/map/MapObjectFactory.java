package hec.map;

import hec.appInterface.FileOpener;
import hec.io.Identifier;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
* Maps are loaded using the MapObjectFactory
 *
 */
public class MapObjectFactory
{
	/**
	 * Keys are matched exactly against the text after the last dot, so "SHP" finds nothing;
	 * several extensions share one class.
	 */
	static private  Hashtable	 _extToClsName = new Hashtable();
	static 
	{
	    _extToClsName.put("dlg", "hec.map.dlg.DlgMap");
	    _extToClsName.put("dlgbin", "hec.map.dlg.DlgMap");
	    _extToClsName.put("dxf", "hec.map.dxf.DxfMap");
	    _extToClsName.put("img", "hec.map.image.ImageMap");
	    _extToClsName.put("tin", "hec.map.tin.TinMap");
	    _extToClsName.put("shp", "hec.map.aishape.AiShapeMap");
	    _extToClsName.put("dem", "hec.map.dem.DemMap");
	    _extToClsName.put("asc", "hec.map.aidem.AiDemMap");
	    _extToClsName.put("net", "hec.map.nettin.NetTinMap");
	    _extToClsName.put("netbin", "hec.map.nettin.NetTinMap");
	    _extToClsName.put("ifg", "hec.map.inundation.InundationGroup");
	    _extToClsName.put("smrmp", "hec.map.raster.RasterMap");
	    _extToClsName.put("rdbf", "hec.watershed.map.raster.dbf.RasterDbfMap");	
	};

/** Static factory method to create an instance of a MapObject
 *	corresponding to the filestring passed.
 *	@param fileOpener an implementation of <code>FileOpener</code> that is
 *	set on the created map.
 *	@param filestring this parameter is used to determine the type of MapObject
 *	by its extension.
 *
 *	@return Returns right a subclass of MapObject
 */
	public static MapObject newMapObject(FileOpener fileOpener, String filestring)
	{
		// A String path goes straight to extension lookup, so the chosen class needs a constructor
		// taking exactly a String.
		if(filestring == null) return null;
		MapObject map = getMapByExtension(fileOpener, filestring);
		return map;
	}

	/** Static factory method to create an instance of a MapObject
 *	corresponding to the Identifier passed.
 *	@param fileOpener an implementation of <code>FileOpener</code> that is
 *	set on the created map.
 *	@param id the identifier of the map.  If it is a MapIdentifier with a
 *	class name, that class is instantiated; otherwise the type is found
 *	from the extension.  Other Identifiers are wrapped in a MapIdentifier.
 *
 *	@return Returns right a subclass of MapObject
 */

	 public static MapObject newMapObject(FileOpener fileOpener, Identifier id)
	 {
		 if(id == null) return null;
		 MapObject map = null;
		 if(id instanceof MapIdentifier)
		 {
			 MapIdentifier mapId = (MapIdentifier)id;
			 // An empty class name or the literal text "null" counts as unset.
			 if(mapId.getClassName() == null ||
			 	mapId.getClassName().equals("") ||
				mapId.getClassName().equalsIgnoreCase("null"))
			 {
				 map = getMapByExtension(fileOpener, mapId);
				 if(map != null)
				 {
					 String className = map.getClass().getName();
					 // Stores the resolved class on the identifier so later calls instantiate it
					 // directly.
					 mapId.setClassName(className);
				 }
			 }
			 else
			 {
				 String className = mapId.getClassName();
				 Object obj = null;
				 try
				 {
					 Class mapClass = Class.forName(className);
					 // A named class needs a no-argument constructor; a failure to create it is
					 // printed and leaves map null.
					 obj = mapClass.newInstance();
				 }
				 catch(ClassNotFoundException cnfe)
				 {
					 // try this way
					 obj = null;
					 // An unknown class name falls back to the extension and replaces the stored
					 // name.
					 map = getMapByExtension(fileOpener, mapId);
					 if(map != null)
					 {
						 className = map.getClass().getName();
						 mapId.setClassName(className);
					 }

				 }
				 catch(InstantiationException ie)
				 {
					 System.out.println("Instantiation Exception with MapObject "+ className +
						 "  " + ie);
					 ie.printStackTrace();
				 }
				 catch(IllegalAccessException iae)
				 {
					 System.out.println("IllegalAccess Exception with "+ className +
						 "  " + iae);
					 iae.printStackTrace();
				 }
				 // A created object that is not a MapObject yields null.
				 if( obj instanceof  MapObject)
				 {
					 map = (MapObject)obj;
					 map.setMapIdentifier(mapId);
					 map.setFileOpener(fileOpener);
				 }
			 }
		 }
		 else
		 {
			 MapIdentifier mapId = new MapIdentifier(id);
			 // The wrapped identifier takes the MapIdentifier branch on this call.
			 map = newMapObject(fileOpener, mapId);
		 }
		 return map;
	 }

	 /** makes a new instance of map class based on the type of identifier
	  */
	private static MapObject getMapByExtension(FileOpener fileOpener, Object mapId)
	{
		Class[] c;
		MapObject map = null;
		String path = null;
		if(mapId instanceof MapIdentifier)
		{
			path = ((MapIdentifier)mapId).getPath();
		}
		else if(mapId instanceof String)
			path = (String)mapId;
		if(path == null)
			return null;
		Class mapClass = getClassForUrl(path);
		Object[] args = new Object[1];
		args[0] = mapId;
		if(mapClass != null)
		{
			try
			{
				Constructor[] ctors = mapClass.getDeclaredConstructors();
				for(int i=0;i<ctors.length;++i)
				{
					c = ctors[i].getParameterTypes();
					// Matches only when the single parameter type equals the runtime class of
					// mapId exactly; the first such constructor is used.
					if(c.length == 1 && c[0].equals(mapId.getClass()))
					{
						// A constructor that cannot be accessed throws here and, like any other
						// failure, returns null.
						map = (MapObject)ctors[i].newInstance(args);
						map.setFileOpener(fileOpener);
						break;
					}
				}
				if(map == null)
				{
					System.out.println("ERROR:Failed to find Map Contructor for " +
						mapClass.getName() +" using "+ mapId.getClass());
				}
			}
			catch(SecurityException se)
			{
				System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. Please update your java.policy file. " +
					se);
				return null;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("ERROR:Failed to create Map " +
					mapClass.getName() +" "+ e);
				return null;
			}
		}
		else
		{
			System.out.println("ERROR:Unknown Map type for URL: '"+  path+"'");
		}
		return map;
	}

	public static Class getClassForUrl(String path)
	{
		if(path == null)
			return null;
		// The extension is the text after the last dot: "data/river.dlgbin" gives "dlgbin"; no dot
		// gives null.
		int idx = path.lastIndexOf(".");
		if(idx < 0)
			return null;

		String ext= path.substring(idx+1);
		String mapClassName = (String)_extToClsName.get(ext);
		// unknown extension
		if(mapClassName == null)
			return null;
		try
		{
			// Classes load only when their extension is used, so a missing class fails just for
			// that type.
			Class mapClass = Class.forName(mapClassName);
			return mapClass;
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("Map Object class not found. " + e);
			return null;
		}
		
	}
}
