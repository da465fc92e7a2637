package hec.gfx2d;

/**
 * Creates the dialog that shows a G2dPanel's plot in its own window; registered with
 * G2dPanel.registerPopupPlotCreator.
 */
public interface PopupPlotCreator
{
	public G2dDialog createPopupPlot(G2dPanel plotPanel);
}
