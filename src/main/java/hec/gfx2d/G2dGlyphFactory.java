package hec.gfx2d;

import hec.geometry.Scale;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
  * A "factory" for Glyph objects (a "product"), created according to the type of 
  * G2dObject (an "abstraction" of a product) and the specified viewport. 
  * <p> Glyphs are drawable versions of g2d objects. Each g2d object has 
  * a corresponding Glyph that can draw the object using the basic drawing methods 
  * of a viewport.
 * @see G2dObject
 * @see G2dGlyph
 *
 */
public class G2dGlyphFactory {
  /**
   * Returns a map with current mappings from G2dObject class name (key) to the 
   * name of the G2dGlyph class used to draw the G2dObject (value).
   */
  public static Map g2dGlyphMapping = null; // map<g2dClassName,glyphClassName>
  private static Map _g2dGlyphMapping = null; // g2d class name -> glyph class name, or loaded glyph Class
  static {
    // initialize mapping of G2dObject classes to G2dGlyph classes
    _g2dGlyphMapping = new Hashtable();
    // Keys must match Class.getName() exactly, as fully qualified names.
    _g2dGlyphMapping.put("hec.gfx2d.SimpleArray"        ,"hec.gfx2d.SimpleArrayGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleSeasonalData" ,"hec.gfx2d.SimpleSeasonalDataGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.ComplexSeasonalData","hec.gfx2d.ComplexSeasonalDataGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimplePairedValuesData"  ,"hec.gfx2d.SimplePairedValuesDataGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleDSSTimeSeries"     ,"hec.gfx2d.SimpleDSSTimeSeriesGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.TimeSeriesDataSetBase"   ,"hec.gfx2d.TimeSeriesGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.TimeSeriesDataSet"       ,"hec.gfx2d.TimeSeriesGlyph");
    _g2dGlyphMapping.put("hec.data.DataSet"                  ,"hec.gfx2d.DataSetGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleDSSPairedData"     ,"hec.gfx2d.SimpleDSSPairedDataGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.PairedDataSet"           ,"hec.gfx2d.PairedDataGlyph");

    _g2dGlyphMapping.put("hec.gfx2d.SimpleJTableData"   ,"hec.gfx2d.SimpleJTableGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleJTableStepData"   ,"hec.gfx2d.SimpleJTableStepGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleJTableSeasonalData"   ,"hec.gfx2d.SimpleJTableSeasonalGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SimpleJTableBarData"   ,"hec.gfx2d.SimpleJTableBarGlyph");
    // SimpleBarDSSTimeSeries and SimpleBarArray have no entry: the lookup reaches their
    // superclasses, whose glyphs take the superclass in their constructors.
    
    // Classes are only loaded by name when looked up. If one is missing from the classpath, a
    // message is printed and the search moves on to interfaces and the superclass.
    _g2dGlyphMapping.put("hec.fia.model.OutputIrDataPlotObject"  ,"hec.fia.client.OutputIRDataGlyph");
    _g2dGlyphMapping.put( "hec.fda.client.ErrorDistributionPlotData", "hec.fda.client.ErrorDistributionDataGlyph");
    _g2dGlyphMapping.put("hec.data.tx.VerifyTimeSeriesDataSet","hec.data.tx.awt.VerifyTimeSeriesGlyph");
    _g2dGlyphMapping.put("hec.data.tx.TimeSeriesEditorDataSet","hec.data.tx.awt.VerifyTimeSeriesGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.ScrollViewData","hec.gfx2d.ScrollViewGlyph");
    _g2dGlyphMapping.put("hec.data.tx.awt.DataSetTxData", "hec.data.tx.awt.DataSetTxGlyph");
    _g2dGlyphMapping.put("hec.data.tx.awt.InterpolationLineData", "hec.data.tx.awt.InterpolationLineGlyph");
    _g2dGlyphMapping.put("com.rma.client.ProfileDataG2dObject", "com.rma.client.ProfileDataG2dGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.TimeWindowPlotData", "hec.gfx2d.TimeWindowPlotGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.SeasonalPairedValuesData", "hec.gfx2d.SeasonalPairedValuesGlyph");
    _g2dGlyphMapping.put("hec.gfx2d.PairedValuesExtData", "hec.gfx2d.PairedValuesExtDataGlyph");

    // public read-only view of the mapping
    g2dGlyphMapping = Collections.unmodifiableMap(_g2dGlyphMapping);
  }

  /**
   * Add a mapping from G2dObject class to G2dGlyph class. The g2dGlyphDataClass
   * is the name of the class for the G2dObject, and g2dGlyphClass is the name of the
   * G2dObject drawing class.
   * @param g2dGlyphDataClass The name of the G2dObject class
   * @param g2dGlyphClass The name of the G2dGlyph class
   */
  static public void addMapping(String g2dGlyphDataClass, String g2dGlyphClass) {
    // Null names are ignored. A later call for the same data class replaces its earlier mapping.
    if (g2dGlyphDataClass == null || g2dGlyphClass == null)
      return;
    _g2dGlyphMapping.put(g2dGlyphDataClass, g2dGlyphClass);
    // Rewrapping keeps the public field pointing at a view of the current map.
    g2dGlyphMapping = Collections.unmodifiableMap(_g2dGlyphMapping);
  }

