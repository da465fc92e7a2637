package hec.map;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

public class MapGlyphFactory
{
	public static Map mapGlyphMapping = null;

	/*
	 * Map of the glyphs with the key being the map class or interface name
	 * and the values being the glyphs to display. mapGlyphMapping is a
	 * read-only view of it.
	 */
	private static Map _mapGlyphMapping = null;

	static
	{
		_mapGlyphMapping = new Hashtable();

		_mapGlyphMapping.put("hec.map.dlg.DlgMap", "hec.map.dlg.DlgGlyph");

		_mapGlyphMapping.put("hec.map.dxf.DxfMap", "hec.map.dxf.DxfGlyph");

		_mapGlyphMapping.put("hec.map.image.ImageMap", "hec.map.image.ImageGlyph");

		_mapGlyphMapping.put("hec.map.tin.TinMap", "hec.map.tin.TinGlyph");

		_mapGlyphMapping.put("hec.map.aishape.AiShapeMap", "hec.map.aishape.AiShapeGlyph");
		
		_mapGlyphMapping.put("hec.map.streamAlignment.StreamAlignmentIfc", "hec.map.streamAlignment.StreamAlignmentGlyph");

		_mapGlyphMapping.put("hec.fia.model.FiaSystem", "hec.fia.client.FiaSystemGlyph");

		_mapGlyphMapping.put("hec.rss.model.RssSystem", "hec.rss.client.RssSystemGlyph");

		_mapGlyphMapping.put("hec.sid.model.SidSystem", "hec.sid.client.SidSystemGlyph");

		_mapGlyphMapping.put("hec.sid.model.SidDamageAreaManager", "hec.sid.client.SidDamageAreaGlyph");

		_mapGlyphMapping.put("hec.sid.model.SidLeveeManager", "hec.sid.client.SidLeveeGlyph");

		_mapGlyphMapping.put("hec.dssmapgui.model.TSLocationSet", "hec.dssmapgui.client.DmgTSLocationGlyph");

		_mapGlyphMapping.put("hec.map.dem.DemMap", "hec.map.dem.DemGlyph");

		_mapGlyphMapping.put("hec.map.aidem.AiDemMap", "hec.map.aidem.AiDemGlyph");

		_mapGlyphMapping.put("hec.map.nettin.NetTinMap", "hec.map.nettin.NetTinGlyph");

		_mapGlyphMapping.put("hec.map.inundation.InundationGroup", "hec.map.inundation.InundationGroupGlyph");

		_mapGlyphMapping.put("hec.gridUtil.model.GridDataManager", "hec.gridUtil.client.GridDataManagerGlyph");

		_mapGlyphMapping.put("hec.gridUtil.model.SingleGridManager", "hec.gridUtil.client.SingleGridManagerGlyph");

		_mapGlyphMapping.put("hec.dssgui.SingleGrid", "hec.dssgui.SingleGridGlyph");
		
		_mapGlyphMapping.put("hec.ras.model.Geometry", "hec.ras.client.RasSystemGlyph");

		_mapGlyphMapping.put("wcds.cavi.model.ForecastRun", "wcds.cavi.client.ForecastAltGlyph");

		_mapGlyphMapping.put("wcds.cavi.model.TrialForecastRun", "wcds.cavi.client.ForecastAltGlyph");

		_mapGlyphMapping.put("hec.watershed.model.Study", "hec.watershed.client.StudySystemGlyph");
		
		_mapGlyphMapping.put("hec.map.raster.RasterMap", "hec.map.raster.RasterGlyph");
		
		_mapGlyphMapping.put("hec.fda.model.Inventory", "hec.fda.client.InventoryGlyph");
		
		_mapGlyphMapping.put("hec.fda.model.structDamComp.StructDamageDataList", "hec.fda.client.StructureDamageGlyph");
		
		_mapGlyphMapping.put("hec.rss.model.RssSimulationRun", "hec.rss.client.RssSimRunGlyph");
		
		_mapGlyphMapping.put("hec.fia.model.FiaSimulationRun", "hec.fia.client.FiaSimRunGlyph");
		
		_mapGlyphMapping.put("hec.resprm.model.PrmSimulationRun", "hec.resprm.client.PrmSimRunGlyph");
		
		_mapGlyphMapping.put("hec.model.SimulationRun", "hec.client.SimulationRunGlyph");
		
		_mapGlyphMapping.put("hec.watershed.map.raster.dbf.RasterDbfMap", "hec.watershed.map.raster.dbf.RasterDbfGlyph");
		
		_mapGlyphMapping.put("hec.glm.model.GlmSystem", "hec.glm.client.GlmLocationGlyph");
		
		_mapGlyphMapping.put("hec.res.model.ResNetwork", "hec.res.client.ResNetworkGlyph");
		
		_mapGlyphMapping.put("hec.resprm.model.ResPrmNetwork", "hec.resprm.client.ResPrmNetworkGlyph");

		// This is a read-only view, not a copy, so entries added later also appear through it.
		mapGlyphMapping = Collections.unmodifiableMap(_mapGlyphMapping);
	}

