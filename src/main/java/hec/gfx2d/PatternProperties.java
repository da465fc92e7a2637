package hec.gfx2d;

import java.awt.Color;

/**
 * Border line and background fill settings edited by the G2dPatternPropertiesPanel.
 */
public interface PatternProperties
{
	public boolean getDrawLine();
	public void setDrawLine(boolean drawLine);
	public Color getLineColor();
	public void setLineColor(Color color);
	public float[] getLineStyle();
	public void setLineStyle(float[] style);
	public float getLineWeight();
	public void setLineWeight(float weight);

	public boolean getDrawBackground();
	public void setDrawBackground(boolean draw);
	public Color getBackgroundColor();
	public void setBackgroundColor(Color color);
	/**
	 * a fill pattern of RmaDrawConst
	 */
	public int getBackgroundFill();
	public void setBackgroundFill(int pattern);
	/**
	 * 0.0 (transparent) to 1.0 (opaque)
	 */
	public float getAlphaComposite();
	public void setAlphaComposite(float composite);
}
