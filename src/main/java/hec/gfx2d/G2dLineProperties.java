package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * The drawing style of one curve: the line, the point symbols, the fill above or below the curve,
 * the label drawn along it and the symbols of the data quality codes.
 */
public class G2dLineProperties implements LineLabelProperties, AsciiSerializable, Cloneable
{
	/**
	 * Dash patterns in pixels. The solid pattern is a dash with no gap, so that, unlike null, it
	 * can be told apart from an unknown style name.
	 */
	public static final float[] SOLID_STYLE_PATTERN = {1.0f, 0.0f};
	public static final float[] DASH_STYLE_PATTERN = {8.0f, 4.0f};
	public static final float[] DOT_STYLE_PATTERN = {2.0f, 3.0f};
	public static final float[] DASHDOT_STYLE_PATTERN = {8.0f, 3.0f, 2.0f, 3.0f};
	public static final float[] DASHDOTDOT_STYLE_PATTERN = {8.0f, 3.0f, 2.0f, 3.0f, 2.0f, 3.0f};

	static final String[] STYLE_NAMES = {"solid", "dash", "dot", "dashdot", "dashdotdot"};
	static final float[][] STYLE_PATTERNS = {SOLID_STYLE_PATTERN, DASH_STYLE_PATTERN,
		DOT_STYLE_PATTERN, DASHDOT_STYLE_PATTERN, DASHDOTDOT_STYLE_PATTERN};

	/** fill types: 0 none, 1 above the curve, 2 below the curve */
	static final String[] FILL_NAMES = {"none", "above", "below"};

	/** label positions and alignments, indexed by their codes */
	public static final String[] LABEL_POS_NAMES = {"Above", "Below", "Center"};
	public static final String[] LABEL_ALIGN_NAMES = {"Left", "Right", "Center"};

	public String _name = "";
	public boolean _useDefaultLineStyles = false;

	// line
	public boolean _drawLine = true;
	public Color _lineColor = Color.blue;
	public float _lineWidth = 1.0f;
	/** null draws a solid line */
	public float[] _lineStylePattern = null;
	public int _endStyle = BasicStroke.CAP_BUTT;
	/** 0 linear, 1 stepped, 3 cubic */
	public int _lineStepStyle = 0;
	public boolean _interpolateMissing = false;

	// fill
	public int _fillType = 0;
	public Color _fillColor = Color.blue;
	public int _fillPattern = 0;

	// points
	public boolean _drawPoints = false;
	public int _symbolType = 0;
	public float _symbolSize = 6.0f;
	public Color _pointLineColor = Color.blue;
	public Color _pointFillColor = Color.blue;
	public boolean _autoSkipPoints = false;
	public boolean _drawOnPoints = true;
	public int _skipPoints = 0;
	public int _offsetPoint = 0;

	// label
	public boolean _hasLabel = false;
	public String _label = "";
	public int _labelAlignment = 0;
	public int _labelPosition = 0;
	public Color _labelColor = Color.black;
	public Font _labelFont = null;

	// data quality symbols
	public boolean _enableQualityDataPts = false;
	public boolean _drawQualityData = false;
	public boolean _drawMissingData = false;
	public int _okSymbolType = 0;
	public float _okSymbolSize = 6.0f;
	public Color _okPointLineColor = Color.blue;
	public Color _okPointFillColor = Color.blue;
	public int _questionableSymbolType = 2;
	public float _questionableSymbolSize = 6.0f;
	public Color _questionablePointLineColor = Color.orange;
	public Color _questionablePointFillColor = Color.orange;
	public int _rejectedSymbolType = 4;
	public float _rejectedSymbolSize = 6.0f;
	public Color _rejectedPointLineColor = Color.red;
	public Color _rejectedPointFillColor = Color.red;
	public int _missingSymbolType = 5;
	public float _missingSymbolSize = 6.0f;
	public Color _missingPointLineColor = Color.black;
	public Color _missingPointFillColor = Color.black;
	public int _placeholderSymbolType = 1;
	public float _placeholderSymbolSize = 6.0f;
	public Color _placeholderPointLineColor = Color.gray;
	public Color _placeholderPointFillColor = Color.gray;

