package hec.map.tin;

import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * Glyph that draws the triangles of a TinMap as lines, and optionally its nodes.
 */
public class TinGlyph extends MapGlyph implements Serializable {

	int[] _xpt = new int[3];
	int[] _ypt = new int[3];

	public TinGlyph() {
	}

	public TinGlyph(MapPanel panel, TinMap map) {
		super(panel, map);
	}

	public GlyphDataRecord getDefaultDataRecord() {
		return new TinGlyphDataRec();
	}

	public void draw(Graphics g, MapScale scale) {
		if(_map == null || _mapPanel == null) {
			return;
		}
		TinMap tinmap = (TinMap) _map;
		TinGlyphDataRec dataRecord = (TinGlyphDataRec) getDataRecord();
		if (dataRecord == null) {
			dataRecord = new TinGlyphDataRec();
		}
		WorldRect rc = scale.getWorldRect();
		WorldRect trc = new WorldRect();
		g.setColor(dataRecord.getLineColor());
		int ntri = tinmap.getTriCount();
		for (int i = 0; _paintOk && i < ntri; i++) {
			TinTriangle tri = (TinTriangle) tinmap._triVector.elementAt(i);
			if (tri == null) {
				continue;
			}
			boolean valid = true;
			trc.init(new WorldRect());
			for (int j = 0; j < 3; j++) {
				WorldPt pt = getNode(tinmap, tri.node[j]);
				if (pt == null) {
					valid = false;
					break;
				}
				trc.grow(pt);
				_xpt[j] = scale.e2x(pt.e);
				_ypt[j] = scale.n2y(pt.n);
			}
			// only triangles with all corners known and on screen are drawn
			if (valid && rc.intersects(trc)) {
				g.drawPolygon(_xpt, _ypt, 3);
			}
		}
		if (dataRecord.getDrawNodes()) {
			int nnode = tinmap.getNodeCount();
			for (int i = 0; _paintOk && i < nnode; i++) {
				WorldPt pt = getNode(tinmap, i);
				if (pt != null && rc.contains(pt)) {
					g.fillRect(scale.e2x(pt.e) - 1, scale.n2y(pt.n) - 1, 3, 3);
				}
			}
		}
	}

	/**
	 * the node, or null for an index the map has no node for
	 */
	private static WorldPt getNode(TinMap tinmap, int i) {
		if (i < 0 || i >= tinmap.getNodeCount()) {
			return null;
		}
		WorldPt pt = tinmap.getNode(i);
		if (pt == null || !pt.isValid()) {
			return null;
		}
		return pt;
	}
}
