package hec.gfx2d;

import hec.geometry.ProbabilityAxis;

/**
 * Tics of a ProbabilityAxis: the fixed probability values of the axis with their labels, and no
 * minor tics.
 */
public class ProbabilityAxisTics extends AxisTics
{
	public ProbabilityAxisTics(G2dPanel parent, ProbabilityAxis axis, Viewport view, int position)
	{
		super(parent, axis, view, position);
		_drawProp.drawMinorTics = false;
	}

	public void setDrawMinorTicsOn()
	{
	}
}
