package hec.gfx2d;

import hec.geometry.Axis;

/**
 * The axes, labels, tics and scrollbars that G2dPanel built around one Viewport.
 */
public class ViewportLinkRecord
{
	public Axis x1axis;
	public Axis x2axis;
	public Axis y1axis;
	public Axis y2axis;
	public AxisLabel x1label;
	public AxisLabel x2label;
	public AxisLabel y1label;
	public AxisLabel y2label;
	public AxisTics x1axistics;
	public AxisTics x2axistics;
	public AxisTics y1axistics;
	public AxisTics y2axistics;
	public boolean hasXScroll = false;
	public boolean hasYScroll = false;
}
