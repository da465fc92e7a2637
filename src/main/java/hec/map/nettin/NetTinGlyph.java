/*
 * Draws a triangulated elevation surface held by a NetTinMap onto a map panel, and answers
 * elevation queries against it. draw() first converts node coordinates to screen pixels
 * (scaleNodes) and then paints either coloured edges, aspect-shaded flat triangles, or banded
 * contour fills built by contourTriangle. Nodes outside the current view get Integer.MIN_VALUE in
 * their x slot, and that marker drives culling in drawing, in getElevationAt and in
 * drawElevationStats, so those queries use whatever scaling the last draw produced. Per-triangle
 * shading factors are cached in _lafc together with the angle and flag they were computed for.
 * Long loops stop early once _paintOk turns false.
 */
package hec.map.nettin;

import hec.map.ElevationGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import rma.util.AspectShadingColorContour;
import rma.util.ColorContour;
import rma.util.RMAIO;

/************************************************************************************/
/*  CLASS: NetTinGlyph */
/************************************************************************************/
public class NetTinGlyph extends MapGlyph implements ElevationGlyph {
	/**
	 * Plain integer codes for contour modes, numbered from 0.
	 */
	static public final int contourNONE=0, contourELEV=1, contourDEPTH=2, contourINUNDATION=3, contourEDGE_ELEVATION=4;

	/**
	 * World rectangle and zoom for which the node pixel coordinates were last computed; null and
	 * negative infinity force a rescale on the next draw.
	 */
	protected WorldRect _curWR = null;
	protected double _curZoom = Double.NEGATIVE_INFINITY;

