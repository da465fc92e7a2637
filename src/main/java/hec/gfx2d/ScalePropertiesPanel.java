package hec.gfx2d;

import hec.geometry.ScaleProperties;

/**
 * A panel that edits ScaleProperties.
 */
public interface ScalePropertiesPanel
{
	public void setData(ScaleProperties scale);

	public ScaleProperties getData();

	/**
	 * Clears the entry fields.
	 */
	public void clearPanel();
}
