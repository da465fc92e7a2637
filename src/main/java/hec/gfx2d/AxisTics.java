package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisIterator;
import hec.geometry.LogAxis;
import hec.geometry.LogAxisIterator;
import hec.geometry.ProbabilityAxis;
import hec.geometry.ProbabilityAxisIterator;
import hec.geometry.SeasonalAxis;
import hec.geometry.SeasonalAxisIterator;
import hec.geometry.TSAxis;
import hec.geometry.TSAxisIterator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

/**
 * The tic marks and tic labels of an axis, drawn along one side of a Viewport. The component
 * sits beside the viewport in the G2dPanel, so tic positions are shifted by the offset between
 * the two.
 */
public class AxisTics extends G2dComponent implements Observer
{
	/** the side of the viewport the tics are on */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int BOTTOM = 2;
	public static final int TOP = 3;

	/** tic loops stop after this many values, whatever the axis gives */
	static final int MAX_TICS = 1000;

	Axis _axis;
	Viewport _view;
	AxisTicsDrawProp _drawProp = new AxisTicsDrawProp();

	public AxisTics(G2dPanel parent, Axis axis, Viewport view, int position)
	{
		super(parent);
		_axis = axis;
		_view = view;
		_alignment = position;
		setOpaque(false);
		if (_axis != null)
			_axis.addObserver(this);
	}

	public Axis getAxis()
	{
		return _axis;
	}

	public Viewport getViewport()
	{
		return _view;
	}

	public boolean isVertical()
	{
		return _alignment == LEFT || _alignment == RIGHT;
	}

	public void setDrawMinorTicsOn()
	{
		_drawProp.drawMinorTics = true;
	}

	public void setDrawMinorTicsOff()
	{
		_drawProp.drawMinorTics = false;
	}

	public void setFontSizes(int sz, int tiny, int min, int max)
	{
		_drawProp.fontSize = sz;
		_drawProp.tinyFontSize = tiny;
		_drawProp.minFontSize = min;
		_drawProp.maxFontSize = max;
		revalidate();
		repaint();
	}

	public AxisTicsDrawProp getProperties()
	{
		return _drawProp;
	}

	/**
	 * null is ignored.
	 */
	public void setProperties(AxisTicsDrawProp prop)
	{
		if (prop == null)
			return;
		_drawProp = new AxisTicsDrawProp(prop);
		revalidate();
		repaint();
	}

	/**
	 * Repaints, and lays out again, when the axis is rescaled or zoomed.
	 */
	public void update(Observable o, Object arg)
	{
		if (o == _axis && (arg == Axis.NEW_ZOOM || arg == Axis.COMPUTED_SCALE)) {
			revalidate();
			repaint();
		}
	}

	/**
	 * An iterator over the major or minor tic values of an axis, or null when the axis has no
	 * such tics.
	 */
	public static AxisIterator createIterator(Axis axis, boolean major)
	{
		double del = major ? axis.getMajorTic() : axis.getMinorTic();
		if (axis instanceof SeasonalAxis)
			return new SeasonalAxisIterator((TSAxis)axis, del);
		if (axis instanceof TSAxis)
			return new TSAxisIterator((TSAxis)axis, del);
		if (axis instanceof LogAxis) {
			LogAxisIterator it = new LogAxisIterator((LogAxis)axis, del);
			if (!major)
				it.iterateMinorScale();
			return it;
		}
		if (axis instanceof ProbabilityAxis)
			return major ? new ProbabilityAxisIterator((ProbabilityAxis)axis, del) : null;
		return new AxisIterator(axis, del);
	}

	/**
	 * The tic label font: the font size clamped to the minimum and maximum sizes.
	 */
	protected Font getTicFont()
	{
		int sz = _drawProp.fontSize;
		if (sz < _drawProp.minFontSize)
			sz = _drawProp.minFontSize;
		if (sz > _drawProp.maxFontSize && _drawProp.maxFontSize > 0)
			sz = _drawProp.maxFontSize;
		String family = _drawProp.fontFamily;
		if (family == null || family.length() == 0)
			family = "SansSerif";
		Font f = G2dFont.newFont(family, _drawProp.fontStyle, sz);
		return f != null ? f : new Font(family, _drawProp.fontStyle, sz);
	}

	/**
	 * The offset of the viewport from this component along the axis, so that a local axis value
	 * plus the offset is a position in this component.
	 */
	protected int getViewOffset()
	{
		if (_view == null)
			return 0;
		return isVertical() ? _view.getY() - getY() : _view.getX() - getX();
	}