	// Cached per-triangle shading factors and the settings they were computed for
	transient float[] _lafc = null;
	/**
	 * Negative infinity never equals a real angle, so it marks the shading cache as stale.
	 */
	transient double _aspectAngle = Double.NEGATIVE_INFINITY;
	transient boolean _aspectEnabled = true;
/************************************************************************************/
/*  CONSTRUCTOR(S): NetTinGlyph() */
/************************************************************************************/
public NetTinGlyph() {
}
/**
 * Makes sure the map identifier carries a glyph data record, so later getDataRecord calls have one
 * to cast.
 */
public NetTinGlyph(MapPanel mapPanel, NetTinMap map) {
	super(mapPanel, map);

	if (_mapIdentifier.getGlyphDataRecord()==null) {
		_mapIdentifier.setGlyphDataRecord(new NetTinGlyphDataRec());
        }
}
/**
 * Unless the map is only being saved, clearing these caches makes the next draw rescale every node
 * and recompute every shading factor.
 */
public void fillMap(boolean savingMapToFile) {
	if (!savingMapToFile) {
		_curWR = null;
		_curZoom = Double.NEGATIVE_INFINITY;
		_aspectAngle = Double.NEGATIVE_INFINITY;
	}

	super.fillMap(savingMapToFile);
}
/**
 * Returns the node container's stored maximum, or negative infinity when the map has no nodes yet.
 */
public double getMaximumElevation() {
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC;

	if ((nodeC = map.getNodes())==null) {
		return Double.NEGATIVE_INFINITY;
        }

	return nodeC.max;
}
/**
 * Returns the stored minimum; with no nodes it also returns negative infinity, not positive.
 */
public double getMinimumElevation() {
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC;

	if ((nodeC = map.getNodes())==null) {
		return Double.NEGATIVE_INFINITY;
        }

	return nodeC.min;
}
/************************************************************************************/
/*  scaleNodes(scl)   */
/************************************************************************************/
protected void scaleNodes(MapScale scl) {
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC;
	WorldPt pt = new WorldPt();

	if ((nodeC = map.getNodes())==null) { return; }

	for (int ii=0; _paintOk && ii<nodeC.size(); ii++) {
		// A node with an unset coordinate gets both x and y marked, so it is never treated as on
		// screen.
		if ((nodeC.e[ii]==Double.NEGATIVE_INFINITY) || (nodeC.n[ii]==Double.NEGATIVE_INFINITY)) {
			nodeC.x[ii] = Integer.MIN_VALUE; nodeC.y[ii] = Integer.MIN_VALUE;
                        continue;
                }

		pt.e = nodeC.e[ii];
		pt.n = nodeC.n[ii];
		if (_curWR.contains(pt)) {
			nodeC.x[ii] = scl.e2x(nodeC.e[ii]);
			nodeC.y[ii] = scl.n2y(nodeC.n[ii]);
                }
		else {
			// Only x is marked here; y keeps its old value, which is never read while x holds the
			// marker.
			nodeC.x[ii] = Integer.MIN_VALUE;
                }
        }
}
/************************************************************************************/
/*  draw(...)   */
/************************************************************************************/
public void draw(Graphics g, MapScale scl) {
	NetTinGlyphDataRec data = (NetTinGlyphDataRec) getDataRecord();
	NetTinMap map;
	NodeContainer nodeC;
	EdgeContainer edgeC;
	TriangleContainer triC;

	if (data==null) {
		data = new NetTinGlyphDataRec();
		setDataRecord(data);
        }
	// Binds the record to this glyph once, before its colour contour is read.
	if (!data.getSet()) { data.setGlyph(this); }

	ColorContour cc = data.getColorContour();

	// Get data from map
	map = (NetTinMap) _map;
	if (((nodeC = map.getNodes())==null) || ((edgeC = map.getEdges())==null) || ((triC=map.getTriangles())==null)) {
		return;
        }

	int ii = 1;

	if (_curWR!=null) {
		// WorldRect equality plus the zoom check keeps panning or zooming from reusing stale pixel
		// coordinates.
		if (!_curWR.equals(scl.getWorldRect()) || (scl.getZoom()!=_curZoom)) {
			_curWR = scl.getWorldRect();
			_curZoom = scl.getZoom();
			scaleNodes(scl);
                }
        }
	else {
		_curWR = scl.getWorldRect();
		_curZoom = scl.getZoom();
		scaleNodes(scl);
        }

	// Just draw lines?
	if (_paintOk && data.getDrawEdges()) {
		for (ii=0; _paintOk && ii<edgeC.size(); ii++) {

			// An edge whose first node id is Integer.MIN_VALUE is skipped as unused.
			int nA = edgeC.intNodeIdA[ii];
			int nB = edgeC.intNodeIdB[ii];
			if (nA==Integer.MIN_VALUE) {
				continue;
                        }

			if ((nodeC.x[nA]!=Integer.MIN_VALUE) && (nodeC.x[nB]!=Integer.MIN_VALUE)) {
				// Edges are coloured by the mean of their end values, e.g. z 10 and 20 give 15.
				float val = (nodeC.z[nA] + nodeC.z[nB]) / 2.0f;
				Color color = cc.getColor(val);
				g.setColor(color);
				g.drawLine(nodeC.x[nA], nodeC.y[nA], nodeC.x[nB], nodeC.y[nB]);
				continue;
                        }

			// With one end off view, that end is projected directly so the edge still reaches the
			// screen edge; an edge with both ends off view is not drawn even if it crosses the
			// view.
			if (nodeC.x[nA]!=Integer.MIN_VALUE) {
				float val = (nodeC.z[nA] + nodeC.z[nB]) / 2.0f;
				Color color = cc.getColor(val);
				g.setColor(color);
				g.drawLine(nodeC.x[nA], nodeC.y[nA], scl.e2x(nodeC.e[nB]), scl.n2y(nodeC.n[nB]));
				continue;
                        }

			if (nodeC.x[nB]!=Integer.MIN_VALUE) {
				float val = (nodeC.z[nA] + nodeC.z[nB]) / 2.0f;
				Color color = cc.getColor(val);
				g.setColor(color);
				g.drawLine(scl.e2x(nodeC.e[nA]), scl.n2y(nodeC.n[nA]), nodeC.x[nB], nodeC.y[nB]);
				continue;
                        }
                }
        }
	// Fill triangles?
	else if (_paintOk && (cc instanceof AspectShadingColorContour)) {
		aspectShadeElevation(g, scl, cc);
        }
	else if (_paintOk) {
		contourElevation(g, scl, cc);
        }
}
/************************************************************************************/
/*  aspectShadeElevation(g,scl)   */
/************************************************************************************/
protected void aspectShadeElevation(Graphics g, MapScale scl, ColorContour cc) {
	NetTinGlyphDataRec data = (NetTinGlyphDataRec) getDataRecord();
	double val[] = new double[3];
	LocalPt lpt[] = new LocalPt[3];
	lpt[0] = new LocalPt(); lpt[1] = new LocalPt(); lpt[2] = new LocalPt();

	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC = map.getNodes();
	EdgeContainer edgeC = map.getEdges();
	TriangleContainer triC = map.getTriangles();

	int ii = 1;

	double aa = data.getAspectAngle();
	boolean aspectEnabled = data.getAspectEnabled();
	// The shading factors are recomputed only when the angle or the enabled flag has changed, or
	// when none have been computed yet for the current triangles.
	if ((_aspectAngle!=aa) || (_lafc==null) || (_lafc.length!=triC.size()) || (_aspectEnabled!=aspectEnabled)) {
		computeShading(aspectEnabled, aa);
        }

	int nTr = triC.size();

	int nid[] = new int[3];
	for (int i=0; _paintOk && i<triC.size(); i++) {

		if (!triC.getTriangleNodes(i, edgeC, nid)) {
			continue;
                }

		// A triangle is skipped only when all three vertices are off screen and its extent misses the view.
		if ((nodeC.x[nid[0]]==Integer.MIN_VALUE) && (nodeC.x[nid[1]]==Integer.MIN_VALUE) && (nodeC.x[nid[2]]==Integer.MIN_VALUE) && outsideView(scl, nodeC, nid)) {
			continue;
                }

		// Cached pixels are reused for vertices in view; off-view vertices are projected on the
		// fly so triangles straddling the view border are drawn whole.
		for (int j=0; j < 3; j++) {
			int in = nid[j];
			if (nodeC.x[in]!=Integer.MIN_VALUE) {
				lpt[j].x = nodeC.x[in];
				lpt[j].y = nodeC.y[in];
                        }
			else {
				lpt[j].x = scl.e2x(nodeC.e[in]);
				lpt[j].y = scl.n2y(nodeC.n[in]);
                        }
			val[j] = nodeC.z[in];
                }

		for (int j=0; j<3; j++) {
			lx[j] = lpt[j].x;
			ly[j] = lpt[j].y;
                }
		g.setColor(cc.getColor(val[0], _lafc[i]));
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			// The previous composite is restored after each fill so later drawing on this Graphics
			// is not left semi-transparent.
			Composite oldac = g2.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
			g2.setComposite(ac);
			g.fillPolygon(lx, ly, 3);
			if (oldac!=null) { g2.setComposite(oldac); }
                }
        }
}
/************************************************************************************/
/*  contourElevation(g,scl)   */
/************************************************************************************/
protected void contourElevation(Graphics g, MapScale scl, ColorContour cc) {
	double val[] = new double[3];
	LocalPt lpt[] = new LocalPt[3];
	lpt[0] = new LocalPt(); lpt[1] = new LocalPt(); lpt[2] = new LocalPt();

	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC = map.getNodes();
	EdgeContainer edgeC = map.getEdges();
	TriangleContainer triC = map.getTriangles();

	int ii = 1;

	double max = cc.getMaxValue();
	double min = cc.getMinValue();
	int ncontours = 20;

	NetTinGlyphDataRec data = (NetTinGlyphDataRec) getDataRecord();
	double aa = data.getAspectAngle();
	boolean aspectEnabled = data.getAspectEnabled();
	if ((_aspectAngle!=aa) || (_lafc==null) || (_lafc.length!=triC.size()) || (_aspectEnabled!=aspectEnabled)) {
		computeShading(aspectEnabled, aa);
        }

	double contourVal[] = new double [ncontours+1];
	contourVal[0] = min;
	int i;
	for (i=1; _paintOk && i<=ncontours; i++) {
		// With min 100 and max 200, levels run 100, 105, 110 up to 200 in contourVal[0..20].
		contourVal[i] = min + (max-min)*i/ncontours;
        }

	int nTr = triC.size();

	int nid[] = new int[3];
	for (i=0; _paintOk && i<triC.size(); i++) {

		if (!triC.getTriangleNodes(i, edgeC, nid)) {
			continue;
                }

		if ((nodeC.x[nid[0]]==Integer.MIN_VALUE) && (nodeC.x[nid[1]]==Integer.MIN_VALUE) && (nodeC.x[nid[2]]==Integer.MIN_VALUE) && outsideView(scl, nodeC, nid)) {
			continue;
                }

		for (int j=0; j < 3; j++) {
			int in = nid[j];
			if (nodeC.x[in]!=Integer.MIN_VALUE) {
				lpt[j].x = nodeC.x[in];
				lpt[j].y = nodeC.y[in];
                        }
			else {
				lpt[j].x = scl.e2x(nodeC.e[in]);
				lpt[j].y = scl.n2y(nodeC.n[in]);
                        }
			val[j] = nodeC.z[in];
                }

		// When two vertices land on the same pixel, the polygon has no area, so the outline is
		// drawn in the mean colour to keep the sliver visible.
		if (((lpt[0].x==lpt[1].x) && (lpt[0].y==lpt[1].y)) || ((lpt[0].x==lpt[2].x) && (lpt[0].y==lpt[2].y)) ||
			((lpt[1].x==lpt[2].x) && (lpt[1].y==lpt[2].y))) {

			g.setColor(cc.getColor((val[0]+val[1]+val[2])/3.0, _lafc[i]));
			g.drawLine(lpt[0].x, lpt[0].y, lpt[1].x, lpt[1].y);
			g.drawLine(lpt[0].x, lpt[0].y, lpt[2].x, lpt[2].y);
			g.drawLine(lpt[2].x, lpt[2].y, lpt[1].x, lpt[1].y);
                }
		else {
			contourTriangle(g, lpt, val, contourVal, ncontours, min, max, cc, _lafc[i]);
                }
        }
}
/************************************************************************************/
int lx[] = new int[10], ly[] = new int[10];
/**
 * Wraps vertex indices so edge j runs from vertex j to idx[j+1], with idx[3]=0 closing the
 * triangle.
 */
