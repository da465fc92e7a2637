package hec.gfx2d;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Default creator of plots. Plots are contained within G2dPanels floating
 * inside of G2dDialogs.
 */
public class DefaultPopupPlotCreator implements PopupPlotCreator
{
	
	/**
	 * Creates a popupplot for an graphic associated with a G2dPanel.  If the
	 * G2dPanel itself is already within a G2dDialog, then this is returned.
	 */
	@Override
	public G2dDialog createPopupPlot(G2dPanel plotPanel)
	{
        // A panel that is already inside a G2dDialog reuses that dialog instead of opening another
        // one.
        Window w = SwingUtilities.windowForComponent(plotPanel);
        if(w instanceof G2dDialog){
            return (G2dDialog) w;
        }

		Vector plotObjects = plotPanel.getPlotObjects();
		// With no plot objects, a warning is shown and null is returned. The warning uses the
		// panel as its parent when the panel has no window.
		if (plotObjects == null || plotObjects.size() == 0)
		{
            Component parent = (w == null) ? plotPanel : w;
            JOptionPane.showMessageDialog(parent, "There is no data to plot", "Warning!", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		G2dDialog dialog = new G2dDialog((Frame) null, "", false, plotObjects);
        // A null window centres the dialog on the screen.
        dialog.setLocationRelativeTo(w);
		return dialog;
	}

}
