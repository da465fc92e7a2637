package hec.map.streamAlignment;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * The drawing properties of a stream alignment for one map scale. A map scale of -1 marks the
 * properties used at any scale. Entries sort by map scale.
 */
public class StreamAlignmentDPData implements Serializable, Comparable
{
	int _mapScale = -1;
	boolean _drawTicLabels = true;
	boolean _drawTics = true;
	boolean _showStreamName = true;
	int _streamWidth = 6;
	int _ticLength = 7;
	int _majorTicLength = 14;
	Color _streamColor = new Color(-32768);
	Color _nodeColor = new Color(0, 128, 0);
	Color _nodeOutlineColor = new Color(0, 64, 0);
	boolean _drawNodes = true;
	int _nodeWidth = 7;
	Color _junctionColor = Color.GREEN;
	boolean _drawJunctions = true;
	int _junctionWidth = 5;
	Font _nameFont = new Font("SansSerif", Font.BOLD, 12);
	Font _ticLabelFont = new Font("SansSerif", Font.PLAIN, 10);

	public StreamAlignmentDPData(int mapScale)
	{
		_mapScale = mapScale;
	}

	public int compareTo(Object obj)
	{
		int other = ((StreamAlignmentDPData) obj)._mapScale;
		if (_mapScale < other)
			return -1;
		if (_mapScale > other)
			return 1;
		return 0;
	}

	public int getMapScale() { return _mapScale; }

	public boolean isDrawTicLabels() { return _drawTicLabels; }
	public void setDrawTicLabels(boolean b) { _drawTicLabels = b; }

	public boolean isDrawTics() { return _drawTics; }
	public void setDrawTics(boolean b) { _drawTics = b; }

	public boolean isShowStreamName() { return _showStreamName; }
	public void setShowStreamName(boolean b) { _showStreamName = b; }

	public int getStreamWidth() { return _streamWidth; }
	public void setStreamWidth(int w) { _streamWidth = w; }

	public int getTicLength() { return _ticLength; }
	public void setTicLength(int l) { _ticLength = l; }

	public int getMajorTicLength() { return _majorTicLength; }
	public void setMajorTicLength(int l) { _majorTicLength = l; }

	public Color getStreamColor() { return _streamColor; }
	public void setStreamColor(Color c) { _streamColor = c; }

	public Color getNodeColor() { return _nodeColor; }
	public void setNodeColor(Color c) { _nodeColor = c; }

	public Color getNodeOutlineColor() { return _nodeOutlineColor; }
	public void setNodeOutlineColor(Color c) { _nodeOutlineColor = c; }

	public boolean isDrawNodes() { return _drawNodes; }
	public void setDrawNodes(boolean b) { _drawNodes = b; }

	public int getNodeWidth() { return _nodeWidth; }
	public void setNodeWidth(int w) { _nodeWidth = w; }

	public Color getJunctionColor() { return _junctionColor; }
	public void setJunctionColor(Color c) { _junctionColor = c; }

	public boolean isDrawJunctions() { return _drawJunctions; }
	public void setDrawJunctions(boolean b) { _drawJunctions = b; }

	public int getJunctionWidth() { return _junctionWidth; }
	public void setJunctionWidth(int w) { _junctionWidth = w; }

	public Font getNameFont() { return _nameFont; }

	public Font getTicLabelFont() { return _ticLabelFont; }
}