	public static void addMapping(
		String mapObjectInterfaceClass,
		String mapGlyphClass)
	{
		// Hashtable rejects null keys and values, so null arguments are ignored instead of
		// throwing.
		if (mapObjectInterfaceClass == null || mapGlyphClass == null)
			return;

		// Replaces any existing entry for the same name, including the built-in ones. The change
		// applies from the next lookup on and shows through mapGlyphMapping.
		_mapGlyphMapping.put(mapObjectInterfaceClass, mapGlyphClass);
	}

	/**
	 * This creates a new MapGlyph
	 * 
	 * @param panel
	 *            <b>MapPanel</b> the panel that this glyph is in
	 * 
	 * @param map
	 *            <b>MapObjectInterface</b> the map to base the creation on
	 * 
	 * @return <b>MapGlyph</b> the newly created MapGlyph
	 */
	public static MapGlyph newMapGlyph(MapPanel panel, MapObjectInterface map)
	{
		if (map == null)
			return null;

		Class[] classes = getClassesForInstantiation(map.getClass());

		// The no-argument constructor is tried first, and the panel and map are then set on the
		// result. The (MapPanel, map type) constructor is tried only if that gives null. When
		// nothing is mapped, classes[0] is null, both attempts fail inside their catches and null
		// is returned.
		MapGlyph glyph = instantiateDefaultGlyph(classes[0]);

		if (glyph != null)
		{
			glyph.setMapPanel(panel);
			glyph.setMap(map);

			return glyph;
		}

		glyph = instantiateGlyph(classes, panel, map);

		if (glyph == null)
		{
			System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + map.getClass().getName());
		}

