package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Graphics;

/**
 * A component that the G2dZoomAdapter zooms; the adapter draws its drag rectangle on the
 * component's graphics.
 */
public interface G2dZoomComponent
{
	public Graphics getGraphics();

	/**
	 * Zoom to the pixel rectangle dragged by the user.
	 */
	public void zoomIn(LocalRect rect);

	/**
	 * Zoom out (factor above 1) or in (factor below 1) about the current view.
	 */
	public void zoomByFactor(double factor);
}
