package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 A simple class used by G2dPolygon for handling polygon properties.
 */
public class G2dPolygonProperties implements PatternProperties, AsciiSerializable, Cloneable {
	private static final Color DEFAULT_FILL_COLOR = Color.blue;
	private static final int DEFAULT_FILL_PATTERN = 0;
	private static final boolean DEFAULT_DRAW_BORDER = false;
	private static final boolean DEFAULT_DRAW_BACKGROUND = true;
	private static final Color DEFAULT_BORDER_COLOR = Color.blue;
	/**
	 * borderStyle starts out as this same array object, and writeProperties compares contents with
	 * Arrays.equals. Any style array equal to the default is therefore not written.
	 */
	private static final float[] DEFAULT_BORDER_STYLE = G2dLineProperties.SOLID_STYLE_PATTERN;
	private static final float DEFAULT_BORDER_WEIGHT = 1.0f;
	private static final float DEFAULT_ALPHA_COMPOSITE = 1.0f;

	public Color fillColor = DEFAULT_FILL_COLOR;
	public int fillPattern = DEFAULT_FILL_PATTERN;
	public boolean drawBorder = DEFAULT_DRAW_BORDER;
	public boolean drawBackground = DEFAULT_DRAW_BACKGROUND;
	public Color borderColor = DEFAULT_BORDER_COLOR;
	public float[] borderStyle = DEFAULT_BORDER_STYLE;
	public float borderWeight = DEFAULT_BORDER_WEIGHT;
	public float alphaComposite = DEFAULT_ALPHA_COMPOSITE;

	/**
	 * Returns a copy that holds the same settings, so a change to either is not seen by the other.
	 **/
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Set whether a border line is drawn around the polygon
	 **/
	public void setDrawLine(boolean drawLine) {
		drawBorder = drawLine;
	}

	/**
	 * Set the draw background
	 **/
	public void setDrawBackground(boolean draw) {
		drawBackground = draw;
	}

	/**
	 * Set the color of the line
	 **/
	public void setLineColor(Color color) {
		borderColor = color;
	}

	/**
	 * Set the style of the line
	 **/
	public void setLineStyle(float[] style) {
		borderStyle = style;
	}

	/**
	 * Set the width of the line
	 **/
	public void setLineWeight(float weight) {
		borderWeight = weight;
	}

	/**
	 * Set the color of the background
	 **/
	public void setBackgroundColor(Color color) {
		fillColor = color;
	}

	/**
	 * Set the fill pattern of the background, look at
	 * RmaDrawConst for preset patterns
	 **/
	public void setBackgroundFill(int pattern) {
		fillPattern = pattern;
	}

	/**
	 * Set the alpha composite value (0.0 to 1.0)
	 **/
	public void setAlphaComposite(float composite) {
		alphaComposite = composite;
	}

	/**
	 * Get the color of the line
	 **/
	public Color getLineColor() {
		return borderColor;
	}

	/**
	 * Get the style of the line
	 **/
	public float[] getLineStyle() {
		return borderStyle;
	}

	/**
	 * Get the width of the line
	 **/
	public float getLineWeight() {
		return borderWeight;
	}

	/**
	 * Get the color of the background
	 **/
	public Color getBackgroundColor() {
		return fillColor;
	}

	/**
	 * True if the polygon has a line around it.
	 */
	public boolean getDrawLine() {
		return drawBorder;
	}

	/**
	 * Return true if the polygon has a filled background.
	 */
	public boolean getDrawBackground() {
		return drawBackground;
	}

	/**
	 * Get the fill pattern of the background, look at
	 * RmaDrawConst for preset patterns
	 **/
	public int getBackgroundFill() {
		return fillPattern;
	}

	/**
	 * Get the alpha composite value (0.0 to 1.0)
	 **/
	public float getAlphaComposite() {
		return alphaComposite;
	}


