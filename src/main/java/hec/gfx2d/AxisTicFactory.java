package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.geometry.ProbabilityAxis;
import hec.geometry.TSAxis;

/**
 * Picks the AxisTics subclass that matches the runtime type of an axis.
 */
public class AxisTicFactory
{

	/**
	 * Create and return a AxisTic based on the of type of axis.  It shall create
	 * either a TSAxisTics, ProbabilityAxisTics, or AxisTics (with minor tics for a LogAxis),
	 * which ever is appropriate for the located at position on the G2dPanel
	 * @param parent G2dPanel
	 * @param axis Axis
	 * @param view Viewport
	 * @param position int
	 * @return AxisTics
	 */
	public static AxisTics createAxisTics(G2dPanel parent, Axis axis, Viewport view, int position)
	{
		// Null arguments and positions outside 0 to 3 are rejected before anything is built.
		if ( parent == null || axis == null || view == null)
		{
			throw new IllegalArgumentException("Null Parameter passed to AxisTicFactor.createAxisTics()");
		}
		if (position != 2 && position != 3 && position != 0 &&
		    position != 1)
		{
			throw new IllegalArgumentException("Undefined Position value " +position +
			                                   ". AxisTics position must " +
			                                   "be either AxisTics.TOP, AxisTics.BOTTOM, AxisTics.RIGHT, or AxisTics.LEFT");
		}
		// Checked in the order TSAxis, LogAxis, ProbabilityAxis, and the first match wins. Any
		// other axis gets plain AxisTics.
		if (axis instanceof TSAxis)
		{
			return new TSAxisTics(parent, (TSAxis)axis, view, position);
		}
		if (axis instanceof LogAxis)
		{
			AxisTics axisTics = new AxisTics(parent, (LogAxis)axis, view, position);
			// Log axes get minor tics switched on.
			axisTics.setDrawMinorTicsOn();
			return axisTics;
		}
		if (axis instanceof ProbabilityAxis)
		{
			return new ProbabilityAxisTics(parent, (ProbabilityAxis)axis, view, position);
		}
		else
		{
			return new AxisTics(parent, axis, view, position);
		}
	}

}