int idx[] = new int[4];
/**
 * Fills the part of one triangle at or above each contour level in turn, lowest first, so each
 * higher band paints over the one below. Triangles wholly below cmin draw nothing; triangles
 * wholly at or above cmax get one cmax fill.
 */
protected void contourTriangle(Graphics g, LocalPt[] lpt, double[] val, double[] conval, int ncon, double cmin, double cmax, ColorContour cc, double lafc) {
	NetTinGlyphDataRec data = (NetTinGlyphDataRec) getDataRecord();
	idx[0] = 0; idx[1] = 1; idx[2] = 2; idx[3] = 0;
	double min, max;
	int i, j, imax, imin;

	min=max=val[0];
	imin=imax=0;
	// Strict comparisons leave imin and imax both 0 only when all three values are equal.
	for (i=1; i<3; i++) {
		if (min>val[i]) {
			min=val[i]; imin=i;
                }
		if (max<val[i]) {
			max=val[i]; imax=i;
                }
        }

	if (max<cmin) { return; }

	if (min>=cmax) {
		for (i=0; i<3; i++) { lx[i] = lpt[i].x; ly[i] = lpt[i].y; }
		g.setColor(cc.getColor(cmax, lafc));
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			Composite oldac = g2.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
			g2.setComposite(ac);
			g.fillPolygon(lx, ly, 3);
			if (oldac!=null) { g2.setComposite(oldac); }
                }
		return;
        }

	if (imin==imax) {
		for (i=0; i<3; i++) { lx[i] = lpt[i].x; ly[i] = lpt[i].y; }
		// Finds the first level not below the flat value and uses the level beneath it: with
		// levels 100, 105, 110 and value 107, j stops at 2 and the colour is for 105.
		for (j=1; j<=ncon && max>conval[j]; j++);
		g.setColor(cc.getColor(conval[j-1], lafc));
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			Composite oldac = g2.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
			g2.setComposite(ac);
			g.fillPolygon(lx, ly, 3);
			if (oldac!=null) { g2.setComposite(oldac); }
                }
		return;
        }

	int ic0=0, ic1=ncon;
	for (i=0; _paintOk && i<ncon; i++) {
		// Finds the bands holding the triangle's minimum and maximum; a value exactly on a level
		// leaves the default of band 0 or ncon, which only adds empty passes.
		if (min>conval[i] && min<conval[i+1]) { ic0=i; }
		if (max>conval[i] && max<conval[i+1]) { ic1=i; }
        }

	for (i=ic0; _paintOk && i<=ic1; i++) {
		int icnt=0;
		for (j=0; j<3; j++) {
			// Vertices at or above the level are kept in their edge order, interleaved with
			// crossing points, so the polygon stays convex and correctly wound.
			if (val[j]>=conval[i])  {
				lx[icnt] = lpt[j].x; ly[icnt++] = lpt[j].y;
                        }
			if ((val[j]>conval[i] && val[idx[j+1]]<=conval[i]) ||
				(val[idx[j+1]]>conval[i] && val[j]<=conval[i])) {

				// Linear interpolation along the edge: values 100 and 120 with level 105 give fac
				// 0.25, a quarter of the way from vertex j.
				double fac = (conval[i]-val[j])/(val[idx[j+1]]-val[j]);
				lx[icnt] = lpt[j].x + (int) (fac*(lpt[idx[j+1]].x-lpt[j].x));
				ly[icnt] = lpt[j].y + (int) (fac*(lpt[idx[j+1]].y-lpt[j].y));
				icnt++;
                        }
                }
		// Fewer than three points means the level does not cut a fillable area.
		if (icnt>2) {
			g.setColor(cc.getColor(conval[i], lafc));
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				Composite oldac = g2.getComposite();
				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
				g2.setComposite(ac);
				g.fillPolygon(lx, ly, icnt);
				if (oldac!=null) { g2.setComposite(oldac); }
                        }
                }
        }
}
/******************** computeShading(...) **********************/
protected void computeShading(boolean aspectEnabled, double aspectAngle) {
	double val[] = new double[3];
	LocalPt lpt[] = new LocalPt[3];
	lpt[0] = new LocalPt(); lpt[1] = new LocalPt(); lpt[2] = new LocalPt();

	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	NodeContainer nodeC = map.getNodes();
	EdgeContainer edgeC = map.getEdges();
	TriangleContainer triC = map.getTriangles();

	int ii = 1;

	// The settings are recorded before the loop so the callers' staleness checks see them as
	// current.
	_aspectAngle = aspectAngle; _aspectEnabled = aspectEnabled;
	double aa = aspectAngle;

	double theta = -Math.PI/180.00 * (aa-90);
	double cosTheta = Math.cos(theta), sinTheta = Math.sin(theta), sinPhi=0.50;
	double aaMag = Math.sqrt(cosTheta*cosTheta + sinTheta*sinTheta + sinPhi*sinPhi);
	cosTheta /= aaMag;
	sinTheta /= aaMag;
	sinPhi /= aaMag;

	double vec0[] = new double[3], vec1[] = new double[3], cross[] = new double[3];

	int nTr = triC.size();

	int nid[] = new int[3];
	// Triangles whose nodes cannot be fetched keep a factor of 0.
	_lafc = new float[triC.size()];
	for (int i=0; _paintOk && i<triC.size(); i++) {

		if (!triC.getTriangleNodes(i, edgeC, nid)) {
			continue;
                }

		_lafc[i] = 1.0f;
		if (aspectEnabled) {
			for (int j=0; j<3; j++) {
				val[j] = nodeC.z[nid[j]];
                        }

			// Vertical differences are exaggerated tenfold, so gentle slopes still change the
			// shading noticeably.
			vec0[0] = (nodeC.e[nid[1]]-nodeC.e[nid[0]]); vec0[1] = (nodeC.n[nid[1]]-nodeC.n[nid[0]]); vec0[2] = (val[1]-val[0])*10.0;
			vec1[0] = (nodeC.e[nid[2]]-nodeC.e[nid[0]]); vec1[1] = (nodeC.n[nid[2]]-nodeC.n[nid[0]]); vec1[2] = (val[2]-val[0])*10.0;

			cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
			cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
			cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];

			double nMag = Math.sqrt(cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2]);
			double dot = 1.0;
			if (nMag!=0.0) {
				dot = (cosTheta*cross[0] + sinTheta*cross[1] + sinPhi*cross[2])/nMag;
                        }
			// Flips the normal to point upward, so winding order of the nodes does not invert the
			// lighting.
			if (cross[2]<0.0) { dot *= -1.0; }

			// Maps dot in [-1,1] to [0.111,1]: facing the light gives 1.0, facing away 0.25/2.25,
			// and a flat triangle with aa 90 gives dot 0.447 and about 0.754.
			_lafc[i] = (float) ((dot + 1.25)/2.25);
                }
        }
	// A cancelled pass leaves some factors unset, so the angle is invalidated to force a full
	// recompute next time.
	if (!_paintOk) { _aspectAngle = Double.NEGATIVE_INFINITY; }
}
/**
 * Projects all three vertices and reports true only when their pixel bounding box lies wholly
 * left, right, above or below the view rectangle.
 */
