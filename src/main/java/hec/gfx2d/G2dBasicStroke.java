package hec.gfx2d;

import java.awt.BasicStroke;

/**
 * A copy of a BasicStroke with another dash array; G2dWMFGraphics2D uses it for strokes whose
 * dashes it has already scaled to the device resolution.
 */
public class G2dBasicStroke extends BasicStroke
{
	G2dPanel _panel;

	/**
	 * @param panel the panel being drawn
	 * @param s the stroke whose width, caps, joins, miter limit and dash phase are kept
	 * @param dashArray the dash array to use in place of the stroke's own
	 */
	public G2dBasicStroke(G2dPanel panel, BasicStroke s, float[] dashArray)
	{
		super(s.getLineWidth(), s.getEndCap(), s.getLineJoin(), s.getMiterLimit(),
		      dashArray, s.getDashPhase());
		_panel = panel;
	}
}
