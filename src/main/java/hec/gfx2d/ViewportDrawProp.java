package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * The drawing properties of a Viewport: its background and border (PatternProperties), its grid
 * lines (GridProperties), and the draw properties of its glyphs in the order they were added.
 */
public class ViewportDrawProp implements PatternProperties, GridProperties
{
	public static final String VIEWPORT_BEGIN = "Viewport Begin";
	public static final String VIEWPORT_END = "Viewport End";
	static final String GLYPH_BEGIN = "Glyph Begin";
	static final String GLYPH_END = "Glyph End";

	// background and border
	public boolean drawBackground = true;
	public Color backgroundColor = Color.white;
	public int fillPattern = 0;
	public float alphaComposite = 1.0f;
	public boolean drawBorder = true;
	public Color borderColor = Color.black;
	public float[] borderStyle = null;
	public float borderWeight = 1.0f;

	// grid: index 0 major X, 1 minor X, 2 major Y, 3 minor Y
	public boolean[] showGrid = {true, false, true, false};
	public Color[] gridColor = {Color.lightGray, new Color(230, 230, 230), Color.lightGray, new Color(230, 230, 230)};
	public float[][] gridStyle = {null, G2dLineProperties.DOT_STYLE_PATTERN, null, G2dLineProperties.DOT_STYLE_PATTERN};
	public float[] gridWeight = {1.0f, 1.0f, 1.0f, 1.0f};

	/** G2dGlyphDrawProp of each glyph, in the order the glyphs were added */
	public Vector glyphProperties = new Vector();

	static ViewportDrawProp s_defaults = null;
	static Class viewportClass;

	static {
		s_defaults = new ViewportDrawProp();
		PlotDefaults.getDefaults().loadPlotComponentDefaults(viewportClass == null
				? (viewportClass = G2dLabelDrawProp.classForName("hec.gfx2d.ViewportDrawProp")) : viewportClass);
	}

	public ViewportDrawProp()
	{
		if (s_defaults != null)
			set(s_defaults);
	}

	public ViewportDrawProp(ViewportDrawProp dp)
	{
		set(dp);
		glyphProperties = new Vector(dp.glyphProperties);
	}

	/**
	 * Copies the background, border and grid settings; the glyph properties are kept.
	 */
	public void set(ViewportDrawProp dp)
	{
		drawBackground = dp.drawBackground;
		backgroundColor = dp.backgroundColor;
		fillPattern = dp.fillPattern;
		alphaComposite = dp.alphaComposite;
		drawBorder = dp.drawBorder;
		borderColor = dp.borderColor;
		borderStyle = dp.borderStyle;
		borderWeight = dp.borderWeight;
		showGrid = dp.showGrid.clone();
		gridColor = dp.gridColor.clone();
		gridStyle = dp.gridStyle.clone();
		gridWeight = dp.gridWeight.clone();
	}

	public void addGlyphProperties(G2dGlyphDrawProp prop)
	{
		if (prop != null)
			glyphProperties.addElement(prop);
	}

