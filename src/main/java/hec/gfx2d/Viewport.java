package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.RatingFunction;
import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import rma.util.FillPatternFactory;

/**
 * The plotting area of a G2dPanel. It holds the scales it draws in and a glyph for each plot
 * object, and draws its background, grid lines and glyphs. As the pointer and zoom component of
 * the toolbar adapters it selects glyphs, shows their popup menus and zooms its axes.
 */
public class Viewport extends G2dComponent implements G2dPointerComponent, G2dZoomComponent,
		G2dEditComponent, Observer
{
	/** the scales, each a Y axis against an X axis */
	Vector _scaleVector = new Vector();
	/** the G2dGlyphs, drawn in order */
	Vector _glyphVector = new Vector();
	/**
	 * The axes the viewport is built around: key 0 the X axis, key 1 the Y axis. An axis rated
	 * from the master Y axis follows its view.
	 */
	Hashtable _masterAxisTable = new Hashtable();
	ViewportDrawProp _drawProp = new ViewportDrawProp();
	boolean _dirty = true;
	G2dGlyph _selectedGlyph = null;

	public Viewport(G2dPanel p)
	{
		super(p);
		setOpaque(true);
		setBackground(_drawProp.backgroundColor);
		// a tooltip text makes Swing ask getToolTipText(MouseEvent)
		setToolTipText("");
	}

	/* ====================================================== */
	// scales
	/* ====================================================== */

	/**
	 * Adds a scale; null is ignored. The viewport repaints when the scale's axes change.
	 */
	public void addScale(Scale scl)
	{
		if (scl == null || _scaleVector.contains(scl))
			return;
		_scaleVector.addElement(scl);
		for (int i = 0; i < 2; i++) {
			Axis ax = scl.getAxis(i);
			if (ax != null)
				ax.addObserver(this);
		}
	}

	/**
	 * @return the first scale, or null
	 */
	public Scale getScale()
	{
		if (_scaleVector.size() < 1)
			return null;
		return (Scale)_scaleVector.elementAt(0);
	}

	public Scale getScale(int i)
	{
		if (i < 0 || i >= _scaleVector.size())
			return null;
		return (Scale)_scaleVector.elementAt(i);
	}

	public int numScaleElements()
	{
		return _scaleVector.size();
	}

	public void setMasterAxisTable(Hashtable table)
	{
		_masterAxisTable = table == null ? new Hashtable() : table;
	}

	public Hashtable getMasterAxisTable()
	{
		return _masterAxisTable;
	}

	/**
	 * The distinct X axes (ord 0) or Y axes (ord 1) of the scales.
	 */
	Vector getAxes(int ord)
	{
		Vector v = new Vector();
		for (int i = 0; i < _scaleVector.size(); i++) {
			Axis ax = ((Scale)_scaleVector.elementAt(i)).getAxis(ord);
			if (ax != null && !v.contains(ax))
				v.addElement(ax);
		}
		return v;
	}

	/* ====================================================== */
	// glyphs
	/* ====================================================== */

	public Vector getGlyphVector()
	{
		return _glyphVector;
	}

	public G2dGlyph addG2dObject(G2dObject go)
	{
		return addG2dObject(go, (G2dLineProperties[])null);
	}

	public G2dGlyph addG2dObject(G2dObject go, G2dLineProperties lineProp)
	{
		return addG2dObject(go, new G2dLineProperties[] {lineProp});
	}

	/**
	 * Adds the object in the scale named after its Y and X axes ("y vs x", as the G2dPanel names
	 * them), or in the first scale when none matches.
	 */
	public G2dGlyph addG2dObject(G2dObject go, G2dLineProperties[] lineProp)
	{
		if (go == null)
			return null;
		Scale scl = null;
		if (_parent != null && _scaleVector.size() > 1) {
			String yname = _parent.getYName(go, DataTypeFactory.getFactory().getDataType(go));
			String key = yname.toLowerCase() + " vs " + go.getXAxisName().toLowerCase();
			for (int i = 0; i < _scaleVector.size() && scl == null; i++) {
				Scale s = (Scale)_scaleVector.elementAt(i);
				if (key.equals(s.getName()))
					scl = s;
			}
		}
		if (scl == null)
			scl = getScale();
		return addG2dObject(go, lineProp, scl);
	}

	/**
	 * Adds a glyph for the object in the given scale. The glyph takes the stored glyph properties
	 * at its position, then each non-null line properties for the curve of the same index. The
	 * scale's extents grow to the object's bounds.
	 *
	 * @return the glyph, or null when no glyph class draws the object
	 */
	public G2dGlyph addG2dObject(G2dObject go, G2dLineProperties[] lineProp, Scale scl)
	{
		if (go == null || scl == null)
			return null;
		addScale(scl);
		go.load();
		G2dGlyph glyph = G2dGlyphFactory.newG2dGlyph(this, go, scl);
		if (glyph == null)
			return null;
		int index = _glyphVector.size();
		if (index < _drawProp.glyphProperties.size()) {
			G2dGlyphDrawProp gp = (G2dGlyphDrawProp)_drawProp.glyphProperties.elementAt(index);
			if (gp != null && gp.lineProperties != null && gp.lineProperties.size() > 0)
				glyph.setProperties(gp);
		}
		for (int i = 0; lineProp != null && i < lineProp.length; i++) {
			G2dLine line = glyph.getLine(i);
			if (lineProp[i] != null && line != null)
				line.setProperties(lineProp[i]);
		}
		_glyphVector.addElement(glyph);
		WorldRect bounds = glyph.getBounds();
		if (bounds != null && bounds.isValid())
			scl.growRegionExtents(bounds);
		setDirty();
		repaint();
		return glyph;
	}

	public void removeGlyph(G2dGlyph glyph)
	{
		if (_glyphVector.removeElement(glyph)) {
			if (glyph == _selectedGlyph)
				_selectedGlyph = null;
			setDirty();
			repaint();
		}
	}

	/**
	 * Removes every glyph and clears the data extents of the scales.
	 */
	public void clearPlot(boolean reval)
	{
		_glyphVector.removeAllElements();
		_selectedGlyph = null;
		for (int i = 0; i < _scaleVector.size(); i++)
			((Scale)_scaleVector.elementAt(i)).invalidateRegionExtents();
		setDirty();
		if (reval) {
			revalidate();
			repaint();
		}
	}

	/**
	 * Sets the extents of the scale from the bounds of the glyphs drawn in it.
	 */
	public void resetDataLimits(Scale scl)
	{
		if (scl == null)
			return;
		scl.invalidateRegionExtents();
		for (int i = 0; i < _glyphVector.size(); i++) {
			G2dGlyph glyph = (G2dGlyph)_glyphVector.elementAt(i);
			if (glyph.getScale() != scl)
				continue;
			WorldRect bounds = glyph.getBounds();
			if (bounds != null && bounds.isValid())
				scl.growRegionExtents(bounds);
		}
		updateRatingAxisValues();
		setDirty();
	}

	public void resetAllDataLimits()
	{
		for (int i = 0; i < _scaleVector.size(); i++)
			resetDataLimits((Scale)_scaleVector.elementAt(i));
	}

	/**
	 * A Y axis with a rating function, other than the master Y axis, shows the rated values of
	 * the master axis's view.
	 */
	public void updateRatingAxisValues()
	{
		Axis master = (Axis)_masterAxisTable.get(new Integer(1));
		if (master == null)
			return;
		Vector yaxes = getAxes(1);
		for (int i = 0; i < yaxes.size(); i++) {
			Axis ax = (Axis)yaxes.elementAt(i);
			RatingFunction rf = ax.getRatingFunction();
			if (ax == master || rf == null)
				continue;
			double a = rf.getRatedValue(master.getActMin());
			double b = rf.getRatedValue(master.getActMax());
			if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b) || a == b)
				continue;
			ax.setWorldExtents(Math.min(a, b), Math.max(a, b));
		}
	}

	/* ====================================================== */
	// properties
	/* ====================================================== */

	/**
	 * @return the draw properties, with the current properties of each glyph
	 */
	public ViewportDrawProp getProperties()
	{
		_drawProp.glyphProperties = new Vector();
		for (int i = 0; i < _glyphVector.size(); i++)
			_drawProp.glyphProperties.addElement(((G2dGlyph)_glyphVector.elementAt(i)).getProperties());
		return _drawProp;
	}

	/**
	 * null is ignored. Glyphs added later take the glyph properties at their position.
	 */
	public void setProperties(ViewportDrawProp prop)
	{
		if (prop == null)
			return;
		_drawProp = prop;
		setBackground(_drawProp.backgroundColor);
		for (int i = 0; i < _glyphVector.size() && i < prop.glyphProperties.size(); i++) {
			G2dGlyphDrawProp gp = (G2dGlyphDrawProp)prop.glyphProperties.elementAt(i);
			if (gp != null && gp.lineProperties != null && gp.lineProperties.size() > 0)
				((G2dGlyph)_glyphVector.elementAt(i)).setProperties(gp);
		}
		setDirty();
		repaint();
	}

	public void setDirty()
	{
		_dirty = true;
	}

	public boolean isDirty()
	{
		return _dirty;
	}

	/* ====================================================== */
	// drawing
	/* ====================================================== */

	public void paintGfx(Graphics g)
	{
		Dimension dim = getSize();
		if (dim.width <= 0 || dim.height <= 0)
			return;
		for (int i = 0; i < _scaleVector.size(); i++)
			((Scale)_scaleVector.elementAt(i)).computeScaling(dim);

		Color oldColor = g.getColor();
		drawBackground(g, dim);
		drawGrid(g, dim);
		for (int i = 0; i < _glyphVector.size(); i++) {
			G2dGlyph glyph = (G2dGlyph)_glyphVector.elementAt(i);
			if (!glyph.isVisible())
				continue;
			Graphics g1 = g.create();
			try {
				glyph.draw(g1);
			}
			finally {
				g1.dispose();
			}
		}
		drawBorder(g, dim);
		g.setColor(oldColor);
		_dirty = false;
	}

	void drawBackground(Graphics g, Dimension dim)
	{
		if (!_drawProp.drawBackground || _drawProp.backgroundColor == null)
			return;
		g.setColor(_drawProp.backgroundColor);
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D)g;
			Paint oldPaint = g2.getPaint();
			Composite oldComposite = g2.getComposite();
			if (_drawProp.fillPattern != 0) {
				Paint p = FillPatternFactory.createFillPattern(_drawProp.fillPattern, _drawProp.backgroundColor);
				if (p != null)
					g2.setPaint(p);
			}
			if (_drawProp.alphaComposite >= 0f && _drawProp.alphaComposite < 1f)
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _drawProp.alphaComposite));
			g2.fillRect(0, 0, dim.width, dim.height);
			g2.setPaint(oldPaint);
			g2.setComposite(oldComposite);
		}
		else {
			g.fillRect(0, 0, dim.width, dim.height);
		}
	}

	void drawBorder(Graphics g, Dimension dim)
	{
		if (!_drawProp.drawBorder || _drawProp.borderColor == null)
			return;
		g.setColor(_drawProp.borderColor);
		Stroke oldStroke = setStroke(g, _drawProp.borderWeight, _drawProp.borderStyle);
		g.drawRect(0, 0, dim.width - 1, dim.height - 1);
		restoreStroke(g, oldStroke);
	}

	/**
	 * Draws the grid lines at the tics of the master axes (or of the first scale).
	 */
	void drawGrid(Graphics g, Dimension dim)
	{
		Axis xaxis = (Axis)_masterAxisTable.get(new Integer(0));
		Axis yaxis = (Axis)_masterAxisTable.get(new Integer(1));
		Scale scl = getScale();
		if (xaxis == null && scl != null)
			xaxis = scl.getAxis(0);
		if (yaxis == null && scl != null)
			yaxis = scl.getAxis(1);
		if (xaxis != null) {
			if (_drawProp.showGrid[1])
				drawGridLines(g, dim, xaxis, false, 1);
			if (_drawProp.showGrid[0])
				drawGridLines(g, dim, xaxis, true, 0);
		}
		if (yaxis != null) {
			if (_drawProp.showGrid[3])
				drawGridLines(g, dim, yaxis, false, 3);
			if (_drawProp.showGrid[2])
				drawGridLines(g, dim, yaxis, true, 2);
		}
	}

	private void drawGridLines(Graphics g, Dimension dim, Axis axis, boolean major, int index)
	{
		boolean vertical = index < 2;
		// axes already computed for the size of this viewport
		axis.computeScaling(vertical ? dim.width : dim.height);
		hec.geometry.AxisIterator it = AxisTics.createIterator(axis, major);
		if (it == null)
			return;
		g.setColor(_drawProp.gridColor[index]);
		Stroke oldStroke = setStroke(g, _drawProp.gridWeight[index], _drawProp.gridStyle[index]);
		int limit = vertical ? dim.width : dim.height;
		int count = 0;
		while (it.next() && count++ < 1000) {
			int l = it.getLocalValue();
			if (l <= 0 || l >= limit)
				continue;
			if (vertical)
				g.drawLine(l, 0, l, dim.height);
			else
				g.drawLine(0, l, dim.width, l);
		}
		restoreStroke(g, oldStroke);
	}

	private static Stroke setStroke(Graphics g, float weight, float[] style)
	{
		if (!(g instanceof Graphics2D))
			return null;
		Graphics2D g2 = (Graphics2D)g;
		Stroke old = g2.getStroke();
		g2.setStroke(new BasicStroke(weight, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, style, 0f));
		return old;
	}

	private static void restoreStroke(Graphics g, Stroke old)
	{
		if (old != null)
			((Graphics2D)g).setStroke(old);
	}

	/**
	 * Repaints when one of the axes is rescaled or zoomed.
	 */
	public void update(Observable o, Object arg)
	{
		if (o instanceof Axis && (arg == Axis.NEW_ZOOM || arg == Axis.COMPUTED_SCALE)) {
			setDirty();
			repaint();
		}
	}

	/* ====================================================== */
	// zooming
	/* ====================================================== */

	public void zoomIn(LocalRect rect)
	{
		if (rect == null)
			return;
		int l = Math.min(rect.l, rect.r), r = Math.max(rect.l, rect.r);
		int t = Math.min(rect.t, rect.b), b = Math.max(rect.t, rect.b);
		// the pixel rectangle is measured at this viewport's size
		Dimension dim = getSize();
		if (dim.width > 0 && dim.height > 0) {
			for (int i = 0; i < _scaleVector.size(); i++)
				((Scale)_scaleVector.elementAt(i)).computeScaling(dim);
		}
		Vector xaxes = getAxes(0);
		for (int i = 0; i < xaxes.size(); i++)
			((Axis)xaxes.elementAt(i)).zoomIn(l, r);
		Vector yaxes = getAxes(1);
		for (int i = 0; i < yaxes.size(); i++)
			((Axis)yaxes.elementAt(i)).zoomIn(t, b);
		updateRatingAxisValues();
		setDirty();
		repaint();
	}

	public void zoomByFactor(double factor)
	{
		Vector axes = getAxes(0);
		axes.addAll(getAxes(1));
		for (int i = 0; i < axes.size(); i++)
			((Axis)axes.elementAt(i)).zoomByFactor(factor);
		updateRatingAxisValues();
		setDirty();
		repaint();
	}

	/* ====================================================== */
	// pointer
	/* ====================================================== */

	/**
	 * @return the topmost glyph with a curve at the point, or null
	 */
	public G2dGlyph findGlyph(LocalPt pt)
	{
		for (int i = _glyphVector.size() - 1; i >= 0; i--) {
			G2dGlyph glyph = (G2dGlyph)_glyphVector.elementAt(i);
			if (!glyph.isVisible())
				continue;
			for (int j = 0; j < glyph.getCurveCount(); j++) {
				G2dLine line = glyph.getLine(j);
				if (line != null && line.contains(pt))
					return glyph;
			}
		}
		return null;
	}

	/**
	 * Selects the glyph at the point (or clears the selection) and tells the selection listeners.
	 */
	public boolean objectSelect(LocalPt pt, int modifiers)
	{
		G2dGlyph glyph = findGlyph(pt);
		if (_selectedGlyph != null && _selectedGlyph != glyph)
			_selectedGlyph.clearSelection();
		if (glyph != null)
			glyph.objectSelect(pt, modifiers);
		if (glyph != _selectedGlyph) {
			_selectedGlyph = glyph;
			fireObjectSelectionChanged(new ObjectSelectionEvent(this, glyph));
		}
		return glyph != null;
	}

	public G2dGlyph getSelectedGlyph()
	{
		return _selectedGlyph;
	}

	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		for (int i = _glyphVector.size() - 1; i >= 0; i--) {
			G2dGlyph glyph = (G2dGlyph)_glyphVector.elementAt(i);
			if (glyph.isVisible() && glyph.objectPopupMenu(pt, modifiers))
				return true;
		}
		return false;
	}

	public String getToolTipText(MouseEvent e)
	{
		for (int i = _glyphVector.size() - 1; i >= 0; i--) {
			G2dGlyph glyph = (G2dGlyph)_glyphVector.elementAt(i);
			if (!glyph.isVisible())
				continue;
			String tip = glyph.getToolTipText(e);
			if (tip != null)
				return tip;
		}
		return null;
	}

	public void addObjectSelectionListener(ObjectSelectionListener l)
	{
		listenerList.add(ObjectSelectionListener.class, l);
	}

	public void removeObjectSelectionListener(ObjectSelectionListener l)
	{
		listenerList.remove(ObjectSelectionListener.class, l);
	}

	protected void fireObjectSelectionChanged(ObjectSelectionEvent e)
	{
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ObjectSelectionListener.class)
				((ObjectSelectionListener)listeners[i + 1]).objectSelectionChanged(e);
		}
	}

	public String toString()
	{
		return getName();
	}
}