		return glyph;
	}

	/**
	 * This creates a new MapGlyph using the glyph's no-argument constructor
	 * 
	 * @param mapclass
	 *            <b>class</b> map class to get a glyph for
	 * 
	 * @return <b>MapGlyph</b> the newly created MapGlyph
	 */
	public static MapGlyph newMapGlyph(Class mapclass)
	{
		// No panel or map is set on the result. Null when nothing is mapped or the glyph has no
		// usable no-argument constructor.
		Class[] classes = getClassesForInstantiation(mapclass);

		MapGlyph glyph = instantiateDefaultGlyph(classes[0]);

		return glyph;
	}

	/**
	 * This creates a new MapGlyph Uses the glyph class that this map is mapped
	 * to else null
	 * 
	 * @param glyphClass
	 *            <b>Class</b> the class to create an instance of
	 * 
	 * @return <b>MapGlyph</b> the newly created MapGlyph
	 */
	private static MapGlyph instantiateDefaultGlyph(Class glyphClass)
	{
		try
		{
			// Any failure is swallowed so the caller can fall back: no public no-argument
			// constructor, a constructor that throws, a null class, or a result that is not a
			// MapGlyph.
			MapGlyph g = (MapGlyph) glyphClass.newInstance();
			return g;
		}
		catch (Exception e)
		{
		}

		return null;
	}

	// cached MapPanel class used to look up the glyph constructor
	static Class mapPanelClass;

	/**
	 * This creates a new MapGlyph through its (MapPanel, map class) constructor
	 * 
	 * @param classes
	 *            <b>Class[]</b> [0] the glyph class to create an instance of,
	 *            [1] the map class of the constructor's second argument
	 * 
	 * @param panel
	 *            <b>MapPanel</b> the panel that this glyph is in
	 * 
	 * @param map
	 *            <b>MapObjectInterface</b> the map to base the creation on
	 * 
	 * @return <b>MapGlyph</b> the newly created MapGlyph
	 */
	private static MapGlyph instantiateGlyph(
		Class[] classes,
		MapPanel panel,
		MapObjectInterface map)
	{
		Class glyphClass = classes[0];
		Class mapClass = classes[1];

		MapGlyph glyph = null;

		try
		{
            // MapPanel is resolved by name once and then cached. classForName throws an Error,
            // which the catch (Exception) clauses below do not catch.
            Class[] classargs = {(mapPanelClass == null ? (mapPanelClass =  classForName("hec.map.MapPanel")) : mapPanelClass),
								 mapClass};
			Constructor constructor = glyphClass.getConstructor(classargs);

			if (constructor == null)
			{
				return null;
			}

			Object[] objargs = { panel, map };

			glyph = (MapGlyph) constructor.newInstance(objargs);
		}
		catch (InvocationTargetException ite)
		{
			// Reached when the glyph constructor itself threw; the cause's stack trace is printed
			// rather than the wrapper's.
			System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + mapClass.getName());
			System.out.println("MapGlyphFactory: " + ite.toString());
			ite.getTargetException().printStackTrace();
		}
		catch (Exception ee)
		{
			// Covers a missing or non-public constructor, an abstract glyph class, a null glyph
			// class and a failed cast; each gives null.
			System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + mapClass.getName());
			System.out.println("MapGlyphFactory: " + ee.toString());
			ee.printStackTrace();
		}

		return glyph;
	}

	/**
	 * This looks up the glyph class mapped to the map class, then to the
	 * interfaces it implements, then to its superclasses.
	 * 
	 * @param mapClass
	 *            <b>class</b> the map class that the search is started at
	 * 
	 * @return <b>Class[]</b> array of 2 items: 0 is the glyph class (null if
	 *         none was found), 1 is the class or interface the glyph was found
	 *         for
	 */
	private static Class[] getClassesForInstantiation(Class mapClass)
	{
		// Search order is the exact class name, then the interfaces this class itself declares (in
		// declared order, first match wins), then each superclass up to java.lang.Object. For
		// class C extends B implements I, the names tried are C, I, B, then Object.
		// Superinterfaces and interfaces of superclasses are not tried. For an interface passed
		// in, getSuperclass is null, so only its name and direct superinterfaces count.
		String strMapClass = mapClass.getName();
		Class[] classes = new Class[2];
		classes[1] = mapClass;

		Object o = _mapGlyphMapping.get(strMapClass);

		// Values are either a glyph class name not yet loaded or an already loaded Class. No entry
		// or any other value leaves classes[0] null.
		if (o instanceof String)
		{
			// A glyph class that fails to load is logged, and the search goes on to the next
			// candidate instead of stopping.
			try
			{
				classes[0] = Class.forName((String) o);
				_mapGlyphMapping.put(strMapClass, classes[0]);
			}
			catch (Exception e)
			{
				System.out.println("Unable to instantiate class for Map: " + strMapClass + "  " + e);
			}
		}
		else if (o instanceof Class)
		{
			classes[0] = (Class) o;
		}

		if (classes[0] == null)
		{
			Class[] mapclassifcs = classes[1].getInterfaces();

			for (int ii = 0; mapclassifcs != null && ii < mapclassifcs.length; ii++)
			{
				Class tMapclass = mapclassifcs[ii];
				strMapClass = tMapclass.getName();
				o = _mapGlyphMapping.get(strMapClass);

				if (o instanceof String)
				{
					try
					{
						classes[0] = Class.forName((String) o);
						_mapGlyphMapping.put(strMapClass, classes[0]);
					}
					catch (Exception e)
					{
						System.out.println("Unable to instantiate class for Map Interface: " + strMapClass + "  " + e);
					}
				}
				else if (o instanceof Class)
				{
					classes[0] = (Class) o;
				}

				if (classes[0] != null)
				{
					// classes[1] records the type that matched, and instantiateGlyph uses it as
					// that exact constructor parameter type.
					classes[1] = tMapclass;
					break;
				}
			}

			Class superClass = classes[1].getSuperclass();
			while (superClass != null && classes[0] == null)
			{
				strMapClass = superClass.getName();
				o = _mapGlyphMapping.get(strMapClass);

				if (o instanceof String)
				{
					try
					{
						classes[0] = Class.forName((String) o);
						_mapGlyphMapping.put(strMapClass, classes[0]);
					}
					catch (Exception e)
					{
						System.out.println("Unable to instantiate class for Map Interface: " + strMapClass + "  " + e);
					}
				}
				else if (o instanceof Class)
				{
					classes[0] = (Class) o;
				}

				if (classes[0] != null)
				{
					classes[1] = superClass;
					break;
				}

				superClass = superClass.getSuperclass();
			}
		}

		return classes;
	}

	/**
	 * This will return the glyph class associated with a map.
	 *   
	 * @param map
	 *            <b>MapObjectInterface</b> this is the map
	 * @return <b>Class</b> the class of the glyph
	 */
	public static Class getGlyphClassFor(MapObjectInterface map)
	{
		if (map == null)
			return null;

		// Null when neither the class, its declared interfaces nor its superclasses are mapped.
		Class [] clsInfo = getClassesForInstantiation( map.getClass() );
		if (clsInfo != null) return clsInfo[0];
		return null;
	}
	
	/**
	 * Loads a class by name, turning a missing class into a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Turning the checked exception into an Error lets it pass through catch (Exception)
			// blocks.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
