package hec.map.streamAlignment;

import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * Map tool for stream nodes. The right button brings up the menu of the node or junction under
 * the pointer, a double-click the reach editor. While the alignment may be edited, a node inside
 * a reach is dragged along its reach; the ends of reaches stay where they are.
 */
public class StreamNodeAdapter extends MapMouseAdapter
{
	StreamNode _dragNode = null;

	public StreamNodeAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	StreamAlignmentGlyph getGlyph()
	{
		return (StreamAlignmentGlyph) _mapPanel.findGlyphOfClass(
			"hec.map.streamAlignment.StreamAlignmentGlyph");
	}

	public void abort()
	{
		_dragNode = null;
	}

	public void mousePressed(MouseEvent e)
	{
		_dragNode = null;
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph == null)
			return;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		if (e.isPopupTrigger() || pressedButton3(e)) {
			glyph.objectPopupMenu(pt, e.getModifiers());
			return;
		}
		if (!pressedButton1(e))
			return;
		StreamElement stream = glyph.findReach(pt);
		if (stream == null)
			return;
		StreamNode node = glyph.findStreamNode(stream, pt);
		if (node == null)
			return;
		double coord = node.getStreamCoord();
		if (coord > 0.0001 && coord < 0.9999 && node.getJunction() == null && glyph.isWriteLocked())
			_dragNode = node;
	}

	public void mouseDragged(MouseEvent e)
	{
		super.mouseDragged(e);
		if (_dragNode == null || _dragNode.getStream() == null)
			return;
		StreamElement stream = _dragNode.getStream();
		WorldPt wpt = _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
		double coord = stream.getCoordByLocation(wpt);
		if (coord == Double.NEGATIVE_INFINITY || coord <= 0.0001 || coord >= 0.9999)
			return;
		_dragNode.setStreamCoord(coord);
		_dragNode.setLocation(new WorldPt());
		_mapPanel.paintMap();
	}

	public void mouseReleased(MouseEvent e)
	{
		if (_dragNode != null) {
			StreamElement stream = _dragNode.getStream();
			// keep the reach's nodes in order of coordinate
			stream.deleteStreamNode(_dragNode);
			stream.addNode(_dragNode);
			stream.setModified(true);
			_dragNode = null;
			_mapPanel.paintMap();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		StreamAlignmentGlyph glyph = getGlyph();
		if (glyph != null && e.getClickCount() >= 2 && pressedButton1(e))
			glyph.objectDoubleClick(new LocalPt(e.getX(), e.getY()), e.getModifiers());
	}

	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
