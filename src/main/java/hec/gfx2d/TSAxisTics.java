package hec.gfx2d;

import hec.geometry.TSAxis;
import hec.geometry.TSAxisIterator;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Tics of a time axis in two label rows: the tics at the axis tic unit with short labels (time,
 * day, month or year), and below them the starts of the next larger unit with long labels (the
 * date, or month and year).
 */
public class TSAxisTics extends AxisTics
{
	public TSAxisTics(G2dPanel parent, TSAxis axis, Viewport view, int position)
	{
		super(parent, axis, view, position);
	}

	/**
	 * @return the unit of the second label row for a tic unit, or 0 for none
	 */
	static int getLargerUnit(int units)
	{
		if (units == TSAxis.MIN || units == TSAxis.HR)
			return TSAxis.DAY;
		if (units == TSAxis.DAY || units == TSAxis.WK)
			return TSAxis.MON;
		if (units == TSAxis.MON)
			return TSAxis.YR;
		return 0;
	}

	protected int getLabelRows()
	{
		int levels = _axis.getNumTicLabelLevels();
		if (levels == 1 || isVertical())
			return 1;
		return getLargerUnit(((TSAxis)_axis).getTicUnits()) == 0 ? 1 : 2;
	}

	public void paintGfx(Graphics g)
	{
		super.paintGfx(g);
		if (!_drawProp.drawMajorTicLabels || getLabelRows() < 2)
			return;
		int unit = getLargerUnit(((TSAxis)_axis).getTicUnits());
		TSAxisIterator it = new TSAxisIterator((TSAxis)_axis, (double)unit, unit, TSAxis.BEG_PERIOD);
		Color c = _axis.getTicTextColor() != null ? _axis.getTicTextColor() : Color.black;
		java.awt.Font oldFont = g.getFont();
		g.setFont(getTicFont());
		int off = getViewOffset();
		int viewLen = _view.getWidth();
		int count = 0;
		while (it.next() && count++ < MAX_TICS) {
			int l = it.getLocalValue();
			if (l < 0 || l > viewLen)
				continue;
			String text = it.getValueStringLong();
			// the long label is centred on the start of its period
			drawLabel(g, l + off, _drawProp.majorTicLength, text, c, 1);
		}
		g.setFont(oldFont);
	}
}
