/*
 * Provides a map tool that, on a left-button release, asks a shown shapefile glyph for the shapes
 * under the pointer and lists them in a query dialog. mouseReleased picks the glyph and query
 * collects the shapes and fills one non-modal ShapeQueryDialog, which is created on first use and
 * then reused. The custom cursor is held in a static field, so every instance shares it.
 * buildDefaultButtonGifStrings describes the toolbar button and names this class as its adapter.
 */
package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.awt.RmaImage;

public class ShapeQueryMouseAdapter extends MapMouseAdapter implements AiShapeConst
 {
   public static final String CURSOR = "";
   static Cursor _cursor;  
   ShapeQueryDialog _dialog;
  
  public ShapeQueryMouseAdapter(MapPanel panel, MapCanvas canvas)
   {
     super(panel, canvas);
     // The cursor is loaded by the first instance only; if the image fails to load, _cursor stays
     // null and each later construction tries again.
     if (_cursor == null)
      {
        Image cursor = RmaImage.loadURLImage(canvas, "Images/ShapeQueryCursor.gif");
        if (cursor != null)
          _cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursor, new Point(14,14), CURSOR);
      }
   }
  
   public void mouseReleased(MouseEvent e)
    {

      // Only events accepted by pressedButton1 start a query; all other releases are ignored.
      if ( !pressedButton1(e) )
        return;
      List glyphVector = _mapPanel.glyphList();
      // Walks the glyph list from its end, so the last shown AiShapeGlyph is the one queried; at
      // most one glyph is queried per click.
      for (int ii=glyphVector.size() - 1; ii>=0; ii--)
       {
         Object o = glyphVector.get(ii);
         if (! (o instanceof AiShapeGlyph) )
          continue;
         AiShapeGlyph glyph = (AiShapeGlyph)o;
         if (glyph.isShown())
          {
            query(e.getX(), e.getY(), glyph);
            return;
          }
       }
    }    
    
    public void mousePressed(MouseEvent e)
     {
     
     }
   public void mouseDragged(MouseEvent e)
    {
    }  
      
   private void query(int x, int y, AiShapeGlyph glyph)
    {    
      List shapes = glyph.getShapeObjects(x,y);
        // An empty hit list leaves the dialog untouched, so clicking empty map space neither opens
        // nor clears it.
        if (shapes.size() > 0)
          {
            AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord)glyph.getDataRecord();
            data.getFieldIndex();
              // The dialog is created once and kept, so shapes from later clicks are added to the
              // rows already shown.
              if (_dialog == null)
                _dialog = new ShapeQueryDialog((Frame)AppDaddy.getFrame(), false);
              _dialog.setGlyph(glyph);  
              _dialog.addShapes(shapes);
              // Showing it only when hidden avoids re-showing a dialog that is already open.
              if (!_dialog.isVisible())
                _dialog.setVisible(true);
              
          }    
    }
    public static ButtonGifStrings buildDefaultButtonGifStrings()
    {
      ButtonGifStrings bgstr = new ButtonGifStrings();
      bgstr.up = "Images/ShapeQueryTool.gif";
      bgstr.down = "Images/ShapeQueryTool.gif";
      bgstr.over = "Images/ShapeQueryTool.gif";
      bgstr.on = "Images/ShapeQueryTool.gif";
      bgstr.borderPainted = true;
      // The Class is looked up once and cached in _adapterClass; classForName turns a
      // ClassNotFoundException into a NoClassDefFoundError.
      bgstr.adapter = (_adapterClass== null?(_adapterClass=classForName("hec.map.aishape.ShapeQueryMouseAdapter")):_adapterClass).getName();
      bgstr.toolTipText = "Shapefile Query Tool";
      return bgstr;
      
    }
     //return the mouse cursor.
   public Cursor getCursor()
    {
      // Falls back to the parent's cursor when the custom image could not be loaded.
      if (_cursor == null)
        return super.getCursor();
      return _cursor;
    }

   static Class _adapterClass;
    static Class classForName(String className)
   {
      try
      {
          return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
          throw new NoClassDefFoundError(e.getMessage());
      }
   }
    
}