	boolean _modified = false;

	public G2dLineProperties()
	{
	}

	public G2dLineProperties(G2dLineProperties p)
	{
		copyCurveProperties(p);
		_name = p._name;
		_useDefaultLineStyles = p._useDefaultLineStyles;
		_hasLabel = p._hasLabel;
		_label = p._label;
		_labelAlignment = p._labelAlignment;
		_labelPosition = p._labelPosition;
		_labelColor = p._labelColor;
		_labelFont = p._labelFont;
	}

	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			return new G2dLineProperties(this);
		}
	}

	/**
	 * Copies the line, fill, point and quality symbol settings of p; the name and the label are
	 * kept.
	 */
	public void copyCurveProperties(G2dLineProperties p)
	{
		if (p == null)
			return;
		_drawLine = p._drawLine;
		_lineColor = p._lineColor;
		_lineWidth = p._lineWidth;
		_lineStylePattern = p._lineStylePattern;
		_endStyle = p._endStyle;
		_lineStepStyle = p._lineStepStyle;
		_interpolateMissing = p._interpolateMissing;
		_fillType = p._fillType;
		_fillColor = p._fillColor;
		_fillPattern = p._fillPattern;
		_drawPoints = p._drawPoints;
		_symbolType = p._symbolType;
		_symbolSize = p._symbolSize;
		_pointLineColor = p._pointLineColor;
		_pointFillColor = p._pointFillColor;
		_autoSkipPoints = p._autoSkipPoints;
		_drawOnPoints = p._drawOnPoints;
		_skipPoints = p._skipPoints;
		_offsetPoint = p._offsetPoint;
		_enableQualityDataPts = p._enableQualityDataPts;
		_drawQualityData = p._drawQualityData;
		_drawMissingData = p._drawMissingData;
		_okSymbolType = p._okSymbolType;
		_okSymbolSize = p._okSymbolSize;
		_okPointLineColor = p._okPointLineColor;
		_okPointFillColor = p._okPointFillColor;
		_questionableSymbolType = p._questionableSymbolType;
		_questionableSymbolSize = p._questionableSymbolSize;
		_questionablePointLineColor = p._questionablePointLineColor;
		_questionablePointFillColor = p._questionablePointFillColor;
		_rejectedSymbolType = p._rejectedSymbolType;
		_rejectedSymbolSize = p._rejectedSymbolSize;
		_rejectedPointLineColor = p._rejectedPointLineColor;
		_rejectedPointFillColor = p._rejectedPointFillColor;
		_missingSymbolType = p._missingSymbolType;
		_missingSymbolSize = p._missingSymbolSize;
		_missingPointLineColor = p._missingPointLineColor;
		_missingPointFillColor = p._missingPointFillColor;
		_placeholderSymbolType = p._placeholderSymbolType;
		_placeholderSymbolSize = p._placeholderSymbolSize;
		_placeholderPointLineColor = p._placeholderPointLineColor;
		_placeholderPointFillColor = p._placeholderPointFillColor;
	}

	/* ====================================================== */
	// style and fill names
	/* ====================================================== */

	/**
	 * @return the pattern named (solid, dash, dot, dashdot, dashdotdot; any case), or null for
	 * an unknown name
	 */
	public static float[] lookupStyle(String name)
	{
		if (name == null)
			return null;
		name = name.trim();
		for (int i = 0; i < STYLE_NAMES.length; i++) {
			if (STYLE_NAMES[i].equalsIgnoreCase(name))
				return STYLE_PATTERNS[i];
		}
		return null;
	}

	/**
	 * @return the name of a pattern; null and patterns that are not one of the named ones are
	 * "solid"
	 */
	public static String lookupStyleName(float[] pattern)
	{
		for (int i = 1; pattern != null && i < STYLE_PATTERNS.length; i++) {
			if (Arrays.equals(pattern, STYLE_PATTERNS[i]))
				return STYLE_NAMES[i];
		}
		return STYLE_NAMES[0];
	}

	/**
	 * @return the fill type named (none, above, below; any case); 0 for an unknown name
	 */
	public static int lookupFill(String name)
	{
		if (name == null)
			return 0;
		name = name.trim();
		for (int i = 0; i < FILL_NAMES.length; i++) {
			if (FILL_NAMES[i].equalsIgnoreCase(name))
				return i;
		}
		return 0;
	}

	public static String lookupFillName(int fillType)
	{
		if (fillType < 0 || fillType >= FILL_NAMES.length)
			return FILL_NAMES[0];
		return FILL_NAMES[fillType];
	}

	/* ====================================================== */
	// accessors
	/* ====================================================== */

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public boolean useDefaultLineStyles() { return _useDefaultLineStyles; }
	public void setModified(boolean b) { _modified = b; }
	public boolean isModified() { return _modified; }

	public boolean drawLine() { return _drawLine; }
	public void setDrawLine(boolean b) { _drawLine = b; }
	public Color getLineColor() { return _lineColor; }
	public void setLineColor(Color c) { _lineColor = c; }
	public float getLineWidth() { return _lineWidth; }
	public void setLineWidth(float w) { _lineWidth = w; }
	public float[] getLinePattern() { return _lineStylePattern; }
	public void setLinePattern(float[] pattern) { _lineStylePattern = pattern; }
	public int getLineStepStyle() { return _lineStepStyle; }
	public void setLineStepStyle(int style) { _lineStepStyle = style; }
	public boolean getInterpolateMissing() { return _interpolateMissing; }
	public void setInterpolateMissing(boolean b) { _interpolateMissing = b; }

	public int getFillType() { return _fillType; }
	public void setFillType(int type) { _fillType = type; }
	public Color getFillColor() { return _fillColor; }
	public void setFillColor(Color c) { _fillColor = c; }
	public int getFillPattern() { return _fillPattern; }
	public void setFillPattern(int pattern) { _fillPattern = pattern; }

	public boolean drawPoints() { return _drawPoints; }
	public void setDrawPoints(boolean b) { _drawPoints = b; }
	public int getSymbolType() { return _symbolType; }
	public void setSymbolType(int type) { _symbolType = type; }
	public float getSymbolSize() { return _symbolSize; }
	public void setSymbolSize(float size) { _symbolSize = size; }
	public Color getPointLineColor() { return _pointLineColor; }
	public void setSymbolLineColor(Color c) { _pointLineColor = c; }
	public Color getPointFillColor() { return _pointFillColor; }
	public void setSymbolFillColor(Color c) { _pointFillColor = c; }
	public boolean getAutoSkipPoints() { return _autoSkipPoints; }
	public void setAutoSkipPoints(boolean b) { _autoSkipPoints = b; }
	public boolean getDrawOnPoints() { return _drawOnPoints; }
	public void setDrawOnPoints(boolean b) { _drawOnPoints = b; }
	public int getSkipPoints() { return _skipPoints; }
	public void setSkipPoints(int n) { _skipPoints = n; }
	public int getOffsetPoint() { return _offsetPoint; }
	public void setOffsetPoint(int n) { _offsetPoint = n; }

	public boolean hasLabel() { return _hasLabel; }
	public void setHasLabel(boolean b) { _hasLabel = b; }
	public String getLabel() { return _label; }
	public void setLabel(String label) { _label = label; }
	public int getLabelAlignment() { return _labelAlignment; }
	public void setLabelAlignment(int align) { _labelAlignment = align; }
	public int getLabelPosition() { return _labelPosition; }
	public void setLabelPosition(int position) { _labelPosition = position; }
	public Color getLabelColor() { return _labelColor; }
	public void setLabelColor(Color c) { _labelColor = c; }
	public Font getLabelFont() { return _labelFont; }
	public void setLabelFont(Font f) { _labelFont = f; }

	/* ====================================================== */
	// reading and writing
	/* ====================================================== */

	/**
	 * Writes the values that differ from a new G2dLineProperties, one "key=value" a line, then
	 * endTag one indent level out.
	 */
	public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)
			return;
		G2dLineProperties d = new G2dLineProperties();
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		if (!_name.equals(d._name))
			RMAIO.fout(writer, indent + "name=" + _name);
		if (_useDefaultLineStyles != d._useDefaultLineStyles)
			RMAIO.fout(writer, indent + "useDefaultLineStyles=" + _useDefaultLineStyles);
		if (_drawLine != d._drawLine)
			RMAIO.fout(writer, indent + "drawLine=" + _drawLine);
		writeColor(writer, indent, "lineColor", _lineColor, d._lineColor);
		if (_lineWidth != d._lineWidth)
			RMAIO.fout(writer, indent + "lineWidth=" + _lineWidth);
		if (_lineStylePattern != null)
			RMAIO.fout(writer, indent + "lineStyle=" + lookupStyleName(_lineStylePattern));
		if (_lineStepStyle != d._lineStepStyle)
			RMAIO.fout(writer, indent + "lineStepStyle=" + _lineStepStyle);
		if (_interpolateMissing != d._interpolateMissing)
			RMAIO.fout(writer, indent + "interpolateMissing=" + _interpolateMissing);
		if (_fillType != d._fillType)
			RMAIO.fout(writer, indent + "fillType=" + lookupFillName(_fillType));
		writeColor(writer, indent, "fillColor", _fillColor, d._fillColor);
		if (_fillPattern != d._fillPattern)
			RMAIO.fout(writer, indent + "fillPattern=" + RmaDrawConst.lookupFillPatternName(_fillPattern));
		if (_drawPoints != d._drawPoints)
			RMAIO.fout(writer, indent + "drawPoints=" + _drawPoints);
		if (_symbolType != d._symbolType)
			RMAIO.fout(writer, indent + "symbolType=" + Symbol.getSymbolName(_symbolType));
		if (_symbolSize != d._symbolSize)
			RMAIO.fout(writer, indent + "symbolSize=" + _symbolSize);
		writeColor(writer, indent, "symbolLineColor", _pointLineColor, d._pointLineColor);
		writeColor(writer, indent, "symbolFillColor", _pointFillColor, d._pointFillColor);
		if (_autoSkipPoints != d._autoSkipPoints)
			RMAIO.fout(writer, indent + "autoSkipPoints=" + _autoSkipPoints);
		if (_drawOnPoints != d._drawOnPoints)
			RMAIO.fout(writer, indent + "drawOnPoints=" + _drawOnPoints);
		if (_skipPoints != d._skipPoints)
			RMAIO.fout(writer, indent + "skipPoints=" + _skipPoints);
		if (_offsetPoint != d._offsetPoint)
			RMAIO.fout(writer, indent + "offsetPoint=" + _offsetPoint);
		if (_hasLabel != d._hasLabel)
			RMAIO.fout(writer, indent + "hasLabel=" + _hasLabel);
		if (_label != null && !_label.equals(d._label))
			RMAIO.fout(writer, indent + "label=" + _label);
		if (_labelAlignment != d._labelAlignment)
			RMAIO.fout(writer, indent + "labelAlignment=" + _labelAlignment);
		if (_labelPosition != d._labelPosition)
			RMAIO.fout(writer, indent + "labelPosition=" + _labelPosition);
		writeColor(writer, indent, "labelColor", _labelColor, d._labelColor);
		if (_labelFont != null)
			RMAIO.fout(writer, indent + "labelFont=" + G2dMarkerProperties.font2string(_labelFont));
		if (_drawQualityData != d._drawQualityData)
			RMAIO.fout(writer, indent + "drawQualityData=" + _drawQualityData);
		if (_drawMissingData != d._drawMissingData)
			RMAIO.fout(writer, indent + "drawMissingData=" + _drawMissingData);
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + endTag);
	}

	private static void writeColor(BufferedWriter writer, String indent, String key, Color c, Color dflt)
	{
		if (c == null ? dflt != null : !c.equals(dflt))
			RMAIO.fout(writer, indent + key + "=" + RmaColor.color2String(c));
	}

	/**
	 * Reads "key=value" lines until endTag; keys not found keep their current values.
	 */
	public void readProperties(BufferedReader reader, String endTag)
	{
		if (reader == null)
			return;
		String[] kv;
		try {
			while ((kv = PropertiesSerializer.readKeyValue(reader, endTag)) != null) {
				String type = kv[0];
				String param = kv[1];
				if (type.equalsIgnoreCase("name"))
					_name = param.toUpperCase();
				else if (type.equalsIgnoreCase("useDefaultLineStyles"))
					_useDefaultLineStyles = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("drawLine"))
					_drawLine = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("lineColor"))
					_lineColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("lineWidth"))
					_lineWidth = RMAIO.parseFloat(param, _lineWidth);
				else if (type.equalsIgnoreCase("lineStyle"))
					_lineStylePattern = lookupStyle(param);
				else if (type.equalsIgnoreCase("lineStepStyle"))
					_lineStepStyle = RMAIO.parseInt(param, _lineStepStyle);
				else if (type.equalsIgnoreCase("interpolateMissing"))
					_interpolateMissing = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("fillType"))
					_fillType = lookupFill(param);
				else if (type.equalsIgnoreCase("fillColor"))
					_fillColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("fillPattern"))
					_fillPattern = RmaDrawConst.lookupFillPattern(param);
				else if (type.equalsIgnoreCase("drawPoints"))
					_drawPoints = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("symbolType")) {
					int t = Symbol.getSymbolType(param);
					if (t != Integer.MIN_VALUE)
						_symbolType = t;
				}
				else if (type.equalsIgnoreCase("symbolSize"))
					_symbolSize = RMAIO.parseFloat(param, _symbolSize);
				else if (type.equalsIgnoreCase("symbolLineColor"))
					_pointLineColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("symbolFillColor"))
					_pointFillColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("autoSkipPoints"))
					_autoSkipPoints = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("drawOnPoints"))
					_drawOnPoints = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("skipPoints"))
					_skipPoints = RMAIO.parseInt(param, _skipPoints);
				else if (type.equalsIgnoreCase("offsetPoint"))
					_offsetPoint = RMAIO.parseInt(param, _offsetPoint);
				else if (type.equalsIgnoreCase("hasLabel"))
					_hasLabel = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("label"))
					_label = param;
				else if (type.equalsIgnoreCase("labelAlignment"))
					_labelAlignment = RMAIO.parseInt(param, _labelAlignment);
				else if (type.equalsIgnoreCase("labelPosition"))
					_labelPosition = RMAIO.parseInt(param, _labelPosition);
				else if (type.equalsIgnoreCase("labelColor"))
					_labelColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("labelFont"))
					_labelFont = G2dMarkerProperties.string2font(param);
				else if (type.equalsIgnoreCase("drawQualityData"))
					_drawQualityData = "true".equalsIgnoreCase(param);
				else if (type.equalsIgnoreCase("drawMissingData"))
					_drawMissingData = "true".equalsIgnoreCase(param);
			}
		}
		catch (Exception e) {
			System.out.println("G2dLineProperties.readProperties: " + e);
		}
	}

	public Object getFieldObject(Field fld)
	{
		try {
			return fld.get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try {
			fld.set(this, fobj);
			return true;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}

	public String toString()
	{
		return _name;
	}
}