	// PatternProperties
	public boolean getDrawLine() { return drawBorder; }
	public void setDrawLine(boolean b) { drawBorder = b; }
	public Color getLineColor() { return borderColor; }
	public void setLineColor(Color c) { borderColor = c; }
	public float[] getLineStyle() { return borderStyle; }
	public void setLineStyle(float[] style) { borderStyle = style; }
	public float getLineWeight() { return borderWeight; }
	public void setLineWeight(float weight) { borderWeight = weight; }
	public boolean getDrawBackground() { return drawBackground; }
	public void setDrawBackground(boolean b) { drawBackground = b; }
	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color c) { backgroundColor = c; }
	public int getBackgroundFill() { return fillPattern; }
	public void setBackgroundFill(int pattern) { fillPattern = pattern; }
	public float getAlphaComposite() { return alphaComposite; }
	public void setAlphaComposite(float a) { alphaComposite = a; }

	// GridProperties
	public boolean showMajorXGridLines() { return showGrid[0]; }
	public void setShowMajorXGridLines(boolean b) { showGrid[0] = b; }
	public Color getMajorXGridColor() { return gridColor[0]; }
	public void setMajorXGridColor(Color c) { gridColor[0] = c; }
	public float[] getMajorXGridStyle() { return gridStyle[0]; }
	public void setMajorXGridStyle(float[] s) { gridStyle[0] = s; }
	public float getMajorXGridWeight() { return gridWeight[0]; }
	public void setMajorXGridWeight(float w) { gridWeight[0] = w; }
	public boolean showMinorXGridLines() { return showGrid[1]; }
	public void setShowMinorXGridLines(boolean b) { showGrid[1] = b; }
	public Color getMinorXGridColor() { return gridColor[1]; }
	public void setMinorXGridColor(Color c) { gridColor[1] = c; }
	public float[] getMinorXGridStyle() { return gridStyle[1]; }
	public void setMinorXGridStyle(float[] s) { gridStyle[1] = s; }
	public float getMinorXGridWeight() { return gridWeight[1]; }
	public void setMinorXGridWeight(float w) { gridWeight[1] = w; }
	public boolean showMajorYGridLines() { return showGrid[2]; }
	public void setShowMajorYGridLines(boolean b) { showGrid[2] = b; }
	public Color getMajorYGridColor() { return gridColor[2]; }
	public void setMajorYGridColor(Color c) { gridColor[2] = c; }
	public float[] getMajorYGridStyle() { return gridStyle[2]; }
	public void setMajorYGridStyle(float[] s) { gridStyle[2] = s; }
	public float getMajorYGridWeight() { return gridWeight[2]; }
	public void setMajorYGridWeight(float w) { gridWeight[2] = w; }
	public boolean showMinorYGridLines() { return showGrid[3]; }
	public void setShowMinorYGridLines(boolean b) { showGrid[3] = b; }
	public Color getMinorYGridColor() { return gridColor[3]; }
	public void setMinorYGridColor(Color c) { gridColor[3] = c; }
	public float[] getMinorYGridStyle() { return gridStyle[3]; }
	public void setMinorYGridStyle(float[] s) { gridStyle[3] = s; }
	public float getMinorYGridWeight() { return gridWeight[3]; }
	public void setMinorYGridWeight(float w) { gridWeight[3] = w; }

	/* ====================================================== */
	// reading and writing
	/* ====================================================== */

	static final String[] GRID_NAMES = {"majorXGrid", "minorXGrid", "majorYGrid", "minorYGrid"};

	public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)
			return;
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		writeDrawProperties(writer, indent);
		for (int i = 0; i < glyphProperties.size(); i++) {
			G2dGlyphDrawProp gp = (G2dGlyphDrawProp)glyphProperties.elementAt(i);
			if (gp == null)
				continue;
			RMAIO.fout(writer, indent + GLYPH_BEGIN);
			gp.writeProperties(writer, GLYPH_END);
		}
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + endTag);
	}

	void writeDrawProperties(BufferedWriter writer, String indent)
	{
		RMAIO.fout(writer, indent + "drawBackground=" + drawBackground);
		RMAIO.fout(writer, indent + "backgroundColor=" + RmaColor.color2String(backgroundColor));
		RMAIO.fout(writer, indent + "fillPattern=" + RmaDrawConst.lookupFillPatternName(fillPattern));
		RMAIO.fout(writer, indent + "alphaComposite=" + alphaComposite);
		RMAIO.fout(writer, indent + "drawBorder=" + drawBorder);
		RMAIO.fout(writer, indent + "borderColor=" + RmaColor.color2String(borderColor));
		RMAIO.fout(writer, indent + "borderStyle=" + G2dLineProperties.lookupStyleName(borderStyle));
		RMAIO.fout(writer, indent + "borderWeight=" + borderWeight);
		for (int i = 0; i < GRID_NAMES.length; i++) {
			RMAIO.fout(writer, indent + GRID_NAMES[i] + "=" + showGrid[i]);
			RMAIO.fout(writer, indent + GRID_NAMES[i] + "Color=" + RmaColor.color2String(gridColor[i]));
			RMAIO.fout(writer, indent + GRID_NAMES[i] + "Style=" + G2dLineProperties.lookupStyleName(gridStyle[i]));
			RMAIO.fout(writer, indent + GRID_NAMES[i] + "Weight=" + gridWeight[i]);
		}
	}

	/**
	 * Reads "key=value" lines and glyph blocks until endTag; each glyph block adds a glyph
	 * properties entry.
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
				if (type.equalsIgnoreCase(GLYPH_BEGIN)) {
					G2dGlyphDrawProp gp = new G2dGlyphDrawProp();
					gp.readProperties(in, GLYPH_END);
					glyphProperties.addElement(gp);
				}
				else
					parseLine(type, param);
			}
		}
		catch (Exception e) {
			System.out.println("ViewportDrawProp.readProperties: " + e);
		}
	}

	void parseLine(String type, String param)
	{
		if (type.equalsIgnoreCase("drawBackground"))
			drawBackground = "true".equalsIgnoreCase(param);
		else if (type.equalsIgnoreCase("backgroundColor"))
			backgroundColor = RmaColor.parseColorString(param);
		else if (type.equalsIgnoreCase("fillPattern"))
			fillPattern = RmaDrawConst.lookupFillPattern(param);
		else if (type.equalsIgnoreCase("alphaComposite"))
			alphaComposite = RMAIO.parseFloat(param, 1.0f);
		else if (type.equalsIgnoreCase("drawBorder"))
			drawBorder = "true".equalsIgnoreCase(param);
		else if (type.equalsIgnoreCase("borderColor"))
			borderColor = RmaColor.parseColorString(param);
		else if (type.equalsIgnoreCase("borderStyle"))
			borderStyle = G2dLineProperties.lookupStyle(param);
		else if (type.equalsIgnoreCase("borderWeight"))
			borderWeight = RMAIO.parseFloat(param, 1.0f);
		else {
			for (int i = 0; i < GRID_NAMES.length; i++) {
				if (type.equalsIgnoreCase(GRID_NAMES[i]))
					showGrid[i] = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase(GRID_NAMES[i] + "Color"))
					gridColor[i] = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase(GRID_NAMES[i] + "Style"))
					gridStyle[i] = G2dLineProperties.lookupStyle(param);
				else if (type.equalsIgnoreCase(GRID_NAMES[i] + "Weight"))
					gridWeight[i] = RMAIO.parseFloat(param, 1.0f);
			}
		}
	}

	/* ====================================================== */
	// defaults
	/* ====================================================== */

	public static void setDefaults(ViewportDrawProp defaultProps)
	{
		if (defaultProps == null)
			return;
		s_defaults = new ViewportDrawProp();
		s_defaults.set(defaultProps);
	}

	public static String getFileName()
	{
		return "viewportDefaults";
	}

	public static boolean loadDefaults(BufferedReader in)
	{
		if (in == null)
			return false;
		ViewportDrawProp p = new ViewportDrawProp();
		p.readProperties(in, VIEWPORT_END);
		p.glyphProperties.clear();
		s_defaults = p;
		return true;
	}

	public static boolean writeDefaults()
	{
		BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(viewportClass == null
				? (viewportClass = G2dLabelDrawProp.classForName("hec.gfx2d.ViewportDrawProp")) : viewportClass);
		if (writer == null)
			return false;
		RMAIO.fout(writer, PropertiesSerializer.getIndent() + VIEWPORT_BEGIN);
		PropertiesSerializer.incrementRecursion();
		s_defaults.writeDrawProperties(writer, PropertiesSerializer.getIndent());
		PropertiesSerializer.decrementRecursion();
		RMAIO.fout(writer, PropertiesSerializer.getIndent() + VIEWPORT_END);
		try {
			writer.close();
		}
		catch (IOException ioe) {
			System.out.println("Error on writeDefaults() of ViewportDrawProp");
		}
		return true;
	}
}
