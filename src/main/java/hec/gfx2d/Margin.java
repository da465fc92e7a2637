package hec.gfx2d;

/**
 * Page margins in inches.
 */
public class Margin
{
	double _left;
	double _right;
	double _top;
	double _bottom;

	public Margin(double left, double right, double top, double bottom)
	{
		_left = left;
		_right = right;
		_top = top;
		_bottom = bottom;
	}

	public double getLeftMargin()
	{
		return _left;
	}

	public double getRightMargin()
	{
		return _right;
	}

	public double getTopMargin()
	{
		return _top;
	}

	public double getBottomMargin()
	{
		return _bottom;
	}
}
