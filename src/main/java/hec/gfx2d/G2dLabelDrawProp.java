package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * <P>
 * A class for storing and transfering graphics properties of a Label.
 */
public class G2dLabelDrawProp extends PlotProperties implements Cloneable,
		PatternProperties, AsciiSerializable {
	/**
	 * Stands in for '\n' so a multi-line label text fits on one line of a properties file;
	 * readProperties turns it back into '\n'. A text that already holds this character comes back
	 * with a newline in its place.
	 */
	protected static final char MULTI_LINE_CHARACTER = 1;
	private static final String CLS_NAME = "G2dLabel_";

	/**
	 * The text in the label
	 */
	public String text = "";

	/**
	 * These strings are the keys written to and read from property files, and are appended to the
	 * class prefix for default lookups. Changing one stops values stored under the old spelling
	 * from being read.
	 */
	private static final String FONT_SIZE = "fontSize";
	private static final String TINY_FONT_SIZE = "tinyFontSizw";
	private static final String MIN_FONT_SIZE = "minFontSize";
	private static final String MAX_FONT_SIZE = "maxFontSize";
	private static final String FONT = "font";
	private static final String FONT_FAMILY = "fontFamily";
	private static final String ALIGN = "align";
	private static final String ROTATION = "rotation";
	private static final String SPACE = "space";
	private static final String DRAW_BORDER = "drawBorder";
	private static final String DRAW_BACKGROUND = "drawBackground";
	private static final String BORDER_STYLE = "borderStyle";
	private static final String BORDER_WEIGHT = "borderWeight";
	private static final String BORDER_COLOR = "borderColor";
	private static final String BACKGROUND_COLOR = "backgroundColor";
	private static final String FILL_PATTERN = "fillPattern";
	private static final String DRAW_MAJOR_XGRID = "drawMajorXGrid";
	private static final String ICON_PATH = "iconPath";
	private static final String ALPHA_COMPOSITE = "alphaComposite";

	/**
	 * A possible font size.
	 */
	public int fontSize;

	/**
	 * A possible font size for "tiny" fonts.
	 */
	public int tinyFontSize;

	/**
	 * A possible minimum font size.
	 */
	public int minFontSize;

	/**
	 * A possible maximum font size.
	 */
	public int maxFontSize;

	/**
	 * A possible font style.
	 */
	public int fontStyle;

	/**
	 * A possible font family.
	 */
	public String fontFamily;

	/**
	 * A possible label alignment.
	 */
	public int align;

	/**
	 * A possible label text rotation.
	 */
	public int rotation;

	/**
	 * A possible label text spacing.
	 */
	public int space;

	/**
	 * Attribute controlling visibility of the label's border.
	 */
	public boolean drawBorder;

	/**
	 * Attribute controlling visibility of the label's background.
	 */
	public boolean drawBackground;

	/**
	 * A possible label border's stroke pattern.
	 */
	public float borderStyle[];

	/**
	 * A possible label border's stroke weight.
	 */
	public float borderWeight;

	/**
	 * A possible label border color.
	 */
	public Color borderColor;

	/**
	 * A possible label background color.
	 */
	public Color backgroundColor;

	/**
	 * A possible label background fill pattern.
	 */
	public int fillPattern;

	/**
	 * A possible label icon path.
	 */
	public String iconPath;

	/**
	 * A possible alpha composite value.
	 */
	public float alphaComposite;

	/**
	 * The default file's label block starts and ends with these lines.
	 */
	public static final String LABEL_BEGIN = "Label Begin";
	public static final String LABEL_END = "Label End";

	/**
	 * Filled on first use by the static initializer or writeDefaults, and reused after that.
	 */
	static Class labelClass;

	static {
		// Built-in defaults are registered before the defaults load that follows, so any value
		// that load sets for the same key replaces the built-in one.
		init(CLS_NAME);
		// load defaults
		PlotDefaults.getDefaults().loadPlotComponentDefaults(
				labelClass == null ? (labelClass = classForName("hec.gfx2d.G2dLabelDrawProp"))
						: labelClass);
	}

	/**
	 * Keys are the prefix plus the property name, so with "G2dLabel_" the font size default is
	 * stored as "G2dLabel_fontSize" = 12. A subclass can pass its own prefix to keep a separate
	 * set of defaults.
	 */
	static void init(String cls) {
		setDefault(cls + DRAW_BORDER, false);
		setDefault(cls + DRAW_MAJOR_XGRID, true);
		setDefault(cls + FONT_SIZE, 12);
		setDefault(cls + TINY_FONT_SIZE, 8);
		setDefault(cls + MIN_FONT_SIZE, 8);
		setDefault(cls + MAX_FONT_SIZE, 16);
		setDefault(cls + FONT, 0);
		setDefault(cls + FONT_FAMILY, "");
		setDefault(cls + ALIGN, 1);
		setDefault(cls + ROTATION, 0);
		setDefault(cls + SPACE, 2);
		setDefault(cls + DRAW_BACKGROUND, false);
		setDefault(cls + BORDER_STYLE, G2dLineProperties.SOLID_STYLE_PATTERN);
		setDefault(cls + BORDER_WEIGHT, 1.0f);
		setDefault(cls + BORDER_COLOR, (Color) null);
		setDefault(cls + BACKGROUND_COLOR, (Color) null);
		setDefault(cls + FILL_PATTERN, 0);
		setDefault(cls + ICON_PATH, "");
		setDefault(cls + ALPHA_COMPOSITE, 1.0f);
	}

	/* ====================================================== */
	// constructors
	/* ====================================================== */
	/**
	 * Create a G2dLabelDrawProp object.
	 */
	public G2dLabelDrawProp() {
		this(CLS_NAME);
	}

	/**
	 * Create a G2dLabelDrawProp object.
	 */
	protected G2dLabelDrawProp(String cls) {
		this.fontSize = getDefaultInt(cls + FONT_SIZE);
		this.tinyFontSize = getDefaultInt(cls + TINY_FONT_SIZE);
		this.minFontSize = getDefaultInt(cls + MIN_FONT_SIZE);
		this.maxFontSize = getDefaultInt(cls + MAX_FONT_SIZE);
		this.fontStyle = getDefaultInt(cls + FONT);
		this.fontFamily = getDefaultString(cls + FONT_FAMILY);
		this.align = getDefaultInt(cls + ALIGN);
		this.rotation = getDefaultInt(cls + ROTATION);
		this.space = getDefaultInt(cls + SPACE);
		this.drawBorder = getDefaultBoolean(cls + DRAW_BORDER);
		this.drawBackground = getDefaultBoolean(cls + DRAW_BACKGROUND);
		this.borderStyle = getDefaultFloatArray(cls + BORDER_STYLE);
		this.borderWeight = getDefaultFloat(cls + BORDER_WEIGHT);
		this.borderColor = getDefaultColor(cls + BORDER_COLOR);
		this.backgroundColor = getDefaultColor(cls + BACKGROUND_COLOR);
		this.fillPattern = getDefaultInt( cls + FILL_PATTERN);
		this.iconPath = getDefaultString(cls + ICON_PATH);
		this.alphaComposite = getDefaultFloat(cls + ALPHA_COMPOSITE);
	}

	/**
	 * Create a copy of a G2dLabelDrawProp object.
	 */
	public G2dLabelDrawProp(G2dLabelDrawProp dp) {
		this.set(dp);
		this.drawBorder = dp.drawBorder;
		this.drawBackground = dp.drawBackground;
		this.borderStyle = dp.borderStyle;
		this.borderWeight = dp.borderWeight;
		this.borderColor = dp.borderColor;
		this.backgroundColor = dp.backgroundColor;
		this.fillPattern = dp.fillPattern;
		this.iconPath = dp.iconPath;
	}

	/* ====================================================== */
	// set methods
	/* ====================================================== */

	/**
	 * Set the fontSize in the parameter property object.
	 */
	public void setFontSize(int i) {
		this.fontSize = i;
	}

	/**
	 * Set the tiny fontSize in the parameter property object.
	 */
	public void setTinyFontSize(int i) {
		this.tinyFontSize = i;
	}

	/**
	 * Set the minimum fontSize in the parameter property object.
	 */
	public void setMinFontSize(int i) {
		this.minFontSize = i;
	}

	/**
	 * Set the maximum fontSize in the parameter property object.
	 */
	public void setMaxFontSize(int i) {
		this.maxFontSize = i;
	}

	/**
	 * Set the fontStyle in the parameter property object.
	 */
	public void setFontStyle(int i) {
		this.fontStyle = i;
	}

	/**
	 * Set the fontFamily in the parameter property object.
	 */
	public void setFontFamily(String s) {
		this.fontFamily = s;
	}

	/**
	 * Set the align in the property object.
	 */
	public void setAlign(int i) {
		this.align = i;
	}

	/**
	 * Set the rotation in the property object.
	 */
	public void setRotation(int i) {
		this.rotation = i;
	}

	/**
	 * Set the space in the property object.
	 */
	public void setSpace(int i) {
		this.space = i;
	}

	/**
	 * Set the drawBorder attribute.
	 */
	public void setDrawLine(boolean b) {
		this.drawBorder = b;
	}

	/**
	 * Set the drawBackground attribute.
	 */
	public void setDrawBackground(boolean b) {
		this.drawBackground = b;
	}

	/**
	 * Set the borderColor attribute.
	 */
	public void setLineColor(Color c) {
		this.borderColor = c;
	}

	/**
	 * Set the borderStyle attribute.
	 */
	public void setLineStyle(float[] s) {
		this.borderStyle = s;
	}

	/**
	 * Set the borderWeight attribute.
	 */
	public void setLineWeight(float f) {
		this.borderWeight = f;
	}

	/**
	 * Set the backgroundColor attribute.
	 */
	public void setBackgroundColor(Color c) {
		this.backgroundColor = c;
	}

	/**
	 * Set the fillPattern attribute.
	 */
	public void setBackgroundFill(int ft) {
		this.fillPattern = ft;
	}

	/**
	 * Set the alphaComposite value in the parameter property object.
	 * 
	 * @param alpha
	 */
	public void setAlphaComposite(float alpha) {
		this.alphaComposite = alpha;
	}

	/* ====================================================== */
	// get methods
	/* ====================================================== */

	/**
	 * Get the borderColor attribute.
	 */
	public Color getLineColor() {
		return this.borderColor;
	}

	/**
	 * Get the borderStyle attribute.
	 */
	public float[] getLineStyle() {
		return this.borderStyle;
	}

	/**
	 * Get the borderWeight attribute.
	 */
	public float getLineWeight() {
		return this.borderWeight;
	}

	/**
	 * Get the backgroundColor attribute.
	 */
	public Color getBackgroundColor() {
		return this.backgroundColor;
	}

	/**
	 * Get the drawBorder attribute.
	 */
	public boolean getDrawLine() {
		return this.drawBorder;
	}

	/**
	 * Get the drawBackground attribute.
	 */
	public boolean getDrawBackground() {
		return this.drawBackground;
	}

	/**
	 * Get the fillPattern attribute.
	 */
	public int getBackgroundFill() {
		return this.fillPattern;
	}

	/**
	 * Get the fontSize in the property object.
	 */
	public int getFontSize(int i) {
		// The argument is not used; the stored size is returned as is.
		return this.fontSize;
	}

	/**
	 * Get the tiny fontSize in the property object.
	 */
	public int getTinyFontSize(int i) {
		return this.tinyFontSize;
	}

	/**
	 * Get the minimum fontSize in the property object.
	 */
	public int getMinFontSize(int i) {
		return this.minFontSize;
	}

	/**
	 * Get the maximum fontSize in the property object.
	 */
	public int getMaxFontSize(int i) {
		return this.maxFontSize;
	}

	/**
	 * Get the fontStyle in the property object.
	 */
	public int getFontStyle(int i) {
		return this.fontStyle;
	}

	/**
	 * Get the fontFamily in the property object.
	 */
	public String getFontFamily(String s) {
		return this.fontFamily;
	}

	/**
	 * Get the align in the property object.
	 */
	public int getAlign(int i) {
		return this.align;
	}

	/**
	 * Get the rotation in the property object.
	 */
	public int getRotation(int i) {
		return this.rotation;
	}

	/**
	 * Get the space in the property object.
	 */
	public int getSpace(int i) {
		return this.space;
	}

	/**
	 * Get the alphaComposite value in the property object.
	 */
	public float getAlphaComposite() {
		return this.alphaComposite;
	}

	public static String getFileName() {
		return "labelDefaults";
	}

	/**
	 * Falls back to the copy constructor only if clone throws. That copy carries the fields that
	 * set copies plus the border, background, fill pattern and icon path.
	 */
	public Object getClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			return new G2dLabelDrawProp(this);
		}
	}

	/* ====================================================== */
	// reader/writer methods
	/* ====================================================== */
	public void set(G2dLabelDrawProp dp) {
		// Only text, the font fields, align, rotation, space and alphaComposite are copied.
		// Border, background, fill pattern and icon path keep this object's values; the copy
		// constructor copies them separately.
		this.text = dp.text;
		this.fontSize = dp.fontSize;
		this.tinyFontSize = dp.tinyFontSize;
		this.minFontSize = dp.minFontSize;
		this.maxFontSize = dp.maxFontSize;
		this.fontStyle = dp.fontStyle;
		this.fontFamily = dp.fontFamily;
		this.align = dp.align;
		this.rotation = dp.rotation;
		this.space = dp.space;
		this.alphaComposite = dp.alphaComposite;
	}

	/**
	 * Writes the text line every time, but other properties only when they differ from the
	 * default. Reading into a freshly constructed object therefore restores the omitted ones. The
	 * caller writes the opening tag; this method writes endTag.
	 */
	public void writeProperties(BufferedWriter writer, String endTag) {
		if (writer == null)
			return;
		// Raised before the fields so they sit one indent level deeper. It is lowered again before
		// endTag so the end line lines up with the caller's begin line.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + "text=" 
				+ (text != null ? text.replace('\n',MULTI_LINE_CHARACTER) : text));
		if (isDefault(FONT_SIZE, fontSize) == false)
			RMAIO.fout(writer, indent + FONT_SIZE + "=" + fontSize);
		if (isDefault(TINY_FONT_SIZE, tinyFontSize) == false)
			RMAIO.fout(writer, indent + TINY_FONT_SIZE + "=" + tinyFontSize);
		if (isDefault(MIN_FONT_SIZE, minFontSize) == false)
			RMAIO.fout(writer, indent + MIN_FONT_SIZE + "=" + minFontSize);
		if (isDefault(MAX_FONT_SIZE, maxFontSize) == false)
			RMAIO.fout(writer, indent + MAX_FONT_SIZE + "=" + maxFontSize);
		if (isDefault(FONT, fontStyle) == false)
			RMAIO.fout(writer, indent + FONT + "=" + fontStyle);
		if (isDefault(FONT_FAMILY, fontFamily) == false)
			RMAIO.fout(writer, indent + FONT_FAMILY + "=" + fontFamily);
		if (isDefault(ALIGN, align) == false)
			RMAIO.fout(writer, indent + ALIGN + "=" + align);
		if (isDefault(ROTATION, rotation) == false)
			RMAIO.fout(writer, indent + ROTATION + "=" + rotation);
		if (isDefault(SPACE, space) == false)
			RMAIO.fout(writer, indent + SPACE + "=" + space);
		if (isDefault(DRAW_BORDER, drawBorder) == false)
			RMAIO.fout(writer, indent + DRAW_BORDER + "=" + drawBorder);
		if (isDefault(DRAW_BACKGROUND, drawBackground) == false)
			RMAIO.fout(writer, indent + DRAW_BACKGROUND + "=" + drawBackground);
		if (isDefault(BORDER_STYLE, borderStyle) == false)
			RMAIO.fout(writer, indent + BORDER_STYLE + "=" + G2dLineProperties.lookupStyleName(borderStyle));
		if (isDefault(BORDER_WEIGHT, borderWeight) == false)
			RMAIO.fout(writer, indent + BORDER_WEIGHT + "=" + borderWeight);
		if (isDefault(BORDER_COLOR, borderColor) == false)
			RMAIO.fout(writer, indent + BORDER_COLOR + "=" + RmaColor.color2String(borderColor));
		if (isDefault(BACKGROUND_COLOR, backgroundColor) == false)
			RMAIO.fout(writer, indent + BACKGROUND_COLOR + "=" 
					+ RmaColor.color2String(backgroundColor));
		if (isDefault(FILL_PATTERN, fillPattern) == false)
			RMAIO.fout(writer, indent + FILL_PATTERN + "=" 
					+ RmaDrawConst.lookupFillPatternName(fillPattern));
        if (isDefault(ICON_PATH, iconPath) == false)
            RMAIO.fout(writer, indent + ICON_PATH + "=" + iconPath);
		if (isDefault(ALPHA_COMPOSITE, alphaComposite) == false)
			RMAIO.fout(writer, indent + ALPHA_COMPOSITE + "=" + Float.toString(alphaComposite));
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + endTag);
	}

	public void readProperties(BufferedReader in, String endTag) {
		if (in == null)
			return;
		try {
			String line;
			// Stops at the first line whose key matches endTag, ignoring case, and leaves the
			// reader just past it. Keys it does not recognise are skipped.
			while ((line = in.readLine()) != null) {
				line.trim();
				String param = RMAIO.getParam(line, "=");
				String type = RMAIO.getType(line, "=");
				if (type.equalsIgnoreCase(endTag))
					return;
				else if (type.equalsIgnoreCase("text"))
					text = param.replace(MULTI_LINE_CHARACTER, '\n');
				else if (type.equalsIgnoreCase(FONT_SIZE))
					fontSize = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(TINY_FONT_SIZE))
					tinyFontSize = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(MIN_FONT_SIZE))
					minFontSize = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(MAX_FONT_SIZE))
					maxFontSize = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(FONT))
					fontStyle = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(FONT_FAMILY))
					fontFamily = param;
				else if (type.equalsIgnoreCase(ALIGN))
					align = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(ROTATION))
					rotation = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(SPACE))
					space = Integer.valueOf(param).intValue();
				else if (type.equalsIgnoreCase(DRAW_BORDER))
					drawBorder = Boolean.valueOf(param).booleanValue();
				else if (type.equalsIgnoreCase(DRAW_BACKGROUND))
					drawBackground = Boolean.valueOf(param).booleanValue();
				else if (type.equalsIgnoreCase(BORDER_STYLE))
					borderStyle = G2dLineProperties.lookupStyle(param);
				else if (type.equalsIgnoreCase(BORDER_WEIGHT))
					borderWeight = Float.valueOf(param).floatValue();
				else if (type.equalsIgnoreCase(BORDER_COLOR))
					borderColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase(BACKGROUND_COLOR))
					backgroundColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase(FILL_PATTERN))
					fillPattern = RmaDrawConst.lookupFillPattern(param);
                else if (type.equalsIgnoreCase(ICON_PATH))
                    iconPath = param != null ? param : "";
				else if (type.equalsIgnoreCase(ALPHA_COMPOSITE))
					alphaComposite = RMAIO.parseFloat(param, 1.f );
			}
		} catch (IOException e) {
			System.out
					.println("Error in readProperties(BufferedReader) of G2dLabelDrawProp");
		} catch (Exception e) {
			// A line that fails to parse is skipped, and reading goes on with the next line so
			// the rest of the block is still read up to endTag.
			System.out
					.println("Error in readProperties(BufferedReader) of G2dLabelDrawProp");
			readProperties(in, endTag);
		}
	}

	/**
	 * Returns null when reflection denies access, which callers cannot tell apart from a field
	 * that holds null.
	 */
	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Returns false when the field cannot be accessed or the value does not fit its type, leaving
	 * the field unchanged.
	 */
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/* ====================================================== */
	// loading defaults and static readers/writers
	/* ====================================================== */

	public static boolean loadDefaults(BufferedReader in) {
		return loadDefaults(in, LABEL_END, CLS_NAME);
	}

	/**
	 * Returns true on reaching endTag and also when input runs out first. It returns false only
	 * for a null reader or an exception.
	 */
	protected static boolean loadDefaults(BufferedReader in, String endTag, String cls) {
		if (in == null)
			return false;
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line.trim();
				String param = RMAIO.getParam(line, "=");
				String type = RMAIO.getType(line, "=");
				if (type.equalsIgnoreCase(endTag)) {
					return true;
				}
				parseDefaultLine(type, param, cls);
			}
		} catch (Exception e) {
			System.out
					.println("Error in loadDefaults(BufferedReader,endTag) of G2dLabelDrawProp");
			return false;
		}
		return true;
	}

	/**
	 * Only these keys become defaults. fontFamily, iconPath, text and any other key are ignored.
	 */
	protected static void parseDefaultLine(String type, String param, String cls) {
		if (type.equalsIgnoreCase(FONT_SIZE))
			setDefault(cls + FONT_SIZE, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(TINY_FONT_SIZE))
			setDefault(cls + TINY_FONT_SIZE, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(MIN_FONT_SIZE))
			setDefault(cls + MIN_FONT_SIZE, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(MAX_FONT_SIZE))
			setDefault(cls + MAX_FONT_SIZE, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(FONT))
			setDefault(cls + FONT, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(ALIGN))
			setDefault(cls + ALIGN, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(ROTATION))
			setDefault(cls + ROTATION, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(SPACE))
			setDefault(cls + SPACE, Integer.valueOf(param).intValue());
		else if (type.equalsIgnoreCase(DRAW_BORDER))
			setDefault(cls + DRAW_BORDER, Boolean.valueOf(param).booleanValue());
		else if (type.equalsIgnoreCase(DRAW_BACKGROUND))
			setDefault(cls + DRAW_BACKGROUND, Boolean.valueOf(param).booleanValue());
		else if (type.equalsIgnoreCase(BORDER_STYLE))
			setDefault(cls + BORDER_STYLE, G2dLineProperties.lookupStyle(param));
		else if (type.equalsIgnoreCase(BORDER_WEIGHT))
			setDefault(cls + BORDER_WEIGHT, Float.valueOf(param).floatValue());
		else if (type.equalsIgnoreCase(BORDER_COLOR))
			setDefault(cls + BORDER_COLOR, RmaColor.parseColorString(param));
		else if (type.equalsIgnoreCase(BACKGROUND_COLOR))
			setDefault(cls + BACKGROUND_COLOR, RmaColor.parseColorString(param));
		else if (type.equalsIgnoreCase(FILL_PATTERN))
			setDefault(cls + FILL_PATTERN, RmaDrawConst.lookupFillPattern(param));
		else if (type.equalsIgnoreCase(ALPHA_COMPOSITE))
			setDefault(cls + ALPHA_COMPOSITE, RMAIO.parseFloat(param, 1.f ));
	}

	/**
	 * Writes the begin tag and raises the indent; the overload lowers it and writes LABEL_END. The
	 * two calls must stay paired or later indentation drifts.
	 */
	public static boolean writeDefaults() {
		BufferedWriter writer = PlotDefaults.getDefaults()
				.getBufferedWriter(labelClass == null ? (labelClass = classForName("hec.gfx2d.G2dLabelDrawProp")) : labelClass);
		if (writer == null)
			return false;
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + LABEL_BEGIN);
		PropertiesSerializer.incrementRecursion();
		return writeDefaults(CLS_NAME, writer);
	}

	/**
	 * Unlike writeProperties, this writes every default whether or not it was changed. The text
	 * line appears only when a text default exists.
	 */
	protected static boolean writeDefaults(String cls, BufferedWriter writer) {
		String indent = PropertiesSerializer.getIndent();
		String s = getDefaultString(cls + "text");
		if (s != null)
			RMAIO.fout(writer, indent + "text=" 
					+ s.replace('\n',MULTI_LINE_CHARACTER) );
		RMAIO.fout(writer, indent + FONT_SIZE + "="
				+ getDefaultInt(cls + FONT_SIZE));
		RMAIO.fout(writer, indent + TINY_FONT_SIZE + "="
				+ getDefaultInt(cls + TINY_FONT_SIZE));
		RMAIO.fout(writer, indent + MIN_FONT_SIZE + "="
				+ getDefaultInt(cls + MIN_FONT_SIZE));
		RMAIO.fout(writer, indent + MAX_FONT_SIZE + "="
				+ getDefaultInt(cls + MAX_FONT_SIZE));
		RMAIO.fout(writer, indent + FONT + "=" + getDefaultInt(cls + FONT));
		RMAIO.fout(writer, indent + FONT_FAMILY + "="
				+ getDefaultString(cls + FONT_FAMILY));
		RMAIO.fout(writer, indent + ALIGN + "=" + getDefaultInt(cls + ALIGN));
		RMAIO.fout(writer, indent + ROTATION + "="
				+ getDefaultInt(cls + ROTATION));
		RMAIO.fout(writer, indent + SPACE + "=" + getDefaultInt(cls + SPACE));
		RMAIO.fout(writer, indent + DRAW_BORDER + "="
				+ getDefaultBoolean(cls + DRAW_BORDER));
		RMAIO.fout(writer, indent + DRAW_BACKGROUND + "="
				+ getDefaultBoolean(cls + DRAW_BACKGROUND));
		RMAIO.fout(writer, indent + BORDER_STYLE + "="
				+ G2dLineProperties.lookupStyleName(getDefaultFloatArray(cls + BORDER_STYLE)));
		RMAIO.fout(writer, indent + BORDER_WEIGHT + "="
				+ getDefaultFloat(cls + BORDER_WEIGHT));
		RMAIO.fout(writer, indent + BORDER_COLOR + "="
				+ RmaColor.color2String(getDefaultColor(cls + BORDER_COLOR)) );
		RMAIO.fout(writer, indent + BACKGROUND_COLOR + "="
				+ RmaColor.color2String(getDefaultColor(cls + BACKGROUND_COLOR)) );
		RMAIO.fout(writer, indent + FILL_PATTERN + "="
				+ RmaDrawConst.lookupFillPatternName(getDefaultInt(cls + FILL_PATTERN)));
		RMAIO.fout(writer, indent + ALPHA_COMPOSITE + "="
				+ Float.toString(getDefaultFloat(cls + ALPHA_COMPOSITE) ));
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		// Always ends with LABEL_END rather than a caller-given tag, then closes the writer. The
		// result is true even if closing fails.
		RMAIO.fout(writer, indent + LABEL_END);
		try {
			writer.close();
		} catch (IOException ioe) {
			System.out
					.println("Error on writeDefaults() of G2sLabelDrawProp");
		}
		return true;
	}

	/* ====================================================== */
	// set the values of the default properties from a
	// G2dLabelDrawProp object
	/* ====================================================== */

	public static void setDefaults(G2dLabelDrawProp defaultProps) {
		setDefaults(defaultProps, CLS_NAME);
	}

	/**
	 * A null object changes nothing. A null prefix becomes "", so the keys are the bare property
	 * names. fontFamily and iconPath are not stored as defaults.
	 */
	protected static void setDefaults(G2dLabelDrawProp defaultProps, String cls) {
		if (defaultProps == null)
			return;
		if (cls == null)
			cls = "";

		setDefault(cls + FONT_SIZE, defaultProps.fontSize);
		setDefault(cls + TINY_FONT_SIZE, defaultProps.tinyFontSize);
		setDefault(cls + MIN_FONT_SIZE, defaultProps.minFontSize);
		setDefault(cls + MAX_FONT_SIZE, defaultProps.maxFontSize);
		setDefault(cls + FONT, defaultProps.fontStyle);
		setDefault(cls + ALIGN, defaultProps.align);
		setDefault(cls + ROTATION, defaultProps.rotation);
		setDefault(cls + SPACE, defaultProps.space);
		setDefault(cls + DRAW_BORDER, defaultProps.drawBorder);
		setDefault(cls + DRAW_BACKGROUND, defaultProps.drawBackground);
		setDefault(cls + BORDER_STYLE, defaultProps.borderStyle);
		setDefault(cls + BORDER_WEIGHT, defaultProps.borderWeight);
		setDefault(cls + BORDER_COLOR, defaultProps.borderColor);
		setDefault(cls + BACKGROUND_COLOR, defaultProps.backgroundColor);
		setDefault(cls + FILL_PATTERN, defaultProps.fillPattern);
		setDefault(cls + ALPHA_COMPOSITE, defaultProps.alphaComposite);
	}

	/**
	 * Returns the class of the given class name
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
