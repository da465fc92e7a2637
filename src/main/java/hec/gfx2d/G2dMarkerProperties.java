package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * The drawing style of a marker line: a line at a fixed value of the X axis (drawOnAxis 0) or the
 * Y axis (drawOnAxis 1), with an optional fill to one side of it and a label. Shares its line and
 * fill names with G2dLineProperties and G2dPolygonProperties.
 */
public class G2dMarkerProperties implements Cloneable
{
	public static final String MARKER_BEGIN = "Marker Begin";
	public static final String MARKER_END = "Marker End";

	/** 0 the X axis, 1 the Y axis */
	public int drawOnAxis = 1;
	public double markerValue = 0;
	public String markerLabel = "";
	public boolean drawLabel = false;
	public Color labelColor = Color.black;
	public Font labelFont = null;
	/** LABEL_POS_NAMES index of G2dLineProperties */
	public int labelPosition = 0;
	/** LABEL_ALIGN_NAMES index of G2dLineProperties */
	public int labelAlign = 0;
	public boolean drawLine = true;
	public Color lineColor = Color.black;
	public float[] lineStylePattern = null;
	public float lineWidth = 1.0f;
	/** 0 none, 1 the side of greater values, 2 the side of lesser values */
	public int fillType = 0;
	public Color fillColor = Color.lightGray;
	public int fillPattern = 0;

	/**
	 * The defaults new marker properties start from; setDefaults replaces them.
	 */
	static G2dMarkerProperties s_defaults = null;
	static Class markerClass;

	static {
		s_defaults = new G2dMarkerProperties();
		PlotDefaults.getDefaults().loadPlotComponentDefaults(markerClass == null
				? (markerClass = G2dLabelDrawProp.classForName("hec.gfx2d.G2dMarkerProperties")) : markerClass);
	}

	public G2dMarkerProperties()
	{
		if (s_defaults != null)
			set(s_defaults);
	}

	public G2dMarkerProperties(G2dMarkerProperties p)
	{
		set(p);
	}

	public void set(G2dMarkerProperties p)
	{
		drawOnAxis = p.drawOnAxis;
		markerValue = p.markerValue;
		markerLabel = p.markerLabel;
		drawLabel = p.drawLabel;
		labelColor = p.labelColor;
		labelFont = p.labelFont;
		labelPosition = p.labelPosition;
		labelAlign = p.labelAlign;
		drawLine = p.drawLine;
		lineColor = p.lineColor;
		lineStylePattern = p.lineStylePattern;
		lineWidth = p.lineWidth;
		fillType = p.fillType;
		fillColor = p.fillColor;
		fillPattern = p.fillPattern;
	}

	public Object clone()
	{
		return new G2dMarkerProperties(this);
	}

	public boolean drawLine() { return drawLine; }
	public void setDrawLine(boolean b) { drawLine = b; }
	public Color getLineColor() { return lineColor; }
	public void setLineColor(Color c) { lineColor = c; }
	public float[] getLinePattern() { return lineStylePattern; }
	public void setLinePattern(float[] pattern) { lineStylePattern = pattern; }
	public float getLineWidth() { return lineWidth; }
	public void setLineWidth(float w) { lineWidth = w; }
	public int getFillType() { return fillType; }
	public void setFillType(int type) { fillType = type; }
	public Color getFillColor() { return fillColor; }
	public void setFillColor(Color c) { fillColor = c; }
	public int getFillPattern() { return fillPattern; }
	public void setFillPattern(int pattern) { fillPattern = pattern; }

	/* ====================================================== */
	// fonts as text: "family,style,size", style as in Font (0 plain, 1 bold, 2 italic, 3 both)
	/* ====================================================== */

	/**
	 * @return the font, or null when the text is not "family,style,size"
	 */
	public static Font string2font(String s)
	{
		if (s == null)
			return null;
		String[] parts = s.split(",");
		if (parts.length != 3)
			return null;
		int style = RMAIO.parseInt(parts[1].trim(), Integer.MIN_VALUE);
		int size = RMAIO.parseInt(parts[2].trim(), Integer.MIN_VALUE);
		if (style == Integer.MIN_VALUE || size == Integer.MIN_VALUE || size <= 0)
			return null;
		return new Font(parts[0].trim(), style, size);
	}

	public static String font2string(Font f)
	{
		if (f == null)
			return "";
		return f.getFamily() + "," + f.getStyle() + "," + f.getSize();
	}

	/* ====================================================== */
	// reading and writing
	/* ====================================================== */

