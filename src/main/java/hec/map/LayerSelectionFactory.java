/*
 * Maps a glyph's runtime class name to the name of a layer-selection class and builds that
 * selection component by reflection. A shared table, filled in a static block and extendable
 * through addMapping, holds the names. buildSelection looks up the glyph's exact class name, loads
 * the mapped class, and calls its four-argument constructor with the types held in CLASS_ARGS.
 * Every failure along the way prints a message to standard output and yields null rather than
 * throwing.
 */
package hec.map;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JFrame;

public class LayerSelectionFactory
{
	/**
	 * Parameter types a selection class must declare a constructor for, in this order: parent,
	 * frame, map panel, glyph. The cache fields below are still null when this initializer runs,
	 * so each entry loads its class through loadClass and stores it in its field.
	 */
	private static final Class[] CLASS_ARGS = {LayerSelectionFactory._jLayerSelectionParentClass != null ? LayerSelectionFactory._jLayerSelectionParentClass : (LayerSelectionFactory._jLayerSelectionParentClass = loadClass("hec.map.JLayerSelectionParent")),
		LayerSelectionFactory._jFrameClass != null ? LayerSelectionFactory._jFrameClass : (LayerSelectionFactory._jFrameClass = loadClass("javax.swing.JFrame")),
		LayerSelectionFactory._mapPanelClass != null ? LayerSelectionFactory._mapPanelClass : (LayerSelectionFactory._mapPanelClass = loadClass("hec.map.MapPanel")),
		LayerSelectionFactory._mapGlyphClass != null ? LayerSelectionFactory._mapGlyphClass : (LayerSelectionFactory._mapGlyphClass = loadClass("hec.map.MapGlyph"))
	};

	/**
	 * Keys and values are fully qualified class names. A key put twice keeps its last value, so
	 * FiaSystemGlyph ends up mapped to FiaSystemGlyphSelection. Several run glyphs share one
	 * selection class.
	 */
	private static Hashtable _glyphToSelection = new Hashtable();
	static
	{
		_glyphToSelection.put("hec.map.dlg.DlgGlyph", "hec.map.dlg.DlgLayerSelection");
		_glyphToSelection.put("hec.map.tin.TinGlyph", "hec.map.tin.TinLayerSelection");
		_glyphToSelection.put("hec.map.aishape.AiShapeGlyph", "hec.map.aishape.AiShapeLayerSelection");
		_glyphToSelection.put("hec.map.image.ImageGlyph", "hec.map.image.ImageLayerSelection");
		_glyphToSelection.put("hec.map.dxf.DxfGlyph", "hec.map.dxf.DxfLayerSelection");
		_glyphToSelection.put("hec.fia.client.FiaSystemGlyph", "hec.fia.client.FiaSystemLayerSelection");
		_glyphToSelection.put("hec.map.dem.DemGlyph", "hec.map.dem.DemLayerSelection");
		_glyphToSelection.put("hec.map.aidem.AiDemGlyph", "hec.map.aidem.AiDemLayerSelection");
		_glyphToSelection.put("hec.map.nettin.NetTinGlyph", "hec.map.nettin.NetTinLayerSelection");
		_glyphToSelection.put("hec.map.inundation.InundationGroupGlyph", "hec.map.inundation.InundationGroupSelection");
		_glyphToSelection.put("hec.map.raster.RasterGlyph", "hec.map.raster.RasterLayerSelection");
		_glyphToSelection.put("hec.watershed.map.raster.dbf.RasterDbfGlyph", "hec.watershed.map.raster.dbf.RasterDbfLayerSelection");
                _glyphToSelection.put("wcds.cavi.client.ForecastAltGlyph", "wcds.cavi.client.ForecastAltGlyphSelection");
                _glyphToSelection.put("hec.gridUtil.client.GridDataManagerGlyph", "hec.gridUtil.client.GridGlyphSelection");
                _glyphToSelection.put("hec.gridUtil.client.SingleGridManagerGlyph", "hec.gridUtil.client.SingleGridGlyphSelection");                
                _glyphToSelection.put("hec.map.streamAlignment.StreamAlignmentGlyph", "hec.map.StreamAlignmentGlyphSelection");
		_glyphToSelection.put("hec.dssmapgui.client.DmgTSLocationGlyph", "hec.dssmapgui.client.DmgTSLocationGlyphSelection");
		_glyphToSelection.put("hec.watershed.client.StudySystemGlyph", "hec.watershed.client.StudySystemGlyphSelection");
                _glyphToSelection.put("hec.rss.client.RssSystemGlyph", "hec.rss.client.RssSystemGlyphSelection");
                _glyphToSelection.put("hec.ras.client.RasSystemGlyph", "hec.ras.client.RasSystemGlyphSelection");
		_glyphToSelection.put("hec.fia.client.FiaSystemGlyph", "hec.fia.client.FiaSystemGlyphSelection");
                _glyphToSelection.put("hec.client.SimulationRunGlyph", "hec.client.SimulationRunGlyphSelection");
                _glyphToSelection.put("hec.rss.client.RssSimRunGlyph", "hec.client.SimulationRunGlyphSelection");
                _glyphToSelection.put("hec.rss.client.FiaSimRunGlyph", "hec.client.SimulationRunGlyphSelection");
                _glyphToSelection.put("hec.rss.client.PrmSimRunGlyph", "hec.client.SimulationRunGlyphSelection");
                _glyphToSelection.put("hec.fda.client.InventoryGlyph", "hec.map.DefaultLayerSelection");
                _glyphToSelection.put("hec.resprm.client.ResPrmNetworkGlyph", "hec.res.client.ResNetworkGlyphSelection");
}

