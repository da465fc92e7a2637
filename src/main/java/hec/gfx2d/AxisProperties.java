package hec.gfx2d;

import java.awt.Color;

/**
 * Display settings for an axis's tics: whether minor tics, major tics and tic labels are shown,
 * and the tic colour.
 */
public interface AxisProperties
{
	/**
	 * Return whether the minor tics will be shown
	 * @return boolean true if the minor tics will be shown
	 */
	public boolean showMinorTics();
	
	/**
	 * Return whether the major tics will be shown
	 * @return boolean true if the major tics will be shown
	 */
	public boolean showMajorTics();
	
	/**
	 * Return whether the ticlabels will be shown
	 * @return boolean true if the ticlabels will be shown
	 */
	public boolean showTicLabels();
	
	/**
	 * Set whether to show the ticlabels
	 * @param show boolean true is showing ticlabels here
	 */
	public void setShowTicLabels(boolean show);
	
	/**
	 * Set whether to show the minor tic lines
	 * @param show boolean true if showing minor tic lines
	 */
	public void setShowMinorTics(boolean show);

	/**
	 * Set whether to show the major tic lines
	 * @param show boolean true is showing major tic lines
	 */
	public void setShowMajorTics(boolean show);
	
	/**
	 * Return the Color for the Axis tics
	 * @return Color the axis tic color
	 */
	public Color getAxisTicColor();
	
	/**
	 * Set the axis tic color
	 * @param ticColor Color the axis tic color
	 */
	public void setAxisTicColor(Color ticColor);
}