	/**
	 * Writes the properties that differ from their defaults, followed by the end tag.
	 */
	public void writeProperties(BufferedWriter bw, String endTag) {
		// With a null writer nothing is written, not even the end tag.
		if (bw == null) return;

		// Properties are indented one level deeper than the end tag. The end tag is written after
		// the decrement, so it lines up with the enclosing level.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();

		// Only values that differ from the defaults are written. readProperties changes only the
		// fields whose keys it finds, so reading into a new instance brings back the defaults for
		// every key left out.
		if (!fillColor.equals(G2dPolygonProperties.DEFAULT_FILL_COLOR))
			RMAIO.fout(bw, indent + "fillColor=" + RMAIO.getRGBString(fillColor));
		if (!borderColor.equals(G2dPolygonProperties.DEFAULT_BORDER_COLOR))
			RMAIO.fout(bw, indent + "borderColor=" + RMAIO.getRGBString(borderColor));
		if (fillPattern != G2dPolygonProperties.DEFAULT_FILL_PATTERN)
			RMAIO.fout(bw, indent + "fillPattern=" + RmaDrawConst.lookupFillPatternName(fillPattern));
		if (drawBorder != G2dPolygonProperties.DEFAULT_DRAW_BORDER)
			RMAIO.fout(bw, indent + "drawBorder=" + drawBorder);
		if (drawBackground != G2dPolygonProperties.DEFAULT_DRAW_BACKGROUND)
			RMAIO.fout(bw, indent + "drawBackground=" + drawBackground);
		if (!Arrays.equals(borderStyle, G2dPolygonProperties.DEFAULT_BORDER_STYLE))
			RMAIO.fout(bw, indent + "borderStyle=" + G2dLineProperties.lookupStyleName(borderStyle));
		// Floats are compared exactly, so a weight of 1.0000001f is written.
		if (borderWeight != G2dPolygonProperties.DEFAULT_BORDER_WEIGHT)
			RMAIO.fout(bw, indent + "borderWeight=" + borderWeight);
		if (alphaComposite != G2dPolygonProperties.DEFAULT_ALPHA_COMPOSITE)
			RMAIO.fout(bw, indent + "alphaComposite=" + Float.toString(alphaComposite));

		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(bw, indent + endTag);
	}

	/**
	 * Reads properties line by line until the end tag is reached.
	 */
	public void readProperties(BufferedReader br, String endTag) {
		if (br == null) return;
		String line = "";
		String param = "";
		String type = "";
		try {
			// Reading stops at the end tag or at end of stream. Keys it does not know are skipped,
			// and a field whose key never appears keeps its current value.
			while ((line = br.readLine()) != null) {
				line.trim();
				param = RMAIO.getParam(line, "=");
				type = RMAIO.getType(line, "=");

				// The end tag is matched without regard to case against the part before "=", the
				// same way the property keys are matched.
				if (type.equalsIgnoreCase(endTag)) {
					return;
				} else if (type.equalsIgnoreCase("fillColor"))
					fillColor = RMAIO.parseRGBString(param);
				else if (type.equalsIgnoreCase("borderColor"))
					borderColor = RMAIO.parseRGBString(param);
				else if (type.equalsIgnoreCase("fillPattern"))
					fillPattern = RmaDrawConst.lookupFillPattern(param);
				else if (type.equalsIgnoreCase("drawBorder"))
					drawBorder = Boolean.valueOf(param).booleanValue();
				else if (type.equalsIgnoreCase("drawBackground"))
					drawBackground = Boolean.valueOf(param).booleanValue();
				else if (type.equalsIgnoreCase("borderStyle"))
					borderStyle = G2dLineProperties.lookupStyle(param);
				else if (type.equalsIgnoreCase("borderWeight"))
					borderWeight = Float.valueOf(param).floatValue();
				else if (type.equalsIgnoreCase("alphaComposite"))
					alphaComposite = RMAIO.parseFloat(param, 1.0f);
			}
		} catch (Exception e) {
			// Any exception ends the loop. Fields set before the bad line keep their new values,
			// and the reader stays where the failure happened. A borderWeight that is not a number
			// makes Float.valueOf throw and lands here.
			System.out.println("Error in readProperties(BufferedReader)");
		}
	}

	/**
	 * Returns null when the field cannot be accessed.
	 */
	public Object getFieldObject(Field field) {
		try {
			Object o = field.get(this);
			return o;
		} catch (IllegalAccessException ex) {
			return null;
		}
	}

	/**
	 * Returns false when the field cannot be accessed or the value does not fit its type.
	 */
	public boolean setFieldObject(Field field, Object o) {
		try {
			field.set(this, o);
			return true;
		} catch (IllegalAccessException ex) {
			return false;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}
}
