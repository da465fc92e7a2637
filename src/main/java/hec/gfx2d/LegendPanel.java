package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.RMAJMenuLabel;

/**
 * The legend of a G2dPanel: a LegendItem (symbol picture and name) for each curve of the glyphs
 * of its viewports, with an optional title, left and right text. Layout 0 stacks the items in one
 * column (a legend beside the plot), layout 1 spreads them over several columns (a legend below
 * the plot).
 */
public class LegendPanel extends G2dComponent
{
	public static final int VERTICAL_LAYOUT = 0;
	public static final int HORIZONTAL_LAYOUT = 1;
	/** item columns of the horizontal layout */
	static final int HORIZONTAL_COLUMNS = 3;

	Vector _viewports = new Vector();
	/** the LegendItems, in glyph and curve order */
	Vector _items = new Vector();
	LegendPanelProp _properties = new LegendPanelProp();
	int _layout = HORIZONTAL_LAYOUT;
	G2dLabel _titleLabel = null;
	G2dLabel _leftLabel = null;
	G2dLabel _rightLabel = null;

	public LegendPanel(G2dPanel p)
	{
		this(p, HORIZONTAL_LAYOUT);
	}

	public LegendPanel(G2dPanel p, int layout)
	{
		this(p, null, layout);
	}

	public LegendPanel(G2dPanel p, LegendPanelProp prop, int layout)
	{
		super(p);
		_layout = layout;
		if (prop != null)
			_properties = prop;
		super.setLayout(new GridBagLayout());
	}

	/**
	 * 0 for the vertical layout, 1 for the horizontal one; call rebuildall afterwards.
	 */
	public void setLayout(int layout)
	{
		_layout = layout;
	}

	public int getLegendLayout()
	{
		return _layout;
	}

	public void addViewport(Viewport v)
	{
		if (v == null || _viewports.contains(v))
			return;
		_viewports.addElement(v);
		fillGlyphVector();
	}

	public LegendPanelProp getProperties()
	{
		_properties.legendItemPropVec = new Vector();
		for (int i = 0; i < _items.size(); i++)
			_properties.legendItemPropVec.addElement(((LegendItem)_items.elementAt(i)).getProperties());
		return _properties;
	}

	/**
	 * null is ignored.
	 */
	public void setProperties(LegendPanelProp prop)
	{
		if (prop == null)
			return;
		_properties = prop;
		if (prop.legendItemPropVec != null)
			for (int i = 0; i < _items.size() && i < prop.legendItemPropVec.size(); i++)
				((LegendItem)_items.elementAt(i)).setProperties((G2dLabelDrawProp)prop.legendItemPropVec.elementAt(i));
		rebuildall();
	}

	/**
	 * Makes a legend item for each curve shown on the legend of each glyph of the viewports,
	 * then lays the legend out again.
	 */
	public void fillGlyphVector()
	{
		_items.removeAllElements();
		for (int v = 0; v < _viewports.size(); v++) {
			Vector glyphs = ((Viewport)_viewports.elementAt(v)).getGlyphVector();
			for (int i = 0; i < glyphs.size(); i++) {
				G2dGlyph glyph = (G2dGlyph)glyphs.elementAt(i);
				if (glyph instanceof NoLegend)
					continue;
				int ncurves = glyph.showAllCurvesOnLegend() ? glyph.getCurveCount() : Math.min(1, glyph.getCurveCount());
				for (int c = 0; c < ncurves; c++) {
					LegendItem item = new LegendItem(_parent, glyph, c);
					int idx = _items.size();
					if (idx < _properties.legendItemPropVec.size())
						item.setProperties((G2dLabelDrawProp)_properties.legendItemPropVec.elementAt(idx));
					_items.addElement(item);
				}
			}
		}
		rebuildall();
	}

	/**
	 * Reads the item names again and repaints the pictures, after curve properties changed.
	 */
	public void refreshLegendItems()
	{
		for (int i = 0; i < _items.size(); i++) {
			LegendItem item = (LegendItem)_items.elementAt(i);
			item.label.setText(item.m_glyph.getCurveName(item.m_curveIndex));
		}
		revalidate();
		repaint();
	}

	public Vector getLegendItems()
	{
		return _items;
	}

