package hec.gfx2d;

import java.awt.Color;

/**
 * The major and minor grid lines of the X and Y axes, edited by the G2dGridPropertiesPanel.
 */
public interface GridProperties
{
	public boolean showMajorXGridLines();
	public void setShowMajorXGridLines(boolean b);
	public Color getMajorXGridColor();
	public void setMajorXGridColor(Color c);
	public float[] getMajorXGridStyle();
	public void setMajorXGridStyle(float[] style);
	public float getMajorXGridWeight();
	public void setMajorXGridWeight(float weight);

	public boolean showMinorXGridLines();
	public void setShowMinorXGridLines(boolean b);
	public Color getMinorXGridColor();
	public void setMinorXGridColor(Color c);
	public float[] getMinorXGridStyle();
	public void setMinorXGridStyle(float[] style);
	public float getMinorXGridWeight();
	public void setMinorXGridWeight(float weight);

	public boolean showMajorYGridLines();
	public void setShowMajorYGridLines(boolean b);
	public Color getMajorYGridColor();
	public void setMajorYGridColor(Color c);
	public float[] getMajorYGridStyle();
	public void setMajorYGridStyle(float[] style);
	public float getMajorYGridWeight();
	public void setMajorYGridWeight(float weight);

	public boolean showMinorYGridLines();
	public void setShowMinorYGridLines(boolean b);
	public Color getMinorYGridColor();
	public void setMinorYGridColor(Color c);
	public float[] getMinorYGridStyle();
	public void setMinorYGridStyle(float[] style);
	public float getMinorYGridWeight();
	public void setMinorYGridWeight(float weight);
}
