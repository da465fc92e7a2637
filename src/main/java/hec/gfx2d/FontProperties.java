package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * Accessors for a font and its text color.
 */
public interface FontProperties {
	/**
	* Get Font
	*/
	public Font getFont();
	
	/**
	* Set Font
	*/
	public void setFont();
	
	/**
	* Get text Color
	*/
	public Color getTextColor();
	
	/**
	* Set text Color
	*/
	public void setTextColor(Color fontColor);
}
