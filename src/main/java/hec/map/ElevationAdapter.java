/*
 * Mouse handler for a map canvas that reports elevations from the panel's shown ElevationGlyph
 * layers, drawing straight onto the canvas graphics. A button-1 press then release without
 * dragging writes the elevation under the pointer in a white box. A button-1 drag instead traces
 * an XOR outline, collecting its points in _region. The next release closes the outline and has
 * each shown elevation glyph draw statistics for that region. _beginPt is set on press, _endPt
 * follows the drag, and _drawingRegion picks which release branch runs.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class ElevationAdapter extends MapMouseAdapter {
  boolean _zoomIn     = false;
  boolean _drawDragRect = false;
  LocalPt _beginPt    = new LocalPt();
  LocalPt _endPt      = new LocalPt();
  LocalRect _dragRect = new LocalRect();
  LocalRect _oldDragRect = new LocalRect();
  boolean _drawingRegion = false;
  LocalRegion _region = new LocalRegion();

  public ElevationAdapter (MapPanel panel, MapCanvas canvas) {
    super(panel,canvas);
  }

  public void mouseReleased(MouseEvent e) { 
    if(pressedButton1(e) && !_drawingRegion){
      for(int i=0;i<_mapPanel.glyphList().size();i++){
        MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
        if(glyph!=null && glyph instanceof ElevationGlyph && glyph.isShown()){
          // Pixel coordinates go straight to the glyph; the first shown glyph giving a valid value
          // is used and the return stops the search.
          float depth = ((ElevationGlyph)glyph).getElevationAt(e.getX(),e.getY());
          if(RMAConst.isValidValue(depth)){
            String str = RMAIO.setPrecision(depth,2);
            Graphics gfx = _mapCanvas.getGraphics();
            gfx.setPaintMode();
            gfx.setFont(new Font("SansSerif",Font.PLAIN,12));
            FontMetrics fm = gfx.getFontMetrics();
            int h = fm.getHeight();
            int w = fm.stringWidth(str);
            gfx.setColor(Color.white);
            // drawString's y is the baseline, so the box starts max ascent above it, with a
            // 1-pixel margin on every side.
            gfx.fillRect(e.getX()-1,e.getY()-fm.getMaxAscent()-1,w+2,h+2);
            gfx.setColor(Color.black);
            gfx.drawString(str,e.getX(),e.getY());
            gfx.setPaintMode();
            gfx.dispose();
            return;
          }
        }
      }
    }
    else if(pressedButton1(e) && _drawingRegion){
      Graphics gfx = _mapCanvas.getGraphics();
      gfx.setColor(Color.black);
      gfx.setXORMode(Color.white);
      // This closing segment joins the last drag point back to the press point, completing the
      // outline before stats are drawn.
      gfx.drawLine(_endPt.x,_endPt.y,_beginPt.x,_beginPt.y);
      for(int i=0;i<_mapPanel.glyphList().size();i++){
        MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
        if(glyph!=null && glyph instanceof ElevationGlyph && glyph.isShown()){
          ((ElevationGlyph)glyph).drawElevationStats(gfx,_region);
        }
      }
      gfx.setPaintMode();
      gfx.dispose();
      // Resetting lets the next plain click show an elevation again.
      _drawingRegion = false;
    }
  }
  public void mousePressed(MouseEvent e) { 
    _beginPt.init(e.getX(),e.getY());
  }  
  public void mouseDragged(MouseEvent e) {
    if(pressedButton1(e) 
        && (Math.abs(_endPt.x-e.getX())>2 || Math.abs(_endPt.y-e.getY())>2)){
      Graphics gfx = _mapCanvas.getGraphics();
      gfx.setColor(Color.black);
      gfx.setXORMode(Color.white);
      // The first accepted drag starts a new region: old points are dropped and the press point is
      // the first vertex, so the first segment starts where the button went down.
      if(!_drawingRegion){
        _drawingRegion = true;
        _region.pts.removeAllElements();
        _region.pts.addElement(new LocalPt(_beginPt));
        _endPt.init(_beginPt);
      }

      // In XOR mode each segment is drawn once; drawing it again would erase it.
      gfx.drawLine(_endPt.x,_endPt.y,e.getX(),e.getY());
      _endPt.init(e.getX(),e.getY());
      _region.pts.addElement(new LocalPt(_endPt));
      gfx.dispose();

    }
  }
}