    static Class _jLayerSelectionParentClass;
    static Class _jFrameClass;
    static Class _mapPanelClass;
    static Class _mapGlyphClass;

/**
 * Adds or replaces the selection class for a glyph class, and does nothing if either name is null.
 * The names are not checked until buildSelection uses them.
 */
public static void addMapping(String mapGlyphClass, String glyphSelectionClass)
{
    if((glyphSelectionClass == null) || (mapGlyphClass == null))	
        return;
    _glyphToSelection.put(mapGlyphClass, glyphSelectionClass);
}

/**
 * Returns null for a null glyph, an unmapped class, an unloadable class, or any failure to find,
 * access or run the constructor, including a result that is not a JLayerSelection.
 */
public static Component buildSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel panel, MapGlyph g)
{
	JLayerSelection ls = null;	

	if(g == null)
	return null;

	// get the glyph class name
	String glyphClassName = g.getClass().getName();

	// get selection class name
	String selectionClassName = (String)_glyphToSelection.get(glyphClassName);

	// Lookup uses the exact class name, so a subclass of a mapped glyph has no entry unless it is
	// added itself.
	if(selectionClassName == null)
	{			
		// failed to find class name
		System.out.println("buildSelection: failed to find LayerSelection for "+glyphClassName);
		return null;
	}

	// load Class
	Class selectionClass = null;
	try
	{
		selectionClass = Class.forName(selectionClassName);
	}
	catch(ClassNotFoundException cfe)
	{
		System.out.println("buildSelection: failed to load Class for "+selectionClassName);
		return null;
	}

	try
	{
		// getDeclaredConstructor needs a constructor declared in the selection class itself with
		// exactly these parameter types; one inherited from a superclass is not found.
		Constructor c = selectionClass.getDeclaredConstructor(CLASS_ARGS);
		ls = (JLayerSelection)c.newInstance(parent, parentFrame, panel, g);		
		return ls;
	}
	catch(InvocationTargetException ite)
	{
		// The constructor itself threw, so the underlying exception, not the wrapper, is reported
		// and its stack trace printed.
		System.out.println("buildSelection: failed to create LayerSelection for "+selectionClassName+" glyph "+glyphClassName+" Error:"+ite.getTargetException());
		ite.getTargetException().printStackTrace();
		return null;
	}
	catch(Exception e)
	{
		// Covers NoSuchMethodException, access and instantiation failures, and a
		// ClassCastException from the cast above.
		System.out.println("buildSelection: failed to create LayerSelection for "+selectionClassName+" glyph "+glyphClassName+" Error:"+e);
		return null;
	}
}

/**
 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
 * message, which lets the CLASS_ARGS initializer call it without a try block.
 */
static Class loadClass(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}