	/**
	 * Scales the axis to the viewport length.
	 */
	protected void scaleAxis()
	{
		if (_view == null)
			return;
		int len = isVertical() ? _view.getHeight() : _view.getWidth();
		if (len > 0)
			_axis.computeScaling(len);
	}

	/**
	 * The number of label rows (vertical tics: label columns) this component needs.
	 */
	protected int getLabelRows()
	{
		return 1;
	}

	public Dimension getPreferredSize()
	{
		Font font = getTicFont();
		FontMetrics fm = getFontMetrics(font);
		int ticLen = Math.max(_drawProp.majorTicLength, _drawProp.minorTicLength);
		if (isVertical()) {
			int w = 0;
			if (_drawProp.drawMajorTicLabels && _axis != null) {
				AxisIterator it = createIterator(_axis, true);
				int count = 0;
				while (it != null && it.next() && count++ < MAX_TICS)
					w = Math.max(w, fm.stringWidth(it.getValueString()));
			}
			return new Dimension(w + ticLen + 6, 10);
		}
		int h = ticLen + 4;
		if (_drawProp.drawMajorTicLabels)
			h += getLabelRows() * fm.getHeight();
		return new Dimension(10, h);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paintGfx(Graphics g)
	{
		if (_axis == null)
			return;
		scaleAxis();
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		g.setFont(getTicFont());
		Color ticColor = _drawProp.axisTicColor != null ? _drawProp.axisTicColor : _axis.getTicColor();
		Color textColor = _axis.getTicTextColor() != null ? _axis.getTicTextColor() : ticColor;
		if (_drawProp.drawMinorTics)
			drawTics(g, createIterator(_axis, false), _drawProp.minorTicLength, ticColor, null);
		if (_drawProp.drawMajorTics || _drawProp.drawMajorTicLabels)
			drawTics(g, createIterator(_axis, true),
			         _drawProp.drawMajorTics ? _drawProp.majorTicLength : 0, ticColor,
			         _drawProp.drawMajorTicLabels ? textColor : null);
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/**
	 * Draws a tic of length len at each value of the iterator inside the viewport, and its label
	 * when labelColor is not null.
	 */
	protected void drawTics(Graphics g, AxisIterator it, int len, Color ticColor, Color labelColor)
	{
		if (it == null)
			return;
		int off = getViewOffset();
		int viewLen = isVertical() ? _view.getHeight() : _view.getWidth();
		int count = 0;
		while (it.next() && count++ < MAX_TICS) {
			int l = it.getLocalValue();
			if (l < 0 || l > viewLen)
				continue;
			drawTic(g, l + off, len, ticColor);
			if (labelColor != null)
				drawLabel(g, l + off, len, it.getValueString(), labelColor, 0);
		}
	}

	protected void drawTic(Graphics g, int pos, int len, Color c)
	{
		if (len <= 0)
			return;
		g.setColor(c);
		int w = getWidth(), h = getHeight();
		switch (_alignment) {
			case LEFT:
				g.drawLine(w - 1 - len, pos, w - 1, pos);
				break;
			case RIGHT:
				g.drawLine(0, pos, len, pos);
				break;
			case TOP:
				g.drawLine(pos, h - 1 - len, pos, h - 1);
				break;
			default:
				g.drawLine(pos, 0, pos, len);
				break;
		}
	}

	/**
	 * The left of a label of width tw centred on pos, kept inside a component of width w.
	 */
	static int labelX(int pos, int tw, int w)
	{
		int x = pos - tw / 2;
		if (x + tw > w)
			x = w - tw;
		return Math.max(0, x);
	}

	/**
	 * Draws a label centred on pos beyond the tics, in label row row.
	 */
	protected void drawLabel(Graphics g, int pos, int len, String text, Color c, int row)
	{
		if (text == null || text.length() == 0)
			return;
		g.setColor(c);
		FontMetrics fm = g.getFontMetrics();
		int tw = fm.stringWidth(text);
		int gap = Math.max(len, _drawProp.majorTicLength) + 2;
		int w = getWidth(), h = getHeight();
		int y;
		switch (_alignment) {
			case LEFT:
				y = pos + (fm.getAscent() - fm.getDescent()) / 2;
				g.drawString(text, w - 1 - gap - tw, y);
				break;
			case RIGHT:
				y = pos + (fm.getAscent() - fm.getDescent()) / 2;
				g.drawString(text, gap, y);
				break;
			case TOP:
				y = h - 1 - gap - fm.getDescent() - row * fm.getHeight();
				g.drawString(text, labelX(pos, tw, w), y);
				break;
			default:
				y = gap + fm.getAscent() + row * fm.getHeight();
				g.drawString(text, labelX(pos, tw, w), y);
				break;
		}
	}
}