	/**
	 * Lays out the title, the items and the left and right texts for the current layout.
	 */
	public void rebuildall()
	{
		removeAll();
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(1, 3, 1, 3);
		int columns = _layout == VERTICAL_LAYOUT ? 1 : HORIZONTAL_COLUMNS;
		int row = 0;
		int firstCol = 0;

		if (_properties.hasLeftText) {
			_leftLabel = makeLabel(_properties.leftTextProp);
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridheight = GridBagConstraints.REMAINDER;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.NONE;
			add(_leftLabel, gc);
			gc.gridheight = 1;
			firstCol = 1;
		}
		if (_properties.hasTitleText) {
			_titleLabel = makeLabel(_properties.titleTextProp);
			gc.gridx = firstCol;
			gc.gridy = row++;
			gc.gridwidth = columns * 2;
			gc.anchor = GridBagConstraints.CENTER;
			gc.fill = GridBagConstraints.HORIZONTAL;
			add(_titleLabel, gc);
			gc.gridwidth = 1;
		}
		for (int i = 0; i < _items.size(); i++) {
			LegendItem item = (LegendItem)_items.elementAt(i);
			int col = i % columns;
			int r = row + i / columns;
			gc.gridy = r;
			gc.gridx = firstCol + col * 2;
			gc.anchor = GridBagConstraints.CENTER;
			gc.fill = GridBagConstraints.NONE;
			gc.weightx = 0.0;
			add(item.pict, gc);
			gc.gridx++;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			add(item.label, gc);
		}
		gc.weightx = 0.0;
		if (_properties.hasRightText) {
			_rightLabel = makeLabel(_properties.rightTextProp);
			gc.gridx = firstCol + columns * 2;
			gc.gridy = 0;
			gc.gridheight = GridBagConstraints.REMAINDER;
			gc.anchor = GridBagConstraints.EAST;
			gc.fill = GridBagConstraints.NONE;
			add(_rightLabel, gc);
		}
		revalidate();
		repaint();
	}

	G2dLabel makeLabel(G2dLabelDrawProp prop)
	{
		G2dLabel label = new G2dLabel(_parent, G2dLabel.ALIGN_CENTER);
		label.setProperties(prop);
		label.setText(prop.text);
		if (prop.iconPath != null && prop.iconPath.length() > 0)
			label.setIcon(prop.iconPath);
		return label;
	}

	/**
	 * The children are drawn by paintGfx, the same way for the screen and for printing.
	 */
	protected void paintChildren(Graphics g)
	{
	}

	public void paintGfx(Graphics g)
	{
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (!(comps[i] instanceof G2dComponent) || !comps[i].isVisible())
				continue;
			Rectangle r = comps[i].getBounds();
			Graphics g1 = g.create(r.x, r.y, r.width, r.height);
			try {
				((G2dComponent)comps[i]).paintGfx(g1);
			}
			finally {
				g1.dispose();
			}
		}
	}

	/**
	 * Hands the popup to the legend picture at the point, or shows the legend's own menu.
	 * pt is in the coordinates of this panel.
	 */
	public boolean objectPopupMenu(LocalPt pt, int modifiers)
	{
		Component c = getComponentAt(pt.x, pt.y);
		if (c instanceof LegendPict && c != this)
			return ((LegendPict)c).objectPopupMenu(pt, modifiers);
		if (c instanceof LegendItem.LegendLabel) {
			for (int i = 0; i < _items.size(); i++) {
				LegendItem item = (LegendItem)_items.elementAt(i);
				if (item.label == c) {
					Rectangle r = item.pict.getBounds();
					return item.pict.objectPopupMenu(new LocalPt(r.x + 1, r.y + 1), modifiers);
				}
			}
		}
		JPopupMenu menu = new JPopupMenu("Legend");
		menu.add(new RMAJMenuLabel("Legend"));
		menu.addSeparator();
		JMenuItem jm = new JMenuItem(_layout == VERTICAL_LAYOUT ? "Move Legend to Bottom" : "Move Legend to Right");
		jm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_parent.moveLegendToPosition(_layout == VERTICAL_LAYOUT ? G2dPanelProp.BOTTOM : G2dPanelProp.RIGHT);
			}
		});
		menu.add(jm);
		menu.show(this, pt.x, pt.y);
		return true;
	}
}