private static boolean outsideView(MapScale scl, NodeContainer nodeC, int[] nid) {
	// The map canvas draws into an image buffer with no clip, so the scale's view is the area drawn.
	LocalRect view = scl.getViewRect();
	int x0 = scl.e2x(nodeC.e[nid[0]]), x1 = scl.e2x(nodeC.e[nid[1]]), x2 = scl.e2x(nodeC.e[nid[2]]);
	int y0 = scl.n2y(nodeC.n[nid[0]]), y1 = scl.n2y(nodeC.n[nid[1]]), y2 = scl.n2y(nodeC.n[nid[2]]);
	return (Math.max(x0, Math.max(x1, x2)) < view.l) || (Math.min(x0, Math.min(x1, x2)) > view.r) ||
		(Math.max(y0, Math.max(y1, y2)) < view.t) || (Math.min(y0, Math.min(y1, y2)) > view.b);
}
/*********************
Calculate elevation/depth at a location
*********************/
public float getElevationAt(int ix, int iy) {
	float val[] = new float[3];

	MapScale scl = _mapPanel.scale();
	WorldPt pt = new WorldPt(scl.x2e(ix), scl.y2n(iy));
	WorldPt wpt[] = new WorldPt[3];
	wpt[0] = new WorldPt(); wpt[1] = new WorldPt(); wpt[2] = new WorldPt();

	WorldRegion wreg = new WorldRegion();
	// The region holds these three point objects, so updating their coordinates in the loop
	// reshapes the triangle without rebuilding the region.
	wreg.pts.addElement(wpt[0]); wreg.pts.addElement(wpt[1]); wreg.pts.addElement(wpt[2]);

	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	if (map==null) { System.out.println("Error getting tin for depth interpolation"); return Float.NEGATIVE_INFINITY; }

	NodeContainer nodeC = map.getNodes(); if (nodeC==null) { return Float.NEGATIVE_INFINITY; }
	EdgeContainer edgeC = map.getEdges(); if (edgeC==null) { return Float.NEGATIVE_INFINITY; }
	TriangleContainer triC = map.getTriangles(); if (triC==null) { return Float.NEGATIVE_INFINITY; }

	int ii = 1;

	int nTr = triC.size();

	int nid[] = new int[3];
	for (int i=0; i<triC.size(); i++) {

		if (!triC.getTriangleNodes(i, edgeC, nid)) {
			continue;
                }

		// The on-screen markers from the last scaling are used, so only triangles with a visible
		// vertex or reaching into the view are searched.
		if ((nodeC.x[nid[0]]==Integer.MIN_VALUE) && (nodeC.x[nid[1]]==Integer.MIN_VALUE) && (nodeC.x[nid[2]]==Integer.MIN_VALUE) && outsideView(scl, nodeC, nid)) {
			continue;
                }

		for (int j=0; j < 3; j++) {
			int in = nid[j];
			wpt[j].e = nodeC.e[in];
			wpt[j].n = nodeC.n[in];
                }

		if (wreg.contains(pt)) {
			return (float) triC.interpolateDepth(i, pt, edgeC, nodeC);
                }
        }

	return Float.NEGATIVE_INFINITY;
}
/*********************
Crop nettin to viewport
*********************/
public void cropToViewPort( ) {
	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	if (map==null) { return; }

	map.crop(_mapPanel.scale().getWorldRect());
}
/*********************
Draw statistics of area and elevation contained in the region
*********************/
public void drawElevationStats(Graphics g, LocalRegion region) {
	float val[] = new float[4];

	float max=Float.MIN_VALUE;
	float min=Float.MAX_VALUE;
	float avg=0;

	MapScale scl = _mapPanel.scale();

	WorldRegion wreg = new WorldRegion();
	for (int kk=0; kk<region.pts.size(); kk++) {
		wreg.pts.addElement(scl.lp2wp((LocalPt) region.pts.elementAt(kk)));
        }

	WorldPt wpt[] = new WorldPt[3];
	wpt[0] = new WorldPt(); wpt[1] = new WorldPt(); wpt[2] = new WorldPt();

	// Get data from map
	NetTinMap map = (NetTinMap) _map;
	if (map==null) { System.out.println("Error getting tin for depth interpolation"); return; }

	NodeContainer nodeC = map.getNodes(); if (nodeC==null) { return; }
	EdgeContainer edgeC = map.getEdges(); if (edgeC==null) { return; }
	TriangleContainer triC = map.getTriangles(); if (triC==null) { return; }

	int ii = 1;

	int nTr = triC.size();

	int nid[] = new int[3];
	float elmax=-Float.MAX_VALUE, elmin=Float.MAX_VALUE, elmean=0, elarea=0;

    // Outline the triangles lying entirely within the selected region
    g.setPaintMode();
    g.setColor(Color.lightGray);

	for (int i=0; i<triC.size(); i++) {
		if (!triC.getTriangleNodes(i, edgeC, nid)) {
			continue;
                }
		// Triangles with any off-screen vertex are left out, even where they lie inside the
		// region.
		if ((nodeC.x[nid[0]]==Integer.MIN_VALUE) || (nodeC.x[nid[1]]==Integer.MIN_VALUE) || (nodeC.x[nid[2]]==Integer.MIN_VALUE)) {
			continue;
                }

		for (int j=0; j < 3; j++) {
			wpt[j].init(nodeC.e[nid[j]], nodeC.n[nid[j]]);
                }

		if (wreg.contains(wpt[0]) && wreg.contains(wpt[1]) && wreg.contains(wpt[2])) {
            g.drawLine(nodeC.x[nid[0]], nodeC.y[nid[0]], nodeC.x[nid[1]], nodeC.y[nid[1]]);
            g.drawLine(nodeC.x[nid[1]], nodeC.y[nid[1]], nodeC.x[nid[2]], nodeC.y[nid[2]]);
            g.drawLine(nodeC.x[nid[2]], nodeC.y[nid[2]], nodeC.x[nid[0]], nodeC.y[nid[0]]);
			// val holds max, min, mean and area; the mean is weighted by area, so mean 10 over
			// area 2 and mean 20 over area 1 give 40/3, about 13.33.
			if (triC.calcElevStats(i, edgeC, nodeC, val)) {
				if (elmax<val[0]) { elmax=val[0]; }
				if (elmin>val[1]) { elmin=val[1]; }
				elmean += val[2]*val[3]; elarea += val[3];
            }
        }
    }

	if (elarea>0) {
		elmean/=elarea;
    }

    LocalPt lp = region.getCenterPt();

    g.setPaintMode(); g.setFont(new Font("SansSerif", Font.PLAIN, 12));
    FontMetrics fm = g.getFontMetrics();
    int h, w;

	if (elarea>0) {
    	String str1="MAX: "+RMAIO.setPrecision2(elmax,0);
    	String str2="MIN: "+RMAIO.setPrecision2(elmin,0);
    	String str3="AVG: "+RMAIO.setPrecision2(elmean,0);
    	String str4="AREA: "+RMAIO.setPrecision2(elarea,0);

        h=fm.getHeight()*4;
        w=fm.stringWidth(str4);
        // The white box covers four text lines at the AREA line's width, raised by the maximum
        // ascent because drawString positions text by its baseline.
        g.setColor(Color.white); g.fillRect(lp.x-1, lp.y-fm.getMaxAscent()-1, w+2, h+2);

        g.setColor(Color.black);
        g.drawString(str1,lp.x,lp.y); lp.y+=fm.getHeight();
        g.drawString(str2,lp.x,lp.y); lp.y+=fm.getHeight();
        g.drawString(str3,lp.x,lp.y); lp.y+=fm.getHeight();
        g.drawString(str4,lp.x,lp.y);
    }
	else {
    	// Shown when no qualifying triangle contributed any area.
    	String str1="NO POINTS SELECTED";
        h=fm.getHeight(); w=fm.stringWidth(str1);
        g.setColor(Color.white); g.fillRect(lp.x-1, lp.y-fm.getMaxAscent()-1, w+2, h+2);
        g.setColor(Color.black); g.drawString(str1,lp.x,lp.y);
    }
}
}
