package hec.gfx2d;

/**
 * Holds the PlotDialogCreator used to open plot dialogs. The client application registers its
 * own; until then a DefaultPlotDialogCreator is used.
 */
public class PlotDialogFactory
{
	static PlotDialogCreator m_plotDialogCreator = new DefaultPlotDialogCreator();

	/**
	 * null is ignored and keeps the current creator.
	 */
	public static void registerPlotDialogCreator(PlotDialogCreator creator)
	{
		if (creator == null) {
			return;
		}
		m_plotDialogCreator = creator;
	}

	public static PlotDialogCreator getPlotDialogCreator()
	{
		return m_plotDialogCreator;
	}
}
