package hec.gfx2d;

/**
 * Page settings of a printed plot: the orientation (0 landscape, 1 portrait, 2 reversed
 * landscape), the margins in inches, and whether a frame and a page number footer are drawn.
 */
public class PrintProperties
{
	int _layout = 1;
	Margin _margins = new Margin(1.0, 1.0, 1.0, 1.0);
	boolean _usePageNumbers = false;
	boolean _usePlotFrame = false;

	public PrintProperties()
	{
	}

	public int getLayout()
	{
		return _layout;
	}

	public void setLayout(int layout)
	{
		_layout = layout;
	}

	public Margin getMargins()
	{
		return _margins;
	}

	/**
	 * null is ignored.
	 */
	public void setMargins(Margin margins)
	{
		if (margins != null)
			_margins = margins;
	}

	public boolean usePageNumber()
	{
		return _usePageNumbers;
	}

	public void setUsePageNumbers(boolean b)
	{
		_usePageNumbers = b;
	}

	public boolean usePlotFrame()
	{
		return _usePlotFrame;
	}

	public void setUsePlotFrame(boolean b)
	{
		_usePlotFrame = b;
	}
}