  /**
   * Return a new G2dGlyph instance according to a G2dObject's class using the
   * active mapping from G2dObject to G2dGlyph names. A glyph is created only if
   * there's a map from G2dObject to G2dGlyph, both classes are in the CLASSPATH
   * and the glyph has a constructor taking Viewport, G2dObject and Scale objects.
   * @param view The viewport to which this glyph will be drawn
   * @param obj the drawable G2dObject object
   * @param scl the scale in which the trace is drawn
   * @return The G2dGlyph object
   */
  public static G2dGlyph newG2dGlyph(Viewport view, G2dObject obj, Scale scl) {
    // The search starts from the runtime class of the object.
    Class g2dclass = obj.getClass();
    return lookupG2dGlyphClass(view,obj,g2dclass,scl);
  }

  /**
   * Lookup g2d glyph class internal routine. This method is called recursively to
   * find a mapping to the G2dGlyph class for the current G2dObject class or a 
   * G2dObject interface.
   * @param view the Viewport instance for which this G2dGlyph was setup
   * @param obj the G2dObject instance for this G2dGlyph
   * @param cls the current class being used to lookup the G2dGlyph mapping
   * @param scl the Scale instance for which this G2dGlyph was setup
   * @return G2dGlyph a new instance of G2dGlyph, null if instance could not be created
   */
  private static G2dGlyph lookupG2dGlyphClass(Viewport view, G2dObject obj, Class cls, Scale scl) {
    // Reached past Object, or past an interface, which has no superclass. No glyph is found on
    // this path.
    if (cls==null) return null;
    G2dGlyph g = null;
    Class glyphClass=null;
    Class g2dclass = cls;
    String strG2dClass = cls.getName();
    Object o = _g2dGlyphMapping.get(strG2dClass);
    
    if (o instanceof String) {
      try {
        glyphClass = Class.forName((String)o);
        _g2dGlyphMapping.put(strG2dClass,glyphClass);
      } catch(Exception e) {
        System.out.println("Unable to instantiate class for G2dObject: "+strG2dClass + "  " +e);
      } catch(NoClassDefFoundError nfe) {
        System.out.println("No Glyph Class found for " + o + " for G2dObject " + strG2dClass + "  " + nfe);        
      }
    } else if (o instanceof Class) {
      glyphClass = (Class)o;
    }
  
    if (glyphClass==null) {
      // look up interfaces for G2d mapping...
      G2dGlyph glyph=null;
      // Search order is: the class's own mapping, then its direct interfaces in declared order
      // (each searched recursively), then the superclass. The first glyph found wins, so a mapping
      // on an interface beats one on a superclass.
      Class[] g2dclassifcs = g2dclass.getInterfaces();
      for (int ii=0; ii<g2dclassifcs.length; ii++) {
        glyph = lookupG2dGlyphClass(view, obj, g2dclassifcs[ii],scl);
        if (glyph!=null) return glyph; // first interface with a glyph wins
      }
      // look up superclass for mapping...
      return lookupG2dGlyphClass(view, obj, g2dclass.getSuperclass(),scl);
    }
    try {
      // getConstructor matches parameter types exactly. The glyph must declare a public
      // constructor whose second parameter is the class that matched. For example, if the mapping
      // was found on an interface, that parameter must be that interface type, not the object's
      // runtime class.
      Class[] classargs = new Class[] { viewportClass==null?(viewportClass=loadClass("hec.gfx2d.Viewport")):viewportClass,
                                        g2dclass,
                                        scaleClass==null?(scaleClass=loadClass("hec.geometry.Scale")):scaleClass } ;
      Constructor constructor = glyphClass.getConstructor(classargs);
      if (constructor==null) return null;
      Object[] objargs = new Object[] { view,obj,scl };
      g = (G2dGlyph)constructor.newInstance(objargs);
    } catch (InvocationTargetException ite) {
      System.out.println("G2dGlyphFactory: Error Creating glyph " + glyphClass.getName()
              + " Error:" + ite.getTargetException());
      ite.getTargetException().printStackTrace(System.out);
      
      return null;
    } catch (Exception ee) {
      System.out.println("G2dGlyphFactory: Could not find a G2dGlyph matching the g2d class: " + g2dclass.getName());
      System.out.println("G2dGlyphFactory: " + ee.toString());
      ee.printStackTrace();
      return null;
    }
          
    return g;
  }
  
  static Class viewportClass=null;
  static Class scaleClass=null;
  
  /**
   * Converts ClassNotFoundException to an Error. The catch (Exception) above does not catch it, so
   * it reaches the caller of newG2dGlyph.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
