package hec.hecmath;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dObject;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

/**
* the class has static methods for working with plots
* @see hec.dssgui.PlotUtilities
*/
public class PlotUtilities {
   /**
    * creates a G2dObject from a HecMath object
    * @param dataSet HecMath dataset
    * @return pure virtual class for displaying data
    */
   public static G2dObject createPlotDataObject(HecMath dataSet) {
      if (dataSet == null) {
         return null;
      }
      
      DataContainer dc = null;
      G2dObject gObject = null;
      
      // Only PairedDataMath and TimeSeriesMath get a container; any other HecMath type leaves dc
      // null and returns null below.
      if (dataSet instanceof PairedDataMath) {
         dc = new PairedDataContainer();
      }
      else if (dataSet instanceof TimeSeriesMath) {
         dc = new TimeSeriesContainer();
      }
      if (dc == null) {
         return null;
      }
      try {
         // getData must fill the empty container before it is handed on, because the plot object
         // is built from the container's contents.
         dataSet.getData(dc);
         return (hec.dssgui.PlotUtilities.createPlotDataObject(dc));
      }
      catch(HecMathException e) {
         System.err.println("Exception Occurred in PlotUtilities.creatPlotDataObject");
         System.err.println(e.getMessage());
      }
      return null;
   }
   
   /**
    * creates a DataContainer for a HecMath dataset
    * @param dataSet HecMath dataset
    * @return hec.io.TimeSeriesContainer or hec.io.PairedDataContainer.
    * 
    * @see hec.io.TimeSeriesContainer
    * @see hec.io.PairedDataContainer
    */
   public static DataContainer createTabulateObject(HecMath dataSet) {
      // A null dataSet fails both instanceof tests and falls through to return null, so it needs
      // no separate check.
      if (dataSet instanceof TimeSeriesMath) {
         TimeSeriesContainer tsc = new TimeSeriesContainer();
         try{
            dataSet.getData(tsc);
            return tsc;
         }
         catch(HecMathException hme) {
            // A read failure is printed and the method falls through to return null.
            System.out.println("addDataSet: Exception getting data from HecMath container " + hme);
         }
      }
      else if (dataSet instanceof PairedDataMath) {
         PairedDataContainer pdc = new PairedDataContainer();
         try{
            dataSet.getData(pdc);
            return pdc;
         }
         catch(HecMathException hme) {
            System.out.println("addDataSet: Exception getting data from HecMath container " + hme);
         }
      }
      return null;
   }

   /**
    * Get the G2dViewport for this curve.
    * @return  TheG2dViewport that the curve is plotted on.
    */
   public static Viewport getViewport(G2dDialog gfxDlg, HecMath dataSet) {
      // A null dataSet returns null silently, unlike the path overload, which prints a message.
      if (dataSet == null) {
         return null;
      }
      String path = dataSet.getPath();

      return getViewport(gfxDlg, path);
   }

   /**
    * get the G2dViewport that this HecMath object is plotted on
    * @param dataSetPath HecMath dataset path
    * @return G2dViewport that dataset is plotted on
    */
   public static Viewport getViewport(G2dDialog gfxDlg, String dataSetPath) {
      if (dataSetPath == null) {
         System.out.println("getViewport: no dataSetPath!");
         return null;
      } else if (gfxDlg == null) {
         System.out.println("getCurve: no G2dDialog!");
         return null;
      }

      // The search goes through viewports in order, then glyphs in order, and the first exact,
      // case-sensitive path match wins.
      Vector viewPorts = gfxDlg.getViewports();
      for (int i = 0; i < viewPorts.size(); i++) {
         Viewport v = (Viewport) viewPorts.get(i);
         Vector glyphVector = v.getGlyphVector();
         for (int j = 0; j < glyphVector.size(); j++) {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(j);
            G2dObject obj = glyph.getG2dObject();
            // Only SimpleDSSData, matched by DSS path, and TimeSeriesDataSet, matched by full
            // name, are compared; other plotted objects are skipped.
            if (obj instanceof SimpleDSSData) {
               SimpleDSSData dssObj = (SimpleDSSData) obj;
               if (dssObj.getDSSIdentifer().getDSSPath().equals(dataSetPath)) {
                  return v;
               }
            } else if (obj instanceof TimeSeriesDataSet) {
               TimeSeriesDataSet tsds = (TimeSeriesDataSet) obj;
               // dataSetPath is known to be non-null here, so it is used as the receiver of
               // equals.
               if (dataSetPath.equals(tsds._timeSeries.fullName)) {
                  return v;
               }
            }
         } // end iterate glyphs on a viewport
      } // end iterate viewports

      System.out.println("getViewport: "
         + "failed to find Viewport for curve " + dataSetPath);
      return null;
   }


   /**
    * Get the actual G2dLine that plots this HecMath curve, or null.
    * @return  the G2dLine or null.
    */
   public static G2dLine getCurve(G2dDialog gfxDlg, HecMath dataSet) {
      if (dataSet == null) {
         return null;
      }
      String path = dataSet.getPath();
      return getCurve(gfxDlg, path);
   }

   /**
    * Get the line that plots this curve.
    * @return  the G2dLine that plots this HecMath curve, or null.
    */
   public static G2dLine getCurve(G2dDialog gfxDlg, String dssPath) {
      if (dssPath == null) {
         System.out.println("getCurve: no DSS path!");
         return null;
      } else if (gfxDlg == null) {
         System.out.println("getCurve: no G2dDialog!");
         return null;
      }

      // This uses the same search order and matching rules as getViewport, but returns the glyph's
      // line instead of its viewport.
      Vector viewPorts = gfxDlg.getViewports();
      for (int i = 0; i < viewPorts.size(); i++) {
         Viewport v = (Viewport) viewPorts.get(i);
         Vector glyphVector = v.getGlyphVector();
         for (int j = 0; j < glyphVector.size(); j++) {
            G2dGlyph glyph = (G2dGlyph) glyphVector.get(j);
            G2dObject obj = glyph.getG2dObject();
            if (obj instanceof SimpleDSSData) {
               SimpleDSSData dssObj = (SimpleDSSData) obj;
               if (dssObj.getDSSIdentifer().getDSSPath().equals(dssPath)) {
                  return glyph.getLine();
               }
            } else if (obj instanceof TimeSeriesDataSet) {
               TimeSeriesDataSet tsds = (TimeSeriesDataSet) obj;
               if (dssPath.equals(tsds._timeSeries.fullName)) {
                  return glyph.getLine();
               }
            }
         } // end iterate glyphs on a viewport
      } // end iterate viewports
      System.out.println("getCurve: "
         + "failed to find curve for " + dssPath);
      return null;
   }

}
