package hec.lang;

import java.io.Serializable;

/**
 * How a line of an HTML log is written: its alignment, style (bit 1 bold,
 * bit 2 italic), font size (-1 for no FONT tag) and color.
 */
public class HtmlAttributes implements Serializable {
	private String _alignment = "LEFT";
	private int _lineStyle = 0;
	private int _fontSize = 0;
	private String _lineColor = "black";

	public HtmlAttributes() {
	}

	/**
	 * The ALIGN value of the line's paragraph tag.
	 */
	public String getAlignmentString() {
		return _alignment;
	}

	public int getLineStyle() {
		return _lineStyle;
	}

	public int getFontSize() {
		return _fontSize;
	}

	public void setFontSize(int size) {
		_fontSize = size;
	}

	public String getLineColor() {
		return _lineColor;
	}

	public void setLineColor(String color) {
		_lineColor = color;
	}
}
