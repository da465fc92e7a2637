/*
 * Provides the map tool for importing shapefile streams. On mouse release it finds the last
 * AiShapeGlyph in the map's glyph list and the last StreamAlignmentGlyph in the manager glyph
 * list, and does nothing unless both exist. A left click on a shown line shapefile goes to
 * addShapeImport with the click position. A right click opens a new, non-modal
 * ShapeStreamAlignmentDialog for the two glyphs. The custom cursor is loaded once and shared by
 * all instances, and buildDefaultButtonGifStrings describes the toolbar button that selects this
 * adapter by class name.
 */
package hec.map.aishape.stream;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import rma.awt.RmaImage;

public class ShapeStreamAlignmentMouseAdapter extends MapMouseAdapter implements AiShapeConst
{
    public static final String CURSOR = "";

    /**
     * Static, so every adapter shares one cursor. While it is null, each new adapter tries loading
     * the image again, and getCursor falls back to the inherited cursor.
     */
    static Cursor _cursor;

    HashMap _attrHash = new HashMap();

    public ShapeStreamAlignmentMouseAdapter(MapPanel panel, MapCanvas canvas)
    {
        super(panel, canvas);

        if(_cursor == null)
        {
            Image cursor = RmaImage.loadURLImage(canvas, "Images/PointerCursor.gif");
            if(cursor != null)
            {
                _cursor = Toolkit.getDefaultToolkit().createCustomCursor(
                    cursor, new Point(0, 0), CURSOR);
            }
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        // find the topmost shape glyph and stream alignment glyph
        AiShapeGlyph shapeGlyph = null;
        List glyphVector = _mapPanel.glyphList();
        // Scanning backward makes the last AiShapeGlyph in the list win, whether or not it is
        // shown or a line type; those checks apply only to left clicks below.
        for(int ii = glyphVector.size() - 1; ii >= 0; ii--)
        {
            Object o = glyphVector.get(ii);
            if(o instanceof AiShapeGlyph)
            {
                shapeGlyph = (AiShapeGlyph)o;
                break;
            }
        }
        StreamAlignmentGlyph streamGlyph = null;
        List managerGlyphVector = _mapPanel.managerGlyphList();
        for(int ii = managerGlyphVector.size() - 1; ii >= 0; ii--)
        {
            Object o = managerGlyphVector.get(ii);
            if(o instanceof StreamAlignmentGlyph)
            {
                streamGlyph = (StreamAlignmentGlyph)o;
                break;
            }
        }

        // A release needs both a shapefile and a stream alignment on the map; without either,
        // neither button does anything.
        if(shapeGlyph == null)
        {
            return;
        }
        if(streamGlyph == null)
        {
            return;
        }
        if(pressedButton1(e))
        {
            if(shapeGlyph.isShown()
               && shapeGlyph.getMapType() == SHAPE_TYPE_ARC)
            {
                addShapeImport(e.getX(), e.getY(), shapeGlyph);
                return;
            }
        }
        else if(pressedButton3(e))
        {
            // Each right click builds a new dialog, which loads the found shapefile even if it is
            // hidden or not a line type; the dialog's own chooser limits later choices to shown
            // line files.
            ShapeStreamAlignmentDialog dlg =
                new ShapeStreamAlignmentDialog((Frame)AppDaddy.getFrame(), false, shapeGlyph, streamGlyph);
            dlg.setVisible(true);
        }
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    private void addShapeImport(int x, int y, AiShapeGlyph glyph)
    {

    }

    /**
     * All four button states use the same image, and the adapter field records this class's name,
     * resolved through CLASS().
     */
    public static ButtonGifStrings buildDefaultButtonGifStrings()
    {
        ButtonGifStrings bgstr = new ButtonGifStrings();
        bgstr.up         = "Images/Point.gif";
        bgstr.down       = "Images/Point.gif";
        bgstr.over       = "Images/Point.gif";
        bgstr.on         = "Images/Point.gif";
        bgstr.borderPainted = true;
        bgstr.adapter    = CLASS().getName();
        bgstr.toolTipText = "Shapefile Import Tool";
        return bgstr;
    }

    public java.awt.Cursor getCursor()
    {
        if(_cursor == null)
        {
            return super.getCursor();
        }
        return _cursor;
    }


    static Class shapeStreamAlignmentMouseAdapterClass;
    /**
     * Caches the Class object after the first lookup by name. A failed lookup is rethrown as
     * NoClassDefFoundError, so callers need not handle the checked exception.
     */
    static Class CLASS()
    {
        if( shapeStreamAlignmentMouseAdapterClass == null )
        {
            shapeStreamAlignmentMouseAdapterClass = classForName("hec.map.aishape.stream.ShapeStreamAlignmentMouseAdapter");
        }
        return shapeStreamAlignmentMouseAdapterClass;
    }
    static Class classForName( String name )
    {
         try
         {
              return( Class.forName( name ) );
         }
         catch( ClassNotFoundException e )
         {
              throw( new NoClassDefFoundError( e.getMessage() ) );
         }
    }
}
