/*
 * Turns mouse input on a map canvas into elevation queries against NetTinGlyph layers. A press
 * records the start point. Button-1 drags past a small threshold extend an XOR-drawn polyline and
 * append each point to the shared region. On release, a plain click draws the elevation under the
 * cursor, while a finished drag closes the outline and has each shown NetTinGlyph draw statistics
 * for the region.
 */
package hec.map.nettin;

import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.util.RMAIO;

/**
A mouse adapter specific to the NetTinGlyph.
A click shows the elevation at the clicked point; a drag outlines
a region and shows its elevation statistics.
*/
public class NetTinAdapter extends MapMouseAdapter
{
	boolean _zoomIn = false;
	boolean _drawDragRect = false;
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalRect _dragRect = new LocalRect();
	LocalRect _oldDragRect = new LocalRect();

	boolean _drawingRegion = false;
	LocalRegion _region = new LocalRegion();
	NetTinGlyph _tinglyph = null;

	public NetTinAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
		// Keeps the first NetTinGlyph in the panel's glyph list; the field stays null if there is
		// none.
		List gvec = _mapPanel.glyphList();
		for(int i=0; i<gvec.size(); i++)
		{
			MapGlyph g = (MapGlyph) gvec.get(i);
			if(g!=null && g instanceof NetTinGlyph)
			{
				_tinglyph = (NetTinGlyph)g;
				break;
			}
		}
	}


	public void mouseReleased(MouseEvent e)
	{
		if(pressedButton1(e) && !_drawingRegion)
		{
			for(int i=0; i<_mapPanel.glyphList().size(); i++)
			{
				MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
				if(glyph!=null && glyph instanceof NetTinGlyph &&
					glyph.isShown())
				{
					float depth = ((NetTinGlyph)glyph).getElevationAt
					(e.getX(), e.getY());
					// Negative infinity signals that the glyph has no elevation here. Only the
					// first glyph that has one is labelled, then the method returns.
					if(depth != Float.NEGATIVE_INFINITY)
					{
						String str = RMAIO.toString(depth);
						// shorten to one decimal place
						int ii = str.indexOf(".");
						// This trims only when more than two characters follow the dot. For
						// example, "12.345" becomes "12.3", but "12.34" is kept as it is.
						if(ii>=0 && str.length()>(ii+3))
							str = str.substring(0, ii+2);
						Graphics gfx = _mapCanvas.getGraphics();
						gfx.setColor(Color.black);
						gfx.setPaintMode();
						gfx.setFont(
						new Font("SansSerif", Font.PLAIN, 14));
						gfx.drawString(str, e.getX(), e.getY());
						gfx.setPaintMode();
						gfx.dispose();
						return;
					}
				}
			}
		}

		else if(pressedButton1(e) && _drawingRegion)
		{
			// close the region outline
			Graphics gfx = _mapCanvas.getGraphics();
			gfx.setColor(Color.black);
			gfx.setXORMode(Color.white);
			// XOR mode draws the closing segment from the last point back to the press point, so
			// the outline matches the region's vertices.
			gfx.drawLine(_endPt.x, _endPt.y, _beginPt.x, _beginPt.y);
			for(int i=0; i<_mapPanel.glyphList().size(); i++)
			{
				MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
				if(glyph!=null && glyph instanceof NetTinGlyph &&
					glyph.isShown())
				{
					((NetTinGlyph)glyph).drawElevationStats(gfx, _region);
				}
			}
			gfx.setPaintMode();
			gfx.dispose();
			// Clearing the flag lets the next release count as a click.
			_drawingRegion = false;
		}
	}


	public void mousePressed(MouseEvent e)
	{
		_beginPt.init(e.getX(), e.getY());
	}

	public void mouseDragged(MouseEvent e)
	{
		// Moves of two pixels or less from the last recorded point are ignored, which keeps the
		// region from collecting jitter points.
		if(pressedButton1(e) &&
			(Math.abs(_endPt.x - e.getX())>2 ||
			Math.abs(_endPt.y - e.getY())>2))
		{
			Graphics gfx = _mapCanvas.getGraphics();
			gfx.setColor(Color.black);
			gfx.setXORMode(Color.white);

			if(!_drawingRegion)
			{
				_drawingRegion = true;
				// A new drag restarts the region at the press point, so mousePressed must run
				// first.
				_region.pts.removeAllElements();
				_region.pts.addElement(new LocalPt(_beginPt));
				_endPt.init(_beginPt);
			}

			gfx.drawLine(_endPt.x, _endPt.y, e.getX(), e.getY());
			gfx.dispose();
			_endPt.init(e.getX(), e.getY());
			_region.pts.addElement(new LocalPt(_endPt));
		}
	}

}