	public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)
			return;
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + "drawOnAxis=" + drawOnAxis);
		RMAIO.fout(writer, indent + "markerValue=" + markerValue);
		RMAIO.fout(writer, indent + "markerLabel=" + (markerLabel == null ? "" : markerLabel));
		RMAIO.fout(writer, indent + "drawLabel=" + drawLabel);
		RMAIO.fout(writer, indent + "labelColor=" + RmaColor.color2String(labelColor));
		if (labelFont != null)
			RMAIO.fout(writer, indent + "labelFont=" + font2string(labelFont));
		RMAIO.fout(writer, indent + "labelPosition=" + labelPosition);
		RMAIO.fout(writer, indent + "labelAlign=" + labelAlign);
		RMAIO.fout(writer, indent + "drawLine=" + drawLine);
		RMAIO.fout(writer, indent + "lineColor=" + RmaColor.color2String(lineColor));
		RMAIO.fout(writer, indent + "lineStyle=" + G2dLineProperties.lookupStyleName(lineStylePattern));
		RMAIO.fout(writer, indent + "lineWidth=" + lineWidth);
		RMAIO.fout(writer, indent + "fillType=" + G2dLineProperties.lookupFillName(fillType));
		RMAIO.fout(writer, indent + "fillColor=" + RmaColor.color2String(fillColor));
		RMAIO.fout(writer, indent + "fillPattern=" + RmaDrawConst.lookupFillPatternName(fillPattern));
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + endTag);
	}

	/**
	 * Reads "key=value" lines until endTag; keys not found keep their current values.
	 */
	public void readProperties(BufferedReader in, String endTag)
	{
		if (in == null)
			return;
		try {
			String[] kv;
			while ((kv = PropertiesSerializer.readKeyValue(in, endTag)) != null) {
				String type = kv[0];
				String param = kv[1];
				if (type.equalsIgnoreCase("drawOnAxis"))
					drawOnAxis = RMAIO.parseInt(param, drawOnAxis);
				else if (type.equalsIgnoreCase("markerValue"))
					markerValue = RMAIO.parseDouble(param, markerValue);
				else if (type.equalsIgnoreCase("markerLabel"))
					markerLabel = param;
				else if (type.equalsIgnoreCase("drawLabel"))
					drawLabel = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("labelColor"))
					labelColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("labelFont"))
					labelFont = string2font(param);
				else if (type.equalsIgnoreCase("labelPosition"))
					labelPosition = RMAIO.parseInt(param, labelPosition);
				else if (type.equalsIgnoreCase("labelAlign"))
					labelAlign = RMAIO.parseInt(param, labelAlign);
				else if (type.equalsIgnoreCase("drawLine"))
					drawLine = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("lineColor"))
					lineColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("lineStyle"))
					lineStylePattern = G2dLineProperties.lookupStyle(param);
				else if (type.equalsIgnoreCase("lineWidth"))
					lineWidth = RMAIO.parseFloat(param, lineWidth);
				else if (type.equalsIgnoreCase("fillType"))
					fillType = G2dLineProperties.lookupFill(param);
				else if (type.equalsIgnoreCase("fillColor"))
					fillColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("fillPattern"))
					fillPattern = RmaDrawConst.lookupFillPattern(param);
			}
		}
		catch (Exception e) {
			System.out.println("G2dMarkerProperties.readProperties: " + e);
		}
	}

	/* ====================================================== */
	// defaults
	/* ====================================================== */

	public static void setDefaults(G2dMarkerProperties defaultProps)
	{
		if (defaultProps == null)
			return;
		s_defaults = new G2dMarkerProperties(defaultProps);
	}

	public static String getFileName()
	{
		return "markerDefaults";
	}

	public static boolean loadDefaults(BufferedReader in)
	{
		if (in == null)
			return false;
		G2dMarkerProperties p = new G2dMarkerProperties();
		p.readProperties(in, MARKER_END);
		s_defaults = p;
		return true;
	}

	public static boolean writeDefaults()
	{
		BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(markerClass == null
				? (markerClass = G2dLabelDrawProp.classForName("hec.gfx2d.G2dMarkerProperties")) : markerClass);
		if (writer == null)
			return false;
		RMAIO.fout(writer, PropertiesSerializer.getIndent() + MARKER_BEGIN);
		s_defaults.writeProperties(writer, MARKER_END);
		try {
			writer.close();
		}
		catch (IOException ioe) {
			System.out.println("Error on writeDefaults() of G2dMarkerProperties");
		}
		return true;
	}
}
