package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

/**
 * Creates the plot dialog for a list of data; registered with
 * PlotDialogFactory.registerPlotDialogCreator.
 */
public interface PlotDialogCreator
{
	public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data);
}
